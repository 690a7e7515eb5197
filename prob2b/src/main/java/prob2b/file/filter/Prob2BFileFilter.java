package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * General filter to choose files or directories with a filename extension or identifier
 * 
 * 
 */
public class Prob2BFileFilter 
implements FileFilter, IFileConstants
{
	public String DATAFILE_EXTENSION1;
	public String DATAFILE_EXTENSION2;
	public String IDENTIFIER;
	public String DATAFILE_STEM;
	/**
	 * Selects the test: 0 extension, 1 filename prefix, 2 directories only; any other value
	 * rejects every file.
	 */
	public int ICHECK;
	
	/**
	 * Constructor
	 */
	public Prob2BFileFilter(String extension1, String extension2, String idstem, String identifier, int icheck)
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
	@Override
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
					// Case-sensitive suffix test against the two given extensions.
					if (file.getName().endsWith(DATAFILE_EXTENSION1) || 
							file.getName().endsWith(DATAFILE_EXTENSION2))
					{
						return true;
					}
				}
			}
		}
		else if(ICHECK == 1)
		{
			// Check filename stem
			if (file != null)
			{
				// Check if the file exists and if it is a file
				if (file.isFile())
				{
					// Prefix test is case-sensitive: stem "run" accepts "run01.txt" but not
					// "Run01.txt" or "myrun.txt".
					if (file.getName().startsWith(DATAFILE_STEM))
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
				// In this mode any existing directory is accepted, whatever its name.
				if (file.isDirectory())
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
		// IDENTIFIER doubles as the display label.
		return IDENTIFIER;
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
		File file = new File(fullFilename);
		return this.accept(file);
	}
	
}
