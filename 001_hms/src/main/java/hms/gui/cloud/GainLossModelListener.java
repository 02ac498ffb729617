/*
 * Forwards every parameter change of a PercolationChannelLoss to an EtForcingPanel's
 * refreshPercRateText, until detach clears the panel and later events are dropped.
 */
package hms.gui.cloud;

import hms.ParameterValue;
import hms.model.basin.gainloss.PercolationChannelLoss;
import hms.model.basin.gainloss.PercolationChannelLossAdapter;

class GainLossModelListener extends PercolationChannelLossAdapter {

	public GainLossModelListener(EtForcingPanel owner,
			EtForcingPanel target, PercolationChannelLoss channelLoss) {
		super(channelLoss);
		panel = owner;
		panel1 = target;
	}

	public void detach() {
		super.detach();
		panel1 = null;
	}

	public void parameterChanged(ParameterValue value) {
		try {
			// May run off the event thread, since refreshPercRateText itself queues the field
			// update.
			panel1.refreshPercRateText();
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	final EtForcingPanel panel;
	private EtForcingPanel panel1;
}
