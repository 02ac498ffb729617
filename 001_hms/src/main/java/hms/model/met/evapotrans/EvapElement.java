package hms.model.met.evapotrans;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement4;
import hms.model.basin.Cell;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.ComponentKind;
import hms.model.met.MetComponent;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An abstract consolidation of Evapotranspiration elements.
 */
abstract public class EvapElement extends MetComponent implements RunnableElement, Callable {
    /** The MeteorologicElement that this evapotrans method corresponds to */
    private MetSubbasin metElement;

    /** The number of time intervals */
    protected int valueCount;

    /** The current value */
    private double value;

    /** Run status; the validation task only runs while it is zero */
    protected int status;

    /** Used for reporting completion of runnable */
    protected CountDownLatch doneLatch;

    /** The number of errors that occurred during run */
    protected AtomicInteger errorCount;

    /** Accumulates the weighted ET for each subbasin */
    protected EtAccumulator accumulator;

    /** The step of a band run that beginStep computes next; 1 is the run's first step */
    protected int bandStep;

    /** Creates a new ET element with the given name */
    public EvapElement(int rank, MetSubbasin element)
    {
        // The element takes its name from the subbasin and its rank from the caller.
        super(element.getSubbasinName(), rank);
        metElement = element;
        valueCount = 0;
    }

    /** Creates a copy of the given Evapotrans element */
    public EvapElement(EvapElement ec, MetSubbasin element) {
        super(ec);
        setName(element.getSubbasinName());
        metElement = element;
        // The copy keeps valueCount but not the current value, run status, latch or accumulator.
        valueCount = ec.valueCount;
    }

    /** Gets the ET method type */
    public abstract EvapotransMethod getMethod();

    /** Validates the element and returns the number of errors found */
    public abstract int getRecordCount();

    /** Computes the element; returns nonzero on failure */
    public abstract int getStatusCount();

    /** Returns whether this element is active for the given name */
    public boolean isActiveFor(String A) {
        if (super.isActiveFor(A)) return true;

        return false;
    }

    /** Returns the type of basin Component */
    public ComponentKind getType() {
        return ComponentKind.EVAPOTRANSPIRATION;
    }

    /** Returns an empty list */
    public List getComponentList(String name) {
        // A new list is returned on each call, so callers may modify it freely.
        return new ArrayList();
    }

    /** True when one of the element's series is stored under the given F part. */
    public boolean hasSeriesNamed(String fPart) {
        return hasSeriesWithFPart(getComponentList(null), fPart);
    }

    /** Returns an empty list */
    public List getItems() {
        return new ArrayList();
    }

    /** Returns the MeteorologicElement that this evapotrans method corresponds to */
    public MetSubbasin getMetElement() {
        return metElement;
    }

    /** Returns the name of the meteorologic element */
    protected String getElementName() {
        return getMetElement().getSubbasinName();
    }

    /** The base implementation does nothing */
    public void addSeries(DataIdentifierSet ids) {}

    /** Calls the parent method */
    public synchronized void setRank(int rank) {
        super.setRank(rank);
    }

    /** Computes the value at the given index */
    public abstract int computeAt(int index, HecTime time, int count);

    /** Computes the value of a step; gridded elements compute it cell by cell */
    public int computeStep(int index, HecTime time, int count) {
        return computeAt(index, time, count);
    }

    /** False: the element computes one value for its subbasin */
    public boolean isGridded() {
        return false;
    }

    /** Loads the values needed for the run */
    public abstract int load(int size);

    public double getValue() {
        return value;
    }

    private void setValue(double value) {
        this.value = value;
    }

    protected void setValueAt(int index, double value) {
        // The index is ignored: only one current value is kept, and each step overwrites it.
        setValue(value);
    }

    /** The reserved missing value */
    public double getMissingValue() {
        // Missing values are marked with the most negative float, widened to double;
        // SpecifiedEt.load compares against the same value.
        return -Float.MAX_VALUE;
    }

    /** Clears the derived flag */
    public synchronized int writeSummary(PrintWriter writer) {
        setDerived(false);
        return 0;
    }

    /** Reads the parameter records */
    public abstract void readCards(List records);

    /** Applies this ET method to the given basin Attachment */
    public int applyToBasin(Cell a) {
        int returnValue = 0;
        List contents = a.getEntries();
        int size = contents.size();
        BasinCell ba;
        for (int i=0; i<size; ++i) {
            ba = (BasinCell) contents.get(i);
            // Each cell starts the run from a new state of this method.
            cellStates.put(ba, newCellState());
        }
        return returnValue;
    }

    /** This method's state for each grid cell of a gridded subbasin. */
    private final java.util.Map cellStates = java.util.Collections.synchronizedMap(new java.util.HashMap());

    /** This method's state for the grid cell, made on first use when the cell was not prepared. */
    protected Object getCellState(BasinCell cell) {
        synchronized (cellStates) {
            Object state = cellStates.get(cell);
            if (state == null) {
                state = newCellState();
                cellStates.put(cell, state);
            }
            return state;
        }
    }

    /** A new state for one grid cell; gridded methods keep their cell inputs and results in it. */
    protected Object newCellState() {
        return new CellEvapData(this);
    }

    /** Returns the items attached to the meteorologic element */
    protected List getBasinElements() {
        return getMetElement().getAttachedItems();
    }

    /** Initializes the ET method */
    protected int initialize() {
        // Listeners are notified before the interval count is checked, so they are notified even
        // when initialization fails.
        notifyListenersComputed();
        valueCount = DataManager.getNumberOfIntervals();
        // A count of zero or less reports error 20800 and returns -1 without allocating.
        if (valueCount<=0) {
            ErrorProcessor.notifyError(20800, null,
                ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            return -1;
        }
        allocate(valueCount);
        return 0;
    }
    /** A no-op */
    public void allocate(int size) { }

    /** Invalidates the element and checks its run state */
    public int finish() {
        int returnValue = 0;
        // Invalidation happens whatever the outcome of the run state check.
        invalidate(true);
        if (checkRunState()!=0) return -1;
        return returnValue;
    }

    /** Passes the rank on to setRunState */
    public void restoreState() {
        setRunState(getRank());
    }

    /** A no-op */
    public void setRunState(int i) { }

    /** Renames references to a gage; the base implementation renames none */
    public int renameGage(String oldGage, String newGage, TimeSeriesGageType tp) {
        return 0;
    }
    public int removeGage(String oldName, TimeSeriesGageType tp) {
        return 0;
    }

    /** Prepares this element for a concurrent validation run */
    public void setLatch(CountDownLatch latch, AtomicInteger errorCount) {
        // Resets status so that runTask will validate. The latch and counter are shared by every
        // element in the same run.
        status = 0;
        this.doneLatch = latch;
        this.errorCount = errorCount;
    }

    /** Validates the element, adds the error count and releases the latch */
    public Integer runTask() {
        // Only this path counts the latch down; a nonzero status returns -1 and leaves the latch
        // untouched.
        if (status == 0) {
            int rc = getRecordCount();
            if (errorCount!=null) {
                errorCount.addAndGet(rc);
            }
            if (doneLatch != null) {
                doneLatch.countDown();
                // Cleared so that a repeated call cannot count the same latch down twice.
                doneLatch = null;
            }
            return new Integer(rc);
        }
        return new Integer(-1);
    }

    /** Marks the met model changed, so that it is saved with the element's new values (its reader clears this mark). */
    protected void setModelChanged() {
        if (metElement != null)
            metElement.setModelDirty(true);
    }

    /** Changes the derived flag to true and notifies listeners */
    protected void beginUpdate() {
        // beginUpdate sets both the derived and active flags; endUpdate sets only active.
        setDerived(true);
        setActive(true);
        List l;
        ChangeListener cl;

        // Copied under the lock so that callbacks run without holding it and may add or remove
        // listeners.
        synchronized(listeners) {
            l = new ArrayList(listeners); }

        for (Iterator listIter = l.iterator();
             listIter.hasNext(); )
        {
            cl = null;
            try {
                cl = (ChangeListener) listIter.next();
            } catch (ClassCastException cce) {
                // Entries that are not ChangeListener are skipped.
                continue;
            }
            cl.onBegin();
        }
    }

    /** Notifies listeners of an update */
    protected void endUpdate() {
        setActive(true);
        List l;
        ChangeListener cl;

        synchronized(listeners) {
            l = new ArrayList(listeners); }

        for (Iterator listIter = l.iterator();
             listIter.hasNext(); )
        {
            cl = null;
            try {
                cl = (ChangeListener) listIter.next();
            } catch (ClassCastException cce) {
                continue;
            }
            cl.onEnd();
        }
    }

    /** Must be called before each weighting calculation */
    public void createAccumulator() {
        // Must be called before resetAccumulator, accumulate or flushAccumulator, because the
        // accumulator is null until then.
        accumulator = new EtAccumulator(this);
    }

    /** Must be called before each weighting calculation; before the first there is nothing to clear */
    public void resetAccumulator() {
        if (accumulator != null) {
            accumulator.clear();
        }
    }

    /** Basic accumulation method */
    public void accumulate(BasinElement be) {
        accumulator.add(be);
    }

    /** Called at the end of each weighting calculation */
    public void flushAccumulator() {
        accumulator.flush();
    }
    /** Accumulates the weighted value of the basin element */
    public void accumulateWeighted(BasinElement be) {
        accumulator.addWeighted(be);
    }

    /** EtAccumulator events implementation */
    public void onAccumulatorEvent(int i) {
        accumulator.onEvent(i);
    }

    public void onValue(double d) {}

    public void onTextChange(String A, String B, String C) {}

    public void onTimeWindow(HecTime A, HecTime B, int C) {}

    public Object call() {
        // Returns the Integer from runTask: the error count, or -1 when status is nonzero.
        return runTask();
    }

    // ---------------------------------------------------------------- elevation band runs

    /** Starts a band run of count values: the element loads the values of the run. */
    public void initialize(int count) {
        bandStep = 1;
        if (initialize() == 0) {
            load(count);
        }
    }

    /** Prepares a block of count values: the element loads what it computes them from. */
    public void initializeSeries(int count) {
        valueCount = count;
        allocate(count);
        load(count);
    }

    /** Clears the current value and the sums, so the next block starts afresh. */
    public void clearSeries() {
        setValueAt(0, 0.0);
        if (accumulator != null) {
            accumulator.clear();
        }
    }

    /** The block has been processed: the sums are handed on. */
    public void finalizeSeries() {
        if (accumulator != null) {
            accumulator.flush();
        }
    }

    /** Computes the step's value, which every band of the step takes through getValue. */
    public void beginStep() {
        int interval = DataManager.getTimeInterval();
        HecTime time = DataManager.getSimulationStart();
        time.addMinutes(bandStep * interval);
        computeAt(bandStep, time, interval);
    }

    /** The bands read the step's value; nothing is kept per band. */
    public void computeElement(BasinElement4 band) {
    }

    /** The next beginStep computes the step after this one. */
    public void endStep(int step) {
        bandStep = step + 1;
    }

    /** The band run starts at its first step. */
    public void endInitialization() {
        bandStep = 1;
    }

    public void finishRun() {
        finalizeSeries();
    }

    /** Ends the run: the element is invalidated and its run state checked. */
    public void finishCompute() {
        finish();
    }
}
