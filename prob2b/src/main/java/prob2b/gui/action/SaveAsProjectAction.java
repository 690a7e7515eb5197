package prob2b.gui.action;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.security.AccessControlException;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.writer.ProjectWriter;
import prob2b.gui.swing.ProgressDialog;
import prob2b.logging.Logger;

/**
 * Asks for a target file and writes the current project there.
 */
public class SaveAsProjectAction extends ProboxAction
{
	// fields

	private static Logger logger = Logger.getLogger(SaveAsProjectAction.class.getName());
	/**
	 * Static, so the selection is shared by all instances and survives between calls.
	 */
	private static String projectFileName;
	private static String projectDirName;
	private static File projectDir;
	private static File projectFile;

	// constructors

	public SaveAsProjectAction(Frame frame, Prob2B probox)
	{
		super(frame,probox);
	}

	// method

	public void actionPerformed(ActionEvent ev)
	{
		performSaveAs();
	}

	/**
	 * Returns true only when writing succeeded. Then the project takes the chosen name and paths
	 * and is marked unmodified. Otherwise only the earlier dir path, possibly null, is restored.
	 */
	public boolean performSaveAs()
	{
		Project project = Prob2B.getProject();
		String savedProjectDirPath = project.getProjectDirPath();
		// A default dir is used only while choosing; it is undone if the save does not succeed.
		if (savedProjectDirPath==null) {project.setProjectDirPath(Prob2B.getDefaultDir());}

		boolean saved = saveAsProject(project);  // do save
		if (saved){
			project.setFileName(projectFileName);
			project.setFrameName(projectFileName);
			project.setProjectDirPath(projectDir.getAbsolutePath());
			project.setProjectFilePath(projectFile.getAbsolutePath());
			project.setModified(false);
			Prob2B.setProject(project);}
		else
		{project.setProjectDirPath(savedProjectDirPath);}
		return saved;
	}

	private boolean saveAsProject(Project project)
	{
		boolean saved = false;   // for checking if file selection is valid in format and access
		// Reset so that a cancelled dialog shows up as null below.
		projectFileName = null; // reset before a new file is selected
		getFilename();  // this will assign filename and path, may fail
		if(projectFileName == null)
		{
			return saved;  // no file selected. getFilename reports
			               // if anything wrong with filename.
		} // end of: if(projectFileName == null)

		logger.info("filenames save projectaction");
		logger.info(projectDir.getAbsolutePath());
		logger.info(projectFile.getAbsolutePath());
		logger.info(projectDirName);
		logger.info(projectFileName);
		try
		{
			File selectedDir = projectDir;
			File selectedFile = projectFile;

			if(selectedDir != null && selectedFile != null)
			{ // real file selected
				// ProjectWriter.saveProject gets no path argument, so the target is set on the
				// project first. performSaveAs does not restore this path on failure.
				project.setProjectFilePath(projectFile.getAbsolutePath());
				final ProgressDialog progressDialog = new ProgressDialog(frame, "Saving Project");
				Runnable task = new Runnable()
				{
					public void run()
					{
						ProjectWriter.saveProject(progressDialog);
					}
				};
				progressDialog.setTask(task);
				progressDialog.setVisible(true);
				Object error=progressDialog.getResult();
				if (error!=null)
				{
					String title="Error while saving project!";
					// error can be String or StringArray
					JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
					logger.error("Error saving project: 0" );
				}
				else
				{
					saved=true;
				}// end of: if (error!=null)
			}// end of: if(selectedDir != null && selectedFile != null)
		}
		catch (java.security.AccessControlException ex)
		{
			String title = "Error while saving project!";
			Object error = new String("The specified directory can not be accessed.\nPlease select a directory from the list..");
			JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
			// The retry runs a full new selection and save, and its result is returned by this call.
			saved = saveAsProject(project);
		} // end of: try (ex) - catch

		return saved;
	} // end of: saveAsProject()

	/**
	 * SAVE mode. A file that does not exist is accepted; an existing one must be readable and
	 * writable. An invalid choice reopens the dialog, and cancel leaves projectFileName null.
	 */
	public void getFilename()
	{
		projectFileName = null;
		fileDialog.setMode(FileDialog.SAVE);
		fileDialog.setTitle("Save project As");
		fileDialog.setVisible(true);
		projectFileName = fileDialog.getFile();
		if(projectFileName != null)
		{
			Object error = null;
			projectDirName = fileDialog.getDirectory(); //set projectfilepath
			projectDir = new File(projectDirName);
			projectFile = new File(projectDir, projectFileName);

			logger.info(projectDir.toString());

			if(projectDir != null)
			{
				if(!projectDir.isDirectory())
				{
					error = "Must select a directory!";
				}
				else if((!projectDir.canRead()) || (!projectDir.canWrite()))
				{
					error = new String[]
					{
						"No access to directory",
						"Directory must be readable and writable"
					};
				}// end of: if(!projectDir.isDirectory())

				if(error != null)
				{
					logger.debug("Error in selecting project dir: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
					String title = "Invalid directory for project!";
					JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
					getFilename();
					return;
				}
			}
			if(projectFile != null)
			{
				if(projectFile.exists())
				{
					if((!projectFile.canRead()) || (!projectFile.canWrite()))
					{
						error = new String[]
						{
							"No access to file",
							"File must be readable and writable",
						};
					} // end of: if((!projectFile.canRead()) || (!projectFile.canWrite()))
				} // end of: if(projectFile.exists())

				if(error != null)
				{
					logger.debug("Error in selecting file: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
					String title = "Invalid filename for project!";
					JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
					getFilename();
				} // end of: if(error != null)

			} // end of: if(projectFile != null)

		} // end of: if(projectFileName != null)
	} // end of: public void getFilename()

} // end of: class SaveAsProjectAction extends ProboxAction
