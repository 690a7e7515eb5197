/*
 * Checked exception naming a Java model that is not loaded. An optional requiredBy name, set after
 * construction, is added to the toString text when it is non-null.
 */
package prob2b.model.exception;

public class JavaModelNotLoadedException extends Exception
{
  private String requiredBy;
  private String javaModelName;
  
  /**
   * No message reaches super, so getMessage() returns null and only toString builds readable text.
   */
  public JavaModelNotLoadedException(String javaModelName)
  {
    this.javaModelName = javaModelName;
  }
  
  public String getJavaModelName()
  {
    return javaModelName;
  }
  
  public String getRequiredBy()
  {
    return requiredBy;
  }
  
  public void setRequiredBy(final String newRequiredBy)
  {
    requiredBy = newRequiredBy;
  }
  
  @Override
  public String toString()
  {
    // For example, javaModelName "a" with requiredBy "b" gives "Javamodel a is not loaded but
    // required by b".
    if (requiredBy != null) return new StringBuilder("Javamodel ").append(javaModelName).append(" is not loaded but required by ").append(requiredBy).toString();
    return new StringBuilder("Javamodel ").append(javaModelName).append(" is not loaded").toString();
  }
  
}
