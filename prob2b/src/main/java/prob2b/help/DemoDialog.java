/*
 * Shows a modal-style notice listing the features that are disabled or limited in the demo build,
 * in a read-only text pane above an OK button. initialize builds and packs the layout and wires OK
 * to dispose the window. showDialog shows the window, then checks okPressed. OK leaves the flag
 * true, while closing the window clears it and causes CancelPressedException.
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
 * Implements IFileConstants only to use NEWLINE_TOKEN when assembling the list text.
 */
public class DemoDialog extends ProboxGridBagDialog
        implements IFileConstants {

    private ProboxButton buttonOK;
    /**
     * True after OK or before showing; false only after windowClosing has run.
     */
    private boolean okPressed;
    private Frame parent;
    /**
     * Sets the padding between the list text and the edges of the top panel.
     */
    private Insets inset = new Insets(10, 10, 10, 10);

    public DemoDialog(Frame newParent) {
        super(newParent, "About Demo Version", true);
        this.parent = newParent;
        initialize();
    }

    private void initialize() {
        // basis
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();

        // A failure to switch look and feel is printed and otherwise ignored, so the dialog still
        // appears.
        try {
            // Set native look and feel.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // top JPanel
        ProboxGridBagJPanel topPanel = new ProboxGridBagJPanel();
        // The helper returns a pane that is already filled and read-only; only colour and font are
        // applied here.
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

        // Zero vertical weight keeps the OK row at its natural height while the list area takes
        // any extra space.
        addComponent(southPanel, 1, 0, 2, 1, GridBagConstraints.CENTER, 1, 0, GridBagConstraints.HORIZONTAL);

        // Layout must be complete before pack, or the computed size would not include the list.
        this.pack();

        // define the actionlisteners
        buttonOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                okPressed = true;
                // Disposing here ends the display; showDialog then sees okPressed still true and
                // returns normally.
                dispose();
            }
        });
    }

    /**
     * Method to show the Demo Version Window.
     */
    public void showDialog()
            throws CancelPressedException // thrown if the window is closed without OK
    {
        // Set true up front, so ending any way other than windowClosing counts as OK.
        okPressed = true;
        this.setVisible(true);
        if (!okPressed) {
            throw new CancelPressedException();
        }
        // After OK the window has already been disposed by the listener; this call runs again on
        // the same window.
        dispose();
    }

    /*
     * closing the window counts as cancel
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // This is the only place that sets the flag to false, and so the only way showDialog
        // throws.
        okPressed = false;
        dispose();
    }

    /**
     * Returns the text after the last dot of the runtime class name. A nested class keeps its
     * "Outer$Inner" form, because only dots are cut.
     */
    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);

    }

    private JTextPane createDisclaimerTextPane() {
        JTextPane textpane = new JTextPane();
        String text = "";
        // Each entry ends with two tokens, so numbered items are separated by blank lines.
        text += "Disabled/limited features in the Demo Version" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "1. External models other than EXCEL" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "2. Non-standard reliablity methods" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "3. Help function" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "4. Model dependencies" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "5. Parametric stochastic properties" + NEWLINE_TOKEN + NEWLINE_TOKEN;
        text += "6. Maximum number of stochastic variables" + NEWLINE_TOKEN + NEWLINE_TOKEN;

        textpane.setText(text);
        // The list is display-only; making it non-editable stops the user from changing it.
        textpane.setEditable(false);
        return textpane;
    }
}
