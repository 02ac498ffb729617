/*
 * Summary of a sink: peak combined inflow, its time at minute granularity, and the inflow's volume
 * and depth. A second set of names shares the same objects.
 */
package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class SinkResults extends PeakFlowResult {
    public HecDouble inflow;
    public HecTime time;
    public HecDouble inflowVolume;
    public HecDouble inflowDepth;

    /** The inflow summary under the names the sink summary reads. */
    public HecDouble peakInflow;
    public HecTime peakInflowTime;
    public HecDouble totalInflowLinear;
    public HecDouble totalInflowVolume;

    public SinkResults() {
        super();

        inflow = new HecDouble();
        time = new HecTime(HecTime.MINUTE_GRANULARITY);
        inflowVolume = new HecDouble();
        inflowDepth = new HecDouble();

        // Each alias holds the same object as its field, so FlowResult-style set calls on inflow,
        // time, inflowDepth and inflowVolume show through the summary names.
        peakInflow = inflow;
        peakInflowTime = time;
        totalInflowLinear = inflowDepth;
        totalInflowVolume = inflowVolume;
    }
}
