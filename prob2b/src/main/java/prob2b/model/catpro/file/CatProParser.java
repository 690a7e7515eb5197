/*
 * Fills a CatProData object from files under a database root, which is read from the first line of
 * CatProDatabasePath.txt. loadCatProData runs parseCatProDataFile, which reads params.txt and
 * limits.txt with CatProArchiveReader, and the calculation input, pipe characteristic files and
 * pipe output files with CatProOldArchiveReader. readCatProResultData runs readCatProResultFiles,
 * which rereads result values and pipe outputs into the limits and pipe data already held by
 * catprodat, so it needs an earlier load of the same project. Each public entry point turns a
 * failure into a two-element message, a summary and the exception text. That message goes to the
 * monitor or is returned, and it is null on success.
 */
package prob2b.model.catpro.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.ParseException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.catpro.CatProConstants;
import prob2b.model.catpro.CatProData;
import prob2b.model.catpro.CatProLimitsData;
import prob2b.model.catpro.CatProParamsData;
import prob2b.model.catproOld.CatProOldInputFileData;
import prob2b.model.catproOld.CatProOldPipeData;
import prob2b.model.catproOld.file.CatProOldArchiveReader;

public class CatProParser implements CatProConstants, IFileConstants {

	private static Logger logger = Logger.getLogger(CatProParser.class
			.getName());

	private static final int BUFFER_SIZE = 1024;

	/**
	 * Loads all files e.g. params.txt, limits.txt and pipe results related to
	 * a Proboxproject into the catprodat object.
	 * 
	 * @param catprodat
	 * @param catproFile
	 * @param monitor
	 */
	public static void loadCatProData(CatProData catprodat, File catproFile,
			ProgressListener monitor) {

		// Eight steps are declared, but only the two updateProgress calls below advance the bar.
		if (monitor != null) {
			monitor.setMaximum(8);
		}
		String[] errorMessage = null;
		try {
			// On cancel the method returns at once, so monitor.setResult below is never called.
			if (updateProgress(monitor, "Gathering Files ..."))
				return;

			if (updateProgress(monitor, "Parsing CatPro Data File ..."))
				return;

			parseCatProDataFile(catprodat, catproFile);

		} catch (ParseException pe) {
			errorMessage = new String[] {
					"An error occured while parsing the CatPro Data file",
					pe.getMessage() };
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] {
					"An error occured while reading the CatPro Data file",
					ie.getMessage() };
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] {
					"An error occured while opening the CatPro Data file",
					ip.getMessage() };
			ip.printStackTrace();
		}

		if (errorMessage != null) {
			logger.error(Arrays.toString(errorMessage));
		}
		if (monitor != null) {
			// errorMessage is still null when loading succeeded.
			monitor.setResult(errorMessage);
		}
	}

	/**
	 * Variant of loadCatProData() without a progress monitor; returns the
	 * error message or null.
	 * 
	 * @see loadCatProData()
	 */
	public static String loadCatProData(CatProData catprodat, File catproFile) {
		String[] errorMessage = null;
		String message = null;
		try {
			// Same handling as the monitor variant, but the joined text, e.g. '[An error occured
			// while parsing the CatPro Data file, detail]', is logged and returned.
			parseCatProDataFile(catprodat, catproFile);

		} catch (ParseException pe) {
			errorMessage = new String[] {
					"An error occured while parsing the CatPro Data file",
					pe.getMessage() };
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] {
					"An error occured while reading the CatPro Data file",
					ie.getMessage() };
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] {
					"An error occured while opening the CatPro Data file",
					ip.getMessage() };
			ip.printStackTrace();
		}
		if (errorMessage != null) {
			message = Arrays.toString(errorMessage);
			logger.error(message);
		}
		return message;
	}

	/**
	 * Parses all files e.g. params.txt, limits.txt and pipe results related to
	 * a Proboxproject into the catprodat object.
	 * 
	 * @param catprodat
	 * @param catproFile
	 * @throws IOException
	 * @throws ParseException
	 * @throws InvalidProboxFileException
	 */
	private static void parseCatProDataFile(CatProData catprodat,
			File catproFile) throws IOException, ParseException,
			InvalidProboxFileException {
		CatProArchiveReader ar = null;

		CatProOldArchiveReader aro = null;

		File currentFile = null;

		String dbpath;

		String parentd = null;

		try {
			// A null or missing file returns without error and leaves catprodat unchanged.
			if (catproFile == null || !catproFile.exists()) {
				return;
			}

			String filename = catproFile.getName();

			// The directory is a relative path, so it is resolved against the working directory;
			// only the first line of the file is kept, as the database root.
			BufferedReader rdr = new BufferedReader(new FileReader(new File(
					"Program Files\\ExampleVendor\\CatPro", "CatProDatabasePath.txt")),
					BUFFER_SIZE);
			dbpath = rdr.readLine();
			rdr.close();

			// Drops the last four characters, the extension, so 'bridge.geo' gives 'bridge', which
			// is used for the ProboxFiles and CalcInputFiles subdirectories.
			String dirname = filename.substring(0, filename.length() - 4);

			// Only for .geo files are params.txt and limits.txt read, e.g. from
			// dbpath\ProboxFiles\bridge for bridge.geo.
			if (filename.endsWith(".geo")) {

				parentd = dbpath + "\\ProboxFiles\\" + dirname;

				// read params.txt
				currentFile = new File(parentd + "\\params.txt");
				// A new reader per file, because each parser expects the cursor at the file's
				// first line.
				ar = new CatProArchiveReader(currentFile);
				CatProParamsData cpparamsdata = ar.getCatProParamsData();
				catprodat.setCpParamsdata(cpparamsdata);
				ar.close();

				// read limits.txt
				currentFile = new File(parentd + "\\limits.txt");
				ar = new CatProArchiveReader(currentFile);
				CatProLimitsData cplimitsdata = ar.getCatProLimitsData();
				catprodat.setCpLimitsdata(cplimitsdata);
				ar.close();
			}

			parentd = catproFile.getParent();

			// read the calculation input file
			currentFile = new File(dbpath + "\\CalcInputFiles" + "\\"
					+ filename);
			aro = new CatProOldArchiveReader(currentFile);
			CatProOldInputFileData cpinputfiledata = aro
					.getCatProOldInputFileData();
			catprodat.setCpinputfiledata(cpinputfiledata);
			aro.close();

			int npipes = cpinputfiledata.getNpipefiles();
			String[] filenames = cpinputfiledata.getPipefiles();
			CatProOldPipeData[] cppipedata = new CatProOldPipeData[npipes];

			// the last entry of the sorted directory listing holds the output
			File currentDir = new File(dbpath + "\\CalcInputFiles" + "\\"
					+ dirname);
			File[] files = currentDir.listFiles();
			// Sorting compares path names, so with run1 and run2 present, run2 is taken, while
			// run10 would sort before run2. A directory with no entries throws here, and a path
			// that cannot be listed throws at the sort; both end up as ParseException.
			Arrays.sort(files);
			int nfiles = files.length;
			currentDir = files[nfiles - 1];

			// read the branches e.g. for the pipes the characteristics is read
			for (int i = 0; i < npipes; i++) {
				// Characteristics come from dbpath\Branches\Pipes, and the pipe's own data then
				// names its output file inside the chosen directory.
				currentFile = new File(dbpath + "\\Branches\\Pipes" + "\\"
						+ filenames[i]);
				aro = new CatProOldArchiveReader(currentFile);
				cppipedata[i] = aro.getCatProOldPipeData(i);
				aro.close();

				// read the output
				int nr = cppipedata[i].getNelem() + 1;
				currentFile = new File(currentDir + "\\"
						+ cppipedata[i].getOutputfilename());
				aro = new CatProOldArchiveReader(currentFile);
				cppipedata[i].setCurdens(aro.getCurdens(nr));
				cppipedata[i].setVoltage(aro.getVoltage(nr));
				cppipedata[i].setCoorX(aro.getCoorX(nr));
				cppipedata[i].setCoorY(aro.getCoorY(nr));
				cppipedata[i].setCoorZ(aro.getCoorZ(nr));
				cppipedata[i].setPsOff(aro.getPsOff(nr));
				aro.close();
			}
			catprodat.setCppipedata(cppipedata);

		} catch (IllegalArgumentException argErr) {
			logger.error(argErr.getMessage());
			throw new ParseException(argErr.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new ParseException(e.getMessage());
		} finally {
			// Both ar and aro are closed here. Closing them again after a normal run is harmless,
			// since closing a closed BufferedReader does nothing.
			CatProArchiveReader.close(ar);
			if (aro != null) {
				aro.close();
			}
		}
	}

	/**
	 * Reads the result files related to a Proboxproject into the catprodat
	 * object.
	 * 
	 * @param catprodat
	 * @param catproFile
	 * @param monitor
	 */
	public static void readCatProResultData(CatProData catprodat,
			File catproFile, ProgressListener monitor) {

		if (monitor != null) {
			monitor.setMaximum(8);
		}
		String[] errorMessage = null;
		try {
			// As in loadCatProData, a cancel returns before any result is reported.
			if (updateProgress(monitor, "Gathering Files ..."))
				return;

			if (updateProgress(monitor, "Parsing CatPro Data File ..."))
				return;

			readCatProResultFiles(catprodat, catproFile);

		} catch (ParseException pe) {
			errorMessage = new String[] {
					"An error occured while parsing the CatPro Data file",
					pe.getMessage() };
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] {
					"An error occured while reading the CatPro Data file",
					ie.getMessage() };
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] {
					"An error occured while opening the CatPro Data file",
					ip.getMessage() };
			ip.printStackTrace();
		}

		if (errorMessage != null) {
			logger.error(Arrays.toString(errorMessage));
		}
		if (monitor != null) {
			monitor.setResult(errorMessage);
		}
	}

	/**
	 * Variant of readCatProResultData() without a progress monitor; returns
	 * the error message or null.
	 * 
	 * @see readCatProResultData()
	 */
	public static String readCatProResultData(CatProData catprodat,
			File catproFile) {
		String[] errorMessage = null;
		String message = null;
		try {
			// Same handling and message format as the loadCatProData variant without a monitor.
			readCatProResultFiles(catprodat, catproFile);

		} catch (ParseException pe) {
			errorMessage = new String[] {
					"An error occured while parsing the CatPro Data file",
					pe.getMessage() };
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] {
					"An error occured while reading the CatPro Data file",
					ie.getMessage() };
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] {
					"An error occured while opening the CatPro Data file",
					ip.getMessage() };
			ip.printStackTrace();
		}
		if (errorMessage != null) {
			message = Arrays.toString(errorMessage);
			logger.error(message);
		}
		return message;
	}

	/**
	 * Reads the result files related to a Proboxproject into the catprodat
	 * object.
	 * 
	 * @param catprodat
	 * @param catproFile
	 * @throws IOException
	 * @throws ParseException
	 * @throws InvalidProboxFileException
	 */
	private static void readCatProResultFiles(CatProData catprodat,
			File catproFile) throws IOException, ParseException,
			InvalidProboxFileException {
		CatProArchiveReader ar = null;

		CatProOldArchiveReader aro = null;

		File currentFile = null;

		String dbpath;

		try {
			// A null or missing file reads nothing and reports no error.
			if (catproFile == null || !catproFile.exists())
				return;

			String filename = catproFile.getName();

			BufferedReader rdr = new BufferedReader(new FileReader(new File(
					"Program Files\\ExampleVendor\\CatPro", "CatProDatabasePath.txt")),
					BUFFER_SIZE);
			dbpath = rdr.readLine();
			rdr.close();

			// Files that are not .geo are skipped entirely, so nothing is refreshed for them.
			if (filename.endsWith(".geo")) {

				int length = filename.length();
				String parentd = dbpath + "\\ProboxFiles\\"
						+ filename.substring(0, length - 4);

				// read the result files listed in limits.txt
				CatProLimitsData cplimitsdata = catprodat.getCpLimitsdata();
				// Needs limits data from an earlier parseCatProDataFile; if it is null, this call
				// throws, and that ends up as ParseException.
				int nparams = cplimitsdata.getNparams();
				String[] filenames = cplimitsdata.getFilenames();
				String[] objects = cplimitsdata.getObjects();
				String[] items = cplimitsdata.getItems();
				for (int i = 0; i < nparams; i++) {
					currentFile = new File(parentd + "\\" + filenames[i]);
					ar = new CatProArchiveReader(currentFile);
					double[] calcval = ar.getCatProResultsData();
					// The values are handed over keyed by the row's object and item names, not by
					// position.
					cplimitsdata.setCalcValue(objects[i], items[i], calcval);
					ar.close();
				}

				// read outputfiles

				CatProOldPipeData[] cppipedata = catprodat.getCppipedata();

				String dirname = filename.substring(0, length - 4);
				File currentDir = new File(dbpath + "\\CalcInputFiles" + "\\"
						+ dirname);
				File[] files = currentDir.listFiles();
				// Same last-entry directory choice as in parseCatProDataFile; the listing happens
				// even when catprodat holds no pipe data.
				Arrays.sort(files);
				length = files.length;
				currentDir = files[length - 1];

				if (cppipedata != null) {
					length = cppipedata.length;
					for (int i = 0; i < length; i++) {

						int nr = cppipedata[i].getNelem() + 1;
						currentFile = new File(currentDir + "\\"
								+ cppipedata[i].getOutputfilename());
						aro = new CatProOldArchiveReader(currentFile);
						// Only curdens, voltage and psOff are reread; the coordinates set during
						// loading are kept.
						cppipedata[i].setCurdens(aro.getCurdens(nr));
						cppipedata[i].setVoltage(aro.getVoltage(nr));
						cppipedata[i].setPsOff(aro.getPsOff(nr));
						aro.close();
					}
				}
			}

		} catch (IllegalArgumentException argErr) {
			logger.error(argErr.getMessage());
			throw new ParseException(argErr.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new ParseException(e.getMessage());
		} finally {
			CatProArchiveReader.close(ar);
			if (aro != null) {
				aro.close();
			}
		}
	}

	/**
	 * Sets the note and advances the bar by one; returns true when the monitor reports
	 * cancellation, and false whenever monitor is null.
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
