package hms.model.project;

/**
 * Settings a new or loaded basin or meteorologic model starts from: the unit system
 * (0 English, 1 SI) and whether the met model keeps cold content and cumulative output.
 */
public class MetInitSettings
{
	private int unitSystem;
	private boolean coldContentEnabled;
	private boolean cumulativeOutput;

	public MetInitSettings()
	{
		this(0);
	}

	public MetInitSettings(int unitSystem)
	{
		this.unitSystem = unitSystem;
	}

	public int getUnitSystem()
	{
		return unitSystem;
	}

	public int getSystem()
	{
		return unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		this.unitSystem = unitSystem;
	}

	public boolean isColdContentEnabled()
	{
		return coldContentEnabled;
	}

	public void setColdContentEnabled(boolean enabled)
	{
		coldContentEnabled = enabled;
	}

	public boolean isCumulativeOutput()
	{
		return cumulativeOutput;
	}

	public void setCumulativeOutput(boolean cumulative)
	{
		cumulativeOutput = cumulative;
	}
}
