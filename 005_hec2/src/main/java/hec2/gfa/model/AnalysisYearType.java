package hec2.gfa.model;

/**
 * The year the events of an analysis are grouped by: the water year or another one.
 */
public enum AnalysisYearType
{
	WATER_YEAR, OTHER
}
