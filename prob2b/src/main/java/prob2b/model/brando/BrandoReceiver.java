/*
 * Holds one receiver's position (xp, yp, zp) and four further values, qwindow, qflame, qrad and
 * trad, with the same keyword-driven access as BrandoOpening: getDoubleValues reads by RECEIVITEMI
 * and RECEIVITEMO keywords, setDoubleValues writes only the three RECEIVITEMI ones. Unmatched
 * keywords are logged, shown in a modal error dialog and skipped.
 */
package prob2b.model.brando;

import javax.swing.JOptionPane;

import prob2b.logging.Logger;

public class BrandoReceiver implements BrandoConstants {

	private static Logger logger = Logger.getLogger(BrandoReceiver.class.getName());
	
	/**
	 * cg and the dxp, dyp, dzp fields have no keyword and are reached only through their own
	 * accessors.
	 */
	private String     cg;
	private double     xp;
	private double     yp;
	private double     zp;
	private double     dxp;
	private double     dyp;
	private double     dzp;
	private double   qwindow;
	private double     qflame;
	private double     qrad;
	private double     trad;
	
	/**
	 * Fills the first len slots in keyword order; len above keyword.length throws
	 * ArrayIndexOutOfBoundsException and unmatched slots stay 0.0. Example: {"zp","qrad"} with len
	 * 2 gives {zp, qrad}.
	 */
	public double[] getDoubleValues(final String[] keyword, final int len) {
		double[] values = new double[len];
		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(RECEIVITEMI[0])) {
				values[i] = this.getXp();
			} else if (keyword[i].equals(RECEIVITEMI[1])) {
				values[i] = this.getYp();
			} else if (keyword[i].equals(RECEIVITEMI[2])) {
				values[i] = this.getZp();
			} else if (keyword[i].equals(RECEIVITEMO[0])) {
				values[i] = this.getQwindow();
			} else if (keyword[i].equals(RECEIVITEMO[1])) {
				values[i] = this.getQflame();
			} else if (keyword[i].equals(RECEIVITEMO[2])) {
				values[i] = this.getQrad();
			} else if (keyword[i].equals(RECEIVITEMO[3])) {
				values[i] = this.getTrad();
			} else {
				// The error does not stop the loop, so later keywords are still read.
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while writing risknl Data File!";
				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return values;
	}
		
	/**
	 * Loop length comes from keyword, so values needs at least that many entries; an output
	 * keyword like "trad" is reported as an error and sets nothing.
	 */
	public void setDoubleValues(final String[] keyword, final double[] values) {
		int len = keyword.length;
		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(RECEIVITEMI[0])) {
				this.setXp(values[i]);
			} else if (keyword[i].equals(RECEIVITEMI[1])) {
				this.setYp(values[i]);
			} else if (keyword[i].equals(RECEIVITEMI[2])) {
				this.setZp(values[i]);
			} else {
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while setting forced ventilation item!";
				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public double getDzp() {
		return dzp;
	}

	public double getXp() {
		return xp;
	}

	public double getYp() {
		return yp;
	}

	public double getZp() {
		return zp;
	}

	public void setDzp(double dzp) {
		this.dzp = dzp;
	}

	public void setXp(double xp) {
		this.xp = xp;
	}

	public void setYp(double yp) {
		this.yp = yp;
	}

	public void setZp(double zp) {
		this.zp = zp;
	}

	public String getCg() {
		return cg;
	}

	public double getDxp() {
		return dxp;
	}

	public double getDyp() {
		return dyp;
	}

	public void setCg(String cg) {
		this.cg = cg;
	}

	public void setDxp(double dxp) {
		this.dxp = dxp;
	}

	public void setDyp(double dyp) {
		this.dyp = dyp;
	}

	
	public double getQflame() {
		return qflame;
	}

	public double getQrad() {
		return qrad;
	}

	public double getQwindow() {
		return qwindow;
	}

	public double getTrad() {
		return trad;
	}

	/**
	 * Output values can only be set here, because setDoubleValues accepts position keywords alone.
	 */
	public void setQflame(double qflame) {
		this.qflame = qflame;
	}

	public void setQrad(double qrad) {
		this.qrad = qrad;
	}

	public void setQwindow(double qwindow) {
		this.qwindow = qwindow;
	}

	public void setTrad(double trad) {
		this.trad = trad;
	}

}
