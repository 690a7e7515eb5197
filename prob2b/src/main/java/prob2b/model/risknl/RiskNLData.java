/*
 * Couples a RISK_NL model, run as an external batch job, to the parameter framework of ModelData.
 * Construction fixes six file paths beside the input file. loadModel then parses the input into
 * depots and objects, computes a weighted center and registers depot, object and complex values as
 * named INPUT or OUTPUT parameters. Each evaluateModel copies sampled values back into the depots
 * and objects through setModelInput and setCalcValue, writes a temporary data file, clears old
 * results, runs the batch file, parses three result files and publishes outputs under the same
 * keys. Keys are modelkey, PARAMETER_TOKEN and a class word, then index, name and item separated
 * by AT_TOKEN, and setCalcValue depends on exactly that layout.
 */
package prob2b.model.risknl;

import java.io.File;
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
import prob2b.model.risknl.file.RiskNLParser;
import prob2b.model.risknl.file.RiskNLWriter;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * Holds the parsed model state shared by the parser, the writer and parameter registration.
 * nDepots and nObjects, not the array lengths, bound every loop, so each count must not exceed the
 * length of the array set through its setter.
 */
public class RiskNLData extends ModelData implements RiskNLConstants, IFileConstants {

	private static Logger logger = Logger.getLogger(RiskNLData.class.getName());

	/**
	 * Mirrors modelfile as File objects: index 0 is the input, 1 the temporary data file, 2 the
	 * batch file, and 3 to 5 the three result files in the order readResultsFile takes them.
	 */
	private File[] modelFile;
	private String complexname; 

	private int nDepots;
	private int nObjects;
	private RiskNLDepot[] depots;
	private RiskNLObject[] objects;
	/**
	 * Stays {0, 0} until readDataFile replaces it with the area-weighted center from calcCenterA.
	 */
	private double[] center = {0.0, 0.0};
	/**
	 * The only complex value with a source: getDoubleValues maps COMPLEXITEM[0] to it.
	 */
	private double rmax;
	/**
	 * Indexed [object][depot]; getFNValues sums one depot column over the first nObjects rows.
	 */
	private double[][] fnvalues;

	/**
	 * Parent window for the progress and error dialogs, taken from the application at
	 * construction.
	 */
	private ProboxFrame frame;

	/**
	 * Any failure in createFiles is rewrapped as a ModelException with its message prefixed by the
	 * class name, passing 1 and 0 where the other wrappers pass fatal and warning numbers.
	 */
	public RiskNLData(String newmodelfile, String modelkey)
		throws ModelException {
		super();

		this.modelkey = modelkey;
		// Starts empty; setModelInput treats its keys as extra input parameters to apply.
		depentable = new Hashtable();

		frame = Prob2B.getProboxMgui();

		try {
			createFiles(newmodelfile);
		} catch (Exception e) {
			String message =
				new StringBuilder("RiskNLData: ").append(
					IFileConstants.NEWLINE_TOKEN).append(
					e.getMessage()).toString();
			throw new ModelException(message, 1, 0);
		}
	}

	/* Sets up the model input file and the temporary data, batch and result files beside it. */
	public void createFiles(String newmodelfile) throws Exception {

		// Every temporary file lives in the input file's directory. A bare file name has no
		// parent, so new String(null) throws and the constructor reports it.
		File fi = new File(newmodelfile);
	    String wd = new String(fi.getParent());
	    File tempdat = new File(wd, "risknlprobox");
	    File tempbat = new File(wd, "risknlprobox.bat");
	    File temppri1 = new File(wd, "risknlprobox_abc");
	    File temppri2 = new File(wd, "risknlprobox_E-5");
	    File temppri3 = new File(wd, "risknlprobox_fn");

		// modelfile is the inherited path array; getFilename and setFilename touch slot 0 only.
		modelfile = new String[6];
		modelfile[0] = new String(newmodelfile);
		modelfile[1] = tempdat.getAbsolutePath();
		modelfile[2] = tempbat.getAbsolutePath();
		modelfile[3] = temppri1.getAbsolutePath();
		modelfile[4] = temppri2.getAbsolutePath();
		modelfile[5] = temppri3.getAbsolutePath();

		modelFile = new File[modelfile.length];
		for (int i = 0; i < modelfile.length; i++) {
		modelFile[i] = new File(modelfile[i]);
		}
		logger.info(new StringBuilder("loading RISK_NL ").append(modelfile[0]).toString());
	}

	/**
	 * Errors are only logged and shown, never thrown, so callers such as loadModel continue with
	 * whatever the parser managed to fill in.
	 */
	public void readDataFile() {
		Object error = null;
		final RiskNLData risknldata = this;

		final File selectedFile = new File(modelfile[0]);
		if (selectedFile == null || !selectedFile.exists()) {
			error = "file not found : ";
			if (selectedFile != null) {
				error = error.toString() + selectedFile.getPath();
			}
		}

		if (error == null) {
			final ProgressDialog progressDialog =
				new ProgressDialog(frame, "Reading RiskNL Data File");
			Runnable task = new Runnable() {
				public void run() {
					RiskNLParser.loadRiskNLData(
						risknldata,
						selectedFile,
						progressDialog);
				}
			};
			progressDialog.setTask(task);
			progressDialog.setVisible(true);
			// The dialog returns the parser's error, either a String or a String array that is
			// joined with ": " below; null is treated as success.
			error = progressDialog.getResult();
		}

		if (error != null) {
			if (error instanceof String[]) error = String.join(": ", (String[]) error);
			logger.info(new StringBuilder("Error while parsing RiskNL Data File: ").append(error.toString()).toString());

			String title = "Error while parsing RiskNL Data File!";
			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
		}

		// Runs even after a parse error, so center reflects whatever depots are present; with zero
		// depots both coordinates become NaN through 0/0.
		this.center = calcCenterA();
	}

	/**
	 * Checks the three files in order and reports only the first missing one. Parsing and its
	 * boolean result are delegated to RiskNLParser; a missing file yields false with a dialog but
	 * no exception.
	 */
	public boolean readResultsFile(File abcfile, File exfile, File fnfile) {
		String error = null;

		if (abcfile == null || !abcfile.exists()) {
			error = "file not found : ";
			if (abcfile != null) {
				error += abcfile.getPath();
			}
		} else if (exfile == null || !exfile.exists()) {
			error = "file not found : ";
			if (exfile != null) {
				error += exfile.getPath();
			}
		} else if (fnfile == null || !fnfile.exists()) {
			error = "file not found : ";
			if (fnfile != null) {
				error += fnfile.getPath();
			}
		}

		if (error == null) {
		return RiskNLParser.loadRiskNLResults(this, abcfile, exfile, fnfile);
				
		} else {
			logger.error(new StringBuilder("Error while parsing RiskNL Results File: ").append(error.toString()).toString());

			String title = "Error while parsing RiskNL Results File!";
			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * Each existing file is deleted independently; null or absent files are skipped silently. If
	 * several deletions fail, only the last failing path reaches the single dialog.
	 */
	public void deleteResultsFile(File abcfile, File exfile, File fnfile) {
		String error = null;

		if ((abcfile != null) && (abcfile.exists())) {
			if (!abcfile.delete()) {
				error = new StringBuilder("error deleting resultsfile : ").append(abcfile.getPath()).toString();
			}
		}
		if ((exfile != null) && (exfile.exists())) {
			if (!exfile.delete()) {
				error = new StringBuilder("error deleting resultsfile : ").append(exfile.getPath()).toString();
			}
		}
		if ((fnfile != null) && (fnfile.exists())) {
			if (!fnfile.delete()) {
				error = new StringBuilder("error deleting resultsfile : ").append(fnfile.getPath()).toString();
			}
		}

		if (error != null) {
			logger.error(new StringBuilder("Error while deleting RiskNL Results File: ").append(error.toString()).toString());

			String title = "Error while deleting RiskNL Results File!";
			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only a null file is rejected here; every other failure comes back as false from
	 * RiskNLWriter.
	 */
	public boolean writeDataFile(File file) {
		String error = null;

		if (file == null) {
			error = "file not found : null pointer";
		}

		if (error == null) {
			return RiskNLWriter.saveRiskNLData(file, this);
		} else {
			logger.error(new StringBuilder("Error saving RiskNL data file: ").append(error.toString()).toString());

			String title = "Error while writing RiskNL data file!";
			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}


	/**
	 * Static scratch buffers shared by every instance: item carries one keyword per
	 * getDoubleValues call and values the last array passed on as output.
	 */
	static double[] values = null;
	static String[] item = new String[1];

	/**
	 * Publishes outputs in the key layout registered by loadModelParameters: per depot its
	 * ZONEITEM values and FN sums, then the complex values. Only the status of the last
	 * setModelOutputValue call is returned. A SetModelOutputValueException becomes a
	 * CallModelFuncException with its warning copied into iwarning[0].
	 */
	public int setModelOutput(String modelkey, int[] iwarning)
		throws CallModelFuncException {

		try {
			int ireturn = 0;
			
			for (int j = 0; j < nDepots; j++) {
				String doname = depots[j].getName();
				int k = j + 1;
				String zpname;
				int len = ZONEITEM.length;
				int i;
				for (i = 0; i < len; i++) {
					item[0] = ZONEITEM[i]; 
					// For modelkey M, depot index 2 named D and item Z the key is M,
					// PARAMETER_TOKEN, Depot, then 2, D and Z, each after AT_TOKEN; the index is
					// 1-based.
					zpname =
						new StringBuilder(
							String.valueOf(modelkey)).append(
							PARAMETER_TOKEN).append(
							"Depot").append(
							AT_TOKEN).append(
							k).append(
							AT_TOKEN).append(
							doname).append(
							AT_TOKEN).append(
							ZONEITEM[i]).toString();
					values = depots[j].getDoubleValues(item, 1);
					ireturn = setModelOutputValue(zpname, values, iwarning);
				}
				len = FNITEM.length;
				for (i = 0; i < len; i++) {
					zpname =
						new StringBuilder(
							String.valueOf(modelkey)).append(
							PARAMETER_TOKEN).append(
							"Depot").append(
							AT_TOKEN).append(
							k).append(
							AT_TOKEN).append(
							doname).append(
							AT_TOKEN).append(
							FNITEM[i]).toString();
					// Every FNITEM entry of a depot receives the same value, the sum of that
					// depot's fnvalues column over all objects.
					values = getFNValues(k-1);
					ireturn = setModelOutputValue(zpname, values, iwarning);
				}
			}
			
			int len = COMPLEXITEM.length;
			for (int i = 0; i < len; i++) {
				item[0] = COMPLEXITEM[i];
				String zpname =
					new StringBuilder(
						String.valueOf(modelkey)).append(
						PARAMETER_TOKEN).append(
						"Complex").append(
						AT_TOKEN).append(
						COMPLEXITEM[i]).toString();
				// Goes through getDoubleValues, so only COMPLEXITEM[0] yields rmax; any other
				// entry stays 0.0 and raises an error dialog.
				values = getDoubleValues(item, 1);
				ireturn = setModelOutputValue(zpname, values, iwarning);
			}
			return ireturn;
		} catch (SetModelOutputValueException e) {
			String message = "RiskNL setModelOutput: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw (new CallModelFuncException(message, e.getFatalNumber(), iwarning[0]));
		}

	}

	/******************************************************* Parameter initializations ***************************************************************/

	public void loadModelParameters(int[] iwarning) throws LoadModelParametersException {
		// Registers the parameters before any evaluation: complex items as outputs; per depot,
		// DEPOTITEM inputs seeded with current values plus ZONEITEM and FNITEM outputs; per
		// object, the input items chosen by its type. Every output is dimensioned 1 by 1 and
		// zeroed. Exceptions from the base-class calls are rewrapped as
		// LoadModelParametersException with the warning copied into iwarning[0].
		try {
			int ireturn;
			// One-element buffer reused for each scalar initialization; nr and nc fix every
			// parameter at 1 by 1.
			double[] value = new double[1];
			int nr = 1;
			int nc = 1;
				
			int len = COMPLEXITEM.length;
			int i,j,k;
			
			for (i = 0; i < len; i++) {
				String key =
					new StringBuilder(
						String.valueOf(modelkey)).append(
						PARAMETER_TOKEN).append(
						"Complex").append(
						AT_TOKEN).append(
						COMPLEXITEM[i]).toString();
					ireturn = addParameter(key, COMPLEXITEM_UNITS[i], "OUTPUT", "SCALAR", COMPLEXITEM_DESCR[i], iwarning);
					
					ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);

					value[0] = 0.0;
					ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
			}
			
			for (j = 0; j < nDepots; j++) {
				len = DEPOTITEM.length;
				double[] values = new double[len];
				// Values are read once per depot in DEPOTITEM order, so values[i] matches
				// DEPOTITEM[i]; the array allocated on the line above is replaced.
				values = depots[j].getDoubleValues(DEPOTITEM, len);
				String doname = depots[j].getName();
				k = j+1;
				for (i = 0; i < len; i++) {
					String key =
						new StringBuilder(
							String.valueOf(modelkey)).append(
							PARAMETER_TOKEN).append(
							"Depot").append(
							AT_TOKEN).append(
							k).append(
							AT_TOKEN).append(
							doname).append(
							AT_TOKEN).append(
							DEPOTITEM[i]).toString();
					ireturn = addParameter(key, DEPOTITEM_UNITS[i], "INPUT", "SCALAR", DEPOTITEM_DESCR[i], iwarning);
									
					value[0] = values[i];
					ireturn = initializeInputValue(key, value, nr, nc, iwarning);
				}		
					
				len = ZONEITEM.length;
				for (i = 0; i < len; i++) {
					String key =
						new StringBuilder(
							String.valueOf(modelkey)).append(
							PARAMETER_TOKEN).append(
							"Depot").append(
							AT_TOKEN).append(
							k).append(
							AT_TOKEN).append(
							doname).append(
							AT_TOKEN).append(
							ZONEITEM[i]).toString();
					ireturn = addParameter(key, ZONEITEM_UNITS[i], "OUTPUT", "SCALAR", ZONEITEM_DESCR[i], iwarning);
					ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);

					value[0] = 0.0;
					ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
				}
				len = FNITEM.length;
				for (i = 0; i < len; i++) {
					String key =
						new StringBuilder(
							String.valueOf(modelkey)).append(
							PARAMETER_TOKEN).append(
							"Depot").append(
							AT_TOKEN).append(
							k).append(
							AT_TOKEN).append(
							doname).append(
							AT_TOKEN).append(
							FNITEM[i]).toString();
					ireturn = addParameter(key, FNITEM_UNITS[i], "OUTPUT", "SCALAR", FNITEM_DESCR[i], iwarning);
					ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);

					value[0] = 0.0;
					ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
				}
					
			}
			for (j = 0; j < nObjects; j++) {
				String doname = objects[j].getName();
				// The type is compared with OBJTYPECAP and OBJTYPESML at the same index, so either
				// spelling selects the item set. An object matching none of the three indices gets
				// no parameters, but numbering still uses j + 1, so key indices stay aligned with
				// the objects array that setCalcValue indexes.
				if (objects[j].getType().equals(RiskNLConstants.OBJTYPECAP[0]) || objects[j].getType().equals(RiskNLConstants.OBJTYPESML[0])) {
					len = HSOBJECTITEM.length;
					double[] values = new double[len];
					values = objects[j].getDoubleValues(HSOBJECTITEM, len);
					k = j+1;
					for (i = 0; i < len; i++) {
						String key =
							new StringBuilder(
								String.valueOf(modelkey)).append(
								PARAMETER_TOKEN).append(
								"Object").append(
								AT_TOKEN).append(
								k).append(
								AT_TOKEN).append(
								doname).append(
							AT_TOKEN).append(
							HSOBJECTITEM[i]).toString();
						ireturn = addParameter(key, HSOBJECTITEM_UNITS[i], "INPUT", "SCALAR", HSOBJECTITEM_DESCR[i], iwarning);
					
						value[0] = values[i];
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
					}
				} else if (objects[j].getType().equals(RiskNLConstants.OBJTYPECAP[1]) || objects[j].getType().equals(RiskNLConstants.OBJTYPESML[1])) {
					len = HUOBJECTITEM.length;
					double[] values = new double[len];		
					values = objects[j].getDoubleValues(HUOBJECTITEM, len);
					k = j+1;
					for (i = 0; i < len; i++) {
						String key =
							new StringBuilder(
								String.valueOf(modelkey)).append(
								PARAMETER_TOKEN).append(
								"Object").append(
								AT_TOKEN).append(
								k).append(
								AT_TOKEN).append(
								doname).append(
							AT_TOKEN).append(
							HUOBJECTITEM[i]).toString();
						ireturn = addParameter(key, HUOBJECTITEM_UNITS[i], "INPUT", "SCALAR", HUOBJECTITEM_DESCR[i], iwarning);
				
						value[0] = values[i];
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
					}
				} else if (objects[j].getType().equals(RiskNLConstants.OBJTYPECAP[2]) || objects[j].getType().equals(RiskNLConstants.OBJTYPESML[2])) {
					len = RDOBJECTITEM.length;
					double[] values = new double[len];						
					values = objects[j].getDoubleValues(RDOBJECTITEM, len);
					k = j+1;
					for (i = 0; i < len; i++) {
						String key =
							new StringBuilder(
								String.valueOf(modelkey)).append(
								PARAMETER_TOKEN).append(
								"Object").append(
								AT_TOKEN).append(
								k).append(
								AT_TOKEN).append(
								doname).append(
							AT_TOKEN).append(
							RDOBJECTITEM[i]).toString();
						ireturn = addParameter(key, RDOBJECTITEM_UNITS[i], "INPUT", "SCALAR", RDOBJECTITEM_DESCR[i], iwarning);

						// Only this branch checks the addParameter status, stopping at a nonzero
						// value with fatal number 1.
						if (ireturn != 0) {
							throw new LoadModelParametersException(
								"RiskNL loadModelParameters: " + "ireturn = " + ireturn,
								1,
								iwarning[0]);
						}
						value[0] = values[i];
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						
					}
				}
			}
		} catch (AddParameterException e) {
			String message = "RiskNL loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw (new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]));
		} catch (InitializeInputValueException e) {
			String message = "RiskNL loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw (new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]));
		} catch (InitializeOutputValueDimensionException e) {
			String message = "RiskNL loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw (new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]));
		} catch (InitializeOutputValueException e) {
			String message = "RiskNL loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw (new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]));
		}

	}
	
	/*********************************** setCalcValue ********************************************************************************************************/
	
	private static double[] value1 = new double[1];
	/**
	 * Static one-element buffers shared by every instance: name[0] carries the item keyword and
	 * value1 the array returned by getCalcValue.
	 */
	private static String[] name = new String[1];

	/**
	 * Writes one sampled value into the depot or object addressed by a key built as in
	 * loadModelParameters. StringTokenizer treats each character of AT_TOKEN and PARAMETER_TOKEN
	 * as a delimiter, so a name containing one of them changes the token count. Token and class
	 * errors are shown and logged, not thrown.
	 */
	public void setCalcValue(SytenorParameter zp) // called from evaluateModel()
	{
		String error = null;

		String zpkey = zp.getKey();
		StringTokenizer st = new StringTokenizer(zpkey, AT_TOKEN);
		// Exactly four pieces are accepted here: prefix, 1-based index, name and item.
		if (st.countTokens() == 4) {
			String classkey = st.nextToken();
			StringTokenizer stclass = new StringTokenizer(classkey, PARAMETER_TOKEN);
			// The first piece of the prefix is the modelkey, the second the class word Depot or
			// Object.
			classkey = stclass.nextToken();
			classkey = stclass.nextToken();
			
			// Converts the 1-based index back to an array index, so index 3 addresses element 2. A
			// non-numeric token throws NumberFormatException, which is not caught here.
			int indexnr = new Integer(st.nextToken()).intValue() - 1;
			// The name token is read and then overwritten: the index alone selects the element and
			// the item keyword the field.
			name[0] = st.nextToken();
			name[0] = st.nextToken();
			value1 = zp.getCalcValue();
			if (classkey.equals("Depot")) {
				depots[indexnr].setDoubleValues(name, value1);
			} else if (classkey.equals("Object")) {
				objects[indexnr].setDoubleValues(name, value1);
			} else {
				error =
					new String(
						new StringBuilder(
							"illegal classkey: ").append(classkey).append(
							", ").append("Depot").append(
							" or ").append("Object").append(
							" expected").toString());
			}
		} else {
			error = new String(new StringBuilder("illegal nr. of tokens: ").append(st.countTokens()).append(", 2 or 4 expected").toString());
		}

		if (error != null) {
			String title = "Error while setting RiskNL calculation values";
			JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
			logger.error(new StringBuilder(title).append(" : ").append(error).toString());
		}
	}

	/****************************************** Getters & Setters **********************************/
	
	public String getComplexname() {
		return complexname;
	}

	public RiskNLDepot[] getDepots() {
		return depots;
	}

	public String getFilename() {
		return modelfile[0];
	}

	public int getNDepots() {
		return nDepots;
	}


	public int getNObjects() {
		return nObjects;
	}

	public RiskNLObject[] getObjects() {
		return objects;
	}


	public void setComplexname(String string) {
		complexname = string;
	}
	
	public void setDepots(RiskNLDepot[] depots) {
		this.depots = depots;
	}

	/**
	 * Changes slot 0 of modelfile only; modelFile[0] and the derived temporary paths keep their
	 * earlier values.
	 */
	public void setFilename(String string) {
		modelfile[0] = string;
	}

	public void setNDepots(int i) {
		nDepots = i;
	}

	public void setNObjects(int i) {
		nObjects = i;
	}

	public void setObjects(RiskNLObject[] objects) {
		this.objects = objects;
	}

	/**
	 * Returns the mean of per-depot bounding-box midpoints, weighted by each depot's parallelogram
	 * area. The three points are corners p0, p1 and p2. Example: x {0, 2, 2} and y {0, 0, 1} give
	 * the fourth corner (0, 1), box midpoint (1, 0.5) and area |0*0 - 1*2| = 2.
	 */
	public double[] calcCenterA() {
		
		double[] xcoor = new double[3];
		double[] ycoor = new double[3];
		double[] ccoor = new double[2];
		ccoor[0]=0.0;
		ccoor[1]=0.0;
		double A=0.0;
		double Atot=0.0;
		for (int i = 0; i < nDepots; i++) {
			xcoor = depots[i].getXcoor();
			ycoor = depots[i].getYcoor();

			// Seeding min and max with the implied fourth corner p2 - (p1 - p0) lets the
			// three-point loop cover all four corners of the box.
			double xmin = xcoor[2]-(xcoor[1]-xcoor[0]);
			double xmax = xmin;
			double ymin = ycoor[2]-(ycoor[1]-ycoor[0]);
			double ymax = ymin;
			
			for (int j=0; j<3; j++) {
				if (xmin > xcoor[j]) {xmin = xcoor[j];}
				if (ymin > ycoor[j]) {ymin = ycoor[j];}
				if (xmax < xcoor[j]) {xmax = xcoor[j];}
				if (ymax < ycoor[j]) {ymax = ycoor[j];}
			}
			A = Math.abs((xcoor[2]-xcoor[1])*(ycoor[1]-ycoor[0])-(ycoor[2]-ycoor[1])*(xcoor[1]-xcoor[0]));
			Atot = Atot + A;
			
			ccoor[0] = ccoor[0] + A*(xmax+xmin)/2.0;
			ccoor[1] = ccoor[1] + A*(ymax+ymin)/2.0;			
		}
		// Zero depots or an all-zero area total give 0/0, so both coordinates are NaN.
		ccoor[0] = ccoor[0]/Atot;
		ccoor[1] = ccoor[1]/Atot;
		
		return ccoor;
	}
	
		/**
		 * Uses the same box midpoints as calcCenterA but weights them by getProbexpl instead of
		 * area; a zero weight total again yields NaN.
		 */
		public double[] calcCenterP() {
		
		double[] xcoor = new double[3];
		double[] ycoor = new double[3];
		double[] ccoor = new double[2];
		ccoor[0]=0.0;
		ccoor[1]=0.0;
		double P=0.0;
		double Ptot=0.0;
		for (int i = 0; i < nDepots; i++) {
			xcoor = depots[i].getXcoor();
			ycoor = depots[i].getYcoor();

			double xmin = xcoor[2]-(xcoor[1]-xcoor[0]);
			double xmax = xmin;
			double ymin = ycoor[2]-(ycoor[1]-ycoor[0]);
			double ymax = ymin;
			
			for (int j=0; j<3; j++) {
				if (xmin > xcoor[j]) {xmin = xcoor[j];}
				if (ymin > ycoor[j]) {ymin = ycoor[j];}
				if (xmax < xcoor[j]) {xmax = xcoor[j];}
				if (ymax < ycoor[j]) {ymax = ycoor[j];}
			}
			P = depots[i].getProbexpl();
			Ptot = Ptot + P;
			
			ccoor[0] = ccoor[0] + P*(xmax+xmin)/2.0;
			ccoor[1] = ccoor[1] + P*(ymax+ymin)/2.0;			
		}
		ccoor[0] = ccoor[0]/Ptot;
		ccoor[1] = ccoor[1]/Ptot;
		
		return ccoor;
	}
	
	/**
	 * Maps each keyword to a complex value; only COMPLEXITEM[0] is known and returns rmax. Any
	 * other keyword leaves 0.0 in its slot and shows a dialog with no parent frame. len must not
	 * exceed keyword.length.
	 */
	public double[] getDoubleValues(String[] keyword, int len) {
			double[] values = new double[len];
	
			for (int i = 0; i < len; i++) {
				if (keyword[i].equals(COMPLEXITEM[0])) {
					values[i] = getRmax();
				}
				else {
					String error = "double value/keyword could not be associated";
					logger.error(error);
					String title = "Error while writing risknl Data File!";
					JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
				}
			}
			return values;
	}

	/**
	 * Sums column k of fnvalues over the first nObjects rows. Example: fnvalues {{1, 2}, {3, 4}}
	 * with nObjects 2 and k 1 gives 2 + 4 = 6. fnvalues must be set before the call.
	 */
	public double[] getFNValues(int k) {
		double[] values = new double[1];
		values[0] = 0.0;
		for (int i=0; i<nObjects; i++) {
			values[0] = values[0] + fnvalues[i][k];
		}
		return values;
	}

	public double[] getCenter() {
		return center;
	}

	public void setCenter(double[] ds) {
		center = ds;
	}

	public double[][] getFnvalues() {
		return fnvalues;
	}

	public void setFnvalues(double[][] ds) {
		fnvalues = ds;
	}

	public double getRmax() {
		return rmax;
	}

	public void setRmax(double d) {
		rmax = d;
	}


	/**
	 * Parses before registering because loadModelParameters walks the depots and objects the
	 * parser fills in. readDataFile does not throw on a failed parse, so registration then runs on
	 * whatever state exists. User names are set with the label RISK_NL only after all parameters
	 * exist.
	 */
	@Override
	public int loadModel(int[] iwarning)
			throws LoadModelException {
			try {
				int ireturn = 0;
				
				logger.info(new StringBuilder("RISK_NL directory : ").append(modelFile[0].getParent()).toString());
				logger.info(new StringBuilder("RISK_NL input file : ").append(modelFile[0].getName()).toString());
	
				readDataFile();
				loadModelParameters(iwarning);
	
				setZpUserNames("RISK_NL", iwarning);
	
				return ireturn;
			} catch (LoadModelParametersException e) {
				String message = new StringBuilder("Model: ").append(modelkey).append(", loadModel: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
				iwarning[0] = e.getWarningNumber();
				throw (new LoadModelException(message, e.getFatalNumber(), iwarning[0]));
			} catch (InitializeZpNameException e) {
				String message = new StringBuilder("Model: ").append(modelkey).append(
					", loadModel: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
				iwarning[0] = e.getWarningNumber();
				throw (new LoadModelException(message, e.getFatalNumber(), iwarning[0]));
			}
		}
	
	/**
	 * Deleting the result files before the batch run ensures that the existence check after the
	 * run cannot be satisfied by files from an earlier evaluation. A false return from
	 * writeDataFile stops the evaluation before any file is touched.
	 */
	@Override
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning)
			throws EvaluateModelException {
			try {
				int ireturn = 0;
			
				ireturn = setModelInput(stochObjects);
			
				if (!writeDataFile(modelFile[1])) { //tmpDatfile en absoluut path
					String message = new StringBuilder("Model: ").append(modelkey).append(", evaluateModel: ").append(IFileConstants.NEWLINE_TOKEN).append("data file could not be written : ").append(modelFile[1].getPath()).toString();
					throw (new EvaluateModelException(message, 1, iwarning[0]));
				}
				deleteResultsFile(modelFile[3], modelFile[4], modelFile[5]);
				
				// run the batch file and wait for it to finish
				GoodWindowsExec.runCmd(modelFile[2]);				
				
				// A missing or unreadable results file is only shown or logged by readResultsFile, so
				// it is reported here instead of publishing what the depots and fnvalues still hold.
				boolean resultsRead = readResultsFile(modelFile[3], modelFile[4], modelFile[5]);
				// Each of slots 3 to 5 is checked before the read flag, so a missing file is named
				// in the exception rather than reported as a general read failure.
				for (int k = 3; k <= 5; k++) {
					if (!modelFile[k].exists()) {
						String message = new StringBuilder("Model: ").append(modelkey).append(", evaluateModel: ").append(IFileConstants.NEWLINE_TOKEN).append("results file not found : ").append(modelFile[k].getPath()).toString();
						throw (new EvaluateModelException(message, 1, iwarning[0]));
					}
				}
				if (!resultsRead) {
					String message = new StringBuilder("Model: ").append(modelkey).append(", evaluateModel: ").append(IFileConstants.NEWLINE_TOKEN).append("results could not be read").toString();
					throw (new EvaluateModelException(message, 1, iwarning[0]));
				}
			
				// Runs only after a successful read, so the published values come from this run's
				// results.
				ireturn = setModelOutput(modelkey, iwarning);
			
				return ireturn;
			} catch (CallModelFuncException e) {
				String message = new StringBuilder("Model: ").append(modelkey).append(", evaluateModel: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
				iwarning[0] = e.getWarningNumber();
				throw (new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]));
			}
		}

	/**
	 * Applies sampled values from three sources in turn: the stochastic objects passed in, the
	 * dependent keys in depentable, and the project's parameter table. A key found in more than
	 * one source is applied again each time, so the last source wins. The return value is 0 in
	 * every case.
	 */
	public int setModelInput(Object[] stochObjects) {
		int ireturn = 0;
		int[] iwarning = new int[1];
		
		for (int i = 0; i < stochObjects.length; i++) {
			SytenorParameter zp = (SytenorParameter) stochObjects[i];
		
			String name = zp.getKey();
			
			int len = modelkey.length();
			// This is a prefix match on modelkey followed by PARAMETER_TOKEN, so another model
			// whose key only begins with this modelkey does not match.
			if (name.length() >= len && name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
				setCalcValue(zp); // put calcvalue of uncertain parameter into the data structure of this model
			}
		}
		if (depentable != null && depentable.size() > 0) {
			Enumeration e = depentable.keys();
			while (e.hasMoreElements()) {
				Object keyInputItem = e.nextElement();
			
				// depentable supplies keys only; the parameter itself is looked up in the
				// project's model input table.
				SytenorParameter zp = Prob2B.getProject().getModelInputParams().getHashTable().get(keyInputItem);
			
				String name = zp.getKey();
			
				int len = modelkey.length();
				if (name.length() >= len && name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
					setCalcValue(zp); // put calcvalue of uncertain parameter into the data structure of this model
				}
			}
		}
	
		if (Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size() > 0) {
			Enumeration e = Prob2B.getProject().getParamTable().keys();
			while (e.hasMoreElements()) {
				Object keyInputItem = e.nextElement();
				try {
					// Parameters are resolved through the project one key at a time, so a key that
					// cannot be found skips only that entry.
					SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
		
					String name = zp.getKey();
				
					int len = modelkey.length();
					if (name.length() >= len && name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
						setCalcValue(zp); // put calcvalue of uncertain parameter into the data structure of this model
					}
				} catch (ParameterNotFoundException e1) {
					// parameters not found in the project are skipped
				}
			}
			return ireturn;
		}
		return ireturn;
	}

}
