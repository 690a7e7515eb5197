package prob2b.model.dcpit.inputfiles;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.KeywordNotFoundException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.logging.Logger;
import prob2b.model.dcpit.inputfiles.loads.DCPitLoad;
import prob2b.model.dcpit.inputfiles.soils.DCPitLayer;

/**
 * This class contains the contents of the DCPit control file (keyword-based)
 * and defines read and write functions for later editing, as well as
 * a data structure to access the contents (soil matsets and loads
 * with their parameters).
 * The load and soil data are stored in separate objects.
 *
 */

public class DCPitInputFileData {
	/**
	 * NLAYER counts the stored soil layers and is also the key of the latest one. Keys therefore
	 * run 1..NLAYER without gaps, which writeDataToFile relies on.
	 */
	private Integer NLAYER = new Integer(0);

	private Hashtable<Integer, DCPitLayer> layers;   /* soil layers */

	/**
	 * NLOAD and loads follow the same rule as NLAYER and layers. The number is also handed to each
	 * DCPitLoad.
	 */
	private Integer NLOAD = new Integer(0);

	private Hashtable<Integer, DCPitLoad> loads;     /* load sets */

	private BufferedReader reader;

	/**
	 * Index of the next line getNextLine reads. Right after a line is returned, it equals that
	 * line's 1-based line number.
	 */
	private int lineCount;

	/**
	 * All file lines, trimmed, in file order. The line markers below are 1-based positions in this
	 * array.
	 */
	private String[] readerContent;

	private File currentFile;

	private static final int BUFFER_SIZE = 1024;

	/** line number of first line defining erde */
	private int firstERDEline;

	/** line number of last line defining erde */
	private int lastERDEline;

	/** line number of first line defining load */
	private int firstLOADline;

	/** line number of last line defining load */
	private int lastLOADline;

	private static Logger logger =
		Logger.getLogger(DCPitInputFileData.class.getName());

	public DCPitInputFileData() {
		layers = new Hashtable<Integer, DCPitLayer>();
		loads  = new Hashtable<Integer, DCPitLoad>();
	}

	/**
	 * Read in a dcpit input file at the specified location and attempt to
	 * create control classes for each candidate soil layer and load found
	 * in the dcpit input file
	 *
	 * @param fileobject object representing the input file.
	 * @param iwarning Contains error code if there has been an exception
	 * @throws FileCheckException
	 */
	public void parseDataFromFile(File fileobject, int[] iwarning)
	throws FileCheckException {
		currentFile = fileobject;

		try {
			// When the file is null or absent, readerContent keeps its previous value.
			getReaderContent();

			if ( readerContent != null && readerContent.length > 0 ) {

				// Only the position is used: afterwards lineCount is the 1-based number of the
				// first ERDE line.
				findKeyword("ERDE", " ");
				firstERDEline = lineCount;

				// The soil block ends on the line before the first load keyword, so blank and
				// comment lines before it belong to the block. A first load on line 40 gives
				// lastERDEline 39.
				findLoadKeyword(" ");
				lastERDEline = lineCount - 1;
				logger.info("firstErdeLine " + firstERDEline);
				logger.info("lastErdeLine " + lastERDEline);

				// Starts at the 0-based index of the first ERDE line. Each call advances lineCount
				// and leaves it on the next header, so the loop needs no increment. It ends on the
				// first load line, whose index equals lastERDEline.
				for ( lineCount = firstERDEline - 1;
				lineCount < lastERDEline; ) {
					parseSoilLayer();
				}

				// The soil loop moved lineCount, so the first load line is searched for again from
				// the top.
				findLoadKeyword(" ");
				firstLOADline = lineCount;
				// The load block ends on the line before the first AUSH line.
				findKeyword("AUSH", " ");
				lastLOADline = lineCount - 1;
				logger.info("firstLoadLine " + firstLOADline);
				logger.info("lastLoadLine " + lastLOADline);
				for ( lineCount = firstLOADline - 1;
				lineCount < lastLOADline; ) {
					parseLoadDefinition();
				}
			} else {
				String message = "DCPit parseDataFromFile: " +
				IFileConstants.NEWLINE_TOKEN +
				"could not read content";
				// iwarning needs at least one element. It receives the code before every
				// FileCheckException thrown here.
				iwarning[0] = 100;
				throw new FileCheckException(message,
						200,
						iwarning[0]);
			}
		} catch (IOException ioe) {
			// This is also reached by EOFException when a block runs past the last line.
			String message = "DCPit parseDataFromFile: " +
			IFileConstants.NEWLINE_TOKEN +
			ioe.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message,
					200,
					iwarning[0]);
		} catch (KeywordParseException kpe) {
			String message = "DCPit parseDataFromFile: " +
			IFileConstants.NEWLINE_TOKEN +
			kpe.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(
					message,
					200,
					iwarning[0]);
		}
	}

	/** writes the data arrays containing the contents of the input file into
	 *  a new input file
	 */
	public void writeDataToFile(File fileobject, int[] iwarning)
	throws FileCheckException {
		// Needs a prior parseDataFromFile on this object, since copied lines and block limits come
		// from that read. The whole file is held in memory, so the target may be the file that was
		// read.
		currentFile = fileobject;

		try {
			BufferedWriter writer =
				new BufferedWriter(new FileWriter(currentFile));
			try {

			lineCount = 0;
			// write everything up to first ERDE
			for ( int i = 0; i < (firstERDEline - 1); i++ ) {
				// Indices 0..firstERDEline-2 cover everything before the first ERDE line. Lines
				// were stored trimmed, so indentation is not kept.
				writer.write(readerContent[i]);
				writer.newLine();
			}
			// write all ERDE
			if ( layers != null ) {
				// The layers replace the whole soil block, so blank and comment lines inside it
				// are not written back.
				for ( int i = 1; i <= layers.size(); i++ ) {
					DCPitLayer dcpitlayer =
						layers.get(new Integer(i));
					String line = dcpitlayer.getSoilLine();
					writer.write(line);
					writer.newLine();
				}
			}

			// write all between ERDE and Loads
			for ( int i = lastERDEline; i < (firstLOADline - 1); i++ ) {
				// Both limits come from the same first load line (lastERDEline == firstLOADline -
				// 1), so after a parse this range is empty: 39 to below 39.
				writer.write(readerContent[i]);
				writer.newLine();
			}

			// write all Loads
			if ( loads != null ) {
				for ( int i = 1; i <= loads.size(); i++ ) {
					DCPitLoad dcpitload =
						loads.get(new Integer(i));
					String line = dcpitload.getLoadLine();

					writer.write(line);
					writer.newLine();
				}
			}

			// copy everything up to the end
			for ( int i = lastLOADline; i < (readerContent.length); i++ ) {
				// As a 0-based index, lastLOADline is the AUSH line, so AUSH and the rest of the
				// file are copied.
				writer.write(readerContent[i]);
				writer.newLine();
			}
			} finally {
				writer.close();
			}

		} catch (IOException ioe) {
			String message = "DCPit writeDataToFile: " +
			IFileConstants.NEWLINE_TOKEN +
			ioe.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(
					message,
					200,
					iwarning[0]);
		}
	}

	/** Finds the first instance of the specified key word and returns
	 *  a string of the value for that key word.
	 *
	 * @param keyword to search for
	 * @param tokens key word tokens
	 * @return <code>String</code> the value for the key word
	 * @throws KeywordParseException
	 * @throws IOException
	 */
	private String findKeyword(String keyword, String tokens)
	throws KeywordParseException, IOException {
		if ( keyword == null || keyword.equals("") ) {
			logger.debug("Keyword not defined");
			throw new KeywordParseException(
					"Keyword not defined");
		}

		try {
			// The search always starts at the first line, and the first token must equal keyword
			// exactly. It returns the trimmed second token, or "" when the line has no other
			// token. lineCount is left just past the matched line.
			reset();
			while (true) {
				StringTokenizer st = new StringTokenizer(
						getNextLine(), tokens
				);
				String curKeyword = st.nextToken();
				if ( (curKeyword.trim()).equals(keyword) ) {
					try {
						return (st.nextToken()).trim();
					} catch (NoSuchElementException nsee) {
						return "";
					}
				}
			}
		} catch (EOFException eofe) {
			throw new KeywordNotFoundException(keyword +
					" in file " + currentFile);
		}
	}

	private String findLoadKeyword(String tokens)
	throws KeywordParseException, IOException {
		try {
			// Works like findKeyword, but matches any keyword accepted by newLoad.
			reset();
			while (true) {
				StringTokenizer st = new StringTokenizer(
						getNextLine(), tokens
				);

				String curKeyword = st.nextToken();
				if ( newLoad(curKeyword) )
				// check if new load
				{
					try {
						return (st.nextToken()).trim();
					} catch (NoSuchElementException nsee) {
						return "";
					}
				}
			}
		} catch (EOFException eofe) {
			throw new KeywordNotFoundException(
					"No first load in file " + currentFile
			);
		}
	}

	/**
	 * Reads one soil block starting at lineCount. A first line that is not ERDE is consumed and
	 * ignored. Otherwise the following lines are collected up to the next ERDE line or past
	 * lastERDEline.
	 */
	public void parseSoilLayer()
	throws IOException {
		boolean ready = false;

		int icount = -1;

		Vector<String> v = new Vector<String>();

		String s  = getNextLine();
		StringTokenizer st = new StringTokenizer(s, " ");

		if ( (st.nextToken()).equals("ERDE") ) { // first line of soil found
			icount++;
			// setSize followed by add leaves one trailing null, so two lines give [s1, s2, null].
			// Users of v must skip nulls.
			v.setSize(icount + 1);
			v.add(icount, s);

			while (!ready) {                   // loop until boundary found
				// store lines
				s = getNextLine();
				st =
					new StringTokenizer(s, " ");

				if ((st.nextToken()).equals("ERDE") || lineCount > lastERDEline) {
					ready = true;
					// Steps back onto the boundary line so the next call reads it as its header.
					// lineCount sits just past that line, so one step is enough even when blank
					// lines were skipped.
					lineCount--;
				} else {
					icount++;
					v.setSize(icount + 1);
					v.add(icount, s);
				}
			}

			// A lone ERDE line with nothing after it is not stored.
			if ( icount > 0 ) {
				// add defined soil layer
				DCPitLayer dcpitlayer = new DCPitLayer(v);
				NLAYER = new Integer(NLAYER.intValue() + 1);
				layers.put(NLAYER, dcpitlayer);
			}
		}
		return;
	}

	/**
	 * Keywords that open a load block. DRU1 and AUSH are not among them, so DRU1 stays inside the
	 * current block.
	 */
	public boolean newLoad(String keyword) {
		boolean result = false;

		if (keyword.equals("LAFA") )                     // load on top surface
			result = true;

		if (keyword.equals("BASV") )                     // vertical surface load bottom
			result = true;
		if (keyword.equals("BAST") )                     // inclined surface load bottom
			result = true;

		if (keyword.equals("LASE") )                     // vertical surface load side
			result = true;
		if (keyword.equals("LAS1") )                     // inclined surface load side
			result = true;

		if (keyword.equals("LAV1") )                     // very special load (top surface)
			result = true;

		if (keyword.equals("DRUC") )                     // load along diagonal
			result = true;
		if (keyword.equals("DRUW") )                     // diaphragm wall
			result = true;
		if (keyword.equals("DRUP") )                     // pile wall
			result = true;

		if (keyword.equals("AUSA") )                     // Excavation load right
			result = true;

		return result;
	} // end of newLoad

	public void parseLoadDefinition()
	throws IOException {
		boolean ready = false;
		int icount    = -1;

		Vector<String> v = new Vector<String>();

		String s = getNextLine();

		StringTokenizer st = new StringTokenizer(s, " ");
		if ( newLoad((st.nextToken())) ) { // if new load was found
			icount++;
			v.setSize(icount + 1);
			v.add(icount, s);

			while (!ready) {               // loop until end of load found
				s = getNextLine();

				st = new StringTokenizer(s, " ");
				if ( (newLoad((st.nextToken()))) || lineCount > lastLOADline ) {
					ready = true;
					lineCount--;
				} else {
					icount++;
					v.setSize(icount + 1);
					v.add(icount, s);
				}
			}
			// icount is at least 0 here, so even a one-line load is stored.
			if ( icount >= 0 ) {
				NLOAD = new Integer(NLOAD.intValue() + 1);
				// construct a new load
				DCPitLoad dcpitload = new DCPitLoad(v, NLOAD);
				loads.put(NLOAD, dcpitload);
			}
		}
		return;
	}

	private void reset() {
		lineCount = 0;
	}

	/**
	 * Method to read the next non-empty, non-comment line from the read content
	 */
	public String getNextLine()
	throws IOException {
		String line = null;
		try {
			// Skipped blank and comment lines also advance lineCount. EOFException is thrown when
			// no line remains, including when nothing was read.
			while (readerContent != null && (lineCount < readerContent.length)) {
				line = readerContent[lineCount];
				lineCount++;
				if (null != line) {
					line = line.trim();
				}
				if (line.length() == 0) {
					// skip empty line
				} else if (line.charAt(0) == '#') {
					// skip comment line
				} else {
					return line;
				}
			}
			throw new EOFException();
		} catch (EOFException eofe) {
			throw eofe;
		}
	}

	/**
	 * Replicates the contents of the reader object as an Array with
	 * corresponding contents.
	 *
	 * lineCount is initialized here together with a new vector.
	 * A Vector v is defined as containing the contents of the file/stream
	 * When all lines of the file have been read, an EOFException is thrown
	 * and the contents of v is copied to the String array readerContent.
	 */
	public void getReaderContent()
	throws IOException {
		if (currentFile != null) {
			if (currentFile.exists()) {
				reader =
					new BufferedReader(new FileReader(currentFile),
							BUFFER_SIZE);
				// reset line counter
				lineCount = 0;

				Vector<String> v = new Vector<String>();       // intermediate storage

				try {
					while (true) {                     // loop until all lines read
						String line = reader.readLine();
						lineCount++;
						if (line == null) {      // end of file found
							// The EOFException serves only as the loop exit.
							throw new EOFException();
						} else {
							line = line.trim();
							v.addElement(line);
						}
					}
				} catch (EOFException eofe) {
					// copy contents of buffer into Reader content
					readerContent = new String[v.size()];
					for (int i = 0; i < v.size(); i++) {
						readerContent[i] = v.elementAt(i).toString();
					}
					lineCount = 0;        // reset since we get it from our String[]
				} finally {
					reader.close();       // close file handle
				}
			}
		}
	}

	public int getNumberOfSoilMatsets() {
		return NLAYER.intValue();
	}

	/**
	 * ilayer runs 1..getNumberOfSoilMatsets(). Other values find no layer and throw
	 * NullPointerException.
	 */
	public int getNumberOfSoilMatPar(int ilayer) {
		return (layers.get(new Integer(ilayer))).getNumberOfSoilMatPar();
	}

	public boolean isSoilMatParActive(int ilayer, int item) {
		return (layers.get(new Integer(ilayer))).isSoilMatParActive(item);
	}

	public String getSoilMatParName(int ilayer, int item) {
		return (layers.get(new Integer(ilayer))).getSoilMatParName(item);
	}

	public String getSoilMatParDescr(int ilayer, int item) {
		return (layers.get(new Integer(ilayer))).getSoilMatParDescr(item);
	}

	public String getSoilMatParUnits(int ilayer, int item) {
		return (layers.get(new Integer(ilayer))).getSoilMatParUnits(item);
	}

	public double getSoilMatParValue(int ilayer, int item) {
		return (layers.get(new Integer(ilayer))).getSoilMatParValue(item);
	}

	public void setSoilMatParValue(int ilayer, int item, double value) {
		(layers.get(new Integer(ilayer))).setSoilMatParValue(item, value);
	}

	public int getNumberOfLoadsets() {
		return NLOAD.intValue();
	}

	/**
	 * iload runs 1..getNumberOfLoadsets(). Other values throw NullPointerException.
	 */
	public int getNumberOfLoadPar(int iload) {
		return (loads.get(new Integer(iload))).getNumberOfLoadPar();
	}

	public boolean isLoadParActive(int iload, int item) {
		return (loads.get(new Integer(iload))).isLoadParActive(item);
	}

	public String getLoadParName(int iload, int item) {
		return (loads.get(new Integer(iload))).getLoadParName(item);
	}

	public String getLoadParDescr(int iload, int item) {
		return (loads.get(new Integer(iload))).getLoadParDescr(item);
	}

	public String getLoadParUnits(int iload, int item) {
		return (loads.get(new Integer(iload))).getLoadParUnits(item);
	}

	public double getLoadParValue(int iload, int item) {
		return (loads.get(new Integer(iload))).getLoadParValue(item);
	}

	public void setLoadParValue(int iload, int item, double value) {
		(loads.get(new Integer(iload))).setLoadParValue(item,value);
	}
}
