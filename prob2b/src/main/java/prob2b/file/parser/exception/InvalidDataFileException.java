/*
 * ParseException subtype, created with no message or with a detail message for the superclass.
 */
package prob2b.file.parser.exception;

public class InvalidDataFileException extends ParseException {
    public InvalidDataFileException() {
    }

    public InvalidDataFileException(String message) {
        super(message);
    }
}
