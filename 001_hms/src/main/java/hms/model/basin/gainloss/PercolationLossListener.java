package hms.model.basin.gainloss;

import hms.ParameterValue;

/**
 * Listener of a percolation channel loss that hears of changes to its percolation rate. The
 * notification does nothing unless overridden.
 */
public class PercolationLossListener extends ChannelLossListener {

	public PercolationLossListener(LossMethodBase loss) {
		super(loss);
	}

	public void setPercRate(ParameterValue value) {}
}
