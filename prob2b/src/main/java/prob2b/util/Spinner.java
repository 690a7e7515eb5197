/*
 * Puts the caller's text field beside a two-row column of arrow buttons and turns each button's
 * action into a spin notification. On each press a fresh event is built and passed to the
 * listeners that are registered at that moment.
 */
package prob2b.util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A text field with an up and a down arrow button. Each press is handed to
 * the registered SpinListeners with the text field as the event's component;
 * the listeners step the value.
 */
public class Spinner extends JPanel {

    private JTextField textField;
    private EventListenerList listeners = new EventListenerList();

    public Spinner(JTextField textField) {
        super(new BorderLayout());
        this.textField = textField;

        BasicArrowButton upButton = new BasicArrowButton(SwingConstants.NORTH);
        BasicArrowButton downButton = new BasicArrowButton(SwingConstants.SOUTH);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireSpin(true);
            }
        });
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireSpin(false);
            }
        });

        // Two rows of one column stack the up button over the down button, each getting half the
        // height.
        JPanel buttonPanel = new JPanel(new GridLayout(2, 1));
        buttonPanel.add(upButton);
        buttonPanel.add(downButton);

        // CENTER lets the text field take the remaining width, while EAST keeps the buttons at
        // their preferred width.
        add(textField, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * The same listener added twice is kept twice and is called twice per press.
     */
    public void addSpinListener(SpinListener l) {
        listeners.add(SpinListener.class, l);
    }

    private void fireSpin(boolean up) {
        SpinEvent e = new SpinEvent(this, up ? "up" : "down", textField);
        SpinListener[] ls = listeners.getListeners(SpinListener.class);
        // Listeners run in array order, and an exception from one skips the rest for this press.
        for (int i = 0; i < ls.length; i++) {
            if (up) {
                ls[i].spinnerSpunUp(e);
            } else {
                ls[i].spinnerSpunDown(e);
            }
        }
    }
}
