package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for SPW2006 model files
 * 
 * 
 */
public class SPW2006FilenameFilter 
implements FilenameFilter, IFileConstants
{
	/**
	 * Case-sensitive suffixes; mixed spellings such as ".Spw" are rejected.
	 */
	private final static String DATAFILE_EXTENSION1 = ".spw";
	private final static String DATAFILE_EXTENSION2 = ".SPW";
	public final static SPW2006FilenameFilter DEFAULT_INSTANCE = new SPW2006FilenameFilter();
	
	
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
		return "SPW2006-files";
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
