package prob2b.file.writer.exception;

/**
 * This class defines an exception, throwed when during 
 * a save phase of a file an keyword cannot be interpreted.
 *  
 *
 */
public class KeywordWriteException extends WriteException
{
    /**
     * Creates the exception without a message.
     */
    public KeywordWriteException()
    {}

    /**
     * Creates the exception with a message, which is 
     * basically giving more specific information about the exception.
     */
    public KeywordWriteException(String message)
    {
        // The message is kept by Exception, so getMessage() returns it to the catch handler.
        super(message);
    }
}
