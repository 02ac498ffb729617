/*
 * Holds the settings for one gage interpolation run as a serializable bean: start and end date and
 * time as plain strings, the input DSS file, an output mode, the output file or directory that
 * mode uses, and a debug level. Setters store values exactly as given, with no checking.
 */
package hec.gageInterp;

import java.io.Serializable;

public class GIRunOptions implements Serializable
{
	/**
	 * Output modes for _outDssType; the run options dialog pairs DSS_OUT_SET with _dssOutFile and
	 * CWMS_DSS_OUTPUT with _cwmsDir.
	 */
	public static final int NO_DSS_OUT = 0;
	public static final int DSS_OUT_SET = 1;
	public static final int CWMS_DSS_OUTPUT = 2;

	private String _startDate = "";
	private String _startTime = "";
	private String _endDate = "";
	private String _endTime = "";
	private String _dssInFile = "";
	private int _outDssType = NO_DSS_OUT;
	private String _dssOutFile = "";
	private String _cwmsDir = "";
	/**
	 * Defaults to 2, the same level the dialog's debug list preselects.
	 */
	private int _debugLevel = 2;

	public GIRunOptions()
	{
	}

	public String getStartDate()
	{
		return _startDate;
	}

	public String getStartTime()
	{
		return _startTime;
	}

	public String getEndDate()
	{
		return _endDate;
	}

	public String getEndTime()
	{
		return _endTime;
	}

	public String getDssInFile()
	{
		return _dssInFile;
	}

	public int getOutDssType()
	{
		return _outDssType;
	}

	public String getDssOutFile()
	{
		return _dssOutFile;
	}

	public String getCwmsDirectory()
	{
		return _cwmsDir;
	}

	public int getDebugLevel()
	{
		return _debugLevel;
	}

	public void setCwmsDirectory( String s )
	{
		this._cwmsDir = s;
	}

	public void setDebugLevel( int i )
	{
		this._debugLevel = i;
	}

	public void setDssInFile( String s )
	{
		this._dssInFile = s;
	}

	public void setDssOutFile( String s )
	{
		this._dssOutFile = s;
	}

	public void setEndDate( String s )
	{
		this._endDate = s;
	}

	public void setEndTime( String s )
	{
		this._endTime = s;
	}

	public void setOutDssType( int i )
	{
		this._outDssType = i;
	}

	public void setStartDate( String s )
	{
		this._startDate = s;
	}

	public void setStartTime( String s )
	{
		this._startTime = s;
	}

}
