package hms.model.basin.waterquality;

/**
 * Listener of a subbasin's gage water quality method that also hears which gage each constituent
 * now reads. Each notification does nothing unless overridden.
 */
public class BasinContext extends SedimentRouting {

	public BasinContext(GageWaterQuality quality) {
		super(quality);
	}

	public void setNitriteNitrogenName(String name) {}

	public void setNitrateNitrogenName(String name) {}

	public void setAmmoniaNitrogenName(String name) {}

	public void setOrganicNitrogenName(String name) {}

	public void setOrganicPhosphorusName(String name) {}

	public void setInorganicPhosphorusName(String name) {}

	public void setDissolvedOxygenName(String name) {}

	public void setCarbonBodName(String name) {}

	public void setChlorophyllAName(String name) {}
}
