package prob2b.model.gcomis.outputparams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.logging.Logger;

/**
 * Output for one zone, taken from the comma-separated lines starting with "qiz" in an output file.
 * Each such line gives one array element, read from field zonenumber, where field 0 is the "qiz"
 * label itself.
 */
public class GComisQizPar {
    /**
     * Logger object for this class
     */
    private static Logger logger = Logger.getLogger(GComisQizPar.class.getName());
    /** file object to access the output file */
    private File currentFile;
    /** reader object to access the output file */
    private BufferedReader reader;
    /** writer object */
    private BufferedWriter writer;
    /** Holds the current line of access to the file */
    private int lineCount;
    /** Size of the buffer */
    private static final int BUFFER_SIZE = 1024;
    /**
     * the lines of the file starting with "qiz", held in memory
     */
    private String[] readerContent;
    /** String buffer for holding a single line */
    private String line;
    /**
     * zone number, selects the column read from the "qiz" lines
     */
    private int zonenumber;
    /**
     * name of the variable in inputfile (used in other classes)
     */
    private String name;

    /**
     * unit of the ouput variable
     */
    private String unit;

    /**
     * minimum value of the output variable
     */
    private double minval;

    /**
     * maximum value of the output variable
     */
    private double maxval;

    /**
     * description of the output variable for reporting
     */
    private String description;

    /*
     * the default values of the output
     */
    private double[] dfltvalues;

    /**
     * the calculated values of the output
     */
    private double[] calcvalues;

    public GComisQizPar() {

    }

    /**
     * @param zoneNumber
     *            zone number
     * @param units
     *            unit of the output variable
     * @param min
     *            minimum value
     * @param max
     *            maximum value
     * @param descr
     *            description of the output variable
     */
    public GComisQizPar(final int zoneNumber, final String units, final double min, final double max,
            final String descr) {

        super();
        this.zonenumber = zoneNumber;
        // For zone 3 the name is "qiz3" and the description ends in " 3".
        this.name = "qiz" + this.zonenumber;
        this.unit = units;
        this.minval = min;
        this.maxval = max;
        this.description = descr + " " + zoneNumber;
    }

    /**
     * Opens the output file and read the default values
     *
     * @param outputfilename
     *            String containing the name of the file
     *
     */
    public void setDefaultValues(final String outputfilename) {

        /* open the fiel with reader */
        this.currentFile = new File(outputfilename);
        this.dfltvalues = this.readOutputValues();
        if (this.dfltvalues != null) {
            // The values are copied into their own array so defaults and calculated values never
            // share storage.
            this.calcvalues = new double[this.dfltvalues.length];
            for (int i = 0; i < this.dfltvalues.length; i++) {
                this.calcvalues[i] = this.dfltvalues[i];
            }
        } else {
            this.calcvalues = this.dfltvalues;
        }
    }

    /**
     * Opens the output file and read the extracted values
     *
     * @param outputfilename
     *            String containing the name of the file
     *
     */
    public void readResults(final String outputfilename) {

        /* set the new currently used file */
        this.currentFile = new File(outputfilename);

        /* read the results */
        this.calcvalues = this.readOutputValues();
    }

    /**
     * Read all the values for the outputfilename. Exits the program on any
     * error.
     *
     * @return double[] all the values for the output parameter
     */
    public double[] readOutputValues() {
        try {
            if ((this.currentFile != null) && this.currentFile.exists()) {
                this.reader = new BufferedReader(new FileReader(this.currentFile), BUFFER_SIZE);

                final Vector v = new Vector();
                this.lineCount = 0;

                /**
                 * read the the file to find which rows in the file contain the
                 * output parameter
                 *
                 */
                try {
                    // The loop ends only through the EOFException thrown at end of file. Every
                    // line is read first, and only trimmed lines starting with lower-case "qiz"
                    // are kept.
                    while (true) {
                        /* read the next line */
                        this.line = this.reader.readLine();
                        this.lineCount++;
                        if (this.line == null) {
                            throw new EOFException();
                        }
                        this.line = this.line.trim();
                        if ((this.line.length() >= 3) && this.line.substring(0, 3).equals("qiz")) {
                            v.addElement(this.line);
                        }
                    }
                } catch (final EOFException e) {
                    /** write the file being read in memory as a String array */
                    this.readerContent = new String[v.size()];
                    for (int i = 0; i < v.size(); i++) {
                        this.readerContent[i] = v.elementAt(i).toString();
                    }
                    // Reset so that getNextLine hands out the kept lines from the first one.
                    this.lineCount = 0;

                    try {
                        if (this.reader != null) {
                            this.reader.close();
                            final long actualTime = System.currentTimeMillis();
                            /*
                             * set last modified field to one second before the
                             * current time
                             */
                            this.currentFile.setLastModified(actualTime - 1000);
                        }
                        // The file is cleared after every read, so a file name must be set again
                        // before the next read.
                        this.currentFile = null;
                    } catch (final IOException e1) {
                        throw new FileNotFoundException("Problem in closing file reader: " + e1.toString());
                    }
                }

                /*
                 * calc the number of lines with the string "qiz"
                 */
                final int nvalues = this.readerContent.length;
                final double[] result = new double[nvalues];
                for (int i = 0; i < nvalues; i++) {
                    // For zone 2 and the line "qiz, 1.5, 2.5, 3.5", the tokens after "qiz" are
                    // skipped twice, giving 2.5. Zone 0 leaves the label "qiz", which does not
                    // parse as a number. A line with too few fields makes nextToken throw.
                    final StringTokenizer st = new StringTokenizer(this.getNextLine(), ",");
                    String tmp = st.nextToken().trim();
                    for (int j = 1; j <= this.zonenumber; j++) {
                        tmp = st.nextToken().trim();
                    }
                    result[i] = new Double(tmp).doubleValue();
                }

                return result;
            } else {
                throw new FileNotFoundException("File " + this.currentFile.getPath() + " does not exist");
            }
        } catch (final Exception e) {
            // Any failure, including parse errors, missing fields or a missing file, prints the
            // stack trace and ends the JVM with status 1. Callers never receive a partial array.
            e.printStackTrace();
            System.exit(1);
        }
        return null;
    }

    /**
     * Returns the next non-empty line held in memory
     *
     * @return String Value of the next line
     * @throws IOException
     *             EOFException when no lines are left
     */
    public String getNextLine() throws IOException {
        String line = null;
        try {
            // Entries stored by readOutputValues are trimmed and at least three characters long,
            // so each is returned in order and lineCount advances by one per call.
            while ((this.readerContent != null) && (this.lineCount < this.readerContent.length)) {

                line = this.readerContent[this.lineCount];
                this.lineCount++;
                if (line == null) {
                    line = line.trim();
                }
                if (line.length() != 0) {
                    return line;
                }
            }
            // readOutputValues asks for exactly readerContent.length lines, so this is reached
            // only by extra calls.
            throw new EOFException();
        } catch (final EOFException e) {
            throw e;
        }
    }

    /**
     * Writes line into file writer
     *
     * @param line
     *            String which will be written
     * @throws IOException
     *             Did not succeed in writing
     */
    public void writeLine(final String line) throws IOException {

        this.writer.write(line);
        this.writer.newLine();
    }

    public String getDescription() {
        return this.description;
    }

    public double[] getDfltvalues() {
        return this.dfltvalues;
    }

    public double[] getCalcvalues() {
        return this.calcvalues;
    }

    public String getName() {
        return this.name;
    }

    public String getUnit() {
        return this.unit;
    }

}
