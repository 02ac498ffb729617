package hec.heclib.dss;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * What is known of a stored record: its pathname, type, version (how often it was written)
 * and when it was last written.
 */
public class HecDSSRecordInfo implements Serializable
{
	public String pathname = "";
	public int recordType;
	public int version;
	public HecTime lastWrittenTime = new HecTime();
	public long lastWriteTimeMillis;

	public HecDSSRecordInfo()
	{
	}

	HecDSSRecordInfo(DssFile.Record r)
	{
		set(r);
	}

	void set(DssFile.Record r)
	{
		pathname = r.pathname;
		recordType = r.type;
		version = r.version;
		lastWriteTimeMillis = r.lastWritten;
		lastWrittenTime = new HecTime();
		lastWrittenTime.setTimeInMillis(r.lastWritten, java.util.TimeZone.getDefault());
	}
}
