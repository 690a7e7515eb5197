package prob2b.file.writer;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressDialog;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.methods.Prob2BMethod;
import prob2b.methods.RelMethod;
import prob2b.methods.SensMethod;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.sensitivityoutput.SensOutput;
import prob2b.stochastic.correlation.CorrelationPair;

/**
   This class writes a project to an archive.
*/
public class ProjectWriter implements IFileConstants {

	/** The logger. */
	private static Logger logger = Logger.getLogger( ProjectWriter.class.getName());

	/** The Constant NONESYSTEMFILES_FILEFILTER. */
	private static final NoneSystemFilesFileFilter	NONESYSTEMFILES_FILEFILTER	= new NoneSystemFilesFileFilter();

	/**
	 * The Class NoneSystemFilesFileFilter.
	 */
	private static class NoneSystemFilesFileFilter implements FileFilter {

		/* (non-Javadoc)
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File file) {
			// Rejects null, any name ending in .tmp, and Constants.txt and ProjectFile.txt, all
			// compared without regard to case; directories pass.
			if (file != null) {
				if (file.getName().toLowerCase().endsWith(".tmp")) //$NON-NLS-1$
				{
					return false;
				}
				if ("Constants.txt".equalsIgnoreCase(file.getName())) //$NON-NLS-1$
				{
					return false;
				}
				if ("ProjectFile.txt".equalsIgnoreCase(file.getName())) //$NON-NLS-1$
				{
					return false;
				}
			}
			return file != null;
		}
	}

	/**
	 * Method to save the current project
	   */
	public static void saveProject(ProgressDialog monitor) {
		int step = 0;
        if (monitor != null)
        {
            // Each updateProgress call below advances the monitor by one step.
            monitor.setMaximum(8);
        }
        // Returning on cancel skips setResult below, so a cancelled save reports no result to the
        // monitor.
        if (updateProgress(monitor, "Searching file")) {
            return;
        }

		String[] errorMessage = null;
		
		Project project = Prob2B.getProject();
		try {
			if (updateProgress(monitor, "Writing Project File ...")) {
				return;
			}
			writeProjectFile(project);
			// A cancel noticed here comes after the project file is already written and closed.
			if (updateProgress(monitor, "Project written")) {
				return;
			}
		} catch (WriteException pe) {
			// Element 0 holds a summary and element 1 the exception text; errorMessage stays null
			// on success.
			errorMessage = new String[]{ "An error occured while writing the project file", pe.getMessage() };
		} catch (IOException ie) {
			errorMessage = new String[]{ "An error occured while writing one of the project files", ie.getMessage() };
		}
	
		if (errorMessage != null) {
			logger.error(errorMessage[0] + ": " + errorMessage[1]);
		}
		if (monitor != null) {
			// setResult receives null when the save succeeded.
			monitor.setResult(errorMessage);
		}
	}

	/**
	 * Update progress.
	 *
	 * @param monitor the monitor
	 * @param note the note
	 * @return true, if canceled
	 */
	private static boolean updateProgress(ProgressListener monitor, String note) {
		// With no monitor the operation can never be cancelled.
		boolean canceled = false;
		if (monitor != null) {
			monitor.setNote(note);
			monitor.incrementProgress();
			canceled = monitor.isCanceled();
		}
		return canceled;
	}

	/**
	 * Save the project to an ArchiveWriter
		*/
	public static void writeProjectFile(Project project) throws WriteException, IOException {
		ArchiveWriter aw = null;

		try {

			aw = new ArchiveWriter(project);
			archiveProjectFile(aw,project) ;

		}
		finally {
			// Runs even when archiving throws; aw is still null if the ArchiveWriter constructor
			// failed.
			ArchiveWriter.close(aw);
		}
	}

	/**
	 * write the contents of the project
	 * @param aw
	 * @param project
	 * @throws WriteException
	 * @throws IOException
	*/
	public static void archiveProjectFile(ArchiveWriter aw, Project project) throws WriteException, IOException {

		int npar=0;

		// Version Information
		aw.writeKeyword("SIGNATURE", "Prob2B_7.1");

		// Project Information ----------------------------------------------------------------------------------------------------
		aw.writeKeyword("NAME", project.getProjectName());


		// Always written as "Extended".
		aw.writeKeyword("MODESETTING", "Extended");

		// number of model tables
		Hashtable modeltable = project.getModeltable() ;
		// Unlike the other counts, the model table is used without a null check.
		npar = modeltable.size() ;
		aw.writeKeyword("MODELS", npar);
		// model tables
		aw.writeModeltable(modeltable) ;


		// Parameter values and options ----------------------------------------------------------------------------------------------------
		npar = getNumberOfSytenorParameters(project);

		// Each count is written just before the entries it describes, and it covers the three
		// tables written next.
		aw.writeKeyword("PARAMETERS", npar);

		// Sort parameters in the categories input output and inout
		aw.writeKeywordsFromHashtable(project.getModelInputParams().getHashTable());
		// Written in the order input, output, in-and-out; the count adds the same three sizes.
		aw.writeKeywordsFromHashtable(project.getModelOutputParams().getHashTable());
		aw.writeKeywordsFromHashtable(project.getModelInputAndOutputParams().getHashTable());

   		// Parameter dependencies --------------------------------------------------------------------------------------------------------------
		npar = getNumberOfParamDepen(project);

		aw.writeKeyword("DEPENDENCIES", npar);
		aw.writeDepentable(project.getDepentable());


		//  Limit states ----------------------------------------------------------------------------------------------------
		aw.writeKeyword("LIMIT", project.getLimitStateDef()) ;


		// The STFPARAM count comes before the stochastic parameter names it counts.
		npar = getNumberOfStfParNames(project);
		aw.writeKeyword("STFPARAM", npar);

		// Stochastic function parameter names ----------------------------------------------------------------------------------------------------
		aw.writeStochastParam(project.getStFunctionDef().getStochastParam());

		// Stochastic function definitions
		aw.writeKeyword("STFUNCTIONS", project.getStFunctionDef());

		// Stochastic parameters and options ----------------------------------------------------------------------------------------------------
		npar = getNumberOfStochasts(project);

		aw.writeKeyword("STOCHASTS", npar);
		aw.writeKeywordsFromHashtable(project.getStochTable());

		// Correlation between input parameters ----------------------------------------------------------------------------------------------------

		// Correlation type
		aw.writeKeyword("CORRELATIONTYPE", project.getCorrelationType());

		// Only pairs with a non-zero value are counted, while the whole correlation hash is passed
		// on to be written.
		npar = getNumberOfCorrelationPairs(project);
		aw.writeKeyword("CORRELATIONPAIRS", npar);
		aw.writeKeywordsFromHashtable(project.getCpcTable().getCorrelationHash());

		npar = getNumberOfParameters(project);
		aw.writeKeyword("PARAMETRIC", npar);
		aw.writeKeywordsFromHashtable(project.getParamTable());

		// Method ----------------------------------------------------------------------------------------------------
		if (project.getMethod()!=null) {
			// Only the method type that belongs to the calculation type is written, but both base
			// method lists are always written.
			Prob2BMethod mm = project.getMethod() ;
			aw.writeKeyword("Calculationtype", mm.getCalcType() ) ;
			if ( mm.getCalcType().equals(Prob2BMethod.CALCTYPEREL) ) {
				RelMethod method = mm.getRelMethod() ;
				aw.writeKeyword("Methodtype" ,method.getMethodType() );
			}
			else if (mm.getCalcType().equals(Prob2BMethod.CALCTYPESENS) ) {
				SensMethod method = mm.getSensMethod() ;
				aw.writeKeyword("SMethodtype" ,method.getMethodType() ) ;
			}
			RelMethod rmm = mm.getRelMethod() ;
			// Missing base methods are initialised here, so saving can change the project's method
			// objects.
			if (rmm.basemethods == null) rmm.initBaseMethods() ;
			// The count comes before the base methods it counts; the same holds for SNBaseMethods.
			aw.writeKeyword("NBaseMethods",  rmm.basemethods.length ) ;
			for (int i=0 ; i<rmm.basemethods.length ; i++) {
				aw.writeBaseMethod(rmm.basemethods[i]);
			}
			SensMethod smm = mm.getSensMethod() ;
			if (smm.basemethods == null) smm.initBaseMethods() ;
			aw.writeKeyword("SNBaseMethods", smm.basemethods.length ) ;
			for (int i=0 ; i<smm.basemethods.length ; i++) {
				aw.writeBaseMethod(smm.basemethods[i]);
			}
		}

		// Reliability results sets
		if (project.getRelOutput()!=null) {
			RelOutput reloutput = project.getRelOutput() ;
			// These flags are written only when reliability output exists; otherwise the keywords
			// are missing entirely.
			aw.writeKeyword("AlfaSelected" ,reloutput.isAlfaSelected() ) ;
			aw.writeKeyword("BetaSelected" ,reloutput.isBetaSelected() );
			aw.writeKeyword("PfSelected" ,reloutput.isPfSelected() );
			aw.writeKeyword("xSelected" ,reloutput.isXSelected() );
			aw.writeKeyword("samplesSelected" ,reloutput.isSamplesSelected() );
		}

		// Sensitivity results sets
		if (project.getSensOutput()!=null) {
			SensOutput sensoutput = project.getSensOutput() ;
			// Written only when sensitivity output exists.
			aw.writeKeyword("SsamplesSelected" ,sensoutput.isSamplesSelected() );
		}
	}

	/**
	   Returns the number of zfunction parameters
	   @param project   input project
		*/
	private static int getNumberOfSytenorParameters(Project project) {
		// Null tables count as zero; the sum is input plus in-and-out plus output.
		int npar = 0;
		Hashtable h ;

		h = project.getModelInputParams().getHashTable();
		if (h != null) npar = h.size() ;

		h = project.getModelInputAndOutputParams().getHashTable();
		if (h != null) npar = npar + h.size() ;

		h = project.getModelOutputParams().getHashTable();
		if (h != null) npar = npar + h.size() ;

		return npar;
	}

	/**
	   Returns the number of parameter dependencies
	   @param project   input project
		*/
	private static int getNumberOfParamDepen(Project project) {
		int npar = 0;
		Hashtable h ;

		h = project.getDepentable();
		if (h != null) {
			npar = h.size() ;
		}
		return npar;
	}

	/**
	 * Returns the number of stochast function parameter names
	 * @param project the project
	 * @return the number of stochast function parameter names
	 */
	private static int getNumberOfStfParNames(Project project) {
		int npar = 0;
		Hashtable h ;

		// The stochastic function definition and its parameter object are used without null
		// checks.
		h = project.getStFunctionDef().getStochastParam().getStfZpTable();
		if (h != null) npar = h.size() ;

		return npar;
	}

	/**
	   Returns the number of stochastics
	   @param project   input project
		*/
	private static int getNumberOfStochasts(Project project) {
		int npar = 0;
		Hashtable h ;

		h = project.getStochTable();
		if (h != null) {
			npar = h.size() ;
		}
		return npar;
	}

	/**
	   Returns the number of Parameters (stochastic parameters)
	   @param project   input project
	 */
	private static int getNumberOfParameters(Project project) {
		int npar = 0;
		Hashtable h ;

		h = project.getParamTable();
		if (h != null) {
			npar = h.size() ;
		}
		return npar;
	}

	/**
	   Returns the number of correlation pairs
	 * @param project the project
	 * @return the number of correlation pairs
		*/
	private static int getNumberOfCorrelationPairs(Project project) {
		int npar = 0;
		Hashtable h ;
		Enumeration							e;
		CorrelationPair						cp;

		// An empty hash gives 0; pairs valued 0.5, 0.0 and -0.3 give 2.
		h = project.getCpcTable().getCorrelationHash() ;
		e = h.elements();
		while (e.hasMoreElements())
		{
			cp = (CorrelationPair)e.nextElement();
			// only correlation factors with a value other than zero are counted
			if (cp.getCorrelationValue() != 0.0) npar++ ;
		}

		return npar;
	}

}
