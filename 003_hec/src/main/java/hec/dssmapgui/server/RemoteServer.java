package hec.dssmapgui.server;

import hec.server.RmiAppImpl;

import java.rmi.RemoteException;

/**
 * The map viewer's application server: the client/server system's application server (workspaces,
 * users, files and scheduler on this machine) under the name the map viewer's skeleton serves.
 */
public class RemoteServer extends RmiAppImpl
{
	public RemoteServer(int port) throws RemoteException
	{
		super(port);
	}
}
