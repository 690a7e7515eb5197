/*
 * Marks a parameter as a model input through its class alone. SytenorParameter.getType recognises
 * it with instanceof, so the kind is fixed when the object is constructed.
 */
package prob2b.parameters;

import prob2b.logging.Logger;

/**
 * Subclass whose getType() returns INPUT; both constructors only pass their arguments to
 * SytenorParameter.
 */
public class ModelInputParameter extends SytenorParameter {
    private static Logger logger = Logger.getLogger(ModelInputParameter.class.getName());

    public ModelInputParameter(String key, String name, String units, String dimension,
            int nRows, int nCols, double[] defaultValue, String description) {

        super(key, name, units, dimension, nRows, nCols, defaultValue, description);
    }

    /**
     * Without a name argument, name stays null in SytenorParameter until setName assigns one.
     */
    public ModelInputParameter(String key, String units, String dimension, int nRows,
            int nCols, double[] defaultValue, String description) {
        super(key, units, dimension, nRows, nCols, defaultValue, description);
    }
}
