package prob2b.exception;

/**
 * <p>Title: ProboxException</p>
 *
 * <p>Description: General exception </p>
 *
 */

public class ProboxException extends Exception
{

  /**
   * <p>Fields required for exception</p
   */

  private String description;
  private int ifatal;
  private int iwarning;

  /**
   * <p>ProboxException</p>
   *
   * @param new_description String
   * @param ifatal int
   * @param iwarning int
   */

  public ProboxException(String new_description, int ifatal, int iwarning)
  {
    // The description is also the Throwable message, so getMessage and getDescription return the
    // same text.
    super(new_description);
    description = new_description;
    // Fatal and warning numbers are stored as given; no range is checked.
    this.ifatal = ifatal;
    this.iwarning = iwarning;
  }

  /**
   * <p>Method to get The description</p>
   *
   * @return String
   */

  public String getDescription()
  {
    return description;
  }

  /**
    * <p>Method to get The Fatal number</p>
    *
    * @return int
    */

   public int getFatalNumber()
   {
     return ifatal;
   }

   /**
      * <p>Method to get The Warning number</p>
      *
      * @return int
      */

     public int getWarningNumber()
     {
       return iwarning;
     }
}
