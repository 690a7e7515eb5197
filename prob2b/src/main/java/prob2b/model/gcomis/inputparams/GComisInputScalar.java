package prob2b.model.gcomis.inputparams;

/**
 * General class for a scalar input value of GComis.
 */
public class GComisInputScalar { 

	private String name;
	private String unit;
	private double minval;
	private double maxval;
	private String description;
	private double dfltvalue;
	private double calcvalue;

	/**
	 * Creates an empty GComisInputScalar-object.
	 *
	 */
	public GComisInputScalar() {
	} //end constructor

	/**
	 * Creates a GComisInputScalar object with the specified values.
	 *
	 * @param naam           name
	 * @param value          value
	 * @param units          unit
	 * @param min            minimum value
	 * @param max            maximum value
	 * @param descr          description
	 */
	public GComisInputScalar(String naam, double value, String units,
						double min, double max, String descr) {

		name = naam;
		dfltvalue = value;
		unit = units;
		minval = min;
		maxval = max;
		description = descr;

	} //end constructor

	public String getDescription() {
		return description;
	}

	public double getDfltvalue() {
		return dfltvalue;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Holds the value written back out by GComisFileData.writeDataToFiles.
	 */
	public void setCalcvalue(double calcvalue) {
		this.calcvalue = calcvalue;
	}

	public double getCalcvalue() {
		return calcvalue;
	}
	
} //end class GComisInputScalar
