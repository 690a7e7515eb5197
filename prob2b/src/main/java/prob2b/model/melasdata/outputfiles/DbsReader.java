/*
 * Loads a whole text stream into memory as trimmed lines when it is constructed, then answers
 * keyword lookups and reads keyword-tagged record blocks from that array. All lookups share one
 * cursor, lineCount. getNextLine moves it past blank lines and lines starting with '#', and each
 * search first repositions it: to the top for single keyword values, or to a keyword's first line
 * for record blocks. The getters take the text after the first matching keyword and convert it to
 * a boolean, double, double array or string, with an undefined value from IFileConstants when the
 * keyword is absent. The read methods turn each consecutive line starting with the keyword into a
 * node, element or parameter object and gather them in a set. Because the cursor is shared mutable
 * state, calls on one instance depend on each other's position and must not run concurrently.
 */
package prob2b.model.melasdata.outputfiles;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.GeneralParseException;
import prob2b.file.parser.exception.KeywordNotFoundException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.file.parser.exception.ParseException;
import prob2b.logging.Logger;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasElement;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasElementSet;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasNode;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasNodeSet;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC1C2Parameter;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC1C2ParameterSet;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC4Parameter;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC4ParameterSet;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC5Parameter;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC5ParameterSet;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC6Parameter;
import prob2b.model.melasdata.outputfiles.melasoutputparameters.MelasC6ParameterSet;

/**
 * Reads a DBS file into memory and parses its keyword based MELAS 
 * output and mesh parameters.
 *         
 */
    
public class DbsReader implements IFileConstants
{

    //-- Attributes ---------------------------------------------------------

    private BufferedReader reader;

    /**
     * Index into readerContent of the next line getNextLine will examine. During construction it
     * briefly counts reads, then it is reset to 0. Error messages report it, so after a match it
     * equals the 1-based position of the matched line in the stream, with blank and comment lines
     * counted.
     */
    private int lineCount;
    /**
     * The whole stream as trimmed lines, with blank and comment lines kept so that indexes match
     * positions in the stream. It is null when the constructor got a null reader, and then every
     * search ends at once as not found.
     */
    private String[] readerContent;
    /**
     * Used only in error messages, where it is concatenated as a string. close sets it to null.
     */
    private InputStreamReader currentFile;
    /**
     * Buffer size in chars for the BufferedReader.
     */
    private final static int BUFFER_SIZE=1024;
    private static Logger logger = Logger.getLogger(DbsReader.class.getName());

    //--  Constructors -----------------------------------------------------------

    /***
     * Creates a new instance of DbsReader
     * @param dbsFile file input stream
     */
    public DbsReader ( InputStreamReader dbsFile ) throws FileNotFoundException, IOException
    {
        // The stream is consumed completely before the constructor returns. An IOException from
        // readLine, other than the end of the stream, propagates out of the constructor.
        currentFile=dbsFile;
        if (currentFile!=null)
        {
            this.reader = new BufferedReader(currentFile,BUFFER_SIZE);
            lineCount=0;
            String line;
            Vector<String> lines=new Vector<String>();
            try
            {
                // The end of the stream is signalled by throwing EOFException so that the catch
                // below builds the array; the loop has no other exit.
                while (true)
                {
                    line = this.reader.readLine();
                    lineCount++;
                    if (line == null)
                        throw new EOFException();

                    // Trimming here lets getNextLine find comments by testing the first character
                    // and blank lines by testing the length. An indented "  # note" is stored as
                    // "# note" and later skipped.
                    line=line.trim();
                    lines.addElement(line);
                }
            }
            catch (EOFException e)
            {
                // Copies the Vector into a fixed array. An empty stream gives an array of length
                // 0.
                readerContent=new String[lines.size()];
                for(int i=0; i<lines.size(); i++)
                    readerContent[i]=lines.elementAt(i).toString();
                // Resets the cursor so the first search starts at the top; at this point lineCount
                // holds the number of lines read plus one.
                lineCount=0;
                lines=null;
            }
        }
    }

    //-- Public methods -------------------------------------------------------------

    public void close()
    {
        try
        {
            // Clearing currentFile only changes error messages, which then show null. Searches
            // keep working after close because they read readerContent, not the stream.
            currentFile=null;
            if (reader!=null)
            {
                // Closing the BufferedReader also closes the InputStreamReader it wraps.
                reader.close();
            }
        }
        catch (IOException e)
        {
            logger.error("Problem in closing file reader: "+e.toString());
        }
    }

    /**
     * Does nothing for a null reader; otherwise it delegates to close.
     */
    public static void close(DbsReader dbsReader)
    {
        if ( dbsReader != null)
            dbsReader.close();
    }



    
    /**
     * Returns the value text from findKeyword. An absent keyword is reported by
     * KeywordNotFoundException, not through the return value.
     */
    public String existKeyword(String keyword, String tokens)
    throws KeywordParseException, IOException
    {
        return findKeyword(keyword,tokens);
    }

    /***
     * Returns the value which follows the desired keyword
     * @param keyword of wich you want to obtain
     * @param tokens delimiters which you use in the file
     */
    private String findKeyword(String keyword, String tokens)
    throws KeywordParseException, IOException
    {
        // A null or empty keyword is rejected before the cursor is touched.
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            // Every lookup scans from the first line, so when a keyword appears more than once
            // only its first occurrence is found. The cursor left by any earlier call is
            // discarded.
            reset();
            while (true)
            {
                // tokens is a set of delimiter characters, not a separator string. With tokens
                // "=", the line "DT = 0.5" splits into "DT " and " 0.5", and the trimmed "0.5" is
                // returned. If tokens includes a space, a value list such as "1 2 3" is cut down
                // to its first item.
                StringTokenizer st=new StringTokenizer(getNextLine(),tokens);
                // The first token is trimmed because delimiters that exclude spaces leave blanks
                // around it.
                String curKeyword=st.nextToken();
                if (curKeyword.trim().equals(keyword))
                    try
                    {
                    // Only the second token is returned; anything after a further delimiter is
                    // dropped.
                    return st.nextToken().trim();
                }
                catch (NoSuchElementException e)
                    {
                    // A keyword line with nothing after it yields an empty string, not an
                    // exception.
                    return "";
                }
            }
        }
        catch ( EOFException e)
        {
            // getNextLine's EOFException means the whole content was scanned without a match.
            throw new KeywordNotFoundException(keyword+" in file "+currentFile);
        }
    }
    
    
    /***
     * Returns the line number in wich the desired keyword parameters 
     * are located
     * @param keyword of wich you want to obtain
     * @param tokens delimiters which you use in the file
     */
    private int findKeywordLine ( String keyword, String tokens )
    throws KeywordParseException, IOException
    {
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            reset();
            while (true)
            {
                StringTokenizer st=new StringTokenizer(getNextLine(),tokens);
                String curKeyword=st.nextToken();
                if (curKeyword.trim().equals(keyword))
                    try
                    {
                    // getNextLine has already moved past the matched line, so subtracting one
                    // gives that line's index. Passing this to setLineNumber makes the next
                    // getNextLine return the keyword line again. Example: a match at index 4
                    // leaves lineCount at 5 and returns 4.
                    return lineCount-1;
                }
                catch (NoSuchElementException e)
                    {
                    return -1;
                }
            }
        }
        catch ( EOFException e)
        {
            // Unlike findKeyword, the message names only the keyword, not the stream.
            throw new KeywordNotFoundException(keyword);
        }
    }

    
    /**
     * The exception is built at the moment of failure, so its message carries the current cursor
     * position.
     */
    private GeneralParseException getGeneralParseException( String msg)
    {
        return new GeneralParseException(msg+" at line "+lineCount+
                " of file "+currentFile);
    }
    
    
    /**
     * Splits the value on tabs and spaces and converts each word with the Boolean(String)
     * constructor. That constructor gives true only for "true" in any letter case and false for
     * every other word, so "true FALSE yes" becomes [true, false, false]. An empty value yields an
     * empty vector, and an absent keyword throws KeywordNotFoundException from findKeyword.
     */
    public Vector<Boolean> getKeywordBooleanVector(String keyword, String tokens)
    throws KeywordParseException, IOException
    {
        String disString=findKeyword(keyword, tokens);
        
        Vector<Boolean> values=new Vector<Boolean>();
        StringTokenizer st=new StringTokenizer(disString,"\t ");
        String booleanString;
        Boolean value;
        try
        {
            for (;;)
            {
                booleanString=st.nextToken();
                value=new Boolean(booleanString);
                values.addElement(value);
            }
        }
        catch (NoSuchElementException e)
        {
            // Running out of words is the normal way out of the loop.
            return values;
        }
        catch (NumberFormatException e)
        {
            logger.error(getParseExceptionMsg("Cannot parse boolean  value for keyword"+keyword));
            throw getKeywordParseException("Cannot parse boolean value for keyword"+keyword);
        }
    }
    
    /**
     * Reads the value through getKeywordBooleanVector, so any first word other than "true" in any
     * case counts as false rather than as an error.
     */
    public boolean getKeywordBoolean(String keyword, String tokens)
    throws KeywordParseException, IOException
    {
        Vector<Boolean> values=new Vector<Boolean>();
        values=getKeywordBooleanVector(keyword, tokens);        
        // A keyword with no value gives an empty vector, which is reported as a parse error.
        if ((values!=null)&&(!values.isEmpty()))
        {
            // Only the first value is used. A missing keyword throws
            // KeywordNotFoundException here rather than yielding a default.
            boolean trf=values.elementAt(0).booleanValue();
            return trf;
        }
        else
        {
            logger.error(getParseExceptionMsg(
                    "Cannot parse boolean  value for keyword"+keyword));
            throw getKeywordParseException(
                    "Cannot parse boolean value for keyword"+keyword);
        }
    }

    /**
     * An absent keyword gives NaN, so callers must test with Double.isNaN; a comparison with ==
     * never matches NaN.
     */
    public double getKeywordDouble(String keyword, String tokens)
    throws KeywordParseException, IOException
    {
        double value;
        try
        {
            // A bare keyword line gives an empty value, which throws NumberFormatException and is
            // reported below as a KeywordParseException.
            value=Double.valueOf(findKeyword(keyword, tokens)).doubleValue();
        }
        catch (KeywordNotFoundException e)
        {
            // Because this catch is listed first, it takes missing keywords before the general
            // catch below can turn them into parse errors.
            logger.debug("Keyword not found, using undefined double");
            value=getUndefinedDouble();
        }
        catch(Exception e)
        {
            // Every other failure, including a null or empty keyword and an unparsable number, is
            // rethrown as KeywordParseException, together with the cursor position at that moment.
            logger.error(getParseExceptionMsg("Keyword: " + keyword));
            throw getKeywordParseException("Keyword: " + keyword);
        }
        
        return value;
    }

    /**
     * Words are split on tabs and spaces, so with tokens "=" the line "X = 1 2.5 3" gives {1.0,
     * 2.5, 3.0}. A bare keyword line gives a zero-length array rather than the undefined array.
     */
    public double[] getKeywordDoubleArray(String keyword, String tokens)
    throws KeywordParseException, IOException
    {
        double[] value;
        try
        {
            value=parseDoubleArray(findKeyword(keyword, tokens));
        }
        catch (KeywordNotFoundException e)
        {
            // getUndefinedDoubleArray returns the DOUBLE_ARRAY_UNDEF_VALUE constant itself, so
            // every caller of a missing keyword receives the same array object.
            value=getUndefinedDoubleArray();
        }
        catch (ParseException e)
        {
            logger.error(getParseExceptionMsg(
                    "Keyword: "+keyword));
            throw getKeywordParseException(
                    "Keyword: "+keyword);
        }
        
        return value;
    }

    /**
     * Appends the cursor and the stream in the same form as getParseExceptionMsg, so the logged
     * text and the exception text match.
     */
    private KeywordParseException getKeywordParseException( String msg)
    {
        return new KeywordParseException(msg+" at line "+lineCount+
                " of file "+currentFile);
    }
    
    private String getParseExceptionMsg( String msg)
    {
        return new String(msg+" at line "+lineCount+
                " of file "+currentFile);
    }
    
   
    /**
     * There are three outcomes: the trimmed value, an empty string for a bare keyword line, or
     * STRING_UNDEF_VALUE when the keyword is absent. A null or empty keyword still throws
     * KeywordParseException.
     */
    public String getKeywordString(String keyword, String tokens)
    throws KeywordParseException, IOException
    {
        String value;
        try
        {
            value=findKeyword(keyword, tokens);
        }
        catch (KeywordNotFoundException e)
        {
            value=getUndefinedString();
        }
        return value;
    }

    public int getLineNumber ( )
    {
        return lineCount;
    }

    /**
     * Moves the cursor to an index into readerContent, and getNextLine resumes there. A value at
     * or past the end makes the next read report the end of data. The next keyword lookup
     * repositions the cursor anyway.
     */
    public void setLineNumber (int linenumber)
    {
        lineCount=linenumber;
    }

    /**
     * Returns the next line that is neither empty nor starting with '#', moving the cursor past it
     * and past every skipped line. Example: with content {"", "# c", "A 1"} and the cursor at 0,
     * it returns "A 1" and leaves the cursor at 3. When nothing is left it throws EOFException,
     * which callers here treat as not found or as the end of a block.
     */
    public String getNextLine ( ) throws IOException
    {
        String line=null;
        try
        {
            while ((readerContent!=null) && (lineCount<readerContent.length))
            {
                line=readerContent[lineCount];
                lineCount++;
                if (line==null)
                    line=line.trim();
                if ((line.length()!=0)&&(line.charAt(0)!='#'))
                    return line;
            }
            throw new EOFException();
        }
        catch ( EOFException e )
        {
            throw e;
        }
    }

    /**
     * The tokens of the next line, or null at the end of the data
     */
    private StringTokenizer getNextLineTokens(String token) throws IOException
    {
        try
        {
            // Turns the end of data into null so the block readers can stop their loop with a
            // plain test.
            return new StringTokenizer(getNextLine(),token);
        }
        catch (EOFException e)
        {
            return null;
        }
    }

    /**
     * Only the cursor moves back; the content is never read from the stream again.
     */
    private void reset() throws IOException
    {
        lineCount=0;
    }

    // Functions returning the default undefined values
    private double getUndefinedDouble()
    {
        return Double.NaN;
    }
    
    private double[] getUndefinedDoubleArray()
    {
        return DOUBLE_ARRAY_UNDEF_VALUE;
    }
    
    private String getUndefinedString()
    {
        return STRING_UNDEF_VALUE;
    }

    /**
     * Matches the same way as findKeyword, but the scan starts at index limitline instead of the
     * first line. It therefore finds the first occurrence at or after that position and leaves the
     * cursor just past it.
     */
    private String findItemKeyword(int limitline, String keyword, String token) 
    throws KeywordParseException, IOException
    {
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            setLineNumber(limitline);
            while (true)
            {
                StringTokenizer st=new StringTokenizer(getNextLine(),token);
                String curKeyword=st.nextToken();
                if (curKeyword.trim().equals(keyword))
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
        catch ( EOFException e)
        {
            throw new KeywordNotFoundException(keyword+" in file "+currentFile);
        }
    }

    /**
     * The array is sized from countTokens before any token is read, so each slot is filled exactly
     * once. A word that is not a number throws NumberFormatException from the Double constructor.
     * That exception is not a ParseException, so it passes out of getKeywordDoubleArray unchanged.
     */
    private final double[] parseDoubleArray(String value)
    throws ParseException
    {
        StringTokenizer st=new StringTokenizer(value,"\t ");
        int totalCount=st.countTokens();
        double[] series=new double[totalCount];
        String token;
        int i=0;
        while (i<totalCount)
        {
            try
            {
                token=st.nextToken();
                series[i]=new Double(token).doubleValue();
                i++;
            }
            catch (NoSuchElementException e)
            {
                logger.error(getParseExceptionMsg("Error parsing double array"));
                throw getGeneralParseException("Should not occur, Error parsing double array");
            }
        }
        return series;
    }
    
    
    /*** 
     * Reads and returns C1 and C2 node values
     */     
    public MelasC1C2ParameterSet readC1C2values(String keyword, 
            String token)
    throws KeywordParseException, IOException
    {
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            // findKeywordLine scans from the top, so the block begins at the keyword's first
            // occurrence. Later occurrences that are separated from it by other lines are not
            // read.
            int start = findKeywordLine(keyword, token);
            if (start>-1)
            {
                // Putting the cursor back on the keyword line makes that line the first record
                // instead of just a marker.
                this.setLineNumber(start);
                MelasC1C2ParameterSet result = new MelasC1C2ParameterSet();                
                // A block is the run of lines whose first token is the keyword, starting at its
                // first such line; blank and comment lines inside it are skipped. The set is
                // returned at the first line with another first token, at a record too short to
                // read, or when the block runs to the end of the data.
                for (;;)
                {
                    StringTokenizer st=getNextLineTokens(token);
                    if (st==null) return result;
                    String curKeyword=st.nextToken();
                    if (curKeyword.trim().equals(keyword))
                    {
                        try
                        {
                            MelasC1C2Parameter param = new MelasC1C2Parameter();
                            // Each record is the keyword, a node number, then exactly three
                            // doubles; tokens after the third value are ignored. With token " ",
                            // the line "K 7 0.1 0.2 0.3" gives inode 7 and values {0.1, 0.2, 0.3}.
                            int inode = Integer.parseInt(st.nextToken().trim());
                            int nvalues=3;
                            double[] values = new double[nvalues];
                            for (int i=0; i<nvalues; i++)
                            {
                                // A field that is not a number throws NumberFormatException, which
                                // is not caught here and ends the whole read.
                                values[i] = Double.parseDouble(st.nextToken().trim());
                            }
                            param.setInode(inode);
                            param.setValues(values);
                            result.addParam(param);
                        }
                        catch (NoSuchElementException e)
                        {
                            // The partly built parameter is discarded, and the records read before
                            // it are kept.
                            return result;
                        }
                    }
                    else
                    {
                        // The line that ended the block has already been consumed, so the cursor
                        // is left just after it.
                        return result;
                    }
                }
            }
            else
            {
                return null;
            }
        }
        catch ( EOFException e)
        {
            throw new KeywordNotFoundException(keyword+" in file "+currentFile);
        }
    }   
    

    /*** 
     * Reads and returns the C4 element value
     */     
    public MelasC4ParameterSet readC4values(String keyword, 
            String token)
    throws KeywordParseException, IOException
    {
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            // Follows the same block rules as readC1C2values: records start at the keyword's first
            // line and continue while the first token is the keyword.
            int start = findKeywordLine(keyword, token);
            if (start>-1)
            {
                this.setLineNumber(start);
                MelasC4ParameterSet result = new MelasC4ParameterSet();                
                for (;;)
                {
                    StringTokenizer st=getNextLineTokens(token);
                    if (st==null) return result;
                    String curKeyword=st.nextToken();
                    if (curKeyword.trim().equals(keyword))
                    {
                        try
                        {
                            MelasC4Parameter param = new MelasC4Parameter();
                            // Each record is the keyword, an element number and one double, and
                            // further tokens are ignored. A record with fewer than two fields
                            // after the keyword ends the block. Example: "K 3 1.5" gives ielm 3
                            // and value 1.5.
                            int iel = Integer.parseInt(st.nextToken().trim());
                            double val = Double.parseDouble(st.nextToken().trim());
                            param.setIelm(iel);
                            param.setValue(val);
                            result.addParam(param);
                        }
                        catch (NoSuchElementException e)
                        {
                            return result;
                        }
                    }
                    else
                    {
                        return result;
                    }
                }
            }
            else
            {
                return null;
            }
        }
        catch ( EOFException e)
        {
            throw new KeywordNotFoundException(keyword+" in file "+currentFile);
        }
    }

    
    /*** 
     * Reads and returns the C5 element value
     */     
    public MelasC5ParameterSet readC5values(String keyword, 
            String token)
    throws KeywordParseException, IOException
    {
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            // Parses exactly like readC4values but produces MelasC5Parameter objects in a
            // MelasC5ParameterSet.
            int start = findKeywordLine(keyword, token);
            if (start>-1)
            {
                this.setLineNumber(start);
                MelasC5ParameterSet result = new MelasC5ParameterSet();                
                for (;;)
                {
                    StringTokenizer st=getNextLineTokens(token);
                    if (st==null) return result;
                    String curKeyword=st.nextToken();
                    if (curKeyword.trim().equals(keyword))
                    {
                        try
                        {
                            MelasC5Parameter param = new MelasC5Parameter();
                            int iel = Integer.parseInt(st.nextToken().trim());
                            double val = Double.parseDouble(st.nextToken().trim());
                            param.setIelm(iel);
                            param.setValue(val);
                            result.addParam(param);
                        }
                        catch (NoSuchElementException e)
                        {
                            return result;
                        }
                    }
                    else
                    {
                        return result;
                    }
                }
            }
            else
            {
                return null;
            }
        }
        catch ( EOFException e)
        {
            throw new KeywordNotFoundException(keyword+" in file "+currentFile);
        }
    }       
     
    /*** 
     * Reads and returns the C6 element values
     */     
    public MelasC6ParameterSet readC6values(String keyword, 
            String token)
    throws KeywordParseException, IOException
    {
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            int start = findKeywordLine(keyword, token);
            if (start>-1)
            {
                this.setLineNumber(start);
                MelasC6ParameterSet result = new MelasC6ParameterSet();                
                for (;;)
                {
                    StringTokenizer st=getNextLineTokens(token);
                    if (st==null) return result;
                    String curKeyword=st.nextToken();
                    if (curKeyword.trim().equals(keyword))
                    {
                        try
                        {
                            MelasC6Parameter param = new MelasC6Parameter();
                            int iel = Integer.parseInt(st.nextToken().trim());
                            // The value count is whatever remains after the element number, so
                            // records may differ in length. "K 2 1 2 3" gives three values, and "K
                            // 2" gives an empty array rather than ending the block.
                            int nvalues=st.countTokens();
                            double[] values = new double[nvalues];
                            for (int i=0; i<nvalues; i++)
                            {
                                values[i] = Double.parseDouble(st.nextToken().trim());
                            }
                            param.setIelm(iel);
                            param.setValues(values);
                            result.addParam(param);
                        }
                        catch (NoSuchElementException e)
                        {
                            return result;
                        }
                    }
                    else
                    {
                        return result;
                    }
                }
            }
            else
            {
                return null;
            }
        }
        catch ( EOFException e)
        {
            throw new KeywordNotFoundException(keyword+" in file "+currentFile);
        }
    }

    /*** 
     * Reads and returns the corresponding MelasElementSet object 
     * which contains all the information about the elements defined 
     * in the file (iel, type, node connectivity)
     */     
    public MelasElementSet readElements(String keyword, 
            String token)
    throws KeywordParseException, IOException
    {
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            int start = findKeywordLine(keyword, token);
            if (start>-1)
            {
                this.setLineNumber(start);
                MelasElementSet result = new MelasElementSet();                
                for (;;)
                {
                    StringTokenizer st=getNextLineTokens(token);
                    if (st==null) return result;
                    String curKeyword=st.nextToken();
                    if (curKeyword.trim().equals(keyword))
                    {
                        try
                        {
                            int iel = Integer.parseInt(st.nextToken().trim());
                            // The record layout is keyword, element number, type word, then node
                            // numbers, and the type is kept as text. Example: "K 5 tri 10 11 12"
                            // gives number 5, type "tri" and connectivity {10, 11, 12}.
                            String type=st.nextToken().trim();
                            // The connectivity length comes from the tokens left, so elements with
                            // different node counts can share one block. A record with only a
                            // number and a type gets an empty connectivity.
                            int nnodes=st.countTokens();
                            int[] connec=new int[nnodes];
                            for (int i=0; i<nnodes; i++)
                            {
                                connec[i] = Integer.parseInt(st.nextToken().trim());
                            }
                            MelasElement elem=new MelasElement();
                            elem.setConnec(connec);
                            elem.setNumber(iel);
                            elem.setType(type);
                            result.addElement(elem);
                        }
                        catch (NoSuchElementException e)
                        {
                            return result;
                        }
                    }
                    else
                    {
                        return result;
                    }
                }
            }
            else
            {
                return null;
            }
        }
        catch ( EOFException e)
        {
            throw new KeywordNotFoundException(keyword+" in file "+currentFile);
        }
    } 
    
    /*** 
     * Reads and returns the corresponding MelasNodeSet object which 
     * contains all the information about the nodes defined in the 
     * file (inode, coordinates)
     */     
    public MelasNodeSet readNodes(String keyword, 
            String token)
    throws KeywordParseException, IOException
    {
        if ((keyword==null)||(keyword.equals("")))
        {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        }
        try
        {
            int start = findKeywordLine(keyword, token);
            if (start>-1)
            {
                this.setLineNumber(start);
                MelasNodeSet result = new MelasNodeSet();                
                for (;;)
                {
                    StringTokenizer st=getNextLineTokens(token);
                    if (st==null) return result;
                    String curKeyword=st.nextToken();
                    if (curKeyword.trim().equals(keyword))
                    {
                        try
                        {
                            int inode=Integer.parseInt(st.nextToken().trim());
                            // The coordinates are all tokens after the node number, so their count
                            // follows each record. "K 4 0.0 1.0" gives a two-value array for node
                            // 4, and a record with three values gives three.
                            int ncoor=st.countTokens();
                            double[] coordi=new double[ncoor];
                            for (int i=0; i<ncoor; i++)
                            {
                                coordi[i] = Double.parseDouble(st.nextToken().trim());
                            }
                            MelasNode node=new MelasNode();
                            node.setCoor(coordi);
                            node.setNumber(inode);
                            result.addNode(node);
                        }
                        catch (NoSuchElementException e)
                        {
                            return result;
                        }
                    }
                    else
                    {
                        return result;
                    }
                }
            }
            else
            {
                return null;
            }
        }
        catch (EOFException e)
        {
            throw new KeywordNotFoundException(keyword+" in file "+currentFile);
        }
    }     
}
