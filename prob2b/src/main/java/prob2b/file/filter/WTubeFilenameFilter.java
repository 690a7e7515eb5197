package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for WTube model files
 * 
 * 
 */
public class WTubeFilenameFilter 
implements FilenameFilter, IFileConstants
{
	/**
	 * Case-sensitive suffixes; ".Xml" is rejected.
	 */
	private final static String DATAFILE_EXTENSION1 = ".xml";
	private final static String DATAFILE_EXTENSION2 = ".XML";
	public final static WTubeFilenameFilter DEFAULT_INSTANCE = new WTubeFilenameFilter();
	
	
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
				// Only the name is checked, so every .xml file in a directory passes.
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
		return "WTube *.xml file";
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
