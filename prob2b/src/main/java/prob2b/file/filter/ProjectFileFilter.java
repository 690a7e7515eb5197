package prob2b.file.filter;

import java.io.File;
import java.io.FileFilter;

import prob2b.file.IFileConstants;

/**
 * Filter for project files
 * 
 * 
 */
public class ProjectFileFilter 
implements FileFilter, IFileConstants
{
	public final static ProjectFileFilter DEFAULT_INSTANCE = new ProjectFileFilter();
	
	
	/**
	 * Determines whether the file in "file" is accepted
	 */
	@Override
	public boolean accept(File file)
	{
		boolean accept = false;
		if (file != null)
        {
            String filename = file.getName();
            // && binds tighter than ||: any directory passes, and otherwise only the exact,
            // case-sensitive name "ProjectFile.txt", without checking that it exists.
            if (file.isDirectory() || filename != null && filename.equals("ProjectFile.txt"))
            {
                accept = true;
            }
        }
        return accept;
		
	}
	
	/**
	 * Convert to String
	 */
	@Override
	public String toString()
	{
		return "Project Files";
	}
}
