package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for SOBEK model files
 * 
 * 
 */
public class SobekFileFilter 
implements FileFilter, IFileConstants
{
	/**
	 * Only the lower-case spelling is listed.
	 */
	private final static String DATAFILE_EXTENSION = ".dat";
	public final static SobekFilenameFilter DEFAULT_INSTANCE = new SobekFilenameFilter();
	
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	@Override
	public boolean accept(File file)
	{
		// Null input, missing paths and directories give false.
		if (file != null)
        {
            // Check if the file exists and if it is a file
            if (file.isFile())
            {
                // "flow.dat" passes, "FLOW.DAT" does not, unlike the filters that list both
                // spellings.
                if (file.getName().endsWith(DATAFILE_EXTENSION))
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
		return "Datafiles";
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
		 // A relative name is resolved against the working directory.
		 java.io.File file = new File(fullFilename);
		 return this.accept(file);
	}
}
