/*
 * Exception for failed name replacement in expressions, passing a description and fatal and
 * warning codes to its parent.
 */
package prob2b.gui.models.exception;

import prob2b.exception.ProboxException;

public class ExpressionReplaceNameException extends ProboxException {

    /**
     *  Constructor of ExpressionReplaceNameException
     */
    public ExpressionReplaceNameException(String description, int ifatal, int iwarning ) {
    	super(description, ifatal, iwarning);	
    }

}
