package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/**
 * Peak flow result for a reach; lossRate and lossLimit stay undefined when the reach has no
 * channel loss method.
 */
public class ReachResults extends PeakFlowResult {
	public HecDouble inflow = new HecDouble();
	public HecTime inflowTime = new HecTime( HecTime.MINUTE_GRANULARITY );
	public HecDouble baseFlow = new HecDouble();
	public HecDouble peakFlow = new HecDouble();	
	public HecDouble lossRate = new HecDouble();
	public HecDouble lossLimit = new HecDouble();

	/** The peak outflow and its time, as the reach summary reads them. */
	public HecDouble peakOutflow = startValue;
	public HecTime peakOutflowTime = startTime;

	/** The total outflow as a depth over the drainage area (U.S. units) and as a volume (SI). */
	public HecDouble totalOutflowUs = maxValue;
	public HecDouble totalOutflowSi = minValue;


}
