package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for RiskNL model files
 * 
 * 
 */
public class RiskNLFilenameFilter 
implements FilenameFilter, IFileConstants
{
	private final static String DATAFILE_EXTENSION = ".dat";
	public final static RiskNLFilenameFilter DEFAULT_INSTANCE = new RiskNLFilenameFilter();
	
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	public boolean accept(File file)
	{
		// Only existing regular files whose name ends with the data file extension are accepted.
		if (file != null)
        {
            // Check if the file exists, if it is a file and if it has the data file extension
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
		return "Datafiles";
	}
	

	/**
	 * Accepts the file with the given name in the given directory
	 */
	@Override
	public boolean accept(File arg0, String arg1) 
	{
		// The joined path is checked on disk.
		File file = new File(arg0, arg1);
		return this.accept(file);
	}
}
