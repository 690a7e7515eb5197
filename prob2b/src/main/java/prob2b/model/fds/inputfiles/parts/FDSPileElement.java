/*
 * Holds one sheet-piling element as ten named parameters read from a block of text lines, where
 * the first line is the element name and the rest are key=value pairs. defineItems requires every
 * name in paramnamesE, parsing nine values as numbers and one as a free-text note.
 * getSheetPileElementLine writes them back as name=value lines in the same order. Parameters 0 and
 * 6, the stiffness EI and its reduction factor, are the only ones marked active, so the index
 * accessors return and change only those.
 */
package prob2b.model.fds.inputfiles.parts;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class FDSPileElement {

	private String name="";
	private String note="";
	private String[] paramnamesE = {"SheetPilingElementEI",  "SheetPilingElementWidth", "SheetPilingElementLevel","SheetPilingElementHeight", "SheetPilingElementCoatingArea",    "SheetPilingElementSectionArea", "SheetPilingElementReductionFactorEI", "SheetPilingElementNote", "SheetPilingElementMaxMoment","sSheetPilingElementReductionFactorMaxMoment"};
	private String[] unitsE = {      "[kNm2/m]", "[m]",                                   "[m]",                       "[mm]",                           "[m/m wall]",                  "[cm2/m]",                           "[-]",                                   "[-]",     "[kNm/m]",                      "[-]"};
	private String[] descriptionsE = {"element stiffness EI",             "element width",         "element level",         "element height", "element coating area",   "element section area","element reduction factoe EI"    , "-", "element max moment", "element reduction factor EI"};
	private double[] paramvaluesE = {0,0,0,0,0,0,0,0,0,0};		 // parameter values
	private boolean[] paramactiveE =   {true,false,false,false,false,false,true,false,false,false};   // is the parameter active (or hidden)
	private boolean[] paramisintE =    {false,false,false,false,false,false,false,false,false,false};
	/**
	 * Only index 7, the note, is a string; its text is kept in note and its slot in paramvaluesE
	 * stays 0.
	 */
	private boolean[] paramisstringE =    {false,false,false,false,false,false,false,true ,false,false};
	private boolean[] paramisexpE =    {true,false,false,false,false,false,false,false,false,false};
	private AsciiOut as_float;
	private AsciiOut as_exp;
	
	//####################################################################
	public FDSPileElement(Vector<String> dataset) throws AddParameterException  {
		as_float=new  AsciiOut("0.00",15);
		as_exp=new AsciiOut("0.0000E00",13);
		defineItems(dataset);
	}
     //#############################################################
	public void defineItems(Vector<String> dataset) throws AddParameterException{
//		 first line is the element name
		Hashtable<String, String> tmp = new Hashtable <String, String>();
		this.name=dataset.get(0).trim();
		String s;
		for (int i=1; i<dataset.size(); i++) {
			s=dataset.get(i);
			// Splitting on "=" keeps only the text between the first and second "=", so "Note=a=b"
			// stores "a". A key with no value stores an empty string, and a repeated key keeps its
			// last value.
			if (s != null) {
				 StringTokenizer st = new StringTokenizer(s,"=");
				 String key=st.nextToken();
				 String value="";
				 if (st.countTokens()>0){
					 value=st.nextToken();}
				 tmp.put(key,value);
			}
		}
		if (tmp.size()>0) {
			String message;
			// Every name in paramnamesE must be present; the first missing one aborts with
			// AddParameterException, and the values parsed before it stay in paramvaluesE.
			for (int i=0; i<paramnamesE.length;i++) {
				s=tmp.get(paramnamesE[i]);
				if (s==null) {
					message="Error parsing soillayer \n parameter not found";
					throw new AddParameterException(message,0,0);
				} 
				if (!paramisstringE[i]) {
					// Double.parseDouble throws NumberFormatException for a blank or non-numeric
					// value, and that exception is not turned into AddParameterException.
					paramvaluesE[i]=Double.parseDouble(s);
				} else {
					note=s;
				}
			}
			tmp=null;
		} else {
			String message="Error parsing soillayer \n no data found";
			throw new AddParameterException(message,0,0);		
		}
	}
     //#############################################################
	public String getSheetPileElementLine() {
        // make part of string with sheetpiling
		String line=this.name+MSheetConstants.newline;
		String res;
		String tmp;
		// Every parameter but the last ends with a newline; the last is written after the loop so
		// the returned text has no trailing line break.
		for (int i=0; i<paramnamesE.length-1; i++) {
			if (paramisintE[i]) {
				res=Math.round((float) paramvaluesE[i])+"";
			} else if (paramisexpE[i]) {
				tmp=as_exp.format(paramvaluesE[i]);
				int pos=tmp.indexOf('E');
				if (tmp.substring(pos+1,pos+2).equals("-")) {
					// Pads a negative exponent with a zero and adds a plus sign to a positive one,
					// so "1.2E-03" gives "1.2E-003" and "1.2E03" gives "1.2E+03".
					res=tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());          // E-001 in stead of E-1 works
				} else {
					res=tmp.substring(0,pos+1)+"+"+tmp.substring(pos+1,tmp.length());    // E+001 in stead of E001 works
				}
				while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
			} else if (!paramisstringE[i]){
				res=as_float.format(paramvaluesE[i]);
				while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
			} else {
				res=this.note;
				// A note of one character or fewer is left as it is, because stripping a lone
				// blank would empty the string and the next substring(0,1) would throw.
				if (  this.note.length()>1) {
					while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
				}
			}
			line=line+paramnamesE[i]+"="+res+MSheetConstants.newline;
		}
		// Makes the same choice of format as the loop, applied to the last parameter, which takes
		// the plain float branch.
		if (!paramisintE[paramnamesE.length-1]) {
			if (paramisexpE[paramnamesE.length-1]) {
				tmp=as_exp.format(paramvaluesE[paramnamesE.length-1]);
				int pos=tmp.indexOf('E');
				if (tmp.substring(pos+1,pos+2).equals("-")) {
					res=tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());          // E-001 in stead of E-1 works
				} else {
					res=tmp.substring(0,pos+1)+"+"+tmp.substring(pos+1,tmp.length());    // E+001 in stead of E001 works
				}
				while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
			} else if (this.paramisstringE[paramnamesE.length-1]){
				res=this.note;
				while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
			} else {
				res=as_float.format(paramvaluesE[paramnamesE.length-1]);
				while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
			}
		} else {
			res=Math.round((float) paramvaluesE[paramnamesE.length-1])+"";
		}
		line=line+paramnamesE[paramnamesE.length-1]+"="+res;
		return line;
	}
 //---------------------------------------------------------------
	public int getNumberOfSheetPileElementMatPar() {
		return paramnamesE.length;
	}
	//#############################################################
	public boolean isSheetPileElementMatParActive(int item){
		return paramactiveE[item];
	}
//#############################################################
	public String getSheetPileElementMatParName(int item, int part){
		// Item 0 with part 3 gives SheetPilingElementEI_3.
		return paramnamesE[item]+"_"+part;
	}
//#############################################################
	public String getSheetPileElementMatParDescr(int item){
		
		return descriptionsE[item]+" ; "+this.name;
	}
//#############################################################
	public String getSheetPileElementMatParUnits(int item){
		return unitsE[item];
	}
//#############################################################
	public double getSheetPileElementMatParValue(int item){
		// Inactive parameters read as 0 even when a value was parsed for them.
		if (paramactiveE[item]) {
			return paramvaluesE[item];
		} else {
			return 0;
		}
	}
//#############################################################
	public void setSheetPileElementMatParValue(int item, double value){
		// Writes to inactive parameters are ignored, so their parsed values survive for
		// getSheetPileElementLine.
		if (paramactiveE[item]) {
			paramvaluesE[item]=value;
		} 
  }
//#############################################################
	public double getDepth(){
		// Slot 2 is SheetPilingElementLevel.
		return paramvaluesE[2];
	}
}
