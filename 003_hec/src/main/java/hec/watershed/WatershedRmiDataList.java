package hec.watershed;

import hec.csinterface.RmiDataList;

import java.rmi.RemoteException;

/**
 * A server data list of watershed objects, which a client also reads by study: the objects of
 * the study with the given id.
 */
public interface WatershedRmiDataList extends RmiDataList
{
    Object[] getObjects(long studyId) throws RemoteException;
}
