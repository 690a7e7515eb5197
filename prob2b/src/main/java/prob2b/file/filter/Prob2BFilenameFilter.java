package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

/**
 * General filename filter to choose a filename with a extension or identifier
 * 
 * 
 */
public class Prob2BFilenameFilter 
implements FilenameFilter, IFileConstants
{
	public String DATAFILE_EXTENSION1;
	public String DATAFILE_EXTENSION2;
	public String IDENTIFIER;
	public String DATAFILE_STEM;
	/**
	 * Selects the test: 0 extension, 1 name containing the stem, 2 any directory, 3 directory
	 * whose name contains the stem; other values reject all.
	 */
	public int ICHECK;
	
	/**
	 * Constructor
	 */
	public Prob2BFilenameFilter(String extension1, String extension2, String idstem, String identifier, int icheck)
	{
		DATAFILE_EXTENSION1 = extension1;
		DATAFILE_EXTENSION2 = extension2;
		DATAFILE_STEM 		= idstem;
		ICHECK 				= icheck;
		IDENTIFIER			= identifier;
	}
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	public boolean accept(File file)
	{
		if(ICHECK == 0)
		{
			// Check file extension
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
		}
		else if(ICHECK ==1)
		{
			// Check if the filename contains the stem, ignoring case
			if (file != null)
			{
				// Check if the file exists and if it is a file
				if (file.isFile())
				{
					// Substring match ignoring case, unlike the prefix test in Prob2BFileFilter:
					// stem "run" accepts "MyRun01.txt". Lowercasing uses the default locale.
					if (file.getName().toLowerCase().contains(DATAFILE_STEM.toLowerCase()))
					{
						return true;
					}
				}
			}
		}
		else if(ICHECK == 2)
		{
			if (file != null)
			{
				if (file.isDirectory())
				{
					return true;
				}
			}
		}
		else if(ICHECK == 3)
		{
			if (file != null)
			{
				if (file.isDirectory())
				{
					// Same case-insensitive substring test as mode 1, applied to directory names.
					if (file.getName().toLowerCase().contains(DATAFILE_STEM.toLowerCase()))
					{
						 return true;
					}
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
		return IDENTIFIER;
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
