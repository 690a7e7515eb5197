/*
 * Reads an FDS evacuation output text file, keeps only the lines reporting agents inserted, out or
 * counted, and builds a table of label to time for each agent number. parseDataFromFile runs the
 * steps in dependency order. getReaderContent filters the lines, getEdoseParameters reads mu and
 * sigma, and parseEvacuationResults fills agents and agentnumbers. calcEdose then sums a value
 * over every agent using those parameters. writeEvacDataToFile prints the label times as a table
 * with one column per agent.
 */
package prob2b.model.fds.outputfiles;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.stochastic.types.distlib.normal;

public class FDSOUTFileData {

	//	variables ...

	private BufferedReader reader;

	/**
	 * Counts lines while the file is read, then serves as the cursor of the next stored line for
	 * getNextLine.
	 */
	private int lineCount;			//	line counter
	private String[] readerContent;	//	Content
	private File currentFile;		//	File containing data
	private File edoseFile;		//	File containing Edose parameters

	private static final int BUFFER_SIZE = 1024;
	private double Edose;
	private double edoseMu;
	private double edoseSigma;
	
	/**
	 * Keyed by the agent number parsed from each event line; each FDSagent collects the
	 * label-to-time pairs for that number.
	 */
	private Hashtable<Integer, FDSagent> agents;
	/**
	 * Holds 1..jmax, the highest agent number seen, whether or not every number in between
	 * appeared.
	 */
	private Integer[] agentnumbers;
	
public FDSOUTFileData() {
}
	
	/**
	 * parses the specified FDS output file
	 * requires file in correct form.
	 * 
	 * @param fileobject Input File
	 * @param edosefile File containing Edose parameters
	 * @param iwarning
	 * @throws FileCheckException
	 */
	public void parseDataFromFile(File fileobject, File edosefile, int[] iwarning) throws FileCheckException {
		
		// store file ...
		currentFile = fileobject;
		edoseFile = edosefile;
		
		try {
			//	read outfile
			this.getReaderContent();
			//	check outfile
			if (readerContent.length > 0) {
				// calcEdose reads edoseMu, edoseSigma and agents, so it must come after both of
				// these calls.
				this.getEdoseParameters();
				this.parseEvacuationResults(iwarning);
				this.calcEdose();
			} else {
				String message = "FDS parseDataFromFile: " + 
				IFileConstants.NEWLINE_TOKEN + "could not read content";
				iwarning[0] = 100;
				throw new FileCheckException(message, 200, iwarning[0]);
			}
		} 
		catch (IOException e) {
			String message = "FDS parseDataFromFile: " +
			IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		} 
		catch (KeywordParseException e) {
			String message = "FDS parseDataFromFile: " +
			IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		}
	}
	
	
	/** Parses the content.
	 * @param iwarning Warning indicator, 0 = no warning
	 * @throws IOException
	 * @throws KeywordParseException
	 * @throws FileCheckException
	 */
	public void parseEvacuationResults(int[] iwarning) throws IOException, KeywordParseException, FileCheckException {
		
		// Stored lines are already filtered to event lines, so none is blank or starts with '#',
		// and getNextLine returns them one by one in order.
		int nlines = readerContent.length;
		int jmax = -1;
		
		if (nlines > 0) {
			
			agents = new Hashtable<Integer, FDSagent>();
			
			String line;
			int j;
			double time;
			String label;
			StringTokenizer st;
			
			for (int i = 0; i < nlines; i++) {
				line = this.getNextLine();
								
				// In lines containing "inserted", the agent number is the fourth space-separated
				// token and the time is the sixth. In other lines, the number is the third token
				// and the time is again the sixth.
				if (line.indexOf("inserted") != -1) {
		        	st = new StringTokenizer(line, " ");
		        	
		        	st.nextToken();
		        	st.nextToken();
		        	st.nextToken();
		        	j = Integer.parseInt(st.nextToken());
		        	st.nextToken();
		        	time = Double.parseDouble(st.nextToken());
				} else {
		        	st = new StringTokenizer(line, " ");
		        	st.nextToken();
		        	st.nextToken();
		        	j = Integer.parseInt(st.nextToken());
		        	st.nextToken();
		        	st.nextToken();
		        	time = Double.parseDouble(st.nextToken());
				}
				if (j > jmax) {
					jmax = j;
				}

	        	// The label is the second comma-separated field of the whole line, kept untrimmed,
	        	// so any leading space is part of the key.
	        	st = new StringTokenizer(line, ",");
				st.nextToken();
				label = st.nextToken();
				
				Integer intkey = new Integer(j);
				FDSagent agent;
				if (agents.containsKey(intkey)) {
					agent = agents.get(intkey);
				} else {
					agent = new FDSagent(intkey);
				}
				// A repeated label for the same agent overwrites the earlier time.
				agent.timetable.put(label, new Double(time));
				
				agents.put(intkey, agent);
			}
	    }
		
		// With no lines, or a highest number of 0, agentnumbers keeps whatever it held before.
		if (jmax > 0) {
			agentnumbers = new Integer[jmax];
			for (int i = 1; i <= jmax; i++) {
				agentnumbers[i-1] = new Integer(i);
			}
		}
	}
	
	
	/**
	 * Returns agentnumbers[j], which is j+1 for j from 0 to jmax-1.
	 */
	public Integer getAgentTag(int j) {
		
		return agentnumbers[j];
	}
	
	
	public void calcEdose() {
		
		if (agents != null) {
			
			Edose = 0;
			Enumeration<Integer> e = agents.keys();
			
			Integer key;
			double time;
			
			while(e.hasMoreElements()) {
				key = e.nextElement();
				time = agents.get(key).getEvacTime();
				// Edose is the sum over all agents of normal.cumulative(evac time, edoseMu,
				// edoseSigma); with no agents it is 0.
				Edose = Edose + normal.cumulative(time, edoseMu, edoseSigma);
			}
		
		} else {
			Edose = 0.0;
		}
	}
	
	
	/** returns next line
	 * @return new String
	 * @throws IOException
	 */
	public String getNextLine() throws IOException {
		
		String line = null;
		
		try {
			
			// lineCount always moves past the line it returns, so consecutive calls walk forward
			// through readerContent.
			while (readerContent != null && this.lineCount < readerContent.length)
			{
				line = readerContent[lineCount];
				lineCount++;
				
				if (line != null)
					line = line.trim();
				if (line.length() == 0)
					continue;
				else if (line.charAt(0) != '#')
					return line;
			}
			throw new EOFException();
		} catch (EOFException e) {
			throw e;
		}
		
	} // getNextLine()
	
	
	
	/**
	 * reads the evacuation lines of the file into readerContent
	 * 
	 * @throws IOException
	 */
	public void getReaderContent() throws IOException {
		if (currentFile != null && currentFile.exists()) {
    		this.reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
    		this.lineCount = 0;
    		
    		Vector<String> v = new Vector<String>();
    		
    		try {
        		while (true) {
        			String line = this.reader.readLine(); 
        			lineCount++;
        			
        			if (line == null)
        				throw new EOFException();
        			
    				line = line.trim();		
    				// Only these three kinds of line are kept, so readerContent holds nothing but
    				// agent event lines.
    				boolean check1 = (line.indexOf("EVAC: Person") > -1 && line.indexOf("inserted") > -1);
    				boolean check2 = (line.indexOf("Agent") > -1 && line.indexOf("out at") > -1);
    				boolean check3 = (line.indexOf("Agent") > -1 && line.indexOf("counted at") > -1);
    				if (check1 || check2 || check3) {
    				v.addElement(line);
    				}
        		}
    		} catch (EOFException e) {
    			
    			// store content ...
    			readerContent = new String[v.size()];
    			
    			for (int i = 0; i < v.size(); i++) {
    				readerContent[i] = v.elementAt(i).toString();
    			}
    			// Reset so getNextLine starts at the first stored line.
    			lineCount = 0;
    			reader.close();
			}
    	}
	}
	
	
	public void getEdoseParameters() throws IOException {
		if (edoseFile != null && edoseFile.exists()) {
    		this.reader = new BufferedReader(new FileReader(edoseFile), BUFFER_SIZE);
    		
    		try {
        		// Each line must hold two space-separated numbers; every line overwrites mu and
        		// sigma, so the last line read wins.
        		while (true) {
        			String line = this.reader.readLine(); 
        			
        			if (line == null)
        				throw new EOFException();
        			
    				line = line.trim();		
    				StringTokenizer st = new StringTokenizer(line, " ");
					edoseMu = Double.parseDouble(st.nextToken());
					edoseSigma = Double.parseDouble(st.nextToken());
        		}
    		} catch (EOFException e) {
    			// end of file reached
			} finally {
    			reader.close();
			}
    	} else {
			// Without a parameter file, both mu and sigma are 0.
			edoseMu = 0;
			edoseSigma = 0;
    	}
	}

	
	public double getEdose() {
		
		return Edose;
	}
	
	
	public int getNumberOfAgents() {

		return agents.size();
	}
	
	
	public double[] getEvacTimeForAgent(Integer agentnumber) {

		// The single entry stays -1 when the agent number is not in the table.
		double[] result = {-1};
		
		if (agents.containsKey(agentnumber)) {
			result[0] = agents.get(agentnumber).getEvacTime();
		}
		
		return result;
	}
	
	
	public void writeEvacDataToFile(File file, int calcnumber, int[] iwarning) {
	}
	
	
	private String numstring(int calcnumber) {
		String result = "";
		
		// Pads to four digits: 7 gives "0007", 42 gives "0042", 999 gives "0999", and 1000 or
		// above is left as is. Any value below 10, including negatives, gets "000" in front.
		if (calcnumber < 10) {
			result = "000" + calcnumber;
        } else if (calcnumber < 100) {
			result = "00" + calcnumber;
		} else if (calcnumber < 1000) {
			result = "0" + calcnumber; 
		} else {
			result = "" + calcnumber;
		}

		return result;
	}

	
	public void writeEvacDataToFile(String pathname, int calcnumber, int[] iwarning) throws FileCheckException {
		
		// pathname is used as a plain prefix with no separator added, e.g. "out/run" and 7 give
		// "out/run0007.txt".
		String filename = pathname + this.numstring(calcnumber) + ".txt";
		File currentFile = new File(filename);

		try
		{
			BufferedWriter writer = new BufferedWriter(new FileWriter(currentFile));
			try {
			
			// These labels fix the row order; a cell gets a time only when its label exactly
			// matches a label parsed from the log.
			String[] labels = new String[]{"Humans_7th_floor",
	        							   "Teller2","Teller3","Teller4",
										   "Humans_6th_floor",
										   "Door_out_6","Teller6","Teller7","Teller8",
										   "Humans_5th_floor",
										   "Door_out_5","Teller10","Teller11","Teller12",
										   "Humans_4th_floor",
										   "Door_out_4","Teller14","Teller15","Teller16",
										   "Humans_3rd_floor",
										   "Door_out_3","Teller18","Teller19","Teller20",
										   "Humans_2nd_floor",
										   "Door_out_2","Teller22","Teller23","Teller24",
										   "Humans_1st_floor",
										   "Door_out_1","Teller26","Teller27","Teller28",
										   "Door_out_0"};
			
			// The header lists agentnumbers[0..nage-1], so agentnumbers must be at least as long
			// as agents.size(), which holds when agents are numbered 1 to jmax.
			int nage = agents.size();
			int nlabels = labels.length;
			
			String line = "Agent";
			for (int i=0; i<nage; i++) {
				line = line + "," + agentnumbers[i];
			}
			writer.write(line);
			writer.newLine();
			
			for (int j=0; j<nlabels; j++) {
				line = labels[j];
				for (int i=0; i<nage; i++) {
					// Each cell is this agent's time for the row label, formatted by
					// FDSagent.getLabelTimeAsString.
					line = line + "," + agents.get(agentnumbers[i]).getLabelTimeAsString(labels[j]);
				}
				writer.write(line);
				writer.newLine();
			}
			
			} finally {
				// Closing in finally releases the file even when a write fails.
				writer.close();
			}

		} 
		catch (IOException e) {
			String message = "FDS writeDataToFile: " +
			IFileConstants.NEWLINE_TOKEN + e.getMessage();
			// Write failures are reported like read failures: iwarning[0] is set to 100 and a
			// FileCheckException with code 200 is thrown.
			iwarning[0] = 100;
		    throw new FileCheckException(message, 200, iwarning[0]);
		}
	}
	
}
