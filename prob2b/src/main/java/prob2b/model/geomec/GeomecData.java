/*
 * Links a geomechanical finite-element model to the probabilistic framework by turning the model's
 * input and result files into named parameters. The constructor copies the model files into a
 * Prob2B subfolder and writes a batch script that starts the external solver there. loadModel
 * parses the input file and then the result file, which needs the input's node sets. It registers
 * active soil material parameters and load cases as scalar inputs and each node-set result as a
 * vector output, and records where each one lives in paramorderInput or paramorderOutput.
 * evaluateModel writes sampled values into the parsed input, saves the working input file, runs
 * the script, rereads the results and copies them into the outputs, so loadModel must come first.
 */
package prob2b.model.geomec;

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
import prob2b.model.geomec.inputfiles.GeomecInputFileData;
import prob2b.model.geomec.outputfiles.GeomecOutputFileData;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

public class GeomecData extends ModelData implements GeomecConstants, IFileConstants {
	private static Logger logger = Logger.getLogger(GeomecData.class.getName());
	/**
	 * File objects built from the inherited modelfile paths: 0 is the original input, 1 the solver
	 * batch script, 2 the working input copy, 3 the working result copy.
	 */
	private File[] modelFile;
	private GeomecInputFileData inputfiledata;
	private GeomecOutputFileData outputfiledata;
	/**
	 * Maps a parameter key to its location: element 0 is SOILITEM or LOADCASEITEM, followed by the
	 * indices needed to write the value back into inputfiledata.
	 */
	private Hashtable<String, Vector<Integer>> paramorderInput;
	/**
	 * Maps an output key to NODESETITEM, node-set index, load-case index and result index, which
	 * setModelOutput uses to fetch results after a run.
	 */
	private Hashtable<String, Vector<Integer>> paramorderOutput;
    private File copybat;
    private ProboxFrame frame;
	
	/**
	 * Type tags stored as the first element of each location vector, so setCalcValue and
	 * setModelOutput know how to read the remaining indices.
	 */
	private static int SOILITEM = 1;
	private static int LOADCASEITEM = 2;
	private static int NODESETITEM = 3;

	
	public GeomecData(String newmodelfile, String modelkey) throws ModelException {
		this.modelkey = modelkey;
		this.depentable = new Hashtable<>();
		this.frame = Prob2B.getProboxMgui();
		try {
			createFiles(newmodelfile);
		    // Parsed data stays null until loadModel reads the files, and loadModel uses these
		    // nulls to detect that parsing failed.
		    outputfiledata = null;
		    inputfiledata = null;
		} catch ( Exception e ) { 
			// Any failure while preparing the files, including I/O errors, is rethrown as a
			// ModelException with fatal number 1 and warning 0.
			String message = "GeomecData: "+NEWLINE_TOKEN+e.getMessage();
			throw new ModelException(message,1,0);
		} 	
	}

	/**
	 * Needs a path with a parent folder and an extension of three characters. For
	 * C:\work\slope.dat this gives wd1 C:\work, stem slope and the working folder C:\work\Prob2B.
	 * slope.dat, slope.str and slope.dcf are copied there as slope.dat, slope.str and slope.com.
	 */
	public void createFiles(String newmodelfile) throws Exception {
		
	    File fi = new File(newmodelfile);
	    String wd1 = fi.getParent();
	    String wd2 = newmodelfile.substring(0,newmodelfile.length()-4);
	    String stem = wd2.substring(wd1.length()+1,wd2.length());
	    String workingdirectory = wd1+"\\Prob2B";
	    String outputfile = wd1+"\\"+stem+".str";
	    String commandfile = wd1+"\\"+stem+".dcf";
	    String workfile_in = workingdirectory+"\\"+stem+".dat";
	    String workfile_out = workingdirectory+"\\"+stem+".str";
	    String datfile = stem+".dat";
	    String outfile = stem+".str";
	    String comfile = stem+".com";
	    
	    // make a copy of the original model files
	    copybat = new File(wd1,"copyprob2B.bat");
	    // The copy script creates the working folder only when it is missing. The copy targets are
	    // relative Prob2B\ paths.
	    BufferedWriter writer = new BufferedWriter(new FileWriter(copybat));
	    // check if working directory exists and if not make it
	    File filecheck = new File(workingdirectory);
	    if ((!filecheck.exists())||(!filecheck.isDirectory())) {
	    	writer.write("mkdir \""+workingdirectory+"\"");
	    	writer.newLine();
	    	filecheck = null;
	    }
	    writer.write("copy /Y \""+newmodelfile+"\" Prob2B\\"+datfile);
	    writer.newLine();
	    writer.write("copy /Y \""+outputfile+"\" Prob2B\\"+outfile);
	    writer.newLine();
	    writer.write("copy /Y \""+commandfile+"\" Prob2B\\"+comfile);
	    writer.newLine();
	    writer.close();
	    // The copy script is handed to GoodWindowsExec.runCmd and then deleted, because only the
	    // solver script is kept for later runs.
	    GoodWindowsExec.runCmd(copybat);
	    logger.info("files created");
	    // start Diana
	    // setup the diana command file
	    copybat.delete();
	    File tempbat = new File(workingdirectory,"GeomecProb2B.bat");
	    writer = new BufferedWriter(new FileWriter(tempbat));;
	    // The solver script sets up the solver environment, changes into the working folder and
	    // calls the solver with the stem, so the .dat and .com copies must be in that folder.
	    writer.write("C:\\WINDOWS\\system32\\cmd.exe /K \"\"C:\\Program Files\\Diana 9.2\\dialogin.bat\"&&cd \""+workingdirectory+"\""+"&&diana "+stem+"&&exit\"");
		writer.newLine();
	    writer.close();

	    
	    // Fills the inherited path array in the same index order as modelFile, which
	    // readInputFile, writeInputFiles, readOutputFile and evaluateModel depend on.
	    modelfile = new String[4];
	    modelfile[0] = new String(newmodelfile);
	    modelfile[1] = tempbat.getAbsolutePath();
	    modelfile[2] = workfile_in;
	    modelfile[3] = workfile_out;
		modelFile = new File[modelfile.length]; 
		for (int i=0; i < modelfile.length; i++ ) {
			modelFile[i] = new File(modelfile[i]);
		}
	    logger.info("loading Geomec "+modelfile[0]);
	}


	/**
	 * Catches errors instead of throwing them. On any failure it sets both parsed objects to null
	 * and shows the message in a dialog, leaving loadModel to turn the nulls into an exception.
	 */
	public void readFiles() {
		int[] iwarning = new int[1];
	    try {
		    readInputFile(iwarning);
		    readOutputFile(iwarning);
		} catch (FileCheckException e1) {
			inputfiledata = null;
			outputfiledata = null;
			logger.error("Error while parsing Geomec File: "+NEWLINE_TOKEN+e1.getMessage());
			String title = "Error while parsing Geomec File!";
			JOptionPane.showMessageDialog(frame, e1.getMessage(), title,
                    JOptionPane.ERROR_MESSAGE);
		} catch ( Exception e ) {
			inputfiledata = null;
			outputfiledata = null;
			logger.error("Error while parsing Geomec Files: "+NEWLINE_TOKEN+e.getMessage());
			String title = "Error while parsing Geomec Files!";
			JOptionPane.showMessageDialog(frame, e.getMessage(), title,
                    JOptionPane.ERROR_MESSAGE);
		}

	}
	
	/**
	 * Only checks that the file exists, and throws fatal number 100 with the caller's current
	 * warning number when it does not.
	 */
	public void checkFile( String filepath, int[] iwarning )
	throws FileCheckException {
		File selectedFile = new File( filepath );
		if ( selectedFile==null || !selectedFile.exists() ) {
			String message = "checkFile file not found : "+NEWLINE_TOKEN;
			if ( selectedFile!= null ) {
				message += selectedFile.getPath();
			}
			throw new FileCheckException( message, 100, iwarning[0] );
		}
	}
	
	/**
	 * Parses the original model input, not the working copy, so parameter defaults come from the
	 * user's file.
	 */
	public void readInputFile( int[] iwarning )
	throws FileCheckException {
		checkFile( modelfile[0], iwarning );
		inputfiledata = new GeomecInputFileData();
		inputfiledata.parseDataFromFile( modelFile[0], iwarning );
	}
	
	/**
	 * Must run after readInputFile, because the result parser is built from the input's node sets.
	 * It reads the working copy of the result file.
	 */
	public void readOutputFile( int[] iwarning )
	throws FileCheckException {
		checkFile( modelfile[3], iwarning );
		outputfiledata = new GeomecOutputFileData( inputfiledata.getNodesets() );
		outputfiledata.parseDataFromFile( modelFile[3], iwarning );
	}
	
	/**
	 * Overwrites the working input copy with the edited data. The existence check fails if the
	 * copy step never created that file.
	 */
	public void writeInputFiles( int[] iwarning )
	throws FileCheckException {
		checkFile( modelfile[2], iwarning );
		inputfiledata.writeDataToFile( modelFile[2], iwarning );
	}

	public void readResults( int[] iwarning )
	throws FileCheckException {
		readOutputFile( iwarning );
	} 

	/**
	 * Only NODESETITEM entries are processed. Each one fetches its result vector from the latest
	 * parsed results. The returned value comes from the last entry set, or 0 when there are no
	 * outputs.
	 */
	public int setModelOutput( String modelkey, int[] iwarning )
	throws CallModelFuncException {
		try {
			int ireturn=0;
			if (paramorderOutput!=null&&paramorderOutput.size()>0){
		    	Enumeration<String> e = paramorderOutput.keys();
		    	while ( e.hasMoreElements() ) {
		    		String zpname = e.nextElement();
		    		Vector<Integer> specs = paramorderOutput.get(zpname);
		    		if (specs.get(0)==NODESETITEM){
		    			int inodeset=specs.get(1); int ilcase=specs.get(2); int itemnr=specs.get(3);
		    			double[] calcv = outputfiledata.getNodeSetParResults(itemnr, inodeset, ilcase);
		    			ireturn = setModelOutputValue(zpname,calcv,iwarning);
		    		}
		    	}
			}
			return ireturn;
		} catch ( SetModelOutputValueException e ) {
			String message = "Geomec setModelOutput: "+NEWLINE_TOKEN+e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CallModelFuncException(message,e.getFatalNumber(),iwarning[0]);
		}
	}

	/**
	 * Soil material sets and load cases are counted from 1, while keys, items, node sets, output
	 * load cases and result items are counted from 0. The stored indices must follow the same
	 * convention when they are used again.
	 */
	public void loadModelParameters(int[] iwarning)
	throws LoadModelParametersException {
		try {
			paramorderInput = new Hashtable<String, Vector<Integer>>();
			double[] value = new double[1];
			// Scalar inputs use a 1x1 shape. For outputs nr is changed to the result vector's
			// length, so a result with 12 nodal values is registered as 12x1.
			int nr=1;
			int nc=1;
			int nmatsets = inputfiledata.getNumberOfSoilMatsets();
			for (int i=1;i<=nmatsets;i++){
				int nkeys = inputfiledata.getNumberOfSoilMatParKeys(i);
				for (int j=0;j<nkeys;j++){
					int nitems = inputfiledata.getNumberOfSoilMatPar(i, j);
					for (int k=0;k<nitems;k++){
						if (inputfiledata.isSoilMatParActive(i, j, k)){
							String item = inputfiledata.getSoilMatParName(i, j, k);
							String desc =  inputfiledata.getSoilMatParDescr(i, j, k);
							String unit = inputfiledata.getSoilMatParUnits(i, j, k);
						    // Keys are the model key, PARAMETER_TOKEN and the item name. Two items
						    // with the same name give the same key, and the later location
						    // replaces the earlier one in the table.
						    String key = modelkey + PARAMETER_TOKEN + item;
						    int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
							value[0] = inputfiledata.getSoilMatParValue(i, j, k);
						    ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						    // Records the location as type, material set, parameter key and
						    // parameter index.
						    Vector<Integer> specs = new Vector<Integer>(4,0);
						    specs.add( new Integer(SOILITEM) );
						    specs.add( new Integer(i) );
						    specs.add( new Integer(j) );
						    specs.add( new Integer(k) );
						    paramorderInput.put(key, specs);
						}
					}
				}
			}
			nmatsets = inputfiledata.getNumberOfLoadCases();
			for (int i=1;i<=nmatsets;i++){
				if (inputfiledata.isLoadCaseActive(i)){
					String item = inputfiledata.getLoadCaseName(i);
					String desc =  inputfiledata.getLoadCaseDescr(i);
					String unit = inputfiledata.getLoadCaseUnits(i);
				    String key = modelkey + PARAMETER_TOKEN + item;
				    int ireturn = addParameter(key, unit, "INPUT", "SCALAR", desc, iwarning);
					value[0] = inputfiledata.getLoadCaseValue(i);
				    ireturn = initializeInputValue(key, value, nr, nc, iwarning);
				    // A load case needs only its type and its 1-based load-case index.
				    Vector<Integer> specs = new Vector<Integer>(2,0);
				    specs.add( new Integer(LOADCASEITEM) );
				    specs.add( new Integer(i) );
				    paramorderInput.put(key, specs);
				}
			}
			// Rebuilt on every load, so outputs from an earlier load do not remain.
			paramorderOutput = new Hashtable<String, Vector<Integer>>();
			int nnodesets = outputfiledata.getNumberOfNodeSets();
			if (nnodesets>0){
				for (int inodeset=0;inodeset<nnodesets;inodeset++){
					int nlcases = outputfiledata.getNumberOfLoadCases(inodeset);
					if (nlcases>0){
						for (int ilcase=0;ilcase<nlcases;ilcase++){
							int nitems = outputfiledata.getNumberOfNodeSetResults(inodeset, ilcase);
							if (nitems>0){
								for (int j=0;j<nitems;j++){
									String item = outputfiledata.getNodeSetParName(j, inodeset, ilcase);
									String desc =  outputfiledata.getNodeSetParDescr(j, inodeset, ilcase);
									String unit = outputfiledata.getNodeSetParUnits(j, inodeset, ilcase);
									// The current results act as default output values and also
									// fix the vector length.
									double[] dfltv = outputfiledata.getNodeSetParResults(j, inodeset, ilcase);
									nr = dfltv.length;
								    String key = modelkey + PARAMETER_TOKEN + item;
								    int ireturn = addParameter( key,unit,"OUTPUT","VECTOR",desc,iwarning);
								    ireturn = initializeOutputValueDimension(key,nr,nc, iwarning);
								    ireturn = initializeOutputValue(key,dfltv,nr,nc, iwarning);
								    Vector<Integer> specs = new Vector<Integer>(4,0);
								    specs.add( new Integer(NODESETITEM) );
								    specs.add( new Integer(inodeset) );
								    specs.add( new Integer(ilcase) );
								    specs.add( new Integer(j) );
								    paramorderOutput.put(key, specs);
								}
							}
						}
					}
				}
			}
		} catch ( AddParameterException e1 ) {
			String message = "Geomec loadModelParameters: "+NEWLINE_TOKEN+e1.getMessage();
			iwarning[0] = e1.getWarningNumber();	
			throw new LoadModelParametersException( message,
                    e1.getFatalNumber(), iwarning[0] );	
		} catch ( InitializeInputValueException e1 ) {
			String message = "Geomec loadModelParameters: "+NEWLINE_TOKEN+e1.getMessage();
			iwarning[0] = e1.getWarningNumber();	
			throw new LoadModelParametersException( message,
                    e1.getFatalNumber(), iwarning[0] );		
		} catch ( InitializeOutputValueDimensionException e1 ) {
			String message = "Geomec loadModelParameters: "+NEWLINE_TOKEN+e1.getMessage();
			iwarning[0] = e1.getWarningNumber();	
			throw new LoadModelParametersException( message,
                    e1.getFatalNumber(), iwarning[0] );		
		} catch ( InitializeOutputValueException e1 ) {
			String message = "Geomec loadModelParameters: "+NEWLINE_TOKEN+e1.getMessage();
			iwarning[0] = e1.getWarningNumber();	
			throw new LoadModelParametersException( message,
                    e1.getFatalNumber(), iwarning[0] );		
		}
	}

	/**
	 * Expects the key to have been registered by loadModelParameters. Only the first calculated
	 * value is written back, and location types other than the two input tags are ignored.
	 */
	public void setCalcValue( SytenorParameter zp ) {
		String zpkey = zp.getKey();
		Vector<Integer> specs = paramorderInput.get(zpkey);
		int type = specs.get(0);
		if (type == SOILITEM){
			int imat=specs.get(1); int ikey=specs.get(2); int ipar=specs.get(3); 
		    logger.info("input :  key "+zp.getKey()+" value "+zp.getCalcValue()[0]);
			inputfiledata.setSoilMatParValue(imat, ikey, ipar, zp.getCalcValue()[0]);
		} else if (type == LOADCASEITEM){
			int iload=specs.get(1);
		    logger.info("input :  key "+zp.getKey()+" value "+zp.getCalcValue()[0]);
		    inputfiledata.setLoadCaseValue(iload, zp.getCalcValue()[0]);
		}
	}

	@Override
	public int loadModel( int[] iwarning )
	throws LoadModelException {
		try {
			int ireturn=0;
			logger.info("Geomec directory : "+ modelFile[2].getParent());
		    logger.info("Geomec initial input file : "+ modelFile[0].getName());
		    readFiles();
		    // readFiles reports its errors without throwing, so a null here is the only sign that
		    // parsing failed. It becomes a LoadModelException with fatal number 100.
		    if (inputfiledata == null || outputfiledata == null) {
		    	throw new LoadModelException( "Model: "+modelkey+", loadModel: "+NEWLINE_TOKEN+"Geomec files could not be read",
		    			100, iwarning[0]);
		    }
			loadModelParameters(iwarning);
			setZpUserNames("DSheetPiling",iwarning);
			return ireturn;
		} catch ( LoadModelParametersException e1 ) {
			String message = "Model: "+modelkey+", loadModel: "+NEWLINE_TOKEN+e1.getMessage();
			iwarning[0] = e1.getWarningNumber();	
			throw new LoadModelException( message,
                    e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeZpNameException e1) {
			String message = "Model: "+modelkey+", loadModel: "+NEWLINE_TOKEN+e1.getMessage();
			iwarning[0] = e1.getWarningNumber();	
			throw new LoadModelException( message,
                    e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * The order is required: inputs are set before writing, the file is written before the solver
	 * runs, and results are read only after the run. The return value is the one from
	 * setModelOutput.
	 */
	@Override
	public int evaluateModel( Object[] stochObjects, int[] imech, int[] iwarning )
	throws EvaluateModelException {
		try {
			int ireturn=0;
			ireturn = setModelInput(stochObjects);
		    logger.info("Geomec evaluation starting");
			writeInputFiles(iwarning);
			GoodWindowsExec.runCmd(modelFile[1]); // for Diana
			readResults(iwarning);
			ireturn = setModelOutput(modelkey,iwarning);
			return ireturn;				
		} catch ( CallModelFuncException e1 ) {
			String message = "Model: "+modelkey+", evaluateModel: "+NEWLINE_TOKEN+e1.getMessage();
			iwarning[0] = e1.getWarningNumber();	
			throw new EvaluateModelException( message,
                    e1.getFatalNumber(), iwarning[0]);
		} catch ( FileCheckException e1 ) {
			String message = "Model: "+modelkey+", evaluateModel: "+NEWLINE_TOKEN+e1.getMessage();
			iwarning[0] = e1.getWarningNumber();	
			throw new EvaluateModelException( message,
                    e1.getFatalNumber(), iwarning[0]);
		} 
		
	}
	/**
	 * Takes values from three sources in turn: the sampled objects, the entries in depentable
	 * looked up in the project's model-input table, and the project's parameter table. A parameter
	 * found in more than one source ends up with the value from the last one. Always returns 0.
	 */
	public int setModelInput( Object[] stochObjects ) {
		int ireturn=0;
		int[] iwarning = new int[1];
	    for( int i = 0; i < stochObjects.length; i++ ) {
	        SytenorParameter zp = (SytenorParameter) stochObjects[i];
	        String name = zp.getKey();
	        int len = modelkey.length();
	        // Accepts a key only when it starts with this model's key followed immediately by
	        // PARAMETER_TOKEN, so keys that merely begin with the same characters are skipped.
	        if( name.length() >= len && name.substring( 0, len ).equals( modelkey ) && name.startsWith( PARAMETER_TOKEN, len ) ) {
	        	setCalcValue(zp);
	        }
	    }
		if ( depentable!=null && depentable.size()>0 ) {
		    Enumeration<String> e = depentable.keys();
		    while ( e.hasMoreElements() ) {
		        String keyInputItem = e.nextElement();
				SytenorParameter zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
		        String name = zp.getKey();
		        int len = modelkey.length();
		        if( name.length() >= len && name.substring( 0, len ).equals( modelkey ) && name.startsWith( PARAMETER_TOKEN, len ) ) {
		        	setCalcValue(zp);
		        }
			}
		}
		if ( Prob2B.getProject().getParamTable()!=null && Prob2B.getProject().getParamTable().size()>0 ) {
		    Enumeration<String> e = Prob2B.getProject().getParamTable().keys();
		    while ( e.hasMoreElements() ) {
		        String keyInputItem = e.nextElement();
				try {
					// Parameters the project cannot resolve are skipped without any warning.
					SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem,iwarning);
			        String name = zp.getKey();
			        int len = modelkey.length();
			        if( name.length() >= len && name.substring( 0, len ).equals( modelkey ) && name.startsWith( PARAMETER_TOKEN, len ) ) {
			        	setCalcValue(zp);
			        }		        
				} catch (ParameterNotFoundException e1) {
				}
			}
		}
	    return ireturn;
	}
}
