/*
 * Holds a LAS1 point load with five parameters: Fx, Fz, My, x and z. The constructor collects the
 * LAS1 tokens and the LASA tokens, each with their continuation lines, then maps each parameter
 * onto its token. Tokens are kept as text so getLoadLine can reprint them, and setLoadParValue
 * overwrites the mapped token so edits reach the output. A '-' token marks a parameter as inactive
 * with value 0.
 */
package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

public class DCPitLas1 {
	private Vector<String> lines;
	private String loadcase;
	private Integer NLOAD;
	public static String typekey = "LAS1";
	private String paramnames[] = {"Fx", "Fz", "My", "x", "z"};
	private String units[] = {"[kN/m]", "[kN/m]", "[kNm/m]", "[m]", "[m]"};
	private String descriptions[] = {"concentrated horizontal load","concentrated vertical load","concentrated moment","x: horizontal coordinate","z: application height coordinate"};
	/**
	 * Position of each parameter among the tokens that are not '*'; paramindex then holds the
	 * matching position within itemsE.
	 */
	private int firstparamindex[]={0,1,2,3,4};
	private int paramindex[]={0,1,2,3,4};
	private double paramvalues[] = new double [5];
	private boolean paramactive[] = new boolean [5];
	private String itemsE[] = null;
	private String excavations[] = null;

	public DCPitLas1(Vector<String> dataset, Integer loadnr){
		this.lines=dataset;
		this.NLOAD=loadnr;
		this.defineItems();
	}
	
	public void defineItems(){
		String s;
		StringTokenizer st;
		String first;
		// 0 after LAS1, 1 after LASA; lines before either keyword are ignored by addItems.
		int itemsOrExcav=-1;
		for (int i=0;i<lines.size();i++){
			s=lines.get(i);
			if (s!=null){
				st=new StringTokenizer(s," ");
				first=st.nextToken();
				if (first.equals(DCPitLas1.typekey)){
					itemsOrExcav=0;
					loadcase=st.nextToken();
					this.addItems(st,itemsOrExcav);
				}else if (first.equals("LASA")){
					itemsOrExcav=1;
					this.addItems(st,itemsOrExcav);
				}else{
					// Keyword-less lines continue the current section and are tokenized from their
					// first token.
					this.addItems(new StringTokenizer(lines.get(i), " "),itemsOrExcav);
				}
			}
		}
		int ifirst,ivalid;
		// '*' tokens are skipped when counting. Example: for tokens 1 2 * 3 4 5, My (position 2)
		// maps to index 3, because the '*' at index 2 is not counted. If too few tokens exist, the
		// initial index is kept.
		for (int i=0; i<firstparamindex.length;i++){
			ifirst=firstparamindex[i];
			ivalid=-1;
			for (int j=0; j<this.itemsE.length;j++){
				if (itemsE[j].equals("*")==false){
					ivalid++;
				}
				if (ivalid==ifirst){
					paramindex[i]=j;
					break;
				}
			}			
		}
		
		for (int i=0;i<this.paramindex.length;i++){
			if (this.itemsE[paramindex[i]].equals("-")){
				paramvalues[i]=0d;
				paramactive[i]=false;
			}else{
				paramvalues[i]=Double.parseDouble(this.itemsE[paramindex[i]]);
				paramactive[i]=true;
			}
		}
		
	}	

	/**
	 * Grows the chosen array by copying the old entries before appending, so tokens keep file
	 * order across lines.
	 */
	public void addItems(StringTokenizer st,int itemsOrExcav){
		if (itemsOrExcav==0){
			int oldE=0;
			int newE=st.countTokens();
			if (this.itemsE!=null){
				oldE=this.itemsE.length;
				String[] tmp = new String [oldE];
		        for (int i=0;i<oldE;i++){
		        	tmp[i] = itemsE[i];
		        }
		        itemsE = new String [oldE+newE];
		        for (int i=0;i<oldE;i++){
		        	itemsE[i] = tmp[i];
		        }					
			}else{
				oldE=0;
				this.itemsE=new String[newE];
			}
			while (st.countTokens()>0){
				itemsE[oldE]=st.nextToken();
				oldE++;
			}
		}else if (itemsOrExcav==1){
			int oldE=0;
			int newE=st.countTokens();
			if (this.excavations!=null){
				oldE=this.excavations.length;
				String[] tmp = new String [oldE];
		        for (int i=0;i<oldE;i++){
		        	tmp[i] = excavations[i];
		        }
		        excavations = new String [oldE+newE];
		        for (int i=0;i<oldE;i++){
		        	excavations[i] = tmp[i];
		        }					
			}else{
				oldE=0;
				this.excavations=new String[newE];
			}
			while (st.countTokens()>0){
				excavations[oldE]=st.nextToken();
				oldE++;
			}
		}
	}
	
	/**
	 * Each '*' is followed by a line break and indentation, and the LASA section always starts on
	 * a new line.
	 */
	public String getLoadLine(){
		String line = DCPitLas1.typekey+" "+loadcase;
		for (int i=0;i<this.itemsE.length;i++){ 
			line=line + "  "+this.itemsE[i];
			if (this.itemsE[i].equals("*")){
				line=line + DCPitConstants.newline+"     ";
			}
		}
		line=line + DCPitConstants.newline+"LASA ";
		for (int i=0;i<this.excavations.length;i++){ 
			line=line + "  "+this.excavations[i];
			if (this.excavations[i].equals("*")){
				line=line + DCPitConstants.newline+"     ";
			}
		}
		return line;
	}
	
	public int getNumberOfLoadPar(){
		return paramindex.length;
	}
	
	public boolean isLoadParActive(int item){
		return paramactive[item];
	}
	
	public String getLoadParName(int item) {
		return DCPitLas1.typekey+this.NLOAD+"_"+paramnames[item];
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
	 * Writes the value back into the mapped token as Double text, e.g. 3 becomes '3.0'; an
	 * inactive parameter stays '-'.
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
