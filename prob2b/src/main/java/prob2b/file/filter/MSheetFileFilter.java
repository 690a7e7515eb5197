/*
 * Accepts existing regular files with a ".shi" or ".SHI" suffix. The parent/child and path
 * overloads wrap their arguments in a File and use accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class MSheetFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".shi";
   private static final String DATAFILE_EXTENSION2 = ".SHI";

   /**
    * Shared instance of the FilenameFilter counterpart, created when the class loads.
    */
   public static final MSheetFilenameFilter DEFAULT_INSTANCE = new MSheetFilenameFilter();

   public boolean accept(File file)
   {
      // The suffix comparison is case-sensitive: "wall.SHI" passes, "wall.Shi" fails. Directories
      // and missing paths fail isFile, and null fails first.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "DSheetPiling *" + DATAFILE_EXTENSION1 + " file";
   }

   public boolean accept(File parent, String child)
   {
      // A null parent makes the File constructor use the child string alone.
      File file = new File(parent, child);
      return accept(file);
   }

   public boolean accept(String path)
   {
      // A null path causes NullPointerException in the File constructor.
      File file = new File(path);
      return accept(file);
   }

}
