/*
 * FilenameFilter that keeps existing regular files named with a ".dat" or ".DAT" suffix. The
 * interface method joins directory and entry name and reuses the single-File check.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class GeomecFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".dat";
   private static final String DATAFILE_EXTENSION2 = ".DAT";

   /**
    * Eagerly created shared instance. Having no fields, it can be reused across listings.
    */
   public static final GeomecFilenameFilter DEFAULT_INSTANCE = new GeomecFilenameFilter();

   public boolean accept(File file)
   {
      // False for null, for directories and missing paths, and for mixed-case suffixes like
      // ".Dat".
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Geomec *" + DATAFILE_EXTENSION1 + " file";
   }

   /**
    * Directory listing invokes this once per entry name, with the listed directory as parent.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

}
