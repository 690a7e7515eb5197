package prob2b.file.writer;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import prob2b.Project;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.WriteException;
import prob2b.logging.Logger;
import prob2b.reliabilityoutput.RelOutput;

/**
   This class dumps the results to a file
*/
public class ResultsDump implements IFileConstants {

	/** The logger. */
	private static Logger logger = Logger.getLogger(ResultsDump.class.getName());

	/**
	 * Writes a results file
	 * 
	   @param tabindex
	   @param project
	   @param message
	*/
	static public void writeResults(int tabindex, Project project, String message)
			throws WriteException, IOException {
        
		// Failures reach the caller, so the caller can tell whether the file was written.
		ArchiveWriter aw = null;

        try {
            File resultsFile = new File(getFileName(project, tabindex));

            // The project is written first, then the message line if one is given.
            aw = new ArchiveWriter(resultsFile);
            ProjectWriter.archiveProjectFile(aw, project);

			// write message if any
            if (message != null) aw.writeLine(message);
        } finally {
            ArchiveWriter.close(aw);
        }
	}

	/**
	 * Dump the project and the reliability results to a results file.
	 *
	 * @param icalc the icalc variable
	 * @param project the project
	 */
	static public void writeRelResults(int icalc, Project project)
			throws WriteException, IOException {
		Hashtable 		paramtable ;
		ArchiveWriter 	aw = null;

		try {
			File resultsFile = new File(getFileName(project, icalc));

			aw = new ArchiveWriter(resultsFile);
			// first write the project file
			ProjectWriter.archiveProjectFile(aw, project);
			// then write the results
			paramtable = project.getParamTable() ;
			// Without parametric sets, the current reliability output and its samples are written.
			if ((paramtable == null) || (paramtable.size() <= 0)) {
				// write results and samples of the method
				if (project.getRelOutput() != null) {
					aw.writeResults(project.getRelOutput());
					// write samples
					aw.writeSamples(project.getRelOutput());
				}
			} else {
				// write the results of the parameter set of this calculation
				Hashtable paramresults = project.getRelParamOutput().getHashTable();
				if ( (paramresults == null) || (paramresults.size() <= 0)) {
					// This return still runs the finally block, leaving a file with the project
					// but no results.
					return;
				}

				// Per-set results are keyed by the decimal string of icalc, e.g. "3".
				RelOutput reloutput = (RelOutput)paramresults.get(String.valueOf(icalc));
				if (reloutput != null) {
					aw.writeResults(reloutput);
				}
				// write samples if there are any to be written
				if (project.getRelOutput() != null) {
					// Samples come from the project-wide output, not from the per-set result.
					aw.writeSamples(project.getRelOutput());
				}
			}

		}
		finally {
			ArchiveWriter.close(aw);
		}
	}

	/**
	 * Gets the temporary filename.
	 *
	 * @param project the project
	 * @param icalc the icalc index
	 * @return the file name
	 */
	public static String getFileName(Project project, int icalc) {
		String filename = null;
		String num = null;
		// Pads to four digits: 7 gives "0007" and 1234 stays "1234"; a negative icalc such as -5
		// gives "000-5".
		if (icalc < 10) {
			num = "000" + icalc;
		}
		else if (icalc < 100) {
			num = "00" + icalc;
		}
		else if (icalc < 1000) {
			num = "0" + icalc;
		}
		else {
			num = "" + icalc;
		}
		// The name uses a backslash separator and has no extension.
		filename = project.getProjectDirPath() + "\\tmp_prob2B_" + num;
		return filename;
	}

	/**
	 * Dumps the sets of sensitivity results to a textfile.
	 * 
	 *
	 * @param icalc the input counter for the previous calculation
	 * @param project the project
	 */
	public static void writeSensResults(int icalc, Project project)
		throws WriteException, IOException
	{
		ArchiveWriter						aw = null;
		Hashtable							paramtable;
		File								resultsFile;

		try
		{
			resultsFile = new File(getFileName(project, icalc));
			aw = new ArchiveWriter(resultsFile);
			// first write the project file
			ProjectWriter.archiveProjectFile(aw, project);
			// then write the results
			paramtable = project.getParamTable();
			// When parametric sets exist, only the project part is written.
			if ((paramtable == null) || (paramtable.size() <= 0))
			{
				// write results and samples of the method
				if (project.getSensOutput() != null)
				{
					aw.writeResults(project.getSensOutput());
					// write samples
					aw.writeSamples(project.getSensOutput());
				}
			}
		}
		finally
		{
			ArchiveWriter.close(aw);
		}
	}
}
