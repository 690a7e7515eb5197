package prob2b.model.plaxisdata;

/**
 * Basic constants for the Plaxis model
 */
public interface Plaxis8Constants {

	// constants for material models
	public static final int LINEAR_ELASTIC = 1;
	public static final int MOHR_COULOMB = 2;
	public static final int ADV_MOHR_COULOMB = 3;
	public static final int SOFT_SOIL = 4;
	public static final int MOD_CAM_CLAY = 5;
	public static final int HARDENING_SOIL = 6;
	public static final int BITUM_CONCRETE = 7;
	public static final int SOFT_SOIL_CREEP = 8;
	public static final int DRUCKER_PRAGER = 9;
	public static final int ANIS_JOINTED_ROCK = 18;
	public static final int CUSTOM = 99;
	//	constants for drainage type
	public static final int DRAINED = 1;
	public static final int UNDRAINED = 2;
	public static final int NON_POROUS = 3;
     // Plaxis file version
	
	public static final int PLXI = 0;
	public static final int PLX = 1;
}
