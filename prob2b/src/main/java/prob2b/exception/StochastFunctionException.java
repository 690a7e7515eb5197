package prob2b.exception;

/**
 * Like RelCalcException it extends Exception, not ProboxException, so handlers for ProboxException
 * miss it. Its getters mirror those of ProboxException.
 */
public class StochastFunctionException extends Exception {

    /**
     * <p>Fields required for exception</p
     */

    private String description;
    private int ifatal;
    private int iwarning;

    /**
     * <p>StochastFunctionException</p>
     *
     * @param new_description String
     * @param ifatal          int
     * @param iwarning        int
     */

    public StochastFunctionException(String new_description, int ifatal, int iwarning) {
        // The description doubles as the Throwable message.
        super(new_description);
        description = new_description;
        this.ifatal = ifatal;
        this.iwarning = iwarning;
    }

    /**
     * <p>Method to get The description</p>
     *
     * @return String
     */

    public String getDescription() {
        return description;
    }

    /**
     * <p>Method to get The Fatal number</p>
     *
     * @return int
     */

    public int getFatalNumber() {
        return ifatal;
    }

    /**
     * <p>Method to get The Warning number</p>
     *
     * @return int
     */

    public int getWarningNumber() {
        return iwarning;
    }
}
