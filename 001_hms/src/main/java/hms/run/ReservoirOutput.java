/*
 * Series output of a reservoir: storage, elevation, inflow and observed elevation arrays, with
 * hasObserved false until observed data is found.
 */
package hms.run;

import hec.heclib.util.HecDoubleArray;

public class ReservoirOutput extends DssRecordHandle {
    public boolean hasObserved;
    public HecDoubleArray storage;
    public HecDoubleArray elevation;
    public HecDoubleArray observedElevation;
    public HecDoubleArray inflow;

    /** The outflow values. */
    public HecDoubleArray outflow = outflowValues;

    public ReservoirOutput() {
        super();
        storage = new HecDoubleArray();
        elevation = new HecDoubleArray();
        observedElevation = new HecDoubleArray();
        inflow = new HecDoubleArray();
        hasObserved = false;
    }
}
