/*
 * Reads a settlement results file into trimmed in-memory lines and collects vertical results over
 * time into a DeltaresVerticals object. parseDataFromFile loads the lines, then
 * parseDSettlementResults walks them through the shared lineCount cursor: it finds the number of
 * verticals and the depth list, and for each vertical a fixed-time block followed by
 * time-dependent blocks. The keyword helpers either restart from the first line or continue from
 * the cursor, so the order of calls decides which block a search finds. getVerticalsontime depends
 * on parsing having filled the verticals.
 */
package CalriLia.DSettlement.outputfiles;

import CalriLia.DeltaresObjects.Verticals.DeltaresVerticals;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class is to get DSettlement results data from output files
 *
 */
public class DSettlementOutputFileData
{
    private BufferedReader reader;
    private int lineCount;
    private String[] readerContent;
    private File currentFile ;
    private static final int BUFFER_SIZE = 1024;
    /**
     * Receives each time step's values and a marker per vertical during parsing;
     * getVerticalsontime reads from it.
     */
    private DeltaresVerticals objDeltaresVerticals;
    private DeltaresVerticals objDeltaresDataVerticals;
    private static Logger logger = Logger.getLogger(DSettlementOutputFileData.class.getName());

     public DSettlementOutputFileData()
    {
    }

    /**
     * method to get vertical values at any particular time
     * @param time particular time on which data is required
     * @return array of verticals data
     */
    public double[][] getVerticalsontime(double time)
    {
        double[][] currentvertical;
        // Always queries vertical index 0. The field is null until parseDSettlementResults has
        // run, so calling this first throws NullPointerException.
        currentvertical = objDeltaresVerticals.getVertical(0,time);
        return currentvertical;
    }

    /**
     * Reads the DSettlement Output file
     * @param fileobject file to read
     * @param iwarning given warnings out of this file
     * @throws java.lang.Exception
     */
    public void parseDataFromFile(File fileobject, int[] iwarning) throws Exception
    {
        this.currentFile = fileobject;
        
        try
        {
            getReaderContent();
            // getReaderContent sets an empty array before reading, so a missing file gives length
            // 0 and takes the warning path instead of failing on null.
            if(readerContent.length > 0)
            {
                parseDSettlementResults(iwarning);
            }
            else
            {
                String message = "DSettlement parseDataFromFile: \r\ncould not read content";
                iwarning[0] = 100;
                throw new Exception(message);
            }
        }
        catch (IOException e)
        {
            String message = "DSettlement parseDataFromFile: \r\n" + e.getMessage();
            iwarning[0] = 100;
            throw new Exception(message);
        }
        catch (Exception e)
        {
            // Every failure, including runtime ones from parsing such as reading past the last
            // line or a malformed number, is rethrown with the same prefix and sets iwarning[0] to
            // 100.
            String message = "DSettlement parseDataFromFile: \r\n" + e.getMessage();
            iwarning[0] = 100;
            throw new Exception(message);
        }
    }

    /**
     * Parse the DSettlement vertical results
     * @param iwarning given warnings out of this file
     */
    public  void parseDSettlementResults(int[] iwarning)
    {
        // Search failures below are only printed, so parsing continues from wherever the cursor
        // stopped; a missing section then shows up as an exception from a later read.
        String s;
        objDeltaresVerticals = new DeltaresVerticals();
        objDeltaresDataVerticals = new DeltaresVerticals();

        try
        {
            // findKeyWords(keyword, tokens) rescans from the first line, so a section is located
            // regardless of where reading stopped.
            findKeyWords("[VERTICALS]"," ");
        }catch(IOException e){e.printStackTrace();}
         catch(Exception e){e.printStackTrace();}
         // The count is on the second line after [VERTICALS], as the text before its first space.
         // Example: a line "3 x" gives 3; a line with no space makes substring throw.
         s = getNextLine();
         s = getNextLine();
         String temp = s.substring(0, s.indexOf(" "));
         Integer numverticals = Integer.parseInt(temp);
        try
        {
            findKeyWords("[Depths]"," ");
        }catch(IOException e){e.printStackTrace();}
         catch(Exception e){e.printStackTrace();}
         s = getNextLine();
         // The depth count follows the same leading-number rule, and the depths then follow one
         // per line.
         temp = s.substring(0, s.indexOf(" "));
         Integer numdataverticaldepths = Integer.parseInt(temp);
         s = getNextLine();
         double[] datadepths = new double[numdataverticaldepths];
         // Each pass parses the line already held and then reads ahead, so one line beyond the
         // last depth is consumed before the time data search.
         for(int numdatavertical=0; numdatavertical<numdataverticaldepths.intValue();numdatavertical++)
        {
             datadepths[numdatavertical] = Double.parseDouble(s);
             s = getNextLine();
        }
         // Parse Time dependent Data:
         try
        {
            findKeyWords("[Vertical Data at Time]"," ");
        }catch(IOException e){e.printStackTrace();}
         catch(Exception e){e.printStackTrace();}

         double fixedtime;
         double[][] vertvalues;
         int nnodes=0, node;
         double[][] tempvertvalues;
         StringTokenizer st;
         int nodeIndex=0;
         int inod=0;
         for(int intvertical=0;intvertical<numverticals;intvertical++)
         {
            try
            {
                // Continues from the cursor instead of rescanning, so pass n finds the n-th
                // fixed-time block.
                findKeyWords("[Vertical Data at Fixed Time]"," ",false);
            }catch(IOException e){e.printStackTrace();}
             catch(Exception e){e.printStackTrace();}
             s = getNextLine();
             st = new StringTokenizer(s," ");
             temp = st.nextToken();
             // The block's time is the first space-separated token of its first line.
             fixedtime = Double.parseDouble(temp);
             // Sized by the file's line count, which no block can exceed.
             tempvertvalues = new double[2][readerContent.length];
             nnodes=0;
             nodeIndex=0;
             while(true)
             {
                 s = getNextLine();
                 st = new StringTokenizer(s," ");
                 if(s.contains("[End of Vertical Data at Fixed Time]"))
                 {
                     break;
                 }
                 // Each data line holds two numbers: the first is the text before the first space,
                 // the second is everything from that space on, which Double.parseDouble accepts
                 // because it ignores surrounding whitespace.
                 tempvertvalues[0][nodeIndex] = Double.parseDouble(s.substring(0, s.indexOf(" ")));
                 tempvertvalues[1][nodeIndex] = Double.parseDouble(s.substring(s.indexOf(" ")));
                 
                 nnodes++;
                 nodeIndex++;
             }
             // Copies the filled prefix into an array of exactly nnodes columns; the
             // time-dependent steps below then read nnodes lines into that same array.
             vertvalues = new double[2][nnodes];
             for(node=0;node<nnodes;node++)
             {
                 vertvalues[0][node] = tempvertvalues[0][node];
                 vertvalues[1][node] = tempvertvalues[1][node];

             }
             inod=0;
             objDeltaresVerticals.addvalues(fixedtime, vertvalues);
             // Read Time dependent data
             s = getNextLine(); // empty line
             s = getNextLine(); // line where currenttime is given
             // getNextLine skips blank lines, so the call above consumes the next non-blank line;
             // the time is the text before the first space of the line after it.
             temp = s.substring(0,s.indexOf(" "));
             fixedtime = Double.parseDouble(temp);

             // Each pass reads one time step of nnodes lines into vertvalues. An [End of Vertical
             // Data at Fixed Time] line met inside a step starts a new one: the next line is
             // checked for [End of Time dependent Data]; otherwise the line after it gives the new
             // time and the one after that gives the node's values.
             while(true)
             {
                 for(node=0;node<nnodes;node++)
                 {
                     s = getNextLine();
                     
                     if(s.contains("[End of Vertical Data at Fixed Time]"))
                     {
                         s = getNextLine();
                         if(s.contains("[End of Time dependent Data]"))
                            break;
                         else // another time value
                         {
                             s = getNextLine();
                             temp = s.substring(0, s.indexOf(" "));
                             fixedtime = Double.parseDouble(temp);
                             s = getNextLine();
                         }
                     }
                     temp = s.substring(0, s.indexOf(" "));
                     vertvalues[0][node] = Double.parseDouble(temp);
                     // The second value starts at the first run of four spaces, so lines here need
                     // that gap; without one, indexOf gives -1 and substring throws.
                     temp = s.substring(s.indexOf("    ")).trim();
                     vertvalues[1][node] = Double.parseDouble(temp);

                 }
                 // Only the end-of-data marker leaves s holding it after the for loop, because the
                 // inner break skips the value parsing; the vertical is then closed with
                 // addVertical. Otherwise the completed step is stored under its time.
                 if(s.contains("[End of Time dependent Data]"))
                 {
                     objDeltaresVerticals.addVertical(intvertical);
                     break;
                 }
                 else
                 {
                         objDeltaresVerticals.addvalues(fixedtime, vertvalues);
                 }
             }
         }

    }

    /**
     * Find a particular string in the file
     * @param keyword
     * @param tokens
     * @return true once the keyword is found in the file
     */
    private boolean findKeyWords(String keyword, String tokens) throws Exception,IOException
    {
        // Shorthand that always restarts from the first line.
        return findKeyWords(keyword, tokens, true);
    }

    /**
     * Find a particular string in the file, from the first line or from the current line onwards
     */
    private boolean findKeyWords(String keyword, String tokens, boolean fromStart) throws Exception,IOException
    {
        // Splits keyword on the delimiters into keys and stops at the first line whose leading
        // tokens equal them; extra tokens on that line are ignored. Example: "[Vertical Data at
        // Time]" gives four keys, and "[Vertical Data at Fixed Time]" fails on Fixed against Time.
        // With no match it runs off the end, where getNextLine throws
        // ArrayIndexOutOfBoundsException.
        StringTokenizer st, stkeyword;
        String[] keys;
        int length;

        if (keyword == null || keyword.equals(""))
        {
            logger.info("Keyword not defined");
            throw new Exception("Keyword not defined");
        }

        stkeyword = new StringTokenizer(keyword, tokens);
        length = stkeyword.countTokens();

        if (length <= 0)
        {
            logger.info("Keyword not defined");
            throw new Exception("Keyword not defined");
        }

        keys = new String[length];

        for (int i = 0; i < length; i++)
        {
            keys[i] = stkeyword.nextToken().trim();
        }

        // With fromStart false the search begins at the cursor, which lets a caller step through
        // repeated blocks.
        if (fromStart) reset();

        while (true)
        {
            st = new StringTokenizer(getNextLine(), tokens);
            if (compareTokens(st, keys, length))
                return true;
        }

    }

    /**
     * Compare tokens
     * @param st
     * @param keys
     * @param length
     * @return true or false
     */
    private boolean compareTokens(StringTokenizer st, String[] keys, int length)
    {
        // Consumes tokens from st while comparing them with keys in order; a line with fewer
        // tokens than keys fails at once.
        boolean result;

        if (st.countTokens() < length)
            return false;

        result = true;
        for (int i = 0; i < length; i++)
        {
            if (!(st.nextToken().trim().equals(keys[i])))
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Find a keyword followed by a string
     * @param keyword string to find
     * @param nextstr following string
     * @param tokens
     * @return last parsed string
     */
    private String findKeywordsFollowedBy(String keyword, String nextstr, String tokens) throws Exception,IOException
    {

        // Restarts from the top. On a key match it reads the next line and returns that line's
        // first token if it equals nextstr, or "" if the line has no tokens. On a mismatch the
        // search resumes after that following line, so that line is never tested as a keyword line
        // itself.
        StringTokenizer st, stkeyword;
        String[] keys;
        String curKeyword;
        int length;        

        if (keyword == null || keyword.equals(""))
        {
            logger.info("Keyword not defined");
            throw new Exception("Keyword not defined");
            
        }

        stkeyword = new StringTokenizer(keyword, tokens);
        length = stkeyword.countTokens();

        if (length <= 0)
        {
            logger.info("Keyword not defined");
            throw new Exception("Keyword not defined");
            
        }

        keys = new String[length];

        for (int i = 0; i < length; i++)
        {
            keys[i] = stkeyword.nextToken().trim();
        }

        reset();

        while (true)
        {
            st = new StringTokenizer(getNextLine(), tokens);
            

            if (compareTokens(st, keys, length))
            {
                try
                {
                    st = new StringTokenizer(getNextLine(), tokens);
                    curKeyword = st.nextToken();
                    if (curKeyword.trim().equals(nextstr))
                    {
                        return curKeyword;
                    }
                }
                catch (NoSuchElementException e)
                {
                    return "";
                }
            }

        }
    }

    /**
     * Find keyword followed by a string
     * @param keyword identify keyword
     * @param nextstr following string
     * @param tokens
     * @return true or false
     */
    private boolean findNextKeywordsFollowedBy(String keyword, String nextstr, String tokens)  throws Exception,IOException
    {

        // Same matching as findKeywordsFollowedBy, but it starts at the cursor and answers true or
        // false instead of returning the token.
        StringTokenizer st, stkeyword;
        String[] keys;
        String curKeyword;
        int length;
        if (keyword == null || keyword.equals(""))
        {
            logger.info("Keyword not defined");
            throw new Exception("Keyword not defined");
        }

        stkeyword = new StringTokenizer(keyword, tokens);
        length = stkeyword.countTokens();

        if (length <= 0)
        {
            logger.info("Keyword not defined");
            throw new Exception("Keyword not defined");
        }

        keys = new String[length];

        for (int i = 0; i < length; i++)
        {
            keys[i] = stkeyword.nextToken().trim();
        }

        while (true)
        {
            st = new StringTokenizer(getNextLine(), tokens);
            if (compareTokens(st, keys, length))
            {
                try
                {
                    st = new StringTokenizer(getNextLine(), tokens);
                    curKeyword = st.nextToken();
                    if (curKeyword.trim().equals(nextstr))
                    {
                        return true;
                    }
                }
                catch (NoSuchElementException e)
                {
                    return false;
                }
            }

        }
    }

    private void reset()
    {
        lineCount = 0;
    }


    /**
     * return the next line in the file.
     * @return next line.
     */
    public String getNextLine()
    {
        // Returns the next line that is neither blank nor starting with '#'. There is no end
        // check, so reading past the last line throws ArrayIndexOutOfBoundsException, which
        // parseDataFromFile turns into its rethrown Exception.
        String line = null;
        do
        {
            if (readerContent != null)
            {
                int length = readerContent.length;
            }
            line = readerContent[lineCount];
            lineCount++;
            if (!(line == null))
            {
                line = line.trim();
            }
        } 
        while ((line.length() == 0) || (line.charAt(0) == '#'));
        return line;
    }

     /**
     * get all input lines in one time.
     * @throws java.io.IOException
     * @based the content of input file
     */
    public void getReaderContent() throws IOException
    {
        // Setting an empty array first lets callers read length even when no file was loaded.
        readerContent = new String[0];
        if (currentFile != null && currentFile.exists()) 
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
                    lineCount++;
                    if (line == null)
                    {
                        throw new EOFException();
                    }
                    // Lines are trimmed at load time, so the prefix checks and space-based
                    // splitting in the parser never see leading indentation.
                    line =  line.trim();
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
                // Puts the cursor back at the first line so parsing starts from the top.
                lineCount = 0;
                reader.close();
            }
        }        
    }
}
