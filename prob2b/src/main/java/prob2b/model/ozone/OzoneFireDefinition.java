package prob2b.model.ozone;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import prob2b.logging.Logger;

/**
 * Definition of time-rate of heat release of fire
 * 
 * 
 */
public class OzoneFireDefinition implements OzoneConstants {
	
	/** Logger */
	private static Logger logger = Logger.getLogger(OzoneFireDefinition.class.getName());
	
	/**
	 * Which group gets filled depends on the constructor: either the four arrays for a tabulated
	 * fire, or the six scalars for a t2 curve. The other group stays null or 0.0 until it is set.
	 */
	private double[] time;
	private double[] RHR;
	private double[] rmf;
	private double[] rfArea;
	
	private double rmfmax;
	private double tplateau;
	private double tendplate;
	private double tendfire;
	private double rfirearea;
	private double RHRf;

	/**
	 * saves the given arrays
	 */
	public OzoneFireDefinition(double[] time, double[] RHR, double[] rmf,
			double[] rfArea) {
		// The arrays are kept by reference, not copied, so the caller's later changes show through
		// here. The scalar fields stay 0.0.
		super();
		this.time = time;
		this.RHR = RHR;
		this.rmf = rmf;
		this.rfArea = rfArea;
	}
	
	/**
	 * saves the given doubles
	 */
	public OzoneFireDefinition(double rmfmax, double tplateau,
			double tendplate, double tendfire, double rfirearea, double rhrf) {
		super();
		// In this form getTime, getRHR, getRmf and getRfArea return null until their setters are
		// called.
		this.time = null;
		this.RHR = null;
		this.rmf = null;
		this.rfArea = null;
		this.rmfmax = rmfmax;
		this.tplateau = tplateau;
		this.tendplate = tendplate;
		this.tendfire = tendfire;
		this.rfirearea = rfirearea;
		this.RHRf = rhrf;
	}

	/**
	 * method for finding and returning values
	 * 
	 * @param keyword
	 * @return values
	 */
	public double[] getDoubleValues(String[] keyword) {
		// Returns one value per keyword, in the same order. Only FIREDEFCURVE names match. Any
		// other name, including the FIREDEFTIME ones, leaves 0.0 in its slot, is logged and opens
		// a blocking dialog, and then the loop goes on. A null keyword entry throws
		// NullPointerException.
		int len = keyword.length;
		double[] values = new double[len];

		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(FIREDEFCURVE[0]))
				values[i] = this.getRmfmax();
			else if (keyword[i].equals(FIREDEFCURVE[1]))
				values[i] = this.getTplateau();
			else if (keyword[i].equals(FIREDEFCURVE[2]))
				values[i] = this.getTendplate();
			else if (keyword[i].equals(FIREDEFCURVE[3]))
				values[i] = this.getTendfire();
			else if (keyword[i].equals(FIREDEFCURVE[4]))
				values[i] = this.getRfirearea();
			else if (keyword[i].equals(FIREDEFCURVE[5]))
				values[i] = this.getRHRf();
			else {
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while writing Ozone Data File!";
				JOptionPane.showMessageDialog(new JFrame(), error, title,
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
		// values must be at least as long as keyword, or an ArrayIndexOutOfBoundsException
		// follows. An unmatched name leaves every field as it was and shows one dialog for that
		// name.
		int len = keyword.length;

		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(FIREDEFCURVE[0]))
				this.setRmfmax(values[i]);
			else if (keyword[i].equals(FIREDEFCURVE[1]))
				this.setTplateau(values[i]);
			else if (keyword[i].equals(FIREDEFCURVE[2]))
				this.setTendplate(values[i]);
			else if (keyword[i].equals(FIREDEFCURVE[3]))
				this.setTendfire(values[i]);
			else if (keyword[i].equals(FIREDEFCURVE[4]))
				this.setRfirearea(values[i]);
			else if (keyword[i].equals(FIREDEFCURVE[5]))
				this.setRHRf(values[i]);
			else {
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while setting firedefinition item!";
				JOptionPane.showMessageDialog(new JFrame(), error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * @return the rfArea
	 */
	public double[] getRfArea() {
		return rfArea;
	}

	/**
	 * @return the rfirearea
	 */
	public double getRfirearea() {
		return rfirearea;
	}

	/**
	 * @return the rHR
	 */
	public double[] getRHR() {
		return RHR;
	}

	/**
	 * @return the rHRf
	 */
	public double getRHRf() {
		return RHRf;
	}

	/**
	 * @return the rmf
	 */
	public double[] getRmf() {
		return rmf;
	}

	/**
	 * @return the rmfmax
	 */
	public double getRmfmax() {
		return rmfmax;
	}

	/**
	 * @return the tendfire
	 */
	public double getTendfire() {
		return tendfire;
	}

	/**
	 * @return the tendplate
	 */
	public double getTendplate() {
		return tendplate;
	}

	/**
	 * @return the time
	 */
	public double[] getTime() {
		return time;
	}

	/**
	 * @return the tplateau
	 */
	public double getTplateau() {
		return tplateau;
	}

	/**
	 * @param rfArea the rfArea to set
	 */
	public void setRfArea(double[] rfArea) {
		this.rfArea = rfArea;
	}

	/**
	 * @param rfirearea the rfirearea to set
	 */
	public void setRfirearea(double rfirearea) {
		this.rfirearea = rfirearea;
	}

	/**
	 * @param RHR the RHR to set
	 */
	public void setRHR(double[] RHR) {
		this.RHR = RHR;
	}

	/**
	 * @param RHRf the RHRf to set
	 */
	public void setRHRf(double RHRf) {
		this.RHRf = RHRf;
	}

	/**
	 * @param rmf the rmf to set
	 */
	public void setRmf(double[] rmf) {
		this.rmf = rmf;
	}

	/**
	 * @param rmfmax the rmfmax to set
	 */
	public void setRmfmax(double rmfmax) {
		this.rmfmax = rmfmax;
	}

	/**
	 * @param tendfire the tendfire to set
	 */
	public void setTendfire(double tendfire) {
		this.tendfire = tendfire;
	}

	/**
	 * @param tendplate the tendplate to set
	 */
	public void setTendplate(double tendplate) {
		this.tendplate = tendplate;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(double[] time) {
		this.time = time;
	}

	/**
	 * @param tplateau the tplateau to set
	 */
	public void setTplateau(double tplateau) {
		this.tplateau = tplateau;
	}
}
