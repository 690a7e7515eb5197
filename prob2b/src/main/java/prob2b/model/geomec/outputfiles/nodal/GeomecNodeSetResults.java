/*
 * Splits the nodal records of one node set into load cases and keeps one GeomecNodeSetCaseResults
 * per case. The labels are read as consecutive blocks of equal size, one per case, and every
 * record of every node is cut into the matching column slice. Cases are stored under keys 1, 2,
 * ... in label order, and every getter maps a zero-based ilcase to that key.
 */
package prob2b.model.geomec.outputfiles.nodal;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.model.geomec.inputfiles.parts.GeomecNodeSet;

public class GeomecNodeSetResults 
{
	private int ncase;
	private Integer NCASES=0;
	private Hashtable<Integer, GeomecNodeSetCaseResults> nodalsetcaseresults;
		
	
	public GeomecNodeSetResults(GeomecNodeSet nodeset, Hashtable<Integer, Vector<double[]>> nodalresults, String[] labels)
	{
		nodalsetcaseresults = new Hashtable<>();
		fillResults(nodeset,nodalresults,labels);
	}
	
	public void fillResults(GeomecNodeSet nodeset, Hashtable<Integer, Vector<double[]>> nodalresults, String[] labels)
	{
		ncase = getNumberOfLoadCases( labels );
		// Each case must own the same number of adjacent labels; for example, 6 labels over 2
		// cases give 3 parameters, with case 0 using labels 0 to 2 and case 1 using labels 3 to 5.
		int nparam = labels.length/ncase;
		int[] nodes = nodeset.getNodes();
		int nnodes=nodes.length;
		
		for (int icase=0; icase<ncase; icase++)
		{
			// The case number comes from the first label of each block.
			Integer casenum = getCaseNumber(labels[icase*nparam]);
			String[] paramnames = new String[nparam];
			for (int iparam=0; iparam<nparam; iparam++)
			{
				paramnames[iparam]=labels[icase*nparam+iparam];
			}
			Hashtable<Integer, Vector<double[]>> caseresults = new Hashtable<>();
			for (int inode=0; inode<nnodes;inode++)
			{
				Integer nodenum = new Integer(nodes[inode]);
				Vector<double[]> nodevalues = nodalresults.get(nodenum);
				// Every node of the set must have an entry in nodalresults, which
				// defineNodalValueSet in GeomecOutputFileData provides.
				int nrecord = nodevalues.size();
				Vector<double[]> casevalues = new Vector<>();
				for(int irecord=0; irecord<nrecord; irecord++)
				{
					double[] val = nodevalues.get(irecord);
					double[] values = new double[nparam];
					for (int iparam=0; iparam<nparam; iparam++)
					{
						// Copies this case's slice from each record, so with 3 parameters case 1
						// reads columns 3, 4 and 5.
						values[iparam]=val[icase*nparam+iparam];
					}
					casevalues.add(values);
				}
				caseresults.put(nodenum,casevalues);
			}
			GeomecNodeSetCaseResults setcaseresults = new GeomecNodeSetCaseResults(paramnames,nodes,caseresults,casenum);
			// The key is a running count, not casenum, so a file whose cases are numbered 3 and 7
			// is stored under keys 1 and 2.
			NCASES = NCASES +1;
			nodalsetcaseresults.put(NCASES,setcaseresults);
		}
	}
	
	/**
	 * Reads the text from the second character after the first underscore up to the last
	 * underscore, so "DisplX_c3_max" gives 3. Labels without that form throw from substring or
	 * parseInt.
	 */
	public int getCaseNumber(String label)
	{
		int result=0;
		int firstUnderscore = label.indexOf("_");
		int lastUnderscore = label.lastIndexOf("_");
		result = Integer.parseInt(label.substring(firstUnderscore+2,lastUnderscore));
		return result;
	}
	
	
	/**
	 * Counts the distinct case numbers among all labels; repeated numbers collapse in the
	 * temporary table.
	 */
	public int getNumberOfLoadCases(String[] labels)
	{
		int result=0;
		Hashtable<Integer, Integer> tmp = new Hashtable<>();
		for (int i=0; i<labels.length; i++)
		{
			Integer icase = new Integer(getCaseNumber(labels[i]));
			tmp.put( icase, icase);
		}
		result = tmp.size();
		tmp=null;
		return result;
	}
	
	
	public int getNumberOfLoadCases()
	{
		return ncase;
	}

	
	public int getNumberOfNodeSetResults( int ilcase )
	{
		return nodalsetcaseresults.get(new Integer(ilcase+1)).getNumberOfNodeSetResults();
	}

	
	public String getNodeSetParName( int iitem, int ilcase )
	{
		return nodalsetcaseresults.get(new Integer(ilcase+1)).getNodeSetParName(iitem);
	}
	
	
	public String getNodeSetParDescr( int iitem, int ilcase )
	{
		return nodalsetcaseresults.get(new Integer(ilcase+1)).getNodeSetParDescr(iitem);
	}

	
	public String getNodeSetParUnits( int iitem, int ilcase )
	{
		return nodalsetcaseresults.get(new Integer(ilcase+1)).getNodeSetParUnits(iitem);
	}

	
	public double[] getNodeSetParResults( int iitem, int ilcase )
	{
		return nodalsetcaseresults.get(new Integer(ilcase+1)).getNodeSetParResults(iitem);
	}	
	
}
