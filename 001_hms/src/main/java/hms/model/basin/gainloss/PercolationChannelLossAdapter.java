package hms.model.basin.gainloss;

import hms.ParameterValue;

/**
 * Percolation loss listener that passes every parameter change to parameterChanged, and that can
 * be detached from its loss.
 */
public class PercolationChannelLossAdapter extends PercolationLossListener {

	public PercolationChannelLossAdapter(PercolationChannelLoss loss) {
		super(loss);
	}

	/** Stops listening to the loss. */
	public void detach() {
		if (loss != null)
			loss.removeListener(this);
		release();
	}

	@Override
	public void setPercRate(ParameterValue value) {
		parameterChanged(value);
	}

	public void parameterChanged(ParameterValue value) {}
}
