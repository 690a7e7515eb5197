package prob2b.limitstates.exception;

/** **********************************************************************
 * This exception is thrown by the evaluate method of the
 * Zfunction class (or subclasses thereof). See method
 * description for details.
 */
public class EvaluateSytenorException extends Exception
{
	/** Description of error */
	private String description;

	/**
	 * These count the fatal errors and warnings from one evaluation, stored exactly as the thrower
	 * passes them.
	 */
	private int ifatal, iwarning;

    /**
     * The text goes both to Exception and to description, so getMessage and getDescription return
     * the same string.
     */
    public EvaluateSytenorException(String s,int ifatal, int iwarning)
	{
		super(s);
		description = s;
		this.ifatal = ifatal;
		this.iwarning = iwarning;
	}

    /**
     *	Get the description of the exception
     *
     *	@return A string corresponding to the description of the exception
     */
    public String getDescription()
    {
        return description;
    }

    /** Get the number of the fatal errors that occurred during the
     * evaluation of the response function given the vector of basic
     * variables
     */
    public int getFatalNumber()
    {
        return ifatal;
    }

    /** Get the number of the warnings that occurred during the
        evaluation of the response function given the vector of basic
        variables */
    public int getWarningNumber()
    {
        return iwarning;
    }
}
