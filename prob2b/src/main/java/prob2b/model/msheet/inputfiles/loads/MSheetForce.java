/*
 * Parses one force entry, made of a number, four force values and a trailing name, from a token
 * array, and writes it back as a fixed-width text line. Each of the four values is also exposed as
 * a named parameter with its own description and units. Inactive parameters read as zero and are
 * reset to zero on write, though all four start active.
 */
package prob2b.model.msheet.inputfiles.loads;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

public class MSheetForce
{
	private String name;
	private int number; // Integer number of Force entry
	
	private String paramnamesE[] =
			{"Ftop", "Fsleft", "Fsright", "Ftoe"};
	private String unitsE[] =
			{"[kN]", "[kN]", "[kN]", "[kN]"};
	private String descriptionsE[] =
			{
					"Force at sheet pile top",
					"Force at surface level, left side",
					"Force at surface level, right side",
					"Force at sheet pile toe"};
	private double paramvaluesE[] =
			{0, 0, 0, 0};
	private boolean paramactiveE[] =
			{true, true, true, true};
	/**
	 * Every entry stays false, since nothing in the class sets it, so getRes always takes the
	 * decimal branch.
	 */
	private boolean paramisintE[] =
			new boolean[4];
	/**
	 * Minimum width of each value column; shorter formatted values are left-padded with spaces.
	 */
	private int lengthE[] =
			{10, 10, 10, 10};
	private AsciiOut as_float = new AsciiOut("0.00", 15);
	
	public MSheetForce(String[] dataset) throws AddParameterException
	{
		defineItems(dataset);
	}
	
	/**
	 * Expects v[0] to be the entry number, then the values in order, and the name last; e.g.
	 * {"1","10","0","0","5","F1"} sets Ftop to 10 and Ftoe to 5. With more than four value tokens
	 * the array index goes out of bounds, and with fewer the remaining values keep their earlier
	 * contents.
	 */
	public void defineItems(String[] v) throws AddParameterException
	{
		number = Integer.parseInt(v[0]);
		for (int i = 1; i < v.length - 1; i++)
		{
			paramvaluesE[i - 1] = Double.parseDouble(v[i]);
		}
		name = v[v.length - 1];
	}
	
	private String getRes(int i)
	{
		String res;
		if (paramisintE[i] == false)
		{
			res = as_float.format(paramvaluesE[i]);
			// Leading spaces are stripped so that getForceLine alone decides the column alignment.
			while (res.substring(0, 1).equals(" "))
			{
				res = res.substring(1, res.length());
			}
			return res;
		}
		else
		{
			res = (new Integer(Math.round((float) paramvaluesE[i])))
					.toString();
		}
		return res;
	}
	
	/**
	 * Right-aligns the number to three characters, then each value to ten characters after a
	 * separating space, then appends the name; a value formatted as 12.50 gets five leading
	 * spaces. Longer text is never truncated.
	 */
	public String getForceLine()
	{
		String line;
		line = new Integer(number).toString();
		while (line.length() < 3)
		{
			line = " " + line;
		}
		for (int i = 0; i < paramnamesE.length; i++)
		{
			String res = getRes(i);
			while (res.length() < lengthE[i])
			{
				res = " " + res;
			}
			line += " " + res;
		}
		line += " " + name;
		return line;
	}
	
	public int getNumberOfForceMatPar()
	{
		return paramnamesE.length;
	}
	
	public boolean isForceMatParActive(int item)
	{
		return paramactiveE[item];
	}
	
	public String getForceMatParName(int item)
	{
		// Combines the prefix FO, the entry name and the field name; e.g. name F1 and item 0 give
		// FOF1_Ftop.
		return "FO" + name + "_" + paramnamesE[item];
	}
	
	public String getForceMatParDescr(int item)
	{
		String result = descriptionsE[item];
		return result;
	}
	
	public String getForceMatParUnits(int item)
	{
		return unitsE[item];
	}
	
	public double getForceMatParValue(int item)
	{
		if (paramactiveE[item])
		{
			return paramvaluesE[item];
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * item must be 0 to 3; an inactive item is set back to zero instead of taking the new value.
	 */
	public void setForceMatParValue(int item, double value)
	{
		if (paramactiveE[item])
		{
			paramvaluesE[item] = value;
		}
		else
		{
			paramvaluesE[item] = 0.0f;
		}
	}
}
