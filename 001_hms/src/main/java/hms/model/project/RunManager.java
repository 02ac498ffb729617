package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataLimits;
import hms.model.data.DataSettings;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Manages the runs of a project.
 * The runs are kept both in creation order and in start time order.
 */
public class RunManager implements RunLog {

	/**
	 * List of RunLogEntry containing the run information in creation order.
	 */
	protected ArrayList runs;

	/**
	 * Forwarders watching the individual runs for changes.
	 */
	protected Vector runWatchers;

	/**
	 * List of RunLogEntry objects in start time order.
	 */
	protected ArrayList sortedRuns;

	/**
	 * True if the runs have been modified since the last save.
	 */
	protected boolean modified;

	/**
	 * The default name prefix for a run will be "Run".
	 * The run number will be appended to this string.
	 */
	protected String defaultRunName;

	/**
	 * List of ProjectObservers that will be notified when the runs are changed.
	 */
	protected Vector listeners = new Vector();

	/**
	 * A map of Run objects by run name.
	 */
	private Map dataCache;

	/**
	 * Queue of run names. This queue is ordered from the most recently accessed to
	 * the least recently used. As a run is used it is moved to the front of the array.
	 * When a new run pushes out the least recently used one, that run has its models unloaded.
	 */
	private final int recentLimit = 4;
	/**
	 * Fixed-size queue of four names, packed from index 0 with nulls only at the tail, each name
	 * at most once.
	 */
	private String[] recentNames = new String[recentLimit];

	/**
	 * The project that owns these runs.
	 */
	private Project project;

	/**
	 * False if the run file is read only and changes cannot be saved.
	 */
	protected boolean saveEnabled = true;

	private hms.model.project.BasinEventForwarder basinHelper;
	private hms.model.project.BasinComputeForwarder metHelper;
	private hms.model.project.MetForwarder controlHelper;
	private hms.model.project.ControlEventForwarder projectHelper;
	private hms.model.project.ProjectForwarder projectHelper2;

	public RunManager(Project project, String filePath) {
		runs = new ArrayList();
		runWatchers = new Vector();
		sortedRuns = new ArrayList();
		this.project = project;
		modified = false;
		defaultRunName = "Run";
		// loadRuns runs before dataCache exists, so nothing it calls may touch the cache.
		loadRuns(filePath);
		// Runs stay in dataCache after their models are unloaded; only releaseRunData and close
		// remove them.
		dataCache = new HashMap(10);
		// Must follow loadRuns because it reads runs.
		getRunsSortedByTime();	// Load the sorted list.
		// Forwarders are attached only with a project, and only for the models it has now;
		// setBasin, setMet and setControl replace them later.
		if (this.project != null) {
			// Ensure that we forward the events to this manager.
			projectHelper2 = new ProjectForwarder(this, this.project, this);
			if (this.project.basin() != null)
				setBasin(this.project.basin());
			if (this.project.met() != null)
				setMet(this.project.met());
			if (this.project.control() != null)
				setControl(this.project.control());
		}
	}

	/**
	 * Force delete of objects. close should be called to release all allocated memory
	 * in case someone doesn't release an object.
	 */
	public void close() {
		// Forwarders are cleared first, before the run lists and cache are emptied.
		clearBasin();
		clearMet();
		clearControl();
		if (projectHelper2 != null) {
			projectHelper2.detach();
			projectHelper2 = null;
		}
		sortedRuns.clear();
		RunLogEntry r;
		for (Iterator i = runs.iterator(); i.hasNext();) {
			r = (RunLogEntry)i.next();
			r.close();
		}
		runs.clear();
		// Release run data objects.
		for (Iterator i = dataCache.values().iterator(); i.hasNext();)
			((Run)i.next()).releaseModels();
		dataCache.clear();
		if ( (listeners != null) && (listeners.size() > 0) ) {
			// Iterate over a copy; releasing may modify the list.
			Enumeration e = ( (Vector)listeners.clone() ).elements();
			ProjectObserver element;
			while (e.hasMoreElements()) {
				element = (ProjectObserver) e.nextElement();
				element.release();
			}
			listeners.clear();
		}
		if ( (runWatchers != null) && (runWatchers.size() > 0) ) {
			ModelStateForwarder ps;
			// Iterate over a copy; clearing may modify the list.
			Enumeration e = ( (Vector)runWatchers.clone() ).elements();
			while (e.hasMoreElements()) {
				ps = (ModelStateForwarder) e.nextElement();
				ps.clear();
			}
			runWatchers.clear();
		}
	}

	/**
	 * Allows the saveEnabled flag to be set to another value since the constructors
	 * will set this true.
	 * @param enable true if the changes to the runs will be saved, false otherwise.
	 */
	public void setSaveEnabled(boolean enable) {
		saveEnabled = enable;
		if (!saveEnabled) {
			// Issue warning to user. This means the run
			//  data will not be saved.
			ErrorProcessor.issueProjectSaveMessage();
		}
	}

	/**
	 *
	 * @return true if changes to the runs can be saved.
	 */
	public boolean getSaveEnabled() {
		return saveEnabled;
	}

	/**
	 * Set the modified flag explicitly.
	 * @param mod true if this project has been modified.
	 */
	public void setModified(boolean mod) {
		modified = mod;
	}

	/**
	 * Determine if there are any changes to the run data that have not been saved
	 * to the run file.
	 * @return true if the runs in this class have been changed.
	 */
	public boolean hasUnsavedChanges() {
		// True if the manager flag is set or any entry reports itself dirty.
		if (modified)
			return true;
		RunLogEntry r;
		for (Iterator i = runs.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			if (r.isDirty())
				return true;
		}
		return false;
	}

	/**
	 * Get the run item by name.
	 * @param runName name of the run to search for
	 * @return current data if found, null if not found.
	 */
	public RunLogEntry selectRun(String runName) {
		// Null or empty names return null. A match is moved to the front of sortedRuns, not runs,
		// and listeners are notified.
		if ( (runName == null) || (runName.length() < 1) )
			return null;
		RunLogEntry r;
		for (Iterator i = runs.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			if (DataSettings.nameComparator().equals(r.getName(), runName)) {
				// Move this run item to the top of the sorted list.
				sortedRuns.remove(r);
				sortedRuns.add(0, r);
				notifyRunSelected(r);
				return r;
			}
		}
		return null;
	}

	/** The run of the name, or null; unlike selectRun the order and listeners are left alone. */
	public RunLogEntry findRun(String runName) {
		if (runName == null)
			return null;
		for (Iterator i = runs.iterator(); i.hasNext();) {
			RunLogEntry r = (RunLogEntry) i.next();
			if (DataSettings.nameComparator().equals(r.getName(), runName))
				return r;
		}
		return null;
	}

	/** The run's settings (its time window among them): its entry. */
	public RunLogEntry getSettings(String runName) {
		return findRun(runName);
	}

	public RunLogEntry find(String runName) {
		return findRun(runName);
	}

	public RunLogEntry findEntry(String runName) {
		return findRun(runName);
	}

	public RunLogEntry get(String runName) {
		return findRun(runName);
	}

	public RunLogEntry getEntry(String runName) {
		return findRun(runName);
	}

	/** The lines of the current run's log; empty when no run is selected or it has no log. */
	public List getMessages() {
		RunLogEntry run = project.runData();
		List lines = run == null ? null : run.getLogLines();
		return lines == null ? new ArrayList() : lines;
	}

	/** The run's data (its models), opened when needed. */
	public Run getRun(String runName) {
		return openRunData(runName);
	}

	public List getEntries() {
		return getRuns();
	}

	public List getRunEntries() {
		return getRuns();
	}

	public List getRunLogEntries() {
		return getRuns();
	}

	public boolean isNameUnique(String runName) {
		return isNameAvailable(runName);
	}

	public int removeRun(String runName) {
		return removeRunByName(runName);
	}

	public void removeBasin(String basinName) {
		removeRunsByBasin(basinName);
	}

	public void removeMet(String metName) {
		removeRunsByMet(metName);
	}

	public void removeControl(String controlName) {
		removeRunsByControl(controlName);
	}

	public int renameBasin(String oldName, String newName) {
		return renameBasinReferences(oldName, newName);
	}

	public int renameMet(String oldName, String newName) {
		return renameMetReferences(oldName, newName);
	}

	public int renameControl(String oldName, String newName) {
		return renameControlReferences(oldName, newName);
	}

	public int renameEntry(RunLogEntry run, String newName) {
		return renameRun(run, newName);
	}

	public int moveEntry(RunLogEntry run, String newName) {
		return renameRun(run, newName);
	}

	/**
	 * Create a new name for a run that is unique in the project.
	 * @return name of the new run.
	 */
	public String nextRunName() {
		// Tries Run 1, Run 2 and so on, returning the first free name. With Run 1 and Run 2 taken
		// the result is Run 3; if no candidate is free before 999 an empty string is returned.
		StringBuffer name = new StringBuffer(defaultRunName);
		int pos = name.length();
		int i = 1;
		while (i < 999) {
			name.replace(pos, name.length(), " " + i);
			if (isNameAvailable(name.toString()))
				return name.toString();
			++i;
		}
		return "";
	}

	/**
	 * Determine if the requested name is not used as a run name.
	 * @param runName the name to validate
	 * @return true if the name is not used.
	 */
	public boolean isNameAvailable(String runName) {
		// A name is taken if it is reserved (gage, table or grid in any case), matches a run name
		// under the name comparator or after normalization, or would give the same log file name
		// as an existing run.
		String requestName = runName;
		String normalName = hms.util.NameUtil.normalizeName(runName);
		if (requestName.compareToIgnoreCase("gage") == 0) {
			ErrorProcessor.notifyError(12300, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return false;
		} else if (requestName.compareToIgnoreCase("table") == 0) {
			ErrorProcessor.notifyError(12301, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return false;
		} else if (requestName.compareToIgnoreCase("grid") == 0) {
			ErrorProcessor.notifyError(12302, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return false;
		}
		List lrc = new ArrayList(runs);
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			if (DataSettings.nameComparator().equals(r.getName(), runName))
				return false;
			if (normalName.compareTo(
				hms.util.NameUtil.normalizeName(r.getName())) == 0)
				return false;
		}
		String logFileName = hms.util.NameUtil.appendSuffix(runName, ".log");
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			if (DataSettings.nameComparator().equals(r.getLogFile(), logFileName))
				return false;
		}
		return true;
	}

	/**
	 * Open the data of the named run.
	 * @param runName name of run to open
	 * @return this run for calculations and loading HEC-HMS data, null if the access fails.
	 */
	public Run openRunData(String runName) {
		if ( (runName == null) || (runName.length() < 1) )
			return null;
		if (project == null)
			return null;
		Run r;
		/*
		 * This block of code maintains a queue of the most recently
		 * accessed run names. If a new run is added to a full queue the last
		 * run has its models unloaded.
		 */
		int insertPos = -1;
		// Names are kept packed from index 0 with nulls only at the tail, so counting non-null
		// entries up to a match gives the queue length, or the match position plus one when found.
		int previousSize = 0;
		for (int i=0; i < recentLimit; ++i) {
			if (recentNames[i] != null) {
				++previousSize;
				if (DataSettings.nameComparator().equals(recentNames[i], runName)) {
					insertPos = i;
					break;
				}
			}
		}
		// A new name on a full queue evicts the entry at index 3. For example, with [A, B, C, D],
		// opening E unloads the models of D, which stays in dataCache until it is released.
		if (insertPos < 0) {
			if (previousSize == recentLimit) {
				// Unload the least recently used run.
				r = (Run) dataCache.get(recentNames[previousSize-1]);
				if (r != null)
					r.unloadModels();
			}
		}
		// selectRun is only reached on a cache miss, so only then is the run moved to the front of
		// sortedRuns and listeners told of the selection. If no entry has the name, null is
		// returned and the queue is left as it was.
		r = (Run) dataCache.get(runName);
		if (r == null) {
			RunLogEntry runInfo = selectRun(runName);
			if (runInfo == null)
				return null;
			r = new Run(project, runInfo);
			dataCache.put(runName, r);
		}
		// Is the currently selected name in the queue.
		if (insertPos != 0) {
			// Entries above the insert position shift down one slot and the name goes to the
			// front. From [A, B, C, null], opening C gives [C, A, B, null]; opening E on a full
			// [A, B, C, D] gives [E, A, B, C]. A name already at index 0 needs no change.
			if (insertPos < 0)
				insertPos = previousSize;
			// The last entry drops off a full queue.
			if (insertPos >= recentLimit)
				insertPos = recentLimit - 1;
			for (int i = insertPos; i > 0 ; --i)
				recentNames[i] = recentNames[i-1];
			// Goes on the top of the stack.
			recentNames[0] = new String(runName);
		}
		return r;
	}

	/**
	 * Mark this run as no longer being used by the user and allow
	 * its resources to be released as they might be needed for
	 * another run.
	 * @param runName name of the run to mark as unused.
	 */
	private void releaseRunData(String runName) {
		// The cached Run is disposed and dropped from both dataCache and the recent queue, so a
		// later openRunData builds a fresh Run.
		Run r;
		r = (Run) dataCache.get(runName);
		if (r != null)
			r.dispose();
		// Names are unique in the queue, so at most one entry is removed. Shifting left and
		// nulling the last slot keeps the queue packed as openRunData expects.
		for (int i=0; i < recentLimit; ++i) {
			if (recentNames[i] == null)
				continue;
			if (DataSettings.nameComparator().equals(recentNames[i], runName)) {
				// Remove this element.
				for (int j=i; j<(recentLimit-1); ++j)
					recentNames[j] = recentNames[j+1];
				recentNames[recentLimit-1] = null;
			}
		}
		dataCache.remove(runName);
	}

	public List getRuns() {
		return runs;
	}

	/**
	 * Unloads the models of all cached runs.
	 */
	public void releaseAllRunData() {
		for (Iterator i = dataCache.values().iterator(); i.hasNext();) {
			((Run)i.next()).unloadModels();
		}
	}


	public void updateFilePaths(String filePath) {
		// Get a new list to prevent a concurrent modification problem.
		List lrc = new ArrayList(runs);
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			r.setDssFile(hms.util.NameUtil.joinPath(filePath,
                             hms.util.NameUtil.baseName(r.getWatchFileName())));
		}
	}

	/**
	 * Obtains a list of files used by this collection of runs. This prevents
	 * adding the same files multiple times.
	 * @return List of file names.
	 */
	public List getRunFilePaths() {
		// Each run's DSS path is always added; its watch path only if not already listed. The
		// project's run file, which the project writes in its directory, comes last.
		List paths = new ArrayList(10);
		// File names for the individual runs that might be different.
		for (Iterator i = getRuns().iterator(); i.hasNext();) {
			RunLogEntry r = (RunLogEntry)i.next();
			paths.add(getDssPath(r));
			String path = getWatchPath(r);
			if (!hms.util.NameUtil.containsPath(paths, path, false))
				paths.add(path);
		}
		paths.add(hms.util.NameUtil.joinPath(project.projectDirectory(),
                                hms.util.NameUtil.appendSuffix(project.name(), ".run")));
		return paths;
	}

	/**
	 * Returns null for a null run. A file that exists but cannot be both read and written is
	 * reported, and its path is still returned.
	 */
	private String getDssPath(RunLogEntry run) {
		String filePath = null;
		if (run != null) {
			filePath = hms.util.NameUtil.joinPath(DataSettings.runDirectory(), run.getDssFileName());
			File f = new File(filePath);
			if ( f.exists() && (!f.canRead() || !f.canWrite()) ) {
				Object[] args = new Object[1];
				args[0] = filePath;
				ErrorProcessor.notifyError(12316, args, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
			}
		}
		return filePath;
	}

	private String getWatchPath(RunLogEntry run) {
		String filePath = null;
		if (run != null) {
			filePath = hms.util.NameUtil.joinPath(DataSettings.runDirectory(), run.getWatchFileName());
			File f = new File(filePath);
			if ( f.exists() && (!f.canRead() || !f.canWrite()) ) {
				Object[] args = new Object[1];
				args[0] = filePath;
				ErrorProcessor.notifyError(12316, args, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
			}
		}
		return filePath;
	}

	/**
	 * Remove all runs that refer to models not found in the given lists.
	 * @param baseMaps List of basin model names.
	 * @param metMaps List of meteorologic model names.
	 * @param eqMaps List of control names.
	 */
	public void validateRuns(List baseMaps, List metMaps, List eqMaps) {
		// Get a new list to prevent a concurrent modification problem.
		List lrc = new ArrayList(runs);
		// Works on a copy because removeRunByName changes runs. Each run is checked for basin,
		// then met, then control, and removed on the first missing name with one warning.
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			if (!listContains(baseMaps, r.getBasinName())) {
				removeRunByName(r.getName());
				Object[] args = new Object[2];
				args[0] = r.getName();
				args[1] = r.getBasinName();
				ErrorProcessor.notifyError(12313, args, ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
			} else if (!listContains(metMaps, r.getMetName())) {
				removeRunByName(r.getName());
				Object[] args = new Object[2];
				args[0] = r.getName();
				args[1] = r.getMetName();
				ErrorProcessor.notifyError(12314, args, ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
			} else if (!listContains(eqMaps, r.getControl())) {
				removeRunByName(r.getName());
				Object[] args = new Object[2];
				args[0] = r.getName();
				args[1] = r.getControl();
				ErrorProcessor.notifyError(12315, args, ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
			}
		}
	}

	/**
	 * Matching uses the name comparator rather than equals.
	 */
	private boolean listContains(List modelList, String modelName) {
		Iterator it = modelList.iterator();
		String element;
		boolean result = false;
		while (it.hasNext()) {
			element = (String)it.next();
			if (DataSettings.nameComparator().equals(element, modelName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Add a copy of the given run configuration.
	 * @param info the run information.
	 * @return 0 for successful add, -1 for error in run info parameter.
	 */
	public synchronized int addRun(RunLogEntry info) {
		// Validate the model names.
		if ( (info.getBasinName() == null) || (info.getBasinName().length() == 0) ) {
			Object[] args = new Object[1];
			args[0] = info.getName();
			ErrorProcessor.notifyError(12303, args, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		} else if ( (info.getMetName() == null) || (info.getMetName().length() == 0) ) {
			Object[] args = new Object[1];
			args[0] = info.getName();
			ErrorProcessor.notifyError(12304, args, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		} else if ( (info.getControl() == null) ||
		            (info.getControl().length() == 0) ) {
			Object[] args = new Object[1];
			args[0] = info.getName();
			ErrorProcessor.notifyError(12305, args, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		}
		if (info.getName().compareToIgnoreCase("gage") == 0) {
			ErrorProcessor.notifyError(12300, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		} else if (info.getName().compareToIgnoreCase("table") == 0) {
			ErrorProcessor.notifyError(12301, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		} else if (info.getName().compareToIgnoreCase("grid") == 0) {
			ErrorProcessor.notifyError(12302, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		}
		// Names are compared with the name comparator, so a duplicate under its rules is rejected
		// with -1.
		RunLogEntry r;
		for (Iterator i = runs.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			if (DataSettings.nameComparator().equals(r.getName(), info.getName())) {
				Object[] args = new Object[1];
				args[0] = info.getName();
				ErrorProcessor.notifyError(12306, args, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
				return - 1;	// Run name must not exist.
			}
		}
		// A new entry is built from info, watched for changes, and appended unsorted to
		// sortedRuns.
		RunLogEntry item = new RunLogEntry(info);
		runs.add(item);
		addWatcher(item);	// Watch the new run for changes.
		setModified(true);
		sortedRuns.add(item);	// Add to start time sorted copy.
		notifyRunAdded(item);
		return 0;
	}

	/**
	 * Remove the run by run name.
	 * @param runName the run name to be removed.
	 * @return 0 if run successfully removed.
	 * <br> -1 if the run name is not found.
	 */
	public int removeRunByName(String runName) {
		// Returns -1 and reports an error when no run matches.
		RunLogEntry selectedRun = null;
		// Get a new list to prevent a concurrent modification problem.
		List lrc = new ArrayList(runs);
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			if (DataSettings.nameComparator().equals(runName, r.getName())) {
				selectedRun = r;
				break;
			}
		}
		if (selectedRun == null) {
			Object[] args = new Object[1];
			args[0] = runName;
			ErrorProcessor.notifyError(12307, args, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;		// Requested run name not found.
		}
		deleteRun(selectedRun);
		return 0;
	}

	/**
	 * Deletes the run's log file and records, its optimizer and analysis entries, then drops it
	 * from both lists, its watcher and the cache before closing it. Listeners are told last, by
	 * name, after the entry is closed.
	 */
	private synchronized void deleteRun(RunLogEntry selectedRun) {
		// Get the file name
		String filePath = hms.util.NameUtil.joinPath(DataSettings.runDirectory(),
                                          selectedRun.getLogFile());
		// Delete the file
		File targetFile = new File(filePath);
		// The result of delete is ignored, so a missing log file is not an error.
		targetFile.delete();
		selectedRun.deleteRecords();	// Delete records created for this run.
		if (project != null) {
			// Remove all optimizers associated with this run.
			project.basinOptimizerManager().removeOptimizer(selectedRun.getName());
			project.getAnalysisManager().releaseRun(selectedRun.getName());
		}
		setModified(true);
		runs.remove(selectedRun);
		sortedRuns.remove(selectedRun);
		removeWatcher(selectedRun);
		// Release the cached data of this run.
		releaseRunData(selectedRun.getName());
		selectedRun.close();	// To release listeners.
		notifyRunRemoved(selectedRun.getName());
	}

	/**
	 * Reset the name of a Run modifying the instance in the list instead of replacing it.
	 * @param currentRun
	 * @param value New name for the run.
	 * @return 0 if renamed, -2 if the name is not available.
	 */
	public synchronized int renameRun(RunLogEntry currentRun, String value) {
		String newName = value;
		// An empty name is replaced by the next free default name.
		if ( (newName == null) || (newName.length() == 0) ) {
			newName = nextRunName();
		} else if (newName.length() > DataLimits.NameLengthLimit.getLimit()) {
			// Limit name length.
			Object[] args = new Object[2];
			args[0] = value;
			args[1] = Integer.toString(DataLimits.NameLengthLimit.getLimit());
			ErrorProcessor.notifyError(10197, args, ErrorLevel.WARNING,
			                           ErrorDestination.DISPLAYLIST);
			newName = value.substring(0, DataLimits.NameLengthLimit.getLimit());
		}
		if (!isNameAvailable(newName)) {
			Object[] args = new Object[1];
			args[0] = newName;
			ErrorProcessor.notifyError(12306, args, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 2;
		}
		// Release this run so it can be renamed.
		releaseRunData(currentRun.getName());
		String filePath = hms.util.NameUtil.joinPath(DataSettings.runDirectory(),
                        currentRun.getLogFile());
		File targetFile = new File(filePath);
		// The log file and records under the old name are deleted and execution is reset, so the
		// renamed run has no results until it is computed again.
		targetFile.delete();
		currentRun.deleteRecords();	// Delete records created for this run.
		String oldName = currentRun.getName();
		currentRun.setName(newName);
		currentRun.resetExecution();
		setModified(true);
		notifyRunRenamed(oldName, newName);
		return 0;
	}

	/**
	 *
	 * @param currentRun
	 * @param runName
	 * @return 0 if copy was successful, -1 otherwise.
	 */
	public synchronized int copyRun(RunLogEntry currentRun, String runName) {
		String requestName = runName;
		if ( (requestName == null) || (requestName.length() < 1) ) {
			requestName = nextRunName();
			Object[] args = new Object[1];
			args[0] = requestName;
			ErrorProcessor.notifyError(12308, args, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
		} else if (requestName.length() >
			   DataLimits.NameLengthLimit.getLimit()) {
			// Limit name length.
			Object[] args = new Object[2];
			args[0] = requestName;
			args[1] = Integer.toString(DataLimits.NameLengthLimit.getLimit());
			ErrorProcessor.notifyError(12312, args, ErrorLevel.WARNING,
			                           ErrorDestination.DISPLAYLIST);
			requestName = requestName.substring(0,
                                DataLimits.NameLengthLimit.getLimit());
		}
		if (requestName.compareToIgnoreCase("gage") == 0) {
			ErrorProcessor.notifyError(12300, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		} else if (requestName.compareToIgnoreCase("table") == 0) {
			ErrorProcessor.notifyError(12301, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		} else if (requestName.compareToIgnoreCase("grid") == 0) {
			ErrorProcessor.notifyError(12302, null, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;
		}
		RunLogEntry r;
		for (Iterator i = runs.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			if (DataSettings.nameComparator().equals(r.getName(), requestName)) {
				Object[] args = new Object[1];
				args[0] = requestName;
				ErrorProcessor.notifyError(12306, args, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
				return - 1;
				// Run name must not exist.
			}
		}
		RunLogEntry nr = new RunLogEntry(currentRun);
		nr.setName(requestName);
		runs.add(nr);
		addWatcher(nr);	// Watch the new run for changes.
		setModified(true);
		sortedRuns.add(nr);
		notifyRunAdded(nr);
		return 0;
	}

	public void removeRunsByBasin(String basinName) {
		List lrc = new ArrayList(runs);
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry)i.next();
			if (DataSettings.nameComparator().equals(basinName, r.getBasinName()))
				deleteRun(r);
		}
	}

	public void removeRunsByMet(String metName) {
		List lrc = new ArrayList(runs);
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry)i.next();
			if (DataSettings.nameComparator().equals(metName, r.getMetName()))
				deleteRun(r);
		}
	}

	public void removeRunsByControl(String eqname) {
		List lrc = new ArrayList(runs);
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry)i.next();
			if (DataSettings.nameComparator().equals(eqname, r.getControl()))
				deleteRun(r);
		}
	}

	/**
	 * Update the runs that refer to a renamed basin model.
	 *
	 * @param oldName name before change
	 * @param newName name after change
	 * @return number of basins references found.
	 */
	public int renameBasinReferences(String oldName, String newName) {
		int referenceCount = 0;
		Run r;
		// Get a new list to prevent a concurrent modification problem.
		List lrc = new ArrayList(runs);
		RunLogEntry rd;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			rd = (RunLogEntry)i.next();
			if (DataSettings.nameComparator().equals(oldName, rd.getBasinName())) {
				rd.setBasin(newName, false);
				// Opening the run puts it at the front of the recent queue and may unload the
				// models of the least recently used run.
				r = openRunData(rd.getName());
				if (r.hasMet())
					r.getMet().renameBasinModel(oldName, newName);
				++referenceCount;
				setModified(true);
			}
		}
		return referenceCount;
	}

	/**
	 * Update the runs that refer to a renamed model.
	 *
	 * @param oldName name before change
	 * @param newName name after change
	 * @return number of references found.
	 */
	public int renameMetReferences(String oldName, String newName) {
		int referenceCount = 0;
		// Get a new list to prevent a concurrent modification problem.
		List lrc = new ArrayList(runs);
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry)i.next();
			if (DataSettings.nameComparator().equals(oldName, r.getMetName())) {
				r.setPrecip(newName, false);
				++referenceCount;
				setModified(true);
			}
		}
		return referenceCount;
	}

	/**
	 * Update the runs that refer to a renamed model.
	 *
	 * @param oldName name before change
	 * @param newName name after change
	 * @return number of references found.
	 */
	public int renameControlReferences(String oldName, String newName) {
		int referenceCount = 0;
		// Get a new list to prevent a concurrent modification problem.
		List lrc = new ArrayList(runs);
		RunLogEntry r;
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry)i.next();
			if (DataSettings.nameComparator().equals(oldName, r.getControl())) {
				r.setControl(newName, false);
				++referenceCount;
				setModified(true);
			}
		}
		return referenceCount;
	}

	/**
	 * Writes the runs to the given file. The file is deleted if there are no runs.
	 * @return 0
	 */
	public synchronized int saveToFile(String filePath, boolean forceSave) {
		// Nothing is written unless changes exist or forceSave is set, and never when saving is
		// disabled. The method returns 0 in every case, failure included.
		if ( (!forceSave) && (!hasUnsavedChanges()) )
			return 0;	// No changes
		if (!getSaveEnabled())
			return 0;	// Don't save, read only file
		// With no runs the file is removed rather than left empty.
		if (runs.size() < 1) {
			// Delete the file
			File targetFile = new File(filePath);
			if ( targetFile.exists() )
				targetFile.delete();
			setModified(false);
			return 0;
		}
		PrintWriter outFile = null;
		try {
			// FileWriter truncates the file. Only opening it can raise IOException; PrintWriter
			// reports later write errors through checkError, so the flag is cleared only when
			// checkError reports no error after every entry has been passed to writeRun.
			outFile = new PrintWriter(new FileWriter(filePath));
			RunLogEntry r;
			for (Iterator i = runs.iterator(); i.hasNext();) {
				r = (RunLogEntry) i.next();
				r.writeRun(outFile);
			}
			if (outFile.checkError())
				return 0;
			// Mark this file as updated and that there are no
			// changes that need to be saved.
			setModified(false);
		} catch (java.io.IOException e) {
			System.out.println("File IO Exception: " + filePath);
			System.out.println(e.getMessage());
			e.printStackTrace();
			return 0;
		} finally {
			if (outFile != null)
				outFile.close();
		}
		return 0;
	}

	/**
	 * Obtain the runs ordered by start time, latest first.
	 * @return list of runs
	 */
	public List getRunsSortedByTime() {
		// The list is rebuilt from runs on every call and the field itself is returned. selectRun,
		// addRun and copyRun change its order afterwards without sorting, so it is time ordered
		// only right after this call.
		if (sortedRuns.size() > 0)
			sortedRuns.clear();
		RunLogEntry firstRun = null;
		if (runs.size() > 0)
			firstRun = (RunLogEntry) runs.get(0);
		if (firstRun == null)
			return sortedRuns;
		// The first run seeds the list. The loop's first pass sees idx 0 and skips the inner loop,
		// so that run is not added twice.
		sortedRuns.add(firstRun);
		int idx = 0;
		RunLogEntry r, c;
		// Get a new list to prevent a concurrent modification problem.
		List lrc = new ArrayList(runs);
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			// Put sorted in place.
			for (int j = 0; j < idx; j++) {
				c = (RunLogEntry) sortedRuns.get(j);
				if (r.getStartTime().greaterThan(c.getStartTime())) {
					sortedRuns.add(j, r);
					break;
				}
				if (j == (idx - 1))
					sortedRuns.add(r);	// Lower value, insert at the end.
			}
			++idx;
		}
		return sortedRuns;
	}

	/**
	 * Remove all records from the run objects and reset their start and end times.
	 */
	public void refreshRuns() {
		// One HecTime of 0 is passed to every entry as both start and end time.
		HecTime t = new HecTime(HecTime.SECOND_GRANULARITY);
		RunLogEntry r;
		// Get a new list to prevent a concurrent modification problem.
		List lrc = new ArrayList(runs);
		for (Iterator i = lrc.iterator(); i.hasNext();) {
			r = (RunLogEntry) i.next();
			r.clearRecords();
			r.resetStartTime(t);
			r.resetEndTime(t);
		}
	}

	/**
	 * Register an observer of the run events.
	 * @param bx ProjectObserver that will handle the run changes.
	 */
	public void addListener(ProjectObserver bx) {
		// listeners is also the lock the notify methods take while copying it.
		synchronized(listeners) {
			listeners.add(bx);
		}
	}

	/**
	 * De-register an observer of the run events.
	 * @param bx ProjectObserver that was handling the run changes.
	 */
	public void removeListener(ProjectObserver bx) {
		synchronized(listeners) {
			listeners.remove(bx);
		}
	}

	private void notifyRunAdded(RunLogEntry r) {
		// Listeners are copied under the lock and called outside it, so a listener can add or
		// remove listeners during the call.
		List lrc = new ArrayList();
		synchronized(listeners) {lrc.addAll(listeners);}
		Iterator li = lrc.iterator();
		while (li.hasNext()) {
			ProjectObserver rl = (ProjectObserver) li.next();
			rl.onModelLoaded(r);
		}
	}

	private void notifyRunRemoved(String name) {
		List lrc = new ArrayList();
		synchronized(listeners) {lrc.addAll(listeners);}
		Iterator li = lrc.iterator();
		while (li.hasNext()) {
			ProjectObserver rl = (ProjectObserver) li.next();
			rl.onNameChanged(name);
		}
	}

	private void notifyRunSelected(RunLogEntry r) {
		List lrc = new ArrayList();
		synchronized(listeners) {lrc.addAll(listeners);}
		Iterator li = lrc.iterator();
		while (li.hasNext()) {
			ProjectObserver rl = (ProjectObserver) li.next();
			rl.onModelUnloaded(r);
		}
	}

	private void notifyRunRenamed(String oldName, String newName) {
		List lrc = new ArrayList();
		synchronized(listeners) {lrc.addAll(listeners);}
		Iterator li = lrc.iterator();
		while (li.hasNext()) {
			ProjectObserver rl = (ProjectObserver) li.next();
			rl.onNamesChanged(oldName, newName);
		}
	}

	protected void setControl(ControlModel c) {
		// Clearing first leaves at most one control forwarder attached.
		clearControl();
		if (c != null) {
			projectHelper = new ControlEventForwarder(this, c, this);
		}
	}

	protected void clearControl() {
		if (projectHelper != null) {
			projectHelper.detach();
			projectHelper = null;
		}
	}

	protected void setBasin(hms.model.basin.Basin b) {
		// Both basin forwarders are cleared and replaced together.
		clearBasin();
		if (b != null) {
			basinHelper = new BasinEventForwarder(this, b, this);
			metHelper = new BasinComputeForwarder(this, b.getComponents(), this);
		}
	}

	protected void clearBasin() {
		if (basinHelper != null) {
			basinHelper.clear();
			basinHelper = null;
		}
		if (metHelper != null) {
			metHelper.clear();
			metHelper = null;
		}
	}

	protected void setMet(hms.model.met.MeteorologyManager met) {
		clearMet();
		if (met != null) {
			controlHelper = new MetForwarder(this, met, this);
		}
	}

	protected void clearMet() {
		if (controlHelper != null) {
			controlHelper.clear();
			controlHelper = null;
		}
	}

	/**
	 * Forward a basin change to the cached runs that use the basin.
	 *
	 * @param basin
	 * @param message description of the change that occurred
	 * @param shouldRecompute true if the calculation engine must run, false if just changing parameters
	 */
	protected void onBasinChanged(hms.model.basin.Basin basin, String message,
                                boolean shouldRecompute) {
		Run activeRun = null;
		for (Iterator i = dataCache.values().iterator(); i.hasNext();) {
			activeRun = (Run) i.next();
			try {
				if (DataSettings.nameComparator().equals(
					activeRun.getBasinName(), basin.name()) &&
				    (project.runData().getBasinName().
				     compareTo(activeRun.getBasinName()) == 0 ) )
					activeRun.forwardBasinEvent(activeRun.getRunInfo(), message,
                                                    !shouldRecompute);
			} catch (NullPointerException ex) {
				// Runs with incomplete data are skipped.
			}
		}
	}

	/**
	 * Forward a meteorologic model change to the cached runs that use it.
	 *
	 * @param met
	 * @param message description of the change that occurred
	 * @param shouldRecompute true if the calculation engine must run, false if just changing parameters
	 */
	protected void onMetChanged(hms.model.met.MeteorologyManager met, String message,
                              boolean shouldRecompute) {
		Run activeRun = null;
		for (Iterator i = dataCache.values().iterator(); i.hasNext();) {
			activeRun = (Run) i.next();
			try {
				if (DataSettings.nameComparator().equals(
					activeRun.getMetFileName(), met.name()) &&
				    ( project.runData().getBasinName().
				     compareTo(activeRun.getBasinName()) == 0 ) )
					activeRun.forwardBasinEvent(activeRun.getRunInfo(), message,
                                                    !shouldRecompute);
			} catch (NullPointerException ex) {
				// Runs with incomplete data are skipped.
			}
		}
	}

	/**
	 * Pass a new start time to the cached runs that use the named basin model.
	 *
	 * @param projName
	 * @param newStart
	 */
	protected void updateStartTime(String projName, HecTime newStart) {
		Run activeRun = null;
		for (Iterator i = dataCache.values().iterator(); i.hasNext();) {
			activeRun = (Run) i.next();
			if (DataSettings.nameComparator().equals(
				activeRun.getBasinName(), projName))
				activeRun.onBasinTimeChanged(newStart);
		}
	}

	protected void refreshRunData(String projName) {
		Run activeRun = null;
		for (Iterator i = dataCache.values().iterator(); i.hasNext();) {
			activeRun = (Run) i.next();
			if (DataSettings.nameComparator().equals(
				activeRun.getBasinName(), projName))
				activeRun.notifyListenersStep();
		}
	}

	/**
	 * Pass a new time to the cached runs that use the named model.
	 *
	 * @param projName
	 * @param newEnd
	 */
	protected void updateEndTime(String projName, HecTime newEnd) {
		Run activeRun = null;
		for (Iterator i = dataCache.values().iterator(); i.hasNext();) {
			activeRun = (Run) i.next();
			if (DataSettings.nameComparator().equals(
				activeRun.getBasinFileName(), projName))
				activeRun.onControlTimeChanged(newEnd);
		}
	}

	/**
	 * Pass a new time to the cached runs that use the named meteorologic model.
	 *
	 * @param projName
	 * @param newEnd
	 */
	protected void updateComputeTime(String projName, HecTime newEnd) {
		Run activeRun = null;
		for (Iterator i = dataCache.values().iterator(); i.hasNext();) {
			activeRun = (Run) i.next();
			if (DataSettings.nameComparator().equals(
				activeRun.getMetFileName(), projName))
				activeRun.onMetTimeChanged(newEnd);
		}
	}

	/**
	 * Invalidate the named run if it is cached.
	 *
	 * @param runName name of the run object to be recomputed
	 */
	protected void recomputeRun(String runName) {
		Run r = (Run) dataCache.get(runName);
		if (r != null)
			r.checkNamesChanged();
	}

	protected void recomputeIfStale(String runName, boolean shouldRecompute) {
		Run r = (Run) dataCache.get(runName);
		if (r != null) {
			// Only a cached run that is up to date and asked to recompute is touched.
			if ( r.isUpToDate() && shouldRecompute )
				r.checkNamesChanged();
		}
	}

	protected int loadRuns(String filePath) {
		// Verify that the run file exists and is accessible.
		if (runs.size() > 0) {
			for (Iterator i = runs.iterator(); i.hasNext();) {
				RunLogEntry r = (RunLogEntry) i.next();
				r.close();	// To release listeners.
			}
			runs.clear();
		}
		File targetFile = new File(filePath);
		boolean fileExists = targetFile.exists();
		// A missing file is created only to test that it can be made, read and written; it is
		// deleted again below.
		if (!fileExists) {
			// Create a new empty file.
			try {
				targetFile.createNewFile();
			} catch (IOException e) {
				Object[] args = new Object[1];
				args[0] = targetFile;
				ErrorProcessor.notifyError(12309, args, ErrorLevel.ERROR,
				                           ErrorDestination.DISPLAYLIST);
				return - 1;	// File could not be created.
			}
		}
		// A file that can be read but not written disables saving and still returns -1 without
		// reading any runs.
		if (!targetFile.canRead()) {
			Object[] args = new Object[1];
			args[0] = targetFile;
			ErrorProcessor.notifyError(12309, args, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;	// No read access.
		} else if (!targetFile.canWrite()) {
			// Save disabled
			setSaveEnabled(false);
			Object[] args = new Object[1];
			args[0] = targetFile;
			ErrorProcessor.notifyError(12309, args, ErrorLevel.ERROR,
			                           ErrorDestination.DISPLAYLIST);
			return - 1;	// No write access.
		}
		if (!fileExists) {
			// Remove the empty file created above; there are no runs to read.
			targetFile.delete();
			return 0;
		}
		FileReader reader = null;
		try {
			reader = new FileReader(filePath);
			List records = new ArrayList(25);
			BufferedReader br = new BufferedReader(reader);
			RunLogEntry currentRun;
			ParameterRecord p;
			// Each record must begin with a run key whose value is the run name. A bad record
			// stops the read with -1, keeping the runs read before it.
			while (hms.util.NameUtil.readRecord(br, records, false, false) != 0) {
				p = (ParameterRecord) records.get(0);
				if (p.key.compareToIgnoreCase("run") != 0) {
					Object[] args = new Object[1];
					args[0] = filePath;
					ErrorProcessor.notifyError(12310, args, ErrorLevel.ERROR,
					                           ErrorDestination.DISPLAYLIST);
					return - 1;	// Invalid format in file.
				}
				currentRun = new RunLogEntry(p.value);
				p.processed = true;	// Marked as read.
				// Paths in the file use the separator saved with the project, or the platform's
				// when there is no project.
				if (project != null)
					currentRun.readRun(records, project.savedFilepathSeparator());
				else
					currentRun.readRun(records,
                                         System.getProperty("file.separator"));
				addWatcher(currentRun);
				// Complain about any unused commands that were found.
				for (Iterator i = records.iterator(); i.hasNext();) {
					p = (ParameterRecord) i.next();
					if (!p.processed) {
						Object[] args = new Object[2];
						args[0] = currentRun.getName();
						args[1] = p.key + ":" + p.value;
						ErrorProcessor.notifyError(12311, args, ErrorLevel.WARNING,
                                                           ErrorDestination.DISPLAYLIST);
					}
				}
				runs.add(currentRun);
			}
		} catch (java.io.FileNotFoundException e) {
			System.out.println("File Not Found Exception: " + filePath);
			System.out.println(e.getMessage());
			e.printStackTrace();
			return - 1;
		} finally {
			if (reader != null) {
				try {reader.close(); reader = null;} catch(IOException ex) {/* Ok */}
			}
		}
		return 0;
	}

	private void addWatcher(RunLogEntry run) {
		ModelStateForwarder obj =  new ModelStateForwarder(this, run, this);
		runWatchers.add(obj);
	}

	private void removeWatcher(RunLogEntry run) {
		ModelStateForwarder obj = null;
		// Only the first watcher for the run is removed and cleared.
		for (int i=0; i < runWatchers.size(); ++i) {
			obj = (ModelStateForwarder) runWatchers.get(i);
			if ( run.equals(obj.run) ) {
				runWatchers.remove(i);
				obj.clear();
				obj = null;
				break;
			}
		}
	}
}
