package sytenor;

import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.pcring5.PCRing5Data;

/**
 * Class which contains references to all DLL functions needed for the coupling 
 * between pcring5 and the DLL.
 * 
 * All the pcring5 code related to the DLL is in this class
 * 
 *
 */
public class DllPCRing {
	
	// logger
	private static Logger logger = Logger.getLogger(DllPCRing.class.getName());

	/**
	 * loads the DLL
	 */
	static {
		// Loaded once on first use of the class. A missing PCRingAPI library raises
		// UnsatisfiedLinkError at that point, before any native call.
		System.loadLibrary("PCRingAPI");
	}

	// SORT OF A CONSTRUCTOR
	private static native int setPCRingArgs(String sobekID, int[]vakn, int[]mechn, 
			String dirname, String dbname_inp, String dbname_outp,
			String fname_norm, String fname_dsgn, 
			String fname_iter, String fname_inpt);
	
	private static native int closePCRingLib();
	
	private static native int loadPCRingNrSlReg();
	
	private static native int openPCRingLib(String methoddll);
	
	//This function fills the modules. The setPCRing... functions can only be called after this has been done
	private static native int fillPCRingModules(int[] islreg);
	
	private static native int emptyPCRingModules();
	
	//Check if any column contains grass which quality is not needed
	private static native int getPCRingGrassQuality();
	
	private static native int getPCRingNrWind();
	
	private static native int getPCRingWindProp(int[]iwind);
	
	private static native int getPCRingNrStoch(int[]isubm, String submechname);
	
	private static native int getPCRingMnrStoch(int[]isubm);
	
	private static native int getPCRingStochProp(int[]isubm, String submechname, double[] X, 
			double[]gemX, double[] sigX, double[]xle, double[]rho,
			int[]ipoint, int[] mnrstoch);
	
	private static native int getPCRingXfromU(int[]isubm, int[]iwind, double[]u,
			double[]x, double[]gemX, double[]sigX, String stochname,
			int[]ipoint, int[]nrstoch, int[]mnrstoch);
	
	private static native int calcPCRingSytenor(int[]isubm, String submechname, double[]x);
	
	
	// VALUES asked by DLL
	
	/******************************************************************
	 * set vaknummer, this is done in this class (from outside to inside)
	 * not important for calculation process
	 *****************************************************************/
	public static Integer vaknummer;
	
	/******************************************************************
	 * set mechnummer, this is done in this class (from outside to inside)
	 * not important for calculation process
	 *****************************************************************/
	public static Integer mechnummer;
	
	/******************************************************************
	 * Boolean to check if the DLL of PCRing is open.
	 *****************************************************************/
	public static boolean isDllOpen = false;
	
	/******************************************************************
	 * Region index last passed to fillPCRingModulesJava.
	 *****************************************************************/
	public static int slreg;
	
	/******************************************************************
	 * ModelData object is needed because the DemoModel and ModelData
	 * object are from different origins.
	 *****************************************************************/
	private static ModelData modeldata;
	
	/******************************************************************
	 * Function to start the PCRing DLL, normally called by user.
	 * DONE FROM OUTSIDE TO INSIDE
	 *****************************************************************/
	public static int setPCRingArgsJava(String sobekID, Integer vaknum, Integer mechnum, 
			String dirname, String dbname_inp, String dbname_outp,
			String fname_norm, String fname_dsgn, 
			String fname_iter, String fname_inpt) {
		
		// The statics are overwritten before the native call, so they keep the new numbers
		// whatever code the call returns.
		vaknummer = vaknum;
		mechnummer = mechnum;
		
		// Unboxing a null vaknum or mechnum throws NullPointerException here, after the static
		// fields have already been changed.
		int[] vakn = {vaknum};
		int[] mechn = {mechnum};
		
		int ireturn = setPCRingArgs(sobekID,vakn, mechn, dirname, dbname_inp,
				dbname_outp, fname_norm, fname_dsgn,
				fname_iter, fname_inpt);
		
		vakn=null;
		mechn=null;
		
		return ireturn;
	}
	
	/******************************************************************
	 * opens the link with the pcring library
	 * Here modules are only loaded into memory
	 *****************************************************************/
	public static int openPCRingLibJava(String methoddll) {
		int ireturn = openPCRingLib(methoddll);
		
		// Only a zero return marks the library open. Any other code leaves isDllOpen as it was,
		// which may still be true from an earlier open.
		if (ireturn==0){
			isDllOpen=true;
		}
		
		return ireturn;
	}
	
	/******************************************************************
	 * Finished with calculating, let go of data!
	 *****************************************************************/
	public static int closePCRingLibJava() {
		int ireturn = closePCRingLib();
		
		// Cleared regardless of the native result, so after a failed close the flag already says
		// closed.
		isDllOpen=false;
		
		return ireturn;
	}
	
	/******************************************************************
	 * Fill the modules with the values coming from all the pcring5 data objects
	 *****************************************************************/
	public static int fillPCRingModulesJava(int ireg) {
		// Recorded before filling, so slreg holds ireg even when the native call fails.
		slreg = ireg;
		int[]islreg = {ireg};
		
		int ireturn = fillPCRingModules(islreg);
		
		islreg=null;
		
		return ireturn;
	}
	
	public static int emptyPCRingModulesJava() {
		
		// The return code is passed through unchanged, and no open or fill state is updated here.
		int ireturn = emptyPCRingModules();
		
		return ireturn;
	}
	
	
	/******************************************************************
	 * get info on GRASS quality of first layer
	 *****************************************************************/
	public static int getPCRingGrassQualityJava() {
		
		int ireturn = getPCRingGrassQuality();
		
		return ireturn;
	}
	
	/******************************************************************
	 * get the number of soillayers in the model
	 *****************************************************************/
	public static int loadPCRingNrSlRegJava() {
		
		// Only returns the native code; slreg is set by fillPCRingModulesJava, not here.
		int ireturn = loadPCRingNrSlReg();
		
		return ireturn;
	}
	
	/******************************************************************
	 * get the number of winds in the model
	 *****************************************************************/
	public static int getPCRingNrWindJava() {
		
		int ireturn = getPCRingNrWind();
		
		return ireturn;
	}
	
	/******************************************************************
	 * Get information on specific wind (index passed to the DLL is one-based)
	 *****************************************************************/
	public static int getPCRingWindPropJava(int iw) {
		// Shifts the caller's zero-based index to one-based, so wind 0 reaches the library as 1.
		int[]iwind = {iw+1};
		int ireturn = getPCRingWindProp(iwind);
		
		iwind=null;
		
		return ireturn;
	}
	
	/******************************************************************
	 * get the number of stochast in the model
	 *****************************************************************/
	public static int getPCRingNrStochJava(int isub, String submechn) {
		// Submechanism numbers are passed through unchanged in this and the other wrappers; no
		// base conversion is made.
		int[]isubm = {isub};
		
		int ireturn = getPCRingNrStoch(isubm, submechn);
		
		isubm=null;
		
		return ireturn;
	}
	
	/******************************************************************
	 * Count number of stochasts that should be correlated in the model
	 * the can only be identified by name and type
	 *****************************************************************/
	public static int getPCRingMnrStochJava(int isub) {
		int[]isubm = {isub};
		
		int ireturn = getPCRingMnrStoch(isubm);
		
		isubm=null;
		
		return ireturn;
	}
	
	
	/******************************************************************
	 * Get information on specific stochast.
	 *****************************************************************/
	public static int getPCRingStochPropJava(int submnr, String submechn,
			double[] X, double[] gemX, double[] sigX,
			double[]xle, double[]rho, int[] ipoint, int mnrstoch) {
		
		int[]isubm = {submnr};
		int[]mstoch = {mnrstoch};
		
		// The arrays are handed over as given, and their lengths are not checked against mnrstoch
		// here.
		int ireturn = getPCRingStochProp(isubm, submechn, 
				X, gemX, sigX, xle, rho, ipoint, mstoch);
		
		isubm=null;
		mstoch=null;
		
		return ireturn;
	}
	
	
	/******************************************************************
	 * Get the x values belonging to the given u values.
	 * 
	 *****************************************************************/
	public static int getPCRingXfromUJava(int submnr, int iw,
			double[]u, double[]x, double[] gemX,
			double[]sigX, String stochname,
			int[] ipoint,
			int nrstoch, int mnrstoch) {
		
		int[]isubm = {submnr};
		// Unlike in getPCRingWindPropJava, the wind index is passed without adding one, so the
		// caller must supply the value the library expects here.
		int[]iwind = {iw};
		int[]nstoch = {nrstoch};
		int[]mstoch = {mnrstoch};
	
		
		int ireturn = getPCRingXfromU(isubm, iwind, u,
				x, gemX, sigX, stochname, ipoint, nstoch, mstoch);
		
		isubm=null;
		iwind=null;
		nstoch=null;
		mstoch=null;
		
		return ireturn;
	}
	
	
	/******************************************************************
	 * Calculate the Z-function for a specific submechanism.
	 * Values are needed for specific combination of (x) stochasts.
	 *****************************************************************/
	public static int calcPCRingSytenorJava(int submnr, String submechname,
			double[] x) {
		int[]isubm = {submnr};
		// x goes to the library as given, and its length is not checked against the stochast
		// count.
		int ireturn =calcPCRingSytenor(isubm, submechname, x);
		isubm=null;

		return ireturn;
	}
	
	/******************************************************************
	 * Number of soillayers is needed.
	 *****************************************************************/
	public static int setPCRingNrSlReg(String sobekname,  int[] vaknr, int[] mechnr, int[] nrslreg, int[] iwarning) {
		((PCRing5Data)modeldata).setPCRingNrSlReg(sobekname,
				vaknr[0], mechnr[0], nrslreg[0], iwarning);
		
		// Always returns 0. Only element 0 of each array argument is read, and iwarning is handed
		// on whole.
		return 0;
	}

	
	/******************************************************************
	 * Number of winds present in the model.
	 *****************************************************************/
	public static int setPCRingNrWind(String sobekname,  int[] vaknr, int[] mechnr, 
			int[] nrwind, int[] iwarning){
		((PCRing5Data)modeldata).setPCRingNrWind(sobekname,
				vaknr[0], mechnr[0], nrwind[0], iwarning);
		
		return 0;
	}

	
	/******************************************************************
	 * Number of stochasts present in the stability-component
	 *****************************************************************/
	public static int setPCRingNrStoch(String sobekname,  int[] vaknr, int[] mechnr, int[] submechnr,
			int[]nrstoch, int[] iwarning) {
		((PCRing5Data)modeldata).setPCRingNrStoch(sobekname,
				vaknr[0], mechnr[0], submechnr[0], nrstoch[0], iwarning);
		return 0;
	}
	
	/******************************************************************
	 * Number of stochasts that need to be correlated
	 *****************************************************************/
	public static int setPCRingMnrStoch(String sobekname,  int[] vaknr, int[] mechnr, int[] submechnr, 
			int[]nrstoch, int[] iwarning) {
		((PCRing5Data)modeldata).setPCRingMnrStoch(sobekname,
				vaknr[0], mechnr[0], submechnr[0], nrstoch[0], iwarning);
		return 0;
	}
	
	/******************************************************************
	 * This routine is used to set some wind info for specific index (=iwind).
	 * The one-based index from the DLL is passed on zero-based.
	 *    
	 *****************************************************************/
	public static int setPCRingWindProp(String sobekname,  int[] vaknr, int[] mechnr, int[]iwind, String dllname,
			double[] value, int[] iwarning) {
		((PCRing5Data)modeldata).setPCRingWindProp(sobekname,
				vaknr[0], mechnr[0], iwind[0]-1, dllname, value[0], iwarning);
		
		// The index arrives one-based and is passed on minus one, so the data object sees
		// zero-based positions: 1 becomes 0.
		return 0;
	}
	
	
	/******************************************************************
	 * Filling the dataobject with stoch values.
	 *****************************************************************/
	public static int setPCRingStochProp(String sobekname,
			int[]vaknr, int[]mechnr, int[]submechnr,
			double[]X, double[]mu, double[]sigma,
			double[]xle, double[]rho,
			String dllnamestoch1, String dllcalltypestoch1,
			String dllnamestoch2, String dllcalltypestoch2,
			int[]ipoint, int[]iwarning) {
		
		((PCRing5Data)modeldata).setPCRingStochProp(sobekname,
				vaknr[0], mechnr[0], submechnr[0],
				X, mu, sigma, xle, rho,
				dllnamestoch1, dllcalltypestoch1, dllnamestoch2, 
				dllcalltypestoch2, ipoint, iwarning);
		
		// X, mu, sigma, xle, rho and ipoint are forwarded as the same array objects that were
		// received.
		return 0;
	}
	
	
	/******************************************************************
	 * Filling the dataobject with the u and x values.
	 *****************************************************************/	
	public static int setPCRingXval(String sobekname, int[]vaknr, int[]mechnr, 
			int[]submechnr, double[]u, double[]X, int[]iwarning) {
		
		((PCRing5Data)modeldata).setPCRingXval(sobekname, vaknr[0], mechnr[0], 
				submechnr[0], u, X, iwarning);
		
		return 0;
	}
	
	/******************************************************************
	 * Passing the Z value of a submechanism to the dataobject.
	 *****************************************************************/	
	public static int setPCRingZval(String sobekname, int[]vaknr, int[]mechnr, 
			int[]submechnr, double[]z, int[]iwarning) {
		
		((PCRing5Data)modeldata).setPCRingZval(sobekname, vaknr[0], mechnr[0], 
				submechnr[0], z[0], iwarning);
		
		// Only z[0] is passed on, so a single Z value is taken per call.
		return 0;
	}
	
	
	/******************************************************************
	 * Passing the grass quality value to the dataobject.
	 *****************************************************************/	
	public static int setPCRingGrassQuality(String sobekname, int[]vaknr, 
			double[]val, int[]iwarning) {
		
		((PCRing5Data)modeldata).setGrassQuality(sobekname, vaknr[0], 
				val[0], iwarning);
		
		return 0;
	}
	
	/*****************************************
	 * get the model data object
	 * @return the model data object
	 */
	public static ModelData getModeldata() {
		return modeldata;
	}

	/*****************************************
	 * set the model data object
	 * @param data the model data object
	 */
	public static void setModelData(ModelData data) {
		// Every setPCRing callback casts this to PCRing5Data without checking. It must be set to
		// one before they run, or they throw NullPointerException or ClassCastException.
		modeldata = data;
	}
	
}
