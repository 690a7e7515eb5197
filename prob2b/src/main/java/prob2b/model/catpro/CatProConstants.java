/*
 * Holds string constants used as keys, units and descriptions. Most come in groups of three that
 * share a stem: a key, its unit and a readable description, so a key can be shown with its unit
 * and meaning. A few keys at the end stand alone with no unit or description.
 */
package prob2b.model.catpro;

/**
 * Fields declared in an interface are implicitly public, static and final, so implementing classes
 * can use them without qualification.
 */
public interface CatProConstants {
	/**
	 * The three REACITEM arrays are parallel and each holds seven entries: index 6, for example,
	 * pairs "J_lim_O2" with "A/m2" and "Diffusion Limited current", so any edit must touch all
	 * three at the same index.
	 */
	static final String[]	REACITEMKEY		= { "E_Fe", "B_Fe", "E_O2", "B_O2", "E_H2", "B_H2", "J_lim_O2" };
	static final String[]	REACITEM_UNITS	= { "V", "V/dec", "V", "V/dec", "V", "V/dec", "A/m2" };
	/**
	 * Descriptions repeat in pairs, giving Fe, O2 and H2 each an equilibrium potential followed by
	 * a Tafel slope; only the key tells them apart.
	 */
	static final String[]	REACITEM_DESCR	= { "Equilibrium potential",
	"Tafel slope",
	"Equilibrium potential",
	"Tafel slope",
	"Equilibrium potential",
	"Tafel slope",
	"Diffusion Limited current"
	};

	static final String		PSVITEMKEY		= "PSV";
	static final String		PSVITEM_UNITS	= "V";
	static final String		PSVITEM_DESCR	= "Power Supply Voltage";

	/**
	 * Current density, metal potential and PS_Off potential each get an Extreme, a Maximum and a
	 * Minimum triple, named in the same pattern.
	 */
	static final String		EXTPIPEITEMCDKEY		= "ExtrCurDens";
	static final String		EXTPIPEITEMCD_UNITS		= "A/m2";
	static final String		EXTPIPEITEMCD_DESCR		= "Extreme Value of Current Densities";

	static final String		MAXPIPEITEMCDKEY		= "MaxCurDens";
	static final String		MAXPIPEITEMCD_UNITS		= "A/m2";
	static final String		MAXPIPEITEMCD_DESCR		= "Maximum Value of Current Densities";

	static final String		MINPIPEITEMCDKEY		= "MinCurDens";
	static final String		MINPIPEITEMCD_UNITS		= "A/m2";
	static final String		MINPIPEITEMCD_DESCR		= "Minimum Value of Current Densities";

	static final String		EXTPIPEITEMVKEY		= "ExtrPotential";
	static final String		EXTPIPEITEMV_UNITS		= "V";
	static final String		EXTPIPEITEMV_DESCR		= "Extreme Value of Metal Potential";

	static final String		MAXPIPEITEMVKEY		= "MaxPotential";
	static final String		MAXPIPEITEMV_UNITS		= "V";
	static final String		MAXPIPEITEMV_DESCR		= "Maximum Value of Metal Potential";

	static final String		MINPIPEITEMVKEY		= "MinPotential";
	static final String		MINPIPEITEMV_UNITS		= "V";
	static final String		MINPIPEITEMV_DESCR		= "Minimum Value of Metal Potential";

	static final String		EXTPIPEITEMPSOFFKEY		= "ExtrPSoff";
	static final String		EXTPIPEITEMPSOFF_UNITS		= "V";
	static final String		EXTPIPEITEMPSOFF_DESCR		= "Extreme Value of PS_Off Potential";

	static final String		MAXPIPEITEMPSOFFKEY		= "MaxPSoff";
	static final String		MAXPIPEITEMPSOFF_UNITS		= "V";
	static final String		MAXPIPEITEMPSOFF_DESCR		= "Maximum Value of PS_Off Potential";

	static final String		MINPIPEITEMPSOFFKEY		= "MinPSoff";
	static final String		MINPIPEITEMPSOFF_UNITS		= "V";
	static final String		MINPIPEITEMPSOFF_DESCR		= "Minimum Value of PS_Off Potential";

	/**
	 * PIPEITEMKEY holds the same string as CURDENS below, so the two name one key.
	 */
	static final String		PIPEITEMKEY		= "CurDens";
	static final String		PIPEITEM_UNITS	= "A/m2";
	static final String		PIPEITEM_DESCR	= "Current Density";

	/**
	 * These six are bare keys with no matching unit or description.
	 */
	static final String		COORX = "CoorX";
	static final String		COORY = "CoorY";
	static final String		COORZ = "CoorZ";
	static final String		PSOFF = "PsOff";
	static final String		CURDENS = "CurDens";
	static final String		VOLTAGE = "Voltage";

}
