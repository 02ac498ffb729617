/*
 * No-op default hook that CropCoefficientCanopy calls after its grid name changes.
 */
package hms.model.basin.canopy;

public class CropCoefficientChild extends CropChild {

	public CropCoefficientChild(CropCoefficientCanopy canopy) {
		super(canopy);
	}

	public void onGridNameChanged(String gridName) {
		//do nothing
	}

}
