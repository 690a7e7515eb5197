package prob2b.model.stoopdpluto;

import CalriLia.Pluto.PlutoData;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import prob2b.Prob2B;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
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
import prob2b.model.exception.ModelException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.parameters.SytenorParameter;

import prob2bjavamodel.Prob2BJavaModelParameter;

/**
 * Adapts a PlutoData instance to ModelData. It registers Pluto's parameters in the project tables
 * and passes values between the two on each evaluation.
 */
public class DPlutoData
    extends ModelData implements IFileConstants {
  private static Logger logger = Logger.getLogger(DPlutoData.
      class.getName());
  private File[] modelFile;
  private PlutoData pluto;

  /** DPlutoData constructor
   *
   * @param newmodelfile the model input file
   * @param modelkey the prefix for the parameters
   * @throws ModelException
   */
  public DPlutoData(String newmodelfile, String modelkey) throws
      ModelException {
    super();
    this.modelkey = modelkey;
    depentable = new Hashtable();
    try {
      createPlutoObject(newmodelfile);
    }
    catch (Exception e) {
      String message = "DPlutoData: " + NEWLINE_TOKEN + e.getMessage();
      // Any failure while building the Pluto object is reported as a ModelException with fatal
      // number 1 and warning 0.
      throw new ModelException(message, 1, 0);
    }
  }

  /**
   * createPlutoObject
   *
   * @param newmodelfile String
   */
  public void createPlutoObject(String newmodelfile) {
    // modelfile and modelFile hold the same single path, as a string and as a File.
    modelfile = new String[1];
    modelfile[0] = new String(newmodelfile);
    modelFile = new File[1];
    modelFile[0] = new File(modelfile[0]);
    pluto = new PlutoData(newmodelfile,this.modelkey,"DSettlement","DSettle","couragewmg");
    pluto.setModelFile(modelfile);
    // initialiseModel must run here, because loadModel later reads pluto.getParameters.
    pluto.initialiseModel();
  }

  /** Loads the Model: adds the input and output parameters of the Pluto
   * model to the tables of input and output parameters.
   *
   * @param iwarning Model warning number
   * @return Model warning number
   * @throws LoadModelException
   */
  @Override
  public int loadModel(int[] iwarning) throws
      LoadModelException {
    int ireturn = 0;
    try {
      Hashtable params = pluto.getParameters();
      Enumeration e = params.keys();
      while (e.hasMoreElements()) { // loop over model parameters
        String zpkey = (String) e.nextElement(); // Create and add new zParameters to the table
        Prob2BJavaModelParameter zp = (Prob2BJavaModelParameter) params.get(zpkey);
        int nc = 1;
        int nr = zp.values.length;
        // Type 1 parameters are inputs and every other type is an output. Input keys starting with
        // "location" are never registered. The length of values sets the row count, and the column
        // count is always 1.
        if (zp.type == 1) {
          if (zpkey.startsWith("location")==false) {
            String key = zpkey;
            if (nr == 1) {
              ireturn = addParameter(key, zp.units, "INPUT", "SCALAR", zp.description, iwarning);
            }
            else {
              ireturn = addParameter(key, zp.units, "INPUT", "VECTOR", zp.description, iwarning);
            }
            // ireturn is overwritten by each call, so only the last call's return value reaches
            // the caller.
            ireturn = initializeInputValue(key, zp.values, nr, nc, iwarning);
          }
        }
        else {
          String key = zpkey;
          if (nr == 1) {
            // Single-valued outputs whose key contains "Span" are still registered as VECTOR.
            if (zpkey.contains("Span")) {
              ireturn = addParameter(key, zp.units, "OUTPUT", "VECTOR",
                  zp.description, iwarning);
            }
            else {
              ireturn = addParameter(key, zp.units, "OUTPUT", "SCALAR", zp.description, iwarning);
            }
          }
          else {
            ireturn = addParameter(key, zp.units, "OUTPUT", "VECTOR", zp.description, iwarning);
          }
          // The output dimension is set before its initial values.
          ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
          ireturn = initializeOutputValue(key, zp.values, nr, nc, iwarning);
        }
      }
      // User names are assigned only after all parameters have been added.
      setZpUserNames("StoopWtube", iwarning);
    }
    catch (AddParameterException e) {
      String message = "WTube " + "loadModelParameters: " + NEWLINE_TOKEN +
          e.getMessage();
      // Each handler copies the warning number into iwarning[0] before rethrowing, so the caller
      // also gets it through the array.
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(),
                                   iwarning[0]);
    }
    catch (InitializeInputValueException e) {
      String message = "WTube " + "loadModelParameters: " + NEWLINE_TOKEN +
          e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
    }
    catch (InitializeOutputValueDimensionException e) {
      String message = "WTube " + "loadModelParameters: " + NEWLINE_TOKEN +
          e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
    }
    catch (InitializeOutputValueException e) {
      String message = "WTube " + "loadModelParameters: " + NEWLINE_TOKEN +
          e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
    }
    catch (InitializeZpNameException e) {
      String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN +
          e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
    }

    return ireturn;
  }

  /** Loads Model input parameters for evaluatingModel.
   * Input parameter names must always start with modelkey.
   * @param stochObjects Table of ZParameters read already from file
   *  and created in memory if random.
   * @return iwarning Model warning number
   */
  public int setModelInput(Object[] stochObjects) {
    int ireturn = 0;
    int[] iwarning = new int[1];

    for (int i = 0; i < stochObjects.length; i++) {
      SytenorParameter zp = (SytenorParameter) stochObjects[i];
      String name = zp.getKey();
      int len = modelkey.length();
      // Only keys that start with modelkey followed by '#' are sent to Pluto. The length check
      // keeps substring from throwing on shorter keys. For example, modelkey "DP" matches
      // "DP#load" but not "DPload" or "D".
      if (name.length() > len && name.substring(0, len + 1).equals(modelkey + "#")) {
        setCalcValue(zp);
      }
    }
    // Values are sent in three passes: stochObjects first, then depentable keys looked up in the
    // project input parameters, and last the ParamTable. A key present in several sources is sent
    // once per pass.
    if (depentable != null && depentable.size() > 0) {
      Enumeration e = depentable.keys();
      while (e.hasMoreElements()) { //loop over all SytenorParameters from project
        String keyInputItem = (String) e.nextElement();
        SytenorParameter zp = Prob2B.getProject().
                                              getModelInputParams().
                                              getHashTable().get(keyInputItem);
        String name = zp.getKey();
        int len = modelkey.length();
        if (name.length() > len && name.substring(0, len + 1).equals(modelkey + "#")) {
          setCalcValue(zp);
        }
      }
    }
    //use the parameters in ParamTable
    if (Prob2B.getProject().getParamTable() != null &&
        Prob2B.getProject().getParamTable().size() > 0) {
      Enumeration e = Prob2B.getProject().getParamTable().keys();
      while (e.hasMoreElements()) { //loop over all SytenorParameters from project
        String keyInputItem = (String) e.nextElement();
        try {
          // ParamTable keys that cannot be resolved are skipped without any warning.
          SytenorParameter zp = Prob2B.getProject().getParameterFromProject(
              keyInputItem, iwarning);
          String name = zp.getKey();
          int len = modelkey.length();
          if (name.length() > len && name.substring(0, len + 1).equals(modelkey + "#")) {
            setCalcValue(zp);
          }
        }
        catch (ParameterNotFoundException ex) {
        }
      }
    }
    // Always returns 0. iwarning is local, so warnings from getParameterFromProject are not passed
    // on.
    return ireturn;
  }

  /**
   * setCalcValue sets a value from a parameter to the Pluto model
   *
   * @param zp SytenorParameter
   */
  public void setCalcValue(SytenorParameter zp){
    String zpkey = zp.getKey();
    // Each call wraps the current calculated value together with the project key, units and
    // description.
    Prob2BJavaModelParameter zp_pluto = new Prob2BJavaModelParameter(zpkey, zp.getUnits(), zp.getDescription(), 1, zp.getCalcValue(), 1);
    pluto.setInputParameter(zp_pluto);
  }



  /** Evaluates Model (input parameters already actualize by setModelInput).
   * @param stochObjects Table of ZParameters was read already from file
   *   and created in memory if random.
   * @return iwarning Model warning number
   * @throws EvaluateModelException
   */
  @Override
  public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning)
      throws EvaluateModelException {
    try {
      int ireturn = 0;
      ireturn = setModelInput(stochObjects);
      logger.info("DPluto evaluation starting");
      // runModel has to come after setModelInput and before setModelOutput, so that the outputs
      // match the inputs of this evaluation.
      pluto.runModel();
      ireturn = setModelOutput(iwarning);

      return ireturn;
    }
    catch (CallModelFuncException e1) {
      String message = "Model: " + modelkey + ", evaluateModel: " +
          NEWLINE_TOKEN + e1.getMessage();
      iwarning[0] = e1.getWarningNumber();
      throw new EvaluateModelException(message, e1.getFatalNumber(),
                                       iwarning[0]);

    }
  }

  /**
   * setModelOutput
   *
   * @param iwarning int[]
   * @return int
   * @throws CallModelFuncException
   */
  public int setModelOutput(int[] iwarning) throws CallModelFuncException {
    try {
      int ireturn = 0;
      // Only keys registered as outputs in loadModel are read back from Pluto.
      Enumeration e = outputparams.keys();
      while (e.hasMoreElements()) { //loop over output parameters
        String keyOutputItem = (String) e.nextElement();
        Prob2BJavaModelParameter zp_pluto = pluto.getOutputParameter(keyOutputItem);
        ireturn = setModelOutputValue(keyOutputItem, zp_pluto.values, iwarning);
      }
      return ireturn;
    }
    catch (SetModelOutputValueException e1) {
      String message = "WTube " + "setModelOutput: " + NEWLINE_TOKEN +
          e1.getMessage();
      iwarning[0] = e1.getWarningNumber();
      throw new CallModelFuncException(message, e1.getFatalNumber(),
                                       iwarning[0]);

    }

  }
}
