package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/** DiversionResults extends PeakFlowResult to add the inflow and
 *	diverted flow values.
 */
public class DiversionResults extends PeakFlowResult {
	/** The value at the diversion. */
	public HecDouble inflowValue = new HecDouble();
	
	/** The time that the value occurs at the diversion. */
	public HecTime inflowTime = new HecTime(HecTime.MINUTE_GRANULARITY);
	
	/** The peak flow for the diversion. */	
	public HecDouble inflowPeak = new HecDouble();
	
	/** The volume for the diversion. */
	public HecDouble inflowVolume = new HecDouble();
	
	/** The value at the diversion. */
	public HecDouble divertedValue = new HecDouble();
	
	/** The time that the value occurs at the diversion. */
	public HecTime divertedTime = new HecTime(HecTime.MINUTE_GRANULARITY);
	
	/** The peak flow for the diversion. */	
	public HecDouble divertedPeak = new HecDouble();

	/** The volume for the diversion. */
	public HecDouble divertedVolume = new HecDouble();

	/** The peak outflow and its time, as the diversion summary reads them. */
	public HecDouble peakOutflowValue = startValue;
	public HecTime peakOutflowTime = startTime;

	/** The total outflow as a depth over the drainage area (shown in U.S. units) and as a volume. */
	public HecDouble totalOutflowVolume = maxValue;
	public HecDouble totalOutflowFlow = minValue;
}
