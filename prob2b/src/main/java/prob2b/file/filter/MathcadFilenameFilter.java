/*
 * FilenameFilter keeping existing regular files ending in ".mcd". The interface method rebuilds a
 * File from directory and entry name and applies the single-File check.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class MathcadFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION = ".mcd";

   public static final MathcadFilenameFilter DEFAULT_INSTANCE = new MathcadFilenameFilter();

   public boolean accept(File file)
   {
      // Exact-case suffix test, so ".MCD" is rejected. A null file returns false before its name
      // is read.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Mathcadfiles";
   }

   /**
    * Invoked per entry during directory listing. A null parent makes the child the whole path.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }
}
