/*
 * Accepts any non-null File that is an existing regular file, whatever its name; directories and
 * missing paths are rejected.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Accepts files only (ArchiveReader.directoryToArray, type ONLY_FILES)
 */
public class FileFilenameFilter implements FileFilter, IFileConstants
{
   public boolean accept(File file)
   {
      if ((file != null) && file.isFile())
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Files";
   }
}
