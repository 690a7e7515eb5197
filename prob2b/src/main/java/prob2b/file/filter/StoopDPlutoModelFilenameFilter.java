package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for Stoop-D Pluto model files
 * 
 * 
 */
public class StoopDPlutoModelFilenameFilter 
implements FilenameFilter, IFileConstants
{
	/**
	 * Same suffixes as the Stoop-D Settlement filter; a .sli file passes both.
	 */
	private final static String DATAFILE_EXTENSION1 = ".sli";
	private final static String DATAFILE_EXTENSION2 = ".SLI";
	public final static StoopDPlutoModelFilenameFilter DEFAULT_INSTANCE = new StoopDPlutoModelFilenameFilter();
	
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	public boolean accept(File file)
	{
		// Null input, missing paths and directories give false.
		if (file != null)
		{
			// Check if the file exists and if it is a file
			if (file.isFile())
			{
				// Case-sensitive: ".sli" and ".SLI" pass, ".Sli" does not.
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
		return "Stoop DPluto input file *.sli file";
	}
	

	/**
	 * Accepts the file with the given name in the given directory
	 */
	@Override
	public boolean accept(File arg0, String arg1) 
	{
		// Directory and name are joined so the existence check hits the real path.
		File file = new File(arg0, arg1);
		return this.accept(file);
	}
}
