package prob2b.parameters;

import prob2b.logging.Logger;

/**
 * Adds nothing to SytenorParameterContainer; only the class type distinguishes it.
 */
public class ModelOutputParams extends SytenorParameterContainer {
    private static Logger logger = Logger.getLogger(ModelOutputParams.class.getName());
}
