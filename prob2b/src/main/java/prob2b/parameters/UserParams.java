package prob2b.parameters;

import prob2b.logging.Logger;

/**
 * Adds nothing to SytenorParameterContainer; only the class type distinguishes it.
 */
public class UserParams extends SytenorParameterContainer {

    private static Logger logger = Logger.getLogger(UserParams.class.getName());
}
