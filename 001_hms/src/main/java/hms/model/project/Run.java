package hms.model.project;

import hec.heclib.util.HecTime;

import hms.model.Project;
import hms.model.ModelObject;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.util.NameUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds one run's basin, meteorology and control models. They load lazily and may be the project's
 * open instances. Modification times are cached so staleness can be judged without loading.
 */
public class Run {

	private Project project;
	private RunLogEntry runInfo;
	private ControlModel control;
	private MeteorologyManager met;
	private Basin basin;

	private HecTime basinModTime = null;
	private HecTime controlModTime = null;
	private HecTime metModTime = null;

	private boolean loading = false;
	private ModelSetForwarder observer;
	// the set of listeners to the modification of this run
	private Vector listeners;

	/**
	 * Construct a run from run entry.
	 */
	public Run(Project project, RunLogEntry runInfo) {
		this.project = project;
		this.runInfo = runInfo;
		// Without a project no forwarder exists, so project events never reach this run.
		if(this.project != null) observer = new ModelSetForwarder(this, this, this.project);
		listeners = new Vector();
	}

	public void releaseModels() {
		// The project's open models are shared and must not be released here; only privately
		// loaded copies are.
		if(basin != null && basin != project.basin()) basin.releaseReferences();
		basin = null;
		if(met != null && met != project.met()) met.releaseReferences();
		met = null;
		if(control != null && control != project.control()) control.releaseReferences();
		control = null;

		if(observer != null){
			observer.detach();
			observer = null;
		}
		if(listeners!=null && listeners.size()>0){
			synchronized(listeners){
				// Iterates a copy so the loop is unaffected if release() changes the listener
				// list.
				Iterator itrListener = new ArrayList(listeners).iterator();
				while(itrListener.hasNext()){
					ProjectChangeListenerBase l = (ProjectChangeListenerBase) itrListener.next();
					l.release();
				}
				listeners.clear();
			}
		}
	}

	/** Lets go of the models this run loaded and of its listeners. */
	public void dispose() {
		releaseModels();
	}

	// The loaded models as the project's gage renames reach them: the basin model and the
	// meteorologic model that refer to gages.
	public boolean hasRunData() {
		return hasBasin();
	}

	public Basin getRunData() {
		return getBasin();
	}

	public boolean hasControlData() {
		return hasMet();
	}

	public MeteorologyManager getControlData() {
		return getMet();
	}

	public SimWindow getTimeWindow() {
		return runInfo.getTimeWindow();
	}

	public Basin getBasinModel() {
		return getBasin();
	}

	public MeteorologyManager getMetModel() {
		return getMet();
	}

	/** The models have not changed since the run computed. */
	public boolean isCurrent() {
		return isUpToDate();
	}

	public boolean isCurrent(HecTime time) {
		return isUpToDateAt(time);
	}

	/** When the run last computed, which its results are checked against. */
	public HecTime getTimeStamp() {
		return runInfo.getBasinComputeTime();
	}

	/** The saved state the run starts from ("" for none); results hold for one start state. */
	public String getState() {
		return runInfo.getStartStateName();
	}

	public RunLogEntry getEntry() {
		return getRunInfo();
	}

	public String getName() {
		return runInfo.getName();
	}

	public String getRunName() {
		return runInfo.getName();
	}

	/**
	 * Get the assigned basin name.
	 */
	public String getBasinName() {
		return runInfo.getBasinName();
	}

	/**
	 * Get the assigned meteorology name.
	 */
	public String getMetName() {
		return runInfo.getMetName();
	}

	public String getControlName() {
		return runInfo.getControlName();
	}

	public String getBasinFileName() {
		return runInfo.getControl();
	}

	public String getMetFileName() {
		return runInfo.getMet();
	}

	/**
	 * Get the assigned basin model.
	 */
	public Basin getBasin() {
		// loadModels() reloads all three models, replacing any that are already held.
		if(basin == null) this.loadModels();
		return basin;
	}

	/**
	 * Test if basin model is loaded for this run.
	 */
	public boolean hasBasin() {
		// Only reports whether the basin is loaded; unlike getBasin() it never loads it.
		boolean has = false;
		if(basin != null) has = true;
		return has;
	}

	/**
	 * Get the assigned control specification model.
	 */
	public ControlModel getControl() {
		if(control == null) this.loadModels();
		return control;
	}

	/**
	 * Get the assigned meteorology model.
	 */
	public MeteorologyManager getMet() {
		if(met == null) this.loadModels();
		return met;
	}

	/**
	 * Test if meteorology model is loaded for this run.
	 */
	public boolean hasMet() {
		boolean has = false;
		if(met != null) has = true;
		return has;
	}

	public String getControlFileName() {
		return runInfo.getName();
	}

	/**
	 * Test if the run can be computed: its basin, meteorology and control models load.
	 */
	public boolean isValid() {
		return getBasin() != null && getMet() != null && getControl() != null;
	}

	/**
	 * Test if the run has computed, so that its results are in its DSS file.
	 */
	public boolean hasResults() {
		HecTime end = runInfo.getRunEndTime();
		return end != null && end.isDefined();
	}

	/**
	 * The run's log entry, under the names the result views read its times through.
	 */
	public RunLogEntry getLog() {
		return runInfo;
	}

	public RunLogEntry getResults() {
		return runInfo;
	}

	public RunLogEntry getRun() {
		return runInfo;
	}

	/**
	 * Get the assigned run information.
	 */
	public RunLogEntry getRunInfo() {
		return runInfo;
	}

	/**
	 * Get the modification time of assigned basin.
	 */
	public HecTime getBasinModTime() {
		// A cached time wins. For an unloaded basin the time is read from its file, so the model
		// itself is not loaded.
		if(basinModTime != null) return basinModTime;
		if(basin != null) {
			basinModTime = basin.lastModTime();
		} else {
			BasinRef ref = project.getBasinInfo(runInfo.getBasinName());
			if(ref != null) basinModTime = Basin.readLastModifiedTime(NameUtil.resolvePath(DataSettings.getProjectDirectory(), ref.getFileName()));
		}
		return basinModTime;
	}

	/**
	 * Get the modification time of assigned control specification.
	 */
	public HecTime getControlModTime() {
		if(controlModTime != null) return controlModTime;
		if(control != null) {
			controlModTime = control.lastModTime();
		} else {
			// Unlike basin and meteorology, a missing control is fully loaded, which also sets
			// controlModTime.
			this.loadControl();
		}
		return controlModTime;
	}

	/**
	 * Get the modification time of assigned meteorology.
	 */
	public HecTime getMetModTime() {
		if(metModTime != null) return metModTime;
		if(met != null) {
			metModTime = met.lastModTime();
		} else {
			BasinRef ref = project.getMetInfo(runInfo.getMet());
			if(ref != null) metModTime = MeteorologyManager.readLastModifiedTime(NameUtil.resolvePath(DataSettings.getProjectDirectory(), ref.getFileName()));
		}
		return metModTime;
	}

	private boolean loadModels() {
		loading = true;
		if(control != null && control != project.control()) control.releaseReferences();
		if(met != null && met != project.met()) met.releaseReferences();
		if(basin != null && basin != project.basin()) basin.releaseReferences();
		this.loadControl();
		this.loadMet();
		this.loadBasin();

		boolean success = false;
		// All three models must load; if any is missing the dirty flags are left untouched.
		if(basin != null && met != null && control != null) success = true;
		loading = false;

		if(success){
			// Control and met no newer than the last met compute mean that compute still holds.
			// Example: met computed at 10:00, control modified 09:30 and met 09:45, so both are
			// marked clean.
			if(control.lastModTime().lessThanEqualTo(runInfo.getMetComputeTime())
				&& met.lastModTime().lessThanEqualTo(runInfo.getMetComputeTime())){
					control.setComputeDirty(false);
					met.setComputeDirty(false);
			}
			// The same check against the run end time covers control and basin. Control is marked
			// clean if either check passes.
			if(control.lastModTime().lessThanEqualTo(runInfo.getRunEndTime())
				&& basin.lastModTime().lessThanEqualTo(runInfo.getRunEndTime())){
					control.setComputeDirty(false);
					basin.setComputeDirty(false);
			}
		}

		return success;
	}

	protected void unloadModels() {
		if(basin != null) {
			// A copy of the time is kept so staleness can still be judged after the model is
			// dropped.
			basinModTime = new HecTime(basin.lastModTime());
			if(basin != project.basin()) basin.releaseReferences();
		}
		basin = null;

		if(met != null) {
			metModTime = new HecTime(met.lastModTime());
			if(met != project.met()) met.releaseReferences();
		}
		met = null;

		if(control != null) {
			controlModTime = new HecTime(control.lastModTime());
			if(control != project.control()) control.releaseReferences();
		}
		control = null;

		this.notifyListenersEnd();
	}

	private void loadControl() {
		String fname = runInfo.getControl();
		ControlModel data = null;
		RunLogEntry current = project.runData();
		// For the project's current run, the project's open control is reused, opening the named
		// one first if another is open.
		if(current != null && DataSettings.getNameComparator().equals(runInfo.getName(), current.getName())) {
			if(project.control() == null || !DataSettings.getNameComparator().equals(project.control().name(), fname)) {
				project.openControl(fname);
			}
			data = project.control();
		}
		// Otherwise, or if the open one still has another name, a private copy is loaded from the
		// project directory and marked clean.
		if(data == null || !DataSettings.getNameComparator().equals(fname, data.name())) {
			data = null;
			BasinRef ref = project.getControlInfo(fname);
			if(ref != null) {
				data = ControlModel.load(NameUtil.resolvePath(DataSettings.getProjectDirectory(), ref.getFileName()));
				if(data != null){
					data.setModelDirty(false);
					data.setComputeDirty(false);
				}
			}
		}
		control = data;

		if(control != null) {
			controlModTime = control.lastModTime();
		} else {
			// A control that cannot be found leaves the time null, which isUpToDate treats as out
			// of date.
			controlModTime = null;
		}
	}

	private void loadMet() {
		String fname = runInfo.getMet();
		MeteorologyManager data = null;
		RunLogEntry current = project.runData();
		if(current != null && DataSettings.getNameComparator().equals(runInfo.getName(), current.getName())) {
			if(project.met() == null || !DataSettings.getNameComparator().equals(project.met().name(), fname)) {
				project.openMet(fname);
			}
			data = project.met();
		}
		if(data == null || !DataSettings.getNameComparator().equals(fname, data.name())) {
			data = null;
			BasinRef ref = project.getMetInfo(fname);
			if(ref != null) {
				data = MeteorologyManager.loadFromFile(NameUtil.resolvePath(DataSettings.getProjectDirectory(), ref.getFileName()),
					project, true);
				if(data != null){
					data.setModelDirty(false);
					data.setComputeDirty(false);
				}
			}
		}
		met = data;

		if(met != null) {
			metModTime = met.lastModTime();
		} else {
			metModTime = null;
		}
	}

	private void loadBasin() {
		String fname = runInfo.getBasinName();
		Basin data = null;
		RunLogEntry current = project.runData();
		if(current != null && DataSettings.getNameComparator().equals(runInfo.getName(), current.getName())) {
			if(project.basin() == null || !DataSettings.getNameComparator().equals(project.basin().name(), fname)) {
				project.openBasin(fname);
			}
			data = project.basin();
		}
		if(data == null || !DataSettings.getNameComparator().equals(fname, data.name())) {
			data = null;
			BasinRef ref = project.getBasinInfo(fname);
			if(ref != null) {
				data = Basin.loadBasin(NameUtil.resolvePath(DataSettings.getProjectDirectory(), ref.getFileName()),
					DataSettings.getProjectDirectory(), DataManager.getModel().unitSystem(), true, false);
					if(data != null){
						data.setModelDirty(false);
						data.setComputeDirty(false);
					}
			}
		}
		basin = data;

		if(basin != null) {
			basinModTime = basin.lastModTime();
		} else {
			basinModTime = null;
		}
	}

	/**
	 * Get the end time of the run.
	 * @return HecTime of end of run.
	 */
	public HecTime getRunEndTime(){
		// Returns a new HecTime, so callers cannot change the entry's stored time.
		return new HecTime(runInfo.getRunEndTime());
	}


	/**
	 * Test if the assigned models have been modified since computed.
	 * @return true if models have not been modified since computed.
	 */
	public boolean isUpToDate() {
		// Checks in order: the entry's needs-compute flag, then the loaded models' compute-dirty
		// flags, then modification times against the met compute time and the run end time.
		boolean uptodate = true;
		if(runInfo != null) {
			if(runInfo.needsCompute()) {
				uptodate = false;
			} else if(control != null && control.computeDirty()){
				uptodate = false;
			} else if(met != null && met.computeDirty()){
				uptodate = false;
			} else if(basin != null && basin.computeDirty()) {
				// check if basin has changed since compute
				uptodate = false;
			}

			if(uptodate) {
				// control and meteorology modified after the last compute?
				HecTime last = new HecTime(runInfo.getMetComputeTime());
				// Loaded models are asked directly. Otherwise cached or file-read times are used
				// without loading.
				if(control != null && met != null){
					if(control.lastModTime().greaterThan(last)
							|| met.lastModTime().greaterThan(last)){
						uptodate = false;
					}
				} else {
					getControlModTime();
					getMetModTime();
					// An unknown modification time counts as out of date.
					if(controlModTime == null){ System.out.println("Control modified time is null"); uptodate = false;}
					if(metModTime == null) { System.out.println("Meteorology modified time is null"); uptodate = false; }
					if(uptodate) {
						if(controlModTime.greaterThan(last) || metModTime.greaterThan(last)){
							uptodate = false;
						}
					}
				}
			}

			if(uptodate) {
				// any model modified after the end of the last run?
				HecTime last = new HecTime(runInfo.getRunEndTime());
				// Every model must predate the run end. Example: end 12:00 and basin modified
				// 12:05 makes the run stale.
				if(control != null && met != null && basin != null){
					if(control.lastModTime().greaterThan(last)
							|| met.lastModTime().greaterThan(last)
							|| basin.lastModTime().greaterThan(last)){
						uptodate = false;
					}
				} else {
					getControlModTime();
					getMetModTime();
					getBasinModTime();
					if(basinModTime == null || controlModTime.greaterThan(last) || metModTime.greaterThan(last)
							|| basinModTime.greaterThan(last)){
						uptodate = false;
					}
				}
			}
		}
		return uptodate;
	}

	/**
	 * Test if the run is up to date and its compute times are not before the given time.
	 * @param time HecTime of earliest time to allow.
	 * @return true if up to date at the given time.
	 */
	public boolean isUpToDateAt(HecTime time){
		boolean stillup = isUpToDate();
		// The time is compared only when the run is otherwise current; a compute time before it
		// fails.
		if(stillup){
			// are the compute times earlier than it?
			if(runInfo.getRunEndTime().lessThan(time)
					|| runInfo.getMetComputeTime().lessThan(time)){
				stillup = false;
			}
		}

		return stillup;
	}

	protected void onRunChanged(RunLogEntry info) {
		if(info != null && DataSettings.getNameComparator().equals(info.getName(), runInfo.getName())) {
			// this run was changed, so unload models and reference the project's open ones
			unloadModels();
			// After unloading, the run points at the project's open models.
			basin = project.basin();
			control = project.control();
			met = project.met();
		} else if((basin != null && basin.equals(project.basin()))
				|| (control != null && control.equals(project.control()))
				|| (met != null && met.equals(project.met()))){
			// one of the open models changed, so clear our reference
			basin = null;
			control = null;
			met = null;
		}

		this.notifyListenersEnd();
	}

	/**
	 * Receive notifications about the changes to the models of this run.
	 */
	public void addListener(ProjectChangeListenerBase listener){
		// The list is guarded by its own monitor. Notifications iterate a snapshot, so listeners
		// may add or remove themselves inside a callback.
		synchronized(listeners){ listeners.add(listener); }
	}
	/**
	 * Removes a {@link #addListener(ProjectChangeListenerBase) listener}.
	 */
	public void removeListener(ProjectChangeListenerBase listener){
		synchronized(listeners){ listeners.remove(listener); }
	}

	private void notifyListenersEnd(){
		List list;
		synchronized(listeners){
			/* make a new list and use it because
			 * listener might remove themselves */
			list = new ArrayList(listeners);
		}
		Iterator listenerIter = list.iterator();
		while (listenerIter.hasNext()){
			ProjectChangeListenerBase l = (ProjectChangeListenerBase) listenerIter.next();
			l.onEnd();
		}
	}
	protected void notifyListenersStart(){
		List list;
		synchronized(listeners){
			/* make a new list and use it because
			 * listener might remove themselves */
			list = new ArrayList(listeners);
		}
		Iterator listenerIter = list.iterator();
		while (listenerIter.hasNext()){
			ProjectChangeListenerBase l = (ProjectChangeListenerBase) listenerIter.next();
			l.onStart();
		}
	}
	protected void onBasinTimeChanged(HecTime modTime){
		// A private copy is dropped so the next getter reloads it, while the project's shared
		// model is kept. The time comes from the event.
		if(basin != project.basin()){
			if(basin != null) basin.releaseReferences();
			basin = null;
		}
		basinModTime = new HecTime(modTime);
		notifyListenersChanged();
	}
	protected void notifyListenersStep(){
		List list;
		synchronized(listeners){
			/* make a new list and use it because
			 * listener might remove themselves */
			list = new ArrayList(listeners);
		}
		Iterator listenerIter = list.iterator();
		while (listenerIter.hasNext()){
			ProjectChangeListenerBase l = (ProjectChangeListenerBase) listenerIter.next();
			l.onStep();
		}
	}
	protected void onControlTimeChanged(HecTime modTime){
		if(control != project.control()){
			if(control != null) control.releaseReferences();
			control = null;
		}
		controlModTime = new HecTime(modTime);
		notifyListenersChanged();
	}
	protected void onMetTimeChanged(HecTime modTime){
		if(met != project.met()){
			if(met != null) met.releaseReferences();
			met = null;
		}
		metModTime = new HecTime(modTime);
		notifyListenersChanged();
	}
	protected void checkNamesChanged() {
		// A loaded model whose name no longer matches the run entry means the run was reassigned,
		// so all three are unloaded.
		if((basin != null && !DataSettings.getNameComparator().equals(basin.name(), runInfo.getBasinName()))
				|| (control != null && !DataSettings.getNameComparator().equals(control.name(), runInfo.getControl()))
				|| (met != null && !DataSettings.getNameComparator().equals(met.name(), runInfo.getMet()))) {
			// this run was changed, so unload models
			unloadModels();
		}
		// Listeners hear of a change even when nothing was unloaded.
		notifyListenersChanged();
	}

	protected void forwardBasinEvent(ModelObject obj, String fieldName, boolean dirty) {
		// Only events for this run's own entry are relayed; instanceof already rules out null.
		if(obj != null && obj instanceof RunLogEntry
				&& DataSettings.getNameComparator().equals(obj.getName(), runInfo.getName())) {
			List list;
			synchronized(listeners){
				list = new ArrayList(listeners);
			}
			Iterator listenerIter = list.iterator();
			while (listenerIter.hasNext()){
				ProjectChangeListenerBase l = (ProjectChangeListenerBase) listenerIter.next();
				l.onChange(fieldName, dirty);
			}
		}
	}
	private void notifyListenersChanged(){
		List list;
		synchronized(listeners){
			/* make a new list and use it because
			 * listener might remove themselves */
			list = new ArrayList(listeners);
		}
		Iterator listenerIter = list.iterator();
		while (listenerIter.hasNext()){
			ProjectChangeListenerBase l = (ProjectChangeListenerBase) listenerIter.next();
			// An empty field name with dirty set marks a general change.
			l.onChange("", true);
		}
	}

}
