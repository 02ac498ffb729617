/*
 * Models a junction: compute takes the flow computed by FlowElement, writes it as the junction's
 * output, applies any observed-flow blend, and then splits the outflow in computeUpstreamFlow.
 * Local flow is the outflow minus every upstream flow that does not come from a sub-basin or
 * source, while simulated local flow sums the outflows of the sub-basins and sources feeding the
 * junction. Both local series are built lazily and kept in step with the element's pathname parts
 * and time window. Stage, sediment, water quality and gage residuals follow in that order, and the
 * water quality model is created or disposed as that setting changes.
 */
package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.sediment.SedimentData;
import hms.model.basin.waterquality.QualityState;
import hms.model.basin.waterquality.WaterQualityModel;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.project.ComponentType;

import java.io.PrintWriter;
import java.util.List;

public class JunctionElement extends FlowElement {

    /**
     * Off by default; when false, computeUpstreamFlow fills both local series with a fixed fill
     * value and getOutflowSeries leaves them out of its list.
     */
    private boolean localFlowEnabled;

    /**
     * Outflow minus each upstream flow that is not from a sub-basin or source; created on first
     * use by getLocalFlowSeries.
     */
    ModelTimeSeries localFlowSeries;

    /**
     * Sum of the sub-basin and source outflows entering the junction; created on first use by
     * getSimulatedLocalFlowSeries.
     */
    ModelTimeSeries simulatedLocalFlowSeries;

    /**
     * Present only while water quality is enabled; the same object is handed to the superclass so
     * both refer to one model.
     */
    private WaterQualityModel waterQualityModel;

    public JunctionElement(final String name, final int index, final Basin basin, final double x, final double y, final double labelX, final double labelY) {

        super(name, index, basin, x, y, labelX, labelY);

        localFlowEnabled = false;

        // Building the series here means they exist before the first setPathnameParts or
        // setTimeWindow call, though each getter would also create them on demand.
        getLocalFlowSeries();
        getSimulatedLocalFlowSeries();

        if (isWaterQualityEnabled())
            ensureWaterQualityModel();

    }

    public JunctionElement(final Basin basin, final JunctionElement source) {

        super(basin, source);

        // Only the flag is copied; both local series are built fresh for this element rather than
        // shared with source.
        localFlowEnabled = source.localFlowEnabled;

        getLocalFlowSeries();
        getSimulatedLocalFlowSeries();

        if (isWaterQualityEnabled())
            ensureWaterQualityModel();

    }

    /**
     * Keeps the junction's model in step with the setting: enabling creates it, disabling disposes
     * it and clears the superclass reference.
     */
    @Override
    public void updateQualityModule() {
        super.updateQualityModule();

        if (isWaterQualityEnabled())
            ensureWaterQualityModel();
        else
            releaseWaterQualityModel();

    }

    /**
     * Repeated calls return the existing model without building another.
     */
    private WaterQualityModel ensureWaterQualityModel() {
        if (waterQualityModel == null) {
            waterQualityModel = new WaterQualityModel(this);
            super.setWaterQuality(waterQualityModel);
        }

        return waterQualityModel;
    }

    private void releaseWaterQualityModel() {
        if (waterQualityModel != null)
            waterQualityModel.dispose();

        waterQualityModel = null;
        // Passing the now-null field clears the superclass reference as well.
        super.setWaterQuality(waterQualityModel);
    }

    @Override
    public synchronized int copyFrom(final BasinElement3 element) {

        ComponentType type;

        // Only a junction is copied; any other component type leaves this element unchanged, and 0
        // is returned either way. The flag is read only when the element really is a
        // JunctionElement, and setLocalFlowEnabled marks dirty only on a change.
        type = element.getComponentType();
        if (type.equals(ComponentType.JUNCTION)) {
            super.copyFrom(element);
            if (element instanceof JunctionElement)
                setLocalFlowEnabled(((JunctionElement) element).localFlowEnabled);
        }

        return 0;
    }

    public void setLocalFlowEnabled(boolean localFlowEnabled) {

        // Returning early on an unchanged value keeps the element from being marked dirty
        // needlessly.
        if (this.localFlowEnabled == localFlowEnabled)
            return;

        this.localFlowEnabled = localFlowEnabled;
        setDirty(true);

    }

    private boolean isLocalFlowEnabled() {
        return localFlowEnabled;
    }

    @Override
    public List getOutflowSeries() {

        final List list;
        ModelTimeSeries series;
        HmsTimeSeries timeSeries;

        // Extends the superclass list with the combined inflow and, when local flow is enabled,
        // the local and simulated local series, each retagged with its own type item so they can
        // be told apart.
        list = super.getOutflowSeries();

        timeSeries = getInflowTimeSeries();

        if (timeSeries != null) {
            timeSeries.setTypeItem(
                TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
            list.add(timeSeries);
        }

        if (isLocalFlowEnabled()) {
            series = getLocalFlowSeries();
            if (series != null) {
                timeSeries = series.getSeries();
                if (timeSeries != null) {
                    timeSeries.setTypeItem(TimeSeriesTypeItem.fromType(
                        TimeSeriesTypeEnum.LOCAL_FLOW));
                    list.add(timeSeries);
                }
            }

            series = getSimulatedLocalFlowSeries();
            if (series != null) {
                timeSeries = series.getSeries();
                if (timeSeries != null) {
                    timeSeries.setTypeItem(TimeSeriesTypeItem.fromType(
                        TimeSeriesTypeEnum.SIMULATED_LOCAL_FLOW));
                    list.add(timeSeries);
                }
            }
        }

        return list;

    }

    @Override
    public ComponentType getComponentType() {

        return ComponentType.JUNCTION;

    }

    @Override
    public int getSubcomponentCount() {

        return 0;

    }

    @Override
    public int prepareRun(final HecTime executionTime, final boolean summary) {

        int result;
        BasinElement3 element;

        result = 0;

        // A junction with no inflows skips the superclass preparation and starts from 0; a
        // negative superclass result stops here.
        if (getInflowCount() > 0) {
            result = super.prepareRun(executionTime, summary);
            if (result < 0)
                return result;
        }

        if (!hasDataFor("")) {
            return result;
        }

        // When data exists, old results are cleared and the downstream element is marked dirty so
        // it recomputes from this junction's new flow.
        super.clearResults();

        element = getDownstreamElement();
        if (element != null)
            element.setDirty(true);

        return result;
    }

    @Override
    public synchronized int compute() {

        int result;
        ModelTimeSeries outHolder;

        // A negative superclass result stops the run; a result of 1 with no data marks the
        // junction computed and returns 1 without writing any series.
        result = super.compute();
        if (result < 0)
            return result;

        if (result == 1 && !hasDataFor("")) {
            this.setComputed(true);
            return 1;
        }

        clearResults();

        // The output series receives the superclass flow values in the basin's output units and is
        // written before computeUpstreamFlow, which reads the junction's outflow back from the
        // run's records.
        outHolder = getOutputSeries();
        outHolder.setOutputUnits(getOutputUnits());
        outHolder.setValues(getFlowSeries2().getValues());
        outHolder.writeBuffer();

        outHolder.invalidate();

        // Yields between stages so other threads get processor time during a long run.
        Thread.yield();

        if (getBlendObject() != null) {
            // The blend of observed flows is applied to the combined flow; a negative value stops
            // the computation.
            result = getBlendObject().applyBlend();
            if (result < 0)
                return result;
        }

        // Runs after the output is written and any blend applied; its negative result ends the
        // computation.
        result = computeUpstreamFlow();
        if (result < 0)
            return result;

        if (hasPaired()) {
            result = computeStageOut();
            if (result < 0)
                return result;
        }

        Thread.yield();

        if (hasSediment()) {
            passSediment();
            Thread.yield();
        }

        if (isWaterQualityEnabled()) {
            computeWaterQuality();
            Thread.yield();
        }

        // Residual flow is computed only when a flow gage path is set, and residual stage only
        // when the element is paired and a stage gage path is set; the element is marked not dirty
        // before each.
        String path = getFlowGage();
        if (path != null && path.length() > 0) {
            setDirty(false);
            computeResidualFlow();
        }

        if (hasPaired()) {

            path = getStageGage();
            if (path != null && path.length() > 0) {
                setDirty(false);
                computeResidualStage();
            }

        }

        // The element is marked computed even if the run was cancelled, but a cancelled run
        // returns -1 instead of the last stage result.
        this.setComputed(true);

        if (isCancelled())
            return -1;

        Thread.yield();

        return result;
    }

    private void passSediment() {

        SedimentData inflow;
        SedimentData outflow;

        inflow = this.getSediment();
        outflow = this.getSedimentData();

        // The outflow sediment takes the inflow's output as input and a copy of its data in the
        // junction's output units, so sediment passes straight through; both are flushed once the
        // copy is made.
        inflow.prepare();
        outflow.setInput(inflow.getOutput());
        outflow.reset();
        outflow.copyFrom(inflow);
        outflow.setOutputUnits(this.getOutputUnits());
        outflow.flush();
        inflow.flush();

    }

    private void computeWaterQuality() {

        QualityState upstreamState;
        QualityState downstreamState;

        // The outgoing quality state takes the incoming state as its source, so the junction's
        // downstream quality is driven directly by what enters it.
        upstreamState = this.getWaterQuality();
        downstreamState = this.getQualityState();

        downstreamState.setSource(upstreamState);
        downstreamState.setOutputUnits(this.getOutputUnits());

    }

    /**
     * Returns 0 on success, or the mismatched ordinate count after reporting an error. For
     * example, an outflow of 100 fed by a reach carrying 70 and a sub-basin giving 25 yields local
     * flow 100 - 70 = 30 and simulated local flow 25, since sub-basin flow is only summed and
     * never subtracted.
     */
    public int computeUpstreamFlow() {

        int result;

        BasinElement3 element;
        Diversion div;

        doubleArrayContainer localFlow;
        double[] data;
        double[] residual;

        HecDoubleArray flows;
        int numberOrds;
        int unitSystem;
        int numberUsed;
        int index;
        boolean runStatus;
        ComponentType type;

        data = null;
        element = null;
        localFlow = new doubleArrayContainer();
        result = 1;
        flows = new HecDoubleArray();

        // The flows are read from the run's records, which hold them in the basin's output units.
        numberOrds = readOutflowInto(flows);
        unitSystem = getOutputUnits();
        data = new double[numberOrds];
        residual = new double[numberOrds];

        // With local flow off, every ordinate of both series gets the same fill value and is
        // written, so earlier values are overwritten, and the method returns 0.
        if (!isLocalFlowEnabled()) {

            for (index = 0; index < numberOrds; ++index) {
                data[index] = -3.4028234663852886E38;
                residual[index] = -3.4028234663852886E38;
            }

            getLocalFlowSeries().setUnitSystem(unitSystem);
            getLocalFlowSeries().setOutputUnits(getOutputUnits());
            getLocalFlowSeries().setValues(data);
            getLocalFlowSeries().writeBuffer();
            getLocalFlowSeries().clear();

            getSimulatedLocalFlowSeries().setUnitSystem(unitSystem);
            getSimulatedLocalFlowSeries().setOutputUnits(getOutputUnits());
            getSimulatedLocalFlowSeries().setValues(residual);
            getSimulatedLocalFlowSeries().writeBuffer();
            getSimulatedLocalFlowSeries().clear();

            return 0;
        }

        // Local flow starts as the full outflow and is reduced link by link; the simulated local
        // sum starts at zero.
        for (index = 0; index < numberOrds; ++index) {
            data[index] = flows.value(index).value();
            residual[index] = 0;
        }

        numberUsed = 0;
        // Each entry of children is treated as a link, and its upstream element decides which
        // array the flow goes into.
        for (Object link : children) {

            element = ((BasinChangeEvent) link).getUpstream();

            type = element.getComponentType();

            // Sub-basins and sources count as local inflow: their outflow is added to the
            // simulated local sum and not subtracted from local flow.
            if (type.equals(ComponentType.SUB_BASIN) ||
                type.equals(ComponentType.SOURCE)) {

                numberUsed++;

                result = element.readOutflowSeries(true, localFlow);

                // Every upstream series must have exactly as many ordinates as the junction
                // outflow; otherwise error 40620 is reported with both counts and the read count
                // is returned, leaving both local series unwritten.
                if (result != numberOrds) {

                    ErrorProcessor.notifyError(40620,
                    new Object[] {getName(), Integer.toString(numberOrds),
                    element.getName(), Integer.toString(result)},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    localFlow = null;
                    localFlow = null;

                    return result;
                }

                for (index = 0; index < numberOrds; index++)
                    residual[index] += localFlow.array[index];

            } else {

                // A link flagged as auxiliary outflow reads a diversion's diverted flow or another
                // element's auxiliary series; an ordinary link reads the upstream element's
                // outflow.
                runStatus = !((BasinChangeEvent) link).isAuxiliaryOutflow();

                if (runStatus == false && element instanceof Diversion) {
                    div = (Diversion)element;
                    result = div.readDivertedFlow(true, localFlow);
                } else if (runStatus == false) {
                    // A reservoir's auxiliary outflow, the series FlowElement reads for the link.
                    ModelTimeSeries auxiliary = ((BasinElement2) element).sortChildren();
                    // A missing auxiliary series becomes an empty array, whose length then fails
                    // the count check unless the junction outflow is empty too.
                    localFlow.set(auxiliary == null ? new double[0] : auxiliary.getValues());
                    result = localFlow.length;
                } else {
                    result = element.readOutflowSeries(true,localFlow);
                }

                if (result != numberOrds) {
                    ErrorProcessor.notifyError(40620,
                    new Object[] {getName(), Integer.toString(numberOrds),
                    element.getName(), Integer.toString(result)},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    localFlow = null;
                    localFlow = null;
                    localFlow = null;

                    return result;
                }

                for (index = 0; index < numberOrds; index++)
                    data[index] -= localFlow.array[index];
            }
        }

        // The local series are written only when at least one sub-basin or source feeds the
        // junction; otherwise they keep what they held and 0 is still returned.
        if (numberUsed > 0) {
            getLocalFlowSeries().setUnitSystem(unitSystem);
            getLocalFlowSeries().setOutputUnits(getOutputUnits());
            getLocalFlowSeries().setValues(data);
            getLocalFlowSeries().writeBuffer();
            getLocalFlowSeries().clear();

            getSimulatedLocalFlowSeries().setUnitSystem(unitSystem);
            getSimulatedLocalFlowSeries().setOutputUnits(getOutputUnits());
            getSimulatedLocalFlowSeries().setValues(residual);
            getSimulatedLocalFlowSeries().writeBuffer();
            getSimulatedLocalFlowSeries().clear();
        }

        return 0;
    }

    /**
     * Lazily creates the local flow series; the simulated series below uses the same settings and
     * its own SIMULATED_LOCAL_FLOW type.
     */
    private ModelTimeSeries getLocalFlowSeries() {

        double factor;

        if (localFlowSeries == null) {
            // getSimulatedLocalFlowSeries builds its series with the same data type, factor and
            // unit pair; changing one without the other would make the two local series convert
            // differently.
            factor = UnitConversion.getFactor(120, 220);
            localFlowSeries = new ModelTimeSeries(DssDataType.INST_VAL,
                2, new UnitConversion("M3/S", "CFS", factor));
            localFlowSeries.setType(TimeSeriesTypeEnum.LOCAL_FLOW);
        }

        return localFlowSeries;

    }

    private ModelTimeSeries getSimulatedLocalFlowSeries() {

        double factor;

        if (simulatedLocalFlowSeries == null) {
            factor = UnitConversion.getFactor(120, 220);
            simulatedLocalFlowSeries = new ModelTimeSeries(DssDataType.INST_VAL,
                2, new UnitConversion("M3/S", "CFS", factor));
            simulatedLocalFlowSeries.setType(TimeSeriesTypeEnum.SIMULATED_LOCAL_FLOW);
        }

        return simulatedLocalFlowSeries;

    }

    @Override
    public synchronized void writeDetails(final PrintWriter out) {

        super.writeDetails(out);

        // Clearing the computed flag after writing details makes the next compute pass treat the
        // junction as not yet computed.
        setComputed(false);

    }

    /**
     * A junction writes no summary and accepts any time series list, reporting 0 for both.
     */
    @Override
    public int writeSummary(final PrintWriter out) {

        int result;

        result = 0;

        return result;

    }

    @Override
    public int checkTimeSeries(List list) {

        int result;

        result = 0;

        return result;

    }

    @Override
    public void setPathnameParts(final String aPart, final String fPart) {

        String location;

        super.setPathnameParts(aPart, fPart);

        // Each local series gets the element's location and its own C part from DataSettings; the
        // quality state receives the same parts only while water quality is enabled.
        location = getLocationName();
        getLocalFlowSeries().setPathnameParts(aPart, location,
            DataSettings.getLocalFlowCPart(), fPart);
        getSimulatedLocalFlowSeries().setPathnameParts(aPart, location,
            DataSettings.getSimulatedFlowCPart(), fPart);

        if (isWaterQualityEnabled()) {
            getQualityState().setPathnameParts(aPart, location, fPart);
        }

    }

    @Override
    public void setTimeWindow(final HecTime startTime, final HecTime endTime, final int intervals) {

        // The local series and, when enabled, the quality state share the element's time window,
        // keeping them aligned with the outflow the run writes.
        super.setTimeWindow(startTime, endTime, intervals);

        getLocalFlowSeries().setTimes(startTime, endTime, intervals);
        getSimulatedLocalFlowSeries().setTimes(startTime, endTime, intervals);

        if (isWaterQualityEnabled()) {
            getQualityState().setTimeWindow(startTime, endTime, intervals);
        }
    }

    /**
     * Junctions have no editable parameters: every set is ignored and returns 0, and every get
     * returns an empty ParameterValue.
     */
    @Override
    public int setParameterValue(final ModelParameter param, HecDouble value) {

        int result;
        result = 0;
        return result;
    }

    @Override
    public ParameterValue getParameterValue(final ModelParameter param) {

        return new ParameterValue();
    }

}
