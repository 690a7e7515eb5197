/*
 * Holds the values of one stage as a node-by-item table, with a name, unit and description per
 * item. The constructor copies only the first size-1 names and their columns, so the last name in
 * the vector is dropped. Each item's unit and description are chosen from its name, and the name
 * then gets the suffix _st plus the stage number.
 */
package prob2b.model.fds.outputfiles;

import java.util.Vector;

/**
 * Class to hold FDS out put results of one stage
 * 
 * currently available: moments, shear, displacements
 */
public class FDSPileStageResults
{
	private String[] paramnames;
	private String[] units;
	private String[] descriptions;

	private double[][] paramvalues;
	private int nitems;
	private int nnodes;
	private int stage;

	public FDSPileStageResults(Vector<String> itemnames, double[][] values, int nnod,int istage) {
		stage=istage;
		nnodes = nnod;
		nitems=itemnames.size()-1;
		defineItems(values,itemnames);
	}
	
	public void defineItems(double[][] values,Vector<String> itemnames) {
		paramvalues = new double[nnodes][nitems];		
		for (int j=0;j<nitems;j++) {
			for (int i=0;i<nnodes;i++) paramvalues[i][j]=values[i][j];
		}		
		paramnames = new String[nitems];
		units = new String[nitems];
		descriptions = new String[nitems];
		for (int i=0;i<nitems;i++) {
			paramnames[i]=itemnames.get(i);
			
			// Only the exact names moment, shear and displacements get a unit; any other name gets
			// tbd. Example: moment at stage 2 becomes moment_st2 with unit kNm/m.
			if (paramnames[i].equals("moment")) {
				units[i]="kNm/m";
				descriptions[i]="moment in sheetpile at stage "+stage;
			} else if (paramnames[i].equals("shear")) {
				units[i]="kN/m";
				descriptions[i]="shear force in sheetpile at stage "+stage;
			} else if (paramnames[i].equals("displacements")) {
				units[i]="mm";
				descriptions[i]="displacements in sheetpile at stage "+stage;
			}
			else {
				units[i]="tbd";
				descriptions[i]="tbd "+stage;			
			}
			paramnames[i]=paramnames[i]+"_st"+stage;			
		}
	}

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
	 * Returns a new array holding one column, one value per node.
	 */
	public double[] getSheetPileParResults(int item) {
		
		double[] result=new double[nnodes];
		for (int i=0;i<nnodes;i++) result[i]=paramvalues[i][item];
		return result;		
	}


}
