package CalriLia.Pluto;

import CalriLia.DSettlement.DSettlementData;

import java.util.Hashtable;

import prob2b.model.exception.CallModelFuncException;

import prob2bjavamodel.Prob2BJavaModelParameter;

/**
 * The D-Settlement coupling under the name and calls the StoopDPluto model
 * (prob2b.model.stoopdpluto.DPlutoData) uses: the parameters are those of DSettlementData, keyed
 * modelkey#item, and a run writes the working input, runs D-Settlement and reads its output.
 */
public class PlutoData extends DSettlementData {

	/**
	 * @param newmodelfile the D-Settlement input file (.sli)
	 * @param modelkey prefix of the parameter keys
	 * @param modeltype model type, e.g. "DSettlement"
	 * @param proceskey process name polled while D-Settlement runs, e.g. "DSettle"
	 * @param User user the program is run as
	 */
	public PlutoData(String newmodelfile, String modelkey, String modeltype, String proceskey, String User) {
		super(newmodelfile, modelkey, modeltype, User);
		this.proceskey = proceskey;
	}

	/**
	 * Prepares the working folder and commands for the input file files[0]. A failure is passed
	 * on unchecked, with its message.
	 */
	public void setModelFile(String[] files) {
		try {
			createCommandFiles(files[0]);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Parses the input and output files and builds the parameters. A failure is passed on
	 * unchecked, with its message.
	 */
	public void initialiseModel() {
		try {
			loadModel(new int[1]);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public Hashtable<String, Prob2BJavaModelParameter> getParameters() {
		return parameters;
	}

	/**
	 * Sets the values of the parameter with the same name.
	 */
	public void setInputParameter(Prob2BJavaModelParameter zp) {
		setParameterValue(zp.getName(), zp.values, zp.values.length);
	}

	/**
	 * Runs the model on the current input values and reads the results into the output
	 * parameters.
	 */
	public void runModel() throws CallModelFuncException {
		try {
			evaluateModel();
		} catch (Exception e) {
			throw new CallModelFuncException(e.getMessage(), 1, 0);
		}
	}

	public Prob2BJavaModelParameter getOutputParameter(String name) {
		return parameters.get(name);
	}
}
