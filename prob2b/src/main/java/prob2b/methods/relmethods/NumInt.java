/*
 * Holds the settings of one method type: a step count and an interval's begin and end, given
 * defaults and variable numbers through setDefaultValues at construction. createSettingsPanel
 * builds three text fields filled from intUservalues and dblUservalues, then attaches listeners
 * that parse each edit back into those arrays and flag in valueValid whether the text parsed. Each
 * edit and the default button run checkAllValid, which sets settingsOK from those flags and two
 * range rules and then asks the owning dialog to recheck. The panel must exist before
 * setToUserValues or checkAllValid runs, since both use the fields, flags and parent it creates.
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

public class NumInt extends ProboxRelMethod {
	private static Logger logger = Logger.getLogger(NumInt.class.getName());

	private static String METHODTYPE = CHOICE_METH[NI];
	private static int METHODTYPENR = NI;    // index to method type array CHOICE_METH

	// internal variables
	private static int NINTVAL = 1;
	private static int NDBLVAL = 2;
	private static int NLOGVAL = 0;
	
	// user input variables
	public static int NINTI = 0;
	/**
	 * MINUI and MAXUI index dblUservalues and RDESCR, while NINTI indexes intUservalues and
	 * IDESCR, so the shared 0 does not clash.
	 */
	public static int MINUI = 0;
	public static int MAXUI = 1;
	
	// default values
	public static int[] IDFLT = {10};
	public static double[] RDFLT = {-5.,5.};
	public static boolean[] LDFLT = null;
	
	// variable numbers for the internal variables
    public static int[] IVARNR = {400};
    public static int[] DVARNR = {401,402};
    public static int[] LVARNR = null;
        
    // variable names
	public static String[] IDESCR = {"Nr. of steps"};
	public static String[] RDESCR = {"Begin of interval","End of interval"};
	public static String[] LDESCR = null;
	private JTextField nintNI,minNI,maxNI;
	/**
	 * Entries 0, 1 and 2 follow the fields step count, begin and end, and stay false while that
	 * field's text does not parse.
	 */
	private boolean[] valueValid;   // used to store validity check of input fields
	
	private ProboxButton buttonDflt;    // default button
		
	RelMethodSettingsDialog parent;
	
		
	
/**
 * Constructor
 */
	public NumInt() {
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
	 * Needs the fields built by createSettingsPanel, so it cannot run before the panel exists.
	 */
	private void setToUserValues() {
		nintNI.setText(String.valueOf(intUservalues[NINTI]));
		minNI.setText(String.valueOf(dblUservalues[MINUI]));
		maxNI.setText(String.valueOf(dblUservalues[MAXUI]));
	}
	

/**
 * Graphical user interface section
 */	
	public ProboxGridBagJPanel createSettingsPanel(RelMethodSettingsDialog prnt) {
		ProboxGridBagJPanel paramPanel = new ProboxGridBagJPanel();
					
		parent = prnt;
		
		valueValid = new boolean[3];  // initialise input fields.
		nintNI = new JTextField(10);
		minNI = new JTextField(10);
		maxNI = new JTextField(10);

		buttonDflt = new ProboxButton("Default Values");
		buttonDflt.setPreferredSize(new Dimension(80,30));
		buttonDflt.setEnabled(true);
		buttonDflt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Restores the defaults into the user arrays, shows them and revalidates, which
				// also notifies the dialog.
				setUserToDfltValues(IDFLT, RDFLT, LDFLT);
				setToUserValues();
				checkAllValid();
			}
		});

		// Filled before the listeners are attached, so these texts are not parsed back; validity
		// is then set true directly without calling the dialog.
		setToUserValues();     // set to most recent/default values
		for (int i=0; i<valueValid.length; i++)
			valueValid[i]=true;  // set validity of input fields to true
		settingsOK = true;
			
		// position input labels and fields
		paramPanel.addComponent(new JLabel(IDESCR[NINTI]), 0, 0, 1, 1, GridBagConstraints.EAST,
				1.0, 0.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10));
		paramPanel.addComponent(new JLabel(RDESCR[MINUI]), 1, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(RDESCR[MAXUI]), 2, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);

		paramPanel.addComponent(nintNI, 0, 1, 1, 1, GridBagConstraints.WEST,
				1.0, 0.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		paramPanel.addComponent(minNI, 1, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(maxNI, 2, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
		paramPanel.addComponent(buttonDflt, 15, 3, 2, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);

		// listen to input field changes
		nintNI.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					// A NumberFormatException leaves the previous step count in place and only
					// clears valueValid[0]; both branches revalidate so the dialog sees every
					// edit.
					intUservalues[NINTI] = getIntValue(nintNI.getText()); 
					valueValid[0] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[0] = false;
					checkAllValid();
				} 
			}
		});
		
		minNI.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					dblUservalues[MINUI] = getDoubleValue(minNI.getText()); 
					valueValid[1] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[1] = false;
					checkAllValid();
				} 
			}
		});

		maxNI.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			public void textValueChanged(Document doc) {
				try {
					dblUservalues[MAXUI] = getDoubleValue(maxNI.getText()); 
					valueValid[2] = true;
					checkAllValid();
				} catch (NumberFormatException e) {
					valueValid[2] = false;
					checkAllValid();
				} 
			}
		});

		return paramPanel;
	}
	
	private void checkAllValid() {
		// Starts from false so any failed rule rejects the settings. It needs all three parse
		// flags, a step count above 0 and an end not below the begin. For example 10, -5 and 5
		// pass, a begin equal to the end still passes, and begin 5 with end -5 or a step count of
		// 0 fails.
		settingsOK=false;
		if (valueValid[0] && valueValid[1] && valueValid[2] 
			&& intUservalues[NINTI]>0 &&
			dblUservalues[MAXUI]>=dblUservalues[MINUI]) 
		{ 
			settingsOK=true;	
			
		}
		// Called on every outcome so the dialog can combine this result with its own state.
		parent.checkAllValid();
		
	}


}
