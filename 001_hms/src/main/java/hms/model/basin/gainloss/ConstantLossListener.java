package hms.model.basin.gainloss;

import hms.ParameterValue;

/**
 * Listener of a constant channel loss that hears of changes to its loss fraction and loss rate.
 * Each notification does nothing unless overridden.
 */
public class ConstantLossListener extends ChannelLossListener {

	public ConstantLossListener(LossMethodBase loss) {
		super(loss);
	}

	public void setLossFraction(ParameterValue value) {}

	public void setLossRate(ParameterValue value) {}
}
