/*
 * Wraps a zipped Java model archive and runs the first model that JavaModelFactory returns through
 * the ModelData load and evaluate steps. The constructor stores the path and parses the archive.
 * loadModel registers this object with DllSytenor before asking the factory for models.
 * evaluateModel reads the result codes that DllSytenor keeps in static fields. Both steps index
 * element 0, so the archive must yield at least one model.
 */
package prob2b.model.javamodel;

import java.io.File;
import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.javamodels.JavaModel;
import prob2b.javamodels.JavaModelFactory;
import prob2b.javamodels.JavaModelParser;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.ModelException;

import sytenor.DllSytenor;
import sytenor.JavaMatlabControl;

public class JavaModelData extends ModelData
{
    private static Logger logger = Logger.getLogger(JavaModelData.class.getName());

    private File[] modelFile;

    public static JavaMatlabControl matlab = null;

    /**
     * Any failure in storing the path or parsing the archive is rethrown as a ModelException with
     * fatal number 1 and warning 0, with the original text after a newline token.
     */
    public JavaModelData(String newmodelfile, String modelkey) throws ModelException
    {
        this.modelkey = modelkey;
        depentable = new Hashtable();
        try {
            createFiles(newmodelfile);
            JavaModelParser.parseJavaModelsFromZip(newmodelfile);
        }
        catch (Exception e) {
            String message = "JavaModelData: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            throw new ModelException(message, 1, 0);
        }
    }
    
    /**
     * Fills the inherited modelfile array and the File array with exactly one entry each for the
     * given path; no parsing happens here.
     */
    public void createFiles(String newmodelfile)
    {
        modelfile    = new String[1];
        modelfile[0] = new String(newmodelfile);

        modelFile    = new File[1];
        modelFile[0] = new File(modelfile[0]);
    }

    @Override
    public int loadModel(int[] iwarning) throws LoadModelException
    {
        try {
            int ireturn = 0;
            
            DllSytenor.setModelData(this);           // pass static reference of this object before calling JavaModelFactory.getAllJavaModels()
            
            logger.info("Java model : " + modelfile[0]);
            JavaModel fm = JavaModelFactory.getAllJavaModels()[0];  // get the object for invocation

            fm.loadModelParameters();

            setZpUserNames("Java", iwarning);
                
            return(ireturn);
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
        int ireturn = 0;
        // The static counters are zeroed first so that the values read after proboxcalc come from
        // this run alone.
        DllSytenor.warningnumber = 0;
        DllSytenor.fatalnumber = 0;
        
        JavaModel fm = JavaModelFactory.getAllJavaModels()[0];

        fm.proboxcalc();

        ireturn = DllSytenor.fatalnumber;
        iwarning[0] = DllSytenor.warningnumber;

        // A nonzero fatal number becomes fixed code 1202, e.g. fatal 5 gives a message ending
        // ":5".
        if (ireturn != 0) {
            String message = "Model: " + modelkey + ", evaluateModel: " + IFileConstants.NEWLINE_TOKEN;
            message = message + "fatal error number returned from model evaluation :" + ireturn;
            throw new EvaluateModelException(message, 1202, iwarning[0]);
        }
                    
        return(ireturn);
    }
}
