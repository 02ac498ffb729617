package hms.model.met;

/**
 * Kinds of meteorologic components held by a subbasin of a meteorologic model: the
 * precipitation elements, evapotranspiration, snow and the generic kinds that the
 * component copy and report code switch on.
 */
public enum ComponentKind
{
	DEFAULT("Default"),
	GAGE("Gage"),
	GAGE_PRECIP("Gage Precipitation"),
	GRIDDED("Gridded"),
	GRIDDED_PRECIP("Gridded Precipitation"),
	HYETOGRAPH("Hyetograph"),
	NODE_GROUP("Node Group"),
	ORDINATE_SHIFT("Ordinate Shift"),
	PRECIP_ELEMENT("Precipitation"),
	THIESSEN("Thiessen"),
	ET("ET"),
	EVAPOTRANSPIRATION("Evapotranspiration"),
	EVAPOTRANS_ZONE("Evapotranspiration Zone"),
	MONTHLY_EVAPOTRANS("Monthly Evapotranspiration"),
	NONE_ET("No Evapotranspiration"),
	PENMAN_MONTEITH_ET("Penman Monteith"),
	GRIDDED_PRIESTLEY_TAYLOR("Gridded Priestley Taylor"),
	SNOW("Snow"),
	GRIDDED_SNOW("Gridded Snow"),
	ENERGY_BUDGET("Energy Budget"),
	GRIDDED_ENERGY_BUDGET("Gridded Energy Budget");

	private final String displayName;

	ComponentKind(String displayName)
	{
		this.displayName = displayName;
	}

	@Override
	public String toString()
	{
		return displayName;
	}
}
