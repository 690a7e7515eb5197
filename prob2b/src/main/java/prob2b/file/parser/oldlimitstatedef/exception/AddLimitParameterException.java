package prob2b.file.parser.oldlimitstatedef.exception;

/**
 * Exception thrown during an add parameter scriptcommand
 * 
 *
 */

public class AddLimitParameterException extends Exception {
    
    /**
     * The counts are stored as given, with no check for negative values; getDescription returns
     * the same text as getMessage.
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

    public AddLimitParameterException(String description, int ifatal, int iwarning) {
        // Passing the description to super as well lets generic handlers that only call getMessage
        // still show it.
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
