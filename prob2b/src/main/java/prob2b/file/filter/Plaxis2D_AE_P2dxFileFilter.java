/*
 * Accepts existing regular files ending in ".p2dx" or ".P2DX". The parent/child and path overloads
 * build a File and pass it to accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class Plaxis2D_AE_P2dxFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".p2dx";
   private static final String DATAFILE_EXTENSION2 = ".P2DX";

   /**
    * Shared instance of this same class, initialised when the class loads. The filter has no
    * fields, so reuse carries no state between calls.
    */
   public static final Plaxis2D_AE_P2dxFileFilter DEFAULT_INSTANCE = new Plaxis2D_AE_P2dxFileFilter();

   public boolean accept(File file)
   {
      // Exact-case suffixes only: "dike.p2dx" and "dike.P2DX" pass, "dike.P2dx" fails. Null input,
      // directories and missing paths return false.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Plaxis2D_AE p2dx-files";
   }

   public boolean accept(File parent, String child)
   {
      // A null parent makes the child string the whole path.
      File file = new File(parent, child);
      return accept(file);
   }

   public boolean accept(String path)
   {
      // A null path makes the File constructor throw NullPointerException.
      File file = new File(path);
      return accept(file);
   }
}
