package prob2b.model.melasdata.outputfiles.melasmeshparameters;

/**
 * An element of the Melas mesh: its number, type and the numbers of its nodes (connectivity).
 */
public class MelasElement
{
	private int number;
	private String type;
	private int[] connec;
	
	public int getNumber()
	{
		return number;
	}
	
	public void setNumber(int number)
	{
		this.number = number;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public int[] getConnec()
	{
		return connec;
	}
	
	public void setConnec(int[] connec)
	{
		this.connec = connec;
	}
}
