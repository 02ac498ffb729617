package hms.model.basin.routing;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the hydraulic state a route computes, one row of values per time (minutes from the
 * start), for the sediment compute that follows the route.
 */
public class OutputRecorder {
	private int valueCount;
	private final List times = new ArrayList();
	private final List rows = new ArrayList();

	/** Starts a new recording with the given number of values per row. */
	public void initialize(int count) {
		valueCount = count;
		times.clear();
		rows.clear();
	}

	public void setValueCount(int count) {
		initialize(count);
	}

	public void setColumnCount(int count) {
		initialize(count);
	}

	public void setPairCount(int count) {
		initialize(count);
	}

	public int getValueCount() {
		return valueCount;
	}

	/** Records a copy of the first value-count values at the time. */
	public void record(double minutes, double[] values) {
		double[] row = new double[valueCount];
		System.arraycopy(values, 0, row, 0, Math.min(valueCount, values.length));
		times.add(new Double(minutes));
		rows.add(row);
	}

	public int getCount() {
		return rows.size();
	}

	public double getTime(int index) {
		return ((Double) times.get(index)).doubleValue();
	}

	public double[] getValues(int index) {
		return (double[]) rows.get(index);
	}
}
