/*
 * Chooses a column table model from the data source string. A source that starts with "//" is
 * treated as a remote URL, the literal "DBI" selects the DBI model, and anything else goes to
 * DssDataTable as a local path.
 */
package hec.webedit.client;

import java.util.Date;

import rma.util.RMAIO;

public class ColumnTableModelFactory
{
	public static BaseDataTableModel createColumnTableModel(String dataSource, String dataId, Date startTime, Date endTime, String defaultUnits, String defaultType)
	{
		//check for remote source
		boolean isRemote = false;
		// indexOf returning 0 means the string begins with "//", so "//host/dir/a.dss" counts as
		// remote but "a//b" does not. A null dataSource throws NullPointerException here.
		if(dataSource.indexOf("//") == 0)
			isRemote = true;
		if(isRemote)
		{
			// The server address is the URL's host with "/DssFileManager" appended, and the file
			// path part is passed separately.
			String serverUrl = RMAIO.getHostFromUrl(dataSource) + "/DssFileManager";
			String filePath = RMAIO.getFilePathFromUrl(dataSource);
			return new RemoteDssDataTable(serverUrl, filePath, 
										  dataId,
										  startTime, endTime,
										  defaultUnits, defaultType);
		}
		else if(dataSource.equals("DBI"))
		{
			return createDatabaseColumnTableModel(dataId, startTime, endTime, defaultUnits, defaultType);
		}
		else //default to DssDataTable
		{
			return new DssDataTable(dataSource, 
								    dataId, 
								    startTime, endTime,
								    defaultUnits, defaultType);
		}
	}

	private static DbiColumnTableModel createDatabaseColumnTableModel(String dataId, Date startTime, Date endTime, String defaultUnits, String defaultType)
	{
		return new DbiColumnTableModel(dataId, startTime, endTime, defaultUnits, defaultType);
	}
}
