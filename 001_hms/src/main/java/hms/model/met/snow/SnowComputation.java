/*
 * Base of a snow method's computation over the subbasins of a MeteorologyManager. It keeps three
 * flags. ready and complete start true, and setReady and setComplete push them onto each
 * subbasin's snow element as its active and derived state; changed is the third. isComputeNeeded
 * and isCompleteOrDerived answer from the computation's own flag first and look at the elements
 * only when it is false. updateAll and updateElements raise the flags, call every SnowObserver on
 * a copy of the list and then tell the manager of the change; writeSummary lowers complete and
 * changed again.
 */
package hms.model.met.snow;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.data.DataIdentifierSet;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class to handle Snow Melt Computations
 */
public abstract class SnowComputation {
    /**
     * dispose sets this to null, and getUnitSystem, getElements and the notify methods read it, so
     * those calls belong before dispose.
     */
    protected MeteorologyManager basinModel;
    protected boolean ready;
    protected boolean complete;
    protected boolean changed = false;
    protected List observers;
    /** The observers, under the name the gridded methods use. */
    protected List listeners;

    public SnowComputation(MeteorologyManager basinModel) {
        this.basinModel = basinModel;
        ready = true;
        complete = true;
        observers = new ArrayList();
        // listeners is the same list object as observers, so an observer added under either name
        // is seen under both.
        listeners = observers;
    }

    public SnowComputation(SnowComputation other, MeteorologyManager basinModel) {
        this.basinModel = basinModel;
        ready = true;
        complete = true;
        observers = new ArrayList();
        listeners = observers;
    }

    /**
     * Drops the manager first, then disposes each observer over a copy of the list and empties it.
     * The lock is reentrant, so when an observer's dispose calls removeObserver on this thread, it
     * does not block.
     */
    public void dispose() {
        basinModel = null;
        if ((observers != null) && (observers.size() > 0)) {
            synchronized (observers) {
                Iterator iter = new ArrayList(observers).iterator();
                while (iter.hasNext()) {
                    SnowObserver observer = (SnowObserver) iter.next();
                    observer.dispose();
                }
                observers.clear();
            }
        }
    }

    public int getUnitSystem() {
        return basinModel.getUnitSystem();
    }

    public void addObserver(SnowObserver observer) {
        synchronized (observers) { observers.add(observer); }
    }
    public void removeObserver(SnowObserver observer) {
        synchronized (observers) { observers.remove(observer); }
    }

    protected MeteorologyManager getBasinModel() {
        return basinModel;
    }

    public void setTimeWindow(HecTime start, HecTime end, int interval) { }
    /**
     * Stores the flag and gives it to each subbasin's snow element as its derived state. Subbasins
     * with no snow element are skipped, and a null element list leaves only the flag set.
     */
    public void setComplete(boolean isComplete) {
        complete = isComplete;
        List elements = getElements();
        if (elements != null) {
            Iterator i = elements.iterator();
            while(i.hasNext()) {
                MetSubbasin e = (MetSubbasin) i.next();
                SnowElement s = e.getSnow();
                if (s != null) {
                    s.setDerived(isComplete);
                }
            }
        }
    }
    /**
     * Same pattern as setComplete, but the flag becomes each snow element's active state.
     */
    public void setReady(boolean isReady) {
        ready = isReady;
        List elements = getElements();
        if (elements != null) {
            Iterator i = elements.iterator();
            while(i.hasNext()) {
                MetSubbasin e = (MetSubbasin) i.next();
                SnowElement s = e.getSnow();
                if (s != null) {
                    s.setActive(isReady);
                }
            }
        }
    }

    /**
     * Sets the computation's ready flag, but the active state only of the listed subbasins' snow
     * elements, not of all the manager's elements.
     */
    public void setElementsReady(List list, boolean b) {
        ready = b;
        Iterator i = list.iterator();
        while(i.hasNext()) {
            MetSubbasin e = (MetSubbasin) i.next();
            SnowElement s = e.getSnow();
            if (s != null) {
                s.setActive(b);
            }
        }
    }
    public synchronized void setCount(int count) { }

    /**
     * isComputeNeeded with false looks only at the ready flag, so a ready computation is active at
     * any time; otherwise the first element active at the time decides. Each listed subbasin must
     * have a snow element.
     */
    public boolean isActiveAt(HecTime time, List elements, String ts) {
        if (isComputeNeeded(false, ts)) {
            return true;
        }

        Iterator i = elements.iterator();
        while(i.hasNext()) {
            MetSubbasin subbasinElement = (MetSubbasin) i.next();
            if (subbasinElement.getSnow().isActiveAt(time)) {
                return true;
            }
        }
        return false;
    }

    public void updateSuppressed(HecTime time, List elements, String ts) {
        // One answer for the whole list: if any one of three elements is active at the time, none
        // of the three is suppressed.
        boolean suppressed = !isActiveAt(time, elements, ts);
        Iterator i = elements.iterator();
        while(i.hasNext()) {
            MetSubbasin subbasinElement = (MetSubbasin) i.next();
            subbasinElement.getSnow().applySuppressed(suppressed);
        }
    }

    public void addDataReferences(DataIdentifierSet set) {
        Iterator i = basinModel.getSnowElements().iterator();
        while (i.hasNext()) {
            SnowElement s = (SnowElement) i.next();
            s.addDataReferences(set);
        }
    }

    public abstract SnowMethod getMethod();
    public abstract boolean isReady();
    public boolean isComputeNeeded(boolean checkForeignElements, String ts) {
        return isComputeNeeded(checkForeignElements, getElements(), ts);
    }

    /**
     * Ready short-circuits to true. Otherwise, and only when checkForeignElements is set, an
     * element active for the series ts makes it true; elements is read only in that case.
     */
    public boolean isComputeNeeded(boolean checkForeignElements, List elements, String ts) {
        if (ready) {
            return true;
        }

        if (checkForeignElements) {
            Iterator i = elements.iterator();
            while(i.hasNext()) {
                MetSubbasin subbasinElement = (MetSubbasin) i.next();
                if (subbasinElement.getSnow().isActiveFor(ts)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * complete answers first; else one derived snow element is enough. Each subbasin from
     * getElements must have a snow element here.
     */
    public boolean isCompleteOrDerived() {
        if (complete) {
            return true;
        }

        Iterator i = getElements().iterator();
        while(i.hasNext()) {
            MetSubbasin e = (MetSubbasin) i.next();
            SnowElement s = e.getSnow();
            if (s.getDerived()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hands back what the manager's copyElements returns, asking the manager again on each call.
     */
    public List getElements() {
        return basinModel.copyElements();
    }

    public int countInvalidInputs(List list) {
        return 0;
    }

    public abstract SnowElement createElement(MetSubbasin element);
    public abstract SnowElement copyElement(SnowElement element, MetSubbasin parent);

    public int countRecords(List elements) {
        int count = 0;

        // the threaded path is disabled
        boolean threaded = false;
        if (threaded) {
            CountDownLatch latch = new CountDownLatch(elements.size());
            AtomicInteger accumulator = new AtomicInteger(0);

            Iterator i = elements.iterator();
            while (i.hasNext()) {
                MetSubbasin e = (MetSubbasin) i.next();
                SnowElement s = e.getSnow();
                s.setCompletion(latch, accumulator);
                TaskExecutor.submit(s);
            }

            try {
                latch.await();
                count = accumulator.get();
            } catch (InterruptedException ie) {
                ErrorProcessor.notifyError(21800,
                        null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count = 1;
            }

        } else {
            // Sums each element's record count: elements with 4, 0 and 2 records give 6.
            Iterator i = elements.iterator();
            while (i.hasNext()) {
                MetSubbasin e = (MetSubbasin) i.next();
                SnowElement s = e.getSnow();
                count += s.getRecordCount();
            }
        }
        return count;
    }

    /**
     * Writes nothing. It clears complete, which also clears each element's derived state, and
     * clears changed, then reports 0.
     */
    public synchronized int writeSummary(PrintWriter writer) {
        setComplete(false);
        setChanged(false);
        return 0;
    }

    public void resetTimeWindow(HecTime start, HecTime end, int interval) { }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean c) {
        changed = c;
    }

    /**
     * The manager labels the subbasin first; then updateAll raises the flags and tells the
     * observers and the manager.
     */
    protected void notifyElementAdded(MetSubbasin subbasinElement, String name) {
        basinModel.notifyElementLabelSet(subbasinElement, name);
        updateAll();
    }

    protected void notifyElementRemoved(MetSubbasin subbasinElement, String name) {
        basinModel.notifyElementLabelRemoved(subbasinElement, name);
        updateAll();
    }
    /**
     * Raises only ready and sends onChange, where updateAll also raises complete and sends
     * onUpdate. Both finish with the manager's notifyChanged, after the observers.
     */
    protected void updateElements() {
        setReady(true);
        List list;
        synchronized(observers) { list = new ArrayList(observers); }
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            SnowObserver o = (SnowObserver) iter.next();
            o.onChange();
        }
        basinModel.notifyChanged("", false);
    }

    protected void updateAll() {
        setComplete(true);
        setReady(true);
        List list;
        synchronized(observers) { list = new ArrayList(observers); }
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            SnowObserver o = (SnowObserver) iter.next();
            o.onUpdate();
        }
        basinModel.notifyChanged("", false);

    }

    public abstract void loadList(List list);

    public GridInfo getGridInfo() {
        return null;
    }

    public int renameParameterGrid(String oldName, String newName, ParameterGridType type) {
        return 0;
    }

    public abstract int setNamedValue(BaseflowFactory method, String elementName);

    public abstract int setValue(ModelParameter parameter, HecDouble newValue);
    public abstract ParameterValue getParameterValue(ModelParameter parameter);
    public List getLinks() {  return new ArrayList(); }

    /**
     * Wraps the subclass's value for the parameter in a DataSeries.
     */
    public DataSeries getDataSeries(ModelParameter param) {
        ParameterValue value = getParameterValue(param);
        return new DataSeries(value);
    }

    /** True for a method that computes on grids. */
    public boolean isGridded() {
        return getMethod().isGridded();
    }

    /** The parameters of the method that a trial may set; the base method has none. */
    public List getParameterList() {
        return new ArrayList();
    }

    /** True for a method that keeps its state by grid cell. */
    public boolean hasGriddedState() {
        // True only for subclasses that are a GriddedSnowController, whatever getMethod returns.
        return this instanceof GriddedSnowController;
    }

    /** The met model's unit system changed. */
    public void setUnitSystem(int unitSystem) {
        setStep(unitSystem);
    }

    /** The elements take the unit system as their rank. */
    public synchronized void setStep(int unitSystem) {
        // Snow elements come from getSnowElement here, and subbasins whose element is null are
        // skipped.
        Iterator it = getElements().iterator();
        while (it.hasNext()) {
            SnowElement element = ((MetSubbasin) it.next()).getSnowElement();
            if (element != null) {
                element.setRank(unitSystem);
            }
        }
    }
}
