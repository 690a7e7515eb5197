/*
 * Holds the crude Monte Carlo settings (a seed, a minimum and maximum number of samples and two
 * required variation coefficients) and builds a Swing panel to edit them. The constructor fills
 * the inherited user value arrays from the default tables through setDefaultValues.
 * createSettingsPanel creates the text fields, the valueValid flags and the parent link, so it
 * must run before setToUserValues or checkAllValid. Each field's document listener parses its text
 * into intUservalues or dblUservalues and records whether parsing worked. checkAllValid then
 * recomputes settingsOK and asks the parent dialog to recheck.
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

public class CrudeMonteCarlo extends ProboxRelMethod {
    private static Logger logger = Logger.getLogger(CrudeMonteCarlo.class.getName());
    
	private static String METHODTYPE = CHOICE_METH[CRUDEMC];
	private static int METHODTYPENR = CRUDEMC;
    
	/**
	 * These counts are passed to setDefaultValues with the tables below and match their lengths:
	 * three integers, two doubles and no logical values, which is why LDFLT and LVARNR are null.
	 */
	private static int NINTVAL = 3;
	private static int NDBLVAL = 2;
    private static int NLOGVAL = 0;

    /**
     * Indices into intUservalues, IDFLT, IVARNR and IDESCR, so with the defaults the seed is 0,
     * the minimum is 100 and the maximum is 100000 samples.
     */
    public static int ISEEDI = 0;
    public static int NMINI = 1;
    public static int NMAXI = 2; // Maximum number of samples
    
    /**
     * Indices into dblUservalues, RDFLT, DVARNR and RDESCR; both coefficients default to 0.1.
     */
    public static int VARFAILI = 0; // Required variation coefficient failure
    public static int VARNONFAILI = 1; // Required variation coefficient non-failure

    
	public static int[] IDFLT = {0, 100, 100000};
    public static double[] RDFLT = {0.1, 0.1};
    public static boolean[] LDFLT = null;
    
    /**
     * Each value gets a number paired with it by index, 200 to 202 for the integers and 203 to 204
     * for the doubles, handed to setDefaultValues with the defaults.
     */
    public static int[] IVARNR = {200, 201, 202};
    public static int[] DVARNR = {203, 204};
    public static int[] LVARNR = null;

    public static String[] IDESCR = {"Seed value", "Minimum number of samples", "Maximum number of samples"};
    public static String[] RDESCR = {"Required variation coefficient failure", 
    	"Required variation coefficient non-failure"};
    public static String[] LDESCR = null;

    private JTextField iseedMC; // Seed value for generation of pseudo random numbers
    private JTextField minSampleMC; // Minimum number of samples
    private JTextField maxSampleMC; // Maximum number of samples
    private JTextField varFailMC; // Required variation coefficient failure
    private JTextField varNonFailMC; // Required variation coefficient non-failure

    /**
     * One flag per text field in the order seed, minimum, maximum, failure coefficient,
     * non-failure coefficient, matching the literal indices 0 to 4 used in the listeners and
     * checkAllValid.
     */
    private boolean[] valueValid; // Array to check the input values
    private ProboxButton buttonDflt;

    /**
     * Set only by createSettingsPanel; checkAllValid calls it without a null test.
     */
    RelMethodSettingsDialog parent;

    public CrudeMonteCarlo() {
		super();
		
		methodTypeNr = METHODTYPENR;
		methodType = CHOICE_METH[methodTypeNr];
		methodAbbr = ABBR_METH[methodTypeNr];

		setDefaultValues(IVARNR, IDFLT, NINTVAL, DVARNR, RDFLT, NDBLVAL, LVARNR, LDFLT, NLOGVAL);
	} // constructor CrudeMonteCarlo

    public void setUserInputValues() {
    	
    } // setUserInputValues

    private void setToUserValues() {
        iseedMC.setText(String.valueOf(intUservalues[ISEEDI]));
        minSampleMC.setText(String.valueOf(intUservalues[NMINI]));
        maxSampleMC.setText(String.valueOf(intUservalues[NMAXI]));
        varFailMC.setText(String.valueOf(dblUservalues[VARFAILI]));
        varNonFailMC.setText(String.valueOf(dblUservalues[VARNONFAILI]));
    } // setToUserValues

    public ProboxGridBagJPanel createSettingsPanel(RelMethodSettingsDialog prnt) {
        ProboxGridBagJPanel paramPanel = new ProboxGridBagJPanel();
        parent = prnt;

        // Five entries, one for each text field created below.
        valueValid = new boolean[5];
        
        iseedMC = new JTextField(10);
        minSampleMC = new JTextField(10);
        maxSampleMC = new JTextField(10);
        varFailMC = new JTextField(10);
        varNonFailMC = new JTextField(10);
        
        buttonDflt = new ProboxButton("Default Values");
        buttonDflt.setPreferredSize(new Dimension(80, 30));
        buttonDflt.setEnabled(true);
        // Restores the defaults into the user arrays, then writes them into the fields; setText
        // fires the listeners, which parse each value again, and a final checkAllValid refreshes
        // settingsOK.
        buttonDflt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	setUserToDfltValues(IDFLT, RDFLT, LDFLT);
            	setToUserValues();
            	checkAllValid();
            } // actionPerformed
        });

        // Runs before any listener is attached, so the initial fill parses nothing. The flags and
        // settingsOK are then set true directly rather than through checkAllValid, which also
        // avoids calling parent here.
        setToUserValues();
        
        int i;
    	for (i=0; i<valueValid.length; i++) {
    		valueValid[i] = true;
    	}
    	settingsOK = true;
        
        // Labels come from IDESCR and RDESCR by the same indices the fields use, so a label stays
        // next to the field holding that value.
        paramPanel.addComponent(new JLabel(IDESCR[ISEEDI]), 0, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE, new Insets(0,  0, 0, 10));
        paramPanel.addComponent(new JLabel(IDESCR[NMINI]), 1, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
        paramPanel.addComponent(new JLabel(IDESCR[NMAXI]), 2, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
        paramPanel.addComponent(new JLabel(RDESCR[VARFAILI]), 3, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
        paramPanel.addComponent(new JLabel(RDESCR[VARNONFAILI]), 4, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
        paramPanel.addComponent(iseedMC, 0, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        paramPanel.addComponent(minSampleMC, 1, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
        paramPanel.addComponent(maxSampleMC, 2, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
        paramPanel.addComponent(varFailMC, 3, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
        paramPanel.addComponent(varNonFailMC, 4, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
        paramPanel.addComponent(buttonDflt, 15, 3, 2, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);

        // If parsing fails, the previous value stays in intUservalues; only the flag turns false,
        // which keeps settingsOK false until the text parses again.
        iseedMC.getDocument().addDocumentListener(new MethodDocumentAdapter() {
            public void textValueChanged(Document doc) {
                try {
                	intUservalues[ISEEDI] = getIntValue(iseedMC.getText());
                	valueValid[0] = true;
                	checkAllValid();
                } catch (NumberFormatException e) {
                    valueValid[0] = false;
                    checkAllValid();
                }
            } // textValueChanged
        });
        
        minSampleMC.getDocument().addDocumentListener(new MethodDocumentAdapter() {
            public void textValueChanged(Document doc) {
                try {
                	intUservalues[NMINI] = getIntValue(minSampleMC.getText());
                	valueValid[1] = true;
                	checkAllValid();
                } catch (NumberFormatException e) {
                    valueValid[1] = false;
                    checkAllValid();
                }
            } // textValueChanged
        });
        
        maxSampleMC.getDocument().addDocumentListener(new MethodDocumentAdapter() {
            public void textValueChanged(Document doc) {
                try {
                	intUservalues[NMAXI] = getIntValue(maxSampleMC.getText());
                	valueValid[2] = true;
                	checkAllValid();
                } catch (NumberFormatException e) {
                    valueValid[2] = false;
                    checkAllValid();
                }
            } // textValueChanged
        });
        
        varFailMC.getDocument().addDocumentListener(new MethodDocumentAdapter() {
            public void textValueChanged(Document doc) {
                try {
                	// A failed parse leaves the old double in place and marks index 3 invalid.
                	dblUservalues[VARFAILI] = getDoubleValue(varFailMC.getText());
                	valueValid[3] = true;
                	checkAllValid();
                } catch (NumberFormatException e) {
                    valueValid[3] = false;
                    checkAllValid();
                }
            } // textValueChanged
        });
        
        varNonFailMC.getDocument().addDocumentListener(new MethodDocumentAdapter() {
            public void textValueChanged(Document doc) {
                try {
                	dblUservalues[VARNONFAILI] = getDoubleValue(varNonFailMC.getText());
                	valueValid[4] = true;
                	checkAllValid();
                } catch (NumberFormatException e) {
                    valueValid[4] = false;
                    checkAllValid();
                }
            } // textValueChanged
        });
        
        return paramPanel;
    } // createSettingsPanel


    /**
     * settingsOK is true only when all five fields parsed and the values satisfy: seed, minimum
     * and maximum at least 0, failure coefficient at least 0, non-failure coefficient strictly
     * above 0, and maximum not below minimum. For example, a minimum of 100 with a maximum of 50
     * gives false, and a non-failure coefficient of 0 also gives false.
     */
    private void checkAllValid() {
    	settingsOK = false;
    	if (valueValid[0] && valueValid[1] && valueValid[2] && valueValid[3] && valueValid[4] &&
    			intUservalues[ISEEDI] >= 0 && intUservalues[NMINI] >= 0 && intUservalues[NMAXI] >= 0 &&
    			dblUservalues[VARFAILI] >= 0 && dblUservalues[VARNONFAILI] > 0 &&
    			intUservalues[NMAXI] >= intUservalues[NMINI]) {
        	settingsOK = true;
    	}
    	
    	// Called whatever the outcome, so the dialog can combine this result with its own checks
    	// after every edit.
    	parent.checkAllValid();
    } // checkAllValid

} // CrudeMonteCarlo
