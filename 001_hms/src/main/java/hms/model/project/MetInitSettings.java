package hms.model.project;

import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.SnowMethod;

/**
 * Settings a new or loaded basin or meteorologic model starts from: the unit system
 * (1 English, 2 SI), whether the met model keeps cold content and cumulative output, and the
 * precipitation, snowmelt and evapotranspiration methods a new met model starts with (none).
 */
public class MetInitSettings
{
	private int unitSystem;
	private boolean coldContentEnabled;
	private boolean cumulativeOutput;
	private PrecipMethod precipMethod = PrecipMethod.NONE;
	private SnowMethod snowMethod = SnowMethod.NONE;
	private EvapotransMethod evapMethod = EvapotransMethod.NONE_EVAPOTRANS;

	public MetInitSettings()
	{
		this(1);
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

	public PrecipMethod getPrecipMethod()
	{
		return precipMethod;
	}

	public SnowMethod getSnowMethod()
	{
		return snowMethod;
	}

	public EvapotransMethod getEvapMethod()
	{
		return evapMethod;
	}
}
