package hms.model;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Version;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinManager;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataStore;
import hms.model.data.ParameterGridObserver;
import hms.model.data.TimeSeriesGageManager;
import hms.model.forecast.ForecastManager;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.MetInitSettings;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.SimWindow;
import hms.model.project.SnapshotAlbum;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;
import hms.util.NameUtil;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds one project's component lists, the basin, met and control models currently open, and its
 * run, optimizer, analysis and forecast managers. Each open model and the current run have their
 * own reentrant lock.
 */
public class Project extends ElementComputeTarget implements Comparable
{
	
	private Basin basinModel; // current basin model
	private ReentrantLock basinLock;
	private MeteorologyManager metModel; // current met model
	private ReentrantLock metLock;
	private ControlModel currentControl; // current control settings model
	private ReentrantLock controlLock;
	
	private RunManager runs;
	private SnapshotAlbum album;
	
	private TrialManager basinOptimizer;
	private AnalysisManager analysisManager;
	private ForecastManager forecastManager;
	private ReentrantLock computeLock;
	
	private boolean computeStopped;
	
	private boolean isOptimize;
	private boolean isAnalyze;
	
	private RunLogEntry currentRun;
	private ReentrantLock runLock;
	
	private int intStateA;
	private int completedCount;
	
	private int computeType;
	
	private String projectName;
	private ArrayList basinEntries;
	private ArrayList metEntries;
	private ArrayList controlEntries;
	
	private ArrayList elementClipboard;
	private Map clipboardLinks;
	private String projectFilePath;
	private String dssFileName;
	private String projectDirectory;
	private String logFilePath;
	private PrintWriter logWriter;
	
	private TimeZone timeZone;
	
	/**
	 * Step order matters. setName fixes projectDirectory and name, and setGlobalData builds every
	 * folder and file path from them. The run manager checks its runs against the component lists,
	 * so those lists are filled before it is created.
	 */
	public Project(String projectName, String filePath, String description, MetInitSettings metInit, HashMap unitSet)
	{
		super(projectName);
		projectFilePath = filePath;
		basinModel = null;
		metModel = null;
		currentControl = null;
		runs = null;
		album = null;
		currentRun = null;
		computeStopped = false;
		isOptimize = false;
		isAnalyze = false;
		logWriter = null;
		intStateA = 0;
		completedCount = 0;
		basinOptimizer = null;
		analysisManager = null;
		forecastManager = null;
		dssFileName = "";
		logFilePath = "";
		timeZone = TimeZone.getDefault();
		computeType = 0;
		this.projectName = "";
		basinLock = new ReentrantLock();
		metLock = new ReentrantLock();
		controlLock = new ReentrantLock();
		computeLock = new ReentrantLock();
		runLock = new ReentrantLock();
		basinEntries = new ArrayList();
		metEntries = new ArrayList();
		controlEntries = new ArrayList();
		elementClipboard = new ArrayList();
		clipboardLinks = new HashMap();
		this.description = description;
		// hold onto reference to root directory
		String modelName = NameUtil.parentDirectory(NameUtil.joinPath(DataManager.getModel().getDirectory(), filePath));
		setName(projectName, modelName);
		boolean isNewProject = loadProjectValues();
		setGlobalData(modelName, unitSet);
		// create run log
		String newFileName = NameUtil.joinPath(projectDirectory, NameUtil.appendExtension(name, ".run"));
		runs = new RunManager(this, newFileName);
		// Runs are checked against the basin, met and control names loaded just before this.
		runs.validateRuns(getBasinNameList(), getMetNameList(), getControlNameList());
		DataManager.loadManagers(modelName, unitSet);
		
		openBasinOptimizerManager();
		
		// A newly created project starts out clean, so closing it at once does not ask to save.
		if (isNewProject)
		{
			setModelDirty(false);
		}
		// shorten component names that are too long
		truncateLongComponentNames();
		// An empty saved version counts as older than 3.0.0. Those projects get their runs
		// refreshed and their time windows reset, and are marked dirty so the upgrade is saved.
		if (savedModelVersion().length() == 0 || Version.compareVersions(savedModelVersion(), "3.0.0") < 0)
		{
			// projects saved before 3.0.0
			runs.refreshRuns();
			// reset the basin time windows
			basinOptimizerManager().resetTimeWindows();
			setModelDirty(true);
			setComputeDirty(true);
		}
		HecDataManager.catchSevereErrors();
	}
	
	/**
	 * Builds a new project from copies of the source project's files, placed under filePath.
	 */
	public Project(Project projectToCopy, String projectName, String filePath, String description)
	{
		super(projectName);
		basinModel = null;
		metModel = null;
		currentControl = null;
		runs = null;
		album = null;
		computeStopped = false;
		isOptimize = false;
		isAnalyze = false;
		currentRun = null;
		projectFilePath = "";
		logWriter = null;
		intStateA = 0;
		completedCount = 0;
		basinOptimizer = null;
		analysisManager = null;
		forecastManager = null;
		basinLock = new ReentrantLock();
		metLock = new ReentrantLock();
		controlLock = new ReentrantLock();
		computeLock = new ReentrantLock();
		runLock = new ReentrantLock();
		basinEntries = new ArrayList();
		metEntries = new ArrayList();
		controlEntries = new ArrayList();
		elementClipboard = new ArrayList();
		clipboardLinks = new HashMap();
		Object element;
		BasinRef entry;
		// Each entry is rebuilt as a new BasinRef, so renaming a component in one project does not
		// change the other.
		for (Iterator iter = projectToCopy.basinEntries.iterator(); iter.hasNext();)
		{
			entry = (BasinRef) iter.next();
			element = new BasinRef(entry.getName(), entry.getDescription(), entry.getFileName());
			basinEntries.add(element);
		}
		for (Iterator iter = projectToCopy.metEntries.iterator(); iter.hasNext();)
		{
			entry = (BasinRef) iter.next();
			element = new BasinRef(entry.getName(), entry.getDescription(), entry.getFileName());
			metEntries.add(element);
		}
		for (Iterator iter = projectToCopy.controlEntries.iterator(); iter.hasNext();)
		{
			entry = (BasinRef) iter.next();
			element = new BasinRef(entry.getName(), entry.getDescription(), entry.getFileName());
			controlEntries.add(element);
		}
		projectToCopy.copyProjectFiles(projectName, filePath);
		setName(projectName, filePath);
		modelModified();
		// set description
		if (description != null && description.length() > 0)
			this.description = description;
		else
			this.description = projectToCopy.description;
		// make new project dss file
		String sourceDSSFile = NameUtil.fileNameOf(projectToCopy.projectDSSFileName());
		// A DSS file named after the source project is renamed for the copy. For example, copying
		// "Alpha" (Alpha.dss) to "Beta" gives Beta.dss. Any other name, such as shared.dss, keeps
		// that name inside filePath.
		if (sourceDSSFile.compareTo(NameUtil.appendExtension(projectToCopy.name(), ".dss")) != 0)
		{
			setProjectDSSFileName(NameUtil.joinPath(filePath, sourceDSSFile));
		} else
		{
			setProjectDSSFileName(NameUtil.joinPath(filePath, NameUtil.appendExtension(projectName, ".dss")));
		}
		saveProject();
		// add new run manager
		String newFileName = NameUtil.joinPath(filePath, NameUtil.appendExtension(projectName, ".run"));
		runs = new RunManager(this, newFileName);
	}
	
	/**
	 * Closes the managers first, then the open models, then detaches the shared data and the HEC
	 * files. runs must be non-null here, since it is closed without a check.
	 */
	public synchronized void closeProject()
	{
		if (basinOptimizer != null)
		{
			closeBasinOptimizerManager();
			basinOptimizer = null;
		}
		if (analysisManager != null)
		{
			analysisManager.save(false);
			closeAnalysisManager();
		}
		if (forecastManager != null)
		{
			forecastManager.setAllFlags(false);
			closeForecastManager();
		}
		
		runs.close();
		runs = null;
		if (album != null)
		{
			album.close();
			album = null;
		}
		if (basinModel != null)
		{
			closeBasin(false, false);
		}
		if (metModel != null)
		{
			closeMet(false, false);
		}
		if (currentControl != null)
		{
			closeControl(false, false);
		}
		
		basinEntries.clear();
		metEntries.clear();
		controlEntries.clear();
		
		DataManager.detachProject(this);
		HecDataManager.closeAllFiles();
		HecDataManager.closeMessageFile();
		
		// The closing note is written before the log stream is detached, so it still reaches the
		// project log.
		if (logWriter != null)
		{
			HecTime currTime = new HecTime(0);
			currTime.setCurrent();
			Object[] logValues = new Object[] { name(), DataSettings.formatTime(currTime, true) };
			ErrorProcessor.notifyError(10187, logValues, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			ErrorProcessor.setLogFileStream(null);
			logWriter.close();
			logWriter = null;
		}
	}
	
	/**
	 * Compacts every DSS file the project writes to. The set holds each path once, so a file
	 * shared by several runs, trials or analyses is squeezed only once. Files that cannot be both
	 * read and written are skipped.
	 */
	public void defragmentOutputFiles()
	{
		HashSet pathNames = new HashSet(10);
		pathNames.add(projectDSSFileName());
		for (Iterator iter = runLog().getRuns().iterator(); iter.hasNext();)
		{
			RunLogEntry entry = (RunLogEntry) iter.next();
			pathNames.add(entry.getDssFileName());
		}
		for (Iterator iter = basinOptimizerManager().getTrials().iterator(); iter.hasNext();)
		{
			OptimizerTrial trial = (OptimizerTrial) iter.next();
			pathNames.add(trial.getDssFileName());
		}
		for (Iterator iter = getAnalysisManager().getAnalyses(AnalysisType.DEPTH_AREA).iterator(); iter.hasNext();)
		{
			Analysis analysis = (Analysis) iter.next();
			pathNames.add(analysis.getDssFileName());
		}
		for (Iterator iter = getAnalysisManager().getAnalyses(AnalysisType.FREQUENCY).iterator(); iter.hasNext();)
		{
			Analysis analysis = (Analysis) iter.next();
			pathNames.add(analysis.getDssFileName());
		}
		
		for (Iterator iter = pathNames.iterator(); iter.hasNext();)
		{
			String path = (String) iter.next();
			File file = new File(path);
			if (file.canRead() && file.canWrite())
			{
				HecDSSUtilities util = new HecDSSUtilities();
				util.setDSSFileName(path);
				util.squeeze();
				util.done();
			}
		}
	}
	
	/**
	 * Orders projects by name using the collator, not by plain string order. Passing anything
	 * other than a Project throws ClassCastException.
	 */
	@Override
	public int compareTo(Object obj)
	{
		Project project = (Project) obj;
		String projectName = name();
		String objectName = project.name();
		return DataSettings.collator().compare(projectName, objectName);
		
	}
	
	public void clearRun()
	{
		runLock.lock();
		try
		{
			if (currentRun != null)
			{
				currentRun = null;
				fireRunFlagUpdated(true);
			}
		} finally
		{
			runLock.unlock();
		}
	}
	
	/**
	 * Returns 0 on success and -1 when there is no run manager, the name is null or empty, or no
	 * run has that name. Selecting the run that is already current only fires a revision event.
	 */
	public int setRun(String runName, boolean updateBlocks)
	{
		if (runs == null)
			return -1;
		int basinComputeReset, metComputeReset;
		// runLock is reentrant, which matters because setComputedTS reads runData() on this same
		// thread while the lock is held.
		runLock.lock();
		try
		{
			if (runName == null || runName.length() < 1)
			{
				// bad run name
				ErrorProcessor.notifyError(10200, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			} else if (currentRun == null || !DataSettings.collator().equals(runName, currentRun.getName()))
			{
				RunLogEntry selectRun = runs.selectRun(runName);
				if (selectRun == null)
				{
					// bad run name
					Object[] displayValues = new Object[] { runName };
					ErrorProcessor.notifyError(10125, displayValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					currentRun = null;
					return -1;
				} else
				{
					// A model that is already open under the run's name is released and kept.
					// Otherwise the model named by the run is opened in its place.
					if (currentControl != null && DataSettings.collator().equals(selectRun.getControlName(), currentControl.name()))
					{
						fireParamReleased();
					} else
					{
						// open different control
						openControl(selectRun.getControlName());
					}
					if (basinModel != null && DataSettings.collator().equals(selectRun.getBasinName(), basinModel.name()))
					{
						fireBasinReleased();
					} else
					{
						// open different basin
						openBasin(selectRun.getBasinName());
					}
					if (metModel != null && DataSettings.collator().equals(selectRun.getMetName(), metModel.name()))
					{
						fireMetReleased();
					} else
					{
						// open different met
						openMet(selectRun.getMetName());
					}
					// currentRun must be set before setComputedTS, because that method does
					// nothing while runData() is null.
					currentRun = selectRun;
					// compute dirty flags in basin and met models
					setComputedTS(currentRun.getDssFileName(), currentRun.getResultsKey());
					// 0 means the stored basin results can be reused. That needs the basin to need
					// no compute for this results key and to be unchanged since the run's basin
					// compute time.
					basinComputeReset = 1;
					if (basinModel != null && currentRun != null && !basinModel.needsCompute(true, currentRun.getResultsKey()))
					{
						if (basinModel.lastModTime().lessThanEqualTo(currentRun.getBasinComputeTime()))
						{
							basinComputeReset = 0;
						}
					}
					metComputeReset = 1;
					if (metModel != null && currentRun != null)
					{
						if (metModel.lastModTime().lessThanEqualTo(currentRun.getMetComputeTime()))
						{
							metComputeReset = 0;
						}
					}
					
					// check start time, end time, and interval
					if (currentControl != null && basinModel != null && currentRun != null)
					{
						// Results are reused only if the control is also unchanged since that
						// compute. Otherwise the basin is marked for a full recompute.
						if (currentControl.lastModTime().lessThanEqualTo(currentRun.getBasinComputeTime()) && basinComputeReset == 0)
						{
							// compute will use existing times and intervals
							basinModel.updateComputeStatus(currentRun.getBasinComputeTime(), currentRun.getResultsKey());
						} else
						{
							basinModel.setComputeDirty(true);
						}
					}
					
					if (currentControl != null && metModel != null && currentRun != null)
					{
						if (currentControl.lastModTime().lessThanEqualTo(currentRun.getMetComputeTime()) && metComputeReset == 0)
						{
							// compute will use existing times and intervals
							List subbasins = basinModel.getComponentsOfType(ComponentType.SUB_BASIN);
							ArrayList basinNames = new ArrayList(subbasins.size());
							for (Iterator iter = subbasins.iterator(); iter.hasNext();)
							{
								BasinElement3 element = (BasinElement3) iter.next();
								basinNames.add(element.getName());
							}
							metModel.computeForBasins(currentRun.getMetComputeTime(), basinNames, currentRun.getResultsKey());
						} else
						{
							metModel.setComputeDirty(true);
						}
					}
					// synchronize met/basin models
					if (basinModel != null)
						basinModel.setMeteorologyModel(met());
					
					fireRunFlagUpdated(updateBlocks);
				}
			} else
			{
				fireRunFlagRevised(updateBlocks);
			}
		} finally
		{
			runLock.unlock();
		}
		return 0;
	}
	
	// Brings the current met and basin models in line with the current run and control.
	public void setComputedTS(String baseSet, String versionSet)
	{
		if (runData() != null)
		{
			if (met() != null)
			{
				if (basin() != null)
				{
					List subbasins = basin().getComponentsOfType(ComponentType.SUB_BASIN);
					met().updateSubbasins(subbasins);
					basin().setMeteorologyModel(met());
				}
				if (control() != null)
				{
					met().renameElements(baseSet, versionSet);
					met().computeOverInterval(control().getStartTime(), control().getEndTime(), control().getInterval());
				}
				
			}
			
			if (basin() != null)
			{
				if (control() != null)
				{
					basin().renameReferences(baseSet, versionSet);
					basin().applyTimeWindow(control().getStartTime(), control().getEndTime(), control().getInterval());
				}
			}
		}
	}
	
	// Same as above for the given basins, using the given time window.
	public void setComputedTS(List basins, SimWindow runWindow, String baseSet, String versionSet)
	{
		
		if (met() != null)
		{
			if (basin() != null)
			{
				met().updateSubbasins(basins);
				basin().applyMeteorologyModel(basins, met());
			}
			met().renameElementsIn(basins, baseSet, versionSet);
			met().computeOverInterval(runWindow.getStartTime(), runWindow.getEndTime(), runWindow.getInterval());
		}
		
		if (basinModel != null)
		{
			basinModel.renameReferencesIn(basins, baseSet, versionSet);
			basinModel.applyTimeWindowTo(basins, runWindow.getStartTime(), runWindow.getEndTime(), runWindow.getInterval());
		}
	}
	
	@Override
	public void setName(String newName)
	{
		super.setName(newName);
	}
	
	/**
	 * Also sets the project file to directory/newName.hms, reopens the log file and sends out the
	 * name change.
	 */
	public void setName(String newName, String directory)
	{
		super.setName(newName);
		projectDirectory = directory;
		projectFilePath = NameUtil.joinPath(directory, NameUtil.appendExtension(newName, ".hms"));
		openProjectLogFile();
		notifyNameChange();
	}
	
	/**
	 * Only the open basin and met models are switched. The control model and the superclass are
	 * not told.
	 */
	@Override
	public void setUnitSystem(int newSystem)
	{
		if (basinModel != null)
		{
			basinModel.setUnitSystem(newSystem);
		}
		if (metModel != null)
		{
			metModel.setUnitSystem(newSystem);
		}
	}
	
	@Override
	public void setUnitSystem(String newSystem)
	{
		super.setUnitSystem(newSystem);
	}

	public void setIsOptimize(boolean isOptim)
	{
		isOptimize = isOptim;
	}
	
	private boolean isOptimize()
	{
		return isOptimize;
	}
	
	/**
	 * The forecast flag is stored in computeStopped.
	 */
	public void setIsForecast(boolean isFuture)
	{
		computeStopped = isFuture;
	}
	
	private boolean isForecast()
	{
		return computeStopped;
	}
	
	public void setIsAnalyze(boolean isCompute)
	{
		isAnalyze = isCompute;
	}
	
	public boolean isAnalyze()
	{
		return isAnalyze;
	}
	
	/**
	 * Only sets the error-suppression flag through the static ModelComponent call, which is not
	 * held per project.
	 */
	public void setStopCompute(boolean stop)
	{
		ModelComponent.setSuppressErrors(stop);
	}
	
	/**
	 * Points the shared settings at this project's folders and creates them when missing. A folder
	 * that cannot be made is reported, and setup goes on.
	 */
	protected void setGlobalData(String unitSetName, HashMap unitSet)
	{
		// populate global settings block
		DataSettings.setProjectDirectory(projectDirectory);
		
		String defaultPath = NameUtil.joinPath(projectDirectory, "forecast");
		DataSettings.setForecastDirectory(defaultPath);
		File aFile = new File(defaultPath);
		if (!aFile.exists())
		{
			if (!aFile.mkdirs())
			{
				Object[] logValues = new Object[] { defaultPath };
				ErrorProcessor.notifyError(10105, logValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		
		defaultPath = NameUtil.joinPath(projectDirectory, "optimizer");
		DataSettings.setOptimizerDirectory(defaultPath);
		aFile = new File(defaultPath);
		if (!aFile.exists())
		{
			if (!aFile.mkdirs())
			{
				Object[] logValues = new Object[] { defaultPath };
				ErrorProcessor.notifyError(10105, logValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		
		defaultPath = NameUtil.joinPath(projectDirectory, "basinStates");
		DataSettings.setBasinStatesDirectory(defaultPath);
		aFile = new File(defaultPath);
		if (!aFile.exists())
		{
			if (!aFile.mkdirs())
			{
				Object[] logValues = new Object[] { defaultPath };
				ErrorProcessor.notifyError(10105, logValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		
		defaultPath = NameUtil.joinPath(projectDirectory, "maps");
		DataSettings.setMapsDirectory(defaultPath);
		aFile = new File(defaultPath);
		if (!aFile.exists())
		{
			if (!aFile.mkdirs())
			{
				Object[] logValues = new Object[] { defaultPath };
				ErrorProcessor.notifyError(10105, logValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		// set new message file
		String defPath = NameUtil.joinPath(projectDirectory, NameUtil.appendExtension(name, ".out"));
		
		// attempt create file first
		File aMessageFile = new File(defPath);
		if (!aMessageFile.exists())
		{
			try
			{
				aMessageFile.createNewFile();
			} catch (IOException e)
			{
				Object[] logValues = new Object[] {defPath};
				ErrorProcessor.notifyError(10173, logValues, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			}
		} else if (!aMessageFile.canWrite())
		{
			Object[] logValues = new Object[] { dssFileName };
			ErrorProcessor.notifyError(10168, logValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		HecDataManager.setMessageFile(defPath);
		HecDataManager.setMessageLevel(5);

		// now that all global settings have been updated
		DataManager.attachProject(this, unitSetName, unitSet);
		
		if (DataManager.isDirty())
		{
			HecDataManager.zset("MULT", "ON", 1);
		}
		
		// With no DSS path, the default <name>.dss in the project folder is used. It is created
		// empty if it is not there yet.
		if (dssFileName == null || dssFileName.length() == 0)
		{
			// use the default DSS file path
			dssFileName = NameUtil.joinPath(projectDirectory, NameUtil.appendExtension(name, ".dss"));
			
			if (!HecDSSFileAccess.doesDSSFileExist(dssFileName))
			{
				HecDataManager dssFile = new HecDataManager(dssFileName);
				dssFile.close();
				dssFile = null;
			}
			File file = new File(dssFileName);
			if (!file.exists())
			{
				Object[] logValues = new Object[] { dssFileName };
				ErrorProcessor.notifyError(10176, logValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			} else if (!file.canRead() && !file.canWrite())
			{
				Object[] logValues = new Object[] { dssFileName };
				ErrorProcessor.notifyError(10126, logValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		} else
		{
			// make sure it exists
			File file = new File(dssFileName);
			// A stored DSS path that no longer exists is replaced by the default <name>.dss, with
			// a warning giving both paths.
			if (!file.exists())
			{
				Object[] logValues = {dssFileName, NameUtil.joinPath(projectDirectory, NameUtil.appendExtension(name, ".dss"))};
				ErrorProcessor.notifyError(10205, logValues, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				dssFileName = NameUtil.joinPath(projectDirectory, NameUtil.appendExtension(name, ".dss"));
				if (!HecDSSFileAccess.doesDSSFileExist(dssFileName))
				{
					HecDataManager dssFile = new HecDataManager(dssFileName);
					dssFile.close();
					dssFile = null;
				}
				file = new File(dssFileName);
				if (!file.exists())
				{
					Object[] logValues2 = new Object[] { dssFileName };
					ErrorProcessor.notifyError(10176, logValues2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				} else if (!file.canRead() && !file.canWrite())
				{
					Object[] logValues2 = new Object[] { dssFileName };
					ErrorProcessor.notifyError(10126, logValues2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
		}
	}
	
	public String defaultRunName()
	{
		if (runs != null)
			return runs.nextRunName();
		else
			return "";
	}
	
	public String defaultForecastAltName()
	{
		if (forecastManager != null)
			return forecastManager.newAlternativeName();
		else
			return "";
	}
	
	/**
	 * Tries "Basin 1" to "Basin 998" and returns the first name not in use, or "" when all are
	 * taken.
	 */
	public String defaultBasinName()
	{
		int i;
		String newName;
		basinLock.lock();
		try
		{
			for (i = 1; i < 999; i++)
			{
				newName = "Basin " + i;
				if (isUniqueBasinName(newName))
					return newName;
			}
			return "";
		} finally
		{
			basinLock.unlock();
		}
	}
	
	/**
	 * Same scheme as defaultBasinName, using "Met n".
	 */
	public String defaultMetName()
	{
		int i;
		String newName;
		metLock.lock();
		try
		{
			for (i = 1; i < 999; i++)
			{
				newName = "Met " + i;
				if (isUniqueMetName(newName))
					return newName;
			}
			return "";
		} finally
		{
			metLock.unlock();
		}
	}
	
	/**
	 * Same scheme as defaultBasinName, using "Control n".
	 */
	public String defaultControlName()
	{
		int i;
		String newName;
		controlLock.lock();
		try
		{
			for (i = 1; i < 999; i++)
			{
				newName = "Control " + i;
				if (isUniqueControlName(newName))
					return newName;
			}
			return "";
		} finally
		{
			controlLock.unlock();
		}
	}
	
	/**
	 * The lock covers only the fetch. The live list is returned, so changes made through it change
	 * the project.
	 */
	public List basinList()
	{
		basinLock.lock();
		try
		{
			return basinEntries;
		} finally
		{
			basinLock.unlock();
		}
	}

	public List metList()
	{
		metLock.lock();
		try
		{
			return metEntries;
		} finally
		{
			metLock.unlock();
		}
	}

	public List controlList()
	{
		controlLock.lock();
		try
		{
			return controlEntries;
		} finally
		{
			controlLock.unlock();
		}
	}

	/**
	 * Lists the files the project uses. With recursive set, it also lists the DSS files referenced
	 * by the gage, paired-data and grid managers, skipping paths already listed. Each manager's
	 * own file is added only when it holds at least one item.
	 */
	protected List projectFiles(boolean recursive)
	{
		ArrayList fileList = new ArrayList(20);
		// add files for models
		for (Iterator iter = basinEntries.iterator(); iter.hasNext();)
		{
			BasinRef entry = (BasinRef) iter.next();
			fileList.add(NameUtil.joinPath(projectDirectory, entry.getFileName()));
		}
		for (Iterator iter = metEntries.iterator(); iter.hasNext();)
		{
			BasinRef entry = (BasinRef) iter.next();
			fileList.add(NameUtil.joinPath(projectDirectory, entry.getFileName()));
		}
		for (Iterator iter = controlEntries.iterator(); iter.hasNext();)
		{
			BasinRef entry = (BasinRef) iter.next();
			fileList.add(NameUtil.joinPath(projectDirectory, entry.getFileName()));
		}
		// add files for runs
		if (runs != null && runs.getRuns().size() > 0)
		{
			// add run files
			fileList.addAll(runs.getRunFilePaths());
		}
		// add files for analysis
		if (analysisManager != null && analysisManager.getTotalCount() > 0)
		{
			fileList.addAll(analysisManager.listFilePaths());
		}
		
		// add the input DSS file
		String filePath = NameUtil.joinPath(projectDirectory, NameUtil.appendExtension(name, ".dss"));
		// add it only if not already listed
		if (!NameUtil.containsPath(fileList, filePath, false))
		{
			fileList.add(filePath);
		}
		
		// add gages DSS files
		TimeSeriesGageManager manager = DataManager.getTimeSeriesGageManager();
		if (manager != null && manager.gageCount() > 0)
		{
			fileList.add(DataManager.getTimeSeriesGageManager().getFilePath());
			if (recursive)
			{
				HashSet fileSet = manager.getDssFilePaths();
				for (Iterator iter = fileSet.iterator(); iter.hasNext();)
				{
					filePath = (String) iter.next();
					if (!NameUtil.containsPath(fileList, filePath, false))
					{
						fileList.add(filePath);
					}
				}
			}
		}
		
		// add paired DSS files
		PairedDataStore pd = DataManager.getPairedDataManager();
		if (pd != null && pd.recordCount() > 0)
		{
			fileList.add(DataManager.getPairedDataManager().getFilePath());
			if (recursive)
			{
				HashSet fileSet = pd.getDssFilePaths();
				for (Iterator iter = fileSet.iterator(); iter.hasNext();)
				{
					filePath = (String) iter.next();
					if (!NameUtil.containsPath(fileList, filePath, false))
					{
						fileList.add(filePath);
					}
				}
			}
		}

		// add parameter grid DSS files
		ParameterGridObserver gridEval = DataManager.getParameterGridManager();
		if (gridEval != null && gridEval.gridCount() > 0)
		{
			fileList.add(DataManager.getParameterGridManager().getFilePath());
			if (recursive)
			{
				HashSet fileSet = gridEval.getDssFilePaths();
				for (Iterator iter = fileSet.iterator(); iter.hasNext();)
				{
					filePath = (String) iter.next();
					if (!NameUtil.containsPath(fileList, filePath, false))
					{
						fileList.add(filePath);
					}
				}
			}
		}
		
		// add the basin manager file
		BasinManager manager2 = DataManager.getBasinManager();
		if (manager2 != null && manager2.basinCount() > 0)
		{
			fileList.add(DataManager.getBasinManager().getFilePath());
		}
		
		// add the project output, log and project files
		fileList.add(NameUtil.joinPath(projectDirectory, NameUtil.appendExtension(name, ".out")));
		fileList.add(NameUtil.joinPath(projectDirectory, NameUtil.appendExtension(name, ".log")));
		fileList.add(NameUtil.joinPath(projectDirectory, projectFilePath));
		return fileList;
	}
	
	public Basin basin()
	{
		basinLock.lock();
		try
		{
			return basinModel;
		} finally
		{
			basinLock.unlock();
		}
	}
	
	public MeteorologyManager met()
	{
		metLock.lock();
		try
		{
			return metModel;
		} finally
		{
			metLock.unlock();
		}
	}
	
	public ControlModel control()
	{
		controlLock.lock();
		try
		{
			return currentControl;
		} finally
		{
			controlLock.unlock();
		}
	}
	
	/**
	 * Unlike the other getters, this takes no lock. It is null after closeProject.
	 */
	public RunManager runLog()
	{
		return runs;
	}
	
	public RunLogEntry runData()
	{
		runLock.lock();
		try
		{
			return currentRun;
		} finally
		{
			runLock.unlock();
		}
	}
	
}
