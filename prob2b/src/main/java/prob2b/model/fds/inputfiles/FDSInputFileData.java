package prob2b.model.fds.inputfiles;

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
import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.bndf.FDSbndf;
import prob2b.model.fds.inputfiles.door.FDSdoor;
import prob2b.model.fds.inputfiles.dump.FDSdump;
import prob2b.model.fds.inputfiles.entr.FDSentr;
import prob2b.model.fds.inputfiles.evac.FDSevac;
import prob2b.model.fds.inputfiles.evho.FDSevho;
import prob2b.model.fds.inputfiles.evss.FDSevss;
import prob2b.model.fds.inputfiles.exit.FDSexit;
import prob2b.model.fds.inputfiles.heads.FDShead;
import prob2b.model.fds.inputfiles.hole.FDShole;
import prob2b.model.fds.inputfiles.matl.FDSmatl;
import prob2b.model.fds.inputfiles.mesh.FDSmesh;
import prob2b.model.fds.inputfiles.miscel.FDSmiscel;
import prob2b.model.fds.inputfiles.obst.FDSobst;
import prob2b.model.fds.inputfiles.pers.FDSpers;
import prob2b.model.fds.inputfiles.reac.FDSreac;
import prob2b.model.fds.inputfiles.slcf.FDSslcf;
import prob2b.model.fds.inputfiles.surf.FDSsurf;
import prob2b.model.fds.inputfiles.tail.FDStail;
import prob2b.model.fds.inputfiles.time.FDStime;
import prob2b.model.fds.inputfiles.vent.FDSvent;

/**
 * Holds the blocks of an FDS input file in reading order. It also keeps separate 1-based indexes
 * for PERS, DOOR, ENTR and EVSS blocks so their parameters can be read and changed by group
 * number.
 */
public class FDSInputFileData {

	/** The number of agent groups. */
	private Integer NPERS = 0;
	private Hashtable<Integer, FDSpers> agents = new Hashtable<Integer, FDSpers>();

	/** The number of doors. */
	private Integer NDOORS = 0;
	private Hashtable<Integer, FDSdoor> doors = new Hashtable<Integer, FDSdoor>();

	/** The number of entries. */
	private Integer NENTRY = 0;
	private Hashtable<Integer, FDSentr> entries = new Hashtable<Integer, FDSentr>();

	/** The number of evacuation sources. */
	private Integer NEVSS = 0;
	private Hashtable<Integer, FDSevss> evss = new Hashtable<Integer, FDSevss>();

	/** Reader for the current input file. */
	private BufferedReader reader;

    /** The line correspondent to prev. input action */
    private int lineCount;

    /** Reader's content */
    private String[] readerContent;

	/** Current File to read content from. */
	private File currentFile;

	/** The size of the internal reading buffer. */
	private static final int BUFFER_SIZE = 1024;

	/** Constructor. */
	public FDSInputFileData() {
		super();
	}	

    /**
     * Parse data from an input file.
     * 
     * @param fileobject
     *            The File object associated with the input data file to parse.
     *            Must be non-null and exist.
     * 
     * @exception FileCheckException
     *                in case of an error or when the data file is empty.
     */
    public void parseDataFromFile(File fileobject, int[] iwarning) throws FileCheckException {
        // parseDataFromFile and writeDataToFile share this field, so each call replaces the file
        // the other one last used.
        currentFile = fileobject;
        try {
            getReaderContent();
            // An empty file is rejected here with the same fatal and warning numbers as a read
            // error.
            if(readerContent.length > 0) {
                try {
                    // Rewinds to the first stored line, because getReaderContent has already
                    // consumed the file.
                    reset();
                    while ( lineCount < readerContent.length) {
                        // getNextLine skips blank and '#' lines and throws EOFException when none
                        // are left, so a block still open at the end of the file is reported
                        // through the EOFException handler below.
                        String nwline;
                        try {
                            nwline = getNextLine().trim();
                        } catch (EOFException eof) {
                            // Only blank or '#' lines were left after the last block.
                            break;
                        }
                        if (nwline.startsWith("&")) {
                        	String datablock = nwline;
                        	// The line that opened the block is checked first, so a block that
                        	// ends on its own line never enters this loop. Otherwise lines are
                        	// appended until the first line containing "/", and any "/" on a line
                        	// counts.
                        	while (!nwline.contains("/")) {
                        		nwline = getNextLine().trim();
                        		// The test is on the block joined so far. After a trailing comma
                        		// only a space is added; otherwise ", " is added. For example,
                        		// "&HEAD CHID='a'" followed by "TITLE='b' /" joins to "&HEAD
                        		// CHID='a', TITLE='b' /".
                        		if(datablock.endsWith(",")) {
                                	datablock = new StringBuilder(datablock + " " + nwline).toString();
                                } else {
                                	datablock = new StringBuilder(datablock + ", " + nwline).toString();
                                }
                        	}
                        	// Everything after the first "/" is dropped. For example, "&TIME
                        	// T_END=10. / end" becomes "&TIME T_END=10. /".
                        	int slashIndex = datablock.indexOf("/");
                        	datablock = datablock.substring(0, slashIndex + 1);
                            this.parseDataBlock(datablock);
                        }
                    }
                } catch (EOFException e) {
                    // iwarning must have at least one element, because the warning number is
                    // stored in iwarning[0] before every throw.
                    String message = new StringBuilder("FDS parseDataFromFile: ").append(IFileConstants.NEWLINE_TOKEN)
                    .append(e.getMessage()).toString();
                    iwarning[0] = 100;
                    throw new FileCheckException(message, 200, iwarning[0]);
                }
            }
            else {
                String message = new StringBuilder("FDS parseDataFromFile: ").append(IFileConstants.NEWLINE_TOKEN)
                .append("could not read content").toString();
                iwarning[0] = 100;
                throw new FileCheckException(message, 200, iwarning[0]);
            }
        } catch (IOException e) {
            String message = new StringBuilder("FDS parseDataFromFile: ").append(IFileConstants.NEWLINE_TOKEN)
            .append(e.getMessage()).toString();
            iwarning[0] = 100;
            throw new FileCheckException(message, 200, iwarning[0]);
        } catch (AddParameterException e) {
            String message = new StringBuilder("FDS parseDataFromFile: ").append(IFileConstants.NEWLINE_TOKEN)
            .append(e.getMessage()).toString();
            // This handler passes on the warning and fatal numbers carried by the exception,
            // instead of the fixed 100 and 200 used by the other handlers.
            iwarning[0] = e.getWarningNumber();
            throw new FileCheckException(message, e.getFatalNumber(), iwarning[0]);
        }
    }
	
    private Integer dataBlockCount = 0;
	private Hashtable<Integer, FDSdataBlock> dataBlockList = new Hashtable<Integer, FDSdataBlock>();
    
	/**
     * Create datablock objects from FDS datablock string.
     * 
     * @param datablock
	 * @throws AddParameterException 
     */
    private void parseDataBlock(String datablock) throws AddParameterException {

        if (datablock != null) {
        	// The first space-separated token is the "&NAME" marker, and substring(1) strips the
        	// ampersand. For example, "&MESH IJK=10,10,10 /" gives the key "MESH".
        	StringTokenizer st = new StringTokenizer(datablock, " ");
        	String inputObject = st.nextToken();
        	String datablockkey = inputObject.substring(1);
        	
        	// Keys are matched exactly and are case-sensitive. A block whose key matches none of
        	// these branches is not stored, so writeDataToFile never writes it back.
        	if (datablockkey.equals("HEAD")) {
        		// Keys in dataBlockList start at 1 and follow file order. writeDataToFile relies
        		// on this order. dataBlockCount is never reset here, so parsing a second file with
        		// the same instance appends its blocks after the first file's blocks.
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDShead(datablockkey, datablock));
        	} else if (datablockkey.equals("MESH")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSmesh(datablockkey, datablock));
        	} else if (datablockkey.equals("TIME")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDStime(datablockkey, datablock));
        	} else if (datablockkey.equals("MISC")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSmiscel(datablockkey, datablock));
        	} else if (datablockkey.equals("DUMP")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSdump(datablockkey, datablock));
        	} else if (datablockkey.equals("REAC")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSreac(datablockkey, datablock));
        	} else if (datablockkey.equals("MATL")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSmatl(datablockkey, datablock));
        	} else if (datablockkey.equals("SURF")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSsurf(datablockkey, datablock));
        	} else if (datablockkey.equals("OBST")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSobst(datablockkey, datablock));
        	} else if (datablockkey.equals("HOLE")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDShole(datablockkey, datablock));
        	} else if (datablockkey.equals("VENT")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSvent(datablockkey, datablock));
        	} else if (datablockkey.equals("EXIT")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSexit(datablockkey, datablock));
        	} else if (datablockkey.equals("PERS")) {
        		// The same object goes into dataBlockList and into agents. Values changed through
        		// the agent setters therefore appear in the written file.
        		FDSdataBlock tmp = new FDSpers(datablockkey, datablock);
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, tmp);
        		// Agent groups are numbered from 1, so valid ipers values run from 1 to
        		// getNumberOfAgentGroups().
        		NPERS++;
        		agents.put(NPERS, ((FDSpers) tmp));
        	} else if (datablockkey.equals("DOOR")) {
        		// The same object is shared with dataBlockList, so door edits are written out.
        		// Doors are numbered from 1.
        		FDSdataBlock tmp = new FDSdoor(datablockkey, datablock);
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, tmp);
        		NDOORS++;
        		doors.put(NDOORS, ((FDSdoor) tmp));
        	} else if (datablockkey.equals("ENTR")) {
        		// The same object is shared with dataBlockList, so entry edits are written out.
        		// Entries are numbered from 1.
        		FDSdataBlock tmp = new FDSentr(datablockkey, datablock);
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, tmp);
        		NENTRY++;
        		entries.put(NENTRY, ((FDSentr) tmp));
        	} else if (datablockkey.equals("EVSS")) {
        		// The same object is shared with dataBlockList, so evacuation source edits are
        		// written out. Sources are numbered from 1.
        		FDSdataBlock tmp = new FDSevss(datablockkey, datablock);
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, tmp);
        		NEVSS++;
        		evss.put(NEVSS, ((FDSevss) tmp));
        	} else if (datablockkey.equals("EVAC")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSevac(datablockkey, datablock));
        	} else if (datablockkey.equals("EVHO")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSevho(datablockkey, datablock));
        	} else if (datablockkey.equals("BNDF")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSbndf(datablockkey, datablock));
        	} else if (datablockkey.equals("SLCF")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDSslcf(datablockkey, datablock));
        	} else if (datablockkey.equals("TAIL")) {
        		dataBlockCount++;
        		dataBlockList.put(dataBlockCount, new FDStail(datablockkey, datablock));
        	}
        }
        
    }
    
    /**
     * Returns the dataBlockList keys in ascending order, which is the order the blocks were read.
     * Hashtable enumeration order is unspecified, so the sort is what restores file order. Returns
     * null when no block is stored.
     */
    private Integer[] getOrderedInputItems() {
		Integer[] result = null;
		if(dataBlockList.size()>0) {
			result = new Integer[dataBlockList.size()];
			int i = -1;
			Enumeration<Integer> e = dataBlockList.keys();
            while (e.hasMoreElements()) {
            	i++;
                result[i] = e.nextElement();
            }
            Arrays.sort(result);
		}
		return result;
	}
    
    /**
     * Write data to a file object.
     * 
     * @param fileobject
     *            The File object associated with the output data file where
     *            data will be written to. Must be non-null.
     * 
     * @exception FileCheckException
     *                in case of an error.
     */
	public void writeDataToFile(File fileobject, int[] iwarning) throws FileCheckException {
    	currentFile = fileobject;
    	try {
    		// FileWriter replaces any existing content of the target file.
    		BufferedWriter writer = new BufferedWriter(new FileWriter(currentFile));
    		try {
    		Integer[] keys = getOrderedInputItems();
	    	dataBlockCount++;
	    	for(int i = 0;i<keys.length;i++) {
	    		// Each block is written as one line, so a block that spanned several input lines
	    		// comes out on a single line.
	    		writer.write(dataBlockList.get(keys[i]).getLineForBlockData());
	    		writer.newLine();
	    	}
    		} finally {
	    	writer.close();
    		}
    	} catch (IOException e) {
    		String message = new StringBuilder("FDS writeDataToFile: ").append(IFileConstants.NEWLINE_TOKEN)
            .append(e.getMessage()).toString();
            iwarning[0] = 100;
            throw new FileCheckException(message, 200, iwarning[0]);
        }
    }
	
	//================ READER METHODS ==============================
	
	/**
     * Reset internal file pointer.
     */
    private void reset() {
        lineCount = 0;
    }

    /**
	 * Get the next read line (except empty lines and lines starting with #).
	 * 
	 * @return the next read line.
	 * 
	 * @throws IOException
	 *             for other errors
	 * @throws EOFException
	 *             no more lines are available.
	 */
	public String getNextLine() throws IOException {

		String line = null;
		try {
			while (readerContent != null
					&& lineCount < readerContent.length) {
				// readerContent keeps blank and comment lines. They are skipped here, so lineCount
				// counts raw lines, not data lines.
				line = readerContent[lineCount];
				lineCount++;
				if (line != null) {
					line = line.trim();
				}
				if (line.length() != 0 && line.charAt(0) != '#') {
					break;
				}
			}
			// This is reached when the scan ran past the last stored line without finding a data
			// line. In that case line holds the last blank or comment line, or null if nothing was
			// left.
			if (line == null || line.length() == 0 || line.charAt(0) == '#') {
				throw new EOFException();
			}
		} catch (EOFException e) {
			throw e;
		}
		return line;
	}
	
	/**
     * Read file data and create readerContent, dispose reader.
     * 
     * @throws IOException
     *             If an I/O error occurs.
     */
    public void getReaderContent() throws IOException {
        // Does nothing when currentFile is null or does not exist, leaving readerContent as it
        // was.
        if (currentFile != null && currentFile.exists()) {
            reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
            lineCount = 0;
            String line = "";
            Vector<String> v = new Vector<String>();
            try {
                while (true) {
                    line = reader.readLine();
                    lineCount++;
                    if (line == null) {
                        // The end of the stream is signalled by throwing EOFException, so that the
                        // handler below can build the array before the reader is closed.
                        throw new EOFException();
                    } else {
                        v.addElement(line);
                    }
                }
            } catch (EOFException e) {
                // All lines are copied in file order, including blank and '#' lines.
                readerContent = new String[v.size()];
                for (int i = 0; i < v.size(); i++)
                    readerContent[i] = v.elementAt(i).toString();
                // lineCount was counting raw reads above and is rewound to 0 here, so that
                // getNextLine starts from the first line.
                lineCount = 0;
            } finally {
                reader.close(); // close reader when it's no more needed
            }
        }
    }
    
    //================= GET data methods =======================
	
    // ****************AGENT PARAMETER GROUP************************** //
    /**
     * Returns the number of agent groups defined in the input file data.
     */
    public int getNumberOfAgentGroups() {
        // Equals the highest key in agents, because groups are numbered 1 to NPERS with no gaps.
        return NPERS;
    }
    /** returns array with index values for real values of agent group (ipers) */
    public int[] getAgentRvalKeysIndices(int ipers) {
        // ipers must lie between 1 and getNumberOfAgentGroups(). Any other value makes agents.get
        // return null and this call throw NullPointerException. The same holds for every agent
        // accessor below.
        return agents.get(new Integer(ipers)).getRvalKeysIndices();
    }
    /** get parameter name based on index for real values*/
    public String getAgentRvalParName(int ipers, int keyindex) {
    	// The third argument is the block key, "PERS".
    	return agents.get(new Integer(ipers)).getKeyItemName(keyindex,0,"PERS");
    }
    /** get parameter description based on index for real values */
    public String getAgentRvalParDescr(int ipers, int keyindex) {
    	return agents.get(new Integer(ipers)).getKeyItemDescr(keyindex,0);
    }
    /** get parameter units based on index for real values */
    public String getAgentRvalParUnits(int ipers, int keyindex) {
    	return agents.get(new Integer(ipers)).getKeyItemUnits(keyindex,0);
    }
    /** get parameter value based on index for real values */
    public double getAgentRvalParValue(int ipers, int keyindex) {
    	return agents.get(new Integer(ipers)).getKeyItemRValue(keyindex,0);
    }
    /**
     *  set parameter value based on index for real values
     */
    public void setAgentRvalParValue(int ipers, int keyindex, double value) {
    	agents.get(new Integer(ipers)).setKeyItemRValue(keyindex,0,value);
    }
    
    /** get array with index values only for Bool values and strings of agent group (ipers) */
    public int[] getAgentBvalKeysIndices(int ipers) {
        return agents.get(new Integer(ipers)).getBvalKeysIndices();
    }
    /** get parameter name based on index for Bool values and strings*/
    public String getAgentBvalParName(int ipers, int keyindex) {
    	return agents.get(new Integer(ipers)).getKeyItemName(keyindex,0,"PERS");
    }
    /** get parameter description based on index for Bool values and strings */
    public String getAgentBvalParDescr(int ipers, int keyindex) {
    	return agents.get(new Integer(ipers)).getKeyItemDescr(keyindex,0);
    }
    /** get parameter units based on index for Bool values and strings */
    public String getAgentBvalParUnits(int ipers, int keyindex) {
    	return agents.get(new Integer(ipers)).getKeyItemUnits(keyindex,0);
    }
    /** get parameter value based on index for Bool values and strings */
    public int getAgentBvalParValue(int ipers, int keyindex) {
    	return agents.get(new Integer(ipers)).getKeyItemBValue(keyindex,0);
    }
    /**
     *  set parameter value based on index for Bool values and strings
     */
    public void setAgentBvalParValue(int ipers, int keyindex, int value) {
    	agents.get(new Integer(ipers)).setKeyItemBValue(keyindex,0,value);
    }
    
    // ********************DOOR*****************************//
    /**
     * Returns the number of doors defined in the input file data.
     */
    public int getNumberOfDoors() {
        // Equals the highest key in doors. Door accessors take idoor between 1 and this count.
        return NDOORS;
    }
    /** returns array with index values for real values of door group (idoor) */
    public int[] getDoorRvalKeysIndices(int idoor) {
        // An idoor with no stored door makes doors.get return null and this call throw
        // NullPointerException. The same holds for every door accessor below.
        return doors.get(new Integer(idoor)).getRvalKeysIndices();
    }
    /** get parameter name based on index for real values*/
    public String getDoorRvalParName(int idoor, int keyindex) {
    	return doors.get(new Integer(idoor)).getKeyItemName(keyindex,0,"DOOR");
    }
    /** get parameter description based on index for real values */
    public String getDoorRvalParDescr(int idoor, int keyindex) {
    	return doors.get(new Integer(idoor)).getKeyItemDescr(keyindex,0);
    }
    /** get parameter units based on index for real values */
    public String getDoorRvalParUnits(int idoor, int keyindex) {
    	return doors.get(new Integer(idoor)).getKeyItemUnits(keyindex,0);
    }
    /** get parameter value based on index for real values */
    public double getDoorRvalParValue(int idoor, int keyindex) {
    	return doors.get(new Integer(idoor)).getKeyItemRValue(keyindex,0);
    }
    /**
     *  set parameter value based on index for real values
     */
    public void setDoorRvalParValue(int idoor, int keyindex, double value) {
    	doors.get(new Integer(idoor)).setKeyItemRValue(keyindex,0,value);
    }
    /** get array with index values only for Bool values and strings of door group (idoor) */
    public int[] getDoorBvalKeysIndices(int idoor) {
        return doors.get(new Integer(idoor)).getBvalKeysIndices();
    }
    /** get parameter name based on index for Bool values and strings*/
    public String getDoorBvalParName(int idoor, int keyindex) {
    	return doors.get(new Integer(idoor)).getKeyItemName(keyindex,0,"DOOR");
    }
    /** get parameter description based on index for Bool values and strings */
    public String getDoorBvalParDescr(int idoor, int keyindex) {
    	return doors.get(new Integer(idoor)).getKeyItemDescr(keyindex,0);
    }
    /** get parameter units based on index for Bool values and strings */
    public String getDoorBvalParUnits(int idoor, int keyindex) {
    	return doors.get(new Integer(idoor)).getKeyItemUnits(keyindex,0);
    }
    /** get parameter value based on index for Bool values and strings */
    public double getDoorBvalParValue(int idoor, int keyindex) {
    	return doors.get(new Integer(idoor)).getKeyItemBValue(keyindex,0);
    }
    /**
     *  set parameter value based on index for Bool values and strings
     */
    public void setDoorBvalParValue(int idoor, int keyindex, int value) {
    	doors.get(new Integer(idoor)).setKeyItemBValue(keyindex,0,value);
    }
    
    // ********************ENTRY******************************//
    /**
     * Returns the number of entries defined in the input file data.
     */
    public int getNumberOfEntries() {
        // Equals the highest key in entries. Entry accessors take ientr between 1 and this count.
        return NENTRY;
    }
    /** returns array with index values for real values of entry group (ientr) */
    public int[] getEntryRvalKeysIndices(int ientr) {
        // An ientr with no stored entry makes entries.get return null and this call throw
        // NullPointerException. The same holds for every entry accessor below.
        return entries.get(new Integer(ientr)).getRvalKeysIndices();
    }
    /** get parameter name based on index for real values*/
    public String getEntryRvalParName(int ientr, int keyindex) {
    	return entries.get(new Integer(ientr)).getKeyItemName(keyindex,0,"ENTR");
    }
    /** get parameter description based on index for real values */
    public String getEntryRvalParDescr(int ientr, int keyindex) {
    	return entries.get(new Integer(ientr)).getKeyItemDescr(keyindex,0);
    }
    /** get parameter units based on index for real values */
    public String getEntryRvalParUnits(int ientr, int keyindex) {
    	return entries.get(new Integer(ientr)).getKeyItemUnits(keyindex,0);
    }
    /** get parameter value based on index for real values */
    public double getEntryRvalParValue(int ientr, int keyindex) {
    	return entries.get(new Integer(ientr)).getKeyItemRValue(keyindex,0);
    }
    /**
     *  set parameter value based on index for real values
     */
    public void setEntryRvalParValue(int ientr, int keyindex, double value) {
    	entries.get(new Integer(ientr)).setKeyItemRValue(keyindex,0,value);
    }
    /** get array with index values only for Bool values and strings of entry group (ientr) */
    public int[] getEntryBvalKeysIndices(int ientr) {
        return entries.get(new Integer(ientr)).getBvalKeysIndices();
    }
    /** get parameter name based on index for Bool values and strings*/
    public String getEntryBvalParName(int ientr, int keyindex) {
    	return entries.get(new Integer(ientr)).getKeyItemName(keyindex,0,"ENTR");
    }
    /** get parameter description based on index for Bool values and strings */
    public String getEntryBvalParDescr(int ientr, int keyindex) {
    	return entries.get(new Integer(ientr)).getKeyItemDescr(keyindex,0);
    }
    /** get parameter units based on index for Bool values and strings */
    public String getEntryBvalParUnits(int ientr, int keyindex) {
    	return entries.get(new Integer(ientr)).getKeyItemUnits(keyindex,0);
    }
    /** get parameter value based on index for Bool values and strings */
    public double getEntryBvalParValue(int ientr, int keyindex) {
    	return entries.get(new Integer(ientr)).getKeyItemBValue(keyindex,0);
    }
    /**
     *  set parameter value based on index for Bool values and strings
     */
    public void setEntryBvalParValue(int ientr, int keyindex, int value) {
    	entries.get(new Integer(ientr)).setKeyItemBValue(keyindex,0,value);
    }
    
    // ****************EVACUATION SOURCES**********************//
    /**
     * Returns the number of evacuation sources defined in the input file data.
     */
    public int getNumberOfEvss() {
        // Equals the highest key in evss. Evacuation source accessors take ievss between 1 and
        // this count.
        return NEVSS;
    }
    /** returns array with index values for real values of evss group (ievss) */
    public int[] getEvssRvalKeysIndices(int ievss) {
        // An ievss with no stored source makes evss.get return null and this call throw
        // NullPointerException. The same holds for every evacuation source accessor below.
        return evss.get(new Integer(ievss)).getRvalKeysIndices();
    }
    /** get parameter name based on index for real values*/
    public String getEvssRvalParName(int ievss, int keyindex) {
    	return evss.get(new Integer(ievss)).getKeyItemName(keyindex,0,"EVSS");
    }
    /** get parameter description based on index for real values */
    public String getEvssRvalParDescr(int ievss, int keyindex) {
    	return evss.get(new Integer(ievss)).getKeyItemDescr(keyindex,0);
    }
    /** get parameter units based on index for real values */
    public String getEvssRvalParUnits(int ievss, int keyindex) {
    	return evss.get(new Integer(ievss)).getKeyItemUnits(keyindex,0);
    }
    /** get parameter value based on index for real values */
    public double getEvssRvalParValue(int ievss, int keyindex) {
    	return evss.get(new Integer(ievss)).getKeyItemRValue(keyindex,0);
    }
    /**
     *  set parameter value based on index for real values
     */
    public void setEvssRvalParValue(int ievss, int keyindex, double value) {
    	evss.get(new Integer(ievss)).setKeyItemRValue(keyindex,0,value);
    }
    /** get array with index values only for Bool values and strings of evss group (ievss) */
    public int[] getEvssBvalKeysIndices(int ievss) {
        return evss.get(new Integer(ievss)).getBvalKeysIndices();
    }
    /** get parameter name based on index for Bool values and strings*/
    public String getEvssBvalParName(int ievss, int keyindex) {
    	return evss.get(new Integer(ievss)).getKeyItemName(keyindex,0,"EVSS");
    }
    /** get parameter description based on index for Bool values and strings */
    public String getEvssBvalParDescr(int ievss, int keyindex) {
    	return evss.get(new Integer(ievss)).getKeyItemDescr(keyindex,0);
    }
    /** get parameter units based on index for Bool values and strings */
    public String getEvssBvalParUnits(int ievss, int keyindex) {
    	return evss.get(new Integer(ievss)).getKeyItemUnits(keyindex,0);
    }
    /** get parameter value based on index for Bool values and strings */
    public double getEvssBvalParValue(int ievss, int keyindex) {
    	return evss.get(new Integer(ievss)).getKeyItemBValue(keyindex,0);
    }
    /**
     *  set parameter value based on index for Bool values and strings
     */
    public void setEvssBvalParValue(int ievss, int keyindex, int value) {
    	evss.get(new Integer(ievss)).setKeyItemBValue(keyindex,0,value);
    }
}
