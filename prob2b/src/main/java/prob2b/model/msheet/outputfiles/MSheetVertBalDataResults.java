package prob2b.model.msheet.outputfiles;

import java.util.StringTokenizer;

/**
 * Vertical balance data results
 *
 */
public class MSheetVertBalDataResults {   

    private String[] paramnames;
    private String[] units;
    private String[] descriptions;
    private double[] paramvalues;
    private int nitems;

    /**
     * constructor
     * @param fullnames names of output kind (moment, shear, displacement etc)
     * @param values values
     */
    public MSheetVertBalDataResults(
            String[] fullnames,
            double[] values) {

        defineItems(fullnames, values);
    } // c-tor
    /**
     * sets the actual data read from a file as items of the class
     * @param fullnames names of output kind (moment, shear, displacement etc)
     * @param values values
     */
    public void defineItems(String[] fullnames, double[] values) {

        // One item per name. values must have at least as many entries as fullnames.
        nitems = fullnames.length;
        paramvalues = new double[nitems];
        descriptions = new String[nitems];
        units = new String[nitems];
        paramnames = new String[nitems];
        for (int j = 0; j < nitems; j++) {
            paramvalues[j] = values[j];
            descriptions[j] = "Vertical balance data: " + fullnames[j];
            units[j] = "[-]";
            // Each name must contain at least one word, or nextToken throws
            // NoSuchElementException.
            StringTokenizer st = new StringTokenizer(fullnames[j], " ");
            String tmp = st.nextToken();
            // The item at index 8 keeps its first word without the "VerticalBalance" prefix.
            if (j == 8) {
                paramnames[j] = tmp;
            } else {
                paramnames[j] = "VerticalBalance" + tmp;
            }
            // The remaining words are joined with no separator, so "Net force" becomes
            // "VerticalBalanceNetforce".
            while (st.hasMoreElements()) {
                tmp = st.nextToken();
                paramnames[j] = paramnames[j] + tmp;
            }
        }
    }

    /**
     * get number of vertical balance data result types (available)
     * @return number of known results
     */
    public int getNumberOfVertBalDataResults() {
        return nitems;
    }

    /**
     * get name of vertical balance data for result type item
     * @param item result type i (0 <= i <= nitems)
     * @return name of the result of result type item
     */
    public String getVertBalDataParName(int item) {
        return paramnames[item];
    }

    /**
     * get description of vertical balance data for result type item
     * @param item result type i (0 <= i <= nitems)
     * @return description of result type item
     */
    public String getVertBalDataParDescr(int item) {
        return descriptions[item];
    }

   /**
    * get units of vertical balance data for result type item
    * @param item result type i (0 <= i <= nitems)
    * @return units of result item
    */
   public String getVertBalDataParUnits(int item) {
      return units[item];
   }

    /**
     * get array of vertical balance data results for given result type
     * @param item result type i (0 <= i <= nitems)
     * @return array with result values
     */
    public double[] getVertBalDataParResults(int item) {
        // Returns a new one-element array holding the single value for item, in the same array
        // form the sheet pile getters return.
        double[] result = new double[1];
        result[0] = paramvalues[item];
        return result;
    }
 }
