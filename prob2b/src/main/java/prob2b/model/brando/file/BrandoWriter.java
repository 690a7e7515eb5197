package prob2b.model.brando.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressDialog;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.model.brando.BrandoConstants;
import prob2b.model.brando.BrandoData;
import prob2b.model.brando.BrandoOpening;
import prob2b.model.brando.BrandoReceiver;

import sytenor.DllSytenor;

/**
 *
 * <p>Title: BrandoWriter.java</p>
 * <p>Description: Class to save Brando data to disk, either quietly or by interacting with a progress dialog.</p>
 */
public class BrandoWriter
	implements IFileConstants, BrandoConstants {

	private static Logger logger = Logger.getLogger(prob2b.model.brando.file.BrandoWriter.class.getName());
  /**
   * Shared by all calls; each writeBrandoDataFile call replaces both before writing.
   */
  private static java.io.BufferedWriter writer;      // string writer
  private static java.io.FileWriter fwrter;          // common file writer
	/**
	 * public callable method to save Brando data to a file and report progress on monitor dialog
	 * @param monitor ProgressDialog
	 * @param file File to write
	 * @param brandodat BrandoData to write
	 */
	public static void saveBrandoData(ProgressDialog monitor,
	        File file, BrandoData brandodat) {
		int step = 0;
		if (monitor != null)
			monitor.setMaximum(8);
		// A cancel returns before setResult, so the monitor gets no result. With a null monitor
		// updateProgress never reports a cancel.
		if (updateProgress(monitor, "Searching file"))
			return;
		String[] errorMessage = null;
		Prob2B.getProject();
		try {
			if (updateProgress(monitor, "Writing Brando Data File ..."))
				return;
			// write out Brando data
			writeBrandoDataFile(file, brandodat);
			// A cancel seen here still returns early without a result, though the file is already
			// written.
			if (updateProgress(monitor, "Brando Data written"))
				return;
		}
		catch (WriteException pe) {
			errorMessage = new String[] { "An error occured while writing the Brando Data file", pe.getMessage() };
		}
		catch (IOException ie) {
			errorMessage = new String[] { "An error occured while writing one of the Brando Data files", ie.getMessage() };
		}
		if (errorMessage != null)
			logger.error(java.util.Arrays.toString(errorMessage));
		if (monitor != null)
			monitor.setResult(errorMessage);
	}

	/**
	 * Quiet variant: same write and the same error logging, with no progress, cancel or result
	 * reporting.
	 */
	public static void saveBrandoData(File file, BrandoData brandodat) {
		String[] errorMessage = null;
		Prob2B.getProject();
		try {
			writeBrandoDataFile(file, brandodat);
		}
		catch (WriteException pe) {
			errorMessage = new String[] { "An error occured while writing the Brando Data file", pe.getMessage() };
		}
		catch (IOException ie) {
			errorMessage = new String[] { "An error occured while writing one of the Brando Data files", ie.getMessage() };
		}
		if (errorMessage != null)
			logger.error(java.util.Arrays.toString(errorMessage));
	}

	/**
	 * update progress info
	 * @param monitor ProgressListener
	 * @param note String
	 * @return boolean true if canceled
	 */
	private static boolean updateProgress(ProgressListener monitor, String note) {
		// A null monitor is never treated as canceled, so the save always runs to the end.
		boolean canceled = false;
		if (monitor != null) {
			monitor.setNote(note);
			monitor.incrementProgress();
			canceled = monitor.isCanceled();
		}
		return canceled;
	}

  /**
   * @brief save parameter file
   * @param file to write
   * @param brandodat data to write
   * @exception WriteException
   * @exception IOException when writing fails, or closing the writers after it
   */
  private static void writeBrandoDataFile(java.io.File file,BrandoData brandodat) throws WriteException, IOException {
    try{
      // FileWriter creates the file or truncates an existing one, and uses the platform default
      // charset.
      fwrter = new java.io.FileWriter(file);
      writer = new java.io.BufferedWriter(fwrter);

      // project header
      if (!(brandodat.getProjectheader() == null)) {
        writer.write("#" + brandodat.getProjectheader());
        writer.newLine();
      }
      writer.write("#" + "\n" + "#");
      writer.newLine();
// write parameters
      writer.write("#Eurocode aparte vlammen geen extended uitvoer\n"
                           +"# itype  iapart/ireduc   iprt_ext");
      writer.newLine();
      // Values are space-separated in the column order of the comment line above.
      String line = "  " + brandodat.getItype() + "       " + brandodat.getIapart() +
                    "                 " + brandodat.getIprtext();
      writer.write(line);
      writer.newLine();

      //geometry
      writer.write("#Compartment\n"
                             +"# Width Height  Depth   number of openings      qfd     Tenv\n"
                             +"# (m)   (m)     (m)             (-)            (MJ/m2) (C)");
      writer.newLine();
      line = " " + brandodat.getWidth()+"   "+brandodat.getHeight()
                 +"   "+brandodat.getDepth()+"           "+brandodat.getNopen()
                 +"           "+brandodat.getQfd()+"    "+brandodat.getTenv();
      writer.write(line);
      writer.newLine();

      writer.write("#Openings\n"
                         +"# width         height          nbg     cg      dx      dy\n"
                         +"# (m)           (m)");
      writer.newLine();
      // The same getNopen value is written as the count in the compartment line and bounds this
      // loop, so count and rows always agree. getBropen must hold at least nopen entries, or an
      // ArrayIndexOutOfBoundsException escapes uncaught.
      int nopen = brandodat.getNopen();
      //openings
      if (nopen > 0) {
        BrandoOpening[] bropen = brandodat.getBropen();
        for (int i = 0; i< nopen; i++) {
          line = " " +bropen[i].getWidth() + "          " + bropen[i].getHeight()
                     +"          " +bropen[i].getNbg() +"      " +bropen[i].getCg()
                     +"    " +bropen[i].getDx() +"  " +bropen[i].getDy();
           writer.write(line);
           writer.newLine();
         }
      }

      writer.write("#Receiver\n"
                             +"#  number of receivers");
      writer.newLine();
      line = " " + brandodat.getNreceiv();
      writer.write(line);
      writer.newLine();
      writer.write("# cg  xp      yp     zp      dxp  dyp   dzp");
      writer.newLine();
      // getBrreceiv must hold at least getNreceiv entries. Unlike the openings, the receiver count
      // gets its own data line before the column header.
      int nreceiv = brandodat.getNreceiv();
      if (nreceiv > 0) {
        BrandoReceiver[] brreceiv = brandodat.getBrreceiv();
        for (int i = 0; i < nreceiv; i++) {
          line = " " +brreceiv[i].getCg() +"  " +brreceiv[i].getXp()
                     +"    " +brreceiv[i].getYp() +"  " +brreceiv[i].getZp()
                     +"      " +brreceiv[i].getDxp() +"  " +brreceiv[i].getDyp()
                     +"  " +brreceiv[i].getDzp();
          writer.write(line);
          writer.newLine();
        }
      }


      // Closing the BufferedWriter flushes it and also closes fwrter, so the second close below
      // has no further effect.
      writer.close(); // write out the writer; should trigger close of file
      if (fwrter != null) {
        fwrter.close();

      }
    }
    catch (java.io.IOException ie) {
      // Write errors end here: both writers are closed, the error is logged and then rethrown. The
      // caller's IOException branch sees both write failures and failures from these close calls.
      if (writer != null)
        writer.close();
      if (fwrter != null)
        fwrter.close();
      // Logs the file name together with DllSytenor.icount.
      logger.error("IO exception: " + file.getName() + " " + DllSytenor.icount);
      logger.error("IO exception: " + ie.getMessage());
      throw ie;
    }
  }


}
