package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for WTube model files
 * 
 * 
 */
public class WTubeFileFilter 
implements FileFilter, IFileConstants
{
	/**
	 * Case-sensitive, so both spellings are listed.
	 */
	private final static String DATAFILE_EXTENSION1 = ".xml";
	private final static String DATAFILE_EXTENSION2 = ".XML";
	public final static WTubeFilenameFilter DEFAULT_INSTANCE = new WTubeFilenameFilter();
	
	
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
				// Any .xml file passes; only the name is checked, not the content.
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
