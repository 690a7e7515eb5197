/*
 * Loads a settlement input file into memory line by line, parses its soil collection into layer
 * objects, and can write the file back with that collection rebuilt from the layers.
 * parseDataFromFile must run first: it fills readerContent, then parseSoilLayers walks it through
 * the shared lineCount cursor and records where the collection starts and ends as a
 * DSettlementInputObject. writeDataToFile copies the original lines verbatim around each recorded
 * span and writes the span itself through writeSoilToFile. The accessor methods read and change
 * layer and sheet piling parameters between the parse and the write.
 */
package CalriLia.DSettlement.inputfiles;

import CalriLia.DeltaresObjects.parts.DeltaresPileHeader;
import CalriLia.DeltaresObjects.soils.DeltaresHeader;
import CalriLia.DeltaresObjects.soils.DeltaresLayer;
import CalriLia.DeltaresObjects.soils.DeltaresProfileHeader;
import CalriLia.Dsheet.DSheetConstants;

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
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class is to get DSettlement data from DSettlement input files
 *
 */
public class DSettlementInputFileData
{
    /**
     * Type tag given to the soil span's DSettlementInputObject; writeDataToFile compares a span's
     * type against it to decide that writeSoilToFile rebuilds that span.
     */
    private  String SOIL = "soillayers"; //start parsing
    /**
     * Count of parsed layers and the last key used in layers, so keys run 1..NLAYER. Nothing here
     * resets it, so keys from a further parse continue after the existing ones.
     */
    private  Integer NLAYER = 0;
    private Hashtable<Integer, DeltaresLayer> layers;
    /**
     * Sorted start-line keys of msinputobjects, set by parseDataFromFile; while it is null,
     * writeDataToFile copies the file unchanged.
     */
    private Integer[] ordereditems = null;
    /**
     * Maps the index just after a span's header line to that span's object, which carries its type
     * and end position.
     */
    private Hashtable<Integer, DSettlementInputObject> msinputobjects;

    private DeltaresPileHeader pileheader;
    private DeltaresProfileHeader profileheader;
    private DeltaresHeader surfaceheader;

    private BufferedReader reader;
    /**
     * Index into readerContent of the next line getNextLine will inspect; reset, getReaderContent
     * and the find helpers move it.
     */
    private int lineCount;
    private String[] readerContent;
    private File currentFile;
    private static final int BUFFER_SIZE = 1024;
    /**
     * Both are set while parsing and reused as scratch while writing: firstline is the index just
     * after the soil header, lastline the index just after the last layer's end line.
     */
    private int firstline;
    private int lastline;

    /**
     * Constructor of DSettlement data
     */
    public DSettlementInputFileData()
    {
        layers = new Hashtable<Integer, DeltaresLayer>();
        msinputobjects = new Hashtable<Integer, DSettlementInputObject>();

    }

    /**
     * Read the DSettlement input file
     * @param fileobject file to read
     * @param iwarning given warnings out of this file
     * @throws java.lang.Exception exception
     */
    public void parseDataFromFile(File fileobject, int[] iwarning) throws Exception
    {
        this.currentFile = fileobject;

        try
        {
            getReaderContent();
            // getReaderContent leaves readerContent untouched when the file is missing, so a
            // missing file on a fresh instance ends in the else branch with warning code 100.
            if(readerContent != null && readerContent.length > 0)
            {
                parseSoilLayers();
                                
                // Must follow parseSoilLayers, which is what fills msinputobjects.
                ordereditems = getOrderedInputItems();                
            }
            else
            {
                String message = "183 MSheet parseDataFromFile: \r\ncould not read content";
                iwarning[0] = 100;
                throw new Exception(message);
            }
        }
        catch (IOException e)
        {
            // The IOException is rethrown as a plain Exception, so callers handle one exception
            // type; both failure paths set iwarning[0] to 100.
            String message = "191 MSheet parseDataFromFile: \r\n" + e.getMessage();
            iwarning[0] = 100;
            throw new Exception(message);
        }
    }

   /**
    * Collects the keys of msinputobjects and sorts them ascending, so spans are rewritten in file
    * order; returns null when no span was recorded. Example: keys {40, 12} give [12, 40].
    */
   private Integer[] getOrderedInputItems()
   {
        Integer[] result = null;
        if(msinputobjects.size()>0)
        {
            result = new Integer[msinputobjects.size()];
            int i = -1;
            for (Enumeration<Integer> e = msinputobjects.keys() ; e.hasMoreElements() ;)
            {
                i++;
                result[i] = e.nextElement();
            }
            Arrays.sort(result);
            return result;
        }
        else
        {
            return result;
        }
    }

    /**
     * Write the DSettlement input file
     * @param fileobject file to write
     * @param iwarning given warnings out of this file
     * @throws java.lang.Exception exception
     */
    public void writeDataToFile(File fileobject, int[] iwarning) throws Exception
    {
        this.currentFile = fileobject;
        try
        {
            BufferedWriter writer = new BufferedWriter(new FileWriter(currentFile));
            lineCount = 0;
            // With no recorded span every line is copied as read, and indentation is kept because
            // this class stores lines untrimmed.
            if(ordereditems == null)
            {
                for(int i=0; i< readerContent.length;i++)
                {
                    writer.write(readerContent[i]);
                    writer.newLine();
                }
            }
            else
            {
                int nobject = ordereditems.length;
                // Starting at -1 makes the first gap copy begin at index 0.
                lastline = -1;
                for(int iobject=0;iobject< nobject;iobject++)
                {
                    firstline=ordereditems[iobject];
                    DSettlementInputObject msobject = msinputobjects.get(firstline);

                    // Copies the gap up to index firstline-2. The header line at firstline-1 is
                    // left out because writeSoilToFile writes its own. Example: a header at index
                    // 10 gives firstline 11, so indices 0..9 are copied when lastline is -1.
                    for(int i=lastline+1;i<firstline-1;i++)
                    {
                        writer.write(readerContent[i]);
                        writer.newLine();
                    }

                    if(msobject.getType().equals(SOIL))
                    {
                        writeSoilToFile(writer);
                    }


                    // lastline is the index after the last layer's end line, and the next copy
                    // starts one beyond it, so that line itself is not copied. When [END OF SOIL
                    // COLLECTION] directly follows the last layer, this is that line, and
                    // writeSoilToFile has already written a replacement.
                    lastline = msobject.getLastline();
                }


                // Copies everything after the last span to the end of the file.
                for(int i=lastline+1;i<readerContent.length;i++)
                {
                    writer.write(readerContent[i]);
                    writer.newLine();
                }
            }
            writer.close();
        }
        catch (IOException e)
        {
            String message = "MSheet writeDataToFile: \r\n" + e.getMessage();
            iwarning[0] = 100;
            throw new Exception(message);
        }
    }


    /**
     * Write the soil collection to the writer
     * @param writer target writer
     * @throws java.lang.Exception
     */
    public void writeSoilToFile(BufferedWriter writer) throws Exception
    {
        // Writes the collection header, a right-aligned item count, then each layer wrapped in
        // [SOIL] and [END OF SOIL] markers, and a closing line. Layers are fetched by keys
        // 1..size, matching the numbering parseSoilLayers assigns; a gap in the keys gives a null
        // layer and a NullPointerException.
        String line;
        DeltaresLayer msheetlayer;
        if(layers!=null)
        {
            line = "[SOIL COLLECTION]"+DSheetConstants.newline;
            writer.write(line);
            line = generateNumberLine(layers.size(),5,"= number of items");
            writer.write(line);
            for(int i=1;i<=layers.size();i++)
            {
                line = "[SOIL]"+DSheetConstants.newline;
                writer.write(line);
                msheetlayer = layers.get(new Integer(i));
                line = msheetlayer.getSoilLine();
                writer.write(line);
                // The layer text ends with the platform line separator from newLine, while the
                // markers end with DSheetConstants.newline.
                writer.newLine();
                line = "[END OF SOIL]"+DSheetConstants.newline;
                writer.write(line);
            }
            line = "[END OF SOIL COLLECTION]"+DSheetConstants.newline;
            writer.write(line);
        }
    }

    /**
     * Find a collection header for the keyword
     * @param keyword first token of the header
     * @param tokens delimiters
     * @return text after "COLLECTION]", or empty
     * @throws java.lang.Exception
     * @throws java.io.IOException
     */
    private String findCollectionKeyword(String keyword, String tokens) throws Exception, IOException
    {
        // Rescans from the first line. A line matches when, split on the delimiters, its trimmed
        // first token equals keyword and its second token is exactly "COLLECTION]". Example:
        // keyword "[SOIL" with " " matches "[SOIL COLLECTION]". The next token is returned, or ""
        // when there is none, and lineCount is left just past the matched line. With no match, the
        // EOFException from getNextLine becomes an Exception naming the keyword and the file.
        StringTokenizer st;
        String curKeyword;

        if (keyword == null || keyword.equals(""))
        {
            Logger.global.info("Keyword not defined");
            throw new Exception("Keyword not defined");
        }

        try
        {
            reset();

            while (true)
            {
                st = new StringTokenizer(getNextLine(), tokens);

                curKeyword = st.nextToken();
                if (curKeyword.trim().equals(keyword))
                {
                    curKeyword = st.nextToken();
                    if (curKeyword.equals("COLLECTION]"))
                    {
                        try
                        {
                            return st.nextToken().trim();
                        }
                        catch (NoSuchElementException e)
                        {
                            return "";
                        }
                    }
                }
            }
        }
        catch (EOFException e)
        {
            throw new Exception(keyword + " in file " + currentFile);
        }
    }

    /**
     * Find a line starting with the keyword
     * @param keyword start of the line
     * @return true if found, false at end of file
     * @throws java.lang.Exception
     * @throws java.io.IOException
     */
    private boolean findLineStart(String keyword) throws Exception, IOException
    {

        // Rescans from the first line and stops at the first line whose trimmed text begins with
        // keyword, leaving lineCount just past it; running out of lines yields false instead of an
        // exception.
        if (keyword == null || keyword.equals(""))
        {
            Logger.global.info("Keyword not defined");
            throw new Exception("Keyword not defined");
        }

        try
        {
            reset();

            while (true)
            {
                if(getNextLine().trim().startsWith(keyword))
                {
                    return true;
                }
            }
        }
        catch (EOFException e)
        {
            return false;
        }
    }

    /**
     * Parse the soil collection
     * @throws java.io.IOException
     * @throws java.lang.Exception
     */
    public void parseSoilLayers() throws IOException, Exception
    {
        // Finds the soil collection header, reads the layer count, then reads that many [SOIL]
        // blocks into DeltaresLayer objects stored under consecutive keys. A layer that does not
        // open with [SOIL], or does not close within the line limit, aborts with an Exception.
        DeltaresLayer msheetlayer;
        DSettlementInputObject msobject;
        String line;
        int nsoillayers;
        int nspr_char_curv = 1;
        int unloading_curv = 0;
        int use_cur_values = 0;

        findCollectionKeyword("[SOIL", " ");
        // findCollectionKeyword leaves lineCount just past the header, so firstline is the
        // header's index plus one.
        firstline = lineCount;
        line = getNextLine();
        StringTokenizer st = new StringTokenizer(line, " ");
        // Only the first token counts; for example "    3 = number of items" gives 3.
        nsoillayers = Integer.parseInt(st.nextToken());

        for (int ilayer = 0; ilayer < nsoillayers; ilayer++)
        {
            line = getNextLine();
            if (line.trim().startsWith("[SOIL]"))
            {

                //read a constant number soillines(standard lines) of a soillayer and the maximum logspirals lines
                Vector<String> soilLines =new Vector<String>();
                int ival;
                // Takes at most 121 lines, the sum of the terms, before the end marker, and the
                // marker itself is not stored. If all 121 are read without meeting it, line still
                // holds content text and the check below throws.
                for (ival = 0; ival < 6 + 5 + 5 + 80 + 4 + 4 + 5 + 4 + 4 + 2 + 2; ival++)
                {
                    line = getNextLine();
                    if (line.trim().startsWith("[END OF SOIL"))
                    {
                        break;
                    }
                    soilLines.add(ival,line);
                }

                if (line.trim().startsWith("[END OF SOIL"))
                {
                    msheetlayer = new DeltaresLayer(soilLines, nspr_char_curv, unloading_curv, use_cur_values,1);
                    NLAYER++;
                    layers.put(NLAYER, msheetlayer);
                    // Updated after each layer, so after the loop it is the index just past the
                    // last layer's end line.
                    lastline = lineCount;
                }
                else
                {
                    throw new Exception("Parsing soil layer: 665 unexpected keyword in file " + currentFile);
                }
            }
            else
            {
                throw new Exception("Parsing soil layer: 675 unexpected keyword in file " + currentFile);
            }
        }
        // A count of zero records no span, so writeDataToFile leaves the original soil lines as
        // they were.
        if(NLAYER>0)
          {
            msobject = new DSettlementInputObject(SOIL,firstline,lastline);
            msinputobjects.put(new Integer(firstline),msobject);
          }
    }


    /**
     * Moves the cursor back to the first line; the find helpers call it so each search starts from
     * the top.
     */
    private void reset()
    {
        lineCount = 0;
    }



     /**
     * Get the next line of the file
     * @return next line
     * @throws java.io.IOException
     */
    public String getNextLine() throws IOException
    {
        // Returns the next line that is neither blank nor starting with '#', trimmed; past the
        // last line it throws EOFException, which the find helpers use to detect the end of a
        // search.
        String line = null;
        try
        {
            // lineCount is a raw index into readerContent, so skipped lines still advance it.
            // Lines are trimmed before the blank and '#' checks, so an indented '#' line is
            // skipped.
            while (readerContent != null && lineCount < readerContent.length) 
            {
                line = readerContent[lineCount];
                lineCount++;
                
                if (line != null)
                {
                    line = line.trim();
                }
                if (!(line.length() == 0) && !(line.charAt(0) == '#'))
                {
                    return line;
                }
            }
            throw new EOFException();
        }
        catch (EOFException e)
        {
            throw e;
        }
    }

    /**
     * get all input lines in one time.
     * @throws java.io.IOException
     * @based the content of input file
     */
    public void getReaderContent() throws IOException
    {
        // A null or missing currentFile leaves readerContent and lineCount as they were.
        if ((currentFile != null) && (currentFile.exists()))
        {            
            reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
            lineCount = 0;
            String line;
            Vector<String> v = new Vector();
            try
            {
                while (true)
                {
                    line = reader.readLine();
                    // Here lineCount only counts reads; it is set back to 0 once all lines are
                    // stored, so parsing starts at the top.
                    lineCount++;
                    if (line == null)
                    {
                        throw new EOFException();
                    }
                    // Lines are stored untrimmed, which lets writeDataToFile reproduce unchanged
                    // lines exactly.
                    v.addElement(line);
                }
            }
            catch (EOFException e)
            {
                readerContent = new String[v.size()];
                for(int i=0;i<v.size();i++)
                {
                    readerContent[i] = v.elementAt(i).toString();
                }
                lineCount = 0;
                reader.close();
            }
        }
    }


    /**
     * Left-pads the number with spaces to length characters, then appends a space, the comment and
     * DSheetConstants.newline. Example: 3 with length 5 gives "    3 = number of items"; a number
     * longer than length is not cut.
     */
    private String generateNumberLine(int ntal, int length, String comment)
    {
       String line = "" + ntal;
       while(line.length() < length)
       {
            line = " " + line;
        }
       line = line + " "+comment+DSheetConstants.newline;
       return line;
    }

    /**
     * Matches the number of layers when parsing has run once on this instance.
     */
    public int getNumberOfSoilMatsets()
    {
        return NLAYER;
    }

    /**
     * ilayer is a key of layers, 1..NLAYER; any other value makes get return null, and this and
     * the following layer accessors then throw NullPointerException.
     */
    public int getNumberOfSoilMatPar(int ilayer)
    {
        return layers.get(new Integer(ilayer)).getNumberOfSoilMatPar();
    }
    public boolean isSoilMatParActive(int ilayer, int item)
    {
        return layers.get(new Integer(ilayer)).isSoilMatParActive(item);
    }

    public String getSoilMatParName(int ilayer, int item)
    {
        return layers.get(new Integer(ilayer)).getSoilMatParName(item);
    }

    public String getSoilMatParDescr(int ilayer, int item)
    {
        return layers.get(new Integer(ilayer)).getSoilMatParDescr(item);
    }

    public String getSoilMatParUnits(int ilayer, int item)
    {
        return layers.get(new Integer(ilayer)).getSoilMatParUnits(item);
    }

    public double getSoilMatParValue(int ilayer, int item)
    {
        return layers.get(new Integer(ilayer)).getSoilMatParValue(item);
    }

    /**
     * Changes the layer object held in layers, the same object that writeSoilToFile later writes.
     */
    public void setSoilMatParValue(int ilayer, int item, double value)
    {
        layers.get(new Integer(ilayer)).setSoilMatParValue(item, value);
    }



    /**
     * Each sheet piling accessor delegates to pileheader and passes the item index through
     * unchanged.
     */
    public int getNumberOfSheetPilingPar()
    {
        return pileheader.getNumberOfSheetPilingPar();
    }

    public boolean isSheetPilingParActive(int item)
    {
        return pileheader.isSheetPilingParActive(item);
    }

    public String getSheetPilingParName(int item)
    {
        return pileheader.getSheetPilingParName(item);
    }

    public String getSheetPilingParDescr(int item)
    {
        return pileheader.getSheetPilingParDescr(item);
    }

    /**
     * Units of a sheet piling parameter
     * @param item parameter index
     * @return units
     */
    public String getSheetPilingParUnits(int item)
    {
        return pileheader.getSheetPilingParUnits(item);
    }

    public double getSheetPilingParValue(int item)
    {
        return pileheader.getSheetPilingParValue(item);
    }

    public void setSheetPilingParValue(int item, double value)
    {
        pileheader.setSheetPilingParValue(item, value);
    }



  }
