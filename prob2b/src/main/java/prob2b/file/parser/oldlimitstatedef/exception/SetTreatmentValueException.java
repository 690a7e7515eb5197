package prob2b.file.parser.oldlimitstatedef.exception;

/**
 * Exception thrown when setting a treatment value fails
 * 
 *
 */
public class SetTreatmentValueException extends Exception {
	
	/**
	 * These fields are written only by the constructor, so an instance never changes after it is
	 * thrown.
	 */
	private String description;
	private int ifatal;
	private int iwarning;
	
	/**
	 * Constructor for SetTreatmentValueException.
	 * @param description
	 */
	public SetTreatmentValueException(String description, int ifatal, int iwarning) {
		// The description is both the message and the stored description; counts are kept exactly
		// as passed.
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
	 * @return Returns the ifatal.
	 */
	public int getFatalNumber() {
		return ifatal;
	}
	
	/**
	 * @return Returns the iwarning.
	 */
	public int getWarningNumber() {
		return iwarning;
	}

}
