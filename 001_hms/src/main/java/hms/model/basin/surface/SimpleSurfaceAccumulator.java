/*
 * Sums surface results of many elements into a SimpleSurface's series as weighted averages using
 * the base weightSum. Example: weights 0.25 and 0.75 with storages 4 and 8 give 7.
 */
package hms.model.basin.surface;

import hms.model.basin.BasinElement;

class SimpleSurfaceAccumulator extends SurfaceAccumulator {
	double weightedStorage;
	double weightedInflow;
	final SimpleSurface owner;

	SimpleSurfaceAccumulator(SimpleSurface owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	void accumulate(BasinElement element) {
		super.accumulate(element);
		double weight = element.getWeight();
		// Plain accumulate adds storage only; weighted accumulation also sums ET, which
		// writeResult needs.
		weightedStorage += weight * element.getSurfaceStorage();
	}

	@Override
	void flush() {
		super.flush();
		owner.getStorageSeries().setValue(0, weightedStorage / weightSum);
	}

	@Override
	void resetSums() {
		super.resetSums();
		weightedStorage = weightedInflow =0.;
	}

	@Override
	void accumulateWeighted(BasinElement element) {
		super.accumulateWeighted(element);
		double weight = element.getWeight();
		weightedStorage += weight * element.getSurfaceStorage();
		weightedInflow += weight * element.getSurfaceEt();
	}

	@Override
	void writeResult(int sn) {
		super.writeResult(sn);
		owner.getEtSeries().setValue(sn, weightedInflow / weightSum);
		owner.getStorageSeries().setValue(sn, weightedStorage / weightSum);
	}

}
