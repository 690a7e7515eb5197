/*
 * Checked base class that the General, InvalidConstantsFile, InvalidDataFile and KeywordParse
 * exceptions extend, with an optional message.
 */
package prob2b.file.parser.exception;

public class ParseException extends Exception {
	
	public ParseException() {		
	}
	
	public ParseException(String message) {
		super(message);
	}
		
}
