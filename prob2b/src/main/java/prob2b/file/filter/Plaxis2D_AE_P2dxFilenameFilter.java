/*
 * FilenameFilter keeping existing regular files with a ".p2dx" or ".P2DX" suffix. The interface
 * method builds a File from directory and entry name and applies the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class Plaxis2D_AE_P2dxFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".p2dx";
   private static final String DATAFILE_EXTENSION2 = ".P2DX";

   /**
    * Eagerly created shared instance of this class, reusable because it keeps no state.
    */
   public static final Plaxis2D_AE_P2dxFilenameFilter DEFAULT_INSTANCE = new Plaxis2D_AE_P2dxFilenameFilter();

   public boolean accept(File file)
   {
      // Null input returns false before the name is read. Mixed-case suffixes like ".P2Dx",
      // directories and nonexistent paths also fail.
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

   /**
    * Called once per entry while listing a directory, with that directory passed as parent.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

}
