/*
 * Builds a modal dialog in which the user enters a project name, chooses a model type, and then
 * picks a model or data file whose choices depend on that type. initialize lays out three panels:
 * a north panel with the name field and the type combo, a center panel whose content follows the
 * selected type, and a south panel of buttons. Changing the type rebuilds the center panel through
 * updateCenterPanel and re-runs checkAllValid, while editing the name runs checkForValidName. For
 * the Ozone type, the file list starts with the matching files in the project directory and grows
 * as the user browses through getFilename. Callers set any initial values and call showDialog,
 * which waits until the dialog is disposed and reports Cancel as CancelPressedException.
 * Afterwards they read the results through the getters.
 */
package prob2b.gui;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Constants;
import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.filter.OzoneFileFilter;
import prob2b.file.filter.OzoneFilenameFilter;
import prob2b.gui.base.ProboxDialog;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;

/**
 * The dialog that is displayed when creating a new PROBOX project
 * or modifying an exisiting one.
 */
public class ProjectParametersDialog extends ProboxDialog
implements IDialogConstants {

	private static Logger logger = Logger.getLogger(ProjectParametersDialog.class.getName());

	/**
	 * Only an empty string makes the name invalid, and that blocks OK.
	 */
	private JTextField		nameField;
	private JComboBox		modelTypeComboChoice;
	/**
	 * Replaced by a new combo each time the center panel is rebuilt, so earlier references and
	 * selections do not carry over.
	 */
	private JComboBox		modelFilesComboChoice;
	private JPanel			centerPanel;

	
	private JButton			buttonOK;
	private JButton			buttonBrowse;
	private JButton			buttonCancel;
	private JButton			buttonHelp;

	/**
	 * Written by OK, Cancel and windowClosing, and read by showDialog after the modal wait ends.
	 */
	private boolean			okPressed;
	private boolean			nameValid;
	/**
	 * Written by getFilename with the last file the user picked, set even before that file is
	 * validated.
	 */
	private File modelFile;
	/**
	 * Holds the most recently browsed Ozone file so that a rebuild of the center panel can
	 * reselect it.
	 */
	private File ozonemodelfile;
	private File projectdir;
	/**
	 * Holds the File objects offered in the Ozone combo: the directory listing made at startup
	 * plus every file added by Browse.
	 */
	private Vector ozonefile;

	/**
	 * Static, so every dialog instance shares it, and each constructor call replaces it with a
	 * dialog owned by the new parent.
	 */
	protected static FileDialog fileDialog;

	private Frame parent;
	
	/**
	 * Routes all three DocumentListener callbacks into one method, so any insert, removal or
	 * attribute change in the name field triggers the same validation.
	 */
	private abstract class DocumentAdapter
	implements DocumentListener {
		// The one interface has to be implemented
		abstract void textValueChanged(Document doc);
		
		// but for all the others they can do the same as has to be
		// done here, namely
		
		public void changedUpdate(DocumentEvent e) {
			textValueChanged(e.getDocument());
		}
		public void insertUpdate(DocumentEvent e) {
			textValueChanged(e.getDocument());
		}
		public void removeUpdate(DocumentEvent e) {
			textValueChanged(e.getDocument());
		}
	}
	
	
	/**
	 * Creates a new modal <b>ProjectParametersDialog</b>.
	 * @param newParent The PROBOX main window.
	 * 
	 **/
	public ProjectParametersDialog(File projectDir, Frame newParent) {
			
		// The true flag makes the dialog modal, which is what lets showDialog block in setVisible
		// until the dialog is disposed.
		super(newParent, "Enter projectname and select model", true);
		parent 		= newParent;
		fileDialog  = new FileDialog(parent);

		// Must be set before initialize, which lists this directory; if it is not a readable
		// directory, listFiles returns null and the loop over its length fails.
		projectdir = projectDir;
				
		initialize();
	}

	
	/**
	 * Enables OK only when the name is non-empty and the type combo's selected index lies between
	 * 0 and 4. For example, an index of -1 (no selection) keeps OK disabled.
	 */
	private void checkAllValid() {
		// buttonOK is created late in initialize, so calls made before that point, such as from
		// the type listener, do nothing.
		if (buttonOK != null) {
			buttonOK.setEnabled(false);
			if (nameValid == true) {
				if (modelTypeComboChoice.getSelectedIndex() >=0 && modelTypeComboChoice.getSelectedIndex() <=4) {
					buttonOK.setEnabled(true);
				}
			}
		}
	}

	private void checkForValidName() {
		// A name of spaces only still counts as valid, because only the empty string is rejected.
		if (nameField.getText().equals("")) {
			nameValid = false;
		} else {
			nameValid = true;
		}
		checkAllValid();
	}
	
	public void createCenterPanel(int item) {

		Color backgroundcolor =  Prob2B.getGreyBackgroundColor();
	}
	
	private JComboBox createOzoneDatFileChoice ( File [] fnames) {
		JComboBox newChoice = new JComboBox (fnames);
		
		return newChoice;
	}

	private JComboBox createModelComboChoice ( String [] Choices) {
		JComboBox newChoice = new JComboBox (Choices);
		
		return newChoice;
	}	
	private JComboBox createModelFilesComboChoice ( String [] Choices) {
		JComboBox newChoice = new JComboBox (Choices);
		
		return newChoice;
	}	
	
	public String getModelTypeComboChoice() {
		// Throws NullPointerException if nothing is selected.
		return modelTypeComboChoice.getSelectedItem().toString();
	}

public String getModelFiles() {
		
		// At type index 4 the selected item is cast to File, which works only when the combo was
		// built from File objects, as the Ozone branches build it. Other types return the item's
		// string.
		if (modelTypeComboChoice.getSelectedIndex() == 4) {
			File file = (File) modelFilesComboChoice.getSelectedItem();
			return file.getAbsolutePath();

		}
        return modelFilesComboChoice.getSelectedItem().toString();
    }

	public String getModelFilesComboChoice() {
		return modelFilesComboChoice.getSelectedItem().toString();
	}

	public String getProjectName() {
		
		return nameField.getText();
	}
	

	private void initialize() {
		
		// Create Background
		Color backgroundcolor = Prob2B.getGreyBackgroundColor();
		
		// Create Borders
		Border paneEdge = BorderFactory.createRaisedBevelBorder();
		Border blackline = BorderFactory.createEmptyBorder();
		
		// Create Plaf (Windows)
			try {
			// Sets the look and feel for the whole application before any component is built, so
			// this dialog's components use it. If setting it fails, the stack trace is printed and
			// the current look and feel stays.
			UIManager.setLookAndFeel ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception e) {
			e.printStackTrace();
			} 

		// Create text-field
		nameField = new JTextField(30);
		
		modelTypeComboChoice = createModelComboChoice (Constants.modelTypes);
		// Selecting index 0 before the listener is attached means this first selection does not
		// trigger a rebuild; the center panel below is built directly instead.
		modelTypeComboChoice.setSelectedIndex (0);
		if (modelTypeComboChoice != null) {
			modelTypeComboChoice.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent event) {
						updateCenterPanel();
						checkAllValid();
					}
					
				});
		}

		File [] test;

		// Only files accepted by OzoneFileFilter in the project directory start out in the Ozone
		// list.
		File[] ozonefiles = projectdir.listFiles(new OzoneFileFilter());
		ozonefile = new Vector();
		for (int i = 0; i < ozonefiles.length; i++) {
			ozonefile.add(ozonefiles[i]);
		}
		ozonemodelfile = null;

		// Create Panels
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// -- NorthPanel
		JPanel northPanel = new JPanel(gridbag);
		northPanel.setBackground(backgroundcolor);
		northPanel.setBorder(paneEdge);

		  // First column Labels
		c.gridx = 0;
		// With gridx fixed at 0 and gridy left RELATIVE, each label goes below the previous one in
		// the first column.
		c.insets = new Insets(4,4,4,4);
		c.anchor = GridBagConstraints.NORTHWEST;
		
		northPanel.add(new JLabel("Name"), c); 
		northPanel.add(new JLabel("Model"), c); 

		  // Second column Fields
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx  = 1;
            
		c.gridx = 1;
		c.gridy = 0;

		// RELATIVE stacks the name field and the type combo down column 1, beside their labels.
		c.gridy = GridBagConstraints.RELATIVE; 
		northPanel.add(nameField, c);
		northPanel.add(modelTypeComboChoice, c);
		
		  //Dummy Panel to provide stretch
		c.fill = GridBagConstraints.BOTH;
		// With weighty 1, the filler takes any extra height so the name and model rows stay at the
		// top.
		c.weighty = 1.0;
		
		JPanel fillPanel = new JPanel();
		fillPanel.setBackground(backgroundcolor);
		
		northPanel.add(fillPanel, c);

		// -- CenterPanel
		centerPanel = new JPanel(gridbag);
	    centerPanel.setBackground(backgroundcolor);

	    c.insets = new Insets(4,4,4,4);
	    c.anchor = GridBagConstraints.NORTHWEST;
		 c.gridx = 0;
	    
	    
	    // The center content is chosen by comparing the selected type's text with fixed names.
	    // Only the Ozone branch fills the combo with File objects, and any name not listed gets a
	    // placeholder label.
	    if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("User Defined Dll")){
	        modelFilesComboChoice = createModelFilesComboChoice (choice_DllTypes);
	        
	    	centerPanel.add(new JLabel("Select Dll name"), c);
	    	c.fill = GridBagConstraints.HORIZONTAL;
	        c.weightx  = 1;
	        c.gridx = 1;
	        c.gridy = 0;
	        
	        c.gridy = GridBagConstraints.RELATIVE; 
			centerPanel.add(modelFilesComboChoice, c);
	    }	    
	    else if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("FAFRAM")){
	        modelFilesComboChoice = createModelFilesComboChoice (choice_FatigueTypes);
	        
	    	centerPanel.add(new JLabel("Select Dll name"), c);
	    	c.fill = GridBagConstraints.HORIZONTAL;
	        c.weightx  = 1;
            c.gridx = 1;
		    c.gridy = 0;
		    
		    c.gridy = GridBagConstraints.RELATIVE; 
		    centerPanel.add(modelFilesComboChoice, c);
	    }
	    
	      else if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("User Defined Matlab model")){
		        modelFilesComboChoice = createModelFilesComboChoice (choice_MatlabTypes);
		        
		    	centerPanel.add(new JLabel("Select Matlab file name"), c);
		    	c.fill = GridBagConstraints.HORIZONTAL;
		        c.weightx  = 1;
		        c.gridx = 1;
			    c.gridy = 0;
			    
			    c.gridy = GridBagConstraints.RELATIVE; 
			    centerPanel.add(modelFilesComboChoice, c);
		    }
	     else if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("Matlab Degradation model for Synthetic Materials")){
		        modelFilesComboChoice = createModelFilesComboChoice (choice_SyndegTypes);
		        
		    	centerPanel.add(new JLabel("Select Matlab file name"), c);
		    	c.fill = GridBagConstraints.HORIZONTAL;
		        c.weightx  = 1;
		        c.gridx = 1;
			    c.gridy = 0;
			    
			    c.gridy = GridBagConstraints.RELATIVE; 
			    centerPanel.add(modelFilesComboChoice, c);
		    }
 else if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("Ozone")){
    // Copies the Vector into a File array so the combo items are Files, which getModelFiles later
    // casts.
    test = (File []) ozonefile.toArray(new File[0]);
    modelFilesComboChoice = createOzoneDatFileChoice (test);
        
    	centerPanel.add(new JLabel("Select Ozone datafile"), c);
    	buttonBrowse = new JButton("Browse");
    	buttonBrowse.setBackground(backgroundcolor);
        buttonBrowse.setToolTipText("Browse for file");
    	c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx  = 1;
        c.gridx = 1;
	    c.gridy = 0;
	    
	    c.gridy = GridBagConstraints.RELATIVE; 
	    centerPanel.add(modelFilesComboChoice, c);

	    buttonBrowse = new JButton("Browse");
    	buttonBrowse.setBackground(backgroundcolor);
        buttonBrowse.setToolTipText("Browse for file");
        centerPanel.add(buttonBrowse, c);

		buttonBrowse.addActionListener(	

		     new ActionListener() {
		       public void actionPerformed(ActionEvent event) {
                       try{
		                   // If the user cancels the file chooser, CancelPressedException skips
		                   // the add and the rebuild, so the list is unchanged.
		                   getFilename();
		                   ozonemodelfile = modelFile;
		                   ozonefile.add(ozonemodelfile);
                           }
                       catch (CancelPressedException e){
                           return;
                       }

		            
		    //update comboBox with new doSomethings
		    updateCenterPanel();
		    }
	    });

 }

 else {
	 centerPanel.add(new JLabel("Selected model:"), c);
 	 c.fill = GridBagConstraints.HORIZONTAL;
     c.weightx  = 1;
     c.gridx = 1;
	 c.gridy = 0;
	  c.gridy = GridBagConstraints.RELATIVE; 
	  centerPanel.add(new JLabel("NOT IMPLEMENTED"), c);
 }

	   


	    
		// -- SouthPanel
		JPanel southPanel = new JPanel(new FlowLayout());
		southPanel.setBackground(backgroundcolor);
		
		buttonOK	= new JButton("OK");
		buttonOK.setBackground(backgroundcolor);

		buttonCancel= new JButton("Cancel");
		buttonCancel.setBackground(backgroundcolor);

		buttonHelp	= new JButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setBackground(backgroundcolor);
		buttonHelp.setToolTipText("Show Help");

		southPanel.add(buttonOK);
		southPanel.add(buttonCancel);
		southPanel.add(buttonHelp);
		
		// OK starts disabled until the name is valid.
		checkAllValid();

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		// pack sizes the dialog to the preferred size of all three panels.
		pack();
		
		// Attached after setup, so name changes made by setProjectName later still re-run the
		// check and can enable OK.
		nameField.getDocument().addDocumentListener(new DocumentAdapter() {
			void textValueChanged(Document doc) {
				checkForValidName();
			}
		});

		buttonOK.addActionListener(
		
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Setting the flag before dispose lets showDialog see the choice once the
					// modal wait returns.
					okPressed = true;
					dispose();
				}
			});

		buttonCancel.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okPressed = false;
					dispose();
				}
			});

		buttonHelp.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
				}
			});
		
		
	}

	public void setProjectName(String newName) {
		nameField.setText(newName);
	}

	public void setModelTypeComboChoice(String newModel) {
		// If the selection actually changes, the item listener rebuilds the center panel with a
		// new file combo. So call this before setModelFilesComboChoice, or the file selection is
		// lost.
		modelTypeComboChoice.setSelectedItem(newModel);
	}
	
	public void setModelFilesComboChoice(String newModel) {
		// For the Ozone combo the items are File objects, so a String selects nothing unless some
		// item equals it.
		modelFilesComboChoice.setSelectedItem(newModel);
	}
	
	public void setModelFilesComboChoice(int fileIndex) {
		modelFilesComboChoice.setSelectedIndex(fileIndex);
	}
	
	public void showDialog() throws CancelPressedException{
		// Starts as true so that only an explicit Cancel or windowClosing, which set it false,
		// turns into an exception. setVisible blocks here because the dialog is modal.
		okPressed = true;
		setVisible(true);
		if(!okPressed){
			throw new CancelPressedException();
		}
		dispose();
	}

	/**
	 * Rebuilds the center panel to match the current model type, replacing the file combo and, for
	 * Ozone, the Browse button with its listener. It is called when the type changes and after
	 * each successful Browse.
	 */
	public void updateCenterPanel() {
		Color backgroundcolor =  Prob2B.getGreyBackgroundColor();
		 // Create Panels
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// Clears the old components so that repeated rebuilds do not pile up rows.
		centerPanel.removeAll();

		  // First column Labels
		
		    c.insets = new Insets(4,4,4,4);
		    c.anchor = GridBagConstraints.NORTHWEST;
			 c.gridx = 0;
		    
		    
		    if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("User Defined Dll")){
		        modelFilesComboChoice = createModelFilesComboChoice (choice_DllTypes);
		        
		    	centerPanel.add(new JLabel("Select Dll name"), c);
		    	c.fill = GridBagConstraints.HORIZONTAL;
		        c.weightx  = 1;
		        c.gridx = 1;
			    c.gridy = 0;
			    
			    c.gridy = GridBagConstraints.RELATIVE; 
			    centerPanel.add(modelFilesComboChoice, c);
		    }	    
		    else if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("FAFRAM")){
		        modelFilesComboChoice = createModelFilesComboChoice (choice_FatigueTypes);
		        
		    	centerPanel.add(new JLabel("Select Dll name"), c);
		    	c.fill = GridBagConstraints.HORIZONTAL;
		        c.weightx  = 1;
	            c.gridx = 1;
			    c.gridy = 0;
			    
			    c.gridy = GridBagConstraints.RELATIVE; 
			    centerPanel.add(modelFilesComboChoice, c);
		    }
		    
		     else if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("User Defined Matlab model")){
			        modelFilesComboChoice = createModelFilesComboChoice (choice_MatlabTypes);
			        
			    	centerPanel.add(new JLabel("Select Matlab file name"), c);
			    	c.fill = GridBagConstraints.HORIZONTAL;
			        c.weightx  = 1;
			        c.gridx = 1;
				    c.gridy = 0;
				    
				    c.gridy = GridBagConstraints.RELATIVE; 
				    centerPanel.add(modelFilesComboChoice, c);
		        }
		    
		    else if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("Matlab Degradation model for Synthetic Materials")){
		        modelFilesComboChoice = createModelFilesComboChoice (choice_SyndegTypes);
		        
		    	centerPanel.add(new JLabel("Select Matlab file name"), c);
		    	c.fill = GridBagConstraints.HORIZONTAL;
		        c.weightx  = 1;
		        c.gridx = 1;
			    c.gridy = 0;
			    
			    c.gridy = GridBagConstraints.RELATIVE; 
			    centerPanel.add(modelFilesComboChoice, c);
	        }
		    
		    else if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("Ozone")){
		        File [] test = (File[]) ozonefile.toArray(new File[0]);
		        modelFilesComboChoice = createOzoneDatFileChoice (test);
                if (ozonemodelfile != null){
                    // File.equals compares paths, so a freshly browsed file is reselected even
                    // though the combo is new.
                    modelFilesComboChoice.setSelectedItem(ozonemodelfile);
                }
		        
		    	centerPanel.add(new JLabel("Select Ozone datafile"), c);
		    	c.fill = GridBagConstraints.HORIZONTAL;
		        c.weightx  = 1;
		        c.gridx = 1;
			    c.gridy = 0;
			    
			    c.gridy = GridBagConstraints.RELATIVE; 
			    centerPanel.add(modelFilesComboChoice, c);

			    buttonBrowse = new JButton("Browse");
		    	buttonBrowse.setBackground(backgroundcolor);
		        // Places Browse in the column after the combo, whereas initialize stacks it
		        // beneath the combo in column 1.
		        c.gridx++;
                buttonBrowse.setToolTipText("Browse for file");
		        centerPanel.add(buttonBrowse, c);

				buttonBrowse.addActionListener(		
							
				     new ActionListener() {
				       public void actionPerformed(ActionEvent event) {
                           try{
							   getFilename();
                               ozonemodelfile = modelFile;
                               ozonefile.add(ozonemodelfile);
                           }
                           catch (CancelPressedException e) {
                                return;
                           }
				            
				    //update comboBox with new doSomethings
                    checkAllValid();
				    updateCenterPanel();
				    }
			    });
		    	
		    }

		    else {
			 centerPanel.add(new JLabel("Selected model:"), c);
		 	 c.fill = GridBagConstraints.HORIZONTAL;
		     c.weightx  = 1;
		     c.gridx = 1;
			 c.gridy = 0;
			  c.gridy = GridBagConstraints.RELATIVE; 
			  centerPanel.add(new JLabel("NOT IMPLEMENTED"), c);
		 }
		    
		 centerPanel.repaint();
		 getContentPane().repaint();
		 // pack lays out the new components again and resizes the dialog, since the center content
		 // can differ in size between types.
		 pack();

	}

	/**
	 * Asks the user for a file and stores it in modelFile. It throws CancelPressedException if the
	 * chooser is closed without a choice, and on an invalid choice it shows an error and calls
	 * itself again until the user picks a valid file or cancels.
	 */
	public void getFilename () throws CancelPressedException {
		
		String modelFileName = null;
		fileDialog.setMode (FileDialog.LOAD);

		fileDialog.setTitle("Ozone Data File");

		if (String.valueOf(modelTypeComboChoice.getSelectedItem()).equals("Ozone")){
			FilenameFilter filefilter = new OzoneFilenameFilter ();
			// The filter applies only to the Ozone type; for any other type it is cleared with
			// null so that all files are listed.
			fileDialog.setFilenameFilter(filefilter);
		}
		else {
			FilenameFilter filefilter = null;
			fileDialog.setFilenameFilter(filefilter);
		}

		// FileDialog in LOAD mode blocks here until the user chooses a file or closes the dialog.
		fileDialog.setVisible(true);
		// getFile returns null when the user closes the dialog without choosing. That counts as
		// Cancel.
		modelFileName = fileDialog.getFile();
		if (modelFileName == null) {
			throw new CancelPressedException();
		}

		if (modelFileName != null) {
			
			// Holds either one String or a String array; JOptionPane shows an array as separate
			// lines.
			Object error = null;

			String modelDirName = fileDialog.getDirectory();
			File modelDir = new File(modelDirName);
			// modelFile is set before the checks, so a rejected choice is overwritten when the
			// recursive prompt succeeds.
			modelFile = new File(modelDir, modelFileName);
			// check directory
			if (modelDir != null) {
				// The directory must exist as a directory and be both readable and writable. For
				// example, a read-only folder fails the second test.
				if (modelDir.isDirectory() == false) {
					error = "Must select a directory!";
				} else if (	modelDir.canRead() == false || 
							modelDir.canWrite() == false) {
					error = new String[] {	"No access to directory", 
											"Directory must be readable and writable"};
				}
				// Error occurred?
				if (error != null) {
					logger.debug("Error in selecting model dir: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
					String title = "Invalid directory for model!";
					JOptionPane.showMessageDialog(this, error, title, JOptionPane.ERROR_MESSAGE);
					// Prompts again recursively. A Cancel in the retry propagates
					// CancelPressedException out through this call, and return stops the file
					// check from running on the rejected choice.
					getFilename ();
					return;
				}
			}
			// check file
			if (modelFile != null) {
				// A file that does not exist yet is accepted; only an existing file that cannot be
				// read is rejected.
				if (	modelFile.exists() == true && 
						modelFile.canRead() == false) {
					error = new String[] {"No access to file", "File must be readable"};
				}
				// Error occurred?
				if (error != null) {
					logger.debug("Error in selecting file: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
					String title = "Invalid filename for model!";
					JOptionPane.showMessageDialog(this, error, title, JOptionPane.ERROR_MESSAGE);
					// Same retry as for the directory. Nothing follows it in this method, so
					// control falls out after the recursive call returns.
					getFilename ();
				}
			}
		}
		}
	
	public void windowClosing(WindowEvent e) {
		// Closing the window counts as Cancel, so showDialog throws CancelPressedException.
		okPressed = false;
		dispose();
	}
}
