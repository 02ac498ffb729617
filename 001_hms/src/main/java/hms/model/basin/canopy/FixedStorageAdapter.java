/*
 * No-op default hook that FixedStorageCanopy calls when its storage capacity parameter changes.
 */
package hms.model.basin.canopy;

import hms.ParameterValue;

public class FixedStorageAdapter extends CanopyChild {

	public FixedStorageAdapter(FixedStorageCanopy canopy) {
		super(canopy);
	}
	
	public void onValueChanged(ParameterValue pvalue) {
		//do nothing
	}
}
