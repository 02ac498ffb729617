/*
 * Keeps a GriddedPrecip in step with its gage DataContext. Removing a gage from the context
 * removes the matching gage weight, and updating a gage the element uses marks the element active.
 * dispose drops the element reference before the base listener is disposed.
 */
package hms.model.met.freqhypstorm;

import hms.model.data.DataContext;
import hms.model.data.DataSetListener;
import hms.model.data.Gage;

class PrecipGageDataListener extends DataSetListener {

	private GriddedPrecip subbasin;

	public PrecipGageDataListener(final GriddedPrecip outer, DataContext gageSet, GriddedPrecip listenee) {
		super(gageSet);
		this.outerSubbasin = outer;
		subbasin = listenee;
	}

	@Override
	public void dispose() {
		subbasin = null;
		super.dispose();
	}

	@Override
	public void itemRemoved(Gage gage) {
		subbasin.removeGage(gage.getName());
	}

	@Override
	public void itemUpdated(Gage gage) {
		if (subbasin.hasGage(gage.getName())) {
			subbasin.setActive(true);
		}
	}
final GriddedPrecip outerSubbasin;
}
