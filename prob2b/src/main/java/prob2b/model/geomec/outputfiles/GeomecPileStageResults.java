/*
 * Stores one stage of sheet pile results as a node-by-item matrix, with a name, unit and
 * description for each item. The constructor copies the values, derives the unit and description
 * from each item name, and appends the stage to the name.
 */
package prob2b.model.geomec.outputfiles;

import java.util.Vector;

public class GeomecPileStageResults {
	private String[] paramnames;
	private String[] units;
	private String[] descriptions;
	private double[][] paramvalues;
	private int nitems;
	private int nnodes;
	private int stage;
	
	
	public GeomecPileStageResults(Vector<String> itemnames, 
			double[][] values, int nnod, int istage)
	{
		stage = istage;
		nnodes = nnod;
		// The last entry of itemnames does not become an item, so four names give three items.
		nitems = itemnames.size() -1;
		defineItems( values, itemnames);
	}
	
	
	/**
	 * Only the first nnodes rows and nitems columns of values are copied, so values must be at
	 * least that large.
	 */
	public void defineItems(double[][] values, Vector<String> itemnames)
	{
		paramvalues = new double[nnodes][nitems];
		for (int j=0; j<nitems; j++)
		{
	   		for (int i=0; i<nnodes; i++)
			{
	   			paramvalues[i][j] = values[i][j];
			}
		}
   		paramnames = new String[nitems];
   		units = new String[nitems];
   		descriptions = new String[nitems];
   		for (int i=0; i<nitems; i++)
   		{
   			paramnames[i] = itemnames.get(i);
   			// Names other than moment, shear and displacements get the unit and description text
   			// "tbd".
   			if (paramnames[i].equals("moment"))
   			{
   				units[i] = "kNm/m";
   				descriptions[i] = "moment in sheetpile at stage " + stage; 
   			} else if (paramnames[i].equals("shear"))
   			{
   				units[i] = "kN/m";
   				descriptions[i] = "shear force in sheetpile at stage " + stage; 
   			} else if (paramnames[i].equals("displacements"))
   			{
   				units[i] = "mm";
   				descriptions[i] = "displacements in sheetpile at stage " + stage;
   			} else
   			{
   				units[i]= "tbd";
   				descriptions[i] = "tbd " + stage;
   			}
   			// The suffix is added after the checks above, so "moment" at stage 2 becomes
   			// "moment_st2".
   			paramnames[i]=paramnames[i] + "_st" + stage;
   		}

	}
	
	
	public int getNumberOfSheetPileResults( )
	{
		return nitems;
	}
	
	
	public String getSheetPileParName( int item )
	{
		return paramnames[item];
	}

	
	public String getSheetPileParDescr( int item )
	{
		return descriptions[item];
	}

	
	public String getSheetPileParUnits( int item )
	{
		return units[item];
	}
	
	
	/**
	 * Returns a new array holding column item for every node.
	 */
	public double[ ] getSheetPileParResults( int item )
	{
		double[] result = new double[nnodes];
		for (int i=0; i<nnodes; i++)
		{
			result[i]= paramvalues[i][item];
		}
		return result;
	}
}
