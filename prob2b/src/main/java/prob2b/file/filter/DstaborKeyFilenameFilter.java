package prob2b.file.filter;

import java.io.File;

/**
 * Filename filter for DStabor: the modes of Prob2BFilenameFilter plus mode 4, a key file, i.e. a
 * file whose name starts with the stem (ignoring case), e.g. "diafgv.k70" for stem "diafgv"
 */
public class DstaborKeyFilenameFilter 
extends Prob2BFilenameFilter
{
	/**
	 * Constructor
	 */
	public DstaborKeyFilenameFilter(String extension1, String extension2, String idstem, String identifier, int icheck)
	{
		super(extension1, extension2, idstem, identifier, icheck);
	}
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	@Override
	public boolean accept(File file)
	{
		if(ICHECK == 4)
		{
			// Check if the filename starts with the key-file stem
			if (file != null && file.isFile())
			{
				if (file.getName().toLowerCase().startsWith(DATAFILE_STEM.toLowerCase()))
				{
					return true;
				}
			}
			return false;
		}
		return super.accept(file);
	}
}
