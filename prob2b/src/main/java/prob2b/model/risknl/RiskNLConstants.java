/*
 * Holds the fixed vocabulary shared by the depot and object model classes: type codes in upper and
 * lower case, and, for each group of items, a key plus keyword names, units and descriptions kept
 * in parallel arrays with matching indices. RiskNLDepot and RiskNLObject implement this interface
 * and compare incoming keywords against entries such as ZONEITEM[3] or DEPOTITEM[0] with equals.
 * Renaming or reordering an entry therefore changes which field a keyword reads or writes.
 */
package prob2b.model.risknl;

public interface RiskNLConstants {

	/**
	 * The same index in DEPTYPECAP and DEPTYPESML gives the same code in upper and lower case.
	 */
	public static final String[] DEPTYPECAP = {
		"I3", "ID", "IB", "BR",
		"BD", "BT", "OD", "OB",
        "OR", "OP", "OT"
	};
	
	public static final String[] DEPTYPESML = {
		"i3", "id", "ib", "br",
		"bd", "bt", "od", "ob",
        "or", "op", "ot"
	};
	
	/**
	 * Kept by hand rather than taken from the array length, so it must match both type arrays
	 * (11).
	 */
	final public static int NDEPTYP = 11;

	public static final String[] OBJTYPECAP = {
		"HS", "HU", "RD"
	};
	
	public static final String[] OBJTYPESML = {
		"hs", "hu", "rd"
	};
	
	/**
	 * Kept by hand; must match both object type arrays (3).
	 */
	final public static int NOBJTYP = 3;
	

	public static final String DEPOTITEMKEY = "Depot";

	/**
	 * Index 0 to 3 map to fuel11, fuel12, fuel13 and probexpl in RiskNLDepot.
	 */
	public static final String[] DEPOTITEM = {
	    "ExplosiveMass(1.1)",
        "ShellSplinterMass(1.2)",
		"FireMass(1.3)",
		"Probability"	    
	};

	public static final String[] DEPOTITEM_UNITS = {
	    "kg TNT", "kg", "kg", "-"
	};

	public static final String[] DEPOTITEM_DESCR = {
		"Maximal amount of explosives risk subclass 1.1 (Explosive Mass)",
		"Maximal amount of explosives risk subclass 1.2 (Shell-splinter Mass)",
		"Maximal amount of explosives risk subclass 1.3 (Fire/fuel Mass)",
		"Probability of explosion"
	};
	
	public static final String HSOBJECTITEMKEY = "Object";

	/**
	 * HS, HU and the first RD item all use the name "People", so the first matching branch in
	 * RiskNLObject handles all three.
	 */
	public static final String[] HSOBJECTITEM = {
	    "People"
	};

	public static final String[] HSOBJECTITEM_UNITS = {
	    "-"
	};

	public static final String[] HSOBJECTITEM_DESCR = {
		"number of people"
	};

	public static final String HUOBJECTITEMKEY = "Object";

	public static final String[] HUOBJECTITEM = {
	    "People"
	};

	public static final String[] HUOBJECTITEM_UNITS = {
	    "-"
	};

	public static final String[] HUOBJECTITEM_DESCR = {
		"number of people"
	};

	public static final String RDOBJECTITEMKEY = "Object";

	/**
	 * "Cars" is stored in the people field of RiskNLObject, and "Cyclists" in cyclists.
	 */
	public static final String[] RDOBJECTITEM = {
	    "Cars",
		"Cyclists"
	};

	public static final String[] RDOBJECTITEM_UNITS = {
	    "-", "-"
	};

	public static final String[] RDOBJECTITEM_DESCR = {
		"number of cars per twenty-four hours",
		"number of pedestrians/cyclists per twenty-four hours"
	};

	public static final String ZONEITEMKEY = "Depot";

	/**
	 * In RiskNLDepot.getDoubleValues, index 0 to 2 read ra[0..2], 3 to 5 read rb[0..2], and 6
	 * reads rc[0].
	 */
	public static final String[] ZONEITEM = {
		"rA(1.1)",
	    "rA(1.2)",
		"rA(1.3)",
	    "rB(1.1)",
		"rB(1.2)",
	    "rB(1.3)",
		"rC(1.1)"
	};

	public static final String[] ZONEITEM_UNITS = {
	    "m", "m", "m", "m", "m", "m", "m"
	};

	public static final String[] ZONEITEM_DESCR = {
		"depot's rA-zoning (radius) for subclass 1.1",
	    "depot's rA-zoning (radius) for subclass 1.2",
		"depot's rA-zoning (radius) for subclass 1.3",
	    "depot's rB-zoning (radius) for subclass 1.1",
		"depot's rB-zoning (radius) for subclass 1.2",
	    "depot's rB-zoning (radius) for subclass 1.3",
		"depot's rC-zoning (radius) for subclass 1.1"
	};

	public static final String COMPLEXITEMKEY = "Complex";

	public static final String[] COMPLEXITEM = {
	    "Rmax"
	};

	public static final String[] COMPLEXITEM_UNITS = {
	    "m"
	};

	public static final String[] COMPLEXITEM_DESCR = {
		"Complex's maximal radius in E-x contour"
	};

	public static final String FNITEMKEY = "Depot";

	public static final String[] FNITEM = {
	    "lethality"
	};

	public static final String[] FNITEM_UNITS = {
	    "-"
	};

	public static final String[] FNITEM_DESCR = {
		"Depot's summed lethality over all objects"
	};

	
}
