package hms.model.basin.waterquality;

/**
 * Listener of a source's gage water quality method that hears which gage each constituent now
 * reads. Each notification does nothing unless overridden.
 */
public class GageListener {
	protected GageWaterQuality2 quality;

	public GageListener(GageWaterQuality2 quality) {
		this.quality = quality;
		if (quality != null)
			quality.addListener(this);
	}

	public void detach() {
		if (quality != null)
			quality.removeListener(this);
		quality = null;
	}

	public void nitriteNameChanged(String name) {}

	public void nitrateNameChanged(String name) {}

	public void ammoniaNameChanged(String name) {}

	public void organicNitrogenNameChanged(String name) {}

	public void organicPhosphorusNameChanged(String name) {}

	public void inorganicPhosphorusNameChanged(String name) {}

	public void dissolvedOxygenNameChanged(String name) {}

	public void carbonBodNameChanged(String name) {}

	public void chlorophyllANameChanged(String name) {}
}
