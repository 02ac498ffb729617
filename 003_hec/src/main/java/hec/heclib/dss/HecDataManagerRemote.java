package hec.heclib.dss;

import hec.client.ClientDataAccess;
import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.rmi.Naming;

/**
 * Access to one data file and one record pathname in it on a data server: the client side of
 * the server's data-file manager (hec.csinterface.DSSManager). The manager is looked up at the
 * url given by setDSSManagerUrl, or else taken from the workspace the client is logged into.
 * Every call names the file, so one manager serves many files. A call that fails on the way
 * prints its cause and returns the failure value of the local form (-1, false or null).
 */
public class HecDataManagerRemote
{
	/** One call on the server's manager. */
	protected interface ManagerCall<T>
	{
		T call(DSSManager manager) throws Exception;
	}

	private static String _dssManagerUrl;
	private static DSSManager _dssManager;

	protected String _dssFileName = "";
	protected DSSPathname _pathname = new DSSPathname();
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();

	public HecDataManagerRemote()
	{
	}

	/** Names the server manager's url (rmi://host:port/name); null or empty uses the workspace's manager. */
	public static void setDSSManagerUrl(String url)
	{
		_dssManagerUrl = url;
		_dssManager = null;
	}

	public static String getDSSManagerUrl()
	{
		return _dssManagerUrl;
	}

	/** The server's data-file manager, looked up on first use; null when none can be reached. */
	public static DSSManager getRemoteDSSManager()
	{
		if (_dssManager == null) {
			try {
				if (_dssManagerUrl != null && _dssManagerUrl.trim().length() > 0) {
					_dssManager = (DSSManager)Naming.lookup(_dssManagerUrl.trim());
				}
				else {
					_dssManager = ClientDataAccess.getDssManager();
				}
			}
			catch (Exception e) {
				System.out.println("No data server manager: " + e);
			}
		}
		return _dssManager;
	}

	/** Runs a call on the manager; failed is returned when there is no manager or the call fails. */
	protected static <T> T call(ManagerCall<T> c, T failed)
	{
		DSSManager manager = getRemoteDSSManager();
		if (manager == null) {
			return failed;
		}
		try {
			T result = c.call(manager);
			return result == null ? failed : result;
		}
		catch (Exception e) {
			System.out.println(e);
			return failed;
		}
	}

	// ---------------------------------------------------------------- file

	public int setDSSFileName(String dssFileName)
	{
		return setDSSFileName(dssFileName, false);
	}

	/** Names the file on the server and opens it there. @return 0, or the server's error */
	public int setDSSFileName(String dssFileName, boolean forceNewCatalog)
	{
		if (dssFileName == null || dssFileName.trim().length() == 0) {
			return -1;
		}
		_dssFileName = dssFileName.trim();
		return call(m -> m.setDSSFileName(_dssFileName, forceNewCatalog), -1);
	}

	public String DSSFileName()
	{
		return _dssFileName;
	}

	// ---------------------------------------------------------------- pathname and time window

	public int setPathname(String pathname)
	{
		return _pathname.setPathname(pathname);
	}

	public String pathname()
	{
		return _pathname.pathname();
	}

	public void setTimeWindow(HecTime start, HecTime end)
	{
		_startTime = new HecTime(start);
		_endTime = new HecTime(end);
	}

	public HecTime startTime()
	{
		return _startTime;
	}

	public HecTime endTime()
	{
		return _endTime;
	}

	/** This file and pathname, with the time window, as the server names a record. */
	public DSSIdentifier getIdentifier()
	{
		DSSIdentifier ident = new DSSIdentifier(_dssFileName, pathname());
		ident.setStartTime(_startTime);
		ident.setEndTime(_endTime);
		return ident;
	}

	/** Takes the container's pathname when none is set on this object. */
	protected void usePathname(String fullName)
	{
		String path = pathname();
		if ((!DSSPathname.isValidPathname(path) || path.equals("///////")) && fullName != null) {
			setPathname(fullName);
		}
	}
}
