package hms.model.basin.diversion;

import hms.model.basin.Function;

/**
 * A Function that returns the sum of the weir flow and the diverter rating
 * flow at a given channel stage.
 */
class CombinedFlowFunction implements Function
{
    /**
     * Called owner and diversion apart, though computeFlow passes the same object for both; only
     * diversion is used by evaluate.
     */
    LateralWeirDiversion diversion;

    final LateralWeirDiversion owner;

    /**
     * Creates the function.
     *
     * @param owner  the diversion that created the function
     * @param diversion  the diversion to operate on
     */
    CombinedFlowFunction(
        LateralWeirDiversion owner,
        LateralWeirDiversion diversion)
    {
        this.owner = owner;
        this.diversion = diversion;
    }

    /**
     * Evaluates the function and reports the result.
     *
     * @param stage  the channel stage
     *
     * @return the weir flow plus the rating flow at that stage, or the
     * undefined value if either is undefined
     */
    @Override
    public double apply(double stage)
    {
        double weirFlow = diversion.weirFlowAt(stage);
        double ratingStage = diversion.toRatingValue(stage);

        // If either part is undefined the sum is undefined too, so the solver sees the marker
        // instead of a false total.
        if (weirFlow != -3.4028234663852886E38 &&
            ratingStage != -3.4028234663852886E38)
        {
            return weirFlow + ratingStage;
        }
        return -3.4028234663852886E38;
    }
}
