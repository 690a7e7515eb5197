package prob2b.model.plaxis2dAEdata;

/**
 * The soil model codes run 1 to 9, then jump to 18 and 99. They cannot serve as dense array
 * indices or as a 1..n range.
 */
public interface Plaxis2D_AE_Constants {
	// Class global constants for soil model names
	static final int LINEAR_ELASTIC = 1;
	static final int MOHR_COULOMB = 2;
	static final int ADV_MOHR_COULOMB = 3;
	static final int SOFT_SOIL = 4;
	static final int MOD_CAM_CLAY = 5;
	static final int HARDENING_SOIL = 6;
	static final int BITUM_CONCRETE = 7;
	static final int SOFT_SOIL_CREEP = 8;
	static final int DRUCKER_PRAGER = 9;
	static final int ANIS_JOINTED_ROCK = 18;
	static final int CUSTOM = 99;
	// Class global constants for drainage types
	static final int DRAINED = 1;
	static final int UNDRAINED = 2;
	static final int NON_POROUS = 3;
	// Class global constants for Other types
	static final int PLXI = 0;
	static final int PLX = 1;
}
