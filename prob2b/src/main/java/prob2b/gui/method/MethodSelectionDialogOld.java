/*
 * Modal Swing dialog that lets the user pick a reliability method and enter its numeric
 * parameters, then writes them into a RelMethod held in a static field shared by every instance.
 * The constructor builds the layout and wires the listeners. showDialog loads the shared RelMethod
 * into the inputs through setPromptValues, rebuilds the parameter rows for the selected method and
 * then waits for OK or Cancel. Each text field's listener reparses its text on every edit into a
 * cached number and a flag in valueValid, and checkAllValid enables OK only when the fields of the
 * selected method parse and lie in range. OK copies the cached numbers into the RelMethod via
 * defineMethod, while Cancel or closing the window makes showDialog throw CancelPressedException.
 */
package prob2b.gui.method;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.logging.Logger;
import prob2b.methods.RelMethod;
import prob2b.model.Model;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;

/**
 * The Class MethodSelectionDialogOld: Purpose of this dialogue is to enter the method parameters
 */
public class MethodSelectionDialogOld extends ProboxDialog {
    /**
     * Used only by defineMethod to log a combo value outside its expected set.
     */
    private static Logger logger = Logger.getLogger(MethodSelectionDialogOld.class.getName());

    /**
     * Full list of method names, offered when no referenced stochast is discrete; checkAllValid,
     * createParamPanel and updateParamPanel compare the selected name against its entries 0 to 4
     * to decide which parameters apply.
     */
    private static final String[] CHOICE_LONG = RelMethod.CHOICE_METH;
    /**
     * Reduced list with just the names at positions RelMethod.CRUDEMC and RelMethod.NI, offered
     * when any referenced stochast is discrete.
     */
    private static final String[] CHOICE_SHORT = {RelMethod.CHOICE_METH[RelMethod.CRUDEMC], RelMethod.CHOICE_METH[RelMethod.NI]};

    /** The Project which contains all data */
    private Project project;

    /** The Model which is defined in this Project */
    private Model model;

    /** The Relmethod... */
    private static RelMethod method;

    /** The method choice which is displayed at the top. */
    private JComboBox methodComboChoice;

    /** The container for displaying all the parameter options. */
    private JPanel paramPanel;

    /**
     * Holds the strings "1" to "4"; defineMethod parses the selected one back into an int, and
     * setPromptValues selects the index equal to the start method minus one.
     */
    private JComboBox startMethodForm;
    private JTextField maxIterForm;
    private JTextField maxLoopsForm;
    private JTextField relaxValueForm;
    private JTextField sytenorCritForm;
    private JTextField betaCritForm;
    private JTextField pertubValueForm;
    /**
     * Holds "1" and "2", which defineMethod parses back into an int.
     */
    private JComboBox pertubMethodForm;
    private JTextField seedMcDs;
    private JTextField nrSamplesMcDs;
    private JTextField nrStepsNI;
    private JTextField beginIntNI;
    private JTextField endIntNI;

    private String methodType;
    /**
     * Set by createMethodComboChoice: true when the long method list was chosen, false when a
     * discrete stochast forced the short one.
     */
    boolean longlist;

    /** The values. */
    private int startMethodFormVal;
    /**
     * Each ...Val field caches the last text of its field that parsed; a failed parse leaves the
     * previous number here and only clears the matching valueValid flag, so range checks are
     * meaningful only together with the flags, as checkAllValid does.
     */
    private int maxIterFormVal;
    private int maxLoopsFormVal;
    private double relaxValueFormVal;
    private double sytenorCritFormVal;
    private double betaCritFormVal;
    private double pertubValueFormVal;
    private int pertubMethodFormVal;
    private int seedMcDsVal;
    private int nrSamplesMcDsVal;
    private int nrStepsNIVal;
    private double beginIntNIVal;
    private double endIntNIVal;

    /**
     * Parse flags indexed by input: 2 to 7 for the FORM text fields, 9 and 10 for the sampling
     * fields, 11 to 13 for the integration fields, each set by that field's document listener and
     * read by checkAllValid.
     */
    private boolean[] valueValid;

    /** The ok button. */
    private ProboxButton buttonOK;

    /** The cancel button. */
    private ProboxButton buttonCancel;

    /** True if "OK" is pressed. Used for reading out the dialog */
    private boolean okPressed;

    /**
     * Funnels all three DocumentListener callbacks into one textValueChanged call, so each field
     * reparses its whole text after any insert, removal or attribute change.
     */
    private abstract class DocumentAdapter implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        abstract void textValueChanged(Document doc);
    }

    /**
     * Frame given to the constructor, kept next to the copy handed to the superclass.
     */
    private Frame parent;

    /**
     * Instantiates a new method selection dialog.
     *
     * @param newParent the Parent of this dialog
     */
    public MethodSelectionDialogOld(Frame newParent) {
        // The third argument is passed through to ProboxDialog; showDialog reads okPressed right
        // after setVisible, which depends on setVisible returning only once the dialog has been
        // closed.
        super(newParent, "Define Reliability Method and Parameters", true);
        parent = newParent;
        // initialize reads the project and its stochasts through Prob2B.getProject, so a project
        // must be available before the dialog is built.
        initialize();
    }

    /**
     * Scans the project's stochast keys and switches to the short list as soon as one referenced
     * stochast has the DISCRETE distribution type. Example: with three keys where the second is
     * discrete, the loop stops at the second and CHOICE_SHORT is used. A null key vector keeps the
     * long list.
     */
    private JComboBox createMethodComboChoice() {
        JComboBox newChoice = null;
        longlist = true;
        final Vector names = Prob2B.getProject().getStochastKeysForForm();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                final SytenorParameter zp = (SytenorParameter) names.elementAt(i);
                final String stkey = zp.getStochkey();
                // Each element is cast to SytenorParameter and its stochast key looked up in the
                // project's stochast table.
                final Stochast st = Prob2B.getProject().getStochTable().get(stkey);
                if (st.getDistrTypeNumber() == Stochast.DISCRETE) {
                    longlist = false;
                    break;
                }
            }
        }
        // Both branches select the first entry, so a fresh dialog starts on CHOICE_LONG[0] or
        // CHOICE_SHORT[0] until setPromptValues selects the stored type.
        if (longlist) {
            newChoice = new JComboBox<String>(CHOICE_LONG);
            newChoice.setSelectedIndex(0);

        } else {
            newChoice = new JComboBox<String>(CHOICE_SHORT);
            newChoice.setSelectedIndex(0);
        }

        return newChoice;
    }

    /**
     * Initializes the GUI-elements
     */
    private void initialize() {
        final Color backgroundcolor = Prob2B.getGreyBackgroundColor();
        final Border paneEdge = BorderFactory.createRaisedBevelBorder();
        BorderFactory.createEmptyBorder();

        // Switches the global look and feel before the components below are created so they pick
        // it up; if the class cannot be loaded the exception is printed and the current look and
        // feel stays.
        try {
            // Set Windows L&F
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (final Exception e) {
            e.printStackTrace();
        }

        project = Prob2B.getProject();

        // Component initialization
        startMethodForm = new JComboBox<Object>(new Object[]{"1", "2", "3", "4"});

        // These fields and combos are created once and reused: updateParamPanel only re-adds them
        // to the panel, so typed text and their listeners survive switching methods.
        maxIterForm = new JTextField(10);
        maxLoopsForm = new JTextField(10);
        relaxValueForm = new JTextField(10);
        sytenorCritForm = new JTextField(10);
        betaCritForm = new JTextField(10);
        pertubValueForm = new JTextField(10);
        pertubMethodForm = new JComboBox<Object>(new Object[]{"1", "2"});
        seedMcDs = new JTextField(10);
        nrSamplesMcDs = new JTextField(10);
        nrStepsNI = new JTextField(10);
        beginIntNI = new JTextField(10);
        endIntNI = new JTextField(10);

        // all input components have to be added here (for validation)
        valueValid = new boolean[14];

        // method choice
        methodComboChoice = createMethodComboChoice();
        // On each method change the rows are rebuilt first and validity rechecked after, since the
        // enabled state depends on which method's fields apply.
        if (methodComboChoice != null) {
            methodComboChoice.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent event) {
                    updateParamPanel();
                    checkAllValid();
                }
            });
        }

        // layout manager
        final GridBagLayout gridbag1 = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();

        // create NORTH-panel with method choice
        final JPanel northPanel = new JPanel(gridbag1);
        northPanel.setBackground(backgroundcolor);
        northPanel.setBorder(paneEdge);
        // Label in column 0; the combo in column 1 fills horizontally and takes all extra width.
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        northPanel.add(new JLabel("Select Method"), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        northPanel.add(methodComboChoice, c);

        // create CENTER-panel with parameter choice
        createParamPanel();

        // create SOUTH-panel with buttons
        buttonOK = new ProboxButton("OK");
        // OK starts disabled and is enabled only by checkAllValid once the selected method's
        // inputs pass.
        buttonOK.setEnabled(false);
        buttonCancel = new ProboxButton("Cancel");
        final JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel,
                null, null);

        // put everything together
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(backgroundcolor);
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(paramPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        // Packs before the document listeners exist; setPromptValues later fills the fields and so
        // triggers them.
        pack();

        // add ActionListeners and DocumentListeners
        maxIterForm.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    // Integer parsing: text such as "12.0", "" or a number beyond the int range
                    // throws NumberFormatException, which clears flag 2 but keeps the old
                    // maxIterFormVal. Both paths call checkAllValid so the OK state follows each
                    // keystroke.
                    maxIterFormVal = getIntValue(maxIterForm.getText());
                    valueValid[2] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[2] = false;
                    checkAllValid();
                }
            }
        });

        maxLoopsForm.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    maxLoopsFormVal = getIntValue(maxLoopsForm.getText());
                    valueValid[3] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[3] = false;
                    checkAllValid();
                }
            }
        });
        // The double fields follow the same pattern as the integer ones, parsing with
        // getDoubleValue.
        relaxValueForm.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    relaxValueFormVal = getDoubleValue(relaxValueForm.getText());
                    valueValid[4] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[4] = false;
                    checkAllValid();
                }
            }
        });

        sytenorCritForm.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    sytenorCritFormVal = getDoubleValue(sytenorCritForm.getText());
                    valueValid[5] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[5] = false;
                    checkAllValid();
                }
            }
        });

        betaCritForm.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    betaCritFormVal = getDoubleValue(betaCritForm.getText());
                    valueValid[6] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[6] = false;
                    checkAllValid();
                }
            }
        });

        pertubValueForm.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    pertubValueFormVal = getDoubleValue(pertubValueForm.getText());
                    valueValid[7] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[7] = false;
                    checkAllValid();
                }
            }
        });

        // Sampling inputs use flags 9 and 10.
        seedMcDs.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    seedMcDsVal = getIntValue(seedMcDs.getText());
                    valueValid[9] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[9] = false;
                    checkAllValid();
                }
            }
        });
        nrSamplesMcDs.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    nrSamplesMcDsVal = getIntValue(nrSamplesMcDs.getText());
                    valueValid[10] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[10] = false;
                    checkAllValid();
                }
            }
        });
        // Numerical integration inputs use flags 11 to 13.
        nrStepsNI.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    nrStepsNIVal = getIntValue(nrStepsNI.getText());
                    valueValid[11] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[11] = false;
                    checkAllValid();
                }
            }
        });
        beginIntNI.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    beginIntNIVal = getDoubleValue(beginIntNI.getText());
                    valueValid[12] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[12] = false;
                    checkAllValid();
                }
            }
        });
        endIntNI.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void textValueChanged(Document doc) {
                try {
                    endIntNIVal = getDoubleValue(endIntNI.getText());
                    valueValid[13] = true;
                    checkAllValid();
                } catch (final NumberFormatException e) {
                    valueValid[13] = false;
                    checkAllValid();
                }
            }
        });
        buttonOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // defineMethod runs before dispose so the shared RelMethod is updated before
                // showDialog returns normally.
                okPressed = true;
                defineMethod();
                dispose();
            }
        });
        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Leaves the RelMethod untouched; showDialog then sees okPressed false and throws
                // CancelPressedException.
                okPressed = false;
                dispose();
            }
        });
    }

    /**
     * Shows the dialog
     *
     * @throws CancelPressedException if the dialog was cancelled
     */
    public void showDialog() throws CancelPressedException {
        // Loading the stored values fires the document listeners, which fill the cached numbers
        // and flags; then the rows are rebuilt for the selected method.
        setPromptValues();
        updateParamPanel();
        // Reset before showing so a cancel from an earlier showing does not carry over; only the
        // Cancel button and windowClosing set it to false.
        okPressed = true;
        setVisible(true);
        // Reached after the dialog closes; OK leaves the flag true and the method returns
        // normally.
        if (!okPressed) {
            throw new CancelPressedException();
        }
        dispose();
    }

    /**
     * Checks if all values are valid and sets "OK" button enabled
     */
    private void checkAllValid() {
        // Guards calls that arrive before initialize has created the OK button.
        if (buttonOK != null) {
            // Disables first and re-enables only when one branch passes, so a selection matching
            // no branch leaves OK off.
            buttonOK.setEnabled(false);
            final String item = methodComboChoice.getSelectedItem().toString();

            // FORM-type methods
            if (item.equals(CHOICE_LONG[0]) || item.equals(CHOICE_LONG[1])) {
                // FORM branch for CHOICE_LONG entries 0 and 1: all six text fields must parse.
                if ((valueValid[2]) && (valueValid[3]) && (valueValid[4])
                        && (valueValid[5]) && (valueValid[6]) && (valueValid[7])) {
                    // Ranges: iterations and loops above 0, both criteria above 0, relaxation and
                    // perturbation in (0, 1]. Example: relaxation 1.5 or 0 keeps OK disabled while
                    // 0.5 passes; a parsed NaN fails every comparison and also keeps it off.
                    if ((maxIterFormVal > 0) && (maxLoopsFormVal > 0) && (0 < relaxValueFormVal) && (relaxValueFormVal <= 1) && (sytenorCritFormVal > 0) && (betaCritFormVal > 0) && (0 < pertubValueFormVal) && (pertubValueFormVal <= 1)) {
                        buttonOK.setEnabled(true);
                    }
                }
                // sampling methods
            } else if (item.equals(CHOICE_LONG[2]) || item.equals(CHOICE_LONG[3])) {
                // Sampling branch for entries 2 and 3: seed and sample count only need to parse
                // and be at least 0, so 0 samples is accepted.
                if ((valueValid[9]) && (valueValid[10]) && (seedMcDsVal >= 0) && (nrSamplesMcDsVal >= 0))
                    buttonOK.setEnabled(true);

                // NumericalIntegration method
            } else if (item.equals(CHOICE_LONG[4])) {
                // Integration branch for entry 4: steps above 0 and a strictly increasing
                // interval; begin -5, end 5, steps 100 passes, while begin 5, end 5 does not.
                if ((valueValid[11]) && (valueValid[12]) && (valueValid[13]) && (beginIntNIVal < endIntNIVal) && (nrStepsNIVal > 0))
                    buttonOK.setEnabled(true);
            }
        }
    }

    /**
     * Accepts surrounding whitespace, exponents such as "1e-3" and "NaN"; empty or other text
     * throws NumberFormatException to the listener.
     */
    private double getDoubleValue(final String s) throws NumberFormatException {
        return (new Double(s)).doubleValue();
    }

    /**
     * Allows an optional sign but no spaces or decimal point, so " 5" and "5.0" throw
     * NumberFormatException.
     */
    private int getIntValue(final String s) throws NumberFormatException {
        return (new Integer(s)).intValue();
    }

    /**
     * Gets the method
     *
     * @return the method
     */
    public static RelMethod getMethod() {
        // Static, so callers read the result of the last OK without holding the dialog.
        return MethodSelectionDialogOld.method;
    }

    /**
     * Sets the method
     *
     * @param newMethod the method
     */
    public void setMethod(final RelMethod newMethod) {
        // Although an instance method, it replaces the static RelMethod shared by all dialogs;
        // setPromptValues displays that object and defineMethod writes into it.
        MethodSelectionDialogOld.method = newMethod;
    }

    /**
     * Define the method.
     * Sets all parameter values to relmethod
     */
    public void defineMethod() {
        // Creates a RelMethod with its own defaults if none is stored, then overwrites its fields
        // in place.
        if (method == null) {
            method = new RelMethod();
        }

        //liest Methode als String
        method.setMethodType(String.valueOf(methodComboChoice.getSelectedItem()));
        // The selected name is passed both as type and as type number; turning it into a number is
        // left to RelMethod.
        method.setMethodTypeNr(String.valueOf(methodComboChoice.getSelectedItem()));

        //liest weitere Parameter als Integerzahl
        int intval = getIntValue(String.valueOf(startMethodForm.getSelectedItem()));
        // Values outside 1 to 4 are only logged and leave the RelMethod's previous start method.
        if ((intval == 1) || (intval == 2) || (intval == 3) || (intval == 4)) {
            method.setStartMethodForm(intval);
        } else {
            logger.info("unexpected value");
        }
        // The cached values are copied whatever method is selected, so parameters of the other
        // methods get the last numbers loaded or typed, in range or not.
        method.setMaxIterForm(maxIterFormVal);
        method.setMaxLoopsForm(maxLoopsFormVal);
        method.setRelaxValueForm(relaxValueFormVal);
        method.setSytenorCritForm(sytenorCritFormVal);
        method.setBetaCritForm(betaCritFormVal);
        method.setPertubValueForm(pertubValueFormVal);
        // Same parse and check for the perturbation method, limited to 1 or 2.
        intval = getIntValue(String.valueOf(pertubMethodForm.getSelectedItem()));
        if ((intval == 1) || (intval == 2)) {
            method.setPertubMethodForm(intval);
        } else {
            logger.info("unexpected value");
        }
        method.setSeedMcDs(seedMcDsVal);
        method.setNrSamplesMc(nrSamplesMcDsVal);
        method.setNrStepsNI(nrStepsNIVal);
        method.setBeginIntNI(beginIntNIVal);
        method.setEndIntNI(endIntNIVal);
    }

    /**
     * Creates the parameter panel in the center of the dialog
     */
    public void createParamPanel() {
        // Builds paramPanel for whatever method is selected while initialize runs;
        // updateParamPanel later rebuilds the same rows.
        final Color backgroundcolor = Prob2B.getGreyBackgroundColor();
        final GridBagLayout gridbag = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();

        paramPanel = new JPanel(gridbag);
        paramPanel.setBackground(backgroundcolor);
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;

        // String.valueOf turns an empty selection into "null", which matches no branch and leaves
        // the panel without rows.
        final String item = String.valueOf(methodComboChoice.getSelectedItem());

        // FORM-type methods
        if (item.equals(CHOICE_LONG[0]) || item.equals(CHOICE_LONG[1])) {
            // Labels go down column 0 one row each; the inputs then go down column 1 from row 0,
            // so each label pairs with the input added at the same position and both sequences
            // must stay in the same order.
            paramPanel.add(new JLabel("Start method"), c);
            paramPanel.add(new JLabel("Max. nr. iterations"), c);
            paramPanel.add(new JLabel("Max. nr. loops"), c);
            paramPanel.add(new JLabel("Relaxation value"), c);
            paramPanel.add(new JLabel("Conv. Crit. Z-value"), c);
            paramPanel.add(new JLabel("Conv. Crit beta"), c);
            paramPanel.add(new JLabel("Perturbation value"), c);
            paramPanel.add(new JLabel("Perturbation method"), c);
            c.gridx = 1;
            c.gridy = GridBagConstraints.RELATIVE;
            paramPanel.add(startMethodForm, c);
            paramPanel.add(maxIterForm, c);
            paramPanel.add(maxLoopsForm, c);
            paramPanel.add(relaxValueForm, c);
            paramPanel.add(sytenorCritForm, c);
            paramPanel.add(betaCritForm, c);
            paramPanel.add(pertubValueForm, c);
            paramPanel.add(pertubMethodForm, c);

            // sampling methods
        } else if (item.equals(CHOICE_LONG[2]) || item.equals(CHOICE_LONG[3])) {
            paramPanel.add(new JLabel("Seed value"), c);
            paramPanel.add(new JLabel("Nr. of samples"), c);
            c.gridx = 1;
            c.gridy = GridBagConstraints.RELATIVE;
            paramPanel.add(seedMcDs, c);
            paramPanel.add(nrSamplesMcDs, c);

            // NumericalIntegration method
        } else if (item.equals(CHOICE_LONG[4])) {
            paramPanel.add(new JLabel("Nr. of steps"), c);
            paramPanel.add(new JLabel("Begin of interval"), c);
            paramPanel.add(new JLabel("End of interval"), c);
            c.gridx = 1;
            c.gridy = GridBagConstraints.RELATIVE;
            paramPanel.add(nrStepsNI, c);
            paramPanel.add(beginIntNI, c);
            paramPanel.add(endIntNI, c);
        }

        paramPanel.repaint();
        // Repaint here
        getContentPane().repaint();
        // pack resizes the dialog to the current rows, whose count differs between methods.
        pack();
    }

    /**
     * Update the parameter panel based on the selected method
     */
    public void updateParamPanel() {
        // Layout manager
        final GridBagLayout gridbag = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();

        // Removes all rows but keeps the component objects, then adds the rows of the selected
        // method in the same label-then-input order as createParamPanel.
        paramPanel.removeAll();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;

        final String item = String.valueOf(methodComboChoice.getSelectedItem());

        // FORM-type methods
        if (item.equals(CHOICE_LONG[0]) || item.equals(CHOICE_LONG[1])) {
            paramPanel.add(new JLabel("Start method"), c);
            paramPanel.add(new JLabel("Max. nr. iterations"), c);
            paramPanel.add(new JLabel("Max. nr. loops"), c);
            paramPanel.add(new JLabel("Relaxation value"), c);
            paramPanel.add(new JLabel("Conv. Crit. Z-value"), c);
            paramPanel.add(new JLabel("Conv. Crit beta"), c);
            paramPanel.add(new JLabel("Perturbation value"), c);
            paramPanel.add(new JLabel("Perturbation method"), c);
            c.gridx = 1;
            c.gridy = GridBagConstraints.RELATIVE;
            paramPanel.add(startMethodForm, c);
            paramPanel.add(maxIterForm, c);
            paramPanel.add(maxLoopsForm, c);
            paramPanel.add(relaxValueForm, c);
            paramPanel.add(sytenorCritForm, c);
            paramPanel.add(betaCritForm, c);
            paramPanel.add(pertubValueForm, c);
            paramPanel.add(pertubMethodForm, c);

            // sampling methods
        } else if (item.equals(CHOICE_LONG[2]) || item.equals(CHOICE_LONG[3])) {
            paramPanel.add(new JLabel("Seed value"), c);
            paramPanel.add(new JLabel("Nr. of samples"), c);
            c.gridx = 1;
            c.gridy = GridBagConstraints.RELATIVE;
            paramPanel.add(seedMcDs, c);
            paramPanel.add(nrSamplesMcDs, c);

            // NumericalIntegration method
        } else if (item.equals(CHOICE_LONG[4])) {
            paramPanel.add(new JLabel("Nr. of steps"), c);
            paramPanel.add(new JLabel("Begin of interval"), c);
            paramPanel.add(new JLabel("End of interval"), c);
            c.gridx = 1;
            c.gridy = GridBagConstraints.RELATIVE;
            paramPanel.add(nrStepsNI, c);
            paramPanel.add(beginIntNI, c);
            paramPanel.add(endIntNI, c);
        }

        paramPanel.repaint();
        // Repaint here
        getContentPane().repaint();
        // Called from the combo's item listener and from showDialog, so the dialog resizes on each
        // method switch.
        pack();
    }

    /**
     * Displays the parameters which are stored in this.method
     * Sets text in text fields
     */
    public void setPromptValues() {
        // Without a stored method, a new RelMethod of the first long-list type supplies the values
        // shown.
        if (method == null) {
            method = new RelMethod(CHOICE_LONG[0]);
        }

        if (method != null) {
            // On this non-editable combo a type not in the current list leaves the selection
            // unchanged, for example a long-list type while the short list is shown; an actual
            // change fires the item listener, which rebuilds the rows.
            methodComboChoice.setSelectedItem(method.getMethodType());

            // Maps start method 1 to 4 onto combo index 0 to 3, so 3 selects index 2 showing "3";
            // a value above 4 makes setSelectedIndex throw IllegalArgumentException.
            startMethodForm.setSelectedIndex(method.getStartMethodForm() - 1);
            // Each setText removes any old text and inserts the new, firing the field's listener
            // for each step; the final insert leaves the cached number and flag matching the
            // loaded value.
            maxIterForm.setText(String.valueOf(method.getMaxIterForm()));
            maxLoopsForm.setText(String.valueOf(method.getMaxLoopsForm()));
            relaxValueForm.setText(String.valueOf(method.getRelaxValueForm()));
            sytenorCritForm.setText(String.valueOf(method.getSytenorCritForm()));
            betaCritForm.setText(String.valueOf(method.getBetaCritForm()));
            pertubValueForm.setText(String.valueOf(method.getPertubValueForm()));
            // Perturbation method 2 selects "2"; any other stored value shows "1".
            if (method.getPertubMethodForm() == 2) {
                pertubMethodForm.setSelectedIndex(1);
            } else {
                pertubMethodForm.setSelectedIndex(0);
            }
            seedMcDs.setText(String.valueOf(method.getSeedMcDs()));
            nrSamplesMcDs.setText(String.valueOf(method.getNrSamplesMcDs()));
            nrStepsNI.setText(String.valueOf(method.getNrStepsNI()));
            beginIntNI.setText(String.valueOf(method.getBeginIntNI()));
            endIntNI.setText(String.valueOf(method.getEndIntNI()));
        }
    }

    /**
     * Closing the window counts as cancel, so showDialog throws CancelPressedException.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        okPressed = false;
        dispose();
    }

    /**
     * Returns the class name after the last dot, so "a.b.Outer$Inner" gives "Outer$Inner"; a name
     * without a dot yields lastIndexOf -1 and therefore the whole name.
     */
    protected String getClassName(Object o) {
        final String classString = o.getClass().getName();
        final int dotIndex = classString.lastIndexOf(".");

        return classString.substring(dotIndex + 1);
    }
}
