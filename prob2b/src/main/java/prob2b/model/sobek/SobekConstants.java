package prob2b.model.sobek;

/**
 * This interface contains all constants used by the parsers.
 */

public interface SobekConstants{
    /** header [Stochasten] */
    public static final String STOCHHEADER = "[Stochasten]";
    /** label in textfield NrStochast */
    public static final String NRSTOCHLABEL = "NrStochast";
    /** label in textfield Stochast */
    public static final String STOCHLABEL = "Stochast";
    /** label in textfield  Value */
    public static final String VALUELABEL = "Value";

}
