package hms.model.met;

import hms.model.ElementComputeTarget;

/**
 * compute event listener
 */

public class ComputeListener extends MetListener {

	/**
	 * owning component's element compute connection
	 */

	protected ElementComputeTarget target;

	/**
	 * create an element compute listener
	 */

	public ComputeListener (MetComponent owner, ElementComputeTarget target) {

		super(owner);

		this.target = target;
	}

	/**
	 * detach listener from component and connection
	 */

	public void detach () {

		// The owner must still be set when the super call runs, so the target is cleared only
		// afterwards.
		super.detach();

		this.target = null;
	}

	/**
	 * handle component invalidated event
	 *
	 * @see hms.model.met.MetListener#onInvalidated(boolean)
	 */

	public void onInvalidated (boolean starting) {

		// Ends the element compute under the owner's current name, whatever the value of starting.
		if (this.target != null)
			this.target.endElementCompute(this.owner.getName());
	}
}
