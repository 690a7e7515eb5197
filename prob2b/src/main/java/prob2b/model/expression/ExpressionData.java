package prob2b.model.expression;

import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.Dependency;
import prob2b.model.ModelData;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.parameters.SytenorParameter;

/**
 * Model Class for Expressions
 * 
 * Drives the additional data for Expressions beyond the declarations
 * of ModelData
 * 
 */
public class ExpressionData extends ModelData {
	private static Logger logger = Logger.getLogger(ExpressionData.class
			.getName());
	private String varname;
	private String units;
	private String descr;
	private double[] values;
	private Dependency dependency;

	/*
	 * ExpressionData Constructor
	 * 
	 * Accepts an array of values, but only a single scalar value is supported
	 */
	public ExpressionData(String newName, double[] newValues, String newUnits,
			String newDescr) {
		varname = newName;
		units = newUnits;
		descr = newDescr;

		// Only a one-element array is copied; any other length is logged, not thrown, and values
		// stays null, so loadParameters cannot read values[0].
		if (newValues.length == 1) {
			values = new double[1];
			// The element is copied into a new array, so later changes to the caller's array do
			// not reach this model.
			values[0] = new Double(newValues[0]).doubleValue();
		} else {
			logger.error(" model of type variable expects scalar value ");
		}

		// The model key is the variable name, so the parameter key is the name, PARAMETER_TOKEN,
		// then the name again.
		modelkey = newName;
		depentable = new Hashtable<>();
		modelfile = new String[1];
		// Placeholder for diagnostics until setDependency replaces it with the dependency command.
		modelfile[0] = "-";
	}

	/*
	 * ExpressionData Constructor single value
	 * 
	 * Set up for construction in which there's a single double value
	 */
	public ExpressionData(String newName, double newValues, String newUnits,
			String newDescr) {
		varname = newName;
		units = newUnits;
		descr = newDescr;
		values = new double[1];
		values[0] = newValues;
		modelkey = newName;
		depentable = new Hashtable<>();
		modelfile = new String[1];
		modelfile[0] = "-";
	}

	/*
	 * loadParameters
	 * 
	 * Called by loadModel() to add ZpFunc data for all parameters of Expression
	 */
	public int loadParameters(int[] iwarning) throws LoadModelParametersException {
		try {
			int ireturn = 0;
			String key = modelkey + IFileConstants.PARAMETER_TOKEN + varname;
			ireturn = addParameter(key, units, "BOTH", "SCALAR", descr, iwarning);
			// One row by one column, matching the SCALAR shape given to addParameter.
			int nr = 1, nc = 1;
			double[] val = new double[1];
			// A fresh array is passed, so the model's own values array is never handed out.
			val[0] = values[0];
			initializeInputValue(key, val, nr, nc, iwarning);
			setParamName(key, varname, "Expression", iwarning);
			// The result is that of addParameter; the later calls report failure only by throwing.
			return ireturn;
		} catch (AddParameterException e1) {
			String message = "Expression2 loadModelParameters: " + IFileConstants.NEWLINE_TOKEN
					+ e1.getMessage();
			// The warning number is also written back through iwarning for the caller.
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		} catch (InitializeInputValueException e1) {
			String message = "Expression2 loadModelParameters: " + IFileConstants.NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		} catch (InitializeZpNameException e1) {
			String message = "Expression2 loadModelParameters: " + IFileConstants.NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		}
	}

	/*
	 * loadModel
	 * 
	 * Creates the "inputandoutputparams" entries (from ModelData) for the
	 * variable of this expression
	 */
	public int loadModel(int[] iwarning) throws LoadModelException {
		try {
			int ireturn = 0;
			ireturn = loadParameters(iwarning);
			return ireturn;
		} catch (LoadModelParametersException e1) {
			String message = "Model: " + modelkey + ", loadModel: " + IFileConstants.NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning)
			throws EvaluateModelException {
		return 0;
	}

	/**
	 * @return the dependency
	 */
	public Dependency getDependency() {
		return dependency;
	}

	/**
	 * @param dependency
	 *            the dependency to set
	 */
	public void setDependency(Dependency dependency) {
		this.dependency = dependency;

		// because inherits modelfiles field (for diagnostics), set here:
		modelfile = new String[1];
		modelfile[0] = dependency.getCommand();
	}

	/**
	 * Copies the calculated value of the variable into its default value
	 * 
	 * @param iwarning
	 * @return
	 */
	public int setCalcToDefaultValue(int[] iwarning) {
		int ireturn = 0;
		String key = modelkey + IFileConstants.PARAMETER_TOKEN + varname;
		// The key must already have been registered by loadParameters.
		SytenorParameter zp = inputandoutputparams.get(key);

		double[] cv = zp.getCalcValue();
		// This local array shadows the field; the field values is not changed here.
		double[] values = new double[cv.length];
		// must be a deep clone
		for (int i = 0; i < cv.length; i++) {
			values[i] = cv[i];
		}

		// The default gets its own copy, so later changes to the calculated value leave the
		// default as it is.
		zp.setDefaultValue(values);
		return ireturn;
	}

	/**
	 * @return the descr
	 */
	public String getDescr() {
		return descr;
	}

	/**
	 * @return the units
	 */
	public String getUnits() {
		return units;
	}

	/**
	 * @return the varname
	 */
	public String getVarname() {
		return varname;
	}
}
