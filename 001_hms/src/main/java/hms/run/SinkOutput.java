package hms.run;

import hec.heclib.util.HecDoubleArray;

/**
 * Series output of SinkRun: the inflow the sink receives beside the inherited fields.
 */
public class SinkOutput extends DssRecordHandle {
    public HecDoubleArray inflow = new HecDoubleArray();
}
