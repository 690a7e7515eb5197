/*
 * FilenameFilter keeping existing regular files whose names begin with the "prob2bcalc" stem. The
 * interface method joins directory and name and reuses the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class MatlabFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_STEM = "prob2bcalc";
   private static final String DATAFILE_EXTENSION = ".m";

   public static final MatlabFilenameFilter DEFAULT_INSTANCE = new MatlabFilenameFilter();

   public boolean accept(File file)
   {
      // Only the start of the name is checked, so "prob2bcalc_run.m" and "prob2bcalc.log" both
      // pass. Null input, directories and missing paths return false.
      if ((file != null) && file.isFile() &&
            (file.getName().startsWith(DATAFILE_STEM)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Datafiles";
   }

   /**
    * Called once per directory entry while listing. A null parent leaves the child as the full
    * path.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }
}
