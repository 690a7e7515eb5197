package prob2b.model.catproOld.file;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.GeneralParseException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.logging.Logger;
import prob2b.model.catproOld.CatProOldInputFileData;
import prob2b.model.catproOld.CatProOldJoData;
import prob2b.model.catproOld.CatProOldPipeData;
import prob2b.model.catproOld.CatProOldPsvData;
import prob2b.model.catproOld.CatProOldReacType;
import prob2b.model.catproOld.CatProOldReactFileData;
import prob2b.model.catproOld.CatProOldTrData;

/**
 * The Class CatProOldArchiveReader reads a .dat file
 */
public class CatProOldArchiveReader implements IFileConstants
{
	// The file reader
	private BufferedReader reader;

	// The lineCount is incremented every time a line is read
	private int lineCount;

	/**
	 * Trimmed copies of every file line, indexed by lineCount during parsing.
	 */
	private String[] readerContent;

	private StringTokenizer currentString;

	// The file to be read
	private File currentFile;

	// The absolute path of the file to be read, kept after close
	private String currentFilePath;

	// Default buffer size
	private final static int BUFFER_SIZE = 1024;

	// String defining a URL of file protocol type
	private final static String URL_PROTOCOL_FILE = "file://";

	// String defining a URL of http protocol type
	private final static String URL_PROTOCOL = "http://";

	// The logger used by this class
	private static Logger logger = Logger.getLogger(CatProOldArchiveReader.class.getName());

	/**
	 * Creates a new reader for the given file and loads all its lines
	 * 
	 * @param archiveFile
	 *            the file to be read from
	 * @throws FileNotFoundException
	 *             if the file cannot be opened
	 * @throws IOException
	 *             if something I/O related happens
	 */
	public CatProOldArchiveReader(File archiveFile) throws FileNotFoundException, IOException
	{
		currentFile = archiveFile;
		currentFilePath = (archiveFile != null) ? archiveFile.getAbsolutePath() : null;
		// A null or missing file raises nothing here; readerContent stays null and the first
		// getNextLine call throws EOFException.
		if ((currentFile != null) && (currentFile.exists()))
		{
			reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
			lineCount = 0;
			String line;
			Vector lines = new Vector();
			while (true)
			{
				try
				{
					// read the line
					line = reader.readLine();

					lineCount++;
					// check if there is something
					if (line == null)
					{
						// A null from readLine means end of file; the exception only ends the
						// loop, and the catch below turns it into a plain break.
						throw new EOFException();
					}

					line = line.trim();

					// Save all the lines in a vector
					lines.addElement(line);
				}
				catch (EOFException e)
				{
					break;
				}
			}
			readerContent = new String[lines.size()];
			for (int i = 0; i < lines.size(); i++)
			{
				readerContent[i] = lines.elementAt(i).toString();
			}
			// From here on lineCount is the index of the next entry in readerContent rather than a
			// count of lines read, so every parse starts at the first line.
			lineCount = 0;
		}
	}

	/**
	 * Closes the reader
	 */
	public void close()
	{
		try
		{
			currentFile = null;
			// The constructor reads the whole file but leaves the reader open, and only this
			// method closes it. Parsing afterwards still works because it uses readerContent.
			if (reader != null)
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			logger.error("Problem in closing file reader: " + e.toString());
		}
	}

	// metodo statico

	/**
	 * Closes the given <code>CatProOldArchiveReader</code>
	 * 
	 * @param ar
	 *            the reader to be closed
	 */
	public static void close(CatProOldArchiveReader ar)
	{
		if (ar != null)
		{
			ar.close();
		}
	}

	/**
	 * This method sets the values for the attributes of the CatProOldInputFileData object
	 * 
	 * @return the parsed input file data, or null if the file could not be parsed
	 */
	public CatProOldInputFileData getCatProOldInputFileData()
	{
		CatProOldInputFileData cpinputfiledata = new CatProOldInputFileData();

		// The file is a fixed sequence of counted blocks: a line holding a count n, then exactly n
		// lines. A block with count 0 consumes only its count line, so the order of the blocks
		// must match the file.
		try
		{
			String stamp = getNextLine();

			cpinputfiledata.setStamp(stamp);

			int npipefiles = getCatProOldNumberOfItems();

			cpinputfiledata.setNpipefiles(npipefiles);

			String[] pipefiles = new String[npipefiles];

			int i = 0;

			for (i = 0; i < npipefiles; i++)
			{
				pipefiles[i] = getNextLine();
			}

			cpinputfiledata.setPipefiles(pipefiles);

			int ndum1 = getCatProOldNumberOfItems();

			cpinputfiledata.setNdumlines1(ndum1);

			String[] dumlines1 = new String[ndum1];

			for (i = 0; i < ndum1; i++)
			{
				dumlines1[i] = getNextLine();
			}

			cpinputfiledata.setDumlines1(dumlines1);

			int ntracefiles = getCatProOldNumberOfItems();

			cpinputfiledata.setNtracefiles(ntracefiles);

			String[] tracefiles = new String[ntracefiles];

			for (i = 0; i < ntracefiles; i++)
			{
				tracefiles[i] = getNextLine();
			}

			cpinputfiledata.setTracefiles(tracefiles);

			int ndum2 = getCatProOldNumberOfItems();

			cpinputfiledata.setNdumlines2(ndum2);

			String[] dumlines2 = new String[ndum2];

			for (i = 0; i < ndum2; i++)
			{
				dumlines2[i] = getNextLine();
			}

			cpinputfiledata.setDumlines2(dumlines2);

			int ndum3 = getCatProOldNumberOfItems();

			cpinputfiledata.setNdumlines3(ndum3);

			String[] dumlines3 = new String[ndum3];

			for (i = 0; i < ndum3; i++)
			{
				dumlines3[i] = getNextLine();
			}

			cpinputfiledata.setDumlines3(dumlines3);

			int ndum4 = getCatProOldNumberOfItems();

			cpinputfiledata.setNdumlines4(ndum4);

			String[] dumlines4 = new String[ndum4];

			for (i = 0; i < ndum4; i++)
			{
				dumlines4[i] = getNextLine();
			}

			cpinputfiledata.setDumlines4(dumlines4);

			// PSV items, one per line

			int nPSVitems = getCatProOldNumberOfItems();

			cpinputfiledata.setNumberOfPSVitems(nPSVitems);

			CatProOldPsvData[] psvitems = new CatProOldPsvData[nPSVitems];

			String line;
			for (i = 0; i < nPSVitems; i++)
			{
				line = getNextLine();
				psvitems[i] = getPSVitem(line);
			}

			cpinputfiledata.setPsvdata(psvitems);

			// TR items, one per line

			int nTRitems = getCatProOldNumberOfItems();

			cpinputfiledata.setNumberOfTRitems(nTRitems);

			CatProOldTrData[] tritems = new CatProOldTrData[nTRitems];

			for (i = 0; i < nTRitems; i++)
			{
				line = getNextLine();
				tritems[i] = getTRitem(line);
			}

			cpinputfiledata.setTrdata(tritems);

			int ndum5 = getCatProOldNumberOfItems();

			cpinputfiledata.setNdumlines5(ndum5);

			String[] dumlines5 = new String[ndum5];

			for (i = 0; i < ndum5; i++)
			{
				dumlines5[i] = getNextLine();
			}

			cpinputfiledata.setDumlines5(dumlines5);

			// JO items, one per line
			int nJOitems = getCatProOldNumberOfItems();

			cpinputfiledata.setNumberOfJOitems(nJOitems);

			CatProOldJoData[] joitems = new CatProOldJoData[nJOitems];

			for (i = 0; i < nJOitems; i++)
			{
				line = getNextLine();
				joitems[i] = getJOitem(line);
			}

			cpinputfiledata.setJodata(joitems);

			int ndum6 = getCatProOldNumberOfItems();

			cpinputfiledata.setNdumlines6(ndum6);

			String dumlines6[] = new String[ndum6];

			for (i = 0; i < ndum6; i++)
			{
				dumlines6[i] = getNextLine();
			}

			cpinputfiledata.setDumlines6(dumlines6);

			int ndum7 = getCatProOldNumberOfItems();

			cpinputfiledata.setNdumlines7(ndum7);

			String[] dumlines7 = new String[ndum7];

			for (i = 0; i < ndum7; i++)
			{
				dumlines7[i] = getNextLine();
			}

			cpinputfiledata.setDumlines7(dumlines7);

			int ndum8 = getCatProOldNumberOfItems();

			cpinputfiledata.setNdumlines8(ndum8);

			String[] dumlines8 = new String[ndum8];

			for (i = 0; i < ndum8; i++)
			{
				dumlines8[i] = getNextLine();
			}

			cpinputfiledata.setDumlines8(dumlines8);

			int nendlines = 11;
			cpinputfiledata.setNendlines(nendlines);

			String[] endlines = new String[nendlines];

			// Of the 11 end lines only 9 come from the file: slots 0-5 and 8-10 are read in order,
			// while slots 6 and 7 are set to empty strings and consume no line.
			for (i = 0; i < 6; i++)
			{
				endlines[i] = getNextLine();
			}

			endlines[6] = "";
			endlines[7] = "";
			endlines[8] = getNextLine();
			endlines[9] = getNextLine();
			endlines[10] = getNextLine();

			cpinputfiledata.setEndlines(endlines);

		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}

		return cpinputfiledata;
	}

	private CatProOldPsvData getPSVitem(String line)
	{
		StringTokenizer st = new StringTokenizer(line, VALUE_TOKEN);

		// Integer parsing rejects surrounding spaces, so integer tokens are trimmed; Double
		// parsing ignores surrounding whitespace on its own. The tokens must appear in this fixed
		// order: int, int, name, int, name, double, double.
		int firstInt = new Integer(st.nextToken().trim()).intValue();
		int secondInt = new Integer(st.nextToken().trim()).intValue();
		String firstName = st.nextToken();
		int thirdInt = new Integer(st.nextToken().trim()).intValue();
		String secondName = st.nextToken();
		double firstValue = new Double(st.nextToken()).doubleValue();
		double secondValue = new Double(st.nextToken()).doubleValue();

		return new CatProOldPsvData(firstInt, secondInt, firstName, thirdInt, secondName, firstValue, secondValue);
	}

	private CatProOldTrData getTRitem(String line)
	{
		StringTokenizer st = new StringTokenizer(line, VALUE_TOKEN);

		// Ten tokens in fixed order: int, name, int, name, name, int, int, double, int, int.
		int firstInt = new Integer(st.nextToken().trim()).intValue();
		String trname = st.nextToken();
		int secondInt = new Integer(st.nextToken().trim()).intValue();
		String firstName = st.nextToken();
		String secondName = st.nextToken();
		int thirdInt = new Integer(st.nextToken().trim()).intValue();
		int fourthInt = new Integer(st.nextToken().trim()).intValue();
		double firstValue = new Double(st.nextToken()).doubleValue();
		int fifthInt = new Integer(st.nextToken().trim()).intValue();
		int sixthInt = new Integer(st.nextToken().trim()).intValue();

		return new CatProOldTrData(firstInt, trname, secondInt, firstName, secondName, thirdInt, fourthInt, firstValue,
				fifthInt, sixthInt);

	}

	private CatProOldJoData getJOitem(String line)
	{
		StringTokenizer st = new StringTokenizer(line, VALUE_TOKEN);

		// Six tokens in fixed order: int, name, int, name, int, name.
		int firstInt = new Integer(st.nextToken().trim()).intValue();
		String joname = st.nextToken();
		int secondInt = new Integer(st.nextToken().trim()).intValue();
		String firstName = st.nextToken();
		int thirdInt = new Integer(st.nextToken().trim()).intValue();
		String secondName = st.nextToken();

		return new CatProOldJoData(firstInt, joname, secondInt, firstName, thirdInt, secondName);
	}

	/**
	 * This method gets the data for one pipe
	 * 
	 * @return one pipe data, or null if no line with 11 tokens is found
	 */
	public CatProOldPipeData getCatProOldPipeData(int filenumber)
	{
		// The file name is 1-based; for example filenumber 0 gives "Pipe1.txt". The number affects
		// only the name, not which line is read.
		filenumber++;
		String outfile = "Pipe" + filenumber + ".txt";

		String reactiontype = "Steel_New";

		try
		{
			reset();
			StringTokenizer st = null;
			// Scans from the top for the first line with exactly 11 tokens; if none exists,
			// getNextLine throws EOFException and null is returned.
			do
			{
				st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
			}
			while (st.countTokens() != 11);

			String curKeyword = st.nextToken();
			curKeyword = st.nextToken();
			curKeyword = st.nextToken();
			// The element count is the fourth token of that line.
			int nelem = new Integer(st.nextToken().trim()).intValue();

			return new CatProOldPipeData(currentFilePath, outfile, reactiontype, nelem);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * This method reads the reaction type data
	 * 
	 * @return the parsed reaction file data, or null if the file could not be parsed
	 */
	public CatProOldReactFileData getCpreactfiledata()
	{
		CatProOldReactFileData cpreactfiledata = new CatProOldReactFileData();
		try
		{
			Hashtable h = cpreactfiledata.getReacdata();

			cpreactfiledata.setStamp(getNextLine());

			int nreactypes = getCatProOldNumberOfItems();

			cpreactfiledata.setNreactypes(nreactypes);

			// One reaction type per line
			for (int i = 0; i < nreactypes; i++)
			{
				StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);

				String refname = st.nextToken();
				int itype = new Integer(st.nextToken().trim()).intValue();
				// The type fixes how many further tokens are read: type 0 reads 3 doubles, type 1
				// reads 8, and type 2 reads 1 double plus a string. Any other type uses up its
				// line and stores nothing.
				if (itype == 0)
				{
					double[] dblval = new double[3];
					String spl = "";

					dblval[0] = new Double(st.nextToken()).doubleValue();
					dblval[1] = new Double(st.nextToken()).doubleValue();
					dblval[2] = new Double(st.nextToken()).doubleValue();

					CatProOldReacType cprt = new CatProOldReacType(refname, itype, dblval, spl);

					// A repeated refname replaces the earlier entry in the table.
					h.put(refname, cprt);
				}
				else if (itype == 1)
				{
					double[] dblval = new double[8];
					String spl = "";

					dblval[0] = new Double(st.nextToken()).doubleValue();
					dblval[1] = new Double(st.nextToken()).doubleValue();
					dblval[2] = new Double(st.nextToken()).doubleValue();
					dblval[3] = new Double(st.nextToken()).doubleValue();
					dblval[4] = new Double(st.nextToken()).doubleValue();
					dblval[5] = new Double(st.nextToken()).doubleValue();
					dblval[6] = new Double(st.nextToken()).doubleValue();
					dblval[7] = new Double(st.nextToken()).doubleValue();

					CatProOldReacType cprt = new CatProOldReacType(refname, itype, dblval, spl);

					h.put(refname, cprt);
				}
				else if (itype == 2)
				{
					double[] dblval = new double[1];

					dblval[0] = new Double(st.nextToken()).doubleValue();

					String spl = st.nextToken();

					CatProOldReacType cprt = new CatProOldReacType(refname, itype, dblval, spl);

					h.put(refname, cprt);
				}
			}
			cpreactfiledata.setReacdata(h);

		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}

		return cpreactfiledata;
	}

	public double[] getCurdens(int nr)
	{
		double[] result = new double[nr];

		try
		{
			reset();
			// Every column getter rewinds and skips the first data line, then reads nr rows. A row
			// with 11 tokens has one extra leading token, so the skip is one larger. For example,
			// the value is token 9 (0-based) of an 11-token row, else token 8.
			String str = getNextLine();

			for (int i = 0; i < nr; i++)
			{
				StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);

				int ndum;
				if (st.countTokens() == 11)
				{
					ndum = 9;
				}
				else
				{
					ndum = 8;
				}

				for (int j = 0; j < ndum; j++)
				{
					str = st.nextToken();
				}

				result[i] = new Double(st.nextToken()).doubleValue();
			}
		}
		catch (IOException e)
		{
			logger.error("Unexpected EOF; no title");
		}

		return result;

	}

	public double[] getVoltage(int nr)
	{
		double[] result = new double[nr];

		try
		{
			reset();
			String str = getNextLine();

			for (int i = 0; i < nr; i++)
			{
				StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);

				int ndum;
				if (st.countTokens() == 11)
				{
					// Token 8 (0-based) of an 11-token row, else token 7.
					ndum = 8;
				}
				else
				{
					ndum = 7;
				}

				for (int j = 0; j < ndum; j++)
				{
					str = st.nextToken();
				}

				result[i] = new Double(st.nextToken()).doubleValue();
			}

		}
		catch (IOException e)
		{
			logger.error("Unexpected EOF; no title");
		}

		return result;
	}

	public double[] getCoorX(int nr)
	{
		double[] result = new double[nr];

		try
		{
			reset();
			String str = getNextLine();

			for (int i = 0; i < nr; i++)
			{
				StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);

				int ndum;
				if (st.countTokens() == 11)
				{
					// Token 2 (0-based) of an 11-token row, else token 1.
					ndum = 2;
				}
				else
				{
					ndum = 1;
				}

				for (int j = 0; j < ndum; j++)
				{
					str = st.nextToken();
				}

				result[i] = new Double(st.nextToken()).doubleValue();
			}
		}
		catch (IOException e)
		{
			logger.error("Unexpected EOF; no title");
		}

		return result;
	}

	public double[] getCoorY(int nr)
	{
		double[] result = new double[nr];

		try
		{
			reset();
			String str = getNextLine();

			for (int i = 0; i < nr; i++)
			{
				StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);

				int ndum;
				if (st.countTokens() == 11)
				{
					// Token 3 (0-based) of an 11-token row, else token 2.
					ndum = 3;
				}
				else
				{
					ndum = 2;
				}

				for (int j = 0; j < ndum; j++)
				{
					str = st.nextToken();
				}

				result[i] = new Double(st.nextToken()).doubleValue();
			}
		}
		catch (IOException e)
		{
			logger.error("Unexpected EOF; no title");
		}
		return result;
	}

	public double[] getCoorZ(int nr)
	{
		double[] result = new double[nr];

		try
		{
			reset();
			String str = getNextLine();

			for (int i = 0; i < nr; i++)
			{
				StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);

				int ndum;
				if (st.countTokens() == 11)
				{
					// Token 4 (0-based) of an 11-token row, else token 3.
					ndum = 4;
				}
				else
				{
					ndum = 3;
				}

				for (int j = 0; j < ndum; j++)
				{
					str = st.nextToken();
				}

				result[i] = new Double(st.nextToken()).doubleValue();
			}
		}
		catch (IOException e)
		{
			logger.error("Unexpected EOF; no title");
		}
		return result;
	}

	public double[] getPsOff(int nr)
	{
		double[] result = new double[nr];

		try
		{
			reset();
			String str = getNextLine();

			for (int i = 0; i < nr; i++)
			{
				StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);

				int ndum;
				if (st.countTokens() == 11)
				{
					// Token 6 (0-based) of an 11-token row, else token 5.
					ndum = 6;
				}
				else
				{
					ndum = 5;
				}

				for (int j = 0; j < ndum; j++)
				{
					str = st.nextToken();
				}

				result[i] = new Double(st.nextToken()).doubleValue();
			}
		}
		catch (IOException e)
		{
			logger.error("Unexpected EOF; no title");
		}
		return result;
	}

	/**
	 * Gets the number of items of the next set. This number is on the next data line of the file.
	 * 
	 * @return the number of items in the current set
	 * @throws IOException
	 *             if the end of file is reached or the line does not contain exactly one parsable integer number
	 */
	public int getCatProOldNumberOfItems() throws IOException
	{
		int number = 0;
		try
		{
			// The whole data line must be one integer; for example "3" gives 3, but "3 items"
			// fails. End of file and bad numbers both reach the caller as IOException.
			number = new Integer(getNextLine().trim()).intValue();
		}
		catch (EOFException e)
		{
			logger.error("Unexpected EOF; no title");
			throw new IOException("EOF in file " + currentFile);
		}
		catch (NumberFormatException e)
		{
			logger.error("could not parse integer value nDepots/nObjects");
			throw new IOException("could not parse integer value nDepots/nObjects " + currentFile);
		}
		return number;
	}

	/**
	 * Checks whether the the passed keyword is present in the file
	 * 
	 * @param keyword
	 *            the keyword to search for in the file
	 * @param tokens
	 *            the separators of tokens for the specific keyword
	 * @return true - the keyword is present; false - the keyword is absent in the file
	 */
	public boolean keywordPresent(String keyword, String tokens) throws KeywordParseException, IOException
	{
		if ((keyword == null) || (keyword.equals("")))
		{
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		}
		try
		{
			// Always searches from the first line. When the keyword is found, lineCount points
			// just past the matching line, so later reads continue with the data that follows it.
			reset();
			String curKeyword;
			// getNextLine throws an EOF exception when the end of the content
			// has been reached, which is caught to return false
			do
			{
				StringTokenizer st = new StringTokenizer(getNextLine(), tokens);
				curKeyword = st.nextToken();
			}
			while (!curKeyword.trim().equals(keyword));
			return true;
		}
		catch (EOFException e)
		{
			return false;
		}
	}

	/**
	 * Returns a new GeneralParseException with the line number and file in the message
	 * 
	 * @param msg
	 *            the actual message for the exception
	 */
	private GeneralParseException getGeneralParseException(String msg)
	{
		return new GeneralParseException(msg + " at line " + lineCount + " of file " + currentFile);
	}

	/**
	 * Returns a new KeywordParseException with the line number and file in the message
	 * 
	 * @param msg
	 *            the actual message for the exception
	 */
	private KeywordParseException getKeywordParseException(String msg)
	{
		return new KeywordParseException(msg + " at line " + lineCount + " of file " + currentFile);
	}

	/**
	 * Returns the passed msg with the line number and file in the message
	 * 
	 * @param msg
	 *            the actual message for the exception
	 */
	private String getParseExceptionMsg(String msg)
	{
		return msg + " at line " + lineCount + " of file " + currentFile;
	}

	/**
	 * Method to get the line number being read.
	 * 
	 * @return number of the currently read line.
	 */
	public int getLineNumber()
	{
		// During parsing this is the 0-based index of the next line to read. Right after a
		// getNextLine call it equals the 1-based number of the line just returned.
		return lineCount;
	}

	/**
	 * Method to set the line number being read, so that part of the file can be read again.
	 * 
	 * @param linenumber
	 *            the line number to start reading from.
	 */
	public void setLineNumber(int linenumber)
	{
		// Takes a 0-based index into the loaded lines; 0 rereads from the top, the same as reset.
		lineCount = linenumber;
	}

	/**
	 * Reads the next portion of the file ommitting all lines that are empty or are just comments( start with #)
	 */
	public String getNextLine() throws IOException
	{
		String line = null;
		try
		{
			// Blank and '#' lines are skipped but still advance lineCount, so lineCount counts raw
			// lines, not data lines.
			while (readerContent != null && lineCount < readerContent.length)
			{
				// read each line
				line = readerContent[lineCount];
				lineCount++;
				// check if there is something
				if (line == null)
				{
					// Lines were already trimmed when loaded, so a '#' after leading spaces still
					// marks a comment line below.
					line = line.trim();
				}

				// parse the line only if it has data
				if (line.length() == 0)
				{
					continue;
				}
				// it is comment
				if (line.charAt(0) == '#')
				{
					continue;
				}
				return line;
			}
			throw new EOFException();

		}
		catch (EOFException e)
		{
			throw e;
		}
	}

	// Returns the value representing an undefined double
	private double getUndefinedDouble()
	{
		return Double.NaN;
	}

	// Returns the value representing an undefined integer number
	private int getUndefinedInt()
	{
		return Integer.MIN_VALUE;
	}

	// Returns the value representing an undefined string
	private String getUndefinedString()
	{
		return STRING_UNDEF_VALUE;
	}

	// Resets the reader to the beginning of the file
	private void reset() throws IOException
	{
		// All lines are cached in memory, so rewinding only resets the index and needs no
		// reopening of the file.
		lineCount = 0;
	}

}
