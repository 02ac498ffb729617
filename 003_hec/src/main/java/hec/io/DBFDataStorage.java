package hec.io;

import hec.csinterface.RmiDataList;

/**
 * The base of the data storages that keep a data list's objects (DBFSerializable) in a DBF table
 * through the DBF engine. _id names the table file; the engine's data files a storage opens
 * (Data4jni_LF, Data4jni_LFDefault) name it when their finalizer closes them.
 */
public abstract class DBFDataStorage extends AbstractDataStorage
{
	protected Identifier _id;

	protected DBFDataStorage(RmiDataList dataList, Identifier id)
	{
		super(dataList);
		_id = id;
	}
}
