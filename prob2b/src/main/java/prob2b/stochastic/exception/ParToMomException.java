package prob2b.stochastic.exception;

import prob2b.exception.ProboxException;

/**
 * <p>Title: ParToMomException</p>
 *
 * <p>Description: to be used when an error occurs transforming parameters to moments</p>
 */


public class ParToMomException extends ProboxException {

  /**
   * constructor
   * @param description String
   * @param ifatal int
   * @param iwarning int
   */
  public ParToMomException(String description, int ifatal, int iwarning) {
   // Hands the description and both codes unchanged to ProboxException, which holds them.
   super(description, ifatal, iwarning);
  }
}
