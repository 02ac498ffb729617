package hms.model.project.optimizer;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelObject;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.ControlModel;
import hms.model.project.OptimizerConfig;
import hms.model.project.OptimizerSettings;
import hms.model.project.Run;
import hms.model.project.SimWindow;
import hms.model.project.TrialInfo;
import hms.model.project.Units;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Optimizer trial information and commands.
 */
public class OptimizerTrial implements hms.model.Simulation, TrialInfo, Comparable
{
	private String optimizerPath; // .optim file
	private String resultsPath;   // .optout file
	private String logFileName;
	private String dssFileName;
	private String basinName;
	private String metName;
	private String description;
	private String trialId;
	private int progress;
	private String runName;
	private String elementName;
	private SimWindow simWindow;
	private OptimizerSettings settings;

	private Optimizer optimizer;

	private HecTime lastModified;
	private HecTime lastOptimized;
	private HecTime lastStart;
	private HecTime lastEnd;

	private boolean runRequested;
	private boolean dirty;
	private boolean building;

	private ArrayList listeners = new ArrayList();
	private DssLoader dssLoader;
	private BasinLink basinLink;
	private MetLink metLink;
	private boolean busy = false;

	/**
	 * Creates a trial with the given name.
	 */
	public OptimizerTrial(String trialName)
	{
		trialId = trialName;
		optimizerPath = NameUtil.withExtension(trialId, ".optim");
		resultsPath = NameUtil.withExtension(trialId, ".optout");
		logFileName = "";
		dssFileName = DataManager.getInstance().projectDSSFileName();
		building = false;

		settings = new OptimizerSettings();
		TimeZone tz = DataManager.getInstance().projectTimeZone();
		simWindow = new SimWindow(tz);

		basinName = "";
		metName = "";
		elementName = "";
		runName = "";
		description = "";
		optimizer = null;

		lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
		lastOptimized = new HecTime(HecTime.SECOND_GRANULARITY);
		lastStart = new HecTime(HecTime.SECOND_GRANULARITY);
		lastEnd = new HecTime(HecTime.SECOND_GRANULARITY);
	}

	/**
	 * Copies an optimizer trial.
	 */
	public OptimizerTrial(OptimizerTrial source, String trialName)
	{
		listeners = new ArrayList();
		trialId = trialName;
		optimizerPath = NameUtil.withExtension(trialId, ".optim");
		resultsPath = NameUtil.withExtension(trialId, ".optout");
		logFileName = "";
		dssFileName = source.dssFileName;
		building = false;

		settings = new OptimizerSettings(source.getSettings());
		simWindow = new SimWindow(source.getSimWindow());
		basinName = source.getBasinName();
		metName = source.getMetName();
		elementName = source.elementName;
		runName = source.runName;
		description = source.description;
		if (source.optimizer != null)
		{
			// The source's optimizer is loaded, and built if needed, before it is copied, so the
			// copy gets its full state and not an empty shell.
			optimizer = new Optimizer(this, source.loadOptimizer(true));
			optimizer.setTrial(this);
			if (source.isCurrentMet())
				optimizer.setMet(openMet2());
		}
		else
			optimizer = null;

		lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
		lastOptimized = new HecTime(HecTime.SECOND_GRANULARITY);
		lastStart = new HecTime(HecTime.SECOND_GRANULARITY);
		lastEnd = new HecTime(HecTime.SECOND_GRANULARITY);

		// listen for changes in DSS file
		dssLoader = new DssLoader(this, DataManager.getInstance(), this);

		// listen for changes in the basin
		refreshLinks();

		// The optimizer is built eagerly only when the trial's basin is the one currently open,
		// because refreshLinks creates basinLink only in that case.
		if (basinLink != null)
			loadOptimizer(true);
	}

	/**
	 * Frees resources used by the optimizer trial.
	 */
	public void dispose()
	{
		// close DSS file
		HecDataManager.close(getDssFileName(), true);

		// free optimizer objects
		if (optimizer != null)
		{
			optimizer.dispose();
			optimizer = null;
		}

		// remove DSS listener
		if (dssLoader != null)
		{
			dssLoader.dispose();
			dssLoader = null;
		}

		// remove basin listener
		if (basinLink != null)
		{
			basinLink.dispose();
			basinLink = null;
		}

		// notify listeners we are gone
		Iterator it = copyListeners().iterator();
		while (it.hasNext())
			((TrialListener)it.next()).trialDisposed();
	}

	/**
	 * Updates listeners for basin and met changes.
	 */
	final void refreshLinks()
	{
		// clear listeners
		if (basinLink != null)
		{
			basinLink.dispose();
			basinLink = null;
		}
		if (metLink != null)
		{
			metLink.detach();
			metLink = null;
		}

		// listen to current basin
		Basin basin = DataManager.getInstance().basin();
		// Listeners are attached only when this trial's basin is the one currently open; otherwise
		// both links stay null.
		if (basin != null && DataSettings.nameComparator().equals(basin.name(), basinName))
		{
			basinLink = new BasinLink(this, basin, this);
			metLink = new MetLink(this, basin.getNetwork(), this);
		}
	}

	/**
	 * Clears basin and met listeners.
	 */
	final void clearLinks()
	{
		if (basinLink != null)
		{
			basinLink.dispose();
			basinLink = null;
		}
		if (metLink != null)
		{
			metLink.detach();
			metLink = null;
		}
	}

	/**
	 * Adds a listener.
	 */
	public void addListener(TrialListener l)
	{
		synchronized (listeners)
		{
			listeners.add(l);
		}
	}

	/**
	 * Removes a listener.
	 */
	public void removeListener(TrialListener l)
	{
		synchronized (listeners)
		{
			listeners.remove(l);
		}
	}

	/**
	 * Compares this object to the specified object.  The result is true if the argument
	 * is not null and is an OptimizerTrial with the same trial name as this object.
	 *
	 * @param obj The object to compare this OptimizerTrial against.
	 *
	 * @return True if the two objects represent the same trial.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// For a non-OptimizerTrial argument, equality falls back to identity. Trial names are
		// compared with the project name comparator.
		if (obj == null)
			return false;
		OptimizerTrial tin;
		try
		{
			tin = (OptimizerTrial)obj;
		}
		catch (ClassCastException e)
		{
			return super.equals(obj);
		}

		// must be the same trial
		if (!DataSettings.nameComparator().equals(trialId, tin.trialId))
			return false;

		return true;
	}

	/**
	 * Returns a hash code.
	 */
	@Override
	public int hashCode()
	{
		// hashCode uses the exact trial id while equals uses nameComparator; if that comparator
		// ignores case, equal trials may hash differently.
		return trialId.hashCode();
	}

	public boolean isWriteNeeded(boolean follow)
	{
		boolean result = false;
		if (dirty)
			result = true;
		else if (optimizer != null && optimizer.isWriteNeeded(follow))
			result = true;
		return result;
	}

	public boolean isRunNeeded()
	{
		return isRunNeededFor(true);
	}

	public boolean isRunNeededFor(boolean follow)
	{
		boolean result = false;
		if (runRequested)
			result = true;
		else if (optimizer != null && optimizer.isRunNeeded(follow))
			result = true;
		return result;
	}

	public void setDirty(boolean dirty)
	{
		if (this.dirty == dirty)
			return;
		this.dirty = dirty;
	}

	/**
	 * Sets the run requested flag.
	 *
	 * With an empty run name the trial's own flag is changed; otherwise listeners
	 * are told about the named run only.
	 *
	 * @param runName The run name, or empty for the trial itself.
	 * @param value The new value for the flag.
	 */
	public void setRunRequestedFor(String runName, boolean value)
	{
		// A null or empty name targets the trial's own flag, and listeners are notified only when
		// the flag actually flips. A non-empty name never changes runRequested and always
		// notifies.
		if ((runName == null) || (runName.length() < 1))
		{
			if (runRequested != value)
			{
				runRequested = value;
				notifyRunChanged("", runRequested);
			}
		}

		if (runName != null && runName.length() >= 1)
			notifyRunChanged(runName, value);
	}

	protected void invalidateIfNewer(HecTime when)
	{
		if (when.greaterThan(getLastOptimized()))
			setDataChanged(true);
	}

	public void onIntervalChanged(int interval)
	{
		if (optimizer != null)
			optimizer.setInterval(interval);
	}

	public int validate()
	{
		int nerrors = 0;

		Object[] vars = new Object[] { getTrialName() };

		// trial has a basin
		String basinName = getBasinName();
		if (basinName == null || basinName.length() == 0)
		{
			ErrorProcessor.notifyError(
				13306, vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++nerrors;
		}

		// trial has a met model
		String metName = getMetName();
		if (metName == null || metName.length() == 0)
		{
			ErrorProcessor.notifyError(
				13307, vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++nerrors;
		}

		// DSS file exists or can be created
		File fin = new File(dssFileName);
		// The check passes when the file exists. For a missing file it tests canWrite on that same
		// path, which is false when the path does not exist.
		if (!fin.exists() && !fin.canWrite())
		{
			vars = new Object[] { dssFileName };
			ErrorProcessor.notifyError(
				13308, vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++nerrors;
		}

		// settings
		nerrors += getSettings().validate(getTrialName());

		return nerrors;
	}

	/**
	 * Returns false if the trial has to be optimized again, true if the
	 * last optimization is still current.
	 */
	public boolean needsRecompute(boolean follow)
	{
		// return value
		boolean result = true;

		// get our last optimization time
		HecTime time = getLastOptimized();

		// if run is requested, we need to run
		if (isRunNeededFor(false))
			result = false;
		// if not defined, we can't be sure, so run it
		else if (!time.isDefined())
			result = false;
		// if trial, basin or met was modified since, we need to run
		else if (getLastModifiedTime().greaterThan(time))
			result = false;
		else if (getBasinLastModified().greaterThan(time))
			result = false;
		else if (getMetLastModified().greaterThan(time))
			result = false;
		// or if the optimizer says it needs it
		else
		{
			// With no optimizer loaded and no newer modification times, the result stays true and
			// the results are treated as current.
			if (optimizer != null)
			{
				if (!optimizer.isRunNeeded(follow))
					result = true;
				else
					result = false;
			}
		}
		return result;
	}

	/**
	 * Returns when the basin model was last modified, which affects
	 * whether the optimizer needs to be recomputed.
	 *
	 * @return HecTime When basin model was last modified
	 */
	public HecTime getBasinLastModified()
	{
		HecTime time = new HecTime();
		if (isCurrentBasin())
			time = DataManager.getInstance().basin().lastModTime();
		else
		{
			BasinRef binfo = DataManager.getInstance().getBasinInfo(getBasinName());
			if (binfo != null)
				time = Basin.readLastModified(NameUtil.combine(DataSettings.modelDirectory(), binfo.getFileName()));
		}
		return time;
	}

	/**
	 * Returns when the met model was last modified, which affects
	 * whether the optimizer needs to be recomputed.
	 *
	 * @return HecTime When met model was last modified
	 */
	public HecTime getMetLastModified()
	{
		HecTime time = new HecTime();
		if (isCurrentMet())
			time = DataManager.getInstance().met().lastModTime();
		else
		{
			BasinRef minfo = DataManager.getInstance().getMetInfo(getMetName());
			if (minfo != null)
				time = MeteorologyManager.readLastModifiedTime(NameUtil.combine(DataSettings.modelDirectory(), minfo.getFileName()));
		}
		return time;
	}

	public List getLogLines()
	{
		List lines = null;

		// build the log file name
		if (logFileName.length() == 0)
			getLogFileName();

		// open the log file, if applicable
		if (logFileName != null && logFileName.length() > 0)
			lines = NameUtil.readLines(DataSettings.trialDirectory(), logFileName);

		return lines;
	}

	/**
	 * Returns the log file name.
	 */
	public String getLogFileName()
	{
		// The name is derived from the trial id once and cached. An empty trial id returns the
		// empty name without touching the disk.
		if (logFileName.length() == 0)
		{
			if (trialId.length() == 0)
				return logFileName;
			logFileName = NameUtil.withExtension(trialId, ".log");
		}

		// check to see if it exists in the right directory
		String path = NameUtil.combine(DataSettings.trialDirectory(), logFileName);
		File fin = new File(path);
		if (!fin.exists())
		{
			// The log file is created if missing; creation and access failures are reported but
			// the name is still returned.
			try { fin.createNewFile(); }
			catch (IOException e)
			{
				Object[] vars = new Object[] { logFileName };
				ErrorProcessor.notifyError(
					13305, vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}

		if (!fin.canWrite() || !fin.canRead())
		{
			Object[] vars = new Object[] { logFileName };
			ErrorProcessor.notifyError(
				13304, vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return logFileName;
	}

	/**
	 * Returns the DSS pathname.
	 */
	public String getPathId()
	{
		// Used as the DSS F part. Renaming changes it, which is why renameTrial deletes the
		// records under the old id.
		return "OPT:" + NameUtil.toDssPart(getTrialName());
	}

	/**
	 * Sets the name of the DSS file.
	 * @param dssFileName The new pathname of the DSS file.
	 */
	public void setDssFileName(String dssFileName)
	{
		// return if nothing changed
		if (this.dssFileName != null)
		{
			// Case-insensitive; a file name differing only in case is treated as unchanged.
			if (this.dssFileName.equalsIgnoreCase(dssFileName))
				return;
		}

		this.dssFileName = dssFileName;

		// create the DSS file if it does not exist
		HecDataManager dssFile;

		// An empty DSS file is created so that later reads and DSS listeners find a file.
		if (!HecDSSFileAccess.doesDSSFileExist(this.dssFileName))
		{
			dssFile = new HecDataManager(this.dssFileName);
			dssFile.close();
			dssFile = null;
		}

		// A new DSS file invalidates the existing results, so a rerun is requested.
		clearLastOptimized();

		setDirty(true);
		setDataChanged(true);

		notifyDssFile(this.dssFileName);
	}

	public String getDssFileName() { return dssFileName; }

	public String getTrialId()
	{
		return getTrialName();
	}

	public synchronized String getTrialName() { return trialId; }

	public synchronized String getDescription() { return description; }


	public synchronized String getBasinName() { return basinName; }

	public synchronized String getMetName() { return metName; }

	private void setSimWindow(SimWindow window)
	{
		simWindow = new SimWindow(window);
		notifyWindow(simWindow);
	}

	public synchronized SimWindow getSimWindow() { return simWindow; }

	public synchronized HecTime getSimStart() { return simWindow.getStart(); }

	public synchronized HecTime getSimEnd() { return simWindow.getEnd(); }

	public synchronized int getSimInterval() { return simWindow.getInterval(); }

	public synchronized TimeZone getTimeZone() { return simWindow.getTimeZone(); }

	protected String getOptimizerFileName() { return optimizerPath; }

	protected String getResultsFileName() { return resultsPath; }

	public synchronized String getLocation() { return elementName; }

	public synchronized List getBasinList()
	{
		List result = null;
		if (basinName == null || basinName.length() <= 0)
			return result;

		// use the open basin if it is this trial's basin, else read it from disk
		Basin basin = DataManager.getInstance().basin();
		if (basin != null && DataSettings.nameComparator().equals(basin.name(), basinName))
		{
			result = basin.getElementList();
			basin = null;
		}
		else
		{
			BasinRef binfo = DataManager.getInstance().getBasinInfo(basinName);
			if (binfo != null)
			{
				basin = Basin.load(NameUtil.combine(DataSettings.modelDirectory(), binfo.getFileName()), DataSettings.modelDirectory(), DataManager.getModel().getUnitSystem(), true, false);
				if (basin != null)
				{
					result = basin.getElementList();
					basin.releaseReferences();
					basin = null;
				}
			}
		}

		return result;
	}

	public String getRunName() { return runName; }

	public HecTime getLastModifiedTime() { return lastModified; }

	public HecTime getLastOptimized() { return lastOptimized; }

	/** When the trial last optimized, under the names the result views call. */
	public HecTime getTimeStamp() { return getLastOptimized(); }

	public HecTime getExecutionTime() { return getLastOptimized(); }

	/** How far the trial's compute has come (percent), as the trial manager passes it on. */
	public synchronized void setProgress(int completion) { progress = completion; }

	public synchronized int getProgress() { return progress; }

	/** The saved state the trial starts from ("" for none), as a run answers it. */
	public String getState() { return getStartStateName(); }

	/** The trial computes its basin and meteorology together when it optimizes. */
	public HecTime getBasinExecutionTime() { return getLastOptimized(); }

	public HecTime getMetExecutionTime() { return getLastOptimized(); }

	/** The log file name, which getLogFileName makes in the run directory when missing. */
	public String getLogFileNameForRun() { return getLogFileName(); }

	public HecTime getLastComputeTime() { return getLastOptimized(); }

	/** Results are stale when the trial never optimized, or must run again since, or its models changed since. */
	public boolean isStale(boolean follow)
	{
		return !needsRecompute(follow);
	}

	/**
	 * Loads the optimizer.
	 */
	public void ensureLoaded()
	{
		if (building)
			return;

		loadOptimizer(true);
	}

	/** The trial names the basin model and meteorologic model it computes with. */
	public boolean isValid(boolean checkModels)
	{
		String basinName = getBasinName();
		String metName = getMetName();
		return basinName != null && basinName.length() > 0 && metName != null && metName.length() > 0;
	}

	/** The trial can be computed once it names its models, as isValid. */
	public boolean canCompute(boolean checkModels)
	{
		return isValid(checkModels);
	}

	/** The trial's optimizer, as loadOptimizer. */
	public Optimizer getOptimizer(boolean active)
	{
		return loadOptimizer(active);
	}

	/** The optimizer that runs the trial, as loadOptimizer. */
	public Optimizer getRunner(boolean active)
	{
		return loadOptimizer(active);
	}

	/** The element the objective is computed at, as the trial's optimizer selected it. */
	public BasinElement3 getSelectedComponent()
	{
		Optimizer opt = loadOptimizer(true);
		return opt == null ? null : opt.getSelectedComponent();
	}

	/**
	 * With active false this only returns the current optimizer, which may be null, and never
	 * builds one.
	 */
	public Optimizer loadOptimizer(boolean active)
	{
		if (optimizer == null && active)
		{
			// The building flag makes ensureLoaded a no-op while the optimizer is being built, so
			// callbacks fired during construction do not start a second load.
			building = true;

			// get basin model
			Basin basin = openBasin3();
			// An empty element name or an unopened basin leaves the optimizer null without
			// reporting an error. A name that is not found in the basin reports error 13300.
			if (basin != null && elementName != null && elementName.length() > 0)
			{
				// get the element
				BasinElement3 element = basin.getElement(elementName);
				if (element != null)
				{
					optimizer = new Optimizer(basin, element, this);
					if (isCurrentMet())
						optimizer.setMet(openMet2());
					// The optimizer is kept inactive while its file is read, so settings applied
					// from the file are not handled as user edits.
					optimizer.setActive(false);

					// read the file
					readOptimizerFile();
					// enable after the file has been read
					optimizer.setActive(true);

					// set optimizer start/end times if not already set
					if (!optimizer.getObjectiveModel().getStart().isDefined())
						optimizer.getObjectiveModel().setStart(getSimStart());
					if (!optimizer.getObjectiveModel().getEnd().isDefined())
						optimizer.getObjectiveModel().setEnd(getSimEnd());

					// read the results
					readOptimizeLocationFile();

					notifyFlag(true);
				}
				else
				{
					Object[] vars = new Object[] { elementName, basin.name() };
					ErrorProcessor.notifyError(13300,
						vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			building = false;
		}

		return optimizer;
	}

	public OptimizerConfig getOptimizerSettings()
	{
		return loadOptimizer(true).getConfig();
	}

	/**
	 * Sets the basin name.
	 *
	 * @param v The basin name.
	 */
	public void setBasinName(String v)
	{
		if (DataSettings.nameComparator().equals(basinName, v))
			return;
		basinName = v;
		if (optimizer != null)
		{
			// Changing the basin invalidates the optimizer, which is bound to a basin element; it
			// is rebuilt on the next load.
			optimizer.dispose();
			optimizer = null;
		}
		notifyBasinChanged(basinName);
	}

	/**
	 * Sets the met model name.
	 *
	 * @param name The met model name.
	 */
	public void setMetName(String name)
	{
		// Case-insensitive; throws NullPointerException if name is null. The met is swapped into
		// an existing optimizer instead of rebuilding it.
		if (metName.compareToIgnoreCase(name) == 0)
			return;

		metName = name;

		if (optimizer != null)
		{
			MeteorologyManager met = openMet2();
			if (met != null)
				optimizer.setMet(met);
		}

		notifyMetChanged(metName);
	}

	/**
	 * Resets the optimizer for the given location.
	 *
	 * @param locationName Subbasin or junction.
	 */
	public void resetOptimizer(String locationName)
	{
		if (locationName == null || locationName.length() < 1)
			return;

		if (optimizer != null)
		{
			optimizer.reset();
		}

		markDirty();
	}

	/**
	 * Removes a location locationName.
	 *
	 * @param locationName Subbasin or junction to be removed.
	 */
	public void removeLocation(String locationName)
	{
		if (locationName == null || locationName.length() < 1)
			return;

		// Does not build an optimizer; with none loaded, only listeners are told about the change.
		Optimizer opt = loadOptimizer(false);
		if (opt != null)
		{
			// iterate over a copy, parameters are removed in the loop
			List parms = new ArrayList(opt.getParameters());
			Iterator it = parms.iterator();
			while (it.hasNext())
			{
				OptimizerParameter p = (OptimizerParameter)it.next();
				if (DataSettings.nameComparator().compare(p.getComponentName(), locationName) == 0)
					opt.removeParameter(p.getComponentName(), p.getParameterLabel());
			}

			opt.reset();
		}

		markDirty();
	}

	public void setLocationValue(String element, String value)
	{
		if (element == null || element.length() < 1)
			return;
		if (value == null || value.length() < 1)
			return;

		// renaming the location itself, or a value at another element
		if (DataSettings.nameComparator().equals(elementName, element))
			setElementName(value);
		else if (optimizer != null)
			optimizer.setLocationValue(element, value);

		markDirty();
	}

	public void setElementName(String name)
	{
		if (DataSettings.nameComparator().equals(elementName, name))
			return;
		elementName = name;

		if (optimizer != null)
		{
			optimizer.setLocation(elementName);
			if (isCurrentMet())
				optimizer.setMet(openMet2());
		}

		notifyElement(elementName);
	}

	/**
	 * Loads the basin name, met name and interval from the named run.
	 * If the run cannot be found, the run name is cleared and -1 returned.
	 *
	 * @param runName The name of the run to copy.
	 *
	 * @return -1, if runName is not found among the runs. Else 0.
	 */
	protected int loadRun(String runName)
	{
		// Matching is case-insensitive, so a name differing only in case counts as the same run
		// and changes nothing.
		if (this.runName.compareToIgnoreCase(runName) == 0)
			return 0;

		this.runName = runName;
		int result = 0;

		Run run;
		// A missing run log (NullPointerException) is handled the same as a run that is not found.
		try { run = DataManager.getInstance().runLog().getRun(runName); }
		catch (NullPointerException e) { run = null; }
		if (run == null)
		{
			Object[] vars = new Object[] { runName, trialId };
			ErrorProcessor.notifyError(13303,
				vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			this.runName = "";
			result = -1;
		}
		else
		{
			// found the run, reset results
			Optimizer opt = loadOptimizer(false);
			if (opt != null)
				opt.clearResults();

			// remove trial members
			clearOptimizer();

			String name = "";
			Basin basin = run.getBasin();
			if (basin != null)
				name = basin.name();
			setBasinName(name);

			String met_name = "";
			MeteorologyManager met = run.getMet();
			if (met != null)
				met_name = met.name();
			setMetName(met_name);

			ControlModel cm = run.getControl();
			if (cm != null)
				setSimInterval(cm.getInterval());
		}

		return result;
	}

	/**
	 * Called from setSimInterval before the interval changes; nothing to do.
	 */
	private void resetIntervalHook() { }

	private void setOptimizerPath(String name) { optimizerPath = name; }

	private void setResultsPath(String name) { resultsPath = name; }

	private void setTrialId(String name) { trialId = name; }

	public void setDescription(String newDescription)
	{
		if (description != null && newDescription != null)
			if ((DataSettings.nameComparator().compare(description, newDescription)) == 0)
				return;

		description = newDescription;

		setDirty(true);
		notifyDescription(description);
	}

	/**
	 * Sets the simulation start.
	 *
	 * @param start Start time of simulation.
	 */
	public void setSimStart(HecTime start)
	{
		if (getSimStart().equalTo(start))
			return;
		simWindow.setStart(start);
		notifyStartChanged(getSimStart());
	}

	/**
	 * Sets the simulation start time of day.
	 *
	 * @param time Start time.
	 */
	public void setSimStartTime(String time)
	{
		// Tried on a copy: "2400" is the end of the day shown, so the text alone can't tell a change.
		HecTime tmp = new HecTime(getSimStart());
		tmp.setTime(time);
		if (getSimStart().equalTo(tmp))
			return;

		simWindow.setStartTime(time);
		notifyStartChanged(getSimStart());
	}

	/**
	 * Sets the simulation start date.
	 *
	 * @param date Start date.
	 */
	public void setSimStartDate(String date)
	{
		HecTime t2 = new HecTime(getSimStart());
		t2.set(date);
		if (getSimStart().julian() == t2.julian())
			return;

		simWindow.setStartDate(date);
		notifyStartChanged(getSimStart());
	}

	/**
	 * Sets the simulation end.
	 *
	 * @param end End time of simulation.
	 */
	public void setSimEnd(HecTime end)
	{
		if (getSimEnd().equalTo(end))
			return;

		simWindow.setEnd(end);
		notifyEndChanged(getSimEnd());
	}

	/**
	 * Sets the simulation end time of day.
	 *
	 * @param time End time.
	 */
	public void setSimEndTime(String time)
	{
		// Tried on a copy: "2400" is the end of the day shown, so the text alone can't tell a change.
		HecTime tmp = new HecTime(getSimEnd());
		tmp.setTime(time);
		if (getSimEnd().equalTo(tmp))
			return;

		simWindow.setEndTime(time);
		notifyEndChanged(getSimEnd());
	}

	/**
	 * Sets the simulation end date.
	 *
	 * @param date End date.
	 */
	public void setSimEndDate(String date)
	{
		HecTime t2 = new HecTime(getSimEnd());
		t2.set(date);
		if (getSimEnd().julian() == t2.julian())
			return;

		simWindow.setEndDate(date);
		notifyEndChanged(getSimEnd());
	}

	/**
	 * Sets the simulation time interval.
	 *
	 * @param interval Model computation interval.
	 */
	public void setSimInterval(int interval)
	{
		if (getSimInterval() == interval)
			return;
		// The hook runs only when a positive interval was set before.
		if (getSimInterval() > 0)
			resetIntervalHook();
		simWindow.setInterval(interval);
		notifyIntervalChanged(getSimInterval());
	}

	/**
	 * Sets the time zone.
	 *
	 * @param tz The new time zone.
	 */
	public synchronized void setTimeZone(TimeZone tz)
	{
		TimeZone t2 = getTimeZone();
		if (t2 != null && t2.equals(tz))
			return;
		simWindow.setTimeZone(tz);
		notifyTimeZone(getTimeZone());
	}

	/**
	 * The date and time this object was last modified.
	 *
	 * @param when Date of last change.
	 */
	protected void setLastModified(HecTime when) { lastModified.set(when); }

	/**
	 * Sets the date and time this object was last modified to the current time.
	 */
	private void stampLastModified() { lastModified.setCurrent(); }

	/**
	 * The date and time this object was last optimized.
	 *
	 * @param when Date of last optimization.
	 */
	protected void setLastOptimized(HecTime when) { lastOptimized.set(when); }

	/**
	 * Sets the date and time this object was last optimized to the current time.
	 */
	protected void stampLastOptimized() { lastOptimized.setCurrent(); }

	/**
	 * Clears the last optimization time and flags the data as changed.
	 */
	public void clearLastOptimized()
	{
		lastOptimized.setUndefined();
		setDataChanged(true);
	}

	/**
	 * Returns the busy flag.
	 */
	public boolean isBusy() { return busy; }

	/**
	 * Returns true if the trial has an Optimizer.
	 */
	public boolean hasOptimizer()
	{
		boolean result = false;
		if (optimizer != null)
			result = true;
		return result;
	}

	protected void setBusy(boolean value) { busy = value; }

	public int compareByTrialId(OptimizerTrial o)
	{
		String name1 = getTrialName();
		String name2 = o.getTrialName();
		return DataSettings.nameComparator().compare(name1, name2);
	}

	protected void clearOptimizer()
	{
		if (optimizer != null)
		{
			// Pending changes are saved before the optimizer is dropped, so switching runs does
			// not lose edits.
			writeFiles(false);
			notifyFlag(false);
			optimizer.dispose();
			optimizer = null;
		}
	}

	/** Saves the optimizer and results files; force writes them even if nothing changed. */
	public int save(boolean force)
	{
		return writeFiles(force);
	}

	/** Writes the optimizer and results files after a compute, as far as they changed. */
	public int writeOutput()
	{
		return writeFiles(false);
	}

	/** The element the trial's objective is computed at. */
	public String getTargetName()
	{
		return elementName;
	}

	public void setTargetName(String name)
	{
		setElementName(name);
	}

	/** Moves the trial's DSS file, as when the project folder moved. */
	public void setFilePath(String path)
	{
		setDssFileName(path);
	}

	/**
	 * Saves the optimizer and results files.
	 *
	 * @param force True to write even if nothing changed.
	 */
	protected int writeFiles(boolean force)
	{
		int trials = 1;

		if (optimizer == null)
			return trials;

		if (isWriteNeeded(false) || force)
		{
			// results are kept only if the trial was not changed since
			boolean needsUpdate = true;
			// Saved results count as current only when the trial has not been modified after the
			// last optimization and no run is pending; otherwise the results file is deleted below
			// instead of rewritten.
			if (getLastModifiedTime().greaterThan(getLastOptimized()))
				needsUpdate = false;
			// (The basin's elements are not followed: they stay marked changed after a compute.)
			else if (isRunNeededFor(false))
				needsUpdate = false;

			// always update the optimizer file
			String optoutFilename = getOptimizerFilePath();
			PrintWriter optoutStream = null;
			try
			{
				optoutStream = new PrintWriter(new FileWriter(optoutFilename));

				// update time stamp
				if (needsUpdate)
					setLastModified(getLastOptimized());
				else
					stampLastModified();

				// save header to the output file
				writeHeader(optoutStream);
				// The dirty flag is cleared before the optimizer body is written, so it stays
				// cleared even when the optimizer write fails with an IOException.
				setDirty(false);

				// The optimizer's write result replaces the default of 1; either IOException
				// handler overwrites it with -1.
				trials = optimizer.write(optoutStream);
			}
			catch(IOException e)
			{
				System.out.println("File IO Exception: " + optoutFilename);
				System.out.println(e.getMessage());
				e.printStackTrace();
				trials = -1;
			}
			finally
			{
				if (optoutStream != null)
					optoutStream.close();
			}

			// update the results file
			String locationFilename = getResultsFilePath();
			if (needsUpdate)
			{
				PrintWriter locationStream = null;
				try
				{
					locationStream = new PrintWriter(new FileWriter(locationFilename));

					// save header to the output file
					writeHeader(locationStream);

					optimizer.writeResults(locationStream);
				}
				catch(IOException e)
				{
					System.out.println("File IO Exception: " + locationFilename);
					System.out.println(e.getMessage());
					e.printStackTrace();
					trials = -1;
				}
				finally
				{
					if (locationStream != null)
						locationStream.close();
				}
			}
			else
			{
				// old results are out of date
				File fin = new File(locationFilename);

				// Deleting stale results forces a rerun on the next load, because a missing
				// results file requests a run.
				try { fin.delete(); }
				catch (SecurityException e) { ; }
			}
		}

		return trials;
	}

	/**
	 * Writes the standard header portion to the specified print writer.
	 *
	 * @param stream PrintWriter to write optimizer data records to.
	 */
	protected void writeHeader(PrintWriter stream)
	{
		stream.println("Trial Name: " + getTrialName());
		stream.println("     Description: " + getDescription());
		stream.println("     Location: " + getLocation());
		stream.println("     Optimizer File: " + getOptimizerFileName());
		stream.println("     Results File: " + getResultsFileName());
		if (dssFileName.length() > 0)
			stream.println("     DSS File: " + NameUtil.relativePath(dssFileName));

		stream.println();
		stream.println("     Basin Name: " + getBasinName());
		stream.println("     Met Name: " + getMetName());

		HecTime t2 = getSimStart();
		if (t2.isDefined())
		{
			stream.println();
			stream.println("     Simulation Start Date: " + t2.date());
			stream.println("     Simulation Start Time: " + t2.time());
		}

		t2 = getSimEnd();
		if (t2.isDefined())
		{
			stream.println();
			stream.println("     Simulation End Date: " + t2.date());
			stream.println("     Simulation End Time: " + t2.time());
		}

		stream.println();
		int interval = getSimInterval();
		if (interval > 0)
			stream.println("     Simulation Time Interval: " + interval);
		TimeZone timeZone = getSimWindow().getTimeZone();
		if (timeZone != null)
			stream.println("     Simulation Time Zone: " + timeZone.getID());

		stream.println();
		// An undefined modification time is stamped now, so the header always carries a modified
		// date.
		if (!lastModified.isDefined())
			lastModified.setCurrent();
		t2 = NameUtil.toFileTime(lastModified);
		stream.println("     Last Modified Date: " + t2.date());
		stream.println("     Last Modified Time: " + t2.time());

		if (getLastOptimized().isDefined())
		{
			t2 = NameUtil.toFileTime(getLastOptimized());
			stream.println("     Last Optimization Date: " + t2.date());
			stream.println("     Last Optimization Time: " + t2.time());
		}

		stream.println("End: ");
	}

	protected int deleteDssPaths2()
	{
		if (optimizer == null)
			return 0;

		// The modification time is pulled back to the last optimization so that writeFiles still
		// treats the results as current and rewrites them.
		HecTime lastOptimized = getLastOptimized();
		if (lastOptimized.isDefined())
			setLastModified(lastOptimized);
		return writeFiles(true);
	}

	protected int renameTrial(String name2)
	{
		int result = 0;

		// rename fields
		String oldtrial = trialId;
		// The old DSS path and file path are taken before trialId changes, because both are
		// derived from the trial name.
		String oldpath = getPathId();
		String oldfile = getOptimizerFilePath();
		// The optimizer must be loaded before renaming because setChanged is called on it right
		// after; the load depends on the basin and element, and if it yields null this throws
		// NullPointerException.
		loadOptimizer(true);
		trialId = name2;
		optimizerPath = NameUtil.withExtension(name2, ".optim");
		resultsPath = NameUtil.withExtension(name2, ".optout");
		stampLastModified();
		optimizer.setChanged(true);

		// flag for update
		setDirty(true);
		setDataChanged(true);

		clearLastOptimized();

		// rewrite files
		writeFiles(false);

		notifyLocation(oldtrial, name2);

		// delete old optimizer file
		File fin = new File(oldfile);
		boolean ok = fin.delete();
		if (!ok)
		{
			Object[] vars = new Object[] { oldfile };
			ErrorProcessor.notifyError(
				10849, vars, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			result = -1;
		}

		// delete DSS records
		deleteDssPaths(oldpath);

		return result;
	}

	public int deleteDssRecords()
	{
		return deleteDssPaths(getPathId());
	}

	/**
	 * Matching uses only the F part, so every record tagged with this trial's path id is deleted,
	 * whatever its other parts. Returns the number of records deleted.
	 */
	private int deleteDssPaths(String pathName)
	{
		// find all records with the given F part
		HecDataManager dssFile = new HecDataManager(getDssFileName());
		Vector paths = new Vector();
		StringBuffer allA = new StringBuffer("");
		StringBuffer allB = new StringBuffer("");
		StringBuffer allC = new StringBuffer("");
		StringBuffer allD = new StringBuffer("");
		StringBuffer allE = new StringBuffer("");
		StringBuffer allF = new StringBuffer(pathName);
		dssFile.searchDSSPaths(allA.toString(), allB.toString(),
			allC.toString(), allD.toString(), allE.toString(), allF.toString(), paths);

		HecDSSUtilities utils = new HecDSSUtilities();
		utils.setDSSFileName(dssFile.DSSFileName());
		int n = utils.delete(paths);
		utils.done();
		dssFile.done();
		dssFile = null;
		return n;
	}

	/**
	 * Initializes the trial from the specified list of parameters.
	 *
	 * @param parms List of ParameterRecords describing the trial.
	 * @param name The file the records were read from.
	 *
	 * @return 0 if success, else -1.
	 */
	protected int loadFromList(List parms, String name)
	{
		int errors = 0;
		HecTime lastOptimized = new HecTime(HecTime.SECOND_GRANULARITY);
		HecTime last = new HecTime(HecTime.SECOND_GRANULARITY);

		// count the parameter records
		int nrecs = parms.size();

		// evaluate each record
		for (int i = 0; i < nrecs; ++i)
		{
			ParameterRecord rec = (ParameterRecord)parms.get(i);

			if (rec.key.equalsIgnoreCase("OptimizerFile"))
			{
				setOptimizerPath(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("ResultsFile"))
			{
				setResultsPath(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("location")
				|| rec.key.equalsIgnoreCase("LocationName"))
			{
				setElementName(rec.value);
				rec.processed = true;
			}
			else if (rec.key.compareToIgnoreCase("DssFile") == 0)
			{
				String oldDssFile = "";
				try { oldDssFile = DataManager.getInstance().projectDSSFileName(); }
				catch (NullPointerException e) { ; }
				// A DssFile value that matches the project DSS file's base name (case-insensitive)
				// reuses the project file's full path; any other value takes this platform's
				// separators (name holds the separator the file was saved with) and is combined
				// with the project directory.
				if (NameUtil.baseName(oldDssFile).toLowerCase().compareTo(rec.value.toLowerCase()) == 0)
					setDssFileName(oldDssFile);
				else
				{
					String dssFile = NameUtil.combine(DataManager.getInstance().projectDirectory(), NameUtil.normalizeSeparator(rec.value, name));
					setDssFileName(dssFile);
				}
				rec.processed = true;
			}
			else if (rec.key.compareToIgnoreCase("optimizationrun") == 0)
			{
				// An unknown run name sets errors to -1, which keeps the trial dirty below.
				if (loadRun(rec.value) != 0)
					errors = -1;
				setBusy(true);
				rec.processed = true;
			}
			else if (rec.key.compareToIgnoreCase("trialnumber") == 0)
			{
				setBusy(true);
				rec.processed = true;
			}
			else if (rec.key.compareToIgnoreCase("trialid") == 0)
			{
				setTrialId(rec.value);
				setBusy(true);
				rec.processed = true;
			}
			else if (rec.key.compareToIgnoreCase("description") == 0)
			{
				setDescription(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("BasinName"))
			{
				setBasinName(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("MetName"))
			{
				setMetName(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("LastModifiedDate"))
			{
				last.setDate(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("LastModifiedTime"))
			{
				last.setTime(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("LastOptimizationDate"))
			{
				lastOptimized.setDate(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("LastOptimizationTime"))
			{
				lastOptimized.setTime(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("SimulationStartDate"))
			{
				setSimStartDate(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("SimulationStartTime"))
			{
				setSimStartTime(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("SimulationEndDate"))
			{
				setSimEndDate(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("SimulationEndTime"))
			{
				setSimEndTime(rec.value);
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("SimulationTimeInterval"))
			{
				// A non-numeric interval throws NumberFormatException and ends the load.
				setSimInterval(Integer.parseInt(rec.value));
				rec.processed = true;
			}
			else if (rec.key.equalsIgnoreCase("SimulationTimeZone"))
			{
				setTimeZone(TimeZone.getTimeZone(rec.value));
				rec.processed = true;
			}

			else if (rec.key.compareToIgnoreCase("end") == 0)
				rec.processed = true;
		}

		// Stored times are in file time and are converted back. Date and time records can come in
		// any order, so they are gathered first and applied only after the loop.
		if (last.isDefined())
			setLastModified(NameUtil.fromFileTime(last));
		if (lastOptimized.isDefined())
			setLastOptimized(NameUtil.fromFileTime(lastOptimized));

		// reset
		if (errors == 0)
			setDirty(false);

		// set flag for data changed
		HecTime optimized = getLastOptimized();
		HecTime modified = getLastModifiedTime(), basinModified = getBasinLastModified();
		// After loading, a rerun is requested when there is no optimization time, when the trial
		// or basin changed after it, or when unsaved changes remain. Met modification is not
		// checked here.
		if (!optimized.isDefined())
			setDataChanged(true);
		else if (modified.greaterThan(optimized))
			setDataChanged(true);
		else if (basinModified.greaterThan(optimized))
			setDataChanged(true);
		else if (isWriteNeeded(false))
			setDataChanged(true);
		else
			setDataChanged(false);

		// listen for changes in DSS file
		dssLoader = new DssLoader(this, DataManager.getInstance(), this);

		// listen for changes in the basin
		refreshLinks();

		// Same rule as in the copy constructor: the optimizer is built only when this trial's
		// basin is the open one.
		if (basinLink != null)
			loadOptimizer(true);

		return errors;
	}

	/**
	 * Reads the optimizer file.
	 *
	 * @return Zero if success, else -1.
	 */
	private int readOptimizerFile()
	{
		int errors = 0;

		String inputPathname = getOptimizerFilePath();

		FileReader stream = null;
		try
		{
			stream = new FileReader(inputPathname);
			List parms = new ArrayList(25);
			BufferedReader input = new BufferedReader(stream);
			while (NameUtil.readRecord(input, parms, false, false) != 0)
			{
				ParameterRecord rec = (ParameterRecord)parms.get(0);

				if (rec.key.equalsIgnoreCase("ObjectiveFunction"))
				{
					rec.processed = true;

					if (optimizer != null)
					{
						ObjectiveFunctionType type = ObjectiveFunctionType.fromString(rec.value);
						optimizer.setObjectiveFunction(type);
						ObjectiveModel into = optimizer.getObjectiveModel();
						if (into != null)
							into.read(parms);
					}
				}
				else if (rec.key.equalsIgnoreCase("SearchMethod"))
				{
					rec.processed = true;

					if (optimizer != null)
					{
						SearchMethodType method = SearchMethodType.fromString(rec.value);
						optimizer.setSearchMethod(method);
						SearchModel search = optimizer.getSearchModel();
						if (search != null)
							search.read(parms);
					}
				}
				else if (rec.key.compareToIgnoreCase("optimizelocation") == 0)
				{
					rec.processed = true;
					if (optimizer != null)
					{
						optimizer.setComponentValues(getDssFileName(), getPathId());
						optimizer.readLocation(parms);
						optimizer.readResults(parms);
					}
				}
				else if (rec.key.compareToIgnoreCase("results") == 0)
				{
					rec.processed = true;
					if (optimizer != null)
					{
						optimizer.setComponentValues(getDssFileName(), getPathId());
						optimizer.readResults(parms);
					}
				}
				else
				{
					// header record
					Iterator it = parms.iterator();
					while (it.hasNext())
					{
						rec = (ParameterRecord)it.next();

						if (rec.key.compareToIgnoreCase("TrialName") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("OptimizerFile") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("ResultsFile") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("OptimizationRun") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.equalsIgnoreCase("BasinName"))
						{
							rec.processed = true;
						}
						else if (rec.key.equalsIgnoreCase("MetName"))
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("Location") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("TrialNumber") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("TrialID") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("DssFile") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("Description") == 0)
						{
							setDescription(rec.value);
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("LastModifiedDate") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("LastModifiedTime") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("LastOptimizationDate") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.compareToIgnoreCase("LastOptimizationTime") == 0)
						{
							rec.processed = true;
						}
						else if (rec.key.equalsIgnoreCase("SimulationStartDate"))
						{
							rec.processed = true;
						}
						else if (rec.key.equalsIgnoreCase("SimulationStartTime"))
						{
							rec.processed = true;
						}
						else if (rec.key.equalsIgnoreCase("SimulationEndDate"))
						{
							rec.processed = true;
						}
						else if (rec.key.equalsIgnoreCase("SimulationEndTime"))
						{
							rec.processed = true;
						}
						else if (rec.key.equalsIgnoreCase("SimulationTimeInterval"))
						{
							rec.processed = true;
						}
						else if (rec.key.equalsIgnoreCase("SimulationTimeZone"))
						{
							rec.processed = true;
						}

						// end of record
						else if (rec.key.compareToIgnoreCase("End") == 0)
						{
							rec.processed = true;
						}
					}
				}

				// display unhandled records
				Iterator it = parms.iterator();
				while (it.hasNext())
				{
					ParameterRecord wrec = (ParameterRecord)it.next();
					// A block's closing End record is not a value.
					if (!wrec.processed && !wrec.key.equalsIgnoreCase("End"))
					{
						// Warnings name the section by the value of its first record, so each
						// unknown key is reported with the section it came from.
						Object[] vars1 = new Object[] { ((ParameterRecord)parms.get(0)).value, wrec.key + ": " + wrec.value };
						ErrorProcessor.notifyError(
							13301,
							vars1, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						++errors;
					}
				}
			}
		}
		catch(FileNotFoundException fnfe)
		{
			// no file yet
			optimizer.setRunRequestedFor("", true);
			optimizer.setChanged(true);
			return 0;
		}
		catch(Exception e) { e.printStackTrace(); }
		finally { if (stream != null) try { stream.close(); } catch (IOException e2) { } }
		if (errors > 0)
			return -1;
		return 0;
	}

	/**
	 * Reads the results file.
	 *
	 * @return Zero if success, else -1.
	 */
	private int readOptimizeLocationFile()
	{
		int errors = 0;

		String inputPathname = getResultsFilePath();

		FileReader stream = null;
		try
		{
			stream = new FileReader(inputPathname);
			List parms = new ArrayList(25);
			BufferedReader input = new BufferedReader(stream);
			while (NameUtil.readRecord(input, parms, false, false) != 0)
			{
				ParameterRecord rec = (ParameterRecord)parms.get(0);

				if (rec.key.equalsIgnoreCase("TrialName"))
				{
					Iterator it = parms.iterator();
					while (it.hasNext())
					{
						ParameterRecord wrec = (ParameterRecord)it.next();
						wrec.processed = true;
					}
				}
				else if (rec.key.equalsIgnoreCase("OptimizeLocation"))
				{
					rec.processed = true;
					if (optimizer != null)
					{
						// Read as the optimizer file is, inactive: the values read are no edits.
						// The results' own keywords then tell whether the trial must run again
						// (the parameters read count as changes until then); it ends active.
						optimizer.setActive(false);
						optimizer.readLocationResults(parms);
						optimizer.readOptimizerRecords(parms);
					}
				}

				// display unhandled records
				Iterator it = parms.iterator();
				while (it.hasNext())
				{
					ParameterRecord wrec = (ParameterRecord)it.next();
					// A block's closing End record is not a value.
					if (!wrec.processed && !wrec.key.equalsIgnoreCase("End"))
					{
						Object[] vars1 = new Object[] { ((ParameterRecord)parms.get(0)).value, wrec.key + ": " + wrec.value };
						ErrorProcessor.notifyError(
							13301,
							vars1, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						++errors;
					}
				}
			}
		}
		catch(FileNotFoundException fnfe)
		{
			// no results yet
			optimizer.setRunRequestedFor("", true);
			return 0;
		}
		catch(Exception e) { e.printStackTrace(); }
		finally { if (stream != null) try { stream.close(); } catch (IOException e2) { } }
		if (errors > 0)
			return -1;
		return 0;
	}

	private String getOptimizerFilePath()
	{
		String pathname = null;
		pathname = NameUtil.combine(DataSettings.trialDirectory(), getOptimizerFileName());
		File fin = new File(pathname);
		if (fin.exists())
		{
			if (!fin.canRead() || !fin.canWrite())
			{
				Object[] vars = new Object[] { pathname };
				ErrorProcessor.notifyError(
						13302,
						vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		return pathname;
	}

	private String getResultsFilePath()
	{
		String pathname = null;
		pathname = NameUtil.combine(DataSettings.trialDirectory(), getResultsFileName());
		File fin = new File(pathname);
		if (fin.exists())
		{
			if (!fin.canRead() || !fin.canWrite())
			{
				Object[] vars = new Object[] { pathname };
				ErrorProcessor.notifyError(
						13302,
						vars, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		return pathname;
	}

	protected boolean isCurrentBasin()
	{
		boolean result = false;
		Basin basin = DataManager.getInstance().basin();
		if (basin != null && DataSettings.nameComparator().equals(getBasinName(), basin.name()))
			result = true;
		return result;
	}

	/**
	 * Opening makes this basin the project's current one, replacing whatever was open.
	 */
	protected Basin openBasin3()
	{
		Basin result = null;

		// open basin model from disk
		DataManager.getInstance().openBasin(getBasinName());

		result = DataManager.getInstance().basin();

		return result;
	}

	protected boolean isCurrentMet()
	{
		boolean result = false;
		MeteorologyManager met = DataManager.getInstance().met();
		if (met != null && DataSettings.nameComparator().equals(getMetName(), met.name()))
			result = true;
		return result;
	}

	/**
	 * Opens this trial's met model and returns it.
	 */
	public MeteorologyManager openMet2()
	{
		MeteorologyManager result = null;

		// open met model from disk
		DataManager.getInstance().openMet(getMetName());

		result = DataManager.getInstance().met();

		return result;
	}

	private List copyListeners()
	{
		List result;
		synchronized (listeners) { result = new ArrayList(listeners); }
		return result;
	}

	protected void notifyRunChanged(String name, boolean v)
	{
		boolean result = false;
		if (optimizer != null)
		{
			// Listeners receive true if any source wants a run: the trial flag, the loaded
			// optimizer, or the new value. Passing false therefore cannot report false while the
			// optimizer still needs a run.
			if (runRequested || optimizer.isRunNeeded(true) || v)
				result = true;
		}
		else if (runRequested || v)
			result = true;

		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.runChanged(name, result);
		}
	}

	/**
	 * The project ended the trial's optimization: a success ends the busy state of the trial's
	 * views, which read the new results, whatever the optimizer's own flags say; a failure leaves
	 * them expired.
	 */
	void notifyComputeEnded(boolean success)
	{
		for (Iterator it = copyListeners().iterator(); it.hasNext();)
			((TrialListener)it.next()).runChanged("", !success);
	}

	/**
	 * The set of components the trial computes changed: the trial must run again and its
	 * listeners are told.
	 */
	protected void componentsChanged()
	{
		setRunRequestedFor("", true);
		markDirty();
	}

	protected void markDirty()
	{
		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.trialChanged();
		}
	}

	private void setDataChangedFlags()
	{
		setDirty(true);
		setDataChanged(true);
	}

	void notifyLocation(String before, String after)
	{
		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.trialRenamed(before, after);
		}
		setDataChangedFlags();
	}

	private void notifyBasinChanged(String after)
	{
		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.basinChanged(after);
		}
		setDataChangedFlags();
	}

	private void notifyMetChanged(String after)
	{
		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.metChanged(after);
		}
		setDataChangedFlags();
	}

	private void notifyDescription(String description)
	{
		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.descriptionChanged(description);
		}
	}

	private void notifyStartChanged(HecTime after)
	{
		List list = copyListeners();
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.startChanged(after);
		}
		setDataChangedFlags();
	}

	private void notifyEndChanged(HecTime after)
	{
		List list = copyListeners();
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.endChanged(after);
		}
		setDataChangedFlags();
	}

	private void notifyIntervalChanged(int after)
	{
		List list = copyListeners();
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.intervalChanged(after);
		}
		setDataChangedFlags();
	}

	private void notifyTimeZone(TimeZone tz)
	{
		List list = copyListeners();
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.timeZoneChanged(tz);
		}
		setDataChangedFlags();
	}

	private void notifyWindow(SimWindow window)
	{
		List list = copyListeners();
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.windowChanged(window);
		}
		setDataChangedFlags();
	}

	private void notifyElement(String element)
	{
		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.locationChanged(element);
		}
		setDataChangedFlags();
	}

	private void notifyFlag(boolean flag)
	{
		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.optimizerLoaded(flag);
		}
	}

	private void notifyDssFile(String dssFile)
	{
		ArrayList list;
		synchronized (listeners) { list = new ArrayList(listeners); }
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			TrialListener t = (TrialListener)it.next();
			t.dssFileChanged(dssFile);
		}
		setDataChangedFlags();
	}

	public void markComputeStart() { lastStart.setCurrent(); setDirty(true); }

	public HecTime getComputeStart() { return lastStart; }

	public void markComputeEnd() { lastEnd.setCurrent(); setDirty(true); }

	public HecTime getComputeEnd() { return lastEnd; }

	public ParameterValue getWeight()
	{
		ParameterValue result = new ParameterValue();
		// Trials always weigh 1.
		result.set((double)1, 0);
		return result;
	}

	@Override
	public Units getUnits() { return Units.DEFAULT; }

	/** Marks the trial changed since it was written (or not). */
	public void setModified(boolean modified) { setDirty(modified); }

	public boolean isModified() { return dirty; }

	// The run settings a trial gives the compute (TrialInfo): its window and compute marks; a
	// trial keeps no saved states and applies no flow ratio.
	public String getFilePath() { return getMetName(); }

	public String getLabel() { return getTrialName(); }

	public SimWindow getTimeWindow() { return getSimWindow(); }

	public HecTime getStartTime() { return getSimStart(); }

	public HecTime getEndTime() { return getSimEnd(); }

	public void prepareForRun() { markComputeStart(); }

	public void completeRun() { markComputeEnd(); }

	public hms.ParameterValue getRatio() { return new hms.ParameterValue(); }

	public boolean isUseFlowRatioSubbasins() { return false; }

	public boolean isUseFlowRatioSources() { return false; }

	public boolean hasStartState() { return false; }

	public String getStartStateName() { return ""; }

	/** The F part the compute writes the trial's series under, as runs and alternatives do. */
	public String getSaveStateNameText() { return getPathId(); }

	public String getSaveStateDescription() { return ""; }

	public boolean isSaveStateAtEnd() { return false; }

	public HecTime getSaveStateTime() { return new HecTime(); }

	/** The project's DSS file is about to change: the trial's results must be computed again. */
	public void resetDssFileName() { setDataChanged(true); }

	/** The key a trial is found by: its name. */
	public String getKey() { return getTrialName(); }

	/** The kind of simulation a trial is, as the compute selector numbers them: 2. */
	public int getIndex() { return 2; }

	public boolean hasForecastTime() { return false; }

	public HecTime getForecastTime() { return new HecTime(); }

	public void setDataChanged(final boolean value)
	{
		// A data change is expressed only as a change to the trial's own run-requested flag, which
		// notifies listeners with an empty run name.
		setRunRequestedFor("", value);
	}

	public String getGroupName() { return ""; }

	public boolean isForecast() { return false; }

	public boolean isEnsemble() { return false; }

	public boolean isArchived() { return false; }

	public String getGroupDescription() { return ""; }

	public OptimizerSettings getSettings() { return settings; }

	/**
	 * Object type code 2 identifies an optimizer trial.
	 */
	public int getObjectType() { return 2; }

	@Override
	public int compareTo(Object obj) { return compareByTrialId((OptimizerTrial)obj); }

	/** The trial's name. */
	public String getName()
	{
		return getKey();
	}

	/** An optimization trial is compute type 2. */
	public int getSimulationType()
	{
		return 2;
	}
}
