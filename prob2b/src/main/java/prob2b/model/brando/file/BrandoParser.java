package prob2b.model.brando.file;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.ParseException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.brando.BrandoConstants;
import prob2b.model.brando.BrandoData;
import prob2b.model.brando.BrandoOpening;
import prob2b.model.brando.BrandoReceiver;

import sytenor.DllSytenor;

/**
 * Provides tools to parse brando input and output file.
 * 
 */
public class BrandoParser implements BrandoConstants, IFileConstants {
	/**
	 * <code>BrandoParser</code> logger.
	 */
	private static Logger logger = Logger.getLogger(BrandoParser.class.getName());
	/**
	 * BrandoParser variables
	 */
    private static final int BUFFER_SIZE = 1024;
	/**
	 * Static state shared by both parsers. Each parse reassigns the readers, and the result
	 * helpers move through readerContent with the static lineCount.
	 */
	private static BufferedReader reader = null;
	private static FileReader frder = null;
	private static String line = null;
	private static String[] readerContent = null;
	private static int lineCount = 0;
    
	////////////////////////////////////////////////////////////
	/**
     * Parse a Brando data file.
     *
     * @param brandodat BrandoData
     * @param brandoFile File
     * @param monitor ProgressListener
     */
	public static void loadBrandoData(BrandoData brandodat, File brandoFile, ProgressListener monitor)
	{
		// set up monitor
		int total = 8;
		if (monitor != null)
			monitor.setMaximum(total);

		// do the actual work
        String[] errorMessage = null;
        // A cancel returns before setResult, so the monitor receives no result for a cancelled
        // load.
        try {
			// gathering files
			if (updateProgress(monitor, "Gathering Files ..."))
				return;

			// parsing Brando data file
			if (updateProgress(monitor, "Parsing Brando Data File ..."))
				return;
			parseBrandoDataFile(brandodat, brandoFile);

        } catch (ParseException pe) {
            // The message is a heading plus the exception text. A null errorMessage tells the
            // monitor the load succeeded.
            errorMessage = new String[] { "An error occured while parsing the Brando Data file", pe.getMessage() };
            pe.printStackTrace();
        } catch (IOException ie) {
            errorMessage = new String[] { "An error occured while reading the Brando Data file", ie.getMessage() };
            ie.printStackTrace();
        }
        // show error message
        if(errorMessage != null) {
            logger.error(Arrays.toString(errorMessage));
        }
        // set monitor
        if (monitor != null)
			monitor.setResult(errorMessage);
	}

    ////////////////////////////////////////////////////////////
    /**
     * Parse a Brando result file.
     *
     * @param brandodat BrandoData
     * @param brandoFile File
     * @param monitor ProgressListener
     */
	public static void loadBrandoResults(BrandoData brandodat, File brandoFile, ProgressListener monitor)
	{
		// set up monitor
		int total = 8;
		if (monitor != null)
			monitor.setMaximum(total);

		// do the actual work
        String[] errorMessage = null;
        try {
			// gathering files
			if (updateProgress(monitor, "Gathering Files ..."))
				return;

			// parsing Brando results file
			if (updateProgress(monitor, "Parsing Brando Results File ..."))
				return;
			parseBrandoResultsFile(brandodat, brandoFile);
            
        } catch (ParseException pe) {
            errorMessage = new String[] { "An error occured while parsing the Brando Results file", pe.getMessage() };
            pe.printStackTrace();
        } catch (IOException ie) {
            errorMessage = new String[] { "An error occured while reading the Brando Results file", ie.getMessage() };
            ie.printStackTrace();
        } catch (InvalidProboxFileException ip) {
            errorMessage = new String[] { "An error occured while opening the Brando Results file", ip.getMessage() };
            ip.printStackTrace();
        } catch (NumberFormatException ne) {
            errorMessage = new String[] { "An error occured while parsing the Brando Results file", ne.getMessage() };
            ne.printStackTrace();
        }
        // show error message
        if(errorMessage != null) {
            logger.error(Arrays.toString(errorMessage));
        }
        // set monitor
        if (monitor != null)
			monitor.setResult(errorMessage);
	}

    ////////////////////////////////////////////////////////////
    /**
     * Parse a Brando result file.
     *
     * @param brandodat BrandoData
     * @param brandoFile File
     */
	public static void loadBrandoResults(BrandoData brandodat, File brandoFile)
	{
		// do the actual work
        String[] errorMessage = null;
        try {
			// parsing Brando results file
			parseBrandoResultsFile(brandodat, brandoFile);

		} catch (ParseException pe) {
            errorMessage = new String[] { "An error occured while parsing the Brando Results file", pe.getMessage() };
            pe.printStackTrace();
        } catch (IOException ie) {
            errorMessage = new String[] { "An error occured while reading the Brando Results file", ie.getMessage() };
            ie.printStackTrace();
        } catch (InvalidProboxFileException ip) {
            errorMessage = new String[] { "An error occured while opening the Brando Results file", ip.getMessage() };
            ip.printStackTrace();
        } catch (NumberFormatException ne) {
            errorMessage = new String[] { "An error occured while parsing the Brando Results file", ne.getMessage() };
            ne.printStackTrace();
        }
        // show error message
        if(errorMessage != null) {
            logger.error(Arrays.toString(errorMessage));
        }
	}

    ////////////////////////////////////////////////////////////
    /**
     * Parse a brando results file into the given BrandoData.
     *
     * @param brandodat BrandoData
     * @param brandoFile File
     * @throws ParseException
     */
	private static void parseBrandoResultsFile(BrandoData brandodat, File brandoFile)
        throws IOException, ParseException, InvalidProboxFileException
    {

		// This local shadows the static lineCount, so resetting it below does not move the
		// getNextResultLine cursor.
		int lineCount = 0;
        Vector lines = new Vector();
        
		try {
			frder = new FileReader(brandoFile);
			reader = new BufferedReader(frder, BUFFER_SIZE);
			while (true) {
				// The loop only ends through the EOFException thrown below; reaching end of file
				// is the normal path into the catch that closes the readers and builds
				// readerContent.
				String line = reader.readLine();
				lineCount++;
				if(line == null)
					throw new EOFException();
				// Lines are stored trimmed, so the startsWith key searches match even when the
				// file indents them.
				line = line.trim();
				lines.addElement(line);
			}
    	} catch (EOFException e) {
    		if(reader != null)
    			reader.close();
    		if(frder != null)
    			frder.close();

            // initialise
            readerContent = new String[lines.size()];
            // fill Vector lines in Array
            for (int i = 0; i < lines.size(); i++) {
            	// Copies the trimmed lines into the array that getNextResultLine reads.
            	readerContent[i] = lines.elementAt(i).toString();
			}
			lineCount = 0;

        } catch (FileNotFoundException e) {
            if(reader != null)
                reader.close();
            // A missing file is reported, so no results of an earlier file are read.
            logger.error("file not found: " + brandoFile);
            throw new ParseException("file not found: " + brandoFile);
        } catch (IOException e) {
            if(reader != null)
                reader.close();
            logger.error("IO exception: " + brandoFile);
            // Only non-EOF read errors reach this point and are rethrown as ParseException.
            throw new ParseException(e.getMessage());
        }
        
		//	position to line containing temperature of generated fumes
		line = posReaderContent("Gastemperatuur Tf =");

		// The value follows the first DEFINE_TOKEN separator. Only the first whitespace-delimited
		// token after it is parsed; anything after the number is ignored.
		StringTokenizer st = new StringTokenizer(line, DEFINE_TOKEN);
		line = st.nextToken();
		line = st.nextToken();
		st = new StringTokenizer(line, "\t ");
		// A malformed number throws NumberFormatException, which both load methods report.
		double dval = new Double(st.nextToken()).doubleValue();
		brandodat.setTgas(dval);

		//	read burning rate
		line = posReaderContent("Afbrandsnelheid R =");
		st = new StringTokenizer(line, DEFINE_TOKEN);
		line = st.nextToken();
		line = st.nextToken();
		st = new StringTokenizer(line, "\t ");
		dval = new Double(st.nextToken()).doubleValue();
		brandodat.setRate(dval);

		//	read window properties
		int nopen = brandodat.getNopen();
		// The opening and receiver counts come from the data file parsed earlier. The arrays
		// returned by BrandoData must hold at least that many entries.
		if(nopen > 0) {
			BrandoOpening[] bropen = brandodat.getBropen();
			// window data header
			line = posReaderContent("Eigenschappen gevelopeningen en uitslaande vlam");
			// getNextResultLine skips empty lines, so blank lines between the two header lines do
			// not count.
			line = getNextResultLine();// get header line 1
			line = getNextResultLine();// get header line 2
			// window data
			for (int i = 0; i < nopen; i++) {
				line = getNextResultLine();// read window properties
				st = new StringTokenizer(line, "\t ");
				String error = null;
				// Opening rows have 11 columns. Only the last three (zv, pv, xv) are read; the
				// first eight are skipped.
				if(st.countTokens() == 11) {
					String dummy = st.nextToken();
					dummy = st.nextToken();
					dummy = st.nextToken();
					dummy = st.nextToken();
					dummy = st.nextToken();
					dummy = st.nextToken();
					dummy = st.nextToken();
					dummy = st.nextToken();

					dval = new Double(st.nextToken()).doubleValue();
					bropen[i].setZv(dval);
					dval = new Double(st.nextToken()).doubleValue();
					bropen[i].setPv(dval);
					dval = new Double(st.nextToken()).doubleValue();
					bropen[i].setXv(dval);
				} else {
					error = "unexpected number of facade property data";
				}
				if(error != null) {
					logger.error("Error in parsing brando output file: " + error);
					String title = "brando output file";
					// The modal dialog blocks the calling thread until it is dismissed.
					JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
					// Stops at the first bad row; openings after it keep their earlier values.
					break;
				}
			}

			// flame temperatures header
			line = posReaderContent("Vlamtemperaturen");
			line = getNextResultLine();// get header line 1
			line = getNextResultLine();// get header line 2
			// flame temperatures
			for (int i = 0; i < nopen; i++) {
				line = getNextResultLine();// read flame temperatures
				st = new StringTokenizer(line, "\t ");
				String error = null;
				// Flame temperature rows have 4 columns: one skipped value, then Tv0, Tv1 and Tv2,
				// matched to openings by position.
				if(st.countTokens() == 4) {
					String dummy = st.nextToken();

					dval = new Double(st.nextToken()).doubleValue();
					bropen[i].setTv0(dval);
					dval = new Double(st.nextToken()).doubleValue();
					bropen[i].setTv1(dval);
					dval = new Double(st.nextToken()).doubleValue();
					bropen[i].setTv2(dval);
				} else {
					error = "unexpected number of flame temperature data";
				}
				if(error != null) {
					logger.error("Error in parsing brando output file: " + error);
					String title = "brando output file";
					JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
					break;
				}
			}
			// save brando opening data
			brandodat.setBropen(bropen);
		}

		//	read  receiver data
		int nreceiv = brandodat.getNreceiv();
		if(nreceiv > 0) {
			BrandoReceiver[] brreceiv = brandodat.getBrreceiv();
			//	loop over receivers
			for (int i = 0; i < nreceiv; i++) {
				// position in resultfile
				String key = null;
				// Facade codes keep their quotes, e.g. 'v' becomes "'V'". The data-file parser
				// stores only these four values, so a key is found when the receivers came from
				// loadBrandoData.
				String facade = brreceiv[i].getCg().toUpperCase();
				if(facade.equals("'V'")) 
					key = "RESULTATEN GEVEL: v";
				else if(facade.equals("'L'")) 
					key = "RESULTATEN GEVEL: l";
				else if(facade.equals("'A'")) 
					key = "RESULTATEN GEVEL: a";
				else if(facade.equals("'R'")) 
					key = "RESULTATEN GEVEL: r";
				// The search fails with EOFException if no section for this facade exists.
				line = posReaderContent(key);
				// skip header lines
				line = getNextResultLine();// get header line 1
				line = getNextResultLine();// get header line 2
				line = getNextResultLine();// get header line 3
				line = getNextResultLine();// get header line 4 
				line = getNextResultLine();// get header line 5
				// loop over lines of results
				do {
					line = getNextResultLine();// read results
					st = new StringTokenizer(line, "\t ");
					String error = null;
					// Result rows have 11 columns: row number, six skipped values, then qwindow,
					// qflame, qrad and trad.
					if(st.countTokens() == 11) {
						int ival = new Integer(st.nextToken()).intValue();
						// result rows are numbered from 1 upwards
						if(ival == (i+1)) {
							String dummy = st.nextToken();
							dummy = st.nextToken();
							dummy = st.nextToken();
							dummy = st.nextToken();
							dummy = st.nextToken();
							dummy = st.nextToken();
							dval = new Double(st.nextToken()).doubleValue();
							brreceiv[i].setQwindow(dval);
							dval = new Double(st.nextToken()).doubleValue();
							brreceiv[i].setQflame(dval);
							dval = new Double(st.nextToken()).doubleValue();
							brreceiv[i].setQrad(dval);
							dval = new Double(st.nextToken()).doubleValue();
							brreceiv[i].setTrad(dval);
							break;
						}
					} else {
						error = "unexpected number of flame temperature data";
					}
					if(error != null) {
						logger.error("Error in parsing brando output file: " + error);
						String title = "brando output file";
						JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
						break;
					}
				} while(lineCount < readerContent.length);
			}
			// save brando receiver data
			brandodat.setBrreceiv(brreceiv);
		}
    }

    ////////////////////////////////////////////////////////////
    /**
     * Parse a brando data file into the given BrandoData.
     *
     * @param brandodat BrandoData
     * @param brandoFile File
     * @throws ParseException
     */
	private static void parseBrandoDataFile(BrandoData brandodat, File brandoFile)
        throws IOException, ParseException
    {

		int nopen = 0;
		int nreceiv = 0;
		//	open brando file
		try {
			frder = new FileReader(brandoFile);
			reader = new BufferedReader(frder, BUFFER_SIZE);
			// get first line
			line = reader.readLine();
			if (line == null)
				throw new EOFException();
			// Only a first line beginning with '#' becomes the project header. Later '#' lines are
			// skipped as comments by getNextInputLine.
			if(line.startsWith("#")) {
				brandodat.setProjectheader(line);
				line = getNextInputLine();
			} else {
				brandodat.setProjectheader(null);
			}
			//	split line into tokens
			StringTokenizer st = new StringTokenizer(line, "\t ");
			String error = null;
			// proces content of line
			if(st.countTokens() == 3) {
				// proces ityp
				int ival = new Integer(st.nextToken()).intValue();
				// Each check overwrites error, so when several values on the line are bad only the
				// last message is shown. Parsing continues after the dialog with that setter
				// skipped.
				if(ival == 1 || ival == 2) {
					brandodat.setItype(ival);
				} else {
					error = "unexpected value for itype, line 1";
				}
				// proces iapart
				ival = new Integer(st.nextToken()).intValue();
				if(ival == 0 || ival == 1) {
					brandodat.setIapart(ival);
				} else {
					error = "unexpected value for iapart/ireduc, line 1";
				}
				// proces iprt_ext
				ival = new Integer(st.nextToken()).intValue();
				if(ival == 0 || ival == 1) {
					brandodat.setIprtext(ival);
				} else {
					error = "unexpected value for iprt_ext, line 1";
				}
			} else {
				error = "unexpected number of steering data, line 1";
			}
			if(error != null) {
				logger.error("Error in parsing brando input file: " + error);
				String title = "brando input file";
				JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
			}
			
			// get second line
			line = getNextInputLine();
			//	split line into tokens
			st = new StringTokenizer(line, "\t ");
			error = null;
			// proces content of line
			if(st.countTokens() == 6) {
				// proces width
				double dval = new Double(st.nextToken()).doubleValue();
				brandodat.setWidth(dval);
				// proces height
				dval = new Double(st.nextToken()).doubleValue();
				brandodat.setHeight(dval);
				// proces depth
				dval = new Double(st.nextToken()).doubleValue();
				brandodat.setDepth(dval);
				// proces nopen
				int ival = new Integer(st.nextToken()).intValue();
				// The opening count must be positive. Otherwise nopen stays 0 and no opening lines
				// are read.
				if(ival > 0) { 
					brandodat.setNopen(ival);
					nopen = ival;
				} else {
					nopen = 0;
					error = "unexpected value for # openings, line 2";
				}
				// proces qfd
				dval = new Double(st.nextToken()).doubleValue();
				brandodat.setQfd(dval);
				// proces Tenv
				dval = new Double(st.nextToken()).doubleValue();
				brandodat.setTenv(dval);
			} else {
				error = "unexpected number of compartment data, line 2";
			}
			if(error != null) {
				logger.error("Error in parsing brando input file: " + error);
				String title = "brando input file";
				JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
			}
			//	read window data
			if(nopen > 0) {
				// values for all opnenings together
				double[] zv = new double[nopen];
				double[] pv = new double[nopen];
				double[] xv = new double[nopen];
				double[] Tv0 = new double[nopen];
				double[] Tv1 = new double[nopen];
				double[] Tv2 = new double[nopen];
				brandodat.setZv(zv);
				brandodat.setPv(pv);
				brandodat.setXv(xv);
				brandodat.setTv0(Tv0);
				brandodat.setTv1(Tv1);
				brandodat.setTv2(Tv2);

				// prepare
				BrandoOpening[] bropen = new BrandoOpening[nopen];
				//	loop over openings
				for (int i = 0; i < nopen; i++) {
					bropen[i] = new BrandoOpening();
					// get next line
					line = getNextInputLine();
					// proces data
					st = new StringTokenizer(line, "\t ");
					error = null;
					// proces content of line
					if(st.countTokens() == 6) {
						// proces width
						double dval = new Double(st.nextToken()).doubleValue();
						bropen[i].setWidth(dval);
						// proces height
						dval = new Double(st.nextToken()).doubleValue();
						bropen[i].setHeight(dval);
						// proces nbg
						int ival = new Integer(st.nextToken()).intValue();
						if(ival == 0 || ival == 1) { 
							bropen[i].setNbg(ival);
						} else {
							error = "unexpected value for nbg of opening " + String.valueOf(i+1);
						}
						// proces cg
						String facade = st.nextToken();
                        String facadeU = facade.toUpperCase();
						if(facadeU.equals("'V'") 
						|| facadeU.equals("'A'") 
						|| facadeU.equals("'L'") 
						|| facadeU.equals("'R'")) { 
							bropen[i].setCg(facade);
						} else {
							error = "unexpected value for cg of opening " + String.valueOf(i+1);
						}
						// proces dx
						dval = new Double(st.nextToken()).doubleValue();
						bropen[i].setDx(dval);
						// proces dy
						dval = new Double(st.nextToken()).doubleValue();
						bropen[i].setDy(dval);
					} else {
						error = "unexpected number of opening data, opening " + String.valueOf(i+1);
					}
					if(error != null) {
						logger.error("Error in parsing brando input file: " + error);
						String title = "brando input file";
						JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
						// The first bad opening ends the loop. bropen is stored below only when
						// every opening parsed cleanly.
						break;
					}
				}
				if(error == null) {
					brandodat.setBropen(bropen);
				}
			}

			// get receiver info
			line = getNextInputLine();
			st = new StringTokenizer(line, "\t ");
			error = null;
			// proces content of line
			if(st.countTokens() == 1) {
				// proces number of receivers
				int ival = new Integer(st.nextToken()).intValue();
				// The receiver count must be positive. Otherwise no receiver lines are read.
				if(ival > 0) { 
					brandodat.setNreceiv(ival);
					nreceiv = ival;
				} else {
					nreceiv = 0;
					error = "unexpected value for # receivers";
				}
			} else {
				error = "unexpected number of receivers";
			}
			if(error != null) {
				logger.error("Error in parsing brando input file: " + error);
				String title = "brando input file";
				JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
			}

			// get receiver data
			if(nreceiv > 0) {
				// output values for all receivers together
				double[] qwindow = new double[nreceiv];
				double[] qflame = new double[nreceiv];
				double[] qrad = new double[nreceiv];
				double[] trad = new double[nreceiv];
				brandodat.setQwindow(qwindow);
				brandodat.setQflame(qflame);
				brandodat.setQrad(qrad);
				brandodat.setTrad(trad);

				// prepare receiver data
				BrandoReceiver[] brreceiv = new BrandoReceiver[nreceiv];
				//	loop over receivers
				for (int i = 0; i < nreceiv; i++) {
					brreceiv[i] = new BrandoReceiver();
					// get next line
					line = getNextInputLine();
					// proces data
					st = new StringTokenizer(line, "\t ");
					error = null;
					// proces content of line
					if(st.countTokens() == 7) {
						// proces cg
						String facade = st.nextToken();
                        String facadeU = facade.toUpperCase();
						if(facadeU.equals("'V'") 
						|| facadeU.equals("'A'") 
						|| facadeU.equals("'L'") 
						|| facadeU.equals("'R'")) { 
							brreceiv[i].setCg(facade);
						} else {
							error = "unexpected value for cg of receiver " + String.valueOf(i+1);
						}
						// proces x
						double dval = new Double(st.nextToken()).doubleValue();
						brreceiv[i].setXp(dval);
						// proces y
						dval = new Double(st.nextToken()).doubleValue();
						brreceiv[i].setYp(dval);
						// proces z
						dval = new Double(st.nextToken()).doubleValue();
						brreceiv[i].setZp(dval);
						// proces dxp
						dval = new Double(st.nextToken()).doubleValue();
						// dxp and dyp must be exactly 0.0. dzp must be exactly -1 or 1.
						if(dval == 0.0) { 
							brreceiv[i].setDxp(dval);
						} else {
							error = "unexpected value for dxp of receiver " + String.valueOf(i+1);
						}
						// proces dyp
						dval = new Double(st.nextToken()).doubleValue();
						if(dval == 0.0) { 
							brreceiv[i].setDyp(dval);
						} else {
							error = "unexpected value for dyp of receiver " + String.valueOf(i+1);
						}
						// proces dzp
						dval = new Double(st.nextToken()).doubleValue();
						if(dval == -1. || dval == 1.) { 
							brreceiv[i].setDzp(dval);
						} else {
							error = "unexpected value for dzp of receiver " + String.valueOf(i+1);
						}
					} else {
						error = "unexpected number of receiver data, opening " + String.valueOf(i+1);
					}
					if(error != null) {
						logger.error("Error in parsing brando input file: " + error);
						String title = "brando input file";
						JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
						break;
					}
				}
				// Receivers are stored only when the loop ran to the end without an error.
				if(error == null) {
					brandodat.setBrreceiv(brreceiv);
				}
			}
			reader.close();
		} catch (EOFException e) {
        	logger.error("unexpected end of file for brando inputfile "+DllSytenor.icount);
            if(reader != null)
                reader.close();
            if(frder != null)
                frder.close();
            throw new ParseException("unexpected end of file: " + brandoFile);
		} catch (FileNotFoundException e) {
            if(reader != null)
                reader.close();
            logger.error("file not found: " + brandoFile + " "+DllSytenor.icount);
            throw new ParseException("file not found: " + brandoFile);
        } catch (NumberFormatException e) {
            if(reader != null)
                reader.close();
            logger.error("number expected: " + brandoFile + " " + DllSytenor.icount);
            throw new ParseException("number expected: " + e.getMessage());
        } catch (IOException e) {
            if(reader != null)
                reader.close();
            logger.error("IO exception: " + brandoFile + " " + DllSytenor.icount);
            // Read errors are rethrown as ParseException, like an early end of file and a missing
            // file above.
            throw new ParseException(e.getMessage());
        }
    }
    
    ////////////////////////////////////////////////////////////
    /**
     * Tool: updates progress monitor, if any.
     *
	 * @param monitor Optional progress monitor.
     * @param note Progress note.
	 * @return False to continue, true to cancel.
     */
	private static boolean updateProgress(ProgressListener monitor, String note) {
		boolean canceled = false;
		// increment and/or check for cancel
		if (monitor != null) {
			monitor.setNote(note);
			monitor.incrementProgress();
			// Any monitor reporting a cancel stops the load before parsing starts.
			canceled = monitor.isCanceled();
		}
		return canceled;
	}

	////////////////////////////////////////////////////////////
	/**
     * Tool: return next line of brando input file that should be parsed,
     * skipping comment lines starting with '#'.
     *
	 * @return line
     */
	private static String getNextInputLine()
		throws IOException
	{
		// The initial "#" is replaced by the first read before the loop tests it. Every line
		// starting with '#' is treated as a comment and skipped.
		line = "#";
		do {
			line = reader.readLine();
			if (line == null)
				throw new EOFException();
		} while (line.startsWith("#"));
		return line;
	}

	////////////////////////////////////////////////////////////
	/**
     * Tool: position to line in brando output file starting with 'key'
     *
     * @param key to search for in resultfile
	 * @return line
	 * @throws EOFException if the key is not found
     */
	private static String posReaderContent(String key)
		throws IOException
	{
		line = null;
		// Every search restarts from the first stored line, so sections and receivers can be
		// located in any order in the results file.
		lineCount = 0;
		do {
			line = getNextResultLine();
		} while (!line.startsWith(key));
		return line;
	}

    ////////////////////////////////////////////////////////////
    /**
     * Tool: return next non-empty line of brando outputfile that should be parsed.
     *
     * @return line
     * @throws EOFException if the end of the content is reached
     */
    public static String getNextResultLine()
        throws IOException
    {
        String line = null;
		try {
			// Reads from the static lineCount cursor and returns the first non-empty stored line,
			// leaving the cursor just past it.
			while (readerContent != null
                   && lineCount < readerContent.length)
            {
                // read next line from content
                line =  readerContent[lineCount];
                // increase linenumber
                lineCount++;
                if(line == null) {
                    line = line.trim();
                }
                if (line.length() != 0) {
					return line;
				}
			}
            // end of content reached
			throw new EOFException();

		} catch (EOFException e) {
			throw e;
		}
	}
}
