package prob2b.model.ozone;

import javax.swing.JOptionPane;

import prob2b.logging.Logger;

/**
 * forced ventilation for Ozone
 * 
 * 
 */
public class OzoneForcedVent implements OzoneConstants {
	
	/** Logger */
	private static Logger logger = Logger.getLogger(OzoneForcedVent.class.getName());
	
	private double zFV;
	private double DiamFV;
	private double VFV;
	private int signMFV;
	private int iopevolFV;

	/**
	 * values holds zFV, DiamFV and VFV in FORCEDVENT order, and ivalues holds signMFV then
	 * iopevolFV. Shorter arrays throw ArrayIndexOutOfBoundsException.
	 */
	public OzoneForcedVent(double[] values, int[] ivalues) {
		super();
		this.zFV = values[0];
		this.DiamFV = values[1];
		this.VFV = values[2];
		this.signMFV = ivalues[0];
		this.iopevolFV = ivalues[1];
	}

	/**
	 * method for finding and returning values
	 * 
	 * @param keyword
	 * @param len
	 * @return values
	 */
	public double[] getDoubleValues(String[] keyword, int len) {

		// len sets the result size and must not exceed keyword.length. The integer names signMFV
		// and iopevolFV fall into the error branch and read as 0.0.
		double[] values = new double[len];

		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(FORCEDVENT[0]))
				values[i] = this.getZFV();
			else if (keyword[i].equals(FORCEDVENT[1]))
				values[i] = this.getDiamFV();
			else if (keyword[i].equals(FORCEDVENT[2]))
				values[i] = this.getVFV();
			else {
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while writing Ozone Data File!";
				// With a null parent the dialog uses a default frame and blocks until it is
				// closed.
				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return values;
	}

	/**
	 * method for setting values to fields
	 * 
	 * @param keyword
	 * @param values
	 */
	public void setDoubleValues(String[] keyword, double[] values) {
		// values needs at least keyword.length entries. The two integer codes can only be changed
		// through their own setters.
		int len = keyword.length;

		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(FORCEDVENT[0]))
				this.setZFV(values[i]);
			else if (keyword[i].equals(FORCEDVENT[1]))
				this.setDiamFV(values[i]);
			else if (keyword[i].equals(FORCEDVENT[2]))
				this.setVFV(values[i]);
			else {
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while setting forced ventilation item!";
				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * @return the diamFV
	 */
	public double getDiamFV() {
		return DiamFV;
	}

	/**
	 * @return the iopevolFV
	 */
	public int getIopevolFV() {
		return iopevolFV;
	}

	/**
	 * @return the signMFV
	 */
	public int getSignMFV() {
		return signMFV;
	}

	/**
	 * @return the vFV
	 */
	public double getVFV() {
		return VFV;
	}

	/**
	 * @return the zFV
	 */
	public double getZFV() {
		return zFV;
	}

	/**
	 * @param diamFV the diamFV to set
	 */
	public void setDiamFV(double diamFV) {
		DiamFV = diamFV;
	}

	/**
	 * @param iopevolFV the iopevolFV to set
	 */
	public void setIopevolFV(int iopevolFV) {
		this.iopevolFV = iopevolFV;
	}

	/**
	 * @param signMFV the signMFV to set
	 */
	public void setSignMFV(int signMFV) {
		this.signMFV = signMFV;
	}

	/**
	 * @param vFV the vFV to set
	 */
	public void setVFV(double vFV) {
		VFV = vFV;
	}

	/**
	 * @param zFV the zFV to set
	 */
	public void setZFV(double zFV) {
		this.zFV = zFV;
	}
}
