/*
 * Gives a common base for reliability method settings: it maps method numbers and abbreviations to
 * subclasses and keeps three parallel sets of user values (int, double, boolean), each paired with
 * an array of identifying numbers and a count. The static helpers choose the subclass with
 * instanceof checks to build its settings panel or apply user input. setDefaultValues sizes and
 * fills the arrays, and setUserToDfltValues and the set*UserVal lookups depend on that sizing.
 * makeCopyOf builds a fresh instance through createInstance and clones only the value arrays into
 * it.
 */
package prob2b.methods.relmethods;

import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.method.RelMethodSettingsDialog;
import prob2b.logging.Logger;

public abstract class ProboxRelMethod {

	private static Logger logger = Logger.getLogger(ProboxRelMethod.class.getName());

	/**
	 * Both tables are indexed by method type number, so each has 14 slots; unused numbers 7 to 12
	 * hold "-", and index 13 matches MEANVLEVAL.
	 */
	public static String[] CHOICE_METH = { "FORM", "SORM",
			"Crude Monte Carlo", "Directional Sampling",
			"Numerical Integration",
			"DARS Directional Adaptive Response Surface sampling",
			"Increased Variance", "-", "-", "-", "-", "-", "-",
			"Limit state calculation for u equal 0" };
	public static String[] ABBR_METH = { "FORM", "SORM", "MC", "DS", "NI",
			"DARS", "IV", "-", "-", "-", "-", "-", "-", "Z(U=0)" };
	public static final int FORM = 0;
	public static final int SORM = 1;
	public static final int CRUDEMC = 2;
	public static final int DS = 3;
	public static final int NI = 4;
	public static final int DARS = 5;
	public static final int IV = 6;
	public static final int MEANVLEVAL = 13;

	protected String methodAbbr; // e.g. "FORM"
	protected String methodType;

	protected int methodTypeNr; // internal number

	/**
	 * Entry i of each value array belongs to the identifying number at entry i of the matching
	 * *Usernumbers array, and only the first n*values entries are used.
	 */
	protected int[] intUservalues;
	protected double[] dblUservalues;
	protected boolean[] logUservalues;
	protected int[] intUsernumbers;
	protected int[] dblUsernumbers;
	protected int[] logUsernumbers;

	protected boolean settingsOK;
	protected int nintvalues;
	protected int ndblvalues;
	protected int nlogvalues;

	/**
	 * Unmatched numbers, such as -1 or 7, return the CrudeMonteCarlo created as the starting
	 * value.
	 */
	public static ProboxRelMethod createInstance(int newMethodTypeNr) {

		ProboxRelMethod result = new CrudeMonteCarlo();

		if (newMethodTypeNr == CRUDEMC) {
			result = new CrudeMonteCarlo();
		} else if (newMethodTypeNr == FORM) {
			result = new Form();
		} else if (newMethodTypeNr == SORM) {
			result = new Sorm();
		} else if (newMethodTypeNr == NI) {
			result = new NumInt();
		} else if (newMethodTypeNr == IV) {
			result = new IncrVarSamp();
		} else if (newMethodTypeNr == DS) {
			result = new DirSamp();
		} else if (newMethodTypeNr == DARS) {
			result = new Dars();
		} else if (newMethodTypeNr == MEANVLEVAL) {
			result = new MeanValueEvalOld();
		}

		return result;
	}

	/**
	 * A MeanValueEvalOld instance, or null, matches no branch and gets an empty panel.
	 */
	public static ProboxGridBagJPanel createSettingsPanel(
			RelMethodSettingsDialog parent, ProboxRelMethod basemethod) {
		if (basemethod instanceof CrudeMonteCarlo)
			return ((CrudeMonteCarlo) basemethod).createSettingsPanel(parent);
		else if (basemethod instanceof Form)
			return ((Form) basemethod).createSettingsPanel(parent);
		else if (basemethod instanceof Sorm)
			return ((Sorm) basemethod).createSettingsPanel(parent);
		else if (basemethod instanceof NumInt)
			return ((NumInt) basemethod).createSettingsPanel(parent);
		else if (basemethod instanceof IncrVarSamp)
			return ((IncrVarSamp) basemethod).createSettingsPanel(parent);
		else if (basemethod instanceof DirSamp)
			return ((DirSamp) basemethod).createSettingsPanel(parent);
		else if (basemethod instanceof Dars)
			return ((Dars) basemethod).createSettingsPanel(parent);
		return new ProboxGridBagJPanel();
	}

	/**
	 * A MeanValueEvalOld instance, or null, matches no branch, so nothing is applied.
	 */
	public static void setUserInputValues(ProboxRelMethod basemethod) {
		if (basemethod instanceof CrudeMonteCarlo)
			((CrudeMonteCarlo) basemethod).setUserInputValues();
		else if (basemethod instanceof Form)
			((Form) basemethod).setUserInputValues();
		else if (basemethod instanceof Sorm)
			((Sorm) basemethod).setUserInputValues();
		else if (basemethod instanceof NumInt)
			((NumInt) basemethod).setUserInputValues();
		else if (basemethod instanceof IncrVarSamp)
			((IncrVarSamp) basemethod).setUserInputValues();
		else if (basemethod instanceof DirSamp)
			((DirSamp) basemethod).setUserInputValues();
		else if (basemethod instanceof Dars)
			((Dars) basemethod).setUserInputValues();
	}

	/**
	 * Copies the first N entries of each input pair into new arrays, so later edits never change
	 * the caller's arrays. Each input array must hold at least its count of entries. A count of
	 * zero or less leaves both arrays of that kind null.
	 */
	public void setDefaultValues(int[] IVARNR, int[] IDFLT, int NINTVAL,
			int[] DVARNR, double[] RDFLT, int NDBLVAL, int[] LVARNR,
			boolean[] LDFLT, int NLOGVAL) {
		int i;
		nintvalues = NINTVAL;
		ndblvalues = NDBLVAL;
		nlogvalues = NLOGVAL;

		if (nintvalues > 0) {
			this.intUsernumbers = new int[nintvalues];
			this.intUservalues = new int[nintvalues];
			for (i = 0; i < nintvalues; i++) {
				intUsernumbers[i] = IVARNR[i];
				intUservalues[i] = IDFLT[i];
			}
		} else {
			this.intUsernumbers = null;
			this.intUservalues = null;
		}

		if (ndblvalues > 0) {
			this.dblUsernumbers = new int[ndblvalues];
			this.dblUservalues = new double[ndblvalues];
			for (i = 0; i < ndblvalues; i++) {
				dblUsernumbers[i] = DVARNR[i];
				dblUservalues[i] = RDFLT[i];
			}
		} else {
			this.dblUsernumbers = null;
			this.dblUservalues = null;
		}

		if (nlogvalues > 0) {
			this.logUsernumbers = new int[nlogvalues];
			this.logUservalues = new boolean[nlogvalues];
			for (i = 0; i < nlogvalues; i++) {
				logUsernumbers[i] = LVARNR[i];
				logUservalues[i] = LDFLT[i];
			}
		} else {
			this.logUsernumbers = null;
			this.logUservalues = null;
		}

	}

	/**
	 * Resets only the values and keeps the identifying numbers; it needs a prior setDefaultValues
	 * so that the arrays exist at the stored counts.
	 */
	public void setUserToDfltValues(int[] IDFLT, double[] RDFLT, boolean[] LDFLT) {
		int i;
		for (i = 0; i < nintvalues; i++)
			intUservalues[i] = IDFLT[i];
		for (i = 0; i < ndblvalues; i++)
			dblUservalues[i] = RDFLT[i];
		for (i = 0; i < nlogvalues; i++)
			logUservalues[i] = LDFLT[i];
	}

	/**
	 * The copy's counts and number arrays are whatever its new instance already holds; only the
	 * value arrays come from this object. Cloning the primitive arrays keeps later edits on either
	 * object from reaching the other. This object's counts decide whether each array is cloned or
	 * set to null.
	 */
	public ProboxRelMethod makeCopyOf() {
		ProboxRelMethod result = createInstance(methodTypeNr);

		if (ndblvalues > 0)
			result.setDblUservalues(this.getDblUservalues().clone());
		else
			result.setDblUservalues(null);
		if (nintvalues > 0)
			result.setIntUservalues(this.getIntUservalues().clone());
		else
			result.setIntUservalues(null);
		if (nlogvalues > 0)
			result.setLogUservalues(this.getLogUservalues()
					.clone());
		else
			result.setLogUservalues(null);

		return result;
	}

	public double[] getDblUservalues() {
		return dblUservalues;
	}

	public void setDblUservalues(double[] dblUservalues) {
		this.dblUservalues = dblUservalues;
	}

	public int[] getIntUservalues() {
		return intUservalues;
	}

	public void setIntUservalues(int[] intUservalues) {
		this.intUservalues = intUservalues;
	}

	public boolean[] getLogUservalues() {
		return logUservalues;
	}

	public void setLogUservalues(boolean[] logUservalues) {
		this.logUservalues = logUservalues;
	}

	public int[] getDblUsernumbers() {
		return dblUsernumbers;
	}

	public int[] getIntUsernumbers() {
		return intUsernumbers;
	}

	public int[] getLogUsernumbers() {
		return logUsernumbers;
	}

	/**
	 * Text that does not parse as a number throws NumberFormatException to the caller.
	 */
	public double getDoubleValue(String s) throws NumberFormatException {
		return (new Double(s)).doubleValue();
	}

	public int getIntValue(String s) throws NumberFormatException {
		return (new Integer(s)).intValue();
	}

	public boolean isSettingsOK() {
		return settingsOK;
	}

	public void setSettingsOK(boolean settingsOK) {
		this.settingsOK = settingsOK;
	}

	public String getMethodAbbr() {
		return methodAbbr;
	}

	public void setMethodAbbr(String methodAbbr) {
		this.methodAbbr = methodAbbr;
	}

	/**
	 * Returns the index of the first matching abbreviation, for example "DS" gives 3, "-" gives 7
	 * and an unknown text gives -1.
	 */
	public static int calcMethodTypeNrFromAbbr(String methodtype) {
		int nr = -1;
		int len = ABBR_METH.length;
		for (int i = 0; i < len; i++) {
			if (methodtype.equals(ABBR_METH[i]))
				return i;
		}
		return nr;
	}

	/**
	 * Searches the identifying numbers in order and changes only the first match. For example,
	 * with numbers {10, 20}, setIntUserVal(20, 5) sets entry 1. A number with no match leaves
	 * everything unchanged.
	 */
	public void setIntUserVal(int number, int ival) {
		int i;
		for (i = 0; i < nintvalues; i++) {
			if (intUsernumbers[i] == number) {
				intUservalues[i] = ival;
				break;
			}
		}
	}

	/**
	 * Uses the same lookup as setIntUserVal over the double values.
	 */
	public void setDblUserVal(int number, double dval) {
		int i;
		for (i = 0; i < ndblvalues; i++) {
			if (dblUsernumbers[i] == number) {
				dblUservalues[i] = dval;
				break;
			}
		}
	}

	/**
	 * Uses the same lookup over the boolean values.
	 */
	public void setLogUserVal(int number, boolean lval) {
		int i;
		for (i = 0; i < nlogvalues; i++) {
			if (logUsernumbers[i] == number) {
				logUservalues[i] = lval;
				break;
			}
		}
	}

	/**
	 * makeCopyOf passes this number to createInstance, so it decides the subclass of every copy.
	 */
	public int getMethodTypeNr() {
		return methodTypeNr;
	}

}
