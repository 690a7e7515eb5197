package prob2b.exception;

public class ParameterNotFoundException extends ProboxException
{

  private String description;
  private int ifatal;
  private int iwarning;

  /**
   * <p>ParameterNotFoundException</p>
   *
   * @param new_description String
   * @param ifatal int
   * @param iwarning int
   */

  public ParameterNotFoundException(String new_description, int ifatal, int iwarning)
  {
    // getDescription, getFatalNumber and getWarningNumber come from ProboxException and return
    // these arguments.
    super(new_description, ifatal, iwarning);
  }

}
