/*
 * Writes CatPro text files line by line through a BufferedWriter opened in the constructor, with
 * setLine adding NEWLINE_TOKEN to each line. Buffered output is only sure to be written once close
 * is called. writeCatProParamsFile writes the header, count and per-parameter rows that
 * CatProArchiveReader.getCatProParamsData parses.
 */
package prob2b.model.catpro.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.catpro.CatProData;
import prob2b.model.catpro.CatProParamsData;

public class CatProArchiveWriter implements IFileConstants {

	private static Logger logger = Logger
			.getLogger(CatProArchiveWriter.class.getName());

	private BufferedWriter writer;

	private int lineCount;

	private String currentParameter;

	private int lifeTime;

	private int maxRealisations;

	private File currentFile;

	/**
	 * Creates an archive writer object and opens a buffered writer connection
	 * to the archive.
	 * 
	 * @param file
	 * @throws IOException
	 */
	public CatProArchiveWriter(File file) throws IOException {
		currentFile = file;

		// FileWriter creates the file or truncates an existing one.
		writer = new BufferedWriter(new FileWriter(currentFile));
		lineCount = 0;
	}

	/**
	 * Closes file if open.
	 */
	public void close() throws IOException {
		// The exception is logged and rethrown, whereas CatProArchiveReader.close only logs.
		try {
			currentFile = null;
			writer.close();
		} catch (IOException e) {
			logger.error(e.toString());
			throw e;
		}
	}

	/**
	 * @see close
	 * @param aw
	 */
	public static void close(CatProArchiveWriter aw) throws IOException {
		// Ignores null, so it can be called from finally blocks.
		if (aw != null) {
			aw.close();
		}
	}

	/*
	 * Writers
	 */
	public void setInt(int val) throws IOException {
		String line = val + "";
		setLine(line);
	}

	public void writeCatProParamsFile(CatProData catprodat) throws IOException {
		CatProParamsData cpparamsdata = catprodat.getCpParamsdata();
		try {
			// write the characteristics data
			setLine(cpparamsdata.getHeader());

			// set the number of parameters
			int nparams = cpparamsdata.getNparams();
			setInt(nparams);

			String[] objects = cpparamsdata.getObjects();
			String[] items = cpparamsdata.getItems();
			// The calculated values are written rather than the defaults, and each array must hold
			// at least nparams entries.
			double[] values = cpparamsdata.getCalcValues();
			for (int i = 0; i < nparams; i++) {
				String line = objects[i] + VALUE_TOKEN + items[i] + VALUE_TOKEN
						+ values[i];
				setLine(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void writeCatProReacTrackFile(CatProData catprodat) throws IOException {
		CatProParamsData cpparamsdata = catprodat.getCpParamsdata();
		try {
			// header, item count and the single TracReac1 line
			setLine("CatPro databasefile version 1.3");
			setLine("1");
			// Only the first calculated value is written, so the params data must hold at least
			// one.
			String line = "TracReac1" + "\t" + "0" + "\t" + "0 " + "\t"
					+ cpparamsdata.getCalcValues()[0] + "  " + "\t" + "0";
			setLine(line);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void write(String line) throws IOException {
		// Writes the text as it is, without NEWLINE_TOKEN.
		writer.write(line);
	}

	public void setLine(String line) throws IOException {
		try {
			line = line + NEWLINE_TOKEN;
			writer.write(line);
		} catch (IOException e) {
			// The rethrown IOException names only the file, whichever line failed.
			logger.error("Error in writing title in file " + currentFile);
			throw new IOException("Error in writing title in file "
					+ currentFile);
		}
	}
}
