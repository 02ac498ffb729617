package hec.rmi.client;

import hec.appInterface.AppDaddy;
import hec.csinterface.LoginCallback;
import hec.lang.Action;
import hec.server.PortableRmiObject;

import java.awt.GraphicsEnvironment;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The client's callback that the login server holds for a logged-in user: the server pings it,
 * hands it actions to perform and messages to show, and unbinds it. It is exported when it is
 * handed to the server.
 */
public class LoginCallbackImpl extends PortableRmiObject implements LoginCallback
{
    protected String _host;

    public LoginCallbackImpl(String host, int port) throws RemoteException
    {
        super(port);
        _host = host == null ? getHost() : host;
    }

    /** the program's main window, the parent of the messages shown; null if there is none */
    public JFrame getFrame()
    {
        Object frame = AppDaddy.getFrame();
        return frame instanceof JFrame ? (JFrame)frame : null;
    }

    public String getUrl() throws RemoteException
    {
        return "//" + _host + ":" + port + "/" + getName();
    }

    public boolean ping() throws RemoteException
    {
        return true;
    }

    public void postAction(Action action, Object userData) throws RemoteException
    {
        if (action != null)
            action.performAction(userData);
    }

    public void postSystemMessage(String message, int messageType) throws RemoteException
    {
        postMessage("System Message", message, "System", messageType);
    }

    /** shows the message over the main window (printed where there is no screen) */
    public void postMessage(String title, String message, String sender, int type) throws RemoteException
    {
        if (GraphicsEnvironment.isHeadless())
        {
            System.out.println(title + " from " + sender + ": " + message);
            return;
        }
        JOptionPane.showMessageDialog(getFrame(), message, title + " (" + sender + ")", type);
    }

    /** stops answering the server */
    public void unbind() throws RemoteException
    {
        try
        {
            unexportObject(this, true);
        }
        catch (NoSuchObjectException e)
        {
            // not exported: nothing to stop
        }
    }
}
