/*
 * FilenameFilter that keeps only existing regular files ending in ".fds" or ".FDS". The interface
 * method rebuilds a File from directory and name and delegates to the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class FDSbFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".fds";
   private static final String DATAFILE_EXTENSION2 = ".FDS";

   /**
    * Eagerly built shared instance. There are no fields to change, so it can be reused freely.
    */
   public static final FDSbFilenameFilter DEFAULT_INSTANCE = new FDSbFilenameFilter();

   public boolean accept(File file)
   {
      // Null input returns false, as do directories and any suffix spelled in mixed case, such as
      // ".Fds".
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

   /**
    * Directory listing calls this for each entry name, with the directory being listed as the
    * parent.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

}
