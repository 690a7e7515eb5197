/*
 * Exception that the model-definition delete code raises, carrying a message with fatal and
 * warning codes.
 */
package prob2b.gui.models.exception;

import prob2b.exception.ProboxException;

public class DeleteModelDefException extends ProboxException {

    /**
     *  Constructor of DeleteModelDefException
     */
    public DeleteModelDefException(String msg, int ifatal, int iwarning ) {
    	super(msg, ifatal, iwarning);	
    }

}
