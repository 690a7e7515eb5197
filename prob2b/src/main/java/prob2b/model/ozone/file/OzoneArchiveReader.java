package prob2b.model.ozone.file;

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
import prob2b.model.ozone.OzoneForcedVent;
import prob2b.model.ozone.OzoneHorizontalVent;
import prob2b.model.ozone.OzoneMaterial;
import prob2b.model.ozone.OzonePartition;
import prob2b.model.ozone.OzoneVerticalOpening;

/**
 * This class provides support for parsing input archive files for the
 * Ozone model. These files present a asymetric tree structure, with fairly
 * rigid one-level tags (one line) at the top level, each potentially followed
 * by subtags that consist of additional lines, at the second level of depth.
 * <p>
 * The entire file is loaded into memory at construction time. The reader
 * assumes that the files are written properly.
 * <p>
 * The concept is simple: some hierarchy of methods calls the
 * getKeywordsAndIntegers, getKeywordsAndDoubles etc methods
 * -- these sniff the file data for the designated keywords and return an object
 * if the keywords were found. If the keyword is not found in the file,
 * a KeywordNotFoundException is thrown.
 */

public class OzoneArchiveReader implements IFileConstants {

	/**
	 * instance reader for the file
	 */
	private BufferedReader reader;

	/** number of line being processed for the current file */
	private int lineCount;

	/**
	 * trimmed lines of the file, cached for repeated keyword searches
	 */
	private String[] readerContent;

	private StringTokenizer currentString;

	private File currentFile;

	/** Buffer size for new readers **/
	private static final int BUFFER_SIZE = 1024;

	private static final String URL_PROTOCOL_FILE = "file://";
	private static final String URL_PROTOCOL = "http://";

	private static Logger logger = Logger.getLogger(OzoneArchiveReader.class.getName());


	/**
	 * Instance constructor for the class
	 *
	 * @param archiveFile	file to read as data
	 */
	public OzoneArchiveReader(File archiveFile) throws FileNotFoundException, IOException {
		// The file is kept only for error messages. If it is null or does not exist, nothing is
		// cached, and every later read reports end of file.
		currentFile = archiveFile;

		if ((currentFile != null) && (currentFile.exists())) {

			reader = new BufferedReader(
					new FileReader(currentFile), BUFFER_SIZE);
			// no lines have been read yet
			lineCount = 0;

			String aLine;
			Vector lines = new Vector();

			// read in all lines, at once, for speed and reusability
			try {
				// The EOFException thrown below is the only way out of this loop and is caught
				// right after it.
				for (; ; ) {
					aLine = reader.readLine();
					// lineCount only counts during loading. It is cleared afterwards, because
					// getNextLine uses it as an index into readerContent.
					lineCount++;
					if (aLine == null)
						throw new EOFException();  // stop reading lines
					else
						aLine = aLine.trim();  // cleans anything else up
					lines.addElement(aLine);
				}
			} catch (EOFException e) {}

			readerContent = new String[lines.size()];
			for (int i = 0; i < lines.size(); i++)
				readerContent[i] = lines.elementAt(i).toString();

			// Reading starts from the first cached line. The BufferedReader stays open until
			// close() is called.
			lineCount = 0;
		}
	}

	public void close() {

		try {
			// After closing, messages built from currentFile show null as the file name.
			currentFile = null;
			if (reader != null)
				reader.close();
		} catch (IOException e) {
			logger.error("Problem in closing file reader: " + e.toString());
		}
	}

	/**
	 * This accepts null so callers can close without checking first.
	 */
	public static void close(OzoneArchiveReader ar) {
		if (ar != null) ar.close();
	}

	/**
	 * Attemmpts to determine if the keyword is present in the file, i.e.
	 * whether any line starts with it. The file is reset beforehand.
	 *
	 * @param keyword String with the keyword that is sought, if found the
	 *                method returns TRUE, and stops the search for the keyword.
	 * @param tokens  A string with the delimiter characters used in parsing
	 * @return boolean true if a valid keyword is presnet on any line
	 */
	public boolean keywordPresent(String keyword, String tokens)
			throws KeywordParseException, IOException {

		// A null or empty keyword is rejected before any scan. The scan always starts from the
		// first cached line.
		if ((keyword != null) && (!keyword.equals(""))) {
			try {
				reset();
				do {
					// extract line
					StringTokenizer st =
							new StringTokenizer(getNextLine(), tokens);
					// A line made only of delimiters has no first token, so nextToken throws
					// NoSuchElementException here.
					String curKeyword = st.nextToken();
					if (curKeyword.trim().equals(keyword))
						return true;
				} while (true);
			}
			// end of file reached
			catch (EOFException e) {
				return false;
			}
		} else {
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		}
	}

	/**
	 * Returns a general parse exception with a message
	 */
	private GeneralParseException getGeneralParseException(String msg) {
		// The message carries the line number and file of the current read position.
		return new GeneralParseException(msg + " at line " + lineCount + " of file " + currentFile);
	}

	/**
	 * The method reads the title of the file, which is the first
	 * non-empty, non-comment line of the file.
	 */
	public String getOzoneTitle()
			throws IOException {
		String curKeyword = " ";
		try {
			// extract line
			reset();
			// The title is the whole first non-empty, non-comment line, not a token of it.
			curKeyword = getNextLine();
		}
		// end of file reached
		catch (EOFException e) {
			logger.debug("Unexpected EOF; no title");
			// A file with no usable lines is reported as an IOException rather than an empty
			// title.
			throw new IOException("EOF in file " + currentFile);
		}
		return curKeyword;
	}

	/**
	 * Attemmpts to look for keyword in the file, then checks whether following
	 * tokens match the remaining keywords. The next line is then read as
	 * one integer per keyword.
	 *
	 * @param keyword String array with keywords that are sought in the file.
	 * @param tokens  A string with the delimiter characters used in parsing
	 * @return int[] return values returned (following) the keyword, IF the
	 *         keyword is valid
	 */
	public int[] getKeywordsAndIntegers(String[] keyword, String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		for (int i = 0; i < len; i++) {
			// Empty keywords are rejected up front, but a null element throws NullPointerException
			// here.
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}

		int i;

		// look for keyword in file
		int[] values = new int[len];

		try {
			reset();
			StringTokenizer st;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				// The search stops at the first line whose first token matches, even if its other
				// tokens do not; later lines are never tried.
				curKeyword = st.nextToken();
			} while (!(curKeyword.trim().equals(keyword[0])));

			// verify whether the keyword matched token structure
			try {
				boolean valid = true;

				// The keyword line must hold exactly one token per keyword. All remaining tokens
				// are compared before judging, so any mismatch rejects the line.
				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " " + st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				for (i = 1; i < len; i++) {
					if (!(st.nextToken().equals(keyword[i])))
						valid = false;
				}

				if (valid) {
					StringTokenizer stval = new StringTokenizer(getNextLine(), tokens);

					// The value line must hold exactly one value per keyword. A non-numeric token
					// throws NumberFormatException, which is not converted to a parse exception.
					if (len != stval.countTokens()) {
						logger.debug("unexpected # Values");
						throw new KeywordParseException("unexpected # Values");
					}
					for (i = 0; i < len; i++) {
						values[i] = (new Integer(stval.nextToken())).intValue();
					}

					return values;
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			}
			// illegal next item
			catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}
	}

	/**
	 * Attemmpts to look for keyword in the file, then checks whether following
	 * tokens match the remaining keywords. The next line is then read as
	 * one double per keyword.
	 *
	 * @param keyword String array with keywords that are sought in the file.
	 * @param tokens  A string with the delimiter characters used in parsing
	 * @return double[] return values returned (following) the keyword, IF the
	 *         keyword is valid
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

		int i;

		// look for keyword in file
		double[] values = new double[len];

		try {
			reset();
			StringTokenizer st;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!(curKeyword.trim().equals(keyword[0])));

			// verify whether the keyword matched token structure
			try {
				boolean valid = true;

				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " " + st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				for (i = 1; i < len; i++) {
					if (!(st.nextToken().equals(keyword[i])))
						valid = false;
				}

				if (valid) {
					StringTokenizer stval = new StringTokenizer(getNextLine(), tokens);
					if (len != stval.countTokens()) {
						logger.debug("unexpected # Values");
						throw new KeywordParseException("unexpected # Values");
					}
					for (i = 0; i < len; i++) {
						values[i] = (new Double(stval.nextToken())).doubleValue();
					}
					return values;
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			}
			// illegal next item
			catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}
	}

	/**
	 * Reads the geometrical properties of the model partitions
	 * (ceiling, floor or walls)
	 */
	public OzonePartition[] getKeywordOzonePartition(String keyword, int npart,
	                                                 int iceilingtype, double[] ceilingheight,
	                                                 String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		try {
			reset();
			StringTokenizer st, stval;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
				// Only the first line whose leading token equals keyword is used. If keyword is
				// not CEILING, FLOOR or WALLS, no branch returns, so the search continues to the
				// end and reports the keyword as not found.
				if (curKeyword.trim().equals(keyword)) {

					// verify whether the keyword matched token structure
					try {
						// read ceiling properties
						if (keyword.equals("CEILING")) {
							// Expected layout: the keyword line, a line starting with nbeleC, a
							// line starting with rlelem and nmat, a count line, then one line of
							// thickness and material per element.
							stval = new StringTokenizer(getNextLine(), tokens);

							if (!stval.nextToken().trim().equals("nbeleC")) {
								logger.debug("Keyword nbeleC expected");
								throw new KeywordParseException("Keyword nbeleC expected");
							}
							stval = new StringTokenizer(getNextLine(), tokens);
							if (!stval.nextToken().trim().equals("rlelem")) {
								logger.debug("Keyword rlelem expected");
								throw new KeywordParseException("Keyword rlelem expected");
							}
							if (!stval.nextToken().trim().equals("nmat")) {
								logger.debug("Keyword nmat expected");
								throw new KeywordParseException("Keyword nmat expected");
							}

							// Only index 0 is filled for CEILING, so npart must be at least 1, and
							// the other entries stay null.
							OzonePartition[] ozonepart = new OzonePartition[npart];

							stval = new StringTokenizer(getNextLine(), tokens);
							int nelem = (new Integer(stval.nextToken())).intValue();
							// When iceilingtype is nonzero, the count line also carries the
							// ceiling height, stored in ceilingheight[0]. The caller must then
							// pass an array of length at least 1.
							if (iceilingtype != 0)
								ceilingheight[0] = (new Double(stval.nextToken()));

							ozonepart[0] = new OzonePartition(nelem);
							ozonepart[0].setLength(0.0);

							double[] thickness = new double[nelem];
							int[] material = new int[nelem];
							// Each element line must hold at least a double then an integer;
							// further tokens are ignored.
							for (int i = 0; i < nelem; i++) {
								stval = new StringTokenizer(getNextLine(), tokens);
								thickness[i] = (new Double(stval.nextToken()));
								material[i] = (new Integer(stval.nextToken()));
							}
							ozonepart[0].setThickness(thickness);
							ozonepart[0].setImat(material);
							return ozonepart;
						} else if (keyword.equals("FLOOR")) {
							stval = new StringTokenizer(getNextLine(), tokens);
							if (!stval.nextToken().trim().equals("nbeleF")) {
								logger.debug("Keyword nbeleF expected");
								throw new KeywordParseException("Keyword nbeleF expected");
							}
							stval = new StringTokenizer(getNextLine(), tokens);
							if (!stval.nextToken().trim().equals("rlelem")) {
								logger.debug("Keyword rlelem expected");
								throw new KeywordParseException("Keyword rlelem expected");
							}
							if (!stval.nextToken().trim().equals("nmat")) {
								logger.debug("Keyword nmat expected");
								throw new KeywordParseException("Keyword nmat expected");
							}
							OzonePartition[] ozonepart = new OzonePartition[npart];

							stval = new StringTokenizer(getNextLine(), tokens);
							int nelem = (new Integer(stval.nextToken())).intValue();
							ozonepart[0] = new OzonePartition(nelem);
							ozonepart[0].setLength(0.0);

							double[] thickness = new double[nelem];
							int[] material = new int[nelem];

							for (int i = 0; i < nelem; i++) {
								stval = new StringTokenizer(getNextLine(), tokens);
								thickness[i] = (new Double(stval.nextToken()));
								material[i] = (new Integer(stval.nextToken()));
							}
							ozonepart[0].setThickness(thickness);
							ozonepart[0].setImat(material);
							return ozonepart;
						} else if (keyword.equals("WALLS")) {
							// Walls use one walllength/nbeleW header line, then for each partition
							// a length-and-count line followed by its element lines.
							stval = new StringTokenizer(getNextLine(), tokens);
							if (!stval.nextToken().trim().equals("walllength")) {
								logger.debug("Keyword walllength expected");
								throw new KeywordParseException("Keyword walllength expected");
							}
							if (!stval.nextToken().trim().equals("nbeleW")) {
								logger.debug("Keyword nbeleW expected");
								throw new KeywordParseException("Keyword nbeleW expected");
							}
							stval = new StringTokenizer(getNextLine(), tokens);
							if (!stval.nextToken().trim().equals("rlelem")) {
								logger.debug("Keyword rlelem expected");
								throw new KeywordParseException("Keyword rlelem expected");
							}
							if (!stval.nextToken().trim().equals("nmat")) {
								logger.debug("Keyword nmat expected");
								throw new KeywordParseException("Keyword nmat expected");
							}

							OzonePartition[] ozonepart = new OzonePartition[npart];

							// Exactly npart wall blocks are read; running out of lines ends in
							// KeywordNotFoundException.
							for (int ipart = 0; ipart < npart; ipart++) {
								stval = new StringTokenizer(getNextLine(), tokens);
								double length = (new Double(stval.nextToken()));
								int nelem = (new Integer(stval.nextToken())).intValue();

								ozonepart[ipart] = new OzonePartition(nelem);
								ozonepart[ipart].setLength(length);

								double[] thickness = new double[nelem];
								int[] material = new int[nelem];

								for (int i = 0; i < nelem; i++) {
									stval = new StringTokenizer(getNextLine(), tokens);
									thickness[i] = (new Double(stval.nextToken()));
									material[i] = (new Integer(stval.nextToken()));
								}
								ozonepart[ipart].setThickness(thickness);
								ozonepart[ipart].setImat(material);

							}
							return ozonepart;
						}
					}
					// illegal next item
					catch (NoSuchElementException e) {
						logger.debug("illegal keyword item");
						throw new KeywordParseException("illegal keyword item");
					}
				}
			} while (true);
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(keyword + " in file " + currentFile);
		}

	}

	/**
	 * Attemmpts to look for keyword in the file, then checks whether following
	 * tokens match the remaining keywords. The four growth arrays are then
	 * filled from the following lines, each array as long as the number of
	 * values read into it.
	 *
	 * @param keyword String array with keywords that are sought in the file
	 * @param tokens  A string with the delimiter characters used in parsing
	 */
	public void getKeywordsOzoneOpenGrowth(String[] keyword, double[] growth1,
	                                       double[] growth2, double[] growth3,
	                                       double[] growth4, String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		int i;
		for (i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}

		try {
			reset();
			StringTokenizer st;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!(curKeyword.trim().equals(keyword[0])));

			// verify whether the keyword matched token structure
			try {
				boolean valid = true;

				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " " + st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				for (i = 1; i < len; i++) {
					if (!(st.nextToken().equals(keyword[i])))
						valid = false;
				}
				int nelem;
				if (valid) {
					// Here the caller's array lengths, not the file, set how many values are read.
					// Extra tokens on a line are ignored, and too few end in
					// KeywordParseException.
					nelem = growth1.length;
					StringTokenizer stval = new StringTokenizer(getNextLine(), tokens);
					for (i = 0; i < nelem; i++) {
						growth1[i] = (new Double(stval.nextToken())).doubleValue();
					}
					nelem = growth2.length;
					stval = new StringTokenizer(getNextLine(), tokens);
					for (i = 0; i < nelem; i++) {
						growth2[i] = (new Double(stval.nextToken())).doubleValue();
					}
					nelem = growth3.length;
					// the line preceding the data is skipped
					stval = new StringTokenizer(getNextLine(), tokens);
					stval = new StringTokenizer(getNextLine(), tokens);
					for (i = 0; i < nelem; i++) {
						growth3[i] = (new Double(stval.nextToken())).doubleValue();
					}
					nelem = growth4.length;
					// the line preceding the data is skipped
					stval = new StringTokenizer(getNextLine(), tokens);
					stval = new StringTokenizer(getNextLine(), tokens);
					for (i = 0; i < nelem; i++) {
						growth4[i] = (new Double(stval.nextToken())).doubleValue();
					}

					return;
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			}
			// illegal next item
			catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}

	}

	/**
	 * Reads material properties of ozone compartments
	 */
	public OzoneMaterial[] getKeywordOzoneMaterial(String[] keyword, int nbmat,
	                                               String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		int i;
		for (i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}

		try {
			reset();
			StringTokenizer st;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!(curKeyword.trim().equals(keyword[0])));

			// verify whether the keyword matched token structure
			try {
				OzoneMaterial[] materials;
				boolean valid = true;

				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " " + st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				for (i = 1; i < len; i++) {
					if (!(st.nextToken().equals(keyword[i])))
						valid = false;
				}

				// extract keyword values
				if (valid) {
					// One row per material, each with exactly len numbers. The same values array
					// is refilled for each row and passed to every OzoneMaterial.
					double[] values = new double[len];
					materials = new OzoneMaterial[nbmat];

					for (i = 0; i < nbmat; i++) {
						StringTokenizer stval = new StringTokenizer(getNextLine(), tokens);
						if (len != stval.countTokens()) {
							logger.debug("unexpected # Values");
							throw new KeywordParseException("unexpected # Values");
						}

						for (int j = 0; j < len; j++) {
							values[j] = (new Double(stval.nextToken())).doubleValue();
						}

						materials[i] = new OzoneMaterial(values);
					}

					return materials;
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			}
			// illegal next item
			catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}

	}

	/**
	 * Reads the vertical openings in an OZone model
	 */
	public OzoneVerticalOpening[] getKeywordOzoneVertOpening(String[] keyword,
	                                                         int nbopen, String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		int i;
		for (i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}
		try {
			reset();
			StringTokenizer st;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!(curKeyword.trim().equals(keyword[0])));

			OzoneVerticalOpening[] vertopening;
			// verify whether the keyword matched token structure
			try {
				boolean valid = true;

				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " " + st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				for (i = 1; i < len; i++) {
					if (!(st.nextToken().equals(keyword[i])))
						valid = false;
				}

				// extract keyword values
				if (valid) {
					// Each opening row holds four doubles, then three integers. With len other
					// than 7, either trailing tokens are ignored or the row runs short and is
					// rejected.
					double[] values = new double[4];
					int[] ivalues = new int[3];
					vertopening = new OzoneVerticalOpening[nbopen];

					for (i = 0; i < nbopen; i++) {
						StringTokenizer stval = new StringTokenizer(getNextLine(), tokens);
						if (len != stval.countTokens()) {
							logger.debug("unexpected # Values");
							throw new KeywordParseException("unexpected # Values");
						}
						int j;
						for (j = 0; j < 4; j++) {
							values[j] = (new Double(stval.nextToken())).doubleValue();
						}
						for (j = 0; j < 3; j++) {
							ivalues[j] = (new Integer(stval.nextToken())).intValue();
						}

						vertopening[i] = new OzoneVerticalOpening(values, ivalues);
					}
					return vertopening;
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			}
			// illegal next item
			catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}

	}

	/**
	 * Reads the forced ventilation geometrical properties
	 */
	public OzoneForcedVent[] getKeywordOzoneForcedVent(String[] keyword,
	                                                   int nbforcedvent, String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		int i;
		for (i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}
		try {
			reset();
			StringTokenizer st;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!(curKeyword.trim().equals(keyword[0])));

			OzoneForcedVent[] forcedvent;
			// verify whether the keyword matched token structure
			try {
				boolean valid = true;

				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " " + st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				for (i = 1; i < len; i++) {
					if (!(st.nextToken().equals(keyword[i])))
						valid = false;
				}

				// extract keyword values
				if (valid) {
					// Each row holds three doubles, then two integers. len must be at least 5 for
					// a row to be read fully.
					double[] values = new double[3];
					int[] ivalues = new int[2];
					forcedvent = new OzoneForcedVent[nbforcedvent];

					for (i = 0; i < nbforcedvent; i++) {
						StringTokenizer stval = new StringTokenizer(getNextLine(), tokens);
						if (len != stval.countTokens()) {
							logger.debug("unexpected # Values");
							throw new KeywordParseException("unexpected # Values");
						}
						int j;
						for (j = 0; j < 3; j++) {
							values[j] = (new Double(stval.nextToken())).doubleValue();
						}
						for (j = 0; j < 2; j++) {
							ivalues[j] = (new Integer(stval.nextToken())).intValue();
						}

						forcedvent[i] = new OzoneForcedVent(values, ivalues);
					}
					return forcedvent;
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			}
			// illegal next item
			catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}

	}

	/**
	 * Reads the horizontal vent groups of the model
	 */
	public OzoneHorizontalVent[] getKeywordOzoneHorizontalVent(String[] keyword,
	                                                           int nbhvgroup, String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		int i;
		for (i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}
		try {
			reset();
			StringTokenizer st;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!(curKeyword.trim().equals(keyword[0])));

			OzoneHorizontalVent[] horizontalvent;
			// verify whether the keyword matched token structure
			try {
				boolean valid = true;

				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " " + st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				for (i = 1; i < len; i++) {
					if (!(st.nextToken().equals(keyword[i])))
						valid = false;
				}

				// extract keyword values
				if (valid) {
					double[] values = new double[1];
					int[] ivalues = new int[2];
					horizontalvent = new OzoneHorizontalVent[nbhvgroup];

					for (i = 0; i < nbhvgroup; i++) {
						StringTokenizer stval = new StringTokenizer(getNextLine(), tokens);
						if (len != stval.countTokens()) {
							logger.debug("unexpected # Values");
							throw new KeywordParseException("unexpected # Values");
						}
						// The column order is integer, double, integer, so the first and third
						// tokens go into ivalues.
						ivalues[0] = (new Integer(stval.nextToken())).intValue();

						values[0] = (new Double(stval.nextToken())).doubleValue();
						ivalues[1] = (new Integer(stval.nextToken())).intValue();

						horizontalvent[i] = new OzoneHorizontalVent(values, ivalues);
					}
					return horizontalvent;
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			}
			// illegal next item
			catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}

	}

	/**
	 * The method reads the fire properties defined in the model input data file
	 */
	public void getKeywordOzoneFireDefinition(String[] keyword, double[] time,
	                                          double[] rhr, double[] rmf,
	                                          double[] rfarea, int nbptrmf,
	                                          String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		int i;
		for (i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}

		try {
			reset();
			StringTokenizer st;
			String curKeyword;
			do {
				// extract line of keywords
				st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			} while (!(curKeyword.trim().equals(keyword[0])));

			StringTokenizer stval;
			// verify whether the keyword matched token structure
			try {
				boolean valid = true;

				if (len != st.countTokens() + 1) {
					logger.debug("unexpected # Keywords " + len + " " + st.countTokens());
					throw new KeywordParseException("unexpected # Keywords");
				}
				for (i = 1; i < len; i++) {
					if (!(st.nextToken().equals(keyword[i])))
						valid = false;
				}

				// extract keyword values
				if (valid) {
					// Results are written into the caller's arrays, which must each hold at least
					// nbptrmf entries. Only the first four of the len tokens on each row are read.
					for (i = 0; i < nbptrmf; i++) {
						stval = new StringTokenizer(getNextLine(), tokens);
						if (len != stval.countTokens()) {
							logger.debug("unexpected # Values");
							throw new KeywordParseException("unexpected # Values");
						}
						time[i] = (new Double(stval.nextToken())).doubleValue();
						rhr[i] = (new Double(stval.nextToken())).doubleValue();
						rmf[i] = (new Double(stval.nextToken())).doubleValue();
						rfarea[i] = (new Double(stval.nextToken())).doubleValue();
					}
				} else {
					logger.debug("illegal keyword item");
					throw new KeywordParseException("illegal keyword item");
				}
			}
			// illegal next item
			catch (NoSuchElementException e) {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}
		}
		// keyword not found before end of file
		catch (EOFException e) {
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}

	}

	/**
	 * Determines the dimensions of the model numerical results in the model
	 * results file: nr1 is the total number of data rows, nr2 the number of
	 * rows having all columns
	 */
	public boolean getKeywordOzoneResultsDim(String[] keyword, int[] nr1, int[] nr2,
	                                         String tokens)
			throws KeywordParseException, IOException {

		boolean rvalid = false;

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		int i;
		for (i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}

		try {
			reset();
			StringTokenizer st = new StringTokenizer(getNextLine(), tokens);
			boolean valid = true;
			for (i = 0; i < len; i++) {
				if (!(st.nextToken().equals(keyword[i])))
					valid = false;
			}

			if (valid) {
				// The line after the header is skipped here, just as in getKeywordOzoneResults.
				st = new StringTokenizer(getNextLine(), tokens);
				// the full-column rows end at the first line whose number of
				// tokens differs from the number of keywords
				do {
					st = new StringTokenizer(getNextLine(), tokens);
				}
				while (len == st.countTokens());

				// nr1 counts every cached line except two, blank and comment lines included, so it
				// equals the data row count only when the file holds just the header line, one
				// more line, and data rows. For example, 12 cached lines give nr1 = 10.
				nr1[0] = readerContent.length - 2;
				// lineCount is now one past the first row whose token count differs from len, so
				// subtracting 3 removes the header, the skipped second line and that short row.
				// For example, if full rows sit at indexes 2 to 7 and the short row at index 8,
				// lineCount is 9 and nr2 is 6.
				nr2[0] = getLineNumber() - 3;

				if (nr1[0] > 0 && nr2[0] > 0)
					rvalid = true;

				return rvalid;

			} else {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}

		}
		// end of file reached: all data rows have all columns
		catch (EOFException e) {
			// No row with a different token count was found before the end, so every data row is
			// counted as full and nr2 equals nr1.
			nr1[0] = readerContent.length - 2;
			nr2[0] = nr1[0];

			if (nr1[0] > 0 && nr2[0] > 0)
				rvalid = true;

			return rvalid;
		}
	}

	/**
	 * The method reads the model numerical results defined in the model results file
	 */
	public void getKeywordOzoneResults(String[] keyword, double[] time, double[] Pfloor,
	                                   double[] TU, double[] TL, double[] Zs, double[] mOx,
	                                   double[] RHRdata, double[] RHR, double[] mfdata,
	                                   double[] mf, double[] FireArea, double[] FireDiam,
	                                   double[] zVirtOrig, double[] Lflame, int nr1, int nr2,
	                                   String tokens)
			throws KeywordParseException, IOException {

		if (keyword == null) {
			logger.debug("Keywords not defined");
			throw new KeywordParseException("Keywords not defined");
		}

		int len = keyword.length;
		int i;
		for (i = 0; i < len; i++) {
			if (keyword[i].equals("")) {
				logger.debug("Keywords not defined");
				throw new KeywordParseException("Keywords not defined");
			}
		}

		try {
			reset();
			// The header is not searched for. It must be the first non-empty, non-comment line,
			// and it must carry at least len tokens.
			StringTokenizer st = new StringTokenizer(getNextLine(), tokens);
			boolean valid = true;
			for (i = 0; i < len; i++) {
				if (!(st.nextToken().equals(keyword[i])))
					valid = false;
			}

			if (valid) {
				// The line after the header is read and discarded, matching the second line
				// skipped when counting rows.
				st = new StringTokenizer(getNextLine(), tokens);

				// rows with all columns
				for (i = 0; i < nr2; i++) {
					StringTokenizer stval = new StringTokenizer(getNextLine(), tokens);
					if (len != stval.countTokens()) {
						logger.debug("unexpected # Values");
						throw new KeywordParseException("unexpected # Values");
					}
					time[i] = (new Double(stval.nextToken())).doubleValue();
					Pfloor[i] = (new Double(stval.nextToken())).doubleValue();
					TU[i] = (new Double(stval.nextToken())).doubleValue();
					TL[i] = (new Double(stval.nextToken())).doubleValue();
					Zs[i] = (new Double(stval.nextToken())).doubleValue();
					mOx[i] = (new Double(stval.nextToken())).doubleValue();
					RHRdata[i] = (new Double(stval.nextToken())).doubleValue();
					RHR[i] = (new Double(stval.nextToken())).doubleValue();
					mfdata[i] = (new Double(stval.nextToken())).doubleValue();
					mf[i] = (new Double(stval.nextToken())).doubleValue();
					FireArea[i] = (new Double(stval.nextToken())).doubleValue();
					FireDiam[i] = (new Double(stval.nextToken())).doubleValue();
					zVirtOrig[i] = (new Double(stval.nextToken())).doubleValue();
					Lflame[i] = (new Double(stval.nextToken())).doubleValue();
				}

				// remaining rows lack TL, Zs, zVirtOrig and Lflame
				i = nr2 - 1;	// set at end last value
				int len1 = nr1 - nr2;
				for (int j = 0; j < len1; j++) {
					StringTokenizer stval =
							new StringTokenizer(getNextLine(), tokens);
					// Short rows must carry exactly four fewer columns than the header has
					// keywords; any other count is rejected.
					if (len - 4 != stval.countTokens()) {
						logger.debug("unexpected # Values");
						throw new KeywordParseException("unexpected # Values");
					}
					i = i + 1;
					time[i] = (new Double(stval.nextToken())).doubleValue();
					Pfloor[i] = (new Double(stval.nextToken())).doubleValue();
					TU[i] = (new Double(stval.nextToken())).doubleValue();
					mOx[i] = (new Double(stval.nextToken())).doubleValue();
					RHRdata[i] = (new Double(stval.nextToken())).doubleValue();
					RHR[i] = (new Double(stval.nextToken())).doubleValue();
					mfdata[i] = (new Double(stval.nextToken())).doubleValue();
					mf[i] = (new Double(stval.nextToken())).doubleValue();
					FireArea[i] = (new Double(stval.nextToken())).doubleValue();
					FireDiam[i] = (new Double(stval.nextToken())).doubleValue();
				}
			} else {
				logger.debug("illegal keyword item");
				throw new KeywordParseException("illegal keyword item");
			}

		}
		// end of file reached before the expected data
		catch (EOFException e) {
			// Reaching the end before nr1 rows have been read is reported as a missing keyword,
			// even though the header matched.
			throw new KeywordNotFoundException(Arrays.toString(keyword) + " in file " + currentFile);
		}
	}

	/**
	 * Creates and returns a KeywordParseException
	 */
	private KeywordParseException getKeywordParseException(String msg) {
		// lineCount here is the 1-based number of the last line returned by getNextLine.
		return new KeywordParseException(msg + " at line " + lineCount + " of file " + currentFile);
	}

	/**
	 * Returns the message followed by the current line number and the file
	 */
	private String getParseExceptionMsg(String msg) {
		return new String(msg + " at line " + lineCount + " of file " + currentFile);
	}

	/**
	 * Returns the line number which is currently read
	 */
	public int getLineNumber() {
		return lineCount;
	}

	/**
	 * Sets the current line to specified number
	 */
	public void setLineNumber(int linenumber) {

		// The position set here only affects direct getNextLine calls, because each keyword search
		// resets to the start.
		lineCount = linenumber;
	}

	/**
	 * Grabs and returns the next non-empty line of the cached file content
	 * that is not a comment (starting with '#').
	 *
	 * @return the next line
	 * @throws IOException	EOFException if there are no more lines
	 */
	public String getNextLine()
			throws IOException {

		String line = null;

		try {
			// lineCount serves both as the index of the next cached line and as a line number for
			// messages. After the line at index k is returned it is k + 1, the 1-based number of
			// that line. A reader built from a null or missing file has no cached content and
			// reports EOF on the first call.
			while ((readerContent != null) && (lineCount < readerContent.length)) {
				line = readerContent[lineCount];
				lineCount++;
				if (line == null) line = line.trim();
				// Lines were trimmed at load, so a line with whitespace before '#' is also skipped
				// as a comment.
				if ((line.length() != 0) && (line.charAt(0) != '#'))
					return line;
			}
			throw new EOFException();
		} catch (EOFException e) {
			// The EOFException is rethrown unchanged. Callers rely on it as the end-of-search
			// signal.
			throw e;
		}
	}

	/**
	 * Returns an undefined (NaN) value
	 */
	private double getUndefinedDouble() {
		// NaN marks a double value that was never read.
		return Double.NaN;
	}

	/**
	 * Returns an undefined (Integer.MIN_VALUE) value
	 */
	private int getUndefinedInt() {
		// Integer.MIN_VALUE marks an integer value that was never read.
		return Integer.MIN_VALUE;
	}

	/**
	 * Returns a string expression of an undefined string value
	 */
	private String getUndefinedString() {
		return STRING_UNDEF_VALUE;
	}

	/**
	 * Resets the file (with the purpose of using the file for several different
	 * arrays of data)
	 */
	private void reset()
			throws IOException {

		// Only the index is rewound; the file is never read again. Every public search calls this
		// first, so results never depend on earlier searches or on setLineNumber.
		lineCount = 0;  // reset line count to read file
	}

}
