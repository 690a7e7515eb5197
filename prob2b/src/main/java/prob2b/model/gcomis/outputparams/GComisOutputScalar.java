package prob2b.model.gcomis.outputparams;

/**
 * Holds one named output value; the calculated value starts equal to the default and returns to it
 * whenever readResults is called.
 */
public class GComisOutputScalar {

    /**
     * name of the variable in inputfile
     */
    private String name;

    /**
     * unit of the ouput variable
     */
    private String unit;

    /**
     * minimum value of the output variable
     */
    private double minval;

    /**
     * maximum value of the output variable
     */
    private double maxval;

    /**
     * description of the output variable for reporting
     */
    private String description;

    /**
     * the default value of the output
     */
    private double dfltvalue;

    /**
     * the calculated value of the output
     */
    private double calcvalue;

    public GComisOutputScalar() {
    }

    /**
     * @param naam
     *            name of the variable
     * @param value
     *            the default value of the output, also used as calculated value
     * @param units
     *            unit of the output variable
     * @param min
     *            minimum value
     * @param max
     *            maximum value
     * @param descr
     *            description of the output variable
     */
    public GComisOutputScalar(final String naam, final double value, final String units, final double min,
            final double max, final String descr) {

        super();
        this.name = naam;
        this.dfltvalue = value;
        // Starting the calculated value at the default gives getCalcvalue a value before any
        // results are read.
        this.calcvalue = value;
        this.unit = units;
        this.minval = min;
        this.maxval = max;
        this.description = descr;
    }

    /**
     * resets the calculated value to the default value
     */
    public void readResults() {

        // No file is read here; the calculated value only goes back to the default given to the
        // constructor.
        this.calcvalue = this.dfltvalue;

    }

    public String getDescription() {
        return this.description;
    }

    public double getDfltvalue() {
        return this.dfltvalue;
    }

    public double getCalcvalue() {
        return this.calcvalue;
    }

    public String getName() {
        return this.name;
    }

    public String getUnit() {
        return this.unit;
    }
}
