package prob2b.model.melasdata.inputfiles.melasinputparameters;

/**
 * One input parameter of a Melas model file: its id (see MelasConstants), name, unit and the
 * value read from the file. calcvalue is the value of the current calculation.
 */
public class MelasInputParameter
{
	public String id;
	public String name;
	public String unit;
	public double value;
	public double calcvalue;
	
	/**
	 * Set by MelasInputParameterSet.addSetMethods: a count (of rings, segments, elements...)
	 * takes whole values only.
	 */
	boolean count;
	
	/**
	 * Sets the calc value from its text, e.g. "2.5". A count keeps the truncated value, so "3.7"
	 * gives 3.
	 */
	public void setCalcValue(String text)
	{
		double v = Double.parseDouble(text.trim());
		if (count) v = (int) v;
		calcvalue = v;
	}
}
