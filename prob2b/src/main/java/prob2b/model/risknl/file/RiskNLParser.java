package prob2b.model.risknl.file;

import java.io.File;
import java.io.IOException;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.ParseException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.risknl.RiskNLConstants;
import prob2b.model.risknl.RiskNLData;
import prob2b.model.risknl.RiskNLDepot;
import prob2b.model.risknl.RiskNLObject;

/**
 * This class is the Parser for the RiskNL data and results files.
 */
public class RiskNLParser implements RiskNLConstants, IFileConstants {

  private static Logger logger = Logger.getLogger(RiskNLParser.class
	.getName());

  /**
   * Fill the risknl variable from the given RiskNL data file.
   * 
   * @param risknldat -
   *          the data model of the risknl project
   * @param risknlFile -
   *          the data file to be read
   * @param monitor -
   *          a progress listener
   */
  public static void loadRiskNLData(RiskNLData risknldat, File risknlFile,
	  ProgressListener monitor) {
	if (monitor != null) {
	  // The maximum is fixed at 8 steps, while this method advances the bar by only two.
	  monitor.setMaximum(8);
	}

	String[] errorMessage = null;
	try {
	  // A cancel returns before setResult, so the monitor receives no result at all.
	  if (updateProgress(monitor, "Gathering Files ...")) {
		return;
	  }

	  if (updateProgress(monitor, "Parsing RiskNL Data File ...")) {
		return;
	  }
	  parseRiskNLDataFile(risknldat, risknlFile);
	} catch (ParseException pe) {
	  errorMessage = new String[] { "An error occured while parsing "
		  + "the RiskNL Data file", pe.getMessage() };
	  pe.printStackTrace();
	} catch (IOException ie) {
	  errorMessage = new String[] { "An error occured while reading "
		  + "the RiskNL Data file", ie.getMessage() };
	  ie.printStackTrace();
	} catch (InvalidProboxFileException ip) {
	  errorMessage = new String[] { "An error occured while opening "
		  + "the RiskNL Data file", ip.getMessage() };
	  ip.printStackTrace();
	}
	if (errorMessage != null) {
	  logger.error(errorMessage[0] + ": " + errorMessage[1]);
	}
	if (monitor != null) {
	  // A null result means the load succeeded.
	  monitor.setResult(errorMessage);
	}
  }

  /**
   * Fill the risknl variable with the results read from the zoning, explosion
   * and FN result files.
   * 
   * @param risknldat -
   *          the data model of the risknl project
   */
  public static boolean loadRiskNLResults(RiskNLData risknldat, File abcFile,
	  File exfile, File fnfile) {

	// Errors are logged and false is returned for them; the data model may then be partly filled.
	String[] errorMessage = null;
	try {

	  parseRiskNLResultsFile(risknldat, abcFile, exfile, fnfile);
	} catch (ParseException pe) {
	  errorMessage = new String[] { "An error occured while parsing "
		  + "the RiskNL Results file", pe.getMessage() };
	  pe.printStackTrace();
	} catch (IOException ie) {
	  errorMessage = new String[] { "An error occured while reading "
		  + "the RiskNL Results file", ie.getMessage() };
	  ie.printStackTrace();
	} catch (InvalidProboxFileException ip) {
	  errorMessage = new String[] { "An error occured while opening "
		  + "the RiskNL Results file", ip.getMessage() };
	  ip.printStackTrace();
	}
	if (errorMessage != null) {
	  logger.error(errorMessage[0] + ": " + errorMessage[1]);
	}
	return errorMessage == null;
  }

  /**
   * Parses the given data file: the complex name, the ammunition depots and
   * the transportation objects are loaded into the data model.
   * 
   * @param risknldat -
   *          the data model of the RiskNL Project
   * @param riskNLDataFile -
   *          the file which should be parsed.
   * @throws IOException
   *           if the file not exists or is not readable.
   * @throws ParseException
   *           if there are errors while parsing.
   * @throws InvalidProboxFileException
   */
  private static void parseRiskNLDataFile(RiskNLData risknldat,
	  File riskNLDataFile) throws IOException, ParseException,
	  InvalidProboxFileException {
	RiskNLArchiveReader archiveReader = null;

	try {
	  archiveReader = new RiskNLArchiveReader(riskNLDataFile);

	  // The read order must match RiskNLWriter.writeRiskNLDataFile: complex name, depot count,
	  // depots, object count, objects.
	  String name = archiveReader.getRiskNLComplexName();
	  risknldat.setComplexname(name);
	  int number = archiveReader.getRiskNLNumberOfItems();
	  // Loading requires at least one depot. A count of zero or less is rejected.
	  if (number <= 0) {
		logger.error("No ammunition depot defined");
		throw new InvalidProboxFileException("Not a valid RiskNL data file");
	  }
	  risknldat.setNDepots(number);
	  RiskNLDepot[] risknldepots = new RiskNLDepot[number];
	  risknldepots = archiveReader.getRiskNLDepots(number);
	  risknldat.setDepots(risknldepots);

	  number = archiveReader.getRiskNLNumberOfItems();
	  risknldat.setNObjects(number);
	  // With no objects, the object array is explicitly set to null rather than left unchanged.
	  if (number > 0) {
		RiskNLObject[] risknlobjects = new RiskNLObject[number];
		risknlobjects = archiveReader.getRiskNLObjects(number);
		risknldat.setObjects(risknlobjects);
	  } else {
		risknldat.setObjects(null);
	  }

	} catch (IllegalArgumentException argErr) {
	  logger.error(argErr.getMessage());
	  throw new ParseException(argErr.getMessage());
	} catch (Exception e) {
	  logger.error(e.getMessage());
	  e.printStackTrace();
	  throw new ParseException(e.getMessage());
	} finally {
	  // Runs on every path, so the reader is closed on both success and failure.
	  RiskNLArchiveReader.close(archiveReader);
	}
  }

  private static void parseRiskNLResultsFile(RiskNLData risknldat,
	  File abcFile, File exFile, File fnFile) throws IOException,
	  ParseException, InvalidProboxFileException {
	RiskNLArchiveReader archiveReader = null;
	boolean valid = false;

	// The three result files are read one after another, each with its own reader. This relies on
	// the depots and the object count already being present from loadRiskNLData.
	try {
	  archiveReader = new RiskNLArchiveReader(abcFile);
	  double radii[] = new double[3];
	  int ndepots = risknldat.getNDepots();
	  RiskNLDepot depots[] = new RiskNLDepot[ndepots];
	  depots = risknldat.getDepots();
	  for (int j = 0; j < ndepots; j++) {
		String depotname = depots[j].getName();
		String depottype = depots[j].getType();

		// rA and rB each hold three radii and rC holds one. A depot is looked up by its name
		// together with its type.
		radii = archiveReader
			.getRabcZoning(depotname, depottype, "rA =", 3);
		depots[j].setRa(radii);
		radii = archiveReader
			.getRabcZoning(depotname, depottype, "rB =", 3);
		depots[j].setRb(radii);
		radii = archiveReader
			.getRabcZoning(depotname, depottype, "rC =", 1);
		depots[j].setRc(radii);
	  }
	  RiskNLArchiveReader.close(archiveReader);

	  archiveReader = new RiskNLArchiveReader(exFile);
	  double rmax = archiveReader.getRmaxValue();
	  risknldat.setRmax(rmax);
	  RiskNLArchiveReader.close(archiveReader);

	  archiveReader = new RiskNLArchiveReader(fnFile);
	  // The FN file is opened even when there are no objects, so a missing file still makes the
	  // load fail. The value grid is sized objects x depots.
	  if (risknldat.getNObjects() > 0) {
		double fnvalues[][] = new double[risknldat.getNObjects()][risknldat
			.getNDepots()];
		fnvalues = archiveReader.getFnValues(risknldat, risknldat
			.getNObjects(), risknldat.getNDepots());
		risknldat.setFnvalues(fnvalues);
	  }

	} catch (IllegalArgumentException argErr) {
	  logger.error(argErr.getMessage());
	  throw new ParseException(argErr.getMessage());
	} catch (Exception e) {
	  logger.error(e.getMessage());
	  e.printStackTrace();
	  throw new ParseException(e.getMessage());
	} finally {
	  RiskNLArchiveReader.close(archiveReader);
	}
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
	// Without a monitor, the result is never "canceled".
	if (monitor != null) {
	  monitor.setNote(note);
	  monitor.incrementProgress();
	  canceled = monitor.isCanceled();
	}
	return canceled;
  }

}
