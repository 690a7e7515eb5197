package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for PLAXIS 8x plx-files
 * 
 * 
 */
public class Plaxis8xPlxFilenameFilter 
implements FilenameFilter, IFileConstants
{
	/**
	 * Case-sensitive suffixes; "a.plxi" and "a.Plx" are both rejected.
	 */
	private final static String DATAFILE_EXTENSION1 = ".plx";
	private final static String DATAFILE_EXTENSION2 = ".PLX";
	public final static Plaxis8xPlxFilenameFilter DEFAULT_INSTANCE = new Plaxis8xPlxFilenameFilter();
	
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	public boolean accept(File file)
	{
		// Null input, missing paths and directories give false; only existing regular files are
		// tested by name.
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
		return "Plaxis8x plx-files";
	}
	

	/**
	 * Accepts the file with the given name in the given directory
	 */
	@Override
	public boolean accept(File arg0, String arg1) 
	{
		// Directory and name are joined so that the existence check in accept(File) hits the real
		// path.
		File file = new File(arg0, arg1);
		return this.accept(file);
	}
}
