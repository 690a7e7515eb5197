/*
 * Wraps a single native DLL as a model, driving DllSytenor's shared static state: the open flag,
 * the loaded DLL type and the loaded model path. loadModel closes any open DLL, registers this
 * instance, opens the DLL to load its parameters, closes it again, then sets the user variable
 * names. evaluateModel reuses the open DLL when its recorded path matches this model's file;
 * otherwise it opens this one, closing the other first, before calling the model function. Native
 * failures are rethrown as the method's own exception, with the warning number copied into
 * iwarning[0].
 */
package prob2b.model.dll;

import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.CloseGetSetMethodsException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.OpenGetSetMethodsException;

import sytenor.DllSytenor;

/**
 * Model backed by a native DLL reached through DllSytenor's JNI calls. modelfile holds the single
 * DLL path.
 */
public class DllData extends ModelData
{
    // Class Variables
	private static Logger logger = Logger.getLogger(DllData.class.getName());
	
	
	// Constructors
	public DllData(String newmodelfile, String modelkey)
	{
		// new model
		this.modelkey = modelkey;
		depentable = new Hashtable<>();
        createFiles(newmodelfile);
	}
	
	
	
	/**
	 * Replaces modelfile with a one-element array holding a new String copy of the path, which
	 * loadModel and evaluateModel read as modelfile[0]; a null path throws NullPointerException
	 * here.
	 */
	public void createFiles(String newmodelfile)
	{		
		modelfile = new String[1];
		modelfile[0] = new String (newmodelfile);
        logger.info("loading DLL " + modelfile[0]);
		return;
	}
	
	

	/**
	 * Returns 0 on success. iwarning needs at least one element because every failure path writes
	 * iwarning[0] before rethrowing as LoadModelException.
	 */
	@Override
	public int loadModel(int[] iwarning)
			throws LoadModelException
	{
		try
		{	
			int ireturn = 0;
			String mfile = modelfile[0];
			logger.info("dllname : " + mfile);
			
			// load model parameters from DLL via JNI interface
			int loadeddlltype = DllSytenor.getLoadeddlltype();
			DllSytenor.getLoadeddllmodel();
	        // An open DLL is closed with its own recorded type rather than DLLDLL, so whichever
	        // kind was loaded is released before this one is opened.
	        if (DllSytenor.isDllOpen)
	        	DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
	        DllSytenor.setLoadeddlltype(DllSytenor.DLLDLL);
	        // Registers this instance with DllSytenor before the parameters are loaded.
	        DllSytenor.setModelData(this);
	        // The DLL is opened here only for parameter loading and closed right after.
	        // loadeddllmodel is not updated here; evaluateModel sets it when it opens the DLL.
	        DllSytenor.openGetSetMethodsJava(mfile, " ", DllSytenor.DLLDLL, iwarning);
            DllSytenor.loadModelParametersJava(iwarning);
            DllSytenor.closeGetSetMethodsJava(DllSytenor.DLLDLL, iwarning);

            //  initialize the user variable name
			setZpUserNames("User Defined Dll", iwarning);
			
			return ireturn;
		}
		catch (OpenGetSetMethodsException e1)
		{
			// The message reads "Model: <key>, loadModel: " followed by NEWLINE_TOKEN and the
			// cause's message, keeping the cause's fatal and warning numbers.
			String message = "Model: " + modelkey + ", " + 
							   "loadModel: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage(); 							
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch (LoadModelParametersException e1)
		{
			String message = "Model: " + modelkey + ", " + 
							 "loadModel: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage(); 							
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch (InitializeZpNameException e1)
		{
			String message = "Model: " + modelkey + ", " + 
			                 "loadModel: "  + IFileConstants.NEWLINE_TOKEN + e1.getMessage(); 							
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch (CloseGetSetMethodsException e1)
		{
			String message = "Model: " + modelkey + ", " + 
                             "loadModel: "  + IFileConstants.NEWLINE_TOKEN + e1.getMessage(); 							
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}
	
	
	
	/**
	 * Returns 0 on success; imech and iwarning are passed straight to the native model call, and
	 * failures write iwarning[0] before rethrowing.
	 */
	@Override
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning)
	        throws EvaluateModelException
    {
        try
        {
        	int ireturn = 0;
        	String mfile = modelfile[0];
			int loadeddlltype = DllSytenor.getLoadeddlltype();
			String loadeddllmodel = DllSytenor.getLoadeddllmodel();

        	// The first else pairs with the inner if and the second with the outer one. If the DLL
        	// is open with the same path, it calls directly; if it is open with another path, it
        	// closes and reopens; if it is not open, it just opens. For example, with "a.dll"
        	// loaded, evaluating "b.dll" closes a.dll, opens b.dll, records it, then calls; a
        	// second evaluation of "b.dll" while still open calls directly.
        	if (DllSytenor.isDllOpen)
				if ((loadeddllmodel != null) && 
				        (loadeddllmodel.equals(mfile)))
	        	DllSytenor.callModelFuncJava(imech, iwarning);
			else            
			{
				DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
	            
	            DllSytenor.setLoadeddlltype(DllSytenor.DLLDLL);
		        DllSytenor.openGetSetMethodsJava(mfile, " ", DllSytenor.DLLDLL, iwarning);
                // Recording the path lets the next evaluation of the same model skip reopening.
                DllSytenor.setLoadeddllmodel(mfile);
	        	DllSytenor.callModelFuncJava(imech, iwarning);
			}
			else
			{
    			DllSytenor.setLoadeddlltype(DllSytenor.DLLDLL);
    			DllSytenor.openGetSetMethodsJava(mfile, " ", DllSytenor.DLLDLL, iwarning);
                DllSytenor.setLoadeddllmodel(mfile);
	        	DllSytenor.callModelFuncJava(imech, iwarning);
			}
            return ireturn;
        }
        catch (OpenGetSetMethodsException e1)
        {
            String message = "Model: " + modelkey + ", " + 
                               "evaluateModel: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
        }
        catch (CallModelFuncException e1)
        {
            String message = "Model: " + modelkey + ", " + 
                               "evaluateModel: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
        }
        catch (CloseGetSetMethodsException e1)
        {
            String message = "Model: " + modelkey + ", " + 
                               "evaluateModel: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
        }
    }
	

}
