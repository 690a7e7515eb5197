/*
 * Writes an OzoneData out as an Ozone input file. Sections go out in the same order that
 * OzoneParser.parseOzoneDataFile reads them: title, STRATEGY through INTEGPARAM, ceiling, floor,
 * walls, materials, openings, fire definition, opening growth, then forced and horizontal
 * ventilation. The public saveOzoneData methods wrap writeOzoneDataFile. The variant that takes a
 * monitor reports three progress steps and can be cancelled. Write errors are logged; the monitor
 * variant also hands them to the dialog. An OzoneArchiveWriter holds the open file for the
 * duration of a single write and is always closed at the end.
 */
package prob2b.model.ozone.file;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressDialog;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.ozone.OzoneConstants;
import prob2b.model.ozone.OzoneData;
import prob2b.model.ozone.OzoneFireDefinition;
import prob2b.model.ozone.OzoneForcedVent;
import prob2b.model.ozone.OzoneHorizontalVent;
import prob2b.model.ozone.OzoneMaterial;
import prob2b.model.ozone.OzonePartition;
import prob2b.model.ozone.OzoneVerticalOpening;

public class OzoneWriter implements IFileConstants, OzoneConstants{

	private static Logger logger = Logger.getLogger(OzoneWriter.class.getName());

	// //////////////////////////////////////////////////////////////////////////
	// file filters
	
    private static final NoneSystemFilesFileFilter NONESYSTEMFILES_FILEFILTER = new NoneSystemFilesFileFilter();

    /**
     * Rejects null, any name ending in ".tmp" in any letter case, and the names Constants.txt and
     * ProjectFile.txt regardless of case. For example, "RUN.TMP" and "constants.TXT" are rejected,
     * while "room.ozn" is accepted.
     */
    private static class NoneSystemFilesFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            if (file == null) {
                return false;
            }
            if (file.getName().toLowerCase().endsWith(".tmp")) {
                return false;
            }
            if ("Constants.txt".equalsIgnoreCase(file.getName())) {
                return false;
            }
            if ("ProjectFile.txt".equalsIgnoreCase(file.getName())) {
                return false;
            }

            // Null was already rejected above, so reaching this point always returns true.
            return (file != null);
        }
    }
    
	// //////////////////////////////////////////////////////////////////////////
	// write and save program
    
    public static void saveOzoneData(ProgressDialog monitor, File file, OzoneData ozonedat) {
		int step = 0;
		if (monitor != null) {
			monitor.setMaximum(8);
		}
		if (updateProgress(monitor, "Searching file")) {
			return;
		}


		String[] errorMessage = null;

	    Prob2B.getProject();
		try {
			// ////////////////////////////////////////////////////////////////////
			// Save Ozone Data File
			if (updateProgress(monitor, "Writing Ozone Data File ...")) {
				return;
			}
			writeOzoneDataFile(file, ozonedat);
			if (updateProgress(monitor, "Ozone Data written")) {
				return;
			}
		} catch (WriteException pe) {
			errorMessage = new String[] { "An error occured while writing the Ozone Data file",
					pe.getMessage() };
		} catch (IOException ie) {
			errorMessage = new String[] { "An error occured while writing one of the Ozone Data files",
					ie.getMessage() };
		}
		if (errorMessage != null) {
			logger.error(errorMessage[0] + ": " + errorMessage[1]);
		}
		if (monitor != null) {
			monitor.setResult(errorMessage);
		}
	}

    /**
     * Variant with no progress or cancel. Errors are only logged.
     */
    public static void saveOzoneData(File file, OzoneData ozonedat) {
		int step = 0;

		String[] errorMessage = null;

	    Prob2B.getProject();
		try {
			// ////////////////////////////////////////////////////////////////////
			// Save Ozone Data File
			writeOzoneDataFile(file, ozonedat);
		} catch (WriteException pe) {
			errorMessage = new String[] { "An error occured while writing the Ozone Data file",
					pe.getMessage() };
		} catch (IOException ie) {
			errorMessage = new String[] { "An error occured while writing one of the Ozone Data files",
					ie.getMessage() };
		}
		if (errorMessage != null) {
			logger.error(errorMessage[0] + ": " + errorMessage[1]);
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
	
	/**
	 * No catch block here, so write and IO failures pass up to saveOzoneData. The finally still
	 * closes the writer.
	 */
	private static void writeOzoneDataFile(File file, OzoneData ozonedat) throws WriteException,
			IOException {
		OzoneArchiveWriter aw = null;

		try {
			aw = new OzoneArchiveWriter(file);

			// ////////////////////////////////////////////////////////////////////
			// write Ozone Data file
			
			
//			scenario title
			String title = ozonedat.getTitle();
			aw.setLine(title);
			
//			 mode number data
			int [] ivalues = new int[STRATEGY.length];
			ivalues = ozonedat.getIntegerValues(STRATEGY);
			// Each keyword group is paired with the values OzoneData returns for that same group,
			// and written using the VALUE_TOKEN separator.
			aw.setKeywordsAndIntegers(STRATEGY, ivalues, IFileConstants.VALUE_TOKEN);
			
//			 DIRECT STEADY STATE OPTION
			double [] dvalues = new double[TRANSITION.length];
			dvalues = ozonedat.getDoubleValues(TRANSITION);
			aw.setKeywordsAndDoubles(TRANSITION, dvalues, IFileConstants.VALUE_TOKEN);
			
//			 ROOM AND BURNING OBJECT DATA	
			dvalues = new double[GEOMANDFIRE.length];
			dvalues = ozonedat.getDoubleValues(GEOMANDFIRE);
			aw.setKeywordsAndDoubles(GEOMANDFIRE, dvalues, IFileConstants.VALUE_TOKEN);

			dvalues = new double[INITIALCOND.length];
			dvalues = ozonedat.getDoubleValues(INITIALCOND);
			aw.setKeywordsAndDoubles(INITIALCOND, dvalues, IFileConstants.VALUE_TOKEN);

//			 POINTS IN TIME
			dvalues = new double[TIMEPARAM.length];
			dvalues = ozonedat.getDoubleValues(TIMEPARAM);
			aw.setKeywordsAndDoubles(TIMEPARAM, dvalues, IFileConstants.VALUE_TOKEN);

//			 INTEGCON
			ivalues = new int[INTEGPARAM.length];
			ivalues = ozonedat.getIntegerValues(INTEGPARAM);
			aw.setKeywordsAndIntegers(INTEGPARAM, ivalues, IFileConstants.VALUE_TOKEN);
			

			int iceilingtype = ozonedat.getIceiltype();
			// Here the ceiling height is a plain value taken from ozonedat. It is passed unchanged
			// to the ceiling, floor and walls calls.
			double ceilingheight = ozonedat.getCeilingheight();
			
//			 CEILING
			OzonePartition [] ceiling =  new OzonePartition [1];
			ceiling = ozonedat.getCeiling();
			aw.setKeywordOzonePartition("CEILING", ceiling, 1, iceilingtype, ceilingheight, IFileConstants.VALUE_TOKEN);

//			 FLOOR
			OzonePartition [] floor =  new OzonePartition [1];
			floor = ozonedat.getFloor();
			aw.setKeywordOzonePartition("FLOOR", floor, 1, iceilingtype, ceilingheight, IFileConstants.VALUE_TOKEN);
						
//			 WALLS
			int nbwall = ozonedat.getNbwall();
			OzonePartition [] walls =  new OzonePartition [nbwall];
			walls = ozonedat.getWalls();
			aw.setKeywordOzonePartition("WALLS", walls, nbwall, iceilingtype, ceilingheight, IFileConstants.VALUE_TOKEN);
			
//			 MATERIAL FOR PARTITIONS
			aw.setLine("MATERIAL FOR PARTITIONS");
			int nbmat = ozonedat.getNbmat();
			OzoneMaterial [] material =  new OzoneMaterial [nbmat];
			material = ozonedat.getMaterial();
			aw.setKeywordOzoneMaterial(MATERIAL, material, nbmat, IFileConstants.VALUE_TOKEN);
			
//			 VERTICAL OPENINGS
			int nbopen = ozonedat.getNbopen();
			if (nbopen > 0) {
				OzoneVerticalOpening [] vertOpening = new OzoneVerticalOpening [nbopen];
				vertOpening = ozonedat.getVertOpening();
				aw.setKeywordOzoneVertOpening(VERTOPEN, vertOpening, nbopen, IFileConstants.VALUE_TOKEN);
			} else {
				OzoneVerticalOpening [] vertOpening = new OzoneVerticalOpening [1];
				aw.setKeywordOzoneVertOpening(VERTOPEN, vertOpening, nbopen, IFileConstants.VALUE_TOKEN);
			}

//			 Only if RMF values given by user
			int irmf = ozonedat.getIrmf();
			int nbptrmf = ozonedat.getNbptrmf();
			OzoneFireDefinition firedef = ozonedat.getFiredefinition();
			// The choice mirrors the parser. irmf 0 writes the curve values held by firedef; any
			// other value writes firedef's tabulated data for nbptrmf points.
			if (irmf == 0) {
				dvalues = new double[FIREDEFCURVE.length];
				dvalues = firedef.getDoubleValues(FIREDEFCURVE);
				aw.setKeywordsAndDoubles(FIREDEFCURVE, dvalues, IFileConstants.VALUE_TOKEN);
			} else {    //      if iRMF = 1
				double [] time = new double [nbptrmf];
				double [] rhr = new double [nbptrmf];
				double [] rmf = new double [nbptrmf];
				double [] rfarea = new double [nbptrmf];
				aw.setKeywordOzoneFireDefinition (FIREDEFTIME, firedef, nbptrmf, IFileConstants.VALUE_TOKEN);
			}

//			 OPENGROWT data
			double [] growth1 = new double [OPENGROWTST.length];
			double [] growth2 = new double [OPENGROWTLI.length];
			double [] growth3 = new double [OPENGROWTTI.length];
			double [] growth4 = new double [OPENGROWTTE.length];
			growth1 = ozonedat.getDoubleValues(OPENGROWTST);
			growth2 = ozonedat.getDoubleValues(OPENGROWTLI);
			growth3 = ozonedat.getDoubleValues(OPENGROWTTI);
			growth4 = ozonedat.getDoubleValues(OPENGROWTTE);

			// Three keyword groups and all four growth arrays go to one writer call.
			aw.setKeywordsOzoneOpenGrowth(OPENGROWTH1, OPENGROWTH2, OPENGROWTH3, growth1, growth2, growth3,growth4, IFileConstants.VALUE_TOKEN);


            //			 FORCED VENTILATION parameters
			
			int nbforcedvent = ozonedat.getNbsmokeext();
			if (nbforcedvent > 0) {
				OzoneForcedVent [] forcedvent = new OzoneForcedVent [nbforcedvent];
				forcedvent = ozonedat.getForcedvent();
				aw.setKeywordOzoneForcedVent(FORCEDVENT, forcedvent, nbforcedvent, IFileConstants.VALUE_TOKEN);
			} else {
				OzoneForcedVent [] forcedvent = new OzoneForcedVent [1];
				aw.setKeywordOzoneForcedVent(FORCEDVENT, forcedvent, nbforcedvent, IFileConstants.VALUE_TOKEN);
			}


			//HORIZONTAL VENTILATION parameters
			
			int nbhvgroup = ozonedat.getNbHVgroup();
			if (nbhvgroup > 0) {
				OzoneHorizontalVent [] horizontalvent = new OzoneHorizontalVent [nbhvgroup];
				horizontalvent = ozonedat.getHorizontalvent();
				aw.setKeywordOzoneHorizontalVent(HORIZONTALVENT, horizontalvent, nbhvgroup, IFileConstants.VALUE_TOKEN);
			} else {
				OzoneHorizontalVent [] horizontalvent = new OzoneHorizontalVent [1];
				aw.setKeywordOzoneHorizontalVent(HORIZONTALVENT, horizontalvent, nbhvgroup, IFileConstants.VALUE_TOKEN);
			}
			
		} finally {
			// Releases the file whether the write completed or threw.
			OzoneArchiveWriter.close(aw);
		}	
	}
	
}
