package prob2b.gui.action;

import java.awt.FileDialog;
import java.awt.Frame;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import prob2b.Prob2B;

/**
 * Base for menu actions; holds the owner frame and the application object.
 */
public abstract class ProboxAction extends AbstractAction
{
	// fields

	protected Frame frame;
	protected Prob2B probox;

	/**
	 * One dialog shared by all actions. Each constructor replaces it with a new one owned by its
	 * frame.
	 */
	protected static FileDialog fileDialog;

	// constructors

	public ProboxAction(Frame frame, Prob2B probox)
	{
		this.frame = frame;
		this.probox = probox;
		fileDialog = new FileDialog(frame);
	}

	// instance methods

	public static void updateUI()
	{
		// Null until the first action has been constructed.
		if(fileDialog != null)
		{
			SwingUtilities.updateComponentTreeUI(fileDialog);
		} // end of: if(fileDialog != null)
	} // end of: updateUI ()

} // end of: class ProboxAction extends AbstractAction
