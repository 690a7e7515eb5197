package prob2b.model.fds;

/**
 * 
 * Define general constants for module FDS.
 *
 */
public interface FDSConstants {

  /** The newline symbol. */
  public static final String newline = System.getProperty("line.separator"); //$NON-NLS-1$
}
