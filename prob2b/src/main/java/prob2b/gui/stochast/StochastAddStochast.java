/*
 * Modal Swing dialog that lets the user attach a probability distribution (a Stochast) to one
 * model input parameter or variable that has none yet. initialize() reads the project's model
 * tables and builds a model combo with a dependent parameter combo, a distribution-type combo, a
 * Parameters/Moments choice, four numeric fields, a file picker and OK/Graph/Cancel buttons. Every
 * edit or selection change runs checkAllValid, which enables OK and Graph only when the Stochast
 * library accepts the current input. The caller must call setStochTable and then initialize before
 * showDialog. On OK, addstochast stores the new Stochast in that working table, which
 * getStochTable returns.
 */
package prob2b.gui.stochast;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.SytenorParameter;

/**
 * Dialog state lives in fields shared by the listeners created in initialize, so most helpers read
 * the current selection from the combos rather than from arguments.
 */
public class StochastAddStochast extends prob2b.gui.base.ProboxDialog implements prob2b.file.IFileConstants
{
  private static Logger logger = Logger.getLogger(StochastAddStochast.class.getName());
  /**
   * Distribution names shown in the type combo; initialize preselects index 2.
   */
  private static final String[] CHOICE_DISTR = prob2b.stochastic.Stochast.getCHOICE_DISTR();
    /**
     * Labels of the input fields for the current dummyStoch. Its length decides how many of the
     * four fields are shown and validated. It is static, so it is shared across dialog instances.
     */
    private static String fieldtext[];
    private Project    project;
    /**
     * Working table filled by setStochTable; addstochast adds the new entry under the parameter
     * key.
     */
    private Hashtable stochtable;
    private Hashtable paramtable;
    /**
     * Both parameter tables are keyed by model name, PARAMETER_TOKEN and parameter name;
     * getModelParameters splits keys on that token.
     */
    private Hashtable  modelinout;
    private Hashtable  modelin;
    private Hashtable  models;
    private Hashtable depentable;
    /**
     * Template Stochast of the selected distribution type. It is used only to ask for display
     * type, field labels, file extension and validity, and is never stored.
     */
    private prob2b.stochastic.Stochast dummyStoch;
    /**
     * descr and keys run parallel to the items of paramComboChoice, so keys[i] is the table key of
     * combo item i.
     */
    private String[] descr;
    private String[] keys;
    private JComboBox paramComboChoice;
    private JComboBox modelComboChoice;
    private JComboBox distrTypeComboChoice;
    private JComboBox modelFilesComboChoice;
    private JLabel  description;
    private JRadioButton  stochastOn;
    private JRadioButton  stochastOff;
    private ButtonGroup onoffGroup;
    private JRadioButton  inputParameters;
    private JRadioButton  inputMoments;
    private ButtonGroup inputMode;
    /**
     * Files offered in the file combo. The list is rebuilt only when the extension changes, so a
     * browsed file added to it survives later refills.
     */
    private Vector inputfiles;
    private File browsedmodelfile;
    private Object[] filelist;
    private String fileDialogTitle;
    private String modelDialogTitle;
    private prob2b.file.filter.StochFilenameFilter stochfilenamefilter;
    /**
     * Static, so every instance shares it; each initialize replaces it with a dialog owned by that
     * instance's parent frame.
     */
    protected static FileDialog fileDialog;
    private File dataFile;
    /**
     * Extension used for the last file listing; distrPanelFill compares against it to decide
     * whether to relist the directory.
     */
    private String extension;
    private prob2b.file.filter.StochFileFilter stochfilefilter;
    private File pdir;
    private File[] files;
    private JPanel paramPanel;
    private JPanel distrPanel;
    /**
     * Four fields is the most inputs any distribution can show here; distrPanelFill pads rows up
     * to this count.
     */
    private JTextField[] paramField = new JTextField[4];
    /**
     * parameters, moments and valueValid are indexed by field; valueValid[i] is true when field i
     * last parsed as a number.
     */
    private double[]       parameters;
    private double[]           moments;
    private boolean[]       valueValid;
    private ProboxButton           buttonOK;
    private ProboxButton          buttonGraph;
    private ProboxButton        buttonBrowse;
    private ProboxButton         buttonCancel;
    /**
     * Set true by showDialog before display and false by Cancel, window closing or creation
     * errors; showDialog reads it after the modal dialog returns.
     */
    private boolean                 okPressed;
    private Frame parent;


  /**
   * Only allocates the per-field arrays; no components exist until initialize is called.
   */
  public StochastAddStochast(Frame newParent) {
    super(newParent,"Define Additional Stochastic Parameter",true);

    parent = newParent;
    parameters = new double[4];
    moments = new double[4];
    valueValid = new boolean[4];
  }

  /**
   * Returns null for a null list. initialize relies on this by passing null first, so the real
   * file combo is only built in distrPanelFill.
   */
  private JComboBox createModelFileChoice(Object[] fnames) {
    JComboBox newChoice = null;

    if ( fnames != null )  {
      newChoice = new JComboBox(fnames);
    }
    return newChoice;
  }

  private JComboBox createDistrTypeComboChoice() {
    JComboBox newChoice = new JComboBox(CHOICE_DISTR);
    return newChoice;
  }

  /**
   * Lists each model that still has at least one parameter without a stochast. All models of type
   * "Variable" collapse into one entry, "Variable". Example: model A (free parameters), B and C
   * (both Variable) give the sorted list A, Variable. An empty list returns null, which makes
   * initialize show the "No (more) Models/Variables" text.
   */
  private JComboBox createModelComboChoice() {
    JComboBox newChoice = null;
    Vector v = new Vector();

    Enumeration e = models.keys();
    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      Vector parameters = getModelParameters(String.valueOf(key));
      if (parameters.size() > 0) {
        Model mo = (Model) models.get(key);
        String mtype = mo.getModelType();
        if (mtype.equals("Variable")) {
          if (!v.contains("Variable")) {
            v.add("Variable");
          }
        }
        else {
          v.add(key);
        }
      }
    }
    if (v.size() > 0) {
      Object vprompt[] = v.toArray();
      String[] prompt = new String[vprompt.length];
      for (int i = 0; i<vprompt.length; i++) {
        prompt[i] = (String) vprompt[i];
      }
      java.util.Arrays.sort(prompt);
      newChoice = new JComboBox(prompt);
      return newChoice;
    }
    else {
      return newChoice;
    }
  }

  /**
   * Collects, without duplicates, the parameter names for a model whose SytenorParameter has no
   * stochkey yet. Each key is split into a model part and a parameter part, and only the first two
   * tokens are used.
   */
  private Vector getModelParameters(String modelkey) {
    Vector v = new Vector();
    String modelk;
    String paramk;
    SytenorParameter zp = null;
    java.util.StringTokenizer stmodel;
    // Variables are entries in the input-output table whose model part equals the parameter part,
    // for example X + PARAMETER_TOKEN + X.
    if (modelkey.equals("Variable")) {
      Enumeration e = modelinout.keys();
      while (e.hasMoreElements()) {
        String key = (String) e.nextElement();
        stmodel = new java.util.StringTokenizer(key,PARAMETER_TOKEN);
        modelk = stmodel.nextToken();
        paramk = stmodel.nextToken();
        zp = (SytenorParameter) modelinout.get(key);
        if (zp.getStochkey() == null) {
          if (modelk.equals(paramk)) {
            if (! v.contains(paramk)) {
              v.add(paramk);
            }
          }
        }
      }
      return v;
    }
    else {
      Enumeration e = modelin.keys();
      while (e.hasMoreElements()) {
        String key = (String) e.nextElement();
        stmodel = new java.util.StringTokenizer(key,PARAMETER_TOKEN);
        modelk = stmodel.nextToken();
        paramk = stmodel.nextToken();
        zp = (SytenorParameter) modelin.get(key);
        if (zp.getStochkey() == null) {
          if (modelk.equals(modelkey)) {
            if (! v.contains(paramk)) {
              v.add(paramk);
            }
          }
        }
      }
      Enumeration e1 = modelinout.keys();
      while (e1.hasMoreElements()) {
        String key = (String) e1.nextElement();
        stmodel = new java.util.StringTokenizer(key,PARAMETER_TOKEN);
        modelk = stmodel.nextToken();
        paramk = stmodel.nextToken();
        zp = (SytenorParameter) modelinout.get(key);
        if (zp.getStochkey() == null) {
          if (modelk.equals(modelkey)) {
            if (! v.contains(paramk)) {
              v.add(paramk);
            }
          }
        }
      }
      return v;
    }
  }

  /**
   * Builds the parameter combo items for the selected model, sorted, and fills descr and keys in
   * the same sorted order so a combo index maps straight to a table key. It returns null when the
   * model has no free parameters.
   */
  private  String[] getParamPromptValues() {
    String[] prompt = null;
    String modelkey = (String) modelComboChoice.getSelectedItem();
    Vector v = getModelParameters(modelkey);
    if (v.size() > 0) {
      SytenorParameter zp = null;
      Object vprompt[] = v.toArray();
      prompt = new String[vprompt.length];
      for (int i = 0; i<vprompt.length; i++) {
        prompt[i] = (String) vprompt[i];
      }
      java.util.Arrays.sort(prompt);
      descr = new String[prompt.length];
      keys = new String[prompt.length];
      for (int i = 0; i<prompt.length; i++) {
        if (modelkey.equals("Variable")) {
          // A variable's key repeats its name on both sides of PARAMETER_TOKEN, matching the
          // filter in getModelParameters.
          String key = prompt[i] + PARAMETER_TOKEN + prompt[i];
          keys[i] = key;
          zp = (ModelInputAndOutputParameter) modelinout.get(key);
          descr[i] = zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]" ;
        }
        else {
          String key = modelkey + PARAMETER_TOKEN + prompt[i];
          keys[i] = key;
          zp = null;
          zp = (ModelInputParameter) modelin.get(key);
          // A parameter of a real model may sit in either table, so the input-output table is the
          // fallback.
          if (zp == null) {
              zp = (ModelInputAndOutputParameter) modelinout.get(key);
          }
          descr[i] = zp.getDescription() + SPACE_TOKEN + "[" + zp.getUnits() + "]" ;
        }
        // The replacement happens after the key is built, so keys keep the stored name while the
        // combo shows the first AT_TOKEN character as a space.
        prompt[i] = prompt[i].replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
      }
      return prompt;
    }
    else {
      return prompt;
    }
  }

  /**
   * Builds and wires the whole dialog. It must run after setStochTable, because OK writes into
   * stochtable, and before showDialog.
   */
  public void initialize() {
    Color backgroundcolor = prob2b.Prob2B.getGreyBackgroundColor();

    Border paneEdge = BorderFactory.createRaisedBevelBorder();
    BorderFactory.createEmptyBorder();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    paramPanel = new JPanel(gridbag);
    paramPanel.setBackground(backgroundcolor);
    paramPanel.setBorder(paneEdge);
    c.insets = new Insets(4,4,4,4);
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    c.gridy = -1;

    buttonOK = new ProboxButton("OK");
    buttonOK.setEnabled(false);
    buttonGraph = new ProboxButton("Graph");
    buttonGraph.setEnabled(false);
    buttonCancel = new ProboxButton("Cancel");

    // A look-and-feel failure is only printed; the dialog continues with the current look.
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    project    = Prob2B.getProject();
    modelin    = project.getModelInputParams().getHashTable();
    modelinout = project.getModelInputAndOutputParams().getHashTable();
    models = project.getModeltable();
    depentable = project.getDepentable();

    // The project directory, or the default directory when the project has none, is where files
    // for file-based distributions are listed.
    String pdirpath = Prob2B.getProject().getProjectDirPath();
    if ( pdirpath == null)  {
      pdirpath = prob2b.Prob2B.getDefaultDir();
    }
    pdir = new File(pdirpath);
    // With a null list no file combo is created here, so the listener block below is skipped;
    // distrPanelFill builds the combo when a file-based type is chosen.
    filelist = null;
    modelFilesComboChoice = createModelFileChoice(filelist);

    if (modelFilesComboChoice != null)  {
      modelFilesComboChoice.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          checkAllValid();
        }
      });
    }

    buttonBrowse = new ProboxButton("Browse");
    buttonBrowse.setToolTipText("Browse for file");

    fileDialog = new FileDialog(parent);
    
    paramField[0] = new JTextField(20);
    paramField[1] = new JTextField(20);
    paramField[2] = new JTextField(20);
    paramField[3] = new JTextField(20);
    // The first model and its first parameter are selected before the listeners are attached, so
    // these initial selections do not trigger the handlers.
    modelComboChoice = createModelComboChoice();
    if (modelComboChoice != null) {
      modelComboChoice.setSelectedIndex(0);
      paramComboChoice = new JComboBox(getParamPromptValues());
      paramComboChoice.setSelectedIndex(0);
      description = new JLabel(descr[paramComboChoice.getSelectedIndex()]);
      // A model change creates a fresh parameter combo with its own listener. updateParamPanel
      // clears the panel and paramPanelFill adds the new combo in place of the old one.
      modelComboChoice.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          paramComboChoice = new JComboBox(getParamPromptValues());
          paramComboChoice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              paramComboChoice.revalidate();
              paramComboChoice.repaint();
              checkAllValid();
              setPromptValues();
              updateParamPanel();
              updateDistrPanel();
            }
          });
          paramComboChoice.setSelectedIndex(0);
          paramComboChoice.revalidate();
          paramComboChoice.repaint();
          checkAllValid();
          updateParamPanel();
          updateDistrPanel();
        }
      });
      paramComboChoice.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          paramComboChoice.revalidate();
          paramComboChoice.repaint();
          checkAllValid();
          setPromptValues();
          updateParamPanel();
          updateDistrPanel();
        }
      });
      // OK and Graph start disabled until field validation succeeds.
      paramPanelFill();
      buttonOK.setEnabled(false);
      buttonGraph.setEnabled(false);
    }
    else {
      c.gridx = 0;
      c.gridy = 0;
      paramPanel.add(new JLabel("      "),c);
      c.gridy++;
      paramPanel.add(new JLabel("No (more) Models/Variables present"),c);
      c.gridy++;
      paramPanel.add(new JLabel("      "),c);
      buttonOK.setEnabled(true);
      buttonGraph.setEnabled(false);
      buttonGraph.setVisible(false);
    }

    distrTypeComboChoice = createDistrTypeComboChoice();
    distrTypeComboChoice.setSelectedIndex(2);

    // dummyStoch must exist before createDistrPanel and before any validation, since both ask it
    // for display type and field labels.
    dummyStoch = prob2b.stochastic.Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString());
    // Runs on every item event of the type combo. It recreates the template, falls back to
    // Parameters mode when the new type has no moment input, rebuilds the panel and revalidates
    // each visible field's current text against the new type.
    distrTypeComboChoice.addItemListener(new ItemListener()  {
      public void itemStateChanged(ItemEvent event) {
        dummyStoch = prob2b.stochastic.Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString());
        fieldtext = prob2b.stochastic.Stochast.getFieldText(dummyStoch);
        if ( prob2b.stochastic.Stochast.getDisplayType(dummyStoch) != prob2b.stochastic.Stochast.DISPLAY_MOMPAR )  {
          inputParameters.setSelected(true);
        }
        updateDistrPanel();
        for( int i=0; i<fieldtext.length; i++ ) {
          checkForValidValue(i,paramField[i]);
        }
      }
    });

    // Switching input mode makes updateparameters convert the values already entered into the
    // other representation before the panel is rebuilt.
    inputParameters = new JRadioButton( "Parameters",true);
    inputParameters.setBackground(backgroundcolor);
    inputParameters.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        updateparameters();
        updateDistrPanel();
      }
    });
    inputMoments    = new JRadioButton("Moments",false);
    inputMoments.setBackground(backgroundcolor);
    inputMoments.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        updateparameters();
        updateDistrPanel();
      }
    });

    inputMode       = new ButtonGroup();
    inputMode.add(inputMoments);
    inputMode.add(inputParameters);

    // The chosen On/Off state is copied into the new Stochast by addstochast; file-based types
    // force it to On.
    stochastOn = new JRadioButton("On",true);
    stochastOn.setBackground(backgroundcolor);
    stochastOff = new JRadioButton("Off",false);
    stochastOff.setBackground(backgroundcolor);

    onoffGroup = new ButtonGroup();
    onoffGroup.add(stochastOn);
    onoffGroup.add(stochastOff);
    
    JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK,buttonGraph,buttonCancel,null);

    JPanel southPanel = new JPanel();
    southPanel.setBackground(backgroundcolor);
    southPanel.setLayout(new BoxLayout(southPanel,BoxLayout.Y_AXIS));
    southPanel.add(Box.createVerticalGlue());
    // The On/Off choice is shown only when there is a parameter to define.
    if (modelComboChoice != null) {
      JPanel onoffPanel = new JPanel();
      onoffPanel.setBackground(Prob2B.getGreyBackgroundColor()); 
      onoffPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
      onoffPanel.add(stochastOn);
      onoffPanel.add(stochastOff);
      onoffPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      southPanel.add(onoffPanel);
    }
    southPanel.add(Box.createRigidArea(new Dimension(0, 10)));
    southPanel.add(buttonPanel);
    southPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

    // Built last because distrPanelFill adds the combos, radio buttons and fields created above.
    createDistrPanel();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().setBackground(backgroundcolor);
    getContentPane().add(paramPanel, BorderLayout.NORTH);
    getContentPane().add(distrPanel, BorderLayout.CENTER);
    getContentPane().add(southPanel, BorderLayout.SOUTH);
    pack();

    
    // Each field gets its own listener; the index is captured as a final value so the inner class
    // can use it. Text set by code, such as defaults or converted values, triggers parsing and
    // validation too.
    for ( int i = 0; i<4; i++ ) {
      final Integer index = new Integer (i);
      paramField[i].getDocument().addDocumentListener(new DocumentAdapter()    {
        void textValueChanged(Document doc)  {
          checkForValidValue(index.intValue(), paramField[index.intValue()]);
        }
      });
    }

    // Clears the browsed file first, so a cancelled browse leaves none. After a successful browse,
    // the panel rebuild adds the chosen file to the list if it matches the extension and selects
    // it.
    buttonBrowse.addActionListener(new ActionListener()    {
      public void actionPerformed(ActionEvent event) {
        browsedmodelfile=null;
        try  {
          getFilename();
          browsedmodelfile = dataFile;
          checkAllValid();
          updateDistrPanel();
        }
        catch (CancelPressedException e)  {
          checkAllValid();
          updateDistrPanel();
        }
      }
    });

    // Builds a temporary Stochast from the current inputs in the same way as addstochast and shows
    // it in a graph dialog; nothing is stored.
    buttonGraph.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent e)  {
        prob2b.stochastic.Stochast stochast;
        int[] iwarning = new int[1];

        int index = paramComboChoice.getSelectedIndex();
        String key = keys[index];
        stochast = null;
        try {
          if (prob2b.stochastic.Stochast.getDisplayType(dummyStoch) == prob2b.stochastic.Stochast.DISPLAY_FILE) {
            String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
            stochast = prob2b.stochastic.Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),key,prob2b.stochastic.Stochast.FILE,parameters,selectedfile,iwarning);
          }
          else
          if (inputParameters.isSelected())  {
            stochast = prob2b.stochastic.Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),key,prob2b.stochastic.Stochast.PARAMETERS,parameters,"-",iwarning);
          }
          else  {
            stochast = prob2b.stochastic.Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(),key,prob2b.stochastic.Stochast.MOMENTS,moments,"-",iwarning);
          }
        }
        catch (prob2b.stochastic.exception.CreateStochException e1) {
          logger.error(e1.getDescription());
          okPressed = false;
          dispose();
        }
        if (stochast != null) {
          StochastGraphStochast graphdialog = new StochastGraphStochast(parent, project, stochast, false);
          try  {
            graphdialog.showDialog ();
            stochast = null;
          }
          catch (CancelPressedException e2)  {
            stochast = null;
            return;
          }
        }
      }
    });

    // Without a model combo, OK just closes with okPressed true and the table unchanged.
    buttonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okPressed = true;
        if (modelComboChoice != null) {
          addstochast();
        }
        dispose();
      }
    });

    buttonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okPressed = false;
        dispose();
      }
    });
  }

  /**
   * okPressed is preset to true so that closing through OK counts as accepted; the modal
   * setVisible blocks until one of the handlers disposes the dialog.
   */
  public void showDialog() throws CancelPressedException
  {
    okPressed = true;
    setVisible(true);
    if (! okPressed) throw new CancelPressedException();
    dispose();
  }

  /**
   * Chooses the validation by display type first and, for non-file types, by input mode.
   */
  private void checkAllValid() {

    if (prob2b.stochastic.Stochast.getDisplayType(dummyStoch) == prob2b.stochastic.Stochast.DISPLAY_FILE) {
      checkValidFile();
    }
    else
    if (inputParameters.isSelected())  {
      checkValidParameters();
    }
    else  {
      checkValidMoments();
    }
  }

  /**
   * OK is enabled only when the library accepts the selected file for the current type. Graph is
   * enabled only when OK is and the type supports graphs.
   */
  private void checkValidFile()  {

    // Returns without change if the buttons do not exist yet.
    if (buttonOK != null) {
      buttonOK.setEnabled(false);
      buttonGraph.setEnabled(false);
      String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
      if ( selectedfile != null )  {
        buttonOK.setEnabled(prob2b.stochastic.Stochast.checkParameters(dummyStoch,prob2b.stochastic.Stochast.FILE,parameters,selectedfile));
      }
      if (buttonOK.isEnabled()) {
        buttonGraph.setEnabled(prob2b.stochastic.Stochast.isGraphAvailable(dummyStoch));
      }
    }
  }

  /**
   * Only the first fieldtext.length flags count. For example, a two-field distribution ignores
   * valueValid[2] and valueValid[3], so stale invalid text in hidden fields does not block OK.
   */
  private void checkValidParameters()  {
    boolean valid;

    if (buttonOK != null) {
      buttonOK.setEnabled(false);
      buttonGraph.setEnabled(false);
      fieldtext = prob2b.stochastic.Stochast.getFieldText(dummyStoch);
      valid = true;
      for( int i=0; i<fieldtext.length; i++ )   {
        valid = valid && valueValid[i];
      }
      if ( valid ) {
        buttonOK.setEnabled(prob2b.stochastic.Stochast.checkParameters(dummyStoch,prob2b.stochastic.Stochast.PARAMETERS,parameters,null));
      }
      if (buttonOK.isEnabled()) {
        buttonGraph.setEnabled(prob2b.stochastic.Stochast.isGraphAvailable(dummyStoch));
      }
    }
  }

	private void checkValidMoments()	{
    boolean valid;

    if (buttonOK != null) {
      buttonOK.setEnabled(false);
      buttonGraph.setEnabled(false);
      fieldtext = prob2b.stochastic.Stochast.getFieldText(dummyStoch);
      valid = true;
      for( int i=0; i<fieldtext.length; i++ )   {
        valid = valid && valueValid[i];
      }
      if ( valid ) {
        buttonOK.setEnabled(prob2b.stochastic.Stochast.checkParameters(dummyStoch,prob2b.stochastic.Stochast.MOMENTS,moments,null));
      }
      if (buttonOK.isEnabled()) {
        buttonGraph.setEnabled(prob2b.stochastic.Stochast.isGraphAvailable(dummyStoch));
      }
    }
  }
	
  /**
   * Parses field i into parameters or moments, depending on the selected mode. On a parse failure
   * the array keeps its old value but the flag goes false, so OK stays disabled until the text is
   * valid.
   */
  private void checkForValidValue(int i, JTextField tField)	{
    try   {
      if ( inputParameters.isSelected() )   {
        parameters[i] = getDoubleValue(tField.getText());
      }
      else  {
        moments[i] = getDoubleValue(tField.getText());
      }
      valueValid[i] = true;
      checkAllValid();
    }
    catch (NumberFormatException e) {
      valueValid[i] = false;
      checkAllValid();
    }
  }
	
  /**
   * Parsing goes through the Double constructor. Surrounding blanks are accepted, while empty or
   * non-numeric text throws NumberFormatException.
   */
  private double getDoubleValue(String s) throws NumberFormatException {
    return new Double(s);
  }

  /**
   * Creates the Stochast for the selected parameter and stores it. Setting the parameter's
   * stochkey to the same key removes that parameter from future choice lists, since
   * getModelParameters skips parameters with a stochkey.
   */
  public void addstochast()  {
    prob2b.stochastic.Stochast stochast;
    int[] iwarning = new int[1];

    // keys is parallel to the combo items, so the selected index yields the table key directly.
    int index = paramComboChoice.getSelectedIndex();
    String key = keys[index];
    SytenorParameter zp = null;
    if (modelComboChoice.getSelectedItem().equals("Variable")) {
      zp = (SytenorParameter) modelinout.get(key);
    }
    else {
      zp = (SytenorParameter) modelin.get(key);
      if (zp == null) {
        zp = (SytenorParameter) modelinout.get(key);
      }
    }
    stochast = null;
    try {
      if (prob2b.stochastic.Stochast.getDisplayType(dummyStoch) == prob2b.stochastic.Stochast.DISPLAY_FILE) {
        String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
        stochast = prob2b.stochastic.Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(), key, prob2b.stochastic.Stochast.FILE, parameters, selectedfile, iwarning);
      }
      else
      if (inputParameters.isSelected())  {
        stochast = prob2b.stochastic.Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(), key, prob2b.stochastic.Stochast.PARAMETERS, parameters, "-", iwarning);
      }
      else  {
        stochast = prob2b.stochastic.Stochast.createStochast(distrTypeComboChoice.getSelectedItem().toString(), key, prob2b.stochastic.Stochast.MOMENTS, moments, "-", iwarning);
      }
    }
    catch (prob2b.stochastic.exception.CreateStochException e)  {
      logger.error(e.getDescription());
      okPressed = false;
      dispose();
      return;
    }
    stochast.setSwitchOnOff(stochastOn.isSelected());
    zp.setStochkey(key);
    stochtable.put(key, stochast);
  }

  /**
   * When no model can be chosen the panel stays empty. Otherwise field 0 is preloaded with the
   * parameter's default before the fields are laid out.
   */
  public void createDistrPanel()   {
    GridBagLayout gridbag = new GridBagLayout();

    distrPanel = new JPanel(gridbag);
    if (modelComboChoice != null) {
      setPromptValues();
      Color backgroundcolor = prob2b.Prob2B.getGreyBackgroundColor();
      distrPanel.setBackground(backgroundcolor);
      distrPanelFill();
    }
  }

  /**
   * Rebuilds the panel from scratch and repacks, because the number of rows and the widgets change
   * with type and mode.
   */
  public void updateDistrPanel()   {
    distrPanel.removeAll();
    distrPanelFill();
    distrPanel.repaint();
    getContentPane().repaint();
    pack();
  }

  /**
   * Clearing and refilling is what puts a newly created parameter combo on screen after a model
   * change.
   */
  private void updateParamPanel() {
    description.setText(descr[paramComboChoice.getSelectedIndex()]);
    paramPanel.removeAll();
    paramPanelFill();
    getContentPane().repaint();
    pack();
  }

  /**
   * Puts the selected parameter's first default value into field 0 and parameters[0]. Field 0 is
   * validated even when nothing is selected, in which case its existing text is simply rechecked.
   */
  public void setPromptValues() {

    int index = paramComboChoice.getSelectedIndex();
    if (index != -1) {
      String key = keys[index];
      SytenorParameter zp = null;   
      if (modelComboChoice.getSelectedItem().equals("Variable")) {
        zp = (SytenorParameter) modelinout.get(key);
      }
      else {
        zp = (SytenorParameter) modelin.get(key);
        if (zp == null) {
          zp = (SytenorParameter) modelinout.get(key);
        }
      }
      double vp[] = zp.getDefaultValue();
      paramField[0].setText(String.valueOf(vp[0]));
      parameters[0] = vp[0];
    }
    checkForValidValue(0,paramField[0]);
  }

  /**
   * Row 0 holds the type combo. Below it come either the value fields or the file picker.
   */
  public void distrPanelFill() {
    GridBagConstraints c = new GridBagConstraints();
    
    c.insets = new Insets(4,4,4,4);
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    distrPanel.add(new JLabel("Distribution Type"),c);
    c.weightx = 1.0; 
    c.gridx   = 1;
    distrPanel.add(distrTypeComboChoice,c);
    if ( prob2b.stochastic.Stochast.getDisplayType(dummyStoch) != prob2b.stochastic.Stochast.DISPLAY_FILE ) {
      // The mode radios appear only for types that accept both parameters and moments. The mode is
      // pushed to dummyStoch so that getFieldText returns labels for that mode.
      if ( prob2b.stochastic.Stochast.getDisplayType(dummyStoch) == prob2b.stochastic.Stochast.DISPLAY_MOMPAR )  {
        c.gridx   += 1;
        distrPanel.add(inputParameters,c);
        c.gridy += 1;
        distrPanel.add(inputMoments,c);
        if ( inputParameters.isSelected() ) {
          dummyStoch.setInputMode(prob2b.stochastic.Stochast.PARAMETERS);
        }
        else  {
          dummyStoch.setInputMode(prob2b.stochastic.Stochast.MOMENTS);
        }
      }
      fieldtext = prob2b.stochastic.Stochast.getFieldText(dummyStoch);
      for( int ifield=0; ifield<fieldtext.length; ifield++ )   {
        c.gridx = 0;
        c.gridy += 1;
        distrPanel.add(new JLabel(fieldtext[ifield]),c);
        c.gridx += 1;
        distrPanel.add(paramField[ifield],c);
      }
      // Pads with blank rows up to four so the panel height stays steady. For example, a two-field
      // type without mode choice gets field rows 1 and 2 and blank rows 3 and 4.
      for( int ifield=fieldtext.length; ifield<4; ifield++ )  {
        c.gridx = 0;
        c.gridy += 1;
        distrPanel.add(new JLabel(" "),c);
        c.gridx += 1;
        distrPanel.add(new JLabel(" "),c);
      }
      stochastOn.setEnabled(true);
      stochastOff.setEnabled(true);
    }
    else  {
      String extensionold = extension;
      extension = prob2b.stochastic.Stochast.getFileExtension(dummyStoch);
      // On the first fill the old extension is null and equals returns false, so the directory is
      // always listed once.
      if ( ! extension.equals(extensionold) )  {
        stochfilefilter = new prob2b.file.filter.StochFileFilter();
        stochfilefilter.setExtension(extension);
        files = pdir.listFiles(stochfilefilter);
        inputfiles = new Vector();
        for (int i = 0; i < files.length; i++) {
          inputfiles.add(files[i]);
        }
      }
      // A browsed file is kept only if it matches the current extension; otherwise it is
      // forgotten, for example after switching to a type with another extension.
      if ( browsedmodelfile != null ) {
        if ( stochfilefilter.accept(browsedmodelfile) )  {
          if ( !inputfiles.contains(browsedmodelfile) )  {
            inputfiles.add(browsedmodelfile);
          }
        }
        else browsedmodelfile = null;
      }
      filelist = inputfiles.toArray();
      fileDialogTitle  = "Probabilistic data from file";
      modelDialogTitle = "Select file (*" + extension + ")";
      stochfilenamefilter = new prob2b.file.filter.StochFilenameFilter();
      stochfilenamefilter.setExtension(extension);
      buttonBrowse.setEnabled(true);
      
      // A new combo is built on each fill, so its listener is attached here as well.
      modelFilesComboChoice = createModelFileChoice(filelist);
      if (modelFilesComboChoice != null)  {
        modelFilesComboChoice.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            checkAllValid();
          }
        });
      }
      if (browsedmodelfile != null)  {
        modelFilesComboChoice.setSelectedItem(browsedmodelfile);
      }
      else  {
        if ( filelist.length > 0 ) modelFilesComboChoice.setSelectedIndex(0);
      }

      c.gridx = 0;
      c.gridy = 1;
      distrPanel.add(new JLabel(modelDialogTitle),c);
      c.gridx += 1;
      distrPanel.add(modelFilesComboChoice,c);
      c.gridx += 1;
      distrPanel.add(buttonBrowse,c);
      // File-based stochasts are always switched on, and the choice is locked.
      stochastOn.setSelected(true);
      stochastOff.setSelected(false);
      stochastOn.setEnabled(false);
      stochastOff.setEnabled(false);
    }
  }
  
  /**
   * Lays out five columns over two rows: the model label and combo, the parameter label and combo
   * with the description beneath it, and blank spacer labels.
   */
  public void paramPanelFill()  {
    GridBagConstraints c = new GridBagConstraints();

    c.insets  = new Insets(4,4,4,4);
    c.weightx = 1.0;
    c.fill    = GridBagConstraints.HORIZONTAL;
    c.anchor  = GridBagConstraints.WEST;
    c.gridy   = -1;
    c.gridx = 0;
    c.gridy = 0;
    paramPanel.add(new JLabel("Model"),c);
    c.gridy += 1;
    paramPanel.add(new JLabel("         "),c);
    c.gridx += 1;
    c.gridy = 0;
    paramPanel.add(modelComboChoice,c);
    c.gridy += 1;
    paramPanel.add(new JLabel("         "),c);
    c.gridx += 1;
    c.gridy = 0;
    paramPanel.add(new JLabel("Parameter"),c);
    c.gridy += 1;
    paramPanel.add(new JLabel("         "),c);
    c.gridx += 1;
    c.gridy = 0;
    paramPanel.add(paramComboChoice,c);
    c.gridy += 1;
    paramPanel.add(description,c);
    c.gridx += 1;
    c.gridy = 0;
    paramPanel.add(new JLabel("         "),c);
    c.gridy += 1;
    paramPanel.add(new JLabel("         "),c);
  }

  /**
   * Returns the working table, including any entry added by OK.
   */
  public Hashtable getStochTable() {
    return stochtable;
  }

  /**
   * Fills a new table so that additions do not go into the caller's table. Each entry is passed
   * through copyStochast. A null argument leaves an empty table.
   */
  public void setStochTable(Hashtable newStochTable)  {
    stochtable = new Hashtable();
    if (newStochTable != null) {
      Enumeration e = newStochTable.keys();
      prob2b.stochastic.Stochast st,stnew;
      while (e.hasMoreElements()) {
        Object key = e.nextElement();
        st = (prob2b.stochastic.Stochast) newStochTable.get(key);
        stnew = prob2b.stochastic.Stochast.copyStochast(st);
        stochtable.put(key,stnew);
      }
    }
  }
  /**
   * Closing the window counts as cancel, so showDialog will throw CancelPressedException.
   */
  public void windowClosing(WindowEvent e)
  {
    okPressed = false;
    dispose();
  }

  /**
   * Returns the text after the last dot of the runtime class name. For example, "a.b.Name" gives
   * "Name"; a name without a dot is returned whole because lastIndexOf gives -1.
   */
  protected String getClassName(Object o)
  {
    String classString = o.getClass().getName();
    int dotIndex = classString.lastIndexOf(".");
    return classString.substring(dotIndex+1);
  }

  /**
   * Converts the entered values when the mode radio changes, and only for types offering both
   * modes. It acts only when exactly one radio is selected.
   */
  public void updateparameters() {
    int[] iwarning = new int[1];

    try  {
      if ( prob2b.stochastic.Stochast.getDisplayType(dummyStoch) == prob2b.stochastic.Stochast.DISPLAY_MOMPAR )  {
        int fieldlen = prob2b.stochastic.Stochast.getFieldText(dummyStoch).length;
        // Moving to Parameters means the moments array still holds the last input. It is validated
        // and converted only when valid, then written into the fields, whose listeners reparse it
        // into parameters.
        if ( inputParameters.isSelected() && !inputMoments.isSelected() )  {
          checkValidMoments();
          if ( buttonOK.isEnabled() ) {
            parameters = prob2b.stochastic.Stochast.MomentsToParameters(dummyStoch,moments,iwarning);
          }
          for( int i=0; i<fieldlen; i++ )   {
            paramField[i].setText(String.valueOf(parameters[i]));
          }
        }
        else  if ( !inputParameters.isSelected() && inputMoments.isSelected() )  {
          checkValidParameters();
          if ( buttonOK.isEnabled() ) {
            moments = prob2b.stochastic.Stochast.ParametersToMoments(dummyStoch,parameters,iwarning);
          }
          for( int i=0; i<fieldlen; i++ )   {
            paramField[i].setText(String.valueOf(moments[i]));
          }
        }
      }
    }
    catch (prob2b.stochastic.exception.MomToParException e) {
      logger.error(e.getDescription());
      okPressed = false;
      dispose();
    }
    catch (prob2b.stochastic.exception.ParToMomException e1) {
      String message = "updateParameters: " + NEWLINE_TOKEN + e1.getMessage();
      logger.error(message);
      okPressed = false;
      return;
    }
  }

  public Hashtable getParamTable() {
    return paramtable;
  }

  /**
   * Stores a shallow clone of the given table; the entries themselves are shared.
   */
  public void setParamTable(Hashtable newparamtable) {
    paramtable = (Hashtable) newparamtable.clone();
  }

  /**
   * Opens a load dialog with the title and filename filter set by the last file-mode fill of the
   * distribution panel. The chosen file is left in dataFile; a dismissed dialog throws
   * CancelPressedException.
   */
  public void getFilename() throws CancelPressedException
  {
    String dataFileName = null;
    fileDialog.setMode(FileDialog.LOAD);
    fileDialog.setTitle(fileDialogTitle);
    fileDialog.setFilenameFilter(stochfilenamefilter);
    fileDialog.setVisible(true);
    dataFileName = fileDialog.getFile();
    if (dataFileName == null) throw new CancelPressedException();
    if (dataFileName!= null)   {
      Object error = null;
      String dataDirName = fileDialog.getDirectory();
      File dataDir = new File(dataDirName);
      dataFile = new File(dataDir,dataFileName);
      // A directory that is not a directory, or is not both readable and writable, shows an error
      // and reopens the file dialog.
      if (dataDir != null)		{
        if ( ! dataDir.isDirectory() )				{
          error = "Must select a directory!";
        }
        else if ( !dataDir.canRead() || !dataDir.canWrite() )     	{
          error = new String[] {"No access to directory",
                                "Directory must be readable and writable"};
        }
        if (error != null) {
          logger.debug("Error in selecting data dir: " + error);
          String title = "Invalid directory for data!";
          JOptionPane.showMessageDialog(this,error,title,JOptionPane.ERROR_MESSAGE);
          getFilename();
          return;
        }
      }
      // An existing file that cannot be read shows an error and reopens the file dialog.
      if (dataFile != null) {
        if (dataFile.exists() && !dataFile.canRead()) {
          error = new String[] {"No access to file","File must be readable"};
        }
        if (error != null) {
          logger.debug("Error in selecting file: " + error);
          String title = "Invalid filename for data!";
          JOptionPane.showMessageDialog(this,error,title,JOptionPane.ERROR_MESSAGE);
          getFilename();
        }
      }
    }
  }

  /**
   * Routes all three document events to one abstract callback, so each field needs only
   * textValueChanged.
   */
  private abstract class DocumentAdapter implements DocumentListener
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

    abstract void textValueChanged(Document doc);
  }
}
