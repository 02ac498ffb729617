package hms.model.project;

import hec.heclib.util.HecTime;

/**
 * One saved basin state (snapshot) of a snapshot album: the run it came from, the basin model, the
 * time of the state and the file that holds it.
 */
public class ModelRecord
{
	private String name;
	private String basinName;
	private String basin;
	private String fileName;
	private HecTime time;

	public ModelRecord(String name, String fileName, HecTime time)
	{
		this.name = name;
		this.fileName = fileName;
		this.time = time == null ? new HecTime() : new HecTime(time);
		basinName = "";
		basin = "";
	}

	public String name()
	{
		return name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String fileName()
	{
		return fileName;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getBasinName()
	{
		return basinName;
	}

	public void setBasinName(String basinName)
	{
		this.basinName = basinName == null ? "" : basinName;
	}

	/** The basin model file the state belongs to. */
	public String getBasin()
	{
		return basin;
	}

	public void setBasin(String basin)
	{
		this.basin = basin == null ? "" : basin;
	}

	public HecTime getTime()
	{
		return time;
	}

	public void setTime(HecTime time)
	{
		this.time = new HecTime(time);
	}
}
