package prob2b.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import prob2b.file.IFileConstants;

/**
 * This is a combination from java.io.FileFilter and javax.swing.FileFilter
 * 
 * 
 */
public class Prob2BFileChooseFilter 
    extends FileFilter implements IFileConstants
{
	/**
	 * Decides for files; it must not be null, since accept and getDescription call it directly.
	 */
	private java.io.FileFilter filter;
	
	
	/**
	 * Constructor
	 */
	public Prob2BFileChooseFilter(java.io.FileFilter filter)
	{
		this.filter = filter;
	}
	
	
	/**
	 * Determines whether the file in "file" is accepted;
	 * directories are always accepted so they can be browsed
	 */
	@Override
	public boolean accept(File file)
	{
		// The wrapped filter sees the absolute path. A null file throws here, as getAbsoluteFile
		// is called on it.
		if (filter.accept(file.getAbsoluteFile()))
		{
			return true;
		}
		
		// Directories pass whatever the wrapped filter answers, so the chooser can still navigate
		// into them.
		if (file.isDirectory())
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Method that can be used, where the java File class is not useful
	 */
	public boolean accept(File parentFile, String filename)
	{
		 java.io.File file = new File(parentFile, filename);
		 return this.accept(file);
	}
	
	/**
	 * Method that can be used, where the java File class is not useful
	 */
	public boolean accept(String fullFilename)
	{
		 java.io.File file = new File(fullFilename);
		 return this.accept(file);
	}
	
	/**
	 * Description taken from the wrapped filter
	 */
	@Override
	public String getDescription() 
	{
		// The wrapped filter's toString becomes the label shown in the chooser.
		return filter.toString();
	}
}
