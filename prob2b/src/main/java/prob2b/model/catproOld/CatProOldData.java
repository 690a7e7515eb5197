/*
 * Wraps the CatProOld console program as a model: the constructor writes a batch file that starts
 * the program beside the data file. loadModel parses the data file, then registers power supply
 * voltages and Tafel reaction items as scalar inputs and one current density vector per pipe as an
 * output. evaluateModel pushes the current parameter values into the in-memory data, writes the
 * data file, runs the batch file, reads pipe results back and copies them into the outputs. The
 * input, reaction and pipe data are filled in through the setters, and loadModelParameters and
 * setCalcValue dereference the input and reaction data, so those must be set first.
 */
package prob2b.model.catproOld;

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
import prob2b.model.catproOld.file.CatProOldParser;
import prob2b.model.catproOld.file.CatProOldWriter;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * CatProOldData holds the CatProOld model data and runs the model.
 * 
 *
 */

public class CatProOldData extends ModelData implements CatProOldConstants, IFileConstants {

	static private Logger logger = Logger.getLogger(CatProOldData.class.getName());

	/**
	 * Parallels the inherited modelfile paths: index 0 is the data file, index 1 the generated
	 * batch file.
	 */
	private File[] modelFile;
	
	private CatProOldInputFileData cpinputfiledata;
	private CatProOldReactFileData cpreactfiledata;
	/**
	 * Stays null until setCppipedata is called; while null, no pipe outputs are registered or
	 * filled and readResults does nothing.
	 */
	private CatProOldPipeData[] cppipedata;
	
	private ProboxFrame frame;

	/**
	 * Outcome of the last readDataFile call; loadModel checks it to stop early.
	 */
	private boolean dataFileRead;

	/**
	 * Any failure in createFiles is wrapped in a ModelException with fatal number 1 and warning 0.
	 */
	public CatProOldData (String newmodelfile, String modelkey) throws ModelException {
		super();
		
		this.modelkey = modelkey;
		depentable = new Hashtable<>();

		frame = Prob2B.getProboxMgui();

        try {
			createFiles(newmodelfile);
			cppipedata = null;
    	} catch (Exception e) {
			String message = "CatProOldData: " + NEWLINE_TOKEN + e.getMessage();

			throw new ModelException(message, 1, 0);
    	}
	}

	/**
	 * The batch file holds the single command CatProConsolePure.exe. A path with no parent
	 * directory makes getParent() return null, and copying that null into a new String throws
	 * NullPointerException.
	 */
	public void createFiles(String newmodelfile) throws Exception {
		//	write the batch file next to the model file

		File fi = new File(newmodelfile);
		String wd = new String(fi.getParent());
		File tempbat = new File(wd, "CatProOldprobox.bat");
		BufferedWriter writer = new BufferedWriter(new FileWriter(tempbat));
		writer.write("CatProConsolePure.exe");
		writer.newLine();
		writer.close();

		// Replaces the inherited modelfile array with two entries; evaluateModel writes index 0
		// and runs index 1.
		modelfile = new String[2];
		modelfile[0] = new String(newmodelfile);
		modelfile[1] = tempbat.getAbsolutePath();
				
		modelFile = new File[modelfile.length];
		for (int i=0; i<modelfile.length; i++) {
			modelFile[i] = new File(modelfile[i]);
	    }
		logger.info("loading CatProOld " +  modelfile[0]);
	}

	/**
	 * Parses modelfile[0] as the progress dialog's task and records success in dataFileRead;
	 * errors are logged and shown in a dialog instead of being thrown.
	 */
	public void readDataFile() {
		Object error = null;
		
		CatProOldData CatProOlddata = this;
		File selectedFile = new File(modelfile[0]);

		if (selectedFile == null || !selectedFile.exists()) {
			error = "file not found : ";

			if (selectedFile != null) {
				error = error.toString() + selectedFile.getPath();
			}
		}

		if (error == null) {
			final ProgressDialog progressDialog = new ProgressDialog(frame, "Reading CatProOld Data File");

			Runnable task = new Runnable() {
				public void run() {
					// load the CatProOld data
					CatProOldParser.loadCatProOldData(CatProOlddata, selectedFile, progressDialog);
				}
			};

			// initialize progressDialog and show dialog
			progressDialog.setTask(task);
			progressDialog.setVisible(true);

			// Any non-null result is taken as an error and shown to the user. Nothing is thrown
			// here; loadModel stops when the file was not read.
			error = progressDialog.getResult();
		}
		dataFileRead = (error == null);

		if (error != null) {
			if (error instanceof String[]) error = String.join(": ", (String[]) error);
			// show error message to the user
			logger.info("Error while parsing CatProOld Data File: " + (error.toString()));
			String title = "Error while parsing CatProOld Data File!";
	
			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);

		} 
	}

	/**
	 * Only a null file is reported here; every other file is handed straight to
	 * CatProOldWriter.saveCatProOldData.
	 */
	public void writeDataFile(File file) {
		Object error = null;

		if (file == null) {
			// signal error to user
			error = "file not found : null pointer";
		}

		if (error == null) {
			CatProOldWriter.saveCatProOldData(file, this);
		} else {
			logger.error("Error saving CatProOld data file: " + (error.toString()));
			// show error message
			String title = "Error while writing CatProOld data file!";

			JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Pipe results are read from the same data file that was written, and only when at least one
	 * pipe exists.
	 */
	public void readResults() {

		if (cppipedata != null) {
			if (cppipedata.length > 0) {
				CatProOldParser.readPipeResultsData(modelFile[0], this);
			}
		}
	}
	
	/**
	 * Static, so the array is shared by every instance; setModelOutput overwrites it for each
	 * pipe.
	 */
	static double[] values = null;
	static String[] item = new String[1];

	/**
	 * Copies each pipe's current densities into the output named modelkey + PARAMETER_TOKEN +
	 * "CurDensPipe" + i, e.g. "CurDensPipe2" for the third pipe. Returns the status of the last
	 * copy, or 0 when there are no pipes.
	 */
	public int setModelOutput(String modelkey, int iwarning[])
			throws CallModelFuncException {
		int ireturn, npipes, i;
		String zpname;
		ireturn = 0;
		try {
			if (cppipedata != null) {
				npipes = cppipedata.length;
				for (i=0; i<npipes; i++) {
					zpname = modelkey + PARAMETER_TOKEN 
					+ PIPEITEMKEY + "Pipe" + i;
					values = cppipedata[i].getCurdens();
					ireturn = setModelOutputValue(zpname, values, iwarning);
				}
			}
			return ireturn;
		} catch (SetModelOutputValueException e1) {
			String message = "CatProOld setModelOutput: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Registers inputs and outputs in a fixed order: power supply voltages, then one output vector
	 * per pipe, then the Tafel items of each distinct reaction type used by the pipes.
	 */
	public void loadModelParameters(int[] iwarning) throws LoadModelParametersException {

	try {

		CatProOldPsvData psvdata[];
		CatProOldReacType reacdat;
		int npsvitems;
		int i;
		int j;
		int ireturn = 0;
		int nr, nc;

		double value[] = new double[1];
		
		psvdata = cpinputfiledata.getPsvdata();
		nr=1;
		nc=1;

		npsvitems = cpinputfiledata.getNumberOfPSVitems();

		for (i = 0; i < npsvitems; i++) {
			// Each power supply becomes a scalar input keyed by "PSV" + AT_TOKEN + its name,
			// starting at its current voltage.
			String key = modelkey + PARAMETER_TOKEN + PSVITEMKEY + AT_TOKEN + psvdata[i].getPsname();
			ireturn = addParameter(key, PSVITEM_UNITS, "INPUT", "SCALAR", PSVITEM_DESCR, iwarning);

			value[0] = psvdata[i].getVoltage();

			ireturn = initializeInputValue(key, value, nr, nc, iwarning);
		}

		if (cppipedata != null) {
			int npipes = cppipedata.length;

			Vector reacttypes = new Vector();
			
			nc=1;

			for (i = 0; i < npipes; i++) {
				nr = 1;			

				// The output length is the pipe's element count plus one, so 10 elements give an
				// 11-row vector of zeros.
				nr = cppipedata[i].getNelem() + 1;
				String key = modelkey + PARAMETER_TOKEN + PIPEITEMKEY + "Pipe" + i;
				ireturn = addParameter(key, PIPEITEM_UNITS, "OUTPUT", "VECTOR", PIPEITEM_DESCR, iwarning);
				ireturn = initializeOutputValueDimension(key,  nr, nc, iwarning);
				value = new double[nr];
				for (j=0; j<nr; j++) {
					value[j]=0.0;
				}
				ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
				String react = cppipedata[i].getReactiontype();

				// Each reaction type is kept once, in first-seen order, so pipes sharing a type
				// register its parameters only once.
				if (reacttypes.contains(react)==false) {
					reacttypes.add(react);
				}
			}

			if (reacttypes.size() > 0) {
				nr = 1;

				value = new double[nr];

				nc=1;

				for (i = 0; i < reacttypes.size(); i++) {
					nr = 1;

					String refname = (String)reacttypes.elementAt(i);

					// Every reaction type used by a pipe must be present in the reaction file's
					// table under the same name.
					reacdat = (CatProOldReacType)cpreactfiledata.getReacdata().get(refname);
					int type = reacdat.getRtype();
					double dval[] = reacdat.getDblval();
					// only Tafel interpolation included in PROBOX

					if (type == 1) {
						// Each item is a scalar input keyed by its REACITEMKEY + AT_TOKEN + the
						// reaction name and starts at dval[j]; other type codes add no inputs.
						for (j=0; j<7; j++) {
							String key = modelkey + PARAMETER_TOKEN + REACITEMKEY[j] + AT_TOKEN + refname;
							ireturn = addParameter(key, REACITEM_UNITS[j], "INPUT", "SCALAR", REACITEM_DESCR[j], iwarning);
							value[0] = dval[j];
							ireturn = initializeInputValue(key, value, nr, nc, iwarning);
						}
					}
				}
			}
		}
	} catch (AddParameterException e1) {
		// Each wrapped failure keeps its fatal number and passes its warning number on through
		// iwarning[0].
		String message = "CatProOld loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
		iwarning[0] = e1.getWarningNumber();
		throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
	} catch (InitializeInputValueException e1) {
		String message = "CatProOld loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
		iwarning[0] = e1.getWarningNumber();
		throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
	} catch (InitializeOutputValueDimensionException e1) {
		String message = "CatProOld loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
		iwarning[0] = e1.getWarningNumber();
		throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
	} catch (InitializeOutputValueException e1) {
		String message = "CatProOld loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
		iwarning[0] = e1.getWarningNumber();
		throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
	}
}

	private static double value1[] = new double[1];
	private static String name[] = new String[1];
	
	/**
	 * Expects keys shaped modelkey, PARAMETER_TOKEN, item, AT_TOKEN, suffix: the first token is
	 * dropped and the second split into item name and suffix, e.g. "E_O2" and a reaction name. A
	 * key whose second part has no AT_TOKEN makes the last nextToken throw NoSuchElementException.
	 */
	public void setCalcValue(SytenorParameter zp) {

		Object error = null;

		String zpkey = zp.getKey();
		StringTokenizer stclass = new StringTokenizer(zpkey, PARAMETER_TOKEN);

		String itemkey = stclass.nextToken();
		itemkey=stclass.nextToken();

		stclass = new StringTokenizer(itemkey, AT_TOKEN);
		String reactkey1 = stclass.nextToken();
		String reactkey2 = stclass.nextToken();

		// A suffix naming a reaction type sets that item's value on the reaction; otherwise the
		// suffix is matched against power supply names.
		if (cpreactfiledata.getReacdata().containsKey(reactkey2)) {
			((CatProOldReacType)cpreactfiledata.getReacdata().get(reactkey2)).setVal(reactkey1, zp.getCalcValue()[0]);
		} else {
			// The suffix is matched against the power supply names. For example, "PSV" +
			// AT_TOKEN + "PS2" sets the PSV item whose name is "PS2".
			CatProOldPsvData psvdata[] = cpinputfiledata.getPsvdata();
			for (int k = 0; k < cpinputfiledata.getNumberOfPSVitems(); k++) {
				if (reactkey2.equals(psvdata[k].getPsname())) {
					psvdata[k].setVoltage(zp.getCalcValue()[0]);
				}
			}
		}
	}


	/**
	 * An unreadable data file stops loading with a LoadModelException of fatal number 1 before any
	 * parameter is registered; that exception bypasses the catch below.
	 */
	public int loadModel(int iwarning[]) throws LoadModelException {
		try {
			int ireturn = 0;

			logger.info("CatProOld directory : " + (modelFile[0].getParent()));
			logger.info("CatProOld input file : " + (modelFile[0].getName()));
			readDataFile();
			if (!dataFileRead) {
				throw new LoadModelException("Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN
						+ "CatProOld data file could not be read", 1, 0);
			}

			loadModelParameters(iwarning);

			return ireturn;

		} catch (LoadModelParametersException e1) {
			String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();

			iwarning[0] = e1.getWarningNumber();

			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}
	
	/**
	 * The order matters: values go into memory, are written to modelFile[0], the batch file runs
	 * the program, then results are read back and copied to outputs. Writing before setModelInput
	 * would send old values to the program.
	 */
	public int evaluateModel(Object objs[], int imech[], int iwarning[])
			throws EvaluateModelException {
		try {
			
			int ireturn = 0;

			ireturn = setModelInput(objs);

			writeDataFile(modelFile[0]);

			GoodWindowsExec.runCmd(modelFile[1]);

			readResults();

			ireturn = setModelOutput(modelkey, iwarning);

			return ireturn;

		} catch (CallModelFuncException e1) {
			String message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Applies values from three sources in turn: the passed objects, dependency table keys looked
	 * up among the project's model inputs, and the project's parameter table; a later source
	 * overwrites an earlier one for the same item. Only keys starting with modelkey directly
	 * followed by PARAMETER_TOKEN are used, so model "M1" ignores "M10" keys. Always returns 0.
	 */
	public int setModelInput(Object objs[]) {

		int ireturn = 0;
		int iwarning[] = new int[1];
		

		for (int i = 0; i < objs.length; i++) {
			SytenorParameter zp = (SytenorParameter) objs[i];

			String name = zp.getKey();

			int len = modelkey.length();

			if (name.length() >= len) {

				if (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
					setCalcValue(zp);


				}
			}
		}
		
		if (depentable != null) {
			if (depentable.size() > 0) {
				Enumeration e = depentable.keys();

				while (e.hasMoreElements()) {
					Object keyInputItem = e.nextElement();

					SytenorParameter zp = Prob2B.getProject().getModelInputParams().getHashTable()
							.get(keyInputItem);

					String name = zp.getKey();

					int len = modelkey.length();

					if (name.length() >= len) {

						if (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
							setCalcValue(zp);
						}
					}
				}
			}
		}

		if (Prob2B.getProject().getParamTable() != null) {
			if (Prob2B.getProject().getParamTable().size() > 0) {
				Enumeration e = Prob2B.getProject().getParamTable().keys();

				while (e.hasMoreElements()) {
					Object keyInputItem = e.nextElement();

					try {
						SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
	
						String name = zp.getKey();
	
						int len = modelkey.length();
						if (name.length() >= len) {
						
							if (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
								setCalcValue(zp);
							}
						}
					}  catch (ParameterNotFoundException e1) {
					}
				}
			}
		}

		return ireturn;
	}
	
	public CatProOldInputFileData getCpinputfiledata() {
		return cpinputfiledata;
	}

	/**
	 * Must be set before loadModelParameters or setCalcValue runs, as both read the power supply
	 * data from it.
	 */
	public void setCpinputfiledata(CatProOldInputFileData cpinputfiledata) {
		this.cpinputfiledata = cpinputfiledata;
	}

	public CatProOldPipeData[] getCppipedata() {
		return cppipedata;
	}

	public void setCppipedata(CatProOldPipeData[] cppipedata) {
		this.cppipedata = cppipedata;
	}

	public CatProOldReactFileData getCpreactfiledata() {
		return cpreactfiledata;
	}

	/**
	 * Must be set before loadModelParameters or setCalcValue runs, as both look reactions up in
	 * its table.
	 */
	public void setCpreactfiledata(CatProOldReactFileData cpreactfiledata) {
		this.cpreactfiledata = cpreactfiledata;
	}

}

// eof
