package hec.io;

import hec.csinterface.RmiDataList;

/**
 * The base of the data storages: the data list whose workspace holds the storage's files.
 */
public abstract class AbstractDataStorage implements DataStorage
{
	protected RmiDataList _dataList;

	protected AbstractDataStorage(RmiDataList dataList)
	{
		_dataList = dataList;
	}
}
