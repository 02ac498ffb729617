package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.DataSeries;
import hms.Defaults;
import hms.ParameterValue;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Model of a single optimizer parameter: value, bounds, optimized value and sensitivity.
 */

public class OptimizerParameter2 {

    /** optimizer property for the parameter */
    protected Optimizer2 optimizer;

    /** value to use if not optimized */
    protected ParameterValue value;

    /** low and high bounds allowed for this parameter */
    private DataSeries bounds;

    /** value found by the optimization */
    protected ParameterValue lowerValue = null;

    /** sensitivity from last optimization iteration */
    protected ParameterValue sensitivity = null;

    /** flag denoting table entry is active */
    protected boolean active;

    /** flag denoting if active rounding is enabled */
    private boolean roundingEnabled;

    /**
     * Notifications iterate over copies of this list, so a listener may remove itself during a
     * callback.
     */
    protected List listeners;

    /**
     * constructor, sets all values and bounds to the default value with the given precision, and active to false.
     */
    public OptimizerParameter2(int precision) {
        super();

        optimizer = null;
        value = new ParameterValue(Defaults.defaultValue, precision);
        lowerValue = new ParameterValue(Defaults.defaultValue, precision);
        sensitivity = new ParameterValue(Defaults.defaultValue, precision);
        bounds = new DataSeries(value);
        active = false;
        roundingEnabled = false;
        listeners = new Vector();
    }

    /**
     * Copy constructor; listeners are not copied.
     * 
     * @param op
     *            parameter to copy
     */
    public OptimizerParameter2(OptimizerParameter2 op) {
        super();

        // A copy is attached to no optimizer, and notifyOptimizer does nothing until setOptimizer
        // is called.
        optimizer = null;
        value = new ParameterValue(op.value);
        bounds = new DataSeries(op.getBounds());
        lowerValue = new ParameterValue(op.lowerValue);
        sensitivity = new ParameterValue(op.sensitivity);
        active = op.active;
        roundingEnabled = op.isRoundingEnabled();
        listeners = new Vector();
    }

    /**
     * cleanup/destructor
     */
    public void dispose() {
        // iterate over a copy of the listeners, since disposing
        // makes each listener remove itself from the list
        List copy = copyListeners();
        Iterator iter = copy.iterator();

        while (iter.hasNext()) {
            OptimizerParameterListener listener = (OptimizerParameterListener) iter.next();
            listener.dispose();
        }
    }

    /**
     * @return a copy of the vector of listeners
     */
    protected List copyListeners() {
        Vector copy = new Vector(listeners);
        return copy;
    }

    /**
     * sets the precision of all values and bounds
     */
    public void setPrecision2(int precision) {
        value.setPrecision(precision);
        bounds.applyOffset(precision);
        lowerValue.setPrecision(precision);
        sensitivity.setPrecision(precision);
    }

    /**
     * @param ref
     *            optimizer property
     */
    public void setOptimizer(Optimizer2 ref) {
        optimizer = ref;
    }

    /**
     * @return optimizer property
     */
    public Optimizer2 getOptimizer() {
        return optimizer;
    }

    /**
     * @param newValue
     *            new value, rounded to an integer if rounding is enabled
     */
    public void setValue(HecDouble newValue) {

        // An equal value returns early, with no rounding and no events.
        if (value.getHecValue().equals(newValue)) {
            return;
        }

        value.setHecValue(newValue);
        // Rounds half away from zero at precision 0: 2.5 gives 3, -2.5 gives -3, 2.4 gives 2. The
        // int cast truncates toward zero, and values outside int range saturate.
        if (isRoundingEnabled()) {
            if (value.getDoubleValue() >= 0) {
                value.setValue((int) (value.getDoubleValue() + 0.5), 0);
            } else {
                value.setValue((int) (value.getDoubleValue() - 0.5), 0);
            }
        }
        notifyValueChanged();
    }

    /**
     * @param value
     *            new value as a string
     * @return status of parsing the value
     */
    public int setValueFromString(String value) {
        int status = 0;

        // Compares the displayed text ignoring case. Identical text is a no-op that returns status
        // 0.
        if (this.value.toString().compareToIgnoreCase(value) == 0) {
            return status;
        }

        status = this.value.parseValue(value);

        if (status == 0) {

            // keep the lower value's precision above the precision of the value
            int displayprecision = this.value.getHecValue().precision();
            // Example: if the value parses with precision 2 and lowerValue also has 2, lowerValue
            // is raised to 3. A lowerValue precision of 4 is left as is.
            if (displayprecision >= lowerValue.getHecValue().precision()) {
                lowerValue.getHecValue().setPrecision(displayprecision + 1);
            }

            if (isRoundingEnabled()) {
                if (this.value.getDoubleValue() >= 0.) {
                    this.value.setValue((int) (this.value.getDoubleValue() + 0.5), 0);
                } else {
                    this.value.setValue((int) (this.value.getDoubleValue() - 0.5), 0);
                }
            }

        }
        // Listeners are notified even when parsing failed and a nonzero status is returned.
        notifyValueChanged();
        return status;
    }

    /**
     * @param newValue
     *            new lower bound
     */
    public void setLowerBound(HecDouble newValue) {

        if (getLowerBound().getHecValue().equals(newValue)) {
            return;
        }

        bounds.setFirstHecValue(newValue);
        // Uses the same half-away-from-zero rounding as setValue.
        if (isRoundingEnabled()) {
            double dbl = getLowerBound().getDoubleValue();
            if (dbl >= 0)
                bounds.setFirstValue((int) (dbl + 0.5), 0);
            else
                bounds.setFirstValue((int) (dbl - 0.5), 0);
        }
        notifyLowerBoundChanged(getLowerBound());
    }

    /**
     * @param value
     *            new lower bound as a string
     * @return status of parsing the value
     */
    public int setLowerBoundFromString(String value) {
        int status = 0;

        if (getLowerBound().toString().compareToIgnoreCase(value) == 0) {
            return status;
        }

        status = bounds.indexOfFirst(value);
        // A nonzero status skips rounding, but listeners are still notified.
        if (status == 0 && isRoundingEnabled()) {
            double dbl = getLowerBound().getDoubleValue();
            if (dbl >= 0)
                bounds.setFirstValue((int) (dbl + 0.5), 0);
            else
                bounds.setFirstValue((int) (dbl - 0.5), 0);
        }
        notifyLowerBoundChanged(getLowerBound());

        return status;
    }

    protected void setRoundingEnabled(boolean flag) {
        // Changing the flag does not re-round stored values; only later sets apply it.
        roundingEnabled = flag;
    }

    protected void copyLowerBound(ParameterValue newValue) {
        bounds.mergeFirst(newValue.copyFirst());
    }

    /**
     * @param newValue
     *            new upper bound
     */
    public void setUpperBound(HecDouble newValue) {

        if (getUpperBound().getHecValue().equals(newValue)) {
            return;
        }

        bounds.setSecondHecValue(newValue);
        if (isRoundingEnabled()) {
            double dbl = getUpperBound().getDoubleValue();
            if (dbl >= 0)
                bounds.setSecondValue((int) (dbl + 0.5), 0);
            else
                bounds.setSecondValue((int) (dbl - 0.5), 0);
        }
        notifyUpperBoundChanged(getUpperBound());
    }

    /**
     * @param value
     *            new upper bound as a string
     * @return status of parsing the value
     */
    public int setUpperBoundFromString(String value) {
        int status = 0;

        if (getUpperBound().toString().compareToIgnoreCase(value) == 0) {
            return status;
        }

        status = bounds.indexOfSecond(value);
        if (status == 0 && isRoundingEnabled()) {
            double dbl = getUpperBound().getDoubleValue();
            if (dbl >= 0)
                bounds.setSecondValue((int) (dbl + 0.5), 0);
            else
                bounds.setSecondValue((int) (dbl - 0.5), 0);
        }
        notifyUpperBoundChanged(getUpperBound());

        return status;
    }

    protected void copyUpperBound(ParameterValue newValue) {
        bounds.mergeSecond(newValue.copySecond());
    }

    /**
     * @param newValue
     *            new optimized value
     */
    public void setLowerValue(HecDouble newValue) {

        if (lowerValue.getHecValue().equals(newValue)) {
            return;
        }

        lowerValue.setHecValue(newValue);

        // Changes to the optimized value and the sensitivity reach only parameter listeners, not
        // the optimizer, so they do not mark it dirty.
        notifyLowerValueChanged();
    }

    protected void notifyLowerBoundChanged(ParameterValue pv) {
        // set the values
        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerParameterListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerParameterListener) iter.next();
            listener.lowerBoundChanged(pv);
        }
        // send event to the optimizer
        notifyOptimizer();
    }

    /**
     * @param newValue
     *            new sensitivity
     */
    public void setSensitivityValue(HecDouble newValue) {
        if (sensitivity.getHecValue().equals(newValue)) {
            return;
        }
        sensitivity.setHecValue(newValue);
        notifySensitivityChanged();
    }

    protected void notifyUpperBoundChanged(ParameterValue pv) {

        // set the values
        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerParameterListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerParameterListener) iter.next();
            listener.upperBoundChanged(pv);
        }

        // send event to the optimizer
        notifyOptimizer();
    }

    /**
     * @return ParameterValue representing value
     */
    public ParameterValue getValue() {
        return value;
    }

    /**
     * @return bounds of the parameter
     */
    public DataSeries getBounds() {
        return bounds;
    }

    /**
     * @return ParameterValue representing lower bound
     */
    public ParameterValue getLowerBound() {
        return bounds.getFirst();
    }

    /**
     * @return ParameterValue representing upper bound
     */
    public ParameterValue getUpperBound() {
        return bounds.getSecond();
    }

    /**
     * @return ParameterValue representing the value found by the optimization
     */
    public ParameterValue getLowerValue() {
        return lowerValue;
    }

    /**
     * @return ParameterValue representing sensitivity (sensitivity of objective function to the parameter from the
     *         previous search)
     */
    public ParameterValue getSensitivity() {
        return sensitivity;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRoundingEnabled() {
        return roundingEnabled;
    }

    protected void notifyValueChanged() {
        // set the values
        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerParameterListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerParameterListener) iter.next();
            listener.valueChanged(value);
        }

        // send event to the optimizer
        notifyOptimizer();
    }

    protected void notifyLowerValueChanged() {

        // set the values
        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerParameterListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerParameterListener) iter.next();
            listener.lowerValueChanged(lowerValue);
        }
    }

    protected void notifySensitivityChanged() {

        // set the values
        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerParameterListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerParameterListener) iter.next();
            listener.sensitivityChanged(sensitivity);
        }
    }

    protected void notifyActiveChanged() {

        // set the values
        List copy = copyListeners();
        Iterator iter = copy.iterator();
        OptimizerParameterListener listener;

        while (iter.hasNext()) {
            listener = (OptimizerParameterListener) iter.next();
            listener.activeChanged(active);
        }
        // send event to the optimizer
        notifyOptimizer();
    }

    protected void notifyOptimizer() {
        // A detached parameter sends no event upward.
        if (optimizer != null) {
            optimizer.onParameterChanged(this);
        }
    }

    /**
     * Computes the percent change of the objective function over a small step around the given value, kept within
     * the bounds, and stores it as the sensitivity.
     * 
     * @param objectiveFunction
     * @param objvalue
     * @param active
     */
    public void calculateSensitivity(
            ObjectiveModel objectiveFunction,
            ParameterValue objvalue,
            boolean active) {
        ParameterValue[] val1 = new ParameterValue[1];
        ParameterValue[] val2 = new ParameterValue[1];

        // initialize the values
        val1[0] = new ParameterValue(lowerValue);
        val2[0] = new ParameterValue(lowerValue);

        // the step is half a percent of the value
        double step = 0.005;
        double value = objvalue.getDoubleValue();
        // The step is half a percent of the value. Example: value 200 gives a step of 1, so the
        // objective is evaluated at 199 and 201.
        step *= Math.abs(value);
        // A zero value gives no relative step. At the lower bound the sensitivity becomes
        // undefined; otherwise an absolute step of 0.005 is used.
        if (step == 0) {
            // if this is the lower bound, can't calculate sensitivity
            if (objvalue.matches(getLowerBound())) {
                sensitivity.getHecValue().setUndefined();
                return;
            }
            step = 0.005;
        }
        // check for lower bound violation
        ParameterValue bound = getLowerBound();
        // The window is shifted up to start at the bound, keeping its width at 2 * step. Example:
        // lower bound 199.5 and value 200 give 199.5 and 201.5. The lower bound is checked first,
        // so it wins if the window crosses both bounds.
        if (value - step < bound.getDoubleValue()) {
            val1[0].assign(bound);
            val2[0].assignHec(new HecDouble(val1[0].getDoubleValue() + 2 * step));
        } else {
            // no lower bound violation
            val1[0].assignHec(new HecDouble(value - step));
            // test upper bound violation
            bound = getUpperBound();
            // The window is shifted down to end at the bound. Example: upper bound 200.5 and value
            // 200 give 198.5 and 200.5.
            if (value + step > bound.getDoubleValue()) {
                val2[0].assign(bound);
                val1[0].assignHec(new HecDouble(val2[0].getDoubleValue() - 2 * step));
            } else {
                val2[0].assignHec(new HecDouble(value + step));
            }
        }

        double fxminus = objectiveFunction.evaluate(val1, 1, active);
        double fxplus = objectiveFunction.evaluate(val2, 1, active);

        if (fxminus != 0) {
            // Percent change relative to the lower-side evaluation. Example: fxminus 10 and fxplus
            // 11 give 10.00.
            sensitivity.setValue((100 * (fxplus - fxminus)) / fxminus, 2);
        } else if (fxplus == 0) {
            // With a zero base, the result is 0 when both evaluations are zero, and otherwise plus
            // or minus 1e10 following the sign of fxplus.
            sensitivity.setValue(0.0, 0);
        } else if (fxplus > 0) {
            sensitivity.setValue(1.e+10, 0);
        } else {
            sensitivity.setValue(-1.e+10, 0);
        }

    }

    public int saveValues(PrintWriter pw) {
        System.out.println("no code for OptimizerParameter.saveValues");
        return -1;
    }

    public void removeListener(OptimizerParameterListener listener) {
        listeners.remove(listener);
    }

    public void setActive(boolean flag) {
        // An unchanged flag returns early without any events.
        if (active == flag) {
            return;
        }

        active = flag;

        // Activating resets the optimized value and the sensitivity and announces both before the
        // active event. Deactivating keeps them.
        if (active) {
            lowerValue.setHecValue(new HecDouble(-Float.MAX_VALUE));
            sensitivity.setHecValue(new HecDouble(-Float.MAX_VALUE));

            notifyLowerValueChanged();
            notifySensitivityChanged();

        }

        notifyActiveChanged();
    }
}
