/*
 * Gives NoBlendCalculator a second class name without new behaviour; both constructors forward
 * their arguments unchanged to the matching superclass constructor.
 */
package hms.model.basin.blend;

import hms.model.basin.BasinElement3;
import hms.model.data.ModelTimeSeries;

/**
 * The name under which an element creates its NoBlendCalculator.
 */
public class NoBlendComputation extends NoBlendCalculator
{
    public NoBlendComputation(BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
        super(aBasin, sourceTimeSeries);
    }

    /**
     * Copies only from another NoBlendComputation.
     */
    public NoBlendComputation(NoBlendComputation source, BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
        super(source, aBasin, sourceTimeSeries);
    }
}
