package prob2b.limitstates.exception;

import prob2b.exception.ProboxException;

/** **********************************************************************
 * This exception is thrown by the update and replace methods of the
 * LimitStateParameters class (or subclasses thereof). See methods
 * description for details.
 */
public class LspReplaceModelException extends ProboxException
{

	/**
	 * The text and both counts are handed unchanged to ProboxException, which holds them.
	 */
	public LspReplaceModelException(String description, int ifatal, int iwarning)
	{
		super(description, ifatal, iwarning);
	}
}
