package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.data.DataStore;
import hms.model.met.MetSubbasin;

/**
 * A precipitation element that takes its hyetograph from one precipitation gage,
 * optionally scaled to a total storm depth.
 */
public abstract class GagePrecipMethod extends PrecipElement
{
	public GagePrecipMethod(int rank, MetSubbasin context)
	{
		super(rank, context);
	}

	public GagePrecipMethod(PrecipElement old, MetSubbasin context)
	{
		super(old, context);
	}

	public abstract String getGageName();

	public abstract void setGageName(String name);

	/** The name a gage made for this element takes before it is bound to one (the card-deck import makes it so). */
	public abstract String getGageId();

	public abstract ParameterValue getPrecipParams();

	public abstract int setPrecipValue(HecDouble value);

	public abstract int setPrecipValue(String value);

	public abstract void setDataStore(DataStore store);
}
