/*
 * Shows a short fixed message saying that help is unavailable, in a read-only pane with an OK
 * button, using the same show-and-check sequence as the other help dialogs. showDialog sets
 * okPressed, shows the window, and throws CancelPressedException only if windowClosing cleared the
 * flag in the meantime.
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
 * NEWLINE_TOKEN, from IFileConstants, separates the two parts of the message.
 */
public class HelpDialog extends ProboxGridBagDialog implements IFileConstants {

    private ProboxButton buttonOK;
    /**
     * Starts each display as true; only windowClosing sets it to false.
     */
    private boolean okPressed;
    private Frame parent;
    private Insets inset = new Insets(10, 10, 10, 10);

    public HelpDialog(Frame newParent) {
        super(newParent, "Help", true);
        this.parent = newParent;
        initialize();
    }

    private void initialize() {
        // basis
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();

        // If the look and feel cannot be applied, the error is printed and the default look
        // remains.
        try {
            // Set native look and feel.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // top JPanel
        ProboxGridBagJPanel topPanel = new ProboxGridBagJPanel();
        // The same pane-building pattern is used, with the message text supplied by the helper.
        JTextPane textpane = createDisclaimerTextPane();
        textpane.setBackground(backgroundcolor);
        textpane.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));

        // add components
        topPanel.addComponent(textpane, 0, 0, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0, GridBagConstraints.BOTH, inset);

        // the OK button
        buttonOK = new ProboxButton("OK");
        buttonOK.setEnabled(true);

        // create the buttonpanel
        JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, null, null, null);

        // add panels to dialog with GridBagConstraints
        addComponent(topPanel, 0, 0, 1, 1, GridBagConstraints.CENTER, 1, 1, GridBagConstraints.BOTH);

        // The OK row spans two grid columns in row 1 and does not take extra height.
        addComponent(southPanel, 1, 0, 2, 1, GridBagConstraints.CENTER, 1, 0, GridBagConstraints.HORIZONTAL);

        this.pack();

        // define the actionlisteners
        buttonOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                okPressed = true;
                // Closing through OK keeps the flag true, so no exception reaches the caller.
                dispose();
            }
        });
    }

    /**
     * Method to show the Help Window.
     */
    public void showDialog()
            throws CancelPressedException // thrown if the window is closed without OK
    {
        // Set before showing, so that only a window close can change the outcome.
        okPressed = true;
        this.setVisible(true);
        if (!okPressed) {
            throw new CancelPressedException();
        }
        // A repeat dispose after the OK listener's own dispose.
        dispose();
    }

    /*
     * closing the window counts as cancel
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // The flag is cleared before dispose, so showDialog reports the close as a cancel.
        okPressed = false;
        dispose();
    }

    /**
     * Everything after the final dot is returned; with no dot, lastIndexOf gives -1 and the full
     * name is kept.
     */
    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);

    }

    private JTextPane createDisclaimerTextPane() {
        JTextPane textpane = new JTextPane();
        String text = "";
        // Two tokens put a blank line between the notice and the reference to the manual.
        text += "Help function disabled in Demo version" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "Please refer to user manual";

        textpane.setText(text);
        // Read-only, so the message cannot be changed by the user.
        textpane.setEditable(false);
        return textpane;
    }
}
