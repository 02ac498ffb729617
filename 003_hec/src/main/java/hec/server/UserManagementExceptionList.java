/*
 * Gathers refusal messages in one exception, which callers can fill with add and check with
 * isEmpty before throwing.
 */
package hec.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons a change to the user list was refused, one message each.
 */
public class UserManagementExceptionList extends Exception
{
    private final List _messages = new ArrayList();

    public UserManagementExceptionList()
    {
        super();
    }

    public UserManagementExceptionList(String message)
    {
        super(message);
        _messages.add(message);
    }

    public void add(String message)
    {
        _messages.add(message);
    }

    public List getMessages()
    {
        return _messages;
    }

    public boolean isEmpty()
    {
        return _messages.isEmpty();
    }

    @Override
    public String getMessage()
    {
        // With no messages, the text given to super is returned (null after the no-argument
        // constructor); otherwise List.toString of the messages, so new
        // UserManagementExceptionList("bad name") gives "[bad name]".
        return _messages.isEmpty() ? super.getMessage() : _messages.toString();
    }
}
