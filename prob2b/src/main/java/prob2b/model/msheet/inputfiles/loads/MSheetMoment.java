/*
 * Parses one moment entry, made of a number, a level, a moment value and a trailing name, from a
 * token array, and writes it back as a fixed-width text line. Both values are also exposed as
 * named parameters with descriptions and units. Inactive parameters read as zero and are reset to
 * zero on write, though both start active.
 */
package prob2b.model.msheet.inputfiles.loads;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

public class MSheetMoment
{
	private String name;
	private int number; // Integer number of Moment entry
	
	private String paramnamesE[] =
			{"Level", "Moment"};
	private String unitsE[] =
			{"[m]", "[kNm/m]"};
	private String descriptionsE[] =
			{"Moment load level", "Moment load value"};
	private double paramvaluesE[] =
			{0.0f, 0.0f};
	private boolean paramactiveE[] =
			{true, true};
	/**
	 * Both entries stay false, since nothing in the class sets them, so getRes always formats as a
	 * decimal.
	 */
	private boolean paramisintE[] =
			new boolean[2];
	/**
	 * Minimum width of each value column; shorter formatted values are left-padded with spaces.
	 */
	private int lengthE[] =
			{10, 10};
	private AsciiOut as_float = new AsciiOut("0.00", 15);
	
	public MSheetMoment(String[] dataset) throws AddParameterException
	{
		defineItems(dataset);
	}
	
	/**
	 * Expects v[0] to be the entry number, then level and moment, and the name last; e.g.
	 * {"3","0","15","M1"} sets level 0 and moment 15. More than two value tokens go out of the
	 * array's bounds.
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
		if (!paramisintE[i])
		{
			res = as_float.format(paramvaluesE[i]);
			// Leading spaces are stripped so that getMomentLine alone decides the column
			// alignment.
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
	 * space, then appends the name. Text longer than its width is kept whole.
	 */
	public String getMomentLine()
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
	
	public int getNumberOfMomentMatPar()
	{
		return paramnamesE.length;
	}
	
	public boolean isMomentMatParActive(int item)
	{
		return paramactiveE[item];
	}
	
	public String getMomentMatParName(int item)
	{
		// Combines the prefix MO, the entry name and the field name; e.g. name M1 and item 1 give
		// MOM1_Moment.
		return "MO" + name + "_" + paramnamesE[item];
	}
	
	public String getMomentMatParDescr(int item)
	{
		String result = descriptionsE[item];
		return result;
	}
	
	public String getMomentMatParUnits(int item)
	{
		return unitsE[item];
	}
	
	public double getMomentMatParValue(int item)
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
	 * item must be 0 or 1; an inactive item is set back to zero instead of taking the new value.
	 */
	public void setMomentMatParValue(int item, double value)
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
