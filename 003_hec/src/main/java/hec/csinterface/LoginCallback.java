package hec.csinterface;

import hec.lang.Action;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The object a logged-in client registers with the login server, so the server can reach it.
 */
public interface LoginCallback extends Remote
{
    String getUrl() throws RemoteException;

    boolean ping() throws RemoteException;

    void postAction(Action action, Object userData) throws RemoteException;

    void postSystemMessage(String message, int messageType) throws RemoteException;

    void unbind() throws RemoteException;
}
