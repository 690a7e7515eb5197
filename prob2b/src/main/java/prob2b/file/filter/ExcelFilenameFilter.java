/*
 * Accepts only existing regular files whose name ends in ".xls", ".XLS", ".xlsm" or ".XLSM"; the
 * FilenameFilter method joins parent and child into a File and defers to accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class ExcelFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".xls";
   private static final String DATAFILE_EXTENSION2 = ".XLS";
   private static final String DATAFILE_EXTENSION3 = ".xlsm";
   private static final String DATAFILE_EXTENSION4 = ".XLSM";

   public boolean accept(File file)
   {
      // Mixed-case endings such as ".Xlsm" and the ending ".xlsx" match none of the four
      // constants, so those files are rejected.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2) ||
             file.getName().endsWith(DATAFILE_EXTENSION3) || file.getName().endsWith(DATAFILE_EXTENSION4)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Excel *.xls, *.xlsm file";
   }

   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }
}
