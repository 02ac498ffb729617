package hec.message;

/**
 * The message server could not be reached or refused a message.
 */
public class MessageException extends Exception
{
    public MessageException(String message)
    {
        super(message);
    }
}
