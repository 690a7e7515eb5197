/*
 * Wraps an external sheet-piling calculation as a model that a probabilistic driver can sample and
 * evaluate, and also as a matrix function of named parameters. On construction it copies the input
 * file and its results file into a "Prob2B" subfolder next to the input and writes a batch file
 * that runs the program on that copy. It then parses both files and registers every active input
 * item and every result item as a parameter of the inherited ModelData. paramorderInput and
 * paramorderOutput map each parameter key to an integer spec vector: an item-type code followed by
 * indices into the parsed file data. setCalcValue uses the input map to push sampled values into
 * the parsed input, and setModelOutput uses the output map to pull results back. evaluateModel
 * chains setModelInput, writeInputFiles, readResults and setModelOutput, while getModelZ and
 * getModelH only read and write stored parameter values and never run the program.
 */
package CalriLia.Dsheet2;

import LanleVia.DA_DataStruct;
import LanleVia.LanleVia_2;

import CalriLia.DeltaresEngine.GoodWindowsExec;
import CalriLia.Dsheet2.inputfiles.DSheet2InputFileData;
import CalriLia.Dsheet2.outputfiles.DSheet2OutputFileData;

import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.exception.FileCheckException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.model.ModelData;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.parameters.SytenorParameter;

import prob2bjavamodel.Prob2BJavaModelParameter;

/**
 * Connects a DSheetPiling input/output file pair to ModelData and to LanleVia_2.
 * Parameters are registered as "<modelkey>#<item>".
 */
public class DSheetDataProb extends ModelData  implements DSheetConstants, LanleVia_2 {  
	 private static Logger logger = Logger.getLogger(DSheetDataProb.class.getName());
    private String proceskey= "DSheet";
    private String runcommand;
    /**
     * File views of the four paths in the inherited modelfile array, built once in
     * createCommandFiles: slot 0 is the original input, 1 the batch file, 2 the working input copy
     * and 3 the working results file. The read, write and run helpers all index this array.
     */
    private File[] modelFile;
    /**
     * Parsed contents of the original input. setCalcValue edits it in memory and writeInputFiles
     * saves it to the working copy. It is replaced on every readInputFile, which drops any values
     * written into it earlier.
     */
    private DSheet2InputFileData inputfiledata;
    /**
     * Parsed results, replaced by a fresh object each time readOutputFile runs.
     * loadModelParameters, setModelOutput and checkNumberOfVibCoordinatePoints read from it.
     */
    private DSheet2OutputFileData outputfiledata;
    public Hashtable<String, Prob2BJavaModelParameter> parameters;
    /**
     * Maps each input key to [type code, indices...]. loadModelParameters recreates it, and
     * checkNumberOfVibCoordinatePoints adds to it when new coordinate points are named.
     * setCalcValue requires that every key it receives is present here.
     */
    private Hashtable<String, Vector<Integer>> paramorderInput;
    /**
     * Maps each output key to [type code, indices...]. The settlement-point entry keeps the point
     * index in its name, and setModelOutput parses that name rather than the spec.
     */
    private Hashtable<String, Vector<Integer>> paramorderOutput;
    /**
     * Item-name prefix for settlement results; the point index is appended directly. For example,
     * point 3 becomes "vibrationsettlementpoint3", and the 3 is recovered by taking the substring
     * after this label.
     */
    public static String vibsettlementpointlabel = "vibrationsettlementpoint";
    /**
     * Item-name prefix for input coordinate points, built and parsed the same way as the
     * settlement label. setParameterValue uses contains() with this label to decide when the point
     * count may need to grow.
     */
    public static String vibcoordinatepointlabel = "vibrationcoordinatpoint";
    /**
     * Starts at -1, and loadModel copies files into the working folder only while it still holds
     * -1. loadModelParameters and setModelOutput refresh it from the parsed results. Result
     * parameters are registered only when it equals 1.
     */
    private int valid_calc		= -1;
    /**
     * When false, setModelOutput updates every mapped result. When true, it updates results only
     * while valid_calc is 1, and otherwise updates just the validity flag.
     */
    private boolean validCalcOption=false;

    /**
     * Item-type codes stored as the first entry of each spec vector. setCalcValue dispatches input
     * keys on them and setModelOutput dispatches output keys, both by == on unboxed values, so
     * every code must stay distinct.
     */
    private static int SOILITEM =1;
    private static int SHEETPILEOUTPUTITEM =2;
    private static int SHEETPILECOORITEM =3;
    private static int SPRINGSUPPORTITEM =4;
    private static int ANCHORITEM =5;
    private static int STRUTITEM =6;
    private static int UNIFORMLOADITEM =7;
    private static int SURCHARGELOADITEM =8;
    private static int HORIZONTALLINELOADITEM =9;
    private static int MOMENTLOADITEM =10;
    private static int FORCELOADITEM =11;
    private static int SHEETPILEELEMENTITEM =12;
    private static int WATERLEVELITEM =13;
    private static int SHEETPILINGITEM =14;
    private static int SOILPROFILEITEM =15;
    private static int SURFACEPOINTITEM =16;
    private static int VERTBALDATAOUTPUTITEM =17;
    private static int SHEETPILEMAXOUTPUTITEM =18;
    private static int SETTLEMENTBYVIBRATIONINPOINT =19;
    private static int COORDINATESOFVIBRATIONPOINT =20;
    private static int MOBILIZEDRESISTANCEITEM =21;
    private static int VALIDCALCULATION =22;

    /**
     * @param newmodelfile: inputfile to run  the model
     * @param modelkey: a model key
     * @param modeltype: the model type (not used)
     * @param User: user account for the run command
     */
    public DSheetDataProb(String newmodelfile, String modelkey, String modeltype,String User) {
        // The steps inside the try must run in order: createCommandFiles fills modelfile and
        // modelFile, readFiles needs those paths, and loadModelParameters needs both parsed files.
        super();
        // Must be set before loadModelParameters, because every registered key and every prefix
        // test in setModelInput is built from modelkey.
        this.modelkey = modelkey;
        // One-element out-parameter through which the called helpers report a warning number.
        int[] iwarning = new int[1];
        try {
            // Any failure here, including the unchecked exception thrown by readFiles, is only
            // logged. The object is still built with whatever fields were set before the throw.
            createCommandFiles(newmodelfile,User);
            parameters = new Hashtable<String, Prob2BJavaModelParameter>();
            readFiles();
            loadModelParameters(iwarning);
        } catch (Exception e) {
            String message = new StringBuilder ("DSheetData2: \r\n").append (e.getMessage()).toString();
            logger.info(message);
        }
    }

    //-----------------------------------------------------------------------------------------------------------
    public Matrix getModelH(Matrix Xinput,  double k, DA_DataStruct DS) {

        // The row index is (int)k, so a fractional k truncates: k = 2.7 selects row 2. Column 0
        // gives how many copies of the block to stack, and column 1 is the k that is actually
        // passed to getH.
        int nk=DS.intkselect[(int)k][0];
        // All column indices 0..nx-1, so each copy fills every column of its block.
        int[]col_indices=new int[DS.nx];
        int[]row_indices=new int[DS.nz];
        // Tall result holding nk blocks of nz rows each. For example, nk = 2 and nz = 3 give rows
        // 0-2 and 3-5.
        Matrix result=new Matrix(DS.nz*nk, DS.nx);

        for(int icol=0;icol<DS.nx;icol++)
            col_indices[icol]=icol;

        // The derivative block is computed once and copied nk times, because every copy uses the
        // same selected k.
        Matrix tmp=getH(Xinput,DS.intkselect[(int)k][1],DS);

        for(int ik=0;ik<nk;ik++){
            // Rows of copy ik are ik*nz through ik*nz+nz-1, so the blocks sit back to back with no
            // gaps.
            for(int irow=0;irow<DS.nz;irow++)
                row_indices[irow]=ik*DS.nz+irow;
            result.setMatrix(row_indices, col_indices, tmp);
        }

        return result;
    }//getModelH

    //-----------------------------------------------------------------------------------------------------------
    private Matrix getH(Matrix Xinput, double k, DA_DataStruct DS){

        // Entry [j][i] will hold the forward-difference slope of output j with respect to input i.
        double [][]H=new double[DS.nz][DS.nx];
        double dx=1.;
        Matrix Z=null;
        // Baseline outputs at the unperturbed point. Every column is differenced against this, so
        // getZ is called nx+1 times in total.
        Matrix Z0=getZ(Xinput,k,DS);


        // Perturbs one input at a time by its own step from DS.DeltaX. If the forward step passes
        // maxbound, it steps backward instead. If that also passes minbound, it uses the midpoint
        // to minbound. Example: xsave = 9, step 2, max 10, min 8 gives 11 > 10, then 7 < 8, then x
        // = 8.5 and dx = -0.5.
        for(int i=0; i<DS.nx; i++){
            dx=DS.DeltaX.get(i,0);
            // Keeps the original value so that only entry i differs from the baseline while column
            // i is built.
            double xsave = Xinput.get(i, 0);
            Xinput.set(i, 0, Xinput.get(i,0)+dx);
            if(DS.maxbound!=null||DS.minbound!=null){
                if(DS.maxbound!=null&&Xinput.get(i, 0)>DS.maxbound.get(i, 0)){
                    dx=-dx;
                    // Moves from xsave+dx to xsave-dx in one step, because dx has just been
                    // negated and the value already contains +dx.
                    Xinput.set(i, 0, Xinput.get(i,0) +2.*dx);
                    if(DS.minbound!=null&&Xinput.get(i, 0)<DS.minbound.get(i, 0)){
                        // Midpoint between the original value and minbound; dx is then taken as
                        // the signed distance actually moved.
                        Xinput.set(i, 0, (xsave +DS.minbound.get(i, 0))/2.);
                        dx = Xinput.get(i, 0)-xsave;
                    }
                }
            }

            // getZ writes the perturbed inputs into the parameters before reading outputs. After
            // the loop, the stored parameters still hold the last perturbed point even though
            // Xinput is restored.
            Z= getZ(Xinput, k, DS);

            for(int j=0; j<DS.nz; j++){
                // Division by the signed dx gives the same slope sign whichever way the step went.
                // A zero step yields infinity or NaN under IEEE arithmetic.
                H[j][i]= (Z.get(j, 0)-Z0.get(j, 0))/dx;
            }

            // Restores the entry so that the next column perturbs a single input and the caller
            // gets Xinput back unchanged.
            Xinput.set(i, 0,xsave);
        }

        return new Matrix(H);
    }
    /**
     * Writes each X(i) into the parameter named DS.StringX_index[i], then reads the first value of
     * each parameter named in DS.StringZ_index. Only the calculated values of the registered
     * parameters are read and written here, so Z holds whatever is stored under the output names.
     */
    private Matrix getZ(Matrix X, double k,DA_DataStruct DS){
    	// values1 keeps the last array written, only for the print below. With nx of 0 it stays
    	// null and that print throws NullPointerException.
    	double [] values, values1 = null;

        for(int i=0; i<DS.nx; i++){
        	values = new double [1];
        	values[0] = X.get(i,0);
        	values1 = values;
            try {
				// setParameterValue catches and logs its own exceptions, so a bad name is reported
				// there and the loop goes on to the next input.
				setParameterValue(DS.StringX_index[i], values, values.length);
			} catch (Exception e) {

				e.printStackTrace();
			}
        }

        // Column of nz outputs. The print below reads temp[0][0], so nz must be at least 1.
        double [][]temp= new double[DS.nz][1];
        for(int i=0; i<DS.nz; i++){
            // Only the first element of each named output is used, so a vector result contributes
            // its first entry. An unknown name is logged by getParameterValue, which then throws
            // NullPointerException.
            temp[i][0] =getParameterValue(DS.StringZ_index[i])[0];
        }

        // Writes the first output and the last input to standard output on every call, including
        // each of the perturbed calls made from getH.
        System.out.print("Z: " +temp[0][0] +"\n");
        System.out.print("X: " +values1[0] +"\n");
        return new Matrix(temp);
    }

    //-----------------------------------------------------------------------------------------------------------
    public Matrix getModelZ(Matrix Xinput,  double k, DA_DataStruct DS){
        // Same row selection and stacking as getModelH, with a single column. For example, nk = 3
        // and nz = 2 give a 6x1 result with the same two values repeated three times.
        int nk=DS.intkselect[(int)k][0];
        // Single column index 0, since getZ returns an nz x 1 matrix.
        int[]col_indices=new int[1];
        int[]row_indices=new int[DS.nz];
        Matrix result=new Matrix(DS.nz*nk, 1);

        // The outputs are read once and copied into each block, just as getModelH copies its
        // derivative block.
        Matrix tmp=getZ(Xinput,DS.intkselect[(int)k][1], DS);
        for(int ik=0;ik<nk;ik++){
            for(int irow=0;irow<DS.nz;irow++)
                row_indices[irow]=ik*DS.nz+irow;
            result.setMatrix(row_indices, col_indices, tmp);
        }

        return result;
    }

    public Matrix generateMeasurements(double k, DA_DataStruct DS) {
        // Returns null; this model produces no measurement matrix.
        return null;
    }


    private void createCommandFiles(String newmodelfile,String User) throws Exception {
        // The inherited modelfile array gets four slots: original input, batch file, working input
        // and working results.
        modelfile = new String[4];
        modelfile[0] = new String(newmodelfile);
        // copyFilesToWorkingDir reads modelfile[0], so it has to follow the assignment above. It
        // also issues the mkdir for the working folder, which must exist before the batch file is
        // written into it.
        copyFilesToWorkingDir();
        File fi = new File(newmodelfile);
        // getParent returns null for a path with no directory part, and the substring below then
        // fails, so the input path must include a directory.
        String wd1= fi.getParent();
        // Drops the last four characters, assuming a dot and a three-letter extension. For
        // example, "dir\wall.shi" gives wd1 "dir", wd2 "dir\wall", stem "wall", and the working
        // files "dir\Prob2B\wall.shi" and "dir\Prob2B\wall.shd".
        String wd2 = newmodelfile.substring(0, newmodelfile.length()-4);
        String stem = wd2.substring(wd1.length()+1, wd2.length());
        // Paths are joined with backslashes, so the derived names follow Windows path rules.
        String workingdirectory = wd1 + "\\Prob2B";
        String workfile_in = workingdirectory+"\\"+stem+".shi";
        String workfile_out = workingdirectory+"\\"+stem+".shd";


        File tempbat = new File(workingdirectory, "DSheetProb2B.bat");
        BufferedWriter writer = new BufferedWriter(new FileWriter(tempbat));
        // "start /wait" makes the batch file block until the launched program exits. The working
        // input copy, not the original, is passed as the argument, so runs never overwrite the
        // user's file.
        writer.write("start \"tmp\" /wait "+"\"C:\\Program Files (x86)\\Deltares\\DSheetPiling\\DSheetPiling.exe\" /b \""+workfile_in+"\"");
        writer.newLine();
        writer.close();
        runcommand = "RUNAS /noprofile /savecred /user:EXAMPLEDOMAIN\\"+User+" \"DSheetPiling.exe /B "+workfile_in+"\"";
        // Absolute path, so readResults can run the batch file regardless of the current
        // directory.
        modelfile[1] = tempbat.getAbsolutePath();
        modelfile[2] = workfile_in;
        modelfile[3] = workfile_out;

        // The File objects are built only after all four strings are set, and they keep the same
        // slot order.
        modelFile = new File[modelfile.length];
        for (int i=0; i < modelfile.length; i++) {
            modelFile[i] = new File(modelfile[i]);
    	}
        logger.info("loading DSheetPiling "+modelfile[0]);

    }

    public void saveOutputFileToWorkingDir() throws Exception {
        // Recomputes the same derived paths as createCommandFiles from modelfile[0]. Both methods
        // must stay in step or they will point at different files.
        String newmodelfile = modelfile[0];
        File fi = new File(newmodelfile);
        String wd1= fi.getParent();
        String wd2 = newmodelfile.substring(0, newmodelfile.length()-4);
        String stem = wd2.substring(wd1.length()+1, wd2.length());
        String workingdirectory = wd1 + "\\Prob2B";
        String outputfile = workingdirectory+"\\"+stem+".shd";
        // A .txt copy with the same stem in the working folder, so the current results text is
        // preserved before copyFilesToWorkingDir overwrites the working .shd.
        String erroroutputfile = workingdirectory+"\\"+stem+".txt";
        // Written into the input's own directory, under the same name that copyFilesToWorkingDir
        // uses, so each call overwrites the other's batch file.
        File copybat = new File(wd1, "copyProb2B.bat");
        BufferedWriter writer = new BufferedWriter(new FileWriter(copybat));
        File filecheck=new File(workingdirectory);
        // The mkdir line is added only when the working folder is missing, so the batch never
        // tries to create a folder that already exists.
        if(filecheck.exists()&&filecheck.isDirectory()){}
        else{
            writer.write("mkdir \"" + workingdirectory+"\"");
            writer.newLine();
            filecheck=null;
        }
        // "/Y" makes copy overwrite without prompting, so the batch cannot stall waiting for an
        // answer.
        writer.write("copy /Y \"" + outputfile+"\" " + "\"" +erroroutputfile+"\"");
        writer.newLine();
        writer.close();
        // Runs the generated batch file; its exceptions reach the caller through the throws
        // clause.
        GoodWindowsExec.runCmd(copybat);
        logger.info("files created");

    }
    public void copyFilesToWorkingDir() throws Exception {
        // modelfile[0] must already be set, since every path here is derived from it.
        String newmodelfile = modelfile[0];
        File fi = new File(newmodelfile);
        String wd1= fi.getParent();
        String wd2 = newmodelfile.substring(0, newmodelfile.length()-4);
        String stem = wd2.substring(wd1.length()+1, wd2.length());
        String workingdirectory = wd1 + "\\Prob2B";
        // The results file is expected beside the original input, with the same stem and a .shd
        // extension.
        String outputfile = wd1+"\\"+stem+".shd";
        File copybat = new File(wd1, "copyProb2B.bat");
        BufferedWriter writer = new BufferedWriter(new FileWriter(copybat));
        File filecheck=new File(workingdirectory);
        if(filecheck.exists()&&filecheck.isDirectory()){}
        else{
            writer.write("mkdir \"" + workingdirectory+"\"");
            writer.newLine();
            filecheck=null;
        }
        // The destination is the relative name "Prob2B", so the files land in the working folder
        // only when the batch runs with the input's directory as its current directory.
        writer.write("copy /Y \"" + newmodelfile+"\" " + "Prob2B");
        writer.newLine();
        // Copying the existing results lets readOutputFile parse modelfile[3] before any run of
        // the program has taken place.
        writer.write("copy /Y \"" + outputfile+"\" " + "Prob2B");
        writer.newLine();
        writer.close();
        GoodWindowsExec.runCmd(copybat);
        logger.info("files created");

    }

    /**
     * Parse failures are logged, shown in a dialog and rethrown unchecked. A failed input file
     * also skips the output file.
     */
    private void readFiles() {
        // Local warning holder; any warning numbers the parsers set are discarded after this
        // method returns.
        int [] iwarning = new int [1];
        try {
        	// Input is parsed before output, and a failure in the input parse skips the output
        	// parse.
        	readInputFile(iwarning);
        	readOutputFile(iwarning);
        } catch (Exception e1) {

            logger.severe("299 Error while parsing DSheetPiling File: \r\n"
                    + e1.getMessage());
            String title = "300 Error while parsing DSheetPiling File!";
            JOptionPane.showMessageDialog(null, e1.getMessage(), title,
                    JOptionPane.ERROR_MESSAGE);
            // The constructor logs this unchecked exception and carries on. loadModel catches it
            // in its general handler and rethrows it as LoadModelException with fatal number 1.
            throw new RuntimeException(e1.getMessage(), e1);
        }
    }

    private void checkFile (String filepath, int [] iwarning) throws Exception{
    	File selectedFile = new File (filepath);
        // File.exists is the only real test here, so a directory with that name also passes.
        if(selectedFile!=null&&selectedFile.exists()){
        	return;
        }else{
        	String message = "checkFile file not found : /n";
        	if (selectedFile!=null) message += selectedFile.getPath();
        	throw new Exception (message);
        }

    }

    private void readInputFile (int [] iwarning) throws Exception{

    	// The path string is checked, then the matching File in modelFile is parsed. A new data
    	// object is created each time, so earlier in-memory edits are lost.
    	checkFile (modelfile[0], iwarning);
    	inputfiledata = new DSheet2InputFileData ();
        inputfiledata.parseDataFromFile (modelFile[0], iwarning);
    }
    private void readOutputFile (int [] iwarning) throws Exception{

    	// Parses the working results file. A fresh object means every evaluation reads only the
    	// results of the latest run.
    	checkFile (modelfile[3], iwarning);
    	outputfiledata = new DSheet2OutputFileData ();
        outputfiledata.parseDataFromFile (modelFile[3], iwarning);
    }
    public void writeInputFiles(int[] iwarning) throws FileCheckException {
    	try{
    		// The working input copy must already exist, which copyFilesToWorkingDir ensures.
    		// writeDataToFile then replaces its contents with the edited input data.
    		checkFile (modelfile[2], iwarning);
    		inputfiledata.writeDataToFile (modelFile[2], iwarning);
    	}catch(Exception e){
    		// Every failure, whether a missing file or a write error, becomes a FileCheckException
    		// with fatal number 100 and the current warning number.
    		throw new FileCheckException(e.getMessage(), 100, iwarning[0]);
    	}
    }
	private void readResults(int [] iwarning) throws FileCheckException{
		try {
			// Runs the batch file, which waits for the program, then parses whatever that run
			// leaves in the working results file.
			GoodWindowsExec.runCmd(modelFile[1]);
			readOutputFile(iwarning);
        } catch (Exception e) {
            throw new FileCheckException(e.getMessage(), 100, iwarning[0]);
        }
	}
 public int setModelOutput(String modelkey, int[] iwarning) throws CallModelFuncException {
	   try {
		   int ireturn = 0;
		   // The validity flag is refreshed from the latest parse before any key is dispatched, so
		   // the branches below reflect this run.
		   valid_calc=outputfiledata.getValid_calc();
		    // With a null or empty map nothing is set and 0 is returned. Success always returns 0,
		    // and failures are thrown.
		    if (paramorderOutput != null&&paramorderOutput.size()>0) {

		    	// Hashtable enumeration order is unspecified; each key is handled on its own, so
		    	// order does not matter.
		    	Enumeration<String> e = paramorderOutput.keys();
		    	double [] calcv;
		    	while(e.hasMoreElements()) {
		    		String zpname = e.nextElement();
		    		Vector<Integer> specs = paramorderOutput.get(zpname);
		    		// First branch: validCalcOption is off, so all result types are refreshed.
		    		// Second branch: the option is on and the run is valid. Last branch: the
		    		// option is on and the run failed, so only the validity flag is refreshed and
		    		// other results keep their previous values.
		    		if(!validCalcOption){
		    			if(specs.get(0)==SETTLEMENTBYVIBRATIONINPOINT){
		    				// The point index comes from the key name. For example,
		    				// "M#vibrationsettlementpoint2" gives the tokens "M" and
		    				// "vibrationsettlementpoint2", and then the index 2. This needs a
		    				// modelkey with no '#' in it.
		    				StringTokenizer st = new StringTokenizer(zpname,"#");
		        			st.nextToken();
		        			String paramname = st.nextToken();
		    				paramname.substring(vibsettlementpointlabel.length());
		        			// A suffix that is not a number throws NumberFormatException, which
		        			// the general catch reports with fatal number 1000.
		        			int itemnr=new Integer(paramname.substring(vibsettlementpointlabel.length()));

						    calcv = outputfiledata.getvibrationpoint(itemnr);
							setModelOutputValue(zpname, calcv, iwarning);
		    			}
		    			if(specs.get(0)==SHEETPILEOUTPUTITEM){
		    				// The spec holds [type, stage, item], but the getter takes its
		    				// arguments in the order (item, stage).
		    				int istage = specs.get(1);
		    				int itemnr = specs.get(2);
						    calcv = outputfiledata.getSheetPileParResults(itemnr, istage);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    			else if(specs.get(0)==SHEETPILECOORITEM){
						    // Coordinates have no indices in their spec; the whole vector is
						    // refreshed.
						    calcv = outputfiledata.getSheetPileCoorValues();
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    			else if(specs.get(0)==VERTBALDATAOUTPUTITEM){
		    				int itemnr = specs.get(1);
						    calcv = outputfiledata.getVertBalDataParResults(itemnr);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    			else if(specs.get(0)==MOBILIZEDRESISTANCEITEM){
		    				int istage = specs.get(1);
		    				int itemnr = specs.get(2);
						    calcv = outputfiledata.getMobilizedResistance(itemnr, istage);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    			else if(specs.get(0)==VALIDCALCULATION){
		    				// Stored as a one-element array, so a scalar parameter gets the flag
		    				// read from this run's results.
		    				valid_calc=outputfiledata.getValid_calc();
						    calcv = new double [1];
						    calcv[0]= new Double(valid_calc);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    		}else if(valid_calc==1){
		    			if(specs.get(0)==SETTLEMENTBYVIBRATIONINPOINT){
		    				StringTokenizer st = new StringTokenizer(zpname,"#");
		        			st.nextToken();
		        			String paramname = st.nextToken();
		    				paramname.substring(vibsettlementpointlabel.length());
		        			int itemnr=new Integer(paramname.substring(vibsettlementpointlabel.length()));

						    calcv = outputfiledata.getvibrationpoint(itemnr);
							setModelOutputValue(zpname, calcv, iwarning);
		    			}
		    			if(specs.get(0)==SHEETPILEOUTPUTITEM){
		    				int istage = specs.get(1);
		    				int itemnr = specs.get(2);
						    calcv = outputfiledata.getSheetPileParResults(itemnr, istage);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    			else if(specs.get(0)==SHEETPILECOORITEM){
						    calcv = outputfiledata.getSheetPileCoorValues();
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    			else if(specs.get(0)==VERTBALDATAOUTPUTITEM){
		    				int itemnr = specs.get(1);
						    calcv = outputfiledata.getVertBalDataParResults(itemnr);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    			else if(specs.get(0)==MOBILIZEDRESISTANCEITEM){
		    				int istage = specs.get(1);
		    				int itemnr = specs.get(2);
						    calcv = outputfiledata.getMobilizedResistance(itemnr, istage);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    			else if(specs.get(0)==VALIDCALCULATION){
		    				valid_calc=outputfiledata.getValid_calc();
						    calcv = new double [1];
						    calcv[0]= new Double(valid_calc);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    		}else{
		    			if(specs.get(0)==VALIDCALCULATION){
		    				valid_calc=outputfiledata.getValid_calc();
						    calcv = new double [1];
						    calcv[0]= new Double(valid_calc);
							setModelOutputValue(zpname, calcv, iwarning);
						}
		    		}
		    	}
		    } return ireturn;
	   } catch (SetModelOutputValueException e1) {
		    // The warning and fatal numbers of the output-setting failure are carried over
		    // unchanged.
		    String message = new StringBuilder("DSheetPiling setModelOutput: ")
		    		  .append(IFileConstants.NEWLINE_TOKEN)
	                  .append(e1.getMessage()).toString();
		    iwarning[0] = e1.getWarningNumber();
		    throw new CallModelFuncException(
	                  message,e1.getFatalNumber(), iwarning[0]);
	   } catch (Exception e1) {
		    // Any other failure, such as a bad index or a parse error, is reported with fatal
		    // number 1000.
		    String message = new StringBuilder("DSheetPiling setModelOutput: ")
		    		  .append(IFileConstants.NEWLINE_TOKEN)
	                  .append(e1.getMessage()).toString();
		    throw new CallModelFuncException(
	                  message, 1000, iwarning[0]);
	   }
  }


 private	void loadModelParameters (int [] iwarning)
        	throws LoadModelParametersException{

         try {
        	 // Both maps are rebuilt from scratch on every load, so specs from an earlier load do
        	 // not linger in them.
        	 paramorderInput =new Hashtable<String, Vector<Integer>>();
        	 paramorderOutput =new Hashtable<String, Vector<Integer>>();
             double[] value = new double[1];
             int ireturn=0;
             // Default 1x1 shape. nr is reset to the array length for vector items further down,
             // while nc stays 1 throughout.
             int nr=1;
             int nc=1;
        	 int nmatsets = inputfiledata.getNumberOfSoilMatsets();
        	 Vector<Integer> specs;
        	 String key;
        	 int nitems ;
        	 int nprofiles, nlayers, nsurfaces, npoints;
        	 String item;
        	 String desc;
        	 String unit;
         	 // Material sets are numbered from 1 and parameters within a set from 0. The spec
         	 // stores both as they are, and setCalcValue hands them back to the setters unchanged.
         	 // Inactive items are skipped, so they can never be sampled.
         	 for (int i = 1; i <= nmatsets; i++) {
        		 nitems = inputfiledata.getNumberOfSoilMatPar(i);
     		     for (int j = 0; j < nitems; j++) {
     		    	 if (inputfiledata.isSoilMatParActive (i, j)){
     		    	    item = inputfiledata.getSoilMatParName (i, j);
     		    	    desc = inputfiledata.getSoilMatParDescr (i, j);
     		    	    unit = inputfiledata.getSoilMatParUnits (i, j);
     		    	    // If two items produce the same key, the later put replaces the earlier
     		    	    // spec in the map.
     		    	    key = modelkey + "#" + item;
     		            // Prints each soil item name to standard output while loading.
     		            System.out.print ("item: "+item+"\n");
     		            // Return codes are overwritten on each call; failures reach the caller
     		            // only as thrown exceptions.
     		            ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
     		            value[0] = inputfiledata.getSoilMatParValue (i, j);
    		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
    		            specs = new Vector<Integer>(3, 0);
    		            specs.add(new Integer(SOILITEM));
    		            specs.add(new Integer(i));
    		            specs.add(new Integer(j));
    		            paramorderInput.put(key, specs);

     		    	 }
     		     }
         	 }
        	 // Sheet-piling items are not grouped into sets, so their spec is just [type, item].
        	 nitems = inputfiledata.getNumberOfSheetPilingPar();
        	 for (int j = 0; j < nitems; j++) {
        		 if (inputfiledata.isSheetPilingParActive (j)){
 		    	    item = inputfiledata.getSheetPilingParName (j);
 		    	    desc = inputfiledata.getSheetPilingParDescr (j);
 		    	    unit = inputfiledata.getSheetPilingParUnits (j);
 		    	    key = modelkey + "#" + item;
 		            ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
 		            value[0] = inputfiledata.getSheetPilingParValue (j);
		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
		            specs = new Vector<Integer>(2, 0);
		            specs.add(new Integer(SHEETPILINGITEM));
		            specs.add(new Integer(j));
		            paramorderInput.put(key, specs);

 		    	 }
 		     }
        	 // Same pattern as the soil sets: sets numbered from 1, spec [type, set, item].
        	 int npiles = inputfiledata.getNumberOfSheetPileElementMatsets();
         	 for (int i = 1; i <= npiles; i++) {
        		 nitems = inputfiledata.getNumberOfSheetPileElementMatPar(i);
     		     for (int j = 0; j < nitems; j++) {
     		    	 if (inputfiledata.isSheetPileElementMatParActive (i, j)){
     		    	    item = inputfiledata.getSheetPileElementMatParName (i, j);
     		    	    desc = inputfiledata.getSheetPileElementMatParDescr (i, j);
     		    	    unit = inputfiledata.getSheetPileElementMatParUnits (i, j);
     		    	    key = modelkey + "#" + item;
     		            ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
     		            value[0] = inputfiledata.getSheetPileElementMatParValue (i, j);
    		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
    		            specs = new Vector<Integer>(3, 0);
    		            specs.add(new Integer(SHEETPILEELEMENTITEM));
    		            specs.add(new Integer(i));
    		            specs.add(new Integer(j));
    		            paramorderInput.put(key, specs);

     		    	 }
     		     }
         	 }

         	// Profiles are numbered from 1 and layers and parameters from 0. The spec [type,
         	// profile, layer, item] matches the setter's argument order.
         	nprofiles =inputfiledata.getNumberOfSoilProfiles();
        	for (int i = 1; i <= nprofiles; i++) {
        		nlayers = inputfiledata.getNumberOfSoilProfileLayers(i);
        		for (int k = 0; k < nlayers; k++) {
        			nitems = inputfiledata.getNumberOfSoilProfileLayerPar(i,k);
        			for (int j = 0; j < nitems; j++) {
        		    	 if (inputfiledata.isSoilProfileParActive (i, k, j)){
        		    	    item = inputfiledata.getSoilProfileParName (i, k, j);
        		    	    desc = inputfiledata.getSoilProfileParDescr (i, k, j);
        		    	    unit = inputfiledata.getSoilProfileParUnits (i, k, j);
        		    	    key = modelkey + "#" + item;
        		            ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
        		            value[0] = inputfiledata.getSoilProfileParValue (i, k, j);
       		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
       		            specs = new Vector<Integer>(4, 0);
       		            specs.add(new Integer(SOILPROFILEITEM));
       		            specs.add(new Integer(i));
       		            specs.add(new Integer(k));
       		            specs.add(new Integer(j));
       		            paramorderInput.put(key, specs);
        		    	 }
        		     }
        	     }
     	      }

        	// Surfaces are numbered from 1 and points from 0. The spec [type, surface, point,
        	// item] is passed straight back to setSurfacePointParValue.
        	nsurfaces = inputfiledata.getNumberOfSurfaces();
      	    for (int i = 1; i <= nsurfaces; i++) {
      	    	npoints = inputfiledata.getNumberOfSurfacePoints(i);
      	    	for (int k = 0; k < npoints; k++) {
      	    		nitems = inputfiledata.getNumberOfSurfacePointPar(i, k);
      	    		for (int j = 0; j < nitems; j++) {
      	    			 if (inputfiledata.isSurfacePointParActive (i, k, j)){
      	    				item = inputfiledata.getSurfacePointParName (i, k, j);
      	    				desc = inputfiledata.getSurfacePointParDescr (i, k, j);
      	    				unit = inputfiledata.getSurfacePointParUnits (i, k, j);
      	    				key = modelkey + "#" + item;
      	    				ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
      	    				value[0] = inputfiledata.getSurfacePointParValue (i, k, j);
      	    				ireturn = initializeInputValue (key, value, nr, nc, iwarning);
      	    				specs = new Vector<Integer>(4, 0);
      	    				specs.add(new Integer(SURFACEPOINTITEM));
      	    				specs.add(new Integer(i));
      	    				specs.add(new Integer(k));
      	    				specs.add(new Integer(j));
      	    				paramorderInput.put(key, specs);
                          }
      	    		}
      	    	}
      	    }

           	// Spring supports, anchors, struts, the load types and water levels below all follow
           	// the same [type, set, item] shape. setCalcValue has a matching branch for each of
           	// them.
           	nmatsets = inputfiledata.getNumberOfSpringSupportMatsets();
         	for (int i = 1; i <= nmatsets; i++) {
           		 nitems = inputfiledata.getNumberOfSpringSupportMatPar(i);
        		 for (int j = 0; j < nitems; j++) {
        		    if (inputfiledata.isSpringSupportMatParActive(i, j)){
        		    	item = inputfiledata.getSpringSupportMatParName(i, j);
        		    	desc = inputfiledata.getSpringSupportMatParDescr(i, j);
        		    	unit = inputfiledata.getSpringSupportMatParUnits(i, j);
        		    	key = modelkey + "#" + item;
        		        ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
        		        value[0] = inputfiledata.getSpringSupportMatParValue(i, j);
       		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
       		            specs = new Vector<Integer>(3, 0);
       		            specs.add(new Integer(SPRINGSUPPORTITEM));
       		            specs.add(new Integer(i));
       		            specs.add(new Integer(j));
       		            paramorderInput.put(key, specs);
        		    	 }
        		      }
            	 }
             nmatsets = inputfiledata.getNumberOfAnchorMatsets();
           	 for (int i = 1; i <= nmatsets; i++) {
           		 nitems = inputfiledata.getNumberOfAnchorMatPar(i);
        		 for (int j = 0; j < nitems; j++) {
        		    if (inputfiledata.isAnchorMatParActive(i, j)){
        		    item = inputfiledata.getAnchorMatParName(i, j);
        		    desc = inputfiledata.getAnchorMatParDescr(i, j);
        		    unit = inputfiledata.getAnchorMatParUnits(i, j);
        		    key = modelkey + "#" + item;
        		    ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
        		    value[0] = inputfiledata.getAnchorMatParValue(i, j);
       		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
       		            specs = new Vector<Integer>(3, 0);
       		            specs.add(new Integer(ANCHORITEM));
       		            specs.add(new Integer(i));
       		            specs.add(new Integer(j));
       		            paramorderInput.put(key, specs);
        		    	 }
        		      }
            	 }
             nmatsets = inputfiledata.getNumberOfStrutMatsets();
           	 for (int i = 1; i <= nmatsets; i++) {
          		 nitems = inputfiledata.getNumberOfStrutMatPar(i);
       		     for (int j = 0; j < nitems; j++) {
       		    	if (inputfiledata.isStrutMatParActive(i, j)){
       		    	   item = inputfiledata.getStrutMatParName(i, j);
       		    	   desc = inputfiledata.getStrutMatParDescr(i, j);
       		    	   unit = inputfiledata.getStrutMatParUnits(i, j);
       		    	   key = modelkey + "#" + item;
       		           ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
       		           value[0] = inputfiledata.getStrutMatParValue(i, j);
      		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
      		            specs = new Vector<Integer>(3, 0);
      		            specs.add(new Integer(STRUTITEM));
      		            specs.add(new Integer(i));
      		            specs.add(new Integer(j));
      		            paramorderInput.put(key, specs);
       		    	 }
       		      }
           	  }
             nmatsets = inputfiledata.getNumberOfUniformLoadMatsets();
        	 for (int i = 1; i <= nmatsets; i++) {
         		 nitems = inputfiledata.getNumberOfUniformLoadMatPar(i);
      		     for (int j = 0; j < nitems; j++) {
      		    	if (inputfiledata.isUniformLoadMatParActive(i, j)){
      		    	   item = inputfiledata.getUniformLoadMatParName(i, j);
      		    	   desc = inputfiledata.getUniformLoadMatParDescr(i, j);
      		    	   unit = inputfiledata.getUniformLoadMatParUnits(i, j);
      		    	   key = modelkey + "#" + item;
      		           ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
      		           value[0] = inputfiledata.getUniformLoadMatParValue(i, j);
     		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
     		            specs = new Vector<Integer>(3, 0);
     		            specs.add(new Integer(UNIFORMLOADITEM));
     		            specs.add(new Integer(i));
     		            specs.add(new Integer(j));
     		            paramorderInput.put(key, specs);
      		    	 }
      		      }
          	 }
             nmatsets = inputfiledata.getNumberOfSurchargeLoadMatsets();
         	 for (int i = 1; i <= nmatsets; i++) {
           		 nitems = inputfiledata.getNumberOfSurchargeLoadMatPar(i);
        		 for (int j = 0; j < nitems; j++) {
        		    if (inputfiledata.isSurchargeLoadMatParActive(i, j)){
        		    item = inputfiledata.getSurchargeLoadMatParName(i, j);
        		    desc = inputfiledata.getSurchargeLoadMatParDescr(i, j);
        		    unit = inputfiledata.getSurchargeLoadMatParUnits(i, j);
        		    key = modelkey + "#" + item;
        		    ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
        		    value[0] = inputfiledata.getSurchargeLoadMatParValue(i, j);
       		        ireturn = initializeInputValue (key, value, nr, nc, iwarning);
       		        specs = new Vector<Integer>(3, 0);
       		        specs.add(new Integer(SURCHARGELOADITEM));
       		        specs.add(new Integer(i));
       		        specs.add(new Integer(j));
       		        paramorderInput.put(key, specs);
        		    	 }
        		      }
            	 }
              nmatsets = inputfiledata.getNumberOfHorizontalLineLoadMatsets();
             for (int i = 1; i <= nmatsets; i++) {
                  nitems = inputfiledata.getNumberOfHorizontalLineLoadMatPar(i);
           	      for (int j = 0; j < nitems; j++) {
           		   if (inputfiledata.isHorizontalLineLoadMatParActive(i, j)){
           	           item = inputfiledata.getHorizontalLineLoadMatParName(i, j);
           	           desc = inputfiledata.getHorizontalLineLoadMatParDescr(i, j);
           	           unit = inputfiledata.getHorizontalLineLoadMatParUnits(i, j);
           	           key = modelkey + "#" + item;
           	           ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
           	           value[0] = inputfiledata.getHorizontalLineLoadMatParValue(i, j);
          		        ireturn = initializeInputValue (key, value, nr, nc, iwarning);
          		        specs = new Vector<Integer>(3, 0);
          		        specs.add(new Integer(HORIZONTALLINELOADITEM));
          		        specs.add(new Integer(i));
          		        specs.add(new Integer(j));
          		        paramorderInput.put(key, specs);
           		      }
             		  }
              }
                nmatsets = inputfiledata.getNumberOfMomentMatsets();
            	 for (int i = 1; i <= nmatsets; i++) {
            		 nitems = inputfiledata.getNumberOfMomentMatPar(i);
        		     for (int j = 0; j < nitems; j++) {
        		        if (inputfiledata.isMomentMatParActive(i, j)){
        		           item = inputfiledata.getMomentMatParName(i, j);
        		           desc = inputfiledata.getMomentMatParDescr(i, j);
        		           unit = inputfiledata.getMomentMatParUnits(i, j);
        		           key = modelkey + "#" + item;
        		           ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
        		           value[0] = inputfiledata.getMomentMatParValue(i, j);
       		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
       		            specs = new Vector<Integer>(3, 0);
       		            specs.add(new Integer(MOMENTLOADITEM));
       		            specs.add(new Integer(i));
       		            specs.add(new Integer(j));
       		            paramorderInput.put(key, specs);
        		    	 }
        		      }
                	}
                nmatsets = inputfiledata.getNumberOfForceMatsets();
            	 for (int i = 1; i <= nmatsets; i++) {
            		 nitems = inputfiledata.getNumberOfForceMatPar(i);
        		     for (int j = 0; j < nitems; j++) {
        		    	if (inputfiledata.isForceMatParActive(i, j)){
        		    	   item = inputfiledata.getForceMatParName(i, j);
        		    	   desc = inputfiledata.getForceMatParDescr(i, j);
        		    	   unit = inputfiledata.getForceMatParUnits(i, j);
        		    	   key = modelkey + "#" + item;
        		           ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
        		           value[0] = inputfiledata.getForceMatParValue(i, j);
       		            ireturn = initializeInputValue (key, value, nr, nc, iwarning);
       		            specs = new Vector<Integer>(3, 0);
       		            specs.add(new Integer(FORCELOADITEM));
       		            specs.add(new Integer(i));
       		            specs.add(new Integer(j));
       		            paramorderInput.put(key, specs);
        		    	 }
        		      }
            	 }
                 nmatsets = inputfiledata.getNumberOfWaterLevelMatsets();
                 for (int i = 1; i <= nmatsets; i++) {
                  nitems = inputfiledata.getNumberOfWaterLevelMatPar(i);
                  for (int j = 0; j < nitems; j++) {
                     if (inputfiledata.isWaterLevelMatParActive(i, j)){
                        item = inputfiledata.getWaterLevelMatParName(i, j);
                        desc = inputfiledata.getWaterLevelMatParDescr(i, j);
                        unit = inputfiledata.getWaterLevelMatParUnits(i, j);
                        key = modelkey + "#" + item;
                        ireturn = addParameter(key, unit, "INPUT","SCALAR", desc,iwarning);
                        value[0] = inputfiledata.getWaterLevelMatParValue(i, j);
       		              ireturn = initializeInputValue (key, value, nr, nc, iwarning);
       		              specs = new Vector<Integer>(3, 0);
       		              specs.add(new Integer(WATERLEVELITEM));
       		              specs.add(new Integer(i));
       		              specs.add(new Integer(j));
       		              paramorderInput.put(key, specs);
        		    	 }
        		      }
                	}
               int points;
               double[] dfltv;
                    // Coordinate points are numbered from 0 and named with the label plus the
                    // index. nr is the array length, so each point is a multi-valued input even
                    // though its type is marked SCALAR.
                    points=inputfiledata.getnumvibrationpoints();
                   for(int point=0;point<points;point++){
                   	item=vibcoordinatepointlabel+point;
                     desc="discription";
                     unit="meters";
                     dfltv = inputfiledata.getvibrationpoint(point);
                     nr=dfltv.length;
                     key = modelkey +"#"+item;
                     ireturn=addParameter(key, unit, "INPUT", "SCALAR", desc,iwarning);
                     ireturn = initializeInputValue (key, dfltv, nr, nc, iwarning);
                     specs = new Vector<Integer>(2, 0);
                     specs.add(new Integer(COORDINATESOFVIBRATIONPOINT));
                     specs.add(new Integer(point));
                     paramorderInput.put(key, specs);
                   }

                    item="valid_calculation";
                    desc = "successful calculation yes/no [1/-1]";
                    unit="[-]";
                    //Access to output data
                    valid_calc=outputfiledata.getValid_calc();
                    dfltv = new double[1];
                    dfltv[0]=new Double(valid_calc);
                    nr=1;
                    key = modelkey +"#"+item;
                    ireturn=addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
                    // The dimension is set before the value for every output parameter here, and
                    // that order is kept throughout.
                    ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
                    ireturn = initializeOutputValue (key, dfltv, nr, nc, iwarning);
                    specs = new Vector<Integer>(1, 0);
                    specs.add(new Integer(VALIDCALCULATION));
                    paramorderOutput.put(key, specs);
                    // result parameters are only registered for a successful calculation
                    if(valid_calc==1)
                    {
            	               // Settlement keys use the same point numbering as the input
            	               // coordinate keys, so index n in one matches index n in the other.
            	               points=outputfiledata.getnumvibrationpoints();
                           for(int point=0;point<points;point++){
                           	item=vibsettlementpointlabel+point;
                             desc="discription";
                             unit="meters";
                             dfltv = outputfiledata.getvibrationpoint(point);
                             nr=dfltv.length;
                             key = modelkey +"#"+item;
                             ireturn=addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
                             ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
                             ireturn = initializeOutputValue (key, dfltv, nr, nc, iwarning);
                             specs = new Vector<Integer>(2, 0);
                             specs.add(new Integer(SETTLEMENTBYVIBRATIONINPOINT));
                             specs.add(new Integer(point));
                             paramorderOutput.put(key, specs);
                           }
                           // Set once any stage has sheet-pile results; the shared coordinate
                           // vector is registered only in that case.
                           boolean itemsloaded=false;
                          int nstages =outputfiledata.getNumberOfStages();
                          if(nstages>0){
                              for(int istage=0;istage<nstages;istage++){
                              	nitems = outputfiledata.getNumberOfSheetPileResults(istage);
                              	if(nitems>0){
                              		for(int j=0;j<nitems;j++){
                              				// Keys come from the item name alone. If a name
                              				// repeats across stages, the map keeps the spec of the
                              				// last such stage.
                              				item = outputfiledata.getSheetPileParName(j, istage);
                              				desc = outputfiledata.getSheetPileParDescr(j, istage);
                              				unit = outputfiledata.getSheetPileParUnits(j, istage);
                              			//Access to output data
                              				dfltv = outputfiledata.getSheetPileParResults(j, istage);
                              				nr=dfltv.length;
                              			key = modelkey +"#"+item;
                              			// Registered as VECTOR, with nr equal to the length of the
                              			// result array from the parsed file.
                              			ireturn=addParameter(key, unit, "OUTPUT", "VECTOR", desc, iwarning);
                                  		ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
                                  		ireturn = initializeOutputValue (key, dfltv, nr, nc, iwarning);
                              			specs = new Vector<Integer>(3, 0);
                              			specs.add(new Integer(SHEETPILEOUTPUTITEM));
                              			specs.add(new Integer(istage));
                              			specs.add(new Integer(j));
                              			paramorderOutput.put(key, specs);
                              		}
                              		itemsloaded=true;
                              	}
                              }
                          }
                          if(itemsloaded){
                            item =outputfiledata.getSheetPileCoorName();
                            desc =outputfiledata.getSheetPileCoorDescr();
                            unit =outputfiledata.getSheetPileCoorUnits();
                            dfltv = outputfiledata.getSheetPileCoorValues();
                            nr=dfltv.length;
                            key = modelkey +"#"+item;
                            ireturn=addParameter(key, unit, "OUTPUT", "VECTOR", desc, iwarning);
                            ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
                            ireturn = initializeOutputValue (key, dfltv, nr, nc, iwarning);
                            specs = new Vector<Integer>(1, 0);
                            specs.add(new Integer(SHEETPILECOORITEM));
                            paramorderOutput.put(key, specs);
                          }
                          if(outputfiledata.isVertBalDataResults()){
                              for(int istage=0;istage<nstages;istage++){
                              	nitems = outputfiledata.getNumberOfVertBalDataResults();
                              	if(nitems>0){
                              		for(int j=0;j<nitems;j++){
                              				// These getters take no stage, so the spec is [type,
                              				// item], and setModelOutput reads the value without a
                              				// stage.
                              				item = outputfiledata.getVertBalDataParName(j);
                              				desc = outputfiledata.getVertBalDataParDescr(j);
                              				unit = outputfiledata.getVertBalDataParUnits(j);
                              			//Access to output data
                              				dfltv = outputfiledata.getVertBalDataParResults(j);
                              				nr=dfltv.length;
                              			key = modelkey +"#"+item;
                              			ireturn=addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
                                  		ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
                                  		ireturn = initializeOutputValue (key, dfltv, nr, nc, iwarning);
                              			specs = new Vector<Integer>(2, 0);
                              			specs.add(new Integer(VERTBALDATAOUTPUTITEM));
                              			specs.add(new Integer(j));
                              			paramorderOutput.put(key, specs);
                              		}
                              		itemsloaded=true;
                              	}
                              }

                          }
                          // Two keys are added per stage, with side 0 for the left-hand side and
                          // side 1 for the right-hand side. For example, stage 2 gives
                          // "LHSMobilizedResistance_st2" with spec [21, 2, 0] and
                          // "RHSMobilizedResistance_st2" with spec [21, 2, 1].
                          if(outputfiledata.is_breukdata_present){
                        	  dfltv = new double [1];
                        	  // Declared as 1x1, so each mobilized-resistance result is handled as
                        	  // a single value.
                        	  nr=1;
                        	  for(int istage=0;istage<nstages;istage++){
                        		  item = "LHSMobilizedResistance_st"+istage;
                        		  desc = "Left hand side Percentage mobilized resistance";
                        		  unit="[%]";
                        		  dfltv=outputfiledata.getMobilizedResistance(0,istage);
                        		  key = modelkey +"#"+item;
                        		  ireturn=addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
                        		  ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
                        		  ireturn = initializeOutputValue (key, dfltv, nr, nc, iwarning);
                        		  specs = new Vector<Integer>(3, 0);
								  specs.add(new Integer(MOBILIZEDRESISTANCEITEM));
								  specs.add(new Integer(istage));
								  specs.add(new Integer(0));
								  paramorderOutput.put(key, specs);

								  item = "RHSMobilizedResistance_st"+istage ;
								  desc = "Right hand side Percentage mobilized resistance";
								  unit="[%]";
								  dfltv=outputfiledata.getMobilizedResistance(1,istage);
								  key = modelkey +"#"+item;
								  ireturn=addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
								  ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
								  ireturn = initializeOutputValue (key, dfltv, nr, nc, iwarning);
								  specs = new Vector<Integer>(3, 0);
								  specs.add(new Integer(MOBILIZEDRESISTANCEITEM));
								  specs.add(new Integer(istage));
								  specs.add(new Integer(1));
								  paramorderOutput.put(key, specs);
                        	  }
                          }
                    }
         } catch (Exception e1) {
             // Any failure while loading is rethrown as a LoadModelParametersException with fatal
             // number 10.
             String message = new StringBuilder("DSheetPiling loadModelParameters: /n")
                       .append(e1.getMessage()).toString();
             throw new LoadModelParametersException(
                     message,10, iwarning[0]);
         }

	}


	private void setCalcValue (SytenorParameter zp) {
  	  String zpkey=zp.getKey();
	  int i;

      int type, imat, ipile, iprofile, ilayer, ipoint;
      int isurf, ipar, isupp, ianch, istrut;
      int iload;
      // The key must be in paramorderInput. A missing key makes specs null, and the next line
      // throws NullPointerException.
      Vector<Integer> specs = paramorderInput.get(zpkey);
      type = specs.get(0);
      if(type==SOILITEM){
    	    imat = specs.get(1);
    	    ipar = specs.get(2);
    	    // Scalar items take only the first calculated value; any further entries are ignored.
    	    inputfiledata.setSoilMatParValue(imat, ipar, zp.getCalcValue()[0]);
      }else if(type==SHEETPILEELEMENTITEM){
        	ipile =specs.get(1);
            ipar = specs.get(2);
            inputfiledata.setSheetPileElementMatParValue (ipile, ipar, zp.getCalcValue()[0]);
      }else if(type==SOILPROFILEITEM){
            iprofile = specs.get(1);
            ilayer = specs.get(2);
            ipar = specs.get(3);
            inputfiledata.setSoilProfileParValue (iprofile, ilayer, ipar, zp.getCalcValue()[0]);
      }
      else if(type==SURFACEPOINTITEM){
    	    isurf  = specs.get(1);
    	    ipoint = specs.get(2);
    	    ipar = specs.get(3);
    	    inputfiledata.setSurfacePointParValue (isurf, ipoint, ipar, zp.getCalcValue()[0]);
      }
      else if(type==SHEETPILINGITEM){
    	    ipar = specs.get(1);
    	    inputfiledata.setSheetPilingParValue (ipar, zp.getCalcValue()[0]);
       }else if(type==SPRINGSUPPORTITEM){
    	     isupp = specs.get(1);
    	     ipar = specs.get(2);
    	     inputfiledata.setSpringSupportMatParValue (isupp, ipar, zp.getCalcValue()[0]);
       }else if(type==ANCHORITEM){
            ianch = specs.get(1);
            ipar = specs.get(2);
            inputfiledata.setAnchorMatParValue (ianch, ipar, zp.getCalcValue()[0]);
       }else if(type==STRUTITEM){
             istrut= specs.get(1);
    	     ipar = specs.get(2);
    	     inputfiledata.setStrutMatParValue(istrut, ipar, zp.getCalcValue()[0]);
       }else if(type==HORIZONTALLINELOADITEM){
    	    iload = specs.get(1);
    	    ipar = specs.get(2);
    	    inputfiledata.setHorizontalLineLoadMatParValue(iload, ipar, zp.getCalcValue()[0]);
       }else if(type==MOMENTLOADITEM){
    	     iload = specs.get(1);
    	     ipar = specs.get(2);
    	     inputfiledata.setMomentMatParValue(iload,ipar, zp.getCalcValue()[0]);
       }else if(type==FORCELOADITEM){
    	     iload = specs.get(1);
    	     ipar = specs.get(2);
    	     inputfiledata.setForceMatParValue(iload,ipar, zp.getCalcValue()[0]);
       }else if(type==SURCHARGELOADITEM){
  	         iload = specs.get(1);
	         ipar = specs.get(2);
	         inputfiledata.setSurchargeLoadMatParValue(iload, ipar, zp.getCalcValue()[0]);
       }else if(type==UNIFORMLOADITEM){
	         iload = specs.get(1);
	         ipar = specs.get(2);
	         inputfiledata.setUniformLoadMatParValue(iload,ipar, zp.getCalcValue()[0]);
       }else if(type==WATERLEVELITEM){
  	         iload = specs.get(1);
  	         ipar = specs.get(2);
  	         inputfiledata.setWaterLevelMatParValue(iload,ipar, zp.getCalcValue()[0]);
      }else if(type==COORDINATESOFVIBRATIONPOINT){
  	         int point;
  	         point=specs.get(1);
             // Coordinate points take the whole calculated array, since each point has several
             // values.
             inputfiledata.setViberationPointsValue(point, zp.getCalcValue());
  	         i=9;
      }
	}

	 public int setModelInput (Object [] stochObjects) {
	 int i, ireturn=0;
	 int [] iwarning = new int [1];

		  // Every object must be a SytenorParameter, or the cast throws ClassCastException.
		  for ( i = 0; i < stochObjects.length; i++){
			  SytenorParameter z=(SytenorParameter)stochObjects[i];
			  String name=z.getKey();
	          // Example: with modelkey "M", the key "M#phi" passes the prefix test, while "MX#phi"
	          // and "M" do not.
	          int len=modelkey.length();
	          // This is a prefix test on modelkey followed by '#'.
	          if(name.length()>len&&name.substring(0, len+1).equals(modelkey+"#")){
	        	  setCalcValue(z);
	          }
		  }

		  // Keys in the inherited depentable are looked up in the project's input table and
		  // written the same way. A key missing from that table gives a null zp and a
		  // NullPointerException.
		  if(depentable!=null&&depentable.size()>0){
			  Enumeration<String> e = depentable.keys();
			  while(e.hasMoreElements()){
				  String keyInputItem=e.nextElement();
				  SytenorParameter zp =Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
				  String name=zp.getKey();
		          int len=modelkey.length();
		          if(name.length()>len&&name.substring(0, len+1).equals(modelkey+"#")){
		        	  setCalcValue(zp);
		          }
			  }

		  }
		  // Project parameters carrying this model's prefix are applied last, so for the same key
		  // they overwrite values set above. Names that are not found are skipped silently.
		  if(Prob2B.getProject().getParamTable()!=null&&Prob2B.getProject().getParamTable().size()>0){
			  Enumeration<String> e = Prob2B.getProject().getParamTable().keys();
			  while(e.hasMoreElements()){
				  String keyInputItem = e.nextElement();
				  try {
					  SytenorParameter zp =Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
					  String name=zp.getKey();
				      int len=modelkey.length();
				      if(name.length()>len&&name.substring(0, len+1).equals(modelkey+"#")){
					     setCalcValue(zp);
				      }
				  } catch (ParameterNotFoundException e1) {
				  }
			  }
		  }

		  // Always returns 0.
		  return ireturn;
	  }

	 private double[] getMaxAbs(double[] input){
    	 // Returns a one-element array holding the largest absolute value. For example, [-3, 2]
    	 // gives [3]. An empty input throws ArrayIndexOutOfBoundsException.
    	 double [] result = new double [1];
    	 result[0] =Math.abs(input[0]);
    	 for(int i=1;i<input.length;i++){
    		 if(Math.abs(input[i])>result[0]) result[0] =Math.abs(input[i]);
    	 }
    	 return result;
     }
	 public void setParameterValue (String pname, double[] values, int nr){
		 try {
			 // nr must equal the array length; otherwise the mismatch is logged and the parameter
			 // is left unchanged.
			 if(values.length!=nr)
		    	{
		    		String message = new StringBuilder("Inconsistent dimensions and array length for parameter: ")
		    		.append(pname).append("\n\r").toString();
			 		throw new Exception (message);
		    	}
			 double [] vp = null;
			 if(pname.contains(vibcoordinatepointlabel)) {
				 // Runs before the lookup, so a coordinate point beyond the current count is
				 // registered first and getParameter can then find it.
				 checkNumberOfVibCoordinatePoints(pname);
			 }

			 SytenorParameter zp =getParameter(pname, new int[1]);
		     vp  = zp.getCalcValue();
		   	 // An existing calculated array of the right length is reused, so anything holding that
		   	 // array sees the new values; the default values are left as they are.
		   	 if(vp ==null||vp.length!=values.length||vp==zp.getDefaultValue())vp = new double[values.length];
		   	 for(int i=0;i<vp.length;i++)
		   		vp[i]=values [i];
   		     zp.setCalcValue(vp);
   		     // The row count follows nr, so the stored shape matches the new array length.
   		     zp.setNRows(nr);

		 } catch (Exception e1) {
			// All failures are only logged, so callers such as getZ cannot tell that a write did
			// not happen.
			String message = new StringBuilder("initializeParameterValue: ")
 		  	.append(pname).append ("/n")
 		  	.append(e1.getMessage()).toString();
 		 	logger.severe(message);
		 }

	 }
	 public double[] getParameterValue (String pname) {
		 SytenorParameter zp = null;
		 try{
			 // On failure zp stays null, and the return line then throws NullPointerException.
			 zp = getParameter(pname, new int[1]);
		 }catch (Exception e) {
		 	logger.severe(pname+" Parameter Not Found!");
		 }

	     return zp.getCalcValue();
	 }
	 public void plot (DA_DataStruct DS, double[][]data, int k){
		 // Does nothing.
		 return;
	 }

	 public void checkNumberOfVibCoordinatePoints(String pname){
		 // Parses the point index out of the name the same way setModelOutput does, which again
		 // needs a modelkey with no '#' in it.
		 StringTokenizer st = new StringTokenizer(pname,"#");
		 st.nextToken();
		 String paramname = st.nextToken();
		 int itemnr = new Integer(paramname.substring(vibcoordinatepointlabel.length()));
		 int npointsin =inputfiledata.getnumvibrationpoints();
		 int npointsout=outputfiledata.getnumvibrationpoints();
		 // The count only grows. For example, with 2 points a name ending in 4 sets the count to 5
		 // and registers input points 2, 3 and 4.
		 if(itemnr>=npointsin){
			 int [] iwarning = new int [1];
			 int point;
			 int nc=1;
			 String item,desc, unit, key;
			 double [] dfltv;
			 int nr;
			 int npointsnew = itemnr+1;
			 // The new count is set on both parsed files before the loops read default values for
			 // the added points.
			 inputfiledata.setnumvibrationpoints(npointsnew);
			 outputfiledata.setnumvibrationpoints(npointsnew);
			 for(point=npointsin;point<npointsnew;point++){

				item=vibcoordinatepointlabel+point;
                desc="discription";
                unit="meters";
                dfltv = inputfiledata.getvibrationpoint(point);
                nr=dfltv.length;
                key = modelkey +"#"+item;
                Vector<Integer> specs;
               // Registration failures are only printed, and the spec is stored anyway, so the map
               // can hold a key the parameter table lacks.
               try{
                 int ireturn=addParameter(key, unit, "INPUT", "SCALAR", desc,iwarning);
                 ireturn = initializeInputValue (key, dfltv, nr, nc, iwarning);
               }catch (Exception e) {
            	   e.printStackTrace();
               }
               specs = new Vector<Integer>(2, 0);
               specs.add(new Integer(COORDINATESOFVIBRATIONPOINT));
               specs.add(new Integer(point));
               paramorderInput.put(key, specs);
             }

             // Starts from the output file's own count, so output points that already exist are
             // not registered again.
             for(point=npointsout;point<npointsnew;point++){

                item=vibsettlementpointlabel+point;
                desc="discription";
                unit="meters";
                dfltv = outputfiledata.getvibrationpoint(point);
                nr=dfltv.length;
                key = modelkey+"#"+item;
                 Vector<Integer> specs;
                 try{
                   int ireturn=addParameter(key, unit, "OUTPUT", "SCALAR", desc, iwarning);
                   ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
                   ireturn = initializeOutputValue (key, dfltv, nr, nc, iwarning);
                 }catch (Exception e) {
                	 e.printStackTrace();
                 }
                 specs = new Vector<Integer>(2, 0);
                 specs.add(new Integer(SETTLEMENTBYVIBRATIONINPOINT));
                 specs.add(new Integer(point));
                 paramorderOutput.put(key, specs);
                 }
		 }


	 }
	 @Override
	 public int loadModel (int [] iwarning) throws LoadModelException{
		 try {
			int  ireturn=0;
			// modelFile[2] is the working input, so this logs the working folder.
			logger.info("DSheetPiling directory : "+modelFile[2].getParent());
			logger.info("DSheetPiling initial input file : "+modelFile[0].getName());
			// Copying happens only while the flag still holds its initial -1. The .txt copy of the
			// working results is made before copyFilesToWorkingDir overwrites them.
			if(valid_calc==-1){
				saveOutputFileToWorkingDir();
				copyFilesToWorkingDir();
			}
    		// Reparsing replaces both data objects, which discards input values set by earlier
    		// evaluations.
    		readFiles();
    		loadModelParameters(iwarning);
    	    // Runs after the parameters are registered, so the user names apply to the keys just
    	    // created.
    	    setZpUserNames("DSheetPiling", iwarning);
    	    return ireturn;
    	}catch (LoadModelParametersException e1) {
            String message = new StringBuilder("Model: ")
                              .append(modelkey).append(", loadModel: ")
                              .append(IFileConstants.NEWLINE_TOKEN)
                              .append(e1.getMessage()).toString();
            // Warning and fatal numbers from the parameter load pass through unchanged.
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelException(
                           message, e1.getFatalNumber(), iwarning[0]);
    	}catch (InitializeZpNameException e1) {
            String message = new StringBuilder("Model: ")
                              .append(modelkey).append(", loadModel: ")
                              .append(IFileConstants.NEWLINE_TOKEN)
                              .append(e1.getMessage()).toString();
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelException(message,
                             e1.getFatalNumber(), iwarning[0]);
    	}catch (Exception e1) {
    		String message = new StringBuilder("Model: ")
    	                      .append(modelkey).append(", loadModel: ")
    		   	              .append(IFileConstants.NEWLINE_TOKEN)
    	                      .append(e1.getMessage()).toString();
    		   	// Other failures are reported with warning -1 and fatal number 1.
    		   	iwarning[0] = -1;
    		   	  throw new LoadModelException(message,
    		     	                 1, iwarning[0]);
    	  }
	 }

	 /**
	  * One evaluation: store the sample values in inputfiledata, write them to the working .shi
	  * (modelfile[2]), run the batch file (modelfile[1]), parse modelfile[3], then push the results into the output
	  * parameters. Each step depends on the one before.
	  */
	 @Override
	 public int evaluateModel (Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException{
	       int ireturn=0;

	       try {
	    	   // This return value is replaced by the one from setModelOutput.
	    	   ireturn = setModelInput(stochObjects);
	    	   logger.info("DSheetPiling evaluation starting");
	    	   writeInputFiles(iwarning);
	    	   readResults(iwarning);
	    	   ireturn=setModelOutput(modelkey, iwarning);
	    	   return ireturn;
	       } catch (CallModelFuncException e1) {
	               String message = new StringBuilder("Model: ")
	                        .append(modelkey).append(", evaluateModel: ")
	                        .append(IFileConstants.NEWLINE_TOKEN)
	                        .append(e1.getMessage())
	                        .toString();
	               iwarning[0] = e1.getWarningNumber();
	               // Only these two checked exceptions are wrapped; unchecked ones, such as a
	               // NullPointerException from setCalcValue, propagate unchanged.
	               throw new EvaluateModelException(
	                            message, e1.getFatalNumber(),
	                            iwarning[0]);

	       } catch (FileCheckException e1) {
	               String message = new StringBuilder("Model: ")
	               .append(modelkey).append(", evaluateModel: ")
	               .append(IFileConstants.NEWLINE_TOKEN)
	               .append(e1.getMessage())
	               .toString();
	               iwarning[0] = e1.getWarningNumber();
	               throw new EvaluateModelException(
	                            message, e1.getFatalNumber(),
	                            iwarning[0]);
	       }
	 }
	 
	public Matrix getModelH(Matrix Xinput, Matrix Xsecond, double k,
			DA_DataStruct DS) {
		// Xsecond is ignored; the result is the same as the three-argument getModelH.
		return getModelH(Xinput, k, DS);
	}


	public void setValidCalcOption(boolean option){
		// Takes effect on the next setModelOutput call.
		validCalcOption =option;
	}
}
