package hms.model.data;

/**
 * The groups an element's result series fall in: hydrologic, water quality and sediment series,
 * or all of them.
 */
public enum TimeSeriesCategory
{
	ALL,
	HYDRO,
	QUALITY,
	SEDIMENT
}
