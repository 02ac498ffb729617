/*
 * Models a reservoir basin element that owns a route component, plus optional sediment and
 * water-quality components, and forwards the element's lifecycle calls (time step, time window,
 * data paths, references, gage and table renames) to whichever of them exist. Each route component
 * is built over this element's combined-inflow and outflow series. Changing the route or sediment
 * method releases the old component and notifies listeners. prepareRun routes the reservoir, then
 * runs sediment, then marks the downstream element dirty; compute runs stages, blend, stage out,
 * sediment, quality and residuals in that order. Listener notifications copy the listener list
 * under its lock before calling out.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.ParameterSource;
import hms.model.ModelParameter;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ModifiedPulsRoute;
import hms.model.basin.reservoir.PassThroughSediment;
import hms.model.basin.reservoir.ReservoirMethod;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirNoRouting;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.basin.reservoir.SedimentMethod;
import hms.model.basin.reservoir.SpecifiedOutflowRoute;
import hms.model.basin.reservoir.SpecifiedReleaseSediment;
import hms.model.basin.reservoir.SteadyStateVariableTrap;
import hms.model.basin.reservoir.ZeroSediment;
import hms.model.basin.sediment.SedimentData;
import hms.model.basin.waterquality.QualityState;
import hms.model.basin.waterquality.WaterQualityElement;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.data.DataIdentifierSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reservoir Element.
 *
 */
public class ReservoirElement extends FlowElement {
    /**
     * Route component that does the reservoir routing. It is replaced as a whole when the method
     * changes, and set to null by release and by copyFrom when the source has no route. Many
     * methods below dereference it without a null check.
     */
    protected AbstractReservoirRoute routeElement;
    /**
     * Sediment component, or null when sediment is off or cleared. When it is created without a
     * chosen method, it is pass-through.
     */
    private SedimentMethod sedimentElement;
    /**
     * Whether quality is routed through this reservoir. hasWaterQuality needs this flag as well as
     * the base flag, and setFlowAdjusted is the only public way to change it after construction.
     */
    private boolean routeQuality;
    /**
     * Quality component, kept in step with the base class's water-quality reference by
     * getOrCreateWaterQuality, createBlock and clearWaterQuality.
     */
    private WaterQualityElement waterQualityElement;

    /**
     * ReservoirElement constructor.
     *
     * @param aName
     * @param anId
     * @param basin
     * @param x
     * @param y
     * @param xLabel
     * @param yLabel
     */
    public ReservoirElement(String aName, int anId, Basin basin, double x, double y, double xLabel, double yLabel) {
        super(aName, anId, basin, x, y, xLabel, yLabel);
        // Modified Puls is the starting route; readProperties also falls back to it when no Route
        // key is read.
        routeElement = setRouteMethod(ReservoirRouteMethod.MODIFIED_PULS);
        sedimentElement = null;

        // The sediment component is created only when the base element reports sediment, and it
        // starts as pass-through.
        if (hasSediment()) {
            getOrCreateSediment();
        }

        // routeQuality is set false before hasWaterQuality is asked, so that check also sees it
        // false; the quality component is then created through setFlowAdjusted.
        routeQuality = false;
        if (hasWaterQuality()) {
            getOrCreateWaterQuality();
        }
    }

    /**
     * Used to copy elements on the Basin
     *
     * @param newBasin
     * @param from
     */
    public ReservoirElement(Basin newBasin, ReservoirElement from) {
        super(newBasin, from);
        // The copy is built over this element's own inflow and outflow series, not over those of
        // the source element.
        copyRouteElement(from.routeElement);
        sedimentElement = null;
        // copySedimentElement leaves the field null when the source has no sediment component.
        if (hasSediment()) {
            copySedimentElement(from.sedimentElement);
        }
        // routeQuality has to be copied before hasWaterQuality is asked, because that check reads
        // it.
        routeQuality = from.routeQuality;
        if (hasWaterQuality()) {
            createBlock(from.waterQualityElement);
        }
        else {
            waterQualityElement = null;
        }
    }

    /**
     * Release all memory for the Basin Element and its sub components.
     */
    @Override
    public void release() {
        // Each owned component is released and its field nulled, so later calls that test for null
        // skip it.
        if (routeElement != null) {
            routeElement.release();
            routeElement = null;
        }
        if (sedimentElement != null) {
            sedimentElement.dispose();
            sedimentElement = null;
        }
        super.release();
    }

    /**
     * Brings the sediment component in line with the base sediment flag. An existing component
     * keeps its method; a missing one is created as pass-through; when the flag is off, the
     * component is disposed.
     */
    public void resetSediment() {
        if (hasSediment()) {
            getOrCreateSediment();
        }
        else {
            clearSediment();
        }
    }

    private SedimentMethod getOrCreateSediment() {
        if (sedimentElement == null) {
            // This goes through setSedimentMethod, so listeners get sedimentCreated and the
            // element is marked changed and dirty.
            createSedimentElement(ReservoirSedimentMethod.PASS_THROUGH);
        }
        return sedimentElement;
    }

    private void clearSediment() {
        if (sedimentElement != null) {
            sedimentElement.dispose();
        }
        sedimentElement = null;
    }

    public synchronized void setSedimentAdjusted(boolean adjustedSediment) {
        // Only the specified-outflow and controlled-outflow routes take this flag; other methods
        // ignore it. The casts rely on setRouteMethod building the class that matches each method.
        if (getRouteMethod().equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
            ((SpecifiedOutflowRoute) getRouteElement()).setSedimentAdjusted(adjustedSediment);
        }
        else if (getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            ((ReservoirModel) getRouteElement()).setSedimentAdjusted(adjustedSediment);
        }
    }

    public void setFlowAdjusted(boolean adjustedFlow) {
        // An unchanged value returns early, so listeners are not told again. true creates the
        // quality component and false releases it.
        if (routeQuality == adjustedFlow) {
            return;
        }
        routeQuality = adjustedFlow;

        if (routeQuality) {
            getOrCreateWaterQuality();
        }
        else {
            clearWaterQuality();
        }
        notifyQualityChanged();
    }

    public boolean attachComputationSet() {
        return routeQuality;
    }

    private WaterQualityElement getOrCreateWaterQuality() {
        // The new component is also handed to the base class, so both hold the same object.
        if (waterQualityElement == null) {
            waterQualityElement = new WaterQualityElement(this);
            super.setWaterQuality(waterQualityElement);
        }
        return waterQualityElement;
    }

    private WaterQualityElement createBlock(WaterQualityElement quality) {
        // Any existing component is released first, then a copy of quality is built for this
        // element and registered with the base class.
        if (waterQualityElement != null) {
            clearWaterQuality();
        }
        waterQualityElement = new WaterQualityElement(quality, this);
        super.setWaterQuality(waterQualityElement);
        return waterQualityElement;
    }

    private void clearWaterQuality() {
        if (waterQualityElement != null) {
            waterQualityElement.release();
        }
        waterQualityElement = null;
        // Passing null also clears the base class's reference.
        super.setWaterQuality(waterQualityElement);
    }

    /**
     * Returns the quality component as it is, null while quality is not routed.
     */
    public WaterQualityElement detachComputationSet() {
        return waterQualityElement;
    }

    /**
     * @return true when water quality is enabled and quality is routed
     */
    @Override
    public boolean hasWaterQuality() {
        // Both the base flag and routeQuality must be true. For example, base true with
        // routeQuality false gives false.
        if (super.hasWaterQuality()) {
            if (attachComputationSet()) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public boolean isCancelled() {
        return super.isCancelled();
    }

    /**
     * @param method
     * @return the route element for the method
     */
    public synchronized AbstractReservoirRoute setRouteMethod(ReservoirRouteMethod method) {
        // Asking for the method already in use returns the current component unchanged and sends
        // no notification.
        if ((routeElement != null) && routeElement.getRouteMethod().equals(method)) {
            return routeElement;
        }
        // An auxiliary connection is unlinked before the old route is released; unlink disconnects
        // it and fires change events.
        if (routeElement != null) {
            if (getLink() != null) {
                unlink();
            }
            routeElement.release();
            routeElement = null;
        }

        // Every new route element reads this element's combined inflow and writes its outflow series.
        ModelTimeSeries inflowSeries = getFlowSeries2();
        ModelTimeSeries tonnesSeries = getOutflowSeriesData();

        // Each supported method maps to one route class. Any other value, UNSPECIFIED included,
        // throws; by then the old route has been released and the field is null.
        switch (method) {
            case NONE:
                routeElement = new ReservoirNoRouting((BasinElement2) this, inflowSeries, tonnesSeries);
                break;
            case MODIFIED_PULS:
                routeElement = new ModifiedPulsRoute((BasinElement2) this, inflowSeries, tonnesSeries);
                break;
            case SPECIFIED_OUTFLOW:
                routeElement = new SpecifiedOutflowRoute((BasinElement2) this, inflowSeries, tonnesSeries);
                break;
            case CONTROLLED_OUTFLOW:
                routeElement = new ReservoirModel((BasinElement2) this, inflowSeries, tonnesSeries);
                break;
            default:
                throw new IllegalArgumentException("Unknown route method in createRouteElement: " + method);
        }

        // This marks the element changed and dirty and clears modified, which resets the new
        // route's observed-loaded state, then tells listeners.
        notifyRouteCreated();
        return routeElement;
    }

    @Override
    public void setBlendName(String blendName) {
        // The blend name goes only to the route component; nothing is done when there is none.
        if (routeElement != null) {
            routeElement.setBlendName(blendName);
        }
    }

    /**
     * @param min
     */
    @Override
    public synchronized void setTimeStep(int min) {
        // Minutes go to every component that exists; the sediment component takes them through
        // applyInterval.
        super.setTimeStep(min);
        if (routeElement != null) {
            routeElement.setTimeStep(min);
        }
        if (sedimentElement != null) {
            sedimentElement.applyInterval(min);
        }
        if (waterQualityElement != null) {
            waterQualityElement.setTimeStep(min);
        }
    }

    /**
     * Primary state of the quality component, or null when there is none.
     */
    public QualityState findParentComputation() {
        WaterQualityElement tester = detachComputationSet();
        if (tester != null) {
            return tester.getPrimaryState();
        }
        else {
            return null;
        }
    }

    /**
     * Secondary state of the quality component, or null when there is none. Callers below use it
     * after hasWaterQuality without a null check.
     */
    public QualityState isSedimentValid() {
        WaterQualityElement tester = detachComputationSet();
        if (tester != null) {
            return (tester.getSecondaryState());
        }
        else {
            return null;
        }
    }

    /**
     * @param newModified
     */
    @Override
    public void setModified(boolean newModified) {
        super.setModified(newModified);

        // Clearing the modified flag resets the route element's observed-loaded state. The route
        // element does not exist yet while the reservoir is built, nor once it is released.
        if (!newModified) {
            try {
                routeElement.setObservedLoaded(false);
            }
            catch (NullPointerException e) {
                // Route element not yet created.
            }
        }
        else {
            // Setting modified marks observed data as loaded only for routes that use a custom
            // route.
            if (routeElement != null && routeElement.usesCustomRoute()) {
                routeElement.setObservedLoaded(true);
            }
        }
    }

    /**
     * @param filename
     * @param pathname
     */
    @Override
    public void updateData(String filename, String pathname) {
        // Every component gets the file name, this element's B part and the path name.
        super.updateData(filename, pathname);
        String path = getBPart();
        if (routeElement != null) {
            routeElement.setDssPathParts(filename, path, pathname);
        }
        if (hasSediment()) {
            if (sedimentElement != null) {
                sedimentElement.createSeries(filename, path, pathname);
            }
        }
        if (hasWaterQuality()) {
            isSedimentValid().updateData(filename, path, pathname);

            // Fixed-flow data goes to the primary quality state only when the route reports fixed
            // flow, which needs a route component.
            if (isFlowFixed()) {
                QualityState tester = findParentComputation();
                if (tester != null) {
                    tester.updateFixedFlowData(filename, path, pathname);
                }
            }
        }
    }

    /**
     * @param newDirty
     */
    @Override
    public void setDirty(boolean newDirty) {
        super.setDirty(newDirty);

        // Only marking dirty resets the route's observed-loaded state; clearing dirty leaves it as
        // it is.
        if (newDirty && (routeElement != null)) {
            routeElement.setObservedLoaded(false);
        }
    }

    /**
     * @param start
     * @param end
     * @param minutes
     */
    @Override
    public void setTimeWindow(HecTime start, HecTime end, int minutes) {
        // The window is passed on in the same order as data paths in updateData: base, route,
        // sediment, then the quality states.
        super.setTimeWindow(start, end, minutes);
        if (routeElement != null) {
            routeElement.setTimeWindow(start, end, minutes);
        }
        if (hasSediment()) {
            if (sedimentElement != null) {
                sedimentElement.setTimeWindow(start, end, minutes);
            }
        }
        if (hasWaterQuality()) {
            isSedimentValid().setTimeWindow(start, end, minutes);

            if (isFlowFixed()) {
                QualityState tester = findParentComputation();
                if (tester != null) {
                    tester.setTimeWindow(start, end, minutes);
                }
            }
        }
    }

    /**
     * @return the route element
     */
    public synchronized AbstractReservoirRoute getRouteElement() {
        return routeElement;
    }

    /**
     * Return the route method, or UNSPECIFIED when there is no route element
     */
    public synchronized ReservoirRouteMethod getRouteMethod() {
        if (routeElement != null) {
            return routeElement.getRouteMethod();
        }
        return ReservoirRouteMethod.UNSPECIFIED;
    }

    /**
     * @return List containing outflow series
     */
    @Override
    public List getOutflowSeries() {
        // The order is base series, combined inflow, then route series. The inflow series object
        // itself is retagged as combined inflow before it is added.
        List list = super.getOutflowSeries();
        HmsTimeSeries inflow = getInflowTimeSeries();
        if (inflow != null) {
            inflow.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
            list.add(inflow);
        }
        list.addAll(routeElement.getSeriesList());
        return list;
    }

    /**
     * @return List containing the outflow series types
     */
    @Override
    public List getOutflowSeriesIds() {
        // The ids are in the same order as getOutflowSeries: base ids, the combined-inflow tag,
        // then the route's tags.
        List list = super.getOutflowSeriesIds();
        list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
        list.addAll(routeElement.getSeriesTags());
        return list;
    }

    /**
     * @return List containing sediment series
     */
    @Override
    public List getSedimentSeries() {
        List list = super.getSedimentSeries();
        if (hasSediment()) {
            // This needs a sediment component whenever the base sediment flag is on.
            list.addAll(getSedimentElement().getAllSeries());
        }
        return list;
    }

    /**
     * @return List of quality series.
     */
    @Override
    public List getQualitySeries() {
        // Quality series are the secondary state's series, followed by those of the base
        // water-quality component.
        List list = super.getQualitySeries();
        if (hasWaterQuality()) {
            list.addAll(isSedimentValid().getSeriesList());
            list.addAll(getWaterQuality().getSeriesList());
        }
        return list;
    }

    /**
     * These accessors return series held by the route component and need it to be non-null.
     */
    public HmsTimeSeries getStageOutSeries() {
        return routeElement.getStorageTimeSeries();
    }

    public HmsTimeSeries getStageSeriesRaw() {
        return routeElement.getElevationTimeSeries();
    }

    public HmsTimeSeries getStageOutSeriesRaw() {
        return routeElement.getAreaTimeSeries();
    }

    public ModelTimeSeries sortChildren() {
        return routeElement.getOutflowSeries();
    }

    public HmsTimeSeries isResidualFlowAdjusted() {
        return routeElement.getExtraTimeSeries();
    }

    /**
     * The returned count comes from the route component's loader.
     */
    public int readArray(HecDoubleArray array) {
        return (routeElement.loadArray(array));
    }

    public int readContainer(boolean inflow, doubleArrayContainer array) {
        return (routeElement.loadArrayWithFlag(inflow, array));
    }

    /**
     * @param set
     */
    @Override
    public void collectReferences(DataIdentifierSet set) {
        // Each existing component adds the data it refers to into the shared set.
        super.collectReferences(set);
        if (routeElement != null) {
            routeElement.addDataReferences(set);
        }

        if (sedimentElement != null) {
            sedimentElement.onDataChanged(set);
        }

        if (waterQualityElement != null) {
            waterQualityElement.setDataSource(set);
        }
    }

    /**
     * Return the component type.
     *
     * @return ComponentType Type of this component.
     */
    @Override
    public ComponentType getComponentType() {
        return ComponentType.RESERVOIR;
    }

    public RatingCurve getRatingCurveValue() {
        return getRatingCurve();
    }

    /**
     * @return int
     */
    public int getStatusCode() {
        // Returns the route component's table count; the route must exist.
        return getRouteElement().getTableCount();
    }

    /**
     * @return int - number of errors associated with this model
     */
    @Override
    public int countErrors() {
        // The count adds up the route's validation count, plus one (41505) when there is a linked
        // element, the route is controlled outflow and it has fewer than one stage. A missing
        // route adds one (41500), and so does missing sediment while sediment is on (41504);
        // otherwise the sediment size is added. Quality errors are added when quality is on. For
        // example, a validation result of 2 plus a sediment size of 1 gives 3.
        int errorCount = 0;
        if (routeElement != null) {
            errorCount += routeElement.validate();
            if ((getLinkedElement() != null) && routeElement.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW) && (((ReservoirModel) routeElement).countStages() < 1)) {
                Object[] args = {getName()};
                ErrorProcessor.notifyError(41505, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else {
            Object[] args = {getName()};
            ErrorProcessor.notifyError(41500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        if (hasSediment()) {
            if (sedimentElement == null) {
                Object[] args = {getName()};
                ErrorProcessor.notifyError(41504, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            else {
                errorCount += sedimentElement.getSize();
            }
        }
        if (hasWaterQuality() && (waterQualityElement != null)) {
            errorCount += waterQualityElement.countErrors();
        }
        return errorCount;
    }

    /**
     * @return int number of errors
     * @param current
     * @param asSource
     */
    @Override
    public int prepareRun(HecTime current, boolean asSource) {
        int errorCount = 0;  // Only run the base computation when there are inflows.
        // Without inflows the base preparation is skipped and errorCount stays 0.
        if (getInflowCount() > 0) {
            errorCount = super.prepareRun(current, asSource);
            if (errorCount < 0) {
                return errorCount;  // Do NOT execute the rest if there is an error in the base class.
            }
        }
        // With no data, the method returns before routing, so the downstream element is not
        // dirtied.
        if (!hasDataFor("")) {
            return errorCount;
        }

        // Route through the reservoir.
        super.clearResults();
        if (routeElement == null) {
            Object[] args = {getName()};
            ErrorProcessor.notifyError(41500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Any nonzero routing result is returned at once, which skips the sediment step and the
        // downstream notice.
        int routeCount = routeElement.routeReservoir(asSource);
        if (routeCount != 0) {
            return (routeCount);
        }

        // Execute the sediment methods
        if (sedimentElement != null) {
            int sedimentCount = sedimentElement.setEnabled(asSource);
            if (sedimentCount != 0) {
                return (sedimentCount);
            }
        }

        // Tell the downstream element that they have new inflows and must recompute
        BasinElement element = getDownstreamElement();
        // The downstream element is dirtied only after routing and sediment both returned 0, so
        // the value returned here is 0.
        if (element != null) {
            element.setDirty(true);
        }
        return (routeCount);
    }

    /**
     * Validate State
     */
    public void refreshState() {
        // This only clears the state, so the next isTimeInRange call recomputes it.
        clearState();
    }

    /**
     *
     * @return int, negative on error
     */
    @Override
    public synchronized int compute() {
        // A negative base result stops the compute. A result of 1 with no data marks the element
        // computed and returns 1; a result of 1 with data goes on.
        int errorCount = super.compute();
        if (errorCount < 0) {
            return (errorCount);
        }
        else if (errorCount == 1) {
            if (!hasDataFor("")) {
                setComputed(true);
                return 1;
            }
        }
        // Having no child links is only a warning, and the compute continues.
        if (getChildLinks().size() < 1) {
            Object[] args = {getName()};
            ErrorProcessor.notifyError(41503, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        int sedimentCount;
        int waterQuality;

        if (routeElement != null) {
            // The route runs first because the stage, sediment and quality steps below
            // depend on it. Only a negative result stops the compute.
            int areaCount = routeElement.countStages();
            if (areaCount < 0) {
                return (areaCount);
            }
            // The yields between steps let other threads run; they do not change the results.
            Thread.yield();

            // Apply the blend of observed flows
            if (getBlendObject() != null) {
                errorCount = getBlendObject().applyBlend();
                if (errorCount < 0) {
                    return (errorCount);
                }
            }

            // Compute stage out if necessary
            if (hasPaired()) {
                errorCount = computeStageOut();
                if (errorCount < 0) {
                    return (errorCount);
                }
            }
            Thread.yield();

            // A positive sediment count does not stop the compute; only a negative one does.
            if (hasSediment()) {
                sedimentCount = routeSediment();
                if (sedimentCount < 0) {
                    return (sedimentCount);
                }
            }
            Thread.yield();

            if (hasWaterQuality()) {
                waterQuality = computeWaterQuality();
                if (waterQuality < 0) {
                    return (waterQuality);
                }
            }
            Thread.yield();

            // Compute residuals last.
            String gage = getFlowGage();
            if ((gage != null) && (gage.length() > 0)) {
                setDirty(false);
                computeResidualFlow();
            }
            if (hasPaired()) {
                gage = getStageGage();
                if ((gage != null) && (gage.length() > 0)) {
                    setDirty(false);
                    computeResidualStage();
                }
            }

            gage = routeElement.getObservedGage();
            if ((gage != null) && (gage.length() > 0)) {
                setDirty(false);
                routeElement.computeResidual();
            }

            // The element is marked computed before the cancel check, so a cancelled run is still
            // marked computed but returns -1.
            setComputed(true);
            if (isCancelled()) {
                return -1;
            }
            Thread.yield();
            return 0;
        }
        else {
            // Without a route component, the compute reports error 41500 and returns -1.
            Object[] args = {getName()};
            ErrorProcessor.notifyError(41500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount = -1;
        }
        return (errorCount);
    }

    /**
     * @return int
     */
    private int routeSediment() {
        // The value from DataManager.getElement() is applied as the interval first. When the
        // sediment count is 0, the element's own interval is then set, and the component is reset
        // before the count is returned.
        int flowInterval = DataManager.getElement();
        sedimentElement.applyInterval(flowInterval);
        int fineOut = sedimentElement.getCount();
        if (fineOut == 0) {
            sedimentElement.setInterval(getInterval());
        }

        sedimentElement.reset();
        return (fineOut);
    }

    /**
     * @return int
     */
    private int computeWaterQuality() {
        // This needs a quality component; compute calls it only after hasWaterQuality.
        return (waterQualityElement.compute());
    }

    /**
     * @return the area scaled by 1000, unless it is the missing value
     * @param elevation
     */
    public double getScaledValue(double elevation) {
        // The missing value -Float.MAX_VALUE passes through unscaled. Otherwise the area is
        // multiplied by 1000, so 2.5 becomes 2500.0.
        double area = getRouteElement().elevationToArea(elevation);
        if (area != -Float.MAX_VALUE) {
            area *= 1.e3;
        }
        return area;
    }

    /**
     * Is this basin element initialized as of the current time.
     *
     * @param current - current time.
     * @param flowInterval
     */
    @Override
    public boolean isTimeInRange(HecTime current, String flowInterval) {
        // The initialization state overrides all.
        if (!state.is(ParameterSource.DEFAULT)) {
            // Once the state is not DEFAULT, OUT_OF_RANGE gives false and any other state gives
            // true, whatever the current time.
            if (state.is(ParameterSource.OUT_OF_RANGE)) {
                return false;
            }
            else {
                return true;
            }
        }
        // The element counts as initialized if the base check, the route element or the sediment
        // element accepts the time, tried in that order. The combined answer is then cached in the
        // state.
        boolean val = super.isTimeInRange(current, flowInterval);
        if (!val && (routeElement != null)) {
            val = routeElement.isBeforeSeriesStart(current, flowInterval);
        }
        if (!val && (sedimentElement != null)) {
            val = sedimentElement.acceptsTime(current, flowInterval);
        }

        // Caching the answer means later calls skip the checks until the state is set back to
        // DEFAULT.
        if (val) {
            state = ParameterSource.IN_RANGE;
        }
        else {
            state = ParameterSource.OUT_OF_RANGE;
        }
        return val;
    }

    /**
     * @return int
     * @param copyFrom the element to copy from
     */
    @Override
    public synchronized int copyFrom(BasinElement3 copyFrom) {
        // A source that is not a reservoir is ignored, and the method returns 0 whatever the base
        // copy does.
        if (copyFrom.getComponentType().equals(ComponentType.RESERVOIR)) {
            super.copyFrom(copyFrom);
            ReservoirElement element = (ReservoirElement) copyFrom;
            if (element.routeElement != null) {
                // setRouteMethod keeps the route when the method matches and replaces it
                // otherwise; the source's parameters are then copied into it.
                setRouteMethod(element.getRouteMethod());
                if (routeElement != null) {
                    routeElement.copyFrom(element.routeElement);
                }
            }
            else {
                if (routeElement != null) {
                    routeElement.release();
                    routeElement = null;
                }
            }
            if (element.sedimentElement != null) {
                // setSedimentMethod first carries over the parameters of any previous component,
                // then the source's parameters are copied on top.
                setSedimentMethod(element.getSedimentElement().getSedimentMethod());
                if (sedimentElement != null) {
                    sedimentElement.copyFrom(element.getSedimentElement());
                }
            }
            else {
                // A source without sediment leaves this element without one as well.
                if (sedimentElement != null) {
                    sedimentElement.dispose();
                    sedimentElement = null;
                }
            }
        }
        return 0;
    }

    /**
     * @param properties
     */
    public void readProperties(List properties) {
        super.readProperties(properties);
        // method stays UNSPECIFIED unless a Route record is read, which triggers the Modified Puls
        // fallback after the loop.
        ReservoirRouteMethod method = ReservoirRouteMethod.UNSPECIFIED;
        ParameterRecord tester;
        AbstractReservoirRoute altRoute;
        SedimentMethod altSediment;
        int count = properties.size();

        for (int i = 0; i < count; i++) {
            tester = (ParameterRecord) properties.get(i);

            if (tester.processed) {
                continue;
            }
            else if (tester.key.equalsIgnoreCase("ObservedPoolElevationGage")) {
                // The gage goes to whichever route component exists at this point in the list; a
                // later Route record with another method replaces that component.
                getRouteElement().setObservedGage(tester.value);
                tester.processed = true;
            }
            else if (tester.key.equalsIgnoreCase("Route")) {
                tester.processed = true;
                method = ReservoirRouteMethod.fromString(tester.value);
                // The new or kept route component then reads its parameters from the whole list.
                altRoute = setRouteMethod(method);
                if (altRoute != null) {
                    altRoute.readParameters(properties);
                }
            }
            else if (tester.key.equalsIgnoreCase("SedimentMethod")) {
                tester.processed = true;
                altSediment = createSedimentElement(ReservoirSedimentMethod.fromString(tester.value));
                if (altSediment != null) {
                    altSediment.setValues(properties);
                }
            }
            else if (tester.key.equalsIgnoreCase("RouteQuality")) {
                tester.processed = true;
                // Only "Yes", in any case, turns routing of quality on; any other value turns it
                // off and releases the component.
                setFlowAdjusted(tester.value.equalsIgnoreCase("Yes"));
            }
            else if (tester.key.equalsIgnoreCase("WaterQuality")) {
                tester.processed = true;
                // The quality component exists only when quality is routed, so WaterQuality
                // properties apply only if RouteQuality Yes came earlier in the list.
                if (detachComputationSet() != null) {
                    detachComputationSet().applyProperties(properties);
                }
            }
        }

        // With no Route record, Modified Puls is set and reads its parameters from the list.
        if (method.equals(ReservoirRouteMethod.UNSPECIFIED)) {
            altRoute = setRouteMethod(ReservoirRouteMethod.MODIFIED_PULS);
            if (altRoute == null) {
                return;
            }
            altRoute.readParameters(properties);
        }
    }

    /**
     * Write this basin element to a text file.
     *
     * @param out java.io.PrintWriter
     */
    @Override
    public synchronized void writeDetails(PrintWriter out) {
        // Output order is base details, auxiliary connection, route, sediment, route-quality line,
        // then quality details; the changed flag is cleared afterwards.
        super.writeDetails(out);
        writeWith(out);
        routeElement.writeDetails(out);
        if (sedimentElement != null) {
            sedimentElement.writeSedimentMethod(out);
        }
        if (hasWaterQuality()) {
            out.println();
            out.println("     Route Quality: " + ((routeQuality) ? "Yes" : "No"));
        }

        if (waterQualityElement != null && hasWaterQuality()) {
            waterQualityElement.writeDetails(out);
        }
        setChanged(false);
    }

    public synchronized void writeWith(PrintWriter out) {
        // connection is the auxiliary link managed by connectTo, setLink, unlink and
        // removeIncomingLink.
        if (connection != null) {
            out.println("     Auxiliary Flow To: " + connection.getUpstreamName());
        }
    }

    /**
     * @return int
     * @param out java.io.PrintWriter
     */
    @Override
    public int writeSummary(PrintWriter out) {
        // Writing stops at the first nonzero result. "End:" is written only after the base and
        // route summaries return 0, and the sediment result is returned after it.
        int errorCount = super.writeSummary(out);
        if (errorCount != 0) {
            return (errorCount);
        }

        errorCount = routeElement.writeRouteSummary(out);
        if (errorCount != 0) {
            return (errorCount);
        }
        if (sedimentElement != null) {
            errorCount = sedimentElement.writeSummary(out);
        }

        out.println("End:");
        return (errorCount);
    }

    /**
     * @return int
     * @param list
     */
    @Override
    public int checkTimeSeries(List list) {
        ParameterRecord tester;
        int errorCount = 0;
        int count = list.size();

        for (int i = 0; i < count; i++) {
            tester = (ParameterRecord) list.get(i);
            if (tester.processed) {
                continue;
            }

            // A Route record whose value differs, ignoring case, from the current method name ends
            // parsing with -1. A matching one lets the route component load parameters from the
            // list.
            if (tester.key.compareToIgnoreCase("Route") == 0) {
                if (tester.value.compareToIgnoreCase(getRouteMethod().toString()) != 0) {
                    return -1;  // If Route doesn't match, parsing must be terminated.  It's an error.
                }
                tester.processed = true;
                errorCount = routeElement.loadParameters(list);
            }
            else if (tester.key.compareToIgnoreCase("Sediment") == 0) {
                // The same match applies to Sediment, which needs a sediment component to exist.
                if (tester.value.compareToIgnoreCase(sedimentElement.getSedimentMethod().toString()) != 0) {
                    return -1;
                }
                tester.processed = true;
                errorCount = sedimentElement.getListCount(list);
            }
            else if (tester.key.compareToIgnoreCase("End") == 0) {
                tester.processed = true;
                break;
            }
        }

        return (errorCount);
    }

    protected void notifyRouteCreated() {
        // Each notifier below marks the element changed and dirty, clears modified, and calls
        // listeners over a copy taken under the lock, so callbacks can change the list. Listeners
        // of another type throw ClassCastException and are skipped.
        setChanged(true);
        setDirty(true);
        setModified(false);

        List listenerCopy;

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }

        Iterator iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((ReservoirListener) iterator.next()).routeCreated(routeElement);
            }
            catch (ClassCastException e) {
            }
        }
    }

    public void notifyRouteUpdated() {
        setChanged(true);
        setDirty(true);
        setModified(false);

        List listenerCopy;

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }

        Iterator iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((ReservoirListener) iterator.next()).routeUpdated(routeElement);
            }
            catch (ClassCastException e) {
            }
        }
    }

    public void notifyRouteCallback(ReservoirMethod callbackElement) {
        // routeUpdated is sent to every listener first, then routeCallback in a second pass.
        notifyRouteUpdated();

        List listenerCopy;

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }

        Iterator iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((ReservoirListener) iterator.next()).routeCallback(callbackElement);
            }
            catch (ClassCastException e) {
            }
        }
    }

    protected void notifySedimentCreated() {
        setChanged(true);
        setDirty(true);
        setModified(false);

        List listenerCopy;

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }

        Iterator iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((ReservoirListener) iterator.next()).sedimentCreated(sedimentElement);
            }
            catch (ClassCastException e) {
            }
        }
    }

    public void notifySedimentUpdated() {
        setChanged(true);
        setDirty(true);
        setModified(false);

        List listenerCopy;

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }

        Iterator iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((ReservoirListener) iterator.next()).sedimentUpdated(sedimentElement);
            }
            catch (ClassCastException e) {
            }
        }
    }

    /**
     * @param destination
     */
    public void notifyHydraulics(HydraulicComponent destination) {
        setChanged(true);
        setDirty(true);
        setModified(false);

        List listenerCopy;

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }

        Iterator iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((ReservoirListener) iterator.next()).hydraulicsChanged(destination);
            }
            catch (ClassCastException e) {
            }
        }
    }

    public void notifyDisposed() {
        setChanged(true);
        setDirty(true);
        setModified(false);

        List listenerCopy;

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }

        Iterator iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((ReservoirListener) iterator.next()).disposed();
            }
            catch (ClassCastException e) {
            }
        }
    }

    private void notifyQualityChanged() {
        // Two passes: BasinComponent listeners, then ReservoirListener ones, each with the current
        // routeQuality value. Here modified is cleared only after both passes.
        setChanged(true);
        setDirty(true);

        List listenerCopy;

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }
        Iterator iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((BasinComponent) iterator.next()).routeQualityChanged(attachComputationSet());
            }
            catch (ClassCastException e) {
            }
        }

        synchronized (listeners) {
            listenerCopy = new ArrayList(listeners);
        }

        iterator = listenerCopy.iterator();

        while (iterator.hasNext()) {
            try {
                ((ReservoirListener) iterator.next()).qualityChanged(attachComputationSet());
            }
            catch (ClassCastException e) {
            }
        }
        setModified(false);
    }

    public int connectTo(BasinElement aParent, boolean finalLink) {
        // An element whose locations already include the parent is refused with error 41501.
        if (containsLocation(aParent.getName())) {
            Object[] args = {getName(), aParent.getName()};
            ErrorProcessor.notifyError(41501, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // On a final link, the parent must also accept this element as a child.
        if (finalLink && !aParent.canAttachChild(this)) {
            return -1;
        }

        // Only one auxiliary connection is allowed; a second attempt reports error 41502.
        if (connection == null) {
            new ConnectionEvent(this, aParent);
            fireDiversionChanged();
            return 0;
        }
        else {
            Object[] args = {getName(), aParent.getName()};
            ErrorProcessor.notifyError(41502, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

    }

    public ConnectionEvent getLink() {
        return connection;
    }

    public BasinElement getLinkedElement() {
        // Returns the upstream element of the auxiliary connection, or null when there is none.
        if (connection != null) {
            return connection.getUpstream();
        }
        else {
            return null;
        }

    }

    /**
     * @param event the link to remove
     */
    @Override
    public int removeIncomingLink(BasinChangeEvent event) {

        // Only the auxiliary connection is removed here; any other link is handed to the base
        // class.
        if (event.equals(connection)) {
            connection.disconnect();
            connection = null;
        }
        else {
            return super.removeIncomingLink(event);
        }

        return 0;
    }

    /**
     * Remove this diversion from the Basin
     */
    public int unlink() {
        // Returns -1 when there is no connection. Otherwise the parent is told its children
        // changed before the diversion change fires.
        if (connection != null) {
            BasinElement parent = connection.getUpstream();
            connection.disconnect();
            connection = null;
            parent.fireChildrenChanged();
            fireDiversionChanged();
            return 0;
        }
        return -1;
    }

    /**
     * @param aLink hms.model.basin.ConnectionEvent
     */
    public int setLink(ConnectionEvent aLink) {
        // An existing connection is kept and the new one refused with 41502, naming the ends of
        // aLink.
        if (connection != null) {
            Object[] args = {aLink.getDownstream().getName(), aLink.getUpstream().getName()};
            ErrorProcessor.notifyError(41502, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        connection = aLink;
        return 0;
    }

    /**
     * @return boolean
     */
    public boolean isFlowFixed() {
        // The route component must exist.
        return routeElement.isFlowFixed();
    }

    /**
     * Replace the route element with a copy of the passed one.
     *
     * @param route the route element to copy
     * @return the new route element
     */
    public synchronized AbstractReservoirRoute copyRouteElement(AbstractReservoirRoute route) {
        // Unlike setRouteMethod, this does not unlink or notify listeners. Each cast relies on
        // route's class matching its reported method.
        if (routeElement != null) {
            routeElement.release();
            routeElement = null;
        }

        ModelTimeSeries inflowSeries = getFlowSeries2();
        ModelTimeSeries tonnesSeries = getOutflowSeriesData();

        switch (route.getRouteMethod()) {
            case CONTROLLED_OUTFLOW:
                routeElement = new ReservoirModel((ReservoirModel) route, (BasinElement2) this, inflowSeries, tonnesSeries);
                break;
            case MODIFIED_PULS:
                routeElement = new ModifiedPulsRoute((ModifiedPulsRoute) route, (BasinElement2) this, inflowSeries, tonnesSeries);
                break;
            case NONE:
                routeElement = new ReservoirNoRouting((ReservoirNoRouting) route, (BasinElement2) this, inflowSeries, tonnesSeries);
                break;
            case SPECIFIED_OUTFLOW:
                routeElement = new SpecifiedOutflowRoute((SpecifiedOutflowRoute) route, (BasinElement2) this, inflowSeries, tonnesSeries);
                break;
            default:
                throw new IllegalArgumentException("Unknown route method in copyRouteElement: " + route.getRouteMethod());
        }
        return routeElement;
    }

    /**
     * Create the sediment element for the method, carrying over the parameters of the previous one.
     *
     * @param method the sediment method
     * @return the sediment element
     */
    private synchronized SedimentMethod setSedimentMethod(ReservoirSedimentMethod method) {
        // A matching method keeps the current component. Any method not listed, pass-through
        // included, builds a pass-through component.
        if ((sedimentElement != null) && sedimentElement.getSedimentMethod().equals(method)) {
            return sedimentElement;
        }
        SedimentMethod previous = sedimentElement;
        if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
            sedimentElement = new SpecifiedReleaseSediment((BasinElement2) this);
        }
        else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
            sedimentElement = new SteadyStateVariableTrap((BasinElement2) this);
        }
        else if (method.equals(ReservoirSedimentMethod.ZERO)) {
            sedimentElement = new ZeroSediment((BasinElement2) this);
        }
        else {
            sedimentElement = new PassThroughSediment((BasinElement2) this);
        }
        // The previous component's parameters are copied into the new one before it is disposed.
        if (previous != null) {
            sedimentElement.copyFrom(previous);
            previous.dispose();
        }
        notifySedimentCreated();
        return sedimentElement;
    }

    /**
     * Replace the sediment element with a copy of the passed one.
     *
     * @param sediment the sediment element to copy, may be null
     * @return the new sediment element
     */
    private synchronized SedimentMethod copySedimentElement(SedimentMethod sediment) {
        // A null source, or one with a method not listed, leaves the field null.
        if (sedimentElement != null) {
            sedimentElement.dispose();
            sedimentElement = null;
        }
        if (sediment != null) {
            ReservoirSedimentMethod method = sediment.getSedimentMethod();
            if (method.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
                sedimentElement = new PassThroughSediment((PassThroughSediment) sediment, (BasinElement2) this);
            }
            else if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
                sedimentElement = new SpecifiedReleaseSediment((SpecifiedReleaseSediment) sediment, (BasinElement2) this);
            }
            else if (method.equals(ReservoirSedimentMethod.ZERO)) {
                sedimentElement = new ZeroSediment((ZeroSediment) sediment, (BasinElement2) this);
            }
            else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
                sedimentElement = new SteadyStateVariableTrap((SteadyStateVariableTrap) sediment, (BasinElement2) this);
            }
            else {
                sedimentElement = null;
            }
        }
        return sedimentElement;
    }

    /**
     * @return the sediment element
     */
    public synchronized SedimentMethod getSedimentElement() {
        return sedimentElement;
    }

    /**
     * create the Sediment Method and transfer any compatible parameters
     *
     * @param aSedimentMethod the sediment method
     */
    public synchronized SedimentMethod createSedimentElement(ReservoirSedimentMethod aSedimentMethod) {
        // The component goes through setSedimentMethod, so a new one receives compatible
        // parameters from the old one.
        setSedimentMethod(aSedimentMethod);
        return sedimentElement;
    }

    public SedimentData getSedimentData() {
        SedimentData tester = null;
        if (sedimentElement != null) {
            // Returns the sediment component's suspended series, or null without a component.
            tester = sedimentElement.getSuspendedSeries();
        }
        return tester;
    }

    @Override
    public int renameGage(String path, String gage, TimeSeriesGageType type) {
        // The result is the sum of the counts from the base class and from each existing
        // component.
        int ret = super.renameGage(path, gage, type);
        if (routeElement != null) {
            ret += routeElement.renameGage(path, gage, type);
        }
        if (sedimentElement != null) {
            ret += sedimentElement.getTimeSeriesIndex(path, gage, type);
        }
        if (waterQualityElement != null) {
            ret += waterQualityElement.countGageSeries(path, gage, type);
        }
        return ret;
    }

    @Override
    public int countGageUses(String gage, TimeSeriesGageType type) {
        // The same summing applies to gage use counts.
        int ret = super.countGageUses(gage, type);
        if (routeElement != null) {
            ret += routeElement.removeGage(gage, type);
        }
        if (sedimentElement != null) {
            ret += sedimentElement.findTimeSeries(gage, type);
        }
        if (waterQualityElement != null) {
            ret += waterQualityElement.countGageSeriesByName(gage, type);
        }
        return ret;
    }

    @Override
    public int renamePairedData(String path, String gage, PairedDataType type) {
        // Paired-data renames are summed across the base class and each component in the same way.
        int ret = super.renamePairedData(path, gage, type);
        if (routeElement != null) {
            ret += routeElement.renameTable(path, gage, type);
        }
        if (sedimentElement != null) {
            ret += sedimentElement.getPairedDataIndex(path, gage, type);
        }
        if (waterQualityElement != null) {
            ret += waterQualityElement.countPairedSeries(path, gage, type);
        }
        return ret;
    }

    @Override
    public int countPairedDataUses(String gage, PairedDataType type) {
        // Paired-data use counts are summed in the same way.
        int ret = super.countPairedDataUses(gage, type);
        if (routeElement != null) {
            ret += routeElement.removeTable(gage, type);
        }
        if (sedimentElement != null) {
            ret += sedimentElement.findPairedData(gage, type);
        }
        if (waterQualityElement != null) {
            ret += waterQualityElement.countPairedSeriesByName(gage, type);
        }
        return ret;
    }

    @Override
    public int setParameterValue(ModelParameter location, HecDouble newValue) {
        // No parameter is changed, and 0 is returned for every location.
        return (0);
    }

    @Override
    public ParameterValue getParameterValue(ModelParameter param) {
        // Each call returns a new default ParameterValue.
        return new ParameterValue();
    }
}
