package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;

import java.io.File;

/**
 * The viewer's data manager for a CWMS database. The database host is not part of this
 * program: its time-series store is reached as a DSS file that stands in for the database
 * (the "cwms.database" property, by default cwms.dss in the user's home directory).
 */
public class CwmsDataManager extends CombinedDataManager
{
	private boolean _cwmsDb = false;

	public CwmsDataManager()
	{
		super(false);
	}

	/** Where the database's store is: the "cwms.database" property or the default file. */
	public static String getDatabaseLocation()
	{
		return System.getProperty("cwms.database",
			System.getProperty("user.home") + File.separator + "cwms.dss");
	}

	/** Connects to the database store. @return the data manager's status (0 when connected) */
	public int openDatabase(String location)
	{
		int status = setDSSFileName(location, true);
		_cwmsDb = status >= 0;
		return status;
	}

	/** Whether this manager is connected to the CWMS database (not to a local DSS file). */
	public boolean isCwmsDb()
	{
		return _cwmsDb;
	}
}
