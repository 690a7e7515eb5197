/*
 * Holds one stage's sheet pile results as a node-by-item matrix, together with a name, unit and
 * description for each item. The constructor copies the values and derives the labels through
 * defineSheetpileItems. getSheetPileParResults then returns one item column across all nodes.
 */
package CalriLia.DeltaresObjects.results;

import java.util.Vector;

public class DeltaresStageResults {
	
    private String[] paramnames;
    private String[] units;
    private String[] descriptions;
    private double[][] paramvalues;
    private int nitems;
    private int nnodes;
    private int stage;
    
	public DeltaresStageResults(Vector<String> itemnames, double [][] values, int nnod, int istage, int model) {
		stage = istage;
		nnodes = nnod;
		// The last item name is not counted, so only the first size()-1 names and value columns
		// are used.
		nitems = itemnames.size()-1;
		defineSheetpileItems(values,itemnames);
	}

	public void defineSheetpileItems(double[][] values, Vector<String> itemnames) {
		paramvalues = new double[nnodes][nitems];
		for (int j=0;j<nitems;j++) {
			for (int i=0;i<nnodes;i++) {
    			paramvalues[i][j] = values[i][j];
    		}
		}
		paramnames = new String[nitems];
		units = new String[nitems];
		descriptions = new String[nitems];
		for (int i=0;i<nitems;i++) {
			paramnames[i] = itemnames.get(i);
			// The names "moment", "shear" and "displacements" get known units and descriptions.
			// Any other name gets "tbd".
			if (paramnames[i].equals("moment")) {
				units[i] = "kNm/m";
				descriptions[i] = "moment in sheetpile at stage "+stage;
			} else if (paramnames[i].equals("shear")) {
				units[i] = "kN/m";
				descriptions[i] = "shear force in sheetpile at stage "+stage;
			} else if (paramnames[i].equals("displacements")) {
				units[i] = "mm";
				descriptions[i] = "displacements in sheetpile at stage "+stage;
			} else {
				units[i] = "tbd";
				descriptions[i] = "tbd "+stage;
			}
			// The stage number is appended to the name, so "moment" at stage 2 becomes
			// "moment_st2".
			paramnames[i] = paramnames[i]+"_st"+stage;
		}
	}
	
	public int getNumberOfSheetPileResults() {
	    return(nitems);
	}
	
	public String getSheetPileParName(int item){
	    return(paramnames[item]);
	}
	
	public String getSheetPileParDescr(int item){
	    return(descriptions[item]);
	}
	
	public String getSheetPileParUnits(int item){
	    return(units[item]);
	}
	
	public double[] getSheetPileParResults (int item) {
		double[] result = new double[nnodes];
		for (int i=0;i<nnodes;i++) {
			result[i] = paramvalues[i][item];
		}
	    return(result);
	}

}
