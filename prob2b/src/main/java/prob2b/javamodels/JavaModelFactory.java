package prob2b.javamodels;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import prob2b.logging.Logger;
import prob2b.model.exception.JavaModelNotLoadedException;

/**
 * A factory which stores all javamodels.  
 */
abstract public class JavaModelFactory {

	/**
	 * Every loaded model, in load order until a registration sorts it by name; addJavaModel does
	 * no duplicate check.
	 */
	private static Vector allJavaModels = new Vector ();

	private static JavaModel cashFlowModel = null;

	/**
	 * The single key under which every registration is stored, so all models share one scenario
	 * type.
	 */
	private static String DEFAULT = "default";
	
	// the next hash stores all the available FASTModels per scenarioType
	private static Hashtable scenarioTypeToJavaModelVector = new Hashtable ();
	
	/** The logger **/
	private static Logger logger = Logger.getLogger(JavaModelFactory.class.getName());

	/**
	 * Return the CashFlow mode
	 *@return The cash-flow model
	 */
	public static JavaModel getCashFlowModel() {
		return cashFlowModel;
	}

	/**
	 * Set the cashflow model
	 *@param fm The fastmodel
	 */
	public static void setCashFlowModel (JavaModel fm) {
		cashFlowModel = fm;
	}
	
	/**
	 * Add a FastModel to the list of all loaded models.
	 * @param fm the FastModel which will be added
	 */
	public static void addJavaModel (JavaModel fm) {

		// Adding the same model twice lists it twice here.
		allJavaModels.addElement(fm);
	}
	
	/**
	 *	Method that returns all the FastModels that are loaded
	 * 	@return An array that contains the JavaModels
	 */
	public static JavaModel[] getAllJavaModels() {
		
		// Copying into a fresh array keeps callers from changing the internal list.
		JavaModel[] result = new JavaModel[allJavaModels.size()];
		allJavaModels.copyInto(result);
		return result;		
	}
	
	/**
	 *	Find a javamodel by name
	 *@param name The name of the fastmodel 
	 */
	public static JavaModel getJavaModelByName(String name) throws JavaModelNotLoadedException {
		
		JavaModel model = null;
		// Check all loaded modules
		for (int i = 0; i < allJavaModels.size(); i++) {
			// Get the model
			JavaModel m = (JavaModel)allJavaModels.elementAt(i);
			// Is this the model
			if (m.getName().equals(name)) {
				// Set found model
				model = m;
				break;
			}
		}
		// Not found
		if (model == null) {
			// A name that is not loaded, null included, is logged and raised as
			// JavaModelNotLoadedException.
			logger.error("Fastmodel " + name + " is not loaded");
			throw new JavaModelNotLoadedException(name);
		} else {
			return model;			
		}
	}
	
	
	/**
	 * Return all the javamodels registered for the default scenario type.
	 * @return An array with all registered FastModels
	 */
	public static JavaModel[] getJavaModels() {

		// get all the javamodels 
		Vector fastModels = (Vector)scenarioTypeToJavaModelVector.get(DEFAULT);
		if (fastModels != null) {
			// Returns an empty array, not null, when nothing is registered yet.
			JavaModel[] result = new JavaModel[fastModels.size()];
			fastModels.copyInto(result);
			return result;
		}

		return new JavaModel[0];
	}

	/**
	 * Checks whether this fastmodel is registered.
	 * @param fm a FASTModel which should be checked
	 * @return returns whether fm is registered
	 */
	public static boolean isJavaModelRegisteredForType (JavaModel fm) {
		boolean result = false;
		JavaModel[] models = getJavaModels();
		if (models != null) {
			for (int i = 0; i < models.length; i++) {
				// Matching uses the model's equals, which is identity unless the model overrides
				// it.
				if (models [i].equals (fm)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Stores the information that this fastmodel can be used.
	 * @param fm the FastModel which can be used
	 */
	public static void registerJavaModelForScenarioType (JavaModel fm) {

		// The default list is created on first use, and registering the same model again does not
		// add it twice; each call re-sorts allJavaModels by name, so every model must have a name
		// set first.
		Vector fastModels = (Vector)scenarioTypeToJavaModelVector.get(DEFAULT);
		if (fastModels == null) {
			fastModels = new Vector ();
			scenarioTypeToJavaModelVector.put(DEFAULT, fastModels);
		}

		// add a new model
		if (!fastModels.contains(fm)) {
			fastModels.addElement (fm);
		}
		// Sort the all javamodels
		Collections.sort(allJavaModels, new JavaModelCompare());
	}

	/**
	 * Removes the registration for this fastmodel
	 * @param fm the FastModel to remove
	 */
	public static void unregisterJavaModelForScenarioType (JavaModel fm) {

		Vector JavaModels = (Vector)scenarioTypeToJavaModelVector.get(DEFAULT);
		if (JavaModels != null) {
			if (JavaModels.contains(fm)) {
				JavaModels.removeElement(fm);
				// Only the first occurrence is removed from allJavaModels, and only when the model
				// was registered under the default key.
				allJavaModels.remove(fm);
				// cleanup the object
				fm = null;
				System.gc();
			}
		}
	}
	
	/**
	 * Inner class to compare two javamodels.
	 */
	private static class JavaModelCompare implements Comparator {

		/**
		 * Compare two names.
		 *@param obj1 The first javamodel
		 *@param obj2 The second javamodel
		 *@return The comparison of the names.
		 */
		public int compare(Object obj1, Object obj2) {
			int result = 0;
			// Compare the names
			return ((JavaModel)obj1).getName().compareTo(((JavaModel)obj2).getName());
		}
		
		/**
		 * Indicates whether another object is "equal to" this comparator.
		 */
		public boolean equals(Object obj) {
			return super.equals(obj);
		}
	}
}
