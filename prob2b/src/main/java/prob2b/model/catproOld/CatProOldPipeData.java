/*
 * Holds one pipe's definition and output file names, its reaction type, its element count and
 * per-node arrays for current density, coordinates, voltage and the value named psoff. The full
 * constructor allocates all six arrays with one slot per node. The no-argument constructor leaves
 * the arrays null until their setters are called.
 */
package prob2b.model.catproOld;

import prob2b.logging.Logger;

public class CatProOldPipeData {
	private static Logger logger = Logger.getLogger(CatProOldPipeData.class.getName());



	private String deffilename;

	private int nelem;

	private String outputfilename;
	private double[] curdens;
	private double[] coorx;
	private double[] coory;
	private double[] coorz;
	private double[] voltage;
	private double[] psoff;
	private String reactiontype;

	public CatProOldPipeData() {
	}

	/**
	 * Each array gets nelem + 1 slots, because a chain of elements has one more node than it has
	 * elements: nelem = 10 gives 11 entries per array. nelem = -1 gives empty arrays, and any
	 * smaller value makes array creation throw NegativeArraySizeException.
	 */
	public CatProOldPipeData(String defFilename, String outputFilename, String reactionType, int nelem) {
		
		this.nelem = nelem;
		this.deffilename = defFilename;
		this.outputfilename = outputFilename;
		this.reactiontype = reactionType;

		// one node more than elements
		int nnodes = nelem + 1;
		curdens = new double[nnodes];
		voltage = new double[nnodes];
		coorx = new double[nnodes];
		coory = new double[nnodes];
		coorz = new double[nnodes];
		psoff = new double[nnodes];
	}
	

	public String getDeffilename() {
		return deffilename;
	}


	public void setDeffilename(String deffilename) {
		this.deffilename = deffilename;
	}


	public int getNelem() {
		return nelem;
	}

	/**
	 * Changes only the stored count; the node arrays keep the length they were allocated with.
	 */
	public void setNelem(int nelem) {
		this.nelem = nelem;
	}

	public String getOutputfilename() {
		return outputfilename;
	}

	public void setOutputfilename(String outputfilename) {
		this.outputfilename = outputfilename;
	}

	public double[] getCurdens() {
		return curdens;
	}

	public void setCurdens(double[] curdens) {
		this.curdens = curdens;
	}

	public String getReactiontype() {
		return reactiontype;
	}

	public void setReactiontype(String reactiontype) {
		this.reactiontype = reactiontype;
	}

	public double[] getCoorX() {
		return coorx;
	}

	public void setCoorX(double[] coorx) {
		this.coorx = coorx;
	}

	public double[] getCoorY() {
		return coory;
	}

	public void setCoorY(double[] coory) {
		this.coory = coory;
	}

	public double[] getCoorZ() {
		return coorz;
	}

	public void setCoorZ(double[] coorz) {
		this.coorz = coorz;
	}

	public double[] getPsOff() {
		return psoff;
	}

	public void setPsOff(double[] psoff) {
		this.psoff = psoff;
	}

	public double[] getVoltage() {
		return voltage;
	}

	public void setVoltage(double[] voltage) {
		this.voltage = voltage;
	}

}
