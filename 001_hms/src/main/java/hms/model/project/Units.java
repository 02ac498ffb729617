package hms.model.project;

/**
 * How a run or trial scales its inputs: not at all, by a flow ratio, or by a precipitation
 * ratio. The name is what run files write after "Ratio Type:".
 */
public enum Units
{
	DEFAULT("None"),
	FLOW_RATIO("Flow Ratio"),
	PRECIPITATION("Precipitation Ratio");

	/** The flow ratio under its shorter name. */
	public static final Units FLOW = FLOW_RATIO;

	private final String name;

	Units(String name)
	{
		this.name = name;
	}

	/** The ratio type of the name, or of the constant's name, ignoring case; DEFAULT when none matches. */
	public static Units fromName(String text)
	{
		if (text != null)
		{
			String t = text.trim();
			for (Units u : values())
			{
				if (u.name.equalsIgnoreCase(t) || u.name().equalsIgnoreCase(t))
					return u;
			}
			if (t.equalsIgnoreCase("Flow"))
				return FLOW_RATIO;
			if (t.equalsIgnoreCase("Precipitation"))
				return PRECIPITATION;
		}
		return DEFAULT;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
