package prob2b.gui.swing;

import java.io.File;
import java.io.FileFilter;
import java.security.AccessControlException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The FileComboBoxModel is the model holding the files 
 * in a specefic directory for use in the FileComboBox.
 * It allows for the FileComboBox to be selective over 
 * what kind of files it holds. For example .xml or .jpg files.
 * <p>
 * The FileComboBoxModel keeps the hierarchy of the files.
 * Using a Vector for holding the files its easy to insert 
 * and keep the hierarchy of the files.
 */
public class FileComboBoxModel extends AbstractListModel implements ComboBoxModel {

	/**
	 * Holds only File objects, because Collections.sort relies on File's natural ordering. Display
	 * order is the sorted order, with setDir placing the directory and its parent in front.
	 */
	private Vector files = new Vector();
	private File selected;
	private FileFilter fileFilter;
	
	/**
	 * Adds the given File to the files Vector if it is readable
	 * and not yet contained. It goes even so far as to recursivly 
	 * load all parents up to the first root
	 * @param dir the directory to add
	 */
	private void addDir(File dir) {
		
		try {
      // The contains check keeps entries unique and ends the recursion at an ancestor already in
      // the model. It also ends at a root, whose getParentFile is null.
      if (dir.canRead() && !files.contains(dir)) {
        files.addElement(dir);
        
        // The element was just appended, so this is size()-1. The event needs that index.
        int index = files.indexOf(dir);
        
        fireIntervalAdded(this, index, index);
        
        // Each ancestor is appended after its child. Callers sort afterwards to put them in path
        // order.
        if (dir.getParentFile() != null)
          addDir(dir.getParentFile());
      }
			
    } catch (SecurityException e) {
      //do nothing byt go on when we have SecuirityException on an access to dir
    }
		
	}
		
	/**
	 * Return the element at the given index in this model.
	 * @return the element at given index
	 */
	 public Object getElementAt(int index) {
		 return files.elementAt(index); 
	 }
	
	/**
	 * Return the selected item from the combo box.
	 * Can return a selected file and in case that no file is 
	 * selected a null Object.
	 * @return selected file or null if nothing is selected
	 */
	 public Object getSelectedItem() {
		 return selected;
	 }
		

	/**
	 * Return the count of element is in this file-model. 
	 * @return the amount of files in this model
	 */
	 public int getSize() {  
		 return files.size();
	 }

	/**
	 * Load the existing and readable drives c: to z: into the model.
	 * The drives are managed as files internal.
	 */
	public void loadDrives() {
		char drivLetter;
		
		// Covers the 24 letters c to z. The letters a and b are added only through
		// loadFloppyDriveA/B.
		for (drivLetter='c'; drivLetter<='z'; drivLetter++) {
			try {
        String driveName = ""+drivLetter+":/";
				File drive = new File(driveName);
        
				if (drive.exists() && drive.canRead())
					addDir(drive);
				
      } catch (SecurityException e) {
        //do nothing byt go on when we have SecuirityException on a read for a drive
      }
		}
	}
	
	/**
	 * Method for internal use only.
	 * Load a floppy drive with the given letter into the model.
	 * @param driveLetter the letter of the drive model, eg. "a"
	 */
	private void loadFloppyDrive(char driveLetter) {
    // No exists or canRead check is made, so the entry is added even when no disk is present. The
    // path uses the same "c:/" form as loadDrives.
    File drive = new File("" + driveLetter + ":/");
		if (!files.contains(drive)) {
      files.addElement(drive);
      int index = files.indexOf(drive);
      fireIntervalAdded(this, index, index);
		}
	}
	
	/**
	 * Load a floppy drive A into the model
	 */
	public void loadFloppyDriveA() {
		loadFloppyDrive('a');
	}
	
	/**
	 * Load a floppy drive B into the model
	 */
	public void loadFloppyDriveB() {
		loadFloppyDrive('b');
	}
	
	/**
	 * Fills the model with the files of the given directory,
	 * using the fileFilter to add only accepted files, followed 
	 * by the directory itself and its parent on top.
	 */
	 public void setDir(File file) throws SecurityException {

     // Null, non-directory and unreadable input leave the model unchanged.
     if (file==null || !file.isDirectory() || !file.canRead()) {
       throw new SecurityException("Given file is not a directorie or the drive not ready");
     }

     // A null fileFilter accepts every entry. listFiles returns null on an I/O error, which the
     // loop below turns into a NullPointerException.
     File[] filesArray = file.listFiles(fileFilter);

     //empt the model
     files.removeAllElements();
     
     //add the files from the selected dir
     try {       
       for (int i=0; i<filesArray.length; i++) {
         try {
           if (filesArray[i].canRead())
             files.addElement(filesArray[i]);
         } catch (SecurityException se) {
           //do nothing go on
         }
       }
    }
     catch ( NullPointerException npe) {
       // The model has already been emptied when this is thrown.
       fireContentsChanged(this, -1,-1);
       throw new AccessControlException("No permission to access Dir");  
     }
     //we do not add on the fly since we want to sort our entries
     Collections.sort(files);
     //new add in this dir
     files.insertElementAt(file,0);
     
     //get parent dir
     File parent = file.getParentFile();
     //verify readable
     if (parent != null) {
       try {
         // A parent that cannot be read is left out, so the directory itself becomes the top
         // entry.
         if (parent.canRead())
           files.insertElementAt(parent,0);
         
       } catch (SecurityException se) {
        //do nothing modell is already modifed
       }
     }
     
     // The range -1,-1 tells listeners that the whole list changed.
     fireContentsChanged(this, -1,-1);
	}

  
	/**
	 * Set a filter for the model, such as .jpg or .xml files.
	 * @param fileFilter the filter to set on this files
	 */
	 public void setFileFilter(FileFilter fileFilter) {
		 this.fileFilter=fileFilter;
	 }

	/**
	 * Select the file specefied from the FileComboBox and 
	 * set the model up with the files crossponding to the hierarchy
	 * of this file.
	 */
	 public void setSelectedItem(Object itemSelected) throws AccessControlException {
		 try {
       // Non-File items are ignored and the previous selection stays.
       if (itemSelected instanceof File) {
         selected=(File)itemSelected;
         //lets purge all parent dir till to the roots
         stripToRoots();
         // Only roots survive stripToRoots. addDir then restores the selected file's chain of
         // ancestors up to its root.
         if (!files.contains(selected)) {
          addDir(selected);
         }

         // A path that is a prefix of another sorts first, so each parent comes before its
         // children.
         Collections.sort(files);
         fireContentsChanged(this, -1,-1);
       }
       
     } catch (AccessControlException ace) {
         throw ace;
		 }
	}
	 
	/**
	 * Delete the files that have a readable parent, so that only
	 * the roots stay in the model
	 */
	 private void stripToRoots() {
		 // Removals are collected first so that the Enumeration over files is not changed while it
		 // runs.
		 Vector toBeDeleted = new Vector();
     
		 Enumeration enumer = files.elements();
		 
		 while (enumer.hasMoreElements()) {
			 File element = (File)enumer.nextElement();
			 try {
         File parent = element.getParentFile();
         
         // Entries whose parent cannot be read are kept as if they were roots.
         if (parent !=null && parent.canRead())
           toBeDeleted.addElement(element); 
       } catch (SecurityException se) {
         //do nothing and stay for you file
       }
		 }
		 Enumeration deleter = toBeDeleted.elements();
		 
		 while (deleter.hasMoreElements()) {
			 files.removeElement(deleter.nextElement());
		 }
	 }
 }
