/*
 * Runs an external gComis program as a Prob2B model. The constructor writes a batch file next to
 * the XML data file and fixes five file paths. loadModel parses those files into a GComisFileData,
 * registers every input and output parameter under the key modelkey + PARAMETER_TOKEN + name, and
 * stores in paramorderInput or paramorderOutput the hash table key that each registered name maps
 * to. evaluateModel then copies project values into the parsed inputs, writes the input files,
 * runs the batch file, reads the results and pushes them back as model outputs. Both paramorder
 * tables and gcomisfiledata are filled by loadModel, so it must succeed before evaluateModel is
 * called.
 */
package prob2b.model.gcomis;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;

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
import prob2b.model.gcomis.inputparams.GComisInputScalar;
import prob2b.model.gcomis.inputparams.GComisTzPar;
import prob2b.model.gcomis.outputparams.GComisOutputScalar;
import prob2b.model.gcomis.outputparams.GComisQizPar;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

public class GComisData extends ModelData implements IFileConstants
{
    private static Logger logger = Logger.getLogger (GComisData.class.getName());
    /*------------------------------------------------------------------
    declare class variables
    ------------------------------------------------------------------*/
     private File[] modelFile;

    /*------------------------------------------------------------------
    declare specific variables for gcomis
    ------------------------------------------------------------------*/
    private GComisFileData gcomisfiledata;
    /* key=sytenor parameter-name, value=key of the gcomis input parameter in its hash table */      
    private Hashtable paramorderInput;
    /* key=sytenor parameter-name, value=key of the gcomis output parameter in its hash table */    
    private Hashtable paramorderOutput;

    /**
     * Parent window for the error dialogs that readFiles shows when parsing fails.
     */
    private ProboxFrame frame;

    /*------------------------------------------------------------------
    constructor 
    ------------------------------------------------------------------*/
    public GComisData (String newmodelfile, String modelkey) throws ModelException
    {
        String message;

        // Every parameter key this class registers or accepts starts with this prefix, so changing
        // it after loadModel breaks the lookups in setModelInput and setCalcValue.
        this.modelkey = modelkey;

        // Starts empty here; setModelInput walks its keys to find deterministic inputs in the
        // project's model input table.
        depentable = new Hashtable();
        frame = Prob2B.getProboxMgui();

        paramorderInput = new Hashtable();
        paramorderOutput = new Hashtable();

        try
        {
            // Any failure, such as being unable to write the batch file, is rethrown as a
            // ModelException with fatal number 1 and warning number 0, with the cause's message
            // appended after a newline.
            createFiles(newmodelfile);
        }
        catch (Exception e)
        {
            message = "GComisData: " + NEWLINE_TOKEN + e.getMessage();
            throw new ModelException (message, 1, 0);
        }
    }

    /**
     * Writes the batch file and builds the path table. The batch file first changes to the data
     * file's folder with "cd /d", which also switches drive, and then starts gComis.exe from that
     * folder.
     */
    public void createFiles (String newmodelfile) throws Exception
    {
        File fi;
        String wd1;

        fi = new File(newmodelfile);
        wd1 = fi.getParent();

        File tempbat = new File(wd1, "gcomisprobox.bat");
        BufferedWriter writer = new BufferedWriter(new FileWriter(tempbat));
        writer.write("cd /d \"" + wd1 + "\"");
        writer.newLine();
        writer.write("gComis.exe");
        writer.newLine();
        writer.close();

        // The slots are fixed: 0 is the XML data file, 1 and 2 are text and parameter files, 3 is
        // the results file that vector outputs read, and 4 is the batch file run by evaluateModel.
        // The paths are joined with a backslash, so they are Windows paths.
        modelfile = new String[5];
        modelfile[0] = new String(newmodelfile);  // xml datafile name
        modelfile[1] = wd1 + "\\" + "vargComis.Probox.txt";
        modelfile[2] = wd1 + "\\" + "changes.gcif";               // parameters
        modelfile[3] = wd1 + "\\" + "gComis.Prob2B.out";                   // results
        // This is the same path as tempbat above, so the file that evaluateModel runs is the one
        // just written.
        modelfile[4] = wd1 + "\\" + "gcomisprobox.bat";              // runfile for gcomis
        // modelFile is a File array parallel to modelfile; only slot 4 is used, as the command
        // handed to GoodWindowsExec.
        modelFile = new File[modelfile.length];
        for (int i=0; i<modelfile.length; i++)
        {
            modelFile[i] = new File(modelfile[i]);
        }
    }

    @Override
    public int loadModel (int[] iwarning) throws LoadModelException
    {
        int done;
        int ireturn;
        String message;

        try
        {
			// The method returns 0 whenever it returns normally; every failure leaves as a
			// LoadModelException.
			ireturn = 0;
            done = ireturn;

			/* read the input and output params from GCOMIS xml file */
			readFiles();
			// readFiles catches parse errors itself and sets gcomisfiledata to null, so this check
			// is where a failed read becomes a LoadModelException with fatal number 1.
			if (gcomisfiledata == null)
			{
				message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + "GComis files could not be read";
				throw new LoadModelException(message, 1, iwarning[0]);
			}
			
			/* add parameters to Prob2B */
			loadModelParameters(iwarning);
					
			// Runs only after loadModelParameters has registered the parameters, and uses "gComis"
			// as the name.
			setZpUserNames ("gComis", iwarning);
			
			return done;
        }
        catch (LoadModelParametersException e)
        {
            message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (InitializeZpNameException e)
        {
            message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
    }

    /**
     * Parse errors are logged and shown in a dialog, but they are not rethrown. The parsed data
     * is cleared instead, so loadModel stops after a failed read.
     */
    public void readFiles()
    {
        // A local warning slot, so any warning number set while reading is not returned to the
        // caller.
        int[] iwarning = new int[1];
        try
        {
            readGComisFiles(iwarning);
        }
        catch (FileCheckException e)
        {
            logger.error("Error while parsing GComis File: " + NEWLINE_TOKEN + e.getMessage() );
            // Clearing the data here is what lets loadModel detect the failure.
            gcomisfiledata = null;
            String title = "Error while parsing GComis File!";
            JOptionPane.showMessageDialog(frame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        } 
        catch (Exception e)
        {
            logger.error("Error while parsing GComis Files: " + NEWLINE_TOKEN + e.getMessage() );
            gcomisfiledata = null;
            String title = "Error while parsing GComis Files!";
            JOptionPane.showMessageDialog(frame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        } 
    }

    /**
     * Fails with fatal number 100 if the path does not exist; the path is appended to the message.
     * The warning number comes from iwarning[0].
     */
    public void checkFile (String filepath, int[] iwarning) throws FileCheckException
    {
        File selectedFile;
        String message;
        selectedFile = new File (filepath);

        if (selectedFile == null || !selectedFile.exists())
        {
            message = "checkFile file not found : " + NEWLINE_TOKEN;
            if (selectedFile != null)
            {
                message += selectedFile.getPath();
            }
            throw new FileCheckException (message, 100, iwarning[0]);
        }
    }

    public void readGComisFiles (int[] iwarning) throws FileCheckException
    {
        /* check xml file */
        checkFile (modelfile[0], iwarning);
        // A fresh data object is created on every read. If parseDataFromFile throws, readFiles
        // replaces it with null.
        gcomisfiledata = new GComisFileData ();
        gcomisfiledata.parseDataFromFile (modelfile);
    }

    public void writeInputFiles (int[] iwarning) throws FileCheckException
    {
        // Writes the calc values that setCalcValue stored into the parsed input parameters, using
        // the same path table as the parse.
        gcomisfiledata.writeDataToFiles (modelfile);
    }

    public void readResults(int[] iwarning) throws FileCheckException
    {
        Integer item;
        Object object;
        GComisOutputScalar tmp1;
        GComisQizPar tmp2;

        // Scalar outputs read their own results, while vector outputs read from the results file
        // in slot 3. Entries of any other type are skipped.
        if (gcomisfiledata.gcomisoutputparams != null && gcomisfiledata.gcomisoutputparams.size() > 0) 
        {
            // Read results of all output params.
            Enumeration e = gcomisfiledata.gcomisoutputparams.keys();
            while(e.hasMoreElements()) 
            {
                item = (Integer) e.nextElement();
                object = gcomisfiledata.gcomisoutputparams.get(item);

                if (object instanceof GComisOutputScalar)
                {
                    tmp1 = (GComisOutputScalar)object;
                    tmp1.readResults();
                }
                else if (object instanceof GComisQizPar)
                {
                    tmp2 = (GComisQizPar)object;
                    tmp2.readResults(modelfile[3]);
                }
            }
        } 
    }

    /**
     * The modelkey argument shadows the field of the same name and is not read.
     */
    public int setModelOutput (String modelkey, int[] iwarning) throws CallModelFuncException
	{
        int ireturn;
        double[] value;
        String key;
        Integer item;
        Object object;
        GComisOutputScalar tmp1;
        GComisQizPar tmp2;
        String message;

		try
        {
			ireturn = 0;
            // Iterates over paramorderOutput rather than the parsed output table, so only outputs
            // registered by loadModelParameters are pushed. Hashtable order is unspecified, and
            // ireturn keeps only the status of the last setModelOutputValue call.
            if (paramorderOutput != null && paramorderOutput.size() > 0) 
            {
                // Set all output params.
                Enumeration e = paramorderOutput.keys();
                while(e.hasMoreElements()) 
                {
                    key = (String) e.nextElement();
                    item = (Integer) paramorderOutput.get(key);
                    object = gcomisfiledata.gcomisoutputparams.get(item);
				
                    if (object instanceof GComisOutputScalar)
                    {
                        tmp1 = (GComisOutputScalar)object;
                        // A scalar is sent as a one-element array so that both kinds share
                        // setModelOutputValue.
                        value = new double[1];
                        value[0] = tmp1.getCalcvalue();
                        ireturn = setModelOutputValue(key, value, iwarning);
                    }
                    else if (object instanceof GComisQizPar)
                    {
                        tmp2 = (GComisQizPar)object;
                        value = tmp2.getCalcvalues();
                        ireturn = setModelOutputValue(key, value, iwarning);
                    }
                }
            }
            return ireturn;
        }
        catch (SetModelOutputValueException e)
        {
            // Any SetModelOutputValueException is turned into a CallModelFuncException, which
            // evaluateModel in turn wraps.
            message = "GComris setModelOutput: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new CallModelFuncException(message, e.getFatalNumber(), iwarning[0]);
        }
    }

    public void loadModelParameters (int[] iwarning) throws LoadModelParametersException
    {
        int ireturn;
        String key;
        double value[];
        Integer item;
        Object object;
        GComisInputScalar tmp1;
        GComisTzPar tmp2;
        GComisOutputScalar tmp3;
        GComisQizPar tmp4;
        String message;

        try
        {
            // This one-element buffer is reused for every scalar input and output default.
            value = new double[1];
			/* add input parameters to Prob2B */
            if (gcomisfiledata.gcomisinputparams != null && gcomisfiledata.gcomisinputparams.size() > 0) 
            {
                Enumeration e = gcomisfiledata.gcomisinputparams.keys();
                while(e.hasMoreElements()) 
                {
                    item = (Integer) e.nextElement();
                    object = gcomisfiledata.gcomisinputparams.get(item);
                    if (object instanceof GComisInputScalar)
                    {
                        tmp1 = (GComisInputScalar)object;
                        // For example, modelkey "M1" and parameter name "Q" give the key "M1" +
                        // PARAMETER_TOKEN + "Q". setModelInput looks for this same form.
                        key = modelkey + PARAMETER_TOKEN + tmp1.getName();
                        ireturn = addParameter(key, tmp1.getUnit(), "INPUT", "SCALAR", tmp1.getDescription(), iwarning);
                        value[0] = tmp1.getDfltvalue();
                        // A scalar is registered as a 1 by 1 value holding its default.
                        ireturn = initializeInputValue(key, value, 1, 1, iwarning);
                        // Records which hash table entry this key refers to, so that setCalcValue
                        // can find the parsed object again.
                        paramorderInput.put(key, item);
                    }
                    else if (object instanceof GComisTzPar)
                    {
                        tmp2 = (GComisTzPar)object;
                        key = modelkey + PARAMETER_TOKEN + tmp2.getName();
                        ireturn = addParameter(key, tmp2.getUnit(), "INPUT", "VECTOR", tmp2.getDescription(), iwarning);
                        // A vector's dimension is taken from the length of its default array, as n
                        // by 1.
                        ireturn = initializeInputValue(key, tmp2.getDfltvalues(), tmp2.getDfltvalues().length, 1, iwarning);
                        paramorderInput.put(key, item);
                    }
                }
            }
			
			/* add output parameters to Prob2B */
            if (gcomisfiledata.gcomisoutputparams != null && gcomisfiledata.gcomisoutputparams.size() > 0) 
            {
                Enumeration e = gcomisfiledata.gcomisoutputparams.keys();
                while(e.hasMoreElements()) 
                {
                    item = (Integer) e.nextElement();
                    object = gcomisfiledata.gcomisoutputparams.get(item);
                    if (object instanceof GComisOutputScalar)
                    {
                        tmp3 = (GComisOutputScalar)object;
                        key = modelkey + PARAMETER_TOKEN + tmp3.getName();
                        ireturn = addParameter(key, tmp3.getUnit(), "OUTPUT", "SCALAR", tmp3.getDescription(), iwarning);
                        /* initialize output values */
                        ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
                        value[0] = tmp3.getDfltvalue();
                        ireturn = initializeOutputValue(key, value, 1, 1, iwarning);
                        paramorderOutput.put(key, item);
                    }
                    else if (object instanceof GComisQizPar)
                    {
                        tmp4 = (GComisQizPar)object;
                        key = modelkey + PARAMETER_TOKEN + tmp4.getName();
                        ireturn = addParameter(key, tmp4.getUnit(), "OUTPUT", "VECTOR", tmp4.getDescription(), iwarning);
                        /* initialize output values */
                        ireturn = initializeOutputValueDimension(key, tmp4.getDfltvalues().length, 1, iwarning);
                        ireturn = initializeOutputValue(key, tmp4.getDfltvalues(), tmp4.getDfltvalues().length, 1, iwarning);
                        paramorderOutput.put(key, item);
                    }
                }
            } 
        }
		catch (AddParameterException e)
        {
            message = "GComris loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (InitializeInputValueException e)
        {
            message = "GComris loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (InitializeOutputValueDimensionException e)
        {
            message = "GComris loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (InitializeOutputValueException e)
        {
            message = "GComris loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
        }
    }

    /**
     * The key of zp must have been registered by loadModelParameters. Otherwise item is null, and
     * Hashtable.get(null) throws NullPointerException.
     */
    public void setCalcValue(SytenorParameter zp)
    {
        String zpkey;
        Integer item;
        Object object;
        GComisInputScalar tmp1;
        GComisTzPar tmp2;

        zpkey = zp.getKey();
        item = (Integer)paramorderInput.get(zpkey);
        object = gcomisfiledata.gcomisinputparams.get(item);
        if (object instanceof GComisInputScalar)
        {
            tmp1 = (GComisInputScalar)object;
            // A scalar takes only the first element of the parameter's calc value array.
            tmp1.setCalcvalue(zp.getCalcValue()[0]);
            // Puts the same object back under the same key. The change is already held in the
            // object itself.
            gcomisfiledata.gcomisinputparams.put(item, tmp1);
        }
        else if (object instanceof GComisTzPar)
        {
            tmp2 = (GComisTzPar)object;
            tmp2.setCalcvalues(zp.getCalcValue());
            gcomisfiledata.gcomisinputparams.put(item, tmp2);
        }
    }

    @Override
    public int evaluateModel (Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException
    {
        int ireturn;
        String message;

        try
        {
            // The steps must run in this order: inputs are set, written, run, read and then
            // pushed. Skipping any step makes gComis, or the outputs, work from stale values.
            ireturn = 0;

            /* Copy model input values from stoch to gcomis input params */
            ireturn = setModelInput(stochObjects);

            /* Write new input files */
            writeInputFiles(iwarning);
            /* Run gComis */
            GoodWindowsExec.runCmd(modelFile[4]);


            /* Read results from gComis results files */
            readResults(iwarning);

            /* Copy model output values from gcomis to probox output params */
            ireturn = setModelOutput (modelkey, iwarning);

            return ireturn;
        }
        catch (CallModelFuncException e)
        {
            message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (FileCheckException e)
        {
            message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
        }
    }

    public int setModelInput(Object[] stochObjects)
    {
        int ireturn;
        String name;
        int len;
        Object keyInputItem;
        SytenorParameter zp;
        int[] iwarning;

        iwarning = new int[1];

        ireturn = 0;
		
        /* stochastische Parameter, Input */
        for (int i = 0; i<stochObjects.length; i++)
        {
            zp = (SytenorParameter)stochObjects[i];
            name = zp.getKey();
            len = modelkey.length();
            // Accepts only keys where modelkey is followed at once by PARAMETER_TOKEN. With
            // modelkey "M1", a key starting "M12" is rejected because the token is not at index 2.
            if ((name.length() >= len) && (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)))
            {
                setCalcValue(zp);
            }
        }

        /* deterministische Parameter, Input 
            (haben keinen key, muessen daher aus anderer Tabelle heraus) */
        if (depentable != null && depentable.size() > 0) 
        {
           Enumeration e = depentable.keys();
            while(e.hasMoreElements()) 
            {
                keyInputItem = e.nextElement();
                // Entries in depentable carry no key of their own, so each one is looked up in the
                // project's model input table by its hash key.
                zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
                name = zp.getKey();
                len = modelkey.length();
                if ((name.length() >= len) && (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)))
                {
                    setCalcValue(zp);
                }
            }
        }

        /* Zusaetzliche Parameter in der Info-Tabelle, Input */
        if (Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size() > 0) 
        {
           Enumeration e = Prob2B.getProject().getParamTable().keys();
            while(e.hasMoreElements()) 
            {
                keyInputItem = e.nextElement();
                try
                {
                    // Parameters that the project cannot resolve throw ParameterNotFoundException
                    // and are skipped without notice.
                    zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
                    name = zp.getKey();
                    len = modelkey.length();
                    if ((name.length() >= len) && (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)))
                    {
                        setCalcValue(zp);
                    }
                }
                catch (ParameterNotFoundException ex)
                {
                    /* parameter wird nicht verwendet */
                }
            }
        }
        // The return value is always 0.
        return ireturn;
    }

}
