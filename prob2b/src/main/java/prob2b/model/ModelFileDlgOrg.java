/*
 * Modal Swing dialog for choosing a model file of one of three kinds: a user-defined DLL, a
 * user-defined Matlab model or an Ozone data file. The user picks from files in the project
 * directory or browses with an AWT FileDialog. Callers must call setModelType, then initialize,
 * which builds the filter, file list, controls and listeners, and then showDialog.
 * updateNorthPanel rebuilds the combo box from the shared listedfiles Vector after each selection
 * or browse. reShowDialog drops an entry that OK rejected. okPressed tells showDialog whether to
 * return normally or throw CancelPressedException.
 */
package prob2b.model;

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
import javax.swing.UIManager;
import javax.swing.border.Border;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.filter.DllFileFilter;
import prob2b.file.filter.DllFilenameFilter;
import prob2b.file.filter.MatlabFileFilter;
import prob2b.file.filter.MatlabFilenameFilter;
import prob2b.file.filter.OzoneFileFilter;
import prob2b.file.filter.OzoneFilenameFilter;
import prob2b.gui.base.ProboxDialog;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;

import sytenor.DllSytenor;

/**
 * Dialog for selecting a model file.
 * 
 * @see ProboxDialog
 */
public class ModelFileDlgOrg extends ProboxDialog {
  /**
   * Used only by getFilename, to record directory and file access errors before they are shown to
   * the user.
   */
  private static Logger logger = Logger.getLogger(ModelFileDlgOrg.class.getName());

  /**
   * Replaced by a new JComboBox each time updateNorthPanel runs, so other code must always read
   * this field rather than keep an old reference.
   */
  private JComboBox modelFilesComboChoice;
  /**
   * Only the filter for the current modelType is created, in initialize; the other two stay null
   * and are only read in branches for their own type.
   */
  private DllFileFilter dllfilter;
  private MatlabFileFilter matlabfilter;
  private OzoneFileFilter  ozonefilter;
  /**
   * Static, so it is shared by every instance; updateNorthPanel clears and refills it in place.
   */
  private static JPanel northPanel;

  
  /**
   * These stay null until initialize runs; checkAllValid tests buttonOK for null so it can be
   * called before then.
   */
  private JButton buttonOK, buttonBrowse, buttonCancel, buttonHelp;
  private boolean okPressed;
  /**
   * Set per model type in initialize and updateNorthPanel; getFilename reads the title and filter,
   * and the panel label reads modelDialogTitle.
   */
  String fileDialogTitle;
  String modelDialogTitle;
  FilenameFilter filefilter;
  /**
   * Compared against three exact strings; any other value matches no branch.
   */
  private String modelType;
  /**
   * Last file picked in the FileDialog; it keeps its previous value when the FileDialog is
   * cancelled.
   */
  private File modelFile;
  /**
   * A browsed file waiting to be merged into listedfiles and selected; updateNorthPanel clears it
   * after merging so the next rebuild does not force that selection again.
   */
  private File browsedmodelfile;
  private File projectdir;
  /**
   * Holds File objects that back the combo box, so String.valueOf on the selected item gives the
   * file's path.
   */
  private Vector listedfiles;
  protected static FileDialog fileDialog;
  /**
   * Taken from the main GUI when the object is created, independent of the constructor's Frame
   * argument; the FileDialog is owned by this frame.
   */
  private Frame parent = Prob2B.getProboxMgui();

  

/**
  * Modal dialog for selecting a Dll, Matlab or Ozone model file from the
  * current project directory or by browsing.
  * 
  * @param  newParent   Prob2B Gui
*/
    public ModelFileDlgOrg(File projectDir, Frame newParent) {
       super(newParent, "select model", true);
          // The listed directory comes from the current project's path, not from the projectDir
          // argument.
          projectdir = new File(Prob2B.getProject().getProjectDirPath());
    }
  
  /**
   * Disables OK and enables it again only when the filter for the current type accepts the path of
   * the selected item. For an unknown modelType, OK stays disabled.
   */
  private void checkAllValid() {
     if (buttonOK != null) {
        buttonOK.setEnabled(false); 
        String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
        if (selectedfile != null) {
           if (modelType.equals("User Defined Dll")) {
             buttonOK.setEnabled(dllfilter.accept(selectedfile));
             buttonBrowse.setEnabled(true);
           } else if (modelType.equals("User Defined Matlab model")) {
             buttonOK.setEnabled(matlabfilter.accept(selectedfile));
             buttonBrowse.setEnabled(true);
           } else if (modelType.equals("Ozone")) {
             buttonOK.setEnabled(ozonefilter.accept(selectedfile));
             buttonBrowse.setEnabled(true);
           }
        }
     }
  }
  /**
   * Wraps the array in a new combo box; callers install their own listeners afterwards.
   */
  private JComboBox createModelFileChoice(Object[] fnames) {
      JComboBox newChoice = new JComboBox(fnames);
      return newChoice;
   }
  
   /**
    * Requires setModelType to have been called first, because every branch below compares
    * modelType. Failure to load the Windows look and feel is printed and otherwise ignored.
    */
   public void initialize() {
      Color backgroundcolor = Prob2B.getGreyBackgroundColor();
      Border paneEdge = BorderFactory.createRaisedBevelBorder();
      BorderFactory.createEmptyBorder();
      fileDialog = new FileDialog(parent);
      Object[] test = null;
      try {
         javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      } catch (Exception e) {
         e.printStackTrace();
      }
      buttonBrowse = new JButton("Browse");
      buttonBrowse.setBackground(backgroundcolor);
      buttonBrowse.setToolTipText("Browse for file");
      browsedmodelfile = null;
      // Each of the three branches follows one pattern: list the project files the type's filter
      // accepts, copy them into listedfiles, and set the titles and FilenameFilter that
      // getFilename uses.
      if (modelType.equals("User Defined Dll")) {
            dllfilter = new DllFileFilter();
            File[] files = projectdir.listFiles(dllfilter);
            listedfiles = new Vector();
            //Check for files
            for (int i=0; i<files.length;i++){
               listedfiles.add(files[i]);
            }
            if (browsedmodelfile != null) {
             if (dllfilter.accept(browsedmodelfile)) {
                if (!listedfiles.contains(browsedmodelfile))
                   listedfiles.add(browsedmodelfile);
             } else {
                browsedmodelfile = null;
             }
            }
            // This array becomes the combo box's contents; the Vector stays the master list that
            // later rebuilds read from.
            test = listedfiles.toArray();
            fileDialogTitle = "Userdefined Dll";
            modelDialogTitle = "Select Dll (*.dll)";
            filefilter = new DllFilenameFilter();
            buttonBrowse.setEnabled(true);
         } else if (modelType.equals("User Defined Matlab model")) {
            matlabfilter = new MatlabFileFilter();
            File[] files = projectdir.listFiles(matlabfilter);
            listedfiles = new Vector();
            //Check for files
            for (int i=0; i<files.length;i++){
               listedfiles.add(files[i]);
            }
            if (browsedmodelfile != null) {
             if (matlabfilter.accept(browsedmodelfile)) {
                if (!listedfiles.contains(browsedmodelfile))
                   listedfiles.add(browsedmodelfile);
             } else {
                browsedmodelfile = null;
             }
            }
            test = listedfiles.toArray();
            fileDialogTitle = "Matlab working directory";
            modelDialogTitle = "Select Matlab File (*.m)";
            filefilter = new MatlabFilenameFilter();
            buttonBrowse.setEnabled(true);
         } else if (modelType.equals("Ozone")) {
            ozonefilter = new OzoneFileFilter();
            File[] files = projectdir.listFiles(ozonefilter);
            listedfiles = new Vector();
            //Check for files
            for (int i=0; i<files.length;i++){
               listedfiles.add(files[i]);
            }
            if (browsedmodelfile != null) {
             if (ozonefilter.accept(browsedmodelfile)) {
                if (!listedfiles.contains(browsedmodelfile))
                   listedfiles.add(browsedmodelfile);
             } else {
                browsedmodelfile = null;
             }
            }
            test = listedfiles.toArray();
            fileDialogTitle = "Ozone Data File";
            modelDialogTitle = "Select Ozone Data File (*.dat)";
            filefilter = new OzoneFilenameFilter();
            buttonBrowse.setEnabled(true);
         }
      modelFilesComboChoice = createModelFileChoice(test);
      if (browsedmodelfile != null) {
         modelFilesComboChoice.setSelectedItem(browsedmodelfile);
      } else if (test.length > 0){
         modelFilesComboChoice.setSelectedIndex(0);
      }
     
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();

      c.insets = new Insets(4, 4, 4, 4);
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      // gridy is overwritten just below; the label, the combo and the Browse button end up in one
      // row at gridy 1 and gridx 0, 1 and 2.
      c.gridy = GridBagConstraints.RELATIVE;
      c.weightx = 1.0;
      c.gridx = 0;
      c.gridx = 0;
      c.gridy = 1;
      northPanel = new JPanel(gridbag);
      northPanel.setBackground(backgroundcolor);
      northPanel.setBorder( paneEdge );
      northPanel.add(new JLabel(modelDialogTitle),c);
      c.gridx++;
      northPanel.add(modelFilesComboChoice,c);
      c.gridx++;
      northPanel.add(buttonBrowse,c);

      JPanel centerPanel = new JPanel(gridbag);
      centerPanel.setBackground(backgroundcolor);
      c.gridx = 0;
      c.gridy = 0;
     
      JPanel southPanel = new JPanel(new FlowLayout());
      southPanel.setBackground(backgroundcolor);

      buttonOK = new JButton("OK");
      buttonOK.setBackground(backgroundcolor);

      buttonCancel = new JButton("Cancel");
      buttonCancel.setBackground(backgroundcolor);
      
      buttonHelp = new JButton(new ImageIcon(ProboxImages.HELP));
      buttonHelp.setBackground(backgroundcolor);
      buttonHelp.setToolTipText("Show Help");
      
      southPanel.add(buttonOK);
      southPanel.add(buttonCancel);
      southPanel.add(buttonHelp);
      // OK starts disabled; only checkAllValid enables it, once a selection passes the type's
      // filter.
      buttonOK.setEnabled(false);
      // layout dialog
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(northPanel, BorderLayout.NORTH);
      getContentPane().add(centerPanel, BorderLayout.CENTER);
      getContentPane().add(southPanel, BorderLayout.SOUTH);

      pack();
     if (modelFilesComboChoice != null) {
     // A selection change both revalidates OK and rebuilds the panel, which reloads the combo from
     // listedfiles.
     modelFilesComboChoice.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent event) {
            checkAllValid();
            updateNorthPanel();
         }
      });
     }
      // A successful pick is put in browsedmodelfile so that updateNorthPanel adds it to the list
      // and selects it. On cancel the panel is only refreshed, and any earlier selection is kept.
      buttonBrowse.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            browsedmodelfile = null;
    try {
        getFilename();
        browsedmodelfile = modelFile;
        checkAllValid();
        updateNorthPanel();
    } catch (CancelPressedException e) {
       checkAllValid();
        updateNorthPanel();
    }
         }
         });
      // OK runs the stricter content check in checkValidModelFile. Success sets okPressed and
      // disposes, which lets showDialog return. Failure removes the entry and rebuilds the panel.
      buttonOK.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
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
            // Clearing okPressed makes showDialog throw CancelPressedException once the dialog
            // closes.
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
   * Reads the selection from the old combo before replacing it. The new combo then selects, in
   * order of priority, a pending browsed file, the previous selection, or the first entry.
   * Example: with list [a.dll, b.dll] and b.dll selected, browsing c.dll gives [a.dll, b.dll,
   * c.dll] with c.dll selected; the next rebuild keeps c.dll as the previous selection.
   */
  public void updateNorthPanel() {
    Object[] test = null;
    Color backgroundcolor = Prob2B.getGreyBackgroundColor();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c= new GridBagConstraints();
    northPanel.removeAll();
     c.insets = new Insets(4, 4, 4, 4);
     c.anchor = GridBagConstraints.NORTHWEST;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.gridy = GridBagConstraints.RELATIVE;
     c.weightx = 1.0;
     c.gridx = 0;
     c.gridy = 0;
     // An index of -1 means nothing was selected, as after reShowDialog; that case falls through
     // to selecting the first entry.
     int selectedindex = modelFilesComboChoice.getSelectedIndex();
    Object selecteditem = modelFilesComboChoice.getSelectedItem();
      if (modelType.equals("User Defined Dll")) {
         if (browsedmodelfile != null) {
            // The browsed file is added only if the type's filter accepts it and it is not already
            // listed; Vector.contains uses File.equals, which compares paths.
            if (dllfilter.accept(browsedmodelfile)) {
               if (!listedfiles.contains(browsedmodelfile))
                  listedfiles.add(browsedmodelfile);
            } else {
               browsedmodelfile = null;
            }
         }
         test = listedfiles.toArray();
         fileDialogTitle = "Userdefined Dll";
         modelDialogTitle = "Select Dll (*.dll)";
         filefilter = new DllFilenameFilter();
         buttonBrowse.setEnabled(true);
      } else if (modelType.equals("User Defined Matlab model")) {
         if (browsedmodelfile != null) {
            if (matlabfilter.accept(browsedmodelfile)) {
               if (!listedfiles.contains(browsedmodelfile))
                  listedfiles.add(browsedmodelfile);
            } else {
               browsedmodelfile = null;
            }
         }
         test = listedfiles.toArray();
         fileDialogTitle = "Matlab working directory";
         modelDialogTitle = "Select Matlab File (*.m)";
         filefilter = new MatlabFilenameFilter();
         buttonBrowse.setEnabled(true);
      } else if (modelType.equals("Ozone")) {
         if (browsedmodelfile != null) {
            if (ozonefilter.accept(browsedmodelfile)) {
               if (!listedfiles.contains(browsedmodelfile))
                  listedfiles.add(browsedmodelfile);
            } else {
               browsedmodelfile = null;
            }
         }
         test = listedfiles.toArray();
         fileDialogTitle = "Ozone Data File";
         modelDialogTitle = "Select Ozone Data File (*.dat)";
         filefilter = new OzoneFilenameFilter();
         buttonBrowse.setEnabled(true);
      }
      modelFilesComboChoice = createModelFileChoice(test);
      if (browsedmodelfile != null) {
         modelFilesComboChoice.setSelectedItem(browsedmodelfile);
         browsedmodelfile = null;
      } else if (selectedindex != -1){
         modelFilesComboChoice.setSelectedItem(selecteditem);
     } else if (test.length > 0)  {
         modelFilesComboChoice.setSelectedIndex(0);
      }
      // The combo created here gets a listener that only revalidates OK; unlike the one in
      // initialize, it does not trigger another rebuild.
      modelFilesComboChoice.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent event) {
            checkAllValid();
         }
      });
      c.gridx = 0;
      c.gridy = 1;
      northPanel.add(new JLabel(modelDialogTitle),c);
      c.gridx++;
      northPanel.add(modelFilesComboChoice,c);
      c.gridx++;
      northPanel.add(buttonBrowse,c);
      northPanel.repaint();
      // Runs after the new combo is in place, so OK reflects the selection just restored.
      checkAllValid();
      getContentPane().repaint();
      // pack resizes the dialog to fit the rebuilt row, whose combo width may change with the
      // longest path.
      pack();
    }
     /**
      * Sets okPressed before showing, so only Cancel or closing the window leaves it false. Relies
      * on setVisible blocking until dispose, as for a modal dialog, before okPressed is tested.
      */
     public void showDialog() throws CancelPressedException {
      okPressed = true;
      updateNorthPanel();
      setVisible(true);
      if (!okPressed) { throw new CancelPressedException(); };
      dispose();
}
  
    
  /**
   * Removes the file that OK rejected from listedfiles so it is no longer offered. Then it clears
   * the selection and rebuilds; because the index is now -1, the rebuild selects the first
   * remaining entry, if any.
   */
  public void reShowDialog() {
     Object selectedfile = modelFilesComboChoice.getSelectedItem();
     if (selectedfile != null) {
        if (modelType.equals("User Defined Dll")) {
            if (listedfiles.contains(selectedfile))
               listedfiles.remove(selectedfile);
         } else if (modelType.equals("User Defined Matlab model")) {
            if (listedfiles.contains(selectedfile))
               listedfiles.remove(selectedfile);
         } else if (modelType.equals("Ozone")) {
            if (listedfiles.contains(selectedfile))
               listedfiles.remove(selectedfile);
         }
      }
      modelFilesComboChoice.setSelectedIndex(-1);
      browsedmodelfile = null;
      buttonOK.setEnabled(false);
      updateNorthPanel();
  }
  
  /**
   * DLL validation is delegated to DllSytenor. A Matlab model is accepted only if the file is
   * named prob2bcalc.m and a loadmodelparameters.m exists beside it; for example,
   * /p/m/prob2bcalc.m needs /p/m/loadmodelparameters.m. An Ozone file is always accepted, and an
   * unknown type never is.
   */
  public boolean checkValidModelFile() {
     boolean valid = false;
     String selectedfile = String.valueOf(modelFilesComboChoice.getSelectedItem());
     if (selectedfile != null) {
        if (modelType.equals("User Defined Dll")) {
            valid = DllSytenor.checkValidDllJava(selectedfile);
         } else if (modelType.equals("User Defined Matlab model")) {
            File fi = new File(selectedfile);               
            // If the path has no parent, File(null, child) resolves the script name against the
            // working directory.
            File loadscript = new File(fi.getParent(),"loadmodelparameters.m");
            if (fi.getName().equals("prob2bcalc.m") && loadscript.exists()){
                  valid = true;
            }  
         } else if (modelType.equals("Ozone")) {
                  valid = true;
               }
      }
      return valid;
  }


  /**
   * Shows an AWT load dialog with the title and FilenameFilter of the current type, then stores
   * the choice in modelFile. The chosen directory must be readable and writable, and an existing
   * file must be readable; otherwise an error is shown and the dialog reopens through a recursive
   * call. A cancel in any retry throws CancelPressedException out to the Browse handler.
   */
  public void getFilename() throws CancelPressedException {
    String modelFileName = null;

       fileDialog.setMode(FileDialog.LOAD);
       fileDialog.setTitle(fileDialogTitle);
       fileDialog.setFilenameFilter(filefilter);
        fileDialog.setVisible(true);
        // getFile returns null when the AWT dialog is cancelled. In that case CancelPressedException
        // is thrown and modelFile keeps its earlier value.
        modelFileName = fileDialog.getFile();
        if (modelFileName == null) { throw new CancelPressedException(); }

      // verify that accessible
      if ( modelFileName != null ) {
            Object error = null;
            // check the directory
            String modelDirName = fileDialog.getDirectory();
            File modelDir = new File(modelDirName);
            // modelFile is assigned before the checks, so a rejected pick remains until the retry
            // overwrites it.
            modelFile = new File(modelDir, modelFileName) ;
            if ( modelDir != null) {
               if (modelDir.isDirectory() == false)
                  error = "Must select a directory!";
               else {
                  if (!modelDir.canRead() || !modelDir.canWrite()) {
                     // JOptionPane shows each element of a String array on its own line; the log
                     // line joins the elements with commas.
                     error = new String[] { "No access to directory",
                     "Directory must be readable and writable" };
                  }
               }

               // if an error occurred with the directory, then pop up an error
               // message, and try to get a different directory
               if (error != null) {
                  logger.debug("Error in selecting model dir: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
                  String title = "Invalid directory for model!";
                  JOptionPane.showMessageDialog(this, error, title, JOptionPane.ERROR_MESSAGE);
                  // The return stops the file checks from running on the rejected pick after the
                  // retry has already chosen a new file.
                  getFilename();
                  return;
               }

            }
            // check the file name
            if ( modelFile != null ) {
            	// A name that does not exist yet passes these checks; only an existing, unreadable
            	// file is refused.
            	if (modelFile.exists()) {
            		if (!modelFile.canRead()) {
            			error = new String[] { "No access to file",
            			"File must be readable" };
            		}
            	}
                 if (error != null) {
                    logger.debug("Error in selecting file: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
                    String title = "Invalid filename for model!";
                    JOptionPane.showMessageDialog(this, error, title, JOptionPane.ERROR_MESSAGE);
                    getFilename();
                 }
            }
        }
  }
  // interface for listening to events on the window
  public void windowClosing(WindowEvent e) {
     // Closing the window counts as Cancel, so showDialog throws CancelPressedException.
     okPressed = false;
     dispose();
  }

  /**
   * Returns the text after the last dot of the runtime class name; for example, "a.b.Cls" gives
   * "Cls". A name with no dot gives lastIndexOf -1, so substring(0) returns the whole name.
   */
  protected String getClassName(Object o) {
     String classString = o.getClass().getName();
     int dotIndex = classString.lastIndexOf(".");
     return classString.substring(dotIndex+1);
  }

/**
  * Saves the model type in private instance variable modelType, for later
  * use by method initialize.
  * 
  * @param newModelType User Defined Dll, User Defined Matlab model, Ozone
*/
  public void setModelType(String newModelType) {
     // Must be called before initialize and showDialog, because both branch on this string.
     modelType = newModelType;
  }
}
