/*
 * Runs a Mathcad model through a native library reached via DllSytenor, whose static state records
 * which library type and model file are currently open. loadModel closes whatever is open, opens
 * the library for this file, loads parameters, closes it again and then calls setZpUserNames.
 * evaluateModel reopens the library only when nothing is open or a different model file is
 * recorded as loaded, so repeated evaluations of one file reuse the open session. Every native
 * failure is rewrapped with the model key, keeps its fatal number, and has its warning number
 * copied into iwarning[0].
 */
package prob2b.model.mathcad;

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

public class MathcadData extends ModelData
{
	private static Logger logger = Logger.getLogger(MathcadData.class.getName());

	/**
	 * Unlike the Java and Matlab model types, this constructor declares no exception; createFiles
	 * only fills the path array and logs.
	 */
	public MathcadData(String newmodelfile, String modelkey)
	{
		this.modelkey		= modelkey;
		depentable	= new Hashtable();
		createFiles(newmodelfile);
	}

	/**
	 * Slot 0 holds the Mathcad file path and slot 1 the fixed library name that is passed as the
	 * first argument to openGetSetMethodsJava.
	 */
	public void createFiles(String newmodelfile)
	{
		modelfile    = new String[2];
		modelfile[0] = new String(newmodelfile);     //modelfile[1] = name zf library; see loadModel

			logger.info("loading Mathcad " + modelfile[0]);
			modelfile[1] 		   = "Prob2BMathcad.dll";
	}
	
	@Override
	public int loadModel(int[] iwarning) throws LoadModelException
	{
		try {
			int ireturn = 0;
			logger.info("Mathcad file : " + modelfile[0]);			
			DllSytenor.setModelData(this);
                        
                        //Get the type of DLL previously loaded.
			int loadeddlltype = DllSytenor.getLoadeddlltype();
			//Get the name of Model previously loaded.
			String loadeddllmodel = DllSytenor.getLoadeddllmodel();

			// The close passes the previously recorded type rather than MATHCADDLL, because a
			// library of another model type may still be open.
			if (DllSytenor.isDllOpen) {
				//DLL is already loaded and the initialization has taken place
				//First closeGetSetMethods.
				DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
			}
			// The type is recorded before opening so that the next close, which reads
			// getLoadeddlltype, passes MATHCADDLL.
			DllSytenor.setLoadeddlltype(DllSytenor.MATHCADDLL);
			DllSytenor.openGetSetMethodsJava(modelfile[1], modelfile[0],  DllSytenor.MATHCADDLL, iwarning);
			
			DllSytenor.loadModelParametersJava(iwarning);
			
			// The library is closed again once the parameters are read, and no model name is
			// recorded here; evaluateModel does its own opening.
			DllSytenor.closeGetSetMethodsJava(DllSytenor.MATHCADDLL, iwarning);
			setZpUserNames("User Defined Mathcad model", iwarning);

			return(ireturn);
		}
		catch (OpenGetSetMethodsException e) {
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
		catch (CloseGetSetMethodsException e) {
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
		String mfile = modelfile[0];
		//Get loaded DLL and Model.
		int loadeddlltype = DllSytenor.getLoadeddlltype();
		String loadeddllmodel = DllSytenor.getLoadeddllmodel();
			
			if (DllSytenor.isDllOpen) {
				//DLL is already loaded and the initialization is done, evaluation of Model is going on.
				if ((loadeddllmodel!=null) && loadeddllmodel.equals(mfile)){
					//Same model is already open.
					DllSytenor.callModelFuncJava(imech, iwarning);					
				}else{
					//Some other model was previously loaded.
					DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
					DllSytenor.setLoadeddlltype(DllSytenor.MATHCADDLL);
					DllSytenor.openGetSetMethodsJava(modelfile[1], mfile, DllSytenor.MATHCADDLL, iwarning);
					// The file name is recorded only after a successful open, so the next
					// evaluation of the same file takes the reuse branch.
					DllSytenor.setLoadeddllmodel(mfile);
					DllSytenor.callModelFuncJava(imech, iwarning);
				}
			}
			else{		
				//DLL is not loaded yet.
				DllSytenor.setLoadeddlltype(DllSytenor.MATHCADDLL);
				DllSytenor.openGetSetMethodsJava(modelfile[1], mfile, DllSytenor.MATHCADDLL, iwarning);
				DllSytenor.setLoadeddllmodel(mfile);
				DllSytenor.callModelFuncJava(imech, iwarning);
			}
			// ireturn is never changed, so success always returns 0; failures arrive only as
			// exceptions.
			return(ireturn);
		}
		
		catch (OpenGetSetMethodsException e) {
			String message = "Model: " + modelkey + ", evaluateModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
		}
		catch (CallModelFuncException e) {
			String message = "Model: " + modelkey + ", evaluateModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
		}catch (CloseGetSetMethodsException e) {
			String message = "Model: " + modelkey + ", evaluateModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
		}
	}
}
