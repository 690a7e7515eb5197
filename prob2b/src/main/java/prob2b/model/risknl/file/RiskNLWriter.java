package prob2b.model.risknl.file;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressDialog;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.risknl.RiskNLConstants;
import prob2b.model.risknl.RiskNLData;
import prob2b.model.risknl.RiskNLDepot;
import prob2b.model.risknl.RiskNLObject;

public class RiskNLWriter implements IFileConstants, RiskNLConstants {

  private static Logger logger = Logger.getLogger(RiskNLWriter.class
	.getName());

  private static final NoneSystemFilesFileFilter NONESYSTEMFILES_FILEFILTER = new NoneSystemFilesFileFilter();

  /**
   * Filefilter which rejects temporary files as well as Constants.txt and
   * ProjectFile.txt.
   */
  private static class NoneSystemFilesFileFilter implements FileFilter {
	/**
	 * Rejects names ending in ".tmp" as well as Constants.txt and ProjectFile.txt, all ignoring
	 * case, so "data.TMP" is rejected. A null file is rejected too.
	 */
	@Override
	public boolean accept(File file) {

	  // Filter all endsWith 'tmp'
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

	  // Accepting all other files.
	  if (file != null) {
		return true;
	  }
	  return false;
	}
  }

  /**
   * Saves the risknl data into the given file.
   * 
   * @param monitor -
   *          the progress dialog, which is updated
   * @param file -
   *          the file to write to
   * @param risknldat -
   *          the risknl variable to be saved
   */
  public static void saveRiskNLData(ProgressDialog monitor, File file,
	  RiskNLData risknldat) {
	int step = 0;

	if (monitor != null) {
	  monitor.setMaximum(8);
	}

	// Cancelling here leaves the target file untouched. A cancel after writing returns only once
	// the file is complete, and without calling setResult.
	if (updateProgress(monitor, "Searching file")) {
	  return;
	}

	String[] errorMessage = null;
	Prob2B.getProject();
	try {
	  if (updateProgress(monitor, "Writing RiskNL Data File ...")) {
		return;
	  }

	  writeRiskNLDataFile(file, risknldat);
	  if (updateProgress(monitor, "RiskNL Data written")) {
		return;
	  }

	} catch (WriteException pe) {
	  errorMessage = new String[] {
		  "An error occured while writing the RiskNL Data file",
		  pe.getMessage() };
	} catch (IOException ie) {
	  errorMessage = new String[] {
		  "An error occured while writing one of the RiskNL Data files",
		  ie.getMessage() };
	}

	if (errorMessage != null) {
	  logger.error(errorMessage[0] + ": " + errorMessage[1]);
	}
	if (monitor != null) {
	  // A null result tells the dialog that the save succeeded.
	  monitor.setResult(errorMessage);
	}
  }

  /**
   * Variant without a progress dialog. Errors are logged, and false is returned for them.
   */
  public static boolean saveRiskNLData(File file, RiskNLData risknldat) {
	int step = 0;
	String[] errorMessage = null;
	Prob2B.getProject();
	try {

	  writeRiskNLDataFile(file, risknldat);

	} catch (WriteException pe) {
	  errorMessage = new String[] {
		  "An error occured while writing the RiskNL Data file",
		  pe.getMessage() };
	} catch (IOException ie) {
	  errorMessage = new String[] {
		  "An error occured while writing one of the RiskNL Data files",
		  ie.getMessage() };
	}

	if (errorMessage != null) {
	  logger.error(errorMessage[0] + ": " + errorMessage[1]);
	}
	return errorMessage == null;
  }

  /**
   * Increase the progress of the progress bar.
   * 
   * @param monitor -
   *          the progress listener
   * @param note -
   *          the note which is shown with the progress bar
   * @return true if the user has cancelled the progess monitor.
   */
  private static boolean updateProgress(ProgressListener monitor, String note) {
	boolean canceled = false;
	if (monitor != null) {
	  monitor.setNote(note);
	  monitor.incrementProgress();
	  canceled = monitor.isCanceled();
	}
	return canceled;
  }

  private static void writeRiskNLDataFile(File file, RiskNLData risknldat)
	  throws WriteException, IOException {

	RiskNLArchiveWriter archiveWriter = null;
	try {
	  archiveWriter = new RiskNLArchiveWriter(file);

	  String name = risknldat.getComplexname();
	  // The write order must match RiskNLParser.parseRiskNLDataFile. A count of zero is written as
	  // "0" with no records after it.
	  archiveWriter.setLine(name);
	  int number = risknldat.getNDepots();
	  archiveWriter.setInt(number);
	  if (number > 0) {
		RiskNLDepot[] risknldepot = new RiskNLDepot[number];
		risknldepot = risknldat.getDepots();
		archiveWriter.setKeywordRiskNLDepots(risknldepot, number);
	  }

	  number = risknldat.getNObjects();
	  archiveWriter.setInt(number);
	  if (number > 0) {
		RiskNLObject[] risknlobject = new RiskNLObject[number];
		risknlobject = risknldat.getObjects();
		archiveWriter.setKeywordRiskNLObjects(risknlobject, number);
	  }

	} finally {
	  // Closing in finally releases the file even when writing fails. Content already written
	  // remains in the file.
	  RiskNLArchiveWriter.close(archiveWriter);
	}
  }
}
