package hms.model.met.evapotrans;

import hms.model.basin.BasinElement;

/**
 * A class used by EvapElements to accumulate values into subbasins.
 */
public class EtAccumulator {
    /** The current summation of all data */
    protected double sum;

    /** The summation of all weighted data */
    protected double weightedSum;

    /** The owner of this accumulator */
    final EvapElement owner;

    /** Used by constructor */
    protected EtAccumulator(EvapElement me) {
        // Both sums start at 0.0, the field default.
        owner = me;
    }

    /** The basic accumulation method */
    void add(BasinElement be) {
        // The unweighted add changes only sum; weightedSum is left as is.
        sum += be.getValue();
    }

    /** Does nothing in the base implementation */
    void flush() {}

    /** Clears the summation */
    void clear() {
        sum = 0.0;
        weightedSum = 0.0;
    }

    /** Accumulates the weighted influence of the specified BasinElement */
    void addWeighted(BasinElement be) {
        double value = be.getValue();
        sum += value;
        // For example, value 2.0 with weight 0.25 adds 2.0 to sum and 0.5 to weightedSum.
        weightedSum += value*be.getWeight();
    }

    /** Called for each event */
    void onEvent(int i) {}
}
