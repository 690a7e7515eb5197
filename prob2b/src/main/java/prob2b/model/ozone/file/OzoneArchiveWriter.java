/*
 * Writes an Ozone input file as plain text through one buffered writer, which the constructor
 * opens and close releases. Each keyword setter writes a header line of keywords joined by a
 * caller-given separator, then one or more value lines; every line ends with NEWLINE_TOKEN from
 * IFileConstants. The private createStringFromArray overloads do the joining. The keyword setters
 * reject a null keyword argument and turn any IOException raised while writing into a
 * KeywordWriteException that names the keywords and the file. Sections appear in the order the
 * caller invokes the setters, and close must come last so that buffered text is flushed.
 */
package prob2b.model.ozone.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.KeywordWriteException;
import prob2b.logging.Logger;
import prob2b.model.ozone.OzoneFireDefinition;
import prob2b.model.ozone.OzoneForcedVent;
import prob2b.model.ozone.OzoneHorizontalVent;
import prob2b.model.ozone.OzoneMaterial;
import prob2b.model.ozone.OzonePartition;
import prob2b.model.ozone.OzoneVerticalOpening;

/**
 * This class is used to create and write in the Ozone file.
 * It contains functionality to write all the required information in the same
 * form as it required to be by Ozone.
 */
public class OzoneArchiveWriter implements IFileConstants
{
  /**
   * Shared by every instance, so log lines from all writers go to one logger named after this
   * class.
   */
  private static Logger logger = Logger
      .getLogger(OzoneArchiveWriter.class.getName());

  /**
   * All output passes through this buffer. Text reaches the file only when the buffer fills or
   * when close flushes it, so a writer that is never closed can leave the file incomplete.
   */
  private BufferedWriter writer;

  private int lineCount;

  private String currentParameter;

  private int lifeTime;

  private int maxRealisations;

  /**
   * Used only to name the file in error messages and exceptions. close sets it to null.
   */
  private File currentFile;

  /**
   * Creates a new writer for the given file, where it will write
   * @param file The file where the writer will be writing.
   * @throws IOException If there is an error while creating the BufferedWriter.
   */
  public OzoneArchiveWriter(File file) throws IOException
  {
    this.currentFile = file;
    // FileWriter(File) truncates an existing file, so each new writer starts the file empty rather
    // than appending to it.
    writer = new BufferedWriter(new FileWriter(currentFile));
    lineCount = 0;
  }

  /**
   * Closes the BufferedWriter.
   */
  public void close() throws IOException
  {
    try
    {
      // currentFile is cleared before the close attempt, so it is null whether or not closing
      // succeeds.
      currentFile = null;
      writer.close();
    }
    catch (IOException e)
    {
      // A failure to close is logged at error level and passed on to the caller, because
      // buffered data that failed to flush is lost.
      logger.error("Error in closing file: " + e);
      throw e;
    }
  }

  /**
   * the same, but using test condition to avoid null pointers 
   * @param aw - OzoneArchiveWriter object to close
   */
  public static void close(OzoneArchiveWriter aw) throws IOException
  {
    // Lets callers close in a finally block even when the constructor threw and the reference is
    // still null.
    if (aw != null)
    {
      aw.close();
    }
  }

  /**
   * Writes the string to a file.
   * @param line
   * @throws IOException
   */
  public void write(String line) throws IOException
  {
    // Unlike setLine, this appends no newline, so the caller controls line breaks.
    writer.write(line);
  }

  /**
   * Joins the values with token between them and none after the last one. For example,
   * {"a","b","c"} with token " " gives "a b c". An empty array makes the final index -1 and throws
   * ArrayIndexOutOfBoundsException, so callers must pass at least one element. A single element is
   * returned without any token.
   */
  private String createStringFromArray(String[] values, String token)
  {
    String result = "";
    for (int i = 0; i < values.length - 1; i++)
    {
      result = result + values[i] + token;
    }
    result += values[values.length - 1];
    return result;
  }

  /**
   * Same joining as the String version, using Java's default double-to-string conversion. For
   * example, {1.0, 2.5} with ";" gives "1.0;2.5".
   */
  private String createStringFromArray(double[] values, String token)
  {
    String result = "";
    for (int i = 0; i < values.length - 1; i++)
    {
      result = result + values[i] + token;
    }
    result += values[values.length - 1];
    return result;
  }

  /**
   * Same joining for ints. For example, {3, 7} with "," gives "3,7".
   */
  private String createStringFromArray(int[] values, String token)
  {
    String result = "";
    for (int i = 0; i < values.length - 1; i++)
    {
      result = result + values[i] + token;
    }
    result += values[values.length - 1];
    return result;
  }
  
  /**
   * Writes a line at the Ozone file and appends at the end a new line.
   * @param line
   * @throws IOException
   */
  public void setLine(String line) throws IOException
  {
    try
    {
      // The newline is appended before writing so that the text and its line end go to the buffer
      // in a single call.
      line += NEWLINE_TOKEN;
      writer.write(line);
    }
    catch (IOException e)
    {
      logger.error("Error in writing title in file " + currentFile);
      // The original IOException is logged and replaced by a new IOException whose message names
      // the file.
      throw new IOException("Error in writing title in file " + currentFile);
    }
  }

  /**
   * Writes keywords and their values (integer type) to the file.
   * @param keyword
   *          The keywords.
   * @param ivalues
   *          Values of the keywords
   * @param token
   *          The separator between values
   * @throws IOException
   *           If it fails to write in the file
   * @throws KeywordWriteException
   *           If the keywords are not defined or writing them fails
   */
  public void setKeywordsAndIntegers(String[] keyword, int[] ivalues,
      String token) throws IOException, KeywordWriteException
  {
    // The keyword array must be non-null, and each entry must be non-null and not equal to "". A
    // null entry fails with NullPointerException at the equals call.
    if (keyword == null)
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }
    int len = keyword.length;
    for (int i = 0; i < len; i++)
    {
      if (keyword[i].equals(""))
      {
        logger.debug("Keywords not defined");
        throw new KeywordWriteException("Keywords not defined");
      }
    }
    try
    {
      // Writes two lines: the joined keywords, then the joined values. The lengths of the two
      // arrays are not compared, so the caller must keep them matched.
      String line = createStringFromArray(keyword, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      line = createStringFromArray(ivalues, token);
      line += NEWLINE_TOKEN;
      writer.write(line);
    }
    catch (IOException e)
    {
      // Writing errors surface as KeywordWriteException rather than IOException, so callers see
      // which keyword block failed.
      logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
          + currentFile);
      throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
    }

  }

  /**
   * Writes keywords and their values (double type) to the file.
   * @param keyword
   *          The keywords.
   * @param dvalues
   *          Values of the keywords
   * @param token
   *          The separator between values
   * @throws IOException
   *           If it fails to write in the file
   * @throws KeywordWriteException
   *           If the keywords are not defined or writing them fails
   */
  public void setKeywordsAndDoubles(String[] keyword, double[] dvalues,
      String token) throws IOException, KeywordWriteException
  {
    // Same validation as setKeywordsAndIntegers. Writing happens only if every keyword is
    // non-empty.
    if (keyword == null)
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }
    int len = keyword.length;
    for (int i = 0; i < len; i++)
    {
      if (keyword[i].equals(""))
      {
        logger.debug("Keywords not defined");
        throw new KeywordWriteException("Keywords not defined");
      }
    }
    try
    {
      // A keyword line followed by one value line. The value array must be non-empty, or
      // createStringFromArray throws.
      String line = createStringFromArray(keyword, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      line = createStringFromArray(dvalues, token);
      line += NEWLINE_TOKEN;
      writer.write(line);
    }
    catch (IOException e)
    {
      logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
          + currentFile);
      throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
    }

  }  
  
  /**
   * Writes one partition block, selected by the exact, case-sensitive keyword CEILING, FLOOR or
   * WALLS. Any other keyword writes nothing and returns normally. CEILING and FLOOR use only
   * ozonepart[0], while WALLS writes npart partitions.
   */
  public void setKeywordOzonePartition(String keyword, OzonePartition[] ozonepart, 
                                       int npart, int iceilingtype, double ceilingheight, String token) throws IOException, KeywordWriteException
  {
    // Only the single keyword is checked for null. ozonepart is not checked, and a null or empty
    // array fails at the index access.
    if (keyword == null)                                       
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }

    try
    {
       String line;
       if (keyword.equals("CEILING"))
       { 
           // A one-element array is used so the shared joiner can be reused. The result equals the
           // keyword itself.
           String [] keywords = {keyword}; 
           line = createStringFromArray(keywords, token);
           line += NEWLINE_TOKEN;
           writer.write(line);
             
           // The array is reused by overwriting index 0, so the second header line is the ceiling
           // element-count label.
           keywords[0] = "nbeleC";
           line = createStringFromArray(keywords, token);
           line += NEWLINE_TOKEN;
           writer.write(line);                          
           
           String[] keyword2 = {"rlelem", "nmat"};
           line = createStringFromArray(keyword2, token);
           line += NEWLINE_TOKEN;
           writer.write(line);
           
           int nelem = ozonepart[0].getNelem();
           line = "" + nelem;
  
           // The ceiling height goes on the count line only for a nonzero ceiling type. For
           // example, nelem 2, iceilingtype 1, ceilingheight 3.0 and token " " give "2 3.0", while
           // iceilingtype 0 gives just "2".
           if(iceilingtype != 0)
           {    
             line += token + ceilingheight;
           } 
  
           line += NEWLINE_TOKEN;
           writer.write(line);          
           
           // The thickness and imat arrays must each hold at least nelem entries. Each pair is
           // written as one "thickness token material" line.
           double [] thickness = ozonepart[0].getThickness();
           int [] material = ozonepart[0].getImat();
           for(int i=0;i< nelem;i++)
           {
             line = thickness[i] + token + material[i] + NEWLINE_TOKEN;
             writer.write(line);
           }
       }
       if (keyword.equals("FLOOR"))
       { 
           String[] keywords = {keyword}; 
           line = createStringFromArray(keywords, token);
           line += NEWLINE_TOKEN;
           writer.write(line);
              
           keywords[0] = "nbeleF";
           line = createStringFromArray(keywords, token);
           line += NEWLINE_TOKEN;
           writer.write(line);                          
           
           String[] keyword2 = {"rlelem", "nmat"};
           line = createStringFromArray(keyword2, token);
           line += NEWLINE_TOKEN;
           writer.write(line);
           
           // The floor count line never carries a height, unlike the ceiling case.
           int nelem = ozonepart[0].getNelem();
           line = "" + nelem;
           line += NEWLINE_TOKEN;
           writer.write(line);          
           
           double [] thickness = ozonepart[0].getThickness();
           int [] material = ozonepart[0].getImat();
           for(int i=0;i< nelem;i++)
           {
             line = thickness[i] + token + material[i] + NEWLINE_TOKEN;
             writer.write(line);
           }
       }
       if (keyword.equals("WALLS"))
       {
           String[] keywords = {keyword};
           line = createStringFromArray(keywords, token);
           line += NEWLINE_TOKEN;
           writer.write(line);           
           
           String[] keyword2 = {"walllength", "nbeleW"};
           line = createStringFromArray(keyword2, token);
           line += NEWLINE_TOKEN;
           writer.write(line);

           
           String[] keyword3 = {"rlelem", "nmat"};
           line = createStringFromArray(keyword3, token);
           line += NEWLINE_TOKEN;
           writer.write(line);
           
           
           // Each wall writes its own "length token nelem" line followed by its nelem element
           // lines, so a reader needs each count to know where the next wall starts. ozonepart
           // must hold at least npart entries.
           for(int ipart=0; ipart < npart; ipart++)
           {
              double walllength = ozonepart[ipart].getLength();
              int nelem = ozonepart[ipart].getNelem();
              line = walllength + token + nelem + NEWLINE_TOKEN;
              writer.write(line);          
              
              double [] thickness = ozonepart[ipart].getThickness();
              int [] material = ozonepart[ipart].getImat();
              for(int i=0;i< nelem;i++)
              {
                 line = thickness[i] + token + material[i] + NEWLINE_TOKEN;
                 writer.write(line);
              }           
           }
       }
    }
    catch (IOException e)
    {
      logger.error("Error in writing keyword: " + keyword + " in file "
          + currentFile);
      throw new KeywordWriteException(keyword + " in file " + currentFile);
    }

  }  


  /**
   * Writes the keyword header, then one row per material for the first nbmat entries. material
   * must hold at least nbmat objects.
   */
  public void setKeywordOzoneMaterial(String[] keyword, OzoneMaterial[] material, 
                                      int nbmat, String token) throws IOException, KeywordWriteException
  {
    if (keyword == null)
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }
    int len = keyword.length;
    for (int i = 0; i < len; i++)
    {
      if (keyword[i].equals(""))
      {
        logger.debug("Keywords not defined");
        throw new KeywordWriteException("Keywords not defined");
      }
    }
    try
    {
      String line = createStringFromArray(keyword, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      // Sized to the keyword count, but each loop pass replaces it with the array returned by
      // getDoubleValues.
      double [] dvalues = new double[len];
      
      for(int i=0;i<nbmat;i++)
      {
         // Each material receives the header keywords and their count and returns the row that is
         // written under that header.
         dvalues = material[i].getDoubleValues(keyword, len);      
         line = createStringFromArray(dvalues, token);
         line += NEWLINE_TOKEN;
         writer.write(line);
      }      
    }
    catch (IOException e)
    {
      logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
          + currentFile);
      throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
    }

  } 
  
  /**
   * Writes the header, then one seven-column row per opening for the first nbopen entries of
   * vertopening.
   */
  public void setKeywordOzoneVertOpening(String[] keyword, OzoneVerticalOpening[] vertopening, 
                                      int nbopen, String token) throws IOException, KeywordWriteException
  {                             
    if (keyword == null)
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }
    int len = keyword.length;
    for (int i = 0; i < len; i++)
    {
      if (keyword[i].equals(""))
      {
        logger.debug("Keywords not defined");
        throw new KeywordWriteException("Keywords not defined");
      }
    }
    try
    {
      String line = createStringFromArray(keyword, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      for(int i=0;i<nbopen;i++)
      {         
         double rsill = vertopening[i].getRsill();
         double rsoffit = vertopening[i].getRsoffit();
         double rwidth = vertopening[i].getRwidth();
         double rcvent = vertopening[i].getRcvent();
         int nopwall = vertopening[i].getNopwall();
         int iopevol = vertopening[i].getIopevol();
         int iadia = vertopening[i].getIadia();
         
         // The columns follow a fixed order: four doubles (rsill, rsoffit, rwidth, rcvent) and
         // then three ints (nopwall, iopevol, iadia). The keyword array is not tied to this order,
         // so the caller's header must list the keywords in the same sequence.
         line = "" + rsill;
         line += token + rsoffit;
         line += token + rwidth;
         line += token + rcvent;
         line += token + nopwall;
         line += token + iopevol;
         line += token + iadia;
         line += NEWLINE_TOKEN;
         
         writer.write(line);
      }      
    }
    catch (IOException e)
    {
      logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
          + currentFile);
      throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
    }

  }   
  
  /**
   * Writes the header, then nbptrmf rows taken from one fire definition.
   */
  public void setKeywordOzoneFireDefinition(String[] keyword, OzoneFireDefinition firedef, 
                                            int nbptrmf, String token) throws IOException, KeywordWriteException
  {                             
    if (keyword == null)
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }
    int len = keyword.length;
    for (int i = 0; i < len; i++)
    {
      if (keyword[i].equals(""))
      {
        logger.debug("Keywords not defined");
        throw new KeywordWriteException("Keywords not defined");
      }
    }
    try
    {
      String line = createStringFromArray(keyword, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      // These four parallel arrays are read by the same index, so each must hold at least nbptrmf
      // entries. Row i is "time token RHR token mf token area".
      double [] time = firedef.getTime();
      double [] rhr  = firedef.getRHR();
      double [] rmf  = firedef.getRmf(); 
      double [] rfarea = firedef.getRfArea(); 
      for(int i=0;i<nbptrmf;i++)
      {
         line = "" + time[i];
         line += token + rhr[i];
         line += token + rmf[i];
         line += token + rfarea[i];
         line += NEWLINE_TOKEN;        
         writer.write(line);
      }      
    }
    catch (IOException e)
    {
      logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
          + currentFile);
      throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
    }

  } 
    
  
  /**
   * Writes seven lines in a fixed order: keyword1, growth1, growth2, keyword2, growth3, keyword3,
   * growth4. The first header therefore heads two value lines.
   */
  public void setKeywordsOzoneOpenGrowth(String[] keyword1, String[] keyword2, String[] keyword3, 
                                         double[] growth1, double[] growth2, double[] growth3, double[] growth4, String token) throws IOException, KeywordWriteException
  {
    // Only keyword1 is checked for null and empty entries. keyword2, keyword3 and the four growth
    // arrays go straight to the joiner, which requires each to be non-null and non-empty.
    if (keyword1 == null)
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }
    int len = keyword1.length;
    for (int i = 0; i < len; i++)
    {
      if (keyword1[i].equals(""))
      {
        logger.debug("Keywords not defined");
        throw new KeywordWriteException("Keywords not defined");
      }
    }
    try
    {
      String line = createStringFromArray(keyword1, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      line = createStringFromArray(growth1, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      line = createStringFromArray(growth2, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      line = createStringFromArray(keyword2, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      line = createStringFromArray(growth3, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      line = createStringFromArray(keyword3, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      line = createStringFromArray(growth4, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

    }
    catch (IOException e)
    {
      // The message names only keyword1, even when a later line failed.
      logger.error("Error in writing keyword: " + Arrays.toString(keyword1) + " in file " + currentFile);
      throw new KeywordWriteException(Arrays.toString(keyword1) + " in file " + currentFile);
    }

  }
  
  /**
   * Writes the header, then one five-column row per forced vent for the first nbforcedvent
   * entries.
   */
  public void setKeywordOzoneForcedVent(String[] keyword, OzoneForcedVent[] forcedvent, 
                                        int nbforcedvent, String token) throws IOException, KeywordWriteException
  {
    if (keyword == null)
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }
    int len = keyword.length;
    for (int i = 0; i < len; i++)
    {
      if (keyword[i].equals(""))
      {
        logger.debug("Keywords not defined");
        throw new KeywordWriteException("Keywords not defined");
      }
    }
    try
    {
      String line = createStringFromArray(keyword, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      for(int i=0;i<nbforcedvent;i++)
      {
         double zFV = forcedvent[i].getZFV();
         double DiamFV = forcedvent[i].getDiamFV();
         double VFV = forcedvent[i].getVFV();
         int signMFV = forcedvent[i].getSignMFV();
         int iopevolFV = forcedvent[i].getIopevolFV();
         
         // The columns follow a fixed order: three doubles (zFV, DiamFV, VFV) and then two ints
         // (signMFV, iopevolFV), matching the sequence the caller's keyword header must use.
         line = "" + zFV;
         line += token + DiamFV;
         line += token + VFV;
         line += token + signMFV;
         line += token + iopevolFV;
         line += NEWLINE_TOKEN;
         
         writer.write(line);         
      }      
    }
    catch (IOException e)
    {
      logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
          + currentFile);
      throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
    }

  } 

  /**
   * Writes the header, then one row per horizontal vent group for the first nbhvgroup entries of
   * horizontalvent.
   */
  public void setKeywordOzoneHorizontalVent(String[] keyword, OzoneHorizontalVent[] horizontalvent, 
                                        int nbhvgroup, String token) throws IOException, KeywordWriteException
  {
    if (keyword == null)
    {
      logger.debug("Keywords not defined");
      throw new KeywordWriteException("Keywords not defined");
    }
    int len = keyword.length;
    for (int i = 0; i < len; i++)
    {
      if (keyword[i].equals(""))
      {
        logger.debug("Keywords not defined");
        throw new KeywordWriteException("Keywords not defined");
      }
    }
    try
    {
      String line = createStringFromArray(keyword, token);
      line += NEWLINE_TOKEN;
      writer.write(line);

      for(int i=0;i<nbhvgroup;i++)
      {
         int nbHV = horizontalvent[i].getNbHV();
         double rAreaHV = horizontalvent[i].getRAreaHV();
         int iopevolHV = horizontalvent[i].getIopevolHV();
         
         // Each row is "count token area token iopevolHV". The int count comes first, so integer
         // and double columns alternate in this section.
         line = "" + nbHV;
         line += token + rAreaHV;
         line += token + iopevolHV;
         line += NEWLINE_TOKEN;
         
         writer.write(line);         
      }      
    }
    catch (IOException e)
    {
      logger.error("Error in writing keyword: " + Arrays.toString(keyword) + " in file "
          + currentFile);
      throw new KeywordWriteException(Arrays.toString(keyword) + " in file " + currentFile);
    }

  } 
}
