/*
 * Accepts any non-null File that is an existing directory; regular files and missing paths are
 * rejected. Its toString gives the label "Directories".
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Accepts directories only (ArchiveReader.directoryToArray, type ONLY_DIRS)
 */
public class DirectoryFilenameFilter implements FileFilter, IFileConstants
{
   public boolean accept(File file)
   {
      if ((file != null) && file.isDirectory())
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "Directories";
   }
}
