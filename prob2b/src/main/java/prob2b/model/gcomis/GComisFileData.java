package prob2b.model.gcomis;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.FileCheckException;
import prob2b.model.gcomis.inputparams.GComisInputScalar;
import prob2b.model.gcomis.inputparams.GComisTzPar;
import prob2b.model.gcomis.outputparams.GComisOutputScalar;
import prob2b.model.gcomis.outputparams.GComisQizPar;

/**
 * Class that holds the complete input and output parameter data (values,
 * units, min and max, etc), directly as read from file.
 */
public class GComisFileData {

	private File currentFile;                 // the current file
	private BufferedReader reader;            // the current file reader
	private int lineCount; 
	private static final int BUFFER_SIZE = 1024;   // the buffer size for
	// reading from the file

	private String[] readerContent;           // lines from the file

	// for temporarily holding input lines
	private String line;
	private int npar;

	public int ninput;
	public int noutput;
	public Hashtable gcomisinputparams = new Hashtable();
	public Hashtable gcomisoutputparams = new Hashtable();
	public GComisChanges gcomischanges;

	/**
	 * Creates an empty GComisFileData object.
	 */
	public GComisFileData() {

		ninput = 0;
		noutput = 0;

	} //end constructor

	/**
	 * The filename array has fixed roles: [0] is used for the zone temperature schedules, [1] is
	 * the parameter definition file, [2] is the changes file and [3] is used for the zone heat
	 * outputs.
	 */
	public void parseDataFromFile(String[] filename) {

		parseVargComis(filename);
		parseChanges(filename[2]);

	}

	/**
	 * Any read or parse error prints the stack trace and ends the program with exit code 1.
	 */
	public void parseVargComis(String[] filename) {
		// Open the file and read all lines, then parse the parameter
		// definitions from them.

		try {
			currentFile = new File(filename[1]);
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
						v.addElement(line);
					}
				}
				catch (EOFException e)
				{}
				// -- end try/catch --

				readerContent = new String[v.size()];
				for(int i=0;i<v.size();i++) {
					readerContent[i] = (v.elementAt(i)).toString();
				}

				// Reset lineCount so that getNextLine starts at the first cached line; while
				// reading it counted the raw lines.
				lineCount = 0;
				try {
					currentFile = null;
					if (reader != null) {
						reader.close();
					}
				}
				catch(IOException e) {
					throw new FileNotFoundException("Problem in closing file "
							+ "reader: "+ e.toString());
				}
				// -- end try/catch --


				// parse the data from the file


				line = getNextLine();

				// The first non-empty line is skipped. The second must read like "npar = 12", and
				// splitting on '=' and space leaves the key and then the count.
				line = getNextLine();
				StringTokenizer st = new StringTokenizer(line,"= ");
				line = st.nextToken();
				npar = new Integer(st.nextToken().trim()).intValue();

				ninput = 0;
				noutput = 0;

				for(int i=0;i<npar;i++) {
					line = getNextLine();

					// Commas are returned as tokens so that two commas in a row can be told apart
					// from a filled field.
					st = new StringTokenizer(line,",",true);

					int ntokens = st.countTokens();

					String[] tokens = new String[ntokens];
					String[] strvalues = new String[Math.max(ntokens, 7)];
					double value;
					double min;
					double max;
					String name;
					String unit;
					String io;
					String type;
					String description;

					for(int j=0;j<ntokens;j++) tokens[j] = st.nextToken().trim();

					name = tokens[0];
				
					// Starts at -1 so that the first comma after the name fills strvalues[0]. For
					// "t1,20,,i" that gives strvalues[0]="20", strvalues[1]=null and
					// strvalues[2]="i".
					int icnt = -1;
					for(int j=1;j<ntokens;j++) {
						if(tokens[j].equals(",")) {
							icnt++;
							if(j+1 >= ntokens || tokens[j+1].equals(",")) {
								strvalues[icnt] = null;
							} else {
								strvalues[icnt] = tokens[j+1];
							}
						}
					}

					// Empty fields take defaults: value 0.0, unit "-", io "i", type "Single", min
					// -9.9E98, max 9.9E98 and description "-".
					if(strvalues[0] != null) {
						value = new Double(strvalues[0]).doubleValue();
					} else {
						value = 0.0;
					}

					if(strvalues[1] != null) {
						unit = strvalues[1];
					} else {
						unit = "-";
					}		

					if(strvalues[2] != null) {
						io = strvalues[2];
					} else {
						io = "i";
					}

					if(strvalues[3] != null) {
						type = strvalues[3];
					} else {
						type = "Single";
					}

					if(strvalues[4] != null) {
						min = new Double(strvalues[4]).doubleValue();
					} else {
						min = -9.9E98;
					}

					if(strvalues[5] != null) {
						max = new Double(strvalues[5]).doubleValue();
					} else {
						max = 9.9E98;
					}

					if(strvalues[6] != null) {
						description = strvalues[6];
					} else {
						description = "-";
					}


					// Only "i" and "o" are accepted here; any other io value aborts the parse.
					if(io.trim().equals("i")) { // input

		// special treatment of zone temperatures
						if(name.length() >= 3 && name.substring(0,3).equals("tz(")) {

		// 1 input file for every zone number
							int[] zonenumbers = getZoneNumbers(name);

							// A range such as tz(1.4) expands to four parameters, one for each
							// zone from 1 to 4 inclusive, and each takes its own key.
							for(int j=zonenumbers[0];j<=zonenumbers[1];j++) {

								ninput++;
								GComisTzPar tzpar = new GComisTzPar(j,unit,min,
										max,description);
								// Each zone reads its schedule file from the directory of
								// filename[0].
								tzpar.setDefaultValues(filename[0]);
								gcomisinputparams.put(new Integer(ninput),tzpar);
							} // next j

						} else {
							
						GComisInputScalar param = new GComisInputScalar(name,
								value,unit,min, max,description);

						ninput++;
						gcomisinputparams.put(new Integer(ninput),param);

						} // end if

					} else if(io.trim().equals("o")) { // output

		// special treatment of heat delivered to zones
						if(name.length() >= 4 && name.substring(0,4).equals("qiz(")) {

		// 1 output file for every zone number
							int[] zonenumbers = getZoneNumbers(name);

							for(int j=zonenumbers[0];j<=zonenumbers[1];j++) {

								noutput++;
								GComisQizPar qizpar = new GComisQizPar(j,unit,min,
										max,description);
								// Each zone's heat output takes its defaults from filename[3].
								qizpar.setDefaultValues(filename[3]);
								gcomisoutputparams.put(new Integer(noutput),qizpar);
							} // next j

						} else {
							
							GComisOutputScalar param = new GComisOutputScalar(name,
								value,unit,min, max,description);

						noutput++;
						gcomisoutputparams.put(new Integer(noutput),param);

						} // end if

					} else {
						throw new Exception("GComis, illegal parameter type");
					} // end if

				} // next i

			}
			else {
				throw new FileNotFoundException("File "+currentFile.getPath()+
						" does not exist");
			}
		}  //end try
		catch(Exception ioEx){
			ioEx.printStackTrace();
			System.exit(1);
		} // end try/catch

	} // end method parseVargComis

	public void parseChanges(String filename) {
		// Open the file, read all lines and pass them on to GComisChanges.

		try {
			currentFile = new File(filename);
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
						v.addElement(line);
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
					currentFile = null;
					if (reader != null) {
						reader.close();
					}
				}
				catch(IOException e) {
					throw new FileNotFoundException("Problem in closing file "
							+ "reader: "+ e.toString());
				}
				// -- end try/catch --

				gcomischanges = new GComisChanges(filename,readerContent);

			}
			else {
				throw new FileNotFoundException("File "+currentFile.getPath()+
						" does not exist");
			}
		}  //end try
		catch(Exception ioEx){
			ioEx.printStackTrace();
			System.exit(1);
		} // end try/catch

	} // end method parseChanges

	public void writeDataToFiles(String[] filename) throws FileCheckException {
		// write array of lines to file

		try {

			Vector v = new Vector();

			GComisInputScalar tmp;
			GComisTzPar tmptz;

			// Scalar inputs are gathered as "name calcvalue" lines, while zone schedules are
			// written to their own files.
			if (! (gcomisinputparams == null || gcomisinputparams.size() <= 0) ) {
				// Hashtable keys come back in no fixed order, so these lines need not follow the
				// parameter numbering.
				Enumeration e = gcomisinputparams.keys();
				while(e.hasMoreElements()) {
					Integer item = (Integer)e.nextElement();
					Object object = gcomisinputparams.get(item);
					if (object instanceof GComisInputScalar) {
						tmp = (GComisInputScalar)object;
						line = tmp.getName()+ " "+tmp.getCalcvalue();
						v.addElement(line);
					}
					else 	if (object instanceof GComisTzPar) {
						tmptz = (GComisTzPar)object;
						tmptz.writeDataToFile();
					}

				}
			}


		if(v.size() > 0) {
			readerContent = new String[v.size()];
			for(int i=0;i<v.size();i++) {
				readerContent[i] = (v.elementAt(i)).toString();
			}
		} else {
			// With no scalar inputs, GComisChanges receives null rather than an empty array.
			readerContent = null;
		}

		gcomischanges.writeDataToFile(readerContent);


		}  //end try
		catch(Exception ioEx){
			ioEx.printStackTrace();
			throw new FileCheckException("GComis writeDataToFiles: " + ioEx.getMessage(), 100, 0);
		} // end try/catch

	} // end method writeDataToFiles

	/**
	 * Parses the zone range inside the parentheses. Tokens are split on '.', and the first and
	 * last are kept, so "tz(2.5)" gives {2, 5} and "tz(3)" gives {3, 3}.
	 */
	private int[] getZoneNumbers(String name) {

		int[] result = new int[2];

		StringTokenizer st = new StringTokenizer(name,"(");
		name = st.nextToken();
		name = st.nextToken();
		st = new StringTokenizer(name,")");
		name = st.nextToken();
		st = new StringTokenizer(name,".");
		int nt = st.countTokens();
		result[0] = new Integer(st.nextToken().trim()).intValue();
		for(int i=1;i<nt;i++) {
			name = st.nextToken();
		}
		result[1] = new Integer(name.trim()).intValue();

		return result;

	} // end method getZoneNumbers
		
	/**
	 * Lines were trimmed when read, so whitespace-only lines count as empty and are skipped.
	 * Throws EOFException once the cached lines run out.
	 */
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
	

} //end class GComisFileData
