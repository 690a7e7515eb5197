/*
 * Holds the four header values of a sheet piling section, each taken from the first token of one
 * of the section's first four lines, and writes them back as four lines of aligned values followed
 * by fixed comment text. Only the top level (index 1) can be changed through the parameter setter.
 * The length is instead recalculated by setLength from a range of levels.
 */
package CalriLia.DeltaresObjects.parts;

import CalriLia.Dsheet.DSheetConstants;
import CalriLia.utils.AsciiOut;

import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresPileHeader {

    private String[] paramnamesE = { "donotknow",
            "LevelTopSheetPiling",
            "Length",
            "Nelements"};
    private String[] unitsE = { "[-]", "[m]", "[m]", "[-]"};

    private String[] descriptionsE = {
            "first item after SHEET PILING header",
            "level top sheet piling",
            "lenght",
            "number of elements"};


    private double[] paramvaluesE = { 0, 0,0,0};
    private boolean[] paramactiveE = { false, true,false, false};

    private AsciiOut as_float;
    private String[] comments;
    /**
     * Constructor of DeltaresPileHeader
     * @param dataset vector with the header lines of the sheet piling section
     * @throws Exception
     */
    public DeltaresPileHeader(Vector<String> dataset) throws Exception {
        as_float = new AsciiOut("0.00", 15);
        // comments[i] follows value i on output; entry 0 is not used because the first line is
        // written without a comment.
        comments = new String[]{" "," Level top sheet piling", " Length", " Number of elements"};
        defineItems(dataset);
    }

    /**
     * reads the header values from dataset and stores them
     * @param dataset vector with the header lines of the sheet piling section;
     * the first token of each of the first 4 lines is a parameter value
     * @throws Exception
     */
    public void defineItems(Vector<String> dataset) throws Exception {
        StringTokenizer st;

        String s;
        // Reads the first four lines only: a shorter dataset throws from Vector.get, a blank line
        // throws from nextToken, and any further tokens on a line are ignored.
        for (int i = 0; i < 4; i++) {
            s=dataset.get(i);
            if (s==null) {
                String message= "Error parsing soillayer \n parameter not found";
                throw new Exception(message);
            }

            st=new StringTokenizer(s," ");
            paramvaluesE[i]=Double.parseDouble(st.nextToken());
        }
    }

    public String getHeaderLine() {

        // The first value is written as a rounded integer with no padding.
        String line =Math.round((float) paramvaluesE[0]) + DSheetConstants.newline;

        // Level and length are left-padded to ten characters, so a value formatted as -2.50
        // becomes '     -2.50'.
        String res = as_float.format(paramvaluesE[1]);
        while (res.substring(0,1).equals(" ")) res=res.substring(1,res.length());
        while (res.length()<10) res=" "+res;
        line = line+res+comments[1]+DSheetConstants.newline;
        res = as_float.format(paramvaluesE[2]);
        while (res.substring(0,1).equals(" ")) res=res.substring(1,res.length());
        while (res.length()<10) res=" "+res;
        line = line+res+comments[2]+DSheetConstants.newline;
        // The element count is right-aligned in three characters, so 12 becomes ' 12'.
        res = Math.round((float) paramvaluesE[3]) + "";
        while (res.length()<3) res=" "+res;
        line = line+res+comments[3]+DSheetConstants.newline;

        return line;
    }

    public int getNumberOfSheetPilingPar() {
        return paramnamesE.length;
    }

    public boolean isSheetPilingParActive(int item) {
        return paramactiveE[item];
    }

    public String getSheetPilingParName(int item) {
        return  paramnamesE[item] ;
    }

    public String getSheetPilingParDescr(int item) {
        return descriptionsE[item];
    }

    public String getSheetPilingParUnits(int item) {
        return unitsE[item];
    }

    public double getSheetPilingParValue(int item) {
        if (paramactiveE[item])
            return paramvaluesE[item];
        else {
            return 0;
        }
    }
    public void setSheetPilingParValue(int item, double value) {
        if (paramactiveE[item]) paramvaluesE[item] = value;
    }

    /**
     * Length becomes the larger distance from the top level to either bound. For example, top 2.0
     * with bounds -15.0 and 1.0 gives distances 17.0 and 1.0, so the length is 17.0. On a tie the
     * second distance is taken, which is the same value.
     */
    public void setLength(double valmin, double valmax) {
        double val1 = Math.abs(paramvaluesE[1] - valmin);
        double val2 = Math.abs(paramvaluesE[1] - valmax);
        if (val1 > val2) paramvaluesE[2] = val1; else paramvaluesE[2] = val2;
    }

}
