package prob2b.model.dcpit;

/**
 * Platform line separator, for example "\r\n" on Windows and "\n" on Unix.
 */
public interface DCPitConstants
{
	/* 
	 * define the newline so it is portable
	 */
	static final String newline = System.getProperty("line.separator");
}
