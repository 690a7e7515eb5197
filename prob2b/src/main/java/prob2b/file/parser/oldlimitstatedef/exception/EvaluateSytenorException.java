package prob2b.file.parser.oldlimitstatedef.exception;

/**
 * Exception thrown while evaluating a z-function
 * 
 *
 */

public class EvaluateSytenorException extends Exception {
    
    /**
     * All three fields are set once in the constructor and only read afterwards; the counts are
     * not range checked.
     */
    private String		description;
	private int			ifatal;
	private int			iwarning;

    /**
     * Constructor of the exception.
     *
     * @param description the description
     * @param ifatal the number of fatal errors
     * @param iwarning the number of warnings
     */

    public EvaluateSytenorException(String description, int ifatal, int iwarning) {
        // The description also becomes the exception message, so getMessage and getDescription
        // agree.
        super(description);
        this.description = description;
		this.ifatal = ifatal;
		this.iwarning = iwarning;
    }
    
    /**
     * Method to get the description of the exception, could be used for
     * logging. 
     *
     * @return the description
     */

    public String getDescription() {
        return (description);
    }
	
	/**
	 * Returns the ifatal.
	 * @return int
	 */
	public int getFatalNumber()
	{
		return ifatal;
	}

	/**
	 * Returns the iwarning.
	 * @return int
	 */
	public int getWarningNumber()
	{
		return iwarning;
	}

}
