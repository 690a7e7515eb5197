/*
 * Builds a text table of reliability results, with either one row per sample (input values, then
 * limit-state values) or one row per parameter run (one or two parameter values, then beta and
 * P_f). Every cell is stored as a string in m_data, alongside parallel arrays of column names,
 * types and editable flags, all sized by numberOfColumns. The plot helpers give INT and DOUBLE
 * columns consecutive plot indices. The parse methods turn a named column back into values, using
 * a default or throwing when a cell's text is bad.
 */
package prob2b.gui.graphs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import prob2b.reliabilityoutput.DistrOutput;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.reliabilityoutput.RelParamOutput;

public class TableSample {

  private String m_file = null;

  String newline = "\n";

  /**
   * Column type codes stored in colTypes; both constructors mark every column DOUBLE.
   */
  public static int INT = 1;
  public static int DOUBLE = 2;
  public static int STRING = 3;
  public static int BOOLEAN = 4;
  public static int CATEGORY = 5;
  /**
   * Loops in every method are bounded by these counts rather than by the array lengths.
   */
  int numberOfColumns = 0;
  int numberOfLines = 0;

  // the returned table data
  private String[][] m_data;

  public static int XCOLUMN = 1;
  public static int YCOLUMN = 2;
  public static int ZCOLUMN = 3;
  public static int SELCOLUMN = 4;
  public static int LINECOLUMN = 5;

  // the returned table column types
  public int[] colTypes = null;
  // the returned table column header names
  public String[] colNames = null;

  // allow editing of cells
  private boolean[] editable = null;

  /**
   * Column count comes from the first sample: nX names from reloutput plus the nZ limit-state
   * values of element 0. For example, 3 names and 2 Z values give 5 columns, the last two named
   * "Lsf(0)" and "Lsf(1)". Every later row's X and Z arrays must hold at least nX and nZ values,
   * or indexing throws.
   */
  public TableSample(RelOutput reloutput) {
    Vector values = reloutput.getDistrOutput();
    if (values.size() > 0) {

      DistrOutput samples = (DistrOutput) values.elementAt(0);
      int nX = reloutput.getDistroutputnames().length;
      int nZ = samples.getZ().length;
      numberOfColumns = nX + nZ;
      numberOfLines = values.size();

      colNames = new String[numberOfColumns];
      editable = new boolean[numberOfColumns];
      colTypes = new int[numberOfColumns];
      for (int i = 0; i < nX; i++) {
        colNames[i] = reloutput.getDistroutputnames()[i];
        colTypes[i] = DOUBLE;
        editable[i] = false;
      }
      for (int i = nX; i < numberOfColumns; i++) {
        colNames[i] = "Lsf(" + String.valueOf(i - nX) + ")";
        colTypes[i] = DOUBLE;
        editable[i] = false;
      }
      m_data = new String[numberOfLines][numberOfColumns];
      int line = 0;
      int col = 0;
      for (line = 0; line < numberOfLines; line++) {
        samples = (DistrOutput) values.elementAt(line);
        double[] x = samples.getX();

        for (col = 0; col < nX; col++) {
          m_data[line][col] = String.valueOf(x[col]);

        }
        x = samples.getZ();
        for (col = nX; col < numberOfColumns; col++) {
          m_data[line][col] = String.valueOf(x[col - nX]);

        }
      }
    }
    else{
      // With no samples, all arrays are created with length zero, so the getters return empty
      // arrays instead of null.
      int nX = 0;
      int nZ = 0;
        numberOfColumns = nX + nZ;
      numberOfLines = 0;

      colNames = new String[0];
      editable = new boolean[0];
      colTypes = new int[0];
          m_data = new String[0][0];



    }
  }

  /**
   * nX is the number of entries in paramtable, followed by two result columns. Column names follow
   * the Hashtable key enumeration, which need not match insertion order.
   */
  public TableSample(RelParamOutput relparamoutput, Hashtable paramtable) {
    Hashtable paramout = relparamoutput.getHashTable();

    int nX = paramtable.size();
    int nZ = 2;
    numberOfColumns = nX + nZ;
    numberOfLines = paramout.size();

    colNames = new String[numberOfColumns];
    editable = new boolean[numberOfColumns];
    colTypes = new int[numberOfColumns];
    Enumeration ep = paramtable.keys();
    for (int i = 0; i < nX; i++) {
      colNames[i] = String.valueOf(ep.nextElement());
      colTypes[i] = DOUBLE;
      editable[i] = false;
    }
    // This loop sets only types; the two result column names are assigned just after it.
    for (int i = nX; i < numberOfColumns; i++) {
      colTypes[i] = DOUBLE;
      editable[i] = false;
    }
    colNames[nX] = "beta";
    colNames[nX + 1] = "P_f";

    m_data = new String[numberOfLines][numberOfColumns];
    int line = 0;
    int col = 0;
    for (line = 0; line < numberOfLines; line++) {
      // results are keyed by their 1-based run number
      RelOutput reloutput = (RelOutput) paramout.get(String.valueOf(line + 1));
      // Each key from "1" to the entry count must be present; a missing run yields null and the
      // next line throws.
      m_data[line][0] = String.valueOf(reloutput.getParamval1()[0]);
      // The second parameter column is filled only when exactly two parameters are given.
      if (paramtable.size() == 2) {
        m_data[line][1] = String.valueOf(reloutput.getParamval2()[0]);
      }
      m_data[line][nX] = String.valueOf(reloutput.getBeta()[0]);
      m_data[line][nX + 1] = String.valueOf(reloutput.getP_f()[0]);

    }

  }

  /**
   * Only the row count is updated, so each new row must keep the existing column layout.
   */
  public void setData(String[][] s) {
    m_data = s;
    numberOfLines = m_data.length;

  }

  public String[][] getData() {
    return m_data;
  }


  public double[][] getXYplotData() {
    int[] ind = getXYplotColumnsIndex();
    int plotlength = getXYplotColumnsLength();


    // The result is transposed: one array per numeric column, each holding every line. Cells that
    // do not parse become 0.
    double[][] pxy = new double[plotlength][m_data.length];
    for (int j = 0; j < numberOfColumns; j++) {
      if (ind[j] != (-1)) {
        for (int i = 0; i < numberOfLines; i++) {
          try {
            pxy[ind[j]][i] = Double.parseDouble(m_data[i][j]);
          }
          catch (Exception e) {
            pxy[ind[j]][i] = 0;
          }

        }
      }
    }
    return pxy;
  }

  /**
   * Names come back in the same order as the arrays returned by getXYplotData.
   */
  public String[] getXYplotColumnNames() {
    int[] ind = getXYplotColumnsIndex();
    int plotlength = getXYplotColumnsLength();
    int icount = 0;
    String[] s = new String[plotlength];
    for (int j = 0; j < numberOfColumns; j++) {
      if (ind[j] != (-1)) {
        s[icount] = getColNames()[j];
        icount++;
      }
    }
    return s;
  }

  /**
   * The column match is exact and the last match wins; an unknown column name falls back to column
   * 0. Returns the first row whose cell equals recordName, or -1.
   */
  public int indexOf(String columnName, String recordName) {
     int icolumn=0;
    for(int j=0;j<numberOfColumns;j++){
      if(getColNames()[j].equals(columnName))icolumn=j;
    }
    for (int i = 0; i < numberOfLines; i++) {
        if (m_data[i][icolumn].equals(recordName))
          return i;
      }
      return (-1);
  }

  /**
   * Maps each table column to its plot index, or -1 for non-numeric columns. For example, types
   * DOUBLE, STRING, DOUBLE give {0, -1, 1}.
   */
  public int[] getXYplotColumnsIndex() {
    int count = 0;
    int[] ind = new int[numberOfColumns];
    for (int j = 0; j < numberOfColumns; j++) {
      ind[j] = (-1);
      if (getColTypes()[j] == INT || getColTypes()[j] == DOUBLE) {
        ind[j] = count;
        count = count + 1;
      }
    }
    return ind;
  }

  /**
   * Equals the number of entries not equal to -1 in getXYplotColumnsIndex.
   */
  public int getXYplotColumnsLength() {
    int count = 0;
    for (int j = 0; j < numberOfColumns; j++) {
      if (getColTypes()[j] == INT || getColTypes()[j] == DOUBLE) {
        count = count + 1;
      }
    }
    return count;
  }

  /**
   * BOOLEAN cells become Boolean objects, true only for "true" in any letter case; all other cells
   * stay as strings.
   */
  public Object[][] getTableModelData() {
    Object[][] m = new Object[numberOfLines][numberOfColumns];
    for (int i = 0; i < numberOfLines; i++) {
      for (int j = 0; j < numberOfColumns; j++) {
        if (getColTypes()[j] == BOOLEAN) {
          m[i][j] = new Boolean(m_data[i][j]);
        }
        else {
          m[i][j] = m_data[i][j];
        }
      }
    }
    return m;
  }

  /**
   * Returns null when the column is not found, which the parse methods turn into an exception.
   */
  public String[] getColumnData(String columnName) {
    int index = existColumnName(columnName);
    if (index != -1) {
      int length = m_data.length;
      String[] s = new String[length];
      for (int i = 0; i < numberOfLines; i++) {
        s[i] = m_data[i][index];

      }
      return s;
    }

    return null;
  }

  /**
   * The match ignores letter case and surrounding spaces, and the first match wins.
   */
  public int existColumnName(String columnName) {
    for (int i = 0; i < numberOfColumns; i++) {

      if (columnName.toLowerCase().trim().equals(getColNames()[i].toLowerCase().trim())) {
        return i;

      }
    }
    return -1;
  }

  /**
   * When throwformatexception is true, the first bad cell throws with its row index; otherwise
   * that cell becomes 0.
   */
  public double[] parseDouble(String columnName, boolean throwformatexception) throws Exception {
    String[] s = getColumnData(columnName);
    if (s == null)throw new Exception("column not found");
    double[] d = new double[s.length];
    for (int i = 0; i < numberOfLines; i++) {
      try {
        d[i] = Double.parseDouble(s[i]);
      }
      catch (Exception e) {
        if (throwformatexception)throw new Exception("format error in column: " + columnName + " at record nr: " + i + " value " + s[i]);
        d[i] = 0;
      }

    }
    return d;
  }

  public int[] parseInt(String columnName, boolean throwformatexception) throws Exception {
    String[] s = getColumnData(columnName);
    if (s == null)throw new Exception("column not found");
    int[] d = new int[s.length];
    for (int i = 0; i < numberOfLines; i++) {
      try {
        d[i] = Integer.parseInt(s[i]);
      }
      catch (Exception e) {
        if (throwformatexception)throw new Exception("format error in column: " + columnName + " at record nr: " + i);
        d[i] = 0;
      }

    }
    return d;
  }
  /**
   * The comparison is case-sensitive, so "TRUE" gives false. Only a null cell reaches the catch,
   * and it defaults to true.
   */
  public boolean[] parseBoolean(String columnName, boolean throwformatexception) throws Exception {
    String[] s = getColumnData(columnName);
    if (s == null)throw new Exception("column not found");
    boolean[] d = new boolean[s.length];
    for (int i = 0; i < numberOfLines; i++) {
      try {
        d[i] = s[i].equals("true");
      }
      catch (Exception e) {
        if (throwformatexception)throw new Exception("format error in column: " + columnName + " at record nr: " + i);
        d[i] = true;
      }

    }
    return d;
  }

  /**
   * Validates every typed column by parsing it and discarding the values; the first format error
   * is thrown.
   */
  public void parseAll() throws Exception {
    for (int i = 0; i < numberOfColumns; i++) {
      if (getColTypes()[i] == BOOLEAN) {
        parseBoolean(getColNames()[i], true);
      }
      else if (getColTypes()[i] == DOUBLE) {
        parseDouble(getColNames()[i], true);
      }
      else if (getColTypes()[i] == INT) {
        parseInt(getColNames()[i], true);
      }
    }
  }

  public int getNumberOfLines() {

    return numberOfLines;
  }

  public int getNumberOfColumns() {

    return numberOfColumns;
  }

  public String[] getColNames() {
    return colNames;
  }
  public int[] getColTypes() {
    return colTypes;
  }
  public boolean[] getEditable() {
    return editable;
  }

}
