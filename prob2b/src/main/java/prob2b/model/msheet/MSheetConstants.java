package prob2b.model.msheet;

/**
 * This class defines some system wide used constants like a universal line break line.
 * Reusing this line break ensures the correct line split is used.
 **/

public interface MSheetConstants
{
	/**
	 * Platform line separator, "\r\n" on Windows and "\n" on Unix-like systems.
	 */
	String newline = System.getProperty("line.separator");

}
