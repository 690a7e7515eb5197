/*
 * Handles the load-project action. It first asks through SaveProjectAction whether unsaved changes
 * should be saved, then calls getFilename to pick and check a project file with the shared file
 * dialog, which stores the choice in static fields. The chosen file is then parsed inside a
 * progress dialog. A returned error goes to a message box, the log and the main output area;
 * otherwise the current project takes the file name and runs updateAfterEdit. Cancelling the file
 * dialog ends the action through CancelPressedException.
 */
package prob2b.gui.action;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.exception.UpdateAfterEditException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.ProjectParser;
import prob2b.gui.swing.ProgressDialog;
import prob2b.logging.Logger;

public class LoadProjectAction extends ProboxAction
{
	// fields

	private static Logger logger = Logger.getLogger(LoadProjectAction.class.getName());
	/**
	 * These static fields are shared by all instances; getFilename sets them and actionPerformed
	 * reads them right after.
	 */
	private static String projectFileName;
	private static String projectDirName;
	private static File projectDir;
	private static File projectFile;
	private SaveProjectAction saveProjectAction;

	// constructors

	public LoadProjectAction(Frame frm, Prob2B pb, SaveProjectAction npa)
	{
		super(frm,pb);
		saveProjectAction = npa;
	}

	// standard methods

	public void actionPerformed(ActionEvent ev)
	{
		// checkUnsavedProject(true) returns false on Cancel or a failed save, and then nothing is
		// loaded.
		if(saveProjectAction.checkUnsavedProject(true)) // asks whether unsaved changes should be saved
		{// no unsaved changed to project or got user permission to use them
			// One-element array handed to updateAfterEdit; its contents are not read here.
			int[] warnings=new int[1];

			try
			{
				// When no file is chosen, CancelPressedException is thrown and caught below, which
				// ends the action without a message.
				getFilename(); // throws CancelPressedException
				Object error=null;
				// Copied into locals so the Runnable below captures these values rather than the
				// static fields.
				File selectedFile=projectFile;
				File selectedDir=projectDir;

				if(projectFileName != null && selectedFile != null)
				{
					final ProgressDialog progressDialog = new ProgressDialog(frame, "Loading Project");
					Runnable task = new Runnable()
					{
						public void run()
						{
							ProjectParser.loadProject(selectedDir, selectedFile, progressDialog);
						}
					};
					progressDialog.setTask(task);
					progressDialog.setVisible(true);
					// getResult is read after setVisible returns; null means the load reported no
					// error.
					error=progressDialog.getResult();
				}
				if (error!=null)
				{
					// A String[] is joined here; a plain String error is used as it is.
					String errmsg=(error instanceof String) ? (String) error : writeStringArrayToOneString(error);

					logger.error(errmsg);
					String title="Error while loading project!";
					// error can be String or StringArray
					JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
					// A trailing NEWLINE_TOKEN keeps each error on its own line in the output
					// area.
					JTextArea out=Prob2B.getProboxMgui().getOutput();
					out.append(errmsg+IFileConstants.NEWLINE_TOKEN);
				}
				else
				{
					// Both file name and frame title get the bare file name; updateAfterEdit runs
					// before the project is set again.
					Project project = Prob2B.getProject();
					project.setFileName(projectFileName);
					project.setFrameName(projectFileName);
					project.updateAfterEdit(warnings);
					Prob2B.setProject(project);
				}
			}
			catch (UpdateAfterEditException ex)
			{
				// This failure is only logged; no dialog is shown to the user.
				String loadmsg="loadProjectAction: "+IFileConstants.NEWLINE_TOKEN+ex.getMessage();
				logger.error(loadmsg);
				return;
			}
			catch (CancelPressedException e)
			{
				return;
			}
		} // end of: if(saveProjectAction.checkUnsavedProject(true))
	} // end of: actionPerformed(ActionEvent ev)

	/**
	 * Rejected choices show a message and call this method again, so each retry adds one level of
	 * recursion.
	 */
	public void getFilename() throws CancelPressedException
	{
		projectFileName = null;
		fileDialog.setMode(FileDialog.LOAD);
		fileDialog.setTitle("Load project");
		fileDialog.setVisible(true);
		projectFileName = fileDialog.getFile();
		// getFile returns null when the dialog is cancelled, which leads to the throw at the end.
		if(projectFileName != null)
		{
			Object error = null;
			projectDirName = fileDialog.getDirectory();
			projectDir = new File(projectDirName);
			projectFile = new File(projectDir, projectFileName);

			logger.info("Error in selecting project dir: " + projectDirName);
			logger.info("Error in selecting project dir: " + projectFileName);
			System.out.println(projectDir);

			if(projectDir != null)
			{
				// The directory is checked before the file; an unreadable or unwritable directory
				// gives a three-line message that ends with the file path.
				if(!projectDir.isDirectory())
					error = "Must select a directory!";
				else if((!projectDir.canRead()) || (!projectDir.canWrite()))
					error = new String[]
					{
							"No access to directory",
							"Directory must be readable and writable",
							projectFile.getAbsolutePath()
					};

				if(error != null)
				{
					logger.debug("Error in selecting project dir: " + ((error instanceof String[]) ? writeStringArrayToOneString(error) : error));
					String title = "Invalid directory for project!";
					JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
					getFilename();
					// Returning here keeps the file checks from running on the rejected choice.
					return;
				}
			}
			if(projectFile != null)
			{
				// A missing file is rejected too, since loading needs an existing file that is
				// readable and writable.
				if(projectFile.exists())
				{
					if((!projectFile.canRead()) || (!projectFile.canWrite()))
					{
						error = new String[]
						{
							"No access to file",
							"File must be readable and writable",
							projectFile.getAbsolutePath()
						};
					}
				}
				else
				{
					error = new String[]
					{
						"File not found",
						"Please select excisting file"
					};

				}

				if(error != null)
				{
					logger.debug("Error in selecting file: " + ((error instanceof String[]) ? writeStringArrayToOneString(error) : error));
					String title = "Invalid filename for project!";
					JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
					getFilename();
				}
			}
		}// end if filename!=null
		else
		{
			throw new CancelPressedException();
		}// end if FILENAME!=null ELSE
	} // end of getFileName()

	/**
	 * Joins the array with NEWLINE_TOKEN, e.g. {"a","b"} gives "a"+NEWLINE_TOKEN+"b"; any value
	 * that is not a String[] gives the empty string.
	 */
	public String writeStringArrayToOneString(Object val)
	{
		String result="";

		String[] values = new String[]{""};
		if(val instanceof String[])
		{
			values = (String[]) val;
		}

		result=values[0];
		for (int i=1;i<values.length;i++){
			result+=IFileConstants.NEWLINE_TOKEN+values[i];
		}
		return result;

	}// end of writeStringArrayToOneString (Object val)

} // end of Loadprojectaction
