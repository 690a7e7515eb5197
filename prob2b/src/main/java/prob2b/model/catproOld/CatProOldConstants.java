/*
 * Keys, units and descriptions used to register CatProOld model parameters; the three reaction
 * arrays run in parallel, so index j gives the key, unit and description of one item.
 */
package prob2b.model.catproOld;

/**
 *
	CatProOldConstants contains the keys, units and descriptions of the CatProOld model parameters
 *
*/

public interface CatProOldConstants {
	
	/**
	 * Seven entries, read in this order for each Tafel reaction, so the reaction's value array
	 * needs at least seven elements.
	 */
	public static final String REACITEMKEY[] = {
			"E_Fe", 
			"B_Fe",
			"E_O2",
			"B_O2",
			"E_H2",
			"B_H2", 
			"J_lim_O2"};
	public static final String REACITEM_UNITS[] = {
			"V", 
			"V/dec",
			"V",
			"V/dec",
			"V",
			"V/dec", 
			"A/m2"};
	public static final String REACITEM_DESCR[] = {
			"Equilibrium potential", 
			"Tafel slope",
			"Equilibrium potential",
			"Tafel slope",
			"Equilibrium potential",
			"Tafel slope", 
			"Diffusion Limited current"};
	
	public static final String PSVITEMKEY = "PSV";
	public static final String PSVITEM_UNITS = "V";
	public static final String PSVITEM_DESCR = "Power Supply Voltage";
	
	public static final String PIPEITEMKEY = "CurDens";
	public static final String PIPEITEM_UNITS = "A/m2";
	public static final String PIPEITEM_DESCR = "Current Density";

}

// eof
