package prob2b.model.gcomis.inputparams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Input parameter holding the temperature schedule of one zone.
 */
public class GComisTzPar {

	private File currentFile;                 // the current file
	private BufferedReader reader;            // the current file reader
	private BufferedWriter writer;
	private int lineCount; 
	private static final int BUFFER_SIZE = 1024;   // the buffer size for
	// reading from the file

	private String[] readerContent;           // lines from the file

	// for temporarily holding input lines
	private String line;

	private int zonenumber;
	private String name;
	private String unit;
	private double minval;
	private double maxval;
	private String description;
	private double[] dfltvalues;
	private double[] calcvalues;
	private String[] timelabels;

	/**
	 * Creates an empty GComisTzPar-object.
	 *
	 */
	public GComisTzPar() {
	} //end constructor

	/**
	 * Creates a GComisTzPar object for the given zone number.
	 */
	public GComisTzPar(int zone, String units,
						double min, double max, String descr) {

		zonenumber = zone;
		// For zone 3 this gives the name "tz3" and a description ending in " 3".
		name = "tz"+zonenumber;
		unit = units;
		minval = min;
		maxval = max;
		description = descr + " "+ zone;

	} //end constructor

	public void setDefaultValues(String filename) {
		// Read the time labels and temperatures of this zone from file

		try {
			// The schedule sits next to the given file. For zone 2 that is "tempschedule z2.txt",
			// and the path is built with the platform separator.
			currentFile = new File(
				(new File(filename)).getParentFile(), "tempschedule z"+ zonenumber+
					".txt");
			if (! (currentFile == null || ! currentFile.exists()) ) {
				reader = new BufferedReader(new FileReader(currentFile),
						BUFFER_SIZE);
				lineCount = 0;

				Vector v = new Vector();
				try {
					while (true) {
						line = reader.readLine();
						lineCount++;
						if (line == null) {
							throw new EOFException();
						}
						line = line.trim();
						StringTokenizer st = new StringTokenizer(line,"\t ");
						// Only lines with at least two tab- or space-separated tokens are kept, so
						// blank lines and single-word lines are dropped.
						if(st.countTokens() > 1) v.addElement(line);
						}
				}
				catch (EOFException e)
				{}
				// -- end try/catch --

				readerContent = new String[v.size()];
				for(int i=0;i<v.size();i++) {
					readerContent[i] = (v.elementAt(i)).toString();
				}

				lineCount = 0;
				try {
					if (reader != null) {
						reader.close();
					}
				}
				catch(IOException e) {
					throw new FileNotFoundException("Problem in closing file "
							+ "reader: "+ e.toString());
				}
				// -- end try/catch --

			// parse from file
				int nvalues = readerContent.length;
				dfltvalues = new double[nvalues];
				calcvalues = new double[nvalues];
				timelabels = new String[nvalues];

				// Each kept line holds a time label followed by a temperature. Calculated values
				// start as a copy of the defaults.
				for(int i=0;i<nvalues;i++) {
					StringTokenizer st = new StringTokenizer(getNextLine(), "\t ");
					timelabels[i] = st.nextToken().trim();
					dfltvalues[i] = new Double(st.nextToken().trim()).doubleValue();
					calcvalues[i] = dfltvalues[i];
				} // next i

			} else {
				throw new FileNotFoundException("File "+currentFile.getPath()+
					" does not exist");
			}
			
		} catch(Exception fnfe) {
			fnfe.printStackTrace();
			System.exit(1);
		}


	} // end method setDefaultValues

	public String getNextLine() throws IOException {
		// Return the next line of the file that is not empty.

		String line = null;

		try {
			while ((readerContent!=null) && (lineCount < readerContent.length)) {

				line = readerContent[lineCount];
				lineCount++;

				if (line == null) {
					line = line.trim();
				}

				if (line.length() != 0) {

					return line;

				}

			}

			// Throw an EOF exception if there is no line in the file that
			// contains data, and if all lines equal null or are empty.
			throw new EOFException();

		}
		catch (EOFException e) {
			throw e;
		}

	} //end method getNextLine

	public void writeLine(String line) throws IOException {
		// Write a line to the file.

		writer.write(line);
		writer.newLine();

	} //end method writeLine

	public String getDescription() {
		return description;
	}

	public double[] getDfltvalues() {
		return dfltvalues;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Every entry is written with timelabels[i], so the array must not be longer than the schedule
	 * read by setDefaultValues.
	 */
	public void setCalcvalues(double[] calcvalues) {
		this.calcvalues = calcvalues;
	}

	/**
	 * Overwrites the same schedule file that setDefaultValues read, one "label<TAB>value" line per
	 * entry.
	 */
	public void writeDataToFile() {
		// Write the scheduled temperatures of this zone back to file
		try {
			if (! (currentFile == null || ! currentFile.exists()) ) {

				writer = new BufferedWriter(new FileWriter(currentFile));
				try {
				
					if(calcvalues != null) {
						for(int i=0;i<calcvalues.length;i++) {
							String line = timelabels[i]+"\t"+ calcvalues[i];
							writeLine(line);
						} // next i
					}

					if (writer != null) {
						writer.close();
					}
				}
				catch(IOException e) {
					throw new FileNotFoundException("Problem in closing file "
							+ "writer: "+ e.toString());
				}
				// -- end try/catch --
			
			} else {
				throw new FileNotFoundException("File "+currentFile.getPath()+
					" does not exist");
			}
			
		} catch(Exception fnfe) {
			fnfe.printStackTrace();
			System.exit(1);
		}


	} // end method writeDataToFile

} //end class GComisTzPar
