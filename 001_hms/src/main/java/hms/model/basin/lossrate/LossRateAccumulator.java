package hms.model.basin.lossrate;

import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;

/**
 * Accumulates weighted values of basin elements and stores the weighted
 * average in the series of the owning <code>LossRate</code>.
 */
public class LossRateAccumulator {
    /** the <code>LossRate</code> that receives the result */
    final LossRate owner;

    /** weightSum is the sum of the element weights */
    double weightSum;
    /** nWeightedSum weighted precipitation sum */
    double nWeightedSum;
    /** bWeightedSum weighted infiltration sum */
    double bWeightedSum;

    /**
     * Constructor
     * @param l - the LossRate
     */
    public LossRateAccumulator( LossRate l ) {
        // The owner's infiltration series receives every value written by storeResult.
        owner = l;
    }

    /**
     * addWeight
     *
     * @param e BasinElement
     */
    protected void addWeight( BasinElement e ) {
        // Only the weight sum grows here, so the weighted sums are not raised by this element.
        final double w = e.getWeight();
        weightSum += w;
    }

    /**
     * begin
     */
    protected void begin() {
    }

    /**
     * reset
     */
    protected void reset() {
        // the following variables need cleared
        weightSum = 0.;
        // The weighted sums must be cleared together with the weight sum, or the next average
        // mixes in earlier steps.
        nWeightedSum = 0.;
        bWeightedSum = 0.;
    }

    /**
     * accumulate an element
     *
     * @param element BasinElement
     */
    protected void accumulate( BasinElement element ) {
        // The weight enters both the numerator sums and weightSum, so the stored result is a true
        // weighted mean. For example, weights 1 and 3 with infiltration 2 and 6 give (2 + 18) / 4
        // = 5.
        final double weight = element.getWeight();
        weightSum += weight;
        nWeightedSum += element.getPrecipitation() * weight;
        bWeightedSum += element.getInfiltration() * weight;
    }

    /** A grid cell of a gridded subbasin enters the sums as an element does, weighted by its area. */
    protected void accumulate( BasinCell cell ) {
        weightSum += cell.getArea();
        nWeightedSum += cell.getPrecipitation() * cell.getArea();
        bWeightedSum += cell.getInfiltration() * cell.getArea();
    }

    /**
     * Store the weighted average infiltration at the given index
     */
    protected void storeResult( int elapsed ) {
        // No guard on weightSum: with no weight accumulated, 0/0 stores NaN.
        owner.getInfiltrationSeries().setValue( elapsed, bWeightedSum / weightSum );
    }
}
