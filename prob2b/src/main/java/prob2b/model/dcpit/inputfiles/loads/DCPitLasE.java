/*
 * Keeps a LASE block as its raw lines, with no editable parameters. getLoadLine reprints the
 * lines, and every parameter accessor returns an empty or zero value.
 */
package prob2b.model.dcpit.inputfiles.loads;

import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

public class DCPitLasE {
	private Vector<String> lines;
	private Integer NLOAD;
	public static String typekey = "LASE";
	
	public DCPitLasE(Vector<String> dataset, Integer loadnr){
		this.lines=dataset;
		this.NLOAD=loadnr;
		this.defineItems();
	}
	
	public void defineItems(){
		
	}	
	
	public String getLoadLine(){
		String line = "";
		// Joins every element except the last; a line break is added only when the next element is
		// non-null, e.g. 'a', 'b', null gives 'a', a break, then 'b'.
		for (int i=0;i<lines.size()-1;i++) {
			if (lines.get(i)!=null){
				line=line+lines.get(i);
				if (lines.get(i+1) != null){
					line=line+DCPitConstants.newline;
				}
			}
		}
		return line;
	}
	
	public int getNumberOfLoadPar(){
		return 0;
	}
	
	public boolean isLoadParActive(int item){
		boolean result=false;
		return result;
	}
	
	public String getLoadParName(int item) {
		return "";
	}
	
	public String getLoadParDescr(int item) {
		return "";
	}
	
	public String getLoadParUnits(int item) {
		return "";
	}
	
	public double getLoadParValue(int item) {
		double result=0;
		return result;
	}
	
	public void setLoadParValue(int item, double value) {
		return;
	}

}
