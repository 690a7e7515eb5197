package prob2b.model.melasdata.outputfiles.melasmeshparameters;

/**
 * A node of the Melas mesh: its number and coordinates.
 */
public class MelasNode
{
	private int number;
	private double[] coor;
	
	public int getNumber()
	{
		return number;
	}
	
	public void setNumber(int number)
	{
		this.number = number;
	}
	
	public double[] getCoor()
	{
		return coor;
	}
	
	public void setCoor(double[] coor)
	{
		this.coor = coor;
	}
}
