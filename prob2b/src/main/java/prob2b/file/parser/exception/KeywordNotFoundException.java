/*
 * KeywordParseException subtype, and so also a ParseException, created with no message or with a
 * message.
 */
package prob2b.file.parser.exception;

public class KeywordNotFoundException extends KeywordParseException {
	
	public KeywordNotFoundException() {		
	}
	
	public KeywordNotFoundException(String message) {
		super(message);
	}
	
}
