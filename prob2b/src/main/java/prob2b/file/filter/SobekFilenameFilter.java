package prob2b.file.filter;

import java.io.File;
import java.io.FilenameFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for SOBEK model files
 * 
 * 
 */
public class SobekFilenameFilter 
implements FilenameFilter, IFileConstants
{
	/**
	 * Only lower-case ".dat" matches: "FLOW.DAT" is rejected.
	 */
	private final static String DATAFILE_EXTENSION = ".dat";
	public final static SobekFilenameFilter DEFAULT_INSTANCE = new SobekFilenameFilter();
	
	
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
                if (file.getName().endsWith(DATAFILE_EXTENSION))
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
		return "Datafiles";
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
