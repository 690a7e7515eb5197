/*
 * Writes a project's results into an archive at the project's results path. saveResults runs one
 * save under an optional ProgressDialog. It reports each step through updateProgress, which also
 * checks for cancellation, then calls writeResultsFile and passes any error lines back through
 * setResult. writeResultsFile archives the project file first, then chooses what else to write
 * from the method's calculation type and whether a parameter table is present, and closes the
 * archive writer in its finally block. The nested filter rejects temporary files and two project
 * text files by name.
 */
package prob2b.file.writer;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.swing.ProgressDialog;
import prob2b.gui.swing.ProgressListener;
import prob2b.logging.Logger;
import prob2b.methods.Prob2BMethod;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.reliabilityoutput.RelParamOutput;
import prob2b.sensitivityoutput.SensOutput;

/**
 * This class is responsible for the save phase of the project results.
 *  
 *
 */
public class ResultsWriter implements IFileConstants
{
    
    /**
     * Shared by the static methods; saveResults logs through it only when a write fails.
     */
    private static Logger logger = Logger.getLogger(ResultsWriter.class
            .getName());

    
    
    /**
     * File filter used to exclude all none usefull result parts.
     */
    private static class NoneSystemFilesFileFilter implements FileFilter
    {

        /**
         * Name checks ignore case, so "DATA.TMP" or "projectfile.txt" are rejected too; the ".tmp"
         * test matches only the end of the name.
         */
        public boolean accept(File file)
        {

            if (file != null)
            {
                if (file.getName().toLowerCase().endsWith(".tmp"))
                    return false;
                if ("Constants.txt".equalsIgnoreCase(file.getName()))
                    return false;
                if ("ProjectFile.txt".equalsIgnoreCase(file.getName()))
                    return false;
            }
            // Reached when none of the name tests rejected the file; a null file skips the first
            // block and is rejected here.
            if (file != null)
                return true;
            else
                return false;
        }
    }


    /**
     * The filter has no fields, so one shared instance serves every caller.
     */
    private static final NoneSystemFilesFileFilter NONESYSTEMFILES_FILEFILTER = new ResultsWriter.NoneSystemFilesFileFilter();

    /**
     * Saves the Results of the project to the result location.
     */
    public static void saveResults(ProgressDialog monitor)
    {

        // Upper bound for the dialog's progress bar; each updateProgress call advances it by one
        // step.
        final int TOTAL_WORK = 8;
        if (monitor != null)
            monitor.setMaximum(TOTAL_WORK);

		// Each step returns at once on cancel, so setResult is not called for a cancelled save.
		if (updateProgress(monitor, "Searching file"))
		    return;

        // Stays null on success, in which case setResult receives null.
        String[] errorMessage = null;
        Project project = Prob2B.getProject();

        try
        {
			// Cancelling at this step skips the write; a cancel noticed at the next step still
			// leaves the archive written.
			if (updateProgress(monitor, "Writing Results File ..."))
			    return;

			writeResultsFile(project);

			if (updateProgress(monitor, "Results written"))
			    return;
	        }
        catch (WriteException pe)
        {
            // Two entries: a fixed heading line and the exception's own message.
            errorMessage = new String[] {"An error occured while writing the results file", pe.getMessage()};
        }
        catch (IOException ie)
        {
            errorMessage = new String[] {"An error occured while writing one of the results files", ie.getMessage()};
        }

        // Logged as one line, for example "[An error occured while writing the results file,
        // <message>]".
        if (errorMessage != null)
            logger.error(Arrays.toString(errorMessage));

        if (monitor != null)
            monitor.setResult(errorMessage);
    }
    
    /**
     * Updates the progress on it.
     * @param note the new note to be displayed
     * @return true if the user canceled the operation, otherwise false
     */
    private static boolean updateProgress(ProgressListener monitor, String note)
    {
        // With no monitor there is nothing to poll, so the save cannot be cancelled and this
        // returns false.
        boolean canceled = false;
        if (monitor != null)
        {
            monitor.setNote(note);
            monitor.incrementProgress();
            // Cancellation is read after the step is counted, so the bar still advances on the
            // step that stops the save.
            canceled = monitor.isCanceled();
        }
        return canceled;
    }
    
    /**
     * Exceptions propagate to the caller after the finally block has closed the writer;
     * saveResults turns them into error text.
     */
    public static void writeResultsFile(Project project)
	    throws WriteException, IOException
	{

		// Declared outside the try so that finally can reach it; it is still null if building the
		// File or the ArchiveWriter throws.
		ArchiveWriter aw = null;
		try
		{
			File resultsFile = new File(project.getResultsFilePath());
			aw = new ArchiveWriter(resultsFile);

			// Store the project file
			ProjectWriter.archiveProjectFile(aw, project);

			// Information about the samples
			if (project.getMethod().getCalcType().equals(Prob2BMethod.CALCTYPEREL))
			{
				// Check if parameter table is present
				Hashtable<String, double[]> paramtable = project.getParamTable();
				// A null or empty table means a single calculation, handled in the else branch as
				// one results set plus its samples.
				if (paramtable != null && paramtable.size() > 0)
				{
					// Write all reliability outputs per calculation to the archive 
					Hashtable<Integer, RelOutput> paramresults = project.getRelParamOutput().getHashTable();
                    int ncalc = paramresults.size(); 
					for (int icalc = 1; icalc <=ncalc; icalc++)
					{
						RelOutput reloutput = paramresults.get(String.valueOf(icalc));
						// Absent entries are skipped instead of being written.
						if (reloutput != null)
							aw.writeResults(reloutput);
					}
					
                    // Write reliability parameter outputs to the archive
					RelParamOutput relparamoutput = project.getRelParamOutput();
					if (relparamoutput != null)
					    aw.writeResults(relparamoutput);
					
					// Write sample file
					if (project.getRelOutput() != null)
						aw.writeSamples(project.getRelOutput());					
				}
				else
				{
					// Without a RelOutput, only the project file ends up in the archive.
					if (project.getRelOutput() != null)
					{
						aw.writeResults(project.getRelOutput());
						aw.writeSamples(project.getRelOutput());
					}
				}
			}
			else if (project.getMethod().getCalcType().equals(Prob2BMethod.CALCTYPESENS))
			{
				// Check if parameter table is present
				Hashtable<String, double[]> paramtable = project.getParamTable();
				// Same layout as the reliability branch, except that no parameter-level output
				// object is written. A calculation type matching neither constant leaves only the
				// project file in the archive.
				if (paramtable != null && paramtable.size() > 0)
				{
					// Write all sensitivity outputs per calculation to the archive 
					Hashtable<Integer, SensOutput> sensparamresults = project.getSensParamOutput().getHashTable();
                    int ncalc = sensparamresults.size(); 
					for (int icalc = 1; icalc <=ncalc; icalc++)
					{
						SensOutput sensoutput = sensparamresults.get(String.valueOf(icalc));
						if (sensoutput != null)
							aw.writeResults(sensoutput);
					}
					
					// Write sample file
					if (project.getSensOutput() != null)
						aw.writeSamples(project.getSensOutput());					
				}
				else
				{
                    if (project.getSensOutput() != null)
                    {
                        aw.writeResults(project.getSensOutput());
                        aw.writeSamples(project.getSensOutput());
			        }
				}
			}
		}
		finally
		{
			// Runs on success and on failure alike, so the archive is closed even when a write
			// throws.
			ArchiveWriter.close(aw);
		}
	}
}
