package prob2b.file.writer.exception;

/**
 * This class defines the general checked exceptions, throwed when during 
 * a save phase of a file an error occurs.
 *  
 *
 */
public abstract class WriteException extends java.lang.Exception
{
    /**
     * Creates the exception without a message.
     */
    public WriteException()
    {}

    /**
     * Creates the exception with a message, which is 
     * basically giving more specific information about the exception.
     */
    public WriteException(String message)
    {
        // WriteException is checked and abstract, so callers must declare or catch it and throw a
        // concrete subclass.
        super(message);
    }
}
