package rma.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * A distribution over a list of items, each drawn with its own weight. The
 * weights need not add to one; probabilities are the weights over their sum.
 *
 * @param <T> the type of the items
 */
public class DiscreteDist<T> {

	private final List<T> items = new ArrayList<T>();
	private final List<Double> weights = new ArrayList<Double>();

	public DiscreteDist() {
	}

	/** adds an item; a negative weight counts as zero */
	public void add(T item, double weight) {
		items.add(item);
		weights.add(Double.valueOf(Math.max(0.0, weight)));
	}

	public int size() {
		return items.size();
	}

	public T getItem(int idx) {
		return items.get(idx);
	}

	/** probability of the item at the index */
	public double getProb(int idx) {
		double total = total();
		return total > 0.0 ? weights.get(idx).doubleValue() / total : 0.0;
	}

	private double total() {
		double total = 0.0;
		for (int i = 0; i < weights.size(); i++) {
			total += weights.get(i).doubleValue();
		}
		return total;
	}

	/**
	 * Returns the index of the first item whose cumulative probability
	 * reaches p, or -1 when the distribution is empty.
	 */
	public int invCDFidx(double p) {
		if (items.isEmpty()) {
			return -1;
		}
		double total = total();
		double cum = 0.0;
		for (int i = 0; i < weights.size(); i++) {
			cum += weights.get(i).doubleValue();
			if (total > 0.0 && cum / total >= p) {
				return i;
			}
		}
		return items.size() - 1;
	}

	/** the item of a cumulative probability */
	public T invCDF(double p) {
		int idx = invCDFidx(p);
		return idx < 0 ? null : items.get(idx);
	}
}
