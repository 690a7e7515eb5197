/*
 * Accepts only existing regular files whose name ends in ".dat" or ".DAT", so a mixed-case ending
 * such as ".Dat" fails. The FilenameFilter method joins parent and child into a File and defers to
 * accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class DianaDatFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".dat";
   private static final String DATAFILE_EXTENSION2 = ".DAT";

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
      return "Diana *.dat file";
   }

   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }
}
