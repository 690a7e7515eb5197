/*
 * Shared string constants for line breaks, newline and parameter markers, and a stored user name.
 */
package CalriLia.Dsheet;

public interface DSheetConstants {
	public final String newline = System.getProperty("line.separator");
	public final String NEWLINE_TOKEN = "/n";
	public final String PARAMETER_TOKEN = "#";
	
	public static final String SavecredUser="EXAMPLE\\sampleuser";
}
