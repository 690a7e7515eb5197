package prob2b.model.diana.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.diana.DianaData;
import prob2b.model.diana.DianaMatGroup;
import prob2b.model.diana.DianaParamsData;

/**
 * Output is buffered, so close must be called to get it into the file.
 */
public class DianaArchiveWriter implements IFileConstants {

	private static Logger logger = Logger.getLogger(DianaArchiveWriter.class
			.getName());

	private BufferedWriter writer;

	private int lineCount;

	private String currentParameter;

	private int lifeTime;

	private int maxRealisations;

	private File currentFile;

	/**
	 * Constructor for DianaArchiveWriter.
	 */
	public DianaArchiveWriter(File file) throws IOException {

		currentFile = file;
		// FileWriter creates the file or truncates an existing one.
		writer = new BufferedWriter(new FileWriter(currentFile));
		lineCount = 0;
	}

	/**
	 * Closes the ArchiveWriter
	 */
	public void close() throws IOException {

		try {
			currentFile = null;
			writer.close();
		} catch (IOException e) {

			logger.error(e.toString());
			throw e;
		}
	}

	public static void close(DianaArchiveWriter aw) throws IOException {

		if (aw != null) {

			aw.close();
		}
	}

	/**
	 * Writes an integer as a line.
	 * 
	 * @param val
	 *            the value written to the line
	 * 
	 * @exception IOException
	 */
	public void setInt(int val) throws IOException {

		String line = "" + val;
		setLine(line);
	}

	/**
	 * Writes a Diana parameters file: the lines of the given file with the
	 * material table replaced by the calculated lines of the material groups.
	 */
	public void writeDianaParamsFile(File mFile, DianaData dianadat) throws IOException {
		DianaParamsData paramsdata = dianadat.getParamsdata();
		DianaArchiveReader ar = null;
		try {
			ar = new DianaArchiveReader(mFile);
			int start = 0;
			int matLine = ar.getMatTableLineNumber();
			// Minus one turns the returned position into the index of the next table header, so
			// that header is copied again after the groups.
			int nextTableLine = ar.getNextTableLineNumber() - 1;
			int numLines = ar.getNumberOfLines();
			
			ar.setLineNumber(start);
			// matLine counts the lines up to and including the material keyword line, so the
			// keyword line is kept.
			for(int i=start;i<matLine;i++) {
				setLine(ar.getNextLine());
			}
			
			int ngroups = paramsdata.getNMatgroups();
			if(ngroups > 0) {
				Vector matgroups = paramsdata.getMatgroups();
				// One calculated line per group replaces the original rows of the material table.
				for(int j=0;j<ngroups;j++) {
					setLine(((DianaMatGroup)matgroups.elementAt(j)).getCalcLine());
				}
			}
			
			ar.setLineNumber(nextTableLine);
			for(int i=nextTableLine;i<numLines;i++) {
				setLine(ar.getNextLine());
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			logger.error("Error in writing params file " + currentFile + ": " + e);
			throw e;
		} finally {
			if (ar != null) {
				ar.close();
			}
		}

	}

	/**
	 * Writes a string without a line end.
	 * 
	 * @param line
	 *            the string written
	 * 
	 * @exception IOException
	 */
	public void write(String line) throws IOException {

		writer.write(line);
	}
	
	/**
	 * Sets a text line.
	 * 
	 * @param line
	 *            the string written to the line
	 * 
	 * @exception IOException
	 */
	public void setLine(String line) throws IOException {
		try {
			// NEWLINE_TOKEN ends each line. write() adds no line end.
			line = line + NEWLINE_TOKEN;
			writer.write(line, 0, line.length());
		} catch (IOException e) {
			logger.error("Error in writing title in file " + currentFile);
			throw new IOException("Error in writing title in file "
					+ currentFile);
		}
	}

}
