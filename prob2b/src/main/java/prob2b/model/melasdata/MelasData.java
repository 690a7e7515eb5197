/*
 * Connects a Melas model file to Prob2B's parameter framework. The constructor records the file
 * path. loadModel then checks that the file exists, parses it into a MelasInputParameterSet,
 * registers every parsed input as an INPUT parameter and the fixed result quantities as OUTPUT
 * parameters, and builds paramorderInput to link Prob2B keys to Melas parameters. setModelInput
 * relies on that map: it pushes calculated values from Prob2B parameters whose keys start with
 * modelkey into the Melas parameters. setModelOutput copies values from the result sets into the
 * registered outputs. prepareConnection and closeConnection create and drop a web service client.
 */
package prob2b.model.melasdata;

import de.rub.bi.inf.tuncon.melas.MelasDummy;
import de.rub.bi.inf.tuncon.melas.MelasServicePortType;
import de.rub.bi.inf.tuncon.melas.ObjectFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.xml.namespace.QName;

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
import prob2b.model.melasdata.inputfiles.MelasParamIn;
import prob2b.model.melasdata.inputfiles.melasinputparameters.MelasInputParameter;
import prob2b.model.melasdata.inputfiles.melasinputparameters.MelasInputParameterSet;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasElementSet;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasMeshProperties;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasNodeSet;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC1C2ParameterSet;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC4ParameterSet;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC5ParameterSet;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC6ParameterSet;
import prob2b.model.plaxisdata.Plaxis8Constants;
import prob2b.parameters.SytenorParameter;

/**
 * modelkey, modelfile and depentable are not declared in this class; they come from ModelData or
 * the implemented interfaces, and the constructor and createFiles fill them.
 */
public class MelasData extends ModelData implements Plaxis8Constants, IFileConstants{

	private static Logger logger = Logger.getLogger(MelasData.class.getName());

	/**
	 * Has the same length as modelfile and holds File objects for the same paths; index 0 is the
	 * only entry createFiles builds.
	 */
	private File [] modelFile;
	
	/**
	 * Stays null until readFiles parses successfully, and loadModel treats null as a failed load.
	 */
	private MelasInputParameterSet melasparameters;
	private MelasElementSet melaselementset;
	private MelasNodeSet melasnodeset;
	private MelasMeshProperties meshproperties;
	/**
	 * setModelOutput throws if the C1C2, C4 or C5 set is null, and also if the C6 set is null when
	 * the model has more than one ring.
	 */
	private MelasC4ParameterSet melasC4parameterset;
	private MelasC5ParameterSet melasC5parameterset;
	private MelasC6ParameterSet melasC6parameterset;
	private MelasC1C2ParameterSet melasC1C2parameterset;
	
	// relations between zufuncparameter and melas parameters
	private Hashtable<String, MelasInputParameter> paramorderInput;
	/**
	 * Used as the parent window of the error dialogs shown by readFiles and prepareConnection.
	 */
	private ProboxFrame frame;

    /**
     * These three web service objects are set together by prepareConnection and cleared together
     * by closeConnection.
     */
    private ObjectFactory fact;
	private MelasServicePortType client;
	private MelasDummy service;
    private final static QName SERVICE_NAME = new QName("http://www.inf.bi.rub.de/tuncon/melas", "MelasDummy");
    /**
     * WSDL location passed to MelasDummy in prepareConnection; a malformed value is reported in a
     * dialog and is not thrown.
     */
    private static final String WSDL_URL = new String("http://melas-service.example:8192/Melas/MelasDummy?wsdl");

	/**
	 * Any exception thrown while building the file objects is rethrown as a ModelException with
	 * fatal number 1 and warning 0, and the original message is kept.
	 */
	public MelasData(String newmodelfile, String modelkey) throws ModelException
	{
		this.modelkey = modelkey;
		this.depentable = new Hashtable<>();
        frame = Prob2B.getProboxMgui();
		try
		{
		    createFiles(newmodelfile);
    	    // Starting from null lets loadModel detect a failed parse on the first load.
    	    melasparameters = null;
    	    
		}
		catch (Exception e) 
		{
		    String message = "Plaxis8Data: " + NEWLINE_TOKEN + e.getMessage();
	        throw new ModelException(message, 1, 0);
		}	    
	
	}
	
	
	/**
	 * creates the File objects for the model file
	 */
	public void createFiles(String newmodelfile) throws Exception
	{
		modelfile = new String[1]; 
		modelfile[0] = new String(newmodelfile);
		modelFile = new File[modelfile.length];
		for (int i = 0; i < modelfile.length; i++)
			modelFile[i] = new File(modelfile[i]);
	
		logger.info("loading Melas " + modelfile[0]);
	}

	
    /**
     * Checks that the file exists, parses it, then prepares setters and resets the calculated
     * values to their defaults. A FileCheckException is logged, shown in a dialog and swallowed,
     * so callers find out about the failure only because melasparameters was not assigned.
     */
    public void readFiles() 
    {
    	// One-element array used as an out-parameter for the warning number, the convention the
    	// other methods follow.
    	int[] iwarning = new int[1];
		try
		{
			checkFile(modelfile[0], iwarning);
			MelasParamIn melasparamparser 	= 	new MelasParamIn();
			melasparameters 				= 	melasparamparser.parseDataFromFile( modelfile[0]);
            melasparameters.addSetMethods();
			melasparameters.setCalcValueToDefault();
			melasparamparser				=	null;
		}
		catch (FileCheckException e1) 
		{
		    logger.error("Error while parsing Melas File: " + NEWLINE_TOKEN + e1.getMessage());
		    String title = "Error while parsing Melas File!";
		    JOptionPane.showMessageDialog(frame, e1.getMessage(), title, JOptionPane.ERROR_MESSAGE);		
		}
    }
    
    /**
     * Builds the service from the WSDL, obtains the SOAP port and creates the object factory. If
     * the URL is malformed, the fields keep their previous values and the error goes only to the
     * log and a dialog.
     */
    public void prepareConnection() {

        URL wsdl = null;
        try {
            wsdl = new URL(WSDL_URL);
            service = new MelasDummy(wsdl, SERVICE_NAME);
            client = service.getMelasDummySoap();
            fact = new ObjectFactory();
        } 
		catch (MalformedURLException e) {
		    logger.error("Error while instantiating URL: " + NEWLINE_TOKEN + e.getMessage());
		    String title = "Error while instantiating URL!";
		    JOptionPane.showMessageDialog(frame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);        
        }
    }

    /**
     * Only drops the references, so prepareConnection must run again before the client is used.
     */
    public void closeConnection() {
        fact = null;
        client = null;
        service = null;
    }

    
	/**
	 * checks if the modelfile is available.
	 * 
	 * @param filepath
	 * @throws FileCheckException
	 */
	public void checkFile(String filepath, int[] iwarning) throws FileCheckException
	{
		File selectedFile = new File(filepath);
		if(selectedFile == null || !selectedFile.exists())
		{
	    	String message = "checkFile file not found : " + NEWLINE_TOKEN;
	    	if (selectedFile != null)
	    	    message += selectedFile.getPath();	
	        // Fatal number 100; the warning number is passed on from iwarning[0] unchanged.
	        throw new FileCheckException(message, 100, iwarning[0]);
	    }		
	}
   
    /**
     * does nothing
     */
	public void readResults(String proces_id, int[] iwarning) throws FileCheckException
	{

	}
    
    /**
     * does nothing
     */
	public void readResults( int[] iwarning) throws FileCheckException
	{

	}
	
	
	/**
	 *	writes the value of each output parameter to Prob2B
	 */
	public int setModelOutput(String modelkey,  int[] iwarning) throws CallModelFuncException
	{
		try
		{
			int ireturn = 0;
			String zpname;
			double[] value={0.0};
			
			// set segment principal stresses
			if(melasC1C2parameterset==null)
			{
				String message = "Melas setModelOutput: segment principal stress values not found";
				iwarning[0] = 100;
				throw new CallModelFuncException(message, 99, iwarning[0]);
			}
			zpname = modelkey+ PARAMETER_TOKEN + "sigma1";
			// Indices 0, 1 and 2 select the values for sigma1, sigma2 and sigma3, matching the
			// smallest, middle and highest descriptions used at registration.
			value = melasC1C2parameterset.getSigmaValues(0);
			logger.info("output :  key " + zpname + " value " + value[0]);
			ireturn = setModelOutputValue(zpname, value, iwarning);
			
			zpname = modelkey+ PARAMETER_TOKEN + "sigma2";
			value = melasC1C2parameterset.getSigmaValues(1);
			logger.info("output :  key " + zpname + " value " + value[0]);
			ireturn = setModelOutputValue(zpname, value, iwarning);

			zpname = modelkey+ PARAMETER_TOKEN + "sigma3";
			value = melasC1C2parameterset.getSigmaValues(2);
			logger.info("output :  key " + zpname + " value " + value[0]);
			ireturn = setModelOutputValue(zpname, value, iwarning);

			// set joint compressive stresses
			if(melasC4parameterset==null)
			{
				String message = "Melas setModelOutput: joint stress values not found";
				iwarning[0] = 100;
				throw new CallModelFuncException(message, 99, iwarning[0]);
			}
			double lt;
			zpname = modelkey+ PARAMETER_TOKEN + "l_joint_stress";
			// Uses calcvalue, which holds either the default or the value last set through
			// setCalcValue, so the joint stresses follow the current contact length.
			lt = melasparameters.parameters.get(MelasConstants.idContactLength).calcvalue;
			value = melasC4parameterset.getC4Values(lt);
			logger.info("output :  key " + zpname + " value " + value[0]);
			ireturn = setModelOutputValue(zpname, value, iwarning);
			
			// set joint rotation values
			if(melasC5parameterset==null)
			{
				String message = "Melas setModelOutput: joint rotation values not found";
				iwarning[0] = 100;
				throw new CallModelFuncException(message, 99, iwarning[0]);
			}
			zpname = modelkey+ PARAMETER_TOKEN + "l_joint_rot";
			value = melasC5parameterset.getC5Values();
			logger.info("output :  key " + zpname + " value " + value[0]);
			ireturn = setModelOutputValue(zpname, value, iwarning);
			
			// ring displacements
			int numrings = (int) melasparameters.parameters.get(MelasConstants.idNumRings).calcvalue;
			if(numrings>1)
			{
				if(melasC6parameterset==null)
				{
					String message = "Melas setModelOutput: ring displacement values not found";
					iwarning[0] = 100;
					throw new CallModelFuncException(message, 99, iwarning[0]);
				}
				zpname = modelkey+ PARAMETER_TOKEN + "ring_disp";
				value = melasC6parameterset.getC6Values();
				logger.info("output :  key " + zpname + " value " + value[0]);
				ireturn = setModelOutputValue(zpname, value, iwarning);
			}
			return ireturn;
		}
		catch (SetModelOutputValueException e1) 
		{
		    // Carries the fatal and warning numbers of the output exception over into the
		    // CallModelFuncException.
		    String message = "Plaxis8 setModelOutput: " + NEWLINE_TOKEN + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
	        throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

   	/**
	 * load all parameter of Melas-modell to Prob2B
	 * add one Parameter for every kind of output parameter
 	 */
	public void loadModelParameters(int[] iwarning) throws LoadModelParametersException 
	{   
		String key, kzp;
    	MelasInputParameter mp;
		try
		{
			double[] value = new double[1];
		    // Every value registered here, including the VECTOR outputs, is 1x1.
		    int nr = 1;
		    int nc = 1;
		    
			// Created anew on each call, so setCalcValue sees only the parameters from the latest
			// load.
			paramorderInput = new Hashtable<String, MelasInputParameter>();
			Hashtable<String, MelasInputParameter> mps = melasparameters.parameters;
			Enumeration<String> e = mps.keys();
			while(e.hasMoreElements())
			{
				key = e.nextElement();
			    mp = mps.get(key);
				// The key uses mp.id and not the hashtable key; for example, modelkey "M1" and id
				// "ri" give "M1" + PARAMETER_TOKEN + "ri".
				kzp = modelkey + PARAMETER_TOKEN + mp.id;
	    		addParameter (kzp, mp.unit, "INPUT", "SCALAR", mp.name , iwarning);
	    		value[0] = mp.value;
		    	initializeInputValue(kzp, value, nr, nc, iwarning);
		    	paramorderInput.put(kzp, mp);
			}
	    		
	    	
			key = modelkey+ PARAMETER_TOKEN + "sigma1";
            addParameter (key, "[MPa]", "OUTPUT", "VECTOR", "first principal stress in segments (smallest)", iwarning);
    	    initializeOutputValueDimension (key, nr, nc, iwarning);
    	    value[0] = 0;
    	    initializeOutputValue (key, value, nr, nc, iwarning);
            
			key = modelkey+ PARAMETER_TOKEN + "sigma2";
            addParameter (key, "[MPa]", "OUTPUT", "VECTOR", "second principal stresses in segments (middle)", iwarning);
    	    initializeOutputValueDimension (key, nr, nc, iwarning);
    	    value[0] = 0.0;
    	    initializeOutputValue (key, value, nr, nc, iwarning);

			key = modelkey+ PARAMETER_TOKEN + "sigma3";
            addParameter (key, "[MPa]", "OUTPUT", "VECTOR", "third principal stresses in segments (highest)", iwarning);
    	    initializeOutputValueDimension (key, nr, nc, iwarning);
    	    value[0] = 0;
    	    initializeOutputValue (key, value, nr, nc, iwarning);
            
            key = modelkey + PARAMETER_TOKEN + "l_joint_stress";
            addParameter (key, "[MPa]", "OUTPUT", "VECTOR", "compressive stress in longtudinal joints", iwarning);
    	    initializeOutputValueDimension (key, nr, nc, iwarning);
    	    value[0] = 0;
    	    initializeOutputValue (key, value, nr, nc, iwarning);
            
            key = modelkey + PARAMETER_TOKEN + "l_joint_rot";
            addParameter (key, "[%]", "OUTPUT", "VECTOR", "rotation of longtudinal joints", iwarning);
    	    initializeOutputValueDimension (key, nr, nc, iwarning);
    	    value[0] = 0.0;
    	    initializeOutputValue (key, value, nr, nc, iwarning);

			// Same truncation and ring test as in setModelOutput, so ring_disp exists only for
			// more than one ring.
			int numrings = (int) melasparameters.parameters.get(MelasConstants.idNumRings).calcvalue;
			if(numrings>1)
			{
	            key = modelkey+ PARAMETER_TOKEN + "ring_disp";
	            addParameter (key, "[mm]", "OUTPUT", "VECTOR", "relative radial displacement between rings", iwarning);
	    	    initializeOutputValueDimension (key, nr, nc, iwarning);
	    	    value[0] = 0;
	    	    initializeOutputValue (key, value, nr, nc, iwarning);
			}
		}
		catch (AddParameterException e1) 
		{
	        String message = "Melas loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
	        iwarning[0] = e1.getWarningNumber();
	        throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch (InitializeInputValueException e1) 
		{
	        String message = "Melas loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
	        iwarning[0] = e1.getWarningNumber();
	        throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		}      
		catch (InitializeOutputValueDimensionException e1)
		{
	        String message = "Plaxis8 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
	        iwarning[0] = e1.getWarningNumber();
	        throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		}
        catch (InitializeOutputValueException e1) 
	    {
		    String message = "Plaxis8 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
	        throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
	    }	
	}

     /**
	 * sets calculated values from Prob2B to melasdatamodell
	 * koppelt Prob2B Input Parameter mit den jeweiligen Melas Input Parameter.
	 */
	public void setCalcValue(SytenorParameter zp) 
    {
    	String zpkey = zp.getKey();
  		MelasInputParameter mp = paramorderInput.get(zpkey);
    	if (mp!=null)
    	{
    		logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
        	mp.setCalcValue(new String(""+zp.getCalcValue()[0]));
    	}
    }
	
    
    /**
     * start parser
     */
    @Override
    public int loadModel(int[] iwarning) throws LoadModelException 
    {
		try
		{
			int ireturn = 0;
			logger.info("Melas input file : " + modelFile[0].getName());
			readFiles();
			if (melasparameters == null)
			    throw new LoadModelException("Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + "Melas file not loaded: " + modelfile[0], 100, iwarning[0]);
			loadModelParameters(iwarning);
			setZpUserNames("Melas", iwarning);
		    return ireturn;
		}
		catch (LoadModelParametersException e1) 
		{
		    String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
		    throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch (InitializeZpNameException e1)
		{
		    String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
		    throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}   
    }   

    /**
     * does nothing, always returns 0
     */
    @Override
    public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException 
    {
		int ireturn = 0;
        return ireturn;
	}

	/**
	 * setzt neue Eingabeparameter in das Melas-Modell und koppelt die Werte
	 * der Zufu-Parameter mit den Input Parametern von Melas
	 */
	public int setModelInput(Object[] stochObjects) 
	{
		int ireturn = 0;
		// Used only by getParameterFromProject in the third pass; the warning it receives is not
		// read.
		int[] iwarning = new int[1];
	    for(int i=0; i<stochObjects.length; i++)
	    {
	    	SytenorParameter zp = (SytenorParameter)stochObjects[i];
	    	String name = zp.getKey();
	    	int len = modelkey.length();
	    	if            (  (name.length()) >= len && 
	    		        name.substring( 0,len ).equals( modelkey )){
	    		
	    		setCalcValue( zp );      		
	       }
	    }
	    
        // Each key is looked up in the project's model input parameter table, so every dependent
        // key is expected to be present there.
        if(depentable!=null && depentable.size()>0)
        {
            Enumeration<String> e = depentable.keys();
            while(e.hasMoreElements())
            {
            	Object keyInputItem = e.nextElement();
					SytenorParameter zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
				String name = zp.getKey();
				int len = modelkey.length();
				if            (  (name.length()) >= len && 
						name.substring( 0,len ).equals( modelkey )){

					setCalcValue( zp );      		
				}
            }
        }
            
        // A ParameterNotFoundException for a table key is caught and ignored, so that parameter is
        // skipped and the loop goes on.
        if( Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size() > 0 )
        {       
            Enumeration<String> e = Prob2B.getProject().getParamTable().keys();
            while(e.hasMoreElements())
            {
            	String keyInputItem = e.nextElement();
            	try
            	{
            		SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
    				String name = zp.getKey();
    				int len = modelkey.length();
    				if            (  (name.length()) >= len && 
    						name.substring( 0,len ).equals( modelkey )){

    					setCalcValue( zp );      		
    				}
            	}
            	catch(ParameterNotFoundException ewf)
            	{
            	}
            }
          }
        // Always returns 0, whatever values were transferred.
        return ireturn;
    }
}
