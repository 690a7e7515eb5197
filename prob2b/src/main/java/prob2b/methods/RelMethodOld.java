package prob2b.methods;

import prob2b.logging.Logger;

/**
 * Holds the chosen reliability method by name and number, plus per-instance settings for
 * FORM/SORM, directional sampling and numerical integration. Each instance copies the static
 * defaults when constructed.
 */
public class RelMethodOld {
    private static Logger logger = Logger.getLogger(RelMethodOld.class.getName());

    private String methodType;
    private int methodTypeNr;

    // FORM, SORM and Combinations
    private int startMethodForm; // 0=computed input, 1=omega0 starting points
    private int maxIterForm; // Maximum number of iterations in finding the MPP
    private int maxLoopsForm; // Maximum number of loops
    private double relaxValueForm; // Relaxation factor
    private double sytenorCritForm; // Criterion for final difference in z-function
            // between the last 2 iterations
    private double betaCritForm; // Criterion for final difference in beta-values
            // between the last 2 iterations 
    private double pertubValueForm; // Pertubation value
    private int pertubMethodForm;   // Method for pertubation

    // Monte-Carlo Directional Sampling
    private int seedMcDs; // Seed value for generation of pseudo random numbers
    private int nrSamplesMcDs; // Number of samples

    // Numerical Integration
    private int nrStepsNI;  // Number of steps in the integration
    private double beginIntNI;  // Start value in the integration
    private double endIntNI; // End value in the integration

    /**
     * These defaults are static and not final, so changing one affects every instance created or
     * reset afterwards, but not existing settings.
     */
    private static int STARTMETHODFORM = 1;
    private static int MAXITERFORM = 50;
    private static int MAXLOOPSFORM = 1;
    private static double RELAXVALUEFORM = 0.25;
    private static double ZFUNCCRITFORM = 0.01;
    private static double BETACRITFORM = 0.01;
    private static double PERTUBVALUEFORM = 0.3;
    private static int PERTUBMETHODFORM = 2;

    private static int SEEDMCDS = 0;
    private static int NRSAMPLESMCDS = 100000; // Number of samples
    private static int NRSTEPSNI = 10;
    private static double BEGININTNI = -5.0; // Start value in the integration
    private static double ENDINTNI = 5.0; // End value in the integration

    /**
     * The order here must match FORM, SORM, CrudeMC, DS and NI, because the constructors and
     * calcMethodTypeNr convert between a name and its position in this array.
     */
    public static String[] CHOICE_METH = {"FORM", "SORM", "Crude Monte Carlo",
            "Directional Sampling", "Numerical Integration"};
    public static final int FORM = 0;
    public static final int SORM = 1;
    public static final int CrudeMC = 2;
    public static final int DS = 3;
    public static final int NI = 4;


    /**
     * Constructor with the first method
     */
    public RelMethodOld() {
        // Number 0 is FORM, so the no-argument instance starts as FORM.
        methodTypeNr = 0;
        methodType = CHOICE_METH[methodTypeNr];
        setDefautltValues();
    }

    /**
     * Constructor with a given method number
     *
     * @param newMethodType        the number of the method
     */
    public RelMethodOld(int newMethodType) {
        // A number outside 0..4 throws ArrayIndexOutOfBoundsException before any defaults are set.
        methodTypeNr = newMethodType;
        methodType = CHOICE_METH[methodTypeNr];
        setDefautltValues();
    }

    /**
     * Constructor with a given method number
     *
     * @param newMethodType        array whose first element is the number of the method
     */
    public RelMethodOld(int[] newMethodType) {
        // Only the first element is read. An empty array throws ArrayIndexOutOfBoundsException and
        // a null array throws NullPointerException.
        methodTypeNr = newMethodType[0];
        methodType = CHOICE_METH[methodTypeNr];
        setDefautltValues();
    }

    /**
     * Constructor with a given methodname
     *
     * @param newMethod        the name of the method
     */
    public RelMethodOld(String newMethod) {
        // The name is stored as given even if it matches no entry. In that case methodTypeNr keeps
        // its field default of 0, so name and number disagree.
        methodType = newMethod;
        calcMethodTypeNr(methodType);
        setDefautltValues();
    }

    /**
     * Resets only the numeric settings. The method name and number are left unchanged.
     */
    public void setDefautltValues() {
        // Set the values to default values
        startMethodForm = STARTMETHODFORM;
        maxIterForm = MAXITERFORM;
        maxLoopsForm = MAXLOOPSFORM;
        relaxValueForm = RELAXVALUEFORM;
        sytenorCritForm = ZFUNCCRITFORM;
        betaCritForm = BETACRITFORM;
        pertubValueForm = PERTUBVALUEFORM;
        pertubMethodForm = PERTUBMETHODFORM;

        seedMcDs = SEEDMCDS;
        nrSamplesMcDs = NRSAMPLESMCDS; // Number of samples
        nrStepsNI = NRSTEPSNI;
        beginIntNI = BEGININTNI; // Start value in the integration
        endIntNI = ENDINTNI; // End value in the integration
    }


    /** Sets the method type number given the method name.
     * 
     * @param methodtype the string with the method type.
     */
    public void calcMethodTypeNr(String methodtype) {
        // Matching is exact and case-sensitive. A null name throws NullPointerException.
        int len = CHOICE_METH.length;

        for (int i = 0; i < len; i++) {
            if (methodtype.equals(CHOICE_METH[i])) {
                // When no entry matches, methodTypeNr keeps its previous value.
                methodTypeNr = i;
                break;
            }
        }
    }

	/**
	 * @return the beginIntNI
	 */
	public double getBeginIntNI() {
		return beginIntNI;
	}

	/**
	 * @param beginIntNI the beginIntNI to set
	 */
	public void setBeginIntNI(double beginIntNI) {
		this.beginIntNI = beginIntNI;
	}

	/**
	 * @return the betaCritForm
	 */
	public double getBetaCritForm() {
		return betaCritForm;
	}

	/**
	 * @param betaCritForm the betaCritForm to set
	 */
	public void setBetaCritForm(double betaCritForm) {
		this.betaCritForm = betaCritForm;
	}

	/**
	 * @return the endIntNI
	 */
	public double getEndIntNI() {
		return endIntNI;
	}

	/**
	 * @param endIntNI the endIntNI to set
	 */
	public void setEndIntNI(double endIntNI) {
		this.endIntNI = endIntNI;
	}

	/**
	 * @return the maxIterForm
	 */
	public int getMaxIterForm() {
		return maxIterForm;
	}

	/**
	 * @param maxIterForm the maxIterForm to set
	 */
	public void setMaxIterForm(int maxIterForm) {
		this.maxIterForm = maxIterForm;
	}

	/**
	 * @return the maxLoopsForm
	 */
	public int getMaxLoopsForm() {
		return maxLoopsForm;
	}

	/**
	 * @param maxLoopsForm the maxLoopsForm to set
	 */
	public void setMaxLoopsForm(int maxLoopsForm) {
		this.maxLoopsForm = maxLoopsForm;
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
		// This setter and setMethodTypeNr do not update each other, so callers must keep the name
		// and number consistent.
		this.methodType = methodType;
	}

	/**
	 * @return the nrSamplesMcDs
	 */
	public int getNrSamplesMcDs() {
		return nrSamplesMcDs;
	}

	/**
	 * @param nrSamplesMcDs the nrSamplesMcDs to set
	 */
	public void setNrSamplesMcDs(int nrSamplesMcDs) {
		this.nrSamplesMcDs = nrSamplesMcDs;
	}

	/**
	 * @return the nrStepsNI
	 */
	public int getNrStepsNI() {
		return nrStepsNI;
	}

	/**
	 * @param nrStepsNI the nrStepsNI to set
	 */
	public void setNrStepsNI(int nrStepsNI) {
		this.nrStepsNI = nrStepsNI;
	}

	/**
	 * @return the pertubMethodForm
	 */
	public int getPertubMethodForm() {
		return pertubMethodForm;
	}

	/**
	 * @param pertubMethodForm the pertubMethodForm to set
	 */
	public void setPertubMethodForm(int pertubMethodForm) {
		this.pertubMethodForm = pertubMethodForm;
	}

	/**
	 * @return the pertubValueForm
	 */
	public double getPertubValueForm() {
		return pertubValueForm;
	}

	/**
	 * @param pertubValueForm the pertubValueForm to set
	 */
	public void setPertubValueForm(double pertubValueForm) {
		this.pertubValueForm = pertubValueForm;
	}

	/**
	 * @return the relaxValueForm
	 */
	public double getRelaxValueForm() {
		return relaxValueForm;
	}

	/**
	 * @param relaxValueForm the relaxValueForm to set
	 */
	public void setRelaxValueForm(double relaxValueForm) {
		this.relaxValueForm = relaxValueForm;
	}

	/**
	 * @return the seedMcDs
	 */
	public int getSeedMcDs() {
		return seedMcDs;
	}

	/**
	 * @param seedMcDs the seedMcDs to set
	 */
	public void setSeedMcDs(int seedMcDs) {
		this.seedMcDs = seedMcDs;
	}

	/**
	 * @return the startMethodForm
	 */
	public int getStartMethodForm() {
		return startMethodForm;
	}

	/**
	 * @param startMethodForm the startMethodForm to set
	 */
	public void setStartMethodForm(int startMethodForm) {
		this.startMethodForm = startMethodForm;
	}

	/**
	 * @return the sytenorCritForm
	 */
	public double getSytenorCritForm() {
		return sytenorCritForm;
	}

	/**
	 * @param sytenorCritForm the sytenorCritForm to set
	 */
	public void setSytenorCritForm(double sytenorCritForm) {
		this.sytenorCritForm = sytenorCritForm;
	}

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

}
