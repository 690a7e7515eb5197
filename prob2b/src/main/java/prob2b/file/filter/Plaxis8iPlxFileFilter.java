package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for PLAXIS 8i plxi-files
 * 
 * 
 */
public class Plaxis8iPlxFileFilter 
implements FileFilter, IFileConstants
{
	/**
	 * endsWith is case-sensitive, so both spellings are listed: "a.plxi" and "a.PLXI" pass,
	 * "a.Plxi" does not.
	 */
	private final static String DATAFILE_EXTENSION1 = ".plxi";
	private final static String DATAFILE_EXTENSION2 = ".PLXI";
	public final static Plaxis8iPlxFilenameFilter DEFAULT_INSTANCE = new Plaxis8iPlxFilenameFilter();
	
	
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
		return "Plaxis8i plxi-files";
	}
	
	/**
	 * Method that can be used, where the java File class is not useful
	 */
	public boolean accept(File parentFile, String filename)
	{
		 // The joined path is checked on disk, so a name that does not exist under parentFile is
		 // rejected.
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
