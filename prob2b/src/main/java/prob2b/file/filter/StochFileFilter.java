package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for stochastical input files
 * 
 * 
 */
public class StochFileFilter 
implements FileFilter, IFileConstants
{
	/**
	 * Must be set through setExtension or the three-argument accept before accept(File) runs;
	 * endsWith throws NullPointerException on a null argument.
	 */
	String extension;
	public final static StochFilenameFilter DEFAULT_INSTANCE = new StochFilenameFilter();
	

	/**
	 * Determines whether the file in "file" is accepted
	 */
	@Override
	public boolean accept(File file)
	{
		if (file != null)
        {
            // Check if the file exists and if it is a file
            if (file.isFile())
            {
            	if (file.getName().endsWith(extension))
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
		return "Probability input files";
	}
	


	/**
	 * Method that can be used, where the java File class is not useful;
	 * also sets the extension to check for
	 */
	public boolean accept(File parentFile, String filename, String extens)
	{
		// Stored on the instance, so this extension stays in force for later calls of accept(File)
		// and accept(String).
		extension = extens;
		File file = new File(parentFile, filename);
		return this.accept(file);
	}
	
	/**
	 * Method that can be used, where the java File class is not useful
	 */
	public boolean accept(String fullFilename)
	{
		// Uses whichever extension was stored last.
		File file = new File(fullFilename);
		return this.accept(file);
	}
	
	public void setExtension(String extens)
	{
		extension = extens;
	}
	
}
