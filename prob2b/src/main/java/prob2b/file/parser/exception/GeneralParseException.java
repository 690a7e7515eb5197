/*
 * Checked ParseException subtype, created with no message or with a detail message.
 */
package prob2b.file.parser.exception;

public class GeneralParseException extends ParseException {
	
	public GeneralParseException() {		
	}
	
	public GeneralParseException(String message) {
		super(message);
	}
		
}
