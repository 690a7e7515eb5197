package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for PLAXIS 8x plx-files
 * 
 * 
 */
public class Plaxis8xPlxFileFilter 
implements FileFilter, IFileConstants
{
	/**
	 * "a.plxi" does not end with ".plx", so PLAXIS 8i files are not accepted by this filter.
	 */
	private final static String DATAFILE_EXTENSION1 = ".plx";
	private final static String DATAFILE_EXTENSION2 = ".PLX";
	public final static Plaxis8xPlxFilenameFilter DEFAULT_INSTANCE = new Plaxis8xPlxFilenameFilter();
	
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	@Override
	public boolean accept(File file)
	{
		// Null input, missing paths and directories all give false, since isFile is false for the
		// last two.
		if (file != null)
        {
            // Check if the file exists and if it is a file
            if (file.isFile())
            {
                // Case-sensitive: "a.plx" and "a.PLX" pass, "a.Plx" does not.
                if (file.getName().endsWith(DATAFILE_EXTENSION1) || 
                		file.getName().endsWith(DATAFILE_EXTENSION2))
                {
                	return true;
                }
            }
        }
        return false;
	}
	
	/**
	 * Convert to String
	 */
	@Override
	public String toString()
	{
		return "Plaxis8x plx-files";
	}
	
	/**
	 * Method that can be used, where the java File class is not useful
	 */
	public boolean accept(File parentFile, String filename)
	{
		 java.io.File file = new File(parentFile, filename);
		 return this.accept(file);
	}
	
	/**
	 * Method that can be used, where the java File class is not useful
	 */
	public boolean accept(String fullFilename)
	{
		 // A relative name is resolved against the working directory before the existence check.
		 java.io.File file = new File(fullFilename);
		 return this.accept(file);
	}
	
}
