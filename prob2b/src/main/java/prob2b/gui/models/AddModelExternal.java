/*
 * Lets the user add an external model to a project through a modal dialog: choose a model type,
 * pick or browse for a file of that type, and enter a unique model name. initialize builds the
 * components, scans the project directory once into one File vector per type, and wires the
 * listeners; showDialog then rebuilds the top panel and blocks until the dialog is disposed. Each
 * name edit, type change or browse runs checkAllValid and updateNorthPanel. updateNorthPanel
 * rebuilds the file list from the current type's vector, keeps the prior selection and sets the
 * title and filename filter that getFilename uses. OK runs checkValidModelFile; on success
 * addModel puts a new Model into the project's model table, otherwise reShowDialog drops the
 * rejected file from its list. The okPressed flag decides whether showDialog throws
 * CancelPressedException; Cancel, closing the window or a failed Model construction clear it.
 */
package prob2b.gui.models;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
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
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Constants;
import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.file.filter.BrandoFileFilter;
import prob2b.file.filter.BrandoFilenameFilter;
import prob2b.file.filter.CatProFileFilter;
import prob2b.file.filter.CatProFilenameFilter;
import prob2b.file.filter.DianaComFileFilter;
import prob2b.file.filter.DianaDatFileFilter;
import prob2b.file.filter.DianaDatFilenameFilter;
import prob2b.file.filter.DianaFfFileFilter;
import prob2b.file.filter.DianaOutFileFilter;
import prob2b.file.filter.DianaTbFileFilter;
import prob2b.file.filter.DllFileFilter;
import prob2b.file.filter.DllFilenameFilter;
import prob2b.file.filter.ExcelFileFilter;
import prob2b.file.filter.ExcelFilenameFilter;
import prob2b.file.filter.JavaFileFilter;
import prob2b.file.filter.JavaFilenameFilter;
import prob2b.file.filter.MathcadFileFilter;
import prob2b.file.filter.MathcadFilenameFilter;
import prob2b.file.filter.MatlabFileFilter;
import prob2b.file.filter.MatlabFilenameFilter;
import prob2b.file.filter.OzoneFileFilter;
import prob2b.file.filter.OzoneFilenameFilter;
import prob2b.file.filter.Plaxis8iPlxFileFilter;
import prob2b.file.filter.Plaxis8iPlxFilenameFilter;
import prob2b.file.filter.Plaxis8xPlxFileFilter;
import prob2b.file.filter.Plaxis8xPlxFilenameFilter;
import prob2b.file.filter.RiskNLFileFilter;
import prob2b.file.filter.RiskNLFilenameFilter;
import prob2b.file.filter.SPW2006FileFilter;
import prob2b.file.filter.SPW2006FilenameFilter;
import prob2b.file.filter.SobekFileFilter;
import prob2b.file.filter.SobekFilenameFilter;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.ActiveModels;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.NameParser;
import prob2b.model.exception.ModelException;

import sytenor.DllSytenor;

/**
 * Window for selecting an external model
 */
public class AddModelExternal extends ProboxDialog
{
    // logging
    private static Logger logger = Logger.getLogger(AddModelExternal.class.getName());

    // the GUI components
    private JTextField nameField;
    /**
     * Holds Integer entries from ActiveModels.intArray, drawn by ComboBoxRenderer; its selected
     * index is used directly as the index into ActiveModels.list and ActiveModels.selectionvalid
     * throughout the class.
     */
    private JComboBox modelTypeComboChoice;
    /**
     * Replaced by a new combo on every FillNorthPAnel call, so listeners and selections attached
     * to an older instance do not carry over unless FillNorthPAnel restores them.
     */
    private JComboBox modelFilesComboChoice;
    /**
     * One filter per model type; checkAllValid calls accept with the selected entry's text,
     * FillNorthPAnel calls accept with a browsed File, and initialize passes them to listFiles.
     */
    private DllFileFilter dllfilter;
    private JavaFileFilter javafilter;
    private MatlabFileFilter matlabfilter;
    private MathcadFileFilter mathcadfilter;
    private ExcelFileFilter excelfilter;
    private SPW2006FileFilter spw2006filter;
    private OzoneFileFilter ozonefilter;
    private SobekFileFilter sobekfilter;
    private RiskNLFileFilter risknlfilter;
    private CatProFileFilter catprofilter;
    private Plaxis8iPlxFileFilter plaxis8ifilter;
    private Plaxis8xPlxFileFilter plaxis8xfilter;  
    private BrandoFileFilter brandofilter;  
    private DianaDatFileFilter dianadatfilter;
    private DianaComFileFilter dianacomfilter;
    private DianaTbFileFilter dianatbfilter;
    private DianaOutFileFilter dianaoutfilter;
    private DianaFfFileFilter dianafffilter;
    /**
     * Emptied and refilled by updateNorthPanel; it holds the type row, the file row and the Browse
     * button.
     */
    private static JPanel northPanel;

	private ProboxButton buttonOK;
	private ProboxButton buttonBrowse;
	private ProboxButton buttonCancel;
	private ProboxButton buttonHelp;

	/**
	 * Result flag read by showDialog after the modal dialog closes: true means the model was
	 * added, false turns into a CancelPressedException.
	 */
	private boolean okPressed;
	/**
	 * Written only by checkForValidName and read right after it in checkAllValid.
	 */
	private boolean nameValid;
    /**
     * These three are set by the last FillNorthPAnel branch that matched the current type, and
     * getFilename reads them, so the browse dialog always reflects the type shown when the panel
     * was last rebuilt.
     */
    String fileDialogTitle;
    String modelDialogTitle;
    FilenameFilter filefilter;
    /**
     * Set by getFilename to the directory plus chosen name; the Browse listener copies it into
     * browsedmodelfile.
     */
    private File modelFile;
    /**
     * A file picked with Browse and waiting to be merged into the current type's vector;
     * FillNorthPAnel consumes it and resets it to null so a later rebuild does not select it
     * again.
     */
    private File browsedmodelfile;
    private File projectdir;
 	/**
 	 * Per-type lists of candidate model files: filled from the project directory in initialize,
 	 * extended by browsed files in FillNorthPAnel, shrunk by reShowDialog.
 	 */
 	private Vector risknlfile;
 	private Vector catprofile;
 	private Vector plaxis8ifile;
 	private Vector plaxis8xfile;
 	private Vector brandofile;
 	private Vector dianadatfile;
 	private Vector dianacomfile;
 	private Vector dianafffile;
 	private Vector dianatbfile;
 	private Vector dianaoutfile;
 	private Vector sobekfile;
 	private Vector ozonefile;
 	private Vector mathcadfile;
 	private Vector excelfile;
 	private Vector spw2006file;
 	private Vector matlabfile;
 	private Vector javafile;
 	private Vector dllfile;


 	/**
 	 * Static, so the most recent initialize call on any instance decides which FileDialog
 	 * getFilename uses.
 	 */
 	protected static FileDialog fileDialog;

    /**
     * Source of the model table that name checks read and addModel writes.
     */
    private Project project;
    private Frame parent;

    // forwards every kind of document change to a single callback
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

        /**
         * Called for insert, remove and attribute changes alike, so subclasses react to any edit
         * with one method.
         */
        abstract void textValueChanged(Document doc);
    }


    /**
     * Reports whether a model with this key is already in the project's table; a null or empty
     * table yields false without a lookup.
     */
    public boolean checkNameExist(String nameField) {
    	boolean exist = false;
    	if ( (project.getModeltable()==null) || (project.getModeltable().size()==0) ) {
    	}
    	else {
    		exist = project.getModeltable().containsKey(nameField);
    	}
    	return exist;
    }

    /**
     * Recomputes whether OK may be pressed: the name must pass NameParser, then the current type's
     * filter must accept the text of the selected file entry. It returns without change until
     * initialize has created the OK button.
     */
    private void checkAllValid() {
        if (buttonOK != null) {
            checkForValidName();
            // Disabling first means an invalid name, or a type with no matching branch below,
            // leaves OK off.
            buttonOK.setEnabled(false);
            if (nameValid) {
            	String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
            	if (selectedfile!=null) {
            		// Each branch pairs a type label with its filter; both RISK_NL labels share
            		// one filter and DIANA is checked only against the data-file filter.
            		if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Dll")) {
            			buttonOK.setEnabled(dllfilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Mathcad model")) {
            			buttonOK.setEnabled(mathcadfilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Excel model")) {
            			buttonOK.setEnabled(excelfilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("SPW2006")) {
            			buttonOK.setEnabled(spw2006filter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Matlab model")) {
            			buttonOK.setEnabled(matlabfilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Java Class")) {
            			buttonOK.setEnabled(javafilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Ozone")) {
            			buttonOK.setEnabled(ozonefilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Sobek")) {
            			buttonOK.setEnabled(sobekfilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("RISK_NL")||
            				ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("RISK_NL(fn)")) {
            			buttonOK.setEnabled(risknlfilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("CatPro")) {
            			buttonOK.setEnabled(catprofilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Plaxis8i")) {
            			buttonOK.setEnabled(plaxis8ifilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Plaxis8x")) {
            			buttonOK.setEnabled(plaxis8xfilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Brando")) {
            		    buttonOK.setEnabled(brandofilter.accept(selectedfile));
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("DIANA") ) {
            			boolean check = dianadatfilter.accept(selectedfile);
            			buttonOK.setEnabled(check);
                        buttonBrowse.setEnabled(true);
            	        nameField.setEnabled(true);
            		} 
            	}
            } 
        }
    }

    /**
     * Delegates to NameParser with the current text and the project's model table, so duplicate
     * names can be rejected there.
     */
    private void checkForValidName() {
        nameValid = NameParser.isValidModelName(nameField.getText(), project.getModeltable());
    }

    /**
     * Builds a plain combo over the given array; the entries are the File objects from a type
     * vector, shown by their toString text.
     */
    private JComboBox createModelFileChoice(Object[] fnames) {
    	JComboBox NewChoice;

    	NewChoice = new JComboBox(fnames);
		return NewChoice;
	}

    /**
     * The items are the Integer indices from ActiveModels.intArray; the renderer turns each into
     * its label through Constants.modelTypes, and the selected index lines up with
     * ActiveModels.list.
     */
    private JComboBox createModelComboChoice( String[] Choices) {
    	JComboBox NewChoice;

    	NewChoice = new JComboBox(ActiveModels.intArray);
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        renderer.setPreferredSize(new Dimension(200, 25));
    	NewChoice.setRenderer(renderer);
    	// Shows at most three rows in the popup before it scrolls.
    	NewChoice.setMaximumRowCount(3);

		return NewChoice;
	}

    /**
     * Must run after the constructor and before showDialog: it creates every component, the
     * per-type file vectors and all listeners that the other methods use.
     */
    public void initialize() {
		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
		Border paneEdge = BorderFactory.createRaisedBevelBorder();
		Border emptyBorder = BorderFactory.createEmptyBorder();

	    // These are the GUI components
	    fileDialog = new FileDialog(parent);

	    Object[] test = null;

	    try {
	        // Changes the look and feel for the whole process; if the class cannot be loaded the
	        // stack trace is printed and the current look stays.
	        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	     } catch (Exception e) {
	         e.printStackTrace();
	    }

        buttonBrowse = new ProboxButton("Browse");
    	buttonBrowse.setToolTipText("Browse for file");
	    nameField = new JTextField(30);
	    // Refreshes ActiveModels before the type combo reads intArray and the branches read list,
	    // so both agree on indices.
	    ActiveModels.updateList();
	    modelTypeComboChoice = createModelComboChoice (ActiveModels.list); 
	    modelTypeComboChoice.setSelectedItem(ActiveModels.list[0]);
	    // filters
	    dllfilter = new DllFileFilter();
	    matlabfilter = new MatlabFileFilter();
	    javafilter = new JavaFileFilter();
	    mathcadfilter = new MathcadFileFilter();
	    excelfilter= new ExcelFileFilter();
	    spw2006filter = new SPW2006FileFilter();
	    ozonefilter = new OzoneFileFilter();
	    sobekfilter = new SobekFileFilter();
	    risknlfilter = new RiskNLFileFilter();
	    catprofilter = new CatProFileFilter();
	    plaxis8ifilter = new Plaxis8iPlxFileFilter();
	    plaxis8xfilter = new Plaxis8xPlxFileFilter();
	    brandofilter = new BrandoFileFilter();
	    dianacomfilter = new DianaComFileFilter();
	    dianadatfilter= new DianaDatFileFilter();
	    dianafffilter= new DianaFfFileFilter();
	    dianatbfilter= new DianaTbFileFilter();
	    dianaoutfilter= new DianaOutFileFilter();
	    
	    //add all valid ozone files in the project directory to the file vector
	    File[] files = projectdir.listFiles(ozonefilter);
	    ozonefile = new Vector();
	      for(int i = 0; i < files.length; i++){
	            ozonefile.add(files[i]);
	        }
	    //add all valid Matlab files in the project directory to the file vector
	    files = projectdir.listFiles(matlabfilter);
	    matlabfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  matlabfile.add(files[i]);
	        }
	    //add all valid Java files in the project directory to the file vector
	    files = projectdir.listFiles(javafilter);
	    javafile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  javafile.add(files[i]);
	        }
	    //add all valid Mathcad files in the project directory to the file vector
	    files = projectdir.listFiles(mathcadfilter);
	    mathcadfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  mathcadfile.add(files[i]);
	        }
	    //add all valid Excel files in the project directory to the file vector
	    files = projectdir.listFiles(excelfilter);
	    excelfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  excelfile.add(files[i]);
	        }
	    //add all valid SPW2006 files in the project directory to the SPW2006 vector
	    files = projectdir.listFiles(spw2006filter);
	    spw2006file = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  spw2006file.add(files[i]);
	        }
	    
	    //add all valid dll files in the project directory to the dll vector
	    files = projectdir.listFiles(dllfilter);
	    dllfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  dllfile.add(files[i]);
	        }
	    //add all valid sobek files in the project directory to the file vector
	    files = projectdir.listFiles(sobekfilter);
	    sobekfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  sobekfile.add(files[i]);
	        }
	    //add all valid risknl files in the project directory to the file vector
	    files = projectdir.listFiles(risknlfilter);
	    risknlfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  risknlfile.add(files[i]);
	        }
	    //add all valid catpro files in the project directory to the file vector 
	    files = projectdir.listFiles(catprofilter);
	    catprofile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  catprofile.add(files[i]);
	        }
	    //add all valid plaxis8i files in the project directory to the file vector
	    files = projectdir.listFiles(plaxis8ifilter);
	    plaxis8ifile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  plaxis8ifile.add(files[i]);
	        }
	    //add all valid plaxis8x files in the project directory to the file vector
	    files = projectdir.listFiles(plaxis8xfilter);
	    plaxis8xfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  plaxis8xfile.add(files[i]);
	        }
	    //add all valid brando files in the project directory to the file vector 
	    files = projectdir.listFiles(brandofilter);
	    brandofile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  brandofile.add(files[i]);
	        }
	    //add all valid DIANA files in the project directory to the file vector 
	    files = projectdir.listFiles(dianacomfilter);
	    dianacomfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  dianacomfile.add(files[i]);
	        }
	    // The data-file vector is the one the DIANA branches list, grow and shrink.
	    files = projectdir.listFiles(dianadatfilter);
	    dianadatfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  dianadatfile.add(files[i]);
	        }
	    files = projectdir.listFiles(dianafffilter);
	    dianafffile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  dianafffile.add(files[i]);
	        }
	    files = projectdir.listFiles(dianatbfilter);
	    dianatbfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  dianatbfile.add(files[i]);
	        }
	    files = projectdir.listFiles(dianaoutfilter);
	    dianaoutfile = new Vector();
	      for(int i = 0; i < files.length; i++){
	    	  dianaoutfile.add(files[i]);
	        }
	    

	    //ModelComboChoice with all external Models
	    GridBagLayout gridbag = new GridBagLayout();
	    // These constraints lay out the name panel; FillNorthPAnel builds its own set for the
	    // north panel.
	    GridBagConstraints c = new GridBagConstraints();
	    c.insets = new Insets(4,4,4,4);
	    c.anchor = GridBagConstraints.NORTHWEST;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.gridy = GridBagConstraints.RELATIVE;
	    c.weightx = 1.0;
	    northPanel = new JPanel(gridbag);
	    northPanel.setBackground(backgroundcolor);
	    northPanel.setBorder(paneEdge);
	    // Clearing the browsed file and passing index -1 makes the first fill select the first
	    // entry of the default type's list, if it has any.
	    browsedmodelfile=null;
        // This first fill also creates modelFilesComboChoice, which the listener setup below
        // depends on.
        FillNorthPAnel(-1,null);

	    //Name panel
	    JPanel centerPanel = new JPanel(gridbag);
	    centerPanel.setBackground(backgroundcolor);
	    c.gridx = 0;
	    c.gridy = 0;
	    // The label sits in column 0 and the text field in column 1 of row 0.
	    centerPanel.add(new JLabel("Model Name"), c); // default grid -> 1x1
	    c.gridx++;
	    centerPanel.add(nameField, c);



	    // that's the bottom buttons
	    buttonOK = new ProboxButton("OK");
	    // OK starts disabled; only checkAllValid turns it on once a valid name and an accepted
	    // file are chosen.
	    buttonOK.setEnabled(false);
	    buttonCancel = new ProboxButton("Cancel");
	    buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
	    buttonHelp.setToolTipText("Show Help");
	    // The last argument is passed as null, so the panel holds just OK, Cancel and Help.
	    JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel, buttonHelp, null);

	    getContentPane().setLayout(new BorderLayout());
	    getContentPane().add(northPanel, BorderLayout.NORTH);
	    getContentPane().add(centerPanel, BorderLayout.CENTER);
	    getContentPane().add(southPanel, BorderLayout.SOUTH);

	    pack();
	    // set the listeners
	    nameField.getDocument().addDocumentListener(new DocumentAdapter() {
	        void textValueChanged(Document doc) {
	            checkAllValid();
                updateNorthPanel();
	        }
	    });

        if (modelTypeComboChoice != null) {
		    // A type change rebuilds the north panel, which swaps the file list to that type's
		    // vector and resets the browse title and filter.
		    modelTypeComboChoice.addItemListener(new ItemListener() {
		        public void itemStateChanged(ItemEvent event) {
		            checkAllValid();
	            	updateNorthPanel();
		        }
		    });
        }
        // Attaches to the combo built by the first FillNorthPAnel call only; combos built on later
        // rebuilds get their own listener inside FillNorthPAnel.
        if (modelFilesComboChoice != null) {
		    modelFilesComboChoice.addItemListener(new ItemListener() {
	            public void itemStateChanged(ItemEvent event) {
	                checkAllValid();
                	updateNorthPanel();
	            }
	        });
        }
	    buttonBrowse.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent event) {
                // Both are cleared first so a cancelled browse leaves no stale file to be merged
                // into a list.
                browsedmodelfile=null;
                modelFile=null;
	        	try {
					getFilename();
	                // Hands the chosen file to the next FillNorthPAnel, which adds it to the
	                // current type's list if that type's filter accepts it and selects it.
	                browsedmodelfile=modelFile;
                    checkAllValid();
    	            updateNorthPanel();
				} catch (CancelPressedException e) {
	                checkAllValid();
    	            updateNorthPanel();
				}
	        }
	    });
	    // OK only proceeds when checkValidModelFile accepts the file; otherwise the file is
	    // dropped from its list and the panel is rebuilt with the dialog still open.
	    buttonOK.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	if (checkValidModelFile()) {
					okPressed = true;
	        		// addModel can reset okPressed to false when the Model cannot be built, and
	        		// the dialog still closes, so showDialog then throws CancelPressedException.
	        		addModel();
					dispose();
	        	} else reShowDialog();
	        }
	    });
	    // Cancel clears okPressed before closing, which makes showDialog throw
	    // CancelPressedException.
	    buttonCancel.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            okPressed = false;
	            dispose();
	        }
	    });
	    buttonHelp.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent event) {
	        }
	    });

	}

    /**
     * Rebuilds the north panel from scratch while keeping the file the user had selected: the
     * index and item are read from the old combo before removeAll and passed to FillNorthPAnel.
     */
    public void updateNorthPanel() {
      northPanel.removeAll();
      int selectedindex = modelFilesComboChoice.getSelectedIndex();
      Object selecteditem = null;
      // An index of -1 means nothing was selected, so no item is passed and FillNorthPAnel falls
      // back to a browsed file or the first entry.
      if (selectedindex != -1) {
    	  selecteditem = modelFilesComboChoice.getSelectedItem();
      }
      FillNorthPAnel(selectedindex,selecteditem);
      northPanel.repaint();
      checkAllValid();
      getContentPane().repaint();
      // Packing again resizes the dialog, since the new file list or title label can change the
      // panel's width.
      pack();

    }

    
	/**
	 * Adds the type row and, for the current type, the file row: it merges a browsed file into
	 * that type's vector, lists the vector in a new combo, picks a selection and sets the dialog
	 * titles and filename filter for getFilename.
	 */
	public void FillNorthPAnel(int selectedindex, Object selecteditem) {
	    Object[] test = null;
	    // Fresh constraints are used here; the panel keeps the GridBagLayout given in initialize.
	    GridBagLayout gridbag = new GridBagLayout();
	    GridBagConstraints c = new GridBagConstraints();
	    c.insets = new Insets(4,4,4,4);
	    c.anchor = GridBagConstraints.NORTHWEST;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.gridy = GridBagConstraints.RELATIVE;
	    c.weightx = 1.0;

	    c.gridx = 0;
	    c.gridy = 0;
	    northPanel.add(new JLabel("Model Type"), c); // default grid -> 1x1
	    c.gridx++;
	    northPanel.add(modelTypeComboChoice, c);

	    //select from context relevant files and add files like this
	    
	    if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Dll")) {
        	if (browsedmodelfile != null)
        	  {
				if (dllfilter.accept(browsedmodelfile)){
					// The contains check keeps a browsed file already in the list from appearing
					// twice.
					if (!dllfile.contains(browsedmodelfile)) dllfile.add(browsedmodelfile);
				} else browsedmodelfile=null;
			  }         
        	test = dllfile.toArray();
        	fileDialogTitle = "Userdefined Dll";
        	modelDialogTitle = "Select Dll (*.dll)";
        	filefilter = new DllFilenameFilter();
            buttonBrowse.setEnabled(true);
    	    nameField.setEnabled(true);
          } 
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Mathcad model")) {
            if (browsedmodelfile != null)
        	  {
				if (mathcadfilter.accept(browsedmodelfile)){
					if (!mathcadfile.contains(browsedmodelfile)) mathcadfile.add(browsedmodelfile);
				} else browsedmodelfile=null;
			  } 
            test = mathcadfile.toArray();
        	fileDialogTitle = "Userdefined Mathcad model";
        	modelDialogTitle = "Select Mathcad File (*.mcd)";
        	filefilter = new MathcadFilenameFilter();
            buttonBrowse.setEnabled(true);
    	    nameField.setEnabled(true);
          }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Excel model")) {
              if (browsedmodelfile != null)
          	  {
  				if (excelfilter.accept(browsedmodelfile)){
  					if (!excelfile.contains(browsedmodelfile)) excelfile.add(browsedmodelfile);
  				} else browsedmodelfile=null;
  			} 
              test = excelfile.toArray();
          	fileDialogTitle = "Userdefined Excel model";
          	modelDialogTitle = "Select Excel File (*.xls)";
          	filefilter = new ExcelFilenameFilter();
              buttonBrowse.setEnabled(true);
      	    nameField.setEnabled(true);
            }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("SPW2006")) {
              if (browsedmodelfile != null)
          	  {
				if (spw2006filter.accept(browsedmodelfile)){
					if (!spw2006file.contains(browsedmodelfile)) spw2006file.add(browsedmodelfile);
				} else browsedmodelfile=null;
			  } 
              test = spw2006file.toArray();
          	fileDialogTitle = "SPW2006 model";
          	modelDialogTitle = "Select SPW2006 File (*.spw)";
          	filefilter = new SPW2006FilenameFilter();
              buttonBrowse.setEnabled(true);
      	    nameField.setEnabled(true);
          }
          
          
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Matlab model")) {
            if (browsedmodelfile != null)
        	  {
				if (matlabfilter.accept(browsedmodelfile)){
					if (!matlabfile.contains(browsedmodelfile)) matlabfile.add(browsedmodelfile);
				} else browsedmodelfile=null;
			  } 
            test = matlabfile.toArray();
        	fileDialogTitle = "Matlab working directory";
        	modelDialogTitle = "Select Matlab File (prob2bcalc.*)";
        	filefilter = new MatlabFilenameFilter();
            buttonBrowse.setEnabled(true);
    	    nameField.setEnabled(true);
          }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Java Class")) {
              if (browsedmodelfile != null)
          	  {
  				if (javafilter.accept(browsedmodelfile)){
  					if (!javafile.contains(browsedmodelfile)) javafile.add(browsedmodelfile);
  				} else browsedmodelfile=null;
  			  } 
              test = javafile.toArray();
          	fileDialogTitle = "Userdefined Java Model";
          	modelDialogTitle = "Select Zip-File with Java class";
          	filefilter = new JavaFilenameFilter();
              buttonBrowse.setEnabled(true);
      	    nameField.setEnabled(true);
            }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Ozone")) {
              if (browsedmodelfile != null)
          	  {
				  if (ozonefilter.accept(browsedmodelfile)){
						if (!ozonefile.contains(browsedmodelfile)) ozonefile.add(browsedmodelfile);
				  } else browsedmodelfile=null;
			  } 
              test = ozonefile.toArray();
          	fileDialogTitle = "Ozone Data File";
          	modelDialogTitle = "Select Ozone Data File (*.dat)";
          	filefilter = new OzoneFilenameFilter();
              buttonBrowse.setEnabled(true);
      	    nameField.setEnabled(true);
            }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Sobek")) {
              if (browsedmodelfile != null)
          	  {
  				if (sobekfilter.accept(browsedmodelfile)){
  					if (!sobekfile.contains(browsedmodelfile)) sobekfile.add(browsedmodelfile);
  				} else browsedmodelfile=null;
  			  } 
              test = sobekfile.toArray();
          	fileDialogTitle = "Sobek Declaring Variables File";
          	modelDialogTitle = "Select Sobek Declaring Variables File (*.dat)";
          	filefilter = new SobekFilenameFilter();
              buttonBrowse.setEnabled(true);
      	    nameField.setEnabled(true);
            }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("RISK_NL")||
        		  ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("RISK_NL(fn)")) {
              if (browsedmodelfile != null)
          	  {
  				if (risknlfilter.accept(browsedmodelfile)){
  					if (!risknlfile.contains(browsedmodelfile)) risknlfile.add(browsedmodelfile);
  				} else browsedmodelfile=null;
  			  } 
              test = risknlfile.toArray();
          	fileDialogTitle = "RISK_NL input file";
          	modelDialogTitle = "Select RISK_NL input file" ;
          	filefilter = new RiskNLFilenameFilter();
              buttonBrowse.setEnabled(true);
      	    nameField.setEnabled(true);
            }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("CatPro")) {
        	  if (browsedmodelfile != null)
              {
       		    if (catprofilter.accept(browsedmodelfile)){
				if (!catprofile.contains(browsedmodelfile)) catprofile.add(browsedmodelfile);
       		    } else browsedmodelfile=null;
       		  }
        	    test = catprofile.toArray();
        	  	fileDialogTitle = "CatPro input file";
        	  	modelDialogTitle = "Select CatPro input file (*.geo)";
        	  	filefilter = new CatProFilenameFilter();
        	    buttonBrowse.setEnabled(true);
        	    nameField.setEnabled(true);
        	}
        	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Plaxis8i")) {
        	    if (browsedmodelfile != null)
        	 	{
        			if (plaxis8ifilter.accept(browsedmodelfile)){
				if (!plaxis8ifile.contains(browsedmodelfile)) plaxis8ifile.add(browsedmodelfile);
        			} else browsedmodelfile=null;
        	   }
        	    
        	    test = plaxis8ifile.toArray();
        	  	fileDialogTitle = "Plaxis8i file";
        	  	modelDialogTitle = "Select Plaxis8i plx-file (*.plxi)";
        	  	filefilter = new Plaxis8iPlxFilenameFilter();
        	    buttonBrowse.setEnabled(true);
        	    nameField.setEnabled(true);
        	  }
        	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Plaxis8x")) {
          	    if (browsedmodelfile != null)
            	{
				 if (plaxis8xfilter.accept(browsedmodelfile)){
					if (!plaxis8xfile.contains(browsedmodelfile)) plaxis8xfile.add(browsedmodelfile);
					} else browsedmodelfile=null;
			   }
          	    
          	    test = plaxis8xfile.toArray();
          	  	fileDialogTitle = "Plaxis8x file";
          	  	modelDialogTitle = "Select Plaxis8x plx-file (*.plx)";
          	  	filefilter = new Plaxis8xPlxFilenameFilter();
          	    buttonBrowse.setEnabled(true);
          	    nameField.setEnabled(true);
          	  }
        	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Brando")) {
        	    if (browsedmodelfile != null)
        	 	{
 				  if (brandofilter.accept(browsedmodelfile)){
 					if (!brandofile.contains(browsedmodelfile)) brandofile.add(browsedmodelfile);
        			} else browsedmodelfile=null;
        	   } 
        	    test = brandofile.toArray();
        	  	fileDialogTitle = "Brando input file";
        	  	modelDialogTitle = "Select Brando input file";
        	  	filefilter = new BrandoFilenameFilter();
        	    buttonBrowse.setEnabled(true);
        	    nameField.setEnabled(true);
        	  }
        	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("DIANA")) {
            	    if (browsedmodelfile != null)
            	 	{
     				  if (dianadatfilter.accept(browsedmodelfile)){
     					if (!dianadatfile.contains(browsedmodelfile)) dianadatfile.add(browsedmodelfile);
            		} else browsedmodelfile=null;
            	   } 
            	test = dianadatfile.toArray();
            	fileDialogTitle = "DIANA data-file";
            	modelDialogTitle = "Select Diana data-file";
            	filefilter = new DianaDatFilenameFilter();
                buttonBrowse.setEnabled(true);
            	nameField.setEnabled(true);
            	}
	    
	    // The new combo replaces the old one; the old instance is no longer in the panel after
	    // removeAll.
	    modelFilesComboChoice = createModelFileChoice(test);
	    // Selection order: a freshly browsed file first, then the previous selection, then the
	    // first entry. For example, with two listed files and a third accepted one just browsed,
	    // the list holds three and the third is selected; clearing browsedmodelfile lets later
	    // rebuilds keep whatever the user picks next.
	    if (browsedmodelfile!=null) {
	    	  modelFilesComboChoice.setSelectedItem(browsedmodelfile);
	    	  browsedmodelfile=null;	    	  
	      } else if (selectedindex!=-1) modelFilesComboChoice.setSelectedItem(selecteditem);
	      else if (test.length> 0 ) {
	    	  modelFilesComboChoice.setSelectedIndex(0);
	      }
	    // This listener only revalidates, so changing the file does not itself trigger another
	    // rebuild.
	    modelFilesComboChoice.addItemListener(new ItemListener() {
	        public void itemStateChanged(ItemEvent event) {
	            checkAllValid();
	        }
	    });
	    // Row 1 holds the type-specific prompt, the file list and the Browse button.
	    c.gridx = 0;
	    c.gridy = 1;
	    northPanel.add(new JLabel(modelDialogTitle), c); // default grid -> 1x1
	    c.gridx++;
	    northPanel.add(modelFilesComboChoice, c);
	    c.gridx++;
	    northPanel.add(buttonBrowse, c);
	}

    /**
     * Shows the modal dialog and returns normally only when the model was added. okPressed is
     * preset to true, so only Cancel, window closing or a failed addModel make it throw
     * CancelPressedException.
     */
    public void showDialog() throws CancelPressedException {
        okPressed = true;
    	// Rebuilding before showing applies the current type's list, titles and filter.
    	updateNorthPanel();
        // setVisible blocks on a modal dialog until one of the handlers calls dispose.
        setVisible(true);
        if (!okPressed) {
            throw new CancelPressedException();
        }
        dispose();
    }

    /**
     * Called after checkValidModelFile rejects the selection: removes that file from the current
     * type's list so it cannot be picked again, then rebuilds. For example, with list [a, b] and b
     * rejected, the list becomes [a] and the rebuild selects a.
     */
    public void reShowDialog() {
    	//first remove the selected file from the respective vector
        Object selectedfile = modelFilesComboChoice.getSelectedItem();
        if (selectedfile!=null) {
		    if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Dll")) {
		      if (dllfile.contains(selectedfile)) dllfile.remove(selectedfile); 	    	
		    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Matlab model")) {
			  if ( matlabfile.contains(selectedfile)) matlabfile.remove(selectedfile);  
		    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Java Class")) {
			  if ( javafile.contains(selectedfile)) javafile.remove(selectedfile);  
		    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Mathcad model")) {
			  if ( mathcadfile.contains(selectedfile)) mathcadfile.remove(selectedfile);  
		    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Excel model")) {
			  if ( excelfile.contains(selectedfile)) excelfile.remove(selectedfile);  
		    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("SPW2006")) {
			  if ( spw2006file.contains(selectedfile)) spw2006file.remove(selectedfile);  
		    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Ozone")) {
		          if (ozonefile.contains(selectedfile)) ozonefile.remove(selectedfile);  
		    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Sobek")) {
			      if (sobekfile.contains(selectedfile)) sobekfile.remove(selectedfile);  
			    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("RISK_NL")||
		    		ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("RISK_NL(fn)")	) {
			      if (risknlfile.contains(selectedfile)) risknlfile.remove(selectedfile);  
			    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("CatPro")) {
			      if (catprofile.contains(selectedfile)) catprofile.remove(selectedfile);  
			    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Plaxis8i")) {
			      if (plaxis8ifile.contains(selectedfile)) plaxis8ifile.remove(selectedfile);  
			    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Plaxis8x")) {
			      if (plaxis8xfile.contains(selectedfile)) plaxis8xfile.remove(selectedfile);  
			    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Brando")) {
			      if (brandofile.contains(selectedfile)) brandofile.remove(selectedfile);  
			    }
		    else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("DIANA")) {
		      if (dianadatfile.contains(selectedfile)) dianadatfile.remove(selectedfile);  
		    }
        }
    	// Clearing the selection here makes updateNorthPanel read index -1, so the rebuild falls
    	// back to the first remaining entry.
    	modelFilesComboChoice.setSelectedIndex(-1);
    	browsedmodelfile = null;
        buttonOK.setEnabled(false);
    	updateNorthPanel();

    }

    /**
     * Checks the selected file for the current type; some types call DllSytenor, one type checks
     * for helper script files, and the rest accept any file. Failures show an error box, and an
     * entry marked invalid in ActiveModels.selectionvalid fails whatever the file check said.
     */
    public boolean checkValidModelFile(){
    	//checks if the currently selected file is valid should work with all possible files
    	boolean valid = false;
        String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
        if (selectedfile!=null) {
    	  if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Dll")) {
    		  // The selected File's path text is handed to DllSytenor, which decides whether the
    		  // library is usable.
    		  valid = DllSytenor.checkValidDllJava(selectedfile);
    	  }
    	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Mathcad model")) {
    		  // For this and several later types the file is accepted as it is; only the filter in
    		  // checkAllValid has screened it.
    		  valid = true;
    	  } 
    	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Excel model")) {
    		  // The Excel check goes through DllSytenor with the helper library name and the
    		  // selected path.
    		  valid = DllSytenor.checkValidExcelJava("Prob2BExcel.dll",selectedfile);
    	  } 
    	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("SPW2006")) {
    		  valid = true;
    	  } 
    	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Matlab model")) {
    		  File fi = new File(selectedfile);
    		  // The file must be named prob2bcalc.m or prob2bcalc.p and a loadmodelparameters.m or
    		  // .p must exist beside it or in its Prob2B subfolder, probed in that order; the
    		  // first hit sets valid.
    		  if ((fi.getName().equals("prob2bcalc.m"))||(fi.getName().equals("prob2bcalc.p"))) {
    	          File loadscript = new File(fi.getParent(),"loadmodelparameters.m");
    	          if (loadscript.exists()) valid = true;
    	          else {
    	        	  loadscript = new File(fi.getParent(),"loadmodelparameters.p");
        	          if (loadscript.exists()) valid = true;
        	          else {
        	        	  // The subfolder path is built by appending a backslash and Prob2B to the
        	        	  // parent path. Example: for C:\work\prob2bcalc.p with only
        	        	  // C:\work\Prob2B\loadmodelparameters.m present, the first two probes
        	        	  // fail and this one succeeds.
        	        	  loadscript = new File(fi.getParent()+"\\Prob2B","loadmodelparameters.m");
            	          if (loadscript.exists()) valid = true;
            	          else {
            	        	  loadscript = new File(fi.getParent()+"\\Prob2B","loadmodelparameters.p");
                	          if (loadscript.exists()) valid = true;
                	          }
            	          }
    	          }
    		  }}
    	  else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("User Defined Java Class")) {
    		  valid = true;
    	  }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Ozone")) {
        	  valid = true;
          }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Sobek")) {
        	  valid = true;
          }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("RISK_NL")||
        		  ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("RISK_NL(fn)")	) {
        	  valid = true;
          }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("CatPro")) {
      		  valid = true;
          	}
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Plaxis8i")) {
        	  valid = true;
          }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Plaxis8x")) {
        	  valid = true;
          }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("Brando")) {
        	  valid = true;
          }
          else if (ActiveModels.list[modelTypeComboChoice.getSelectedIndex()].equals("DIANA")) {
        	  valid = true;
          }
          
    	  // A model type flagged invalid in ActiveModels overrides a passing file check and gets
    	  // its own message; otherwise a failed file check gets the generic one.
    	  if (!ActiveModels.selectionvalid[modelTypeComboChoice.getSelectedIndex()]){
				valid = false;
				Object error = IFileConstants.NEWLINE_TOKEN+ "not a valid external model"+IFileConstants.NEWLINE_TOKEN;
				String title = "Error while loading external model!";
				// A null parent centres the message box on the screen, not on this dialog.
				JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
    	  }
    	  else if (!valid) {
    		  	Object error = IFileConstants.NEWLINE_TOKEN+ "not a valid modelfile"+IFileConstants.NEWLINE_TOKEN;
    		  	String title = "Error while loading external model!";
    		  	JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
    	  }
        }
    	return valid;
    }

    /**
     * Builds a Model from the name field, the selected type label and a one-element array holding
     * the selected file's path text, with no ModelData, and stores it in the project's model table
     * under that name.
     */
    public void addModel() {
        String[] selectedfile = new String[1];
        String selectedtype=null;
        String modelkey= null;
        ModelData variable=null;
        // String.valueOf on a File gives its path text, which is what Model receives.
        selectedfile[0] = String.valueOf(modelFilesComboChoice.getSelectedItem());
        selectedtype = ActiveModels.list[modelTypeComboChoice.getSelectedIndex()];
        modelkey = nameField.getText();
        try {
            Model mo= new Model(modelkey, selectedtype, selectedfile, variable);
 	        // The table entry is only written when the Model constructor succeeds.
 	        project.getModeltable().put(modelkey, mo);
		} catch (ModelException e1) {
            String message = new StringBuilder("addModelExternal: ")
            .append(IFileConstants.NEWLINE_TOKEN)
            .append(e1.getMessage())
            .toString();
            // The failure is only logged; no message box is shown to the user here.
            logger.error(message);
            // Clearing the flag makes showDialog report the attempt as cancelled once OK's handler
            // disposes the dialog.
            okPressed = false;
		}
    }
    
    /**
     * Opens the file dialog with the title and filter set by the last FillNorthPAnel for the
     * current type. A dismissed dialog (null file name) throws CancelPressedException.
     * The chosen folder must be a readable and writable directory. An existing file must be
     * readable, while a file that does not exist passes. After an error message the dialog opens
     * again.
     */
    public void getFilename() throws CancelPressedException {
        String modelFileName=null;
   		// LOAD mode makes the dialog pick an existing file for opening.
   		fileDialog.setMode(FileDialog.LOAD);
   		fileDialog.setTitle(fileDialogTitle );
     	fileDialog.setFilenameFilter(filefilter);//use suiting filter
  		fileDialog.setVisible(true);
  		modelFileName = fileDialog.getFile();
  		// A null file name means the dialog was dismissed; the exception reaches the Browse
  		// listener, which rebuilds without a new file.
  		if (modelFileName == null) throw new CancelPressedException();
    	//filecheck
    	if (modelFileName != null ) {
    		Object error = null;
    		String modelDirName = fileDialog.getDirectory();
    		File modelDir = new File(modelDirName);
    		// modelFile is set before the checks, so a rejected choice stays in modelFile until a
    		// retry overwrites it.
    		modelFile = new File(modelDir, modelFileName);
			if (modelDir != null) {
				if (!modelDir.isDirectory()) {
					error = "Must select a directory!";
				} else if (!modelDir.canRead() || !modelDir.canWrite()) {
					error = new String[]{"No access to directory", "Directory must be readable and writable"};
				}
				if (error != null) { //the selected directory is not usable
					logger.debug("Error in selecting model dir: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
					String title = "Invalid directory for model!";
					JOptionPane.showMessageDialog(this, error,
							title, JOptionPane.ERROR_MESSAGE);
					// The retry reopens the dialog recursively; returning afterwards keeps this
					// call from checking a file the user already replaced. A cancel in the retry
					// propagates out through every level.
					getFilename();
					return;
				}
				
			}
			if (modelFile != null) {
				// Only an existing but unreadable file is rejected; a name that does not exist
				// passes.
				if (modelFile.exists() && !modelFile.canRead()) {error = new String[]{"No access to file", "File must be readable"};}
		    		if (error != null) {
		    			logger.debug("Error in selecting file: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
		    			String title = "Invalid filename for model!";
		    			JOptionPane.showMessageDialog(this, error,
		    						title, JOptionPane.ERROR_MESSAGE);
		    			// The retry's result replaces modelFile; nothing follows in this call, so
		    			// no return is needed.
		    			getFilename();
		    		}
				
			}
    	}
    }


    /**
     * Closing the window counts as cancelling, so showDialog throws CancelPressedException.
     */
    public void windowClosing(WindowEvent e){
        okPressed = false;
        dispose();
    }

    /**
     * Creates a modal dialog and stores the parent, project and project directory; no components
     * exist until initialize runs.
     */
    public AddModelExternal(Frame newParent, Project newProject, File projectDir) {
        super(newParent, "select model", true);
        parent = newParent;
        project = newProject;
        projectdir = projectDir;

    }


	/**
	 * Draws each Integer item of the type combo as its label from Constants.modelTypes, using the
	 * list's colours for selected and unselected rows.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer {

		private Font font;

		public ComboBoxRenderer() {
				setOpaque(true);
				setHorizontalAlignment(LEFT);
				setVerticalAlignment(CENTER);
	    }

		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
			// The cast assumes every combo item is an Integer, which holds because the combo is
			// built from ActiveModels.intArray.
			setText(Constants.modelTypes[((Integer) value).intValue()]);
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
   		    }
			return this;
		}
		/**
		 * The italic font is derived from the first font passed and cached; later calls reuse it
		 * and ignore their font argument.
		 */
		protected void setNoIconText(String text, Font nfont) {
	        if (font == null) {
	            font = nfont.deriveFont(Font.ITALIC);
	        }
	        setFont(font);
	        setText(text);
	    }
	}

}
