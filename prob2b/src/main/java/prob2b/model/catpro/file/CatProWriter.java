package prob2b.model.catpro.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.catpro.CatProConstants;
import prob2b.model.catpro.CatProData;

/**
 * Helper class  to write all CatPro parameter files.
 * 
 *
 */

public class CatProWriter implements IFileConstants, CatProConstants {

	
	/**
	 * Skips null files, names ending in ".tmp" in any letter case, and files named Constants.txt
	 * or ProjectFile.txt in any letter case.
	 */
	static private Logger logger = Logger.getLogger(CatProWriter.class.getName());

	// filter to skip system and temporary files
	private static final NoneSystemFilesFileFilter NONESYSTEMFILES_FILEFILTER = new NoneSystemFilesFileFilter();

	// buffer size use for reading and writing data in bytes
	private static final int BUFFER_SIZE = 1024;


	
	

	// implementation of a file filter that filters out all kind of
	// system/temporary files
	private static class NoneSystemFilesFileFilter implements FileFilter {
		public boolean accept(File aFile) {
			if (aFile != null) {
				if (aFile.getName().toLowerCase().endsWith(".tmp")) {
					return false;
				} else if ("Constants.txt".equalsIgnoreCase(aFile.getName())) {
					return false;
				} else if ("ProjectFile.txt".equalsIgnoreCase(aFile.getName())) {
					return false;
				}
			}

			return (aFile != null);
		}
	}

	
	/**
	 * Write the CatPro params file for a .geo file into the CatPro database directory.
	 * @param catproFile The .geo file whose parameters are saved.
	 * @param catprodat The CatPro data to write.
	 */

	static public void saveCatProData(File catproFile, CatProData catprodat) {
		int i = 0;
		String errorMessage[] = null;
		File currentFile = null;
		String filename;
		int length;
		String parentd = null;
		BufferedReader rdr;
		String dbpath = null;
		
		Prob2B.getProject();

		try {
			if ((catproFile != null) && catproFile.exists()) {
				if ((catproFile != null) && catproFile.exists()) {
					filename = catproFile.getName();
					// The database root is the first line of CatProDatabasePath.txt, opened
					// through a relative path, so it depends on the current working directory.
					rdr = new BufferedReader(new FileReader(new File(
							"Program Files\\ElSyCa\\CatPro", 
							"CatProDatabasePath.txt")), BUFFER_SIZE);
					dbpath = rdr.readLine();
					rdr.close();

					// Files without a ".geo" suffix are skipped and nothing is logged.
					if (filename.endsWith(".geo")) {
						// replace .geo by directory name
						length = filename.length();
						// Drops the four characters of ".geo" to get the directory name, so
						// "tank.geo" gives "<dbpath>\ProboxFiles\tank\params.txt".
						parentd = dbpath + "\\ProboxFiles\\" + filename.substring(0, length - 4);
						currentFile = new File(parentd + "\\params.txt");
						writeCatProParamsFile(currentFile,  catprodat);
					}
				}
			}
			
		} 
		catch (WriteException pe) {
				errorMessage = new String[] {
					"An error occured while writing the CatPro Data file",
					pe.getMessage() 
				};
		} 
		catch (IOException ie) {
				errorMessage = new String[] {
					"An error occured while writing one of the CatPro Data files",
					ie.getMessage() 
				};
		} 
		
		// Failures are only logged. The caller gets no exception and no status back.
		if (errorMessage != null) {
			logger.error(String.join(": ", errorMessage));
		}
	}

	// trigger update of progress monitor and check if user canceled operation
	private static boolean updateProgress(ProgressListener monitor, String note) {
		boolean canceled = false;

		if (monitor != null) {
			monitor.setNote(note);
			monitor.incrementProgress();

			canceled = monitor.isCanceled();
		}

		return canceled;
	}


	/**
	 * close is still reached when the constructor throws, with aw still null.
	 */
	private static void writeCatProParamsFile(File file,  CatProData catprodat)
		throws WriteException, IOException {
		CatProArchiveWriter aw = null;

		try {
			aw = new CatProArchiveWriter(file);
			aw.writeCatProParamsFile(catprodat);

		} finally {
			CatProArchiveWriter.close(aw);
		}
	}

	private static void writeCatProReacTrackFile(File file,  CatProData catprodat)
	throws WriteException, IOException {
		CatProArchiveWriter aw = null;

		try {
			aw = new CatProArchiveWriter(file);
			aw.writeCatProReacTrackFile(catprodat);

		} finally {
			CatProArchiveWriter.close(aw);
		}
	}

}
