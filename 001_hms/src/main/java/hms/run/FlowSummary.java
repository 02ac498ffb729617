package hms.run;

import hec.heclib.util.HecDouble;

/**
 * PeakFlowResult as the source summary reads it; ResultSet returns it after fillOutputRecord.
 */
public class FlowSummary extends PeakFlowResult {
	/** The total depth (maxValue) and volume (minValue) of the flow. */
	public HecDouble totalLinear = maxValue;
	public HecDouble totalVolume = minValue;
}
