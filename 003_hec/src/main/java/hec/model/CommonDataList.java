package hec.model;

import hec.event.DataListListener;

/**
 * The objects of one type in a workspace, as the program's own objects use them on either
 * side: found by id or name, added, saved, removed, loaded on demand.
 */
public interface CommonDataList
{
    String getObjectClass();

    String getDataListType();

    CommonDataListContainer getCommonDataListContainer();

    DataObject getObject(long id);

    DataObject getObject(String name);

    Object[] getObjects();

    DataStruct[] getObjectArray();

    int getObjectCount();

    boolean doesExist(String name);

    DataObject findObjectById(long id, String objectType);

    DataObject newDataObject(String objectClass, String name);

    Object loadObject(DataObject dataObject);

    boolean addNewObject(DataObject dataObject);

    boolean saveObject(Object dataObject);

    boolean removeObject(long id);

    Object callNativeMethod(Object arg);

    boolean backupData(String backupId);

    boolean backupObjectData(String backupId, DataObject dataObject);

    void fireChangeEvent(long eventId, String user);

    void fireLockEvent(int id, boolean locked, String user);

    int getGmtOffset();

    long getLastModifiedTime();

    boolean isModified();

    void setModified(boolean modified);

    void addDataListListener(DataListListener listener);

    void removeDataListListener(DataListListener listener);
}
