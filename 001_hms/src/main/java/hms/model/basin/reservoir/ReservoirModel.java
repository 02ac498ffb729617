package hms.model.basin.reservoir;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.hydraulics.CulvertHydraulics;
import hms.model.basin.hydraulics.DamBreach;
import hms.model.basin.hydraulics.DamBreach2;
import hms.model.basin.hydraulics.DamTopWeir;
import hms.model.basin.hydraulics.DamTopWeir2;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.hydraulics.OutletStructure;
import hms.model.basin.hydraulics.PipingBreach;
import hms.model.basin.hydraulics.PumpElement;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Controlled outflow routing. The outflow at a pool elevation is the sum of the flows of the
 * reservoir's hydraulic structures (outlets, spillways, dam tops, pumps, a dam breach and
 * releases). Storage is routed level-pool through the elevation-storage (or elevation-area)
 * curve: S2 + O2 dt/2 = S1 - O1 dt/2 + (I1 + I2) dt/2 - E, solved for S2 at each step, with E
 * the evaporation from the pool surface.
 */
public class ReservoirModel extends AbstractReservoirRoute {
    private static final ModelParameter ELEVATION_PARAMETER =
        new ModelParameter(ControlledOutflowRouteParameterType.INITIAL_ELEVATION,
            new ParameterValue(-500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
    private static final ModelParameter OUTFLOW_PARAMETER =
        new ModelParameter(ControlledOutflowRouteParameterType.INITIAL_OUTFLOW,
            new ParameterValue(0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));
    private static final ModelParameter STORAGE_PARAMETER =
        new ModelParameter(ControlledOutflowRouteParameterType.INITIAL_STORAGE,
            new ParameterValue(0.0, 1E08, 4, DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"));

    /** The structures, in the order they were added. */
    final List<HydraulicComponent> components = new ArrayList<HydraulicComponent>();

    private final TailwaterCondition mainTailwater;
    private final TailwaterCondition auxiliaryTailwater;
    private EvaporationMethod evaporation;

    /** Storage in m3 at the start of the next compute. */
    private double storage;
    private double[] inflows;
    private double[] outflows;
    private double[] storages;

    public ReservoirModel(BasinElement2 basin, ModelTimeSeries src, ModelTimeSeries timeWindow) {
        super(basin, src, timeWindow);
        int unitSystem = basin.getUnitSystem();
        storageCondition = new ModelParameter(STORAGE_PARAMETER, unitSystem);
        elevationCondition = new ModelParameter(ELEVATION_PARAMETER, unitSystem);
        outflowCondition = new ModelParameter(OUTFLOW_PARAMETER, unitSystem);
        storageCondition.setUnitSystem(unitSystem);
        elevationCondition.setUnitSystem(unitSystem);
        outflowCondition.setUnitSystem(unitSystem);
        tableType = ReservoirTableType.ELEVATION_STORAGE;
        storage = -Float.MAX_VALUE;
        mainTailwater = new TailwaterCondition(this, this, true);
        auxiliaryTailwater = new TailwaterCondition(this, this, false);
    }

    /** A copy of the route for another reservoir element: its conditions, structures, tailwater and evaporation. */
    public ReservoirModel(ReservoirModel source, BasinElement2 basin, ModelTimeSeries src, ModelTimeSeries timeWindow) {
        super(source, basin, src, timeWindow);
        storage = source.storage;
        for (HydraulicComponent component : source.components) {
            HydraulicComponent copy = copyOf(component, basin);
            if (copy != null)
                components.add(copy);
        }
        mainTailwater = new TailwaterCondition(this, this, source.mainTailwater);
        auxiliaryTailwater = new TailwaterCondition(this, this, source.auxiliaryTailwater);
        if (source.evaporation instanceof ReservoirMonthlyEvaporation)
            evaporation = new ReservoirMonthlyEvaporation((ReservoirMonthlyEvaporation) source.evaporation, basin);
    }

    /** A copy of the structure owned by the element, or null for a kind the reservoir does not hold. */
    private static HydraulicComponent copyOf(HydraulicComponent component, BasinElement2 owner) {
        if (component instanceof Orifice)
            return new Orifice((Orifice) component, owner);
        if (component instanceof CulvertHydraulics)
            return new CulvertHydraulics((CulvertHydraulics) component, owner);
        if (component instanceof GateStructure)
            return new GateStructure((GateStructure) component, owner);
        if (component instanceof DamTopWeir)
            return new DamTopWeir((DamTopWeir) component, owner);
        if (component instanceof DamTopWeir2)
            return new DamTopWeir2((DamTopWeir2) component, owner);
        if (component instanceof PumpElement)
            return new PumpElement((PumpElement) component, owner);
        if (component instanceof PipingBreach)
            return new PipingBreach((PipingBreach) component, owner);
        if (component instanceof DamBreach)
            return new DamBreach((DamBreach) component, owner);
        if (component instanceof ReservoirReleaseRoute)
            return new ReservoirReleaseRoute((ReservoirReleaseRoute) component, owner);
        return null;
    }

    @Override
    public ReservoirRouteMethod getRouteMethod() {
        return ReservoirRouteMethod.CONTROLLED_OUTFLOW;
    }

    // ------------------------------------------------------------- structures

    /** Adds an outlet (orifice or culvert); an index from 1 to the count replaces that outlet. */
    public synchronized HydraulicElement addHydraulicElement(HydraulicType type, int index) {
        HydraulicElement element = null;
        if (type.equals(HydraulicType.ORIFICE)) {
            element = new Orifice(basin);
        }
        else if (type.equals(HydraulicType.CULVERT)) {
            element = new CulvertHydraulics(basin);
        }
        return (HydraulicElement) place(element, HydraulicElement.class, index);
    }

    /** Adds a spillway; its gates, if any, are added to it afterwards. */
    public synchronized AbstractSpillway addSpillway(HydraulicType type, int index) {
        AbstractSpillway spillway = null;
        if (type.equals(HydraulicType.BROAD_CRESTED_SPILLWAY) || type.equals(HydraulicType.OGEE_SPILLWAY)
                || type.equals(HydraulicType.RATING_CURVE_SPILLWAY) || type.equals(HydraulicType.UNSPECIFIED_SPILLWAY)) {
            spillway = new GateStructure(basin);
        }
        return (AbstractSpillway) place(spillway, AbstractSpillway.class, index);
    }

    /** Adds a dam top (level or non-level) or a pump. */
    public synchronized OutletStructure addOutletStructure(HydraulicType type, int index) {
        OutletStructure structure = null;
        if (type.equals(HydraulicType.LEVEL_DAM)) {
            structure = new DamTopWeir(basin);
        }
        else if (type.equals(HydraulicType.NON_LEVEL_DAM)) {
            structure = new DamTopWeir2(basin);
        }
        else if (type.equals(HydraulicType.HEAD_DISCHARGE_PUMP)) {
            structure = new PumpElement(basin);
        }
        return (OutletStructure) place(structure, OutletStructure.class, index);
    }

    /** Sets the dam breach; a reservoir has at most one, so the new one replaces the old. */
    public synchronized DamBreach2 addBreach(HydraulicType type) {
        DamBreach2 breach = null;
        if (type.equals(HydraulicType.OVERTOP_BREACH)) {
            breach = new DamBreach(basin);
        }
        else if (type.equals(HydraulicType.PIPING_BREACH)) {
            breach = new PipingBreach(basin);
        }
        return (DamBreach2) place(breach, DamBreach2.class, 1);
    }

    /** Sets the additional release from a gage; a reservoir has at most one. */
    public synchronized HydraulicReservoirMethod addRelease(HydraulicType type) {
        HydraulicReservoirMethod release = null;
        if (type.equals(HydraulicType.GAGE_RELEASE)) {
            release = new ReservoirReleaseRoute(basin);
        }
        return (HydraulicReservoirMethod) place(release, HydraulicReservoirMethod.class, 1);
    }

    /** Adds a structure of any kind by its type. */
    private HydraulicComponent addComponent(HydraulicType type) {
        HydraulicComponent added = addHydraulicElement(type, -1);
        if (added == null)
            added = addSpillway(type, -1);
        if (added == null)
            added = addOutletStructure(type, -1);
        if (added == null)
            added = addBreach(type);
        if (added == null)
            added = addRelease(type);
        return added;
    }

    /**
     * Puts the component among those of its kind: at the 1-based index, replacing the one there,
     * or after the last when the index is outside the kind's count.
     */
    private HydraulicComponent place(HydraulicComponent component, Class kind, int index) {
        if (component == null)
            return null;
        List<HydraulicComponent> same = ofKind(kind);
        if (index >= 1 && index <= same.size()) {
            HydraulicComponent old = same.get(index - 1);
            components.set(components.indexOf(old), component);
            old.dispose();
        }
        else {
            components.add(component);
            index = same.size() + 1;
        }
        component.setIndex(index);
        setModified();
        return component;
    }

    private List<HydraulicComponent> ofKind(Class kind) {
        List<HydraulicComponent> list = new ArrayList<HydraulicComponent>();
        for (HydraulicComponent component : components) {
            if (kind.isInstance(component))
                list.add(component);
        }
        return list;
    }

    /** The spillway at the 1-based index, or null. */
    public synchronized AbstractSpillway getSpillway(int index) {
        List<HydraulicComponent> list = ofKind(AbstractSpillway.class);
        return (index >= 1 && index <= list.size()) ? (AbstractSpillway) list.get(index - 1) : null;
    }

    /** The outlet (orifice or culvert) at the 1-based index, or null. */
    public synchronized HydraulicElement getOutlet(int index) {
        List<HydraulicComponent> list = ofKind(HydraulicElement.class);
        return (index >= 1 && index <= list.size()) ? (HydraulicElement) list.get(index - 1) : null;
    }

    /** The dam top (level or non-level) at the 1-based index among the dam tops, as the explorer numbers them, or null. */
    public synchronized OutletStructure getDamTop(int index) {
        List<HydraulicComponent> list = ofKind(OutletStructure.class);
        list.removeAll(ofKind(PumpElement.class));
        return (index >= 1 && index <= list.size()) ? (OutletStructure) list.get(index - 1) : null;
    }

    /** The pump at the 1-based index among the pumps, or null. */
    public synchronized PumpElement getPump(int index) {
        List<HydraulicComponent> list = ofKind(PumpElement.class);
        return (index >= 1 && index <= list.size()) ? (PumpElement) list.get(index - 1) : null;
    }

    /** The dam top or pump at the 1-based index, or null. */
    public synchronized OutletStructure getOutletStructure(int index) {
        List<HydraulicComponent> list = ofKind(OutletStructure.class);
        return (index >= 1 && index <= list.size()) ? (OutletStructure) list.get(index - 1) : null;
    }

    public synchronized int getOutletCount() {
        return ofKind(HydraulicElement.class).size();
    }

    public synchronized int getSpillwayCount() {
        return ofKind(AbstractSpillway.class).size();
    }

    public synchronized int getDamTopCount() {
        return ofKind(DamTopWeir.class).size() + ofKind(DamTopWeir2.class).size();
    }

    public synchronized int getPumpCount() {
        return ofKind(PumpElement.class).size();
    }

    public synchronized boolean hasDamBreak() {
        return !ofKind(DamBreach2.class).isEmpty();
    }

    public synchronized boolean hasDamSeepage() {
        return !ofKind(ReservoirComponent2.class).isEmpty();
    }

    public synchronized boolean hasAdditionalRelease() {
        return !ofKind(HydraulicReservoirMethod.class).isEmpty();
    }

    public boolean hasAddRelease() {
        return hasAdditionalRelease();
    }

    public synchronized boolean hasEvaporation() {
        return evaporation != null;
    }

    /** The dam breach, or null. */
    public synchronized DamBreach2 getDamBreach() {
        List<HydraulicComponent> list = ofKind(DamBreach2.class);
        return list.isEmpty() ? null : (DamBreach2) list.get(0);
    }

    /** The additional release, or null. */
    public synchronized HydraulicReservoirMethod getRelease() {
        List<HydraulicComponent> list = ofKind(HydraulicReservoirMethod.class);
        return list.isEmpty() ? null : (HydraulicReservoirMethod) list.get(0);
    }

    /** The evaporation method, or null. */
    public synchronized EvaporationMethod getEvaporation() {
        return evaporation;
    }

    /** The tailwater condition of the main outlets. */
    public TailwaterCondition getTailwater() {
        return mainTailwater;
    }

    // ------------------------------------------------------------- changes

    public List<ReservoirObserver> getObservers() {
        List<ReservoirObserver> observers = new ArrayList<ReservoirObserver>();
        for (Object listener : copyListeners()) {
            if (listener instanceof ReservoirObserver)
                observers.add((ReservoirObserver) listener);
        }
        return observers;
    }

    /** Marks the reservoir changed, so it is written and recomputed, and tells the observers. */
    public void setModified() {
        curvesPrepared = false;
        basin.setModified(true);
        notifyDataChanged();
    }

    public void componentChanged(HydraulicComponent component) {
        setModified();
    }

    public void spillwayChanged(AbstractSpillway spillway) {
        componentChanged(spillway);
    }

    // ------------------------------------------------------------- limits of the curve

    /** Lowest elevation of the reservoir curve, in the unit system given (1 English, 2 SI). */
    public double getMinimumElevation(int unitSystem) {
        return getFirstElevation(unitSystem);
    }

    /** Highest elevation of the reservoir curve, in the unit system given. */
    public double getMaximumElevation(int unitSystem) {
        return getLastElevation(unitSystem);
    }

    public double getMinStage(int unitSystem) {
        return getMinimumElevation(unitSystem);
    }

    public double getMaxStage(int unitSystem) {
        return getMaximumElevation(unitSystem);
    }

    public double getMinimum(int unitSystem) {
        return getMinimumElevation(unitSystem);
    }

    public double getMaximum(int unitSystem) {
        return getMaximumElevation(unitSystem);
    }

    public double getLowerLimit(int unitSystem) {
        return getMinimumElevation(unitSystem);
    }

    public double getUpperLimit(int unitSystem) {
        return getMaximumElevation(unitSystem);
    }

    // ------------------------------------------------------------- compute

    @Override
    protected int getRouteTableSize() {
        unitSystem = 0;
        if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE)) {
            return loadElevationStorageTable();
        }
        if (tableType.equals(ReservoirTableType.ELEVATION_AREA)) {
            return loadElevationAreaTable();
        }
        Object[] args = {getBasin().getName()};
        ErrorProcessor.notifyError(41340, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /**
     * Outflow at the pool elevation (m) in m3/s, of the auxiliary (active) structures when
     * auxiliary is true, else of the main ones; the missing marker when a structure has none.
     */
    public double getOutflow(double elevation, boolean auxiliary) {
        double total = 0.0;
        for (HydraulicComponent component : components) {
            if (component.isActive() != auxiliary)
                continue;
            double flow = component.computeFlow(elevation);
            if (flow == -Float.MAX_VALUE)
                return -Float.MAX_VALUE;
            if (flow > 0.0)
                total += flow;
        }
        return total;
    }

    /** Outflow of all structures at the pool elevation; missing flows count as none. */
    private double totalOutflow(double elevation) {
        double flow = new CombinedOutflowFunction(this).apply(elevation);
        return flow == -Float.MAX_VALUE ? 0.0 : flow;
    }

    private static double interpolate(double[] x, double[] y, double value) {
        int n = x.length;
        if (value <= x[0])
            return y[0];
        if (value >= x[n - 1])
            return y[n - 1];
        int i = 1;
        while (x[i] < value)
            i++;
        return y[i - 1] + (value - x[i - 1]) / (x[i] - x[i - 1]) * (y[i] - y[i - 1]);
    }

    private double elevationOf(double s) {
        return interpolate(entityStorageArray, entityStageArray, s);
    }

    private double outflowOf(double s) {
        return totalOutflow(elevationOf(s));
    }

    /**
     * Storage (m3) at which g(S) = a S + c O(S) equals the target, by bisection over the curve
     * (g rises with storage); the missing marker when the target lies above the curve.
     */
    private double solveStorage(double a, double c, double target) {
        int n = entityStorageArray.length;
        double low = entityStorageArray[0];
        double high = entityStorageArray[n - 1];
        if (target <= a * low + c * outflowOf(low))
            return low;
        if (target > a * high + c * outflowOf(high))
            return -Float.MAX_VALUE;
        for (int k = 0; k < 100 && high - low > 1.0E-9 * Math.max(1.0, high); k++) {
            double mid = 0.5 * (low + high);
            if (a * mid + c * outflowOf(mid) < target)
                low = mid;
            else
                high = mid;
        }
        return 0.5 * (low + high);
    }

    /** Prepares the curves and finds the storage the routing starts from. */
    @Override
    public int routeReservoir(boolean useInitialStorage) {
        int status = prepareCurves();
        if (status < 0)
            return status;
        if (entityStorageArray == null || entityStageArray == null || entityStorageArray.length < 2) {
            Object[] args = {getBasin().getName()};
            ErrorProcessor.notifyError(41340, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        isCurrent = false;
        if (useInitialStorage && storage != -Float.MAX_VALUE)
            return 0;
        if (initialOutflowEqualsInflow) {
            isCurrent = true;
            return 0;
        }
        double start;
        if (initialVariable.equals(ReservoirInitialVariable.STORAGE)) {
            start = getStorageCondition().getValue().getMetricValue().value() * 1000.0;
        }
        else if (initialVariable.equals(ReservoirInitialVariable.ELEVATION)) {
            start = interpolate(entityStageArray, entityStorageArray,
                getElevationCondition().getValue().getMetricValue().value());
        }
        else if (initialVariable.equals(ReservoirInitialVariable.OUTFLOW)) {
            start = solveStorage(0.0, 1.0, getOutflowCondition().getValue().getMetricValue().value());
        }
        else {
            Object[] args = {getBasin().getName()};
            ErrorProcessor.notifyError(41341, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        if (start == -Float.MAX_VALUE || start > entityStorageArray[entityStorageArray.length - 1]) {
            Object[] args = {getBasin().getName()};
            ErrorProcessor.notifyError(41345, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        storage = Math.max(start, entityStorageArray[0]);
        return 0;
    }

    /** Readies the structures for the step: gates and releases read their setting at its time. */
    public int initializeInterval(int counter) {
        HecTime time = new HecTime(DataManager.getStartTime());
        time.addMinutes(counter * DataManager.getInterval());
        // The structures check the pool of the step before (none yet at the first).
        double pool = (counter > 0 && storages != null) ? elevationOf(storages[counter - 1]) : -Float.MAX_VALUE;
        for (HydraulicComponent component : components) {
            if (component.update(time, pool) < 0)
                return -1;
            // A release from a gage sets its outflow of the step from the gage.
            if (component instanceof ReservoirReleaseRoute)
                ((ReservoirReleaseRoute) component).getFlowAtTime(time);
        }
        return 0;
    }

    /** Routes the inflow through the reservoir; 0 on success, negative on error. */
    @Override
    public int countStages() {
        onDataReset();
        ModelTimeSeries source = getSourceSeries();
        inflows = source.getValues();
        int size = inflows == null ? 0 : inflows.length;
        if (size <= 0) {
            Object[] args = {getBasin().getName(), source.getDssFileName(), source.getPathname()};
            ErrorProcessor.notifyError(41343, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        if (entityStorageArray == null || entityStageArray == null) {
            int status = routeReservoir(false);
            if (status != 0)
                return status;
        }
        int interval = DataManager.getInterval();
        clampNegatives(inflows, size, interval);
        double dt = interval * 60.0;
        storages = new double[size];
        outflows = new double[size];
        // The evaporation is a period series: its values are the losses of steps 1 to size - 1.
        if (evaporation != null)
            evaporation.setSegmentCount(size - 1);

        for (HydraulicComponent component : components) {
            if (component instanceof HydraulicReservoirMethod) {
                ((HydraulicReservoirMethod) component).reset();
                ((HydraulicReservoirMethod) component).prepareData(DataManager.getStartTime(),
                    DataManager.getEndTime(), interval);
            }
            else {
                component.reset(false);
                if (component instanceof OutletStructure && ((OutletStructure) component).initialize(false) < 0)
                    return -1;
            }
        }
        if (applyTailwater(0, size) < 0)
            return -1;
        double s = storage;
        if (isCurrent || s == -Float.MAX_VALUE) {
            // Outflow equals the first inflow.
            s = solveStorage(0.0, 1.0, inflows[0]);
            if (s == -Float.MAX_VALUE) {
                Object[] args = {getBasin().getName()};
                ErrorProcessor.notifyError(41345, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            isCurrent = false;
        }
        storages[0] = s;
        outflows[0] = outflowOf(s);
        HecTime time = new HecTime(DataManager.getStartTime());
        for (int i = 1; i < size; i++) {
            time.addMinutes(interval);
            if (initializeInterval(i) < 0 || applyTailwater(i, size) < 0)
                return -1;
            double loss = 0.0;
            if (evaporation != null) {
                evaporation.setEvapTime(time);
                loss = evaporation.interpolate(elevationOf(storages[i - 1]), dt);
                if (loss == -Float.MAX_VALUE || loss < 0.0)
                    loss = 0.0;
            }
            double target = storages[i - 1] - 0.5 * dt * outflows[i - 1]
                + 0.5 * dt * (inflows[i - 1] + inflows[i]) - loss;
            double next = solveStorage(1.0, 0.5 * dt, target);
            if (next == -Float.MAX_VALUE) {
                Object[] args = {getBasin().getName()};
                ErrorProcessor.notifyError(41346, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -2;
            }
            // At the curve's lowest storage the step's outflow has only what the pool had left
            // (weighed over half the step): a release it cannot give stops the compute.
            for (HydraulicComponent component : components) {
                if (next == entityStorageArray[0] && component instanceof ReservoirReleaseRoute
                        && !((ReservoirReleaseRoute) component).checkCapacity(Math.max(target - next, 0.0), 0.0, (int) (0.5 * dt)))
                    return -2;
            }
            // The step loses only what the pool had: at the lowest storage, the loss less the shortfall.
            if (evaporation != null)
                evaporation.setValue(i - 1, next == entityStorageArray[0]
                    ? Math.max(loss - Math.max(next + 0.5 * dt * outflowOf(next) - target, 0.0), 0.0) : loss);
            storages[i] = next;
            outflows[i] = outflowOf(next);
        }
        storage = storages[size - 1];

        interpolateStorage(entityStorageArray, entityStageArray, storages, size);
        if (isAreaTableAvailable2())
            interpolateElevation(entityStorageArray, areaArray, storages, size);
        mainTailwater.computeTimeSeriesInterval(size);
        auxiliaryTailwater.computeTimeSeriesInterval(size);
        setPrimaryValues(outflows.clone());
        setSecondaryValues(storages);
        commitValues();
        if (evaporation != null)
            evaporation.writeSeries();
        for (HydraulicComponent component : components) {
            if (component instanceof HydraulicReservoirMethod)
                ((HydraulicReservoirMethod) component).reportMissing();
        }
        return 0;
    }

    /**
     * Sets each tailwater on its structures for the step: the first step reads the downstream
     * flows or gage stages of the whole compute and readies the structures (initializeInterval).
     * The stage is the step's downstream flow for the total downstream flow, else 0: a structure
     * adds it to its own flow in the rating.
     */
    private int applyTailwater(int step, int size) {
        for (TailwaterCondition tailwater : new TailwaterCondition[] {mainTailwater, auxiliaryTailwater}) {
            if (step == 0) {
                int status = tailwater.computeTimeSeries(size, basin.getDownstreamElement());
                if (status < 0 || tailwater.updateStage(0) < 0)
                    return -1;
            }
            else {
                tailwater.interpolateStage(step, DataManager.getInterval(), 0);
            }
            for (HydraulicComponent component : components) {
                if (component.isActive() == (tailwater == auxiliaryTailwater))
                    component.setOffset(tailwater.getStage());
            }
        }
        return 0;
    }

    @Override
    public void setDssPathParts(String a, String b, String f) {
        super.setDssPathParts(a, b, f);
        mainTailwater.writeTimeSeries(a, b, f);
        auxiliaryTailwater.writeTimeSeries(a, b, f);
        if (evaporation != null)
            evaporation.setSeriesLocation(a, b, f);
    }

    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
        super.setTimeWindow(startTime, endTime, interval);
        mainTailwater.writeTimeSeriesInterval(startTime, endTime, interval);
        auxiliaryTailwater.writeTimeSeriesInterval(startTime, endTime, interval);
        if (evaporation != null)
            evaporation.setTimeWindow(startTime, endTime, interval);
    }

    /** The storage and elevation series, then the stage of each tailwater that has one and the evaporation. */
    @Override
    public List getSeriesList() {
        List list = super.getSeriesList();
        if (mainTailwater.hasTailwaterStage2()) {
            mainTailwater.getComputedTimeSeries().setType(TimeSeriesTypeEnum.TAILWATER_STAGE);
            list.add(mainTailwater.getComputedTimeSeries().getSeries());
        }
        if (auxiliaryTailwater.hasTailwaterStage2()) {
            auxiliaryTailwater.getComputedTimeSeries().setType(TimeSeriesTypeEnum.AUX_TAILWATER_STAGE);
            list.add(auxiliaryTailwater.getComputedTimeSeries().getSeries());
        }
        if (evaporation != null)
            list.addAll(evaporation.getTimeSeries());
        return list;
    }

    @Override
    public List getSeriesTags() {
        List list = super.getSeriesTags();
        if (mainTailwater.hasTailwaterStage2())
            list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.TAILWATER_STAGE));
        if (auxiliaryTailwater.hasTailwaterStage2())
            list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AUX_TAILWATER_STAGE));
        if (evaporation != null)
            list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESERVOIR_EVAPORATION));
        return list;
    }

    /** The outflow of the last compute, m3/s per step. */
    public double[] getOutflows() {
        return outflows;
    }

    /**
     * Adds into flows the outflow of every other element that drains to the downstream element,
     * so the tailwater sees the total flow there. Negative when an outflow cannot be read.
     */
    public int calculateApportionedDSFlow(BasinElement3 downstream, double[] flows) {
        List links = downstream.getChildLinks();
        for (int i = 0; links != null && i < links.size(); i++) {
            BasinElement upstream = ((BasinChangeEvent) links.get(i)).getUpstream();
            if (upstream == null || upstream == basin)
                continue;
            doubleArrayContainer values = new doubleArrayContainer();
            int count = upstream.readOutflowSeries(true, values);
            if (count < 0)
                return count;
            // The outflow is read in the element's output units and the reservoir's are m3/s.
            if (upstream.getOutputUnits() == 1)
                HecDataConversion.convertDoubleUnits(values.array, count, 220, 120);
            for (int k = 0; k < Math.min(count, flows.length); k++) {
                if (values.array[k] != -Float.MAX_VALUE)
                    flows[k] += values.array[k];
            }
        }
        return 0;
    }

    // ------------------------------------------------------------- checks, copy, records

    @Override
    public int validate() {
        int errors = super.validate();
        for (HydraulicComponent component : components) {
            errors += component.validate();
        }
        if (evaporation != null)
            errors += evaporation.getSegmentCount();
        errors += mainTailwater.validate();
        if (!usesMainOutletOnly())
            errors += auxiliaryTailwater.validate();
        return errors;
    }

    /** Whether every structure feeds the main outlet, so the auxiliary tailwater is not used. */
    private boolean usesMainOutletOnly() {
        for (HydraulicComponent component : components) {
            if (component.isActive())
                return false;
        }
        return true;
    }

    @Override
    public synchronized void copyFrom(AbstractReservoirRoute route) {
        if (route == null || !route.getRouteMethod().equals(getRouteMethod()))
            return;
        super.copyFrom(route);
        ReservoirModel other = (ReservoirModel) route;
        for (HydraulicComponent component : components)
            component.dispose();
        components.clear();
        for (HydraulicComponent source : other.components) {
            HydraulicComponent copy = copyOf(source, basin);
            if (copy != null)
                components.add(copy);
        }
        mainTailwater.copyFrom(other.mainTailwater);
        auxiliaryTailwater.copyFrom(other.auxiliaryTailwater);
        if (evaporation != null)
            evaporation.dispose();
        evaporation = null;
        if (other.evaporation instanceof ReservoirMonthlyEvaporation)
            evaporation = new ReservoirMonthlyEvaporation((ReservoirMonthlyEvaporation) other.evaporation, basin);
        setModified();
    }

    @Override
    public synchronized void release() {
        for (HydraulicComponent component : components)
            component.dispose();
        components.clear();
        mainTailwater.dispose();
        auxiliaryTailwater.dispose();
        if (evaporation != null)
            evaporation.dispose();
        evaporation = null;
        super.release();
    }

    @Override
    public int writeRouteSummary(PrintWriter out) {
        super.writeRouteSummary(out);
        if (storage != -Float.MAX_VALUE)
            out.println("    Storage: " + Double.toString(storage / 1000.0));
        writeStructures(out);
        out.println("  End Route:");
        return 0;
    }

    /** The basin file's route: its curves and conditions, then its structures, tailwater and evaporation. */
    @Override
    public synchronized void writeDetails(PrintWriter out) {
        super.writeDetails(out);
        writeStructures(out);
    }

    @Override
    public void readParameters(List list) {
        super.readParameters(list);
        loadParameters(list);
    }

    private void writeStructures(PrintWriter out) {
        for (HydraulicComponent component : components) {
            if (component instanceof OutletStructure) {
                out.println();
                out.println("     " + (component instanceof PumpElement ? "Pump" : "Dam Top") + ": "
                    + component.getType().toString());
            }
            component.writeSummary(out);
        }
        mainTailwater.writeSummary(out);
        auxiliaryTailwater.writeSummary(out);
        if (evaporation != null)
            evaporation.writeMethod(out);
    }

    /** Reads the structures written by writeRouteSummary, up to the end of the route. */
    @Override
    public int loadParameters(List list) {
        mainTailwater.loadProperties(list);
        auxiliaryTailwater.loadProperties(list);
        for (int i = 0; i < list.size(); i++) {
            ParameterRecord record = (ParameterRecord) list.get(i);
            if (record.processed)
                continue;
            String key = NameUtil.toNoBlanks(record.key);
            if (key.equalsIgnoreCase("Storage")) {
                storage = ModelParameter.parseValue(record.value) * 1000.0;
                record.processed = true;
            }
            else if (key.equalsIgnoreCase("Spillway") || key.equalsIgnoreCase("Conduit")
                    || key.equalsIgnoreCase("DamTop") || key.equalsIgnoreCase("Pump")
                    || key.equalsIgnoreCase("DamBreach") || key.equalsIgnoreCase("Release")) {
                record.processed = true;
                HydraulicComponent component = addComponent(HydraulicType.fromLabel(record.value));
                if (component != null)
                    component.readProperties(list);
            }
            else if (key.equalsIgnoreCase("EvaporationMethod")) {
                record.processed = true;
                evaporation = new ReservoirMonthlyEvaporation(basin);
                evaporation.setValues(list);
            }
            else if (key.equalsIgnoreCase("EndRoute")) {
                record.processed = true;
                break;
            }
        }
        return 0;
    }

    @Override
    protected void applyCondition(ModelParameter condition) {
        replaceCondition(condition);
    }
}
