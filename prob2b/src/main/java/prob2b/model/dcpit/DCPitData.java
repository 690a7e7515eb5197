package prob2b.model.dcpit;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.exception.FileCheckException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxFrame;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.dcpit.inputfiles.DCPitInputFileData;
import prob2b.model.dcpit.outputfiles.DCPitOutputFileData;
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
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * Couples Prob2B to DC-Pit by copying the model files into a Prob2B working folder, writing inputs
 * there, and running DCBaug.exe through a batch file.
 */
public class DCPitData extends ModelData implements DCPitConstants, IFileConstants
{
	private static Logger logger = Logger.getLogger(DCPitData.class.getName());

	private File[] modelFile;
	   	
    private DCPitInputFileData inputfiledata;
    
	private DCPitOutputFileData outputfiledata;
	
	/**
	 * Maps an input parameter key to its item type, set number and parameter index.
	 */
	private Hashtable<String,Vector<Integer>> paramorderInput;
	
	/**
	 * Maps an output parameter key to its sheet pile result index.
	 */
	private Hashtable<String,Vector<Integer>> paramorderOutput;
	
	private File copybat;
	
	private ProboxFrame frame;

	// type identification of model input items
	private static int SOILITEM = 1;
	/**
	 * Type tags stored as the first element of each paramorderInput entry.
	 */
	private static int LOADITEM = 2;

	/******************************************
	 * Constructor
	 * @param newmodelfile String with model file path
	 * @param modelkey String with model name
	 *
	 * @exception ModelException
	 ******************************************/
	public DCPitData(String newmodelfile, String modelkey) throws ModelException
	{
		this.modelkey = modelkey;
		this.depentable = new Hashtable<>();
 		this.frame = Prob2B.getProboxMgui();

		try
	    {
			createFiles(newmodelfile);
			
			// Both stay null until loadModel reads the files.
			outputfiledata = null;
	        inputfiledata = null;
	    }
	    catch (Exception e)
	    {
	    	// Any failure in createFiles, including I/O errors, becomes a ModelException with
	    	// fatal number 1.
	    	String message = "DCPitData: "+NEWLINE_TOKEN+e.getMessage();                       
	        throw new ModelException(message,1,0);
	    }						        
	}

	/**************************************************
	 * create the files to be used in DC-Pit calculations
	 * @param newmodelfile the path of the opened datafile
	 * 
	 * @exception Exception
	 *************************************************/
	public void createFiles(String newmodelfile) throws Exception
	{		
	    File fi = new File(newmodelfile);
		String wd1 = fi.getParent();
		// Drops the last four characters, so the path must end in a dot and a three-letter
		// extension. For example, "C:\data\pit1.dbw" gives wd2 "C:\data\pit1".
		String wd2 = newmodelfile.substring(0, newmodelfile.length()-4);
		// Skips the parent folder and its separator, so stem becomes "pit1". A path with no parent
		// makes wd1 null and fails here.
		String stem  = wd2.substring(wd1.length()+1, wd2.length());
		// Paths are joined with backslashes, so this layout only fits Windows. The working copies
		// live in a Prob2B subfolder next to the model file.
		String workingdirectory = wd1+"\\Prob2B";
		String outputfile = wd1+"\\"+stem + ".PLW";
        String workfile_in  = workingdirectory+"\\"+stem+".dbw";
        String workfile_out = workingdirectory+"\\"+stem+".PLW";
        
        // name of inputfile
		String filename = stem+".dbw"; 
		
		// create bat file to copy files
		this.copybat = new File(wd1,"copyprob2B.bat");
    	// This batch is placed in the model file's own folder and is overwritten by every new
    	// DCPitData.
    	BufferedWriter writer = new BufferedWriter(new FileWriter(this.copybat)); 
		File filecheck = new File(workingdirectory);

		// mkdir is written only when the folder is missing, so the batch does not fail on an
		// existing folder.
		if (!filecheck.exists() || !filecheck.isDirectory())
		{
			writer.write("mkdir \""+workingdirectory+"\"");
    		writer.newLine();
    		filecheck = null;
		}
		
		// The copy target is the relative name Prob2B, which is workingdirectory only when the
		// batch runs with wd1 as its current directory.
		writer.write("copy /Y \""+newmodelfile+"\" Prob2B");
		writer.newLine();
		// The .PLW result file must already sit next to the input file. readOutputFile later reads
		// its copy in the working folder.
		writer.write("copy /Y \""+outputfile+"\" Prob2B");
		writer.newLine();
		
		writer.close();
		
		// This runs before modelfile is filled in. A failed copy only shows up later, when
		// checkFile cannot find the working files.
		GoodWindowsExec.runCmd(this.copybat);	
			
		logger.info("files created");

		// create bat file to call Dc-Pit
		File tempbat = new File(workingdirectory, "DCPitprob2B.bat");
    	writer = new BufferedWriter(new FileWriter(tempbat)); 
		
		// start /wait keeps the batch from ending until DCBaug.exe exits, so results are read only
		// after the calculation. The bare file name is resolved against the batch's current
		// directory.
		writer.write("start /wait DCBaug.exe "+filename+" -calc");
		writer.newLine();
		
		writer.close();
		

		// create model file
		this.modelfile = new String[4];
		
		// Other methods rely on these index roles: 0 original input, 1 run batch, 2 working input
		// rewritten on each evaluation, 3 working output read after each run.
		this.modelfile[0] = new String(newmodelfile);
		this.modelfile[1] = tempbat.getAbsolutePath();
		this.modelfile[2] = workfile_in;
		this.modelfile[3] = workfile_out;		

		// Create File from filenames
		this.modelFile = new File[this.modelfile.length];
					
		// modelFile matches modelfile entry for entry, index for index.
		for(int i=0;i<this.modelfile.length;i++)
		{
				this.modelFile[i] = new File(this.modelfile[i]);
		}			
		
		logger.info("loading DC-Pit " + this.modelfile[0]);
	}
	
	/************************************************
	 * Read the all files, which contains the parameter values
	 * 
	 ***********************************************/	
	public void readFiles()
	{
		// Errors are shown in a dialog and not rethrown to the caller. If the input file fails,
		// the output file is not read.
		int[] iwarning = new int[1];
		
		// load input and output files
		try
		{
			this.readInputFile(iwarning);
			this.readOutputFile(iwarning);
		}
		catch(FileCheckException e1)
		{
			logger.error("Error while parsing DC-Pit File: "+NEWLINE_TOKEN+e1.getMessage());
			String title = "Error while parsing DCPit File!";
			JOptionPane.showMessageDialog(this.frame,e1.getMessage(),title,JOptionPane.ERROR_MESSAGE);
		}	    
		catch(Exception e)
		{
			logger.error("Error while parsing DC-Pit Files: "+NEWLINE_TOKEN+e.getMessage());
			String title = "Error while parsing DCPit Files!";
			JOptionPane.showMessageDialog(this.frame,e.getMessage(),title,JOptionPane.ERROR_MESSAGE);		
		}
	}
	
	/**************************************************************************
	 * Check that a file exists
	 * 
 	 * @param filepath String with filepath
	 * @param iwarning Warning number
	 * 
	 * @exception FileCheckException
	 ***************************************************************************/
	public void checkFile(String filepath, int[] iwarning) throws FileCheckException
	{
		File selectedFile  = new File(filepath);
		
		// check if selectedFile exists
		if (selectedFile != null && selectedFile.exists())
		{
		}
		else
		{
		    String message = "checkFile file not found : "+NEWLINE_TOKEN;
		    if (selectedFile != null) message = message + selectedFile.getPath();
		    
		    // Fatal number 100 marks a missing file; the warning number passes through unchanged.
		    throw new FileCheckException(message,100,iwarning[0]);
		}
	}
	
	/**************************************************************************
	 * Read the input data from a file
	 * 
	 * @param iwarning Warning number
	 * 
	 * @exception FileCheckException
	 ***************************************************************************/
	public void readInputFile(int[] iwarning) throws FileCheckException
	{
		// Initial input values come from the original file, not from the working copy in Prob2B.
		this.checkFile(this.modelfile[0],iwarning);
		this.inputfiledata = new DCPitInputFileData();
		this.inputfiledata.parseDataFromFile(this.modelFile[0],iwarning);
	}
	
	/**************************************************************************
	 * Read the output data from a file
	 * 
	 * @param iwarning Warning number
	 * 
	 * @exception FileCheckException
	 ***************************************************************************/
	public void readOutputFile(int[] iwarning) throws FileCheckException
	{
 		// This reads the working copy. readResults calls this after every run and replaces
 		// outputfiledata with a fresh parse.
 		this.checkFile(this.modelfile[3],iwarning);
		this.outputfiledata = new DCPitOutputFileData();
		this.outputfiledata.parseDataFromFile(this.modelFile[3],iwarning);
	}
	
	/**************************************************************************
	 * Write the input data to a file
	 * 
	 * @param iwarning Warning number
	 * 
	 * @exception FileCheckException
	 ***************************************************************************/
	public void writeInputFiles(int[] iwarning) throws FileCheckException
	{
		// The working .dbw must already exist; the copy batch in createFiles puts it there.
		this.checkFile(this.modelfile[2],iwarning);
		this.inputfiledata.writeDataToFile(this.modelFile[2],iwarning);
	}
	
	/**************************************************************************
	 * Read the calculation results
	 * 
	 * @param iwarning Warning number
 	 *
	 * @exception FileCheckException
	 ***************************************************************************/
	public void readResults(int[] iwarning) throws FileCheckException
	{
		this.readOutputFile(iwarning);
	}

	/**************************************************************************
	 * Set the model evaluation output in Prob2B
	 * 
	 * @param iwarning Warning number
 	 *
	 * @exception CallModelFuncException
	 ***************************************************************************/
	public int setModelOutput(String modelkey, int[] iwarning) throws CallModelFuncException
	{
		try
		{
			int ireturn = 0;
			
			// set the sheetpile results in the output parameters
			if (this.paramorderOutput != null && this.paramorderOutput.size() > 0)
			{
				Enumeration<String> e = this.paramorderOutput.keys();
				
				while (e.hasMoreElements())
				{
					String zpname = e.nextElement();
					Vector<Integer> specs = this.paramorderOutput.get(zpname);
					// The only element is the result index j stored by loadModelParameters.
					int itemnr = specs.get(0).intValue();
					double[] calcv = this.outputfiledata.getSheetPileParResults(itemnr);
					// Only the return value of the last key survives, and Hashtable key order is
					// unspecified.
					ireturn = this.setModelOutputValue(zpname, calcv, iwarning);
				}
			}
			return ireturn;
		}
		catch(SetModelOutputValueException e1)
		{
			String message = "DCPit setModelOutput: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new CallModelFuncException(message,e1.getFatalNumber(),iwarning[0]);
		}
	}
	
	/**************************************************************************
	 * Set the model parameter table in Prob2B
	 * 
 	 * Creates new SytenorParameters and put these in the stochObj table of ZBasis
 	 * 
	 * @param iwarning Warning number
	 * 
	 * @exception LoadModelParametersException

	 ***************************************************************************/
	public void loadModelParameters(int[] iwarning) throws LoadModelParametersException
	{
		try
		{
			// load InputItems parameter 
			
			// create hashtable to connect the input parameter to the calculation model
			this.paramorderInput = new Hashtable<String,Vector<Integer>>();
			
			// get number of parameters and push to ZBasis
			
			double[] value = new double[1];
			// Input parameters are scalars of one row and one column. nr is reset later for each
			// output vector.
			int nr = 1;
			int nc = 1;
			
			// add the soil model parameters
			int nmatsets = this.inputfiledata.getNumberOfSoilMatsets();

			// Material and load sets count from 1 and their parameters from 0. The same indices
			// are stored in specs and reused by setCalcValue.
			for (int i = 1; i <= nmatsets; i++)
			{
				int nitems = this.inputfiledata.getNumberOfSoilMatPar(i);
				
				for (int j = 0; j < nitems; j++)
				{
					if (inputfiledata.isSoilMatParActive(i,j))
					{
						String item = inputfiledata.getSoilMatParName(i,j);
						String desc = inputfiledata.getSoilMatParDescr(i,j);
						String unit = inputfiledata.getSoilMatParUnits(i,j);
						// The key depends only on the parameter name, so a name repeated in
						// another set replaces the earlier entry in paramorderInput.
						String key = modelkey + PARAMETER_TOKEN + item;
						
						// add input parameter to model parameter table
						int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						
						// initialse the value in new parameter
						value[0] = this.inputfiledata.getSoilMatParValue(i,j);
						ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);		
		 				
						// store the key in hash table
						Vector<Integer> specs = new Vector<Integer>(3,0);
						// specs holds, in order, the item type, the set number and the parameter
						// index.
						specs.add(new Integer(SOILITEM));
						specs.add(new Integer(i));				
						specs.add(new Integer(j));				
		
						this.paramorderInput.put(key, specs);						
					}
				}
			} 
	
			// add the load model parameters
			int nloadsets = this.inputfiledata.getNumberOfLoadsets();

			for (int i = 1; i <= nloadsets; i++)
			{
				int nitems = this.inputfiledata.getNumberOfLoadPar(i);
				
				for (int j = 0; j < nitems; j++)
				{
					if (this.inputfiledata.isLoadParActive(i,j))
					{
						String item = this.inputfiledata.getLoadParName(i,j);
						String desc = this.inputfiledata.getLoadParDescr(i,j);
						String unit = this.inputfiledata.getLoadParUnits(i,j);
						String key = modelkey + PARAMETER_TOKEN + item;
						
						// add input parameter to model parameter table
						int ireturn = this.addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
						
						// initialse the value in new parameter
						value[0] = this.inputfiledata.getLoadParValue(i,j);
						ireturn = this.initializeInputValue(key, value, nr, nc, iwarning);		
		 				
						// store the key in hash table
						Vector<Integer> specs = new Vector<Integer>(3,0);
						specs.add(new Integer(LOADITEM));
						specs.add(new Integer(i));				
						specs.add(new Integer(j));				
		
						this.paramorderInput.put(key, specs);						
					}
				}
			} 
					
			// load OutputItems parameter results
			
			// create hashtable to connect the parameter to the calculation model
			this.paramorderOutput = new Hashtable<String,Vector<Integer>>();
			
			// get number of parameters and push to ZBasis
			int nitems;
			
			nitems = this.outputfiledata.getNumberOfSheetPileResults();

			// With no sheet pile results, paramorderOutput stays empty and setModelOutput sets
			// nothing.
			if (nitems > 0)
			{
				// add the sheetpile results
				for (int j = 0; j < nitems; j++)
				{
					String item = this.outputfiledata.getSheetPileParName(j);
					String desc = this.outputfiledata.getSheetPileParDescr(j);
					String unit = this.outputfiledata.getSheetPileParUnits(j);
					double[] dfltv = this.outputfiledata.getSheetPileParResults(j);	
					// Each result is a column vector sized by its default values; for example, 25
					// values give nr 25 with nc 1.
					nr = dfltv.length;
					String key = modelkey + PARAMETER_TOKEN + item;
					
					// add output parameter to model parameter table
					int ireturn = this.addParameter(key, unit, "OUTPUT", "VECTOR", desc, iwarning);				
					
					// initialse the value in the new parameter
					ireturn = this.initializeOutputValueDimension(key,nr,nc,iwarning);
					ireturn = this.initializeOutputValue(key,dfltv,nr,nc,iwarning);
					
					// store the key in hash table
					Vector<Integer> specs = new Vector<Integer>(1,0);
					specs.add(new Integer(j));				
		
					this.paramorderOutput.put(key, specs);
				}
			}
		}
		catch (AddParameterException e1)
		{
			String message = "DCPit loadModelParameters: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message,e1.getFatalNumber(),iwarning[0]);
		}
		catch (InitializeInputValueException e1)
		{
			String message = "DCPit loadModelParameters: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message,e1.getFatalNumber(),iwarning[0]);
		}
		catch (InitializeOutputValueDimensionException e1)
		{
			String message = "DCPit loadModelParameters: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message,e1.getFatalNumber(),iwarning[0]);
		}
		catch (InitializeOutputValueException e1)
		{
			String message = "DCPit loadModelParameters: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message,e1.getFatalNumber(),iwarning[0]);
		}
	}
	
	/**************************************************
	 * Set the calculation value of an input parameter
	 * 
	 * @param zp SytenorParameter
	 *************************************************/
	public void setCalcValue(SytenorParameter zp)
	{
		// The key must have been registered in paramorderInput by loadModelParameters. Only
		// element 0 of the calculation value is used.
		String zpkey = zp.getKey();
		 
		// get specifications from hashtable 
		Vector<Integer> specs = this.paramorderInput.get(zpkey);	

		// get item type
		int type = specs.get(0).intValue();	
		int iload,ipar,imat;

		// A type tag other than SOILITEM or LOADITEM changes nothing.
		if (type == SOILITEM)
		{
			// get soil number and soil parameter number	
			imat = specs.get(1).intValue();	
			ipar = specs.get(2).intValue();
			
			logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
			
			// set the parameter value
			this.inputfiledata.setSoilMatParValue(imat,ipar,zp.getCalcValue()[0]);
		}
		else if (type == LOADITEM)
		{
			// get loadset number and load parameter number	
			iload = specs.get(1).intValue();	
			ipar = specs.get(2).intValue();
			
			logger.info("input :  key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
			
			// set the parameter value
			this.inputfiledata.setLoadParValue(iload,ipar,zp.getCalcValue()[0]);
		}
	}

	/******************************************************
	 * Load external model
	 * 
	 * @param iwarning Array with iwarning variable
	 *
	 * @exception LoadModelException
	 ******************************************************/
	@Override
	public int loadModel(int[] iwarning) throws LoadModelException 
	{
		try
		{
			int ireturn = 0;
			
			// open inputfile
			logger.info("DCPit directory : "+modelFile[2].getParent());
			logger.info("DCPit initial input file : "+modelFile[0].getName());
			
			// parse data set from inputfile
			this.readInputFile(iwarning);
			this.readOutputFile(iwarning);
			this.loadModelParameters(iwarning);		
		    this.setZpUserNames("DC-Pit",iwarning);

		    return ireturn;
		}
		catch (LoadModelParametersException e1)
		{
			String message = "Model: "+modelkey+", loadModel: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message,e1.getFatalNumber(),iwarning[0]);
		}
		catch (InitializeZpNameException e1)
		{
			String message = "Model: "+modelkey+", loadModel: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message,e1.getFatalNumber(),iwarning[0]);
		}
		catch (FileCheckException e1)
		{
			String message = "Model: "+modelkey+", loadModel: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message,e1.getFatalNumber(),iwarning[0]);
		}
	}

	/**********************************************************
	 * Evaluate external model
	 * 
	 * @param stochObjects Object[] with stochastic objects
	 * @param imech int[] with iabort variable
	 * @param iwarning int[] with iwarning variable
	 *
	 * @exception EvaluateModelException
	 **********************************************************/
	@Override
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException 
	{
		try
		{
			int ireturn = 0;
			
			// put geo-technical input in new ZParameters and get corresponding input item parameter
			ireturn = this.setModelInput(stochObjects);
			
			// write the DC-Pit data to the input file
			logger.info("DC-Pit evaluation starting");
			// Order matters: inputs go into inputfiledata, are written to the working .dbw, and
			// the batch runs DC-Pit before the results are read back.
			this.writeInputFiles(iwarning);
			
			// execute
			GoodWindowsExec.runCmd(this.modelFile[1]);
			
			// read the DC-Pit data from the output file
			this.readResults(iwarning);
			
			// put model results in new ZParameters
			ireturn = this.setModelOutput(this.modelkey,iwarning);			    			    
			return ireturn;
		}
		catch (CallModelFuncException e1)
		{
			String message = "Model: "+modelkey+", evaluateModel: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message,e1.getFatalNumber(),iwarning[0]);
		}		
		catch (FileCheckException e1)
		{
			String message = "Model: "+modelkey+", evaluateModel: "+NEWLINE_TOKEN+e1.getMessage();                       
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message,e1.getFatalNumber(),iwarning[0]);
		}		
	}

	/************************************************
	 * Set the model GEO technical parameter values
	 * 
 	 ************************************************/	
	
	public int setModelInput(Object[] stochObjects)
 	{
		// Nothing reassigns this, so the method always returns 0.
		int ireturn = 0;
		// This is a local warning array, so warnings from getParameterFromProject never reach the
		// caller.
		int[] iwarning = new int[1];

		
		// run throught the stochobjects table as local input
		for (int i=0;i<stochObjects.length;i++)
		{
			// Every element must be a SytenorParameter. Only keys that start with modelkey are
			// passed on, and the length check keeps substring within range.
			SytenorParameter zp = (SytenorParameter) stochObjects[i];
			String name = zp.getKey();
			int len = this.modelkey.length();
			if (name.length() >= len)
			{
				if (name.substring(0,len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len))
				{
					this.setCalcValue(zp);
				}					
			}
		}
		
		// check if there is an item from the input be used as input
        if (this.depentable != null && this.depentable.size() > 0)
        {

        	// get keys 
			Enumeration<String> e = this.depentable.keys();
			
			// Values from depentable and then the project table are applied after stochObjects, so
			// for a key found in several places the last one set wins.
			while (e.hasMoreElements())
			{
				// get the key of the input item
				String keyInputItem = e.nextElement();
			   
				// get the parameter belonging to this input item
				SytenorParameter zp  = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
			   
				// set the new value as calculation value in the belonging parameter
				String name = zp.getKey();
				int len = this.modelkey.length();
				if (name.length() >= len)
				{
					if (name.substring(0,len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len))
					{
						this.setCalcValue(zp);
					}
				}					
			}	
        }
        
		SytenorParameter zp;

        // get all active parameter in projekttable
		if (Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size() > 0)
		{
			// get keys 
			Enumeration<String> e = Prob2B.getProject().getParamTable().keys();
			
			while (e.hasMoreElements())
			{
				// get the key of the input item
				String keyInputItem = e.nextElement();
			   
				// get the parameter belonging to this input item
				// if the parameter is not existent in the parameter or modelinput table an Exception is thrown
				try 
				{
					// A key missing from both the parameter table and the model input table raises
					// ParameterNotFoundException and is skipped.
					zp = Prob2B.getProject().getParameterFromProject(keyInputItem,iwarning);
					String name = zp.getKey();
					int len = this.modelkey.length();
					if (name.length() >= len)
					{
						if (name.substring(0,len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len))
						{
							this.setCalcValue(zp);
						}
					}					
				}
				catch (ParameterNotFoundException e1) 
				{
				}	
			}				
		}
		
		return ireturn;
	}	

}
