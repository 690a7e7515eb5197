package prob2b.exception;

/**
 * Checked ProboxException subclass; only forwards description, fatal and warning numbers.
 */
public class AddEditVarException extends ProboxException
{

  /**
   * <p>AddEditVarException</p>
   *
   * @param new_description String
   * @param ifatal int
   * @param iwarning int
   */

  public AddEditVarException(String new_description, int ifatal, int iwarning)
  {
    super(new_description, ifatal, iwarning);
  }

}
