package hec.io;

import hec.model.DataStruct;

/**
 * Where a data list of a workspace keeps its objects: read once by init, then objects are added,
 * stored, looked up by id, listed and removed by class name, and written back by save.
 */
public interface DataStorage
{
	boolean init();

	long addNewObject(Object object);

	boolean storeObject(Object object);

	Object loadObject(long id, String className);

	boolean removeObject(long id, String className);

	Object[] getDataObjectIdList(String className);

	DataStruct[] getObjectList(String className);

	boolean save();
}
