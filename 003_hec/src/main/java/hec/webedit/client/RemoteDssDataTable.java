package hec.webedit.client;

import hec.csinterface.DSSManager;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.rmi.Naming;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
*	<br>A subclass of DataTableModel for tables which load their data from a remote DSS server.
*/
public class RemoteDssDataTable
	extends TimeSeriesColumnModel
{
	transient RemoteDssSession session = null;
	/**
	 * Sessions are shared across all tables by URL, so tables using one server reuse a single
	 * connection.
	 */
	static transient Map sessionCache = new HashMap();
	String dssUrl = null;
	String dssPath = null;
	String dssFile = null;

	/**
	*	Empty constructor 
	*/
	public RemoteDssDataTable()
	{
		super();
	}

	/**
	*	Constructor
	*	@param dssUrl The base URL for the DSS server.
	*	@param dssFile The name of the DSS file on the server.
	*	@param dssPath The path name of the requested time series.
	*	@param startDate Start date for the data to be displayed in this table.
	*	@param endDate End date for the data to be displayed in this table.
	*	@param defaultUnits Default units for values in the table.  If null, no units information is loaded.
	*	@param defaultType Data type for values in the table.  If null, no type information is loaded.
 	*/
	public RemoteDssDataTable(String dssUrl, String dssFile, String dssPath, 
		Date startDate, Date endDate, String defaultUnits, String defaultType)
	{
		super(startDate, endDate, defaultUnits, defaultType);
		this.setDssPath(dssPath);
		this.setDssUrl(dssUrl);
		this.setDssFile(dssFile);
	}

	/**
	*	Copies data from this object into the object supplied as argument.
	*/
	protected void copyInto(RemoteDssDataTable dest)
	{
		super.copyInto(dest);
		dest.setDssPath(this.dssPath);
		dest.setDssUrl(this.dssUrl);
		dest.setDssFile(this.dssFile);
	}

	/**
	*	Creates a copy of this object, and returns it.
	*/
	public TimeSeriesColumnModel copyObject()
	{
		RemoteDssDataTable clone = new RemoteDssDataTable();
		this.copyInto(clone);
		return clone;
	}

	public boolean validate(java.awt.Component parentComponent)
	{
		return true;
	}

	public String getDataSource()
	{
		// Plain concatenation with no separator; a null part prints as "null".
		return dssUrl+dssFile;
	}
	
	public String getTimeSeriesIdentifier()
	{
		return dssPath;
	}
	
	/**
	*	Refinement of isCellEditable in the superclass.  In this case, we include additional
	*	logic to disallow editing when the session has failed to log in.
	*/
	public boolean isCellEditable(int nRowIndex)
	{
		// Without a session (no server connection yet), the cell is not editable.
		if (session == null || session.getFailedLogin())
			return false;
		
		return super.isCellEditable(nRowIndex);
	}
	
	/**
	*	Returns whether the session logged in successfully.
	*/
	protected boolean isLoggedOn()
	{
		return !session.getFailedLogin();
	}

	/**
	*	Replaces the current TimeSeriesContainer with one loaded from the DssPath provided.
	*/
	public void loadTimeSeries()
	{
		session = connectSession();
		if (session == null)
			return;
		DSSIdentifier dssIdentifier = new DSSIdentifier();
		dssIdentifier.setDSSPath(dssPath);

		HecTimeSeries dssReader = new HecTimeSeries();
		dssReader.setPathname(dssPath);
		// Here only a positive interval counts as regular, unlike the local table's MIN_VALUE
		// test.
		boolean regular = dssReader.interval() > 0;
		setRegularData(regular);

		java.util.TimeZone zone = hec.webedit.client.TimeZoneHelper.getTimeZone();
		HecTime startTime = new HecTime(this.startDate, zone.getRawOffset()/(60*1000));
		HecTime endTime = new HecTime(this.endDate, zone.getRawOffset()/(60*1000));
		dssIdentifier.setStartTime(startTime);
		dssIdentifier.setEndTime(endTime);
		dssIdentifier.setFileName(this.dssFile);
		DSSArrayContainer dssContainer = null;
		dssContainer = session.read(dssIdentifier);

		// A missing or empty result still yields an editable placeholder container.
		if(dssContainer == null || dssContainer.timeArray == null || dssContainer.timeArray.length == 0)
			d = buildEmptyContainer();

		else
		{
			d = new TimeSeriesContainer();
			d.endTime = endTime.value();
			d.startTime = startTime.value();
			d.values = dssContainer.dataArray;
			d.times = dssContainer.timeArray;
			d.units = dssContainer.getUnits();
			d.type = dssContainer.getType();
			d.numberValues = dssContainer.numberValues;
			d.fileName = this.dssFile;
			d.fullName = this.dssPath.toUpperCase();
		}
	}

	/**
	*	Builds a TimeSeriesContainer from start date to end date, with the appropriate number of
	*		"blank," or unanswered data points.
	*/
	private TimeSeriesContainer buildEmptyContainer()
	{
		TimeSeriesContainer b = new TimeSeriesContainer();

		java.util.TimeZone zone = hec.webedit.client.TimeZoneHelper.getTimeZone();
		//Determine number of rows we will use.
		HecTimeSeries dssReader = new HecTimeSeries();
		dssReader.setPathname(dssPath);
		int interval = dssReader.interval();

		Date adjustedStartToUse, adjustedEndToUse;
		long startTime = startDate.getTime();
		long endTime = endDate.getTime();
		adjustedStartToUse = startDate;
		adjustedEndToUse = endDate;
		try
		{
			Interval intervalObject = new Interval(interval);
			startTime = Interval.getTimeAtTopOfIntervalOnOrAfter(startTime,intervalObject.getInterval(),zone);
			endTime = Interval.getTimeAtTopOfIntervalOnOrBefore(endTime,intervalObject.getInterval(),zone);
			adjustedStartToUse = new Date(startTime);
			adjustedEndToUse = new Date(endTime);
		}
		catch (DataSetIllegalArgumentException e)
		{
			e.printStackTrace();
		}
		// If the interval is rejected, the untrimmed dates are used.
		HecTime endTimeToUseHT = new HecTime(adjustedEndToUse, zone.getRawOffset()/(60*1000));
		HecTime startTimeToUseHT = new HecTime(adjustedStartToUse, zone.getRawOffset()/(60*1000));

		int numRows = 2;

		try
		{
			//If we are not 'logged on' and this is regularly spaced data, we create one row per interval
			if(!this.isLoggedOn() && isRegularData())
			{
				// The difference is in HecTime units while the interval is in reader units; for
				// example, a 600 span at 60 gives 11 rows, including the end time. A window under one
				// step, whose aligned end falls before its aligned start, gives one row.
				int numValues = Math.max(0, (endTimeToUseHT.value() - startTimeToUseHT.value()) / interval) + 1;
				b.values = new double[numValues];
				b.times = new int[numValues];
				b.times[0] = startTimeToUseHT.value();
				// This end time is overwritten by the loop unless there is only one row.
				b.times[b.times.length-1] = endTimeToUseHT.value();
				int nextTime = startTimeToUseHT.value();
				for(int i = 0; i<numValues; i++)
				{
					b.times[i] = nextTime + (interval * i);
					b.values[i] = -3.4028234663852886E38;
				}
			}
			else
			{
				//Otherwise, we'll just use a start and an end time.
				b.values = new double[numRows];
				b.times = new int[numRows];
				b.times[0] = startTimeToUseHT.value();
				b.times[b.times.length-1] = endTimeToUseHT.value();
						
				//Initialize all values to not present
				java.util.Arrays.fill(b.values, -3.4028234663852886E38);
			}
		}
		catch (DataSetIllegalArgumentException e)
		{
			throw e;
		}
		
		
		try
		{
			//Data sources and endpoints
			b.fileName = this.dssFile;
			b.fullName = this.dssPath;
			
			//Other info we may not get - defaults
			if(defaultType != null)
				b.type = defaultType;
		}
		catch(DataSetIllegalArgumentException dsiae)
		{
			throw dsiae;
		}

		try
		{
			//Other info we may not get - blank
			if(defaultUnits != null)
				b.units = defaultUnits;
		}
		catch(DataSetIllegalArgumentException dsiae)
		{
			throw dsiae;
		}
		
		//Return
		return b;
	}

	/**
	*	Writes the current timeseries back to the DSS file.
	*/
	public void commitData()
	{
		//Do this to prevent more than one connection to the object
		session = connectSession();
		if (session==null)
			return;

		session.write(d);
	}

	public String getDssUrl()
	{
		return dssUrl;
	}

	public void setDssUrl(String dssUrl)
	{
		// A leading "rmi:" prefix is removed, case-insensitively, before the URL is used for
		// lookup; a null URL throws.
		String protocol = "rmi:";
		int protocolLocation = dssUrl.toLowerCase().indexOf(protocol);
		this.dssUrl = dssUrl;
		if ( protocolLocation != -1 )
			this.dssUrl = dssUrl.substring(protocolLocation+protocol.length());
	}

	public String getDssFile()
	{
		return dssFile;
	}

	public void setDssFile(String dssFile)
	{
		this.dssFile = dssFile;
	}

	public String getDssPath()
	{
		return dssPath;
	}

	public void setDssPath(String dssPath)
	{
		this.dssPath = dssPath;
	}

	private RemoteDssSession connectSession()
	{
		if (session != null)
			return session;

		// Lookup order is this table's session, then the shared cache, then a new RMI lookup.
		session = (RemoteDssSession)sessionCache.get(dssUrl);
		if (session != null)
			return session;
		
		DSSManager rmtConn = null;
		try
		{
			rmtConn = (DSSManager)Naming.lookup(dssUrl);
		}
		catch(Exception e)
		{
			// Lookup failures are shown in a dialog and give a null session, so callers skip their
			// work.
			javax.swing.JOptionPane.showMessageDialog(null, e.getMessage(), "Error!", javax.swing.JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
		if (rmtConn == null)
			return null;

		session = new RemoteDssSession(rmtConn, dssUrl);
		sessionCache.put(dssUrl, session);
		return session;
	}

	/**
	* For testing
	*/
	public static void main(String[] args)
	{
		try
		{
			String dateFormatSpec = "ddMMMyyy HHmm";
			DateFormat dateFormat = new SimpleDateFormat(dateFormatSpec);
			Date startDate = dateFormat.parse("01Jan2002 0100");
			Date endDate = dateFormat.parse("10Jan2002 0100");
			RemoteDssDataTable s = new RemoteDssDataTable("//203.0.113.10:63101/DssFileManager",
										"/apps/dssuser/workspace/sample.dss",
										"/E COAST CANALS/G211/ELEV-TAIL//1HOUR//",
										startDate, endDate, "cms","INST");
			s.loadTimeSeries();
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
}
