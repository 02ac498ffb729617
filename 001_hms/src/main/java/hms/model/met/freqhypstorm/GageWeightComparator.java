/*
 * Orders GageWeights by delegating to their compareTo, so order follows collated gage names. A
 * non-GageWeight argument fails the cast.
 */
package hms.model.met.freqhypstorm;

import java.util.Comparator;

public class GageWeightComparator implements Comparator{

	public int compareGages(GageWeight o1, GageWeight o2){
		return o1.compareTo(o2);
	}

	@Override
	public int compare(Object o1, Object o2){
		return compareGages((GageWeight)o1, (GageWeight)o2);
	}
}
