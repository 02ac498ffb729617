package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/** Result record for Runner interface.
 */
public class PeakFlowResult extends ExtendedSeries {
	/** How many time steps the are recorded for this run. */
	public int valueCount = 0;

	/** Value at the start of the run. */
	public HecDouble startValue = new HecDouble();

	/** Time that corresponds to the start time. */
	public HecTime startTime = new HecTime(HecTime.MINUTE_GRANULARITY);

	/** Minimum value in the output series during the window. */
	public HecDouble minValue = new HecDouble();

	/** Maximum value in the Inflow series during the window. */	
	public HecDouble maxValue = new HecDouble();

 /** Mean value in the calculated series. */	
	public HecDouble meanValue = new HecDouble();
 
	/** Total of the values in the series. */
	public HecDouble totalValue = new HecDouble();

	/** The peak (startValue) and its time (startTime), as the summaries and tooltips read them. */
	public HecDouble peakFlow = startValue;
	public HecDouble flow = startValue;
	public HecTime peakTime = startTime;

	/** The volume (minValue) and the depth over the drainage area (maxValue) of the flow. */
	public HecDouble volume = minValue;
	public HecDouble discharge = maxValue;
	public HecDouble depth = maxValue;

	/** Time of the center of mass of the flow. */
	public HecTime centerOfMassTime = new HecTime(HecTime.MINUTE_GRANULARITY);
}
