/*
 * Checks a licence by the volume serial number of drive C: and by the current month.
 * isValidDiskNumber writes a batch file into the temp directory and runs it through
 * getLinesFilled, which waits for the process while gobbler threads drain its output. It then
 * waits for the ready flag to become 1 and scans the results file for any accepted number. The
 * shared fields ready, lines, fileDirString and the reader state tie these steps together, so the
 * order of calls matters.
 */
package prob2b;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import prob2b.logging.Logger;

public class LicenseCheck {
	private static Logger logger = Logger.getLogger(Prob2B.class.getName());
	/**
	 * Collects the process output lines handed in through addLine.
	 */
	private Vector lines;
	/**
	 * Polled by isValidDiskNumber, which reset it to 0 and waits until setReady stores 1.
	 */
	private int ready;
	private String batchfilename = "prob2bchecklicense.bat";
	private String resultsfilename = "prob2btmp.txt";
	private String fileDirString;
	private File currentFile;
	private BufferedReader reader;
	private int lineCount;
	private static final int BUFFER_SIZE = 1024;
	private String[] readerContent;
	private String line;

	LicenseCheck() {
		lines = new Vector();
	}

	public void addLine(String text) {
		lines.add(text);
	}

	public void setReady(int value) {
		ready = value;
	}

	public void checkForFile(String dirname, String name) throws FileNotFoundException {
		boolean found = false;
		File currentDir = new File(dirname);
		String files[] = null;
		int i = 0;
		int waitCount = 0;
		// poll the directory until the file shows up, giving up after about 1000 tries
		while (!found)
			try {
				Thread.sleep(1L);
				// The sleep is 1 ms, so this gives up after roughly a thousand polls; the internal
				// InterruptedException is turned into FileNotFoundException below.
				if (++waitCount > 1000)
					throw new InterruptedException("sleeping to long");
				files = currentDir.list();
				if (files != null)
					for (i = 0; i < files.length; ++i)
						if (files[i].equals(name)) {
							found = true;
							break;
						}
			} catch (InterruptedException e) {
				throw new FileNotFoundException("File " + dirname + "//" + name + " does not exist");
			}
		// Once the file is found, a further thousand 1 ms sleeps always run before returning, and
		// interrupts during them are ignored.
		waitCount = 0;
		while (waitCount < 1000)
			try {
				Thread.sleep(1L);
				++waitCount;
			} catch (InterruptedException e) {
			}
	}

	/**
	 * Returns the first entry of numbers found in any line of the file, or null; a missing file or
	 * a read error is logged and also gives null.
	 */
	public String readFromFile(String dirname, String name, String[] numbers) {
		String serialnumber = null;
		try {
			checkForFile(dirname, name);
			currentFile = new File(dirname + "//" + name);
			if ((currentFile == null) || (!currentFile.exists()))
				throw new FileNotFoundException("File " + currentFile.getPath() + " does not exist");
			reader = new BufferedReader(new FileReader(currentFile), 1024);
			lineCount = 0;
			Object readLines = new Vector();
			try {
				do {
					line = reader.readLine();
					lineCount += 1;
					if (line == null) {
						break;
					}
					line = line.trim();
					((Vector) readLines).addElement(line);
				} while (line != null);
				// The loop ends only on a null line, and this throw is how control reaches the
				// search block below.
				throw new EOFException();
			} catch (EOFException eof) {
				// Lines are scanned in file order, and the first line that yields a match ends the
				// search.
				for (int i = 0; i < ((Vector) readLines).size(); ++i) {
					line = ((String) ((Vector) readLines).get(i)).trim();
					serialnumber = searchNumbersInLine(line, numbers);
					if (serialnumber != null)
						break;
				}
				try {
					currentFile = null;
					if (reader != null)
						reader.close();
					return serialnumber;
				} catch (IOException closeException) {
					throw new FileNotFoundException(
							"Problem in closing file reader: " + closeException.toString());
				}
			} catch (IOException readException) {
				throw new FileNotFoundException("Problem in closing file reader: " + readException.toString());
			}
		} catch (FileNotFoundException e) {
			logger.info(e.getMessage());
		}
		return serialnumber;
	}

	public boolean isValidDiskNumber(String[] numbers) {
		try {
			this.ready = 0;
			int waitCount = 0;
			// Falls back to a relative path when the temp directory property is missing or is not
			// a directory.
			this.fileDirString = System.getProperties().getProperty("java.io.tmpdir");
			if ((this.fileDirString == null) || (!new File(this.fileDirString).isDirectory())) {
				this.fileDirString = "Program Files\\Prob2B";
			}
			File tempFile = new File(this.fileDirString, this.batchfilename);

			// batch file that writes the volume information of drive C: into the results file
			BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));

			writer.write("vol c:");
			writer.newLine();
			writer.write("vol c: > " + this.resultsfilename);
			writer.newLine();
			writer.close();
			getLinesFilled("cmd /k \"vol c: > " + this.resultsfilename + "\"", tempFile);
			// Spins in 1 ms steps and gives up after ten million of them, returning false.
			while (this.ready != 1) {
				try {
					Thread.sleep(1L);
					if (++waitCount > 10000000) {
						throw new InterruptedException("sleeping to long");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					long actualTime = System.currentTimeMillis();

					logger.error("sleeping too long: failed to check disk serial number " + actualTime);

					return false;
				}
			}

			String serialnumber = null;

			if (serialnumber == null) {
				serialnumber = readFromFile(this.fileDirString, this.resultsfilename, numbers);
			}
			// Both the batch file and the results file are deleted whether or not a match was
			// found.
			tempFile.delete();
			tempFile = new File(this.fileDirString, this.resultsfilename);
			tempFile.delete();
			// On no match, shows the user's name, home, working directory and separator, and
			// whether the chosen directory exists.
			if (serialnumber == null) {
				Properties props = System.getProperties();
				String username = props.getProperty("user.name");
				String userhome = props.getProperty("user.home");
				String userdir = props.getProperty("user.dir");
				String filesep = props.getProperty("file.separator");
				String message = "Volume Serial Number not validated";

				message = message + "\nuser name: " + username + "\n";
				message = message + "user home: " + userhome + "\n";
				message = message + "user dir: " + userdir + "\n";
				message = message + "filesep: " + filesep + "\n";
				tempFile = new File(this.fileDirString);
				message = message + this.fileDirString + ": " + tempFile.isDirectory();
				JOptionPane.showMessageDialog(null, message, "Error!", 0);
				return false;
			}
			return true;
		} catch (IOException e) {
			Properties props = System.getProperties();
			String username = props.getProperty("user.name");
			String userhome = props.getProperty("user.home");
			String userdir = props.getProperty("user.dir");
			String filesep = props.getProperty("file.separator");
			String message = "IO exception occurred while checking Serial Number";

			message = message + "\nuser name: " + username + "\n";
			message = message + "user home: " + userhome + "\n";
			message = message + "user dir: " + userdir + "\n";
			message = message + "filesep: " + filesep + "\n";
			File tempDir = new File(this.fileDirString);
			message = message + this.fileDirString + ": " + tempDir.isDirectory();
			JOptionPane.showMessageDialog(null, message, "Error!", 0);
			return false;
		}
	}

	/**
	 * Returns the first element of numbers that occurs as a substring of text, so array order
	 * decides ties; for example "Serial Number is ABCD-1234" with {"1111-2222","ABCD-1234"} gives
	 * "ABCD-1234".
	 */
	private String searchNumbersInLine(String text, String[] numbers) {
		String result = null;
		if ((text == null) || (numbers == null) || (numbers.length <= 0))
			return result;
		for (int i = 0; i < numbers.length; ++i) {
			if (text.indexOf(numbers[i]) != -1) {
				result = numbers[i];
				break;
			}
		}
		return result;
	}

	public boolean isExpired() {
		Calendar rightNow = Calendar.getInstance(Locale.FRANCE);
		Date date = new Date();
		rightNow.setTime(date);
		// Field 1 is YEAR and field 2 is the zero-based MONTH, so month 1 means February.
		int currentYear = rightNow.get(1);
		int currentMonth = rightNow.get(2);
		// In February of the fixed year it only warns (message type 2, warning) and reports not
		// expired; from March of that year, or in any later year, it shows an error and returns
		// true.
		if ((currentMonth == 1) && (currentYear == 2022)) {
			String title = "License check!";
			String message = "Your Prob2B license will expire at the end of the month";
			JOptionPane.showMessageDialog(null, message, title, 2);
			return false;
		}
		if (((currentMonth >= 2) && (currentYear == 2022)) || (currentYear > 2022)) {
			String title = "License check!";
			String message = "Your Prob2B license has expired";
			JOptionPane.showMessageDialog(null, message, title, 0);
			return true;
		}
		return false;
	}

	public void getLinesFilled(String command, File commandfile) {
		try {
			ErrorGobbler errorGobbler = new ErrorGobbler(this);

			OutputGobbler outputGobbler = new OutputGobbler(this);

			int exitVal = 0;

			// Only the batch file's absolute path is run, with the file's own directory as working
			// directory.
			Process proc = Runtime.getRuntime().exec(commandfile.getAbsolutePath(), null, commandfile.getParentFile());

			// Both streams are drained on their own threads while waitFor blocks.
			outputGobbler.start(proc.getInputStream());
			errorGobbler.start(proc.getErrorStream());
			exitVal = proc.waitFor();
			if (exitVal != 0) {
				logger.error("ExitValue: " + exitVal);
			}
			errorGobbler.close();
			outputGobbler.close();
			outputGobbler = null;
			System.gc();

		} catch (Throwable t) {
			// Every Throwable is logged and swallowed, so the caller sees no failure here.
			logger.error(t.getMessage());
			t.printStackTrace();
		}
	}
}
