package hms.model.data;

import hms.ParameterValue;

/**
 * Told by a precipitation Gage (a gage of a meteorologic model with its index and total) of
 * changes to its values and of the time-series gage it is attached to.
 */
public interface GageListener
{
	void gageIndexChanged(ParameterValue gageIndex);

	void totalPrecipChanged(ParameterValue totalPrecip);

	void sourceAttached(TimeSeriesGage source);

	void sourceDetached(TimeSeriesGage source);

	void dataChanged();
}
