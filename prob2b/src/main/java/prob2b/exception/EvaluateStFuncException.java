package prob2b.exception;

/**
 * Checked ProboxException subclass; only forwards description, fatal and warning numbers.
 */
public class EvaluateStFuncException extends ProboxException
{

  /**
   * <p>EvaluateStFuncException</p>
   *
   * @param new_description String
   * @param ifatal int
   * @param iwarning int
   */

  public EvaluateStFuncException(String new_description, int ifatal, int iwarning)
  {
    super(new_description, ifatal, iwarning);
  }

}
