package prob2b.file.parser.oldlimitstatedef.exception;

import prob2b.exception.ProboxException;

/**
 * Exception thrown when replacing a model in a limit state definition fails
 * 
 */
public class LspReplaceModelException extends ProboxException
{
	
	/**
	 * Constructs the lsp exception.
	 *
	 * @param description the description
	 * @param ifatal the number fatal errors
	 * @param iwarning the number warnings
	 */
	public LspReplaceModelException(String description, int ifatal, int iwarning)
	{
		// The description and both counts are handed to ProboxException; this class adds no state
		// of its own.
		super(description, ifatal, iwarning);
	}
}
