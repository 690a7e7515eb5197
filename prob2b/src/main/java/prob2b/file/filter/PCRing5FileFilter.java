/*
 * Accepts existing regular files with a ".bat" or ".BAT" suffix. The parent/child and path
 * overloads turn their input into a File and use the single test in accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class PCRing5FileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".bat";
   private static final String DATAFILE_EXTENSION2 = ".BAT";

   /**
    * Shared instance of the FilenameFilter counterpart, built when the class loads.
    */
   public static final PCRing5FilenameFilter DEFAULT_INSTANCE = new PCRing5FilenameFilter();

   public boolean accept(File file)
   {
      // Case-sensitive suffix match: "run.bat" and "run.BAT" pass, "run.Bat" fails. Null fails
      // first, and directories and paths that do not exist fail isFile.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "PC-Ring batch files";
   }

   public boolean accept(File parent, String child)
   {
      // With a null parent, the child string is used as the entire path.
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
