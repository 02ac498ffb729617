/*
 * No-op default hook called after an interception capacity grid name change.
 */
package hms.model.basin.canopy;

public class InterceptionCapacityChild extends CanopyChild {

	public void onGridNameChanged(String pgName) {
		//do nothing
	}
}
