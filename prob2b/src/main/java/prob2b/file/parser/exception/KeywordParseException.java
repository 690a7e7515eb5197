/*
 * ParseException subtype that KeywordNotFoundException extends, created with no message or with a
 * message.
 */
package prob2b.file.parser.exception;

public class KeywordParseException extends ParseException {
	
	public KeywordParseException() {		
	}
	
	public KeywordParseException(String message) {
		super(message);
	}
		
}
