package prob2b.model.ozone;

import prob2b.logging.Logger;

/**
 * Partition for Ozone
 * 
 * 
 */
public class OzonePartition implements OzoneConstants {

	/** Logger */
	private static Logger logger = Logger.getLogger(OzonePartition.class
			.getName());

	private int nelem;
	private double length;
	private double[] thickness;
	private int[] imat;

	/**
	 * sets length to 0, and creates double and int arrays
	 * 
	 * @param nelem
	 */
	public OzonePartition(int nelem) {
		// nelem sizes both arrays. Zero gives empty arrays, and a negative count throws
		// NegativeArraySizeException. Every thickness entry starts at 0.0 and every imat entry at
		// 0.
		super();
		this.nelem = nelem;
		this.length = 0;
		this.thickness = new double[nelem];
		this.imat = new int[nelem];
	}

	/**
	 * @return the imat
	 */
	public int[] getImat() {
		return imat;
	}

	/**
	 * @return the length
	 */
	public double getLength() {
		return length;
	}

	/**
	 * @return the nelem
	 */
	public int getNelem() {
		return nelem;
	}

	/**
	 * @return the thickness
	 */
	public double[] getThickness() {
		return thickness;
	}

	/**
	 * @param imat
	 *            the imat to set
	 */
	public void setImat(int[] imat) {
		this.imat = imat;
	}

	/**
	 * @param rlelem
	 *            the length to set
	 */
	public void setLength(double rlelem) {
		this.length = rlelem;
	}

	/**
	 * @param nelem
	 *            the nelem to set
	 */
	public void setNelem(int nelem) {
		// Changing nelem does not resize thickness or imat, and the array setters do not update
		// nelem, so callers must keep the three in step.
		this.nelem = nelem;
	}

	/**
	 * @param thickness
	 *            the thickness to set
	 */
	public void setThickness(double[] thickness) {
		this.thickness = thickness;
	}
}
