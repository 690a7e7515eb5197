package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for stochastical input files
 * 
 * 
 */
public class StochFilenameFilter 
implements FilenameFilter, IFileConstants
{
	
	/**
	 * Null until setExtension is called; accept then throws NullPointerException from endsWith for
	 * any existing file.
	 */
	String extension;
	public final static StochFilenameFilter DEFAULT_INSTANCE = new StochFilenameFilter();
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	public boolean accept(File file)
	{
		if (file != null)
        {
            // Check if the file exists and if it is a file
            if (file.isFile())
            {
            	// Case-sensitive match against the stored extension.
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
	 * Accepts the file with the given name in the given directory
	 */
	@Override
	public boolean accept(File arg0, String arg1) 
	{
		File file = new File(arg0, arg1);
		return this.accept(file);
	}
	
	/**
	 * DEFAULT_INSTANCE is shared, so calling this on it changes the result for every caller using
	 * it.
	 */
	public void setExtension(String extens)
	{
		extension = extens;
	}
}
