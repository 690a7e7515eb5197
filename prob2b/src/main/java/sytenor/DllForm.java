/*
 * Static Java entry points for the native SyteNorDll library: every public method ending in Java
 * calls the private native method of the same name without the suffix and returns its int result
 * as is. All but SetCorJava pass their arguments through unchanged and in order. Most scalar
 * inputs and outputs travel as arrays, which the native side receives by reference, so any values
 * it writes into their elements are visible to the caller after the call returns. The static
 * initialiser loads the library, so the first use of any method here triggers loading.
 */
package sytenor;

import prob2b.logging.Logger;

public class DllForm {

	// logger
	private static Logger logger = Logger.getLogger(DllForm.class.getName());

	/**
	 * loads the DLL
	 */
	static {
		// Runs once when the class is first initialised. If the SyteNorDll library cannot be found,
		// an UnsatisfiedLinkError is thrown at that point and none of the wrappers here can be
		// used.
		System.loadLibrary("SyteNorDll");
	}

	/**
	 * The String name and its length array charlen are separate arguments that the caller must
	 * supply together; SetStoJava and SetStxJava follow the same pattern.
	 */
	public static int BerMchJava(int[] mechnr, int[] bermth, String name,
			int[] charlen, int[] nstoch, double[] alfa, double[] beta,
			double[] pf, double[] x, int[] conv) {
		return BerMch(mechnr, bermth, name, charlen, nstoch, alfa, beta, pf, x,
				conv);
	}

	/**
	 * sigmas uses C-style array brackets but is an ordinary double array, just like mus.
	 */
	public static int BerSAJava(int[] mechnr, int[] bermth, double[] mus,
			double sigmas[], int[] nstoch) {
		return BerSA(mechnr, bermth, mus, sigmas, nstoch);
	}

	public static int closeSytenorJava() {
		return closeSytenor();
	}

	public static int openSytenorJava(int[] len, String methoddll) {
		int ireturn = openSytenor(len, methoddll);
		return ireturn;
	}

	public static int PrbIniJava(int[] len, int[] maxmech, int[] maxxup) {
		return PrbIni(len, maxmech, maxxup);
	}

	public static int SetIoJava(int[] stream1, int[] stream2, int[] stream3,
			int[] swu, int[] sw) {
		return SetIo(stream1, stream2, stream3, swu, sw);
	}

	public static int SetNdJava(int[] startmeth, int[] maxiter, int[] maxloops,
			double[] relaxatie, double[] critB, double[] critZ,
			double[] pertubval, int[] pertubmeth, int[] seed, int[] nrsamples,
			int[] nrinterv, double[] begininter, double[] endinter) {
		return SetNd(startmeth, maxiter, maxloops, relaxatie, critB, critZ,
				pertubval, pertubmeth, seed, nrsamples, nrinterv, begininter,
				endinter);
	}

	public static int SetNdAJava(int[] nr, boolean[] logval, int[] intval,
			double[] dblval) {
		return SetNdA(nr, logval, intval, dblval);
	}

	public static int SetStmJava(int[] icount, int[] mechnr) {
		return SetStm(icount, mechnr);
	}

	/**
	 * Arguments are forwarded strictly by position, so iswitch lands in the native parameter
	 * declared as itype, and itype lands in the one declared as iv1.
	 */
	public static int SetStoJava(int[] icount, String username, int[] charlen,
			int[] iswitch, int[] itype, double[] param1, double[] param2,
			double[] param3, double[] param4) {
		return SetSto(icount, username, charlen, iswitch, itype, param1,
				param2, param3, param4);
	}

	public static int SetStVJava(double[] ustart) {
		return SetStV(ustart);
	}

	public static int SetUsrJava(int[] i1, int[] i2, int[] i3, int[] i4) {
		return SetUsr(i1, i2, i3, i4);
	}

	public static int StoXfuJava(double[] u, int[] itype, double[] param1,
			double[] param2, double[] param3, double[] param4) {
		return StoXfu(u, itype, param1, param2, param3, param4);
	}

	public static int SetStxJava(int[] icount, String username, int[] charlen,
			int[] iswitch, int[] itype, double[] argx, double[] argpqu,
			int[] length) {
		return SetStx(icount, username, charlen, iswitch, itype, argx, argpqu,
				length);
	}

	/**
	 * Unlike the other wrappers, this one takes its count as a plain int and wraps it in a fresh
	 * one-element array for the native call; for example, len 3 gives nrc {3}. Any value the
	 * native side writes into nrc is dropped when this method returns.
	 */
	public static int SetCorJava(double[] corrmat, int len) {
		int[] nrc = new int[1];
		nrc[0] = len;
		return SetCor(corrmat, nrc);
	}

	/**
	 * These native routines are private, so callers outside this class reach them only through the
	 * public wrappers above.
	 */
	private static native int BerSA(int[] mechnr, int[] bermth, double[] mus,
			double sigmas[], int[] nstoch);

	private static native int BerMch(int[] mechnr, int[] bermth, String name,
			int[] charlen, int[] nstoch, double[] alfa, double[] beta,
			double[] pf, double[] x, int[] conv);

	private static native int closeSytenor();

	private static native int openSytenor(int[] len, String methoddll);

	private static native int PrbIni(int[] len, int[] maxmech, int[] maxxup);

	private static native int SetIo(int[] stream1, int[] stream2, int[] stream3,
			int[] swu, int[] sw);

	private static native int SetNd(int[] startmeth, int[] maxiter,
			int[] maxloops, double[] relaxatie, double[] critB,
			double[] critZ, double[] pertubval, int[] pertubmeth, int[] seed,
			int[] nrsamples, int[] nrinterv, double[] begininter,
			double[] endinter);

	private static native int SetNdA(int[] nr, boolean[] logval, int[] intval,
			double[] dblval);

	private static native int SetStm(int[] icount, int[] mechnr);

	private static native int SetStV(double[] ustart);

	private static native int SetSto(int[] icount, String naam, int[] charlen,
			int[] itype, int[] iv1, double[] param1, double[] param2,
			double[] param3, double[] param4);

	private static native int SetUsr(int[] i1, int[] i2, int[] i3, int[] i4);

	private static native int StoXfu(double[] u, int[] itype, double[] param1,
			double[] param2, double[] param3, double[] param4);

	private static native int SetStx(int[] bidmm, String naam, int[] charlen,
			int[] iv1, int[] iv2, double[] d1, double[] d2, int[] len);

	private static native int SetCor(double[] corrmat, int[] nrc);

}
