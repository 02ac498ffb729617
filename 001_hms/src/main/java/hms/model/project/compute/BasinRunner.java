/*
 * Runs a compute with the meteorologic model's frequency-based precipitation method over the
 * network of basin elements collected from one root element, the basin element named as this
 * group. getComponents opens the run's basin and met models from the run log on first use. It then
 * collects the elements from the root, attaches one listener per element and pushes the run's
 * option, cache key and time window into them. computeRun sets the storm size to the root's
 * drainage area, flags elements to compute and hands them to the project, then puts back the
 * controller's storm size and event mode. The listener classes call refreshComponents and
 * syncComponent when the basin changes, and the set and invalidate methods drop the collected
 * state so the next access rebuilds it.
 */
package hms.model.project.compute;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Defaults;
import hms.ParameterValue;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement3;
import hms.model.basin.Diversion;
import hms.model.basin.JunctionElement;
import hms.model.basin.ReachComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.SinkElement;
import hms.model.basin.Source;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.RunLogEntry;
import hms.util.NameUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Computes the elements of a basin element's network with a frequency based
 * meteorologic model and keeps them in step with changes to the basin.
 */
public class BasinRunner extends ComponentGroup {
	/**
	 * Elements collected from the root element, each a BasinElement3; null until getComponents
	 * builds the list and again after clearComponents.
	 */
	private List components = null;
	private Project project = null;
	private AlternativeElement run = null;
	private MeteorologyManager met = null;
	private Basin basin = null;
	/**
	 * Element of the opened basin whose name equals the group's name; the network is collected
	 * from it.
	 */
	private BasinElement3 rootComponent = null;
	/**
	 * Starts at zero in default units, or as a copy of a template's value; computeRun copies the
	 * root's drainage area into it and passes it to the precipitation controller.
	 */
	private ParameterValue stormSize;
	private ComputeHelper sync;
	/**
	 * One change listener for each collected element of a type handled in buildWrappers;
	 * clearWrappers empties this list but keeps it allocated.
	 */
	private Vector elements;
	/**
	 * One ComponentWrapper for each collected element, in the same order as components.
	 */
	private Vector componentWrappers;

	BasinRunner(String path, AlternativeElement myrun) {
		super(path);
		run = myrun;

		stormSize = new ParameterValue(Defaults.defaultUnits, 0);
		project = DataManager.getProject();
		sync = new ComputeHelper(this, project, this);
		elements = new Vector();
		componentWrappers = new Vector();

	}

	/**
	 * Creates a copy of the given runner for another run.
	 */
	BasinRunner(BasinRunner template, AlternativeElement myrun) {
		// Only the group state and the storm size carry over; basin, met and elements are opened
		// and collected again for the new run on first use.
		super(template);

		run = myrun;
		rootComponent = null;
		
		stormSize = new ParameterValue(template.stormSize);
		project = DataManager.getProject();
		sync = new ComputeHelper(this, project, this);

		elements = new Vector();
		componentWrappers = new Vector();
	}

	@Override
	public void dispose() {
		met = null;
		basin = null;
		rootComponent = null;
		project = null;
		// clearWrappers disposes each listener, which nulls its runner field, so events the basin
		// sends later are ignored.
		clearComponents();
		clearWrappers();

		if (sync != null) {
			sync.dispose();
			sync = null;
		}
		components = null;

		run = null;
		super.dispose();
	}

	public List getComponents() {
		// Built once and then reused until invalidate, setBasinName, setMetName or a listener's
		// refresh replaces it.
		if (components == null) {
			if (rootComponent == null) {
				openBasin();
			}
			if (met == null) {
				openMet();
			}

			// With no root element from the run log or basin, nothing is collected and null is
			// returned.
			if (rootComponent != null) {
				clearWrappers();

				// The field is set before setOption and setTimeWindow below; they call
				// getComponents only while it is null, so they do not recurse.
				components = basin.collectElements(rootComponent, true);
				buildWrappers();
				assignMet(met);
				// Every element gets the run's path as option name and the cache key as value,
				// e.g. DAA:Run1>Outlet for run Run1 and group Outlet when escaping leaves both
				// names unchanged.
				setOption(run.getPath(), buildCacheKey());

				RunLogEntry time = DataManager.getProject().runLog().getSettings(run.getRunName());
				setTimeWindow(new HecTime(time.getTimeWindow().getStart()),
					new HecTime(time.getTimeWindow().getEnd()), time.getTimeWindow().getInterval());

			}
		}
		return components;
	}

	public BasinElement3 findComponent(String templateName) {
		BasinElement3 be = null;
		// An empty or missing list triggers one build attempt; the second check covers a root that
		// could not be opened.
		if (components == null || components.size() < 1) {
			getComponents();
		}

		if (components == null || components.size() < 1) {
			return be;
		}

		// Returns the first element whose name matches under the project's name comparator, or
		// null.
		Iterator i = components.iterator();
		BasinElement3 b;
		while (i.hasNext()) {
			b = (BasinElement3) i.next();
			if (DataSettings.nameComparator().equals(templateName, b.getName())) {
				be = b;
				break;
			}
		}

		return be;
	}

	public boolean hasComponents() {
		// Reports only what is already collected; unlike getComponents it never opens the basin.
		if (components != null && components.size() >= 1) {
			return true;
		}
		return false;
	}

	final void refreshComponents() {
		if (components != null && components.size() > 0) {
			clearWrappers();
			clearComponents();
		}

		// With no root element the list stays dropped and no flags are set.
		if (rootComponent != null) {
			components = basin.collectElements(rootComponent, true);
		} else {
			return;
		}

		// see if anything changed since the last run
		HecTime runTime = run.getRunTime();
		HecTime runEndTime = run.getRunEndTime();
		HecTime runModTime = basin.lastModTime();
		Iterator i = components.iterator();
		BasinElement3 b;
		// First pass, in this order: an undefined run time, a run end later than its start, a
		// basin changed after the run start, or a modified element sets the compute flag;
		// otherwise the flag is cleared. For example, a run started and ended at 10:00 on a basin
		// last changed at 09:00 clears the flag of an unmodified element.
		while (i.hasNext()) {
			b = (BasinElement3) i.next();

			// run time not defined
			if (!runTime.isDefined()) {
				b.setComputeFlag(true);
				continue;
			}

			if (runEndTime.greaterThan(runTime)) {
				b.setComputeFlag(true);
				continue;
			}

			// basinLastMod is newer than run start time
			if (runModTime.greaterThan(runTime)) {
				b.setComputeFlag(true);
				continue;
			}

			if (b.isModified()) {
				b.setComputeFlag(true);
				continue;
			}

			b.setComputeFlag(false);
		}

		buildWrappers();

		// The second pass overrides the first: an element that has no results cached under this
		// key is flagged to compute with the cache flag cleared, and an element with cached
		// results keeps its first-pass compute flag with the cache flag set.
		String cacheKey = buildCacheKey();
		i = components.iterator();
		while (i.hasNext()) {
			b = (BasinElement3) i.next();

			// check for cached results of this element
			if (!b.hasCache(runTime, cacheKey)) {
				b.setComputeFlag(true);
				b.setCacheFlag(false);
			} else {
				b.setCacheFlag(true);
			}
		}
	}

	private void clearComponents() {
		if (components != null) {
			// A copy is iterated, so the loop still holds if release changes the collected list.
			Vector c = new Vector(components);
			Iterator i = c.iterator();
			BasinElement3 b;
			while (i.hasNext()) {
				b = (BasinElement3) i.next();
				b.release();
			}
			// Nulled after emptying, so getComponents and hasComponents treat the group as not yet
			// built.
			components.clear();
			components = null;
		}
	}

	private void clearWrappers() {
		if (elements != null) {
			Vector c = new Vector(elements);
			Iterator i = c.iterator();
			BasinComponent b;
			while (i.hasNext()) {
				b = (BasinComponent) i.next();
				b.dispose();
			}
			elements.clear();
		}
		if (componentWrappers != null) {
			Vector c = new Vector(componentWrappers);
			Iterator i = c.iterator();
			ComponentWrapper b;
			while (i.hasNext()) {
				b = (ComponentWrapper) i.next();
				b.dispose();
			}
			componentWrappers.clear();
		}
	}

	private void buildWrappers() {
		BasinElement3 b;
		BasinElement3 displayComponent;
		BasinComponent comp;
		ComponentWrapper wrap;

		Iterator i = this.components.iterator();
		while (i.hasNext()) {
			comp = null;
			wrap = null;

			b = (BasinElement3) i.next();
			// Listeners attach to the basin's own element of that name, while the wrapper gets the
			// collected element.
			displayComponent = basin.getElement(b.getName());

			// Each cast expects the basin element of that name to be of the matching class; any
			// other type gets a wrapper but no listener.
			if (b.getType().equals(ComponentType.DIVERSION)) {
				comp = new DiversionRunner((Diversion) displayComponent, this);
			} else if (b.getType().equals(ComponentType.JUNCTION)) {
				comp = new JunctionRunner((JunctionElement) displayComponent, this);
			} else if (b.getType().equals(ComponentType.REACH)) {
				comp = new ReachRunner((ReachComponent) displayComponent, this);
			} else if (b.getType().equals(ComponentType.RESERVOIR)) {
				comp = new ReservoirRunner((BasinElement2) displayComponent, this);
			} else if (b.getType().equals(ComponentType.SOURCE)) {
				comp = new SourceRunner((Source) displayComponent, this);
			} else if (b.getType().equals(ComponentType.SUB_BASIN)) {
				comp = new SubBasinRunner((BasinModel) displayComponent, this);
			} else if (b.getType().equals(ComponentType.SINK)) {
				comp = new SinkRunner((SinkElement) displayComponent, this);
			}

			if (comp != null) {
				elements.add(comp);
			}

			wrap = new ComponentWrapper(this, b, this);
			if (wrap != null) {
				componentWrappers.add(wrap);
			}
		}
	}

	/**
	 * Opens the basin on first use; stays null when the run log entry, the basin or the named
	 * element is missing.
	 */
	public BasinElement3 getRootComponent() {
		if (rootComponent == null) {
			openBasin();
		}

		return rootComponent;
	}


	/**
	 * @return true/false
	 */
	@Override
	public boolean isDirty() {
		if (super.isDirty()) {
			return true;
		}

		// An unbuilt list is not built here, so a group never collected reports clean unless the
		// group itself is dirty.
		if (!this.hasComponents()) {
			return false;
		}

		List comps = getComponents();

		int size = comps.size();
		// check the comps
		for (int i = 0; i < size; i++) {
			if (((BasinElement3) comps.get(i)).needsCompute(buildCacheKey())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean hasDirtyComponents() {
		// Counts only modified elements, not elements missing cached results.
		if (!this.hasComponents()) {
			return false;
		}

		List comps = getComponents();

		int size = comps.size();
		// check the comps
		for (int i = 0; i < size; i++) {
			if (((BasinElement3) comps.get(i)).isModified() == true) {
				return true;
			}
		}

		return false;
	}

	protected void setRunFlag(String path, boolean b) {
		run.setComponentFlag(getName(), path, b);
	}

	@Override
	public int countIssues() {
		int retval = 0;
		List comps = getComponents();
		// a point naming no element of the basin: openBasin reported ERROR 11003
		if (comps == null) {
			return 1;
		}

		// The sum of every element's issues, plus one when any source upstream of the root lacks
		// an area; e.g. two elements with one issue each and one such source give 3.
		int size = comps.size();
		for (int i = 0; i < size; i++) {
			retval += ((BasinElement3) comps.get(i)).countIssues();
		}

		if (!validateComponent(getRootComponent())) {
			retval++;
		}

		return retval;
	}

	/**
	 * Walks child links to each upstream element; a source ends the walk and fails with error
	 * 11005 when its area is undefined. Every child is visited even after a failure, so each such
	 * source is reported, and an element without children passes.
	 */
	private boolean validateComponent(BasinElement3 basinElement) {
		boolean retval = true;

		if (basinElement.getType().equals(ComponentType.SOURCE)) {
			Source s = (Source) basinElement;
			if (!s.getArea().isDefined()) {
				Object o[] = new Object[1];
				o[0] = s.getName();
				ErrorProcessor.notifyError(11005, o, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				retval = false;
			}
		}
		// validate my children
		else if (basinElement.getChildLinks().size() > 0) {
			List children = basinElement.getChildLinks();
			int size = children.size();
			for (int i = 0; i < size; i++)
			{
				if (!validateComponent(((BasinChangeEvent) children.get(i)).getUpstream()))
				{
					retval = false;
				}
			}
			return retval;
		}
		return retval;
	}

	/**
	 * Codes: -1 no project, -2 no run log entry, -3 no basin name, -4 no met name (wins over -3),
	 * -6 basin not opened, -7 root not found. A root kept from an earlier call lets -2 to -4 be
	 * returned as they are; otherwise error 11003 is reported and -7 returned, as also after -6.
	 */
	private int openBasin() {
		int retval = 0;

		if (project != null) {
			// get the basin name
			String runName = run.getRunName();
			RunLogEntry entry = project.runLog().getEntry(runName);
			if (entry == null) {
				retval = -2;
			} else {
				if (entry.getBasinName() == null || entry.getBasinName().length() < 1) {
					retval = -3;
				}
				if (entry.getMetName() == null || entry.getMetName().length() < 1) {
					retval = -4;
				}
			}

			if (retval != 0) {
				// already failed
			} else {
				project.openBasin(entry.getBasinName());
				basin = project.basin();

				if (basin != null) {
					rootComponent = basin.getElement(getName());
				} else {
					ErrorProcessor.notifyError(11001,
						null,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
					rootComponent = null;
					retval = -6;
				}
			}

			if (rootComponent == null) {
				Object o[] = new Object[2];
				o[0] = getName();
				// A basin that could not be opened is shown as an empty name in the message.
				o[1] = project.basin() == null ? "" : project.basin().name();
				ErrorProcessor.notifyError(11003,
					o,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				retval = -7;
			}
		} else {
			retval = -1;
		}

		return retval;
	}

	/**
	 * Same run log checks and codes as openBasin, plus -5 when the met cannot be opened; without a
	 * project it returns 0 and leaves met as it was.
	 */
	private int openMet() {
		int retval = 0;

		if (project != null) {
			// get the met name
			String runName = run.getRunName();
			RunLogEntry entry = project.runLog().getEntry(runName);
			if (entry == null) {
				retval = -2;
			} else {
				if (entry.getBasinName() == null || entry.getBasinName().length() < 1) {
					retval = -3;
				}
				if (entry.getMetName() == null || entry.getMetName().length() < 1) {
					retval = -4;
				}
			}

			if (retval != 0) {
				// already failed
			} else {
				project.openMet(entry.getMetName());
				met = project.met();

				if (met == null) {
					ErrorProcessor.notifyError(11002,
						null,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);

					retval = -5;
				}
			}
		}

		return retval;
	}

	/**
	 * Copies the changed element's state into the collected element of the same name and returns
	 * copyFrom's result, or 0 when no name matches. Expects the list to be collected; the listener
	 * classes catch the NullPointerException raised otherwise.
	 */
	public int syncComponent(BasinElement3 modComp) {
		int retval = 0;

		int size = components.size();
		BasinElement3 comp;
		for (int i = 0; i < size; i++) {
			comp = (BasinElement3) components.get(i);
			if (DataSettings.nameComparator().equals(comp.getName(), modComp.getName())) {
				retval = comp.copyFrom(modComp);
				break;
			}
		}

		return retval;
	}

	public void setBasinName(String basinPath) {

		// Collected state is dropped before the names are compared, so even an unchanged basin
		// name leads to a fresh collection on the next access.
		clearComponents();
		clearWrappers();
		// a basin closed in the project (its elements released) is opened again by name
		setFlowRunName(basinPath);

	}

	public void setMetName(String path) {

		clearComponents();
		clearWrappers();
		// a met closed or renamed in the project is opened again by name
		setMetNameFilter(path);
	}

	/** The name the point's results are stored under: the name of the group. */
	public String getBasinName() {
		return getName();
	}

	/** The elements of the point's network, each a BasinElement3, as getComponents. */
	public List getElements() {
		return getComponents();
	}

	/** The element the point is computed at: the name of the group. */
	public String getTargetName() {
		return getName();
	}

	/**
	 * The saved state the point's run starts from ("" for none), which its results are checked
	 * against as a run's are.
	 */
	public String getState() {
		// findRun is used here rather than getEntry; with no project, run or matching entry the
		// state is the empty string.
		RunLogEntry entry = project == null || run == null ? null : project.runLog().findRun(run.getRunName());
		return entry == null ? "" : entry.getStartStateName();
	}

	public String getRunnerName() {
		return getName();
	}

	/**
	 * An element of the run's basin was renamed or replaced: the collected elements are dropped
	 * and the point computes again.
	 */
	public void onRunSelected(String elementName) {
		invalidate();
	}

	public void onRunRenamed(String elementName) {
		invalidate();
	}

	public void invalidate() {
		// Basin, met and root element are kept; only the collected network is dropped, to be
		// rebuilt by the next getComponents.
		clearComponents();
		clearWrappers();
		setDirty(true);
	}

	public void setProperty(String templateName, String value) {
		// Sets the value on the root when its name matches, and on the first collected element
		// with that name.
		if (rootComponent != null
			&& DataSettings.nameComparator().equals(rootComponent.getName(), templateName)) {
			rootComponent.setValue(value);
		}

		if (components != null && components.size() > 0) {
			BasinElement3 mComp;
			Iterator i = components.iterator();
			while (i.hasNext()) {
				mComp = (BasinElement3) i.next();
				if (DataSettings.nameComparator().equals(mComp.getName(), templateName)) {
					mComp.setValue(value);
					break;
				}
			}
		}
	}

	@Override
	public int compute() {
		return computeRun(false);
	}

	/**
	 * Opens the basin, then the met; requires the FREQUENCY precipitation method (error 11004) and
	 * a positive root drainage area (error 11006). Returns 0 on success, an open or compute code,
	 * the negative result of refreshSubbasinElements, or -1.
	 */
	public int computeRun(boolean forceCompute) {
		int retval = 0;

		// open the basin and met models
		retval = openBasin();
		if (retval == 0) {
			retval = openMet();
		}

		if (retval == 0
			&& !met.getPrecipMethod().equals(PrecipMethod.FREQUENCY)) {
			// not frequency based met
			Object o[] = new Object[1];
			o[0] = met.name();
			ErrorProcessor.notifyError(11004,
				o,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			retval = -1;
		}

		if (retval == 0) {
			ParameterValue mySize = rootComponent.getDrainageArea();
			// An undefined, zero or negative area goes to error 11006; an area of 250, for
			// example, becomes the storm size for this compute.
			if (mySize.isDefined() && !(mySize.getQuantity().value() <= 0.0)) {
				FreqBasedHypStormMethod controller = ((FreqBasedHypStormMethod) met
						.getPrecipController());
				// The controller's storm size and single event mode are saved here, the mode
				// switched off, and both put back after the compute.
				ParameterValue prevSize = new ParameterValue(controller
						.getStormSize());
				boolean prevSingleEventMode = controller.swapSingleEventMode(false, "");

				stormSize.copyFrom(mySize);
				String cacheKey = buildCacheKey();
				List components = getComponents();
				int prepared = met.refreshSubbasinElements(components);
				if (prepared < 0) {
					// The storm size is not changed yet; the event mode saved above is put back.
					controller.setSingleEventMode(prevSingleEventMode, true);
					return prepared;
				}

				controller.setStormSize(stormSize, false);
				BasinElement3 comp;
				// Forcing, or any element needing a compute, flags every element, so the whole
				// network is computed.
				if (forceCompute || isDirty()) {
					Iterator i = components.iterator();
					while (i.hasNext()) {
						comp = (BasinElement3) i.next();
						comp.setComputeFlag(true);
					}
				}
				// Computed under this group's cache key, the same key refreshComponents checks for
				// cached results.
				retval = project.compute(components, false, cacheKey);

				if (retval == 0) {
					setDirty(false);
				}
				controller.setStormSize(prevSize, true);
				controller.setSingleEventMode(prevSingleEventMode, true);
			} else {
				// basin element has no area value
				Object o[] = new Object[1];
				o[0] = rootComponent.getName();
				ErrorProcessor.notifyError(11006,
					o,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

				retval = -1;
			}
		}

		// The dirty flag is cleared only when the compute succeeded.
		if (retval == 0) {
			setDirty(false);
		}

		return retval;
	}

	protected void assignMet(MeteorologyManager met) {
		// Only sub-basin elements take the met model.
		if (components == null) {
			return;
		}

		BasinElement3 comp;
		int size = components.size();
		for (int i = 0; i < size; i++) {
			comp = (BasinElement3) components.get(i);
			if (comp.getType().equals(ComponentType.SUB_BASIN)) {
				((BasinModel) comp).setMetModel(met);
			}
		}

	}

	/**
	 * Builds the list and opens the met if needed; for sub-basins the met element of the same name
	 * is looked up each time and gets the option too.
	 */
	public void setOption(String templateName, String value) {
		if (components == null) {
			getComponents();
		}

		if (met == null) {
			openMet();
		}

		if (components == null) {
			return;
		}

		BasinElement3 comp;
		Iterator i = components.iterator();
		while (i.hasNext()) {
			comp = (BasinElement3) i.next();
			comp.setOption(templateName, value);
			if (comp.getType().equals(ComponentType.SUB_BASIN) && met != null) {
				met.findElement(comp.getName()).setOption(templateName, value);
			}
		}
	}

	/**
	 *  Propagates the time window to all components and their met elements.
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
		if (components == null) {
			getComponents();
		}

		if (met == null) {
			openMet();
		}

		if (components == null) {
			return;
		}

		BasinElement3 comp;
		Iterator i = components.iterator();
		while (i.hasNext()) {
			comp = (BasinElement3) i.next();
			comp.setTimeWindow(startTime, endTime, interval);
			if (comp.getType().equals(ComponentType.SUB_BASIN) && met != null) {
				met.findElement(comp.getName()).setTimeWindow(startTime, endTime, interval);
			}
		}
	}

	public String buildCacheKey() {
		String key = "DAA:" + NameUtil.escape(run.getRunName());
		key += ">" + NameUtil.escape(getName());
		return key;
	}

	public String getRunPath() {
		return run.getPath();

	}

	/**
	 * An empty name drops basin, root and collected state. A name matching the open basin, or any
	 * name while no basin is open, leaves them in place. A different name drops them so the next
	 * getComponents reopens the basin from the run log.
	 */
	public void setFlowRunName(String flowRunName) {
		if (flowRunName == null || flowRunName.length() < 1) {
			basin = null;
			rootComponent = null;
			clearWrappers();
			clearComponents();
			components = null;
		} else if (basin == null || DataSettings.nameComparator().equals(basin.name(), flowRunName)) {
			return;
		}

		basin = null;
		rootComponent = null;
		clearWrappers();
		clearComponents();
		components = null;
	}

	/**
	 * An empty or different name clears met so it is reopened from the run log on next use; a
	 * matching name, or any name while no met is open, changes nothing.
	 */
	public void setMetNameFilter(String meteorologyManagerName) {
		if (meteorologyManagerName == null || meteorologyManagerName.length() < 1) {
			met = null;
		} else if (met == null ||
			DataSettings.nameComparator().equals(meteorologyManagerName, met.name())) {
			return;
		}

		met = null;
	}
}
