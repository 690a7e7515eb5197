/*
 * A modal dialog lets the user type a limit state expression and re-parses it with a CommandParser
 * on every text change. Before each parse, each name in sortedkeys is registered with its default
 * from lsfdeflttable, as a vector or a scalar depending on lsfdimtable. updateResult shows the
 * diagnostics and enables OK only when the parse gives a scalar with no error message. Callers
 * construct the dialog, call initialize() and then showDialog(), which throws
 * CancelPressedException on Cancel. OK writes a LimitStateFunction into the project at rownumber.
 * The function combo and the Insert button splice text into the field, while Add and Edit wrap
 * AddEditModelVariables in save, recover and update calls on the project.
 */
package prob2b.gui.limit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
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
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.commandparser.CommandParser;
import prob2b.exception.CancelPressedException;
import prob2b.exception.RecoverAfterCancelException;
import prob2b.exception.UpdateAfterEditException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxInsertButtonPanel;
import prob2b.gui.base.ProboxJTable;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxRightButtonPanel;
import prob2b.gui.base.ProboxScrollPane;
import prob2b.gui.base.ProboxTableModel;
import prob2b.gui.models.AddEditModelVariables;
import prob2b.images.ProboxImages;
import prob2b.limitstates.LimitStateDef;
import prob2b.limitstates.LimitStateFunction;
import prob2b.logging.Logger;
import prob2b.model.NameParser;

/**
 * Dialog for adding or editing a limit state function expression.
 */
public class LimitAddEditLimitStateOld extends ProboxDialog implements IFileConstants
{
  /**
   * Receives the messages for failures while recovering or updating the project after the child
   * variable dialog closes.
   */
  private static Logger logger = Logger.getLogger(LimitAddEditLimitStateOld.class.getName());

  /**
   * The text listener added in initialize re-parses the expression on every change to this field.
   */
  private TextField exprField;
  /**
   * Read-only text area whose whole content updateResult replaces on each parse.
   */
  private TextArea errorTextArea;

  /**
   * Lists the parser's function names in alphabetical order; choosing one inserts "name()" into
   * the expression.
   */
  private JComboBox funComboChoice;

  /**
   * Caret offset read just before a splice in addSelectedParam or addSelectedFun; it is only
   * meaningful inside those calls.
   */
  private int caretPosition = 0;

  //data objects
  private CommandParser cp;

  /**
   * Working copy of the expression text, filled from an existing function in initialize, rebuilt
   * by the splice methods and read in addEditLimitstate.
   */
  private String expression;

  private Border paneEdge;
  private Border paneNone;
  private Color backgroundcolor;

  private JPanel northPanel;
  private JPanel centerPanel;

  private ProboxTableModel paramTableModel;
  private ProboxJTable tableInput;
  private Dimension tabledim;

  private ProboxButton toolButEditInput;
  private ProboxButton toolButInsertInput;
  private ProboxButton toolButAddInput;
  private ProboxButton toolButDelInput;

  private ProboxButton buttonOK;
  private ProboxButton buttonCancel;
  private ProboxButton buttonHelp;

  /**
   * Names the parser found but had no value for; updateResult refreshes them and they are handed
   * to AddEditModelVariables.
   */
  private Vector unknownvariables;

  //boolean signalling weather the dialog was exited with OK=true
  //or with Cancel=false
  private boolean okPressed;

  /**
   * Index into the project's limit state function list; a value outside 0..size-1 makes
   * addEditLimitstate append instead of replace.
   */
  private int rownumber = 0;

  /**
   * Static, so it is shared by every instance of this dialog; when null, row selection never
   * enables Insert, Edit or Delete, and addSelectedParam does nothing.
   */
  private static Hashtable lsfzptable;

  /**
   * Maps a variable key to its double[] of default values; scalar variables use only element 0.
   */
  private static Hashtable lsfdeflttable;

  /**
   * Maps a variable key to a dimension string; only "VECTOR" registers a Vector, and any other
   * value registers a scalar.
   */
  private static Hashtable lsfdimtable;

  /**
   * Row-ordered variable names: table row i is inserted as sortedkeys[i], and a null array means
   * no variables are registered before a parse.
   */
  private String[] sortedkeys;

  /**
   * The three model parameter tables below are refreshed together by updateParamHashTables from
   * the project's model table.
   */
  private Hashtable modelout;
  private Hashtable modelinout;
  private Hashtable modelin;

  private Project project;

  /**
   * Owner frame for the child variable dialog and the delete confirmation.
   */
  private Frame parent;

  /**
   * Only stores its arguments; no component exists until initialize() runs.
   */
  public LimitAddEditLimitStateOld(Frame newParent, Project project, int rowindex)
  {
    // build the parent dialog
    super(newParent, "Edit limit State Function", true);
    this.parent = newParent;
    this.rownumber = rowindex;
    this.project = project;
  }

  //is called from exprFieldTextValueChanged
  private void updateResult()
  {
    //initialize the values according to the default
    double result = 0f;

    // An empty errorInfo means success. The vector message comes first and any parser message is
    // appended after it, so both appear together when both apply.
    String errorInfo = "";

    // OK is disabled before any check so that every error path leaves it disabled; the null check
    // is needed because createCenterCenterPanel triggers a parse before initialize creates
    // buttonOK.
    if (buttonOK != null)
      buttonOK.setEnabled(false);

    // The parser's result is an Object; a Vector here means the expression evaluated to more than
    // one value.
    Object resultAsObject = cp.getValueAsObject();

    // Kept so the Add and Edit buttons can pass the current unresolved names to the variable
    // dialog.
    unknownvariables = cp.getUnknownVariables();

    if (resultAsObject instanceof Vector)
    {
      errorInfo = "expression results in vector instead of scalar";
    }

    if (cp.getErrorInfo() != null)
    {
      errorInfo = errorInfo + cp.getErrorInfo();
    }

    // Any text in errorInfo keeps OK disabled.
    if ((errorInfo != ""))
    {
      if (buttonOK != null)
        buttonOK.setEnabled(false);

    }
    else
    {
      if (buttonOK != null)
        buttonOK.setEnabled(true);

      errorInfo = "OK";
      // Evaluates the expression using the default values registered in exprFieldTextValueChanged.
      result = cp.getValue();

      errorInfo += "\n\nEvaluation of expression with default values results in :";
      errorInfo += "\n\n" + result;
    }

    // Replaces the previous diagnostics entirely instead of adding to them.
    errorTextArea.setText(errorInfo);

  }

  /**
   * Copies the keys of the parser's function table into an array and sorts it alphabetically, so
   * keys "sin", "abs", "exp" appear as "abs", "exp", "sin". The method returns null when the table
   * is empty.
   */
  private JComboBox createFunComboChoice()
  {
    JComboBox newChoice = null;

    Hashtable funtable = cp.getFunctionTable();
    // Every key is added to Vprompt, so when size() is positive the inner len > 0 test also holds.
    if (funtable.size() > 0)
    {
      Vector Vprompt = new Vector(1, 1);
      Enumeration e = funtable.keys();
      while (e.hasMoreElements())
      {
        Object key = e.nextElement();
        Vprompt.add(key);
      }
      int len = Vprompt.size();
      if (len > 0)
      {
        String[] prompt = new String[len];
        // String.valueOf turns each key into text so Arrays.sort orders the names as strings.
        for (int i = 0; i < len; i++)
          prompt[i] = String.valueOf(Vprompt.elementAt(i));
        Arrays.sort(prompt);
        newChoice = new JComboBox(prompt);
        return newChoice;
      }
      else
      {
        return newChoice;
      }
    }

    return newChoice;
  }

  /**
   * Builds the whole dialog. The parser must be created first because createFunComboChoice and
   * createCenterCenterPanel both use it. buttonOK is created after the center panel. Listeners are
   * attached only after the existing expression is loaded, which is why the first parse is
   * triggered by hand.
   */
  public void initialize()
  {

    this.backgroundcolor = Prob2B.getGreyBackgroundColor();
    paneEdge = BorderFactory.createRaisedBevelBorder();
    paneNone = BorderFactory.createEmptyBorder();

    // A new parser for each dialog; it must exist before the combo is built and before the first
    // parse.
    this.cp = new CommandParser();

    // Sets the Look and Feel
    try
    {
      // If the look and feel class can't be set, the stack trace is printed and the dialog keeps
      // the current look and feel.
      UIManager
          .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Loads the model parameter tables before any panel is laid out.
    updateParamHashTables();

    // --- Generate the top pane bar consisting of the
    // Label "Expression" and a test-field for the expression
    GridBagLayout gridbag = new GridBagLayout();
    // This one constraints object is reused for the north and west panels and for the diagnostics
    // panel, so values set for one panel carry over unless they are reset explicitly.
    GridBagConstraints constraints = new GridBagConstraints();

    JPanel northSPanel = new JPanel(gridbag);
    northSPanel.setBackground(backgroundcolor);
    northSPanel.setBorder(paneNone);

    //-- Label "Expression:"

    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridx = 0;
    constraints.gridy = 0;
    // Blank labels act as spacers in the grid.
    northSPanel.add(new Label("    "), constraints);

    constraints.gridx = 0;
    constraints.gridy = 1;
    northSPanel.add(new Label("Expression"), constraints);

    //-- text-field
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // The field is 45 columns wide and stretches horizontally because of the HORIZONTAL fill
    // below.
    exprField = new TextField(45);
    northSPanel.add(exprField, constraints);

    //reset constraint
    constraints.fill = GridBagConstraints.NONE;

    northPanel = new JPanel(new BorderLayout());
    northPanel.setBackground(backgroundcolor);
    northPanel.setBorder(paneNone);

    // The expression row sits at the bottom of the north area, just above the center panel.
    northPanel.add(northSPanel, BorderLayout.SOUTH);

    // ***************************************************************************
    // *******************     West Panel  **********************************
    // ***************************************************************************

    JPanel centerWNPanel = new JPanel(new GridBagLayout());
    centerWNPanel.setBackground(backgroundcolor);
    centerWNPanel.setBorder(paneNone);

    //-- first column: Label "Functions:",  for choosing between the boolean and
    // arithmetic functions
    constraints.anchor = GridBagConstraints.NORTH;
    // Weights of 1 let the west grid cells share the extra space.
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.gridx = 0;
    constraints.gridy = 0;
    centerWNPanel.add(new Label("           "), constraints);
    constraints.gridx++;
    centerWNPanel.add(new Label("           "), constraints);

    constraints.gridx = 0;
    constraints.gridy++;
    centerWNPanel.add(new Label("Functions: "), constraints);

    constraints.gridx++;
    centerWNPanel.add(new Label("           "), constraints);

    constraints.gridx = 0;
    constraints.gridy++;
    // Built from the parser's function table, which is why cp must already exist here.
    funComboChoice = createFunComboChoice();
    centerWNPanel.add(funComboChoice, constraints);
    constraints.gridx++;
    // REMAINDER ends the grid row after this spacer.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    centerWNPanel.add(new Label("           "), constraints);

    constraints.gridy++;
    constraints.gridheight = GridBagConstraints.REMAINDER;
    // REMAINDER in height makes this spacer fill the rest of the column.
    centerWNPanel.add(new Label("           "), constraints);

    // contains the choice for the function to add
    JPanel centerWPanel = new JPanel(new BorderLayout());
    centerWPanel.setBackground(backgroundcolor);
    centerWPanel.setBorder(paneNone);

    centerWPanel.add(centerWNPanel, BorderLayout.NORTH);

    // ***************************************************************************
    // *******************     Center Panel  **********************************
    // ***************************************************************************

    JPanel centerSPanel = new JPanel(gridbag);
    // This panel uses the same GridBagLayout instance as the north panel.
    centerSPanel.setBackground(backgroundcolor);
    centerSPanel.setBorder(paneNone);

    // Resets the REMAINDER width and height left over from the west panel; otherwise the
    // diagnostics cells would span the whole grid.
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.gridx = 0;
    constraints.gridy = 0;
    final Label diagnosticsLabel = new Label("Diagnostics: ");
    centerSPanel.add(diagnosticsLabel, constraints);

    constraints.gridy++;
    errorTextArea = new TextArea("");
    // Diagnostics are for display only; the user edits the expression in exprField.
    errorTextArea.setEditable(false);
    errorTextArea.setBackground(backgroundcolor);

    centerSPanel.add(errorTextArea, constraints);

    // contains the parameter table and its buttons
    JPanel centerCPanel = createCenterCenterPanel();

    // The function chooser goes west, the parameter table center and the diagnostics south.
    centerPanel = new JPanel(new BorderLayout());
    centerPanel.setBackground(backgroundcolor);
    centerPanel.setBorder(paneNone);

    centerPanel.add(centerWPanel, BorderLayout.WEST);
    centerPanel.add(centerCPanel, BorderLayout.CENTER);
    centerPanel.add(centerSPanel, BorderLayout.SOUTH);

    buttonOK = new ProboxButton("OK");
    // OK starts disabled; the first successful parse in updateResult enables it.
    buttonOK.setEnabled(false);
    buttonCancel = new ProboxButton("Cancel");

    buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
    buttonHelp.setToolTipText("Show Help");

    JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel,
        buttonHelp, null);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(northPanel, BorderLayout.NORTH);
    getContentPane().add(centerPanel, BorderLayout.CENTER);

    getContentPane().add(southPanel, BorderLayout.SOUTH);
    // Loads the function being edited only when rownumber is a valid index; otherwise the field
    // stays empty for a new function.
    if ((project.getLimitStateDef() != null))
    {
      Vector lfunctions = project.getLimitStateDef().getLfunctions();
      if (lfunctions != null)
      {
        int len = lfunctions.size();
        if ((rownumber >= 0) && (rownumber < len))
        {
          LimitStateFunction lsf = (LimitStateFunction) lfunctions
              .elementAt(rownumber);
          expression = lsf.getCommand();
          exprField.requestFocus();
          exprField.setText(expression);
          // Called directly because the text listener is not registered yet, so setText above does
          // not trigger a parse through it.
          exprFieldTextValueChanged();
        }
      }
    }
    // pack() runs after the text is set, so the dialog is sized with its content in place.
    pack();

    // -------- Add Listeners -----------------------------
    exprField.addTextListener(new TextListener()
    {
      // Every edit clears and rebuilds the parser's parameters and re-parses the text.
      public void textValueChanged(TextEvent evt)
      {
        exprFieldTextValueChanged();
      }
    });

    funComboChoice.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // After repainting the combo, the selected function is spliced into the expression.
        funComboChoice.revalidate();
        funComboChoice.repaint();
        addSelectedFun();
      }
    });

    buttonOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Writes the function into the project before okPressed is set and the modal dialog is
        // disposed, which lets showDialog return.
        if ((exprField.getText() != null))
        {
          addEditLimitstate();
        }
        okPressed = true;
        dispose();
      }
    });

    buttonCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // okPressed false makes showDialog throw CancelPressedException once the modal dialog
        // closes.
        okPressed = false;
        dispose();
      }
    });
    
    // The help button has an empty listener, so clicking it does nothing.
    buttonHelp.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {}
    });
  }

  /**
   * Builds the seven-column variable table and its buttons. updateTables and a parse run here
   * before buttonOK exists, which is why updateResult checks for null.
   */
  public JPanel createCenterCenterPanel()
  {
    //containing the tables and the text-field
    JPanel ccPanel = new JPanel(new BorderLayout());
    ccPanel.setBackground(backgroundcolor);
    ccPanel.setBorder(paneNone);

    String[] header = new String[7];
    header[0] = "Index";
    header[1] = "Name";
    header[2] = "Model";
    header[3] = "Parameter";
    header[4] = "Treatment";
    header[5] = "Description";
    header[6] = "Units";

    // Column 1 holds the name, 2 the model and 3 the parameter; the Edit and Delete listeners read
    // these columns by index.
    paramTableModel = new ProboxTableModel(header);
    tableInput = new ProboxJTable(paramTableModel);
    updateTables();
    exprFieldTextValueChanged();
    // A horizontal scroll bar is always shown, so wide tables scroll instead of squeezing their
    // columns.
    ProboxScrollPane scrollPane = new ProboxScrollPane(tableInput,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    // The Table Buttons,  insert, edit, add, delete
    toolButInsertInput = new ProboxButton("Insert");
    toolButInsertInput.setToolTipText("Insert a model input parameter into the expression");
    // Insert, Edit and Delete stay disabled until the selection listener below enables them.
    toolButInsertInput.setEnabled(false);
    toolButInsertInput.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        addSelectedParam();

      }
    });
    toolButAddInput = new ProboxButton("Add");
    toolButAddInput.setToolTipText("Add a model input parameter to the set");
    toolButAddInput.setEnabled(true);
    toolButAddInput.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // One-element array passed to the project's recover and update calls; its content isn't
        // read in this dialog.
        int[] iwarning = new int[1];
        // In extended mode the Add button does nothing.
        if (!project.isExtendedMode())
        {

          // A null name opens the variable dialog for a new variable; Edit passes the selected
          // name instead.
          AddEditModelVariables adddialog = new AddEditModelVariables(parent,
              project, null);

          // Saves the project's state so recoverAfterCancel can restore it if the child dialog is
          // cancelled or fails.
          project.saveBeforeEdit();

          try
          {
            adddialog.setUnknownVariables(unknownvariables);
            adddialog.initialize();
            adddialog.showDialog();

          }
          catch (CancelPressedException e)
          {
            // On cancel the project is restored and the method returns early, so no update or
            // table refresh happens.
            try
            {
              project.recoverAfterCancel(iwarning);
            }
            catch (RecoverAfterCancelException em)
            {
              String errmsg = "An error occured while recovering the project"
                  + IFileConstants.NEWLINE_TOKEN + em.getMessage();
              logger.error(errmsg);
            }
            return;
          }
          catch (Exception ex)
          {
            // Any other exception also restores the project, but execution then continues to
            // updateAfterEdit and the refresh below.
            try
            {
              project.recoverAfterCancel(iwarning);
            }
            catch (RecoverAfterCancelException em)
            {
              String errmsg = "An error occured while recovering the project"
                  + IFileConstants.NEWLINE_TOKEN + em.getMessage();
              logger.error(errmsg);
            }
            ex.printStackTrace();
          }

          try
          {
            // Commits the edit and publishes the updated project through Prob2B.setProject.
            project.updateAfterEdit(iwarning);
            Prob2B.setProject(project);
          }
          catch (UpdateAfterEditException em)
          {
            String errmsg = "An error occured while updating the project"
                + IFileConstants.NEWLINE_TOKEN + em.getMessage();
            logger.error(errmsg);
          }

          // Clears the selection first, so the buttons become disabled before the table content
          // changes.
          tableInput.getSelectionModel().clearSelection();
          updateParamHashTables();
          // Passes the model key chosen in the child dialog, then refreshes the table and
          // re-parses the expression so the diagnostics reflect the changed variables.
          updateLimitStateParam(adddialog.getModelKey());
          updateTables();
          exprFieldTextValueChanged();
        }
      }
    });

    toolButDelInput = new ProboxButton("Delete");
    toolButDelInput.setToolTipText("Delete a model input parameter from the set");
    toolButDelInput.setEnabled(false);
    toolButDelInput.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Reads the Name column (index 1) of the selected row.
        String nameOrg = String.valueOf(paramTableModel.getValueAt(tableInput
            .getSelectedRow(), 1));
        if ((nameOrg != null) && (nameOrg != ""))
        {
          // YES_NO_OPTION means only an explicit Yes goes on to the delete.
          int option = JOptionPane
              .showConfirmDialog(
                  parent,
                  " Do you want to delete the selected item \n"
                      + "and all associated limit states?", "Confirmation",
                  JOptionPane.YES_NO_OPTION);

          if (option == JOptionPane.YES_OPTION)
          {
            // After the delete, the selection is cleared and the table and parse are refreshed.
            deleteTableParamRow(nameOrg);
            tableInput.getSelectionModel().clearSelection();
            updateTables();
            exprFieldTextValueChanged();
          }

        }
      }
    });

    toolButEditInput = new ProboxButton("Edit");
    toolButEditInput.setToolTipText("Edit a model input parameter in the set");
    toolButEditInput.setEnabled(false);
    toolButEditInput.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent event)
      {
        int[] iwarning = new int[1];
        // Same Name column lookup as Delete; the row must be selected for getSelectedRow to point
        // at it.
        String nameOrg = String.valueOf(paramTableModel.getValueAt(tableInput
            .getSelectedRow(), 1));
        if ((nameOrg != null) && (nameOrg != ""))
        {
          // A row counts as a variable only if its Model column reads "Variable" and its Name
          // equals its Parameter column. For example, Name "x", Model "Variable", Parameter "x"
          // qualifies, but Parameter "y" does not.
          boolean isVariable = String.valueOf(
              paramTableModel.getValueAt(tableInput.getSelectedRow(), 2))
              .equals("Variable");
          isVariable = isVariable
              && (String.valueOf(paramTableModel.getValueAt(tableInput
                  .getSelectedRow(), 1)).equals(String.valueOf(paramTableModel
                  .getValueAt(tableInput.getSelectedRow(), 3))));

          // Editing needs both normal mode and a variable row; any other row is ignored.
          if (!project.isExtendedMode() && isVariable)
          {

            AddEditModelVariables adddialog = new AddEditModelVariables(parent,
                project, nameOrg);

            // Saves the state for rollback, the same as in the Add listener.
            project.saveBeforeEdit();

            try
            {
              adddialog.setUnknownVariables(unknownvariables);
              adddialog.initialize();
              adddialog.showDialog();

            }
            catch (CancelPressedException e)
            {
              try
              {
                project.recoverAfterCancel(iwarning);
              }
              catch (RecoverAfterCancelException em)
              {
                String errmsg = "An error occured while recovering the project"
                    + IFileConstants.NEWLINE_TOKEN + em.getMessage();
                logger.error(errmsg);
              }
              // Cancelled edits are rolled back and skip the refresh.
              return;
            }
            catch (Exception ex)
            {
              try
              {
                project.recoverAfterCancel(iwarning);
              }
              catch (RecoverAfterCancelException em)
              {
                String errmsg = "An error occured while recovering the project"
                    + IFileConstants.NEWLINE_TOKEN + em.getMessage();
                logger.error(errmsg);
              }
              logger.error(ex.getMessage());
              ex.printStackTrace();
            }

            try
            {
              // Commits the edited variable, as in the Add listener.
              project.updateAfterEdit(iwarning);
              Prob2B.setProject(project);
            }
            catch (UpdateAfterEditException em)
            {
              String errmsg = "An error occured while updating the project"
                  + IFileConstants.NEWLINE_TOKEN + em.getMessage();
              logger.error(errmsg);
            }

            tableInput.getSelectionModel().clearSelection();
            updateParamHashTables();
            updateLimitStateParam(adddialog.getModelKey());
            updateTables();
            exprFieldTextValueChanged();
          }
        }
      }
    });

    //a double click on a row edits it
    tableInput.addMouseListener(new MouseAdapter()
    {
      // A double click triggers the Edit button's click handling.
      public void mouseReleased(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          toolButEditInput.doClick();
        }
      }

    });

    //----------------------------------------------------------------------------------------------------------------
    // Add all  components to the center center panel
    //------------------------------------------------------------------------------------------------------------------
    GridBagConstraints constraints = new GridBagConstraints();
    // A new constraints object, so nothing carries over from initialize's layout.
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.weightx = 1;
    constraints.weighty = 1;
    JPanel dummyPanel = new JPanel(new GridBagLayout());
    dummyPanel.setBackground(backgroundcolor);
    dummyPanel.setBorder(paneNone);
    constraints.gridx = 0;
    constraints.gridy = 0;
    dummyPanel.add(new JLabel("    "), constraints);
    constraints.gridy++;
    dummyPanel.add(
        new JLabel("                             Input Variables :"),
        constraints);

    // Insert sits left of the table, and Add, Edit and Delete sit to its right.
    JPanel leftButtons = new ProboxInsertButtonPanel(toolButInsertInput);
    JPanel rightButtons = new ProboxRightButtonPanel(toolButAddInput,
        toolButEditInput, toolButDelInput);

    ccPanel.add(dummyPanel, BorderLayout.NORTH);
    ccPanel.add(scrollPane, BorderLayout.CENTER);
    ccPanel.add(rightButtons, BorderLayout.EAST);
    ccPanel.add(leftButtons, BorderLayout.WEST);

    // ------------------------------ Add Listeners -------------------------------------------------------------------
    tableInput.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel rowSM = tableInput.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectionEmpty())
        {
          toolButEditInput.setEnabled(false);
          toolButDelInput.setEnabled(false);
          toolButInsertInput.setEnabled(false);
        }
        else
        {
          // With single selection, the minimum index is the selected row.
          int selectedRow = lsm.getMinSelectionIndex();
          // The buttons are enabled only when lsfzptable exists and the row index is below its
          // size; otherwise they keep their current state.
          if (lsfzptable != null)
          {
            if (selectedRow < lsfzptable.size())
            {
              toolButEditInput.setEnabled(true);
              toolButDelInput.setEnabled(true);
              toolButInsertInput.setEnabled(true);
            }
          }
        }
      }

    });

    return ccPanel;
  }

  //****************************************************************************
  // helper functions to setup the gui
  //****************************************************************************

  // ----------------------- updating parts of the GUI ---------------------------------------------- 
  /**
   * Resets the parameter table if no limit state definition exists and
   * repacks it
   */
  public void updateTables()
  {
    int i;

    String value;
    // Only when the project has no limit state definition is the table replaced by one blank row
    // and sortedkeys set to null; in every case the table is then repacked and repainted.
    int columnCount = paramTableModel.getColumnCount();

    if (project.getLimitStateDef() == null)
    {
      sortedkeys = null;
      // One row with an empty string in each column keeps the table's shape without any variables.
      paramTableModel.data = new Object[1][columnCount];
      for (i = 0; i < columnCount; i++)
      {
        value = "";
        paramTableModel.setValueAt(value, 0, i);
      }
    }

    // The size returned by packTable is applied to the table before the revalidate and repaint
    // calls.
    tabledim = tableInput.packTable(2);
    tableInput.setSize(tabledim);
    tableInput.revalidate();
    tableInput.repaint();

  }

  /**
   * Shows the modal dialog; throws CancelPressedException if it was
   * cancelled.
   */
  public void showDialog() throws CancelPressedException
  {
    // Assumes OK; only the Cancel button and windowClosing set this flag to false while the modal
    // dialog blocks.
    okPressed = true;

    exprField.requestFocus();
    // setVisible(true) on this modal dialog blocks until dispose() is called by a button or by
    // windowClosing.
    setVisible(true);

    if (okPressed)
    {
      ;
    }
    else
    {
      // Signals the cancel to the caller instead of returning normally.
      throw new CancelPressedException();
    }
    dispose();
  }

  /* Add an element of the table as parameter to the expression
   */

  private void addSelectedParam()
  {
    // Inserts the selected row's name at the caret, or replaces the selected text, and puts the
    // caret after the name. For example, "a+b" with the caret at 2 and "z1" inserted becomes
    // "a+z1b" with the caret at 2 + 2 = 4.
    int selectionStart = 0, selectionEnd = 0;
    String prefix = null, suffix = null;
    String selectedText = null;
    int position = 0;
    if (lsfzptable != null)
    {
      if (tableInput.getSelectedRow() < lsfzptable.size())
      {
        caretPosition = exprField.getCaretPosition();
        expression = exprField.getText();
        // Table rows are assumed to line up with sortedkeys, so the row index picks the name.
        selectedText = sortedkeys[tableInput.getSelectedRow()];
        position = selectedText.length();
        if (expression != null)
        {
          selectionStart = exprField.getSelectionStart();
          selectionEnd = exprField.getSelectionEnd();
          if (selectionEnd > selectionStart)
          {
            prefix = expression.substring(0, selectionStart);
            suffix = expression.substring(selectionEnd);
            expression = prefix + selectedText + suffix;
            // With a selection the caret ends just after the inserted name: "x+y*2" with "y"
            // selected and "z1" inserted gives "x+z1*2" and position 2 + 2 = 4.
            position += prefix.length();
          }
          else
          {
            prefix = expression.substring(0, caretPosition);
            suffix = expression.substring(caretPosition);
            expression = prefix + selectedText + suffix;
            position += prefix.length();
          }
        }
        else
        {
          // With no text in the field, the name becomes the whole expression.
          expression = selectedText;
        }
        exprField.requestFocus();
        exprField.setText(expression);
        // setText fires the text listener, so the new expression is parsed again.
        exprField.setCaretPosition(position);
      }
    }
  }

  public void deleteTableParamRow(String nameOrg)
  {}

  /**
   * Inserts the chosen function as "name()" and puts the caret between the parentheses. For
   * example, "x+" with the caret at 2 and "sin" becomes "x+sin()"; the position is (5 - 1) + 2 =
   * 6, just after "(".
   */
  private void addSelectedFun()
  {
    int selectionStart = 0, selectionEnd = 0;
    String prefix = null, suffix = null;
    String selectedText = null;
    int position = 0;

    caretPosition = exprField.getCaretPosition();
    expression = exprField.getText();
    // The combo holds the strings built in createFunComboChoice, so the cast holds.
    selectedText = (String) funComboChoice.getSelectedItem() + "()";
    position = selectedText.length() - 1;
    if (expression != null)
    {
      selectionStart = exprField.getSelectionStart();
      selectionEnd = exprField.getSelectionEnd();
      if (selectionEnd > selectionStart)
      {
        prefix = expression.substring(0, selectionStart);
        suffix = expression.substring(selectionEnd);
        expression = prefix + selectedText + suffix;
        position += prefix.length();
      }
      else
      {
        prefix = expression.substring(0, caretPosition);
        suffix = expression.substring(caretPosition);
        expression = prefix + selectedText + suffix;
        position += prefix.length();
      }
    }
    else
    {
      expression = selectedText;
    }
    exprField.requestFocus();
    exprField.setText(expression);
    exprField.setCaretPosition(position);

  }

  /*  Registers the known variables with their default values and
   * re-parses the expression
   */
  private void exprFieldTextValueChanged()
  {

    // Clears the parser's parameters, adds the standard constants, registers each entry of
    // sortedkeys with its defaults, then parses the current text and updates the diagnostics. The
    // order matters: names registered after the parse would be reported as unknown.
    double[] defaultValues = null;
    Vector values = null;

    //Clears the hashtables for parameters and functions
    this.cp.initParamTable();

    //add the standard constants
    cp.addStandardConstants();

    //register all variables
    if ((sortedkeys != null) && (sortedkeys.length > 0))
    {
      // For each key, a "VECTOR" dimension registers all defaults as a Vector of Doubles, so {1.0,
      // 2.0} becomes [1.0, 2.0]; any other dimension registers only defaults[0], here 1.0.
      for (int i = 0; i < sortedkeys.length; i++)
      {
        String key = sortedkeys[i];
        // Each key in sortedkeys is expected to have entries in both lsfdimtable and
        // lsfdeflttable.
        String dim = (String) lsfdimtable.get(key);
        defaultValues = (double[]) lsfdeflttable.get(key);

        if (dim.equals("VECTOR"))
        {
          //vector
          values = new Vector(defaultValues.length);
          // setSize is needed before setElementAt, because setElementAt only accepts indexes below
          // the current size.
          values.setSize(defaultValues.length);
          for (int j = 0; j < defaultValues.length; j++)
          {
            values.setElementAt(new Double(defaultValues[j]), j);
          }

          cp.addVariable(key, values);

        }
        else
        {
          //scalar
          cp.addVariable(key, defaultValues[0]);
        }

      }
    }

    // Parses with the names registered above; names not found are collected for updateResult.
    this.cp.parseExpression(this.exprField.getText());

    // Refreshes the diagnostics and the OK button state from this parse.
    updateResult();
  }

  /**
   * Replaces the limit state function at rownumber, or appends a new one
   * if rownumber is out of range.
   */

  public void addEditLimitstate()
  {
    // Creates an empty definition when the project has none, so getLimitStateDef below is never
    // null.
    if ((project.getLimitStateDef() == null))
    {
      this.project.setLimitStateDef(new LimitStateDef());
    }

    this.expression = this.exprField.getText();

    // The same array of parameter names extracted from the expression is stored as both the keys
    // and the names of the new function.
    String[] paramnames = NameParser.getParamNames(this.expression, this.lsfzptable);

    LimitStateFunction lsf = new LimitStateFunction();
    lsf.setCommand(this.expression);
    lsf.setZpkeys(paramnames);
    lsf.setZpnames(paramnames);

    Vector lfunctions = this.project.getLimitStateDef().getLfunctions();
    // An existing list gets the new function placed at rownumber or appended; a null list is
    // replaced by a new one-element Vector.
    if (lfunctions != null)
    {
      //the actual LSF should be edited
      if ((rownumber >= 0) && (rownumber < lfunctions.size()))
      {
        lfunctions.setElementAt(lsf, rownumber);
      }
      else
      {
        lfunctions.addElement(lsf);
      }
    }
    else
    {
      lfunctions = new Vector(1, 1);
      lfunctions.addElement(lsf);
    }

    // Needed when a new Vector was created above, since otherwise the definition would not refer
    // to it.
    this.project.getLimitStateDef().setLfunctions(lfunctions);

  }

  /**
   * Closing the window with "X" counts as cancel
   */
  public void windowClosing(WindowEvent e)
  {
    // Treated like Cancel: showDialog throws CancelPressedException once this dispose() ends the
    // modal loop.
    okPressed = false;
    dispose();
  }

  /**
   * Returns the text after the last dot of the runtime class name, so "prob2b.Project" gives
   * "Project"; a name without a dot gives lastIndexOf -1, a start of 0 and the whole name.
   */
  protected String getClassName(Object o)
  {
    String classString = o.getClass().getName();
    int dotIndex = classString.lastIndexOf(".");
    return classString.substring(dotIndex + 1);
  } //getClassName()

  /**
   * get the keys of the table sorted
   * 
   * @param h
   *          Hashtable
   * @return String[]
   */
  public String[] getSortedKeys(Hashtable h)
  {
    // Every key must be a String because of the cast below. A null table gives null, and an empty
    // table gives an empty array.
    if (h != null)
    {
      String[] sortedkeys = new String[h.size()];
      String key;

      // Starting at -1 and incrementing before each store fills slots 0 to size-1.
      int i = -1;
      Enumeration e = h.keys();
      while (e.hasMoreElements())
      {
        key = (String) e.nextElement();
        i++;
        sortedkeys[i] = key;
      }
      Arrays.sort(sortedkeys);

      return sortedkeys;
    }
    return null;
  }

  public void updateLimitStateParam(String modelkey)
  {}

  public void updateParamHashTables()
  {
    // The output, input and input-plus-output tables are all taken from the project's current
    // model table, so calling this after a variable edit picks up the changes.
    modelout = this.project.getLocalModelOutputParamTable(project.getModeltable());

    modelin = this.project.getLocalModelInputParamTable(project.getModeltable());

    modelinout = this.project
        .getLocalModelInputAndOutputParamTable(project.getModeltable());
  }

}
