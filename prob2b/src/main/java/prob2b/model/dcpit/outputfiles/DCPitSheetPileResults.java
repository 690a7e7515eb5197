package prob2b.model.dcpit.outputfiles;

/**
 * The class <b>DCPitSheetPileResults</b> holds 
 * the sheet pile results of a DCPit output file
 * 
 *
 */
 public class DCPitSheetPileResults
 {
 	    private String[] paramnames = {
	        "coor", 			// Position along sheet pile							   
 			"M",          // Bending moment (sheet pile)
 			"N",        // Axial force (sheet pile)
 			"Q", 		// Shear force (sheet pile)							   
 			"u",	   // Deformation (sheet pile)
 			"S",   // Load (sheet pile)
 			"R",		// Mob. resistance (sheet pile)
 	};

     private String[] units = {
 	    "[m]",
 	    "[kNm/m]",
 	    "[kN/m]",
 	    "[kN/m]",
 	    "[mm]",
 	    "[kN/m2]",
 	    "[kN/m2]",
    };

     private String[] descriptions = {
    	 "position along sheet pile (depth)",
 	    "Bending moment (sheet pile)",
 	    "Axial force (sheet pile)",
 	    "Shear force (sheet pile)",
 	    "Deformation (sheet pile)",
 	    "Load (sheet pile)",
 	    "Mob. resistance (sheet pile)",
 
 };
    
      	// Index field for parameters; paramindex[i]= column of the parameter in a result record.
    	private int[] paramindex = {
    							0,	  			// --> coor
    							4,	  			// --> M 
    							5,            	// --> N
    							6,        		// --> Q
    							7,          	// --> u
    							10,         	// --> S
    							11,        		// --> R
    	};	
 	private double[][] paramvalues; 
 	private int nitems; 
 	private int nrec;

 	
 	
 	public DCPitSheetPileResults (double[][] values, int nrecv, int ncol) {
 		// Seven parameters, matching paramnames, units, descriptions and paramindex. Each one is
 		// copied from a fixed column of the 12-column record, e.g. M from column 4 and S from
 		// column 10.
 		nitems = 7;
 		nrec = nrecv;
 		defineItems(values, ncol);
 	}
 	
 	
 
 	public void defineItems(double[][] values, int ncol) {
 			paramvalues = new double[nrec][nitems];
 		for (int j=0;j<nitems;j++) {
 			for (int i=0; i< nrec;i++) {
 				paramvalues[i][j] = values[i][paramindex[j]];
 			}
 		}
 	}
 	
 	

 	/**
 	 * Number of parameters (7), not of records.
 	 */
 	public int getNumberOfSheetPileResults() {
     	return nitems;
     }

     public String getSheetPileParName(int item) {
     	return paramnames[item];
     }
  
     public String getSheetPileParDescr(int item) {
     	return descriptions[item];
     }
     
     public String getSheetPileParUnits(int item) {
     	return units[item];
     }

     /**
      * Returns one parameter over all records. Item 0 gives the positions, item 1 the bending
      * moments.
      */
     public double [] getSheetPileParResults(int item) {
    	 double [] result = new double [nrec]; 
    	for (int i=0;i<nrec;i++) {
    		result[i] = paramvalues[i][item];
    	}
     	return result;
     }


 }
