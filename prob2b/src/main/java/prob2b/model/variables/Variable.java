/*
 * Represents a model that is just one named constant. It registers that constant as a single
 * scalar parameter of kind "BOTH" and sets its value to the constant. Because modelkey is the
 * variable's own name, the key is name + PARAMETER_TOKEN + name. loadModel only delegates to
 * loadParameters and rethrows its failures, while evaluateModel computes nothing.
 */
package prob2b.model.variables;

import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;

/**
 * Variable represents a Variable model.
 */
public class Variable extends ModelData {
	/** Logger for this class */
	private static Logger logger = Logger.getLogger(Variable.class.getName());

	// model data
	private String varname;
	private String units;
	private String descr;
	/**
	 * Holds exactly one element after a successful construction. The array constructor leaves it
	 * null for any length other than 1, and loadParameters then throws a NullPointerException at
	 * values[0].
	 */
	private double[] values;

	/**
	 * Constructor reveiving name, value and units for the variable
	 *
	 */
	public Variable(String newName, double[] newValues, String newUnits, String newDescr) {
		this.varname = newName;
		this.units = newUnits;
		this.descr = newDescr;

		// Only a one-element array is accepted, and its value is copied into a new array; any
		// other length just logs an error.
		if (newValues.length == 1) {
			this.values = new double[1];
			this.values[0] = newValues[0];
		} else
			logger.error(" model of type variable expects scalar value ");
		// The model key is the variable name, so the variable "depth" gets the parameter key
		// "depth" + PARAMETER_TOKEN + "depth".
		this.modelkey = newName;
		this.depentable = new Hashtable<>();
		this.modelfile = new String[1];
		// There is no model file, so modelfile holds a single "-" entry.
		this.modelfile[0] = "-";
	}

	/**
	 * Constructor reveiving name, value and units for the variable
	 *
	 */
	public Variable(String newName, double newValue, String newUnits, String newDescr) {
		this.varname = newName;
		this.units = newUnits;
		this.descr = newDescr;

		this.values = new double[1];
		this.values[0] = newValue;
		this.modelkey = newName;
		this.depentable = new Hashtable<>();
		this.modelfile = new String[1];
		this.modelfile[0] = "-";
	}

	/**
	 * Registers the variable as a "BOTH" scalar, sets its starting value, and gives it the display
	 * name with the label "Variable". Only the code from addParameter is returned, and the results
	 * of the other two calls are not used.
	 */
	public int loadParameters(int iwarning[]) throws LoadModelParametersException {
		try {
			int ireturn = 0;

			String key = modelkey + IFileConstants.PARAMETER_TOKEN + varname;
			ireturn = addParameter(key, this.units, "BOTH", "SCALAR", this.descr, iwarning);

			int nr = 1;
			int nc = 1;

			double[] val = new double[1];
			// The value is copied into a fresh array rather than passing the field itself.
			val[0] = this.values[0]; // initialise with constant value

			initializeInputValue(key, val, nr, nc, iwarning);

			setParamName(key, varname, "Variable", iwarning);

			return ireturn;
		} catch (AddParameterException e1) {
			String message = "Variable loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeInputValueException e1) {
			String message = "Variable loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (InitializeZpNameException e1) {
			String message = "Variable loadModelParameters: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	public int loadModel(int iwarning[]) throws LoadModelException {
		try {
			int ireturn = 0;
			ireturn = loadParameters(iwarning);
			return ireturn;
		} catch (LoadModelParametersException e1) {
			String message = "Model: " + this.modelkey + ", loadModel: " + IFileConstants.NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Nothing is computed; the parameter keeps whatever value the framework holds for its key, and
	 * 0 is returned.
	 */
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException {
		return 0;
	}
}
