/*
 * Holds soil layer properties for each calculation step and each side. Two Vectors, left and
 * right, each hold one Hashtable per step that maps a 1-based layer number to ten values. setData
 * fills them from .spw text lines, getData writes a line back, and getSoilMatParValue and
 * setSoilMatParValue read or change single values by 0-based layer index. Parameter names come
 * from the first label line, while descriptions and units are fixed lists in the same order as the
 * ten values.
 */
package prob2b.model.spw2006.inputfiles.spwfile;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.spw2006.inputfiles.SpwBlock;

/**
 * Class in which the data of the material prperties soil and soil-profile
 * in the model is stored and can be read/written from/to the .spw file
 *
 */
public class SpwLPropDat extends SpwBlock {

	//data
	private String title;
	private String [] labels;
	private String [] stepsides;
	private int nlayers;
	private int nsteps;
	private Vector left;
	private Vector right;

	//constructors
	public SpwLPropDat(int nla, int nst){
		nlayers = nla;
		nsteps = nst;
		left = new Vector(0,0);
		// Tables for steps 0 through nsteps inclusive are made for both sides, so any step index
		// in that range can be looked up.
		for (int i=0; i<=nsteps; i++){
			Hashtable h = new Hashtable();
			left.add(i,h);
		}	
		right = new Vector(0,0);
		for (int i=0; i<=nsteps; i++){
			Hashtable h =new Hashtable();
			right.add(i,h);
		}		
		// Labels and step-side headers get two slots per step, one for each side.
		labels = new String[2*(nsteps+1)];
		stepsides = new String[2*(nsteps+1)];
	}

	//manipulators
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setLable(int i, String lab) {
		labels[i]=lab;
	}
	public String getLable(int i) {
		return labels[i];
	}
	public void setStepSide(int i, String st) {
		stepsides[i]=st;
	}
	public String getStepSide(int i) {
		return stepsides[i];
	}
	/**
	 * leftright 0 selects the left side and any other value the right. The first token is kept as
	 * the layer key exactly as written in the file, and the ten values after it are stored under
	 * that key.
	 */
	public void setData(int istep, int leftright, String line){
		Integer ilayer;		
		double [] values = new double[10];
		StringTokenizer st = new StringTokenizer(line, ", ");
		ilayer = new Integer(st.nextToken());
		for (int i=0; i<10; i++){
			values[i]=new Double(st.nextToken()).doubleValue();
		}
		if (leftright == 0){
			((Hashtable)left.get(istep)).put(ilayer,values);
		}
		else{
			((Hashtable)right.get(istep)).put(ilayer,values);
		}
	}
	public String getData(int istep, int leftright, int ilay){
		String result="";
		// Callers pass a 0-based layer, while the tables are keyed 1-based: ilay 0 reads key 1,
		// which is also the number printed at the start of the line.
		Integer ilayer = new Integer(ilay+1); 
		double [] values;
		if (leftright == 0){
			values = (double []) ((Hashtable)left.get(istep)).get(ilayer);
		}
		else{
			values = (double []) ((Hashtable)right.get(istep)).get(ilayer);
		}
		result=result+ilayer+",    ";
		for(int i=0; i<values.length-1; i++){
			result = result+values[i]+",    ";
		}
		// Unlike the lines of the other blocks, this one ends without a trailing comma.
		result = result+values[values.length-1];
		return result;
	}    
	/**
	 * Depends on setLable(0, ...) having been called. labels[0] is split on spaces, the first two
	 * tokens are skipped and the next ten become the names, so fewer than twelve tokens throws
	 * NoSuchElementException.
	 */
	public String [] getLayerMatParNames(){
		String [] result =  new String[10];
		StringTokenizer st = new StringTokenizer(labels[0], " ");
		String dummie = st.nextToken();
		dummie = st.nextToken();
		for(int i=0; i<10; i++){
			result[i]=st.nextToken();
		}
		return result;
	}
	public String [] getLayerMatParDescr(){
		String [] result =  new String[10];
		result[0]="dry unit weight";
		result[1]="saturated unit weight";
		result[2]="preatic level";
		result[3]="capillary zone thickness";
		result[4]="surcharge on this layer";
		result[5]="cohesion";
		result[6]="coefficient of active soil pressure";
		result[7]="coefficient of passive soil pressure";
		result[8]="coefficient of neutral soil pressure";
		result[9]="stroke";
		return result;
	}
	public String [] getLayerMatParUnits(){
		String [] result =  new String[10];
		result[0]="kN/m3";
		result[1]="kN/m3";
		result[2]="m";
		result[3]="m";
		result[4]="kN/m2";
		result[5]="kN/m2";
		result[6]="-";
		result[7]="-";
		result[8]="-";
		result[9]="m";
		return result;
	}
	/**
	 * Uses the same 0-based to 1-based layer mapping as getData. item picks one of the ten values,
	 * in the order of the names, descriptions and units lists.
	 */
	public double getSoilMatParValue(int istep, int leftright, int ilay, int item){
		Integer ilayer = new Integer(ilay+1); 
		double [] values;
		if (leftright == 0){
			values = (double []) ((Hashtable)left.get(istep)).get(ilayer);
		}
		else{
			values = (double []) ((Hashtable)right.get(istep)).get(ilayer);
		}		
		return values[item];
	}
	public void setSoilMatParValue(int istep, int leftright, int ilay, int item, double value){
		Integer ilayer = new Integer(ilay+1);
		if (leftright == 0){
			// The stored array is changed in place, so the put that follows stores the same array
			// again.
			double [] values = (double []) ((Hashtable)left.get(istep)).get(ilayer);
			values[item]= value;
			((Hashtable)left.get(istep)).put(ilayer,values);
		}
		else{
			double [] values = (double []) ((Hashtable)right.get(istep)).get(ilayer);
			values[item]= value;
			((Hashtable)right.get(istep)).put(ilayer,values);
		}
	}
	
}
