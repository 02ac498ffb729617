/*
 * Holds flow and outflow arrays, both empty at construction, with hasData false until set.
 */
package hms.run;

import hec.heclib.util.HecDoubleArray;

public class FlowRecord extends DssRecordHandle {
    public boolean hasData;
    public HecDoubleArray flows;
    public HecDoubleArray outflows;

    public FlowRecord() {
        super();
        flows = new HecDoubleArray();
        hasData = false;
        outflows = new HecDoubleArray();
    }
}
