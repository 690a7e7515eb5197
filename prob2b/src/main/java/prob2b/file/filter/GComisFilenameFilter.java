/*
 * FilenameFilter keeping only existing regular files ending in ".gcif". The interface method
 * builds a File from directory and entry name and applies the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class GComisFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION = ".gcif";

   public static final GComisFilenameFilter DEFAULT_INSTANCE = new GComisFilenameFilter();

   /**
    * Exact-case match: "x.GCIF" is rejected. Null input, directories and paths that do not exist
    * also return false.
    */
   public boolean accept(File file)
   {
      if ((file != null) && file.isFile() &&
            file.getName().endsWith(DATAFILE_EXTENSION))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "GComis input file";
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
