/*
 * Holds one load case of a node set, keeping for each parameter and node the value of largest
 * magnitude over all records of that node. defineData classifies each parameter name by substring
 * to set its unit and description, takes the direction from the characters before the first
 * underscore, and fills the matrix through getExtremeValue.
 */
package prob2b.model.geomec.outputfiles.nodal;

import java.util.Hashtable;
import java.util.Vector;

public class GeomecNodeSetCaseResults 
{
	private String[] paramnames;
	private String[] units;
	private String[] descriptions;
	private double[][] paramvalues;
	private int nnodes;
	private int ntal;
	
	
	public GeomecNodeSetCaseResults(String[ ] names, int[] nodes, Hashtable<Integer, Vector<double[]>> caseresults, 
			Integer casenum)
	{
		paramnames = names;
		defineData(names, nodes, caseresults, casenum);
	}
	
	public void defineData(String[ ] paramnames, int[] nodes, Hashtable<Integer, Vector<double[]>> caseresults, 
			Integer casenum)
	{
		ntal = paramnames.length;
		descriptions = new String[ntal];
		units = new String[ntal];
		// nnodes counts the distinct keys in caseresults, and the first nnodes entries of nodes
		// are read by index.
		nnodes=caseresults.size();
		paramvalues = new double[ntal][nnodes];
		for(int i=0; i<ntal; i++)
		{
			// Checks run in the order DISPL, STRAIN, STRESS, PRESS, TEMPERA on the upper-cased
			// name; a name matching none leaves its unit and description null and its values zero.
			if(paramnames[i].toUpperCase().contains("DISPL"))
			{
				units[i]="[m]";
				int underscore = paramnames[i].indexOf("_");
				// Takes the one character before the first underscore, so "DisplX_c1_a" gives X. A
				// name with no underscore, or with the underscore at index 0, throws
				// StringIndexOutOfBoundsException.
				String dir = paramnames[i].substring(underscore-1,underscore);
				
				descriptions[i]="Displacements; " + dir +
					"-direction; loadcase="  + casenum;
				for (int inode=0;inode<nnodes;inode++)
				{
					Vector<double[]> res = caseresults.get(new Integer(nodes[inode]));
					paramvalues[i][inode]=getExtremeValue(res,i);
				}
			}else if (paramnames[i].toUpperCase().contains("STRAIN"))
			{
				units[i]="[-]";
				int underscore = paramnames[i].indexOf("_");
				// Strain and stress use the two characters before the underscore, so
				// "StressXY_c2_a" gives XY.
				String dir = paramnames[i].substring(underscore-2,underscore);
				
				descriptions[i]="Strain; " + dir +
					"-direction; loadcase="  + casenum;
				for (int inode=0;inode<nnodes;inode++)
				{
					Vector<double[]> res = caseresults.get(new Integer(nodes[inode]));
					paramvalues[i][inode]=getExtremeValue(res,i);
				}
			}else if (paramnames[i].toUpperCase().contains("STRESS"))
			{
				units[i]="[N/m2]";
				int underscore = paramnames[i].indexOf("_");
				String dir = paramnames[i].substring(underscore-2,underscore);
				
				descriptions[i]="Stress; " + dir +
					"-direction; loadcase="  + casenum;
				for (int inode=0;inode<nnodes;inode++)
				{
					Vector<double[]> res = caseresults.get(new Integer(nodes[inode]));
					paramvalues[i][inode]=getExtremeValue(res,i);
				}
			}else if (paramnames[i].toUpperCase().contains("PRESS"))
			{
				units[i]="[N/m2]";
				descriptions[i]="Pressure; loadcase="  + casenum;
				for (int inode=0;inode<nnodes;inode++)
				{
					Vector<double[]> res = caseresults.get(new Integer(nodes[inode]));
					paramvalues[i][inode]=getExtremeValue(res,i);
				}
			} else if (paramnames[i].toUpperCase().contains("TEMPERA"))
			{
				units[i]="[C]";
				descriptions[i]="Temperature; loadcase=" + casenum;
				for (int inode=0;inode<nnodes;inode++)
				{
					Vector<double[]> res = caseresults.get(new Integer(nodes[inode]));
					paramvalues[i][inode]=getExtremeValue(res,i);
				}
			}
		}	
	}
	
	
	/**
	 * Keeps the first value whose magnitude is strictly greater than all earlier ones and returns
	 * it with its sign, so records 3, -5, 5 give -5. res must hold at least one record, and index
	 * selects the parameter column.
	 */
	public double getExtremeValue(Vector<double[]> res, int index)
	{
		int nn=res.size();
		double[] values = res.get(0);
		double result=Math.abs(values[index]);
		double sign;
		if(values[index]>=0.0)
		{
			sign=1;
		} else
		{
			sign=-1;
		}
		for (int j=1; j<nn; j++)
		{
			values = res.get(j);
			if(Math.abs(values[index]) > result)
			{
				result=Math.abs(values[index]);
				if(values[index]>=0.0)
				{
					sign=1;
				} else
				{
					sign=-1;
				}
			} 
		}
		return sign*result;
	}
	
	
	public int getNumberOfNodeSetResults( )
	{
		return ntal;
	}

	
	public String getNodeSetParName( int iitem )
	{
		return paramnames[iitem];
	}
	
	
	public String getNodeSetParDescr( int iitem )
	{
		return descriptions[iitem];
	}

	
	public String getNodeSetParUnits( int iitem )
	{
		return units[iitem];
	}

	
	/**
	 * Returns a new array with row iitem.
	 */
	public double[] getNodeSetParResults( int iitem )
	{
		double[] result = new double[nnodes]; 
		for (int i=0; i<nnodes; i++)
		{
			result[i]=paramvalues[iitem][i];	
		}
		return result;
	}	
}
