package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for RiskNL model files
 * 
 * 
 */
public class RiskNLFileFilter 
implements FileFilter, IFileConstants
{
	private final static String DATAFILE_EXTENSION = ".dat";
	public final static RiskNLFilenameFilter DEFAULT_INSTANCE = new RiskNLFilenameFilter();
	
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	@Override
	public boolean accept(File file)
	{
		// Only existing files with the data-file extension pass, such as "model.dat".
		if (file != null)
        {
            // Check if the file exists, if it is a file and if it has the data-file extension
            if (file.isFile() && file.getName().toLowerCase().endsWith(DATAFILE_EXTENSION))
                return true;
        }
        return false;
	}
	
	/**
	 * Convert to String
	 */
	@Override
	public String toString()
	{
		// Same label as the SOBEK filters, so the two look alike in a chooser.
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
