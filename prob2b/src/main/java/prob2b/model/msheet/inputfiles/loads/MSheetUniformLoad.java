/*
 * Holds one named uniform load with four fixed parameters: a left load value, a right load value
 * and two integer flags. These are read from key=value lines and written back in the same form.
 * defineItems takes the name from the first entry and looks up each parameter among the later
 * lines. getUniformLoadLine then writes the parameters in fixed array order. The MatPar accessors
 * expose the four slots by index under names prefixed "UL" plus the load name, and only the two
 * load values are active.
 */
package prob2b.model.msheet.inputfiles.loads;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class MSheetUniformLoad {
/**************************************************************************************************************************/
// Variables
/**************************************************************************************************************************/	  
    private String name;
    
	/**
	 * This order serves both as the lookup keys when parsing and as the output keys; indexes 2 and
	 * 3 are the integer flags.
	 */
	private String[] paramnamesE = {"UniformLoadLeft",
			                        "UniformLoadRight",
			                        "UniformLoadPermanent",
			                        "UniformLoadFavourable"};
	private String[] unitsE = {"[kN/m2]","[kN/m2]","[-]","[-]"};
	private String[] descriptionsE = {"Uniform load left",
			                          "Uniform load right",
			                          "Uniform load Permanent/ variable",
			                          "Uniform load Favourable / Unfavourable"};
	private double[] paramvaluesE = {0.0,0.0,0.0,0.0};		
	/**
	 * Only the two load values are active; the flags are printed as rounded integers and read as
	 * 0.0 through the MatPar getter.
	 */
	private boolean[] paramactiveE = {true, true,false,false};
	private boolean[] paramisintE = {false,false,true,true};
	private AsciiOut as_float = new AsciiOut("0.00",15);    
	    	
/**************************************************************************************************************************/
// Constructor
/**************************************************************************************************************************/	  
    public MSheetUniformLoad(Vector<String> dataset) throws AddParameterException {
		defineItems(dataset);
	}
	
	/**
	 * Entry 0, trimmed, is the name. Each later non-null entry is split at "=", and a line without
	 * "=" makes nextToken throw NoSuchElementException. Keys are not trimmed, a repeated key keeps
	 * its last value, and keys not in paramnamesE are ignored.
	 */
	public void defineItems(Vector<String> v) throws AddParameterException {
    	Hashtable<String,String> tmp = new Hashtable<String,String>();
    	name = v.get(0).trim();
    	for (int i=1;i<v.size();i++) {
    		String s = v.get(i);
    		if (s != null) {
    			StringTokenizer st = new StringTokenizer(s,"=");
    			String key   = st.nextToken();
				String value = st.nextToken();
				tmp.put(key, value);
    		}
    	} 
    	// With no key=value lines this throws "no data found". Otherwise all four names must be
    	// present, or it throws "parameter not found", and each value must parse as a double.
    	if (tmp.size()>0) {
    		for (int i=0;i<paramnamesE.length;i++) {	
    			String s = tmp.get(paramnamesE[i]);
    			if (s==null) {
    				String message ="Error parsing uniform load \n parameter not found";
    				throw new AddParameterException(message,0,0);
    			} else {
    				paramvaluesE[i] = Double.parseDouble(s);
    			}
    		}
    	} else {
    		String message ="Error parsing uniform load \n no data found";
    		throw new AddParameterException(message,0,0);
    	}
	}
	
/**************************************************************************************************************************/
// Methods
/**************************************************************************************************************************/

	public String getUniformLoadLine() {
        // Writes the name, then one key=value line per parameter. The last parameter is written
        // after the loop so the block ends without a trailing newline.
        String line = name + MSheetConstants.newline;
        String res;
        for (int i=0;i<paramnamesE.length-1;i++) {
        	if (paramisintE[i]) {
    			// Integer slots go through a float and are rounded, so a stored 1.0 prints as "1".
    			res  = ""+Math.round((float)(paramvaluesE[i]));
        	} else {
        		res  = as_float.format(paramvaluesE[i]);
        		while (res.substring(0,1).equals(" ")) {
        			res = res.substring(1,res.length());
        		}    			
        	}
        	line = line + paramnamesE[i] + "=" + res + MSheetConstants.newline;
        }
        if (paramisintE[paramnamesE.length-1]) {
			res  = ""+Math.round((float)(paramvaluesE[paramnamesE.length-1]));
    	} else {
    		res  = as_float.format(paramvaluesE[paramnamesE.length-1]);
    		while (res.substring(0,1).equals(" ")) {
    			res = res.substring(1,res.length());
    		}    			
    	}
        line = line + paramnamesE[paramnamesE.length-1] + "=" + res;
        return line;
    }
    
	public int getNumberOfUniformLoadMatPar() {
		return paramnamesE.length;
	}
	
	public boolean isUniformLoadMatParActive(int item) {
		return paramactiveE[item];
	}
	
	public String getUniformLoadMatParName(int item) {
		// For example, load "B" slot 0 gives "ULB_UniformLoadLeft".
		return "UL"+name+"_"+paramnamesE[item];
	}
	
	public String getUniformLoadMatParDescr(int item) { 
		return descriptionsE[item];
	}
	public String getUniformLoadMatParUnits(int item) {
		return unitsE[item];
	}
	/**
	 * Inactive flag slots report 0.0 here, while their stored value still appears in
	 * getUniformLoadLine.
	 */
	public double getUniformLoadMatParValue(int item) {
		if (paramactiveE[item]) {
			return paramvaluesE[item];
		} else {
			return 0.0;
		}
	}
	
	/**
	 * Writing to an inactive slot stores 0.0, which then appears as "0" in the written flag line.
	 */
	public void setUniformLoadMatParValue(int item,double value) {
		if (paramactiveE[item]) {
		  paramvaluesE[item] =  value;
		} else {
		  paramvaluesE[item] = 0.0;
		}
	}
}
