package prob2b.gui.models;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.AddEditVarException;
import prob2b.exception.CancelPressedException;
import prob2b.exception.CorrelationException;
import prob2b.exception.EvaluateStFuncException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.file.filter.StochFileFilter;
import prob2b.file.filter.StochFilenameFilter;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.stochast.DfltUserStochGraph;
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
import prob2b.model.variables.Variable;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.correlation.CorrelationPair;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.functions.StochastFunction;

public class AddEditModelVariables extends ProboxGridBagDialog implements IFileConstants, ItemListener, ActionListener {

	private static Logger logger = Logger.getLogger(AddEditModelVariables.class.getName());
	/**
	 * Distribution names shown in the type combo, in the same order; indexing it with
	 * Stochast.DETERMINISTIC yields the deterministic type name used for a variable that has no
	 * stochast yet.
	 */
	private static final String[] CHOICE_DISTR = Stochast.getCHOICE_DISTR();
	private JTextField nameField;
	private JTextField descrField;
	private JTextField unitsField;
	/**
	 * Parameter widgets come in four slots and are indexed up to getNpar(), so no distribution may
	 * have more than four parameters.
	 */
	private JTextField[] paramField = new JTextField[4];
	private JLabel distrlabel;
	private JLabel modeldialogtitle;
	/**
	 * Four labels, one per parameter row, whose text distrPanelFill takes from
	 * Stochast.getFieldText for the current distribution.
	 */
	private JLabel[] fieldlabel;
	/**
	 * Spacers placed in parameter rows the current distribution does not use, so the panel keeps
	 * four rows.
	 */
	private Component[] rigidfield;
	private Component rigiddist0 = Box.createRigidArea(new Dimension(30, 25));
	private Component rigiddist1 = Box.createRigidArea(new Dimension(10, 25));
	private Component rigiddist2 = Box.createRigidArea(new Dimension(30, 25));
	private Component rigiddist3 = Box.createRigidArea(new Dimension(30, 25));
	private JTextArea errorTextArea;
	/**
	 * Optional list of candidate names; only its first element is used, to prefill the name field
	 * in initialize.
	 */
	private Vector unknownvariables;
	/**
	 * Files from the project directory that match the current extension, plus a browsed file when
	 * it matches too; rebuilt only when the extension changes.
	 */
	private Vector inputfiles;
	private ProboxGridBagJPanel distrPanel;
	private ProboxGridBagJPanel modepanel;
	private ProboxGridBagJPanel switchpanel;
	private JComboBox distrTypeComboChoice;
	private JComboBox modelFilesComboChoice;
	/**
	 * Stochast for the currently selected distribution type; its display type, getNpar and field
	 * texts drive layout and validation. A type change replaces it, and in edit mode it starts as
	 * the stored stochast from the project table.
	 */
	private Stochast dummyStoch;
	/**
	 * Extension of the last file list that was built; null until a file-based type is first shown.
	 */
	private String extension;
	private String[] fieldtext;
	private String fileDialogTitle;
	private String modelDialogTitle;
	/**
	 * The five error strings are each empty or a message ending in NEWLINE_TOKEN, rewritten by
	 * their validator on every checkAllValid pass.
	 */
	private String errorName;
	private String errorDescr;
	private String errorUnits;
	private String errorValues;
	private String errorFunctions;
	private JRadioButton inputParameters;
	private JRadioButton inputMoments;
	private JRadioButton stochastOn;
	private JRadioButton stochastOff;
	private ButtonGroup inputMode;
	private ButtonGroup onoffGroup;
	private StochFileFilter stochfilefilter;
	/**
	 * File chosen with Browse; distrPanelFill keeps it listed and selected while it matches the
	 * current extension and clears it otherwise.
	 */
	private File browsedmodelfile;
	/**
	 * Result of the last getFilename call.
	 */
	private File dataFile;
	/**
	 * Directory whose matching files fill the file combo: the project directory, or the default
	 * directory when the project has none.
	 */
	private File pdir;
	private File[] files;
	private Object[] filelist;
	private StochFilenameFilter stochfilenamefilter;
	/**
	 * Shared across instances; initialize replaces it with a new dialog owned by this dialog's
	 * parent frame.
	 */
	protected static FileDialog fileDialog;
	/**
	 * Four numbers read from the parameter fields or evaluated from functions by fillValues. In
	 * edit mode the array is replaced by the one the stored stochast returns.
	 */
	private double[] values;
	private ProboxButton buttonBrowse;
	private ProboxButton buttonOK;
	private ProboxButton buttonCancel;
	private ProboxButton buttonHelp;
	/**
	 * Outcome flag read by showDialog: set true when the dialog opens and on OK, set false by
	 * Cancel and by any failure while converting or saving.
	 */
	private boolean okPressed = false;
	/**
	 * Cached results of the last checkAllValid pass; functionsValid reads namevalid from the same
	 * pass.
	 */
	private boolean namevalid = false;
	private boolean unitsvalid = false;
	private boolean descrvalid = false;
	private boolean valuesvalid = false;
	private boolean functionsvalid = false;
	/**
	 * Per parameter slot: the Value and Function radio buttons, their group, the panel holding
	 * them and the function combo.
	 */
	private JRadioButton[] valueOn;
	private JRadioButton[] functionOn;
	private ButtonGroup[] valfuncGroup;
	private ProboxGridBagJPanel[] valfuncpanel;
	/**
	 * Entries stay null when the project defines no stochastic functions, since
	 * createStochFuncComboChoice returns null then.
	 */
	private JComboBox[] funcComboChoice;
	private String units;	
	/**
	 * Key of the variable being edited, or null for a new one; addEditModelVariable overwrites it
	 * with the entered name.
	 */
	private String modelkey;
	/**
	 * Original name of an edited variable; null for a new one. nameValid accepts the name
	 * unchanged and addEditModelVariable compares against it to detect a rename.
	 */
	private String nameOrg;
	private Project project;
	private Frame parent;	
	public DfltUserStochGraph graphicPane;
	/**
	 * Two rows of one point each, so the graph data is never null before the first fillData.
	 */
	public double[][] dfltdata = {{0.0},{0.0}};
	/**
	 * Number of plotted points, taken as the length of the first data row.
	 */
	public int dfltnumberOfRows;
	public double[][] userdata = {{0.0},{0.0}};
	public int usernumberOfRows;					
	/**
	 * Preferred size of the graph panel.
	 */
	public Dimension sfigdim = new Dimension(400,200);
	private Insets inset = new Insets(10,10,10,10);
	/**
	 * One listener shared by every text field; initialize attaches it after the first validation,
	 * and updateparameters detaches it while rewriting fields.
	 */
	private DocumentAdapter documentadapter;
		
	/**
	* <P>DocumentEvents handler
	*/
	
	private abstract class DocumentAdapter implements DocumentListener {

			/**
			 * All three document notifications lead to textValueChanged, so typing, deleting or an
			 * attribute change each trigger a full revalidation.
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
			/**
			 * Implemented in initialize to call checkAllValid.
			 */
			abstract void textValueChanged(Document doc);
	}
	/**
	* <P>Constructor
	*/
	
	public AddEditModelVariables(Frame newParent, Project project, String modelkey) {
		
		// Only stores the arguments; the widgets are built by initialize, which must run before
		// showDialog and before any validation.
		super(newParent, "Define Variable", true);
		parent = newParent;
		values = new double[4];
		this.modelkey = modelkey;
		this.project = project;		
		
	}
	
	/**
	* <P>Update of acceptance button
	* @see #nameValid()
	* @see #unitsValid()
	* @see #descrValid()
	* @see #valuesValid()
	* @see #functionsValid()
	*/

	private void checkAllValid() {
		// Needs buttonOK, errorTextArea, dummyStoch and graphicPane, so it must not run before
		// initialize has created them.
		String errorInfo;
		//determine validity of all fields and enable OK button 
		
		buttonOK.setEnabled(false);
		namevalid = nameValid();
		unitsvalid = unitsValid();
		descrvalid = descrValid();
		// Display type 2 takes its data from a file: the selected file is checked instead of
		// values, and with no per-parameter functions the functions count as valid.
		if (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_FILE ) {
			valuesvalid = fileValid();
			functionsvalid = true;
			errorFunctions = "";
		}	
		else {
			valuesvalid = valuesValid();	
			// Functions are checked only after the values parse, since functionsValid reads
			// values[].
			if (valuesvalid) functionsvalid = functionsValid();
			else {
				functionsvalid = false;
				errorFunctions = "";
			}	
		}
		// Each error string is empty or ends in NEWLINE_TOKEN, so the text lists one line per
		// failing field followed by the OK/NOT OK summary.
		errorInfo = errorName + NEWLINE_TOKEN;
		errorInfo = errorInfo + errorUnits;
		errorInfo = errorInfo + errorDescr;
		errorInfo = errorInfo + errorValues;
		errorInfo = errorInfo + errorFunctions;
		// OK is enabled only when all five checks pass, and the graph step below reads this button
		// state rather than the flags.
		if (namevalid && unitsvalid && descrvalid && valuesvalid && functionsvalid) buttonOK.setEnabled(true);
		if (!namevalid) {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Name         : NOT OK";
			
		}	
		else {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Name         : OK";
		}

		if (!unitsvalid) {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Units        : NOT OK";
			
		}	
		else {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Units        : OK";
		}

		if (!descrvalid) {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Description  : NOT OK";
			
		}	
		else {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Description  : OK";
		}
		
		if (!valuesvalid) {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Values       : NOT OK";
			
		}	
		else {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Values       : OK";
		}
		
		if (!functionsvalid) {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Functions    : NOT OK";
			
		}	
		else {
			errorInfo = errorInfo + NEWLINE_TOKEN + "Functions    : OK";
		}
									
		// The area is unlocked only around setText, so the user cannot type into the diagnostics.
		errorTextArea.setEditable(true);
		errorTextArea.setText(errorInfo);
		errorTextArea.setEditable(false);
		
		// only update the graphics if the other parameters are valid
		
		if (buttonOK.isEnabled()) {
			if (Stochast.isGraphAvailable(dummyStoch)) {
				try {
					// A fresh stochast is built from the current fields and drawn as both default
					// and user curve.
					Stochast stochast = getDummyStoch();
					if (stochast != null) {
						updateStochGraphPanel(stochast,stochast,true);
						stochast = null;
					}
				}	
				catch (CreateStochException e) {
					logger.error(e.getDescription());
				}
			}								 	
		}
		else {
			// Null stochasts make fillData mark both curves unavailable, hiding the graph while
			// any field is invalid.
			updateStochGraphPanel(null,null,false);
		}
	}

	/**
	* <P>Validity of the name 
	*/
	
	private boolean nameValid() {
		errorName = "";
		// Keeping the original name while editing is accepted without consulting the model table.
		if ( nameOrg != null && nameOrg.equals(nameField.getText()) ) return true;
		else
		 {
			// The name must pass both the model-name check and the parameter-name check against
			// the model table; the first failure's message is kept, with NEWLINE_TOKEN appended so
			// checkAllValid can join it.
			errorName = NameParser.checkValidModelName(nameField.getText(), project.getModeltable());
			if (errorName != "") {
				errorName = errorName + NEWLINE_TOKEN;
				return false;
			}
			errorName = NameParser.checkValidParamName(nameField.getText(), project.getModeltable());
			if (errorName != "") {
				errorName = errorName + NEWLINE_TOKEN;
				return false;
			}
		}	
		return true;
	}
	/**
	* <P>Validity of unit 
	*/
	 	
	private boolean unitsValid() {
		errorUnits = "";
		// Only an empty field fails; text made of spaces passes. initialize prefills "-" so a
		// fresh dialog passes.
		if (unitsField.getText().equals("")) {
			errorUnits = "Units: no units entered" + NEWLINE_TOKEN;
			return false;
		}
		return true;
	}
	/**
	* <P>Validity of description 
	*/
	
	private boolean descrValid() {

		errorDescr = "";
		if (descrField.getText().equals("")) {
			errorDescr = "Description: no description entered" + NEWLINE_TOKEN;
			return false;
		}
		return true;
	}
	/**
	* <P>Validity of the selected file
	*/
	
	private boolean fileValid() {
		String selectedfile;
		
		errorValues = "";
		// A null selection, as when the combo is empty, is treated like an empty file name.
		selectedfile = modelFilesComboChoice.getSelectedItem() == null ? "" : String.valueOf(modelFilesComboChoice.getSelectedItem()); 
		if (selectedfile.equals("")) {
			errorValues = "Values: no file selected" + NEWLINE_TOKEN;
			return false;
		}
		else if (!Stochast.checkParameters(dummyStoch, Stochast.FILE, values, selectedfile) ) {
			errorValues = "Values: invalid file content detected" + NEWLINE_TOKEN;
			return false;	
		}		
		return true;		
	}
	/**
	* <P>Validity of values 
	*/
		
	private boolean valuesValid() {
		
		errorValues = "";
		// fillValues also evaluates function-driven slots, so a function that cannot be evaluated
		// is reported as a numeric error here.
		if (!fillValues()) {
			errorValues = "Values: input could not be interpreted as numerical value" + NEWLINE_TOKEN;
			return false;
		}	
		else if ( inputParameters.isSelected() && !Stochast.checkParameters(dummyStoch, Stochast.PARAMETERS, values, null) ) {
			errorValues = "Values: invalid value(-combination) detected" + NEWLINE_TOKEN;
			return false;
		}
		else if (inputMoments.isSelected() && !Stochast.checkParameters(dummyStoch, Stochast.MOMENTS, values, null) ) {
			errorValues = "Values: invalid value(-combination) detected" + NEWLINE_TOKEN;
			return false;
		}	
		return true;
	}
	/**
	* <P>Validity of functions 
	*/
	
	private boolean functionsValid() {
		// One-element array used as an out-parameter for warning numbers from Stochast.
		int[] iwarning  = new int[1];
		int[] valtype;
		String[] valfunc;
		String key;
		
		errorFunctions = "";
		// Relies on namevalid from the current pass, because the key below is built from the
		// entered name.
		if ( namevalid) {
			// Key of the variable's own parameter, the name on both sides of PARAMETER_TOKEN; for
			// name x it is x, PARAMETER_TOKEN, x.
			key = nameField.getText() + PARAMETER_TOKEN + nameField.getText();
			try {
				int len = dummyStoch.getNpar();
				valfunc = new String[len];
				valtype = new int[len]; 
				// Each of the first getNpar slots becomes either its number as text with PTVALUE
				// or the selected function name with PTFUNCTION.
				for (int i = 0; i < len; i++) {
					valfunc[i] = Double.toString(values[i]);
					if (valueOn[i].isSelected()) {
						valfunc[i] = Double.toString(values[i]);
						valtype[i] = Stochast.PTVALUE;
					}
					else {
						valfunc[i] = (String) funcComboChoice[i].getSelectedItem();
						valtype[i] = Stochast.PTFUNCTION;
					}	
				}					
				// Rejects a set of functions that leads back to this variable's own key.
				if (Stochast.isRecurrent(valfunc, valtype, key, iwarning)) {
					errorFunctions = "Functions resolve in recurrent definiton of stochast" + NEWLINE_TOKEN;
					return false;	
				}
				if (!isValidSequence(valfunc, valtype, key)){
					errorFunctions = "Functions resolve in inconsistent sequence of models" + NEWLINE_TOKEN;
					return false;	
				}
			}
			catch (UpdateParameterException e) {
				logger.error(e.getDescription());
				e.printStackTrace();
				// An exception during the check counts as invalid, so OK stays disabled.
				return false;
			}
		}
		else return false;	
		return true;
	}

	/**
	 * For every function used by a parameter, checks each zp key it depends on. The model part of
	 * the key, the first token before PARAMETER_TOKEN, decides the test. Same model as this
	 * variable: order inside that model's zpstochfunctable. Other model: that model must not come
	 * after this one in any dependency sequence. Returns true when no function references
	 * anything.
	 */
	public boolean isValidSequence(String[] vf, int[] vt, String key) {
		StringTokenizer stmodel;
		boolean valid = true;
		
		// Check model dependency of key
		stmodel = new StringTokenizer(key, PARAMETER_TOKEN);	
		// StringTokenizer treats each character of PARAMETER_TOKEN as a separate delimiter, and
		// the first token is taken as the model name; for the variable's own key that is the
		// variable name.
		String modeldep = stmodel.nextToken();
		for (int i = 0; i < vt.length; i++) {
			// A slot whose text has no function keys yields null and adds no constraint.
			String[] zpkeys = project.getStFunctionDef().getStfZpKeys(vf[i]);
			if (zpkeys != null) {
				for( int j = 0; j < zpkeys.length; j++) {
					stmodel = new StringTokenizer(zpkeys[j], PARAMETER_TOKEN);
					String modelindep = stmodel.nextToken();
					
					// Results are combined with AND, so one bad reference makes the whole result
					// false, yet the loops still visit every key.
					if (modeldep.equals(modelindep)) valid = valid && isValidInternalSequence(modeldep, zpkeys[j], key ); 	
					else valid = valid && isValidCandidateSequence(modeldep, modelindep);					
		 		}	 		 
			}
		}
		return valid;
	}	
	
	/**
	*<P>Check whether part of a dependency set 
	*/  
	
	public boolean isValidCandidateSequence(String modeldep, String modelindep) {
		// Invalid as soon as modelindep appears anywhere after modeldep in one dependency
		// sequence. Example: sequence [A, B, C] with modeldep A and modelindep C is invalid; with
		// modeldep C and modelindep A it is valid. A modeldep found in no sequence is valid.
		boolean valid = true;
		Vector dependencies = project.getDependencies();
		Vector sequence = new Vector();
		for (int i = 0; i < dependencies.size(); i++) {
			sequence = (Vector) dependencies.get(i);
			for (int k = 0; k < sequence.size(); k++) {			
				// Sequence elements are cast to String, so each dependency sequence must hold
				// model names.
				String modelk = (String) sequence.get(k);
				if ( modelk.equals(modeldep) ) {
				   for (int l = k+1; l < sequence.size(); l++) {
				   		String modell = (String) sequence.get(l);
				   		if (modell.equals(modelindep)) {
				   			valid = false;
				   			return valid;
				   		}
				   }		
				 }	
			}
		}	
		return valid;
	}
			
	/**
	 * Within one model, the independent key must come before the dependent key in
	 * zpstochfunctable; if either key is absent there is no constraint. Example: table [p, q] with
	 * indep p and dep q is valid, and the reverse is not. modelkey must name a model in the model
	 * table.
	 */
	public boolean isValidInternalSequence(String modelkey, String zpindepkey, String zpdepkey) {
		ModelData md;
		boolean valid = true;
		
		// The model table lookup has no null check, so modelkey must be present.
		md = project.getModeltable().get(modelkey).getModelData();
		Vector sequence = md.zpstochfunctable;
		// indexOf compares with equals, so the keys must match the table entries exactly.
		int indep = sequence.indexOf(zpindepkey);
		int dep = sequence.indexOf(zpdepkey);
		if (dep == -1 || indep == -1) valid = true;
		else valid = (indep < dep);
		
		return valid;
	}	
	
	/**
	* <P>Reading of parameter value(s) entered in textfield(s)  
	*/
				
	private boolean fillValues() {
		
		// Returns false at the first slot that fails to parse or evaluate; earlier slots keep
		// their new numbers and later ones their previous numbers.
		boolean valid = true;
		int[] iwarning = new int[1];			
		
		try {
			// Only the first getNpar slots are read, so entries beyond that keep whatever they
			// held before.
			for (int i = 0; i < dummyStoch.getNpar(); i++) {	
				if ( valueOn[i].isSelected() ) {
					// Throws NumberFormatException for empty or non-numeric text: "" or "1,5"
					// fail, while "1e3" gives 1000.0 and " 2 " gives 2.0 because surrounding
					// whitespace is trimmed.
					values[i] = getDoubleValue(paramField[i].getText());
				}
				else {
					// A function slot takes the function's current evaluated value instead of
					// field text.
					values[i] = project.getStFunctionDef().evaluateStFunc((String) funcComboChoice[i].getSelectedItem(), iwarning);
				}	
			}
		}	
		catch (NumberFormatException e) {
			valid = false;
		}
		catch (EvaluateStFuncException e) {
			valid = false;
		}
		return valid;
	}
	/**
	* <P>Creating of combochoice with stochastic function names
	*/  
	
	private JComboBox createStFuncComboChoice() {
		
		// Returns null when no stochastic functions are defined; initialize then leaves
		// funcComboChoice entries null, and the listener step skips them.
		StochastFunction stf;
		JComboBox newChoice = null;
		
		
		Vector v = new Vector();
		Vector h = project.getStFunctionDef().getStFunctions();
		
		if (h.size() > 0) {
			for (int i = 0; i < h.size(); i++) {
				stf = (StochastFunction) h.get(i);
				v.add(stf.getFunctionName());
			}	
		}
		if (v.size() > 0) {
			Object[] vprompt = v.toArray();
			String[] prompt = new String[vprompt.length];
			for (int i = 0; i < vprompt.length; i++) 	prompt[i] = (String) vprompt[i];
			// Names are sorted with String natural order, which is case-sensitive, so "Zeta" sorts
			// before "alpha".
			Arrays.sort(prompt);
			newChoice = new JComboBox(prompt);
		
			return newChoice;
		}
		else return newChoice;
	}
	/**
	* <P>Creating of combochoice with supported distributions
	* @see prob2b.stochastic.Stochast#getCHOICE_DISTR()
	*/

	private JComboBox createDistrTypeComboChoice() {
		
		// Index 0 of this combo is the type a new dialog starts with.
		JComboBox newChoice = new JComboBox(CHOICE_DISTR);
		return newChoice;
	}
	
	/**
	* <P>Creating of combochoice with existing input files 
	*/
		
	private JComboBox createModelFileChoice(Object[] fnames) {
		// Returns null for a null list; initialize passes null, so no file combo exists until a
		// file-based type is shown.
		JComboBox newChoice = null;
		
		if (fnames != null) {
			// Items are File objects; String.valueOf later turns the selection into its path text.
			newChoice = new JComboBox(fnames);
		}
		return newChoice;
	}
	
	/**
	* <P>Filling GridBagLayout with distribution specific layout 
	* @see #updateDistrPanel()
	*/
	
	public void distrPanelFill() {
		// Rows 0 and 1, spacer and type selector, are common to both layouts; the panel must be
		// empty first, which updateDistrPanel ensures and initialize gets from a new panel.
		distrPanel.addComponent(rigiddist0, 0, 0, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		distrPanel.addComponent(distrlabel, 1, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		distrPanel.addComponent(rigiddist1, 1, 2, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		distrPanel.addComponent(distrTypeComboChoice, 1, 3, 2, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.HORIZONTAL);
		
		// Construct the field panel
		
		if (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_FILE) {
			// extension is null on the first call, so the file list is built then, and afterwards
			// only when the extension changes.
			String extensionold = extension;
			extension =	Stochast.getFileExtension(dummyStoch);  
			if (!extension.equals(extensionold)) {
				stochfilefilter = new StochFileFilter();
				stochfilefilter.setExtension(extension);
				// listFiles applies the extension filter to the entries of the project directory.
				files = pdir.listFiles(stochfilefilter);
				inputfiles = new Vector();
				for (int i = 0; i < files.length; i++) inputfiles.add(files[i]);
			}	
			// A browsed file is kept in the list only while it matches the current extension
			// filter.
			if (browsedmodelfile != null) {
				if (stochfilefilter.accept(browsedmodelfile)) {
					if (!inputfiles.contains(browsedmodelfile)) inputfiles.add(browsedmodelfile);
				}
				else browsedmodelfile = null;	
			}
			filelist = inputfiles.toArray();
			fileDialogTitle = "Probabilistic data from file";
			modeldialogtitle.setText("Select file "+  "(*" + extension + ")");
			stochfilenamefilter = new StochFilenameFilter();
			stochfilenamefilter.setExtension(extension);
			buttonBrowse.setEnabled(true);
			// A new combo is created on every fill, so its listener is attached here.
			modelFilesComboChoice = createModelFileChoice(filelist);
			if (modelFilesComboChoice != null) modelFilesComboChoice.addActionListener(this);
			// A browsed file takes priority over the first listed file; with no browsed file and
			// an empty list nothing is selected, and fileValid then reports no file.
			if (browsedmodelfile != null) modelFilesComboChoice.setSelectedItem(browsedmodelfile);
			else if (filelist.length > 0) modelFilesComboChoice.setSelectedIndex(0);	
			distrPanel.addComponent(modeldialogtitle, 2, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
			distrPanel.addComponent(modelFilesComboChoice, 2, 3, 1, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.HORIZONTAL);
			distrPanel.addComponent(buttonBrowse, 2, 4, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
			// Rigid areas occupy the unused rows so the panel keeps the same height as with
			// parameter fields.
			for (int ifield = 1; ifield < 4; ifield++)	  distrPanel.addComponent(rigidfield[ifield], ifield+2, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
			distrPanel.addComponent(rigiddist2, 6, 5, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);				
			distrPanel.addComponent(switchpanel, 7, 4, 1, 2, GridBagConstraints.EAST,0, 0, GridBagConstraints.NONE);
			distrPanel.addComponent(rigiddist3, 9, 5, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
			// A file-based stochast is always switched on and the switch is locked.
			stochastOn.setSelected(true);
			stochastOff.setSelected(false);
			stochastOn.setEnabled(false);
			stochastOff.setEnabled(false);	
		}	
		else { 
			// Rows 2 to 5 hold one slot each: label, then the text field or the function combo
			// according to the Value/Function radio, then the radio panel.
			fieldtext = Stochast.getFieldText(dummyStoch);
			boolean mompar = true;
			for (int ifield = 0; ifield < dummyStoch.getNpar(); ifield++) {
				fieldlabel[ifield].setText(fieldtext[ifield]);
				distrPanel.addComponent(fieldlabel[ifield], ifield+2, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
				if (valueOn[ifield].isSelected() ) {
					distrPanel.addComponent(paramField[ifield], ifield+2, 3, 2, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.HORIZONTAL);
				}	
				else  {
					distrPanel.addComponent(funcComboChoice[ifield], ifield+2, 3, 2, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.HORIZONTAL);
					// Any parameter driven by a function locks the Parameters/Moments switch
					// below.
					mompar = false;
				}	
				distrPanel.addComponent(valfuncpanel[ifield], ifield+2, 5, 1, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.NONE);
			}
			// Remaining slots up to four get spacers; a two-parameter distribution fills rows 4
			// and 5 with rigidfield[2] and rigidfield[3].
			for (int ifield = dummyStoch.getNpar(); ifield < 4; ifield++)	  distrPanel.addComponent(rigidfield[ifield], ifield+2, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
			distrPanel.addComponent(rigiddist2, 6, 5, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);	
			distrPanel.addComponent(modepanel, 7, 1, 1, 2, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
			distrPanel.addComponent(switchpanel, 7, 4, 1, 2, GridBagConstraints.EAST,0, 0, GridBagConstraints.NONE);
			distrPanel.addComponent(rigiddist3, 9, 5, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
			// Only display type 1 offers both input modes; the dummy stochast follows the selected
			// radio button. Other types are forced to parameters.
			if (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_MOMPAR) {
				inputParameters.setEnabled(true);
				inputMoments.setEnabled(true);			
				if (inputParameters.isSelected())	dummyStoch.setInputMode(Stochast.PARAMETERS);
				else dummyStoch.setInputMode(Stochast.MOMENTS);
				inputParameters.setEnabled(mompar);
				inputMoments.setEnabled(mompar);
			}	
			else {
				inputParameters.setSelected(true);
				inputParameters.setEnabled(false);
				inputMoments.setEnabled(false);
			}
			// The On/Off switch locked for file-based types is unlocked again for all other types.
			stochastOn.setEnabled(true);
			stochastOff.setEnabled(true);
		}	
	}
	
	/**
	* <P>Reading of double
	* @see java.lang.Double
	*/
 	
	private double getDoubleValue(String s) throws NumberFormatException {
		double d;
	
		// Parsing follows Double.valueOf rules, including trimming of surrounding whitespace.
		d = (new Double(s)).doubleValue();
		return d;
	}
	
	/**
	* <P>Initialisation of all grafical elements with their settings
	*/
	
	public void initialize() throws AddEditVarException {
		
		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
		BorderFactory.createEmptyBorder();
		Border paneLineBorder = BorderFactory.createLineBorder(Color.black, 1);
		Font borderfont = new Font("Arial", Font.BOLD, 12);
		try {
			// Sets the application-wide look and feel by class name; any failure only prints a
			// stack trace and the current look and feel stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");  
		}
		catch(Exception e) {
			e.printStackTrace();
		}	
		// Every change in a text field revalidates the whole dialog through checkAllValid.
		this.documentadapter = new DocumentAdapter() { 
			public void textValueChanged(Document doc) {
				checkAllValid();
			}
		};
		
		buttonOK = new ProboxButton("OK");
		// OK stays disabled until the first checkAllValid pass decides otherwise.
		buttonOK.setEnabled(false);
		buttonCancel = new ProboxButton("Cancel");
		buttonCancel.setEnabled(true);
		buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");
		buttonBrowse = new ProboxButton("Browse");
		buttonBrowse.setToolTipText("Browse for file");
		nameField = new JTextField(30);
		// The name is prefilled only if setUnknownVariables was called before initialize.
		if (unknownvariables != null && unknownvariables.size() > 0 ) nameField.setText((String) unknownvariables.get(0));
		unitsField = new JTextField(10);
		// Units and description default to "-" so they pass the non-empty checks.
		unitsField.setText("-");
		descrField = new JTextField(30);
		descrField.setText("-");	
		errorTextArea = new JTextArea(""); 
		// Editable only during setup; checkAllValid leaves it read-only.
		errorTextArea.setEditable(true);
		errorTextArea.setAutoscrolls(true);
		errorTextArea.setBackground(backgroundcolor);
		JScrollPane sc = new JScrollPane( errorTextArea );
		sc.setBackground(backgroundcolor);
		sc.setBorder(null);
		ProboxGridBagJPanel diagArea = new ProboxGridBagJPanel();
		diagArea.addComponent(sc, 0, 0, 1, 1, GridBagConstraints.WEST, 1, 1, GridBagConstraints.BOTH);
		
		// Construct the text field panel
		
		ProboxGridBagJPanel vardefinition = new ProboxGridBagJPanel();
		vardefinition.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Variable",
													    TitledBorder.LEFT, TitledBorder.TOP,
														borderfont));
		Component rigidcol0 = Box.createRigidArea(new Dimension(30, 25));
		Component rigidcol1 = Box.createRigidArea(new Dimension(10, 25));
		Component rigidcol2 = Box.createRigidArea(new Dimension(30, 25));
 
		JLabel namelabel = new JLabel("Variable Name       ");
		JLabel unitlabel = new JLabel("Units               ");
		JLabel desclabel = new JLabel("Description         ");
		namelabel.setSize(80,21);
		unitlabel.setSize(80,21);
		desclabel.setSize(80,21);
		vardefinition.addComponent(rigidcol0, 0, 0, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		vardefinition.addComponent(namelabel, 1, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		vardefinition.addComponent(unitlabel, 2, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		vardefinition.addComponent(desclabel, 3, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		vardefinition.addComponent(rigidcol1, 1, 2, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		vardefinition.addComponent(nameField, 1, 3, 2, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.HORIZONTAL);
		vardefinition.addComponent(unitsField, 2, 3, 2, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.HORIZONTAL);
		vardefinition.addComponent(descrField, 3, 3, 2, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.HORIZONTAL);
		vardefinition.addComponent(rigidcol2, 4, 5, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
	
		// Construct the Distr panel
		
		distrTypeComboChoice = createDistrTypeComboChoice();
		// The first type is selected and a stochast made for it; the edit branch below replaces it
		// with the stored stochast.
		distrTypeComboChoice.setSelectedIndex(0);
		dummyStoch = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString());
		distrlabel = new JLabel("DistributionType");
		fieldlabel = new JLabel[4];
		fieldlabel[0] = new JLabel(" ");		
		fieldlabel[1] = new JLabel(" ");
		fieldlabel[2] = new JLabel(" ");
		fieldlabel[3] = new JLabel(" ");
		distrlabel.setSize(80,21);
		fieldlabel[0].setSize(80,21);
		fieldlabel[1].setSize(80,21);	
		fieldlabel[2].setSize(80,21);
		fieldlabel[3].setSize(80,21);
		rigidfield = new Component[4];
		rigidfield[0] = Box.createRigidArea(new Dimension(30, 25));
		rigidfield[1] = Box.createRigidArea(new Dimension(30, 25));
		rigidfield[2] = Box.createRigidArea(new Dimension(30, 25));
		rigidfield[3] = Box.createRigidArea(new Dimension(30, 25));		
		inputParameters = new JRadioButton("Parameters", true);
		inputParameters.setBackground(backgroundcolor);
		inputMoments = new JRadioButton("Moments", false);
		inputMoments.setBackground(backgroundcolor);
		inputMode = new ButtonGroup();
		inputMode.add(inputMoments);
		inputMode.add(inputParameters);
		modepanel = new ProboxGridBagJPanel();
		modepanel.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "InputMode",
													    TitledBorder.LEFT, TitledBorder.TOP,
														borderfont));
		modepanel.addComponent(inputMoments, 0, 1, 1, 1,GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		modepanel.addComponent(inputParameters, 1, 1, 1, 1,GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		valueOn = new JRadioButton[4];
		functionOn = new JRadioButton[4];
		valfuncGroup = new ButtonGroup[4];
		valfuncpanel = new ProboxGridBagJPanel[4];
		funcComboChoice = new JComboBox[4];
		// All four slots get widgets whatever the distribution, so distrPanelFill can show any
		// count up to four.
		for (int i = 0; i < 4; i++) {
			valueOn[i] = new JRadioButton("Value", true);
			valueOn[i].setBackground(backgroundcolor);
			functionOn[i] = new JRadioButton("Function", false);
			functionOn[i].setBackground(backgroundcolor);
			valfuncGroup[i] = new ButtonGroup();
			valfuncGroup[i].add(valueOn[i]);
			valfuncGroup[i].add(functionOn[i]);
			// Value/Function choices are enabled only when stochastic functions exist; otherwise
			// the function combos are null.
			if (project.getStFunctionDef() != null && project.getStFunctionDef().getStFunctions().size() > 0 ) {
				valueOn[i].setEnabled(true);
				functionOn[i].setEnabled(true);
			}
			else {
				valueOn[i].setEnabled(false);
				functionOn[i].setEnabled(false);
			}	 
			valfuncpanel[i] = new ProboxGridBagJPanel();
			valfuncpanel[i].addComponent(valueOn[i], 0, 0, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
			valfuncpanel[i].addComponent(functionOn[i], 0, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);	
			// Each slot gets its own combo, so slots can select different functions.
			funcComboChoice[i] = createStFuncComboChoice();
		}	  
		// Construct Switch panel
		stochastOn = new JRadioButton("On", true);
		stochastOn.setBackground(backgroundcolor);
		stochastOff = new JRadioButton("Off", false);
		stochastOff.setBackground(backgroundcolor);
		onoffGroup = new ButtonGroup();
		onoffGroup.add(stochastOn);
		onoffGroup.add(stochastOff);
		switchpanel = new ProboxGridBagJPanel();
		switchpanel.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Switch",
							    TitledBorder.LEFT, TitledBorder.TOP,
								borderfont));
		switchpanel.addComponent(stochastOn, 0, 1, 1, 1,GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		switchpanel.addComponent(stochastOff, 1, 1, 1, 1,GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);				
		// Construct files panel
		String pdirpath = project.getProjectDirPath();
		// Falls back to the application's default directory when the project has no directory
		// path.
		if (pdirpath == null) pdirpath = Prob2B.getDefaultDir();
		pdir = new File(pdirpath);
		filelist = null;
		modelFilesComboChoice = createModelFileChoice(filelist);
		modeldialogtitle = new JLabel(" ");
		modeldialogtitle.setSize(80,21);
		// A new FileDialog owned by the parent frame replaces the shared static one.
		fileDialog = new FileDialog(parent);
		// The parameter fields must exist before setPromptValues writes slot 0 and distrPanelFill
		// places them.
		paramField[0] = new JTextField(20);
		paramField[1] = new JTextField(20);
		paramField[2] = new JTextField(20);
		paramField[3] = new JTextField(20);
		distrPanel = new ProboxGridBagJPanel();
		distrPanel.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Distribution",
													    TitledBorder.LEFT, TitledBorder.TOP,
														borderfont));
		// prompt with values
		setPromptValues();
		// Builds the rows for the initial type; buttonBrowse and modeldialogtitle must already
		// exist for the file layout.
		distrPanelFill();
		
		//create stochast panel
		
		ProboxGridBagJPanel stochfigpanel = createStochGraphPanel(null,null,false);						
		stochfigpanel.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Graph", 
														TitledBorder.LEFT, TitledBorder.TOP,
														borderfont));
		// create OKCancelPanel
		
		ProboxOKCancelButtonPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel, null, buttonHelp);
		
		// event diagnostics
		
		ProboxGridBagJPanel eventdiagnostics = new ProboxGridBagJPanel();
		eventdiagnostics.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Diagnostics", 
														TitledBorder.LEFT, TitledBorder.TOP,
														borderfont));
		eventdiagnostics.addComponent(diagArea, 0, 0, 8, 4, GridBagConstraints.WEST, 1, 1, GridBagConstraints.BOTH); 
		
		// Construct the south panel
		
		ProboxGridBagJPanel southPanel = new ProboxGridBagJPanel();
		Box.createRigidArea(new Dimension(60, 25));
		Component rigidarea7 = Box.createRigidArea(new Dimension(60, 25));
		southPanel.addComponent(rigidarea7, 2, 1, 1, 1, GridBagConstraints.WEST,0, 0, GridBagConstraints.NONE);
		southPanel.addComponent(buttonPanel, 3, 0, 3, 1, GridBagConstraints.WEST,1, 0, GridBagConstraints.HORIZONTAL);
		
		// Construct the left panel
		
		ProboxGridBagJPanel leftPanel = new ProboxGridBagJPanel();
		Box.createRigidArea(new Dimension(60, 25));
		leftPanel.addComponent(vardefinition, 1, 0, 1, 1, GridBagConstraints.WEST,1,1,GridBagConstraints.BOTH,inset);
		leftPanel.addComponent(distrPanel, 2, 0, 1, 1, GridBagConstraints.WEST,1,1,GridBagConstraints.BOTH,inset);
		
		ProboxGridBagJPanel rightPanel = new ProboxGridBagJPanel();
		rightPanel.addComponent(stochfigpanel, 1, 0, 1, 1, GridBagConstraints.NORTH,1,1,GridBagConstraints.BOTH,inset);
		rightPanel.addComponent(eventdiagnostics, 2, 0, 1, 1, GridBagConstraints.SOUTH,1,0,GridBagConstraints.HORIZONTAL,inset);
		
 		// create main panel
		
		addComponent(leftPanel, 0, 0, 1, 1, GridBagConstraints.WEST,1,1,GridBagConstraints.BOTH);
		addComponent(rightPanel, 0, 1, 1, 1, GridBagConstraints.WEST,1,1,GridBagConstraints.BOTH);
		addComponent(southPanel, 1, 0, 2, 1, GridBagConstraints.WEST,1,0,GridBagConstraints.HORIZONTAL);
		// A null nameOrg marks a new variable.
		nameOrg = null;
		// Fill the dialog with the data of an existing variable
		
		if (modelkey != null) {
			int[] iw = new int[1];
			try {
				nameOrg = modelkey;
				Model mo = project.getModeltable().get(modelkey);
				// The model under modelkey must hold Variable data, otherwise the cast throws
				// ClassCastException.
				Variable modeldata = (Variable) mo.getModelData();
				
				int[] iwarning = new int[1];
				String key =  nameOrg + PARAMETER_TOKEN + nameOrg;
				// A missing parameter key throws ParameterNotFoundException, which is rethrown
				// below as AddEditVarException.
				SytenorParameter zp = modeldata.getInputParameter(key, iwarning);
				nameField.setText(nameOrg);
				unitsField.setText(zp.getUnits());
				descrField.setText(zp.getDescription());
				// A variable without a stochast gets a default one built from its default value.
				// It is put into the stochast table and linked here, during initialize, before the
				// user confirms.
				if (zp.getStochkey() != null) {
					dummyStoch = project.getStochTable().get(zp.getStochkey());
				}
				else {
					values[0] = zp.getDefaultValue()[0];
					// The default stochast is of deterministic type, in moments mode, with the
					// parameter's default value in slot 0.
					dummyStoch = Stochast.createStochast(CHOICE_DISTR[Stochast.DETERMINISTIC],key,Stochast.MOMENTS,values,"-",iw);
					dummyStoch.setSwitchOnOff(stochastOn.isSelected());
					project.getStochTable().put(key,dummyStoch);
					zp.setStochkey(key);
				}
				// If a dependency is defined for this key, the Value/Function choices are locked.
				if (project.getDepentable().containsKey(key)) {
					for (int i = 0; i < 4; i++) {
						valueOn[i].setEnabled(false);
						functionOn[i].setEnabled(false);
					}					
				}	
				
				// Runs before listeners are attached, so selecting the type here does not replace
				// dummyStoch.
				distrTypeComboChoice.setSelectedItem(dummyStoch.getDistrType());
				// Radio buttons and the switch are set to the loaded stochast's input mode and
				// on/off state.
				inputParameters.setSelected(dummyStoch.getInputMode() == Stochast.PARAMETERS);
				inputMoments.setSelected(dummyStoch.getInputMode() == Stochast.MOMENTS); 
				stochastOn.setSelected(dummyStoch.getSwitchOnOff());
				stochastOff.setSelected(!dummyStoch.getSwitchOnOff());	 
				if (Stochast.getDisplayType(dummyStoch) != Stochast.DISPLAY_FILE) {
					String[] valfuncs = dummyStoch.getValfunc();
					int[] valtypes = dummyStoch.getValtype();
					// values takes the loaded stochast's numbers in the mode it was stored in.
					if (dummyStoch.getInputMode() == Stochast.PARAMETERS) values = dummyStoch.getParameters();
					else values = dummyStoch.getMoments();
					inputParameters.setEnabled(true);
					inputMoments.setEnabled(true);
					for (int i = 0; i < dummyStoch.getNpar(); i++) {
						valueOn[i].setSelected(valtypes[i] == Stochast.PTVALUE);
						functionOn[i].setSelected(valtypes[i] == Stochast.PTFUNCTION);
						// Every field gets its number, also for function-driven slots, so
						// switching a slot back to Value shows the stored number.
						paramField[i].setText(String.valueOf(values[i]));
						if (functionOn[i].isSelected()) {	
							funcComboChoice[i].setSelectedItem(valfuncs[i]);
							// Any function-driven slot locks the Parameters/Moments choice, as
							// distrPanelFill does.
							inputParameters.setEnabled(false);
							inputMoments.setEnabled(false);
						}	
					}	
				}	
				else	{
					// The previously used file becomes the browsed file so distrPanelFill keeps it
					// listed and selected.
					browsedmodelfile = new File(dummyStoch.getDistrFile());
					double[] vp = zp.getDefaultValue();
					values[0] = vp[0];
					paramField[0].setText(String.valueOf(values[0]));
				}	
				// Rebuilds the distribution panel for the loaded type and Value/Function states.
				updateDistrPanel();
				if (Stochast.isGraphAvailable(dummyStoch)) {
					updateStochGraphPanel(dummyStoch,dummyStoch,true);
				}	
			}
			catch (ParameterNotFoundException e) {
				// Both failures are wrapped into AddEditVarException with the original fatal and
				// warning numbers; okPressed is cleared.
				String message = "initialize: " + NEWLINE_TOKEN + e.getMessage();
				iw[0] = e.getWarningNumber();
				okPressed = false;
				throw new AddEditVarException(message, e.getFatalNumber(), iw[0] );
			}
			catch (CreateStochException e) {
				String message = "initialize: " + NEWLINE_TOKEN + e.getMessage();
				iw[0] = e.getWarningNumber();
				okPressed = false;
				throw new AddEditVarException(message, e.getFatalNumber(), iw[0]);
			}
		}
		// First validation fills the diagnostics and decides the OK state before the dialog is
		// shown.
		checkAllValid();
		pack();
		makeBoundsWithinScreen();
				
		//add Listeners
		
		if (modelFilesComboChoice != null) modelFilesComboChoice.addActionListener(this);
		inputParameters.addItemListener(this);
		inputMoments.addItemListener(this);
		buttonOK.addActionListener(this);
		buttonCancel.addActionListener(this);
		buttonHelp.addActionListener(this);
		buttonBrowse.addActionListener(this);
		distrTypeComboChoice.addItemListener(this);
		nameField.getDocument().addDocumentListener(documentadapter);
		unitsField.getDocument().addDocumentListener(documentadapter);
		descrField.getDocument().addDocumentListener(documentadapter);
		for (int i = 0; i < 4; i++) {
			paramField[i].getDocument().addDocumentListener(documentadapter);
			valueOn[i].addItemListener(this);
			functionOn[i].addItemListener(this);
			// Function combos are null when no functions exist and get no listener then.
			if (funcComboChoice[i] != null) funcComboChoice[i].addItemListener(this);
		} 
	}
	/**
	* <P>displaying a dialog window for modal user input.
	*/
		
	public void showDialog() throws CancelPressedException {
		// okPressed is preset to true; Cancel and any failure during OK clear it while the modal
		// setVisible blocks.
		okPressed = true;
		nameField.requestFocus();
		setVisible(true);
		// On Cancel the dialog is already disposed by the Cancel handler, so the exception is
		// thrown without a further dispose.
		if (!okPressed) throw new CancelPressedException();
		dispose();
	}
	/**
	* <P>Adjusting distribution panels by needed user input
	*/
	public void updateDistrPanel() {
		// Clears and refills the panel, then packs so the dialog resizes to the new row set.
		distrPanel.removeAll();
		distrPanelFill();	
		distrPanel.repaint();
		getContentPane().repaint();
		pack();
	}
	/**
	* <P>Adjusting parameter representation by needed user input
	*/
	
	public void updateparameters() {
		int[] iwarning;	  
		// Only distributions that offer both input modes are converted; for other types a mode
		// change does nothing here.
		if (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_MOMPAR) {
			if (!fillValues()) {
				for (int i = 0; i < 4; i++) {
					// Listeners are detached while fields are rewritten so setText does not
					// trigger a revalidation per field in a half-converted state.
					paramField[i].getDocument().removeDocumentListener(documentadapter);
				}
				// Unparsable input only switches the stochast's input mode to match the radio
				// buttons.
				if (inputParameters.isSelected() && !inputMoments.isSelected())	dummyStoch.setInputMode(Stochast.PARAMETERS);
				else if (!inputParameters.isSelected() && inputMoments.isSelected())	dummyStoch.setInputMode(Stochast.MOMENTS);	
				for (int i = 0; i < 4; i++) {
					paramField[i].getDocument().addDocumentListener(documentadapter);
				}
				// Unparsable input only switches the stochast's input mode and leaves the fields
				// as typed.
				return;
			}	
			try {
				iwarning = new int[1];
				for (int i = 0; i < 4; i++) {
					paramField[i].getDocument().removeDocumentListener(documentadapter);
				}
				// Switching to Parameters: the typed numbers are moments and are converted when
				// valid as moments; otherwise they are written back unchanged.
				if (inputParameters.isSelected() && !inputMoments.isSelected())	{
					if (Stochast.checkParameters(dummyStoch, Stochast.MOMENTS, values, null)) values = Stochast.MomentsToParameters(dummyStoch, values, iwarning);
					for (int i = 0; i < dummyStoch.getNpar(); i++) {
						// Only the first getNpar fields are rewritten; extra fields keep their
						// text.
						paramField[i].setText(String.valueOf(values[i]));
					}	
					dummyStoch.setInputMode(Stochast.PARAMETERS);
				}
				else if (!inputParameters.isSelected() && inputMoments.isSelected()) {
					// Switching to Moments works the same way in the opposite direction.
					if (Stochast.checkParameters(dummyStoch, Stochast.PARAMETERS, values, null)) values = Stochast.ParametersToMoments(dummyStoch, values, iwarning);
					for (int i = 0; i < dummyStoch.getNpar(); i++) {
						paramField[i].setText(String.valueOf(values[i]));
					}	
					dummyStoch.setInputMode(Stochast.MOMENTS);
				}	 
				for (int i = 0; i < 4; i++) {
					paramField[i].getDocument().addDocumentListener(documentadapter);
				}
				return;
			}
			catch (MomToParException e) {
				for (int i = 0; i < 4; i++) paramField[i].getDocument().addDocumentListener(documentadapter);
				String message = "updateParameters: " + NEWLINE_TOKEN + e.getMessage();
				logger.error(message);
				okPressed = false;
			}
			catch (ParToMomException e) {
				for (int i = 0; i < 4; i++) paramField[i].getDocument().addDocumentListener(documentadapter);
				String message = "updateParameters: " + NEWLINE_TOKEN + e.getMessage();
				logger.error(message);
				okPressed = false;
			}
		}	
	}
	/**
	* <P>Generating an instance of Stochast by valid user data
	*/
		
	public Stochast getDummyStoch() throws CreateStochException {
		Stochast stochast = null;
		
		int[] iwarning  = new int[1];
		// The stochast is keyed by the entered name on both sides of PARAMETER_TOKEN, matching the
		// key under which addEditModelVariable stores it.
		String key = nameField.getText() + PARAMETER_TOKEN + nameField.getText();
		if (Stochast.getDisplayType(dummyStoch) != Stochast.DISPLAY_FILE) {
			// Unlike functionsValid, all four slots are passed; each value slot carries its number
			// as text and each function slot the selected function name.
			String[] valfunc= new String[4];
			int[] valtype = new int[4];
			for (int i = 0; i < 4; i++) {
				if (valueOn[i].isSelected())	{
					valfunc[i] = Double.toString(values[i]);
					valtype[i] = Stochast.PTVALUE;
				}	
				else	{
					valfunc[i] = (String) funcComboChoice[i].getSelectedItem();
					valtype[i] = Stochast.PTFUNCTION; 
				}	 
			}	 
			if (inputParameters.isSelected()) stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(), key, Stochast.PARAMETERS, valfunc, valtype, "-", iwarning);
			else stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(), key, Stochast.MOMENTS, valfunc, valtype, "-", iwarning); 
		}
		else {
			// The selected File becomes its path text through String.valueOf.
			String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
			stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(), key, Stochast.FILE, values, selectedfile, iwarning);
		}
		return stochast;
	}
	/**
	* <P>Pushing altered or created variable definition into Modeltable
	* @see prob2b.model.Model
	* @see prob2b.parameters.ModelInputParameter
	* @see prob2b.parameters.ModelInputAndOutputParameter
	* @see prob2b.parameters.ModelOutputParameter
	* @see prob2b.limitstates.LimitStateFunction
	* @see prob2b.stochastic.Stochast
	*/
	
	public void addEditModelVariable() {
		
		Hashtable modelout;
		Hashtable modelin;
		Hashtable modelinout;
		Variable variable;																
		String mkey;
		// A variable model gets the file list {"-"} in place of real model files.
		String[] selectedfile = {"-"};
		String paramkey;
		// Holds the stochast's first moment as the variable's default value; the rename pass
		// reuses it for correlation values.
		double[] val = new double[1];
		String olddepkey;
		String newdepkey;
		String descr;
		LimitStateFunction lsf = null;
		int[] iwarning = new int[1];
		String curdepkey;
		Dependency dep;
		Enumeration modelKeys; 
		Enumeration inputKeys;
		Enumeration outputKeys;
		Enumeration inoutKeys;  
		Enumeration depKeys;
		Enumeration remainingModelKeys;
		
		Stochast stochast = null;
		try {
			if (modelkey == null) {
				modelkey = nameField.getText();
				paramkey = modelkey + PARAMETER_TOKEN + modelkey;
				stochast = getDummyStoch();
				stochast.setSwitchOnOff(stochastOn.isSelected() );
				// A new variable's stochast goes into the stochast table under its parameter key
				// before the model exists.
				project.getStochTable().put(paramkey, stochast);
				// The default value of the variable is the stochast's first moment, its mean.
				val[0] = stochast.getFirstMoment(); 	
										
				if (unitsField.getText() != null && !unitsField.getText().equals("")) units = unitsField.getText();
				else units = "-";
									
				descr = "-";
				if (descrField.getText() != null && !descrField.getText().equals("")) descr = descrField.getText();
				variable = new Variable(modelkey, val, units, descr);
				
				Model mo = new Model(modelkey, "Variable", selectedfile, variable);
				// The new model data is initialized before it is stored and before its parameter
				// is looked up.
				mo.getModelData().initialize(false);
				project.getModeltable().put(modelkey, mo);
				
				// Links the variable's single parameter to its stochast key.
				SytenorParameter zp = variable.getInputParameter(paramkey, iwarning);
				zp.setStochkey(paramkey);
			}
			else {
				String[] names2;
				CorrelationPair cp = null;      
				CorrelationPair cpnew = null;
				
				// From here modelkey holds the entered, possibly new, name.
				modelkey = nameField.getText();
				paramkey = modelkey + PARAMETER_TOKEN + modelkey;
				stochast = getDummyStoch();
				stochast.setSwitchOnOff(stochastOn.isSelected() );
				
				val[0] = stochast.getFirstMoment(); 
				if (unitsField.getText() != null && !unitsField.getText().equals("")) units = unitsField.getText();
				else units = "-";
				descr = "-";
				if (descrField.getText() != null && !descrField.getText().equals("")) descr = descrField.getText();
				
				variable = new Variable(modelkey, val, units, descr);
				Model newmo = new Model(modelkey, "Variable", selectedfile, variable);
				newmo.getModelData().initialize(false);
				// The new model goes into the table before the rename pass, and the old model
				// stays until the end, so the parameter collection below sees both.
				project.getModeltable().put(modelkey, newmo);
				
				if (!modelkey.equals(nameOrg)) {
					modelout = new Hashtable();
					modelin = new Hashtable();
					modelinout = new Hashtable();
					ModelData modeldata;
					ModelInputParameter zp;
					ModelInputAndOutputParameter zp2;
					ModelOutputParameter zp3;
					// change name in dependencies
					// change name in stochast, paramtable and correlation table
					modelKeys = project.getModeltable().keys();
					while (modelKeys.hasMoreElements()) {
						mkey = (String) modelKeys.nextElement();
						modeldata = project.getModeltable().get(mkey).getModelData();
						inputKeys = modeldata.getInputparams().keys(); 
						while (inputKeys.hasMoreElements()) {
							Object key = inputKeys.nextElement();
							zp = (ModelInputParameter) modeldata.getInputparams().get(key);
							modelin.put(key, zp);
						}
						outputKeys = modeldata.getOutputparams().keys(); 
						while (outputKeys.hasMoreElements()) {
							Object key = outputKeys.nextElement();
							zp3 = (ModelOutputParameter) modeldata.getOutputparams().get(key);
							modelout.put(key, zp3);
						}
						inoutKeys = modeldata.getInputandoutputparams().keys(); 
						while (inoutKeys.hasMoreElements()) {
							Object key = inoutKeys.nextElement();
							zp2 = (ModelInputAndOutputParameter) modeldata.getInputandoutputparams().get(key);
							modelinout.put(key, zp2);
						}	 
					}
					olddepkey = nameOrg + PARAMETER_TOKEN + nameOrg;
					newdepkey = modelkey + PARAMETER_TOKEN + modelkey;
					newmo.getModelData().getParameter(newdepkey, iwarning);
					
					// The dependency table is rebuilt rather than edited in place, because the
					// entry stored under the old key has to move to the new key while the keys are
					// being enumerated.
					Hashtable tmptable = new Hashtable();
					depKeys = project.getDepentable().keys();
					while (depKeys.hasMoreElements()) {
						curdepkey = (String) depKeys.nextElement();
						dep = project.getDepentable().get(curdepkey);
						dep.replaceParam(olddepkey, newdepkey, modelin, modelout, modelinout);
						// The entry under the old variable key moves to the new key; other entries
						// keep their keys, though replaceParam may have rewritten their content.
						if (curdepkey.equals(olddepkey)) curdepkey = newdepkey;
						tmptable.put(curdepkey,dep);
					}
					project.setDepentable(tmptable);
					remainingModelKeys = project.getModeltable().keys();
					while (remainingModelKeys.hasMoreElements()) {
						mkey =  (String) remainingModelKeys.nextElement();
						modeldata = project.getModeltable().get(mkey).getModelData();
						// Expression models fetch their dependency again from the rebuilt table
						// under mkey + PARAMETER_TOKEN + mkey; a model without an entry gets null.
						if (modeldata instanceof ExpressionData) {
							mkey = mkey + PARAMETER_TOKEN + mkey; 
							((ExpressionData) modeldata).setDependency((Dependency) tmptable.get(mkey));
						}	
					}	
					// Models and dependencies are refreshed after the dependency rename and before
					// stochastic functions and limit states are rewritten.
					project.updateModels(true,true, iwarning);
					// Stochastic functions get the model name and parameter key renamed from the
					// old to the new variable.
					project.getStFunctionDef().replaceModelParam(nameOrg, modelkey, newdepkey);
					project.updateDependencies();
					// Each limit-state function has the old parameter key replaced, using the same
					// parameter tables as the dependencies.
					Vector<LimitStateFunction> lfunctions = project.getLimitStateDef().getLfunctions();
					if (lfunctions != null && lfunctions.size() > 0) {
						for (int i = 0; i < lfunctions.size(); i++) {
							lsf = lfunctions.elementAt(i);
							lsf.replaceParam(olddepkey, newdepkey, modelin,modelout, modelinout);
							lfunctions.setElementAt(lsf,i);				
						}
					}	
					project.getLimitStateDef().setLfunctions(lfunctions);

					if (project.getStochTable().size() > 0) {
						int i = -1;
						Enumeration<String> stochKeys;

						// Every unordered pair of stochast keys (i < j) is visited, and any
						// correlation involving the old key is moved to the new key with the same
						// value; e.g. pair (old, y) with 0.3 becomes (new, y) with 0.3.
						names2 = new String[project.getStochTable().size()];
						stochKeys = project.getStochTable().keys();
						while (stochKeys.hasMoreElements()) names2[++i] = stochKeys.nextElement();
						
						cp = null;      
						cpnew = null;
						for (i = 0; i < names2.length; i++) {
							for (int j = i+1; j < names2.length; j++) {
								// Only pairs that involve the old key are looked at; the removed
								// pair is replaced by one with the new key and the same value.
								if (names2[i].equals(olddepkey) || names2[j].equals(olddepkey) ) {
					    				cp = project.getCpcTable().getCorrelationPair(names2[i], names2[j]);
									if (cp != null) {
										val[0] = cp.getCorrelationValue();
						    					project.getCpcTable().removeCorrelationPair(names2[i], names2[j]);
						    					if (names2[i].equals(olddepkey)) {
						    						cpnew = new CorrelationPair(newdepkey, names2[j]);
						    						cpnew.setCorrelationValue(val[0]);
						    					}
						    					else {
						    						cpnew = new CorrelationPair(names2[i], newdepkey);
						    						cpnew.setCorrelationValue(val[0]);
						    					}	
						    					project.getCpcTable().add(cpnew);
						    				}	
								}	
							}	
						}	
						// In the edit path this is the only place where the new stochast enters
						// the stochast table, and only when the old key was present.
						if (project.getStochTable().containsKey(olddepkey)) {
							project.getStochTable().remove(olddepkey);
							project.getStochTable().put(newdepkey, stochast);
						}	
					}	
					// The stored parameter values move from the old key to the new key.
					if (project.getParamTable().size() > 0 && project.getParamTable().containsKey(olddepkey)) {
						double[] paramvalues = project.getParamTable().get(olddepkey);
						project.getParamTable().remove(olddepkey);						
						project.getParamTable().put(newdepkey, paramvalues);
					}	
					// The old model is removed last, after all references to it have been
					// rewritten.
					project.getModeltable().remove(nameOrg);
				}
				else {
					// change name in dependencies
					modelout = new Hashtable();
					modelin = new Hashtable();
					modelinout = new Hashtable();
					ModelData modeldata;
					ModelInputParameter zp;
					ModelInputAndOutputParameter zp2;
					ModelOutputParameter zp3;
					modelKeys = project.getModeltable().keys();
					while (modelKeys.hasMoreElements()) {
						mkey = (String) modelKeys.nextElement();
						modeldata = project.getModeltable().get(mkey).getModelData();
						inputKeys = modeldata.getInputparams().keys(); 
						while (inputKeys.hasMoreElements()) {
							Object key = inputKeys.nextElement();
							zp = (ModelInputParameter) modeldata.getInputparams().get(key);
							modelin.put(key, zp);
						}
						outputKeys = modeldata.getOutputparams().keys(); 
						while (outputKeys.hasMoreElements()) {
							Object key = outputKeys.nextElement();
							zp3 = (ModelOutputParameter) modeldata.getOutputparams().get(key);
							modelout.put(key, zp3);
						}
						inoutKeys = modeldata.getInputandoutputparams().keys(); 
						while (inoutKeys.hasMoreElements()) {
							Object key = inoutKeys.nextElement();
							zp2 = (ModelInputAndOutputParameter) modeldata.getInputandoutputparams().get(key);
							modelinout.put(key, zp2);
						}	 
					}
					olddepkey = nameOrg + PARAMETER_TOKEN + nameOrg;
					newdepkey = modelkey + PARAMETER_TOKEN + modelkey;
					newmo.getModelData().getParameter(newdepkey, iwarning);
					Hashtable tmptable = new Hashtable();
					depKeys = project.getDepentable().keys();
					while (depKeys.hasMoreElements()) {
						curdepkey = (String) depKeys.nextElement();
						dep = project.getDepentable().get(curdepkey);
						dep.replaceParam(olddepkey, newdepkey, modelin, modelout, modelinout);
						if (curdepkey.equals(olddepkey)) curdepkey = newdepkey;
						tmptable.put(curdepkey,dep);
					}
					project.setDepentable(tmptable);
					project.updateModels(true,true, iwarning); 
					project.getStFunctionDef().replaceModelParam(nameOrg, modelkey, newdepkey);
					project.updateDependencies();
					
					Vector lfunctions = project.getLimitStateDef().getLfunctions();
					if (lfunctions != null && lfunctions.size() > 0) {
						for (int i = 0; i < lfunctions.size(); i++) {
							lsf = (LimitStateFunction) lfunctions.elementAt(i);
							lsf.replaceParam(olddepkey, newdepkey, modelin,modelout, modelinout);
							lfunctions.setElementAt(lsf,i);				
						}
					}
					project.getLimitStateDef().setLfunctions(lfunctions);			
					// push modified stochast in hashtable and remove old entry
					if (project.getStochTable().size() > 0 && project.getStochTable().containsKey(olddepkey)) {
						project.getStochTable().remove(olddepkey);
						project.getStochTable().put(newdepkey, stochast);
					}
				}
				// Links the variable's single parameter to its stochast key.
				paramkey = modelkey + PARAMETER_TOKEN + modelkey;
				SytenorParameter zp = variable.getInputParameter(paramkey, iwarning);
				zp.setStochkey(paramkey);
			}
		}	
		catch (CreateStochException e) {
			String message = "addEditModelVariables: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			okPressed = false;
		}
		catch (ParameterNotFoundException e) {
			String message = "addEditModelVariables: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			okPressed = false;	
		}		               	
		catch (ModelException e) {	
			String message = "addEditModelVariables: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			okPressed = false;
		}		               
		catch (LoadModelException e) {
			String message = "addEditModelVariables: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			okPressed = false;
		} 
		catch (EvaluateSytenorException e) {	
			String message = "addEditModelVariables: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			okPressed = false;
		}
		catch (DependencyException e) {	
			String message = "editModeldef: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			okPressed = false;
		}
		catch (UpdateModelsAndDepException e) {	
			String message = "editModeldef: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			okPressed = false;
		}
		catch (CorrelationException e) {	
			String message = "editModeldef: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			okPressed = false;
		}
	}
	
	/**
	* <P>Closing of dialog and EXIT without action
	*/
		
	public void windowClosing(WindowEvent e) {
        // Closing the window counts as cancel.
        okPressed = false;
        dispose();
    }
    
    /**
	* <P>Simple class name of an object
	*/
  		
	protected String getClassName(Object o) {
		// Strips the package prefix: "prob2b.model.Model" gives "Model", and a name without a dot
		// is returned whole since lastIndexOf yields -1; nested classes keep their "$" suffix.
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex+1);
	}
	
	/**
	* <P>Setting the vector with name(s) for corresponding variable(s)
	*/
	
	public void setUnknownVariables(Vector vector) {
		// Must be called before initialize for the first name to prefill the name field.
		unknownvariables = vector;
	}
	
	/**
	* <P>Prompting parameter default values, initializing the graphical user interface
	*/
		
	public void setPromptValues() {	
		// Only slot 0 gets a starting value, 0; the other fields stay empty until the user fills
		// them.
		paramField[0].setText("0");
		
		values[0] = (double) 0;
	}
	
	/**
	* <P>Getting modelkey of altered/created model characteristics in order of return value
	*/
	
	public String getModelKey() {
		// After OK, this holds the possibly renamed key; for a new variable it is null until OK.
		return modelkey;
	}
	
	/**
	 * <P>Handling the state change of items.
	*/
		
	public void itemStateChanged(ItemEvent e) {
		
		// The wait cursor is shown while the handler runs and reset at the end.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  		// JComboBox fires one DESELECTED and one SELECTED event per change and both are handled
  		// here, so each type change builds a new stochast and rebuilds the panel twice. Types
  		// without two input modes force the Parameters radio.
  		if (e.getSource() == distrTypeComboChoice) {
  			dummyStoch = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString());
  			if (Stochast.getDisplayType(dummyStoch) != Stochast.DISPLAY_MOMPAR) {
  				inputParameters.setSelected(true);
  			}	
			updateDistrPanel();
		 	checkAllValid();
  		}
  		// An input-mode change converts the numbers, then rebuilds the panel; no checkAllValid
  		// runs, since the field rewrites happen with listeners detached.
  		if (e.getSource() == inputParameters || e.getSource() == inputMoments ) {
  			updateparameters();
  			updateDistrPanel();
		 }
		// Value/Function radios and function combos rebuild the panel so the slot shows the
		// matching widget, then revalidate.
		for (int i = 0; i < 4; i++) {
  			if (e.getSource() == valueOn[i] || e.getSource() == functionOn[i] || e.getSource() == funcComboChoice[i]) {
  				updateDistrPanel();
  				checkAllValid();
  			}	
		}			 	
  		setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * <P>Listener if Button is pressed
	 * @see #addEditModelVariable()
	*/
	
  	public void actionPerformed(ActionEvent e){

   		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  		int[] iwarning = new int[1];
		try {
			if (e.getSource() == buttonBrowse) {
				// The chosen file is kept in browsedmodelfile so distrPanelFill adds it to the
				// list and selects it.
				browsedmodelfile = null;
				getFilename();
				browsedmodelfile = dataFile;
				checkAllValid();
				updateDistrPanel();
			}
			if (e.getSource() == buttonOK) {
				okPressed = true;
				// The dialog is disposed whether or not saving succeeded; okPressed tells
				// showDialog the outcome.
				addEditModelVariable();
				dispose();
			}
			if (e.getSource() == buttonCancel) {
				okPressed = false;
				dispose();
			}	
			if (e.getSource() == buttonHelp) {
				// The help dialog's own cancel is ignored.
				HelpDialog ppdialog = new HelpDialog(parent);
				if (ppdialog != null) {
					try {
						ppdialog.showDialog();
					} 
					catch (CancelPressedException e1) {
					
					}		
				}
			}
			// Choosing another file revalidates, which checks the new file's content.
			if (e.getSource() == modelFilesComboChoice) {
				checkAllValid(); 
			}
						
		}	
		catch (CancelPressedException ex) {
			// A cancelled browse still revalidates and rebuilds the panel, which drops the earlier
			// browsed file from the list.
			checkAllValid();
			updateDistrPanel();
  		}
		finally {		
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Shows a file dialog for the user to select the input file and
	 * validates the file (verifies that the file and directory can be read).
	 */

	public void getFilename() throws CancelPressedException {
			String dataFileName = null;
			
			// Opens for loading, with the title and extension filter set by the last file-type
			// distrPanelFill.
			fileDialog.setMode(FileDialog.LOAD);
			fileDialog.setTitle(fileDialogTitle);
			fileDialog.setFilenameFilter(stochfilenamefilter);
			fileDialog.setVisible(true);
			dataFileName = fileDialog.getFile();
			// A null file name means the user cancelled the chooser.
			if (dataFileName == null) throw new CancelPressedException();
        	if (dataFileName != null) {
           		Object error = null;
           		String dataDirName = fileDialog.getDirectory();
           		File dataDir = new File(dataDirName);
           		dataFile = new File(dataDir, dataFileName);

				String title;
           		if (dataDir != null) {
             		// The chosen directory must be a directory and both readable and writable.
             		if (!dataDir.isDirectory()) {
               			error = "Must select a directory!";
             		}
             		else if (!dataDir.canRead() || !dataDir.canWrite()) {
               			// JOptionPane shows each element of a String array on its own line.
               			error = new String[] { "No access to directory", "Directory must be readable and writable" };
             		}
             		if (error != null) {
               			logger.debug("Error in selecting data dir: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
               			title = "Invalid directory for data!";
               			JOptionPane.showMessageDialog(this, error, title, JOptionPane.ERROR_MESSAGE);
               			// After the message the chooser opens again; its outcome, including a
               			// cancel exception, becomes the result of this call.
               			this.getFilename();
               			return;
             		}
        		}
           		if (dataFile != null){
             		// A file that does not exist yet passes; only an existing unreadable file is
             		// rejected.
             		if (dataFile.exists() && !dataFile.canRead()) {
               			error = new String[] { "No access to file", "File must be readable" };
             		}
             		if (error != null) {
               			logger.debug("Error in selecting file: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
               			title = "Invalid filename for data!";
               			JOptionPane.showMessageDialog(this, error, title, JOptionPane.ERROR_MESSAGE);
               			this.getFilename();
             		}
           		}
         	}
 	}
	
	/**
	 * Creates graphicPane, so this must run before any updateStochGraphPanel call.
	 */
	public ProboxGridBagJPanel createStochGraphPanel(Stochast dfltst, Stochast userst, boolean valid) {
		ProboxGridBagJPanel figPane = new ProboxGridBagJPanel();
		figPane.setPreferredSize(sfigdim);
		Color background = figPane.getBackground();
		graphicPane = new DfltUserStochGraph(background);
		// Draws the initial data, or an empty graph when the stochasts are null, before the pane
		// is added to the panel.
		updateStochGraphPanel(dfltst,userst,valid);
		figPane.addComponent(graphicPane, 0, 0, 1, 1, GridBagConstraints.CENTER, 1, 1, GridBagConstraints.BOTH);
		return figPane;
	}
	
	/**
	 * Pushes new data through fillData, then revalidates and repaints; graphicPane must already
	 * exist.
	 */
	public void updateStochGraphPanel(Stochast dfltst, Stochast userst, boolean valid) {
	
	//update data
	
		fillData(dfltst,userst, valid);
			
		graphicPane.revalidate();
		graphicPane.repaint();
	}
	/**
	* <P>Assign the default and user data to the graph.
	*
	*/

	public void fillData(Stochast dfltst, Stochast userst, boolean valid) {
		// A null stochast or valid false hides both curves and leaves the previous data arrays in
		// place.
		if ( dfltst == null || userst == null || !valid) {
			graphicPane.setDfltDataAvailable(false);
			graphicPane.setUserDataAvailable(false);
		}
		else {	
			// Each plot array has two rows of equal length, and the row count passed to the graph
			// is the length of the first row.
			dfltdata = Stochast.getPlotData(dfltst);
			dfltnumberOfRows = dfltdata[0].length;
		
			userdata = Stochast.getPlotData(userst);
			usernumberOfRows = userdata[0].length;
			// A deterministic stochast sets the matching flag on the graph before the data is
			// handed over.
			if (dfltst.getDistrTypeNumber() == Stochast.DETERMINISTIC ) graphicPane.setDfltDataDeterministic(true);
			if (userst.getDistrTypeNumber() == Stochast.DETERMINISTIC ) graphicPane.setUserDataDeterministic(true);
			graphicPane.setData(dfltdata, userdata, dfltnumberOfRows, usernumberOfRows, dfltst.getName());
			// Discrete distributions get their data set but are then marked unavailable, so no
			// curve is drawn for them.
			if (dfltst.getDistrTypeNumber() == Stochast.DISCRETE) graphicPane.setDfltDataAvailable(false);
			if (userst.getDistrTypeNumber() == Stochast.DISCRETE) graphicPane.setUserDataAvailable(false); 
		}
	}
}
