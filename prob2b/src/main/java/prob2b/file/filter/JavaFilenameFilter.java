/*
 * FilenameFilter that lets through existing regular files ending in ".zip". The interface method
 * forms a File from directory and name and delegates to the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class JavaFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION = ".zip";

   public static final JavaFilenameFilter DEFAULT_INSTANCE = new JavaFilenameFilter();

   /**
    * Exact-case test: ".ZIP" fails. A null file returns false before its name is read.
    */
   public boolean accept(File file)
   {
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "javamodelfiles";
   }

   /**
    * Called per entry by directory listing. A null parent leaves the child as the full path.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }
}
