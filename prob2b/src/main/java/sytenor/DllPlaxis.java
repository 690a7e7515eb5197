package sytenor;

import prob2b.logging.Logger;
import prob2b.model.plaxisdata.inputfiles.PlaxisMatFileData;

/**
 * Class which contains references to the DLL functions needed for the coupling
 * between the Plaxis material data and the PlaxisHSCap2 DLL.
 *
 */
public class DllPlaxis {

	// logger
	private static Logger logger = Logger.getLogger(DllPlaxis.class.getName());

	/** loads the DLL for PlaxisHSCap2 */
	static {
		// Loaded on first use of the class. A missing PlaxisHSCap2 library throws
		// UnsatisfiedLinkError at that point.
		System.loadLibrary("PlaxisHSCap2");
	}

	private static native int calcMatHardeningCap2Values(double[] values, int[] imat);

	
	/******************************************************************
	 * Calculates the hardening cap values of a material in the DLL.
	 * DONE FROM OUTSIDE TO INSIDE => from Java to DLL
	 *****************************************************************/
	public static int calcMatHardeningCap2ValuesJava( double[] values, int[] imat) {
		
		int ireturn = calcMatHardeningCap2Values(values, imat);
		
		return ireturn;
	}
	
	public static void setMatHardeningCap2Values(double[] valuesin, 
			double[] valuesout, int[] imat) {
		// matfiledata must be set through setMatFileDataObject first, or this throws
		// NullPointerException. Only imat[0] is passed on.
		matfiledata.setSoilMatHardeningCap2Values(valuesin, valuesout, imat[0]);
	}
	
	/**
	 * Static, so one material file object is shared by every caller until it is replaced.
	 */
	private static PlaxisMatFileData matfiledata = null; 
	
	
	/**
	 * Set the material file data object
	 * 
	 * @param mfd
	 *            the material file data object
	 */
	public static void setMatFileDataObject(PlaxisMatFileData mfd) {
		matfiledata = mfd;
	}
}
