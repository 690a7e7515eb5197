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

/**
 * Class to hold the FDS results (read from .csv files)
 */

public class FDSOutputFileData
{

	private BufferedReader reader;
	private int lineCount;
	private String[] readerContent;
	private File currentFile;
	private static final int BUFFER_SIZE = 1024;

	FDSEvacResults fdsevacresults;

	/**
	 * Parse fds evacuation-time data from file.
	 * 
	 * @param fileobject
	 * 
	 *        iwarning = 100: FDS output file read error
	 */
	public void parseDataFromFile(File fileobject, int[] iwarning)
			throws FileCheckException
	{

		// Must be set before getReaderContent, which reads from this field.
		currentFile = fileobject;

		try
		{

			// read entire file content to string array
			getReaderContent();
			// check if file is empty
			if (readerContent != null && readerContent.length > 0)
			{
				parseEvacuationResults(iwarning);

			}
			else
			{
				String message = "FDS parseDataFromFile: "
						+ IFileConstants.NEWLINE_TOKEN
						+ "could not read content";
				// The warning code is stored before throwing, so the caller's array holds 100 on
				// every failure path; iwarning needs at least one element.
				iwarning[0] = 100;
				throw new FileCheckException(message,
						200, iwarning[0]);
			}
		}
		catch (IOException e)
		{
			String message = "FDS parseDataFromFile: "
					+ IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message,
					200, iwarning[0]);
		}

		catch (KeywordParseException e)
		{
			String message = "FDS parseDataFromFile: "
					+ IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message,
					200, iwarning[0]);
		}
	}

	/**
	 * Takes the first two lines getNextLine returns as column names and their descriptions. It
	 * expects every stored non-empty line not starting with '#' after those two to be a data row.
	 */
	public void parseEvacuationResults(int[] iwarning) throws IOException, KeywordParseException, FileCheckException {
		fdsevacresults = new FDSEvacResults();
		// first line holds the column names, second line their descriptions
			String header= getNextLine();
			String descri= getNextLine();
			
			StringTokenizer stheader = new StringTokenizer(header,",");
			StringTokenizer stdescri = new StringTokenizer(descri,",");
			int ncol=stheader.countTokens();
			if (ncol>0) {
				// Counts the stored lines after the first two, leaving out blank or '#' lines that
				// getNextLine would skip.
				int	nlines=0;
				for (int k=lineCount; k<readerContent.length; k++)
					if ((readerContent[k].length() > 0) && (readerContent[k].charAt(0) != '#')) nlines++;
				Vector<String> itemnames=new Vector<String>();
				Vector<String> itemdescr = new Vector<String>();
				for (int icount=0; icount<ncol; icount++) {
					// Joins a name and its description with an underscore, e.g. "Time" and "s"
					// give "Time_s". The description line needs at least ncol tokens.
					String name=stheader.nextToken()+"_"+stdescri.nextToken();					
					itemnames.setSize(icount+1);
					itemnames.add(icount,name);
					itemdescr.setSize(icount+1);
					itemdescr.add(icount,name);
				}
				// Indexed as values[row][column].
				double[][] values = new double[nlines][ncol];
				for (int i=0;i<nlines;i++) {
					StringTokenizer st = new StringTokenizer(getNextLine(),",");										
					// Each data row must hold ncol numeric tokens. A NumberFormatException from
					// parseDouble is unchecked and is not caught by parseDataFromFile.
					for (int j=0;j<ncol;j++) values[i][j]=Double.parseDouble(st.nextToken());					
				}
				fdsevacresults.addSheetPileStageValues(itemnames,itemdescr,values,nlines);	
			}
	}

	/**
	 * Advances the shared cursor lineCount, skipping empty lines and lines starting with '#'.
	 * Throws EOFException when no line is left.
	 */
	public String getNextLine() throws IOException
	{
		String line = null;

		try
		{
			while ((readerContent != null) && (lineCount < readerContent.length))
			{
				line = readerContent[lineCount];
				lineCount++;
				if (line == null)
					line = line.trim();
				if ((line.length() == 0) || (line.charAt(0) == '#'))
					continue;
				return line;
			}
			throw new EOFException();
		}
		catch (EOFException e)
		{
			throw e;
		}

	}
	
	
	/**
	 * Loads the whole file into readerContent, trimmed line by line, keeping empty lines. Reaching
	 * the end deliberately throws EOFException, so the catch block is the normal path that builds
	 * the array.
	 */
	public void getReaderContent() throws IOException
	{
		String line;

		// if no file is defined, nothing to do
		if (currentFile == null || !currentFile.exists())
		{
			readerContent = null;
			return;
		}
		reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
		lineCount = 0;
		Vector<String> v = new Vector<String>();
		try
		{
			while ((line = reader.readLine()) != null)
			{
				lineCount++;
				line = line.trim();
				v.addElement(line);
			}
			throw new EOFException();
		}
		catch (EOFException e)
		{
			// read everything to the vector, so make it into an array
			readerContent = new String[v.size()];
			for (int i = 0; i < v.size(); i++)
			{
				readerContent[i] = v.elementAt(i).toString();
			}
			// Resets the counter so getNextLine starts at the first stored line.
			lineCount = 0;
			reader.close();
		}
	}

	/**
	 * Following methods deliver FDS evacuation results
	 */
	public int getNumberOfEvacCsvResults() {
		// Returns 0 before any parse; the other getters need parseEvacuationResults to have run.
		if (fdsevacresults!=null) return fdsevacresults.getNumberOfEvacCsvResults(); 
		else return 0;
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

}
