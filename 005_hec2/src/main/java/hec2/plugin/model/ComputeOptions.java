package hec2.plugin.model;

import hec.model.RunTimeWindow;

import java.io.Serializable;

/**
 * What a compute of a model alternative is asked for: the time window, the DSS file and F part
 * the results are written under, and the folder the run works in.
 */
public class ComputeOptions implements Serializable
{
	private static final long serialVersionUID = 1L;

	private RunTimeWindow _runTimeWindow;
	private String _dssFilename;
	private String _fpart;
	private String _runDirectory;

	public RunTimeWindow getRunTimeWindow()
	{
		return _runTimeWindow;
	}

	public void setRunTimeWindow(RunTimeWindow runTimeWindow)
	{
		_runTimeWindow = runTimeWindow;
	}

	public String getDssFilename()
	{
		return _dssFilename;
	}

	public void setDssFilename(String dssFilename)
	{
		_dssFilename = dssFilename;
	}

	public String getFpart()
	{
		return _fpart;
	}

	public void setFpart(String fpart)
	{
		_fpart = fpart;
	}

	public String getRunDirectory()
	{
		return _runDirectory;
	}

	public void setRunDirectory(String runDirectory)
	{
		_runDirectory = runDirectory;
	}
}
