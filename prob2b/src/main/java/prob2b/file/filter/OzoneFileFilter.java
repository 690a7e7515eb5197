/*
 * Accepts existing regular files whose name ends in lower-case ".dat". The parent/child and path
 * overloads build a File and defer to accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class OzoneFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION = ".dat";

   /**
    * Shared instance of the FilenameFilter counterpart, created at class load.
    */
   public static final OzoneFilenameFilter DEFAULT_INSTANCE = new OzoneFilenameFilter();

   public boolean accept(File file)
   {
      // Only the lower-case suffix is tried, so "case.dat" passes and "case.DAT" fails. Null
      // input, directories and missing paths return false.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Datafiles";
   }

   public boolean accept(File parent, String child)
   {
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
