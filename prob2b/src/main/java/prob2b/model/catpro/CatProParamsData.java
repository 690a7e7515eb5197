/*
 * Stores a list of parameters, each named by an object and an item, with one default and one
 * calculated double per parameter in parallel arrays. calcOrder builds the lookup from the joined
 * object-token-item string to the array index, so it must run after nparams, objects and items are
 * set and before getCalcValue or setCalcValue. copyDefault2Calc gives calcValues its starting
 * contents.
 */
package prob2b.model.catpro;

import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;

public class CatProParamsData {

	private static Logger	logger = Logger.getLogger(prob2b.model.catpro.CatProParamsData.class
			.getName());

	private String			header;
	private int				nparams;
	private String[]		objects;
	private String[]		items;
	private double[]		defaultValues;
	private double[]		calcValues;

	private Hashtable		ordertable;

	public CatProParamsData() {
	}

	public double[] getCalcValues() { return calcValues; }

	public void setCalcValues(double[] calcValues) { this.calcValues = calcValues; }

	public double[] getDefaultValues() { return defaultValues; }

	public void setDefaultValues(double[] defaultValues) { this.defaultValues = defaultValues; }

	public String getHeader() { return header; }

	public void setHeader(String header) { this.header = header; }

	public String[] getItems() { return items; }

	public void setItems(String[] items) { this.items = items; }

	public int getNparams() { return nparams; }

	public void setNparams(int nparams) { this.nparams = nparams; }

	public String[] getObjects() { return objects; }

	public void setObjects(String[] objects) { this.objects = objects; }

	/**
	 * Needs at least nparams entries in objects and items; a duplicate object and item pair keeps
	 * the later index.
	 */
	public void calcOrder() {
		ordertable = new Hashtable();
		for (int i = 0; i < nparams; i++) {
			String key = objects[i] + IFileConstants.PARAMETER_TOKEN + items[i];
			ordertable.put(key, new Integer(i));
		}
	}

	public void setCalcValue(String object, String item, double value) {
		// An unknown pair makes the table return null, and unboxing it throws
		// NullPointerException; calcValues must also be longer than i.
		int i = ((Integer) ordertable.get(object + IFileConstants.PARAMETER_TOKEN + item)).intValue();
		calcValues[i] = value;
	}

	public double getCalcValue(String object, String item) {
		int i = ((Integer) ordertable.get(object + IFileConstants.PARAMETER_TOKEN + item)).intValue();
		return calcValues[i];
	}

	public void copyDefault2Calc() {
		if (defaultValues != null) {
			// A new array is made, so later setCalcValue calls leave defaultValues unchanged; if
			// defaultValues is null, calcValues keeps its old array.
			calcValues = new double[defaultValues.length];
			for (int i = 0; i < defaultValues.length; i++) {
				calcValues[i] = new Double(defaultValues[i]).doubleValue();
			}
		}
	}
}
