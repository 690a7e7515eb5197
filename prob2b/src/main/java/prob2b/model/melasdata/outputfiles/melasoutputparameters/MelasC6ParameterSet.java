/*
 * Collects per-element records, each holding a values array, an element number and a mean
 * coordinate. setMcoor has to run before toConsole, because each printed line includes the mean
 * coordinate. That coordinate is computed from the element and node sets passed in. getC6Values
 * reads only the second value of each record.
 */
package prob2b.model.melasdata.outputfiles.melasoutputparameters;

import java.util.Vector;

import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasElementSet;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasNodeSet;

public class MelasC6ParameterSet
{
	public Vector<MelasC6Parameter> parameters;
	
	public MelasC6ParameterSet()
	{
		parameters = new Vector <MelasC6Parameter> ();
	}
	
	public void addParam(MelasC6Parameter param)
	{
		parameters.add(param);
	}
	
	/**
	 * Scales values[1] by 2000, so every record needs at least two values; e.g. 0.0005 gives 1.0.
	 * An empty set returns null.
	 */
	public double[] getC6Values()
	{
		double[] tmp = null;
		
		double zfactor = 2000.0f;
		
		if (parameters != null && parameters.size() > 0)
		{
			int len = parameters.size();
			tmp = new double[len];
			
			for (int i = 0; i < len; i++)
			{
				tmp[i] = zfactor * parameters.get(i).getValues()[1];
			}
		}
		return tmp;
	}
	
	/**
	 * Each record averages the coordinates of its element's nodes. An element number missing from
	 * the element set leaves a null connectivity, and indexing it throws a NullPointerException.
	 */
	public void setMcoor(MelasElementSet melaselementset,
	                     MelasNodeSet melasnodeset)
	{
		int i;
		int len;
		
		if (parameters != null && parameters.size() > 0)
		{
			len = parameters.size();
			
			for (i = 0; i < len; i++)
			{
				parameters.get(i).setMcoor(melaselementset, melasnodeset);
			}
		}
	}
	
	/**
	 * Prints one line per record in insertion order: the element number, then the mean coordinate,
	 * then the values.
	 */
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
