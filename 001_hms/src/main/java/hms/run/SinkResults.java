package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/**
 * Inflow summary for SinkRun. The fields keep their constructed values when no combined inflow
 * exists.
 */
public class SinkResults extends PeakFlowResult {
    public HecDouble inflow;
    public HecTime time;
    public HecDouble inflowVolume;
    public HecDouble inflowDepth;

    public SinkResults() {
        super();

        inflow = new HecDouble();
        time = new HecTime(1);
        inflowVolume = new HecDouble();
        inflowDepth = new HecDouble();
    }
}
