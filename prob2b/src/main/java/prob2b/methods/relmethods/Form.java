/*
 * Builds and checks the settings for the FORM reliability method. The constructor registers the
 * default integer and real values with their variable numbers through setDefaultValues.
 * createSettingsPanel then builds a Swing panel of labels and inputs and loads the stored user
 * values into them. It attaches listeners that parse each text field back into intUservalues or
 * dblUservalues and set a matching validity flag. checkAllValid combines those flags with range
 * rules into settingsOK and reports to the parent dialog. setUserInputValues copies the two combo
 * box choices back as 1-based codes. createSettingsPanel must run first, because the widgets, the
 * flags and parent stay null until then.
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

/**
 * Class Form represents FORM as a way of solving the reliability problem
 *
 */
    
public class Form extends ProboxRelMethod{
	/** Logger */
	private static Logger logger = Logger.getLogger(
	        		    Form.class.getName());
	/** Type of RELMethod as text */
	private static String METHODTYPE = ProboxRelMethod.CHOICE_METH[FORM];
	/** Type of RELMethod as number from ProboxRelMethod */
	private static int METHODTYPENR = FORM;
	/** Number of Integer variables */
	private static int NINTVAL = 6;
	/** Number of Double variables */
	private static int NDBLVAL = 4;
	/** Number of Boolean (or Logical) variables */
	private static int NLOGVAL = 0;
	
	/**
	 * Indices into intUservalues, IDFLT, IVARNR and IDESCR, so the defaults are start method 1, 50
	 * iterations, 1 loop, perturbation method 2, seed 0 and 100 samples.
	 */
	public static int STARTI = 0;
	public static int MAXITERI = 1;
	public static int NLOOPSI=2;
	public static int METHODI=3; // derivative calculation
	public static int ISEEDI=4;  // seed for Random Number Generation
	public static int NSAMPI=5;
	
	/**
	 * Indices into dblUservalues, RDFLT, DVARNR and RDESCR, so the defaults are beta criterion
	 * 0.01, Z criterion 0.01, relaxation 0.25 and perturbation 0.3.
	 */
	public static int EPSBI=0;
	public static int EPSZI=1;
	public static int RELAXI=2;
	public static int PERTUBI=3; // for calculating derivatives

    /** Default Integer values */
	public static int[] IDFLT = {1, 50, 1, 2, 0, 100};
	/** Default Real (Double) values */
	public static double[] RDFLT = {0.01, 0.01, 0.25, 0.3};
    /** Default Logical values (none) */
	public static boolean[] LDFLT = null;
	/**
	 * Variable numbers for the integers
	 */
	public static int[] IVARNR={100,  101, 102, 103, 104, 105};
	/** Variable numbers for the Real (Double) values */
	public static int[] DVARNR={106,107, 108, 109};
	/** Variable numbers for the Logicals
	 *  These dont exist in FORM */
	public static int[] LVARNR= null;
	/**
	 * Description of the user Integer variables.<br>
	 * The Strings should not be to long because they will
	 * be used as labels on the GUI
	 */
	public static String[] IDESCR = { "Start method", "Max. nr. iterations",
									"Max. nr. loops", "Pertubation Method", 
									"Seed value", "Number of samples"};
	/**
	 * Description of the user Real (Double) variables.<br>
	 * The Strings should not be to long because they will
	 * be used as labels on the GUI
	 */

	public static String[] RDESCR = { "Conv. Crit beta", "Conv. Crit. Z-value", "Relaxation value",
										 "Perturbation value"};

	/**
	 * Description of the user Logical variables.<br>
	 * 
	 * This is not used  with form
	 */
	public static String[] LDESCR = null;
	
	/**
	 * Descriptions for the start vector.
	 * In FORM this is an Integer value
	 */
	public static String[] STRTMTH = {"(1)  u=0 as start vector ",
									"(2)  u=1 as start vector ", 
									"(3)  u=0, overruled by last result i.c.o multiple mechanisms ",
									"(4)  random samples, and smallest abs(Z) chosen as start vector ",
			 						"(5)  user defined start vector",
			 						"(6)  user defined start vector, and if possible scale int Z=0 (DS) ",
			 						"(7)  user defined start vector, pos. values increased to 6.1, smallest abs(Z) ",
			 						"(8)  n-dim. sphere scaled for pos. values of start vector to Z=0, n_max=10 ",
			 						"(9)  as (8), with values scaled according to userdefined start vector "};
	
	/**
	 * Descriptions for the perturbation method.
	 * In FORM this is an Integer value
	 */
	public static String[] PERMTH = {"(1)  2-sided derivatives ",
									"(2)  1-sided derivatives "};
	
	/** The comobox in which the user can select the start method*/
	private JComboBox startMethodForm;
	/**
	 * These text fields show the stored user values as text, and their document listeners parse
	 * edits back into the value arrays.
	 */
	private JTextField maxIterForm;
	private JTextField maxLoopsForm;
	private JTextField relaxValueForm;
	private JTextField sytenorCritForm;
	private JTextField betaCritForm;
	private JTextField pertubValueForm;
	private JComboBox pertubMethodForm;
	private JTextField iseedForm;
	private JTextField nSampleForm;
	
	/**
	 * Holds one flag per text field, in the order max iterations, max loops, relaxation, Z
	 * criterion, beta criterion, perturbation value, seed and samples. The combo boxes have no
	 * flag because they cannot hold unparsable input.
	 */
	private boolean[] valueValid;
	
	private ProboxButton buttonDflt;
	
	/**
	 * Set in createSettingsPanel; checkAllValid calls back into it, so it must not run before the
	 * panel exists.
	 */
	RelMethodSettingsDialog parent;
	
	/**
	 * Takes the type number, the display name and the abbreviation from the parent class tables,
	 * then hands all default and variable-number arrays to setDefaultValues. The logical arrays
	 * are null with a count of 0.
	 */
	public Form(){
		super();
		
		methodTypeNr = METHODTYPENR;
		methodType = ProboxRelMethod.CHOICE_METH[methodTypeNr];
		methodAbbr = ProboxRelMethod.ABBR_METH[methodTypeNr]; 
		
		setDefaultValues(
				IVARNR, IDFLT, NINTVAL,
				DVARNR, RDFLT, NDBLVAL,
				LVARNR, LDFLT, NLOGVAL
				);
		
	}

	/**
	 * Pushes the stored user values into the widgets. The start method is stored 1-based, so a
	 * value of 1 selects index 0, the "(1) u=0" entry; the stored value must lie between 1 and the
	 * 9 entries of STRTMTH.
	 */
	private void setToUserValues(){
		startMethodForm.setSelectedIndex(intUservalues[STARTI]-1);		
		// When this runs from the default button the document listeners are already attached, so
		// each setText reparses the text and resets its flag. On the first call from
		// createSettingsPanel no listener exists yet.
		maxIterForm.setText(String.valueOf(intUservalues[MAXITERI]));
		maxLoopsForm.setText(String.valueOf(intUservalues[NLOOPSI]));
		relaxValueForm.setText(String.valueOf(dblUservalues[RELAXI]));
		sytenorCritForm.setText(String.valueOf(dblUservalues[EPSZI]));
		betaCritForm.setText(String.valueOf(dblUservalues[EPSBI]));
		pertubValueForm.setText(String.valueOf(dblUservalues[PERTUBI]));
		
		// Code 2 selects the second entry, 1-sided derivatives; any other code, including an
		// out-of-range one, shows 2-sided.
		if (intUservalues[METHODI]==2){
			pertubMethodForm.setSelectedIndex(1);
		}else{
			pertubMethodForm.setSelectedIndex(0);
		}

		iseedForm.setText(String.valueOf(intUservalues[ISEEDI]));
		nSampleForm.setText(String.valueOf(intUservalues[NSAMPI]));

	}
	
    public ProboxGridBagJPanel createSettingsPanel(RelMethodSettingsDialog prnt){
    	
		ProboxGridBagJPanel paramPanel = new ProboxGridBagJPanel();
		parent=prnt;

		
		// Allocates eight flags to match the eight text fields; the listeners below write indices
		// 0 to 7.
		valueValid = new boolean[8];
		startMethodForm = new JComboBox<String>(STRTMTH);
		maxIterForm = new JTextField(10);
		maxLoopsForm = new JTextField(10);
		relaxValueForm = new JTextField(10);
		sytenorCritForm = new JTextField(10);
		betaCritForm = new JTextField(10);
		pertubValueForm = new JTextField(10);

		iseedForm = new JTextField(10);
		nSampleForm = new JTextField(10);

		pertubMethodForm = new JComboBox<String>(PERMTH);
		
		buttonDflt = new ProboxButton("Default Values");
		buttonDflt.setPreferredSize(new Dimension(80,30));
		buttonDflt.setEnabled(true);
		// Resets the user arrays to the defaults, redisplays them and recomputes validity, so the
		// parent dialog sees the new state at once.
		buttonDflt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setUserToDfltValues(IDFLT, RDFLT, LDFLT);
				setToUserValues();
				checkAllValid();
			}});
		
		//Set user values
		setToUserValues();
		
		// at the start all values are true (defaults)
		for (int i=0;i<valueValid.length;i++)valueValid[i]=true;
		// The result is set directly here without calling checkAllValid, so the parent dialog is
		// not notified during construction.
		settingsOK=true;
		
		
		// ------------ add the items --------------
		
		paramPanel.addComponent(new JLabel(IDESCR[STARTI]), 0, 0,1, 1,
				                GridBagConstraints.EAST,1.0,0.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10));
		
		// Each label and its input share the same first position argument, 0 to 9, with 0 and 1 as
		// the second argument for labels and inputs. The row order differs from the index order;
		// for example, the relaxation value sits on row 3 although RELAXI is 2.
		paramPanel.addComponent(new JLabel(IDESCR[MAXITERI]), 1, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(IDESCR[NLOOPSI]), 2, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(RDESCR[RELAXI]), 3, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(RDESCR[EPSZI]), 4, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(RDESCR[EPSBI]), 5, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(RDESCR[PERTUBI]), 6, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(IDESCR[METHODI]), 7, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(IDESCR[ISEEDI]), 8, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(new JLabel(IDESCR[NSAMPI]), 9, 0,1, 1,
				                GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);

				
		paramPanel.addComponent(startMethodForm, 0, 1,1, 1,
						  		GridBagConstraints.WEST,1.0,0.0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		paramPanel.addComponent(maxIterForm, 1, 1,1, 1,
				 				GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(maxLoopsForm, 2, 1,1, 1,
				 				GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(relaxValueForm, 3, 1,1, 1,
				                GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(sytenorCritForm, 4, 1,1, 1,
								GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(betaCritForm, 5, 1,1, 1,
								GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(pertubValueForm, 6, 1,1, 1,
								GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(pertubMethodForm, 7, 1,1, 1,
								GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(iseedForm, 8, 1,1, 1,
								GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);
		paramPanel.addComponent(nSampleForm, 9, 1,1, 1,
								GridBagConstraints.WEST,1,0, GridBagConstraints.NONE);

		// The default button is placed at 15 and 3 in the same argument positions, apart from the
		// parameter rows.
		paramPanel.addComponent(buttonDflt,  15, 3,2, 1,
				GridBagConstraints.EAST,1,0, GridBagConstraints.NONE);
		// The seed and sample fields are editable only for index 3, the "(4) random samples" start
		// method. This sets their initial state because the item listener fires only on later
		// changes.
		if (startMethodForm.getSelectedIndex()==3){
			iseedForm.setEnabled(true);
			nSampleForm.setEnabled(true);
		}else{
			iseedForm.setEnabled(false);
			nSampleForm.setEnabled(false);	
		}
	
		//  ----------------- set Listeners -----------------------
		startMethodForm.addItemListener(new ItemListener() {
			// Swing fires this for both the deselected and the selected item, so one change runs
			// the check twice. The order of the check and the enabling does not matter, since
			// checkAllValid reads the selected index itself.
			public void itemStateChanged(ItemEvent event) {
				checkAllValid();
				if (startMethodForm.getSelectedIndex()==3){
					iseedForm.setEnabled(true);
					nSampleForm.setEnabled(true);
				}else{
					iseedForm.setEnabled(false);
					nSampleForm.setEnabled(false);	
				}
			}});
		
		maxIterForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
							@Override
							public void textValueChanged(Document doc) {
								try {
									// On a NumberFormatException the stored value keeps its last
									// parsed number and only the flag goes false. For example,
									// typing "5a" after "5" leaves MAXITERI at 5 with flag 0
									// false. Range rules are applied in checkAllValid, not here.
									intUservalues[MAXITERI]=getIntValue(maxIterForm.getText());
									valueValid[0]=true;
									
								}catch (NumberFormatException e){
									valueValid[0]=false;
								}
								checkAllValid();
							}
		});
		

		maxLoopsForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			@Override
			public void textValueChanged(Document doc) {
				try {
					intUservalues[NLOOPSI]=getIntValue(maxLoopsForm.getText());
					valueValid[1]=true;
					
				}catch (NumberFormatException e){
					valueValid[1]=false;
				}
				checkAllValid();
			}
		});


		relaxValueForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			@Override
			public void textValueChanged(Document doc) {
				try {
					// Same pattern for a real value: a parse failure clears flag 2 and keeps the
					// previous number, and whether the value lies in (0, 1] is decided later in
					// checkAllValid.
					dblUservalues[RELAXI]=getDoubleValue(relaxValueForm.getText());
					valueValid[2]=true;

				}catch (NumberFormatException e){
					valueValid[2]=false;
				}
				checkAllValid();
			}
		});
		
		sytenorCritForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			@Override
			public void textValueChanged(Document doc) {
				try {
					dblUservalues[EPSZI]=getDoubleValue(sytenorCritForm.getText());
					valueValid[3]=true;

				}catch (NumberFormatException e){
					valueValid[3]=false;
				}
				checkAllValid();
			}
		});
		
		betaCritForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			@Override
			public void textValueChanged(Document doc) {
				try {
					dblUservalues[EPSBI]=getDoubleValue(betaCritForm.getText());
					valueValid[4]=true;

				}catch (NumberFormatException e){
					valueValid[4]=false;
				}
				checkAllValid();
			}
		});
		
		pertubValueForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			@Override
			public void textValueChanged(Document doc) {
				try {
					dblUservalues[PERTUBI]=getDoubleValue(pertubValueForm.getText());
					valueValid[5]=true;

				}catch (NumberFormatException e){
					valueValid[5]=false;
				}
				checkAllValid();
			}
		});
		
		iseedForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			@Override
			public void textValueChanged(Document doc) {
				try {
					// Flags 6 and 7 count in checkAllValid even while these fields are disabled,
					// so unparsable text left in them blocks OK for every start method.
					intUservalues[ISEEDI]=getIntValue(iseedForm.getText());
					valueValid[6]=true;

				}catch (NumberFormatException e){
					valueValid[6]=false;
				}
				checkAllValid();
			}
		});
		
		nSampleForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
			@Override
			public void textValueChanged(Document doc) {
				try {
					intUservalues[NSAMPI]=getIntValue(nSampleForm.getText());
					valueValid[7]=true;

				}catch (NumberFormatException e){
					valueValid[7]=false;
				}
				checkAllValid();
			}
		});
		
    	return paramPanel;
    }
    
	/** 
	 * check if all values in the Form Method are set properly.<br>
	 * if so then allow the user to press the 'OK' button
	 * 
	 */
	private void checkAllValid(){

		// Starts from false and sets true only if every flag holds and every range passes. Max
		// iterations and loops must be above 0, and relaxation must lie in (0, 1], so 0.25 and 1.0
		// pass but 0 fails. Both convergence criteria must be above 0, and the perturbation value
		// must lie in [-1, 1], so -0.3 passes.
		settingsOK=false;
		if (valueValid[0] && valueValid[1] &&
				valueValid[2] && valueValid[3] &&
				valueValid[4] && valueValid[5] && 
				valueValid[6] && valueValid[7]){
			if (intUservalues[MAXITERI]>0 &&
					intUservalues[NLOOPSI]>0){
				if (0.0 < dblUservalues[RELAXI] && dblUservalues[RELAXI] <= 1.0){
					if (dblUservalues[EPSZI]>0.0 &&dblUservalues[EPSBI]>0.0){
						if (-1.0 <= dblUservalues[PERTUBI] && dblUservalues[PERTUBI]<=1.0){
							// The non-negative checks on seed and sample count apply only to the
							// random-sample start method; other start methods skip them.
							if(startMethodForm.getSelectedIndex()==3){
								if (intUservalues[ISEEDI]>=0 && intUservalues[NSAMPI]>=0){
									settingsOK=true;
								}
							}else{
								settingsOK=true;
							}
						}
					}
				}
			}
		}

		// Called whether the result is true or false, so the dialog can enable or disable its OK
		// button to match.
		parent.checkAllValid();
	}

	/**
	 * The combo boxes have no listeners that write to the arrays, so their choices reach
	 * intUservalues only here. Adding 1 gives the 1-based codes; for example, the second
	 * perturbation entry stores 2. This must be called before those two values are read.
	 */
	public void setUserInputValues(){
		
		intUservalues[STARTI] = startMethodForm.getSelectedIndex()+1;
		intUservalues[METHODI] = pertubMethodForm.getSelectedIndex()+1;
		
	}	
	
}
