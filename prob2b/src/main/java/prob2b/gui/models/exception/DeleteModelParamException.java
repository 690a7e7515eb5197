/*
 * Exception for failed deletion of model parameters, passing a message and fatal and warning codes
 * upward.
 */
package prob2b.gui.models.exception;

import prob2b.exception.ProboxException;

public class DeleteModelParamException extends ProboxException {

    /**
     *  Constructor of DeleteModelParamException
     */
    public DeleteModelParamException(String msg, int ifatal, int iwarning ) {
    	super(msg, ifatal, iwarning);	
    }

}
