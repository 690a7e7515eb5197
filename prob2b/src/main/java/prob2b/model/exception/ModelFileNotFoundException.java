/*
 * Hands description, ifatal and iwarning unchanged to the ProboxException constructor, with no
 * fields of its own.
 */
package prob2b.model.exception;

import prob2b.exception.ProboxException;

public class ModelFileNotFoundException extends ProboxException {
    public ModelFileNotFoundException(String description, int ifatal, int iwarning) {
        super(description, ifatal, iwarning);
    }
}
