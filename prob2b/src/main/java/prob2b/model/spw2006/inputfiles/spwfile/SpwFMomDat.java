/*
 * Holds forces and moments per calculation step, three numbers each, parsed from and formatted
 * back to text lines of the .spw file.
 */
package prob2b.model.spw2006.inputfiles.spwfile;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.spw2006.inputfiles.SpwBlock;

/**
 * Class in which the data Forces and Moments in the model is
 * stored and can be read/written from/to the .spw file
 *
 */
public class SpwFMomDat extends SpwBlock {

	//data
	private String title;
	private String [] labels;
	private int nsteps;
	private Vector forces;
	//constructors
	public SpwFMomDat(int nst){
		nsteps = nst;
		forces = new Vector(0,0);
		labels = new String[1];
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
	/**
	 * Parses "step, a, b, c", with commas and spaces as separators, and inserts the three values
	 * at position step. Vector.add at an index needs step to be no larger than the number already
	 * stored, so lines must come in order from 0.
	 */
	public void setData(String line){
		int istep;
		double [] values = new double[3];
		StringTokenizer st = new StringTokenizer(line, ", ");
		istep = new Integer(st.nextToken()).intValue();
		for (int i=0; i<3; i++){
			values[i]=new Double(st.nextToken()).doubleValue();
		}
		forces.add(istep, values);
	}
	/**
	 * Rebuilds the line as the step followed by the values, joined by a comma and four spaces,
	 * with a trailing comma.
	 */
	public String getData(int istep){
		String result="";
		double [] values = (double []) forces.get(istep);
		result = result+istep+",    ";
		for(int i=0; i<values.length-1; i++){
			result = result+values[i]+",    ";
		}
		result = result+values[values.length-1]+",";
		return result;
	}
	
}
