/*
 * Loads CatProOld data from a project file whose second line names the calculation input file, and
 * resolves every data file relative to that project file's folder. loadCatProOldData runs
 * parseCatProOldDataFile under an optional progress monitor and turns any failure into an error
 * message. readPipeResultsData separately fills per-pipe results from the newest results folder.
 * The parse reads the input file first, because its pipe file names select which pipe files are
 * read next, and reads the reaction database last. Each file is read through its own
 * CatProOldArchiveReader, which is closed before the next one is opened.
 */
package prob2b.model.catproOld.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.ParseException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.catproOld.CatProOldConstants;
import prob2b.model.catproOld.CatProOldData;
import prob2b.model.catproOld.CatProOldInputFileData;
import prob2b.model.catproOld.CatProOldPipeData;

public class CatProOldParser implements CatProOldConstants, IFileConstants {
	private static Logger logger = Logger.getLogger(CatProOldParser.class.getName());
	private static final int BUFFER_SIZE = 1024;


	/**
	 * parses the CatProOld data files and stores their contents in the given data object
	 * @param catProOldData the CatProOld data that is to update
	 * @param catProOldFile the CatProOld file that refers to the data files
	 * @param monitor thread monitor for progress dialog
	 */
	public static void loadCatProOldData(CatProOldData catProOldData, File catProOldFile, ProgressListener monitor) {

		if (monitor != null) {
			monitor.setMaximum(8);
		}

		String[] errorMessage = null;	// String array for error dialog

		try {
			// A cancellation seen at either step returns at once, without parsing and without
			// reporting a result to the monitor.
			if (updateProgress(monitor, "Gathering Files ..."))
				return;
			if (updateProgress(monitor, "Parsing CatProOld Data File ..."))
				return;

			parseCatProOldDataFile(catProOldData, catProOldFile);
		} catch (ParseException pe) {
			errorMessage = new String[] {"An error occured while parsing the CatProOld Data file", pe.getMessage()};
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] {"An error occured while reading the CatProOld Data file", ie.getMessage()};
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] {"An error occured while opening the CatProOld Data file", ip.getMessage()};
			ip.printStackTrace();
		}

		if (errorMessage != null) {
			logger.error(Arrays.toString(errorMessage));
		}

		// errorMessage stays null on success, so the monitor receives null as its result when
		// nothing failed.
		if (monitor != null) {
			monitor.setResult(errorMessage);
		}
	}

	public static void readPipeResultsData(File catProOldFile, CatProOldData catProOldData) {
		CatProOldArchiveReader ar = null; // current archive reader

		File currentFile = null;	// current file
		String dirname="", parentd="";
		File currentDir = null;
		int len, nr;
		try {

			CatProOldPipeData[] cppipedata = catProOldData.getCppipedata();

			if (catProOldFile != null && catProOldFile.exists()) {
				BufferedReader rdr = new BufferedReader(new FileReader(catProOldFile), BUFFER_SIZE);

				String filename = rdr.readLine(); // header line
				filename = rdr.readLine(); // name of the input file
				rdr.close();
				// The last four characters are cut off the input file name to get the folder name,
				// e.g. model.txt gives model.
				len = filename.length();
				dirname = filename.substring(0,len-4);
				parentd = catProOldFile.getParent();
				currentDir = new File(parentd + "\\" + "DataFiles\\CalcInputFiles" + "\\" + dirname);
				// An absent or empty folder is reported as a missing file and changes nothing.
				File[] files = currentDir.listFiles();     // files in the archive directory of the model
				if (files == null || files.length == 0)
					throw new FileNotFoundException(currentDir.getPath());
				// Sorting by path name makes the lexicographically last entry the one chosen, e.g.
				// among run1 and run2 it is run2.
				Arrays.sort(files);    // sort files by path name, the last one is used
				len = files.length;
				currentDir = files[len-1];
				if(cppipedata!=null) {
					int npipes = cppipedata.length;
					for(int i=0;i<npipes;i++) {
						// Results are read at position nelem+1 of each pipe's output file, e.g. a
						// pipe with 10 elements is read at 11.
						nr = cppipedata[i].getNelem()+1;
						currentFile = new File(currentDir + "\\" + cppipedata[i].getOutputfilename());
						ar = new CatProOldArchiveReader(currentFile);
						cppipedata[i].setCurdens(ar.getCurdens(nr));
						cppipedata[i].setVoltage(ar.getVoltage(nr));
						cppipedata[i].setPsOff(ar.getPsOff(nr));
						ar.close();
					}
				}
			}
		} catch (FileNotFoundException ip) {
			logger.error("An error occured while opening the CatProOld Results file"+ip.getMessage());
			ip.printStackTrace();
		} catch (IOException ip) {
			logger.error("An error occured while opening the CatProOld Results file"+ip.getMessage());
			ip.printStackTrace();
		}
	}


	private static void parseCatProOldDataFile(CatProOldData catProOldData, File catProOldFile) throws IOException, ParseException, InvalidProboxFileException {
		CatProOldArchiveReader ar = null; // current archive reader

		File currentFile = null;	// current file
		String parentd = null;
		try {
			// A null or missing project file leaves the data untouched and reports no error.
			if (catProOldFile != null && catProOldFile.exists()) {
				BufferedReader rdr = new BufferedReader(new FileReader(catProOldFile), BUFFER_SIZE);

				// The first line is skipped; only the second line, holding the input file name, is
				// used.
				String filename = rdr.readLine(); // header line
				filename = rdr.readLine(); // name of the input file
				rdr.close();
				parentd = catProOldFile.getParent();
				currentFile = new File(parentd + "\\" + "DataFiles\\CalcInputFiles" + "\\" + filename);
				ar = new CatProOldArchiveReader(currentFile);
				CatProOldInputFileData cpinputfiledata = ar.getCatProOldInputFileData();
				catProOldData.setCpinputfiledata(cpinputfiledata);
				ar.close();

				//{get filenames of cppipedata items}
				int npipes = cpinputfiledata.getNpipefiles();
				String[] filenames = cpinputfiledata.getPipefiles();

				//{having the filenames, retrieve the pipe data from the corresponding data files}
				CatProOldPipeData[] cppipedata = new CatProOldPipeData[npipes];
				for(int i=0;i<npipes;i++) {
					currentFile = new File(parentd + "\\" + "DataFiles\\Branches\\Pipes" + "\\" + filenames[i]);
					ar = new CatProOldArchiveReader(currentFile);
					// The pipe index i is passed along with the file, and the resulting array
					// follows the order of the names in the input file.
					cppipedata[i] = ar.getCatProOldPipeData(i);
					ar.close();
				}
				// The pipe array is stored only after every pipe file was read, so a failing pipe
				// file leaves the old array in place even though the input file data above is
				// already replaced.
				catProOldData.setCppipedata(cppipedata);

				//{read reactfile}
				currentFile = new File(parentd + "\\" + "DataFiles\\DataBases\\CatProReacPipe.txt");
				ar = new CatProOldArchiveReader(currentFile);
				catProOldData.setCpreactfiledata(ar.getCpreactfiledata());
				// A null result from the reaction file is treated as a parse failure.
				if (catProOldData.getCpreactfiledata() == null) {
					throw new ParseException("Reaction file could not be read: " + currentFile);
				}
				ar.close();

			}
		} catch (IllegalArgumentException argErr) {
			logger.error(argErr.getMessage());
			throw new ParseException(argErr.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new ParseException(e.getMessage());
		} finally {
			// Closes the last reader opened, which covers a failure that left it open.
			CatProOldArchiveReader.close(ar);
		}
	}

	/**
	 * Returns true only when a monitor exists and reports cancellation; without a monitor, loading
	 * never stops early.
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

}
