/*
 * FilenameFilter keeping existing regular files ending in lower-case ".dat". The interface method
 * joins directory and name into a File and reuses the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class OzoneFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION = ".dat";

   public static final OzoneFilenameFilter DEFAULT_INSTANCE = new OzoneFilenameFilter();

   public boolean accept(File file)
   {
      // Exact-case check: ".DAT" is rejected. A null file returns false before its name is read.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION)))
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
    * Called per entry during File.list or File.listFiles. A null parent makes the child the full
    * path.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }
}
