/*
 * Holds one fire-model case in memory and connects it to the probabilistic framework inherited
 * from ModelData. The constructor places a generated data file, a batch file and a results file
 * beside the user's data file. loadModel then parses the user's file through OzoneParser,
 * registers each scalar input and each result vector as a keyed parameter, and names them. Each
 * evaluateModel call copies sampled values whose keys belong to this model back into the fields or
 * the per-item objects, writes the generated data file, runs the batch file and reads the results
 * file into the output vectors. The keyword arrays from OzoneConstants tie these steps together:
 * the same names pick fields in setDoubleValues and getDoubleValues and form the last part of
 * every parameter key.
 */
package prob2b.model.ozone;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxFrame;
import prob2b.gui.swing.ProgressDialog;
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
import prob2b.model.ozone.file.OzoneParser;
import prob2b.model.ozone.file.OzoneWriter;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * Implementing the two constant interfaces lets the code use the keyword, unit and description
 * arrays and the key tokens PARAMETER_TOKEN, AT_TOKEN and NEWLINE_TOKEN unqualified.
 */
public class OzoneData extends ModelData implements OzoneConstants, IFileConstants
{
	private static Logger logger = Logger.getLogger(OzoneData.class.getName());

	private String title;

	/**
	 * Set by readDataFile when the data file was missing or could not be parsed.
	 */
	private boolean dataFileError;

	/**
	 * File views of the four inherited modelfile paths, in the same order: the user's data file,
	 * the generated data file, the batch file and the results file. createFiles fills both arrays,
	 * and evaluateModel works only through this one.
	 */
	private File[] modelFile;

	//Integer parameters
	private int iStrategy;
	// Real parameters
	private double TFlashOver;
	private double rTFuelIgni;
	private double rPercAfionAf;
	private double rPercZsonH;
	private double rAfloor;
	private double rHeight;
	private double zFireElev;
	private double rfuelheight;
	private double Tini;
	private double rPinitial;
	private double rDHc;
	private double repsilglass;
	private double xtimestep;
	private double printstep;
	private double timemax;
	// Integer parameters
	private int iceiling;
	private int ifloor;
	private int nbwall;
	private int nbmat;
	private int nbopen;
	private int irmf;
	private int nbptrmf;
	private int iceiltype;
	private int icomb;
	private int iairent;
	private int nbsmokeext;
	private int nbHVgroup;
	private int iExtPrint;
	
	// Real parameters
	private double ropper1step;
	private double ropT2step;
	private double ropper2step;
	private double ropT3step;
	private double ropper3step;
	private double ropper1lin; // percentage of opened area at start 
	private double ropT2lin;
	private double ropper2lin;     
	private double ropT3lin;
	private double ropper3lin;
	private double ropper1time;
	private double roptime2;
	private double ropT0;     // temperature start growth


	// Real parameters
	private double ceilingheight;

	/**
	 * Parent window for every error dialog in this class, fetched once when the instance is
	 * created.
	 */
	private ProboxFrame frame=Prob2B.getProboxMgui();

	/**
	 * walls, floor, ceiling and horizontalvent are only stored and returned here. material,
	 * vertopening and forcedvent are read by loadModelParameters and written in place by
	 * setCalcValue through a 0-based item index, and firedefinition is used the same way without
	 * an index.
	 */
	private OzonePartition[] walls;
	private OzonePartition[] floor;
	private OzonePartition[] ceiling;
	private OzoneMaterial[] material;
	private OzoneVerticalOpening[] vertopening;
	private OzoneForcedVent[] forcedvent;
	private OzoneHorizontalVent[] horizontalvent;
	private OzoneFireDefinition firedefinition;
	
	/**
	 * Any failure while preparing the files, such as a directory where the batch file cannot be
	 * written, becomes a ModelException with fatal number 1 and warning number 0, so the caller
	 * gets no instance at all.
	 */
	public OzoneData(String newmodelfile, String modelkey) throws ModelException
	{
		this.modelkey = modelkey;
		// Starts empty; setModelInput walks its keys on every evaluation.
		this.depentable = new Hashtable<>();
		try
		{
			createFiles(newmodelfile);
		}
		catch(Exception e)
		{
			String message = "OzoneData: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			throw new ModelException(message, 1, 0);
		}
	}
	
	public void createFiles(String newmodelfile) throws Exception
	{
		File fi = new File(newmodelfile);
		// The absolute form is used so that a bare file name without a directory resolves to the
		// current directory.
		String wd=new String(fi.getAbsoluteFile().getParent());
		// The three working files have fixed names, so two instances whose data files sit in the
		// same directory share the same generated files.
		File tempdat = new File(wd,"ozoneprobox.dat");
		File tempbat = new File(wd,"ozoneprobox.bat");
		File temppri = new File(wd,"ozoneprobox.pri");

		BufferedWriter writer;
		// FileWriter truncates an existing batch file, so it always holds exactly this one command
		// line, whose argument matches the base name of the two files created above.
		writer = new BufferedWriter(new FileWriter(tempbat));
		writer.write("OzoneV222TNO.exe ozoneprobox");
		writer.newLine();
		writer.close();
		// Slot 0 keeps the path exactly as given, possibly relative, while slots 1 to 3 are
		// absolute.
		this.modelfile = new String[4];
		modelfile[0] = new String(newmodelfile);
		modelfile[1] = tempdat.getAbsolutePath();
		modelfile[2] = tempbat.getAbsolutePath();
		modelfile[3] = temppri.getAbsolutePath();
		modelFile = new File[modelfile.length];
		for(int i=0; i < modelfile.length; i++)
		{
			modelFile[i] = new File(modelfile[i]);
		}
		logger.info("loading OZONE "+modelfile[0]);
	}

	/**
	 * Parses modelfile[0] into this object on a task run by a ProgressDialog and records the
	 * outcome in dataFileError. Problems are shown in a dialog rather than thrown, so callers must
	 * test dataFileError afterwards, as loadModel does.
	 */
	public void readDataFile()
	{
		Object error = null;
		// The anonymous Runnable below needs final copies of this object and the file.
		final OzoneData ozonedata=this;
    	final File selectedFile=new File(modelfile[0]);
    	if (selectedFile==null || !selectedFile.exists())
   	    {
   	      	  // A missing file skips the parser entirely, and this text becomes the message shown
   	      	  // below.
   	      	  error = "file not found : ";
   	          if (selectedFile!=null)
   	          {
   	          	  error = error.toString()+selectedFile.getPath();
   	          }
   	    }
    	
    	if(error == null)
    	{
    		final ProgressDialog progressDialog = new ProgressDialog(frame, "Reading Ozone Data File");
    		final Runnable task = new Runnable()
    		{
    	    	@Override
    	    	public void run()
    	    	{
    	    		OzoneParser.loadOzoneData(ozonedata,selectedFile,progressDialog);
    	    	}
    	    	
    	    };
    	    progressDialog.setTask(task);
    	    progressDialog.setVisible(true);
    		// The parser's error, if any, is read from the dialog once setVisible returns; null
    		// means the file was parsed.
    		error = progressDialog.getResult();
    	}
    	// Set on every call, so a later successful read clears an earlier failure.
    	dataFileError = (error != null);
    	if(error != null)
    	{
    		if (error instanceof String[]) error = String.join(": ", (String[]) error);
    		logger.error("Error while parsing Ozone Data File: " + error.toString());
    		String title="Error while parsing Ozone Data File!";
    		JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
    	}
	}

	/**
	 * A null file is reported through the log and a dialog and nothing is written; no exception
	 * reaches the caller.
	 */
	public void writeDataFile(File file)
	{
		Object error = null;
    	if (file==null)
   	    {
   	      	  error = "file not found : nullpointer";
   	    }
    	if(error == null)
    	{
    		OzoneWriter.saveOzoneData(file,this);
    	}else{
    		logger.error("Error saving Ozone data file: " + error.toString());
    		String title="Error while writing Ozone data file!";
    		JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
    	}
	}

	/**
	 * Walks keyword and values as parallel arrays, so values needs at least keyword.length
	 * entries. Each name is tested against STRATEGY[0] and then INTEGPARAM in order. An unmatched
	 * name brings up one dialog for that entry, and the loop carries on with the next pair.
	 * Example: keywords {INTEGPARAM[3], INTEGPARAM[4]} with values {2, 1} set nbmat to 2 and
	 * nbopen to 1, and these two counts later bound the per-item loops of loadModelParameters.
	 */
	public void setIntegerValues(String keyword[], int values[])
	{
		int len = keyword.length;
		for(int i=0; i<len; i++)
		{
			if (keyword[i].equals(STRATEGY[0]))
			{
				setIStrategy(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[0]))
			{
				setIceiling(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[1]))
			{
				setIfloor(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[2]))
			{
				setNbwall(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[3]))
			{
				setNbmat(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[4]))
			{
				setNbopen(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[5]))
			{
				setIrmf(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[6]))
			{
				setNbptrmf(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[7]))
			{
				setIceiltype(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[8]))
			{
				setIcomb(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[9]))
			{
				setIairent(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[10]))
			{
				setNbsmokeext(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[11]))
			{
				setNbHVgroup(values[i]);
			}
			else if (keyword[i].equals(INTEGPARAM[12]))
			{
				setIExtPrint(values[i]);
			}
			
			else
			{
				String error = "integer value/keyword could not be associated";
				logger.error(error);
				String title="Error while parsing Ozone Data File!";
	    		JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Uses the same pairing and error handling as setIntegerValues, over the double keyword
	 * groups. A calibrated scalar from setCalcValue also arrives here in one-element arrays. A
	 * registered name without a branch here would therefore bring up the error dialog on every
	 * evaluation.
	 */
	public void setDoubleValues(String keyword[], double values[])
	{
		int len = keyword.length;
		for(int i=0; i<len; i++)
		{
			if (keyword[i].equals(TRANSITION[0]))
			{
				setTFlashOver(values[i]);
			}
			else if (keyword[i].equals(TRANSITION[1]))
			{
				setRTFuelIgni(values[i]);
			}
			else if (keyword[i].equals(TRANSITION[2]))
			{
				setRPercAfionAf(values[i]);
			}
			else if (keyword[i].equals(TRANSITION[3]))
			{
				setRPercZsonH(values[i]);
			}
			else if (keyword[i].equals(GEOMANDFIRE[0]))
			{
				setRAfloor(values[i]);
			}
			else if (keyword[i].equals(GEOMANDFIRE[1]))
			{
				setRHeight(values[i]);
			}
			else if (keyword[i].equals(GEOMANDFIRE[2]))
			{
				setZFireElev(values[i]);
			}
			else if (keyword[i].equals(GEOMANDFIRE[3]))
			{
				setRfuelheight(values[i]);
			}
			else if (keyword[i].equals(INITIALCOND[0]))
			{
				setTini(values[i]);
			}
			else if (keyword[i].equals(INITIALCOND[1]))
			{
				setRPinitial(values[i]);
			}
			else if (keyword[i].equals(INITIALCOND[2]))
			{
				setRDHc(values[i]);
			}
			else if (keyword[i].equals(INITIALCOND[3]))
			{
				setRepsilglass(values[i]);
			}
			else if (keyword[i].equals(TIMEPARAM[0]))
			{
				setXtimestep(values[i]);
			}
			else if (keyword[i].equals(TIMEPARAM[1]))
			{
				setPrintstep(values[i]);
			}
			else if (keyword[i].equals(TIMEPARAM[2]))
			{
				setTimemax(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTST[0]))
			{
				// The opening-growth keywords are also registered by loadModelParameters, so
				// calibrated values reach these fields through setCalcValue.
				setRopper1step(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTST[1]))
			{
				setRopT2step(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTST[2]))
			{
				setRopper2step(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTST[3]))
			{
				setRopT3step(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTST[4]))
			{
				setRopper3step(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTLI[0]))
			{
				setRopper1lin(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTLI[1]))
			{
				setRopT2lin(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTLI[2]))
			{
				setRopper2lin(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTLI[3]))
			{
				setRopT3lin(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTLI[4]))
			{
				setRopper3lin(values[i]);
			}

			else if (keyword[i].equals(OPENGROWTTI[0]))
			{
				setRopper1time(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTTI[1]))
			{
				setRoptime2(values[i]);
			}
			else if (keyword[i].equals(OPENGROWTTE[0]))
			{
				setRopT0(values[i]);
			}
			else
			{
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while parsing Ozone Data File!";
				JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Mirror of setDoubleValues that reads the fields instead. An unknown name leaves 0.0 in its
	 * slot and still shows a dialog, so the returned array is always keyword.length long and in
	 * keyword order.
	 */
	public double[] getDoubleValues(String keyword[])
	{
		int len = keyword.length;
		double values[] = new double[len];
		for(int i=0; i<len; i++)
		{
			if (keyword[i].equals(TRANSITION[0]))
			{
				values[i] = getTFlashOver();
			}
			else if (keyword[i].equals(TRANSITION[1]))
			{
				values[i] = getRTFuelIgni();
			}
			else if (keyword[i].equals(TRANSITION[2]))
			{
				values[i] = getRPercAfionAf();
			}
			else if (keyword[i].equals(TRANSITION[3]))
			{
				values[i] = getRPercZsonH();
			}
			else if (keyword[i].equals(GEOMANDFIRE[0]))
			{
				values[i] = getRAfloor();
			}
			else if (keyword[i].equals(GEOMANDFIRE[1]))
			{
				values[i] = getRHeight();
			}
			else if (keyword[i].equals(GEOMANDFIRE[2]))
			{
				values[i] = getZFireElev();
			}
			else if (keyword[i].equals(GEOMANDFIRE[3]))
			{
				values[i] = getRfuelheight();
			}
			else if (keyword[i].equals(INITIALCOND[0]))
			{
				values[i] = getTini();
			}
			else if (keyword[i].equals(INITIALCOND[1]))
			{
				values[i] = getRPinitial();
			}
			else if (keyword[i].equals(INITIALCOND[2]))
			{
				values[i] = getRDHc();
			}
			else if (keyword[i].equals(INITIALCOND[3]))
			{
				values[i] = getRepsilglass();
			}
			else if (keyword[i].equals(TIMEPARAM[0]))
			{
				values[i] = getXtimestep();
			}
			else if (keyword[i].equals(TIMEPARAM[1]))
			{
				values[i] = getPrintstep();
			}
			else if (keyword[i].equals(TIMEPARAM[2]))
			{
				values[i] = getTimemax();
			}
			else if (keyword[i].equals(OPENGROWTST[0]))
			{
				values[i] = getRopper1step();
			}
			else if (keyword[i].equals(OPENGROWTST[1]))
			{
				values[i] = getRopT2step();
			}
			else if (keyword[i].equals(OPENGROWTST[2]))
			{
				values[i] = getRopper2step();
			}
			else if (keyword[i].equals(OPENGROWTST[3]))
			{
				values[i] = getRopT3step();
			}
			else if (keyword[i].equals(OPENGROWTST[4]))
			{
				values[i] = getRopper3step();
			}
			else if (keyword[i].equals(OPENGROWTLI[0]))
			{
				values[i] = getRopper1lin();
			}
			else if (keyword[i].equals(OPENGROWTLI[1]))
			{
				values[i] = getRopT2lin();
			}
			else if (keyword[i].equals(OPENGROWTLI[2]))
			{
				values[i] = getRopper2lin();
			}
			else if (keyword[i].equals(OPENGROWTLI[3]))
			{
				values[i] = getRopT3lin();
			}
			else if (keyword[i].equals(OPENGROWTLI[4]))
			{
				values[i] = getRopper3lin();
			}

			else if (keyword[i].equals(OPENGROWTTI[0]))
			{
				values[i] = getRopper1time();
			}
			else if (keyword[i].equals(OPENGROWTTI[1]))
			{
				values[i] = getRoptime2();
			}
			else if (keyword[i].equals(OPENGROWTTE[0]))
			{
				values[i] = getRopT0();
			}
			else
			{
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title="Error while writing Ozone Data File!";
				JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
			}
		}
		return values;
	}
	/**
	 * Reads the integer fields in keyword order. An unmatched name leaves 0 in its slot and brings
	 * up a dialog.
	 */
	public int[] getIntegerValues(String keyword[])
	{
		int len = keyword.length;
		int ivalues[] = new int[len];
		for(int i=0; i<len; i++)
		{
			if (keyword[i].equals(STRATEGY[0]))
			{
				ivalues[i] = getIStrategy();
			}
			else if (keyword[i].equals(INTEGPARAM[0]))
			{
				ivalues[i] = getIceiling();
			}
			else if (keyword[i].equals(INTEGPARAM[1]))
			{
				ivalues[i] = getIfloor();
			}
			else if (keyword[i].equals(INTEGPARAM[2]))
			{
				ivalues[i] = getNbwall();
			}
			else if (keyword[i].equals(INTEGPARAM[3]))
			{
				ivalues[i] = getNbmat();
			}
			else if (keyword[i].equals(INTEGPARAM[4]))
			{
				ivalues[i] = getNbopen();
			}
			else if (keyword[i].equals(INTEGPARAM[5]))
			{
				ivalues[i] = getIrmf();
			}
			else if (keyword[i].equals(INTEGPARAM[6]))
			{
				ivalues[i] = getNbptrmf();
			}
			else if (keyword[i].equals(INTEGPARAM[7]))
			{
				ivalues[i] = getIceiltype();
			}
			else if (keyword[i].equals(INTEGPARAM[8]))
			{
				ivalues[i] = getIcomb();
			}
			else if (keyword[i].equals(INTEGPARAM[9]))
			{
				ivalues[i] = getIairent();
			}
			else if (keyword[i].equals(INTEGPARAM[10]))
			{
				ivalues[i] = getNbsmokeext();
			}
			else if (keyword[i].equals(INTEGPARAM[11]))
			{
				ivalues[i] = getNbHVgroup();
			}
			else if (keyword[i].equals(INTEGPARAM[12]))
			{
				ivalues[i] = getIExtPrint();
			}
			else
			{
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title="Error while writing Ozone Data File!";
				JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
			}
		}
		return ivalues;
	}

	/**
	 * Registers each input group as SCALAR INPUT parameters holding the current values, then each
	 * result name as a zero-filled VECTOR OUTPUT. A key is modelkey, PARAMETER_TOKEN, the group
	 * name, AT_TOKEN and the keyword; per-item groups add a 1-based number and another AT_TOKEN
	 * after the group name. setCalcValue splits keys on these same tokens, so the two methods must
	 * change together. The int returns of addParameter and the initialise calls go unchecked;
	 * failures arrive as exceptions. Must run after readDataFile, because nbmat, nbopen,
	 * nbsmokeext, irmf and the group arrays come from parsing.
	 */
	public void loadModelParameters(int iwarning[]) throws LoadModelParametersException
	{
		try
		{
			// value stays one element long for the scalars, and nr and nc stay 1 until the output
			// section replaces nr.
			double[] value=new double[1];
			int nr=1;
			int nc=1;
			String key;
			double values[] = new double[TRANSITION.length];
			// Passing a whole keyword group returns the current fields in group order, so
			// values[i] pairs with TRANSITION[i] and its unit and description.
			values = getDoubleValues(TRANSITION);
			int i=0;
			for(i=0; i<TRANSITION.length; i++)
			{
				key = modelkey + PARAMETER_TOKEN + "TRANSITION"+AT_TOKEN + TRANSITION[i];
				int ireturn = addParameter(key, TRANSITION_UNITS[i], "INPUT", "SCALAR", TRANSITION_DESCR[i], iwarning);
				value[0] = values[i];
				ireturn = initializeInputValue(key, value, nr, nc, iwarning);
			}
			values = new double[GEOMANDFIRE.length];
			values = getDoubleValues(GEOMANDFIRE);
			for(i=0; i<GEOMANDFIRE.length; i++)
			{
				key = modelkey + PARAMETER_TOKEN + "GEOMANDFIRE"+AT_TOKEN + GEOMANDFIRE[i];
				int ireturn = addParameter(key, GEOMANDFIRE_UNITS[i], "INPUT", "SCALAR", GEOMANDFIRE_DESCR[i], iwarning);
				value[0] = values[i];
				ireturn = initializeInputValue(key, value, nr, nc, iwarning);
			}
			values = new double[INITIALCOND.length];
			values = getDoubleValues(INITIALCOND);
			for(i=0; i<INITIALCOND.length; i++)
			{
				key = modelkey + PARAMETER_TOKEN + "INITIALCOND"+AT_TOKEN + INITIALCOND[i];
				int ireturn = addParameter(key, INITIALCOND_UNITS[i], "INPUT", "SCALAR", INITIALCOND_DESCR[i], iwarning);
				value[0] = values[i];
				ireturn = initializeInputValue(key, value, nr, nc, iwarning);
			}
			int j;
			// material must hold at least nbmat entries; a shorter array throws
			// ArrayIndexOutOfBoundsException, which none of the catch blocks below handle.
			for(j=0; j<nbmat; j++)
			{
				int len = MATERIAL.length;
				values = new double[len];
				values = material[j].getDoubleValues(MATERIAL,len);
				// k is the 1-based item number written into the key, and setCalcValue subtracts 1
				// to get the index back. Example: j = 0 gives k = 1, and a key with middle token 1
				// later addresses material[0].
				int k=j+1;
				for(i=0; i<len; i++)
				{
					key = modelkey + PARAMETER_TOKEN + "MATERIAL"+AT_TOKEN + k + AT_TOKEN + MATERIAL[i];
					int ireturn = addParameter(key, MATERIAL_UNITS[i], "INPUT", "SCALAR", MATERIAL_DESCR[i], iwarning);
					value[0] = values[i];
					ireturn = initializeInputValue(key, value, nr, nc, iwarning);
				}
			}
			for(j=0; j<nbopen; j++)
			{
				// Only the first VERTOPEN.length - 3 names are registered, so the last three
				// vertical-opening keywords never become parameters.
				int len = (VERTOPEN.length-3);
				values = new double[len];
				values = vertopening[j].getDoubleValues(VERTOPEN,len);
				int k = j + 1;
				for(i=0; i<len; i++)
				{
					key = modelkey + PARAMETER_TOKEN + "VERTOPENING"+AT_TOKEN + k + AT_TOKEN + VERTOPEN[i];
					int ireturn = addParameter(key, VERTOPEN_UNITS[i], "INPUT", "SCALAR", VERTOPEN_DESCR[i], iwarning);
					value[0] = values[i];
					ireturn = initializeInputValue(key, value, nr, nc, iwarning);
				}
			}
			// Fire-curve parameters exist only when irmf is 0. With any other value no
			// FIREDEFINITIONT2 key is made, and firedefinition is not read here.
			if(irmf==0)
			{
				values = new double[FIREDEFCURVE.length];
				values = firedefinition.getDoubleValues(FIREDEFCURVE);
				for(i=0; i<FIREDEFCURVE.length; i++)
				{
					key = modelkey + PARAMETER_TOKEN + "FIREDEFINITIONT2"+AT_TOKEN + FIREDEFCURVE[i];
					int ireturn = addParameter(key, FIREDEFCURVE_UNITS[i], "INPUT", "SCALAR", FIREDEFCURVE_DESCR[i], iwarning);
					value[0] = values[i];
					ireturn = initializeInputValue(key, value, nr, nc, iwarning);
				}	
			}

			values = new double[OPENGROWTST.length];
			values = getDoubleValues(OPENGROWTST);
			for(i=0; i<OPENGROWTST.length; i++)
			{
				key = modelkey + PARAMETER_TOKEN + "OPENGROWTHSTEP"+AT_TOKEN + OPENGROWTST[i];
				int ireturn = addParameter(key, OPENGROWTST_UNITS[i], "INPUT", "SCALAR", OPENGROWTST_DESCR[i], iwarning);
				value[0] = values[i];
				ireturn = initializeInputValue(key, value, nr, nc, iwarning);
			}

			values = new double[OPENGROWTLI.length];
			values = getDoubleValues(OPENGROWTLI);
			for(i=0; i<OPENGROWTLI.length; i++)
			{
				key = modelkey + PARAMETER_TOKEN + "OPENGROWTHLINEAR"+AT_TOKEN + OPENGROWTLI[i];
				int ireturn = addParameter(key, OPENGROWTLI_UNITS[i], "INPUT", "SCALAR", OPENGROWTLI_DESCR[i], iwarning);
				value[0] = values[i];
				ireturn = initializeInputValue(key, value, nr, nc, iwarning);
			}

			values = new double[OPENGROWTTI.length];
			values = getDoubleValues(OPENGROWTTI);
			for(i=0; i<OPENGROWTTI.length; i++)
			{
				key = modelkey + PARAMETER_TOKEN + "OPENGROWTHTIME"+AT_TOKEN + OPENGROWTTI[i];
				int ireturn = addParameter(key, OPENGROWTTI_UNITS[i], "INPUT", "SCALAR", OPENGROWTTI_DESCR[i], iwarning);
				value[0] = values[i];
				ireturn = initializeInputValue(key, value, nr, nc, iwarning);
			}
                     
			values = new double[OPENGROWTTE.length];
			values = getDoubleValues(OPENGROWTTE);
			for(i=0; i<OPENGROWTTE.length; i++)
			{
				key = modelkey + PARAMETER_TOKEN + "OPENGROWTHTEMP"+AT_TOKEN + OPENGROWTTE[i];
				int ireturn = addParameter(key, OPENGROWTTE_UNITS[i], "INPUT", "SCALAR", OPENGROWTTE_DESCR[i], iwarning);
				value[0] = values[i];
				ireturn = initializeInputValue(key, value, nr, nc, iwarning);
			}

			for(j=0; j<nbsmokeext; j++)
			{
				// As with openings, the last two FORCEDVENT names are left out of the registered
				// set.
				int len = FORCEDVENT.length-2;
				values = new double[len];
				values = forcedvent[j].getDoubleValues(FORCEDVENT,len);
				int k=j+1;
				for(i=0; i<len; i++)
				{
					key = modelkey + PARAMETER_TOKEN + "FORCEDVENT"+AT_TOKEN + k + AT_TOKEN + FORCEDVENT[i];
					int ireturn = addParameter(key, FORCEDVENT_UNITS[i], "INPUT", "SCALAR", FORCEDVENT_DESCR[i], iwarning);
					value[0] = values[i];
					ireturn = initializeInputValue(key, value, nr, nc, iwarning);
				}
			}
			// nr is the row count of each output vector. With printstep 60 and timemax 3600 it is
			// ceil(3600 / 60) + 1 = 61 rows. With printstep 0 it becomes 2 when timemax is
			// non-zero and 1 when both are zero, so the count never comes from a division by zero.
			if(printstep!=0) nr = (int) Math.ceil(timemax/printstep) + 1;
			else if(timemax!=0)
			{
				nr = 2;
			}
			else nr = 1;
			// The loop starts at index 1, so OZONEPRI[0] never becomes a parameter. getModelOutput
			// uses the same start, which keeps the registered and filled outputs in line.
			for(i=1; i<OZONEPRI.length; i++)
			{
				key = modelkey + PARAMETER_TOKEN + OZONEPRI[i];
				int ireturn = addParameter(key, OZONEPRI_UNITS[i], "OUTPUT", "VECTOR", OZONEPRI_DESCR[i], iwarning);
				ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
				// A fresh zeroed array is built for each output, so no two outputs are given the
				// same array.
				value = new double[nr];
				for(j=0;j<nr;j++) value[j] = 0.0;
				ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
			}
		}
		catch(AddParameterException e)
		{
			// Each catch keeps the fatal number, copies the warning number into iwarning[0] for
			// the caller and prefixes the message with the method name.
			String message = "Ozone loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
		}
		catch(InitializeInputValueException e)
		{
			String message = "Ozone loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
		}
		catch(InitializeOutputValueDimensionException e)
		{
			String message = "Ozone loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
		}
		catch(InitializeOutputValueException e)
		{
			String message = "Ozone loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
		}
	}

	/*
	 * Calibrated values
	 */
	private static double value1[] = new double[1];
	/**
	 * One-element scratch arrays, static and so shared by every instance. They let setCalcValue
	 * hand a single keyword and value to the array-based setDoubleValues methods. value1 is
	 * replaced by whatever getCalcValue returns on each call.
	 */
	private static String name[] = new String[1];
	/**
	 * Routes one sampled value back into this object by splitting its key on AT_TOKEN. Two tokens
	 * mean a group-level scalar: the group name is the second PARAMETER_TOKEN part of the first
	 * token, and the keyword is the last token. Three tokens mean a per-item value whose middle
	 * token is the 1-based item number. StringTokenizer treats each character of a delimiter
	 * string as a delimiter and drops empty tokens, so a modelkey or keyword containing such a
	 * character would shift the counts.
	 */
	public void setCalcValue(SytenorParameter zp)
	{
		String zpkey = zp.getKey();
		StringTokenizer st = new StringTokenizer(zpkey,AT_TOKEN);
		Object error=null;
		if(st.countTokens()==2)
		{
			String classkey=st.nextToken();
			StringTokenizer stclass=new StringTokenizer(classkey,PARAMETER_TOKEN);
			// The first PARAMETER_TOKEN part is the model key itself and is discarded by the
			// second nextToken call.
			classkey=stclass.nextToken();
			classkey=stclass.nextToken();
			name[0] = st.nextToken();
			value1 = zp.getCalcValue();
			if(classkey.equals("FIREDEFINITIONT2"))
			{
				firedefinition.setDoubleValues(name,value1);
			}
			else
			{
				// The other two-token groups, such as TRANSITION or OPENGROWTHTIME, are matched by
				// keyword alone in setDoubleValues, so the group name in the key plays no part
				// here.
				setDoubleValues(name, value1);
			}
		}
		else if(st.countTokens()==3)
		{
			String classkey=st.nextToken();
			StringTokenizer stclass=new StringTokenizer(classkey,PARAMETER_TOKEN);
			classkey=stclass.nextToken();
			classkey=stclass.nextToken();
			// A middle token that is not a number throws NumberFormatException out of this method.
			// Example: a key of modelkey, PARAMETER_TOKEN, MATERIAL, AT_TOKEN, 2, AT_TOKEN and a
			// name sets groupnr to 1 and writes material[1].
			int groupnr = (Integer.valueOf(st.nextToken())).intValue();
			groupnr=groupnr-1;
			name[0] = st.nextToken();
			value1 = zp.getCalcValue();
			if(classkey.equals("MATERIAL"))
			{
				material[groupnr].setDoubleValues(name,value1);
			}
			else if(classkey.equals("VERTOPENING"))
			{
				vertopening[groupnr].setDoubleValues(name,value1);
			}
			else if(classkey.equals("FORCEDVENT"))
			{
				forcedvent[groupnr].setDoubleValues(name, value1);
			}
			else error = new String("illegal classkey: MATERIAL expected");
		}
		else
		{
			error = new String("illegal nr. of tokens: MATERIAL 2 or 3 expected");
		}
		// Problems are shown and logged but not thrown, so the evaluation goes on with the field
		// unchanged.
		if(error != null)
		{
			String title="Error while setting Ozone calculation values";
			JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
			logger.error(title+" : "+error);
		}
	}

	/**
	 * Returns the path as given to the constructor or to setFilename, which may be relative.
	 */
	public String getFilename()
	{
		return modelfile[0];
	}
	public int getIairent()
	{
		return iairent;
	}
	public int getIceiling()
	{
		return iceiling;
	}
	public int getIceiltype()
	{
		return iceiltype;
	}
	public int getIcomb()
	{
		return icomb;
	}
	public int getIExtPrint()
	{
		return iExtPrint;
	}
	public int getIfloor()
	{
		return ifloor;
	}
	public int getIrmf()
	{
		return irmf;
	}
	public int getIStrategy()
	{
		return iStrategy;
	}
	public int getNbHVgroup()
	{
		return nbHVgroup;
	}
	public int getNbmat()
	{
		return nbmat;
	}
	public int getNbopen()
	{
		return nbopen;
	}
	public int getNbptrmf()
	{
		return nbptrmf;
	}
	public int getNbsmokeext()
	{
		return nbsmokeext;
	}
	public int getNbwall()
	{
		return nbwall;
	}
	public double getPrintstep()
	{
		return printstep;
	}
	public double getRAfloor()
	{
		return rAfloor;
	}
	public double getRDHc()
	{
		return rDHc;
	}
	public double getRepsilglass()
	{
		return repsilglass;
	}
	public double getRfuelheight()
	{
		return rfuelheight;
	}
	public double getRHeight()
	{
		return rHeight;
	}
	public double getRPercAfionAf()
	{
		return rPercAfionAf;
	}
	public double getRPercZsonH()
	{
		return rPercZsonH;
	}
	public double getRPinitial()
	{
		return rPinitial;
	}
	public double getRTFuelIgni()
	{
		return rTFuelIgni;
	}
	public double getTFlashOver()
	{
		return TFlashOver;
	}
	public double getTimemax()
	{
		return timemax;
	}
	public double getTini()
	{
		return Tini;
	}
	public double getXtimestep()
	{
		return xtimestep;
	}
	public double getZFireElev()
	{
		return zFireElev;
	}
	public void setFilename(String string)
	{
		// Changes only the string read by readDataFile and getFilename. modelFile[0], which
		// loadModel logs, keeps the path set by createFiles.
		modelfile[0] = string;
	}
	public void setIairent(int i)
	{
		iairent = i;
	}
	public void setIceiling(int i)
	{
		iceiling = i;
	}
	public void setIceiltype(int i)
	{
		iceiltype = i;
	}
	public void setIcomb(int i)
	{
		icomb = i;
	}
	public void setIExtPrint(int i)
	{
		iExtPrint = i;
	}
	public void setIfloor(int i)
	{
		ifloor = i;
	}
	public void setIrmf(int i)
	{
		// irmf decides in loadModelParameters whether fire-curve parameters are registered, so
		// changing it after loading neither adds nor removes them.
		irmf = i;
	}
	public void setIStrategy(int i)
	{
		iStrategy = i;
	}
	public void setNbHVgroup(int i)
	{
		nbHVgroup = i;
	}
	public void setNbmat(int i)
	{
		// nbmat, nbopen and nbsmokeext bound the per-item loops of loadModelParameters, so each
		// must not exceed the length of material, vertopening and forcedvent.
		nbmat = i;
	}
	public void setNbopen(int i)
	{
		nbopen = i;
	}
	public void setNbptrmf(int i)
	{
		nbptrmf = i;
	}
	public void setNbsmokeext(int i)
	{
		nbsmokeext = i;
	}
	public void setNbwall(int i)
	{
		nbwall = i;
	}
	public void setPrintstep(double d)
	{
		// printstep and timemax fix the output row count when loadModelParameters runs; later
		// changes do not resize registered outputs.
		printstep = d;
	}
	public void setRAfloor(double d)
	{
		rAfloor = d;
	}
	public void setRDHc(double d)
	{
		rDHc = d;
	}
	public void setRepsilglass(double d)
	{
		repsilglass = d;
	}
	public void setRfuelheight(double d)
	{
		rfuelheight = d;
	}
	public void setRHeight(double d)
	{
		rHeight = d;
	}
	public void setRPercAfionAf(double d)
	{
		rPercAfionAf = d;
	}
	public void setRPercZsonH(double d)
	{
		rPercZsonH = d;
	}
	public void setRPinitial(double d)
	{
		rPinitial = d;
	}
	public void setRTFuelIgni(double d)
	{
		rTFuelIgni = d;
	}
	public void setTFlashOver(double d)
	{
		TFlashOver = d;
	}
	public void setTimemax(double d)
	{
		timemax = d;
	}
	public void setTini(double d)
	{
		Tini = d;
	}
	public void setXtimestep(double d)
	{
		xtimestep = d;
	}
	public void setZFireElev(double d)
	{
		zFireElev = d;
	}
	/**
	 * Returns the ceiling.
	 * @return OzonePartition[]
	 */
	public OzonePartition[] getCeiling()
	{
		return ceiling;
	}

	/**
	 * Returns the floor.
	 * @return OzonePartition[]
	 */
	public OzonePartition[] getFloor()
	{
		return floor;
	}

	/**
	 * Returns the walls.
	 * @return OzonePartition[]
	 */
	public OzonePartition[] getWalls()
	{
		return walls;
	}

	/**
	 * Sets the ceiling.
	 * @param ceiling The ceiling to set
	 */
	public void setCeiling(OzonePartition[] ceiling)
	{
		this.ceiling = ceiling;
	}

	/**
	 * Sets the floor.
	 * @param floor The floor to set
	 */
	public void setFloor(OzonePartition[] floor)
	{
		this.floor = floor;
	}

	/**
	 * Sets the walls.
	 * @param walls The walls to set
	 */
	public void setWalls(OzonePartition[] walls)
	{
		this.walls = walls;
	}

	/**
	 * Returns the material.
	 * @return OzoneMaterial[]
	 */
	public OzoneMaterial[] getMaterial()
	{
		return material;
	}

	/**
	 * Sets the material.
	 * @param material The material to set
	 */
	public void setMaterial(OzoneMaterial[] material)
	{
		// setCalcValue writes into these objects in place by index, so the objects in the array
		// given here receive later calibrated values.
		this.material = material;
	}

	/**
	 * Returns the vertopening.
	 * @return OzoneVerticalOpening[]
	 */
	public OzoneVerticalOpening[] getVertOpening()
	{
		return vertopening;
	}

	/**
	 * Sets the vertopening.
	 * @param vertopening The vertopening to set
	 */
	public void setVertOpening(OzoneVerticalOpening[] vertopening)
	{
		// Must hold at least nbopen entries before loadModelParameters reads it.
		this.vertopening = vertopening;
	}

	/**
	 * Returns the firedefinition.
	 * @return OzoneFireDefinition
	 */
	public OzoneFireDefinition getFiredefinition()
	{
		return firedefinition;
	}

	/**
	 * Sets the firedefinition.
	 * @param firedefinition The firedefinition to set
	 */
	public void setFiredefinition(OzoneFireDefinition firedefinition)
	{
		this.firedefinition = firedefinition;
	}

	/**
	 * Returns the ceilingheight.
	 * @return double
	 */
	public double getCeilingheight()
	{
		// Not reached by any keyword in the dispatch methods, so this value is neither registered
		// nor calibrated here.
		return ceilingheight;
	}

	/**
	 * Sets the ceilingheight.
	 * @param ceilingheight The ceilingheight to set
	 */
	public void setCeilingheight(double ceilingheight)
	{
		this.ceilingheight = ceilingheight;
	}
	
	/**
	 * @return the ropper1lin
	 */
	public double getRopper1lin()
	{
		return ropper1lin;
	}
	/**
	 * @param ropper1lin The ropper1lin to set
	 */
	public void setRopper1lin(double ropper1lin)
	{
		this.ropper1lin = ropper1lin;
	}

		
	/**
	 * @param ropper1step The ropper1step to set
	 */
	public void setRopper1step(double ropper1step)
	{
		this.ropper1step = ropper1step;
	}
	/**
	 * @return the ropper1step
	 */
	public double getRopper1step()
	{
		return ropper1step;
	}
	/**
	 * @param ropper1time The ropper1time to set
	 */
	public void setRopper1time(double ropper1time)
	{
		this.ropper1time = ropper1time;
	}
	/**
	 * @return the ropper1time
	 */
	public double getRopper1time()
	{
		return ropper1time;
	}
	
	/**
	 * @return the ropper2lin
	 */
	public double getRopper2lin()
	{
		return ropper2lin;
	}
	
	/**
	 * @param ropper2step The ropper2step to set
	 */
	public void setRopper2step(double ropper2step)
	{
		this.ropper2step = ropper2step;
	}
	
	/**
	 * @param ropper2lin The ropper2lin to set
	 */
	public void setRopper2lin(double ropper2lin)
	{
		this.ropper2lin = ropper2lin;
	}
	/**
	 * @return the ropper2step
	 */
	public double getRopper2step()
	{
		return ropper2step;
	}
	/**
	 * @return the ropper3lin
	 */
	public double getRopper3lin()
	{
		return ropper3lin;
	}
	
	/**
	 * @param ropper3step The ropper3step to set
	 */
	public void setRopper3step(double ropper3step)
	{
		this.ropper3step = ropper3step;
	}
	/**
	 * @return the ropper3step
	 */
	public double getRopper3step()
	{
		return ropper3step;
	}
	/**
	 * @param ropper3lin The ropper3lin to set
	 */
	public void setRopper3lin(double ropper3lin)
	{
		this.ropper3lin = ropper3lin;
	}
	
	/**
	 * @param ropT0 The ropT0 to set
	 */
	public void setRopT0(double ropT0)
	{
		this.ropT0 = ropT0;
	}
		
	/**
	 * @return the ropT0
	 */
	public double getRopT0()
	{
		return ropT0;
	}
	/**
	 * @return the ropT2lin
	 */
	public double getRopT2lin()
	{
		return ropT2lin;
	}

	
	/**
	 * @param ropT2step The ropT2step to set
	 */
	public void setRopT2step(double ropT2step)
	{
		this.ropT2step = ropT2step;
	}
	
	/**
	 * @param ropT2lin The ropT2lin to set
	 */
	public void setRopT2lin(double ropT2lin)
	{
		this.ropT2lin = ropT2lin;
	}
	
	/**
	 * @return the ropT2step
	 */
	public double getRopT2step()
	{
		return ropT2step;
	}

	/**
	 * @return the ropT3lin
	 */
	public double getRopT3lin()
	{
		return ropT3lin;
	}

	
	/**
	 * @param ropT3step The ropT3step to set
	 */
	public void setRopT3step(double ropT3step)
	{
		this.ropT3step = ropT3step;
	}
	
	/**
	 * @param ropT3lin The ropT3lin to set
	 */
	public void setRopT3lin(double ropT3lin)
	{
		this.ropT3lin = ropT3lin;
	}
	
	/**
	 * @return the ropT3step
	 */
	public double getRopT3step()
	{
		return ropT3step;
	}

	/**
	 * @return the roptime2
	 */
	public double getRoptime2()
	{
		return roptime2;
	}
	/**
	 * @param roptime2 The roptime2 to set
	 */
	public void setRoptime2(double roptime2)
	{
		this.roptime2 = roptime2;
	}
	/**
	 * Returns the forcedvent.
	 * @return OzoneForcedVent[]
	 */
	public OzoneForcedVent[] getForcedvent()
	{
		return forcedvent;
	}

	/**
	 * Sets the forcedvent.
	 * @param forcedvent The forcedvent to set
	 */
	public void setForcedvent(OzoneForcedVent[] forcedvent)
	{
		// setCalcValue writes into forcedvent[groupnr] by the 1-based number from the key minus
		// one, so item order must match the keys made at load time.
		this.forcedvent = forcedvent;
	}

	/**
	 * Returns the horizontalvent.
	 * @return OzoneHorizontalVent[]
	 */
	public OzoneHorizontalVent[] getHorizontalvent()
	{
		return horizontalvent;
	}

	/**
	 * Sets the horizontalvent.
	 * @param horizontalvent The horizontalvent to set
	 */
	public void setHorizontalvent(OzoneHorizontalVent[] horizontalvent)
	{
		this.horizontalvent = horizontalvent;
	}

	/**
	 * Returns the title.
	 * @return String
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Sets the title.
	 * @param title The title to set
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * Returns 0 on success. Every failure becomes a LoadModelException whose message carries the
	 * model key.
	 */
	@Override
	public int loadModel(int[] iwarning) throws LoadModelException
	{
		try
		{
			int ireturn=0;
			logger.info("Ozone directory : " + modelFile[0].getParent());
			logger.info("Ozone data file : " + modelFile[0].getName());
			// The order is required: readDataFile fills the fields that loadModelParameters
			// registers, and setZpUserNames needs those parameters to exist. A parse error is shown
			// in a dialog and then stops loading.
			readDataFile();
			if(dataFileError)
			{
				// readDataFile has already shown the parse error in a dialog; this exception with
				// fatal number 1 stops loading before any parameter is registered from half-filled
				// fields.
				String message = "Model: "+this.modelkey+", loadModel: " + IFileConstants.NEWLINE_TOKEN + "Ozone data file could not be read: " + modelfile[0];
				throw new LoadModelException(message, 1, 0);
			}
			loadModelParameters(iwarning);
			setZpUserNames("Ozone",iwarning);
			return ireturn;
		}
		catch(LoadModelParametersException e)
		{
			String message = "Model: "+this.modelkey+", loadModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			// The warning number is copied into iwarning[0], so the caller sees it even though the
			// call throws.
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
		}
		catch(InitializeZpNameException e)
		{
			String message = "Model: "+this.modelkey+", loadModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
		}
	}
	
	/**
	 * Evaluates new data points on the basis of a given set of stochastic objects.
	 */
	@Override
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException
	{
		// The steps must stay in this order: sampled values into the fields, fields into the
		// generated data file, old results deleted, batch file run, results read back. Deleting
		// first keeps the previous sample's results file from being read as this sample's.
		try
		{
			int ireturn=0;

			// This return value is overwritten below; only exceptions signal a failure.
			ireturn = setModelInput(stochObjects, iwarning);

			// The sampled values go into the generated data file in slot 1, so the user's file in
			// slot 0 stays as parsed.
			writeDataFile(modelFile[1]);
			// Bound to the results file path in slot 3, the .pri file beside the batch file.
			OzoneResults ozoneres = new OzoneResults(modelFile[3]);

			//DOS-window in the same cwd as the inputfile of Ozone
			ozoneres.deleteResultsFile();
			// getModelOutput reads the results file only after this call.
			GoodWindowsExec.runCmd(modelFile[2]);

			ireturn = getModelOutput(ozoneres, iwarning);

			return ireturn;
		}
		catch(CallModelFuncException e)
		{
			String message = "Model: "+this.modelkey+", evaluateModel: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Gathers values from three sources in turn and applies those whose key belongs to this model:
	 * the sampled stochObjects, the input parameters named by depentable keys and each parameter
	 * in the project's table. setCalcValue simply overwrites its target, so for the same key a
	 * later source wins over an earlier one.
	 */
	public int setModelInput(Object[] stochObjects, int[] iwarning) throws CallModelFuncException
	{
		try
		{
			int ireturn=0;
			int len, i;

			for(i=0; i<stochObjects.length; i++)
			{
				//Intialise the calculation value of the probabilistic model
				SytenorParameter zp=(SytenorParameter) stochObjects[i];
				String name=zp.getKey();
				len=modelkey.length();
				if(name.length()>=len)
				{
					// The key must begin with modelkey directly followed by PARAMETER_TOKEN, so
					// model key OZ1 does not pick up a key that begins with OZ12.
					if(name.substring(0,len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) setCalcValue(zp);
				}
			}
			if(depentable != null && depentable.size()>0)
			{
				Enumeration e = depentable.keys();
				while(e.hasMoreElements())
				{
					Object keyInputItem = e.nextElement();
					// A depentable key with no matching input parameter throws
					// ParameterNotFoundException, which ends the whole call as a
					// CallModelFuncException below.
					SytenorParameter zp = Prob2B.getProject().getInputParameterFromProject(keyInputItem, iwarning);
					String name=zp.getKey();
					len=modelkey.length();
					if(name.length()>=len)
					{
						if(name.substring(0,len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) setCalcValue(zp);
					}
				}
			}
			if(Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size()>0)
			{
				Enumeration e = Prob2B.getProject().getParamTable().keys();
				while(e.hasMoreElements())
				{
					Object keyInputItem = e.nextElement();
					// Unlike the depentable lookup, a parameter missing here is skipped and the
					// loop goes on.
					try
					{
						SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
						String name=zp.getKey();
						len=modelkey.length();
						if(name.length()>=len)
						{
							if(name.substring(0,len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) setCalcValue(zp);
						}
					}
					catch(ParameterNotFoundException pnfe)
					{
						// Dit kan gebeuren wanneer er geen input bestaat...
					}
				}
			}	
			return ireturn;
		}
		catch(ParameterNotFoundException e)
		{
			String message = "setModelInput: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CallModelFuncException(message, e.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Reads the results file, then fills each output vector registered by loadModelParameters. It
	 * uses the same key and the same start index 1 into OZONEPRI. The returned code is that of the
	 * last setModelOutputValue call.
	 */
	public int getModelOutput(OzoneResults ozoneres, int[] iwarning) throws CallModelFuncException
	{
		try
		{
			int ireturn=0;
			String zpname;
			double values[];

			ozoneres.readResultsFile();
			for(int i=1; i<OZONEPRI.length; i++)
			{
				zpname = modelkey + PARAMETER_TOKEN + OZONEPRI[i];
				// The vector is passed on as read from the results file, with no check here
				// against the row count fixed at load time.
				values = ozoneres.getDoubleValues(OZONEPRI[i]);
				ireturn = setModelOutputValue(zpname, values, iwarning);
			}
			return ireturn;
		}
		catch(SetModelOutputValueException e)
		{
			// Failures are rethrown as CallModelFuncException with the fatal number kept and the
			// warning number copied into iwarning[0], so evaluateModel can wrap them in turn.
			String message = "getModelOutput: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CallModelFuncException(message, e.getFatalNumber(), iwarning[0]);
		}
	}
}
