package prob2b.gui.action;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.security.AccessControlException;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.writer.ResultsWriter;
import prob2b.gui.swing.ProgressDialog;
import prob2b.logging.Logger;

/**
 * Save the reliability calculation results to disk.
 */
public class SaveResultsAction extends ProboxAction {
	/**
	 * All selection fields below are static, so every instance of this action shares the last
	 * chosen directory and file.
	 */
	private static Logger logger = Logger.getLogger(SaveResultsAction.class
			.getName());

	/** Base name (stripped of path) of the results file as selected by the user. */
	private static String resultsFileName;

	/** Name of the results directory the filename of which is selected by the user. */
	private static String resultsDirName;

	/**
	 * Handle to the results directory as represented by a file object. This
	 * directory must have already existed.
	 */
	private static File resultsDir;

	/**
	 * Handle to the results file as represented by a file object. This file may
	 * not have existed yet.
	 */
	private static File resultsFile;

	public SaveResultsAction(Frame frame, Prob2B probox) {
		super(frame, probox);
	}

	/**
	 * Save a results file.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// resultsFile is cleared first so a file chosen earlier is not reused. getFilename takes
		// its starting point from the project's stored results path instead.
		boolean saved = false;

		// fresh start: base the "Save Results" dialog on the current project
		resultsFile = null;

		// get project the results are stored to
		Project project = Prob2B.getProject();

		// write the current results to a file
		saved = saveResults(project);

		// let the current project know that we've stored its rel output.
	    if (saved) {
	        // This is reached only when saveResults returned true, which requires resultsFile to
	        // have been non-null.
	        project.getRelOutput().setModified(false);
	        project.setResultsFilePath(resultsFile.getAbsolutePath());
	    }

	}


	/**
	 * Check up a potentially not yet saved project and ask wether should save
	 * the results, too.
	 *
	 * @return <code>false</code> if the user asked for a cancellation,
	 *         <code>true</code> when it is ok to continue.
	 */
	public boolean checkUnsavedProject(boolean canCancel) {
		// Continuing is the default. With no project, no rel output or unmodified results, nothing
		// is asked.
		boolean okToContinue = true;
		Project project = Prob2B.getProject();

		// is there any work we'd loose?
		if (!(project == null || project.getRelOutput() == null) && project.getRelOutput().isModified()) {
			String[] message = {
					"The current project may have unsaved calculation results!",
					"Do you wish to create a report and save the results?" };
			// Without canCancel only Yes and No are offered. Closing the dialog returns
			// CLOSED_OPTION, which matches neither branch below and so continues like No.
			int options = JOptionPane.YES_NO_CANCEL_OPTION;
			if (!canCancel) {
				options = JOptionPane.YES_NO_OPTION;
			}
			int answer = JOptionPane.showConfirmDialog(frame,
					message, "Save results", options);
			if (answer == JOptionPane.YES_OPTION) {
				// Continuing after Yes depends on the save succeeding, so a cancelled file dialog
				// also stops the caller.
				okToContinue = saveResults(project);
			} else if (answer == JOptionPane.CANCEL_OPTION) {
				okToContinue = false;
			}
		}

		return okToContinue;

	}

    /**
     * Write the current results to a file.
     *
     * @return <code>true</code> if the results were written to a file.
     */
    private boolean saveResults(Project project) {
        boolean saved = false;

        final File selectedDir;
        final File selectedFile;

        // get the file name the results shall be written to
        getFilename();

        // The directory and file come from the static fields that getFilename has just set. Both
        // are null when the user cancelled, and then nothing is written and false is returned.
        try {
            selectedDir = resultsDir;
            selectedFile = resultsFile;
            if (!(selectedDir == null || selectedFile == null)) {
                logger.info("filenames save results action");
                logger.info(resultsDir.toString());
                logger.info(resultsFile.toString());
                logger.info(resultsDirName);
                logger.info(resultsFileName);
                // The path is stored on the project before the writer runs, since the writer is
                // handed only the progress dialog.
                project.setResultsFilePath(resultsFile.getAbsolutePath());
                final ProgressDialog progressDialog = new ProgressDialog(frame, "Saving Results");
                Runnable task = new Runnable() {
                    @Override
					public void run() {
                        ResultsWriter.saveResults(progressDialog);
                    }
                };
                progressDialog.setTask(task);
                progressDialog.setVisible(true);
                // The result is read only after setVisible returns. Any non-null result counts as
                // failure and is shown as the message.
                Object error = progressDialog.getResult();
                if (error != null) {
                    String title = ("Error while saving results!");
                    JOptionPane.showMessageDialog(frame, error, title,
                            JOptionPane.ERROR_MESSAGE);
                    logger.error("Error saving results: 0");
                } else {
                    saved = true;
                }
            }
        } catch (AccessControlException e) {
            String title = ("Error while saving results!");
            Object error = new String("The specified directory can not be accessed."
                    + "\nPlease select a directory from the list..");
            JOptionPane.showMessageDialog(frame, error, title,
                    JOptionPane.ERROR_MESSAGE);

            saved = saveResults(project); // recursive call
        }

        return saved;
    }


    /**
     * Open file dialog for selecting a results file. Users may select a file
     * that does not exist yet, but which lies in a writeable directory.
     */
    public void getFilename() {
        // filename consists of directory part and the filename within
        // this directory. It is set to null if the user cancels the dialog,
        // otherwise it is set to the selected filename.
        // The file dialog is started with an initial directory selected which is the
        // one set in the current Project.
        String directory = null;
        String file = null;
        resultsFileName = null;

        // Save mode lets the user pick a file name that does not exist yet.
        fileDialog.setMode(FileDialog.SAVE);
        fileDialog.setTitle("Save results");

        String resultsfilepath = Prob2B.getProject().getResultsFilePath();
        // Start from the stored results path if there is one. getParent is null for a bare file
        // name, which falls through to the project directory.
        if (resultsfilepath != null) {
            // try to extract path+filename of results file from the current project
            // (project at first save has not set the results file)
            resultsFile = new File(resultsfilepath);
            directory = resultsFile.getParent();
            file = resultsFile.getName();
        }

        if (directory == null) {
            // No results directory known: start in the project directory
            directory = Prob2B.getProject()
                    .getProjectDirPath();
        }

        if (directory != null) {
            fileDialog.setDirectory(directory);
        }

        if (file != null) {
            fileDialog.setFile(file);
        } else {
            // An empty name clears any file name left in the dialog from an earlier use.
            fileDialog.setFile("");
        }

        // launch the dialog
        fileDialog.setVisible(true);

        // get the results
        resultsFileName = fileDialog.getFile();
        // getFile is null when the dialog was cancelled. Then both handles are cleared so
        // saveResults writes nothing.
        if (resultsFileName != null) {
            // validate: (1) is the results directory valid? (2) Is the given
            // base filename valid?
            Object error = null;

            resultsDirName = fileDialog.getDirectory();
            resultsDir = new File(resultsDirName);
            resultsFile = new File(resultsDir, resultsFileName);

            if (resultsDir != null) {
                if (!resultsDir.isDirectory()) {
                    error = "Must select a directory!";
                } else if (!resultsDir.canRead() || !resultsDir.canWrite()) {
                    error = (new String[] { "No access to directory",
                            "Directory must be readable and writable" });
                }
                if (error != null) {
                    logger.debug("Error in selecting project dir: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
                    String title = ("Invalid directory for project!");
                    JOptionPane.showMessageDialog(frame, error, title,
                            JOptionPane.ERROR_MESSAGE);
                    getFilename(); // recursive call
                    return;
                }
            }

            if (resultsFile != null) {
                // An existing target file must be readable and writable. A new file needs only the
                // directory checks above.
                if (resultsFile.exists()) {
                    if (!resultsFile.canRead() || !resultsFile.canWrite()) {
                        error = new String[] { "No access to file",
                                "File must be readable and writable" };
                    }
                }
                if (error != null) {
                    logger.debug("Error in selecting file: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));

                    String title = ("Invalid filename for project!");

                    JOptionPane.showMessageDialog(frame, error, title,
                            JOptionPane.ERROR_MESSAGE);
                    getFilename(); // recursive call
                }
            }

        } else {
            resultsDir = null;
            resultsFile = null;
        }
    }
}
