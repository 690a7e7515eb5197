package prob2b.gui.method;

import java.awt.Color;

import prob2b.methods.RelMethod;

public class ActiveRelMethods {
	/**
	 * True if the method is active
	 */
	public static boolean[] selectionvalid;
	/**
	 * Indices of all methods
	 */
	public static Integer[] intArray;
	public static String[] list;
	/**
	 * Different colors the list can have. 
	 */
	public static Color strongNeg = new Color(226,227,191,255);
	public static Color smallNeg = new Color(226,227,191,100);
	public static Color strongPos = new Color(194,202,224,255);
	public static Color smallPos = new Color(194,202,224,100);
	
	/**
	 * If true, only the base methods are active.
	 */
	private static boolean basemethods = true;

	/**
	 * This list controls the availability of the reliability methods.
	 * @param longlist False if an input stochast has distribution type 15
	 */
	public static void updateList(boolean longlist) {
		// All three arrays are rebuilt on every call and share one index: position i in
		// selectionvalid, intArray and list always refers to RelMethod.CHOICE_METH[i].
		selectionvalid = new boolean[RelMethod.CHOICE_METH.length];
		intArray = new Integer[RelMethod.CHOICE_METH.length];
		list = new String[RelMethod.CHOICE_METH.length];
		for (int i=0;i<RelMethod.CHOICE_METH.length;i++){
        	intArray[i] = new Integer(i);
        	list[i] = RelMethod.CHOICE_METH[i];
        	selectionvalid[i] = defineValid(list[i], longlist);
        }
	}
	


	/**
	 * This list controls the availability of the methods.
	 * @param method The name of the active method
	 * @param longlist False if an input stochast has distribution type 15
	 */
	public static boolean defineValid(String method, boolean longlist){
		boolean result = true;
		if (longlist==true){
			if ((basemethods==true)&&(!RelMethod.isBaseMethod(method))){
        		result = false;
        	}
			// The order of these checks matters. The rule for entry 13 runs after the base-method
			// check, so it makes entry 13 valid even if it is not a base method. The rule for
			// entry 1 runs last, so entry 1 always stays invalid.
			if ((basemethods==true)&&(method.equals(RelMethod.CHOICE_METH[RelMethod.MEANVLEVAL]))){
	    		result = true;
	    	}
			if ((basemethods==true)&&(method.equals(RelMethod.CHOICE_METH[RelMethod.SORM]))){
	    		result = false;
	    	}
		} else {
			// With the short list, only entries 2 and 4 are valid.
			result = false;
    		if (method.equals(RelMethod.CHOICE_METH[RelMethod.CRUDEMC])) result = true;
    		if (method.equals(RelMethod.CHOICE_METH[RelMethod.NI])) result = true;
    		if (method.equals(RelMethod.CHOICE_METH[RelMethod.SORM])) result = false;                	
		}
		return result;
	}


}
