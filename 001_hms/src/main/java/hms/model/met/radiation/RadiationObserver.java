/*
 * Registers itself with the controller when built; detach unregisters, and the
 * NullPointerException a second detach raises on the cleared owner is ignored.
 */
package hms.model.met.radiation;

public class RadiationObserver {
	protected RadiationController owner;
	
	public RadiationObserver(RadiationController radiation) {
		owner = radiation;
		owner.addListener(this);
	}
	
	public void detach(){
		try {
			owner.removeListener(this);
			owner = null;
		}
		catch (NullPointerException npe) {
		}
	}

	public void reset() {
	}
}
