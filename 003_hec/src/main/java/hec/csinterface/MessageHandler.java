package hec.csinterface;

import hec.msgsystem.Msg;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Where a server sends messages meant for one client.
 */
public interface MessageHandler extends Remote
{
    void handleMessage(Msg msg) throws RemoteException;
}
