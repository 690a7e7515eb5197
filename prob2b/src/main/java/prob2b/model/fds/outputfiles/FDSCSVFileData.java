/*
 * Reads an FDS evacuation CSV file into memory and turns it into a numeric table held by an
 * FDSEvacResults. parseDataFromFile first calls getReaderContent, which stores every trimmed line
 * and resets lineCount. parseEvacuationResults then pulls lines through getNextLine, which uses
 * lineCount as a shared cursor and skips blank and '#' lines. The first two such lines give the
 * column names and the remaining ones give numeric rows. The getters only forward to the stored
 * results, so they need a successful parse first.
 */
package prob2b.model.fds.outputfiles;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.KeywordParseException;

public class FDSCSVFileData {

	//	variables ...

	private BufferedReader reader;
	/**
	 * Counts raw lines while the file is read, then serves as the index of the next stored line
	 * for getNextLine.
	 */
	private int lineCount;			//	line counter
	private String[] readerContent;	//	Content
	private File currentFile;		//	File containing data

	private static final int BUFFER_SIZE = 1024;
	
	FDSEvacResults fdsevacresults;
	
public FDSCSVFileData() {
}
	
	/**
	 * parses the specified FDS csv file
	 * requires file in correct form.
	 * 
	 * @param fileobject Input File
	 * @param iwarning
	 * @throws FileCheckException
	 */
	public void parseDataFromFile(File fileobject, int[] iwarning) throws FileCheckException {
		
		// store file ...
		currentFile = fileobject;
				
		try {
			//	read file
			readerContent = null;
			// readerContent was just set to null, so when the file is null or missing it stays
			// null and the else branch reports it.
			this.getReaderContent();
			//	check file
			if (readerContent != null && readerContent.length > 0) {
				this.parseEvacuationResults(iwarning);
			} else {
				String message = "FDS parseDataFromFile: " + 
				IFileConstants.NEWLINE_TOKEN + "could not read content";
				// Every failure path sets iwarning[0] to 100 and throws a FileCheckException with
				// code 200, so the caller must pass an array with at least one element.
				iwarning[0] = 100;
				throw new FileCheckException(message, 200, iwarning[0]);
			}
		} 
		catch (IOException e) {
			String message = "FDS parseDataFromFile: " +
			IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		} 
		catch (KeywordParseException e) {
			String message = "FDS parseDataFromFile: " +
			IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		}
	}
	
	
	/** Parses the evacuation results
	 * @param iwarning Warning indicator, 0 = no warning
	 * @throws IOException
	 * @throws KeywordParseException
	 * @throws FileCheckException
	 */
	public void parseEvacuationResults(int[] iwarning) throws IOException, KeywordParseException, FileCheckException {

		fdsevacresults = new FDSEvacResults();
		
		// These are the first two non-blank, non-'#' lines; descri must have at least as many
		// comma fields as header, or nextToken throws in the loop below.
		String header = getNextLine();
		String descri = getNextLine();
		StringTokenizer stheader = new StringTokenizer(header, ",");
		StringTokenizer stdescri = new StringTokenizer(descri, ",");
		
		int ncol = stheader.countTokens();
		if (ncol > 0) {
			// Every non-blank, non-'#' stored line after the two header lines is treated as a
			// data row.
			int nlines = 0;
			// The count starts at lineCount, so the two lines just consumed are not counted.
			for (int k = lineCount; k < readerContent.length; k++) {
				if (readerContent[k].length() > 0 && readerContent[k].charAt(0) != '#')
					nlines++;
			}

			Vector<String> itemnames = new Vector<String>();
			Vector<String> itemdescr = new Vector<String>();
			for (int icount=0; icount<ncol;icount++) {
				// Each column name joins a header field and the matching second-line field with
				// "_", e.g. "Time" and "s" give "Time_s".
				String name = stheader.nextToken() + "_" + stdescri.nextToken();
				// setSize followed by add(icount, ...) leaves one trailing null: after column 0
				// the vector is [name0, null], after column 1 [name0, name1, null]. It ends with
				// ncol+1 entries, and FDSEvacCsvResults subtracts one from the size to get ncol
				// back.
				itemnames.setSize(icount + 1);
				itemnames.add(icount, name);
				itemdescr.setSize(icount + 1);
				itemdescr.add(icount, name);
			}
			double[][] values = new double[nlines][ncol];
			for (int i = 0; i < nlines; i++) {
				// A row with fewer than ncol fields makes nextToken throw. A non-numeric field
				// throws NumberFormatException from Double.parseDouble, and no catch block in
				// parseDataFromFile handles that exception.
				StringTokenizer st = new StringTokenizer(this.getNextLine(), ",");
				for (int j = 0; j < ncol; j++) {
					values[i][j] = Double.parseDouble(st.nextToken());
				}
			}
			fdsevacresults.addSheetPileStageValues(itemnames, itemdescr, values, nlines);
	    }
	}
	
	/** returns next line
	 * @return new String
	 * @throws IOException
	 */
	public String getNextLine() throws IOException {
		
		String line = null;
		
		try {
			
			// lineCount always moves past the line it returns, so consecutive calls walk forward
			// through readerContent.
			while (readerContent != null && this.lineCount < readerContent.length)
			{
				line = readerContent[lineCount];
				lineCount++;
				
				if (line != null)
					line = line.trim();
				if (line.length() == 0)
					continue;
				else if (line.charAt(0) != '#')
					return line;
			}
			// EOFException is an IOException, so running out of lines during a parse becomes a
			// FileCheckException in parseDataFromFile.
			throw new EOFException();
		} catch (EOFException e) {
			throw e;
		}
		
	} // getNextLine()
	
	
	
	/**
	 * reads the lines of the file into readerContent
	 * 
	 * @throws IOException
	 */
	public void getReaderContent() throws IOException {
		if (currentFile != null && currentFile.exists()) {
    		this.reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
    		// lineCount counts lines during the read and is reset to 0 afterwards, so getNextLine
    		// starts at the first stored line.
    		this.lineCount = 0;
    		
    		Vector<String> v = new Vector<String>();
    		
    		try {
        		// The loop ends only through the EOFException thrown when readLine returns null,
        		// and the catch block is where the lines are stored.
        		while (true) {
        			String line = this.reader.readLine(); 
        			lineCount++;
        			
        			if (line == null)
        				throw new EOFException();
        			
    				line = line.trim();		
    				v.addElement(line);
        		}
    		} catch (EOFException e) {
    			
    			// store content ...
    			readerContent = new String[v.size()];
    			
    			for (int i = 0; i < v.size(); i++) {
    				readerContent[i] = v.elementAt(i).toString();
    			}
    			lineCount = 0;
    			reader.close();
			}
    	}
	}	
	
	/**
	 * Returns 0 before any parse; the other getters have no such guard.
	 */
	public int getNumberOfEvacCsvResults() {
		
		if (fdsevacresults != null) {
			return fdsevacresults.getNumberOfEvacCsvResults();
		} else {
			return 0;
		}
	}
	
	public String getEvacCsvParName(int item) {
		return fdsevacresults.getEvacCsvParName(item);
	}

	public String getEvacCsvParDescr(int item) {
		return fdsevacresults.getEvacCsvParDescr(item);
	}
	
	public String getEvacCsvParUnits(int item) {
		return fdsevacresults.getEvacCsvParUnits(item);
	}
	
	public double[] getEvacCsvParResults(int item) {
		return fdsevacresults.getEvacCsvParResults(item);
	}
	
	public double getRset() {
		
		return fdsevacresults.getRset();
	}

	public String getEvacCsvParNameAtRset(int item) {
		return fdsevacresults.getEvacCsvParNameAtRset(item);
	}

	public String getEvacCsvParDescrAtRset(int item) {
		return fdsevacresults.getEvacCsvParDescrAtRset(item);
}
	
	public double getEvacCsvParResultsAtRset(int item) {
		return fdsevacresults.getEvacCsvParResultsAtRset(item);
	}
	
	public double getRsetFit() {
		
		return fdsevacresults.getRsetFit();
	}

}
