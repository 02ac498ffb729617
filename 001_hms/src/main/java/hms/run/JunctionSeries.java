package hms.run;

import hec.heclib.util.HecDoubleArray;

import java.util.Vector;

/** Extended series result for junctions.
 */
public class JunctionSeries extends ExtendedSeries {
	/** The outflow values. */
	public HecDoubleArray outflowSeries = outflowValues;

	/** The named inflow arrays, one for each upstream element. */
	public Vector inflows = records;
}
