package prob2b.model.pcring5.pcringdata;

import prob2b.logging.Logger;

/**
 * Parallel arrays with one slot per stochastic variable: index i in gemX, sigX, xle, rho, x, u,
 * ipoint, name and type all describe the same variable.
 */
public class AllPCRingPar {
	private static Logger logger = Logger.getLogger(AllPCRingPar.class.getName());
	private double [] gemX;					
	private double [] sigX;					
	private double [] xle;
	private double [] rho;
	private double [] x;
	private double [] u;
	private int [] ipoint;
	private String [] name;
	private String [] type;
	
	private int mstoch;
	private int nstoch;
	
	
	/**
	 * Constructor, Create all objects with max number initial variables=maxstoch
	 * nst = counter variable, not important in this perspective
	 * @param maxstoch The maximum number of initial variables.
	 * @param nst 
	 */
	public AllPCRingPar(int maxstoch, int nst) {
		this.mstoch = maxstoch;
		// nstoch is the next slot that addValues writes to, so with nst > 0 the first nst slots
		// keep their defaults.
		this.nstoch = nst;
		
		u = 	 new double[maxstoch];
		ipoint = new int[maxstoch];
		
		gemX =  new double[maxstoch];
		sigX =  new double[maxstoch];
		xle =   new double[maxstoch];
		rho =   new double[maxstoch];
		x  =    new double[maxstoch];
			
		name  = new String[maxstoch];
		type  = new String[maxstoch];
		
		// Until filled, numbers hold zero and names and types hold a single space rather than
		// null.
		for (int i=0; i < maxstoch; i++){
			gemX[i] = 0.0;
			sigX[i] = 0.0; 
			xle[i] =  0.0; 
			rho[i] =  0.0; 
			x[i] =    0.0; 
			
			name[i] = " ";
			type[i] = " ";
			
			u[i] = 0;
			ipoint[i] = 0;
		}
	}

	/**
	 * 
	 * @return gemX The mean value for the stochastic variables
	 */
	public double[] getGemX() {
		return gemX;
	}

	
	/**
	 * 
	 * @param gemXval The mean value for the stochastic variables
	 */
	public void setGemX(double[] gemXval) {
		// Setters keep the given array itself, not a copy, so the caller and this object share it
		// from then on.
		this.gemX = gemXval;
	}

	/**
	 * 
	 * @return sigX The standard deviation for the stochastic variables
	 */
	public double[] getSigX() {
		return sigX;
	}

	/**
	 * 
	 * @param sigXval The standard deviation for the stochastic variables
	 */
	public void setSigX(double[] sigXval) {
		this.sigX = sigXval;
	}

	/**
	 * 
	 * @return xle The coefficient xle for the stochastic variables
	 */
	public double[] getXle() {
		return xle;
	}

	/**
	 * 
	 * @param xleval The coefficient xle for the stochastic variables
	 */
	public void setXle(double[] xleval) {
		this.xle = xleval;
	}

	/**
	 * 
	 * @return rho The coefficient rho for the stochastic variables
	 */
	public double[] getRho() {
		return rho;
	}

	/**
	 * 
	 * @param rhoval The coefficient rho for the stochastic variables
	 */
	public void setRho(double[] rhoval) {
		this.rho = rhoval;
	}
	
	/**
	 * 
	 * Become a list with all the name of the stochastic variables.
	 * @param namAexMv = From name.substring(0,50)
	 * @param namGrsMv = From name.substring(50,100)
	 */
	public void setNames(String namAexMv,String namGrsMv){
		// Fixed-width fields: each name is 49 characters on a stride of 50, so the 50th character
		// of every block is skipped. Name 0 is chars 0..48 and name 1 is chars 50..98.
		int ie =  -1;
		// Retrieve the names from the namaexmval string.
		for (int i =0; i < mstoch/2; i++){
			int ib = ie +1;
			ie = ib+49;
			this.name[i] = namAexMv.substring(ib, ie);
		}
		// Retrieve the names from the namgrsmval string.
		ie =  -1;
		// The remaining slots come from namGrsMv. With an odd mstoch such as 5, it supplies 3
		// names and namAexMv supplies 2.
		for (int i =mstoch/2; i < mstoch; i++){
			int ib = ie +1;
			ie = ib+49;
			this.name[i] = namGrsMv.substring(ib, ie);
		}
	}

	/**
	 * Become a list with all the name of the stochastic variables.
	 * @param naamval list with all names
	 */
	public void setNames(String[] naamval){
			this.name = naamval;
	}

	public String[] getNames(){
		
		return this.name;
	}
	
	public String getNames(int index){
		
		return this.name[index];
	}
	
	public void setTypes(String typeAexMval, String typGrsMval) {
		// Same layout as the names, but with 9-character fields on a stride of 10: type 0 is chars
		// 0..8 and type 1 is chars 10..18.
		int ie =  -1;
		// Retrieve the types from the typeAexMval string.
		for (int i =0; i < mstoch/2; i++){
			int ib = ie +1;
			ie = ib+9;
			this.type[i] = typeAexMval.substring(ib, ie);
		}
		// Retrieve the types from the typGrsMval string.
		ie =  -1;
		for (int i =mstoch/2; i < mstoch; i++){
			int ib = ie +1;
			ie = ib+9;
			this.type[i] = typGrsMval.substring(ib, ie);
		}
	}
	
	public void setTypes(String[] typeval){
		this.type = typeval;
	}

	public String[] getTypes(){
		
		return this.type;
	}
	
	public String getTypes(int index){
		
		return this.type[index];
	}
	
	/**
	 * 
	 * @return ipoint The parameter number of the stochastic variables
	 */
	public int[] getIpoint() {
		return ipoint;
	}

	/**
	 * 
	 * @param ipoint which is the parameter number of the stochastic variables
	 */
	public void setIpoint(int[] ipoint) {
		this.ipoint = ipoint;
	}

	/**
	 * 
	 * @return u which are the u-values of the stochastic variables
	 */
	public double[] getU() {
		return u;
	}

	/**
	 * 
	 * @param u which are the u-values of the stochastic variables
	 */
	public void setU(double[] u) {
		this.u = u;
	}
	
	/**
	 * 
	 * @param index The index number (starts with 0) on which the value is set
	 * @param uval the value in U-space
	 */
	public void setU(int index, double uval) {
		this.u[index] = uval;
	}

	/**
	 * 
	 * @return x which are the x-values of the stochastic variables
	 */
	public double[] getX() {
		return x;
	}

	/**
	 * 
	 * @return x which are the x-values of the stochastic variables
	 */
	public double getX(int index) {
		return x[index];
	}
	
	/**
	 * 
	 * @param xval which are the x-values of the stochastic variables
	 */
	public void setX(double[] xval) {
		x = xval;
	}
	
	/**
	 * The arrays from Swan are according Fortran. Java is using 0-based array. 
	 * Therefor the arrays should be transformed.
	 * @param swanArray The input array coming from Swan
	 * @return The transformed array
	 */
	public double[] getOneBasedDoubles(double[] swanArray){
		// Drops element 0 of a one-based array, so swanArray needs at least mstoch+1 entries. For
		// example, mstoch 2 turns {a,b,c} into {b,c}.
		double[] result = new double[mstoch];
		for (int i=0; i < mstoch; i++) {
			result[i] = swanArray[i+1];
		}
		
		return result;
	}
	
	/**
	 * The arrays from java should go back to Swan. Java is using 0-based array. 
	 * Therefor the arrays should be transformed.
	 * @param swanArray The input array coming from Swan
	 * @return The transformed array
	 */
	public double[] setOneBasedDoubles(double[] swanArray){
		// Inverse of getOneBasedDoubles: element 0 of the result stays 0.0. For example, {b,c}
		// becomes {0.0,b,c}.
		double[] result = new double[mstoch+1];
		for (int i=0; i < mstoch; i++) {
			result[i+1] = swanArray[i];
		}
		
		return result;
	}
	
	/**
	 * The arrays from Swan are according Fortran. Java is using 0-based array. 
	 * Therefor the arrays should be transformed.
	 * @param swanArray The input array coming from Swan
	 * @return The transformed array
	 */
	public String[] getOneBasedStrings(String[] swanArray){
		String[] result = new String[mstoch];
		for (int i=0; i < mstoch; i++) {
			result[i] = swanArray[i+1];
		}
		
		return result;
	}
	
	/**
	 * The arrays from java should go back to Swan. Java is using 0-based array. 
	 * Therefor the arrays should be transformed.
	 * @param swanArray The input array coming from Swan
	 * @return The transformed array
	 */
	public String[] setOneBasedStrings(String[] swanArray){
		// Element 0 of the result stays null.
		String[] result = new String[mstoch+1];
		for (int i=0; i < mstoch; i++) {
			result[i+1] = swanArray[i];
		}
		
		return result;
	}	
	
	/**
	 * Fills slot nstoch and advances it, but x is not set here. Once nstoch reaches mstoch, the
	 * next call throws ArrayIndexOutOfBoundsException.
	 */
	public void addValues(PCRingParam pcrparam){
		this.name[nstoch]= pcrparam.getName();
		this.type[nstoch]= pcrparam.getType();
		this.gemX[nstoch]= pcrparam.getGemX();
		this.sigX[nstoch]= pcrparam.getSigX();
		this.xle[nstoch]=  pcrparam.getXle();
	    this.rho[nstoch]=  pcrparam.getRho();
	    this.u[nstoch] =   pcrparam.getUval();
	    this.ipoint[nstoch]= pcrparam.getIpoint();
	    nstoch++;
	}
	
	public int getMaxStoch(){
			return this.mstoch;
	}
}
