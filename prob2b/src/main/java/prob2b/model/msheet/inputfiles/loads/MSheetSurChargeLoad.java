/*
 * Holds one named surcharge load made of points, each a distance and a load value, plus two
 * integer flags, and writes it as a text block. The constructor hands its inputs to defineItems,
 * which flattens everything into parallel arrays of name, unit, description, value, active flag
 * and integer flag. getSurchargeLoadLine walks those arrays in the same index order through
 * getRes, so the two methods must keep the same layout. The MatPar accessors expose each array
 * slot by index, and only the active point slots carry or accept values.
 */
package prob2b.model.msheet.inputfiles.loads;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class MSheetSurChargeLoad {
/**************************************************************************************************************************/
// Variables
/**************************************************************************************************************************/	  
    private String name;
    /**
     * Taken from dist.length; each point occupies two slots in the flattened arrays.
     */
    private int    npoints;
    	
    /**
     * Stems for the two per-point parameters, index 0 for distance and 1 for value; defineItems
     * appends "_pnt" and the point index to the names.
     */
    private String[] paramnamesStemE        = {"SurchargeLoadDistance","SurchargeLoadValue"};
    private String[] unitsStemE             = {"[m]","[kN/m2]"};
    private String[] descriptionsStemE      = {"Surcharge load distance",
    		                                   "Surcharge load value"};
    private boolean[] paramactiveStemE      = {true,true};
    private boolean[] paramisintStemE       = {false,false};
	
    /**
     * Parallel arrays, each of length 2*npoints+2. Slot 2*i holds the distance of point i, slot
     * 2*i+1 its value, and the last two slots hold the permanent and favourable flags.
     */
    private String[] paramnamesE;
    private String[] unitsE;
    private String[] descriptionsE;
	private double[] paramvaluesE;	
	private boolean[] paramactiveE;
	private boolean[] paramisintE;
	/**
	 * Formats non-integer values; its output has leading spaces removed before use.
	 */
	private AsciiOut as_float = new AsciiOut("0.00",15);    
	    	
/**************************************************************************************************************************/
// Constructor
/**************************************************************************************************************************/	  
    public MSheetSurChargeLoad(String name,String[] dist,String[] val,int perm,int favour) 
                throws AddParameterException {
		defineItems(name,dist,val,perm,favour);
	}
	
	/**
	 * Rebuilds every array, so a second call replaces all earlier points. val needs at least as
	 * many entries as dist, and each entry must parse as a double or parseDouble throws
	 * NumberFormatException.
	 */
	public void defineItems(String naam,String[] dist,String[] val,int perm,int favour) throws AddParameterException {
		name = naam;	
		npoints = dist.length;
		paramnamesE        = new String[2*npoints+2]; 
	    unitsE             = new String[2*npoints+2];
	    descriptionsE      = new String[2*npoints+2];
	    paramvaluesE       = new double[2*npoints+2];
	    paramactiveE       = new boolean[2*npoints+2];
	    paramisintE        = new boolean[2*npoints+2];
	    
	    // icnt starts at -1 and is incremented before each write. With two points it runs 0 to 3
	    // for the points, then 4 and 5 for the flags, filling all 6 slots.
	    int icnt = -1;
	    for (int i=0;i<npoints;i++) {
	    	icnt++;
	    	paramnamesE[icnt] = paramnamesStemE[0]+"_pnt"+i;
	    	unitsE[icnt] = unitsStemE[0];
	    	descriptionsE[icnt] = descriptionsStemE[0] + " point "+i;
	    	paramvaluesE[icnt] = Double.parseDouble(dist[i]);
	    	paramactiveE[icnt] = paramactiveStemE[0];
	    	paramisintE[icnt] = paramisintStemE[0];
	    	icnt++;
	    	paramnamesE[icnt] = paramnamesStemE[1]+"_pnt"+i;
	    	unitsE[icnt] = unitsStemE[1];
	    	descriptionsE[icnt] = descriptionsStemE[1] + " point "+i;
	    	paramvaluesE[icnt] = Double.parseDouble(val[i]);
	    	paramactiveE[icnt] = paramactiveStemE[1];
	    	paramisintE[icnt] = paramisintStemE[1];
	    }
	    	
	    // The flag slots are stored as doubles but marked inactive and integer, so getRes prints
	    // them rounded and the MatPar getter reports 0.0 for them.
	    icnt++;
    	paramnamesE[icnt] = "SurchargeLoadPermanent";
    	unitsE[icnt] = "[-]";
    	descriptionsE[icnt] =  "Surcharge load Permanent/ variable";
    	paramvaluesE[icnt] = perm;
    	paramactiveE[icnt] =  false;
    	paramisintE[icnt] =true;
    	icnt++;
    	paramnamesE[icnt] = "SurchargeLoadFavourable";
    	unitsE[icnt] = "[-]";
    	descriptionsE[icnt] =  "Surcharge load Favourable / Unfavourable";
    	paramvaluesE[icnt] = favour;
    	paramactiveE[icnt] =false;
    	paramisintE[icnt] = true;
	}
	
/**************************************************************************************************************************/
// Methods
/**************************************************************************************************************************/

	private String getRes(int i) {
		String res;
		// Integer slots pass through a float and Math.round, so a stored 1.0 prints as "1". Other
		// slots use as_float with the padding spaces stripped.
		if (paramisintE[i]) {
			res = "" + Math.round((float)(paramvaluesE[i]));
		} else {
			res  = as_float.format(paramvaluesE[i]);
			while (res.substring(0,1).equals(" ")) {
			   res = res.substring(1,res.length());
		    }
		}
		return res;
	}
		
	/**
	 * Writes the name, the point count, a [POINT] ... [END OF POINT] block per point, and then the
	 * two flag lines, with no newline after the last line. Keys here are the bare stems, without
	 * the "_pnt" suffix used in the MatPar names.
	 */
	public String getSurchargeLoadLine() {
        String line = name + MSheetConstants.newline;
        // Follows the slot order of defineItems: two slots per point, then the permanent slot,
        // then the favourable slot.
        int icnt= -1;
        String res;
        line = line + npoints + MSheetConstants.newline;
        for (int i=0;i<npoints;i++) {
        	line = line + "[POINT]" + MSheetConstants.newline;
            icnt++;
        	res = getRes(icnt);
        	line = line + paramnamesStemE[0] + "=" + res + MSheetConstants.newline;
        	icnt++;
        	res = getRes(icnt);
        	line = line + paramnamesStemE[1] + "=" + res + MSheetConstants.newline;
        	line = line + "[END OF POINT]" + MSheetConstants.newline;
        }
        
        icnt++;
        res = getRes(icnt);
        line = line + "SurchargeLoadPermanent" + "=" + res + MSheetConstants.newline;
        icnt++;
        res = getRes(icnt);
        line = line + "SurchargeLoadFavourable" + "=" + res;
        return line;
    }
    
	/**
	 * Counts every slot, including the inactive flag slots, so callers check
	 * isSurchargeLoadMatParActive before using one.
	 */
	public int getNumberOfSurchargeLoadMatPar() {
		return paramnamesE.length;
	}
	public boolean isSurchargeLoadMatParActive(int item) {
		return paramactiveE[item];
	}
	
	public String getSurchargeLoadMatParName(int item) {
		// For example, load "A" slot 0 gives "SLA_SurchargeLoadDistance_pnt0".
		return "SL"+name+"_"+paramnamesE[item];
	}
	public String getSurchargeLoadMatParDescr(int item) {
		return descriptionsE[item];
	}
	public String getSurchargeLoadMatParUnits(int item) {
		return unitsE[item];
	}
	/**
	 * Inactive slots report 0.0 here, while their stored flag value is still written by
	 * getSurchargeLoadLine.
	 */
	public double getSurchargeLoadMatParValue(int item) {
		if (paramactiveE[item]) {
			return paramvaluesE[item];
		} else {
			return 0.0;
		}
	}	
	
	/**
	 * Writing to an inactive slot stores 0.0, so calling this on a flag slot changes the flag that
	 * getSurchargeLoadLine writes.
	 */
	public void setSurchargeLoadMatParValue(int item,double value) {
		if (paramactiveE[item]) {
		  paramvaluesE[item] =  value;
		} else {
		  paramvaluesE[item] = 0.0;
		}
	}
	
}
