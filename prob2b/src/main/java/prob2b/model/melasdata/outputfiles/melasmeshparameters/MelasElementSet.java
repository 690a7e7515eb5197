/*
 * Keeps mesh elements in a hash table keyed by each element's own number, so an element or its
 * connectivity can be looked up by number; adding an element whose number is already present
 * replaces the earlier one.
 */
package prob2b.model.melasdata.outputfiles.melasmeshparameters;

import java.util.Hashtable;

public class MelasElementSet
{
	public Hashtable <Integer, MelasElement> elements;
	
	public MelasElementSet()
	{
		elements = new Hashtable <Integer, MelasElement> ();
	}
	
	public void addElement(MelasElement param)
	{
		elements.put(new Integer(param.getNumber()), param);
	}

	/**
	 * Returns null, not an empty array, when no element carries the given number.
	 */
	public int[] getElementConnectivity(int elementnum)
	{
		int [] tmp = null;
		MelasElement elem = elements.get(new Integer(elementnum));
		if (elem != null) tmp = elem.getConnec();
		return tmp;
	}
	
	public MelasElement getElement(int elementnum)
	{
		return elements.get(new Integer(elementnum));
	}
}
