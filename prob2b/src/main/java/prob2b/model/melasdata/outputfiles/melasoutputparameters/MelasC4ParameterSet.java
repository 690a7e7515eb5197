/*
 * Gathers element value records in insertion order and returns their values in that order, either
 * unchanged or scaled by a length the caller supplies. Both getters return null for an empty set.
 */
package prob2b.model.melasdata.outputfiles.melasoutputparameters;

import java.util.Vector;

public class MelasC4ParameterSet
{
	public Vector<MelasC4Parameter> parameters;

	public MelasC4ParameterSet()
	{
		parameters = new Vector <MelasC4Parameter> ();
	}
	
	public void addParam(MelasC4Parameter param)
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
	 * Each value is multiplied by 0.001 and divided by lt; e.g. value 500 with lt 2 gives 0.25.
	 * With lt of zero, double division yields infinity or NaN.
	 */
	public double[] getC4Values(double lt)
	{
		double[] tmp = null;
		
		if (parameters != null && parameters.size() > 0)
		{
			int len = parameters.size();
			tmp = new double[len];
			
			for (int i = 0; i < len; i++)
			{
				tmp[i] = 0.001 * parameters.get(i).getValue() / lt;
			}
		}
		return tmp;
	}
}
