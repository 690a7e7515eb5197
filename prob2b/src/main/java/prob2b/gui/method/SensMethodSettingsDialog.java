/*
 * Edits the parameters of each base method of a SensMethod, showing one tab per base method. The
 * caller stores the method with setMethod, builds the widgets with initialize and then calls
 * showDialog, which throws CancelPressedException unless OK closed the dialog. On OK each base
 * method takes its values from its settings panel before the dialog closes, and getMethod returns
 * the result.
 */
package prob2b.gui.method;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.methods.SensMethod;
import prob2b.methods.sensmethods.ProboxSensMethod;

public class SensMethodSettingsDialog extends ProboxGridBagDialog {

	/**
	 * Static, so every instance reads and replaces the same method; setMethod has to be called
	 * before initialize uses it.
	 */
	private static SensMethod method;
    boolean longlist;

    private ProboxButton buttonOK;
    private ProboxButton buttonCancel;
    private boolean okPressed;
    private Frame parent;
    public static JTabbedPane tabbedPane;

   private MethodSelectionDialog methodselectiondialog;

    public SensMethodSettingsDialog(Frame newParent, MethodSelectionDialog msd) {
        super(newParent, "Define Sensitivity Method and Parameters", true);
        parent = newParent;
        methodselectiondialog = msd;
    }

    public void initialize() {
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();

           //  Use the Windows look&feel.
        try
        {
            // A failure to load this look and feel is printed and otherwise ignored, leaving the
            // current look and feel.
            String laf = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
            UIManager.setLookAndFeel(laf);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        buttonOK = new ProboxButton("OK");
        buttonOK.setEnabled(true);
        buttonCancel = new ProboxButton("Cancel");

        JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK,
            buttonCancel, null, null);

        tabbedPane = new JTabbedPane();
        tabbedPane.setBackground(backgroundcolor);

        ProboxSensMethod[] basemethods = method.basemethods;
        // Tab i is built from basemethods[i] and titled through SensMethod.BASEMETH[i]; the two
        // arrays must therefore be in the same order.
        for (int i = 0; i < basemethods.length; i++) {
            ProboxGridBagJPanel panel = ProboxSensMethod.createSettingsPanel(this,
                basemethods[i]);
            tabbedPane.addTab(ProboxSensMethod.ABBR_METH[SensMethod.BASEMETH[i]],
                null, panel, ProboxSensMethod.CHOICE_METH[SensMethod.BASEMETH[i]]);
        }

        // Selects the tab of the base method that matches the sensitivity method number chosen in
        // the method selection dialog.
        tabbedPane.setSelectedIndex(method.getPrimaryBaseNumberIndex(methodselectiondialog.getSelectedSensMethodNr()));

        addComponent(tabbedPane, 1, 1, 7, 1, GridBagConstraints.CENTER, 1, 0, GridBagConstraints.HORIZONTAL);
        addComponent(buttonPanel, 2, 1, 7, 1, GridBagConstraints.CENTER, 1, 0, GridBagConstraints.HORIZONTAL);
        pack();

        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed = true;
                defineMethod();
                dispose();
            }
        });
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed = false;
                dispose();
            }
        });
    }

    /**
     * okPressed is preset true and only Cancel or closing the window sets it false; reading it
     * after setVisible assumes that call returns only once the dialog is closed.
     */
    public void showDialog() throws CancelPressedException {
        okPressed = true;
        setVisible(true);
        if (!okPressed) {
            throw new CancelPressedException();
        }
        dispose();
    }

    public SensMethod getMethod() {
        return method;
    }

    /**
     * Stores the result of makeCopyOf rather than the argument; a null argument gives a new
     * default SensMethod.
     */
    public void setMethod(SensMethod newMethod) {
        if (newMethod != null) {
            method = newMethod.makeCopyOf();

        } else {
            method = new SensMethod();
        }
    }

    public void defineMethod() {
        for (int i = 0; i < method.basemethods.length; i++) {
            ProboxSensMethod.setUserInputValues(method.basemethods[i]);
        }
    }

    /**
     * Before initialize there is no button and nothing changes; after it, OK is enabled only if
     * all base methods report valid settings.
     */
    public void checkAllValid() {
        if (buttonOK != null) {
            buttonOK.setEnabled(false);
            if (checkValidSettings()) {
                buttonOK.setEnabled(true);
            }
        }

        tabbedPane.repaint();
    }

    public boolean checkValidSettings() {
        boolean result = true;
        for (int i = 0; i < method.basemethods.length; i++) {
            // Once a base method fails, the && skips isSettingsOK for the rest; with no base
            // methods the result stays true.
            result = result && method.basemethods[i].isSettingsOK();
        }
        return result;
    }

    public void windowClosing(WindowEvent e) {
        okPressed = false;
        dispose();
    }

    protected String getClassName(Object o) {
        // For example prob2b.methods.SensMethod gives SensMethod; a name without a dot is returned
        // whole, since lastIndexOf gives -1.
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);
    }
}
