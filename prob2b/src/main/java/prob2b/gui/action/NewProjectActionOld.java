package prob2b.gui.action;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.logging.Logger;

/**
 * New-project flow that picks a file with the shared dialog, asks for a project name, then
 * installs a fresh Project bound to that file.
 */
public class NewProjectActionOld extends ProboxAction
{
	// fields

	private static Logger logger = Logger.getLogger(NewProjectActionOld.class.getName());
	private SaveProjectAction saveProjectAction;
	private static String projectFileName;
	private static String projectDirName;
	private static File projectDir;
	private static File projectFile;

	// constructors

	public NewProjectActionOld(Frame frm, Prob2B pb, SaveProjectAction npa)
	{
		super(frm,pb);
		saveProjectAction = npa;
	}

	// standard methods

	public void actionPerformed(ActionEvent ev)
	{
		if(saveProjectAction.checkUnsavedProject(true)) // bring up dialog with cancel option
		{ // no unsaved changed to project or got user permission to use them

			// Leaves the selection in the static fields. On cancel projectFileName is null and no
			// exception is thrown.
			getFilename();  // to define new project file name
			if(projectFileName != null)
			{
				newProject(projectDir, projectFile);
			} // end of: if(projectFileName != null)

		} // end of: if saveProjectAction.checkUnsavedProject(true)

	} // end of actionPerformed ()

	/**
	 * Cancel in the name dialog returns before any change, so the current project stays installed.
	 */
	private void newProject(File projectDir, File projectFile)
	{
		NewProjectDialog ppdialog = new NewProjectDialog(projectDir, frame);
		try
		{
			ppdialog.initialize();
			String defaultprojectname="MyProject";
			ppdialog.setProjectName(defaultprojectname);
			ppdialog.showDialog();
		}
		catch(CancelPressedException ce)
		{
			return;
		}

		Project project = new Project();
		// Installed before its paths and name are set, so Prob2B.getProject() returns this partly
		// filled Project until the second setProject call.
		Prob2B.setProject(project);
		project.setProjectDirPath(projectDir.getAbsolutePath());
		project.setProjectFilePath(projectFile.getAbsolutePath());
		project.setFileName(projectFileName);
		project.setFrameName(projectFileName);

		project.setProjectName(ppdialog.getProjectName()); // name entered in the dialog
		logger.info("In New project, after model dialog");
		Prob2B.setProject(project);

	} // end of: private void newProject(File projectDir, File projectFile)

	/**
	 * Same directory checks as loading. An existing file is allowed only after the user confirms
	 * overwriting, and No or Cancel shows the dialog again. A missing file is accepted because it
	 * is new.
	 */
	public void getFilename()
	{
		projectFileName = null;
		fileDialog.setMode(FileDialog.LOAD);
		fileDialog.setTitle("New project");
		fileDialog.setVisible(true);
		projectFileName = fileDialog.getFile();
		if(projectFileName != null)
		{
			Object error = null;
			projectDirName = fileDialog.getDirectory();
			projectDir = new File(projectDirName);
			projectFile = new File(projectDir, projectFileName);

			if(projectDir != null)
			{
				if(!projectDir.isDirectory())
					error = "Must select a directory!";
				else if((!projectDir.canRead()) || (!projectDir.canWrite()))
					error = new String[]
							{
							"No access to directory",
							"Directory must be readable and writable"
					};

				if(error != null)
				{
					logger.error("Error in selecting project dir: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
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
					// ask whether the existing file may be overwritten;
					// any answer other than yes selects a file again
					int answer = JOptionPane.showConfirmDialog(frame,
							" Do you want to overwrite?", "! File exists",
							JOptionPane.YES_NO_CANCEL_OPTION);

							if(answer==JOptionPane.YES_OPTION)
							{
								if((!projectFile.canRead()) || (!projectFile.canWrite()))
								{
									error = new String[]
										{
										"No access to file",
										"File must be readable and writable"
										};
								}
							}
							else
							{
								getFilename();
							}
				}

				if(error != null)
				{
					logger.debug("Error in selecting file: " + ((error instanceof String[]) ? String.join(", ", (String[]) error) : error));
					String title = "Invalid filename for project!";
					JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
					getFilename();
				}
			}
		}

	} // end of: getFileName()

} // end of: class NewProjectActionOld extends ProboxAction
