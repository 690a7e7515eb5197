/*
 * Wraps an external finite-element calculation as a ModelData model. The constructor builds a
 * Prob2B working copy of the model through generated Windows batch files, and loadModelParameters
 * registers one input, the EvaluationSwitch. evaluateModel is the per-sample entry point: it reads
 * the switch into the static PlaxisDSeval, pushes parameter values into load data through
 * setModelInput and setCalcValue, then either reuses an earlier sample from DllSytenor.distroutput
 * or runs the batch file in modelFile[1]. After a run, getValidCalcValue must read CALC.INF before
 * checkValidCalculation uses validcalc, and readResults loads the CXX data that setModelOutput
 * maps to outputs through paramorderOutput. The remaining public methods read mesh, water and load
 * data from hashtables keyed by phase or file number, and build step result file names from the
 * .MAT path with a three-digit step extension.
 */
package prob2b.model.plaxis2dAEdata;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.exception.FileCheckException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ValidCalculationException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxFrame;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.model.plaxis2dAEdata.input.Plaxis2D_AE_MatData;
import prob2b.model.plaxisdata.inputfiles.PlaxisInpFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisLxxFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisMshFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisNxxFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisWxxFileData;
import prob2b.model.plaxisdata.inputfiles.lxxfile.NForcesR;
import prob2b.model.plaxisdata.outputfiles.PlaxisCxxFileData;
import prob2b.model.plaxisdata.outputfiles.PlaxisXxxFileData;
import prob2b.model.plaxisdata.outputfiles.cxxstep.DisplacR;
import prob2b.model.plaxisdata.outputfiles.cxxstep.MultiPlrR;
import prob2b.model.plaxisdata.outputfiles.cxxstep.PPress_R;
import prob2b.model.plaxisdata.outputfiles.cxxstep.Stress_R;
import prob2b.model.plaxisdata.outputfiles.xxxfile.AnchRfoR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.BeamFstR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.LineForR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.SoilStpR;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilityoutput.DistrOutput;

import sytenor.DllSytenor;
import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * The fields modelkey, modelfile and depentable that this class assigns are instance fields
 * inherited from ModelData, since interface constants cannot be assigned.
 */
public class Plaxis2D_AE_Data extends ModelData implements Plaxis2D_AE_Constants, IFileConstants {


    private static Logger logger = Logger.getLogger(Plaxis2D_AE_Data.class
            .getName());

    /**
     * File objects parallel to the modelfile strings built in createFiles. Index 0 is the model
     * file as given, 1 the run batch file, 2 the .MAT path inside the data directory, 3 the .CXX
     * path and 4 the copied .p2dx file.
     */
    private File[] modelFile;
    /**
     * Parsed file data; cxxfiledata is set by readCxxFile and replaced again by getBeamChainItem
     * and getPlaxisSoilStrIntpCluster, while inpfiledata and mshfiledata are dereferenced by the
     * beam chain and coordinate getters.
     */
    private PlaxisInpFileData inpfiledata;
    private PlaxisMshFileData mshfiledata;
    private PlaxisCxxFileData cxxfiledata;
    private Plaxis2D_AE_MatData materialdata;
    /**
     * Keyed by the Integer phase number; setCalcValue looks up the NForcesR block of the entry for
     * the phase stored in a parameter's specs.
     */
    private Hashtable loadobjects;      // lxx file data per phase
    /**
     * Keyed by the number returned from PlaxisWxxFileData.getNxxFileNumber, not by phase, so two
     * phases whose wxx data give the same number reach the same entry.
     */
    private Hashtable waterNobjects;      // nxx file data
    private Hashtable waterWobjects;      // wxx file data per phase

    /**
     * Both tables map a parameter key to a Vector whose element 0 is a block object; its runtime
     * type decides how the later Integer elements are read. An Integer block in paramorderInput
     * marks the evaluation switch.
     */
    private Hashtable paramorderInput;
    private Hashtable paramorderOutput;

    private Integer[] phasenumbers;
    private int nphasesOrg;
    private String[] phaseGUIDlist;

    private Plaxis2D_AE_HttpUtils plaxis2D_AE_http_utils;
    /**
     * Batch file written next to the model in createFiles; it is rewritten on each construction
     * and run once to make the Prob2B copy.
     */
    private File copybat;

    /**
     * Main GUI frame obtained from Prob2B when the object is constructed.
     */
    private ProboxFrame frame;
    private int suffix;
    /**
     * Application server port, written into the run batch file as the AppserverPort argument of
     * the program start line.
     */
    private int iport;
    /**
     * These mesh counts are passed unchanged to every PlaxisXxxFileData constructed in this class,
     * so they must match the mesh before step files are parsed.
     */
    private int nsidenint; /* Nb of internal nodes per side of an element */
    private int nsidenodes; /* Nb of nodes per side of an element */
    private int nforceA; /* Nb of items in the prescribed line loads (Type A)
                              per load step per phase */
    private int nforceB; /* Nb of items in the prescribed line loads (Type B)
                              per load step per phase */
    private int nloadA; /* Nb of prescribed line loads (Type A) per load step
                              per phase */
    private int nloadB; /* Nb of prescribed line loads (Type B) per load step
                              per phase */
    private int nnodespe; /* Nb of nodes per element */
    private int nintpelem; /* Nb of integration points per element */
    private int nclusters; /* Nb of clusters */
    private int[] nepcluster; /* Nb of elements per cluster */

    private URI uri_env;
    private URI uri_com;
    private URI uri_mem;
    private URI uri_pro;
    private URI uri_nob;
    private URI uri_list;
    private URI uri_enum;
    /**
     * 1.0 when the first line of CALC.INF trims to exactly "OK", and -1.0 when it does not or when
     * the file is missing, empty or unreadable. getValidCalcValue sets it, checkValidCalculation
     * branches on it, and outputs with a Double block report it.
     */
    private double validcalc;
    /**
     * Holds "-" until getValidCalcValue first succeeds; after that it holds the trimmed CALC.INF
     * line followed by VALUE_TOKEN and the phase statuses from phases.txt.
     */
    private String calcmessage = "-";

    /**
     * Static, so every instance shares one switch. It is set from the EvaluationSwitch parameter
     * by getEvaluationSwitch and setCalcValue. The values 1 and 2 allow reuse of an earlier
     * sample, and 0 skips the validity check altogether.
     */
    public static int PlaxisDSeval = 0;
    /**
     * Index into DllSytenor.distroutput of the result reused by the last evaluation, or -1 when no
     * reuse happened; evaluateModel sets it just before throwing ValidCalculationException with
     * code 300.
     */
    public static int previouscalc = -1;
    /**
     * Set by each evaluateModel call from NaNpresent, so after a call it tells whether that sample
     * had a NaN input.
     */
    public static boolean nanpresent = false;

    /**
     * 
     * @param newmodelfile of the model
     * @param modelkey of the model in the model table
     * @param s version number of model
     * @param iport_in	 application server port number
     * @exception ModelException error occurs
     */
    public Plaxis2D_AE_Data(
            String newmodelfile,
            String modelkey,
            int s,
            int iport_in)
            throws ModelException {
        suffix = s;
        iport = iport_in;
        this.modelkey = modelkey;
        // depentable starts empty here; setModelInput walks its keys to find dependent parameters
        // to update.
        depentable = new Hashtable();
        frame = Prob2B.getProboxMgui();
        try {
            // Files are created before the data fields are reset, so any failure here, including
            // an IO error from the batch file, leaves construction through the catch below.
            createFiles(newmodelfile);
            // reset file objects
            materialdata = null;
            cxxfiledata = null;
            inpfiledata = null;
            mshfiledata = null;
            // The three tables start empty, so the phase-keyed getters below get null from them
            // until entries are added.
            loadobjects = new Hashtable();
            waterNobjects = new Hashtable();
            waterWobjects = new Hashtable();

        } catch (Exception ex) {
            String message =
                    "Plaxis2D_AEData: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            throw new ModelException(message, 1, 0);
        }
    }

    /*
     * Making temporary files
     */
    public void createFiles(String newmodelfile) throws Exception {
        File fi = new File(newmodelfile);
        String parentDir = fi.getParent();
        // Drops the last five characters, which assumes a dot plus four-letter extension. For
        // D:\m\dam.p2dx, parentDir is D:\m, baseName is D:\m\dam, stem is dam and datDir is
        // D:\m\Prob2B\dam.p2dxdat.
        String baseName = newmodelfile.substring(0, newmodelfile.length() - 5);
        // Cuts the parent directory and its separator from baseName; this relies on newmodelfile
        // having a parent, since getParent returns null otherwise.
        String stem = baseName.substring(parentDir.length() + 1,
                baseName.length());
        // Paths are joined with backslashes, so all derived names follow Windows conventions.
        String prob2bDir = parentDir + "\\Prob2B";
        String datDir = prob2bDir + "\\" + stem + ".p2dxdat";
        String sourceDatFile = parentDir + "\\" + stem + ".p2dxdat";
        String p2dxFile = prob2bDir + "\\" + stem + ".p2dx";
        copybat = new File(parentDir, "copyprob2B.bat");
        BufferedWriter writer = new BufferedWriter(new FileWriter(copybat));
        writer.write("mkdir " + "\"" + prob2bDir + "\"");
        writer.newLine();
        writer.write("mkdir " + "\"" + datDir + "\"");
        writer.newLine();
        // The copy target is the relative name Prob2B, so it resolves against whatever working
        // directory the command runs in.
        writer.write("copy " + "/Y " + "\"" + newmodelfile
                + "\"" + " Prob2B");
        writer.newLine();
        // In the well-known copy command, /D copies the data file only when it is newer than the
        // target and /Y suppresses the overwrite prompt; the destination is the data directory
        // inside Prob2B.
        writer.write("copy " + "/D " + "/Y "
                + "\"" + sourceDatFile + "\" " + "\"" + datDir + "\" ");
        writer.newLine();
        writer.close();
        GoodWindowsExec.runCmd(copybat);
        logger.info("files created");

        // Second batch file: it changes to the program directory and uses start /wait so that the
        // batch does not finish before the started program exits; modelFile[1] points to it and
        // evaluateModel runs it.
        File tempbat = new File(parentDir, "plaxis8xprob2B.bat");
        writer = new BufferedWriter(new FileWriter(tempbat));
        writer.write("cd /d" + " \"\\Program Files\\Plaxis\\PLAXIS 2D\"");
        writer.newLine();
        writer.write("start /wait Plaxis2DXInput.exe --AppserverPort=" + iport);
        writer.newLine();
        writer.close();

        // Slots 2 and 3 sit inside the Prob2B data directory, so CALC.INF and phases.txt, found
        // through modelFile[2].getParent(), are read from there too.
        modelfile = new String[5];
        modelfile[0] = new String(newmodelfile);
        modelfile[1] = tempbat.getAbsolutePath();
        // The .MAT path also serves as the base for step result files: stripping its last four
        // characters gives the stem used by setModelOutput and the getters.
        modelfile[2] = datDir + "\\" + stem + ".MAT";
        modelfile[3] = datDir + "\\" + stem + ".CXX";
        modelfile[4] = p2dxFile;

        modelFile = new File[modelfile.length];
        for (int i = 0; i < modelfile.length; i++) {
            modelFile[i] = new File(modelfile[i]);
        }

        logger.info("loading Plaxis2D_AE " + modelfile[0]);
    }

    public void readFiles() {
        int[] iwarning = new int[1];  // warning return value
    }

    /**
     * Check whether file exists
     *
     * @param filepath the path of the file
     * @param iwarning warning number
     * @exception FileCheckException file does not exist
     */
    public void checkFile(String filepath, int[] iwarning)
            throws FileCheckException {
        // A missing path raises FileCheckException carrying the path; iwarning[0] is only read
        // here and passed into the exception.
        File selectedFile = new File(filepath);
        if (selectedFile == null || !selectedFile.exists()) {
            String message = "checkFile file not found : " + NEWLINE_TOKEN;
            if (selectedFile != null) {
                message += selectedFile.getPath();
            }
            throw new FileCheckException(message, 100, iwarning[0]);
        }
        return;
    }

    /**
     * Reads the Plaxis2D_AE CXX file.
     *
     * @param iwarning warning number
     * @exception FileCheckException  file does not exist
     */
    public void readCxxFile(int[] iwarning)
            throws FileCheckException {

        // Each call parses the CXX file again into a new object, so earlier phase and step data is
        // replaced.
        checkFile(modelfile[3], iwarning);
        cxxfiledata = new PlaxisCxxFileData();
        cxxfiledata.parseDataFromFile(modelfile[3]);

    }  // end of readCxxFile()

    public void updateHardeningSoilParameters() throws Exception {
    }

    public void writeInputFiles(int[] iwarning)
            throws FileCheckException {
    }  // end of writeInputFiles()

    /**
     * Read results from Plaxis2D_AE model 
     *
     * @param iwarning warning number
     * @exception FileCheckException   file does not exist
     */
    public void readResults(int[] iwarning)
            throws FileCheckException {
        //set cxxfiledata
        readCxxFile(iwarning);
    }

    /**
     * Set Plaxis2D_AE  model output (result values)
     *
     * @param modelkey of the model in the model table (dummy template)
     * @param iwarning return value for warning
     * @return return value of the last output value set
     * @exception CallModelFuncException  error calling function
     */
    public int setModelOutput(String modelkey, int iwarning[])
            throws CallModelFuncException {
        try {

            // Holds the return of the last setModelOutputValue call and stays 0 when no output
            // parameter is registered.
            int ireturn = 0;
            // A one-element array reused for every output, since setModelOutputValue takes the
            // value as an array.
            double value[] = {0.0};

            // Determine all phase and step numbers in cxxfiledata
            Integer[] phasenumbers = cxxfiledata.getPhaseNumbers();
            int[] stepnumbers = cxxfiledata.getStepNumbers(phasenumbers);

            if (paramorderOutput != null && paramorderOutput.size() > 0) {
                String zpname;
                Vector specs;
                Object block;
                // Hashtable enumeration order is not defined, so outputs are set in no fixed
                // order. If one key throws, keys handled before it have already been set.
                Enumeration e = paramorderOutput.keys();
                while (e.hasMoreElements()) {
                    zpname = (String) e.nextElement();
                    specs = (Vector) paramorderOutput.get(zpname);
                    // Spec layout for node-based blocks is [block, node, item, phase]; for
                    // MultiPlrR it is [block, item, phase]. The Double block carries no indices.
                    block = specs.get(0);  // unique Plaxis2D_AE block
                    if (block instanceof DisplacR) {
                        int inode = ((Integer) specs.get(1)).intValue();
                        int iitem = ((Integer) specs.get(2)).intValue();
                        int iphase = ((Integer) specs.get(3)).intValue();
                        int istep = stepnumbers[iphase - 1];
                        value[0] = cxxfiledata.getPointDisplaValue(
                                inode, iitem, istep);
                        logger.info("output : phase : " + iphase
                                +" Step " + istep
                                +" key " + zpname + " value " + value[0]);
                        ireturn = setModelOutputValue(zpname, value, iwarning);
                    }
                    if (block instanceof PPress_R) {
                        int inode = ((Integer) specs.get(1)).intValue();
                        int iitem = ((Integer) specs.get(2)).intValue();
                        int iphase = ((Integer) specs.get(3)).intValue();
                        int istep = stepnumbers[iphase - 1];
                        int itype = ((Integer) specs.get(3)).intValue();
                        value[0] = cxxfiledata.getPointPressValue(
                                inode, iitem, istep, itype);
                        logger.info("output : phase : " + iphase
                                +" Step " + istep
                                +" key " + zpname + " value " + value[0]);
                        ireturn = setModelOutputValue(zpname, value, iwarning);
                    }
                    if (block instanceof Stress_R) {
                        int inode = ((Integer) specs.get(1)).intValue();
                        int iitem = ((Integer) specs.get(2)).intValue();
                        int iphase = ((Integer) specs.get(3)).intValue();
                        int istep = stepnumbers[iphase - 1];
                        value[0] = cxxfiledata.getPointStressValue(
                                inode, iitem, istep);
                        logger.info("output : phase : " + iphase
                                +" Step " + istep
                                +" key " + zpname + " value " + value[0]);
                        ireturn = setModelOutputValue(zpname, value, iwarning);
                    }
                    if (block instanceof MultiPlrR) {
                        int iitem = ((Integer) specs.get(1)).intValue();
                        int iphase = ((Integer) specs.get(2)).intValue();
                        int istep = stepnumbers[iphase - 1];
                        value[0] = cxxfiledata.getMultiplierValue(istep, iitem);
                        logger.info("output : phase : " + iphase
                                +" Step " + istep
                                +" key " + zpname + " value " + value[0]);
                        ireturn = setModelOutputValue(zpname, value, iwarning);
                    }
                    if (block instanceof BeamFstR) {
                        int ichain = ((Integer) specs.get(1)).intValue();
                        int iitem = ((Integer) specs.get(2)).intValue();
                        int iphase = ((Integer) specs.get(3)).intValue();
                        int istep = stepnumbers[iphase - 1];
                        // Read xxxfile for the corresponding step
                        Vector beamchains = mshfiledata.getBeamChains();
                        Vector beamnodes = mshfiledata.getBeamChainNodes();
                        // Removing four characters strips ".MAT", so
                        // D:\m\Prob2B\dam.p2dxdat\dam.MAT gives the stem
                        // D:\m\Prob2B\dam.p2dxdat\dam.
                        String stem = modelfile[2].
                                substring(0, modelfile[2].length() - 4);
                        PlaxisXxxFileData xxxfiledata =
                                new PlaxisXxxFileData(nsidenodes, nsidenint,
                                nclusters, nepcluster, nintpelem);
                        String file;
                        // Zero-pads the step to three digits: step 7 gives .007, step 42 gives
                        // .042 and step 123 gives .123. Steps of 1000 or more get four digits.
                        if (istep < 10) {
                            file = stem + ".00" + istep;
                        } else if (istep < 100) {
                            file = stem + ".0" + istep;
                        } else {
                            file = stem + "." + istep;
                        }
                        // A missing step file aborts the whole method through the
                        // FileCheckException handler, not just this output.
                        checkFile(file, iwarning);
                        xxxfiledata.parseDataFromFile(file);
                        value[0] = xxxfiledata.
                                getFStressValue(ichain, beamchains, beamnodes,
                                iitem);
                        logger.info("output : phase : " + iphase
                                +" Step " + istep
                                +" key " + zpname + " value " + value[0]);
                        ireturn = setModelOutputValue(zpname, value, iwarning);
                        
                        // Each output key parses its step file anew, even when several keys share
                        // one step, and the parsed object is dropped afterwards.
                        xxxfiledata = null;
                    }
                    if (block instanceof LineForR) {
                        int inode = ((Integer) specs.get(1)).intValue();
                        int iitem = ((Integer) specs.get(2)).intValue();
                        int iphase = ((Integer) specs.get(3)).intValue();
                        int istep = stepnumbers[iphase - 1];
                        // Read xxxfile for the corresponding step
                        String stem = modelfile[2].
                                substring(0, modelfile[2].length() - 4);
                        PlaxisXxxFileData xxxfiledata =
                                new PlaxisXxxFileData(nsidenodes, nsidenint,
                                nclusters, nepcluster, nintpelem);
                        String file;
                        if (istep < 10) {
                            file = stem + ".00" + istep;
                        } else if (istep < 100) {
                            file = stem + ".0" + istep;
                        } else {
                            file = stem + "." + istep;
                        }
                        checkFile(file, iwarning);
                        xxxfiledata.parseDataFromFile(file);
                        value[0] = xxxfiledata.getN2NStressValue(inode, iitem);
                        logger.info("output : phase : " + iphase
                                +" Step " + istep
                                +" key " + zpname + " value " + value[0]);
                        ireturn = setModelOutputValue(zpname, value, iwarning);
                        
                        xxxfiledata = null;
                    }
                    if (block instanceof AnchRfoR) {
                        int inode = ((Integer) specs.get(1)).intValue();
                        int iitem = ((Integer) specs.get(2)).intValue();
                        int iphase = ((Integer) specs.get(3)).intValue();
                        int istep = stepnumbers[iphase - 1];
                        // Read xxxfile for the corresponding step
                        String stem = modelfile[2].
                                substring(0, modelfile[2].length() - 4);
                        PlaxisXxxFileData xxxfiledata =
                                new PlaxisXxxFileData(nsidenodes, nsidenint,
                                nclusters, nepcluster, nintpelem);
                        String file;
                        if (istep < 10) {
                            file = stem + ".00" + istep;
                        } else if (istep < 100) {
                            file = stem + ".0" + istep;
                        } else {
                            file = stem + "." + istep;
                        }
                        checkFile(file, iwarning);
                        xxxfiledata.parseDataFromFile(file);
                        value[0] = xxxfiledata.getFEStressValue(inode, iitem);
                        logger.info("output : phase : " + iphase
                                +" Step " + istep
                                +" key " + zpname + " value " + value[0]);
                        ireturn = setModelOutputValue(zpname, value, iwarning);
                        
                        xxxfiledata = null;
                    }
                    if (block instanceof SoilStpR) {
                    }
                    // A Double block reports the calculation status; CALC.INF is read again here,
                    // so the value matches the file at this moment.
                    if (block instanceof Double) {
                        // check whether Plaxis2D_AE calculation was successful
                        getValidCalcValue(iwarning);
                        value[0] = validcalc;
                        logger.info("output : " + " key " + zpname +
                                " value " + value[0]);
                        ireturn = setModelOutputValue(zpname, value, iwarning);
                    }

                }
            }
            return ireturn;

        } catch (SetModelOutputValueException ex) {
            String message = "Plaxis2D_AE setModelOutput: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            iwarning[0] = ex.getWarningNumber();
            throw new CallModelFuncException(message, ex.getFatalNumber(),
                    iwarning[0]);

        } catch (FileCheckException ex) {
            String message = "Plaxis2D_AE setModelOutput: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            iwarning[0] = ex.getWarningNumber();
            throw new CallModelFuncException(message, ex.getFatalNumber(),
                    iwarning[0]);
        }
    }

    /**
     * Load Plaxis2D_AE model parameters
     *
     * @param iwarning warning number
     * @exception LoadModelParametersException    error calling function
     */
    public void loadModelParameters(int[] iwarning)
            throws LoadModelParametersException {
        try {
            // Initialize parameter table
            paramorderInput = new Hashtable();
            paramorderOutput = new Hashtable();
            double[] value = new double[1];
            int nr = 1;
            int nc = 1;
            // getEvaluationSwitch rebuilds this exact key to look the parameter up, so the two
            // must stay identical.
            String key = modelkey + PARAMETER_TOKEN + "EvaluationSwitch";
            int ireturn = addParameter(key, "-", "INPUT", "SCALAR",
                    "switch for handling of plaxis calculation", iwarning);
            // The initial value is the current static switch, which is 0 on a first load.
            value[0] = new Double(PlaxisDSeval);
            ireturn = initializeInputValue(key, value, nr, nc, iwarning);
            // Storing an Integer as element 0 routes this parameter to the Integer branch of
            // setCalcValue, which writes PlaxisDSeval.
            Vector specs = new Vector(1, 0);
            specs.add(new Integer(PlaxisDSeval));
            paramorderInput.put(key, specs);
        } catch (AddParameterException ex) {
            String message = "Plaxis2D_AE loadModelParameters: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            iwarning[0] = ex.getWarningNumber();
            throw new LoadModelParametersException(message,
                    ex.getFatalNumber(),
                    iwarning[0]);
        } catch (InitializeInputValueException ex) {
            String message = "Plaxis2D_AE loadModelParameters: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            iwarning[0] = ex.getWarningNumber();
            throw new LoadModelParametersException(message,
                    ex.getFatalNumber(),
                    iwarning[0]);
        }
    }

    /**
     * Set updated parameter value zp input floor or input external
     *
     * @param zp parameter to be changed
     */
    public void setCalcValue(SytenorParameter zp) {
        String zpkey = zp.getKey();
        // The key must be in paramorderInput; a missing key makes specs null and the next line
        // fails.
        Vector specs = (Vector) paramorderInput.get(zpkey);
        Object block = specs.get(0);  // unique Plaxis2D_AE block
        // NForcesR specs are [block, node, load, phase, load system]. The phase stays an Integer
        // because it is used directly as the loadobjects key, and setValue takes node, load system
        // and load in that order.
        if (block instanceof NForcesR) {
            int inode = ((Integer) specs.get(1)).intValue();
            int iload = ((Integer) specs.get(2)).intValue();
            Integer iphase = (Integer) specs.get(3);
            int iloadsys = ((Integer) specs.get(4)).intValue();
            PlaxisLxxFileData lxxfiledata = (PlaxisLxxFileData) loadobjects.get(iphase);
            logger.info("input :  key " + zp.getKey() + " value "
                    + zp.getCalcValue()[0]);
            ((NForcesR) lxxfiledata.getBlocksH().get(PlaxisLxxFileData.NFORCESR)).setValue(inode, iloadsys, iload, zp.getCalcValue()[0]);
        }
        if (block instanceof Integer) {
            // intValue truncates toward zero, so 1.9 gives switch 1 and -0.5 gives 0.
            Plaxis2D_AE_Data.PlaxisDSeval =  new Double(zp.getCalcValue()[0]).intValue();
        }
        

    }

    /**
    * Load Plaxis2D_AE model 
    *
    * @param iwarning warning number
    * @return ireturn
    * @exception LoadModelException error reading model files
    */
    @Override
    public int loadModel(int[] iwarning)
            throws LoadModelException {

        int ireturn = 0;
        
        // modelFile[2].getParent() is the data directory inside Prob2B that createFiles set up.
        logger.info("Plaxis2D_AE directory : " + modelFile[2].getParent());
        logger.info("Plaxis2D_AE input file : " + modelFile[0].getName());


        // **************** read all Plaxis2D_AE file
        readFiles();


    return ireturn;

    }

    /**
     * Evaluate the Plaxis2D_AE model for the given stochastic objects
     * 
     * @param stochObjects array of stochastic objects
     * @param imech mechanism number
     * @param iwarning warning number
     * @return return value of setting the model output
     * @exception EvaluateModelException error occurs
     */
    @Override
    public int evaluateModel(Object stochObjects[], int[] imech, int[] iwarning)
            throws EvaluateModelException {
        try {

            int ireturn = 0;
            boolean found = false;
            DistrOutput xzvalues = null;
            double eps = 0.01;
            
            // Get the evaluation switch
            getEvaluationSwitch(iwarning);
            
            
            // Set the model input values
            ireturn = setModelInput(stochObjects);
            logger.info("Plaxis evaluation starting");
            // Any NaN input skips the run and points to the most recent stored result. With five
            // entries in distroutput, previouscalc becomes 4 and the log shows calc nr 5. The
            // exception then reaches the caller as EvaluateModelException.
            nanpresent = NaNpresent(stochObjects);
            if (nanpresent) {
                previouscalc = DllSytenor.distroutput.size() - 1;
                int ip1 = previouscalc + 1;
                logger.info("Plaxis result taken from a previous calc; i.e. calc nr "
                        + ip1);
                logger.info2("Plaxis result taken from a previous calc; i.e. calc nr "
                        + ip1);
                throw new ValidCalculationException("previous calc", 300,
                        iwarning[0]);
            }
            
            writeInputFiles(iwarning);
            
            // Control for Plaxis calculation : do or don't evaluate
            //   if done for old calc, determine which calc to use
            //   do not run Plaxis
            if (PlaxisDSeval == 1 || PlaxisDSeval == 2) {
                previouscalc = getOldCalcIndex(stochObjects);
                if (previouscalc != -1) {
                    int ip1 = previouscalc + 1;
                    logger.info("Plaxis result taken from a previous calc; i.e. calc nr "
                            + ip1);
                    logger.info2("Plaxis result taken from a previous calc; i.e. calc nr "
                            + ip1);
                    throw new ValidCalculationException("previous calc", 300,
                            iwarning[0]);
                }
                else {
                    // run Plaxis; evaluate
                    GoodWindowsExec.runCmd(modelFile[1]); //run Plaxis
                    // check valididity of Plaxis calculation
                    getValidCalcValue(iwarning);
                    logger.info2(calcmessage);
                    logger.info(calcmessage);
                    checkValidCalculation(iwarning);
                    // read and store response values
                    readResults(iwarning);
                    ireturn = setModelOutput(modelkey, iwarning);
                }
            } else {  
                    // run Plaxis (evaluate)
                    GoodWindowsExec.runCmd(modelFile[1]); //run Plaxis
                    // check valididity of Plaxis calculation
                    getValidCalcValue(iwarning);
                    logger.info2(calcmessage);
                    logger.info(calcmessage);
                    checkValidCalculation(iwarning);
                    // read and store response values
                    readResults(iwarning);
                    ireturn = setModelOutput(modelkey, iwarning);
            }
            return ireturn;

            } catch (CallModelFuncException ex) {
            String message = "Model: " + modelkey + ", "
                    + "evaluateModel: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            iwarning[0] = ex.getWarningNumber();
            throw new EvaluateModelException(message, ex.getFatalNumber(),
                    iwarning[0]);

        } catch (FileCheckException ex) {
            String message = "Model: " + modelkey + ", "
                    + "evaluateModel: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            iwarning[0] = ex.getWarningNumber();
            throw new EvaluateModelException(message, ex.getFatalNumber(),
                    iwarning[0]);
        } catch (ValidCalculationException ex) {
            String message = "Model: " + modelkey + ", "
                    + "evaluateModel: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            iwarning[0] = ex.getWarningNumber();
            throw new EvaluateModelException(message, ex.getFatalNumber(),
                    iwarning[0]);
        }
    }

    /*
     * Determine the index of a previous calculation with the same
     * sample set, returns -1 if none present
     */
    public int getOldCalcIndex(Object stochObjects[]) {
        // Returns the index of the first stored sample that matches, or -1 when distroutput is
        // empty or nothing matches.
        int result = -1;
        boolean found = false;
        DistrOutput xzvalues = null;
        double eps = 0.01;
        
        // determine whether new sample set is the same as one from the
        // previous calculations
        Vector distroutput = DllSytenor.distroutput;
        // Assumes each stored x vector lists the parameters in the same order as stochObjects and
        // is at least as long.
        int nstoch = stochObjects.length;
        double[] zpsigma = new double[nstoch];
        double[] zpvalue = new double[nstoch];
        for (int i = 0; i < nstoch; i++) {
            SytenorParameter zp = (SytenorParameter) stochObjects[i];
            zpsigma[i] = zp.getSigma();
            zpvalue[i] = zp.getCalcValue()[0];
        }
        for (int i = 0; i < distroutput.size(); i++) {
            xzvalues = (DistrOutput) distroutput.elementAt(i);
            double[] oldval = xzvalues.getX();
            found = true;
            for (int j = 0; j < stochObjects.length; j++) {
                // Parameters with sigma 0 are ignored. Others match when the difference is within
                // 1% of sigma: with sigma 2.0 the tolerance is 0.02, so 10.01 against 10.0 matches
                // and 10.03 does not. A NaN difference compares false and rejects nothing, which
                // is why evaluateModel filters NaN inputs first.
                if (zpsigma[j] != 0.0 && Math.abs(zpvalue[j] - oldval[j])
                        > eps * zpsigma[j]) {
                    found = false;
                    break;
                }
            }
            if (found) {
                return i;
            }
        }

        return result;
    }
    /**
     * Check validity of Plaxis calculation by checking the file CALC.INF
     * generated by Plaxis
     *
     * @param iwarning warning number
     * @exception ValidCalculationException  Plaxis calculation not valid
     */
    public void checkValidCalculation(int iwarning[])
            throws ValidCalculationException {

        String message = "OK";
        // Switch 0 skips every check, including an invalid calculation.
        if (PlaxisDSeval == 0) {  // do not check calculation
            return;
        }
        // A valid run under switch 1 still throws, with code 100; under any other switch a valid
        // run returns normally.
        if (validcalc == 1.0) {
            if (PlaxisDSeval == 1) {
                // calculation ok
                logger.info("output : Plaxis_DS value 1");
                throw new ValidCalculationException(message, 100, iwarning[0]);
            } else {
            }
        } else { // Plaxis invalid calculation

            try {

                BufferedReader reader;
                // The message reported for an invalid run is the first line of CALC.INF in the
                // data directory, replacing the default "OK".
                String file = modelFile[2].getParent() + "\\CALC.INF";
                checkFile(file, iwarning);
                reader = new BufferedReader(new FileReader(new File(file)));
                try {
                    message = reader.readLine();
                } finally {
                    reader.close();
                }
                reader = null;
                if (message == null) {
                    throw new IOException("CALC.INF is empty");
                }
                message = message.trim();
                logger.info(message);
                // For an invalid run, switch 1 throws with -100 and switch 2 with 10; any other
                // switch falls through and returns normally.
                if (PlaxisDSeval == 1) {
                    // calculation not ok, switch for invalid Plaxis information is 1
                    logger.info("output : Plaxis_DS value -1");
                    throw new ValidCalculationException(message, -100,
                            iwarning[0]);
                } else if (PlaxisDSeval == 2) {
                    // calculation not ok, switch : exit if Plaxis calculation invalid
                    logger.info("Plaxis calculation status NOT OK");
                    throw new ValidCalculationException(message, 10,
                            iwarning[0]);
                }

            } catch (FileCheckException ex) {
                message = "checkValidCalculation: "
                        + NEWLINE_TOKEN
                        + ex.getMessage();
                iwarning[0] = ex.getWarningNumber();
                throw new ValidCalculationException(message, 20, iwarning[0]);
            } catch (FileNotFoundException ex) {
                message = "checkValidCalculation: "
                        + NEWLINE_TOKEN
                        + ex.getMessage();
                throw new ValidCalculationException(message, 30, iwarning[0]);
            } catch (IOException ex) {
                message = "checkValidCalculation: "
                        + NEWLINE_TOKEN
                        + ex.getMessage();
                throw new ValidCalculationException(message, 40, iwarning[0]);
            }
        }
    }

    /**
    * get validity of Plaxis calculation by checking the file CALC.INF
    * generated by Plaxis
    *
    * @param iwarning warning number
    */
    public void getValidCalcValue(int iwarning[]) {

        // Starts at valid, so only a readable CALC.INF whose first line is not "OK", or a read
        // failure, marks the run invalid.
        validcalc = 1.0;
        try {

            BufferedReader reader;
            String file = modelFile[2].getParent() + "\\CALC.INF";
            checkFile(file, iwarning);
            reader = new BufferedReader(new FileReader(new File(file)));
            String line;
            try {
                line = reader.readLine();
            } finally {
                reader.close();
            }
            reader = null;
            if (line == null) {
                throw new IOException("CALC.INF is empty");
            }
            calcmessage = line.trim();
            // The comparison is exact and case-sensitive after trimming, so "ok" counts as
            // invalid.
            if (!calcmessage.equals("OK")) {
                validcalc = -1.0;
            } else {
                validcalc = 1.0;
            }
            // The phase statuses are appended even for an invalid run; if phases.txt cannot be
            // read, only the CALC.INF line remains.
            calcmessage = calcmessage + VALUE_TOKEN + 
                    this.getPhasesCalcInfo(iwarning);
        } catch (FileCheckException ex) {
            String message = "getValidCalcValue: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            logger.error(message);
            validcalc = -1.0;
        } catch (FileNotFoundException ex) {
            String message = "getValidCalcValue: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            logger.error(message);
            validcalc = -1.0;
        } catch (IOException ex) {
            String message = "getValidCalcValue: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            logger.error(message);
            validcalc = -1.0;
        }
    }

    public String getPhasesCalcInfo(int iwarning[]) {
        String result = "";
        try {

            BufferedReader reader;
            // phases.txt is read from the same data directory as CALC.INF.
            String file = modelFile[2].getParent() + "\\phases.txt";
            checkFile(file, iwarning);
            // The CXX data is loaded only when none exists yet, so its phase count may come from
            // an earlier read.
            if (cxxfiledata == null) {
                readCxxFile(iwarning);
            }
            reader = new BufferedReader(new FileReader(new File(file)));
            try {
            cxxfiledata.getPhaseNumbers();
            int nphases = cxxfiledata.getPhaseNumbers().length;
            // the third token of each line holds the phase status
            StringTokenizer st;
            String dum;
            // Reads nphases + 1 lines and keeps the third whitespace-separated token of each, so
            // three phases in the CXX data mean four lines from phases.txt. The phase count comes
            // from the cxxfiledata read most recently, which during evaluateModel is the one from
            // the previous run, or on the first run the one read above.
            for (int i = 0; i < nphases + 1; i++) {
                String line = reader.readLine();
                if (line == null) {
                    throw new IOException("phases.txt has fewer lines than expected");
                }
                // A line with fewer than three tokens throws NoSuchElementException; it is logged,
                // and the statuses gathered so far are returned. The result has the form
                // VALUE_TOKEN+a+VALUE_TOKEN+b and so on.
                st = new StringTokenizer(line.trim());
                dum = st.nextToken();
                dum = st.nextToken();
                result = result + VALUE_TOKEN + st.nextToken();
            }
            } finally {
                reader.close();
            }
            reader = null;

        } catch (NoSuchElementException ex) {
            String message1 = "getPhasesCalcInfo: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            logger.error(message1);
        } catch (FileCheckException ex) {
            String message1 = "getPhasesCalcInfo: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            logger.error(message1);
        } catch (FileNotFoundException ex) {
            String message1 = "getPhasesCalcInfo: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            logger.error(message1);
        } catch (IOException ex) {
            String message1 = "getPhasesCalcInfo: "
                    + NEWLINE_TOKEN
                    + ex.getMessage();
            logger.error(message1);
        }
        // Returns "" when the file is missing or the first line fails; no error reaches the
        // caller.
        return result;
    }

    /*
     * Get evaluation switch
     */
    public void getEvaluationSwitch(int iwarning[]) {
        try {
                SytenorParameter zp;
                String key = modelkey + PARAMETER_TOKEN + "EvaluationSwitch";
                // The value is truncated to an int. A missing parameter is logged and resets the
                // switch to 0, so the model then runs without a validity check.
                zp = getInputParameter(key, iwarning);
                Plaxis2D_AE_Data.PlaxisDSeval =
                    new Double(zp.getCalcValue()[0]).intValue();
        } catch (ParameterNotFoundException e) {
            String message = "getEvaluationSwitch: "
                    + NEWLINE_TOKEN
                    + e.getMessage();
            logger.error(message);
            Plaxis2D_AE_Data.PlaxisDSeval = 0;
        }
    }
    /*
     * If one of the input values is NaN no need to write input files and run Plaxis
     */
    public boolean NaNpresent(Object[] stochObjects) {
        
        boolean result = false;
        int[] iwarning = new int[1];
        
        for (int i = 0; i < stochObjects.length; i++) {
            SytenorParameter zp = (SytenorParameter) stochObjects[i];
            // Only element 0 of each parameter's calculated value is tested; one NaN is enough to
            // return true.
            if (Double.isNaN(zp.getCalcValue()[0])) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /*
     * Set the calculated values of the parameters belonging to this model
     */
    public int setModelInput(Object stochObjects[]) {

        int ireturn = 0;
        int[] iwarning = new int[1];

        for (int i = 0; i < stochObjects.length; i++) {
            SytenorParameter zp = (SytenorParameter) stochObjects[i];
            String name = zp.getKey();
            int len = modelkey.length();
            // A key qualifies only when it starts with modelkey and has PARAMETER_TOKEN right
            // after it; every qualifying key must also be in paramorderInput, or setCalcValue
            // fails.
            if (name.length() >= len && name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
                setCalcValue(zp);
            }
        }

        /* set calculated value for extern dependent parameters (not stochastic)
        to corresponding recalculated external values
         */
        if (depentable != null && depentable.size() > 0) {
            Object keyInputItem;
            SytenorParameter zp;
            Enumeration e = depentable.keys();
            while (e.hasMoreElements()) {
                keyInputItem = e.nextElement();
                // Dependent keys are resolved through the project's model input parameter table,
                // not from depentable's values.
                zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
                String name = zp.getKey();
                int len = modelkey.length();
                if (name.length() >= len && 
                        name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
                    setCalcValue(zp);
                }
            }
        }
        
        /* set calculated value for "other" parameters, no internal dependency
         * update only
         */
        if (Prob2B.getProject().getParamTable() != null && 
                Prob2B.getProject().getParamTable().size() > 0) {
            Object keyInputItem;
            SytenorParameter zp;
            Enumeration e = Prob2B.getProject().getParamTable().keys();
            while (e.hasMoreElements()) {
                keyInputItem = e.nextElement();
                try {
                    // Project parameters that cannot be found are skipped silently, and the method
                    // always returns 0.
                    zp = Prob2B.getProject().getParameterFromProject(keyInputItem,
                            iwarning);
                    String name = zp.getKey();
                    int len = modelkey.length();
                    if (name.length() >= len && 
                            name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
                        setCalcValue(zp);
                    }
                } catch (ParameterNotFoundException ex) {
                }
            }
        }
        return ireturn;
    }

    public PlaxisCxxFileData getCxxfiledata() {
        return cxxfiledata;
    }

    public void setCxxfiledata(PlaxisCxxFileData cxxfiledata) {
        this.cxxfiledata = cxxfiledata;
    }

    /**
     * Phase entries in waterWobjects are looked up by Integer key; an unknown phase yields null
     * and fails here. A file number of -1 means no linked nxx data, so null is returned.
     */
    public double[] getPorePressIntfIntp(int phasenumber) {
        Integer number = new Integer(((PlaxisWxxFileData) waterWobjects.get(
                new Integer(phasenumber))).getNxxFileNumber());
        if (number.intValue() != -1) {
            return (((PlaxisNxxFileData) waterNobjects.get(number)).getPorePressIntfIntp());
        }
        return null;
    }

    /**
     * The values are written to the phase's wxx data first, and also to the linked nxx data when a
     * file number other than -1 exists.
     */
    public void setPorePressIntfIntp(int phasenumber, double[] ppvalues) {
        Integer ikey = new Integer(phasenumber);
        ((PlaxisWxxFileData) waterWobjects.get(ikey)).
                setPorePressIntfIntp(ppvalues);
        Integer number = new Integer(((PlaxisWxxFileData) waterWobjects.get(
                ikey)).getNxxFileNumber());
        if (number.intValue() != -1) {
            ((PlaxisNxxFileData) waterNobjects.get(number)).setPorePressIntfIntp(ppvalues);
        }
    }

    public double[] getXCoorIntfIntp() {
        return mshfiledata.getXCoorIntfIntp();
    }

    public double[] getYCoorIntfIntp() {
        return mshfiledata.getYCoorIntfIntp();
    }

    public double[] getPorePressSoilIntp(int phasenumber) {
        Integer number = new Integer(((PlaxisWxxFileData) waterWobjects.get(
                new Integer(phasenumber))).getNxxFileNumber());
        if (number.intValue() != -1) {
            return (((PlaxisNxxFileData) waterNobjects.get(number)).getPorePressSoilIntp());
        }
        return null;
    }

    public void setPorePressSoilIntp(int phasenumber, double[] ppvalues) {
        Integer ikey = new Integer(phasenumber);
        ((PlaxisWxxFileData) waterWobjects.get(ikey)).
                setPorePressSoilIntp(ppvalues);
        Integer number = new Integer(((PlaxisWxxFileData) waterWobjects.get(
                ikey)).getNxxFileNumber());
        if (number.intValue() != -1) {
            ((PlaxisNxxFileData) waterNobjects.get(number)).setPorePressSoilIntp(ppvalues);
        }
    }

    public double[] getXCoorSoilIntp() {
        return mshfiledata.getXCoorSoilIntp();
    }

    public double[] getYCoorSoilIntp() {
        return mshfiledata.getYCoorSoilIntp();
    }

    public double[] getXCoorSoilIntpCluster(int cluster) {
        return mshfiledata.getXCoorSoilIntpCluster(cluster);
    }

    public double[] getYCoorSoilIntpCluster(int cluster) {
        return mshfiledata.getYCoorSoilIntpCluster(cluster);
    }

    /**
     * Nodal pore pressures and external pressures live only in the phase's wxx data, so no nxx
     * lookup is needed.
     */
    public double[] getPorePressNodal(int phasenumber) {
        return (((PlaxisWxxFileData) waterWobjects.get(
                new Integer(phasenumber))).getPorePressNodal());
    }

    public void setPorePressNodal(int phasenumber, double[] ppvalues) {
        ((PlaxisWxxFileData) waterWobjects.get(new Integer(phasenumber))).
                setPorePressNodal(ppvalues);
    }

    /**
     * As with the integration point values, file number -1 means no nxx data: the getter returns
     * null and the setter does nothing.
     */
    public double[] getWaterHeadsNodal(int phasenumber) {
        Integer number = new Integer(((PlaxisWxxFileData) waterWobjects.get(
                new Integer(phasenumber))).getNxxFileNumber());
        if (number.intValue() != -1) {
            return (((PlaxisNxxFileData) waterNobjects.get(number)).getWaterHeadsNodal());
        }
        return null;
    }

    public void setWaterHeadsNodal(int phasenumber, double[] ppvalues) {
        Integer number = new Integer(((PlaxisWxxFileData) waterWobjects.get(
                new Integer(phasenumber))).getNxxFileNumber());
        if (number.intValue() != -1) {
            ((PlaxisNxxFileData) waterNobjects.get(number)).setWaterHeadsNodal(ppvalues);
        }
    }

    public double[] getXCoorNodal() {
        return mshfiledata.getXCoorNodal();
    }

    public double[] getYCoorNodal() {
        return mshfiledata.getYCoorNodal();
    }

    public double[] getXCoorNodal(int cluster) {
        return mshfiledata.getXCoorNodal(cluster);
    }

    public double[] getYCoorNodal(int cluster) {
        return mshfiledata.getYCoorNodal(cluster);
    }

    public double[] getExternPressNodal(int phasenumber) {
        return (((PlaxisWxxFileData) waterWobjects.get(
                new Integer(phasenumber))).getExternPressNodal());
    }

    public void setExternPressNodal(int phasenumber, double[] ppvalues) {
        ((PlaxisWxxFileData) waterWobjects.get(new Integer(phasenumber))).
                setExternPressNodal(ppvalues);
    }

    /**
     * Node numbers come from the phase's wxx data, and the coordinates are looked up in the mesh
     * data.
     */
    public double[] getExternPressNodalXCoor(int phasenumber) {
        int[] nodes = ((PlaxisWxxFileData) waterWobjects.get(
                new Integer(phasenumber))).getExternPressNodes();
        return mshfiledata.getNodalXCoor(nodes);
    }

    public double[] getExternPressNodalYCoor(int phasenumber) {
        int[] nodes = ((PlaxisWxxFileData) waterWobjects.get(
                new Integer(phasenumber))).getExternPressNodes();
        return mshfiledata.getNodalYCoor(nodes);
    }

    public double[] getBeamChainItem(int phasenumber, int ibc, String item) {

        double[] result = null;
        int[] iwarning = new int[1];
        String stem = modelfile[2].substring(0, modelfile[2].length() - 4);

        // The load data for the phase is fetched before any file is read; it decides below whether
        // the chain is active.
        PlaxisLxxFileData lxxfiledata = (PlaxisLxxFileData) loadobjects.get(
                new Integer(phasenumber));

        try {
            // Rereads the CXX file and replaces the shared cxxfiledata field, so later output
            // mapping sees this fresh data.
            checkFile(modelfile[3], iwarning);
            cxxfiledata = new PlaxisCxxFileData();
            cxxfiledata.parseDataFromFile(modelfile[3]);
            Integer[] phasenumbers = cxxfiledata.getPhaseNumbers();
            int[] stepnumbers = cxxfiledata.getStepNumbers(phasenumbers);
            // phasenumber is a 1-based position in the phase list, mapped first to the stored
            // phase number and then to its step. With phases {1, 3, 4}, position 2 gives phase 3
            // and reads stepnumbers[2].
            int istep = stepnumbers[phasenumbers[phasenumber - 1].intValue() - 1];

            PlaxisXxxFileData xxxfiledata =
                    new PlaxisXxxFileData(nsidenodes, nsidenint, nclusters,
                    nepcluster, nintpelem);
            String file;
            if (istep < 10) {
                file = stem + ".00" + istep;
            } else if (istep < 100) {
                file = stem + ".0" + istep;
            } else {
                file = stem + "." + istep;
            }
            checkFile(file, iwarning);
            xxxfiledata.parseDataFromFile(file);
            xxxfiledata.getFStressNames();
            xxxfiledata.getFStressUnits();
            xxxfiledata.getFStressDescr();
            int nbeamchains = inpfiledata.getNumberOfBeamChains();
            Vector beamchains = mshfiledata.getBeamChains();
            // Chain ids are translated into list positions. When ibc matches no chain, the index
            // is -1 and is passed on to isActiveChain as is.
            int ibeamchain = getBeamChainIndex(beamchains, nbeamchains, ibc);
            // Returns null when the chain is inactive in this phase or a file is missing; missing
            // files are only logged.
            if (lxxfiledata.isActiveChain(ibeamchain)) {
                Vector beamnodes = mshfiledata.getBeamChainNodes();
                result = xxxfiledata.getBeamChainItem(item, ibeamchain,
                        beamchains,
                        beamnodes);
            }

        } catch (FileCheckException e) {
            logger.error(e.getMessage());
        }

        return result;

    }

    public double[] getBeamChainNodalXCoor(int ibc) {

        return mshfiledata.getNodalXCoor(getBeamNodes(ibc));

    }

    public double[] getBeamChainNodalYCoor(int ibc) {

        return mshfiledata.getNodalYCoor(getBeamNodes(ibc));

    }

    public int[] getBeamNodes(int ibc) {

        int nbeamchains = inpfiledata.getNumberOfBeamChains();
        Vector beamchains = mshfiledata.getBeamChains();
        Vector beamnodes = mshfiledata.getBeamChainNodes();
        int ibeamchain = getBeamChainIndex(beamchains, nbeamchains, ibc);
        // When ibc matches no chain, the index is -1 and Vector.get throws
        // ArrayIndexOutOfBoundsException.
        return ((int[]) beamnodes.get(ibeamchain));

    }

    /**
     * Scans only the first nbeamchains entries, whose element 1 holds the chain id, and returns
     * the first match. For ids [7, 9] and ibc 9 the result is 1; -1 means no match.
     */
    public int getBeamChainIndex(Vector beamchains, int nbeamchains, int ibc) {

        int result = -1;

        for (int i = 0; i < nbeamchains; i++) {
            if (ibc == ((int[]) beamchains.get(i))[1]) {
                result = i;
                break;
            }
        }
        return result;

    }

    public double[] getPlaxisSoilStrIntpCluster(String stressitem,
            int phasenumber,
            int cluster) {

        double[] result = null;
        int[] iwarning = new int[1];
        String stem = modelfile[2].substring(0, modelfile[2].length() - 4);

        try {
            checkFile(modelfile[3], iwarning);
            cxxfiledata = new PlaxisCxxFileData();
            cxxfiledata.parseDataFromFile(modelfile[3]);
            Integer[] phasenumbers = cxxfiledata.getPhaseNumbers();
            int[] stepnumbers = cxxfiledata.getStepNumbers(phasenumbers);
            // Same phase-to-step mapping as getBeamChainItem, with the same rereading of the CXX
            // file into the shared field.
            int istep = stepnumbers[phasenumbers[phasenumber - 1].intValue() - 1];

            // Read xxxfile for the corresponding step
            PlaxisXxxFileData xxxfiledata =
                    new PlaxisXxxFileData(nsidenodes, nsidenint, nclusters,
                    nepcluster, nintpelem);
            String file;
            if (istep < 10) {
                file = stem + ".00" + istep;
            } else if (istep < 100) {
                file = stem + ".0" + istep;
            } else {
                file = stem + "." + istep;
            }
            checkFile(file, iwarning);
            xxxfiledata.parseDataFromFile(file);
            // Returns null when the CXX or step file is missing; the FileCheckException is only
            // logged.
            result = xxxfiledata.getSoilStrIntpCluster(stressitem, cluster);

        } catch (FileCheckException e) {
            logger.error(e.getMessage());
        }

        return result;

    }

}
