/*
 * Pairs a node number with an array of values and renders both as one space-separated line, node
 * number first, with a trailing space. getLine needs setValues to have been called first.
 */
package prob2b.model.melasdata.outputfiles.melasoutputparameters;

public class MelasC1C2Parameter
{
	private double[] values;
	private int inode;
	
	public double[] getValues()
	{
		return values;
	}
	
	public void setValues(double[] value)
	{
		this.values = value;
	}
	
	public int getInode()
	{
		return inode;
	}
	
	public void setInode(int ival)
	{
		this.inode = ival;
	}
	
	public String getLine()
	{
		String line = inode + " ";
		int nval = values.length;
		for (int i = 0; i < nval; i++) line += values[i] + " ";
		return line;
	}
}
