/*
 * Runs a modal dialog in which the user picks one model parameter that has no dependency yet and
 * defines it as an expression over other parameters, then stores that expression as a Dependency
 * in the project's dependency table under the chosen parameter's key. The constructor only stores
 * the parent frame and project, so initialize() must run before showDialog(). initialize() creates
 * the parser and copies every model's parameters into three working tables, then builds the model
 * and parameter combos, the function combo and the table of allowed parameters. Each edit of the
 * expression text, and each change of parameter, reparses it using default values and enables OK
 * only when the result has the dimension of the chosen parameter.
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
import javax.swing.JScrollPane;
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
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;

/**
 * AddModelDep
 * Dialog for defining a model parameter as an expression of other parameters.
 */

public class AddModelDep 
       extends ProboxDialog
       implements IFileConstants
{
	//attributes
	private static Logger logger = 
		Logger.getLogger(AddModelDep.class.getName());

	/**
	 * Expression typed by the user; every text change triggers a reparse through
	 * exprFieldTextValueChanged.
	 */
	private TextField exprField;
	private TextArea errorTextArea;
	private JComboBox funComboChoice;
	/**
	 * Caret position saved just before a name or function is inserted, so the insertion lands
	 * where the user was typing.
	 */
	private int caretPosition = 0;  
	/**
	 * Created in initialize; supplies the function table for the function combo, and its parameter
	 * table is rebuilt on every expression change.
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
	private JComboBox paramComboBox,modelComboBox;
	/**
	 * Independent candidates for the currently chosen dependent parameter, kept sorted so element
	 * i matches table row i and entry i of sortedkeys and sortednames.
	 */
	private Vector indepZp;
	/**
	 * Parallel arrays from NameParser: sortedkeys[i] is the key and sortednames[i] the display
	 * name of indepZp element i; they map names in the expression text back to parameter keys.
	 */
	private String [] sortedkeys,sortednames;
	
	private JPanel northPanel;
  	private JPanel centerPanel;
  	private ProboxButton buttonOK;
  	private ProboxButton buttonCancel;
  	private ProboxButton buttonHelp;
  	/**
  	 * Set true by showDialog before the dialog opens and by OK, set false by Cancel, by closing
  	 * the window and by a failed addModelDep; showDialog reads it once the modal call returns.
  	 */
  	private boolean okPressed;
  	/**
  	 * True once checkValidTable found a model whose first dependent parameter has at least one
  	 * independent candidate; it selects which layout initialize builds and whether OK stores a
  	 * dependency.
  	 */
  	private boolean validTable;
  	/**
  	 * Output parameters of all models, keyed by parameter key; the key's first
  	 * PARAMETER_TOKEN-separated token is the model key and the second the parameter name.
  	 */
  	private Hashtable modelout;
  	/**
  	 * Input parameters of all models, keyed the same way as modelout.
  	 */
  	private Hashtable modelin;
  	/**
  	 * Input-and-output parameters of all models, keyed the same way as modelout.
  	 */
  	private Hashtable modelinout;
  	private JLabel description;
  	/**
  	 * Listener currently attached to paramComboBox; the field is kept so the listener can be
  	 * detached while the combo is refilled.
  	 */
  	private paramActionListener paramaction;
  	private Project project;
  	private Frame parent;
  	
  	/**
  	 * Funnels insert, remove and attribute-change notifications of a Swing document into a single
  	 * textValueChanged callback that receives the affected document.
  	 */
  	private abstract class DocumentAdapter 
  		implements DocumentListener
 	{
  		public void changedUpdate(DocumentEvent e) 
  		{
  			textValueChanged(e.getDocument());
  		}
  		
  		public void insertUpdate(DocumentEvent e) 
  		{
  			textValueChanged(e.getDocument());
  		}
  		
  		public void removeUpdate(DocumentEvent e) 
  		{
  			textValueChanged(e.getDocument());
  		}
  		
  		abstract void textValueChanged(Document d);
  	}  
  
  	/**
  	 * Responds to a new choice in the parameter combo: refreshes the description label and the
  	 * candidate table for that parameter, then rechecks the expression against the new candidates.
  	 */
  	private class paramActionListener
  		implements ActionListener
  	{
      	public void actionPerformed(ActionEvent e)
      	{
      		paramComboBox.revalidate();
    	  	paramComboBox.repaint();
      		// The description and table only exist in the layout built when validTable is true.
      		if (validTable)
    	  	{
    	  		SytenorParameter zpdep = getDependentZpParameter();
    	  		String desc = zpdep.getDescription() + SPACE_TOKEN + "[" + zpdep.getUnits() + "]";
    	  		description.setText(desc);
    	  		updateTables();
    	  	}
    	  	// The same text can now have a different meaning or dimension, because the candidate
    	  	// set and the dependent's dimension may both have changed.
    	  	exprFieldTextValueChanged();
      	}
  	};
  

 
  	/**
  	 * Modal dialog; only references are stored here, and the widgets are built later by
  	 * initialize().
  	 */
  	public AddModelDep(Frame newParent,Project newProject)
	{
		super(newParent,"select modeldependency",true);
		parent = newParent;
		project = newProject;
	}

  	/**
  	 * Judges the result of the last parse: OK is enabled only when the parser reports no error,
  	 * checkDimension returns an empty message and the result is a Number or Vector. For a SCALAR
  	 * dependent and the text "2*3", the parser yields 6.0 and the diagnostics read "OK", then the
  	 * dependent's name "= 6.0".
  	 */
  	private void checkAllValid()
	{
		Object resultAsObject = null;
		double result;
		String errorInfo = "";
		if (buttonOK!=null)
			buttonOK.setEnabled(false);
	
		// Reads the result of the parseExpression call made just before, so this method must only
		// run after a parse.
		resultAsObject = cp.getValueAsObject();
		if( cp.getErrorInfo()!= null ) 
			errorInfo += "\n" + cp.getErrorInfo();
	
		if (errorInfo != "")
		{
			if (buttonOK!=null)
				buttonOK.setEnabled(false);
		}
		else
		{
			// The dimension is checked only when the parser reported no error.
			errorInfo = checkDimension(resultAsObject);
			if (errorInfo != "")
			{
				if (buttonOK!=null)
					buttonOK.setEnabled(false);
			}
			else
			{
				if (buttonOK!=null)
					buttonOK.setEnabled(true);
				errorInfo = "OK";
				if( resultAsObject instanceof Number ) 
				{
					result = ((Number)resultAsObject).doubleValue();
					errorInfo += "\n\n" +
				  		"Evaluation of expression with default values results in :" ;
					errorInfo += "\n\n" +  paramComboBox.getSelectedItem().toString() + " = " + result;
				}
				else if( resultAsObject instanceof Vector ) 
				{
					// For a vector result only the first element is reported, and it is cast to
					// Number.
					Vector values = new Vector((Vector)resultAsObject);
					result = ((Number)values.elementAt(0)).doubleValue();
					errorInfo += "\n\n" +
						"Evaluation of expression with default values results in :" ;
					errorInfo += "\n\n" +  paramComboBox.getSelectedItem().toString() + " = vector";
					errorInfo += "\n\n" +  "first element = "+ result;
				}
				else
				{
					// Any other result type, such as null, keeps OK disabled.
					if (buttonOK!=null)
						buttonOK.setEnabled(false);
					errorInfo = "not a scalar or vector";
				}
			} 
		} 
		// The diagnostics area is overwritten on every call, including with the success text.
		errorTextArea.setText(errorInfo);			
	}	

  	/**
  	 * Returns an empty string when the result matches the dependent parameter's dimension, else a
  	 * message. For a vector parameter with getNRows() of 3, a Vector of 3 values passes, while a
  	 * Vector of 2 values or a plain Number fails.
  	 */
  	public String checkDimension(Object resultAsObject)
  	{
	int nr;
	Vector values;
	String errorInfo = "";
	SytenorParameter zpdep = getDependentZpParameter();
		
		if (zpdep.getDimension().equals("SCALAR"))
		{
			if (resultAsObject instanceof Number)
					errorInfo = "";
			else
					errorInfo = "expression should result in SCALAR value";
		}
		else
		{
			/* SytenorParameter is vector */
			if (resultAsObject instanceof Number)
					errorInfo = "expression should result in VECTOR of proper size";
			else
			{
				// Any result that is not a Number is treated as a Vector here.
				nr = zpdep.getNRows();
				values = new Vector((Vector)resultAsObject);
				if (values.size()==nr)
					errorInfo = "";
				else
					errorInfo = "expression should result in VECTOR of proper size";
			}			
		}
  		return errorInfo;
  	}
  	
  	/**
  	 * Builds the sorted model combo from the models that still have at least one parameter able to
  	 * become dependent; all models of type "Variable" share one entry labelled "Variable". Returns
  	 * null when no model qualifies, which checkValidTable treats as having no valid table.
  	 */
  	private  JComboBox createModelDepComboChoice()
  	{
  		JComboBox newChoice = null;
  		int i;
  		Object key;
  		/* First loop to find out how many parameters there are */
  		Vector v = new Vector();
  		Enumeration e = project.getModeltable().keys();
  		while( e.hasMoreElements() ) 
  		{
  			key = e.nextElement();
  			// The lookup uses the model's own key, while a qualifying variable model is listed
  			// only under the shared label.
  			Vector parameters = getModelDepParameters(String.valueOf(key));
  			Model mo = project.getModeltable().get(key);
  			String mtype = mo.getModelType();
  			if(parameters.size() > 0)
  			{
  				// The shared "Variable" entry is added at most once, however many variable models
  				// have parameters.
  				if((mtype.equals("Variable"))&&(!v.contains("Variable")))
					v.add("Variable");
  				else if (!mtype.equals("Variable"))
  					v.add(key);
  			}
  		}
  		if(v.size()>0)
  		{
  			Object[] vprompt = v.toArray();
  			String[] prompt = new String[vprompt.length];
			for (i=0;i<vprompt.length;i++)
				prompt[i]=(String)vprompt[i];
			Arrays.sort(prompt);
			newChoice = new JComboBox(prompt);
  			return newChoice;
  		}
  		return newChoice;
  	}
  	
	/**
	 * Lists parameters that could become dependent for a combo entry, skipping any key already in
	 * the dependency table and removing duplicates with contains. The order follows hashtable
	 * enumeration; getDependentZpParameter maps combo indexes back through this same order, so
	 * both must read unchanged tables.
	 */
	private Vector getModelDepParameters(String modelkey)
	{
		SytenorParameter zpdep=null;
		String modelk, paramk, key;
		StringTokenizer stmodel;
		Vector v = new Vector();
		
		/* Variable */
		if(modelkey.equals("Variable"))
		{
			Enumeration e = modelinout.keys();
			while( e.hasMoreElements() )
			{
				key = (String)e.nextElement();
				// Splits the key into its model token and its parameter token.
				stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
				modelk = stmodel.nextToken();
				paramk = stmodel.nextToken();
				zpdep = (SytenorParameter)(modelinout.get(key));
				// For the "Variable" entry only input-and-output parameters whose model token
				// equals their parameter token qualify.
				if( (!project.getDepentable().containsKey(key))&&(modelk.equals(paramk)) )
					if(!v.contains(zpdep))
						v.add(zpdep);
			}
			return v;
		}
		
		Enumeration e = modelin.keys();
		while( e.hasMoreElements() ) 
		{
			key = (String)e.nextElement();
  			stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
  			modelk = stmodel.nextToken();
  			zpdep = (SytenorParameter)(modelin.get(key));
  			// Any other entry takes the input parameters whose model token equals the given key,
  			// then the input-and-output parameters of that model.
  			if( (!project.getDepentable().containsKey(key))&&(modelk.equals(modelkey)) )
  				if (!v.contains(zpdep))
  					v.add(zpdep);
  		}
  		Enumeration e1 = modelinout.keys();
		while( e1.hasMoreElements() )
		{
			key = (String)e1.nextElement();
			stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
			modelk = stmodel.nextToken();
			zpdep = (SytenorParameter)(modelinout.get(key));
			if( (!project.getDepentable().containsKey(key))&&(modelk.equals(modelkey)) )
				if(!v.contains(zpdep))
					v.add(zpdep);
		}
  		return v;
	}
	
	
	/** return dependent ModelParam prompt strings
	  * @return String array, or null if there are none
	  */
	private String [] getDepParamPromptValues()
	{
		// Returns null when the selected entry has no candidates; callers use that null to skip a
		// model.
		String prompt[]=null, paramk, key, modelkey;
		StringTokenizer stmodel;
		modelkey = (String)modelComboBox.getSelectedItem();
		Vector v = getModelDepParameters(modelkey);
		if(v.size()>0)
		{
			prompt = new String[v.size()];
			for (int i=0;i<v.size();i++)
			{
				key = ((SytenorParameter)v.get(i)).getKey();
  				stmodel = new StringTokenizer(key,PARAMETER_TOKEN); 
				modelkey = stmodel.nextToken(); 
  				paramk = stmodel.nextToken();
				// Display names show every AT_TOKEN character as SPACE_TOKEN; prompt i belongs to
				// element i of getModelDepParameters, so combo index and list index agree.
				prompt[i] = paramk.replace((AT_TOKEN).charAt(0),(SPACE_TOKEN).charAt(0));
			}
			return prompt;
		}
		return prompt;
	}
	
	/**
	 * Rebuilds the dependent list for the selected model and picks the element at the parameter
	 * combo's index; returns null when the list is empty or the index is not below its size.
	 */
	private SytenorParameter getDependentZpParameter()
	{
		String dependentModel = (String)modelComboBox.getSelectedItem();
		int dependentParameter = paramComboBox.getSelectedIndex();
		Vector v = getModelDepParameters(dependentModel);
		SytenorParameter zpdep=null;
		if( (v.size()>0)&&(dependentParameter<v.size()) )
			zpdep = (SytenorParameter)(v.get(dependentParameter));
		return zpdep;
	}
	
	private Vector getIndependentZpParameters() 
	{
		Vector v = new Vector();
		String dependentModel = (String)modelComboBox.getSelectedItem();
		SytenorParameter zpdep=getDependentZpParameter();
		// modeldep is the model token of the dependent's key, used for the sequence check, while
		// dependentModel is the combo text and can be the shared "Variable" label.
		StringTokenizer stmodel = new StringTokenizer(zpdep.getKey(),PARAMETER_TOKEN);
		String modeldep = stmodel.nextToken();
		if (zpdep!=null)
		{
			/** First include ModelValues from other models **/
  			Enumeration emodel = project.getModeltable().keys();
  			while( emodel.hasMoreElements() ) 
  			{
  				String modelindep = (String)emodel.nextElement();
  				// Models placed after the dependent's model in a dependency sequence are never
  				// offered, so a candidate cannot depend on the parameter it would define.
  				if (isValidCandidateSequence(modeldep,modelindep))
  				{
  					Model mo = project.getModeltable().get(modelindep);
  					String modeltype = mo.getModelType();
  					SytenorParameter zpind=null;
  					if(modeltype.equals("Variable"))
  					{	
  						Enumeration e = modelinout.keys();
  						while( e.hasMoreElements() )
  						{
  							String key = (String)e.nextElement();
 							stmodel = new StringTokenizer(key,PARAMETER_TOKEN); 
  							String modelk = stmodel.nextToken();
  							stmodel.nextToken();
  							zpind = (SytenorParameter)(modelinout.get(key));
  							// Parameters tied to a stochast are offered only when that stochast is
  							// not parametric.
  							if( zpind.getStochkey() != null )
  							{
  								boolean isParametric = project.getStochTable().get(zpind.getStochkey()).isParametric();
  								// From a variable model, in-out parameters of that model qualify
  								// unless they are the dependent itself or already have a
  								// dependency.
  								if (! (	isParametric || zpdep.equals(zpind) ||
  										(project.getDepentable().containsKey(key))||(!modelk.equals(modelindep))))
  									if(!v.contains(zpind))
  										v.add(zpind);
  							} 
  							else
  							{
  								if( !(zpdep.equals(zpind)) && !(project.getDepentable().containsKey(key)) && (modelk.equals(modelindep)) )
  									if(!v.contains(zpind))
  										v.add(zpind);
  							}
  						} 
  					}
  					else
  					{
  						// From other models, output parameters and then in-out parameters of that
  						// model qualify, as long as they do not belong to the dependent's own
  						// combo entry.
  						Enumeration e = modelout.keys();
  						while( e.hasMoreElements() )
  						{
  							String key = (String)e.nextElement();
  							// Parameters of "Expression" models stay eligible even when they
  							// already have a dependency; for other model types an existing
  							// dependency excludes them.
  							boolean valid = modeltype.equals("Expression") || !(project.getDepentable().containsKey(key));
  							stmodel = new StringTokenizer(key,PARAMETER_TOKEN); 
  							String modelk = stmodel.nextToken();
  							stmodel.nextToken();
  							zpind = (SytenorParameter)(modelout.get(key));
  							if( zpind.getStochkey() != null )
  							{
  								boolean isParametric = project.getStochTable().get(zpind.getStochkey()).isParametric();
  								if (! (	isParametric || (modelk.equals(dependentModel))||!(valid) ||
  										(!(modelk.equals(modelindep)))))
  									if(!v.contains(zpind))
  										v.add(zpind);
  							} 
  							else
  							{
  								if(  !(modelk.equals(dependentModel))&& valid && (modelk.equals(modelindep)))
  									if(!v.contains(zpind))
  										v.add(zpind);
  							}
  						}
  						Enumeration e1 = modelinout.keys();
  						while( e1.hasMoreElements() )
  						{
  							String key = (String)e1.nextElement();
  							boolean valid = modeltype.equals("Expression") || !(project.getDepentable().containsKey(key));
  							stmodel = new StringTokenizer(key,PARAMETER_TOKEN); 
  							String modelk = stmodel.nextToken();
  							stmodel.nextToken();
  							zpind = (SytenorParameter)(modelinout.get(key));
  							if (zpind.getStochkey() != null)
  							{
   								boolean isParametric = project.getStochTable().get(zpind.getStochkey()).isParametric();
  								if (! (	isParametric ||(modelk.equals(dependentModel))||!(valid) ||
  										(!(modelk.equals(modelindep)))))
  									if(!v.contains(zpind))
  										v.add(zpind);
  							} 
  							else
  							{
  								if(!(modelk.equals(dependentModel)) && valid && (modelk.equals(modelindep)) )
  									if(!v.contains(zpind))
  										v.add(zpind);
  							}
  						}
  					}
  				}
  			}
			return v;
		}
		return v;
	}
	
	/**
	 * Returns false as soon as any sequence in project.getDependencies() contains modeldep and,
	 * later in that sequence, modelindep. With the sequence [A, B, C], modeldep A and modelindep C
	 * gives false, while modeldep C and modelindep A gives true; an empty list gives true.
	 */
	public boolean isValidCandidateSequence(String modeldep,String modelindep) {
  		boolean valid = true;
  		Vector dependencies = project.getDependencies();
  		Vector sequence = new Vector();
  		int i=0,k=0,l=0;
  		while (i<dependencies.size()) {
  			sequence = (Vector)dependencies.get(i);
  			k = 0;
  			while(k<sequence.size()) {
  				String modelk = (String)sequence.get(k);
  				if (modelk.equals(modeldep)) {
  					l = k + 1;
  					while (l<sequence.size())	{
  						String modell = (String)sequence.get(l);
  						if (modell.equals(modelindep))	{
  							valid = false;
  							return valid;
  						}
  						l = l + 1;
  					}
  				}
  				k = k + 1;
  			}
  			i = i + 1;
  		}
  		return valid;
  	}


	/**
	 * Builds a sorted combo of the parser's function names, converting each key with
	 * String.valueOf; returns null when the function table is empty.
	 */
	private  JComboBox createFunComboChoice()
	{
		int i, len;
		Object key;
		JComboBox newChoice = null;
		Hashtable funtable = cp.getFunctionTable();
		if( funtable.size() > 0 )
    	{
			Vector Vprompt = new Vector(1,1);
			Enumeration e = funtable.keys();
			while( e.hasMoreElements() ) 
			{
				key = e.nextElement();
				Vprompt.add(key);
			}
			if ((len = Vprompt.size()) > 0)
			{
				String[] prompt = new String[len];
				for (i=0;i<len;i++)
					prompt[i]=String.valueOf(Vprompt.elementAt(i));
				Arrays.sort(prompt);
				newChoice = new JComboBox(prompt);
				return newChoice;
			}
			return newChoice;
    	} 
    	return newChoice;
	}
	
	/**
	 * Builds the dialog. The order matters: the parser and the parameter tables must exist before
	 * the combos are made, and checkValidTable creates paramComboBox and indepZp, which the layout
	 * and the first validation need.
	 */
	public void initialize()
	{
		GridBagConstraints c1;
		GridBagLayout gridbag1;
		JPanel centerWPanel,centerWNPanel,centerSPanel,centerCPanel;
		JPanel southPanel,northSPanel;
  	
  		backgroundcolor = Prob2B.getGreyBackgroundColor();
  		paneEdge = BorderFactory.createRaisedBevelBorder();
  		paneNone = BorderFactory.createEmptyBorder();
  		// Create a CommandParser
		cp = new CommandParser();
  		try
    		{
      		// Switches the look and feel for the whole application; any exception is printed and
      		// the current look and feel remains.
      		UIManager.setLookAndFeel(
			"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    		}
  		catch(Exception e)
    		{
      			e.printStackTrace();
    		}
		// Fills modelin, modelout and modelinout, which every candidate lookup below reads.
		createTempHashtables();
    	// now position all the contents of the dialog.
    	// we use a gridbaglayout to do this easily.
    	c1 = new GridBagConstraints();
		gridbag1 = new GridBagLayout();
		northPanel = new JPanel(new BorderLayout());
    	northPanel.setBackground(backgroundcolor);
    	northPanel.setBorder(paneNone);
    	centerPanel = new JPanel(new BorderLayout());
    	centerPanel.setBackground(backgroundcolor);
    	centerPanel.setBorder(paneNone);
    	buttonOK = new ProboxButton("OK");
    	buttonCancel = new ProboxButton("Cancel");
    	buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
    	buttonHelp.setToolTipText("Show Help");
    	
    	// define southPanel (buttonpanel)
    	southPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel,
                                                 buttonHelp, null);
    	// define northPanel : comboboxes=textfields=labels
		// make modelcombobox   
		modelComboBox = createModelDepComboChoice();
		// Leaves modelComboBox on the first model that has candidates and creates paramComboBox
		// for it.
		validTable = checkValidTable();
		if(validTable)
	  	{
			// On a model change the parameter listener is detached while the combo is emptied and
			// refilled, so it never fires on a half-filled combo. A fresh listener is then
			// attached, and setSelectedIndex(0) fires it to refresh the description, the table and
			// the diagnostics.
			modelComboBox.addActionListener(new ActionListener() 
			{
	      	public void actionPerformed(ActionEvent e)
	      	{
	      		modelComboBox.revalidate();
	    	  	modelComboBox.repaint();
				paramComboBox.removeActionListener(paramaction);
	    	  	paramComboBox.removeAllItems();
	    	  	String[] items = getDepParamPromptValues();
    	  		for(int i=0;i<items.length;i++)
    	  		{
    		  		paramComboBox.addItem(items[i]);
    	  		}
    	  		paramaction = new paramActionListener();
      			paramComboBox.addActionListener(paramaction);
	    	  	paramComboBox.setSelectedIndex(0);
	    	  	getContentPane().repaint();
      			pack();
	      	}
			});
			
			northSPanel = new JPanel(gridbag1);
 			northSPanel.setBackground(backgroundcolor);
    		northSPanel.setBorder(paneNone);
    	
			// first lower part of north panel (together with exprField)
			c1.anchor = GridBagConstraints.NORTHWEST;
			c1.weightx=0.0;
			c1.weighty=0.0;
			c1.gridx=0;
			c1.gridy=0;
			northSPanel.add(new Label("    "),c1);
	
			c1.gridx=0;
			c1.gridy=1;
			northSPanel.add(new Label("Expression"),c1);
			c1.gridx++;
			northSPanel.add(new Label(" = "),c1);
			c1.gridx++;
			northSPanel.add(new Label("Parameter "),c1);
			c1.gridx++;
			northSPanel.add(new Label("Model "),c1);
			c1.gridx++;
			northSPanel.add(new Label("Description "),c1);
			c1.gridx=0;
			c1.gridy=2;
			c1.weightx=1.0;
			c1.fill = GridBagConstraints.HORIZONTAL ;
        	exprField = new TextField(45);
			northSPanel.add(exprField,c1);
			c1.fill = GridBagConstraints.NONE ;
			c1.weightx=0.0;
			c1.gridx++;
			northSPanel.add(new Label(" = "),c1);
			c1.gridx++;
			northSPanel.add(paramComboBox,c1);
			c1.gridx++;
			northSPanel.add(modelComboBox,c1);
			c1.gridx++;
        	// validTable guarantees that a dependent parameter exists for the current selection,
        	// so its description can be read.
        	SytenorParameter zpdep = getDependentZpParameter();
        	String desc = zpdep.getDescription() + SPACE_TOKEN + "[" + zpdep.getUnits() + "]";
			description = new JLabel(desc);
			northSPanel.add(description,c1);
			northPanel.add(northSPanel, BorderLayout.SOUTH);

			// Now the center part of the application	  		
			// adding functions
			centerWNPanel = new JPanel(new GridBagLayout());
			centerWNPanel.setBackground(backgroundcolor);
    		centerWNPanel.setBorder(paneNone);
			c1.anchor = GridBagConstraints.NORTH;
			c1.weightx=1.0;
			c1.weighty=1.0;
			c1.gridx=0;
    		c1.gridy=0;
			centerWNPanel.add(new Label("           "),c1);
			c1.gridx++;
    		centerWNPanel.add(new Label("           "),c1);
    		c1.gridx=0;
    		c1.gridy++;
    		centerWNPanel.add(new Label("Functions: "),c1);
			c1.gridx++;
			centerWNPanel.add(new Label("           "),c1);
			c1.gridx=0;
			c1.gridy++;
    		funComboChoice = createFunComboChoice();
			centerWNPanel.add(funComboChoice,c1);
			c1.gridx++;
			c1.gridwidth = GridBagConstraints.REMAINDER;
			centerWNPanel.add(new Label("           "),c1);
			c1.gridy++;
			c1.gridheight = GridBagConstraints.REMAINDER;
			centerWNPanel.add(new Label("           "),c1);
			
			centerWPanel = new JPanel(new BorderLayout());
			centerWPanel.setBackground(backgroundcolor);
			centerWPanel.setBorder(paneNone);
			centerWPanel.add(centerWNPanel,BorderLayout.NORTH);
			
        	// fill panel with diagnostics
			centerSPanel = new JPanel(gridbag1);
			centerSPanel.setBackground(backgroundcolor);
    		centerSPanel.setBorder(paneNone);
			c1.gridwidth=1;
			c1.gridheight=1;
			c1.gridx=0;
			c1.gridy=0;
        	centerSPanel.add(new Label("Diagnostics: "),c1);
        	c1.gridy++;
			// Must exist before createCenterCenterPanel, because that method runs the first
			// validation, which writes here.
			errorTextArea = new TextArea("");
			errorTextArea.setEditable(false);
        	errorTextArea.setBackground(backgroundcolor);
			centerSPanel.add(errorTextArea,c1);
        	
        	// definition of center center panel
        	centerCPanel = createCenterCenterPanel();
			
			// now add the associated panels to the centerPanel.
			centerPanel.add(centerWPanel,BorderLayout.WEST);
			centerPanel.add(centerCPanel,BorderLayout.CENTER);
			centerPanel.add(centerSPanel,BorderLayout.SOUTH);
		
    		// Disable the ok button to begin with
		    // will only be enabled if an valid expression is entered.
  			buttonOK.setEnabled(false);
  		
    		// define action listners.
    		exprField.addTextListener(new TextListener() {
      	public void textValueChanged(TextEvent evt) {
      	exprFieldTextValueChanged();
	      	}
  			});

    		// Picking a function inserts its name with an empty pair of parentheses at the caret.
    		funComboChoice.addActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent e) {
	      		funComboChoice.revalidate();
	      		funComboChoice.repaint();
			addSelectedFun();
	      	}
		});
		}
		else
		{
			// Nothing can be connected, so only a message is shown and OK simply closes the
			// dialog, since validTable is false.
			centerPanel.add(new JLabel("      "), BorderLayout.NORTH);
			centerPanel.add(new JLabel("No (more) parameters/models to be connected"), 
													BorderLayout.CENTER);
			centerPanel.add(new JLabel("      "), BorderLayout.SOUTH);
			// OK stays usable so the user can leave the dialog without it counting as a cancel.
			buttonOK.setEnabled(true);
		}		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(northPanel,BorderLayout.NORTH);
		getContentPane().add(centerPanel,BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		pack();
		// OK stores the dependency only for a valid table; if storing fails, addModelDep resets
		// okPressed, and showDialog then reports a cancel.
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed = true;
				if (validTable)
					addModelDep();
				dispose();
				}
			});

  		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel makes showDialog throw CancelPressedException.
				okPressed = false;
				dispose();
				}
			});
  		buttonHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Help opens in its own dialog; a cancel in it is swallowed and leaves this dialog
				// open.
				HelpDialog ppdialog = new HelpDialog(parent);
				try
				{
		        	if( ppdialog != null )	
					ppdialog.showDialog();
				}
				catch(CancelPressedException ce)
				{
					return ;
				}
				}
			});
	}

  	/**
  	 * Builds the five-column table of allowed parameters (name, model, parameter, units,
  	 * description) with an Insert button beside it. It fills the table and runs the first
  	 * validation before wiring the selection listener.
  	 */
  	public JPanel createCenterCenterPanel()
  	{
  		JPanel ccPanel = new JPanel(new BorderLayout());
  		ccPanel.setBackground(backgroundcolor);
  		ccPanel.setBorder(paneNone);
		String [] Header = new String[5];
		Header[0]="Name";
		Header[1]="Model";
		Header[2]="Parameter";
		Header[3]="Units";
		Header[4]="Description";
		
		/** First create table for input parameters */
		paramInputTableModel = new ProboxTableModel(Header);
		tableInput = new ProboxJTable(paramInputTableModel);
		// The table model needs its data before the first validation, which reads the sorted
		// names.
		updateTables();
		exprFieldTextValueChanged();

		ProboxScrollPane sc;
        sc = new ProboxScrollPane(tableInput,
                                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                  JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		// create buttonpanels
		toolButInsertInput = new ProboxButton("Insert");
		toolButInsertInput.setToolTipText("Insert a model input parameter into the expression");
		// Insert stays disabled until a row inside the candidate list is selected.
		toolButInsertInput.setEnabled(false);
		
		toolButInsertInput.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
		  		addSelectedParam();
		  		// Clearing the selection fires the listener below, which disables Insert again.
		  		tableInput.getSelectionModel().clearSelection();
		  	}
		} );

		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.HORIZONTAL ;
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.weightx = 1.0;
		c1.weighty = 1.0;

		JPanel dummyPanel = new JPanel(new GridBagLayout());
		dummyPanel.setBackground(backgroundcolor);
    	dummyPanel.setBorder(paneNone);
		c1.gridx=0;
		c1.gridy=0;
		dummyPanel.add(new JLabel("    "), c1);
		c1.gridy++;
		dummyPanel.add(new JLabel("                             Variables :"), c1);
		JPanel leftButtons = new ProboxInsertButtonPanel(toolButInsertInput);

		ccPanel.add(dummyPanel, BorderLayout.NORTH);
		ccPanel.add(sc,BorderLayout.CENTER);
		ccPanel.add(leftButtons, BorderLayout.WEST);
		
		// Allowed selection modes:
		// ListSelectionModel.SINGLE_SELECTION
		// ListSelectionModel.SINGLE_INTERVAL_SELECTION
		// ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
			tableInput.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ListSelectionModel rowSM = tableInput.getSelectionModel();
			rowSM.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged (ListSelectionEvent e) {
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
					if (lsm.isSelectionEmpty()) 
					{
						toolButInsertInput.setEnabled(false);
					} 
					else 
					{
						// When there are no candidates the table holds one blank row, and
						// selecting it must not enable Insert.
						int selectedRow = lsm.getMinSelectionIndex();
						//check if selectedRow is currently in scope
						if (indepZp!=null)
							if (selectedRow < indepZp.size())
								toolButInsertInput.setEnabled(true);
					}
				}
			});
	  	return ccPanel;
  	}
  	
  	
  	/**
  	 * Tries the models in combo order and, for the first one that has dependent prompts, builds
  	 * paramComboBox with its first parameter selected and computes that parameter's candidates. It
  	 * stops at the first model whose candidate list is non-empty, keeping that model selected and
  	 * the sorted arrays filled; only each model's first parameter is tried.
  	 */
  	public boolean checkValidTable()
  	{
	int j,ntal;

		validTable = false;
		if( modelComboBox != null)
		{
			ntal = modelComboBox.getItemCount();
			for(j=0;j<ntal;j++)
			{
				// Selecting the index fires no listener yet, because the model-combo listener is
				// added only after this method returns.
				modelComboBox.setSelectedIndex(j);
				if( getDepParamPromptValues() != null )
				{
					// Each attempt replaces paramComboBox and its listener, so the one left behind
					// matches the last model tried.
					paramComboBox = new JComboBox(getDepParamPromptValues());
					paramComboBox.setSelectedIndex(0);
					paramaction = new paramActionListener();
					paramComboBox.addActionListener(paramaction);
					indepZp = getIndependentZpParameters();
					if ( (indepZp!=null)&&(indepZp.size()>0)) 
					{	
						sortedkeys =NameParser.getSortedParamKeys(indepZp);
						sortednames = NameParser.getSortedParamNames(sortedkeys);
						indepZp = NameParser.getSortedZps(sortedkeys,indepZp);
						validTable = true;
						return validTable;
					}
				}
			}
		}
		return validTable;
  	}	
  	
  	
	public void updateTables()
	{
		String paramk,modelk;
		SytenorParameter zp;
		Model mo;
		StringTokenizer stmodel;
		String modeltype;

		// Recomputes the candidates for the current dependent and replaces all table data, so rows
		// and indepZp stay aligned.
		indepZp = getIndependentZpParameters();
  		int ncl = paramInputTableModel.getColumnCount();
		if( indepZp != null  ) 
		{
			if( indepZp.size() > 0 )
			{
				//Sort independent parameters
				sortedkeys = NameParser.getSortedParamKeys(indepZp);
				sortednames = NameParser.getSortedParamNames(sortedkeys);
				indepZp = NameParser.getSortedZps(sortedkeys,indepZp);
  				// Row i holds sorted name i, the model label, the parameter name with AT_TOKEN
  				// shown as SPACE_TOKEN, the units and the description.
  				paramInputTableModel.data = 
  					new Object[indepZp.size()][ncl];
   	    		for (int i=0;i<indepZp.size();i++)
  				{
  					zp = (SytenorParameter)indepZp.get(i);
  					// Each candidate is read again from the working tables; anything that is not
  					// an input-and-output parameter is looked up in modelout.
  					if(zp instanceof ModelInputAndOutputParameter)
  						zp = (ModelInputAndOutputParameter)(modelinout.get(zp.getKey()));
  					else
  						zp = (ModelOutputParameter)(modelout.get(zp.getKey()));
  					stmodel = new StringTokenizer(zp.getKey(),PARAMETER_TOKEN); 
  					modelk = stmodel.nextToken();
  					paramk = stmodel.nextToken();
  					paramk = paramk.replace((AT_TOKEN).charAt(0),(SPACE_TOKEN).charAt(0));
					mo = project.getModeltable().get(modelk);
  					modeltype = mo.getModelType();
  					// Rows from "Variable" and "Expression" models show the model type instead of
  					// the model key.
  					if(modeltype.equals("Variable"))
  						modelk = "Variable";
  					if (modeltype.equals("Expression"))
  						modelk = "Expression";
					paramInputTableModel.setValueAt(sortednames[i],i,0);
					paramInputTableModel.setValueAt(modelk,i,1);
					paramInputTableModel.setValueAt(paramk,i,2);
					paramInputTableModel.setValueAt(zp.getUnits(),i,3);
					paramInputTableModel.setValueAt(zp.getDescription(),i,4);
  				}
  			} 
  			else
  			{
 				// An empty or missing candidate list still leaves one blank row, so the table
 				// keeps its columns.
 				paramInputTableModel.data = new Object[1][ncl];
				for(int i=0;i<ncl;i++)
					paramInputTableModel.setValueAt("",0,i);
			}
		} 
		else
		{	
			paramInputTableModel.data = new Object[1][ncl];
			for(int i=0;i<ncl;i++)
				paramInputTableModel.setValueAt("",0,i);
		}

		// The table is resized to the size packTable returns.
		tabledim = tableInput.packTable(2);
		tableInput.setSize(tabledim);
		tableInput.revalidate();
		tableInput.repaint();
	}	
 
  	public void showDialog() throws CancelPressedException
	{
		// Preset to true so the result stays true unless Cancel, a window close or a failed store
		// resets it before the modal call returns.
		okPressed = true;
		// show the dialog.
	  	// don't look at anything after this point,
	  	// this call blocks until the dialog closes.
		setVisible(true);
    	
      	// Throws CancelPressedException when okPressed is false after the modal call returns.
      	if (!okPressed) 
      	{
	  		// in this case, the cancel button or the window has been closed.
	  		// no values will be set.
	  		throw (new CancelPressedException());
      	}
    	
    	// we get here only when the ok Button has been clicked.
    	// kill the dialog. 
    	dispose();
    	// finally return.
    	return;
	}

  	/**
  	 * Puts the display name of the selected row into the expression, replacing any selected text
  	 * or else inserting at the caret, and moves the caret just after the name. With the text "a+",
  	 * the caret at 2 and the name "x", the result is "a+x" with the caret at 3.
  	 */
  	private void addSelectedParam()
  	{
		String st1, st2, st3;
		int i1, i2;
		int pos;
		
		if (indepZp!=null)
			if(tableInput.getSelectedRow() < indepZp.size())
			{
				caretPosition = exprField.getCaretPosition();
				expression  = exprField.getText();
				// Row index equals the index in sortednames because updateTables builds the rows
				// from the same sorted order.
				st2 = sortednames[tableInput.getSelectedRow()];
  				pos = st2.length();
				if( expression != null )
				{
					i1 = exprField.getSelectionStart();
					i2 = exprField.getSelectionEnd();
					if ( i2 > i1)
					{
						st1  = expression.substring(0,i1);
						st3  = expression.substring(i2);
						expression  = st1 + st2 + st3;
						pos += st1.length();
					}
					else
					{
						st1  = expression.substring(0,caretPosition);
						st3  = expression.substring(caretPosition);
						expression  = st1 + st2 + st3;
						pos += st1.length();
					}
				}
				else
					expression  = st2;
				exprField.requestFocus();
				exprField.setText(expression);
				exprField.setCaretPosition(pos);
			}
  	}
	
	/**
	 * Puts the selected function name followed by "()" into the expression, replacing any
	 * selection or inserting at the caret, and leaves the caret between the parentheses. With the
	 * text "2*", the caret at 2 and "sin", pos becomes 5 - 1 + 2 = 6, so the text is "2*sin()"
	 * with the caret just before ")".
	 */
	private void addSelectedFun()
	{
		String st1, st2, st3;
		int i1, i2;
		int pos;
		
		caretPosition = exprField.getCaretPosition();
		expression  = exprField.getText();
		st2 =  (String)funComboChoice.getSelectedItem() + "()";
		/* one position before last parenthesis */
  		pos = st2.length() - 1;
		if( expression != null )
		{
			i1 = exprField.getSelectionStart();
			i2 = exprField.getSelectionEnd();
			if ( i2 > i1)
			{
				st1  = expression.substring(0,i1);
				st3  = expression.substring(i2);
				expression  = st1 + st2 + st3;
				pos += st1.length();
			}
			else
			{
				st1  = expression.substring(0,caretPosition);
				st3  = expression.substring(caretPosition);
				expression  = st1 + st2 + st3;
				pos += st1.length();
			}
		}
		else
			expression  = st2;
		exprField.requestFocus();
		exprField.setText(expression);
		exprField.setCaretPosition(pos);
	}
  
  	/**
  	 * Revalidates the expression: it finds which candidate names occur in the text, gives each its
  	 * default value in the parser, parses the text and passes the result to checkAllValid. Names
  	 * that are not candidates stay unknown to the parser, which then reports an error.
  	 */
  	private void exprFieldTextValueChanged()
  	{
		int []iwarning = new int[1];
		double []Vp = null;
		Vector values = null;
		String [] paramkeys;
		SytenorParameter zp;
		// Text names are matched against sortednames and returned as the matching sortedkeys.
		paramkeys = NameParser.getExpressionParamKeys(exprField.getText(), sortedkeys, sortednames);
		String []paramnames = NameParser.getSortedParamNames(paramkeys);
		// The parser's table is reset on every change, so only the current candidates named in
		// the text are registered.
		cp.initParamTable();
		// Standard constants are added again after the reset, so they stay usable in every
		// expression.
		cp.addStandardConstants();
		if(( paramnames != null)&&( paramnames.length > 0 ))
		{
			for (int i=0;i<paramnames.length;i++)
			{
				String key = paramkeys[i];
				zp = getZpFromindepZp(key);
				String dim = zp.getDimension();
				if (zp != null)
				{
					Vp = zp.getDefaultValue();
					// A VECTOR parameter is registered as a Vector of Double built from all its
					// default values; any other dimension is registered with only the first
					// default value.
					if (dim.equals("VECTOR"))
					{
						values = new Vector(Vp.length);
						values.setSize(Vp.length);
						for(int j=0;j<Vp.length;j++)
							values.setElementAt(new Double(Vp[j]),j);
						cp.addVariable(paramnames[i],values);
					}				
					else
						cp.addVariable(paramnames[i],Vp[0]);
				}
			}
		}
		// Parsing happens after all variables are registered, so the evaluation uses the defaults
		// set above.
		cp.parseExpression(exprField.getText());
		checkAllValid();
  	}

  	private SytenorParameter getZpFromindepZp(String key)
  	{
  		SytenorParameter result=null,zp;
  		// Linear search of the current candidates by key; returns null when the key is absent or
  		// there are no candidates.
  		if((indepZp!=null)&&(indepZp.size()>0))
  		{
  			for(int i=0;i<indepZp.size();i++)
  			{
  				zp = (SytenorParameter)indepZp.get(i);
  				if(zp.getKey().equals(key))
  						return zp;
  			}
  			return result;
  		}
  		return result;
  	}

  	public void addModelDep()
  	{
		int i;
		String [] paramkeys;
		Vector ZfParameters;
		Vector Names;
		
		// Collects the keys and names used in the final text the same way validation does, so the
		// stored dependency refers to the same parameters that were checked.
		paramkeys = NameParser.getExpressionParamKeys(exprField.getText(), sortedkeys, sortednames);
		String []paramnames = NameParser.getSortedParamNames(paramkeys);
		ZfParameters = new Vector(0,0);    
		Names = new Vector(0,0);
		if(( paramnames != null)&&( paramnames.length > 0 ))
			for (i=0;i<paramnames.length;i++)
			{
				ZfParameters.add(paramkeys[i]);
				Names.add(paramnames[i]);
			}
		
		expression  = exprField.getText();
		// The key of the currently selected dependent parameter becomes the key of the new entry
		// in the dependency table.
		SytenorParameter zpdep=getDependentZpParameter();
		try
		{
    		Dependency dep = new Dependency(ZfParameters,Names,expression);
			// Registering the dependency here also removes this parameter from later dependent
			// lists and, for most model types, from candidate lists.
			project.getDepentable().put(zpdep.getKey(),dep);
		}
		catch(DependencyException e1)
		{
			String message = 
				"addModeldep: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
				logger.error(message);
    		// A rejected dependency is logged and, through okPressed, reported to the caller of
    		// showDialog as a cancel.
    		okPressed = false;
    		return ;
		}
	}
  	
	// WindowListener method.
  	// dispose when the closing of the dialog was asked, not before.
  	public void windowClosing(WindowEvent e)
	{
		// Closing the window counts as Cancel.
		okPressed = false;
		dispose();
    	}

  	protected String getClassName(Object o)
	{
  		// Keeps the text after the last dot of the runtime class name, so "a.b.C" becomes "C"; a
  		// name with no dot is returned whole, since lastIndexOf gives -1.
  		String classString = o.getClass().getName();
  		int dotIndex = classString.lastIndexOf(".");
  		return classString.substring(dotIndex+1);
  	}
  	
  	
  	/**
  	 * Builds the three working tables from scratch by initializing each model's data and copying
  	 * its input, output and input-and-output parameters under their own keys. A later model
  	 * replaces any earlier entry with the same key.
  	 */
  	public void createTempHashtables()
	{
		Object key;
		ModelData modeldata;
		
		/* Make temporary Hashtables */
  		modelout = new Hashtable();
 	 	// New tables on each call, so parameters from an earlier call never linger.
 	 	modelin = new Hashtable();
  		modelinout = new Hashtable();
  
		/* Collect the parameters of all models */
		Enumeration e1 = project.getModeltable().keys();
		while( e1.hasMoreElements() ) 
   	 	{
	 		key = e1.nextElement();
	 		Model mo = project.getModeltable().get(key);
	 		modeldata = mo.getModelData();	
	 		try 
	 		{
	 			// Model data is initialized before its parameter tables are read.
	 			modeldata.initialize(true);
	 			Enumeration e2 = modeldata.getInputparams().keys();
	 			while( e2.hasMoreElements() ) {
	 				Object paramKey = e2.nextElement();
	 				ModelInputParameter zp = (ModelInputParameter)(modeldata.getInputparams().get(paramKey));
	 				modelin.put(paramKey,zp);
	 			}
	 			Enumeration eOut = modeldata.getOutputparams().keys();
	 			while( eOut.hasMoreElements() ) {
	 				Object paramKey = eOut.nextElement();
	 				ModelOutputParameter zp = (ModelOutputParameter)(modeldata.getOutputparams().get(paramKey));
	 				modelout.put(paramKey,zp);
	 			}
				Enumeration eInOut = modeldata.getInputandoutputparams().keys();
	 			while( eInOut.hasMoreElements() ) {
	 				Object paramKey = eInOut.nextElement();
	 				ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter)(modeldata.getInputandoutputparams().get(paramKey));
	 				modelinout.put(paramKey,zp);
				}
	 		}
	 		catch (Exception ex) 
	 		{
	 			// A model whose data fails is reported and skipped; entries copied before the
	 			// failure stay in the tables.
	 			ex.printStackTrace();
	 		}
  	 	}
  	}
  	
}
