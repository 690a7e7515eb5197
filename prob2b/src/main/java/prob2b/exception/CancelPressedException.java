/*
 * Checked exception with an optional message, extending Exception rather than ProboxException.
 */
package prob2b.exception;

public class CancelPressedException extends Exception {
    public CancelPressedException() {
    }

    public CancelPressedException(String message) {
        super(message);
    }

}
