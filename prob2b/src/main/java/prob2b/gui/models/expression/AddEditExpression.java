/*
 * Runs a modal dialog where the user defines a new expression model, or edits an existing one, as
 * an output variable name, an expression, units and a description. The constructor only stores the
 * parent frame, the project and the edited name, so initialize() must run before showDialog(),
 * which blocks until OK, Cancel or window closing. Each edit of the expression re-seeds the shared
 * CommandParser with the default values of the parameters it references and re-parses the text.
 * checkAllValid then reports the result and enables OK. On OK, addEditModel stores the evaluated
 * value, a Dependency and a Model in the project tables. When an edited model is renamed,
 * replaceName carries the new key through dependencies, the function definition, limit states,
 * correlations, stochasts and the parameter table.
 */
package prob2b.gui.models.expression;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.commandparser.CommandParser;
import prob2b.exception.CancelPressedException;
import prob2b.exception.CorrelationException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxJTable;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxScrollPane;
import prob2b.gui.base.ProboxTableModel;
import prob2b.gui.models.exception.ExpressionReplaceNameException;
import prob2b.help.HelpDialog;
import prob2b.images.ProboxImages;
import prob2b.limitstates.LimitStateFunction;
import prob2b.limitstates.exception.EvaluateSytenorException;
import prob2b.logging.Logger;
import prob2b.model.Dependency;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.NameParser;
import prob2b.model.exception.DependencyException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.UpdateModelsAndDepException;
import prob2b.model.expression.ExpressionData;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.correlation.CorrelationPair;

/**
 * This class defines a package dialog for creating and defining a new Expression Model
 * or adding dependencies to an existing one.
 */

public class AddEditExpression extends ProboxGridBagDialog implements IFileConstants{

	/**
	 * Used only by addEditModel, to log any exception that aborts a save.
	 */
	private static Logger logger  = Logger.getLogger(AddEditExpression.class.getName());

	/**
	 * AWT text fields whose listeners, attached at the end of initialize, revalidate the dialog on
	 * every change; only exprField also re-parses the expression.
	 */
	private TextField exprField, nameField, descrField, unitsField;
	private JTextArea errorTextArea;
	private JComboBox funComboChoice;
	/**
	 * Caret offset captured just before an insertion, so that inserted text lands there when
	 * nothing is selected.
	 */
	private int caretPosition = 0;

	/**
	 * Parser created in initialize and shared by all methods: exprFieldTextValueChanged fills its
	 * variable table and parses, and checkAllValid and addEditModel read the value of the last
	 * parse.
	 */
	private CommandParser cp;
	/**
	 * Scratch copy of the expression text, used while splicing in inserted names and when building
	 * the dependency.
	 */
	private String expression;

	private Border paneEdge,paneNone;
	private Color backgroundcolor;
	private JPanel northPanel,centerPanel;

	private ProboxTableModel paramTableModel;
	private ProboxJTable tableInput;
	private Dimension tabledim;	

	private ProboxButton toolButInsertInput;

	private ProboxButton buttonOK, buttonCancel, buttonHelp;

	/**
	 * Names the parser could not resolve, refreshed by each checkAllValid run.
	 */
	private Vector unknownvariables;

	/**
	 * showDialog presets this to true. Cancel, window closing or a failed addEditModel set it to
	 * false, and showDialog reads it after the modal wait to decide whether to throw
	 * CancelPressedException.
	 */
	private boolean okPressed;

	/**
	 * Static tables with no use in the shown code.
	 */
	private static Hashtable lsfzptable, lsfdeflttable, lsfdimtable;

	/**
	 * Parallel arrays filled by updateTables: row i of the input table shows key i under name i;
	 * sortedkeys is null when no parameters are offered.
	 */
	private String[] sortedkeys;
	private String[] sortednames;

	/**
	 * Field tables; addEditModel builds same-named local tables that shadow these.
	 */
	private Hashtable modelout;
	private Hashtable modelinout;
	private Hashtable modelin;

	private Insets inset = new Insets(10, 10, 10, 10);

	/**
	 * Name of the model being edited, or null when adding. It lets an unchanged name pass
	 * validation, selects the model whose fields are prefilled, and marks a rename when the saved
	 * name differs.
	 */
	private String modelNameOrg;

	private Font borderfont;

	private javax.swing.border.Border paneLineBorder;

	private Project project;

	private Frame parent;


/**
 * Constructor
 */
	public AddEditExpression(Frame newParent, Project project, String name) {
		// Third argument true makes the dialog modal, which is what lets showDialog wait in
		// setVisible.
		super(newParent, "Add/Define Expression", true);

		this.parent = newParent;
		this.project = project;
		modelNameOrg = name;
	}


	/**
	 * Checks all valid.
	 */
	private void checkAllValid(){

		double result = 0.0;
		Object resultAsObject = null;
		Vector values;

		String errorInfo = "";
		String resultstxt = "";

		// OK is disabled first so that every failing path below leaves it off; only a successful
		// parse yielding a scalar or a vector turns it back on.
		if (buttonOK != null)
			buttonOK.setEnabled(false);

		// Name and parser errors accumulate in one message. A parser error alone yields text
		// beginning with a newline.
		if(! isValidName()){
			errorInfo = "not a valid Output Variable Name" ;
		}
		else {
			resultstxt = nameField.getText();
		}
		// try to parse expression and calculate with the results
		// from dependencies and defaults values
		resultAsObject = cp.getValueAsObject();

		// Refreshed on every check from the parser's latest parse.
		unknownvariables = cp.getUnknownVariables();

		if(cp.getErrorInfo() != null){
			errorInfo = errorInfo + "\n" +cp.getErrorInfo();
		}

		// errorInfo still refers to the "" literal only if neither check assigned it, so this
		// reference comparison separates the failure and success paths.
		if(errorInfo != ""){
			if(buttonOK != null)
				buttonOK.setEnabled(false);
		}else{
			if(buttonOK != null)
				buttonOK.setEnabled(true);
			errorInfo = "OK";
			// Example: name "z", expression "a*2", and parameter a with default value 3 give "OK",
			// then "z = 6.0".
			if(resultAsObject instanceof Number){
				result = ((Number) resultAsObject).doubleValue();
				errorInfo = errorInfo +"\n\nEvaluation of expression with default values results in :";
				errorInfo = errorInfo +"\n\n"+resultstxt+" = "+String.valueOf(result);
			}
			else if (resultAsObject instanceof Vector){
				// For a vector result only element 0 is shown, after copying the parser's vector
				// into a local one.
				Vector tmpResults = (Vector)resultAsObject;
				values = new Vector(tmpResults);
				result = ((Number) (values.elementAt(0))).doubleValue();
				errorInfo = errorInfo +"\n\nEvaluation of expression with default values results in :";
				errorInfo = errorInfo +"\n\n"+resultstxt+" = vector";
				errorInfo = errorInfo +"\n\nfirst element = "+String.valueOf(result);
			}else{
				// Any other result type keeps OK disabled and replaces the whole message,
				// including the "OK" text set above.
				if (buttonOK != null)
					buttonOK.setEnabled(false);
				errorInfo = "not a scalar or vector";
			}
		}
		errorTextArea.setText(errorInfo);

	}

	/**
	 * Checks if is valid name.
	 *
	 * @return true, if is valid name
	 */
	private boolean isValidName(){
		// The edited model's own name is accepted as it stands, skipping the checks against the
		// model table below.
		if ((modelNameOrg != null)&&(modelNameOrg.equals(nameField.getText()))){
			return true;
		}

		// A new name must pass both the model-name check against the project's models and the
		// parameter-name check.
		boolean namevalid = NameParser.isValidModelName(nameField.getText(), project.getModeltable());
		namevalid = namevalid && NameParser.isValidParamName(nameField.getText());
		return namevalid;
	}

/*******************************************************
 * create initial choice for functions
 *******************************************************/
	private JComboBox createFunComboChoice() {
		// Stays null if the parser's function table is empty.
		JComboBox newChoice = null;
		Hashtable funtable = cp.getFunctionTable();
		if (funtable.size() > 0)
		{
			Vector Vprompt = new Vector(1, 1);
			for (Enumeration e = funtable.keys(); e.hasMoreElements();)
			{
				Object key = e.nextElement();
				Vprompt.add(key);
			}
			// len always equals funtable.size() here, so this inner check can only repeat the
			// outer one.
			int len = 0;
			len = Vprompt.size();
			if (len > 0)
			{
				String[] prompt = new String[len];
				for (int i = 0; i < len; i++)
					prompt[i] = String.valueOf(Vprompt.elementAt(i));
				// Sorting gives an alphabetical combo list regardless of the Hashtable's key
				// order.
				Arrays.sort(prompt);
				newChoice = new JComboBox(prompt);
				return (newChoice);
			}
			else
				return (newChoice);
		}
		else
			return (newChoice);
	}

	/**
	 * Initialize.
	 */
	public void initialize(){
		// Builds every component, so it must be called once after the constructor and before
		// showDialog.
		backgroundcolor = Prob2B.getGreyBackgroundColor();
		paneEdge = javax.swing.BorderFactory.createRaisedBevelBorder();
		paneNone = javax.swing.BorderFactory.createEmptyBorder();

		paneLineBorder = javax.swing.BorderFactory.createLineBorder(java.awt.Color.black, 1);

		Font diagtxtfont = new Font("MS Sans Serif", Font.PLAIN, 11);

		borderfont = new java.awt.Font("Arial", java.awt.Font.BOLD, 12);

		// Created before createFunComboChoice and createCenterCenterPanel, since both use the
		// parser.
		cp =  new CommandParser();

	    try {
	      // The look and feel is set by class name; if it is unavailable, the stack trace is
	      // printed and the default stays.
	      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	    }
	    catch (Exception e){
	      e.printStackTrace();
	    }

		GridBagLayout gbl1 = new GridBagLayout();
		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor = GridBagConstraints.NORTHWEST;

		ProboxGridBagJPanel northSPanel  = new ProboxGridBagJPanel();
		northSPanel.setBackground(backgroundcolor);
		northSPanel.setBorder(paneNone);

		// Row 0 holds the captions and row 1 the fields, in matching columns 0 to 4; only the
		// expression field gets horizontal weight, so it absorbs extra width.
		northSPanel.addComponent(new Label("Output Variable Name "), 0,0,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);
		northSPanel.addComponent(new Label(" = "), 0,1,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);
		northSPanel.addComponent(new Label("Expression"), 0,2,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);
		northSPanel.addComponent(new Label("Units"), 0,3,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);
		northSPanel.addComponent(new Label("Description"), 0,4,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);

		nameField = new TextField(15);
		exprField = new TextField(45);
		// Units and description default to "-", the same placeholder addEditModel stores for empty
		// input.
		unitsField = new TextField(15); unitsField.setText("-");
		descrField = new TextField(15); descrField.setText("-");
		northSPanel.addComponent(nameField, 1,0,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);
		northSPanel.addComponent(new Label(" = "), 1,1,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);
		northSPanel.addComponent(exprField, 1,2,1,1,GridBagConstraints.WEST,  1,0,GridBagConstraints.HORIZONTAL);
		northSPanel.addComponent(unitsField, 1,3,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);
		northSPanel.addComponent(descrField, 1,4,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);


		ProboxGridBagJPanel northPanel  = new ProboxGridBagJPanel();
		northPanel.setBackground(backgroundcolor);
		northPanel.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Definition", TitledBorder.LEFT, TitledBorder.TOP, borderfont));
		northPanel.addComponent(northSPanel, 0,0,1,1, GridBagConstraints.CENTER, 1,0,GridBagConstraints.HORIZONTAL);

		funComboChoice = createFunComboChoice();
		ProboxGridBagJPanel centerWNPanel = new ProboxGridBagJPanel();
		centerWNPanel.setBackground(backgroundcolor);
		centerWNPanel.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Functions", TitledBorder.LEFT, TitledBorder.TOP,borderfont));

		centerWNPanel.addComponent(funComboChoice, 0,0,1,1,GridBagConstraints.LINE_START, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0,0,10,0));

		errorTextArea = new JTextArea("");
		errorTextArea.setEditable(false);
		errorTextArea.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Diagnostics", TitledBorder.LEFT, TitledBorder.TOP, borderfont));
		errorTextArea.setFont(diagtxtfont);
		errorTextArea.setBackground(backgroundcolor);

		JScrollPane sc = new JScrollPane(errorTextArea);
		sc.setBackground(backgroundcolor);
		sc.setBorder(null);

		ProboxGridBagJPanel centerSPanel  = new ProboxGridBagJPanel();
		centerSPanel.setBackground(backgroundcolor);
		centerSPanel.setBorder(paneNone);
		centerSPanel.addComponent(sc, 0,0,1,1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);

		ProboxGridBagJPanel centerWPanel  = new ProboxGridBagJPanel();
		centerWPanel.setBackground(backgroundcolor);
		centerWPanel.setBorder(paneNone);
		centerWPanel.addComponent(centerWNPanel, 0,0,1,1,GridBagConstraints.FIRST_LINE_START, 1,0,GridBagConstraints.HORIZONTAL);
		centerWPanel.addComponent(centerSPanel, 1,0,1,1,GridBagConstraints.WEST, GridBagConstraints.BOTH,1,GridBagConstraints.BOTH);

		// Builds the input table and already calls updateTables and exprFieldTextValueChanged, so
		// the name arrays and the parser are ready before an edited expression is loaded below.
		ProboxGridBagJPanel centerCPanel = createCenterCenterPanel();

		ProboxGridBagJPanel centerPanel  = new ProboxGridBagJPanel();
		centerPanel.setBackground(backgroundcolor);
		centerPanel.setBorder(paneNone);

		centerPanel.addComponent(centerWPanel, 0,0,1,1, GridBagConstraints.WEST, GridBagConstraints.BOTH,1,GridBagConstraints.BOTH);
		centerPanel.addComponent(centerCPanel, 0,1,1,1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,1,GridBagConstraints.BOTH);

		// Stays disabled until checkAllValid accepts the inputs.
		buttonOK = new ProboxButton("OK");
		buttonOK.setEnabled(false);
		buttonCancel = new ProboxButton("Cancel");

		buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");

		JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK,buttonCancel,buttonHelp,null);


		addComponent(northPanel, 0,0,1,1,GridBagConstraints.CENTER,1.0,0,GridBagConstraints.HORIZONTAL, inset);
		addComponent(centerPanel, 1,0,1,1,GridBagConstraints.CENTER,1.0,1.0,GridBagConstraints.BOTH, inset);
		addComponent(southPanel, 2,0,2,1,GridBagConstraints.CENTER,0,0,GridBagConstraints.NONE);

		// set edited expression
		if(modelNameOrg != null){
			// Fields are prefilled only when the named model exists and its type is "Expression";
			// element 0 of the model file array holds the expression text.
			Model mo = project.getModeltable().get(modelNameOrg);
			if((mo != null) && (String.valueOf(mo.getModelType()).equals("Expression"))){
				// get expression
				ExpressionData modeldata = (ExpressionData)mo.getModelData();
				exprField.setText(modeldata.getModelfile()[0]);
				nameField.setText(modeldata.getVarname());
				unitsField.setText(modeldata.getUnits());
				descrField.setText(modeldata.getDescr());
				// Parsed explicitly because the text listeners are attached only further down, so
				// these setText calls trigger no validation.
				exprFieldTextValueChanged();
			}
		}
		pack();

		//=========== actions ==================================

		exprField.addTextListener(new TextListener(){
			// Expression edits re-seed and re-parse; the other three fields only rerun
			// checkAllValid on the last parse.
			public void textValueChanged(TextEvent evt){
				exprFieldTextValueChanged();
			}
		});
		nameField.addTextListener(new TextListener(){
			public void textValueChanged(TextEvent evt){
				checkAllValid();
			}
		});
		unitsField.addTextListener(new TextListener(){
			public void textValueChanged(TextEvent evt){
				checkAllValid();
			}
		});
		descrField.addTextListener(new TextListener(){
			public void textValueChanged(TextEvent evt){
				checkAllValid();
			}
		});

		funComboChoice.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				funComboChoice.revalidate();
				funComboChoice.repaint();
            	// Inserts the chosen function name with "()" at the caret or over the selection.
            	addSelectedFun();
		   	}
		});

		buttonOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
            	// okPressed is set before addEditModel, which resets it to false on failure;
            	// dispose ends the modal wait in showDialog.
            	okPressed = true;
            	addEditModel();
            	dispose();
		   	}
		});
		buttonHelp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
            	// Help runs as its own dialog; cancelling it is swallowed, so it never affects
            	// this dialog's outcome.
            	HelpDialog ppdialog = new HelpDialog(parent);
		    	if (ppdialog != null)
		    	{
		    		try{
		    			ppdialog.showDialog();
		    		}
		    		catch (CancelPressedException cpe)
		    		{
		    		}
		    	}
		    }
		});

		buttonCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
            	// Cancel leaves the project untouched and makes showDialog throw
            	// CancelPressedException.
            	okPressed = false;
            	dispose();
		   	}
		});

	}

	/**
	 * Creates the center center panel.
	 *
	 * @return the proboxgridbagj panel
	 */
	public ProboxGridBagJPanel createCenterCenterPanel(){
		ProboxGridBagJPanel ccPanel  = new ProboxGridBagJPanel();
		ccPanel.setBackground(backgroundcolor);
		ccPanel.setBorder(paneNone);

		// Column order here is the order updateTables uses when filling each row (index, name,
		// model, parameter, description, units).
		String[] header = new String[6];
		header[0] = "Index"; header[1] = "Name"; header[2] = "Model";
		header[3] = "Parameter"; header[4] = "Description"; header[5] = "Units";
		paramTableModel = new ProboxTableModel(header);

		tableInput = new ProboxJTable(paramTableModel);

		// The table is filled before the parser is seeded, because exprFieldTextValueChanged maps
		// names to keys through sortedkeys and sortednames.
		updateTables();

		exprFieldTextValueChanged();

		ProboxScrollPane sc = new ProboxScrollPane(tableInput, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		toolButInsertInput = new ProboxButton("Insert");
		toolButInsertInput.setToolTipText("Insert a model input parameter into the expression");
		// Enabled only by the selection listener below, once a row backed by a parameter key is
		// selected.
		toolButInsertInput.setEnabled(false);
		toolButInsertInput.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
        		addSelectedParam();
       			// Clearing the selection fires the listener with an empty selection, which
       			// disables Insert again.
       			tableInput.getSelectionModel().clearSelection();
             }
		}
		);


		ccPanel.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Input Variables", TitledBorder.LEFT, TitledBorder.TOP, borderfont));
		ccPanel.addComponent(toolButInsertInput, 0,0,1,1,GridBagConstraints.WEST,0,0,GridBagConstraints.NONE);
		ccPanel.addComponent(sc, 1,0,1,1,GridBagConstraints.WEST,1,1,GridBagConstraints.BOTH);

		// Single selection guarantees getSelectedRow in addSelectedParam is the row the listener
		// checked.
		tableInput.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

	    ListSelectionModel rowSM = tableInput.getSelectionModel();
	    rowSM.addListSelectionListener(new ListSelectionListener() {
	        public void valueChanged(ListSelectionEvent e) {
	        	ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	            if (lsm.isSelectionEmpty()) {
	           	       toolButInsertInput.setEnabled(false);
	            } else {
	            	       int selectedRow = lsm.getMinSelectionIndex();
	            		   // Without parameters the table holds one blank placeholder row, and
	            		   // sortedkeys is null, so selecting it never enables Insert.
	            		   if ((sortedkeys != null)&& (selectedRow < sortedkeys.length)){
	            			   toolButInsertInput.setEnabled(true);
	            		   }
	            }
	        }
	    });
		return ccPanel;
	}



	/**
	 * Update tables.
	 */
	public void updateTables() {
		try {
			String modelk = "";
			String paramk = "";
			String descr = "";
			String units = "";

			int ncl = paramTableModel.getColumnCount();

			// Keys come from NameParser for the project's models and the edited model name; names
			// are derived from the keys in the same order, keeping both arrays parallel.
			sortedkeys = NameParser.getSortedParamKeys(project.getModeltable(), modelNameOrg);
			sortednames = NameParser.getSortedParamNames(sortedkeys);


			if (sortedkeys != null) {
				int[] iwarning = new int[1];
				// The model's data array is replaced with one row per key.
				paramTableModel.data = new Object[sortedkeys.length][ncl];
				for (int isort = 0; isort < sortedkeys.length; isort++) {
					String zpkey = sortedkeys[isort];
					SytenorParameter zp = project.getParameterFromProject(zpkey, iwarning);
					// A key is split at PARAMETER_TOKEN into its model part and its parameter
					// part. AT_TOKEN characters in the parameter part are shown as spaces.
					StringTokenizer stmodel = new StringTokenizer(zp.getKey(), PARAMETER_TOKEN);
					modelk = stmodel.nextToken();
					paramk = stmodel.nextToken();
					paramk = paramk.replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
					Model mo = project.getModeltable().get(modelk);
					// For Variable and Expression models the Model column shows the model type
					// instead of the model name.
					if(mo.getModelType().equals("Variable")){
						modelk = "Variable";
					}
					if(mo.getModelType().equals("Expression")){
						modelk = "Expression";
					}
					descr = zp.getDescription();
					units = zp.getUnits();
					// The index column is 1-based, while rows are 0-based.
					paramTableModel.setValueAt(String.valueOf(isort+1), isort, 0);
					paramTableModel.setValueAt(sortednames[isort], isort, 1);
					paramTableModel.setValueAt(modelk, isort, 2);
					paramTableModel.setValueAt(paramk, isort, 3);
					paramTableModel.setValueAt(descr, isort, 4);
					paramTableModel.setValueAt(units, isort, 5);
				}
			}
			else {
				// The empty case still gets one row of blank strings, so the table shows its
				// headers and an empty row.
				sortedkeys = null;
				paramTableModel.data = new Object[1][ncl];
				for (int i = 0; i < ncl; i++)
					paramTableModel.setValueAt("", 0, i);
			}
			// The table is resized to the size returned by packTable and then redrawn.
			tabledim = tableInput.packTable(2);
			tableInput.setSize(tabledim);
			tableInput.revalidate();
			tableInput.repaint();

		} catch (ParameterNotFoundException e) {
			// A missing parameter stops filling: later rows keep null cells and the error is only
			// printed.
			e.printStackTrace();
		}
	}

	/**
	 * Shows the dialog and waits until it is closed.
	 *
	 * @throws CancelPressedException if the dialog was cancelled
	 */
	public void showDialog() throws CancelPressedException
	{
		// Preset to true so that only an explicit Cancel, window closing or failed save marks the
		// dialog as cancelled.
		okPressed = true;
		exprField.requestFocus();
        // Blocks here, since the dialog is modal, until a listener calls dispose.
        setVisible(true);
		// A failed save also sets okPressed to false, so it reaches the caller as a
		// CancelPressedException just like Cancel.
		if (! okPressed)
			throw new CancelPressedException();
		else
			dispose();
	}




	/**
	 * Adds the selected param.
	 */
	private void addSelectedParam() {
		int pos;
		String st1 = "", st2 = "", st3 = "";
		int i1 = 0, i2 = 0;

		// The selected row must index into sortednames, which the Insert button's enabling already
		// ensured.
		if((sortednames !=null) &&(tableInput.getSelectedRow() < sortednames.length)){
			caretPosition = exprField.getCaretPosition();
			expression = exprField.getText();
			st2 = sortednames[tableInput.getSelectedRow()];
			pos = st2.length();
			if (expression != null){
				i1 = exprField.getSelectionStart();
				i2 = exprField.getSelectionEnd();
				// A selection is replaced by the name; otherwise the name goes in at the caret.
				// Example: text "a+b" with "b" selected (2 to 3) and name "x" gives "a+x", caret 1
				// + 2 = 3.
				if (i2 > i1){
					st1 = expression.substring(0, i1);
					st3 = expression.substring(i2);
					expression = st1 + st2 + st3;
					pos = pos + st1.length();
				}
				else{
					st1 = expression.substring(0, caretPosition);
					st3 = expression.substring(caretPosition);
					expression = st1 + st2 + st3;
					pos = pos + st1.length();
				}
			}
			else
				expression = st2;
			exprField.requestFocus();
			// setText fires the text listener, so the parser re-parses the new expression before
			// the caret is placed.
			exprField.setText(expression);
			exprField.setCaretPosition(pos);
		}
	}

	/** Add function from function choice to expression
	 */
	private void addSelectedFun()
	{
		String st1 = "", st2 = "", st3 = "";
		int i1 = 0, i2 = 0;
		caretPosition = exprField.getCaretPosition();
		expression = exprField.getText();
		// Appends "()" so the function is inserted already called.
		st2 = String.valueOf((String) funComboChoice.getSelectedItem()) + "()";
		// Minus one places the caret between the parentheses. Example: "sin" at caret 2 of "a+"
		// gives "a+sin()", pos = 4 + 2 = 6, just after "(".
		int pos = st2.length() - 1;
		if (expression != null){
			i1 = exprField.getSelectionStart();
			i2 = exprField.getSelectionEnd();
			if (i2 > i1){
				st1 = expression.substring(0, i1);
				st3 = expression.substring(i2);
				expression = st1 + st2 + st3;
				pos = pos + st1.length();
			}
			else{
				st1 = expression.substring(0, caretPosition);
				st3 = expression.substring(caretPosition);
				expression = st1 + st2 + st3;
				pos = pos + st1.length();
			}
		}
		else
			expression = st2;
		exprField.requestFocus();
		exprField.setText(expression);
		exprField.setCaretPosition(pos);
	}


	/**
	 * Expr field text value changed.
	 */
	private void exprFieldTextValueChanged(){
		int iwarning[] = new int[1];
		double[] vp = null;
		Vector values = null;
		try{
			// Finds the keys of the parameters whose names occur in the expression, via the
			// parallel name arrays; paramnames is derived in the same order.
			String[] paramkeys = NameParser.getExpressionParamKeys(exprField.getText(), sortedkeys, sortednames);
			String[] paramnames = NameParser.getSortedParamNames(paramkeys);
			// The variable table is rebuilt only when at least one parameter is referenced;
			// otherwise the previous variables stay in the parser.
			if(paramnames != null && paramnames.length > 0){
				// initialize parser table with parameters (= model input)
				cp.initParamTable();
				// Constants are re-added after the reset, because initParamTable is called first.
				cp.addStandardConstants();
				for (int i = 0; i < paramnames.length; i++){
					String key = paramkeys[i];
					SytenorParameter zp = project.getParameterFromProject(key, iwarning);
					String dim = zp.getDimension();
					vp = zp.getDefaultValue();
					// VECTOR parameters are bound as a Vector of all their default values; any
					// other dimension is bound to its first default value only.
					if(dim.equals("VECTOR")){
						values = new Vector(vp.length);
						values.setSize(vp.length);
						for(int j = 0; j < vp.length; j++){
							values.setElementAt(new Double(vp[j]), j);
						}
						cp.addVariable(paramnames[i], values);
					}else{
						cp.addVariable(paramnames[i], vp[0]);
					}
				}
			}
			// check expression itself
			cp.parseExpression(exprField.getText());
			// Recomputes the diagnostics and the OK state from this parse.
			checkAllValid();
		} catch (ParameterNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the edit model.
	 */
	public void addEditModel(){
		double[] values;
		Vector tmp;
		try {

			String units = "-";
			// Empty units or description are stored as "-".
			if((unitsField.getText() != null)&&(! unitsField.getText().equals(""))){
				units = unitsField.getText();
			}

			String descr = "-";
			if((descrField.getText() != null)&&(! descrField.getText().equals(""))){
				descr = descrField.getText();
			}

			String exprName = nameField.getText();
			// The stored values are the parser's last evaluation with default values, the same
			// result the Diagnostics area reported.
			Object resultAsObject = cp.getValueAsObject();

			values = null;
			// A Number becomes a one-element array and a Vector is converted element by element;
			// any other result leaves values null.
			if(resultAsObject instanceof Number){
				values = new double[1];
				values[0] = ((Number)resultAsObject).doubleValue();
			}else if (resultAsObject instanceof Vector){
				tmp = new Vector((Vector)resultAsObject);
				values = new double[tmp.size()];
				for(int i = 0; i < tmp.size(); i++){
					values[i] = ((Number) tmp.elementAt(i)).doubleValue();
				}
			}

			ExpressionData exprData = new ExpressionData(exprName, values, units, descr);

			// Referenced parameters are recomputed from the final text, so the dependency matches
			// what was saved.
			String[] paramkeys = NameParser.getExpressionParamKeys(exprField.getText(), sortedkeys, sortednames);
			String[] paramnames = NameParser.getSortedParamNames(paramkeys);

			Vector ZfParameters = new Vector(0, 0);
			Vector Names = new Vector(0, 0);
			if (paramnames != null && paramnames.length > 0){
				for (int i = 0; i < paramnames.length; i++){
	        		ZfParameters.add(paramkeys[i]);
	        		Names.add(paramnames[i]);
	        	}
			}

			expression = exprField.getText();
			Dependency dep = new Dependency(ZfParameters, Names, expression);
			exprData.setDependency(dep);

			// Dependencies are keyed as name + PARAMETER_TOKEN + name; on a rename the entry under
			// the old name's key is removed.
			String paramkey = exprName + PARAMETER_TOKEN + exprName;
			project.getDepentable().put(paramkey, dep);
			if((modelNameOrg != null) && ! exprName.equals(modelNameOrg)){
				paramkey = modelNameOrg + PARAMETER_TOKEN + modelNameOrg;
				project.getDepentable().remove(paramkey);
			}

			String modelkey = exprName;

			String selectedtype = "Expression";
			String[] selectedfile = {"-"};


			Model newmo = new Model(modelkey, selectedtype, selectedfile, exprData);
			// Rename path: the new model is added before the old one is removed, so the model
			// table holds both while parameters are collected and replaceName runs.
			if((modelNameOrg != null) && ! modelkey.equals(modelNameOrg)){
				project.getModeltable().put(modelkey, newmo);

				// Local tables, filled from every model after initialize(false) and handed to
				// replaceName.
				Hashtable modelout = new Hashtable();
				Hashtable modelin = new Hashtable();
				Hashtable modelinout = new Hashtable();
				Enumeration e1 = project.getModeltable().keys();
				while (e1.hasMoreElements()) {
					Object key = e1.nextElement();
					ModelData modeldata = project.getModeltable().get(key).getModelData();
	        		modeldata.initialize(false);
	        		// receiving model parameters as reference (not as copy)
					for (Enumeration f = modeldata.getInputparams().keys(); f.hasMoreElements();)
					{
						Object paramKey = f.nextElement();
						ModelInputParameter zp = (ModelInputParameter) modeldata.getInputparams().get(paramKey);
						modelin.put(paramKey, zp);
					}
					for (Enumeration f = modeldata.getOutputparams().keys(); f.hasMoreElements();)
					{
						Object paramKey = f.nextElement();
						ModelOutputParameter zp = (ModelOutputParameter) modeldata.getOutputparams().get(paramKey);
						modelout.put(paramKey, zp);
					}
					for (Enumeration f = modeldata.getInputandoutputparams().keys(); f.hasMoreElements();)
					{
						Object paramKey = f.nextElement();
						ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter) modeldata.getInputandoutputparams().get(paramKey);
						modelinout.put(paramKey, zp);
					}
				}
				newmo.getModelData().initialize(false);
				int[] iwarning = new int[1];
				String olddepkey = modelNameOrg + PARAMETER_TOKEN + modelNameOrg;
				String newdepkey = exprName + PARAMETER_TOKEN + exprName;
				// The new parameter object is read from the new model under its new key before
				// replaceName runs.
				SytenorParameter zpnew = newmo.getModelData().getParameter(newdepkey, iwarning);
				replaceName(olddepkey, newdepkey, zpnew, modelin, modelout, modelinout); 
				// The old model goes last, after every reference to its key has been replaced.
				project.getModeltable().remove(modelNameOrg);
			}else{
				// New model or unchanged name: put under the same key replaces any existing entry.
				newmo.getModelData().initialize(false);
				project.getModeltable().put(modelkey, newmo);
			}
		}catch(DependencyException e1){
			// Each failure is logged and clears okPressed, so showDialog throws
			// CancelPressedException; table changes made before the failure are not reverted.
			String message = "addExpression2: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			okPressed = false;
		}catch(ModelException e1){
			String message = "addExpression2: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			okPressed = false;
		}catch(LoadModelException e1){
			String message = "addExpression2: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			okPressed = false;
		}catch(ParameterNotFoundException e1){
			String message = "addExpression2: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			okPressed = false;
		}catch(ExpressionReplaceNameException e1){
			String message = "addExpression2: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			okPressed = false;
		}
	}




	/**
	 * Window closing.
	 *
	 * @param e the window event
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window counts as Cancel.
		okPressed = false;
		dispose();
	}
	protected String getClassName(Object o) {
	    // Keeps the text after the last dot: "a.b.C" gives "C"; with no dot, lastIndexOf returns
	    // -1 and the whole name is kept.
	    String classString = o.getClass().getName();
	    int dotIndex = classString.lastIndexOf(".");
	    return classString.substring(dotIndex+1);
	}
	/**
	 * Replaces a parameter key in the dependencies, models, function definition,
	 * limit states, correlations, stochasts and parameter table of the project.
	 */
	public void replaceName(String olddepkey, String newdepkey, SytenorParameter zpnew, 
			Hashtable modelin, Hashtable modelout, Hashtable modelinout)
			throws ExpressionReplaceNameException
	{
		try{
			int[] iwarning = new int[1];
			Dependency dep;
			Hashtable tmptable = new Hashtable();
			Vector lfunctions;
			
			// change name in all dependencies
			for (Enumeration e = project.getDepentable().keys(); e.hasMoreElements(); )
			{
				// The table is rebuilt into tmptable rather than changed while its keys are
				// enumerated; each dependency swaps the old key for the new one, and the entry
				// stored under olddepkey moves to newdepkey.
				String curdepkey = (String) e.nextElement(); 
				dep = project.getDepentable().get(curdepkey);		
				dep.replaceParam(olddepkey, newdepkey, modelin, modelout, modelinout);
				if(curdepkey.equals(olddepkey)){
					curdepkey = newdepkey;
				}
				tmptable.put(curdepkey, dep);
			}	
			// The rebuilt table replaces the project's table before models are updated from it.
			project.setDepentable(tmptable);

			// update parameters in all models
			project.updateModels(true, true, iwarning);
			
			// change parameter key in the function definition
			StringTokenizer stmodel = new StringTokenizer(olddepkey, PARAMETER_TOKEN);
			// The function definition names parameters as model + UNDERSCORE_TOKEN + parameter,
			// with AT_TOKEN shown as space, so both keys are converted to that form first.
			String modelk = stmodel.nextToken();
			String oldparamk = stmodel.nextToken();
			oldparamk = oldparamk.replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
			oldparamk = modelk + UNDERSCORE_TOKEN + oldparamk;
			stmodel = new StringTokenizer(newdepkey, PARAMETER_TOKEN);
			modelk = stmodel.nextToken();
			String newparamk = stmodel.nextToken();
			newparamk = newparamk.replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
			newparamk = modelk + UNDERSCORE_TOKEN + newparamk;
			project. getStFunctionDef().replaceModelParam(oldparamk, newparamk, newdepkey);
			// Dependencies are updated again after the function definition has changed.
			project.updateDependencies();
				
			// Each limit state function replaces the key in place; the vector is then set back on
			// the definition.
			lfunctions = project.getLimitStateDef().getLfunctions();
			// update parameter in all limit states
			if(lfunctions != null && lfunctions.size() > 0 ){
				for (int i = 0; i < lfunctions.size(); i++){
					LimitStateFunction lsf = (LimitStateFunction)lfunctions.elementAt(i);
					lsf.replaceParam(olddepkey, newdepkey, modelin, modelout, modelinout);
					lfunctions.setElementAt(lsf, i);
				}
			}
			project.getLimitStateDef().setLfunctions(lfunctions);
			
			// Stochast names are copied into an array so that pairs can be indexed.
			if (project.getStochTable().size() > 0){
				int i = -1;
				String[] names2 = new String[project.getStochTable().size()];
				for (Enumeration e1 = project.getStochTable().keys(); e1.hasMoreElements(); ) {
					i = i + 1;
					names2[i] = (String) e1.nextElement();
				}
				CorrelationPair cp = null, cpnew = null;
				double value = 0.0;
				// Each unordered pair is visited once (j > i). A pair containing the old key is
				// removed and re-added with the new key in the same position and the same
				// correlation value. Example: [A, old, B] yields (A, new) and (new, B).
				for (i = 0; i < names2.length; i++){
					for (int j = i + 1; j < names2.length; j++){
						if(names2[i].equals(olddepkey)||names2[j].equals(olddepkey)){
							cp = project.getCpcTable().getCorrelationPair(names2[i], names2[j]);
							if(cp != null){
								value = cp.getCorrelationValue();
								project.getCpcTable().removeCorrelationPair(names2[i], names2[j]);
								if(names2[i].equals(olddepkey)){
									cpnew = new CorrelationPair(newdepkey, names2[j]);
									cpnew.setCorrelationValue(value);
								}else{
									cpnew = new CorrelationPair(names2[i], newdepkey);
									cpnew.setCorrelationValue(value);
								}
								project.getCpcTable().add(cpnew);
							}
						}
					}
				}
				// The stochast is renamed and moved to the new key.
				if(project.getStochTable().containsKey(olddepkey)){
					Stochast stoch = project.getStochTable().get(olddepkey);
					stoch.setName(newdepkey);
					project.getStochTable().remove(olddepkey);
					project.getStochTable().put(newdepkey, stoch);
				}
			}
			
			if (project.getParamTable().size() > 0){
				// Stored parameter values move to the new key unchanged.
				if(project.getParamTable().containsKey(olddepkey)){
					double[] paramvalues = project.getParamTable().get(olddepkey);
					project.getParamTable().remove(olddepkey);
					project.getParamTable().put(newdepkey, paramvalues);
				}
			}
		}catch (DependencyException e1){
			// Dependency and evaluation failures keep their own fatal and warning numbers; the
			// other two cases use 2 and 0.
			String message = "replaceName: " + NEWLINE_TOKEN + e1.getMessage();
			throw new ExpressionReplaceNameException(message, e1.getFatalNumber(),e1.getWarningNumber());
		}catch (EvaluateSytenorException e1){
			String message = "replaceName: " + NEWLINE_TOKEN + e1.getMessage();
			throw new ExpressionReplaceNameException(message, e1.getFatalNumber(),e1.getWarningNumber());
		}catch (UpdateModelsAndDepException e1){
			// Like the other failures, this one is rethrown, and the remaining rename steps are
			// skipped.
			String message = "editModeldef: " + NEWLINE_TOKEN + e1.getMessage();
			throw new ExpressionReplaceNameException(message, 2,0);
		}catch (CorrelationException e1){
			String message = "replaceName: " + NEWLINE_TOKEN + e1.getMessage();
			throw new ExpressionReplaceNameException(message, 2,0);
		}	
	}
}
