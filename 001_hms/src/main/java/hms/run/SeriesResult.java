package hms.run;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

/** Series result record for Runner interface.
 */
public class SeriesResult {
	/** Index to start in the series. */
	public int startIndex = 0;

	/** Index to end in the series. */
	public int endIndex = -1;

	/** Array of the dates for the output series. */
	public HecTimeArray timeArray = new HecTimeArray();
	
	/** Array of the series values. */
	public HecDoubleArray valueArray = new HecDoubleArray();
	
	/** Indicates whether the time array is valid. */
	public boolean hasTimes = false;

	/** Array of the loss series values. */
	public HecDoubleArray altValues = new HecDoubleArray();	
	
	/** Indicates whether the loss array is valid. */
	public boolean hasAltValues = false;

	/** Array of the secondary values. */
	public HecDoubleArray secondaryValues = new HecDoubleArray();
	
	/** Indicates whether the secondary array is valid. */
	public boolean hasSecondary = false;
	
	/** Array of the tertiary values. */
	public HecDoubleArray tertiaryValues = new HecDoubleArray();
}
