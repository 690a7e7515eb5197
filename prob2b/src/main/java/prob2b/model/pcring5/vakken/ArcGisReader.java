package prob2b.model.pcring5.vakken;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.GeneralParseException;
import prob2b.file.parser.exception.KeywordNotFoundException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.file.parser.exception.ParseException;
import prob2b.logging.Logger;

/**
 * Reads a grid file made of a keyword header (ncols, nrows, xllcorner, yllcorner, cellsize,
 * nodata_value) and rows of numbers, and interpolates values from it. The whole file is held in
 * memory from construction on.
 */
public class ArcGisReader implements IFileConstants {
	/**
	 * handle to file reader
	 */
	private BufferedReader reader;

	/**
	 * handle to current line number
	 */
	private int lineCount;
	
	/**
	 * trimmed lines of the file
	 */
	private String[] readerContent;
	
	/**
	 * Currently treated section
	 */
	private StringTokenizer currentString;
	
	/**
	 * current file
	 */
	private File currentFile;
	
	/**
	 * Buffer size used
	 */
	private final static int BUFFER_SIZE = 1024;
	
	private int ncols;
	private int nrows;
	
	private double xllcorner;
	private double yllcorner;
	private double cellsize;
	private double nodata_value;
	
	private double[][] values;
	
	
	private static Logger logger = Logger.getLogger(ArcGisReader.class.getName());
	
	/**
	 * constructor of file
	 *
	 * @param archiveFile	file to be parsed
	 *
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
	public ArcGisReader(File archiveFile) throws 
																							 FileNotFoundException,
																							 IOException {
		 this.currentFile = archiveFile;
		 
     // A null or missing file reads nothing. readerContent and values stay null and the header
     // fields stay zero, so a later getValue throws NullPointerException.
     if ((this.currentFile != null) && this.currentFile.exists()) {
		   reader = new BufferedReader(new FileReader(this.currentFile),
		   BUFFER_SIZE);

			 lineCount = 0;

			 /**
				* Put all the lines in a Vector structure
				*/
			 Vector lines = new Vector();
			 String line;

			 try {
				 // Reading stops only through the EOFException thrown on a null line. An
				 // IOException from readLine leaves the constructor instead.
				 while (true) {
				 	 line = reader.readLine();
				 	 lineCount++;
					 if (line == null) {
					 	 throw new EOFException();
					 }

					 // Lines are kept trimmed, and blank lines are kept too. An index into
					 // readerContent therefore matches the file line, so after getNextLine returns
					 // a line, lineCount is that line's 1-based number, as shown in error
					 // messages.
					 line = line.trim();
				 	 lines.addElement(line);
				 }
			 }
			 catch (EOFException e) {
		 	 	readerContent = new String[lines.size()];

		 		for (int i = 0; i < lines.size(); i++) {
		 	    readerContent[i] = lines.elementAt(i).toString();
		 		}

				// From here on lineCount is the index of the next readerContent entry, not a count
				// of physical lines.
				lineCount = 0;
		
				/**
				 * filling individual values
				 */
				this.fillValues();
		
				lines = null;
			}
		}
	}

	/**
	 * close up current reader
	 */
	public void close() {
		// readerContent is not released, so getNextLine and the keyword lookups keep working after
		// close.
		try {
			currentFile = null;
			if (reader != null)
				reader.close();
		}
		catch (java.io.IOException e) {
			logger.error("Problem in closing file reader: " + e.toString());
		}
	}

	/**
	 * close up current reader
	 *
	 * @param arcGisReader	reader to be closed up
	 */
	public static void close(ArcGisReader arcGisReader) {
		if (arcGisReader != null) {
			arcGisReader.close();
		}
	}

 	/**
	* 	Reads the remaining lines of the file, each line as a double array.
	*/
	public final double[][] fileToDoubleDoubleArray() throws 
																														 ParseException, 
																														 IOException {
		// Reads from the current lineCount to the end, not from the first line. Rows may differ in
		// length and are not checked against ncols.
		Vector rows = new Vector();

	 	try {
			while (true) {
				rows.addElement(parseDoubleArray(getNextLine()));
			}
		}
	  catch (EOFException e) {
			double[][] result = new double[rows.size()][];
		 	for (int i = 0; i < rows.size(); i++) {
		 		result[i] = (double [])rows.elementAt(i); 
		 	}
			return result;
		}
	}

 	/**
	* 	returns array of strings corresponding to content of the file
	*/
	public final String[] fileToStringArray() throws 
																														 IOException {
		// Starts at the current position and leaves lineCount at the end. Blank and '#' lines are
		// left out.
		Vector lines = new Vector();

	 	try {
			while (true) {
				lines.addElement(getNextLine());
			}
		}
	  catch (EOFException e) {
			String [] result = new String[lines.size()];
		 	for (int i = 0; i < lines.size(); i++) {
		 		result[i] = lines.elementAt(i).toString();
		 	}
			return result;
		}
	}

	/**
	 * find whether the keyword exists in the input and return its
	 * corresponding values. Throws an exception otherwise.
	 * 
	 */
	public String existKeyword(String keyword,
														 String tokens) throws KeywordParseException,
	   																 									  IOException {
	  return findKeyword(
						 keyword,
		 				 tokens);
	}

	/**
	 * find the keyword in the input file. If successful, return 
	 * the corresponding value, return exceptions otherwise.
	 */
	private String findKeyword(String keyword, String tokens)
			throws KeywordParseException, IOException {
		// Always rescans from the first line, so only the first line whose first token equals
		// keyword counts. The match ignores case. It returns the second token
		// trimmed, or "" when the keyword stands alone, and leaves lineCount just past the matched
		// line.
		if (keyword != null && !keyword.equals("")) {
			try {
				reset();
				while (true) {
					StringTokenizer st = new StringTokenizer(getNextLine(),
							tokens);
					String curKeyword = st.nextToken();
					if (curKeyword.trim().equalsIgnoreCase(keyword)) {
						try {
							return st.nextToken().trim();
						} catch (NoSuchElementException ne) {
							return "";
						}
					}

				}
			} catch (EOFException ne) {
				throw(new KeywordNotFoundException(keyword + " in file "
						+ currentFile));
			}

		} else {
			logger.debug("Keyword not defined");
			throw(new KeywordParseException("Keyword not defined"));
		}
	}

	/**
	 * constructs an GeneralParseException
	 */
	private GeneralParseException getGeneralParseException( String msg) {
		return(	new GeneralParseException(
											 msg +
											 " at line " + 
											 lineCount + 
											 " of file " + 
											 currentFile
									  ));
	}

	/**
	 * Find the keyword at the input. If successful, return the corresponding
	 * double value
	 */
	public double getKeywordDouble(String keyword,
															String tokens) throws KeywordParseException, 
																										IOException {
		double value;

		// A missing keyword gives NaN. Any other failure, including an empty value ("" does not
		// parse) or an empty keyword, is logged and rethrown as KeywordParseException.
		try {
			value = (Double.valueOf(
															findKeyword(
																					keyword,
																					tokens))
					).doubleValue();
		}
		catch (KeywordNotFoundException nfe) {
			logger.debug("Keyword not found, using undefined double");
			value = getUndefinedDouble();
		}
		catch (Exception pe) {
			logger.error(getParseExceptionMsg(
																 "Keyword: " +
																 keyword
															)
											);
			throw(getKeywordParseException(
																 "Keyword: " +
																 keyword
											  )
					 );
		}

		return value;
	}


	/**
	 * Find the keyword at the input. If successful, return the corresponding
	 * double values
	 */
	public double[] getKeywordDoubleArray(String keyword,
																				 String tokens) throws KeywordParseException, 
																												        IOException {
		double values[] = null;

		// A missing keyword gives DOUBLE_ARRAY_UNDEF_VALUE, and a keyword with no value gives an
		// empty array. A non-numeric token raises NumberFormatException, which this catch does not
		// handle.
		try {
			values = this.parseDoubleArray(
																 findKeyword(
																						 keyword,
																						 tokens));
		}
		catch (KeywordNotFoundException nfe) {
			values = getUndefinedDoubleArray();
		}
		catch (ParseException pe) {
			logger.error(getParseExceptionMsg(
																 "Keyword: " +
																 keyword
															)
											);
			throw(getKeywordParseException(
																 "Keyword: " +
																 keyword
											  )
					 );
		}

		return values;

	}

	/**
	 * Constructs a KeywordParseException
	 */
	private KeywordParseException getKeywordParseException(String msg) {
		return(new KeywordParseException(	 

								msg +
							 	" at line " + 
							 	lineCount + 
							 	" of file " + 
							 	currentFile
									  ));
	}

	/**
	 * Construct and return a ParseException error message
	 */
	private String getParseExceptionMsg(String msg) {
		return(new String(
								msg +
							 	" at line " + 
							 	lineCount + 
							 	" of file " + 
							 	currentFile
									  ));
	}

	/**
	 * Find the keyword at the input. If successful, return the corresponding
	 * String value
	 */
	public String getKeywordString(String keyword,
																 String tokens) throws KeywordParseException, 
																										 IOException {
		String value;

		// A missing keyword gives STRING_UNDEF_VALUE, and a keyword alone on its line gives "".
		try {
		value = findKeyword(
									 				 keyword,
									 				 tokens);
		}
		catch (KeywordNotFoundException nfe) {
			value = getUndefinedString();
		}

		return value;

	}

	/**
	 * return line that is currently being processed
	 */
	public int getLineNumber() {
	    return lineCount;
	}

	/**
	 * set the line to be processed next
	 */
	public void setLineNumber(int linenumber) {
	    // Sets the index of the next line that getNextLine examines. 0 is the start of the file.
	    lineCount = linenumber;
	}

	/**
	 * Get next line of the reader, skipping empty and comment lines
	 */
	public String getNextLine() throws IOException {
		String line = null;

			// Skips blank lines and lines starting with '#'. EOFException marks the end, and also
			// occurs when nothing was loaded. Callers use it to end their loops.
			while (readerContent != null && lineCount < readerContent.length) {
				line = readerContent[lineCount];
				lineCount++;
				if (line != null) {
					line = line.trim();
				}

				if (line.length() != 0 && line.charAt(0) != '#') {
					return line;
				}
			}

		throw new EOFException();
	}

 	/**
	 * return distinct value which indicates that no input value has 
	 * been set
	 */	
	private boolean[] getUndefinedBooleanArray() {
		return (BOOLEAN_ARRAY_UNDEF_VALUE);
	}

	/**
	 * return distinct number which indicates that no input value has 
	 * been set
	 */
	private double getUndefinedDouble() {
		return (Double.NaN);
	}

	/**
	 * return distinct value which indicates that no input value has 
	 * been set
	 */	
	private double[] getUndefinedDoubleArray() {
		return (DOUBLE_ARRAY_UNDEF_VALUE);
	}

	/**
	 * return distinct number which indicates that no input value has 
	 * been set
	 */
	private int getUndefinedInt() {
		return (Integer.MIN_VALUE);
	}

	/**
	 * Get the undefined value constant if no input value has been set.
	 */
	private String getUndefinedString() {
		return (STRING_UNDEF_VALUE);
	}
	
	/**
	 * Get undefined URL value
	 */
	private URL getUndefinedURL() {
		return (URL_UNDEF_VALUE);
	}

	/**
	 * load a keyword item section of an input keyword.
	 *
	 */
	private String findItemKeyword(
																 int limitline,
																 String keyword,
																 String token) throws KeywordParseException, 
																										  IOException {
		// Works like findKeyword but starts at limitline instead of the first line, so matches
		// above it are ignored.
		if (keyword != null && !keyword.equals("")) {
			try {
				setLineNumber(limitline);
				while (true) {
					StringTokenizer st = new StringTokenizer(getNextLine(), token);
					String curKeyword = st.nextToken();
					if (curKeyword.trim().equals(keyword)) {
						try {
							return st.nextToken().trim();
						} catch (NoSuchElementException ne) {
							return "";
						}
					}

				}
			} catch (EOFException ne) {
				throw(new KeywordNotFoundException(keyword + " in file "
						+ currentFile));
			}

		} else {
			logger.debug("Keyword not defined");
			throw(new KeywordParseException("Keyword not defined"));
		}
	}

 	/**
	* 	Parses the supplied character buffer and extracts an double array
	*
	*/
  private final double[] parseDoubleArray(String value) throws ParseException {
		// Spaces and tabs both separate values. A blank string gives an empty array.
		StringTokenizer st1 = new StringTokenizer(value, "\t ");
		int totalCount = st1.countTokens();

		double[] series = new double[totalCount];
		String token;

		try {
			for (int i = 0; i < totalCount; i++) {
				token = st1.nextToken();
				series[i] = (new Double(token)).doubleValue();
		    
			}
		}
		catch (NoSuchElementException e )  {
			logger.error(getParseExceptionMsg(
																		"Error parsing double array"
											   )
									);
			throw(getGeneralParseException(
						 										 "Should not occur, Error parsing double array"
					 						   )
					 );
		}
	
		return series;
	
	}

 	/**
	* 	Parses general input buffer and returns an object container
	*
	*/
	private final Object parseObject(String objectBuffer) throws ParseException {
		Object objectTobeReturned;
		// used in last part of this function
		int charIndex;

		try {
			StringTokenizer st = new StringTokenizer(objectBuffer, "\t ");

			String type = st.nextToken();
			// The first token picks the type. DOUBLE and INT parse the second token. STRING
			// returns the rest of the buffer after the type word, with leading spaces and tabs
			// removed and inner spaces kept; for example "STRING  a b" gives "a b".
			if (type.equals("DOUBLE")) {
	    	objectTobeReturned = new Double(st.nextToken());
			}
			else if (type.equals("INT")) {
	    	objectTobeReturned = new Integer(st.nextToken());
			}
			else if (type.equals("STRING")) {
				charIndex = objectBuffer.indexOf("STRING") + 
				"STRING".length();

				while (("\t ".indexOf(objectBuffer.charAt(charIndex)) >= 0)) {
					charIndex++;
				}

	    	objectTobeReturned = objectBuffer.substring(charIndex);
			}
			else {
				logger.error(getParseExceptionMsg(
																"Type not defined ( " + type + " )"
													   )
										);
	    	throw(getGeneralParseException(
																		"Type not defined ( " + type + " )"
									    				)
	    	);
			}
		}
		catch (GeneralParseException e) {

			logger.error(getParseExceptionMsg(
																	e.toString()
															   )
									);
	    throw(getGeneralParseException(
																		e.toString()
									    				)
	    );
		}

	  return objectTobeReturned;
	}

	/**
	 * reset line count.
	 *
	 */	
	private void reset() throws IOException {
		lineCount = 0;
	}
	
	/**
	 * Interpolates the grid value at the given point from the four
	 * surrounding cells, skipping cells holding the nodata value.
	 */
	public double getValue(double x, double y) {
		double result = 0.0;
		
		// Grid points lie at xllcorner + i*cellsize. For example, with xllcorner 100, cellsize 10
		// and x 125: xdist is 25, icol1 is 2, icol2 is 3 and dx is 5, so both columns get weight
		// 0.5.
		double xdist = x - xllcorner;
		int icol1 = (int) Math.round(Math.floor(xdist / cellsize));
		int icol2 = icol1 + 1;
		double dx = xdist - icol1 * cellsize;
		
		// Row 0, the first row in the file, lies at ytlcorner, and rows count downwards. For
		// example, with yllcorner 0, nrows 5 and cellsize 10, ytlcorner is 40. Then y 33 gives
		// ydist 7, irow1 0, irow2 1 and dy 7, so row 1 gets weight 0.7.
		double ytlcorner = yllcorner + (nrows-1) * cellsize;
		double ydist = ytlcorner - y;
		int irow1 = (int) Math.round(Math.floor(ydist / cellsize));
		int irow2 = irow1 + 1;
		double dy = ydist - irow1 * cellsize;
		
		// When the rows match nrows and ncols, the point must satisfy xllcorner <= x < xllcorner +
		// (ncols-1)*cellsize and yllcorner < y <= ytlcorner. Otherwise an index is out of range.
		double val1, val2;
		
		// If one value of a vertical pair equals nodata_value, the other value is used unweighted.
		// The test is exact double equality with the header value.
		if (values[irow1][icol1] != nodata_value){
			if (values[irow2][icol1] != nodata_value){
				val1 = values[irow1][icol1] + dy * (values[irow2][icol1] - values[irow1][icol1])/cellsize;
			} else {
				val1 = values[irow1][icol1]; 
			}
		} else {
			val1 = values[irow2][icol1];
		}
		
		if (values[irow1][icol2] != nodata_value){
			if (values[irow2][icol2] != nodata_value){
				val2 = values[irow1][icol2] + dy * (values[irow2][icol2] - values[irow1][icol2])/cellsize;
			} else {
				val2 = values[irow1][icol2]; 
			}
		} else {
			val2 = values[irow2][icol2];
		}
		
		// The same rule applies across the two columns, so the result is nodata_value only when
		// all four neighbours hold it.
		if (val1 != nodata_value){
			if (val2 != nodata_value){
				result = val1 + dx * (val2 - val1)/cellsize;
			} else {
				result = val1; 
			}
		} else {
			result = val2;
		}
		
		return result;
	}
	
	/**
	 * Fill header values and grid values from the file content
	 */
	public void fillValues() throws IOException {
		try
		{
			// Each lookup rescans from the first line, so header order in the file is free. Only a
			// space splits keyword from value; "ncols<tab>5" stays one token and matches nothing.
			this.ncols = new Integer(this.findKeyword("ncols", " ").trim()).intValue();
			this.nrows = new Integer(this.findKeyword("nrows", " ").trim()).intValue();
			
			this.xllcorner = new Double(this.findKeyword("xllcorner", " ").trim()).doubleValue();
			this.yllcorner = new Double(this.findKeyword("yllcorner", " ").trim()).doubleValue();
			
			this.cellsize = new Double(this.findKeyword("cellsize", " ").trim()).doubleValue();
			
			// nodata_value must stay the last lookup. The grid is read from the line after the
			// nodata_value line, so any header line below it would be parsed as a grid row.
			this.nodata_value = new Double(this.findKeyword("nodata_value", " ").trim()).doubleValue();
		
			// values is assigned last. A failure in any step is rethrown as an IOException, so the
			// constructor fails instead of leaving values null.
			this.values = this.fileToDoubleDoubleArray();
		} catch (NumberFormatException e) {
			throw new IOException(e);
		} catch (KeywordParseException e) {
			throw new IOException(e);
		} catch (ParseException e) {
			throw new IOException(e);
		}	
	}
}
