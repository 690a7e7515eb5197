package prob2b.model.sobek.file;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.ParseException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.NameParser;
import prob2b.model.sobek.SobekConstants;
import prob2b.model.sobek.SobekData;

import sytenor.DllSytenor;

/**
 * A parser for the Sobek data and results files.
 * 
 */
public class SobekParser implements SobekConstants, IFileConstants {

    /** default logger */
    private static Logger logger = Logger.getLogger(SobekParser.class.getName()); 
    
	/**
	 * Static and shared by both parse methods, which reassign them on every open, so two parses
	 * must not run at the same time.
	 */
	private static final int BUFFER_SIZE = 1024;
	private static BufferedReader reader;
	private static FileReader fileReader;
	
	/**
	 * Load Sobek Data Input from file.
	 * @param sobekFile the file  
	 */
	public static void loadSobekData(SobekData sobekdat, File sobekFile, ProgressListener monitor) {

		if (monitor != null) {
			monitor.setMaximum(8);
		}

		// We catch all the errors and store them in an array of string.		
		String[] errorMessage = null;
		try {
			// Load the files ... 
			if (updateProgress(monitor, "Gathering Files ..."))
				return;

			// Extract the data by parsing the file ...		
			if (updateProgress(monitor, "Parsing Sobek Data File ..."))
				return;

			parseSobekDataFile(sobekdat,sobekFile);

		} catch (ParseException pe) {

			errorMessage =
				new String[] {"An error occured while parsing the Sobek Data file", pe.getMessage() };
			pe.printStackTrace();

		} catch (IOException ie) {

			errorMessage =
				new String[] {"An error occured while reading the Sobek Data file", ie.getMessage() };
			ie.printStackTrace();

		}
		
		// If any errors occured, log all of them. 
		if (errorMessage != null) {
			logger.error(Arrays.toString(errorMessage));
		}
		
		// Set the result.
		if (monitor != null) {
			// A null result means the file was read without a caught error.
			monitor.setResult(errorMessage);
		}
		
	}
	

/**
 * Load Sobek results from file.
 * @param sobekdat
 * @param sobekFile
 * @param monitor
 */
	
	public static void loadSobekResults(SobekData sobekdat, File sobekFile, ProgressListener monitor) {

		if (monitor != null) {
			monitor.setMaximum(8);
		}

		// Catch all the errors and store them.		
		String[] errorMessage = null;
		

		try {

			// Load the files ... 
			if (updateProgress(monitor, "Gathering Files ..."))
				return;

			// Extract the data by parsing the file ...		
			if (updateProgress(monitor, "Parsing Sobek Results File ..."))
				return;
			
			parseSobekResultsFile(sobekdat, sobekFile);

		} catch (ParseException pe) {

			errorMessage =
				new String[] {"An error occured while parsing the Sobek Results file", pe.getMessage() };
			pe.printStackTrace();

		} catch (IOException ie) {

			errorMessage =
				new String[] {"An error occured while reading the Sobek Results file", ie.getMessage() };
			ie.printStackTrace();
			
		} catch (InvalidProboxFileException ip) {

			errorMessage =
				new String[] {"An error occured while opening the Sobek Results file", ip.getMessage() };
			ip.printStackTrace();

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
	 * Same as the monitor overload, but errors are only logged and nothing is returned to the
	 * caller.
	 */
	public static void loadSobekResults(SobekData sobekdat, File sobekFile) {
		// Catch all the errors and store them.		
		String[] errorMessage = null;
			
		try {
			// Extract the data by parsing the file ...		
			parseSobekResultsFile(sobekdat, sobekFile);
		} catch (ParseException pe) {
			errorMessage =
				new String[] {"An error occured while parsing the Sobek Results file", pe.getMessage() };
			pe.printStackTrace();

		} catch (IOException ie) {

			errorMessage =
				new String[] {"An error occured while reading the Sobek Results file", ie.getMessage() };
			ie.printStackTrace();
			
		} catch (InvalidProboxFileException ip) {

			errorMessage =
				new String[] {"An error occured while opening the Sobek Results file", ip.getMessage() };
			ip.printStackTrace();

		}
		// If any errors occured, log all of them. 
		if (errorMessage != null) {
			logger.error(Arrays.toString(errorMessage));
		}
	}

	
    /**
     * Parse results from a Sobek result file.
     * The last non-comment value in the file is stored as the result.
     */
	private static void parseSobekResultsFile(SobekData sobekdat, File sobekFile) throws IOException, ParseException, InvalidProboxFileException {
		// Stays 0.0 if no value line is read, and is still stored in that case.
		double value = 0.0;
		boolean found = false;
		String line, first;
		StringTokenizer st;
        try {
            // Open the file and get the reader.
        	fileReader = new FileReader(sobekFile);
			reader = new BufferedReader(fileReader,BUFFER_SIZE);
			
			// Read the file line by line. 
			while (true) {		
				// End of file is signalled with EOFException so the catch block below can close
				// the reader and store the result.
				line = reader.readLine();
				if (line == null) {
					// close reader ... 
					reader.close();

					// We want to get out with this exception ...
					throw new EOFException();
				} else {
					line = line.trim();
					// Splits on any of the characters in VALUE_TOKEN. A blank line gives no tokens
					// and is skipped.
					st = new StringTokenizer(line, VALUE_TOKEN);
					if (st.countTokens() > 0) {
						first = st.nextToken();
						// StringTokenizer never returns an empty token, so charAt(0) is in range.
						// Lines starting with ASTERIX_TOKEN are skipped; every other line
						// overwrites value, so the last one wins.
						if (first.charAt(0) != ASTERIX_TOKEN.charAt(0)) {
							// A non-numeric first token is reported as a ParseException below.
							value = new Double(first).doubleValue();
							found=true;
						}
					}
				}
			} // while (true)
        }
		catch (EOFException e) {
			// Close the reader ...
			if (reader != null)
				reader.close();
			if (fileReader != null)
				fileReader.close();
			
			// enter the value into the data structure
			double[] stvalues  = sobekdat.getStvalues();
			int    [] resultparameters = sobekdat.getResultparameters();
			// The value goes into the slot given by the first result parameter of the existing
			// stvalues array, so setStvalues must already have been called.
			stvalues[resultparameters[0]] = value;
			sobekdat.setStvalues(stvalues);
			
			// Checked after the store, so a file without values still writes 0.0 into the slot
			// before the ParseException.
			if (!found){
				final String message = "no results found: " + sobekFile.getAbsolutePath();
				logger.error(message);
				throw new ParseException(message);
			}
			return;
		} catch (FileNotFoundException e) {

			// Close the reader ...
			if (reader != null)
				reader.close();
			
			final String message = "file not found: " + sobekFile;
			logger.error(message);
			throw new ParseException(message);

		} catch (NumberFormatException e) {

			// Close the reader ...
			if (reader != null)
				reader.close();

			final String message = "Parse exception: number expected: " + e.getMessage();
			logger.error(message);
			throw new ParseException(message);

		} catch (IOException e) {

			// Close the reader ...
			if (reader != null)
				reader.close();
			
			final String message = "IO exception: " + sobekFile;
			logger.error(message);

			// Other read errors reach callers as ParseException and not as IOException.
			throw new ParseException(e.getMessage());
		}
	}

	private static void parseSobekDataFile(SobekData sobekdat, File sobekFile) throws IOException, ParseException {
		
		String  line;
		StringTokenizer st;
		String first;
		String value;
		
		// Each accepted line adds exactly one entry to all six vectors, so they always have equal
		// length.
		Vector vnames = new Vector();
		Vector vdefault = new Vector();
		Vector vunits = new Vector();
		Vector vinout = new Vector();
		Vector vdimension = new Vector();
		Vector vdescription = new Vector();

		try {
			// Open the file and get the reader.
			fileReader = new FileReader(sobekFile);
			reader = new BufferedReader(fileReader,BUFFER_SIZE);

			// Read the file line by line. 
			while (true) {		
				line = reader.readLine();
				if (line == null) {
					// close reader ... 
					reader.close();

					// We want to get out with this exception ...
					throw new EOFException();
				} else {
					line = line.trim();
					st = new StringTokenizer(line, VALUE_TOKEN);
					if (st.countTokens() > 0) {
						first = st.nextToken();
						// Lines starting with COMMENT_TOKEN are skipped.
						if (first.charAt(0) != COMMENT_TOKEN.charAt(0)) {
							// regular line, 6 items per line...
							if (st.countTokens()==5){
								// store name of parameter
								if (!NameParser.isValidParamName(first)){
									String message ="not a valid parameter name : " +first;
									logger.error(message);
									throw new ParseException(message);
								}
								vnames.add(first);
								// default values are converted on reading, so a bad one stops the
								// parse before any setter runs
								vdefault.add(new Double(st.nextToken()));
								vunits.add(st.nextToken());
								value = st.nextToken();
								if ((value.equals("INPUT")) || (value.equals("OUTPUT"))) 
									vinout.add(value);
								else {
									value="Parse exception: INPUT or OUTPUT expected";
									logger.error(value);
									throw new ParseException(value);
								}
								value = st.nextToken();
								if (value.equals("SCALAR"))
									vdimension.add(value);
								else {
									value="Parse exception: SCALAR expected";
									logger.error(value);
									throw new ParseException(value);
								}
								vdescription.add(st.nextToken());
								
							} else {
								value="Parse exception:  6 tab-delimited items per line expected";
								logger.error(value);
								throw new ParseException(value);
							}
						}
					}
				}
			} // while (true)
        }
		catch (EOFException e) {
			// names
			String[] values = new String[vnames.size()];
			for (int i = 0; i <  values.length; i++) {
				values[i] = (String)vnames.elementAt(i);
			}
			sobekdat.setNames(values);
			
			// default
			double[] dv = new double[vdefault.size()];
			for (int i = 0; i <  vdefault.size(); i++){
				dv[i] = ((Double)vdefault.elementAt(i)).doubleValue();
			}
			sobekdat.setStvalues(dv);
			
			// units
			values = new String[vnames.size()];
			for (int i = 0; i <  values.length; i++) {
				values[i] = (String)vunits.elementAt(i);
			}
			sobekdat.setUnits(values);

			// inout
			int ninput=0;
			int noutput=0;
			values = new String[vnames.size()];
			for (int i = 0; i <  values.length; i++) {
				// Only INPUT or OUTPUT is admitted, so the two counts add up to the number of
				// names. For example, 3 INPUT lines and 2 OUTPUT lines give 3 and 2.
				if (((String)vinout.elementAt(i)).equals("INPUT"))
					ninput++;
				else
					noutput++;
				values[i] = (String)vinout.elementAt(i);
			}
			sobekdat.setInout(values);
			sobekdat.setInputparameters(ninput);
			sobekdat.setOutputparameters(noutput);
			
			// dimension
			values = new String[vnames.size()];
			for (int i = 0; i <  values.length; i++) {
				values[i] = (String)vdimension.elementAt(i);
			}
			sobekdat.setDimension(values);
			
			// description
			values = new String[vnames.size()];
			for (int i = 0; i <  values.length; i++) {
				values[i] = (String)vdescription.elementAt(i);
			}
			sobekdat.setDescription(values);
			
			return;
        } catch (FileNotFoundException e) {

			// Close the reader ...
			if (reader != null)
				reader.close();
			
			// A missing data file leaves SobekData unchanged and is reported as a ParseException.
			final String message = "file not found: " + sobekFile + " " + DllSytenor.icount;
			logger.error(message);
			throw new ParseException(message);

		} catch (NumberFormatException e) {

			// Close the reader ...
			if (reader != null)
				reader.close();

			final String message = "Parse exception: number expected: " + e.getMessage();
			logger.error(message);
			throw new ParseException(message);

		} catch (IOException e) {

			// Close the reader ...
			if (reader != null)
				reader.close();
			
			String message = "IO exception: " + sobekFile + " " + DllSytenor.icount;
			logger.error(message);

			throw new ParseException(e.getMessage());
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
		// Without a monitor the process is never cancelled.
		boolean canceled = false;
		if (monitor != null) {
			monitor.setNote(note);
			monitor.incrementProgress();
			canceled = monitor.isCanceled();
		}
		return canceled;
	}
	
}
