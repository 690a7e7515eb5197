package prob2b.logging;

/**
 * The levels that Logger.log(Level, String) maps onto log4j priorities.
 */
public enum Level {
	DEBUG, INFO, INFO2, WARN, ERROR, FATAL
}
