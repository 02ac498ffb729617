/*
 * Summary of a reservoir: peak inflow and its time, inflow volume and depth, and peak storage and
 * elevation. The inherited peak and total fields can also be reached as outflow, outflowTime,
 * outflowDepth and outflowVolume.
 */
package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class ReservoirResults extends PeakFlowResult {
    public HecDouble inflow;
    public HecTime time;
    public HecDouble inflowVolume;
    public HecDouble inflowDepth;
    public HecDouble storage;
    public HecDouble elevation;

    /** The peak outflow, its time, and the total outflow as a depth and as a volume. */
    public HecDouble outflow = startValue;
    public HecTime outflowTime = startTime;
    public HecDouble outflowDepth = maxValue;
    public HecDouble outflowVolume = minValue;

    public ReservoirResults() {
        super();
        inflow = new HecDouble();
        // The inflow peak time has minute granularity.
        time = new HecTime(HecTime.MINUTE_GRANULARITY);
        inflowVolume = new HecDouble();
        inflowDepth = new HecDouble();
        storage = new HecDouble();
        elevation = new HecDouble();
    }
}
