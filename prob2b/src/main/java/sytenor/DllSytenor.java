/*
 * Connects a native library to the project's reliability model. Native code calls the static
 * callbacks to declare parameters, read inputs and write outputs on the current ModelData, with
 * every name prefixed by that model's modelkey and PARAMETER_TOKEN. Java wrappers around the
 * native methods open, load, evaluate and close the external model; they turn a nonzero return
 * code into an exception and pass warnings through one-element arrays and the static
 * warningnumber. resetSytenor must run before callSytenorJava, because it caches the limit state
 * functions, stochastic parameters, model sequence and result buffer from the project. Each
 * callSytenorJava then writes x into the parameters, runs every model in sequence, takes the
 * smallest limit state value as z and can record the sample.
 */
package sytenor;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.Constants;
import prob2b.Prob2B;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.gui.IDialogConstants;
import prob2b.limitstates.LimitStateFunction;
import prob2b.limitstates.exception.EvaluateSytenorException;
import prob2b.logging.Logger;
import prob2b.methods.Prob2BMethod;
import prob2b.methods.RelMethod;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.NameParser;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.CloseGetSetMethodsException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.GetModelInputValueException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.OpenGetSetMethodsException;
import prob2b.model.exception.SetDependendValuesException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.model.plaxisdata.Plaxis8Data;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilityoutput.DistrOutput;

import sytenor.exception.ResetSytenorException;

/**
 * PARAMETER_TOKEN and NEWLINE_TOKEN are used unqualified, so they come from one of the implemented
 * interfaces. All state is static, so every call reads and writes the same fields.
 */
public class DllSytenor implements IDialogConstants, IFileConstants {
    private static Logger logger = Logger.getLogger(DllSytenor.class.getName());
    /**
     * Exchanged with native code around each native call: a wrapper copies iwarning[0] in before
     * the call and copies it back afterwards, and setWarningNumberJava or setEvaluationStatus can
     * change it in between.
     */
    public static int warningnumber = 0;
    public static int fatalnumber = 0;
    /**
     * Counts the evaluations done by callSytenorJava since the last resetSytenor; the crude Monte
     * Carlo check compares against it.
     */
    public static int icount = 0;

    private static int igc = 0;
    private static final int mgc = 50000;

    /**
     * Scratch index and buffer for the array form of getModelInputValue, shared by every caller
     * because they are static.
     */
    static int n = 0;
    static double[] vp = null;
    static LimitStateFunction limitstatefunction;
    public static Vector<DistrOutput> distroutput;
    static Hashtable lsfcalctable;
    private static String fatalmessage;
    private static String warningmessage;
    /**
     * Limit state functions taken from the project by initSettings; callSytenorJava evaluates each
     * one and keeps the minimum.
     */
    private static Vector lsf = null;
    /**
     * When true, callSytenorJava stores x and the limit state values of each evaluation in
     * distroutput.
     */
    private static boolean samples;
    private static String loadeddllmodel = null;
    /**
     * Passed to closeGetSetMethodsJava by resetSytenor, so it must match the type the library was
     * opened with.
     */
    private static int loadeddlltype = 0;
    /**
     * Parameters in the order of the x vector; stochObjects[i] receives x[i].
     */
    private static Object[] stochObjects = null;
    private static Object[] modelSequence = null;
    /**
     * One slot per limit state function, sized in initSettings and overwritten on every
     * evaluation.
     */
    private static double[] results = null;
    /**
     * Model that the name-based callbacks resolve against; evaluateModelsAndDependencies switches
     * it per model, so callbacks made during evaluateModel reach that model.
     */
    private static ModelData modeldata;
    static {
        // The native library loads when the class is initialized; if it cannot be found, the first
        // use of DllSytenor fails with UnsatisfiedLinkError.
        System.loadLibrary("UserDllJNI");
    }
    static boolean matlabready = false;
    /**
     * One-element array through which the native open and close methods receive the type.
     */
    static int[] ptype = new int[1];
    static int ifatally;
    static int ireturn;
    /**
     * Collects warnings within a single callSytenorJava; it is cleared at the start of every call.
     */
    static int[] iPbWrng = new int[1];
    /**
     * Shared warning array for the overloads without a warning argument, so those warnings are not
     * returned to the caller.
     */
    static int[] iw = new int[1];
    static long actualtime;
    static int i;
    public static boolean isDllOpen = false;
    static Vector sv;
    static DistrOutput xzvalues;
    private static Hashtable modeltable;
    public static int DLLDLL = 0;
    public static int MATHCADDLL = 1;
    public static int PCRINGDLL = 2;
    public static int EXCELDLL = 3;
    /**
     * Holds the single value passed in by callSetXfUJava until getXfromU reads it.
     */
    static double[] xfromu = new double[1];
    /**
     * Every wrapper treats a return value of 0 from these native methods as success and anything
     * else as failure.
     */
    public static native int loadModelParameters();

    public static native int openGetSetMethods(String dllName, String appName, int[] type);

    public static native int openGetSetMethodsDStabor(String dllName, String filename, String keyfile, String dianapath, int[] type);

    public static native int closeGetSetMethods(int[] type);

    public static native int callModelfunc(int[] imech);

    public static native int checkValidDll(String dllName);

    public static native int checkValidExcel(String dllName, String docName);

    /**
     * Clears the shared warning array and delegates; warnings from this call stay in iw.
     */
    public static int addParameter(String name, String units, String type, String dimension, String description) {
        iw[0] = 0;
        return addParameter(name, units, type, dimension, description, iw);
    }

    /**
     * Returns ModelData's code, or the fatal number of a caught exception with its warning in
     * iwarning[0]. An invalid name gets as far as the ProboxException catch and returns 132. With
     * modelkey "m1" and name "h", the stored name is "m1", PARAMETER_TOKEN, "h".
     */
    public static int addParameter(String name, String units, String type, String dimension, String description,
                                   int[] iwarning) {
        try {
            ifatally = 0;
            if (!NameParser.isValidParamName(name)) {
                fatalmessage = "not a valid parameter name : " + name;
                throw new ProboxException(fatalmessage, 132, iwarning[0]);
            }
            // Prefixing with modelkey keeps parameters of different models apart in ModelData.
            String pname = modeldata.modelkey + PARAMETER_TOKEN + name;

            actualtime = System.currentTimeMillis();
            ifatally = modeldata.addParameter(pname, units, type, dimension, description, iwarning);
            return ifatally;
        } catch (AddParameterException e) {
            fatalmessage = "DllSytenor.addParameter: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            return e.getFatalNumber();
        } catch (ProboxException e) {
            fatalmessage = "DllSytenor.addParameter: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            return e.getFatalNumber();
        }
    }

    public static int initializeInputValue(String name, double[] values, int[] nr, int[] nc) {
        iw[0] = 0;
        return initializeInputValue(name, values, nr, nc, iw);
    }

    /**
     * Same name prefixing and error handling as addParameter; nr and nc are read from their first
     * element.
     */
    public static int initializeInputValue(String name, double[] values, int[] nr, int[] nc, int[] iwarning) {
        try {
            ifatally = 0;
            String pname = modeldata.modelkey + PARAMETER_TOKEN + name;

            actualtime = System.currentTimeMillis();
            ifatally = modeldata.initializeInputValue(pname, values, nr[0], nc[0], iwarning);
            return ifatally;
        } catch (InitializeInputValueException e) {
            fatalmessage = "DllSytenor.initializeInputValue: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            return e.getFatalNumber();
        }
    }

    /**
     * Builds an initial array of nr[0] zeros, so nr = 3 and nc = 2 give three zeros; nc does not
     * change its length.
     */
    public static int initializeOutputValueDimension(String name, int[] nr, int[] nc) {
        iw[0] = 0;
        double[] svalues = new double[nr[0]];
        for (i = 0; i < nr[0]; i++) {
            svalues[i] = 0;
        }
        return initializeOutputValueDimension(name, svalues, nr, nc, iw);
    }

    /**
     * Sets the dimension first, then the values; the code from the dimension step is overwritten,
     * so the returned code is the one from initializeOutputValue. An exception in either step ends
     * the method with that exception's fatal number.
     */
    public static int initializeOutputValueDimension(String name, double[] values, int[] nr, int[] nc, int[] iwarning) {
        try {
            ifatally = 0;
            String pname = modeldata.modelkey + PARAMETER_TOKEN + name;

            actualtime = System.currentTimeMillis();
            ifatally = modeldata.initializeOutputValueDimension(pname, nr[0], nc[0], iwarning);
            ifatally = modeldata.initializeOutputValue(pname, values, nr[0], nc[0], iwarning);
            return ifatally;
        } catch (InitializeOutputValueDimensionException e) {
            fatalmessage = "DllSytenor.initializeOutputValueDimension: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            return e.getFatalNumber();
        } catch (InitializeOutputValueException e) {
            fatalmessage = "DllSytenor.initializeOutputValueDimension: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            return e.getFatalNumber();
        }
    }

    /**
     * True only when the native check returns 0.
     */
    public static boolean checkValidDllJava(String dllname) {
        if (checkValidDll(dllname) != 0) {
            return false;
        }
        return true;
    }

    public static boolean checkValidExcelJava(String dllname, String docname) {
        if (checkValidExcel(dllname, docname) != 0) {
            return false;
        }
        return true;
    }

    public static void setWarningNumberJava(int[] iwarn) {
        warningnumber = iwarn[0];
    }

    /**
     * Lets native code report both codes at once; they are read back through getFatalnumber and
     * getWarningnumber.
     */
    public static void setEvaluationStatus(int[] ifatal, int[] iwarn) {
        fatalnumber = ifatal[0];
        warningnumber = iwarn[0];
    }

    /**
     * Throws with the native code as the fatal number; iwarning is updated before the throw, so
     * the caller sees the warning either way.
     */
    public static void openGetSetMethodsJava(String dllname, String appname, int type, int[] iwarning)
            throws OpenGetSetMethodsException {
        ifatally = 0;
        ptype[0] = type;
        warningnumber = iwarning[0];

        ifatally = openGetSetMethods(dllname, appname, ptype);
        iwarning[0] = warningnumber;
        if (ifatally != 0) {
            fatalmessage = "openGetSetMethodsJava: ireturn = " + ifatally;
            throw new OpenGetSetMethodsException(fatalmessage, ifatally, iwarning[0]);
        }
        // isDllOpen is set only on success; resetSytenor uses it to decide whether to close.
        isDllOpen = true;
    }

    /**
     * Same flow as the other overload, but opens through the native method that also takes a file,
     * a key file and a path.
     */
    public static void openGetSetMethodsJava(String dllname, String filename, String keyfile, String dianapath,
                                             int type, int[] iwarning) throws OpenGetSetMethodsException {
        ifatally = 0;
        ptype[0] = type;
        warningnumber = iwarning[0];

        ifatally = openGetSetMethodsDStabor(dllname, filename, keyfile, dianapath, ptype);
        iwarning[0] = warningnumber;
        if (ifatally != 0) {
            fatalmessage = "openGetSetMethodsJava: ireturn = " + ifatally;
            throw new OpenGetSetMethodsException(fatalmessage, ifatally, iwarning[0]);
        }
        isDllOpen = true;
    }

    /**
     * Runs the native model function with imech; on success it marks the library open, so a later
     * resetSytenor closes it.
     */
    public static void callModelFuncJava(int[] imech, int[] iwarning) throws CallModelFuncException {
        ifatally = 0;
        warningnumber = iwarning[0];

        ifatally = callModelfunc(imech);
        iwarning[0] = warningnumber;
        if (ifatally != 0) {
            fatalmessage = "CallModelFuncJava: ireturn = " + ifatally;
            throw new CallModelFuncException(fatalmessage, ifatally, iwarning[0]);
        }
        isDllOpen = true;
    }

    /**
     * Closes with the given type; on failure it throws and leaves isDllOpen and the loaded model
     * unchanged.
     */
    public static void closeGetSetMethodsJava(int type, int[] iwarning) throws CloseGetSetMethodsException {
        ifatally = 0;
        ptype[0] = type;
        warningnumber = iwarning[0];

        ifatally = closeGetSetMethods(ptype);
        iwarning[0] = warningnumber;
        if (ifatally != 0) {
            fatalmessage = "CloseGetSetMethodsJava: ireturn = " + ifatally;
            throw new CloseGetSetMethodsException(fatalmessage, ifatally, iwarning[0]);
        }
        // isDllOpen is now false and the loaded model and type are cleared, so a later resetSytenor
        // does not close again.
        isDllOpen = false;
        loadeddllmodel = null;
        loadeddlltype = 0;
    }

    /**
     * Nothing is closed on success; the methods stay open for the evaluations.
     */
    public static void loadModelParametersJava(int[] iwarning) throws LoadModelParametersException {
        ifatally = 0;
        warningnumber = iwarning[0];

        ifatally = loadModelParameters();
        iwarning[0] = warningnumber;
        if (ifatally != 0) {
            fatalmessage = "LoadModelParametersJava: ireturn = " + ifatally;
            LoadModelParametersException failed = new LoadModelParametersException(fatalmessage, ifatally, iwarning[0]);
            // The methods opened for the load are closed again, so a failed load leaves no model open.
            try {
                // Uses a fresh warning array, so warnings from the close do not overwrite the
                // caller's iwarning.
                closeGetSetMethodsJava(ptype[0], new int[1]);
            } catch (CloseGetSetMethodsException e) {
                logger.info("closing after the failed load failed: " + e.getMessage());
            }
            throw failed;
        }
    }

    /**
     * Returns null on failure; warnings go to the shared iw and are not returned.
     */
    public static double[] getModelInputValue(String pname) {
        try {
            double[] svalues = null;
            iw[0] = 0;
            String name = modeldata.modelkey + PARAMETER_TOKEN + pname;

            svalues = modeldata.getModelInputValue(name, iw);
            return svalues;
        } catch (GetModelInputValueException e) {
            fatalmessage = "DllSytenor.getModelInputValue: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            return null;
        }
    }

    /**
     * Returns the size on success and 1351 on failure, with the exception's warning in
     * iwarning[0].
     */
    public static int getModelInputValueSize(String pname, int[] iwarning) {
        try {
            String sname = modeldata.modelkey + PARAMETER_TOKEN + pname;
            return modeldata.getModelInputValueSize(sname, iwarning);

        } catch (GetModelInputValueException e) {
            fatalmessage = "DllSytenor.getModelInputValue: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            return 1351;
        }
    }

    /**
     * Copies the input value into the caller's array, which must hold at least as many elements as
     * the value; a shorter array throws ArrayIndexOutOfBoundsException, which is not caught.
     */
    public static int getModelInputValue(String pname, double[] values, int[] iwarning) {
        try {
            String sname = modeldata.modelkey + PARAMETER_TOKEN + pname;
            vp = modeldata.getModelInputValue(sname, iwarning);
            for (n = 0; n < vp.length; n++) {
                values[n] = vp[n];
            }
            return 0;
        } catch (GetModelInputValueException e) {
            fatalmessage = "DllSytenor.getModelInputValue: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            return 1351;
        }
    }

    public static int setModelOutputValue(String pname, double[] values) {
        iw[0] = 0;
        return setModelOutputValue(pname, values, iw);
    }

    /**
     * Returns ModelData's code, or the exception's fatal number with its warning in iwarning[0].
     */
    public static int setModelOutputValue(String pname, double[] values, int[] iwarning) {
        try {
            ifatally = 0;
            String sname = modeldata.modelkey + PARAMETER_TOKEN + pname;
            ifatally = modeldata.setModelOutputValue(sname, values, iwarning);
            return ifatally;
        } catch (SetModelOutputValueException e) {
            fatalmessage = "DllSytenor.setModelOutputValue: " + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            return e.getFatalNumber();
        }
    }

    /**
     * Resets the counters and closes the library if it is open, using loadeddlltype. After that it
     * clears the caches and rebuilds them from the project. If the close fails, lsf is already
     * null and the counters are zero, but the caches are not rebuilt and ResetSytenorException is
     * thrown.
     */
    public static void resetSytenor(int[] iwarning) throws ResetSytenorException {
        try {
            lsf = null;
            icount = 0;
            igc = 0;
            if (isDllOpen) {
                DllSytenor.closeGetSetMethodsJava(DllSytenor.loadeddlltype, iwarning);
            }
            stochObjects = null;
            modelSequence = null;
            results = null;
            samples = false;

            if (distroutput != null) {
                distroutput.clear();
            }
            distroutput = null;
            initSettings();

        } catch (CloseGetSetMethodsException e) {
            fatalmessage = "resetSytenor: " + loadeddllmodel + NEWLINE_TOKEN + e.getMessage();
            logger.error(fatalmessage);
            iwarning[0] = e.getWarningNumber();
            throw new ResetSytenorException(fatalmessage, e.getFatalNumber(), iwarning[0]);
        }
    }

    /**
     * setCalcValues runs first; the rest of the settings are then read from the project.
     */
    private static void initSettings() {
        Prob2B.getProject().setCalcValues();

        lsf = Prob2B.getProject().getLimitStateDef().getLfunctions();
        samples = false;
        // samples follows the reliability or sensitivity output settings; for any other
        // calculation type it stays false.
        if (Prob2B.getProject().getMethod().getCalcType().equals(Prob2BMethod.CALCTYPEREL)) {
            samples = Prob2B.getProject().getRelOutput().isSamplesSelected();
        } else if (Prob2B.getProject().getMethod().getCalcType().equals(Prob2BMethod.CALCTYPESENS)) {
            samples = Prob2B.getProject().getSensOutput().isSamplesSelected();
        }

        sv = Prob2B.getProject().getStochastKeysForForm();
        stochObjects = sv.toArray();
        sv = Prob2B.getProject().getModelsequence();
        modelSequence = sv.toArray();
        results = new double[lsf.size()];
        distroutput = new Vector<DistrOutput>();
        modeltable = Prob2B.getProject().getModeltable();
    }

    /**
     * Sets the flag to true whatever ival is; setMatlabStart clears it again.
     */
    public static void setMatlabReady(int ival) {
        matlabready = true;
    }

    public static boolean getMatlabReady() {
        return matlabready;
    }

    public static void setMatlabStart() {
        matlabready = false;
    }

    /**
     * Keeps only x[0].
     */
    public static void callSetXfUJava(double[] x) {
        xfromu[0] = x[0];
    }

    /**
     * Returns a new one-element array, so callers cannot change xfromu through the result.
     */
    public static double[] getXfromU() {
        double[] result = new double[1];

        result[0] = new Double(xfromu[0]).doubleValue();
        return result;
    }

    /**
     * Needs initSettings to have run; stochObjects is null before the first resetSytenor.
     */
    public static double[] getXcalcValues() {
        double[] result = new double[stochObjects.length];

        for (int i = 0; i < stochObjects.length; i++) {
            SytenorParameter zp;
            zp = (SytenorParameter) stochObjects[i];
            result[i] = (zp.getCalcValue())[0];
        }
        return result;
    }

    /**
     * x must hold at least stochObjects.length values, in the same order. Each model in
     * modelSequence is looked up in modeltable and made the current modeldata. Its dependent
     * inputs are set before it is evaluated. Return codes are overwritten; a failure arrives as an
     * exception and skips the remaining models.
     */
    public static void evaluateModelsAndDependencies(int[] imech, double[] x, int[] iwarning)
            throws SetDependendValuesException, EvaluateModelException {
        for (i = 0; i < stochObjects.length; i++) {
            SytenorParameter zp;

            zp = (SytenorParameter) stochObjects[i];
            (zp.getCalcValue())[0] = x[i];
        }

        for (i = 0; i < modelSequence.length; i++) {
            Model model = (Model) modeltable.get(modelSequence[i]);
            modeldata = model.getModelData();

            ireturn = modeldata.setInputDependentValues(iwarning);
            ireturn = modeldata.evaluateModel(stochObjects, imech, iwarning);
        }
    }


    /**
     * z[0] gets the smallest limit state value. Results 2.5, -0.3 and 1.1 give z = -0.3. ifatal[0]
     * is 0 on success and 1001 on an unabsorbed failure. iwarning[0] carries a code for the branch
     * that raised a warning.
     */
    public static void callSytenorJava(int[] imech, double[] x, double[] z, int[] ifatal, int[] iwarning) {
        ifatal[0] = 0;
        iPbWrng[0] = 0;
        ireturn = 0;

        // imech[0] of 100 returns z = 0 without evaluating or counting.
        if (imech[0] == 100) {
            z[0] = 0.0;
            return;
        }
        try {
            icount++;
            // For method type 2 with none of the alfa, beta, pf or X outputs selected, the call
            // numbered getNrSamplesMcDs() + 2 is not evaluated and returns z = 0. With 1000
            // samples, call 1002 returns 0 and icount drops back to 1001. Every later call then
            // lands here as well, until resetSytenor sets icount back to 0.
            if (Prob2B.getProject().getMethod().getMethodTypeNr() == RelMethod.CRUDEMC
                    && icount == Prob2B.getProject().getMethod().getRelMethod().getNrSamplesMcDs() + 2
                    && !Prob2B.getProject().getRelOutput().isAlfaSelected()
                    && !Prob2B.getProject().getRelOutput().isBetaSelected()
                    && !Prob2B.getProject().getRelOutput().isPfSelected()
                    && !Prob2B.getProject().getRelOutput().isXSelected()) {
                z[0] = 0.0;
                icount--;
                return;
            }

            // Forces a garbage collection once every mgc (50000) evaluations; resetSytenor restarts
            // this count.
            igc++;
            if (igc == mgc) {
                System.gc();
                igc = 0;
            }
            evaluateModelsAndDependencies(imech, x, iPbWrng);

            // The minimum starts at 1e30, so with no limit state functions z stays 1e30.
            z[0] = 1e30;
            for (i = 0; i < lsf.size(); i++) {
                limitstatefunction = (LimitStateFunction) lsf.elementAt(i);
                results[i] = limitstatefunction.evaluateSytenor(iPbWrng);
                if (results[i] < z[0]) {
                    z[0] = results[i];
                }
            }

            // Each stored sample holds the parameters, every limit state value and the z used.
            if (samples == true) {
                xzvalues = new DistrOutput(stochObjects.length, lsf.size());
                xzvalues.setX(stochObjects);
                xzvalues.setZ(results);
                xzvalues.setHandledZ(z[0]);
                distroutput.addElement(xzvalues);
            }

            // Evaluation warnings do not make the call fail; the last warning number is kept and
            // the caller gets 1020.
            if (iPbWrng[0] != 0) {
                warningnumber = iPbWrng[0];
                warningmessage = "warning number: " + warningnumber;
                iwarning[0] = 1020;
            }
            return;
        } catch (SetDependendValuesException e) {
            fatalmessage = e.getDescription() + NEWLINE_TOKEN;
            logger.error(fatalmessage);
            fatalnumber = e.getFatalNumber();
            warningnumber = e.getWarningNumber();
            if (warningnumber != 0) {
                warningmessage = "warning number: " + warningnumber;
                iwarning[0] = 1001;
            }
            ifatal[0] = 1001;
        } catch (EvaluateModelException e) {
            fatalnumber = e.getFatalNumber();
            if (Plaxis8Data.PlaxisDSeval != 0 || Plaxis8Data.nanpresent) {
                if (fatalnumber == 300 && Plaxis8Data.previouscalc != -1) {
                    for (int i = 0; i < lsf.size(); i++) {
                        // previouscalc indexes distroutput, so samples must have been recorded up
                        // to that index.
                        results[i] = (distroutput.elementAt(Plaxis8Data.previouscalc)).getZ()[i];
                    }
                    z[0] = (distroutput.elementAt(Plaxis8Data.previouscalc)).getHandledZ();
                } else {
                    if (fatalnumber == 100) {
                        z[0] = 1.0;
                        ifatal[0] = 0;
                    } else {
                        z[0] = -1.0;
                        ifatal[0] = 0;

                    }
                    results[0] = z[0];
                    for (i = 1; i < lsf.size(); i++) {
                        results[i] = z[0];
                    }
                }

            } else {
                fatalmessage = e.getDescription() + NEWLINE_TOKEN;
                logger.error(fatalmessage);
                fatalnumber = e.getFatalNumber();
                warningnumber = e.getWarningNumber();
                if (warningnumber != 0) {
                    warningmessage = "warning number: " + warningnumber;
                    iwarning[0] = 1002;
                }

                ifatal[0] = 1001;

            }
            // The sample is stored here even after a failure, unlike the other two failure
            // branches.
            if (samples == true) {
                xzvalues = new DistrOutput(stochObjects.length, lsf.size());
                xzvalues.setX(stochObjects);
                xzvalues.setZ(results);
                xzvalues.setHandledZ(z[0]);
                distroutput.addElement(xzvalues);
            }

        } catch (EvaluateSytenorException e) {
            fatalmessage = e.getDescription() + NEWLINE_TOKEN;
            logger.error(fatalmessage);
            fatalnumber = e.getFatalNumber();
            warningnumber = e.getWarningNumber();
            if (warningnumber != 0) {
                warningmessage = "warning number: " + warningnumber;
                iwarning[0] = 1004;
            }
            ifatal[0] = 1001;

        }
    }


    public static String getLoadeddllmodel() {
        return loadeddllmodel;
    }

    public static void setLoadeddllmodel(String loadedDllModel) {
        loadeddllmodel = loadedDllModel;
    }

    public static int getLoadeddlltype() {
        return loadeddlltype;
    }

    public static void setLoadeddlltype(int i) {
        loadeddlltype = i;
    }

    /**
     * Returns the model set by setModelData, or the last one in the sequence after an evaluation.
     */
    public static ModelData getModeldata() {
        return modeldata;
    }

    /**
     * Must be called before any name-based callback; while modeldata is null, reading modelkey
     * throws NullPointerException.
     */
    public static void setModelData(ModelData modeldata) {
        DllSytenor.modeldata = modeldata;
    }

    public static String getFatalMessage() {
        return fatalmessage;
    }

    public static String getWarningMessage() {
        return warningmessage;
    }

    public static int getFatalnumber() {
        return fatalnumber;
    }

    public static int getWarningnumber() {
        return warningnumber;
    }

    /**
     * Writes a global setting in Constants, so it affects every user of that field.
     */
    public static void setMatlabEvaluationTime(int matlabEvaluationTime) {
        Constants.MatlabEvaluationTime = matlabEvaluationTime;
    }

}
