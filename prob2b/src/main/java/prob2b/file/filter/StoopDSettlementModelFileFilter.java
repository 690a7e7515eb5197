package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for Stoop-D Settlement model files
 * 
 * 
 */
public class StoopDSettlementModelFileFilter 
implements FileFilter, IFileConstants
{
	/**
	 * Same suffixes as the Stoop-D Pluto filter, so a .sli file passes both.
	 */
	private final static String DATAFILE_EXTENSION1 = ".sli";
	private final static String DATAFILE_EXTENSION2 = ".SLI";
	public final static StoopDSettlementModelFilenameFilter DEFAULT_INSTANCE = new StoopDSettlementModelFilenameFilter();
	
	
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
		return "Stoop DSettlement input file *.sli file";
	}
	

	/**
	 * Method that can be used, where the java File class is not useful
	 */
	public boolean accept(File parentFile, String filename)
	{
		 File file = new File(parentFile, filename);
		 return this.accept(file);
	}
	
	/**
	 * Method that can be used, where the java File class is not useful
	 */
	public boolean accept(String fullFilename)
	{
		 // A relative name is resolved against the working directory.
		 File file = new File(fullFilename);
		 return this.accept(file);
	}
}
