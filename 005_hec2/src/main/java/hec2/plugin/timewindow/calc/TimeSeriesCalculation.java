package hec2.plugin.timewindow.calc;

import hec.io.TimeSeriesContainer;

/**
 * A calculation over a time series that gives a result R for an input I (such as a time window).
 */
public interface TimeSeriesCalculation<R, I> extends Cloneable
{
	R calculate(I input);

	/** @return the series the calculation works on, or null when there is none */
	TimeSeriesContainer getTimeSeriesContainer();

	void setTimeSeriesContainer(TimeSeriesContainer tsc);

	Object clone() throws CloneNotSupportedException;
}
