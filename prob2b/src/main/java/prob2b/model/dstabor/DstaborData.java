package prob2b.model.dstabor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Hashtable;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.file.filter.DstaborKeyFilenameFilter;
import prob2b.file.filter.Prob2BFilenameFilter;
import prob2b.file.parser.ModelFileDialog;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.CloseGetSetMethodsException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.OpenGetSetMethodsException;

import sytenor.DllSytenor;
import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * Handle data for an existing DStabor model, driven through the
 * "Prob2BDStabor.dll" interface.
 */

public class DstaborData extends ModelData

{
    private static Logger logger = Logger.getLogger(DstaborData.class.getName());

    /**
     *
     * @param newmodelfile String[] modelfiles for model - model file, Diana directory, key file
     * @param modelkey String modelname
     * @throws ModelException on errors
     */
    public DstaborData(String[] newmodelfile, String modelkey) throws ModelException
    {
        // initialize the data dependence table
        this.modelkey = modelkey;
        depentable = new Hashtable<>();
        try
        {
            // Any failure while building the files, including a missing parent or extension,
            // becomes a ModelException with fatal number 1 and warning 0.
            createFiles(newmodelfile);
        }
        catch (Exception e)
        {
            String message = "DStaborData: " + IFileConstants.NEWLINE_TOKEN
                    + e.getMessage();
            throw new ModelException(message, 1, 0);
        }
    }


    /**
     * Copies the model file to the local Prob2B directory
     * @param newmodelfile String[] model files for Dstabor model (model file, Diana directory, key file)
     * @throws Exception errors
     */
    public void createFiles(String[] newmodelfile) throws Exception
    {
        // create Prob2B local directory in model file directory
        // using a batch file
        // construct filenames
        String wd1 = null;
        BufferedWriter writer;
        File copybat;
        // The model file must have a parent directory, or wd1 is null and the substring below
        // throws. The constructor turns that into a ModelException.
        File fi = new File(newmodelfile[0]);
        wd1 = fi.getParent();
        // Strips the last four characters, so the model file must have a three-letter extension.
        // For example, "C:\m\dike.sti" becomes "C:\m\dike", and the next line cuts that to "dike".
        String stem = newmodelfile[0].substring(0, newmodelfile[0]
                .length() - 4);
        stem = stem.substring(wd1.length() + 1, stem.length());
        String localdir = wd1 + "\\" + "Prob2B";
        // With the example above, localfile is "C:\m\Prob2B\dike.sti".
        String localfile = localdir + "\\" + fi.getName();

        // create copy batch file
        copybat = new File(wd1, "copyprob2B.bat");
        // The batch file is written into the model's own directory and then run. mkdir is emitted
        // only when the local directory is missing, so the first line may be blank.
        writer = new BufferedWriter(new FileWriter(copybat));
        if (!(new File(localdir)).exists())
        {
            writer.write("mkdir " + '\"' + localdir + '\"');
        }
        writer.newLine();
        // The copy target "Prob2B" is a relative path, so it resolves against the working
        // directory the batch file runs in.
        writer.write("copy /Y " + '\"' + newmodelfile[0] + '\"' + " Prob2B");
        writer.newLine();
        writer.close();
        GoodWindowsExec.runCmd(copybat);
        // done, delete the batch file
        copybat.delete();
        // update modelfile array
        logger.info("files created");
        // The first three entries are the user-supplied files. The fourth and fifth are derived
        // here, and the evaluate and load calls read them by index.
        this.setNmodelFiles(3);
        modelfile = new String[5];
        modelfile[0] = new String(newmodelfile[0]);
        modelfile[1] = new String(newmodelfile[1]);
        modelfile[2] = new String(newmodelfile[2]);
        modelfile[3] = new String(localfile); // local copy of the model file
        modelfile[4] = "Prob2BDStabor.dll";

        logger.info("loading Dstabor " + modelfile[0]);
    }


    /**
     * Loads the model through the delegated methods in the DLL, reads the
     * model parameters and closes the DLL again.
     *
     * @param iwarning warning flag set by method for warnings
     * @return int <0 for fatal error, >0 for warning received
     * @throws LoadModelException on errors
     */
    @Override
    public int loadModel(int[] iwarning) throws LoadModelException
    {
        try
        {
            int ireturn = 0;

            // don't set warning

            DllSytenor.setModelData(this);
            // make sure any previous model is closed
            int loadeddlltype = DllSytenor.getLoadeddlltype();
            // Closes whatever is open with the type recorded for it. This happens before the
            // loaded type is overwritten below.
            if (DllSytenor.isDllOpen)
            {
                DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
            }
            DllSytenor.setLoadeddlltype(DllSytenor.MATHCADDLL);
            // Argument order is the DLL name, the local copy, the key file and the Diana
            // directory.
            DllSytenor.openGetSetMethodsJava(modelfile[4],
                    modelfile[3],
                    modelfile[2],
                    modelfile[1], DllSytenor.MATHCADDLL,
                    iwarning);
            // Parameters can only be read while the methods are open. The DLL is closed again
            // straight after.
            DllSytenor.loadModelParametersJava(iwarning);
            // close the dll
            DllSytenor.closeGetSetMethodsJava(DllSytenor.MATHCADDLL, iwarning);

            // No loaded model name is recorded here and the DLL is closed, so the next
            // evaluateModel call opens it again.
            setZpUserNames("DStabor", iwarning);


            // Always 0. Fatal errors and warnings reach the caller as exceptions.
            return ireturn;
        }
        // handle exceptions
        catch (OpenGetSetMethodsException e)
        {
            String message = "Model: " + modelkey + ", loadModel: "
                    + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            // Copies the warning number into iwarning so the caller sees it even when the
            // exception is caught.
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (LoadModelParametersException e)
        {
            String message = "Model: " + modelkey + ", loadModel: "
                    + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (InitializeZpNameException e)
        {
            String message = "Model: " + modelkey + ", loadModel: "
                    + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (CloseGetSetMethodsException e)
        {
            String message = "Model: " + modelkey + ", loadModel: "
                    + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
        }
    }


    /**
     * Evaluates the model using the delegated methods DLL, opening the
     * model first if it is not the one currently loaded.
     *
     * @param stochObjects Object[] stochastic parameter values (not used)
     * @param imech        int[] mechanism call type
     * @param iwarning     int[] warning flag set by method for warnings
     * @return <0 for fatal error, >0 for warning
     * @throws EvaluateModelException on errors
     */
    @Override
    public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning)
            throws EvaluateModelException
    {
        try
        {
            // ensure that the model is still open
            // otherwise open it
            int ireturn = 0;

            // don't set warning

            String mfile = modelfile[3];
            // check if the dll is open and it is for this model
            int loadeddlltype = DllSytenor.getLoadeddlltype();
            String loadeddllmodel = DllSytenor.getLoadeddllmodel();
            // There are three cases: open for this model (call only), open for another model
            // (close, reopen, call), and closed (open, call).
            if (DllSytenor.isDllOpen)
            {
                // if open, may be for this model or another one
                if (loadeddllmodel != null && loadeddllmodel.equals(mfile))
                {
                    // same model, just call model
                    DllSytenor.callModelFuncJava(imech, iwarning);
                }
                else
                {
                    // open for a different model - close it
                    DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
                    // The type is set before opening, so it stays set even if the open throws.
                    DllSytenor.setLoadeddlltype(DllSytenor.MATHCADDLL);
                    // open this model
                    DllSytenor.openGetSetMethodsJava(modelfile[4], modelfile[3],
                            modelfile[2], modelfile[1],
                            DllSytenor.MATHCADDLL, iwarning);
                    // remember loaded model
                    DllSytenor.setLoadeddllmodel(mfile);
                    DllSytenor
                            .callModelFuncJava(imech, iwarning);
                }
            }
            else
            {
                // not loaded, just open it
                DllSytenor.setLoadeddlltype(DllSytenor.MATHCADDLL);
                // open this model
                DllSytenor.openGetSetMethodsJava(modelfile[4], modelfile[3],
                        modelfile[2], modelfile[1],
                        DllSytenor.MATHCADDLL, iwarning);
                // remember loaded model
                DllSytenor.setLoadeddllmodel(mfile);

                DllSytenor
                        .callModelFuncJava(imech, iwarning);
            }
            // Always 0. Failures arrive only as LoadModelException or EvaluateModelException.
            return ireturn;
        }
        catch (OpenGetSetMethodsException e)
        {
            String message = "Model: " + modelkey + ", evaluateModel: "
                    + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (CallModelFuncException e)
        {
            String message = "Model: " + modelkey + ", evaluateModel: "
                    + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
        }
        catch (CloseGetSetMethodsException e)
        {
            String message = "Model: " + modelkey + ", evaluateModel: "
                    + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
        }
    }


    /**
     * Check files for Dstabor model. Sets tmpfile[1] (Diana directory) and
     * tmpfile[2] (key file) to null if they don't exist.
     *
     * @param tmpfile String[3] temporary filenames for model
     * @return String[3] updated temporary filenames for model
     */
    public static String[] checkFiles(String[] tmpfile)
    {
        // result is the same array as tmpfile, so entries are cleared in place. Entry 0 is never
        // checked, and null entries stay null.
        String[] result = tmpfile;
        if(tmpfile[1] != null)
        {
            File existfile = new File(tmpfile[1]);
            boolean fexist = existfile.exists();
            if(!fexist)
            {
                // clear this file, so it gets prompted for
                result[1] = null;
            }
        }
        if(tmpfile[2] != null)
        {
            File existfile = new File(tmpfile[2]);
            boolean fexist = existfile.exists();
            if(!fexist)
            {
                // clear this file, so it gets prompted for
                result[2] = null;
            }
        }
        return result;
    }


    /**
     * Find Dstabor files automatically. If the Diana directory is not set,
     * looks for a DStabor installation under "C:\Program Files"; then looks
     * for the newest key file next to it. Falls back to default locations.
     *
     * @param tmpfile String[3] temporary filenames for model
     * @return String[3] updated array of temporary filenames for model
     */
    public static String[] findFiles(String[] tmpfile)
    {
        // result aliases tmpfile, so the caller's array is updated in place. The search runs only
        // when no Diana directory was given.
        String[] result = tmpfile;
        if(tmpfile[1] == null)
        {
            File dir = new File("C:\\Program Files");
            if(dir.exists())
            {
                // Look for all matching directories
                FilenameFilter filefilter = new Prob2BFilenameFilter("", "",
                        "dstabor", "DStabor directory", 3);
                // listFiles returns null if the directory cannot be read, hence the null check.
                File[] files = dir.listFiles(filefilter);
                if(files != null && files.length > 0)
                {
                    // Sorting by name and walking backwards tries the highest-named installation
                    // first. For example, "DStaborV30" is tried before "DStaborV21".
                    Arrays.sort(files);
                    // find the most recent version first
                    for(int i = files.length - 1; i > -1; i--)
                    {
                        File tmp = new File(files[i], "Diana");
                        if(tmp.exists())
                        {
                            result[1] = tmp.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
        }
        // This fallback replaces entry 2 even if a key file was passed in.
        if(result[1] == null)
        {
            // Diana directory not found - set it to the most likely one
            result[1] = "C:\\Program Files\\DStaborV30\\Diana";
            // also, the key file is likely to be
            result[2] = "C:\\Program Files\\DStaborV30\\KeyFile\\diafgv.k70";
        }
        else
        {
            // The key file directory is expected as a sibling "KeyFile" of the Diana directory.
            File dir = new File((new File(result[1]))
                    .getParent(), "KeyFile");
            if(dir.exists())
            {
                // Look for the matching key file
                FilenameFilter filefilter = new DstaborKeyFilenameFilter(
                        "", "", "diafgv", "DStabor keyfile", 4);
                File[] files = dir.listFiles(filefilter);
                if(files != null && files.length > 0)
                {
                    // Any matching key file found overwrites a given entry 2, and the last one by
                    // name wins.
                    Arrays.sort(files);
                    // pick last potential key file found
                    result[2] = files[files.length - 1].getAbsolutePath();
                }
            }
            // A given key file is kept only when the directory search found none.
            if(result[2] == null)
            {
                // key file not found - set it to the most likely one
                result[2] = "C:\\Program Files\\DStaborV30\\KeyFile\\diafgv.k70";
            }
        }
        return result;
    }


    /**
     * Fill in file names for a given model type, asking the user if necessary.
     * Calls a file dialog for each file in tmpfile which does not exist.
     *
     * @param tmpfile  String[] list of fixed file names passed as arguments
     * @param modelkey String model key
     * @return String[] temporary filenames for the given model type
     * @throws ModelException on errors
     */
    public static String[] askFiles(String[] tmpfile, String modelkey)
            throws ModelException
    {
        // result aliases tmpfile. Every entry must be non-null, since new File(null) throws.
        String[] result = tmpfile;
        for(int ifile = 0; ifile < tmpfile.length; ifile++)
        {
            File existfile = new File(tmpfile[ifile]);
            boolean fexist = existfile.exists();
            if(!fexist)
            {
                // A dialog is shown only for files that do not exist, and entry ifile records
                // which file is being asked for.
                ModelFileDialog filedialog = new ModelFileDialog(tmpfile[ifile],
                        Prob2B.getProboxMgui());
                try
                {
                    filedialog
                            .setModelType("DStabor");
                    filedialog.setModelfilenumber(ifile);
                    filedialog.setModelKey(modelkey);
                    filedialog.setPreferredDir("C:\\Program Files");
                    filedialog.initialize();
                    filedialog.showDialog();
                }
                catch(CancelPressedException e)
                {
                    String message = "Modelfile : " + tmpfile[ifile];
                    message = message
                            + IFileConstants.NEWLINE_TOKEN
                            + "could not be found";
                    // Cancelling aborts the whole loop. Entries answered earlier are already
                    // written into the caller's array.
                    throw new ModelException(message,
                            1, 0);
                }
                result[ifile] = filedialog.getModelfile();
            }
            else
            {
                result[ifile] = tmpfile[ifile];
            }
        }
        return result;
    }
}
