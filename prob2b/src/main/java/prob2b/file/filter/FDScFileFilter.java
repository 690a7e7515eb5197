/*
 * Accepts existing regular files named with a ".fds" or ".FDS" suffix. The FileFilter method holds
 * the test, and the other two overloads turn a parent/child pair or a path string into a File
 * first.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class FDScFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".fds";
   private static final String DATAFILE_EXTENSION2 = ".FDS";

   /**
    * Shared instance of the FilenameFilter counterpart, made when the class loads.
    */
   public static final FDScFilenameFilter DEFAULT_INSTANCE = new FDScFilenameFilter();

   public boolean accept(File file)
   {
      // The null check comes first, so a null file returns false. The suffix comparison is
      // case-sensitive: "a.FDS" passes, "a.fdS" fails.
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "FDS+Evac *" + DATAFILE_EXTENSION1 + "-file for calculation type c";
   }

   public boolean accept(File parent, String child)
   {
      // When the parent is null, the File constructor reads the child as the whole path.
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
