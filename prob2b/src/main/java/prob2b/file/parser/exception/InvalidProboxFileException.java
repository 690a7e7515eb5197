package prob2b.file.parser.exception;

/**
 * Diese Exception wird bei Parsefehlern einer Projektdatei 
 * geworfen, die nicht Fehler aufgrund von nicht unterst√ºtzten
 * Anforderungsarten sind.
 */
public class InvalidProboxFileException extends Exception {
	
	/**
	 * Extends Exception directly, so ParseException handlers do not catch it.
	 */
	public InvalidProboxFileException() {		
	}
	
	public InvalidProboxFileException(String message) {
		super(message);
	}
		
}
