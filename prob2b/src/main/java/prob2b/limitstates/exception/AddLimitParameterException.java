package prob2b.limitstates.exception;

/** **********************************************************************
 * This exception is thrown by the addParameter method of the
 * LimitStateParameters class (or subclasses thereof). See method
 * description for details.
 */
public class AddLimitParameterException extends Exception
{
	/** Description of error */
	private String description;

	/* Number of fatal errors */
	private int ifatal;

	/* Number of warnings */
	private int iwarning;

	/**
	 * The counts are stored as given, with no range check. Callers read them back through
	 * getFatalNumber and getWarningNumber.
	 */
	public AddLimitParameterException(String s, int ifatal, int iwarning)
	{
		super(s);
		// This keeps the same text as the message passed to super, so getDescription and
		// getMessage agree.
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

	/* Get the number of fatal errors */
	public int getFatalNumber()
	{
		return ifatal;
	}

	/* Get the number of warnings */
	public int getWarningNumber()
	{
		return iwarning;
	}
}
