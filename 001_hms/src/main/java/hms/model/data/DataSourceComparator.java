/*
 * Orders TimeSeriesGage objects by their own compareTo.
 */
package hms.model.data;

import java.util.Comparator;

public class DataSourceComparator implements Comparator {
	/** Compares two gages using their natural ordering. */
	public int compareSources(TimeSeriesGage lhs, TimeSeriesGage rhs) {
		return lhs.compareTo(rhs);
	}

	public int compare(Object lhs, Object rhs) {
		// Arguments that are not gages throw ClassCastException.
		return compareSources((TimeSeriesGage) lhs, (TimeSeriesGage) rhs);
	} 

}
