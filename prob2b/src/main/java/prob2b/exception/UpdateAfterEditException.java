/*
 * Passes its three arguments to ProboxException, which keeps them for getters.
 */
package prob2b.exception;

public class UpdateAfterEditException extends ProboxException {
    public UpdateAfterEditException(String new_description, int ifatal, int iwarning) {
        super(new_description, ifatal, iwarning);
    }
}
