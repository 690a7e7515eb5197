/*
 * Holds one agent's number and a table of named times. Both lookups take whichever matching key
 * the table's enumeration gives first, and return 0 or NaN when no key matches.
 */
package prob2b.model.fds.outputfiles;

import java.util.Enumeration;
import java.util.Hashtable;

public class FDSagent
{
	private Integer number;
	public Hashtable<String, Double> timetable;

	public Integer getNumber()
	{
		return number;
	}

	public void setNumber(Integer number)
	{
		this.number = number;
	}

	public FDSagent(Integer no)
	{
		number = no;
		timetable = new Hashtable<String, Double>();
	}

	public double getEvacTime()
	{
		String lkey;
		double result = 0;
		Enumeration<String> key = timetable.keys();
		while (key.hasMoreElements())
		{
			lkey = key.nextElement();
			if (lkey.indexOf("exit") != -1)
			{
				result = timetable.get(lkey).doubleValue();
				break;
			}
		}
		return result;
	}

	public String getLabelTimeAsString(String string)
	{
		String lkey;
		String result = "NaN";
		Enumeration<String> key = timetable.keys();
		while (key.hasMoreElements())
		{
			lkey = key.nextElement();
			// match keys ending with the label or containing it followed by a blank
			if(lkey.endsWith(string)){
				result = new Double(timetable.get(lkey).doubleValue()).toString();
				break;
			}
			int k = lkey.indexOf(string);
			// Only the first occurrence of the label is tested; example: label A1 matches key A1
			// door but not A12 door.
			if (k != -1 && lkey.substring(k+string.length(),k+1+string.length()).equals(" "))
			{
				result = new Double(timetable.get(lkey).doubleValue()).toString();
				break;
			}
		}
		return result;
	}
}
