/*
 * Holds the keyword tables for OZone data: each group is a set of parallel string arrays giving
 * parameter keywords, their units and their descriptions, all indexed alike, and most groups also
 * have a KEY string naming the section. Classes implementing this interface, such as the fire
 * definition, material and forced vent classes, compare incoming keywords with fixed positions
 * like FIREDEFCURVE[0] to decide which field to read or write. The order of entries is therefore
 * part of the contract. Changing one array's order or length without its units and description
 * arrays misaligns them.
 */
package prob2b.model.ozone;

/**
 * Interface for constants relevant to OZone.
 * 
 * 
 */
public interface OzoneConstants {

	/**
	 * One-element groups; the strategy is a single integer code with no unit.
	 */
	String[] STRATEGY = { "iStrategy" };
	String[] STRATEGY_UNITS = { "-" };
	String[] STRATEGY_DESCR = { "Strategy of Calculation" };

	String TRANSITIONKEY = "TRANSITION";
	/**
	 * Index i in TRANSITION, TRANSITION_UNITS and TRANSITION_DESCR describes the same parameter,
	 * e.g. index 1 is rTFuelIgni, in K, the ignition temperature of fuel.
	 */
	String[] TRANSITION = { "TFlashOver", "rTFuelIgni", "rPercAfionAf",
			"rPercZsonH" };
	String[] TRANSITION_UNITS = { "K", "K", "-", "-" };
	String[] TRANSITION_DESCR = { "temperature at which flashover occurs",
			"ignition temperature of fuel",
			"fraction of the floor area of the compartment",
			"fraction of the height of the compartment" };

	String GEOMANDFIREKEY = "GEOMANDFIRE";
	String[] GEOMANDFIRE = { "rAfloor", "rHeight", "zFireElev", "rfuelheight" };
	String[] GEOMANDFIRE_UNITS = { "m2", "m", "m", "m" };
	String[] GEOMANDFIRE_DESCR = { "floor area of the compartment",
			"height of the compartment", "elevation of the fire source",
			"fuel height" };

	String INITIALCONDKEY = "INITIALCOND";
	String[] INITIALCOND = { "Tini", "rPinitial", "rDHc", "repsilglass" };
	String[] INITIALCOND_UNITS = { "K", "Pa", "J/kg", "-" };
	String[] INITIALCOND_DESCR = { "initial temperature of the gas",
			"abs. pressure of the compartment as a whole",
			"effective combustion heat of fuel (in real fire)",
			"part of energy radiated through closed openings" };

	/**
	 * Unlike the groups around it, the time and integer parameter groups have no KEY constant.
	 */
	String[] TIMEPARAM = { "xtimestep", "printstep", "timemax" };
	String[] TIMEPARAM_UNITS = { "s", "s", "s" };
	String[] TIMEPARAM_DESCR = {
			"maximum time step used in calculations",
			"time step for printing results",
			"end time of calculations" };
	
	/**
	 * Thirteen integer keywords; INTEGPARAM_UNITS and INTEGPARAM_DESCR must also stay thirteen
	 * long, and several descriptions list the accepted codes, e.g. irmf 0 or 1.
	 */
	String[] INTEGPARAM = { "iceiling", "ifloor", "nbwall", "nbmat", "nbopen",
			"irmf", "nbptrmf", "iceiltype", "icomb", "iairent", "nbsmokeext",
			"nbHVgroup", "iExtPrint" };
	String[] INTEGPARAM_UNITS = { "-", "-", "-", "-", "-", "-", "-", "-", "-",
			"-", "-", "-", "-" };
	String[] INTEGPARAM_DESCR = {
			"Always set to 1",
			"Always set to 1",
			"number of walls",
			"number of material type for partitions",
			"number of vertical openings",
			"definition of fire 0: t2, 1: point to point",
			"if imrf=1 then number of points to define fire",
			"type of ceiling   0: flat, 1: double pitch, 2: single pitch",
			"combusion model  0: predetermined, 1: external flaming, 2: extended fire duration",
			"air entrainment model   1: McCaffrey, 2: Hestkestad, 3: Thomas, 4: Zukkoski",
			"number of forced vents",
			"number of groups of horizontal openings",
			"printed files   0: file.out and file.pri, 1: all possible output files" };

	String MATERIALKEY = "MATERIAL";
	/**
	 * OzoneMaterial's getDoubleValues and setDoubleValues map MATERIAL[0] to MATERIAL[6] onto
	 * fixed fields, so reordering this array ties names to the wrong fields.
	 */
	String[] MATERIAL = { "rho", "rk", "rc", "repsilint", "repsilext",
			"rhint", "rhext" };
	String[] MATERIAL_UNITS = { "kg/m3", "W/mK", "J/kgK", "-", "-", "W/m2K",
			"W/m2K" };
	String[] MATERIAL_DESCR = {
			"density",
			"thermal conductivity",
			"specific heat",
			"relative emissivity internal surface",
			"relative emissivity external surface",
			"convective heat transfer coefficient internal surface",
			"convective heat transfer coefficient external surface" };

	String VERTOPENKEY = "VERTOPENING";
	/**
	 * Mixes real dimensions with integer codes; iopevol uses the same 0 to 4 opening strategy
	 * codes as the forced vents.
	 */
	String[] VERTOPEN = { "rsill", "rsoffit", "rwidth", "rcvent", "nopwall",
			"iopevol", "iadia" };
	String[] VERTOPEN_UNITS = { "m", "m", "m", "-", "-", "-", "-" };
	String[] VERTOPEN_DESCR = {
			"sill height of opening",
			"soffit height of opening",
			"width of opening",
			"discharge coefficient for the opening",
			"corresponding wall number",
			"opening strategy   0: opened all the time, 1:temp. dep. steps, 2: temp. dep. linear, 3: time dependent, 4: temperature dependent",
			"adiabatic openings   0: adiabatic if closed, 1: radiation through closed opening" };

	/**
	 * Point-by-point fire curve; these four names match the arrays taken by OzoneFireDefinition's
	 * array constructor, with heat release in MW.
	 */
	String[] FIREDEFTIME = { "time", "RHR", "rmf", "rfArea" };
	String[] FIREDEFTIME_UNITS = { "s", "MW", "kg/s", "m2" };
	String[] FIREDEFTIME_DESCR = { "point in time", "rate of heat release",
			"pirolysis rate", "fire area" };

	String FIREDEFCURVEKEY = "FIREDEFINITIONT2";
	/**
	 * OzoneFireDefinition tests keywords against indexes 0 to 5 of this array, so it must keep six
	 * entries in this order; RHRf is a density in W/m2, not the MW of the point curve.
	 */
	String[] FIREDEFCURVE = { "rmfmax", "tplateau", "tendplate", "tendfire",
			"rfirearea", "RHRf" };
	String[] FIREDEFCURVE_UNITS = { "kg/s", "s", "s", "s", "m2", "W/m2" };
	String[] FIREDEFCURVE_DESCR = { "maximum pirolysis rate",
			"start time for plateau level", "end time for plateau level",
			"end time of fire", "maximum fire area", "rate of heat releas density" };

	/**
	 * These three arrays have no units, description or KEY companions, unlike the opening growth
	 * groups below.
	 */
	String[] OPENGROWTH1 = { "ropper1", "ropT2", "ropper2", "ropT3", "ropper3" };
	String[] OPENGROWTH2 = { "ropper1", "roptime2" };
	String[] OPENGROWTH3 = { "roppT0" };

	String OPENGROWTSTKEY = "OPENGROWTHSTEP";
	String[] OPENGROWTST = { "ropper1step", "ropT2step", "ropper2step",
			"ropT3step", "ropper3step" };
	/**
	 * Opening fractions are percentages and thresholds are in C, not the K used by the transition
	 * and initial condition groups.
	 */
	String[] OPENGROWTST_UNITS = { "%", "C", "%", "C", "%" };
	String[] OPENGROWTST_DESCR = {
			"stepwise growth: fraction of area opened at initial temperature",
			"stepwise growth: temperature T2",
			"stepwise growth: fraction of area opened at temperature T2",
			"stepwise growth: temperature T3",
			"stepwise growth: fraction of area opened at temperature T3" };

	String OPENGROWTLIKEY = "OPENGROWTHLINEAR";
	String[] OPENGROWTLI = { "ropper1lin", "ropT2lin", "ropper2lin",
			"ropT3lin", "ropper3lin" };
	String[] OPENGROWTLI_UNITS = { "%", "C", "%", "C", "%" };
	String[] OPENGROWTLI_DESCR = {
			"linear growth: fraction of area opened at initial temperature",
			"linear growth: temperature T2",
			"linear growth: fraction of area opened at temperature T2",
			"linear growth: temperature T3",
			"linear growth: fraction of area opened at temperature T3" };

	String OPENGROWTTIKEY = "OPENGROWTHTIME";
	String[] OPENGROWTTI = { "ropper1time", "roptime2" };
	String[] OPENGROWTTI_UNITS = { "%", "s" };
	String[] OPENGROWTTI_DESCR = {
			"time dep. (1) step growth: fraction of area opened at initial temperature",
			"time dep. (1) step growth: time at which area is opened 100%" };

	String OPENGROWTTEKEY = "OPENGROWTHTEMP";
	String[] OPENGROWTTE = { "ropT0" };
	String[] OPENGROWTTE_UNITS = { "C" };
	String[] OPENGROWTTE_DESCR = { "temp dep. (1) step growth: temperature at which area is opened 100%" };

	String FORCEDVENTKEY = "FORCEDVENT";
	/**
	 * OzoneForcedVent matches only the first three keywords as doubles; signMFV and iopevolFV come
	 * from its separate integer array.
	 */
	String[] FORCEDVENT = { "zFV", "DiamFV", "VFV", "signMFV", "iopevolFV" };
	String[] FORCEDVENT_UNITS = { "m", "m", "m3/s", "-", "-" };
	String[] FORCEDVENT_DESCR = {
			"elevation",
			"diameter",
			"volume extracted per second",
			"sign of extraction    -1: out, 1: in",
			"opening strategy   0: opened all the time, 1:temp. dep. steps, 2: temp. dep. linear, 3: time dependent, 4: temperature dependent" };

	/**
	 * The companion arrays are named HORIZONTAL_UNITS and HORIZONTAL_DESCR; OzoneHorizontalVent
	 * takes rAreaHV from its double array and nbHV and iopevolHV from its integer array.
	 */
	String[] HORIZONTALVENT = { "nbHV", "rAreaHV", "iopevolHV" };
	String[] HORIZONTAL_UNITS = { "-", "m2", "-" };
	String[] HORIZONTAL_DESCR = {
			"????nbHV",
			"????rAreaHV",
			"opening strategy   0: opened all the time, 1:temp. dep. steps, 2: temp. dep. linear, 3: time dependent, 4: temperature dependent" };

	// Ozone.pri

	String[] OZONEPRI = { "time", "p_floor", "TU", "TL", "Zs", "mOx",
			"RHRdata", "RHR", "mfdata", "mf", "FireArea", "FireDiam",
			"zVirtOrig", "Lflame" };
	/**
	 * Fourteen units aligned with the OZONEPRI columns; temperatures here are in °C.
	 */
	String[] OZONEPRI_UNITS = { "s", "Pa", "°C", "°C", "m", "kg", "W", "W",
			"kg/s", "kg/s", "m²", "m", "m", "m" };
	String[] OZONEPRI_DESCR = { "time", "floor pressure",
			"Gas temperature hot zone", "Gas temperature cold zone",
			"Zones interface elevation", "Oxygen mass",
			"Rate of Heat Release (data)", "Rate of Heat Release (results)",
			"Pyrolisis Rate (data)", "Pyrolisis Rate (results)", "Fire Area",
			"Fire Area diameter", "????zVirtOrig", "????Lflame" };

	String CEILING = "CEILING";
	/**
	 * Each surface section name is paired with the keyword for its element count.
	 */
	String NBELEC = "nbeleC";

	String FLOOR = "FLOOR";
	String NBELEF = "nbeleF";

	String WALLS = "WALLS";
	String NBELEW = "nbeleW";

	/**
	 * OzonePartition's setLength takes a parameter named rlelem and stores it as the partition
	 * length.
	 */
	String RLELEM = "rlelem";

	String NMAT = "nmat";

	String WALLLENGTH = "walllength";

}
