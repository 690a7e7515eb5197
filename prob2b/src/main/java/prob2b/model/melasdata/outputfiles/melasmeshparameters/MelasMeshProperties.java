/*
 * Snapshots the calculated values of twelve fixed parameter ids from an input parameter set at
 * construction. A later set can then be compared against that snapshot to tell whether any of
 * these mesh inputs changed.
 */
package prob2b.model.melasdata.outputfiles.melasmeshparameters;

import prob2b.model.melasdata.inputfiles.melasinputparameters.MelasInputParameterSet;

public class MelasMeshProperties
{
	private String[] ids;
	private double[] values;
	
	public MelasMeshProperties(MelasInputParameterSet melasparameters)
	{
		ids = new String[]
				{ "ri", "d", "b", "nr", "beta", "nseg", "nel", "nrad", "mel", "ncp", "bcp", "dcp" };
		values = new double [ids.length];
		
		for (int i = 0; i < ids.length; i++)
		{
			values[i] = melasparameters.parameters.get(ids[i]).calcvalue;
		}
	}
	
	public boolean changed(MelasInputParameterSet melasparameters)
	{
		boolean result = false;
		for (int i = 0; i < ids.length; i++)
		{
			// Exact double comparison: any difference, however small, counts as a change, and the
			// loop stops at the first one found.
			if (values[i] != melasparameters.parameters.get(ids[i]).calcvalue)
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
}
