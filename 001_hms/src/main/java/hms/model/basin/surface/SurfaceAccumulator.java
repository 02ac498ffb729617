package hms.model.basin.surface;

import hms.model.basin.BasinElement;

/**
 * Builds an area-weighted average across basin elements for one surface. Call resetSums before
 * each pass.
 */
public class SurfaceAccumulator {
	final SurfaceBase surface;
	/** Sum of element areas. */
	double weightSum;
	/** Sum of element values weighted by area. */
	double weightedSum;

	protected SurfaceAccumulator(SurfaceBase owner) {
		this.surface = owner;
	}

	/**
	 * Adds area only and leaves the weighted sum alone, so mixing this with accumulateWeighted
	 * lowers the average that writeResult computes.
	 */
	void accumulate(BasinElement theElement) {
		double weight = theElement.getArea().value();
		weightSum += weight;
	}

	void flush() {
	}

	/** A grid cell's value enters the sums, weighted by the cell's area. */
	void accumulate(double value, double weight) {
		weightSum += weight;
		weightedSum += value * weight;
	}

	void resetSums() {
		weightSum = 0.0;
		weightedSum = 0.0;
	}

	void accumulateWeighted(BasinElement theElement) {
		double weight = theElement.getArea().value();
		weightSum += weight;
		weightedSum += theElement.getValue() * weight;
	}

	void writeResult(int interval) {
		// Zero total area gives NaN, or infinity when the weighted sum is non-zero. For example,
		// areas 2 and 3 with values 10 and 20 give (20+60)/5 = 16.
		surface.getPerCumSeries().setValue(interval, weightedSum / weightSum);
	}
}
