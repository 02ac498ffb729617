package hms.model.data;

/**
 * What a compute does where gridded or gage data has no record: use the default value, or stop.
 * The label is what met model files write after "Missing Record Action:".
 */
public enum MissingRecordAction
{
	SET_TO_DEFAULT("Set To Default"),
	STOP_ON_MISSING("Stop On Missing");

	/** Other names of the two actions. */
	public static final MissingRecordAction USE_DEFAULT = SET_TO_DEFAULT;
	public static final MissingRecordAction NO_DEFAULT = STOP_ON_MISSING;

	private final String label;

	MissingRecordAction(String label)
	{
		this.label = label;
	}

	/** The action of the label or constant name, ignoring case and blanks; STOP_ON_MISSING when none matches. */
	public static MissingRecordAction fromString(String text)
	{
		if (text != null)
		{
			String t = text.replace(" ", "").replace("_", "");
			for (MissingRecordAction a : values())
			{
				if (a.label.replace(" ", "").equalsIgnoreCase(t) || a.name().replace("_", "").equalsIgnoreCase(t))
					return a;
			}
		}
		return STOP_ON_MISSING;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
