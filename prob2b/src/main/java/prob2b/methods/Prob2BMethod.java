package prob2b.methods;

public class Prob2BMethod {
    /** the calculation type (reliability or sensitivity) */
    private String calcType;
    /** the reliability method */
    private RelMethod relmethod = new
	RelMethod(RelMethod.CHOICE_METH[RelMethod.FORM]);
    /** the senstivity method */
    private SensMethod sensmethod = new
	SensMethod(SensMethod.CHOICE_METH[SensMethod.RGS]);

    /** reliability calculation*/
    public static String CALCTYPEREL = "RELIABLITY";
    /** sensitivity calculation */
    public static String CALCTYPESENS = "SENSITIVIITY";

    public Prob2BMethod() {
	calcType = CALCTYPEREL;
    }

    /**
     * Any string is accepted, but only CALCTYPEREL and CALCTYPESENS make the queries below consult
     * a method.
     */
    public Prob2BMethod(String type) {
	calcType = type;
    }

    /** gets the calculation type (reliability or
	sensitivity)
     */
    public String getCalcType() {
	return calcType;
    }

    /** sets the calculation type (reliability or
	sensitivity)
     */
    public void setCalcType(String calcType) {
	this.calcType = calcType;
    }

    /**
     * The calculation type is copied last because each setter above overwrites it; moving it
     * earlier would turn every copy into a reliability calculation.
     */
    public Prob2BMethod makeCopyOf() {
	Prob2BMethod newpmethod = new Prob2BMethod();
	newpmethod.setSensMethod(sensmethod.makeCopyOf());
	newpmethod.setRelMethod(relmethod.makeCopyOf());
	newpmethod.setCalcType(calcType);
	return newpmethod;
    }
    public RelMethod getRelMethod() {
	return relmethod;
    }

    public SensMethod getSensMethod() {
	return sensmethod;
    }

    /**
     * Choosing a reliability method also switches the calculation type to reliability.
     */
    public void setRelMethod(RelMethod meth) {
	relmethod = meth;
	calcType = CALCTYPEREL;
    }

    /**
     * Choosing a sensitivity method also switches the calculation type to sensitivity.
     */
    public void setSensMethod(SensMethod meth) {
	sensmethod = meth;
	calcType = CALCTYPESENS;
    }



    /**
     * Checks, whether a start vector is required
      */
    public boolean isStartVectorRequired() {
	boolean result = false;
	// An unrecognised type leaves the result false; a null type throws NullPointerException here.
	if (calcType.equals(CALCTYPESENS)) {
	    result = sensmethod.isStartVectorRequired();
	}
	if (calcType.equals(CALCTYPEREL)) {
	    result = relmethod.isStartVectorRequired();
	}
	return result;
    }

    /**
     * Checks, whether the reliability method CHOICE_METH[13] is
     * selected. Always false for sensitivity calculations.
     */
    public boolean isMeanvlCalc() {
	boolean result = false;
	if (calcType.equals(CALCTYPESENS)) {
	    result = false;
	}
	if (calcType.equals(CALCTYPEREL)) {
	    result = relmethod.getMethodType().equals(RelMethod.CHOICE_METH[RelMethod.MEANVLEVAL]);
	}
	return result;
    }

    /**
     * returns the name of the current selected algorithm
     * according to the selected calculation type
     */
    public String getMethodType() {
	// Stays empty when the type matches neither constant.
	String result = "";
	if (calcType.equals(CALCTYPESENS)) {
	    result = sensmethod.getMethodType();
	}
	if (calcType.equals(CALCTYPEREL)) {
	    result = relmethod.getMethodType();
	}
	return result;

    }

    /**
     * returns the number x of current selected algorithm (arrays
     * CHOICE_METH in according class) according to the selected
     * calculation type
     */
    public int getMethodTypeNr() {
	// Stays -1 when the type matches neither constant.
	int result = -1;
	if (calcType.equals(CALCTYPESENS)) {
	    result = sensmethod.getMethodTypeNr();
	}
	if (calcType.equals(CALCTYPEREL)) {
	    result = relmethod.getMethodTypeNr();
	}
	return result;
    }



}
