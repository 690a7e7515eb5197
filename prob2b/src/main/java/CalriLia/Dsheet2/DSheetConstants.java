/*
 * Shared string constants: the platform line separator, newline and parameter marker tokens, and a
 * user name.
 */
package CalriLia.Dsheet2;

public interface DSheetConstants {

	public static final String newline = System.getProperty("line.separator");
	
	public static final String NEWLINE_TOKEN = "/n"; 
    public static final String PARAMETER_TOKEN = "#";
    public static final String SavecredUser = "DOMAIN"+'\\'+"exampleuser";
}
