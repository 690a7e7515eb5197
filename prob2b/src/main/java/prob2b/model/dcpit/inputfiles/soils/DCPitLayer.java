/*
 * Reads one soil layer from text lines: an ERDE or ERDF header line, then continuation lines whose
 * tokens join the block of the latest header. defineItems derives the layer name, maps six
 * material parameters onto positions among the ERDE tokens, and parses their values; a "-" token
 * marks a parameter inactive with value 0. The getters take a parameter index from 0 to 5.
 * setSoilMatParValue writes changes back into the ERDE tokens, so getSoilLine reproduces the
 * edited text.
 */
package prob2b.model.dcpit.inputfiles.soils;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

/**
 * The class <b>DCPitLayer</b> is 
 * related to one Layer for a DCPitSoil
 * 
 * This is a part of the class hierarchy of DCPit-input-files.
 *
 */
 public class DCPitLayer
 {
 // Strings for DCPitLayerFile
  private Vector<String> lines;
   private String name;
    private String soilstringname;
     private String[] paramnamesE = {
        "h", 		    //height of soil layer						   
    	"phi",          //friction angle
    	"delta",        //friction angle wall
    	"coh", 			//cohesion							   
    	"gamma", 	   // unit weight
    	 "gamma_b",       // unit weight under buoyancy
    	};

    private String[] unitsE = {
    	    "[m]",
    	    "[degr]",
    	    "[degr]",
    	    "[kN/m2]",
    	    "[kN/m3]",
    	    "[kN/m3]",

    };
 	     
    private String[] descriptionsE = {
    	    "height of soil layer",
    	    "friction angle",
    	    "friction angle wall",
    	    "cohesion",
    	    "unit weight",
    	    "unit weight under buoyancy",
    };
     
// Index field for parameters; firstparamindexE[i]= index of the value among the ERDE items, not counting "*".
	private int[] firstparamindexE = {
			0,	  				// --> h
			2,	  				// --> phi
			3,	  				// --> delta
			4,	 				// --> coh
			5,	  				// --> gamma
			6,	  				// --> gamma_b
			};
	/**
	 * Default positions, overwritten by defineItems whenever the counting search finds a match;
	 * otherwise the default stays.
	 */
	private int[]   paramindexE  = {0,2,3,4,5,6};
	private double[] paramvaluesE; 
	private boolean[] paramactiveE; 
	private String[] itemsE = null;
	private String[] itemsF = null;

	public DCPitLayer (Vector<String> dataset)
	{
		paramvaluesE = new double[firstparamindexE.length];
		paramactiveE = new boolean[firstparamindexE.length];		
		lines = dataset;
		defineItems();
	}


    public void defineItems() {
	    // Stays -1 until the first header, so addItems discards tokens from lines that come before
	    // any ERDE or ERDF line.
	    int itemsEorF = -1;
    	    for (int i=0;i<lines.size();i++) { 
    		    String s = lines.get(i);
    		    if (s != null) {
    			    StringTokenizer st = new StringTokenizer(s," ");
    			    String first = st.nextToken();
    			    if (first.equals("ERDE")) {
    				    itemsEorF = 0;
    				    soilstringname = st.nextToken();
    				    // Removing every apostrophe turns 'Sand' into Sand for name, while
    				    // soilstringname keeps the quotes for getSoilLine.
    				    String[] tmp = soilstringname.split("'",0);
    				    name = tmp[0];
    				    for (int j=1;j<tmp.length;j++) {
    					    name = name + tmp[j];
    				    }
    				    addItems(st,itemsEorF);
    			    } else if (first.equals("ERDF")) {
    				    itemsEorF  =1;
    				    soilstringname = st.nextToken();
    				    String[] tmp = soilstringname.split("'",0);
    				    name = tmp[0];
    				    for (int j=1;j<tmp.length;j++) {
    					    name = name + tmp[j];
    				    }
    				    addItems(st,itemsEorF);
    			    } else {
    				    // Continuation line: its tokens are appended to whichever block, ERDE or
    				    // ERDF, was opened last.
    				    addItems(new StringTokenizer(lines.get(i)," "),itemsEorF);
    			    }
    		    }
    	    }
	    // Walks itemsE counting tokens that are not "*", and takes the first position where the
	    // count equals the target. Example: items [a, *, b, c] with target 2 counts a=0, b=1, c=2,
	    // giving position 3.
	    for (int i=0;i<firstparamindexE.length;i++) {
		    int ifirst = firstparamindexE[i];
		    int ivalid = -1;
		    for (int j=0;j<itemsE.length;j++) {
			    if (!itemsE[j].equals("*")) {
				    ivalid = ivalid+1;
			    }
			    if (ivalid == ifirst) {
				    paramindexE[i] = j;
				    break;
			    }
		    }
	    }
	    // Parses every mapped token as a double, so any token other than "-" must be numeric.
	    for (int i=0;i<paramindexE.length;i++) {
		    if (itemsE[paramindexE[i]].equals("-")) {
			    paramvaluesE[i]  = 0.;
			    paramactiveE[i] = false;
		    } else {
			    paramvaluesE[i] = Double.parseDouble(itemsE[paramindexE[i]]);
			    paramactiveE[i] = true;
		    }
	    }
    }

    /**
     * Grows the chosen array by copying the old tokens and appending the rest of st; block codes
     * other than 0 or 1 add nothing.
     */
    public void addItems(StringTokenizer st,int itemsEorF) {
	    if (itemsEorF ==0) {
		    int oldE = 0;
		    int newE = st.countTokens();
		    if (itemsE != null) {
			    oldE = itemsE.length;
			    String[] tmp = new String [oldE];
			    for (int i=0;i<oldE;i++) {
				    tmp[i] = itemsE[i];
			    }
			    itemsE = new String[oldE+newE];
			    for (int i=0;i<oldE;i++) {
				    itemsE[i] = tmp[i];
			    }
		    } else {
			    oldE = 0;
			    itemsE = new String[newE];
		    }
		    while (st.countTokens() >0) {
			    itemsE[oldE] = st.nextToken();
			    oldE++;
		    }
	    } else if (itemsEorF ==1) {
		    int oldE = 0;
		    int newE = st.countTokens();
		    if (itemsF != null) {
			    oldE = itemsF.length;
			    String[] tmp = new String [oldE];
			    for (int i=0;i<oldE;i++) {
				    tmp[i] = itemsF[i];
			    }
			    itemsF = new String[oldE+newE];
			    for (int i=0;i<oldE;i++) {
				    itemsF[i] = tmp[i];
			    }
		    } else {
			    oldE = 0;
			    itemsF = new String[newE];
		    }
		    while (st.countTokens() >0) {
			    itemsF[oldE] = st.nextToken();
			    oldE++;
		    }
	    }
    }

    public String getSoilLine() {
    	    String line  =  "ERDE "+soilstringname;
	    // Writes the tokens two spaces apart and starts an indented new line after each "*", so
	    // the line breaks follow the "*" markers.
	    for (int i=0;i<itemsE.length;i++) {
		    line = line +"  " +itemsE[i];
		    if (itemsE[i].equals("*")) {
			    line = line +DCPitConstants.newline+"     ";
		    }
	    }
	    line = line +DCPitConstants.newline + "ERDF "+soilstringname;
	    for (int i=0;i<itemsF.length;i++) {
		    line = line +"  " +itemsF[i];
		    if (itemsF[i].equals("*")) {
			    line = line +DCPitConstants.newline+"     ";
		    }
	    }

	    return line;
    }



public int getNumberOfSoilMatPar() {
    	return paramindexE.length;
    }
    
    public boolean isSoilMatParActive(int item) {
    	return paramactiveE[item];
    }

    
    public String getSoilMatParName(int item) {
    	// Prefixes the quote-free layer name, e.g. Sand_phi.
    	return name + "_" + paramnamesE[item];
    }
 
    public String getSoilMatParDescr(int item) {
    	return descriptionsE[item];
    }
    
    public String getSoilMatParUnits(int item) {
    	return unitsE[item];
    }

    /**
     * Inactive parameters report 0 even if a value was stored.
     */
    public double getSoilMatParValue(int item) {
    	if (paramactiveE[item]) {
    		return paramvaluesE[item];
    	} else {
    		return 0;
    	}
    }

    /**
     * Only active parameters take the new value; an inactive one stays at 0 with "-" in its token,
     * so this method cannot switch a parameter on.
     */
    public void setSoilMatParValue(int item, double value) {
            if (paramactiveE[item]) {
    		paramvaluesE[item] = value;
    		itemsE[paramindexE[item]] = new Double(value).toString();
    	} else {
    		paramvaluesE[item] = 0;
    		itemsE[paramindexE[item]] = "-";
    	}
    }

}
