package prob2b.stochastic.exception;

import prob2b.exception.ProboxException;

/**
 * <p>Title: MomToParException</p>
 *
 * <p>Description: to be used when an error during the calculation from moments to parameters occurs </p>
 */


public class MomToParException  extends ProboxException{

  public MomToParException(String description, int ifatal, int iwarning) {
    // Description, ifatal and iwarning go unchanged to the ProboxException constructor.
    super(description, ifatal, iwarning);
   }
}
