package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates methods that can be plugged into an Optimizer to
 * perform a search for one or more parameters.
 *
 * @see Optimizer2
 */

public abstract class SearchModel {
    private ParameterValue tolerance;
    private ParameterValue maxIterations;
    private double bestValue;
    private Optimizer2 owner;
    private List listeners;

    public SearchModel(Optimizer2 owner) {
        this.owner = owner;

        // Both settings accept 0 to 1e8; defaults are a tolerance of 0.01 and 50 iterations.
        this.tolerance = new ParameterValue(0.0, 1.0E8, 2, DimensionType.NON_DIMENSIONAL, "", "");
        tolerance.setValue(0.01, 2);
        maxIterations = new ParameterValue(0.0, 1.0E8, 2, DimensionType.NON_DIMENSIONAL, "", "");
        maxIterations.setValue(50.0, 0);

        // Stays at 1e20 until a subclass calls setBestValue.
        this.bestValue = 1e20;

        listeners = new ArrayList();
    }

    /**
     * Copies the settings and bestValue but no listeners; the copy starts with none and belongs to
     * the given owner.
     */
    public SearchModel(Optimizer2 owner, SearchModel searchModel) {
        this.owner = owner;
        tolerance = new ParameterValue(searchModel.getTolerance());
        maxIterations = new ParameterValue(searchModel.getMaxIterations());
        bestValue = searchModel.bestValue;

        listeners = new ArrayList();
    }

    public void dispose()
    {
        //disconnect listeners
        if(listeners != null && listeners.size() > 0)
        {
            // Iterates a copy because each detach calls removeListener, which changes the list.
            for (Iterator it = this.copyListeners().iterator(); it.hasNext(); ) {
                ((SearchMethodListener)it.next()).detach();
            }
            listeners.clear();
        }
        // With owner cleared, later setter calls skip notifyParameterListChanged.
        owner = null;
    }

    public void removeListener(SearchMethodListener l) {
        listeners.remove(l);
    }

    /**
     * Checks stop at the first failure, so this returns 0 or 1; tolerance is checked only when the
     * iteration count is valid.
     */
    public int validate() {
        int numFails = 0;
        Object[] oa = null;

        if(getMaxIterations().value() < 1)
        {
            ErrorProcessor.notifyError(14931, oa, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            numFails++;
        } else if(getTolerance().value() < 1e-8) {
            ErrorProcessor.notifyError(14932, oa, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            numFails++;
        }

        return numFails;
    }

    public int setMaxIterations(HecDouble iters) {
        // An unchanged value returns 0 and notifies no one; otherwise owner and listeners are
        // notified whatever setValue returns.
        if(maxIterations.getHecValue().equals(iters)) return 0;
        int res= maxIterations.setValue(iters);
        fireMaxIterationsChanged(maxIterations);
        return res;
    }

    public int setMaxIterations(String iters) {
        // Compared case-insensitively against the current text form.
        if(maxIterations.toString().equalsIgnoreCase(iters)) return 0;
        int res= maxIterations.setValue(iters);
        fireMaxIterationsChanged(maxIterations);
        return res;
    }


    public int setTolerance(HecDouble tol) {
        if(tolerance.getHecValue().equals(tol)) return 0;
        int res = tolerance.setValue(tol);
        fireToleranceChanged(tolerance);
        return res;
    }

    public int setTolerance(String tol) {
        if(tolerance.toString().equalsIgnoreCase(tol)) return 0;
        int res = tolerance.setValue(tol);
        fireToleranceChanged(tolerance);
        return res;
    }

    /**
     * @return The Optimizer2 instance that uses this search model.
     */
    protected Optimizer2 getOwner() {
        return owner;
    }

    public void setOwner(Optimizer2 owner)
    {
       this.owner = owner;
    }

    protected void setBestValue(double bI) {
        this.bestValue=bI;
    }

    /**
     * Getters return copies, so callers can change the values only through the setters that
     * notify.
     */
    public ParameterValue getTolerance() {
        return new ParameterValue(tolerance);
    }

    public ParameterValue getMaxIterations() {
        return new ParameterValue(maxIterations);
    }

    /** The number of iterations the search is allowed. */
    public int getIterationCount() {
        return (int) maxIterations.value();
    }

    public double getBestValue() {
        return bestValue;
    }

    /**
     * Retrieve an enumeration identify the type of search used.
     *
     * @return A SearchMethodType enumeration identifying this search instance
     */
    public SearchMethodType getSearchType() {
        return SearchMethodType.UNSPECIFIED_SEARCH;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        try {
            SearchModel key = (SearchModel)other;
            // Equal when type, settings and bestValue match within 1e-8.
            return getSearchType().equals(key.getSearchType()) &&
                Math.abs(maxIterations.value() - key.maxIterations.value()) < 1.0e-8 &&
                Math.abs(tolerance.value() - key.tolerance.value()) < 1.0e-8 &&
                Math.abs(bestValue - key.bestValue) < 1.0e-8;
        } catch (ClassCastException e) {
            // Not a SearchModel: Object.equals, i.e. identity, so this is false.
            return super.equals(other);
        }
    }

    /**
     * Determine if the search was successful.
     *
     * @return true if the search converged.
     */
    public abstract boolean isConverged();

     /**
     * Get a double of the best objective function for the search instance.
     *
     * @return double
     */
    public abstract double getBestObjective();

    /**
     * Search for a set of data input parameters that will optimize the simulation results.
     *
     * @param params          ParameterValue[] containing the parameters that will be varied.
     * @param timeSeriesIndex index of the time series to use.
     * @param objective       ObjectiveModel that provides the objective function value.
     * @param sibling         sibling flag passed on by the caller.
     * @return int result of the search
     */
    public abstract int search(ParameterValue[] params, int timeSeriesIndex, ObjectiveModel objective, boolean sibling);

    /** Reads the search method block the optimizer file holds, as readParameters. */
    public void read(List list) {
        readParameters(list);
    }

    public void readParameters(List list) {
        //Process each parameter for this optimization method
        ParameterValue p = new ParameterValue();
        p.setMode(2);

        Iterator it = list.iterator();
        while (it.hasNext()) {
            ParameterRecord rec = (ParameterRecord)it.next();
            // Records already handled elsewhere are skipped, so no key is consumed twice; keys
            // match in any case.
            if (rec.processed == false) {
                if (rec.key.compareToIgnoreCase("SearchTolerance") == 0) {
                    //SearchTolerance: .01
                    p.setValue(rec.value);
                    setTolerance(p.getHecValue());
                    rec.processed = true;
                } else if (rec.key.compareToIgnoreCase("MaximumIterations") == 0) {
                    //MaximumIterations: 50
                    p.setValue(rec.value);
                    setMaxIterations(p.getHecValue());
                    rec.processed = true;
                } else if (rec.key.equalsIgnoreCase("End")) {
                    rec.processed = true;
                    // Stops at the first unhandled End so later sections stay unread for the
                    // caller.
                    break; // Don't read further; let the caller read until next End:
                }
            }
        }
    }

    /**
     * Write the search method fields for an Optimizer.
     *
     * @param out buffered writer
     */
    public void writeTo(PrintWriter out) {
        out.println();
        out.println("Search Method: " + getSearchType().toString());
        out.println("     Search Tolerance: " + tolerance.toString(2));
        out.println("     Maximum Iterations: " + maxIterations.toString(2));
    }

    private List copyListeners() {
        //make a copy of the listeners to iterate over in order to prevent
        //concurrent modification during iteration that can happen with a listener
        //detaching itself.

        List toReturn;
        // The snapshot is taken while holding the list's lock.
        synchronized(listeners) {
            toReturn = new ArrayList(listeners);
        }
        return toReturn;
    }

    private void fireMaxIterationsChanged(ParameterValue l) {
        // The owner is told first, then each listener; all listeners share one copy, so none can
        // alter the model's own value.
        if(owner!= null) owner.notifyParameterListChanged();
        //iterate.
        Iterator iter = copyListeners().iterator();
        ParameterValue ml = new ParameterValue(l);
        while(iter.hasNext()) ((SearchMethodListener)iter.next()).maxIterationsChanged(ml);

    }

    private void fireToleranceChanged(ParameterValue l) {
        if(owner!= null) owner.notifyParameterListChanged();
        //iterate.
        Iterator iter = copyListeners().iterator();
        ParameterValue ml = new ParameterValue(l);
        while(iter.hasNext()) ((SearchMethodListener)iter.next()).toleranceChanged(ml);

    }
}
