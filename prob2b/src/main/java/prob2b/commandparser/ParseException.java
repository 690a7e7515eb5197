package prob2b.commandparser;

/**
 * Error of the expression parser: thrown while parsing or evaluating an expression
 * and by the functions it delegates to (prob2b.math.NumRec).
 * Same simple name as java.text.ParseException; code using both must qualify one.
 */
public class ParseException extends Exception {
	
	public ParseException() {		
	}
	
	public ParseException(String message) {
		super(message);
	}
		
}
