/*
 * Reads a tab- or space-separated nodal result file and splits its columns into results per node
 * set and per load case. parseDataFromFile runs the steps in order. defineNodalValueSet creates an
 * empty record list for every node of every node set, and getNodalValues fills those lists from
 * the file rows and keeps the third line as the header. parseHeaderToLabels turns that header into
 * column labels, and parseNodeSetResults builds one GeomecNodeSetResults per set. The getters look
 * sets up by index through nodesetnames, so they work only after a successful parse.
 */
package prob2b.model.geomec.outputfiles;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.model.geomec.inputfiles.parts.GeomecNodeSet;
import prob2b.model.geomec.outputfiles.nodal.GeomecNodeSetResults;

public class GeomecOutputFileData
{
	/**
	 * Node sets by name, supplied by the caller; their node numbers decide which file rows are
	 * kept.
	 */
	private Hashtable<String, GeomecNodeSet> nodesets;
	private String[] nodesetnames;
	private Hashtable<String, GeomecNodeSetResults> nodesetresults;
	/**
	 * Maps a node number to one double array per matching file row, in file order, so a node
	 * listed on several rows collects several records.
	 */
	Hashtable<Integer, Vector<double[]>> nodalresults;
	private String header;
	private BufferedReader reader;
	private File currentFile;
	private static final int BUFFER_SIZE = 1024;
	GeomecPileResults sheetpileresults;
	
	
	public GeomecOutputFileData(Hashtable<String, GeomecNodeSet> nodeSets)
	{
		nodesets = nodeSets;
	}

	
	/**
	 * Every failure (an I/O error, a keyword error or an empty result) is rethrown as
	 * FileCheckException with code 200 after iwarning[0] is set to 100, so callers see one
	 * exception type.
	 */
	public void parseDataFromFile(File file, int[] iwarning) throws FileCheckException
	{
		currentFile = file;
		header = null;
		try
		{
			defineNodalValueSet();
			getNodalValues();
			// The map is empty when there are no node sets or no nodes; the header stays null when
			// the file is null, absent or shorter than three lines.
			if(nodalresults.size()<=0 || header == null)
			{
				String message = "Geomec parseDataFromFile: " + IFileConstants.NEWLINE_TOKEN + "could not read content";
				iwarning[0]=100;
				throw new FileCheckException(message, 200, iwarning[0]);
			}
			parseNodeSetResults( iwarning) ;
		}
		catch(IOException e)
		{
			String message = "Geomec parseDataFromFile: " + IFileConstants.NEWLINE_TOKEN
			+ e.getMessage();
			iwarning[0]=100;		
			throw new FileCheckException(message, 200, iwarning[0]);
		}
		catch(KeywordParseException e)
		{
				String message = "Geomec parseDataFromFile: " + IFileConstants.NEWLINE_TOKEN
				+ e.getMessage();
		iwarning[0]=100;
		throw new FileCheckException(message, 200, iwarning[0]);
		}
	}

	
	public void parseNodeSetResults(int[] iwarning) throws IOException, KeywordParseException, FileCheckException
	{
		String []labels = parseHeaderToLabels( );
		nodesetresults = new Hashtable<>();
		int icnt=-1;
		// nodesetnames follows the Hashtable's enumeration order, which is not insertion order,
		// and the index inodeset used by the getters refers to that order.
		nodesetnames = new String[nodesets.size()];
        Enumeration<GeomecNodeSet> e = nodesets.elements();
		while (e.hasMoreElements()) 
		{
			GeomecNodeSet nodeset = e.nextElement();
			GeomecNodeSetResults res = new GeomecNodeSetResults(nodeset, nodalresults, labels);
			icnt = icnt +1;
			nodesetnames[icnt]=nodeset.getName();
			nodesetresults.put(nodeset.getName(),res);
		}
		
	}

	
	public void defineNodalValueSet()
	{
		nodalresults = new Hashtable<>();
		Enumeration<GeomecNodeSet> e = nodesets.elements();
		while (e.hasMoreElements()) 
		{
			GeomecNodeSet nodeset = e.nextElement();
			int[] nodes = nodeset.getNodes();
			for (int i=0; i<nodes.length; i++)
			{
				// Every node starts with an empty list; a node shared by two sets is reset again
				// but still has one key.
				nodalresults.put( new Integer(nodes[i]), new Vector<>() );
			}
		}
	}

	/**
	 * Rows are read until end of file or until a line starting with END, and EOFException only
	 * serves to leave the loop. If the file is null or absent, nothing is read.
	 */
	public void getNodalValues() throws IOException
	{
			if (currentFile != null && currentFile.exists())
			{
		    reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
		    try
		    {
		    	// The first two lines are skipped and the third is kept as the column header.
		    	String line = reader.readLine();
		    	line = reader.readLine();
		    	header = reader.readLine();
		    	if (line == null || line.trim().startsWith("END"))
					throw new EOFException();
				while (true)
				{
					line = reader.readLine();
		     		if ( line == null || line.trim().startsWith("END"))
						throw new EOFException();
					StringTokenizer st = new StringTokenizer(line, "\t ");
					// first column is skipped, second holds the node number
					st.nextElement();
					// Rows whose node belongs to no node set are read but dropped.
					Integer ival = Integer.parseInt((String)st.nextElement());
					if(nodalresults.containsKey(ival))
					{
						Vector<double[]> val = nodalresults.get(ival);
						val.add( getDoubleArrayFromTokenizer(st));
						nodalresults.put(ival,val);
					}
				}
			}
			catch(EOFException e)
			{
			   // the end of the node rows; the reader is closed below
			}
			finally
			{
			   reader.close();
			}
			}
	}

	
	/**
	 * Parses every remaining token as a double, so tokens 0.1 and -2 give {0.1, -2.0}. Returns
	 * null when no tokens remain, and a non-numeric token throws NumberFormatException.
	 */
	public double[] getDoubleArrayFromTokenizer(StringTokenizer st)
	{
		double[] result = null;
		if(st!=null)
		{
			int nval = st.countTokens();
			if (nval>0)
			{
				result = new double[nval];
				for (int i=0; i<nval; i++)
				{
					result[i]=Double.parseDouble(st.nextToken());
				}
			}
		}
		return result;
	}
	
	public String[] parseHeaderToLabels()
	{
		String[] result = null;
		StringTokenizer st = new StringTokenizer(header, "\t ");
		if(st!=null)
		{
			// The first two header tokens sit above the skipped column and the node column, so the
			// header "a node U1 U2" yields {U1, U2}; with fewer than three tokens the result is
			// null.
			int nval = st.countTokens()-2;
			if (nval>0)
			{
				result = new String[nval];
				st.nextToken();
				st.nextToken();
				for (int i=0; i<nval; i++)
				{
					result[i]=st.nextToken();
				}
			}
		}
		return result;	
	}

	
	public int getNumberOfNodeSets( )
	{
		if(nodesetresults!=null)
		{
			return nodesetresults.size();
		} else
			return 0;
			
	}
	
	
	/**
	 * inodeset indexes nodesetnames, while ilcase here and below is zero-based and is shifted to
	 * the stored key by GeomecNodeSetResults.
	 */
	public int getNumberOfLoadCases(int inodeset)
	{
		String name = nodesetnames[inodeset];
		return nodesetresults.get(name).getNumberOfLoadCases();
	
	}
	
	
	public int getNumberOfNodeSetResults(int inodeset, int ilcase)
	{
		String name = nodesetnames[inodeset];
		return nodesetresults.get(name).getNumberOfNodeSetResults(ilcase);
	}

	
	public String getNodeSetParName(int iitem, int inodeset, int ilcase)
	{
		String name = nodesetnames[inodeset];
		// The set name is prefixed, so set "top" with parameter "DisplX_c1_a" gives
		// "top_DisplX_c1_a".
		String result = name + "_" + nodesetresults.get(name).getNodeSetParName(iitem,ilcase);
		return result;
	}
	
	
	public String getNodeSetParDescr(int iitem, int inodeset, int ilcase)
	{
		String name = nodesetnames[inodeset];
		return nodesetresults.get(name).getNodeSetParDescr(iitem,ilcase);
	}

	
	public String getNodeSetParUnits(int iitem, int inodeset, int ilcase)
	{
		String name = nodesetnames[inodeset];
		return nodesetresults.get(name).getNodeSetParUnits(iitem,ilcase);
	}

	
	public double[] getNodeSetParResults(int iitem, int inodeset, int ilcase)
	{
		String name = nodesetnames[inodeset];
		return nodesetresults.get(name).getNodeSetParResults(iitem, ilcase);
	}	
}
