package hec2.plugin.timewindow.calc;

import hec.io.TimeSeriesContainer;

import hec2.wat.model.DataLocation;

/**
 * A calculation whose series is the data of a data location.
 */
public interface DataLocationCalculation
{
	DataLocation getLocation();

	void setLocation(DataLocation location);

	TimeSeriesContainer getTimeSeriesContainer();
}
