package hms.model.met.snow;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement4;
import hms.model.basin.ModelParams;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.ComponentKind;
import hms.model.met.MetComponent;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Also a Callable, so a record count can run on an executor and report through the latch and
 * counter set by setCompletion.
 */
public abstract class SnowElement extends MetComponent implements Callable {
    private MetSubbasin subbasinElement;
    private SnowComputation parent;
    private boolean changed = false;
    protected SnowEventHandler eventHandler;
    protected int count;
    protected CountDownLatch latch;
    protected AtomicInteger counter;
    /** Step of the run last ended by endStep; 0 before the first step. */
    protected int currentStep;
    /** Band weights (percent of the subbasin) and weighted band SWE of the current step. */
    protected double bandWeightSum;
    protected double bandSweSum;
    /** Grid cells of a gridded run and the cell the run is at. */
    protected int cellCount;
    protected int cellIndex;

    public SnowElement(int rank, MetSubbasin subbasin, SnowComputation parent) {
        super(subbasin.getSubbasinName(), rank);
        subbasinElement = subbasin;
        this.parent = parent;
    }

    public SnowElement(SnowElement other, MetSubbasin subbasin, SnowComputation parent) {
        super(other);
        setName(subbasin.getSubbasinName());
        subbasinElement = subbasin;
        this.parent = parent;
    }

    public SnowMethod getMethod() {
        return SnowMethod.UNDEFINED;
    }

    protected SnowComputation getParent() {
        return parent;
    }

    protected MetSubbasin getSubbasinElement() {
        return subbasinElement;
    }

    protected String getElementName() {
        return getSubbasinElement().getSubbasinName();
    }

    public abstract void initEventHandler();

    /**
     * initEventHandler must run before these delegating calls, or eventHandler is null.
     */
    public void updateEvents() {
        eventHandler.update();
    }

    public void accumulate(BasinElement element) {
        eventHandler.accumulate(element);
    }

    public void reset() {
        eventHandler.reset();
    }

    public void accumulateFull(BasinElement element) {
        eventHandler.accumulateFull(element);
    }

    public void setCount(int size) {
        eventHandler.setCount(size);
    }

    public abstract ModelTimeSeries getTimeSeries();

    public abstract void renameGages(String oldName, String newName, String path);

    public abstract void setTimeWindow(HecTime start, HecTime end, int interval);

    /** Names the output series: A part, B part (the subbasin) and F part. */
    public abstract void setDataSource(String aPart, String bPart, String fPart);

    public void setSubbasinElement(MetSubbasin element) {
        subbasinElement = element;
    }

    @Override
    public synchronized void setRank(int rank) {
        super.setRank(rank);
    }

    @Override
    public ComponentKind getType() {
        return ComponentKind.SNOW;
    }

    /**
     * True when the basin computes the element's subbasin piece by piece (by elevation band or
     * grid cell), through its snow runner.
     */
    public boolean isGridded() {
        return isElevationBanded();
    }

    /** True for an element that computes its subbasin by elevation bands. */
    public boolean isElevationBanded() {
        return false;
    }

    public ParameterValue getLocation() {
        return subbasinElement.getSnapshot();
    }

    public abstract int computeAt(HecTime time, boolean calculate);
    public abstract List getSeriesList(String who);
    public abstract List getAllSeries();

    /** True when one of the element's series is stored under the given F part. */
    public boolean hasSeriesNamed(String fPart) {
        return hasSeriesWithFPart(getAllSeries(), fPart);
    }

    public void addDataReferences(DataIdentifierSet set) {
    }

    @Override
    public int getRecordCount() {
        return 0;
    }

    @Override
    public synchronized int writeSummary(PrintWriter writer) {
        setDerived(false);
        return 0;
    }

    public abstract void loadList(List list);
    public abstract void setInterval(int index);

    /** The ground melt data mode; an element without ground melt has none (0). */
    public int getDataMode() {
        return 0;
    }

    public int getCount() {
        return 0;
    }

    public int clearChanged() {
        setActive(false);
        return 0;
    }

    /**
     * Resets count to zero so the next runTask reports records.
     */
    public void setCompletion(CountDownLatch count, AtomicInteger accumulator) {
        this.count = 0;
        latch = count;
        counter = accumulator;
    }

    /**
     * Counts down the latch at most once, because it is cleared afterward. A nonzero count returns
     * -1 and signals nothing.
     */
    public Integer runTask() {
        if (count == 0) {
            int nrec = getRecordCount();
            if (counter != null) {
                counter.addAndGet(nrec);
            }
            if (latch != null) {
                latch.countDown();
                latch = null;
            }
            return nrec;
        }
        return -1;
    }

    public int countValues() {
        return getCount();
    }

    protected void refreshAll() {
        notifyUpdated();
    }

    protected void notifyParameterChanged(ModelParameter parameter) {
        notifyUpdated();

        List list;
        synchronized(listeners) { list = new ArrayList(listeners); }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                SnowElementListener l = (SnowElementListener) iterator.next();
                l.onParameterChanged(parameter);
            } catch (ClassCastException cce) { }
        }
    }

    /** Marks the element both derived and active, before its listeners are told of a change. */
    protected void beforeNotify() {
        setDerived(true);
        setActive(true);
    }

    /**
     * Marks the element both derived and active before telling listeners.
     */
    protected void notifyUpdated() {
        setDerived(true);
        setActive(true);
        List list;
        synchronized(listeners) { list = new ArrayList(listeners); }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                SnowElementListener l = (SnowElementListener) iterator.next();
                l.onUpdate();
            } catch (ClassCastException cce) { }
        }
    }

    protected void notifyChanged() {
        setActive(true);
        List list;
        synchronized(listeners) { list = new ArrayList(listeners); }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                SnowElementListener l = (SnowElementListener) iterator.next();
                l.onChange();
            } catch (ClassCastException cce) { }
        }
    }

    public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
        return 0;
    }

    public int validateGage(String gageName, TimeSeriesGageType type) {
        return 0;
    }

    public int loadValues(List values, int index, HecTime time, int interval) {
        return 0;
    }

    protected List getSubbasinValues() {
        return getSubbasinElement().getAttachedItems();
    }

    protected MeteorologyManager getBasinModel() {
        return parent.getBasinModel();
    }

    /**
     * Returns null and reports an error when the gage is unknown. Data is loaded first if the gage
     * holds no interval covering start to end.
     */
    protected double[] getSeriesValues(String timeSeriesID, TimeSeriesGageType gageType, HecTime start, HecTime end, int interval) {
        TimeSeriesGage gage = DataManager.getGage(timeSeriesID, gageType);

        if (gage == null) {
            Object[] substitutions = new Object[3];
            substitutions[0] = gageType.toString();
            substitutions[1] = timeSeriesID;
            substitutions[2] = getElementName();

            ErrorProcessor.notifyError(21904,
                    substitutions, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }

        if (gage.findInterval(start, end) == null) {
            DataManager.getInstance().loadData(gage.getGageName(), gage.getGageType(), start, end);
        }

        doubleArrayContainer array = new doubleArrayContainer();
        gage.getValues(start, end, interval, 2, 1, array);

        // Copies only array.length values, since the backing array may be longer.
        double[] values = new double[array.length];
        System.arraycopy(array.array, 0, values, 0, values.length);

        return values;
    }

    @Override
    public Object call() {
        return runTask();
    }

    // ---------------------------------------------------------------- runs by band and by cell

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Marks the element changed, so the bands or cells it computes are built again. */
    public void setFlag(boolean flag) {
        setChanged(flag);
    }

    /** The unit system the element's series are written in (the element's rank). */
    public int getCurrentStep() {
        return getRank();
    }

    /** The series of the element stored under the given F part. */
    public List getSeries(String fPart) {
        List result = new ArrayList();
        Iterator it = getAllSeries().iterator();
        while (it.hasNext()) {
            HmsTimeSeries ts = (HmsTimeSeries) it.next();
            if (ts.fPart() != null && ts.fPart().equalsIgnoreCase(fPart)) {
                result.add(ts);
            }
        }
        return result;
    }

    /** -1 when validation finds errors, else 0. */
    public int validate() {
        return getRecordCount() > 0 ? -1 : 0;
    }

    /**
     * Starts a run of count values: the step count goes back to zero and the element prepares
     * its series.
     */
    public void initialize(int count) {
        currentStep = 0;
        setRunFlag(false);
        getCount();
    }

    /** Completes the wiring that waits on the basin; the base element has none. */
    public int initialize() {
        return 0;
    }

    /** Nothing to initialize at the start time in the base element. */
    public int initialize(HecTime startTime, boolean flag) {
        return 0;
    }

    /** The element's event handler, which sums its pieces into its series. */
    public void createAccumulator() {
        initEventHandler();
    }

    /** Starts a step over the bands: nothing is summed yet. */
    public void beginStep() {
        bandWeightSum = 0.0;
        bandSweSum = 0.0;
    }

    /** The band's snowpack takes its starting states from the band. */
    public void initializeElement(BasinElement4 band) {
        ModelParams pack = band.getSnowPack();
        if (pack != null) {
            pack.computeStep(false);
        }
        addBand(band);
    }

    /** Ends the initialization: the starting values of the bands are written. */
    public void endInitialization() {
        storeBands(0);
    }

    /**
     * Gives every band of the list its meteorology for the step. The base element has none to
     * give; methods computed by band do.
     */
    public int computeStep(List bands, int index, HecTime time, int interval) {
        return 0;
    }

    /** The band just computed adds its SWE, weighted by its part of the subbasin. */
    public void computeElement(BasinElement4 band) {
        addBand(band);
    }

    /** Writes the step's band average and ends the step. */
    public void endStep(int step) {
        storeBands(step);
        currentStep = step;
    }

    private void addBand(BasinElement4 band) {
        ParameterValue percent = band.getBand().getPercentOfSubbasin();
        double weight = percent.isDefined() ? percent.getHecDouble().value() : 0.0;
        ModelParams pack = band.getSnowPack();
        if (pack != null) {
            bandWeightSum += weight;
            bandSweSum += weight * pack.getMinimumValue();
        }
    }

    /** Writes the weighted SWE of the bands at the step; elements with series override it. */
    protected void storeBands(int step) {
    }

    /** The SWE of the bands averaged by their parts of the subbasin; 0 with no band. */
    public double getBandAverageSwe() {
        return bandWeightSum > 0.0 ? bandSweSum / bandWeightSum : 0.0;
    }

    /** Reads the gage series the run needs; the base element reads none. */
    public int loadTimeSeries() {
        return 0;
    }

    /** Prepares the element's series for a run of count values; the base element holds none. */
    public void initializeSeries(int count) {
    }

    /** The types of the element's series; the base element holds none. */
    public List getOutputTypes() {
        return new ArrayList();
    }

    /** Flushes the element's series at the end of a block; the base element holds none. */
    public int accumulateLwass() {
        return 0;
    }

    /** Ends the run: the series are flushed and the element counts as computed. */
    public void finishRun() {
        accumulateLwass();
        setRunFlag(true);
    }

    /** The snow of the last gridded step is kept: the series are flushed. */
    public int computeSnow() {
        int status = accumulateLwass();
        setRunFlag(true);
        return status;
    }

    /** Ends a run, so the next starts from the starting states. */
    public void resetStates() {
        resetState();
        setRunFlag(false);
    }

    // Cells of a gridded subbasin, in the order the basin hands them.

    public void resetState() {
        currentStep = 0;
        cellIndex = 0;
    }

    public void allocate(int cells) {
        cellCount = Math.max(cells, 0);
        cellIndex = 0;
        createAccumulator();
    }

    /** Starts a pass over the cells. */
    public void resetSnow() {
        cellIndex = 0;
        updateEvents();
    }

    /** Makes the next cell current. */
    public void accumulateCell(BasinCell cell) {
        if (cellIndex >= cellCount) {
            cellIndex = 0;
        }
    }

    /** Keeps the current cell's result and moves to the next cell. */
    public void addCell(BasinCell cell) {
        cellIndex++;
    }

    /** The pass over the cells is complete. */
    public void finish() {
        cellIndex = 0;
    }

    /** Writes the step's summed cells. */
    public void storeStep(int step) {
        setCount(step);
        currentStep = step;
    }
}
