/*
 * Shared string constants for a fire calculation's text files: multi-line header blocks written
 * before each input section, marker strings searched for in the output file, and, per item group,
 * a keyword array with unit and description arrays at matching indices. BrandoOpening and
 * BrandoReceiver implement the interface to compare against the keyword arrays unqualified, and
 * there the order of entries decides which field each keyword maps to.
 */
package prob2b.model.brando;

public interface BrandoConstants {

	/*
	 * Header lines for the input file
	 */
	String HEADER0 = "#\n#";
	/**
	 * Most headers embed \n, so one constant yields several lines, each starting with '#'; HEADER5
	 * is a single column line naming the receiver fields cg to dzp.
	 */
	String HEADER1 = "#Eurocode aparte vlammen geen extended uitvoer\n# itype  iapart/ireduc   iprt_ext";
	String HEADER2 = "#Compartment\n# Width Height  Depth   number of openings      qfd     Tenv\n# (m)   (m)     (m)             (-)            (MJ/m2) (C)";
	String HEADER3 = "#Openings\n# width         height          nbg     cg      dx      dy\n# (m)           (m)";
	String HEADER4 = "#Receiver\n#  number of receivers";
    String HEADER5 = "# cg  xp      yp     zp      dxp  dyp   dzp";
    
    /*
	 * Keys searched for in the output file
	 */
    String KEY01 = "Gastemperatuur Tf =";
    String KEY02 = "Afbrandsnelheid R =";
    String KEY1 = "Eigenschappen gevelopeningen en uitslaande vlam";
    String KEY2 = "Vlamtemperaturen";
    /**
     * KEY3 to KEY6 differ only in their final letter, so any search must use the whole string; the
     * shared prefix alone matches all four.
     */
    String KEY3 = "RESULTATEN GEVEL: v";
    String KEY4 = "RESULTATEN GEVEL: l";
    String KEY5 = "RESULTATEN GEVEL: a";
    String KEY6 = "RESULTATEN GEVEL: r";
    
    /*
     * keys and fields to be used
     */
    String COMPARITEMIKEY = "Compartment";
    /**
     * Adding a keyword means inserting its unit and description at the same index; for example
     * index 3 pairs "qfd" with "MJ/m2" and "Fire load".
     */
    String[] COMPARITEMI = new String[] {
			"width", "height", "depth", "qfd", "Tenv"};
	String[] COMPARITEMI_UNITS = new String[] {
			"m", "m", "m", "MJ/m2", "C"};
	String[] COMPARITEMI_DESCR = new String[] {
			"Width of compartment", "Height of compartment",
			"Depth of compartment", "Fire load", "Environment temperature"};
	/**
	 * Equal in value to COMPARITEMIKEY, so this string alone cannot tell the two groups apart; the
	 * same holds for the two "Collection" keys.
	 */
	String COMPARITEMOKEY = "Compartment";
    String[] COMPARITEMO = new String[] {
			"Tgas", "Rate"};
	String[] COMPARITEMO_UNITS = new String[] {
			"C", "kg/s"};
	String[] COMPARITEMO_DESCR = new String[] {
			"Gas Temperature", "Burning rate"};
	
	String OPENITEMIKEY = "Opening";
    String[] OPENITEMI = new String[] {
			"width", "height", "dx", "dy"};
	String[] OPENITEMI_UNITS = new String[] {
			"m", "m", "m", "m"};
	String[] OPENITEMI_DESCR = new String[] {
			"Width of opening", "Height of opening", 
			"Position (parallel)", "Position (vertical)"};
	String OPENITEMOKEY = "Opening";
    /**
     * BrandoOpening.getDoubleValues maps index 0 to zv through index 5 to tv2, so swapping entries
     * here swaps the fields returned.
     */
    String[] OPENITEMO = new String[] {
			"zv", "pv", "xv", "Tv0", "Tv1", "Tv2"};
	String[] OPENITEMO_UNITS = new String[] {
			"??", "m", "m", "C", "C", "C"};
	String[] OPENITEMO_DESCR = new String[] {
			"??????", "Maximum distance to facade", "Maximum flame length",
			"Flame temperature Tv0", "Flame temperature Tv1",
			"Flame temperature Tv2"};
	
	String RECEIVITEMIKEY = "Receiver";
    String[] RECEIVITEMI = new String[] {
			"xp", "yp", "zp"};
	String[] RECEIVITEMI_UNITS = new String[] {
			"m", "m", "m"};
	String[] RECEIVITEMI_DESCR = new String[] {
			"Position (parallel)", "Position (vertical)",
			"Position (perpendicular)"};
	String RECEIVITEMOKEY = "Receiver";
    String[] RECEIVITEMO = new String[] {
			"qwindow", "qflame", "qrad", "trad"};
	String[] RECEIVITEMO_UNITS = new String[] {
			"kW/m2", "kW/m2", "kW/m2", "C"};
	String[] RECEIVITEMO_DESCR = new String[] {
			"heat flow from windows", "heat flow from flame",
			"heat flow from radiation", "radiation temperature"};

	String OCOLLECITEMOKEY = "Collection";
    /**
     * Same keywords as OPENITEMO; only the descriptions gain an "Openings: " prefix, as
     * RCOLLECITEMO does with "receivers: " for RECEIVITEMO.
     */
    String[] OCOLLECITEMO = new String[] {
			"zv", "pv", "xv", "Tv0", "Tv1", "Tv2"};
	String[] OCOLLECITEMO_UNITS = new String[] {
			"??", "m", "m", "C", "C", "C"};
	String[] OCOLLECITEMO_DESCR = new String[] {
			"??????", "Openings: Maximum distance to facade", "Openings: Maximum flame length",
			"Openings: Flame temperature Tv0", "Openings: Flame temperature Tv1",
			"Openings: Flame temperature Tv2"};
	
	String RCOLLECITEMOKEY = "Collection";
    String[] RCOLLECITEMO = new String[] {
			"qwindow", "qflame", "qrad", "trad"};
	String[] RCOLLECITEMO_UNITS = new String[] {
			"kW/m2", "kW/m2", "kW/m2", "C"};
	String[] RCOLLECITEMO_DESCR = new String[] {
			"receivers: heat flow from windows", "receivers: heat flow from flame",
			"receivers: heat flow from radiation", "receivers: radiation temperature"};

}
