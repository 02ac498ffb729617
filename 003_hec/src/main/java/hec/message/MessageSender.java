package hec.message;

/**
 * A program that sends its errors and notices to the message server.
 */
public interface MessageSender
{
    void addErrorMessage(Object messageType, Object o);

    void addInformationMessage(Object o);
}
