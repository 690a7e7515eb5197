package CalriLia.Dsheet.outputfiles;

import CalriLia.DeltaresObjects.results.DeltaresResults;
import CalriLia.DeltaresObjects.results.DeltaresVertBalDataResults;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

public class DSheetOutputFileData {
	private BufferedReader reader;		// reader for the various output files
	private int lineCount;							// index of the next line to read from readerContent
	private String[] readerContent;      // entire output file as string array
	
	private File currentFile;
	private static final int BUFFER_SIZE = 1024;
 	
 	// object for the sheetpileresults of the SHEETPILE sheet pile wall
	private DeltaresResults sheetpileresults; // contains all selected simulation results
	
	// object for the vertical balance data
	private DeltaresVertBalDataResults verticalbalancedata;
	
	
	private static Logger logger = Logger.getLogger(DSheetOutputFileData.class.getName());
                  

	/**
	 * Parses the whole output file in two independent scans. Each section finder rewinds to the
	 * first line, so the sheet pile and vertical balance sections may appear in either order. Any
	 * failure sets iwarning[0] to 100 and is rethrown as a plain Exception carrying the original
	 * message.
	 */
	public void parseDataFromFile( File fileobject
			                         , int[] iwarning)
		throws Exception 
	{
		// parse the results from the Sheetpile output textfile
		currentFile = fileobject;
		
		// Cleared first so that isVertBalDataResults reports false when parsing fails before the
		// vertical balance section is read.
		verticalbalancedata = null;
	 			
	  try {
	    getReaderContent();
	    	
	    if(readerContent.length>0) {
	       	// read the simulation results
  	    parseSheetPileResults(iwarning);
		  	   
	       	// read the vertical balance data values
		  	  parseVerticalBalanceDataResults(iwarning);
	      } else {
	      	String message = "MSheet parseDataFromFile: \r\ncould not read content";
	      	iwarning[0] = 100;
	        throw new Exception(message);		        	
	      } 
		} catch(IOException e) {
    	String message = "MSheet parseDataFromFile: \r\n" + e.getMessage();
    	iwarning[0] = 100;
      throw new Exception(message);		        	
		} catch(Exception e) {
    	String message = "MSheet parseDataFromFile: \r\n" + e.getMessage();
    	iwarning[0] = 100;
      throw new Exception(message);		        	
    }
	}
	
	
 	
	/**
	 * Rewinds to the first line and stops just after the first line whose leading tokens equal the
	 * keyword's tokens. Returns false when the end of the content is reached without a match.
	 */
	private boolean findKeyWords(String keyword, String tokens) 
		throws Exception, IOException 
	{
		String key;
		String[] keys;
		int i, length;
	  StringTokenizer st, stkeyword;
	  
	  if((keyword == null) || keyword.equals("")) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
	  }	    
	    	    
	  stkeyword = new StringTokenizer(keyword, tokens);		   	
		length = stkeyword.countTokens();
		
		if(length <= 0) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
    }
		
    keys = new String[length];
		
    for(i = 0; i < length; i++) {
    	key = stkeyword.nextToken();
    	keys[i] = key.trim();
    }
					
		// Now walk through the file until the EOF
		try {
	    reset();

	    do
	    {
	      st = new StringTokenizer(getNextLine(), tokens);
	    }
	    while(!compareTokens(st, keys, length));
	    		
		  return true;
 		} catch(EOFException e1) {
	    return false;
		}
	}

	
	/**
	 * Prefix match that consumes tokens from st. For example, keys [POINTS, ON, SHEETPILE] match
	 * the line "[POINTS ON SHEETPILE] 12", but not a line with only two tokens.
	 */
	private boolean compareTokens(StringTokenizer st, String[] keys, int length) {
		int i;
		boolean result = true;

		if(st.countTokens() < length) result = false;
		else
		{
			for(i = 0; i < length; i++)
			{
				if(!st.nextToken().trim().equals(keys[i]))
				{
					result = false;
					break;
				}
			}
		}
		return result;
	}

	
	/**
	 * Rewinds to the first line. A keyword match only counts when the next non-empty line starts
	 * with nextstr. Otherwise that following line has already been consumed, so the scan resumes
	 * after it. Reaching the end throws, naming the keyword and the file.
	 */
	private String findKeywordsFollowedBy(String keyword, String nextstr, String tokens) 
		throws Exception, IOException 
	{
		String curKeyword;
		String key;
		String[] keys;
		int i, length;
	  StringTokenizer st, stkeyword;
	  
	  if((keyword == null) || keyword.equals("")) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
	  }	    
	    	    
	  stkeyword = new StringTokenizer(keyword, tokens);		   	
		length = stkeyword.countTokens();
		
		if(length <= 0) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
    }
		
    keys = new String[length];
		
    for(i = 0; i < length; i++) {
    	key = stkeyword.nextToken();
    	keys[i] = key.trim();
    }
					
		// Now walk through the file until the EOF
		try {
	    reset();

	    do {
	      st = new StringTokenizer(getNextLine(), tokens);
	      
	      if(compareTokens(st, keys, length)) {  
	      	// keyword found
	      	try {
			      st = new StringTokenizer(getNextLine(), tokens);
			      curKeyword = st.nextToken();

			      // next keyword found?
			      if(curKeyword.trim().equals(nextstr)) {
			      	return curKeyword; 
			      }
	      	} catch(NoSuchElementException e) {
	      		// keyword nextstr not found
	      		return "";
	      	}  
	      }
	    } while(true);

  		} catch(EOFException e1) {
	    throw new Exception(keyword + " in file " + currentFile);
		}
	}

	
	/**
	 * Same as findKeywordsFollowedBy, but continues from the current line instead of rewinding,
	 * and returns false at the end of the content.
	 */
	private boolean findNextKeywordsFollowedBy(String keyword, String nextstr, String tokens) 
		throws Exception, IOException 
	{
		String curKeyword;
		String key;
		String[] keys;
		int i, length;
	  StringTokenizer st, stkeyword;

	  if((keyword == null) || keyword.equals("")) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
	  }
	    	    
	  stkeyword = new StringTokenizer(keyword, tokens);		   	
		length = stkeyword.countTokens();
		
		if(length <= 0) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
    }
		
    keys = new String[length];
		
    for(i = 0; i < length; i++) {
    	key = stkeyword.nextToken();
    	keys[i] = key.trim();
    }
					
		// Walk on from the current line until the EOF
		try {
	    do
	    {
	      st = new StringTokenizer(getNextLine(), tokens);
	      
	      if(compareTokens(st, keys, length))
	      {  
	      	// keyword found
	      	try {
			      st = new StringTokenizer(getNextLine(), tokens);
			      curKeyword = st.nextToken();
			      
			      // next keyword found?
			      if(curKeyword.trim().equals(nextstr)) {
			      	return true; 
			      }
	      	} catch(NoSuchElementException e) {
	      		// keyword nextstr not found
	      		return false;
	      	}  
	      }
	    }
	    while(true);
		
  		} catch(EOFException e1) {
			// EOF reached
			return false;
		}
	}

	
	public void parseVerticalBalanceDataResults( int[] iwarning)
			throws IOException, Exception, Exception
	{
		int icount, nvalues;
		
		Vector<String> v = new Vector<String>();
		// The 20 placeholders stay at the end, because add(index, s) inserts and shifts them. The
		// names therefore occupy indices 0..icount.
		v.setSize(20);
		
		// search for the key words
		findKeyWords("[VERTICAL BALANCE DATA]", " ");
    
		// read the number of columns
		String s;
	  StringTokenizer st;
		
	  icount = -1;

		// read the type of columns
		s = getNextLine().trim();
				    
		if(s.equals("[COLUMN INDICATION]")) {
			s = getNextLine().trim();
			
			while(!s.equals("[END OF COLUMN INDICATION]")) {
		    icount++;
				v.add(icount,s);
				s = getNextLine().trim();
			}
		}
		
		// add the name (1st item) + values
		nvalues = icount + 1;

		
		// The line after the end marker is skipped. Only the first nvalues numbers of the line
		// after that are used.
		s = getNextLine().trim(); // get year results
		s = getNextLine().trim(); // get results
	  st = new StringTokenizer(s, " ");
	  
	  String[] fullnames = new String[nvalues];
	  double[] values = new double[nvalues];
		
		for(icount=0;icount<nvalues;icount++) {
	  	values[icount] = Double.parseDouble((st.nextToken()).trim());
		  fullnames[icount] = v.get(icount).trim();
		}
		
		v = null;
		
		// create the vertical balance data results object
		verticalbalancedata = new DeltaresVertBalDataResults(fullnames,values);
	}   
	
	
	/**
	 * Expected layout: a node count and one depth per node, then a stage count, then, per stage, a
	 * "[CONSTRUCTION STAGE]" line followed by its number, column names, and one row of values per
	 * node.
	 */
	public void parseSheetPileResults(int[] iwarning)
			throws IOException, Exception, Exception
	{
		int icount, istage, nstages, nnodes;
		
		// search for the key words
		findKeyWords("[POINTS ON SHEETPILE]", " ");
    
		// read the node data
		String s;
	  StringTokenizer st;
	  
		// get the number of nodes	  	
		s = getNextLine();
					    
	  st = new StringTokenizer(s, " ");
	  
	  // read the number of x-points from the file	
	  // and create x point coordinate array
	  nnodes = Integer.parseInt(st.nextToken());
	  double[] depth = new double[nnodes];

		// read the node data, depth
		for(icount=0;icount<nnodes;icount++) {
			st = new StringTokenizer(getNextLine(), " ");

			depth[icount] = Double.parseDouble(st.nextToken());
		}

		// now get the stages
		// search for the key words
		findKeyWords("[CONSTRUCTION STAGES]", " ");
    
		// get the number of stages
		s = getNextLine();
				    
	  st = new StringTokenizer(s, " ");
	  	  	        
	  // read the number of stages
	  nstages = Integer.parseInt(st.nextToken());
		
		// create the sheet pile results object
		sheetpileresults = new DeltaresResults(nstages, depth, nnodes);
		
	  // End-of-names marker split once into tokens for compareTokens inside the stage loop.
	  StringTokenizer stkeyword = new StringTokenizer("[END OF COLUMN INDICATION]", " ");		   	
		int length = stkeyword.countTokens();
		String key;
		String[] keys = new String[length];
			
	  for(icount = 0; icount < length; icount++) {
	  	key = stkeyword.nextToken();
	    keys[icount] = key.trim();
	  }
		
		// get the results for the x-nodes for all stages

		for(istage=1;istage<=nstages;istage++) {
			String str = "" + istage;
			
			// check if the keyword for this stage is found!
			String result = findKeywordsFollowedBy("[CONSTRUCTION STAGE]", str, " ");
			
			if(!result.equals(str)) {
				// STAGE NUMBER NOT CORRECT!
	    	String message = "MSheet parseDataFromFile: \r\nStage number not found";
	    	iwarning[0] = 100;
	      throw new Exception(message);		        	
			}
			
			Vector<String> sheetpilenames = new Vector<String>();
			
			// get the names for this stage
			boolean finished;
			boolean result2;
			// Searches forward from the stage header only, so the column block found belongs to
			// this stage or a later one.
			result2=findNextKeywordsFollowedBy("[COLUMN INDICATION]", "moment", " ");
						   	
			if(result2) {
				// get the column names			
				lineCount--;
		    icount = -1;	
					
		    finished = false;
					    
				while(!finished) {
					s = getNextLine();					
			    st = new StringTokenizer(s, " ");
					
			    // end keyword found?
      		if(compareTokens(st, keys, length)) finished = true;
			    else
			    {
			    	icount++;
					    
					  st = new StringTokenizer(s, " ");
					  
					  // setSize then add(index) leaves one trailing null. For example, names
					  // moment, force, disp give [moment, force, disp, null] with size 4, so ncol
					  // below is 3.
					  sheetpilenames.setSize(icount + 1);
						sheetpilenames.add(icount,st.nextToken());
			    }
				}
			}
			
			// With no names read, the size is 0 and ncol is -1, so the stage adds no values.
			int ncol = sheetpilenames.size() - 1;
			
			if(ncol > 0) {
				// and now get the data values
				st = new StringTokenizer(getNextLine(), " ");
					
				// for all elements
				double[][] values = new double[nnodes][ncol];
				
  	    // Each of the nnodes rows must hold at least ncol numeric tokens, or parsing fails.
  	    for(int inode = 0; inode < nnodes; inode++) {
						st = new StringTokenizer(getNextLine(), " ");
				  
          for(int lval = 0; lval < ncol; lval++) {  	  
		          values[inode][lval]=Double.parseDouble((st.nextToken()).trim());
	          }
			  }
					
				// add the current data for this stage to the results object
			  sheetpileresults.addSheetPileStageValues(istage,sheetpilenames,values);
			  values = null;
			} 
		}	
	} 

	
	private void reset() {
		 lineCount = 0;
	}

	
	/**
	 * Returns the next line and increases the line count.
	 * Empty lines and lines that start with a # are skipped.
	 * 
	 * @return next line in reader-stream
	 * @throws EOFException when no further line is available
	 */
	public String getNextLine() throws IOException {
		String line = null;
		try {
			while(readerContent != null &&  lineCount < readerContent.length) {
				line = readerContent[lineCount];
				
				lineCount++;
				if(line != null) line = line.trim();

				if(line.length() != 0 && line.charAt(0) != '#') return line;
			}
			
			throw new EOFException();
		} catch(EOFException e) {
			throw e;
		}
	}

	
	/**
	 * Loads the whole file into readerContent as trimmed lines and sets lineCount to 0. When the
	 * file is absent, the previous content and position are left unchanged.
	 */
	public void getReaderContent() throws IOException {
		// make sure the file exists
		if(currentFile!=null && currentFile.exists()) {
			reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
			lineCount = 0;
			
			Vector<String> v = new Vector<String>();
			String line;
			
			try {
				while(true) {
					line = reader.readLine();
					lineCount++;
					if(line == null) throw new EOFException();
	
						line = line.trim();
				    v.addElement(line);
				}
			} catch(EOFException e) {
				readerContent = new String[v.size()];
				for(int i = 0;i < v.size();i++) {
					readerContent[i] = v.elementAt(i).toString();
				}
				lineCount = 0;
				reader.close();
			}
		}
	}      

	
	public int getNumberOfStages() {
		if(sheetpileresults!=null) return sheetpileresults.getNumberOfStages();
		else
		return 0;	
	}
	
	
	public int getNumberOfSheetPileResults(int istage) {
		if(sheetpileresults!=null) return sheetpileresults.getNumberOfSheetPileResults(istage);
		else
		return 0;	
	}


	/**
	 * This and the following sheet pile getters require parseSheetPileResults to have completed;
	 * otherwise sheetpileresults is null.
	 */
	public String getSheetPileCoorName() {
  	return sheetpileresults.getSheetPileCoorName(); 
  }
	
	
	public String getSheetPileCoorDescr() {
  	return sheetpileresults.getSheetPileCoorDescr(); 
  }
	
	
	public String getSheetPileCoorUnits() {
  	return sheetpileresults.getSheetPileCoorUnits(); 
  }


	public double[] getSheetPileCoorValues() {
		return sheetpileresults.getSheetPileCoorValues(); 
	}
		
	
	public String getSheetPileParName(int item, int istage) {
  	return sheetpileresults.getSheetPileParName(item,istage); 
  }
	
	
	public String getSheetPileParDescr(int item, int istage) {
  	return sheetpileresults.getSheetPileParDescr(item,istage); 
  }
	
	
	public String getSheetPileParUnits(int item, int istage) {
  	return sheetpileresults.getSheetPileParUnits(item,istage); 
  }


	public double[] getSheetPileParResults(int item, int istage) {
		return sheetpileresults.getSheetPileParResults(item,istage); 
	}
	
	public boolean isVertBalDataResults() {
		boolean result = false;
		
		if(verticalbalancedata!=null) result = true;			
		return result; 
	}
	
	
	public int getNumberOfVertBalDataResults() {
		if(verticalbalancedata!=null) return verticalbalancedata.getNumberOfVertBalDataResults();
		else
		return 0;	
	}
	
	
	/**
	 * This and the following vertical balance getters require isVertBalDataResults() to be true.
	 */
	public String getVertBalDataParName(int item) {
  	return verticalbalancedata.getVertBalDataParName(item); 
  }
	
	
	public String getVertBalDataParDescr(int item) {
  	return verticalbalancedata.getVertBalDataParDescr(item); 
  }
	
	
	public String getVertBalDataParUnits(int item) {
  	return verticalbalancedata.getVertBalDataParUnits(item); 
  }


	public double[] getVertBalDataParResults(int item) {
		return verticalbalancedata.getVertBalDataParResults(item); 
	}


}
