package hec.server;

import hec.csinterface.RmiDataListContainer;
import hec.io.AsciiDataStorage;
import hec.io.DataStorage;

import java.rmi.RemoteException;

/**
 * A server data list whose objects are kept in the workspace's ASCII file for their class.
 */
public class AsciiRmiDataListImpl extends AbstractRmiDataList
{
    public AsciiRmiDataListImpl(RmiDataListContainer container, String objClass) throws RemoteException
    {
        super(container, objClass);
    }

    @Override
    protected DataStorage createDataStorage()
    {
        return new AsciiDataStorage(this, getObjectClass());
    }
}
