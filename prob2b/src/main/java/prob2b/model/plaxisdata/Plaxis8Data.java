/*
 * Connects a Plaxis 8 finite-element model to the generic ModelData parameter framework, so a
 * reliability calculation can vary its inputs and collect its results. The constructor uses a
 * generated batch file to copy the model and its .DTA data into a Prob2B working folder, and
 * prepares a second batch file that runs the Plaxis batch calculator on the copy. loadModel parses
 * the copied files, then registers soil, plate, anchor and nonzero nodal-load values as inputs and
 * selected results as outputs, recording for each key a Vector that locates the value.
 * evaluateModel pushes new input values through those Vectors, rewrites the files, runs Plaxis,
 * checks CALC.INF and reads the outputs back the same way. Static fields share the evaluation
 * switch and reuse state between calls.
 */
package prob2b.model.plaxisdata;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.exception.FileCheckException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ValidCalculationException;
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
import prob2b.model.plaxisdata.inputfiles.PlaxisInpFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisLxxFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisMatFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisMshFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisNxxFileData;
import prob2b.model.plaxisdata.inputfiles.PlaxisWxxFileData;
import prob2b.model.plaxisdata.inputfiles.lxxfile.NForcesR;
import prob2b.model.plaxisdata.inputfiles.matfile.AnchorsR;
import prob2b.model.plaxisdata.inputfiles.matfile.MindlinR;
import prob2b.model.plaxisdata.inputfiles.matfile.ProLaySR;
import prob2b.model.plaxisdata.inputfiles.mshfile.NForcesI;
import prob2b.model.plaxisdata.outputfiles.PlaxisCxxFileData;
import prob2b.model.plaxisdata.outputfiles.PlaxisXxxFileData;
import prob2b.model.plaxisdata.outputfiles.cxxstep.DisplacR;
import prob2b.model.plaxisdata.outputfiles.cxxstep.MultiPlrR;
import prob2b.model.plaxisdata.outputfiles.cxxstep.PPress_R;
import prob2b.model.plaxisdata.outputfiles.cxxstep.Stress_R;
import prob2b.model.plaxisdata.outputfiles.xxxfile.AnchRfoR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.BeamFstR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.LineForR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.SoilStpR;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilityoutput.DistrOutput;

import sytenor.DllPlaxis;
import sytenor.DllSytenor;
import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * Constants such as PLXI, HARDENING_SOIL, NEWLINE_TOKEN, PARAMETER_TOKEN, AT_TOKEN and VALUE_TOKEN
 * come from the two implemented interfaces; modelkey, modelfile and depentable are inherited
 * instance fields.
 */
public class Plaxis8Data extends ModelData implements Plaxis8Constants, IFileConstants
{
	private static Logger logger = Logger.getLogger(Plaxis8Data.class.getName());
		
	/**
	 * File objects for the modelfile paths, with the same indices; used to run the batch file and
	 * to find CALC.INF and phases.txt beside the MAT file.
	 */
	private File[] modelFile;
	private PlaxisInpFileData inpfiledata;
	private PlaxisMshFileData mshfiledata;
	private PlaxisCxxFileData cxxfiledata;
	private PlaxisMatFileData matfiledata;
	/**
	 * Parsed Lxx load files keyed by their file index, from 0 up to the phase count; an index has
	 * an entry only when its file existed at read time, so lookups must allow for null.
	 */
	private Hashtable loadobjects;
	/**
	 * Parsed Nxx files keyed by the Nxx number that a Wxx file refers to, not by phase index;
	 * several Wxx files may share one entry.
	 */
	private Hashtable waterNobjects;
	/**
	 * Parsed Wxx water files keyed by file index, filled the same way as loadobjects.
	 */
	private Hashtable waterWobjects;
	/**
	 * Maps each input parameter key to a Vector whose element 0 is a marker object (ProLaySR,
	 * MindlinR, AnchorsR, NForcesR, or an Integer for the evaluation switch) and whose later
	 * Integer elements are the indices setCalcValue needs to write the value back.
	 */
	private Hashtable paramorderInput;
	/**
	 * Maps each output parameter key to a Vector whose element 0 selects the result source in
	 * setModelOutput (DisplacR, PPress_R, Stress_R, MultiPlrR, BeamFstR, LineForR, AnchRfoR,
	 * SoilStpR, or a Double for ValidCalc), followed by the indices of the value.
	 */
	private Hashtable paramorderOutput;
	/**
	 * Stays null until readFiles first reads the CXX file, so a non-null value marks a repeated
	 * read.
	 */
	private Integer[] phasenumbers;
	/**
	 * Phase count seen by the last readFiles; the Lxx, Wxx and Nxx loops run over indices 0 to
	 * nphasesOrg inclusive.
	 */
	private int nphasesOrg;
	/**
	 * Batch file that recreates the Prob2B working copy; readFiles runs it again when the phase
	 * count changes.
	 */
	private File copybat;
	private ProboxFrame frame;
	/**
	 * Compared with PLXI to choose the five-character .PLXI handling and the Plaxis8i program
	 * folder; any other value takes the four-character .PLX path.
	 */
	private int suffix;
	/**
	 * The mesh dimensions below are taken from the INP and MSH files in readFiles and passed to
	 * every Lxx, Wxx, Nxx and step-file parser, so those parsers are only sized correctly after
	 * readFiles.
	 */
	private int nsidenint;
	private int nsidenodes;
	private int nforceA;
	private int nforceB;
	private int nloadA;
	private int nloadB;
	private int nnodespe;
	private int nintpelem;
	/**
	 * nclusters and nepcluster come from MSH and size the step-file parser and the SoilStpR
	 * markers.
	 */
	private int nclusters;
	private int[] nepcluster;
	/**
	 * 1 when the first line of CALC.INF is exactly "OK"; otherwise -1, including when the file is
	 * missing or empty; set by getValidCalcValue.
	 */
	private double validcalc;
	/**
	 * Calculation status line plus per-phase info, logged after each Plaxis run.
	 */
	private String calcmessage = "-";
	/**
	 * Evaluation switch shared by all instances: 0 runs Plaxis without validity checks, while 1
	 * and 2 enable reuse of earlier results and select how checkValidCalculation reports a run.
	 * Set from the EvaluationSwitch input parameter.
	 */
	public static int PlaxisDSeval = 0;
	/**
	 * Index into DllSytenor.distroutput of the result reused instead of running Plaxis, or -1 when
	 * none is reused.
	 */
	public static int previouscalc = -1;
	/**
	 * Whether the last evaluateModel call found a NaN among the stochastic values.
	 */
	public static boolean nanpresent = false;
	
	/**
	 * Only prepares the working files; the parsed file data stays null until loadModel calls
	 * readFiles. Any exception from file creation becomes a ModelException with fatal number 1.
	 */
	public Plaxis8Data(String newmodelfile, String modelkey, int suffixValue) throws ModelException
	{
		this.suffix = suffixValue;
		this.modelkey = modelkey;
		this.depentable = new Hashtable();
		// Parent window for the error dialogs shown by readFiles.
		this.frame = Prob2B.getProboxMgui();
		
		try
		{
			// Must run first: it fills modelfile and modelFile, on which every later path depends.
			createFiles(newmodelfile);
			
			// Initialize Plaxis file data objects
			matfiledata = null;
			cxxfiledata = null;
			inpfiledata = null;
			mshfiledata = null;	
			
			// readFiles adds to these maps without clearing them, so a repeated read replaces
			// entries with the same index but keeps the others.
			loadobjects = new Hashtable();
			waterNobjects = new Hashtable();
			waterWobjects = new Hashtable();
		}
		catch (Exception e)
		{
			String message = "Plaxis8Data: " + NEWLINE_TOKEN + e.getMessage();
			throw new ModelException(message, 1, 0);
		}
	}
	
	/**
	 * Builds the working-copy layout next to the model file and writes two batch files there.
	 * Example: newmodelfile C:\m\dam.PLX with a non-PLXI suffix gives stem dam, working folder
	 * C:\m\Prob2B, data folder C:\m\Prob2B\dam.DTA, MAT path C:\m\Prob2B\dam.DTA\dam.MAT and CXX
	 * path C:\m\Prob2B\dam.DTA\dam.CXX. Any write failure is thrown, and the constructor wraps it.
	 */
	public void createFiles(String newmodelfile) throws Exception
	{
		String prob2bDir;
		String stemDir;
		String stem;
		String parentDir;
		String originalDta;
		String plaxisInput;
		File modelFileRef = new File(newmodelfile);
		parentDir = modelFileRef.getParent();
		String modelStem;
		if (this.suffix == PLXI)
		{
			// Strips ".PLXI" (five characters); the else branch strips four, so the name must end
			// in an extension of exactly that length.
			modelStem = newmodelfile.substring(0,(newmodelfile.length()-5));
		}
		else
		{
			modelStem = newmodelfile.substring(0,(newmodelfile.length()-4));
		}
		// Cuts the parent directory and its separator off the path; newmodelfile must therefore
		// contain a directory, since getParent returns null for a bare name.
		stem = modelStem.substring((parentDir.length()+1),modelStem.length());
		// creation of location for Plaxis files etc
		prob2bDir = parentDir + "\\Prob2B";
		// Backslash separators and the batch syntax below tie this code to Windows.
		stemDir = prob2bDir + "\\" + stem + ".DTA";
		originalDta = parentDir + "\\" + stem + ".DTA";
		// path of the copied Plaxis input file
		if (this.suffix == PLXI)
		{
			plaxisInput = prob2bDir + "\\" + stem + ".PLXI";
		}
		else
		{
			plaxisInput = prob2bDir + "\\" + stem + ".PLX";
		}
		// preparation of batch file for copying the model files
		this.copybat = new File(parentDir,"copyprob2B.bat");
		// The first batch file creates both folders and copies the model file and the original
		// .DTA contents; mkdir on an existing folder only reports an error, so the file can be
		// rerun.
		BufferedWriter writer = new BufferedWriter(new FileWriter(this.copybat));
		writer.write("mkdir \"" + prob2bDir + "\"");
		writer.newLine();
		writer.write("mkdir \"" + stemDir + "\"");
		writer.newLine();
		// The target is the relative name Prob2B, so it resolves against the directory the batch
		// file runs in; that directory has to be parentDir for the copy to land beside stemDir.
		writer.write("copy /Y \"" + newmodelfile + "\" Prob2B");
		writer.newLine();
		// /D copies only source files newer than the existing copies, and /Y overwrites without
		// prompting, so a rerun refreshes only changed data files.
		writer.write("copy /D /Y \"" + originalDta + "\" " + "\"" + stemDir + "\" ");
		writer.newLine();
		writer.close();
		// runCmd executes the batch file; everything later reads and writes the copies, not the
		// originals.
		GoodWindowsExec.runCmd(this.copybat);
		logger.info("files created");
		File tempbat;
		// composition of Plaxis 8i batch file
		if (this.suffix == PLXI)
		{
			tempbat  = new File(parentDir, "plaxis8iprob2B.bat");
			writer = new BufferedWriter(new FileWriter(tempbat));
			writer.write("cd /d \"\\Program Files\\Plaxis8i\"");
			writer.newLine();
			// start /wait keeps the batch file open until batchn.exe exits, so a caller that waits
			// for the batch file also waits for the Plaxis run; the same holds for the Plaxis8x
			// branch below.
			writer.write("start /wait batchn.exe \"" + plaxisInput + "\"" + " /C");
			writer.newLine();
			writer.close();
		}
		// composition of Plaxis 8X batch file
		else
		{
			tempbat  = new File(parentDir, "plaxis8xprob2B.bat");
			writer = new BufferedWriter(new FileWriter(tempbat));
			writer.write("cd /d \"\\Program Files\\Plaxis8x\"");
			writer.newLine();
			writer.write("start /wait batchn.exe \"" + plaxisInput + "\"" + " /C");
			writer.newLine();
			writer.close();
		}
	
		// Layout used throughout: [0] the chosen model file, [1] the Plaxis batch file, [2] the
		// MAT file and [3] the CXX file, the last two inside the copied data folder.
		modelfile = new String[4];
		modelfile[0] = new String(newmodelfile);
		modelfile[1] = tempbat.getAbsolutePath();
		modelfile[2] = stemDir + "\\" + stem + ".MAT";
		modelfile[3] = stemDir + "\\" + stem + ".CXX";
		
		modelFile = new File[modelfile.length];
		for(int i=0;i < modelfile.length;i++)
		{
			modelFile[i] = new File(modelfile[i]);
		}
		logger.info("loading Plaxis8 " + modelfile[0]);
	}
	
	/**
	 * Parses the working files in a fixed order: CXX for the phase list, then MAT and INP. MSH
	 * comes next because its parser is sized from INP counts. Last come the per-phase load (Lxx)
	 * and water (Wxx) files and the Nxx files the Wxx files refer to. Errors are logged and shown
	 * in a dialog but not rethrown. The parsed CXX data is cleared instead, so loadModel stops
	 * after a failed read.
	 */
	public void readFiles()
	{
		String file;
		int[] iwarning;
		iwarning = new int[1];
		// One-element array used as an in/out warning number; checkFile copies iwarning[0] into
		// any exception it throws.
		iwarning[0] = 0;
		try 
		{
			// re-create the working files if the number of phases has changed since the first read
			if(phasenumbers != null)
			{
				// On a repeated read, the fresh CXX file is parsed first only to compare its phase
				// count with the previous one.
				readCxxFile(iwarning);
				if(cxxfiledata.getPhaseNumbers().length != nphasesOrg)
				{
					// A changed phase count means the working copy no longer matches, so the copy
					// batch runs again before the full read below.
					GoodWindowsExec.runCmd(this.copybat);
					logger.info("files re-created");
				}
			}
			// read cxx, mat, inp and msh files
			readCxxFile(iwarning);
			// Setting phasenumbers here routes every later readFiles call through the check above.
			this.phasenumbers = cxxfiledata.getPhaseNumbers();
			this.nphasesOrg = this.phasenumbers.length;
			checkFile(modelfile[2], iwarning);
			this.matfiledata = new PlaxisMatFileData();
			this.matfiledata.parseDataFromFile(modelfile[2]);
			// Strips ".MAT" so the INP, MSH, Lxx, Wxx and Nxx siblings share one path prefix, e.g.
			// the stem plus ".INP".
			String stem = modelfile[2].substring(0,modelfile[2].length()-4);
			file = stem + ".INP";
			checkFile(file, iwarning);
			this.inpfiledata = new PlaxisInpFileData();
			this.inpfiledata.parseDataFromFile(file);
			file = stem + ".MSH";
			checkFile(file, iwarning);
			this.nsidenint = this.inpfiledata.getNumberOfSideNint(); 
			this.nsidenodes = this.inpfiledata.getNumberOfSideNodes();
			this.nnodespe = this.inpfiledata.getNumberOfNodesPerElement();
			this.nintpelem = this.inpfiledata.getNumberOfIntpPerElement();
			this.mshfiledata = new PlaxisMshFileData(this.nsidenodes, this.nnodespe, this.nintpelem);
			this.mshfiledata.parseDataFromFile(file);
			// The force, load and cluster counts read from MSH size the Lxx parsers below, so MSH
			// must be parsed before any Lxx file.
			this.nforceA = this.mshfiledata.getNumberOfnForceA();
			this.nforceB = this.mshfiledata.getNumberOfnForceB();
			this.nloadA = this.mshfiledata.getNumberOfnLoadA();
			this.nloadB = this.mshfiledata.getNumberOfnLoadB();
			int nbeamchains = this.inpfiledata.getNumberOfBeamChains();
			int ntextchains = this.mshfiledata.getNumberOfTextChains();
			int ninterfelems = this.inpfiledata.getNumberOfIntElems();
			int nfeanchors = this.inpfiledata.getNumberOfFixedEndAnchors();
			int nn2nanchors = this.inpfiledata.getNumberOfNode2NodeAnchors();
			int nel = this.inpfiledata.getNumberOfSoilElems();
			this.nclusters = this.mshfiledata.getNumberOfClusters();
            this.nepcluster = this.mshfiledata.getNumberOfElemPerCluster();
            // read load files (loop over all phases)
			for(int i=0;i < this.nphasesOrg + 1;i++)
			{
				// Indices below 10 get a leading zero: index 3 gives ".L03", index 12 gives
				// ".L12".
				if (i < 10)
				{
					file = stem + ".L0" + i;
				}
				else
				{
					file = stem + ".L" + i;
				}
				File selectedFile = new File(file);
				// Unlike MAT, INP and MSH, a missing Lxx file is skipped without error, leaving no
				// entry for that index.
				if(selectedFile != null && selectedFile.exists())
				{
					checkFile(file, iwarning);
					PlaxisLxxFileData lxxfiledata = new PlaxisLxxFileData(this.nforceA, this.nforceB, this.nloadA, this.nloadB,
																		  this.nclusters, nbeamchains, this.nsidenodes, ntextchains,
																		  ninterfelems, nfeanchors, nn2nanchors);
					lxxfiledata.parseDataFromFile(file);
					// Keyed by index i, the same value writeInputFiles uses to rebuild the file
					// name.
					this.loadobjects.put(new Integer(i), lxxfiledata);
				}
			}
			// w files (loop over all phases)
			int number;
			// -1 is the Wxx marker for "no Nxx file"; the variable is reused by the Nxx loop
			// below.
			number = -1;
			for(int i=0;i < this.nphasesOrg + 1;i++)
			{
				if (i < 10)
				{
					file = stem + ".W0" + i;
				}
				else
				{
					file = stem + ".W" + i;
				}
				File selectedFile = new File(file);
				if(selectedFile != null && selectedFile.exists())
				{
					checkFile(file, iwarning);
					PlaxisWxxFileData wxxfiledata = new PlaxisWxxFileData(nel,this.nsidenodes,this.nintpelem,ninterfelems);
					wxxfiledata.parseDataFromFile(file);
					this.waterWobjects.put(new Integer(i), wxxfiledata);
				}
			}
			// N files (loop over all phases)
			for(int i=0;i < this.nphasesOrg + 1;i++)
			{
				Integer ikey = new Integer(i);
				// Only Wxx files that were found can name an Nxx file, and the Nxx number need not
				// equal the phase index.
				if(this.waterWobjects.containsKey(ikey))
				{
					number = ((PlaxisWxxFileData)this.waterWobjects.get(ikey)).getNxxFileNumber();
					if(number != -1)
					{	
						if (number < 10)
						{
							file = stem + ".N0" + number;
						}
						else
						{
							file = stem + ".N" + number;
						}
						checkFile(file, iwarning);
						PlaxisNxxFileData nxxfiledata = new PlaxisNxxFileData(nel,this.nsidenodes,this.nintpelem,ninterfelems);
						nxxfiledata.parseDataFromFile(file);
						// When two Wxx files name the same Nxx number, that file is parsed again
						// and the entry replaced.
						this.waterNobjects.put(new Integer(number), nxxfiledata);
					}
				}
			}
		} 
		catch(FileCheckException e1) 
		{
			// Nulling the CXX data is the only failure signal: the exception is consumed here
			// after the dialog, and loadModel tests cxxfiledata for null. Because the next catch
			// takes every Exception, runtime errors in the parsers end up there as well.
			this.cxxfiledata = null;
			logger.error("Error while parsing Plaxis8 File: " + NEWLINE_TOKEN + e1.getMessage());
			String title = "Error while parsing Plaxis8 File!";
			JOptionPane.showMessageDialog(this.frame,e1.getMessage(),title,JOptionPane.ERROR_MESSAGE);
		} 
		catch(Exception e) 
		{
			this.cxxfiledata = null;
			logger.error("Error while parsing Plaxis8 Files: " + NEWLINE_TOKEN + e.getMessage());
			String title = "Error while parsing Plaxis8 Files!";
			JOptionPane.showMessageDialog(this.frame,e.getMessage(),title,JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Existence test used before every read and write of a Plaxis file. A missing file yields
	 * FileCheckException with fatal number 100 and the caller's current warning number, with the
	 * path appended to the message. iwarning is only read, not changed.
	 */
	public void checkFile(String filepath, int [] iwarning) throws FileCheckException
	{
		File selectedFile = new File(filepath);
		if(selectedFile != null && selectedFile.exists())
		{
			return;
		}
		else
		{
			String message = "checkFile file not found : " + NEWLINE_TOKEN;
			if (selectedFile != null)
			{
				message += selectedFile.getPath();
			}
			throw new FileCheckException(message, 100, iwarning[0]);
		}
	}
	
	/**
	 * Replaces cxxfiledata with a new parse of modelfile[3]; phase and step numbers read later
	 * come from this newest copy, so it must follow each Plaxis run.
	 */
	public void readCxxFile(int [] iwarning) throws FileCheckException
	{
		checkFile(modelfile[3], iwarning);
		this.cxxfiledata = new PlaxisCxxFileData();
		this.cxxfiledata.parseDataFromFile(modelfile[3]);
	}

	/**
	 * The first pass only checks whether any soil set uses the HARDENING_SOIL model, so the native
	 * library is not touched otherwise. The second pass sends each such set's values, with its set
	 * index in a one-element array, to DllPlaxis.calcMatHardeningCap2ValuesJava; the return code
	 * is only logged. Runs before each MAT write.
	 */
	public void updateHardeningSoilParameters()
	{
		boolean hspresent = false;
		int nmatsets = this.matfiledata.getNumberOfSoilMatsets();
		for (int i=0; i< nmatsets; i++)
		{
			if (this.matfiledata.getSoilMatSetModel(i) == HARDENING_SOIL)
			{
				hspresent = true;
				break;
			}
		}
		if (hspresent)
		{
			int ireturn;
			int[] imat = new int[1];
			double[] values;
			// The native side is given the MAT data object before the per-set calls.
			DllPlaxis.setMatFileDataObject(this.matfiledata);
			for (int i=0; i< nmatsets; i++)
			{
				if (this.matfiledata.getSoilMatSetModel(i) == HARDENING_SOIL)
				{
					values = this.matfiledata.getSoilMatHardeningCap2Values(i);
					imat[0] = i;
					ireturn = DllPlaxis.calcMatHardeningCap2ValuesJava(values, imat);
					
					logger.info("" +  ireturn);
				}
			}	
		}
	}
	
	/**
	 * Writes the parsed, updated data back over the working files: MAT first, then every Lxx, then
	 * every Wxx followed by the Nxx it names. checkFile precedes each write, so only files that
	 * already exist are overwritten, and a missing one aborts with FileCheckException after the
	 * earlier files were written. Hashtable enumeration gives no fixed order among the Lxx or Wxx
	 * files.
	 */
	public void writeInputFiles(int [] iwarning) throws FileCheckException
	{
		// update the HS parameters
		updateHardeningSoilParameters();
		
		String file;
		// Hardening-soil values are recalculated first so the MAT file reflects the latest soil
		// inputs.
		checkFile(modelfile[2], iwarning);
		this.matfiledata.writeDataToFile(modelfile[2]);
		String stem = modelfile[2].substring(0,modelfile[2].length()-4);
		// L file (loop over all phases)
		Enumeration e = this.loadobjects.keys();
		while(e.hasMoreElements())
		{
			Integer ikey = (Integer)e.nextElement();
			PlaxisLxxFileData lxxfiledata = (PlaxisLxxFileData)loadobjects.get(ikey);
			// Same naming as readFiles: key 7 gives ".L07", key 11 gives ".L11".
			if (ikey.intValue() < 10)
			{
				file = stem + ".L0" + ikey;
			}
			else
			{
				file = stem + ".L" + ikey;
			}
			checkFile(file, iwarning);
			lxxfiledata.writeDataToFile(file);
		}	
		// W file (loop over all phases)
		e = this.waterWobjects.keys();
		while(e.hasMoreElements())
		{
			Integer ikey = (Integer)e.nextElement();
			PlaxisWxxFileData wxxfiledata = (PlaxisWxxFileData)waterWobjects.get(ikey);
			if (ikey.intValue() < 10)
			{
				file = stem + ".W0" + ikey;
			}
			else
			{
				file = stem + ".W" + ikey;
			}
			checkFile(file, iwarning);
			wxxfiledata.writeDataToFile(file);
			// An Nxx file named by several Wxx files is written once for each of them, each time
			// from the same parsed object.
			int number = wxxfiledata.getNxxFileNumber();
			if(number != -1)
			{	
				if (number < 10)
				{
					file = stem + ".N0" + number;
				}
				else
				{
					file = stem + ".N" + number;
				}
				checkFile(file, iwarning);
				PlaxisNxxFileData nxxfiledata = (PlaxisNxxFileData)this.waterNobjects.get(new Integer(number));
				nxxfiledata.writeDataToFile(file);
			}
		}
	}
	
	public void readResults(int [] iwarning) throws FileCheckException
	{
		// Only the CXX data is refreshed; step files are parsed per output value in
		// setModelOutput.
		readCxxFile(iwarning);
	}
	
	/**
	 * For each output key, decodes the spec Vector built by loadModelParameters, fetches the value
	 * from the fresh CXX data, a step file or CALC.INF, and stores it through setModelOutputValue.
	 * Returns the code of the last store, or 0 when there are no outputs. Missing step files and
	 * store failures become CallModelFuncException with the original fatal and warning numbers.
	 */
	public int setModelOutput(String modelkey, int [] iwarning) throws CallModelFuncException
	{
		int ireturn;
		double[] value;
		Integer[] phasenumbers;
		int[] stepnumbers;
		try
		{
			ireturn = 0;
			value = new double[1];
			value[0] = 0;
			// Phase numbers come from the CXX file read just before, so step numbers refer to the
			// latest Plaxis run rather than to load time.
			phasenumbers = this.cxxfiledata.getPhaseNumbers();
			stepnumbers = this.cxxfiledata.getStepNumbers(phasenumbers);
			if(this.paramorderOutput != null && this.paramorderOutput.size() > 0)
			{
				Enumeration e = this.paramorderOutput.keys();
				while(e.hasMoreElements())
				{
					String zpname = (String)e.nextElement();
					Vector specs = (Vector)paramorderOutput.get(zpname);
					// Spec layouts: DisplacR and Stress_R hold point, item, phase; PPress_R adds a
					// point type; MultiPlrR holds item pointer, phase; BeamFstR, LineForR and
					// AnchRfoR hold chain or anchor position, item, phase; SoilStpR holds cluster,
					// 1-based material number, phase; a Double alone marks ValidCalc.
					Object block = specs.get(0); 
					if(block instanceof DisplacR)
					{
						int inode = ((Integer)specs.get(1)).intValue();
						int iitem = ((Integer)specs.get(2)).intValue();
						int iphase = ((Integer)specs.get(3)).intValue();
						// The stored phase is the actual phase number, so phase 3 takes
						// stepnumbers[2]; phase numbers must lie between 1 and the length of
						// stepnumbers.
						int istep = stepnumbers[iphase - 1];
						value[0] = this.cxxfiledata.getPointDisplaValue(inode,iitem,istep);
						logger.info("output : " +  "phase : " + iphase + " Step " +  istep + " key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
					}
					if(block instanceof PPress_R)
					{
						int inode = ((Integer)specs.get(1)).intValue();
						int iitem = ((Integer)specs.get(2)).intValue();
						int iphase = ((Integer)specs.get(3)).intValue();
						int istep = stepnumbers[iphase - 1];
						int itype = ((Integer)specs.get(4)).intValue();
						value[0] = this.cxxfiledata.getPointPressValue(inode,iitem,istep,itype);
						logger.info("output : " +  "phase : " + iphase + " Step " +  istep + " key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
					}
					if(block instanceof Stress_R)
					{
						int inode = ((Integer)specs.get(1)).intValue();
						int iitem = ((Integer)specs.get(2)).intValue();
						int iphase = ((Integer)specs.get(3)).intValue();
						int istep = stepnumbers[iphase - 1];
						value[0] = this.cxxfiledata.getPointStressValue(inode,iitem,istep);
						logger.info("output : " +  "phase : " + iphase + " Step " +  istep + " key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
					}
					if(block instanceof MultiPlrR)
					{
						int iitem = ((Integer)specs.get(1)).intValue();
						int iphase = ((Integer)specs.get(2)).intValue();
						int istep = stepnumbers[iphase - 1];
						value[0] = this.cxxfiledata.getMultiplierValue(istep,iitem);
						logger.info("output : " +  "phase : " + iphase + " Step " +  istep + " key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
					}
					if(block instanceof BeamFstR)
					{
						int ichain = ((Integer)specs.get(1)).intValue();
						int iitem = ((Integer)specs.get(2)).intValue();
						int iphase = ((Integer)specs.get(3)).intValue();
						int istep = stepnumbers[iphase - 1];
						Vector beamchains = this.mshfiledata.getBeamChains();
						Vector beamnodes = this.mshfiledata.getBeamChainNodes();
						// Step file name: the MAT path without its extension plus the step number
						// padded to three digits.
						String stem = modelfile[2].substring(0,modelfile[2].length()-4);
						PlaxisXxxFileData xxxfiledata = new PlaxisXxxFileData(this.nsidenodes, this.nsidenint, this.nclusters, this.nepcluster, this.nintpelem);
						String file;
						// Example: step 7 gives ".007", step 45 gives ".045", step 123 gives
						// ".123".
						if(istep < 10)
						{
							file = stem + ".00" + istep;
						}
						else if(istep < 100)
						{
							file = stem + ".0" + istep;
						}
						else
						{
							file = stem + "." + istep;
						}
						// Each step-file output parses its file anew, so several outputs from one
						// step parse the same file several times.
						checkFile(file, iwarning);
						xxxfiledata.parseDataFromFile(file);
						value[0] = xxxfiledata.getFStressValue(ichain,beamchains,beamnodes,iitem);
						logger.info("output : " +  "phase : " + iphase + " Step " +  istep + " key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
						xxxfiledata = null;	
					}						
					if(block instanceof LineForR)
					{
						int inode = ((Integer)specs.get(1)).intValue();
						int iitem = ((Integer)specs.get(2)).intValue();
						int iphase = ((Integer)specs.get(3)).intValue();
						int istep = stepnumbers[iphase - 1];
						String stem = modelfile[2].substring(0,modelfile[2].length()-4);
						PlaxisXxxFileData xxxfiledata = new PlaxisXxxFileData(this.nsidenodes, this.nsidenint, this.nclusters, this.nepcluster, this.nintpelem);
						String file;
						if(istep < 10)
						{
							file = stem + ".00" + istep;
						}
						else if(istep < 100)
						{
							file = stem + ".0" + istep;
						}
						else
						{
							file = stem + "." + istep;
						}
						checkFile(file, iwarning);
						xxxfiledata.parseDataFromFile(file);	
						value[0] = xxxfiledata.getN2NStressValue(inode,iitem);
						logger.info("output : " +  "phase : " + iphase + " Step " +  istep + " key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
						xxxfiledata = null;	
					}
					if(block instanceof AnchRfoR)
					{
						int inode = ((Integer)specs.get(1)).intValue();
						int iitem = ((Integer)specs.get(2)).intValue();
						int iphase = ((Integer)specs.get(3)).intValue();
						int istep = stepnumbers[iphase - 1];
						String stem = modelfile[2].substring(0,modelfile[2].length()-4);
						PlaxisXxxFileData xxxfiledata = new PlaxisXxxFileData(this.nsidenodes, this.nsidenint, this.nclusters, this.nepcluster, this.nintpelem);
						String file;
						if(istep < 10)
						{
							file = stem + ".00" + istep;
						}
						else if(istep < 100)
						{
							file = stem + ".0" + istep;
						}
						else
						{
							file = stem + "." + istep;
						}
						checkFile(file, iwarning);
						xxxfiledata.parseDataFromFile(file);	
						value[0] = xxxfiledata.getFEStressValue(inode,iitem);
						logger.info("output : " +  "phase : " + iphase + " Step " +  istep + " key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
						xxxfiledata = null;	
					}
					if(block instanceof SoilStpR)
					{
						int icluster = ((Integer)specs.get(1)).intValue();
						int imat = ((Integer)specs.get(2)).intValue();
						int iphase = ((Integer)specs.get(3)).intValue();
						int istep = stepnumbers[iphase - 1];
						String stem = modelfile[2].substring(0,modelfile[2].length()-4);
						PlaxisXxxFileData xxxfiledata = new PlaxisXxxFileData(this.nsidenodes, this.nsidenint, this.nclusters, this.nepcluster, this.nintpelem);
						String file;
						if(istep < 10)
						{
							file = stem + ".00" + istep;
						}
						else if(istep < 100)
						{
							file = stem + ".0" + istep;
						}
						else
						{
							file = stem + "." + istep;
						}
						checkFile(file, iwarning);
						xxxfiledata.parseDataFromFile(file);	
						// The material number is 1-based, hence the -1. SINPHI and CREF are read
						// from the current MAT data, which already holds this run's input values.
						int imodel = this.matfiledata.getSoilMatSetModel(imat - 1);
						int itype = this.matfiledata.getSoilMatSetType(imat - 1);
						double sinphi = this.matfiledata.getSoilMatParValue(imat - 1, imodel, itype, ProLaySR.SINPHI);
						double cref = this.matfiledata.getSoilMatParValue(imat - 1, imodel, itype, ProLaySR.CREF);
						value[0] = xxxfiledata.getMobilizedShear(icluster,sinphi,cref);
						logger.info("output : " +  "phase : " + iphase + " Step " +  istep + " key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
						xxxfiledata = null;
					}
					// ValidCalc re-reads CALC.INF, so the output reflects the run just made rather
					// than the value stored in the spec.
					if(block instanceof Double)
					{
						getValidCalcValue(iwarning);
						value[0] = this.validcalc;
						logger.info("output :  key " + zpname + " value " + value[0]);
						ireturn = setModelOutputValue(zpname,value,iwarning);
					}
				}
			}
			return ireturn;
		}
		catch(SetModelOutputValueException e1)
		{
			// Both catches keep the inner fatal number and copy its warning number to the caller.
			String message = "Plaxis8 setModelOutput: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch(FileCheckException e1)
		{
			String message = "Plaxis8 setModelOutput: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}
	
	/**
	 * Rebuilds both spec tables and registers every parameter with the framework, each as a 1 by 1
	 * scalar whose initial value comes from the files. Inputs are the evaluation switch, soil,
	 * plate and anchor set parameters, and nonzero nodal loads. Outputs per phase are nodal
	 * displacements and pore pressures, stresses and interface pore pressures at user points,
	 * multipliers, then beam, anchor and mobilized-shear results from the phase's step file, plus
	 * ValidCalc. Requires a successful readFiles. Keys are modelkey, PARAMETER_TOKEN, the item
	 * name, then AT_TOKEN-separated qualifiers; a repeated key replaces its spec.
	 */
	public void loadModelParameters(int [] iwarning) throws LoadModelParametersException
	{
		int ireturn;
		String name;
		double[] value;
		String[] items;
		String[] units;
		String[] descr;
		double[] dfltv;
		String key;
		String item;
		String unit;
		String desc;
		String file;
		Vector specs;
		int inode;
		int istep;
		Integer[] phasenumbers;
		int nphases;
		int nnodes;
		int[] stepnumbers;
		int nintp;
		int nbeamchains;
		Vector beamchains;
		Vector beamnodes;
		int nfe;
		int nn2n;
	
		try
		{
			this.paramorderInput = new Hashtable();
			this.paramorderOutput = new Hashtable();
			value = new double[1];
			int nr = 1;
			int nc = 1;
			key = this.modelkey + PARAMETER_TOKEN + "EvaluationSwitch";
			ireturn = addParameter(key,"-","INPUT","SCALAR","switch for handling of plaxis calculation",iwarning);
			// The initial value is the current static switch; the Integer in its spec is the
			// marker by which setCalcValue writes a new value back into PlaxisDSeval.
			value[0] = new Double(PlaxisDSeval);			
			ireturn = initializeInputValue(key,value,nr,nc,iwarning);
			specs = new Vector(1,0);
			specs.add(new Integer(PlaxisDSeval));
			this.paramorderInput.put(key,specs);
			// soil data
			int nmatsets = this.matfiledata.getNumberOfSoilMatsets();
			for(int i=0;i<nmatsets;i++)
			{
				name = this.matfiledata.getSoilMatSetName(i);
				int imodel = this.matfiledata.getSoilMatSetModel(i);
				int itype = this.matfiledata.getSoilMatSetType(i);
				// The pointer array only gives the parameter count for this model and type; j is
				// the index passed to the name, unit and value getters and stored in the spec.
				int[] items2 = this.matfiledata.getSoilMatParPointers(imodel, itype);
				for(int j=0; j < items2.length; j++)
				{
					item = this.matfiledata.getSoilMatParName(i,imodel,itype,j);
					desc = this.matfiledata.getSoilMatParDescr(i,imodel,itype,j);
					unit = this.matfiledata.getSoilMatParUnits(i,imodel,itype,j);
					key = this.modelkey + PARAMETER_TOKEN + item + AT_TOKEN + name;
					ireturn = addParameter(key,unit,"INPUT","SCALAR",desc,iwarning);
					value[0] = this.matfiledata.getSoilMatParValue(i,imodel,itype,j);
					ireturn = initializeInputValue(key,value,nr,nc,iwarning);
					specs = new Vector(5,0);
					specs.add(new ProLaySR());
					specs.add(new Integer(i));
					specs.add(new Integer(imodel));
					specs.add(new Integer(itype));
					specs.add(new Integer(j));
					this.paramorderInput.put(key,specs);
				}
			}
			// plates data
			nmatsets = this.matfiledata.getNumberOfBeamMatsets();
			for(int i=0;i<nmatsets;i++)
			{
				name = this.matfiledata.getBeamMatSetName(i);
				items = this.matfiledata.getBeamMatParNames();
				units = this.matfiledata.getBeamMatParUnits();
				descr = this.matfiledata.getBeamMatParDescr();
				dfltv = this.matfiledata.getBeamMatParDfltV(i);
				// Exactly eight plate parameters are registered per set, and four anchor
				// parameters below; the name, unit, description and value arrays must be at least
				// that long.
				for(int j=0; j < 8; j++)
				{
					key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + name;
					ireturn = addParameter(key,units[j],"INPUT","SCALAR",descr[j],iwarning);
					value[0] = dfltv[j];
					ireturn = initializeInputValue(key,value,nr,nc,iwarning);
					specs = new Vector(3,0);
					specs.add(new MindlinR());
					specs.add(new Integer(i));
					specs.add(new Integer(j));
					this.paramorderInput.put(key,specs);
				}
			}
			// anchors data
			nmatsets = this.matfiledata.getNumberOfAnchorMatsets();
			for(int i=0;i<nmatsets;i++)
			{
				name = this.matfiledata.getAnchorMatSetName(i);
				items = this.matfiledata.getAnchorMatParNames();
				units = this.matfiledata.getAnchorMatParUnits();
				descr = this.matfiledata.getAnchorMatParDescr();
				dfltv = this.matfiledata.getAnchorMatParDfltV(i);
				for(int j=0; j < 4; j++)
				{
					key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + name;
					ireturn = addParameter(key,units[j],"INPUT","SCALAR",descr[j],iwarning);
					value[0] = dfltv[j];
					ireturn = initializeInputValue(key,value,nr,nc,iwarning);
					specs = new Vector(3,0);
					specs.add(new AnchorsR());
					specs.add(new Integer(i));
					specs.add(new Integer(j));
					this.paramorderInput.put(key,specs);
				}
			}
			// loads data
			phasenumbers = this.cxxfiledata.getPhaseNumbers();
			nphases = phasenumbers.length;
			// Counts refreshed from MSH; they bound the A and B load loops and are passed to each
			// NForcesR marker.
			this.nforceA = this.mshfiledata.getNumberOfnForceA();
			this.nforceB = this.mshfiledata.getNumberOfnForceB();
			// Runs over file indices 0 to the phase count, like readFiles, and only over Lxx files
			// that were found; k, not a phase number, goes into the key and the spec.
			for(int k=0;k<nphases+1;k++)
			{
				Integer ikey = new Integer(k);
				if(this.loadobjects.containsKey(ikey))
				{
					PlaxisLxxFileData lxxfiledata = (PlaxisLxxFileData)this.loadobjects.get(ikey);
					items = lxxfiledata.getNodalLoadNames();
					units = lxxfiledata.getNodalLoadUnits();
					descr = lxxfiledata.getNodalLoadDescr();
					for(int i=0;i<this.nforceA;i++)
					{
						inode = this.mshfiledata.getNodalNumber(i,NForcesI.LOADSYSTEMA);
						dfltv = lxxfiledata.getNodalLoadValues(i,NForcesR.LOADSYSTEMA);
						for(int j=0; j < items.length; j++)
						{
							// Zero loads get no parameter, so a load that is zero in the file
							// cannot be varied.
							if(dfltv[j] != 0)
							{
								// Example: a nonzero item j at mesh node 12 in load system A of
								// file L02 gives the key parts item j's name, "A12" and "phase2".
								key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + "A" + inode + AT_TOKEN + "phase" + k;
								ireturn = addParameter(key,units[j],"INPUT","SCALAR",descr[j],iwarning);
								value[0] = dfltv[j];
								ireturn = initializeInputValue(key,value,nr,nc,iwarning);
								specs = new Vector(5,0);
								specs.add(new NForcesR(this.nforceA, this.nforceB));
								specs.add(new Integer(i));
								specs.add(new Integer(j));
								specs.add(new Integer(k));
								specs.add(new Integer(NForcesR.LOADSYSTEMA));
								this.paramorderInput.put(key,specs);
							}
						}
					}
					for(int i=0;i<this.nforceB;i++)
					{
						inode = this.mshfiledata.getNodalNumber(i,NForcesI.LOADSYSTEMB);
						dfltv = lxxfiledata.getNodalLoadValues(i, NForcesR.LOADSYSTEMB);
						for(int j=0; j < items.length; j++)
						{
							if(dfltv[j] != 0)
							{
								key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + "B" + inode + AT_TOKEN + "phase" + k;
								ireturn = addParameter(key,units[j],"INPUT","SCALAR",descr[j],iwarning);
								value[0] = dfltv[j];
								ireturn = initializeInputValue(key,value,nr,nc,iwarning);
								specs = new Vector(5,0);
								specs.add(new NForcesR(this.nforceA, this.nforceB));
								specs.add(new Integer(i));
								specs.add(new Integer(j));
								specs.add(new Integer(k));
								specs.add(new Integer(NForcesR.LOADSYSTEMB));
								this.paramorderInput.put(key,specs);
							}
						}
					}
				}
			}
			// nodal displacements data, nodal pore pressure data, stresses in internal points data, interface pore pressure data
			stepnumbers = this.cxxfiledata.getStepNumbers(phasenumbers);
			nnodes = this.cxxfiledata.getNumberOfUserNodes();
			nintp = this.cxxfiledata.getNumberOfUserIntpts();
			// Output keys use kp1, the position in the phase list, while specs store
			// phasenumbers[k], the actual phase number that setModelOutput uses to pick the step;
			// the two differ when phase numbers do not run 1, 2, 3 in order.
			for(int k=0;k<nphases;k++)
			{
				int kp1 = k+1;
				istep = stepnumbers[phasenumbers[k].intValue() - 1];
				int idim = this.cxxfiledata.getIdim(istep);
				int idyn = this.cxxfiledata.getIdyn(istep);
				// nodal displacements data
				items = this.cxxfiledata.getPointDisplaNames(istep);
				units = this.cxxfiledata.getPointDisplaUnits(istep);
				descr = this.cxxfiledata.getPointDisplaDescr(istep);
				for(int i=0;i<nnodes;i++)
				{
					name = this.cxxfiledata.getUserNodeLabel(i);
					dfltv = this.cxxfiledata.getPointDisplaDfltV(i,istep);
					for(int j=0; j < items.length; j++)
					{
						key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + name + AT_TOKEN + "phase" + kp1;
						ireturn = addParameter(key,units[j],"OUTPUT","SCALAR",descr[j],iwarning);
						ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
						value[0] = dfltv[j];
						ireturn = initializeOutputValue(key,value,nr,nc,iwarning);			
						specs = new Vector(4,0);
						specs.add(new DisplacR(idim, idyn));
						specs.add(new Integer(i));
						specs.add(new Integer(j));
						specs.add(phasenumbers[k]);
						this.paramorderOutput.put(key,specs);
					}	
				}
				// nodal pore pressure data
				items = this.cxxfiledata.getPointPressNames(istep);
				units = this.cxxfiledata.getPointPressUnits(istep);
				descr = this.cxxfiledata.getPointPressDescr(istep);
				for(int i=0;i<nnodes;i++)
				{
					name = this.cxxfiledata.getUserNodeLabel(i);
					int index = (PPress_R.NODAL_POINT - 1)*20 + i*2;
					if (index > 38)
					{
						index = index - 1;
					}
					// Nodal pore pressures use the user node labels and point type NODAL_POINT.
					dfltv = this.cxxfiledata.getPointPressDfltV(i,istep,PPress_R.NODAL_POINT);
					
					for(int j=0; j < items.length; j++)
					{
						key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + name + AT_TOKEN + "phase" + kp1;
						ireturn = addParameter(key,units[j],"OUTPUT","SCALAR",descr[j],iwarning);
						ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
						value[0] = dfltv[j];
						ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
						specs = new Vector(5,0);
						specs.add(new PPress_R());
						specs.add(new Integer(i));
						specs.add(new Integer(j));
						specs.add(phasenumbers[k]);
						specs.add(new Integer(PPress_R.NODAL_POINT));
						this.paramorderOutput.put(key,specs);
					}	
				}
				// stresses in internal points data
				idim = this.cxxfiledata.getIdim(istep);
				items = this.cxxfiledata.getPointStressNames(istep);
				units = this.cxxfiledata.getPointStressUnits(istep);
				descr = this.cxxfiledata.getPointStressDescr(istep);
				for(int i=0;i<nintp;i++)
				{
					name = this.cxxfiledata.getUserIntpLabel(i);
					dfltv = this.cxxfiledata.getPointStressDfltV(i,istep);
					for(int j=0; j < items.length; j++)
					{
						key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + name + AT_TOKEN + "phase" + kp1;
						ireturn = addParameter(key,units[j],"OUTPUT","SCALAR",descr[j],iwarning);
						ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
						value[0] = dfltv[j];
						ireturn = initializeOutputValue(key,value,nr,nc,iwarning);	
						specs = new Vector(4,0);
						specs.add(new Stress_R(idim));
						specs.add(new Integer(i));
						specs.add(new Integer(j));
						specs.add(phasenumbers[k]);
						this.paramorderOutput.put(key,specs);
					}	
				}
				// interface pore pressure data
				items = this.cxxfiledata.getPointPressNames(istep);
				units = this.cxxfiledata.getPointPressUnits(istep);
				descr = this.cxxfiledata.getPointPressDescr(istep);
				for(int i=0;i<nintp;i++)
				{
					name = this.cxxfiledata.getUserIntpLabel(i);
					int index = (PPress_R.INT_POINT - 1)*20 + i*2;
					if (index > 38)
					{
						index = index - 1;
					}
					dfltv = this.cxxfiledata.getPointPressDfltV(i,istep,PPress_R.INT_POINT);
					
					for(int j=0; j < items.length; j++)
					{
						key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + name + AT_TOKEN + "phase" + kp1;
						ireturn = addParameter(key,units[j],"OUTPUT","SCALAR",descr[j],iwarning);
						ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
						value[0] = dfltv[j];
						ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
						specs = new Vector(5,0);
						specs.add(new PPress_R());
						specs.add(new Integer(i));
						specs.add(new Integer(j));
						specs.add(phasenumbers[k]);
						specs.add(new Integer(PPress_R.INT_POINT));
						this.paramorderOutput.put(key,specs);
					}	
				}
			}
			// multiplier data
			for(int k=0;k<nphases;k++)
			{
				int kp1 = k+1;
				istep = stepnumbers[phasenumbers[k].intValue() - 1];
				// The pointers select which multipliers exist at this step; the pointer value
				// itself, not j, is stored as the item.
				int[] items2 = this.cxxfiledata.getMultiplierPointers(istep);
				for(int j=0; j < items2.length; j++)
				{
					item = this.cxxfiledata.getMultiplierName(istep,items2[j]);
					desc = this.cxxfiledata.getMultiplierDescr(istep,items2[j]);
					unit = this.cxxfiledata.getMultiplierUnit(istep,items2[j]);
					key = this.modelkey + PARAMETER_TOKEN + item + AT_TOKEN + "phase" + kp1;
					ireturn = addParameter(key,unit,"OUTPUT","SCALAR",desc,iwarning);
					ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
					value[0] = this.cxxfiledata.getMultiplierValue(istep,items2[j]);
					ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
					specs = new Vector(3,0);
					specs.add(new MultiPlrR());
					specs.add(new Integer(items2[j]));
					specs.add(phasenumbers[k]);
					this.paramorderOutput.put(key,specs);
				}
			}
			// axial beam force and lateral load on beam chains data 
			nbeamchains = this.inpfiledata.getNumberOfBeamChains();
			beamchains = this.mshfiledata.getBeamChains();
			beamnodes = this.mshfiledata.getBeamChainNodes();
			// axial beam force and lateral load on fixed end anchors data 
			nfe = this.inpfiledata.getNumberOfFixedEndAnchors();
			// axial beam force and lateral load on node to node anchors data 
			nn2n = this.inpfiledata.getNumberOfNode2NodeAnchors();
			// Step files sit beside the MAT file and share its name stem.
			String stem = modelfile[2].substring(0,modelfile[2].length()-4);
			for(int k=0;k<nphases;k++)
			{
				int kp1 = k+1;
				Integer ikey = new Integer(kp1);
				// Here the Lxx index is k+1, the phase's position in the list.
				if(this.loadobjects.containsKey(ikey))
				{
					PlaxisLxxFileData lxxfiledata = (PlaxisLxxFileData)this.loadobjects.get(ikey);
					istep = stepnumbers[phasenumbers[k].intValue() - 1];
					// The step file is parsed once here and shared by all chain, anchor and
					// cluster outputs of this phase.
					PlaxisXxxFileData xxxfiledata = new PlaxisXxxFileData(this.nsidenodes, this.nsidenint, this.nclusters, this.nepcluster, this.nintpelem);
					if(istep < 10)
					{
						file = stem + ".00" + istep;
					}
					else if(istep < 100)
					{
						file = stem + ".0" + istep;
					}
					else
					{
						file = stem + "." + istep;
					}
					checkFile(file, iwarning);
					xxxfiledata.parseDataFromFile(file);	
					items = xxxfiledata.getFStressNames();
					units = xxxfiledata.getFStressUnits();
					descr = xxxfiledata.getFStressDescr();
					for(int i=0;i<nbeamchains;i++)
					{
						// Element [1] of each chain array is its label, used in the key; the spec
						// stores the position i, and getBeamChainIndex maps labels back to
						// positions.
						int ibc = ((int[])beamchains.get(i))[1];
						// Only chains marked active in this phase's Lxx file get outputs.
						if(lxxfiledata.isActiveChain(i))
						{
							dfltv = xxxfiledata.getFStressDfltV(i, beamchains, beamnodes);
							for(int j=0; j < items.length; j++)
							{
								key = this.modelkey + PARAMETER_TOKEN + items[j] +
								      AT_TOKEN + "beamchain" + ibc +
									  AT_TOKEN + "phase" + kp1;
								ireturn = addParameter(key,units[j],"OUTPUT","SCALAR",descr[j],iwarning);
								ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
								value[0] = dfltv[j];
								ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
								specs = new Vector(4,0);
								specs.add(new BeamFstR(this.nsidenodes, this.nsidenint));
								specs.add(new Integer(i));
								specs.add(new Integer(j));
								specs.add(phasenumbers[k]);
								this.paramorderOutput.put(key,specs);
							}
						}
					}
					if(nn2n > 0)
					{
						items = xxxfiledata.getN2NStressNames();
						units = xxxfiledata.getN2NStressUnits();
						descr = xxxfiledata.getN2NStressDescr();
						for(int i=0;i<nn2n;i++)
						{
							// Anchor keys number from 1, while the specs store the 0-based
							// position.
							int ibc = i+1;
							if(lxxfiledata.isActiveN2NAnchor(i))
							{
								dfltv = xxxfiledata.getN2NStressDfltV(i);
								for(int j=0; j < items.length; j++)
								{
									key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + "N2nAnchor" + ibc +
									      AT_TOKEN + "phase" + kp1;
									ireturn = addParameter(key,units[j],"OUTPUT","SCALAR",descr[j],iwarning);
									ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
									value[0] = dfltv[j];
									ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
									specs = new Vector(4,0);
									specs.add(new LineForR());
									specs.add(new Integer(i));
									specs.add(new Integer(j));
									specs.add(phasenumbers[k]);
									this.paramorderOutput.put(key,specs);
								}
							}
						}
					}
					if(nfe > 0)
					{
						items = xxxfiledata.getFEStressNames();
						units = xxxfiledata.getFEStressUnits();
						descr = xxxfiledata.getFEStressDescr();
						for(int i=0;i<nfe;i++)
						{
							int ibc = i+1;
							if(lxxfiledata.isActiveFeAnchor(i))
							{
								dfltv = xxxfiledata.getFEStressDfltV(i);
								for(int j=0; j < items.length; j++)
								{
									key = this.modelkey + PARAMETER_TOKEN + items[j] + AT_TOKEN + "FendAnchor" + ibc + 
									      AT_TOKEN + "phase" + kp1;
									ireturn = addParameter(key,units[j],"OUTPUT","SCALAR",descr[j],iwarning);
									ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
									value[0] = dfltv[j];
									ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
									specs = new Vector(4,0);
									specs.add(new AnchRfoR());
									specs.add(new Integer(i));
									specs.add(new Integer(j));
									specs.add(phasenumbers[k]);
									this.paramorderOutput.put(key,specs);
								}
							}
						}
					}
					// mobilized shear strength
					for(int i=0;i<this.nclusters;i++)
					{
						int ibc = i+1;
						int imat = lxxfiledata.getClusterMatNumber(i);
						// Zero means the cluster has no material in this phase and gets no output;
						// positive numbers are 1-based material sets.
						if(imat > 0)
						{
							int imodel = this.matfiledata.getSoilMatSetModel(imat - 1);
							int itype = this.matfiledata.getSoilMatSetType(imat - 1);
							double sinphi = this.matfiledata.getSoilMatParValue(imat - 1, imodel, itype, ProLaySR.SINPHI);
							double cref = this.matfiledata.getSoilMatParValue(imat - 1, imodel, itype, ProLaySR.CREF);
							key = this.modelkey + PARAMETER_TOKEN + "MobShear" + AT_TOKEN + "Cluster" + ibc +
								  AT_TOKEN + "phase" + kp1;
							ireturn = addParameter(key,"-","OUTPUT","SCALAR","Mobilized shear strength",iwarning);
							ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
							value[0] = xxxfiledata.getMobilizedShear(i,sinphi,cref);
							ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
							specs = new Vector(4,0);
							specs.add(new SoilStpR(this.nclusters, this.nepcluster, this.nintpelem));
							specs.add(new Integer(i));
							specs.add(new Integer(imat));
							specs.add(phasenumbers[k]);
							this.paramorderOutput.put(key,specs);	
						}
					}
					xxxfiledata = null;
					// valid calculation
					nr = 1;
					nc = 1;
					// This block sits inside the phase loop, so the ValidCalc key is added and
					// initialized once per qualifying phase, and paramorderOutput keeps the last
					// spec. At load time CALC.INF may not exist yet, in which case the initial
					// value is -1.
					key = this.modelkey + PARAMETER_TOKEN + "ValidCalc";
					ireturn = addParameter(key,"-","OUTPUT","SCALAR","Valid Plaxis Calculation",iwarning);
					ireturn = initializeOutputValueDimension(key,nr,nc,iwarning);
					getValidCalcValue(iwarning);
					value[0] = this.validcalc;
					ireturn = initializeOutputValue(key,value,nr,nc,iwarning);
					specs = new Vector(1,0);
					// The Double value is only a marker; setModelOutput re-reads the status.
					specs.add(new Double(this.validcalc));
					this.paramorderOutput.put(key,specs);
				}
			}
		}
		catch(AddParameterException e1)
		{
			// Each framework exception is rethrown as LoadModelParametersException with the same
			// fatal number, and its warning number is copied to the caller.
			String message = "Plaxis8 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
			
		}
		catch(InitializeInputValueException e1)
		{
			String message = "Plaxis8 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch(InitializeOutputValueDimensionException e1)
		{
			String message = "Plaxis8 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		}	
		catch(InitializeOutputValueException e1)
		{
			String message = "Plaxis8 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch(FileCheckException e1)
		{
			String message = "Plaxis8 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Writes the first calc value of one input parameter into the parsed file data, at the place
	 * its spec gives. The key must have been registered by loadModelParameters; setModelInput
	 * filters by model key before calling. Plate, anchor and soil values go into the matching
	 * block of the MAT data, nodal loads into the NForcesR block of the Lxx file for the stored
	 * index, and an Integer marker updates the static evaluation switch. Nothing is written to
	 * disk here.
	 */
	public void setCalcValue(SytenorParameter zp)
	{
		int inode;
		int iload;
		int imat;
		int imodel;
		int itype;
		int ipar;
		Integer iphase;
		int iloadsys;
		
		String zpkey = zp.getKey();
		// A key absent from paramorderInput yields null specs here.
		Vector specs = (Vector) this.paramorderInput.get(zpkey);
		// The marker checks are independent ifs; each spec carries one marker, so at most one
		// branch runs.
		Object block = specs.get(0); 
		if (block instanceof MindlinR)
		{
			imat = ((Integer)specs.get(1)).intValue();
			ipar = ((Integer)specs.get(2)).intValue();
			logger.info("input : " +  " key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
			((MindlinR)this.matfiledata.getBlocksH().get(PlaxisMatFileData.MINDLINR)).setBeamMatParValue(imat,ipar,zp.getCalcValue()[0]);
		}
		if (block instanceof AnchorsR)
		{
			imat = ((Integer)specs.get(1)).intValue();
			ipar = ((Integer)specs.get(2)).intValue();
			logger.info("input : " +  " key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
			((AnchorsR)this.matfiledata.getBlocksH().get(PlaxisMatFileData.ANCHORSR)).setAnchorMatParValue(imat,ipar,zp.getCalcValue()[0]);
		}
		if (block instanceof ProLaySR)
		{
			imat = ((Integer)specs.get(1)).intValue();
			imodel = ((Integer)specs.get(2)).intValue();
			itype = ((Integer)specs.get(3)).intValue();
			ipar = ((Integer)specs.get(4)).intValue();
			logger.info("input : " +  " key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
			((ProLaySR)this.matfiledata.getBlocksH().get(PlaxisMatFileData.PROLAYSR)).setSoilMatParValue(imat,imodel,itype,ipar,zp.getCalcValue()[0]);
		}
		if (block instanceof NForcesR)
		{
			inode = ((Integer)specs.get(1)).intValue();
			iload = ((Integer)specs.get(2)).intValue();
			iphase = (Integer)specs.get(3);
			iloadsys = ((Integer)specs.get(4)).intValue();
			// iphase is the Lxx file index k stored at registration, which is the loadobjects key.
			PlaxisLxxFileData lxxfiledata = (PlaxisLxxFileData)loadobjects.get(iphase);
			logger.info("input : " +  " key " + zp.getKey() + " value " + zp.getCalcValue()[0]);
			((NForcesR)lxxfiledata.getBlocksH().get(PlaxisLxxFileData.NFORCESR)).setValue(inode,iloadsys,iload,zp.getCalcValue()[0]);
		}
		if(block instanceof Integer)
		{
			// intValue truncates toward zero: 1.9 becomes 1, -0.5 becomes 0.
			PlaxisDSeval = (new Double(zp.getCalcValue()[0])).intValue();
		}
	}	

	/**
	 * Loads the model in the required order: parse the files, stop if parsing failed, register the
	 * parameters, then set user names labelled Plaxis8i or Plaxis8x according to the suffix.
	 * Returns 0 on success; failures become LoadModelException.
	 */
	@Override
	public int loadModel(int [] iwarning) throws LoadModelException
	{
		int ireturn;
		
		try 
		{
			ireturn = 0;
			logger.info("Plaxis8 directory : " + modelFile[2].getParent());
			logger.info("Plaxis8 input file : " + this.modelFile[0].getName());		
			readFiles();
			// readFiles reports its own errors in a dialog and returns; a null CXX object is the
			// only sign of failure and becomes fatal number 100.
			if(this.cxxfiledata == null)
			{
				throw new LoadModelException("Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + "Plaxis8 files could not be read", 100, iwarning[0]);
			}
			loadModelParameters(iwarning);
			if(this.suffix == PLXI)
			{
				setZpUserNames("Plaxis8i", iwarning);
			}
			else
			{
				setZpUserNames("Plaxis8x", iwarning);
			}
		}
		catch(LoadModelParametersException e1)
		{
			String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch(InitializeZpNameException e1)
		{
			String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}		
		return ireturn;
	}
	
	/**
	 * One model evaluation: read the switch and apply the input values, then either reuse an
	 * earlier result or run Plaxis, check its status, read the results and set the outputs. Reuse
	 * and invalid runs are reported as ValidCalculationException, which reaches the caller as
	 * EvaluateModelException carrying the same fatal number, 300 for reuse.
	 */
	@Override
	public int evaluateModel(Object[] stochObjects, int [] imech, int [] iwarning) throws EvaluateModelException
	{
		int ireturn;
		double eps;
		boolean found;
		DistrOutput xzvalues;
		
		try
		{
			ireturn = 0;
			found = false;
			xzvalues = null;
			eps = 0.01;
			// The switch is read from the project input parameter first; setModelInput may set it
			// again if the switch is among the stochastic values.
			getEvaluationSwitch(iwarning);
			ireturn = setModelInput(stochObjects);
			logger.info("Plaxis evaluation starting");
			// Plaxis -> not valid calculation if primitive variable is NaN
			Plaxis8Data.nanpresent = NaNpresent(stochObjects);
	    	if (Plaxis8Data.nanpresent)
	    	{
	    		// With a NaN input, Plaxis is not run: the last stored result index is recorded
	    		// (-1 if the list is empty) and fatal number 300 is raised.
	    		Plaxis8Data.previouscalc = DllSytenor.distroutput.size() - 1;
	    		int ip1 = Plaxis8Data.previouscalc + 1;
	    		logger.info("Plaxis result taken from a previous calc; i.e. calc nr " + ip1);
	    		logger.info2("Plaxis result taken from a previous calc; i.e. calc nr " + ip1);
	    		throw new ValidCalculationException("previous calc", 300, iwarning[0]);
	    	}
			// Plaxis input files are written
			writeInputFiles(iwarning);
			// if valid calculation has to be checked
			// checking is only done if the calculation is not already performed with sufficient accuracy
			if(PlaxisDSeval == 1 || PlaxisDSeval == 2)
			{
				// The input files are already written at this point, so the working files hold the
				// current values even when an earlier result is reused. Only switches 1 and 2
				// search for a match.
				Plaxis8Data.previouscalc = getOldCalcIndex(stochObjects);
				if (Plaxis8Data.previouscalc != -1)
				{
					// calculation taken over from previous calculation
		    		int ip1 = Plaxis8Data.previouscalc + 1;
		    		logger.info("Plaxis result taken from a previous calc; i.e. calc nr " + ip1);
		    		logger.info2("Plaxis result taken from a previous calc; i.e. calc nr " + ip1);
		    		throw new ValidCalculationException("previous calc", 300, iwarning[0]);
				}
				else
				{
					// Plaxis runs on the rewritten files; the status is read before
					// checkValidCalculation so that calcmessage and validcalc describe this run.
					GoodWindowsExec.runCmd(this.modelFile[1]);
					getValidCalcValue(iwarning);
					logger.info2(this.calcmessage);
					logger.info(this.calcmessage);
					// If this throws, the results are not read and setModelOutput is not called.
					checkValidCalculation(iwarning);
					// read results of calculation
					readResults(iwarning);
					// update output parameters
					ireturn = setModelOutput(modelkey, iwarning);
				}
			}
			// no check of validity -> result of calculation taken for sure
			else
			{
				// Any switch other than 1 or 2 runs Plaxis without looking for an earlier result;
				// with switch 0, checkValidCalculation returns at once.
				GoodWindowsExec.runCmd(this.modelFile[1]);
				getValidCalcValue(iwarning);
				logger.info2(this.calcmessage);
				logger.info(this.calcmessage);
				checkValidCalculation(iwarning);
				// read results of calculation
				readResults(iwarning);
				// update output parameters
				ireturn = setModelOutput(modelkey, iwarning);
			}
		}
		catch(CallModelFuncException e1)
		{
			// The catches keep the inner fatal number and warning number.
			String message = "Model: " + this.modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch(FileCheckException e1)
		{
			String message = "Model: " + this.modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		catch(ValidCalculationException e1)
		{
			String message = "Model: " + this.modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
		return ireturn;
	}
	
	/**
	 * Returns the index of the first stored result whose input vector matches the current values,
	 * or -1 if none does. Two vectors match when every parameter with nonzero sigma differs by at
	 * most eps times sigma; parameters with sigma 0 are ignored, so when all sigmas are 0 the
	 * first entry matches. The stored X vectors must list the parameters in the same order as
	 * stochObjects and be at least as long.
	 */
	public int getOldCalcIndex(Object[] stochObjects)
	{
		int result = -1;
		boolean found = false;
		DistrOutput xzvalues = null;
		double eps = 0.01;
		
		// Stored results come from the shared list of the reliability library; its order gives the
		// returned index.
		Vector distroutput = DllSytenor.distroutput;
		
		int nstoch = stochObjects.length;
		double zpsigma[] = new double[nstoch];
		double zpvalue[] = new double[nstoch];
		
		for(int i=0; i < nstoch; i++)
		{
			SytenorParameter zp = (SytenorParameter)stochObjects[i];
			zpsigma[i] = zp.getSigma();
			zpvalue[i] = zp.getCalcValue()[0];
		}
		for(int i=0; i < distroutput.size(); i++)
		{
			xzvalues = (DistrOutput)distroutput.elementAt(i);
			double[] oldval = xzvalues.getX();
			found = true;
			for(int j=0; j < stochObjects.length; j++)
			{
				// Example: sigma 2 gives a tolerance of 0.02, so 10.00 matches a stored 10.015 but
				// not a stored 10.03.
				if((zpsigma[j] != 0) && (Math.abs(zpvalue[j] - oldval[j]) > eps * zpsigma[j]))
				{
					found = false;
					break;
				}
			}
			// a previous calculation is found
			if(found)
			{
				return i;
			}
		}
		return result;
	}

	/**
	 * Turns the status from getValidCalcValue into an outcome. Switch 0 returns. On a valid run,
	 * switch 1 throws with message "OK" and fatal 100, and other switches return. On an invalid
	 * run, the first line of CALC.INF is read again as the message; switch 1 throws fatal -100,
	 * switch 2 fatal 10, and other switches return. A missing file, a failed open and other read
	 * errors give fatal 20, 30 and 40.
	 */
	public void checkValidCalculation(int [] iwarning) throws ValidCalculationException
	{
		BufferedReader reader;
		String message;
		String file;
		
		message = "OK";
		if (PlaxisDSeval == 0)
		{
			return;
		}
		if (this.validcalc == 1)
		{
			if (PlaxisDSeval == 1)
			{
				logger.info("output : Plaxis_DS value 1");
				throw new ValidCalculationException(message, 100,iwarning[0]);		
			}
		}
		else
		{
			try 
			{
				// CALC.INF is looked up in the folder of the MAT file, which is the copied data
				// folder.
				file = modelFile[2].getParent() + "\\CALC.INF";
				checkFile(file, iwarning);	
				reader = new BufferedReader(new FileReader(new File(file)));
				try
				{
					message = reader.readLine();
				}
				finally
				{
					reader.close();
				}
				reader = null;
				// An empty file counts as a read error.
				if(message == null)
				{
					throw new IOException("CALC.INF is empty");
				}
				message = message.trim();
				logger.info(message);
				if (PlaxisDSeval == 1)
				{
					// Plaxis calculation status NOT OK
					logger.info("output : Plaxis_DS value -1");
					throw new ValidCalculationException(message, -100, iwarning[0]);
				}
				else if (PlaxisDSeval == 2)
				{
					logger.info("Plaxis calculation status NOT OK");
					throw new ValidCalculationException(message, 10,iwarning[0]);
				}
			} catch (FileCheckException e1) {
				message = "checkValidCalculation: " + NEWLINE_TOKEN + e1.getMessage();
				iwarning[0] = e1.getWarningNumber();
				throw new ValidCalculationException(message, 20,iwarning[0]);
			} catch (FileNotFoundException e1) {
				message = "checkValidCalculation: " + NEWLINE_TOKEN + e1.getMessage();
				throw new ValidCalculationException(message, 30,iwarning[0]);
			} catch (IOException e1) {
				message = "checkValidCalculation: " + NEWLINE_TOKEN + e1.getMessage();
				throw new ValidCalculationException(message, 40,iwarning[0]);
			}		
		}
	}
	
	/**
	 * Sets validcalc from the first line of CALC.INF: 1 only when the trimmed line equals "OK"
	 * exactly, case included, and -1 otherwise. A missing, unreadable or empty file is logged and
	 * gives -1 without an exception. When a line was read, calcmessage gets VALUE_TOKEN and the
	 * per-phase info appended.
	 */
	public void getValidCalcValue(int [] iwarning)
	{
		BufferedReader reader;
		String file;
		
		this.validcalc = 1;
		try 
		{
			file = modelFile[2].getParent() + "\\CALC.INF";
			checkFile(file, iwarning);	
			reader = new BufferedReader(new FileReader(new File(file)));
			String line;
			try
			{
				line = reader.readLine();
			}
			finally
			{
				reader.close();
			}
			reader = null;
			if(line == null)
			{
				throw new IOException("CALC.INF is empty");
			}
			// calcmessage changes only when a line was read; otherwise the previous text remains
			// and evaluateModel logs it.
			this.calcmessage = line.trim();
			// checking whether a valid calculation is performed
			if(!this.calcmessage.equals("OK"))
			{
				this.validcalc = -1;
			}
			else
			{
				this.validcalc = 1;
			}
			this.calcmessage += VALUE_TOKEN + getPhasesCalcInfo(iwarning);
		}
		catch(FileCheckException e1)
		{
			String message = "getValidCalcValue: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			this.validcalc = -1;
		}
		catch(FileNotFoundException e1)
		{
			String message = "getValidCalcValue: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			this.validcalc = -1;
		}
		catch(IOException e1)
		{
			String message = "getValidCalcValue: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
			this.validcalc = -1;
		}		
	}
	
	/**
	 * Reads phases.txt from the data folder and collects the third whitespace-separated token of
	 * each of the first nphases+1 lines, each preceded by VALUE_TOKEN. Any error is logged and the
	 * text gathered so far is returned, so a short or malformed file gives partial info and a
	 * missing file an empty string.
	 */
	public String getPhasesCalcInfo(int [] iwarning)
	{
		BufferedReader reader;
		StringTokenizer st;
		String dum;
		String file;
		String result = "";
		
		try 
		{
			file = modelFile[2].getParent() + "\\phases.txt";
			checkFile(file, iwarning);	
			reader = new BufferedReader(new FileReader(new File(file)));
			try
			{
				this.cxxfiledata.getPhaseNumbers();
				// The line count is the current CXX phase count plus one, matching the 0 to
				// nphases range used for the load files.
				int nphases = this.cxxfiledata.getPhaseNumbers().length;
				for(int i=0;i < nphases + 1;i++)
				{
					String line = reader.readLine();
					if(line == null)
					{
						throw new IOException("phases.txt has fewer lines than expected");
					}
					// A line with fewer than three tokens throws NoSuchElementException, which is
					// caught below.
					st = new StringTokenizer(line.trim());
					dum = st.nextToken();
					dum = st.nextToken();
					// Example: a line with tokens a, b and c adds VALUE_TOKEN followed by c.
					result += VALUE_TOKEN + st.nextToken();
				}
			}
			finally
			{
				reader.close();
			}
			reader = null;
		}
		catch(NoSuchElementException e1)
		{
			String message = "getPhasesCalcInfo: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
		}
		catch(FileCheckException e1)
		{
			String message = "getPhasesCalcInfo: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
		}
		catch(FileNotFoundException e1)
		{
			String message = "getPhasesCalcInfo: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
		}
		catch(IOException e1)
		{
			String message = "getPhasesCalcInfo: " + NEWLINE_TOKEN + e1.getMessage();
			logger.error(message);
		}	
		return result;
	}
	
	/**
	 * Reads the switch from the project's EvaluationSwitch input parameter; if that parameter is
	 * missing, the switch falls back to 0, which runs Plaxis without validity checks.
	 */
	public void getEvaluationSwitch(int [] iwarning)
	{
		String key;
		SytenorParameter zp;
		try
		{
			key = this.modelkey + PARAMETER_TOKEN + "EvaluationSwitch";	
			zp = getInputParameter(key, iwarning);
			PlaxisDSeval = (new Double(zp.getCalcValue()[0])).intValue();
		}
		catch (ParameterNotFoundException e)
		{
			String message = "getEvaluationSwitch: " + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			PlaxisDSeval = 0;
		}
	}
	
	/**
	 * Checks only element 0 of each calc value and stops at the first NaN.
	 */
	public boolean NaNpresent(Object[] stochObjects)
	{
		
		boolean result = false;
		int[] iwarning = new int[1];
		
		for(int i = 0; i < stochObjects.length; i++)
		{
			SytenorParameter zp = (SytenorParameter)stochObjects[i];
			if(Double.isNaN(zp.getCalcValue()[0]))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Applies input values from three sources in turn: the stochastic objects, the dependent
	 * parameters in depentable, and the project parameter table. Later sources overwrite earlier
	 * writes to the same key. Always returns 0.
	 */
	public int setModelInput(Object[] stochObjects)
	{
		int ireturn = 0;
		SytenorParameter zp;
		String name;
		int len;
		int[] iwarning = new int[1];
		
		for(int i=0; i < stochObjects.length; i++)
		{
			zp = (SytenorParameter)stochObjects[i];
			name = zp.getKey();
			len = modelkey.length();
			// The key must start with modelkey directly followed by PARAMETER_TOKEN; with model
			// keys M1 and M10, this keeps M1 from taking M10's parameters.
			if((name.length()) >= len && name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) setCalcValue(zp);
		}
		
		// Update of input parameters due to dependencies with other input parameters
		if(this.depentable != null && this.depentable.size() > 0)
		{
			Enumeration e = this.depentable.keys();
			while(e.hasMoreElements())
			{
				Object keyInputItem = e.nextElement();
				// Dependent keys are looked up in the project's model input table.
				zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
				name = zp.getKey();
				len = modelkey.length();
				if((name.length()) >= len && name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) setCalcValue(zp);
			}
		}
		
		// Update of input parameters due to dependencies with other ProBox objects
		if(Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size() > 0)
		{
			Enumeration e = Prob2B.getProject().getParamTable().keys();
			while(e.hasMoreElements())
			{
				Object keyInputItem = e.nextElement();
				try
				{
					// Parameters the project cannot resolve are skipped without notice.
					zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
					name = zp.getKey();
					len = modelkey.length();
					if((name.length()) >= len && name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) setCalcValue(zp);
				}
				catch (ParameterNotFoundException e1)
				{}
			}
		}
		return ireturn;	
	}

	/**
	 * @return the Plaxis8Data matfiledata.
	 */
	public PlaxisMatFileData getMatfiledata()
	{
		return this.matfiledata;
	}
	
	/**
	 * Set the plaxis 8 matfiledata.
	 * @param matfiledata The matfiledata to set.
	 */
	public void setMatfiledata(PlaxisMatFileData matfiledata)
	{
		this.matfiledata = matfiledata;
	}

	/**
	 * @return the Plaxis8Data cxxfiledata 
	 */
	public PlaxisCxxFileData getCxxfiledata() 
	{
		return this.cxxfiledata;
	}

	/**
	 * Set the model Plaxis8 cxxfiledata
	 * @param cxxfiledata The cxxfiledata to set.
	 */
	public void setCxxfiledata(PlaxisCxxFileData cxxfiledata) 
	{
		this.cxxfiledata = cxxfiledata;
	}
	
	/**
	 * get INTERFACE PORE PRESSURES PORE PRESSURES IN INTERFACE INTEGRATION POINTS
	 * @param phasenumber
	 * @return the pore pressure values in interface integration points for one specific phase
	 */
	public double[] getPorePressIntfIntp(int phasenumber)
	{
		int number;
		
		// phasenumber is the Wxx file index, and that Wxx file must have been read. Returns null
		// when it names no Nxx file.
		number = new Integer(((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).getNxxFileNumber()).intValue();
		if(number != -1)
		{
			return ((PlaxisNxxFileData)this.waterNobjects.get(new Integer(number))).getPorePressIntfIntp();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * @param double [] ppvalues: set INTERFACE PORE PRESSURES PORE PRESSURES IN INTERFACE INTEGRATION POINTS
	 * @param phasenumber <br>
	 */	
	public void setPorePressIntfIntp(int phasenumber, double[] ppvalues)
	{
		int number;
		Integer ikey;
		
	    // Interface pore pressures are set in the Wxx data and mirrored into its Nxx data, so
	    // writeInputFiles writes matching values to both files.
	    ikey = new Integer(phasenumber);
		((PlaxisWxxFileData)this.waterWobjects.get(ikey)).setPorePressIntfIntp(ppvalues);
		number = new Integer(((PlaxisWxxFileData)this.waterWobjects.get(ikey)).getNxxFileNumber()).intValue();
		if(number != -1)
		{
			((PlaxisNxxFileData)this.waterNobjects.get((new Integer(number)))).setPorePressIntfIntp(ppvalues);
		}
	}
	
	/**
	 * @return the Plaxis8Data xcoor in interface integration points
	 */
	public double[] getXCoorIntfIntp()
	{
		return this.mshfiledata.getXCoorIntfIntp();
	}
	
	/**
	 * @return the Plaxis8Data ycoor in interface integration points
	 */
	public double[] getYCoorIntfIntp()
	{
		return this.mshfiledata.getYCoorIntfIntp();
	}
	
	/**
	 * get SOIL CLUSTER PORE PRESSURES PORE PRESSURES IN SOIL CLUSTER INTEGRATION POINTS
	 * @param phasenumber
	 * @return the pore pressure values in soil cluster integration points for one specific phase
	 */
	public double[] getPorePressSoilIntp(int phasenumber)
	{
		int number;
		
		number = new Integer(((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).getNxxFileNumber()).intValue();
		if(number != -1)
		{
			return ((PlaxisNxxFileData)this.waterNobjects.get(new Integer(number))).getPorePressSoilIntp();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * set SOIL CLUSTER PORE PRESSURES PORE PRESSURES IN SOIL CLUSTER INTEGRATION POINTS
	 * @param phasenumber
	 * @param double [] ppvalues: pore pressure values in soil cluster integration points for one specific phase
	 */	
	public void setPorePressSoilIntp(int phasenumber, double[] ppvalues)
	{
		int number;
		Integer ikey;
		
	    // Same Wxx-then-Nxx mirroring as for the interface pore pressures.
	    ikey = new Integer(phasenumber);
		((PlaxisWxxFileData)this.waterWobjects.get(ikey)).setPorePressSoilIntp(ppvalues);
		number = new Integer(((PlaxisWxxFileData)this.waterWobjects.get(ikey)).getNxxFileNumber()).intValue();
		if(number != -1)
		{
			((PlaxisNxxFileData)this.waterNobjects.get((new Integer(number)))).setPorePressSoilIntp(ppvalues);
		}
	}
	
	/**
	 * @return the Plaxis8Data xcoor in soil cluster integration points
	 */
	public double[] getXCoorSoilIntp()
	{
		return this.mshfiledata.getXCoorSoilIntp();
	}
	
	/**
	 * @return the Plaxis8Data ycoor in soil cluster integration points
	 */
	public double[] getYCoorSoilIntp()
	{
		return this.mshfiledata.getYCoorSoilIntp();
	}
	
	/**
	 * get xcoor in soil cluster integration points of one soil cluster
	 * @return the Plaxis8Data xcoor in soil cluster integration points of cluster
	 */
	public double[] getXCoorSoilIntpCluster(int cluster)
	{
		return this.mshfiledata.getXCoorSoilIntpCluster(cluster);
	}
	
	/**
	 * get ycoor in soil cluster integration points of one soil cluster
	 * @return the Plaxis8Data ycoor in soil cluster integration points of cluster
	 */
	public double[] getYCoorSoilIntpCluster(int cluster)
	{
		return this.mshfiledata.getYCoorSoilIntpCluster(cluster);
	}
	
	/**
	 * get NODAL POINTS PORE PRESSURES
	 * @param phasenumber
	 * @return the pore pressure values in nodal points for one specific phase
	 */
	public double[] getPorePressNodal(int phasenumber)
	{
		// Nodal pore pressures live only in the Wxx data.
		return ((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).getPorePressNodal();
	}
	
	/**
	 * set NODAL POINTS PORE PRESSURES
	 * @param double [] ppvalues: pore pressure values in nodal points for one specific phase
	 * @param phasenumber <br>
	 */	
	public void setPorePressNodal(int phasenumber, double[] ppvalues)
	{
		((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).setPorePressNodal(ppvalues);
	}
	
	/**
	 * get NODAL POINTS HEAD VALUES
	 * @param phasenumber
	 * @return the head values in nodal points for one specific phase
	 */
	public double[] getWaterHeadsNodal(int phasenumber)
	{
		int number;
		
		// Nodal heads come only from the Nxx data; null when the phase's Wxx file names none.
		number = new Integer(((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).getNxxFileNumber()).intValue();
		if(number != -1)
		{
			return ((PlaxisNxxFileData)this.waterNobjects.get(new Integer(number))).getWaterHeadsNodal();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * set NODAL POINTS HEAD VALUES
	 * @param double [] ppvalues: head values in nodal points for one specific phase
	 * @param phasenumber <br>
	 */	
	public void setWaterHeadsNodal(int phasenumber, double[] ppvalues)
	{
		int number;
		
		// When the Wxx file names no Nxx file, the values are not stored anywhere.
		number = new Integer(((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).getNxxFileNumber()).intValue();
		if(number != -1)
		{
			((PlaxisNxxFileData)this.waterNobjects.get(new Integer(number))).setWaterHeadsNodal(ppvalues);
		}
	}
	
	/**
	 * @return the Plaxis8Data xcoor in nodal points
	 */
	public double[] getXCoorNodal()
	{
		return this.mshfiledata.getXCoorNodal();
	}
	
	/**
	 * @return the Plaxis8Data ycoor in nodal points
	 */
	public double[] getYCoorNodal()
	{
		return this.mshfiledata.getYCoorNodal();
	}	
	
	/**
	 * @return the Plaxis8Data xcoor in nodal points of one cluster
	 */
	public double[] getXCoorNodal(int cluster)
	{
		return this.mshfiledata.getXCoorNodal(cluster);
	}
	
	/**
	 * @return the Plaxis8Data ycoor in nodal points of one cluster
	 */
	public double[] getYCoorNodal(int cluster)
	{
		return this.mshfiledata.getYCoorNodal(cluster);
	}	
	
	/**
	 * get NODAL POINTS EXTERNAL PRESSURES
	 * @param phasenumber
	 * @return the external pressure values in nodal points for one specific phase
	 */
	public double[] getExternPressNodal(int phasenumber)
	{
		return ((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).getExternPressNodal();
	}
	
	/**
	 * set NODAL POINTS EXTERNAL PRESSURES
	 * @param double [] ppvalues: external pressure values in nodal points for one specific phase
	 * @param phasenumber <br>
	 */	
	public void setExternPressNodal(int phasenumber, double[] ppvalues)
	{
		((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).setExternPressNodal(ppvalues);
	}
	
	/**
	 * @return the Plaxis8Data xcoor of external pressure nodal points
	 */
	public double[] getExternPressNodalXCoor(int phasenumber)
	{
		// The Wxx file lists the node numbers that carry external pressure; their coordinates come
		// from the mesh.
		int[] nodes = ((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).getExternPressNodes();
		return this.mshfiledata.getNodalXCoor(nodes);
	}
	
	/**
	 * @return the Plaxis8Data ycoor of external pressure nodal points
	 */
	public double[] getExternPressNodalYCoor(int phasenumber)
	{
		int[] nodes = ((PlaxisWxxFileData)this.waterWobjects.get(new Integer(phasenumber))).getExternPressNodes();
		return this.mshfiledata.getNodalYCoor(nodes);
	}
	
	/**
	 * @return the Plaxis8Data beam chain values
	 */
	public double[] getBeamChainItem(int phasenumber, int ibc, String item)
	{
		// Returns one item's values along the beam chain labelled ibc for the phase, or null when
		// the chain is inactive in that phase or a file is missing, which is logged. It reparses
		// the CXX file, replacing the shared cxxfiledata, then parses the phase's step file.
		double[] result = null;
		int[] iwarning = new int[1];
		int istep;
		int ibeamchain;
		String stem;
		
		stem = modelfile[2].substring(0,modelfile[2].length()-4);
		// phasenumber serves both as the Lxx key and as a 1-based position in the phase list
		// below.
		PlaxisLxxFileData lxxfiledata = (PlaxisLxxFileData)loadobjects.get(new Integer(phasenumber));
		try 
		{
			checkFile(modelfile[3], iwarning);
			this.cxxfiledata = new PlaxisCxxFileData();
			this.cxxfiledata.parseDataFromFile(modelfile[3]);
			Integer[] phasenumbers = this.cxxfiledata.getPhaseNumbers();
			int[] stepnumbers = this.cxxfiledata.getStepNumbers(phasenumbers);
			// Example: phasenumber 2 with the phase list 1, 3, 4 takes stepnumbers[3 - 1].
			istep = stepnumbers[phasenumbers[phasenumber-1].intValue() - 1];
			String file;
			PlaxisXxxFileData xxxfiledata = new PlaxisXxxFileData(this.nsidenodes, this.nsidenint, this.nclusters, this.nepcluster, this.nintpelem);
			if(istep < 10)
			{
				file = stem + ".00" + istep;
			}
			else if(istep < 100)
			{
				file = stem + ".0" + istep;
			}
			else
			{
				file = stem + "." + istep;
			}
			checkFile(file, iwarning);
			xxxfiledata.parseDataFromFile(file);	
			xxxfiledata.getFStressNames();
			xxxfiledata.getFStressUnits();
			xxxfiledata.getFStressDescr();
			int nbeamchains = this.inpfiledata.getNumberOfBeamChains();
			Vector beamchains = this.mshfiledata.getBeamChains();
			// Maps the label to a position; -1 when no chain has that label.
			ibeamchain = getBeamChainIndex(beamchains,nbeamchains,ibc);
			if(lxxfiledata.isActiveChain(ibeamchain))
			{
				Vector beamnodes = this.mshfiledata.getBeamChainNodes();
				result = xxxfiledata.getBeamChainItem(item, ibeamchain, beamchains, beamnodes);
			}
		} 
		catch (FileCheckException e) 
		{
			logger.error(e.getMessage());
		}
		return result;
	}
	
	/**
	 * @return the Plaxis8Data xcoor in beam chain nodal points
	 */
	public double[] getBeamChainNodalXCoor(int ibc)
	{
		return this.mshfiledata.getNodalXCoor(getBeamNodes(ibc));
	}
	
	/**
	 * @return the Plaxis8Data ycoor in beam chain nodal points
	 */
	public double[] getBeamChainNodalYCoor(int ibc)
	{
		return this.mshfiledata.getNodalYCoor(getBeamNodes(ibc));
	}
	
	/**
	 * @return the Plaxis8Data nodes of the beam chain
	 */
	public int[] getBeamNodes(int ibc)
	{
		int ibeamchain;
		int nbeamchains;
		Vector beamchains;
		Vector beamnodes;
		
		// Maps the chain label to its position, then returns the node numbers stored for that
		// position in the MSH data.
		nbeamchains = this.inpfiledata.getNumberOfBeamChains();
		beamchains = this.mshfiledata.getBeamChains();
		beamnodes = this.mshfiledata.getBeamChainNodes();
		ibeamchain = getBeamChainIndex(beamchains,nbeamchains,ibc);
		return (int[])beamnodes.get(ibeamchain);
	}
	
	/**
	 * @return the Plaxis8Data index of the beam chain
	 */
	public int getBeamChainIndex(Vector beamchains, int nbeamchains, int ibc)
	{
		// Linear search over the first nbeamchains entries on element [1] of each chain array;
		// labels 3, 5, 8 with ibc 5 give 1, and an absent label gives -1.
		int result = -1;
		int i;
		
		for(i=0; i< nbeamchains; i++)
		{
			if(ibc == ((int[])beamchains.get(i))[1])
			{
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * @return stress values in soil cluster integration points in one cluster
	 */
	public double[] getPlaxisSoilStrIntpCluster(String stressitem, int phasenumber, int cluster)
	{
		// Same CXX reparse and step-file lookup as getBeamChainItem, returning a stress item's
		// values at the integration points of one cluster, or null when a file is missing.
		double[] result = null;
		int[] iwarning = new int[1];
		int istep;
		String stem;
		
		stem = modelfile[2].substring(0,modelfile[2].length()-4);
		try 
		{
			checkFile(modelfile[3], iwarning);
			this.cxxfiledata = new PlaxisCxxFileData();
			this.cxxfiledata.parseDataFromFile(modelfile[3]);
			Integer[] phasenumbers = this.cxxfiledata.getPhaseNumbers();
			int[] stepnumbers = this.cxxfiledata.getStepNumbers(phasenumbers);
			istep = stepnumbers[phasenumbers[phasenumber-1].intValue() - 1];
			String file;
			PlaxisXxxFileData xxxfiledata = new PlaxisXxxFileData(this.nsidenodes, this.nsidenint, this.nclusters, this.nepcluster, this.nintpelem);
			if(istep < 10)
			{
				file = stem + ".00" + istep;
			}
			else if(istep < 100)
			{
				file = stem + ".0" + istep;
			}
			else
			{
				file = stem + "." + istep;
			}
			checkFile(file, iwarning);
			xxxfiledata.parseDataFromFile(file);	
			result = xxxfiledata.getSoilStrIntpCluster(stressitem, cluster);
		} 
		catch (FileCheckException e) 
		{
			logger.error(e.getMessage());
		}
		return result;
	}
}
