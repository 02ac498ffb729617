/*
 * Collects each non-null message servers pass to handleMessage, in arrival order, and echoes it to
 * standard output; getMessages returns a snapshot.
 */
package hec.msgsystem;

import hec.csinterface.MessageHandler;
import hec.server.PortableRmiObject;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Receives the messages servers send; keeps them in order and prints each one.
 */
public class RmiMessageHandlerImpl extends PortableRmiObject implements MessageHandler
{
    private final Vector _messages = new Vector();

    public RmiMessageHandlerImpl() throws RemoteException
    {
        super();
        name = "MessageHandler";
    }

    public void handleMessage(Msg msg)
    {
        if (msg == null)
            return;
        _messages.add(msg);
        System.out.println(getName() + ": " + msg.getText());
    }

    public Vector getMessages()
    {
        // A shallow copy, so callers can change the returned list without touching the stored one;
        // the Msg objects themselves are shared.
        return (Vector)_messages.clone();
    }
}
