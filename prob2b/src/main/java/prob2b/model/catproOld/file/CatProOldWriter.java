/*
 * Saves CatProOld data back to the files it was loaded from. The project file's second line names
 * the calculation input file, which is rewritten with the input file data, and then the fixed
 * reaction database file is rewritten with the reaction data. Each target gets its own
 * CatProOldArchiveWriter, closed in a finally block so buffered lines are flushed even when
 * writing fails. Errors are only logged, never returned to the caller.
 */
package prob2b.model.catproOld.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.catproOld.CatProOldConstants;
import prob2b.model.catproOld.CatProOldData;

public class CatProOldWriter implements IFileConstants, CatProOldConstants {
	
	private static Logger logger = Logger.getLogger(CatProOldWriter.class.getName());

	private static final NoneSystemFilesFileFilter NONESYSTEMFILES_FILEFILTER = new NoneSystemFilesFileFilter();

	private static final int BUFFER_SIZE = 1024;

	
    /**
     * File filter that only accepts files that are NOT temporary files that
     * end with the extension ".tmp" or "System/Config/Other files: ProjectFile.txt, Constants.txt".
     *
     */
    private static class NoneSystemFilesFileFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
        	// Rejects null, any name ending in .tmp in any letter case, and the names
        	// Constants.txt and ProjectFile.txt regardless of case; every other file is accepted.
        	if (file != null) {
	            if (file.getName().toLowerCase().endsWith(".tmp")) {
	                return false;
	            }
	            if ("Constants.txt".equalsIgnoreCase(file.getName())) {
	            	return false;
	            }
	            if ("ProjectFile.txt".equalsIgnoreCase(file.getName())) {
	                return false;
	            }
        	}
            if (file != null) {
                return true;
            } else {
                return false;
            }
        }
    }

  
	public static void saveCatProOldData(File catProOldFile, CatProOldData catProOldData) {
		
		int step = 0;
		String[] errorMessage = null;
		File currentFile = null;
		String parentd = null;
		Prob2B.getProject();

		try {
			// A null or missing project file writes nothing and logs no error.
			if (catProOldFile != null && catProOldFile.exists()) {
				BufferedReader rdr = new BufferedReader(new FileReader(catProOldFile), BUFFER_SIZE);

				String filename = rdr.readLine(); // header line
				filename = rdr.readLine(); // name of the input file
				rdr.close();
				parentd = catProOldFile.getParent();
				currentFile = new File(parentd + "\\" + "DataFiles\\CalcInputFiles" + "\\" + filename);
				writeCatProOldDataFile(currentFile, catProOldData);
				// The reaction file is written only after the input file succeeded, since any
				// exception skips the rest of the block.
				currentFile = new File(parentd + "\\" + "DataFiles\\DataBases\\CatProReacPipe.txt");
				writeCatProOldReactDataFile(currentFile, catProOldData);
			}
		} catch (WriteException pe) {
			errorMessage = new String[] {"An error occured while writing the CatProOld Data file", pe.getMessage()};
		} catch (IOException ie) {
			errorMessage = new String[] {"An error occured while writing one of the CatProOld Data files", ie.getMessage()};
		}

		// Failures end up only in the log; the method returns normally either way.
		if (errorMessage != null) {
			logger.error(Arrays.toString(errorMessage));
		}
	}

	private static boolean updateProgress(ProgressListener monitor, String note) {
		boolean canceled = false;
		if (monitor != null) {
			monitor.setNote(note);
			monitor.incrementProgress();
			canceled = monitor.isCanceled();
		}
		return canceled;
	}
	
	private static void writeCatProOldDataFile(File file, CatProOldData catProOldData) throws WriteException, IOException {
		CatProOldArchiveWriter aw = null;
		try {
			aw = new CatProOldArchiveWriter(file);
			aw.writeCatProOldData(catProOldData);
		} finally {
			// Closing here flushes the buffered lines; if the write already failed, an exception
			// from close replaces the earlier one.
			CatProOldArchiveWriter.close(aw);
		}
	}

	private static void writeCatProOldReactDataFile(File file, CatProOldData catProOldData) throws WriteException, IOException {
		CatProOldArchiveWriter aw = null;
		try {
			aw = new CatProOldArchiveWriter(file);
			aw.writeCatProOldReactData(catProOldData);
		} finally {
			CatProOldArchiveWriter.close(aw);
		}
	}
	

}
