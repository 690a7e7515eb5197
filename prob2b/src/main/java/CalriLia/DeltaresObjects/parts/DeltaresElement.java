/*
 * Holds one sheet piling element read as a block of text (a name line followed by key=value lines)
 * and writes it back in the same key=value form. Twelve parameters are addressed by one index
 * shared by the parallel name, unit, description, value and flag arrays. The note parameter is
 * kept as text in its own field, and all others are stored as doubles. The constructor creates the
 * number formatters before parsing, and getSheetPileElementLine relies on them. The MatPar
 * accessors expose parameters by index: inactive ones read as 0 and cannot be changed.
 */
package CalriLia.DeltaresObjects.parts;

import CalriLia.Dsheet.DSheetConstants;
import CalriLia.utils.AsciiOut;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresElement {

    private String name="";
    private String note="";
    /**
     * These names serve both as the keys looked up when parsing and as the keys written on output,
     * so changing one changes both the accepted input and the produced text.
     */
    private String[] paramnamesE = { "SheetPilingElementEI",
            "SheetPilingElementWidth",
            "SheetPilingElementLevel",
            "SheetPilingElementHeight",
            "SheetPilingElementCoatingArea",
            "SheetPilingPileWidth",
            "SheetPilingElementSectionArea",
            "SheetPilingElementResistingMoment",
            "SheetPilingElementReductionFactorEI",
            "SheetPilingElementNote",
            "SheetPilingElementMaxMoment",
            "sSheetPilingElementReductionFactorMaxMoment"};
    private String[] unitsE = { "[kNm2/m]", "[m]", "[m]", "[mm]", "[m/m wall]", "[-]", "[cm2/m]", "[-]", "[-]", "[-]", "[kNm/m]", "[-]"};

    private String[] descriptionsE = {
            "element stiffness EI",
            "element width",
            "element level",
            "element height",
            "element coating area",
            "PileWidth",
            "element section area",
            "ElementResistingMoment",
            "element reduction factoe EI",
            "-",
            "element max moment",
            "element reduction factor EI"};


    private double[] paramvaluesE = { 0, 0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Only EI, level and reduction factor EI (indices 0, 2 and 8) are active.
     */
    private boolean[] paramactiveE = { true, false,true,false,false,false,false,false, true, false, false, false};

    private boolean[] paramisintE = { false, false,false,false,false,false,false,false, false, false, false, false};
    /**
     * Index 9, the note, is the only text parameter; it is stored in note rather than in
     * paramvaluesE.
     */
    private boolean[] paramisstringE = {false, false, false, false,false,false,false,false,false,true, false, false};
    private boolean[] paramisexpE={true, false,false,false,false,false,false,false, false, false, false, false};

    private AsciiOut as_float;
    private AsciiOut as_exp;
    /**
     * Constructor of DeltaresElement
     * @param dataset vector with parameters of 1 element (from MSH file)
     * @throws Exception
     */
    public DeltaresElement(Vector<String> dataset) throws Exception {
        as_float = new AsciiOut("0.0", 15);
        as_exp = new AsciiOut("0.0000E00", 13);
        defineItems(dataset);
    }

    /**
     * find data for 1 element from dataset and store it
     * @param values vector with parameters of 1 element (from MSH file)
     * 1st line: name
     * other lines: parameter and value, e.g. SheetPilingElementEI=4.0E+5
     * @throws Exception
     */
    public void defineItems(Vector<String> values) throws Exception {
        // Collects every key=value line first, so the order of lines in the block does not matter;
        // a repeated key keeps its last value.
        Hashtable<String,String> tmp=new Hashtable<String,String>();
        StringTokenizer st;
        //first item is name of element
        name=values.get(0).trim();

        for (int i = 1; i < values.size(); i++) {
            String s=values.get(i);
            if (s!=null) {
                // Splits on '=': the key is the first token and the value the second, so text
                // after a second '=' is dropped. A line with no '=' maps the whole line to an
                // empty value, and an empty line throws because it has no first token.
                st=new StringTokenizer(s,"=");
                String key=st.nextToken();
                String value="";
                if (st.countTokens()>0) {
                    value=st.nextToken();
                }
                tmp.put(key,value);
            }
        }

        if (tmp.size()>0) {
            // All twelve names must be present or parsing stops with an exception, and extra keys
            // are ignored. A present numeric key with an empty or non-numeric value throws from
            // Double.parseDouble.
            for (int i=0;i<paramnamesE.length;i++) {
                String s=tmp.get(paramnamesE[i]);
                if (s==null) {
                    String message= "Error parsing soillayer \n parameter not found";
                    throw new Exception(message);
                }
                if (!paramisstringE[i])
                    paramvaluesE[i]=Double.parseDouble(s);
                else
                    note=s;
            }
            tmp=null;
        }
        else {
            String message= "Error parsing soillayer \n no data found";
            throw new Exception(message);
        }
    }

    public String getSheetPileElementLine() {
        String line = name+DSheetConstants.newline;

        // Writes every parameter but the last with a trailing newline; the last is written after
        // the loop without one, so the returned text does not end in a newline.
        for (int i = 0; i < paramnamesE.length -1; i++) {
            String res = "";
            if (paramisintE[i]) {
                res = Math.round((float) paramvaluesE[i]) + "";
            } else if (paramisexpE[i]) {
                //exponent notation: the exponent gets a '+' sign, a negative exponent an extra leading zero
                String tmp=as_exp.format(paramvaluesE[i]);
                int pos=tmp.indexOf('E');
                String tmp1 = tmp;
                if (tmp.substring(pos+1,pos+2).equals("-")) {
                    res = tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());
                } else 
                {
                    res = tmp.substring(0,pos+1)+"+"+tmp.substring(pos+1,tmp.length());
                }
                while (res.substring(0,1).equals(" ")) res=res.substring(1,res.length());
            } else if (!paramisstringE[i]) {
                res = as_float.format(paramvaluesE[i]);
                while (res.substring(0,1).equals(" ")) res=res.substring(1,res.length());
            } else {
                res = note;
                // A note of one character is kept as is, so a single-space note survives; longer
                // notes lose their leading spaces.
                if (note.length()>1) {
                    while (res.length()>0 && res.substring(0,1).equals(" ")) res=res.substring(1,res.length());
                }
            }
            // Strips a trailing .0 or .00 from lines already written, where the newline constant
            // is \r\n, so a value written as 0.0 ends up as 0. Because this runs before the
            // current line is appended, the line added in the final pass of the loop is not
            // stripped.
            line = line.replace(".0\r\n", "\r\n");
            line = line.replace(".00\r\n", "\r\n");
            line = line + paramnamesE[i] + "=" + res + DSheetConstants.newline;
        }
        String res = "";
        // The last parameter follows the same rules as in the loop; with the flags above it takes
        // the plain floating point branch.
        if (!paramisintE[paramnamesE.length -1]) {
            if (paramisexpE[paramnamesE.length -1]) {
                //exponent notation: the exponent gets a '+' sign, a negative exponent an extra leading zero
                String tmp=as_exp.format(paramvaluesE[paramnamesE.length -1]);
                int pos=tmp.indexOf('E');
                String tmp1 = tmp;
                if (tmp.substring(pos+1,pos+2).equals("-")) {
                    res = tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());
                } else 
                {
                    res = tmp.substring(0,pos+1)+"+"+tmp.substring(pos+1,tmp.length());
                }
                while (res.substring(0,1).equals(" ")) res=res.substring(1,res.length());
            } else if (paramisstringE[paramnamesE.length -1]) {
                res = note;
                while (res.substring(0,1).equals(" ")) res=res.substring(1,res.length());
            } else {
                res = as_float.format(paramvaluesE[paramnamesE.length -1]);
                while (res.substring(0,1).equals(" ")) res=res.substring(1,res.length());
            }
        } else {
            res = Math.round((float) paramvaluesE[paramnamesE.length -1]) + "";
        }
        line = line + paramnamesE[paramnamesE.length -1] + "=" + res;
        return line;
    }

    public int getNumberOfSheetPileElementMatPar() {
        return paramnamesE.length;
    }

    public boolean isSheetPileElementMatParActive(int item) {
        return paramactiveE[item];
    }

    /**
     * The element name is not part of this key; the description carries it instead.
     */
    public String getSheetPileElementMatParName(int item, int part) {
        //parameter name + part number
        return  paramnamesE[item] + "_" + part ;
    }

    public String getSheetPileElementMatParDescr(int item) {
        return descriptionsE[item] + " ; " + name;
    }

    public String getSheetPileElementMatParUnits(int item) {
        return unitsE[item];
    }

    public double getSheetPileElementMatParValue(int item) {
        if (paramactiveE[item])
            return paramvaluesE[item];
        else {
            return 0;
        }
    }
    public void setSheetPileElementMatParValue(int item, double value) {
        // A write to an inactive parameter is ignored and leaves the stored value unchanged.
        if (paramactiveE[item]) paramvaluesE[item] = value;
    }
    public double getDepth() {
        // Index 2 is the element level.
        return paramvaluesE[2];
    }
}
