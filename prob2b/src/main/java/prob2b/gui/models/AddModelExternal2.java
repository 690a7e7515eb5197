package prob2b.gui.models;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.util.Hashtable;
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

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.file.filter.BrandoFileFilter;
import prob2b.file.filter.BrandoFilenameFilter;
import prob2b.file.filter.CatProFileFilter;
import prob2b.file.filter.CatProFilenameFilter;
import prob2b.file.filter.DCPitFileFilter;
import prob2b.file.filter.DCPitFilenameFilter;
import prob2b.file.filter.DianaComFileFilter;
import prob2b.file.filter.DianaDatFileFilter;
import prob2b.file.filter.DianaDatFilenameFilter;
import prob2b.file.filter.DianaFfFileFilter;
import prob2b.file.filter.DianaOutFileFilter;
import prob2b.file.filter.DianaTbFileFilter;
import prob2b.file.filter.DllFileFilter;
import prob2b.file.filter.DllFilenameFilter;
import prob2b.file.filter.DstaborFileFilter;
import prob2b.file.filter.DstaborFilenameFilter;
import prob2b.file.filter.ExcelFileFilter;
import prob2b.file.filter.ExcelFilenameFilter;
import prob2b.file.filter.FDSaFileFilter;
import prob2b.file.filter.FDSaFilenameFilter;
import prob2b.file.filter.FDSbFileFilter;
import prob2b.file.filter.FDSbFilenameFilter;
import prob2b.file.filter.FDScFileFilter;
import prob2b.file.filter.FDScFilenameFilter;
import prob2b.file.filter.GComisFileFilter;
import prob2b.file.filter.GComisFilenameFilter;
import prob2b.file.filter.GeomecFileFilter;
import prob2b.file.filter.GeomecFilenameFilter;
import prob2b.file.filter.JavaFileFilter;
import prob2b.file.filter.JavaFilenameFilter;
import prob2b.file.filter.MSheetFileFilter;
import prob2b.file.filter.MSheetFilenameFilter;
import prob2b.file.filter.MathcadFileFilter;
import prob2b.file.filter.MathcadFilenameFilter;
import prob2b.file.filter.MatlabFileFilter;
import prob2b.file.filter.MatlabFilenameFilter;
import prob2b.file.filter.MelasFileFilter;
import prob2b.file.filter.MelasFilenameFilter;
import prob2b.file.filter.OzoneFileFilter;
import prob2b.file.filter.OzoneFilenameFilter;
import prob2b.file.filter.PCRing5FileFilter;
import prob2b.file.filter.PCRing5FilenameFilter;
import prob2b.file.filter.Plaxis2D_AE_P2dxFileFilter;
import prob2b.file.filter.Plaxis2D_AE_P2dxFilenameFilter;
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
import prob2b.file.filter.StoopDPlutoModelFileFilter;
import prob2b.file.filter.StoopDPlutoModelFilenameFilter;
import prob2b.file.filter.StoopDSettlementModelFileFilter;
import prob2b.file.filter.StoopDSettlementModelFilenameFilter;
import prob2b.file.filter.StoopSensorModelFileFilter;
import prob2b.file.filter.StoopSensorModelFilenameFilter;
import prob2b.file.filter.WTubeFileFilter;
import prob2b.file.filter.WTubeFilenameFilter;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.utils.IntegerTextField;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.ActiveModels;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.NameParser;
import prob2b.model.dstabor.DstaborData;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.ModelException;

import sytenor.DllSytenor;

/**
 * Dialog used to create external models
 */

public class AddModelExternal2 extends ProboxDialog {
	/**
	 * Shared by all instances; addModel logs model build failures through it, and getFilename logs
	 * rejected directory or file picks at debug level.
	 */
	private static Logger logger = Logger
			.getLogger(AddModelExternal2.class.getName());

	/**
	 * Holds the new model's name, which becomes its key in the project's model table; every edit
	 * is checked by NameParser through checkForValidName.
	 */
	private JTextField nameField;
	/**
	 * Consulted only for the port-taking model type: checkAllValid needs both its valid flag and
	 * ivalue > 0, and addModel passes ivalue to the Model constructor. For other types initialize
	 * disables it and addModel passes 0.
	 */
	private IntegerTextField portField;
	/**
	 * Replaced by a brand-new JComboBox on every FillNorthPAnel call, so a listener or selection
	 * set on an older instance does not carry over; code always reads whichever combo was built
	 * last.
	 */
	private JComboBox modelFilesComboChoice;
	/**
	 * Each filter instance serves three jobs: initialize scans the project directory with it,
	 * FillNorthPAnel uses it to accept or drop a browsed File, and checkAllValid applies it to the
	 * selected path as a String.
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
	private MelasFileFilter melasfilter;
	private PCRing5FileFilter pcring5filter;
	private DstaborFileFilter dstaborfilter;
	private Plaxis8iPlxFileFilter plaxis8ifilter;
	private Plaxis8xPlxFileFilter plaxis8xfilter;
	private Plaxis2D_AE_P2dxFileFilter plaxis2D_AEfilter;
	private DCPitFileFilter dcpitfilter;
	private MSheetFileFilter msheetfilter;
	private WTubeFileFilter wtubefilter;
	private StoopSensorModelFileFilter stoopsensorfilter;
	private StoopDSettlementModelFileFilter stoopdsettlfilter;
	private StoopDPlutoModelFileFilter stoopdplutofilter;
	private FDSaFileFilter fdsafilter;
	private FDSbFileFilter fdsbfilter;
	private FDScFileFilter fdscfilter;
	private GeomecFileFilter geomecfilter;
	private BrandoFileFilter brandofilter;
	private GComisFileFilter gcomisfilter;
	private DianaDatFileFilter dianadatfilter;
	private DianaComFileFilter dianacomfilter;
	private DianaTbFileFilter dianatbfilter;
	private DianaOutFileFilter dianaoutfilter;
	private DianaFfFileFilter dianafffilter;

	/**
	 * Static, so one panel is shared by every instance of this dialog; each initialize replaces
	 * it, and updateNorthPanel empties it and refills it through FillNorthPAnel.
	 */
	private static JPanel northPanel;
	/**
	 * Starts disabled; only checkAllValid and reShowDialog change its state, so OK is clickable
	 * only after a valid name and an accepted file are both present.
	 */
	private ProboxButton buttonOK;
	private ProboxButton buttonBrowse;
	private ProboxButton buttonCancel;
	private ProboxButton buttonHelp;
	/**
	 * Outcome flag read by showDialog once setVisible returns. showDialog sets it true before
	 * showing; Cancel, windowClosing and a failed addModel set it false.
	 */
	private boolean okPressed;
	/**
	 * Written only by checkForValidName and read right after it inside checkAllValid, so it never
	 * holds a stale result when OK is gated.
	 */
	private boolean nameValid;
	/**
	 * Title for the native file chooser; FillNorthPAnel sets it per type and getFilename reads it,
	 * so FillNorthPAnel must have run before the first Browse click.
	 */
	String fileDialogTitle;
	/**
	 * Label text for the file row that FillNorthPAnel places beside the combo; it also carries the
	 * expected file extension for the type.
	 */
	String modelDialogTitle;
	/**
	 * Name-based filter handed to the FileDialog by getFilename; FillNorthPAnel creates a new one
	 * for the current type on every rebuild.
	 */
	FilenameFilter filefilter;
	/**
	 * Last file picked in getFilename, built from the chooser's directory and name before any
	 * access checks run; the Browse handler copies it into browsedmodelfile.
	 */
	private File modelFile;
	/**
	 * One-shot handoff from the Browse handler to the next FillNorthPAnel call, which adds the
	 * file to the type's list if its filter accepts it, selects it and then clears this field. A
	 * file the filter rejects is dropped here and never reaches the combo.
	 */
	private File browsedmodelfile;
	/**
	 * Directory scanned once in initialize to seed every per-type candidate list; it is not
	 * rescanned while the dialog is open.
	 */
	private File projectdir;

	/**
	 * Per-type candidate file lists, one for each model type. Each starts with the matching files
	 * in the project directory, grows when a browsed file passes FillNorthPAnel, and shrinks when
	 * reShowDialog removes a file that checkValidModelFile rejected. FillNorthPAnel turns the
	 * current type's list into the combo items.
	 */
	private Vector<File> risknlfile;
	private Vector<File> catprofile;
	private Vector<File> melasfile;
	private Vector<File> pcring5file;
	private Vector<File> dstaborfile;
	private Vector<File> plaxis8ifile;
	private Vector<File> plaxis8xfile;
	private Vector<File> plaxis2D_AEfile;
	private Vector<File> dcpitfile;
	private Vector<File> msheetfile;
	private Vector<File> wtubefile;
	private Vector<File> stoopsensorfile;
	private Vector<File> stoopdsettlfile;
	private Vector<File> stoopdplutofile;
	private Vector<File> fdsafile;
	private Vector<File> fdsbfile;
	private Vector<File> fdscfile;
	private Vector<File> geomecfile;
	private Vector<File> brandofile;
	private Vector<File> gcomisfile;
	private Vector<File> dianadatfile;
	private Vector<File> dianacomfile;
	private Vector<File> dianafffile;
	private Vector<File> dianatbfile;
	private Vector<File> dianaoutfile;
	private Vector<File> sobekfile;
	private Vector<File> ozonefile;
	private Vector<File> mathcadfile;
	private Vector<File> excelfile;
	private Vector<File> spw2006file;
	private Vector<File> matlabfile;
	private Vector<File> javafile;
	private Vector<File> dllfile;
	/**
	 * Static and shared by every instance; initialize replaces it with a new chooser owned by this
	 * dialog's parent frame, and getFilename reconfigures it on each Browse.
	 */
	protected static FileDialog fileDialog;

	/**
	 * Index into both ActiveModels.list (the type string tested by every branch) and
	 * ActiveModels.selectionvalid; it is set once in the constructor and never changes.
	 */
	private int selectedmodelindex;
	/**
	 * Project whose model table is read for name checks and written by addModel when a model is
	 * built successfully.
	 */
	private Project project;
	/**
	 * Owner frame for the FileDialog created in initialize.
	 */
	private Frame parent;

	/**
	 * Funnels all three DocumentListener callbacks into the single textValueChanged method, so
	 * anonymous subclasses in initialize react to any change in a text field with one handler.
	 */
	private abstract class DocumentAdapter implements DocumentListener {
		/**
		 * Attribute changes are routed the same way as text edits, so style-only changes also
		 * trigger revalidation.
		 */
		public void changedUpdate(DocumentEvent e) {
			textValueChanged(e.getDocument());
		}

		/*
		 * Insertions and removals are treated as text changes.
		 */
		public void insertUpdate(DocumentEvent e) {
			textValueChanged(e.getDocument());
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged(e.getDocument());
		}

		/*
		 * Called with the changed Document on every insertion, removal or
		 * attribute change.
		 */
		abstract void textValueChanged(Document doc);
	}

	/**
	 * Only stores its arguments; no controls, filters or lists exist until initialize runs, and
	 * showDialog depends on them, so initialize must be called first. The "select model" title and
	 * the true flag go to the ProboxDialog constructor.
	 */
	public AddModelExternal2(Frame newParent, Project newProject, File projectDir,
			int selectedmodelindex) {
		super(newParent, "select model", true);
		parent = newParent;
		project = newProject;
		projectdir = projectDir;
		this.selectedmodelindex = selectedmodelindex;
	}

	/**
	 * Function to check whether the name for a new model is not being used yet
	 * give input: String with the name of the new model to be added.
	 * 
	 * @param nameField
	 * @return boolean whether name has been used before.
	 */
	public boolean checkNameExist(String nameField) {
		// Returns false when the table is null or empty, otherwise whether the name is already a
		// key. Example: with a table holding "m1", the name "m1" gives true and "m2" gives false.
		boolean exist = false;
		// if empty table set exist to false.
		if (project.getModeltable() != null)
			if (project.getModeltable().size() == 0) {
				exist = false;
			} else {
				exist = project.getModeltable().containsKey(nameField);
			}
		return exist;
	}

	/**
	 * Does what it name promises: check if all data needed to define a model
	 * have a valid value.
	 */
	public void checkAllValid() {
		// buttonOK is created in initialize only after the first FillNorthPAnel call, so this
		// guard skips control updates on calls that arrive earlier; the repaint and pack at the
		// end still run either way.
		if (buttonOK != null) {
			checkForValidName();
			// Disabling first means a type string that matches none of the branches below, or an
			// invalid name, leaves OK off.
			buttonOK.setEnabled(false);
			if (nameValid) {
				// The combo items are File objects, so String.valueOf yields the path text that
				// the type's filter then checks.
				String selectedfile = String.valueOf(modelFilesComboChoice
						.getSelectedItem());
				if (selectedfile != null) {
					// Each branch pairs one type string with its own filter and re-enables Browse
					// and the name field; the RISK_NL and RISK_NL(fn) strings share one filter and
					// one candidate list.
					if (ActiveModels.list[selectedmodelindex]
							.equals("User Defined Dll")) {
						buttonOK.setEnabled(dllfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("User Defined Mathcad model")) {
						buttonOK.setEnabled(mathcadfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("User Defined Excel model")) {
						buttonOK.setEnabled(excelfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("SPW2006")) {
						buttonOK.setEnabled(spw2006filter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("User Defined Matlab model")) {
						buttonOK.setEnabled(matlabfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("User Defined Java Class")) {
						buttonOK.setEnabled(javafilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("Ozone")) {
						buttonOK.setEnabled(ozonefilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("Sobek")) {
						buttonOK.setEnabled(sobekfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("RISK_NL")
							|| ActiveModels.list[selectedmodelindex]
									.equals("RISK_NL(fn)")) {
						buttonOK.setEnabled(risknlfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("CatPro")) {
						buttonOK.setEnabled(catprofilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("Melas")) {
						buttonOK.setEnabled(melasfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("PC-Ring 5")) {
						buttonOK.setEnabled(pcring5filter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("DStabor")) {
						buttonOK.setEnabled(dstaborfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("Plaxis8i")) {
						buttonOK.setEnabled(plaxis8ifilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("Plaxis8x")) {
						buttonOK.setEnabled(plaxis8xfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("Plaxis2D AE")) {
						// Three conditions are combined here: the file must pass the filter, the
						// port text must parse, and the port must be positive. Example: an
						// accepted file with port 0 leaves OK disabled and marks the port field
						// with the invalid colour.
						boolean check = plaxis2D_AEfilter.accept(selectedfile);
						check = check && portField.valid;
						check = check && (portField.ivalue > 0);
						buttonOK.setEnabled(check);
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
						portField.setEnabled(true);
						if (!(portField.ivalue > 0)) {
							portField.setInvalidColor();
						}
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("DC-Pit")) {
						buttonOK.setEnabled(dcpitfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("DSheetPiling")) {
						buttonOK.setEnabled(msheetfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("StoopWtube")) {
						buttonOK.setEnabled(wtubefilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("StoopSensor")) {
						buttonOK.setEnabled(stoopsensorfilter
								.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("StoopDSettlement")) {
						buttonOK.setEnabled(stoopdsettlfilter
								.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("StoopDPluto")) {
						buttonOK.setEnabled(stoopdplutofilter
								.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("FDSa")) {
						buttonOK.setEnabled(fdsafilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("FDSb")) {
						buttonOK.setEnabled(fdsbfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("FDSc")) {
						buttonOK.setEnabled(fdscfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("GEOMEC")) {
						buttonOK.setEnabled(geomecfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("Brando")) {
						buttonOK.setEnabled(brandofilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("gComis")) {
						buttonOK.setEnabled(gcomisfilter.accept(selectedfile));
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					} else if (ActiveModels.list[selectedmodelindex]
							.equals("DIANA")) {
						boolean check = dianadatfilter.accept(selectedfile);
						buttonOK.setEnabled(check);
						buttonBrowse.setEnabled(true);
						nameField.setEnabled(true);
					}
				}
			}

		}
		// Runs even when buttonOK is still null, so the dialog is repainted and resized to fit a
		// rebuilt combo whose width may have changed.
		getContentPane().repaint();
		pack();

	}

	/**
	 * Does what it name promises: check if the name for a new model is valid
	 * and not being used yet; toggles nameValid.
	 */
	private void checkForValidName() {
		// NameParser judges the text against the project's current model table, so a name already
		// in use can make the result false.
		nameValid = NameParser.isValidModelName(nameField.getText(),
				project.getModeltable());
	}

	/***************************************************************************
	 * Utility function to create a model file ComboBox. returns: A JComboBox
	 * filled with the given file names
	 **************************************************************************/
	private JComboBox createModelFileChoice(Object[] fnames) {
		// The combo items are the File objects themselves, so later selection and removal in
		// FillNorthPAnel and reShowDialog compare by File equality rather than by text.
		JComboBox newChoice = new JComboBox<Object>(fnames);
		return newChoice;
	}

	/**
	 * Initializes all the attributes of this <code>AddModelExternal2</code>
	 * class
	 */
	public void initialize() {

		// Builds the whole dialog: chooser, look and feel, controls, filters, candidate lists, the
		// three panels and every listener. It must run once, before showDialog, because showDialog
		// and the listeners use fields it creates.
		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
		Border paneEdge = BorderFactory.createRaisedBevelBorder();

		// FileDialog initialisation
		fileDialog = new FileDialog(parent);

		// UIManager changes the look and feel for the whole application; on failure the stack
		// trace is printed and the current look and feel stays in effect.
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Controls initialisation
		buttonBrowse = new ProboxButton("Browse");
		buttonBrowse.setToolTipText("Browse for file");
		nameField = new JTextField(30);
		// The field is handed this dialog and the value 8001 at construction; it stays enabled
		// only for the port-taking type, and for other types the center panel shows it disabled.
		portField = new IntegerTextField(this, 8001);
		if (ActiveModels.list[selectedmodelindex].equals("Plaxis2D AE")) {
			portField.setEnabled(true);
		} else {
			portField.setEnabled(false);
		}

		// ActiveModels.updateList is called here, before any filter or candidate list is built.
		ActiveModels.updateList();

		// All filters are created before any directory scan, because each scan below passes one of
		// them to listFiles.
		dllfilter = new DllFileFilter();
		matlabfilter = new MatlabFileFilter();
		javafilter = new JavaFileFilter();
		mathcadfilter = new MathcadFileFilter();
		excelfilter = new ExcelFileFilter();
		spw2006filter = new SPW2006FileFilter();
		ozonefilter = new OzoneFileFilter();
		sobekfilter = new SobekFileFilter();
		risknlfilter = new RiskNLFileFilter();
		catprofilter = new CatProFileFilter();
		melasfilter = new MelasFileFilter();
		pcring5filter = new PCRing5FileFilter();
		dstaborfilter = new DstaborFileFilter();
		plaxis8ifilter = new Plaxis8iPlxFileFilter();
		plaxis8xfilter = new Plaxis8xPlxFileFilter();
		plaxis2D_AEfilter = new Plaxis2D_AE_P2dxFileFilter();
		dcpitfilter = new DCPitFileFilter();
		msheetfilter = new MSheetFileFilter();
		wtubefilter = new WTubeFileFilter();
		stoopsensorfilter = new StoopSensorModelFileFilter();
		stoopdsettlfilter = new StoopDSettlementModelFileFilter();
		stoopdplutofilter = new StoopDPlutoModelFileFilter();
		fdsafilter = new FDSaFileFilter();
		fdsbfilter = new FDSbFileFilter();
		fdscfilter = new FDScFileFilter();
		geomecfilter = new GeomecFileFilter();
		brandofilter = new BrandoFileFilter();
		gcomisfilter = new GComisFileFilter();
		dianacomfilter = new DianaComFileFilter();
		dianadatfilter = new DianaDatFileFilter();
		dianafffilter = new DianaFfFileFilter();
		dianatbfilter = new DianaTbFileFilter();
		dianaoutfilter = new DianaOutFileFilter();

		// Each of the following blocks lists the project directory through one filter and copies
		// the result into a fresh Vector, seeding that type's candidate list. Files appear in the
		// order listFiles returns them, which then becomes the combo order.
		File[] files = projectdir.listFiles(ozonefilter);
		ozonefile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			ozonefile.add(files[i]);
		}
		files = projectdir.listFiles(matlabfilter);
		matlabfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			matlabfile.add(files[i]);
		}
		files = projectdir.listFiles(javafilter);
		javafile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			javafile.add(files[i]);
		}
		files = projectdir.listFiles(mathcadfilter);
		mathcadfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			mathcadfile.add(files[i]);
		}
		files = projectdir.listFiles(excelfilter);
		excelfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			excelfile.add(files[i]);
		}
		files = projectdir.listFiles(spw2006filter);
		spw2006file = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			spw2006file.add(files[i]);
		}
		files = projectdir.listFiles(dllfilter);
		dllfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			dllfile.add(files[i]);
		}
		files = projectdir.listFiles(sobekfilter);
		sobekfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			sobekfile.add(files[i]);
		}
		files = projectdir.listFiles(risknlfilter);
		risknlfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			risknlfile.add(files[i]);
		}
		files = projectdir.listFiles(catprofilter);
		catprofile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			catprofile.add(files[i]);
		}
		files = projectdir.listFiles(melasfilter);
		melasfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			melasfile.add(files[i]);
		}
		files = projectdir.listFiles(pcring5filter);
		pcring5file = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			pcring5file.add(files[i]);
		}
		files = projectdir.listFiles(dstaborfilter);
		dstaborfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			dstaborfile.add(files[i]);
		}
		files = projectdir.listFiles(plaxis8ifilter);
		plaxis8ifile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			plaxis8ifile.add(files[i]);
		}
		files = projectdir.listFiles(plaxis8xfilter);
		plaxis8xfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			plaxis8xfile.add(files[i]);
		}
		files = projectdir.listFiles(plaxis2D_AEfilter);
		plaxis2D_AEfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			plaxis2D_AEfile.add(files[i]);
		}
		files = projectdir.listFiles(dcpitfilter);
		dcpitfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			dcpitfile.add(files[i]);
		}
		files = projectdir.listFiles(msheetfilter);
		msheetfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			msheetfile.add(files[i]);
		}
		files = projectdir.listFiles(wtubefilter);
		wtubefile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			wtubefile.add(files[i]);
		}
		files = projectdir.listFiles(stoopsensorfilter);
		stoopsensorfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			stoopsensorfile.add(files[i]);
		}
		files = projectdir.listFiles(stoopdsettlfilter);
		stoopdsettlfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			stoopdsettlfile.add(files[i]);
		}
		files = projectdir.listFiles(stoopdplutofilter);
		stoopdplutofile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			stoopdplutofile.add(files[i]);
		}
		files = projectdir.listFiles(fdsafilter);
		fdsafile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			fdsafile.add(files[i]);
		}
		files = projectdir.listFiles(fdsbfilter);
		fdsbfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			fdsbfile.add(files[i]);
		}
		files = projectdir.listFiles(fdscfilter);
		fdscfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			fdscfile.add(files[i]);
		}
		files = projectdir.listFiles(geomecfilter);
		geomecfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			geomecfile.add(files[i]);
		}
		files = projectdir.listFiles(brandofilter);
		brandofile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			brandofile.add(files[i]);
		}
		files = projectdir.listFiles(gcomisfilter);
		gcomisfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			gcomisfile.add(files[i]);
		}
		// The data-file list filled here is the only one of these five related lists that
		// FillNorthPAnel, checkAllValid and reShowDialog use; the other four are only filled.
		files = projectdir.listFiles(dianacomfilter);
		dianacomfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			dianacomfile.add(files[i]);
		}
		files = projectdir.listFiles(dianadatfilter);
		dianadatfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			dianadatfile.add(files[i]);
		}
		files = projectdir.listFiles(dianafffilter);
		dianafffile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			dianafffile.add(files[i]);
		}
		files = projectdir.listFiles(dianatbfilter);
		dianatbfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			dianatbfile.add(files[i]);
		}
		files = projectdir.listFiles(dianaoutfilter);
		dianaoutfile = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			dianaoutfile.add(files[i]);
		}

		// Panels initialisation
		GridBagLayout gridbag = new GridBagLayout();
		// Four-pixel insets, north-west anchoring and horizontal fill with weightx 1 give labels
		// and fields a common alignment; the explicit gridx and gridy values set below override
		// the RELATIVE row setting.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = GridBagConstraints.RELATIVE;
		c.weightx = 1;

		// Create the north panel with model type and model file components
		northPanel = new JPanel(gridbag);
		northPanel.setBackground(backgroundcolor);
		northPanel.setBorder(paneEdge);

		// First create the model files combobox choice component
		browsedmodelfile = null;
		FillNorthPAnel(-1, null);

		// Add the labels and field boxes to the center panel.
		JPanel centerPanel = new JPanel(gridbag);
		centerPanel.setBackground(backgroundcolor);

		// Center panel layout: column 0 holds the labels and column 1 the fields, with the name on
		// row 0 and the port on row 1.
		c.gridx = 0;
		c.gridy = 0;
		centerPanel.add(new JLabel("Model Name"), c);
		c.gridx++;
		centerPanel.add(nameField, c);
		c.gridx = 0;
		c.gridy++;
		centerPanel.add(new JLabel("Port number"), c);
		c.gridx++;
		centerPanel.add(portField, c);

		// Setting up the three controls for the south panel
		buttonOK = new ProboxButton("OK");
		// OK starts disabled; the first checkAllValid, run from showDialog through
		// updateNorthPanel, decides whether it can be enabled.
		buttonOK.setEnabled(false);
		buttonCancel = new ProboxButton("Cancel");
		buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");

		// Add the three controls to the south panel.
		JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK,
				buttonCancel, buttonHelp, null);

		// Add the three panels to the dialog
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		// Packs once with all three panels in place so the dialog has a size before it is shown.
		pack();

		// Listen to the model name field
		nameField.getDocument().addDocumentListener(new DocumentAdapter() {
			void textValueChanged(Document doc) {
				checkAllValid();
				updateNorthPanel();
			}
		});
		// Port edits only regate the OK button; the file row does not depend on the port, so it is
		// not rebuilt.
		portField.getDocument().addDocumentListener(new DocumentAdapter() {
			void textValueChanged(Document doc) {
				checkAllValid();
			}
		});
		// This listener attaches only to the combo that exists right now; combos built later by
		// FillNorthPAnel get their own checkAllValid listener there instead.
		if (modelFilesComboChoice != null) {
			modelFilesComboChoice.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					checkAllValid();
					updateNorthPanel();
				}
			});
		}

		// Browse clears any earlier handoff, opens the chooser and, on success, passes the picked
		// file to the rebuild through browsedmodelfile. On cancel the rebuild still runs with
		// browsedmodelfile null, so the previous selection is kept.
		buttonBrowse.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				browsedmodelfile = null;
				try {
					AddModelExternal2.this.getFilename();
					browsedmodelfile = modelFile;
					checkAllValid();
					updateNorthPanel();
				} catch (CancelPressedException e) {
					checkAllValid();
					updateNorthPanel();
				}
			}

		});

		// OK first validates the selected file; on success it builds and stores the model and
		// closes the dialog. On failure the dialog stays open and reShowDialog drops the rejected
		// file from the list.
		buttonOK.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (checkValidModelFile()) {
					// Set before addModel because addModel clears it on a ModelException or
					// LoadModelException, which lets showDialog report a failed build as a cancel.
					okPressed = true;
					addModel();
					AddModelExternal2.this.dispose();
				} else {
					reShowDialog();
				}
			}

		});

		// Cancel records the negative outcome before disposing, so showDialog throws
		// CancelPressedException.
		buttonCancel.addActionListener(new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				okPressed = false;
				AddModelExternal2.this.dispose();
			}

		});

		buttonHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
			}
		});

	}

	/**
	 * Rebuilds the file row from scratch while keeping the user's choice: it reads the selected
	 * index and item from the current combo, empties the panel, and calls FillNorthPAnel, which
	 * reselects that item in the new combo. It ends with checkAllValid so the OK button matches
	 * the rebuilt row.
	 */
	public void updateNorthPanel() {
		northPanel.removeAll();
		int selectedindex = modelFilesComboChoice.getSelectedIndex();
		Object selecteditem = null;
		// Index -1 means nothing is selected; in that case the item stays null and FillNorthPAnel
		// falls back to the first entry.
		if (selectedindex != -1) {
			selecteditem = modelFilesComboChoice.getSelectedItem();
		}
		FillNorthPAnel(selectedindex, selecteditem);
		northPanel.repaint();

		checkAllValid();
	}

	/**
	 * Fills the north panel for the fixed model type: row 0 shows the type, and row 1 shows the
	 * file label, a new combo built from the type's candidate list, and Browse. Alongside the
	 * layout it sets fileDialogTitle, modelDialogTitle and filefilter, which getFilename uses
	 * next. The caller must empty the panel first, as updateNorthPanel does.
	 */
	public void FillNorthPAnel(int selectedindex, Object selecteditem) {
		Object[] test = null;
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = GridBagConstraints.RELATIVE;
		c.weightx = 1;
		c.gridx = 0;
		c.gridy = 0;
		northPanel.add(new JLabel("Model Type"), c);
		c.gridx++;
		northPanel
				.add(new JLabel(ActiveModels.list[selectedmodelindex]), c);
		// Each branch follows the same pattern: a browsed file that passes the type's filter is
		// appended to that type's list once, a rejected one is dropped, then the list becomes the
		// combo items and the chooser settings are set for that type.
		if (ActiveModels.list[selectedmodelindex].equals("User Defined Dll")) {
			if (browsedmodelfile != null) {
				if (dllfilter.accept(browsedmodelfile)) {
					if (!dllfile.contains(browsedmodelfile)) {
						dllfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = dllfile.toArray();
			fileDialogTitle = "Userdefined Dll";
			modelDialogTitle = "Select Dll (*.dll)";
			filefilter = new DllFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex]
				.equals("User Defined Mathcad model")) {
			if (browsedmodelfile != null) {
				if (mathcadfilter.accept(browsedmodelfile)) {
					if (!mathcadfile.contains(browsedmodelfile)) {
						mathcadfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = mathcadfile.toArray();
			fileDialogTitle = "Userdefined Mathcad model";
			modelDialogTitle = "Select Mathcad File (*.mcd)";
			filefilter = new MathcadFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex]
				.equals("User Defined Excel model")) {
			if (browsedmodelfile != null) {
				if (excelfilter.accept(browsedmodelfile)) {
					if (!excelfile.contains(browsedmodelfile)) {
						excelfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = excelfile.toArray();
			fileDialogTitle = "Userdefined Excel model";
			modelDialogTitle = "Select Excel File (*.xls, *.xlsm)";
			filefilter = new ExcelFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("SPW2006")) {
			if (browsedmodelfile != null) {
				if (spw2006filter.accept(browsedmodelfile)) {
					if (!spw2006file.contains(browsedmodelfile)) {
						spw2006file.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = spw2006file.toArray();
			fileDialogTitle = "SPW2006 model";
			modelDialogTitle = "Select SPW2006 File (*.spw)";
			filefilter = new SPW2006FilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex]
				.equals("User Defined Matlab model")) {
			if (browsedmodelfile != null) {
				if (matlabfilter.accept(browsedmodelfile)) {
					if (!matlabfile.contains(browsedmodelfile)) {
						matlabfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = matlabfile.toArray();
			fileDialogTitle = "Matlab working directory";
			modelDialogTitle = "Select Matlab File (prob2bcalc.*)";
			filefilter = new MatlabFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex]
				.equals("User Defined Java Class")) {
			if (browsedmodelfile != null) {
				if (javafilter.accept(browsedmodelfile)) {
					if (!javafile.contains(browsedmodelfile)) {
						javafile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = javafile.toArray();
			fileDialogTitle = "Userdefined Java Model";
			modelDialogTitle = "Select Zip-File with Java class";
			filefilter = new JavaFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("Ozone")) {
			if (browsedmodelfile != null) {
				if (ozonefilter.accept(browsedmodelfile)) {
					if (!ozonefile.contains(browsedmodelfile)) {
						ozonefile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = ozonefile.toArray();
			fileDialogTitle = "Ozone Data File";
			modelDialogTitle = "Select Ozone Data File (*.dat)";
			filefilter = new OzoneFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("Sobek")) {
			if (browsedmodelfile != null) {
				if (sobekfilter.accept(browsedmodelfile)) {
					if (!sobekfile.contains(browsedmodelfile)) {
						sobekfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = sobekfile.toArray();
			fileDialogTitle = "Sobek Declaring Variables File";
			modelDialogTitle = "Select Sobek Declaring Variables File (*.dat)";
			filefilter = new SobekFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("RISK_NL")
				|| ActiveModels.list[selectedmodelindex].equals("RISK_NL(fn)")) {
			if (browsedmodelfile != null) {
				if (risknlfilter.accept(browsedmodelfile)) {
					if (!risknlfile.contains(browsedmodelfile)) {
						risknlfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = risknlfile.toArray();
			fileDialogTitle = "RISK_NL input file";
			modelDialogTitle = "Select RISK_NL input file";
			filefilter = new RiskNLFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("CatPro")) {
			if (browsedmodelfile != null) {
				if (catprofilter.accept(browsedmodelfile)) {
					if (!catprofile.contains(browsedmodelfile)) {
						catprofile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = catprofile.toArray();
			fileDialogTitle = "CatPro input file";
			modelDialogTitle = "Select CatPro input file (*.geo)";
			filefilter = new CatProFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("Melas")) {
			if (browsedmodelfile != null) {
				if (melasfilter.accept(browsedmodelfile)) {
					if (!melasfile.contains(browsedmodelfile)) {
						melasfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = melasfile.toArray();
			fileDialogTitle = "Melas file";
			modelDialogTitle = "Select Melas parameters-file (*.par)";
			filefilter = new MelasFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("PC-Ring 5")) {
			if (browsedmodelfile != null) {
				if (pcring5filter.accept(browsedmodelfile)) {
					if (!pcring5file.contains(browsedmodelfile)) {
						pcring5file.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = pcring5file.toArray();
			fileDialogTitle = "PC-Ring 5 file";
			modelDialogTitle = "Select PC-Ring5 batch-file (*.bat)";
			filefilter = new PCRing5FilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("DStabor")) {
			if (browsedmodelfile != null) {
				if (dstaborfilter.accept(browsedmodelfile)) {
					if (!dstaborfile.contains(browsedmodelfile)) {
						dstaborfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = dstaborfile.toArray();
			fileDialogTitle = "DStabor file";
			modelDialogTitle = "Select DStabor input-file (*.dsb)";
			filefilter = new DstaborFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("Plaxis8i")) {
			if (browsedmodelfile != null) {
				if (plaxis8ifilter.accept(browsedmodelfile)) {
					if (!plaxis8ifile.contains(browsedmodelfile)) {
						plaxis8ifile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = plaxis8ifile.toArray();
			fileDialogTitle = "Plaxis8i file";
			modelDialogTitle = "Select Plaxis8i plx-file (*.plxi)";
			filefilter = new Plaxis8iPlxFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("Plaxis8x")) {
			if (browsedmodelfile != null) {
				if (plaxis8xfilter.accept(browsedmodelfile)) {
					if (!plaxis8xfile.contains(browsedmodelfile)) {
						plaxis8xfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = plaxis8xfile.toArray();
			fileDialogTitle = "Plaxis8x file";
			modelDialogTitle = "Select Plaxis8x plx-file (*.plx)";
			filefilter = new Plaxis8xPlxFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("Plaxis2D AE")) {
			if (browsedmodelfile != null) {
				if (plaxis2D_AEfilter.accept(browsedmodelfile)) {
					if (!plaxis2D_AEfile.contains(browsedmodelfile)) {
						plaxis2D_AEfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = plaxis2D_AEfile.toArray();
			fileDialogTitle = "Plaxis2D AE file";
			modelDialogTitle = "Select Plaxis2D AE p2dx-file (*.p2dx)";
			filefilter = new Plaxis2D_AE_P2dxFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("DC-Pit")) {
			if (browsedmodelfile != null) {
				if (dcpitfilter.accept(browsedmodelfile)) {
					if (!dcpitfile.contains(browsedmodelfile)) {
						dcpitfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = dcpitfile.toArray();
			fileDialogTitle = "DC-Pit file";
			modelDialogTitle = "Select DC-Pit dbw-file (*.dbw)";
			filefilter = new DCPitFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("DSheetPiling")) {
			if (browsedmodelfile != null) {
				if (msheetfilter.accept(browsedmodelfile)) {
					if (!msheetfile.contains(browsedmodelfile)) {
						msheetfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = msheetfile.toArray();
			fileDialogTitle = "DSheetPiling file";
			modelDialogTitle = "Select DSheetPiling shi-file (*.shi)";
			filefilter = new MSheetFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("StoopWtube")) {
			if (browsedmodelfile != null) {
				if (wtubefilter.accept(browsedmodelfile)) {
					if (!wtubefile.contains(browsedmodelfile)) {
						wtubefile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = wtubefile.toArray();
			fileDialogTitle = "WTube file";
			modelDialogTitle = "Select WTube xml-file (*.xml)";
			filefilter = new WTubeFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex]
				.equals("StoopSensor")) {
			if (browsedmodelfile != null) {
				if (stoopsensorfilter.accept(browsedmodelfile)) {
					if (!stoopsensorfile.contains(browsedmodelfile)) {
						stoopsensorfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = stoopsensorfile.toArray();
			fileDialogTitle = "StoopSensorModel";
			modelDialogTitle = "Select StoopSensorModel csv-file (*.csv)";
			filefilter = new StoopSensorModelFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex]
				.equals("StoopDSettlement")) {
			if (browsedmodelfile != null) {
				if (stoopdsettlfilter.accept(browsedmodelfile)) {
					if (!stoopdsettlfile.contains(browsedmodelfile)) {
						stoopdsettlfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = stoopdsettlfile.toArray();
			fileDialogTitle = "StoopDSettlementModel";
			modelDialogTitle = "Select StoopDSettlementModel sli-file (*.sli)";
			filefilter = new StoopDSettlementModelFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("StoopDPluto")) {
			if (browsedmodelfile != null) {
				if (stoopdplutofilter.accept(browsedmodelfile)) {
					if (!stoopdplutofile.contains(browsedmodelfile)) {
						stoopdplutofile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = stoopdplutofile.toArray();
			fileDialogTitle = "StoopDPlutoModel";
			modelDialogTitle = "Select StoopDPlutoModel sli-file (*.sli)";
			filefilter = new StoopDPlutoModelFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("FDSa")) {
			if (browsedmodelfile != null) {
				if (fdsafilter.accept(browsedmodelfile)) {
					if (!fdsafile.contains(browsedmodelfile)) {
						fdsafile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = fdsafile.toArray();
			fileDialogTitle = "FDS+Evac file";
			modelDialogTitle = "Select FDS(+Evac) fds-file (*.fds) for calulation type a";
			filefilter = new FDSaFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("FDSb")) {
			if (browsedmodelfile != null) {
				if (fdsbfilter.accept(browsedmodelfile)) {
					if (!fdsbfile.contains(browsedmodelfile)) {
						fdsbfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = fdsbfile.toArray();
			fileDialogTitle = "FDS+Evac file";
			modelDialogTitle = "Select FDS(+Evac) fds-file (*.fds) for calulation type b";
			filefilter = new FDSbFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("FDSc")) {
			if (browsedmodelfile != null) {
				if (fdscfilter.accept(browsedmodelfile)) {
					if (!fdscfile.contains(browsedmodelfile)) {
						fdscfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = fdscfile.toArray();
			fileDialogTitle = "FDS+Evac file";
			modelDialogTitle = "Select FDS(+Evac) fds-file (*.fds) for calulation type c";
			filefilter = new FDScFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("GEOMEC")) {
			if (browsedmodelfile != null) {
				if (geomecfilter.accept(browsedmodelfile)) {
					if (!geomecfile.contains(browsedmodelfile)) {
						geomecfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = geomecfile.toArray();
			fileDialogTitle = "Geomec file";
			modelDialogTitle = "Select Geomec dat-file (*.dat)";
			filefilter = new GeomecFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("Brando")) {
			if (browsedmodelfile != null) {
				if (brandofilter.accept(browsedmodelfile)) {
					if (!brandofile.contains(browsedmodelfile)) {
						brandofile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = brandofile.toArray();
			fileDialogTitle = "Brando input file";
			modelDialogTitle = "Select Brando input file";
			filefilter = new BrandoFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("gComis")) {
			if (browsedmodelfile != null) {
				if (gcomisfilter.accept(browsedmodelfile)) {
					if (!gcomisfile.contains(browsedmodelfile)) {
						gcomisfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = gcomisfile.toArray();
			fileDialogTitle = "gComis input file";
			modelDialogTitle = "Select gComis input file (*.gcif)";
			filefilter = new GComisFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		} else if (ActiveModels.list[selectedmodelindex].equals("DIANA")) {
			if (browsedmodelfile != null) {
				if (dianadatfilter.accept(browsedmodelfile)) {
					if (!dianadatfile.contains(browsedmodelfile)) {
						dianadatfile.add(browsedmodelfile);
					}
				} else {
					browsedmodelfile = null;
				}
			}
			test = dianadatfile.toArray();
			fileDialogTitle = "DIANA data-file";
			modelDialogTitle = "Select Diana data-file";
			filefilter = new DianaDatFilenameFilter();
			buttonBrowse.setEnabled(true);
			nameField.setEnabled(true);
		}
		// A new combo replaces the old reference on each call; the old one is no longer in the
		// panel after updateNorthPanel's removeAll.
		modelFilesComboChoice = createModelFileChoice(test);

		// Selection priority: a freshly browsed file, then the item selected before the rebuild,
		// then the first candidate if the list is non-empty. The browsed file is cleared right
		// after use, so on the next rebuild it is kept as the previous selection instead.
		if (browsedmodelfile != null) {
			modelFilesComboChoice.setSelectedItem(browsedmodelfile);
			browsedmodelfile = null;
		} else if (selectedindex != -1) {
			modelFilesComboChoice.setSelectedItem(selecteditem);
		} else if (test.length > 0) {
			modelFilesComboChoice.setSelectedIndex(0);
		}
		// Each new combo gets its own listener, because the one added in initialize stays on the
		// first combo only.
		modelFilesComboChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				checkAllValid();
			}
		});

		// Row 1 places the type's file label, the combo and the Browse button side by side.
		c.gridx = 0;
		c.gridy = 1;
		northPanel.add(new JLabel(modelDialogTitle), c);
		c.gridx++;
		northPanel.add(modelFilesComboChoice, c);
		c.gridx++;
		northPanel.add(buttonBrowse, c);
	}

	/**
	 * okPressed is set true before showing so that only Cancel, windowClosing or a failed addModel
	 * can turn it false. It is read as soon as setVisible returns, so the result depends on that
	 * call returning only after the dialog has closed.
	 */
	public void showDialog() throws CancelPressedException {
		okPressed = true;
		updateNorthPanel();
		setVisible(true);
		if (!okPressed)
			throw new CancelPressedException();
		dispose();
	}

	/**
	 * Called when checkValidModelFile rejects the selection: it removes that file from the current
	 * type's list so it no longer appears, clears the selection, disables OK and rebuilds the row.
	 * With the selection cleared, the rebuild falls back to the first remaining candidate.
	 */
	public void reShowDialog() {
		Object selectedfile = modelFilesComboChoice.getSelectedItem();
		if (selectedfile != null) {
			if (ActiveModels.list[selectedmodelindex].equals("User Defined Dll")) {
				if (dllfile.contains(selectedfile)) {
					dllfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("User Defined Matlab model")) {
				if (matlabfile.contains(selectedfile)) {
					matlabfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("User Defined Java Class")) {
				if (javafile.contains(selectedfile)) {
					javafile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("User Defined Mathcad model")) {
				if (mathcadfile.contains(selectedfile)) {
					mathcadfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("User Defined Excel model")) {
				if (excelfile.contains(selectedfile)) {
					excelfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("SPW2006")) {
				if (spw2006file.contains(selectedfile)) {
					spw2006file.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("Ozone")) {
				if (ozonefile.contains(selectedfile)) {
					ozonefile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("Sobek")) {
				if (sobekfile.contains(selectedfile)) {
					sobekfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("RISK_NL")
					|| ActiveModels.list[selectedmodelindex]
							.equals("RISK_NL(fn)")) {
				if (risknlfile.contains(selectedfile)) {
					risknlfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("CatPro")) {
				if (catprofile.contains(selectedfile)) {
					catprofile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("Melas")) {
				if (melasfile.contains(selectedfile)) {
					melasfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("PC-Ring 5")) {
				if (pcring5file.contains(selectedfile)) {
					pcring5file.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("DStabor")) {
				if (dstaborfile.contains(selectedfile)) {
					dstaborfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("Plaxis8i")) {
				if (plaxis8ifile.contains(selectedfile)) {
					plaxis8ifile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("Plaxis8x")) {
				if (plaxis8xfile.contains(selectedfile)) {
					plaxis8xfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("Plaxis2D AE")) {
				if (plaxis2D_AEfile.contains(selectedfile)) {
					plaxis2D_AEfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("DC-Pit")) {
				if (dcpitfile.contains(selectedfile)) {
					dcpitfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("DSheetPiling")) {
				if (msheetfile.contains(selectedfile)) {
					msheetfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("StoopWtube")) {
				if (wtubefile.contains(selectedfile)) {
					wtubefile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("StoopSensor")) {
				if (stoopsensorfile.contains(selectedfile)) {
					stoopsensorfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("StoopDSettlement")) {
				if (stoopdsettlfile.contains(selectedfile)) {
					stoopdsettlfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("StoopDPluto")) {
				if (stoopdplutofile.contains(selectedfile)) {
					stoopdplutofile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("FDSa")) {
				if (fdsafile.contains(selectedfile)) {
					fdsafile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("FDSb")) {
				if (fdsbfile.contains(selectedfile)) {
					fdsbfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("FDSc")) {
				if (fdscfile.contains(selectedfile)) {
					fdscfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("GEOMEC")) {
				if (geomecfile.contains(selectedfile)) {
					geomecfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("gComis")) {
				if (gcomisfile.contains(selectedfile)) {
					gcomisfile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("Brando")) {
				if (brandofile.contains(selectedfile)) {
					brandofile.remove(selectedfile);
				}
			} else if (ActiveModels.list[selectedmodelindex].equals("DIANA")) {
				if (dianadatfile.contains(selectedfile)) {
					dianadatfile.remove(selectedfile);
				}
			}
		}
		// Clearing to -1 makes updateNorthPanel pass index -1, so FillNorthPAnel selects entry 0
		// of the shortened list, or nothing if it is now empty.
		modelFilesComboChoice.setSelectedIndex(-1);
		browsedmodelfile = null;
		buttonOK.setEnabled(false);
		updateNorthPanel();
	}

	/**
	 * A list cell renderer that ignores the cell value and always shows " (no image available)" in
	 * italics, using the list's selection or normal colours.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		private Font font;

		public ComboBoxRenderer() {
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}

		/*
		 * Applies the list's selection colours and shows the "no image
		 * available" text in italics.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setNoIconText(" (no image available)", list.getFont());
			return this;
		}

		// Set the font and text when no image was found.
		protected void setNoIconText(String text, Font nfont) {
			// The italic font is derived from the first list font seen and then reused for all
			// later cells, even if another list uses a different font.
			if (font == null) { // lazily create this font
				font = nfont.deriveFont(Font.ITALIC);
			}
			setFont(font);
			setText(text);
		}
	}

	/**
	 * Final check run when OK is pressed. Most types pass as soon as a type branch is reached; the
	 * DLL and workbook types are checked through DllSytenor, the script type needs companion
	 * scripts, and the three calculation-type branches need an existing output file. A false
	 * selectionvalid entry for the type overrides everything else, and any failure shows an error
	 * dialog before false is returned.
	 */
	public boolean checkValidModelFile() {
		boolean valid = false;
		String selectedfile = String.valueOf(modelFilesComboChoice
				.getSelectedItem());
		if (selectedfile != null) {
			if (ActiveModels.list[selectedmodelindex].equals("User Defined Dll")) {
				// A Dll file is checked through DllSytenor rather than by extension alone.
				valid = DllSytenor.checkValidDllJava(selectedfile);
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("User Defined Mathcad model")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("User Defined Excel model")) {
				// An Excel model is checked through DllSytenor with the Prob2BExcel.dll helper and
				// the selected workbook.
				valid = DllSytenor.checkValidExcelJava("Prob2BExcel.dll",
						selectedfile);
			} else if (ActiveModels.list[selectedmodelindex].equals("SPW2006")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("User Defined Matlab model")) {
				// Passes only when the file is named prob2bcalc.m or prob2bcalc.p and at least one
				// loadmodelparameters.m or .p exists, either beside it or in its Probox subfolder;
				// each later hit simply sets valid true again.
				File fi = new File(selectedfile);
				if (fi.getName().equals("prob2bcalc.m")
						|| fi.getName().equals("prob2bcalc.p")) {
					File loadscript = new File(fi.getParent(),
							"loadmodelparameters.m");
					if (loadscript.exists()) {
						valid = true;
					}
					loadscript = new File(fi.getParent(),
							"loadmodelparameters.p");
					if (loadscript.exists()) {
						valid = true;
					}
					loadscript = new File(fi.getParent() + "\\Probox",
							"loadmodelparameters.m");
					if (loadscript.exists()) {
						valid = true;
					}
					loadscript = new File(fi.getParent() + "\\Probox",
							"loadmodelparameters.p");
					if (loadscript.exists()) {
						valid = true;
					}
				}
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("User Defined Java Class")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("Ozone")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("Sobek")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("RISK_NL")
					|| ActiveModels.list[selectedmodelindex]
							.equals("RISK_NL(fn)")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("CatPro")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("Melas")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("PC-Ring 5")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("DStabor")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("Plaxis8i")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("Plaxis8x")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("Plaxis2D AE")) {
				valid = portField.valid;
				valid = valid && (portField.ivalue > 0);
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("DC-Pit")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("DSheetPiling")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("StoopWtube")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("StoopSensor")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("StoopDSettlement")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex]
					.equals("StoopDPluto")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("FDSa")) {
				// Derives the expected output next to the input by dropping the last four
				// characters and appending _evac.csv. Example: C:\runs\case.fds gives parent
				// C:\runs (7 characters), path C:\runs\case, stem case and output
				// C:\runs\case_evac.csv. Both the input and that output must exist.
				File fi = new File(selectedfile);
				String filedirectory = fi.getParent();
				String path = selectedfile.substring(0,
						selectedfile.length() - 4);
				String stem = path.substring(filedirectory.length() + 1,
						path.length());
				String outputfile = filedirectory + "\\" + stem + "_evac.csv";
				if (fi.exists()) {
					valid = true;
				}
				valid = valid && (new File(outputfile)).exists();
			} else if (ActiveModels.list[selectedmodelindex].equals("FDSb")) {
				// Uses the same stem rule as the preceding branch; validity depends only on the
				// input file and the _evac.csv file existing.
				File fi = new File(selectedfile);
				String filedirectory = fi.getParent();
				String path = selectedfile.substring(0,
						selectedfile.length() - 4);
				String stem = path.substring(filedirectory.length() + 1,
						path.length());
				String outputfile = filedirectory + "\\" + stem + "_evac.csv";
				String outputfedfile = filedirectory + "\\" + stem
						+ "_evac.fed";

				if (fi.exists()) {
					valid = true;
				}
				valid = valid && (new File(outputfile)).exists();
			} else if (ActiveModels.list[selectedmodelindex].equals("FDSc")) {
				// valid becomes true only when the selected file exists, and then only stays true
				// if the _evac.csv path built below also exists.
				File fi = new File(selectedfile);
				String filedirectory = fi.getParent();
				String path = selectedfile.substring(0,
						selectedfile.length() - 4);
				String stem = path.substring(filedirectory.length(),
						path.length());
				String outputfile = filedirectory + "\\" + stem + "_evac.csv";
				String outputfedfile = filedirectory + "\\" + stem
						+ "_evac.fed";
				String outputeffile = filedirectory + "\\" + stem + "_evac.eff";
				if (fi.exists()) {
					valid = true;
				}
				valid = valid && (new File(outputfile)).exists();
			} else if (ActiveModels.list[selectedmodelindex].equals("GEOMEC")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("gComis")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("Brando")) {
				valid = true;
			} else if (ActiveModels.list[selectedmodelindex].equals("DIANA")) {
				valid = true;
			}
			else {
				// default case
				valid = true;
			}
			// A type flagged invalid in ActiveModels.selectionvalid fails regardless of the file,
			// with its own message; otherwise a failed file check shows the generic model-file
			// message. Both dialogs have no parent component.
			if (!ActiveModels.selectionvalid[selectedmodelindex]) {
				valid = false;
				Object error = IFileConstants.NEWLINE_TOKEN
						+ "not a valid external model"
						+ IFileConstants.NEWLINE_TOKEN;
				String title = "Error while loading external model!";
				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);
			} else if (!valid) {
				Object error = IFileConstants.NEWLINE_TOKEN
						+ "not a valid modelfile" + IFileConstants.NEWLINE_TOKEN;
				String title = "Error while loading external model!";
				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return valid;
	}

	/**
	 * Builds a Model from the name field, the fixed type and the selected file or files,
	 * initializes its data twice with a user-name table set in between, and only then stores it
	 * under the name in the project's model table. On ModelException or LoadModelException nothing
	 * is stored, the error is logged and okPressed is cleared, so showDialog reports cancel even
	 * though OK closed the dialog.
	 */
	public void addModel() {
		int iport = 0;
		String selectedtype = null;
		String modelkey = null;
		String[] selectedfile;
		String zpkey = null;
		String zpname = null;
		ModelData variable = null;
		selectedtype = ActiveModels.list[selectedmodelindex];
		modelkey = nameField.getText();
		try {
			// This type needs a three-slot file array: slot 0 comes from the combo, and the array
			// then passes through DstaborData.checkFiles, findFiles and askFiles in that order,
			// each result feeding the next call, with the model name given to askFiles.
			if (selectedtype.equals("DStabor")) {
				int nmodelfiles = 3;
				selectedfile = new String[nmodelfiles];
				selectedfile[0] = String.valueOf(modelFilesComboChoice
						.getSelectedItem());
				selectedfile = DstaborData.checkFiles(selectedfile);
				selectedfile = DstaborData.findFiles(selectedfile);
				selectedfile = DstaborData.askFiles(selectedfile, modelkey);
			} else if (selectedtype.equals("Plaxis2D AE")) {
				// Only this type passes the port; every other type leaves iport at 0.
				iport = portField.ivalue;
				selectedfile = new String[1];
				selectedfile[0] = String.valueOf(modelFilesComboChoice
						.getSelectedItem());
			} else {
				selectedfile = new String[1];
				selectedfile[0] = String.valueOf(modelFilesComboChoice
						.getSelectedItem());
			}
			// variable is still null here, so the Model receives no ModelData and builds its own,
			// which the following lines reach through getModelData.
			Model mo = new Model(modelkey, selectedtype, selectedfile, variable,
					iport);

			// Now we try if the Modeldata can be initialized.
			mo.getModelData().initialize(false);

			// Map each parameter key to a user name with the parameter token
			// replaced by an underscore
			Vector<?> zpkeys = mo.getModelData().getZpkeys();
			// Maps each parameter key to a display name in which every occurrence of the first
			// character of PARAMETER_TOKEN is replaced by the first character of UNDERSCORE_TOKEN.
			// The table must be set before the second initialize call below.
			Hashtable<String, String> usernamestable = new Hashtable<String, String>();
			for (int i = 0; i < zpkeys.size(); i++) {
				zpkey = (String) zpkeys.elementAt(i);
				zpname = zpkey.replace(IFileConstants.PARAMETER_TOKEN.charAt(0),
						IFileConstants.UNDERSCORE_TOKEN.charAt(0));
				usernamestable.put(zpkey, zpname);
			}
			mo.getModelData().setUsernamesTable(usernamestable);
			mo.getModelData().initialize(true);

			// Reached only when both initialize calls succeed; an existing entry under the same
			// name would be replaced, which is why the name is validated before OK can be enabled.
			project.getModeltable().put(modelkey, mo);

		} catch (ModelException e1) {
			// Both catch blocks log the same prefix and message and mark the dialog as not
			// confirmed.
			String message = "addModelExternal: " + IFileConstants.NEWLINE_TOKEN
					+ e1.getMessage();
			logger.error(message);
			okPressed = false;
		} catch (LoadModelException e1) {
			String message = "addModelExternal: " + IFileConstants.NEWLINE_TOKEN
					+ e1.getMessage();
			logger.error(message);
			okPressed = false;
		}
	}

	/**
	 * Opens the native chooser with the type settings chosen by FillNorthPAnel and stores the pick
	 * in modelFile. Closing the chooser without a file throws CancelPressedException. A directory
	 * that is not readable and writable, or an existing file that cannot be read, shows an error
	 * and reopens the chooser by calling this method again, so a cancel at any retry also ends in
	 * the exception.
	 */
	public void getFilename() throws CancelPressedException {
		String modelDirName = null;
		String modelFileName = null;

		// Mode, title and filter are reapplied each time because the chooser is static and shared
		// across all dialogs.
		fileDialog.setMode(FileDialog.LOAD);
		fileDialog.setTitle(fileDialogTitle);
		fileDialog.setFilenameFilter(filefilter);
		fileDialog.setVisible(true);
		// A null file name means the user closed the chooser without picking a file. No checks run
		// in that case; the cancellation is raised to the caller instead.
		modelFileName = fileDialog.getFile();
		if (modelFileName == null) {
			throw new CancelPressedException();
		}
		if (modelFileName != null) {
			Object error = null;
			modelDirName = fileDialog.getDirectory();
			File modelDir = new File(modelDirName);
			// modelFile is assigned before the checks, so after a rejected pick it holds that file
			// until a retry succeeds or is cancelled.
			modelFile = new File(modelDir, modelFileName);
			if (modelDir != null) {
				if (!modelDir.isDirectory()) {
					error = "Must select a directory!";
				} else if (!modelDir.canRead() || !modelDir.canWrite()) {
					error = new String[] { "No access to directory",
							"Directory must be readable and writable" };
				}
				if (error != null) {
					// Array messages are joined with ", " for the log, and a plain string is
					// logged as is.
					logger.debug("Error in selecting model dir: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
					String title = "Invalid directory for model!";
					JOptionPane.showMessageDialog(this, error, title,
							JOptionPane.ERROR_MESSAGE);
					// Retries by calling this method again and returning, so the rejected pick is
					// not examined further; each rejection adds one level of recursion.
					getFilename();
					return;
				}
			}

			if (modelFile != null) {
				// A file that does not exist yet passes this check; only an existing but
				// unreadable file is rejected.
				if (modelFile.exists() && !modelFile.canRead()) {
					error = new String[] { "No access to file",
							"File must be readable" };
				}
				if (error != null) {
					logger.debug("Error in selecting file: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
					String title = "Invalid filename for model!";
					JOptionPane.showMessageDialog(this, error, title,
							JOptionPane.ERROR_MESSAGE);
					getFilename();
				}
			}
		}
	}

	/**
	 * Treats closing the window like Cancel: okPressed is cleared before disposing, so showDialog
	 * throws CancelPressedException.
	 */
	public void windowClosing(WindowEvent e) {
		okPressed = false;
		this.dispose();
	}
}
