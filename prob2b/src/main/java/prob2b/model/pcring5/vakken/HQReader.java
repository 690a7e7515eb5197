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
 * All state except currentString is static. Every instance and the static methods share one file:
 * a new instance or setCurrentFile replaces the content for all of them, and close on any instance
 * closes the shared reader. Nothing is parsed until a getter is called.
 */
public class HQReader implements IFileConstants {
	/**
	 * handle to file reader
	 */
	private static BufferedReader reader;

	/**
	 * handle to current line number
	 */
	private static int lineCount;

	/**
	 * trimmed lines of the file
	 */
	private static String[] readerContent;

	/**
	 * Currently treated section
	 */
	private StringTokenizer currentString;

	/**
	 * current file
	 */
	private static File currentFile;

	/**
	 * Buffer size used
	 */
	private final static int BUFFER_SIZE = 1024;

	private static Logger logger = Logger.getLogger(HQReader.class.getName());

	/**
	 * constructor of file
	 * 
	 * @param archiveFile
	 *            file to be parsed
	 * 
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
	public HQReader(File archiveFile) throws FileNotFoundException, IOException {
		this.currentFile = archiveFile;

		// For a null or missing file, currentFile changes but the content loaded earlier stays in
		// place.
		if ((this.currentFile != null) && this.currentFile.exists()) {
			reader = new BufferedReader(new FileReader(this.currentFile),
					BUFFER_SIZE);

			HQReader.lineCount = 0;

			/**
			 * Put all the lines in a Vector structure
			 */
			Vector lines = new Vector();
			String line;

			try {
				while (true) {
					line = reader.readLine();
					HQReader.lineCount++;
					if (line == null) {
						throw new EOFException();
					}

					// Lines are trimmed and blank lines are kept, so the readerContent index
					// matches the file line. After getNextLine, lineCount is the returned line's
					// 1-based number.
					line = line.trim();
					lines.addElement(line);
				}
			} catch (EOFException e) {
				HQReader.readerContent = new String[lines.size()];

				for (int i = 0; i < lines.size(); i++) {
					HQReader.readerContent[i] = lines.elementAt(i).toString();
				}

				HQReader.lineCount = 0;
				reader.close();
			}
		}
	}

	/**
	 * close up current reader
	 */
	public void close() {
		try {
			// Clears the shared currentFile, so messages from every instance then name null. The
			// loaded lines remain usable.
			this.currentFile = null;
			if (reader != null)
				reader.close();
		} catch (final java.io.IOException e) {
			logger.error("Problem in closing file reader: " + e.toString());
		}
	}

	/**
	 * close up current reader
	 * 
	 * @param hqReader
	 *            reader to be closed up
	 */
	public static void close(HQReader hqReader) {
		if (hqReader != null) {
			hqReader.close();
		}
	}

	/**
	 * Reads the remaining lines of the file, each line as a double array.
	 */
	public final static double[][] fileToDoubleDoubleArray()
			throws ParseException, IOException {
		// Reads from the shared current position to the end. Rows may differ in length.
		Vector rows = new Vector();

		try {
			while (true) {
				rows.addElement(HQReader.parseDoubleArray(getNextLine()));
			}
		} catch (final EOFException e) {
			final double[][] result = new double[rows.size()][];
			for (int i = 0; i < rows.size(); i++) {
				result[i] = (double[]) rows.elementAt(i);
			}
			return result;
		}
	}

	/**
	 * returns array of strings corresponding to content of the file
	 */
	public final String[] fileToStringArray() throws IOException {

		Vector lines = new Vector();

		try {
			while (true) {
				lines.addElement(HQReader.getNextLine());
			}
		} catch (final EOFException e) {
			final String[] result = new String[lines.size()];
			for (int i = 0; i < lines.size(); i++) {
				result[i] = lines.elementAt(i).toString();
			}
			return result;
		}
	}

	/**
	 * find whether the keyword exists in the input and return its corresponding
	 * values. Throws an exception otherwise.
	 * 
	 */
	public String existKeyword(final String keyword, final String tokens)
			throws KeywordParseException, IOException {
		return findKeyword(keyword, tokens);
	}

	/**
	 * find the keyword in the input file. If successful, return the
	 * corresponding value, return exceptions otherwise.
	 */
	private static String findKeyword(String keyword, String tokens)
			throws KeywordParseException, IOException {
		// Always rescans from the first line and uses only the first exact match. It returns the
		// second token trimmed, or "" for a keyword alone, and leaves lineCount just past the
		// matched line.
		if (keyword != null && !keyword.equals("")) {
			try {
				HQReader.reset();
				while (true) {
					final StringTokenizer st = new StringTokenizer(
							getNextLine(), tokens);
					final String curKeyword = st.nextToken();
					if (curKeyword.trim().equals(keyword)) {
						try {
							return st.nextToken().trim();
						} catch (final NoSuchElementException ne) {
							return "";
						}
					}
				}
			} catch (final EOFException ne) {
				throw (new KeywordNotFoundException(keyword + " in file "
						+ currentFile));
			}
		} else {
			logger.debug("Keyword not defined");
			throw (new KeywordParseException("Keyword not defined"));
		}
	}

	/**
	 * constructs an GeneralParseException
	 */
	private static GeneralParseException getGeneralParseException(String msg) {
		return (new GeneralParseException(msg + " at line " + lineCount
				+ " of file " + currentFile));
	}

	/**
	 * Find the keyword at the input. If successful, return the corresponding
	 * double value
	 */
	public double getKeywordDouble(final String keyword, final String tokens)
			throws KeywordParseException, IOException {
		double value;

		try {
			// A missing keyword gives NaN. An empty value, an empty keyword or a non-numeric value
			// is logged and rethrown as KeywordParseException.
			value = (Double.valueOf(findKeyword(keyword, tokens))).doubleValue();
		} catch (final KeywordNotFoundException nfe) {
			logger.debug("Keyword not found, using undefined double");
			value = getUndefinedDouble();
		} catch (final Exception pe) {
			logger.error(HQReader.getParseExceptionMsg("Keyword: " + keyword));
			throw (getKeywordParseException("Keyword: " + keyword));
		}

		return value;
	}

	/**
	 * Find the keyword at the input. If successful, return the corresponding
	 * double values
	 */
	public double[] getKeywordDoubleArray(final String keyword,
			final String tokens) throws KeywordParseException, IOException {
		double[] values = null;

		try {
			// A missing keyword gives DOUBLE_ARRAY_UNDEF_VALUE. NumberFormatException from a
			// non-numeric token is not handled here.
			values = HQReader.parseDoubleArray(findKeyword(keyword, tokens));
		} catch (final KeywordNotFoundException nfe) {
			values = getUndefinedDoubleArray();
		} catch (final ParseException pe) {
			logger.error(getParseExceptionMsg("Keyword: " + keyword));
			throw (getKeywordParseException("Keyword: " + keyword));
		}

		return values;

	}

	/**
	 * Constructs a KeywordParseException
	 */
	private KeywordParseException getKeywordParseException(String msg) {
		return (new KeywordParseException(msg + " at line " + lineCount
				+ " of file " + currentFile));
	}

	/**
	 * Construct and return a ParseException error message
	 */
	private static String getParseExceptionMsg(String msg) {
		return new String(msg + " at line " + lineCount + " of file "
				+ currentFile);
	}

	/**
	 * Find the keyword at the input. If successful, return the corresponding
	 * String value
	 */
	public String getKeywordString(final String keyword, final String tokens)
			throws KeywordParseException, IOException {
		String value;

		try {
			value = findKeyword(keyword, tokens);
		} catch (final KeywordNotFoundException nfe) {
			value = getUndefinedString();
		}

		return value;

	}

	/**
	 * return line that is currently being processed
	 */
	public int getLineNumber() {
		return HQReader.lineCount;
	}

	/**
	 * set the line to be processed next
	 */
	public void setLineNumber(int linenumber) {
		HQReader.lineCount = linenumber;
	}

	/**
	 * Get next line of the reader, skipping empty and comment lines
	 */
	public static String getNextLine() throws IOException {
		String line = null;

			// Skips blank lines and lines starting with '#'. EOFException marks the end, and also
			// occurs when nothing was loaded.
			while (HQReader.readerContent != null
					&& HQReader.lineCount < HQReader.readerContent.length) {
				line = HQReader.readerContent[HQReader.lineCount];
				HQReader.lineCount++;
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
	 * return distinct value which indicates that no input value has been set
	 */
	private boolean[] getUndefinedBooleanArray() {
		return (BOOLEAN_ARRAY_UNDEF_VALUE);
	}

	/**
	 * return distinct number which indicates that no input value has been set
	 */
	private double getUndefinedDouble() {
		return (Double.NaN);
	}

	/**
	 * return distinct value which indicates that no input value has been set
	 */
	private double[] getUndefinedDoubleArray() {
		return (DOUBLE_ARRAY_UNDEF_VALUE);
	}

	/**
	 * return distinct number which indicates that no input value has been set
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
	private String findItemKeyword(final int limitline, final String keyword,
			final String token) throws KeywordParseException, IOException {
		// Starts at limitline rather than the first line, so earlier matches are ignored.
		if (keyword != null && !keyword.equals("")) {
			try {
				setLineNumber(limitline);
				while (true) {
					final StringTokenizer st = new StringTokenizer(
							getNextLine(), token);
					final String curKeyword = st.nextToken();
					if (curKeyword.trim().equals(keyword)) {
						try {
							return st.nextToken().trim();
						} catch (final NoSuchElementException ne) {
							return "";
						}
					}
				}
			} catch (final EOFException ne) {
				throw (new KeywordNotFoundException(keyword + " in file "
						+ currentFile));
			}
		} else {
			logger.debug("Keyword not defined");
			throw (new KeywordParseException("Keyword not defined"));
		}
	}

	/**
	 * Parses the supplied character buffer and extracts an double array
	 * 
	 */
	private static final double[] parseDoubleArray(String value)
			throws ParseException {
		// Spaces and tabs both separate values. A blank string gives an empty array.
		final StringTokenizer st1 = new StringTokenizer(value, "\t ");
		final int totalCount = st1.countTokens();

		final double[] series = new double[totalCount];
		String token;

		try {
			for (int i = 0; i < totalCount; i++) {
				token = st1.nextToken();
				series[i] = (new Double(token)).doubleValue();

			}
		} catch (final NoSuchElementException e) {
			logger.error(getParseExceptionMsg("Error parsing double array"));
			throw (getGeneralParseException("Should not occur, Error parsing double array"));
		}

		return series;

	}

	/**
	 * Parses general input buffer and returns an object container
	 * 
	 */
	private final Object parseObject(String objectBuffer) throws ParseException {
		Object objectTobeReturned;
		// used in last part of this function
		int charIndex;

		try {
			final StringTokenizer st = new StringTokenizer(objectBuffer, "\t ");

			// DOUBLE and INT parse the second token. STRING returns the rest of the buffer after
			// the type word, with inner spaces kept.
			final String type = st.nextToken();
			if (type.equals("DOUBLE")) {
				objectTobeReturned = new Double(st.nextToken());
			} else if (type.equals("INT")) {
				objectTobeReturned = new Integer(st.nextToken());
			} else if (type.equals("STRING")) {
				charIndex = objectBuffer.indexOf("STRING")
						+ "STRING".length();

				while (("\t ".indexOf(objectBuffer.charAt(charIndex)) >= 0)) {
					charIndex++;
				}

				objectTobeReturned = objectBuffer.substring(charIndex);
			} else {
				logger.error(getParseExceptionMsg("Type not defined ( " + type
						+ " )"));
				throw (getGeneralParseException("Type not defined ( " + type
						+ " )"));
			}
		} catch (GeneralParseException e) {
			logger.error(getParseExceptionMsg(e.toString()));
			throw (getGeneralParseException(e.toString()));
		}

		return objectTobeReturned;
	}

	/**
	 * reset line count.
	 * 
	 */
	private static void reset() throws IOException {
		HQReader.lineCount = 0;
	}

	/**
	 * Static counterpart of the constructor: it loads the lines without creating an instance. A
	 * null or missing file keeps the earlier content.
	 */
	public static void setCurrentFile(File currentFile)
			throws FileNotFoundException, IOException {
		HQReader.currentFile = currentFile;

		if ((HQReader.currentFile != null) && HQReader.currentFile.exists()) {
			reader = new BufferedReader(
					new FileReader(HQReader.currentFile), BUFFER_SIZE);

			lineCount = 0;

			/**
			 * Put all the lines in a Vector structure
			 */
			final Vector lines = new Vector();
			String line;

			try {
				while (true) {
					line = reader.readLine();
					lineCount++;
					if (line == null) {
						throw new EOFException();
					}

					line = line.trim();
					lines.addElement(line);
				}
			} catch (EOFException e) {
				readerContent = new String[lines.size()];

				for (int i = 0; i < lines.size(); i++) {
					readerContent[i] = lines.elementAt(i).toString();
				}

				lineCount = 0;
				reader.close();
			}
		}
	}
	
	/**
	 * Pairs the values on the line labelled "Locatie" with the values on the line labelled
	 * waterstandID, by position; fields are tab-separated. For example, "Locatie 10 20 30" and "W1
	 * 1.5 1.7 2.0" give {{10,1.5},{20,1.7},{30,2.0}}. A missing label throws
	 * KeywordNotFoundException.
	 */
	public static double[][] getQHdata(String waterstandID) throws NumberFormatException, ParseException, IOException{
		double[][] result = null;
		
		String qdata= findKeyword("Locatie", "\t").trim();
		// findKeyword returns only the second field, so the matched line is re-split here; this
		// relies on lineCount sitting just past it. It must be read before the next findKeyword
		// call moves lineCount.
		StringTokenizer st1 = new StringTokenizer(readerContent[lineCount-1], "\t");
		int ntal1 = st1.countTokens() - 1; // alleen numerieke waarden
		
		String hdata = findKeyword(waterstandID, "\t").trim();
		StringTokenizer st2 = new StringTokenizer(readerContent[lineCount-1], "\t");
		int ntal2 = st2.countTokens() - 1; // alleen numerieke waarden
		
		// Sized by the Locatie line only. Extra values on the waterstandID line are ignored, and
		// fewer values make nextToken throw NoSuchElementException.
		result = new double[ntal1][2];
		
		// Drops the label field of each line, so the loop starts at the first value.
		qdata = st1.nextToken();
		hdata = st2.nextToken();
		for (int i=0;i<ntal1;i++){
			// Fields are trimmed, so spaces around a value are allowed. A non-numeric field throws
			// NumberFormatException.
			result[i][0] = new Double(st1.nextToken().trim()).doubleValue();
			result[i][1] = new Double(st2.nextToken().trim()).doubleValue();
		}
		
		return result;
	}
}
