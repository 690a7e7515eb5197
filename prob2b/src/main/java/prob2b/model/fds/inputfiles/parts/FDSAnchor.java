/*
 * Holds one anchor row, made of a number, eight numeric parameters and a name, parsed from a token
 * array and written back as a fixed-width text line. The parameter arrays are parallel by index
 * and give each parameter a name, unit, description, value, active flag, integer flag, exponent
 * flag and column width. The accessor methods expose parameters by that index, and the last entry,
 * side, sets the Left/Right label in every description while being hidden from edits.
 */
package prob2b.model.fds.inputfiles.parts;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

public class FDSAnchor  {

	private String name;
	private int number;
	private String[] paramnamesE = {"Level",  "E_mod",     "Crosse",                "Length", "Yield", "Angle","H_wall","side"};
	private String[] unitsE = {      "[m]",    "[kN/m2]",  "[m2/m]",                "[m]",    "[kN/m]", "[deg]", "[m]", "[-]"};
	private String[] descriptionsE = {"Anchor level", "Anchor Young\'s modulus", "Anchor Crosse section", "Anchor Length", "Anchor Yield force","Anchor Angle","Anchor Wall height (Kranz)","Anchor side"};
	private double[] paramvaluesE = {0,0,0,0,0,0,0,0};		 // parameter values
	private boolean[] paramactiveE =   {true,true,true,true,true,true,true,false};   // is the parameter active (or hidden)
	private boolean[] paramisintE =    {false,false,false,false,false,true,false,true};
	private boolean[] paramisexpE =    {false,true,true, false, false, false, false,true};
	/**
	 * Minimum column width of each value in getAnchorLine; shorter strings are padded on the left.
	 */
	private int lengthE[]  =         {  6,     12 ,    12,    6,    6,      2,    5,    1} ;
	private AsciiOut as_exp;
	private AsciiOut as_float;


	//####################################################################
	public FDSAnchor(String[] dataset) throws AddParameterException  {
		as_exp= new AsciiOut("0.000E000",13);
		as_float=new AsciiOut("0.00",13);
		defineItems(dataset);
	}
	//####################################################################
	public void defineItems(String[] dataset) throws AddParameterException {
	
		// Expects dataset as the number, then the eight values in paramnamesE order, then the
		// name, ten tokens in all; tokens 1 to length-2 fill paramvaluesE from slot 0.
		number=Integer.parseInt(dataset[0]);
		for (int i=1; i<dataset.length-1;i++) {
			paramvaluesE[(i-1)]=Double.parseDouble(dataset[i]);
		}
		name=dataset[dataset.length-1];
	}
     //#############################################################
	public String getAnchorLine() {
		// anchor number, right-aligned in 3 characters
		String line=number+"";
		while (line.length()<3) {line = " "+line;}
		String tmp;
		String res;
		// convert numerical values to strings that can be written to the anchor part of the file
		for (int i=0;i<paramnamesE.length;i++){
			if (!paramisintE[i])  {
				if (!paramisexpE[i]) {
					res=as_float.format(paramvaluesE[i]);
					// Leading blanks from the formatter are stripped so that only lengthE sets the
					// column width below.
					while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
				} else {
					tmp=as_exp.format(paramvaluesE[i]);
					int pos=tmp.indexOf('E');
					// Widens the exponent: a formatted "2.1E-05" becomes "2.1E-005", while
					// "2.1E05" becomes "2.1E+05".
					if (tmp.substring(pos+1,pos+2).equals("-")) {
						res=tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());}          // E-001 in stead of E-1 works
					else {
						res=tmp.substring(0,pos+1)+"+"+tmp.substring(pos+1,tmp.length());    // E+001 in stead of E001 works
					}
					while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
				}
			} else {
				// Integer parameters are rounded through float, so an angle of 45.6 is written as
				// 46 and side 1.0 as 1.
				res=Math.round((float) paramvaluesE[i])+"";
			}
			while(res.length()<lengthE[i]) {res=" "+res;}
			line = line+" "+res;
		}
		line = line+" "+this.name;
		return line;
	}
//#############################################################
	public int getNumberOfAnchorMatPar() {
		return paramnamesE.length;
	}
//#############################################################
	public boolean isAnchorMatParActive(int item){
		return paramactiveE[item];
	}
//#############################################################
	public String getAnchorMatParName(int item){
		return name+"_"+paramnamesE[item];
	}
//#############################################################
	public String getAnchorMatParDescr(int item){
		String result=descriptionsE[item];
		// Reads the rounded side value in the last slot for every parameter's description: 1 gives
		// Left, and any other value gives Right.
		if (Math.round((float) paramvaluesE[paramvaluesE.length-1])==1) {
			result=result+" (Left side)";
		} else {
			result=result+" (Right side)";
		}
		return result;
	}
//#############################################################
	public String getAnchorMatParUnits(int item){
		return unitsE[item];
	}
//#############################################################
	public double getAnchorMatParValue(int item){
		if (paramactiveE[item]) {
			return paramvaluesE[item];
		} else {
			return 0;
		}
	}
//#############################################################
	public void setAnchorMatParValue(int item, double value){
		// Side is the only inactive parameter; a write to it stores 0 instead of the given value,
		// which matches the 0 the getter returns.
		if (paramactiveE[item]) {
			paramvaluesE[item]=value;
		} else {
			paramvaluesE[item]=0;	
		}
	}

}
