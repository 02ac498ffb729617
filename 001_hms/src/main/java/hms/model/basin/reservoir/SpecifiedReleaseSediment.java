/*
 * Computes reservoir sediment release from a named sediment load gage. Each instance owns a
 * SedimentComponent2, built from the basin's sediment context or from another instance's
 * component, watched by a SedimentStateListener that relays its changes to this method's
 * listeners, while a SedimentGageListener on the named gage marks the basin dirty on gage edits.
 * getCount reads the gage over the outflow series' window, adjusts the outflow load, fills the
 * bottom series with per-step inflow minus outflow, and splits outflow load with an auxiliary
 * series when one exists. dispose releases the listeners and the component.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.SedimentAdjuster;
import hms.model.basin.sediment.SedimentComponent2;
import hms.model.basin.sediment.SedimentData;
import hms.model.basin.sediment.SedimentVector;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SpecifiedReleaseSediment extends SedimentMethod {
	
	private String gageName;

	/**
	 * Null when the gage name is blank or names no sediment load gage.
	 */
	private SedimentGageListener gageListener;
	
	private SedimentComponent2 sediment;

	private SedimentStateListener stateListener;

	public SpecifiedReleaseSediment (BasinElement2 basin) {
		super (basin);

		gageName = "";
		gageListener = null;

		sediment = new SedimentComponent2 (basin, basin.getSedimentContext());
		stateListener = new SedimentStateListener (this, this, sediment);
	}

	public SpecifiedReleaseSediment (SpecifiedReleaseSediment other, BasinElement2 basin) {
		super (other, basin);

		gageName = other.gageName;
		gageListener = null;

		if (gageName != null && gageName.length() > 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if (gage != null)
				gageListener = new SedimentGageListener (this, this, gage);
		}
		
		// The copy builds its own component from the source's and attaches its own state listener
		// to it.
		sediment = new SedimentComponent2 (basin, other.sediment);
		stateListener = new SedimentStateListener (this, this, sediment);
	}

	@Override
	public void dispose() {
		// Listeners are detached before the component is disposed and each field is nulled, so a
		// repeat call only reaches the inherited dispose.
		if (gageListener != null) {
			gageListener.detach ();
			gageListener = null;
		}

		if (stateListener != null) {
			stateListener.detach ();
			stateListener = null;
		}

		if (sediment != null) {
			sediment.dispose ();
			sediment = null;
		}

		super.dispose();
	}

	@Override
	public ReservoirSedimentMethod getSedimentMethod () {
		return ReservoirSedimentMethod.SPECIFIED_RELEASE;
	}

	@Override
	public void setSize (int dt) {
		// do nothing
	}

	/**
	 * Returns an error count: one for a blank name, one for a name with no sediment load gage, or
	 * the gage's own error count, plus the component's error count, each reported with the basin
	 * name.
	 */
	@Override
	public int getSize() {
		int errors = 0;
		if (gageName == null || gageName.length() == 0) {
			Object[] o = { getBasin ().getName() };
			ErrorProcessor.notifyError (44500, o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if (gage == null) {
				Object[] o = { gageName, getBasin ().getName() };
				ErrorProcessor.notifyError (44501, o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			} else {
				int count = gage.validate ();
				if (count > 0) {
					Object[] o = { getBasin ().getName() };
					ErrorProcessor.notifyError (44503, o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errors += count;
				}
			}
		}
		int count = getSediment ().countErrors ();
		if (count > 0) {
			Object[] o = { getBasin ().getName() };
			ErrorProcessor.notifyError (44502, o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors += count;
		}
		return errors;
	}

	/**
	 * Distributes sediment load for the run; it always returns 0, leaving the results in the
	 * series.
	 */
	@Override
	public int getCount() {
		SedimentData inflow = getInflowSeries ();
		SedimentData outflow = getStorageSeries ();
		SedimentData aux = getAuxSeries ();
		SedimentData data = getBottomSeries ();

		inflow.prepare ();

		TimeSeriesGage gage = DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.SEDIMENT_LOAD);
		HecTime t1 = outflow.getStartTime();
		HecTime t2 = outflow.getEndTime();
		int dt = outflow.getTimeStep();
		doubleArrayContainer container = new doubleArrayContainer ();
		// The gage is read over the outflow series' start, end and step, and the readings then
		// adjust the outflow series through SedimentAdjuster.
		gage.readInterval (t1, t2, dt, 2, 2, container);
		if (gage.findInterval (t1, t2) == null) DataManager.getTimeSeriesGageManager().ensureInterval (gage.getGageName(), gage.getGageType(), t1, t2);
		SedimentAdjuster.adjust (container.array, getSediment (), getSedimentContext (), outflow);

		int rows = outflow.getRowCount();
		int cols = outflow.getColumnCount();
		int[] ids = new int[cols];
		double[] weights = new double[cols];
		Arrays.fill (ids, 0);
		Arrays.fill (weights, 0.0);

		SedimentVector sv = new SedimentVector (getSedimentContext ());
		sv.clear ();
		data.setRow (0, sv);

		// row i + 1 holds the difference between inflow and outflow load of row i
		for (int row = 0; row < rows; row++) {
			SedimentVector inflowLoad = inflow.getRow (row);
			SedimentVector currentLoad = outflow.getRow (row);
			for (int index = 0; index < cols; index++) {
				// Per column, inflow load minus outflow load; inflow 5 and outflow 3 give 2 in the
				// next row of the bottom series.
				double change = inflowLoad.get (index) - currentLoad.get (index);
				sv.set (index, change);
			}
			data.setRow (row + 1, sv);
		}

		inflow.commit ();

		// Without an auxiliary series nothing is split and all load stays in the outflow series.
		if (aux == null) return 0;

		double[] outflowValues = getSecondaryData();
		double[] pass2Values = getOptionalData();

		SedimentVector auxLoad = new SedimentVector (getSedimentContext ());
		SedimentVector currentLoad = new SedimentVector (getSedimentContext ());
		// split each row's load between outflow and auxiliary by the share of their mean flows
		for (int row = 0; row < rows; row++) {
			// Mean flows over the step use entries row and row+1, so both arrays need at least
			// rows+1 values.
			double q1 = 0.5 * (outflowValues[row] + outflowValues[row+1]);
			double q2 = 0.5 * (pass2Values[row] + pass2Values[row+1]);
			
			double denominator = q1 + q2;
			double scale = 0.0;
			// With zero total flow the scale stays 0 and all load remains in outflow; mean flows
			// 30 and 10 give scale 0.25, leaving 75% in outflow and moving 25% to auxiliary.
			if (denominator > 0) scale = q2 / denominator;
			
			currentLoad = outflow.getRow (row);
			
			for (int column = 0; column < cols; column++) {
				double load = currentLoad.get (column);
				currentLoad.setValue (column, load * (1.0 - scale));
				auxLoad.setValue (column, load * scale);
			}
			outflow.setRow (row, currentLoad);
			aux.setRow (row, auxLoad);
		}

		return 0;
	}

	public SedimentComponent2 getSediment () {
		return sediment;
	}

	@Override
	public void copyFrom (SedimentMethod other) {
		// Only the gage name is copied from another specified-release method; the component is not
		// touched and other method types are ignored.
		if (other instanceof SpecifiedReleaseSediment) {
			SpecifiedReleaseSediment srs = (SpecifiedReleaseSediment) other;

			setGageName (srs.getGageName ());
		}
	}

	@Override
	public void setValues (List list) {
		ParameterRecord param;
		int count = list.size ();

		// Claimed records are skipped and the scan stops at EndSedimentMethod, but the full list
		// then goes to the component's readProperties.
		for (int index = 0; index < count; index++) {
			param = (ParameterRecord) list.get (index);
			if (param.processed) {
				continue;
			} else if (param.key.equalsIgnoreCase ("SedimentGageName")) {
				param.processed = true;
				setGageName (param.value);
			} else if (param.key.equalsIgnoreCase("EndSedimentMethod")) {
				param.processed = true;
				break;
			}
		}

		getSediment ().readProperties (list);
	}

	@Override
	public synchronized void writeSedimentMethod (PrintWriter writer) {
		super.writeSedimentMethod (writer);
		writer.println ("     Sediment Gage Name: " + gageName);
		getSediment ().writeSummary (writer);
		writer.println ("     End Sediment Method:");
	}

	@Override
	public int getListCount (List list) {
		return 0;
	}

	@Override
	public int setEnabled (boolean b) {
		return 0;
	}

	@Override
	public int writeSummary (PrintWriter writer) {
		super.writeSummary (writer);
		writer.println("  End Sediment:");
		return 0;
	}

	public synchronized String getGageName() {
		return gageName;
	}

	public void setGageName (String s) {
		// Names equal by the data name comparator return early, so no listener is rebuilt or
		// notified.
		if (DataSettings.getNameComparator().equals(s, gageName)) return;
		gageName = s;

		if (gageListener != null) {
			gageListener.detach ();
			gageListener = null;
		}

		if (gageName != null && gageName.length() > 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if (gage != null)
				gageListener = new SedimentGageListener (this, this, gage);
		}

		// Listeners are notified only after the new gage listener is in place.
		notifyListeners2 ();
	}

	@Override
	public boolean acceptsTime (HecTime time, String studyName) {
		// A time is accepted by the inherited check, by falling before the gage's last modified
		// time (or date-time with defaultEnabled), or failing those by the component's own range
		// for the study.
		boolean b = super.acceptsTime(time, studyName);
		if (b) return b;
		if (gageName != null) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage (gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if (gage != null) {
				b = time.lessThan (gage.getLastModifiedTime());
				if (!b && TimeSeriesGage.defaultEnabled) {
					b = time.lessThan (gage.getLastModifiedDateTime());
				}
				if (b) return b;
			}
		}
		return getSediment ().isTimeInRange (time, studyName);
	}

	@Override
	public void onDataChanged (DataIdentifierSet set) {
		if (gageName != null && gageName.length() > 0) set.add (new DataIdentifier (set, gageName, TimeSeriesGageType.SEDIMENT_LOAD));
		getSediment ().addDataReferences(set);
	}

	@Override
	public int getTimeSeriesIndex (String oldKey, String newKey, TimeSeriesGageType dataType) {
		// When the sediment load gage in use is renamed, the gage name follows the new key and the
		// count grows by one.
		int index = super.getTimeSeriesIndex(oldKey, newKey, dataType);
		if (dataType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
			if (DataSettings.getNameComparator().equals(oldKey, getGageName())) {
				setGageName(newKey);
				index++;
			}
		}
		return index;
	}

	@Override
	public int findTimeSeries (String key, TimeSeriesGageType dataType) {
		// When the sediment load gage in use matches the key, the name is cleared and the count
		// grows by one.
		int index = super.findTimeSeries(key, dataType);
		if (dataType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
			if (DataSettings.getNameComparator().equals(key, getGageName())) {
				setGageName("");
				index++;
			}
		}
		return index;
	}

	@Override
	public int getPairedDataIndex (String oldKey, String newKey, PairedDataType dataType) {
		int index = super.getPairedDataIndex(oldKey, newKey, dataType);
		index += getSediment ().countPairedSeries (oldKey, newKey, dataType);
		return index;
	}

	@Override
	public int findPairedData (String key, PairedDataType dataType) {
		int index = super.findPairedData(key, dataType);
		index += getSediment ().countPairedSeriesByName (key, dataType);
		return index;
	}

	private void notifyListeners2 () {
		notifyListeners ();
		List wrapper;
		// The list is copied under its lock; only SedimentGageNameListener entries get the new
		// name, others are passed over via the caught cast failure.
		synchronized (listeners) {
			wrapper = new ArrayList (listeners);
		}
		Iterator iter = wrapper.iterator ();
		while (iter.hasNext ()) {
			try {
				SedimentGageNameListener id = (SedimentGageNameListener) iter.next ();
				id.onGageNameChanged (gageName);	
			} catch (ClassCastException ex) {
			}
		}
	}

	final void onStateChanged () {
		notifyListeners ();
	}

}
