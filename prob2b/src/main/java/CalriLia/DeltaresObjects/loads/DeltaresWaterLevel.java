/*
 * Holds one water level entry: a main level exposed as the single adjustable parameter, plus any
 * further numbers that are only carried through to the text output. defineItems splits the input
 * array into the main level and the rest. getWaterLevelLine writes them back in the same order
 * with fixed leading spaces.
 */
package CalriLia.DeltaresObjects.loads;

import CalriLia.Dsheet.DSheetConstants;
import CalriLia.utils.AsciiOut;

public class DeltaresWaterLevel {



    /* PARAMS/VARIABLES/CONSTANTS */
    private String name;

    private String[] paramnamesE    = {"waterlevel"};
    private String[] unitsE         = {"[m]"};
    private String[] descriptionsE  = {"waterlevel"};

    private double[] paramvaluesE   = {0.0};
    private boolean[] paramactiveE  = {true};
    /**
     * Holds the values after the first and stays null when only one value is given, which selects
     * the short output form.
     */
    private double[] othervalues;

    private AsciiOut as_float = new AsciiOut("0.00", 15);

    /**
     * Counts all input values, the main level included.
     */
    private int nvalues;


    //===============================================================================================
    /**
     * Constructor
     */
    public DeltaresWaterLevel(String name, double[] dataset) throws Exception {
        defineItems(name, dataset);
    }


    //===============================================================================================

    public void defineItems(String name, double[] v) throws Exception {
        String message;

        this.name = name;
        // The parameter name is the load name itself, so the MatPar name becomes "WL" followed by
        // that name.
        paramnamesE[0] = name;
        nvalues = v.length;
        // An empty array throws, and a single value sets only the main level.
        if (nvalues > 0) {
            paramvaluesE[0] = v[0];
            if (v.length>1) {
                othervalues = new double[nvalues-1];
                for (int i = 1; i < nvalues; i++) {
                    othervalues[i-1] = v[i];
                }
            }
        } else {
            message = "Error parsing waterlevel \n no data found";
            throw new Exception(message);
        }
    }

    //-----------------------------------------------------------------------------------------------

    public String getWaterLevelLine () {
        String line;
        String res;

        line = name+DSheetConstants.newline;
        // With extra values, the main level and every extra except the last are written as
        // decimals on their own lines, and the last extra is rounded to an integer. For v = {-1.5,
        // 2.0, 3} the lines are the name, -1.5 after five spaces, 2.0 after six, and 3 after nine.
        if (othervalues != null && othervalues.length>0) {
            res = as_float.format(paramvaluesE[0]);
            while (res.substring(0, 1).equals(" ")) {
                res = res.substring(1, res.length());
            }
            // A negative value gets one space fewer, so the minus sign takes that column and the
            // digits line up with positive values.
            if (paramvaluesE[0]<0.0) {
                line = line + "     " + res + DSheetConstants.newline;
            } else {
                line = line + "      " + res + DSheetConstants.newline;
            }
            for (int i = 0; i < othervalues.length-1; i ++) {
                res = as_float.format(othervalues[i]);
                while (res.substring(0, 1).equals(" ")) {
                    res = res.substring(1, res.length());
                }
                if (othervalues[i]<0.0) {
                    line = line + "     " + res + DSheetConstants.newline;
                } else {
                    line = line + "      " + res + DSheetConstants.newline;
                }
            }
            res = ""+Math.round((float) othervalues[othervalues.length-1]);
            line = line + "         " + res;
        } else {
            // Only the main level is present, so it follows the name with no trailing newline.
            res = as_float.format(paramvaluesE[0]);
            while (res.substring(0, 1).equals(" ")) {
                res = res.substring(1, res.length());
            }
            if (paramvaluesE[0] < 0.0) {
                line = line + "     " + res;
            } else {
                line = line + "      " + res;
            }
        }
        return line;
    }

    //-----------------------------------------------------------------------------------------------

    public int getNumberOfWaterLevelMatPar() {
        return paramnamesE.length; }
    public boolean isWaterLevelMatParActive(int item) {
        return paramactiveE[item]; }
    public String getWaterLevelMatParName(int item) {
        return ("WL"+paramnamesE[item]);
    }
    public String getWaterLevelMatParDescr(int item) {        return descriptionsE[item]; }
    public String getWaterLevelMatParUnits(int item) {        return unitsE[item];  }
    public double getWaterLevelMatParValue(int item) {
        if (paramactiveE[item]) return paramvaluesE[item];
        else                    return 0.0; }
    public void setWaterLevelMatParValue(int item,  double value)   {
        if (paramactiveE[item]) paramvaluesE[item]=value;
        else                    paramvaluesE[item]=0.0; }
    public int getNvalues() {return nvalues;}

    //-----------------------------------------------------------------------------------------------
}
