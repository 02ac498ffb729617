package hms.model.project;

/**
 * Kind of a basin model element, with the keyword that stands for it in basin files.
 */
public enum ComponentType
{
	SUB_BASIN("Subbasin"),
	REACH("Reach"),
	RESERVOIR("Reservoir"),
	JUNCTION("Junction"),
	DIVERSION("Diversion"),
	SOURCE("Source"),
	SINK("Sink"),
	GAGE("Gage"),
	ANALYSIS_POINT("Analysis Point"),
	UNSPECIFIED("");

	private final String keyword;

	ComponentType(String keyword)
	{
		this.keyword = keyword;
	}

	/** The keyword of this kind in basin files. */
	public String getKeyword()
	{
		return keyword;
	}

	/** The kind whose keyword (or constant name) is given, ignoring case and blanks; else UNSPECIFIED. */
	public static ComponentType fromString(String text)
	{
		if (text != null)
		{
			String t = text.replace(" ", "").replace("_", "").trim();
			for (ComponentType type : values())
			{
				if (type.keyword.replace(" ", "").equalsIgnoreCase(t) || type.name().replace("_", "").equalsIgnoreCase(t))
					return type;
			}
		}
		return UNSPECIFIED;
	}

	@Override
	public String toString()
	{
		return keyword;
	}
}
