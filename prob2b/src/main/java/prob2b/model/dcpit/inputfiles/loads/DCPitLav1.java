package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

/**
 * Class for DCPit LAV1 loads
 */

public class DCPitLav1 {

    /**
     * vector containing the lines describing a loadcase
     */
    private Vector<String> v;
    /**
     * loadcase description
     */
    private String loadcase;
    /**
     * order number of this load in the data set
     */
    private Integer NLOAD;
    /**
     * keyword for this LAV1 load in input data
     */
    public static String typekey = "LAV1";
    /**
     * names of active variables
     */
    private String[] paramnames = {"Fx", "Fz", "My", "x", "z"};
    /**
     * units of active variables
     */
    private String[] units = {"[kN/m]", "[kN/m]", "[kNm/m]", "[m]", "[m]"};
    /**
     * short description of active variables
     */
    private String[] descriptions = {"concentrated horizontal load", "concentrated vertical load",
            "concentrated moment", "x: horizontal coordinate",
            "z: application height coordinate"};
    /**
     * Position of each parameter among the items that are not "*"
     */
    private int[] firstparamindex = {0, 1, 2, 3, 4};
    /**
     * Index of each parameter in itemsE
     */
    private int[] paramindex = {0, 1, 2, 3, 4};
    /**
     * actual values of active parameters
     */
    private double[] paramvalues = new double[5];
    /**
     * boolean to indicate whether these parameters are active
     */
    private boolean[] paramactive = new boolean[5];
    /**
     * loadcase parameters from the input data
     */
    private String[] itemsE = null;
    /**
     * excavation selection for this LAV1
     */
    private String[] excavations = null;

    // Constructor

    public DCPitLav1(Vector<String> dataset, Integer loadnr) {
        // The dataset is parsed at once, so every getter below relies on the state that
        // defineItems leaves behind.
        v = dataset;
        this.NLOAD = loadnr;
        defineItems();
    }

    /**
     * Parse the LAV1 and LASA lines into items and excavations and set the parameter values.
     */
    public void defineItems() {
        // -1 means no keyword has been seen yet: addItems ignores -1, so lines before the first
        // LAV1 or LASA line are dropped.
        int itemsOrExcav = -1;
        for (int i = 0; i < v.size(); i++) {
            String s = v.get(i);
            if (s != null) {
                StringTokenizer st = new StringTokenizer(s, " ");
                // Every non-null line must hold at least one token, or nextToken throws.
                String first = st.nextToken();
                if (first.equals(DCPitLav1.typekey)) {
                    itemsOrExcav = 0;
                    // The token after LAV1 is the loadcase name and is kept out of itemsE, so
                    // itemsE holds only parameters and "*" markers.
                    loadcase = st.nextToken();
                    addItems(st, itemsOrExcav);
                } else if (first.equals("LASA")) {
                    itemsOrExcav = 1;
                    addItems(st, itemsOrExcav);
                } else {
                    // A line without a keyword continues the block opened by the last LAV1 or LASA
                    // line. It is tokenized again from the start so that its first token is kept
                    // as an item.
                    addItems(new StringTokenizer(v.get(i), " "), itemsOrExcav);
                }
            }
        }
        // Identify the actual indices of the parameters
        for (int i = 0; i < firstparamindex.length; i++) {
            int ifirst = firstparamindex[i];
            int ivalid = -1;
            // itemsE must be non-null here, so the dataset needs a LAV1 line. If there are too few
            // non-"*" items, paramindex[i] keeps its default of i.
            for (int j = 0; j < itemsE.length; j++) {
                if (!itemsE[j].equals("*")) {
                    ivalid = ivalid + 1;
                }
                if (ivalid == ifirst) {
                    paramindex[i] = j;
                    break;
                }
            }
        }
        // Set parameter values
        for (int i = 0; i < paramindex.length; i++) {
            // "-" marks an inactive parameter, whose value is stored as 0. Any other token must
            // parse as a double, or parseDouble throws NumberFormatException.
            if (itemsE[paramindex[i]].equals("-")) {
                paramvalues[i] = 0;
                paramactive[i] = false;
            } else {
                paramvalues[i] = Double.parseDouble(itemsE[paramindex[i]]);
                paramactive[i] = true;
            }
        }
    }

    /**
     * Add the remaining tokens to either itemsE or the excavation string array
     *
     * @param st           StringTokenizer
     * @param itemsOrExcav parameters to itemsE or to the excavation string array
     */
    public void addItems(StringTokenizer st, int itemsOrExcav) {
        // Tokens are appended after those already collected, so continuation lines extend the same
        // array. Any mode other than 0 or 1 discards the tokens.
        if (itemsOrExcav == 0) {
            int oldE = 0;
            int newE = st.countTokens();
            if (itemsE != null) {
                oldE = itemsE.length;
                String tmp[] = new String[oldE];
                for (int i = 0; i < oldE; i++) {
                    tmp[i] = itemsE[i];
                }
                itemsE = new String[oldE + newE];
                for (int i = 0; i < oldE; i++) {
                    itemsE[i] = tmp[i];
                }
            } else {
                oldE = 0;
                itemsE = new String[newE];
            }
            // oldE now serves as the write position, starting just after the previously collected
            // items.
            while (st.countTokens() > 0) {
                itemsE[oldE] = st.nextToken();
                oldE++;
            }
        } else if (itemsOrExcav == 1) {
            int oldE = 0;
            int newE = st.countTokens();
            if (excavations != null) {
                oldE = excavations.length;
                String tmp[] = new String[oldE];
                for (int i = 0; i < oldE; i++) {
                    tmp[i] = excavations[i];
                }
                excavations = new String[oldE + newE];
                for (int i = 0; i < oldE; i++) {
                    excavations[i] = tmp[i];
                }
            } else {
                oldE = 0;
                excavations = new String[newE];
            }
            while (st.countTokens() > 0) {
                excavations[oldE] = st.nextToken();
                oldE++;
            }
        }
    }

    /**
     * Rebuild the string for the load line of DCPit using the substrings in the string property list
     *
     * @return String for the loadcase line
     */
    public String getLoadLine() {
        // A "*" item ends its line and the next item goes on a new line indented by five spaces.
        // For itemsE {"10","*","5"} and loadcase "lc", this gives "LAV1 lc  10  *", then "
        // 5" on the next line.
        String line = typekey + " " + loadcase;
        for (int i = 0; i < itemsE.length; i++) {
            line = line + "  " + itemsE[i];
            if (itemsE[i].equals("*")) {
                line = line + DCPitConstants.newline + "     ";
            }
        }
        // A LASA line is always written, so excavations must be non-null, meaning the dataset had
        // a LASA line.
        line = line + DCPitConstants.newline + "LASA ";
        for (int i = 0; i < excavations.length; i++) {
            line = line + "  " + excavations[i];
            if (excavations[i].equals("*")) {
                line = line + DCPitConstants.newline + "     ";
            }
        }
        return line;
    }

    /**
     * Get the number of load parameters
     *
     * @return the number of load parameters
     */
    public int getNumberOfLoadPar() {
        return paramindex.length;
    }

    /**
     * see if load parameter is active
     *
     * @param item id to identify a parameter
     * @return true or false
     */
    public boolean isLoadParActive(int item) {
        return paramactive[item];
    }

    /**
     * get parameter name for parameter given by id
     *
     * @param item id to identify a parameter given by id
     * @return load parameter name
     */
    public String getLoadParName(int item) {
        // For NLOAD 3 and item 0 the name is "LAV13_Fx", which stays unique per load in the data
        // set.
        return typekey + NLOAD + "_" + paramnames[item];
    }

    /**
     * Get the description of parameter number=id
     *
     * @param item id to identify a parameter given by id
     * @return load parameter description
     */
    public String getLoadParDescr(int item) {
        return descriptions[item];
    }

    /**
     * Get the units of a parameter
     *
     * @param item id to identify a parameter given by id
     * @return load parameter units
     */
    public String getLoadParUnits(int item) {
        return units[item];
    }

    /**
     * Get the current parameter value given by id
     *
     * @param item id to identify a parameter given by id
     * @return load parameter value
     */
    public double getLoadParValue(int item) {
        // An inactive parameter always reads as 0, whatever is stored.
        if (paramactive[item]) {
            return paramvalues[item];
        }
        return 0;
    }

    /**
     * Set the load parameter value of a parameter given by id
     *
     * @param item  index of a parameter
     * @param value value to be set
     */
    public void setLoadParValue(int item, double value) {
        // Only active parameters accept a value. It is also written into itemsE, so getLoadLine
        // outputs it (12 gives "12.0"). A call on an inactive parameter drops the value and keeps
        // "-", so the parameter stays inactive.
        if (paramactive[item]) {
            paramvalues[item] = value;
            itemsE[paramindex[item]] = (new Double(value)).toString();
        } else {
            paramvalues[item] = 0;
            itemsE[paramindex[item]] = "-";
        }
    }
}
