/*
 * Loads Diana data into a DianaData object from a file through DianaArchiveReader. There are three
 * variants: parameter data, tabular limits data, and tabular calculation data read into the limits
 * object already held. Each public method reports two progress steps to an optional
 * ProgressListener and may stop early on cancel. It then calls a private reader method and turns
 * its checked exceptions into a two-part message that is logged and passed to the monitor. A null
 * or missing file is skipped silently and reported as success, and readDianaTbData works on the
 * limits object that loadDianaTbData stored.
 */
package prob2b.model.diana.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.ParseException;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.diana.DianaConstants;
import prob2b.model.diana.DianaData;
import prob2b.model.diana.DianaLimitsData;
import prob2b.model.diana.DianaParamsData;

public class DianaParser implements DianaConstants, IFileConstants
{
	// Class Variables
	private static Logger logger = Logger.getLogger(DianaParser.class.getName());
	
	
	// Public Methods
	public static void loadDianaData(DianaData dianadat, File DianaFile, ProgressListener monitor)
	{
		if (monitor != null)
		{
			// Only two of these 8 steps are advanced below, one per updateProgress call.
			monitor.setMaximum(8);
		}
	
		// Stays null on success. On failure it holds a heading and the exception message, which
		// String.join turns into one line such as "An error occured while parsing the Diana Data
		// file: <message>".
		String [] errorMessage = null;
		
		try
		{
            // A cancel seen here returns at once, before parsing and without calling setResult, so
            // the monitor receives no result.
            if (updateProgress(monitor, "Gathering Files ..."))
            {
                return;
            }
        	if (updateProgress(monitor, "Parsing Diana Data File ..."))
            {
                return;
            }
			parseDianaDataFile(dianadat, DianaFile);
		}
		catch (ParseException pe)
		{
			errorMessage = new String [] {"An error occured while parsing the Diana Data file", pe.getMessage()};
			pe.printStackTrace();
		}
		catch (IOException ie)
		{
			errorMessage = new String [] {"An error occured while reading the Diana Data file", ie.getMessage()};
			ie.printStackTrace();
		}
		catch (InvalidProboxFileException ip)
		{
			errorMessage = new String [] {"An error occured while opening the Diana Data file", ip.getMessage()};
			ip.printStackTrace();
		}

		if (errorMessage != null)
		{
			logger.error(String.join(": ", errorMessage));
		}

		if (monitor != null)
		{
			// A null result is passed for success, which includes the case where the file was null
			// or absent and nothing was read.
			monitor.setResult(errorMessage);
		}
	}
	
	
	/**
	 * Replaces the params data of dianadat with what the reader returns; dianadat must not be null
	 * when the file exists.
	 */
	private static void parseDianaDataFile(DianaData dianadat, File currentFile)
			throws IOException, ParseException, InvalidProboxFileException
	{
		DianaArchiveReader ar = null;
		try
		{	
			if  ((currentFile != null) && currentFile.exists())
			{
				ar = new DianaArchiveReader(currentFile);
				DianaParamsData paramsdata = ar.getDianaParamsData();
				dianadat.setParamsdata(paramsdata);
				// The reader is also handed to DianaArchiveReader.close in the finally block,
				// which covers the path where getDianaParamsData throws before this line.
				ar.close();
			}
		}
		catch (FileNotFoundException argErr)
		{
			logger.error(argErr.getMessage());
			throw new ParseException(argErr.getMessage());
		}
		finally 
		{
			DianaArchiveReader.close(ar);
		}
	}
	
	
	/**
	 * Same flow as loadDianaData, but stores the tabular file's limits data on dianadat, replacing
	 * any held before.
	 */
	public static void loadDianaTbData(DianaData dianadat, File DianaFile, ProgressListener monitor)
	{
		if (monitor != null)
		{
			monitor.setMaximum(8);
		}
	
		String [] errorMessage = null;
		
		try
		{
            if (updateProgress(monitor, "Gathering Files ..."))
            {
                return;
            }
        	if (updateProgress(monitor, "Parsing Diana Data File ..."))
            {
                return;
            }
			parseDianaTbFile(dianadat, DianaFile);
		}
		catch (ParseException pe)
		{
			errorMessage = new String [] {"An error occured while parsing the Diana Tabular file", pe.getMessage()};
			pe.printStackTrace();
		}
		catch (IOException ie)
		{
			errorMessage = new String [] {"An error occured while reading the Diana Tabular file", ie.getMessage()};
			ie.printStackTrace();
		}
		catch (InvalidProboxFileException ip)
		{
			errorMessage = new String [] {"An error occured while opening the Diana Tabular file", ip.getMessage()};
			ip.printStackTrace();
		}

		if (errorMessage != null)
		{
			logger.error(String.join(": ", errorMessage));
		}

		if (monitor != null)
		{
			monitor.setResult(errorMessage);
		}
	}
	
	
	
	/**
	 * Same flow again, but passes the limits object already on dianadat to the reader instead of
	 * replacing it; the progress note still names the Data file.
	 */
	public static void readDianaTbData(DianaData dianadat, File DianaFile, ProgressListener monitor)
	{
		if (monitor != null)
		{
			monitor.setMaximum(8);
		}
	
		String [] errorMessage = null;
		
		try
		{
            if (updateProgress(monitor, "Gathering Files ..."))
            {
                return;
            }
        	if (updateProgress(monitor, "Parsing Diana Data File ..."))
            {
                return;
            }
			readDianaTbFile(dianadat, DianaFile);
		}
		catch (ParseException pe)
		{
			errorMessage = new String [] {"An error occured while parsing the Diana Tabular file", pe.getMessage()};
			pe.printStackTrace();
		}
		catch (IOException ie)
		{
			errorMessage = new String [] {"An error occured while reading the Diana Tabular file", ie.getMessage()};
			ie.printStackTrace();
		}
		catch (InvalidProboxFileException ip)
		{
			errorMessage = new String [] {"An error occured while opening the Diana Tabular file", ip.getMessage()};
			ip.printStackTrace();
		}

		if (errorMessage != null)
		{
			logger.error(String.join(": ", errorMessage));
		}

		if (monitor != null)
		{
			monitor.setResult(errorMessage);
		}
	}
	

	
	private static void parseDianaTbFile(DianaData dianadat, File currentFile)
			throws IOException, ParseException, InvalidProboxFileException
	{
		DianaArchiveReader ar = null;
		try
		{	
			if  ((currentFile != null) && currentFile.exists())
			{
				ar = new DianaArchiveReader(currentFile);
                DianaLimitsData limitsdata = ar.getDianaTbData();
				dianadat.setLimitsdata(limitsdata);
			    ar.close();
			}
		}
		catch (FileNotFoundException argErr)
		{
			logger.error(argErr.getMessage());
			throw new ParseException(argErr.getMessage());
		}
		finally 
		{
			DianaArchiveReader.close(ar);
		}
	}
	

	
	/**
	 * Uses dianadat's current limits data rather than creating one, so it works on whatever
	 * loadDianaTbData stored earlier.
	 */
	private static void readDianaTbFile(DianaData dianadat, File currentFile)
			throws IOException, ParseException, InvalidProboxFileException
	{
		DianaArchiveReader ar = null;
		try
		{	
			if  ((currentFile != null) && currentFile.exists())
			{
				ar = new DianaArchiveReader(currentFile);
                ar.setDianaTbCalcData(dianadat.getLimitsdata());
			    ar.close();
			}
		}
		catch (FileNotFoundException argErr)
		{
			logger.error(argErr.getMessage());
			throw new ParseException(argErr.getMessage());
		}
		finally 
		{
			DianaArchiveReader.close(ar);
		}
	}
	

	/**
	 * Sets the note and advances the monitor by one step, then returns the monitor's cancel flag;
	 * with no monitor it returns false, so loading always proceeds.
	 */
	private static boolean updateProgress(ProgressListener monitor, String note)
	{
		boolean canceled = false;
		if (monitor != null)
		{
			monitor.setNote(note);
			monitor.incrementProgress();
			canceled = monitor.isCanceled();
		}
		return canceled;
	}


}
