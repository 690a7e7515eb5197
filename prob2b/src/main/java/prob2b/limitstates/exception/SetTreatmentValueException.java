package prob2b.limitstates.exception;

/** **********************************************************************
 * This exception is thrown by the setTreatmentValue method of the
 * LimitStateParameters class (or subclasses thereof). See method
 * description for details.
 */
public class SetTreatmentValueException extends Exception
{
	/** Description of error */
	private String description;

	private int ifatal;
	private int iwarning;

    /**
     * The text is stored twice, as the Exception message and as description. The two counts are
     * stored without any check.
     */
    public SetTreatmentValueException(String s,int ifatal, int iwarning)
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

	/* Get the number of fatal errors */
	public int getFatalNumber()
{
	return ifatal;
}

/**
 * This mirrors getFatalNumber for the warning count.
 */
public int getWarningNumber(){
	return iwarning;
}
}
