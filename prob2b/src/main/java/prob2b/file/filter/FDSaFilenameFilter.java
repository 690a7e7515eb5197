/*
 * Used as a FilenameFilter during directory listing. It keeps existing regular files whose names
 * end in ".fds" or ".FDS". The interface method joins the directory and the entry name into one
 * File and reuses the single-File test.
 */
package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

public class FDSaFilenameFilter implements FilenameFilter, IFileConstants
{
   private static final String DATAFILE_EXTENSION1 = ".fds";
   private static final String DATAFILE_EXTENSION2 = ".FDS";

   /**
    * Created when the class loads. The filter keeps no per-call state, so callers can reuse this
    * one object.
    */
   public static final FDSaFilenameFilter DEFAULT_INSTANCE = new FDSaFilenameFilter();

   public boolean accept(File file)
   {
      // Returns false for null, for directories, for missing paths, and for mixed-case suffixes
      // such as "x.fDs".
      if ((file != null) && file.isFile() &&
            (file.getName().endsWith(DATAFILE_EXTENSION1) || file.getName().endsWith(DATAFILE_EXTENSION2)))
      {
         return true;
      }

      return false;
   }

   public String toString()
   {
      return "FDS+Evac *" + DATAFILE_EXTENSION1 + "-file for calculation type a";
   }

   /**
    * File.list and File.listFiles call this once per directory entry, with the listed directory as
    * parent.
    */
   public boolean accept(File parent, String child)
   {
      File file = new File(parent, child);
      return accept(file);
   }

}
