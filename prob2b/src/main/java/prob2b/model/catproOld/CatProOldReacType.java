/*
 * Describes one reaction type by a reference name, a type code, a double array and a spline name.
 * It writes these as a VALUE_TOKEN-separated line whose fields depend on the type code, and it
 * updates single wall-type values by key through setVal. The keys come from REACITEMKEY, which the
 * class gets by implementing CatProOldConstants.
 */
package prob2b.model.catproOld;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;

public class CatProOldReacType implements CatProOldConstants {
	private static Logger logger = Logger.getLogger(CatProOldReacType.class.getName());


	private String refname;			// Referenzname
	private int rtype;				// 0: planar, 1: wall, 2: spline
	private String spline;
	private double[] dblval;




	public CatProOldReacType() {
		
	}

	public CatProOldReacType(String rname, int type, double[] dval, String spl) {
		refname = rname;
		rtype = type;
		spline = spl;
		dblval = dval;
	}

	/**
	 * 
	 * @return Data string, values separated by VALUE_TOKEN
	 */
	public String getDataString(){
		// Always starts with refname and rtype. Type 0 adds dblval[0..2], type 1 adds
		// dblval[0..7], so dblval needs at least 8 entries, and type 2 adds dblval[0] followed by
		// spline. Any other type code yields only the name and the code.
		String result = "";
		
		result += refname + IFileConstants.VALUE_TOKEN  + rtype;
		
		// daten String zusammensetzen 
		if(rtype == 0){		// Werte Planar
			result += IFileConstants.VALUE_TOKEN + dblval[0] + IFileConstants.VALUE_TOKEN + dblval[1] + IFileConstants.VALUE_TOKEN + dblval[2];
			
		} else if(rtype == 1){		// Werte Wall
			result += IFileConstants.VALUE_TOKEN + dblval[0] + IFileConstants.VALUE_TOKEN + dblval[1] + IFileConstants.VALUE_TOKEN + dblval[2]; 
			result += IFileConstants.VALUE_TOKEN + dblval[3] + IFileConstants.VALUE_TOKEN + dblval[4]; 
			result += IFileConstants.VALUE_TOKEN + dblval[5] + IFileConstants.VALUE_TOKEN + dblval[6]; 
			result += IFileConstants.VALUE_TOKEN + dblval[7]; 
			
		} else if(rtype == 2){		// Spline
			result += IFileConstants.VALUE_TOKEN + dblval[0] + IFileConstants.VALUE_TOKEN  + spline; 
		}
		
		return result;
	}
	
	/**
	 * Only acts for type 1. It compares item against REACITEMKEY[0..6] and writes value into
	 * dblval at every matching index, so dblval[7] can never be set this way. An unknown key
	 * changes nothing, and types 0 and 2 ignore the call.
	 */
	public void setVal(String item, double value){
		
		if(rtype == 0){			// Planar Type
			
		} else if(rtype == 1){	// Wall Type
			for(int i = 0; i < 7; i++){
				if(item.equals(REACITEMKEY[i])){
					dblval[i] = value;
				}
			}
			
		}
	}

	
	public double[] getDblval() {
		return dblval;
	}

	public void setDblval(double[] dblval) {
		this.dblval = dblval;
	}

	public String getRefname() {
		return refname;
	}

	public void setRefname(String refname) {
		this.refname = refname;
	}

	public int getRtype() {
		return rtype;
	}

	public void setRtype(int rtype) {
		this.rtype = rtype;
	}

	public String getSpline() {
		return spline;
	}

	public void setSpline(String spline) {
		this.spline = spline;
	}



}
