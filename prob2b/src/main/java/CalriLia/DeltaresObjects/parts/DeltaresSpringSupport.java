/*
 * Holds one spring support record, made of a number, a name and three values (level, rotational
 * and translational stiffness), parsed from a string array and written back as a fixed-width text
 * line. The constructor fills the fields through defineItems. getSpringSupportLine formats each
 * value with its own AsciiOut and pads it to its column. The indexed getters and the setter read
 * the parallel arrays by parameter position 0 to 2.
 */
package CalriLia.DeltaresObjects.parts;

import CalriLia.utils.AsciiOut;

public class DeltaresSpringSupport {
	
    private String name;
    private int number;
    
    private String[] paramnamesE = {"Level","K_rot", "K_tra"};
    private String[] unitsE = {"[m]", "[kNm/rad/m]", "[kN/m/m]"};
    private String[] descriptionsE = {"spring support level",
    		"spring support rotational stiffness",
    		"spring support translational stiffness"};
    private double[] paramvaluesE = {0., 0., 0.};
    private boolean[] paramactiveE = {true, true, true};
    private boolean[] paramisintE  = {false, false, false};
    private int[] lengthE = {10, 12, 12};
    private AsciiOut[] as_float = {new AsciiOut("0.00",15), new AsciiOut("0.00000",15), new AsciiOut("0.00000",15)};

    public DeltaresSpringSupport(String [] dataset) throws Exception{
    	defineItems(dataset);
    }
    
    public void defineItems(String[] v) throws Exception {
    	// The expected layout is the number, then the values in array order, then the name. For
    	// example, {"3","-2.5","1000","500","S1"} gives number 3, values {-2.5, 1000, 500} and
    	// name "S1". Fewer values leave the rest at 0, while more than three throw
    	// ArrayIndexOutOfBoundsException.
    	number = Integer.parseInt(v[0]);
    	for (int i=1;i<v.length-1;i++) paramvaluesE[i-1] = Double.parseDouble(v[i]);
    	name = v[v.length-1];
    }
    
    private String getRes(int i) {
    	String res;
    	if (!(paramisintE[i])) {
			res = as_float[i].format(paramvaluesE[i]);
			// Leading spaces are stripped so that the padding in getSpringSupportLine alone sets
			// the width.
			while (res.substring(0,1).equals(" ")) {
				res = res.substring(1,res.length());
			}
		} else {
			res = Integer.toString(Math.round((float)paramvaluesE[i]));
		}
    	return res;
    }
    
    public String getSpringSupportLine() {
    	// The number is right-aligned in three characters, so 3 becomes "  3". Each value is then
    	// left-padded to lengthE[i], and longer text is never cut.
    	String line = Integer.toString(number);
    	while (line.length()<3) line = " "+line;
    	String res;
    	for (int i=0;i<paramnamesE.length;i++) {
    		res = getRes(i);
    		while (res.length()<lengthE[i]) res = " "+res;
    		line = line+" "+res;
    	}
    	line = line+" "+name;
    	return line;
    }
    
    public int getNumberOfSpringSupportMatPar() {
        return(paramnamesE.length);
    }

public boolean isSpringSupportMatParActive(int item) {
        return(paramactiveE[item]);
    }
    
public String getSpringSupportMatParName(int item) {
        // For example, name "S1" and item 1 give "S1_K_rot".
        return(name+"_"+paramnamesE[item]);
    }

public String getSpringSupportMatParDescr(int item) {
        return(descriptionsE[item]);
    }

public String getSpringSupportMatParUnits(int item) {
        return(unitsE[item]);
    }

public double getSpringSupportMatParValue(int item) {
        if (paramactiveE[item]) {
            return(paramvaluesE[item]);
        } else {
            return(0.0);
        }
    }
        
public void setSpringSupportMatParValue(int item, double value) {
        if (paramactiveE[item]) {
            paramvaluesE[item] = value;
        } else {
            paramvaluesE[item] = 0.0;
        }
    }
    
}
