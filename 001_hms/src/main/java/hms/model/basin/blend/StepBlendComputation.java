/*
 * Gives StepBlendCalculator a second class name without new behaviour; each constructor forwards
 * its arguments unchanged to the superclass constructor with the same parameters.
 */
package hms.model.basin.blend;

import hms.model.basin.BasinElement3;
import hms.model.data.ModelTimeSeries;

/**
 * The name under which an element creates its StepBlendCalculator.
 */
public class StepBlendComputation extends StepBlendCalculator
{
    public StepBlendComputation(BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
        super(aBasin, sourceTimeSeries);
    }

    /**
     * The source must itself be a StepBlendComputation.
     */
    public StepBlendComputation(StepBlendComputation source, BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
        super(source, aBasin, sourceTimeSeries);
    }
}
