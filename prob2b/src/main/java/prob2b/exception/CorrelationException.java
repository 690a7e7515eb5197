package prob2b.exception;

/**
 * Extends Exception directly and carries only a description, with no fatal or warning number.
 */
public class CorrelationException extends Exception {

    /**
     * <p>Fields required for exception</p
     */

    private String description;

    /**
     * <p>CorrelationException</p>
     *
     * @param new_description String
     */
    public CorrelationException(String new_description) {
        super(new_description);
        description = new_description;
    }

    /**
     * <p>Method to get The description</p>
     *
     * @return String
     */
    public String getDescription() {
        return description;
    }

}
