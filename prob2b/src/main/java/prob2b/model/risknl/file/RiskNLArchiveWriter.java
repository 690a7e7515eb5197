package prob2b.model.risknl.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.KeywordWriteException;
import prob2b.logging.Logger;
import prob2b.model.risknl.RiskNLDepot;
import prob2b.model.risknl.RiskNLObject;

/**
 * Writes a RiskNL data file line by line. The file is opened in the constructor and stays open
 * until close() is called, so callers should close it in a finally block.
 */
public class RiskNLArchiveWriter implements IFileConstants {

  private static Logger logger = Logger.getLogger(RiskNLArchiveWriter.class
	.getName());

  // *** DATA ***
  private BufferedWriter writer;
  private int lineCount;
  private String currentParameter;
  private int lifeTime;
  private int maxRealisations;
  private File currentFile;

  public RiskNLArchiveWriter(File file) throws IOException {
	currentFile = file;
	// FileWriter creates the file or truncates an existing one, and writes in the platform default
	// charset.
	writer = new BufferedWriter(new FileWriter(currentFile));
	lineCount = 0;
  }

  public void close() throws IOException {
	try {
	  currentFile = null;
	  writer.close();
	} catch (IOException e) {
	  // A failure while closing is logged and passed on to the caller, because buffered data
	  // that failed to flush is lost.
	  logger.error("Error in closing file: " + e);
	  throw e;
	}
  }

  /**
   * Null-tolerant close for finally blocks, where the constructor may have thrown before the
   * variable was assigned.
   */
  public static void close(RiskNLArchiveWriter aw) throws IOException {
	if (aw != null) {
	  aw.close();
	}
  }

  /**
   * Writes an integer value as a single line
   * 
   * @param val
   *            integer value that is to be written to file
   * @throws IOException
   */
  public void setInt(int val) throws IOException {
	String line = "" + val;
	setLine(line);
  }

  /**
   * Method for writing data about ammunition depots. Note that line by line is
   * written to file
   * 
   * @param risknldepot -
   *          data about the ammunition depot
   * @param ndepot -
   *          the number of depots at hand
   * @throws IOException
   * @throws KeywordWriteException
   */
  public void setKeywordRiskNLDepots(RiskNLDepot risknldepot[], int ndepot)
	  throws IOException, KeywordWriteException {

	try {

	  // ndepot must not exceed the array length. Each depot produces exactly three lines:
	  // type/name, six data values, and three coordinate pairs.
	  for (int i = 0; i < ndepot; i++) {
		String line = "" + risknldepot[i].getType() + "  "
			+ risknldepot[i].getName();
		setLine(line);
		line = "" + risknldepot[i].getFuel11() + "  ";
		line += "" + risknldepot[i].getFuel12() + "  ";
		line += "" + risknldepot[i].getFuel13() + "  ";
		line += "" + risknldepot[i].getDum1() + "  ";
		line += "" + risknldepot[i].getDum2() + "  ";
		line += risknldepot[i].getProbexpl();
		setLine(line);
		double xcoor[] = new double[3];
		double ycoor[] = new double[3];
		// The getter's arrays replace the freshly allocated ones. Only indices 0..2 are written,
		// so arrays shorter than three elements throw ArrayIndexOutOfBoundsException.
		xcoor = risknldepot[i].getXcoor();
		ycoor = risknldepot[i].getYcoor();
		// Pairs are interleaved as x then y with two spaces between values. For example, x {1.0,
		// 2.0, 3.0} and y {4.0, 5.0, 6.0} give "1.0  4.0  2.0  5.0  3.0  6.0".
		line = "" + xcoor[0] + "  ";
		line += "" + ycoor[0] + "  ";
		line += "" + xcoor[1] + "  ";
		line += "" + ycoor[1] + "  ";
		line += "" + xcoor[2] + "  ";
		line += "" + ycoor[2];
		setLine(line);
	  }

	} catch (IOException e) {
	  logger.error("Error in writing depot: " + e.getMessage() + " in file "
		  + currentFile);
	  throw new KeywordWriteException(e.getMessage() + " in file "
		  + currentFile);
	}
  }

  /**
   * Writes transportation object data: a type/name line, a data line with the
   * first coordinate pair, followed by one line per remaining coordinate pair
   * 
   * @param risknlobject -
   *          the object at hand and its data
   * @param nobject -
   *          number of transportation objects
   * @throws IOException
   * @throws KeywordWriteException
   */
  public void setKeywordRiskNLObjects(RiskNLObject risknlobject[], int nobject)
	  throws IOException, KeywordWriteException {

	try {

	  for (int i = 0; i < nobject; i++) {
		String line = "" + risknlobject[i].getType() + "  "
			+ risknlobject[i].getName();
		setLine(line);
		line = "" + risknlobject[i].getDum1() + "  ";
		line += "" + risknlobject[i].getBegxy() + "  ";
		line += "" + risknlobject[i].getEndxy() + "  ";
		line += "" + risknlobject[i].getPeople() + "  ";
		line += "" + risknlobject[i].getCyclists() + "  ";
		// The pair count comes from the x array, so the y array must be at least as long. An empty
		// x array throws at xcoor[0].
		int nc = risknlobject[i].getXcoor().length;
		double xcoor[] = new double[nc];
		double ycoor[] = new double[nc];
		xcoor = risknlobject[i].getXcoor();
		ycoor = risknlobject[i].getYcoor();
		// The first coordinate pair ends the data line, and each later pair gets its own line. An
		// object with nc pairs therefore takes nc + 1 lines, e.g. 4 lines for 3 pairs.
		line += "" + xcoor[0] + "  ";
		line += "" + ycoor[0];
		setLine(line);
		for (int j = 1; j < nc; j++) {
		  line = "" + xcoor[j] + "  ";
		  line += "" + ycoor[j];
		  setLine(line);
		}
	  }

	} catch (IOException e) {
	  logger.error("Error in writing object: " + e.getMessage() + " in file "
		  + currentFile);
	  throw new KeywordWriteException(e.getMessage() + " in file "
		  + currentFile);
	}
  }

  /**
   * Writes a string to the file
   */
  public void write(String line) throws IOException {
	// No newline is appended here, unlike setLine.
	writer.write(line);
  }

  /**
   * Creates a string from an array of strings, a divider token is used in
   * between the array elements
   */
  private String createStringFromArray(String[] values, String token) {
	// Joins the elements with the token between them, e.g. {"a","b","c"} with ", " gives "a, b,
	// c". An empty array throws, because index length - 1 is -1.
	String result = "";
	for (int i = 0; i < values.length - 1; i++) {
	  result += values[i] + token;
	}
	result += values[values.length - 1];
	return result;
  }

  /**
   * Creates a string from an array of doubles, a divider token is used in
   * between the array elements
   */
  private String createStringFromArray(double[] values, String token) {
	// Doubles use Java's default formatting, so {1.5, 2.0} with " " gives "1.5 2.0".
	String result = "";
	for (int i = 0; i < values.length - 1; i++) {
	  result += values[i] + token;
	}
	result += values[values.length - 1];
	return result;
  }

  /**
   * Creates a string from an array of int, a divider token is used in between
   * the array elements
   */
  private String createStringFromArray(int[] values, String token) {
	String result = "";
	for (int i = 0; i < values.length - 1; i++) {
	  result += values[i] + token;
	}
	result += values[values.length - 1];
	return result;
  }

  /**
   * Writes the given line followed by a newline
   */
  public void setLine(String line) throws IOException {
	try {
	  line += NEWLINE_TOKEN;
	  writer.write(line);
	} catch (IOException e) {
	  logger.error("Error in writing title in file " + currentFile);
	  // Only the file name is carried into the new exception, not the original message.
	  throw new IOException("Error in writing title in file " + currentFile);
	}
  }

  /**
   * Writes two lines, the keywords and then the integer values, joined by the same token. The two
   * arrays are not checked against each other's length.
   */
  public void setKeywordsAndIntegers(String[] keyword, int[] ivalues,
	  String token) throws IOException, KeywordWriteException {
	if (keyword == null) {
	  logger.debug("Keywords not defined");
	  throw new KeywordWriteException("Keywords not defined");
	}
	int len = keyword.length;
	// All keywords are validated before anything is written, so an invalid set leaves the file
	// unchanged. A null element throws NullPointerException here.
	for (int i = 0; i < len; i++) {
	  if (keyword[i].equals("")) {
		logger.debug("Keywords not defined");
		throw new KeywordWriteException("Keywords not defined");
	  }
	}

	try {
	  String line = createStringFromArray(keyword, token);
	  line += NEWLINE_TOKEN;
	  writer.write(line);
	  line = createStringFromArray(ivalues, token);
	  line += NEWLINE_TOKEN;
	  writer.write(line);
	} catch (IOException e) {
	  logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
		  + currentFile);
	  throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
	}
  }

  /**
   * Same contract as setKeywordsAndIntegers, but with double values on the second line.
   */
  public void setKeywordsAndDoubles(String[] keyword, double[] dvalues,
	  String token) throws IOException, KeywordWriteException {
	if (keyword == null) {
	  logger.debug("Keywords not defined");
	  throw new KeywordWriteException("Keywords not defined");
	}
	int len = keyword.length;
	for (int i = 0; i < len; i++) {
	  if (keyword[i].equals("")) {
		logger.debug("Keywords not defined");
		throw new KeywordWriteException("Keywords not defined");
	  }
	}

	try {
	  String line = createStringFromArray(keyword, token);
	  line += NEWLINE_TOKEN;
	  writer.write(line);
	  line = createStringFromArray(dvalues, token);
	  line += NEWLINE_TOKEN;
	  writer.write(line);
	} catch (IOException e) {
	  logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
		  + currentFile);
	  throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
	}
  }
}
