/*
 * Holds one anchor read from a whitespace-split text row (an integer number, eight numeric
 * parameters and a trailing name) and writes it back as one fixed-width row. The parallel arrays
 * below share one index, so entry i of the names, units, descriptions, values, flags and widths
 * all describe the same parameter. The MatPar accessors expose the parameters by that index and
 * join the anchor name to the parameter name. The side value at index 7 picks the Left or Right
 * suffix of every description.
 */
package CalriLia.DeltaresObjects.parts;

import CalriLia.utils.AsciiOut;

public class DeltaresAnchor {

    /**
     * this class holds one anchor
     */

    private String name;
    private int number;
    /**
     * Parameter order; every array below must keep this length of eight and this order.
     */
    private String[] paramnamesE = {"Level", "E_mod", "Crosse", "Length", "Yield", "Angle", "H_wall",
            "side"};
    private String[] unitsE = {"[m]", "[kN/m2]", "[m2/m]", "[m]", "[kN/m]", "[deg]", "[m]", "[-]"};
    private String[] descriptionsE = {"Anchor level", "Anchor Young's modulus", "Anchor Crosse section", "Anchor Length", "Anchor Yield force", "Anchor Angle",
            "Anchor Wall height (Kranz)", "Anchor side"};
    private double[] paramvaluesE = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Side (index 7) is inactive, so the getter reports 0 for it and the setter overwrites it with
     * 0.
     */
    private boolean[] paramactiveE = {true, true, true, true, true, true, true, false};

    private boolean[] paramisintE = {false, false, false, false, false, true, false, true};
    private boolean[] paramisexpE = {false, true, true, false, false, false, false, true};
    /**
     * Minimum widths of the written fields; getAnchorLine left-pads shorter text but does not cut
     * longer text.
     */
    private int[] lengthE = {6, 12, 12, 6, 6, 2, 5, 1};

    private AsciiOut as_exp;
    private AsciiOut as_float;

    public DeltaresAnchor(String[] dataset) throws Exception {

        as_exp = new AsciiOut("0.000E000", 13);
        as_float = new AsciiOut("0.00", 13);
        defineItems(dataset);
    }

    /**
     * Expects ten tokens, as in the example row below: token 0 is the number, tokens 1 to 8 fill
     * the eight parameters in order, and the last token is the name, so 'Wall' becomes the name
     * and side becomes 1. More than ten tokens throws ArrayIndexOutOfBoundsException, and fewer
     * leave the remaining parameters at their previous values.
     */
    public void defineItems(String[] values) throws Exception {
        //-----------------------------------------
        //  0   1    2   3   4   5   6.........n-1  n
        //  1 -2.580 2.3 0.0 6.1 0.1 5.610 -43.00 1 Wall
        //-----------------------------------------
        number = Integer.parseInt(values[0]);
        for (int i = 1; i < values.length - 1; i++)
            paramvaluesE[i - 1] = Double.parseDouble(values[i]);
        //last one column
        name = values[values.length - 1];
    }

    public String getAnchorLine() {
        // The row starts with the anchor number right-aligned in three characters, so 1 becomes '
        // 1'.
        String line = number + "";
        while (line.length() < 3) line=" "+line;
        for (int i = 0; i < paramnamesE.length; i++) {
            String res;
            // The integer check comes first, so side, which is flagged both integer and exponent,
            // is written as a rounded integer.
            if (!paramisintE[i]) {
                if (paramisexpE[i]) {
                    //exponent notation: the exponent gets a '+' sign, a negative exponent an extra leading zero
                    String tmp = as_exp.format(paramvaluesE[i]);
                    int pos = tmp.indexOf('E');
                    String tmp1 = tmp;
                    // Traced: formatted text 2.100E-005 becomes 2.100E-0005, and 2.100E005 becomes
                    // 2.100E+005.
                    if (tmp.substring(pos + 1, pos + 2).equals("-")) {
                        res = tmp.substring(0, pos + 2) + "0" + tmp.substring(pos + 2, tmp.length());
                    } else {
                        res = tmp.substring(0, pos + 1) + "+" + tmp.substring(pos + 1, tmp.length());
                    }
                    while (res.substring(0, 1).equals(" ")) res = res.substring(1, res.length());
                } else {
                    //other floating point
                    res = as_float.format(paramvaluesE[i]);
                    while (res.substring(0, 1).equals(" ")) res = res.substring(1, res.length());
                }
            } else {
                //integer
                res = Math.round((float) paramvaluesE[i]) + "";
            }
            while (res.length() < lengthE[i]) res=" "+res;
            // Each field is preceded by one space, and the name closes the row.
            line = line + " " + res;
        }
        line = line + " " + name;
        return line;
    }

    public int getNumberOfAnchorMatPar() {
        return paramnamesE.length;
    }

    public boolean isAnchorMatParActive(int item) {
        return paramactiveE[item];
    }

    public String getAnchorMatParName(int item) {
        return name+"_"+paramnamesE[item];
    }

    public String getAnchorMatParDescr(int item) {
        String result = descriptionsE[item];
        // The side value is rounded, and only 1 gives Left, so 0, 2 or any other value yields
        // Right.
        if (Math.round((float) paramvaluesE[paramvaluesE.length - 1]) == 1)
            result = result + " (Left side)";
        else
            result = result + " (Right side)";

        return result;
    }

    public String getAnchorMatParUnits(int item) {
        return unitsE[item];
    }

    public double getAnchorMatParValue(int item) {
        if (paramactiveE[item])
            return paramvaluesE[item];
        else {
            return 0;
        }
    }

    public void setAnchorMatParValue(int item, double value) {
        if (paramactiveE[item])
            paramvaluesE[item] = value;
        else {
            paramvaluesE[item] = 0;
        }
    }
}
