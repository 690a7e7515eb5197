/*
 * Accepts existing regular files whose names end in ".zip". The parent/child and path overloads
 * build a File and apply the same test through accept(File).
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

public class JavaFileFilter implements FileFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION = ".zip";

   /**
    * Shared instance of the FilenameFilter counterpart with the same suffix rule.
    */
   public static final JavaFilenameFilter DEFAULT_INSTANCE = new JavaFilenameFilter();

   public boolean accept(File file)
   {
      // Lower-case only, so "model.zip" passes and "model.ZIP" fails. Null files, directories and
      // nonexistent paths return false.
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

   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

   public boolean accept(String path)
   {
      // A null path throws NullPointerException here instead of yielding false.
      File file = new File(path);
      return accept(file);
   }
}
