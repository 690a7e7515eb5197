/*
 * Holds the header of a sheet-piling definition: a type code, top level, length and element count,
 * each read from the first blank-separated token of the first four dataset lines. getHeaderLine
 * writes them back one per line, with the numbers right-aligned and followed by a label. setLength
 * lets callers replace the stored length.
 */
package prob2b.model.fds.inputfiles.parts;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class FDSPileHeader {

	private String[] comments={" "," Level top sheet piling"," Length"," Number of elements"};
	private int type;
	private int npile;
	private double toplevel;
	private double length;
	private AsciiOut as_float;
	
	//####################################################################
	public FDSPileHeader(Vector<String> dataset) throws AddParameterException  {
		as_float=new AsciiOut("0.00",15);
		defineItems(dataset);
	}
     //#############################################################
	public void defineItems(Vector<String> dataset) throws AddParameterException{
		// lines hold type, top level, length and number of elements, each as first token
		String s;
		StringTokenizer st;
		s = dataset.get(0);
		st= new StringTokenizer(s," ");
		// Lines after the fourth are ignored, and any text after the first token on each line is
		// dropped.
		this.type=Integer.parseInt(st.nextToken());
		
			s=dataset.get(1);
			st=new StringTokenizer(s," ");
			this.toplevel=Double.parseDouble(st.nextToken());
			s=dataset.get(2);
			st=new StringTokenizer(s," ");
			this.length=Double.parseDouble(st.nextToken());
			s=dataset.get(3);
			st=new StringTokenizer(s," ");
			this.npile=Integer.parseInt(st.nextToken());
		
	}
     //#############################################################
	public String getHeaderLine() {
		String line= this.type+MSheetConstants.newline;
		String res;
		res=as_float.format(this.toplevel);
		while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
		// Right-aligns the value in 10 characters once its leading blanks are removed.
		while(res.length()<10) {res=" "+res;}
		line=line+res+comments[1]+MSheetConstants.newline;
		res=as_float.format(this.length);
		while(res.substring(0,1).equals(" ")) {res=res.substring(1,res.length());}
		while(res.length()<10) {res=" "+res;}
		line=line+res+comments[2]+MSheetConstants.newline;
		res=this.npile+"";
		// The element count is right-aligned in 3 characters, so 12 becomes " 12".
		while(res.length()<3) {res=" "+res;}
		line=line+res+comments[3]+MSheetConstants.newline;
		return line;
	}
 //---------------------------------------------------------------
    public void setLength(double val){this.length=Math.abs(val)+this.toplevel;}

}
