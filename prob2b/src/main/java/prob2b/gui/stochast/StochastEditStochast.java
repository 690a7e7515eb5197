/*
 * Shows a dialog that edits the probability distribution attached to one model parameter,
 * identified by the model and parameter names passed to the constructor. The caller is expected to
 * call setStochTable, then initialize, then showDialog, and afterwards read getStochTable, because
 * initialize looks up the parameter's current Stochast in that table. initialize reads the
 * project's parameter and model tables and builds the model and parameter combo boxes, which stay
 * disabled. It also builds four value fields and a distribution panel whose contents depend on the
 * display type of a throwaway dummyStoch. Each field edit is parsed into the parameters or moments
 * array and sets a validity flag, and checkAllValid then enables OK and Graph through
 * Stochast.checkParameters. Switching between Parameters and Moments converts the values, and OK
 * builds a new Stochast that replaces the entry under the parameter's full key.
 */
package prob2b.gui.stochast;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.file.filter.StochFileFilter;
import prob2b.file.filter.StochFilenameFilter;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;

/**
 * Class StochastEditStochast creates a panel with several combo boxes
 * to select a stochastic distribution for model parameters.
 * There are combo boxes to choose models, model parameters and distribution types.
 * The model parameters can be given either by moments or by parameters of the
 * desired distribution and moments or parameters are computed from each other.
 * 
 */

public class StochastEditStochast extends ProboxDialog implements IFileConstants  {
	
	/**
	 * Shared logger for failures when stochasts are created or converted, and for debug messages
	 * about rejected file choices.
	 */
	private static Logger logger = Logger.getLogger(StochastEditStochast.class.getName());
	
	/** project to read model info */
	private Project project;
	
	/** text for field names */
	private static String[] fieldtext;
	
	/** Stochast table to read from */
	private Hashtable stochtable ;
	
	/** Parameter table to read from */
	private Hashtable paramtable ;
	
	/**
	 * Project table of input-and-output parameters, keyed by model name, PARAMETER_TOKEN and
	 * parameter name; its values are cast to SytenorParameter.
	 */
	private Hashtable modelinout;
	/**
	 * Project table of input-only parameters, with the same key format as modelinout; lookups try
	 * it before modelinout.
	 */
	private Hashtable modelin;
	/**
	 * Project table from model name to Model, read only while building the model combo box.
	 */
	private Hashtable models;
	private Hashtable depentable;
	
	/** dummy stochastic object selected by select list of distributions*/
	private Stochast dummyStoch;
	
	/** array of parameter descriptions + units */
	private String[] descr;;
	
	/** array of parameter full keys (model name, token, parameter name) */
	private String[] keys;
	
	/** index of input mode: 0 = parameters,1 = moments */
	private int inputmode;
	
	/** name of selected model */
	private String modelS;
	
	/** name  of selected parameter */
	private String paramS;
	
	/** list of possible distributions */
	private static final String[] CHOICE_DISTR = Stochast.getCHOICE_DISTR();
	
	/** switch decides whether stochast is on */
	private boolean switchonoff;
	
	/** combo box to choose model parameters */
	private JComboBox paramComboChoice;
	
	/** combo box to choose models */
	private JComboBox modelComboChoice;
	
	/** combo box to choose distribution types */
	private JComboBox distrTypeComboChoice;
	
	/** combo box of modelfiles to choose a model file containing stochast parameters */
	private JComboBox modelFilesComboChoice;
	
	/** description of parameter */
	private JLabel description;
	
	/** On radiooption */
	private JRadioButton stochastOn;
	
	/** Off radiooption */
	private JRadioButton stochastOff;
	
	/** Button Group for On - Off options */
	private ButtonGroup onoffGroup;
	/** Parameters radiooption */
	private JRadioButton inputParameters; 
	
    /** Moments radiooption */
	private JRadioButton inputMoments; 
	
    /** Button Group for Parameters - Moments options */
	private ButtonGroup inputMode;
	
	/** Vector of inputfile names to choose from in modelFilesComboChoice */
	private Vector inputfiles ;
	
	/** temporary name of user-selected file */
	private File browsedmodelfile ;
	
	/** list of files to display in the modelFilesComboChoice dialog */  
	private Object[] filelist;
	
	/** message for filechooser */
	private String fileDialogTitle;
	
	/** message for modelselection of file */
	private String modelDialogTitle;
	
	/** filename filter to select files with the distribution's extension */
	private StochFilenameFilter stochfilenamefilter;
	
	/** this file chooser lets the user pick files */
	protected static FileDialog fileDialog;
	
	/** file that is actually selected */
	private File dataFile;
	
	/**
	 * Extension of the current file-type distribution; distrPanelFill compares it with the
	 * previous value and rebuilds the file list only when it changes.
	 */
	private String extension;
	
	/**
	 * Filter used both to list matching files in pdir and to decide whether a browsed file may
	 * stay selected.
	 */
	private StochFileFilter stochfilefilter;
	
	/**
	 * Directory whose matching files fill the file combo: the project directory, or the program
	 * default when the project has none.
	 */
	private File pdir;
	
	/**
	 * Result of the most recent listing of pdir, copied into inputfiles.
	 */
	private File[] files;
	
	/** panel containing parameter selection */
	private JPanel paramPanel;

	/** panel containing distribution selection */
	private JPanel distrPanel;
	
	/** Parameter TextFields */
	private JTextField[] paramField = new JTextField[4];
	
	/** Parameters of stochastic distribution */
	private double[] parameters;
	
	/** Moments of stochastic distribution */
	private double[] moments;
	
    /**
     * One flag per value field: true when the field's text last parsed as a double; the check
     * methods count only the flags for fields the distribution uses.
     */
    private boolean[] valueValid;
	
	/** Button for confirmation of changes */	
	private ProboxButton buttonOK;
	
	/** Button graph stochast distribution */
	private ProboxButton buttonGraph;
	
	/** Button to browse a file */	
	private ProboxButton buttonBrowse;
	
	/** Button for cancellation of changes */
	private ProboxButton buttonCancel;
	
	/** Was the OK button pressed and values changed?*/
	private boolean okPressed;	 
	
	/** parent frame */
	private Frame parent;
	
	/**
	 * StochastEditStochast constructor
	 * @param newParent Frame
	 * @param modelk String
	 * @param paramk String
	 * @param bswitchonoff boolean
	 */
	public StochastEditStochast(Frame newParent, String modelk, String paramk, boolean bswitchonoff) {
		super(newParent, "Edit Stochastic Parameter values",  true);
		this.parent = newParent;
		// The four slots match the four paramField text fields; initialize later replaces
		// parameters and moments with the arrays of the edited Stochast.
		parameters = new double[4];
		moments = new double[4];
		valueValid = new boolean[4];
        // modelS and paramS name the parameter being edited; when modelS is "Variable" the
        // parameter's key is paramS, PARAMETER_TOKEN, paramS.
        this.modelS = modelk;
        this.paramS = paramk;
        this.switchonoff = bswitchonoff;
	}  
    
    /**
     * Returns null when fnames is null, which initialize relies on: its file combo stays null
     * until distrPanelFill builds one for a file-type distribution.
     */
    private JComboBox createModelFileChoice (Object[] fnames)
    {
		JComboBox newChoice = null;
		if (fnames != null){
			newChoice = new JComboBox(fnames); 
		}
		return newChoice;
    }  /* method */

    /**
     * Lists every distribution name from Stochast with the first one preselected; initialize then
     * selects the edited stochast's own type.
     */
    private JComboBox createDistrTypeComboChoice ()
    {
		JComboBox newChoice;
		newChoice = new JComboBox(CHOICE_DISTR); 
		newChoice.setSelectedIndex(0);	
		return newChoice;
    }  /* method */
 
    /**
     * Collects the models that have at least one parameter with a stochast key, folding all models
     * of type "Variable" into one entry "Variable". Example: models A with two such parameters, B
     * and C of type Variable, and D with none give the sorted list A, Variable.
     */
    private JComboBox createModelComboChoice ()
    {
		JComboBox newChoice = null;
		Vector v =  new Vector();
		Enumeration e = models.keys();
		while ( e.hasMoreElements() ) {
			Object key = e.nextElement();
			// in case Variable model display only variable parameter
			Vector parameters = getModelParameters(String.valueOf(key));
			// Models whose parameters all lack a stochast key are left out.
			if (parameters.size() > 0){
				Model mo = (Model)models.get(key);
				String mtype = mo.getModelType();
				// The contains test keeps "Variable" from being added once per Variable-type
				// model.
				if (mtype.equals("Variable")){
					if (!v.contains("Variable"))
						v.add("Variable");
				}
				else
					v.add(key);	
			} 
		}
		// newChoice stays null when no model qualifies; the later null checks on modelComboChoice
		// depend on that.
		if (v.size() > 0) {
		 	Object[] vprompt = v.toArray();
		 	String[] prompt = new String[vprompt.length];
		 	for (int i = 0; i < vprompt.length; i++)
		 		prompt[i] = (String)vprompt[i];
		  Arrays.sort(prompt);
		  newChoice = new JComboBox(prompt); 
		}
		return newChoice;
    }  /* method */
    
    /**
     * Splits each table key into a model part and a parameter part. "Variable" lists the
     * input-and-output parameters whose two parts are equal; any other model name lists the
     * parameters whose model part matches. Only parameters with a stochast key are kept, each name
     * at most once, in hashtable order, so callers sort.
     */
    private Vector getModelParameters(String modelkey){
		// 	Return a list with parameternames for the model specified
		Vector v =  new Vector();
		SytenorParameter zp = null;
		if (modelkey.equals("Variable")){
			//add all Variable parameters to v
			Enumeration e = modelinout.keys();
			while ( e.hasMoreElements() ) {
				String key = (String)e.nextElement();
				// StringTokenizer treats each character of PARAMETER_TOKEN as a delimiter; only
				// the first two tokens are used.
				StringTokenizer stmodel = new StringTokenizer(key, PARAMETER_TOKEN);
			    String modelk = stmodel.nextToken();
			    String paramk = stmodel.nextToken();
			    zp = (SytenorParameter)modelinout.get(key);
			    // The empty branch skips parameters that have no stochast key.
			    if (zp.getStochkey() == null){}	
			    else{
			    	// Variable parameters are stored under their own name twice, so equal parts
			    	// mark them.
			    	if (modelk.equals(paramk)){
			    		if (! v.contains(paramk))
			    			v.add(paramk);
			    	}
			    }
			}	
			return v;
		}
		
		// Input-only parameters are scanned first, then input-and-output ones; a name found in
		// both tables appears once.
		Enumeration e = modelin.keys();
		while ( e.hasMoreElements() ) {
			String key = (String)e.nextElement();
			StringTokenizer stmodel = new StringTokenizer(key, PARAMETER_TOKEN);
		    String modelk = stmodel.nextToken();
		    String paramk = stmodel.nextToken();
		    // only parameters with a stochast key are listed
		    zp = (SytenorParameter)modelin.get(key);
		    if (zp.getStochkey() == null){}	
		    else{
		    	if (modelk.equals(modelkey)){
		    		if (! v.contains(paramk))
		    			v.add(paramk);
		    	}
		    }
		}	
		Enumeration e1 = modelinout.keys();
		while ( e1.hasMoreElements() ) {
			String key = (String)e1.nextElement();
			StringTokenizer stmodel = new StringTokenizer(key, PARAMETER_TOKEN);
		    String modelk = stmodel.nextToken();
		    String paramk = stmodel.nextToken();
		    zp = (SytenorParameter)modelinout.get(key);
		    if (zp.getStochkey() == null){}	
		    else{
		    	if (modelk.equals(modelkey)){
		    		if (! v.contains(paramk))
		    			v.add(paramk);
		    	}
		    }
		}	
		return v;
    }
    
    /**
     * Returns the current prompt values for the parameter combobox
     * @return String[] 
     */
    private String[] getParamPromptValues() {
    	// Stays null when the selected model has no stochastic parameters, in which case descr and
    	// keys keep their old contents.
    	String[] prompt = null;
    	//Get currently selected model
    	String modelkey = (String)modelComboChoice.getSelectedItem(); 
    	Vector v = getModelParameters(modelkey);

    	if (v.size() > 0) {
			SytenorParameter zp = null;
		 	Object[] vprompt = v.toArray();
		 	prompt = new String[vprompt.length];
		 	for (int i = 0; i < vprompt.length; i++)
		 		prompt[i] = (String)vprompt[i];
		
			// Sorting happens before keys and descr are filled, so entry i of the combo box,
			// keys[i] and descr[i] all refer to the same parameter.
			Arrays.sort(prompt);
	    	descr = new String[prompt.length];
	    	keys = new String[prompt.length];
	    	for (int i = 0; i < prompt.length; i++){
	    		
	    		// For "Variable" the full key repeats the parameter name on both sides of
	    		// PARAMETER_TOKEN.
	    		if (modelkey.equals("Variable")){
	    			//modelk = paramk
	    			String key = prompt[i] + PARAMETER_TOKEN + prompt[i];
				    keys[i] = key;
				    zp = (ModelInputAndOutputParameter)modelinout.get(key);
		            descr[i] = zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]";
	    		}
	    		else{
	    			String key = modelkey + PARAMETER_TOKEN + prompt[i];
				    keys[i] = key;
	    			zp = null;	
					// Same lookup order as initialize and editstochast: the input-only table
					// first, then the input-and-output table.
					zp = (ModelInputParameter)modelin.get(key);
					if (zp == null)
						zp = (ModelInputAndOutputParameter)modelinout.get(key);
					descr[i] = zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]";
	    		}
				 // Only the displayed text has AT_TOKEN's first character replaced by a space;
				 // keys keeps the stored name, so getkeyindex matches against keys and not against
				 // the shown text.
				 prompt[i] = prompt[i].replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
			}	
    	}
    	return prompt;
    }  /* method */
    
    /**
     * Linear search of keys by the parameter part; returns -1 when nothing matches. The index
     * equals the combo position because both follow the same sorted order, and it needs keys
     * filled by getParamPromptValues first.
     */
    public int getkeyindex(String paramkey) {
    	int index = -1;
		for (int i = 0; i < keys.length; i++){
			StringTokenizer stmodel = new StringTokenizer(keys[i], PARAMETER_TOKEN);
			stmodel.nextToken();
			String param = stmodel.nextToken();
			if (param.equals(paramkey)){
				index = i;
				break;
			}
		}
		return index;
    }
    
	public void initialize() {	    		
    	// Builds the whole dialog. The order matters: tables first, then the model selection, then
    	// the parameter combo, the fields, the distribution panel and finally the listeners.
    	Color backgroundcolor = Prob2B.getGreyBackgroundColor();
		Border paneEdge = BorderFactory.createRaisedBevelBorder();
		BorderFactory.createEmptyBorder();
		/////////////////////////
		// Layout the JPanel
		//////////////////////////   
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		paramPanel = new JPanel(gridbag);
		paramPanel.setBackground(backgroundcolor);
		paramPanel.setBorder(paneEdge);	
		c.insets = new Insets(4, 4, 4, 4);
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridy = GridBagConstraints.RELATIVE;
		/////////////////////////
		// define the JButtons
		//////////////////////////
		buttonOK = new ProboxButton("OK");
        // OK and Graph start disabled; the check methods enable them only once the values pass
        // Stochast.checkParameters.
        buttonOK.setEnabled(false);
        buttonGraph = new ProboxButton("Graph");
        buttonGraph.setEnabled(false);
		buttonCancel = new ProboxButton("Cancel");
		
		// The On/Off radios start from the constructor flag, and the button group keeps exactly
		// one of them selected.
		stochastOn= new JRadioButton("On", switchonoff);
		stochastOn.setBackground(backgroundcolor);
		stochastOff= new JRadioButton("Off", !switchonoff);
		stochastOff.setBackground(backgroundcolor);
		onoffGroup = new ButtonGroup();
		onoffGroup.add(stochastOn);
		onoffGroup.add(stochastOff);
		
	    try {
    		// Any failure to set this look and feel is printed and ignored, and the dialog carries
    		// on with the current look.
    		UIManager.setLookAndFeel(
    			"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");  
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
    	///////////////////////////
        // Read Model and Parameter
        // and define comboboxes
        ///////////////////////////
        project = Prob2B.getProject();		
        //Get a reference to Project tables		
    	modelin = project.getModelInputParams().getHashTable();
    	// These tables use keys of the form model name, PARAMETER_TOKEN, parameter name, which
    	// getModelParameters splits apart.
    	modelinout = project.getModelInputAndOutputParams().getHashTable();
    	models = project.getModeltable();
 		depentable =   project.getDepentable();
 		
 		// The directory chosen here is the one listed for distribution files in distrPanelFill.
 		String pdirpath = Prob2B.getProject().getProjectDirPath();
		  if (pdirpath == null)
		  	 pdirpath = Prob2B.getDefaultDir(); //use program default directory
	      pdir = new File(pdirpath);
	      
	    // With a null list createModelFileChoice returns null, so no file combo or listener exists
	    // until a file-type distribution is shown.
	    filelist = null;
    	modelFilesComboChoice = createModelFileChoice (filelist);
		if (modelFilesComboChoice != null) {
			modelFilesComboChoice.addActionListener(new ActionListener() {
		    	    public void actionPerformed(ActionEvent e) {
		    	    	checkAllValid();
		    	   }
		    });	
		}
		
		buttonBrowse = new ProboxButton("Browse");
		buttonBrowse.setToolTipText("Browse for file");
		 
	    // A single FileDialog owned by the parent frame is kept in a static field and reused by
	    // getFilename.
	    fileDialog = new FileDialog(this.parent);
    	
    	// Here are the models (the stochastic parameters selected by the model)
    	modelComboChoice = createModelComboChoice();

    	Object key = null;
		SytenorParameter zp = null;
		// A Variable parameter is looked up only in the input-and-output table under name, token,
		// name; any other parameter tries the input-only table first.
		if (modelS.equals("Variable")) {
			modelComboChoice.setSelectedItem("Variable");
			key = paramS + PARAMETER_TOKEN + paramS;
			zp = project.getModelInputAndOutputParams().getHashTable().get(key);
		}
		else {	
			modelComboChoice.setSelectedItem(modelS);
			key = modelS + PARAMETER_TOKEN + paramS;
			zp = project.getModelInputParams().getHashTable().get(key);
			if (zp == null)
				zp = project.getModelInputAndOutputParams().getHashTable().get(key);
		}
		// The description label starts with the edited parameter's description and units in
		// brackets.
		description = new JLabel(zp.getDescription()+ SPACE_TOKEN + "[" + zp.getUnits() + "]" );
		
    	// Here are the parameters  
    	paramComboChoice = new JComboBox(getParamPromptValues());
   		// Preselects the edited parameter; if it is not found the combo keeps its default first
   		// entry.
   		int pindex = getkeyindex(paramS);
   		if (pindex != -1)
   			paramComboChoice.setSelectedIndex(pindex);
    	

		// Both selectors are disabled, so the dialog only edits the parameter it was opened for.
		modelComboChoice.setEnabled(false);		
		paramComboChoice.setEnabled(false);		
    	
		// The table passed to setStochTable must hold an entry under this parameter's stochast
		// key, and the stored input mode and values prefill the fields.
		Stochast st = (Stochast)stochtable.get(zp.getStochkey());
		inputmode = st.getInputMode();
    	parameters = st.getParameters();
		moments = st.getMoments();
		//Procedure to fill values of parameters or moments in stochtable
		if (Stochast.getDisplayType(st) == Stochast.DISPLAY_FILE){
			browsedmodelfile = new File(st.getDistrFile());
			double[] vp = zp.getDefaultValue();
			parameters[0] = vp[0];
			moments[0] = vp[0];
		    paramField[0] = new JTextField(String.valueOf(parameters[0]), 20);
		    paramField[1] = new JTextField(20);
		    paramField[2] = new JTextField(20);
		    paramField[3] = new JTextField(20);
		}
		else {
			// All four fields are created even when the distribution uses fewer, because
			// distrPanelFill and the document listeners index all four.
			if (inputmode == Stochast.PARAMETERS){
			    paramField[0]= new JTextField(String.valueOf(parameters[0]), 20); 
			    paramField[1] = new JTextField(String.valueOf(parameters[1]), 20);  
			    paramField[2] = new JTextField(String.valueOf(parameters[2]), 20);  
			    paramField[3] = new JTextField(String.valueOf(parameters[3]), 20);  
			}
			else {
			    paramField[0]= new JTextField(String.valueOf(moments[0]), 20); 
			    paramField[1] = new JTextField(String.valueOf(moments[1]), 20);  
			    paramField[2] = new JTextField(String.valueOf(moments[2]), 20);  
			    paramField[3] = new JTextField(String.valueOf(moments[3]), 20);  
			}
		}
		// paramPanelFill needs the model combo, the parameter combo and the description label,
		// which all exist by now.
		paramPanelFill();
		
		distrTypeComboChoice = createDistrTypeComboChoice ();
		distrTypeComboChoice.setSelectedItem(st.getDistrType());	
		// dummyStoch is a fresh Stochast of the selected type, used only to ask for display type,
		// field labels, file extension and validity.
		dummyStoch = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString());

    	// The listener is added after the initial type selection, so it does not fire during setup
    	// and can use inputParameters, which is created further down.
    	distrTypeComboChoice.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent event) {	    
		    	dummyStoch = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString());
		    	fieldtext = Stochast.getFieldText(dummyStoch);
		    	// A distribution that accepts both moments and parameters keeps the current input
		    	// mode; any other type is forced to Parameters.
		    	if (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_MOMPAR)
		    		;
	    		else
	    	    	inputParameters.setSelected(true);
	    	 	// After the panel is rebuilt, each field the new type uses is parsed again so the
	    	 	// validity flags and buttons match the new distribution.
	    	 	updateDistrPanel();
	    	 	for (int i = 0; i < fieldtext.length; i++)
	    	 		checkForValidValue(i, paramField[i]); 	 		
	    	}
	    });
		
        // Parameters starts selected when the stored input mode is PARAMETERS.
        inputParameters = new JRadioButton("Parameters", st.getInputMode() == Stochast.PARAMETERS);
        inputParameters.setBackground(backgroundcolor);
        // Both radios carry this listener, so one switch raises two item events; updateparameters
        // converts only when exactly one radio reports selected.
        inputParameters.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent event) {	    
    			updateparameters();
    			updateDistrPanel();
	    	}
	    });
		
        inputMoments = new JRadioButton("Moments", st.getInputMode() == Stochast.MOMENTS);
        inputMoments.setBackground(backgroundcolor);
        inputMoments.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent event) {	 
    			updateparameters();   
    			updateDistrPanel();
	    	}
	    });
        inputMode = new ButtonGroup();
        inputMode.add(inputMoments);
        inputMode.add(inputParameters);
  
		//--- construction of the layout -----------------------------    
		JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonGraph, buttonCancel, null);    
		    
		JPanel southPanel  = new JPanel();
	    southPanel.setBackground(backgroundcolor);
	    
		//        add Parameters + buttons to south
	    southPanel.setLayout(new BoxLayout(southPanel,BoxLayout.Y_AXIS));
	    southPanel.add(Box.createVerticalGlue());
		// The On/Off row is shown only when a model combo could be built.
		if (modelComboChoice != null){
		    JPanel onoffPanel = new JPanel();
		    onoffPanel.setBackground(Prob2B.getGreyBackgroundColor());
		    FlowLayout layout = new FlowLayout(FlowLayout.CENTER, 20, 5);
		    onoffPanel.setLayout(layout);
		    onoffPanel.add(stochastOn);
		    onoffPanel.add(stochastOff);
		    onoffPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		    southPanel.add(onoffPanel);
		   }	
		southPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		southPanel.add(buttonPanel);
		// Put a little empty space around the panel
		southPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		//-----------------------------------------------------------------
		// Create selected distribution panel and fill with fields with parameters 
		//-----------------------------------------------------------------
		createDistrPanel();  
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(backgroundcolor);
		getContentPane().add(paramPanel, "North");
		getContentPane().add(distrPanel, "Center");
		getContentPane().add(southPanel, "South");
		
		//Check parameters of default distribution
		if (Stochast.getDisplayType(st) != Stochast.DISPLAY_FILE){
	    	fieldtext = Stochast.getFieldText(dummyStoch);
			for (int i = 0; i < fieldtext.length; i++)
	    	 	checkForValidValue(i, paramField[i]); 	
		}
		else
			checkAllValid();
		pack();
	
		//add listeners
		for (int i = 0; i < 4; i++){
			final Integer index = new Integer(i);
			paramField[i].getDocument().addDocumentListener(new DocumentAdapter() {
				public void textValueChanged(Document doc) {
						checkForValidValue(index, paramField[index.intValue()]);
				}
            });
		}	
		
		// Browsing clears browsedmodelfile first, so a cancelled browse leaves nothing
		// preselected. Both paths re-validate and rebuild the panel, which adds an accepted file
		// to the list and selects it.
		buttonBrowse.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent event) {
		    		browsedmodelfile = null;
		     		try{
		    			getFilename();
		    			browsedmodelfile = dataFile;
		     			checkAllValid();
		    			updateDistrPanel();
		     		} catch (CancelPressedException e){
		     			checkAllValid();
		    			updateDistrPanel();
		     		}	
		    } // end of actionPerformed
		});
		
		// Graph builds a temporary Stochast from the current type, mode and values and shows it;
		// the stochast table is not changed.
		buttonGraph.addActionListener(new ActionListener() {
	    	    public void actionPerformed(ActionEvent e) {
	    			int index = paramComboChoice.getSelectedIndex();
	    		 	String key = keys[index];
	    		 	Stochast stochast = null; 
	    		    int[] iwarning = new int[1];
	    			try {
	    				if  (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_FILE) {
	    				    String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
	    					stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),
	    							key, Stochast.FILE, parameters, selectedfile, iwarning);
	    				}
	    				else if (inputParameters.isSelected())
	    					stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),
	    							key, Stochast.PARAMETERS, parameters, "-", iwarning);
	    				else //(inputMoments.isSelected())
	    					stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),
	    							key, Stochast.MOMENTS, moments, "-", iwarning);
	    			} catch (CreateStochException e1) {
				    	// A creation failure is logged, marks the dialog as cancelled and closes
				    	// it.
				    	logger.error(e1.getDescription());
				    	okPressed = false;
						dispose();
	    	        }
	    			if (stochast != null){
						StochastGraphStochast graphdialog =
		    					new StochastGraphStochast(parent, project, stochast, false);
						try {
							graphdialog.showDialog();  
							stochast = null;
						} catch (CancelPressedException e2) {
							stochast = null;
							return;
						}
	    			}
	    		}
		});
	
		// OK writes the new stochast into the table only when a model combo exists, then closes
		// with okPressed true.
		buttonOK.addActionListener(new ActionListener() {
    		    public void actionPerformed(ActionEvent e) {
    		    	okPressed = true;
    		    	if (modelComboChoice != null)
    					editstochast();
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
     * Show the dialog and return.
     * If canceled button is pressed throw Cancelpressedexception
     */
    public void showDialog() throws CancelPressedException {
        // okPressed is reset before showing; the Cancel button, a creation failure or
        // windowClosing set it false, and that is reported as CancelPressedException.
        okPressed = true;
        setVisible(true);
        
        // Dialog is now visible again
        if (!okPressed) {
            throw new CancelPressedException();
        }
        this.dispose();
    }
	
    private void checkAllValid() {
    	// Chooses the check by what the panel shows: a file for file distributions, otherwise the
    	// parameters or moments fields according to the selected radio.
    	if (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_FILE)
    		checkValidFile();
    	else if (inputParameters.isSelected())
    		checkValidParameters();
    	else //(inputMoments.isSelected())
    		checkValidMoments();
    }
    
    private void checkValidFile() {
    	//Gets file sets parameters check for valid
    	if (buttonOK != null ){
	        buttonOK.setEnabled(false);
	        buttonGraph.setEnabled(false);
	        String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
			if (selectedfile != null){
	            // OK is enabled only if Stochast.checkParameters accepts the current parameters
	            // together with the selected file name.
	            buttonOK.setEnabled(Stochast.checkParameters(dummyStoch, Stochast.FILE, parameters, selectedfile));
			}
            if (buttonOK.isEnabled()) {
            	 buttonGraph.setEnabled(Stochast.isGraphAvailable(dummyStoch));
            	}
    	}
	}

   private void checkValidParameters() {
    	// all fields must hold valid numbers before the parameters are checked
        if (buttonOK != null ){
	        buttonOK.setEnabled(false);
	        buttonGraph.setEnabled(false);
	    	fieldtext = Stochast.getFieldText(dummyStoch);
	    	boolean valid = true;
	    	// Only the flags for fields the distribution uses count; for a two-field distribution,
	    	// flags 2 and 3 are ignored.
	    	for (int i = 0; i < fieldtext.length; i++) {
	    		valid = valid && valueValid[i];
	    	}
	        if (valid) {
	            // Only when every field in use parses does Stochast.checkParameters decide whether
	            // the parameter values are acceptable.
	            buttonOK.setEnabled(Stochast.checkParameters(dummyStoch, Stochast.PARAMETERS, parameters, null));
	        }
            if (buttonOK.isEnabled()) {
           	 buttonGraph.setEnabled(Stochast.isGraphAvailable(dummyStoch));
           	}
	    }
	}
    private void checkValidMoments() {
    	//Gets moments and parameters check for valid
    	if (buttonOK != null ){
	        buttonOK.setEnabled(false);
	        buttonGraph.setEnabled(false);
	    	fieldtext = Stochast.getFieldText(dummyStoch);
	    	boolean valid = true;
	    	// Same rule as checkValidParameters, but the moments array is checked in MOMENTS mode.
	    	for (int i = 0; i < fieldtext.length; i++) {
	    		valid = valid && valueValid[i];
	    	}
	        if (valid) {
	            buttonOK.setEnabled(Stochast.checkParameters(dummyStoch, Stochast.MOMENTS, moments, null));
	        }
            if (buttonOK.isEnabled()){
	           	buttonGraph.setEnabled(Stochast.isGraphAvailable(dummyStoch));
            }
    	}
	}
    
    private void checkForValidValue(int i, JTextField tField) {
    	// Parses the field into the array of the current input mode. On bad text, including an
    	// empty field, the old array value stays but the flag turns false, so OK is disabled.
    	// Example: "1.5e2" stores 150.0 and sets the flag; "abc" clears it.
    	try {
    		if (inputParameters.isSelected())
    			parameters[i] = getDoubleValue(tField.getText());
    		else
    			moments[i] = getDoubleValue(tField.getText());
		    valueValid[i] = true;
	        checkAllValid();
		} catch (NumberFormatException e) {
	        valueValid[i] = false;
	        checkAllValid();
		}
    }
    
    private double getDoubleValue(String s) throws NumberFormatException {
        // Parsed like Double.valueOf, so surrounding whitespace is ignored and text such as "NaN"
        // or "Infinity" is accepted here, leaving its range to Stochast.checkParameters.
        return (new Double(s)).doubleValue();
    } /* method */
	
    /**
     * Adapter class for DocumentListener, which forwards every document change to textValueChanged.
     */
    private abstract class DocumentAdapter implements DocumentListener {
		/** 
		 * Notifies that an attribute or set of attributes changed.
		 * @param e change event.
		 */
		public void changedUpdate(DocumentEvent e) {
			// Attribute changes are forwarded too, so any document notification re-validates the
			// field.
			textValueChanged(e.getDocument());
		}
		 
		/** 
		 * Notifies that text was inserted.
		 * @param e insert event
		 */
		public void insertUpdate(DocumentEvent e) {
			textValueChanged(e.getDocument());
		}
		 
		/** 
		 * Notifies that text was removed.
		 * @param e remove event
		 */
		public void removeUpdate(DocumentEvent e) {
			textValueChanged(e.getDocument());
		}
		 
		/** 
		 * Method which must be implemented.
		 * 
		 * @param document the event document.
		 */
		abstract void textValueChanged(Document document);
	}
	
    public void editstochast() {
	     
		// Finds the edited parameter through keys at the combo's index, using the same table order
		// as initialize.
		int index = paramComboChoice.getSelectedIndex();
	 	String key = keys[index];
	 	SytenorParameter zp = null;
	 	if (modelComboChoice.getSelectedItem().equals("Variable")){
	 		zp = (SytenorParameter)modelinout.get(key);
	 	}
	 	else{
		 	zp = (SytenorParameter)modelin.get(key);
		 	if (zp == null)
		 		zp = (SytenorParameter)modelinout.get(key);
	 	}
	 	Stochast stochast = (Stochast)stochtable.get(zp.getStochkey());

	   	stochast = null; 
	    int[] iwarning = new int[1];
	
		// Builds the new stochast the same way as the Graph button: from the selected file, the
		// parameters or the moments.
		try {
	    	if  (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_FILE){
	    	    String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
				stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),
						key, Stochast.FILE, parameters, selectedfile, iwarning);
	    	} else if (inputParameters.isSelected())
				stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),
						key, Stochast.PARAMETERS, parameters, "-", iwarning);
			else //(inputMoments.isSelected())
				stochast = Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),
						key, Stochast.MOMENTS, moments, "-", iwarning);
		} catch (CreateStochException e) {
	    	// On failure the table is left unchanged, the dialog is marked as cancelled and it
	    	// closes.
	    	logger.error(e.getDescription());
	    	okPressed = false;
			dispose();
			return;
        }
		// The parameter's stochast key becomes its full key, and any earlier table entry under
		// that key is replaced by the new stochast.
		stochast.setSwitchOnOff(stochastOn.isSelected());
		zp.setStochkey(key);
		stochtable.remove(key);
    	stochtable.put(key,stochast);		            
    }
    
    //=======================================================================
	//  DistrPanel
	//=======================================================================
  
    /**
     * create next panel according to selected distrTypeComboChoice
     */
    public void createDistrPanel() {
		// Only creates the empty panel; distrPanelFill adds its contents.
		GridBagLayout gridbag = new GridBagLayout();
		distrPanel = new JPanel(gridbag);
		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
		distrPanel.setBackground(backgroundcolor);
	    distrPanelFill();
	}
	
	public void updateDistrPanel() {
		// Clears and refills the distribution panel, then pack resizes the dialog for the new
		// rows.
		distrPanel.removeAll();
	    distrPanelFill();
		distrPanel.repaint();
	    getContentPane().repaint();
	    pack();
	}
    
    private void updateParamPanel() {
	    // Needs descr filled and a parameter selected, because the description is taken from descr
	    // at the selected index.
	    description.setText(descr[paramComboChoice.getSelectedIndex()]);
		paramPanel.removeAll();
	    paramPanelFill();
	    getContentPane().repaint();
	    pack();
	}

    public void distrPanelFill() {
		// Layout for value distributions: row 0 holds the type combo, plus the Parameters radio
		// for two-mode types, and the Moments radio goes on row 1. Each field then takes the next
		// row, and blank rows pad up to four fields. Example: a two-mode type with two fields puts
		// fields on rows 2 and 3 and blanks on rows 4 and 5.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		//////////////////////////////////////
		//Distribution Type and Parameters
		///////////////////////////////////////
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		distrPanel.add(new JLabel("Distribution Type"), c);
		c.weightx = 1.0;
		c.gridx = 1;
		distrPanel.add(distrTypeComboChoice, c);
		
		if  (Stochast.getDisplayType(dummyStoch) != Stochast.DISPLAY_FILE) {
			if  (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_MOMPAR){
				c.gridx++;
				distrPanel.add(inputParameters, c);
				c.gridy++;
				distrPanel.add(inputMoments, c);
				// The input mode is set before getFieldText, so the labels are requested for the
				// active mode.
				if (inputParameters.isSelected())
					dummyStoch.setInputMode(Stochast.PARAMETERS); //input parameters: 0 input moments: 1
				else
					dummyStoch.setInputMode(Stochast.MOMENTS);
			}
			fieldtext = Stochast.getFieldText(dummyStoch);
			for (int ifield = 0; ifield < fieldtext.length; ifield++) {
	    		c.gridx = 0;
	    		c.gridy++;
				distrPanel.add(new JLabel(fieldtext[ifield]), c);
	    		c.gridx++;
	    		distrPanel.add(paramField[ifield], c);
			}
			//extra space if fewer parameters needed
			for (int ifield = fieldtext.length; ifield < 4; ifield++) {
	    		c.gridx = 0;
	    		c.gridy++;
	    		distrPanel.add(new JLabel(" "), c);
	    		c.gridx++;
	    		distrPanel.add(new JLabel(" "), c);
			}
			// Value distributions may be switched on or off; the file branch below forces On and
			// locks both radios.
			stochastOn.setEnabled(true);
			stochastOff.setEnabled(true);
		}
		else {
			String extensionold = extension;
			// On the first call the previous extension is null, so equals returns false and the
			// file list is built.
			extension = Stochast.getFileExtension(dummyStoch);
			// rebuild the file list only when the extension changed
			if (! extension.equals(extensionold))	{
				stochfilefilter = new StochFileFilter();
				stochfilefilter.setExtension(extension);
				files = pdir.listFiles(stochfilefilter);
				inputfiles = new Vector();
				for (int i = 0; i < files.length; i++)
					inputfiles.add(files[i]);
			}
			// A browsed file stays only if the current filter accepts it, and it is added to the
			// list at most once; otherwise it is dropped.
			if  (browsedmodelfile != null){
				if (stochfilefilter.accept(browsedmodelfile)){
					if (! inputfiles.contains(browsedmodelfile))
						inputfiles.add(browsedmodelfile);
				}
				else
					browsedmodelfile = null;
			}
				
			filelist = inputfiles.toArray(); 
			fileDialogTitle = "Probabilistic data from file";
			modelDialogTitle =	"Select file (*" + extension + ")";
		    stochfilenamefilter = new StochFilenameFilter();
		    stochfilenamefilter.setExtension(extension);		    
		    
			buttonBrowse.setEnabled(true);  
			// A new file combo with a new listener is made on each fill; updateDistrPanel has
			// already removed the old one from the panel.
			modelFilesComboChoice = createModelFileChoice(filelist);
			if (modelFilesComboChoice != null) {
				modelFilesComboChoice.addActionListener(new ActionListener() {
			    	    public void actionPerformed(ActionEvent e) {
			    	    	checkAllValid();
			    	   }
			    });	
			}
			
			// Selection order: the browsed file, else the first listed file; with an empty list
			// nothing is selected.
			if (browsedmodelfile != null)
				modelFilesComboChoice.setSelectedItem(browsedmodelfile);
			else if (filelist.length>0)
				modelFilesComboChoice.setSelectedIndex(0);
			c.gridx = 0;
			c.gridy = 1;
			distrPanel.add(new JLabel(modelDialogTitle), c);
			c.gridx++;
			distrPanel.add(modelFilesComboChoice, c); 
			c.gridx++; 
			distrPanel.add(buttonBrowse, c);
			// File-based distributions are always switched on.
			stochastOn.setSelected(true);
			stochastOff.setSelected(false);
			stochastOn.setEnabled(false);
			stochastOff.setEnabled(false);
		}
	} /* method */
	
	public void paramPanelFill() {
		// Grid of five columns: "Model" with the model combo, "Parameter" with the parameter
		// combo, and a spacer column. Row 1 holds spacers, except under the parameter combo, where
		// the description label goes.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridy = GridBagConstraints.RELATIVE;
		////////////////////////////////
		//Select model and parameters
		///////////////////////////////
		c.gridx = 0;
		c.gridy = 0;
		paramPanel.add(new JLabel("Model"), c);
		c.gridy++;
		paramPanel.add(new JLabel("         "), c);
		c.gridx++;
		c.gridy = 0;
		paramPanel.add(modelComboChoice, c);
		
		c.gridy++;
		paramPanel.add(new JLabel("         "), c);
		c.gridx++;
		c.gridy = 0;
		paramPanel.add(new JLabel("Parameter"), c);
		c.gridy++;
		paramPanel.add(new JLabel("         "), c);
		c.gridx++;
		c.gridy = 0;
		paramPanel.add(paramComboChoice, c);
		c.gridy++;
		paramPanel.add(description, c);
		
		c.gridx++;
		c.gridy = 0;
		paramPanel.add(new JLabel("         "), c);
		c.gridy++;
		paramPanel.add(new JLabel("         "), c);
	}/* method */
	
	public Hashtable getStochTable(){
		// Returns the working copy, which holds the new stochast after OK.
		return this.stochtable;
	}

	public void setStochTable(Hashtable newStochTable){
		// Builds a new Hashtable with each value passed through Stochast.copyStochast, so later
		// puts do not touch the caller's table; a null argument leaves the table empty.
		this.stochtable = new Hashtable();
		if (newStochTable != null){
			Enumeration e = newStochTable.keys();
			while (e.hasMoreElements()){
				Object key = e.nextElement();
				Stochast st = (Stochast)newStochTable.get(key);
				Stochast stnew = Stochast.copyStochast(st);
				stochtable.put(key, stnew);
			}
		}
	}
	
    /** Invoked when a window is in the process of being closed.
      *  The close operation can be overridden at this point. */
    public void windowClosing(WindowEvent e) {
		// When called, closing the window counts as Cancel, so showDialog throws
		// CancelPressedException.
		this.okPressed = false;
		dispose();
    }
    
    protected String getClassName(Object o){
		// Keeps the text after the last dot: "a.b.C" gives "C"; a name without a dot gives
		// lastIndexOf -1 and returns the whole name.
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex+1);
	}
    
    public void updateparameters(){
    	// Converts the field values between moments and parameters when the input mode changes
    	int[] iwarning = new int[1];
	    try {
	    	// Converts only for types that accept both modes: the old mode's values are checked,
	    	// converted only if OK ended up enabled, and written into the fields. setText fires
	    	// the field listeners, which parse the values back into the newly selected array.
	    	if (Stochast.getDisplayType(dummyStoch) == Stochast.DISPLAY_MOMPAR){
	    		int fieldlen = Stochast.getFieldText(dummyStoch).length;
		    	//Calculate moments or parameters according to changed input mode
		    	if (inputParameters.isSelected() &&
		    			(! inputMoments.isSelected())){ //Moments to parameters
		    		checkValidMoments();
	            	if (buttonOK.isEnabled())
	            		parameters = Stochast.MomentsToParameters(dummyStoch, moments, iwarning);
	            	for (int i = 0; i < fieldlen; i++)
		            		paramField[i].setText(String.valueOf(parameters[i]));
	            	return;
		    	}
		    	else if ((! inputParameters.isSelected()) &&
		    			inputMoments.isSelected()) { //parameters to moments
	            	checkValidParameters();
	            	if (buttonOK.isEnabled())
	            		moments = Stochast.ParametersToMoments(dummyStoch, parameters,iwarning);
	            	for (int i = 0; i < fieldlen; i++)
	            		paramField[i].setText(String.valueOf(moments[i]));
	            	return;
		    	}  	
	    	}
	    } catch (MomToParException e1) {
	    	// A moments-to-parameters failure logs, marks the dialog as cancelled and closes it; a
	    	// parameters-to-moments failure only logs and marks it, leaving the dialog open.
	    	logger.error(e1.getDescription());
	    	okPressed = false;
			dispose();
		} catch (ParToMomException e1) {
	    	String message = "updateParameters: " +
				IFileConstants.NEWLINE_TOKEN + e1.getMessage();
	    	logger.error(message);
	    	okPressed = false;
		}
    }
    
    /**
     * Returns the Hashtable of model parameters. 
     *
     * @return The Hashtable of model parameters. 
     */
    public Hashtable getParamTable() {
    	return  this.paramtable;
    }
    
    /**
     * Sets the Param Table and clones it. 
     * @param newparamtable The new Param Table.
     */
    public void setParamTable(Hashtable newparamtable) {
		// Hashtable.clone copies the table but not its entries; a null argument throws
		// NullPointerException.
		this.paramtable =  (Hashtable)newparamtable.clone();
    }
    
    public void getFilename() throws CancelPressedException {
    	// asks for a valid filename and a directory where the file is saved
	 	String dataFileName = null;
	 	// Opens the shared dialog in load mode with the title and filename filter set by the last
	 	// distrPanelFill for a file distribution; no selection means cancel.
	 	fileDialog.setMode(FileDialog.LOAD);
	 	fileDialog.setTitle(fileDialogTitle);
		fileDialog.setFilenameFilter(stochfilenamefilter);
		fileDialog.setVisible(true);
		dataFileName = fileDialog.getFile();
		if (dataFileName == null)
			throw new CancelPressedException();
		if (dataFileName != null){	
		    File dataDir = null;
		    Object error = null;
		    String title = "";
		    String dataDirName = fileDialog.getDirectory();
	
		    dataDir = new File(dataDirName);
    		// dataFile is set before the checks, so after an error it holds the rejected path
    		// until the repeated request replaces it.
    		dataFile = new File(dataDir, dataFileName);
		    if (dataDir != null) {
			// The chosen directory must exist as a directory and be both readable and writable,
			// otherwise an error is shown and the user is asked again.
			if (! dataDir.isDirectory()) {
			    error = "Must select a directory!";
			}
			else if ( !dataDir.canRead() ||  !dataDir.canWrite()) {
			    error = new String[]{"No access to directory",
					 "Directory must be readable and writable"};
			}
			if (error != null) {
			    logger.debug("Error in selecting data dir: " +
					       error);
			    title = "Invalid directory for data!";
				JOptionPane.showMessageDialog(this, error, title,
						  JOptionPane.ERROR_MESSAGE);
			    // The repeated request may itself throw CancelPressedException, which passes up to
			    // the caller; return stops the outer call from continuing with the rejected
			    // directory.
			    getFilename ();
			    return;
			}
	    }
	    
	    if (dataFile != null) {
			// A file that exists but cannot be read is rejected and asked for again; a file that
			// does not exist passes this check.
			if (dataFile.exists()) {
			    if (! dataFile.canRead()) {
					error = new String[]{"No access to file",
									 "File must be readable"};
			    }
			}
			if (error != null) {
			    logger.debug("Error in selecting file: " +  error);
			    title = "Invalid filename for data!";
			    JOptionPane.showMessageDialog(this, error, title,
							  JOptionPane.ERROR_MESSAGE);
				getFilename ();
			}
	    }
	  }
    }
    
    
    
}  // end of StochastEditStochast class
