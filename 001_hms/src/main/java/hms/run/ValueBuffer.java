package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/** A buffer for holding a set of results to be transfered to another record.
 */
public class ValueBuffer {
	/** Count of valid values found in the series. */
	public int count = 0;

	/** Value found. */
	public HecDouble value = new HecDouble();
	
	/** Time that corresponds to the start time. */
	public HecTime time = new HecTime(HecTime.MINUTE_GRANULARITY);

	/** Minimum value found. */
	public HecDouble minValue = new HecDouble();

	/** Maximum value in the Inflow series during the window. */	
	public HecDouble maxValue = new HecDouble();
	
	/** Time that corresponds to the end of time scan. */
	public HecTime endTime = new HecTime(HecTime.MINUTE_GRANULARITY);

	/** Total of the values in the series. */
	public HecDouble totalValue = new HecDouble();
}
