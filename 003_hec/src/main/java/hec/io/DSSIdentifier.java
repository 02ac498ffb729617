package hec.io;

import hec.heclib.util.HecTime;

/**
 * Names a record in a data file: the file, the pathname, a time window, and the record's type,
 * units and last update time.
 */
public class DSSIdentifier extends Identifier
{
	private String _fileName = "";
	private String _dssPath = "";
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	private String _units = "";
	private long _updateTime;
	private int _recordType;

	public DSSIdentifier()
	{
	}

	public DSSIdentifier(DSSIdentifier id)
	{
		super(id);
		_fileName = id._fileName;
		_dssPath = id._dssPath;
		_startTime = new HecTime(id._startTime);
		_endTime = new HecTime(id._endTime);
		_units = id._units;
		_updateTime = id._updateTime;
		_recordType = id._recordType;
	}

	public DSSIdentifier(String fileName, String dssPath)
	{
		setFileName(fileName);
		setDSSPath(dssPath);
	}

	public String getFileName() { return _fileName; }

	public void setFileName(String fileName)
	{
		_fileName = fileName == null ? "" : fileName;
		setPath(_fileName);
	}

	public String getDSSPath() { return _dssPath; }
	public void setDSSPath(String path) { _dssPath = path == null ? "" : path; }
	public HecTime getStartTime() { return _startTime; }
	public void setStartTime(HecTime time) { _startTime = new HecTime(time); }
	public HecTime getEndTime() { return _endTime; }
	public void setEndTime(HecTime time) { _endTime = new HecTime(time); }
	public String getUnits() { return _units; }
	public void setUnits(String units) { _units = units == null ? "" : units; }
	public long getUpdateTime() { return _updateTime; }
	public void setUpdateTime(long time) { _updateTime = time; }
	/** The record type (100 regular, 110 irregular time series, 200 paired data, 300 text, 400 grid), 0 when unknown. */
	public int getRecordType() { return _recordType; }
	public void setRecordType(int type) { _recordType = type; }

	/** Reads a "start end" time window. @return 0 or -1 */
	public int setTimeWindow(String window)
	{
		return HecTime.getTimeWindow(window, _startTime, _endTime);
	}

	public boolean equals(Object o)
	{
		return o instanceof DSSIdentifier && _fileName.equals(((DSSIdentifier)o)._fileName)
				&& _dssPath.equalsIgnoreCase(((DSSIdentifier)o)._dssPath);
	}

	public int hashCode()
	{
		return _dssPath.toUpperCase().hashCode();
	}

	public String toString()
	{
		return _dssPath;
	}
}
