package prob2b.gui.awt.util;

import java.awt.Component;
import java.awt.Frame;

/**
 * Class containing just some static methods 
 * which might be useful in AWT programs.
 */
public class Util {
	private Util() {
	}

	/**
	 * Returns the Frame which is the ultimative parent of the 
	 * given comp. If the given comp was added to another Containerobject
	 * but this container object was never added to a frame null is returned
	 */
	public static final Frame findFrame(Component comp) {
		Frame f = null;
		// Walks up the parent chain and returns the first Frame, or null if comp is null or no
		// ancestor is a Frame.
		while (comp != null) {
			if (comp instanceof Frame) {
				f = (Frame)comp;
				break;
			}
			comp = comp.getParent();
		}
		return f;
	}
}
