/*
 * Gives LinearTaperBlendCalculator a second class name and adds no behaviour; each constructor
 * passes its arguments unchanged to the superclass constructor of the same shape.
 */
package hms.model.basin.blend;

import hms.model.basin.BasinElement3;
import hms.model.data.ModelTimeSeries;

/**
 * The name under which an element creates its LinearTaperBlendCalculator.
 */
public class LinearTaperBlendComputation extends LinearTaperBlendCalculator
{
    public LinearTaperBlendComputation(BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
        super(aBasin, sourceTimeSeries);
    }

    /**
     * The copy form accepts only another LinearTaperBlendComputation as its source, not a bare
     * calculator.
     */
    public LinearTaperBlendComputation(LinearTaperBlendComputation source, BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
        super(source, aBasin, sourceTimeSeries);
    }
}
