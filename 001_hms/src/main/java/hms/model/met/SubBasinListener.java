/*
 * Watches one basin and, when a subbasin element is added or removed, calls syncBasinModels on the
 * MeteorologyManager if the manager holds a basin model under that basin's name. Other element
 * types are ignored, and events after detach are dropped.
 */
package hms.model.met;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;
import hms.model.project.ComponentType;

class SubBasinListener extends BasinListenerAdapter {

	private MeteorologyManager owner;

	public SubBasinListener (MeteorologyManager owner, Basin basin) {

		super(basin);

		this.owner = owner;
	}

	public void detach () {

		super.detach();
		this.owner = null;
	}

	public void elementRemoved (BasinElement3 element) {

		try {
			// Only SUB_BASIN elements lead to a sync.
			if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
				Basin basin = getBasin();
				// The basin's name is looked up at event time.
				if (this.owner.hasBasinModel(basin.name())) {
					this.owner.syncBasinModels();
				}
			}
		} catch (NullPointerException ex) {
		}
	}

	public void elementAdded (BasinElement3 element) {

		try {
			if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
				Basin basin = getBasin();
				if (this.owner.hasBasinModel(basin.name())) {
					this.owner.syncBasinModels();
				}
			}
		} catch (NullPointerException ex) {
		}
	}
}
