package hms.model.met.evapotrans;

import hms.model.basin.BasinElement;

/** Class for storing values during a computation such that the
 * sum and weighted sum for interval data can be easily computed.
 * The weighted sum is written to the temperature series of the
 * owning gridded element.
 */
class GriddedCellAccumulator extends EtAccumulator {

	protected double weightedSum2;
	protected double weightSum;
        /**The owner. */
	final GriddedPriestleyEt owner10;

	/** Constructor.
         *@param gpte The parent element that this accumulates for. */
	public GriddedCellAccumulator(GriddedPriestleyEt gpte){
            super(gpte);
            owner10 = gpte;
	}

        /**
         * @param be element to add.
         * */
	@Override
	protected void add(BasinElement be){
		super.add(be);
	}


	@Override
	protected void flush(){
            super.flush();
	}

	@Override
	protected void clear(){
            super.clear();
            // Cleared together with the base sums, so each interval's weighted sum starts from
            // zero.
            weightedSum2 = 0;
            weightSum = 0;
	}

	@Override
	protected void addWeighted(BasinElement be){
		super.addWeighted(be);
		double w = be.getWeight();
		// The same weight is added to weightSum, so weightedSum2 / weightSum is a weighted mean.
		// For example, weights 1 and 3 with values 10 and 20 give 70 / 4 = 17.5.
		weightedSum2 += (be.getValue() * w);
		weightSum += w;
	}

	@Override
	protected void onEvent(int index){
            super.onEvent(index);
            // Divides by the summed weights after the base class has handled the event.
            owner10.getSeries().setValue(index,weightedSum2/weightSum);
	}

}
