/*
 * Wraps a WTubeModel so the framework can load, feed and run it like any other ModelData. A
 * constructor builds the model in one of two ways: from the parsed Wtube element of an XML
 * WorldConfig, or, if the file cannot be read that way, from the file path alone. loadModel then
 * registers the model's parameters with the base class under keys of the form modelkey +
 * PARAMETER_TOKEN + name. evaluateModel pushes matching input values into pipe, runs it, and
 * copies its outputs back into the base class's outputparams. Every step works through the single
 * pipe instance, so a constructor must run before loadModel, and loadModel before evaluateModel.
 */
package prob2b.model.stoopwtube;

import Nodes.WTubeNodes.Wtube;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import prob2b.Prob2B;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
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
import prob2b.model.exception.ModelException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.parameters.SytenorParameter;

import prob2bjavamodel.Prob2BJavaModelParameter;

import worldconfig_main.WorldConfig;

import wtubemodel.WTubeModel;

public class WTubeData extends ModelData implements IFileConstants {
	/** Logger for this class */
	private static Logger logger = Logger.getLogger(WTubeData.class.getName());

	// model name and path
	private File[] modelFile;

	/**
	 * The wrapped model; each createWTubeObject call replaces it, and every later load, input and
	 * output step reads or writes this one instance.
	 */
	public WTubeModel pipe;

	// Constructor
	public WTubeData(String newmodelfile, String modelkey) throws ModelException {
		// initialise model key
		this.modelkey = modelkey;

		// Starts empty; setModelInput walks its keys to pass on inputs that depend on the selected
		// stochastic parameters.
		this.depentable = new Hashtable<>();

		// Set to false when any exception occurs while reading the file as a WorldConfig, not only
		// a parse error; the constructor then falls back to the path-only model.
		boolean xmlcheck = true;

		// read xml file
		WorldConfig worldconfig = null;
		try {
			Serializer serializer = new Persister();
			File configfile = new File(newmodelfile);
			worldconfig = new WorldConfig();
			serializer.read(worldconfig, configfile);
		} catch (Exception e) {
			xmlcheck = false;
		}

		if (xmlcheck) {
			try {
				Wtube wtubexml = worldconfig.Wtube;
				this.createWTubeObject(newmodelfile, wtubexml);
			} catch (Exception e) {
				String message = "WTubeData: " + NEWLINE_TOKEN + e.getMessage();
				throw new ModelException(message, 1, 0);
			}
		} else {
			try {
				this.createWTubeObject(newmodelfile);
			} catch (Exception e) {
				String message = "WTubeData: " + NEWLINE_TOKEN + e.getMessage();
				throw new ModelException(message, 1, 0);
			}
		}
	} // end constructor

	// another Constructor
	public WTubeData(String newmodelfile, String modelkey, Wtube wtubexml) throws ModelException {
		// initialise model key
		this.modelkey = modelkey;

		this.depentable = new Hashtable<>();

		try {
			this.createWTubeObject(newmodelfile, wtubexml);
		} catch (Exception e) {
			String message = "WTubeData: " + NEWLINE_TOKEN + e.getMessage();
			throw new ModelException(message, 1, 0);
		}
	} // end constructor

	/**
	 * Path-only setup: the name is kept in both modelfile and modelFile, given to the model, and
	 * the model then initialises itself from that file.
	 */
	public void createWTubeObject(String newmodelfile) {
		// model
		this.modelfile = new String[1];
		this.modelfile[0] = new String(newmodelfile);

		// model file
		this.modelFile = new File[1];
		this.modelFile[0] = new File(this.modelfile[0]);

		// new model
		pipe = new WTubeModel();
		pipe.setModelFile(this.modelfile);
		pipe.initialiseModel();
	}

	/**
	 * XML setup: the model is initialised from the parsed Wtube element, so modelFile gets one
	 * slot that stays null, and the model is never given the file name.
	 */
	public void createWTubeObject(String newmodelfile, Wtube wtubexml) {
		// model
		this.modelfile = new String[1];
		this.modelfile[0] = new String(newmodelfile);

		// model file
		this.modelFile = new File[1];

		// new model
		pipe = new WTubeModel();
		pipe.initialiseModel(wtubexml);
	}

	/**
	 * Registers every parameter the model reports with the base class. Type 1 is an input and any
	 * other type is an output. Shape comes from the number of values: one value gives SCALAR and
	 * more give VECTOR, always as a one-column nr x 1 layout. ireturn is overwritten by each call,
	 * so only the code from the last call is returned.
	 */
	public int loadModel(int iwarning[]) throws LoadModelException {
		int nr, nc;
		int ireturn = 0;

		try {
			// add parameters
			Hashtable<String, Prob2BJavaModelParameter> params = pipe.getParameters();
			Enumeration<String> e = params.keys();
			while (e.hasMoreElements()) {
				String zpkey = e.nextElement();

				Prob2BJavaModelParameter zp = params.get(zpkey);

				nc = 1;
				nr = zp.values.length;

				// Inputs whose name starts with "location" are neither registered nor given a
				// value.
				if (zp.type == 1) { // inputs
					if (!zpkey.startsWith("location")) {
						String key = modelkey + PARAMETER_TOKEN + zpkey;
						if (nr == 1) { // scalar
							ireturn = addParameter(key, zp.units, "INPUT", "SCALAR", zp.description, iwarning);
						} else { // vector
							ireturn = addParameter(key, zp.units, "INPUT", "VECTOR", zp.description, iwarning);
						}
						ireturn = initializeInputValue(key, zp.values, nr, nc, iwarning);
					}
				} else { // outputs
					String key = modelkey + PARAMETER_TOKEN + zpkey;
					if (nr == 1) { // scalar
						// An output named, say, "xSpan" with one value is still registered as a
						// VECTOR of size 1x1; "Span" anywhere in the name forces this.
						if (zpkey.contains("Span"))
							ireturn = addParameter(key, zp.units, "OUTPUT", "VECTOR", zp.description, iwarning);
						else
							ireturn = addParameter(key, zp.units, "OUTPUT", "SCALAR", zp.description, iwarning);
					} else { // vector
						ireturn = addParameter(key, zp.units, "OUTPUT", "VECTOR", zp.description, iwarning);
					}

					// Outputs get their dimension first and then their starting values from the
					// model.
					ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);

					ireturn = initializeOutputValue(key, zp.values, nr, nc, iwarning);
				}
			}

			// Runs only after every parameter exists, giving them the user-name label
			// "StoopWtube".
			setZpUserNames("StoopWtube", iwarning);
			return ireturn;
		} catch (AddParameterException e1) {
			String message = "WTube loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeInputValueException e1) {
			String message = "WTube loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeOutputValueDimensionException e1) {
			String message = "WTube loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeOutputValueException e1) {
			String message = "WTube loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeZpNameException e1) {
			String message = "Model: " + this.modelkey + ", loadModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Feeds input values to pipe in three passes: the selected stochastic parameters, then the
	 * keys in depentable, then the project's parameter table. Only keys that belong to this model
	 * are passed. For example, with modelkey "W1", the key "W1" + PARAMETER_TOKEN + "depth"
	 * matches, but "W10" + PARAMETER_TOKEN + "depth" does not, because the token check at index 2
	 * fails. A parameter seen in more than one pass ends with the value from the last pass. The
	 * warning array is local, and the method always returns 0.
	 */
	public int setModelInput(Object[] stochObjects) {
		int ireturn = 0;
		int[] iwarning = new int[1];

		// setting input for zp selected for inclusion in stochobj
		for (int i = 0; i < stochObjects.length; i++) {
			SytenorParameter zp = (SytenorParameter) stochObjects[i];
			String name = zp.getKey();
			int len = this.modelkey.length();
			if ((name.length() >= len)) {
				if (name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
					setCalcValue(zp);
				}
			}
		}

		// setting input for zp dependent on parameters selected for inclusion in stochobj
		if ((this.depentable != null) && (this.depentable.size() > 0)) {
			Enumeration<String> e = this.depentable.keys();
			while (e.hasMoreElements()) {
				String keyInputItem = e.nextElement();

				// Dependent parameters are looked up in the project's model-input table by the
				// same key.
				SytenorParameter zp = Prob2B.getProject().getModelInputParams().getHashTable()
						.get(keyInputItem);

				String name = zp.getKey();
				int len = this.modelkey.length();
				if ((name.length() >= len)) {
					if (name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
						setCalcValue(zp);
					}
				}
			}
		}

		// setting input for zp in current input table (zp may or may not be input to this model)
		if ((Prob2B.getProject().getParamTable() != null) && (Prob2B.getProject().getParamTable().size() > 0)) {
			Enumeration<String> e = Prob2B.getProject().getParamTable().keys();
			while (e.hasMoreElements()) {
				String keyInputItem = e.nextElement();
				// Parameters the project cannot resolve are skipped, and the pass goes on with the
				// next key.
				try {
					SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
					String name = zp.getKey();
					int len = this.modelkey.length();
					if ((name.length() >= len)) {
						if (name.substring(0, len).equals(this.modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
							setCalcValue(zp);
						}
					}
				} catch (ParameterNotFoundException e1) {
					/* do nothing */
				}
			}
		}
		return ireturn;
	}

	/**
	 * StringTokenizer splits on the characters of PARAMETER_TOKEN, and the second token is taken
	 * as the model's own parameter name. The key must therefore yield at least two tokens, or
	 * nextToken throws NoSuchElementException. The parameter is rebuilt with the current calc
	 * value and handed to the model.
	 */
	public void setCalcValue(SytenorParameter zp) {
		String zpkey = zp.getKey();
		StringTokenizer st = new StringTokenizer(zpkey, PARAMETER_TOKEN);
		zpkey = st.nextToken();
		zpkey = st.nextToken();
		Prob2BJavaModelParameter zp_wtube = new Prob2BJavaModelParameter(zpkey, zp.getUnits(), zp.getDescription(), 1,
				zp.getCalcValue(), 1);
		pipe.setInputParameter(zp_wtube);
	}

	/**
	 * Inputs must be set before runModel and outputs read after it; this order is what makes the
	 * outputs reflect this evaluation. The value returned is the code from setModelOutput.
	 */
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException {
		try {
			int ireturn = 0;

			// get input data and pass it to the model
			ireturn = setModelInput(stochObjects);
			// call model
			logger.info("WTube evaluation starting");
			pipe.runModel();
			// set output data from model
			ireturn = setModelOutput(iwarning);
			return ireturn;
		} catch (CallModelFuncException e1) {
			String message = "Model: " + this.modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * For each key in outputparams, the model-prefix token is dropped to get the model's output
	 * name. For example, modelkey + PARAMETER_TOKEN + "x" becomes "x". That output's values are
	 * then stored under the full key.
	 */
	public int setModelOutput(int iwarning[]) throws CallModelFuncException {
		try {
			int ireturn = 0;

			// update values in outputparams
			Enumeration<String> e = this.outputparams.keys();
			while (e.hasMoreElements()) {
				String keyOutputItem = e.nextElement();
				StringTokenizer st = new StringTokenizer(keyOutputItem, PARAMETER_TOKEN);
				String key = st.nextToken();
				key = st.nextToken();

				Prob2BJavaModelParameter zp_wtube = pipe.getOutputParameter(key);

				ireturn = setModelOutputValue(keyOutputItem, zp_wtube.values, iwarning);
			}

			return ireturn;
		} catch (SetModelOutputValueException e1) {
			String message = "WTube setModelOutput: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

}
