/*
 * Checked IOException subtype, outside the ParseException hierarchy, created with no message or
 * with a message.
 */
package prob2b.file.parser.exception;

import java.io.IOException;

public class IllegalFormatException extends IOException {

	public IllegalFormatException(String msg) {
		super(msg);
	}
	
	public IllegalFormatException() {
	}
}
