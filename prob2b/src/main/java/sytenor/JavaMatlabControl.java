package sytenor;

import matlabhost.MatlabHost;

import prob2b.Constants;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.exception.JavaMatlabControlException;

/**
 * Hands commands to Matlab when Prob2B runs from within Matlab (mode "Matlab"). A command
 * without output is followed by a wait for Matlab's ready signal (DllSytenor.setMatlabReady,
 * called from the Matlab side after DllSytenor.setMatlabStart was called here on the Java side)
 * of at most Constants.MatlabEvaluationTime seconds.
 */
public class JavaMatlabControl implements IFileConstants
{
	private static Logger logger = Logger.getLogger(JavaMatlabControl.class.getName());

	/** fatal number of a failed or too long Matlab command */
	private static final int MATLAB_FATAL = 1201;
	/** time between two looks at the ready signal (ms) */
	private static final int SLEEP_TIME = 10;

	public JavaMatlabControl()
	{
	}

	/**
	 * Evaluates a command in Matlab and waits until Matlab reports ready
	 * @param command the Matlab command
	 * @param iwarning warning number handed on with an exception
	 * @throws JavaMatlabControlException when Matlab refuses the command or does not report ready in time
	 */
	public void evalNoOutput(String command, int[] iwarning) throws JavaMatlabControlException
	{
		eval(command, iwarning);
		long endtime = System.currentTimeMillis() + 1000L * Constants.MatlabEvaluationTime;
		while (!DllSytenor.getMatlabReady())
		{
			if (System.currentTimeMillis() > endtime)
			{
				String message = "evalNoOutput: sleeping too long: " + command;
				logger.error(message);
				throw new JavaMatlabControlException(message, MATLAB_FATAL, iwarning[0]);
			}
			try
			{
				Thread.sleep(SLEEP_TIME);
			}
			catch (InterruptedException e)
			{
				throw new JavaMatlabControlException("evalNoOutput: interrupted: " + command, MATLAB_FATAL, iwarning[0]);
			}
		}
	}

	/**
	 * Evaluates a command in Matlab
	 * @return Matlab's result
	 */
	public Object eval(String command) throws JavaMatlabControlException
	{
		return eval(command, new int[1]);
	}

	/**
	 * Calls a Matlab function with the given arguments
	 * @return Matlab's result
	 */
	public Object feval(String command, Object[] args) throws JavaMatlabControlException
	{
		try
		{
			return MatlabHost.feval(command, args);
		}
		catch (Exception e)
		{
			String message = "feval: " + command + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			throw new JavaMatlabControlException(message, MATLAB_FATAL, 0);
		}
	}

	private Object eval(String command, int[] iwarning) throws JavaMatlabControlException
	{
		try
		{
			return MatlabHost.eval(command);
		}
		catch (Exception e)
		{
			String message = "eval: " + command + NEWLINE_TOKEN + e.getMessage();
			logger.error(message);
			throw new JavaMatlabControlException(message, MATLAB_FATAL, iwarning[0]);
		}
	}
}
