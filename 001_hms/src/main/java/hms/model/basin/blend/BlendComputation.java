package hms.model.basin.blend;

import hec.heclib.util.HecTime;

import hms.model.ComputationMethod;
import hms.model.data.HmsTimeSeries;

import java.util.List;

/**
 * The blend of an element's computed flows with its observed flows as the element sees it. The
 * blend calculators implement it; the element creates them under the names NoBlendComputation,
 * StepBlendComputation and LinearTaperBlendComputation.
 */
public interface BlendComputation
{
    BlendMethod getMethod();

    /** Drops the listeners and the element; the blend is not used afterwards. */
    void release();

    /** Time window of the blended flow series. */
    void setTimeWindow(HecTime start, HecTime end, int interval);

    /** DSS file, location (B part) and F part of the blended flow series. */
    void setPathnameParts(String dssFile, String location, String fPart);

    /** The blend parameters of the method, empty for a method that is not a blend method. */
    List getSeriesFor(ComputationMethod method);

    /** All blend parameters. */
    List getAllSeries();

    /** Blends the element's computed flows with its observed flows and writes both series. */
    int applyBlend();

    /** The element's flows as computed, before blending. */
    HmsTimeSeries getSimulatedSeries();
}
