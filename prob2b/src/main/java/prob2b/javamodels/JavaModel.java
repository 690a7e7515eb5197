package prob2b.javamodels;

/**
 * An interface which should be implemented in order to be able to plug a fastmodel in probox.
 * An extension should implement this interface.
 */
public interface JavaModel {
	/**
	 * Pre: This model should be loaded by the ClassLoader.
	 * Post: returns the name of that uniquely identifies the model
	 */
	public String getName();

	/**
	 * Sets the name of the fastmodel
	 * @param name this is the name of the model
	 */
	public void setName(String name);

	/**
	 * The factory has to inject their modelparameters in the model,.
	 * The modelparameters are the headparameters and are actually left unspecified. 
	 * Usually they interested values for the model,
	 */	
	public void loadModelParameters();

	/**
	 * The starting point for the calculation of the probox fastmodel.
	 * Post: Only values that can directly be calculated are added.
	 */	
	public void proboxcalc();
}
