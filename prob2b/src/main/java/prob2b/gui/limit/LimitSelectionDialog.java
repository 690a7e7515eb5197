/*
 * Builds a modal dialog that lists a project's limit state functions in a two-column table, lets
 * the user add, edit or delete them, and picks how multiple limit states are handled. initialize()
 * must run before showDialog(), because it creates the table model, the table, the handling combo
 * box and the buttons that the other methods use. Every change goes through the project: add and
 * edit open a child dialog between saveBeforeEdit and either recoverAfterCancel or
 * updateAfterEdit, then the table is refilled from the project's function vector. The handling
 * choice is written straight into the project's LimitStateDef, and OK is enabled only for the
 * first handling type. showDialog() blocks until the dialog is disposed and reports a cancel by
 * throwing CancelPressedException.
 */
package prob2b.gui.limit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.exception.RecoverAfterCancelException;
import prob2b.exception.UpdateAfterEditException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxJTable;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxRightButtonPanel;
import prob2b.gui.base.ProboxScrollPane;
import prob2b.gui.base.ProboxTableModel;
import prob2b.images.ProboxImages;
import prob2b.limitstates.LimitStateDef;
import prob2b.limitstates.LimitStateFunction;
import prob2b.logging.Logger;

public class LimitSelectionDialog extends ProboxGridBagDialog implements IFileConstants {
    private static Logger logger = Logger.getLogger(LimitSelectionDialog.class.getName());

    /**
     * Declared here but not read by any method in this class.
     */
    private static Hashtable lsfzptable = null;
    /**
     * Model output, input and input/output parameter tables, refreshed from the project by
     * updateParamHashTables after each successful add or edit.
     */
    private Hashtable modelout, modelinout, modelin;

    /**
     * The handling names offered in the combo box. Index 0 is both the default for a missing
     * handler and the only choice under which OK is enabled.
     */
    private static final String[] CHOICE_HANDLING = LimitStateDef.handlingTypes;
    private JComboBox handlingComboChoice;

    private ProboxTableModel LsfFuncTableModel;
    private ProboxJTable tableFunc;

    private ProboxButton buttonOK, buttonHelp, buttonCancel;

    private ActionListener e;
    /**
     * Outcome flag read by showDialog after the modal setVisible returns. OK sets it to true,
     * while Cancel and closing the window set it to false.
     */
    private boolean okPressed;

    private Project project;

    /**
     * Owner window for the message boxes, the confirmation box and the add/edit child dialogs.
     */
    private Frame parent = null;

    /**
     * Sends all three kinds of document change to the single textValueChanged hook, so a subclass
     * only has to implement that one method.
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

        abstract void textValueChanged(Document d);
    }

    /**
     * Only stores the owner and the project. The components are built later by initialize(), so
     * calling showDialog() first would fail on the null combo box and table.
     */
    public LimitSelectionDialog(Frame newParent, Project project) {
        super(newParent, "Select Limit State Functions", true);
        parent = newParent;
        this.project = project;
    }

    /**
     * Creates a LimitStateDef and a default handler when they are missing, so a fresh project
     * comes up with the first choice selected. The selection is set here before any listener is
     * attached, so it does not trigger the handling listener.
     */
    private JComboBox createHandlingComboChoice() {
        JComboBox newChoice = new JComboBox(CHOICE_HANDLING);
        // Select the project's current handling type, defaulting to the first one.
        if (project.getLimitStateDef() == null) {
            project.setLimitStateDef(new LimitStateDef());
        }
        if (project.getLimitStateDef().lhandler == null) {
            project.getLimitStateDef().lhandler = CHOICE_HANDLING[0];
        }
        newChoice.setSelectedItem(project.getLimitStateDef().lhandler);
        return newChoice;
    }

    // Return the String version of the handling choice menu.
    public String getHandlingComboChoice() {
        return handlingComboChoice.getSelectedItem().toString();
    }

    // Sets the value of the handling choice menu.
    public void setHandlingComboChoice(String newHandl) {
        handlingComboChoice.setSelectedItem(newHandl);
    }

    /**
     * OK is enabled only if a LimitStateDef exists, its function vector is not null, and the
     * handler equals the first handling type. For example, choosing the second handling type
     * disables OK until the first is chosen again. The null check on buttonOK lets this run before
     * initialize has created the button.
     */
    private void checkAllValid() {

        if (buttonOK != null) {
            buttonOK.setEnabled(false);
            if ((project.getLimitStateDef() == null) || (project.getLimitStateDef().getLfunctions() == null)
                    || (!project.getLimitStateDef().lhandler.equals(CHOICE_HANDLING[0])))
                return;
            buttonOK.setEnabled(true);
        }
    }

    public void initialize() {
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();
        Border paneEdge = BorderFactory.createRaisedBevelBorder();
        Border paneNone = BorderFactory.createEmptyBorder();

        // Shows the error when no model table is selected, but the method goes on and still builds
        // the dialog.
        if (project.getModeltable() == null) {
            String error = "Model(s)/Variables must be selected first";
            logger.debug("Error in definition of Limit states: " + error);
            String title = "No Model(s)/Variables Selected";
            JOptionPane.showMessageDialog(parent, error, title, JOptionPane.ERROR_MESSAGE);
        }
        try {
            // Applies the look and feel by class name. If it cannot be loaded, the stack trace is
            // printed and the current look and feel stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must come before createLimitStateTabbedPane, because the table built there wraps
        // LsfFuncTableModel.
        createTables();
        JPanel panel2 = new JPanel();
        panel2 = createLimitStateTabbedPane(backgroundcolor, paneEdge, paneNone);

        buttonOK = new ProboxButton("OK");
        // Starts disabled. The updateTables call below runs checkAllValid, which sets the real
        // state now that the button exists.
        buttonOK.setEnabled(false);

        buttonCancel = new ProboxButton("Cancel");

        buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
        buttonHelp.setToolTipText("Show Help");

        JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel, buttonHelp, null);

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setBackground(backgroundcolor);
        tabbedPane.addTab("Limit State Functions", null, panel2, "Define Limit States and Z-function");
        updateTables();
        tabbedPane.setSelectedIndex(0);

        addComponent(tabbedPane, 1, 0, 1, 1, GridBagConstraints.WEST, 1, 1, GridBagConstraints.BOTH);
        addComponent(buttonPanel, 3, 0, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.HORIZONTAL);
        pack();

        // Copies the combo value into the definition once more before closing. dispose() ends the
        // modal setVisible wait in showDialog.
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (project.getLimitStateDef() != null) {
                    project.getLimitStateDef().lhandler = getHandlingComboChoice();
                }
                okPressed = true;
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
     * Repeats the default handling set in createHandlingComboChoice, because the project's
     * definition may have changed since initialize. Then it refreshes the table and shows the
     * dialog modally.
     */
    public void showDialog() throws CancelPressedException {

        if (project.getLimitStateDef() == null) {
            project.setLimitStateDef(new LimitStateDef());
        }

        if (project.getLimitStateDef().lhandler == null) {
            project.getLimitStateDef().lhandler = CHOICE_HANDLING[0];
        }
        handlingComboChoice.setSelectedItem(project.getLimitStateDef().lhandler);
        updateTables();

        // Set to true before the dialog is shown, so only paths that clear it (Cancel or closing
        // the window) count as a cancel.
        okPressed = true;
        setVisible(true);
        if (!okPressed) {
            throw new CancelPressedException();
        }
        this.dispose();
    }

    /**
     * Treats closing the window like Cancel, so showDialog throws CancelPressedException.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        okPressed = false;
        dispose();
    }

    /**
     * Returns the simple class name. For example, "prob2b.gui.limit.LimitSelectionDialog" becomes
     * "LimitSelectionDialog". A name with no dot gives lastIndexOf -1, so substring(0) returns the
     * whole name.
     */
    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);
    }

    public void createTables() {
        String[] columnNames = new String[2];
        columnNames[0] = "Index";
        columnNames[1] = "Function";
        LsfFuncTableModel = new ProboxTableModel(columnNames);

        fillTables();
    }

    /**
     * Rebuilds the model data from the project. Row i shows the 1-based index i+1 and function i's
     * command, so a table row number is also the index into the function vector. For example,
     * three functions give rows "1", "2" and "3". With no definition, a null vector or an empty
     * vector, a single row of empty strings is kept instead, and the selection listener does not
     * treat it as a function.
     */
    public void fillTables() {
        int nstate, nclstatefunc, i;

        nclstatefunc = LsfFuncTableModel.getColumnCount();

        if (project.getLimitStateDef() != null) {
            Vector lfunctions = project.getLimitStateDef().getLfunctions();
            if (lfunctions != null) {
                nstate = lfunctions.size();
                if (nstate > 0) {
                    (LsfFuncTableModel).data = new Object[nstate][nclstatefunc];
                    for (i = 0; i < nstate; i++) {
                        LimitStateFunction lstate = (LimitStateFunction) lfunctions.elementAt(i);
                        LsfFuncTableModel.setValueAt(String.valueOf(i + 1), i, 0);
                        LsfFuncTableModel.setValueAt(lstate.getCommand(), i, 1);
                    }
                } else {
                    (LsfFuncTableModel).data = new Object[1][nclstatefunc];
                    for (i = 0; i < nclstatefunc; i++) {
                        LsfFuncTableModel.setValueAt("", 0, i);
                    }
                }
            } else {
                (LsfFuncTableModel).data = new Object[1][nclstatefunc];
                for (i = 0; i < nclstatefunc; i++) {
                    LsfFuncTableModel.setValueAt("", 0, i);
                }
            }
        } else {
            (LsfFuncTableModel).data = new Object[1][nclstatefunc];
            for (i = 0; i < nclstatefunc; i++) {
                LsfFuncTableModel.setValueAt("", 0, i);
            }
        }
    }

    /**
     * Called after every change to the functions. It refills the data, re-evaluates OK, and
     * revalidates and repaints the table so the new row count shows.
     */
    public void updateTables() {
        fillTables();
        checkAllValid();
        tableFunc.revalidate();
        tableFunc.repaint();
    }

    /**
     * The Edit and Delete buttons start disabled. They are enabled only by the row selection
     * listener in createLimitStateTabbedPane.
     */
    private ProboxButton toolButEditFunc, toolButAddFunc, toolButDelFunc;

    public JPanel createLimitStateTabbedPane(Color backgroundcolor, Border paneEdge, Border paneNone) {

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.setBackground(backgroundcolor);
        tablePanel.setBorder(paneNone);

        tableFunc = new ProboxJTable(LsfFuncTableModel);
        ProboxScrollPane sc = new ProboxScrollPane(tableFunc, ProboxScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, ProboxScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JPanel dummyPanel = new JPanel();
        dummyPanel.setBackground(backgroundcolor);
        dummyPanel.setBorder(paneNone);
        tablePanel.add(dummyPanel, BorderLayout.NORTH);

        tablePanel.add(sc, BorderLayout.CENTER);

        toolButAddFunc = new ProboxButton("Add");
        toolButAddFunc.setToolTipText("Add a Limit State to the set");
        toolButAddFunc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {

                // One-element array handed to the project's recover and update calls. Its contents
                // are not read in this class.
                int[] iwarning = new int[1];

                // Row index -1 asks the child dialog to add a new function rather than edit an
                // existing one.
                LimitAddEditLimitState adddialog = new LimitAddEditLimitState(parent, project, -1);

                // Takes the project snapshot that recoverAfterCancel restores if the child dialog
                // is cancelled.
                project.saveBeforeEdit();
                try {
                    adddialog.initialize();
                    adddialog.showDialog();
                } catch (CancelPressedException e) {
                    try {
                        project.recoverAfterCancel(iwarning);
                    } catch (RecoverAfterCancelException em) {
                        String errmsg = "An error occured while recovering the project" + IFileConstants.NEWLINE_TOKEN
                                + em.getMessage();
                        logger.error(errmsg);
                    }
                    // After a cancel, the project is restored and the table is left as it was, so
                    // no refresh is needed.
                    return;
                }
                try {
                    project.updateAfterEdit(iwarning);
                    // Runs only when updateAfterEdit does not throw. On failure the error is only
                    // logged, and the table is still refreshed from whatever the project now
                    // holds.
                    Prob2B.setProject(project);
                } catch (UpdateAfterEditException em) {
                    String errmsg = "An error occured while updating the project" + IFileConstants.NEWLINE_TOKEN
                            + em.getMessage();
                    logger.error(errmsg);
                }
                // update lsf parameters
                updateParamHashTables();
                // Clears the selection first, so Edit and Delete are disabled again before the
                // rows are rebuilt.
                tableFunc.getSelectionModel().clearSelection();
                updateTables();
            }
        });

        toolButDelFunc = new ProboxButton("Delete");
        toolButDelFunc.setToolTipText("Delete a Limit State from the set");
        toolButDelFunc.setEnabled(false);
        toolButDelFunc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                int n;

                // Reads the selected row's function text. The blank placeholder row gives an empty
                // string, so the handler returns without asking.
                String nameOrg = String.valueOf(LsfFuncTableModel.getValueAt(tableFunc.getSelectedRow(), 1));
                if (nameOrg == null || nameOrg == "")
                    return;
                n = JOptionPane.showConfirmDialog(parent, " Do you want to delete the selected limit state? \n",
                        "Confirmation", JOptionPane.YES_NO_OPTION);
                if (n == JOptionPane.YES_OPTION) {
                    // The selected row index is passed on as the vector index, which holds because
                    // fillTables keeps the rows in vector order.
                    deleteTableLimitRow(tableFunc.getSelectedRow());
                    tableFunc.getSelectionModel().clearSelection();
                    updateTables();
                }
            }
        });

        toolButEditFunc = new ProboxButton("Edit");
        toolButEditFunc.setToolTipText("Edit a Limit State in the set");
        toolButEditFunc.setEnabled(false);
        toolButEditFunc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {

                int[] iwarning = new int[1];
                String nameOrg = String.valueOf(LsfFuncTableModel.getValueAt(tableFunc.getSelectedRow(), 1));
                if (nameOrg == null || nameOrg == "")
                    return;
                // Passes the selected row so the child dialog edits that function. The rest
                // follows the same save, recover or update sequence as Add.
                LimitAddEditLimitState editdialog = new LimitAddEditLimitState(parent, project,
                        tableFunc.getSelectedRow());

                project.saveBeforeEdit();
                try {
                    editdialog.initialize();
                    editdialog.showDialog();
                } catch (CancelPressedException e) {
                    try {
                        project.recoverAfterCancel(iwarning);
                    } catch (RecoverAfterCancelException em) {
                        String errmsg = "An error occured while recovering the project" + IFileConstants.NEWLINE_TOKEN
                                + em.getMessage();
                        logger.error(errmsg);
                    }
                    return;
                }
                try {
                    project.updateAfterEdit(iwarning);
                    Prob2B.setProject(project);
                } catch (UpdateAfterEditException em) {
                    String errmsg = "An error occured while updating the project" + IFileConstants.NEWLINE_TOKEN
                            + em.getMessage();
                    logger.error(errmsg);
                }
                // update lsf parameters
                updateParamHashTables();
                tableFunc.getSelectionModel().clearSelection();
                updateTables();
            }
        });

        // A double-click on a row acts as a press of the Edit button.
        tableFunc.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    toolButEditFunc.doClick();
                }
            }
        });

        JPanel rightButtons = new ProboxRightButtonPanel(toolButAddFunc, toolButEditFunc, toolButDelFunc);
        tablePanel.add(rightButtons, BorderLayout.EAST);

        JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        fieldPanel.setBackground(backgroundcolor);
        fieldPanel.add(new JLabel("Handling of multiple Limit States"));
        handlingComboChoice = createHandlingComboChoice();
        // When a choice is made, store it in the limit state definition.
        handlingComboChoice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (project.getLimitStateDef() == null) {
                    project.setLimitStateDef(new LimitStateDef());
                }
                project.getLimitStateDef().lhandler = getHandlingComboChoice();
                checkAllValid();
            }
        });

        fieldPanel.add(handlingComboChoice);

        ProboxGridBagJPanel panel1 = new ProboxGridBagJPanel();
        panel1.addComponent(tablePanel, 1, 0, 1, 1, GridBagConstraints.WEST, 1, 1, GridBagConstraints.BOTH);
        panel1.addComponent(fieldPanel, 2, 0, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.HORIZONTAL);

        // Single selection keeps getSelectedRow equal to the one row that Edit and Delete act on.
        tableFunc.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel rowSM = tableFunc.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    // no rows are selected
                    toolButEditFunc.setEnabled(false);
                    toolButDelFunc.setEnabled(false);
                } else {
                    lsm.getMinSelectionIndex();
                    // Edit and Delete are enabled only when the selected row holds function text.
                    // The blank placeholder row keeps both disabled.
                    String nameOrg = String.valueOf(LsfFuncTableModel.getValueAt(tableFunc.getSelectedRow(), 1));
                    if (nameOrg != null && nameOrg != "") {
                        toolButEditFunc.setEnabled(true);
                        toolButDelFunc.setEnabled(true);
                    } else {
                        toolButEditFunc.setEnabled(false);
                        toolButDelFunc.setEnabled(false);
                    }
                }
            }
        });

        return panel1;
    }

    /**
     * Removes the function at the given index from the project's vector and stores the vector
     * back. It then runs updateAfterEdit and logs any failure. The caller refreshes the table.
     */
    public void deleteTableLimitRow(int selectedRow) {
        int[] iwarning = new int[1];
        Vector lfunctions = project.getLimitStateDef().getLfunctions();
        lfunctions.removeElementAt(selectedRow);
        project.getLimitStateDef().setLfunctions(lfunctions);
        try {
            project.updateAfterEdit(iwarning);
            Prob2B.setProject(project);
        } catch (UpdateAfterEditException em) {
            String errmsg = "An error occured while updating the project" + IFileConstants.NEWLINE_TOKEN
                    + em.getMessage();
            logger.error(errmsg);
        }
    }

    /**
     * Copies the keys into an array sized to the table and sorts them. For example, keys "b" and
     * "a" give ["a", "b"]. Every key must be a String or the cast throws, and a null table returns
     * null.
     */
    public String[] getSortedKeys(Hashtable h) {
        if (h != null) {
            String[] sortedkeys = new String[h.size()];
            Enumeration e = h.keys();
            int i = -1;
            while (e.hasMoreElements()) {
                sortedkeys[++i] = (String) e.nextElement();
            }
            Arrays.sort(sortedkeys);
            return sortedkeys;
        }
        return null;
    }

    /**
     * Recomputes the three parameter tables from the project's current model table, so that they
     * match the functions after an add or edit.
     */
    public void updateParamHashTables() {
        modelout = project.getLocalModelOutputParamTable(project.getModeltable());
        modelin = project.getLocalModelInputParamTable(project.getModeltable());
        modelinout = project.getLocalModelInputAndOutputParamTable(project.getModeltable());
    }
}
