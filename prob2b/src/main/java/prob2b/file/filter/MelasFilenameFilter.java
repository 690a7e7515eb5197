/*
 * FilenameFilter that keeps existing regular files with a ".par" or ".PAR" suffix. The interface
 * method forms a File from directory and entry name and applies the single-File check. No shared
 * instance is declared, so callers create their own.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class MelasFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".par";
   private static final String DATAFILE_EXTENSION2 = ".PAR";

   public boolean accept(File file)
   {
      // False for null, for directories, for missing paths and for mixed-case suffixes like
      // ".pAr".
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Melas *" + DATAFILE_EXTENSION1 + " file";
   }

   /**
    * Directory listing calls this per entry, with the listed directory as parent.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

}
