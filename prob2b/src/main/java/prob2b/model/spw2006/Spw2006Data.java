/*
 * Runs an external SPW2006 calculation as a model. The constructor copies the model file and
 * executables into a Probox subfolder and writes a batch file that runs the copy there. loadModel
 * parses the copied input file and the existing per-step result files. It then registers scalar
 * inputs for soil-layer and profile properties and vector outputs per result variable and step,
 * recording in paramorderInput and paramorderOutput where each key lives. evaluateModel writes
 * sampled values into the copied file, runs the batch, re-reads results and sets outputs by key,
 * so loadModel must come first.
 */
package prob2b.model.spw2006;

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
import prob2b.model.spw2006.inputfiles.SpwFileData;
import prob2b.model.spw2006.outputfiles.SpwResData;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

//SPW2006 model
public class Spw2006Data extends ModelData implements IFileConstants {
    private static Logger logger = Logger.getLogger(Spw2006Data.class.getName());

    /**
     * Parallel to the modelfile strings built in createFiles, index for index.
     */
    private File[] modelFile; //model files
    private SpwFileData spwfiledata;
    private SpwResData spwresdata;
    /**
     * Parsed result files, where index step-1 holds step number step; rebuilt on every readResults
     * call.
     */
    private SpwResData[] resultobjects; 
    
    /**
     * These three tags are stored as the first element of each spec vector and are compared in
     * setCalcValue and setModelOutput to decide which kind of value a key refers to.
     */
    private static String LAYERPROP="soillayerproperty";
    private static String PROFILEPROP="profileproperty";
    private static String SPWRESULT="spwresult";
    
    /**
     * Maps an input key to its spec vector: layer entries hold tag, step, left/right, layer and
     * parameter index; profile entries hold tag, profile number and parameter index.
     */
    private Hashtable paramorderInput;
    /**
     * Maps an output key to tag, 1-based step and result-variable index.
     */
    private Hashtable paramorderOutput;
    private File copybat;
    private ProboxFrame frame;
    
    // collect model input parameters and output 

	public Spw2006Data(String newmodelfile, String modelkey) throws ModelException {
		this.modelkey = modelkey;
		depentable = new Hashtable();
		String functionName = "SPW2006Data";
		frame = Prob2B.getProboxMgui();
		try {
			createFiles(newmodelfile);
		} catch (Exception e) {
			String message = functionName + ": " + NEWLINE_TOKEN + e.getMessage();
			throw new ModelException(message, 1, 0);
		}
	}
	
	public void createFiles(String newmodelfile) throws Exception{
		// Paths are joined with backslashes and the batch files use mkdir and copy, so this setup
		// only works on Windows.
		File fi=new File(newmodelfile);
		String wd1=fi.getParent();
		String wd3=wd1+"\\Probox"; 
		
		// The copy batch is written and run at once, so the Probox folder and its copied files
		// exist before any other method reads them.
		this.copybat=new File(wd1,"copyprobox.bat");
        BufferedWriter writer=new BufferedWriter(new FileWriter(copybat)); 
        writer.write("mkdir \""+wd3+"\"");writer.newLine();
        writer.write("copy /Y \""+newmodelfile+"\" Probox\\ProBoxSpw2006.spw");writer.newLine();
        writer.write("copy /Y \"SPW2006.exe\" Probox");writer.newLine();
        writer.write("copy /Y \"ProBoxSpw2006.exe\" Probox");writer.newLine();
        writer.close();
        GoodWindowsExec.runCmd(this.copybat);
        
        // This second batch is only written here; evaluateModel runs it for each model evaluation.
        File tempbat=new File(wd1,"spw2006probox.bat");
        writer=new BufferedWriter(new FileWriter(tempbat)); 
        writer.write("cd \""+wd3+"\"");writer.newLine();
        writer.write("ProBoxSpw2006.exe");writer.newLine();
        writer.close();
        
		//model
		String wd2= newmodelfile.substring(0,newmodelfile.length()-4);  // without extension
		String stem=wd2.substring(wd1.length()+1, wd2.length());
		// Index 0 is the original file, 1 the run batch, 2 the working copy that is read and
		// rewritten, and 3 the prefix of the per-step result files. In the example, index 3 is
		// C:\work\Probox\dike.
		this.modelfile=new String[4];
		modelfile[0]= new String(newmodelfile);
		modelfile[1]= tempbat.getAbsolutePath(); 
		modelfile[2]=wd3+"\\ProBoxSpw2006.spw";
		modelfile[3]=wd3+"\\"+stem;
		this.modelFile=new File[modelfile.length];
		for(int i=0;i<modelfile.length;i++){
			modelFile[i]=new File(modelfile[i]);			
		}
		logger.info("SPW2006 "+modelfile[0]);
	}
	
	/**
	 * Does the same reading as readSpwFile followed by readResults, but reports failures in an
	 * error dialog over the main frame instead of throwing.
	 */
	public void readFiles(){
		int[] iwarning = new int[1];
		try {
			readSpwFile(iwarning);
			int nsteps=spwfiledata.getNumberOfSteps();
			int nnodes=spwfiledata.getNumberOfNodes();
			this.resultobjects=new SpwResData[nsteps]; //collect output parameters for each step
			for(int i=1;i<=nsteps;i++){
				String file=modelfile[3]+"."+i;
				checkFile(file, iwarning);
				SpwResData spwresdata = new SpwResData(nnodes);
			    spwresdata.parseDataFromFile(file);
				resultobjects[i-1]=spwresdata;
			}
		} catch (FileCheckException e1) {
			String message = "Error while parsing SPW2006 File: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			String title = "Error while parsing SPW2006 File!";
			JOptionPane.showMessageDialog(frame, e1.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}catch (Exception e) {
			String message = "Error while parsing SPW2006 Files: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			String title = "Error while parsing SPW2006 Files!";
			JOptionPane.showMessageDialog(frame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);			
		}
	}
	
	/**
	 * The fatal number is 100, and the current warning value is passed along unchanged.
	 */
	public void checkFile(String filepath, int[] iwarning) throws FileCheckException {
		String functionName = "checkFile";
		File selectedFile = new File(filepath);
		if ((selectedFile == null) || (!selectedFile.exists())) {
			String message = functionName + " file not found : " + NEWLINE_TOKEN;
			if (selectedFile != null) {
				message = message + selectedFile.getPath();
			}
			throw new FileCheckException(message, 100, iwarning[0]);
		}
		return;
	}
		
	/**
	 * Reads the Probox working copy, not the original model file.
	 */
	public void readSpwFile(int[] iwarning) throws FileCheckException {
		//check filename of Proboxfile
		this.checkFile(modelfile[2], iwarning);
		spwfiledata = new SpwFileData();
		spwfiledata.parseDataFromFile(modelfile[2]);	
	}
	
	/**
	 * Needs spwfiledata from an earlier readSpwFile; the existence check stops a write to a folder
	 * whose copy was never made.
	 */
	public void writeInputFiles(int[] iwarning) throws FileCheckException {
		//check filename
		this.checkFile(modelfile[2], iwarning);
		spwfiledata.writeDataToFile(modelfile[2]);
	}
	
	/**
	 * Reads one result file per step, named prefix plus "." plus step number. With 3 steps and
	 * prefix dike it reads dike.1, dike.2 and dike.3 into indices 0 to 2. A missing file throws at
	 * that step, leaving the later entries of the new array null.
	 */
	public void readResults( int[] iwarning) throws FileCheckException {
		int nsteps=spwfiledata.getNumberOfSteps();
		int nnodes=spwfiledata.getNumberOfNodes();
		this.resultobjects=new SpwResData[nsteps]; //collect output parameters for each step
		for(int i=1;i<=nsteps;i++){
			String file=modelfile[3]+"."+i;
			checkFile(file, iwarning);
			SpwResData spwresdata = new SpwResData(nnodes);
		    spwresdata.parseDataFromFile(file);
			resultobjects[i-1]=spwresdata;
		}
	}
	
	
	/**
	 * set the Output parameters from the spw2006 result files
	 * 
	 * @param modelkey
	 * @param iwarning
	 * @return
	 * @throws CallModelFuncException
	 */
	public int setModelOutput(String modelkey, int[] iwarning)
			throws CallModelFuncException {
		String functionName = "SPW2006 setModelOutput";
		try {
			// Stays 0 when no output keys are registered; otherwise it is the return value of the
			// last setModelOutputValue call.
			int ireturn = 0;
			// get the Output parameters of the spw2006file
			if ((paramorderOutput != null) && (paramorderOutput.size() > 0)) {
				Enumeration e = paramorderOutput.keys();
				while (e.hasMoreElements()) {
					String zpname = (String) e.nextElement();
					Vector specs = (Vector) paramorderOutput.get(zpname);
					String block = (String) specs.get(0);
					// Only result outputs are handled; the step in the spec is 1-based, hence
					// istep-1.
					if (block.equals(SPWRESULT)) {
						int istep = ((Integer) specs.get(1)).intValue();
						int item = ((Integer) specs.get(2)).intValue();
						double[] value=resultobjects[istep-1].getValues(item);
						logger.info("output : "+" Step "+istep+" key "+zpname+" value "+value[0]);
						ireturn=setModelOutputValue(zpname,value,iwarning);
					}
				}
			}
			return ireturn;
		} catch (SetModelOutputValueException e1) {
			String message = functionName + ": " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Needs both spwfiledata and resultobjects, so readSpwFile and readResults must run first.
	 * Both maps are replaced, so repeated calls do not accumulate old keys.
	 */
	public void loadModelParameters(int[] iwarning) throws LoadModelParametersException {
        String functionName = "SPW2006 loadModelParameters";
	    try {
            this.paramorderInput=new Hashtable();
            this.paramorderOutput=new Hashtable();
            String key;
            Vector specs;

			double[] value=new double[1];			
			int nr=1;
			int nc=1;
			int nlayers=spwfiledata.getNumberOfLayers();
			int nsteps=spwfiledata.getNumberOfSteps();
			int nnodes=spwfiledata.getNumberOfNodes();
			int iprofile=spwfiledata.getProfileNumber();
			//input 
			//soil parameters
			String[] items=spwfiledata.getLayerMatParNames();
			String[] descr=spwfiledata.getLayerMatParDescr();
			String[] units=spwfiledata.getLayerMatParUnits();
			//step, left/right, layer, nlayerpar
			int ireturn;
			int nstep=nsteps;
			// Steps run from 0 to nsteps inclusive, giving nsteps+1 step sets, and j is 0 for left
			// and 1 for right. With 2 steps, 3 layers and 4 soil parameters this registers 3*2*3*4
			// = 72 inputs.
			for(int i=0;i<=nstep;i++){
			   for(int j=0;j<2;j++){
				 for(int k=0;k<nlayers;k++){
					 int layernumber=k+1;
					 for(int l=0;l<items.length;l++){
						 if(j==0) key = modelkey + PARAMETER_TOKEN + items[l] + 
							 AT_TOKEN+"layer"+layernumber+AT_TOKEN+"step"+i+AT_TOKEN+"left";
						 else     key = modelkey + PARAMETER_TOKEN + items[l] +  
						     AT_TOKEN+"layer"+layernumber+AT_TOKEN+"step"+i+AT_TOKEN+"right";
						 ireturn=addParameter(key,units[l],"INPUT","SCALAR",descr[l],iwarning);
						 value[0]=spwfiledata.getSoilMatParValue(i,j,k,l); 
						 ireturn=initializeInputValue(key,value,nr,nc,iwarning);
						 // The order of elements must match the positions setCalcValue reads: tag,
						 // step, left/right, layer, parameter.
						 specs = new Vector(5, 0);
						 specs.add(LAYERPROP);   //soillayerproperty
						 specs.add(new Integer(i)); //step
						 specs.add(new Integer(j)); //leftright
						 specs.add(new Integer(k)); //layer
						 specs.add(new Integer(l)); //soil parameter
						 paramorderInput.put(key, specs);
					 } 	 
				 }
			   } 
			}
			//profile parameters (only the last one)
			items=spwfiledata.getProfileParNames();
			descr=spwfiledata.getProfileParDescr();
			units=spwfiledata.getProfileParUnits();
			// Starts at the last index, so only the final profile parameter is registered, for the
			// current profile number.
			for(int l=items.length -1; l<items.length;l++){
				key = modelkey + PARAMETER_TOKEN + items[l] + 
				      AT_TOKEN+"profile"+iprofile;
				ireturn=addParameter(key,units[l],"INPUT","SCALAR",descr[l],iwarning);
				value[0]=spwfiledata.getProfileParValue(iprofile,l); 
				ireturn=initializeInputValue(key,value,nr,nc,iwarning);				  
				specs = new Vector(3, 0);
                specs.add(PROFILEPROP);   //profileproperty
                specs.add(new Integer(iprofile)); //profile
                specs.add(new Integer(l)); //profile parameter
				paramorderInput.put(key, specs);
			}
			//output
			spwresdata=resultobjects[0];
			// Names, descriptions and units come from step 1 only and are applied to every step,
			// so all result files must list the same variables.
			items=resultobjects[0].getResultNames();
			descr=resultobjects[0].getResultDescr();
			units=resultobjects[0].getResultUnits();
			//step and variable
			for(int i=1;i<=nsteps;i++){ 
			    spwresdata=resultobjects[i-1];
			    for(int l=0;l<items.length;l++){
				   key = modelkey + PARAMETER_TOKEN + items[l] + 
				    AT_TOKEN+"step"+i;
				   ireturn=addParameter(key,units[l],"OUTPUT","VECTOR",descr[l],iwarning);
				   // Each output is a column vector of nnodes+1 rows and one column.
				   ireturn=initializeOutputValueDimension(key,nnodes+1,nc,iwarning);
				   double[] values=spwresdata.getValues(l);
				   ireturn=initializeOutputValue(key,values,nnodes+1,nc,iwarning);
				   specs = new Vector(3, 0);
                   specs.add(SPWRESULT);   //spwresult
                   specs.add(new Integer(i)); //step
                   specs.add(new Integer(l)); //spwresult parameter
				   paramorderOutput.put(key, specs);
			    }                 
            }
	    } catch (AddParameterException e1) {
			String message = functionName + ": " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);		
	    } catch (InitializeInputValueException e1) {
			String message = functionName + ": " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);		
	    } catch (InitializeOutputValueDimensionException e1) {
			String message = functionName + ": " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);		
	    } catch (InitializeOutputValueException e1) {
			String message = functionName + ": " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);		
	    } 
 	}

	/**
	 * The key must have been registered by loadModelParameters, because its spec vector decides
	 * what is changed in spwfiledata. Only the first element of the calculated value is used.
	 */
	public void setCalcValue(SytenorParameter zp){
		String zpkey=zp.getKey();
		Vector specs=(Vector) paramorderInput.get(zpkey);
		String block=(String) specs.get(0);
		if(block.equals(LAYERPROP)){
			int istep=((Integer)specs.get(1)).intValue();
			int leftright=((Integer)specs.get(2)).intValue();
			int ilayer=((Integer)specs.get(3)).intValue();
			int item=((Integer)specs.get(4)).intValue();
		    logger.info("input : "+" key "+zp.getKey()+" value "+zp.getCalcValue()[0]);
			spwfiledata.setSoilMatParValue(istep,leftright,ilayer,item,zp.getCalcValue()[0]);
		}
		if(block.equals(PROFILEPROP)){
			int iprofile=((Integer)specs.get(1)).intValue();
			int item=((Integer)specs.get(2)).intValue();
		    logger.info("input : "+" key "+zp.getKey()+" value "+zp.getCalcValue()[0]);
			spwfiledata.setProfileParValue(iprofile,item,zp.getCalcValue()[0]);
		}
	}	
	
	@Override
	public int loadModel(int[] iwarning) throws LoadModelException {
		try {
			int ireturn=0;
			
		    logger.info("SPW2006 directory : "+ this.modelFile[2].getParent());
		    logger.info("SPW2006 input file : "+ this.modelFile[0].getName());	
		   
		    // The order matters: readResults needs the step and node counts from the parsed input
		    // file, and loadModelParameters needs both. Result files from an earlier run must
		    // therefore already exist in the Probox folder.
		    this.readSpwFile(iwarning); //read all input and output values
		    this.readResults(iwarning);
		    this.loadModelParameters(iwarning);
		    this.setZpUserNames("SPW2006",iwarning);
			return ireturn;
		} catch (LoadModelParametersException e1) {
			String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}catch(InitializeZpNameException e1){
			String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}catch(FileCheckException e1){
			String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}
	
	@Override
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException {
		try {
			int ireturn = 0;
			// Sampled values go into spwfiledata in memory, then the working copy is rewritten
			// before the batch runs, so the model sees the new values.
			ireturn = this.setModelInput(stochObjects);
   		    this.writeInputFiles(iwarning);
			GoodWindowsExec.runCmd(this.modelFile[1]); // run the model
			// Results are parsed again after the run, so setModelOutput reads this evaluation's
			// values.
			this.readResults(iwarning);
			ireturn = this.setModelOutput(modelkey, iwarning);
			return ireturn;
		} catch (CallModelFuncException e1) {
			String message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (FileCheckException e1) {
		    String message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
		    throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}
	
	/**
	 * Applies values in three passes: the sampled objects, then the dependent-table entries taken
	 * from the project's input parameters, then the project's parameter table. A later pass
	 * overwrites an earlier one for the same key. Always returns 0.
	 */
	public int setModelInput(Object[] stochObjects) {
		int ireturn = 0;
		int[] iwarning=new int[1];
		for (int i = 0; i < stochObjects.length; i++) {
			SytenorParameter zp = (SytenorParameter) stochObjects[i];
			String name = zp.getKey();
			int len = modelkey.length();
		    if (name.length() >= len) {
			    // A key matches only when it starts with modelkey followed directly by
			    // PARAMETER_TOKEN. With modelkey M1, a key starting M10 followed by the token
			    // fails, because the character after M1 is 0.
			    if (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
				    this.setCalcValue(zp);
		    	}
		   }
		}
		// Is some parameters in dependent table then take values from project
		if ((depentable != null) && (depentable.size() > 0)) {
			Enumeration e = depentable.keys();
			while (e.hasMoreElements()) {
				Object keyInputItem = e.nextElement();
				SytenorParameter zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
				String name = zp.getKey();
				int len = modelkey.length();
				if (name.length() >= len) {
					if (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
						this.setCalcValue(zp);
					}
				}
			}
		}
		// Are some parameters different in project data then take values from project
		if ((Prob2B.getProject().getParamTable() != null) && (Prob2B.getProject().getParamTable().size() > 0)) {
			Enumeration e = Prob2B.getProject().getParamTable().keys();
			while (e.hasMoreElements()) {
				Object keyInputItem = e.nextElement();
				try {
					SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
					String name = zp.getKey();
					int len = modelkey.length();
					if (name.length() >= len) {
						if (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
							this.setCalcValue(zp);
						}
					}
				} catch (ParameterNotFoundException e1) {
				}
			}
			return ireturn;
		} else {
			return ireturn;
		}
	}
}
