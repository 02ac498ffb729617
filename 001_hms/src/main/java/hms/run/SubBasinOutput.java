/*
 * Series output of FlowResult for a sub-basin: arrays for incremental precipitation, LWASS, loss,
 * excess, direct runoff and baseflow, empty until filled, with totalFlow sharing the inherited
 * outflowValues.
 */
package hms.run;

import hec.heclib.util.HecDoubleArray;

public class SubBasinOutput extends DssRecordHandle {
    public HecDoubleArray incrementalPrecip;
    public HecDoubleArray lwassPrecip;
    public HecDoubleArray precipLoss;
    public HecDoubleArray precipExcess;
    public HecDoubleArray directRunoff;
    public HecDoubleArray baseflow;

    /** The outflow values. */
    public HecDoubleArray totalFlow = outflowValues;

    public SubBasinOutput() {
        super();

        incrementalPrecip = new HecDoubleArray();
        lwassPrecip = new HecDoubleArray();
        precipLoss = new HecDoubleArray();
        precipExcess = new HecDoubleArray();
        directRunoff = new HecDoubleArray();
        baseflow = new HecDoubleArray();
    }
}
