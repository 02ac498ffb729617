package hms.model.project;

/**
 * Entry of a component list: the name, description and file of a basin, meteorologic or control
 * model of a project, or of a project in the program's project list.
 */
public class BasinRef implements Comparable
{
	private String name;
	private String description;
	private String fileName;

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
