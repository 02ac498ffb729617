package hms.model.met;

/**
 * base class for meteorology listeners
 */

public class MetListener {

	protected MetComponent owner;

	/**
	 * create a basic listener with owning component
	 */

	public MetListener (MetComponent component) {

		this.owner = component;
		// Registration happens in the constructor, so a listener is live as soon as it is built.
		this.owner.addListener(this);
	}

	/**
	 * detach listener from owning component
	 */

	public void detach () {

		// A second detach finds owner null; the resulting NullPointerException is swallowed, so
		// detach can be called more than once.
		try  {
			this.owner.removeListener(this);
			this.owner = null;
		} catch (NullPointerException ex) {
			//nothing to do
		}
	}

	/**
	 * owning component accessor
	 */

	public MetComponent getOwner () {

		return this.owner;
	}

	/**
	 * handle component renamed event
	 */

	public void onNameChanged (String name) {
	}

	/**
	 * handle component suppressed event
	 */

	public void onSuppressedChanged (boolean suppressed) {
	}

	/**
	 * handle component computed event
	 */

	public void onComputed () {
	}

	/**
	 * handle component invalidated event
	 */

	public void onInvalidated (boolean starting) {
	}
}
