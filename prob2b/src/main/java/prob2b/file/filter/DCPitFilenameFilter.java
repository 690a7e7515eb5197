/*
 * Filename filter for DC-Pit ".dbw"/".DBW" files, with toString giving the description text.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class DCPitFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".dbw";
   private static final String DATAFILE_EXTENSION2 = ".DBW";

   public boolean accept(File file)
   {
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "DC-Pit *.dbw file";
   }

   /**
    * The child is resolved against the directory, so the check sees the real file: a vanished
    * entry or a subdirectory named "run.dbw" returns false.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }
}
