/*
 * Builds a dialog that shows fixed product and contact text in a read-only pane, with a single OK
 * button below it. The constructor lays out the whole window through initialize. showDialog sets
 * okPressed to true and shows the dialog; once setVisible returns, the flag records how the dialog
 * ended. Pressing OK leaves the flag true and disposes the window. windowClosing sets the flag to
 * false, so showDialog then throws CancelPressedException.
 */
package prob2b.help;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxOKCancelButtonPanel;

/**
 * NEWLINE_TOKEN, which joins the lines of the displayed text, comes from IFileConstants.
 */
public class AboutDialog extends ProboxGridBagDialog implements IFileConstants {

    private ProboxButton buttonOK;
    /**
     * Written by showDialog, the OK listener and windowClosing; read by showDialog after
     * setVisible returns.
     */
    private boolean okPressed;
    private Frame parent;
    /**
     * Gives a 10-pixel margin on every side of the text pane inside the top panel.
     */
    private Insets inset = new Insets(10, 10, 10, 10);

    public AboutDialog(Frame newParent) {
        super(newParent, "About Prob2B", true);
        this.parent = newParent;
        initialize();
    }

    private void initialize() {
        // basis
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();

        // The look and feel is set on every construction; if setting it fails, the stack trace is
        // printed and layout continues with the current look.
        try {
            // Set native look and feel.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // top JPanel
        ProboxGridBagJPanel topPanel = new ProboxGridBagJPanel();
        // The pane is filled with text first; the grey background and 11-point font set below
        // replace its default styling.
        JTextPane textpane = createDisclaimerTextPane();
        textpane.setBackground(backgroundcolor);
        textpane.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));

        // add components
        topPanel.addComponent(textpane, 0, 0, 1, 1,
                GridBagConstraints.CENTER, 1.0, 1.0, GridBagConstraints.BOTH, inset);

        // the OK button
        buttonOK = new ProboxButton("OK");
        buttonOK.setEnabled(true);

        // create the buttonpanel
        JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, null, null, null);

        // add panels to dialog with GridBagConstraints
        addComponent(topPanel, 0, 0, 1, 1,
                GridBagConstraints.CENTER, 1, 1, GridBagConstraints.BOTH);

        // The button row is placed in grid row 1 across two columns. With vertical weight 0 it
        // keeps its height, so only the text panel grows when the window is resized.
        addComponent(southPanel, 1, 0, 2, 1,
                GridBagConstraints.CENTER, 1, 0, GridBagConstraints.HORIZONTAL);

        // Packing after both panels are added sizes the window to fit the text and the button row.
        this.pack();

        // define the actionlisteners
        buttonOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The flag is already true from showDialog; disposing the window is what ends the
                // display and lets showDialog continue.
                okPressed = true;

                // removes the About Window
                dispose();
            }
        });
    }

    /**
     * Method to show the About Window.
     */
    public void showDialog()
            throws CancelPressedException // thrown if the window is closed without OK
    {
        // The flag is reset before showing, so the outcome of an earlier display cannot leak into
        // this one.
        okPressed = true;
        this.setVisible(true);
        if (!okPressed) {
            throw new CancelPressedException();
        }
        // On the OK path the listener has already disposed the window, so this call repeats it.
        dispose();
    }

    /*
     * closing the window counts as cancel
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // Clearing the flag before dispose makes showDialog treat closing the window as a cancel.
        okPressed = false;
        dispose();
    }

    /**
     * Strips the package prefix, so "prob2b.help.AboutDialog" becomes "AboutDialog". A name with
     * no dot gives index -1 and is returned whole.
     */
    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);

    }

    private JTextPane createDisclaimerTextPane() {
        JTextPane textpane = new JTextPane();
        String text = "";
        // A doubled NEWLINE_TOKEN leaves an empty line between blocks of text.
        text += "Prob2B" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "Probabilistic ToolBox" + NEWLINE_TOKEN;
        text += "Demo version number 8.1" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "Developed at" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "Example Institute" + NEWLINE_TOKEN;
        text += "P.O. Box 100" + NEWLINE_TOKEN;
        text += "1000 AA Exampletown" + NEWLINE_TOKEN;
        text += "Netherlands" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "Email: info@institute.example" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "www.institute.example";

        textpane.setText(text);
        // The pane is read-only, so the text can be selected but not edited.
        textpane.setEditable(false);
        return textpane;
    }
}
