/*
 * Plain holder pairing an element number with a single value, filled and read only through its
 * setters and getters.
 */
package prob2b.model.melasdata.outputfiles.melasoutputparameters;

public class MelasC5Parameter
{
	private double value;
	private int ielm;
	
	public double getValue()
	{
		return value;
	}
	
	public void setValue(double value)
	{
		this.value = value;
	}
	
	public int getIelm()
	{
		return ielm;
	}
	
	public void setIelm(int ielm)
	{
		this.ielm = ielm;
	}
}
