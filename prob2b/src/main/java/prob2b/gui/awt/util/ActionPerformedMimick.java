package prob2b.gui.awt.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Let a Component generate an <code>ActionEvent</code> whenever
 * a mouse listener registers it being clicked. Usually this class
 * shall be the superclass of another class inherited from <code>MouseAdapter</code>.
 */
public class ActionPerformedMimick extends MouseAdapter {
	/**
	 * Listeners are kept in order of addition, each at most once, and are called in that order.
	 */
	private Vector listeners = new Vector();
	private int requiredClicks = 1;
	
	public ActionPerformedMimick(Component comp, int requiredClicks) {
		this(comp, requiredClicks, null);
	}
	
	public ActionPerformedMimick(Component comp, int requiredClicks, ActionListener l) {
		// The instance registers itself on the component, so callers need no separate
		// addMouseListener call.
		comp.addMouseListener(this);
		this.requiredClicks = requiredClicks;
		if (l != null) {
			addActionListener(l);
		}
	}

	public void addActionListener(ActionListener l) {
		if (! listeners.contains(l)) {
			listeners.addElement(l);
		}
	}
	
	private void fireActionEvent(ActionEvent evt) {
		for (int i = 0; i < listeners.size(); i++) {
			((ActionListener)listeners.elementAt(i)).actionPerformed(evt);
		}
	}

	/**
	 * @return the number of clicks required to fire
	 * an <code>ActionEvent</code>.
	 */
	public int getRequiredClicks() {
		return requiredClicks;
	}

	/**
	 * Send an <code>ActionEvent</code> to all added listeners
	 * once the required number of clicks is reached.
	 */
	@Override
	public void mouseClicked(MouseEvent evt) {
		// getClickCount grows within one click sequence, so with requiredClicks 1 a double click
		// fires twice (counts 1 and 2). A value of 0 or less fires on every click.
		if (evt.getClickCount() >= requiredClicks) {
			ActionEvent actionEvent = new ActionEvent(evt.getSource(), ActionEvent.ACTION_PERFORMED, "", evt.getModifiers());
			fireActionEvent(actionEvent);
		}
	}



	/**
	 * Set the number of clicks required to fire an
	 * <code>ActionEvent</code>
	 * @param requiredClicks
	 */
	public void setRequiredClicks(int requiredClicks) {
		this.requiredClicks = requiredClicks;
	}

}
