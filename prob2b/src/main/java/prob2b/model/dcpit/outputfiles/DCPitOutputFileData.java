package prob2b.model.dcpit.outputfiles;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.KeywordNotFoundException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.logging.Logger;

/**
 * The class 
 * <b>DCPitOutputFileData</b> parses the DCPit 
 * Output file data, given in a File instance.
 * 
 * This is a part of the class hierarchy of a DCPit project.
 * 
 */
public class DCPitOutputFileData {

    private BufferedReader reader;

    private int lineCount;

    private String[] readerContent;

    private File currentFile;

    private static final int BUFFER_SIZE = 1024;

    DCPitSheetPileResults sheetpileresults;
    
    private static Logger logger = Logger
    .getLogger(DCPitOutputFileData.class.getName());
	/**
	 * Reads the given DCPit output file, locates the 'WAND' keyword and
	 * parses the sheet pile results following it.
	 * 
	 * <b>NOTE</b> On failure the warning field iwarning[0] is set to 100
	 * and a FileCheckException is thrown.
	 * 
	 * @param fileobject the output file to parse
	 * @param iwarning receives the warning code in iwarning[0]
	 * @throws FileCheckException
	 */
	public void parseDataFromFile(File fileobject, int[] iwarning)
	throws FileCheckException {

		// getReaderContent leaves readerContent as it was when the file is null or missing.
		this.currentFile = fileobject;
		this.readerContent = null;
		try {
			getReaderContent();

			if (readerContent == null || readerContent.length <= 0) {
				String message = "DCPit parseDataFromFile: "
					+ IFileConstants.NEWLINE_TOKEN
					+ "could not read content";
				// Every failure handled here reports warning 100 and code 200.
				iwarning[0] = 100;
				throw new FileCheckException(message,
						200,iwarning[0]);
			}
			// Leaves lineCount just past the WAND line, which is where parseSheetPileResults
			// starts reading, so this call must come first. The token after the keyword is not
			// used. Number-format and missing-token errors from the parse are runtime exceptions
			// and pass through without setting iwarning.
			findKeyword("'WAND'", " ");
			parseSheetPileResults();
			

		} catch (IOException e) {
			String message = "DCPit parseDataFromFile: "
				+ IFileConstants.NEWLINE_TOKEN + e.getMessage();

			iwarning[0] = 100;
			throw new FileCheckException(message,
					200,iwarning[0]);
			
		} catch (KeywordParseException e) {
			String message = "DCPit parseDataFromFile: "
				+ IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message,
					200,iwarning[0]);
		}		
	}


	
	/**
	 * Searches for the given keyword and returns the following token. All
	 * other tokens in this line are ignored.
	 * 
	 * @param keyword
	 *            Keyword to search for.
	 * @return the token following the keyword
	 * @throws KeywordParseException
	 * @throws IOException
	 */

	private String findKeyword(String keyword, String tokens)
	throws KeywordParseException, IOException {

		if (keyword == null || keyword.equals("")) {
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		}
		try {
			// Always searches from the first line. Only the first token of a line is compared, so
			// the keyword must lead its line.
			reset();
			while (true) {
				StringTokenizer st = new StringTokenizer(getNextLine(),tokens);
				String curKeyword = st.nextToken();
				if (curKeyword.trim().equals(keyword)) {
					try {
						return st.nextToken().trim();
					} catch (NoSuchElementException e) {
						// Keyword stands alone on its line.
						return "";
					}
				}
			}
		} catch (EOFException e) {
			throw new KeywordNotFoundException(keyword + " in file " + this.currentFile);
		}
}
	/**
	 * Parses the sheet pile results starting at the next line: the number of
	 * records, followed by one line of 12 values per record.
	 * 
	 * @throws IOException
	 */
	public void parseSheetPileResults() throws IOException {
		
		String s = getNextLine();
		StringTokenizer st = new StringTokenizer(s," ");
		// First line after the keyword holds the record count. A count of 0 gives empty results; a
		// negative count throws NegativeArraySizeException.
		int nrec = Integer.parseInt(st.nextToken());
		int ncol = 12;
		double[][] tmp = new double[nrec][ncol];
		for (int i=0;i<nrec;i++) {
			// Each record line needs at least 12 numbers. Extra tokens are ignored; fewer throw
			// NoSuchElementException.
			st = new StringTokenizer(getNextLine()," ");
			for (int j=0;j<ncol;j++) {
				
				tmp[i][j] = Double.parseDouble(st.nextToken());
			}		
		}
		this.sheetpileresults = new DCPitSheetPileResults(tmp, nrec, ncol);
		tmp = null;
	}
	

	
		
		
	/**
	 * Resets the counter for the lines of the configuration file.
	 */
	private void reset() {
		lineCount = 0;
	}

	/**
	 * Reads the first not empty line not starting with '#' in the configuration
	 * file associated with this DCPitOutputFileData object and returns it.
	 * 
	 * @return a not empty line not starting with '#' in the configuration file
	 * @throws IOException
	 */
	public String getNextLine() throws IOException {
		
		String line = null;
		try {
			
			// Lines were trimmed on loading and are never null here. Blank lines and lines
			// starting with '#' are skipped. Running past the end throws EOFException, which ends
			// the keyword search.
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
		} catch (EOFException e) {
			throw e;
		}
	}
	
	public void getReaderContent() throws IOException
	{
		if (this.currentFile != null && this.currentFile.exists() )
		{
			reader = new BufferedReader(new FileReader(this.currentFile), BUFFER_SIZE);
			
			lineCount = 0;
			Vector<String> lines = new Vector<String>();

			try {

				// readLine returns null at end of file. The EOFException only serves to leave this
				// loop.
				while (true) {
					String line = reader.readLine();					
					lineCount++;
					if (line == null) {
						throw new EOFException();
					}
					line = line.trim();
					lines.addElement(line);
				}
			} 
			catch (EOFException e)
			{
				this.readerContent = new String[lines.size()];
				for (int i = 0; i < lines.size(); i++)
				{
					this.readerContent[i] = lines.elementAt(i).toString();
				}
				
				// Reading restarts from the first stored line after loading.
				this.lineCount = 0;
				this.reader.close();
			}		
		}
	}
	

	
	
	/////////////////////////// Return functions /////////////////////////////
	public int getNumberOfSheetPileResults() {
    	// Returns 0 before a successful parse. The getters below need a parse first.
    	if (sheetpileresults != null) {
    		return sheetpileresults.getNumberOfSheetPileResults();
    	} else {
    		return 0;
    	}
    }

    public String getSheetPileParName(int item) {
    	return sheetpileresults.getSheetPileParName(item);
    }
 
    public String getSheetPileParDescr(int item) {
    	return sheetpileresults.getSheetPileParDescr(item);
    }
    
    public String getSheetPileParUnits(int item) {
    	return sheetpileresults.getSheetPileParUnits(item);
    }

    public  double[] getSheetPileParResults(int item) {
    	return sheetpileresults.getSheetPileParResults(item);
    }
    
}
