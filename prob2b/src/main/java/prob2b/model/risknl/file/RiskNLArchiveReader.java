package prob2b.model.risknl.file;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.GeneralParseException;
import prob2b.file.parser.exception.KeywordNotFoundException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.logging.Logger;
import prob2b.model.NameParser;
import prob2b.model.risknl.RiskNLConstants;
import prob2b.model.risknl.RiskNLData;
import prob2b.model.risknl.RiskNLDepot;
import prob2b.model.risknl.RiskNLObject;

/**
 * Reader of RiskNL Archive .
 */
public class RiskNLArchiveReader implements IFileConstants {
	private BufferedReader reader;

	private int lineCount;
	private String[] readerContent;
	private StringTokenizer currentString;

	private File currentFile;

	// Constants
	private final static int BUFFER_SIZE = 1024;

	private final static String URL_PROTOCOL_FILE = "file://";

	private final static String URL_PROTOCOL = "http://";

	private static Logger logger = Logger
			.getLogger(RiskNLArchiveReader.class.getName());

	/**
	 * Creates a new instance of RiskNLArchiveReader from a file.
	 * 
	 * @param archiveFile
	 *            the file with RiskNL archive;
	 * @exception FileNotFoundException
	 *                if the file is not found.
	 * @exception IOException
	 *                if there is a problem reading the file.
	 */
	public RiskNLArchiveReader(File archiveFile) throws FileNotFoundException,
			IOException {
		currentFile = archiveFile;
		if (currentFile != null && currentFile.exists()) {
			// The whole file is read into readerContent here, each line trimmed, and every later
			// lookup moves lineCount over that copy. If archiveFile is null or does not exist,
			// readerContent stays null and every read ends at once with EOFException.
			reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
			lineCount = 0;
			Vector v = new Vector();

			try {
				for (;;) {
					String line = reader.readLine();
					lineCount++;
					if (line == null) {
						throw new EOFException();
					} else {
						line = line.trim();
						v.addElement(line);
					} /* end if */
				} /* end for */
			} catch (EOFException e) {
				readerContent = new String[v.size()];
				for (int i = 0; i < v.size(); i++) {
					readerContent[i] = v.elementAt(i).toString();
				} /* end for */
				// While loading, lineCount counted physical lines; resetting it turns it into the
				// read cursor at the first stored line.
				lineCount = 0;
			} /* end try */
		} /* end if */
	}

	/**
	 * Closes the RiskNLArchiveReader.
	 */
	public void close() {
		try {
			currentFile = null;
			if (reader != null)
				reader.close();
		} catch (IOException ioex) {
			logger.error("Problem in closing file reader: " + ioex.toString());
		}
	}

	/**
	 * Closes the RiskNLArchiveReader.
	 */
	public static void close(RiskNLArchiveReader ar) {
		if (ar != null)
			ar.close();
	}

	/**
	 * Returns complex name for RiskNL run
	 * 
	 * @return name
	 * @throws IOException
	 */
	public String getRiskNLComplexName() throws IOException{
		String name = null;
		try{
        	this.reset();
			name = this.getNextLine();
			return name.trim();
		}catch (EOFException e){
			logger.error("Unexpected EOF; no title");
			throw new IOException("EOF in file " + this.currentFile);
		}
	}
	
	/**
	 * Returns number of depots or objects for RiskNL run
	 * 
	 * @return number of depots or objects
	 * @throws IOException
	 */
	public int getRiskNLNumberOfItems() throws IOException {
		int number = 0;
		try {
			number = new Integer(this.getNextLine().trim()).intValue();
			return number;
		} catch (EOFException e) {
			logger.error("Unexpected EOF; no title");
			throw new IOException("EOF in file " + this.currentFile);
		}catch (NumberFormatException e){
			logger.error("could not parse integer value nDepots/nObjects");
			throw new IOException("could not parse integer value nDepots/nObjects " + this.currentFile);
		}
	}
	
	/**
	 * Retrieves all relevant data for depots for risknl problem
	 * 
	 * @return array of RiskNLDepot objects.
	 * @throws KeywordParseException
	 * 		if name format is incorrect
	 * @throws IOException 
	 */
	public RiskNLDepot[] getRiskNLDepots(int ndepot) throws KeywordParseException, IOException{
		// Each depot takes three consecutive lines: type and name, six values, then three
		// coordinate pairs written x y x y x y.
		RiskNLDepot[] risknldepots = new RiskNLDepot[ndepot];
		try{
			
			for(int i = 0; i < ndepot; i++){
				RiskNLDepot risknldepot = new RiskNLDepot();
			
				String[] typeandname = new String[2];
				typeandname = getDepotTypeAndName(this.getNextLine());
				risknldepot.setType(typeandname[0]);
				risknldepot.setName(typeandname[1]);
	
				double[] data = new double[6];
				data = getDepotData(this.getNextLine());
				risknldepot.setFuel11(data[0]);
				risknldepot.setFuel12(data[1]);
				risknldepot.setFuel13(data[2]);
				risknldepot.setDum1(data[3]);
				risknldepot.setDum2(data[4]);
				risknldepot.setProbexpl(data[5]);
				
				data = new double[6];
				data = getDepotData(this.getNextLine());
				// Coordinates alternate x and y, so the even positions go to x and the odd ones to
				// y.
				risknldepot.setXcoor(data[0],data[2],data[4]);
				risknldepot.setYcoor(data[1],data[3],data[5]);
				
				risknldepots[i] = risknldepot;
			}
			
			return risknldepots;
		}catch (EOFException e){
			throw new KeywordParseException("unexpected end of file " + this.currentFile);
		}
	}
	
	/**
	 * Checks if depot type is valid
	 */
	private boolean checkValidDepotType(String type){
		// Only the first 11 entries of each type table are compared; a type matches in either its
		// capital or its small spelling.
		for(int i = 0; i < RiskNLConstants.NDEPTYP; i++){
			if(type.equals(RiskNLConstants.DEPTYPECAP[i]))
				return true;
			else if(type.equals(RiskNLConstants.DEPTYPESML[i]))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns depot type and name
	 */
	private String[] getDepotTypeAndName(String line) throws KeywordParseException{
		String[] typeandname = new String[2];
		typeandname = line.split("  ",2);
		
		if (!checkValidDepotType(typeandname[0]))
			throw new KeywordParseException("unexpected depot/object type");
			
		typeandname[1] = typeandname[1].trim();
		if (typeandname[1].length() > 20)
			throw new KeywordParseException("name too long");
		
		if (!NameParser.isValidParamName(typeandname[1])){
			logger.error("not a valid parameter name : "+ typeandname[1]);
			throw new KeywordParseException("not a valid parameter name : "
					+ typeandname[1]);
		}
		return typeandname;
	}
	
	/**
	 * Returns the six data values of a depot line
	 */
	private double[] getDepotData(String line) throws KeywordParseException{
		double[] data = new double[6];
		
		line.trim();
		// len follows the shrinking line: replacing a run of n spaces by one character shortens it
		// by n - 1, e.g. three spaces cut it by 2.
		int len      = line.length();
		// replace each run of two or more spaces by a comma
		while (line.indexOf("  ",0) != -1) {
			int lastindex = -1;
			int firstindex = line.indexOf("  ",0);
			for(int i = firstindex + 2; i < len; i++){
				if(line.charAt(i)!=SPACE_TOKEN.charAt(0)){
					lastindex = i;
					break;
				}
			}
			// Lines arrive trimmed, so a run of spaces is always followed by a non-space and
			// lastindex is set.
			if (lastindex > 0){
				String spaces  = line.substring(firstindex,lastindex);
				int nspaces    = spaces.length();
				line = line.replaceFirst(spaces,COMMA_TOKEN);
				len -= (nspaces - 1) ;
			}
		}
		StringTokenizer st = new StringTokenizer(line, COMMA_TOKEN);
		if (st.countTokens() != 6)
			throw new KeywordParseException("unexpected number of data values per line");

		for(int i = 0; i < 6; i++){
			data[i] = new Double(st.nextToken()).doubleValue();
		}
		return data;
	}
	
	/**
	 * Retrieves all relevant data for objects in risknl problem
	 * 
	 * @return array of RiskNLObject objects.
	 * @throws KeywordParseException
	 * 		if name format is incorrect
	 * @throws IOException 
	 */
	public RiskNLObject[] getRiskNLObjects(int nobject) throws KeywordParseException, IOException{
		RiskNLObject[] risknlobjects = new RiskNLObject[nobject];
		try{
			for(int i = 0; i < nobject; i++){
				RiskNLObject risknlobject = new RiskNLObject();
				
				String[] typeandname = new String[2];
				typeandname = getObjectTypeAndName(this.getNextLine());
				risknlobject.setType(typeandname[0]);
				risknlobject.setName(typeandname[1]);
				
				double[] data = new double[6];
				data = getObjectDataFirst(this.getNextLine());
			
				risknlobject.setDum1(data[0]);
				risknlobject.setBegxy((int)data[1]);
				risknlobject.setEndxy((int)data[2]);
				risknlobject.setPeople(data[3]);
				risknlobject.setCyclists(data[4]);
				// Points are numbered begxy to endxy inclusive, e.g. 3 to 7 gives 5 pairs. The
				// last two values of this line are the first pair.
				int ncoor = (int)data[2] - (int)data[1] + 1;
				double[][] coor = new double[2][ncoor];
				coor = getObjectCoordinates(data[5],data[6],ncoor);
				risknlobject.setXcoor(coor[0]);
				risknlobject.setYcoor(coor[1]);
				
				risknlobjects[i] = risknlobject;
			}
			return risknlobjects;
		}catch (EOFException e){
			throw new KeywordParseException("unexpected end of file " + this.currentFile);
		}
	}
	
	/**
	 * Checks if object type is valid
	 */
	private boolean checkValidObjectType(String type){
		for(int i = 0; i < 11; i++){
			if(type.equals(RiskNLConstants.OBJTYPECAP[i]))
				return true;
			else if(type.equals(RiskNLConstants.OBJTYPESML[i]))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns object type and name
	 */
	private String[] getObjectTypeAndName(String line) throws KeywordParseException{
		String[] typeandname = new String[2];
		typeandname = line.split("  ",2);
		if (!checkValidObjectType(typeandname[0]))
			throw new KeywordParseException("unexpected object type");
			
		typeandname[1] = typeandname[1].trim();
		if (typeandname[1].length() > 20)
			throw new KeywordParseException("name too long");
		
		if (!NameParser.isValidParamName(typeandname[1])){
			logger.error("not a valid parameter name : "+ typeandname[1]);
			throw new KeywordParseException("not a valid parameter name : "
					+ typeandname[1]);
		}
		return typeandname;
	}
	
	/**
	 * Returns the first data line of an object, including its first coordinate pair
	 */
	private double[] getObjectDataFirst(String line) throws KeywordParseException{
		double[] data = new double[7];
		
		line.trim();
		int len      = line.length();
		// replace each run of two or more spaces by a comma
		while (line.indexOf("  ",0) != -1) {
			int lastindex = -1;
			int firstindex = line.indexOf("  ",0);
			for(int i = firstindex + 2; i < len; i++){
				if(line.charAt(i)!=SPACE_TOKEN.charAt(0)){
					lastindex = i;
					break;
				}
			}
			if (lastindex > 0){
				String spaces  = line.substring(firstindex,lastindex);
				int nspaces    = spaces.length();
				line = line.replaceFirst(spaces,COMMA_TOKEN);
				len -= (nspaces - 1) ;
			}
		}
		StringTokenizer st = new StringTokenizer(line, COMMA_TOKEN);
		if (st.countTokens() != 7)
			throw new KeywordParseException("unexpected number of data values per line");

		for(int i = 0; i < 7; i++){
			data[i] = new Double(st.nextToken()).doubleValue();
		}
		return data;
	}
	
	/**
	 * Returns remainder of object coordinates
	 */
	private double[][] getObjectCoordinates(double x0, double y0, int ncoor) throws KeywordParseException{	
		
		double[][] coor = new double[2][ncoor];
		coor[0][0] = x0;
		coor[1][0] = y0;
		
		int nfound = 1;
		while(nfound != ncoor){
				
			try{
				String line = this.getNextLine();
				line.trim();
				int len      = line.length();
				// replace each run of two or more spaces by a comma
				while (line.indexOf("  ",0) != -1) {
					int lastindex = -1;
					int firstindex = line.indexOf("  ",0);
					for(int i = firstindex + 2; i < len; i++){
						if(line.charAt(i)!=SPACE_TOKEN.charAt(0)){
							lastindex = i;
							break;
						}
					}
					if (lastindex > 0){
						String spaces  = line.substring(firstindex,lastindex);
						int nspaces    = spaces.length();
						line = line.replaceFirst(spaces,COMMA_TOKEN);
						len -= (nspaces - 1) ;
					}
				}
				StringTokenizer st = new StringTokenizer(line, COMMA_TOKEN);
				int npair = st.countTokens() / 2;

				for(int i = 0; i < npair; i++){
					coor[0][nfound] = new Double(st.nextToken()).doubleValue();
					coor[1][nfound] = new Double(st.nextToken()).doubleValue();
					nfound++;
				}
			}catch (IOException e){
				throw new KeywordParseException("error getting line from file "+ this.currentFile);
			}
		}
		return coor;
	}
	
	/**
	 * Retrieves r; a, b, c values for the given depot
	 * 
	 * @return array of r; a, b, c
	 * @throws KeywordParseException
	 * 		if name format is incorrect
	 */
	public double[] getRabcZoning(String depotname, String depottype, String token, int ntal) throws KeywordParseException{
		double[] r  = null;
		try {
			this.reset();
			for(;;) {
				StringTokenizer st = new StringTokenizer(this.getNextLine(),SPACE_TOKEN);
				if(st.countTokens() != 3)
					continue;
				String name = st.nextToken();
				String Type = st.nextToken();
				String type = st.nextToken();
				if (!(name.equals(depotname) && Type.equals("Type") && (type.equals(depottype) || type.equals(depottype.toUpperCase()))))
					continue;
				
				name = this.getNextLine();
 
				r = new double[3];
				r[0] = 0.0; r[1] = 0.0; r[2] = 0.0;
				String[] split2 = new String[2];

				for (int j = 0; j < ntal; j++){
					name = this.getNextLine();
					split2 = name.split(token,2);
					st = new StringTokenizer(split2[1].trim(),COMMA_TOKEN);
					r[j] = new Double(st.nextToken()).doubleValue();
				}
					
				return r;
			}	
		}catch (EOFException e){
				logger.error("EOF getting output from file "+ currentFile);
				throw new KeywordParseException("EOF getting output from file "+ currentFile);
		}catch (IOException e){
				logger.error("error getting output from file "+ e.getMessage());
				throw new KeywordParseException("error getting output from file "+ e.getMessage());
		}
	 }
	
	/**
	 * Returns true if the keyword is present.
	 * 
	 * @return false if the keyword is not found.
	 * @exception IOException
	 *                if there is a problem nvolving the reading of the input
	 *                resources.
	 */
	public boolean keywordPresent(String keyword, String tokens)
			throws KeywordParseException, IOException {
		if (keyword == null || keyword.equals("")) {
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		}

		try {
			this.reset();
			for (;;) {
				StringTokenizer st = new StringTokenizer(this.getNextLine(),
						tokens);
				String curKeyword = st.nextToken();
				if (curKeyword.trim().equals(keyword))
					break;
			}
			return true;
		} catch (EOFException e) {
			return false;
		}
	}

	/**
	 * Gets the GeneralParseException with line and file information.
	 * 
	 * @param msg
	 *            text displayed with the exception
	 * @return GeneralParseException
	 */
	private GeneralParseException getGeneralParseException(String msg) {
		return new GeneralParseException(msg + " at line " + lineCount
				+ " of file " + currentFile);
	}

	/**
	 * Gets the integer values associated with the keywords.
	 * 
	 * @return the integer values associated with the keywords.
	 * @exception IOException
	 *                if there is a problem nvolving the reading of the input
	 *                resources.
	 */
	public int[] getKeywordsAndIntegers(String[] keyword, String tokens)
			throws KeywordParseException, IOException {
		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		for (int i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}

		int[] values = new int[len];

		try {
			this.reset();
			String curKeyword;
			StringTokenizer st;
			do {
				st = new StringTokenizer(this.getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!curKeyword.trim().equals(keyword[0]));
			try {
				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " "
							+ st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				boolean valid = true;
				for (int i = 1; i < len; i++) {
					if (!st.nextToken().equals(keyword[i])) {
						valid = false;
					}
				}
				if (valid) {
					StringTokenizer stval = new StringTokenizer(
							this.getNextLine(), tokens);
					if (len != stval.countTokens()) {
						logger.debug("unexpected # Values");
						throw new KeywordParseException("unexpected # Values");
					}
					for (int i = 0; i < len; i++) {
						values[i] = new Integer(stval.nextToken()).intValue();
					}
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			} catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		} catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file "
					+ currentFile);
		}
		return values;
	}

	/**
	 * Gets the double values associated with the keywords.
	 * 
	 * @return the double values associated with the keywords.
	 * @exception IOException
	 *                if there is a problem nvolving the reading of the input
	 *                resources.
	 */
	public double[] getKeywordsAndDoubles(String[] keyword, String tokens)
			throws KeywordParseException, IOException {
		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		for (int i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}

		double[] values = new double[len];

		try {
			this.reset();
			String curKeyword;
			StringTokenizer st;
			do {
				st = new StringTokenizer(this.getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!curKeyword.trim().equals(keyword[0]));
			try {
				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " "
							+ st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				boolean valid = true;
				for (int i = 1; i < len; i++) {
					if (!st.nextToken().equals(keyword[i])) {
						valid = false;
					}
				}
				if (valid) {
					StringTokenizer stval = new StringTokenizer(
							this.getNextLine(), tokens);
					if (len != stval.countTokens()) {
						logger.debug("unexpected # Values");
						throw new KeywordParseException("unexpected # Values");
					}
					for (int i = 0; i < len; i++) {
						values[i] = new Double(stval.nextToken()).doubleValue();
					}
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			} catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		} catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file "
					+ currentFile);
		}
		return values;
	}
	
	/**
	 * Gets rmax value which is calculated from object coordinates.
	 * 
	 * @return rmax value calculated from object coordinates.
	 * @exception KeywordParseException
	 *                if no coordinates are found in the file.
	 */
	public double getRmaxValue()
			throws KeywordParseException, IOException{
		double rmax = 0.0;
		Vector x = new Vector();
		Vector y = new Vector();
		double xav = 0;
		double yav = 0;
		double r = 0;
		boolean found = false;
		try {
			this.reset();
			for (;;) {
				StringTokenizer st = new StringTokenizer(this.getNextLine(),SPACE_TOKEN);
				if (st.countTokens() == 2) {
					String name1 = st.nextToken();
					String name2 = st.nextToken();
					if (name1.equals("N1") && name2.equals("N2")){
						found = true;
						break;
					}
				}		
			}
			// read coordinate pairs until the end of the file
			for (;;) {
				String line =this.getNextLine();
				if (line == null ){
					reader.close();
					throw new EOFException();
				}
				line = line.trim();
				
				StringTokenizer st = new StringTokenizer(line,SPACE_TOKEN);
				if(st.countTokens() > 0){
					x.add(new Double(st.nextToken()));
					y.add(new Double(st.nextToken()));
				} /* end if */
			} /* end for */
		}catch (EOFException e){
			int ncoor = x.size();
			// A missing "N1 N2" line, or no pairs after it, is reported as an error.
			if(found && ncoor != 0){
				for(int i = 0; i < ncoor; i++){
					xav += ((Double)x.get(i)).doubleValue();
					yav += ((Double)y.get(i)).doubleValue();
				}
				xav = xav/(double)ncoor;
				yav = yav/(double)ncoor;
				for(int i = 0; i < ncoor; i++){
					double val0 = ((Double)x.get(i)).doubleValue() - xav;
					double val1 = ((Double)y.get(i)).doubleValue() - yav;
					r = Math.sqrt(val0 * val0 + val1 * val1);
					if(rmax ==0)
						rmax = r;
					if(r > rmax)
						rmax = r;
				}
				return rmax;
			}	
			logger.error("EOF getting output from file "+ currentFile);
			throw new KeywordParseException("EOF getting output from file "+ currentFile);
		}catch (IOException e){
			logger.error("error getting output from file "+ e.getMessage());
			throw new KeywordParseException("error getting output from file "+ e.getMessage());
		}
	}
	
	/**
	 * Gets rnl fn values from file
	 * 
	 * @return rnl fn values from file.
	 * @exception KeywordParseException
	 *                if the fn values of a depot or object are missing.
	 */
	public double[][] getFnValues(RiskNLData risknldat, int nobjects, int ndepots)
			throws KeywordParseException, IOException{
		
		double[][] fnvalues = new double[nobjects][ndepots];
		int[] oindex = new int[nobjects];
		int[] dindex = new int[ndepots];
		int i,j,k;
		boolean found = false;
		for(j = 0; j < ndepots; j++)
			dindex[j] = 0;
		try {
			for(j = 0; j < ndepots; j++){
				found = false;
				String depot = risknldat.getDepots()[j].getName();
				this.reset();
				for (;;) {
					StringTokenizer st = new StringTokenizer(this.getNextLine(),SPACE_TOKEN);
					// More than three tokens are required, so a header holding only "Donor name
					// met" is not matched.
					if (st.countTokens() > 3) {
						String name1 = st.nextToken();
						String name2 = st.nextToken();
						String name3 = st.nextToken();
						if (name1.equals("Donor") && name2.equals(depot) && name3.equals("met")){
							found =true;
							break;
						}
					}		
				}
				
				String line = this.getNextLine();
				
				for(k = 0; k < nobjects; k++)
					oindex[k] = 0;
				
				for (i = 0; i < nobjects; i++) {
					line =this.getNextLine();
					if(line==null){
						reader.close();
						throw new EOFException();
					}
					line=line.trim();
					
					StringTokenizer st = new StringTokenizer(line,COMMA_TOKEN);
					if(st.countTokens() == 3){
						String name1 = st.nextToken();
						String name2 = st.nextToken();
						String name3 = st.nextToken();
						
						st = new StringTokenizer(name1,SPACE_TOKEN);
						name2 = st.nextToken();
						String object = st.nextToken();
						
						// Every object with this name receives the value, so duplicate object
						// names share it.
						for(k = 0; k < nobjects; k++){
							if (risknldat.getObjects()[k].getName().equals(object)){
								st = new StringTokenizer(name3,SPACE_TOKEN);
								oindex[k] = 1;
								fnvalues[k][j] = new Double(st.nextToken()).doubleValue();							
							}
						}
					}
				} /* end for */
				
				for(k = 0; k < nobjects; k++){
					if (oindex[k] != 1){
						String object = risknldat.getObjects()[k].getName();
						logger.error("fnvalues from file, missing object "+ object + " " + depot);
						throw new KeywordParseException("fnvalues from file, missing object "+ object + " " + depot);
					}
				}
				dindex[j] = 1;
			} /* end for */
			
		} catch (EOFException e) {
		    logger.error("EOF getting output from file " + currentFile);
			throw new KeywordParseException("EOF getting output from file "+ currentFile);
		} catch (IOException e) {
			logger.error("error getting output from file " + e.getMessage());
			throw new KeywordParseException("error getting output from file "+ e.getMessage());
		}
		
		for (k = 0; k < ndepots; k++)
			if(dindex[k] != 1){
				String depot = risknldat.getDepots()[k].getName();
				logger.error("fnvalues from file, missing depot "+ depot);
				throw new KeywordParseException("fnvalues from file, missing depot "+ depot);
			}
		
		return fnvalues;
	}
	/**
	 * Gets the KeywordParseException with line and file information.
	 * 
	 * @param msg
	 *            text displayed with the exception
	 * @return KeywordParseException
	 */
	private KeywordParseException getKeywordParseException(String msg) {
		return new KeywordParseException(msg + " at line " + lineCount
				+ " of file " + currentFile);
	}

	/**
	 * Gets the parse exception message
	 */
	private String getParseExceptionMsg(String msg) {
		return new String(msg + " at line " + lineCount + " of file "
				+ currentFile);
	}

	/**
	 * Gets the line number that is being currently parsed.
	 * 
	 * @return the line number.
	 */
	public int getLineNumber() {
		return lineCount;
	}

	/**
	 * Sets the line number that is being currently parsed.
	 * 
	 * @param linenumber
	 *            the line number.
	 */
	public void setLineNumber(int linenumber) {
		lineCount = linenumber;
	}

	/**
	 * Gets next line that is neither empty nor a comment-line.
	 * 
	 * @exception IOException
	 *                if there is a problem nvolving the reading of the input
	 *                resources.
	 */
	public String getNextLine() throws IOException {
		// lineCount is the index of the next stored line, not a count of lines read. Skipped blank
		// and '#' lines still advance it, so after a line is returned lineCount equals that line's
		// 1-based number in the file. The end of the stored lines is reported only by
		// EOFException.
		String line = null;
        try {
			while (readerContent != null
					&& lineCount < readerContent.length) {
				line = readerContent[lineCount];
				lineCount++;
				if (line != null) {
					line = line.trim();
				} /* end if */
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue; // ignore empty lines or comments
				}
				return line;
			} /* end while */
			throw new EOFException();
		} /* end try */
		catch (EOFException eofex) {
			throw eofex;
		}
	} /*
	  	 * end getNextLine
		 */

	/**
	 * Returns an undefined double value for this object.
	 * 
	 * @return an undefined double for this object.
	 */
	private double getUndefinedDouble() {
		// NaN compares unequal to everything, itself included, so test for it with Double.isNaN.
		return Double.NaN;
	}

	/**
	 * Returns an undefined int value for this object.
	 * 
	 * @return an undefined int for this object.
	 */
	private int getUndefinedInt() {
		return Integer.MIN_VALUE;
	}

	/**
	 * Returns an undefined String value for this object.
	 * 
	 * @return an undefined String for this object.
	 */
	private String getUndefinedString() {
		return STRING_UNDEF_VALUE;
	}

	/**
	 * Resets the reader to the first line of the archive.
	 * 
	 * @exception IOException
	 *                if there is a problem nvolving the reading of the input
	 *                resources.
	 */
	private void reset() throws IOException {
		lineCount = 0;
	}
}
