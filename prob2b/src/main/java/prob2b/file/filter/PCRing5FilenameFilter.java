/*
 * FilenameFilter that keeps existing regular files named with a ".bat" or ".BAT" suffix. The
 * interface method combines directory and entry name and delegates to the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class PCRing5FilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".bat";
   private static final String DATAFILE_EXTENSION2 = ".BAT";

   /**
    * Created once at class load and reusable, since the filter holds no per-call state.
    */
   public static final PCRing5FilenameFilter DEFAULT_INSTANCE = new PCRing5FilenameFilter();

   public boolean accept(File file)
   {
      // Returns false for null, directories, missing paths and mixed-case suffixes such as ".bAT".
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "PC-Ring batch files";
   }

   /**
    * Directory listing invokes this for each entry name, with the listed directory as parent.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

}
