package prob2b.gui.base;

import javax.swing.JFrame;

/**
 * Base class of the prob2B GUI frames: the main window and the parent of the
 * dialogs that the models open.
 */
public class ProboxFrame extends JFrame {

	public ProboxFrame() {
		super();
		getContentPane().setBackground(prob2b.Prob2B.getGreyBackgroundColor());
	}
}
