/*
 * Loads a result text file fully into memory as trimmed lines and extracts values from its
 * bracketed sections: vibration settlement points, sheet pile node depths, and per-stage result
 * columns and mobilized resistance. All parsing moves one shared cursor, lineCount, through
 * readerContent. Search helpers either reset the cursor to the top or continue from where the
 * previous read stopped, and end of data arrives as an EOFException. parseDataFromFile must run
 * first; parseVerticalBalanceDataResults is a separate call that needs the content it loaded. The
 * getters then delegate to the result objects that parsing filled.
 */
package CalriLia.Dsheet2.outputfiles;

import CalriLia.DeltaresObjects.Vibrations.DeltaresViberations;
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

/**
 * Class to parse content of Model Output files.
 */
public class DSheet2OutputFileData {

    /**
     * Opened and closed only inside getReaderContent.
     */
    private BufferedReader reader;

    /**
     * Index in readerContent of the next line getNextLine will examine; every search and read
     * shares and advances it.
     */
    private int lineCount;

    /**
     * Whole file as trimmed lines, blank lines kept, so each index is the zero-based line number
     * in the file.
     */
    private String[] readerContent;

    private File currentFile;
    
    /**
     * Character buffer size handed to the BufferedReader.
     */
    private static final int BUFFER_SIZE = 1024;
    
    private DeltaresResults sheetpileresults;
    
    private DeltaresViberations objViberations2;
    
    private DeltaresVertBalDataResults verticalbalancedata;
    /**
     * -1 when the file holds an "[ERROR]" line, 1 when sections were parsed, and 0 before any
     * parse.
     */
    private int valid_calc;
    /**
     * Indexed [0 or 1][stage - 1]; a stage without BREUK data keeps 0 in both rows.
     */
    public double mobilized_resistance[][];
    /**
     * Set to true when any stage has BREUK data; parseDataFromFile never sets it back to false.
     */
    public boolean is_breukdata_present = false;
    
    //logger
    private static Logger logger = Logger.getLogger(DSheet2OutputFileData.class.getName());

    /**
     * The vibration container is created once here, and each parse adds points to it by index.
     */
    public DSheet2OutputFileData() {
    	objViberations2 = new DeltaresViberations();
    }
    
    /**
     * Any failure while reading or parsing sets iwarning[0] to 100 and is rethrown as an Exception
     * whose message carries the prefix used below.
     */
    public void parseDataFromFile(File fileobject,int[]iwarning) throws Exception {

        currentFile = fileobject;
        // Vertical balance data is cleared because it is parsed only on request, through
        // parseVerticalBalanceDataResults.
        verticalbalancedata = null;
        //read content
        try{
                getReaderContent();
                // An existing but empty file gives a zero-length array and stops here before any
                // section is searched.
                if (readerContent.length <= 0){
                    String message = "MSheet parseDataFromFile: \r\ncould not read content";
                	iwarning[0] = 100;
                    throw new Exception(message);
                }   
            this.parseSheetPileResults(iwarning);
        } catch (IOException e) {
        	String message = "MSheet parseDataFromFile: \r\n" + e.getMessage();
            iwarning[0] = 100;
            throw new Exception(message);
        } catch (Exception e) {
              String message = "MSheet parseDataFromFile: \r\n" + e.getMessage();
              iwarning[0] = 100;
              throw new Exception(message);
        }
    }
    
    /**
     * Find key words in the proper sequence in the text file.
     * 
     *@param keyword: the key word. Note that the key word can consist
     *               of one or more words.
     *@param delimeters: delimiters in the keyword
     *@exception Exception 
     *@exception IOException
     */
	private boolean findKeyWords
	(String keyword, String delimeters)
	throws Exception,IOException {

		int length;
		int i;
		StringTokenizer stkeyword;
		String[] keys;

		if (keyword == null || keyword.equals("")) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
		}
		// With delimiter " ", "[VERTICAL BALANCE DATA]" becomes the keys "[VERTICAL", "BALANCE"
		// and "DATA]", which must start a line in that order.
		stkeyword = new StringTokenizer(keyword, delimeters);
		if ((length = stkeyword.countTokens()) <= 0) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
		}
		keys = new String[length];
		for (i = 0; i < length; i++) {
			keys[i] = stkeyword.nextToken().trim();
		}

		try {
			// Searching always starts at the top, and on success the cursor is left on the line
			// after the match, so the caller's next getNextLine reads the section body.
			reset();
			StringTokenizer st;
			do {
				st = new StringTokenizer(getNextLine(), delimeters);
			} while ( (!compareTokens(st, keys, length)));
			return true;
		} catch (EOFException e) {
			return false;
		}
	}

	/**
	 * Find line start
	 * 
	 *@param keyword: the key word. Note that the key word can consist
	 *               of one or more words.
	 * 
	 *@exception Exception 
	 *@exception IOException
	 */	
	private boolean findLineStart
	(String keyword)
	throws Exception,IOException {

		if (keyword == null || keyword.equals("")) {
			Logger.global.info("Keyword not defined");
			throw new Exception("Keyword not defined");
		}

		try {
			// Only a line prefix is matched, so this works as an existence test; callers then
			// repeat the search with findKeyWords to position the cursor.
			reset();
			while (!getNextLine().trim().startsWith(keyword));

			return true;
		} catch (EOFException e) {
			return false;
		}
	}
    
	/**
	 * Compare Tokens
	 * 
	 *@param StringTokenizer st
	 *@param String keys[]
	 *@param int length 
	 */	
	private boolean compareTokens
	(StringTokenizer st,String keys[],int length) {

		int i;

		// A prefix match: a line may carry extra tokens after the keys. Tokens are taken from st,
		// so the same tokenizer cannot be reused afterwards.
		if (st.countTokens() < length)
			return (false);

		boolean result = true;

		for (i = 0; i < length; i++) {
			if (!st.nextToken().trim().equals(keys[i])) {
				result = false;
				break;
			}
		}
		return (result);
	}
 
	/**
	 * Find Keywords Followed By
	 * 
	 *@param keyword String
	 *@param keys nextstr String 
	 *           delimeters String
	 *@return curKeyword or empty string
	 *@exception Exception 
	 *@exception IOException
	 */	
	private String findKeywordsFollowedBy
	(String keyword, String nextstr, String delimeters)
	throws Exception,IOException {

		int length;
		int i;
		StringTokenizer stkeyword;
		String[] keys;
		String curKeyword;

		if (keyword == null || keyword.equals("")) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
		}
		stkeyword = new StringTokenizer(keyword, delimeters);
		if ((length = stkeyword.countTokens()) <= 0) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
		}
		keys = new String[length];
		for (i = 0; i < length; i++) {
			keys[i] = stkeyword.nextToken().trim();
		}

		try {
			reset();
			StringTokenizer st;
			for (; ; ) {
				st = new StringTokenizer(getNextLine(), delimeters);
				// The line after a keyword match is read to test its first token, and it stays
				// read even when it does not equal nextstr, so scanning resumes after it.
				if (compareTokens(st, keys, length)) {
					try{
						st = new StringTokenizer(getNextLine(), delimeters);
						curKeyword = st.nextToken();
						if (curKeyword.trim().equals(nextstr))
							return (curKeyword);
					}
					catch ( NoSuchElementException e) {
					    return("");
					}
				}
			}
		} catch (EOFException e) {
			// Unlike the other searches, running out of lines here is an error that names the
			// keyword and the file.
			throw new Exception(keyword +" in file "+currentFile);
		}
	}

	/**
	 * findNextKeywordsFollowedBy, searching from the current line
	 * 
	 *@param keyword String
	 *@param keys nextstr String 
	 *           delimeters String
	 *@return true if found, otherwise false
	 *@exception Exception 
	 *@exception IOException
	 */	
	private boolean findNextKeywordsFollowedBy
	(String keyword, String nextstr, String delimeters)
	throws Exception,IOException {

		int length;
		int i;
		StringTokenizer stkeyword;
		String[] keys;
		String curKeyword;

		if (keyword == null || keyword.equals("")) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
		}
		stkeyword = new StringTokenizer(keyword, delimeters);
		if ((length = stkeyword.countTokens()) <= 0) {
			logger.info("Keyword not defined");
			throw new Exception("Keyword not defined");
		}
		keys = new String[length];
		for (i = 0; i < length; i++) {
			keys[i] = stkeyword.nextToken().trim();
		}

		// No reset, so the search runs from the current cursor, for example from just after a
		// stage header.
		try {
			StringTokenizer st;
			for (; ; ) {
				st = new StringTokenizer(getNextLine(), delimeters);
				if (compareTokens(st, keys, length)) {
					try{
						st = new StringTokenizer(getNextLine(), delimeters);
						curKeyword = st.nextToken();
						if (curKeyword.trim().equals(nextstr))
							return (true);
					}
					catch ( NoSuchElementException e) {
					    return(false);
					}
				}
			}
		} catch (EOFException e) {
            return(false);
		}
	}
	
	/**
	 * Parse Vertical Balance data results
	 * 
	 *@param iwarning: warning number
	 */	
	public void parseVerticalBalanceDataResults(int[]iwarning) throws IOException, Exception, Exception {
		
		int i,nvalues;
		double values[];
		String fullnames[];
		Vector<String> v = new Vector<String>();
		StringTokenizer st;
		// The vector starts with 20 null slots. add(i, s) inserts before them, so after k names
		// get(0..k-1) returns the names in file order.
		v.setSize(20);
		
		// The return value is not checked; if the section is absent, the cursor is left at the end
		// and the next read throws EOFException.
		findKeyWords("[VERTICAL BALANCE DATA]"," ");
		String s = getNextLine().trim();
		i = -1;
		if (s.equals("[COLUMN INDICATION]"))
		{
			s = getNextLine().trim();
			while (!s.equals("[END OF COLUMN INDICATION]"))
			{
				i++;
				v.add(i,s);
				
				s = getNextLine().trim();
			}
		}
		// nvalues is the count of column names, or 0 when no "[COLUMN INDICATION]" block follows
		// the header.
		nvalues = i+1;
		// The first line after the column block is skipped. The second holds one number per column
		// name, read by position.
		s = getNextLine().trim();
		s = getNextLine().trim();
		
		st = new StringTokenizer(s," ");
		fullnames = new String[nvalues];
		values = new double[nvalues];
		for (i=0;i<nvalues;i++)
		{
			values[i] = Double.parseDouble(st.nextToken());
			fullnames[i] = v.get(i);
		}
		
		v = null;
		
		verticalbalancedata= new DeltaresVertBalDataResults(fullnames,values);
		
	}
	
	/**
	 * Returns one value: the sum of array elements 2 to the end for the given point. For stored
	 * values {10, 20, 0.5, 0.25}, the result is {0.75}.
	 */
	public double[] getvibrationpoint(int point)
	{
		double[] temp2 = new double[1];
		
		double[] temp = this.objViberations2.getvibrationpoint(point);
		temp2[0] = temp[2];
		for(int i = 3; i<temp.length;i++){
			temp2[0] += temp[i];
		}
		return temp2;
	}
	
	public int getnumvibrationpoints()
	{
		return this.objViberations2.numpoints;
	}
	/**
	 * Fills indexes from the current count up to npointsnew - 1 with four zeros. If npointsnew is
	 * not greater than the current count, nothing is added.
	 */
	public void setnumvibrationpoints(int npointsnew)
	{
		int npoints = this.objViberations2.numpoints;
		for (int i=npoints;i<npointsnew;i++)
		{
			double[] values = new double[4];
			for (int i1=0;i1<4;i1++)
			{
				values[i1] = 0;
			}
		this.objViberations2.addvibrationpoint(i,values);
	}
	}
	
	/**
	 * Parse Sheet Pile Output results
	 * 
	 *@param iwarning: warning number
	 */	
	public void parseSheetPileResults(int[]iwarning) throws IOException, Exception, Exception {
		
		int ncol,numvibpoint,nstages,i,j,istage;
		int nnodes = 0;
		double depth[] = null;
		Vector<String> itemnames;
		String s;
		StringTokenizer st;
		boolean finished;
		
		s = null;
		// When an error section exists, nothing else is parsed and the earlier results objects are
		// left as they were.
		if (findLineStart("[ERROR]")){
			valid_calc = -1;
			return;
		}
		valid_calc = 1;
		
		//Vibration_settlement points:
		if (findLineStart("[SETTLEMENT BY VIBRATION IN POINT]"))
		{
		    findKeyWords("[SETTLEMENT BY VIBRATION IN POINT]"," ");
		    // The eighth line after the header begins with the number of points, followed by a
		    // space.
		    for (i=0;i<8;i++)
		    {
			s = getNextLine();
			}
		    numvibpoint = Integer.parseInt(s.substring(0,s.indexOf(" ")));
		    for (i=0;i<numvibpoint;i++) {
				double[] values = new double[4];
				s = getNextLine();
				// The first three numbers are cut off at each space and the rest of the line is
				// the fourth. "1.0  2.0 3.0 4.5" gives {1.0, 2.0, 3.0, 4.5}, because trim removes
				// the extra spaces.
				for (int i1=0;i1<3;i1++)
			    {
			    	values[i1] = Double.parseDouble(s.substring(0,s.indexOf(" ")));
					s=s.substring(s.indexOf(" "));
					s = s.trim();
			    }
			    values[3] = Double.parseDouble(s);
			    this.objViberations2.addvibrationpoint(i,values);
			}
		}
		else
		{
			logger.info("NO VIBRATION SETTLEMENT POINTS");
        }
		
		//Points on the sheet pile
	    if (findLineStart("[POINTS ON SHEETPILE]"))
		{
	    	findKeyWords("[POINTS ON SHEETPILE]"," ");
	    	s = getNextLine();
	    	st = new StringTokenizer(s," ");
	    	// The count line is followed by nnodes lines, each starting with one node depth.
	    	nnodes= Integer.parseInt(st.nextToken());
	    	depth = new double[nnodes];
	    	for (i=0;i<nnodes;i++)
	    	{
	    		st = new StringTokenizer(getNextLine()," ");
		    	depth[i] = Double.parseDouble(st.nextToken());
	    	}
		}
		else
		{
			logger.info("NO POINTS ON SHEETPILE");
        }
	    
		//Construction stages
	    if (findLineStart("[CONSTRUCTION STAGES]"))
		{
	    	findKeyWords("[CONSTRUCTION STAGES]"," ");
	    	s = getNextLine();
	    	st = new StringTokenizer(s," ");
	    	nstages= Integer.parseInt(st.nextToken());
	    	// depth is still null, and nnodes is 0, when the file has no points section.
	    	sheetpileresults = new DeltaresResults(nstages,depth,nnodes);
	    	mobilized_resistance = new double[2][nstages];
	    	for (istage=1;istage<=nstages;istage++)
	    	{
	   	    	// Stage numbers run from 1. The stage header must be followed by a line starting
	   	    	// with that number, found by searching from the top of the file each time.
	   	    	s = ""+istage;
				String result = this.findKeywordsFollowedBy("[CONSTRUCTION STAGE]",s," ");
				if (! result.equals(s))
				{
	                String message = "MSheet parseDataFromFile: \r\nStage number not found";
	                iwarning[0] = 100;
	                throw new Exception(message);					
				}
				// Searches forward from the stage line so each stage reads its own section.
				boolean breukFound;
				try {
					while (!getNextLine().startsWith("[BREUK DATA]"));
					breukFound = true;
				} catch (EOFException e) {
					breukFound = false;
				}
				// After the BREUK DATA line, the next line holds two numbers and then a token
				// starting with "Percentage"; anything else aborts the parse.
				if (breukFound){
					is_breukdata_present = true;
		    		s = getNextLine();
		    		st = new StringTokenizer(s," ");
	    		  for(j = 0; j<2;j++){
	    	          mobilized_resistance[j][istage-1]=Double.parseDouble(st.nextToken());
	    		  }
	    		  if (!st.nextToken().startsWith("Percentage"))
					{
		                String message = "MSheet parseDataFromFile: \r\nMobilized soil restitance expected";
		                iwarning[0] = 100;
		                throw new Exception(message);					
					}	    		
				
				}
	    	}
	       	// The keys are "[END", "OF", "COLUMN" and "INDICATION]", built once and used to stop
	       	// each stage's column list.
	       	StringTokenizer stkeyword = new StringTokenizer("[END OF COLUMN INDICATION]"," ");
	    	int length = stkeyword.countTokens();
	    	String[] keys = new String[length];
	     	for (i = 0;i<length;i++){
	    		keys[i] = stkeyword.nextToken().trim();
	    	}
					
	    	// A second pass over the stages, because the BREUK scan above may have moved the
	    	// cursor past the stage it belongs to.
	    	for (istage=1;istage<=nstages;istage++)
	    	{
	   	    	s = ""+istage;
				String result = this.findKeywordsFollowedBy("[CONSTRUCTION STAGE]",s," ");
				if (! result.equals(s))
				{
	                String message = "MSheet parseDataFromFile: \r\nStage number not found";
	                iwarning[0] = 100;
	                throw new Exception(message);					
				}
		       
	    		//determine the column indications
	    		itemnames = new Vector<String>();
	    		// Only a column block whose first entry starts with "moment" is accepted as the
	    		// stage's result table.
	    		if (this.findNextKeywordsFollowedBy("[COLUMN INDICATION]","moment"," "))
	    		{
	    			// Moves back one line so the "moment" line is read again as the first column
	    			// name.
	    			this.lineCount--;
		    		i = -1;
		    		finished = false;
		    		while (!finished)
		    		{
	    				s = getNextLine();
	    				st = new StringTokenizer(s," ");
	        	    	if (compareTokens(st,keys,length))
	        	    	{
	        	    		finished = true;
	        	    	}
	        	    	else {
	        	    		i++;
	        	    		st = new StringTokenizer(s," ");
	        	    		// setSize(i + 1) adds a null at i, and add(i, name) pushes it up one
	        	    		// place. After names "moment" and "shear", the vector is [moment,
	        	    		// shear, null] with size 3.
	        	    		itemnames.setSize(i+1);
	        	    		itemnames.add(i,st.nextToken());
	        	    	}
		    		}
	    		}
	    		// Subtracting 1 drops that trailing null, so ncol is the number of names. With no
	    		// column block, itemnames is empty and ncol is -1, so the stage is skipped.
	    		ncol=itemnames.size() - 1;
	    		if (ncol>0)
	    		{
	    			// One line after the end marker is read and discarded. Each of the next nnodes
	    			// lines then gives ncol numbers for one node.
	    			st = new StringTokenizer(getNextLine()," ");
	    			double[][] values = new double[nnodes][ncol];
	    			for (i = 0;i<nnodes;i++){
	    				st = new StringTokenizer(getNextLine()," ");
	    				for (j=0;j<ncol;j++)
	    				{
	    					values[i][j] = Double.parseDouble(st.nextToken());
	    				}
	    			}
	    			sheetpileresults.addSheetPileStageValues(istage,itemnames,values);
	    			values = null;
	    		}
	    	}    		
		}
		else
		{
			logger.info("NO CONSTRUCTION STAGES");
        }
    }
	    
    
    /**
     * Sends the cursor back to the first line so the next search scans the whole file.
     */
    private void reset() {

        lineCount = 0;
    }

    /**
     * Returns the next non-empty line that is not a comment line (starting with '#').
     */
    public String getNextLine() throws IOException {

        String line = null;
        try {
            // The cursor also moves past blank lines and lines starting with '#', so after a match
            // it points just past the returned line.
            while (readerContent != null && lineCount < readerContent.length) {
                line = readerContent[lineCount];
                lineCount++;
                if (line != null) {
                    line = line.trim();
                }
                if (line.length() != 0) {
                    if (line.charAt(0) != '#') {
                        return line;
                    }
                }

            }
            // End of data is signalled by this exception; the search helpers turn it into false or
            // into their own error.
            throw new EOFException();
        } catch (EOFException e) {
            throw e;
        }

    }

    /**
     * Reads all trimmed lines of the current file into memory.
     */
    public void getReaderContent() throws IOException {

        String line;

        // If the file is null or missing, readerContent keeps whatever it held before.
        if (currentFile != null) {

            if (currentFile.exists()) {
                reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
                lineCount = 0;
                Vector<String> v = new Vector<String>();
                for (; ; ) {
                    try {
                        line = reader.readLine();
                        lineCount++;
                        if (line == null)
                            throw new EOFException();
                        line = line.trim();
                        v.addElement(line);
                    } catch (EOFException e) {
                        break;
                    }
                }
                readerContent = new String[v.size()];
                for (int i = 0; i < v.size(); i++) {
                    readerContent[i] = v.elementAt(i).toString();
                }
                // The cursor is reset so parsing starts at the first line.
                lineCount = 0;
                reader.close();
            }
        }
    }
    
	/**
	 * Returns 0 when no construction stages section has been parsed into sheetpileresults.
	 */
	public int getNumberOfStages(){
        if (sheetpileresults!=null)
        	return sheetpileresults.getNumberOfStages();
		return 0;
	}

	public int getNumberOfSheetPileResults(int istage){
        if (sheetpileresults!=null)
        	return sheetpileresults.getNumberOfSheetPileResults(istage);
		return 0;
	}

    /**
     * This and the following sheet pile getters need a parse that created sheetpileresults, which
     * happens only when a construction stages section is read.
     */
    public String getSheetPileCoorName(){
    	   return sheetpileresults.getSheetPileCoorName();	
    }

    public String getSheetPileCoorDescr(){
    	   return sheetpileresults.getSheetPileCoorDescr();	
    }

    public String getSheetPileCoorUnits(){
    	   return sheetpileresults.getSheetPileCoorUnits();	
    }


    public double[] getSheetPileCoorValues(){
    	   return sheetpileresults.getSheetPileCoorValues();	
    }

	public String getSheetPileParName(int item,int istage){
		return sheetpileresults.getSheetPileParName(item,istage);
    }

	
	public String getSheetPileParDescr(int item,int istage){
		return sheetpileresults.getSheetPileParDescr(item,istage);
    }
	
	public String getSheetPileParUnits(int item,int istage){
		return sheetpileresults.getSheetPileParUnits(item,istage);
    }
	
	public double[] getSheetPileParResults(int item,int istage){
		return sheetpileresults.getSheetPileParResults(item,istage);
    }
      
	/**
	 * True only after parseVerticalBalanceDataResults has succeeded since the last
	 * parseDataFromFile call.
	 */
	public boolean isVertBalDataResults()
	{
		boolean result=false;
		if (verticalbalancedata!=null)
			result=true;
		return result;
	}	
	
	public int getNumberOfVertBalDataResults()
	{
		if (verticalbalancedata!=null)
			return verticalbalancedata.getNumberOfVertBalDataResults();
		return 0;
	}
	
	/**
	 * These vertical balance getters need parseVerticalBalanceDataResults to have run, since
	 * verticalbalancedata is null otherwise.
	 */
	public String getVertBalDataParName(int item){
		return verticalbalancedata.getVertBalDataParName(item);
    }

	public String getVertBalDataParDescr(int item){
		return verticalbalancedata.getVertBalDataParDescr(item);
    }
	
	public String getVertBalDataParUnits(int item){
		return verticalbalancedata.getVertBalDataParUnits(item);
    }
			
	public double[] getVertBalDataParResults(int item){
		return verticalbalancedata.getVertBalDataParResults(item);
    }
	
	public int getValid_calc(){
		return valid_calc;}
	public void setValid_calc(int valid_calc){
		this.valid_calc = valid_calc;
	}
	/**
	 * itemnr is 0 or 1 and istage is zero-based, so stage 1 is read with istage 0. The value comes
	 * back as a one-element array.
	 */
	public double[] getMobilizedResistance(int itemnr, int istage){
		double[] result = new double[1];
		result[0] = mobilized_resistance[itemnr][istage];
		return result;
	}
}
