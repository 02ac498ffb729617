/*
 * Observer tied to one component: construction registers it, detach unregisters it once and clears
 * the link, and the two callbacks are empty hooks.
 */
package hms.model.basin.hydraulics;

public class HydraulicListener {
	protected HydraulicComponent component;

	public HydraulicListener(HydraulicComponent component) {
		this.component = component;
		this.component.addListener(this);
	}

	public void detach() {
		if (this.component != null) {
			this.component.removeListener(this);
			this.component = null;
		}
	}

	public void refresh() {}

	public void onActiveChanged(boolean isActive) {}
}
