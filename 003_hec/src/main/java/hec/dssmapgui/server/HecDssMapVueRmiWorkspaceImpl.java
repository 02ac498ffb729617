package hec.dssmapgui.server;

import hec.csinterface.RmiFileManager;
import hec.model.TimeWindow;
import hec.server.HecRmiWorkspaceImpl;

import java.rmi.RemoteException;

/**
 * A workspace of the map viewer's server: a server workspace that also holds the time window the
 * map shows its data over.
 */
public class HecDssMapVueRmiWorkspaceImpl extends HecRmiWorkspaceImpl
{
	private TimeWindow _timeWindow;

	public HecDssMapVueRmiWorkspaceImpl(RmiFileManager fileManager, String workspaceFile) throws RemoteException
	{
		super(fileManager, workspaceFile);
	}

	public TimeWindow getTimeWindow()
	{
		return _timeWindow;
	}

	public void setTimeWindow(TimeWindow timeWindow)
	{
		_timeWindow = timeWindow;
	}
}
