/*
 * Stores a list of parameters, each named by an object and an item, with a double array of default
 * values and one of calculated values per parameter, held in Vectors. calcOrder maps the joined
 * object-token-item string to the parameter's index. Callers must set nparams, objects and items
 * and run calcOrder before getCalcValue or setCalcValue, and must fill calcValues, for instance
 * via copyDefault2Calc, before setCalcValue.
 */
package prob2b.model.catpro;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;

public class CatProLimitsData {

	private static Logger	logger	= Logger.getLogger(prob2b.model.catpro.CatProLimitsData.class.getName());

	private String			header;
	private int				nparams;
	private String[]		objects;
	private String[]		items;
	private String[]		filenames;
	/**
	 * Each element is a double[]; index i belongs to objects[i] and items[i].
	 */
	private Vector			defaultValues;
	private Vector			calcValues;

	private Hashtable		ordertable;

	public CatProLimitsData() {
	}

	public String[] getFilenames() { return filenames; }

	public void setFilenames(String[] filenames) { this.filenames = filenames; }

	public Vector getCalcValues() { return calcValues; }

	public void setCalcValues(Vector calcValues) { this.calcValues = calcValues; }

	public Vector getDefaultValues() { return defaultValues; }

	public void setDefaultValues(Vector defaultValues) { this.defaultValues = defaultValues; }

	public String getHeader() { return header; }

	public void setHeader(String header) { this.header = header; }

	public String[] getItems() { return items; }

	public void setItems(String[] items) { this.items = items; }

	public int getNparams() { return nparams; }

	public void setNparams(int nparams) { this.nparams = nparams; }

	public String[] getObjects() { return objects; }

	public void setObjects(String[] objects) { this.objects = objects; }

	/**
	 * Needs objects and items to hold at least nparams entries; if two entries share object and
	 * item, the later index overwrites the earlier one.
	 */
	public void calcOrder() {
		ordertable = new Hashtable();
		for (int i = 0; i < nparams; i++) {
			String key = objects[i] + IFileConstants.PARAMETER_TOKEN + items[i];
			ordertable.put(key, new Integer(i));
		}
	}

	public void setCalcValue(String object, String item, double[] values) {
		// A pair not in the table yields null, and unboxing it throws NullPointerException.
		int i = ((Integer) ordertable.get(object + IFileConstants.PARAMETER_TOKEN + item)).intValue();
		// setElementAt only replaces an existing slot, so calcValues must already have more than i
		// elements.
		calcValues.setElementAt(values, i);
	}

	public double[] getCalcValue(String object, String item) {
		int i = ((Integer) ordertable.get(object + IFileConstants.PARAMETER_TOKEN + item)).intValue();
		return (double[]) calcValues.get(i);
	}

	public void copyDefault2Calc() {
		// When defaultValues is null, calcValues keeps whatever it held before.
		if (defaultValues != null) {
			calcValues = new Vector(0, 0);
			for (int i = 0; i < defaultValues.size(); i++) {
				double[] values = (double[]) defaultValues.get(i);
				// The same array objects are added, so changing a calculated array in place also
				// changes the default.
				calcValues.add(values);
			}
		}
	}
}
