/*
 * Runs a modal dialog that edits the lower bound, upper bound and step size stored in the
 * project's parameter table for one model parameter of a parametric study. Callers construct it,
 * then call initialize, then showDialog. initialize reads the project's input and input-and-output
 * parameter hashtables, fills two combo boxes that stay disabled and only show the chosen model
 * and parameter, and copies the stored three-value array into text fields. Each edit reparses its
 * field, and OK is enabled only while all three values pass the checks. OK writes the edited array
 * back under the selected composite key, while cancelling makes showDialog throw
 * CancelPressedException.
 */
package prob2b.gui.parameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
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
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.SytenorParameter;

/**
 * Implements IFileConstants so PARAMETER_TOKEN, SPACE_TOKEN and AT_TOKEN can be used unqualified.
 */
public class ParamEditParam extends ProboxDialog implements IFileConstants

{

    private static Logger logger = Logger.getLogger(ParamEditParam.class.getName());

// Member variables
	private Hashtable modelinout;
	/**
	 * This table (input parameters) and the one above (input-and-output parameters) map composite
	 * keys, made of model name, PARAMETER_TOKEN and parameter name, to parameter objects; both are
	 * set in initialize, so getModelParameters and getParamPromptValues must not run before it.
	 */
	private Hashtable modelin;
    /**
     * Description-and-units strings, kept in the same sorted order as keys.
     */
    private String [] descr;
    /**
     * Composite keys parallel to the sorted parameter combo entries, so the combo's selected index
     * picks the table key in editparam.
     */
    private String [] keys;
    /**
     * "Variable" here means the parameter is keyed with its own name as model name, e.g. X,
     * PARAMETER_TOKEN, X.
     */
    private String modelS;
    private String paramS;
	private JComboBox paramComboChoice;
    private JComboBox modelComboChoice;
    private JLabel description;
	private JPanel northPanel;
	private JPanel paramPanel; 
	private JPanel valuesPanel;
	private JTextField lowerField;
	private JTextField upperField;
	private JTextField stepField;
	/**
	 * Slot 0 is the lower bound, 1 the upper bound, 2 the step size.
	 */
	private double[] paramvalues;
	/**
	 * Per-slot flag telling whether the matching text field last parsed as a double.
	 */
	private boolean[] valueValid;
	private ProboxButton buttonOK, buttonCancel;
	/**
	 * False after Cancel or windowClosing; showDialog reads it once the modal dialog returns.
	 */
	private boolean okPressed;
	private Project project;
	private Frame parent;

// Constructor   
    public ParamEditParam(Frame newParent, Project project, String modelk, String paramk) {
        super(newParent, "Edit values for parametric study", true);
		this.parent = newParent;
        this.project = project;
        paramvalues = new double[3];
        valueValid = new boolean[3];
		modelS = modelk; paramS = paramk;
    }
    

    /**
     * Lists every model with at least one parameter in the project's parameter table, collapses
     * all models of type "Variable" into one "Variable" entry, and sorts the names; e.g. models A
     * and B of type Variable plus C give "C", "Variable". Returns null when no model qualifies.
     */
    private JComboBox createModelComboChoice() {

        JComboBox newChoice = null;
    	Vector v = new Vector();
		Enumeration e = project.getModeltable().keys();
		while(e.hasMoreElements()){
			Object key = e.nextElement();
            Vector parameters = getModelParameters(String.valueOf(key));
			if ( parameters.size()>0 ) {
				Model mo = project.getModeltable().get(key);
				String mtype = mo.getModelType();
                if ( mtype.equals("Variable") ) {
                    if ( v.contains("Variable")==false ) v.add("Variable");
                }
                else v.add(key);
			}
		}

        if(v.size() > 0){
			Object[] vprompt = v.toArray();
            String[] prompt = new String[vprompt.length];			
			for(int i=0;i<vprompt.length;i++){
                prompt[i] = (String)vprompt[i];
			}
			Arrays.sort(prompt);
            newChoice = new JComboBox(prompt);
            return newChoice;
        }
        return newChoice;
    }



    /**
     * Returns distinct parameter names whose composite key is in the project's parameter table.
     * For "Variable" only input-and-output keys whose two tokens are equal count; otherwise keys
     * from the input table, then the input-and-output table, whose first token equals modelkey.
     * Only the first two tokens of a key are read.
     */
    private Vector getModelParameters(String modelkey) {

    	Vector v = new Vector();
    	SytenorParameter zp = null;

        if ( modelkey.equals("Variable") ) {
			Enumeration e = modelinout.keys();
			while(e.hasMoreElements()){
				String key = (String)e.nextElement();				
				// Every character of PARAMETER_TOKEN acts as a delimiter, and nextToken throws
				// NoSuchElementException for a key with fewer than two tokens.
				StringTokenizer stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
				String modelk = stmodel.nextToken();
				String paramk = stmodel.nextToken();
                zp = (SytenorParameter)modelinout.get(key);
                if ( project.getParamTable().containsKey(key)==true ) {
                    if ( modelk.equals(paramk) && !v.contains(paramk) ) v.add(paramk);   
                }
			}
            return v;
        }

		Enumeration e = modelin.keys();
		while(e.hasMoreElements()){
			String key = (String)e.nextElement();
			StringTokenizer stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
			String modelk = stmodel.nextToken();
			String paramk = stmodel.nextToken();
			zp = (SytenorParameter)modelin.get(key);
            if ( project.getParamTable().containsKey(key)==true ) {
                if ( modelk.equals(modelkey) && !v.contains(paramk) ) v.add(paramk);
            }
		}

		Enumeration e1 = modelinout.keys();
		while(e1.hasMoreElements()){
			String key = (String)e1.nextElement();
			StringTokenizer stmodel = new StringTokenizer(key,PARAMETER_TOKEN);
			String modelk = stmodel.nextToken();
			String paramk = stmodel.nextToken();
            zp = (SytenorParameter)modelinout.get(key);
            if ( project.getParamTable().containsKey(key)==true ) {
                if ( modelk.equals(modelkey) && !v.contains(paramk) ) v.add(paramk);                
            }
		}

        return v;
    }




    /**
     * Builds sorted display names for the selected model and fills keys and descr in that same
     * order, so combo index i matches keys[i]; returns null when the model has no parameters.
     */
    private String[] getParamPromptValues() {

    	String[] prompt = null;
        String modelkey = (String)modelComboChoice.getSelectedItem();
        Vector v = getModelParameters(modelkey);

        if ( v.size()>0 ) {

        	SytenorParameter zp = null;
            Object [] vprompt = v.toArray();
            prompt = new String [vprompt.length];
            for(int i=0;i<vprompt.length;i++){
                prompt[i] = (String)vprompt[i];
            }

            java.util.Arrays.sort(prompt);
            descr = new String[prompt.length];
            keys = new String[prompt.length];

            for(int i=0;i<prompt.length;i++){

				if ( modelkey.equals("Variable") ) {
    				// For "Variable" the key repeats the parameter name on both sides of the
    				// token.
    				String key = prompt[i] + PARAMETER_TOKEN + prompt[i];
    				keys[i] = key;
    				zp = (ModelInputAndOutputParameter)modelinout.get(key);
    				descr[i] = zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]";
				}
				else {   
    				String key = modelkey + PARAMETER_TOKEN + prompt[i];
    				keys[i] = key;
    				zp = null;
    				zp = (ModelInputParameter)modelin.get(key);
					// The input table is searched first; the input-and-output table only when the
					// key is absent there.
					if ( zp==null ) zp = (ModelInputAndOutputParameter)modelinout.get(key);
    				descr[i] = zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]";
				}
				// Done after keys[i] is built, so only the displayed name has AT_TOKEN's first
				// character turned into a space while the table key stays unchanged.
				prompt[i] = prompt[i].replace(AT_TOKEN.charAt(0),SPACE_TOKEN.charAt(0));
            }
            return prompt;
        }
        return prompt;
    }


    /**
     * Linear scan for the first key whose parameter token equals paramkey, returning -1 if none;
     * keys must already be filled by getParamPromptValues. The model token is ignored, which works
     * because keys holds one model's distinct parameter names.
     */
    public int getkeyindex(String paramkey) {
		
    	int index = -1;

    	for(int i=0;i<keys.length;i++) {
			StringTokenizer stmodel = new StringTokenizer(keys[i],PARAMETER_TOKEN);
			String modelk = stmodel.nextToken();
			if ( stmodel.nextToken().equals(paramkey) ) {
				index = i;
				break;
			}
    	}

    	return index;
    }


    public void initialize() {

		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
        Border paneEdge = BorderFactory.createRaisedBevelBorder();
        Border b = BorderFactory.createEmptyBorder();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridy = GridBagConstraints.RELATIVE;

        new GridBagLayout();
        new GridBagConstraints();

        northPanel = new JPanel(gridbag);
        northPanel.setBackground(backgroundcolor);
        northPanel.setBorder(paneEdge);

        buttonOK = new ProboxButton("OK");
        buttonOK.setEnabled(true);
        buttonCancel = new ProboxButton("Cancel");
        JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK,
                buttonCancel, null, null);

		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
	    catch(Exception e){
			e.printStackTrace();
		}
		
		// Must precede createModelComboChoice, which calls getModelParameters on these tables.
		modelin = project.getModelInputParams().getHashTable();
		modelinout = project.getModelInputAndOutputParams().getHashTable();

        modelComboChoice = createModelComboChoice();
        Object key = null;
    	SytenorParameter zp = null;

        // Builds the same composite key the parameter table uses, so it also serves the value
        // lookup below.
        if ( modelS.equals("Variable") ) {
            modelComboChoice.setSelectedItem("Variable");
            key = paramS + PARAMETER_TOKEN + paramS;
            zp = project.getModelInputAndOutputParams().getHashTable().get(key);
        }
		else {
    		modelComboChoice.setSelectedItem(modelS);
			key = modelS + PARAMETER_TOKEN + paramS; 
			zp = project.getModelInputParams().getHashTable().get(key);
			if ( zp==null ) zp = project.getModelInputAndOutputParams().getHashTable().get(key);
		}

        // Shows the parameter's description with its units in square brackets.
        description = new JLabel(zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]");

        paramComboChoice = new JComboBox(getParamPromptValues());
		// With -1 the combo keeps its default first entry.
		int index = getkeyindex(paramS);
		if ( index != -1 ) paramComboChoice.setSelectedIndex(index);		

        modelComboChoice.setEnabled(false);
        paramComboChoice.setEnabled(false);

        // work on a copy so that edits are only stored when OK is pressed
        paramvalues = project.getParamTable().get(key).clone();

        // Fields are seeded from the copied array's lower, upper and step slots.
        lowerField = new JTextField(String.valueOf(paramvalues[0]),20);
        upperField = new JTextField(String.valueOf(paramvalues[1]),20);
        stepField = new JTextField(String.valueOf(paramvalues[2]),20);

        c.gridx = 0; c.gridy = 0;
        northPanel.add(new JLabel("Model"),c);
        c.gridy++;
        northPanel.add(new JLabel("         "),c);
        c.gridx++; c.gridy = 0;
        northPanel.add(modelComboChoice,c); 
        c.gridy++;
        northPanel.add(new JLabel("         "),c);
        c.gridx++; c.gridy = 0;
        northPanel.add(new JLabel("Parameter"),c);
        c.gridy++;
        northPanel.add(new JLabel("         "),c);
        c.gridx++; c.gridy = 0;
        northPanel.add(paramComboChoice,c);
        c.gridy++;
  		northPanel.add(description,c);


        c.gridx++; c.gridy = 0;
        northPanel.add(new JLabel("         "),c);
        c.gridy++;
        northPanel.add(new JLabel("         "),c);

        // OK is disabled first and re-enabled by these checks only if the stored values already
        // satisfy checkAllValid.
        buttonOK.setEnabled(false);
        checkForValidValue(0,lowerField);
        checkForValidValue(1,upperField);
        checkForValidValue(2,stepField);

        createValuesPanel();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(backgroundcolor);
        getContentPane().add(northPanel,BorderLayout.NORTH);
        getContentPane().add(valuesPanel,BorderLayout.CENTER);
        getContentPane().add(southPanel,BorderLayout.SOUTH);
        pack();

        // Listeners are attached after the initial checks, so every later keystroke reparses just
        // its own field.
        lowerField.getDocument().addDocumentListener(
                new DocumentAdapter() {
                    void textValueChanged(Document doc) {
                        checkForValidValue(0, lowerField);
                    }
                });

        upperField.getDocument().addDocumentListener(
                new DocumentAdapter() {
                    void textValueChanged(Document doc) {
                        checkForValidValue(1, upperField);
                    }
                });

        stepField.getDocument().addDocumentListener(
                new DocumentAdapter() {
                    void textValueChanged(Document doc) {
                        checkForValidValue(2, stepField);
                    }
                });
 
        buttonOK.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                       // dispose ends the modal setVisible call inside showDialog, which then sees
                       // okPressed true and returns normally.
                       okPressed = true;
                       editparam();
                       dispose();
                    }
                });

        buttonCancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        okPressed = false;
                        dispose();
                    }
                });

    }

    /**
     * okPressed is preset to true, so only Cancel or windowClosing, which clear it, turn the
     * return of the blocking modal setVisible into a CancelPressedException.
     */
    public void showDialog() throws CancelPressedException {
        okPressed = true;
        setVisible(true);
        if (okPressed == false) {
            throw new CancelPressedException();
        }
        else dispose();
        return;

    }

    
    /**
     * Needs all three flags plus strictly increasing bounds and a positive step; e.g. lower 0,
     * upper 10, step 2 enables OK, while upper 0 with lower 0, or step 0, leaves it disabled.
     */
    private void checkAllValid() {
        if (buttonOK != null) {
            buttonOK.setEnabled(false);
            if ((valueValid[0] && valueValid[1] && valueValid[2]) &&
				   ( paramvalues[1]>paramvalues[0] ) && (paramvalues[2]>0.0) )
            {
                buttonOK.setEnabled(true);
            }
        }
    }





    /**
     * On a parse failure paramvalues[i] keeps its last parsed value, but the cleared flag keeps OK
     * disabled.
     */
    private void checkForValidValue(int i, JTextField tField) {
        try {
            paramvalues[i] = getDoubleValue(tField.getText());
            valueValid[i] = true;
            checkAllValid();
        } catch (NumberFormatException e) {
            // tell user in some way that parameter is not valid
            valueValid[i] = false;
            checkAllValid();
        }
    }

	/**
	 * Parses like Double.parseDouble: surrounding whitespace is trimmed, "1e-3" is accepted, and
	 * an empty field throws NumberFormatException. "NaN" parses, yet fails every comparison in
	 * checkAllValid, so OK stays off.
	 */
	private double getDoubleValue(String s) throws NumberFormatException {
        return ((new Double(s)).doubleValue());
    }


	/**
	 * Stores the working array itself under the key at the combo's selected index; since the combo
	 * is disabled, that is the index chosen in initialize.
	 */
	public void editparam() {        
    	project.getParamTable().put(keys[paramComboChoice.getSelectedIndex()],paramvalues);
	}


	/**
	 * Lays out labels in column 0 and the three fields in column 1, under a blank top row; the
	 * text fields must already exist. Returns an empty panel when there is no model combo.
	 */
	public void createValuesPanel() {
			        		
		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 1.0;
		
		valuesPanel = new JPanel(gridbag);
		valuesPanel.setBackground(backgroundcolor);

		if ( modelComboChoice==null ) return;
		
		c.gridx = 0; c.gridy = 0;
      	valuesPanel.add(new JLabel("   "),c);
        c.gridy++;
      	valuesPanel.add(new JLabel("lower bound"),c);
        c.gridy++;
      	valuesPanel.add(new JLabel("upper bound"),c);
        c.gridy++;
      	valuesPanel.add(new JLabel("step size"),c); 

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1; c.gridy = 0;
      	valuesPanel.add(new JLabel(" "),c);
		c.gridy++;
		valuesPanel.add(lowerField,c);
		c.gridy++;
		valuesPanel.add(upperField,c);
		c.gridy++;
		valuesPanel.add(stepField,c);

			
	}

    /**
     * Closing the window counts as Cancel, so showDialog throws.
     */
    public void windowClosing(WindowEvent e) {
        okPressed = false;
        dispose();
        return;
    }

    /**
     * Strips the package: "a.b.C" gives "C"; a name without dots gives lastIndexOf -1 and thus the
     * whole name.
     */
    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);
    }

    /**
     * Sends insert, remove and attribute-change events to one abstract method, so each field is
     * revalidated on any change to its text.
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

}//class
