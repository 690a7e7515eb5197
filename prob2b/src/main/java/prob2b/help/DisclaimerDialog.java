/*
 * Displays a fixed liability disclaimer in a read-only pane with one OK button and reports how the
 * user left it. The constructor runs initialize to build, pack and wire the window. showDialog
 * shows the window, and afterwards okPressed decides whether it returns or throws
 * CancelPressedException. windowClosing is the only path that clears the flag, so only closing the
 * window, and not the OK button, produces the exception.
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
 * NEWLINE_TOKEN from IFileConstants supplies the hard line breaks used in the disclaimer.
 */
public class DisclaimerDialog extends ProboxGridBagDialog
        implements IFileConstants {

    private ProboxButton buttonOK;
    /**
     * Shared by showDialog, the OK listener and windowClosing; its value after the window is shown
     * decides whether a cancel is reported.
     */
    private boolean okPressed;
    private Frame parent;
    /**
     * Shared 10-pixel padding applied to the text pane cell.
     */
    private Insets inset = new Insets(10, 10, 10, 10);

    public DisclaimerDialog(Frame newParent) {
        super(newParent, "Disclaimer", true);
        this.parent = newParent;
        initialize();
    }

    private void initialize() {
        // basis
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();

        // Any exception while setting the look and feel is only printed; construction carries on
        // regardless.
        try {
            // Set native look and feel.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // top JPanel
        ProboxGridBagJPanel topPanel = new ProboxGridBagJPanel();
        // The text, including its line breaks, is fixed when the pane is created; styling is
        // applied afterwards.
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

        // The button panel sits in row 1 and spans two columns. Its horizontal fill stretches it
        // to the window's width, and weighty 0 leaves vertical growth to the text.
        addComponent(southPanel, 1, 0, 2, 1, GridBagConstraints.CENTER, 1, 0, GridBagConstraints.HORIZONTAL);

        // Packing last lets the window take the size that the disclaimer text and buttons require.
        this.pack();

        // define the actionlisteners
        buttonOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Keeps the flag true so the caller returns normally once the window is gone.
                okPressed = true;
                dispose();
            }
        });
    }

    /**
     * Method to show the Disclaimer Window.
     */
    public void showDialog()
            throws CancelPressedException // thrown if the window is closed without OK
    {
        // Resetting the flag first makes each display independent of how the previous one ended.
        okPressed = true;
        this.setVisible(true);
        if (!okPressed) {
            throw new CancelPressedException();
        }
        // After OK the listener has already disposed the window; this is a second dispose on the
        // same window.
        dispose();
    }

    /*
     * closing the window counts as cancel
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // Marks the close as a cancel before releasing the window, so showDialog throws once
        // setVisible returns.
        okPressed = false;
        dispose();
    }

    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        // With a class name such as "prob2b.help.DisclaimerDialog" the dot index is 17, giving
        // "DisclaimerDialog".
        return classString.substring(dotIndex + 1);

    }

    private JTextPane createDisclaimerTextPane() {
        JTextPane textpane = new JTextPane();
        String text = "";
        // Each line ends in a NEWLINE_TOKEN at a fixed point, even mid-sentence, so the pane shows
        // these exact line breaks rather than its own wrapping.
        text += "Prob2B and the technical descriptions and procedures" + NEWLINE_TOKEN;
        text += "as described in the Prob2B manual are provided \u201cas is\u201d," + NEWLINE_TOKEN;
        text += "without warranty of any kind as to its performance " + NEWLINE_TOKEN;
        text += "or fitness for any particular purpose." + NEWLINE_TOKEN;
        text += "The entire risk as to the use, the results and performance of" + NEWLINE_TOKEN;
        text += "Prob2B is assumed by you. The authors and Example Institute disclaim all" + NEWLINE_TOKEN;
        text += "liability for direct, incidental or consequental damages resulting" + NEWLINE_TOKEN;
        text += "from use of the program or procedures in the manual and" + NEWLINE_TOKEN;
        text += "the associated Prob2B software.";

        textpane.setText(text);
        // The disclaimer is shown read-only so its wording cannot be changed in the dialog.
        textpane.setEditable(false);
        return textpane;
    }
}
