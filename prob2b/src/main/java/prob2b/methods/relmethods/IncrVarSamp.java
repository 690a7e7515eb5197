/*
 * Holds the settings of one method type: three integer and three double defaults with their
 * variable numbers, passed to setDefaultValues at construction, and a Swing panel that edits them.
 * createSettingsPanel builds six text fields and fills them from intUservalues and dblUservalues.
 * It then attaches listeners that parse each edit back into those arrays and record in valueValid
 * whether the text parsed. Every edit and the default button end in checkAllValid, which
 * recomputes settingsOK from the parse flags and range rules and then asks the owning dialog to
 * recheck itself. The panel must be created before setToUserValues or checkAllValid can run, since
 * both use the fields, valueValid and parent it sets up.
 */
package prob2b.methods.relmethods;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;

import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.method.RelMethodSettingsDialog;
import prob2b.logging.Logger;
import prob2b.methods.MethodDocumentAdapter;

public class IncrVarSamp extends ProboxRelMethod {
	private static Logger logger = Logger.getLogger(IncrVarSamp.class.getName());
	
	private static String METHODTYPE = CHOICE_METH[IV];
	private static int METHODTYPENR = IV;    // index to method type array CHOICE_METH
	
	// internal variables
	private static int NINTVAL = 3;
	/**
	 * Counts of double and logical values; each count must match the length of the matching
	 * default and variable-number arrays, and the zero logical count goes with the null logical
	 * arrays below.
	 */
	private static int NDBLVAL = 3;
	private static int NLOGVAL = 0;

	// user input variables
	public static int ISEEDI = 0;
	public static int NMINI = 1;
	public static int NMAXI = 2;
	/**
	 * These three index dblUservalues and RDESCR, so they reuse 0 to 2 without clashing with the
	 * integer indices above.
	 */
	public static int VARFAILI = 0;
	public static int VARNONFAILI = 1;
	public static int INCVARI = 2;

	// default values
	public static int[] IDFLT = {0,100,100000};
	public static double[] RDFLT = {0.1,0.1,2.};
	public static boolean[] LDFLT = null;
	
	// variable numbers for the internal variables
    public static int[] IVARNR = {800,801,802};
    public static int[] DVARNR = {803,804,805};
    public static int[] LVARNR = null;
        
    // variable names
	public static String[] IDESCR = {"Seed value", "Minimum number of samples",
	"Maximum number of samples"};
	public static String[] RDESCR = {"Required variation coefficient failure",
		"Required variation coefficient non-failure","Increased variance coeficient"};
	public static String[] LDESCR = null;
	private JTextField iseedIV,minSampleIV,maxSampleIV;
	private JTextField varFailIV,varNonFailIV,incvarIV;
	/**
	 * Entries 0 to 5 follow the field order seed, minimum, maximum, failure, non-failure,
	 * increased variance, not the index constants, and stay false while a field's text does not
	 * parse.
	 */
	private boolean[] valueValid;   // used to store validity check of input fields
	
	private ProboxButton buttonDflt;    // default button
		
	RelMethodSettingsDialog parent;
		
	
/**
 * Constructor
 */
	public IncrVarSamp() {
		methodTypeNr = METHODTYPENR;
		methodType = CHOICE_METH[methodTypeNr];
		methodAbbr = ABBR_METH[methodTypeNr];
		setDefaultValues(IVARNR,IDFLT,NINTVAL,DVARNR,RDFLT,NDBLVAL,LVARNR,LDFLT,NLOGVAL);
	}
	
	
/**
 * Functions to set values for the user input parameters to the GUI and vice versa
 */	
	public void setUserInputValues() {

	}
	
	/**
	 * Copies the current user values into the six fields; the fields must exist, so this runs only
	 * after createSettingsPanel has built them.
	 */
	private void setToUserValues() {
		iseedIV.setText(String.valueOf(intUservalues[ISEEDI]));
		minSampleIV.setText(String.valueOf(intUservalues[NMINI]));
		maxSampleIV.setText(String.valueOf(intUservalues[NMAXI]));
		varFailIV.setText(String.valueOf(dblUservalues[VARFAILI]));
		varNonFailIV.setText(String.valueOf(dblUservalues[VARNONFAILI]));
		incvarIV.setText(String.valueOf(dblUservalues[INCVARI]));		
	}
	

/**
 * Graphical user interface section
 */	
	public ProboxGridBagJPanel createSettingsPanel(RelMethodSettingsDialog prnt) {
		ProboxGridBagJPanel paramPanel = new ProboxGridBagJPanel();
					
		parent = prnt;
		
		// Six flags, one per text field; checkAllValid reads exactly these six.
		valueValid = new boolean[6];  // initialise input fields.
		iseedIV = new JTextField(10);
		minSampleIV = new JTextField(10);
		maxSampleIV = new JTextField(10);
		varFailIV = new JTextField(10);
		varNonFailIV = new JTextField(10);
		incvarIV = new JTextField(10);

		buttonDflt = new ProboxButton("Default Values");
		buttonDflt.setPreferredSize(new Dimension(80,30));
		buttonDflt.setEnabled(true);
		buttonDflt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Resets the user arrays to the defaults, shows them in the fields and
				// revalidates, which also notifies the dialog.
				setUserToDfltValues(IDFLT, RDFLT, LDFLT);
				setToUserValues();
				checkAllValid();
			}
		});

		// Filled before any listener is attached, so these initial texts are not parsed back.
		setToUserValues();     // set to most recent/default values
		for (int i=0; i<valueValid.length; i++)
			valueValid[i]=true;  // set validity of input fields to true
		// The shown values are marked valid directly, without checkAllValid, so the dialog is not
		// called at this point.
		settingsOK = true;
			
		// position input labels and fields
		paramPanel.addComponent(new JLabel(IDESCR[ISEEDI]), 0, 0, 1, 1, GridBagConstraints.EAST,
				1.0, 0.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10));  
		paramPanel.addComponent(new JLabel(IDESCR[NMINI]), 1, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(IDESCR[NMAXI]), 2, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(RDESCR[VARFAILI]), 3, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(RDESCR[VARNONFAILI]), 4, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(RDESCR[INCVARI]), 5, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);

		paramPanel.addComponent(iseedIV, 0, 1, 1, 1, GridBagConstraints.WEST,
				1.0, 0.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		paramPanel.addComponent(minSampleIV, 1, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(maxSampleIV, 2, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(varFailIV, 3, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(varNonFailIV, 4, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(incvarIV, 5, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(buttonDflt, 15, 3, 2, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);

		// listen to input field changes
		iseedIV.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					// On a parse failure the array keeps its last good value; only valueValid[0]
					// records that the text is unusable, and both branches call checkAllValid so
					// the dialog sees each change.
					intUservalues[ISEEDI] = getIntValue(iseedIV.getText());
					valueValid[0] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[0] = false;
					checkAllValid();
				} 
			}
		});
		
		minSampleIV.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					intUservalues[NMINI] = getIntValue(minSampleIV.getText());
					valueValid[1] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[1] = false;
					checkAllValid();
				} 
			}
		});

		maxSampleIV.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					intUservalues[NMAXI] = getIntValue(maxSampleIV.getText());
					valueValid[2] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[2] = false;
					checkAllValid();
				} 
			}
		});

		varFailIV.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					dblUservalues[VARFAILI] = getDoubleValue(varFailIV.getText());
					valueValid[3] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[3] = false;
					checkAllValid();
				} 
			}
		});

		varNonFailIV.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					dblUservalues[VARNONFAILI] = getDoubleValue(varNonFailIV.getText());
					valueValid[4] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[4] = false;
					checkAllValid();
				} 
			}
		});

		incvarIV.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					dblUservalues[INCVARI] = getDoubleValue(incvarIV.getText());
					valueValid[5] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[5] = false;
					checkAllValid();
				} 
			}
		});

		return paramPanel;
	}
	
	private void checkAllValid() {
		// Starts from false so any failed rule leaves the settings rejected. It needs all six
		// parse flags true, seed and both sample counts at least 0, failure coefficient at least
		// 0, the other two coefficients above 0, and maximum at least minimum. For example the
		// defaults 0, 100, 100000, 0.1, 0.1 and 2 pass, while minimum 200 with maximum 100 fails.
		settingsOK=false;
		if (valueValid[0]  &&  valueValid[1]  &&  valueValid[2]  &&  valueValid[3]
			&&  valueValid[4] &&  valueValid[5]
			&& intUservalues[ISEEDI]>=0 && intUservalues[NMINI]>=0 && intUservalues[NMAXI]>=0
			&& dblUservalues[VARFAILI]>=0.
			&& dblUservalues[VARNONFAILI]>0. && dblUservalues[INCVARI]>0.
			&& intUservalues[NMAXI]>=intUservalues[NMINI])
		{ 
			settingsOK=true;	
			
		}
		// Called whatever the outcome, so the dialog can recombine this result with its own
		// checks.
		parent.checkAllValid();
		
	}


}
