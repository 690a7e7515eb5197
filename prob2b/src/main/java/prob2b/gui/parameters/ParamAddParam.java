/*
 * Builds a modal dialog that adds one variable to a project's parametric study. The user picks a
 * model, or the single "Variable" group, then a parameter from that model that is not yet in the
 * project's parameter table. The user then types a lower bound, an upper bound and a step size.
 * initialize() must run before showDialog(), because it loads the parameter tables, builds the
 * combo boxes and wires the listeners that the later calls rely on. Edits to the three text fields
 * feed paramvalues and valueValid, and together these decide whether OK is enabled. Pressing OK
 * stores the selected parameter key with paramvalues in the project's parameter table.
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

public class ParamAddParam extends ProboxDialog implements IFileConstants{
  private static Logger logger = Logger.getLogger(ParamAddParam.class.getName());

  /**
   * Input-and-output parameters keyed by model name, PARAMETER_TOKEN and parameter name; filled in
   * initialize() from the project.
   */
  private Hashtable modelinout;
  /**
   * Input-only parameters, keyed the same way as modelinout.
   */
  private Hashtable modelin;

  /**
   * Display text for each entry of the parameter combo, index-aligned with it; rebuilt on every
   * call to getParamPromptValues.
   */
  private String[] descr;
  /**
   * Full table keys, index-aligned with the parameter combo, so a selected index maps straight to
   * the key that addparam stores.
   */
  private String[] keys;

  private JComboBox paramComboChoice;
  private JComboBox modelComboChoice;
  private JLabel description;
  private JPanel northPanel,paramPanel,valuesPanel;
  private JTextField lowerField;
  private JTextField upperField;
  private JTextField stepField;
  /**
   * Slot 0 holds the lower bound, slot 1 the upper bound and slot 2 the step size; valueValid
   * marks which slots parsed.
   */
  private double[] paramvalues;
  private boolean[] valueValid;
  private ProboxButton buttonOK;
  private ProboxButton buttonCancel;
  private boolean okPressed;
  private Project project;
  private Frame parent;

  /**
   * Sends insert, remove and attribute changes alike to one textValueChanged hook, so each field
   * needs only one method.
   */
  private abstract class DocumentAdapter implements DocumentListener{
    public void changedUpdate(DocumentEvent e){
      textValueChanged(e.getDocument());
    }
    public void insertUpdate(DocumentEvent e){
      textValueChanged(e.getDocument());
    }
    public void removeUpdate(DocumentEvent e){
      textValueChanged(e.getDocument());
    }
    abstract void textValueChanged(Document doc);
  }

  /**
   * Only records state and sizes the two value arrays; all components are built later by
   * initialize().
   */
  public ParamAddParam(Frame newParent, Project project){
    super(newParent, "Define new variable for parametric study", true);
    parent = newParent;
    this.project=project;
    paramvalues = new double[3];
    valueValid = new boolean[3];
  }

  /**
   * Returns null when no model has an unassigned parameter, and initialize() uses that null to
   * show a message instead of the selectors. Every model whose type is "Variable" is folded into
   * one "Variable" entry, added at most once. Other models appear under their own key, and the
   * list is sorted alphabetically.
   */
  private JComboBox createModelComboChoice(){
    JComboBox newChoice = null;
    Vector v = new Vector();
    Enumeration e = project.getModeltable().keys();
    while(e.hasMoreElements()){
      Object key = e.nextElement();
      Vector parameters = getModelParameters(String.valueOf(key));
      if(parameters.size() > 0){
        Model mo = project.getModeltable().get(key);
        String mtype = mo.getModelType();

        if(mtype.equals("Variable")){
          if(!v.contains("Variable"))
            v.add("Variable");
        }
        else
          v.add(key);
      }
    }
    if(v.size() > 0){
      Object[] vprompt = v.toArray();
      String[] prompt = new String[vprompt.length];
      for(int i = 0;i < vprompt.length;i++)
        prompt[i] = (String)vprompt[i];
      Arrays.sort(prompt);
      newChoice = new JComboBox(prompt);
      return newChoice;
    }
    return newChoice;
  }

  /**
   * Collects the names of parameters not yet in the project's parameter table, without duplicates.
   * For "Variable", only modelinout entries count, and only those whose model part equals the
   * parameter part, such as a key built from x, the token and x. Any other model key matches both
   * tables on the model part.
   */
  private Vector getModelParameters(String modelkey){
    Vector v = new Vector();
    SytenorParameter zp = null;

    //check for a variable
    if(modelkey.equals("Variable")){
      Enumeration e = modelinout.keys();
      while(e.hasMoreElements()){
        String key = (String)e.nextElement();
        StringTokenizer stmodel = new StringTokenizer(key, PARAMETER_TOKEN);
        String modelk = stmodel.nextToken();
        String paramk = stmodel.nextToken();

        zp = (SytenorParameter)modelinout.get(key);
        if(!project.getParamTable().containsKey(key)){
          if(modelk.equals(paramk) && !v.contains(paramk))
            v.add(paramk);
        }
      }

      return v;
    }
    // A parameter may live in either table, so both are scanned and v.contains stops a name from
    // being listed twice.
    Enumeration e = modelin.keys();
    while(e.hasMoreElements()){
      String key = (String)e.nextElement();
      StringTokenizer stmodel = new StringTokenizer(key, PARAMETER_TOKEN);
      String modelk = stmodel.nextToken();
      String paramk = stmodel.nextToken();

      zp = (SytenorParameter)modelin.get(key);
      if(!project.getParamTable().containsKey(key)){
        if(modelk.equals(modelkey) && !v.contains(paramk)){
          v.add(paramk);
        }
      }
    }
    Enumeration e1 = modelinout.keys();
    while(e1.hasMoreElements()){
      String key = (String)e1.nextElement();
      StringTokenizer stmodel = new StringTokenizer(key, PARAMETER_TOKEN);
      String modelk = stmodel.nextToken();
      String paramk = stmodel.nextToken();

      zp = (SytenorParameter)modelinout.get(key);
      if(!project.getParamTable().containsKey(key)){
        if(modelk.equals(modelkey) && !v.contains(paramk)){
          v.add(paramk);
        }
      }
    }

    return v;
  }

  /**
   * Returns null when the selected model has no free parameters. As a side effect it rebuilds
   * descr and keys in sorted order, in step with the returned array.
   */
  private String[] getParamPromptValues(){
    String[] prompt = null;

    String modelkey = (String)modelComboChoice.getSelectedItem();
    Vector v = getModelParameters(modelkey);
    if(v.size() > 0){
      SytenorParameter zp = null;
      Object[] vprompt = v.toArray();
      prompt = new String[vprompt.length];
      for(int i = 0;i < vprompt.length;i++)
        prompt[i] = (String)vprompt[i];
      Arrays.sort(prompt);

      descr = new String[prompt.length];
      keys = new String[prompt.length];

      for(int i = 0;i < prompt.length;i++){
        if(modelkey.equals("Variable")){
          // A variable's key repeats its own name on both sides of PARAMETER_TOKEN, which mirrors
          // the test in getModelParameters.
          String key = prompt[i] + PARAMETER_TOKEN + prompt[i];
          keys[i] = key;
          zp =(ModelInputAndOutputParameter)modelinout.get(key);
          descr[i] = zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]";
        }else{
          String key = modelkey + PARAMETER_TOKEN + prompt[i];
          keys[i] = key;
          zp = null;
          zp =(ModelInputParameter)modelin.get(key);
          // A model parameter that is not an input-only entry must then be an input-and-output
          // entry, because getModelParameters drew it from one of the two tables.
          if(zp == null)
            zp =(ModelInputAndOutputParameter)modelinout.get(key);
          descr[i] = zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]";
        }
        // Only the display text is changed here; keys[i] already holds the unmodified name, so
        // lookups still work.
        prompt[i] = prompt[i].replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
      }
      return prompt;
    }
    return prompt;
  }

  /**
  * Set up the ParamAddParam Dialog and add the child components.
  */
  public void initialize() {
    Color backgroundcolor = Prob2B.getGreyBackgroundColor();
    Border paneEdge = BorderFactory.createRaisedBevelBorder();
    Border paneEdges = BorderFactory.createEmptyBorder();

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    northPanel = new JPanel(gridbag);  // Text panel
    northPanel.setBackground(backgroundcolor);
    northPanel.setBorder(paneEdge);

    c.insets = new Insets(4,4,4,4);
    c.weightx=1.0;
    c.fill=GridBagConstraints.HORIZONTAL;
    c.anchor=GridBagConstraints.NORTHWEST;
    c.gridy=-1;

    buttonOK = new ProboxButton("OK");
    buttonOK.setEnabled(false);

    buttonCancel = new ProboxButton("Cancel");

    try{
      UIManager.setLookAndFeel(
        "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }catch(Exception e){
      e.printStackTrace();
    }
    // Both tables must be loaded before createModelComboChoice, because it calls
    // getModelParameters, which reads them.
    modelin = project.getModelInputParams().getHashTable();
    modelinout = project.getModelInputAndOutputParams().getHashTable();

    lowerField = new JTextField(20);
    upperField = new JTextField(20);
    stepField = new JTextField(20);

    modelComboChoice = createModelComboChoice();
    if(modelComboChoice != null){
      // The combo holds at least one entry here, so index 0 is always valid, and
      // getParamPromptValues can then read the selected model.
      modelComboChoice.setSelectedIndex(0);

      paramComboChoice = new JComboBox(getParamPromptValues());
      paramComboChoice.setSelectedIndex(0);
      description = new JLabel(descr[paramComboChoice.getSelectedIndex()]);

      // Changing the model creates a new parameter combo rather than refilling the old one.
      // update() then rebuilds northPanel so that the new combo takes the old one's place on
      // screen. The new combo needs its own listener, because the one attached below stays on the
      // discarded combo.
      modelComboChoice.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          paramComboChoice = new JComboBox(getParamPromptValues());

          paramComboChoice.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
              paramComboChoice.revalidate();
              paramComboChoice.repaint();
              setPromptValues();
              checkAllValid();
              update();
              updateValuesPanel();
            }
          });
          paramComboChoice.setSelectedIndex(0);
          paramComboChoice.revalidate();
          paramComboChoice.repaint();

          // Refresh in this order: default lower bound, OK state, description and north panel,
          // then the values panel.
          setPromptValues();
          checkAllValid();
          update();
          updateValuesPanel();
        }
      });

      paramComboChoice.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          paramComboChoice.revalidate();
          paramComboChoice.repaint();

          setPromptValues();
          checkAllValid();
          update();
          updateValuesPanel();
        }
      });
      // North panel grid: columns 0 to 4 and rows 0 and 1, with blank labels as spacers. update()
      // repeats the same layout and must be kept in step with it.
      c.gridx=0; c.gridy=0;
      northPanel.add(new JLabel("Model"), c);
      c.gridy++;
      northPanel.add(new JLabel("         "), c);
      c.gridx++; c.gridy=0;
      northPanel.add(modelComboChoice, c);
      c.gridy++;
      northPanel.add(new JLabel("         "), c);

      c.gridx++; c.gridy=0;
      northPanel.add(new JLabel("Parameter"), c);
      c.gridy++;
      northPanel.add(new JLabel("         "), c);
      c.gridx++; c.gridy=0;
      northPanel.add(paramComboChoice, c);
      c.gridy++;
      northPanel.add(description, c);
      c.gridx++; c.gridy=0;
      northPanel.add(new JLabel("         "), c);
      c.gridy++;
      northPanel.add(new JLabel("         "), c);
      // OK stays off until the bounds and step have been entered and checked by checkAllValid.
      buttonOK.setEnabled(false);

    }else{
      c.gridx=0; c.gridy=0;
      northPanel.add(new JLabel("      "), c);

      c.gridy++;
      northPanel.add(new JLabel ("No (more) Models/Variables present"),c);

      c.gridy++;
      northPanel.add(new JLabel("      "), c);
      // With nothing left to add, OK is enabled at once; its handler skips addparam when the combo
      // is null and just closes the dialog.
      buttonOK.setEnabled(true);
    }

    JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK,buttonCancel, null, null);

  //Create the valuespanel
  createValuesPanel();

  // Add the various panels to the dialog
  getContentPane().setLayout(new BorderLayout());
  getContentPane().setBackground(backgroundcolor);
  getContentPane().add(northPanel, BorderLayout.NORTH);
  getContentPane().add(valuesPanel, BorderLayout.CENTER);
  getContentPane().add(southPanel, BorderLayout.SOUTH);
  pack();

  // These listeners are attached only after createValuesPanel has already filled in the lower
  // bound, so that first fill is validated by setPromptValues' own call instead.
  lowerField.getDocument().addDocumentListener(new DocumentAdapter(){
    void textValueChanged(Document doc){
      checkForValidValue(0, lowerField);
    }
  });
  upperField.getDocument().addDocumentListener(new DocumentAdapter(){
    void textValueChanged(Document doc){
      checkForValidValue(1, upperField);
    }
  });
  stepField.getDocument().addDocumentListener(new DocumentAdapter(){
    void textValueChanged(Document doc){
      checkForValidValue(2, stepField);
    }
  });
  buttonOK.addActionListener(new ActionListener(){
    public void actionPerformed(ActionEvent e){
      // The flag is read by showDialog once the modal setVisible call returns.
      okPressed = true;
      if(modelComboChoice!=null){
        addparam();
      }
      dispose();
    }
  });
  buttonCancel.addActionListener(new ActionListener(){
    public void actionPerformed(ActionEvent e){
      okPressed = false;
      dispose();
    }
  });
  }

  /**
  * Show the ParamAddParam Dialog.
  * @throws CancelPressedException if Cancel was pressed
  */
  public void showDialog()
  throws CancelPressedException{
    // Defaults to true before the modal dialog blocks. Cancel or closing the window resets it to
    // false, which turns into CancelPressedException after setVisible returns.
    okPressed = true;
    setVisible(true);
    if (!okPressed)
      throw new CancelPressedException();
    dispose();
  }

  /**
   * OK is enabled only when all three fields parse, the upper bound is strictly above the lower
   * and the step is positive. For example, 0, 10 and 0.5 enable it, while 5, 5 and 1 do not,
   * because the upper bound is not above the lower. The null check covers calls made before the
   * button exists.
   */
  private void checkAllValid(){
    if(buttonOK != null){
      buttonOK.setEnabled(false);
      if (
        valueValid[0]
        && valueValid[1]
        && valueValid[2]
        && paramvalues[1] > paramvalues[0]
        && paramvalues[2] > 0.0) {
        buttonOK.setEnabled(true);
      }
    }
  }

  /**
   * A value that fails to parse keeps its previous number in paramvalues but is flagged invalid,
   * which is enough to keep OK disabled.
   */
  private void checkForValidValue(int i, JTextField tField){
    try{
      paramvalues[i] = getDoubleValue(tField.getText());
      valueValid[i] = true;
      checkAllValid();
    }catch(NumberFormatException e){
      valueValid[i] = false;
      checkAllValid();
    }
  }

  private double getDoubleValue(String s)
  throws NumberFormatException{
    return(new Double(s)).doubleValue();
  }

  /**
   * Uses the combo index to look up the parallel keys array, so it relies on getParamPromptValues
   * having run for the combo that is currently shown.
   */
  public void addparam(){
    int index = paramComboChoice.getSelectedIndex();
    String key=keys[index];

    project.getParamTable().put(key, paramvalues);
  }

  /**
   * Loads the selected parameter's default lower bound before laying out the rows of labels and
   * fields. When there is no model combo, the panel is left empty.
   */
  public void createValuesPanel(){
    Color backgroundcolor = Prob2B.getGreyBackgroundColor();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.insets = new Insets(4,4,4,4);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridy = -1;
    c.weightx=1.0;

    valuesPanel = new JPanel(gridbag);
    valuesPanel.setBackground(backgroundcolor);

    if(modelComboChoice!=null){
      setPromptValues();
      c.gridx=0; c.gridy=0;
      valuesPanel.add(new JLabel("   "), c);

      c.gridy++;
      valuesPanel.add(new JLabel ("lower bound"), c);

      c.gridy++;
      valuesPanel.add(new JLabel ("upper bound"), c);

      c.gridy++;
      valuesPanel.add(new JLabel ("step size"), c);

      c.fill=GridBagConstraints.HORIZONTAL;
      c.gridx=1; c.gridy=0;
      valuesPanel.add(new JLabel (" "), c);
      c.gridy++;
      valuesPanel.add(lowerField, c);
      c.gridy++;
      valuesPanel.add(upperField, c);
      c.gridy++;
      valuesPanel.add(stepField, c);
    }
  }

  /**
   * Re-adds the same three text fields rather than new ones, so values the user has typed survive
   * a change of model or parameter.
   */
  public void updateValuesPanel(){
    valuesPanel.removeAll();
    GridBagConstraints c = new GridBagConstraints();

    c.insets = new Insets(4,4,4,4);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridy = -1;
    c.weightx=1.0;

    c.gridx=0; c.gridy=0;
    valuesPanel.add(new JLabel("   "), c);

    c.gridy++;
    valuesPanel.add(new JLabel ("lower bound"), c);

    c.gridy++;
    valuesPanel.add(new JLabel ("upper bound"), c);

    c.gridy++;
    valuesPanel.add(new JLabel ("step size"), c);

    c.fill=GridBagConstraints.HORIZONTAL;
    c.gridx=1; c.gridy=0;
    valuesPanel.add(new JLabel (" "), c);
    c.gridy++;
    valuesPanel.add(lowerField, c);
    c.gridy++;
    valuesPanel.add(upperField, c);
    c.gridy++;
    valuesPanel.add(stepField, c);
    valuesPanel.repaint();

    getContentPane().repaint();
    pack();

  }
  /**
   * Refreshes the description for the current selection and lays northPanel out again from
   * scratch. This is what puts a newly created parameter combo on screen after a model change.
   */
  private void update(){

    description.setText(descr[paramComboChoice.getSelectedIndex()]);

    northPanel.removeAll();
    GridBagConstraints c = new GridBagConstraints();

    c.insets = new Insets(4,4,4,4);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridy = -1;
    c.weightx=1.0;

    c.gridx=0; c.gridy=0;
    northPanel.add(new JLabel("Model"), c);
    c.gridy++;
    northPanel.add(new JLabel("         "), c);
    c.gridx++; c.gridy=0;
    northPanel.add(modelComboChoice, c);
    c.gridy++;
    northPanel.add(new JLabel("         "), c);

    c.gridx++; c.gridy=0;
    northPanel.add(new JLabel("Parameter"), c);
    c.gridy++;
    northPanel.add(new JLabel("         "), c);
    c.gridx++; c.gridy=0;
    northPanel.add(paramComboChoice, c);
    c.gridy++;
    northPanel.add(description, c);
    c.gridx++; c.gridy=0;
    northPanel.add(new JLabel("         "), c);
    c.gridy++;
    northPanel.add(new JLabel("         "), c);

    getContentPane().repaint();
    pack();
  }

  /**
   * Takes the key through the keys array and looks it up in modelinout for "Variable", or else in
   * modelin first and modelinout second, matching how the keys were built. The lower field is then
   * set to the first element of the parameter's default value. That set also fires the field's
   * document listener once it is attached. The final checkForValidValue call revalidates slot 0
   * even when nothing is selected, which happens when the index is -1.
   */
  public  void setPromptValues(){
    int index = paramComboChoice.getSelectedIndex();
    if(index != -1){
      String key = keys[index];
      SytenorParameter zp = null;
      if(modelComboChoice.getSelectedItem().equals("Variable")){
        zp = (SytenorParameter)modelinout.get(key);
      }else{
        zp = (SytenorParameter)modelin.get(key);
        if(zp == null)
          zp = (SytenorParameter)modelinout.get(key);
      }

      double[] vp = zp.getDefaultValue();
      lowerField.setText(String.valueOf(vp[0]));
      paramvalues[0] = vp[0];
    }

    checkForValidValue(0, lowerField);
  }

  //
  // Window events.
  //
  /**
  * Treat closing the window as Cancel.
  */
  public void windowClosing(WindowEvent e){
    okPressed = false;
    dispose();
  }

  /**
   * Returns the text after the last dot of the runtime class name, so
   * "prob2b.gui.parameters.ParamAddParam" gives "ParamAddParam". A name with no dot gives
   * lastIndexOf -1, so substring(0) returns the whole name.
   */
  protected String getClassName(Object o){
    String classString = o.getClass().getName();
    int dotIndex = classString.lastIndexOf(".");
    return classString.substring(dotIndex+1);
  }
}
