package prob2b.gui.action;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.security.AccessControlException;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.writer.ProjectWriter;
import prob2b.gui.swing.ProgressDialog;
import prob2b.logging.Logger;

/**
 * Saves the current project in place, or through Save As while it still sits at the default file.
 */
public class SaveProjectAction extends ProboxAction
{
	// fields

	private static Logger logger = Logger.getLogger(SaveProjectAction.class.getName());
	private SaveAsProjectAction saveAsProjectAction;

	// constructors

	public SaveProjectAction(Frame frame, Prob2B probox)
	{
		super(frame,probox);
		// Owns its own Save As action; constructing it also replaces the shared fileDialog.
		saveAsProjectAction = new SaveAsProjectAction(frame,probox);
	}

	// method

	public void actionPerformed(ActionEvent ev)
	{
		boolean saved=false;
		saved = saveProject();
		if (saved) {
			// performSaveAs clears the flag itself; this also covers the in-place branch.
			Prob2B.getProject().setModified(false);
		}
	}

	/**
	 * Check if project contains unsaved changes. Asks whether the project
	 * should be saved and saves it if so.
	 *
	 * @param canCancel:
	 *            If false, will not allow Cancel.
	 * @return false if cancelled
	 */
	public boolean checkUnsavedProject(boolean canCancel)
	{
		// Starts true: with no project or no changes, the caller goes on without asking.
		boolean okToContinue = true;
		Project project = Prob2B.getProject();
		if(project != null && project.isModified())
		{
			String[] message =
			{
				"The current project may have unsaved changes!",
				"Do you wish to save the project?"
			};
			int options = JOptionPane.YES_NO_CANCEL_OPTION;
			if(!canCancel)
			{
				options = JOptionPane.YES_NO_OPTION;
			}
			int answer = JOptionPane.showConfirmDialog(frame,message, "Save changes?", options);
			// No, or closing the box (CLOSED_OPTION), goes on without saving. A Yes whose save
			// fails stops the caller like Cancel.
			if(answer == JOptionPane.YES_OPTION)
			{
				okToContinue= saveProject();
			}
			else if(answer == JOptionPane.CANCEL_OPTION)
				okToContinue = false;
		}// end of: if(project != null && project.isModified())
		return okToContinue;
	} // end of: public boolean checkUnsavedProject(boolean canCancel)

	private boolean saveProject()
	{
		boolean saved = false;
		try
		{
			// Dir path plus separator plus "MyProject.txt", e.g. "/home/u" gives
			// "/home/u/MyProject.txt". When that equals the default file path, the user is asked
			// for a file instead, even for a loaded file with that name.
			String filepath=Prob2B.getProject().getProjectDirPath()+System.getProperties().getProperty("file.separator")+"MyProject.txt";
			if (filepath.compareTo(Prob2B.getDefaultFilePath())==0) {
				// this is default file, ask for file selection
				saved=saveAsProjectAction.performSaveAs();
			} else {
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
			}
		}
		catch (java.security.AccessControlException ex)
		{
			String title = "Error while saving project!";
			Object error = new String("The specified directory can not be accessed.\nPlease select a directory from the list..");
			JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
		}
		return saved;
	} // end of: saveProject()

} // end of: class SaveProjectAction extends ProboxAction
