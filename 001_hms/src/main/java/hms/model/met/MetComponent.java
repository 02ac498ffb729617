package hms.model.met;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ComputeControl;
import hms.model.data.DataSettings;
import hms.model.project.OptimizerConfig;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * a meteorology model component
 *
 */

public class MetComponent {

	private boolean active;
	private OptimizerConfig project;

	protected boolean derived;
	protected int rank;
	protected boolean suppressed;
	protected List listeners;

	/**
	 * component identifying name
	 */

	private String name;

	/**
	 * run control the subbasin hands each component before a compute
	 */

	protected boolean runFlag;
	protected boolean saveFlag;
	protected boolean resetFlag;
	protected int interval;

	/**
	 * create a component with a name and rank
	 */

	public MetComponent (String name, int rank) {

		this.name = name;
		this.rank = rank;

		this.derived = false;
		this.active = true;
		this.suppressed = false;
		this.project = null;
		this.listeners = new ArrayList();
	}

	/**
	 * create a component based on an existing component
	 */

	public MetComponent (MetComponent a) {

		this.name = a.getName();
		this.rank = a.rank;
		this.suppressed = a.suppressed;
		this.active = true;
		this.derived = true;
		this.project = null;
		this.listeners = new ArrayList();
	}

	/**
	 * detach listeners
	 */

	public void release () {
		if (this.listeners != null) {
			if (this.listeners.size() > 0) {
				List cloned;
				synchronized (this.listeners) {
					// The copy lets a listener remove itself from this component during detach
					// without disturbing the iteration.
					cloned = new ArrayList(this.listeners);
					Iterator it = cloned.iterator();
					while (it.hasNext()) {
						MetListener listener = (MetListener)it.next();
						listener.detach();
					}
					this.listeners.clear();
				}
			}
		}
		this.project = null;
	}

	/**
	 * release the component when its subbasin lets it go
	 */

	public void dispose () {

		release();
	}

	/**
	 * whether the component is computed in the coming run
	 */

	public void setRunFlag (boolean run) {

		this.runFlag = run;
	}

	/**
	 * whether the component's results are saved after the run
	 */

	public void setSaveFlag (boolean save) {

		this.saveFlag = save;
	}

	/**
	 * whether the component starts the run from its initial state
	 */

	public void setResetFlag (boolean reset) {

		this.resetFlag = reset;
	}

	/**
	 * run time interval, in minutes
	 */

	public void setInterval (int interval) {

		this.interval = interval;
	}

	public int getTimeInterval () {

		return this.interval;
	}

	/**
	 * change the identifying name
	 */

	public void setName (String name) {

		// A rename that the collator treats as equal returns early, so listeners are not notified
		// and derived and active stay unchanged.
		if (DataSettings.getCollator().compare(this.name, name) == 0)
			return;

		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		// Listeners are told the new name before this.name is updated, so getName() inside a
		// handler still returns the old name.
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			MetListener listener = (MetListener)it.next();
			listener.onNameChanged(name);
		}
		this.name = name;
		this.setDerived(true);
		this.setActive(true);
	}

	public void setRank (int rank) {

		this.rank = rank;
	}

	public int getRank () {

		return this.rank;
	}

	public void setDerived (boolean derived) {

		this.derived = derived;
	}

	public void setActive (boolean active) {

		this.active = active;
	}

	/**
	 * Listeners are notified only on the paths that set suppressed on an inactive component, clear
	 * it on an active one, or clear a previously set state. Requesting suppression on an active
	 * component always leaves it unsuppressed.
	 */
	public void applySuppressed (boolean suppressed) {

		// if suppressed states matches new suppressed state
		//  if new state suppressed true
		//   if component active then turn suppressed off and signal listeners
		//   else turn suppressed on
		//
		//  else (new state suppressed false)
		//   turn suppressed off
		//
		// else (suppressed state doesn't match)
		//  if new state suppressed true
		//   if component active then turn suppressed off
		//   else turn suppressed on and signal listeners
		//
		//  else (new state suppressed false)
		//   turn suppressed off and signal listeners
		//

		if (this.suppressed == suppressed) {
			if (suppressed) {
				if (this.active) {
					this.suppressed = false;

					List listeners;
					// Each notification walks a snapshot taken under the lock, so handlers may add
					// or remove listeners without a ConcurrentModificationException.
					synchronized (this.listeners) {
						listeners = new ArrayList(this.listeners);
					}
					Iterator it = listeners.iterator();
					while (it.hasNext()) {
						MetListener listener = (MetListener)it.next();
						listener.onSuppressedChanged(this.suppressed);
					}
				} else
					this.suppressed = true;
			}
			else
				this.suppressed = false;
		}
		else {
			if (suppressed) {
				if (!this.active) {
					this.suppressed = true;

					List listeners;
					synchronized (this.listeners) {
						listeners = new ArrayList(this.listeners);
					}
					Iterator it = listeners.iterator();
					while (it.hasNext()) {
						MetListener listener = (MetListener)it.next();
						listener.onSuppressedChanged(this.suppressed);
					}
				} else
					this.suppressed = false;
			}
			else {
				this.suppressed = false;

				List listeners;
				synchronized (this.listeners) {
					listeners = new ArrayList(this.listeners);
				}
				Iterator it = listeners.iterator();
				while (it.hasNext()) {
					MetListener listener = (MetListener)it.next();
					listener.onSuppressedChanged(this.suppressed);
				}
			}
		}
	}

	/**
	 * component name accessor
	 */

	public String getName () {

		return this.name;
	}

	/**
	 * derived state accessor
	 */

	public boolean getDerived () {

		return this.derived;
	}

	/**
	 * active state accessor for a hms operating period
	 */

	public boolean isActiveFor (String period) {

		// The period is ignored and the plain active flag is returned.
		return this.active;
	}

	/**
	 * active state accessor for a date/time in hms operating period
	 */

	public boolean isActiveAt (HecTime datetime) {

		// The time is ignored and the plain active flag is returned.
		return this.active;
	}

	/**
	 * component type accessor
	 */

	public ComponentKind getType () {

		return ComponentKind.DEFAULT;
	}

	/**
	 * name equality test
	 */

	public boolean equals (Object object) {

		// Two components are equal when the collator matches their names and their types match.
		// Any other class falls back to identity.
		if (object == null)
			return false;

		try {
			MetComponent component = (MetComponent)object;
			if (	(!DataSettings.getCollator().equals(this.name, component.getName())) ||
					(!this.getType().equals(component.getType())))
				return false;
		}
		catch (ClassCastException e) {
			return super.equals(object);
		}

		return true;
	}

	/**
	 * data count accessor
	 */

	public int getRecordCount () {

		return 0;
	}

	/**
	 * data status count accessor
	 */

	public int getStatusCount () {

		return 0;
	}

	/**
	 * summary report accessor
	 */

	public int writeSummary (PrintWriter out) {

		return 0;
	}

	/**
	 * component listener add
	 */

	public void addListener (MetListener listener) {

		synchronized (this.listeners) {
			this.listeners.add(listener);
		}
	}

	/**
	 * component listener remove
	 */

	public void removeListener (MetListener listener) {

		synchronized (this.listeners) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * component listeners accessor
	 */

	protected List getListeners () {

		// This returns the live list, so callers must synchronize on it while iterating.
		return this.listeners;
	}

	/**
	 * component listeners thread-safe accessor
	 */

	protected List snapshotListeners () {

		List result;
		synchronized (this.listeners) {
			result = new ArrayList(this.listeners);
		}
		return result;
	}

	/**
	 * project configuration set
	 */

	public void setProject (OptimizerConfig project) {

		this.project = project;
	}

	/**
	 * component computed notifier
	 */

	protected void notifyListenersComputed () {

		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			MetListener listener = (MetListener)it.next();
			listener.onComputed();
		}
	}

	/**
	 * propagate component invalidated event
	 */

	protected void invalidate (boolean starting) {

		// A starting invalidation deactivates and suppresses the component before the project is
		// marked changed and listeners are told.
		if (starting) {
			this.active = false;
			this.suppressed = true;
		}

		if (this.project != null)
			this.project.markChanged();

		// signal listeners of change

		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			MetListener listener = (MetListener)it.next();
			listener.onInvalidated(starting);
		}
	}

	/**
	 * execution running state checker
	 */

	protected int checkRunState () {

		// The cancel note is posted only once per cancellation, and every caller still gets -1
		// while canceled.
		if (ComputeControl.isCanceled()) {
			if (!ComputeControl.isCancelReported()) {
				ErrorProcessor.notifyError(
					20325,
					null,
					ErrorLevel.NOTE,
					ErrorDestination.DISPLAYLIST);

				ComputeControl.setCancelReported(true);
			}
			return -1;
		}

		return 0;
	}

	/*
	 * The names under which the methods and the subbasin call a component: enabled is the
	 * active flag, done the derived flag and stale the suppressed state.
	 */

	/**
	 * True when the component's own series holds data for the run.
	 */

	public boolean hasAnyData () {

		return isActiveFor("");
	}

	/**
	 * True when the component's inputs call for computing at the given time.
	 */

	public boolean hasDataAt (HecTime time) {

		return isActiveAt(time);
	}

	/**
	 * True when one of the given series (HmsTimeSeries) is stored under the F part.
	 */

	protected static boolean hasSeriesWithFPart (List series, String fPart) {

		Iterator it = series.iterator();
		while (it.hasNext()) {
			hms.model.data.HmsTimeSeries ts = (hms.model.data.HmsTimeSeries)it.next();
			if (ts.fPart() != null && ts.fPart().equalsIgnoreCase(fPart))
				return true;
		}
		return false;
	}

	public ComponentKind getKind () {

		return getType();
	}

	public int writeReport (PrintWriter out) {

		return writeSummary(out);
	}

	public void setEnabled (boolean enabled) {

		setActive(enabled);
	}

	public void setDone (boolean done) {

		setDerived(done);
	}

	public boolean isDone () {

		return getDerived();
	}

	public void setStale (boolean stale) {

		applySuppressed(stale);
	}
}
