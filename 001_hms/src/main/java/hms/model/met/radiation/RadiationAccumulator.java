/*
 * Computes a weighted average of radiation over basin elements for its owner. reset zeroes both
 * sums; addWeighted adds the weight and also weight times the element's long-wave or short-wave
 * value. add increases only the weight. recordAverage writes the ratio into the owner's primary
 * series.
 */
package hms.model.met.radiation;

import hms.model.basin.BasinElement;

public class RadiationAccumulator {

	protected double weightSum;
	protected double weightedSum;
	final Radiation owner;

	/**
	 * Creates an accumulator for the given radiation component.
	 * 
	 * @param owner   the radiation whose series receives the averages.
	 */
	protected RadiationAccumulator(Radiation owner) {
		this.owner = owner;
	}

	void flush() {
		return;
	}

	void add(BasinElement element) {
		weightSum += element.getWeight();
	}
	
	void reset() {
		weightSum = 0.0;
		weightedSum = 0.0;
	}

	void addWeighted(BasinElement element) {
		double weight = element.getWeight(); 
		weightSum += weight;
		if (owner.isLongWave()) {
			weightedSum += element.getLongWaveRadiation()*weight;
		} else if (owner.isShortWave()) {
			weightedSum += element.getShortWaveRadiation()*weight;
		}
	}

	void recordAverage(int points) {	
		// With no weight added since reset, 0/0 stores NaN.
		owner.getPrimarySeries().setValue(points, weightedSum/weightSum);
	}


}
