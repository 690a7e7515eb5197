package wtubemodel;

import java.util.Hashtable;

import Nodes.WTubeNodes.Wtube;

import prob2bjavamodel.Prob2BJavaModelParameter;

/**
 * Stand-in for the water tube model library (wtubemodel.WTubeModel), the outside Java model behind
 * the StoopWtube coupling. The library is not here: the stand-in records the model file and keeps
 * the parameter table the coupling reads and writes, but initialising or running the model is
 * refused with an IllegalStateException saying so, which the coupling reports as a
 * ModelException. It computes nothing and holds no parameters of its own.
 */
public class WTubeModel
{
	private String[] modelfile;
	private Hashtable<String, Prob2BJavaModelParameter> parameters = new Hashtable<String, Prob2BJavaModelParameter>();

	public void setModelFile(String[] modelfile)
	{
		this.modelfile = modelfile;
	}

	public void initialiseModel()
	{
		throw new IllegalStateException("The water tube model library (wtubemodel) is not available: "
				+ (modelfile == null ? "no file" : modelfile[0]) + " can't be initialised");
	}

	public void initialiseModel(Wtube wtube)
	{
		throw new IllegalStateException("The water tube model library (wtubemodel) is not available: "
				+ "the Wtube configuration can't be initialised");
	}

	public Hashtable<String, Prob2BJavaModelParameter> getParameters()
	{
		return parameters;
	}

	public void setInputParameter(Prob2BJavaModelParameter parameter)
	{
		parameters.put(parameter.getName(), parameter);
	}

	public void runModel()
	{
		throw new IllegalStateException("The water tube model library (wtubemodel) is not available");
	}

	public Prob2BJavaModelParameter getOutputParameter(String name)
	{
		return parameters.get(name);
	}
}
