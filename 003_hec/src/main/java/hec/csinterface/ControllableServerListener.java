package hec.csinterface;

import hec.server.ControllableServerEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Hears a server's pause, resume and shutdown events.
 */
public interface ControllableServerListener extends Remote
{
    void serverEventOccurred(ControllableServerEvent event) throws RemoteException;
}
