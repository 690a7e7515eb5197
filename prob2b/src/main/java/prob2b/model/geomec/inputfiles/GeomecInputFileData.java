package prob2b.model.geomec.inputfiles;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.logging.Logger;
import prob2b.model.exception.AddParameterException;
import prob2b.model.geomec.GeomecConstants;
import prob2b.model.geomec.inputfiles.loads.GeomecLoadCase;
import prob2b.model.geomec.inputfiles.parts.GeomecNodeSet;
import prob2b.model.geomec.inputfiles.parts.GeomecNodeSetFactory;
import prob2b.model.geomec.inputfiles.soils.GeomecLayer;

/**
 * Holds the data of a Geomec input file.
 */
public class GeomecInputFileData {

	// MATERIAL
	private String SOIL = "MATERI";
	private Integer NLAYER = 0;
	private Hashtable<Integer, GeomecLayer> layers = new Hashtable<Integer, GeomecLayer>();
	// LOADS
	private String LOADCASES = "LOADS";
	private Integer NLOAD = 0;
	private Hashtable<Integer, GeomecLoadCase> loadcases = new Hashtable<Integer, GeomecLoadCase>();
	// Start lines of the parsed tables, sorted
	private Integer[] ordereditems = null;
	// Parsed tables, keyed by their start line
	private Hashtable<Integer, GeomecInputObject> msinputobjects = new Hashtable<Integer, GeomecInputObject>();
	private Hashtable<String, GeomecNodeSet> nodesets = new Hashtable<String, GeomecNodeSet>();
	// input FILE READING
	private BufferedReader reader;
	private int lineCount;
	// Primary array with all the information from an (input) file
	private String[] readerContent;
	// SERVICES
	private File currentFile;
	private static final int BUFFER_SIZE = 1024;
	private int firstline; // the line of an eventual table
	private int lastline; // the line of an eventual table
	private Vector<String> tmptable = null;
	// logging
	private static Logger logger = Logger.getLogger(GeomecInputFileData.class.getName());

	/**
	 * DEFAULT CONSTRUCTOR
	 */
	public GeomecInputFileData() {
	}

	/**
	 * Parses the soil layers, load cases and node sets from the given ascii file.
	 * 
     * @param fileobject
     * @param iwarning
	 * @throws FileCheckException
	 */
	public void parseDataFromFile(
			File fileobject,
			int[] iwarning) throws FileCheckException {
		this.currentFile = fileobject;
		try {
			getReaderContent(); // put the content of file to a string array (for efficiency)
			if (readerContent == null || readerContent.length <= 0) {
				String message = new StringBuilder(
						"Geomec parseDataFromFile: ")
						.append(IFileConstants.NEWLINE_TOKEN)
						.append("could not read content").toString();
				// A file with no lines is reported with warning 100 and fatal code 200, the same
				// codes as an I/O failure.
				iwarning[0] = 100;
				throw new FileCheckException(message, 200, iwarning[0]);
			}
			parseSoilLayers();
			parseLoadCases();
			parseCoor();
			// Only MATERI and LOADS tables are registered in msinputobjects. The COOR table and
			// all other lines are written back as they were read.
			ordereditems = getOrderedInputItems(); // reset the order to fit the order of the input
		} catch (IOException e) {
			String message = new StringBuilder(
					"Geomec parseDataFromFile: ")
					.append(IFileConstants.NEWLINE_TOKEN)
					.append(e.getMessage()).toString();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		} catch (KeywordParseException e) {
			String message = new StringBuilder(
					"Geomec parseDataFromFile: ")
					.append(IFileConstants.NEWLINE_TOKEN)
					.append(e.getMessage()).toString();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		} catch (AddParameterException e) {
			String message = new StringBuilder(
					"Geomec parseDataFromFile: ")
					.append(IFileConstants.NEWLINE_TOKEN)
					.append(e.getMessage()).toString();
			// Parameter errors carry their own warning and fatal numbers, and these are passed on
			// unchanged.
			iwarning[0] = e.getWarningNumber();
			throw new FileCheckException(message, e.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * Get the ordered input items from the Hashtable of objects
	 * 
	 * @return orderedinputitems array of objects
	 */
	private Integer[] getOrderedInputItems() {
		Integer[] result = null;
		if (msinputobjects.size() > 0) {
			result = new Integer[msinputobjects.size()];
			int i = -1;
			Enumeration<Integer> e = msinputobjects.keys();
			while (e.hasMoreElements()) {
				i++;
				result[i] = e.nextElement();
			}
			// Hashtable keys come back in no fixed order. Sorting by start line lets
			// writeDataToFile walk the tables in file order.
			Arrays.sort(result);
			return result;
		} else {
			return result;
		}
	}

    /**
     * This method writes the Geomec input file data to an input file.
     * <br>
     * Lines outside the parsed tables are copied from the read content;
     * the parsed tables are written from the current data.
     */
    public void writeDataToFile(
    		File fileobject,
    		int[] iwarning
    ) 
    throws FileCheckException {
    	this.currentFile = fileobject;
		try {
			/* - GEOMEC FILE.
			 * Open a BufferedWriter and FileWriter to write the
			 * data to file.
			 */
			BufferedWriter writer = new BufferedWriter(
					new FileWriter(this.currentFile));
			lineCount = 0;
			// - WRITE TO FILE
			if (ordereditems == null) {
				for (int i = 0; i < readerContent.length; i++) {
					writer.write(readerContent[i]);
					writer.newLine();
				}
			} else {
				int nobject = ordereditems.length;
				lastline = -1;
				for (int iobject = 0; iobject < nobject; iobject++) {
					firstline = ordereditems[iobject];
					GeomecInputObject msobject = msinputobjects.get(firstline);
					// Copies the lines between tables up to, not including, the keyword line:
					// firstline is one past the keyword line's index. E.g. keyword at index 10
					// gives firstline 11, so lines from lastline+1 to 9 are copied, and the write
					// methods below emit the keyword line themselves.
					for (int i = (lastline+1); i < (firstline-1); i++) {
						writer.write(readerContent[i]);
						writer.newLine();
					}
					
					// MATERIAL
					if (msobject.getType().equals(SOIL)) {
						writeSoilToFile(writer);
					}
					// LOADS
					if (msobject.getType().equals(LOADCASES)) {
						writeLoadCasesToFile(writer);
					}
					// The next gap, or the tail after the loop, starts at the line after this
					// table's last line.
					lastline = msobject.getLastline();
				}
				for (int i = (lastline+1); i < readerContent.length; i++) {
					writer.write(readerContent[i]);
					writer.newLine();
				}
			}
			writer.close();
		} catch (IOException e) {
			String message = new StringBuilder(
					"Geomec writeDataToFile: ")
					.append(IFileConstants.NEWLINE_TOKEN)
					.append(e.getMessage()).toString();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		}
    }

    // ***** WRITE INPUT FILE ***** //
    
    // SOIL
    public void writeSoilToFile(BufferedWriter writer) throws IOException {
    	if (this.layers != null) {
    		String line = new StringBuilder("'MATERI'").append(GeomecConstants.newline).toString();
    		writer.write(line);
    		// Layers are keyed 1..NLAYER in the order they were parsed. This loop depends on those
    		// keys having no gaps.
    		for (int i=1; i<=layers.size(); i++) {
    			GeomecLayer geomeclayer = layers.get(new Integer(i));
    			line = geomeclayer.getSoilLine();
    			writer.write(line);
    		}
    	}
    }

    // LOADS
    public void writeLoadCasesToFile(BufferedWriter writer) throws IOException {
    	if (this.loadcases != null) {
    		String line = new StringBuilder("'LOADS'").append(GeomecConstants.newline).toString();
    		writer.write(line);
    		// Load cases are keyed 1..NLOAD in parse order, and each one writes all of its own
    		// lines.
    		for (int i=1; i<=loadcases.size(); i++) {
    			GeomecLoadCase geomecload = loadcases.get(new Integer(i));
    			Vector<String> lines = geomecload.getLoadLines(); // multiple lines
    			for (int j=0; j<lines.size(); j++) {
    				writer.write(lines.get(j));
    			}
    		}
    	}
    }
    
	/**
	 * Finds a table in the input file and stores its lines in tmptable.
	 * The table starts after the line whose first token (of at least
	 * 7 characters) starts with the keyword and ends before the next
	 * line that starts a new table.
	 * 
	 * @param keywordLC - keyword in lower case.
	 * @param keywordUC - keyword in upper case.
	 * @param tokens - separators for the keyword line.
	 * 
	 * @return true if keyword could be found.
	 * 
	 * @throws KeywordParseException when a keyword is not defined.
	 * @throws IOException when an I/O exception occurs.
	 */
	public boolean findTablePresent(
			String keywordLC,
			String keywordUC,
			String tokens
	) throws KeywordParseException, IOException {
		if (keywordUC == null
			|| keywordUC.equals("")) {
			String message =
				"Keyword not defined";
			logger.debug(message);
			throw new KeywordParseException(message);
		}
		if (keywordLC == null
			|| keywordLC.equals("")) {
			String message =
				"Keyword not defined";
			logger.debug(message);
			throw new KeywordParseException(message);
		}
		try {
			// Every search scans from the top, so the tables may appear in the file in any order.
			reset();
			do {
				StringTokenizer st =
					new StringTokenizer(getNextLine(), tokens);
				String curKeyword = st.nextToken();
					curKeyword.trim();
				// The keyword token must be at least 7 characters long and start with the quoted
				// keyword. E.g. "'LOADS'" has 7 characters.
				if ((curKeyword.length() >= 7) &&
					(curKeyword.startsWith(keywordLC) || curKeyword.startsWith(keywordUC))) {
					// Keyword found; go to nested loop
					firstline = this.lineCount;
					break;
				}
			} while (true);
			tmptable = new Vector<String>(0, 0);
			try {
				do {
					String line = getNextLine();
					if (newTable(line)) break;
					tmptable.add(line);
				} while (true);
				// lineCount is now one past the line that opened the next table, so minus 2 is the
				// index just before it. E.g. next table at index 15 gives lineCount 16 and lastline
				// 14, which makes writeDataToFile resume copying at index 15.
				lastline = (this.lineCount - 2);
			} catch (EOFException eof) {
				// The table runs to the end of the file.
				lastline = (this.lineCount - 1);
			}
		} catch (EOFException e) {
			return false;
		}
		return true;
	}
	
	public boolean newTable(String line) {
		int index = line.indexOf("'");
		// A quote within the first five characters marks the start of a table. E.g. "  'LOADS'"
		// has its quote at index 2.
		if (index != -1 && index < 5) {
			return true; // new table
		}
		return false;
	}

	public boolean newMatSubTable(String line) {
		// Any digit 1 to 9 within the first five characters starts a new layer sub table. Every
		// other line is appended to the current one.
		for (int i=1; i<10; i++) {
			int index = line.indexOf(((Integer)i).toString());
			if (index != -1 && index < 5) {
				return true; // new table
			}
		}
		return false;
	}
	
	public boolean newLoadSubTable(String line) {
		// A line containing CASE or case anywhere starts a new load case. Following lines belong
		// to it until the next such line.
		int index = line.indexOf("CASE");
		if (index != -1) {
			return true;
		}
		index = line.indexOf("case");
		if (index != -1) {
			return true;
		}
		return false;
	}
	
	public Vector<Vector<String>> findMaterSubTables(String tokens) {
		Vector<Vector<String>> matersubtables = new Vector<Vector<String>>(0,0);
		Vector<String> matersubtable = null;
		for (int i=0; i<tmptable.size(); i++) {
			String line = tmptable.get(i);
			// Lines before the first sub table start have no vector to go into, so the table is
			// expected to open with a sub table line.
			if (newMatSubTable(line)) {
				if (matersubtable != null && matersubtable.size() > 0) {
					matersubtables.add(matersubtable);
				}
				matersubtable = new Vector<String>(0,0);
				matersubtable.add(line);
			}
			else {
				matersubtable.add(line);
			}
		}
		if (matersubtable != null && matersubtable.size() > 0) {
			matersubtables.add(matersubtable);		
		}
		return matersubtables;
	}
	
	public Vector<Vector<String>> findLoadSubTables (String tokens) {
		Vector<Vector<String>> loadsubtables = new Vector<Vector<String>>(0,0);
		Vector<String> loadsubtable = null;
		for (int i=0; i<tmptable.size(); i++) {
			String line = tmptable.get(i);
			if (newLoadSubTable(line)) {
				if (loadsubtable != null && loadsubtable.size() > 0) {
					loadsubtables.add(loadsubtable);
				}
				loadsubtable = new Vector<String>(0,0);
				loadsubtable.add(line);
			}
			else {
				loadsubtable.add(line);
			}			
		}
		if (loadsubtable != null && loadsubtable.size() > 0) {
			loadsubtables.add(loadsubtable);
		}
		return loadsubtables;
	}
	
	/**
	 * Reads the soil layers from the 'MATERI' table
	 * @throws KeywordParseException 
	 * @throws IOException 
	 * @throws AddParameterException 
	 */
	public void parseSoilLayers() throws IOException, KeywordParseException, AddParameterException {
		if (findTablePresent("'materi", "'MATERI", "\t ")) {
			Vector<Vector<String>> matersubtables = findMaterSubTables("\t ");
			if (matersubtables.size() > 0) {
				for (int i=0; i<matersubtables.size(); i++) {
					Vector<String> matersubtable = matersubtables.get(i);
					GeomecLayer geomeclayer = new GeomecLayer(matersubtable);
					// NLAYER is the key as well as the count, so layers are numbered from 1.
					this.NLAYER = this.NLAYER + 1;
					layers.put(this.NLAYER, geomeclayer);
				}
			}
			if (this.NLAYER > 0) {
				// Add the retrieved information to GeomecInputObjects
				GeomecInputObject msobject = new GeomecInputObject(SOIL, firstline, lastline);
				// Keyed by start line so getOrderedInputItems can sort the tables into file order.
				msinputobjects.put(new Integer(firstline), msobject);
			} 
		}
	}

	/**
	 * Reads the load cases from the 'LOADS' table
	 * @throws KeywordParseException 
	 * @throws IOException 
	 * @throws AddParameterException 
	 */
	public void parseLoadCases() throws IOException, KeywordParseException, AddParameterException {
		if (findTablePresent("'loads", "'LOADS", "\t ")) {
			Vector<Vector<String>> loadsubtables = findLoadSubTables("\t ");
			if (loadsubtables.size() > 0) {
				for (int i=0; i<loadsubtables.size(); i++) {
					Vector<String> loadsubtable = loadsubtables.get(i);
					GeomecLoadCase geomecload = new GeomecLoadCase(loadsubtable);
					this.NLOAD = this.NLOAD + 1;
					loadcases.put(this.NLOAD, geomecload);
				}
			}
			if (this.NLOAD > 0) {
				// Add the retrieved information to GeomecInputObjects
				GeomecInputObject msobject = new GeomecInputObject(LOADCASES, firstline, lastline);
				msinputobjects.put(new Integer(firstline), msobject);
			} 
		}
	}

	
	/**
	 * Reads the node sets from the 'COOR' table
	 * @throws KeywordParseException 
	 * @throws IOException 
	 * @throws AddParameterException 
	 */
	public void parseCoor() throws IOException, KeywordParseException, AddParameterException {
		if (findTablePresent("'coor", "'COOR", "\t ")) {
			nodesets = GeomecNodeSetFactory.createNodeSets(tmptable);
		}
	}

	private void reset() {
		this.lineCount = 0;
	}
	/**
	 * This method gets the next line from the read content
	 * that is not empty and not a comment ('#').
	 * <br>
	 * @precondition - readerContent is properly initialized.
	 * @throws EOFException when no more lines are available.
	 * @throws IOException.
	 */
	public String getNextLine()
	throws IOException {
		String line = null;
		try {
			do {
				// Running past the last line ends the search through EOFException, which
				// findTablePresent treats as "not found".
				if (this.readerContent == null || this.lineCount >= this.readerContent.length) {
					throw new EOFException();
				}
				line = this.readerContent[lineCount];
				lineCount++;
				// Blank lines and lines whose first non-blank character is '#' are skipped. The
				// line is returned as read. lineCount is left one past the returned line.
				if ((line.trim().length() != 0) && line.trim().charAt(0) != '#')
					break;
			} while (true);
		} catch (EOFException e) {
			throw e;
		}
		return line;
	}
	
	/**
	 * Each line of the file is saved in a string array for
	 * enhanced efficiency
	 * 
	 * throws IOException
	 */
	public void getReaderContent() throws IOException {
		if(this.currentFile != null && this.currentFile.exists()) {
			this.reader = new BufferedReader(new FileReader(this.currentFile), BUFFER_SIZE);
			lineCount = 0;
			Vector<String> v = new Vector<String>();
			try {
				do {
					String line = this.reader.readLine();
					lineCount++;
					if (line == null) throw new EOFException();
					v.addElement(line);
				} while (true);
			} catch (EOFException e) {				
			}
			readerContent = new String[v.size()];
			for (int i = 0; i < v.size(); i++) {
				readerContent[i] = v.elementAt(i).toString();
			}
			// Rewinds so getNextLine starts at the first stored line. The loop above counted one
			// extra for the final null read.
			lineCount = 0;
			this.reader.close();
		}
	}
	
	/**
	 * @return NLAYER
	 * - Number of layers
	 */
	public int getNumberOfSoilMatsets() {
		return this.NLAYER + 0;
	}

	/**
	 * ilayer runs from 1 to getNumberOfSoilMatsets(). Any other value finds no layer in the table.
	 */
	public int getNumberOfSoilMatParKeys(int ilayer) {
		return layers.get(new Integer(ilayer)).getNumberOfSoilMatParKeys();
	}

	public int getNumberOfSoilMatPar(int ilayer, int ikey) {
		return layers.get(new Integer(ilayer)).getNumberOfSoilMatPar(ikey);
	}
	
	public boolean isSoilMatParActive(int ilayer, int ikey, int item) {
		return layers.get(new Integer(ilayer)).isSoilMatParActive(ikey, item);
	}

	public String getSoilMatParName(int ilayer, int ikey, int item) {
		// The layer name given to the layer is "layer" plus its 1-based number, e.g. "layer2".
		String layername = new StringBuilder("layer").append(ilayer).toString();
		return layers.get(new Integer(ilayer)).getSoilMatParName(layername, ikey, item);
	}

	public String getSoilMatParDescr(int ilayer, int ikey, int item) {
		return layers.get(new Integer(ilayer)).getSoilMatParDescr(ikey, item);
	}

	public String getSoilMatParUnits(int ilayer, int ikey, int item) {
		return layers.get(new Integer(ilayer)).getSoilMatParUnits(ikey, item);
	}

	public double getSoilMatParValue(int ilayer, int ikey, int item) {
		return layers.get(new Integer(ilayer)).getSoilMatParValue(ikey, item);
	}

	public void setSoilMatParValue(int ilayer, int ikey, int item, double value) {
		layers.get(new Integer(ilayer)).setSoilMatParValue(ikey, item, value);
	}

	/**
	 * @return NLOAD
	 * - Number of loadcases
	 */
	public int getNumberOfLoadCases() {
		return this.NLOAD + 0;
	}

	/**
	 * iload runs from 1 to getNumberOfLoadCases().
	 */
	public boolean isLoadCaseActive(int iload) {
		return loadcases.get(new Integer(iload)).isLoadCaseActive();
	}

	public String getLoadCaseName(int iload) {
		return loadcases.get(new Integer(iload)).getLoadCaseName();
	}

	public String getLoadCaseDescr(int iload) {
		return loadcases.get(new Integer(iload)).getLoadCaseDescr();
	}

	public String getLoadCaseUnits(int iload) {
		return loadcases.get(new Integer(iload)).getLoadCaseUnits();
	}

	public double getLoadCaseValue(int iload) {
		return loadcases.get(new Integer(iload)).getLoadCaseValue();
	}

	public void setLoadCaseValue(int iload, double value) {
		loadcases.get(new Integer(iload)).setLoadCaseValue(value);
	}
	
	public Hashtable<String, GeomecNodeSet> getNodesets() {
		return this.nodesets;
	}
}
