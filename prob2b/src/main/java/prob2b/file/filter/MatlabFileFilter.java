/*
 * Accepts existing regular files by name prefix, not by suffix. The parent/child and path
 * overloads convert to a File and rely on accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class MatlabFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_STEM = "prob2bcalc";
   private static final String DATAFILE_EXTENSION = ".m";

   /**
    * Shared instance of the FilenameFilter counterpart, made when the class loads.
    */
   public static final MatlabFilenameFilter DEFAULT_INSTANCE = new MatlabFilenameFilter();

   public boolean accept(File file)
   {
      // Any regular file whose name starts with "prob2bcalc" passes, whatever follows:
      // "prob2bcalc1.m" and "prob2bcalc.txt" both match. The prefix test is case-sensitive, so
      // "Prob2bcalc.m" fails.
      if ((file != null) && file.isFile() &&
            (file.getName().startsWith(DATAFILE_STEM)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "matlabfiles";
   }

   public boolean accept(File parent, String child)
   {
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
