package hms.model.met.evapotrans;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A controller that distributes <code>EvapElements</code>
 */
abstract public class EvapController {
    /** The project that this controller belongs to */
    protected MeteorologyManager project;

    /** True if the elements need to be recalculated */
    protected boolean dirty;

    /** True if the parameters changed since the controller was written */
    protected boolean modified;

    /** True if the functions of the controller are enabled */
    protected boolean enabled;

    /** True if the controller is in any way disabled or limited */
    protected boolean suspended = false;

    /** A List of the MonthlyEvapValues */
    protected Vector components;

    /** A List of notification listeners */
    protected List listeners;

    /** Creates a new EvapController with a clear Elements list */
    public EvapController(MeteorologyManager p) {
        project = p;
        // A new controller starts dirty, so its first checkAvailability returns true.
        dirty = true;
        enabled = true;
        components = new Vector();
        listeners = new ArrayList();
    }

    /** Creates a copy of the controller with the given project */
    public EvapController(EvapController ec, MeteorologyManager p) {
        // ec is not read: the copy starts with empty components and listeners, dirty and enabled.
        project = p;
        dirty = true;
        enabled = true;
        components = new Vector();
        listeners = new ArrayList();
    }

    /** Sets the project and elements to null */
    public void close() {
        project = null;
        components.clear();

        if (listeners!=null && listeners.size()>0) {
            synchronized(listeners){
            // Iterates a copy because detach calls removeListener, which changes listeners.
            // Re-entering the same lock is allowed.
            List mListeners = new ArrayList(listeners);
            Iterator it = mListeners.iterator();
            while(it.hasNext()) {
                ((EtMethodListener)it.next()).detach();
            }
            listeners.clear();
            }
        }
    }

    /** Adds a listener to this method */
    public void addListener(EtMethodListener l) {
        // All access to listeners synchronizes on the list itself.
        synchronized(listeners) {
        listeners.add(l);
        }
    }

    /** Detaches a listener from this method */
    public void removeListener(EtMethodListener l) {
        synchronized(listeners) {
        listeners.remove(l);
        }
    }

    protected List copyListeners() {
        List c;
        synchronized (listeners) {
            c = new ArrayList(listeners);
        }
        return c;
    }

    /** Returns the project */
    protected MeteorologyManager getProject() {
        return project;
    }

    public int getCount() {
        return project.getUnitSystem();
    }

    public void onWindow(HecTime A, HecTime B, int C) {}

    /**
     * Sets the enabled flag and the derived flag of all components
     * and elements.
     */
    public void setEnabled(boolean flag) {
        // components may hold only MonthlyEvapValues, or the cast throws.
        enabled = flag;
        MonthlyEvapValues component;

        Iterator li = components.iterator();

        while (li.hasNext()) {
            component = (MonthlyEvapValues) li.next();
            component.setDerived(flag);
        }

        // getElements returns the project's copy of the elements.
        List elements = getElements();
        if (elements != null) {
            MetSubbasin element;
            li = elements.iterator();
            while (li.hasNext()) {
                element = (MetSubbasin) li.next();
                element.getEvapotranspiration().setDerived(flag);
            }
        }
    }

    /**
     * Brings the gage data of a file of an older version up to date: the components and
     * elements read their gages again through the gages' present paths when they next compute.
     */
    public void updateGagePaths() {
        setEnabled(true);
    }

    /**
     * Sets the active flag for all components.
     */
    public void setDirtyFlag(boolean flag) {
        // Sets the controller's dirty field and the active flag of every component and element.
        dirty = flag;
        MonthlyEvapValues component;

        Iterator li = components.iterator();

        while (li.hasNext()) {
            component = (MonthlyEvapValues) li.next();
            component.setActive(flag);
        }

        List elements = getElements();
        if (elements != null) {
            MetSubbasin element;
            li = elements.iterator();
            while (li.hasNext()) {
                element = (MetSubbasin) li.next();
                element.getEvapotranspiration().setActive(flag);
            }
        }
    }

    /** Marks the method's parameters changed (or saved); a change also leaves the elements to recalculate. */
    public void setModelDirty(boolean flag) {
        modified = flag;
        dirty |= flag;
    }

    /**
     * Sets the active flag for all the given basins to the given value.
     */
    public void setFlagForAll(List items, boolean flag) {
        // Also sets the controller's dirty field, not only the items' active flags.
        dirty = flag;
        MetSubbasin element;
        Iterator li = items.iterator();
        while (li.hasNext()) {
            element = (MetSubbasin) li.next();
            element.getEvapotranspiration().setActive(flag);
        }
    }

    /** Sets the index for all of this controller's components */
    public synchronized void onIndex(int index) {
        MonthlyEvapValues component;
        Iterator li = components.iterator();
        while (li.hasNext()) {
            component = (MonthlyEvapValues) li.next();
            component.setRank(index);
        }
    }

    /**
     * Check the current time/subbasins to determine
     * if this evap method is needed
     */
    public boolean hasDataAt(HecTime time, List elems, String sc) {
        // True whenever the controller is dirty or any component is active for sc. Elements are
        // checked only by time here, since elems is false.
        if (checkAvailability(false, elems, sc)) return true;

        MetSubbasin element;
        Iterator li = elems.iterator();
        while (li.hasNext()) {
            element = (MetSubbasin) li.next();
            if (element.getEvapotranspiration().isActiveAt(time)) return true;
        }
        return false;
    }

    /** Sets the suppressed flags of the subbasins based on this method */
    public void updateAvailability(HecTime time, List items, String sc) {
        // Every item gets the same flag: all are suppressed when no data is found, and none
        // otherwise.
        boolean brc = !hasDataAt(time, items, sc);
        MetSubbasin sb;
        EvapElement element;
        for (Iterator li = items.iterator(); li.hasNext(); ) {
            sb = (MetSubbasin) li.next();
            element = sb.getEvapotranspiration();
            element.applySuppressed(brc);
        }
    }

    /** Returns a method type enum */
    abstract public EvapotransMethod getMethodType();

    /** The parameter cards that should be used to read in stored data */
    public abstract void readCards(List records);

    /**
     * Checks if this one of the MonthlyEvapData components needs to be
     * loaded for the given data source.
     */
    public boolean checkAvailability(boolean elems, List items, String sc) {

        // A dirty controller reports availability at once. runComponents clears dirty only after
        // every element succeeds.
        if (dirty) return true;

        Iterator li = components.iterator();
        MonthlyEvapValues component;

        while (li.hasNext()) {
            component = (MonthlyEvapValues) li.next();
            if (component.isActiveFor(sc)) return true;
        }

        // Elements are checked only when elems is true.
        if (elems) {
            int c = items.size();
            for (int i=0; i<c; i++) {
                EvapElement element = ((MetSubbasin)items.get(i)).getEvapotranspiration();
                if (element.isActiveFor(sc)) return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Looks for MonthlyEvapValues that match the component
     */
    public boolean checkAvailability(boolean elems, String sc) {
        return checkAvailability(elems, getProject().copyElements(), sc);
    }

    /**
     * Returns whether the controller is enabled or any component or
     * element is flagged as derived.
     */
    public boolean isReady() {
        // An enabled controller is ready without looking at any derived flags.
        if (enabled) return true;

        Iterator li = components.iterator();
        while (li.hasNext()) {
            if (((MonthlyEvapValues) li.next()).getDerived()) return true;
        }

        List elements = getElements();
        int c = elements.size();
        for (int i=0; i<c; ++i) {
            MetSubbasin me = (MetSubbasin) elements.get(i);
            if (me.getEvapotranspiration().getDerived()) return true;
        }
        return false;
    }

    /**  Always returns zero */
    public int validateAll(List items) {
        int total = 0;
        return total;
    }

    /** Creates an Elements-type-appropriate kind of evaporation element */
    public abstract EvapElement createComponent(MetSubbasin element);

    /** Creates a copy of the given element */
    public abstract EvapElement copyComponent(EvapElement item, MetSubbasin element);

    /** Returns zero */
    public int computeAll(List items, HecTime time, int interval) {
        return 0;
    }

    /**
     * Computes ET for every basin element group, stopping at the
     * first failure.
     */
    public int computeAt(List basins, int index, HecTime time, int interval) {
        HecTime buf = new HecTime(time);
        buf.subtractMinutes(interval);

        int returnValue = 0;
        BasinElementGroup item;
        int count = basins.size();
        // Stops at the first nonzero status and returns it; later groups are not computed. An
        // empty list returns 0.
        for (int i=0; i<count; ++i) {
            item = (BasinElementGroup) basins.get(i);
            returnValue = item.computeEvapotranspiration(index, time, interval);
            if (returnValue != 0) break;
        }
        return returnValue;
    }

    /**  Computes ET for each basin model that has a computation set */
    public int computeDirect(List wrappers, int index, HecTime time, int interval) {
        HecTime buf = new HecTime(time);
        buf.subtractMinutes(interval);

        int returnValue = 0;
        Iterator li = wrappers.iterator();
        while (li.hasNext()) {
            BasinModel wrapper = (BasinModel) li.next();
            // Only models whose computation set attaches are computed; the first nonzero status
            // stops the loop.
            if(wrapper.attachComputationSet()){
                returnValue = wrapper.detachComputationSet().computeEvapotranspiration(index, time, interval);
                if (returnValue != 0) break;
            }
        }
        return returnValue;
    }

    /** Adds all the references held by this controller to the given set */
    public void addTo(DataIdentifierSet ids) {
        // Iterates the project's ET elements, not this controller's components.
        Iterator li = project.getEvapElements().iterator();
        EvapElement element;
        while (li.hasNext()) {
            element = (EvapElement) li.next();
            element.addSeries(ids);
        }
    }

    /**
     * The base implementation renames nothing and returns zero.
     */
    public int renameGrid(String gageName, String gageKey,
                          ParameterGridType tp) {
        return 0;
    }

    /**
     * Computes each active element.
     * returns the first nonzero status if there was a problem.
     */
    public int runComponents(List items, String sc) {
        // If not dirty and nothing is active, returns 0 and leaves dirty unchanged.
        if (!checkAvailability(true, items, sc)) return 0;

        EvapElement evap;
        MetSubbasin sb;

        int count = items.size();
        for (int i=0; i<count; ++i) {
            sb = (MetSubbasin) items.get(i);
            evap = sb.getEvapotranspiration();

            if (evap.isActiveFor(sc)) {
                // The first failure reports error 20005 and returns its status; dirty stays set,
                // so the next call runs again.
                int mrc = evap.getStatusCount();
                if (mrc != 0) {
                    Object[] args = {evap.getName()};
                    ErrorProcessor.
                        notifyError(20005,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return mrc;
                }
                // Yields between elements so that other threads can run during a long pass.
                Thread.yield();
            }
        }

        // Reached only when every active element succeeded.
        this.dirty = false;

        return 0;
    }

    /** Returns the total number of items found in all components with errors */
    public int computeTotal(List items) {
        boolean multithread = false;
        int total = 0;
        EvapElement element;
        if (multithread) {
            // One latch count per item; each element's runTask adds its errors and counts down
            // once.
            CountDownLatch doneLatch = new CountDownLatch(items.size());
            AtomicInteger errors = new AtomicInteger(0);
            MetSubbasin se;
            for (Iterator li = items.iterator(); li.hasNext(); ) {
                se = (MetSubbasin) li.next();
                element = se.getEvapotranspiration();
                element.setLatch(doneLatch, errors);
                TaskExecutor.submitRunnable(element);
            }
            try {
                doneLatch.await();
                total = errors.get();
            } catch (InterruptedException ie) {
                ErrorProcessor.notifyError(20006, null,
                    ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
                // An interrupted wait reports error 20006 and returns 1 instead of a partial
                // total.
                return 1;
            }
        } else {
            for (Iterator itt = items.iterator(); itt.hasNext(); ) {
                element = ((MetSubbasin) itt.next()).getEvapotranspiration();
                // Sequential validation sums each element's own error count.
                total += element.getRecordCount();
            }
        }
        return total;
    }

    /** Writes summaries of all components */
    public synchronized void writeOutput(PrintWriter out) {
        Iterator li = components.iterator();
        MonthlyEvapValues component;

        while (li.hasNext()) {
            component = (MonthlyEvapValues) li.next();
            out.println();

            // Stops at the first component whose summary returns nonzero; enabled and suspended
            // are then left unchanged.
            if (component.writeSummary(out)!= 0) return;
        }

        // Only after every summary is written is the controller disabled and unsuspended.
        enabled = false;
        setSuspended(false);
    }

    /** Returns the suspended flag */
    public boolean isSuspended() {
        return suspended;
    }

    /** Sets the suspended flag */
    public void setSuspended(boolean flag) {
        suspended = flag;
    }

    /** Returns the Elements for which this method is responsible */
    public List getElements() {
        return project.copyElements();
    }

    public void onTimeWindow(HecTime A, HecTime B, int C) {}

    public void onReset() {
    };

    /**
     * Returns whether the estimation method contains an Component with the given name
     */
    protected boolean hasComponent(String cmp) {
        Iterator li = components.iterator();
        MonthlyEvapValues component;
        while (li.hasNext()) {
            component = (MonthlyEvapValues) li.next();
            // Names match under nameComparator, not under String.equals.
            if (DataSettings.nameComparator().equals(cmp, component.getName())) return true;
        }
        return false;
    }

    protected void beginRun() {
        // Flags are set before the listeners run, and the project is notified last.
        setDirtyFlag(true);
        List l;
        EtMethodListener ml;

        synchronized(listeners) {
            l = new ArrayList(listeners); }

        for (Iterator listIter = l.iterator();
             listIter.hasNext(); )
        {
            ml = (EtMethodListener) listIter.next();
            ml.onBegin();
        }
        project.notifyChanged("", false);
    }

    protected void endRun() {
        // Re-enables the controller and marks it dirty before any listener callback.
        setEnabled(true);
        setDirtyFlag(true);
        List l;
        EtMethodListener ml;

        synchronized(listeners) {
            l = new ArrayList(listeners); }

        for (Iterator listIter = l.iterator();
             listIter.hasNext(); )
        {
            ml = (EtMethodListener) listIter.next();
            ml.onEnd();
        }
        project.notifyChanged("", false);
    }

    /*
     * The names under which the meteorologic model calls this controller. Each hands on to
     * a member that a method may override (as EtContext does), which by default runs the
     * controller's own member above.
     */
    public EvapotransMethod getMethod() { return getMethodType(); }
    public void release() { dispose(); }
    public void dispose() { close(); }
    public EvapElement createElement(MetSubbasin element) { return createMethod(element); }
    public EvapElement createMethod(MetSubbasin element) { return createComponent(element); }
    public EvapElement createElement(EvapElement item, MetSubbasin element) { return cloneMethod(item, element); }
    public EvapElement cloneMethod(EvapElement item, MetSubbasin element) { return copyComponent(item, element); }
    public void addDataIdentifiers(DataIdentifierSet ids) { collectGrids(ids); }
    public void collectGrids(DataIdentifierSet ids) { addTo(ids); }
    public int renameParameterGrid(String oldName, String newName, ParameterGridType type) { return renameGrid(oldName, newName, type); }
    public void setComputeDirty(boolean flag) { setDirtyFlag(flag); }
    public boolean isModelDirty() { return modified; }
    public boolean isChanged() { return modified; }
    public boolean isComputeNeeded(boolean elems, String sc) { return checkAvailability(elems, sc); }
    public boolean isComputeNeeded(boolean elems, List items, String sc) { return checkAvailability(elems, items, sc); }
    public boolean hasNewData(HecTime time, List items, String sc) { return hasDataAt(time, items, sc); }
    public void prepareCompute(HecTime time, List items, String sc) { updateAvailability(time, items, sc); }
    public int countInvalidInputs(List items) { return validateInputs(items); }
    public int validateInputs(List items) { return validateAll(items); }
    public void computeTimeWindow(HecTime start, HecTime end, int interval) { setTimeWindow(start, end, interval); }
    public void setTimeWindow(HecTime start, HecTime end, int interval) { onTimeWindow(start, end, interval); }
    public void storeData(HecTime start, HecTime end, int interval) { onWindow(start, end, interval); }
    public void writeParameters(PrintWriter out) { writeOutput(out); }
    public void readParameters(List records) { readCards(records); }
    /** Loads a step for a list of MetSubbasins. */
    public int loadStep(List subbasins, HecTime time, int interval) { return computeValues(subbasins, time, interval); }
    public int computeValues(List subbasins, HecTime time, int interval) { return computeAll(subbasins, time, interval); }
    /** Computes a step for a list of BasinElementGroups. */
    public int computeStep(List groups, int index, HecTime time, int interval) { return computeValuesForBasins(groups, index, time, interval); }
    public int computeValuesForBasins(List groups, int index, HecTime time, int interval) { return computeAt(groups, index, time, interval); }
    /** Finishes a step for a list of BasinModels. */
    public int finishStep(List models, int index, HecTime time, int interval) { return computeValuesForSubbasins(models, index, time, interval); }
    public int computeValuesForSubbasins(List models, int index, HecTime time, int interval) { return computeDirect(models, index, time, interval); }
    public int compute(List items, String sc) { return initializeFromList(items, sc); }
    public int initializeFromList(List items, String sc) { return runComponents(items, sc); }
}
