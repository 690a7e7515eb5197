package nl.ijknet.model;

import java.util.Hashtable;

import prob2bjavamodel.Prob2BJavaModelParameter;

/**
 * Stand-in for the Stoop model library (nl.ijknet.model.StoopModel), the outside Java model behind
 * the StoopSensor (mode 1) and StoopDSettlement (mode 2) couplings. The library is not here: the
 * stand-in records the model file and keeps the parameter table the couplings read, but
 * initialiseModel refuses with an IllegalStateException saying so, which the couplings report as
 * a ModelException. It computes nothing and holds no parameters of its own.
 */
public class StoopModel
{
	private String[] modelfile;
	private int mode;
	private Hashtable<String, Prob2BJavaModelParameter> parameters = new Hashtable<String, Prob2BJavaModelParameter>();

	/**
	 * @param modelfile file name and its folder
	 * @param mode 1 sensor model, 2 D-Settlement model
	 */
	public void setModelFile(String[] modelfile, int mode)
	{
		this.modelfile = modelfile;
		this.mode = mode;
	}

	public void initialiseModel(int mode)
	{
		throw new IllegalStateException("The Stoop model library (nl.ijknet.model) is not available: model "
				+ mode + " of " + (modelfile == null ? "no file" : modelfile[0]) + " can't be initialised");
	}

	public Hashtable<String, Prob2BJavaModelParameter> getParameters(int mode)
	{
		return parameters;
	}

	public Prob2BJavaModelParameter getOutputParameter(String name, int mode)
	{
		return parameters.get(name);
	}
}
