/*
 * Owns a ManagerProxyList bound to an RMI workspace and fills it from ManagerProxyBegin text
 * blocks, turning each into a proxy whose identifier comes from the workspace file manager. Only
 * the constructor that takes a workspace lets readManagerProxy add anything.
 */
package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;

import rma.util.RMAIO;

public class ModelManager extends Manager
{
	private RmiWorkspace  _workspace          = null;
	public ModelManager()
	{
		super();
		_proxyList = new ManagerProxyList(null);
	}
	
	public ModelManager(RmiWorkspace wksp, String name)
	{
		super(name);
		_workspace = wksp;
		_proxyList = new ManagerProxyList(_workspace);
	}
		
	/**
	 * @see hec.model.Manager#init()
	 */
	public void init()
	{

	}
	
	/**
	 * Reads key=value lines up to one containing ManagerProxyEnd, keeping Name, Path, Description
	 * and Class; Index and ModifiedTime are skipped, and a repeated Description overwrites the
	 * earlier one. With no workspace it returns before reading, leaving the block in the reader.
	 */
	protected void readManagerProxy( BufferedReader bf)
	throws IOException
	{
		if (_workspace == null)
		{
			return;
		}
		String name = null;
		String desc = null;
		String path = null;
		String className = null;
		String line = bf.readLine(  );
		while( line.indexOf("ManagerProxyEnd") < 0 )
		{
			String key = RMAIO.getType(line,"=");
			String param = RMAIO.getParam(line,"=");
			if( key.compareTo("Name") == 0 )
			{
				name = param;
			}
			else if( key.compareTo("Path") == 0 )
			{
				path = param;
			}
			else if( key.compareTo("Description") == 0 )
			{
				desc = param;
			}
			else if (key.compareTo("Class") == 0)
			{
				className = param;
			}
			line = bf.readLine(  );
		}
		Identifier id = new Identifier(path);
		try
		{
			// After a RemoteException the path-only identifier is kept and still gets a proxy.
			id = _workspace.getFileManager().openFile(_workspace.getLockedBy(), id);
		}
		catch(RemoteException e)
		{
			System.out.println("Error retrieving the Manager Proxy data file  "+ e);
			(e).printStackTrace();
		}
		// A null result from openFile adds no proxy.
		if( id != null )
		{
			id.setName(name);
			id.setDescription(desc);
			ManagerProxy proxy = new ManagerProxy(className, id);
			proxy.setWorkspace( new RemoteWrapper(_workspace) );
			proxy.setProxyList( _proxyList );
			_proxyList.addElement( proxy );
		}
	}
}
