/*
 * Accepts existing regular files ending in ".dat" or ".DAT". The two overloads turn a parent/child
 * pair or a path string into a File and defer to accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class GeomecFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".dat";
   private static final String DATAFILE_EXTENSION2 = ".DAT";

   /**
    * Shared instance of the FilenameFilter counterpart, built when the class loads.
    */
   public static final GeomecFilenameFilter DEFAULT_INSTANCE = new GeomecFilenameFilter();

   public boolean accept(File file)
   {
      // Two exact spellings are tried: "run.dat" and "run.DAT" pass, "run.Dat" fails. Null input
      // returns false before the name is read, and directories fail isFile.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Geomec *" + DATAFILE_EXTENSION1 + " file";
   }

   public boolean accept(File parent, String child)
   {
      // With a null parent, the child string is treated as the whole path.
      File file = new File(parent, child);
      return accept(file);
   }

   public boolean accept(String path)
   {
      // A null path makes the File constructor throw NullPointerException.
      File file = new File(path);
      return accept(file);
   }
}
