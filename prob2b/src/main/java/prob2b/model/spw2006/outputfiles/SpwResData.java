package prob2b.model.spw2006.outputfiles;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Description: This class will parse a result file from a SPW2006 run and return the data that we are interested in out of it.</p>
 */
public class SpwResData {

  /** Current file being parsed */
  private File currentFile;

  /** Content of the current file being parsed */
  private BufferedReader reader;

  /** Line number start from zero is being parsed */
  private int lineCount;

  /** Buffer size of the file reader */
  private static final int BUFFER_SIZE = 1024;

  /** The content of the current process in the array split per line */
  private String[] readerContent;

  /** Z coordinate points for the data that is stored here*/
  private double[] zcoor;

  /** Lateral displacement (m) */
  private double[] w;

  /** Bending moment (kNm/m) */
  private double[] moment;

  /** Shear force above point (kN/m) */
  private double[] qmin;

  /** Shear force below point (kN/m) */
  private double[] qplus;

  /** Concentrated force at point (kN/m) */
  private double[] force;

  /** Resultant soil pressure (kN/m2) */
  private double[] press;

  /**
   * Row count of the result table minus one: nodes are read as nnodes+1 rows, so all result arrays
   * have length nnodes+1.
   */
  private int nnodes;

  private BufferedWriter writer;

  /** The string with labels */
  private String lables;

  /**
   * Constructor
   * @param numberOfNodes the number of nodes of the spw file
   */
  public SpwResData(int numberOfNodes) {
    nnodes = numberOfNodes;
  }

  /**
   * Parses the given file and stores its values
   */
  public void parseDataFromFile(String filename){
  try {
    currentFile = new File(filename);
    if (currentFile != null && currentFile.exists()) {

      reader = new BufferedReader(new FileReader(
          currentFile),
          BUFFER_SIZE);
      lineCount = 0;
      Vector values = new Vector();

      //read all lines in the file and cache them.
      try {
        // This loop only ends through the EOFException thrown at end of file. All parsing below
        // runs inside that catch, after every line is cached.
        while (true) {
          String line = reader.readLine();
          lineCount++;

          if (line == null) {
            throw new java.io.EOFException();
          }

          // Lines are cached trimmed. Blank lines stay in the cache, and getNextLine skips them.
          line = line.trim();
          values.addElement(line);

        }

      }
      catch (java.io.EOFException e) {
        // Put the read values in the array readerContent
        readerContent = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
          readerContent[i] = values.elementAt(i).toString();
        }
        // Resets the cursor so getNextLine starts again at the first cached line.
        lineCount = 0;

        // Closing the reader
        try {
          values = null;
          currentFile = null;
          if (reader != null) {
            reader.close();
          }
        }
        catch (java.io.IOException e1) {
          throw new FileNotFoundException("Problem in closing file reader: " +
                                          e1.toString());
        }

        //parse the part of interest
        String header = getNextLine();
        header = getNextLine();
        header = getNextLine();
        // The first three non-empty lines are headers and the fourth holds the column labels. The
        // fifth is skipped, and data rows start after it.
        lables = getNextLine();
        header = getNextLine();

        zcoor = new double[nnodes+1];
        w = new double[nnodes+1];
        moment = new double[nnodes+1];
        qmin = new double[nnodes+1];
        qplus = new double[nnodes+1];
        force = new double[nnodes+1];
        press = new double[nnodes+1];

        // Reads nnodes+1 rows, e.g. nnodes=10 gives 11 rows. Each row holds node, z, w, moment,
        // qmin, qplus, force and press, separated by commas or spaces. Rows are stored in file
        // order, not by node number.
        for (int i = 0; i <= nnodes; i++) {
          StringTokenizer st = null;

          st = new StringTokenizer(getNextLine(), ", ");
          int node = new Integer(st.nextToken()).intValue();
          zcoor[i] = new Double(st.nextToken()).doubleValue();
          w[i] = new Double(st.nextToken()).doubleValue();
          moment[i] = new Double(st.nextToken()).doubleValue();
          qmin[i] = new Double(st.nextToken()).doubleValue();
          qplus[i] = new Double(st.nextToken()).doubleValue();
          force[i] = new Double(st.nextToken()).doubleValue();
          press[i] = new Double(st.nextToken()).doubleValue();
        }

        //clean the cached content
        readerContent = null;
      }
    }
    else {
      throw new FileNotFoundException("File " + currentFile.getPath() +
                                      " does not exist");
    }

  }
  catch (Exception e) {
    // Any failure ends the JVM with status 1 and the caller never gets an exception. This covers a
    // missing file, too few rows or tokens, and a bad number.
    e.printStackTrace();
    System.exit(1);
  }
}
 /**
   * Read next line skipping empty lines
   * @return String
   * @throws IOException
   */
  public String getNextLine() throws IOException {
    // Returns the next non-empty cached line and advances lineCount. It throws EOFException once
    // the cache is used up or has been released.
    String strLine = null;
    try {
      while (readerContent != null &&
             lineCount < readerContent.length) {
        strLine = readerContent[lineCount];
        lineCount++;
        if (strLine == null) {
          strLine = strLine.trim();
        }
        if (strLine.length() != 0) {
          return strLine;
        }
      }
      throw new java.io.EOFException();
    }
    catch (java.io.EOFException e) {
      throw e;
    }
  }

  /** Returns the names of the result */
  public String[] getResultNames() {
    String[] result = new String[6];
    // Labels are split on spaces only. The first three tokens are skipped and the next six become
    // names. Fewer tokens throws NoSuchElementException.
    StringTokenizer st = new StringTokenizer(lables, " ");
    String dummie = st.nextToken();
    dummie = st.nextToken();
    dummie = st.nextToken();
    for (int i = 0; i < 6; i++) {
      result[i] = st.nextToken();
    }
    // Entries 2 and 3 are always replaced by fixed names, whatever the label line holds.
    result[2] = "Qmin";
    result[3] = "Qplus";
    return result;
  }

  public String[] getResultDescr() {
    String[] result = new String[6];
    result[0] = "lateral displacement";
    result[1] = "bending moment";
    result[2] = "shear force above point";
    result[3] = "shear force below point";
    result[4] = "concentrated force at point";
    result[5] = "resultant soil pressure";
    return result;
  }


  public String[] getResultUnits() {
    String[] result = new String[6];
    result[0] = "m";
    result[1] = "kNm/m";
    result[2] = "kN/m";
    result[3] = "kN/m";
    result[4] = "kN/m";
    result[5] = "kN/m2";

    return result;
  }

  public double[] getZCoor(){
    return zcoor;
  }

  /**
   * Items 0 to 5 follow the order of getResultNames, getResultDescr and getResultUnits. Any other
   * item gives null.
   */
  public double[] getValues(int item){
    if (item == 0)  {return w;};
    if (item == 1)  {return moment;};
    if (item == 2)  {return qmin;};
    if (item == 3)  {return qplus;};
    if (item == 4)  {return force;};
    if (item == 5)  {return press;};
    return null;
  }

}
