/*
 * Shared constants for the settlement model: the platform line separator and the text tokens that
 * stand for a newline and a parameter prefix.
 */
package CalriLia.DSettlement;

/**
* DSettlement model settings.
*/
public interface DSettlementConstants {
	public static final String newline = System.getProperty("line.separator");
	public static final String NEWLINE_TOKEN = "/n";
	public static final String PARAMETER_TOKEN = "#";
	public static final String SavecredUser = "TSN\\jdoe";

}
