package hms.model.met.snow;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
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

    public boolean isGridded() {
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

    public abstract int countValues();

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
}
