package hms.gui.explorer;

import hms.model.met.MetModel;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;

/**
 * An observer of the open meteorologic model: its subbasins added, removed and renamed keep their
 * nodes under the model's node in step, and a method changed rebuilds the model's node.
 */
public class MetStationListener extends MetModel {
	/**
	 * Cleared by dispose(). The handlers catch the resulting NullPointerException, so events
	 * after dispose are dropped.
	 */
	private ExplorerPanel explorer;

	public MetStationListener(MeteorologyManager met, ExplorerPanel explorer) {
		super(met);
		this.explorer = explorer;
	}

	/**
	 * The name of the meteorologic model listened to, or null once detached.
	 */
	public String getMetName() {
		MeteorologyManager met = (MeteorologyManager) this.model;
		return (met == null) ? null : met.name();
	}

	/**
	 * Stops listening to the model and drops the explorer.
	 */
	public void dispose() {
		detach();
		this.explorer = null;
	}

	@Override
	public void setStation(MetSubbasin station) {
		try {
			this.explorer.scheduleEvapotranspirationUpdate(station.getSubbasinName());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void removeStation(MetSubbasin station) {
		try {
			this.explorer.scheduleMetNameUpdate(getMetName(), station.getSubbasinName());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void setPair(String oldName, String newName) {
		try {
			this.explorer.scheduleMetPairUpdate(oldName, newName);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** An elevation band added to or removed from a subbasin's snow: the band nodes follow. */
	@Override
	public void setStationLabel(MetSubbasin station, String label) {
		rebuild();
	}

	@Override
	public void removeStationLabel(MetSubbasin station, String label) {
		rebuild();
	}

	@Override
	public void setWeights(PrecipMethod method) {
		rebuild();
	}

	@Override
	public void setEvapotransMethod(EvapotransMethod method) {
		rebuild();
	}

	@Override
	public void setSnowMethod(SnowMethod method) {
		rebuild();
	}

	@Override
	public void setRadiationMethod(RadiationMethod method) {
		rebuild();
	}

	@Override
	public void removeRadiationMethod(RadiationMethod method) {
		rebuild();
	}

	/** The model's node is built again from the model, with its new method nodes. */
	private void rebuild() {
		try {
			this.explorer.showMetDataLater((MeteorologyManager) this.model);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
