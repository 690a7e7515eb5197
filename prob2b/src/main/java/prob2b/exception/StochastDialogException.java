package prob2b.exception;

/**
 * <p>Title: StochastDialogException</p>
 *
 * <p>Description: Stochastdialog exception </p>
 *
 */



public class StochastDialogException extends ProboxException
{


  /**
   * <p>StochastDialogException</p>
   *
   * @param new_description String
   * @param ifatal int
   * @param iwarning int
   */


  public StochastDialogException(String new_description, int ifatal, int iwarning)
  {
    // Only forwards to ProboxException; description, fatal and warning numbers are read through
    // its getters.
    super(new_description, ifatal, iwarning);
  }

}
