/*
 * Keeps the general header data of the .spw file: a title, four labels, the user, file and name
 * strings, and one data line of six numbers. setData and getData read and write that line in the
 * same fixed order, so a line produced by getData parses back to the same fields. The typed
 * getters and setters give access to each number.
 */
package prob2b.model.spw2006.inputfiles.spwfile;

import java.util.StringTokenizer;

import prob2b.model.spw2006.inputfiles.SpwBlock;

/**
 * Class in which the genaral data of the yield inept. For example how the system line
 * is modeled and of wich layers the yield inept is build up.
 * Stored values and information can be read/written from/to the .spw file
 *
 */
public class SpwGenDat extends SpwBlock {

	//data
	private String title;
	private String [] labels;
	private String user;
	private String file;
	private String name;
	private double length; 
	private int nNodes;
	private int nLayers;
	private int nSteps;
	private int iProfile;
	private int iVersion;

	//constructors
	public SpwGenDat(){
		// Holds room for four label lines, addressed by index through setLable and getLable.
		labels = new String[4];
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
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setData(String line){
		// Commas and spaces both separate tokens, so a run such as ",    " counts as one gap. E.g.
		// "12.5, 40, 3, 2, 1, 6" sets length 12.5, 40 nodes, 3 layers, 2 steps, profile 1 and
		// version 6.
		StringTokenizer st = new StringTokenizer(line, ", ");
		length = new Double(st.nextToken()).doubleValue();
		nNodes= new Integer(st.nextToken()).intValue();
		nLayers = new Integer(st.nextToken()).intValue();
		nSteps = new Integer(st.nextToken()).intValue();
		iProfile = new Integer(st.nextToken()).intValue();
		// Tokens after the sixth are ignored. A missing token throws NoSuchElementException and a
		// non-numeric one throws NumberFormatException.
		iVersion = new Integer(st.nextToken()).intValue();
	}
	public String getData(){
		String result="";
		result = result+length+",    ";
		result = result+nNodes+",    ";
		result = result+nLayers+",    ";
		result = result+nSteps+",    ";
		result = result+iProfile+",    ";
		// The last field carries a trailing comma, matching the line layout of the other blocks.
		result = result+iVersion+",";
		return result;
	}
	public int getIProfile(){
		return iProfile;
	}
	public void setIProfile(int iprof){
		iProfile = iprof;
	}
	public double getLength(){
		return length;
	}
	public void setLength(double len){
		length = len;
	}
	public int getNLayers(){
		return nLayers;
	}
	public void setNLayers(int nlay){
		nLayers = nlay;
	}
	public int getNNodes(){
		return nNodes;
	}
	public void setNNodes(int nnodes){
		nNodes = nnodes;
	}
	public int getNSteps(){
		return nSteps;
	}
	public void setNSteps(int nsteps){
		nSteps = nsteps;
	}
	
}
