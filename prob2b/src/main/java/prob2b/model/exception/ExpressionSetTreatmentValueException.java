/*
 * Checked exception that holds a description and two integers, ifatal and iwarning, all set once
 * in the constructor and read back through its getters.
 */
package prob2b.model.exception;

public class ExpressionSetTreatmentValueException extends Exception
{
  private String description;
  private int ifatal;
  private int iwarning;
  
  public ExpressionSetTreatmentValueException(String description, int ifatal, int iwarning)
  {
    // Passing description to super makes getMessage() return the same text as getDescription().
    super(description);
    this.description = description;
    this.ifatal = ifatal;
    this.iwarning = iwarning;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public int getFatalNumber()
  {
    return ifatal;
  }
  
  public int getWarningNumber()
  {
    return iwarning;
  }
  
}
