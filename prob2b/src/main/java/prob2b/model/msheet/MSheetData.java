package prob2b.model.msheet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import prob2b.Constants;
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
import prob2b.model.msheet.inputfiles.MSheetInputFileData;
import prob2b.model.msheet.outputfiles.MSheetOutputFileData;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * MSheetData contains the specific Methods for class ModData
 */
public class MSheetData extends ModelData implements MSheetConstants, IFileConstants {
    /**
     * logger.Logger
     */
    private static Logger logger = Logger.getLogger(MSheetData.class.getName());
    /**
     * array with the model files: input file given by P2B, batch file,
     * input file and output file for the model
     */
    private File[] modelFile;
    /**
     * splitted inputfile with all block data
     */
    private MSheetInputFileData inputfiledata;
    /**
     * splitted outputfile with all block data
     */
    private MSheetOutputFileData outputfiledata;
    /**
     * hashtable with each input parameter and list of actual items
     */
    private Hashtable<String, Vector<Integer>> paramorderInput;
    /**
     * hashtable with each output parameter and list of actual items
     */
    private Hashtable<String, Vector<Integer>> paramorderOutput;
    /**
     * description of this process
     */
    private String proceskey = "DSheet";
    /**
     * command to run the model
     */
    private String runcommand = "RUNAS /noprofile /savecred /user:EXAMPLEDOMAIN\\sampleuser"
            + " \"DSheetPiling.exe /B C:\\SampleHome\\Dsheetpiling\\Prob2B\\Tutorial-1.shi\"";
    /**
     * copybat The batch file that copies the files into the workingdirectory.
     */
    private File copybat;
    /**
     * reference to the main Swing frame (parent of error dialogs)
     */
    private ProboxFrame frame;
    /**
     * value used to specify that a parameter is a soil parameter
     */
    private static int SOILITEM = 1;
    /**
     * value used to specify that a parameter is a sheetpiling table value
     */
    private static int SHEETPILEOUTPUTITEM = 2;
    /**
     * value used to specify that a parameter is a sheetpiling coordinates
     */
    private static int SHEETPILECOORITEM = 3;
    /**
     * value used to specify that a parameter is a spring support parameter
     */
    private static int SPRINGSUPPORTITEM = 4;
    /**
     * value used to specify that a parameter is a anchor parameter
     */
    private static int ANCHORITEM = 5;
    /**
     * value used to specify that a parameter is a strut parameter
     */
    private static int STRUTITEM = 6;
    /**
     * value used to specify that a parameter is a uniform load parameter
     */
    private static int UNIFORMLOADITEM = 7;
    /**
     * value used to specify that a parameter is a surcharge load parameter
     */
    private static int SURCHARGELOADITEM = 8;
    /**
     * value used to specify that a parameter is a horizontal line load parameter
     */
    private static int HORIZONTALLINELOADITEM = 9;
    /**
     * value used to specify that a parameter is a moment load parameter
     */
    private static int MOMENTLOADITEM = 10;
    /**
     * value used to specify that a parameter is a force load parameter
     */
    private static int FORCELOADITEM = 11;
    /**
     * value used to specify that a parameter is a sheet pile element parameter
     */
    private static int SHEETPILEELEMENTITEM = 12;
    /**
     * value used to specify that a parameter is a water level parameter
     */
    private static int WATERLEVELITEM = 13;
    /**
     * value used to specify that a parameter is a sheet piling parameter
     */
    private static int SHEETPILINGITEM = 14;
    /**
     * value used to specify that a parameter is a soil profile parameter
     */
    private static int SOILPROFILEITEM = 15;
    /**
     * value used to specify that a parameter is a surface point parameter
     */
    private static int SURFACEPOINTITEM = 16;
    /**
     * value used to specify that a parameter is a global output parameter
     */
    private static int VERTBALDATAOUTPUTITEM = 17;

    /**
     * Constructor for MSheetData
     *
     * @throws ModelException
     */
    public MSheetData(String newmodelfile, String modelkey) throws ModelException {
	this.modelkey = modelkey;
	this.depentable = new Hashtable<>();

	this.frame = Prob2B.getProboxMgui();

	// Any failure while creating files is wrapped in a ModelException with fatal number 1 and
	// warning 0.
	try {

	    createFiles(newmodelfile);
	    // Both parsed files stay null until readFiles runs; the methods that use them assume
	    // loadModel has run first.
	    this.outputfiledata = null;
	    this.inputfiledata = null;

	} catch (Exception e) {
	    String message = "MSheetData: " + NEWLINE_TOKEN + e.getMessage();
	    throw new ModelException(message, 1, 0);
	}
    }

    /**
     * This function creates the basis for the model files, it copies the MSheet input and output files to the
     * working directory and writes the batch file that runs the model
     *
     * @param newmodelfile to create files for
     * @throws Exception
     */
    public void createFiles(String newmodelfile) throws Exception {
	int i;
	File file = new File(newmodelfile);
	String dir = file.getParent();
	// Drops the last four characters, assuming a dot and a three-letter extension. "C:\m\t1.shi"
	// gives basePath "C:\m\t1" and stem "t1". For a path with no parent directory, dir is null and
	// the next line throws; the constructor wraps that in a ModelException.
	String basePath = newmodelfile.substring(0, newmodelfile.length() - 4); // strip a three-letter extension
	String stem = basePath.substring(dir.length() + 1, basePath.length());

	// The working directory is a Prob2B folder beside the input file. Paths are joined with
	// backslashes, so these are Windows paths.
	String workingdirectory = dir + "\\" + "Prob2B";
	String outputfile = dir + "\\" + stem + ".shd";
	String workfile_in = workingdirectory + "\\" + stem + ".shi";
	String workfile_out = workingdirectory + "\\" + stem + ".shd";

	/* creation of the copy batch file */
	copybat = new File(dir, "copyprob2B.bat");
	BufferedWriter writer = new BufferedWriter(new FileWriter(copybat));
	File filecheck = new File(workingdirectory);
	// mkdir is written only when the working folder is missing.
	if (!filecheck.exists() || !filecheck.isDirectory()) {
	    writer.write("mkdir \"" + workingdirectory + "\"");
	    writer.newLine();
	    filecheck = null;
	}
	// The copy target is the relative name Prob2B, so the copies land in workingdirectory only
	// when the batch runs with dir as its current directory. /Y overwrites copies left by an
	// earlier run.
	writer.write("copy /Y \"" + newmodelfile + "\" " + "Prob2B");
	writer.newLine();
	// The .shd file with the same stem is copied as well, so readOutputFile finds slot 3 before
	// the model has run; checkFile throws if it is absent.
	writer.write("copy /Y \"" + outputfile + "\" " + "Prob2B");
	writer.newLine();
	writer.close();
	GoodWindowsExec.runCmd(copybat);
	logger.info("files created");

	File tempbat = new File(workingdirectory, "MSheetprob2B.bat");
	writer = new BufferedWriter(new FileWriter(tempbat));
	// Starts the model in batch mode on the working input; start /wait makes the batch wait until
	// the model exits.
	writer.write("start /wait \"" + "DSheetPiling.exe" + " \" /b " + "\"" + workfile_in + "\"");
	writer.newLine();
	writer.close();
	
	// evaluateModel runs this command, not the batch written above. This assignment replaces the
	// field's initial value once the files are created.
	this.runcommand = "RUNAS /noprofile /savecred /user:"+Constants.SavecredUser+" \"DSheetPiling.exe /B \\\"" + workfile_in + "\\\"\"";
	
	// Fixed slot layout used by every other method: 0 is the original input, 1 the run batch, 2
	// the working input that writeInputFiles overwrites, and 3 the working output that
	// readOutputFile parses. Moving a slot means changing every reader.
	modelfile = new String[4];
	modelfile[0] = new String(newmodelfile); // ref input file given by P2B
	modelfile[1] = tempbat.getAbsolutePath(); // ref bat file for process
	modelfile[2] = workfile_in; // ref input file for process
	modelfile[3] = workfile_out; // ref output file for process

	// Holds File objects in the same slot order as modelfile. checkFile takes the string form;
	// parsing and writing take the File.
	this.modelFile = new File[modelfile.length];

	for (i = 0; i < modelfile.length; i++) {
	    modelFile[i] = new File(modelfile[i]);
	}
	logger.info("loading MSheet " + this.modelfile[0]);
    }

    /**
     * apply all methodes to check and create model file and content
     */
    public void readFiles() {
	// Single-element array used as an out-parameter for the warning number. Input is parsed before
	// output; if the input fails, the output is not read. Errors are logged and shown in a dialog,
	// never rethrown.
	int[] iwarning = new int[1];

	try {
	    readInputFile(iwarning);
	    readOutputFile(iwarning);

	} catch (FileCheckException e1) {
	    logger.error("Error while parsing MSheet File: " + NEWLINE_TOKEN + e1.getMessage());
	    this.outputfiledata = null;
	    String title = "Error while parsing MSheet File!";
	    // frame is the parent window for the error dialog.
	    JOptionPane.showMessageDialog(frame, e1.getMessage(), title, JOptionPane.ERROR_MESSAGE);

	} catch (Exception e) {
	    logger.error("Error while parsing MSheet Files: " + NEWLINE_TOKEN + e.getMessage());
	    this.outputfiledata = null;
	    String title = "Error while parsing MSheet Files!";
	    JOptionPane.showMessageDialog(frame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);

	}

    }

    /**
     * Check if Filepath is a file that exists
     *
     * @param filepath to file
     * @throws FileCheckException
     */
    public void checkFile(String filepath, int[] iwarning) throws FileCheckException {

	// Only existence is tested, so a directory also passes. The exception carries fatal number 100
	// and the caller's current warning number.
	File selectedFile = new File(filepath);
	if (selectedFile == null || !selectedFile.exists()) {
	    String message = "checkFile file not found : " + NEWLINE_TOKEN;
	    if (selectedFile != null) {
		message += selectedFile.getPath();
	    }
	    throw new FileCheckException(message, 100, iwarning[0]);
	}
    }

    /*
     * Read all input blocks from the inputfile
     */
    public void readInputFile(int[] iwarning) throws FileCheckException {
	// Parses the original file in slot 0, not the working copy; writeInputFiles later writes the
	// parsed data to slot 2.
	checkFile(modelfile[0], iwarning);

	inputfiledata = new MSheetInputFileData();
	inputfiledata.parseDataFromFile(modelFile[0], iwarning);
    }

    /**
     * Read all output blocks from the outputfile
     */
    public void readOutputFile(int[] iwarning) throws FileCheckException {
	// Parses the working copy in slot 3, which the copy batch and each model run supply.
	checkFile(modelfile[3], iwarning);

	outputfiledata = new MSheetOutputFileData();
	outputfiledata.parseDataFromFile(modelFile[3], iwarning);
    }

    /**
     * Write all input blocks to the inputfile
     *
     * @throws FileCheckException
     */
    public void writeInputFiles(int[] iwarning) throws FileCheckException {
	// The working input must already exist, created by the copy batch. It is overwritten with the
	// parsed blocks plus the values set through setCalcValue.
	checkFile(modelfile[2], iwarning);
	inputfiledata.writeDataToFile(modelFile[2], iwarning);
    }

    /**
     * Read all output blocks from the outputfile
     *
     * @throws FileCheckException
     */
    public void readResults(int[] iwarning) throws FileCheckException {
	// Replaces outputfiledata with a fresh parse, so results from an earlier run are not mixed in.
	readOutputFile(iwarning);
    }

    /**
     * set all output values from model in specific format
     *
     * @throws CallModelFuncException
     */
    public int setModelOutput(String modelkey, int[] iwarning) throws CallModelFuncException {
	try {
	    int ireturn = 0;

	    // With no output mapping, the method returns 0 without touching outputfiledata.
	    if ((paramorderOutput != null) && (paramorderOutput.size() > 0)) {

		Enumeration<String> e3 = paramorderOutput.keys();
		while (e3.hasMoreElements()) {
		    String zpname = e3.nextElement();
		    Vector<Integer> specs = paramorderOutput.get(zpname);
		    // The returned status is that of the last parameter handled. Hashtable enumeration
		    // order is unspecified, so the status is not tied to any particular parameter.
		    if (specs.get(0).intValue() == SHEETPILEOUTPUTITEM) {

			int istage = specs.get(1).intValue();
			int itemnr = specs.get(2).intValue();
			double[] calcv = outputfiledata.getSheetPileParResults(itemnr,istage);

			ireturn = this.setModelOutputValue(zpname, calcv, iwarning);

		    } else if (specs.get(0).intValue() == SHEETPILECOORITEM) {

			double[] calcv = outputfiledata.getSheetPileCoorValues();

			ireturn = this.setModelOutputValue(zpname, calcv, iwarning);
			
		    } else if (specs.get(0).intValue() == VERTBALDATAOUTPUTITEM) {

			int itemnr = specs.get(1).intValue();
			double[] calcv = outputfiledata.getVertBalDataParResults(itemnr);

			ireturn = this.setModelOutputValue(zpname, calcv, iwarning);
		    }

		}
	    }
	    return ireturn;

	} catch (SetModelOutputValueException e) {
	    // Only SetModelOutputValueException is converted; its warning number is also left in
	    // iwarning[0] for the caller.
	    String message = "MSheet setModelOutput: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new CallModelFuncException(message, e.getFatalNumber(), iwarning[0]);
	}
    }

    /**
     * load all parameters (input, output) in hashtable Values of x and y are used to store pos. active, type, etc
     */
    public void loadModelParameters(int[] iwarning) throws LoadModelParametersException {
	try {
	    // Rebuilt on every call, so mappings from an earlier load never survive. Inputs come from
	    // inputfiledata, which readFiles must have filled first.
	    this.paramorderInput = new Hashtable<String, Vector<Integer>>();
	    int i, j, nmatsets, nlines, nitems, ndata;

	    double value[] = new double[1];
	    // nr and nc stay 1 throughout the input sections, so each input is registered as a 1x1
	    // scalar. The output section reassigns nr, so the inputs have to be loaded before it.
	    int nr = 1;
	    int nc = 1;

	    /* model specific code is below */

	    /* make a list with all soil material set names (input) */
	    nmatsets = inputfiledata.getNumberOfSoilMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfSoilMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isSoilMatParActive(i, j)) {
			String item = inputfiledata.getSoilMatParName(i, j);
			String desc = inputfiledata.getSoilMatParDescr(i, j);
			String unit = inputfiledata.getSoilMatParUnits(i, j);

			// The key is the model key, PARAMETER_TOKEN and the item name only. An item name that
			// appears in two blocks gives one key, and put keeps the specs of the block read last,
			// so setCalcValue writes only into that block.
			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getSoilMatParValue(i, j);
			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			// Layout is [type, matset, parameter]. Matsets count from 1 and parameters from 0, and
			// setCalcValue passes both back unchanged.
			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(SOILITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with sheet piling parameter names (input) */
	    nlines = inputfiledata.getNumberOfSheetPilingPar();
	    for (j = 0; j < nlines; j++) {
		if (inputfiledata.isSheetPilingParActive(j)) {
		    String item = inputfiledata.getSheetPilingParName(j);
		    String desc = inputfiledata.getSheetPilingParDescr(j);
		    String unit = inputfiledata.getSheetPilingParUnits(j);

		    String key = this.modelkey + PARAMETER_TOKEN + item;

		    int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
		    value[0] = inputfiledata.getSheetPilingParValue(j);

		    ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

		    // Sheet piling is a single block, so the layout is [type, parameter].
		    Vector<Integer> specs = new Vector<Integer>(2, 0);
		    specs.add(new Integer(SHEETPILINGITEM));

		    specs.add(new Integer(j));
		    paramorderInput.put(key, specs);
		}
	    }

	    /* make a list with all sheet pile element material set names (input) */
	    nmatsets = inputfiledata.getNumberOfSheetPileElementMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfSheetPileElementMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isSheetPileElementMatParActive(i, j)) {
			String item = inputfiledata.getSheetPileElementMatParName(i, j);
			String desc = inputfiledata.getSheetPileElementMatParDescr(i, j);
			String unit = inputfiledata.getSheetPileElementMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getSheetPileElementMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(SHEETPILEELEMENTITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all soil profile parameter names (input) */
	    int nlayers;
	    ndata = inputfiledata.getNumberOfSoilProfiles();
	    for (i = 1; i <= ndata; i++) {
		nlayers = inputfiledata.getNumberOfSoilProfileLayers(i);
		for (int k = 0; k < nlayers; k++) {
		    nlines = inputfiledata.getNumberOfSoilProfileLayerPar(i,k);
		    for (j = 0; j < nlines; j++) {
			if (inputfiledata.isSoilProfileParActive(i, k, j)) {
			    String item = inputfiledata.getSoilProfileParName(i, k, j);
			    String desc = inputfiledata.getSoilProfileParDescr(i, k, j);
			    String unit = inputfiledata.getSoilProfileParUnits(i, k, j);

			    String key = this.modelkey + PARAMETER_TOKEN + item;

			    int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			    value[0] = inputfiledata.getSoilProfileParValue(i, k, j);

			    ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			    // Layout is [type, profile, layer, parameter]. Profiles count from 1; layers and
			    // parameters count from 0.
			    Vector<Integer> specs = new Vector<Integer>(4, 0);
			    specs.add(new Integer(SOILPROFILEITEM));

			    specs.add(new Integer(i));
			    specs.add(new Integer(k));
			    specs.add(new Integer(j));
			    paramorderInput.put(key, specs);
			}
		    }
		}
	    }
	    
	    /* make a list with all surface parameter names (input) */
	    int npoints;
	    ndata = inputfiledata.getNumberOfSurfaces();
	    for (i = 1; i <= ndata; i++) {
		npoints = inputfiledata.getNumberOfSurfacePoints(i);
		for (int k = 0; k < npoints; k++) {
		    nlines = inputfiledata.getNumberOfSurfacePointPar(i,k);
		    for (j = 0; j < nlines; j++) {
			if (inputfiledata.isSurfacePointParActive(i, k, j)) {
			    String item = inputfiledata.getSurfacePointParName(i, k, j);
			    String desc = inputfiledata.getSurfacePointParDescr(i, k, j);
			    String unit = inputfiledata.getSurfacePointParUnits(i, k, j);

			    String key = this.modelkey + PARAMETER_TOKEN + item;

			    int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			    value[0] = inputfiledata.getSurfacePointParValue(i, k, j);

			    ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			    // Layout is [type, surface, point, parameter], counted the same way as soil
			    // profiles.
			    Vector<Integer> specs = new Vector<Integer>(4, 0);
			    specs.add(new Integer(SURFACEPOINTITEM));

			    specs.add(new Integer(i));
			    specs.add(new Integer(k));
			    specs.add(new Integer(j));
			    paramorderInput.put(key, specs);
			}
		    }
		}
	    }

	    /* make a list with all spring support material set names (input) */
	    nmatsets = inputfiledata.getNumberOfSpringSupportMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfSpringSupportMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isSpringSupportMatParActive(i, j)) {
			String item = inputfiledata.getSpringSupportMatParName(i, j);
			String desc = inputfiledata.getSpringSupportMatParDescr(i, j);
			String unit = inputfiledata.getSpringSupportMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getSpringSupportMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(SPRINGSUPPORTITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all anchor material set names (input) */
	    nmatsets = inputfiledata.getNumberOfAnchorMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfAnchorMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isAnchorMatParActive(i, j)) {
			String item = inputfiledata.getAnchorMatParName(i, j);
			String desc = inputfiledata.getAnchorMatParDescr(i, j);
			String unit = inputfiledata.getAnchorMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getAnchorMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(ANCHORITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all strut material set names (input) */
	    nmatsets = inputfiledata.getNumberOfStrutMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfStrutMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isStrutMatParActive(i, j)) {
			String item = inputfiledata.getStrutMatParName(i, j);
			String desc = inputfiledata.getStrutMatParDescr(i, j);
			String unit = inputfiledata.getStrutMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getStrutMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(STRUTITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all uniform load material set names (input) */
	    nmatsets = inputfiledata.getNumberOfUniformLoadMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfUniformLoadMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isUniformLoadMatParActive(i, j)) {
			String item = inputfiledata.getUniformLoadMatParName(i, j);
			String desc = inputfiledata.getUniformLoadMatParDescr(i, j);
			String unit = inputfiledata.getUniformLoadMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getUniformLoadMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(UNIFORMLOADITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all surcharge load material set names (input) */
	    nmatsets = inputfiledata.getNumberOfSurchargeLoadMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfSurchargeLoadMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isSurchargeLoadMatParActive(i, j)) {
			String item = inputfiledata.getSurchargeLoadMatParName(i, j);
			String desc = inputfiledata.getSurchargeLoadMatParDescr(i, j);
			String unit = inputfiledata.getSurchargeLoadMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getSurchargeLoadMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(SURCHARGELOADITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all horizontal line load material set names (input) */
	    nmatsets = inputfiledata.getNumberOfHorizontalLineLoadMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfHorizontalLineLoadMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isHorizontalLineLoadMatParActive(i, j)) {
			String item = inputfiledata.getHorizontalLineLoadMatParName(i, j);
			String desc = inputfiledata.getHorizontalLineLoadMatParDescr(i, j);
			String unit = inputfiledata.getHorizontalLineLoadMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getHorizontalLineLoadMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(HORIZONTALLINELOADITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all moment material set names (input) */
	    nmatsets = inputfiledata.getNumberOfMomentMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfMomentMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isMomentMatParActive(i, j)) {
			String item = inputfiledata.getMomentMatParName(i, j);
			String desc = inputfiledata.getMomentMatParDescr(i, j);
			String unit = inputfiledata.getMomentMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getMomentMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(MOMENTLOADITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all forcematerial set names (input) */
	    nmatsets = inputfiledata.getNumberOfForceMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfForceMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isForceMatParActive(i, j)) {
			String item = inputfiledata.getForceMatParName(i, j);
			String desc = inputfiledata.getForceMatParDescr(i, j);
			String unit = inputfiledata.getForceMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getForceMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(FORCELOADITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* make a list with all water level set names (input) */
	    nmatsets = inputfiledata.getNumberOfWaterLevelMatsets();
	    for (i = 1; i <= nmatsets; i++) {
		nlines = inputfiledata.getNumberOfWaterLevelMatPar(i);
		for (j = 0; j < nlines; j++) {
		    if (inputfiledata.isWaterLevelMatParActive(i, j)) {
			String item = inputfiledata.getWaterLevelMatParName(i, j);
			String desc = inputfiledata.getWaterLevelMatParDescr(i, j);
			String unit = inputfiledata.getWaterLevelMatParUnits(i, j);

			String key = this.modelkey + PARAMETER_TOKEN + item;

			int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
			value[0] = inputfiledata.getWaterLevelMatParValue(i, j);

			ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);

			Vector<Integer> specs = new Vector<Integer>(3, 0);
			specs.add(new Integer(WATERLEVELITEM));

			specs.add(new Integer(i));
			specs.add(new Integer(j));
			paramorderInput.put(key, specs);
		    }
		}
	    }

	    /* end of model specific code */

	    /* make a list with all sheet piling parameter names (output) */
	    this.paramorderOutput = new Hashtable<String, Vector<Integer>>();

	    boolean itemsloaded = false;

	    int nstages = outputfiledata.getNumberOfStages();

	    if (nstages > 0) {
		for (int istage = 0; istage < nstages; istage++) {
		    nitems = outputfiledata.getNumberOfSheetPileResults(istage);
		    if (nitems > 0) {
			for (j = 0; j < nitems; j++) {
			    String item = outputfiledata.getSheetPileParName(j,istage);
			    String desc = outputfiledata.getSheetPileParDescr(j,istage);
			    String unit = outputfiledata.getSheetPileParUnits(j,istage);
			    double[] dfltv = outputfiledata.getSheetPileParResults(j,istage);
			    nr = dfltv.length;

			    // The key holds the item name but not the stage. An item name repeated in a later
			    // stage replaces the earlier specs entry, so the stored stage is the last one
			    // seen.
			    String key = this.modelkey + PARAMETER_TOKEN + item;

			    int ireturn = this.addParameter(key, unit, "OUTPUT", "VECTOR", desc, iwarning);
			    ireturn = this.initializeOutputValueDimension(key, nr, nc, iwarning);
			    ireturn = this.initializeOutputValue(key, dfltv, nr, nc, iwarning);

			    // Layout is [type, stage, item]. setModelOutput reads index 1 as the stage and
			    // index 2 as the item, then passes them to getSheetPileParResults in item, stage
			    // order.
			    Vector<Integer> specs = new Vector<Integer>(3, 0);
			    specs.add(new Integer(SHEETPILEOUTPUTITEM));
			    specs.add(new Integer(istage));
			    specs.add(new Integer(j));
			    paramorderOutput.put(key, specs);
			}
			itemsloaded = true;
		    }
		}

		// Coordinates are registered once, and only if some stage had sheet pile results. With no
		// stages or no results there is no coordinate output.
		if (itemsloaded) {
		    String item = outputfiledata.getSheetPileCoorName();
		    String desc = outputfiledata.getSheetPileCoorDescr();
		    String unit = outputfiledata.getSheetPileCoorUnits();
		    double[] dfltv = outputfiledata.getSheetPileCoorValues();
		    nr = dfltv.length;

		    String key = this.modelkey + PARAMETER_TOKEN + item;

		    int ireturn = this.addParameter(key, unit, "OUTPUT", "VECTOR", desc, iwarning);
		    ireturn = this.initializeOutputValueDimension(key, nr, nc, iwarning);
		    ireturn = this.initializeOutputValue(key, dfltv, nr, nc, iwarning);

		    // Layout holds only the type; coordinates are read without a stage or item.
		    Vector<Integer> specs = new Vector<Integer>(1, 0);
		    specs.add(new Integer(SHEETPILECOORITEM));
		    paramorderOutput.put(key, specs);

		}
	    }

	    if (outputfiledata.isVertBalDataResults()) {
		// Vertical balance results do not depend on the stage, so they are registered once,
		// also when there are no stages.
		{
		    
		    nitems = outputfiledata.getNumberOfVertBalDataResults();
		    
		    if (nitems > 0) {
			for (j = 0; j < nitems; j++) {
			    String item = outputfiledata.getVertBalDataParName(j);
			    String desc = outputfiledata.getVertBalDataParDescr(j);
			    String unit = outputfiledata.getVertBalDataParUnits(j);
			    double[] dfltv = outputfiledata.getVertBalDataParResults(j);
			    nr = dfltv.length;

			    String key = this.modelkey + PARAMETER_TOKEN + item;

			    int ireturn = this.addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
			    ireturn = this.initializeOutputValueDimension(key, nr, nc, iwarning);
			    ireturn = this.initializeOutputValue(key, dfltv, nr, nc, iwarning);

			    // Layout is [type, item]; no stage is stored.
			    Vector<Integer> specs = new Vector<Integer>(2, 0);
			    specs.add(new Integer(VERTBALDATAOUTPUTITEM));
			    specs.add(new Integer(j));
			    paramorderOutput.put(key, specs);
			}
			itemsloaded = true;
		    }
		}
	    }
	} catch (AddParameterException e) {
	    // Only these four checked exceptions are converted. Each keeps its fatal number and leaves
	    // its warning number in iwarning[0].
	    String message = "MSheet loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
	} catch (InitializeInputValueException e) {
	    String message = "MSheet loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
	} catch (InitializeOutputValueDimensionException e) {
	    String message = "MSheet loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
	} catch (InitializeOutputValueException e) {
	    String message = "MSheet loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
	}
    }

    /**
     * set the calculated value for each individual SytenorParameter in the model file
     *
     * @param zp SytenorParameter
     */
    public void setCalcValue(SytenorParameter zp) {
	int imat, iprofile, ilayer, isupp, ipile, isurf, ipoint, ianch, istrut, iload, ipar;
	String zpkey = zp.getKey();
	// Only keys registered by loadModelParameters are handled. For any other key specs is null and
	// the next line throws NullPointerException. Types without a branch below are ignored.
	Vector<Integer> specs = paramorderInput.get(zpkey);
	int type = specs.get(0).intValue();
	if (type == SOILITEM) {
	    imat = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    // Only the first calculated value is written, because every input was registered as a 1x1
	    // scalar.
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setSoilMatParValue(imat, ipar, zp.getCalcValue()[0]);
	} else if (type == SHEETPILEELEMENTITEM) {
	    ipile = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setSheetPileElementMatParValue(ipile, ipar, zp.getCalcValue()[0]);
	} else if (type == SOILPROFILEITEM) {
	    iprofile = specs.get(1).intValue();
	    ilayer = specs.get(2).intValue();
	    ipar = specs.get(3).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setSoilProfileParValue(iprofile, ilayer, ipar, zp.getCalcValue()[0]);
	} else if (type == SURFACEPOINTITEM) {
	    isurf = specs.get(1).intValue();
	    ipoint = specs.get(2).intValue();
	    ipar = specs.get(3).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setSurfacePointParValue(isurf, ipoint, ipar, zp.getCalcValue()[0]);
	} else if (type == SHEETPILINGITEM) {
	    ipar = specs.get(1).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setSheetPilingParValue(ipar, zp.getCalcValue()[0]);
	} else if (type == SPRINGSUPPORTITEM) {
	    isupp = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setSpringSupportMatParValue(isupp, ipar, zp.getCalcValue()[0]);
	} else if (type == ANCHORITEM) {
	    ianch = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setAnchorMatParValue(ianch, ipar, zp.getCalcValue()[0]);
	} else if (type == STRUTITEM) {
	    istrut = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setStrutMatParValue(istrut, ipar, zp.getCalcValue()[0]);
	} else if (type == HORIZONTALLINELOADITEM) {
	    iload = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setHorizontalLineLoadMatParValue(iload, ipar, zp.getCalcValue()[0]);
	} else if (type == MOMENTLOADITEM) {
	    iload = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setMomentMatParValue(iload, ipar, zp.getCalcValue()[0]);
	} else if (type == FORCELOADITEM) {
	    iload = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setForceMatParValue(iload, ipar, zp.getCalcValue()[0]);
	} else if (type == SURCHARGELOADITEM) {
	    iload = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setSurchargeLoadMatParValue(iload, ipar, zp.getCalcValue()[0]);
	} else if (type == UNIFORMLOADITEM) {
	    iload = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setUniformLoadMatParValue(iload, ipar, zp.getCalcValue()[0]);
	} else if (type == WATERLEVELITEM) {
	    iload = specs.get(1).intValue();
	    ipar = specs.get(2).intValue();
	    logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
	    inputfiledata.setWaterLevelMatParValue(iload, ipar, zp.getCalcValue()[0]);
	}

    }

    /**
     * User may add own implementation of loadModel for Model, this method will be called only for intialization
     *
     * @throws LoadModelException
     */
    @Override
    public int loadModel(int iwarning[]) throws LoadModelException {

	// readFiles reports its own errors in a dialog and does not throw. After a failed parse
	// outputfiledata is null and loadModel throws instead of loading parameters.
	try {
	    int ireturn = 0;
	    logger.info("MSheet directory : " + modelFile[2].getParent());
	    logger.info("MSheet initial input file : " + modelFile[0].getName());
	    readFiles();
	    if (outputfiledata == null) {
		throw new LoadModelException("Model: " + this.modelkey + ", loadModel: " + NEWLINE_TOKEN + "MSheet files could not be read", 100, iwarning[0]);
	    }

	    // Mapping of Model Parameters into Prob2B Parameters
	    loadModelParameters(iwarning);

	    // Create Mapping between SytenorParameter and Model Parameters
	    setZpUserNames("DSheetPiling", iwarning);

	    return ireturn;
	} catch (LoadModelParametersException e) {
	    String message = "Model: " + this.modelkey + ", loadModel: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
	} catch (InitializeZpNameException e) {
	    String message = "Model: " + this.modelkey + ", loadModel: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
	}

    }

    /**
     * User may add own implementation of evaluateModel for Model
     *
     * @param stochObject[] SytenorParameter objects that are fixed (stochModelInputItems) or have random value (stochParams)
     * @return int ioutput
     */
    @Override
    public int evaluateModel(Object stochObjects[], int[] imech, int iwarning[]) throws EvaluateModelException {
	// Order matters: values are set in inputfiledata, written to the working input, the model
	// command runs, a fresh parse replaces outputfiledata, and mapped outputs are copied back.
	// Output indices come from loadModel, so every run's output file is assumed to have the same
	// block structure.
	try {
	    int ireturn = 0;

	    // set input stoch params in Model input file with calcValue
	    ireturn = setModelInput(stochObjects);

	    // run model
	    logger.info("MSheet evaluation starting");

	    // 2-B. writes inputfiles with data calculated
	    writeInputFiles(iwarning);

	    // 3-A. run the process represented by the command
	    GoodWindowsExec.runCmd(runcommand, proceskey);

	    // 3-B. reads outputfiles calculated
	    readResults(iwarning);

	    // 4-A. set stoch output params from model results in P2B
	    ireturn = setModelOutput(modelkey, iwarning);

	    return ireturn;

	} catch (CallModelFuncException e) {
	    // Only these two checked exceptions are converted, keeping the original fatal number and
	    // leaving the warning number in iwarning[0].
	    String message = "Model: " + this.modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
	} catch (FileCheckException e) {
	    String message = "Model: " + this.modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e.getMessage();
	    iwarning[0] = e.getWarningNumber();
	    throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
	}
    }

    /**
     * set input the stoch params ovwrriding the initial values of the model file with the stoch params values
     *
     * @param stochObject[] array of objetcs of type Zfuncparam
     * @return int the return value of the methode
     */
    public int setModelInput(Object stochObjects[]) {
	SytenorParameter zp;
	int ireturn = 0;
	int iwarning[] = new int[1];
	for (int i = 0; i < stochObjects.length; i++) {
	    zp = (SytenorParameter) stochObjects[i];
	    String name = zp.getKey();
	    int len = this.modelkey.length();
	    // Prefix match on the model key followed by PARAMETER_TOKEN; the length test keeps substring
	    // from throwing on shorter names. A model key "M1" does not pick up keys beginning "M12".
	    if ((name.length() >= len) && name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
		setCalcValue(zp);
	    }
	}

	// set the depentable params
	if (this.depentable != null && this.depentable.size() > 0) {
	    Enumeration<String> e2 = depentable.keys();
	    while (e2.hasMoreElements()) {
		String keyInputItem = e2.nextElement();
		// Dependents are looked up in the project's model input table. A key missing there leaves
		// zp null, and getKey then throws.
		zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
		String name = zp.getKey();
		int len = this.modelkey.length();
		if ((name.length() >= len) && name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
		    setCalcValue(zp);
		}
	    }
	}
	// set the control values in the model input
	if (Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size() > 0) {
	    Enumeration<String> en = Prob2B.getProject().getParamTable().keys();
	    while (en.hasMoreElements()) {
		String keyInputItem = en.nextElement();
		try {
		    // A ParameterNotFoundException skips the key silently. Warnings go to the local
		    // iwarning array, not the caller's.
		    zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
		    String name = zp.getKey();
		    int len = this.modelkey.length();
		    if ((name.length() >= len) && name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
			setCalcValue(zp);
		    }

		} catch (ParameterNotFoundException e1) {
		}
	    }
	}
	// Always returns 0.
	return ireturn;
    }
}
