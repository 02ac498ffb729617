/*
 * Computes a subbasin's precipitation as a weighted average of gage data, where each GageWeight
 * ties a gage from the DataContext to a volume weight and a timing weight. normalizeWeights turns
 * the defined weights into scales. computeAverage then sums gage storm totals scaled by volume
 * weight, and optionally by the ratio of the subbasin index to the gage index. It spreads that
 * total over time with the timing-weighted gage series and writes the result into the incremental
 * series. Gage and index changes mark the model dirty and notify SubbasinListener instances, and
 * startAsync switches computeResult to the worker path with a shared latch and failure flag.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataContext;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataSettings;
import hms.model.data.DataTypeEnum;
import hms.model.data.Gage;
import hms.model.data.StormCategory;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class GriddedPrecip extends PrecipElement {

	// Declarations
	private WeightedGagesMethod config;
	/**
	 * Source of the Gage objects looked up by name. It may be null; then getOrAddGage and addGage
	 * report an error and add nothing, and no data listener is created.
	 */
	private DataContext gageSet;
	/**
	 * When defined and valid, this index scales each gage total by the ratio of this index to that
	 * gage's index.
	 */
	private ParameterValue subbasinIndex;

	/**
	 * GageWeight entries. getOrAddGage keeps at most one per gage name, and dispose sets the
	 * vector to null.
	 */
	private Vector gages;
	/**
	 * One PrecipGageWatcher per gage weight; each is added with its weight and removed with it in
	 * removeGage.
	 */
	private Vector gageListeners;
	private PrecipGageDataListener dataListener;

	// Support for threaded computations
	// set to true when the computation fails
	protected AtomicBoolean completion;
	/**
	 * Scale that doCompute passes to computeAverage; set by startAsync.
	 */
	protected double weight;
	/**
	 * Passed by doCompute to computeAverage as its computeTotals flag.
	 */
	protected boolean async;

	// Class constructors
	public GriddedPrecip(int rank, MetSubbasin subbasin, WeightedGagesMethod config, DataContext gageSet) {

		super(rank, subbasin);
		this.config = config;
		this.gageSet = gageSet;
		subbasinIndex = new ParameterValue(Defaults.SUBBASIN_INDEX, getRank());
		dataListener = null;
		gageListeners = new Vector();
		gages = new Vector();

		// Watching the gage set lets removals and updates there reach this element's gage weights.
		if (this.gageSet != null)
			dataListener = new PrecipGageDataListener(this, this.gageSet, this);

	} // End of GriddedPrecip Constructor

	public GriddedPrecip(GriddedPrecip source, MetSubbasin subbasin, WeightedGagesMethod config, DataContext gageSet) {

		super(source, subbasin);
		this.config = config;
		this.gageSet = gageSet;
		subbasinIndex = new ParameterValue(source.subbasinIndex);
		dataListener = null;

		// Gages are looked up again by name in the new gage set, so the copy refers to this
		// context's Gage objects. Names missing there are reported by getOrAddGage and skipped,
		// and the weights are copied through their text form.
		Enumeration e = source.getGages().elements();
		GageWeight gw, nGage;
		gages = new Vector();
		gageListeners = new Vector();
		while (e.hasMoreElements()) {
			gw = (GageWeight) e.nextElement();
			nGage = getOrAddGage(gw.getGage().getName());
			if (nGage != null) {
				nGage.setVolumeWeight(gw.copyVolumeWeight().toString());
				nGage.setTimingWeight(gw.copyTimingWeight().toString());
			}
		}

		if (gageSet != null)
			dataListener = new PrecipGageDataListener(this, this.gageSet, this);
	} // End of GriddedPrecip Constructor

	// Class methods
	@Override
	public void dispose() {

		GageWeight gage;
		int size, i;

		// Each gage weight is released before the vector is dropped. setDerived and setActive
		// check for the resulting null vector.
		size = gages.size();
		for (i = 0; i < size; ++i) {
			gage = (GageWeight) gages.get(i);
			gage.release();
		}

		gages.clear();
		gages = null;

		if (dataListener != null) {
			dataListener.dispose();
			dataListener = null;
		}

		super.dispose();
	} // End of dispose

	// Set the subbasin's derived state, set derived values' active state
	@Override
	public void setDerived(boolean b) {

		super.setDerived(b);

		if (gages != null && gages.size() > 0) {
			Enumeration e = gages.elements();
			GageWeight gage;
			while (e.hasMoreElements()) {
				gage = (GageWeight) e.nextElement();
				// Derived state maps onto each gage's active flag, while setActive below maps onto
				// each gage's enabled flag.
				gage.setActive(b);
			}
		}
	} // End of setDerived

	@Override
	public void setActive(boolean b) {
		super.setActive(b);

		if (gages != null && gages.size() > 0) {
			Enumeration e = gages.elements();
			GageWeight gage;
			while (e.hasMoreElements()) {
				gage = (GageWeight) e.nextElement();
				gage.setEnabled(b);
			}
		}
	} // End of setActive

	public synchronized int setIndex(HecDouble n) {
		// An equal value returns 0 without notifying, so listeners and the dirty mark react only
		// to real changes. Otherwise the status from setValue is returned.
		if (subbasinIndex.getValue().equals(n))
			return 0;
		int status = subbasinIndex.setValue(n);
		notifyListeners();
		return status;
	} // End of setIndex

	public synchronized int setIndex(String index2) {

		// Text equal to the current form, ignoring case, is a no-op that returns 0.
		if (subbasinIndex.toString().compareToIgnoreCase(index2) == 0)
			return 0;

		int status = subbasinIndex.setValue(index2);
		notifyListeners();
		return status;
	} // End of setIndex

	/**
	 * Returns the existing weight for a gage name, matched through DataSettings name comparison,
	 * or creates one from the gage set. It returns null after reporting an error when there is no
	 * gage set or no gage of that name.
	 */
	public synchronized GageWeight getOrAddGage(String gageLabel) {

		if (gageSet == null) {
			ErrorProcessor.notifyError(21350, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return null;
		}

		Enumeration e = gages.elements();
		GageWeight gw;
		while (e.hasMoreElements()) {
			gw = (GageWeight) e.nextElement();
			if (DataSettings.getInstance().equals(gw.getGage().getName(), gageLabel)) {
				return gw;
			}
		}

		Gage g = gageSet.getItem(gageLabel);
		if (g == null) {
			Object[] errArgs = new Object[1];
			errArgs[0] = gageLabel;
			ErrorProcessor.notifyError(21351, errArgs, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return null;
		}

		// The new weight is labelled with this element's name and watched for weight changes. It
		// is then announced to listeners as new, which also marks the model dirty.
		GageWeight result = new GageWeight(g);
		result.setLabel(getName());
		gages.add(result);
		gageListeners.add(new PrecipGageWatcher(this, this, result));

		notifyGageChanged(result, true);

		return result;
	} // End of getOrAddGage

	// Add a gage to the gage list
	//----------------------------
	public synchronized GageWeight addGage(GageWeight gw) {

		if (gageSet == null) {
			ErrorProcessor.notifyError(21350, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return null;
		}

		Enumeration e = gages.elements();
		GageWeight result;
		while (e.hasMoreElements()) {
			result = (GageWeight) e.nextElement();
			// Duplicates are found with GageWeight.equals; a match returns the held entry instead
			// of adding another.
			if (result.equals(gw)) {
				return result;
			}
		}

		// A new GageWeight built from the argument is stored, not the argument itself.
		result = new GageWeight(gw);
		result.setLabel(getName());
		gages.add(result);
		gageListeners.add(new PrecipGageWatcher(this, this, result));

		notifyGageChanged(result, true);

		return result;
	} // End of addGage

	/**
	 * Removes the first weight whose gage name matches and unregisters its watcher, then notifies
	 * listeners with isNew false. Returns 0 when a gage was removed and -1 when no name matches.
	 */
	public synchronized int removeGage(String gw) {

		Enumeration e = gages.elements();
		GageWeight result;
		while (e.hasMoreElements()) {
			result = (GageWeight) e.nextElement();
			if (DataSettings.getInstance().equals(result.getGage().getName(), gw)) {
				// The removal is followed by a return in the same pass, so the enumeration is
				// never advanced after the vector changes.
				gages.removeElement(result);
			} else {
				continue;
			}

			// Remove listeners for this gage.
			for (int i = 0; i < gageListeners.size(); i++) {
				PrecipGageWatcher pgl = (PrecipGageWatcher) gageListeners.elementAt(i);
				if (pgl.gageWeight.equals(result)) {
					gageListeners.remove(pgl);
					pgl.unregister();
					pgl = null;
					break;
				}
			} // End for (i < gageList.size())


			notifyGageChanged(result, false);
			result = null;
			return 0;
		}
		return -1;
	} // End of removeGage

	/**
	 * Names are compared through DataSettings, as in getOrAddGage and findGage.
	 */
	public synchronized boolean hasGage(String gage) {

		GageWeight result;
		boolean found = false;

		Enumeration e = gages.elements();
		while (e.hasMoreElements()) {
			result = (GageWeight) e.nextElement();
			if (DataSettings.getInstance().equals(result.getGage().getName(), gage)) {
				found = true;
				break;
			}
		}
		return found;
	} // End of hasGage

	// Sets the rank on the index and on every gage weight
	//----------------------------------------------
	@Override
	public synchronized void setRank(int n) {
		// The rank is applied to the index and, as an interval count, to every gage weight before
		// the base class takes it.
		subbasinIndex.setRank(n);
		Enumeration e = gages.elements();
		while (e.hasMoreElements()) {
			GageWeight gw = (GageWeight) e.nextElement();
			gw.setIntervals(n);
		}

		super.setRank(n);
	} // End of setRank

	// Returns a copy of subbasinIndex.
	public synchronized ParameterValue copyIndex() {
		return new ParameterValue(subbasinIndex);
	}


	// isActiveFor methods will set active to true if need be.
	@Override
	public boolean isActiveFor(String interval) {

		// If the base class is not yet active, any enabled gage or a usable gage set switches this
		// element active, and the base class is asked again. A null gage set raises a
		// NullPointerException, which is caught and ignored.
		if (super.isActiveFor(interval)) return true;

		Enumeration e = gages.elements();
		GageWeight gw;
		while (e.hasMoreElements()) {
			gw = (GageWeight) e.nextElement();
			if (gw.isEnabled()) {
				setActive(true);
			}
		}
		try {
			if (gageSet.isUsable())
				setActive(true);
		} catch (NullPointerException np) {
		}
		return super.isActiveFor(interval);
	}

	// Test if this subbasin is active for a particular start time
	@Override
	public boolean isActiveAt(HecTime startTime) {

		boolean isActive = super.isActiveAt(startTime);

		if (isActive)
			return isActive;

		// Only recording gages with a source series count. The element is active when the start
		// time is before that series' last modified time, or, if TimeSeriesGage.defaultEnabled is
		// set, before its last modified date-time. Total-storm gages never make it active here.
		Iterator itr = getGages().iterator();
		GageWeight gw;
		TimeSeriesGage gage;
		HecTime lastModTime;
		while (itr.hasNext()) {
			gw = (GageWeight) itr.next();
			if (gw.getGage().getType().equals(StormCategory.RECORDING)) {
				gage = gw.getGage().getSource();
				// Is gage data active?
				if (gage != null) {
					lastModTime = gage.getLastModifiedTime();
					isActive = startTime.lessThan(lastModTime);
					if (!isActive && TimeSeriesGage.defaultEnabled)
						isActive = startTime.lessThan(gage.getLastModifiedDateTime());
					if (isActive)
						return isActive;
				}
			}
		}
		return isActive;
	}

	@Override
	public boolean getDerived() {
		// Once any gage weight is active, derived is set and stays true for later calls.
		if (derived) return true;
		Enumeration e = gages.elements();
		GageWeight gw;
		while (e.hasMoreElements()) {
			gw = (GageWeight) e.nextElement();
			if (gw.isActive()) {
				derived = true;
				break;
			}
		}
		return derived;
	} // End of getDerived

	// Find a gage weight by name
	// --------------------------
	public synchronized GageWeight findGage(String gage) {
		Enumeration e = gages.elements();
		GageWeight result;
		while (e.hasMoreElements()) {
			result = (GageWeight) e.nextElement();
			if (DataSettings.getInstance().equals(gage, result.getGage().getName())) {
				return result;
			}
		}
		return null;
	} // End of findGage

	// Returns a pointer to the Vector of gages
	// ----------------------------------------
	public synchronized Vector getGages() {
		// Returns the live vector, not a copy.
		return gages;
	} // End of getGages

	// Return the type of met model component
	@Override
	public ComponentKind getType() {
		return ComponentKind.GRIDDED_PRECIP;
	}

	// Validates the index and the gage weights, returns the number of errors found
	@Override
	public int getRecordCount() {
		int count;
		GageWeight gage;
		Enumeration e;
		boolean timingFound;

		// An invalid defined index only raises a warning and adds nothing to the count. Each
		// gage's validate result is added, and one more error is counted when no gage has a
		// defined timing weight, which includes an empty gage list.
		count = 0;
		if (subbasinIndex.isDefined() && subbasinIndex.validate()
				!= 0) {
			Object[] errArgs = new Object[1];
			errArgs[0] = getName();
			ErrorProcessor.notifyError(21352, errArgs, ErrorLevel.WARNING
			                           , ErrorDestination.DISPLAYLIST);
		}

		timingFound = false;
		e = gages.elements();
		while (e.hasMoreElements()) {
			gage = (GageWeight) e.nextElement();
			count += gage.validate();
			if (gage.copyTimingWeight().isDefined()) {
				timingFound = true;
			}
		}

		if (!timingFound) {
			Object[] errArgs = new Object[1];
			errArgs[0] = getName();
			ErrorProcessor.notifyError(21355, errArgs, ErrorLevel.ERROR
			                           , ErrorDestination.DISPLAYLIST);
			++count;
		}

		return count;
	} // End of getRecordCount

	// Not used by this component, always returns -1
	@Override
	public int computePrecipitation(double p24hr) {
		return -1;
	}


	/**
	 * Returns 0 on success. Otherwise it returns any nonzero checkTimeSteps status, or -2 when the
	 * weights cannot be normalized or a timing gage's sum or values fail. It returns -1 when a
	 * volume gage has no total or a timing gage is not a regular time series, and passes on any
	 * negative finishCompute status.
	 */
	public int computeAverage(double scale, boolean computeTotals) {

		int status;
		GageWeight gage;
		Gage tsGage;
		double[] totalValues, gageValues;
		double totalSum, gageSum, gageTotal;
		int totalCount, gageValueCount;
		int i;
		double scaleFactor;
		boolean usingIndex;
		double indexScale;
		double intervalScale;

		if ((status = super.checkTimeSteps()) != 0) {
			return status;
		}

		// Initialize the storage for gage values
		totalCount = getIncrementalSeries().getCount();
		// There is one output value per interval of the incremental series. Gage series are read
		// from index 1, so gage value i+1 lands in slot i.
		totalValues = new double[totalCount];
		gageValues = null;

		// Initialize the total sum
		totalSum = 0.0;

		// Normalize the gage weights
		if (normalizeWeights() != 0) {
			return -2;
		}

		// Test to see if all gage indices are valid
		usingIndex = false;
		// The index ratio is used only if the subbasin index and every gage index are defined and
		// valid. The first failing gage raises a warning and switches index scaling off for all
		// gages.
		if (subbasinIndex.isDefined() && subbasinIndex.validate() == 0) {
			usingIndex = true;

			// If using gage index and gage index is nan, print error
			for(GageWeight gw : (Vector<GageWeight>)gages) {
				gage = gw;
				if (usingIndex) {
					if (!gage.getGage().getGageIndex().isDefined()) {
						usingIndex = false;
						Object[] errArgs = new Object[2];
						errArgs[0] = gage.getGage().getName();
						errArgs[1] = getName();
						ErrorProcessor.notifyError(21357, errArgs,
								ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						break;
					}
					if (gage.getGage().getGageIndex().validate()
							!= 0) {
						usingIndex = false;
						Object[] errArgs = new Object[2];
						errArgs[0] = gage.getGage().getName();
						errArgs[1] = getName();
						ErrorProcessor.notifyError(21358,
								errArgs, ErrorLevel.WARNING,
								ErrorDestination.DISPLAYLIST);
						break;
					}
				}
			}
		}


		/*-------------------*
		   Spatial Weighting
		 *-------------------*/

		// Weight and sum the total gage values
		totalSum = 0.0;
		status = 0;
		for(GageWeight gw : (Vector<GageWeight>)gages) {
			gage = gw;
			// Gages whose volume scale equals this constant or lies outside (0, 1] add nothing to
			// the total.
			if ((gage.getVolumeScale() == -3.4028234663852886E38) || gage.getVolumeScale()
					<= 0 || (gage.getVolumeScale() > 1)) {
				continue;
			}

			tsGage = gage.getGage();
			gageTotal = 0;

			// Recording gages give their total or sum, depending on computeTotals, and total-storm
			// gages give their entered total. Any other gage type leaves gageTotal at 0.
			if (tsGage.getType().equals(StormCategory.RECORDING)) {
				gageTotal = tsGage.getTotalOrSum(computeTotals);
				if (gageTotal == -3.4028234663852886E38) {
					status = -1;
					Object[] errArgs = new Object[1];
					errArgs[0] = tsGage.getName();
					ErrorProcessor.notifyError(21353, errArgs, ErrorLevel.ERROR,
					                           ErrorDestination.DISPLAYLIST);
					break;
				}
			} else if (tsGage.getType().equals(StormCategory.TOTAL_STORM)) {
				if (!tsGage.getTotalPrecip().isDefined()) {
					status = -1;
					Object[] errArgs = new Object[1];
					errArgs[0] = tsGage.getName();
					ErrorProcessor.notifyError(21356, errArgs, ErrorLevel.ERROR,
					                           ErrorDestination.DISPLAYLIST);
					break;
				}

				gageTotal = tsGage.getTotalPrecip().copyValue().value();
			}


			indexScale = 1.0;
			if (usingIndex) {
				// For example, a subbasin index of 40 and a gage index of 50 give 0.8, so a gage
				// total of 2.0 with volume scale 0.5 adds 0.8 to totalSum.
				indexScale = subbasinIndex.doubleValue()
						/ tsGage.getGageIndex().doubleValue();
			}

			gageTotal *= gage.getVolumeScale();
			gageTotal *= indexScale;
			totalSum += gageTotal;
		}


		// Don't attempt timing weighting if volume weighting had a problem
		if (status != 0) {
			return -1;
		}

		// Initialize timing weighted gage values to 0.0
		for (i = 0; i < totalCount; i++) {
			totalValues[i] = 0.0;
		}

		// Accumulates each timing gage's sum times its timing scale; it is used only when
		// config.isHec1Weighting() is true.
		intervalScale = 0;

		// Compute weights for the gage
		for(GageWeight gw:(Vector<GageWeight>) gages) {
			gage = gw;
			// A timing scale equal to the constant, or not above zero, leaves the gage out of the
			// time distribution.
			if (gage.getTimingScale() == -3.4028234663852886E38) continue;
			tsGage = gage.getGage();
			if (gage.getTimingScale() > 0) {

				// A positive timing scale on a gage that is not a regular time series fails the
				// whole computation with -1.
				if(!tsGage.getPrecipType().equals(DataTypeEnum.REGULAR_TIME_SERIES)) {
					Object[] errArgs = new Object[1];
					errArgs[0] = tsGage.getName();
					ErrorProcessor.notifyError(21354, errArgs, ErrorLevel.ERROR,
					                           ErrorDestination.DISPLAYLIST);
					return -1;

				}

				// If this is a regularly sampled gage series, then its values can be weighted
				gageSum = tsGage.getSum(computeTotals);
				if (gageSum == -3.4028234663852886E38) {
					Object[] errArgs = new Object[1];
					errArgs[0] = tsGage.getName();
					ErrorProcessor.notifyError(21353, errArgs, ErrorLevel.ERROR,
					                           ErrorDestination.DISPLAYLIST);
					return -2;
				}

				// A gage whose sum is zero or less contributes no pattern, which also keeps the
				// other branch from dividing by zero.
				if (gageSum > 0) {

					gageValues = tsGage.getValues(computeTotals);

					// The count leaves out the first array element and is capped at totalCount, so
					// a longer gage series is cut short.
					gageValueCount = (gageValues != null) ? gageValues.length - 1 : 0;
					if (gageValueCount > totalCount) {
						gageValueCount = totalCount;
					}

					// With computeTotals true this check is skipped, and the loops below skip
					// entries equal to the constant.
					if (hasMissingValues(gageValues) && !computeTotals) {
						Object[] errArgs = new Object[1];
						errArgs[0] = tsGage.getName();
						ErrorProcessor.notifyError(21353, errArgs, ErrorLevel.ERROR,
						                           ErrorDestination.DISPLAYLIST);
						return -2;
					}

					// In this mode the timing-weighted values are summed as they are and rescaled
					// once after all gages. For one gage with timing scale 1, sum 4.0 and totalSum
					// 2.0, scaleFactor becomes 2.0 / 4.0 = 0.5, so each value is halved.
					if (config.isHec1Weighting()) {
						for (i = 0; i < gageValueCount; ++i) {
							if (gageValues[i + 1] != -3.4028234663852886E38) {
								totalValues[i] += gageValues[i + 1]
										* gage.getTimingScale();
							}
						}

						intervalScale += gageSum * gage.getTimingScale();
					} else {
						// Here each gage's pattern is rescaled to the volume total on its own. A
						// totalSum of 2.0 and a gage sum of 4.0 give 0.5, so a value of 1.0 with
						// timing scale 0.5 adds 0.25 to its interval.
						scaleFactor = totalSum / gageSum;
						for (i = 0; i < gageValueCount; ++i) {
							if (gageValues[i + 1] != -3.4028234663852886E38) {
								totalValues[i] += gageValues[i + 1]
										* scaleFactor * gage.getTimingScale();
							}
						}
					}
				}
			}
		}

		if (config.isHec1Weighting()) {
			if (intervalScale > 0) {
				scaleFactor = totalSum / intervalScale;
			} else {
				// When no timing gage contributed, every interval becomes 0.
				scaleFactor = 0;
			}
			for (i = 0; i < totalCount; ++i) {
				totalValues[i] *= scaleFactor;
			}
		}

		// Scale the computed values
		if (scale != 1) {
			for (i = 0; i < totalCount; i++) {
				totalValues[i] *= scale;
			}
		}
		getIncrementalSeries().setValues(totalValues);

		// The element stays inactive after its series is written until isActiveFor or a gage
		// update sets it active again.
		setActive(false);

		status = super.finishCompute();
		if (status < 0) {
			return status;
		}

		return 0;
	}

	// Adds the recording gages in use to the set
	// --------------------------------------
	@Override
	public void onDataUpdate(DataIdentifierSet set) {

		super.onDataUpdate(set);

		// Find the gages weights being used
		// ---------------------------------
		Iterator iterator = gages.iterator();
		GageWeight gw;
		while (iterator.hasNext()) {
			gw = (GageWeight) iterator.next();
			// Only recording gages depend on time series data; total-storm gages are not added to
			// the set.
			if (gw.getGage().getType().equals(StormCategory.RECORDING)) {
				set.add(new DataIdentifier(set,
				                           gw.getGage().getName(), TimeSeriesGageType.PRECIP_GAGE));
			}
		}
	} //  End of onDataUpdate

	// Print information about this input element
	@Override
	public synchronized int writeSummary(PrintWriter pw) {
		int status;
		Enumeration e;
		GageWeight gage;

		// A nonzero status from the base summary stops before the index and gage lines are
		// printed.
		status = super.writeSummary(pw);
		if (status != 0) {
			return status;
		}


		if (subbasinIndex.isDefined()) {
			pw.println("     Subbasin Index: " + subbasinIndex.format(2));
		}

		e = gages.elements();
		while (e.hasMoreElements()) {
			gage = (GageWeight) e.nextElement();
			gage.printSummary(pw);
		}

		return 0;
	}

	@Override
	public int checkGageSeries(String oldName, String newName,
							   TimeSeriesGageType type) {

		int status = super.checkGageSeries(oldName, newName, type);
		GageWeight gage;

		// A renamed precipitation gage is replaced by the gage under the new name, with both
		// weights copied over. Each replacement adds one to the returned count.
		if (type.equals(TimeSeriesGageType.PRECIP_GAGE)) {
			gage = findGage(oldName);
			if (gage != null) {
				GageWeight newGage = getOrAddGage(newName);
				newGage.setTimingWeight(gage.copyTimingWeight().toString());
				newGage.setVolumeWeight(gage.copyVolumeWeight().toString());
				removeGage(oldName);
				status++;
			}
		}

		return status;
	} // End of checkGageSeries

	// Checks for deleted gages or time series
	@Override
	public int checkGage(String gage, TimeSeriesGageType type) {

		int status = super.checkGage(gage, type);

		// A deleted precipitation gage is dropped from the weights and counted in the returned
		// status.
		if (type.equals(TimeSeriesGageType.PRECIP_GAGE)) {
			GageWeight gw = findGage(gage);
			if (gw != null) {
				removeGage(gage);
				status++;
			}
		}

		return status;
	} // End of checkGage

	/**
	 * Passes 1/total of the defined volume weights to each defined weight's volume scale, and does
	 * the same for timing weights; for example, volume weights 1 and 3 pass 0.25. A total of
	 * exactly 1 passes 1, and weights without a defined value are not touched. A total of zero or
	 * less reports an error and returns -1. A timing failure leaves the volume scales already set.
	 */
	private int normalizeWeights() {

		double volumeTotal, timingTotal;
		GageWeight weight;
		double scalerScale;
		Enumeration e;

		volumeTotal = 0;
		timingTotal = 0;
		e = gages.elements();
		while (e.hasMoreElements()) {
			weight = (GageWeight) e.nextElement();
			if (weight.copyVolumeWeight().isDefined()) {
				volumeTotal += weight.copyVolumeWeight().getValue().value();
			}
			if (weight.copyTimingWeight().isDefined()) {
				timingTotal += weight.copyTimingWeight().getValue().value();
			}
		}

		if (volumeTotal != 1) {
			if (volumeTotal <= 0) {
				Object[] errArgs = new Object[1];
				errArgs[0] = getName();
				ErrorProcessor.notifyError(21359, errArgs, ErrorLevel.ERROR,
				                           ErrorDestination.DISPLAYLIST);
				return -1;
			}
			scalerScale = 1 / volumeTotal;
			e = gages.elements();
			while (e.hasMoreElements()) {
				weight = (GageWeight) e.nextElement();
				if (weight.copyVolumeWeight().isDefined()) {
					weight.setVolumeScale(scalerScale);
				}
			}
		} else {
			e = gages.elements();
			while (e.hasMoreElements()) {
				weight = (GageWeight) e.nextElement();
				if (weight.copyVolumeWeight().isDefined()) {
					weight.setVolumeScale(1);
				}
			}
		}

		if (timingTotal != 1) {
			if (timingTotal <= 0) {
				Object[] errArgs = new Object[1];
				errArgs[0] = getName();
				ErrorProcessor.notifyError(21355, errArgs, ErrorLevel.ERROR,
				                           ErrorDestination.DISPLAYLIST);
				return -1;
			}
			scalerScale = 1 / timingTotal;
			e = gages.elements();
			while (e.hasMoreElements()) {
				weight = (GageWeight) e.nextElement();
				if (weight.copyTimingWeight().isDefined()) {
					weight.setTimingScale(scalerScale);
				}
			}
		} else {
			e = gages.elements();
			while (e.hasMoreElements()) {
				weight = (GageWeight) e.nextElement();
				if (weight.copyTimingWeight().isDefined()) {
					weight.setTimingScale(1);
				}
			}
		}

		return 0;
	} // End of normalizeWeights

	/**
	 * Puts the element in state 1 and stores the latch, failure flag, scale and computeTotals flag
	 * used by computeResult and doCompute. Call it before computeResult for the worker path.
	 */
	public void startAsync(CountDownLatch doneLatch, AtomicBoolean completion, double weight, boolean async) {

		state = 1;

		this.doneLatch = doneLatch;
		this.completion = completion;
		this.weight = weight;
		this.async = async;

	}

	// In the asynchronous state the computation reports a failure through
	// the completion flag and counts down the latch when finished.
	//--------------------------------------------------------------
	@Override
	public Integer computeResult()
	{

		// State 0 uses the base computation, and any state other than 0 or 1 returns -1.
		if (state == 0)
			return super.computeResult();

		if (state == 1)
		{
			int stat = doCompute();
			if (completion != null)
			{
				if (stat < 0)
					completion.compareAndSet(false, true);
				// A failure only moves the flag from false to true, so a later success cannot
				// clear another element's failure. Clearing both references keeps a repeated call
				// from counting the latch down twice.
				completion = null;
			}

			if (doneLatch != null)
			{
				doneLatch.countDown();
				doneLatch = null;
			}

			return new Integer(stat);

		}

		return new Integer(-1);
	}

	/** A change of the weights, the index or the gages is saved with the met model (its loading clears this mark). */
	@Override
	protected void notifyBegin() {
		super.notifyBegin();
		if (getContext() != null)
			getContext().setModelDirty(true);
	}

	protected void notifyListeners() {
		notifyBegin();

		List l = null;
		// Listeners are copied under the lock, so callbacks run without holding it. Entries that
		// are not SubbasinListener instances are skipped through the caught cast.
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}

		// Every listener gets the same copy of the index, made once here, rather than the field
		// itself.
		ParameterValue index = new ParameterValue(subbasinIndex);
		Iterator i = l.iterator();
		SubbasinListener listener;
		while (i.hasNext()) {
			try {
				listener = (SubbasinListener) i.next();
				listener.onIndexChanged(index);
			} catch (ClassCastException e) {
			}
		}
	} // End of notifyListeners

	protected void notifyGageChanged(GageWeight gage, boolean isNew) {
		notifyBegin();

		List l = null;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}
		Iterator i = l.iterator();
		SubbasinListener listener;
		while (i.hasNext()) {
			try {
				listener = (SubbasinListener) i.next();
				listener.onGageChanged(gage, isNew);
			} catch (ClassCastException e) {
			}
		}
	} // End of notifyGageChanged

	protected void notifyGageRemoved(GageWeight gage) {
		notifyBegin();

		List l = null;
		synchronized (listeners) {
			l = new ArrayList(listeners);
		}
		Iterator i = l.iterator();
		SubbasinListener listener;
		while (i.hasNext()) {
			try {
				listener = (SubbasinListener) i.next();
				listener.onGageRemoved(gage);
			} catch (ClassCastException e) {
			}
		}
	} // End of notifyGageRemoved

	@Override
	public Object call()
	{
		// Returns the Integer status from computeResult.
		return computeResult();
	}
	/*
	 * The names under which the weighted gages method and the control reader call this element.
	 */
	public ParameterValue getWeight() {
		return copyIndex();
	}

	public int setWeight(HecDouble index) {
		return setIndex(index);
	}

	public int setSubbasinIndex(HecDouble index) {
		return setIndex(index);
	}

	public boolean appliesTo(String interval) {
		return isActiveFor(interval);
	}

	public void setup(CountDownLatch doneLatch, AtomicBoolean completion, double weight, boolean async) {
		startAsync(doneLatch, completion, weight, async);
	}

	/** The worker's compute: the weighted average with the scale and flag startAsync took. */
	public int doCompute() {
		return computeAverage(weight, async);
	}

}// End of class GriddedPrecip
