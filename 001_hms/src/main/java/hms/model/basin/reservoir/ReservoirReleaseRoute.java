/*
 * Models a reservoir release whose outflow is read from a named flow gage instead of computed.
 * setGageName rebinds a ReleaseGageListener so gage edits invalidate the route, validate and
 * prepareData check and load the gage, and getFlowAtTime reads one value per step into the output
 * that getOutflowAt and getOutflowLimit return. Missing values on an auxiliary outlet become zero
 * and are counted until reset, then summarized by reportMissing.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReservoirReleaseRoute extends HydraulicReservoirMethod {

	private String gageName;

	/**
	 * True when the release goes through the auxiliary outlet; decides whether a missing gage
	 * value is zeroed or reported as an error.
	 */
	protected boolean auxiliaryOutlet = false;

	protected int		missingCount;

	/**
	 * Null when the name is blank or names no flow gage.
	 */
	private ReleaseGageListener gageListener;

	public ReservoirReleaseRoute (BasinElement2 basin) {
		super (basin);
		gageName = "";
		gageListener = null;
	}

	public ReservoirReleaseRoute (ReservoirReleaseRoute other, BasinElement2 basin) {
		super (other, basin);
		gageName = other.gageName;
		gageListener = null;

		// The copy attaches its own listener to the gage rather than sharing the source's.
		if (gageName != null && gageName.length() > 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.FLOW_GAGE);
			if (gage != null)
				gageListener = new ReleaseGageListener (this, this, gage);
		}
	}

	@Override
	public HydraulicType getType() {
		return HydraulicType.GAGE_RELEASE;
	}

	/**
	 * Returns an error count and reports each: one for a blank name, one for a name with no flow
	 * gage, or the gage's own error count.
	 */
	@Override
	public int validate() {
		int t = 0;
		String s = getGageName();
		if (s != null && s.length() != 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage (s, TimeSeriesGageType.FLOW_GAGE);
			if (gage == null) {
				Object[] o = { s, getElement().getName() };
				ErrorProcessor.notifyError (43251, o,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				t++;
			} else {
				int count = gage.validate ();
				if (count > 0) {
					Object[] o = { getElement().getName() };
					ErrorProcessor.notifyError (43255, o,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					t += count;
				}
			}
		} else {
			Object[] o = { getElement().getName() };
			ErrorProcessor.notifyError (43250, o,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			t++;
		}
		return t;
	}

	public synchronized void setAuxiliaryOutlet (boolean b) {
		// Returning early when the flag is unchanged keeps setActive from being called again for
		// the same state.
		if (auxiliaryOutlet == b) return;
		auxiliaryOutlet = b;
		setActive (b);
	}

	@Override
	public void copyFrom (HydraulicComponent other) {
		// Other types are ignored; the gage name goes through setGageName so the gage listener is
		// rebound.
		if (other instanceof ReservoirReleaseRoute) {
			super.copyFrom (other);
			ReservoirReleaseRoute rrr = (ReservoirReleaseRoute) other;
			this.setGageName (rrr.getGageName());
		}
	}

	@Override
	public void readProperties (List values) {
		ParameterRecord record;
		int count = values.size();

		// Claimed records are skipped and unknown keys left unprocessed; reading stops at
		// EndRelease or End, leaving later records for other readers.
		for (int index = 0; index < count; index++) {
			record = (ParameterRecord) values.get (index);
			if (record.processed) {
				continue;
			} else if (record.key.equalsIgnoreCase ("ReleaseOutlet")) {
				setAuxiliaryOutlet (record.value.equalsIgnoreCase ("Auxiliary"));
				record.processed = true;
			} else if (record.key.compareToIgnoreCase ("ReleaseGageName") == 0) {
				setGageName (record.value);
				record.processed = true;
			} else if (record.key.compareToIgnoreCase ("EndRelease") == 0) {
				record.processed = true;
				return;
			} else if (record.key.compareToIgnoreCase ("End") == 0) {
				record.processed = true;
				return;
			}
		}
	}

	@Override
	public void writeProperties (PrintWriter writer) {
		writer.println ();
		writer.println ("     Release: " + getType ().toString ());
		writer.println ("     Release Outlet: " + (isActive () ? "Auxiliary" : "Main"));
		writer.println ("     Release Gage Name: " + gageName);
		writer.println ("     End Release:");
	}

	public double getFlowAtTime (HecTime time) {
		TimeSeriesGage gage = DataManager.findTimeSeriesGage (getGageName (), TimeSeriesGageType.FLOW_GAGE);
		doubleContainer container = new doubleContainer ();
		// The normalized time is passed as both start and end, so a single value is read.
		HecTime t = NameUtil.normalizeTime (time);

		gage.readValue (t, t, 2, 0, container);
		setOutput (container.value);

		// a missing gage value is read as -3.4028234663852886E38
		if (container.value == -3.4028234663852886E38) {
			if (auxiliaryOutlet) {
				setOutput (0.0);
				missingCount++;
			} else {
				// On the main outlet a missing value is reported at once with element and time,
				// and the output stays as read.
				Object[] o = { getElement().getName(), t.toString() };
				ErrorProcessor.notifyError (43252, o,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		return getOutput ();
	}

	@Override
	public void reset () {
		super.reset ();
		missingCount = 0;
	}

	@Override
	public void reportMissing () {
		if (missingCount > 0) {
			Object[] o = { Integer.toString (missingCount), getCurrentElementName () };
			ErrorProcessor.notifyError (43254, o,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
	}

	public boolean checkCapacity (double storage, double outflow, int dt) {
		// Checks that storage plus outflow over the step covers the release over the step; storage
		// 100, outflow 2 and dt 10 give 120, below a release of 15 times 10 (150), so false.
		boolean b = (storage + outflow * dt) >= getOutput() * dt;
		if (!b) {
			Object[] o = { getElement().getName() };
			ErrorProcessor.notifyError (43253, o,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return b;
	}

	/**
	 * The elevation is ignored; the release is whatever getFlowAtTime last set.
	 */
	@Override
	public double getOutflowAt (double d) {
		return getOutput();
	}

	@Override
	public void prepareData (HecTime t1, HecTime t2, int dt) {
		super.prepareData (t1, t2, dt);
		TimeSeriesGage gage = DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.FLOW_GAGE);
		if (gage != null) {
			// With no stored interval covering t1 to t2, the gage manager is asked to ensure one
			// before the run reads it.
			if (gage.findInterval (t1, t2) == null) {
				DataManager.getTimeSeriesGageManager().ensureInterval (gage.getGageName(), gage.getGageType(), t1, t2);
			}
		}
	}

	@Override
	protected double getOutflowLimit (double elevation) {
		return getOutput();
	}

	@Override
	public double getPrecision() {
		return hms.model.data.DataManager.getModel().getFlowPrecision();
	}

	public synchronized String getGageName() {
		return gageName;
	}

	public synchronized void setGageName (String s) {
		// Names equal by the data name comparator change nothing; a null on either side always
		// proceeds with the update.
		if (gageName != null && s != null && DataSettings.getNameComparator().compare (gageName, s) == 0) {
			return;
		}

		gageName = s;
		notifyListeners ();

		if (gageListener != null) {
			gageListener.detach ();
			gageListener = null;
		}

		if (gageName != null && gageName.length() > 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.FLOW_GAGE);
			if (gage != null)
				gageListener = new ReleaseGageListener (this, this, gage);
		}
	}

	final void invalidate () {
		refreshListeners ();
	}

	private void notifyListeners () {
		refreshListeners ();
		List wrapper;
		// The copy lets callbacks run outside the lock; entries that are not ReleaseRouteListener
		// are skipped via the caught cast failure.
		synchronized (listeners) {
			wrapper = new ArrayList (listeners);
		}
		Iterator iter = wrapper.iterator ();
		while (iter.hasNext ()) {
			try {
				ReleaseRouteListener source = (ReleaseRouteListener) iter.next ();
				source.onGageNameChanged (gageName);
			} catch (ClassCastException ex) {
			}
		}
	}

	@Override
	public boolean isWithinGageRecord (HecTime time) {
		boolean b = super.isWithinGageRecord (time);
		// Failing the inherited check, a time counts when earlier than the gage's last modified
		// time, or with defaultEnabled, its last modified date-time.
		if (b) return b;
		String name = getGageName ();
		if (name == null) return b;
		TimeSeriesGage gage = DataManager.findTimeSeriesGage (name, TimeSeriesGageType.FLOW_GAGE);
		if (gage != null) {
			b = time.lessThan (gage.getLastModifiedTime ());
			if (!b && TimeSeriesGage.defaultEnabled) {
				b = time.lessThan (gage.getLastModifiedDateTime ());
			}
		}
		return b;
	}

	@Override
	public void addDataReferences (DataIdentifierSet set) {
		super.addDataReferences (set);
		String name = getGageName ();
		if (name != null && name.length() > 0) set.add (new DataIdentifier (set, name, TimeSeriesGageType.FLOW_GAGE));
	}
}
