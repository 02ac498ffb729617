/*
 * Stores one value per realization number in a sorted map. Adding a number again overwrites its
 * value, and numbers come out ascending whatever order they were added in, with gaps kept: adding
 * 5 and then 2 gives realizations {2, 5}.
 */
package rma.stats.model;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Realizations keyed by number: adding a number again replaces its value.
 */
public class DoubleRandomMap extends DoubleRandomTable {

	private final TreeMap<Integer, Double> map = new TreeMap<Integer, Double>();

	public void add(int realization, double value) {
		map.put(Integer.valueOf(realization), Double.valueOf(value));
	}

	public int size() {
		return map.size();
	}

	public int[] getRealizations() {
		int[] r = new int[map.size()];
		int i = 0;
		for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext();) {
			r[i++] = it.next().intValue();
		}
		return r;
	}

	/**
	 * The values come from the same sorted map as getRealizations, so index i here belongs to
	 * index i there.
	 */
	public double[] getValues() {
		double[] v = new double[map.size()];
		int i = 0;
		for (Iterator<Map.Entry<Integer, Double>> it = map.entrySet().iterator(); it.hasNext();) {
			v[i++] = it.next().getValue().doubleValue();
		}
		return v;
	}

	public void clear() {
		map.clear();
	}
}
