/*
 * FilenameFilter that keeps existing regular files named with a ".shi" or ".SHI" suffix. The
 * interface method joins directory and name and applies the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class MSheetFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".shi";
   private static final String DATAFILE_EXTENSION2 = ".SHI";

   /**
    * Created once at class load and reusable, since the filter keeps no state.
    */
   public static final MSheetFilenameFilter DEFAULT_INSTANCE = new MSheetFilenameFilter();

   public boolean accept(File file)
   {
      // Returns false for null input, directories, missing paths and mixed-case suffixes such as
      // ".sHI".
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "DSheetPiling *" + DATAFILE_EXTENSION1 + " file";
   }

   /**
    * Directory listing calls this for every entry, passing the listed directory as parent.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

}
