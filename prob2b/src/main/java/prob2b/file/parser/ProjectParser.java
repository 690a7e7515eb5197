/*
 * Loads a saved project from an archive file and makes it the application's current project.
 * loadProject writes a note to the GUI output area, records the paths on a fresh Project and calls
 * parseProjectFile. parseProjectFile reads the keyword sections in a fixed order, where later
 * reads and model updates depend on earlier ones. It then builds the calculation method and output
 * options and always closes the reader. Any caught failure becomes a two-line error message, and
 * the previous project is made current again. updateProgress reports each step to an optional
 * monitor and passes back its cancel flag.
 */
package prob2b.file.parser;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JTextArea;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.UpdateModelSequenceException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.KeywordNotFoundException;
import prob2b.file.parser.exception.ParseException;
import prob2b.gui.IDialogConstants;
import prob2b.gui.swing.ProgressListener;
import prob2b.limitstates.LimitStateDef;
import prob2b.logging.Logger;
import prob2b.methods.Prob2BMethod;
import prob2b.methods.RelMethod;
import prob2b.methods.SensMethod;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.UpdateModelsAndDepException;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.sensitivityoutput.SensOutput;
import prob2b.stochastic.correlation.CorrelationPairContainer;
import prob2b.stochastic.functions.StFunctionDef;

public class ProjectParser implements IFileConstants, IDialogConstants {

	private static Logger logger = Logger.getLogger(
			ProjectParser.class.getName());
	
	/*
	 * Deze methode opent een alreeds gemaakt project, aan de hand 
	 * van archieven.
	 * 
	 */
	public static void loadProject(File projectDir, File projectFile,
			ProgressListener monitor) {

		// Set the maximum value of the progress monitor
		if (monitor != null) {
			// The maximum is set to 8, and each call to updateProgress advances the meter by one.
			monitor.setMaximum(8);
		}
		
		// Stays null on success; on failure it holds a headline and the exception's message, and
		// that pair is what the monitor receives as its result.
		String[] errorMessage = null;
			
		// If all goes well, this variable will contain the 
		// project to be opened
		Project project = new Project();
		// Captured before parsing because parseProjectFile makes the new project current partway
		// through, so this is the only handle left for restoring the old one.
		Project previous = Prob2B.getProject();
		
		JTextArea out=Prob2B.getProboxMgui().getOutput() ;
		String txt = new StringBuilder("reading project").append(NEWLINE_TOKEN).toString();
		out.append(new String(txt));
		project.setProjectDirPath(projectDir.getAbsolutePath());
		project.setProjectFilePath(projectFile.getAbsolutePath());
		logger.info(new StringBuilder("Parser/load projectDirPath=").append(project.getProjectDirPath()).toString());
		logger.info(new StringBuilder("Parser/load projectFilePath=").append(project.getProjectFilePath()).toString());
	
		try {
			
			// Read the projectfile
			if (updateProgress(monitor, "Reading Project File ...")) {
				// On cancel the method returns before any project switch or monitor result, so the
				// current project and the monitor's result are left as they were.
				return;
			}
			parseProjectFile(projectFile,project);
		
		} catch (ParseException pe) {
			errorMessage = new String[] {
					"An error occured while reading the project file",
					pe.getMessage()};
			pe.printStackTrace();
		} catch (IOException ie) {
			errorMessage = new String[] {
					"An error occured while reading the project file",
					ie.getMessage()};
			ie.printStackTrace();
		} catch (InvalidProboxFileException ip) {
			errorMessage = new String[] {
					"An error occured while opening the project file",
					ip.getMessage()};
			ip.printStackTrace();
		} catch(LoadModelException ip) {
			errorMessage = new String[] {
					"An error occured while opening the project file",
					ip.getMessage()};
			ip.printStackTrace();
		} 

		// The new project stays current only when no error was caught; otherwise the previous one is
		// current again. The monitor receives null on success.
		if (errorMessage != null) {
			logger.error(new StringBuilder(errorMessage[0]).append(NEWLINE_TOKEN).append(errorMessage[1]).toString());
			Prob2B.setProject(previous);
		} else {
			Prob2B.setProject(project);
		}

		// Set the result
		if (monitor != null) {
			monitor.setResult(errorMessage);
		}
	}
	
	/**
	 * Deze methode parseert een bestaand projectfile.
	 */
	public static void parseProjectFile(File projectFile,Project project)
		throws IOException, ParseException, InvalidProboxFileException,
		LoadModelException {

		// A one-element array used as an out parameter. The same counter is passed to the model,
		// stochast and model-sequence updates, and it is not read in this method.
		int iwarning[]=new int[1];
		
		ArchiveReader ar = null;
		String signature = null;
		
		try {
			// The reader is created inside the try so the finally block closes it on every exit.
			// When this constructor throws, ar is still null at the close call.
			ar = new ArchiveReader(projectFile,project);
			
			// Controleert de signature van het bestand.
			signature = ar.getKeywordString("SIGNATURE", "=");
			// If the signature is missing or is exactly "ProboxFile", the whole body is skipped
			// without an error. The project then keeps only its paths, and loadProject still
			// counts that as success.
			if (signature != null
					&& signature.compareTo("ProboxFile") != 0) {
				// Only "ProboxFile6.1" and "Prob2B_7.1" are accepted; any other non-null signature
				// ends the load with InvalidProboxFileException.
				if (signature.compareTo("ProboxFile6.1")!=0 && signature.compareTo("Prob2B_7.1") != 0) {
					logger.error("Not a valid Prob2B file");
					throw new InvalidProboxFileException("Not a valid Prob2B file");
				}
				project.setProjectName(ar.getKeywordString("NAME", "="));
				/*
			 * De modeleerstand wordt bekeken en aan het extendedMode attribuut toegekend.
			 */
				String modset = ar.getKeywordString("MODESETTING", "=");
				project.setExtendedMode(modset.compareTo("Extended") == 0);
				project.setExtendedMode(true);
				// The project is made current before its models are read; if a later step
				// throws, loadProject makes the previous project current again.
				Prob2B.setProject(project);
				
				/*
			 * De modellen worden ingelezen en voor gebruik gereed gemaakt.
			 */
				Hashtable modeltable = null;
				modeltable = ar.getKeywordModelHashtable4(project,"MODELS","PARAMETERS", "=");
				project.setModeltable(modeltable);
			
				/*
			 * De afhankelijke van de modellen worden ingelezen.
			 */
				Hashtable depentable = null;
				// Dependencies are resolved against the model table just read, so models must be
				// loaded first.
				depentable = ar.getKeywordDepenHashtable6("DEPENDENCIES", "=",modeltable);
				project.setDepentable(depentable);
			
				/*
			 * De stochast parameters van de modellen worden ingelezen.
			 */
				StFunctionDef stfunctiondef = ar.getKeywordStFunctionDef("STFUNCTIONS","STFPARAM", "=",project);
				project.setStFunctionDef(stfunctiondef);
			
				/*
			 *  Update model to initiate dependentInputs data stored in each model
			 */
				project.updateModelsAndDependencies(true,true,iwarning);		
			
				/*
			 * De limit state function parameters worden ingelezen.
			 */
				LimitStateDef limitstatedef = ar.getKeywordLimitStateDef6("LIMIT", "LSFPARAM","=",project);
				project.setLimitStateDef(limitstatedef);
			
				/*
			 * De stochasten worden ingelezen.
			 */
				Hashtable stochtable = ar.getKeywordStochastHashtable7("STOCHASTS", "=",iwarning);
				project.setStochTable(stochtable);
			
				
				/*
			 * Het correlatietype wordt uitgelezen.
			 */
				project.setCorrelationType(ar.getKeywordString("CORRELATIONTYPE", "="));
			
				/*
			 * De correlatieparen worden ingelezen.
			 */
				CorrelationPairContainer cpc = ar.getKeywordCorrelationPairContainer("CORRELATIONPAIRS", "=");
				project.setCpcTable(cpc);
			
				/*
			 * De parameterlijn wordt ingelezen...
			 */
				Hashtable paramtable = ar.getKeywordParamHashtable("PARAMETRIC", "=");
				project.setParamTable(paramtable);
				// The model sequence and limit-state inputs are recomputed only after every table
				// (models, dependencies, stochasts, correlations, parameters) is in place.
				project.updateModelSequence(iwarning);
				project.updateLsfParamsAndInputs();
				
				/*
			 * Als alles gelukt is dan wordt vervolgens nog de reliability/sensitivity
			 * methodestring ingelezen indien aanwezig.
			 */
				Prob2BMethod method = new Prob2BMethod();
				String calctype = ar.getKeywordString("Calculationtype", "=");
				String methodtype = ar.getKeywordString("Methodtype", "=");
				String smethodtype = ar.getKeywordString("SMethodtype", "=");
				RelMethod mm;
				SensMethod mmm;
				// The method is chosen as follows. With no calculation type, a reliability method
				// type wins over a sensitivity one, and with neither present it falls back to
				// reliability FORM. For example, calctype null, methodtype present and
				// NBaseMethods=2 gives a RelMethod with two base methods, read one after another.
				// An unrecognised calculation type leaves the new Prob2BMethod empty.
				if (calctype == null) {
					if (methodtype != null) {
						mm = new RelMethod();
						mm.setMethodType(methodtype);
						mm.setMethodTypeNr(methodtype);
						// The count controls how many base-method entries are read from the reader
						// in sequence; zero or a negative count reads none.
						int nbasem = ar.getKeywordInt("NBaseMethods", "=");
						for (int i = 0; i < nbasem; i++) {
							mm.setBaseMethod(ar.getBaseMethod());
						}
						method.setRelMethod(mm);
						method.setCalcType(Prob2BMethod.CALCTYPEREL);
					} else {
						if (smethodtype != null) {
							mmm = new SensMethod();
							mmm.setMethodType(smethodtype);
							mmm.setMethodTypeNr(smethodtype);
							int nbasem1 = ar.getKeywordInt("SNBaseMethods", "=");
							for (int i1 = 0; i1 < nbasem1; i1++) {
								mmm.setBaseMethod(ar.getSensBaseMethod());
							}
							method.setSensMethod(mmm);
							method.setCalcType(Prob2BMethod.CALCTYPESENS);
						}else {
							mm = new RelMethod(RelMethod.CHOICE_METH[RelMethod.FORM]);
							method.setRelMethod(mm);
							method.setCalcType(Prob2BMethod.CALCTYPEREL);
						}		
					}
				}else if (calctype.equals(Prob2BMethod.CALCTYPEREL)){
					if (methodtype != null) {
						mm = new RelMethod();
						mm.setMethodType(methodtype);
						mm.setMethodTypeNr(methodtype);
						int nbasem = ar.getKeywordInt("NBaseMethods", "=");
						for (int i = 0; i < nbasem; i++) {
							mm.setBaseMethod(ar.getBaseMethod());
						}
						method.setRelMethod(mm);
						method.setCalcType(Prob2BMethod.CALCTYPEREL);
					} else {
						mm = new RelMethod(RelMethod.CHOICE_METH[RelMethod.FORM]);
						method.setRelMethod(mm);
						method.setCalcType(Prob2BMethod.CALCTYPEREL);
					}
				}else if(calctype.equals(Prob2BMethod.CALCTYPESENS)){
					if(smethodtype != null){
						mmm = new SensMethod();
						mmm.setMethodType(smethodtype);
						mmm.setMethodTypeNr(smethodtype);
						int nbasem = ar.getKeywordInt("SNBaseMethods", "=");
						for (int i = 0; i < nbasem; i++) {
							mmm.setBaseMethod(ar.getSensBaseMethod());
						}
						method.setSensMethod(mmm);
						method.setCalcType(Prob2BMethod.CALCTYPESENS);
					}else {
						// A sensitivity calculation without a method type defaults to the RGS
						// sensitivity method.
						mmm = new SensMethod(SensMethod.CHOICE_METH[SensMethod.RGS]);
						method.setSensMethod(mmm);
						method.setCalcType(Prob2BMethod.CALCTYPESENS);
					}
				}
				project.setMethod(method);
			
				/*
			 * De reliability output opties worden ingelezen. 
			 */
			
				String alfas = null;
				// The key is first read as a string only to test whether the file has reliability
				// output options. When the key is absent, setRelOutput is not called and the
				// project keeps whatever output setting it already holds.
				alfas = ar.getKeywordString("AlfaSelected", "=");
				if (alfas != null) {
					RelOutput reloutput = new RelOutput(true);
					reloutput.setAlfaSelected(ar.getKeywordBoolean("AlfaSelected", "="));
					reloutput.setBetaSelected(ar.getKeywordBoolean("BetaSelected", "="));
					reloutput.setPfSelected(ar.getKeywordBoolean("PfSelected", "="));
					reloutput.setXSelected(ar.getKeywordBoolean("xSelected", "="));
					try {
						// Files without this key are still accepted; a missing samples flag is
						// read as false.
						reloutput.setSamplesSelected(ar.getKeywordBoolean("samplesSelected", "="));
					} catch (KeywordNotFoundException argErr) {
						reloutput.setSamplesSelected(false);
					}
					project.setRelOutput(reloutput);
				}
			
				/*
			 * De sensitivity output opties worden ingelezen. 
			 */
				alfas = null;
				// The same presence test is used for the sensitivity output options, and the
				// samples flag is the only option read here.
				alfas = ar.getKeywordString("SsamplesSelected", "=");
				if (alfas != null) {
					SensOutput sensoutput = new SensOutput(true);
					try {
						sensoutput.setSamplesSelected(ar.getKeywordBoolean("SsamplesSelected", "="));
					} catch (KeywordNotFoundException argErr) {
						sensoutput.setSamplesSelected(false);
					}
					project.setSensOutput(sensoutput);
				}
			}
		} catch (IllegalArgumentException argErr) {
			logger.error(argErr.getMessage());
			// An IllegalArgumentException from any reader call is converted to a ParseException
			// with the same message, so loadProject reports it as a read error.
			throw new ParseException(argErr.getMessage());
		} catch (UpdateModelSequenceException e1) {
			String message = new StringBuilder("parseProjectFile: ").append(NEWLINE_TOKEN).
					append(e1.getMessage()).toString();
			// Model-sequence and model-update failures are wrapped with a "parseProjectFile:"
			// prefix line, so the message shows where the load failed.
			throw new ParseException(message);
		} catch (UpdateModelsAndDepException e1) {
			String message = new StringBuilder("parseProjectFile: ").append(NEWLINE_TOKEN).
					append(e1.getMessage()).toString();
			throw new ParseException(message);
		} finally {
			// Zorg dat de ArchiveReader wordt gesloten
			ArchiveReader.close(ar);
		}
		
	}

	/**
	 * The note and the increment are applied before the cancel flag is read. Without a monitor the
	 * method returns false, so the load cannot be cancelled.
	 */
	private static boolean updateProgress(ProgressListener monitor,
			String note) {
		boolean canceled = false;
		if (monitor != null) {
			monitor.setNote(note);
			
			// Increase progress meter
			monitor.incrementProgress();
			canceled = monitor.isCanceled();
		}
		return canceled;
	}
	
}
