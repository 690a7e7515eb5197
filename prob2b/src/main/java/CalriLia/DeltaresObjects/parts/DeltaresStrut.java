/*
 * Holds one strut record, made of a number, a name and eight values, parsed from a string array
 * and written back as one fixed-width text line. Values print in one of three forms, chosen per
 * index by paramisintE and then paramisexpE: as a rounded integer, as scientific notation with a
 * signed exponent, or as a plain decimal. The indexed getters and the setter work on the parallel
 * arrays by parameter position 0 to 7. Entries 6 and 7 are inactive, so their getter returns 0 and
 * their setter stores 0.
 */
package CalriLia.DeltaresObjects.parts;

import CalriLia.utils.AsciiOut;

public class DeltaresStrut {
	
    private String name;
    private int number;
    
    private String[] paramnamesE = {"Level","E_mod", "Crosse", "Length", "Buckling", "Angle", "???", "side"};
    private String[] unitsE = {"[m]", "[kN/m2]", "[m2/m]", "[m]", "[kN/m]", "[deg]", "[???]", "[-]"};
    private String[] descriptionsE = {"Strut level",
    		"Strut Young's modulus",
    		"Strut Crosse section",
    		"Strut Length",
    		"Strut Buckling force",
    		"Strut Angle",
    		"Strut ????????",
    		"Strut side"};
    private double[] paramvaluesE = {0., 0., 0., 0., 0., 0., 0., 0.};
    private boolean[] paramactiveE = {true, true, true, true, true, true, false, false};
    private boolean[] paramisintE  = {false, false, false, false, false, true, false, true};
    private boolean[] paramisexpE  = {false, true, true, false, false, false, false, true};
    private int[] lengthE = {6, 12, 12, 6, 6, 2, 5, 1};
    private AsciiOut as_exp = new AsciiOut("0.000E000",13);
    private AsciiOut as_float = new AsciiOut("0.00",13);

    public DeltaresStrut(String [] dataset) throws Exception{
    	defineItems(dataset);
    }
    
    public void defineItems(String[] v) throws Exception {
    	number = Integer.parseInt(v[0]);
    	// The layout is the number, up to eight values, then the name, so a full dataset has ten
    	// entries. This loop writes values directly and skips the active flags, so inactive
    	// entries still keep and print their parsed values.
    	for (int i=1;i<v.length-1;i++) paramvaluesE[i-1] = Double.parseDouble(v[i]);
    	name = v[v.length-1];
    }
    
    public String getStrutLine() {
    	String line = Integer.toString(number);
    	while (line.length()<3) line = " "+line;
    	String res;
    	String tmp;
    	for (int i=0;i<paramnamesE.length;i++) {
    		// The integer flag is tested first, so index 7 prints as an integer even though it is
    		// also marked exponential.
    		if (!(paramisintE[i])) {
    			if (paramisexpE[i]) {
    				tmp = as_exp.format(paramvaluesE[i]);
    				int pos = tmp.indexOf('E');
    				// This step rewrites the exponent after 'E'. A non-negative exponent gets a
    				// "+", so a text such as "2.100E008" becomes "2.100E+008". A negative exponent
    				// gets a "0" inserted after the minus sign.
    				if (tmp.substring(pos+1,pos+2).equals("-")) {
    					res = tmp;
    					res = tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());
    				} else res = tmp.substring(0,pos+1)+"+"+tmp.substring(pos+1,tmp.length());
    				while (res.substring(0,1).equals(" ")) {
    					res = res.substring(1,res.length());
    				}
    			} else {
    				res = as_float.format(paramvaluesE[i]);
    				while (res.substring(0,1).equals(" ")) {
    					res = res.substring(1,res.length());
    				}
    			}
    		} else {
    			res = Integer.toString(Math.round((float)paramvaluesE[i]));
    		}
    		while (res.length()<lengthE[i]) res = " "+res;
    		line = line+" "+res;
    	}
    	line = line+" "+name;
    	return line;
    }
    
    public int getNumberOfStrutMatPar() {
        return(paramnamesE.length);
    }

public boolean isStrutMatParActive(int item) {
        return(paramactiveE[item]);
    }
    
public String getStrutMatParName(int item) {
        return(name+"_"+paramnamesE[item]);
    }

public String getStrutMatParDescr(int item) {
        String result = descriptionsE[item];
        // The side suffix comes from the last value, which defineItems sets from the dataset: a
        // value that rounds to 1 reads as Left, and anything else reads as Right. Calling
        // setStrutMatParValue on index 7 first stores 0, which turns every description into Right
        // side.
        if (Math.round((float)paramvaluesE[paramvaluesE.length-1]) == 1) {
        	result = result+" (Left side)";
        } else result = result+" (Right side)";
        return(result);
    }

public String getStrutMatParUnits(int item) {
        return(unitsE[item]);
    }

public double getStrutMatParValue(int item) {
        if (paramactiveE[item]) {
            return(paramvaluesE[item]);
        } else {
            return(0.0);
        }
    }
        
public void setStrutMatParValue(int item, double value) {
        if (paramactiveE[item]) {
            paramvaluesE[item] = value;
        } else {
            paramvaluesE[item] = 0.0;
        }
    }
    
}
