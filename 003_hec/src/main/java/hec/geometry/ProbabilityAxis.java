package hec.geometry;

import hec.stats.NormalDistribution;

/**
 * A probability axis: world values are standard normal deviates, so probabilities lie on a
 * normal probability scale. The axis holds the probabilities it labels (by default the usual
 * ones from 0.001 to 0.999); a tic that falls on one of them is labelled with it.
 */
public class ProbabilityAxis extends Axis
{
	public static final double[] DEFAULT_PROBABILITIES = { 0.001, 0.01, 0.05, 0.1, 0.2, 0.3, 0.5, 0.7, 0.8,
		0.9, 0.95, 0.99, 0.999 };

	private double[] _probabilities;
	private double[] _deviates;

	public ProbabilityAxis()
	{
		this("");
	}

	public ProbabilityAxis(String name)
	{
		super(name);
		setProbabilities(DEFAULT_PROBABILITIES);
	}

	/** The probabilities (0 to 1, ascending) to label; the axis spans them. */
	public void setProbabilities(double[] probabilities)
	{
		_probabilities = probabilities.clone();
		_deviates = new double[_probabilities.length];
		for (int i = 0; i < _probabilities.length; i++) {
			_deviates[i] = NormalDistribution.getDeviate(_probabilities[i]);
		}
		if (_deviates.length > 1) {
			setMinMax(_deviates[0], _deviates[_deviates.length - 1]);
		}
	}

	public double[] getProbabilities()
	{
		return _probabilities.clone();
	}

	/** The world value (normal deviate) of a probability. */
	public double getDeviate(double probability)
	{
		return NormalDistribution.getDeviate(probability);
	}

	/**
	 * The index of the labelled probability at a world value, within half a minor tic of it.
	 * @return the index, or -1 when no labelled probability lies there
	 */
	public int getIndexFor(double world)
	{
		int best = -1;
		double tolerance = _minorTic / 2;
		for (int i = 0; i < _deviates.length; i++) {
			double d = Math.abs(_deviates[i] - world);
			if (d <= tolerance && (best < 0 || d < Math.abs(_deviates[best] - world))) {
				best = i;
			}
		}
		return best;
	}

	/** The text of the labelled probability at an index, or null when there is none. */
	public String getValueStringAt(int index)
	{
		if (index < 0 || index >= _probabilities.length) {
			return null;
		}
		return Double.toString(_probabilities[index]);
	}
}
