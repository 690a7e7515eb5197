/*
 * Loads a whole text file into memory as trimmed lines, then serves them through the lineCount
 * cursor, which getNextLine moves past blank lines and lines starting with '#'. Each parser reads
 * from the cursor onwards: a header line, usually an integer count, then one row per item. Because
 * all parsers share one cursor, use a fresh reader per parse, or move the cursor with
 * setLineNumber or keywordPresent. The file handle stays open after loading until close is called.
 */
package prob2b.model.catpro.file;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.GeneralParseException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.logging.Logger;
import prob2b.model.catpro.CatProLimitsData;
import prob2b.model.catpro.CatProParamsData;

public class CatProArchiveReader implements IFileConstants {

	private BufferedReader reader;

	/**
	 * Index of the next unread entry of readerContent; after getNextLine returns a line, it equals
	 * that line's 1-based number.
	 */
	private int lineCount;

	/**
	 * Holds every line, including blank and '#' lines; it stays null for a null or missing file,
	 * and getNextLine then always throws EOFException.
	 */
	private String[] readerContent;

	private StringTokenizer currentString;

	private File currentFile;

	private static final int BUFFER_SIZE = 1024;

	private static final String URL_PROTOCOL_FILE = "file://";

	private static final String URL_PROTOCOL = "http://";

	private static Logger logger = Logger
			.getLogger(CatProArchiveReader.class.getName());

	public CatProArchiveReader(File archiveFile)
			throws FileNotFoundException, IOException {

		currentFile = archiveFile;

		// A null or missing file returns without an exception and leaves nothing to parse.
		if (currentFile != null && currentFile.exists()) {
			reader = new BufferedReader(new FileReader(currentFile),
					BUFFER_SIZE);
			lineCount = 0;
		} else
			return;

		String line;
		Vector lines = new Vector();
		try {
			// The loop ends only by the EOFException thrown at end of input; its handler copies
			// the collected lines into readerContent.
			while (true) {
				line = reader.readLine();
				lineCount++;
				if (line == null)
					throw new EOFException();
				line = line.trim();
				lines.addElement(line);
			}
		} catch (EOFException e) {
			readerContent = new String[lines.size()];
			for (int i = 0; i < lines.size(); i++) {
				readerContent[i] = lines.elementAt(i).toString();
			}
			// The read loop advanced lineCount, so it is reset to make the parsing cursor start at
			// the first line.
			lineCount = 0;
		}
	}

	/**
	 * Closes file if open.
	 */
	public void close() {
		// A failure to close is logged, not rethrown, so finally blocks never see it.
		try {
			currentFile = null;
			if (reader != null) {
				reader.close();
			}
		} catch (IOException e) {
			logger.error("Problem in closing file reader: " + e.toString());
		}
	}

	public static void close(CatProArchiveReader ar) {
		if (ar != null) {
			ar.close();
		}
	}

	/*
	 * Parsers
	 */

	public CatProParamsData getCatProParamsData() {
		// Expects a header, a count, then rows such as 'Pipe1 length 2.5' split on tabs or spaces,
		// giving object Pipe1, item length and default 2.5; running out of lines returns null.
		CatProParamsData cpparamsdata = new CatProParamsData();
		try {
			// get the characteristics data
			cpparamsdata.setHeader(getNextLine());

			// set the number of parameters
			int nparams = getCatProNumberOfItems();
			cpparamsdata.setNparams(nparams);

			String[] objects = new String[nparams];
			String[] items = new String[nparams];
			double[] dflt = new double[nparams];
			for (int i = 0; i < nparams; i++) {
				StringTokenizer st = new StringTokenizer(getNextLine(), "\t ");
				objects[i] = st.nextToken();
				items[i] = st.nextToken();
				dflt[i] = new Double(st.nextToken()).doubleValue();
			}
			cpparamsdata.setDefaultValues(dflt);
			cpparamsdata.setObjects(objects);
			cpparamsdata.setItems(items);
			cpparamsdata.copyDefault2Calc();
			cpparamsdata.calcOrder();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return cpparamsdata;
	}

	public CatProLimitsData getCatProLimitsData() {
		CatProLimitsData cplimitsdata = new CatProLimitsData();
		try {
			// get the characteristics data
			cplimitsdata.setHeader(getNextLine());

			// set the number of parameters
			int nparams = getCatProNumberOfItems();
			cplimitsdata.setNparams(nparams);

			String[] objects = new String[nparams];
			String[] items = new String[nparams];
			String[] filenames = new String[nparams];
			Vector dflt = new Vector(0, 0);
			for (int i = 0; i < nparams; i++) {
				StringTokenizer st = new StringTokenizer(getNextLine(), "\t ");
				objects[i] = st.nextToken();
				items[i] = st.nextToken();
				// The 1-based index is padded to two digits: i=0 with Pipe1 and length gives
				// result_01_Pipe1_length.txt, and i=9 gives result_10_...; readCatProResultFiles
				// opens these names.
				int j = i + 1;
				if (j < 10) {
					filenames[i] = "result_0" + j + "_" + objects[i] + "_"
							+ items[i] + ".txt";
				} else {
					filenames[i] = "result_" + j + "_" + objects[i] + "_"
							+ items[i] + ".txt";
				}
				// Limits rows are read for two tokens only, so each parameter gets a one-element
				// default of 0.0.
				double[] dfltval = { 0.0 };
				dflt.add(dfltval);
			}
			cplimitsdata.setFilenames(filenames);
			cplimitsdata.setDefaultValues(dflt);
			cplimitsdata.setObjects(objects);
			cplimitsdata.setItems(items);
			cplimitsdata.copyDefault2Calc();
			cplimitsdata.calcOrder();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return cplimitsdata;
	}

	public double[] getCatProResultsData() {
		// Every served line except the first counts as a value; blank and '#' lines are not
		// counted. An empty file makes this 0.
		int nvalues = 0;
		// The count scans readerContent from index 0, so it matches the rows read below only when
		// the cursor starts at the beginning, as on a fresh reader.
		for (int k = 0; k < readerContent.length; k++) {
			if (readerContent[k].length() > 0 && readerContent[k].charAt(0) != '#') {
				nvalues++;
			}
		}
		nvalues = Math.max(nvalues - 1, 0);
		double[] result = new double[nvalues];
		try {
			// skip the header line
			getNextLine();
			// A header plus the rows 't1 2.5' and 't2 3.0' gives nvalues 2 and the result [2.5,
			// 3.0]; after an IOException the unread entries stay 0.0.
			for (int i = 0; i < nvalues; i++) {
				StringTokenizer st = new StringTokenizer(getNextLine(), "\t ");
				st.nextToken();
				result[i] = new Double(st.nextToken()).doubleValue();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public double[] getCurdens(int nr) {
		double[] result = new double[nr];
		try {
			// The first served line is read and discarded as a header.
			String str = getNextLine();
			for (int i = 0; i < nr; i++) {
				StringTokenizer st = new StringTokenizer(getNextLine(),
						VALUE_TOKEN);
				int dummyCount;
				// With 11 tokens the value is the 10th token; with any other count it is the 9th.
				if (st.countTokens() == 11) {
					dummyCount = 9;
				} else {
					dummyCount = 8;
				}
				for (int j = 0; j < dummyCount; j++) {
					str = st.nextToken();
				}
				result[i] = new Double(st.nextToken()).doubleValue();
			}
		} catch (IOException e) {
			logger.error("Unexpected EOF; no title");
		}
		return result;
	}

	public int getCatProNumberOfItems() throws IOException {
		int number = 0;
		try {
			// Both end of input and a non-integer line become an IOException naming the file.
			number = new Integer(getNextLine().trim()).intValue();
		} catch (EOFException e) {
			logger.error("Unexpected EOF; no title");
			throw new IOException("EOF in file " + currentFile);
		} catch (NumberFormatException e) {
			logger.error("could not parse integer value nDepots/nObjects");
			throw new IOException(
					"could not parse integer value nDepots/nObjects "
							+ currentFile);
		}
		return number;
	}

	public boolean keywordPresent(String keyword, String tokens)
			throws KeywordParseException, IOException {
		if (keyword == null || keyword.equals("")) {
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		}
		try {
			reset();
			String curKeyword;
			do {
				// Scanning restarts at the first line and compares only each line's first token,
				// split on the given delimiters; a match leaves the cursor just past that line.
				StringTokenizer st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!curKeyword.trim().equals(keyword));
			return true;
		} catch (EOFException e) {
			return false;
		}
	}

	/*
	 * Utilities
	 */
	private GeneralParseException getGeneralParseException(String msg) {
		return new GeneralParseException(msg + " at line " + lineCount
				+ " of file " + currentFile);
	}

	private KeywordParseException getKeywordParseException(String msg) {
		return new KeywordParseException(msg + " at line " + lineCount
				+ " of file " + currentFile);
	}

	private String getParseExceptionMsg(String msg) {
		return msg + " at line " + lineCount + " of file " + currentFile;
	}

	public int getLineNumber() {
		return lineCount;
	}

	/**
	 * The next getNextLine starts scanning at readerContent[linenumber].
	 */
	public void setLineNumber(int linenumber) {
		lineCount = linenumber;
	}

	public String getNextLine() throws IOException {
		String line = null;
		try {

			// With the lines '# note', '' and '5' and the cursor at 0, this returns '5' and leaves
			// the cursor at 3.
			while (readerContent != null && lineCount < readerContent.length) {
				line = readerContent[lineCount];
				lineCount++;

				line = line.trim();
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				} else {
					return line;
				}
			}
			throw new EOFException();

		} catch (EOFException e) {
			throw e;
		}
	}

	private double getUndefinedDouble() {
		return Double.NaN;
	}

	private int getUndefinedInt() {
		return Integer.MIN_VALUE;
	}

	private String getUndefinedString() {
		return STRING_UNDEF_VALUE;
	}

	private void reset() throws IOException {
		lineCount = 0;
	}

}
