/*
 * Builds and validates the settings panel for one reliability method with six integer and eight
 * real parameters. Each parameter has a default, a variable number and a description, held in
 * parallel static arrays. The constructor hands the defaults to the inherited setup.
 * createSettingsPanel copies intUservalues and dblUservalues into text fields, lays them out, and
 * gives each field a listener that parses its text back into those arrays and records whether
 * parsing worked. checkAllValid combines those parse flags with range rules into settingsOK and
 * then asks the owning dialog to recheck. The combo box chooses which pair of step parameters is
 * shown and checked, and setUserInputValues stores that choice as a one-based integer parameter.
 */
package prob2b.methods.relmethods;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
 * Settings are edited in place in the inherited arrays. A field that fails to parse keeps its last
 * good value while its valueValid flag turns false.
 */
public class DirSamp
   extends ProboxRelMethod
   implements ActionListener {

  private static Logger logger = Logger.getLogger(DirSamp.class.getName());

  private static String METHODTYPE = CHOICE_METH[DS];
  private static int METHODTYPENR = DS;

  /**
   * Counts of integer, real and logical parameters. Six and eight match the lengths of the I- and
   * R-prefixed arrays, and zero matches the null logical arrays.
   */
  private static int NINTVAL = 6;
  private static int NDBLVAL = 8;
  private static int NLOGVAL = 0;

  /**
   * Positions in intUservalues, IDFLT, IVARNR and IDESCR. These are not the valueValid indices,
   * which follow the order of the text fields instead.
   */
  public static int ISEEDI = 0;
  public static int NMINI = 1;
  public static int NMAXI = 2;
  public static int LMETHODI = 3;
  public static int NITER1I = 4;
  public static int MAXITERCALCI = 5;

  /**
   * Positions in dblUservalues, RDFLT, DVARNR and RDESCR, in the same order as those arrays.
   */
  public static int VARFAILI = 0;
  public static int VARNONFAILI = 1;
  public static int STEP1I = 2;
  public static int INISTEP2I = 3;
  public static int MAXSTEP2I = 4;
  public static int EPSSTEPI = 5;
  public static int MAXULENI = 6;
  public static int LABDAADDI = 7;

  /**
   * Defaults in index order. For example, IDFLT[LMETHODI] is 2, a one-based method number that
   * setToUserValues turns into combo index 1, the second entry of IMETHL.
   */
  public static int[] IDFLT = { 0, 100, 10000, 2, 20, 20};
  public static double[] RDFLT = {0.10, 0.10, 1., 3., 3., 0.001, 20.,
      3.};

  public static boolean[] LDFLT = null;
  /**
   * Variable numbers passed with the defaults to setDefaultValues, one per parameter and in the
   * same order as the defaults and descriptions.
   */
  public static int[] IVARNR = {
      300, 301, 302, 305, 306, 308
  };
  public static int[] DVARNR = {
      303, 304, 307, 310, 311, 312, 313, 314
  };
  public static int[] LVARNR = null;
  public static String[] IDESCR = {"Seed value",
      "Minimum number of samples",
      "Maximum number of samples",
      "Iteration method for labda",
      "number of iterations for iteration method 1",
      "Max number of calculations for labda iteration method",
  };
  public static String[] RDESCR = {"Required variation coefficient failure",
      "Required variation coefficient non-failure",
      "Step size iteration method 1",
      "intital step size iteration method 2",
      "Maximum step size iteration method 2",
      "Epsilon on step size iteration method 1 and 2",
      "Maximum length of u-vector",
      "Value for labda_add"
  };

  public static String[] LDESCR = null;
  /**
   * Combo box entries. Entry i stands for method number i+1 as stored in intUservalues[LMETHODI].
   */
  public static String[] IMETHL = {
      "Robust (but slower)",
      "derivatives of last two points"};

  //entry fields
  private JTextField iseedDS;
  private JTextField minSampleDS;
  private JTextField maxSampleDS;
  private JTextField varFailDS;
  private JTextField varNonFailDS;
  private JComboBox labdaMethodDS;

  /**
   * Holds only the two label and field pairs of the chosen method. It is emptied and refilled
   * whenever the combo box fires.
   */
  private ProboxGridBagJPanel subPanel;

  private JTextField iterstep1DS;
  private JTextField initstep2DS;
  private JTextField dstep1DS;
  private JTextField maxstep2DS;
  private JTextField maxitercalcDS;
  private JTextField epsstepDS;
  private JTextField maxulenDS;
  private JTextField labdaAddDS;

  /**
   * One parse flag per text field, 13 in all, indexed in the order the listeners are attached,
   * from seed at 0 to labda add at 12. The combo box has no flag.
   */
  private boolean[] valueValid;

  private JLabel iterstep1DSLbl;
  private JLabel initstep2DSLbl;
  private JLabel dstep1DSLbl;
  private JLabel maxstep2DSLbl;
  private ProboxGridBagJPanel paramPanel;
  private ProboxButton buttonDflt;

  /**
   * Owning dialog. checkAllValid always calls back into it, so it must be set before any field
   * listener can fire.
   */
  RelMethodSettingsDialog parent;

  public DirSamp() {

    methodTypeNr = METHODTYPENR;
    methodType = CHOICE_METH[methodTypeNr];
    methodAbbr = ABBR_METH[methodTypeNr];

    // Passes each type's variable numbers, defaults and count as one triple. There are no logical
    // parameters here, so those arrays are null with a count of zero.
    setDefaultValues(IVARNR, IDFLT, NINTVAL,
                     DVARNR, RDFLT, NDBLVAL,
                     LVARNR, LDFLT, NLOGVAL);

  }

  /**
   * Copies the current user values into every widget. It also creates the four step labels, so it
   * must run before fillSubPanel adds them, and each call makes new label objects.
   */
  private void setToUserValues() {

    iseedDS.setText(String.valueOf(intUservalues[ISEEDI]));
    minSampleDS.setText(String.valueOf(intUservalues[NMINI]));
    maxSampleDS.setText(String.valueOf(intUservalues[NMAXI]));

    varFailDS.setText(String.valueOf(dblUservalues[VARFAILI]));
    varNonFailDS.setText(String.valueOf(dblUservalues[VARNONFAILI]));

    // The stored method number is one-based and the combo index is zero-based, so a stored 2
    // selects index 1.
    labdaMethodDS.setSelectedIndex(intUservalues[LMETHODI] - 1);
    iterstep1DS.setText(String.valueOf(intUservalues[NITER1I]));
    initstep2DS.setText(String.valueOf(dblUservalues[INISTEP2I]));
    dstep1DS.setText(String.valueOf(dblUservalues[STEP1I]));
    maxstep2DS.setText(String.valueOf(dblUservalues[MAXSTEP2I]));

    iterstep1DSLbl = new JLabel(IDESCR[NITER1I]);
    initstep2DSLbl = new JLabel(RDESCR[INISTEP2I]);
    dstep1DSLbl = new JLabel(RDESCR[STEP1I]);
    maxstep2DSLbl = new JLabel(RDESCR[MAXSTEP2I]);

    maxitercalcDS.setText(String.valueOf(intUservalues[MAXITERCALCI]));

    epsstepDS.setText(String.valueOf(dblUservalues[EPSSTEPI]));
    maxulenDS.setText(String.valueOf(dblUservalues[MAXULENI]));
    labdaAddDS.setText(String.valueOf(dblUservalues[LABDAADDI]));
  }

  /**
   * Builds the widgets, loads the user values and marks every field valid, and only then attaches
   * the document listeners. The initial setText calls therefore run no parse handler and do not
   * reach parent.checkAllValid.
   */
  public ProboxGridBagJPanel createSettingsPanel(RelMethodSettingsDialog prnt) {

    this.paramPanel = new ProboxGridBagJPanel();
    parent = prnt;

    // Thirteen flags, one for each JTextField created below.
    this.valueValid = new boolean[13];

    iseedDS = new JTextField(10);
    minSampleDS = new JTextField(10);
    maxSampleDS = new JTextField(10);
    varFailDS = new JTextField(10);
    varNonFailDS = new JTextField(10);
    labdaMethodDS = new JComboBox(IMETHL);
    iterstep1DS = new JTextField(10);
    initstep2DS = new JTextField(10);
    dstep1DS = new JTextField(10);
    maxstep2DS = new JTextField(10);
    maxitercalcDS = new JTextField(10);
    epsstepDS = new JTextField(10);
    maxulenDS = new JTextField(10);
    labdaAddDS = new JTextField(10);

    buttonDflt = new ProboxButton("Default Values");
    buttonDflt.setPreferredSize(new Dimension(80, 30));
    buttonDflt.setEnabled(true);

    // Resets the user arrays to the defaults. Each setText now runs that field's listener, which
    // reparses and rechecks as it goes, and checkAllValid runs once more at the end.
    buttonDflt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setUserToDfltValues(IDFLT, RDFLT, LDFLT);
        setToUserValues();
        checkAllValid();
        paramPanel.repaint();
      }
    });

    // Must precede fillSubPanel, because the step labels it places are created here.
    setToUserValues();

    // The values came from the stored settings, so every flag starts true. settingsOK is set
    // directly without running the range checks.
    for (int i = 0; i < valueValid.length; i++) {
      valueValid[i] = true;
    }

    settingsOK = true;

    subPanel = new ProboxGridBagJPanel();
    fillSubPanel();

    // The combo listener is added after the first fill, so the initial selection does not call
    // actionPerformed.
    this.labdaMethodDS.addActionListener(this);

    // Labels go in column 0 anchored east, and fields go in column 1 anchored west on the same
    // row. Rows 6 and 7 belong to the sub-panel, which spans two columns and two rows, and row 8
    // stays empty.
    paramPanel.addComponent(new JLabel(IDESCR[ISEEDI]), 0, 0, 1, 1,
                            GridBagConstraints.EAST, 1.0, 0.0,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 10));

    paramPanel.addComponent(new JLabel(IDESCR[NMINI]), 1, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(new JLabel(IDESCR[NMAXI]), 2, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(new JLabel(RDESCR[VARFAILI]), 3, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(new JLabel(RDESCR[VARNONFAILI]), 4, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(new JLabel(IDESCR[LMETHODI]), 5, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(new JLabel(RDESCR[EPSSTEPI]), 9, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(new JLabel(RDESCR[MAXULENI]), 10, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(new JLabel(RDESCR[LABDAADDI]), 11, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(new JLabel(IDESCR[MAXITERCALCI]), 12, 0, 1, 1,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(iseedDS, 0, 1, 1, 1,
                            GridBagConstraints.WEST, 1.0, 0.0,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 0));

    paramPanel.addComponent(minSampleDS, 1, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(maxSampleDS, 2, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(varFailDS, 3, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(varNonFailDS, 4, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(labdaMethodDS, 5, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0,
                            GridBagConstraints.NONE);

    // The sub-panel sits between the method choice and the shared step settings, so a method
    // switch changes only this block.
    paramPanel.addComponent(subPanel, 6, 0, 2, 2,
                            GridBagConstraints.EAST, 1, 0,
                            GridBagConstraints.NONE);

    paramPanel.addComponent(epsstepDS, 9, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(maxulenDS, 10, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(labdaAddDS, 11, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);
    paramPanel.addComponent(maxitercalcDS, 12, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE);

    // The reset button sits below all parameter rows, in column 3 and spanning two columns.
    paramPanel.addComponent(buttonDflt, 15, 3, 2, 1,
                            GridBagConstraints.EAST, 1, 0, GridBagConstraints.NONE);

    // Each listener below follows one pattern: parse the text into its slot in the user arrays,
    // set its flag, then recheck. On NumberFormatException the slot keeps its previous value and
    // only the flag turns false. For example, typing letters into the seed field leaves
    // intUservalues[ISEEDI] unchanged and valueValid[0] false.
    iseedDS.getDocument().addDocumentListener(new MethodDocumentAdapter() {

      public void textValueChanged(Document doc) {
        try {
          intUservalues[ISEEDI] = getIntValue(iseedDS.getText());
          valueValid[0] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[0] = false;
          checkAllValid();
        }
      }
    });

    minSampleDS.getDocument().addDocumentListener(new MethodDocumentAdapter() {

      public void textValueChanged(Document doc) {
        try {
          intUservalues[NMINI] = getIntValue(minSampleDS.getText());
          valueValid[1] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[1] = false;
          checkAllValid();
        }
      }
    });

    maxSampleDS.getDocument().addDocumentListener(new MethodDocumentAdapter() {

      public void textValueChanged(Document doc) {
        try {
          intUservalues[NMAXI] = getIntValue(maxSampleDS.getText());
          valueValid[2] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[2] = false;
          checkAllValid();
        }
      }
    });

    varFailDS.getDocument().addDocumentListener(new MethodDocumentAdapter() {

      public void textValueChanged(Document doc) {
        try {
          dblUservalues[VARFAILI] = getDoubleValue(varFailDS.getText());
          valueValid[3] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[3] = false;
          checkAllValid();
        }
      }
    });

    varNonFailDS.getDocument().addDocumentListener(new MethodDocumentAdapter() {

      public void textValueChanged(Document doc) {
        try {
          dblUservalues[VARNONFAILI] = getDoubleValue(varNonFailDS.getText());
          valueValid[4] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[4] = false;
          checkAllValid();
        }
      }
    });

    // Fields of both step methods keep listeners whether or not they are shown, so their flags
    // stay current across method switches.
    iterstep1DS.getDocument().addDocumentListener(new MethodDocumentAdapter() {
      public void textValueChanged(Document doc) {
        try {
          intUservalues[NITER1I] = getIntValue(iterstep1DS.getText());
          valueValid[5] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[5] = false;
          checkAllValid();
        }
      }
    });

    initstep2DS.getDocument().addDocumentListener(new MethodDocumentAdapter() {
      public void textValueChanged(Document doc) {
        try {
          dblUservalues[INISTEP2I] = getDoubleValue(initstep2DS.getText());
          valueValid[6] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[6] = false;
          checkAllValid();
        }
      }
    });

    dstep1DS.getDocument().addDocumentListener(new MethodDocumentAdapter() {
      public void textValueChanged(Document doc) {
        try {
          dblUservalues[STEP1I] = getDoubleValue(dstep1DS.getText());
          valueValid[7] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[7] = false;
          checkAllValid();
        }
      }
    });

    maxstep2DS.getDocument().addDocumentListener(new MethodDocumentAdapter() {
      public void textValueChanged(Document doc) {
        try {
          dblUservalues[MAXSTEP2I] = getDoubleValue(maxstep2DS.getText());
          valueValid[8] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[8] = false;
          checkAllValid();
        }
      }
    });

    // This uses flag 9, although the value sits at integer index MAXITERCALCI, which is 5.
    maxitercalcDS.getDocument().addDocumentListener(new
        MethodDocumentAdapter() {
      public void textValueChanged(Document doc) {
        try {
          intUservalues[MAXITERCALCI] = getIntValue(maxitercalcDS.
              getText());
          valueValid[9] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[9] = false;
          checkAllValid();
        }
      }
    });

    epsstepDS.getDocument().addDocumentListener(new MethodDocumentAdapter() {

      public void textValueChanged(Document doc) {
        try {
          dblUservalues[EPSSTEPI] = getDoubleValue(epsstepDS.getText());
          valueValid[10] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[10] = false;
          checkAllValid();
        }
      }
    });

    maxulenDS.getDocument().addDocumentListener(new MethodDocumentAdapter() {

      public void textValueChanged(Document doc) {
        try {
          dblUservalues[MAXULENI] = getDoubleValue(maxulenDS.getText());
          valueValid[11] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[11] = false;
          checkAllValid();
        }
      }
    });

    labdaAddDS.getDocument().addDocumentListener(new MethodDocumentAdapter() {

      public void textValueChanged(Document doc) {
        try {
          dblUservalues[LABDAADDI] = getDoubleValue(labdaAddDS.getText());
          valueValid[12] = true;
          checkAllValid();
        }
        catch (java.lang.NumberFormatException e) {
          valueValid[12] = false;
          checkAllValid();
        }
      }
    });

    return paramPanel;
  }

  /**
   * Recomputes settingsOK from scratch. It stays false unless all 13 parse flags hold and the
   * values pass the range rules, and the dialog is notified whatever the outcome.
   */
  private void checkAllValid() {

    settingsOK = false;
    if (valueValid[0] && valueValid[1] && valueValid[2] &&
        valueValid[3] && valueValid[4] && valueValid[5] &&
        valueValid[6] && valueValid[7] && valueValid[8] &&
        valueValid[9] && valueValid[10] && valueValid[11] &&
        valueValid[12]) {

      // Common rules: the seed and sample counts are non-negative, the maximum is at least the
      // minimum number of samples, and the rest are strictly positive. The defaults pass: 100 ≤
      // 10000, 0.10 > 0 and 20 > 0.
      if (intUservalues[ISEEDI] >= 0 &&
          intUservalues[NMINI] >= 0 &&
          intUservalues[NMAXI] >= 0 &&
          dblUservalues[VARFAILI] > 0 &&
          dblUservalues[VARNONFAILI] > 0 &&
          intUservalues[NMAXI] >= intUservalues[NMINI] &&
          intUservalues[MAXITERCALCI] > 0
          && dblUservalues[EPSSTEPI] > 0. &&
          dblUservalues[MAXULENI] > 0. &&
          dblUservalues[LABDAADDI] > 0.) {

        // Method-specific rules follow the combo's current index, not intUservalues[LMETHODI],
        // which only setUserInputValues updates. Index 0 needs a positive iteration count and step
        // size. Otherwise only the initial step is range-checked, and the maximum step only has to
        // parse.
        if (labdaMethodDS.getSelectedIndex() == 0) {
          if (intUservalues[NITER1I] > 0 &&
              dblUservalues[STEP1I] > 0.) {
            settingsOK = true;
          }
        }
        else {
          if (dblUservalues[INISTEP2I] > 0.) {
            settingsOK = true;
          }
        }
      }
    }
    // Reached on every path, so the dialog sees settingsOK both turning on and turning off.
    parent.checkAllValid();
  }

  /**
   * Runs on combo box action events. It rebuilds the sub-panel for the newly chosen method and
   * reruns the checks, since the method-specific rules switch with it.
   */
  public void actionPerformed(ActionEvent e) {
    subPanel.removeAll();
    fillSubPanel();
    subPanel.repaint();
    paramPanel.repaint();
    checkAllValid();
  }

  /**
   * Adds the labels created by the latest setToUserValues together with their fields.
   * actionPerformed empties subPanel before calling this, and createSettingsPanel calls it on a
   * fresh panel.
   */
  public void fillSubPanel() {
    if (labdaMethodDS.getSelectedIndex() == 0) {
      subPanel.addComponent(iterstep1DSLbl, 0, 0, 1, 1,
                            GridBagConstraints.
                            EAST, 1.0, 0.0,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 10));

      subPanel.addComponent(dstep1DSLbl, 1, 0, 1, 1,
                            GridBagConstraints.EAST,
                            1, 0,
                            GridBagConstraints.NONE);

      subPanel.addComponent(iterstep1DS, 0, 1, 1, 1,
                            GridBagConstraints.WEST, 1.0,
                            0.0,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 0));

      subPanel.addComponent(dstep1DS, 1, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0,
                            GridBagConstraints.NONE);

    }
    else {
      // Any index other than 0 shows the initial and maximum step pair instead of the iteration
      // count and step pair.
      subPanel.addComponent(initstep2DSLbl, 0, 0, 1, 1,
                            GridBagConstraints.
                            EAST, 1.0, 0.0,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 10));

      subPanel.addComponent(maxstep2DSLbl, 1, 0, 1, 1,
                            GridBagConstraints.EAST,
                            1, 0,
                            GridBagConstraints.NONE);

      subPanel.addComponent(initstep2DS, 0, 1, 1, 1,
                            GridBagConstraints.WEST, 1.0,
                            0.0,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 0));

      subPanel.addComponent(maxstep2DS, 1, 1, 1, 1,
                            GridBagConstraints.WEST, 1, 0,
                            GridBagConstraints.NONE);
    }
  }

  /**
   * Stores the combo choice back as a one-based method number, so index 0 becomes 1. The text
   * fields need no copy here because their listeners write the arrays as the user types.
   */
  public void setUserInputValues() {
    intUservalues[LMETHODI] = labdaMethodDS.getSelectedIndex() + 1;
  }
}
