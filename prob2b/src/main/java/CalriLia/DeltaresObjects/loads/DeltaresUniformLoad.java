/*
 * Holds one uniform load: left and right load values plus permanent and favourable flags, kept in
 * four parallel arrays with a fixed index order. defineItems reads the name and key=value lines
 * from a vector into those slots. getUniformLoadLine writes them back as text in the same order,
 * and the MatPar accessors expose each slot by index, with the two flag slots inactive.
 */
package CalriLia.DeltaresObjects.loads;

import CalriLia.Dsheet.DSheetConstants;
import CalriLia.utils.AsciiOut;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresUniformLoad {



    /* PARAMS/VARIABLES/CONSTANTS */
    private String name;

    private String[] paramnamesE    = {"UniformLoadLeft", "UniformLoadRight", "UniformLoadPermanent", "UniformLoadFavourable"};
    private String[] unitsE         = {"[kN/m2]", "[kN/m2]", "[-]", "[-]"};
    private String[] descriptionsE  = {"Uniform load left", "Uniform load right", "Uniform load Permanent/ variable",  "Uniform load Favourable / Unfavourable"};

    private double[] paramvaluesE   = {0.0, 0.0, 0.0, 0.0};
    private boolean[] paramactiveE  = {true, true, false, false};
    private boolean[] paramisintE   = {false, false, true, true};

    private AsciiOut as_float = new AsciiOut("0.00", 15);



    //===============================================================================================
    /**
     * Constructor
     */
    public DeltaresUniformLoad(Vector<String> dataset) throws Exception {
        defineItems(dataset);
    }


    //===============================================================================================

    public void defineItems(Vector<String> v) throws Exception{
        String key;
        String value;
        String s;
        String message;
        StringTokenizer st;
        // Collects every key=value line first so the lookup below does not depend on line order; a
        // repeated key keeps its last value.
        Hashtable<String, String> tmp = new Hashtable<String, String>();

        // Element 0 is the load name; each later non-null element must be a key=value line.
        name = v.get(0).trim();
        for (int i=1; i<v.size();i++) {
            s = v.get(i);
            if (s!=null) {
                // Only the first two tokens are used. A line with no '=' or nothing after it makes
                // the second nextToken throw NoSuchElementException. Keys are not trimmed, so a
                // leading space stops a name from matching.
                st = new StringTokenizer(s, "=");
                key = st.nextToken();
                value = st.nextToken();
                tmp.put(key,value);
            }
        }
        if (tmp.size()>0) {
            // All four names must be present, flags included, and extra keys are ignored. A
            // missing name aborts with an exception after earlier slots have already been
            // overwritten.
            for (int i = 0; i < paramnamesE.length; i++) {
                s = tmp.get(paramnamesE[i]);
                if (s==null) {
                    message = "Error parsing uniform load \n parameter not found";
                    throw new Exception(message);
                }
                paramvaluesE[i] = Double.parseDouble(s);
            }
        } else {
            message = "Error parsing uniform load \n no data found";
            throw new Exception(message);
        }
    }

    //-----------------------------------------------------------------------------------------------

    public String getUniformLoadLine () {
        String line;
        String res;

        line = name+DSheetConstants.newline;
        // Every slot but the last ends with a newline; the last is written below without one.
        // Decimal slots are formatted with leading spaces stripped and flag slots are rounded, so
        // a permanent value of 1.0 is written as "UniformLoadPermanent=1".
        for (int i=0; i<paramnamesE.length-1; i++) {
            res = "";
            if (!paramisintE[i]) {
                res = as_float.format(paramvaluesE[i]);
                while (res.substring(0,1).equals(" ")) {
                    res = res.substring(1,res.length());
                }
            } else {
                res = (Math.round((float) paramvaluesE[i]))+"";
            }
            line = line+paramnamesE[i]+"="+res+DSheetConstants.newline;
        }
        res = "";
        if (!paramisintE[paramnamesE.length-1] ) {
            res = as_float.format(paramvaluesE[paramnamesE.length-1]);
            while (res.substring(0,1).equals(" ")) {
                res = res.substring(1,res.length());
            }
        } else {
            res = (Math.round((float) paramvaluesE[paramnamesE.length-1]))+"";
        }
        line = line+paramnamesE[paramnamesE.length-1]+"="+res;
        return line;
    }

    //-----------------------------------------------------------------------------------------------

    public int getNumberOfUniformLoadMatPar() {
        return paramnamesE.length; }
    public boolean isUniformLoadMatParActive(int item) {
        return paramactiveE[item]; }
    public String getUniformLoadMatParName(int item) {
        // For load "B", slot 0 gives "ULB_UniformLoadLeft".
        return ("UL"+ name+"_"+paramnamesE[item]);
    }
    public String getUniformLoadMatParDescr(int item) {
        return descriptionsE[item]; }
    public String getUniformLoadMatParUnits(int item) {
        return unitsE[item];  }
    public double getUniformLoadMatParValue(int item) {
        if (paramactiveE[item]) return paramvaluesE[item];
        else                    return 0.0; }
    /**
     * An inactive slot is set to 0.0 whatever value is passed.
     */
    public void setUniformLoadMatParValue(int item,  double value)   {
        if (paramactiveE[item]) paramvaluesE[item]=value;
        else                    paramvaluesE[item]=0.0; }

    //-----------------------------------------------------------------------------------------------
}
