/*
 * Accepts existing regular files whose name ends in ".mcd". Both overloads turn their arguments
 * into a File and reuse accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class MathcadFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION = ".mcd";

   /**
    * Shared instance of the FilenameFilter counterpart, built at class load.
    */
   public static final MathcadFilenameFilter DEFAULT_INSTANCE = new MathcadFilenameFilter();

   public boolean accept(File file)
   {
      // Only the lower-case suffix counts, so "calc.mcd" passes and "calc.MCD" fails. Null input,
      // directories and missing paths return false.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Mathcad files";
   }

   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

   public boolean accept(String path)
   {
      // A null path throws NullPointerException from the File constructor.
      File file = new File(path);
      return accept(file);
   }
}
