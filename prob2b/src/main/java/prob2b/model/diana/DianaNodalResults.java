/*
 * Holds one node's row of a table: item names, values read from the file as defaults, and a
 * working copy that later calculations overwrite by item name. Callers set items, nitems and
 * defaults, then call copyDefault2Calc and calcOrder; setCalcValue can resolve a name only after
 * calcOrder.
 */
package prob2b.model.diana;

import java.util.Hashtable;

import prob2b.logging.Logger;

public class DianaNodalResults {
	
	private static Logger logger = Logger.getLogger(DianaNodalResults.class
			.getName());
	
	private int nodenumber;
	private int nitems;
	private String[] items;
	private double[] defaultValues;
	private double[] calcValues;
	/**
	 * Maps each of the first nitems item names to its position in items; when a name repeats, the
	 * later position wins.
	 */
	private Hashtable ordertable;
	
	
	public int getNodenumber() {
		return nodenumber;
	}

	public void setNodenumber(int instring) {
		nodenumber = instring;
	}

	public double[] getCalcValues() {
		return calcValues;
	}

	public void setCalcValues(double[] calcValues) {
		this.calcValues = calcValues;
	}

	public double[] getDefaultValues() {
		return defaultValues;
	}

	public void setDefaultValues(double[] defaultValues) {
		this.defaultValues = defaultValues;
	}

	public String[] getItems() {
		return items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public int getNitems() {
		return nitems;
	}

	public void setNitems(int nitems) {
		this.nitems = nitems;
	}
	
	public void calcOrder() {
		ordertable = new Hashtable();
		for(int i=0;i<nitems;i++) {
			ordertable.put(items[i],new Integer(i));
		}	
	}
	
	public void setCalcValue(String item, double value) {
		// A name missing from ordertable gives null here, and the unboxing then throws
		// NullPointerException.
		int i = ((Integer)ordertable.get(item)).intValue();
		calcValues[i] = value;
	}
	
	public void copyDefault2Calc() {
		if(defaultValues != null) {
			// A fresh array, so later setCalcValue calls leave defaultValues untouched; when
			// defaults are null, calcValues keeps its old value.
			calcValues = new double[defaultValues.length];
			for(int i=0;i<defaultValues.length;i++) {
				calcValues[i] = new Double(defaultValues[i]).doubleValue();
			}
		}
	}

}
