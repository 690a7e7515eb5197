package prob2b.exception;

/**
 * <p>Title: RelCalcException</p>
 *
 * <p>Description: Exception for the Reliability calculations </p>
 *
 */






public class RelCalcException extends Exception
{

  /**
   * <p>Fields required for exception</p
   */

  private String description;
  private int ifatal;
  private int iwarning;

  /**
   * <p>RelCalcException</p>
   *
   * @param new_description String
   * @param ifatal int
   * @param iwarning int
   */

  public RelCalcException(String new_description, int ifatal, int iwarning)
  {
    // This class extends Exception directly, not ProboxException, so a catch of ProboxException
    // does not catch it. It keeps its own description and numbers.
    super(new_description);
    description = new_description;
    // The numbers are stored as given, without a range check.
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
