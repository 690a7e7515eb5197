/*
 * Runs a Matlab model by sending command strings over one JavaMatlabControl connection, held in a
 * static field and shared by every instance. Construction and loading both require the program
 * mode to be "Matlab". loadModel and evaluateModel each change into the model file's directory and
 * run a fixed Matlab function there, loadmodelparameters or prob2bcalc. Evaluation results come
 * back through DllSytenor's static warning and fatal numbers, which are reset before each run and
 * checked afterwards.
 */
package prob2b.model.matlab;

import java.io.File;
import java.util.Hashtable;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.JavaMatlabControlException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.ModelException;

import sytenor.DllSytenor;
import sytenor.JavaMatlabControl;

public class MatlabData extends ModelData
{
    private static Logger logger = Logger.getLogger(MatlabData.class.getName());

    private File[] modelFile;

    public static JavaMatlabControl matlab = null;

    /**
     * Any exception from createFiles, including the mode check, is rethrown as a ModelException
     * with fatal number 1 and warning 0.
     */
    public MatlabData(String newmodelfile, String modelkey) throws ModelException
    {
        this.modelkey = modelkey;
        depentable = new Hashtable();
        try {
            createFiles(newmodelfile);
        }
        catch (Exception e) {
            String message = "MatlabData: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            throw new ModelException(message, 1, 0);
        }
    }
    
    /**
     * Only in Matlab mode are the path and File arrays filled with one entry; in any other mode
     * nothing is stored and an exception is thrown.
     */
    public void createFiles(String newmodelfile) throws Exception
    {
        if (Prob2B.getMode().equals("Matlab")) {
            modelfile    = new String[1];
            modelfile[0] = new String(newmodelfile);

            modelFile    = new File[modelfile.length];
            for (int i = 0; i < modelfile.length; i++) {
                modelFile[i] = new File(modelfile[i]);
            }
        }
        else {
            logger.error("unexpected Mode for matlab model");
            throw new Exception("unexpected Mode for matlab model");
        }
    }  

    @Override
    public int loadModel(int[] iwarning) throws LoadModelException
    {
        try {
            int ireturn = 0;
            String cmnd = null;

            // The mode is read again at each call; the exception raised here carries fatal number
            // 2 and is turned into a LoadModelException by the matching catch below.
            if (!Prob2B.getMode().equals("Matlab")) {
                logger.error("unexpected Mode for matlab model");
                throw new LoadModelParametersException("unexpected Mode for matlab model", 2, iwarning[0]);
            }

            DllSytenor.setModelData(this);
            
            DllSytenor.setMatlabStart();
            // quotes in the directory are doubled to stay inside the Matlab string literal
            cmnd = new String("cd '" + String.valueOf(modelFile[0].getParent()).replace("'", "''") + "'; ireturn = loadmodelparameters;");
            evalNoOutputMatlab(cmnd, iwarning);


            setZpUserNames("Matlab", iwarning);

            return(ireturn);
        }
        catch (JavaMatlabControlException e) {
            String message = "Model: " + modelkey + ", loadModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (LoadModelParametersException e) {
            String message = "Model: " + modelkey + ", loadModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (InitializeZpNameException e) {
            String message = "Model: " + modelkey + ", loadModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
    }
    
    @Override
    public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException
    {
        try {
            int ireturn = 0;
            String cmnd = null;

            logger.info("Matlab evaluation starting");
            // Counters are zeroed first so that the numbers read after the command reflect this
            // run only.
            DllSytenor.warningnumber = 0;
            DllSytenor.fatalnumber = 0;

            DllSytenor.setMatlabStart();
            // quotes in the directory are doubled to stay inside the Matlab string literal
            cmnd = new String("cd '" + String.valueOf(modelFile[0].getParent()).replace("'", "''") + "'; ireturn = prob2bcalc;");
            evalNoOutputMatlab(cmnd, iwarning);

            ireturn = DllSytenor.fatalnumber;
            iwarning[0] = DllSytenor.warningnumber;

            // A nonzero fatal number becomes fixed code 1202, with the warning already copied into
            // iwarning[0].
            if (ireturn != 0) {
                String message = "Model: " + modelkey + ", evaluateModel: " + IFileConstants.NEWLINE_TOKEN;
                message = message + "fatal error number returned from model evaluation :" + ireturn;
                throw new EvaluateModelException(message, 1202, iwarning[0]);
            }
                    
            return(ireturn);
        }
        catch (JavaMatlabControlException e) {
            String message = "Model: " + modelkey + ", evaluateModel: " + IFileConstants.NEWLINE_TOKEN;
            message = message + "sleeping too long: failed to evaluate model ";
            logger.error(message);
            throw new EvaluateModelException(message, 1201, iwarning[0]);
        }
    }

    
    /**
     * Connects lazily on first use; the static connection is then reused by every later command
     * from any instance.
     */
    private static void evalNoOutputMatlab(String command, int[] iwarning) throws JavaMatlabControlException
    {
        if (matlab == null) connectToMatlab();
        matlab.evalNoOutput(command, iwarning);
    }
    
    private static void evalWithOutputMatlab(String command)
    {
        try {
            if (matlab == null) connectToMatlab();
            matlab.eval(command);
        }
        catch(Exception e) {
            e.printStackTrace(); 
        }
    }

    /**
     * On failure the stack trace is printed and matlab keeps its previous value; no exception
     * reaches the caller.
     */
    public static void connectToMatlab()
    {
        try {
            matlab = new JavaMatlabControl();
        }
        catch(Exception e) {
            e.printStackTrace(); 
        }
    }

    private static void fevalMatlab(String command, Object[] args)
    {
        try {
            if (matlab == null) connectToMatlab();
            matlab.feval(command, args);
        }
        catch(Exception e) {
            e.printStackTrace(); 
        }
    }
}
