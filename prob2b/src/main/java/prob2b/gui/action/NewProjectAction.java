package prob2b.gui.action;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import prob2b.Prob2B;
import prob2b.logging.Logger;

/**
 * Replaces the current project with a default one named MyProject, after offering to save unsaved
 * changes.
 */
public class NewProjectAction extends ProboxAction
{
	// fields

	private static Logger logger = Logger.getLogger(NewProjectAction.class.getName());
	private SaveProjectAction saveProjectAction;

	// constructors

	public NewProjectAction(Frame frm, Prob2B pb, SaveProjectAction npa)
	{
		super(frm,pb);
		saveProjectAction = npa;
	}

	// standard methods

	public void actionPerformed(ActionEvent ev)
	{
		if(saveProjectAction.checkUnsavedProject(true)) // bring up dialog with cancel option
		{ // no unsaved changed to project or got user permission to use them

			String defaultFilePath=Prob2B.getDefaultFilePath();
			// MyProject.txt is the file name SaveProjectAction checks, so the first save of this
			// project goes to Save As.
			Prob2B.setDefaultProject("MyProject", "MyProject.txt", defaultFilePath);

		} // end of: if saveProjectAction.checkUnsavedProject(true)

	} // end of actionPerformed ()

} // end of NewProjectAction
