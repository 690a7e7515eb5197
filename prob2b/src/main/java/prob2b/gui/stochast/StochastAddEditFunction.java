/*
 * Provides a modal dialog for defining or editing a stochast function as a named expression over
 * model parameters, with units and a description. initialize() first registers model input, output
 * and input/output parameters under expression names in the project's stochast parameter table
 * (createDefaultStp), then builds the form. Each edit of the expression or the name re-runs
 * exprFieldTextValueChanged, which reloads the CommandParser with constants and parameter default
 * values, parses, and lets checkAllValid show diagnostics and enable OK. OK stores the function
 * through addEditFunction; showDialog, called after initialize, blocks until close and throws
 * CancelPressedException unless OK succeeded.
 */
package prob2b.gui.stochast;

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
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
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
import prob2b.commandparser.CommandParser;
import prob2b.exception.AddStFunctionException;
import prob2b.exception.CancelPressedException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.StochastFunctionException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxInsertButtonPanel;
import prob2b.gui.base.ProboxJTable;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxScrollPane;
import prob2b.gui.base.ProboxTableModel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.model.NameParser;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.functions.StochastFunction;
import prob2b.stochastic.functions.StochastParam;

/**
 * Modal dialog that edits the function at stochast-function row rownumber, or adds a new one when
 * rownumber is out of range (-1 for new).
 */
public class StochastAddEditFunction extends ProboxGridBagDialog implements IFileConstants {

	// LOGGER
	private static Logger logger						= Logger.getLogger(StochastAddEditFunction.class.getName());

	// Gui
	private TextField									exprField;
	/**
	 * Read-only; checkAllValid overwrites it with either the error lines or "OK" plus the
	 * default-value result.
	 */
	private TextArea									errorTextArea;						// diagnostics
	/**
	 * Null when the parser has no functions, see createFunComboChoice.
	 */
	private JComboBox									funComboChoice;

	// expression
	private int											caretPosition							= 0;
	/**
	 * Created in initialize; exprFieldTextValueChanged resets and refills its parameter table
	 * before every parse, so it holds no state between edits.
	 */
	private CommandParser								cp;									// command parser
	/**
	 * Scratch copy of the expression text, rebuilt by the insert helpers before being written back
	 * to exprField.
	 */
	private String										expression;							// expression;
	// parameter input
	private ProboxTableModel							paramInputTableModel;
	/**
	 * Rows follow the enumeration order of stfzptable, and column 0 holds the expression name that
	 * addSelectedParam inserts.
	 */
	private ProboxJTable								tableInput;
	private Dimension									tabledim;
	private ProboxButton								toolButInsertInput;

	// border
	private Border										paneEdge;
	private Border										paneNone;

	// special color
	private Color										backgroundcolor;

	// function name
	private JTextField									nameField;							// name of function

	// description of function
	private JTextField									descrField;							// description of function

	// units
	private JTextField									unitsField;							// units
	
	/**
	 * These four vectors are created empty in the constructor and not read in the code shown.
	 */
	private Vector	                                	inputNames;							// names of inputs
	private Vector		                                inputUnits;							// units of inputs
	private Vector		                                inputValues;						// values of inputs
	private Vector		                                inputDescriptions;					// descriptions of inputs
	
	/**
	 * Refreshed from the parser on every validation.
	 */
	private Vector										unknownvariables;					// arrays of unparsed variables
	
	// panels	
	private JPanel										centerPanel;						// the center panel

	// buttons
	private ProboxButton								buttonOK;								// OK button
	private ProboxButton								buttonCancel;							// Cancel button
	private ProboxButton								buttonHelp;							// Help button

	// state
	private boolean										okPressed;							// OK-button pressed
	/**
	 * Not assigned in the code shown; validity is recomputed by isValidName.
	 */
	private boolean										nameValid;							// name must be valid
	/**
	 * Set by addEditFunction; an empty units field becomes "-".
	 */
	private String										units;								// units of function
	/**
	 * Name of the function being edited, or null for a new one; kept so the unchanged name passes
	 * isValidName and so a rename can be passed to Stochast.changeValFunctions.
	 */
	private String                                      nameOrg;     						// original name 
	
	/**
	 * Maps an expression name to the project parameter key; it is the StochastParam table returned
	 * by getStfZpTable.
	 */
	private Hashtable									stfzptable;							// parameter table
	/**
	 * Index into the project's stochast function vector; -1 or any out-of-range value means a new
	 * function.
	 */
	private int											rownumber;							// row number
	private Project	                                    project;
	private Frame										parent;

	// forwards every document change to textValueChanged
	private abstract class DocumentAdapter implements DocumentListener {
		/**
		 * All three DocumentListener callbacks route to one abstract handler, so subclasses react
		 * alike to insert, remove and attribute changes.
		 */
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

	
	// dialog
	public StochastAddEditFunction(Frame newParent,Project project,int row) {
		// Only stores the arguments; the form is built later by initialize(), which must run
		// before showDialog().
		super (newParent, "Define Expression", true);
		parent = newParent;
		this.project = project;
		rownumber = row; // rownumber = -1, means it is a new function
		inputNames = new Vector();
		inputUnits = new Vector();
		inputValues = new Vector();
		inputDescriptions = new Vector();
	}
	
	//check if all is in order

	private void checkAllValid() {


		// The OK button is disabled first and only re-enabled when no error text was collected;
		// buttonOK is null on the first call because createCenterCenterPanel validates before the
		// buttons exist.
		String errorInfo = "";
		if (buttonOK != null) buttonOK.setEnabled(false);

		// check name
		if (!isValidName()) {
			// A name error comes first; a parser error is appended on its own line below it.
			errorInfo = "not a valid Function Name";
		}

		// evaluate the expression
		double result = cp.getValue();
		// getValue is called before getErrorInfo so that the result and error state both come from
		// the expression parsed just before.
		unknownvariables = cp.getUnknownVariables();
		
		if (cp.getErrorInfo() != null) errorInfo += "\n" + cp.getErrorInfo();

		// check value if all states valid
		if (errorInfo != "") {
			if (buttonOK != null) buttonOK.setEnabled(false);
		} else {
			// ok
			errorInfo = "OK ";
			errorInfo = errorInfo + "\n\nEvaluation of expression with default values results in :";
			
            // Example: name "F" and an expression evaluating to 2.5 with default inputs shows "F =
            // 2.5".
            errorInfo +=  "\n\n" + nameField.getText() + " = " + result;

	
			if (buttonOK != null) buttonOK.setEnabled(true);
		}
		
		errorTextArea.setText(errorInfo);
	}
	
	//Function to check whether name is valid

	private boolean isValidName() {
    	
    	// the unchanged original name is always valid
    	if ((nameOrg!=null)&&(nameOrg.equals(nameField.getText()))) return true;
    	else {
    		// A new or renamed function must pass NameParser's function-name check against the
    		// model table and existing function definitions, and must also be a valid parameter
    		// name.
    		boolean namevalid = NameParser.isValidFunctionName(nameField.getText(),project.getModeltable(),  project.getStFunctionDef());
    		namevalid= namevalid && NameParser.isValidParamName(nameField.getText());
    		return namevalid;
    	}    	
	}
	

	// combo box with the sorted names of the parser functions
	private JComboBox createFunComboChoice() {
		// Collects the function-table keys into a sorted String array for the combo box; returns
		// null when the table is empty.
		JComboBox newChoice = null;

		Hashtable funtable = cp.getFunctionTable();
		Object key;
		if (funtable.size() > 0) {

			Vector Vprompt = new Vector(1, 1);
			Enumeration e = funtable.keys();
			while (e.hasMoreElements()) {
				key = e.nextElement();
				Vprompt.add(key);
			}
			int len = Vprompt.size();
			if (len > 0) {
				String[] prompt = new String[len];
				for (int i = 0; i < len; i++) {
					prompt[i] = String.valueOf(Vprompt.elementAt(i));
				}
				// Sorted so the user sees an alphabetical list regardless of Hashtable order.
				Arrays.sort(prompt);
				newChoice = new JComboBox(prompt);
				return newChoice;
			} else {
				return newChoice;
			}
		}
		return newChoice;
	}
	
	// builds the dialog
	public void initialize() {
		
		
		// special color
		backgroundcolor = Prob2B.getGreyBackgroundColor();
		paneEdge = BorderFactory.createRaisedBevelBorder();
		paneNone = BorderFactory.createEmptyBorder();
		
		// fills modelinout, modelin and modelout
		createGlobalCummulHashtables(project);

		// Must run before the parameter table is built, because fillParamTable and
		// exprFieldTextValueChanged read stfzptable, which this method sets.
		createDefaultStp();
		
		
		// command parser
		cp = new CommandParser();
		
		try {
			// Set before any component below is created so they take this look; if the class
			// cannot be loaded the stack trace is printed and the default look stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		// North panel
		ProboxGridBagJPanel northPanel = new ProboxGridBagJPanel();
		// Rows 1 and 2 form aligned label and field columns: name, "=", expression, units and
		// description.
		northPanel.addComponent(new Label("    "), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, GridBagConstraints.NONE);
		northPanel.addComponent(new Label("Function Name "), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, GridBagConstraints.NONE);
		northPanel.addComponent(new Label(" = "), 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, GridBagConstraints.NONE);
		northPanel.addComponent(new Label("Expression"), 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, GridBagConstraints.HORIZONTAL);
		northPanel.addComponent(new Label("Units "), 1, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, GridBagConstraints.NONE);
		northPanel.addComponent(new Label("Description "), 1, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, GridBagConstraints.NONE);
		
		// expression
		exprField = new TextField(45);
		nameField = new JTextField(15);
		
		// units Field
		unitsField = new JTextField(15);
		// "-" is also the value addEditFunction stores when the field is left empty.
		unitsField.setText("-");
				
		// description Field
		descrField =  new JTextField(15);
		descrField.setText("-");

		northPanel.addComponent(nameField, 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, GridBagConstraints.NONE);
		northPanel.addComponent(new Label(" = "), 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, GridBagConstraints.NONE);
		northPanel.addComponent(exprField, 2, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, GridBagConstraints.HORIZONTAL);
		northPanel.addComponent(unitsField, 2, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, GridBagConstraints.NONE);
		northPanel.addComponent(descrField, 2, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, GridBagConstraints.NONE);
		
		// CenerWestNorth panel
		ProboxGridBagJPanel centerWNPanel = new ProboxGridBagJPanel();
		centerWNPanel.addComponent(new Label("           "), 0, 0, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1,
				GridBagConstraints.BOTH);
		centerWNPanel.addComponent(new Label("Functions"), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, GridBagConstraints.BOTH);
		centerWNPanel.addComponent(new Label("           "), 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1,
				GridBagConstraints.BOTH);
		// function combo box
		funComboChoice = createFunComboChoice();
		// The combo box is added and listened to without a null check, so this path relies on the
		// parser offering at least one function.
		centerWNPanel.addComponent(funComboChoice, 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, GridBagConstraints.BOTH);
		centerWNPanel.addComponent(new Label("           "), 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1,
				GridBagConstraints.BOTH);

		
		// CenterWestPanel
		JPanel centerWPanel = new JPanel(new BorderLayout());
		centerWPanel.setBackground(backgroundcolor);
		centerWPanel.setBorder(paneNone);
		centerWPanel.add(centerWNPanel, BorderLayout.NORTH);


		// CenterSouthPanel
		ProboxGridBagJPanel centerSPanel = new ProboxGridBagJPanel();
		centerSPanel.addComponent(new Label("Diagnostics: "), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1,
				GridBagConstraints.BOTH);
		// Created before createCenterCenterPanel, which validates the expression and writes into
		// this area.
		errorTextArea = new TextArea("");
		errorTextArea.setEditable(false);
		errorTextArea.setBackground(backgroundcolor);
		centerSPanel.addComponent(errorTextArea, 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);
		
		// CenterCenterPanel
		JPanel centerCPanel = createCenterCenterPanel();
		
		// CenterPanel
		centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(backgroundcolor);
		centerPanel.setBorder(paneNone);
		centerPanel.add(centerWPanel, BorderLayout.WEST);
		centerPanel.add(centerCPanel, BorderLayout.CENTER);
		centerPanel.add(centerSPanel, BorderLayout.SOUTH);
		
		// South Panel
		buttonOK = new ProboxButton("OK");
		// Stays disabled until checkAllValid finds no errors.
		buttonOK.setEnabled(false);
		buttonCancel = new ProboxButton("Cancel");
		buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");
		JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel, buttonHelp, null);

		addComponent(northPanel, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);
		addComponent(centerPanel, 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);
		addComponent(southPanel, 2, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);
		
		
		// original name
		nameOrg = null;

		
		// edit an existing function
		if (project.getStFunctionDef()!=null) {
			// Loads an existing function only when rownumber is a valid index; otherwise the
			// fields keep their defaults and a new function is created on OK.
			Vector stfunctions = project.getStFunctionDef().getStFunctions();

			if (stfunctions != null) {
				int len = stfunctions.size();
				if (rownumber >= 0 && rownumber < len) {
					StochastFunction stf = (StochastFunction) stfunctions.elementAt(rownumber);
					// set Name
					nameOrg = stf.getFunctionName();
					nameField.setText(nameOrg);
					
					// set description
					descrField.setText(stf.getDescription());
					
					// set Units
					unitsField.setText(stf.getUnits());					
					
					// read expression
					expression = stf.getCommand();
					exprField.requestFocus();
					
					exprField.setText(expression);
					// Listeners are not yet attached, so this explicit call validates the loaded
					// expression and shows its result.
					exprFieldTextValueChanged();
				}
			}
		}
		
		// Listeners are added after pack and after loading, so filling the fields above does not
		// trigger extra validations.
		pack();
		

		// listener


		exprField.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent evt) {
				exprFieldTextValueChanged();
			}
		});
	
		// A name change re-runs the whole validation, since the name check and the displayed
		// result both depend on it.
		nameField.getDocument().addDocumentListener(new DocumentAdapter() {
			public void textValueChanged(Document doc) {
				exprFieldTextValueChanged();
			}
		});
		
		
		// Selecting an entry inserts that function at the caret in the expression.
		funComboChoice.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				funComboChoice.revalidate();
				funComboChoice.repaint();
				addSelectedFun();
			}
		});

		// okPressed is set before addEditFunction because that method resets it to false on
		// failure, which makes showDialog throw CancelPressedException.
		buttonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed = true;
				addEditFunction();
				dispose();
			}
		});
		
		buttonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed = false;
				dispose();
			}
		});

		buttonHelp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent event) {
			}
		});
	}
	
	/**
	 * Builds the input-variable table with its Insert button and runs the first parse of the
	 * expression, so cp must be created before this is called.
	 */
	public JPanel createCenterCenterPanel() {

		JPanel ccPanel =new  JPanel(new BorderLayout());
		ccPanel.setBackground(backgroundcolor);
		ccPanel.setBorder(paneNone);


		// Input Array
		String[] header = new String[5];
		header[0] = "Name";
		header[1] = "Model";
		header[2] = "Parameter";
		header[3] = "Units";
		header[4] = "Description";
		paramInputTableModel = new ProboxTableModel(header);
		// Filled before the JTable is created so it starts with its rows; updateTables fills it
		// again and sizes the table.
		fillParamTable();
		tableInput = new ProboxJTable(paramInputTableModel);
		updateTables();
		
		// parse the expression
		this.exprFieldTextValueChanged();
		
		ProboxScrollPane sc = new ProboxScrollPane(tableInput, ProboxScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, ProboxScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		toolButInsertInput = new ProboxButton("Insert");
		toolButInsertInput.setToolTipText("Insert a model Input Variable into the expression");
		// Enabled only by the selection listener below when a row within stfzptable is selected.
		toolButInsertInput.setEnabled(false);
		toolButInsertInput.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent event) {
				addSelectedParam();
			}
		});

		ProboxGridBagJPanel dummyPanel = new ProboxGridBagJPanel();
		dummyPanel.addComponent(new Label("    "), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1, GridBagConstraints.NONE);
		dummyPanel.addComponent(new Label("InputVariables"), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				1, GridBagConstraints.NONE);

		JPanel leftButtons = new ProboxInsertButtonPanel(toolButInsertInput);

		ccPanel.add(dummyPanel, BorderLayout.NORTH);
		ccPanel.add(sc, BorderLayout.CENTER);
		ccPanel.add(leftButtons, BorderLayout.WEST);

		tableInput.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Ask to be notified of selection changes.
		ListSelectionModel rowSM = tableInput.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty()) {
					toolButInsertInput.setEnabled(false);
				} else {
					int selectedRow = lsm.getMinSelectionIndex();
					// The guard excludes the single blank row shown when stfzptable is empty.
					if (stfzptable != null && selectedRow < stfzptable.size()) {
						toolButInsertInput.setEnabled(true);
					}
				}
			}
		});

		return ccPanel;
	}

	/**
	 * Rebuilds the model data with one row per stfzptable entry, in enumeration order; an empty or
	 * null table gives one row of empty strings.
	 */
	public void fillParamTable() {
		int[] iwarning = new int[1];
		int ncl = paramInputTableModel.getColumnCount();
		
		if (this.stfzptable != null) {
			if (stfzptable.size() > 0) {
				paramInputTableModel.data = new Object[stfzptable.size()][ncl];

				int i = -1;
				Enumeration e = stfzptable.keys();
				while (e.hasMoreElements()) {
					i++;

					String name = (String) e.nextElement();
					// stfzptable maps expression name to parameter key; the project resolves the
					// key to the parameter.
					String key = (String) stfzptable.get(name);
					

					SytenorParameter p = null;
					try {
						p = this.project.getParameterFromProject(key, iwarning);
						// The parameter key is split on PARAMETER_TOKEN into model key and
						// parameter key; a missing token makes nextToken throw
						// NoSuchElementException.
						StringTokenizer stmodel = new StringTokenizer(p.getKey(), PARAMETER_TOKEN);
						String modelk = stmodel.nextToken();
						String paramk = stmodel.nextToken();
						Model mo = this.project.getModeltable().get(modelk);
						// Parameters of a "Variable" model show "Variable" in the Model column
						// instead of the model key.
						if (mo.getModelType().equals("Variable")) modelk = "Variable";
						//display the name as input name in the param. list
						paramInputTableModel.setValueAt(name, i, 0);
						paramInputTableModel.setValueAt(modelk, i, 1);
						paramInputTableModel.setValueAt(paramk, i, 2);
						paramInputTableModel.setValueAt(p.getUnits(), i, 3);
						paramInputTableModel.setValueAt(p.getDescription(), i, 4);
					} catch (ParameterNotFoundException e1) {
						// The row stays unfilled, and the loop goes on with the next entry.
						e1.printStackTrace();
					}
					
				}
				
			} else {
				paramInputTableModel.data = new Object[1][ncl];
				for (int i = 0; i < ncl; i++) {
					paramInputTableModel.setValueAt("", 0, i);
				}
			}
		} else {
			paramInputTableModel.data = new Object[1][ncl];
			for (int i = 0; i < ncl; i++) {
				paramInputTableModel.setValueAt("", 0, i);
			}
		}

	}
	
	/**
	 * Refills the model and resizes the table to its packed size.
	 */
	public void updateTables() {

		fillParamTable();
				
		// packtable
		tabledim = tableInput.packTable(2);
		tableInput.setSize(tabledim);
		tableInput.revalidate();
		tableInput.repaint();
	}
	
	/**
	 * okPressed starts true; the Cancel button, windowClosing and a failed addEditFunction set it
	 * to false. setVisible blocks because the dialog is modal, so the check below runs after the
	 * dialog is disposed.
	 */
	public void showDialog() throws CancelPressedException {
		okPressed = true;

		nameField.requestFocus();
		setVisible(true);
		
		if (!okPressed) throw new CancelPressedException();
		dispose();

	}

	// inserts the name of the selected input variable into the expression
	private void addSelectedParam() {

		// Inserts the Name column of the selected row into the expression, replacing any selected
		// text or else at the caret, then puts the caret after the inserted name.
		if (stfzptable != null && tableInput.getSelectedRow() < stfzptable.size()) {
			caretPosition = exprField.getCaretPosition();

			expression = exprField.getText();

			String st2 = String.valueOf(paramInputTableModel.getValueAt(tableInput.getSelectedRow(), 0));
			
			// change position of caret
			int pos = st2.length();
			
			if (expression != null) {
				// check text selection
				int i1 = exprField.getSelectionStart();
				int i2 = exprField.getSelectionEnd();

				// is text selected ?
				if (i2 > i1) {
					String st1 = expression.substring(0, i1);
					String st3 = expression.substring(i2);
					expression = st1 + st2 + st3;
					// Example: "a+b" with "+" selected (1 to 2) and name "X" gives "aXb" and caret
					// 1 + 1 = 2.
					pos = pos + st1.length();
				} else {
					// else add string
					String st1 = expression.substring(0, caretPosition);
					String st3 = expression.substring(caretPosition);
					expression = st1 + st2 + st3;
					// Example: "a+b" with caret at 2 and name "X" gives "a+Xb" and caret 1 + 2 =
					// 3.
					pos = pos + st1.length();
				}
			} else {
				expression = st2;
			}
			
			exprField.requestFocus();
			exprField.setText(expression);
			//set caret position
			exprField.setCaretPosition(pos);
		}
	}

	
	/**
	 * Inserts the selected function as "name()" like addSelectedParam, but leaves the caret
	 * between the parentheses so arguments can be typed next.
	 */
	private void addSelectedFun() {
				caretPosition = exprField.getCaretPosition();

				expression = exprField.getText();

				String st2 = (String)funComboChoice.getSelectedItem()+"()";
				
				
				// change position of caret
				int pos = st2.length()-1;
				
				if (expression != null) {
					// check text selection
					int i1 = exprField.getSelectionStart();
					int i2 = exprField.getSelectionEnd();

					// is text selected ?
					if (i2 > i1) {
						String st1 = expression.substring(0, i1);
						String st3 = expression.substring(i2);
						expression = st1 + st2 + st3;
						pos = pos + st1.length();
					} else {
						// else add string
						String st1 = expression.substring(0, caretPosition);
						String st3 = expression.substring(caretPosition);
						expression = st1 + st2 + st3;
						pos = pos + st1.length();
					}
				} else {
					expression = st2;
				}
				
				exprField.requestFocus();
				exprField.setText(expression);
				//set caret position
				exprField.setCaretPosition(pos);
		
	}

	/**
	 * Each call clears the parser's variables, adds the standard constants and every stfzptable
	 * entry by its expression name with the first element of the parameter's default value, then
	 * parses and validates.
	 */
	private void exprFieldTextValueChanged() {
	
		int[] iwarning = new int[1];
		cp.initParamTable();
		cp.addStandardConstants();
		
		// add variables
		double[] d;
		if (stfzptable != null && stfzptable.size()>0) {
			Enumeration e = stfzptable.keys();
			while (e.hasMoreElements()) {
				String name = (String) e.nextElement();
				String key = (String) stfzptable.get(name);
				
                SytenorParameter p = null;
				try {
					p = this.project.getParameterFromProject(key, iwarning);
					d = p.getDefaultValue();
					cp.addVariable(name, d[0]);
				} catch (ParameterNotFoundException e1) {
					// The unresolved name is not added, so an expression that uses it is expected
					// to be reported by the parser.
					e1.printStackTrace();
				}
				
			}
		}
		
		cp.parseExpression(exprField.getText());
		checkAllValid();
	}
	
	
	// Stores the new or edited function in the project's function definitions.
	// It is called when OK is pressed.

	public void addEditFunction() {
		
		// Builds the function from the form fields and either replaces the entry at rownumber or
		// adds it to the project's function definitions; on either failure it logs and clears
		// okPressed.
		int[] iwarning = new int[1];

		
    	// current function name
		String newName = nameField.getText();
		String newExpression = exprField.getText();
		
		// Units
		if (unitsField.getText() != null) {
			if (!unitsField.getText().equals("")) {
				units= unitsField.getText();
			}
			else units = "-";	
		}
		else units="-";
		
		
		// Descriptio
		String descr = "-";
		if (descrField.getText()!=null) {
			if( !descrField.getText().equals("")) {
				descr= descrField.getText();
			}
			
		}
		// Derives the list of input names that the expression uses, matched against stfzptable.
		String[] newInNames = NameParser.getParamNames(newExpression, stfzptable);
		
		try {
			// A valid row means edit: the new StochastFunction replaces the old one in place,
			// keeping its position in the list.
			if (rownumber>-1 && rownumber < project.getStFunctionDef().getStFunctions().size()) {
				StochastFunction stf = new StochastFunction(newName,this.project.getStFunctionDef().getStochastParam(),
						newInNames, newExpression,units,descr, iwarning);
				Vector stfunctions = project.getStFunctionDef().getStFunctions();
				stfunctions.setElementAt(stf,rownumber);
				this.project.getStFunctionDef().setStFunctions(stfunctions);
				// Passes the new and the original name so stochasts that use the function follow a
				// rename.
				Stochast.changeValFunctions(this.project.getStochTable(), newName,nameOrg);
			}
			else {
				this.project.getStFunctionDef().addStFunction(newName,newInNames,
					newExpression, units, descr, iwarning);
			}
		} catch (AddStFunctionException e1) {
			String message = "addEditFunction: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			this.okPressed=false;
		}
		catch(StochastFunctionException e2) {
			String message = "addEditFunction: " + NEWLINE_TOKEN + e2.getMessage();
			logger.error(message);
			this.okPressed=false;
		}

	}
	
	public void windowClosing(WindowEvent e) {

		okPressed = false;
		dispose();
	}
	/**
	 * Adds all model input, output and input/output parameters that are not yet
	 * in the stochast parameter table.
	 */
	public void createDefaultStp() { 
		// Registers each model input/output, input and output parameter under an expression name:
		// the parameter key alone for "Variable" models, otherwise model key, UNDERSCORE_TOKEN,
		// parameter key. Names already present are skipped, so user entries are kept and reruns do
		// not duplicate.
		StochastParam stp = this.project.getStFunctionDef().getStochastParam();
		// stfzptable is read here and used by fillParamTable and exprFieldTextValueChanged
		// afterwards.
		stfzptable = stp.getStfZpTable();
		
		SytenorParameter zp = null;
		
		// modelinout, modelin and modelout are filled by createGlobalCummulHashtables, which
		// initialize calls just before this method.
		Enumeration e=modelinout.keys();
		while(e.hasMoreElements()){
			String key = (String)e.nextElement();
			// Each of the three loops casts to its own parameter type, so an entry of another type
			// in a table raises ClassCastException.
			zp = (ModelInputAndOutputParameter)modelinout.get(key);
			StringTokenizer stmodel = new StringTokenizer(zp.getKey(), PARAMETER_TOKEN);
		    String modelk = stmodel.nextToken();
		    String paramk = stmodel.nextToken();
		    Model mo = this.project.getModeltable().get(modelk);
		    
		    if(!mo.getModelType().equals("Variable"))
		    	{
		    	   // The model prefix keeps equal parameter names from different models apart.
		    	   paramk = modelk+UNDERSCORE_TOKEN+paramk;
		    	}
		    if (!stfzptable.containsKey(paramk))
		    	stp.addZpItem(paramk, key);
		}
		Enumeration e1 = modelin.keys();
		while(e1.hasMoreElements()) {
			String key = (String)e1.nextElement();
			zp = (ModelInputParameter) modelin.get(key);
			StringTokenizer stmodel = new StringTokenizer(zp.getKey(), PARAMETER_TOKEN);
		    String modelk = stmodel.nextToken();
		    String paramk = stmodel.nextToken();
		    Model mo = this.project.getModeltable().get(modelk);
		    
		    if(!mo.getModelType().equals("Variable"))
		    {
		    	paramk = modelk+UNDERSCORE_TOKEN+paramk;
		    }
		    if (!stfzptable.containsKey(paramk))
		    	stp.addZpItem(paramk, key);
			
		}
		Enumeration e2 = modelout.keys();
		while(e2.hasMoreElements()){
			String key = (String)e2.nextElement();
			zp = (ModelOutputParameter)modelout.get(key);
			StringTokenizer stmodel = new StringTokenizer(zp.getKey(), PARAMETER_TOKEN);
		    String modelk = stmodel.nextToken();
		    String paramk = stmodel.nextToken();
		    Model mo = this.project.getModeltable().get(modelk);
		    
		    if(!mo.getModelType().equals("Variable"))
		    {
		    	paramk = modelk+UNDERSCORE_TOKEN+paramk;
		    }
		    if (!stfzptable.containsKey(paramk)) 
		    	stp.addZpItem(paramk,key);
		}
		// Stores the updated StochastParam back into the function definitions.
		this.project.getStFunctionDef().setStochastParam(stp);
	}
	
	/**
	 * Returns the class name after the last dot; a name without a dot is returned whole, because
	 * lastIndexOf gives -1 and substring(0) keeps everything.
	 */
	protected String getClassName(Object o) {
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex + 1);
	}
}
