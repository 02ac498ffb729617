package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.UndefinedParameter;
import hms.model.basin.BasinModel;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A loss method that computes no loss.
 */
public class LossRateNone extends LossRate implements LossRateModel {

    /**
     * A new instance holds a single undefined placeholder parameter. The copy constructor does not
     * set one itself.
     */
    public LossRateNone(BasinModel b) {
        super(b);
        parameterSet = new ModelParameter(UndefinedParameter.UNDEFINED,new ParameterValue());
    }

    public LossRateNone(LossRateNone lossRate, BasinModel basinModel) {
        super(lossRate, basinModel);
    }

    @Override
    public LossRateMethod getLossRateMethod() {
        return LossRateMethod.LOSS_RATE_NONE;
    }

    // create the accumulator
    @Override
    public void update() {
        // Each call replaces the delegate, so anything already accumulated is discarded.
        delegate = new LossRateAccumulator(this);
    }

    @Override
    public int checkParameters() {
        // everything is OK
        return 0;
    }

    // Return the status of the superclass summary if it is not 0,
    // otherwise print the end line and return 0.
    @Override
    public int printSummary( PrintWriter writer ) {
        // Any nonzero status from the superclass is passed on without writing the end line.
        int result = super.printSummary(writer);
        if (result != 0) return result;

        writer.println("  End Loss:");

        // everything was OK
        return 0;
    }

    @Override
    public int setListParameters( List parameters ) {
        int recordCount = parameters.size();
        for ( int ii=0;ii<recordCount;++ii ) {
            ParameterRecord rec = (ParameterRecord)parameters.get(ii);
            if (rec.processed)   // if this was previously handled, skip it
                continue;

            // keyword is Loss, do nothing, but mark it as handled.
            if ( rec.key.compareToIgnoreCase("Loss")==0 ) {
                rec.processed = true;
                continue;
            }

            // if keyword is EndLoss, then mark it as handled and return
            if ( rec.key.compareToIgnoreCase("EndLoss")==0 ) {
                rec.processed = true;
                return 0;
            }
        }

        // if we get here there was no EndLoss record.
        return 0;
    }

    @Override
    public boolean loadParameters(List parameters) {
        // False means no parameters were loaded.
        return false;  // Do nothing in this case.
    }

    @Override
    public boolean isReady() {
        // This method never reports itself ready.
        return false;
    }

    /**
     * not supported by this method.
     * @return int
     */
    @Override
    public int getParameterCount() {
        // Callers must not ask for a parameter count; doing so always throws.
        throw new UnsupportedOperationException("LossRateNone.compute()");
    }

    @Override
    public List getDefaultParameters() {
        List parameterList = new ArrayList();
        return parameterList;
    }

    /**
     * this method has no parameters.
     * @return empty List
     */
    @Override
    public List getParameters() {
        return new ArrayList();
    }

    /**
     * this method has no parameter types.
     * @return empty List
     */
    @Override
    public List getParameterTypes() {
        return new ArrayList();
    }

    /**
     * @param parameter the parameter
     * @return an empty ParameterValue
     */
    @Override
    public ParameterValue getParameterRange(ModelParameter parameter) {
        return new ParameterValue();
    }

    @Override
    public int setDoubleParameter(ModelParameter parameter, HecDouble value) {
        return 0;
    }

    @Override
    public void assignFrom(LossRate lossRate) {

    }

    @Override
    public int getLossValue(boolean atCapacity) {
        return 0;
    }

    @Override
    public double getStorage() {
        return 0;
    }

    @Override
    public double getCapacity() {
        return 0;
    }

    @Override
    public double getDeficit() {
        return 0;
    }

    @Override
    public double getInfiltration() {
        return 0;
    }

    @Override
    public void resetAccumulator() {
        // scaleFactor is reused to hold the accumulated pervious weight, and writeOutput stores it
        // as the infiltration value.
        scaleFactor = 0.0;
    }

    @Override
    public void accumulate() {
        // Adds the pervious share of the weight; for example, weight 0.5 with 20% impervious adds
        // 0.4.
        scaleFactor += weight * (1.0 - imperviousFraction);
    }

    @Override
    public void writeOutput(int index) {
        getInfiltrationSeries().setValue(index, scaleFactor);
    }

    @Override
    public void saveState() {
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void setDeltaT(double deltaT) {
    }

    @Override
    public int computeLoss(double delta, double deltaB) {
        return 0;
    }

    @Override
    public int computeStep(HecTime t, double l, double deltaB) {
        // After every step the weight is zero, so accumulate adds nothing until the weight is set
        // again.
        weight = 0.0d;
        return 0;
    }

    @Override
    protected void applyParameter(ModelParameter parameter) {
        super.updateParameters(parameter);
    }
}
