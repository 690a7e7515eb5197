package prob2b.methods;

import prob2b.methods.sensmethods.ProboxSensMethod;

/**
 * Wraps the sensitivity base methods and records which one is selected by name and number.
 */
public class SensMethod {
    private String methodType;   // Method type as a string
    private int methodTypeNr;    // Method number type

    public static final int RGS = 0;
    /**
     * Only the length of this array is used here: it sizes BASEMETH.
     */
    public final static int[] PROBTBM = {1}; // List of probabilistic basic methods.
    /**
     * The single selectable name comes from entry RGS of ProboxSensMethod.CHOICE_METH, so number 0
     * maps to that name.
     */
    public static String[] CHOICE_METH = {ProboxSensMethod.CHOICE_METH[RGS]};
    /**
     * Java zero-fills this array, so its single entry is 0, the same as RGS. Every base method is
     * created through that number.
     */
    public final static int[] BASEMETH = new int[PROBTBM.length];

    // Base methods for the sample set. The first in the array is the base sensitivity method.
    // Normally there is onely one !
    public ProboxSensMethod[] basemethods = new ProboxSensMethod[BASEMETH.length];

    public ProboxSensMethod meanvlmethod; // Mean value method

    /** Constructor with an empty methodname.
     */
    public SensMethod() {
        int i;

        for (i=0; i < SensMethod.BASEMETH.length; i++) {
            basemethods[i] = ProboxSensMethod.createInstance(BASEMETH[i]);
        }

        methodTypeNr = RGS;
        methodType = CHOICE_METH[methodTypeNr];
    } // constructor SensMethod empty

    /** Constructor with a given method.
     * 
     * @param newMethodType        the number of the method
     */
	public SensMethod(int newMethodType) {
        int i;

        for (i=0; i < SensMethod.BASEMETH.length; i++) {
            basemethods[i] = ProboxSensMethod.createInstance(BASEMETH[i]);
        }

        methodTypeNr = newMethodType;
        // Only 0 is a valid index here. Any other number throws ArrayIndexOutOfBoundsException
        // after the base methods have been created.
        methodType = CHOICE_METH[methodTypeNr];
    } // constructor SensMethod

    /** Constructor which needs a methodname to be filled in.
     * 
     * @param newMethod        the name of the method
     */
    public SensMethod(String newMethod) {
        int i;

        for (i=0; i < SensMethod.BASEMETH.length; i++) {
            basemethods[i] = ProboxSensMethod.createInstance(BASEMETH[i]);
        }

        // An unknown name stores methodTypeNr -1. The get...Numbers and get...Values methods then
        // return null.
        methodType = newMethod;
        setMethodTypeNr(methodType);
    } // constructor SensMethod

    /** Set all basic methods.
     *
     */
    public void initBaseMethods() {
        int i;

        // Replaces the whole array, so base methods set earlier, including those from
        // setBaseMethod, are discarded.
        basemethods = new ProboxSensMethod[BASEMETH.length];
        for (i=0; i < BASEMETH.length; i++) {
            basemethods[i] = ProboxSensMethod.createInstance(BASEMETH[i]);
        }
    } // initBaseMethods

    /** Set the method type number, based on the method type.
     * 
     * @param methodtype the string with the method type.
     */
    public void setMethodTypeNr(String methodtype) {
    	methodTypeNr = calcMethodTypeNr(methodtype);
    } // setMethodTypeNr

    /** Returns the method type number given the method name.
     * 
     * @param methodtype input the string with the method type.
     * @return the method type number of the given method type.
     */
    public static int calcMethodTypeNr(String methodtype) {
    	// -1 means no match. A null name throws NullPointerException.
    	int nr = -1;
        int len = CHOICE_METH.length;

        for (int i = 0; i < len; i++) {
            if (methodtype.equals(CHOICE_METH[i])) {
            	nr = i; 
                return nr;
            }
        }
        
        return nr;
    } // calcMethodTypeNr

    /**
     * The new instance first builds fresh base methods, then overwrites each with a copy of this
     * one's. Only the base methods, number and name are carried over.
     */
    public SensMethod makeCopyOf() {
    	SensMethod method = new SensMethod();
    	
    	for (int i=0; i < BASEMETH.length; i++) {
	        method.basemethods[i] = basemethods[i].makeCopyOf();
    	}
    	
    	method.methodTypeNr = methodTypeNr;
    	method.methodType = methodType;
    	
    	return method;
    } // makeCopyOf


	// GET/SET methods

	
	/**
	 * @return the methodTypeNr
	 */
	public int getMethodTypeNr() {
		return methodTypeNr;
	}

	/**
	 * @param methodTypeNr the methodTypeNr to set
	 */
	public void setMethodTypeNr(int methodTypeNr) {
		this.methodTypeNr = methodTypeNr;
	}

	/**
	 * @return the methodType
	 */
	public String getMethodType() {
		return methodType;
	}

	/**
	 * @param methodType the methodType to set
	 */
	public void setMethodType(String methodType) {
		this.methodType = methodType;
	}
	
	/**
	 * Only 0 is looked up. Every other number returns -1.
	 */
	public int getPrimaryBaseNumberIndex(int nr) {
		int result = -1;
		
		if (nr == RGS) {
			result = calcPrimaryBaseNumberIndex(RGS);
		}
		
		return result;
	} // getPrimaryBaseNumberIndex
	
	/**
	 * Returns the position of nr in BASEMETH, or -1 if nr is not a base-method number.
	 */
	public int calcPrimaryBaseNumberIndex(int nr) {
		int i;
		int result = -1;
		
    	int len = BASEMETH.length;

        for (i = 0; i < len; i++) {
            if (nr == BASEMETH[i]) {
            	return i;
            }
        }
        return result;
	} // calcPrimaryBaseNumberIndex
	
	/*******************************************************************/
	public int[] getIntNumbers() {
		int[] result = null;
		
		// Only the RGS selection has values to return. Any other number, including -1, gives null,
		// which callers must handle.
		if (methodTypeNr == RGS) {
			result = basemethods[RGS].getIntUsernumbers();
		}
		
		return result;
	} // getIntNumbers
	
	public int[] getDblNumbers() {
		int[] result = null;
		
		if (methodTypeNr == RGS) {
			result = basemethods[RGS].getDblUsernumbers();
		}
		
		return result;
	} // getDblNumbers

	public int[] getLogNumbers() {
		int[] result = null;
		
		if (methodTypeNr == RGS) {
			result = basemethods[RGS].getLogUsernumbers();
		}
		
		return result;
	} // getLogNumbers

	/*******************************************************************/
	public int[] getIntValues() {
		int[] result = null;
		
		if (methodTypeNr == RGS) {
			result = basemethods[RGS].getIntUservalues();
		}
		
		return result;
	} // getIntValues
	
	public double[] getDblValues() {
		double[] result = null;
		
		if (methodTypeNr == RGS) {
			result = basemethods[RGS].getDblUservalues();
		}
		
		return result;
	} // getDblValues

	public boolean[] getLogValues() {
		boolean[] result = null;
		
		if (methodTypeNr == RGS) {
			result = basemethods[RGS].getLogUservalues();
		}
		
		return result;
	} // getLogValues

	/*******************************************************************/
	/*******************************************************************/
	public void setBaseMethod(ProboxSensMethod basemeth) {
		// The instance is stored by reference in the slot whose BASEMETH entry equals its number.
		// An unmatched number changes nothing.
		int nr = basemeth.getMethodTypeNr();

		int len = BASEMETH.length;
        for (int i = 0; i < len; i++) {
            if (nr == BASEMETH[i]) {
            	basemethods[i] = basemeth;
            	break;
            }
        }
	} // setBaseMethod

	public static boolean isBaseMethod(String method) {
		boolean result = false;
		int i;
		// An unknown name gives -1, which matches no BASEMETH entry, so the result is false.
		int nr = calcMethodTypeNr(method);
		
		int len = BASEMETH.length;
        for (i = 0; i < len; i++) {
            if (nr == BASEMETH[i]) {
            	result = true;
            	break;
            }
        }
        
        return result;
	} // isBaseMethod

	/*******************************************************************/
	public boolean isStartVectorRequired() {
		// Always false for this method.
		boolean result = false;
		return result;
	} // isStartVectorRequired

} // class SensMethod
