package prob2b.model.melasdata.outputfiles.melasoutputparameters;

import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasElementSet;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasNodeSet;

/**
 * Results for element ielm plus its midpoint coordinates, which setMcoor fills.
 */
public class MelasC6Parameter
{
	private double[] values;
	private int ielm;
	private double[] mcoor;
	
	public double[] getValues()
	{
		return values;
	}
	
	public void setValues(double[] value)
	{
		this.values = value;
	}
	
	public int getIelm()
	{
		return ielm;
	}
	
	public void setIelm(int ielm)
	{
		this.ielm = ielm;
	}
	
	/**
	 * Both sets must contain the element and all of its nodes, or the null lookups throw.
	 */
	public void setMcoor(MelasElementSet melaselementset,
	                     MelasNodeSet melasnodeset)
	{
		int inode;
		int idir;
		int ndim;
		int nnodes;
		int[] nodes;
		double[] tmp;
		nodes = melaselementset.getElementConnectivity(ielm);
		// A copy of the first node's coordinates seeds the sum, so the loop below starts at the
		// second node and the node's own coordinates stay unchanged.
		mcoor = melasnodeset.getNodeCoor(nodes[0]).clone();
		
		ndim = mcoor.length;
		nnodes = nodes.length;
		
		// sum the coordinates of all element nodes, then average them
		for (inode = 1; inode < nnodes; inode++)
		{
			tmp = melasnodeset.getNodeCoor(nodes[inode]);
			for (idir = 0; idir < ndim; idir++)
			{
				mcoor[idir] += tmp[idir];
			}
		}
		
		if (nnodes != 0)
		{
			for (idir = 0; idir < ndim; idir++)
			{
				mcoor[idir] = mcoor[idir] / nnodes;
			}
		}
	}
	
	public double[] getMcoor()
	{
		return mcoor;
	}
	
	/**
	 * setMcoor and setValues must run first. The row is ielm, then the coordinates, then the
	 * values, each followed by a space.
	 */
	public String getLine()
	{
		String line = ielm + " ";
		int idir;
		int ndim;
		ndim = mcoor.length;
		for (idir = 0; idir < ndim; idir++)
		{
			line += mcoor[idir] + " ";
		}
		ndim = values.length;
		for (idir = 0; idir < ndim; idir++)
		{
			line += values[idir] + " ";
		}
		return line;
	}
}
