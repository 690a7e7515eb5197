/*
 * Collects node value records in insertion order. It can extract one component from every record,
 * scaled down by 1000, or print each record's line to the console.
 */
package prob2b.model.melasdata.outputfiles.melasoutputparameters;

import java.util.Vector;

public class MelasC1C2ParameterSet
{
	public Vector<MelasC1C2Parameter> parameters;
	
	public MelasC1C2ParameterSet()
	{
		parameters = new Vector <MelasC1C2Parameter>();
	}
	
	public void addParam(MelasC1C2Parameter param)
	{
		parameters.add(param);
	}
	
	/**
	 * comp indexes each record's values array, so every record needs more than comp entries; e.g.
	 * a stored 2500.0 yields 2.5. An empty set returns null.
	 */
	public double[] getSigmaValues(int comp)
	{
		double[] tmp = null;
		
		if (parameters != null && parameters.size() > 0)
		{
			int len = parameters.size();
			tmp = new double[len];
			
			for (int i = 0; i < len; i++)
			{
				tmp[i] = parameters.get(i).getValues()[comp] / 1000.0f;
			}
			
		}
		return tmp;
	}
		
	public void toConsole()
	{
		int i;
		int len;
		
		if (parameters != null && parameters.size() > 0)
		{
			len = parameters.size();
			
			for (i = 0; i < len; i++)
			{
				System.out.println(parameters.get(i).getLine());
			}
		}
	}
}
