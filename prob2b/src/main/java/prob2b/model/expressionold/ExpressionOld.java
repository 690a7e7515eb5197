/*
 * Evaluates a text expression over named scalar inputs and publishes its result as one scalar
 * output parameter of a ModelData model. The constructor binds the inputs into a CommandParser and
 * trial-evaluates the expression. loadModel registers the input and output parameters and seeds
 * the output from the input defaults. evaluateModel then pulls the current inputs into the parser,
 * evaluates, and writes the result. setModelInput, evaluateModel and setModelOutput pass values
 * through the static currentValues array, which all instances share, so the output written is
 * whatever that array last held.
 */
package prob2b.model.expressionold;

import java.util.Hashtable;

import prob2b.commandparser.CommandParser;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.ExpressionException;
import prob2b.model.exception.GetModelInputValueException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.SetModelOutputValueException;

public class ExpressionOld extends ModelData implements IFileConstants {
	private static Logger logger = Logger.getLogger(ExpressionOld.class.getName());
	private String exprname;
	private String expression;
	private String outvarname;
	private String outunits;
	private String outdescr;
	private int nparin;
	private String[] invarnames;
	private String[] inunits;
	private double[] invalues;
	private String[] indescrs;
	/**
	 * Parser holding the expression's variable bindings; each step calls addVariable with the
	 * input names before evaluating, so the values used come from the latest such calls.
	 */
	private CommandParser cp;
	/**
	 * Static, so one array serves every ExpressionOld; setModelInput overwrites it with each
	 * input's array, and evaluateModel replaces it with the result before setModelOutput reads it.
	 */
	static double[] currentValues;

	public ExpressionOld(String newExprName, String newExpression, String newOutName,
			String newOutUnits, String newOutDescr, String[] newInNames,
			String[] newInUnits, String[] newInDescrs, double[] newInValues)
			throws ExpressionException {
		// A null or empty name array gives zero inputs, so an expression without variables is
		// accepted; otherwise newInValues, newInUnits and newInDescrs are indexed up to this count
		// and must be at least as long.
		if (newInNames != null && newInNames.length > 0) {
			nparin = newInNames.length;
		} else
			nparin = 0;
		String errorInfo = null;

		exprname = newExprName;
		outvarname = newOutName;
		outunits = newOutUnits;
		outdescr = newOutDescr;
		invarnames = newInNames;
		inunits = newInUnits;
		indescrs = newInDescrs;
		invalues = newInValues;
		expression = newExpression;
		// modelkey equals exprname, so parameter keys built from either one in later methods
		// match.
		modelkey = newExprName;
		depentable = new Hashtable<>();
		modelfile = new String[1];
		// The expression text fills the inherited modelfile slot used in diagnostics.
		modelfile[0] = newExpression;

		cp = new CommandParser();
		try {
			for (int i = 0; i < nparin; i++) {
				cp.addVariable(invarnames[i], invalues[i]);
			}

			// trial evaluation to validate the expression
			cp.parseExpression(newExpression);
			// The returned value is discarded and only the parser's error info decides validity; a
			// non-null message is raised with fatal number 2 and warning 0, then rewrapped as
			// ExpressionException keeping both numbers.
			cp.getValueAsObject();
			if ((errorInfo = cp.getErrorInfo()) != null) {
				String message = "illegal expression evaluation " + NEWLINE_TOKEN
						+ errorInfo;
				throw new ProboxException(message, 2, 0);
			}
		} catch (ProboxException e1) {
			String message = "Expression Definition: " + NEWLINE_TOKEN
					+ e1.getMessage();
			throw new ExpressionException(message, e1.getFatalNumber(), e1
					.getWarningNumber());
		}

	}

	/**
	 * Registers each input as an INPUT scalar, keyed as modelkey plus PARAMETER_TOKEN plus its
	 * name, with its constructor value, then registers the output as an OUTPUT scalar; the
	 * returned code is the last call's, from initializeOutputValue. Each checked failure becomes a
	 * LoadModelParametersException with the same fatal number, and its warning number is also
	 * stored in iwarning[0].
	 */
	public int loadParameters(int[] iwarning) throws LoadModelParametersException {
		try {
			int ireturn = 0;
			int nr = 1, nc = 1;

			for (int i = 0; i < nparin; i++) {
				String key = modelkey + PARAMETER_TOKEN + invarnames[i];
				ireturn = addParameter(key, inunits[i], "INPUT", "SCALAR",
						indescrs[i], iwarning);
				double[] val = new double[1];
				val[0] = invalues[i];
				ireturn = initializeInputValue(key, val, nr, nc, iwarning);
			}

			String key = modelkey + PARAMETER_TOKEN + outvarname;
			ireturn = addParameter(key, outunits, "OUTPUT", "SCALAR", outdescr,
					iwarning);
			// The output's 1 by 1 size is set before its value, and the default is computed only
			// after the input loop so the input keys it reads already hold values.
			ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
			double[] val = calcDefaultOutputValue(iwarning);
			ireturn = initializeOutputValue(key, val, nr, nc, iwarning);

			return ireturn;
		} catch (AddParameterException e1) {
			String message = "Expression loadModelParameters: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		} catch (InitializeInputValueException e1) {
			String message = "Expression loadModelParameters: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		} catch (InitializeOutputValueDimensionException e1) {
			String message = "Expression loadModelParameters: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		} catch (InitializeOutputValueException e1) {
			String message = "Expression loadModelParameters: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		}
	}

	/**
	 * Binds each input's default value, first element only, into the parser and evaluates; for
	 * example defaults a=2 and b=3 with expression a*b give {6.0}. A parser error is raised with
	 * fatal number 1 and the current iwarning[0].
	 */
	public double[] calcDefaultOutputValue(int[] iwarning)
			throws LoadModelParametersException {
		try {
			double[] val = { 0.0 };
			double[] defaultValues = { 0.0 };
			String errorInfo = null;

			for (int i = 0; i < nparin; i++) {
				String name = exprname + PARAMETER_TOKEN + invarnames[i];
				defaultValues = getModelInputDefaultValue(name, iwarning);
				cp.addVariable(invarnames[i], defaultValues[0]);
			}

			val[0] = cp.getValue();
			if ((errorInfo = cp.getErrorInfo()) != null) {
				String message = "cp evaluation: " + NEWLINE_TOKEN + errorInfo;
				throw new ProboxException(message, 1, iwarning[0]);
			}

			return val;
		} catch (GetModelInputValueException e1) {
			String message = "calcDefaultOutputValue: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		} catch (ProboxException e1) {
			String message = "calcDefaultOutputValue: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelParametersException(message, e1.getFatalNumber(),
					iwarning[0]);
		}
	}

	/**
	 * @return the exprname
	 */
	public String getExprname() {
		return exprname;
	}

	/**
	 * @return the expression
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * Loads the parameters and logs the expression name only on success; a failure is rewrapped
	 * with the model key prepended.
	 */
	public int loadModel(int[] iwarning) throws LoadModelException {
		try {
			int ireturn = 0;
			ireturn = loadParameters(iwarning);
			logger.info("Variable : " + exprname);
			return ireturn;
		} catch (LoadModelParametersException e1) {
			String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Order matters: inputs are bound first, then the value is computed and checked, and only a
	 * result without parser error reaches the output parameter.
	 */
	public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning)
			throws EvaluateModelException {
		try {
			int ireturn = 0;
			String errorInfo = null;

			ireturn = setModelInput(iwarning);

			// fresh array: no inputs may have left it unset, and it must not alias an input value
			currentValues = new double[] { cp.getValue() };
			if ((errorInfo = cp.getErrorInfo()) != null) {
				String message = "cp evaluation: " + NEWLINE_TOKEN + errorInfo;
				throw new ProboxException(message, 1, iwarning[0]);
			}

			ireturn = setModelOutput(iwarning);

			return ireturn;
		} catch (CallModelFuncException e1) {
			String message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		} catch (ProboxException e1) {
			String message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN
					+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
		}

	}

	/**
	 * Fetches each input's current value array by key and binds its first element into the parser;
	 * currentValues ends up holding the last input's array, and is left as it was when there are
	 * no inputs.
	 */
	public int setModelInput(int[] iwarning) throws CallModelFuncException {
		try {
			int ireturn = 0;

			for (int i = 0; i < nparin; i++) {
				String name = exprname + PARAMETER_TOKEN + invarnames[i];
				currentValues = getModelInputValue(name, iwarning);
				cp.addVariable(invarnames[i], currentValues[0]);
			}

			return ireturn;
		} catch (GetModelInputValueException e1) {
			String message = "GetModelInput: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Writes currentValues to the output key, relying on evaluateModel having just replaced that
	 * array with the evaluated result.
	 */
	public int setModelOutput(int[] iwarning) throws CallModelFuncException {
		try {
			int ireturn = 0;
			String name = exprname + PARAMETER_TOKEN + outvarname;
			ireturn = setModelOutputValue(name, currentValues, iwarning);
			return ireturn;
		} catch (SetModelOutputValueException e1) {
			String message = "SetModelOutput: " + NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * @return the indescrs
	 */
	public String[] getIndescrs() {
		return indescrs;
	}

	/**
	 * @return the inunits
	 */
	public String[] getInunits() {
		return inunits;
	}

	/**
	 * @return the invalues
	 */
	public double[] getInvalues() {
		return invalues;
	}

	/**
	 * @return the invarnames
	 */
	public String[] getInvarnames() {
		return invarnames;
	}

	/**
	 * @return the nparin
	 */
	public int getNparin() {
		return nparin;
	}

	/**
	 * @return the outdescr
	 */
	public String getOutdescr() {
		return outdescr;
	}

	/**
	 * @return the outunits
	 */
	public String getOutunits() {
		return outunits;
	}

	/**
	 * @return the outvarname
	 */
	public String getOutvarname() {
		return outvarname;
	}
}
