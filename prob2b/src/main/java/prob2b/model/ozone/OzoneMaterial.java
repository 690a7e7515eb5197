package prob2b.model.ozone;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import prob2b.logging.Logger;

/**
 * material properties for Ozone
 * 
 * 
 */
public class OzoneMaterial implements OzoneConstants {
	
	/** Logger */
	private static Logger logger = Logger.getLogger(OzoneMaterial.class.getName());
	
	/**
	 * Each field pairs with the MATERIAL name at the same index and with its unit in
	 * MATERIAL_UNITS, so rho is in kg/m3 and rk in W/mK.
	 */
	private double rho;
	// rho: density
	private double rk;
	// rk: thermal conductivity
	private double rc;
	// rc: specific heat
	private double repsilint;
	// repsilint: relative emissivity of the internal surface
	private double repsilext;
	// repsilext: relative emissivity of the external surface
	private double rhint;
	// rhint: convective heat transfer coefficient for the internal surface
	private double rhext;

	// rhext: convective heat transfer coefficient for the external surface

	public OzoneMaterial(double[] values) {
		// values must hold at least seven numbers in MATERIAL order. Fewer throw
		// ArrayIndexOutOfBoundsException, and extra ones are ignored.
		super();
		// rho
		this.rho = values[0];
		// rk
		this.rk = values[1];
		// rc
		this.rc = values[2];
		// repsilint
		this.repsilint = values[3];
		// repsilext
		this.repsilext = values[4];
		// rhint
		this.rhint = values[5];
		// rhext
		this.rhext = values[6];
	}

	/**
	 * method for finding and returning values
	 * 
	 * @param keyword
	 * @param len
	 * @return values
	 */
	public double[] getDoubleValues(String[] keyword, int len) {
		// len, not keyword.length, sizes the result, so len must not exceed keyword.length. An
		// unknown name leaves 0.0 in its slot, is logged and shows a blocking dialog, and then the
		// loop continues.
		double[] values = new double[len];

		for (int i = 0; i < len; i++) {
			// rho
			if (keyword[i].equals(MATERIAL[0]))
				values[i] = this.getRho();
			// rk
			else if (keyword[i].equals(MATERIAL[1]))
				values[i] = this.getRk();
			// rc
			else if (keyword[i].equals(MATERIAL[2]))
				values[i] = this.getRc();
			// repsilint
			else if (keyword[i].equals(MATERIAL[3]))
				values[i] = this.getRepsilint();
			// repsilext
			else if (keyword[i].equals(MATERIAL[4]))
				values[i] = this.getRepsilext();
			// rhint
			else if (keyword[i].equals(MATERIAL[5]))
				values[i] = this.getRhint();
			// rhext
			else if (keyword[i].equals(MATERIAL[6]))
				values[i] = this.getRhext();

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

		// Names and values pair by index, so values needs at least keyword.length entries. An
		// unknown name changes no field.
		int len = keyword.length;

		for (int i = 0; i < len; i++) {
			// rho
			if (keyword[i].equals(MATERIAL[0]))
				this.setRho(values[i]);
			// rk
			else if (keyword[i].equals(MATERIAL[1]))
				this.setRk(values[i]);
			// rc
			else if (keyword[i].equals(MATERIAL[2]))
				this.setRc(values[i]);
			// repsilint
			else if (keyword[i].equals(MATERIAL[3]))
				this.setRepsilint(values[i]);
			// repsilext
			else if (keyword[i].equals(MATERIAL[4]))
				this.setRepsilext(values[i]);
			// rhint
			else if (keyword[i].equals(MATERIAL[5]))
				this.setRhint(values[i]);
			// rhext
			else if (keyword[i].equals(MATERIAL[6]))
				this.setRhext(values[i]);

			else {
				String error = "double value/keyword could not be associated";
				logger.error(error);
				String title = "Error while setting material item!";
				JOptionPane.showMessageDialog(new JFrame(), error, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * @return the rc
	 */
	public double getRc() {
		return rc;
	}

	/**
	 * @return the repsilext
	 */
	public double getRepsilext() {
		return repsilext;
	}

	/**
	 * @return the repsilint
	 */
	public double getRepsilint() {
		return repsilint;
	}

	/**
	 * @return the rhext
	 */
	public double getRhext() {
		return rhext;
	}

	/**
	 * @return the rhint
	 */
	public double getRhint() {
		return rhint;
	}

	/**
	 * @return the rho
	 */
	public double getRho() {
		return rho;
	}

	/**
	 * @return the rk
	 */
	public double getRk() {
		return rk;
	}

	/**
	 * @param rc the rc to set
	 */
	public void setRc(double rc) {
		this.rc = rc;
	}

	/**
	 * @param repsilext the repsilext to set
	 */
	public void setRepsilext(double repsilext) {
		this.repsilext = repsilext;
	}

	/**
	 * @param repsilint the repsilint to set
	 */
	public void setRepsilint(double repsilint) {
		this.repsilint = repsilint;
	}

	/**
	 * @param rhext the rhext to set
	 */
	public void setRhext(double rhext) {
		this.rhext = rhext;
	}

	/**
	 * @param rhint the rhint to set
	 */
	public void setRhint(double rhint) {
		this.rhint = rhint;
	}

	/**
	 * @param rho the rho to set
	 */
	public void setRho(double rho) {
		this.rho = rho;
	}

	/**
	 * @param rk the rk to set
	 */
	public void setRk(double rk) {
		this.rk = rk;
	}
	
	

}
