package prob2b.gui.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * The FileListRenderer renders a file entry in a list, 
 * showing
 * 1) the path of the file 
 * 2) the name of file
 * 3) an icon for the file, directory or drive, indented 
 * by its level under the root
 * 4) a file could also be used to show the move up in the hirarchy
 * 
 */
 public class FileListRenderer extends DefaultListCellRenderer {

	 /**
	  * EmptyBorder's insets are protected fields. This subclass makes the left inset settable so
	  * that one border instance can be reused for every cell.
	  */
	 private class InsetsBorder extends EmptyBorder {
		 public InsetsBorder(int top, int left, int bottom, int right) {
			 super(top, left, bottom, right);
		 }
       
		 public void setLeftInset(int left) {
			 this.left = left;
		 }
	 }
   
	 /**
	  * This shared border is mutated on every render. Each call sets its inset before the label is
	  * painted.
	  */
	 private InsetsBorder border = new InsetsBorder(2, 2, 2, 2);
	 private File baseDir;

  Icon directoryIcon = UIManager.getIcon("FileView.directoryIcon");
  Icon fileIcon = UIManager.getIcon("FileView.fileIcon");
  Icon hardDriveIcon = UIManager.getIcon("FileView.hardDriveIcon");
  Icon floppyDriveIcon = UIManager.getIcon("FileView.floppyDriveIcon"); 
  Icon upFolderIcon = UIManager.getIcon("FileChooser.upFolderIcon");
  
	 /**
	  * FileListRenderer constructor for empty renderer
      * is the initalise of the indents by setting the border
	  */
	 public FileListRenderer() {
		 setBorder(border);
	 }
	
  /**
  * Implementation for the Cell Renderer for the folder tree
  */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if (c instanceof JLabel && value instanceof File) {
      makeUpLabelForFile((JLabel)c, (File)value);
    }
    
    return c;
  }
  
  /**
   * Helper to chck weather a file has to be displayed 
   * as truncated name or as full path name, depending on 
   * whether its parent may be accessed.
   */
  private boolean isParentFileVisible(File file) { 
    boolean resultVal = true;
    File parentFile = file.getParentFile();
    if (parentFile != null) {
      try {
        // The return value is ignored. The call only tests whether the parent may be accessed
        // without a SecurityException.
        parentFile.exists();
      } catch (SecurityException se) {
        resultVal = false;
      }
    }      
    return resultVal;
  }

  /**
   * Adjust the rendered content by making an UpLabel with the 
   * files name in it, and setting the icon for this label as part of 
   * the filecontent
   */
  private void makeUpLabelForFile(JLabel label, File file) {
    Icon icon = null;
    String displayName = file.getName();
    
    // Roots such as "c:/" have an empty name, so the full path is shown instead.
    if (displayName == null || displayName.length() == 0) {
      displayName = file.toString();
    }
    // This indent of 15 is kept for entries in baseDir mode other than "." and "..".
    int hierLevel = 15;   //init the hierarchie indentation
    //check weather the name is shorttened
    boolean isVisible;
    
    try {
      String ps = file.getPath().toLowerCase();
      //select the right icon
      if (ps.startsWith("a:") || ps.startsWith("b:")) {
        icon = floppyDriveIcon;
      } 
      //weather this is a Directory either then check it its a root to use a HD-Drive
      else if (file.isDirectory()) {
        if (file.getParentFile() == null) {
          icon = hardDriveIcon;   //no parent we got the root Drive
        } else {
          icon = directoryIcon;
        }
      } else {
        icon = fileIcon;
      }
      
      // In baseDir mode only the base directory and its parent get special names, and both sit at
      // indent 2.
      if (baseDir != null) {
        
        if (file.equals(baseDir)) {
          icon = directoryIcon;
          displayName = ".";
          hierLevel = 2;

        } else if (file.equals(baseDir.getParentFile())) {
          displayName = "..";
          icon = upFolderIcon;
          hierLevel = 2;
        }
      } 
      
      else {
        hierLevel = 2;
        isVisible=isParentFileVisible(file);
        //not in a singlePath mode so that we can compute relative hierarchie
        if (isVisible){
          // The indent is 2 plus 10 per ancestor. For example, c:/a/b has ancestors c:/a and c:/,
          // so its indent is 22.
          for (File parent = file.getParentFile(); parent != null; parent = parent.getParentFile()) {
            hierLevel += 10;
          }
        } else {
          // When the parent is hidden the full path is shown, because the short name alone would
          // lose its location.
          displayName = file.getPath();
        }  
      }
    } catch (SecurityException se) {
      displayName="No Acces to read file"+file.getName();
    }
    
     label.setIcon(icon);
     label.setText(displayName);
     border.setLeftInset(hierLevel);
     label.setBorder(border);
  }

  /**
   * Set the file as baseDir for the hierarchie and construction of the tree
   * in the filecomboBox
   */
  public void setBaseDir(File baseDir) {this.baseDir = baseDir;}
  
  }
