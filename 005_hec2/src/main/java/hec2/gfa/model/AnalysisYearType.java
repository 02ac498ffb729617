package hec2.gfa.model;

/**
 * The year the events of an analysis are grouped by: the water year (from October), the calendar
 * year, or a year starting in another month.
 */
public enum AnalysisYearType
{
	WATER_YEAR, CALENDAR, OTHER
}
