/*
 * Turns the start and end events of a GriddedPrecip2 source into beginElementCompute and
 * endElementCompute calls on a MeteorologyManager, each labelled with the event's time.
 */
package hms.model.met;

import hec.heclib.util.HecTime;

import hms.model.met.freqhypstorm.GriddedPrecip2;
import hms.model.met.freqhypstorm.PrecipListener2;

class TimeSeriesListener extends PrecipListener2 {

	private MeteorologyManager owner;

	public TimeSeriesListener (MeteorologyManager owner, GriddedPrecip2 data) {

		super(data);
		this.owner = owner;
	}

	public void detach () {

		super.detach();
		this.owner = null;
	}

	public void onStart (HecTime startTime) {

		try {
			// The label is the date text, then a comma and two spaces, then the time text, so both
			// events use the same format.
			String dateTime =
				new StringBuilder(String.valueOf(startTime.date())).
					append(",  ").
					append(startTime.time()).toString();

			this.owner.beginElementCompute(dateTime);
		} catch (NullPointerException ex) {
		}
	}

	public void onEnd (HecTime endTime) {

		try {
			String dateTime =
				new StringBuilder(String.valueOf(endTime.date())).
					append(",  ").
					append(endTime.time()).toString();

			// Events after detach, when the owner is null, are dropped by the empty catch.
			this.owner.endElementCompute(dateTime);
		} catch (NullPointerException ex) {
		}
	}
}
