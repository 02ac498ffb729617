/*
 * Weighted-gages precipitation method. It holds three options: HEC1 weighting, indexing and depth
 * override. It makes one GriddedPrecip element per subbasin, and every element shares this
 * method's data context. A WeightedGagesListener on that context, and every option setter that
 * changes a value, call notifyChanged, which marks the method modified and compute-dirty. The
 * indexing and depth-override setters also tell WeightedGagesParameterListener observers.
 * computeWeights gives the data context the simulation window, then averages each selected
 * subbasin's element in turn. init runs updateFlags, which derives the indexing and depth-override
 * flags from values already stored on gages and elements.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataContext;
import hms.model.data.DataManager;
import hms.model.data.Gage;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeightedGagesMethod extends MetMethod implements WeightingMethod {
	protected boolean				hec1Weighting;
	protected boolean				allowDepthOverride;
	protected boolean				useIndexing;
	private DataContext				dataStore;
	private WeightedGagesListener listener;

	public WeightedGagesMethod(MeteorologyManager manager, DataContext container) {
		super(manager);
		dataStore = container;
		// The listener gets this method as both owner and target, so gage events in the container
		// mark this method changed.
		listener = new WeightedGagesListener(this, this, dataStore);

		hec1Weighting = true;
		useIndexing = false;
		allowDepthOverride = false;
		// Gage.setVerbose is a static call, so it sets one value for the whole Gage class from the
		// model's missing-data-to-default flag.
		Gage.setVerbose(this.model.isMissingDataToDefault());
	}

	/**
	 * Parameterized constructor for copying methods.
	 */
	public WeightedGagesMethod(
			WeightedGagesMethod other,
			DataContext container,
			MeteorologyManager manager) {
		super(other, manager);
		// The copy uses the container it is given, not the source's data context; only the three
		// option flags come from the source.
		dataStore = container;
		listener = new WeightedGagesListener(this, this, dataStore);

		hec1Weighting = other.hec1Weighting;
		useIndexing = other.useIndexing;
		allowDepthOverride = other.allowDepthOverride;
		Gage.setVerbose(this.model.isMissingDataToDefault());
	}

	@Override
	public void dispose() {
		super.dispose();

		// The null check lets dispose run twice. After dispose, the store setters below would meet
		// a null data context, so they must not be called then.
		if (listener != null) {
			listener.dispose();
			listener = null;
		}

		dataStore = null;
	}

	@Override
	public void setStoreEnabled(boolean store) {
		super.setStoreEnabled(store);
		dataStore.setEnabled(store);
	}

	@Override
	public void setStoreActive(boolean active) {
		super.setStoreActive(active);
		dataStore.setActive(active);
	}

	@Override
	public void applyStoreState(List who, boolean active) {
		super.applyStoreState(who, active);
		dataStore.setActive(active);
	}

	public synchronized void setHec1Weighting(boolean on) {
		hec1Weighting = on;
	}

	public synchronized void applyGlobalFlag(boolean verbose) {
		Gage.setVerbose(verbose);
	}

	public synchronized void setIndexing(boolean on) {
		// An unchanged value returns early: nothing is reset and no observer is told.
		if (useIndexing == on) {
			return;
		}

		useIndexing = on;

		if (useIndexing == false) {
			List gages = dataStore.getGages();
			// One new HecDouble object is passed to every gage index and every component weight.
			// Every component must be a GriddedPrecip, or the cast throws.
			HecDouble sentinal = new HecDouble();
			for (int i = 0; i < gages.size(); i++) {
				((Gage) gages.get(i)).setGageIndex(sentinal);
			}

			List elements = getComponents();
			int size = elements.size();
			for (int i = 0; i < size; i++) {
				((GriddedPrecip) elements.get(i)).setWeight(sentinal);
			}
		}

		notifyIndexing();
	}

	public synchronized void setAllowDepthOverride(boolean on) {
		if (allowDepthOverride == on) {
			return;
		}

		allowDepthOverride = on;

		if (allowDepthOverride == false) {
			// Turning the override off resets each gage's total precipitation in the same way that
			// disabling indexing resets the indexes.
			List gages = dataStore.getGages();
			HecDouble sentinal = new HecDouble();
			for (int i = 0; i < gages.size(); i++) {
				((Gage) gages.get(i)).setTotalPrecip(sentinal);
			}
		}

		notifyDepthOverride();
	}

	@Override
	public boolean isReady(boolean verifyYet, String block) {
		if (super.isReady(verifyYet, block)) {
			return true;
		}

		// A dirty data context makes the method count as ready even when the parent's check says
		// no.
		if (dataStore.isDirty()) {
			return true;
		}

		return false;
	}

	public boolean isRunnable(List componentsRan, String componentName) {
		// The parent's check is asked with its flag set to true. A dirty data context also forces
		// a run, so edited gage data is computed again even when no subbasin asks for it.
		if (super.isComputeNeededFor(true, componentsRan, componentName)) {
			return true;
		}

		if (dataStore.isDirty()) {
			return true;
		}

		return false;
	}

	@Override
	public boolean needsUpdate() {
		if (super.needsUpdate()) {
			return true;
		}

		if (dataStore.hasUpdates()) {
			return true;
		}

		return false;
	}

	public synchronized boolean isHec1Weighting() {
		return hec1Weighting;
	}

	public synchronized boolean isIndexing() {
		return useIndexing;
	}

	public synchronized boolean isDepthOverride() {
		return allowDepthOverride;
	}

	@Override
	public PrecipMethod getMethodType() {
		return PrecipMethod.WEIGHTED_GAGES;
	}

	@Override
	public synchronized PrecipElement createComponent(MetSubbasin subbasin) {
		PrecipElement newComponent = new GriddedPrecip(
				getUnitSystem(),
				subbasin,
				this,
				dataStore);
		if (newComponent == null) {
			ErrorProcessor.notifyError(
					21301,
					new Object[] { subbasin.getSubbasinName() },
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return null;
		}

		return newComponent;
	}

	@Override
	public synchronized PrecipElement copyComponent(
			PrecipElement source,
			MetSubbasin subbasin) {
		PrecipElement newComponent = new GriddedPrecip(
				(GriddedPrecip) source,
				subbasin,
				this,
				dataStore);
		if (newComponent == null) {
			ErrorProcessor.notifyError(
					21301,
					new Object[] { subbasin.getSubbasinName() },
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return null;
		}

		return newComponent;
	}

	@Override
	public void updateFlags() {
		// The flags are only ever turned on here, never off. They are written directly, with no
		// lock and no observer notice. For example, if l() returns true for any one gage index,
		// indexing becomes true; if it returns false for every gage and element, the flag keeps
		// its earlier value.
		Iterator gages = dataStore.getGages().iterator();
		while (gages.hasNext()) {
			Gage cuGage = (Gage) gages.next();
			if (cuGage.getGageIndex().l()) {
				useIndexing = true;
				break;
			}
		}

		// The elements come from the model's precipitation list rather than from getComponents.
		// Each element must be a GriddedPrecip.
		Iterator elements = model.getPrecipElements().iterator();
		while (elements.hasNext()) {
			GriddedPrecip element = (GriddedPrecip) elements.next();
			if (element.getWeight().l()) {
				useIndexing = true;
				break;
			}
		}

		gages = dataStore.getGages().iterator();
		while (gages.hasNext()) {
			Gage cuGage = (Gage) gages.next();
			if (cuGage.getTotalPrecip().l()) {
				allowDepthOverride = true;
				break;
			}
		}
	}

	@Override
	public int getRequiredCount(List componentsRan) {
		int count = 0;

		// The required count is the data context's own count added to the parent's count for the
		// components that have run.
		count += dataStore.countRequired();
		count += super.getRequiredCount(componentsRan);

		return count;
	}

	@Override
	public int computeWeights(List componentsToRun, String componentName) {
		// When no compute is needed, the method returns 0 as a success, without touching the
		// window or the done flag.
		if (!isRunnable(componentsToRun, componentName)) {
			return 0;
		}

		// The start time is passed first and the same HecTime is then reset to the end time, so
		// the data context must take its own copy of the start time. The window is a copy, so the
		// run's start stays as it is.
		HecTime window = DataManager.getSimulationStart();
		dataStore.setStartTime(window);
		window.set(DataManager.getEndTime());
		dataStore.setEndTime(window);

		boolean useConcurrency = false;

		if (useConcurrency) {
			CountDownLatch latch = new CountDownLatch(componentsToRun.size());
			AtomicBoolean abort = new AtomicBoolean(false);

			Iterator subbasins = componentsToRun.iterator();
			while (subbasins.hasNext()) {
				MetSubbasin s = (MetSubbasin) subbasins.next();
				GriddedPrecip element = (GriddedPrecip) s.getPrecipitation();
				if (element.appliesTo(componentName)) {
					element.setup(
							latch,
							abort,
							scale,
							model.isMissingDataToDefault());
					TaskExecutor.submit(element);
				}
			}

			try {
				latch.await();
			} catch (InterruptedException e) {
				ErrorProcessor.notifyError(
						21302,
						null,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
			} finally {
				if (abort.get()) {
					return -1;
				}
			}
		} else {
			Iterator subbasins = componentsToRun.iterator();
			while (subbasins.hasNext()) {
				MetSubbasin s = (MetSubbasin) subbasins.next();
				GriddedPrecip element = (GriddedPrecip) s.getPrecipitation();
				if (element.appliesTo(componentName)) {
					// The first nonzero code is returned at once. Later subbasins are not
					// computed, done stays unchanged and the data context stays active.
					int code = element.computeAverage(
							scale,
							model.isMissingDataToDefault());
					if (code != 0) {
						return code;
					}
				}
				// The yield also runs for subbasins the component name does not select.
				Thread.yield();
			}
		}

		// These are reached only after every selected element returned 0. The data context is then
		// switched off until the next run.
		done = true;
		dataStore.setActive(false);
		return 0;
	}

	@Override
	public synchronized int writeParameters(PrintWriter output) {
		output.println();
		// Writes the block header, one Yes/No line per option, and "End:". The parent's output and
		// return code follow.
		output.println("Precip Method Parameters: Weighted Gages");

		if (hec1Weighting) {
			output.println("     Use HEC1 Weighting Scheme: Yes");
		} else {
			output.println("     Use HEC1 Weighting Scheme: No");
		}

		if (useIndexing) {
			output.println("     Use Indexing: Yes");
		} else {
			output.println("     Use Indexing: No");
		}

		if (allowDepthOverride) {
			output.println("     Allow Depth Override: Yes");
		} else {
			output.println("     Allow Depth Override: No");
		}

		output.println("End:");

		return super.writeParameters(output);
	}

	/**
	 * Because this does nothing, setLabel also has no effect for this method.
	 */
	@Override
	public void setDescription(String desc) {
		// The description is ignored by this method.
	}

	/** A gage or setting changed: the method is saved and its elements computed again. */
	void notifyChanged() {
		setModified(true);
		setComputeDirty(true);
	}

	/** A gage itself changed, which reaches the elements the same way. */
	void notifyStructureChanged() {
		notifyChanged();
	}

	private void notifyDepthOverride() {
		notifyChanged();

		List listeners;
		// Observers are copied under their lock, so a callback may add or remove observers without
		// disturbing this loop. The callbacks run while the caller still holds this method's lock.
		synchronized (observers) {
			listeners = new ArrayList(observers);
		}

		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			try {
				((WeightedGagesParameterListener) it.next()).onDepthOverrideChanged(allowDepthOverride);
			} catch (ClassCastException e) {
				// Do nothing, it's not the right kind of listener.
			}
		}
	}

	/**
	 * Sends the new indexing value the same way depth override is sent: notifyChanged first, then
	 * each parameter listener.
	 */
	private void notifyIndexing() {
		notifyChanged();

		List listeners;
		synchronized (observers) {
			listeners = new ArrayList(observers);
		}

		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			try {
				((WeightedGagesParameterListener) it.next()).onIndexingChanged(useIndexing);
			} catch (ClassCastException e) {
				// Do nothing, it's not the right kind of listener.
			}
		}
	}

	/* The method's members under the names the meteorologic model calls. */
	@Override
	public PrecipMethod getType() { return getMethodType(); }
	@Override
	public PrecipElement createHandler(MetSubbasin subbasin) { return createComponent(subbasin); }
	@Override
	public PrecipElement createHandler(PrecipElement source, MetSubbasin subbasin) { return copyComponent(source, subbasin); }
	@Override
	public int compute(List componentsToRun, String componentName) { return computeWeights(componentsToRun, componentName); }
	@Override
	public void setLabel(String desc) { setDescription(desc); }
	/**
	 * Loading runs updateFlags, so stored indexes, weights or depths can switch the options on.
	 */
	@Override
	public void init() { updateFlags(); }
}
