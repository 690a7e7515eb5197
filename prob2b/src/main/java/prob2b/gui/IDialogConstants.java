package prob2b.gui;

public interface IDialogConstants {
	// shared constants for editors
	public static final String MODELPARAM = "model input parameter";

	// Shared constants for the four DLL Types
	public static final String USER_DLL = "usermodel.dll";
	public static final String DARTS_DLL = "Darts.dll";
	public static final String FATIGUE_DLL = "profafram.dll";
	public static final String KEIJZER_DLL = "keijzer.dll";
	/**
	 * Lists all four DLL names in this order. The single-entry fatigue and syndeg arrays reuse the
	 * same constants, so a renamed file changes every list.
	 */
	public static final String[] choice_DllTypes = { USER_DLL, DARTS_DLL,
			FATIGUE_DLL, KEIJZER_DLL };

	public static final String[] choice_FatigueTypes = { FATIGUE_DLL };

	// Shared constats for the Matlab orientated Methods
	public static final String USER_MATLAB = "usermodel.m";
	public static final String SYNDEG_MATLAB = "integrate3.m";
	public static final String[] choice_MatlabTypes = { USER_MATLAB,
			SYNDEG_MATLAB };

	public static final String[] choice_SyndegTypes = { SYNDEG_MATLAB };
}
