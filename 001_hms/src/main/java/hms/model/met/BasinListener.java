/*
 * Forwards a project's basin open and close events to a MeteorologyManager, handing an opened
 * basin to setBasin and asking the manager to release this listener when the basin closes.
 */
package hms.model.met;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

class BasinListener extends BasinObserver {

	private MeteorologyManager owner;

	public BasinListener (MeteorologyManager owner, Project project) {

		super(project);
		this.owner = owner;
	}

	public void detach () {

		super.detach();
		// With the owner cleared, a later basin event throws NullPointerException in its handler,
		// and the empty catch drops that event.
		this.owner = null;
	}

	public void basinClosed (Basin oldBasin, boolean valid) {

		try {
			this.owner.releaseBasinListener();
		} catch (NullPointerException ex) {
		}
	}

	public void basinOpened (Basin newBasin) {

		try {
			this.owner.setBasin(newBasin);
		} catch (NullPointerException ex) {
		}
	}
}
