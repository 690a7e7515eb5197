/*
 * Stand-in for the model hosts behind the native library UserDllJNI (stubs/native/UserDllJNI.c
 * forwards every native of sytenor.DllSytenor to the static method of the same name here). It is
 * not the original library.
 * <p>
 * Excel (type DllSytenor.EXCELDLL) is served by ExcelHost, which reads the user's workbook with
 * Apache POI. User DLLs (Windows libraries), Mathcad and DStabor cannot be hosted here: opening
 * them answers HOST_NOT_AVAILABLE, which DllSytenor turns into an OpenGetSetMethodsException and
 * the model into its load or evaluate exception. No values are made up.
 */
package userdlljni;

import java.io.File;

import prob2b.logging.Logger;

import sytenor.DllSytenor;

public class UserDllJNI
{
	private static Logger logger = Logger.getLogger(UserDllJNI.class.getName());

	/** the host program of this model type is not available here */
	public static final int HOST_NOT_AVAILABLE = 9001;
	/** no model is open */
	public static final int NOT_OPEN = 9002;

	/** the open Excel workbook, null when none is open */
	private static ExcelHost excel = null;

	public static int openGetSetMethods(String dllName, String appName, int[] type)
	{
		if (type[0] == DllSytenor.EXCELDLL)
		{
			closeExcel();
			ExcelHost host = new ExcelHost();
			int ireturn = host.open(new File(appName));
			if (ireturn == 0)
			{
				excel = host;
			}
			return ireturn;
		}
		String host = type[0] == DllSytenor.MATHCADDLL ? "Mathcad" : "user DLL " + dllName;
		logger.error("model host not available: " + host);
		return HOST_NOT_AVAILABLE;
	}

	public static int openGetSetMethodsDStabor(String dllName, String filename, String keyfile,
											   String dianapath, int[] type)
	{
		logger.error("model host not available: DStabor " + filename);
		return HOST_NOT_AVAILABLE;
	}

	public static int loadModelParameters()
	{
		if (excel == null)
		{
			return NOT_OPEN;
		}
		return excel.loadModelParameters();
	}

	public static int callModelfunc(int[] imech)
	{
		if (excel == null)
		{
			return NOT_OPEN;
		}
		return excel.callModelfunc();
	}

	public static int closeGetSetMethods(int[] type)
	{
		if (type[0] == DllSytenor.EXCELDLL)
		{
			closeExcel();
		}
		return 0;
	}

	public static int checkValidDll(String dllName)
	{
		logger.error("model host not available: user DLL " + dllName);
		return HOST_NOT_AVAILABLE;
	}

	public static int checkValidExcel(String dllName, String docName)
	{
		ExcelHost host = new ExcelHost();
		int ireturn = host.open(new File(docName));
		host.close();
		return ireturn;
	}

	private static void closeExcel()
	{
		if (excel != null)
		{
			excel.close();
			excel = null;
		}
	}
}
