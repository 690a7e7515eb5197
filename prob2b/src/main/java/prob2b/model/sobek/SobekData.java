/*
 * Couples one external Sobek model run to the PROBOX parameter framework, using a settings file
 * plus three sibling files in its directory: a written stochast file, a batch script and a results
 * file. loadModel reads the data file into parallel per-parameter arrays, then registers every
 * entry as an input or output parameter under the model key. evaluateModel then runs one cycle. It
 * copies matching parameter values into the arrays, writes the stochast file, deletes stale
 * results, runs the script, reads the results back and publishes output values. Read and write
 * errors are logged and shown in dialogs rather than thrown, so a later step may proceed on old
 * data.
 */
package prob2b.model.sobek;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxFrame;
import prob2b.gui.swing.ProgressDialog;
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
import prob2b.model.sobek.file.SobekParser;
import prob2b.model.sobek.file.SobekWriter;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * This class is used to set and get SobekData data. The interface to PROBOX
 */
public class SobekData extends ModelData implements SobekConstants, IFileConstants {

    /**
     * Shared by all instances; every message from this class goes here before any dialog is shown.
     */
    private static Logger logger = Logger.getLogger(SobekData.class.getName());

    /** files; [0] data file [1] Stochast.ini [2] sobekprobox.bat [3] results.txt */
    private File[] modelFile;

    /**
     * Parallel arrays indexed by parameter position, assigned through the setters below. Every
     * index below inputparameters + outputparameters must exist in each array. An entry whose
     * inout value equals "INPUT" is an input; any other value counts as an output.
     */
    private String[] names;
    private double[] stvalues;
    private String[] units;
    private String[] inout;
    private String[] dimension;
    private String[] description;

    /**
     * Counts that size the two index maps and bound every loop over the parallel arrays.
     */
    private int inputparameters;
    private int outputparameters;

    /**
     * Index maps from input or output order back into the parallel arrays. For example, inout
     * {INPUT, OUTPUT, INPUT} gives stochparameters {0, 2} and resultparameters {1}.
     */
    private int[] stochparameters;
    private int[] resultparameters;

    /**
     * Parent window for the progress and error dialogs, fetched once at construction.
     */
    private ProboxFrame frame;

    /**
     * constructor<br>
     * assigns the key and creates filenames
     *
     * @param newmodelfile : settings filename
     * @param modelkey     : key to model
     * @throws ModelException if constructor fails
     */
    public SobekData(String newmodelfile, String modelkey) throws ModelException {

        // The key is set before createFiles runs, and every parameter key built later is this key
        // plus PARAMETER_TOKEN plus a name.
        this.modelkey = modelkey;
        depentable = new Hashtable<>();
        frame = Prob2B.getProboxMgui();
        // Any failure while deriving paths, such as a settings path with no parent directory, is
        // rewrapped as a ModelException with fatal number 1 and warning 0.
        try {
            createFiles(newmodelfile);
        }
        catch (Exception e) {
            String message = "SobekData: " + IFileConstants.NEWLINE_TOKEN +
                             e.getMessage();
            throw new ModelException(message, 1, 0);

        }
    }

    /**
     * creates the file names in directory of settings file for the Sobek model
     *
     * @param newmodelfile : filename (full path); directory to store files
     * @throws Exception if the file names cannot be created
     */
    public void createFiles(String newmodelfile) throws Exception {

        // The three derived files sit beside the settings file. A settings file at dir/model.dat
        // yields dir/Stochast.ini, dir/sobekprobox.bat and dir/results.txt. If getParent returns
        // null, the String copy throws and the constructor reports the error.
        File fi = new File(newmodelfile);
        String wd = new String(fi.getParent());
        File tempdat = new File(wd, "Stochast.ini");
        File tempbat = new File(wd, "sobekprobox.bat");
        File temppri = new File(wd, "results.txt");

        modelfile = new String[4];
        modelfile[0] = new String(newmodelfile);
        modelfile[1] = tempdat.getAbsolutePath();
        modelfile[2] = tempbat.getAbsolutePath();
        modelfile[3] = temppri.getAbsolutePath();

        modelFile = new File[modelfile.length];
        for (int i = 0; i < modelfile.length; i++) {
            modelFile[i] = new File(modelfile[i]);
        }
        logger.info("loading Sobek " + modelfile[0]);
    }

    /**
     * reads data from the data file into this SobekData
     */
    public void readDataFile() {

        // A null error means success. Otherwise error holds a message string, or a string array
        // returned by the progress dialog.
        Object error = null;
        final SobekData sobekdata = this;
        final File selectedFile = new File(modelfile[0]);
        if (selectedFile == null || !selectedFile.exists()) {
            error = "file not found : ";
            if (selectedFile != null) {
                error = error.toString() + selectedFile.getPath();
            }
        }
        // The parse runs as the dialog's task. The dialog is shown and then its result is read, so
        // the parse is expected to finish before the result is taken.
        if (error == null) { // file found
            final ProgressDialog progressDialog =
                new ProgressDialog(frame, "Reading Sobek Data File");
            Runnable task = new Runnable() {
                public void run() {
                    SobekParser.loadSobekData(sobekdata, selectedFile,
                                                progressDialog);
                }
            };
            progressDialog.setTask(task);
            progressDialog.setVisible(true);
            error = progressDialog.getResult();
        }
        if (error != null) {
            if (error instanceof String[]) error = String.join(": ", (String[]) error);
            logger.error("Error while parsing Sobek Data File: " +
                                    error.toString());
            String title="Error while parsing Sobek Data File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title,
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * void writeDataFile(File inputfile)<br>
     * writes data to input file
     *
     * @param inputfile : file to be written to
     */
    public void writeDataFile(File inputfile) {

        // Only a null file is rejected here; whether the target can be written is left to
        // SobekWriter.
        Object error = null;
        if (inputfile == null) {
            error = "file not found : null pointer";
        }
        if (error == null) { // file found
            SobekWriter.saveSobekData(inputfile, this);
        }
        else {
            logger.error("Error while writing Sobek Data File: " +
                                    error.toString());
            String title="Error while writing Sobek Data File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title,
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * void readResultsFile(File outputfile)<br>
     * reads results from file with simulation results
     *
     * @param outputfile : resultfile e.g. results.txt
     */
    public void readResultsFile(File outputfile) {

        Object error = null;
        // A missing file is reported to the user but not thrown, so evaluateModel makes its own
        // existence check afterwards.
        if (outputfile == null || !outputfile.exists()) {
            error = "file not found : ";
            if (outputfile != null) {
                error = error.toString() + outputfile.getPath();
            }
        }
        if (error == null) { // file found
            SobekParser.loadSobekResults(this, outputfile);
        }
        else {
            logger.error("Error while parsing Sobek Results File: " +
                                    error.toString());
            String title="Error while parsing Sobek Results File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title,
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * void deleteResultsFile
     *
     * @param outputfile File
     */
    public void deleteResultsFile(File outputfile) {

        Object error = null;
        // An absent file is not an error. Only a failed delete of an existing file is reported.
        if (outputfile != null && outputfile.exists()) {
            if (!outputfile.delete()) {
                error = "error deleting resultsfile : " + outputfile.getPath();
            }
        }
        if (error != null) {

            logger.error("Error while deleting Sobek Results File: " +
                                    error.toString());
            String title="Error while deleting Sobek Results File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title,
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * load model parameters from data
     *
     * @throws LoadModelParametersException
     */
    public void loadModelParameters(int[] iwarning) throws
        LoadModelParametersException {

        // The values are registered as 1 by 1 matrices, so the one-element array value is reused
        // for each call.
        try {
            int ireturn;
            double[] value = new double[1];
            int nr = 1;
            int nc = 1;

            stochparameters = new int[inputparameters];
            resultparameters = new int[outputparameters];
            int istoch = -1;
            int iresult = -1;
            int npar = inputparameters + outputparameters;
            for (int i = 0; i < npar; i++) {
                // Input entries are registered with their start value from stvalues. Output
                // entries get a 1 by 1 dimension and an initial value of 0.
                if (inout[i].equals("INPUT")) {
                    String key = modelkey + PARAMETER_TOKEN + names[i];
                    ireturn = addParameter(key, units[i], inout[i],
                                           dimension[i], description[i],
                                           iwarning);

                    value[0] = stvalues[i];
                    ireturn = initializeInputValue(key, value, nr, nc,
                                                   iwarning);

                    // The counters start at -1 and are incremented before storing, so the first
                    // input and the first output each land at index 0 of their map.
                    istoch++;
                    stochparameters[istoch] = i;
                }
                else { // output
                    String key = modelkey + PARAMETER_TOKEN + names[i];
                    ireturn = addParameter(key, units[i], inout[i],
                                           dimension[i], description[i],
                                           iwarning);
                    ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
                    value[0] = 0;
                    ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
                    iresult++;
                    resultparameters[iresult] = i;
                }
            }
        }
        catch (AddParameterException e1) {
            String message =
                "Sobek loadModelParameters: " + IFileConstants.NEWLINE_TOKEN +
                e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelParametersException(message, e1.getFatalNumber(),
                iwarning[0]);
        }
        catch (InitializeInputValueException e1) {
            String message =
                "Sobek loadModelParameters: " + IFileConstants.NEWLINE_TOKEN +
                e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelParametersException(message, e1.getFatalNumber(),
                iwarning[0]);
        }
        catch (InitializeOutputValueDimensionException e1) {
            String message =
                "Sobek loadModelParameters: " + IFileConstants.NEWLINE_TOKEN +
                e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelParametersException(message, e1.getFatalNumber(),
                iwarning[0]);
        }
        catch (InitializeOutputValueException e1) {
            String message =
                "Sobek loadModelParameters: " + IFileConstants.NEWLINE_TOKEN +
                e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelParametersException(message, e1.getFatalNumber(),
                iwarning[0]);
        }
    }

    /**
     * set calculation value drag from probox item
     *
     * @param zp SytenorParameter
     */
    public void setCalcValue(SytenorParameter zp) {

        Object error = null;
        boolean found = false;
        int npar = inputparameters + outputparameters;
        String zpkey = zp.getKey();
        // StringTokenizer splits on every character of PARAMETER_TOKEN. A key of modelkey +
        // PARAMETER_TOKEN + "Q" therefore gives two tokens, and the second, "Q", is the name
        // looked up. A model key or name that contains a token character changes the count and is
        // rejected.
        StringTokenizer st = new StringTokenizer(zpkey, PARAMETER_TOKEN);
        if (st.countTokens() == 2) {
            String name = st.nextToken();
            name = st.nextToken();
            for (int i = 0; i < npar; i++) {
                if (name.equals(names[i])) {
                    // Only an input entry takes the value. The first element of the calculation
                    // value is stored, and the search stops at the first input with that name.
                    if (inout[i].equals("INPUT")) {
                        stvalues[i] = zp.getCalcValue()[0];
                        found = true;
                        break;
                    }
                    else {
                        error = new String("unexpected paramter type: " + name +
                                           " INPUT expected");
                    }
                }
            }
            if (!found) {
                error = new String("parameter not found: " + name);
            }
        }
        else {
            error = new String("illegal nr. of tokens: " + zp.getKey() +
                               " 2 expected");
        }
        // Problems are reported by a dialog and a log entry only. The caller receives no signal,
        // and stvalues keeps its previous value.
        if (error != null) {

            String title="Error while setting Sobek calculation values";
            JOptionPane.showMessageDialog(frame, error, title,
                JOptionPane.ERROR_MESSAGE);
            logger.error(title + " : " + error );
        }
    }

    /** buffer for a single output value */
    static double[] values = new double[1];

    /**
     * set model output data
     *
     * @throws CallModelFuncException
     */
    public int setModelOutput(String modelkey, int[] iwarning) throws
        CallModelFuncException {

        try {
            int ireturn = 0;
            // Publishes stvalues at each output position under modelkey + PARAMETER_TOKEN + name.
            // The result is the return code of the last call, or 0 when there are no outputs.
            for (int i = 0; i < resultparameters.length; i++) {
                String zpname = modelkey + PARAMETER_TOKEN +
                                names[resultparameters[i]];
                values[0] = stvalues[resultparameters[i]];
                ireturn = setModelOutputValue(zpname, values, iwarning);
            }
            return ireturn;
        }
        catch (SetModelOutputValueException e1) {
            String message =
                "Sobek setModelOutput: " + IFileConstants.NEWLINE_TOKEN +
                e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new CallModelFuncException(message, e1.getFatalNumber(),
                iwarning[0]);
        }
    }

    /**
     * Accessors return and store the array references themselves, so a caller that changes an
     * array changes this object's state directly.
     */
    public double[] getStvalues() {
        return stvalues;
    }

    public String[] getDescription() {
        return description;
    }

    public String[] getDimension() {
        return dimension;
    }

    public String[] getInout() {
        return inout;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getUnits() {
        return units;
    }

    public void setStvalues(double[] stvalues) {
        this.stvalues = stvalues;
    }

    public void setDescription(String[] description) {
        this.description = description;
    }

    public void setDimension(String[] dimension) {
        this.dimension = dimension;
    }

    public void setInout(String[] inout) {
        this.inout = inout;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setUnits(String[] units) {
        this.units = units;
    }

    public int getInputparameters() {
        return inputparameters;
    }

    public int getOutputparameters() {
        return outputparameters;
    }

    public void setInputparameters(int inputparameters) {
        this.inputparameters = inputparameters;
    }

    public void setOutputparameters(int outputparameters) {
        this.outputparameters = outputparameters;
    }

    public int[] getStochparameters() {
        return stochparameters;
    }

    public void setStochparameters(int[] stochparameters) {
        this.stochparameters = stochparameters;
    }

    public int[] getResultparameters() {
        return resultparameters;
    }

    public void setResultparameters(int[] resultparameters) {
        this.resultparameters = resultparameters;
    }

    /**
     * @see prob2b.model.ModelData#loadModel
     */
    public int loadModel(int[] iwarning) throws LoadModelException {

        try {
            int ireturn = 0;

            // The order of steps matters here. The parse fills the arrays and counts that
            // loadModelParameters reads, and the names are assigned only once the parameters
            // exist. A parse error is only shown, so registration then works with whatever the
            // arrays hold.
            logger.info("Sobek directory : " + modelFile[0].getParent());
            logger.info("Sobek data file : " + modelFile[0].getName());

            readDataFile();
            loadModelParameters(iwarning);
            setZpUserNames("Sobek", iwarning);

            return ireturn;
        }
        catch (LoadModelParametersException e1) {
            String message = "Model: " + modelkey + ", loadModel: " +
                             IFileConstants.NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelException(message, e1.getFatalNumber(),
                                         iwarning[0]);
        }
        catch (InitializeZpNameException e1) {
            String message = "Model: " + modelkey + ", loadModel: " +
                             IFileConstants.NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelException(message, e1.getFatalNumber(),
                                         iwarning[0]);
        }
    }

    /**
     * @see prob2b.model.ModelData#evaluateModel
     */
    public int evaluateModel(Object[] stochObjects, int[] imech,
                             int[] iwarning) throws EvaluateModelException {

        int ireturn = 0;

        // Writing the stochast file has to come before the script runs. Deleting the old results
        // first means the existence check below reflects this run alone, not an earlier one.
        try {
            ireturn = setModelInput(stochObjects);

            writeDataFile(modelFile[1]);

            deleteResultsFile(modelFile[3]);

            GoodWindowsExec.runCmd(modelFile[2]);

            readResultsFile(modelFile[3]);
            // readResultsFile only shows a dialog for a missing file, so this check turns that
            // case into an exception with fatal number 1.
            if (!modelFile[3].exists()) {
                String message = "Model: " + modelkey + ", evaluateModel: " +
                                 IFileConstants.NEWLINE_TOKEN +
                                 "results file not found : " + modelFile[3].getPath();
                throw new EvaluateModelException(message, 1, iwarning[0]);
            }

            ireturn = setModelOutput(modelkey, iwarning);

            return ireturn;
        }
        catch (CallModelFuncException e1) {
            String message = "Model: " + modelkey + ", evaluateModel: " +
                             IFileConstants.NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new EvaluateModelException(message, e1.getFatalNumber(),
                                             iwarning[0]);
        }
    } // evaluateModel

    /**
     * @param stochObjects stochastic zfuncparameters
     */
    public int setModelInput(Object[] stochObjects) {

        // Always returns 0. iwarning is local, so warnings from project lookups are not passed
        // back to the caller.
        int ireturn = 0;
        int[] iwarning = new int[1];
        // Only parameters whose key starts with the model key immediately followed by
        // PARAMETER_TOKEN belong to this model. For model key "S1", the key S1 + PARAMETER_TOKEN +
        // "Q" passes, while "S10" + PARAMETER_TOKEN + "Q" does not.
        for (int i = 0; i < stochObjects.length; i++) {
            SytenorParameter zp = (SytenorParameter) stochObjects[i];
            String name = zp.getKey();
            int len = modelkey.length();
            if (name.length() >= len &&
                name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
                setCalcValue(zp);
            }
        }

        //dependency table
        if (depentable != null && depentable.size() > 0) {
            Enumeration e = depentable.keys();
            while (e.hasMoreElements()) {
                Object keyInputItem = e.nextElement();
                SytenorParameter zp = 
                                    Prob2B.getProject().getModelInputParams().
                                    getHashTable().get(keyInputItem);
                String name = zp.getKey();
                int len = modelkey.length();
                if (name.length() >= len &&
                    name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
                    setCalcValue(zp);
                }
            }
        }

        // probox parameters
        if (Prob2B.getProject().getParamTable() != null &&
            Prob2B.getProject().getParamTable().size() > 0) {
            Enumeration e = Prob2B.getProject().getParamTable().keys();
            while (e.hasMoreElements()) {
                Object keyInputItem = e.nextElement();
                try {
                    SytenorParameter zp = Prob2B.getProject().
                                        getParameterFromProject(
                        keyInputItem, iwarning);
                    String name = zp.getKey();
                    int len = modelkey.length();
                    if (name.length() >= len &&
                        name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
                        setCalcValue(zp);
                    }
                }
                catch (ParameterNotFoundException ex) {
                    // ignore
                }
            }
        }
        return ireturn;
    }

}
