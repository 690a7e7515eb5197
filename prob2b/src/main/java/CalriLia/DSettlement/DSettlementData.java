package CalriLia.DSettlement;

import LanleVia.DA_DataStruct;
import LanleVia.LanleVia_2;

import CalriLia.DSettlement.inputfiles.DSettlementInputFileData;
import CalriLia.DSettlement.outputfiles.DSettlementOutputFileData;
import CalriLia.DeltaresEngine.GoodWindowsExec;
import CalriLia.Dsheet2.DSheetConstants;
import CalriLia.StoopSoilModel;

import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import prob2bjavamodel.Prob2BJavaModelParameter;

/**
* Interface to a DSettlement model and calibration data handler
*/
public class DSettlementData extends StoopSoilModel implements DSheetConstants, LanleVia_2 {


	/**
	* Declaration of some class fields
	*/
	public String[] modelfile;         //modelfiles
	/**
	 * Prefix of every parameter key, joined as modelkey + "#" + item name.
	 */
	public String modelkey;            //prefix voor parameters , bijv. IJssel_Deken	

	private static Logger logger = Logger.getLogger(DSettlementData.class.getName());
	/**
	 * Handed to runCmd with each model run as the process name.
	 */
	protected String proceskey = "DSettle";                         //geef een unieke processnaam om processen te kunnen killen


	private String runcommand;
	private File[] modelFile;
	private DSettlementInputFileData inputfiledata;
	private DSettlementOutputFileData outputfiledata;
	/**
	 * Keyed by full parameter name; type 1 entries are inputs, type 2 outputs.
	 */
	public Hashtable<String, Prob2BJavaModelParameter> parameters;               //parameter database: (key, value) le.name, zp: name, units, ranges, type and (array of) values
	/**
	 * Value is [SOILITEM, material index (1-based), parameter index (0-based)], read back by
	 * setCalcValue.
	 */
	private Hashtable<String, Vector<Integer>> paramorderInput;  //key: variabele name, value: type + material and parameter indices
	private Hashtable<String, double[]> paramorderOutput; //key: variabele name, value: doubles[] waarden per punt

	/**
	 * Type tag stored first in each paramorderInput entry; setCalcValue acts only on this tag.
	 */
	private static int SOILITEM = 1;
	private static int SHEETPILEOUTPUTITEM = 2;
	private static int SHEETPILECOORITEM = 3;
	private static int SPRINGSUPPORTITEM = 4;
	private static int ANCHORITEM = 5;
	private static int STRUTITEM = 6;
	private static int UNIFORMLOADITEM = 7;
	private static int SURCHARGELOADITEM = 8;
	private static int HORIZONTALLINELOADITEM = 9;
	private static int MOMENTLOADITEM = 10;
	private static int FORCELOADITEM = 11;
	private static int SHEETPILEELEMENTITEM = 12;
	private static int WATERLEVELITEM = 13;
	private static int SHEETPILINGITEM = 14;
	private static int SOILPROFILEITEM = 15;
	private static int SURFACEPOINTITEM = 16;
	private static int VERTBALDATAOUTPUTITEM = 17;
	private static int SHEETPILEMAXOUTPUTITEM=18;

	/**
	 * Static, so shared by all instances; each constructor overwrites it before building its own
	 * runcommand.
	 */
	private static String User;

	/**
	 * Order matters: createCommandFiles fills modelfile/modelFile that readFiles uses, and
	 * parameters must exist before loadModelParameters adds to it. Failures are only logged, so
	 * the object can be left partly initialized.
	 */
	public DSettlementData(String newmodelfile, String modelkey, String modeltype, String User) { //meerdere files eventueel
   	   this.modelkey = modelkey;
   	   DSettlementData.User=User;
   	   int[] iwarning = new int[1];
	   try {
   			createCommandFiles(newmodelfile);                                 	//create Deltares commands
     		parameters = new Hashtable<String,Prob2BJavaModelParameter>();
			readFiles();
     		loadModelParameters(iwarning);

		} catch (Exception e) {
   	      String message = "DSettlement Data: \r\n"+e.getMessage();
   	      logger.info(message);
      } //catch
 	}


	/**
	*
	* @param Xinput DMatrix containing state parameters
	* @param k Time index
	* @param DS Storage object
	*/
	public Matrix getModelH(Matrix Xinput, double k, DA_DataStruct DS) {
		// intkselect[k][0] holds the count nk, followed by nk time indices in [k][1..nk]. Blocks
		// of nz rows are stacked, e.g. nz=2, nk=3 gives 6 rows, with block ik=1 in rows 2-3.
		int nk = DS.intkselect[(int)k][0];
		int []col_indices = new int[DS.nx];
		int []row_indices = new int[DS.nz];
		Matrix result = new Matrix(DS.nz*nk,DS.nx);
		for (int icol = 0; icol < DS.nx; icol++)
			col_indices[icol]=icol;
		// over timesteps
		Matrix tmp = getH(Xinput,DS.intkselect[(int)k][1],DS);
		for (int ik = 0; ik < nk; ik++) {
			for (int irow = 0; irow < DS.nz; irow++)
				row_indices[irow]=ik*DS.nz+irow;
			/** Get jacobian */
			tmp = getH(Xinput,DS.intkselect[(int)k][ik+1],DS);
			result.setMatrix(row_indices,col_indices,tmp);
		}
		return result;
	}
	/**
	*
	* @param Xinput
	* @param k
	* @param DS
	* @return DMatrix, jacobian matrix
	*/
	private Matrix getH(Matrix Xinput, double k, DA_DataStruct DS) {
		// Forward-difference jacobian: column i is (Z(x + dx*e_i) - Z0) / dx, with the steps taken
		// from DS.DeltaX.
		double [][]  H   = new double[DS.nz][DS.nx];
		double dx = 1.0;
		Matrix Z = null;
		// Baseline computed once at the unperturbed state and reused for every column.
		Matrix Z0 = getZ(Xinput,k,DS);
		// over state vector
		for (int i = 0; i < DS.nx; i++) {
			dx = DS.DeltaX.get(i,0);
			//save value
			double xsave = Xinput.get(i,0);
			Xinput.set(i,0,Xinput.get(i,0)+ dx); //Xinput
			// A step past maxbound is mirrored. x+dx+2*(-dx) = x-dx, and dx changes sign so the
			// quotient stays a slope, e.g. x=5, dx=1, max=5.5 gives x=4, dx=-1.
			if ((DS.maxbound != null) || (DS.minbound != null)) {
				if ((DS.maxbound != null) && (Xinput.get(i,0) > DS.maxbound.get(i,0))) {
					dx = -dx;
					Xinput.set(i,0,Xinput.get(i,0)+2*dx);
					if ((DS.minbound != null) && (Xinput.get(i,0) < DS.minbound.get(i,0))) {
						Xinput.set(i,0,(xsave+DS.minbound.get(i,0))/2);
						dx = Xinput.get(i,0) - xsave;
					}
				}
			}
			Z = getZ(Xinput,k,DS);
			for (int j = 0; j<DS.nz;j++) {
				H[j][i] = (Z.get(j,0)-Z0.get(j,0))/dx; //for one observation point maximum displacement
			}
			//reset
			Xinput.set(i,0,xsave);
		} // end over nx

		return new Matrix(H);
     }
     /**
	*
	* @param X, state vector
	* @param k, Time index (not used)
	* @return DMatrix, observed full state
	*/
     private Matrix getZ(Matrix X, double k, DA_DataStruct DS) {
     	// k is not used. Every state entry is written as a single value to the parameter named
     	// StringX_index[i].
     	double values[] = null;
		//loop over state vector
		for (int i = 0; i < DS.nx; i++) {
			values = new double[]{X.get(i,0)};
			try {
				setParameterValue(DS.StringX_index[i],values,values.length); //input values to calibratable inputfile parameters
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		// A failed run is rethrown, so outputs left by a previous run are not returned.
		try {
			evaluateModel(); //run model with new calibratable parameter values
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		//get observations Z from output
		double temp [][] = new double[DS.nz][1];
		for (int i = 0; i<DS.nz; i++) {
			// Only the first value of each observation parameter is used.
			temp[i][0] = getParameterValue(DS.StringZ_index[i])[0];
		}
		// Console trace of the first observation and the last state entry written.
		System.out.print("Z: "+ temp[0][0] + "\n" );
		System.out.print("X: "+ values[0] + "\n" );

		return new Matrix(temp);
     }
	/**
	*
	* @param Xinput, state vector
	* @param k, Time index
	* @return DMatrix, observed full state
	*/
 	public Matrix getModelZ(Matrix Xinput, double k, DA_DataStruct DS) {
 		// Same row stacking as getModelH, with a single column (index 0).
 		int nk = DS.intkselect[(int)k][0];

		int [] col_indices = new int[1];
		int [] row_indices = new int[DS.nz];
		Matrix result = new Matrix(DS.nz*nk,1);
		Matrix tmp = getZ(Xinput,DS.intkselect[(int)k][1],DS);
		// over timesteps
		for (int ik = 0; ik < nk; ik++) {
			for (int irow = 0; irow < DS.nz; irow++)
				row_indices[irow]=ik*DS.nz+irow;
			/** Get Modelstate */
			tmp = getZ(Xinput,DS.intkselect[(int)k][ik+1],DS);
			result.setMatrix(row_indices,col_indices,tmp);
		}
		return result;

 	}

 	/**
 	*
 	* @param k, Time index (not used)
 	* @param DS, storage structure
 	* @return null, no measurements are generated
 	*/
 	public Matrix generateMeasurements(double k, DA_DataStruct DS) {
 		// Always null; this model produces no synthetic measurements.
 		return null;
 	}

     /**
      * Handles:
      * - writing and running the batch file that copies the model files to the Kalman folder
      * - writing the DSettlement batch file and building the run command
      * - modelfile: the model filenames that will be recalculated
      * - modelFile: the model files that will be recalculated
      */
     protected void createCommandFiles(String newmodelfile) throws Exception {
		BufferedWriter writer;
		File fi = new File(newmodelfile);
		String wd1=fi.getParent();
		// Requires a parent directory and a four-character extension such as ".sli". For
		// D:\m\dyke.sli: wd1 = D:\m, stem = dyke, workingdirectory = D:\m\Kalman.
		String wd2=newmodelfile.substring(0,newmodelfile.length()-4);
		String stem = wd2.substring(wd1.length()+1,wd2.length());
		String workingdirectory = wd1 + "\\Kalman";
		String outputfile = wd1+"\\"+stem+".sld";
		String workfile_in = workingdirectory+"\\"+stem+".sli";
		String workfile_out = workingdirectory+"\\"+stem+".sld"; //results are here
		File copybat = new File(wd1,"copyKalman.bat");
		writer = new BufferedWriter(new FileWriter(copybat));
		File filecheck = new File(workingdirectory);	//create directory if it does not already exist
		// mkdir is written only when Kalman does not exist yet.
		if (!filecheck.exists() || !filecheck.isDirectory()) {
			writer.write("mkdir \"" + workingdirectory+"\"" );
			writer.newLine();
			filecheck = null;
		}
		writer.write("copy /Y \""+ newmodelfile + "\" Kalman");
		writer.newLine();
		// The existing .sld is copied as well, because readFiles parses Kalman\stem.sld
		// (modelfile[3]) right after this. Without it checkFile throws.
		writer.write("copy /Y \""+ outputfile + "\" Kalman");
		writer.newLine();
		writer.close();
		GoodWindowsExec.runCmd(copybat); //create folder Kalman inside existing directory and copy the model files

		logger.info("files created");

		File tempbat = new File(workingdirectory, "DSettlementKalman.bat");
		writer = new BufferedWriter(new FileWriter(tempbat));

		writer.write("start /wait \"DSettlement.exe \" /b " + "\"" + workfile_in + "\"");
		writer.newLine();
		writer.close();

		// Runs DSettlement in batch mode (/B) on the working copy under RUNAS with saved
		// credentials for the given user.
		runcommand= "RUNAS /noprofile /savecred /user:TSN\\" + User + " \"C:\\Program Files (x86)\\Deltares 0.0\\DSettlement\\DSettlement.exe /B \\\"" + workfile_in + "\\\"\"";

		// Index layout: [0] original input (parsed), [2] working input (written before each run),
		// [3] working output (parsed after each run). The original input is never overwritten.
		modelfile = new String[4];
		modelfile[0]= new String(newmodelfile);	//stem.sli = input file
		modelfile[1]= tempbat.getAbsolutePath(); //does not change
		modelfile[2]=workfile_in;		   //Kalman\stem.sli = input working file
		modelfile[3]=workfile_out;		   //Kalman\stem.sld = output working file
		// Parallel File array with the same indices as modelfile.
		modelFile = new File[modelfile.length];
		for (int i = 0; i < modelfile.length; i++) {
			modelFile[i] = new File(modelfile[i]);
		}

    	logger.info("loading DSettlement " + modelfile[0]);

   }


	private void readFiles() {
		// openen DSettlement leesmodellen en initialiseren
		int[] iwarning = new int[1];
		// Errors are logged, shown in a modal dialog and rethrown unchecked, so no parameters
		// are loaded from a failed parse.
		try {
			readInputFile(iwarning);
			readOutputFile(iwarning);
		}
		catch (Exception e1) {
			logger.severe("Error while parsing DSettlement File: \r\n"+e1.getMessage());
		   	String title = "Error while parsing DSettlement File!";
		   	JOptionPane.showMessageDialog(null, e1.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		   	throw new RuntimeException(e1.getMessage(), e1);
		}
	}

	private void checkFile(String filepath, int[] iwarning) throws Exception {
		File selectedFile = new File(filepath);
		if (selectedFile != null) {
		   // Only tests existence, so a directory path also passes.
		   if (selectedFile.exists()) return;
		}
		String message = "checkFile file not found : /n";
		if (selectedFile != null)
			message += selectedFile.getPath();
		throw new Exception(message);
	}


	private void readInputFile(int[] iwarning) throws Exception {
   		checkFile(modelfile[0], iwarning);
   		inputfiledata = new DSettlementInputFileData();
   		inputfiledata.parseDataFromFile(modelFile[0],iwarning);
   	}

	private void readOutputFile(int[] iwarning) throws Exception {
   		checkFile(modelfile[3], iwarning);
   		outputfiledata= new DSettlementOutputFileData();
   		outputfiledata.parseDataFromFile(modelFile[3],iwarning);

	}

	private void writeInputFiles(int[] iwarning) throws Exception {
		// The working copy must already exist; it is created by the copy batch.
		checkFile(modelfile[2], iwarning);
   		inputfiledata.writeDataToFile(modelFile[2],iwarning);
   	}

 	private void readResults(int[] iwarning) throws Exception {
		// Re-parses Kalman\stem.sld and replaces outputfiledata with the run's results.
		readOutputFile(iwarning);
	}


  	/**
  	* put model outputs to the model parameters
  	*/
  	private int setModelOutput(String modelkey, int[] iwarning) throws Exception {
		try { //Outputfile
			int ireturn = 0;
			if ((paramorderOutput != null) && (paramorderOutput.size()>0)) {
				Enumeration<String> e = paramorderOutput.keys();
				while (e.hasMoreElements()) {
					String zpname = e.nextElement();
					double[] specs = paramorderOutput.get(zpname);
					// Every output key receives the same vector, column [1] of
					// getVerticalsontime(10000.).
					double[] calcv = outputfiledata.getVerticalsontime(10000.)[1];
					setModelOutputValue(zpname,calcv,iwarning);
				} //while
			} //if
			return ireturn;
		}
		catch (Exception e) {
			String message = "DSettlement setModelOutput: /n"+e.getMessage();
			throw new Exception(message);
		}
	} //method: setModelOutput

   	/**
   	* build the model parameter array:
   	* -based on the active soil material parameters (paramorderInput) and
   	* -for output-model types : paramorderOutput
   	*/
   	private void loadModelParameters(int[] iwarning) throws Exception {
		// paramorderInput is rebuilt on each call. parameters is not cleared; addParameter
		// replaces same-named entries.
		try {
			paramorderInput = new Hashtable<String,Vector<Integer>>();
			String item, desc, unit, key;
			double[] value = new double[1];
			int nr = 1;
			int nmatsets = inputfiledata.getNumberOfSoilMatsets(); //number of soil materials in inputfiledata
			// Materials are counted from 1, their parameters from 0.
			for (int i=1; i<=nmatsets; i++) {
				int nitems = inputfiledata.getNumberOfSoilMatPar(i); //number of parameters per soil material
				for (int j=0; j<nitems; j++) {
					if (inputfiledata.isSoilMatParActive(i,j)) {
						item = inputfiledata.getSoilMatParName(i,j); //E-modulus
						desc = inputfiledata.getSoilMatParDescr(i,j); //Ehyoc
						unit = inputfiledata.getSoilMatParUnits(i,j); //kN/m2

						// The key carries no material index, so an item name active in several
						// materials maps to the last material only.
						key = modelkey+"#"+item; //parameter name, e.g. DSettlement#E-modulus
						addParameter(key,unit,1,desc);  //1 = INPUT

						// value is reused across iterations; initializeParameterValue copies its
						// element, so the stored values stay distinct.
						value[0] = inputfiledata.getSoilMatParValue(i,j);
						initializeParameterValue(key ,value, nr);

						Vector<Integer>specs = new Vector<Integer>(3,0);
						specs.add(new Integer(SOILITEM));
						specs.add(new Integer(i));
						specs.add(new Integer(j));
						paramorderInput.put(key,specs);
					} //if active
				}
			} //Input

			//Output
			double [] dfltv = outputfiledata.getVerticalsontime(10000.)[1]; //output 1 = vertical, output 0 = time

			// A single output parameter whose length equals the number of verticals, so nr =
			// dfltv.length passes the dimension check.
			key = modelkey+"#"+"max_displacements_st1";
			addParameter(key ,"m", 2, "desc"); //2 = OUTPUT

			initializeParameterValue(key ,dfltv, dfltv.length);

			paramorderOutput = new Hashtable<String,double[]>();
        	paramorderOutput.put(key,dfltv);

		} //try
		catch(Exception e1) {
		   String message = "DSettlement loadModelParameters: /n"+e1.getMessage();
		   throw new Exception(message);
		}
   	}

   	/**
   	* put the parameter value into the input items
   	* @param zp model parameter
   	*/
   	private void setCalcValue(Prob2BJavaModelParameter zp) {
   		String zpkey = zp.getName(); //pname
   		// Only called for type 1 parameters, which all get an entry here in loadModelParameters.
   		// Only values[0] is written.
   		Vector <Integer>specs = paramorderInput.get(zpkey); //Vector with SOILITEM
   		int type = specs.get(0).intValue();
   		if (type==SOILITEM) {
   			int imat = specs.get(1).intValue();
   			int ipar = specs.get(2).intValue();
   			inputfiledata.setSoilMatParValue(imat,ipar,zp.values[0]);
   		}
   	}

   	/**
   	* loadModel to calc model
   	* params
   	* @return int
   	*/
   	protected int loadModel(int[] iwarning) throws Exception {
		try {
			int ireturn = 0;
			// Re-parses the original input, so input parameter values return to the file's values.
			readFiles();
			loadModelParameters(iwarning);
			return ireturn;
		}
		catch(Exception e1) {
		   String message = "Model: "+modelkey+", loadModel: "+"/n"+e1.getMessage();
		   throw new Exception(message);
		}
	}

	/**
   	* Here the Deltares program is started, the model input parameters are set,
   	* the model run command is executed and the output model parameters are filled.
   	*/
   	protected void evaluateModel() throws Exception {
		try {
     		int[] iwarning = new int [1];
        	// Order matters: push values, write the working input, run, re-read output, then copy
        	// into parameters. Running before writing would use stale inputs.
        	setModelInput();            	//input: van Parameter naar Model
			writeInputFiles(iwarning);  //write model input files
			GoodWindowsExec.runCmd(runcommand,proceskey);
    		readResults(iwarning);          //read model output files
    		setModelOutput(modelkey,iwarning); //output: van Model naar Parameter
		}
		catch(Exception e1) {
		   String message = "Model: "+modelkey+", evaluateModel: "+"/n"+e1.getMessage();
		   throw new Exception(message);
		}
 	}

	private void setModelInput() { //Doorgeven/invoeren input parameter naar Model
   		Enumeration<Prob2BJavaModelParameter> e = parameters.elements();
		while (e.hasMoreElements()) {
			Prob2BJavaModelParameter zp = e.nextElement();
			// Output parameters (type 2) have no paramorderInput entry and are skipped.
			if (zp.type==1) { //1 = INPUT
				setCalcValue(zp);
			}
		} //Enumeration
	} // setModelInput

	/**
   	* put model outputs to the model parameters
   	*/
   	private void setModelOutputValue(String pname, double[]values,
   	                                                          int[] iwarning) throws Exception {
		int n = 0;
		double[] vp = null;

   		try {
   			Prob2BJavaModelParameter zp =  parameters.get(pname);
   			// A null vector is rejected rather than stored.
   			if (values == null) {
   				String message = "parameter "+pname+" values equal NULL";
   				logger.severe(message);
   				throw new Exception(message);
   			}
   			vp = zp.values;
 			// The existing array is reused when lengths match; otherwise a new one is allocated
 			// and nrows updated.
 			if ((vp == null) || (vp.length != values.length)) {
   			    vp = new double[values.length];
   			    zp.nrows = values.length;
 			}

   			for (n = 0; n < vp.length ; n++) {
   				vp[n] = values[n];
   			}
   			zp.values = vp;
   		}
   		catch(Exception e1) {
   			String message = "setModelOutputValue: /n"+e1.getMessage();
   			throw new Exception(message); //Throw Exception
   		}

   	} //method: setModelOutputValue

   	/**
   	 * Creates a scalar parameter with initial value 0.0. A parameter of the same name is replaced.
   	 */
   	private void addParameter(String pkey, String units, int type, String description) throws Exception {

   		try {
			Prob2BJavaModelParameter mp = null;
			int nr  = 1;
			// First Create Parameter
			double[] df = new double[1];
			df[0] = 0.0;

			mp = new Prob2BJavaModelParameter(pkey,units,description,nr,df,type);

			// Then Insert Parameter
			parameters.put(mp.getName(),mp);
   		}
   		catch(Exception e1) {
   			String message = "addParameter: /n"+e1.getMessage();
   			throw new Exception(message);
   		}
   	}

  	private void initializeParameterValue(String pname, double[]values, int nr) throws Exception {

   		try {
   			// nr must equal values.length, e.g. 12 verticals require nr = 12.
   			if (values.length!= nr)  {
   				String message = "Inconsistent dimensions and array length for parameter: "+pname;
   				throw new Exception(message);
   			}
			double[] vp = null;
			Prob2BJavaModelParameter zp =  parameters.get(pname);

 			vp = zp.values;
 			if ((vp == null) || (vp.length != values.length))
   			    vp = new double[values.length];

			for (int i = 0; i < vp.length ; i++) {
   				vp[i] = values[i];
			}
			zp.values = vp;
			zp.nrows = nr;

   		}
   		catch(Exception e1) {
   			String message = "initializeParameterValue: /n"+e1.getMessage();
   			throw new Exception(message);
   		}
   	}

   	private double[] getMaxAbs(double input[]) {
   		double result[] = new double[1];
   		result[0] = Math.abs(input[0]);
   		for (int i = 1;i<input.length;i++) {
   			if (Math.abs(input[i]) > result[0]) {
   				result[0] = Math.abs(input[i]);
   			}
   		}
		return result;
	}

	/**
	 * Same as initializeParameterValue, but failures (length mismatch, unknown name) are thrown
	 * as unchecked exceptions.
	 */
	public void setParameterValue(String pname, double[]values, int nr) {

   		try {
   			if (values.length!= nr)  {
   				String message = "Inconsistent dimensions and array length for parameter: "+pname;
   				throw new Exception(message);
   			}
   			double[] vp = null;
   			Prob2BJavaModelParameter zp =  parameters.get(pname);

   			vp = zp.values;
   			if ((vp == null) || (vp.length != values.length))
   			vp = new double[values.length];

   			for (int i = 0; i < vp.length ; i++) {
   				vp[i] = values[i];
   			}
   			zp.values = vp;
   			zp.nrows = nr;

   		}
   		catch(Exception e1) {
   			String message = "initializeParameterValue: /n"+e1.getMessage();
   			throw new IllegalArgumentException(message, e1);
   		}
 	}

   	private double [] getParameterValue(String pname) {
   		Prob2BJavaModelParameter zp =  parameters.get(pname);
		// Returns the stored array itself, so writes by the caller change the parameter. An
		// unknown name fails with a NullPointerException.
		return zp.values;
 	}

   public void plot(DA_DataStruct DS, double[][] measurements, int k) {
  }

	/**
	 * Xother is ignored.
	 */
	@Override
	public Matrix getModelH(Matrix Xinput, Matrix Xother, double k,
			DA_DataStruct DS) {
		return getModelH(Xinput, k, DS);
	}



}
