package prob2b.gui.method;

import java.awt.Color;

import prob2b.methods.SensMethod;

public class ActiveSensMethods {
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
	 * This list controls the availability of the sensitivity methods.
	 * @param longlist If false, no method is active
	 */
	public static void updateList(boolean longlist) {
		// All three arrays are rebuilt on every call and share one index: position i in
		// selectionvalid, intArray and list always refers to SensMethod.CHOICE_METH[i].
		selectionvalid = new boolean[SensMethod.CHOICE_METH.length];
		intArray = new Integer[SensMethod.CHOICE_METH.length];
		list = new String[SensMethod.CHOICE_METH.length];
		for (int i=0;i<SensMethod.CHOICE_METH.length;i++){
        	intArray[i] = new Integer(i);
        	list[i] = SensMethod.CHOICE_METH[i];
        	selectionvalid[i] = defineValid(list[i], longlist);
        }
	}
	


	/**
	 * This list controls the availability of the methods.
	 * @param method The name of the active method
	 * @param longlist If false, no method is active
	 */
	public static boolean defineValid(String method, boolean longlist){
		boolean result = true;
		if (longlist==true){
			// Since basemethods is always true, only base methods are valid here. With longlist
			// false, every entry is invalid.
			if ((basemethods==true)&&(!SensMethod.isBaseMethod(method))){
        		result = false;
        	}
		} else {
			result = false;
		}
		return result;
	}


}
