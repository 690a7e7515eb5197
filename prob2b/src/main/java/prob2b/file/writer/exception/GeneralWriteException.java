package prob2b.file.writer.exception;

/**
 * This class defines a general exception, throwed when during 
 * a save phase of a file an error occurs.
 *  
 *
 */
public class GeneralWriteException extends WriteException
{
    /**
     * Creates the exception without a message.
     */
    public GeneralWriteException()
    {}

    /**
     * Creates the exception with a message, which is 
     * basically giving more specific information about the exception.
     */
    public GeneralWriteException(String message)
    {
        // The message is kept by Exception, so getMessage() returns it to the catch handler.
        super(message);
    }
}
