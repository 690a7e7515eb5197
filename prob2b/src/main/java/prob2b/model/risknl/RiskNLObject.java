package prob2b.model.risknl;

import javax.swing.JOptionPane;

import prob2b.logging.Logger;

/**
 * One exposed object of type HS, HU or RD, holding head counts and a coordinate list.
 */
public class RiskNLObject implements RiskNLConstants {

	// Get the logging instance
	private static Logger logger = Logger.getLogger(RiskNLObject.class.getName());

	// explanation or remark on device
	private String name;
	// class type (e.g. "HS", "HU", "RD")
	private String type;

	// dummy variable 1
	private double dum1 = 0.0;

	// Begin and End ArrayList-index
	private int begxy = 0;
	/**
	 * begxy and endxy stay 0 until they are set.
	 */
	private int endxy = 0;

	// number of people (HS, HU) or cars (RD)
	private double people;
	
	// cyclists density (in case of RD)
	private double cyclists;
	

	// X-rd locations
	private double[] xcoor;
	
	// Y-rd locations
	private double[] ycoor;
	
	/**
	 * Retrieves an array depending (list of parameter as input) on of double values.
	 * @param keyword the list of values to retrieve.
	 * @param len the number of items
	 * @return values the retrieved values
	 */
	public double[] getDoubleValues(String[] keyword, int len) {
		
		// Matching ignores type, so an HS object asked for "Cyclists" returns its cyclists field,
		// 0.0 unless set. len must not exceed keyword.length. Unknown names keep 0.0 and open one
		// dialog each.
		double[] values = new double[len];

		for (int n=0; n<len; n++) {
			
			// HSOBJECTITEM[0] and HUOBJECTITEM[0] are both "People", so this branch handles both.
			if (keyword[n].equals(HSOBJECTITEM[0])) {
				values[n] = getPeople();
			}
			else if (keyword[n].equals(HUOBJECTITEM[0])) {
				values[n] = getPeople();
			}
			else if (keyword[n].equals(RDOBJECTITEM[0])) {
				// An RD object keeps its car count in the people field.
				values[n] = getPeople();
			}
			else if (keyword[n].equals(RDOBJECTITEM[1])) {
				values[n] = getCyclists();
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
		
		// values must be at least as long as keyword. Unknown names leave fields unchanged and
		// open one dialog each.
		for (int i = 0; i < keyword.length; i++) {
	
			if (keyword[i].equals(HSOBJECTITEM[0])) {
				setPeople(values[i]);
			}
			else if (keyword[i].equals(HUOBJECTITEM[0])) {
				setPeople(values[i]);
			}
			else if (keyword[i].equals(RDOBJECTITEM[0])) {
				setPeople(values[i]);
			}
			else if (keyword[i].equals(RDOBJECTITEM[1])) {
				setCyclists(values[i]);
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

	public int getBegxy() {
		return begxy;
	}

	public double getCyclists() {
		return cyclists;
	}

	public double getDum1() {
		return dum1;
	}

	public int getEndxy() {
		return endxy;
	}
	
	public String getName() {
		return name;
	}

	public double getPeople() {
		return people;
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Null until setXcoor is called; the stored array is returned itself, not a copy.
	 */
	public double[] getXcoor() {
		return xcoor;
	}

	public double[] getYcoor() {
		return ycoor;
	}

	public void setBegxy(int begxy) {
		this.begxy = begxy;
	}

	public void setCyclists(double cyclists) {
		this.cyclists = cyclists;
	}

	public void setDum1(double dum1) {
		this.dum1 = dum1;
	}

	public void setEndxy(int endxy) {
		this.endxy = endxy;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeople(double people) {
		this.people = people;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setXcoor(double[] xcoor) {
		this.xcoor = xcoor;
	}

	public void setYcoor(double[] ycoor) {
		this.ycoor = ycoor;
	}



	
}
