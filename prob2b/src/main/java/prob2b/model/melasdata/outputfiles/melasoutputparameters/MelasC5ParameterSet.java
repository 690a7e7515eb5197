/*
 * Gathers element value records in insertion order and returns their values in that order, either
 * unchanged or passed through a tangent transform. Both getters return null for an empty set.
 */
package prob2b.model.melasdata.outputfiles.melasoutputparameters;

import java.util.Vector;

public class MelasC5ParameterSet
{
	public Vector<MelasC5Parameter> parameters;
	
	public MelasC5ParameterSet()
	{
		parameters = new Vector <MelasC5Parameter> ();
	}
	
	public void addParam(MelasC5Parameter param)
	{
		parameters.add(param);
	}
	
	public double[] getValues()
	{
		double[] tmp = null;
		
		if (parameters != null && parameters.size() > 0)
		{
			int len = parameters.size();
			tmp = new double[len];
			
			for (int i = 0; i < len; i++)
			{
				tmp[i] = parameters.get(i).getValue();
			}
		}
		return tmp;
	}
	
	/**
	 * Each value becomes 100 times the tangent of its absolute value, taken in radians; e.g. -0.01
	 * gives 100 * tan(0.01), about 1.0000333.
	 */
	public double[] getC5Values()
	{
		double[] tmp = null;
		
		if (parameters != null && parameters.size() > 0)
		{
			int len = parameters.size();
			tmp = new double[len];
			
			for (int i = 0; i < len; i++)
			{
				tmp[i] = 100.0f * Math.tan(Math.abs(parameters.get(i).getValue()));
			}
		}
		return tmp;
	}
}
