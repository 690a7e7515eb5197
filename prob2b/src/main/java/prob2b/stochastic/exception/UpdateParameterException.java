package prob2b.stochastic.exception;

import prob2b.exception.ProboxException;

/**
 * <p>Title: UpdateParameterException</p>
 *
 * <p>Description: to be used when an error during updating of the parameters occurs</p>
 */


public class UpdateParameterException extends ProboxException{


public UpdateParameterException(String description, int ifatal, int iwarning) {
   // Description and the two codes are passed unchanged to ProboxException.
   super(description, ifatal, iwarning);
 }
}
