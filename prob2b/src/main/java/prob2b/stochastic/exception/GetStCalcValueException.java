package prob2b.stochastic.exception;

import prob2b.exception.ProboxException;

/**
 * <p>Title: GetStCalcValueException</p>
 *
 * <p>Description: to be used when an error during the calculation of a stochastic variable occurs</p>
 */


public class GetStCalcValueException extends ProboxException {

  public GetStCalcValueException(String description, int ifatal, int iwarning) {
    // Passes the description and the fatal and warning codes straight to ProboxException.
    super(description, ifatal, iwarning);
  }
}
