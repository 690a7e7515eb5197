/*
 * Keeps the currently active model types as three parallel arrays, rebuilt from the project's
 * active flags, and answers whether a model type name is among them. updateList must run before
 * checkActive, because checkActive reads list.
 */
package prob2b.model;

import java.awt.Color;

import prob2b.Constants;
import prob2b.Prob2B;

public class ActiveModels {
    
    public static boolean[] selectionvalid;
    public static Integer[] intArray;
    public static String[] list;
    public static Color strongNeg=new Color(0xE2,0xE3,0xBF,0xFF);
    public static Color smallNeg=new Color(0xE2,0xE3,0xBF,0x64);
    public static Color strongPos=new Color(0xC2,0xCA,0xE0,0xFF);
    public static Color smallPos=new Color(0xC2,0xCA,0xE0,0x64);
    
    public static void updateList() {
	int nmodels = 0;
	for (int i=0;i<Constants.modelTypes.length;i++) {
	    if (Prob2B.constants.activeModelTypes[i]) {
		nmodels++;
	    }
	}
	selectionvalid = new boolean[nmodels];
	intArray = new Integer[nmodels];
	list = new String[nmodels];
	// Restart at -1 so the pre-increment below writes the first active type to slot 0; slot k then
	// holds the k-th active type's index and name.
	nmodels=-1;
	for (int i=0;i<Constants.modelTypes.length;i++) {
	    if (Prob2B.constants.activeModelTypes[i]) {
		nmodels++;
		intArray[nmodels]=new Integer(i);
		list[nmodels]=Constants.modelTypes[i];
		selectionvalid[nmodels]=true;
	    }
	}
    }
    public static boolean checkActive(String newModelType) {
	boolean result=false;
	for (int i=0;i<list.length;i++) {
	    if (newModelType.equals(list[i])) {
		if (selectionvalid[i]) {
		    result=true;
		    break;
		}
	    }
	}
	return result;
    }
}
