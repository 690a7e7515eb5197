/*
 * A modal dialog that lets the user pick a replacement when a project's model file or directory
 * path no longer exists. Callers set the model type, file number, key and preferred directory
 * through the setters, then call initialize and showDialog. initialize picks a file filter for the
 * model type, collects matching files from the project directory into cand_files and builds the
 * panels. Each combo change, browse or rejected OK rebuilds the north panel through
 * updateNorthPanel and FillNorthPanel. After the modal window closes, getModelfile returns the
 * selected path, and a cancel makes showDialog throw CancelPressedException.
 */
package prob2b.file.parser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.file.filter.Prob2BFileChooseFilter;
import prob2b.file.filter.Prob2BFileFilter;
import prob2b.gui.IDialogConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;

import sytenor.DllSytenor;

/**
 * This Dialog changes model file names
 * 
 */
public class ModelFileDialog extends ProboxDialog implements IDialogConstants  {

	private static Logger logger = Logger
			.getLogger(ModelFileDialog.class.getName());

	private JTextField nameField;
	private JComboBox modelFilesComboChoice;
	private Prob2BFileFilter prob2bfilter;

	private static JPanel northPanel;

	private ProboxButton buttonOK;
	private ProboxButton buttonBrowse;
	private ProboxButton buttonCancel;
	private ProboxButton buttonHelp;
	/**
	 * Set true by showDialog before the window opens, and set false by Cancel or by closing the
	 * window; showDialog reads it after the modal window returns.
	 */
	private boolean okPressed;
	String fileDialogTitle;
	String modelDialogTitle;
	FileFilter filefilter;

	String preferreddir = "";

	private String modeltype;
	private int modelfilenumber;

	private String modelkey;
	private String filenotfound;
	private String filetype;

	/**
	 * filetype is compared by reference against FILE and DIR, so it must always hold one of these
	 * two constants.
	 */
	private static String FILE = "FILE";
	private static String DIR = "DIR";

	private File modelFile;
	/**
	 * One-shot handoff from the Browse button to FillNorthPanel, which consumes it and resets it
	 * to null.
	 */
	private File browsedmodelfile;
	private File projectdir;
	/**
	 * Candidate files: matches found in the project directory plus accepted browsed files, minus
	 * files rejected by the OK check.
	 */
	private Vector<File> cand_files;

	/**
	 * Constructor with parameters
	 * 
	 */
	public ModelFileDialog(String filenotfound, Frame newParent) {
		super(newParent, "Model File not Found", true);
		this.parent=newParent;

		this.filenotfound = filenotfound;

		// The project directory is read here, at construction time, and initialize lists it later.
		projectdir = new File(Prob2B.getProject().getProjectDirPath());
	}

	/**
	 * Checks all values
	 * 
	 */
	private void checkAllValid() {
		// buttonOK is null until initialize creates it, so calls made while the panels are being
		// built do nothing. OK is enabled only when the filter accepts the selected entry's text.
		if (buttonOK != null) {
			buttonOK.setEnabled(false);
			String selectedfile = String.valueOf(modelFilesComboChoice
					.getSelectedItem());
			if (selectedfile != null) {
				buttonOK.setEnabled(prob2bfilter.accept(selectedfile));
				buttonBrowse.setEnabled(true);
				nameField.setEnabled(true);
			}

		}
	}

	private JComboBox createModelFileChoice(Object[] fnames) {
		JComboBox newChoice = new JComboBox(fnames);

		return newChoice;

	}

	/**
	 * Create all components and sets listeners
	 * 
	 */
	public void initialize() {
		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
		Border paneEdge = BorderFactory.createRaisedBevelBorder();

		// If the Windows look and feel cannot be set, the trace is printed and the dialog goes on
		// with the current look and feel.
		fileDialog = new FileDialog(parent);
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		buttonBrowse = new ProboxButton("Browse");
		buttonBrowse.setToolTipText("Browse for file");

		nameField = new JTextField(30);

		// Defaults to file selection; only DStabor with model file number 1 switches to directory
		// selection, which getFilename and the panel label both depend on.
		filetype = FILE;

		// Filtering modelfile name
		if (modeltype.equals("DStabor")) {
			if (modelfilenumber == 0) {
				prob2bfilter = new Prob2BFileFilter(".dsb", ".DSB", "",
						"DStabor files (*.dsb)",
						0);
			} else if (modelfilenumber == 1) {
				prob2bfilter = new Prob2BFileFilter("", "", "",
						"DStabor DIANA directory",
						2);
				filetype = DIR;
			} else if (modelfilenumber == 2) {
				prob2bfilter = new Prob2BFileFilter(".k70", ".K70", "diafgv",
						"DStabor key-file (diafgv.*)",
						1);
			}
		} else if (modeltype.equals("User Defined Dll")) {
			prob2bfilter = new Prob2BFileFilter(".dll", ".DLL", "",
					"Dll files  (*.ddll)", 0);
		} else if (modeltype.equals("User Defined Mathcad model")) {
			prob2bfilter = new Prob2BFileFilter(".mcd", ".MCD", "",
					"Mathcad files (*.mcd)", 0);
		} else if (modeltype.equals("User Defined Matlab model")) {
			prob2bfilter = new Prob2BFileFilter(".m", ".M", "prob2bcalc",
					"MATLAB files (prob2bcalc.*)",
					1);
		} else if (modeltype.equals("Ozone")) {
			prob2bfilter = new Prob2BFileFilter(".dat", ".DAT", "",
					"Ozone files (*.dat)", 0);
		} else if (modeltype.equals("Sobek")) {
			prob2bfilter = new Prob2BFileFilter(".dat", ".DAT", "",
					"Sobek files (*.dat)", 0);
		} else if (modeltype.equals("PC-Ring 5")) {
			prob2bfilter = new Prob2BFileFilter(".bat", ".BAT", "",
					"PC-Ring batch files (*.bat)",
					0);
		} else if (modeltype.equals("Plaxis8x")) {
			prob2bfilter = new Prob2BFileFilter(".plx", ".PLX", "",
					"PLaxis8x plx-files (*.plx)",
					0);
		} else if (modeltype.equals("Plaxis8i")) {
			prob2bfilter = new Prob2BFileFilter(".plxi", ".PLXI", "",
					"PLaxis8i plxi-files (*.plxi)",
					0);
		} else if (modeltype.equals("RISK_NL")) {
			prob2bfilter = new Prob2BFileFilter(".dat", ".DAT", "",
					"RISKNL files", 0);
		} else if (modeltype.equals("Brando")) {
			prob2bfilter = new Prob2BFileFilter(".in", ".IN", "",
					"Brando files (*.in)", 0);
		} else if (modeltype.equals("User Defined Excel model")) {
			prob2bfilter = new Prob2BFileFilter(".xls", ".XLS", "",
					"Excel files (*.xls)", 0);
		}

		// Check possible Files in current directory
		File[] files = projectdir.listFiles(prob2bfilter);
		cand_files = new Vector<File>();
		for (int i = 0; i < files.length; i++) {
			cand_files.add(files[i]);
		}

		// //////////////////////
		// Build Dialogbox
		// //////////////////////

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = GridBagConstraints.RELATIVE;
		c.weightx = 1.0;
		northPanel = new JPanel(gridbag);
		northPanel.setBackground(backgroundcolor);
		northPanel.setBorder(paneEdge);

		// Initialize filename = null
		browsedmodelfile = null;

		// Fill Northpanel
		FillNorthPanel(-1, null);

		JPanel centerPanel = new JPanel(gridbag);
		centerPanel.setBackground(backgroundcolor);

		c.gridx = 0;
		c.gridy = 0;
		centerPanel.add(new JLabel("Model Name"), c);
		c.gridx++;
		centerPanel.add(nameField, c);
		// The model key is shown read-only, for information.
		nameField.setText(modelkey);
		nameField.setEditable(false);
		nameField.setEnabled(false);

		buttonOK = new ProboxButton("OK");
		buttonOK.setEnabled(false);
		buttonCancel = new ProboxButton("Cancel");

		buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");

		JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK,
				buttonCancel, buttonHelp, null);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		pack();

		// /////////////////////////////////////
		// THE CALLBACK STUFF BEGINS HERE
		// /////////////////////////////////////

		nameField.getDocument().addDocumentListener(new DocumentAdapter() {
			public void textValueChanged(Document doc) {
				checkAllValid();
				updateNorthPanel();
			}
		});
		if (modelFilesComboChoice != null) {
			modelFilesComboChoice.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					checkAllValid();
					updateNorthPanel();
				}
			});
		}

		buttonBrowse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {

				browsedmodelfile = null;

				try {
					getFilename();

					// getFilename leaves the chosen file in modelFile; copying it here lets the
					// rebuild below add it to the candidates and select it.
					browsedmodelfile = modelFile;
					checkAllValid();
					updateNorthPanel();

				} catch (CancelPressedException e) {
					checkAllValid();
					updateNorthPanel();
				}

			}
		});

		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A rejected file is dropped from the list and the dialog stays open; only a valid
				// file ends the dialog with okPressed true.
				if (checkValidModelFile()) {
					okPressed = true;
					dispose();
				} else {
					reShowDialog();
				}

			}
		});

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
	 * The combo box is recreated on every rebuild, so the current selection is read first and
	 * passed on to keep it across the rebuild.
	 */
	public void updateNorthPanel() {
		northPanel.removeAll();

		// Remember previous selected item
		int selectedindex = modelFilesComboChoice.getSelectedIndex();
		Object selecteditem = null;
		if (selectedindex != -1) {
			selecteditem = modelFilesComboChoice.getSelectedItem();
		}

		// Refill northpanel
		FillNorthPanel(selectedindex, selecteditem);

		northPanel.repaint();

		checkAllValid();

		getContentPane().repaint();
		pack();
	}

	/**
	 * Rebuilds the north panel's content. Selection priority is the browsed file, then the
	 * previous selection, then the first candidate; with no candidates, nothing is selected.
	 */
	public void FillNorthPanel(int selectedindex, Object selecteditem) {
		Object[] test = null;

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;

		c.gridy = GridBagConstraints.RELATIVE;

		c.weightx = 1.0;

		c.gridx = 0;
		c.gridy = 0;

		// Check for browsed Filename
		if (browsedmodelfile != null) {
			// Check if browsed modelfile satisfies the Prob2Bfilter
			if (prob2bfilter.accept(browsedmodelfile)) {
				// A browsed file that fails the filter is discarded, so the list only ever holds
				// files the filter accepts.
				if (!cand_files.contains(browsedmodelfile)) {
					cand_files.add(browsedmodelfile);
				}
			} else {
				// Modelfile does not fit filter, therefore decline
				browsedmodelfile = null;
			}
		}

		// The combo box holds File objects built from cand_files, and the checks read them through
		// String.valueOf.
		test = cand_files.toArray();

		fileDialogTitle = "Find file";
		modelDialogTitle = prob2bfilter.IDENTIFIER;
		filefilter = new Prob2BFileChooseFilter(prob2bfilter);

		buttonBrowse.setEnabled(true);
		nameField.setEnabled(true);

		modelFilesComboChoice = createModelFileChoice(test);

		if (browsedmodelfile != null) {
			modelFilesComboChoice.setSelectedItem(browsedmodelfile);
			browsedmodelfile = null; // Ensure only first time selected after
										// browsed
		} else if (selectedindex != -1) {
			modelFilesComboChoice.setSelectedItem(selecteditem);
		} else if (test.length > 0) {
			modelFilesComboChoice.setSelectedIndex(0);
		}
		// This fresh combo only gets the validity listener, not the rebuild listener that
		// initialize attached to the first combo.
		modelFilesComboChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				checkAllValid();
			}
		});

		c.gridx = 0;
		c.gridy = 1;
		northPanel.add(new JLabel("     "), c);
		c.gridy++;
		// Reference comparison, which works because filetype is only ever assigned the FILE or DIR
		// constant.
		if (filetype == FILE) {
			northPanel
					.add(new JLabel(
							"The project file contains the following pathname to an external model file :"),
							c);
		} else {
			northPanel
					.add(new JLabel(
							"The project file contains the following pathname to a directory :"),
							c);

		}
		c.gridy++;
		northPanel.add(new JLabel("     "), c);
		c.gridy++;
		northPanel.add(new JLabel(filenotfound), c);
		c.gridy++;
		northPanel.add(new JLabel("     "), c);
		c.gridy++;
		northPanel.add(new JLabel("which can not be found on your system"), c);
		c.gridy++;
		northPanel.add(new JLabel("     "), c);
		c.gridy++;
		northPanel
				.add(new JLabel(
						"Please Select from /Browse for an alternative location"),
						c);
		c.gridy++;
		northPanel.add(new JLabel("     "), c);
		c.gridy++;

		northPanel.add(new JLabel(modelDialogTitle), c);
		c.gridx++;
		northPanel.add(modelFilesComboChoice, c);

		c.gridx++;
		northPanel.add(buttonBrowse, c);

	}

	/**
	 * Show dialog
	 * 
	 * @throws CancelPressedException
	 */
	public void showDialog() throws CancelPressedException {
		// The dialog is modal, so setVisible blocks until OK, Cancel or window close disposes it;
		// okPressed then tells which one happened.
		okPressed = true;
		updateNorthPanel();

		setVisible(true);

		if (!okPressed) {
			throw new CancelPressedException();
		}

		dispose();
	}

	/**
	 * Show dialog again and remove current filename
	 * 
	 */

	public void reShowDialog() {
		// Example: with candidates [a, b] and a rejected, a is removed, the index is cleared, and
		// the rebuild falls back to b as the first remaining entry.
		Object selectedfile = modelFilesComboChoice.getSelectedItem();
		if (selectedfile != null) {
			if (cand_files.contains(selectedfile)) {
				cand_files.remove(selectedfile);
			}
		}
		modelFilesComboChoice.setSelectedIndex(-1);

		browsedmodelfile = null;

		buttonOK.setEnabled(false);
		updateNorthPanel();

	}

	/**
	 * Check if Modelfile is valid
	 * 
	 * @return true if the selected model file is valid
	 */

	public boolean checkValidModelFile() {
		boolean valid = false;

		String selectedfile = String.valueOf(modelFilesComboChoice
				.getSelectedItem());

		if (selectedfile != null) {

			// DLL checking is delegated to DllSytenor. Every type other than DLL and Matlab is
			// accepted as soon as something is selected.
			if (this.modeltype.equals("User Defined Dll")) {
				valid = DllSytenor.checkValidDllJava(selectedfile);
			} else if (this.modeltype.equals("User Defined Matlab model")) {
				File fi = new File(selectedfile);
				File loadscript = new File(fi.getParent(),
						"loadmodelparameters.m");
				if (fi.getName().equals("prob2bcalc.m") && loadscript.exists()) {
					valid = true;
				}

			} else {
				valid = true;
			}

			if (valid == false) {
				// error parsing external model
				StringBuilder datasb = new StringBuilder();

				datasb.append(IFileConstants.NEWLINE_TOKEN);
				datasb.append("not a valid modelfile");
				datasb.append(IFileConstants.NEWLINE_TOKEN);
				final String error = datasb.toString();
				final String title = "Error while loading external model!";

				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);

			}
		}
		return valid;
	}

	/**
	 * One chooser instance is reused for every browse, so it keeps its last directory unless an
	 * existing preferred directory overrides it.
	 */
	final JFileChooser fc = new JFileChooser();

	/**
	 * get directory or filename
	 * 
	 * @throws CancelPressedException
	 */

	public void getFilename() throws CancelPressedException {

		// DStabor with model file number 1 expects a directory, so the chooser only offers
		// directories in that case.
		if (filetype == DIR) {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}

		// Set preferred dirs
		File dir = new File(preferreddir);
		if (dir.exists()) {
			fc.setCurrentDirectory(dir);

		}

		// Set Title
		fc.setDialogTitle(fileDialogTitle);

		// Set the custom file filter
		fc.setFileFilter(filefilter);

		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			modelFile = fc.getSelectedFile();

		} else if (returnVal == JFileChooser.CANCEL_OPTION) {
			throw new CancelPressedException();
		} else if (returnVal == JFileChooser.ERROR_OPTION) {
			// On a chooser error the chooser is shown again until the user approves or cancels.
			getFilename(); // try again
		}

		// The path string added to the current combo is short-lived: the Browse listener rebuilds
		// the panel from cand_files right after this.
		modelFilesComboChoice.addItem(modelFile.getAbsolutePath());
		modelFilesComboChoice.setSelectedItem(modelFile.getAbsolutePath());
	}

	/**
	 * Closing the window counts as Cancel, so showDialog throws CancelPressedException.
	 */
	public void windowClosing(WindowEvent e) {
		okPressed = false;
		dispose();
	}

	/**
	 * Strips the package part; for example, "a.b.C" gives "C", and a name with no dot gives
	 * lastIndexOf -1 and so the whole name.
	 */
	protected String getClassName(Object o) {
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex + 1);
	}

	public void setModelType(String newModelType) {
		modeltype = newModelType;
	}

	public void setModelKey(String newModelKey) {
		modelkey = newModelKey;
	}

	/**
	 * Returns the selected entry as text; File entries give their path, and with no selection the
	 * result is the string "null".
	 */
	public String getModelfile() {

		return String.valueOf(modelFilesComboChoice.getSelectedItem());
	}

	public void setModelfilenumber(int modelfilenumber) {
		this.modelfilenumber = modelfilenumber;
	}

	public void setPreferredDir(String dir) {
		preferreddir = dir;
	}

	// ////////////////////////////////////////////////////
	// A convenience class for callback stuff //
	// ////////////////////////////////////////////////////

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

		abstract void textValueChanged(Document doc);
	}

	protected static FileDialog fileDialog;
	private Frame parent;

}
