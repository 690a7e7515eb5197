/*
 * Wraps a StoopModel run in mode 1 so that the movement-sensor data it holds becomes vector
 * outputs of this model. The constructor splits the model path into file name and parent directory
 * and uses them to set up and initialise the StoopModel. loadModel registers three outputs for
 * each type-2 parameter, one each for x, y and z movement, and seeds them with the current arrays.
 * evaluateModel ignores its stochastic input and copies the StoopModel's arrays back into every
 * key in outputparams, splitting each key to find the sensor and direction. The input setters do
 * nothing.
 */
package prob2b.model.stoopsensor;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import nl.ijknet.model.Prob2BMovementSensor;
import nl.ijknet.model.StoopModel;

import prob2b.file.IFileConstants;
import prob2b.model.ModelData;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.parameters.SytenorParameter;

import prob2bjavamodel.Prob2BJavaModelParameter;

import sytenor.JavaMatlabControl;

public class StoopSensorData extends ModelData implements IFileConstants
{
    /**
     * Holds the single model file; only element 0 is ever filled.
     */
    private File[] modelFile;
	private StoopModel stoopmodel;

    public static JavaMatlabControl matlab = null;

    /**
     * modelkey and depentable are set before the model is built, and any exception from
     * createStoopModelObject becomes a ModelException with fatal number 1 and warning 0.
     */
    public StoopSensorData(String newmodelfile, String modelkey) throws ModelException
    {
    	this.modelkey = modelkey;
		depentable = new Hashtable<>();

		try
		{
			createStoopModelObject(newmodelfile);
		}
		catch (Exception e)
		{
			String message = "JavaModelData: " + NEWLINE_TOKEN +
								e.getMessage();
			throw new ModelException(message, 1, 0);
		}
    }
    
    /**
     * For example, "/data/run/model.xml" gives modelfile = {"model.xml", "/data/run"}; a bare name
     * has a null parent, new String(null) then throws NullPointerException, and the constructor
     * wraps it.
     */
    public void createStoopModelObject(String newmodelfile)
    {
    	modelFile = new File[1]; 
		modelFile[0] = new File(newmodelfile);
			  
		modelfile = new String[2];
		modelfile[0] = new String(modelFile[0].getName());
		modelfile[1] = new String(modelFile[0].getParent());
		
    	stoopmodel = new StoopModel();
    	// Mode 1 is passed to setModelFile and initialiseModel here and again to getParameters and
    	// getOutputParameter below, so changing it in one place alone mixes modes.
    	stoopmodel.setModelFile(modelfile, 1);
    	stoopmodel.initialiseModel(1);
    }

    /**
     * Turns each movement sensor of the StoopModel into three output vectors and then sets the
     * user names, turning any registration failure into a LoadModelException.
     */
    @Override
    public int loadModel(int[] iwarning) throws LoadModelException
    {
        int ireturn = 0;
        
        //---------------------------------------------------------------------
        // Grijp alle movement data
        //---------------------------------------------------------------------
        
    	try
		{	
        	// Parameters whose type is not 2 are skipped without any warning.
        	Hashtable<String, Prob2BJavaModelParameter> params = stoopmodel.getParameters(1);
        	
        	Enumeration<String> e = params.keys();
        	while (e.hasMoreElements())
        	{
        		String zpkey = e.nextElement();
            	Prob2BJavaModelParameter zp = params.get(zpkey);
               	// type 2: movement sensor
               	if (zp.type == 2)
               	{
               		// The cast rests only on the type-2 check; an entry of another class throws
               		// ClassCastException, which none of the catches below handle.
               		Prob2BMovementSensor mov_zp = (Prob2BMovementSensor)(Object)zp;
               		
               		// Each output is a column vector whose rows are the samples: 5 x_movement
               		// values give a 5 by 1 output.
               		int nc = 1;
               		
               		// keys
               		int nr = mov_zp.x_movement.length;
               		// With modelkey "M1" and sensor "S3" this yields "M1" + PARAMETER_TOKEN + "S3"
               		// + AT_TOKEN + "x_movement", the form setModelOutput splits apart again.
               		String key = modelkey + PARAMETER_TOKEN + zpkey + AT_TOKEN + "x_movement";
                    // ireturn is overwritten by each call, so the caller only sees the result of
                    // the last one.
                    ireturn = addParameter(key, zp.units, "OUTPUT", "VECTOR", zp.description, iwarning);
                    ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
            		ireturn = initializeOutputValue(key, mov_zp.x_movement, nr, nc, iwarning);
            		
            		nr = mov_zp.y_movement.length;
            		key = modelkey + PARAMETER_TOKEN + zpkey + AT_TOKEN + "y_movement";
                    ireturn = addParameter(key, zp.units, "OUTPUT", "VECTOR", zp.description, iwarning);
                    ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
            		ireturn = initializeOutputValue(key, mov_zp.y_movement, nr, nc, iwarning);
            		
            		nr = mov_zp.z_movement.length;
            		key = modelkey + PARAMETER_TOKEN + zpkey + AT_TOKEN + "z_movement";
                    ireturn = addParameter(key, zp.units, "OUTPUT", "VECTOR", zp.description, iwarning);
                    ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
            		ireturn = initializeOutputValue(key, mov_zp.z_movement, nr, nc, iwarning);
            		
               	}
	        }
        	// zet listusernames
        	setZpUserNames("StoopSensor", iwarning);
		}
		catch (AddParameterException e)
		{
			String message = "StoopModel loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
			// Each catch copies the warning number into iwarning[0] for the caller and rethrows
			// with the original fatal number and a prefixed message.
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
		}
		catch (InitializeOutputValueDimensionException e)
		{
			String message = "StoopModel loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
		}
		catch (InitializeOutputValueException e)
		{
			String message = "StoopModel loadModelParameters: " + NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
		}
		catch (InitializeZpNameException e)
		{
			String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN +
								e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelException(message, e.getFatalNumber(),iwarning[0]);
		}
        
        return(ireturn);
    }

    /**
     * The stochastic input is not used; the result is always 0.
     */
    public int setModelInput(Object[] stochObjects)
    // do nothing
    {
        int ireturn = 0;
        
        return(ireturn);
    }

    public void setCalcValue(SytenorParameter zp)
    // do nothing
    {
    	
    }
    
    /**
     * stochObjects and imech are left untouched; evaluation only refreshes the outputs from the
     * StoopModel.
     */
    @Override
    public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException
    {
    	try
    	{
            int ireturn = 0;
	                        
    		// zet alle outputitems
    		ireturn = setModelOutput(iwarning);
	                       	        		    		
            return(ireturn);
	    }
    	catch (CallModelFuncException e)
    	{
    		String message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN +
    							e.getMessage();
    		iwarning[0] = e.getWarningNumber();
    		throw new EvaluateModelException(message, e.getFatalNumber(),iwarning[0]);
    	}
    }
     
    /**
     * Copies the StoopModel's current movement arrays into every registered output, choosing the
     * array by the direction at the end of the key.
     */
    public int setModelOutput(int[] iwarning) throws CallModelFuncException
	{
    	try
    	{
            int ireturn = 0;
            
    		// zet alle outputitems van het input object
            Enumeration<String> e = outputparams.keys();
        	while (e.hasMoreElements())
        	{
        		String keyOutputItem = e.nextElement();

        		// keyOutputItem bestaat altijd uit 3 onderdelen
        		StringTokenizer st = new StringTokenizer(keyOutputItem,PARAMETER_TOKEN);
        		// StringTokenizer treats every character of the delimiter as a separator and drops
        		// empty tokens, so the first token (modelkey) is discarded and the second holds
        		// sensor name, AT_TOKEN and direction; a delimiter character inside a name shifts
        		// these tokens.
        		String key = st.nextToken();
        		key = st.nextToken();
        		st = new StringTokenizer(key,AT_TOKEN);
        		key = st.nextToken();
        		
        		// A key with too few parts throws NoSuchElementException here, which this method
        		// does not catch.
        		String colstr = st.nextToken();
        		
        		Prob2BMovementSensor mov_zp = (Prob2BMovementSensor)(Object) stoopmodel.getOutputParameter(key,1);
        		
        		// zet met setmodeloutputvalue de data voor deze inputitem
        		if (colstr.equals("x_movement"))
        			ireturn = setModelOutputValue(keyOutputItem, mov_zp.x_movement, iwarning);
        		else if (colstr.equals("y_movement"))
        			ireturn = setModelOutputValue(keyOutputItem, mov_zp.y_movement, iwarning);
        		else if (colstr.equals("z_movement"))        		
        			ireturn = setModelOutputValue(keyOutputItem, mov_zp.z_movement, iwarning);
        		else 
        		{
					// Warning -100 with fatal number 0 is raised and caught by this method's own
					// catch, so it reaches the caller as a CallModelFuncException.
					String message = "unexpected movement sensor direction";
					iwarning[0] = -100;
			    	throw new SetModelOutputValueException(message, 0, iwarning[0]);
        		}
        	}

            return(ireturn);
    	}
    	catch (SetModelOutputValueException e)
    	{
			String message = "StoopModel setModelOutput: " + NEWLINE_TOKEN + e.getMessage();
			// The warning number is also placed in iwarning[0] before rethrowing, so the caller
			// can read it.
			iwarning[0] = e.getWarningNumber();
			throw new CallModelFuncException(message, e.getFatalNumber(), iwarning[0]);
    	}
	}
}
