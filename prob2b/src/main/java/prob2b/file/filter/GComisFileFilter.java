/*
 * Accepts existing regular files whose name ends in ".gcif". The parent/child and path overloads
 * convert their input to a File and reuse accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class GComisFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION = ".gcif";

   /**
    * Shared instance of the FilenameFilter counterpart with the same rule.
    */
   public static final GComisFilenameFilter DEFAULT_INSTANCE = new GComisFilenameFilter();

   public boolean accept(File file)
   {
      // Only the exact lower-case suffix matches, so "model.gcif" passes and "model.GCIF" fails. A
      // null file, a directory or a missing path fails before or at isFile.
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

   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

   public boolean accept(String path)
   {
      // A null path makes this throw NullPointerException instead of returning false.
      File file = new File(path);
      return accept(file);
   }
}
