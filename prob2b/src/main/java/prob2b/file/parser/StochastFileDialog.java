package prob2b.file.parser;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.filter.Prob2BFileChooseFilter;
import prob2b.file.filter.Prob2BFileFilter;
import prob2b.gui.IDialogConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;

/**
 * This Dialog asks for another location of a distribution file (x-u, x-q,
 * x-p table or discrete realisations) that a project file names but that
 * can not be found.
 */
public class StochastFileDialog extends ProboxDialog implements IDialogConstants {

	private static Logger logger = Logger
			.getLogger(StochastFileDialog.class.getName());

	private JTextField nameField;
	private JComboBox stochFilesComboChoice;
	private Prob2BFileFilter prob2bfilter;

	private JPanel northPanel;

	private ProboxButton buttonOK;
	private ProboxButton buttonBrowse;
	private ProboxButton buttonCancel;
	private ProboxButton buttonHelp;
	private boolean okPressed;

	private String filenotfound;
	private String stochname;
	private String distrtype;

	private File browsedfile;
	private File projectdir;
	private Vector<File> cand_files;

	/**
	 * Constructor with parameters
	 * 
	 * @param filenotfound the distribution file named in the project file
	 * @param stochname    name of the stochast that uses the file
	 * @param distrtype    distribution type of that stochast
	 * @param newParent    parent frame
	 */
	public StochastFileDialog(String filenotfound, String stochname,
			String distrtype, Frame newParent) {
		super(newParent, "Distribution File not Found", true);

		this.filenotfound = filenotfound;
		this.stochname = stochname;
		this.distrtype = distrtype;

		// Candidate files are taken from the directory of the project being read.
		projectdir = new File(Prob2B.getProject().getProjectDirPath());
	}

	/**
	 * OK is enabled only when the selected file fits the distribution type.
	 */
	private void checkAllValid() {
		if (buttonOK != null) {
			Object selectedfile = stochFilesComboChoice.getSelectedItem();
			buttonOK.setEnabled(selectedfile != null
					&& prob2bfilter.accept(new File(String.valueOf(selectedfile))));
		}
	}

	/**
	 * Create all components and sets listeners
	 */
	public void initialize() {
		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
		Border paneEdge = BorderFactory.createRaisedBevelBorder();

		// The file extension follows from the distribution type, e.g. ".xut" for an x-u table
		String extension = Stochast.getFileExtension(Stochast.createStochast(distrtype));
		prob2bfilter = new Prob2BFileFilter(extension, extension.toUpperCase(), "",
				distrtype + " files (*" + extension + ")", 0);

		buttonBrowse = new ProboxButton("Browse");
		buttonBrowse.setToolTipText("Browse for file");

		nameField = new JTextField(30);

		// Check possible Files in project directory
		cand_files = new Vector<File>();
		File[] files = projectdir.listFiles(prob2bfilter);
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				cand_files.add(files[i]);
			}
		}
		browsedfile = null;

		northPanel = new JPanel(new GridBagLayout());
		northPanel.setBackground(backgroundcolor);
		northPanel.setBorder(paneEdge);

		FillNorthPanel(-1, null);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		JPanel centerPanel = new JPanel(new GridBagLayout());
		centerPanel.setBackground(backgroundcolor);
		c.gridx = 0;
		c.gridy = 0;
		centerPanel.add(new JLabel("Stochast Name"), c);
		c.gridx++;
		centerPanel.add(nameField, c);
		// The stochast name is shown for reference only.
		nameField.setText(stochname);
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

		buttonBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					browsedfile = getFilename();
				} catch (CancelPressedException e) {
					browsedfile = null;
				}
				updateNorthPanel();
			}
		});

		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed = true;
				dispose();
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
	 * Rebuilds the north panel, keeping the selected file.
	 */
	public void updateNorthPanel() {
		int selectedindex = stochFilesComboChoice.getSelectedIndex();
		Object selecteditem = stochFilesComboChoice.getSelectedItem();

		northPanel.removeAll();
		FillNorthPanel(selectedindex, selecteditem);
		northPanel.repaint();

		checkAllValid();

		getContentPane().repaint();
		pack();
	}

	/**
	 * Fills the north panel with the message and a combo of candidate files. The
	 * selection is: a just-browsed file, then the previous item, then the first entry.
	 */
	public void FillNorthPanel(int selectedindex, Object selecteditem) {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;

		// A browsed file is offered only when it fits the distribution type
		if (browsedfile != null && prob2bfilter.accept(browsedfile)
				&& !cand_files.contains(browsedfile)) {
			cand_files.add(browsedfile);
		}

		stochFilesComboChoice = new JComboBox(cand_files.toArray());
		if (browsedfile != null && cand_files.contains(browsedfile)) {
			stochFilesComboChoice.setSelectedItem(browsedfile);
		} else if (selectedindex != -1) {
			stochFilesComboChoice.setSelectedItem(selecteditem);
		} else if (cand_files.size() > 0) {
			stochFilesComboChoice.setSelectedIndex(0);
		}
		browsedfile = null;
		stochFilesComboChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				checkAllValid();
			}
		});

		c.gridx = 0;
		c.gridy = 0;
		northPanel.add(new JLabel(
				"The project file contains the following pathname to a distribution file :"), c);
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
		northPanel.add(new JLabel(
				"Please Select from /Browse for an alternative location"), c);
		c.gridy++;
		northPanel.add(new JLabel("     "), c);
		c.gridy++;
		northPanel.add(new JLabel(prob2bfilter.IDENTIFIER), c);
		c.gridx++;
		northPanel.add(stochFilesComboChoice, c);
		c.gridx++;
		northPanel.add(buttonBrowse, c);
	}

	/**
	 * Show dialog
	 * 
	 * @throws CancelPressedException when Cancel is pressed or the window is closed
	 */
	public void showDialog() throws CancelPressedException {
		// Cancel and windowClosing clear okPressed, the OK handler sets it.
		okPressed = false;
		updateNorthPanel();

		setVisible(true);

		if (!okPressed) {
			throw new CancelPressedException();
		}

		dispose();
	}

	final JFileChooser fc = new JFileChooser();

	/**
	 * Browse for the file
	 * 
	 * @return the chosen file
	 * @throws CancelPressedException
	 */
	public File getFilename() throws CancelPressedException {
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (projectdir.exists()) {
			fc.setCurrentDirectory(projectdir);
		}
		fc.setDialogTitle("Find file");
		fc.setFileFilter(new Prob2BFileChooseFilter(prob2bfilter));

		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			throw new CancelPressedException();
		}
		return fc.getSelectedFile();
	}

	public void windowClosing(WindowEvent e) {
		okPressed = false;
		dispose();
	}

	/**
	 * The path of the selected file.
	 */
	public String getModelfile() {
		return String.valueOf(stochFilesComboChoice.getSelectedItem());
	}
}
