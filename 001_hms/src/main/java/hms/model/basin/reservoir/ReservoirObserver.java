package hms.model.basin.reservoir;

/**
 * Observer of a reservoir route, registered with the route when made, with empty callbacks;
 * subclasses override the changes they need.
 */
public class ReservoirObserver {

	protected AbstractReservoirRoute subject;

	public ReservoirObserver(AbstractReservoirRoute subject) {
		this.subject = subject;
		if (subject != null)
			subject.addListener(this);
	}

	public AbstractReservoirRoute getSubject() {
		return subject;
	}

	/** Stops observing the route. */
	public void detach() {
		if (subject != null)
			subject.removeListener(this);
		subject = null;
	}

	/** The route was disposed; it is no longer observed. */
	public void routeDisposed() {
		subject = null;
	}

	public void routeChanged() {}

	public void residualChanged() {}

	public void elevationChanged() {}

	public void elevationOutflowChanged() {}

	public void storageOutflowChanged() {}

	public void initialOutflowChanged(boolean outflowEqualsInflow) {}

	public void observedDataChanged(boolean hasObservedData) {}

	public void observedGageChanged(String gageName) {}

	public void primaryTableChanged(hms.model.data.PairedDataType type) {}

	public void tableTypeChanged(ReservoirTableType type) {}
}
