package prob2b.model.spw2006.inputfiles.spwfile;

import java.util.StringTokenizer;

import prob2b.model.spw2006.inputfiles.SpwBlock;

/**
 * Class in which the data of the geometry points in the model is
 * stored and can be read/written from/to the .spw file
 *
 */
public class SpwLGeomDat extends SpwBlock {

	//data
	private String title;
	private String [] labels;
	private int npoint;
	private double [] pointc;

	//constructors
	public SpwLGeomDat(int nlayers){
		// Coordinates are indexed by node number exactly as read, so valid nodes run from 0 to
		// nlayers.
		npoint = nlayers + 1;
		pointc = new double[npoint];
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
	public void setCoor(String line){
		int iNode;
		StringTokenizer st = new StringTokenizer(line, ", ");
		iNode = new Integer(st.nextToken()).intValue();
		pointc[iNode]= new Double(st.nextToken()).doubleValue();
	}
	public String getCoor(int ipoint){
		String result="";
		result=result+ipoint+",    ";
		result = result+pointc[ipoint]+",    ";
		return result;
	}

	//methods
	public int getNpoint() {
		return npoint;
	}
	/**
	 * This changes only the count. pointc keeps the size given in the constructor.
	 */
	public void setNpoint(int npoint) {
		this.npoint = npoint;
	}

	
}
