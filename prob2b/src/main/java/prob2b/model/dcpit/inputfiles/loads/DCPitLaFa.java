/*
 * Holds a LAFA line with a single factor parameter. The constructor reads the load case and the
 * factor from the first line, and setLoadParValue writes changes back into the token that
 * getLoadLine prints.
 */
package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

public class DCPitLaFa {
	private Vector<String> lines;
	private String loadcase;
	private Integer NLOAD;
	public static String typekey = "LAFA";
	private String paramnames[] = {"factor"};
	private String units[] = {"[-]"};
	private String descriptions[] = {"factor ???"};

	private int paramindex[] = new int [1];
	private double paramvalues[] = new double [1];
	private boolean paramactive[] = new boolean [1];
	/**
	 * Text of the factor token; '-' marks it as not set.
	 */
	private String itemsE[] = null;

	public DCPitLaFa(Vector<String> dataset, Integer loadnr){
		this.lines=dataset;
		this.NLOAD=loadnr;
		this.defineItems();
	}
	
	public void defineItems(){
		String s=lines.get(0);
		if (s!=null){
			itemsE=new String[1];
			paramindex[0]=0;
			StringTokenizer st=new StringTokenizer(s," ");
			st.nextToken();//skip LAFA
			loadcase=st.nextToken();
			itemsE[0]=st.nextToken();
			for (int i=0;i<this.paramindex.length;i++){
				// A '-' makes the factor inactive with value 0; any other token must parse as a
				// double.
				if (this.itemsE[paramindex[i]].equals("-")){
					paramvalues[i]=0d;
					paramactive[i]=false;
				}else{
					paramvalues[i]=Double.parseDouble(this.itemsE[paramindex[i]]);
					paramactive[i]=true;
				}
			}
		}
	}	
	
	public String getLoadLine(){
		// Example: 'LAFA 2 1.5' is written back as 'LAFA  2  1.5'.
		String line = DCPitLaFa.typekey+"  "+loadcase+"  "+itemsE[0];
		return line;
	}
	
	public int getNumberOfLoadPar(){
		return paramindex.length;
	}
	
	public boolean isLoadParActive(int item){
		return paramactive[item];
	}
	
	public String getLoadParName(int item) {
		return DCPitLaFa.typekey+this.NLOAD+"_"+paramnames[item];
	}
	
	public String getLoadParDescr(int item) {
		return descriptions[item];
	}
	
	public String getLoadParUnits(int item) {
		return units[item];
	}
	
	public double getLoadParValue(int item) {
		if (paramactive[item]){
			return paramvalues[item];
		}else{
			return 0d;
		}
	}
	
	/**
	 * Keeps the printed token in step: an active factor set to 2 prints as '2.0', while an
	 * inactive one stays '-' whatever value is passed.
	 */
	public void setLoadParValue(int item, double value) {
		if (paramactive[item]) {
			paramvalues[item] = value;
			itemsE[paramindex[item]]=new Double(value).toString();
		} else {
			paramvalues[item] = 0d;
			itemsE[paramindex[item]]="-";
		}
	}

}
