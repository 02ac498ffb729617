package hms.model.basin.gainloss;

/**
 * Listener of a channel loss method, with the callbacks the method sends; subclasses override
 * the changes they need.
 */
public class ChannelLossListener {

	protected LossMethodBase loss;

	public ChannelLossListener(LossMethodBase loss) {
		this.loss = loss;
		if (loss != null)
			loss.addListener(this);
	}

	/** The loss method's parameters changed. */
	public void channelLossChanged() {}

	/** The loss method is released; it is no longer observed. */
	public void release() {
		loss = null;
	}
}
