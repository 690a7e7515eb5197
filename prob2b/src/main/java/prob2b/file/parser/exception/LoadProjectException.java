package prob2b.file.parser.exception;

/**
 * Exception, die die allgemeine Klasse für alle im Kontext
 * des Einlesens von Projektdaten auftretende Fehler.
 */
public class LoadProjectException extends Exception {
	
	/**
	 * Extends Exception directly, outside the ParseException hierarchy.
	 */
	public LoadProjectException() {		
	}
	
	public LoadProjectException(String message) {
		super(message);
	}
		
}
