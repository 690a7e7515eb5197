/*
 * Random grid sampling method: defines three integer settings (seed, number of samples, number of
 * grid lines) and two sampling fractiles, with their defaults, identifying numbers and labels, and
 * builds a Swing panel to edit them. createSettingsPanel must run before anything else touches the
 * GUI parts. It creates the text fields and the validity flags, and it stores the parent dialog
 * that checkAllValid notifies. Each reported text change parses its field into the inherited value
 * arrays and records whether parsing worked. checkAllValid then recomputes settingsOK from all
 * flags and value ranges and asks the parent dialog to re-check.
 */
package prob2b.methods.sensmethods;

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
import prob2b.gui.method.SensMethodSettingsDialog;
import prob2b.logging.Logger;
import prob2b.methods.MethodDocumentAdapter;

public class RGSamp extends ProboxSensMethod {
  private static Logger logger =
      Logger.getLogger(RGSamp.class.getName());
  private static String METHODTYPE = CHOICE_METH[RGS];
  private static int METHODTYPENR = RGS;
  /**
   * These counts must match the lengths of the default and number arrays below, because
   * setDefaultValues copies exactly this many entries.
   */
  private static int NINTVAL = 3;
  private static int NDBLVAL = 2;
  private static int NLOGVAL = 0;
  /**
   * Positions in the inherited int arrays; FLOWI and FUPPI are positions in the double arrays. The
   * same positions choose the description label for each field.
   */
  public static int ISEEDI = 0;
  public static int NSAMPI = 1;
  public static int NGRIDI = 2;
  public static int FLOWI = 0;
  public static int FUPPI = 1;
  public static int[] IDFLT = {0, 100, 10};
  public static double[] RDFLT = {0.025, 0.975};
  public static boolean[] LDFLT = null;
  /**
   * Identifying numbers for the setXxxUserVal lookups: 900 to 902 pair in order with the three int
   * defaults, and 903 and 904 with the two fractiles.
   */
  public static int[] IVARNR = {900, 901, 902};
  public static int[] DVARNR = {903, 904};
  public static int[] LVARNR = null;
  public static String[] IDESCR ={"Seed value",
                                  "Number of samples",
                                  "Number of grid lines"};
  public static String[] RDESCR = {"Lower fractile for sampling",
                                   "Upper fractile for sampling"};
  public static String[] LDESCR = null;
  private JTextField iSeedForm;
  private JTextField nSampleForm;
  private JTextField nGridForm;
  private JTextField fracLowForm;
  private JTextField fracUppForm;
  /**
   * One flag per text field, in the order seed, samples, grid lines, lower fractile, upper
   * fractile; the listeners below use positions 0 to 4 in this order.
   */
  private boolean[] valueValid;
  private ProboxButton buttonDflt;
  SensMethodSettingsDialog parent;
 

  public RGSamp() {
    methodTypeNr = METHODTYPENR;
    methodType= CHOICE_METH[methodTypeNr];
    methodAbbr =ABBR_METH[methodTypeNr];
    setDefaultValues(IVARNR, IDFLT, NINTVAL, DVARNR, RDFLT, NDBLVAL, LVARNR, LDFLT, NLOGVAL);
  }

  /**
   * Needs the fields created by createSettingsPanel; called before that, it fails with a
   * NullPointerException.
   */
  private void setToUserValues() {
    iSeedForm.setText(String.valueOf(intUservalues[ISEEDI]));
    nSampleForm.setText(String.valueOf(intUservalues[NSAMPI]));
    nGridForm.setText(String.valueOf(intUservalues[NGRIDI]));
    fracLowForm.setText(String.valueOf(dblUservalues[FLOWI]));
    fracUppForm.setText(String.valueOf(dblUservalues[FUPPI]));
  }

  public ProboxGridBagJPanel createSettingsPanel(SensMethodSettingsDialog prnt) {
    ProboxGridBagJPanel paramPanel=new ProboxGridBagJPanel();
    parent=prnt;
   
    valueValid = new boolean[5];
    iSeedForm = new JTextField(10);
    nSampleForm = new JTextField(10);
    nGridForm = new JTextField(10);
    fracLowForm = new JTextField(10);
    fracUppForm = new JTextField(10);
    buttonDflt = new ProboxButton("Default Values");
    buttonDflt.setPreferredSize(new Dimension(80, 30));
    buttonDflt.setEnabled(true);
    // Restores the defaults into the value arrays, shows them in the fields, then re-validates.
    // Re-validating makes settingsOK and the parent dialog reflect the restored values.
    buttonDflt.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      setUserToDfltValues(IDFLT,RDFLT,LDFLT);
      setToUserValues();
      checkAllValid(); }
    });
    

    // Fields are filled before any listener is attached, so this first fill does not go through
    // the parse handlers. All flags and settingsOK are then set true directly, without the range
    // checks in checkAllValid.
    setToUserValues();
    for (int i = 0; i<valueValid.length; i++) {
      valueValid[i]=true; }
    settingsOK=true;
    
    paramPanel.addComponent(new JLabel(IDESCR[ISEEDI]), 0, 0, 1, 1, GridBagConstraints.EAST, 1.0, 0.0, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 10));
    paramPanel.addComponent(new JLabel(IDESCR[NSAMPI]), 1, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(new JLabel(IDESCR[NGRIDI]), 2, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(new JLabel(RDESCR[FLOWI]), 3, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(new JLabel(RDESCR[FUPPI]), 4, 0, 1, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);
    
    paramPanel.addComponent(iSeedForm, 0, 1, 1, 1, GridBagConstraints.WEST, 1.0, 0.0, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0));
    paramPanel.addComponent(nSampleForm, 1, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(nGridForm, 2, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(fracLowForm, 3, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(fracUppForm, 4, 1, 1, 1, GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
    
    paramPanel.addComponent(buttonDflt, 15, 3, 2, 1, GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);

    
    // On success the parsed value is stored and the flag is set. On failure the flag is cleared
    // and the last good value stays in the array. Both paths call checkAllValid, so the dialog
    // follows every change that is reported.
    iSeedForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
    public void textValueChanged(Document doc) {
      try {
        intUservalues[ISEEDI] = getIntValue(iSeedForm.getText());
        valueValid[0]=true;
        checkAllValid(); }
      catch (NumberFormatException e) {
        valueValid[0]=false;
        checkAllValid(); }
     }
    });
    
    nSampleForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
    public void textValueChanged(Document doc) {
      try {
        intUservalues[NSAMPI] = getIntValue(nSampleForm.getText());
        valueValid[1]=true;
        checkAllValid(); }
      catch (NumberFormatException e) {
        valueValid[1]=false;
        checkAllValid(); }
     }
    });
    
    nGridForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
        public void textValueChanged(Document doc) {
          try {
            intUservalues[NGRIDI] = getIntValue(nGridForm.getText());
            valueValid[2]=true;
            checkAllValid(); }
          catch (NumberFormatException e) {
            valueValid[2]=false;
            checkAllValid(); }
         }
        });
    // Parsing checks only that the text is a number; whether the value lies strictly between 0 and
    // 1 is decided in checkAllValid.
    fracLowForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
    public void textValueChanged(Document doc) {
      try {
        dblUservalues[FLOWI] = getDoubleValue(fracLowForm.getText());
        valueValid[3]=true;
        checkAllValid(); }
      catch (NumberFormatException e) {
        valueValid[3]=false;
        checkAllValid(); }
     }
    });
    fracUppForm.getDocument().addDocumentListener(new MethodDocumentAdapter() {
        public void textValueChanged(Document doc) {
          try {
            dblUservalues[FUPPI] = getDoubleValue(fracUppForm.getText());
            valueValid[4]=true;
            checkAllValid(); }
          catch (NumberFormatException e) {
            valueValid[4]=false;
            checkAllValid(); }
         }
        });
    return paramPanel;
}


  /**
   * Starts from false, so any failed condition leaves it false. The settings pass only if all five
   * fields parsed and both fractiles lie strictly between 0 and 1, with the lower below the upper.
   * There must also be more than one grid line, more than three samples and a seed of at least 0.
   * The defaults pass (0.025 < 0.975, 10 grid lines, 100 samples, seed 0); equal fractiles such as
   * 0.5 and 0.5 fail.
   */
  private void checkAllValid(){
    settingsOK=false;
    if ((valueValid[0] && valueValid[1]&& valueValid[2]&& valueValid[3]&& valueValid[4])
        && (((0.0<dblUservalues[FLOWI]) && (dblUservalues[FLOWI]<1.0))
         && ((0.0<dblUservalues[FUPPI]) && (dblUservalues[FUPPI]<1.0))
         && (dblUservalues[FLOWI]<dblUservalues[FUPPI]))
         &&(intUservalues[NGRIDI]>1)
         &&(intUservalues[NSAMPI]>3)
        &&(intUservalues[ISEEDI]>-1))
        {settingsOK=true;}
  // Uses the parent stored by createSettingsPanel, which must have run before this is called.
  parent.checkAllValid();
  }
}
