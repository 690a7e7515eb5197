/*
 * Holds one opening's settable geometry (width, height, dx, dy) alongside six further values that
 * only have plain setters here. getDoubleValues reads fields by keyword from OPENITEMI and
 * OPENITEMO, and setDoubleValues writes only the OPENITEMI ones, so callers move data as parallel
 * keyword and value arrays. An unmatched keyword is logged and shown in a modal Swing error
 * dialog, and the loop then goes on with the next keyword.
 */
package prob2b.model.brando;

import javax.swing.JOptionPane;

import prob2b.logging.Logger;

public class BrandoOpening implements BrandoConstants {

	private static Logger logger = Logger.getLogger(BrandoOpening.class.getName());
	
	/**
	 * cg and nbg have no keyword, so only their own accessors reach them.
	 */
	private String cg;
	private double width;
	private double height;
	private double dx;
	private double dy;
	private double zv;
	private double pv;
	private double xv;
	private double tv0;
	private double tv1;
	private double tv2;
	private int nbg;
	
	/**
	 * Reads only the first len keywords, so len must not exceed keyword.length; an unmatched slot
	 * keeps the array's default 0.0. Example: {"width","tv1"} with len 2 gives {width, tv1}.
	 */
	public double[] getDoubleValues(final String[] keyword, final int len) {
		double[] values = new double[len];
		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(OPENITEMI[0])) {
				values[i] = this.getWidth();
			} else if (keyword[i].equals(OPENITEMI[1])) {
				values[i] = this.getHeight();
			} else if (keyword[i].equals(OPENITEMI[2])) {
				values[i] = this.getDx();
			} else if (keyword[i].equals(OPENITEMI[3])) {
				values[i] = this.getDy();
			} else if (keyword[i].equals(OPENITEMO[0])) {
				values[i] = this.getZv();
			} else if (keyword[i].equals(OPENITEMO[1])) {
				values[i] = this.getPv();
			} else if (keyword[i].equals(OPENITEMO[2])) {
				values[i] = this.getXv();
			} else if (keyword[i].equals(OPENITEMO[3])) {
				values[i] = this.getTv0();
			} else if (keyword[i].equals(OPENITEMO[4])) {
				values[i] = this.getTv1();
			} else if (keyword[i].equals(OPENITEMO[5])) {
				values[i] = this.getTv2();
			} else {
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while writing risknl Data File!";
				// A null parent makes the dialog use a default frame; it blocks the calling thread
				// until dismissed.
				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return values;
	}
		
	/**
	 * values must be at least as long as keyword; output keywords such as "zv" fall to the error
	 * branch and leave their field unchanged.
	 */
	public void setDoubleValues(final String[] keyword, final double[] values) {
		int len = keyword.length;
		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(OPENITEMI[0])) {
				this.setWidth(values[i]);
			} else if (keyword[i].equals(OPENITEMI[1])) {
				this.setHeight(values[i]);
			} else if (keyword[i].equals(OPENITEMI[2])) {
				this.setDx(values[i]);
			} else if (keyword[i].equals(OPENITEMI[3])) {
				this.setDy(values[i]);
			} else {
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while setting forced ventilation item!";
				JOptionPane.showMessageDialog(null, error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public String getCg() {
		return cg;
	}

	public double getDx() {
		return dx;
	}

	public double getDy() {
		return dy;
	}

	public double getHeight() {
		return height;
	}

	public int getNbg() {
		return nbg;
	}

	public double getWidth() {
		return width;
	}

	public void setCg(String cg) {
		this.cg = cg;
	}

	public void setDx(double dx) {
		this.dx = dx;
	}

	public void setDy(double dy) {
		this.dy = dy;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setNbg(int nbg) {
		this.nbg = nbg;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	
	public double getPv() {
		return pv;
	}

	public double getTv0() {
		return tv0;
	}

	public double getTv1() {
		return tv1;
	}

	public double getTv2() {
		return tv2;
	}

	public double getXv() {
		return xv;
	}

	public double getZv() {
		return zv;
	}

	/**
	 * These setters are the only way to fill the output fields, since setDoubleValues rejects
	 * their keywords.
	 */
	public void setPv(double pv) {
		this.pv = pv;
	}

	public void setTv0(double tv0) {
		this.tv0 = tv0;
	}

	public void setTv1(double tv1) {
		this.tv1 = tv1;
	}

	public void setTv2(double tv2) {
		this.tv2 = tv2;
	}

	public void setXv(double xv) {
		this.xv = xv;
	}

	public void setZv(double zv) {
		this.zv = zv;
	}

}
