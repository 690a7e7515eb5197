/*
 * ParseException subtype whose single constructor passes the file name on as the message.
 */
package prob2b.file.parser.exception;

public class InvalidConstantsFileException extends ParseException {
    public InvalidConstantsFileException(String fileName) {
        super(fileName);
    }
}
