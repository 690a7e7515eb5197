package sytenor;

import java.util.Hashtable;

/**
 * Texts of the return codes of the probabilistic toolbox, keyed by String.valueOf(code). Codes
 * above 1000 are not held here: those come from the limit state callback and are reported through
 * DllSytenor's fatal and warning messages.
 */
public class ErrMsg extends Hashtable<String, String> {

	public ErrMsg() {
		put("1", "probabilistic toolbox: called before openSytenor or after closeSytenor");
		put("2", "probabilistic toolbox: number of stochasts or length of an array does not match");
		put("3", "probabilistic toolbox: stochast number out of range or stochast not defined");
		put("4", "probabilistic toolbox: unknown distribution type");
		put("5", "probabilistic toolbox: distribution parameters or settings give no valid value");
		put("6", "probabilistic toolbox: invalid table, or a discrete distribution without table");
		put("7", "probabilistic toolbox: correlation matrix is not positive definite");
		put("8", "probabilistic toolbox: unknown calculation method");
		put("9", "probabilistic toolbox: unknown setting number, ignored");
		put("10", "probabilistic toolbox: numerical integration grid too large (more than 1e7 points)");
		put("11", "probabilistic toolbox: exception in the limit state evaluation");
		put("20", "probabilistic toolbox: FORM did not converge");
		put("21", "probabilistic toolbox: no failure found, pf = 0 and beta set to 8");
		put("22", "probabilistic toolbox: DARS is calculated as directional sampling");
		put("23", "probabilistic toolbox: SORM is calculated as FORM");
	}
}
