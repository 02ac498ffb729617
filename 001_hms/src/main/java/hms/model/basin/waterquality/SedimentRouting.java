package hms.model.basin.waterquality;

/**
 * Listener of a subbasin's water quality method. It registers itself on the method it is given
 * and hears of every change; the notification does nothing unless overridden.
 */
public class SedimentRouting {
	protected WaterQualityBase quality;

	public SedimentRouting(WaterQualityBase quality) {
		this.quality = quality;
		if (quality != null)
			quality.addListener(this);
	}

	/** Stops listening. */
	public void detach() {
		if (quality != null)
			quality.removeListener(this);
		quality = null;
	}

	public void qualityChanged(WaterQualityBase source) {}
}
