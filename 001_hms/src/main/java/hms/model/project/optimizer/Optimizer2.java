/*
 * Holds an optimizer's search method, objective function, parameter list and per-iteration
 * history, and passes changes on to registered OptimizerListener objects. The setters for the
 * search method and objective function replace a component only when the requested type differs,
 * then call a notify method that marks the model dirty and user-set before calling each listener
 * on a copy of the listener list. Parameters report their own changes back through
 * onParameterChanged, which is relayed as a parameterChanged event. Subclasses supply the DSS path
 * base, time interval, evaluation and output. recordIteration fills the histories that
 * writeResults later stores as paired data, one record for the objective and one per parameter.
 */
package hms.model.project.optimizer;

import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base optimizer model holding the search method, the objective function, the parameters and the iteration history,
 * and notifying registered listeners of changes.
 */
public abstract class Optimizer2 {
    /**
     * Parameters owned by this optimizer; dispose disposes each one and empties the list, and
     * getParameterList returns this same list rather than a copy.
     */
    private List parameterList;
    protected int parameterCount;
    protected ParameterValue[] initialValues;
    protected OptimizerParameter2[] parameters;
    protected ObjectiveModel objectiveFunction;
    protected SearchModel searchMethod;
    protected int iterationCount;
    /**
     * Objective value per iteration, with index i holding iteration i+1; recordIteration grows it
     * as needed.
     */
    protected HecDoubleArray objectiveHistory;
    /**
     * One HecDoubleArray per parameter, indexed like the parameters and filled alongside
     * objectiveHistory.
     */
    protected List parameterHistories;
    protected HecDouble objectiveValue;

    /**
     * Every notify method except notifyValuesChanged raises both flags; the default constructor
     * starts them false and the copy constructor starts them true.
     */
    protected boolean userSet;
    protected boolean dirty;

    /**
     * constructor
     */
    public Optimizer2() {
        super();
        this.parameterCount = 0;
        this.parameters = null;
        this.parameterList = new ArrayList();
        this.objectiveFunction = null;
        this.searchMethod = null;
        this.initialValues = null;
        this.iterationCount = 0;
        // Starting capacity; recordIteration grows it in steps past the current iteration.
        this.objectiveHistory = new HecDoubleArray(100);
        this.parameterHistories = new ArrayList();
        this.objectiveValue = new HecDouble(-Float.MAX_VALUE);
        this.dirty = false;
        this.userSet = false;
    }

    /**
     * Copy constructor; copies the objective function, the search method and the objective value.
     */
    public Optimizer2(Optimizer2 src) {
        super();
        this.parameterCount = 0;
        this.parameters = null;
        this.parameterList = new ArrayList();
        // The objective function and search method are rebuilt as new objects bound to this
        // optimizer; parameters and histories are not taken from src and start empty.
        this.objectiveFunction = createObjectiveFunction(src.getObjectiveFunction());
        this.searchMethod = createSearchMethod(src.getSearchMethod());
        this.initialValues = null;
        this.iterationCount = 0;
        this.objectiveHistory = new HecDoubleArray(100);
        this.parameterHistories = new ArrayList();
        this.objectiveValue = new HecDouble(src.objectiveValue);
        this.userSet = true;
        this.dirty = true;
        // Because the source's own type is passed, this call replaces the objective function only
        // if the newly built one reports a different type; otherwise it returns at once without
        // notifying listeners.
        setObjectiveFunction(src.objectiveFunction.getObjectiveType());
    }

    /**
     * This is called when the Optimizer model is disposed.
     */
    public void dispose() {
        // Listeners are disposed from a copy because each OptimizerListener.dispose calls
        // removeListener on this optimizer, which would change the list being iterated and make
        // its iterator fail.
        List copy = copyListeners();
        Iterator iter = copy.iterator();
        while (iter.hasNext()) {
            OptimizerListener listener = (OptimizerListener) iter.next();
            listener.dispose();
        }

        // Parameters are disposed next, which detaches their own listeners, and the list is
        // emptied so the optimizer no longer holds them.
        iter = parameterList.iterator();
        while (iter.hasNext()) {
            OptimizerParameter2 param = (OptimizerParameter2) iter.next();
            param.dispose();
        }
        parameterList.clear();

        // The null checks let dispose run when a component was never set, and nulling the fields
        // makes a second call skip them.
        if (searchMethod != null) {
            searchMethod.dispose();
            searchMethod = null;
        }

        if (objectiveFunction != null) {
            objectiveFunction.dispose();
            objectiveFunction = null;
        }
    }

    /**
     * @return a copy of the listeners registered with the optimizer model
     */
    protected List copyListeners() {
        // Locking on the list keeps the copy from being taken while another thread holding the
        // same lock changes it; callers iterate the copy so listeners can remove themselves during
        // a callback.
        synchronized (listeners) {
            List copy = new ArrayList(listeners);
            return copy;
        }
    }

    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Sets the user-set flag, but only when no message is given.
     */
    protected void setUserSet(String msg, boolean flag) {
        // A null or empty message stores the flag, and any non-empty message leaves userSet
        // unchanged; the notify methods pass an empty string, so they always set it.
        if (msg == null || msg.length() < 1) {
            this.userSet = flag;
        }
    }

    /**
     * Builds a copy of src bound to this optimizer, choosing the class by src's objective type;
     * each cast relies on src being an instance of the class that matches its type. A type without
     * a case, such as the unspecified one, throws IllegalStateException, and a null src fails at
     * the first call.
     */
    private ObjectiveModel createObjectiveFunction(ObjectiveModel src) {
        ObjectiveModel newObjFunc = null;
        ObjectiveFunctionType type = src.getObjectiveType();

        switch (type) {
            case PEAK_WEIGHTED_RMS_ERROR:
                newObjFunc = new PeakWeightedRmsObjective(this, (PeakWeightedRmsObjective) src);
                break;
            case PERCENT_ERROR_PEAK_FLOW:
                newObjFunc = new PeakFlowErrorObjective(this, (PeakFlowErrorObjective) src);
                break;
            case PERCENT_ERROR_VOLUME:
                newObjFunc = new VolumeErrorObjective(this, (VolumeErrorObjective) src);
                break;
            case SUM_ABSOLUTE_RESIDUALS:
                newObjFunc = new SumAbsoluteResidualsObjective(this, (SumAbsoluteResidualsObjective) src);
                break;
            case SUM_SQUARED_RESIDUALS:
                newObjFunc = new SumSquaredResidualsObjective(this, (SumSquaredResidualsObjective) src);
                break;
            case RMS_LOGS:
                newObjFunc = new LogRmsObjective(this, (LogRmsObjective) src);
                break;
            case TIME_WEIGHTED_OBJECTIVE_FUNCTION:
                newObjFunc = new TimeWeightedObjective(this, (TimeWeightedObjective) src);
                break;
            case RMS_ERROR:
                newObjFunc = new RmsErrorObjective(this, (RmsErrorObjective) src);
                break;
            default:
                throw new IllegalStateException("Can't create objective function " + type);
        }

        return newObjFunc;
    }

    /**
     * Same scheme for search methods, but a type other than the two handled, such as
     * UNSPECIFIED_SEARCH, yields null instead of throwing.
     */
    private SearchModel createSearchMethod(SearchModel src) {
        SearchModel newSearchMethod = null;

        if (src.getSearchType().equals(SearchMethodType.UNIVARIATE_GRADIENT)) {
            newSearchMethod = new UnivariateGradientSearch(this, (UnivariateGradientSearch) src);
        } else if (src.getSearchType().equals(SearchMethodType.NELDER_MEAD)) {
            newSearchMethod = new NelderMeadSearch(this, (NelderMeadSearch) src);
        }

        return newSearchMethod;
    }

    /**
     * set the optimizer model Search Method type
     *
     * @param type SearchMethodType.NELDER_MEAD or SearchMethodType.UNIVARIATE_GRADIENT
     */
    public void setSearchMethod(SearchMethodType type) {
        // Requesting the current type does nothing and sends no event; a type other than the two
        // handled leaves the current search method in place.
        if (searchMethod != null && searchMethod.getSearchType().equals(type)) {
            return;
        }

        if (type.equals(SearchMethodType.NELDER_MEAD)) {
            searchMethod = new NelderMeadSearch(this);
        } else if (type.equals(SearchMethodType.UNIVARIATE_GRADIENT)) {
            searchMethod = new UnivariateGradientSearch(this);
        }
        notifySearchMethodChanged();
    }

    /**
     * set the Optimizer Search Method from a string
     *
     * @param s SearchMethodType as a string
     */
    public void setSearchMethodByName(String s) {
        setSearchMethod(SearchMethodType.fromString(s));
    }

    /**
     * set the optimizer model objective function from an object
     *
     * @param type objective function type
     */
    public void setObjectiveFunction(ObjectiveFunctionType type) {
        // Same-type requests return without an event; the new objective of the requested type is
        // given the current one, which may be null.
        if (objectiveFunction != null && objectiveFunction.getObjectiveType().equals(type)) {
            return;
        }
        if (type.equals(ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR)) {
            objectiveFunction = new PeakWeightedRmsObjective(this, objectiveFunction);
        } else if (type.equals(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS)) {
            objectiveFunction = new SumSquaredResidualsObjective(this, objectiveFunction);
        } else if (type.equals(ObjectiveFunctionType.SUM_ABSOLUTE_RESIDUALS)) {
            objectiveFunction = new SumAbsoluteResidualsObjective(this, objectiveFunction);
        } else if (type.equals(ObjectiveFunctionType.PERCENT_ERROR_PEAK_FLOW)) {
            objectiveFunction = new PeakFlowErrorObjective(this, objectiveFunction);
        } else if (type.equals(ObjectiveFunctionType.PERCENT_ERROR_VOLUME)) {
            objectiveFunction = new VolumeErrorObjective(this, objectiveFunction);
        } else if (type.equals(ObjectiveFunctionType.TIME_WEIGHTED_OBJECTIVE_FUNCTION)) {
            objectiveFunction = new TimeWeightedObjective(this, objectiveFunction);
        } else if (type.equals(ObjectiveFunctionType.RMS_LOGS)) {
            objectiveFunction = new LogRmsObjective(this, objectiveFunction);
        } else if (type.equals(ObjectiveFunctionType.RMS_ERROR)) {
            objectiveFunction = new RmsErrorObjective(this, objectiveFunction);
        }
        notifyObjectiveChanged();
    }

    /**
     * set the optimizer model objective function from a string
     *
     * @param s Objective Function name
     */
    public void setObjectiveFunctionByName(String s) {
        setObjectiveFunction(ObjectiveFunctionType.fromString(s));
    }

    /**
     * @param s objective value as a string
     * @return status of parsing the value
     */
    protected int setObjectiveValueFromString(String s) {

        // Parses s into the existing objective value in place; the status comes straight from
        // HecDouble.set.
        return objectiveValue.set(s);
    }

    /**
     * Records the objective value and the parameter values of one iteration.
     *
     * @param obj Objective value
     * @param coeffs coefficient values
     */
    protected void recordIteration(double obj, double[] coeffs) {
        // The count is incremented first, so iteration n is stored at index n-1. When the
        // objective history holds fewer elements than the count, it and every parameter history
        // are resized to count + 50: if it holds 100, iteration 101 grows it to 151, and no
        // further resize happens until iteration 152.
        iterationCount++;
        if (objectiveHistory.numberElements() < iterationCount) {
            objectiveHistory.resize(iterationCount + 50);
            for (int i = 0; i < parameterHistories.size(); i++) {
                ((HecDoubleArray) parameterHistories.get(i)).resize(iterationCount + 50);
            }
        }
        objectiveHistory.set(iterationCount - 1, obj);
        // Parameter values are stored only when the coefficient count equals the number of
        // parameter histories; otherwise this iteration records the objective alone.
        if (coeffs.length == parameterHistories.size()) {
            for (int i = 0; i < parameterCount; i++) {
                ((HecDoubleArray) parameterHistories.get(i)).set(iterationCount - 1, coeffs[i]);
            }
        }
        // Listeners are told without the model being marked dirty or user-set.
        notifyValuesChanged();
    }

    /**
     * Writes the iteration history of the objective function and of each parameter to a DSS file.
     *
     * @param dssFilename
     * @return status of the last write
     */
    protected int writeResults(String dssFilename) {
        // With no iterations nothing is written and 0 is returned.
        int status = 0;
        if (iterationCount > 0) {
            // The x values are the iteration numbers, so three iterations give 1, 2, 3 against
            // history indices 0 to 2.
            double[] xvalues = new double[iterationCount];

            for (int i = 0; i < iterationCount; i++) {
                xvalues[i] = i + 1;
            }

            // Both axes are typed UNT with empty units, and each parameter record below repeats
            // these settings.
            HecPairedData pairedData = createObjectiveDataPair();
            pairedData.setDSSFileName(dssFilename);
            pairedData.setXType("UNT");
            pairedData.setXUnits("");
            pairedData.setYType("UNT");
            pairedData.setYUnits("");
            status =
                    pairedData.write(
                            xvalues,
                            objectiveHistory.getDoubleArray(0, iterationCount - 1),
                            iterationCount,
                            true);
            // Each parameter gets its own record, and status keeps whatever the last write
            // returned.
            for (int i = 0; i < parameterCount; i++) {
                pairedData = createParameterDataPair(i);
                pairedData.setDSSFileName(dssFilename);
                pairedData.setXType("UNT");
                pairedData.setXUnits("");
                pairedData.setYType("UNT");
                pairedData.setYUnits("");
                status =
                        pairedData.write(
                                xvalues,
                                ((HecDoubleArray) parameterHistories.get(i)).getDoubleArray(0, iterationCount - 1),
                                iterationCount,
                                true);
            }
        }
        return status;
    }

    /**
     * The B part comes from the subclass, the C part names the record, and the E part is a single
     * space.
     */
    protected HecPairedData createObjectiveDataPair() {
        HecPairedData po = new HecPairedData();
        po.setBPart(getDssPathBase());
        po.setCPart("ITERATION-OBJECTIVE FUNCTION");
        po.setEPart(" ");

        return po;
    }

    protected HecPairedData createParameterDataPair(int i) {
        HecPairedData po = new HecPairedData();
        po.setBPart(getDssPathBase());
        // Index 0 gives the C part PARAMETER-0, matching the order of parameterHistories.
        po.setCPart("PARAMETER-" + Integer.toString(i));
        po.setEPart(" ");

        return po;
    }

    /**
     * @return B part of the DSS pathnames written for this optimizer
     */
    public abstract String getDssPathBase();

    /** The time interval of the trial, in minutes. */
    public abstract int getTimeInterval();

    public SearchModel getSearchMethod() {
        return searchMethod;
    }

    public ObjectiveModel getObjectiveFunction() {
        return objectiveFunction;
    }

    public List getParameterList() {
        return parameterList;
    }

    public HecDouble getObjectiveValue() {
        return objectiveValue;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isUserSet() {
        return userSet;
    }

    /**
     * Called by a parameter when one of its values changes.
     */
    protected void onParameterChanged(OptimizerParameter2 parameter) {
        // Relays a parameter's own change event to the optimizer's listeners, marking this model
        // dirty and user-set on the way.
        notifyParameterChanged(parameter);
    }

    protected abstract int saveValues(PrintWriter pw);

    protected abstract void writeOutput(PrintWriter pw);

    public abstract int evaluate(ParameterValue[] thisWhichParamsAreActive, doubleContainer obj, boolean active);

    /**
     * check the search method and objective function for errors, add an error message to the error processor if
     * anything is amiss
     *
     * @return int representing the number of errors identified, a value of zero means success
     */
    public int countErrors() {
        // Each missing or unspecified component reports one error through ErrorProcessor with no
        // message arguments; a component that is present adds the count from its own check
        // instead.
        int errorCount = 0;
        Object[] arguments = null;

        // check the search method for errors
        if (searchMethod == null || searchMethod.getSearchType().equals(SearchMethodType.UNSPECIFIED_SEARCH)) {
            ErrorProcessor.notifyError(14204, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            errorCount += searchMethod.validate();
        }

        // check the objective function for errors
        if (objectiveFunction == null
                || objectiveFunction.getObjectiveType().equals(ObjectiveFunctionType.UNSPECIFIED_OBJECTIVE_FUNCTION)) {
            ErrorProcessor.notifyError(14200, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            errorCount += objectiveFunction.countErrors();
        }

        return errorCount;
    }

    // listener code
    private List listeners = new ArrayList();

    /**
     * OptimizerListener registers itself here from its constructor and removes itself through
     * removeListener in its dispose.
     */
    public void addListener(OptimizerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OptimizerListener listener) {
        listeners.remove(listener);
    }

    /**
     * send initialize event to listeners
     */
    protected void notifyInitialize() {

        // The flags are set before any listener runs, so a listener that reads isDirty or
        // isUserSet already sees them raised.
        setDirty(true);
        setUserSet("", true);

        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerListener listener;

        while (iter.hasNext()) {

            listener = (OptimizerListener) iter.next();
            listener.initialize();
        }
    }

    /**
     * send objectiveFunctionChanged event to listeners
     */
    protected void notifyObjectiveChanged() {
        setDirty(true);
        setUserSet("", true);

        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerListener listener;

        while (iter.hasNext()) {

            listener = (OptimizerListener) iter.next();
            listener.objectiveFunctionChanged(objectiveFunction.getObjectiveType());
        }
    }

    /**
     * send valueChanged event to listeners
     */
    protected void notifyValuesChanged() {

        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerListener) iter.next();
            listener.valuesChanged();
        }
    }

    /**
     * send reset event to listeners
     */
    protected void notifyReset() {
        setDirty(true);
        setUserSet("", true);

        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerListener) iter.next();
            listener.reset();
        }
    }

    /**
     * send searchMethodChanged event to listeners
     */
    protected void notifySearchMethodChanged() {
        setDirty(true);
        setUserSet("", true);

        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerListener) iter.next();
            listener.searchMethodChanged(searchMethod.getSearchType());
        }
    }

    /**
     * send parameterListChanged event to listeners
     */
    protected void notifyParameterListChanged() {
        setDirty(true);
        setUserSet("", true);

        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerListener) iter.next();
            listener.parameterListChanged();
        }
    }

    /**
     * send parameterChanged event to listeners
     */
    protected void notifyParameterChanged(OptimizerParameter2 parameter) {
        setDirty(true);
        setUserSet("", true);

        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerListener) iter.next();
            listener.parameterChanged(parameter);
        }
    }
}
