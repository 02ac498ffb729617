package hms.model.basin.routing;

import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * The attenuation of the straddle stagger route: the average of the lagged flows over a window
 * of the span, centred on the step. The window holds 2h + 1 values, h being half the span in
 * intervals; at the start of the series it is padded with the first value.
 */
public class CenterAverageTable {

	private int half = 0;
	private double[] window = null;
	private int oldest = 0;
	private double sum = 0.0;
	private int startIndex = 0;

	public CenterAverageTable() {}

	/** The window and the values read are copied, so the copy shares no storage. */
	public CenterAverageTable(CenterAverageTable parent) {
		this.half = parent.half;
		this.oldest = parent.oldest;
		this.sum = parent.sum;
		this.startIndex = parent.startIndex;
		this.window = parent.window == null ? null : parent.window.clone();
	}

	public void clear() {
		window = null;
		sum = 0.0;
	}

	public void release() {
		clear();
	}

	/**
	 * Sizes the window for the span.
	 *
	 * @param span         Span (minutes).
	 * @param intervalTime Step (minutes).
	 */
	public void initialize(int span, int intervalTime) {
		half = intervalTime > 0 ? (int) Math.round(span / (2.0 * intervalTime)) : 0;
		window = new double[2 * half + 1];
		oldest = 0;
		sum = 0.0;
	}

	/** 1 when the window was not sized, else 0; each run's window starts from its first flow. */
	public int prepare(boolean newRun) {
		return window == null ? 1 : 0;
	}

	/** Fills the window centred on the first value of the series. */
	public void load(double[] values) {
		int size = 2 * half + 1;
		if (window == null || window.length != size) {
			window = new double[size];
		}
		sum = 0.0;
		for (int i = 0; i < size; i++) {
			int index = i - half;
			double value = values.length == 0 ? 0.0 : values[Math.max(0, Math.min(values.length - 1, index))];
			window[i] = value;
			sum += value;
		}
		oldest = 0;
		startIndex = Math.min(half, Math.max(0, values.length - 1));
	}

	/** The index of the last value the window holds after load. */
	public int getStartIndex() {
		return startIndex;
	}

	/** Moves the window one step: the value enters and the oldest leaves. */
	public void add(double value) {
		sum += value - window[oldest];
		window[oldest] = value;
		oldest = (oldest + 1) % window.length;
	}

	public double getAverage() {
		return window == null || window.length == 0 ? 0.0 : Math.max(0.0, sum / window.length);
	}

	/** Writes the window, oldest value first. */
	public int write(PrintWriter writer) {
		int size = window == null ? 0 : window.length;
		writer.println("    " + "Center Average Table Number Values: " + size);
		for (int i = 0; i < size; i++) {
			writer.println("      " + "Center Average Table Value: " + window[(oldest + i) % size]);
		}
		writer.println("    " + "End Center Average Table:");
		return 0;
	}

	/**
	 * Takes the records written by write (the window is rebuilt from each run's flows); -1 when
	 * there are more values than the count.
	 */
	public int read(List records) {
		int read = 0;
		int count = 0;
		for (int i = 0, size = records.size(); i < size; i++) {
			ParameterRecord record = (ParameterRecord) records.get(i);
			if (record.processed) {
				continue;
			}
			if (record.key.compareToIgnoreCase("CenterAverageTableNumberValues") == 0) {
				count = Integer.parseInt(record.value.trim());
				read = 0;
				record.processed = true;
			} else if (record.key.compareToIgnoreCase("CenterAverageTableValue") == 0) {
				if (read >= count) {
					return -1;
				}
				Double.parseDouble(record.value.trim());
				read++;
				record.processed = true;
			} else if (record.key.compareToIgnoreCase("EndCenterAverageTable") == 0) {
				record.processed = true;
				break;
			}
		}
		return 0;
	}
}
