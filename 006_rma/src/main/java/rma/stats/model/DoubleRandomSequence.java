package rma.stats.model;

import cern.colt.list.DoubleArrayList;

/**
 * Realizations held in order: realization n is the n-th value. Adding a
 * number past the end fills the gap with NaN; adding one that is held
 * replaces its value.
 */
public class DoubleRandomSequence extends DoubleRandomTable {

	private final DoubleArrayList values = new DoubleArrayList();

	public void add(int realization, double value) {
		int idx = realization - 1;
		if (idx < 0) {
			return;
		}
		while (values.size() < idx) {
			values.add(Double.NaN);
		}
		if (idx < values.size()) {
			values.set(idx, value);
		} else {
			values.add(value);
		}
	}

	public int size() {
		return values.size();
	}

	public int[] getRealizations() {
		int[] r = new int[values.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = i + 1;
		}
		return r;
	}

	public double[] getValues() {
		double[] v = new double[values.size()];
		for (int i = 0; i < v.length; i++) {
			v[i] = values.get(i);
		}
		return v;
	}

	public void clear() {
		values.clear();
	}
}
