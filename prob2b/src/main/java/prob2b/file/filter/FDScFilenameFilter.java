/*
 * FilenameFilter for existing regular files with a ".fds" or ".FDS" suffix. Its interface method
 * combines directory and entry name into a File and applies the same single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class FDScFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".fds";
   private static final String DATAFILE_EXTENSION2 = ".FDS";

   /**
    * One reusable instance created at class load. The filter holds no per-call state.
    */
   public static final FDScFilenameFilter DEFAULT_INSTANCE = new FDScFilenameFilter();

   public boolean accept(File file)
   {
      // Directories, missing paths, null input and mixed-case suffixes all fail this test.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "FDS+Evac *" + DATAFILE_EXTENSION1 + "-file for calculation type c";
   }

   /**
    * Listing a directory calls this once for each entry, with that directory as the parent.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }
}
