/*
 * Distinct ProboxException type; description and fatal/warning numbers are stored by the
 * superclass.
 */
package prob2b.exception;

public class ValidCalculationException extends ProboxException {
    public ValidCalculationException(String new_description, int ifatal, int iwarning) {
        super(new_description, ifatal, iwarning);
    }
}
