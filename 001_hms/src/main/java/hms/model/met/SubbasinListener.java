package hms.model.met;

/**
 * Observer of one meteorologic subbasin. It registers with the subbasin when created
 * and leaves it on detach; the handlers do nothing, so subclasses override only the
 * events they need.
 */
public class SubbasinListener {

	/** The observed subbasin; null after detach. */
	protected MetSubbasin subbasin;

	public SubbasinListener (MetSubbasin subbasin) {

		this.subbasin = subbasin;
		if (subbasin != null)
			subbasin.addListener(this);
	}

	public void detach () {

		if (this.subbasin != null)
			this.subbasin.removeListener(this);
		this.subbasin = null;
	}

	public void subbasinDisposed () {
		this.subbasin = null;
	}

	public void runStarted () { }
	public void runStopped () { }
	public void runReset () { }
	public void dataRefreshed () { }
	public void precipAttached () { }
	public void precipDetached () { }
	public void evapAttached () { }
	public void evapDetached () { }
	public void shortWaveAttached () { }
	public void shortWaveDetached () { }
	public void longWaveAttached () { }
	public void longWaveDetached () { }
	public void snowAttached () { }
	public void snowDetached () { }
}
