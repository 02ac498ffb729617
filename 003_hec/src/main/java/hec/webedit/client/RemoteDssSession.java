package hec.webedit.client;

import hec.csinterface.DSSManager;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/**
 * A connection to a DSS file server, shared by the form's tables that read from it. A server
 * that does not answer marks the session failed, and its tables are then not edited.
 */
public class RemoteDssSession
{
	private final DSSManager manager;
	private final String url;
	private boolean failedLogin = false;

	public RemoteDssSession(DSSManager manager, String url)
	{
		this.manager = manager;
		this.url = url;
	}

	public boolean getFailedLogin()
	{
		return failedLogin;
	}

	/** Reads a series; null when the server does not answer or has no such file. */
	public DSSArrayContainer read(DSSIdentifier identifier)
	{
		try
		{
			DSSArrayContainer container = manager.read(identifier);
			failedLogin = false;
			return container;
		}
		catch (RemoteException e)
		{
			failedLogin = true;
			report("Unable to reach " + url + ": " + e.getMessage());
		}
		catch (FileNotFoundException e)
		{
			report("No file " + identifier.getFileName() + " on " + url);
		}
		return null;
	}

	/** Writes a series back to the server. @return the server's status, or -1 when it does not answer */
	public int write(TimeSeriesContainer container)
	{
		if (container == null)
			return -1;
		try
		{
			return manager.write(container);
		}
		catch (RemoteException e)
		{
			failedLogin = true;
			report("Unable to write to " + url + ": " + e.getMessage());
			return -1;
		}
	}

	private void report(String message)
	{
		JOptionPane.showMessageDialog(null, message, "Error!", JOptionPane.ERROR_MESSAGE);
	}
}
