package prob2b.stochastic.exception;

import prob2b.exception.ProboxException;

/**
 * <p>Title: CreateStochException</p>
 *
 * <p>Description: to be used when an error during the creation of a stochastic variable occurs</p>
 */

public class CreateStochException extends ProboxException {

  /**
   * Description of the Exception
   */
  private String description;

  /**
   * constructor
   * @param description String
   * @param ifatal int
   * @param iwarning int
   */
  public CreateStochException(String description, int ifatal, int iwarning) {
    // Description and both codes are passed unchanged to ProboxException for reporting.
    super(description, ifatal, iwarning);
  }

}
