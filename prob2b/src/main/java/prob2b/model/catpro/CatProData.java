/*
 * Connects an external CatPro model to the probabilistic parameter framework. The constructor
 * writes three small helper files into a fixed CatPro directory and records the input-file and
 * batch-file paths. loadModel then parses the input file through CatProParser and registers input
 * scalars, limit vectors and per-pipe outputs under keys built from the model key. evaluateModel
 * pushes changed input values through setModelInput and setCalcValue, rewrites the input file,
 * runs the batch file only when the shared newcalc flag is set, and copies the parsed results back
 * with setModelOutput. loadModel must run before evaluateModel, since the parsed data objects
 * start out null.
 */
package prob2b.model.catpro;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.commandparser.ParseException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxFrame;
import prob2b.logging.Logger;
import prob2b.math.NumRec;
import prob2b.model.ModelData;
import prob2b.model.catpro.file.CatProParser;
import prob2b.model.catpro.file.CatProWriter;
import prob2b.model.catproOld.CatProOldInputFileData;
import prob2b.model.catproOld.CatProOldPipeData;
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
 * Class which is used to read a CatPro input file and to
 * get the properties, and to get a skeleton for the
 * output files.
 */

public class CatProData extends ModelData implements CatProConstants, IFileConstants {
	
	/** logger is used to write all logging outputs
	 */ 
	private static Logger logger  = Logger.getLogger(CatProData.class.getName());

	
	/**
	 *  old CATPRO Model
	 */
	private File[] modelFile;
	/**
	 * Set only through setCpinputfiledata; nothing in this class reads it except its getter.
	 */
	private CatProOldInputFileData cpinputfiledata;
	/**
	 * One entry per pipe, and array index i becomes the key suffix "Pipe" + (i + 1). While it is
	 * null, loadModelParameters and setModelOutput skip every pipe output.
	 */
	private CatProOldPipeData[] cppipedata;

	/**
	 *  actual CATPRO Model
	 */
	
	private CatProParamsData cpparamsdata;  //Parameters, Scalars
	/**
	 * Holds parallel object and item arrays, and each pair becomes one OUTPUT vector key of the
	 * form item AT_TOKEN object.
	 */
	private CatProLimitsData cplimitsdata;  //Limit Values, Vectors
	
	/**
	 * indicates, if a calculation is made
	 */
	private boolean newcalc;
	
	/**
	 * reference to the ProboxFrame 
	 */	
	private ProboxFrame frame;
	
	/** 
	 * Constructs catprodata.
	 * @param newmodelfile file name of the CatPro input file.
	 */
	public CatProData (String newmodelfile, String modelkey) throws ModelException{
	    // The parsed data objects are left null here and are filled only when loadModel reads the
	    // data file.
	    this.modelkey = modelkey;
		this.depentable = new Hashtable();
	    this.frame = Prob2B.getProboxMgui ();
		try {
		    // The helper files are written at construction time, so a bad path or an unwritable
		    // CatPro directory fails here rather than at evaluation.
		    createFiles(newmodelfile);
		    this.cpparamsdata = null;
		    this.cplimitsdata = null;
		    this.cppipedata = null;
		    this.cpinputfiledata = null;
		    // Starting as true makes the first evaluateModel call always run the external
		    // calculation, even when no input value has changed.
		    this.newcalc = true;

		}catch(Exception e) {
		    String message = "CatProData: "
			+ NEWLINE_TOKEN 
			+ e.getMessage();
		    // Any failure in createFiles, including the string and IO errors noted there, surfaces
		    // as a ModelException with fatal number 1 and warning number 0.
		    throw new ModelException (message, 1, 0);
		  }
	}
	
	/** 
	 * Creates the necessary files for the CatPro model.
	 * @param newmodelfile file name of the CatPro input file.
	 */
	public void createFiles(String newmodelfile) throws  Exception {
	  //Calculate Database path
	  File fi = new File(newmodelfile);
	  // The String copy constructor throws NullPointerException when the path has no parent
	  // directory, and the constructor wraps that into a ModelException.
	  String wd = new String(fi.getParent()); 
	  // Drops the last 15 characters of the parent path. For example, "C:\CatDB\ProjectFolder01"
	  // (24 characters) gives "C:\CatDB\", the parent with its trailing separator. A parent
	  // shorter than 15 characters throws StringIndexOutOfBoundsException.
	  String db = wd.substring(0, (wd.length()-15));
	  // Keeps the full file name, including any extension, as the project name written below.
	  String fn = new String(fi.getName());
	  
	  /* Write the batch file which starts the CatPro console */
	  File tempbat = new File("\\Program Files\\ElSyCa\\CatPro", "catproprobox.bat");
	  // The directory is at the root of the current drive, whatever the working directory of the
	  // process. FileWriter replaces any existing file.
	  BufferedWriter writer =  new BufferedWriter(new FileWriter(tempbat));
	  // The batch file holds only the executable name, so the command processor resolves it when
	  // evaluateModel runs the batch file.
	  String ss = "CatProConsole.exe";
	  writer.write(ss);
	  writer.newLine();
	  writer.close();
	  
	  /* Save the database path in CatProDatabasePath.txt */
	  File tempbat2 = new File("\\Program Files\\ElSyCa\\CatPro", "CatProDatabasePath.txt");
	  // FileWriter truncates any earlier content, so the file always holds just the latest
	  // database path.
	  writer =  new BufferedWriter(new FileWriter(tempbat2));
	  writer.write(db);
	  writer.newLine();
	  writer.close();

	  /* Save the project name in CatProConsolePath.txt */
	  tempbat2 = new File("\\Program Files\\ElSyCa\\CatPro", "CatProConsolePath.txt");
	  writer =  new BufferedWriter(new FileWriter(tempbat2));
	  // The console file layout is fixed: the literal "1" on the first line and the project file
	  // name on the second.
	  writer.write("1"); //1st Line: fixed value
	  writer.newLine();
	  writer.write(fn);  //2nd Line: Project Name      
	  writer.newLine();   
	  writer.close();

	 
	  // Index 0 is the input file that is parsed and rewritten, and index 1 is the batch file that
	  // evaluateModel executes. Code elsewhere in this class relies on these two positions.
	  this.modelfile = new String[2];
	  this.modelfile[0] = new String(newmodelfile);
	  this.modelfile[1] = tempbat.getAbsolutePath();
	  
	  // A File view parallel to the path strings, used by loadModel for logging and by
	  // evaluateModel for writing and running.
	  this.modelFile = new File[this.modelfile.length];
	  for (int i = 0; i < this.modelfile.length; i++) {
	    this.modelFile[i] = new File(this.modelfile[i]);
	  }
	  // Logs the input path only after all three helper files have been written successfully.
	  logger.info ("loading CatPro " + this.modelfile[0]);
	} // createFiles
	
	
	/**
	 * reads the CatPro input/output file and stores the data into an
	 * CatProData object.
	 *
	 */
	public void readDataFile() {
		// Holds null on success. Otherwise it holds a message string or whatever non-null value
		// the parser returns to report a failure.
		Object error = null;
		CatProData catprodata =  this;
		// The constructor never returns null, so only the existence test below can set an error.
		File selectedFile = new File (this.modelfile[0]);
		if ((selectedFile == null) || (! selectedFile.exists())) {
			error = "file not found : ";
			if (selectedFile != null) 
			    error = error.toString() + selectedFile.getPath();
		}	
		if (error == null) 
			error = CatProParser.loadCatProData(catprodata, selectedFile);
		if (error != null) {
			logger.info ("Error while parsing CatPro Data File: " + error.toString());
			String title = "Error while parsing CatPro Data File!";
			// Failures are only shown in a modal dialog and never thrown, so callers must check
			// the parsed fields themselves, as loadModel does.
			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
		}
    }
    
	/**
	 * writes the current CatProData object into the
	 * CatPro data file.
	 *
	 */
	public void writeDataFile (File file) {
		Object error = null;
		
		// A null file is the only case checked here. Errors raised while saving are left to
		// CatProWriter.
		if (file == null) {
	    	error = "file not found : null pointer";
		}
		
		if (error == null) {
	    	// Writes the current parameter values, including those that setCalcValue changed, back
	    	// to the CatPro input file.
	    	CatProWriter.saveCatProData(file, this);
		} else {
			logger.error ("Error saving CatPro data file: " + error.toString());
			String title = "Error while writing CatPro data file!";
			// As with reading, the error goes only to the log and a dialog, and nothing is thrown
			// to the caller.
			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
		}
  	}
	/**
	 * reads the CatPro result files 
	 *
	 */
	public void readResults () {
	    // Uses the same input path as readDataFile, because the parser finds the results starting
	    // from the input file.
	    Object error = null;
	    CatProData catprodata =  this;
	    File selectedFile = new File (this.modelfile[0]);
		if ((selectedFile == null) || (! selectedFile.exists())) {
			error = "file not found : ";
			if (selectedFile != null) 
			    error = error.toString() + selectedFile.getPath();
		}	
		if (error == null) 
			error = CatProParser.readCatProResultData(catprodata, selectedFile);
		if (error != null) {
			logger.info ("Error while parsing CatPro Data File: " + error.toString());
			String title = "Error while parsing CatPro Data File!";
			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * This static scratch array is shared by every CatProData instance and is reassigned on each
	 * output step in setModelOutput and loadModelParameters.
	 */
	static double[] values = null;

	/**
	* takes the calculation results and sets these values into the GUI-Parameters
	*
	*/
    
	public int setModelOutput(String modelkey, int[] iwarning) 
	throws CallModelFuncException {
		// Holds only the result of the last setModelOutputValue call, so earlier return codes are
		// overwritten.
		int ireturn = 0;
		String zpname = null;
		try {	
			
			/******* Limits *******/

        	int npitems = this.cplimitsdata.getNparams(); 
            // cplimitsdata must already be set by loadModel, or the getNparams call just above
            // throws NullPointerException.
            if (npitems > 0) {
        		String[] objects = this.cplimitsdata.getObjects();
        		String[] items = this.cplimitsdata.getItems();
        		for (int i = 0; i < npitems; i++) {
        			  	// Builds the same key format that loadModelParameters registers for
        			  	// limits, so each calculated vector reaches the parameter created there.
        			  	zpname =  modelkey + PARAMETER_TOKEN + items[i] + AT_TOKEN + objects[i];
        				values = this.cplimitsdata.getCalcValue(objects[i],items[i]);
        				ireturn = setModelOutputValue(zpname,values,iwarning);                    
        		 }
            }	
            
			/******* Pipedata *******/

			if (this.cppipedata != null) {
				// The pipe section runs only when the pipe data array is present and not empty.
				int npipes = this.cppipedata.length;
				
				if (npipes > 0) {
					// Each vector gets one per-pipe summary at index i, and these are reduced once
					// more into the overall scalar outputs after the loop.
					Vector extremesCD = new Vector(npipes, 1);
					Vector maxCD = new Vector(npipes, 1);
					Vector minCD = new Vector(npipes, 1);
					Vector extremesV = new Vector(npipes, 1);
					Vector maxV = new Vector(npipes, 1);
					Vector minV = new Vector(npipes, 1);
					Vector extremesPSOFF = new Vector(npipes, 1);
					Vector maxPSOFF = new Vector(npipes, 1);
					Vector minPSOFF = new Vector(npipes, 1);
						for (int i = 0; i < npipes; i++) {
								int ip1 = i + 1;
								// Pipe numbering is 1-based, so the pipe at index 0 is published
								// as "CurDens" + "Pipe1".
								zpname =  modelkey + PARAMETER_TOKEN + "CurDens" + "Pipe" + ip1;
								values = this.cppipedata[i].getCurdens();
								ireturn = setModelOutputValue(zpname,values,iwarning);                    
								// Each pipe has getNelem() + 1 values. Every result array must
								// hold at least that many entries, or values[j] throws
								// ArrayIndexOutOfBoundsException.
								int nr = this.cppipedata[i].getNelem() + 1;
								// This vector is filled once with current densities and then
								// overwritten in place with voltage and PsOff values, which works
								// because it already has exactly nr elements.
								Vector tmp = new Vector(nr, 1);
								for (int j = 0; j < nr; j++) 
								tmp.add(j, new Double(values[j]));
								// Only the current-density vector is published per pipe. Voltage
								// and PsOff feed only the per-pipe summaries used for the overall
								// scalars.
								extremesCD.add(i, NumRec.extreme(tmp));
								maxCD.add(i, NumRec.max(tmp));
								minCD.add(i, NumRec.min(tmp));
								values = this.cppipedata[i].getVoltage();
									for (int j = 0; j < nr; j++) {
										tmp.setElementAt(new Double(values[j]),j);
									}
								extremesV.add(i, NumRec.extreme(tmp));
								maxV.add(i, NumRec.max(tmp));
								minV.add(i, NumRec.min(tmp));
								values = this.cppipedata[i].getPsOff();
									for (int j = 0; j < nr; j++) {
										tmp.setElementAt(new Double(values[j]),j);
									}
								extremesPSOFF.add(i, NumRec.extreme(tmp));
								maxPSOFF.add(i, NumRec.max(tmp));
								minPSOFF.add(i, NumRec.min(tmp));
						}

						// Each overall scalar applies the same NumRec function again to the
						// per-pipe results. For two pipes with maxima 3.0 and 5.0, MaxCurDens
						// becomes NumRec.max of {3.0, 5.0}.
						zpname = modelkey + PARAMETER_TOKEN + "ExtrCurDens";
						values = new double[1];
						values[0] = NumRec.extreme(extremesCD);
						ireturn = setModelOutputValue(zpname, values, iwarning);
	
						zpname = modelkey + PARAMETER_TOKEN + "MaxCurDens";
						values = new double[1];
						values[0] = NumRec.max(maxCD);
						ireturn = setModelOutputValue(zpname, values, iwarning);
	
						zpname = modelkey + PARAMETER_TOKEN + "MinCurDens";
						values = new double[1];
						values[0] = NumRec.min(minCD);
						ireturn = setModelOutputValue(zpname, values, iwarning);
	
						zpname = modelkey + PARAMETER_TOKEN + "ExtrPotential";
						values = new double[1];
						values[0] = NumRec.extreme(extremesV);
						ireturn = setModelOutputValue(zpname, values, iwarning);
	
						zpname = modelkey + PARAMETER_TOKEN + "MaxPotential";
						values = new double[1];
						values[0] = NumRec.max(maxV);
						ireturn = setModelOutputValue(zpname, values, iwarning);
	
						zpname = modelkey + PARAMETER_TOKEN + "MinPotential";
						values = new double[1];
						values[0] = NumRec.min(minV);
						ireturn = setModelOutputValue(zpname, values, iwarning);
	
						zpname = modelkey + PARAMETER_TOKEN + "ExtrPSoff";
						values = new double[1];
						values[0] = NumRec.extreme(extremesPSOFF);
						ireturn = setModelOutputValue(zpname, values, iwarning);
	
						zpname = modelkey + PARAMETER_TOKEN + "MaxPSoff";
						values = new double[1];
						values[0] = NumRec.max(maxPSOFF);
						ireturn = setModelOutputValue(zpname, values, iwarning);
	
						zpname = modelkey + PARAMETER_TOKEN + "MinPSoff";
						values = new double[1];
						values[0] = NumRec.min(minPSOFF);
						ireturn = setModelOutputValue(zpname, values, iwarning);

				} // if (npipes >0)
			} // if (cppipedata != null)	
		} catch (SetModelOutputValueException e1){
		    String message = "CatPro setModelOutput: "
		   	        + NEWLINE_TOKEN 
			    	+ e1.getMessage();
		    // The setter's own warning and fatal numbers are passed on unchanged.
		    iwarning[0] = e1.getWarningNumber();
		    throw new CallModelFuncException (message, e1.getFatalNumber(), iwarning[0]);
		} catch (ParseException e1){
		    String message = "CatPro setModelOutput: "
		   	        + NEWLINE_TOKEN 
			    	+ e1.getMessage();
		    // A ParseException has no numbers of its own, so fatal and warning are both set to 10.
		    iwarning[0] = 10;
		    throw new CallModelFuncException (message, 10, iwarning[0]);
		}
		// Returns the status of the last output written, or 0 when there were no limits and no
		// pipe data.
		return ireturn;
	}
	
	/**
	* takes the default parameter values of all Parameter Objects
	* and set them (as GUI-Parameters) to the model parameter hash table.
	*/	
	public void loadModelParameters (int[] iwarning) 
	   	throws LoadModelParametersException{
		String key = null;
		int ireturn = 0;
		double[] value = new double [1];
		int nr = 1;
		// Scalars use a 1-by-1 shape. Later, nr is replaced by each vector's length and nc stays
		// 1.
		int nc = 1;
		try {

			/******* Parameters *******/

			int npitems = this.cpparamsdata.getNparams(); 
			if (npitems > 0) {
				String[] objects = this.cpparamsdata.getObjects();
				String[] items = this.cpparamsdata.getItems();
				double[] dflt = this.cpparamsdata.getDefaultValues();
				for (int i = 0; i < npitems; i++) {
					// An item equal to PARAMETER_TOKEN marks a plain parameter, and its key omits
					// both item and AT_TOKEN. setCalcValue relies on this to detect the
					// single-token form when it splits a key.
					if (items[i].equals(PARAMETER_TOKEN)) {
						key = modelkey + PARAMETER_TOKEN + objects[i];
						// Inputs are registered as SCALAR with "-" used for unit and description.
						// Addition must come before initialization so the key exists.
						ireturn = addParameter(key,"-","INPUT","SCALAR","-",iwarning);
						// One array is reused for every parameter, and only its single element
						// changes on each pass.
						value[0] = dflt[i]; 
						ireturn = initializeInputValue(key,value,nr,nc,iwarning);
					} else {
						key = modelkey + PARAMETER_TOKEN + items[i] + AT_TOKEN + objects[i];
						ireturn = addParameter(key,"-","INPUT","SCALAR","-",iwarning);
						value[0] = dflt[i]; 
						ireturn = initializeInputValue(key,value,nr,nc,iwarning);
					}						
				}
			}

			/******* Limits value *******/

			npitems = this.cplimitsdata.getNparams();	
			// Limit outputs are registered as VECTOR, sized by the length of each default array.
			if (npitems >0) {
				String[] objects = this.cplimitsdata.getObjects();
				String[] items = this.cplimitsdata.getItems();
				// Each element is a double[] whose length sets the row count of that limit's
				// output.
				Vector dflt = this.cplimitsdata.getDefaultValues();
				for (int i = 0; i < npitems; i++) {
					key = modelkey + PARAMETER_TOKEN + items[i] + AT_TOKEN + objects[i];
					ireturn = addParameter(key,"-","OUTPUT","VECTOR","-",iwarning);
					value = (double[]) dflt.get(i); 
					nr = value.length;
					// The dimension is set before the value, for limit vectors and pipe outputs
					// alike.
					ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
					ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
				}
			}

			/******* Pipedata *******/

			if (this.cppipedata != null) {
				// The pipe block mirrors setModelOutput, but it also registers each key with its
				// unit and description.
				int npipes = this.cppipedata.length;
				Vector tmpvec = new Vector();
				// Resets the column count so every pipe vector is a single column, whatever the
				// limit section left behind.
				nc = 1;
				if (npipes > 0) {
					Vector extremesCD = new Vector(npipes, 1);
					Vector maxCD = new Vector(npipes, 1);
					Vector minCD = new Vector(npipes, 1);
					Vector extremesV = new Vector(npipes, 1);
					Vector maxV = new Vector(npipes, 1);
					Vector minV = new Vector(npipes, 1);
					Vector extremesPSOFF = new Vector(npipes, 1);
					Vector maxPSOFF = new Vector(npipes, 1);
					Vector minPSOFF = new Vector(npipes, 1);
						for (int i = 0; i < npipes; i++) {
							int ip1 = i + 1;
							// The row count for each pipe is its element count plus one, the same
							// length that setModelOutput later writes.
							nr = this.cppipedata[i].getNelem() + 1;
							key = modelkey + PARAMETER_TOKEN + "CurDens" + "Pipe" + ip1;
							ireturn = addParameter(key, "A/m2", "OUTPUT", 
									"VECTOR", "Current Density", iwarning);
							ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
							values = this.cppipedata[i].getCurdens();
							// The initial output values come from whatever pipe results have
							// already been parsed.
							ireturn = initializeOutputValue(key, values, nr, nc, iwarning);
							Vector tmp = new Vector(nr, 1);
								for (int j = 0; j < nr; j++)
								tmp.add(j, new Double(values[j]));
								extremesCD.add(i, NumRec.extreme(tmp));
								maxCD.add(i, NumRec.max(tmp));
								minCD.add(i, NumRec.min(tmp));
								values = this.cppipedata[i].getVoltage();
									for (int j = 0; j < nr; j++) {
										tmp.setElementAt(new Double(values[j]),j);
									}
								extremesV.add(i, NumRec.extreme(tmp));
								maxV.add(i, NumRec.max(tmp));
								minV.add(i, NumRec.min(tmp));
								values = this.cppipedata[i].getPsOff();
									for (int j = 0; j < nr; j++) {
										tmp.setElementAt(new Double(values[j]),j);
									}
								extremesPSOFF.add(i, NumRec.extreme(tmp));
								maxPSOFF.add(i, NumRec.max(tmp));
								minPSOFF.add(i, NumRec.min(tmp));

						}
						// Each overall scalar is registered and filled here, so setModelOutput can
						// later overwrite it under the same key.
						key = modelkey + PARAMETER_TOKEN + "ExtrCurDens";
						ireturn = addParameter(key, "A/m2", "OUTPUT", "SCALAR",
									"Extreme Value of Current Densities", iwarning);
						// Every summary output has a fixed 1-by-1 shape.
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.extreme(extremesCD);
						ireturn = initializeOutputValue(key, value, 1, 1,iwarning);

						key = modelkey + PARAMETER_TOKEN + "MaxCurDens";
						ireturn = addParameter(key, "A/m2", "OUTPUT", "SCALAR",
									"Maximum Value of Current Densities", iwarning);
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.max(maxCD);
						ireturn = initializeOutputValue(key, value, 1, 1, iwarning);

						key = modelkey + PARAMETER_TOKEN + "MinCurDens";
						ireturn = addParameter(key, "A/m2", "OUTPUT", "SCALAR",
									"Minimum Value of Current Densities", iwarning);
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.min(minCD);
						ireturn = initializeOutputValue(key, value, 1, 1, iwarning);

						key = modelkey + PARAMETER_TOKEN + "ExtrPotential";
						ireturn = addParameter(key, "V", "OUTPUT", "SCALAR",
									"Extreme Value of Metal Potential", iwarning);
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.extreme(extremesV);
						ireturn = initializeOutputValue(key, value, 1, 1, iwarning);

						key = modelkey + PARAMETER_TOKEN + "MaxPotential";
						ireturn = addParameter(key, "V", "OUTPUT", "SCALAR",
									"Maximum Value of Metal Potential", iwarning);
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.max(maxV);
						ireturn = initializeOutputValue(key, value, 1, 1, iwarning);

						key = modelkey + PARAMETER_TOKEN + "MinPotential";
						ireturn = addParameter(key, "V", "OUTPUT", "SCALAR",
									"Minimum Value of Metal Potential", iwarning);
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.min(minV);
						ireturn = initializeOutputValue(key, value, 1, 1, iwarning);

						key = modelkey + PARAMETER_TOKEN + "ExtrPSoff";
						ireturn = addParameter(key, "V", "OUTPUT", "SCALAR",
									"Extreme Value of PS_Off Potential", iwarning);
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.extreme(extremesPSOFF);
						ireturn = initializeOutputValue(key, value, 1, 1, iwarning);

						key = modelkey + PARAMETER_TOKEN + "MaxPSoff";
						ireturn = addParameter(key, "V", "OUTPUT", "SCALAR",
									"Maximum Value of PS_Off Potential", iwarning);
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.max(maxPSOFF);
						ireturn = initializeOutputValue(key, value, 1, 1, iwarning);

						key = modelkey + PARAMETER_TOKEN + "MinPSoff";
						ireturn = addParameter(key, "V", "OUTPUT", "SCALAR",
									"Minimum Value of PS_Off Potential", iwarning);
						ireturn = initializeOutputValueDimension(key, 1, 1, iwarning);
						value = new double[1];
						value[0] = NumRec.min(minPSOFF);
						ireturn = initializeOutputValue(key, value, 1, 1, iwarning);

				} // if (npipes > 0) 
			} // if (cppipedata != null)
		} catch (AddParameterException e1){
		    String message = "CatPro loadModelParameters: "
		        + NEWLINE_TOKEN 
			    + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
		    // Each initialization exception keeps its own fatal and warning numbers when it is
		    // rethrown as LoadModelParametersException.
		    throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeInputValueException e1){
		    String message = "CatPro loadModelParameters: "
		        + NEWLINE_TOKEN 
			    + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
		    throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeOutputValueDimensionException e1){
		    String message = "CatPro loadModelParameters: "
		        + NEWLINE_TOKEN 
			    + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
		    throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeOutputValueException e1){
		    String message = "CatPro loadModelParameters: "
		        + NEWLINE_TOKEN 
			    + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
		    throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (ParseException e1){
		    String message = "CatPro loadModelParameters: "
		        + NEWLINE_TOKEN 
			    + e1.getMessage();
		    iwarning[0] = 10;
		    // As in setModelOutput, a parse failure is reported with fatal and warning numbers of
		    // 10.
		    throw new LoadModelParametersException(message, 10, iwarning[0]);
		}
	}	// loadModelParameters

	private static double[] value1 = new double[1];
	private static String[] name = new String[1];
	

	/**
	 * For a specific deterministic run the corresponding (zp.getCalcValue())
	 * value of a GUI-Parameter is passed to the model if it has changed
	 */
	public void setCalcValue (SytenorParameter zp) {
		// Splits the parameter key back into object and item, then stores the new value only when
		// it differs from the one currently held.
		Object error = null;
		String zpkey = zp.getKey();		
		// StringTokenizer treats every character of PARAMETER_TOKEN as a separate delimiter. The
		// first token is the model key and the second is everything up to the next such character.
		StringTokenizer stclass = new StringTokenizer(zpkey, PARAMETER_TOKEN);
		String itemkey = stclass.nextToken();
        itemkey = stclass.nextToken();
		// For example, a remainder of "Gain" AT_TOKEN "Anode" gives two tokens, item "Gain" and
		// object "Anode". A remainder of just "Anode" gives one token.
		stclass = new StringTokenizer(itemkey, AT_TOKEN);
		String objectkey; 
		// A single token is a plain parameter, so the item becomes PARAMETER_TOKEN, matching the
		// way loadModelParameters built the key.
		if (stclass.countTokens() == 1) {
			itemkey = PARAMETER_TOKEN;
			objectkey = stclass.nextToken();
		} else {
			itemkey = stclass.nextToken();
			objectkey = stclass.nextToken();
		} 
		double oldval = this.cpparamsdata.getCalcValue(objectkey, itemkey);
		// This is an exact comparison on the first element only, so any change at all in that
		// value triggers a new calculation.
		if (oldval != zp.getCalcValue()[0]){
			this.cpparamsdata.setCalcValue(objectkey, itemkey, zp.getCalcValue()[0]);
			// Stays true until evaluateModel has run the calculation and cleared it.
			this.newcalc = true;
		}
	}

	
	/**
	* loading and initializing of model parameters and output values
	* to the model parameter hash table.
	* At first, CATPRO needs the input-file, which was read before to get the input data.
	*/	
	@Override
	public int loadModel(int[] iwarning) 
		throws LoadModelException{
		// Always returns 0. Failures are reported only as exceptions.
		int ireturn = 0;
		try {
			// modelFile is filled in createFiles during construction, so it is available here.
			logger.info ("CatPro directory : " + this.modelFile[0].getParent());
			logger.info ("CatPro input file : " + this.modelFile[0].getName());
		    
			// This must run before loadModelParameters, because the constructor leaves
			// cpparamsdata and cplimitsdata null until the parser fills them. A parse failure is
			// shown in a dialog, and loading stops here if the data is still missing.
			readDataFile();
			if (this.cpparamsdata == null || this.cplimitsdata == null) {
				throw new LoadModelException("Model: " + this.modelkey + ", loadModel: "
						+ NEWLINE_TOKEN + "CatPro data file could not be read", 1, 0);
			}
			
			//CatPro Model parameteres, values are set to Project and GUI-Parameter
		
			loadModelParameters(iwarning); //Parameter are allocated at Hash-Table 
			// Registers user names for the parameters created above, which is why it runs after
			// loadModelParameters.
			setZpUserNames("CatPro", iwarning);

		} catch(LoadModelParametersException e1) {
			String message = "Model: " + this.modelkey + ", loadModel: "
					+ NEWLINE_TOKEN 
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			// The model key is prefixed to the message so the failing model can be identified.
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}catch(InitializeZpNameException e1) {
			String message = "Model: " + this.modelkey + ", loadModel: "
					+ NEWLINE_TOKEN 
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		return ireturn;
	}	

	/**
	* A model evaluation writes the CatPro input file and calls the catpro batch file
	* if input values have changed since the last calculation.
	* Otherwise the existing result file is just read without recalculating.
	*/	
	@Override
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) 
		throws EvaluateModelException {
		// After the calls below, this holds the return value of setModelOutput.
		int ireturn =  0;
		try {
			/* CatPro Input from GUI-Parameter values has to be set to the CatPro Input File */
			ireturn = setModelInput(stochObjects);
			// The input file is rewritten on every evaluation, whether or not any value has
			// changed.
			writeDataFile(this.modelFile[0]);
			/* If newcalc true then a calculation is made. CatPro Output can be read */
			if (newcalc) {
				// Runs the batch file path stored at index 1 by createFiles.
				GoodWindowsExec.runCmd(this.modelFile[1]);
				logger.info ("new CatPro calculation made");
			}
			else {
			    logger.info ("old CatPro results used");
			}
			// Cleared after either branch, so the next evaluation reuses these results unless
			// setCalcValue sees a changed value.
			this.newcalc = false;
			/* Read CatPro output and set model output */	
			readResults();
			// Reads the freshly parsed results. When no new calculation ran, these are the results
			// already on disk.
			ireturn = setModelOutput (modelkey, iwarning);
			
		} catch (CallModelFuncException e1) {
		    String message = "Model: " + this.modelkey + ", evaluateModel: "
		    	+ NEWLINE_TOKEN 
		        + e1.getMessage();
		    iwarning[0] = e1.getWarningNumber();
		    throw new EvaluateModelException (message, e1.getFatalNumber(), iwarning[0]);
		}
		return ireturn;
	}


	/**
	 * Gathers candidate values from three sources in turn: the passed objects, the keys of
	 * depentable, and the project parameter table. A key found in more than one source is applied
	 * once per source, and later values replace earlier ones.
	 */
	public int setModelInput(Object[] stochObjects)   {
		int ireturn = 0;
		String name = null;
		// Warning numbers from the project lookups are collected here and then discarded.
		int[] iwarning = new int[1];
		// Every object must be a SytenorParameter. Keys that start with this model key are passed to
		// setCalcValue, and the length check keeps substring from throwing on shorter keys.
		for (int i = 0; i< stochObjects.length; i++) {
			SytenorParameter zp = (SytenorParameter)stochObjects[i];
		    name = zp.getKey();
		    int len = this.modelkey.length();
		    if (name.length() >= len) {
		    	String str1 = name.substring(0,len);
		    	// Both conditions must hold: the key starts with this model key, and
		    	// PARAMETER_TOKEN follows right after it. This stops a model key that is a prefix
		    	// of another model's key from matching.
		    	if (str1.equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)){
					setCalcValue(zp);				    	
		    	}
		    }
		}
		// Each key in depentable is resolved through the project's model input parameter table
		// before the same prefix filter is applied.
		if (this.depentable != null && this.depentable.size() > 0) {
			Enumeration e = this.depentable.keys();
			while (e.hasMoreElements()) {
				Object keyInputItem = e.nextElement();	
				SytenorParameter zp = 
				Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
				name = zp.getKey();
				int len = this.modelkey.length();
				if (name.length() >= len) {
					String str1 = name.substring(0,len);
					if (str1.equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)){
						setCalcValue(zp);				    	
					}
				}
			}	
		}	
		// Parameters from the project table go through the same filter. Any parameter the project
		// cannot find is skipped silently by the empty catch below.
		if (Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size() > 0) {
			Enumeration e = Prob2B.getProject().getParamTable().keys();
			while (e.hasMoreElements()) {
				Object keyInputItem = e.nextElement();	
				try {	
					SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem,iwarning);
					name = zp.getKey();
					int len = this.modelkey.length();
					if (name.length() >= len) {
						String str1 = name.substring(0,len);
						if (str1.equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)){
							setCalcValue(zp);				    	
						}
					}
				} catch (ParameterNotFoundException e1) {}
			}
		}
		// Always returns 0, whatever inputs were applied.
		return ireturn;
	}

	/** 
	 * @return Returns the cpparamsdata.
	 */
	public CatProParamsData getCpParamsdata() {
		return this.cpparamsdata;
	}

	/**
	 *  @param cpparamsdata The cpparamsdata to set.
	 */
	public void setCpParamsdata(CatProParamsData cpparamsdata) {
		// If this is still null after readDataFile, loadModel stops with a LoadModelException.
		this.cpparamsdata = cpparamsdata;
	}

	/** 
	 * @return Returns the cplimitsdata.
	 */
	public CatProLimitsData getCpLimitsdata() {
		return this.cplimitsdata;
	}

	/**
	 *  @param cplimitsdata The cplimitsdata to set.
	 */
	public void setCpLimitsdata(CatProLimitsData cplimitsdata) {
		// Like the parameter data, this must be non-null after reading, or loadModel refuses to
		// continue.
		this.cplimitsdata = cplimitsdata;
	}

	/** 
	 * @return Returns the cpinputfiledata.
	 */
	public CatProOldInputFileData getCpinputfiledata() {
		return this.cpinputfiledata;
	}

	/**
	 *  @param cpinputfiledata The cpinputfiledata to set.
	 */
	public void setCpinputfiledata(CatProOldInputFileData cpinputfiledata) {
		this.cpinputfiledata = cpinputfiledata;
	}

	/** 
	 * @return Returns the cppipedata.
	 */
	public CatProOldPipeData[] getCppipedata() {
		return this.cppipedata;
	}

	/**
	 *  @param cppipedata The cppipedata to set.
	 */
	public void setCppipedata(CatProOldPipeData[] cppipedata) {
		// Setting null turns off every pipe output in both loadModelParameters and setModelOutput.
		this.cppipedata = cppipedata;
	}
	

	/**
	 *  returns  pipedata
	 */
	public double[] getCatProResult(String item, int pipenumber) {
		// Returned for any item name not listed below.
		double[] result = { 1., 0.};
		// pipenumber is 1-based, matching the "Pipe" + number keys. A value of 0 or above the pipe
		// count throws ArrayIndexOutOfBoundsException, and a null pipe array throws
		// NullPointerException.
		int index = pipenumber - 1;		
		if (item.equals("CoorX"))         return (cppipedata[index].getCoorX());
		if (item.equals("CoorY"))         return (cppipedata[index].getCoorY());
		if (item.equals("CoorZ"))         return (cppipedata[index].getCoorZ());
		if (item.equals("PsOff"))         return ((cppipedata[index].getPsOff()));
		if (item.equals("CurDens"))       return(cppipedata[index].getCurdens())  ; 	
		if (item.equals("Voltage"))       return(cppipedata[index].getVoltage())  ; 
		return result;
	}
}
