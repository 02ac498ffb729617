/*
 * Watches one crop coefficient grid for a CropCoefficientCanopy and turns each update, clear or
 * replace event into a refresh of the canopy's owner node; detach drops the canopy reference.
 */
package hms.model.basin.canopy;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

class CropCoefficientGridListener extends DataSeriesListener {

	private CropCoefficientCanopy canopy;

	public CropCoefficientGridListener(CropCoefficientCanopy canopy, 
											ParameterGrid target) {
		super(target);
		this.canopy = canopy;
	}

	@Override
	public void detach() {
		super.detach();
		canopy = null;
	}

	@Override
	public void onUpdated(String reason) {
		canopy.refreshOwner();
	}

	@Override
	public void onCleared(String reason) {
		canopy.refreshOwner();
	}

	@Override
	public void onReplaced(String reason, String oldKey) {
		canopy.refreshOwner();
	}

}
