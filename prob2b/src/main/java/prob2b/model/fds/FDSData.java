/*
 * Runs FDS evacuation calculations as a Prob2B model. The constructor creates a Prob2B working
 * folder next to the input file. It writes and runs a batch file that copies the input and earlier
 * result files into that folder, then writes a second batch file that starts FDS there. loadModel
 * parses the original input and the copied outputs, registers each item as a model parameter and
 * records in paramorderInput and paramorderOutput how to reach it again. evaluateModel pushes
 * sampled values into the parsed input, writes the working .fds, runs FDS, re-reads the results
 * and hands them back.
 */
package prob2b.model.fds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.exception.FileCheckException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxFrame;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.model.fds.inputfiles.FDSInputFileData;
import prob2b.model.fds.outputfiles.FDSCSVFileData;
import prob2b.model.fds.outputfiles.FDSOUTFileData;
import prob2b.parameters.SytenorParameter;

import sytenor.DllSytenor;
import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * Model data for FDS evacuation calculations: prepares a working copy of the
 * input and output files, runs FDS and passes parameters and results.
 */
public class FDSData extends ModelData implements FDSConstants, IFileConstants {

	/** The logger. */
	private static Logger logger = Logger.getLogger(FDSData.class.getName());

	/** The model files. */ 
	private File[] modelFile;
	
	/** The inputfiledata. */
	private FDSInputFileData inputfiledata;
	/** The csvfiledata with results. */
	private FDSCSVFileData csvfiledata;
	/** The output data file data with Fed and Fed fractions. */
	private FDSOUTFileData outfiledata;

	/** Parameterdeclarations from the first INPUT file */
	private Hashtable<String, Vector<Integer>> paramorderInput;

	/** Parameterdeclarations for OUTPUT */
	private Hashtable<String, Vector<Integer>> paramorderOutput;
	
	/**
	 * Batch file in the input file's own directory. It creates the working folder when needed and
	 * copies the input and result files into it, and is rewritten on every createFiles call
	 * because FileWriter replaces its content.
	 */
	private File copybat;
	/**
	 * Main Prob2B window, used only as the parent of the error dialogs shown by readFiles.
	 */
	private ProboxFrame frame;
		
	/**
	 * Chooses which extra files are copied and which arguments FDS receives: "FDSa" passes the
	 * .fds only, "FDSb" adds the .fed file, "FDSc" adds the .fed and .eff files.
	 */
	private String calculationtype;
	
	/**
	 * Type codes stored as element 0 of each specs vector, and dispatched on by setCalcValue and
	 * setModelOutput. Codes ending in R carry a double value, codes ending in B a value cast to
	 * int. EVACCSVITEM, EVACCSVITEMRSET and AGENTRSET belong to outputs.
	 */
	private static int AGENTITEMR = 1;	
	private static int AGENTITEMB = 2;	
	private static int EVACCSVITEM = 3;
	private static int EVACCSVITEMRSET = 4;
	private static int AGENTRSET = 5;
	private static int DOORITEMR = 6;
	private static int DOORITEMB = 7;
	private static int ENTRITEMR = 8;	
	private static int ENTRITEMB = 9;	
	private static int EVSSITEMR = 10;
	private static int EVSSITEMB = 11;
	
	/**
	 * Constructs a <strong>fds</strong> along with the key <code>modelkey</code>
	 * and the model file <code>newmodelfile</code>.
	 * 
	 * @param newmodelfile the String of the main model input file
	 * @param modelkey the key to build the model identifier
	 *  (f.i. used in Prob2B as the prefix of user defined parameter/items from this model).
	 * @param calculationType the type of FDS calculation ("FDSa", "FDSb" or "FDSc")
	 * 
	 * @throws ModelException when the files could not be created
	 */
	public FDSData(String newmodelfile, String modelkey, String calculationType) throws ModelException {
		// modelkey and depentable are inherited fields; depentable starts empty here and is later
		// read by setModelInput to push dependent items.
		this.modelkey = modelkey;
		depentable = new Hashtable<>();
		
		frame = Prob2B.getProboxMgui();
		// Must be assigned before createFiles runs, because createFiles reads calculationtype to
		// choose its copy and FDS command lines. A null type makes equals throw there, and the
		// catch below wraps that.
		this.calculationtype = calculationType;

		try {
			createFiles(newmodelfile);
			// The parsed file objects stay null until loadModel calls readFiles.
			this.csvfiledata = null;
			this.inputfiledata = null;
		} catch (Exception e) {
			// Any failure is wrapped into a ModelException with fatal number 1 and warning 0, for
			// example an I/O error writing a batch file or a file name shorter than four
			// characters.
			String message = "FDSData: "+NEWLINE_TOKEN
					+ e.getMessage();
			throw new ModelException(message, 1, 0);
		}
	}
	
	/**
	 * Derives every working path from the input name, writes and runs the copy batch file, writes
	 * the FDS batch file and fills modelfile and modelFile. The copy batch is run at once. The FDS
	 * batch is only written here and is run later by evaluateModel through modelFile[1].
	 */
	public void createFiles(String inputfile) throws Exception{
		// Creating relevant filenames (including path)
		File fi = new File(inputfile);
		String filedirectory = fi.getParent();
		// Strips the last four characters as the extension, so the input name is expected to end
		// in a four-character suffix such as ".fds". For "C:\runs\case1.fds" this gives
		// "C:\runs\case1"; stem is the file name without the suffix, "case1".
		String path = inputfile.substring(0, (inputfile.length()-4));
		String stem = fi.getName().substring(0, (fi.getName().length()-4));
		
		// Result files named from the stem, next to the original input: stem case1 gives
		// case1_evac.csv, case1_evac.out, case1_evac.fed and case1_evac.eff, while edose.txt has a
		// fixed name.
		String outputfile_csv = filedirectory+"\\"+stem+"_evac.csv";
		String outputfile_out = filedirectory+"\\"+stem+"_evac.out";
		String fedfile = filedirectory+"\\"+stem+"_evac.fed";
		String efffile = filedirectory+"\\"+stem+"_evac.eff";
		String edosefile = filedirectory+"\\"+"edose.txt";
		
		// After setup, every file this class writes, apart from copyprob2B.bat, lies in this
		// subfolder.
		String workingdirectory = filedirectory+"\\"+"Prob2B";
		
		String workfile_in = workingdirectory+"\\"+stem+".fds";
		String workfile_evac_csv = workingdirectory+"\\"+stem+"_evac.csv";
		String workfile_evac_out = workingdirectory+"\\"+stem+"_evac.out";
		String workfile_fed = workingdirectory+"\\"+stem+"_evac.fed";
		String workfile_eff = workingdirectory+"\\"+stem+"_evac.eff";
		String workfile_edose = workingdirectory+"\\"+"edose.txt";
		
		// Path passed to writeEvacDataToFile after each run; no extension is added here.
		String workfile_evac_post = workingdirectory+"\\"+stem+"_evac_post";

		// Bare names for the FDS command line. They resolve in the working folder because the
		// batch changes into it first.
		String local_workfile_in = stem+".fds";
		String local_workfile_fed = stem+"_evac.fed";
		String local_workfile_eff = stem+"_evac.eff";
		
		//Create a temporary copy .bat-file and call this copy file
		copybat = new File(filedirectory, "copyprob2B.bat");
		
		BufferedWriter writer = new BufferedWriter(new FileWriter(copybat));

		// mkdir is written only when the folder is missing, so a rerun does not try to create an
		// existing directory.
		File filecheck = new File(workingdirectory);
		if (!(filecheck.exists() && filecheck.isDirectory())){
			writer.write("mkdir \"" + workingdirectory+"\"");
			writer.newLine(); 	
			filecheck = null;
		}
		
		// copy /Y overwrites earlier copies without prompting, so each construction refreshes the
		// working files from the originals. The quotes keep paths that contain spaces intact.
		writer.write("copy /Y \"" + inputfile+"\"" + " \""+ workingdirectory+"\"");
		writer.newLine(); 	
		writer.write("copy /Y \"" + outputfile_csv+"\"" + " \""+ workingdirectory+"\"");
		writer.newLine(); 	
		writer.write("copy /Y \"" + outputfile_out+"\"" + " \""+ workingdirectory+"\"");
		writer.newLine(); 	
		
		// The .fed file is copied for FDSb and FDSc, and the .eff file only for FDSc, matching the
		// extra arguments FDS gets in the second batch file.
		if (calculationtype.equals("FDSb")){
			writer.write("copy /Y \"" + fedfile+"\"" + " \""+ workingdirectory+"\"");
			writer.newLine(); 	
		} else if (calculationtype.equals("FDSc")){
			writer.write("copy /Y \"" + fedfile+"\"" + " \""+ workingdirectory+"\"");
			writer.newLine(); 	
			writer.write("copy /Y \"" + efffile+"\"" + " \""+ workingdirectory+"\"");
			writer.newLine(); 	
		}
		writer.write("copy /Y \"" + edosefile+"\"" + " \""+ workingdirectory+"\"");
		writer.newLine(); 	

		// Closing the writer flushes the commands to disk; without it the batch could run with
		// missing lines.
		writer.close();

		// The copies must exist before readOutputFile and writeInputFiles run, since their
		// checkFile calls throw when a working file is missing.
		GoodWindowsExec.runCmd(copybat);
		logger.info("files created");
		
		//Create a temporary fds.bat-file and this bat-file will call the fds.exe 
		File tempbat = new File(workingdirectory, "FDSprob2B.bat");
		
		writer = new BufferedWriter(new FileWriter(tempbat));

		// cd /d also switches drive, so the relative names below resolve in the working folder
		// even when it lies on a different drive.
		writer.write("cd /d \"" + workingdirectory+"\"");
		writer.newLine(); 	

		// start /wait holds the batch until FDS ends, so the result files are complete when the
		// batch finishes. For a calculation type other than the three handled here, only the cd
		// line is written.
		if (calculationtype.equals("FDSa") ){
			writer.write("start /wait fds5_win_64 "+local_workfile_in);
			writer.newLine(); 	
		} else if (calculationtype.equals("FDSb")){
			writer.write("start /wait fds5_win_64 "+local_workfile_in+" "+local_workfile_fed);
			writer.newLine(); 	
		} else if (calculationtype.equals("FDSc")){
			writer.write("start /wait fds5_win_64 "+local_workfile_in+" "+local_workfile_fed+" "+local_workfile_eff);
			writer.newLine(); 	
		}
		writer.close();

		// The slot positions are fixed across the class. readInputFile uses 0, evaluateModel uses
		// 1 and 8, writeInputFiles uses 2, and readOutputFile uses 4 to 6. loadModelParameters
		// tests 6 for existence, and slots 3 and 7 only hold paths.
		modelfile = new String[9];

		modelfile[0] = new String(inputfile);	// Original inputfile
		modelfile[1] = tempbat.getAbsolutePath();	// FDS caller batch file
		modelfile[2] = workfile_in;	// in
		modelfile[3] = workfile_fed; // in-fed 
		modelfile[4] = workfile_evac_csv;	// out-evac
		modelfile[5] = workfile_evac_out;	// out-evac
		modelfile[6] = workfile_edose;	// out-edose
		modelfile[7] = workfile_eff; // in-eff 
		modelfile[8] = workfile_evac_post;	// out-evac
	
		modelFile = new File[modelfile.length];
		// The bound stops one short of the array length, so File objects exist for slots 0 to 7
		// and modelFile[8] stays null. Slot 8 is used only through the String modelfile[8].
		for (int i = 0 ; i < (modelfile.length-1) ; i = i +1) {
			modelFile[i] = new File(modelfile[i]);
		}	
		 	 
		logger.info("loading FDS " + modelfile[0]);
	}
	
	/**
	 * Reads FDS file.
	 * 
	 */
	public void readFiles() {
		// One-element array through which the parsers can report a warning number; its value is
		// not kept once this method returns.
		int[] iwarning = new int[1];

		try {
			// Read FDS input files 
			readInputFile(iwarning);
			
			// Read FDS output files
			readOutputFile(iwarning);
			
		} catch (FileCheckException e) {
			// On failure all three parsed objects are nulled together and the error is shown in a
			// dialog instead of being thrown, so callers must test for null, as loadModel does.
			this.inputfiledata = null; this.csvfiledata = null; this.outfiledata = null;
			logger.error("Error while parsing FDS File: "+ NEWLINE_TOKEN
					+ e.getMessage());
			String title = "Error while parsing FDS File!";
			
			JOptionPane.showMessageDialog(this.frame, e.getMessage(),
					title, JOptionPane.ERROR_MESSAGE);

		} catch (Exception e) {
			// Any other exception from the parsers takes the same path with a plural title.
			this.inputfiledata = null; this.csvfiledata = null; this.outfiledata = null;
			logger.error("Error while parsing FDS Files: "+ NEWLINE_TOKEN
					+ e.getMessage());
			String title = "Error while parsing FDS Files!";
			
			JOptionPane.showMessageDialog(this.frame, e.getMessage(),
					title, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Throws FileCheckException with fatal number 100 and the current warning when the path does
	 * not exist. Any existing path passes with no further test, a directory included.
	 */
	public void checkFile(String filepath, int[] iwarning) throws FileCheckException {
		File selectedFile = new File(filepath);

		if (selectedFile == null || !selectedFile.exists()) {
		    String message = "checkFile file not found : "+NEWLINE_TOKEN;

			if (selectedFile != null) {
				message = message + selectedFile.getPath();
			}

			throw new FileCheckException(message, 100, iwarning[0]);
		}

	}	
	
	/**
	 * Read the main input file.
	 *
	 * @param iwarning the warning number
	 * 
	 * @throws FileCheckException 
	 */
	public void readInputFile(int[] iwarning) throws FileCheckException {
		// Parses the original input, not the working copy. The working copy in modelFile[2] is
		// only ever written, by writeInputFiles.
		checkFile(modelfile[0], iwarning);

		inputfiledata = new FDSInputFileData();
		inputfiledata.parseDataFromFile(modelFile[0], iwarning);	
	}

	/**
	 * Read output file.
	 *
	 * @param iwarning the warning number
	 * 
	 * @throws FileCheckException 
	 */
	public void readOutputFile(int[] iwarning) throws FileCheckException {
		
		// Reads the working copies in slots 4 to 6, which come from createFiles' copy or from an
		// FDS run. The .out file and edose.txt are parsed together, but checkFile is applied only
		// to the .out file.
		checkFile(modelfile[4], iwarning);

		csvfiledata = new FDSCSVFileData();
		csvfiledata.parseDataFromFile(modelFile[4], iwarning);	

		checkFile(modelfile[5], iwarning);

		outfiledata = new FDSOUTFileData();
		outfiledata.parseDataFromFile(modelFile[5], modelFile[6], iwarning);	

	}

	/**
	 * Writes the input Files from this data.
	 *
	 * @param iwarning the iwarning
	 * @throws FileCheckException 
	 */
	public void writeInputFiles(int[] iwarning) throws FileCheckException {
		
		// Overwrites the working .fds with the values now held in inputfiledata. checkFile needs
		// the copy made by createFiles, and inputfiledata must already be parsed by loadModel.
		checkFile(modelfile[2], iwarning);
		
		inputfiledata.writeDataToFile(modelFile[2], iwarning);
	}

	/**
	 * Read results from the output files.
	 * 
	 * @param iwarning 
	 * @throws FileCheckException 
	 */
	public void readResults(int[] iwarning) throws FileCheckException {

		// Re-parses both output files, replacing csvfiledata and outfiledata with new objects that
		// hold the latest run's results.
		readOutputFile(iwarning);
	}

	
	/**
	 * Walks every output key registered by loadModelParameters and pushes the matching freshly
	 * read result. ireturn keeps only the last setModelOutputValue result, and stays 0 when there
	 * are no output keys.
	 */
	public int setModelOutput(String modelkey, int[] iwarning)
			throws CallModelFuncException {
		try {
			int ireturn = 0;

			if (this.paramorderOutput != null && this.paramorderOutput.size() > 0) {
				Enumeration<String> e = paramorderOutput.keys();

				while (e.hasMoreElements()) {			
					String zpname = e.nextElement();

					// RSET, RSETfit and Edose are matched by full key before the specs lookup.
					// Their specs vectors are empty, so reading element 0 for them would throw.
					if (zpname.equals(modelkey+PARAMETER_TOKEN+"RSET")){
						double[] calcv = new double[1];
						calcv[0] = csvfiledata.getRset();
						ireturn = setModelOutputValue(zpname, calcv, iwarning);
					}else if (zpname.equals(modelkey+PARAMETER_TOKEN+"RSETfit")){
						double[] calcv = new double[1];
						calcv[0] = csvfiledata.getRsetFit();
						ireturn = setModelOutputValue(zpname, calcv, iwarning);
					} else if (zpname.equals(modelkey+PARAMETER_TOKEN+"Edose")){
						double[] calcv = new double[1];
						calcv[0] = outfiledata.getEdose();
						ireturn = setModelOutputValue(zpname, calcv, iwarning);

					} else {

						Vector<Integer> specs = paramorderOutput.get(zpname);
						if (specs != null){
							// Output specs hold the type code at 0 and the item index, or agent
							// number, at 1.
							int indx = 1;
							if (specs.get(0).intValue() == EVACCSVITEM){ 	
								int itemnr = specs.get(indx).intValue();
								double[] calcv = csvfiledata.getEvacCsvParResults(itemnr);
								ireturn = setModelOutputValue(zpname, calcv, iwarning);
							} else if (specs.get(0).intValue() == EVACCSVITEMRSET){ 	
								int itemnr = specs.get(indx).intValue();
								double[] calcv = new double[1];
								calcv[0] = csvfiledata.getEvacCsvParResultsAtRset(itemnr);
								ireturn = setModelOutputValue(zpname, calcv, iwarning);
							} else if (specs.get(0).intValue() == AGENTRSET){ 
								// For AGENTRSET the whole array returned by outfiledata replaces
								// the one-element array made just above.
								Integer agentnumber = specs.get(indx);
								double[] calcv = new double[1];
								calcv = outfiledata.getEvacTimeForAgent(agentnumber);
								ireturn = setModelOutputValue(zpname, calcv, iwarning);
							}
						}
					}
				}
			}
			return ireturn;
		} catch (SetModelOutputValueException e) {
			
			String message = "FDS setModelOutput: "+NEWLINE_TOKEN
					+ e.getMessage();
			// The warning number is copied into the caller's array before rewrapping, so the
			// caller still sees it after the original exception is replaced.
			iwarning[0] = e.getWarningNumber();
			
			throw new CallModelFuncException(message, e.getFatalNumber(),
					iwarning[0]);
		}
	}
	

	/**
	 * Rebuilds both maps from the parsed files. Each input item becomes a SCALAR INPUT parameter
	 * whose start value is its value in the file, and each CSV result becomes an OUTPUT parameter.
	 * Keys are modelkey + PARAMETER_TOKEN + item name. Each key's specs vector records how
	 * setCalcValue or setModelOutput finds the value again. Needs inputfiledata, csvfiledata and
	 * outfiledata from readFiles.
	 */
	public void loadModelParameters(int[] iwarning)
			throws LoadModelParametersException {
		try {

			// INPUT Parameters 
			paramorderInput = new Hashtable<String, Vector<Integer>>();
			
			// value is one array reused for every scalar. nr and nc start at 1 for scalars, and nr
			// is later set to each vector output's length.
			double[] value = new double[1];
			int nr = 1;
			int nc = 1;
						
			// Agent items
			int nagents = inputfiledata.getNumberOfAgentGroups(); 

			// Floating Agent items
			for (int i = 1; i <= nagents; i = i+1){
				// Groups are numbered 1 to nagents inclusive, and a group whose key indices are
				// null adds nothing. If two groups yield the same item name, the later put
				// replaces the earlier specs, so setCalcValue then reaches only the later group.
				int[] keyindices = inputfiledata.getAgentRvalKeysIndices(i);
				
				if (keyindices != null){
					int nitems = keyindices.length; 

					for (int j = 0; j < nitems; j = j+1){
						int itemindex = keyindices[j];

						//retrieve items name and description
						String item = inputfiledata.getAgentRvalParName(i, itemindex);
						String desc = inputfiledata.getAgentRvalParDescr(i, itemindex);
						String unit = inputfiledata.getAgentRvalParUnits(i, itemindex);
						
						String key = modelkey + PARAMETER_TOKEN + item;

						int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						value[0] = inputfiledata.getAgentRvalParValue(i, itemindex);
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
						// Input specs layout: type code, group number, item index. setCalcValue
						// reads exactly these three positions.
						Vector<Integer> specs = new Vector<Integer>(3, 0);
						specs.add(new Integer(AGENTITEMR));		// Type Agent 
						specs.add(new Integer(i));		// Type Agent group
						specs.add(new Integer(itemindex));	// Index of item

						paramorderInput.put(key, specs);

					}
				}

				// Boolean Agent items
				keyindices = inputfiledata.getAgentBvalKeysIndices(i);
				// B items follow the same steps and differ only in type code, which makes
				// setCalcValue pass the value as an int.
				if (keyindices != null){
					int nitems = keyindices.length; 

					for (int j = 0; j < nitems; j = j+1){
						int itemindex = keyindices[j];
					
						//retrieve items name and description
						String item = inputfiledata.getAgentBvalParName(i, itemindex);
						String desc = inputfiledata.getAgentBvalParDescr(i, itemindex);
						String unit = inputfiledata.getAgentBvalParUnits(i, itemindex);

						String key = modelkey + PARAMETER_TOKEN + item;

						int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						value[0] = inputfiledata.getAgentBvalParValue(i, itemindex);
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
						Vector<Integer> specs = new Vector<Integer>(3, 0);
						specs.add(new Integer(AGENTITEMB));		// Type Agent 
						specs.add(new Integer(i));		// Type Agent group
						specs.add(new Integer(itemindex));	// Index of item

						paramorderInput.put(key, specs);
						
					}
				}

			}
		
			// Door items
			int ndoors = inputfiledata.getNumberOfDoors(); 

			// Floating Door items
			for (int i = 1; i <= ndoors; i = i+1){
				// Door groups repeat the agent pattern with door getters and the DOORITEMR and
				// DOORITEMB codes.
				int[] keyindices = inputfiledata.getDoorRvalKeysIndices(i);
				
				if (keyindices != null){
					int nitems = keyindices.length; 

					for (int j = 0; j < nitems; j = j+1){
						int itemindex = keyindices[j];

						//retrieve items name and description
						String item = inputfiledata.getDoorRvalParName(i, itemindex);
						String desc = inputfiledata.getDoorRvalParDescr(i, itemindex);
						String unit = inputfiledata.getDoorRvalParUnits(i, itemindex);
						
						String key = modelkey + PARAMETER_TOKEN + item;

						int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						value[0] = inputfiledata.getDoorRvalParValue(i, itemindex);
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
						Vector<Integer> specs = new Vector<Integer>(3, 0);
						specs.add(new Integer(DOORITEMR));		// Type Door 
						specs.add(new Integer(i));		// Type Door group
						specs.add(new Integer(itemindex));	// Index of item

						paramorderInput.put(key, specs);

					}
				}

				// Boolean Door items
				keyindices = inputfiledata.getDoorBvalKeysIndices(i);
				if (keyindices != null){
					int nitems = keyindices.length; 

					for (int j = 0; j < nitems; j = j+1){
						int itemindex = keyindices[j];
					
						//retrieve items name and description
						String item = inputfiledata.getDoorBvalParName(i, itemindex);
						String desc = inputfiledata.getDoorBvalParDescr(i, itemindex);
						String unit = inputfiledata.getDoorBvalParUnits(i, itemindex);

						String key = modelkey + PARAMETER_TOKEN + item;

						int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						value[0] = inputfiledata.getDoorBvalParValue(i, itemindex);
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
						Vector<Integer> specs = new Vector<Integer>(3, 0);
						specs.add(new Integer(DOORITEMB));		// Type Door 
						specs.add(new Integer(i));		// Type Door group
						specs.add(new Integer(itemindex));	// Index of item

						paramorderInput.put(key, specs);
						
					}
				}

			}
			
			// Entry items
			int nentry = inputfiledata.getNumberOfEntries(); 

			// Floating Entry items
			for (int i = 1; i <= nentry; i = i+1){
				// Entry groups repeat the same pattern with the ENTRITEMR and ENTRITEMB codes.
				int[] keyindices = inputfiledata.getEntryRvalKeysIndices(i);
				
				if (keyindices != null){
					int nitems = keyindices.length; 

					for (int j = 0; j < nitems; j = j+1){
						int itemindex = keyindices[j];

						//retrieve items name and description
						String item = inputfiledata.getEntryRvalParName(i, itemindex);
						String desc = inputfiledata.getEntryRvalParDescr(i, itemindex);
						String unit = inputfiledata.getEntryRvalParUnits(i, itemindex);
						
						String key = modelkey + PARAMETER_TOKEN + item;

						int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						value[0] = inputfiledata.getEntryRvalParValue(i, itemindex);
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
						Vector<Integer> specs = new Vector<Integer>(3, 0);
						specs.add(new Integer(ENTRITEMR));		// Type Entry 
						specs.add(new Integer(i));		// Type Entry group
						specs.add(new Integer(itemindex));	// Index of item

						paramorderInput.put(key, specs);

					}
				}

				// Boolean Entry items
				keyindices = inputfiledata.getEntryBvalKeysIndices(i);
				if (keyindices != null){
					int nitems = keyindices.length; 

					for (int j = 0; j < nitems; j = j+1){
						int itemindex = keyindices[j];
					
						//retrieve items name and description
						String item = inputfiledata.getEntryBvalParName(i, itemindex);
						String desc = inputfiledata.getEntryBvalParDescr(i, itemindex);
						String unit = inputfiledata.getEntryBvalParUnits(i, itemindex);

						String key = modelkey + PARAMETER_TOKEN + item;

						int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						value[0] = inputfiledata.getEntryBvalParValue(i, itemindex);
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
						Vector<Integer> specs = new Vector<Integer>(3, 0);
						specs.add(new Integer(ENTRITEMB));		// Type Entry
						specs.add(new Integer(i));		// Type Entry group
						specs.add(new Integer(itemindex));	// Index of item

						paramorderInput.put(key, specs);
						
					}
				}

			}
				
			// Evss items
			int nevss = inputfiledata.getNumberOfEvss(); 

			// Floating Evss items
			for (int i = 1; i <= nevss; i = i+1){
				// Evss groups repeat the same pattern with the EVSSITEMR and EVSSITEMB codes.
				int[] keyindices = inputfiledata.getEvssRvalKeysIndices(i);
				
				if (keyindices != null){
					int nitems = keyindices.length; 

					for (int j = 0; j < nitems; j = j+1){
						int itemindex = keyindices[j];

						//retrieve items name and description
						String item = inputfiledata.getEvssRvalParName(i, itemindex);
						String desc = inputfiledata.getEvssRvalParDescr(i, itemindex);
						String unit = inputfiledata.getEvssRvalParUnits(i, itemindex);
						
						String key = modelkey + PARAMETER_TOKEN + item;

						int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						value[0] = inputfiledata.getEvssRvalParValue(i, itemindex);
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
						Vector<Integer> specs = new Vector<Integer>(3, 0);
						specs.add(new Integer(EVSSITEMR));		// Type Evss 
						specs.add(new Integer(i));		// Type Evss group
						specs.add(new Integer(itemindex));	// Index of item

						paramorderInput.put(key, specs);

					}
				}

				// Boolean Evss items
				keyindices = inputfiledata.getEvssBvalKeysIndices(i);
				if (keyindices != null){
					int nitems = keyindices.length; 

					for (int j = 0; j < nitems; j = j+1){
						int itemindex = keyindices[j];
					
						//retrieve items name and description
						String item = inputfiledata.getEvssBvalParName(i, itemindex);
						String desc = inputfiledata.getEvssBvalParDescr(i, itemindex);
						String unit = inputfiledata.getEvssBvalParUnits(i, itemindex);

						String key = modelkey + PARAMETER_TOKEN + item;

						int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						value[0] = inputfiledata.getEvssBvalParValue(i, itemindex);
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
						Vector<Integer> specs = new Vector<Integer>(3, 0);
						specs.add(new Integer(EVSSITEMB));		// Type Evss 
						specs.add(new Integer(i));		// Type Evss group
						specs.add(new Integer(itemindex));	// Index of item

						paramorderInput.put(key, specs);
						
					}
				}

			}
			
			// OUTPUT Parameters 
			paramorderOutput = new Hashtable<String, Vector<Integer>>();

			boolean itemsloaded = false;			

			// Output items: v1 v2 ...
			int nitems = csvfiledata.getNumberOfEvacCsvResults();
						
			// Outputs are registered only when the CSV holds results; otherwise paramorderOutput
			// stays empty and setModelOutput sets nothing. The item loops run j from 1 to nitems -
			// 1, so for nitems = 4 items 1, 2 and 3 are registered.
			if (nitems > 0){
				// Output items: v1
				for (int j = 1; j < nitems; j = j+1){
					//retrieve items name and description
					String item = csvfiledata.getEvacCsvParName(j);
					String desc = csvfiledata.getEvacCsvParDescr(j);
					String unit = csvfiledata.getEvacCsvParUnits(j);
					double[] dfltv = csvfiledata.getEvacCsvParResults(j);
					// A vector output's row count is the length of its start result, so 120 values
					// give nr = 120 with nc = 1.
					nr = dfltv.length;

					String key = modelkey + PARAMETER_TOKEN + item;

					int ireturn = addParameter(key, unit, "OUTPUT", "VECTOR", desc, iwarning);
					ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
					ireturn = initializeOutputValue(key, dfltv, nr, nc, iwarning);

					Vector<Integer> specs = new Vector<Integer>(2, 0);
					specs.add(new Integer(EVACCSVITEM));		// Type EVACcsv 
					specs.add(new Integer(j));	//index of item
					paramorderOutput.put(key, specs);

				}
				itemsloaded = true;

				// Output items: RSET
				String item = "RSET";
				String desc = "Required evacuation time";
				String unit = "s";
				nr = 1;
				
				String key = modelkey + PARAMETER_TOKEN + item;

				int ireturn = addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
				ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
				value[0] = csvfiledata.getRset();
				ireturn = initializeOutputValue(key, value, nr, nc, iwarning);

				// RSET gets an empty specs vector, as do RSETfit and Edose below, because
				// setModelOutput recognises them by key alone.
				Vector<Integer> specs = new Vector<Integer>(0, 0);
				paramorderOutput.put(key, specs);

				// Output items: v1 v2 ...  at RSET
				for (int j = 1; j < nitems; j = j+1){
					//retrieve items name and description
					item = csvfiledata.getEvacCsvParNameAtRset(j);
					// Each item at RSET is a scalar taken with the same index j as its vector
					// counterpart, and it shares that item's unit.
					desc = csvfiledata.getEvacCsvParDescrAtRset(j);
					unit = csvfiledata.getEvacCsvParUnits(j);
					nr = 1;

					key = modelkey + PARAMETER_TOKEN + item;

					ireturn = addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
					ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
					value[0] = csvfiledata.getEvacCsvParResultsAtRset(j);
					ireturn = initializeOutputValue(key, value, nr, nc, iwarning);

					specs = new Vector<Integer>(2, 0);
					specs.add(new Integer(EVACCSVITEMRSET));		// Type EVACcsv 
					specs.add(new Integer(j));	//index of item

					paramorderOutput.put(key, specs);
				}
				
				// Output item: Rsetfit
				item = "RSETfit";
				desc = "Required evacuation time from function fit";
				unit = "s";
				nr = 1;
				
				key = modelkey + PARAMETER_TOKEN + item;

				ireturn = addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
				ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
				value[0] = csvfiledata.getRsetFit();
				ireturn = initializeOutputValue(key, value, nr, nc, iwarning);

				specs = new Vector<Integer>(0, 0);
				paramorderOutput.put(key, specs);
	
				// Edose is offered only when the working edose.txt exists at load time. If the
				// file appears later, no key is added until parameters are loaded again.
				if (modelFile[6]!= null && modelFile[6].exists()){
				// Output items: Edose
				item = "Edose";
				desc = "Summed FEDs";
				unit = "-";
				nr = 1;

				key = modelkey + PARAMETER_TOKEN + item;

				ireturn = addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
				ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
				value[0] = outfiledata.getEdose();
				ireturn = initializeOutputValue(key, value, nr, nc, iwarning);

				specs = new Vector<Integer>(0, 0);
				paramorderOutput.put(key, specs);
				}
			}
		}catch (AddParameterException e) {
			String message = "FDS loadModelParameters: "+NEWLINE_TOKEN
					+ e.getMessage();
			// Every catch copies the warning number back and rewraps with the same fatal number,
			// so all four failures reach the caller as LoadModelParametersException.
			iwarning[0] = e.getWarningNumber();
			
			throw new LoadModelParametersException(message, e.getFatalNumber(),
					iwarning[0]);
		} catch (InitializeInputValueException e) {
			String message = "FDS loadModelParameters: "+NEWLINE_TOKEN
					+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
			
			throw new LoadModelParametersException(message, e.getFatalNumber(),
					iwarning[0]);
		} catch (InitializeOutputValueDimensionException e) {
			String message = "FDS loadModelParameters: "+NEWLINE_TOKEN
					+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
			
			throw new LoadModelParametersException(message, e.getFatalNumber(),
					iwarning[0]);
		} catch (InitializeOutputValueException e) {
			String message = "FDS loadModelParameters: "+NEWLINE_TOKEN
					+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
			
			throw new LoadModelParametersException(message, e.getFatalNumber(),
					iwarning[0]);
		}
	}

	/**
	 * Writes one sampled value into inputfiledata at the group and item index recorded for the
	 * parameter's key. The key must be present in paramorderInput, and only element 0 of the calc
	 * value is used. A type code outside the eight input codes changes nothing.
	 */
	public void setCalcValue(SytenorParameter zp) {
		String zpkey = zp.getKey();
		Vector<Integer> specs = paramorderInput.get(zpkey);

		int type = specs.get(0).intValue();
		if (type == AGENTITEMR){
			int ipers = specs.get(1).intValue();
			int ikey = specs.get(2).intValue();

			logger.info("input : "+" key "+zp.getKey()+" value "+ zp.getCalcValue()[0]);
			inputfiledata.setAgentRvalParValue(ipers, ikey, zp.getCalcValue()[0]);	
			
		} else if (type == AGENTITEMB){
			int ipers = specs.get(1).intValue();
			int ikey = specs.get(2).intValue();
			
			logger.info("input : "+" key "+zp.getKey()+" value "+ zp.getCalcValue()[0]);
			// The (int) cast truncates toward zero, so 2.7 becomes 2. Only the real-valued (R)
			// items pass the double value through unchanged.
			inputfiledata.setAgentBvalParValue(ipers, ikey, (int)zp.getCalcValue()[0]);	

		} else if (type == DOORITEMR){
			int idoor = specs.get(1).intValue();
			int ikey = specs.get(2).intValue();

			logger.info("input : "+" key "+zp.getKey()+" value "+ zp.getCalcValue()[0]);
			inputfiledata.setDoorRvalParValue(idoor, ikey, zp.getCalcValue()[0]);	
			
		} else if (type == DOORITEMB){
			int idoor = specs.get(1).intValue();
			int ikey = specs.get(2).intValue();
			
			logger.info("input : "+" key "+zp.getKey()+" value "+ zp.getCalcValue()[0]);
			inputfiledata.setDoorBvalParValue(idoor, ikey, (int)zp.getCalcValue()[0]);	

		} else if (type == ENTRITEMR){
			int ientr = specs.get(1).intValue();
			int ikey = specs.get(2).intValue();

			logger.info("input : "+" key "+zp.getKey()+" value "+ zp.getCalcValue()[0]);
			inputfiledata.setEntryRvalParValue(ientr, ikey, zp.getCalcValue()[0]);	
			
		} else if (type == ENTRITEMB){
			int ientr = specs.get(1).intValue();
			int ikey = specs.get(2).intValue();
			
			logger.info("input : "+" key "+zp.getKey()+" value "+ zp.getCalcValue()[0]);
			inputfiledata.setEntryBvalParValue(ientr, ikey, (int)zp.getCalcValue()[0]);	
					
		} else if (type == EVSSITEMR){
			int ievss = specs.get(1).intValue();
			int ikey = specs.get(2).intValue();

			logger.info("input : "+" key "+zp.getKey()+" value "+ zp.getCalcValue()[0]);
			inputfiledata.setEvssRvalParValue(ievss, ikey, zp.getCalcValue()[0]);	
			
		} else if (type == EVSSITEMB){
			int ievss = specs.get(1).intValue();
			int ikey = specs.get(2).intValue();
			
			logger.info("input : "+" key "+zp.getKey()+" value "+ zp.getCalcValue()[0]);
			inputfiledata.setEvssBvalParValue(ievss, ikey, (int)zp.getCalcValue()[0]);	
	
		}
	}


	/**
	 * Loads the <strong>FDS</strong> Model. This means :
	 * <ul>
	 * <li>reading the FDS input and output files</li>
	 * <li>assigning initial values for all input and output variables</li>
	 * <li>setting the corresponding user defined names of the model in
	 * Prob2B</li>
	 * </ul>
	 * 
	 * @param iwarning
	 *            the warning integer number
	 * 
	 * @throws LoadModelException
	 */
	@Override
	public int loadModel(int[] iwarning) throws LoadModelException {
		// The order matters: readFiles fills the file objects that loadModelParameters reads, and
		// setZpUserNames is called only once the parameters are registered. ireturn is always 0 on
		// success.
		try {
			int ireturn = 0;

			logger.info("FDS directory : " + modelFile[2].getParent());
			logger.info("FDS initial input file : " + modelFile[0].getName());

			//Read FDS Files
			readFiles();
			// readFiles reports its own errors in a dialog and returns normally. This null test is
			// what turns a failed parse into a LoadModelException with fatal number 100.
			if (inputfiledata == null || csvfiledata == null || outfiledata == null) {
				throw new LoadModelException("Model: " + this.modelkey + ", loadModel: " + NEWLINE_TOKEN + "FDS files could not be read", 100, iwarning[0]);
			}
					
			// Load model parameters
			loadModelParameters(iwarning);
			
			// Set Zp names
			setZpUserNames("DSheetPiling", iwarning);

			return ireturn;
		} catch (LoadModelParametersException e) {
			String message = "Model: " + this.modelkey
					+ ", loadModel: " + NEWLINE_TOKEN
					+ e.getMessage();

			iwarning[0] = e.getWarningNumber();

			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
			
		} catch (InitializeZpNameException e) {
			String message = "Model: " + this.modelkey
					+ ", loadModel: " + NEWLINE_TOKEN
					+ e.getMessage();
			
			iwarning[0] = e.getWarningNumber();

			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
		}
	}
		
	/**
	 * Evaluate FDS.
	 * 
	 * 
	 * @param stochObjects
	 *            the list of stochastic variables visible from the model <strong>FDS</strong>
	 * @param imech
	 *            not used
	 * @param iwarning
	 *            the integer value of the warning number.
	 * 
	 * @throws EvaluateModelException
	 *             the Exception EvaluateModelException
	 */
	@Override
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning)
			throws EvaluateModelException {
		// One run: push sampled inputs into inputfiledata, write the working .fds, run the FDS
		// batch, re-read the results, push the outputs, then write the evacuation data. Writing
		// must come before the run and reading after it; otherwise FDS would see old inputs or the
		// outputs would be stale.
		try {

			int ireturn = 0;
			
			// update model input parameter items and model outputs
			ireturn = setModelInput(stochObjects);

			logger.info("FDS evaluation starting");
				
			// Captured before FDS runs and used below to number this run.
			int previouscalc = DllSytenor.distroutput.size();

			// Write FDSInputFiles
			writeInputFiles(iwarning);

			// Execute FDS
			GoodWindowsExec.runCmd(modelFile[1]);
			
			// Read FDS OutputFiles
			readResults(iwarning);

			// Retrieve model outputs
			ireturn = setModelOutput(modelkey, iwarning);
			
			// The run number is the earlier count plus one, so 5 entries in distroutput make this
			// run number 6.
			int calcnumber = previouscalc+1;
			// Writes to modelfile[8], the evac_post path in the working folder, tagged with the
			// run number.
			outfiledata.writeEvacDataToFile(modelfile[8], calcnumber, iwarning);

			return ireturn;

		} catch (CallModelFuncException e) {
			String message = "Model: "+modelkey+", evaluateModel: "+NEWLINE_TOKEN
					+ e.getMessage();

			iwarning[0] = e.getWarningNumber();

			throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
		} catch (FileCheckException e) {
			String message = "Model: "+modelkey+", evaluateModel: "+NEWLINE_TOKEN
					+ e.getMessage();

			iwarning[0] = e.getWarningNumber();

			throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Passes the parameter values of evaluated objects
	 * @param stochObjects the stochastic objects
	 * 
	 * @return int with the return value
	 */
	public int setModelInput(Object[] stochObjects) {
		// Gathers values from three sources in turn and passes each key of this model to
		// setCalcValue: the evaluated objects, the dependent items in depentable, then the
		// project's parameter table. When a key appears in more than one source, the later source
		// overwrites the earlier value, so the project table's value is the one written to the
		// file.
		int ireturn = 0;
		// Local warning array for getParameterFromProject; its value is discarded when the method
		// ends.
		int[] iwarning = new int[1];
		// update model input parameter items
		for (int i = 0; i < stochObjects.length; i = i + 1) {
			// Each object must be a SytenorParameter, or the cast throws ClassCastException.
			SytenorParameter zp = (SytenorParameter) stochObjects[i];
			String name = zp.getKey();
			int len = modelkey.length();
			// A key belongs to this model only when it starts with modelkey directly followed by
			// PARAMETER_TOKEN. The length test runs first, so substring cannot throw for names
			// shorter than modelkey.
			if (name.length() >= len && name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
				setCalcValue(zp);
			}
		}
		
		// Update dependent items
		if (this.depentable != null && this.depentable.size() > 0) {
			Enumeration<String> e = depentable.keys();
			while (e.hasMoreElements()) {
				String keyInputItem = e.nextElement();
				// Dependent keys are looked up among the project's model input parameters, and the
				// value found there is what setCalcValue writes.
				SytenorParameter zp = Prob2B.getProject()
						.getModelInputParams().getHashTable().get(keyInputItem);
				String name = zp.getKey();
				int len = modelkey.length();
				if (name.length() >= len
						&& name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
					setCalcValue(zp);
				}
			}
		}

		// Update stochastic parameters from Prob2b
		if (Prob2B.getProject().getParamTable() != null
				&& Prob2B.getProject().getParamTable().size() > 0) {
			// Each project parameter is fetched by key; a key the project cannot resolve is
			// skipped without stopping the loop.
			Enumeration<String> e = Prob2B.getProject().getParamTable().keys();
			while (e.hasMoreElements()) {
				String keyInputItem = e.nextElement();
				try {
					SytenorParameter zp = Prob2B.getProject()
							.getParameterFromProject(keyInputItem, iwarning);

					String name = zp.getKey();
					int len = modelkey.length();
					if (name.length() >= len
							&& name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
						setCalcValue(zp);
					}
				} catch (ParameterNotFoundException ep) {
					// parameters not in the project are skipped
				}
			}
		}
        // Always 0, since nothing above assigns ireturn.
        return ireturn;
	}
}
