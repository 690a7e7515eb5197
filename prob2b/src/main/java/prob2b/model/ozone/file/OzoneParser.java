/*
 * Reads an Ozone input file into an OzoneData, or an Ozone results file into an OzoneResults. The
 * public load methods report progress to an optional ProgressListener and check it for
 * cancellation before each step. They then call a private parse method, which opens an
 * OzoneArchiveReader and reads keyword sections in a fixed order. Integer counts and switches
 * stored early in OzoneData decide how many records later sections hold and which layout they use,
 * so the order of the reads cannot be changed freely. Parse failures come back as exceptions; the
 * load methods turn them into a two-line message that is logged and handed to the listener.
 */
package prob2b.model.ozone.file;

import java.io.File;
import java.io.IOException;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.ParseException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.ozone.OzoneConstants;
import prob2b.model.ozone.OzoneData;
import prob2b.model.ozone.OzoneFireDefinition;
import prob2b.model.ozone.OzoneForcedVent;
import prob2b.model.ozone.OzoneHorizontalVent;
import prob2b.model.ozone.OzoneMaterial;
import prob2b.model.ozone.OzonePartition;
import prob2b.model.ozone.OzoneResults;
import prob2b.model.ozone.OzoneVerticalOpening;

public class OzoneParser 
	implements OzoneConstants, IFileConstants {

	private static Logger logger = Logger.getLogger(OzoneParser.class.getName());

	/**
	 * Fills ozonedat in place from ozoneFile. The monitor may be null, in which case no progress
	 * is shown and the load cannot be cancelled.
	 */
	public static void loadOzoneData(OzoneData ozonedat, File ozoneFile, ProgressListener monitor) {
		if (monitor != null) {
			monitor.setMaximum(8);
		}
        

		// Stays null when nothing fails. Otherwise it holds a summary line followed by the
		// exception message. That same array, or null, is what setResult receives at the end.
		String[] errorMessage = null;

		try {

			// ////////////////////////////////////////////////////////////////////
			// find all neccesary calculation files

			if (updateProgress(monitor, "Gathering Files ...")) {
				// A cancel returns before the try finishes, so setResult below is never called for
				// a cancelled load.
				return;
			}

			// ////////////////////////////////////////////////////////////////////
			// Parsing Ozone data file

			if (updateProgress(monitor, "Parsing Ozone Data File ...")) {
				return;
			}
			// Setters on ozonedat are called section by section, so a failure partway through
			// leaves ozonedat partly updated.
			parseOzoneDataFile(ozonedat, ozoneFile);

			
		} catch (ParseException pe) {
			errorMessage = new String[] { "An error occured while parsing the Ozone Data file",
					pe.getMessage() };
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] { "An error occured while reading the Ozone Data file",
					ie.getMessage() };
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] { "An error occured while opening the Ozone Data file",
					ip.getMessage() };
			ip.printStackTrace();
		}
		if (errorMessage != null) {
			logger.error(errorMessage[0] + ": " + errorMessage[1]);
		}

		if (monitor != null) {
			monitor.setResult(errorMessage);
		}
	}
	
	/**
	 * Same flow as loadOzoneData, but it fills an OzoneResults from a results file.
	 */
	public static void loadOzoneResults(OzoneResults ozoneres, File ozoneFile, ProgressListener monitor) {
		if (monitor != null) {
			monitor.setMaximum(8);
		}
        

		String[] errorMessage = null;

		try {

			// ////////////////////////////////////////////////////////////////////
			// find all neccesary calculation files

			if (updateProgress(monitor, "Gathering Files ...")) {
				return;
			}

			// ////////////////////////////////////////////////////////////////////
			// Parsing Ozone results file

			if (updateProgress(monitor, "Parsing Ozone Results File ...")) {
				return;
			}
			parseOzoneResultsFile(ozoneres, ozoneFile);

			
		} catch (ParseException pe) {
			errorMessage = new String[] { "An error occured while parsing the Ozone Results file",
					pe.getMessage() };
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] { "An error occured while reading the Ozone Results file",
					ie.getMessage() };
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] { "An error occured while opening the Ozone Results file",
					ip.getMessage() };
			ip.printStackTrace();
		}
		if (errorMessage != null) {
			logger.error(errorMessage[0] + ": " + errorMessage[1]);
		}

		if (monitor != null) {
			monitor.setResult(errorMessage);
		}
	}
	
	/**
	 * Variant with no listener. Errors are only logged, so the caller cannot tell a failed read
	 * from a successful one except by inspecting ozoneres.
	 */
	public static void loadOzoneResults(OzoneResults ozoneres, File ozoneFile) {


		String[] errorMessage = null;

		try {

			// ////////////////////////////////////////////////////////////////////
			// Parsing Ozone results file

			
			parseOzoneResultsFile(ozoneres, ozoneFile);

			
		} catch (ParseException pe) {
			errorMessage = new String[] { "An error occured while parsing the Ozone Results file",
					pe.getMessage() };
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] { "An error occured while reading the Ozone Results file",
					ie.getMessage() };
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] { "An error occured while opening the Ozone Results file",
					ip.getMessage() };
			ip.printStackTrace();
		}
		if (errorMessage != null) {
			logger.error(errorMessage[0] + ": " + errorMessage[1]);
		}

	}

	/**
	 * Every exception raised inside the try is logged and rethrown as ParseException. The reader
	 * is closed in the finally whether or not parsing succeeds.
	 */
	private static void parseOzoneDataFile(OzoneData ozonedat, File ozoneFile) throws IOException,
			ParseException, InvalidProboxFileException {

		OzoneArchiveReader ar = null;

		String signature = null;

		try {
			ar = new OzoneArchiveReader(ozoneFile);
			
			// ////////////////////////////////////////////////////////////////////
			// read Ozone Data file
			
			
//			scenario title
			if (!ar.keywordPresent(STRATEGY[0], "\t ")) {
				logger.debug("Not a valid Ozone data file");
				throw new InvalidProboxFileException("Not a valid Ozone data file");
			}
			String title = ar.getOzoneTitle();
			ozonedat.setTitle(title);
			
//			 mode number data
			int [] ivalues = new int[STRATEGY.length];
			ivalues = ar.getKeywordsAndIntegers(STRATEGY, "\t ");
			// The getters called further down read ozonedat only after these setters have run.
			// That ordering is what lets stored values size and select the later reads.
			ozonedat.setIntegerValues(STRATEGY, ivalues);
			
//			 DIRECT STEADY STATE OPTION
			double [] dvalues = new double[TRANSITION.length];
			dvalues = ar.getKeywordsAndDoubles(TRANSITION, "\t ");
			ozonedat.setDoubleValues(TRANSITION, dvalues);
			
//			 ROOM AND BURNING OBJECT DATA	
			dvalues = new double[GEOMANDFIRE.length];
			dvalues = ar.getKeywordsAndDoubles(GEOMANDFIRE, "\t ");
			ozonedat.setDoubleValues(GEOMANDFIRE, dvalues);

			dvalues = new double[INITIALCOND.length];
			dvalues = ar.getKeywordsAndDoubles(INITIALCOND, "\t ");
			ozonedat.setDoubleValues(INITIALCOND, dvalues);

//			 POINTS IN TIME
			dvalues = new double[TIMEPARAM.length];
			dvalues = ar.getKeywordsAndDoubles(TIMEPARAM, "\t ");
			ozonedat.setDoubleValues(TIMEPARAM, dvalues);

//			 INTEGCON
			ivalues = new int[INTEGPARAM.length];
			ivalues = ar.getKeywordsAndIntegers(INTEGPARAM, "\t ");
			ozonedat.setIntegerValues(INTEGPARAM, ivalues);
			

			int iceilingtype = ozonedat.getIceiltype();
			// A one-element array is used as an out-parameter, so the CEILING read can hand back a
			// height; the result is stored at 215. The same array is then passed to the FLOOR and
			// WALLS reads.
			double [] ceilingheight = {0.0};
			
//			 CEILING
			OzonePartition [] ceiling =  new OzonePartition [1];
			ceiling = ar.getKeywordOzonePartition("CEILING", 1, iceilingtype, ceilingheight, "\t ");
			ozonedat.setCeiling(ceiling);
			ozonedat.setCeilingheight(ceilingheight[0]);

//			 FLOOR
			OzonePartition [] floor =  new OzonePartition [1];
			floor = ar.getKeywordOzonePartition("FLOOR", 1, iceilingtype, ceilingheight, "\t ");
			ozonedat.setFloor(floor);
						
//			 WALLS
			int nbwall = ozonedat.getNbwall();
			// The wall count stored earlier fixes how many wall partitions the reader expects. The
			// materials below are read the same way, using their own stored count.
			OzonePartition [] walls =  new OzonePartition [nbwall];
			walls = ar.getKeywordOzonePartition("WALLS", nbwall, iceilingtype, ceilingheight, "\t ");
			ozonedat.setWalls(walls);
			
//			 MATERIAL FOR PARTITIONS
			int nbmat = ozonedat.getNbmat();
			OzoneMaterial [] material =  new OzoneMaterial [nbmat];
			material = ar.getKeywordOzoneMaterial(MATERIAL, nbmat, "\t ");
			ozonedat.setMaterial(material);
			
			
//			 VERTICAL OPENINGS
			int nbopen = ozonedat.getNbopen();
			// The openings section is read only when the count is positive. With zero,
			// setVertOpening is never called and ozonedat keeps whatever openings it already had.
			if (nbopen > 0) {
				OzoneVerticalOpening [] vertOpening = new OzoneVerticalOpening [nbopen];
				vertOpening = ar.getKeywordOzoneVertOpening(VERTOPEN, nbopen, "\t ");
				ozonedat.setVertOpening(vertOpening);
			}

//			 Only if RMF values given by user
			int irmf = ozonedat.getIrmf();
			int nbptrmf = ozonedat.getNbptrmf();
			// When irmf is 0, six curve values build the fire definition, so FIREDEFCURVE must
			// yield at least six values; a shorter array throws and surfaces as ParseException.
			// Any other irmf value reads nbptrmf tabulated points into four parallel arrays, which
			// the reader fills in place.
			if (irmf == 0) {
				dvalues = new double[FIREDEFCURVE.length];
				dvalues = ar.getKeywordsAndDoubles(FIREDEFCURVE, "\t ");
				OzoneFireDefinition firedef = new OzoneFireDefinition(dvalues[0],dvalues[1], dvalues[2], dvalues[3], dvalues[4], dvalues[5]);
				ozonedat.setFiredefinition(firedef);

			} else {    //      if iRMF = 1
				double [] time = new double [nbptrmf];
				double [] rhr = new double [nbptrmf];
				double [] rmf = new double [nbptrmf];
				double [] rfarea = new double [nbptrmf];
				ar.getKeywordOzoneFireDefinition(FIREDEFTIME, time, rhr, rmf, rfarea, nbptrmf, "\t ");
				OzoneFireDefinition firedef = new OzoneFireDefinition(time, rhr, rmf, rfarea);
				ozonedat.setFiredefinition(firedef);
			}

//			 OPENGROWT data
			double [] growth1 = new double [OPENGROWTST.length];
			double [] growth2 = new double [OPENGROWTLI.length];
			double [] growth3 = new double [OPENGROWTTI.length];
			double [] growth4 = new double [OPENGROWTTE.length];

			// A single reader call starting at OPENGROWTH1 fills all four arrays. Each array is
			// sized by its own constant group.
			ar.getKeywordsOzoneOpenGrowth(OPENGROWTH1, growth1, growth2, growth3, growth4, "\t ");
			ozonedat.setDoubleValues(OPENGROWTST, growth1);
			ozonedat.setDoubleValues(OPENGROWTLI, growth2);
			ozonedat.setDoubleValues(OPENGROWTTI, growth3);
			ozonedat.setDoubleValues(OPENGROWTTE, growth4);


            //			 FORCED VENTILATION parameters
			
			int nbforcedvent = ozonedat.getNbsmokeext();
			// As with the openings, forced and horizontal ventilation are read only when their
			// counts are positive. A zero count leaves the matching ozonedat field untouched.
			if (nbforcedvent > 0) {
				OzoneForcedVent [] forcedvent = new OzoneForcedVent [nbforcedvent];
				forcedvent = ar.getKeywordOzoneForcedVent(FORCEDVENT, nbforcedvent, "\t ");
				ozonedat.setForcedvent(forcedvent);
			}


			//HORIZONTAL VENTILATION parameters

			int nbhvgroup = ozonedat.getNbHVgroup();
			if (nbhvgroup > 0) {
				OzoneHorizontalVent [] horizontalvent = new OzoneHorizontalVent [nbhvgroup];
				horizontalvent = ar.getKeywordOzoneHorizontalVent(HORIZONTALVENT, nbhvgroup, "\t ");
				ozonedat.setHorizontalvent(horizontalvent);
			}

			
		} catch (IllegalArgumentException argErr) {
			logger.error(argErr.getMessage());
			throw new ParseException(argErr.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new ParseException(e.getMessage());
		} finally {
			// Runs on every exit path, including the signature check failing.
			OzoneArchiveReader.close(ar);
		}
	}

	private static void parseOzoneResultsFile(OzoneResults ozoneres, File ozoneFile) throws IOException,
	ParseException, InvalidProboxFileException {

		OzoneArchiveReader ar = null;
		boolean valid = false;

		try {
			ar = new OzoneArchiveReader(ozoneFile);
			
			// ////////////////////////////////////////////////////////////////////
			// read Ozone Results file
			
			int [] nr1 = new int[1];
			int [] nr2 = new int[1];
			
			// Returns whether the results block was found, and writes two row counts into nr1 and
			// nr2. For example, with nr1[0] = 100 and nr2[0] = 80, time and the other nr1 series
			// get 100 slots, while TL, Zs, zVirtOrig and Lflame get 80. When it returns false,
			// none of the setters run and ozoneres is left as it was.
			valid = ar.getKeywordOzoneResultsDim(OZONEPRI, nr1, nr2, "\t ");
			if (valid) {
				double [] time = new double[nr1[0]];
				double [] p_floor = new double[nr1[0]];
				double [] TU = new double[nr1[0]];
				double [] TL = new double[nr2[0]];
				double [] Zs = new double[nr2[0]];
				double [] mOx = new double[nr1[0]];
				double [] RHRdata = new double[nr1[0]];
				double [] RHR = new double[nr1[0]];
				double [] mfdata = new double[nr1[0]];
				double [] mf = new double[nr1[0]];
				double [] FireArea = new double[nr1[0]];
				double [] FireDiam = new double[nr1[0]];
				double [] zVirtOrig = new double[nr2[0]];
				double [] Lflame = new double[nr2[0]];
				ar.getKeywordOzoneResults(OZONEPRI, time, p_floor, TU, TL, Zs, mOx, RHRdata, RHR,
						mfdata, mf, FireArea, FireDiam, zVirtOrig, Lflame, nr1[0], nr2[0], "\t ");
				ozoneres.setTime(time);
				ozoneres.setP_floor(p_floor);
				ozoneres.setTU(TU);
				ozoneres.setTL(TL);
				ozoneres.setZs(Zs);
				ozoneres.setMOx(mOx);
				ozoneres.setRHRdata(RHRdata);
				ozoneres.setRHR(RHR);
				ozoneres.setMfdata(mfdata);
				ozoneres.setMf(mf);
				ozoneres.setFireArea(FireArea);
				ozoneres.setFireDiam(FireDiam);
				ozoneres.setZVirtOrig(zVirtOrig);
				ozoneres.setLflame(Lflame);
			}
			
		} catch (IllegalArgumentException argErr) {
			logger.error(argErr.getMessage());
			throw new ParseException(argErr.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new ParseException(e.getMessage());
		} finally {
			OzoneArchiveReader.close(ar);
		}
	}

	/**
	 * Returns true only when a non-null monitor reports cancellation. With a null monitor the
	 * result is always false, so callers continue.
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
