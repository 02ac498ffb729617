package hec.watershed.server;

import hec.csinterface.RmiDataListContainer;
import hec.server.AsciiRmiDataListImpl;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;

/**
 * A server data list of watershed objects (projects, impact areas, computation points,
 * conditions), kept in the workspace's ASCII file for their class. A workspace holds one study,
 * so the objects of a study are all the objects of the list.
 */
public class WatershedRmiDataListImpl extends AsciiRmiDataListImpl implements WatershedRmiDataList
{
	public WatershedRmiDataListImpl(RmiDataListContainer container, String objClass) throws RemoteException
	{
		super(container, objClass);
	}

	/** the objects of the study with the id: every object of the workspace's list */
	public Object[] getObjects(long studyId) throws RemoteException
	{
		return getObjects();
	}
}
