/*
 * Hands description, ifatal and iwarning unchanged to the ProboxException constructor and adds no
 * state.
 */
package prob2b.model.exception;

import prob2b.exception.ProboxException;

public class ExpressionException extends ProboxException
{
  public ExpressionException(String description, int ifatal, int iwarning) {
    super(description, ifatal, iwarning);
  }
}
