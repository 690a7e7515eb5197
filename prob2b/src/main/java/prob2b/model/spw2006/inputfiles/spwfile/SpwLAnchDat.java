/*
 * Stores lateral anchor results per calculation step. For each step a Hashtable maps a point
 * number to three values; setData fills it from text lines and getData formats an entry back.
 */
package prob2b.model.spw2006.inputfiles.spwfile;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.spw2006.inputfiles.SpwBlock;

/**
 * Class in which the data of the Lateral Anchor in the model is
 * stored and can be read/written from/to the .spw file
 *
 */
public class SpwLAnchDat extends SpwBlock {

	//data
	private String title;
	private String [] labels;
	private String [] steps;
	private int npoints;
	private int nsteps;
	private Vector forces;
	//constructors
	public SpwLAnchDat(int nla, int nst){
		npoints = nla+1;
		nsteps = nst;
		forces = new Vector(0,0);
		// Creates one empty table for every step from 0 to nsteps inclusive, so setData and
		// getData can index any step in that range directly.
		for (int i = 0; i<=nsteps; i++){
			Hashtable h = new Hashtable();
			forces.add(i,h);
		}
		// Labels and step headers also get one slot per step, nsteps+1 in all.
		labels = new String[nsteps+1];
		steps = new String[nsteps+1];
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
	public void setStep(int i, String st) {
		steps[i]=st;
	}
	public String getStep(int i) {
		return steps[i];
	}
	/**
	 * Parses "point, a, b, c" and stores the three values under that point number in the step's
	 * table. A later line for the same point replaces the earlier one.
	 */
	public void setData(int istep, String line){
		Integer ipoint;
		double [] values = new double[3];
		StringTokenizer st = new StringTokenizer(line, ", ");
		ipoint = new Integer(st.nextToken());
		for (int i=0; i<3; i++){
			values[i]=new Double(st.nextToken()).doubleValue();
		}
		((Hashtable)forces.get(istep)).put(ipoint,values);
	}
	public String getData(int istep, int ipoi){
		String result="";
		Integer ipoint = new Integer(ipoi); 
		// The lookup yields null for a point never stored, and the formatting below then throws
		// NullPointerException.
		double [] values = (double []) ((Hashtable)forces.get(istep)).get(ipoint);
		result=result+ipoi+",    ";
		for(int i=0; i<values.length-1; i++){
			result = result+values[i]+",    ";
		}
		result = result+values[values.length-1]+",";
		return result;
	}
	
}
