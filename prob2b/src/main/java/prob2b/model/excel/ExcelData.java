package prob2b.model.excel;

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
 * Handle data for existing Excel model file. Assumes working Excel spreadsheet
 * with model.
 *
 * Title: ExcelData
 * Description: ModelData for Excel spreadsheets/Dll
 */

public class ExcelData extends ModelData
{
	private static Logger logger = Logger.getLogger(ExcelData.class.getName());
	/**
	 * Constructor
	 * @param newmodelfile String new modelfile name
	 * @param modelkey String name of model type
	 */
	public ExcelData(String newmodelfile, String modelkey)
	{
		// initialize the data dependence table
		this.modelkey = modelkey;
	    // The dependence table starts empty for every new instance.
	    this.depentable = new Hashtable<>();
		this.createFiles(newmodelfile);
	}

	/**
	 * Updates the modelfile array
	 * @param newmodelfile String new modelfile name
	 */
	public void createFiles(String newmodelfile)
	{
		// update modelfile array
		this.modelfile = new String[2];
		// modelfile holds two entries, the spreadsheet path and the DLL name. loadModel and
		// evaluateModel read them by these indexes.
		this.modelfile[0] = new String(newmodelfile);
		this.modelfile[1] = "Prob2BExcel.dll";
		logger.info("loading Excel " + modelfile[0]);
	}

  /**
   * Load model into environment of Excel using delegated methods in
   * DLL. Calls DLL which reads all the data directly from the
   * spreadsheet into memory.
   *
   * @param iwarning int array warning flag set by method for warnings
   * @return int <0 for fatal error, >0 for warning received
   * @exception LoadModelException on errors
   */
  @Override
  public int loadModel(int[] iwarning) throws LoadModelException
  {
    try
    {
      // get data from Excel file
      int ireturn = 0;
      // call loadModelParameters through DLL interface (Excel)
      DllSytenor.setModelData(this);
      // make sure any previous model is closed
      int loadeddlltype = DllSytenor.getLoadeddlltype();
      // Closes any previously open model with its recorded type before switching the type to
      // Excel.
      if (DllSytenor.isDllOpen)
      {
        DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
      }
      DllSytenor.setLoadeddlltype(DllSytenor.EXCELDLL);
      // The Excel interface takes only the DLL name and the spreadsheet path, unlike the DStabor
      // call.
      DllSytenor.openGetSetMethodsJava(modelfile[1],
                                     modelfile[0],
                                     DllSytenor.EXCELDLL, iwarning);
      // The spreadsheet data is read only while the methods are open. The DLL is closed
      // immediately afterwards.
      DllSytenor.loadModelParametersJava(iwarning);
      // close the dll
      DllSytenor.closeGetSetMethodsJava(DllSytenor.EXCELDLL, iwarning);
      // initialize the variable names
      setZpUserNames("User Defined Excel model", iwarning);
      // Always 0. The loaded model name is not recorded, so the first evaluateModel reopens the
      // spreadsheet.
      return ireturn;
    }
    // handle exceptions
    catch (OpenGetSetMethodsException e)
    {
      String message = "Model: " + modelkey + ", loadModel: " +
          IFileConstants.NEWLINE_TOKEN + e.getMessage();
      // The warning number is copied into iwarning so it survives even when the caller catches the
      // exception.
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
    }
    catch (LoadModelParametersException e)
    {
      String message = "Model: " + modelkey + ", loadModel: " +
          IFileConstants.NEWLINE_TOKEN + e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
    }
    catch (InitializeZpNameException e)
    {
      String message = "Model: " + modelkey + ", loadModel: " +
          IFileConstants.NEWLINE_TOKEN + e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
    }
    catch (CloseGetSetMethodsException e)
    {
      String message = "Model: " + modelkey + ", loadModel: " +
          IFileConstants.NEWLINE_TOKEN + e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
    }
  }

	/**
	 * Evaluates the Excel model using the delegated methods DLL interface,
	 * opening the spreadsheet first if it is not the one currently loaded.
	 *
	 * @param stochObjects Object[] stochastic parameter values
	 * @param imech int[] mechanism call type
	 * @param iwarning flag for warnings set by method
	 * @return int <0 for fatal error, >0 for warning
	 * @exception EvaluateModelException on errors
	 */
	@Override
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning)
			throws EvaluateModelException
	{
		try
		{
			// ensure that the excel file is still open
			// otherwise open it
			int ireturn = 0;
			// The spreadsheet path is the key compared against the model the DLL holds.
			String mfile = modelfile[0];
			// check if the dll is open and it is for Excel file
			int loadeddlltype = DllSytenor.getLoadeddlltype();
			String loadeddllmodel = DllSytenor.getLoadeddllmodel();
			// The DLL is reopened only when it is closed or holds a different model. Otherwise the
			// function is called directly.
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
					// switch to Excel
					DllSytenor.setLoadeddlltype(DllSytenor.EXCELDLL);
					// open the new Excel model
					DllSytenor.openGetSetMethodsJava(modelfile[1],
							mfile, DllSytenor.EXCELDLL, iwarning);
					// remember loaded model
					DllSytenor.setLoadeddllmodel(mfile);
					// The model name is recorded only after a successful open, so a failed open
					// leaves the previous name in place.
					DllSytenor
							.callModelFuncJava(imech, iwarning);
				}
			}
			else
			{
				// not loaded, just set to Excel and open it
				// set to Excel
				DllSytenor.setLoadeddlltype(DllSytenor.EXCELDLL);
				// open the Excel model
				DllSytenor.openGetSetMethodsJava(modelfile[1],
						mfile, DllSytenor.EXCELDLL, iwarning);
				// remember loaded model
				DllSytenor.setLoadeddllmodel(mfile);
				DllSytenor
						.callModelFuncJava(imech, iwarning);
			}
			// Always 0. Errors surface only as EvaluateModelException.
			return ireturn;
		}
		catch (OpenGetSetMethodsException e)
		{
			String message = "Model: " + modelkey + ", evaluateModel: " +
					IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateModelException(message, e.getFatalNumber(),
											 iwarning[0]);
		}
		catch (CallModelFuncException e)
		{
			String message = "Model: " + modelkey + ", evaluateModel: " +
					IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateModelException(message, e.getFatalNumber(),
											 iwarning[0]);
		}
		catch (CloseGetSetMethodsException e)
		{
			String message = "Model: " + modelkey + ", evaluateModel: " +
					IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateModelException(message, e.getFatalNumber(),
											 iwarning[0]);
		}
	}
}
