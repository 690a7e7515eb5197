/*
 * Holds sheet pile results per stage, together with the depth coordinates shared by all stages.
 * Each stage is stored as a GeomecPileStageResults under the number given to
 * addSheetPileStageValues, and every getter takes a zero-based stage index and adds one before the
 * lookup.
 */
package prob2b.model.geomec.outputfiles;

import java.util.Hashtable;
import java.util.Vector;


public class GeomecPileResults {
	private String coor_name ="coor";
	private String coor_units = "[m]";
	private String coor_descr = "position along sheet pile (depth)";
	private double[] depth;
	private int nrec;
	private int nstages;
	private Hashtable<Integer,GeomecPileStageResults> sheetpilestageresults;
	
	
	/**
	 * nnodes becomes the row count passed to each stage, and the depth array is kept as given,
	 * without copying.
	 */
	public GeomecPileResults(int nstag, double[] values, int nnodes)
	{
		nrec = nnodes;
		nstages = nstag;
		depth = values;
		sheetpilestageresults = new Hashtable<>();
	}
	
	
	/**
	 * A second call with the same istage replaces the stage stored earlier.
	 */
	public void addSheetPileStageValues(int istage, Vector<String> itemnames, double[][] values)
	{
		GeomecPileStageResults stageresults = new GeomecPileStageResults(itemnames,values,nrec,istage);
		sheetpilestageresults.put(new Integer(istage),stageresults);
	}

	
	public int getNumberOfStages( )
	{
		return nstages;
	}
	
	
	/**
	 * Index 0 reads the stage stored under 1, so stages must be added with one-based numbers; a
	 * stage that was never added makes get return null and the call fails.
	 */
	public int getNumberOfSheetPileResults( int istage )
	{
		return sheetpilestageresults.get(new Integer(istage+1)).getNumberOfSheetPileResults();
	}

	
	public String getSheetPileParName( int item, int istage )
	{
		return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParName(item);
	}
	
	
	public String getSheetPileParDescr( int item, int istage )
	{
		return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParDescr(item);
	}
	
	
	public String getSheetPileParUnits( int item, int istage )
	{
		return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParUnits(item);
	}
	
	
	public double[ ] getSheetPileParResults( int item, int istage )
	{
		return sheetpilestageresults.get(new Integer(istage+1)).getSheetPileParResults(item);
	}
	
	
	public String getSheetPileCoorName( )
	{
		return coor_name;
	}

	
	public String getSheetPileCoorDescr( )
	{
		return coor_descr;
	}

	
	public String getSheetPileCoorUnits( )
	{
		return coor_units;
	}

	
	public double[ ] getSheetPileCoorValues( )
	{
		return depth;
	}
	

	
}
