/*
 * Loads a text file fully into memory on construction and parses it through one shared cursor,
 * lineCount, which each search resets to zero and getNextLine advances. findTablePresent locates a
 * quoted header keyword and copies the table body into maintable, which findMaterSubTables and
 * findLoadSubTables split into groups. getDianaParamsData builds material groups from that split.
 * getDianaTbData and setDianaTbCalcData read a table headed by Nodnr into nodal results or
 * calculated values. Returned line numbers are positions one past the matched header, which
 * DianaArchiveWriter uses to copy lines around the material table.
 */
package prob2b.model.diana.file;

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
import prob2b.model.diana.DianaLimitsData;
import prob2b.model.diana.DianaMatGroup;
import prob2b.model.diana.DianaNodalResults;
import prob2b.model.diana.DianaParamsData;

public class DianaArchiveReader implements IFileConstants {

	/**
	 * Used only to fill readerContent in the constructor; all parsing reads the array.
	 */
	private BufferedReader reader;

	/**
	 * Index of the next raw line getNextLine examines; right after a match it equals the matched
	 * line's 1-based position.
	 */
	private int lineCount;

	/**
	 * Every raw line, blank and ':' lines included; stays null for a null or missing file, so
	 * getNextLine then reports EOF at once.
	 */
	private String[] readerContent;
	
	private StringTokenizer currentString;

	private File currentFile;

	private static final int BUFFER_SIZE = 1024;
	
	private static final String URL_PROTOCOL_FILE = "file://";

	private static final String URL_PROTOCOL = "http://";

	private static Logger logger = Logger.getLogger(DianaArchiveReader.class
			.getName());

	/**
	 * Constructor for DianaArchiveReader.
	 */
	public DianaArchiveReader(File archiveFile)
			throws FileNotFoundException, IOException {

		currentFile = archiveFile;

		if ((currentFile != null) && currentFile.exists()) {
			reader = new BufferedReader(new FileReader(currentFile),
					BUFFER_SIZE);

			lineCount = 0;
	        Vector lines = new Vector();
	        try {
	            // The loop ends only by throwing EOFException once readLine returns null; the
	            // catch turns the collected lines into readerContent and rewinds the cursor.
	            while (true) {
	               String line = reader.readLine();
	               lineCount++;
	               if(line != null) {
	                   lines.addElement(line);
	               } else {
	                   throw new EOFException();
	               }
	            }
	         } catch (EOFException eofe) {
	             readerContent = new String[lines.size()];
	             for(int i=0;i<lines.size();i++) {
	                 readerContent[i] = lines.elementAt(i).toString();
	             }
	             lineCount = 0;
	         }
			}
	}

	public void close() {

		try {
			currentFile = null;

			if (reader != null) {
				reader.close();
			}
		} catch (IOException e) {

			logger.error("Problem in closing file reader: " + e.toString());
		}
	}

	public static void close(DianaArchiveReader ar) {
		if (ar != null) {
			ar.close();
		}
	}
	
	public int getNumberOfLines() {
		return readerContent.length;
	}
	
	/**
	 * After findTablePresent, lineCount is one past the header of the table that follows the
	 * material table, so this is that header's index plus one. It is -1 when the material table
	 * is missing, and the number of lines plus one when no table follows it.
	 */
	public int getNextTableLineNumber() {
		int linenumber = -1;
		try {
			// A false result covers both a missing header and a material table that runs to end of
			// file; findTableLine tells the two apart.
			if(this.findTablePresent("'materi","'MATERI","\t ") == true) {
				linenumber = lineCount;
			} else if(this.findTableLine("'materi","'MATERI","\t ") != -1) {
				linenumber = this.getNumberOfLines() + 1;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeywordParseException e) {
			e.printStackTrace();
		}
		return linenumber;
	}
	
	/**
	 * A header at readerContent[4] gives 5; -1 means absent or that the search threw.
	 */
	public int getMatTableLineNumber() {
		int linenumber = -1;
		try {
			linenumber = this.findTableLine("'materi","'MATERI","\t ");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeywordParseException e) {
			e.printStackTrace();
		}
		return linenumber;
	}
	
	/**
	 * The first line of each subtable holds group number, item and default; later lines hold item
	 * and default. For example, '3 E 210000' followed by 'NU 0.3' gives group 3 with items [E, NU]
	 * and defaults [210000.0, 0.3]. A malformed number throws NumberFormatException, which is not
	 * caught here.
	 */
	public DianaParamsData getDianaParamsData() {
		DianaParamsData paramsdata = new DianaParamsData();
		try {
			StringTokenizer st;
			Vector matgroups = new Vector(0,0);
			if(this.findTableLine("'materi","'MATERI","\t ") != -1) {
				// Called for its effect of filling maintable; when it returns false, the lines up
				// to end of file are used as the table body.
				this.findTablePresent("'materi","'MATERI","\t ");
				Vector matersubtables = this.findMaterSubTables("\t ");
				Vector matersubtable;
				int nlines;
				int groupnr;
				String[] items;
				double[] dflt;
				if(matersubtables.size() > 0) {
					for(int i=0;i<matersubtables.size();i++) {
						matersubtable = (Vector)matersubtables.get(i);
						nlines = matersubtable.size();
						items = new String[nlines];
						dflt = new double[nlines];
						DianaMatGroup matgroup = new DianaMatGroup();
						matgroup.setNparams(nlines);
						for(int j=0;j<nlines;j++) {
							st = new StringTokenizer((String)matersubtable.get(j),"\t ");
							if(j == 0) {
								// Only the first line carries the group number, so one extra token
								// is read before item and value.
								groupnr = new Integer(st.nextToken()).intValue();
								matgroup.setGroupnumber(groupnr);
							}
							items[j] = st.nextToken();
							dflt[j] = new Double(st.nextToken()).doubleValue();
						}
						matgroup.setDefaultValues(dflt);
						matgroup.setItems(items);
						matgroup.copyDefault2Calc();
						matgroup.calcOrder();
						matgroups.add(matgroup);
					}
				}
				paramsdata.setNMatgroups(matersubtables.size());
			} else {
				paramsdata.setNMatgroups(0);
			}
			paramsdata.setMatgroups(matgroups);
			paramsdata.copyDefault2Calc();
			paramsdata.calcOrder();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeywordParseException e) {
			e.printStackTrace();
		}
		return paramsdata;
	}
	
	/**
	 * Feeds calculated values into an existing DianaLimitsData, one setCalcValue call per item and
	 * node. Only lines with exactly one token more than the header's item count are parsed; any
	 * other line is skipped, so reading goes on to end of file.
	 */
	public void setDianaTbCalcData(DianaLimitsData limitsdata) {
		try {
			StringTokenizer st;
			if(this.keywordPresent("Nodnr","\t ") == true) {
				// keywordPresent leaves the cursor one past the header; stepping back makes
				// getNextLine return the header itself.
				lineCount--;
				st = new StringTokenizer(this.getNextLine(),"\t ");
				// A header 'Nodnr Tmax Tmin' gives nitems 2; its first token is skipped below.
				int nitems = st.countTokens() - 1;
				String[] items = new String[nitems];
				double[] calc;
				st.nextToken();
				for(int i=0;i<nitems;i++) {
					items[i] = st.nextToken();
				}
				int nodenr;
			
				while(true) {
					try {
						st = new StringTokenizer(this.getNextLine(),"\t ");
						if(nitems == (st.countTokens() - 1) ) {
							nodenr = new Integer(st.nextToken()).intValue();
							calc = new double[nitems];
							for(int i=0;i<nitems;i++) {
								calc[i] = new Double(st.nextToken()).doubleValue();
								limitsdata.setCalcValue(items[i],nodenr,calc[i]);
							}
						}
					} catch (IOException e) {
						// End of file is the only way out of this loop.
						break;
					}
				}
			}
		} catch (IOException e) {
		} catch (KeywordParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With items [Tmax, Tmin], the row '12 80.5 20.0' becomes node 12 with defaults [80.5, 20.0],
	 * while '12 80.5' is skipped. Every node shares the same items array.
	 */
	public DianaLimitsData getDianaTbData() {
		DianaLimitsData limitsdata = new DianaLimitsData();
		Vector nodalresults = new Vector(0,0);
		try {
			StringTokenizer st;
			if(this.keywordPresent("Nodnr","\t ") == true) {
				// Same rewind onto the header as in setDianaTbCalcData.
				lineCount--;
				st = new StringTokenizer(this.getNextLine(),"\t ");
				int nitems = st.countTokens() - 1;
				String[] items = new String[nitems];
				double[] dflt;
				st.nextToken();
				for(int i=0;i<nitems;i++) {
					items[i] = st.nextToken();
				}
				int nodenr;
			
				while(true) {
					try {
						st = new StringTokenizer(this.getNextLine(),"\t ");
						if(nitems == (st.countTokens() - 1) ) {
							DianaNodalResults nodalresult = new DianaNodalResults();
							nodenr = new Integer(st.nextToken()).intValue();
							dflt = new double[nitems];
							for(int i=0;i<nitems;i++) {
								dflt[i] = new Double(st.nextToken()).doubleValue();
							}
							nodalresult.setNodenumber(nodenr);
							nodalresult.setNitems(nitems);
							nodalresult.setItems(items);
							nodalresult.setDefaultValues(dflt);
							nodalresult.copyDefault2Calc();
							nodalresult.calcOrder();
							nodalresults.add(nodalresult);
						}
					} catch (IOException e) {
						break;
					}
				}
			}
		} catch (IOException e) {
		} catch (KeywordParseException e) {
			e.printStackTrace();
		}
		// Also reached when no Nodnr line exists, which gives zero nodes.
		limitsdata.setNnodes(nodalresults.size());
		limitsdata.setNodalresults(nodalresults);
		limitsdata.copyDefault2Calc();
		limitsdata.calcOrder();
		return limitsdata;
	}
	
	/**
	 * Returns the number of items read from the next line
	 * 
	 * @return the number of items
	 * 
	 * @exception IOException
	 */
	public int getDianaNumberOfItems() throws IOException {

		int number = 0;
		try {

			String nextLine = getNextLine();
			// The whole trimmed line must be one integer: '  7 ' gives 7, while '7 nodes' leads to
			// an IOException.
			number = (new Integer(nextLine.trim())).intValue();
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
	
	/**
	 * Body of the table found by the last successful findTablePresent, header excluded; null until
	 * then, and read by both subtable splitters.
	 */
	public Vector maintable = null;
	
	/**
	 * An apostrophe at index 0 to 4 opens a table, as in "  'LOADS" at index 2; an apostrophe
	 * further right does not count.
	 */
	public boolean newTable(String line) {
		int index = line.indexOf("'");
		if(index != -1 && index < 5) {
			return true;
		}
		return false;
	}
	
	/**
	 * The test ignores case after trimming, so '  case 2' also starts a load subtable.
	 */
	public boolean newLoadSubTable(String line) {
		if(line.trim().toUpperCase().startsWith("CASE")) {
			return true;
		}
		return false;
	}
	
	/**
	 * True when a digit from 1 to 9 sits at index 0 to 4; '0' is not tested, but '10' still
	 * matches through its '1'. '  3 E 210000' matches, while 'NU 0.3' does not, since its '3' sits
	 * at index 5.
	 */
	public boolean newMatSubTable(String line) {
		int index;
		for(int i=1;i<10;i++) {
			index = line.indexOf("" + i);
			if(index != -1 && index < 5) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The header is the first line whose first token starts with either keyword. A true result
	 * leaves the cursor one past the line that opens the next table. A false result means end of
	 * file came before the header, or while the body was being read.
	 */
	public boolean findTablePresent(
		String keywordLC, String keywordUC, String tokens) 
		throws KeywordParseException, IOException {
	
		if ((keywordUC == null) || (keywordUC.equals(""))) {
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		} else if ((keywordLC == null) || (keywordLC.equals(""))) {
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		}

		try {

			this.reset();
			String curKeyword;
			while (true) {
				StringTokenizer st = new StringTokenizer(getNextLine(), tokens);
				if(st != null && st.hasMoreTokens()) {
					curKeyword = st.nextToken();
					curKeyword.trim();
					if ((curKeyword != null) && (curKeyword.length() >= 7)) {
						if (curKeyword.startsWith(keywordLC) || curKeyword.startsWith(keywordUC) ) {
							break;
						}
					}
				}
			}
			maintable = new Vector(0,0);
			while (true) {
				String line = getNextLine();
				if(this.newTable(line) == true) {
					return true;
				}
				maintable.add(line);
			}

		} catch (EOFException e) {
			return false;
		}
	}
	
	/**
	 * Uses the same header test as findTablePresent but only reports the cursor after the header,
	 * or -1 at end of file.
	 */
	public int findTableLine(
			String keywordLC, String keywordUC, String tokens) 
			throws KeywordParseException, IOException {
		
			if ((keywordUC == null) || (keywordUC.equals(""))) {
				logger.debug("Keyword not defined");
				throw new KeywordParseException("Keyword not defined");
			} else if ((keywordLC == null) || (keywordLC.equals(""))) {
				logger.debug("Keyword not defined");
				throw new KeywordParseException("Keyword not defined");
			}

			try {

				this.reset();
				String curKeyword;
				while (true) {
					StringTokenizer st = new StringTokenizer(getNextLine(), tokens);
					if(st != null && st.hasMoreTokens()) {
						curKeyword = st.nextToken();
						curKeyword.trim();
						if ((curKeyword != null) && (curKeyword.length() >= 7)) {
							if (curKeyword.startsWith(keywordLC) || curKeyword.startsWith(keywordUC) ) {
								break;
							}
						}
					}
				}

				return lineCount;

			} catch (EOFException e) {
				return -1;
			}
		}

	
	/**
	 * The first line of maintable must pass newMatSubTable, because until then there is no current
	 * group to append to; each group therefore begins with its start line.
	 */
	public Vector findMaterSubTables(String tokens) {
		
		Vector matersubtables = new Vector(0,0);
		String line;
		Vector matersubtable = null;
		for(int i=0;i<maintable.size();i++) {
			line = (String)maintable.get(i);
			if(this.newMatSubTable(line) == true) {
				if(matersubtable != null) {
					if(matersubtable.size() > 0) {
						matersubtables.add(matersubtable);
					}
				}
				matersubtable = new Vector(0,0);
				matersubtable.add(line);
			} else {
				matersubtable.add(line);
			}
		}
		if(matersubtable != null) {
			if(matersubtable.size() > 0) {
				matersubtables.add(matersubtable);
			}
		}
		return matersubtables;
	}
	
	/**
	 * Groups the lines the same way as findMaterSubTables, but groups start at lines beginning
	 * with CASE.
	 */
	public Vector findLoadSubTables(String tokens) {
		
		Vector loadsubtables = new Vector(0,0);
		String line;
		Vector loadsubtable = null;
		for(int i=0;i<maintable.size();i++) {
			line = (String)maintable.get(i);
			if(this.newLoadSubTable(line) == true) {
				if(loadsubtable != null) {
					if(loadsubtable.size() > 0) {
						loadsubtables.add(loadsubtable);
					}
				}
				loadsubtable = new Vector(0,0);
				loadsubtable.add(line);
			} else {
				loadsubtable.add(line);
			}
		}
		if(loadsubtable != null) {
			if(loadsubtable.size() > 0) {
				loadsubtables.add(loadsubtable);
			}
		}
		return loadsubtables;
	}
	
	/**
	 * Unlike findTableLine, the trimmed first token must equal the keyword exactly, so 'Nodnr2'
	 * does not match; a match leaves the cursor one past that line.
	 */
	public boolean keywordPresent(String keyword, String tokens)
	throws KeywordParseException, IOException {

	    if ((keyword == null) || (keyword.equals(""))) {
	        logger.debug("Keyword not defined");
	        throw new KeywordParseException("Keyword not defined");
	    }

	    try {

	        this.reset();
	        while (true) {

	        	StringTokenizer st = new StringTokenizer(getNextLine(), tokens);
	        	if(st != null) {
		        	if(st.countTokens() > 0) {
			            String curKeyword = st.nextToken();
			            if (curKeyword.trim().equals(keyword)) {
			
			                break;
			            }
		        	}
	        	}
	        }
	        return true;

	    } catch (EOFException e) {
	        return false;
	    }
	}
	
	/**
	 * Returns a GeneralParseException including the current lineNumber and
	 * currentFile
	 * 
	 * @return a GeneralParseException
	 */
	private GeneralParseException getGeneralParseException(String msg) {

		return new GeneralParseException(msg + " at line " + lineCount
				+ " of file " + currentFile);
	}

	/**
	 * Returns a KeywordParseException including the current lineNumber and
	 * currentFile
	 * 
	 * @return a KeywordParseException
	 */
	private KeywordParseException getKeywordParseException(String msg) {

		return new KeywordParseException(msg + " at line " + lineCount
				+ " of file " + currentFile);
	}
	
	private String getParseExceptionMsg(String msg) {
		return new String(msg + " at line " + lineCount + " of file " + currentFile);
	}
	
	public int getLineNumber() {
		return lineCount;
	}
	
	/**
	 * The next getNextLine starts scanning at this raw index into readerContent.
	 */
	public void setLineNumber(int linenumber) {
		lineCount = linenumber;
	}
	
	/**
	 * Returns the next line, skipping empty lines and lines starting with ':'
	 */
	public String getNextLine() throws IOException {
		String line = null;
		try {
			while (readerContent != null && lineCount < readerContent.length) {
				line = readerContent[lineCount];
				// The cursor also advances past skipped lines, so it stays a raw index into
				// readerContent.
				lineCount++;
				if(line.length() != 0) {
					if( (line.charAt(0) != ':')) {
						return line;
					}
				}
			} 
			throw new EOFException();
		} catch (EOFException e) {
			throw e;
		}
	}

	/**
	 * Returns the UNDEFINED double
	 * 
	 * @return the UNDEFINED double
	 */
	private double getUndefinedDouble() {
		return Double.NaN;
	}

	/**
	 * Returns the UNDEFINED integer
	 * 
	 * @return the UNDEFINED integer
	 */
	private int getUndefinedInt() {

		return Integer.MIN_VALUE;
	}

	/**
	 * Returns the UNDEFINED String
	 * 
	 * @return the UNDEFINED String
	 */
	private String getUndefinedString() {

		return STRING_UNDEF_VALUE;
	}

	/**
	 * Resets the parser to parse from the first line again.
	 * 
	 * @exception IOException
	 */
	private void reset() throws IOException {

		lineCount = 0;
	}

}
