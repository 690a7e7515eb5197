/*
 * Matches existing regular files with a ".fds" or ".FDS" suffix. All three accept overloads reduce
 * their input to a File and apply the same test in accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class FDSbFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".fds";
   private static final String DATAFILE_EXTENSION2 = ".FDS";

   /**
    * Shared FilenameFilter counterpart. It is initialised once when the class loads and uses the
    * same suffix rule.
    */
   public static final FDSbFilenameFilter DEFAULT_INSTANCE = new FDSbFilenameFilter();

   public boolean accept(File file)
   {
      // Exact-case suffix check: "case.fds" and "case.FDS" pass, "case.Fds" fails. Directories and
      // paths that do not exist fail the isFile check first.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "FDS+Evac *" + DATAFILE_EXTENSION1 + "-file for calculation type b";
   }

   public boolean accept(File parent, String child)
   {
      // A null parent leaves the child string to be read as the full path.
      File file = new File(parent, child);
      return accept(file);
   }

   public boolean accept(String path)
   {
      // Passing a null path makes the File constructor throw NullPointerException.
      File file = new File(path);
      return accept(file);
   }
}
