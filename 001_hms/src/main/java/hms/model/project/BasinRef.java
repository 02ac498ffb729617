package hms.model.project;

import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.TimeWindowValue;

/**
 * Entry of a component list: the name, description and file of a basin, meteorologic or control
 * model of a project, or of a project in the program's project list. An entry of the explorer's
 * result tree also holds the time series type it shows, and one of a gage's data windows holds
 * that window.
 */
public class BasinRef implements Comparable
{
	private String name;
	private String description;
	private String fileName;
	private TimeSeriesTypeItem typeItem;
	private TimeWindowValue timeWindow;

	public BasinRef()
	{
		this("", "", "");
	}

	public BasinRef(String name, String description, String fileName)
	{
		this.name = name == null ? "" : name;
		this.description = description == null ? "" : description;
		this.fileName = fileName == null ? "" : fileName;
	}

	public String getName()
	{
		return name;
	}

	public String name()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description == null ? "" : description;
	}

	public String fileName()
	{
		return getFileName();
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/** Name of the project this entry stands for, in the program's project lists. */
	public String getProjectName()
	{
		return name;
	}

	/** Project file of the project this entry stands for. */
	public String getProjectPath()
	{
		return fileName;
	}

	public String description()
	{
		return description;
	}

	public String getBasinName()
	{
		return name;
	}

	public String getKey()
	{
		return name;
	}

	public String getFilename()
	{
		return fileName;
	}

	public void setFilename(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFilePath()
	{
		return fileName;
	}

	public String getPath()
	{
		return fileName;
	}

	public String projectFileName()
	{
		return fileName;
	}

	/** The time series type a result entry shows, or null. */
	public Object getData()
	{
		return typeItem;
	}

	public void setTypeItem(TimeSeriesTypeItem item)
	{
		typeItem = item;
	}

	public void setTimeSeriesType(TimeSeriesTypeItem item)
	{
		setTypeItem(item);
	}

	/** The data window a gage's window entry stands for, or null. */
	public TimeWindowValue getValue()
	{
		return timeWindow;
	}

	public void setValue(TimeWindowValue window)
	{
		timeWindow = window;
	}

	public void setTimeWindow(TimeWindowValue window)
	{
		setValue(window);
	}

	/** Orders entries by name, ignoring case. */
	public int compareTo(Object obj)
	{
		return name.compareToIgnoreCase(((BasinRef) obj).name);
	}

	@Override
	public String toString()
	{
		return name;
	}
}
