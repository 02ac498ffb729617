/*
 * Totals weights and weight-times-value for an owner's basin elements or cells, and applyAverage
 * writes the quotient into the owner's incremental series. reset must run between intervals.
 * addWeight raises only the weight total, which lowers the average. For example, weights 1 and 3
 * with values 2 and 4 give (2 + 12) / 4 = 3.5; with no weight the quotient is 0/0, which is NaN.
 */
package hms.model.met.freqhypstorm;

import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;

public class WeightedAverager{

	protected double weightSum;
	protected double weightedSum;
	
	final protected PrecipElement owner;
	
	protected WeightedAverager(PrecipElement owner){
		this.owner = owner;
	}
	
	void addWeight(BasinElement element){
		weightSum += element.getWeight();
	}
	
	void finish(){
	
	}
	
	void reset(){
		weightSum = 0.0D;
		weightedSum = 0.0D;
	}

	void addWeightedValue(BasinElement element){
		double weight = element.getWeight();
		weightSum += weight;
		weightedSum += (element.getValue() * weight);
	}
	
	/** A grid cell of a gridded subbasin adds its value (precipitation) as an element does. */
	void addWeightedValue(BasinCell cell){
		weightSum += cell.getWeight();
		weightedSum += (cell.getValue() * cell.getWeight());
	}
	
	void applyAverage(int intervalIndex){
		double average = (weightedSum / weightSum);
		owner.getIncrementalSeries().setValue(intervalIndex, average);
	}
}
