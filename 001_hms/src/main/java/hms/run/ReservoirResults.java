package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/**
 * Summary built by ReservoirRun.createResult. storage and elevation stay undefined when their
 * series are missing.
 */
public class ReservoirResults extends PeakFlowResult {
    public HecDouble inflow;
    public HecTime time;
    public HecDouble inflowVolume;
    public HecDouble inflowDepth;
    public HecDouble storage;
    public HecDouble elevation;

    public ReservoirResults() {
        super();
        inflow = new HecDouble();
        time = new HecTime(1);
        inflowVolume = new HecDouble();
        inflowDepth = new HecDouble();
        storage = new HecDouble();
        elevation = new HecDouble();
    }
}
