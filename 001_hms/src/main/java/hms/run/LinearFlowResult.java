/*
 * Summary of a sub-basin, filled by FlowResult.createResult. It holds a rate and a depth for each
 * of six series and four kinematic-wave inflow figures, plus alias fields that share those
 * objects.
 */
package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class LinearFlowResult extends PeakFlowResult {
    public HecDouble incrementalPrecipRate;
    public HecDouble incrementalPrecipDepth;
    public HecDouble lwassRate;
    public HecDouble lwassDepth;
    public HecDouble excessRate;
    public HecDouble excessDepth;
    public HecDouble lossRate;
    public HecDouble lossDepth;
    public HecDouble directRunoffRate;
    public HecDouble directRunoffDepth;
    public HecDouble baseflowRate;
    public HecDouble baseflowDepth;
    public HecDouble kinematicInflowA;
    public HecTime kinematicInflowB;
    public HecDouble kinematicInflowC;
    public HecDouble kinematicInflowD;

    /** The peak discharge, and the total discharge as a depth and as a volume. */
    public HecDouble peakDischarge = startValue;
    public HecDouble dischargeDepth = maxValue;
    public HecDouble dischargeRate = minValue;

    /** The depths that the map tooltips show. */
    public HecDouble precipitation;
    public HecDouble loss;
    public HecDouble excess;
    public HecDouble runoff;
    public HecDouble baseflow;

    public LinearFlowResult() {
        super();

        incrementalPrecipRate = new HecDouble();
        incrementalPrecipDepth = new HecDouble();
        lwassRate = new HecDouble();
        lwassDepth = new HecDouble();
        excessRate = new HecDouble();
        excessDepth = new HecDouble();
        lossRate = new HecDouble();
        lossDepth = new HecDouble();
        directRunoffRate = new HecDouble();
        directRunoffDepth = new HecDouble();
        baseflowRate = new HecDouble();
        baseflowDepth = new HecDouble();
        // Filled only when the sub-basin's transform is kinematic wave and a combined-inflow
        // series exists.
        kinematicInflowA = new HecDouble();
        kinematicInflowB = new HecTime();
        kinematicInflowC = new HecDouble();
        kinematicInflowD = new HecDouble();

        // These share objects with the depth fields, so values set on a depth field show here.
        // Reassigning a depth field to a new HecDouble would leave its alias on the old one.
        precipitation = incrementalPrecipDepth;
        loss = lossDepth;
        excess = excessDepth;
        runoff = directRunoffDepth;
        baseflow = baseflowDepth;
    }
}
