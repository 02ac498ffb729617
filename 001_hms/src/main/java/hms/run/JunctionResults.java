package hms.run;

import hec.heclib.util.HecDouble;

/** Peak flow result for junctions.
 */
public class JunctionResults extends PeakFlowResult {
	/** The total depth (maxValue) and volume (minValue) of the outflow. */
	public HecDouble totalDepth = maxValue;
	public HecDouble totalVolume = minValue;
}
