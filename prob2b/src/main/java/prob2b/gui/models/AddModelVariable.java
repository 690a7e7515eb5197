/*
 * Asks for the name, expected value, units and description of a variable and, on OK, adds it as a
 * model of type "Variable" to a private copy of the model table. Every edit re-runs validation:
 * the name must pass NameParser against that table, the value must parse as a double and the units
 * must be non-empty, and OK is enabled only while all three hold. The caller sets the table with
 * setModeltable, calls initialize and showDialog, and reads the updated table through
 * getModeltable; showDialog throws CancelPressedException on cancel or when building the model
 * fails.
 */
package prob2b.gui.models;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.model.NameParser;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.ModelException;
import prob2b.model.variables.Variable;

public class AddModelVariable extends ProboxDialog
{
    private static Logger logger = Logger.getLogger(AddModelVariable.class.getName());

    private JTextField nameField;
    private JTextField descrField;
    private JTextField valueField;
    private JTextField unitsField;
    private static JPanel northPanel;
    private ProboxButton buttonOK;
    private ProboxButton buttonCancel;
    private ProboxButton buttonHelp;
    private boolean okPressed;
    private Hashtable modeltable;
    /**
     * Last value parsed from the value field; it is kept when a later edit fails to parse, but OK
     * is then disabled.
     */
    private double firstmoment;
    private String units;
    
    /**
     * The value and units flags are set by their own listeners, while the name flag is recomputed
     * on every checkAllValid.
     */
    private boolean nameValid;
    private boolean unitsValid;
    private boolean valueValid;

    private Frame parent;

    /**
     * Funnels all three document callbacks into one method, so each listener only states what to
     * re-check.
     */
    private abstract class DocumentAdapter implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        abstract void textValueChanged(Document doc);
    }

    public AddModelVariable(Frame newParent)
    {
        super(newParent, "Define Variable", true);
        parent = newParent;
    }

    /**
     * Disables OK first and re-enables it only when name, value and units are all valid; nothing
     * happens before initialize has created the button.
     */
    private void checkAllValid()
    {
        if (buttonOK != null) {
            checkForValidName();
            buttonOK.setEnabled(false);
            if (nameValid) {
                if (valueValid && unitsValid) {
                    buttonOK.setEnabled(true);
                }
            nameField.setEnabled(true);
            }
        }
    }
    
    private void checkForValidUnits() {
        // The default "-" counts as valid; only an empty field fails.
        if(unitsField.getText().equals("")) {
            unitsValid = false;
            checkAllValid();
        } else {
            unitsValid = true;
            units = unitsField.getText();
            checkAllValid();
        }
    }

    private void checkForValidDoubleValue() 
    {
        try {
            // Empty text or anything Double cannot parse throws NumberFormatException; Double
            // accepts surrounding spaces, exponents such as "1e3" and the text "NaN".
            firstmoment = getDoubleValue(valueField.getText());
            valueValid = true;
            checkAllValid();
        } catch(NumberFormatException e) {
            valueValid = false;
            checkAllValid();
        }
    }
    
    private double getDoubleValue(String s) throws NumberFormatException {
        return(new Double(s).doubleValue());
    }

    private void checkForValidName() {    
        // The result depends on the table passed to setModeltable, so that call must come before
        // the dialog is shown.
        nameValid = NameParser.isValidModelName(nameField.getText(), modeltable);
    }

    public void initialize()
    {
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();
        Border paneNone = BorderFactory.createEmptyBorder();

        //  Use the Windows look&feel.
        try
        {
            String laf = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
            UIManager.setLookAndFeel(laf);

        }
        catch (Exception e ) { e.printStackTrace(); }

        nameField = new JTextField(30);

        valueField = new JTextField(10);
        // Defaults are set before the listeners are added, so they raise no events; the flags are
        // set by hand to match them.
        valueField.setText("0");
        valueValid = true;
        
        unitsField = new JTextField(10);
        unitsField.setText("-");
        unitsValid = true;
        
        descrField = new JTextField(30);
        descrField.setText("-");
        
        GridBagLayout gridbag = new GridBagLayout();
        northPanel = new JPanel(gridbag);
        northPanel.setBackground(backgroundcolor);
        northPanel.setBorder(paneNone);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4,4,4,4);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Labels go in column 0 and their fields in column 1, both in rows 0 to 3.
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 1.0;

        c.gridx = 0; c.gridy = 0;
        northPanel.add(new JLabel("Variable Name"), c);
        c.gridy++;
        northPanel.add(new JLabel("Expected Value"), c);
        c.gridy++;
        northPanel.add(new JLabel("Units"), c);
        c.gridy++;
        northPanel.add(new JLabel("Description"), c);
        c.gridx++; c.gridy = 0;
        northPanel.add(nameField, c);
        c.gridy++;
        northPanel.add(valueField, c);
        c.gridy++;
        northPanel.add(unitsField, c);
        c.gridy++;
        northPanel.add(descrField, c);

        buttonOK = new ProboxButton("OK");
        // Starts disabled; the first edit to any field decides whether it becomes enabled.
        buttonOK.setEnabled(false);
        buttonCancel = new ProboxButton("Cancel");
        buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
        buttonHelp.setToolTipText("Show Help");
        JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel,
            buttonHelp, null);
    
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        pack();

        // Name edits need no parsing of their own, so they go straight to checkAllValid, which
        // re-checks the name itself.
        nameField.getDocument().addDocumentListener(new DocumentAdapter() {
            public void textValueChanged(Document doc) {
                checkAllValid();
            }
        });
        
        unitsField.getDocument().addDocumentListener(new DocumentAdapter() {
            public void textValueChanged(Document doc) {
                checkForValidUnits();
            }
        });

        valueField.getDocument().addDocumentListener(new DocumentAdapter() {
            public void textValueChanged(Document doc) {
                checkForValidDoubleValue();
            }
        });

        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed=true;
                // addModel clears okPressed if the model cannot be built, so showDialog then
                // reports a cancel although OK was pressed.
                addModel();
                dispose();
            }
        });
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed=false;
                dispose();
            }
        });
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            }
        });
    }

    public void showDialog() throws CancelPressedException
    {
        okPressed=true;
        // Puts the cursor in the name field, the only field that starts without a default.
        nameField.requestFocus();
        setVisible(true);
        if (!okPressed) {
            throw new CancelPressedException();
        }
        dispose();
    }

    public void addModel() {
        String modelkey = nameField.getText();
        // The variable holds a single value, the parsed expected value.
        double[] val = new double[1];
        val[0] = firstmoment;
        // Empty units or description fall back to "-", the same placeholder the fields start with.
        if (unitsField.getText() != null && !unitsField.getText().equals("")) {
            units = unitsField.getText();
        } else {
            units = "-";
        }
        String descr = "-";
        if (descrField.getText() != null && !descrField.getText().equals("")) {
            descr = descrField.getText();
        }
        Variable variable = new Variable(modelkey, val, units, descr);
        String[] selectedfile = {"-"};
        try
        {
            // The model is named by the variable name, typed "Variable" and given "-" as its only
            // file entry.
            Model model = new Model(modelkey, "Variable", selectedfile, variable);
            model.getModelData().initialize(false);
            // put runs only after the model is built and initialised, so on either exception the
            // table is left unchanged.
            modeltable.put(modelkey, model);
        }
        catch (ModelException e1)
        {
            String message =
                "addModelVariable: " + IFileConstants.NEWLINE_TOKEN +
                e1.getMessage();
            logger.error(message);
            okPressed = false;
        } catch (LoadModelException e1)
        {
            String message =
                "addModelVariable: " + IFileConstants.NEWLINE_TOKEN +
                e1.getMessage();
            logger.error(message);
            okPressed = false;
        }
    }

    public void windowClosing(WindowEvent e)
    {
        okPressed = false;
        dispose();
    }

    public Hashtable getModeltable() {
        return modeltable;
    }
    
    /**
     * Hashtable.clone copies the table but not the models in it, so new entries reach the caller
     * only through getModeltable; null starts an empty table.
     */
    public void setModeltable(Hashtable newModelTable) {
        if (newModelTable != null) {
            modeltable = (Hashtable)newModelTable.clone();
        } else {
            modeltable = new Hashtable();
        }
    }

    protected String getClassName(Object o)
    {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex+1);
    }
}
