/*
 * Holds the results for a sheet pile: one shared array of depth positions plus, per stage, an
 * FDSPileStageResults built from named value columns. A caller builds it with the stage count,
 * depths and node count, then calls addSheetPileStageValues once per stage, and the node count
 * becomes each stage object's row count. Stage getters take a zero-based index and read the stage
 * stored under that index plus one, so stages must be added with one-based numbers.
 */
package prob2b.model.fds.outputfiles;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to hold FDS out put results of pile structure
 * 
 * coordinates (stage-independent) = depth from top of pile 
 * 
 * also refer to class FDSPileStageResults where stage-related data are defined
 * 
 * currently available: moments, shear, displacements
 */
public class FDSPileResults
{
	private int nrec;
	private int nstages;
	private String coor_name = "coor";
	private String coor_units = "[m]";
	private String coor_descr = "position along sheet pile (depth)";
	private double[] depth;

	/**
	 * Keyed by the stage number given to addSheetPileStageValues; adding the same number again
	 * replaces the earlier stage.
	 */
	private Hashtable<Integer,FDSPileStageResults> sheetpilestageresults;
	
	
	public FDSPileResults(int nstag,double[] values, int nnodes) {
		nrec = nnodes;
		nstages = nstag;
		depth=values;
		sheetpilestageresults = new Hashtable<Integer,FDSPileStageResults>();
	}
	
	public void addSheetPileStageValues(int istage,Vector<String> itemnames, double[][] values) {
		FDSPileStageResults stageresults = new FDSPileStageResults(itemnames, values, nrec,istage);
		sheetpilestageresults.put(new Integer(istage),stageresults);
	}

	public int getNumberOfStages() {
		return nstages;
	}
	/**
	 * Example: istage 0 reads the stage added with number 1.
	 */
	public int getNumberOfSheetPileResults(int istage) {
		return sheetpilestageresults.get(new Integer(istage+1)).getNumberOfSheetPileResults();
	}

	public String getSheetPileParName(int item,int istage) {
		return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParName(item);
	}

	public String getSheetPileParDescr(int item,int istage) {
		return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParDescr(item);
	}

	public String getSheetPileParUnits(int item,int istage) {
		return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParUnits(item);		
	}

	public double[] getSheetPileParResults(int item,int istage) {
		return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParResults(item);
	}

	public String getSheetPileCoorName() {
		return coor_name;
	}

	public String getSheetPileCoorDescr() {
		return coor_descr;
	}

	public String getSheetPileCoorUnits() {
		return coor_units;		
	}

	public double[] getSheetPileCoorValues() {
		return depth;
	}

}
