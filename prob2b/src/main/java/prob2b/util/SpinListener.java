/*
 * Listener notified through one callback per spin direction, each receiving a SpinEvent.
 */
package prob2b.util;

import java.util.EventListener;

public interface SpinListener extends EventListener {
    void spinnerSpunUp(SpinEvent e);
    void spinnerSpunDown(SpinEvent e);
}
