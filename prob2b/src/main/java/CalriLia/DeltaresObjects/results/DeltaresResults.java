/*
 * Gathers sheet pile results over the construction stages: one shared array of node depths, plus
 * one DeltaresStageResults per stage kept in a table. addSheetPileStageValues builds each stage
 * from item names and a node-by-item value matrix, using nrec as the node count. The getters pass
 * through to the stored stage and return the depth coordinate with its fixed name, unit and
 * description.
 */
package CalriLia.DeltaresObjects.results;

import java.util.Hashtable;
import java.util.Vector;

public class DeltaresResults {
	
	private int nstages;
	private double[] depth;
	private int nrec;
    
    private String coor_name = "coor";
    private String coor_units = "[m]";
    private String coor_descr = "position along sheet pile (depth)";
    
    private Hashtable<Integer, DeltaresStageResults> sheetpilestageresults;
	
	public DeltaresResults(int nstag, double[] values, int nnodes) {
		nrec = nnodes;
		nstages = nstag;
		// The array is kept as given, not copied, so getSheetPileCoorValues returns this same
		// array.
		depth = values;
		sheetpilestageresults = new Hashtable<Integer, DeltaresStageResults>();
	}

	public void addSheetPileStageValues(int istage, Vector<String> itemnames, double [][] values) {
		// The stage number is passed as both the stage and the model argument. Calling this again
		// with the same istage replaces the earlier entry.
		DeltaresStageResults stageresults = new DeltaresStageResults(itemnames, values, nrec, istage, istage);
		sheetpilestageresults.put(new Integer(istage), stageresults);
	}

	public int getNumberOfStages() {
	    return(nstages);
	}
	
	public int getNumberOfSheetPileResults(int istage) {
	    // The getters take a zero-based index and look up key istage+1. For example, index 0 reads
	    // the stage that was added with istage 1.
	    return(sheetpilestageresults.get(new Integer(istage+1)).getNumberOfSheetPileResults());
	}
	
	public String getSheetPileParName(int item, int istage){
	    return(sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParName(item));
	}
	
	public String getSheetPileParDescr(int item, int istage){
	    return(sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParDescr(item));
	}
	
	public String getSheetPileParUnits(int item, int istage){
	    return(sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParUnits(item));
	}
	
	public double[] getSheetPileParResults (int item, int istage) {
	    return(sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParResults(item));
	}
	
	public String getSheetPileCoorName() {
	    return(coor_name);
	}
	
	public String getSheetPileCoorDescr() {
	    return(coor_descr);
	}
	
	public String getSheetPileCoorUnits() {
	    return(coor_units);
	}
	
	public double[] getSheetPileCoorValues() {
	    return(depth);
	}

}
