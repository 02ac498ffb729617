/*
 * Watches one MetSubbasin and, whenever any of its ten meteorological inputs changes, calls the
 * MeteorologyManager's notifyChanged with that subbasin's name and false. All ten handlers make
 * this same call, so the manager learns which subbasin changed but not which input.
 */
package hms.model.met;

class PropertyReloader extends SubbasinListener {

	private MeteorologyManager owner;

	public PropertyReloader (MeteorologyManager owner, MetSubbasin subbasin) {

		super(subbasin);
		this.owner = owner;
	}

	public void detach () {

		super.detach();
		// Once the owner is null, each handler throws NullPointerException inside its try block,
		// and the empty catch drops the event.
		this.owner = null;
	}

	public void onPrecipitationChanged () {

		try {
			// The name is read from the subbasin field of the base class at the moment the event
			// fires.
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onTemperatureChanged () {

		try {
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onEvapotranspirationChanged () {

		try {
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onSnowmeltChanged () {

		try {
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onShortwaveChanged () {

		try {
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onLongwaveChanged () {

		try {
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onPressureChanged () {

		try {
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onDewPointChanged () {

		try {
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onWindspeedChanged () {

		try {
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}

	public void onHumidityChanged () {

		try {
			// Humidity is reported with the same call and flag as the nine handlers above it.
			this.owner.notifyChanged(this.subbasin.getSubbasinName(), false);
		} catch (NullPointerException ex) {
		}
	}
}
