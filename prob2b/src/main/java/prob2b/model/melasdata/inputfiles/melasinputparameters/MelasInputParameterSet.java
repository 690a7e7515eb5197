package prob2b.model.melasdata.inputfiles.melasinputparameters;

import java.util.Enumeration;
import java.util.Hashtable;

import prob2b.model.melasdata.MelasConstants;

/**
 * The input parameters of a Melas model file, keyed by their id.
 */
public class MelasInputParameterSet
{
	public Hashtable <String, MelasInputParameter> parameters;
	
	/**
	 * The ids of the parameters that count something; their calc values are whole numbers.
	 */
	private static final String[] countids = { MelasConstants.idNumRings, MelasConstants.idNumSegments,
			MelasConstants.idNumElemsPerSegment, MelasConstants.idNumElemsRadial, MelasConstants.idNumElemsPerRing,
			MelasConstants.idNumCouplElems, MelasConstants.idNumIterations };
	
	public MelasInputParameterSet()
	{
		parameters = new Hashtable <String, MelasInputParameter> ();
	}
	
	/**
	 * Gives every parameter the way its calc value is set: a count takes whole values, any other
	 * parameter the value as given.
	 */
	public void addSetMethods()
	{
		Enumeration<MelasInputParameter> e = parameters.elements();
		while (e.hasMoreElements())
		{
			MelasInputParameter param = e.nextElement();
			param.count = false;
			for (int i = 0; i < countids.length; i++)
			{
				if (countids[i].equals(param.id)) param.count = true;
			}
		}
	}
	
	/**
	 * Resets every calc value to the value read from the file.
	 */
	public void setCalcValueToDefault()
	{
		Enumeration<MelasInputParameter> e = parameters.elements();
		while (e.hasMoreElements())
		{
			MelasInputParameter param = e.nextElement();
			param.calcvalue = param.value;
		}
	}
}
