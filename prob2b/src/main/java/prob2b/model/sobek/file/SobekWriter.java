package prob2b.model.sobek.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressDialog;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.sobek.SobekConstants;
import prob2b.model.sobek.SobekData;

import sytenor.DllSytenor;

/**
 * A writer for the Sobek data file.
 * 
 */
public class SobekWriter implements IFileConstants, SobekConstants { 

    /** default logger */
    private static Logger logger = Logger.getLogger(SobekWriter.class.getName()); 
    
	/**
	 * Static and shared, so calls to writeSobekDataFile must not overlap.
	 */
	private static BufferedWriter writer;
	private static FileWriter fileWriter;
	
	/**
	 * Save the Sobek data to file.
	 */	 
	public static void saveSobekData(ProgressDialog monitor, File file, SobekData sobekdat) {

		int step = 0;

		if (monitor != null) {
			monitor.setMaximum(8);
		}

		// A cancel here returns before any file is opened.
		if (updateProgress(monitor, "Searching file")) return;

		// Catch all the errors and store them.		
		String[] errorMessage = null;

		Prob2B.getProject();
		
		try {
			
			// Store the data into files ...		
			if (updateProgress(monitor, "Writing Sobek Data File ..."))
				return;
			
			writeSobekDataFile(file,sobekdat);
			
			// A cancel after writing returns before setResult, even though the file has already
			// been written.
			if (updateProgress(monitor, "Sobek Data written"))
				return;
			
		} catch (WriteException pe) {

			errorMessage =
				new String[] {"An error occured while writing the Sobek Data file", pe.getMessage() };

		} catch (IOException ie) {

			errorMessage =
				new String[] {"An error occured while writing one of the Sobek Data files", ie.getMessage() };

		}
		
		// If any errors occured, log all of them. 
		if (errorMessage != null) {
			logger.error(Arrays.toString(errorMessage));
		}
		
		// Set the result.
		if (monitor != null) {
			monitor.setResult(errorMessage);
		}

	}
	
	/**
	 * Save the Sobek data to file.
	 */	 
	public static void saveSobekData(File file, SobekData sobekdat) {

		// Catch all the errors and store them.		
		String[] errorMessage = null;

		Prob2B.getProject();
		
		try {
			writeSobekDataFile(file,sobekdat);
		} catch (WriteException pe) {
			errorMessage =
				new String[] {"An error occured while writing the Sobek Data file", pe.getMessage() };
		} catch (IOException ie) {
			errorMessage =
				new String[] {"An error occured while writing one of the Sobek Data files", ie.getMessage() };
		}
		
		// If any errors occured, log all of them. 
		if (errorMessage != null) {
			logger.error(Arrays.toString(errorMessage));
		}
		
	}
	
/**
 * Sets the progress note and advances the progress.
 * This method returns true if process should be canceled, false otherwise.
 * @param monitor 
 * @param note 
 * @return true if the process should be canceled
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

private static void writeSobekDataFile(File file, SobekData sobekdat) throws WriteException, IOException {

	try {
		fileWriter = new FileWriter(file);
		writer = new BufferedWriter(fileWriter);

		int[]    stochparameters = sobekdat.getStochparameters();
		String[] names           = sobekdat.getNames();
		double[] stvalues        = sobekdat.getStvalues();
		
		// Section header ...
		writer.write("[Stochasten]");
		writer.newLine();
		
		// Output is the section header, then the count, then one numbered Stochast/Value pair per
		// stochastic parameter, counting from 1.
		String line = "NrStochast"+DEFINE_TOKEN+stochparameters.length;
		writer.write(line);
		writer.newLine();
		for (int ipar = 0; ipar<stochparameters.length; ipar++){
			int nr   = ipar+1;
			// Each stochastic parameter is an index into names and stvalues. For example, {4, 7}
			// writes Stochast1 and Value1 from entry 4, then Stochast2 and Value2 from entry 7.
			int index = stochparameters[ipar];
			line  = "Stochast"+nr+DEFINE_TOKEN+names[index];
			writer.write(line);
			writer.newLine();
			// Concatenation uses Double.toString, so 2 is written as "2.0" and 1e7 as "1.0E7".
			line  = "Value"+nr+DEFINE_TOKEN+stvalues[index];
			writer.write(line);
			writer.newLine();
		}
		
        // Closing the BufferedWriter flushes it; without this the file can stay empty.
        writer.close();
        if (fileWriter != null) fileWriter.close();
        
	} catch (IOException e) {
		
		// Close the writer ...
		if (writer != null) writer.close();
		if (fileWriter != null) fileWriter.close();
		// The IOException is logged and rethrown, so callers' IOException handlers report it.
		logger.error("IO exception: " + file.getName() + " " + DllSytenor.icount);
		logger.error("IO exception: " + e.getMessage());
		throw e;
	}
	
}
}
