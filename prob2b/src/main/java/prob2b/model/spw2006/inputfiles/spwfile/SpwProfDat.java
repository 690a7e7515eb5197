/*
 * Keeps the profile data of the .spw file: six numeric properties and a name for each profile,
 * parsed from text lines and formatted back. getProfileParValue and setProfileParValue address
 * profiles by 1-based number, while getData takes a 0-based index. Setting the bending stiffness
 * also recomputes the inertia radius from the stored area and elasticity.
 */
package prob2b.model.spw2006.inputfiles.spwfile;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.spw2006.inputfiles.SpwBlock;

/**
 * Class in which the data of the profile data in the model is
 * stored and can be read/written from/to the .spw file
 *
 */
public class SpwProfDat extends SpwBlock {

	//data
	private String title;
	private String [] labels;
	private int nprofs;
	private Vector data;
	private String [] profnames;


	//constructors
	public SpwProfDat(int npr){
		nprofs = npr;
		data = new Vector(nprofs,0);
		// Fills nprofs+1 one-element placeholders, and setData inserts the real arrays in front of
		// them. E.g. with two profiles, [p,p,p] becomes [a,p,p,p] and then [a,b,p,p,p], so lines
		// read in order 1 then 2 land at indices 0 and 1.
		for (int i=0; i<nprofs+1; i++){
			double [] defaults = {0.0};
			data.add(i,defaults);
		}
		
		labels = new String[1];
		profnames = new String[nprofs];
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
	public void setData(String line){
		int iprof;
		double [] values = new double[6];
		// Only commas separate tokens, so spaces stay inside them. Double parsing ignores
		// surrounding whitespace but Integer parsing does not, so the profile number must have no
		// spaces around it. The name after the sixth value keeps its spaces and is written back
		// unchanged.
		StringTokenizer st = new StringTokenizer(line, ",");
		iprof = new Integer(st.nextToken()).intValue();
		for (int i=0; i<6; i++){
			values[i]=new Double(st.nextToken()).doubleValue();
		}
		data.add(iprof-1,values);
		profnames[iprof-1] = st.nextToken();
	}
	public String getData(int iprof){
		String result="";
		// Converts the 0-based argument to the 1-based profile number printed at the start of the
		// line.
		iprof++;
		double [] values = (double []) data.get(iprof-1);
		result = result+iprof+",    ";
		for(int i=0; i<values.length; i++){
			result = result+values[i]+",    ";
		}
		result = result+profnames[iprof-1]+",";
		return result;
	}

	//methods
	public int getNprofs() {
		return nprofs;
	}
	public String [] getProfileParNames(){
		String [] result =  new String[6];
		// labels[0] is split on spaces, its first two tokens are skipped and the next six are
		// taken as the parameter names.
		StringTokenizer st = new StringTokenizer(labels[0], " ");
		String dummie = st.nextToken();
		dummie = st.nextToken();
		for(int i=0; i<6; i++){
			result[i]=st.nextToken();
		}
		return result;
	}
	public String [] getProfileParDescr(){
		String [] result =  new String[6];
		result[0]="Area";
		result[1]="Weight";
		result[2]="Elasticity";
		result[3]="height";
		result[4]="inertia radius";
		result[5]="bending stiffness";
		return result;
	}
	public String [] getProfileParUnits(){
		String [] result =  new String[6];
		result[0]="m2/m";
		result[1]="kN/m3";
		result[2]="GN/m2";
		result[3]="m";
		result[4]="m";
		result[5]="kNm2/m";
		return result;
	}
	public double getProfileParValue(int iprofile, int item){
		return ((double [])data.get(iprofile-1))[item];
	}
	public void setProfileParValue(int iprofile, int item, double value){
		// Bending stiffness also sets the inertia radius to 0.001*sqrt(EI/(A*E)), using the stored
		// area and elasticity. With E in GN/m2 the square root comes out in millimetres, hence the
		// factor. E.g. EI 4000, A 0.01 and E 200 give sqrt(2000) ≈ 44.72, so a radius of 0.0447.
		if (item ==5){
			double Aold = ((double [])data.get(iprofile-1))[0];
			double Eold = ((double [])data.get(iprofile-1))[2];
			double EIold = ((double [])data.get(iprofile-1))[5];	      
			((double [])data.get(iprofile-1))[4]= 0.001*Math.sqrt(value/(Aold * Eold));
			((double [])data.get(iprofile-1))[item]= value;
		}
		else{ 
			((double [])data.get(iprofile-1))[item]= value;   
		}
	}


	
}
