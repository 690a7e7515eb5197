package prob2b.model.diana;

/**
 * The three REACITEM arrays are parallel: index i of REACITEMKEY, REACITEM_UNITS and
 * REACITEM_DESCR describes the same reaction item. Adding, removing or reordering an entry in one
 * array means doing the same in the other two.
 */
public interface DianaConstants {

	/** possible reactionitems E_Fe,  B_Fe(Tafel-slope Fe), E_O2,  B_O2(Tafel-slope O2), E_H2,  B_H2 (Tafel-slope H2) and J_lim_O2  */ 
	public static final String[] REACITEMKEY= {"E_Fe", "B_Fe", "E_O2", "B_O2", "E_H2", "B_H2", "J_lim_O2"};
	/** units of possible reactionitems */
	public static final String[] REACITEM_UNITS = {"V", "V/dec", "V", "V/dec",  "V", "V/dec", "A/m2"};
	/** description of possible reactionitems */
	public static final String[] REACITEM_DESCR = {"Equilibrium potential", 
												   "Tafel slope",
												   "Equilibrium potential",
												   "Tafel slope",
												   "Equilibrium potential",
												   "Tafel slope",
												   "Diffusion Limited current"};
	
	/** possible power supply voltage*/ 
	public static final String PSVITEMKEY= "PSV";
	/** units of power supply voltage */
	public static final String PSVITEM_UNITS = "V";
	/** description of power supply voltage */
	public static final String PSVITEM_DESCR = "Power Supply Voltage";
	

	/** current density item */ 
	public static final String PIPEITEMKEY= "CurDens";
	/** units of current density */
	public static final String PIPEITEM_UNITS = "A/m2";
	/** description of current density */
	public static final String PIPEITEM_DESCR = "Current Density";

}
