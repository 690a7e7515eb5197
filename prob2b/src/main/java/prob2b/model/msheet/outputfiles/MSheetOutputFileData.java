package prob2b.model.msheet.outputfiles;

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
 * This class is used to parse the data from the msheet output file. The data
 * is stored for all stages defined and can be accessed from this object.
 *
 */
public class MSheetOutputFileData {

   private BufferedReader   reader;
   /**
    * Index into readerContent of the next raw line getNextLine examines. The keyword searches
    * advance it, and reset() sets it back to 0.
    */
   private int lineCount;
   /**
    * Holds every line of the file, trimmed, including blank and '#' lines. It is filled by
    * getReaderContent.
    */
   private String[] readerContent;
   private File currentFile;
   private static final int BUFFER_SIZE = 1024;

   private MSheetPileResults                sheetpileresults;
   private MSheetVertBalDataResults         verticalbalancedata;
   private static Logger logger  = Logger.getLogger(MSheetOutputFileData.class.getName());

   /**
    * Read the output data from the msheet output file.
    *
    * @param fileobject File object containing msheet output
    * @param iwarning warning number
    * @throws FileCheckException
    */
   public void parseDataFromFile (File fileobject, int[] iwarning)
    throws FileCheckException
   {
      // iwarning must have at least one element. On any reported failure, iwarning[0] is set to
      // 100 before the FileCheckException is thrown.
      currentFile = fileobject;
      // Cleared first, so isVertBalDataResults reports false if this parse fails before the
      // vertical balance section is stored. sheetpileresults is not cleared here.
      verticalbalancedata = null;
      try {
         getReaderContent();
         // Also covers an empty file. If currentFile is null or does not exist, getReaderContent
         // reads nothing and readerContent keeps whatever it held before.
         if (readerContent == null || readerContent.length <= 0) {
            String message = "MSheet parseDataFromFile: " +IFileConstants.NEWLINE_TOKEN +
             "could not read content";
             iwarning[0] = 100;
             throw new FileCheckException(message,200,iwarning[0]);
         }
         // Each section search restarts at the top of the file, so neither call depends on where
         // the other left lineCount. NumberFormatException and NoSuchElementException from
         // malformed lines are unchecked and pass through the handlers below.
         parseSheetPileResults(iwarning);
         parseVerticalBalanceDataResults(iwarning);
      }
      catch (IOException e) {
         String message = "MSheet parseDataFromFile: " +IFileConstants.NEWLINE_TOKEN +
          e.getMessage();
         iwarning[0] = 100;
         throw new FileCheckException(message,200,iwarning[0]);
      }
      catch (KeywordParseException e) {
         String message = "MSheet parseDataFromFile: " +IFileConstants.NEWLINE_TOKEN +
          e.getMessage();
         iwarning[0] = 100;
         throw new FileCheckException(message,200,iwarning[0]);
      }

   }

   /**
    * Parse the file for a keyword, where the string <code>keyword</code>
    * consist of one or more words separated by the tokens <code>tokens</code>.
    *
    * @param  keyword  the keyword(s)
    * @param  tokens  tokens that separate the words
    * @return  true if keyword is found
    */
   private boolean findKeyWords (String keyword, String tokens)
    throws KeywordParseException, IOException
   {
      // Searches from the first line, matching only the leading tokens of each line, so a line
      // with extra trailing words still matches. On success lineCount points just past the
      // matching line. On a miss it returns false with lineCount at the end of the content.
      if (keyword == null || keyword.equals("")) {
         logger.debug("Keyword not defined");
         throw new KeywordParseException("Keyword not defined");
      }


      // Keys are split on the same separators as the file lines, so "[VERTICAL BALANCE DATA]" with
      // " " gives three keys.
      StringTokenizer stkeyword = new StringTokenizer(keyword,tokens);
      int length = stkeyword.countTokens();
      // A keyword made only of separator characters yields no tokens.
      if (length <= 0) {
         logger.debug("Keyword not defined");
         throw new KeywordParseException("Keyword not defined");
      }


      String[] keys = new String[length];
      for (int i=0; i<length; i++)
         keys[i] = stkeyword.nextToken().trim();

      try {
         reset();
         StringTokenizer st;
         do {
            st = new StringTokenizer ( getNextLine(), tokens );
         } while (!compareTokens(st, keys, length));
         return true;
      } catch (EOFException e) {
         return false;
      }

   }


   /**
    * True when the first length tokens of st equal keys in order; later tokens are ignored.
    * "[CONSTRUCTION STAGES]" does not match the keys of "[CONSTRUCTION STAGE]" because "STAGES]"
    * differs from "STAGE]". Tokens are consumed from st.
    */
   private boolean compareTokens (StringTokenizer st, String[] keys, int length) {
      boolean result = true;
      if (st.countTokens() < length) return false;
      for (int i=0; i<length; i++) {
         if (!st.nextToken().trim().equals(keys[i])) {
            result = false;
            break;
         }
      }
      return result;
   }

   /**
    * find keywords in the file, return the next string (token) after the keywords
    * this function can be used for comparing keywords
    * example: keyword = "[CONSTRUCTION STAGE]" nextstr = "1" will return "1" at the
    * first and "2" at the second occurance of the given keywords, provided stage 1
    * and stage 2 are defined.
    * @param keyword key words
    * @param nextstr next string after the given keywords
    * @param tokens blank separated sequence of keywords
    * @return nextstr
    * @throws KeywordParseException possible exception
    * @throws IOException possible exception
    */

   private String findKeywordsFollowedBy (String keyword,String nextstr, String tokens)
    throws KeywordParseException, IOException
   {
      if (keyword == null || keyword.equals("")) {
          logger.debug("Keyword not defined");
          throw new KeywordParseException("Keyword not defined");
      }

      StringTokenizer stkeyword = new StringTokenizer(keyword,tokens);
      int length = stkeyword.countTokens();
      if (length <= 0) {
          logger.debug("Keyword not defined");
          throw new KeywordParseException("Keyword not defined");
      }

      String[] keys = new String[length];
      for (int i = 0; i < length ; i++)
         keys[i] = stkeyword.nextToken().trim();

      // Restarts at the top on every call and returns at the first keyword line whose next
      // non-blank line starts with nextstr. Stage n is therefore found wherever earlier stages
      // were. lineCount is left just past that number line.
      try {
          reset();
          StringTokenizer st;
          // A keyword line followed by a different first token is passed over, and the search
          // continues after the line that was checked.
          while (true) {
              st = new StringTokenizer ( getNextLine(), tokens );
              if (this.compareTokens(st, keys, length)) {
                  try {
                      st = new StringTokenizer ( getNextLine(), tokens );
                      String curKeyword = st.nextToken();
                      if (curKeyword.trim().equals(nextstr)) {
                          return curKeyword;
                      }
                  }
                  catch (NoSuchElementException e) {
                      // The stage loop treats this empty result as a mismatch and raises
                      // FileCheckException.
                      return "";
                  }
              }
          }
      } catch (EOFException e) {
          throw new KeywordNotFoundException(keyword + " in file " + currentFile);
      }
   }

   /**
    * finds the keyword 'keyword'; if the keyword is found, the next token is checked
    * against 'nextstr'; if it does match, true is returned; this procedure of finding the
    * keyword is repeated until true is returned or the end of file is reached and false
    * is returned.
    *
    * @param keyword this keyword is searched in the file
    * @param nextstr the token following this keyword is compared
    * @param tokens separator string
    * @return true if the token following the keyword matches nextstr, false otherwise
    */
   private boolean findNextKeywordsFollowedBy (String keyword,String nextstr, String tokens)
    throws KeywordParseException, IOException
   {
       // This method does not call reset(), so it searches forward from the current lineCount.
       // When it returns true, lineCount is just past the line holding nextstr. A keyword whose
       // next line starts with something else is skipped and the search goes on, possibly into a
       // later stage's block.
       if (keyword == null || keyword.equals("")) {
            logger.debug("Keyword not defined");
          throw new KeywordParseException("Keyword not defined");
      }

      StringTokenizer stkeyword = new StringTokenizer(keyword,tokens);
      int length = stkeyword.countTokens();
      if (length <= 0) {
          logger.debug("Keyword not defined");
          throw new KeywordParseException("Keyword not defined");
      }

      String[] keys = new String[length];
      for (int i = 0; i < length ; i++)
         keys[i] = stkeyword.nextToken().trim();

      try {
          StringTokenizer st;
          while (true) {
              st = new StringTokenizer ( getNextLine(), tokens );
              if (this.compareTokens(st, keys, length)) {
                  try {
                      st = new StringTokenizer ( getNextLine(), tokens );
                      String curKeyword = st.nextToken();
                      if (curKeyword.trim().equals(nextstr)) {
                          return true;
                      }
                  }
                  catch (NoSuchElementException e) {
                      return false;
                  }
              }
          }
      } catch (EOFException e) {
          return false;
      }
   }

   /**
    * Parses the vertical balance data.
    *
    * @param iwarning Warning level
    */
   public void parseVerticalBalanceDataResults (
     int[] iwarning)
    throws IOException, KeywordParseException, FileCheckException
   {
      // setSize(20) adds 20 null slots. add(i, s) inserts each name in front of them, so after n
      // names v.get(0..n-1) returns the names in file order.
      Vector<String> v = new Vector<String>();
      v.setSize(20);
      // If the keyword is absent, lineCount is left at the end, and the getNextLine below throws
      // EOFException.
      findKeyWords ( "[VERTICAL BALANCE DATA]"," ");
      // If the line after the keyword is not [COLUMN INDICATION], no names are read and nvalues is
      // 0, but two further lines are still consumed.
      String s = getNextLine().trim();
      int i = -1;

      if (s.equals("[COLUMN INDICATION]")) {
         s = getNextLine().trim();

         while (!s.equals("[END OF COLUMN INDICATION]")) {
            i++;
            v.add(i, s);
            s = getNextLine().trim();
         }
      }

      // The line after the end marker is skipped. The next one must hold at least nvalues numbers,
      // matched to the names by position.
      int nvalues = i+1;
      s = getNextLine().trim();
      s = getNextLine().trim();
      StringTokenizer st = new StringTokenizer (s," ");
      String[] fullnames = new String[nvalues];
      double[] values = new double[nvalues];
      for (i = 0; i < nvalues; i++) {
         values[i] = Double.parseDouble(st.nextToken());
         fullnames[i] = v.get(i);
      }
      v = null;

      verticalbalancedata = new MSheetVertBalDataResults(
       fullnames,values);
   }

   /**
    * Parses the generic results.
    *
    * @param iwarning Warning level
    */
   public void parseSheetPileResults (
     int[] iwarning)
    throws IOException, KeywordParseException, FileCheckException
   {

      // Expected layout: the node count on the line after [POINTS ON SHEETPILE], then one line per
      // node whose first token is the depth. After that comes the stage count after [CONSTRUCTION
      // STAGES], then one [CONSTRUCTION STAGE] block per stage, numbered from 1.
      findKeyWords ( "[POINTS ON SHEETPILE]"," ");
      String s = getNextLine();
      StringTokenizer st = new StringTokenizer (s," ");
      int nnodes = Integer.parseInt(st.nextToken());
      double[] depth = new double[nnodes];

      for (int i=0; i<nnodes; i++) {
         st = new StringTokenizer (getNextLine()," ");
         depth[i] = Double.parseDouble(st.nextToken());
      }

      findKeyWords ( "[CONSTRUCTION STAGES]"," ");
      s = getNextLine();
      st = new StringTokenizer (s," ");
      int nstages = Integer.parseInt(st.nextToken());
      sheetpileresults = new MSheetPileResults(nstages, depth, nnodes);

      // Keys for the end-of-columns marker are built once and reused for every stage.
      StringTokenizer stkeyword = new StringTokenizer("[END OF COLUMN INDICATION]"," ");
      int length = stkeyword.countTokens();
      String[] keys = new String[length];
      for (int i=0; i<length; i++)
        keys[i] = stkeyword.nextToken().trim();

      // Stages are looked up by number, 1 to nstages. A number line that does not match ends the
      // parse with FileCheckException.
      for (int istage=1; istage<=nstages; istage++) {

         String str = (new Integer(istage)).toString();
         String result = findKeywordsFollowedBy( "[CONSTRUCTION STAGE]",str," ");
         if (!result.equals(str)) {
            String message = "MSheet parseDataFromFile: " +IFileConstants.NEWLINE_TOKEN +
             "Stage number not found";
             iwarning[0] = 100;
             throw new FileCheckException(message,200,iwarning[0]);
         }

         Vector<String> itemnames = new Vector<String>();
         // Searches forward from the stage header for the next column list whose first name is
         // "moment". Column lists in between are skipped.
         if (findNextKeywordsFollowedBy( "[COLUMN INDICATION]", "moment"," ")) {

            // step back so the line holding "moment" is read again as first item name
            lineCount--;

            // itemnames ends with one trailing null: setSize(icount + 1) pads a null at icount,
            // and add(icount, ...) pushes it one place on. Two names give [moment, shear, null],
            // size 3.
            int icount = -1;
            boolean finished = false;
            // Every line up to the end marker is a name, and only its first token is kept.
            // Reaching the end of the content before the marker throws EOFException.
            while (finished == false) {
                s = getNextLine();
                st = new StringTokenizer(s, " ");
                if (compareTokens(st, keys, length)) {
                    finished = true;
                } else {
                    icount++;
                    st = new StringTokenizer(s, " ");
                    itemnames.setSize(icount + 1);
                    itemnames.add(icount, st.nextToken());
                }
            }
         }
         // Size minus the trailing null, so ncol equals the number of names. With no column list
         // found, itemnames is empty, ncol is -1, and the stage gets no entry.
         int ncol = itemnames.size()-1;
         if (ncol > 0) {
             // The line after the end marker is discarded. Then nnodes rows follow, each with at
             // least ncol numbers in name order.
             st = new StringTokenizer (getNextLine()," ");
             double[][] values = new double[nnodes][ncol];
             for (int i=0; i<nnodes; i++) {
                 st = new StringTokenizer (getNextLine()," ");
                 for (int j=0; j<ncol; j++) {
                     values[i][j] = Double.parseDouble(st.nextToken());
                 }
             }
             sheetpileresults.addSheetPileStageValues(
                     istage, itemnames, values);
             values = null;
         }
      }
   }

   /**
    * Reset the current line counter <code>lineCount</code> to zero.
    */
   private void reset()
   {
      lineCount = 0;
   }

   /**
    * Returns the next line from this stream. Blank lines and lines starting
    * with the comment character '#' are ignored.
    *
    * @return next line of the file
    * @exception IOException
    */
   public String getNextLine () throws IOException
   {
      // Lines were trimmed on reading, so a '#' after leading blanks also marks a comment.
      // lineCount ends one past the returned line, which the lineCount-- step back in
      // parseSheetPileResults relies on. Once the end is reached, later calls keep throwing
      // EOFException until reset().
      String line = null;

      try {
         while (readerContent != null && lineCount < readerContent.length) {
            line = readerContent[lineCount];
            lineCount++;

            if(line == null)
               line = line.trim();

            // ignore empty lines or lines starting with '#'
            if((line.length() != 0) && line.charAt(0) != '#')
               return line;
         }

         throw new EOFException ();
      } catch (EOFException e) {
         throw e;
      }
   }

   /**
    * Reads the content of the file out into a String array.
    *
    * @throws IOException
    */
   public void getReaderContent() throws IOException {
      // Does nothing when currentFile is null or missing, leaving readerContent and lineCount as
      // they were.
      if (currentFile != null && currentFile.exists()) {
         reader = new BufferedReader (new FileReader (currentFile), BUFFER_SIZE);
         lineCount = 0;
         Vector<String> v = new Vector<String>();

         try {
            while (true) {
               // readLine returns null at end of file. Turning that into EOFException is the only
               // way out of this loop.
               String line = reader.readLine();
               lineCount++;
               if (line == null)
                  throw new EOFException();
               line = line.trim();
               v.addElement(line);

            }
         } catch (EOFException e) {

            readerContent = new String[v.size()];
            for (int i=0; i<v.size(); i++)
               readerContent[i] = (v.elementAt(i)).toString();
            // getNextLine uses lineCount as an index into readerContent, so it must start at 0
            // again after the counting above.
            lineCount = 0;
            reader.close();
            return;
         }
      }
   }

   /**
    * get number of stages in msheet construction model
    * @return nstages
    */
   public int getNumberOfStages() {
      // Returns 0 until parseSheetPileResults has stored results.
      if (sheetpileresults != null)
         return sheetpileresults.getNumberOfStages();
      else
         return 0;
   }

   /**
    * get number of sheetpile result types at given stage
    * @param istage stage number
    * @return number of structural result types
    */
   public int getNumberOfSheetPileResults(int istage) {
      // istage counts from 0 here; MSheetPileResults maps it to stage istage + 1.
      if (sheetpileresults != null)
         return sheetpileresults.getNumberOfSheetPileResults(istage);
      else
         return 0;
   }

   /**
    * get name of sheetpile coordinate (x,y,z) used
    * @return name
    * @todo inquire name from msheet
    */
   public String getSheetPileCoorName() {
      // Needs a completed parseSheetPileResults; before that sheetpileresults is null.
      return sheetpileresults.getSheetPileCoorName();
   }

   /**
    * get description of sheetpile coordinate (x,y,z) used
    * @return description
    * @todo inquire description from msheet
    */
   public String getSheetPileCoorDescr() {
      return sheetpileresults.getSheetPileCoorDescr();
   }

   /**
    * get units of sheetpile coordinate
    * @return units
    * @todo inquire units from msheet
    */
   public String getSheetPileCoorUnits() {
      return sheetpileresults.getSheetPileCoorUnits();
   }

   /**
    * get sheetpile coordinate values
    * @return coordinate values
    */
   public double[] getSheetPileCoorValues() {
      return sheetpileresults.getSheetPileCoorValues();
   }

   /**
    * get sheetpile result type name
    * @param item result type i (0 <= i <= nitems)
    * @param istage stage number
    * @return name of result
    */
   public String getSheetPileParName(int item, int istage) {
      return sheetpileresults.getSheetPileParName(item,istage);
   }

   /**
    * get sheetpile result type description
    * @param item  result type i (0 <= i <= nitems)
    * @param istage stage number
    * @return description of result
    */
   public String getSheetPileParDescr(int item, int istage) {
      return sheetpileresults.getSheetPileParDescr(item,istage);
   }

   /**
    * get units of sheetpile results
    * @param item result type i (0 <= i <= nitems)
    * @param istage stage number
    * @return units of result values
    */
   public String getSheetPileParUnits(int item, int istage) {
      return sheetpileresults.getSheetPileParUnits(item,istage);
   }

   /**
    * get array of sheetpile results for given result type
    * @param item result type i (0 <= i <= nitems)
    * @param istage stage number
    * @return array with result values
    */
   public double[] getSheetPileParResults(int item, int istage) {
      return sheetpileresults.getSheetPileParResults(item, istage);
   }


   /**
    * check if vertical balance data results exist
    * @return true if vertical balance data results exist, false otherwise
    */
   public boolean isVertBalDataResults() {
      boolean result = false;
      if (verticalbalancedata != null)
         result = true;
      return result;
   }

   /**
    * get number of vertical balance data result types (available)
    * @return number of known results
    */
   public int getNumberOfVertBalDataResults() {
      // Returns 0 when no vertical balance section was stored.
      if (verticalbalancedata != null)
         return verticalbalancedata.getNumberOfVertBalDataResults();
      else
         return 0;
   }

   /**
    * get name of vertical balance data for result type item
    * @param item result type i (0 <= i <= nitems)
    * @return name of the result of result type item
    */
   public String getVertBalDataParName(int item) {
      // Only valid when isVertBalDataResults() returns true.
      return verticalbalancedata.getVertBalDataParName(item);
   }

    /**
    * get description of vertical balance data for result type item
    * @param item result type i (0 <= i <= nitems)
    * @return description of result type item
    */
   public String getVertBalDataParDescr(int item) {
      return verticalbalancedata.getVertBalDataParDescr(item);
   }

   /**
    * get units of vertical balance data for result type item
    * @param item result type i (0 <= i <= nitems)
    * @return units of result item
    */
   public String getVertBalDataParUnits(int item) {
      return verticalbalancedata.getVertBalDataParUnits(item);
   }

   /**
    * get array of vertical balance data results for given result type
    * @param item result type i (0 <= i <= nitems)
    * @return array with result values
    */
   public double[] getVertBalDataParResults(int item) {
      return verticalbalancedata.getVertBalDataParResults(item);
   }


}
