package hec.csinterface;

import hec.lang.UserIdKey;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A server the login server tells of each login and logout.
 */
public interface RmiLoginListener extends Remote
{
    void userLoggedIn(UserIdKey key) throws RemoteException;

    void userLoggedOut(UserIdKey key) throws RemoteException;

    String getServerUrl() throws RemoteException;
}
