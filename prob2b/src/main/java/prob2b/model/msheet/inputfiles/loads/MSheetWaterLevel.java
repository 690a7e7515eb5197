/*
 * Holds one named water level given as a list of doubles. The first value is the single adjustable
 * parameter, and any further values are kept as fixed extras. getWaterLevelLine writes the name
 * and then the values one per line, padding negative values with one space fewer than the rest.
 * The last extra value is written as a rounded integer. The MatPar accessors expose only the first
 * value.
 */
package prob2b.model.msheet.inputfiles.loads;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class MSheetWaterLevel {
/**************************************************************************************************************************/
// Variables
/**************************************************************************************************************************/	  

    private String name;
	/**
	 * Single-slot arrays. defineItems replaces the "waterlevel" name with the load name, so the
	 * MatPar name becomes "WL" plus that name.
	 */
	private String[] paramnamesE = {"waterlevel"};
	private String[] unitsE = {"[m]"};
	private String[] descriptionsE = {"waterlevel"};
	private double[] paramvaluesE = {0.0};		
	private boolean[] paramactiveE = {true};
	/**
	 * The values after the first, copied by defineItems; left null when only one value is given.
	 */
	private double[] othervalues;
	private AsciiOut as_float = new AsciiOut("0.00",15);
	/**
	 * Count of all values passed in, the first one included.
	 */
	private int nvalues;
	    	
/**************************************************************************************************************************/
// Constructor
/**************************************************************************************************************************/	  
    public MSheetWaterLevel(String name,double[] dataset) throws AddParameterException {
		defineItems(name,dataset);
	}
	
	/**
	 * An empty array throws "no data found". With {1.5, 2.0, 3.0}, the parameter becomes 1.5 and
	 * othervalues becomes {2.0, 3.0}.
	 */
	public void defineItems(String name,double[] v) throws AddParameterException {
    	this.name = name;
	    paramnamesE[0] = name;
	    nvalues=v.length;
	    if (nvalues>0) {
	        paramvaluesE[0] = v[0];
	        if (v.length>1) {
	        	othervalues = new double[nvalues-1];
	        	for (int i=1;i<nvalues;i++) {
	        		othervalues[i-1]=v[i];
	        	}
	        }
	    } else {
    		String message ="Error parsing waterlevel \n no data found";
    		throw new AddParameterException(message,0,0);
	    }
		
	}
	
/**************************************************************************************************************************/
// Methods
/**************************************************************************************************************************/

	public String getWaterLevelLine() {
        String line = name + MSheetConstants.newline;
        String res;
        // With extras, it writes the first value, then every extra except the last as a formatted
        // decimal. The last extra follows nine spaces as an integer. Negative decimals get five
        // leading spaces and the others six, so the minus sign takes the place of one space.
        if (othervalues != null && othervalues.length>0) {
		    res  = as_float.format(paramvaluesE[0]);
    		while (res.substring(0,1).equals(" ")) {
		        res = res.substring(1,res.length());
		    }    			
    		if (paramvaluesE[0]<0.0) {
    			line = line + "     " + res + MSheetConstants.newline;
    		} else {
    			line = line + "      " + res + MSheetConstants.newline;
    		}
	        for (int i=0;i<othervalues.length-1;i++) {
	        	res  = as_float.format(othervalues[i]);
        		while (res.substring(0,1).equals(" ")) {
        			res = res.substring(1,res.length());
        		}    			
        		if (othervalues[i]<0.0) {
        			line = line + "     " + res + MSheetConstants.newline;
        		} else {
        			line = line + "      " + res + MSheetConstants.newline;
        		}
	        }
			// The value goes through a float and is rounded, so 2.6 is written as "3".
			res = "" + Math.round((float)(othervalues[othervalues.length-1]));
	        line = line + "         " + res;
        } else {
        	
		    res  = as_float.format(paramvaluesE[0]);
    		while (res.substring(0,1).equals(" ")) {
		        res = res.substring(1,res.length());
		    }    			
    		if (paramvaluesE[0]<0.0) {
    			line = line + "     " + res;
    		} else {
    			line = line + "      " + res;
    		}
        }
        return line;
    }
    
	public int getNumberOfWaterLevelMatPar() {
		return paramnamesE.length;
	}
	
	public boolean isWaterLevelMatParActive(int item) {
		return paramactiveE[item];
	}
	
	public String getWaterLevelMatParName(int item) {
		return "WL"+paramnamesE[item];
	}
	
	public String getWaterLevelMatParDescr(int item) {
		return descriptionsE[item];
	}
	public String getWaterLevelMatParUnits(int item) {
		return unitsE[item];
	}
	public double getWaterLevelMatParValue(int item) {
		if (paramactiveE[item]) {
			return paramvaluesE[item];
		} else {
			return 0.0;
		}
	}
	
	/**
	 * The single slot is active, so the given value is always stored.
	 */
	public void setWaterLevelMatParValue(int item,double value) {
		if (paramactiveE[item]) {
		  paramvaluesE[item] =  value;
		} else {
		  paramvaluesE[item] = 0.0;
		}
	}
    
	/**
	 * Includes the first value, so it equals othervalues.length + 1 when extras exist.
	 */
	public int getNvalues() {
		return this.nvalues;
	}
}
