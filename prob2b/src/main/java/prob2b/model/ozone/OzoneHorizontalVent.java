package prob2b.model.ozone;

import prob2b.logging.Logger;

/**
 * horizontal ventilation for Ozone
 * 
 * 
 */
public class OzoneHorizontalVent implements OzoneConstants {
	
	/** Logger */
	private static Logger logger = Logger.getLogger(OzoneHorizontalVent.class.getName());
	
	private double rAreaHV;
	private int nbHV;
	private int iopevolHV;
	
	/**
	 * values[0] is the area, ivalues[0] is nbHV and ivalues[1] is iopevolHV. The integers follow
	 * HORIZONTALVENT order, while the double sits apart from them.
	 */
	public OzoneHorizontalVent(double[] values, int[] ivalues) {
		super();
		this.rAreaHV = values[0];
		this.nbHV = ivalues[0];
		this.iopevolHV = ivalues[1];
	}

	/**
	 * @return the iopevolHV
	 */
	public int getIopevolHV() {
		return iopevolHV;
	}

	/**
	 * @return the nbHV
	 */
	public int getNbHV() {
		return nbHV;
	}

	/**
	 * @return the rAreaHV
	 */
	public double getRAreaHV() {
		return rAreaHV;
	}

	/**
	 * @param iopevolHV the iopevolHV to set
	 */
	public void setIopevolHV(int iopevolHV) {
		this.iopevolHV = iopevolHV;
	}

	/**
	 * @param nbHV the nbHV to set
	 */
	public void setNbHV(int nbHV) {
		this.nbHV = nbHV;
	}

	/**
	 * @param rAreaHV the rAreaHV to set
	 */
	public void setRAreaHV(double rAreaHV) {
		this.rAreaHV = rAreaHV;
	}
}
