/*
 * Holds one model parameter: its key, units, dimension and size, a default value and an optional
 * calculated value, plus flags and a key linking it to the lsf, the stf and a Stochast.
 * getCalcValue falls back to the default until a calculated array is set, which
 * SytenorParameterContainer.copyDefault2Calc does for a whole container. toString, toTable and
 * getSigma resolve stochkey through Prob2B's project stoch table. The kind reported by getType
 * comes from the runtime subclass.
 */
package prob2b.parameters;

import prob2b.Prob2B;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.MomToParException;

public class SytenorParameter {

    private static Logger logger = Logger.getLogger(SytenorParameter.class.getName());

    /**
     * getType() returns one of these four strings, or null for a plain SytenorParameter.
     */
    public static final String INPUT = "INPUT";
    public static final String OUTPUT = "OUTPUT";
    public static final String BOTH = "BOTH";
    public static final String USERDEFINED = "USERDEFINED";

    /**
     * Dimension strings compared with equals by isScalar, isVector and isMatrix. The comparison is
     * case-sensitive, so any other string makes all three false and initialize then accepts the
     * parameter without checks.
     */
    public static final String SCALAR = "SCALAR";
    public static final String VECTOR = "VECTOR";
    public static final String MATRIX = "MATRIX";

    private String key;
    private String name;
    private String modeltype;
    private String description;
    private String units;
    private String dimension;
    private int nRows;
    private int nCols;
    /**
     * Flat array of values, stored by reference as given, so later writes by the caller show
     * through. toTable prints index 0 for scalars.
     */
    private double[] defaultValue;

    /* store the calculated value for a parameter here */
    private double[] calcValue;

    /**
     * Key into the project's stoch table. Null means no Stochast is linked, and toString, toTable
     * and getSigma then skip the lookup.
     */
    private String stochkey = null;

    /* by default, not used, if true, a link with this parameter and the lsf-system is established */
    private boolean usedByLsf;
    private boolean usedByStf;

    public SytenorParameter(String key, String name, String units, String dimension,
            int nRows, int nCols, double[] defaultValue, String description) {
        this.key = key;
        this.name = name;
        this.description = description;
        this.units = units;
        this.dimension = dimension;
        this.nRows = nRows;
        this.nCols = nCols;
        this.defaultValue = defaultValue;
    }

    /**
     * Leaves name and modeltype null.
     */
    public SytenorParameter(String key, String units, String dimension, int nRows, int nCols,
            double[] defaultValue, String description) {
        this.key = key;
        this.description = description;
        this.units = units;
        this.dimension = dimension;
        this.nRows = nRows;
        this.nCols = nCols;
        this.defaultValue = defaultValue;
    }

    /**
     * Validates sizes against the dimension and logs each problem. It returns false if any check
     * fails but corrects nothing. Example: a MATRIX with nRows 3 and nCols 0 logs one error and
     * returns false, while a SCALAR passes whatever its sizes.
     */
    public boolean initialize() {

        boolean is_ok = true;

        if (this.isVector()) {
            if (this.getNRows() <= 0) {
                is_ok = false;
                String str = "input parameter " + this.key + " is a vector: nRows is <=0";
                logger.error(str);
            }
        }

        if (this.isMatrix()) {
            if (this.getNRows() <= 0 || this.getNCols() <= 0) {
                is_ok = false;
                String str = "input parameter " + this.key + " is a matrix: nRows or Ncols is <=0";
                logger.error(str);
            }
        }

        return is_ok;
    }

    public boolean isScalar() {
        // Throws NullPointerException when dimension is null, which both constructors and
        // setDimension allow.
        return this.dimension.equals(SCALAR);
    }

    public boolean isVector() {
        return this.dimension.equals(VECTOR);
    }

    public boolean isMatrix() {
        return this.dimension.equals(MATRIX);
    }

    public int getNCols() {
        return nCols;
    }

    public int getNRows() {
        return nRows;
    }

    public void setNCols(int cols) {
        nCols = cols;
    }

    public void setNRows(int rows) {
        nRows = rows;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDimension() {
        return this.dimension;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnits() {
        return this.units;
    }

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public void setDescription(String d) {
        this.description = d;
    }

    public void setDimension(String d) {
        this.dimension = d;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String toString() {
        String r = "\n";

        r += this.getKey() + " " + this.getClass().getName() + " SCALAR:" + isScalar() + " Lsf:" + isUsedByLsf()
                + " Stf:" + isUsedByStf();
        /* request the Stochast connected to this item */
        String stkey = this.getStochkey();
        // The key must exist in the stoch table, because the looked-up Stochast is used without a
        // null check.
        if (stkey != null) {
            Stochast st = Prob2B.getProject().getStochTable().get(stkey);
            r += "\n" + st.toString();
        }

        return r;
    }

    public String toTable() {
        // One-element out-parameter handed to Stochast.toTable. Its content is not inspected
        // afterwards.
        int[] iwarning = new int[1];
        String r = "\t";

        // For a scalar, defaultValue must be non-null and non-empty because index 0 is printed.
        // Vectors and matrices print no value.
        if (isScalar()) {
            r += this.getKey() + " " + this.getDefaultValue()[0] + " SCALAR:" + isScalar()
                    + " Lsf:" + isUsedByLsf()
                    + " Stf:" + isUsedByStf();
        } else {
            r += this.getKey() + " SCALAR:" + isScalar() + " Lsf:" + isUsedByLsf()
                    + " Stf:" + isUsedByStf();
        }

        /* request the Stochast connected to this item */
        String stkey = this.getStochkey();
        if (stkey != null) {

            Stochast st = Prob2B.getProject().getStochTable().get(stkey);
            // A MomToParException is logged and the row is returned without its stochastic part,
            // so a listing built from rows still completes.
            try {
                r += " " + Stochast.toTable(st, iwarning);
            } catch (MomToParException e) {
                logger.error(e.getDescription());
                e.printStackTrace();
            }
        }

        return r;
    }

    public boolean isUsedByLsf() {
        return usedByLsf;
    }

    public void setUsedByLsf(boolean used) {
        this.usedByLsf = used;
    }

    public boolean isUsedByStf() {

        return usedByStf;
    }

    public void setUsedByStf(boolean used) {
        this.usedByStf = used;
    }

    /**
     * Returns calcValue once set, otherwise defaultValue. Either array is returned by reference,
     * so a caller writing into it changes this parameter's state.
     */
    public double[] getCalcValue() {
        if (calcValue != null) {
            return calcValue;
        } else {
            return defaultValue;
        }
    }

    public double[] getDefaultValue() {
        return defaultValue;
    }

    public void setCalcValue(double[] calcValue) {
        this.calcValue = calcValue;
    }

    public void setDefaultValue(double[] defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Wraps one number into the one-element scalar layout; for example, 2.5 becomes {2.5}.
     */
    public void setDefaultValue(double defaultValue) {
        double[] array = { defaultValue };
        this.defaultValue = array;
    }

    /**
     * Tests the runtime class against the four subclasses, each of which extends this class
     * directly, so at most one test matches. A plain SytenorParameter yields null.
     */
    public String getType() {
        if (this instanceof ModelInputParameter)
            return INPUT;
        else if (this instanceof ModelOutputParameter)
            return OUTPUT;
        else if (this instanceof ModelInputAndOutputParameter)
            return BOTH;
        else if (this instanceof UserParameter)
            return USERDEFINED;
        else
            return null;
    }

    public String getStochkey() {
        return stochkey;
    }

    public void setStochkey(String stochkey) {
        this.stochkey = stochkey;
    }

    /**
     * Returns element 1 of the linked Stochast's getMoments() array, or 0.0 when no stochkey is
     * set. As in toString, the key is expected to resolve in the stoch table.
     */
    public double getSigma() {
        double sigma = 0.;
        if (this.getStochkey() != null) {
            Stochast st = Prob2B.getProject().getStochTable().get(this.getStochkey());
            sigma = st.getMoments()[1];
            st = null;
        }

        return sigma;
    }

}
