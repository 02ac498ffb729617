/*
 * Kinds of analysis, as returned by Analysis.analysisType().
 */
package hec2.gfa.model;

public enum AnalysisType
{
	BULLETIN_17B,
	COINCIDENT_FREQUENCY,
	CURVE_COMBINATION,
	DURATION,
	GENERAL_FREQUENCY,
	VOLUME_DURATION;
}
