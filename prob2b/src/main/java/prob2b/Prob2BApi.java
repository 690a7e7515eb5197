package prob2b;

/**
 * <code>Prob2BApi</code> provides an <i>optionally</i> headless 
 * interface to the Prob2B project.
 *
 */
public interface Prob2BApi {	
	/**
	 * Prob2B treats "M" as Matlab mode; matlab must not be null.
	 */
	public void init(String matlab);
}
