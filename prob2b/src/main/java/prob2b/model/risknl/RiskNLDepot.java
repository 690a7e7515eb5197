package prob2b.model.risknl;

import javax.swing.JOptionPane;

import prob2b.logging.Logger;

/**
 * One explosives depot: masses per risk subclass, explosion probability, three x/y coordinates and
 * zoning radii per subclass.
 */
public class RiskNLDepot implements RiskNLConstants {

	// Get the logging instance
	private static Logger logger = Logger.getLogger(RiskNLDepot.class.getName());

	// explanation or remark on device
	private String name;
	// class type (e.g. "I3", "ID", "IB", "BR", "BD", "BT","OD", "OB", "OR", "OP", "OT")
	private String type;
	
	// explosive masses for risk subclasses 1.1, 1.2 and 1.3
	private double fuel11;
	private double fuel12;
	private double fuel13;

	// dummy variable 1 and 2
	private double dum1 = 0.0;
	private double dum2 = 0;
	
	// explosion probability
	private double probexpl;

	// X-rd locations
	private double[] xcoor = {0.0, 0.0, 0.0};
	
	// Y-rd locations
	private double[] ycoor = {0.0, 0.0, 0.0};

	// zoning radii rA, rB and rC, indexed by subclass 1.1, 1.2, 1.3
	// units: meter
	private double[] ra = {0.0, 0.0, 0.0};
	private double[] rb = {0.0, 0.0, 0.0};
	private double[] rc = {0.0, 0.0, 0.0};

	/**
	 * Retrieves an array depending (list of parameter as input) on of double values.
	 * @param keyword the list of values to retrieve.
	 * @param len the number of items
	 * @return values the retrieved values
	 */
	public double[] getDoubleValues(String[] keyword, int len) {
		
		// Only the first len keywords are read, so len must not exceed keyword.length. An unknown
		// keyword leaves 0.0 in its slot, is logged and opens a modal dialog, one dialog per
		// keyword, and the loop carries on.
		double[] values = new double[len];

		for (int n=0; n<len; n++) {
			
			// Zone names are tested first. Of rC, only the subclass 1.1 radius is read, from
			// rc[0].
			if (keyword[n].equals(ZONEITEM[0])) {
				values[n] = getRa()[0];
			}
			else if (keyword[n].equals(ZONEITEM[1])) {
				values[n] = getRa()[1];
			}
			else if (keyword[n].equals(ZONEITEM[2])) {
				values[n] = getRa()[2];
			}
			else if (keyword[n].equals(ZONEITEM[3])) {
				values[n] = getRb()[0];
			}
			else if (keyword[n].equals(ZONEITEM[4])) {
				values[n] = getRb()[1];
			}
			else if (keyword[n].equals(ZONEITEM[5])) {
				values[n] = getRb()[2];
			}
			else if (keyword[n].equals(ZONEITEM[6])) {
				values[n] = getRc()[0];
			}
			else if (keyword[n].equals(DEPOTITEM[0])) {
				values[n] = getFuel11();
			}
			else if (keyword[n].equals(DEPOTITEM[1])) {
				values[n] = getFuel12();
			}
			else if (keyword[n].equals(DEPOTITEM[2])) {
				values[n] = getFuel13();
			}
			else if (keyword[n].equals(DEPOTITEM[3])) {
				values[n] = getProbexpl();
			}
			else {
				String error1 = "double value/keyword could not be associated";
				logger.error(error1);
				// Open error window
				String title = "Error while writing risknl Data File!";
				JOptionPane.showMessageDialog(null, error1, title, JOptionPane.ERROR_MESSAGE);
			}

		}

		return values;

	}

	/**
	 * Sets a list of values (double).
	 * @param values the values to set
	 */
	public void setDoubleValues(String[] keyword, double[] values) {
		
		// Only the four DEPOTITEM names are accepted; zone names and anything else take the error
		// branch and leave fields unchanged. values must be at least as long as keyword.
		for (int i = 0; i < keyword.length; i++) {
	
			if (keyword[i].equals(DEPOTITEM[0])) {
				setFuel11(values[i]);
			}
			else if (keyword[i].equals(DEPOTITEM[1])) {
				setFuel12(values[i]);
			}
			else if (keyword[i].equals(DEPOTITEM[2])) {
				setFuel13(values[i]);
			}
			else if (keyword[i].equals(DEPOTITEM[3])) {
				setProbexpl(values[i]);
			}
			else {
				String error1 = "double value/keyword could not be associated";
				logger.error(error1);
				// Open error window
				String title = "Error while setting forced ventilation item!";
				JOptionPane.showMessageDialog(null, error1, title, JOptionPane.ERROR_MESSAGE);
			}

		}

	}

	public double getDum1() {
		return dum1;
	}

	public double getDum2() {
		return dum2;
	}

	public double getFuel11() {
		return fuel11;
	}

	public double getFuel12() {
		return fuel12;
	}

	public double getFuel13() {
		return fuel13;
	}

	public String getName() {
		return name;
	}

	public double getProbexpl() {
		return probexpl;
	}

	public String getType() {
		return type;
	}

	public double[] getXcoor() {
		return xcoor;
	}

	public double[] getYcoor() {
		return ycoor;
	}
	
	public void setDum1(double dum1) {
		this.dum1 = dum1;
	}

	public void setDum2(double dum2) {
		this.dum2 = dum2;
	}

	public void setFuel11(double fuel) {
		this.fuel11 = fuel;
	}

	public void setFuel12(double fuel) {
		this.fuel12 = fuel;
	}

	public void setFuel13(double fuel) {
		this.fuel13 = fuel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProbexpl(double probexpl) {
		this.probexpl = probexpl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setXcoor(double[] xcoor) {
		this.xcoor = xcoor;
	}

	/**
	 * Writes into the current array, which must hold at least three entries. An array given to
	 * setXcoor(double[]) is stored as is, so these writes also reach the caller's array.
	 */
	public void setXcoor(double x1, double x2, double x3) {
		this.xcoor[0] = x1;
		this.xcoor[1] = x2;
		this.xcoor[2] = x3;
	}

	public void setYcoor(double[] ycoor) {
		this.ycoor = ycoor;
	}

	/**
	 * Same rules as setXcoor(double, double, double).
	 */
	public void setYcoor(double y1, double y2, double y3) {
		this.ycoor[0] = y1;
		this.ycoor[1] = y2;
		this.ycoor[2] = y3;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this depot's radii.
	 */
	public double[] getRa() {
		return ra;
	}

	public double[] getRb() {
		return rb;
	}

	public double[] getRc() {
		return rc;
	}

	/**
	 * Stores the given array as is. getDoubleValues reads indexes 0-2 of ra and rb and index 0 of
	 * rc, so a shorter array makes that call throw.
	 */
	public void setRa(double[] ra) {
		this.ra = ra;
	}

	public void setRb(double[] rb) {
		this.rb = rb;
	}

	public void setRc(double[] rc) {
		this.rc = rc;
	}



}
