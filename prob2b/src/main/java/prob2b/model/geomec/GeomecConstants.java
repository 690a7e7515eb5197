package prob2b.model.geomec;

/**
 * Interface fields are implicitly public static final, so newline is read once when the interface
 * is initialized.
 */
public interface GeomecConstants {

    /** Platform independent code for newline */
    final String newline = System.getProperty("line.separator");
}
