/*
 * Saves DianaData parameters by opening a DianaArchiveWriter on a temporary file and asking it to
 * write the params file for a given target file. Failures are turned into a logged message and a
 * false result. A file filter is also defined that drops temporary files and two fixed text files.
 */
package prob2b.model.diana.file;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.diana.DianaConstants;
import prob2b.model.diana.DianaData;

public class DianaWriter implements IFileConstants, DianaConstants
{
	// Class Variables
	private static Logger logger = Logger.getLogger(DianaWriter.class.getName());
	private static final NoneSystemFilesFileFilter NONESYSTEMFILES_FILEFILTER = new DianaWriter.NoneSystemFilesFileFilter();
	private static final int BUFFER_SIZE = 1024;
	
	
	// Inner classes
	private static class NoneSystemFilesFileFilter implements FileFilter
	{
		// Public methods
		@Override
		public boolean accept(File file)
		{
			// Rejects null, names ending in ".tmp" in any case, and Constants.txt or
			// ProjectFile.txt ignoring case. For example "Data.TMP" and "constants.TXT" are
			// rejected while "params.txt" is accepted.
			if (file != null)
				if (file.getName().toLowerCase().endsWith(".tmp"))
					return false;
				else if ("Constants.txt".equalsIgnoreCase(file.getName()))
			       return false;
			    else if ("ProjectFile.txt".equalsIgnoreCase(file.getName()))
			       return false;
			if (file != null)
				return true;
			else
				return false;
		}

		
	}

		
	/**
	 * Failures are logged, and false is returned for them.
	 */
	public static boolean saveDianaData(File mFile, File tmpFile, DianaData dianadat)
	{
		int step = 0;
		String[] errorMessage = null;
		File currentFile = null;
		String parentd = null;
		Prob2B.getProject();
		
		try
		{
            // When mFile is null or does not exist nothing is written and the method still returns
            // true.
            if ((mFile != null) && mFile.exists())
            {
            	writeDianaParamsFile(mFile, tmpFile, dianadat);
            }
		}
		catch (WriteException pe)
		{
			errorMessage = new String [] {"An error occured while writing the Diana Data file", pe.getMessage()};
		}
		catch (IOException ie)
		{
			errorMessage = new String [] {"An error occured while writing one of the Diana Data files", ie.getMessage()};
		}
		
		if (errorMessage != null)
		{
			logger.error(String.join(": ", errorMessage));
		}
		return errorMessage == null;
	}
	
	
	private static boolean updateProgress(ProgressListener monitor, String note)
	{
		boolean canceled = false;
		if (monitor != null)
		{
			monitor.setNote(note);
			monitor.incrementProgress();
			canceled = monitor.isCanceled();
		}
		return canceled;
	}


	
	private static void writeDianaParamsFile(File mFile, File tmpFile, DianaData dianadat)
			throws WriteException,
					IOException
	{
		DianaArchiveWriter aw = null;
		try
		{
			// The writer is bound to tmpFile while mFile is only passed to writeDianaParamsFile;
			// the finally block hands the writer to DianaArchiveWriter.close even when writing
			// throws.
			aw = new DianaArchiveWriter(tmpFile);
			aw.writeDianaParamsFile(mFile, dianadat);
		}
		finally
		{
			DianaArchiveWriter.close(aw);
		}
	}
	


}
