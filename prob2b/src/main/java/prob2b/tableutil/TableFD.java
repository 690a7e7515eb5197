/*
 * Holds a whitespace-separated text table as a String[][] with one row per non-empty line, loads
 * it from a file and saves it back with tab separators. Column names, types, categories and
 * editability are read only through getColNames, getColTypes, getCategories and getEditable. The
 * column count taken from getColNames fixes the width of every row. getXYplotColumnsIndex picks
 * out the numeric columns for the plot arrays, and the parse methods turn a named column into
 * doubles, ints or booleans. numberOfLines, set by the loading constructor or by setData, bounds
 * most row loops.
 */
package prob2b.tableutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class TableFD {

    private FileInputStream StreamIn;

    private byte[] byteDataIn;

    private String StringIn;

    private String filename;

    private String m_file = null;

    String newline = "\n";

    // column types
    public static int INT = 1;

    public static int DOUBLE = 2;

    public static int STRING = 3;

    public static int BOOLEAN = 4;

    public static int CATEGORY = 5;

    // data content store
    private String[][] m_data;

    // column-types
    public static int XCOLUMN = 1;

    public static int YCOLUMN = 2;

    public static int ZCOLUMN = 3;

    public static int SELCOLUMN = 4;

    public static int LINECOLUMN = 5;

    // columntypes for table
    public static final int[] colTypes = null;
    
    /**
     * Set in both constructors from getColNames().length, and used as the row width by most loops
     * over columns.
     */
    int numberOfColumns = 0;

    int numberOfLines = 0;

    // columnames for table
    public static final String[] colNames = null;

    /**
     * Holds one category list, "U" and "G", at index 0. TableDlg looks categories up by column
     * index, so this list applies to column 0.
     */
    protected static final Vector[] CATEGORIES = new Vector[1];

    private static final boolean[] editable;

    static {
        CATEGORIES[0] = new Vector();
        CATEGORIES[0].addElement("U");
        CATEGORIES[0].addElement("G");

        editable = null;
    }

    public String[] getColNames() {
        return colNames;
    }

    public int[] getColTypes() {
        return colTypes;
    }

    public Vector[] getCategories() {
        return CATEGORIES;
    }

    public boolean[] getEditable() {
        return editable;
    }

    public TableFD() {
        // Leaves m_data null until setData is called.
        this.numberOfColumns = this.getColNames().length;
    }

    public void setFilename(String f) {
        filename = f;
    }

    public TableFD(String fileName) {

        this.numberOfColumns = this.getColNames().length;

        filename = fileName;

        m_file = new String(fileName);

        File file = new File(fileName);

        try {
            StreamIn = new FileInputStream(file);
        } catch (IOException e) {
            System.out.println("File Open Error");
            // When the file cannot be opened, the table gets zero rows instead of null, and
            // numberOfLines stays 0, so later row loops run zero times.
            m_data = new String[0][numberOfColumns];
            return;
        }

        int nbytes = (int) file.length();
        byteDataIn = new byte[nbytes];

        try {
            int toRead = nbytes;
            int position = 0;
            // read may return fewer bytes than asked for, so the loop advances position until all
            // nbytes are in. A return of -1 or 0 stops it early, and the unread tail stays as zero
            // bytes.
            while (toRead > 0) {
                int read = StreamIn.read(byteDataIn, position, toRead);
                if (read > 0) {
                    toRead -= read;
                    position += read;
                } else {
                    System.out.println("Failed reading " + fileName);
                    break;
                }
            }
        } catch (IOException e) {
            System.out.println(e);
        }

        // close the input file
        try {
            StreamIn.close();
        } catch (IOException e) {
            System.out.println(e);
        }

        // --- decode
        String Str = new String(byteDataIn, 0, nbytes);

        // Splitting on "\n" alone merges consecutive newlines, so empty lines produce no row.
        // countTokens gives the row count before any token is taken.
        StringTokenizer StrTok = new StringTokenizer(Str, newline);
        StringTokenizer strTok2 = null;

        numberOfLines = StrTok.countTokens();

        m_data = new String[numberOfLines][numberOfColumns];

        int line = 0, col = 0;
        try {
            for (line = 0; line < numberOfLines; line++) {

                String tmpStr = StrTok.nextToken();

                // Splits on any whitespace, which also drops a trailing "\r". Tokens beyond
                // numberOfColumns are ignored; a shorter line leaves its last cells null and the
                // next lines are still read.
                strTok2 = new StringTokenizer(tmpStr);

                for (col = 0; col < numberOfColumns && strTok2.hasMoreTokens(); col++) {
                    m_data[line][col] = strTok2.nextToken();
                    System.out.println(" m_data : " + col + " " + line
                            + " value is: " + m_data[line][col]);
                }
            }
        } catch (Exception e) {
            System.out.println("problem reading line " + line + " column "
                    + col);
            e.printStackTrace();
        }
    }

    /**
     * Replaces the store by reference without changing numberOfColumns, so each row should have
     * getColNames().length cells.
     */
    public void setData(String[][] s) {
        m_data = s;
        numberOfLines = m_data.length;
    }

    public String[][] getData() {
        return m_data;
    }

    /*
     * return data in the format : allcoumns in x : index of columntype TableFD.INT or
     * TABLEFD.DOUBLE ; then all columns for y etc
     */
    public double[][] getXYplotData() {

        int[] ind = getXYplotColumnsIndex();

        int plotlength = getXYplotColumnsLength();

        // The result is indexed [plot column][row]. With types {STRING, INT, DOUBLE, BOOLEAN}, ind
        // is {-1, 0, 1, -1}, so column 1 fills pxy[0] and column 2 fills pxy[1].
        double[][] pxy = new double[plotlength][m_data.length];

        for (int j = 0; j < numberOfColumns; j++) {
            if (ind[j] != -1) {
                for (int i = 0; i < numberOfLines; i++) {
                    try {
                        pxy[ind[j]][i] = Double.parseDouble(m_data[i][j]);
                    } catch (Exception e) {
                        // A cell that is null or not a number is plotted as 0 instead of failing.
                        pxy[ind[j]][i] = 0;
                    }
                }
            }
        }

        return pxy;
    }

    /*
     * return the names of the columns of type TableFD.INT or TableFD.DOUBLE
     */
    public String[] getXYplotColumnNames() {

        int[] ind = getXYplotColumnsIndex();

        int plotlength = getXYplotColumnsLength();

        // Names are placed in the same order as the rows of getXYplotData, so s[k] labels pxy[k].
        int icount = 0;
        String[] s = new String[plotlength];

        for (int j = 0; j < numberOfColumns; j++) {
            if (ind[j] != -1) {
                s[icount] = this.getColNames()[j];
                icount++;
            }
        }

        return s;
    }

    /**
     * Returns the first row whose cell in columnName equals recordName exactly, or -1. The
     * column-name match is case-sensitive, the last matching column wins, and an unknown name
     * falls back to column 0.
     */
    public int indexOf(String columnName, String recordName) {

        int icolumn = 0;

        for (int j = 0; j < numberOfColumns; j++) {
            if (this.getColNames()[j].equals(columnName)) {
                icolumn = j;
            }
        }

        for (int i = 0; i < numberOfLines; i++) {
            if (m_data[i][icolumn].equals(recordName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Maps each column to its position among the INT and DOUBLE columns, and every other column to
     * -1. getXYplotColumnsLength counts the same columns, so arrays sized by one are safely
     * indexed by the other.
     */
    public int[] getXYplotColumnsIndex() {
        int count = 0;

        int[] ind = new int[numberOfColumns];

        for (int j = 0; j < numberOfColumns; j++) {
            ind[j] = -1;
            if ((this.getColTypes()[j] == TableFD.INT)
                    || (this.getColTypes()[j] == TableFD.DOUBLE)) {
                ind[j] = count;
                count++;
            }
        }

        return ind;
    }

    public int getXYplotColumnsLength() {
        int count = 0;

        for (int j = 0; j < numberOfColumns; j++) {
            if ((this.getColTypes()[j] == TableFD.INT)
                    || (this.getColTypes()[j] == TableFD.DOUBLE)) {
                count++;
            }
        }

        return count;
    }

    public Object[][] getTableModelData() {

        Object[][] m = new Object[numberOfLines][numberOfColumns];

        for (int i = 0; i < numberOfLines; i++) {
            for (int j = 0; j < numberOfColumns; j++) {
                if (this.getColTypes()[j] == TableFD.BOOLEAN) {
                    // new Boolean(String) is true only for "true" in any letter case, so null or
                    // any other text becomes false.
                    m[i][j] = new Boolean(m_data[i][j]);
                } else {
                    m[i][j] = m_data[i][j];
                }
            }
        }

        return m;
    }

    public void SaveFile() {

        StringBuffer Strbuf = new StringBuffer();

        new File(filename);

        FileOutputStream StreamOut = null;

        try {
            // FileOutputStream truncates an existing file, so the file is rewritten entirely from
            // m_data.
            StreamOut = new FileOutputStream(filename);
        } catch (IOException e) {
            System.out.println("Error opening output file: " + filename);
            return;
        }

        // nrs is used only for its length, which is the column count from getColNames.
        double[] nrs = new double[this.getColNames().length];

        // Each row is written as its cells joined by tabs plus "\n", and each row goes to the
        // stream on its own. A null cell is appended as the text "null".
        for (int line = 0; line < m_data.length; line++) {
            try {
                for (int i = 0; i < nrs.length; i++) {
                    if (i > 0) {
                        Strbuf.append("\t");
                    }
                    Strbuf.append(m_data[line][i]);
                }
                Strbuf.append("\n");
            } catch (NumberFormatException er) {
                break;
            } catch (NullPointerException en) {
                // A null row ends the save at that point, keeping the rows already written.
                break;
            }

            // save string in file
            String Str = Strbuf.toString();
            byte[] byteDataOut = Str.getBytes();
            Strbuf = new StringBuffer();

            try {
                StreamOut.write(byteDataOut);
            } catch (IOException e) {
                System.out.println("Error writing to output file " + filename);
            }
        }
        try {
            StreamOut.close();
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    /* get the data columns for names column */
    public String[] getColumnData(String columnName) {
        // Returns a new array of that column's cells, or null when no column name matches.
        int index = existColumnName(columnName);

        if (index != -1) {
            int length = m_data.length;
            String[] s = new String[length];
            for (int i = 0; i < numberOfLines; i++) {
                s[i] = m_data[i][index];
            }
            return s;
        } else {
            return null;
        }
    }

    /**
     * Compares names ignoring case and surrounding spaces, so " Depth" matches "depth". Returns
     * the first match or -1.
     */
    public int existColumnName(String columnName) {

        for (int i = 0; i < numberOfColumns; i++) {
            if (columnName.toLowerCase().trim().equals(
                    this.getColNames()[i].toLowerCase().trim())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * With throwformatexception false, bad or null cells become 0. With true, the first bad cell
     * aborts with its record number and value. An unknown column always throws.
     */
    public double[] parseDouble(String columnName, boolean throwformatexception)
            throws Exception {

        String[] s = getColumnData(columnName);

        if (s != null) {

            double[] d = new double[s.length];

            for (int i = 0; i < numberOfLines; i++) {
                try {
                    d[i] = Double.parseDouble(s[i]);
                } catch (Exception e) {

                    if (throwformatexception) {
                        throw new Exception("format error in column: "
                                + columnName + " at record nr: " + i
                                + " value " + s[i]);
                    }

                    d[i] = 0;
                }
            }

            return d;
        } else {
            throw new Exception("column not found");
        }
    }

    /**
     * Handles bad cells like parseDouble, but a bad cell becomes 0 and the error message carries
     * no value. Text such as "3.0" counts as a format error here.
     */
    public int[] parseInt(String columnName, boolean throwformatexception)
            throws Exception {

        String[] s = getColumnData(columnName);

        if (s != null) {

            int[] d = new int[s.length];

            for (int i = 0; i < numberOfLines; i++) {
                try {
                    d[i] = Integer.parseInt(s[i]);
                } catch (Exception e) {

                    if (throwformatexception) {
                        throw new Exception("format error in column: "
                                + columnName + " at record nr: " + i);
                    }

                    d[i] = 0;
                }
            }

            return d;
        } else {
            throw new Exception("column not found");
        }
    }

    public boolean[] parseBoolean(String columnName,
            boolean throwformatexception) throws Exception {

        String[] s = getColumnData(columnName);

        if (s != null) {

            boolean[] d = new boolean[s.length];

            for (int i = 0; i < numberOfLines; i++) {
                try {
                    // Only the exact lower-case "true" gives true, so "TRUE" or "yes" give false.
                    // A null cell raises NullPointerException, which either throws or is recorded
                    // as true.
                    d[i] = s[i].equals("true");
                } catch (Exception e) {

                    if (throwformatexception) {
                        throw new Exception("format error in column: "
                                + columnName + " at record nr: " + i);
                    }

                    d[i] = true;
                }
            }

            return d;
        } else {
            throw new Exception("column not found");
        }
    }

    /**
     * Checks every BOOLEAN, DOUBLE and INT column by parsing it in strict mode and discards the
     * results, so the first bad cell throws. A BOOLEAN column can only fail here on a null cell.
     */
    public void parseAll() throws Exception {
        for (int i = 0; i < numberOfColumns; i++) {
            if (this.getColTypes()[i] == TableFD.BOOLEAN) {
                this.parseBoolean(this.getColNames()[i], true);
            } else if (this.getColTypes()[i] == TableFD.DOUBLE) {
                this.parseDouble(this.getColNames()[i], true);
            } else if (this.getColTypes()[i] == TableFD.INT) {
                this.parseInt(this.getColNames()[i], true);
            }
        }
    }

    public static void main(String[] args) {

    }

    public int getNumberOfLines() {
        return numberOfLines;
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

}
