/*
 * Edits one existing dependency in a modal dialog: a single model parameter, fixed by the key
 * passed in, is defined by an expression over parameters of other models. initialize copies every
 * model's input, output and input/output parameters into three local hashtables, then locks the
 * model and parameter combo boxes on the dependent parameter. It fills a table with candidate
 * independent parameters and wires the expression field so every edit reparses the expression with
 * default values and refreshes the diagnostics and the OK button. OK runs editModelDep, which
 * replaces the project's dependency entry, and showDialog signals cancel or a failed edit by
 * throwing CancelPressedException. initialize must run before showDialog, because the components
 * and listeners are created there.
 */
package prob2b.gui.models;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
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
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxInsertButtonPanel;
import prob2b.gui.base.ProboxJTable;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxScrollPane;
import prob2b.gui.base.ProboxTableModel;
import prob2b.help.HelpDialog;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.Dependency;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.NameParser;
import prob2b.model.exception.DependencyException;
import prob2b.model.expression.ExpressionData;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;

/**
 * PARAMETER_TOKEN, AT_TOKEN, SPACE_TOKEN and NEWLINE_TOKEN are used unqualified throughout and
 * come from IFileConstants.
 */
public class EditModelDep extends ProboxDialog implements IFileConstants {

	private static Logger logger = Logger.getLogger(EditModelDep.class.getName());

	private TextField exprField;
	private TextArea errorTextArea;
	private JComboBox funComboChoice;
	/**
	 * Caret position captured just before a parameter or function name is inserted, so the text
	 * can be split around it.
	 */
	private int caretPosition = 0;
	/**
	 * One parser for the dialog's lifetime; each expression change re-registers its variables and
	 * reparses, and checkAllValid reads its last result.
	 */
	private CommandParser cp;
	private String expression;

	private ProboxTableModel paramInputTableModel;
	private ProboxJTable tableInput;
	private Dimension tabledim;
	private ProboxButton toolButInsertInput;
	private Border paneEdge;
	private Border paneNone;
	private Color backgroundcolor;

	private JComboBox paramComboBox;
	private JComboBox modelComboBox;
	
    /**
     * Current candidate independent parameters, reordered by NameParser.getSortedZps with
     * sortedkeys. Table row i shows sortednames[i] and element i of this vector, and
     * addSelectedParam relies on that index match.
     */
    private Vector indepZp;
    private String[] sortedkeys;
    private String[] sortednames;
    /**
     * Key of the dependency being edited, in the form model part, PARAMETER_TOKEN, parameter part.
     * It selects the entry in the project's dependency table and is exempted from the "already
     * dependent" filters.
     */
    private String zpdepkeyOrg;
    /**
     * Keys of the independent parameters of the dependency as loaded; getIndependentZpParameters
     * adds them back even when the current filters would drop them.
     */
    private Vector indepZpsOrg;


	private JPanel northPanel;
	private JPanel centerPanel;

	private ProboxButton buttonOK;
	private ProboxButton buttonCancel;
	private ProboxButton buttonHelp;
	/**
	 * Outcome flag that showDialog reads after the modal setVisible returns; cancel, window
	 * closing and a failed edit clear it.
	 */
	private boolean okPressed;
	/**
	 * True only when initialize found a dependent parameter with at least one independent
	 * candidate; it decides which layout is built and whether OK edits anything.
	 */
	private boolean validTable;
	
	/**
	 * modelout, modelin and modelinout are snapshots filled by createTempHashtables, keyed by
	 * parameter key.
	 */
	private Hashtable modelout;
	private Hashtable modelin;
	private Hashtable modelinout;
	
	private JLabel description;
	private paramActionListener paramaction;
	private Project project;
	private Frame parent;


	/**
	 * Routes all three DocumentListener callbacks to one textValueChanged, so a subclass reacts to
	 * any change of the document in the same way.
	 */
	private abstract class DocumentAdapter implements DocumentListener{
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

    /**
     * Reacts to a change of the dependent parameter: it refreshes the description label and the
     * candidate table, then revalidates the expression against the new candidate set.
     */
    private class paramActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	paramComboBox.revalidate();
        	paramComboBox.repaint();
        	// The description label and a non-null dependent parameter exist only in the
        	// validTable layout, so both updates are skipped otherwise.
        	if (validTable){
	            SytenorParameter zpdep = getDependentZpParameter();
	            String desc = zpdep.getDescription() + SPACE_TOKEN+"[" +zpdep.getUnits() +"]";
	    		description.setText(desc);
	        	updateTables();
        	}
        	exprFieldTextValueChanged();
        }
    }

	/**
	 * Only stores its arguments; all components are created later in initialize, which must be
	 * called before showDialog.
	 */
	public EditModelDep(Frame newParent, Project newProject, String zpdepkey) {
		super(newParent,"select modeldependency",true);
        parent = newParent;
        project = newProject;
        zpdepkeyOrg = zpdepkey;
	}

	/**
	 * Sets the diagnostics text and the OK button from the parser's last result, which
	 * exprFieldTextValueChanged must have produced just before. OK starts disabled and is enabled
	 * only after both the parser and checkDimension report no error. For example, with a SCALAR
	 * dependent parameter and a Number result of 6.0, the text becomes "OK" followed by the
	 * selected parameter name and " = 6.0".
	 */
	private void checkAllValid() {
		Object resultAsObject = null;
		String errorInfo = "";

		if (buttonOK != null) {
			buttonOK.setEnabled(false);
		}
		resultAsObject = cp.getValueAsObject();
		if (cp.getErrorInfo() != null) {
			// Parser errors are collected with a leading newline; a non-empty errorInfo skips the
			// dimension check entirely.
			errorInfo += "\n" + cp.getErrorInfo();	
		}
				
		if (errorInfo != "") {
			if (buttonOK != null) {
				buttonOK.setEnabled(false);
			}
		}
		else {
			// checkDimension returns an empty string when the result's shape matches the dependent
			// parameter.
			errorInfo = checkDimension(resultAsObject);
			if (errorInfo != "") {
				if (buttonOK != null) {
					buttonOK.setEnabled(false);
				}
			}
			else {
				if (buttonOK != null) {
					buttonOK.setEnabled(true);
				}
				errorInfo = "OK";
				if (resultAsObject instanceof Number) {
					double result = ((Number)resultAsObject).doubleValue();
					errorInfo += "\n\nEvaluation of expression with default values results in :";
					errorInfo += "\n\n"+ paramComboBox.getSelectedItem().toString()+" = " + result;
				}
				else {
					// For a Vector result only the first element is printed, as a sample of the
					// evaluation.
					if (resultAsObject instanceof Vector) {
						Vector values = new Vector((Vector)resultAsObject);
						double result = ((Number)values.elementAt(0)).doubleValue();
						errorInfo += "\n\nEvaluation of expression with default values results in :";
						errorInfo += "\n\n"+ paramComboBox.getSelectedItem().toString()+" = vector";
						errorInfo += "\n\nfirst element = "+result;
					}
					else {
						if (buttonOK != null) {
							buttonOK.setEnabled(false);
						}
						// Any result that is neither a Number nor a Vector is rejected and
						// replaces the whole diagnostic text.
						errorInfo = "not a scalar or vector";
					}
				}
			}
		}
		// The diagnostics area is overwritten on each check, never appended to.
		errorTextArea.setText(errorInfo);
	} 

	/**
	 * Compares the shape of the evaluated result with the dependent parameter. SCALAR requires a
	 * Number; any other dimension requires a Vector whose size equals getNRows. For example, with
	 * NRows 3 a 3-element Vector gives "", while a 2-element Vector or a plain Number gives the
	 * VECTOR error text.
	 */
	public String checkDimension(Object resultAsObject) {

		String errorInfo = ""; 
        SytenorParameter zpdep = getDependentZpParameter();

		if (zpdep.getDimension().equals("SCALAR")) {
			if (resultAsObject instanceof Number) {
				errorInfo = "";
			}
			else {
				errorInfo = "expression should result in SCALAR value"; 			
			}
		}
		else {
			if (resultAsObject instanceof Number) {
				errorInfo = "expression should result in VECTOR of proper size"; 			
			}
			else {
				int nr = zpdep.getNRows();
			    Vector values = new Vector((Vector)resultAsObject);
			    if (values.size() == nr) {
					errorInfo = "";
			    }
			    else {
			    	errorInfo = "expression should result in VECTOR of proper size";
			    }
			}			
		}
		return errorInfo;
	}

	/**
	 * Builds the model combo from models that own at least one parameter eligible to be dependent.
	 * All models of type "Variable" collapse into one "Variable" entry, added once through the
	 * contains check. For models "C" and two Variable models, the sorted entries are "C" and
	 * "Variable". Returns null when no model qualifies.
	 */
	private JComboBox createModelDepComboChoice() {   // create choice, fill it
		JComboBox newChoice = null;
		Vector v = new Vector();
		  Enumeration e = project.getModeltable().keys();
		  while (e.hasMoreElements()) {
			  Object key = e.nextElement();
			  // The model's own key is passed here, so Variable-type models are tested through the
			  // per-model branch of getModelDepParameters.
			  Vector parameters = getModelDepParameters(String.valueOf(key));
			  if (parameters.size() >0) {
				  Model mo = project.getModeltable().get(key);
				  String mtype = mo.getModelType();
				  if (mtype.equals("Variable")){
					  if (!v.contains("Variable")){
					       v.add("Variable");
					  }			  
				  }
				  else{
					  v.add(key);
				  }
			  }
		}
		if (v.size() > 0) {
			Object[] vprompt = v.toArray();
			String[] prompt = new String[vprompt.length];
			for (int i=0; i<vprompt.length; i++){
				// The cast expects every model key in the project's model table to be a String.
				prompt[i] = (String)vprompt[i];
			}
			Arrays.sort(prompt); 
			newChoice = new JComboBox(prompt);
			return newChoice;
		}
		return newChoice;
	}

	/**
	 * Collects the parameters that can be the dependent one for a combo entry. Each key is split
	 * at PARAMETER_TOKEN into model and parameter part. A parameter already present in the
	 * project's dependency table is skipped unless it is the one being edited. The "Variable"
	 * entry takes input/output parameters whose model part equals their parameter part; any other
	 * entry takes the input and input/output parameters whose model part equals modelkey. contains
	 * keeps each parameter in the list at most once.
	 */
	private Vector getModelDepParameters(String modelkey){
		Vector v = new Vector();
        SytenorParameter zpdep = null;
		if (modelkey.equals("Variable")){
			Enumeration e = modelinout.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				StringTokenizer stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
				String modelk = stmodel.nextToken();
				String paramk = stmodel.nextToken();
				zpdep = (SytenorParameter)modelinout.get(key);
				  // The empty branch marks the excluded cases: already dependent elsewhere, or
				  // model part and parameter part differ.
				  if (((project.getDepentable().containsKey(key))&&(!key.equals(zpdepkeyOrg))) || (!modelk.equals(paramk))){
					  //alleen echte modelparameters
				  }
				  else{
					if (!v.contains(zpdep)) {
						v.add(zpdep);
					}
			      }
			 }
			return v;
		}
		// Per-model branch: inputs first, then input/output parameters, both limited to keys whose
		// model part equals modelkey.
		Enumeration e = modelin.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			StringTokenizer stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
			String modelk = stmodel.nextToken();
			zpdep = (SytenorParameter)modelin.get(key);
			  if (((project.getDepentable().containsKey(key))&&(!key.equals(zpdepkeyOrg))) || (!modelk.equals(modelkey))){
				// alleen parameters bij het huidige model
			  }
			  else{
				if (!v.contains(zpdep)) {
					v.add(zpdep);
				}
		      }
		}
		Enumeration e1 = modelinout.keys();
		while (e1.hasMoreElements()) {
			String key = (String) e1.nextElement();
			StringTokenizer stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
			String modelk = stmodel.nextToken();
			zpdep = (SytenorParameter)modelinout.get(key);
			if (((project.getDepentable().containsKey(key))&&(!key.equals(zpdepkeyOrg))) || (!modelk.equals(modelkey))){
				// alleen parameters bij het huidige model
			}
			else{
				if (!v.contains(zpdep)) {
					v.add(zpdep);
	            }
			}
		}
		return v;
	}

	/**
	 * Display names for the parameter combo, built from the same getModelDepParameters list in the
	 * same order. getDependentZpParameter maps the combo index back into that list, which relies
	 * on both calls enumerating the same unchanged hashtables. Returns null when the list is
	 * empty.
	 */
	private String[] getDepParamPromptValues() {
		String[] prompt = null;
		String modelkey = (String)modelComboBox.getSelectedItem();
		Vector v = getModelDepParameters(modelkey);
		if (v.size() > 0) {
			prompt = new String[v.size()];
			for (int i=0; i < v.size(); i++) {
				String key = ((SytenorParameter) v.get(i)).getKey();
				StringTokenizer stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
				String paramk = stmodel.nextToken();
				// The second token is the parameter part; AT_TOKEN characters in it are shown as
				// spaces.
				paramk = stmodel.nextToken();
				prompt[i] = paramk.replace(AT_TOKEN.charAt(0),SPACE_TOKEN.charAt(0));
			}
			return prompt;
		}
		return prompt;
	}

	/**
	 * Recomputes the eligible list for the selected model and picks the entry at the parameter
	 * combo's index. Returns null when the list is empty or the index is past its end.
	 */
	private SytenorParameter getDependentZpParameter() {
		String dependentModel = (String)modelComboBox.getSelectedItem();
		int dependentParameter = paramComboBox.getSelectedIndex();
		Vector v = getModelDepParameters(dependentModel);
		SytenorParameter zpdep = null;
		if (v.size() >0 && dependentParameter < v.size()) {
			zpdep = (SytenorParameter) v.get(dependentParameter);
		}
		return zpdep;
	}

	/**
	 * Collects the parameters the expression may use. Models are considered only if
	 * isValidCandidateSequence accepts them relative to the dependent parameter's model.
	 * Variable-type models contribute input/output parameters whose model part equals their
	 * parameter part; they must be neither the dependent parameter nor already dependent. Other
	 * models contribute their own output and input/output parameters, but never those of the
	 * dependent model. A parameter tied to a stochast is taken only when that stochast is not
	 * parametric. Finally the keys of the original dependency are added back.
	 */
	private Vector getIndependentZpParameters() {
		  Vector v = new Vector(); 
		  String dependentModel = (String)modelComboBox.getSelectedItem();
		  SytenorParameter zpdep = getDependentZpParameter(); // alleen doublestochvars, persparams, intvars
		  StringTokenizer stmodel = new StringTokenizer(zpdep.getKey(),PARAMETER_TOKEN);
		  String modeldep = stmodel.nextToken();
		  if (zpdep != null) {
			  Enumeration emodel = project.getModeltable().keys();
			  while (emodel.hasMoreElements()) {
				  String modelindep = (String)emodel.nextElement();
				  // A model placed after the dependent model in any dependency sequence is never
				  // offered as a source.
				  if (isValidCandidateSequence(modeldep,modelindep)){
					  Model mo = project.getModeltable().get(modelindep);
					  String modeltype = mo.getModelType(); 
					  SytenorParameter zpind = null;
					  if (modeltype.equals("Variable")){
						  Enumeration e = modelinout.keys();
						  while (e.hasMoreElements()) {
						       String key = (String) e.nextElement();
						       stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
						       String modelk = stmodel.nextToken();
						       String paramk = stmodel.nextToken();
							   zpind = (SytenorParameter)modelinout.get(key);
							   // Parameters with a stochast key pass only if the project's
							   // stochast is not parametric; those without one go through the same
							   // remaining checks.
							   if (zpind.getStochkey()!= null) {
								   if (!(project.getStochTable().get(zpind.getStochkey()).isParametric())){
									   if (!(zpdep.equals(zpind))){
				 					           if (!((project.getDepentable().containsKey(key)))){ // vars in dependency net
											        if (modelk.equals(paramk)){ // only intvars dan
					 					    	    if (!v.contains(zpind)){
					 					    	        v.add(zpind);
					 					    	    }
											        }
				 					           }
									   }
								   }
							   }
							   else{
								   if (!(zpdep.equals(zpind))){
			 					        if (!((project.getDepentable().containsKey(key)))){ // vars in dependency net
									             if (modelk.equals(paramk)){ // only intvars dan
			 					    	             if (!v.contains(zpind)){
			 					    	                 v.add(zpind);
			 					    	             }
									             }
			 					        }
								   }
								   
							   }
						  }// end while modelinout
					  	} // var model
					  	else{
						   Enumeration e = modelout.keys();
						   while (e.hasMoreElements()) {
						        String key = (String) e.nextElement();
					            boolean valid = true;
						        // valid turns false for a parameter already in the dependency
						        // table, unless the candidate model is of type "Expression", whose
						        // dependent outputs stay usable.
						        if (!((modeltype.equals("Expression"))||(!((project.getDepentable().containsKey(key)))))){
						            valid = false;
						        }
						        stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
						        String modelk = stmodel.nextToken();
								 String paramk = stmodel.nextToken();
							    zpind = (SytenorParameter)modelout.get(key);
							    if (zpind.getStochkey()!= null) {
								   if (!(project.getStochTable().get(zpind.getStochkey()).isParametric())){
								        // Excludes the dependent model's own parameters, and
								        // parameters marked invalid above.
								        if (!((modelk.equals(dependentModel))||(!valid))){ // vars in dependency net
									         if (modelk.equals(modelindep)){ // only intvars dan
			 					    	         if (!v.contains(zpind)){
			 					    	             v.add(zpind);
			 					    	         }
									         }
								        }
								   }
							    }
							    else{
							        if (!((modelk.equals(dependentModel))||(!valid))){ // vars in dependency net
								         if (modelk.equals(modelindep)){ // only intvars dan
		 					    	         if (!v.contains(zpind)){
		 					    	             v.add(zpind);
		 					    	         }
								         }
							        }
							    }
						 }
						 Enumeration e1 = modelinout.keys();
						 while (e1.hasMoreElements()) {
						       String key = (String) e1.nextElement();
					           boolean valid = true;
						       if (!((modeltype.equals("Expression"))||(!((project.getDepentable().containsKey(key)))))){
						           valid = false;
						       }
						       stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
						       String modelk = stmodel.nextToken();
							   String paramk = stmodel.nextToken();
						       zpind = (SytenorParameter)modelinout.get(key);
							   if (zpind.getStochkey()!= null) {
								   if (!(project.getStochTable().get(zpind.getStochkey()).isParametric())){
								        if (!((modelk.equals(dependentModel))||(!valid))){ // vars in dependency net
									         if (modelk.equals(modelindep)){ // only intvars dan
			 					    	         if (!v.contains(zpind)){
			 					    	             v.add(zpind);
			 					    	         }
									         }
								        }
								   }
						       }
							   else{
								   if (!((modelk.equals(dependentModel))||(!valid))){ // vars in dependency net
									   if (modelk.equals(modelindep)){ // only intvars dan
			 					    	   if (!v.contains(zpind)){
		 					    	           v.add(zpind);
		 					    	       }
								       }
								  }
							   }
						 }
				  	}
			  	}
			 }
		   }
		// Original independents are looked up in modelout first and then in modelinout, never in
		// modelin, so names in the loaded expression still resolve to a candidate.
		if (indepZpsOrg != null){
            for (int i=0; i < indepZpsOrg.size(); i++){
         	    String key = (String)indepZpsOrg.get(i);
             	// search in models
              	SytenorParameter zpind = (SytenorParameter)modelout.get(key);
              	if (zpind == null){
              		zpind = (SytenorParameter)modelinout.get(key);
              	}
                if ((zpind != null)&&(!(v.contains(zpind)))){
          	        v.add(zpind);		    	    	
                }
      		}
      		return v;
		}
		return v;		    	    	
	}

	/**
	 * Scans every dependency sequence of model keys from the project. It returns false as soon as
	 * modelindep appears at some position after modeldep in one sequence. Example: for the
	 * sequence [A, B, C], modeldep A with modelindep C gives false, while modeldep C with
	 * modelindep A gives true.
	 */
	public boolean isValidCandidateSequence(String modeldep, String modelindep){
	 	        boolean valid = true;        	
        		Vector sequence = new Vector();
		        Vector dependencies = project.getDependencies(); 
		        for (int i=0; i<dependencies.size(); i++){
			        sequence = (Vector)dependencies.get(i);
			        for (int k=0; k<sequence.size(); k++){
		    	        String modelk = (String)sequence.get(k);
		    	        if (modelk.equals(modeldep)){
		                    for (int l=k+1; l<sequence.size(); l++){
		    	                String modell = (String)sequence.get(l);
		    	                if (modell.equals(modelindep)){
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
	 * Fills the function combo with the parser's function names, sorted alphabetically; returns
	 * null when the parser's function table is empty.
	 */
	private JComboBox createFunComboChoice() {   // create choice, fill it
		JComboBox newChoice = null;
		Hashtable funtable = cp.getFunctionTable();
		if (funtable.size() > 0) {
			Vector Vprompt = new Vector(1,1);
		    Enumeration e = funtable.keys();

		    while (e.hasMoreElements()) {
			    Object key = e.nextElement();
			    Vprompt.add(key);             
		    }
	        int len = Vprompt.size();
	        if (len > 0) {
	          String[] prompt = new String[len];
	               for (int i=0; i<len; i++) {
	                   prompt[i] = String.valueOf(Vprompt.elementAt(i));
	               }
	          Arrays.sort(prompt); 
	          newChoice = new JComboBox(prompt);
	          return newChoice;
	        }
	        return newChoice;
		}      
		return newChoice;
	}

	/**
	 * Builds the whole dialog. The order is required: cp must exist before the function combo and
	 * the first parse, and createTempHashtables must run before the combos, because
	 * getModelDepParameters reads its tables. A failure to set the look and feel is printed and
	 * otherwise ignored.
	 */
	public void initialize(){

		backgroundcolor  = Prob2B.getGreyBackgroundColor();
		paneEdge = BorderFactory.createRaisedBevelBorder();
		paneNone = BorderFactory.createEmptyBorder();
		cp = new CommandParser();

    	try {
    		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      	}
      	catch (Exception e) {
    		e.printStackTrace();
    	} 
    	createTempHashtables();
		
		GridBagLayout gridbag1 = new GridBagLayout(); 
		GridBagConstraints c1 = new GridBagConstraints();

		northPanel = new JPanel(new BorderLayout());
		northPanel.setBackground(backgroundcolor);
		northPanel.setBorder(paneNone);

		centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(backgroundcolor);
		centerPanel.setBorder(paneNone);

		buttonOK      = new ProboxButton("OK");
		buttonCancel  = new ProboxButton("Cancel");
		buttonHelp    = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");
		JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK,buttonCancel,buttonHelp,null);

	    // The dependency for zpdepkeyOrg is expected to exist; its stored command becomes the
	    // initial expression text.
	    Dependency dep = project.getDepentable().get(zpdepkeyOrg);
		indepZpsOrg  = dep.getZfparameters();
        String depexpression = dep.getCommand();
		
 		// The key's model part selects the combo entry; Variable-type models are shown under the
 		// single "Variable" entry built by createModelDepComboChoice.
 		StringTokenizer stmodel = new StringTokenizer(zpdepkeyOrg,PARAMETER_TOKEN);
        String modelin = stmodel.nextToken();
        Model mo = project.getModeltable().get(modelin);
        if (mo.getModelType().equals("Variable")){
        	modelin = "Variable";
        }
        String inparamkey = stmodel.nextToken();
        // AT_TOKEN is replaced by a space to match the names produced by getDepParamPromptValues.
        String paramin = inparamkey.replace(AT_TOKEN.charAt(0),SPACE_TOKEN.charAt(0));

		modelComboBox = createModelDepComboChoice();
		validTable = false;
		if (modelComboBox != null) {
			// Both combos are disabled, so the dialog only edits the dependency it was opened for.
			modelComboBox.setSelectedItem(modelin);
            modelComboBox.setEnabled(false);
		    if (getDepParamPromptValues() != null) {
				paramComboBox = new JComboBox(getDepParamPromptValues()); 
                paramComboBox.setSelectedItem(paramin);
                paramComboBox.setEnabled(false);
			    
				// Candidates are sorted here so that sortedkeys and sortednames exist before the
				// expression is first parsed.
				indepZp = getIndependentZpParameters();
		        if (indepZp != null && indepZp.size() >0) {
		            // sorteren
		            sortedkeys = NameParser.getSortedParamKeys(indepZp);
		            sortednames = NameParser.getSortedParamNames(sortedkeys);
		            indepZp = NameParser.getSortedZps(sortedkeys,indepZp);
		            validTable = true;
		        }
				if (indepZp != null && indepZp.size() > 0) { // valid table
					validTable = true;
				}
		    }
		} 
		// The first grid row holds the headings, and the second holds the expression field, " = ",
		// the parameter and model combos and the description.
		if (validTable) {
             JPanel northSPanel = new JPanel(gridbag1);
			 northSPanel.setBackground(backgroundcolor);
			 northSPanel.setBorder(paneNone);
			 
 			 c1.anchor = GridBagConstraints.NORTHWEST;
 			 c1.weightx = 0.0;
 			 c1.weighty = 0.0;
 			 c1.gridx = 0;
 			 c1.gridy = 0;
 			 northSPanel.add(new Label("    "),c1);
			 
 			 c1.gridx = 0;
 			 c1.gridy = 1;
 			 northSPanel.add(new Label("Expression"),c1);
			 
 			 c1.gridx++;
 			 northSPanel.add(new Label(" = "),c1);
			 
 			 c1.gridx++;
 			 northSPanel.add(new Label("Parameter "),c1);
			 
 			 c1.gridx++;
 			 northSPanel.add(new Label("Model "),c1);
 			 c1.gridx++;
			northSPanel.add(new Label("Description "),c1);
			 c1.gridx = 0;
 			 c1.gridy = 2;
 			 c1.weightx = 1.0;
 			 c1.fill = GridBagConstraints.HORIZONTAL;
			 // Prefilled with the existing command, so the first parse checks the stored
			 // expression.
			 exprField = new TextField(45);
			 exprField.setText(depexpression);
			 northSPanel.add(exprField,c1);
			 
 			 c1.fill = GridBagConstraints.NONE;
 			 c1.weightx = 0.0;
 			 c1.gridx++;
 			 northSPanel.add(new Label(" = "),c1);
			 
 			 c1.gridx++;
 			 northSPanel.add(paramComboBox,c1);
			 
 			 c1.gridx++;
 			 northSPanel.add(modelComboBox,c1);
 			 
			 c1.gridx++;
			 SytenorParameter zpdep = getDependentZpParameter();
			 String desc = zpdep.getDescription() + SPACE_TOKEN+"[" +zpdep.getUnits() +"]";
			 description = new JLabel(desc);
	         northSPanel.add(description,c1);
	         
	         northPanel.add(northSPanel, BorderLayout.SOUTH);
                     
	         JPanel centerWNPanel = new JPanel( new GridBagLayout());
			 centerWNPanel.setBackground(backgroundcolor);
			 centerWNPanel.setBorder(paneNone);
			 
			 c1.anchor = GridBagConstraints.NORTH;
			 c1.weightx = 1.0;
			 c1.weighty = 1.0;
			 c1.gridx = 0;
			 c1.gridy = 0;
			 centerWNPanel.add(new Label("           "),c1);
			 
			 c1.gridx++;
			 centerWNPanel.add(new Label("           "),c1);
			 
			 c1.gridx = 0;
			 c1.gridy++;
			 centerWNPanel.add(new Label("Functions: "),c1);
			 
			 c1.gridx++;
			 centerWNPanel.add(new Label("           "),c1);
			 
			 c1.gridx = 0;
			 c1.gridy++;
			 funComboChoice = createFunComboChoice();
			 centerWNPanel.add(funComboChoice,c1);
			 
			 c1.gridx++;
			 c1.gridwidth = GridBagConstraints.REMAINDER;
			 centerWNPanel.add(new Label("           "),c1);
			
			 c1.gridy++;
			 c1.gridheight = GridBagConstraints.REMAINDER;			
			 centerWNPanel.add(new Label("           "),c1);
	         
	         
	         JPanel centerWPanel     = new JPanel();
			 centerWPanel.setLayout(new BorderLayout());
			 centerWPanel.setBackground(backgroundcolor);
			 centerWPanel.setBorder(paneNone);
	         centerWPanel.add(centerWNPanel,BorderLayout.NORTH);

	         
	         JPanel centerSPanel = new JPanel(gridbag1);
			 centerSPanel.setBackground(backgroundcolor);
			 centerSPanel.setBorder(paneNone);
			 
			 c1.gridwidth = 1;
			 c1.gridheight = 1;
			 c1.gridx = 0;
			 c1.gridy = 0;
			 centerSPanel.add(new Label("Diagnostics: "),c1);
			 
			 c1.gridy++;
			 errorTextArea = new TextArea("");
			 errorTextArea.setEditable(false);
		     errorTextArea.setBackground(backgroundcolor);
			 centerSPanel.add(errorTextArea,c1);

			 // Must come after exprField and errorTextArea are created, because building this
			 // panel fills the table and runs a first parse and check.
			 JPanel centerCPanel = createCenterCenterPanel();

			 centerPanel.add(centerWPanel, BorderLayout.WEST);
			 centerPanel.add(centerCPanel, BorderLayout.CENTER);
			 centerPanel.add(centerSPanel, BorderLayout.SOUTH);

			 buttonOK.setEnabled(true);

			 // Every text change reparses the expression and refreshes the diagnostics and the OK
			 // button.
			 exprField.addTextListener(new TextListener() {
				 // Retrieve value of text field when its content has been changed
				 public void textValueChanged(TextEvent evt) {
					 exprFieldTextValueChanged();
				 }
			 });

			 // Choosing a function inserts "name()" at the caret or over the selection.
			 funComboChoice.addActionListener(new ActionListener() {
	              public void actionPerformed(ActionEvent e) {
	            	  funComboChoice.revalidate();
	            	  funComboChoice.repaint();
	            	  addSelectedFun();
	              }
	          });
		}
		else{ //no (more) parameters or models
	         // Without candidates only a message is shown; OK then closes the dialog without
	         // calling editModelDep.
	         centerPanel.add(new JLabel("      "),BorderLayout.NORTH);
	         centerPanel.add(new JLabel("No (more) parameters/models to be connected"),BorderLayout.CENTER);
	         centerPanel.add(new JLabel("      "),BorderLayout.SOUTH);
			 buttonOK.setEnabled(true);
		}
		
        getContentPane().setLayout(new BorderLayout());
		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		// pack sizes the dialog to the panels built above before the listeners are attached.
		pack();
		
        // editModelDep runs only with a valid table. okPressed is set true first, and editModelDep
        // clears it when the edit fails, so showDialog then throws.
        buttonOK.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
                 okPressed = true;
                 if (validTable) {
                	 editModelDep();
                 }
				 dispose();
			}
         });

         // Cancel clears okPressed, so showDialog throws CancelPressedException.
         buttonCancel.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				 okPressed = false;
				 dispose();
			}
         });

         // Opens the help dialog; a cancel there only ends this handler.
         buttonHelp.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                   HelpDialog ppdialog = new HelpDialog(parent);
                   if (ppdialog != null) {
                     try {
                       ppdialog.showDialog();
                     }
                     catch (CancelPressedException ce) {
                         return;
                     }
                  }
             }
         });

	}

	/**
	 * Builds the candidate table with Name, Model, Parameter, Units and Description columns, plus
	 * an Insert button. Insert puts the selected row's name into the expression and then clears
	 * the selection, which disables the button again through the selection listener.
	 */
	public JPanel createCenterCenterPanel(){
		JPanel ccPanel = new JPanel(new BorderLayout());
		ccPanel.setBackground(backgroundcolor);
		ccPanel.setBorder(paneNone);

        String[] header = new String[5];
		header[0] = "Name";
		header[1] = "Model";
		header[2] = "Parameter";
		header[3] = "Units";
		header[4] = "Description";

		paramInputTableModel = new ProboxTableModel(header);
		tableInput = new ProboxJTable(paramInputTableModel);
		updateTables();
		exprFieldTextValueChanged();

		ProboxScrollPane sc = new ProboxScrollPane(
							  tableInput,
							  ProboxScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			                  ProboxScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);	

		toolButInsertInput = new ProboxButton("Insert");
		toolButInsertInput.setToolTipText("Insert a model input parameter into the expression");
		toolButInsertInput.setEnabled(false); 
		toolButInsertInput.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent event) {
				 addSelectedParam();
				 tableInput.getSelectionModel().clearSelection();
			 }
		});

		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.weightx = 1.0;
		c1.weighty = 1.0;
		JPanel dummyPanel = new JPanel(new GridBagLayout());
		dummyPanel.setBackground(backgroundcolor);
		dummyPanel.setBorder(paneNone);
		c1.gridx = 0;
		c1.gridy = 0;
		dummyPanel.add(new JLabel("    "), c1);
		c1.gridy++;
		dummyPanel.add(new JLabel("                             Variables :"), c1);
		
		JPanel leftButtons = new ProboxInsertButtonPanel(toolButInsertInput);
		
		ccPanel.add(dummyPanel, BorderLayout.NORTH);
		ccPanel.add(sc, BorderLayout.CENTER);
		ccPanel.add(leftButtons, BorderLayout.WEST);

		// Row Selection
		tableInput.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = tableInput.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) {
					toolButInsertInput.setEnabled(false);
				}
				else {
					int selectedRow = lsm.getMinSelectionIndex();
					// The table holds one blank row when there are no candidates, so a selection
					// only enables Insert for rows that index into indepZp.
					if  (indepZp != null && selectedRow < indepZp.size()) {
						toolButInsertInput.setEnabled(true);
					}
				}
			}
 		});
 		return ccPanel;
	}

	/**
	 * Recomputes and sorts the candidates, then replaces the table model's data array with one row
	 * per candidate. With no candidates, one row of empty strings is kept so the table still shows
	 * a line.
	 */
	public void updateTables() {
        indepZp = getIndependentZpParameters();
        int ncl = paramInputTableModel.getColumnCount();
        if (indepZp != null) {
    		if (indepZp.size() > 0) {
            // sorteren
    		    sortedkeys = NameParser.getSortedParamKeys(indepZp);
    		    sortednames = NameParser.getSortedParamNames(sortedkeys);
    		    indepZp = NameParser.getSortedZps(sortedkeys,indepZp);
    			paramInputTableModel.data = new Object[indepZp.size()][ncl];
	    		for (int i=0; i<indepZp.size(); i++) {
	    			SytenorParameter zp = (SytenorParameter)indepZp.get(i);
	    			if (zp instanceof ModelInputAndOutputParameter){
	    				// Each row takes its parameter again from the local snapshot by key, using
	    				// modelinout for input/output parameters and modelout for the rest.
	    				zp = (ModelInputAndOutputParameter)modelinout.get(zp.getKey());
	    			}
	    			else{
	    				zp = (ModelOutputParameter)modelout.get(zp.getKey());
	    			}
	    		    StringTokenizer stmodel = new StringTokenizer(zp.getKey(),PARAMETER_TOKEN);
	    		    String modelk = stmodel.nextToken();
	    		    String paramk = stmodel.nextToken();
	    		    paramk = paramk.replace(AT_TOKEN.charAt(0),SPACE_TOKEN.charAt(0));
	 	    		Model mo = project.getModeltable().get(modelk);
	 	    		// Variable and Expression models are shown by their type instead of their
	 	    		// model key.
	 	    		if (mo.getModelType().equals("Variable")){
	 	    			modelk= "Variable";
	 	    		}
	 	    		if (mo.getModelType().equals("Expression")){
	 	    			modelk= "Expression";
	 	    		}
	  			    paramInputTableModel.setValueAt(sortednames[i],i,0);
	  			    paramInputTableModel.setValueAt(modelk,i,1);
	  			    paramInputTableModel.setValueAt(paramk,i,2);
	  			    paramInputTableModel.setValueAt(zp.getUnits(),i,3);
	  			    paramInputTableModel.setValueAt(zp.getDescription(),i,4);
	  			}
    		} else {
    			paramInputTableModel.data = new Object[1][ncl];
    			for (int i=0;i<ncl;i++) {
    				paramInputTableModel.setValueAt("",0,i);
    			}
    		}
        } else {
			paramInputTableModel.data = new Object[1][ncl];
			for (int i=0;i<ncl;i++) {
				paramInputTableModel.setValueAt("",0,i);
			}
        }
		// The table is resized to its new contents and repainted, so a changed row count becomes
		// visible.
		tabledim = tableInput.packTable(2);
		tableInput.setSize(tabledim);

		tableInput.revalidate();
		tableInput.repaint();
	}

	/**
	 * okPressed is set to true before the modal dialog blocks. It stays true unless Cancel, window
	 * closing or a failed editModelDep clears it, and in that case CancelPressedException is
	 * thrown.
	 */
	public void showDialog() throws CancelPressedException {

		okPressed = true;
 		this.setVisible(true); 

		if (!okPressed) {
			throw new CancelPressedException();
		} else {
			dispose();
		}
	}

	/**
	 * Inserts the display name of the selected row at the caret, or over the selected text, then
	 * puts the caret right after it. Example: text "a+" with the caret at 2 and name "b" gives
	 * "a+b" with the caret at 3. With "x*y" and "y" selected, inserting "z" gives "x*z" with the
	 * caret at 3.
	 */
	private void addSelectedParam() {
		if (indepZp != null && tableInput.getSelectedRow() < indepZp.size()) { // vector might have zero size
			caretPosition = exprField.getCaretPosition();
			expression = exprField.getText();

			String st2 = sortednames[tableInput.getSelectedRow()];
			int pos = st2.length();

			if (expression != null) {
				int i1 = exprField.getSelectionStart();
				int i2 = exprField.getSelectionEnd();
				if (i2 > i1) {
					String st1 = expression.substring(0,i1);
					String st3 = expression.substring(i2);
					expression = st1+st2+st3;
					pos += st1.length(); // only put caret at end of inserted string
				}
				else {
					String st1 = expression.substring(0,caretPosition);
					String st3 = expression.substring(caretPosition);
					expression = st1+st2+st3;
					pos += st1.length();
				}
			}
			else {
				expression = st2;
			}

			exprField.requestFocus();
			exprField.setText(expression);
			exprField.setCaretPosition(pos);
		}
	}

	/**
	 * Inserts the chosen function name plus "()" and puts the caret between the brackets. Example:
	 * an empty field with "sin" chosen gives "sin()" with the caret at 4, which is the length 5
	 * minus 1.
	 */
	private void addSelectedFun() {
		caretPosition = exprField.getCaretPosition();
		expression = exprField.getText();

		String st2 = (String)funComboChoice.getSelectedItem()+"()";
		int pos = st2.length() -1; // only put caret in brackets

		if (expression != null) {
			int i1 = exprField.getSelectionStart();
			int i2 = exprField.getSelectionEnd();
			if (i2 > i1) {
					String st1 = expression.substring(0,i1);
					String st3 = expression.substring(i2);
					expression = st1+st2+st3;
					pos += st1.length();
			}
			else {
				String st1 = expression.substring(0,caretPosition);
				String st3 = expression.substring(caretPosition);
				expression = st1+st2+st3;
				pos += st1.length();
			}

		}
		else {
			expression = st2;
		}

        exprField.requestFocus();
		exprField.setText(expression);
		exprField.setCaretPosition(pos);
	}

	/**
	 * Finds which candidate names occur in the text, gives each one its default value in the
	 * parser, then parses and runs checkAllValid. VECTOR parameters are registered as a Vector of
	 * Double holding all defaults, and any other dimension uses only the first default. The
	 * parser's variable table is reset only when at least one name is found.
	 */
	private void exprFieldTextValueChanged() {
		int[] iwarning = new int[1];
		double[] vp = null;
		Vector values = null;

		String[] paramkeys = NameParser.getExpressionParamKeys(exprField.getText(),sortedkeys,sortednames);
		String[] paramnames = NameParser.getSortedParamNames(paramkeys);
		if ((paramnames != null) && paramnames.length > 0) {

			cp.initParamTable();
			cp.addStandardConstants();

			for (int i=0; i<paramnames.length; i++) {
				String key = paramkeys[i];
				// Keys whose parameter is not among the current candidates get no variable in the
				// parser.
				SytenorParameter zp = getZpFromindepZp(key);
				if (zp != null) {
					String dim = zp.getDimension();
					vp = zp.getDefaultValue();
					if (dim.equals("VECTOR")){
					  values = new Vector(vp.length);
					  values.setSize(vp.length);
					  for (int j=0; j< vp.length;j++){
						values.setElementAt(new Double(vp[j]),j);
					  }
					  cp.addVariable(paramnames[i],values);
					}
					else{
						cp.addVariable(paramnames[i],vp[0]);
					}
				}
			}
		}
		cp.parseExpression(exprField.getText());
		checkAllValid();
	}


    /**
     * Linear search of the current candidates by parameter key; returns null when nothing matches.
     */
    private SytenorParameter getZpFromindepZp(String key){
    	SytenorParameter result = null;
        if (indepZp != null && indepZp.size() >0){
         	   for (int i=0; i< indepZp.size(); i++){
         		   SytenorParameter zp = (SytenorParameter)indepZp.get(i);
         		   if (zp.getKey().equals(key)){
         			   return zp;
         		   }
         	   }
        	   return result;
           }
           return result;
    }

	public void editModelDep() {
	    // The old entry is removed before the new Dependency is built. If the constructor throws,
	    // the error is logged and the old entry is put back under zpdepkeyOrg.
	    Dependency depOrg = project.getDepentable().remove(zpdepkeyOrg);
		// Uses the same NameParser call as exprFieldTextValueChanged, so the stored keys and names
		// match the ones that were parsed and checked.
		String[] paramkeys = NameParser.getExpressionParamKeys(exprField.getText(),sortedkeys,sortednames);
		String[] paramnames = NameParser.getSortedParamNames(paramkeys);
		Vector ZfParameters = new Vector(0,0);
        Vector Names = new Vector(0,0);
		if ((paramnames != null) && paramnames.length> 0){
		    for (int i=0;i<paramnames.length;i++){
				ZfParameters.add(paramkeys[i]);
		        Names.add(paramnames[i]);
		    }
		}
		expression = exprField.getText();
        SytenorParameter zpdep = getDependentZpParameter();
        try {
        	Dependency dep = new Dependency(ZfParameters, Names, expression);
    		// The new dependency is stored under the key of the parameter selected in the locked
    		// combos.
    		project.getDepentable().put(zpdep.getKey(), dep);
    		String dependentModel = (String)modelComboBox.getSelectedItem();
    		Model mo = project.getModeltable().get(dependentModel);
    		// String.valueOf turns a null model type into "null", so the comparison cannot throw;
    		// only Expression models also receive the dependency in their model data.
    		if ((mo != null)&&(String.valueOf(mo.getModelType()).equals("Expression"))){
    			ExpressionData moddata = (ExpressionData)mo.getModelData();
    			moddata.setDependency(dep);
    		}
        }
        catch (DependencyException e1) {
    		String message = "addModeldep: "+ NEWLINE_TOKEN 
			   +e1.getMessage();
    		logger.error(message);
    		if (depOrg != null) {
    			project.getDepentable().put(zpdepkeyOrg, depOrg);
    		}
    	    // Clearing the flag makes showDialog throw after the OK handler disposes the dialog.
    	    okPressed = false;
    		return;
        }
	}

	/**
	 * Closing the window counts as Cancel.
	 */
	public void windowClosing(WindowEvent e) {
		okPressed = false;
		dispose();
	}
	
	/**
	 * Returns the class name after the last dot, for example "Model" for "prob2b.model.Model"; a
	 * name without a dot is returned whole, since lastIndexOf gives -1.
	 */
	protected String getClassName(Object o) {
	    String classString = o.getClass().getName();
	    int dotIndex = classString.lastIndexOf(".");
	    return classString.substring(dotIndex+1);
	}
	
	/**
	 * Rebuilds the three parameter snapshots from every model's data after calling
	 * initialize(true) on it. A model whose initialization or parameter lookup throws is printed
	 * and skipped, so its parameters are missing from the tables. A key that appears again
	 * overwrites the earlier entry. Later code casts these keys to String and splits them at
	 * PARAMETER_TOKEN.
	 */
	public void createTempHashtables(){
		this.modelout = new Hashtable();
		modelin = new Hashtable();
		modelinout = new Hashtable();
		
	    Enumeration e1 = project.getModeltable().keys();
		 while (e1.hasMoreElements()) {
			 Object key = e1.nextElement();
			 ModelData modeldata = project.getModeltable().get(key).getModelData();
			   try {
				   modeldata.initialize(true);
			       Enumeration e2 = modeldata.getInputparams().keys();
				   while (e2.hasMoreElements()) {
					   Object key2 = e2.nextElement();
					   ModelInputParameter zp = (ModelInputParameter)modeldata.getInputparams().get(key2);
					   modelin.put(key2,zp);
				   }
			       Enumeration e21 = modeldata.getOutputparams().keys();
				   while (e21.hasMoreElements()) {
					   Object key2 = e21.nextElement();
					   ModelOutputParameter zp = (ModelOutputParameter)modeldata.getOutputparams().get(key2);
					   modelout.put(key2,zp);
				   }
			       Enumeration e22 = modeldata.getInputandoutputparams().keys();
				   while (e22.hasMoreElements()) {
					   Object key2 = e22.nextElement();
					   ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter)modeldata.getInputandoutputparams().get(key2);
					   modelinout.put(key2,zp);
				   }
			   }
			   catch (Exception ex){
		     	       ex.printStackTrace();
			   }
		  }
	}
	
}
