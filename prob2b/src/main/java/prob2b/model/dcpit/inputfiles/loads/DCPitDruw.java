/*
 * Holds a DRUW load block of water pressures against depth. Parsing collects header switches and
 * depth/pressure pairs, then turns the pairs into a flat parameter list with depth at even items
 * and pressure at odd items. getLoadLine rebuilds the text from that list, so values changed
 * through setLoadParValue are written out. Most accessors return neutral values unless the header
 * count nvalues is positive.
 */
package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

public class DCPitDruw {
	private Vector<String> lines;
	/**
	 * Taken from the second token of the DRUW line; when zero or less, no parameters are reported
	 * and no DRU1 section is written.
	 */
	private int nvalues;
	private Integer NLOAD;
	public static String typekey = "DRUW";
	private String paramnames[];
	private String units[];
	private String descriptions[];
	private double paramvalues[];
	private boolean paramactive[];
	/**
	 * Header tokens after the count, including those on continuation lines.
	 */
	private String switches[] = null;
	/**
	 * Depth and pressure texts kept in parallel; entry k of each forms one point.
	 */
	private String depth[] = null;
	private String pvalues[] = null;

	public DCPitDruw(Vector<String> dataset, Integer loadnr){
		this.lines=dataset;
		this.NLOAD=loadnr;
		this.defineItems();
	}

	public void defineItems(){
		String s;
		StringTokenizer st;
		String first;
		// Stays -1 until a DRUW or DRU1 keyword is seen, so earlier lines are dropped by addItems.
		int switchOrValues=-1;
		for (int i=0;i<lines.size();i++){
			s=lines.get(i);
			if (s!=null){
				st=new StringTokenizer(s," ");
				first=st.nextToken();
				if (first.equals(DCPitDruw.typekey)){
					switchOrValues=0;
					nvalues=Integer.parseInt(st.nextToken());
					this.addItems(st,switchOrValues);
				}else if (first.equals("DRU1")){
					switchOrValues=1;
					this.addItems(st,switchOrValues);
				}else{
					// A keyword-less line belongs to the current section; a fresh tokenizer keeps
					// its first token, which would otherwise be lost to the keyword check.
					this.addItems(new StringTokenizer(lines.get(i), " "),switchOrValues);
				}
			}
		}
		// Each point yields two parameters; e.g. three points give six items named z1of3, p1of3 up
		// to z3of3, p3of3.
		if (depth!=null){			
			int npos=this.depth.length;
			int nparam=2*npos;
			this.paramnames=new String[nparam];
			this.units=new String[nparam];
			this.descriptions=new String[nparam];
			this.paramvalues=new double[nparam];
			this.paramactive=new boolean[nparam];
			int icount=-1;
			for (int i=1; i<=npos; i++){
				icount++;
				paramnames[icount]="z"+i+"of"+npos;
				units[icount]="[m]";
				descriptions[icount]="depth z";
				paramvalues[icount]=Double.parseDouble(depth[i-1]);
				paramactive[icount]=true;
				icount++;
				paramnames[icount]="p"+i+"of"+npos;
				units[icount]="[kN/m2]";
				descriptions[icount]="Excavation Water pressure";
				paramvalues[icount]=Double.parseDouble(pvalues[i-1]);
				paramactive[icount]=true;
			}
		}
	}	

	/**
	 * Grows the target array by copying the old entries into a larger one before appending, so
	 * tokens keep file order across lines.
	 */
	public void addItems(StringTokenizer st,int switchOrValues){
		if (switchOrValues==0){
			int oldE=0;
			int newE=st.countTokens();
			if (this.switches!=null){
				oldE=this.switches.length;
				String[] tmp = new String [oldE];
				for (int i=0;i<oldE;i++){
					tmp[i] = switches[i];
				}
				switches = new String [oldE+newE];
				for (int i=0;i<oldE;i++){
					switches[i] = tmp[i];
				}					
			}else{
				oldE=0;
				this.switches=new String[newE];
			}
			while (st.countTokens()>0){
				switches[oldE]=st.nextToken();
				oldE++;
			}
		}else if(switchOrValues==1){
			int oldE=0;
			// Half the token count, because each point takes one depth and one pressure token.
			int newE=st.countTokens()/2;
			if (this.depth!=null && this.pvalues!=null){
				oldE=this.depth.length;
				String[] tmp = new String [oldE];
				for (int i=0;i<oldE;i++){
					tmp[i] = this.depth[i];
				}
		        this.depth = new String[oldE+newE];
		        for (int i=0;i<oldE;i++){
		        	this.depth[i] = tmp[i];
		        }
		        for (int i=0;i<oldE;i++){
		        	tmp[i] = this.pvalues[i];
		        }
		        this.pvalues = new String[oldE+newE];
		        for (int i=0;i<oldE;i++){
		        	this.pvalues[i] = tmp[i];
		        }					
			}else{
				oldE=0;
				this.depth=new String[newE];
				this.pvalues=new String[newE];
			}
			while (st.countTokens()>0){
				this.depth[oldE]=st.nextToken();
				this.pvalues[oldE]=st.nextToken();
				oldE++;
			}				
		}
	}

	public String getLoadLine(){
		String line = DCPitDruw.typekey+" "+nvalues;
		for (int i=0;i<this.switches.length;i++){ 
			line=line + "  "+this.switches[i];
			// A '*' token is followed by a line break and indentation, as continuation lines are
			// read back.
			if (this.switches[i].equals("*")){
				line=line + DCPitConstants.newline+"     ";
			}
		}
		if(nvalues>0){
			line=line + DCPitConstants.newline+"DRU1 ";
			int icount = -1;
			// All pairs except the last end with a line break; e.g. two points print as 'DRU1
			// 0.0  5.0' then '    3.0  35.0'.
			for (int i=0; i<this.depth.length-1;i++){
				icount++;
				line=line+"    "+this.paramvalues[icount];
				icount++;
				line=line+"  "+this.paramvalues[icount]+DCPitConstants.newline;
			}
			icount++;
			line=line+"    "+this.paramvalues[icount];
			icount++;
			line=line+"  "+this.paramvalues[icount];
		}
		return line;
	}

	public int getNumberOfLoadPar(){
		int result=0;
		if (nvalues>0){
			result=paramvalues.length;
		}
		return result;
	}

	public boolean isLoadParActive(int item){
		boolean result=false;
		if (nvalues>0){
			result=paramactive[item];
		}
		return result;
	}

	public String getLoadParName(int item) {
		// Example: load 2, item 1 gives 'DRUW2_p1of2'; no nvalues check is made here.
		return DCPitDruw.typekey+this.NLOAD+"_"+paramnames[item];
	}

	public String getLoadParDescr(int item) {
		String result="";
		if (nvalues>0){
			result=descriptions[item];
		}
		return result;
	}

	public String getLoadParUnits(int item) {
		String result="";
		if (nvalues>0){
			result=units[item];
		}
		return result;
	}

	public double getLoadParValue(int item) {
		double result=0d;
		if (nvalues>0){
			if (paramactive[item]){
				result=paramvalues[item];
			}else{
				result=0d;
			}
		}
		return result;
	}

	/**
	 * Only paramvalues changes; the depth and pvalues texts stay as parsed, but getLoadLine prints
	 * from paramvalues.
	 */
	public void setLoadParValue(int item, double value) {
		if (paramactive[item]) {
			paramvalues[item] = value;
		} else {
			paramvalues[item] = 0d;
		}
	}


}
