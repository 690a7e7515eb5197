/*
 * Defines one ProboxRelMethod's settings: six integer and four real parameters, each with a
 * default, a variable number and a label, plus a Swing panel to edit them. The constructor loads
 * the defaults into the inherited user-value arrays. createSettingsPanel builds labelled widgets,
 * fills them from those arrays and attaches listeners that parse every edit back into the arrays.
 * Each edit, start-method change or default reset runs checkAllValid, which sets settingsOK from
 * per-field parse flags and range rules and then asks the owning dialog to re-check. The two combo
 * selections reach the integer array only through setUserInputValues.
 */
package prob2b.methods.relmethods;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;

import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.method.RelMethodSettingsDialog;
import prob2b.logging.Logger;
import prob2b.methods.MethodDocumentAdapter;

public class Sorm extends ProboxRelMethod {

	private static  Logger logger = Logger.getLogger(Sorm.class.getName());


	// Constants
	private static String METHODTYPE = ProboxRelMethod.CHOICE_METH[SORM];
	private static int METHODTYPENR = SORM;
	/**
	 * These counts are passed with their arrays to setDefaultValues, so each must equal the length
	 * of the default, number and description arrays of its kind; the logical kind has none, and
	 * its arrays are null.
	 */
	private static int NINTVAL = 6; // number of integer values
	private static int NDBLVAL = 4; // number of double values
	private static int NLOGVAL = 0; // number of logical values
	/**
	 * Indices into the integer arrays (IDFLT, IVARNR, IDESCR and intUservalues); a position must
	 * mean the same setting in all four.
	 */
	public static int STARTI = 0,
	MAXITERI = 1,
	NLOOPSI = 2,
	METHODI = 3;
	/**
	 * Seed and sample count are only enabled and range-checked when start option (4) is selected.
	 */
	public static int ISEEDI = 4,
	NSAMPI = 5;

	/**
	 * Indices into the real arrays; the panel shows these rows in a different order (relaxation,
	 * Z, beta, perturbation).
	 */
	public static int EPSBI = 0,
	EPSZI = 1,
	RELAXI = 2,
	PERTUBI = 3;

	/** The default integer values */
	public static int[] IDFLT = {
			   1,50,1,2,0,100};
    /** The default real values */
    public static double[] RDFLT = {
            0.01,0.01,0.25,.30};
    /** The default logical values */
    public static boolean[] LDFLT = null;
        // The numbers belonging to the integer variables
	public static int[] IVARNR = {100,101,102,103,104,105};
        // The numbers belonging to the real variables
	public static int[] DVARNR = {106,107,108,109};
        // The numbers belonging to the logical variables
        public static int[] LVARNR = null;
        // The Description integer values
	public static String[] IDESCR = {"Start method",
		"Max. nr. iterations",
		"Max. nr. loops",
		"Pertubation Method",
		"Seed value",
		"Number of samples"};
        // The Description real values
	public static String[] RDESCR = {"Conv. Crit beta",
		"Conv. Crit. Z-value",
		"Relaxation value",
		"Perturbation value"};

        // The Description logical values
        public static String[] LDESCR = null;

	/** Starting vector methods strings	*/
	public static String[] STRTMTH = {"(1)  u=0 as start vector ",
			  "(2)  u=1 as start vector ",
			  "(3)  u=0, overruled by last result i.c.o multiple mechanisms ",
			  "(4)  random samples, and smallest abs(Z) chosen as start vector ",
			  "(5)  user defined start vector",
			  "(6)  user defined start vector, and if possible scale int Z=0 (DS) ",
			  "(7)  user defined start vector, pos. values increased to 6.1, smallest abs(Z) ",
			  "(8)  n-dim. sphere scaled for pos. values of start vector to Z=0, n_max=10 ",
			  "(9)  as (8), with values scaled according to userdefined start vector "};

	/** Perturbation methods strings	*/
	public static String[] PERMTH = {"(1)  2-sided derivatives ",
			 "(2)  1-sided derivatives "};

	// Variables
	private JComboBox startMethodSorm;
	private JTextField maxIterSorm;
	private JTextField maxLoopsSorm;
	private JTextField relaxValueSorm;
	private JTextField sytenorCritSorm;
	private JTextField betaCritSorm;
	private JTextField pertubValueSorm;
	private JComboBox pertubMethodSorm;
	private JTextField iseedSorm;
	private JTextField nSampleSorm;
	/**
	 * One parse flag per text field, in the order max iterations, loops, relaxation, Z criterion,
	 * beta criterion, perturbation, seed, samples; the combo boxes have no flag.
	 */
	private boolean valueValid[];
	private ProboxButton buttonDflt;

	/**
	 * Set by createSettingsPanel and dereferenced on every checkAllValid, so validation can only
	 * run once a panel has been built.
	 */
	RelMethodSettingsDialog parent;


// Constructor

    public Sorm() {
	// Initialise the basics
		methodTypeNr = METHODTYPENR;
		// Depends on methodTypeNr being assigned on the line above.
		methodType = ProboxRelMethod.CHOICE_METH[methodTypeNr];
		methodAbbr = ProboxRelMethod.ABBR_METH[methodTypeNr];

	// set the default values
		setDefaultValues(Sorm.IVARNR,Sorm.IDFLT,NINTVAL,
						 Sorm.DVARNR,Sorm.RDFLT,NDBLVAL,
						 Sorm.LVARNR,Sorm.LDFLT,NLOGVAL);

    }

    /**
     * Copies the user arrays into the widgets, so the widgets must already exist. The start method
     * is stored 1-based: a stored 1 selects combo index 0, and a stored 9 selects index 8.
     */
    private void setToUserValues(){
        startMethodSorm.setSelectedIndex(intUservalues[STARTI]-1);

        maxIterSorm.setText(String.valueOf(intUservalues[MAXITERI]));
        maxLoopsSorm.setText(String.valueOf(intUservalues[NLOOPSI]));

        relaxValueSorm.setText(String.valueOf(dblUservalues[RELAXI]));
        sytenorCritSorm.setText(String.valueOf(dblUservalues[EPSZI]));
        betaCritSorm.setText(String.valueOf(dblUservalues[EPSBI]));
        pertubValueSorm.setText(String.valueOf(dblUservalues[PERTUBI]));

        // Only a stored 2 selects one-sided derivatives; any other value falls back to index 0,
        // which setUserInputValues later stores as 1.
        if (intUservalues[METHODI] == 2){
            pertubMethodSorm.setSelectedIndex(1);
        }else{
            pertubMethodSorm.setSelectedIndex(0);
        }

        iseedSorm.setText(String.valueOf(intUservalues[ISEEDI]));
        nSampleSorm.setText(String.valueOf(intUservalues[NSAMPI]));
    }

	/**
	 * Every call builds fresh widgets and listeners and replaces the fields and parent, so
	 * setToUserValues and checkAllValid afterwards work on the newest panel only.
	 */
	public ProboxGridBagJPanel createSettingsPanel(RelMethodSettingsDialog prnt) {
		final ProboxGridBagJPanel paramPanel = new ProboxGridBagJPanel();
		parent=prnt;

		valueValid = new boolean[8];

		startMethodSorm = new JComboBox(Sorm.STRTMTH);
		maxIterSorm = new JTextField(10);
		maxLoopsSorm = new JTextField(10);
		relaxValueSorm = new JTextField(10);
		sytenorCritSorm = new JTextField(10);
		betaCritSorm = new JTextField(10);
		pertubValueSorm = new JTextField(10);
		iseedSorm = new JTextField(10);
		nSampleSorm = new JTextField(10);
		pertubMethodSorm = new JComboBox(Sorm.PERMTH);
		buttonDflt = new ProboxButton("Default Values");
		buttonDflt.setPreferredSize(new Dimension(80, 30));
		buttonDflt.setEnabled(true);
		buttonDflt.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                // set values to Default
				setUserToDfltValues(Sorm.IDFLT,Sorm.RDFLT,Sorm.LDFLT);
				setToUserValues();
				checkAllValid();
            }
        });


		// Runs before any document listener is attached, so filling the fields here writes nothing
		// back and triggers no validation.
		setToUserValues();

		// The stored values are assumed valid here without running checkAllValid; the range rules
		// first apply on the next edit, start-method change or default reset.
		for (int i=0;i<valueValid.length;i++){
			valueValid[i]=true;
		}

		// initial check of the settings validity
		settingsOK = true;

		// Labels go in column 0 and widgets in column 1, both stepping ypos from 0 to 9 by
		// pre-increment. A label and its widget share a row only while both sequences list the
		// settings in the same order.
		int xpos = 0;
		int ypos = 0;
		paramPanel.addComponent(new JLabel(Sorm.IDESCR[Sorm.STARTI]),xpos,ypos,
								1,1,GridBagConstraints.EAST,1.0,0.0,
								GridBagConstraints.NONE,new Insets(0,0,0,10));
		paramPanel.addComponent(new JLabel(Sorm.IDESCR[Sorm.MAXITERI]),xpos,++ypos,
								1,1,GridBagConstraints.EAST,1,0,
								GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(Sorm.IDESCR[Sorm.NLOOPSI]),xpos,++ypos,
							1,1,GridBagConstraints.EAST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(Sorm.RDESCR[Sorm.RELAXI]),xpos,++ypos,
							1,1,GridBagConstraints.EAST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(Sorm.RDESCR[Sorm.EPSZI]),xpos,++ypos,
							1,1,GridBagConstraints.EAST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(Sorm.RDESCR[Sorm.EPSBI]),xpos,++ypos,
							1,1,GridBagConstraints.EAST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(Sorm.RDESCR[Sorm.PERTUBI]),xpos,++ypos,
							1,1,GridBagConstraints.EAST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(Sorm.IDESCR[Sorm.METHODI]),xpos,++ypos,
							1,1,GridBagConstraints.EAST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(Sorm.IDESCR[Sorm.ISEEDI]),xpos,++ypos,
							1,1,GridBagConstraints.EAST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(Sorm.IDESCR[Sorm.NSAMPI]),xpos,++ypos,
							1,1,GridBagConstraints.EAST,1,0,
							GridBagConstraints.NONE);

		xpos = 1;
		ypos = 0;
		paramPanel.addComponent(startMethodSorm,xpos,ypos,1,1,GridBagConstraints.WEST,1.0,0.0,
								GridBagConstraints.NONE,new Insets(0,0,0,0));
		paramPanel.addComponent(maxIterSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
								GridBagConstraints.NONE);
		paramPanel.addComponent(maxLoopsSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
								GridBagConstraints.NONE);
		paramPanel.addComponent(relaxValueSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(sytenorCritSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(betaCritSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(pertubValueSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(pertubMethodSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(iseedSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
							GridBagConstraints.NONE);
		paramPanel.addComponent(nSampleSorm,xpos,++ypos,1,1,GridBagConstraints.WEST,1,0,
							GridBagConstraints.NONE);

		// Placed at column 15, row 3, spanning two columns, to the right of the label and widget
		// columns.
		paramPanel.addComponent(buttonDflt,15,3,2,1,GridBagConstraints.EAST,
								1,0,GridBagConstraints.NONE);

		// check if necessary to enable iseed and nsamples
		if (startMethodSorm.getSelectedIndex() == 3){
			iseedSorm.setEnabled(true);
			nSampleSorm.setEnabled(true);
		}else{
			iseedSorm.setEnabled(false);
			nSampleSorm.setEnabled(false);
		}
		// Index 3 is option (4), random samples, the only start method using seed and sample
		// count. The enable rule applied just above is repeated on each selection event, and
		// checkAllValid reruns because the seed and sample range test depends on the choice. A
		// combo change delivers both a deselect and a select event, so this can run twice per
		// change; each run recomputes the same result.
		startMethodSorm.addItemListener(new  java.awt.event.ItemListener() {
                public void itemStateChanged(ItemEvent event) {
					if (startMethodSorm.getSelectedIndex() == 3){
						iseedSorm.setEnabled(true);
						nSampleSorm.setEnabled(true);
					}else{
						iseedSorm.setEnabled(false);
						nSampleSorm.setEnabled(false);
					}
					checkAllValid();
				}
			});
		// input validation
		maxIterSorm.getDocument().addDocumentListener(new MethodDocumentAdapter(){
                // Every text change re-parses into its slot. If parsing throws
                // NumberFormatException, the slot keeps its last good value and the flag goes
                // false, so settingsOK stays false until the text parses again. For example, "5a"
                // clears flag 0, and "50" stores 50 and sets it. The listeners below follow the
                // same pattern, each with its own slot and flag index.
                public void textValueChanged(Document doc){
                    try{
			intUservalues[Sorm.MAXITERI ] = getIntValue(maxIterSorm.getText());
			valueValid[0] = true;
			checkAllValid();
                    }catch (NumberFormatException e){
			valueValid[0] = false;
			checkAllValid();
		    }
  		}
	    });

		maxLoopsSorm.getDocument().addDocumentListener(new MethodDocumentAdapter(){
                public void textValueChanged(Document doc){
                    try{
			intUservalues[Sorm.NLOOPSI] = getIntValue(maxLoopsSorm.getText());
			valueValid[1] = true;
			checkAllValid();
                    }catch (NumberFormatException e){
			valueValid[1] = false;
			checkAllValid();
		    }
  		}
	    });
		relaxValueSorm.getDocument().addDocumentListener(new MethodDocumentAdapter(){
                public void textValueChanged(Document doc){
                    try{
			dblUservalues[Sorm.RELAXI] = getDoubleValue(relaxValueSorm.getText());
			valueValid[2] = true;
			checkAllValid();
                    }catch (NumberFormatException e){
			valueValid[2] = false;
			checkAllValid();
		    }
  		}
	    });
		sytenorCritSorm.getDocument().addDocumentListener(new MethodDocumentAdapter(){
                public void textValueChanged(Document doc){
                    try{
			dblUservalues[Sorm.EPSZI] = getDoubleValue(sytenorCritSorm.getText());
			valueValid[3] = true;
			checkAllValid();
                    }catch (NumberFormatException e){
			valueValid[3] = false;
			checkAllValid();
		    }
  		}
	    });
		betaCritSorm.getDocument().addDocumentListener(new MethodDocumentAdapter(){
                public void textValueChanged(Document doc){
                    try{
			dblUservalues[Sorm.EPSBI] = getDoubleValue(betaCritSorm.getText());
			valueValid[4] = true;
			checkAllValid();
                    }catch (NumberFormatException e){
			valueValid[4] = false;
			checkAllValid();
		    }
  		}
	    });
		pertubValueSorm.getDocument().addDocumentListener(new MethodDocumentAdapter(){
                public void textValueChanged(Document doc){
                    try{
						dblUservalues[Sorm.PERTUBI] = getDoubleValue(pertubValueSorm.getText());
			valueValid[5] = true;
			checkAllValid();
                    }catch (NumberFormatException e){
			valueValid[5] = false;
			checkAllValid();
		    }
  		}
	    });
		iseedSorm.getDocument().addDocumentListener(new MethodDocumentAdapter(){
                public void textValueChanged(Document doc){
                    try{
						intUservalues[Sorm.ISEEDI] = getIntValue(iseedSorm.getText());
			valueValid[6] = true;
			checkAllValid();
                    }catch (NumberFormatException e){
			valueValid[6] = false;
			checkAllValid();
		    }
  		}
	    });
		nSampleSorm.getDocument().addDocumentListener(new MethodDocumentAdapter(){
                public void textValueChanged(Document doc){
                    try{
						intUservalues[Sorm.NSAMPI] = getIntValue(nSampleSorm.getText());
			valueValid[7] = true;
			checkAllValid();
                    }catch (NumberFormatException e){
			valueValid[7] = false;
			checkAllValid();
		    }
  		}
	    });

	return paramPanel;
    }

// Logic for settings validity

	private void checkAllValid(){
		// Starts false, so any failed rule leaves it false. The nested tests require every flag,
		// max iterations > 0, loops > 0, 0 < relaxation ≤ 1, both criteria > 0 and −1 ≤
		// perturbation ≤ 1. The defaults (50, 1, 0.25, 0.01, 0.01, 0.30) pass; a relaxation of 0
		// or 1.5 fails, while 1 passes.
		settingsOK = false;
		// All eight flags are required even while the seed and sample fields are disabled, so an
		// unparsable seed blocks the settings for every start method.
		if (valueValid[0] & valueValid[1] & valueValid[2] & valueValid[3] & valueValid[4] & valueValid[5] & valueValid[6] & valueValid[7]){
			 if (intUservalues[Sorm.MAXITERI] > 0){
				 if (intUservalues[Sorm.NLOOPSI] > 0){
					 if ((0 < dblUservalues[Sorm.RELAXI]) & (1 >= dblUservalues[Sorm.RELAXI])){
						 if (dblUservalues[Sorm.EPSZI] > 0){
							 if (dblUservalues[Sorm.EPSBI] > 0){
								 if ((-1 <= dblUservalues[Sorm.PERTUBI]) & (1 >= dblUservalues[Sorm.PERTUBI])){
									 // Seed and sample count are checked (both ≥ 0, zero allowed)
									 // only for option (4); other start methods accept any parsed
									 // values.
									 if (startMethodSorm.getSelectedIndex() == 3){
										if ((intUservalues[Sorm.ISEEDI] >= 0) & (intUservalues[Sorm.NSAMPI] >= 0)){
											settingsOK = true;
										}
									 }else{
										settingsOK = true;
									 }
								 }
							 }
						 }
					 }
				 }
			 }
		}

		// The owning dialog is notified after every check, pass or fail.
		parent.checkAllValid();

    }

// sets the combo box selections from the settings panel to the intUservalues array

	public void setUserInputValues(){
		// Combo indices are 0-based while the stored codes are 1-based; choosing "(2) 1-sided
		// derivatives" (index 1) stores 2. This is the only place the selections reach
		// intUservalues, so it must run before those slots are read.
		intUservalues[Sorm.STARTI] = startMethodSorm.getSelectedIndex()+1;
		intUservalues[Sorm.METHODI] = pertubMethodSorm.getSelectedIndex()+1;
	}

}
