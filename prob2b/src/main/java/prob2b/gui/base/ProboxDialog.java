package prob2b.gui.base;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

import prob2b.Utils;

/**
 * Base class of all GUI-dialogs in the prob2B GUI.
 *
 * All PROBox dialogs are extended by <code>ProboxDialog</code>. PROBox
 * dialogs are typically opened by a PROBox parent frame and by previously
 * opened prob2b dialogs. All of them are made visible shifted such that
 * the new one is shifted to by <code>{X_HOME, Y_HOME}</code> against all
 * of the other dialogs for the sake of viewing the title bar of
 * the last as well as the new dialog.
 */
public class ProboxDialog extends JDialog implements WindowListener {

	 /**
     * The dialog which is automatically shifted against when the current
     * dialog is opened. null if the parent frame is used.
     */
    private ProboxDialog previousDialog = null;

    /** Parent frame of the dialog. */
    private Frame parentFrame = null;
    
    /* Horizontal and vertical distance in between a new windows and the
     * window/parent desktop it was initiated from.
     */
    private final static int X_HOME = 50;
    /**
     * Each new dialog is placed 50 pixels right and down from the window it was opened from. For
     * example, a previous dialog at (100, 80) puts this one at (150, 130).
     */
    private final static int Y_HOME = 50;

    /** Position is undefined (start with default). */
    private final static int POSITION_UNDEFINED = -1;

    /** Preferred x position of the top left corner of the dialog. */
    private int preferredX = POSITION_UNDEFINED;

    /** Preferred y position of the top left corner of the dialog. */
    private int preferredY = POSITION_UNDEFINED;
    
    /**
     * Constructor: construct dialog with the parent frame and parent
     * dialog as the shell to be shifted against.
     *
     * @param parent   The parent frame of the dialog.
     * @param previous Parent dialog the new dualog was opened from.
     * @param modal    whether the dialog is modal or not.
     */
    public ProboxDialog(Frame parent, ProboxDialog previous, boolean modal) {
        // The location is set once here from the previous dialog, or from the parent frame when
        // there is none. With neither, the default location is kept. setVisible(true) recomputes
        // it anyway.
        super(parent, modal);
        parentFrame = parent;
        previousDialog = previous;
        // The dialog is its own window listener in every constructor, with empty handlers, so
        // subclasses can override just the events they need.
        addWindowListener(this);

        // shift against the parent dialog or frame automatically
        if (previous != null) {
            Point point = previous.getLocation();
            setLocation(point.x + X_HOME, point.y + Y_HOME);
        }
        else {
            if (parent != null) {
                Point point = parent.getLocation();
                setLocation(point.x + X_HOME, point.y + Y_HOME);
            }
        }
    }

    /**
     * Constructor: construct dialog with parent frame, parent dialog as the
     * shell to be shifted against, and a new dialog title.
     *
     * @param parent   The parent frame of the dialog.
     * @param previous Parent dialog the new dualog was opened from.
     * @param title    Title of the dialog window.
     * @param modal    whether the dialog is modal or not.
     */
    public ProboxDialog(Frame parent, ProboxDialog previous, String title,
		    boolean modal) {
        super(parent, title, modal);
        parentFrame = parent;
        previousDialog = previous;
        addWindowListener(this);

        // shift against the parent dialog or frame automatically
        if (previous != null) {
            Point point = previous.getLocation();
            setLocation(point.x + X_HOME, point.y + Y_HOME);
        } else {
            if (parent != null) {
                Point point = parent.getLocation();
                setLocation(point.x + X_HOME, point.y + Y_HOME);
            }
        }
    }

    /**
     * Constructor: construct dialog with parent frame as the shell to be
     * shifted against and a new dialog title.
     *
     * @param parent   The parent frame of the dialog.
     * @param title    Title of the dialog window.
     * @param modal    whether the dialog is modal or not.
     */
    public ProboxDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        parentFrame = parent;
        previousDialog = null ;
        addWindowListener(this);

        // shift against the parent frame automatically
        if (parent != null) {
            Point point = parent.getLocation();
            setLocation(point.x + X_HOME, point.y + Y_HOME);
        }
    }


    /**
     * Sets the dialog's preferred top left corner.
     *
     * @param x horizontal position on the screen from left.
     * @param y vertical position on the screen from top.
     */
    public void setPreferredPosition(int x, int y) {
        // Only preferredX is compared with POSITION_UNDEFINED, so x = -1 keeps the default shift
        // whatever y is.
        preferredX = x;
        preferredY = y;
    }

    /**
     * Makes sure that the bounds of the dialog are within the screen bounds.
     * The position of the dialog is set to preset preferred position or
     * (50,50) pixels against parent frame or previous dialog.
     */
    public void makeBoundsWithinScreen() {
        Rectangle thisBounds = this.getBounds();
        Rectangle bounds;

        // get bounds of previous dialog
        if (previousDialog == null) {
            // Without a previous dialog or a parent frame, the current location is kept unless
            // a preferred position is set.
            bounds = (parentFrame == null) ? null : parentFrame.getBounds();
        } else {
            bounds = previousDialog.getBounds();
        }


        if (preferredX != POSITION_UNDEFINED) {
            thisBounds.x = preferredX;
            thisBounds.y = preferredY;
        } else if (bounds != null) {
            // default behavior: shift against the parent frame automatically
            thisBounds.x = bounds.x + X_HOME;
            thisBounds.y = bounds.y + Y_HOME;
        }

        // The shifted bounds keep the dialog's current width and height; only x and y change
        // before they are fitted to the screen.
        this.setBounds(Utils.makeBoundsWithinScreen(thisBounds));

    }

    /**
     * @return the previous dialog.
     */
    public ProboxDialog getPreviousDialog() {
        return previousDialog;
    }

    /**
     * Overwrite base class settings of the method, such that the new
     * dialog's position is adapted to the position of the parent dialog
     * and the parent dialog is brought under focus again for the sake of
     * keyboard control.
     *
     * @param visible  <code>true</code> if the dialog shall be displayed.
     */
    @Override
    public void setVisible(boolean visible) {
        // Repositioning happens on every show, so a dialog the user moved goes back to the preset
        // or shifted position when shown again.
        if (visible) {
            Rectangle thisBounds = this.getBounds();
            Rectangle bounds;

            // get bounds of previous dialog
            if (previousDialog == null) {
                // Without a previous dialog or a parent frame, the current location is kept
                // unless a preferred position is set.
                bounds = (parentFrame == null) ? null : parentFrame.getBounds();
            } else {
                bounds = previousDialog.getBounds();
            }


            if (preferredX != POSITION_UNDEFINED) {
                thisBounds.x = preferredX;
                thisBounds.y = preferredY;
            } else if (bounds != null) {
                // default behavior: shift against the parent frame automatically
                thisBounds.x = bounds.x + X_HOME;
                thisBounds.y = bounds.y + Y_HOME;
            }

            this.setBounds(Utils.makeBoundsWithinScreen(thisBounds));

        }

        super.setVisible(visible);

        // Focus returns to the previous dialog both when this dialog is shown and when it is
        // hidden.
        if (previousDialog != null) {
            previousDialog.requestFocus();
        }
    }

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {			
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {			
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {			
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {					
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {				
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {			

	}
}
