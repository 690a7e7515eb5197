package prob2b.model.diana;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxFrame;
import prob2b.gui.swing.ProgressDialog;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.diana.file.DianaParser;
import prob2b.model.diana.file.DianaWriter;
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
 * DianaData  contains data for the input parameters and the output parameters
 * these data are the base for evaluating the model
 */
public class DianaData extends ModelData implements DianaConstants, IFileConstants {

	private static Logger logger = Logger.getLogger(DianaData.class.getName());
	
	/**  
	 * model files as File objects, in the same order as modelfile
	 */
	private File[] modelFile;
	
	/**
	 * datastructure for material groups
	 */
	private DianaParamsData paramsdata;
	/**
	 * datastructure for nodal results
	 */
	private DianaLimitsData limitsdata;
	/**
	 * true when the last call of readResults read diana.tb without error
	 */
	private boolean resultsRead;

    /**  reference to main gui frame*/
    private ProboxFrame frame;
	
	/**
	 * paramsdata and limitsdata start as null and stay null until setParamsdata and setLimitsdata
	 * are called. Any failure in createFiles is rethrown as a ModelException with fatal number 1
	 * and warning 0.
	 */
	public DianaData(String newmodelfile, String modelkey) throws ModelException {
		super();
		this.modelkey=modelkey;
		this.depentable = new Hashtable();		
	    this.frame = Prob2B.getProboxMgui();
		try {
			createFiles(newmodelfile);
			this.paramsdata=null;
			this.limitsdata=null;
		}catch (Exception ex){
			String message = "DianaData: " + NEWLINE_TOKEN + ex.getMessage();
			throw new ModelException(message, 1, 0);
		}
	}

	/**
	 * Fills modelfile with six paths that other methods read by index. Index 0 is the model file,
	 * 1 the run batch, 2 the com copy, 3 diana.tb, 4 dianaprobox.ff and 5 dianaprobox.dat. Keep
	 * this order.
	 */
	public void createFiles(String newmodelfile) throws Exception {
        // create com-file and link to modelfile

	    File fi= new File(newmodelfile);
		// getParent returns null for a bare file name, and new String(null) then throws. The model
		// path must therefore include a directory.
		String wd= new String(fi.getParent());
		// com-file should have the same name as model file
		// except the extension
		String stem=fi.getName().substring(0,fi.getName().length()-3)+"com";
		// make batch file to copy com-file
		File tempbat= new File(wd,"copycom.bat");
		// The com name replaces the last three characters of the model name with "com", so
		// "beam.dat" becomes "beam.com". Only a three-character extension is replaced in full.
		BufferedWriter writer= new BufferedWriter(new FileWriter(tempbat));
		// "/Y" lets the copy overwrite an existing dianaprobox.com without prompting, so every new
		// load replaces the previous copy.
		writer.write("Copy /Y " + stem + " dianaprobox.com");
		writer.newLine();
		// The writer must be closed before runCmd so that the command is on disk when the batch
		// runs.
		writer.close();
		// call batch file to make the copy of com-file
		GoodWindowsExec.runCmd(tempbat);
		// remove copycom.bat
		tempbat.delete();
		// make batch file to run diana
		tempbat= new File(wd,"dianaprobox.bat");
		writer = new BufferedWriter(new FileWriter(tempbat));
		// "/K" keeps the shell open. The trailing "&&exit" closes it only when the preceding
		// commands succeed. Diana is given dianaprobox.dat, .com and .ff, the same names stored at
		// modelfile indexes 5, 2 and 4.
		writer.write("C:\\WINDOWS\\system32\\cmd.exe /K \"\"\\Program Files\\Diana 9\\dialogin.bat\"&&diana dianaprobox.dat dianaprobox.com dianaprobox.ff&&exit\"");
		writer.newLine();
		writer.close();
		// add all files to modelFile array
		this.modelfile= new String[6];
		this.modelfile[0]= new String(newmodelfile);
		this.modelfile[1]= new String(tempbat.getAbsolutePath());
		// The paths are built with a backslash separator, which matches the Windows batch files
		// written above.
		this.modelfile[2]= new String(wd+"\\dianaprobox.com");
		this.modelfile[3]= new String(wd+"\\diana.tb");
		this.modelfile[4]= new String(wd+"\\dianaprobox.ff");
		this.modelfile[5]= new String(wd+"\\dianaprobox.dat");
		// modelFile mirrors modelfile index for index.
		this.modelFile = new File[this.modelfile.length];
		for (int i = 0; i < this.modelfile.length; i++) {
			this.modelFile[i] = new File(this.modelfile[i]);
		}
	    logger.info("loading Diana "+this.modelfile[0]);
	}

	
	/**
	 * Parses modelfile[0] through a ProgressDialog. A parse error is logged and shown to the user
	 * but is not thrown; loadModel then stops if paramsdata is still missing.
	 */
	public void readDataFile() {
		Object error = null;
		final DianaData dianadata = this;
	    final File selectedFile = new File(this.modelfile[0]);
	    if ((selectedFile == null) || (!selectedFile.exists())) {
	      error = "file not found : ";
	      if(selectedFile!=null) {
		   error = error.toString() + selectedFile.getPath();
	      }
	    }
	    if (error == null) {
	       final ProgressDialog progressDialog = new ProgressDialog(frame, "Reading Diana Data File");
	       Runnable task = new Runnable() {
	          public void run() {
	             DianaParser.loadDianaData(dianadata, selectedFile, progressDialog);
	          }
	       };
	       progressDialog.setTask(task);
	       progressDialog.setVisible(true);
	       error = progressDialog.getResult();
	     }
	     if (error != null) {
		   if (error instanceof String[]) error = String.join(": ", (String[]) error);
		   logger.info("Error while parsing Diana Data File: "+error.toString());
		   String title="Error while parsing Diana Data File!";
	       JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
	       return;
	     }	
    }

	
	/**
	 * Loads diana.tb (modelfile[3]) with loadDianaTbData. readResults reads the same file with
	 * readDianaTbData after each run.
	 */
	public void readTbFile() {
		Object error = null;
		final DianaData dianadata = this;
	    final File selectedFile = new File(this.modelfile[3]);
	    if ((selectedFile == null) || (!selectedFile.exists())) {
	      error = "file not found : ";
	      if(selectedFile!=null) {
		   error = error.toString() + selectedFile.getPath();
	      }
	    }
	    if (error == null) {
	       final ProgressDialog progressDialog = new ProgressDialog(frame, "Reading Diana Tabular File");
	       Runnable task = new Runnable() {
	          public void run() {
	             DianaParser.loadDianaTbData(dianadata, selectedFile, progressDialog);
	          }
	       };
	       progressDialog.setTask(task);
	       progressDialog.setVisible(true);
	       error = progressDialog.getResult();
	     }
	     if (error != null) {
		   if (error instanceof String[]) error = String.join(": ", (String[]) error);
		   logger.info("Error while parsing Diana Tabular File: "+error.toString());
		   String title="Error while parsing Diana Tabular File!";
	       JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
	     }
	}

	
	/**
	 * Only mfile is checked for null. tmpfile is handed to DianaWriter unchecked. Returns whether
	 * the file was written.
	 */
	public boolean writeDataFile(File mfile, File tmpfile) {
		Object error = null;
	    if ((mfile == null)) {
	      error = "file not found : null pointer";
	    }
	    if (error == null) {
          return DianaWriter.saveDianaData(mfile, tmpfile, this);
	    } else {
		  logger.error("Error writing Diana data file: "+error.toString());
	      String title="Error while writing Diana data file!";
	      JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
	    }
	    return false;
	}

	
	/**
	 * Reads diana.tb after a Diana run. As in the other readers, failures are only logged and
	 * shown, never thrown.
	 */
	public void readResults() {
		Object error = null;
		final DianaData dianadata = this;
	    final File selectedFile = new File(this.modelfile[3]);
	    if ((selectedFile == null) || (!selectedFile.exists())) {
	      error = "file not found : ";
	      if(selectedFile!=null) {
		   error = error.toString() + selectedFile.getPath();
	      }
	    }
	    if (error == null) {
	       final ProgressDialog progressDialog = new ProgressDialog(frame, "Reading Diana Tabular File");
	       Runnable task = new Runnable() {
	          public void run() {
	             DianaParser.readDianaTbData(dianadata, selectedFile, progressDialog);
	          }
	       };
	       progressDialog.setTask(task);
	       progressDialog.setVisible(true);
	       error = progressDialog.getResult();
	     }
	     resultsRead = (error == null);
	     if (error != null) {
		   if (error instanceof String[]) error = String.join(": ", (String[]) error);
		   logger.info("Error while parsing Diana Tabular File: "+error.toString());
		   String title="Error while parsing Diana Tabular File!";
	       JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
	     }
	}

	

	/**
	 * set the model results into the hashtable for stochastic objects<br>
	 * 
     * @param modelkey : modelkey used to identify parameters of this model
	 * @param iwarning : !!problems reported to the calling procedure!!! iwarning = 0 (=ok) is the preferred way
	 * @return int : return code !!problems reported to the calling procedure!!! return 0 = ok is the preferred way
	 * @throws CallModelFuncException :   thrown when setting an output value fails
	 */
	public int setModelOutput(String modelkey, int[] iwarning) throws CallModelFuncException {
		// limitsdata must be non-null here. Only the return code of the last setModelOutputValue
		// call is returned, because earlier codes are overwritten.
		try {
			int ireturn=0;
			double[] value=new double[1];
			int nnodes=this.limitsdata.getNnodes();
			Vector nodalresults=this.limitsdata.getNodalresults();
			int nodenr;
			if (nnodes > 0) {
				// at least one node was read
				// properties will be stored as scalars
				String	zpname;
				for(int j=0;j<nnodes;j++){
					DianaNodalResults nodalresult= (DianaNodalResults) nodalresults.elementAt(j);
					String[] items = nodalresult.getItems();
					double[] calc = nodalresult.getCalcValues();
					int npitems = nodalresult.getNitems();
					nodenr = nodalresult.getNodenumber();
					for (int i = 0; i < npitems; i++) {
						// For modelkey "M", item "CurDens" and node 12, the name is "M" +
						// PARAMETER_TOKEN + "CurDens" + AT_TOKEN + "12". It must match the key
						// registered in loadModelParameters.
						zpname = modelkey + PARAMETER_TOKEN + items[i]
								+ AT_TOKEN + nodenr;
						value[0] = calc[i];
						ireturn = this.setModelOutputValue(zpname, value, iwarning);
					}
				}
			}
			return (ireturn);
		} catch (SetModelOutputValueException ex) {
			String message = "Diana setModelOutput: " + NEWLINE_TOKEN
					+ ex.getMessage();
			// The warning number is copied into iwarning so the caller sees it even before
			// handling the wrapped exception.
			iwarning[0] = ex.getWarningNumber();
			throw new CallModelFuncException(message, ex.getFatalNumber(),
					iwarning[0]);
		}
	}
	
	
	/**
	 * load the model parameters (input & output) into the hashtable for SytenorParameter objects<br>
	 * 
	 * @param iwarning : !!problems reported to the calling procedure!!! iwarning = 0 (=ok) is the preferred way
	 * @throws  LoadModelParametersException :  problems reported by method addParameter or initialize*  
	 */
	public void loadModelParameters( int[] iwarning) throws LoadModelParametersException{
		// Both paramsdata and limitsdata must be non-null here. Inputs are keyed by material group
		// number and outputs by node number, each as a 1x1 scalar (nr = nc = 1). The ireturn codes
		// are not checked.
		try {
			double[] value=new double[1];
			int nr=1;
			int nc=1;
			
			int ngroups=this.paramsdata.getNMatgroups();
			Vector matgroups=this.paramsdata.getMatgroups();
			int	npitems;
			if (ngroups > 0) {
				// material groups are present
				// all properties from all groups will be stored as scalars

				String	key;
				for(int j=0;j<ngroups;j++){
					DianaMatGroup matgroup= (DianaMatGroup) matgroups.elementAt(j);
					String[] items = matgroup.getItems();
					double[] dflt = matgroup.getDefaultValues();
					npitems = matgroup.getNparams();
					int	groupnr = matgroup.getGroupnumber();
					for (int i = 0; i < npitems; i++) {
						key = this.modelkey + PARAMETER_TOKEN + items[i]
								+ AT_TOKEN + groupnr;
						int ireturn = addParameter(key, "-", "INPUT", "SCALAR", "-",
								iwarning);
						value[0] = dflt[i];
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
					}
				}
			}
			int nnodes=this.limitsdata.getNnodes();
			Vector nodalresults=this.limitsdata.getNodalresults();
			int nodenr;
			if (nnodes > 0) {
				// at least one node was read
				// properties will be stored as scalars
				String	key;
				for(int j=0;j<nnodes;j++){
					DianaNodalResults nodalresult= (DianaNodalResults) nodalresults.elementAt(j);
					String[] items = nodalresult.getItems();
					double[] dflt = nodalresult.getDefaultValues();
					npitems = nodalresult.getNitems();
					nodenr = nodalresult.getNodenumber();
					for (int i = 0; i < npitems; i++) {
						key = this.modelkey + PARAMETER_TOKEN + items[i]
								+ AT_TOKEN + nodenr;
						int ireturn = addParameter(key, "-", "OUTPUT", "SCALAR", "-",
								iwarning);
						// The output dimension is set before the value is initialised.
						ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
						value[0] = dflt[i];
						ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
					}
				}
			}
		}catch(AddParameterException ex){
			String message = "Diana loadModelParameters: " + NEWLINE_TOKEN + ex.getMessage();
			iwarning[0]=ex.getWarningNumber();
			throw new LoadModelParametersException(message, ex.getFatalNumber(), iwarning[0]);
		}catch(InitializeInputValueException ex){
			String message = "Diana loadModelParameters: " + NEWLINE_TOKEN + ex.getMessage();
			iwarning[0]=ex.getWarningNumber();
			throw new LoadModelParametersException(message, ex.getFatalNumber(), iwarning[0]);
		}catch(InitializeOutputValueDimensionException ex){
			String message = "Diana loadModelParameters: " + NEWLINE_TOKEN + ex.getMessage();
			iwarning[0]=ex.getWarningNumber();
			throw new LoadModelParametersException(message, ex.getFatalNumber(), iwarning[0]);
		}catch(InitializeOutputValueException ex){
			String message = "Diana loadModelParameters: " + NEWLINE_TOKEN + ex.getMessage();
			iwarning[0]=ex.getWarningNumber();
			throw new LoadModelParametersException(message, ex.getFatalNumber(), iwarning[0]);
		}
		return;
	}
	

	private static double[] value1= new double[1];
	private static String[] name= new String[1];

	/** <p>method to set an input parameter for the model: the key of zp
	 *     is split into item name and group number and the calculated
	 *     value of zp is stored in paramsdata</p>
	 *     
	 * @param zp : input item
	 */
	public void setCalcValue(SytenorParameter zp){		
		// The first token, the model key, is skipped. The second token is split into the item and
		// the group number. For "M" + PARAMETER_TOKEN + "E_Fe" + AT_TOKEN + "3" this gives item
		// "E_Fe" and group 3. StringTokenizer treats each character of a token string as a
		// separate delimiter. A group part that is not an integer throws NumberFormatException.
		Object error = null;
		String zpkey=zp.getKey();
		StringTokenizer stclass = new StringTokenizer(zpkey,PARAMETER_TOKEN);
		String itemkey=stclass.nextToken();
		itemkey=stclass.nextToken();
		stclass= new StringTokenizer(itemkey,AT_TOKEN);
		itemkey=stclass.nextToken();
		int groupnr= new Integer(stclass.nextToken()).intValue();
		// Only the first element of the calculated value is used.
		paramsdata.setCalcValue(itemkey,groupnr,zp.getCalcValue()[0]);
		return;
	}

	
	/**
	  * load model data and initialise values in the hashtable with stochobjects<br>
	 * 
	 * @param iwarning : !!problems reported to the calling procedure!!! iwarning = 0 (=ok) is the preferred way
	 * @return int : return code !!problems reported to the calling procedure!!! return 0 = ok is the preferred way
	 * @throws LoadModelException :  problems reported by method loadModelParameters or setZpUserNames  
	 */
	@Override
	public int loadModel(int[] iwarning)  throws LoadModelException {
		// Order matters: the data file and the tb file are parsed before the parameters are
		// registered from paramsdata and limitsdata. Missing paramsdata or limitsdata stops the
		// later steps. The return value is always 0.
		try {
			int ireturn=0;
		    logger.info("Diana directory : "+this.modelFile[0].getParent());
		    logger.info("Diana input file : "+this.modelFile[0].getName());

			readDataFile();
			readTbFile();
			if (this.paramsdata == null || this.limitsdata == null) {
				throw new LoadModelException("Model: "+modelkey+", loadModel: " + NEWLINE_TOKEN + "Diana model data could not be read", 1, 0);
			}
			loadModelParameters(iwarning);
			// set the user names of all parameters
			setZpUserNames("DIANA",iwarning);
		    return ireturn;

		} catch (LoadModelParametersException ex) {
			String message = "Model: "+modelkey+", loadModel: " + NEWLINE_TOKEN + ex.getMessage();
			iwarning[0]=ex.getWarningNumber();
			throw new LoadModelException(message, ex.getFatalNumber(), iwarning[0]);
		}catch (InitializeZpNameException ex) {
			String message = "Model: "+modelkey+", loadModel: " + NEWLINE_TOKEN + ex.getMessage();
			iwarning[0]=ex.getWarningNumber();
			throw new LoadModelException(message, ex.getFatalNumber(), iwarning[0]);
		}
	}

	/**  methode die door algoritheme wordt aangeroepen zodat model wordt geevalueerd */
	@Override
	public int evaluateModel(Object[] stochObjects, int iMech[], int[] iwarning)  throws EvaluateModelException   {
		// Each step uses the result of the one before: set the inputs, write the .dat file, run
		// Diana, read diana.tb, then store the outputs. When writing or readResults fails, an
		// EvaluateModelException is thrown and the steps after it do not run.
		try {
			int ireturn = 0;
			
			ireturn = setModelInput(stochObjects);

			// write the Diana data file with the current input values
			if (!writeDataFile(modelFile[0],modelFile[5])) {
				throw new EvaluateModelException("Model: "+modelkey+", evaluateModel: " + NEWLINE_TOKEN + "Diana data file could not be written", 1, 0);
			}

			// run diana through the batch file
			GoodWindowsExec.runCmd(modelFile[1]);
			readResults();
			if (!resultsRead) {
				throw new EvaluateModelException("Model: "+modelkey+", evaluateModel: " + NEWLINE_TOKEN + "Diana results could not be read", 1, 0);
			}
				
			ireturn = setModelOutput(modelkey, iwarning);

			return ireturn;
			
		} catch (CallModelFuncException ex) {
			String message = "Model: "+modelkey+", evaluateModel: " + NEWLINE_TOKEN + ex.getMessage();
			iwarning[0]=ex.getWarningNumber();
			throw new EvaluateModelException(message, ex.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Values are applied from three sources in order: stochObjects, then the dependent table, then
	 * the project parameter table. A later source overwrites an earlier one for the same item. A
	 * key is used only if it starts with modelkey, and parameters missing from the project are
	 * skipped. The return value is always 0.
	 */
	public int setModelInput(Object[] stochObjects) {
		int ireturn=0;
		int[] iwarning= new int[1];
			// first load all the input parameters from stochObjects
			for (int i = 0; i < stochObjects.length; i++) {
				SytenorParameter zp = (SytenorParameter) stochObjects[i];
				String name = zp.getKey();
				int len = this.modelkey.length();
				if (name.length() >= len
						&& name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
					setCalcValue(zp);
				}
			}
			// now load the dependent table
			if (this.depentable != null) {
				if (this.depentable.size() > 0) {
					Enumeration e=this.depentable.keys();
					while (e.hasMoreElements()) {
						Object keyInputItem = e.nextElement();
						SytenorParameter zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
						String name = zp.getKey();
						int len = this.modelkey.length();
						if (name.length() >= len
								&& name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
							setCalcValue(zp);
						}
					}
				}
			}
			// finally fill in all other parameters from paramTable
			if(Prob2B.getProject().getParamTable()!=null){
				if (Prob2B.getProject().getParamTable().size() > 0) {
					Enumeration e=Prob2B.getProject().getParamTable().keys();
					while (e.hasMoreElements()) {
						Object keyInputItem = e.nextElement();
						try {
							SytenorParameter zp=Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
							String name = zp.getKey();
							int len = this.modelkey.length();
							if (name.length() >= len
									&& name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
								setCalcValue(zp);
							}
						}catch(ParameterNotFoundException ex){
							// parameter not found in project: skip it
						}
					}
				}
			}
			return(ireturn);
	}

	
	// ****************************************** getters and setters
	/**
	 * @return the paramsdata
	 */
	public DianaParamsData getParamsdata() {
		return paramsdata;
	}


	/**
	 * @param paramsdata the paramsdata to set
	 */
	public void setParamsdata(DianaParamsData paramsdata) {
		this.paramsdata = paramsdata;
	}


	/**
	 * @return the limitsdata
	 */
	public DianaLimitsData getLimitsdata() {
		return limitsdata;
	}


	/**
	 * @param limitsdata the limitsdata to set
	 */
	public void setLimitsdata(DianaLimitsData limitsdata) {
		this.limitsdata = limitsdata;
	}
	
}
