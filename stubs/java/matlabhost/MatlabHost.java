/*
 * Stand-in for Matlab as host program of the "User Defined Matlab model" (Prob2B run from within
 * Matlab, mode "Matlab"). Matlab is not here: every command is refused with an
 * IllegalStateException saying so, which sytenor.JavaMatlabControl reports as a
 * JavaMatlabControlException. Nothing is evaluated.
 */
package matlabhost;

public class MatlabHost
{
	/**
	 * Would evaluate a Matlab command and return its result
	 */
	public static Object eval(String command)
	{
		throw new IllegalStateException("Matlab is not available: " + command);
	}

	/**
	 * Would call a Matlab function with the given arguments and return its result
	 */
	public static Object feval(String function, Object[] args)
	{
		throw new IllegalStateException("Matlab is not available: " + function);
	}
}
