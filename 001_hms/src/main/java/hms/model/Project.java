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
import hms.model.data.DataStore;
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
import hms.model.data.DataLimits;
import hms.Hms;
import hms.ResourceLoader;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.JunctionElement;
import hms.model.basin.ReachComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.SinkElement;
import hms.model.basin.Source;
import hms.model.project.ModelRecord;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.Hashtable;
import javax.swing.JOptionPane;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hms.map.MapReader;
import hms.model.data.DataSource;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import java.util.Vector;
import hec.map.aishape.AiShapeMap;
import hec.map.dlg.DlgMap;
import hec.map.dxf.DxfMap;
import hec.map.image.ImageMap;
import hec.map.mrsid.MrSidMap;
import hms.map.MapGeoMap;
import hms.model.basin.BasinContext;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileDataManager;
import hms.model.data.AnnualPattern;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.FrequencyAnalysis;
import hms.util.ParameterRecord;
import hms.model.project.Run;
import hms.model.met.freqhypstorm.GriddedPrecip2;
import hms.model.met.freqhypstorm.PrecipElement;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.MetSubbasin;
import hms.model.project.TrialInfo;
import hms.model.met.snow.SnowMethod;
import hms.model.project.OptimizerConfig;
import hms.model.project.Units;

/**
 * Holds one project's component lists, the basin, met and control models currently open, and its
 * run, optimizer, analysis and forecast managers. The open models and the current run share one
 * reentrant lock: setRun opens the run's models while it holds it, and a model's create, open and
 * close read and clear the run while they hold it, so locks of their own, taken in both orders,
 * could each wait for the other (a met model created by a task while the event thread chose a run).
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
	// The basin observers are held in the observer list of the model.
	private final List basinObservers = observers;
	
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
		runLock = new ReentrantLock();
		basinLock = runLock;
		metLock = runLock;
		controlLock = runLock;
		computeLock = new ReentrantLock();
		basinEntries = new ArrayList();
		metEntries = new ArrayList();
		controlEntries = new ArrayList();
		elementClipboard = new ArrayList();
		clipboardLinks = new HashMap();
		this.description = description;
		// hold onto reference to root directory
		String modelName = NameUtil.parentDirectory(NameUtil.joinPath(DataManager.getModel().getDirectory(), filePath));
		setName(projectName, modelName);
		super.setUnitSystem(DataManager.getModel().getUnitSystem());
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
			basinOptimizerManager().resetTimeWindowsAll();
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
		runLock = new ReentrantLock();
		basinLock = runLock;
		metLock = runLock;
		controlLock = runLock;
		computeLock = new ReentrantLock();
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
		timeZone = projectToCopy.timeZone;
		super.setUnitSystem(projectToCopy.unitSystem());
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
			renameDssFile(filePath, projectName, sourceDSSFile);
		}
		saveProject();
		// add new run manager
		String newFileName = NameUtil.joinPath(filePath, NameUtil.appendExtension(projectName, ".run"));
		runs = new RunManager(this, newFileName);
	}
	
	/**
	 * Points the copied runs, analyses, trials and forecast alternatives that named the source's
	 * DSS file (sourceDSSFile) at the copy's, into which their results were copied, by its full
	 * path: the runs are read below while the source is still the data manager's project, which a
	 * bare name would be found beside. Their files are rewritten before anything reads them, as
	 * setting a DSS file on a run, trial, analysis or alternative clears its results.
	 */
	private void renameDssFile(String filePath, String projectName, String sourceDSSFile)
	{
		List files = new ArrayList();
		files.add(new File(filePath, NameUtil.appendExtension(projectName, ".run")));
		files.add(new File(filePath, NameUtil.appendExtension(projectName, ".nals")));
		for (String folder : new String[] { "optimizer", "forecast" })
		{
			File[] list = new File(filePath, folder).listFiles();
			if (list != null)
				files.addAll(java.util.Arrays.asList(list));
		}
		for (Iterator iter = files.iterator(); iter.hasNext();)
		{
			java.nio.file.Path file = ((File) iter.next()).toPath();
			try
			{
				List<String> lines = java.nio.file.Files.readAllLines(file, java.nio.charset.StandardCharsets.ISO_8859_1);
				boolean renamed = false;
				for (int i = 0; i < lines.size(); i++)
				{
					String line = lines.get(i).trim();
					if (line.startsWith("DSS File: ") && NameUtil.fileNameOf(line.substring(10)).equalsIgnoreCase(sourceDSSFile))
					{
						lines.set(i, lines.get(i).substring(0, lines.get(i).indexOf(':') + 2) + projectDSSFileName());
						renamed = true;
					}
				}
				if (renamed)
					java.nio.file.Files.write(file, lines, java.nio.charset.StandardCharsets.ISO_8859_1);
			} catch (IOException e)
			{
				// a file that cannot be read (the .nals of a project with no analyses) names nothing
			}
		}
	}
	
	/**
	 * Closes the managers first, then the open models, then detaches the shared data and the HEC
	 * files. runs must be non-null here, since it is closed without a check.
	 */
	public void closeProject()
	{
		// The models' lock is taken before the project's monitor, as saveAll takes them: the
		// runs' close reads the open basin under that lock while the event thread may hold it and
		// ask for the monitor (getAnalysisManager).
		runLock.lock();
		try
		{
			closeProjectLocked();
		}
		finally
		{
			runLock.unlock();
		}
	}

	private synchronized void closeProjectLocked()
	{
		// A closing project has no compute target: the managers are released first, and the map
		// that hears the basin's close below would otherwise make them again to name the target.
		computeType = 0;
		if (basinOptimizer != null)
		{
			closeBasinOptimizerManager();
			basinOptimizer = null;
		}
		if (analysisManager != null)
		{
			// The analyses close unsaved, as the models do: the window asks first and saves on Yes.
			closeAnalysisManager();
		}
		if (forecastManager != null)
		{
			// The forecasts close unsaved too; the forecast host's plug-in saves them before it closes.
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
			HecTime currTime = new HecTime(HecTime.SECOND_GRANULARITY);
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
	 * The project keeps the unit system, which its new models take, and the open basin and met
	 * models are switched to it.
	 */
	@Override
	public void setUnitSystem(int newSystem)
	{
		if (newSystem != unitSystem())
		{
			super.setUnitSystem(newSystem);
			setModelDirty(true);
		}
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

	/** The models' lock, which the run, basin, met and control models share. */
	public ReentrantLock modelLock()
	{
		return runLock;
	}

	/** Held by each compute while it points the open models at its records and writes them. */
	public ReentrantLock computeLock()
	{
		return computeLock;
	}
	
	/**
	 * Sets the stop state of the compute (ComputeControl, held for every project, not per
	 * project); a new request is reported once.
	 */
	public void setStopCompute(boolean stop)
	{
		ComputeControl.setCancelled(stop);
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
		// and the project's DSS file when it has another name
		if (dssFileName != null && dssFileName.length() > 0 && !NameUtil.containsPath(fileList, dssFileName, false))
		{
			fileList.add(dssFileName);
		}
		
		// add gages DSS files
		DataStore manager = DataManager.getTimeSeriesGageManager();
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
	
	/** The settings the project's new models start from, in the project's unit system. */
	public MetInitSettings getContext()
	{
		MetInitSettings settings = DataManager.getModel().unitSystem();
		settings.setUnitSystem(unitSystem());
		return settings;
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




	/** Return the fully-specified project file name.
	 *
	*/
	public String projectFileName()
	{
		return projectFilePath;
	}




	/** Return the project directory location.
	*/
	public String projectDirectory() {return projectDirectory;}



	/** Returns true if the project directory exists and is writable.
	*/
	public boolean isProjectDirectoryWritable()
	{
		// A null or empty directory is reported as not writable without touching the file system.
		if ((projectDirectory != null) && (projectDirectory.length() > 0)) {
			File dir = new File(projectDirectory);
			if (dir.canWrite() == true) return true;
		}
		return false;
	}





	/** Return the dss filename for this project.
	 *
	*/
	public String projectDSSFileName()
	{
		return dssFileName;
	}



	/** Return the TimeZone information for this project.
	*/
	public TimeZone projectTimeZone()
	{
		return timeZone;
	}


	/** Set the project TimeZone information for this project.
	*/
	public void setProjectTimeZone(TimeZone timeZone)
	{
		// Setting an equal zone is a no-op, so it neither marks the project dirty nor fires an
		// event. When the current zone is null, the new value is always assigned and the event is
		// fired, even if the new value is also null.
		if (this.timeZone != null && this.timeZone.equals(timeZone))
		{
			return;
		}
		this.timeZone = timeZone;

		setModelDirty(true);
		fireTimeZoneChanged(this.timeZone);

	}


	/** Returns true if the snapshot album has been loaded or
	 *  created for this object.
	*/
	public boolean isSnapshotAlbumLoaded()
	{
		// This only checks the field and never creates the album, unlike snapshotAlbum().
		if (album == null) return false;
		return true;
	}



	/** Return the snapshot album object, creating it on first use.
	*/
	public SnapshotAlbum snapshotAlbum()
	{
		if (album == null) {
			// The album file is the project name with ".stateIndex" added, placed in the state
			// index directory.
			String fileName = NameUtil.combinePath(DataSettings.stateIndexDirectory(), NameUtil.addExtension(name, ".stateIndex"));
			album = new SnapshotAlbum(fileName);
		}
		return album;
	}



	/** Returns true if the specified name does not already
	 *  exist as a basin in the basin list.
	*/
	public boolean isUniqueBasinName(String theName)
	{
		basinLock.lock();
		try {

			// A null name counts as not unique. Returning inside try still releases the lock in
			// finally.
			if (theName == null) return false;

			String fileName = NameUtil.addExtension(theName, ".basin");
			int j, nJ;
			nJ = basinEntries.size();
			BasinRef ref;
			for (j = 0; j < nJ; j++) {
				ref = (BasinRef)basinEntries.get(j);
				if (DataSettings.nameComparator().equals(ref.getName(), theName)) return false;
				// File names are compared ignoring case. A name that the comparator treats as new
				// is still rejected if its file would clash, e.g. "Upper" against an entry whose
				// file is "upper.basin".
				if (ref.getFileName().compareToIgnoreCase(fileName) == 0) return false;
			}
			return true;


		} finally {
			basinLock.unlock();
		}
	}




	/** Returns true if the specified name does not already
	 *  exist as a meteorology in the met list.
	*/
	public boolean isUniqueMetName(String theName)
	{
		metLock.lock();
		try {

			if (theName == null) return false;

			String fileName = NameUtil.addExtension(theName, ".met");
			int j, nJ;
			nJ = metEntries.size();
			BasinRef ref;
			for (j = 0; j < nJ; j++) {
				ref = (BasinRef)metEntries.get(j);
				if (DataSettings.nameComparator().equals(ref.getName(), theName)) return false;
				if (ref.getFileName().compareToIgnoreCase(fileName) == 0) return false;
			}
			return true;


		} finally {
			metLock.unlock();
		}
	}





	/** Returns true if the specified name does not already
	 *  exist as a control in the control list.
	*/
	public boolean isUniqueControlName(String theName)
	{
		controlLock.lock();
		try {

			if (theName == null) return false;

			String fileName = NameUtil.addExtension(theName, ".control");
			int j, nJ;
			nJ = controlEntries.size();
			BasinRef ref;
			for (j = 0; j < nJ; j++) {
				ref = (BasinRef)controlEntries.get(j);
				if (DataSettings.nameComparator().equals(ref.getName(), theName)) return false;
				if (ref.getFileName().compareToIgnoreCase(fileName) == 0) return false;
			}
			return true;


		} finally {
			controlLock.unlock();
		}
	}




	/** This method is used in multithreaded applications that
	 *  query this flag to determine if a running compute thread
	 *  is being asked to stop. If this function returns true,
	 *  the compute routine should break out of its execution.
	*/
	public boolean stopCompute()
	{
		// setStopCompute sets this flag on ModelComponent, not on this project, so it gives the
		// same answer for every project.
		return ModelComponent.isSuppressErrors();
	}



	/** Return the basinRef information for the control specification
	 *  with the provided name. Returns null if not found.
	*/
	public BasinRef getControlInfo(String theName)
	{
		controlLock.lock();
		try {

			BasinRef b = null;

			int nJ = controlEntries.size();
			for (int j = 0; j < nJ; j++) {
				b = (BasinRef)controlEntries.get(j);
				// b is reset on each miss, so it stays null only when no entry matches. break
				// keeps the match. A miss is reported as an error, and the caller still gets null.
				if (DataSettings.nameComparator().equals(theName, b.getName())) break;
				b = null;
			}
			if (b == null) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10129, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}

			return b;

		} finally {
			controlLock.unlock();
		}
	}



	/** Return a list with the names of all control specifications
	 *  in the project.
	*/
	public List getControlNameList()
	{
		controlLock.lock();
		try {
			BasinRef c;

			// A new list is returned, so the caller can use it after the lock is released without
			// seeing later changes to the entries.
			List list = new ArrayList(controlEntries.size());
			Iterator iter = controlEntries.iterator();
			while (iter.hasNext())
			{
				c = (BasinRef)iter.next();
				list.add(c.getName());
			}
			return list;

		} finally {
			controlLock.unlock();
		}
	}



	/** Return the basinRef information for the meteorology
	 *  specification with the provided name. Returns null
	 *  if not found.
	*/
	public BasinRef getMetInfo(String theName)
	{
		metLock.lock();
		try {

			BasinRef b = null;

			int nJ = metEntries.size();
			for (int j = 0; j < nJ; j++) {
				b = (BasinRef)metEntries.get(j);
				if (DataSettings.nameComparator().equals(theName, b.getName())) break;
				b = null;
			}
			if (b == null) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10128, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}

			return b;
		} finally {
			metLock.unlock();
		}
	}



	/** Return a list with the names of all meteorology specifications
	 *  in the project.
	*/
	public List getMetNameList()
	{
		metLock.lock();
		try {
			List list = new ArrayList(metEntries.size());
			Iterator iter = metEntries.iterator();
			while (iter.hasNext())
			{
				BasinRef met = (BasinRef)iter.next();
				list.add(met.getName());
			}
			return list;

		} finally {
			metLock.unlock();
		}
	}



	/** Return the basinRef information for the basin model
	 *  with the provided name. Returns null if not found.
	*/
	public BasinRef getBasinInfo(String theName)
	{
		basinLock.lock();
		try {

			BasinRef b = null;

			int nJ = basinEntries.size();
			for (int j = 0; j < nJ; j++) {
				b = (BasinRef)basinEntries.get(j);
				if (DataSettings.nameComparator().equals(theName, b.getName())) break;
				b = null;
			}
			if (b == null) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}

			return b;
		} finally {
			basinLock.unlock();
		}
	}



	/** Return a list with the names of all basin models
	 *  in the project.
	*/
	public List getBasinNameList()
	{
		basinLock.lock();
		try {

			List list = new ArrayList(basinEntries.size());
			Iterator iter = basinEntries.iterator();
			while (iter.hasNext())
			{
				BasinRef b = (BasinRef)iter.next();
				list.add(b.getName());
			}
			return list;
		} finally {
			basinLock.unlock();
		}
	}



	/** Update the contents of all components by loading the components,
	 *  saving them, and closing them.
	*/
	protected void updateAllComponents()
	{
		BasinRef ref;

		// This iterates over a copy. openBasin can call deleteBasin when a stored name does not
		// match its file, and that must not disturb this loop.
		List list = new ArrayList(basinList());
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			ref = (BasinRef)iter.next();
			openBasin(ref.getName());
			saveBasin();
		}
		// Each openBasin closes the previously open basin, so only the last one is still open here
		// and one close is enough. The same pattern applies to met and control below.
		closeBasin(false, false);


		list = new ArrayList(metList());
		iter = list.iterator();
		while (iter.hasNext())
		{
			ref = (BasinRef)iter.next();
			openMet(ref.getName());
			saveMet();
		}
		closeMet(false, false);


		list = new ArrayList(controlList());
		iter = list.iterator();
		while (iter.hasNext())
		{
			ref = (BasinRef)iter.next();
			openControl(ref.getName());
			saveControl();
		}
		closeControl(false, false);


		// The project itself is saved after all of its components have been written.
		saveAll();
	}




	/** Import the basin model, meteorology model and control specification
	 *  used by the specified run of another project, and then add a run
	 *  to the run log using the names of those specifications.
	 *
	 *  @return the number of problems encountered.
	*/
	public int importRun(String sourceDir, String runName, String runDescription)
	{

		int nError = 0;

		//Load valid object names from run log into convenient names
		String basinName = NameUtil.runBasinName(sourceDir, runName);
		String metName = NameUtil.runMetName(sourceDir, runName);
		String controlName = NameUtil.runControlName(sourceDir, runName);
		String sourceFileName = NameUtil.getDirectory(sourceDir);


		Basin basin = null;
		MeteorologyManager met = null;
		ControlModel control = null;



		//Import objects
		basin = importBasin(basinName, NameUtil.combinePath(sourceFileName, NameUtil.addExtension(basinName, ".basin")));
		// A failed import is counted and warned about, and the remaining imports still run.
		if (basin == null) {
			nError++;
			Object [] args = new Object [2];
			args[0] = basinName;
			args[1] = sourceFileName;
			ErrorProcessor.notifyError(10216, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		met = importMet(metName, NameUtil.combinePath(sourceFileName, NameUtil.addExtension(metName, ".met")));
		if (met == null) {
			nError++;
			Object [] args = new Object [2];
			args[0] = metName;
			args[1] = sourceFileName;
			ErrorProcessor.notifyError(10217, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		} else if (basin != null) {
			met.addBasinModel(basin.name());
		}

		control = importControl(controlName, NameUtil.combinePath(sourceFileName, NameUtil.addExtension(controlName, ".control")));
		if (control == null) {
			nError++;
			Object [] args = new Object [2];
			args[0] = controlName;
			args[1] = sourceFileName;
			ErrorProcessor.notifyError(10218, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}


		// A run needs all three: with one missing, the run is not added.
		if (basin == null || met == null || control == null) {
			return nError;
		}

		//Create the run name
		if (runLog().isNameAvailable(runName) == false) {
			nError++;
			Object [] args = new Object [2];
			args[0] = runName;
			runName = runLog().nextRunName();
			args[1] = runName;
			ErrorProcessor.notifyError(10219, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}


		addRun(runName, runDescription, basin.name(), met.name(), control.name());


		// The import may have given a component a default name to avoid a clash. These warnings
		// report such renames but are not added to nError.
		if (DataSettings.nameComparator().equals(basinName, basin.name()) == false) {
			Object [] args = new Object [2];
			args[0] = basinName;
			args[1] = basin.name();
			ErrorProcessor.notifyError(10220, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}


		if (DataSettings.nameComparator().equals(metName, met.name()) == false) {
			Object [] args = new Object [2];
			args[0] = metName;
			args[1] = met.name();
			ErrorProcessor.notifyError(10221, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}


		if (DataSettings.nameComparator().equals(controlName, control.name()) == false) {
			Object [] args = new Object [2];
			args[0] = controlName;
			args[1] = control.name();
			ErrorProcessor.notifyError(10222, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		// This counts components that failed to import plus a replaced run name. Component renames
		// are warned about but not counted.
		return nError;
	}


	/** Open the basin model with the specified file name.
	 *
	 *  @param theName Specify the descriptive name of the model
	 *                 to open. The file name of the model is
	 *                 determined by looking up the model file
	 *                 name from the list of model entries.
	*/
	public Basin openBasin(String theName)
	{
		basinLock.lock();
		try {

			if ((theName == null ) || (theName.length() < 1)) return null;

			//If the requested basin model is already open, return it
			if ((basinModel != null) && (DataSettings.nameComparator().equals(theName, basinModel.name()) == true))  {
				fireBasinReleased();
				return basinModel;
			}


			//Close the basin model.
			if (basinModel != null) closeBasin(true, true);


			// An empty entry list gets its own message (10132), separate from an unknown name
			// (10127) below.
			if (basinEntries.size() == 0) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10132, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//Ensure valid entry name is specified.
			BasinRef ref = null;
			int nJ = basinEntries.size();
			for (int j = 0; j < nJ; j++) {
				ref = (BasinRef)basinEntries.get(j);
				if (DataSettings.nameComparator().equals(theName, ref.getName()) == true) break;
				ref = null;
			}
			if (ref == null) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}


			// HecTime(0) is then set to the current time, which stamps the note that loading has
			// begun.
			HecTime t = new HecTime(HecTime.SECOND_GRANULARITY);
			t.setCurrent();
			Object [] args = new Object [2];
			args[0] = ref.getName();
			args[1] = DataSettings.formatTime(t, true);
			ErrorProcessor.notifyError(10179, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);


			//Open the object
			basinModel = Basin.loadBasin(NameUtil.combinePath(projectDirectory, ref.getFileName()), projectDirectory, DataManager.getModel().unitSystem(),
							true, false);

			if (basinModel == null) {
				Object [] args2 = new Object [1];
				args2[0] = theName;
				ErrorProcessor.notifyError(10133, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//Ensure basin model name equals theName. If not, record an error, delete the
			//basinModel from the entry list and the file.
			if (DataSettings.nameComparator().equals(basinModel.name(), theName) == false) {
				Object [] args2 = new Object [1];
				args2[0] = theName;
				ErrorProcessor.notifyError(10208, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				basinModel.releaseReferences();
				basinModel = null;
				deleteBasin(theName, true);
				return null;
			}

			// A freshly loaded model starts clean, so opening it alone does not trigger a save or
			// a recompute.
			basinModel.setModelDirty(false);
			basinModel.setComputeDirty(false);
			basinModel.setSaveRequired(false);
			basinModel.ensureSchematicExtents();
			basinModel.truncateLongNames();
			fireBasinSelected();


			return basinModel;
		} finally {
			basinLock.unlock();
		}
	}





	/**
	 * Copies a basin model, meteorologic model or control file into the project, its first line
	 * ("Basin: ...", "Meteorology: ...", "Control: ...") naming the model as the entry does, so the
	 * file opens under the entry's name whether or not the model is saved again.
	 *
	 * @return 0
	 */
	private static int copyUnderName(String fromFileName, String toFileName, String name) throws IOException {
		String text = new String(java.nio.file.Files.readAllBytes(new File(fromFileName).toPath()));
		text = text.replaceFirst("^([^:\\r\\n]*:)[^\\r\\n]*", "$1 " + java.util.regex.Matcher.quoteReplacement(name));
		java.nio.file.Files.write(new File(toFileName).toPath(), text.getBytes());
		return 0;
	}

	/** Import the specified file as a basin model for this project.
	 *
	 *  @param basinName If the basin model is successfully imported,
	 *                   the name of this basin is modified, if necessary,
	 *                   to avoid conflicts with existing names in the model.
	 *
	 *  @param fromFileName When comparing file paths, it is assumed this string is
	 *                      fully specified.
	*/
	public Basin importBasin(String basinName, String fromFileName)
	{
		if (isProjectDirectoryWritable() == false) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}


		// A missing name, or one already in the basin list, is replaced by a default name. Because
		// the file name is formed from that name, it can differ from the source file name.
		if (basinName == null || basinName.length() < 1) {
			basinName = defaultBasinName();
		} else if (isBasinInList(basinName)) {		//Trying to import an existing basin name
			basinName = defaultBasinName();
		}


		//File name is created from the basin name, so it may differ from the original import name
		String basinFileName = NameUtil.addExtension(basinName, ".basin");
		File file;


		//Copy from fromFileName to the project directory
		String toFileName = NameUtil.combinePath(projectDirectory, basinFileName);
		file = new File(toFileName);
		// A file of that name left in the project directory (no basin of the list holds it) is
		// overwritten; a file copied onto itself changes only in its name. A nonzero copy result returns
		// null with no message, while an IOException is reported and loading still goes ahead.
		try {
			if (copyUnderName(fromFileName, toFileName, basinName) != 0) return null;
		} catch (IOException e) {
			Object [] args = new Object [2];
			args[0] = fromFileName;
			args[1] = toFileName;
			ErrorProcessor.notifyError(10163, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}


		//Close the basin model.
		if (basinModel != null) {
			closeBasin(true, true);
		}


		//Open the object
		HecTime t = new HecTime(HecTime.SECOND_GRANULARITY);
		t.setCurrent();
		Object [] args = new Object [2];
		args[0] = basinName;
		args[1] = DataSettings.formatTime(t, true);
		ErrorProcessor.notifyError(10179, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);


		//Load the basinModel
		basinModel = Basin.loadBasin(toFileName, NameUtil.getDirectory(fromFileName), DataManager.getModel().unitSystem(),
						false, true);

		//Ensure the basin model was loaded
		if (basinModel == null) {
			Object [] args2 = new Object [1];
			args2[0] = basinName;
			ErrorProcessor.notifyError(10133, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}


		//Rename the basin to be the same as the entry name
		basinModel.setName(basinName);
		// The entry is built after setName, so it carries the possibly replaced name together with
		// the matching file name.
		BasinRef ref = new BasinRef(basinModel.name(), basinModel.description(), basinFileName);


		//Add the new entry
		basinEntries.add(ref);
		// Adding the entry makes the project dirty, while the basin itself is marked clean as just
		// loaded: its file was copied under the entry's name.
		setModelDirty(true);
		basinModel.setModelDirty(false);
		basinModel.setComputeDirty(false);
		basinModel.ensureSchematicExtents();



		//Fire events.
		fireBasinSelected();
		fireBasinRevised();


		return basinModel;

	}



	/** Create a new basin model and make it the current model.
	 *  A list entry is created for it if its name is not already used.
	 *
	 *  @param requestedName The name for the new basin model. The
	 *                       file name is formed from this name and
	 *                       the basin extension.
	 *
	*/
	public Basin createNewBasin(String requestedName, String basinDescription, boolean allowOverwrite)
	{
		basinLock.lock();
		try {

			if (isProjectDirectoryWritable() == false) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}


			//Close the basin model.
			if (basinModel != null) closeBasin(true, true);


			//Ensure the new basin has a valid name.
			String basinName = requestedName;
			if (basinName == null || basinName.length() == 0) {
				basinName = defaultBasinName();
			} else if (basinName.length() > DataLimits.NameLengthLimit.limit()) {
				// The name is cut to one character less than the limit. With a limit of 32, a
				// 40-character name keeps its first 31 characters. If the shortened name is
				// already used, a default name is taken instead.
				basinName = basinName.substring(0, DataLimits.NameLengthLimit.limit() - 1);
				if (isBasinInList(basinName)) basinName = defaultBasinName();
				Object [] args = new Object [3];
				args[0] = requestedName;
				args[1] = Integer.toString(DataLimits.NameLengthLimit.limit());
				args[2] = basinName;
				ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}


			//Reject a duplicate name unless overwriting is allowed.
			if (allowOverwrite == false && isUniqueBasinName(basinName) == false) {
				Object [] args = new Object [1];
				args[0] = basinName;
				ErrorProcessor.notifyError(10134, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}


			//Create a new Basin Model
			basinModel = new Basin(basinName, getContext());
			if (basinModel == null) return null;
			basinModel.setDescription(basinDescription);



			//Add a list entry only if the requested name is not already in use.
			if (isUniqueBasinName(requestedName) == true) {
				BasinRef ref = new BasinRef();
				ref.setName(basinName);
				ref.setDescription(basinDescription);
				ref.setFileName(NameUtil.addExtension(basinName, ".basin"));
				basinEntries.add(ref);
				basinModel.setFileName(ref.getFileName());
			}


			//Flag model as dirty so that it can be stored.
			setModelDirty(true);
			basinModel.setModelDirty(true);
			basinModel.setComputeDirty(true);


			//Let listeners know there is a new basin to display.
			fireBasinSelected();
			fireBasinRevised();
			// The new model is saved right away, after listeners have been told about it.
			saveBasin();

			return basinModel;
		} finally {
			basinLock.unlock();
		}
	}




	/** This method makes a copy of the basin model that is being
	 *  edited.
	 *
	 *  If successful, this routine closes the original basin and
	 *  makes the copy the current basin model.
	*/
	public Basin copyBasin(String requestedName, boolean allowOverwrite)
	{
		basinLock.lock();
		try {

			if (basinModel == null) return null;
			if (basinModel.savePermitted() == false || isProjectDirectoryWritable() == false) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}


			//Create a copy of the current basin model
			Basin copyOfBasin = new Basin(basinModel);


			//Store filenames for shapefiles that are referenced by this basin
			String baseFileName = NameUtil.removeExtension(basinModel.getFileName() );
			// These paths are built from the original basin's file name before it is closed. For
			// "Upper.basin" the subbasin file is "Upper_Subbasin.shp" in the shapefile directory.
			String shapeSubbasinFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(),
					baseFileName.concat("_Subbasin.shp"));
			String shapeReachFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(),
					baseFileName.concat("_Reach.shp"));
			String shapeReservoirFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(),
					baseFileName.concat("_Reservoir.shp"));


			//Close the basin model
			closeBasin(true, true);


			if (copyOfBasin == null) return null;
			basinModel = copyOfBasin;


			//Ensure the new basin has a valid name.
			String basinName = requestedName;
			if (basinName == null || basinName.length() == 0) {
				basinName = defaultBasinName();
			} else if (basinName.length() > DataLimits.NameLengthLimit.limit()) {
				basinName = basinName.substring(0, DataLimits.NameLengthLimit.limit() - 1);
				if (isBasinInList(basinName)) {
					basinName = defaultBasinName();
				}
				Object [] args = new Object [3];
				args[0] = requestedName;
				args[1] = Integer.toString(DataLimits.NameLengthLimit.limit());
				args[2] = basinName;
				ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}


			//Replace a duplicate name with a default name unless overwriting is allowed.
			if (allowOverwrite == false && isUniqueBasinName(basinName) == false) {
				// Unlike createNewBasin, a duplicate name is not rejected here. The copy is given
				// a default name and a warning shows both names.
				String name = defaultBasinName();
				Object [] args = new Object [2];
				args[0] = basinName;
				args[1] = name;
				ErrorProcessor.notifyError(10135, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				basinName = name;
			}
			basinModel.setName(basinName);


			//Add the new entry to the basin entries list
			BasinRef ref = new BasinRef();
			ref.setName(basinName);
			ref.setDescription(basinModel.description());
			ref.setFileName(NameUtil.addExtension(basinName, ".basin"));
			basinEntries.add(ref);
			basinModel.setFileName(ref.getFileName());


			//Copy shapefiles associated with copied basin. Copy failures are ignored.
			String baseName = NameUtil.removeExtension(basinModel.getFileName());

			// Only shapefiles that exist for the original are copied. They are renamed after the
			// copy's file name, e.g. "Copy.basin" gives "Copy_Subbasin.shp".
			if (new File(shapeSubbasinFileName).exists() == true) {
				String toFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(), baseName.concat("_Subbasin.shp"));
				try {
					if (false) throw (IOException) null;
					NameUtil.copyShapefile(shapeSubbasinFileName, toFileName);
				}
					catch (IOException e2) {}
			}

			if (new File(shapeReachFileName).exists() == true) {
				String toFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(), baseName.concat("_Reach.shp"));
				try {
					if (false) throw (IOException) null;
					NameUtil.copyShapefile(shapeReachFileName, toFileName);
				}
					catch (IOException e2) {}
			}

			if (new File(shapeReservoirFileName).exists() == true) {
				String toFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(), baseName.concat("_Reservoir.shp"));
				try {
					if (false) throw (IOException) null;
					NameUtil.copyShapefile(shapeReservoirFileName, toFileName);
				}
					catch (IOException e2) {}
			}


			//Flag model as dirty so that it can be stored.
			setModelDirty(true);
			setComputeDirty(true);


			//Let listeners know there is a new basin to display.
			fireBasinSelected();
			fireBasinRevised();
			// The copy is saved right away under its new file name.
			saveBasin();

			return basinModel;
		} finally {
			basinLock.unlock();
		}
	}



	/** Change the name of the selected basin model.
	 *
	 *  @param theOldName Identify existing basin model to
	 *                    change by using this entry name.
	 *  @param theNewName The new basin model name.
	*/
	public int renameBasin(String theOldName, String theNewName)
	{
		// basinLock is reentrant, so the nested openBasin and renameBasin calls below take it
		// again on this thread without blocking. The same holds where createNewBasin calls
		// isUniqueBasinName.
		basinLock.lock();
		try {

			int flag = 0;
			// With no basin open, the old model is opened and renamed directly. If it cannot be
			// opened, only a warning is issued and 0 is returned.
			if (basinModel == null) {
				openBasin(theOldName);
				if (basinModel == null || DataSettings.nameComparator().equals(basinModel.name(), theOldName) == false) {
					Object [] args = new Object [1];
					args[0] = theOldName;
					ErrorProcessor.notifyError(10188, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} else {
					flag = renameBasin(theNewName);
				}
				return flag;
			}


			//Ensure current basin model allows save operations.
			if (basinModel.savePermitted() == false || isProjectDirectoryWritable() == false) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				// -1 means the rename was refused because saving is not permitted or the directory
				// cannot be written.
				return -1;
			}


			//If the current basin model equals the selected model, just change name.
			//Do not open another basin model.
			if (DataSettings.nameComparator().equals(basinModel.name(), theOldName) == true) return renameBasin(theNewName);


			//Else store the old basin model's name, open the specified item to
			//change, and reopen the last item before leaving this method.
			String dialogName = basinModel.name();


			//Open the specified model
			openBasin(theOldName);
			if (basinModel == null || DataSettings.nameComparator().equals(basinModel.name(), theOldName) == false) {
				Object [] args = new Object [1];
				args[0] = theOldName;
				ErrorProcessor.notifyError(10188, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			} else {
				flag = renameBasin(theNewName);
			}


			//Open the last model
			openBasin(dialogName);


			// The model that was open before is reopened so the caller's selection is kept. flag
			// holds the result of the rename.
			return flag;
		} finally {
			basinLock.unlock();
		}

	}


	public int renameBasin (String newBasinName) {
		//Lock the basin while renaming
		basinLock.lock();
		try {
		// Only the current basin can be renamed; -1 when none is open.
		if (basinModel==null) return -1;

		//Basin file and project directory must be writable
		if (!basinModel.savePermitted() || !isProjectDirectoryWritable()) {
			ErrorProcessor.notifyError (10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		//Save to make sure to rename the latest values if need
		saveBasin();
		String oldModelName = basinModel.name();

		// The shapefile names are built from the old file name, before setFileName changes it.
		String oldModelBase = NameUtil.baseName(basinModel.getFileName());
		String targetShapeFileName = NameUtil.fullPath(DataSettings.shapeFileDirectory(),
			oldModelBase.concat("_Subbasin.shp"));
		String targetReachFileName = NameUtil.fullPath(DataSettings.shapeFileDirectory(),
			oldModelBase.concat("_Reach.shp"));
		String targetReservoirFileName = NameUtil.fullPath(DataSettings.shapeFileDirectory(),
			oldModelBase.concat("_Reservoir.shp"));
		String newModelName;

		//First check if the model name is OK
		if (newBasinName==null || newBasinName.length()==0)
			newModelName = defaultBasinName();
		else {
			newModelName = newBasinName;
			//Checking length of basin name
			if (newModelName.length()>DataLimits.NameLengthLimit.getLimit()) {
				String tmp = newModelName.substring(0,DataLimits.NameLengthLimit.getLimit()-1);
				if (isBasinInList(tmp))
					tmp= defaultBasinName();
				Object[] args = new Object[3];
				args[0] = newBasinName;
				args[1] = Integer.toString(DataLimits.NameLengthLimit.getLimit());
				args[2] = tmp;
				ErrorProcessor.notifyError(10194,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
				newModelName = tmp.substring(0,DataLimits.NameLengthLimit.getLimit()-1);
			}
		}
		// Returns -2 when the name is taken and -1 for the other failures.
		if (!isUniqueBasinName(newModelName)) {
			Object[] args = new Object[1];
			args[0] =  newModelName;
			ErrorProcessor.notifyError (10134, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -2;
		}
		int n = basinEntries.size();
		for (int i=0; i<n; i++) {
			BasinRef modelRecord = ((BasinRef)basinEntries.get(i));
			if (DataSettings.nameComparator().equals(basinModel.name(), modelRecord.name())) {
				//Reflect the change in the file name.
				String newFile = NameUtil.withExtension(newModelName, ".basin");
				String oldPath = NameUtil.fullPath(projectDirectory, modelRecord.fileName());
				// A basin with no defined modification time has no file yet, so only the record
				// and model names change.
				if (basinModel.lastModTime().isDefined()) {
					String newPath = NameUtil.fullPath(projectDirectory, newFile);
					// The file is renamed before any record changes, so a failed rename leaves the
					// project and model as they were.
					if (!(new File(oldPath)).renameTo (new File(newPath))) {
						Object args[] = new Object[2];
						args[0] = oldPath;
						args[1] = newPath;
						ErrorProcessor.notifyError (10136, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						return -1;
					}
				}
				//Update the project record, then the basin model
				modelRecord.setName (newModelName);
				modelRecord.setFileName(newFile);
				basinModel.setName (newModelName);
				basinModel.setFileName (newFile);
				String newModelBase = NameUtil.baseName(basinModel.getFileName());
				// saving shape file following the new basin name
				File shapeFile = new File(targetShapeFileName);
				// The shapefiles are copied, not moved, and a copy failure is ignored so the
				// rename still completes.
				if (shapeFile.exists()) {
					String newShapeFileName = NameUtil.fullPath(
						DataSettings.shapeFileDirectory(), newModelBase.concat("_Subbasin.shp"));
					try {
						NameUtil.copyFile(targetShapeFileName, newShapeFileName);
					} catch (IOException e) {
					}
				}

				shapeFile = new File(targetReachFileName);
				if (shapeFile.exists()) {
					String newShapeFileName = NameUtil.fullPath(
						DataSettings.shapeFileDirectory(), newModelBase.concat("_Reach.shp"));
					try {
						NameUtil.copyFile(targetReachFileName, newShapeFileName);
					} catch (IOException e) {
					}
				}

				shapeFile = new File(targetReservoirFileName);
				if (shapeFile.exists()) {
					String newShapeFileName = NameUtil.fullPath(
						DataSettings.shapeFileDirectory(), newModelBase.concat("_Reservoir.shp"));
					try {
						NameUtil.copyFile(targetReservoirFileName, newShapeFileName);
					} catch (IOException e) {
					}
				}

				// The basin is saved again under its new name, and the project with its lists is
				// written at once because its record changed.
				saveBasin();
				setModelDirty(true);
		        updateBasinInComponents (oldModelName, newModelName, true);
		        saveModelLists();
		        fireKeyValueChanged (oldModelName, newModelName);
				return 0;
			}
		}
		Object[] args = new Object[1];
		args[0] = basinModel.name();
		ErrorProcessor.notifyError (10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
		} finally {
			basinLock.unlock();
		}
	}
	/**
	 * Delete the snapshot from the list of snapshot for the project.
	 * @return 0 if succeeds. See error messages.
	 */
	public int deleteSnapshot(String snapshotName) {
		// snapshotName must not be null. An empty name is reported and rejected.
		if (snapshotName.length()==0) {
			ErrorProcessor.notifyError (10137, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		SnapshotAlbum sa = snapshotAlbum();
		List names = sa.getSnapshots();
		if (names.size()==0) {
			ErrorProcessor.notifyError (10138, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		int n = names.size();
		boolean found = false;
		for (int i=0; i<n; i++) {
			ModelRecord mr = (ModelRecord)names.get(i);
			if (DataSettings.nameComparator().equals(snapshotName, mr.name())) {
				// Delete the snapshot
				sa.removeSnapshot(snapshotName);
				found = true;
			}
		}
		if (!found) {
			Object args[] = new Object[1];
			args[0] = snapshotName;
			ErrorProcessor.notifyError (10139, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		//If snapshot is used in a run, then delete its reference
		List l = runLog().getRuns();
		n = l.size();
		for (int i=0; i<n; i++) {
			RunLogEntry re = (RunLogEntry)l.get(i);
			String snapshot = re.snapshotName();
			if (DataSettings.nameComparator().equals(snapshotName, snapshot))
				re.setSnapshotName("");
		}

		return 0;
	}
	public int copyElementClipboard(List cutElements) {
		// A null or empty list returns -1 before clearing, so the earlier clipboard stays intact.
		if (cutElements == null || cutElements.size() == 0)
			return -1;
		//Make sure that elementClipboard is clear to start with
		clearElementClipboard();

		int n = cutElements.size();
		BasinElement clone;
		Basin basin = basin();
		for (int i=0; i<n; i++) {
			BasinElement e = (BasinElement)cutElements.get(i);
			if (e.componentType().equals(ComponentType.SUB_BASIN)) {
				clone = new BasinModel(basin, (BasinModel)e);
			} else if (e.componentType().equals(ComponentType.REACH)) {
				clone = new ReachComponent(basin, (ReachComponent)e);
			} else if (e.componentType().equals(ComponentType.JUNCTION)) {
				clone = new JunctionElement(basin, (JunctionElement)e);
			} else if (e.componentType().equals(ComponentType.SOURCE)) {
				clone = new Source(basin, (Source)e);
			} else if (e.componentType().equals(ComponentType.SINK)) {
				clone = new SinkElement(basin, (SinkElement)e);
			} else if (e.componentType().equals(ComponentType.DIVERSION)) {
				clone = new Diversion(basin, (Diversion)e);
			} else if (e.componentType().equals(ComponentType.RESERVOIR)) {
				clone = new BasinElement2(basin, (BasinElement2)e);
			} else {
				clone = null;
			}
			// The downstream name is recorded even when the target is not copied, so the paste can
			// reconnect to it. It is stored before the type check, which is why a failed copy
			// clears both maps.
			BasinElement aux = e.downstream();
			if (aux != null) {
				String key = e.name();
				String value = aux.name();
				clipboardLinks.put(key, value);
			}
			// An unsupported element type empties the whole clipboard and returns -2, so a partial
			// clipboard is never kept.
			if (clone == null) {
				clearElementClipboard();
				return -2;
			}
			elementClipboard.add(clone);
		}
		return 0;
	}
	/**
	 * Paste the element clipboard in the basin model at the correct location.
	 * @param x x coordinate of the paste location
	 * @param y y coordinate of the paste location
	 * @return a hashtable using the old names as key and the new name as value.
	 */
	public Hashtable pasteElementClipboard(double x, double y) {
		if (elementClipboard.size()==0 || basinModel==null) return null;
		Hashtable pasted = new Hashtable();
		BasinElement e0 = (BasinElement)elementClipboard.get(0);
		double minX = e0.location().getX();
		double maxX = e0.location().getX();
		double minY = e0.location().getY();
		double maxY = e0.location().getY();
		int n=elementClipboard.size();
		for (int i=1; i<n; i++) {
			BasinElement e = (BasinElement)elementClipboard.get(i);
			if (e.location().getX()<minX)
				minX = e.location().getX();
			if (e.location().getX()>maxX)
				maxX = e.location().getX();
			if (e.location().getY()<minY)
				minY = e.location().getY();
			if (e.location().getY()>maxY)
				maxY = e.location().getY();
			// A reach also spans its second point, so that point widens the box too.
			if (e.componentType().equals(ComponentType.REACH)) {
				if (e.location().getX2()<minX)
					minX = e.location().getX2();
				if (e.location().getX2()>maxX)
					maxX = e.location().getX2();
				if (e.location().getY2()<minY)
					minY = e.location().getY2();
				if (e.location().getY2()>maxY)
					maxY = e.location().getY2();
			}
		}
		// Several elements are centred on the paste point; a single element has its own location
		// put there. With elements at (10,20) and (30,60) and a paste at (100,100), the centre is
		// (20,40) and the offset is (80,60).
		double offsetX, offsetY;
		if (elementClipboard.size()>1) {
			offsetX = x - 0.5*(minX + maxX);
			offsetY = y - 0.5*(minY +maxY);
		} else {
			offsetX = x - minX;
			offsetY = y - minY;
		}
		for (int i=0; i<n; i++) {
			BasinElement e = (BasinElement)elementClipboard.get(i);
			double x1 = offsetX + e.location().getX();
			double y1 = offsetY + e.location().getY();
			double x2,y2;
			// Either second coordinate equal to the negative of the largest float leaves both
			// unshifted at that value, so an element with no second point still has none after the
			// paste.
			if (e.location().getX2()==-3.4028234663852886E38
					|| e.location().getY2()==-3.4028234663852886E38) {
				x2 = -3.4028234663852886E38;
				y2 = -3.4028234663852886E38;
			} else {
				x2 = offsetX + e.location().getX2();
				y2 = offsetY + e.location().getY2();
			}
			
			//Basin is ready to receive the element clipboard
			BasinElement n2 = basinModel.placeComponent(e, x1, y1, x2, y2);
			pasted.put(e.name(), n2.name());
		}
		//Restore connections among pasted elements
		for (int i=0; i<n; i++) {
			BasinElement e = (BasinElement)elementClipboard.get(i);
			String targetName = (String)clipboardLinks.get(e.name());
			// Links are restored only after every element is placed, so a target pasted later in
			// the list already exists. A target outside the copied set keeps its old name, which
			// reconnects the paste to that existing element.
			if (targetName!=null && targetName.length()>0) {
				String newName = (String)pasted.get(e.name());
				BasinElement sourceElement = basinModel.findComponent(newName);
				String newTargetName = (String)pasted.get(targetName);
				if (newTargetName==null || newTargetName.length()<1)
					newTargetName = targetName;
				BasinElement targetElement = basinModel.findComponent(newTargetName);
				if (sourceElement!=null && targetElement!=null)
					sourceElement.addDownstream(targetElement, true);
			}
		}
		return pasted;
	}
	public void clearElementClipboard() {
		elementClipboard.clear();
		clipboardLinks.clear();
	}
	/**
	 * @return the number of element in the clipboard or -1 if the array is null.
	 */
	public int countElementClipboard() {
		// -1 separates a clipboard that was never created from an empty one.
		if (elementClipboard==null) return -1;
		return elementClipboard.size();
	}
	/**
	 * This method closes the file associated with the basin object and then
	 * destroys it.
	 *
	 * @param saveChanges If true, the basin is saved when needed, asking the user
	 *         first when it has unsaved changes.
	 * @param checkCompute If true then checkComponentAgainstCompute is called
	 *         before finishing.
	 */
	public void closeBasin(boolean saveChanges, boolean checkCompute) {
		if (basinModel==null) return;
		boolean forceCloseFromDirty = false;
		if (saveChanges) {
			if (basinModel.modelDirty()) {
				String msg = ResourceLoader.getString("PE1_SaveMessage_Basin");
				Object[] args = new Object[1];
				args[0] = basinModel.name();
				msg = MessageFormat.format(msg, args);
				// A dirty basin is saved only if the user agrees. Declining is passed to listeners
				// as a forced close.
				int ans = JOptionPane.showConfirmDialog(
					Hms.hmsFrame(), msg, this.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (ans==JOptionPane.YES_OPTION)
					saveBasin();
				else
					forceCloseFromDirty = true;
			} else if (basinModel.isSaveRequired()) {
				saveBasin();
			}
		}
		//Make sure the correct BasinRef is being changed
		int n = basinEntries.size();
		for (int i=0; i<n; i++) {
			BasinRef modelRecord = (BasinRef)basinEntries.get(i);
			if (DataSettings.nameComparator().equals(basinModel.name(), modelRecord.name())) {
				// A changed description is copied to the project record, and the project is marked
				// dirty so the record gets saved.
				if (DataSettings.nameComparator().compare(basinModel.description(), modelRecord.description())!=0) {
					modelRecord.setDescription(basinModel.description());
					setModelDirty(true);
				}
				break;
			}
		}

		// Listeners are notified before the references are released, and the name is kept for the
		// compute check after the basin is gone.
		fireBasinUpdated(forceCloseFromDirty);
		notifyBasinClosed();
		String basinName = basinModel.name();
		basinModel.releaseReferences();
		basinModel = null;
		if (checkCompute) {
			checkComponentAgainstCompute(basinName, 1);
		}
	}
	/**
	 * Determines if a basin has a record in the list of basins.
	 * @param basinName
	 * @return true if the basin is in the list
	 */
	public boolean isBasinInList (String basinName) {
		basinLock.lock();
		try {
		// Names are matched with the project's name comparator, under the basin lock.
		if (basinEntries.size() == 0) return false;
		int n = basinEntries.size();
		for (int i=0; i<n; i++) {
			BasinRef modelRecord = (BasinRef)basinEntries.get(i);
			if (DataSettings.nameComparator().equals(basinName, modelRecord.name()))
				return true;
		}
		} finally {
			basinLock.unlock();
		}
		return false;
	}
	/**
	 * Determines whether a given basin was used by a model run
	 * @param basinName
	 * @return true if the basin was used by a run
	 */
	public boolean isBasinInRun (String basinName) {
		// With no run manager or no runs, the basin counts as unused.
		if (runs!=null) {
			List l = runs.getRuns();
			if (l!=null && l.size()>0) {
				int n = l.size();
				for (int i=0; i<n; i++) {
					RunLogEntry ent = (RunLogEntry)l.get(i);
					if (DataSettings.nameComparator().equals(basinName, ent.basinName()))
						return true;
				}
			}
		}
		return false;
	}
	public boolean isBasinModelDirty() {
		basinLock.lock();
		try {
		return (basinModel!=null &&
				(basinModel.modelDirty() || basinModel.isSaveRequired()));
		} finally {
			basinLock.unlock();
		}
	}
	public boolean isSnapshotUsed(String name) {
		// An empty name is reported as an error and treated as unused.
		if (name.length()==0) {
			ErrorProcessor.notifyError (10140, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return false;
		}
		List runs = runLog().getRuns();
		for (Iterator iter = runs.iterator(); iter.hasNext();) {
			RunLogEntry entry = (RunLogEntry) iter.next();
			if (DataSettings.nameComparator().equals(name, entry.snapshotName()))
				return true;
		}
		return false;
	}
	/**
	 * Save the basin.
	 * @return -1 if error. See error messages.
	 */
	public int saveBasin () {
		basinLock.lock();
		try {
		if (basinModel==null) return -1;
		// A clean basin is not written, and 0 is returned as success.
		if (!basinModel.modelDirty() && !basinModel.isSaveRequired()) return 0;
		String path = "";
		//Make sure to find the correct Basin
		int n = basinEntries.size();
		for (int i=0; i<n; i++) {
			BasinRef modelRecord = (BasinRef)basinEntries.get(i);
			if (DataSettings.nameComparator().equals(basinModel.name(), modelRecord.name())) {
				path = NameUtil.fullPath(projectDirectory, modelRecord.fileName());
				break;
			}
		}
		if (path.length()==0) {
			Object args[] = new Object[1];
			args[0] = basinModel.name();
			ErrorProcessor.notifyError (10141, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		return basinModel.saveValues(path);
		} finally {
			basinLock.unlock();
		}
	}

	/**
	 * Make a list of specified component names for a basin.  This
	 * may load the basin if it is not the current basin.
	 * @param basinName Name of the basin
	 * @param componentType Component/element type to list
	 * @return List
	 */
	public List basinComponentNameList (String basinName, ComponentType componentType) {
		List elements = null;
		Basin restOfBasin = null;
		// If the current basin was requested, use it
		if (basinModel!=null && DataSettings.nameComparator().equals(basinName, basinModel.name()))
			elements = basinModel.getComponentsOfType(componentType);
		else {
			// See if the name exists in the list	
			if (basinEntries.size()==0) {
				Object[] args = new Object[1];
				args[0] = basinName;
				ErrorProcessor.notifyError (10132, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			BasinRef member = null;
			int n = basinEntries.size();
			for (int i=0; i<n; i++) {
				BasinRef tryMem = (BasinRef)basinEntries.get(i);
				if (DataSettings.nameComparator().equals(basinName, tryMem.name())) {
					member = tryMem;
					break;
				}
			}
			if (member==null) {
				Object[] args = new Object[1];
				args[0] = basinName;
				ErrorProcessor.notifyError (10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			//Try to load the basin
			restOfBasin = hms.model.basin.Basin.loadBasin
				(NameUtil.fullPath(
					projectDirectory, member.fileName()), projectDirectory,
					DataManager.getModel().unitSystem(), true, false);
			if (restOfBasin==null) {
				Object[] args = new Object[1];
				args[0] = basinName;
				ErrorProcessor.notifyError (10133, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			elements =  restOfBasin.getComponentsOfType(componentType);
		}
		// Only names are returned, so no element of the temporary basin outlives this call.
		if (elements!=null) {
			ArrayList l = new ArrayList();
			int nn = elements.size();
			for (int i=0; i<nn; i++) {
				String compName = ((BasinElement)elements.get(i)).name();
				l.add(compName);
			}
			elements = l;
			l = null;
		}
		//A basin loaded here was created for this call only
		if (restOfBasin!=null) {
			restOfBasin.releaseReferences();
			restOfBasin = null;
		}
		return elements;
	}
	
	/**
	 * Opens the indicated meteorology for the current project.
	 *
	 * @param name Name of the meteorology to open.
	 * @return Will be null if fails
	 */
	public MeteorologyManager openMet (String name) {
		metLock.lock();
		try{
		if (name==null || name.length()<1) return null;
		// Asking for the open meteorology fires a selection event and returns it without
		// reloading.
		if (metModel!=null && DataSettings.nameComparator().equals(metModel.name(), name)) {
			fireMetSelected();
			return metModel;
		}
		//If the current meteorology is not null, be sure to close it gracefully
		
		if (metModel!=null)
			closeMet (true,true);

		//Resolve met, and do one-off conversion of .precip files if needed
		if (metEntries.size()==0) {
			Object[] args = new Object[1];
			args[0] = name;
			ErrorProcessor.notifyError (10144, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		BasinRef mr = null;
		int n = metEntries.size();
		for (int i=0; i<n; i++) {
			BasinRef tryMem = (BasinRef)metEntries.get(i);
			if (DataSettings.nameComparator().equals(name, tryMem.name())) {
				mr = tryMem;
				break;
			}
		}
		//If met file is not in list then return null else get the filename
		if (mr==null) {
			Object[] args = new Object[1];
			args[0] = name;
			ErrorProcessor.notifyError (10128, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		// Open the met element
		HecTime time = new HecTime(HecTime.SECOND_GRANULARITY);
		time.setCurrent();
		Object[] args = new Object[2];
		args[0] = mr.name();
		args[1] = DataSettings.formatTime(time, true);
		ErrorProcessor.notifyError (10180, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		String fullName = NameUtil.fullPath(projectDirectory, mr.fileName());
		String partialName = mr.fileName();

		// An old .precip file is moved to a .met file with the same base name, and the record is
		// repointed once.
		if (fullName.endsWith(".precip")) {
			// Rename to point to a .met file
			String newPartialName = partialName.substring(0, partialName.lastIndexOf('.')) + ".met";
			String newFullName = NameUtil.fullPath(projectDirectory, newPartialName);
			int result = 0;
			try {
				result = NameUtil.transferFile(fullName, newFullName);
			} catch (FileNotFoundException fnfe) {
				Object[] args2 = new Object[2];
				args2[0] = fullName;
				args2[1] = newFullName;
				ErrorProcessor.notifyError (10163, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			} catch (IOException ex) {
				Object[] args2 = new Object[2];
				args2[0] = fullName;
				args2[1] = newFullName;
				ErrorProcessor.notifyError (10163, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			// A result of 0 counts as a good transfer. If the old file cannot be deleted, only a
			// warning is given and the .met file is still used.
			if (result == 0) {
				File oldFile = new File(fullName);
				if (!oldFile.delete()) {
					Object[] args2 = new Object[1];
					args2[0] = fullName;
					ErrorProcessor.notifyError (10145, args2, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}

				fullName = newFullName;
				mr.setFileName (newPartialName);
			} else {
				Object[] args2 = new Object[1];
				args2[0] = mr.name();
				ErrorProcessor.notifyError (10146, args2, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}

		metModel = MeteorologyManager.loadFromFile (fullName, this, true);
		if (metModel==null) {
			Object[] args2 = new Object[1];
			args2[0] = name;
			ErrorProcessor.notifyError (10147, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		//Verify that the met model name is the same as in reference
		if (!DataSettings.nameComparator().equals(metModel.name(), name)) {
			Object[] args2 = new Object[1];
			args2[0] = name;
			ErrorProcessor.notifyError (10209, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			metModel.releaseReferences();
			metModel = null;
		    deleteMet (name, true);
			return null;
		}
		// A freshly loaded meteorology starts clean
		metModel.setModelDirty (false);
		metModel.setComputeDirty (false);
		fireMetOpened();
		return metModel;

		} finally {
			metLock.unlock();
		}
	}
 // base directory for the project


	/** Creates a met model from an imported met file. */
	public MeteorologyManager importMet(String metName, String metFilename) {
		// Takes no met lock, unlike createNewMet and copyMet.
		if (!isProjectDirectoryWritable()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		int retVal = -1;
		String metName2 = metName;

		//check if name already exists
		//if so, use a default name
		if (metName2 != null && metName2.length() >= 1) {
			// A name that already has an entry is replaced by a default name, so an import never
			// produces a duplicate entry.
			if (isMetInList(metName2))
				metName2 = defaultMetName();
		}
		else
			metName2 = defaultMetName();

		//generate met filename and full path
		String metBaseFile = NameUtil.addExtension(metName2, ".met");
		String metFullFile = NameUtil.joinPath(projectDirectory, metBaseFile);

		//copy it here, over a file of that name left in the project directory
		try {
			retVal = copyUnderName(metFilename, metFullFile, metName2);
			if (retVal != 0) {
				return null;
			}
		}
		catch (IOException ioe) {
			// The copy failure is reported, but loading is still attempted from the target
			// path.
			ErrorProcessor.notifyError(10163,
				new Object[] {metFilename, metFullFile},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		// The current met is closed first, and the user is asked to save it if it is dirty.
		if (metModel != null)
			closeMet(true, true);

		//note the time the met was opened
		HecTime curDateTime = new HecTime(HecTime.SECOND_GRANULARITY);
		curDateTime.setCurrent();
		ErrorProcessor.notifyError(10180,
			new Object[] { metName2, DataSettings.formatTime(curDateTime, true) },
			ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);


		//load and get the met data
		metModel = MeteorologyManager.loadFromFile(metFullFile, this, true);
		if (metModel != null) {
			metModel.setName(metName2);
		}
		else {
			//tell user that met could not be loaded
			ErrorProcessor.notifyError(10147,
				new Object[] { metName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		metModel.removeUnusedPrecipGages();

		//add met to the list of met entries
		BasinRef b = new BasinRef(metModel.name(), metModel.description(), metBaseFile);
		metEntries.add(b); //  put in the list
		//update met and save flag
		setModelDirty(true);    // project has been changed by adding met
		// The file, copied under the entry's name, matches the met: it is clean but still needs a
		// compute. Saved now, a met imported before its basin model would lose its subbasin records.
		metModel.setModelDirty(false);	//met entry was just loaded
		metModel.setComputeDirty(true);	//model is ready for computation

		fireMetSelected();
		fireMetChanged();

		return metModel;
	}


	/**
	 * createNewMet
	 * Name and description for the new met are supplied from the call.
	 * @param name string representing new met name
	 * @param description string representing met description field
	 * @param skipNameCheck if true, the name is not checked for uniqueness
	 * @return the new met model, or null if it could not be created
	 */
	public MeteorologyManager createNewMet(String name, String description, boolean skipNameCheck) {
		metLock.lock();
		try {


			//check if project root is read/write
			if (!isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//check if a met is loaded and unload it
			if (metModel != null)
				closeMet(true, true);

			//use a default name if none is given, shorten a name that is too long
			String metName2 = name;
			if (metName2 == null || metName2.length() == 0) {
				metName2 = defaultMetName();
			}
			else if (metName2.length() > DataLimits.NameLengthLimit.getLimit()) {
				// The name keeps limit - 1 characters. With a limit of 10, a 15-character name
				// keeps its first 9. If the shortened name collides, a default name is used
				// instead.
				metName2 = metName2.substring(0,DataLimits.NameLengthLimit.getLimit()-1);
				if (isMetInList(metName2))
					metName2 = defaultMetName();
				ErrorProcessor.notifyError(10195,
					new Object[] { name, Integer.toString(DataLimits.NameLengthLimit.getLimit()), metName2 },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			// A duplicate name aborts the creation unless skipNameCheck is set.
			if (!skipNameCheck && (!isUniqueMetName(metName2))) {
				ErrorProcessor.notifyError(10148,
					new Object[] {metName2}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null; // and do not create a new Met
			}

			//check if metmodel is null - if it is still (i.e. there was an error),
			//return null
			metModel = new MeteorologyManager(metName2, getContext());
			if (metModel == null) {
				return null;
			}

			metModel.setDataStore(DataManager.getTimeSeriesGageManager());

			metModel.setDescription(description);

			// The entry is added only when the name as passed in is unique. A name that already
			// has an entry (possible with skipNameCheck) keeps that single entry.
			if (isUniqueMetName(name)) {
				//create new met reference and add to metEntries
				BasinRef j = new BasinRef();
				j.setName(metName2);
				j.setDescription(description);
				j.setFilename(NameUtil.addExtension(metName2, ".met"));
				metEntries.add(j);
			}

			//data has been changed - update the save flag
			setModelDirty(true);	// project has been changed by adding met
			metModel.setModelDirty(true);	// this met has been modified

			fireMetSelected();
			fireMetChanged();
			// saveMet finds the file path through metEntries, so the entry has to be added before
			// this call. The met was marked dirty above, so the save writes the file.
			saveMet();

			return metModel;
		}
		finally {
			metLock.unlock();
		}
	}

	/**
	 * copyMet
	 * @param newName name of the copy
	 */
	public MeteorologyManager copyMet(String newName) {
		metLock.lock();
		try {
			//check if met exists.  if not, return
			if (metModel == null)
				return null;

			if (!metModel.savePermitted() || !isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//create duplicate of metModel
			MeteorologyManager newMet = new MeteorologyManager(metModel);

			//remove the old met from memory
			closeMet(true, true);

			// newMet was built before closeMet ran. closeMet releases the original's references
			// and clears metModel.
			if (newMet == null)
				return null;

			//set metModel to new met copy
			metModel = newMet;

			//use a default name if none is given, shorten a name that is too long
			String metName2 = newName;
			if (metName2 == null || metName2.length() == 0) {
				metName2 = defaultMetName();
			}
			else if (metName2.length() > DataLimits.NameLengthLimit.getLimit()) {
				metName2 = metName2.substring(0, DataLimits.NameLengthLimit.getLimit() - 1);
				if (isMetInList(metName2))
					metName2 = defaultMetName();
				ErrorProcessor.notifyError(10195,
					new Object[] { newName, Integer.toString(DataLimits.NameLengthLimit.getLimit()), metName2 },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			// Unlike createNewMet, a duplicate name does not abort here. The copy gets a default
			// name and an error is reported.
			if (!isUniqueMetName(metName2)) {
				String oldName = metName2;
				metName2 = defaultMetName();
				ErrorProcessor.notifyError(10149,
					new Object[] { oldName, metName2 },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			//set metModel name to new name
			metModel.setName(metName2);

			//create an entry for the copy and add it to the end of the list
			BasinRef j = new BasinRef();
			j.setName(metName2);
			j.setDescription(metModel.description());
			j.setFilename(NameUtil.addExtension(metName2, ".met"));
			metEntries.add(j);

			//'data' has been changed - save it
			setModelDirty(true);
			setComputeDirty(true);

			fireMetSelected();
			fireMetChanged();
			saveMet();

			return metModel;
		}
		finally {
			metLock.unlock();
		}
	}


	public int renameMet(String oldName, String newName) {
		metLock.lock();
		try {
			int result = 0;
			// When no met is loaded, oldName is opened so the one-argument renameMet can work on
			// it. Because the lock is reentrant, that nested call does not block.
			if (metModel == null) {
				// lock is already acquired, so don't use exclusive methods
				openMet(oldName);
				if (metModel != null && DataSettings.nameComparator().equals(metModel.name(), oldName)) {
					result = renameMet(newName);
					return result;
				}
				else {
					ErrorProcessor.notifyError(10189,
						new Object[] { oldName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					return result;
				}
			}
			//  Savable check
			if (!metModel.savePermitted() || !isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;

			}
			if (DataSettings.nameComparator().equals(metModel.name(), oldName)) {
				result = renameMet(newName);
				return result;
			}
			else {
				//save the met we are in
				String tmpName = metModel.name();
				openMet(oldName);
				if (metModel != null && DataSettings.nameComparator().equals(metModel.name(), oldName)) {
					result = renameMet(newName);
				}
				else {
					ErrorProcessor.notifyError(10189,
						new Object[] { oldName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				//and open back the original met
				openMet(tmpName);
				return result;
			}
		}
		finally {
			metLock.unlock();
		}
	}

	/**
	 * renameMet changes the name and file of the current met to 'newName'
	 * @param newName new name of the met (without an extension)
	 * @return int value indicating success (0) or failure (!0)
	 */
	public int renameMet(String newName) {
		metLock.lock();
		try {
			//check if the model is null
			if (metModel == null)
				return -1;

			//check if project root is read/write
			if (!metModel.savePermitted() || !isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;

			}
			//force a met save before its file is renamed
			saveMet();

			// The name before the change, used in the pair-updated event after metModel has been
			// renamed.
			String tempPrevious = metModel.name();
			String metFileEntry;
			String oldFilename=null, newFilename=null;
			BasinRef b;

			//use a default name if none is given, shorten a name that is too long
			String name = newName;
			if (name == null || name.length() == 0) {
				name = defaultMetName();
			}
			else if (name.length() > DataLimits.NameLengthLimit.getLimit()) {
				name = name.substring(0, DataLimits.NameLengthLimit.getLimit() - 1);
				if (isMetInList(name))
					name = defaultMetName();
				ErrorProcessor.notifyError(10195,
					new Object[] { newName, Integer.toString(DataLimits.NameLengthLimit.getLimit()), name },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			if (!isUniqueMetName(name)) {
				ErrorProcessor.notifyError(10148,
					new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				// Returns -2 only for a duplicate name. Every other failure returns -1, and
				// success returns 0.
				return -2;
			}
			int size = metEntries.size();
			for (int i = 0; i < size; i++) {
				b = (BasinRef) metEntries.get(i);
				if (DataSettings.nameComparator().equals(metModel.name(), b.getName())) {
					metFileEntry = NameUtil.addExtension(name, ".met");
					oldFilename = NameUtil.joinPath(projectDirectory, b.getFilename());
					//the file only exists once the met has been saved
					if (metModel.lastModTime().isDefined()) {
						newFilename = NameUtil.joinPath(projectDirectory, metFileEntry);
						File oldfile = new File(oldFilename);
						File newfile = new File(newFilename);
						// The file is renamed before the entry or the model changes. A failed
						// rename returns with all names untouched, so the list still points at the
						// existing file.
						if (!oldfile.renameTo(newfile)) {
							ErrorProcessor.notifyError(10150,
								new Object[] { oldFilename, newFilename },
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							return -1;
						}
					}
					b.setName(name); //alters the name in the list entry
					b.setFilename(metFileEntry);
					metModel.setName(name);
					// Runs after setName, as a basin's rename does: a current trial reopens its met
					// model by the new name, which must find the open model under it.
					updateMetInComponents(tempPrevious, name, true);
					saveMet();
					setModelDirty(true);   // names have been changed
					saveModelLists();

					//send name changed event out
					fireMetPairUpdated(tempPrevious, name);
					return 0;   // success
				}
			}
			ErrorProcessor.notifyError(10128,
				new Object[] { metModel.name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			// Reached only when no entry matches the loaded met's name.
			return -1;
		}
		finally {
			metLock.unlock();
		}
	}

	/**
	 * closeMet closes the current met model in memory
	 */
	public void closeMet(boolean askSave, boolean reportDeleted) {

		//check if metModel exists.  If not, return
		if (metModel == null) {
			return;
		}

		//data is changed, prompt user to save data
		if (askSave && metModel.modelDirty()) {
			//Get the string from the resource file and substitute the name (using
			//the {0}) tag
			String saveIt = ResourceLoader.getString("PE1_SaveMessage_Met");
			saveIt = MessageFormat.format(saveIt, new Object[] { metModel.name() });

			// A No answer discards unsaved changes, because the model is released below either
			// way.
			if (JOptionPane.showConfirmDialog(Hms.hmsFrame(), saveIt, name(),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				saveMet();
			}
		}

		//find the met in the list of met entries
		//and update its description
		int size = metEntries.size();
		BasinRef b;
		for (int i = 0; i < size; i++) {
			b = (BasinRef) metEntries.get(i);
			if (DataSettings.nameComparator().equals(metModel.name(), b.getName())) {
				// A changed description is copied into the entry, which marks the project dirty.
				if (DataSettings.nameComparator().compare(metModel.description(), b.getDescription()) != 0) {		//if the descriptions are different,
					b.setDescription(metModel.description());	//update project
					setModelDirty(true);                // description has changed
				}
				break;
			}
		}

		// Fired while metModel is still set, so listeners can still read it.
		fireMetUpdated();

		// The name is captured before the model is released and cleared, for the compute check
		// below.
		String metString = metModel.name();
		//free memory associated with metModel class
		metModel.releaseReferences();
		//set reference to null
		metModel = null;

		if (reportDeleted)
			checkComponentAgainstCompute(metString, 2);
	}

	public boolean isMetInList(String name) {
		metLock.lock();
		try {
			//return if list is zero
			if (metEntries.size() == 0)
				return false;
			//return true if specified name is in metEntries
			int size = metEntries.size();
			BasinRef b;
			for (int i = 0; i < size; i++) {
				b = (BasinRef) metEntries.get(i);
				if (DataSettings.nameComparator().equals(name, b.getName()))
					return true;
			}
			return false;
		}
		finally {
			metLock.unlock();
		}
	}

	public boolean isMetInRun(String name) {

		// Returns false when there is no run manager or it has no runs.
		if (runs != null) {
			List list = runs.getRuns();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					RunLogEntry entry = (RunLogEntry) list.get(i);
					if (DataSettings.nameComparator().equals(name, entry.getMetName()))
						return true;
				}
			}
			else
				return false;
		}

		return false;
	}

	public boolean isMetModelDirty() {
		metLock.lock();
		try {
			//return false if metModel is null
			if (metModel == null)
				return false;
			//return whether the metModel is dirty if metModel is not null
			return metModel.modelDirty();
		}
		finally {
			metLock.unlock();
		}
	}

	/**
	 * saveMet
	 * Saves the current met model to its file.
	 * @return result of the save (0 means successful completion)
	 */
	public int saveMet() {
		metLock.lock();
		try {
			//if metModel is not loaded, then don't save it
			if (metModel == null)
				return -1;

			// A clean met is not rewritten and counts as success.
			if (!metModel.modelDirty()) {
				return 0;
			}

			//get the filename from the project
			String fullName = new String();
			BasinRef b;
			int size = metEntries.size();
			for (int i = 0; i < size; i++) {
				b = (BasinRef) metEntries.get(i);
				if (DataSettings.nameComparator().equals(metModel.name(), b.getName())) {
					fullName = NameUtil.joinPath(projectDirectory, b.getFilename());
					break;
				}
			}
			// The empty string means no entry matched, so there is no file to save to.
			if (fullName.length() == 0) {
				ErrorProcessor.notifyError(10141, new Object[] { metModel.name() },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			//call met.saveValues(filename) to save the file.
			return metModel.saveValues(fullName);
		}
		finally {
			metLock.unlock();
		}
	}


	/**
	 * open Control Specifications
	 * @param open Name of control to be opened
	 */
	public ControlModel openControl(String open) {
		controlLock.lock();
		try {
			//return if parameter is empty
			if (open == null || open.length() < 1)
				return null;

			if (currentControl != null) {
				// Asking for the control that is already loaded returns it without reloading. Any
				// other name closes the current one first, with a save prompt.
				if (DataSettings.nameComparator().equals(currentControl.name(), open)) {
					fireParamReleased();
					//returning currentControl allows access to the control model for
					//creating a view.
					return currentControl;
				}
				else
					closeControl(true, true);
			}

			if (controlEntries.size() == 0) {
				ErrorProcessor.notifyError(10153, new Object[] { open },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//iterate through list of control names until specified control name is found
			//if specified control name is not found, issue an error message and return
			BasinRef entry = null;
			int size = controlEntries.size();
			for (int i = 0; i < size; i++) {
				BasinRef item = (BasinRef) controlEntries.get(i);
				if (DataSettings.nameComparator().equals(item.getName(), open)) {
					entry = item;
					break;
				}
			}

			if (entry == null) {
				ErrorProcessor.notifyError(10129, new Object[] { open },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//let user know that control specs is being opened
			HecTime curDateTime = new HecTime(HecTime.SECOND_GRANULARITY);
			curDateTime.setCurrent();
			ErrorProcessor.notifyError(10181,
				new Object[] { entry.getName(), DataSettings.formatTime(curDateTime, true) },
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

			//load control spec from project root with filename
			currentControl = ControlModel.load(NameUtil.joinPath(projectDirectory, entry.getFilename()));

			if (currentControl == null) {
				ErrorProcessor.notifyError(10154,
					new Object[] { open }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			// When the name inside the file differs from the entry's name, the control is
			// discarded and its entry is deleted from the project.
			if (!DataSettings.nameComparator().equals(currentControl.name(), open)) {
				ErrorProcessor.notifyError(10210, new Object[] { open },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				currentControl.releaseReferences();
				currentControl = null;
				deleteControl(open, true);
				return null;
			}

			// A freshly opened control matches its file, so it is clean for both saving and
			// computing.
			currentControl.setModelDirty(false);	//control specs have just been opened
			currentControl.setComputeDirty(false);

			fireParamSelected();

			return currentControl;
		}
		finally {
			controlLock.unlock();
		}
	}




	/**
	 * Imports a control file into the project. The file is copied into the
	 * project directory, over a file of that name left there, then loaded
	 * and added to the list of controls.
	 *
	 * @param requestedName	Name to give the imported control.
	 * @param filename	full path of file to import
	 *
	 * @return the imported control, or null if it could not be imported
	 *
	 */
	public ControlModel importControl(String requestedName, String filename) {

		//check if project root is read/write
		if (!isProjectDirectoryWritable()) {
			// Takes no control lock, unlike createNewControl and copyControl.
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		int retVal = -1;
		String name = requestedName;

			//check if name already exists
			//if so, use a default name
			if (name != null && name.length() >= 1) {
				if (isControlInList(name))
					name = defaultControlName();
			}
			else
				name = defaultControlName ();

			//generate control filename and full path
			String control = NameUtil.addExtension (name, ".control");
			String fullControl
				= NameUtil.joinPath (projectDirectory, control);

			//copy it here, over a file of that name left in the project directory
			try {
				retVal = copyUnderName(filename, fullControl, name);
				if (retVal != 0) {
					return null;
				}
			}
			catch (IOException ioe) {
				Object[] errValues = { filename, fullControl };
				ErrorProcessor.notifyError (10163,
																			errValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}

			// close the previously open control
			if (currentControl != null) {
				closeControl(true, true);
			}
			// Note the time the control was opened
			HecTime curDateTime = new HecTime(HecTime.SECOND_GRANULARITY);
			curDateTime.setCurrent();
			ErrorProcessor.notifyError (10181,
															new Object[] { name,
				DataSettings.formatTime (curDateTime, true) },
			ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

			//load and get the control data
				currentControl = ControlModel.load(fullControl);
				// The error below reports the name as passed in, not the default name that may
				// have replaced it.
				if (currentControl != null)
					currentControl.setName(name);
				else {
					//tell user that the control could not be loaded
					ErrorProcessor.notifyError(10154, new Object[] { requestedName },
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return null;
				}

				//create reference entry and add it to project list of entries
				BasinRef b = new BasinRef(currentControl.name(),
					currentControl.description(), control);
				controlEntries.add(b);

				//update control and save flag
				setModelDirty (true);	// project has changed by adding control
				currentControl.setModelDirty(false);	//just had control specs loaded, copied under the entry's name
				currentControl.setComputeDirty(true);	//control specs are ready for computation

				fireParamSelected();
			fireParamChanged();

			return currentControl;
	}

	/**
	 * createNewControl
	 * @param name string representing new control name
	 * @param description string representing control description field
	 * @param skipNameCheck if true, the name is not checked for uniqueness
	 * @return the new control, or null if it could not be created
	 */
	public ControlModel createNewControl(String name, String description, boolean skipNameCheck) {
		controlLock.lock();
		try {
			//check if project root is read/write
			if (!isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//close the previous control
			if (currentControl != null)
				closeControl(true, true);

			//use a default name if none is given, shorten a name that is too long
			String controlName = name;
			if (controlName == null || controlName.length() == 0) {

				controlName = defaultControlName();
			}
			else if (controlName.length() > DataLimits.NameLengthLimit.getLimit()) {
				controlName =
					controlName.substring(0, DataLimits.NameLengthLimit.getLimit() - 1);
				if (isControlInList(controlName))
					controlName = defaultControlName();
				ErrorProcessor.notifyError(10196,
					new Object[] { name, Integer.toString(DataLimits.NameLengthLimit.getLimit()), controlName },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			if (!skipNameCheck && (!isUniqueControlName(controlName))) {
				ErrorProcessor.notifyError(10155,
					new Object[] { controlName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null; // and do not create a new Control
			}

			// Uses projectTimeZone(), whereas createNewMet takes the time zone from DataManager's
			// model.
			currentControl = new ControlModel(controlName, projectTimeZone());
			if (currentControl == null)
				return null;

			currentControl.setDescription(description);

			// Same rule as for mets: the check uses the name as passed in, so a name that already
			// has an entry is not listed twice.
			if (isUniqueControlName(name)) {
				//create control reference and add entry name and description
				BasinRef a = new BasinRef();
				a.setName(controlName);
				a.setDescription(description);
				a.setFilename(NameUtil.addExtension(controlName, ".control"));
				controlEntries.add(a);
			}

			//project has been changed by adding control
			setModelDirty(true);
			setComputeDirty(true);
			currentControl.setModelDirty(true);	//just created control specs

			fireParamSelected();
			fireParamChanged();
			// The entry was added above, so saveControl can locate the control's file.
			saveControl();
			return currentControl;
		}
		finally {
			controlLock.unlock();
		}
	}

	/**
	 * copyControl
	 * @param newName name of the copy
	 */
	public ControlModel copyControl(String newName) {
		controlLock.lock();
		try {
			//check if control specs exists. If not, return
			if (currentControl == null)
				return null;

			if (!currentControl.savePermitted() || !isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//create a copy of the control
			ControlModel newControl = new ControlModel(currentControl);

			//remove the old control from memory
			closeControl(true, true);

			// newControl was constructed before closeControl ran, so it does not depend on the
			// released original.
			if (newControl == null)
				return null;

			currentControl = newControl;

			//update control name
			String controlName = newName;
			if (controlName == null || controlName.length() == 0) {

				controlName = defaultControlName();
			}
			else if (controlName.length() > DataLimits.NameLengthLimit.getLimit()) {
				controlName =
					controlName.substring(0, DataLimits.NameLengthLimit.getLimit() - 1);
				if (isControlInList(controlName))
					controlName = defaultControlName();
				ErrorProcessor.notifyError(10196,
					new Object[] { newName, Integer.toString(DataLimits.NameLengthLimit.getLimit()), controlName },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			//check if name already exists
			if (!isUniqueControlName(controlName)) {
				String oldName = controlName;
				controlName = defaultControlName();
				// A duplicate name falls back to a default name and the copy proceeds. Here this
				// is reported as a warning, where the met copy reports an error.
				ErrorProcessor.notifyError(10156,
					new Object[] { oldName, controlName },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

			}

			//set control specs name to new name
			currentControl.setName(controlName);

			//add new file reference to list of control files
			BasinRef b = new BasinRef();
			b.setName(controlName);
			b.setDescription(currentControl.description());
			b.setFilename(NameUtil.addExtension(controlName, ".control"));
			controlEntries.add(b);

			//data has been changed
			setModelDirty(true);
			setComputeDirty(true);

			fireParamSelected();
			fireParamChanged();
			saveControl();
			return currentControl;
		}
		finally {
			controlLock.unlock();
		}
	}


  /**
Renames the given control  in the project.
@param oldName the old control name.
@param newName the new control name.
@return 0 if succeeded, -2 if the new name is already in use, -1 otherwise.
*/
  public int renameControl(String oldName, String newName) {
    // The lock is reentrant, so the nested calls to renameControl(newName) and isControlInList,
    // which lock again, do not block this thread.
    controlLock.lock();
    try {
      int success = 0;
      if (currentControl == null) { // no control open
        // With no control open, the named control is opened and renamed, and it stays open
        // afterwards.
        openControl(oldName);
        if (currentControl != null
            && DataSettings.stringHelper().equals(currentControl.name(), oldName)) {
          success = renameControl(newName);
          return success;
        } else {
          Object[] params = new Object[1];
          params[0] = oldName;
          ErrorProcessor.notifyError(10190, params,
              ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          return success;
        }
      }
      // The permission check applies to the control open now, before switching to oldName.
      if (!(currentControl.savePermitted() && this.isProjectDirectoryWritable())) {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
      if (DataSettings.stringHelper().equals(currentControl.name(), oldName)) {
        success = renameControl(newName);
        return success;
      }
      // A different control is open. It is replaced by oldName for the rename, then reopened by
      // name, so the caller ends up with the same control open as before.
      String savedControlName = currentControl.name();
      openControl(oldName);
      if (currentControl != null
          && DataSettings.stringHelper().equals(currentControl.name(), oldName)) {
        success = renameControl(newName);
      } else {
        Object[] params = new Object[1];
        params[0] = oldName;
        ErrorProcessor.notifyError(10190, params,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      openControl(savedControlName);
      return success;
    } finally {
      controlLock.unlock();
    }
  }

  
  /**
Renames the current control in the project.
@param newName the new control name.
@return 0 if succeeded, -2 if the new name is already in use, -1 otherwise.
*/
  public int renameControl(String newName) {
    controlLock.lock();
    try {
      if (currentControl == null) {
        return -1;
      }
      if (!(currentControl.savePermitted() && this.isProjectDirectoryWritable())) {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
      // Pending edits are written under the old file name first, so the file that gets moved holds
      // the current values.
      saveControl();
      String origName = currentControl.name();
      String requestedName = newName;
      if (requestedName != null && requestedName.length() != 0) {
        if (requestedName.length() > DataLimits.NameLengthLimit.maxLength()) {
          // Cutting to one less than the limit leaves maxLength() - 1 characters: with a limit of
          // 32, a 40-character name keeps its first 31. If the shortened name is already a
          // control, a generated default name is used instead.
          newName = newName.substring(0, DataLimits.NameLengthLimit.maxLength() - 1);
          if (isControlInList(newName)) {
            newName = defaultControlName();
          }
          Object[] params = new Object[3];
          params[0] = requestedName;
          params[1] = Integer.toString(DataLimits.NameLengthLimit.maxLength());
          params[2] = newName;
          ErrorProcessor.notifyError(10196, params, ErrorLevel.WARNING,
              ErrorDestination.DISPLAYLIST);
        }
      } else {
        newName = defaultControlName();
        requestedName = newName;
      }

      // make sure the requested name is not already taken
      if (!this.isUniqueControlName(requestedName)) {
        Object[] params = new Object[1];
        params[0] = requestedName;
        ErrorProcessor.notifyError(10155, params, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -2;
      }

      BasinRef cref = null;
      for (int i = 0, count = this.controlEntries.size(); i < count; ++i) {
        cref = (BasinRef) (controlEntries.get(i));
        if (DataSettings.stringHelper().equals(cref.getName(), origName)) {
          String filename = NameUtil.appendSuffix(newName, ".control");
          String origFile = NameUtil.joinPath(projectDirectory, cref.getFileName());

          // Only a control whose modification time is defined has its file moved on disk.
          // Otherwise only the reference and the name change.
          if (currentControl.lastModTime().isDefined()) {
            String newFile = NameUtil.joinPath(projectDirectory, filename);
            File file = new File(origFile);
            // A failed move returns -1 before any name, reference or component is touched, so the
            // project still points at the old file.
            if (!file.renameTo(new File(newFile))) {
              // throw out an error here
              Object[] params = new Object[2];
              params[0] = origFile;
              params[1] = newFile;
              ErrorProcessor.notifyError(10157, params,
                  ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              return -1;
            }
          }
          // notify the components of this change
          this.updateControlInComponents(currentControl.name(), newName, true);

          // The list entry is renamed before saveControl because saveControl finds the file by
          // matching the control's name against these entries; with only one of the two renamed it
          // would find nothing and report error 10141.
          cref.setName(newName);
          cref.setFileName(filename);
          currentControl.setName(newName);
          saveControl();
          this.setModelDirty(true);
          saveModelLists();
          // now send a message to rename the control
          fireParamPairChanged(origName, newName);
          return 0;
        }
      }
      // if we didn't find the old control - error
      Object[] params = new Object[1];
      params[0] = currentControl.name();
      ErrorProcessor.notifyError(10129, params, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return -1;
    } finally {
      controlLock.unlock();
    }
  }

  /**
 * Close the current control. Puts the Control model to a state where no
 * control is modeled. If checkCompute is true then checkComponentAgainstCompute is run
 * for the name of the just closed control.
 * @param promptSave Boolean indicating whether we should check with the user before saving.
 * @param checkCompute Boolean indicating whether CHECK COMPUTE should run.
 */
public void closeControl(boolean promptSave, boolean checkCompute) {
    if (currentControl == null) {
      return;
    }

    if (promptSave && currentControl.modelDirty()) {
      final String prompt = ResourceLoader.getString("PE1_SaveMessage_Control");

      Object[] params = {currentControl.name()};
      String message = MessageFormat.format(prompt, params);

      // A NO answer discards the unsaved control changes. Only the description reaches the project
      // list.
      if (JOptionPane.showConfirmDialog(Hms.hmsFrame(), message, name(), JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
        saveControl();
      }
    }

    // The entry's description is synced from the control even when the user declined to save, so
    // the project list shows the edited description.
    for (int i = 0, count = controlEntries.size(); i < count; ++i) {
      BasinRef e = (BasinRef) controlEntries.get(i);
      if (DataSettings.stringHelper().equals(e.getName(), currentControl.name())) {
        if (DataSettings.stringHelper().compare(this.currentControl.description(),
            e.getDescription()) != 0) {
          e.setDescription(this.currentControl.description());
          setModelDirty(true);
        }
        break;
      }
    }
    // Listeners are notified while currentControl is still set.
    fireParamRevised();
    // The name is kept before the references are released and the field is cleared, because the
    // compute check still needs it.
    String name = currentControl.name();
    currentControl.releaseReferences();
    currentControl = null;
    if (checkCompute) {
      this.checkComponentAgainstCompute(name, 3);
    }
  }

  /**
Checks to see whether the given control name is in the
Control list.
@param controlName name of the control to look for.
@return true if name found in control list, else false.
*/
  public boolean isControlInList(String controlName) {
    controlLock.lock();
    try {
      if (controlEntries.size() == 0) {
        return false;
      }
      BasinRef cref = null;

      for (int i = 0, count = controlEntries.size(); i < count; i++) {
        cref = (BasinRef) (controlEntries.get(i));
        if (DataSettings.stringHelper().equals(controlName, cref.getName())) {
          return true;
        }
      }
      return false;
    } finally {
      controlLock.unlock();
    }
  }

  /**
Checks to see whether the given control name is in a run
@param controlName name of the control to look for.
@return true if name found in run list, else false.
*/
  public boolean isControlInRun(String controlName) {
    // Returns false when there is no run manager or it lists no runs.
    if (runs != null) {
      List list = runs.getRuns();
      if (list != null && list.size() > 0) {
        for (int i = 0, count = list.size(); i < count; i++) {
          RunLogEntry e = (RunLogEntry) list.get(i);
          if (DataSettings.stringHelper().equals(controlName, e.getControl())) {
            return true;
          }
        }
        return false;
      }
    }
    return false;
  }

  /**
 * Returns the dirty state of the current control.
 * @return true if a control is open and has been changed, else false.
 */
public boolean isControlModelDirty() {
    controlLock.lock();
    try {
      if (currentControl == null) {
        return false;
      }
      return currentControl.modelDirty();
    } finally {
      controlLock.unlock();
    }
  }

  /**
 * Save the current Control model info back to the source file.
 * @return 0 if successful 
 */
public int saveControl() {
    controlLock.lock();
    try {
      if (currentControl == null) {
        return -1;
      }
      // A control with no changes returns 0 without touching its file.
      if (!currentControl.modelDirty()) {
        return 0;
      }
      // An empty filename means no entry matched the control's name.
      String filename = new String();
      for (int i = 0, count = controlEntries.size(); i < count; i++) {
        BasinRef e = (BasinRef) (controlEntries.get(i));
        if (DataSettings.stringHelper().equals(e.getName(), currentControl.name())) {
          filename = NameUtil.joinPath(projectDirectory, e.getFileName());
          break;
        }
      }
      if (filename.length() == 0) {
        Object[] params = new Object[1];
        params[0] = currentControl.name();
        ErrorProcessor.notifyError(10141, params, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
      return currentControl.saveValues(filename);
    } finally {
      controlLock.unlock();
    }
  }

  /**
   * Switches the project's own paired data and time-series gages between local and external
   * storage, then points the run log, optimizer trials, analyses and forecasts at the project
   * directory.
   */
  protected void localizeInternalData(boolean local) {
    // first collect all the paired data
    ArrayList datalist = new ArrayList();
    datalist.addAll(DataManager.listPairedData(PairedDataType.ATI_COLD_RATE));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ATI_MELT_RATE));
    datalist.addAll(DataManager.listPairedData(PairedDataType.DIAMETER_PERCENT_FINER));
    datalist.addAll(DataManager.listPairedData(PairedDataType.DISTANCE_ELEVATION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_AREA));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_CONVEYANCE));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_STORAGE));
    datalist.addAll(DataManager.listPairedData(PairedDataType.EVAPORATION_PATTERN));
    datalist.addAll(DataManager.listPairedData(PairedDataType.GROUNDMELT_PATTERN));
    datalist.addAll(DataManager.listPairedData(PairedDataType.INFLOW_DIVERSION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.INTERCEPTION_PATTERN));
    datalist.addAll(DataManager.listPairedData(PairedDataType.PERCENT_PATTERN));
    datalist.addAll(DataManager.listPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.STAGE_FLOW));
    datalist.addAll(DataManager.listPairedData(PairedDataType.STORAGE_OUTFLOW));
    datalist.addAll(DataManager.listPairedData(PairedDataType.PERCENT_GRAPH));
    datalist.addAll(DataManager.listPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.UNIT_HYDROGRAPH));
    // iterate through all the paired data in the list and set their internal/external path
    // appropriately
    for (int i = 0, count = datalist.size(); i < count; i++) {
      DataSource ds = (DataSource) (datalist.get(i));
      // Items already stored outside the project are left alone. Only local items are switched,
      // and setLocal receives the opposite of the local flag.
      if (ds.isNotLocal()) {
        continue;
      }
      ds.setLocal(!local, false);
    }
    // Each manager is marked dirty whether or not any item changed, so it is written out again.
    DataManager.getPairedDataManager().setModelDirty(true);
    datalist = new ArrayList();
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.AIR_PRESSURE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ALTITUDE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CONCENTRATION));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CROP_COEFFICIENT));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ET_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.FLOW_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.HUMIDITY));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PERCENT));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PRECIP_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SEDIMENT_LOAD));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SOLAR_RADIATION));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.STAGE_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SWE_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.WINDSPEED));
    // now iterate and fix the time series gages
    for (int i = 0, count = datalist.size(); i < count; i++) {
      TimeSeriesGage tg = (TimeSeriesGage) (datalist.get(i));
      if (tg.isNotLocal()) {
        continue;
      }
      tg.setDssFileFromProject(!local, false);
    }
    DataManager.getTimeSeriesGageManager().setModelDirty(true);

    // fix the parameter grids
    DataManager.getParameterGridManager().setModelDirty(true);
    runLog().updateFilePaths(this.projectDirectory());
    this.basinOptimizerManager().relocateTrials(this.projectDirectory());
    this.getAnalysisManager().renameAll(this.projectDirectory());
    this.getForecastManager().relocateAll(this.projectDirectory());
  }

  /**
Re-bases the grid cell, reference picture and background map paths of the basin
models onto the given directory.
*/
  protected void specifyExternalBasinData(String projDir) {
    // A basin model with no grid cell file keeps an empty value. Only names that are not empty are
    // joined with projDir.
    if (this.basinModel != null) { // if the basin model has been loaded, then handle it first
      if (basinModel.getGridCellFile() != null && basinModel.getGridCellFile().length() > 0) {
        String gridFile = NameUtil.joinPath(projDir, basinModel.getGridCellFile());
        basinModel.setGridCellFile(gridFile, false);
      }
      List comps = basinModel.getComponentsOfType(ComponentType.UNSPECIFIED);
      for (int j = 0, count = comps.size(); j < count; j++) {
        BasinElement3 be = (BasinElement3) (comps.get(j));
        // The flow gage link is joined with projDir and stored as the element's reference picture.
        // Null and empty links are skipped.
        if (be.getFlowGageLink() == null) {
          continue;
        }
        if (be.getFlowGageLink().length() > 0) {
          be.setReferencePicture(NameUtil.joinPath(projDir, be.getFlowGageLink()), false);
        }
      }
      // we need to handle the background maps if necessary
      List objects = basinModel.getSchematic().getMapObjects();
      if (objects != null && objects.size() > 0) {
        MapObject mapObj;
        int size = objects.size();
        // The schematic gets a new list holding only the maps that were read again from their
        // re-based paths.
        Vector mapObjects = new Vector();
        for (int j = 0; j < size; j++) {
          mapObj = (MapObject) objects.get(j);
          String mapFile = NameUtil.joinPath(projDir, mapObj.getMapIdentifier().getFile().getPath());
          MapIdentifier mapID = new MapIdentifier(mapFile);
          mapID.setFile(new HecFileImpl(new FilePath(mapFile)));

          // now read the map
          try {
            // A ClassCastException leaves this map out of the new list, so it is dropped from the
            // schematic.
            mapObjects.add(MapReader.readMap(Hms.getHmsWorkspace(), mapID));
          } catch (ClassCastException cce) {
          }
        }
        basinModel.getSchematic().setMapObjects(mapObjects);
      }
      // A copy is taken so that removing the open basin does not change the project's own basin
      // list.
      ArrayList nestedBasins = new ArrayList(basinList());
      for (int i = 0, size2 = nestedBasins.size(); i < size2; i++) {
        BasinRef bfile = (BasinRef) (nestedBasins.get(i));
        // The open basin is excluded because it was handled above. Loading and saving it from disk
        // here would not include its in-memory state.
        if (DataSettings.stringHelper().equals(basinModel.name(), bfile.getName())) {
          nestedBasins.remove(bfile);
          break;
        }
      }
      for (int i = 0, size2 = nestedBasins.size(); i < size2; i++) {
        BasinRef bfile = (BasinRef) nestedBasins.get(i);
        Basin basin = Basin.loadBasin(NameUtil.joinPath(projectDirectory, bfile.getFileName()),
            projDir, (DataManager.getModel()).getBasinOptions(), true, false);
        if (basin != null) {
          if (basin.getGridCellFile() != null && basin.getGridCellFile().length() > 0) {
            String gridFile = NameUtil.joinPath(projDir, basin.getGridCellFile());
            basin.setGridCellFile(gridFile, false);
          }
          comps = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
          for (int k = 0, count2 = comps.size(); k < count2; k++) {
            BasinElement3 be = (BasinElement3) (comps.get(k));
            if ((be.getFlowGageLink()) == null) {
              continue;
            }
            if (be.getFlowGageLink().length() > 0) {
              be.setReferencePicture(NameUtil.joinPath(projDir, be.getFlowGageLink()), false);
            }
          }
          // we need to handle the background maps if necessary
          objects = basin.getSchematic().getMapObjects();
          if (objects != null && objects.size() > 0) {
            MapObject mapObj = null;
            Vector mapObjects = new Vector();
            for (int j = 0, size = objects.size(); j < size; j++) {
              mapObj = (MapObject) (objects.get(j));
              String mapFile =
                  NameUtil.joinPath(projDir, mapObj.getMapIdentifier().getFile().getPath());
              MapIdentifier mapID = new MapIdentifier(mapFile);
              mapID.setFile(new HecFileImpl(new FilePath(mapFile)));

              // now read the map
              try {
                mapObjects.add(MapReader.readMap(Hms.getHmsWorkspace(), mapID));
              } catch (ClassCastException cce) {
              }
            }
            basin.getSchematic().setMapObjects(mapObjects);
          }
          basin.saveValues(NameUtil.joinPath(projectDirectory, bfile.getFileName()));
          basin.releaseReferences();
          basin = null;
        }
      }
    } else {
      // With no basin model open, every basin in the list is loaded, re-based, saved and released.
      List basins = this.basinList();
      BasinRef bfile = null;
      Basin basin = null;
      for (int i = 0, size = basins.size(); i < size; i++) {
        bfile = (BasinRef) (basins.get(i));
        basin = Basin.loadBasin(NameUtil.joinPath(projectDirectory, bfile.getFileName()), projDir,
            (DataManager.getModel()).getBasinOptions(), true, false);
        if (basin != null) {
          if (basin.getGridCellFile() != null && basin.getGridCellFile().length() > 0) {
            String gridFile = NameUtil.joinPath(projDir, basin.getGridCellFile());
            basin.setGridCellFile(gridFile, false);
          }
          List comps = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
          for (int j = 0, size2 = comps.size(); j < size2; j++) {
            BasinElement3 be = (BasinElement3) (comps.get(j));
            if ((be.getFlowGageLink()) == null) {
              continue;
            }
            if (be.getFlowGageLink().length() > 0) {
              be.setReferencePicture(NameUtil.joinPath(projDir, be.getFlowGageLink()), false);
            }
          }
          // we need to handle the background maps if necessary
          List objects = basin.getSchematic().getMapObjects();
          if (objects != null && objects.size() > 0) {
            MapObject mapObj = null;
            Vector mapObjects = new Vector();
            for (int j = 0, size2 = objects.size(); j < size2; j++) {
              mapObj = (MapObject) (objects.get(j));
              String mapFile =
                  NameUtil.joinPath(projDir, mapObj.getMapIdentifier().getFile().getPath());
              MapIdentifier mapID = new MapIdentifier(mapFile);
              mapID.setFile(new HecFileImpl(new FilePath(mapFile)));

              // now read the map
              try {
                mapObjects.add(MapReader.readMap(Hms.getHmsWorkspace(), mapID));
              } catch (ClassCastException cce) {
              }
            }
            basin.getSchematic().setMapObjects(mapObjects);
          }
          basin.saveValues(NameUtil.joinPath(projectDirectory, bfile.getFileName()));
          basin.releaseReferences();
          basin = null;
        }
      }
    }
  }


  /**
   * Copies the files that the basin models refer to (grid cell files, element pictures
   * and maps) into the project directory and points the models at the copies.
   */
  protected void localizeExternalBasinData(String parentDirectory, boolean relative) {

    // original path -> path of the copy
    Hashtable filesCopied = new Hashtable();
    // Order matters: the open basin is handled first, so its files get the unsuffixed names. Later
    // basins reuse those copies through filesCopied.
    if (basinModel != null) {
      //verify grid cell data files
      if (basinModel.getGridCellFile() != null && basinModel.getGridCellFile().length() > 0) {
        // References are resolved against parentDirectory, while copies are placed under
        // projectDirectory.
        String original = NameUtil.resolvePath(parentDirectory, basinModel.getGridCellFile());
        // check if this has already been copied locally
        if (filesCopied.containsKey(original)) { // copy already exists in model
          // Only the file name of the copy is stored. The second argument is the negation of
          // relative, as in every setter call in this method.
          basinModel.setGridCellFile(NameUtil.getFileName((String) filesCopied.get(original)), !relative);
        }
        else {
          String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
          // Name conflicts are checked only against copies made during this call, not against
          // files already in the destination folder. Suffixes -2 to -98 are tried in order.
          // Example: a second "precip.dss" from another folder becomes "precip-2.dss", and a third
          // becomes "precip-3.dss".
          if (filesCopied.containsValue(copy)) {
            // a file with the same name has already been added
            // generate unique name until no conflict
            for (int i = 2; i < 99; i++) {
              String fileName = NameUtil.getFileName(original);
              String baseName = NameUtil.getBaseName(fileName);
              String extension = NameUtil.getExtension(fileName);
              String nameIteration = baseName + "-" + Integer.toString(i);
              copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
              // check that there is no conflict
              if (!filesCopied.containsValue(copy))
                break;
            }
          }

          try {
            // The entry goes into filesCopied only after copyFile returns. A failed copy is never
            // reused, and a later reference to the same file tries the copy again.
            NameUtil.copyFile(original, copy);
            // store files that were copied so that if they are used again
            // they are the same files and wont be copied again
            filesCopied.put(original, copy);
            // If the copy fails, the grid cell reference is left as it was.
            basinModel.setGridCellFile(NameUtil.getFileName(copy), !relative);
          }
          catch (IOException excpt) {
            Object[] parms = new Object[2];
            parms[0] = original;
            parms[1] = copy;
            // A failure is reported as a note on the display list, with the original and target
            // paths. Processing then moves on to the next reference.
            ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
          }
        } // end copying grid cell data
      } // end checking grid cell data

      // copy the pictures referenced by the basin elements
      List components = basinModel.getComponentsOfType(ComponentType.UNSPECIFIED);
      // Every component returned for UNSPECIFIED is cast to BasinElement3 without a check.
      for (int i = 0, size = components.size(); i < size; i++) {
        BasinElement3 el = (BasinElement3) components.get(i);
        // The picture path is read with getFlowGageLink and written back with setReferencePicture.
        // An empty string counts as no reference.
        if (el.getFlowGageLink() != null && el.getFlowGageLink().length() > 0) {
          String original = NameUtil.resolvePath(parentDirectory, el.getFlowGageLink());
          if (filesCopied.containsKey(original)) { // copy already exists in model
            // A picture already copied for an earlier element or basin is referred to by the
            // copy's file name.
            el.setReferencePicture(NameUtil.getFileName((String) filesCopied.get(original)), !relative);
          }
          else {
            String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
            if (filesCopied.containsValue(copy)) {
              // a file with the same name has already been added
              // generate unique name until no conflict
              for (int j = 2; j < 99; j++) {
                String fileName = NameUtil.getFileName(original);
                String baseName = NameUtil.getBaseName(fileName);
                String extension = NameUtil.getExtension(fileName);
                String nameIteration = baseName + "-" + Integer.toString(j);
                copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                // check that there is no conflict
                if (!filesCopied.containsValue(copy))
                  break;
              }
            }
            try {
              NameUtil.copyFile(original, copy);
              // store files that were copied so that if they are used again
              // they are the same files and wont be copied again
              filesCopied.put(original, copy);
              el.setReferencePicture(copy, !relative);
            }
            catch (IOException excpt) {
              Object[] parms = new Object[2];
              parms[0] = original;
              parms[1] = copy;
              ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }
          }
        }
      }

      // now copy maps
      BasinContext context = basinModel.getSchematic();

      // maps are copied into the maps folder of the project
      String mapDirectory = NameUtil.resolvePath(this.projectDirectory, "maps");
      // Map copies go into "maps" under projectDirectory. The folder and any missing parents are
      // created before the first copy. mkdirs returns false when the folder already exists, and
      // that result is not checked.
      File dir = new File(mapDirectory);
      // check for directory paths existance
      dir.mkdirs();

      List mapObjects = context.getMapObjects();
      // A missing or empty map list leaves the schematic's maps untouched, and no replacement list
      // is set.
      if (mapObjects != null && mapObjects.size() > 0) {
        Vector newMapObjs = new Vector();
        for (int i = 0, size = mapObjects.size(); i < size; i++) {
          MapObject mapObj = (MapObject) mapObjects.get(i);
          // Geo, DXF and DLG maps are copied as single files and share one branch.
          if (mapObj instanceof MapGeoMap || mapObj instanceof DxfMap || mapObj instanceof DlgMap) {
            String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
            // A map whose file was already copied is not copied again. A new identifier is built
            // on the existing copy, and the map is re-read from it.
            if (filesCopied.containsKey(original)) { // copy already exists in model
              MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
              mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
              // The shown state is taken from the old map so that visibility survives the reload.
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                // If readMap throws ClassCastException, this map is left out of the new list.
                newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
              }
              catch (ClassCastException excpt) {
                // skip this one
              }
            }
            else {
              // The copy's first candidate name is the original file name inside the maps folder.
              String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int j = 2; j < 99; j++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(j);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }
              try {
                // The map is re-read only after its file has been copied, so the new map object
                // always refers to the copy.
                NameUtil.copyFile(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                MapIdentifier mapId = new MapIdentifier(copy);
                mapId.setFile(new HecFileImpl(new FilePath(copy)));
                mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                try {
                  newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                }
                catch (ClassCastException excpt) {
                  // skip this one
                }
              }
              catch (IOException excpt) {
                Object[] parms = new Object[2];
                parms[0] = original;
                parms[1] = copy;
                ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
            }
          } // end geo, dxf and dlg maps
          else if (mapObj instanceof MrSidMap) {
            String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
            if (filesCopied.containsKey(original)) { // copy already exists in model
              MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
              mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                // For MrSid maps, the shown state is set on the identifier before the read and
                // again on the reloaded object's own identifier.
                reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                newMapObjs.add(reloadedObj);
              }
              catch (ClassCastException excpt) {
                // skip this one
              }
            }
            else {
              String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int j = 2; j < 99; j++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(j);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }
              // copy the main file
              try {
                NameUtil.copyFile(new File(original), new File(copy));
              }
              catch (IOException excpt) {
                ErrorProcessor.notifyError(10163, new Object[] {original, copy}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
              // store files that were copied so that if they are used again
              // they are the same files and wont be copied again
              filesCopied.put(original, copy);
              MapIdentifier mapId = new MapIdentifier(copy);
              mapId.setFile(new HecFileImpl(new FilePath(copy)));
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                newMapObjs.add(reloadedObj);
              }
              catch (ClassCastException excpt) {
                // skip this one
              }
            }
          } // end mrsid maps
          else if (mapObj instanceof AiShapeMap) {
            // copy the files of the shapefile
            String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
            if (filesCopied.containsKey(original)) { // copy already exists in model
              MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
              mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
              }
              catch (ClassCastException excpt) {
                // skip this one
              }
            }
            else {
              String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int j = 2; j < 99; j++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(j);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }
              try {
                // Shapefile maps are copied with copyShapeFiles, not copyFile. A failed copy drops
                // the map without any report, unlike the other branches.
                NameUtil.copyShapeFiles(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                MapIdentifier mapId = new MapIdentifier(copy);
                mapId.setFile(new HecFileImpl(new FilePath(copy)));
                mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                try {
                  newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                }
                catch (ClassCastException excpt) {
                  // skip this one
                }
              }
              catch (IOException excpt) {
                // the map is skipped
              }
            }
          } // end shapefile maps
          else if (mapObj instanceof ImageMap) {
            // mapObj should be an imagemap
            // now copy image file and shf
            String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
            // For an image map, the referenced file is an shf whose fifth line names the image.
            // Both the shf and the image are copied.
            if (filesCopied.containsKey(original)) { // copy already exists in model
              MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
              mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
              }
              catch (ClassCastException excpt) {
              }
            }
            else {
              String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int j = 2; j < 99; j++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(j);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }
              try {
                // The shf is copied and recorded first. The image it names is handled after the
                // map is re-read.
                NameUtil.copyFile(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                MapIdentifier mapId = new MapIdentifier(copy);
                mapId.setFile(new HecFileImpl(new FilePath(copy)));
                mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                try {
                  newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                }
                catch (ClassCastException excpt) {
                  // skip this one
                }

                // the fifth line of the shf names the image; the image is copied
                // next to the copied shf and referred to by its file name
                File copiedImage = new File(copy);
                // The shf is read back from the copy just made, so the original shf is never
                // modified. FileReader and FileWriter use the platform default charset for both
                // the read and the rewrite.
                FileReader reader = new FileReader(copiedImage);
                BufferedReader breader = new BufferedReader(reader);

                // Only the first five lines are kept. The rewrite below writes these four lines
                // plus a new image line, so anything after the fifth line is not carried into the
                // rewritten shf.
                String lowerLeftNorth = breader.readLine();
                String upperLeftEast = breader.readLine();
                String upperRightNorth = breader.readLine();
                String lowerRightEast = breader.readLine();
                String imageName = breader.readLine();

                // The image path is everything after the first "=" on the fifth line. If there is
                // no "=", indexOf returns -1, so the whole line is taken. Example: "Image
                // URL=C:\maps\dem.tif" gives "C:\maps\dem.tif".
                String path = imageName.substring(imageName.indexOf("=") + 1, imageName.length());
                breader.close();
                // An absolute image path is copied from where it stands. A relative one is
                // resolved against the folder of the original shf, because the copy's folder does
                // not hold the image yet.
                if (new File(path).isAbsolute()) {
                  String imgName = NameUtil.getFileName(path);
                  // Example: copy ".../maps/area.shf" and path "C:\maps\dem.tif" give
                  // ".../maps/dem.tif", next to the copied shf.
                  String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), imgName);

                  // rewrite the shf to refer to the image by name
                  File shf = new File(copy);
                  // If the copy cannot be written, it keeps its old image line, but the image is
                  // still copied beside it.
                  if (shf.canWrite()) {
                    // FileWriter truncates the copied shf before the five lines are written back.
                    FileWriter writer = new FileWriter(shf);
                    PrintWriter pwriter = new PrintWriter(writer);
                    pwriter.println(lowerLeftNorth);
                    pwriter.println(upperLeftEast);
                    pwriter.println(upperRightNorth);
                    pwriter.println(lowerRightEast);
                    // Only the file name is written, so the shf looks for the image in its own
                    // folder wherever the project lives.
                    pwriter.println("Image URL=" + imgName);
                    pwriter.close();
                  } // end if shf file is writable

                  // The image is copied after the shf is rewritten. An IOException here goes to
                  // the handler below, which reports the shf paths. By then the shf is already
                  // recorded in filesCopied.
                  NameUtil.copyFile(new File(path), new File(nuLocation));

                }
                else {
                  // the image path is relative to the original shf
                  String oldLocation = NameUtil.getFileName(path);
                  // Example: original ".../old/area.shf" with path "img/dem.tif" reads the image
                  // from ".../old/img/dem.tif". The image is written as "dem.tif" next to the
                  // copy, so the subfolder is dropped, matching the rewritten line.
                  String originalImageLocation = NameUtil.resolvePath(NameUtil.getParentPath(original), path);
                  String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), NameUtil.getFileName(path));

                  // rewrite the shf to refer to the image by name
                  File shf = new File(copy);
                  if (shf.canWrite()) {
                    FileWriter writer = new FileWriter(shf);
                    PrintWriter pwriter = new PrintWriter(writer);
                    pwriter.println(lowerLeftNorth);
                    pwriter.println(upperLeftEast);
                    pwriter.println(upperRightNorth);
                    pwriter.println(lowerRightEast);
                    pwriter.println("Image URL=" + oldLocation);
                    pwriter.close();
                  } // end if shf file is writable

                  NameUtil.copyFile(new File(originalImageLocation), new File(nuLocation));
                }
              }
              catch (IOException excpt) {
                Object[] parms = new Object[2];
                parms[0] = original;
                parms[1] = copy;
                ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
            }
          } // end image map
        }
        // The schematic's map list is replaced, not merged. Only maps re-read from their copies
        // are kept. A map whose copy failed, whose read threw ClassCastException, or that matched
        // none of the four branches is not in the new list.
        basinModel.getSchematic().setMapObjects(newMapObjs);
      }

      // now handle the other basins of the project
      List tempBasinList = new ArrayList(this.basinList());
      // remove the current basin name from the list
      BasinRef curRef;
      // The open basin is handled in memory above, so it is removed from a copy of the project's
      // list, and the project's own list stays unchanged. The break is needed because size was
      // cached: with 3 refs and a match at index 0, continuing would read index 2 of a 2-element
      // list.
      for (int j = 0, size = tempBasinList.size(); j < size; j++) {
        curRef = (BasinRef) tempBasinList.get(j);
        // Names are matched with the comparator from DataSettings, not with String.equals.
        if (DataSettings.getNameComparator().equals(basinModel.name(), curRef.getName())) {
          // the open basin has already been handled above
          tempBasinList.remove(curRef);
          break;
        }
      }
      // Each remaining basin is loaded from its file under projectDirectory, then localized with
      // the same filesCopied, saved back to that file, and released before the next one loads.
      // Only one extra basin is held in memory at a time.
      for (int n = 0, basinCount = tempBasinList.size(); n < basinCount; n++) {
        curRef = (BasinRef) tempBasinList.get(n);
        Basin tempModel = Basin.loadBasin(NameUtil.resolvePath(this.projectDirectory, curRef.getFilePath()), parentDirectory, DataManager.getModel().getVersion(), true, false);
        // A basin that fails to load (null) is skipped and is not saved.
        if (tempModel != null) {
          //verify grid cell data files
          if (tempModel.getGridCellFile() != null && tempModel.getGridCellFile().length() > 0) {
            String original = NameUtil.resolvePath(parentDirectory, tempModel.getGridCellFile());
            // check if this has already been copied locally
            if (filesCopied.containsKey(original)) { // copy already exists in model
              // A grid cell file already copied for the open basin or an earlier basin is reused
              // by file name.
              tempModel.setGridCellFile(NameUtil.getFileName((String) filesCopied.get(original)), !relative);
            }
            else {
              String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int i = 2; i < 99; i++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(i);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }

              try {
                NameUtil.copyFile(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                tempModel.setGridCellFile(NameUtil.getFileName(copy), !relative);
              }
              catch (IOException excpt) {
                Object[] parms = new Object[2];
                parms[0] = original;
                parms[1] = copy;
                ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
            } // end copying grid cell data
          } // end checking grid cell data

          // copy the pictures referenced by the basin elements
          List tempComponents = tempModel.getComponentsOfType(ComponentType.UNSPECIFIED);
          for (int i = 0, size = tempComponents.size(); i < size; i++) {
            BasinElement3 el = (BasinElement3) tempComponents.get(i);
            if (el.getFlowGageLink() != null && el.getFlowGageLink().length() > 0) {
              String original = NameUtil.resolvePath(parentDirectory, el.getFlowGageLink());
              if (filesCopied.containsKey(original)) { // copy already exists in model
                el.setReferencePicture(NameUtil.getFileName((String) filesCopied.get(original)), !relative);
              }
              else {
                String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
                if (filesCopied.containsValue(copy)) {
                  // a file with the same name has already been added
                  // generate unique name until no conflict
                  for (int j = 2; j < 99; j++) {
                    String fileName = NameUtil.getFileName(original);
                    String baseName = NameUtil.getBaseName(fileName);
                    String extension = NameUtil.getExtension(fileName);
                    String nameIteration = baseName + "-" + Integer.toString(j);
                    copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                    // check that there is no conflict
                    if (!filesCopied.containsValue(copy))
                      break;
                  }
                }
                try {
                  NameUtil.copyFile(original, copy);
                  // store files that were copied so that if they are used again
                  // they are the same files and wont be copied again
                  filesCopied.put(original, copy);
                  el.setReferencePicture(NameUtil.getFileName(copy), !relative);
                }
                catch (IOException excpt) {
                  Object[] parms = new Object[2];
                  parms[0] = original;
                  parms[1] = copy;
                  ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
              }
            }
          }

          // now copy maps
          List tempMapObjects = tempModel.getSchematic().getMapObjects();
          // Maps of the loaded basin follow the same rules as the open basin's maps. Their copies
          // go to the same maps folder, which was created above.
          if (tempMapObjects != null && tempMapObjects.size() > 0) {
            Vector newMapObjs = new Vector();
            for (int i = 0, size = tempMapObjects.size(); i < size; i++) {
              MapObject mapObj = (MapObject) tempMapObjects.get(i);
              if (mapObj instanceof MapGeoMap || mapObj instanceof DxfMap || mapObj instanceof DlgMap) {
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyFile(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }
                  }
                  catch (IOException excpt) {
                    // In this branch an IOException is printed to standard output with a stack
                    // trace, not reported through ErrorProcessor.
                    System.out.println("File IO Exception: " + copy);
                    System.out.println(excpt.getMessage());
                    excpt.printStackTrace();
                  }
                }
              } // end geo, dxf and dlg maps
              else if (mapObj instanceof MrSidMap) {
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  // copy the main file
                  try {
                    NameUtil.copyFile(new File(original), new File(copy));
                  }
                  catch (IOException excpt) {
                    ErrorProcessor.notifyError(10163, new Object[] {original, copy}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                  }
                  // store files that were copied so that if they are used again
                  // they are the same files and wont be copied again
                  filesCopied.put(original, copy);
                  MapIdentifier mapId = new MapIdentifier(copy);
                  mapId.setFile(new HecFileImpl(new FilePath(copy)));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
              } // end mrsid maps
              else if (mapObj instanceof AiShapeMap) {
                // copy the files of the shapefile
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyShapeFiles(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }
                  }
                  catch (IOException excpt) {
                    // the map is skipped
                  }
                }
              } // end shapefile maps
              else if (mapObj instanceof ImageMap) {
                // mapObj should be an imagemap
                // now copy image file and shf
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                  }
                  catch (ClassCastException excpt) {
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyFile(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }

                    // the fifth line of the shf names the image; the image is copied
                    // next to the copied shf and referred to by its file name
                    File copiedImage = new File(copy);
                    FileReader reader = new FileReader(copiedImage);
                    BufferedReader breader = new BufferedReader(reader);

                    String lowerLeftNorth = breader.readLine();
                    String upperLeftEast = breader.readLine();
                    String upperRightNorth = breader.readLine();
                    String lowerRightEast = breader.readLine();
                    String imageName = breader.readLine();

                    String path = imageName.substring(imageName.indexOf("=") + 1, imageName.length());
                    breader.close();
                    if (new File(path).isAbsolute()) {
                      String imgName = NameUtil.getFileName(path);
                      String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), imgName);

                      // rewrite the shf to refer to the image by name
                      File shf = new File(copy);
                      if (shf.canWrite()) {
                        FileWriter writer = new FileWriter(shf);
                        PrintWriter pwriter = new PrintWriter(writer);
                        pwriter.println(lowerLeftNorth);
                        pwriter.println(upperLeftEast);
                        pwriter.println(upperRightNorth);
                        pwriter.println(lowerRightEast);
                        pwriter.println("Image URL=" + imgName);
                        pwriter.close();
                      } // end if shf file is writable

                      NameUtil.copyFile(new File(path), new File(nuLocation));
                    }
                    else {
                      // the image path is relative to the original shf
                      String oldLocation = NameUtil.getFileName(path);
                      String originalImageLocation = NameUtil.resolvePath(NameUtil.getParentPath(original), path);
                      String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), NameUtil.getFileName(path));

                      // rewrite the shf to refer to the image by name
                      File shf = new File(copy);
                      if (shf.canWrite()) {
                        FileWriter writer = new FileWriter(shf);
                        PrintWriter pwriter = new PrintWriter(writer);
                        pwriter.println(lowerLeftNorth);
                        pwriter.println(upperLeftEast);
                        pwriter.println(upperRightNorth);
                        pwriter.println(lowerRightEast);
                        pwriter.println("Image URL=" + oldLocation);
                        pwriter.close();
                      } // end if shf file is writable

                      NameUtil.copyFile(new File(originalImageLocation), new File(nuLocation));
                    }
                  }
                  catch (IOException excpt) {
                    Object[] parms = new Object[2];
                    parms[0] = original;
                    parms[1] = copy;
                    ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                  }
                }
              } // end image map
            }
            // The loaded basin's maps are replaced with the re-read list before the basin is
            // saved.
            tempModel.getSchematic().setMapObjects(newMapObjs);
          }

          // The basin is saved to the same file it was loaded from, so the new references persist.
          // The open basin is not saved by this method.
          tempModel.saveValues(NameUtil.resolvePath(this.projectDirectory, curRef.getFilePath()));

          // clear out the memory originally used on the model (the component model)
          tempModel.releaseReferences();
          tempModel = null;
        } // end processing the loaded basin
      } // end going through the list of basins

    } // end if basin is present for this project
    else {
      // no basin is open: handle every basin of the project
      List tempBasinList = this.basinList();
      // With no open basin, every basin of the project is loaded from disk. The list is not
      // modified, so it is iterated directly.
      BasinRef curRef;
      for (int n = 0, basinCount = tempBasinList.size(); n < basinCount; n++) {
        curRef = (BasinRef) tempBasinList.get(n);
        // The basin file is resolved under projectDirectory, while the files it refers to are
        // resolved against parentDirectory.
        Basin tempModel = Basin.loadBasin(NameUtil.resolvePath(this.projectDirectory, curRef.getFilePath()), parentDirectory, DataManager.getModel().getVersion(), true, false);
        if (tempModel != null) {
          //verify grid cell data files
          if (tempModel.getGridCellFile() != null && tempModel.getGridCellFile().length() > 0) {
            String original = NameUtil.resolvePath(parentDirectory, tempModel.getGridCellFile());
            // check if this has already been copied locally
            if (filesCopied.containsKey(original)) { // copy already exists in model
              // The file name of an earlier copy is reused, so basins that share a file also share
              // one copy.
              tempModel.setGridCellFile(NameUtil.getFileName(((String) filesCopied.get(original))), !relative);
            }
            else {
              String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int i = 2; i < 99; i++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(i);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }

              try {
                NameUtil.copyFile(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                tempModel.setGridCellFile(NameUtil.getFileName(copy), !relative);
              }
              catch (IOException excpt) {
                Object[] parms = new Object[2];
                parms[0] = original;
                parms[1] = copy;
                ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
            } // end copying grid cell data
          } // end checking grid cell data
          // copy the pictures referenced by the basin elements
          List components = tempModel.getComponentsOfType(ComponentType.UNSPECIFIED);
          for (int i = 0, size = components.size(); i < size; i++) {
            BasinElement3 el = (BasinElement3) components.get(i);
            if (el.getFlowGageLink() != null && el.getFlowGageLink().length() > 0) {
              String original = NameUtil.resolvePath(parentDirectory, el.getFlowGageLink());
              if (filesCopied.containsKey(original)) { // copy already exists in model
                el.setReferencePicture(NameUtil.getFileName(((String) filesCopied.get(original))), !relative);
              }
              else {
                String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
                if (filesCopied.containsValue(copy)) {
                  // a file with the same name has already been added
                  // generate unique name until no conflict
                  for (int k = 2; k < 99; k++) {
                    String fileName = NameUtil.getFileName(original);
                    String baseName = NameUtil.getBaseName(fileName);
                    String extension = NameUtil.getExtension(fileName);
                    String nameIteration = baseName + "-" + Integer.toString(k);
                    copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                    // check that there is no conflict
                    if (!filesCopied.containsValue(copy))
                      break;
                  }
                }
                try {
                  NameUtil.copyFile(original, copy);
                  // store files that were copied so that if they are used again
                  // they are the same files and wont be copied again
                  filesCopied.put(original, copy);
                  el.setReferencePicture(NameUtil.getFileName(copy), !relative);
                }
                catch (IOException excpt) {
                  Object[] parms = new Object[2];
                  parms[0] = original;
                  parms[1] = copy;
                  ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
              }
            }
          }

          // now copy maps
          BasinContext context = tempModel.getSchematic();

          // maps are copied into the maps folder of the project
          String mapDirectory = NameUtil.resolvePath(this.projectDirectory, "maps");
          // The maps folder is created again for each basin. mkdirs does nothing when the folder
          // already exists.
          File dir = new File(mapDirectory);
          // check for directory paths existance
          dir.mkdirs();

          List mapObjects = context.getMapObjects();
          if (mapObjects != null && mapObjects.size() > 0) {
            Vector newMapObjs = new Vector();
            for (int i = 0, size = mapObjects.size(); i < size; i++) {
              MapObject mapObj = (MapObject) mapObjects.get(i);
              if (mapObj instanceof MapGeoMap || mapObj instanceof DxfMap || mapObj instanceof DlgMap) {
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    // In this branch the shown state is reapplied on the reloaded object for every
                    // map type, not only MrSid.
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyFile(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                      reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                      newMapObjs.add(reloadedObj);
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }
                  }
                  catch (IOException excpt) {
                    Object[] parms = new Object[2];
                    parms[0] = original;
                    parms[1] = copy;
                    ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                  }
                }
              } // end geo, dxf and dlg maps
              else if (mapObj instanceof MrSidMap) {
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  // copy the main file
                  try {
                    NameUtil.copyFile(new File(original), new File(copy));
                  }
                  catch (IOException excpt) {
                    ErrorProcessor.notifyError(10163, new Object[] {original, copy}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                  }
                  // store files that were copied so that if they are used again
                  // they are the same files and wont be copied again
                  filesCopied.put(original, copy);
                  MapIdentifier mapId = new MapIdentifier(copy);
                  mapId.setFile(new HecFileImpl(new FilePath(copy)));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
              } // end mrsid maps
              else if (mapObj instanceof AiShapeMap) {
                // copy the files of the shapefile
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    // As above, a failed shapefile copy drops the map silently.
                    NameUtil.copyShapeFiles(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }
                  }
                  catch (IOException excpt) {
                    // the map is skipped
                  }
                }
              } // end shapefile maps
              else if (mapObj instanceof ImageMap) {
                // mapObj should be an imagemap
                // now copy image file and shf
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyFile(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                      reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                      newMapObjs.add(reloadedObj);
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }

                    // the fifth line of the shf names the image; the image is copied
                    // next to the copied shf and referred to by its file name
                    File copiedImage = new File(copy);
                    FileReader reader = new FileReader(copiedImage);
                    BufferedReader breader = new BufferedReader(reader);

                    String lowerLeftNorth = breader.readLine();
                    String upperLeftEast = breader.readLine();
                    String upperRightNorth = breader.readLine();
                    String lowerRightEast = breader.readLine();
                    String imageName = breader.readLine();

                    String path = imageName.substring(imageName.indexOf("=") + 1, imageName.length());
                    breader.close();
                    // Same image handling as for the open basin: an absolute path is copied as is,
                    // and a relative path is resolved against the original shf's folder.
                    if (new File(path).isAbsolute()) {
                      String imgName = NameUtil.getFileName(path);
                      String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), imgName);

                      // rewrite the shf to refer to the image by name
                      File shf = new File(copy);
                      if (shf.canWrite()) {
                        FileWriter writer = new FileWriter(shf);
                        PrintWriter pwriter = new PrintWriter(writer);
                        pwriter.println(lowerLeftNorth);
                        pwriter.println(upperLeftEast);
                        pwriter.println(upperRightNorth);
                        pwriter.println(lowerRightEast);
                        pwriter.println("Image URL=" + imgName);
                        pwriter.close();
                      } // end if shf file is writable

                      NameUtil.copyFile(new File(path), new File(nuLocation));
                    }
                    else {
                      // the image path is relative to the original shf
                      String oldLocation = NameUtil.getFileName(path);
                      String originalImageLocation = NameUtil.resolvePath(NameUtil.getParentPath(original), path);
                      String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), NameUtil.getFileName(path));

                      // rewrite the shf to refer to the image by name
                      File shf = new File(copy);
                      if (shf.canWrite()) {
                        FileWriter writer = new FileWriter(shf);
                        PrintWriter pwriter = new PrintWriter(writer);
                        pwriter.println(lowerLeftNorth);
                        pwriter.println(upperLeftEast);
                        pwriter.println(upperRightNorth);
                        pwriter.println(lowerRightEast);
                        pwriter.println("Image URL=" + oldLocation);
                        pwriter.close();
                      } // end if shf file is writable

                      NameUtil.copyFile(new File(originalImageLocation), new File(nuLocation));
                    }
                  }
                  catch (IOException excpt) {
                    Object[] parms = new Object[2];
                    parms[0] = original;
                    parms[1] = copy;
                    ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                  }
                }
              } // end image map
            }
            // Replaces this basin's maps with the re-read list before the save below.
            tempModel.getSchematic().setMapObjects(newMapObjs);
          }

          // The save writes the new grid cell, picture and map references back to the basin's own
          // file.
          tempModel.saveValues(NameUtil.resolvePath(this.projectDirectory, curRef.getFilePath()));

          // clear out the memory originally used on the model (the component model)
          tempModel.releaseReferences();
          tempModel = null;
        } // end processing the loaded basin
      } // end going through the list of basins
    }
  }


/** Redirect all data objects that are tied to external DSS files into the
 * directory dssDirectory.
 *@param dssDirectory the directory holding the external DSS files. 
 */

protected void specifyExternalDSSData(String dssDirectory) {
	// paired data
	ArrayList aData = new ArrayList();
	// Paired data, gages and grids are gathered from a fixed list of types, so a type left out of
	// these lists is never rebased.
	aData.addAll(DataManager.listPairedData(PairedDataType.ATI_COLD_RATE));
	aData.addAll(DataManager.listPairedData(PairedDataType.ATI_MELT_RATE));
	aData.addAll(DataManager.listPairedData(PairedDataType.DIAMETER_PERCENT_FINER));
	aData.addAll(DataManager.listPairedData(PairedDataType.DISTANCE_ELEVATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_AREA));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_CONVEYANCE));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_STORAGE));
	aData.addAll(DataManager.listPairedData(PairedDataType.EVAPORATION_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.GROUNDMELT_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.INFLOW_DIVERSION));
	aData.addAll(DataManager.listPairedData(PairedDataType.INTERCEPTION_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.PERCENT_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.STAGE_FLOW));
	aData.addAll(DataManager.listPairedData(PairedDataType.STORAGE_OUTFLOW));
	aData.addAll(DataManager.listPairedData(PairedDataType.PERCENT_GRAPH));
	aData.addAll(DataManager.listPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.UNIT_HYDROGRAPH));
	int size = aData.size();
	for (int i = 0; i < size; i++) {
		DataSource pd = (DataSource) aData.get(i);
		if (pd.isNotLocal()) {
			// Only objects held in an external DSS file are rebased: their current file name is
			// combined with dssDirectory.
			pd.setDssFileName(NameUtil.combinePath(dssDirectory, pd.getDssFileName()), false, true);
		}
	}
	DataManager.getPairedDataManager().setModelDirty(true);

	// time-series data
	ArrayList gages = new ArrayList();
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.AIR_PRESSURE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ALTITUDE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CONCENTRATION));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CROP_COEFFICIENT));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ET_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.FLOW_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.HUMIDITY));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PERCENT));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PRECIP_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SEDIMENT_LOAD));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SOLAR_RADIATION));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.STAGE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SWE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.WINDSPEED));
	size = gages.size();
	for (int i = 0; i < size; i++) {
		TimeSeriesGage gage = (TimeSeriesGage) gages.get(i);
		if (gage.isNotLocal()) {
			gage.setDssFileName(
				NameUtil.combinePath(dssDirectory, gage.getDssFileName()), false, true);
		}
	}
	// Each manager is marked dirty so that modelDirty() reports the new paths and they are saved.
	DataManager.getTimeSeriesGageManager().setModelDirty(true);

	// gridded data
	ArrayList grids = new ArrayList();
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.AIR_PRESSURE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ALBEDO));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.COLD_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.COLD_CONTENT_ATI));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.CROP_COEFFICIENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ELEVATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ENERGY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.HUMIDITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.IMPERVIOUS_AREA));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.LIQUID_WATER_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.MELT_RATE_ATI));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.MOISTURE_DEFICIT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.PERCOLATION_RATE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.POROSITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.PRECIPITATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SATURATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SCS_CURVE_NUMBER));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SNOW_DEPTH));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SNOW_WATER_EQUIVALENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SOLAR_RADIATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.STORAGE_CAPACITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.STORAGE_COEFFICIENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.TEMPERATURE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WATER_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WATER_POTENTIAL));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WIND_SPEED));
	size = grids.size();
	for (int i = 0; i < size; i++) {
		ParameterGrid grid = (ParameterGrid) grids.get(i);
		// Grids use the two-argument setter and are rebased with no external-file test.
		grid.setDssFileName(NameUtil.combinePath(dssDirectory, grid.getDssFileName()), false);
	}
	DataManager.getParameterGridManager().setModelDirty(true);
}

/** Copy the records of all data objects that are tied to external DSS files
 * into DSS files in the data directory of the project.
 *@param deleteDataSource whether the data sources are not kept. 
 */

protected void localizeExternalDssData(boolean deleteDataSource) {
	//Localize paired data
	ArrayList aData = new ArrayList();
		//get the paired data
	aData.addAll(DataManager.listPairedData(PairedDataType.ATI_COLD_RATE));
	aData.addAll(DataManager.listPairedData(PairedDataType.ATI_MELT_RATE));
	aData.addAll(DataManager.listPairedData(PairedDataType.DIAMETER_PERCENT_FINER));
	aData.addAll(DataManager.listPairedData(PairedDataType.DISTANCE_ELEVATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_AREA));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_CONVEYANCE));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_STORAGE));
	aData.addAll(DataManager.listPairedData(PairedDataType.EVAPORATION_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.GROUNDMELT_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.INFLOW_DIVERSION));
	aData.addAll(DataManager.listPairedData(PairedDataType.INTERCEPTION_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.PERCENT_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.STAGE_FLOW));
	aData.addAll(DataManager.listPairedData(PairedDataType.STORAGE_OUTFLOW));
	aData.addAll(DataManager.listPairedData(PairedDataType.PERCENT_GRAPH));
	aData.addAll(DataManager.listPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.UNIT_HYDROGRAPH));
		// validate the data directory
	String dataDir = NameUtil.combinePath(projectDirectory, "data");
	// The data directory is created before any copy, because every target DSS file below is placed
	// inside it.
	File flDataDir = new File(dataDir);
	if (!flDataDir.exists())
		flDataDir.mkdirs();
		// create DSS file objects
	HecDSSUtilities targetFile = new HecDSSUtilities(), sourceFile = new HecDSSUtilities();
	Vector pathnames = new Vector();
		// search through all available paired data
	int size = aData.size();
	for (int i = 0; i < size; i++) {
		DataSource pairedData = (DataSource) aData.get(i);
		if (pairedData.isDataAvailable()) {
				// get the data source DSS file and pathname information
			pathnames.clear();
				// check that the data is in an external DSS file
			if (pairedData.isNotLocal()) {
				sourceFile.setDSSFileName(pairedData.getDssFileName());
				DSSPathname pathname = new DSSPathname(pairedData.pathname());
					// remove the date from pathnames of annual paired data
				if (pairedData instanceof AnnualPattern)
					pathname.setDPart("01JAN1900");
					// add the pathname to the vector
				pathnames.add(pathname.pathname());
					// set up the DSS file to store the data object
				targetFile.setDSSFileName(
					NameUtil.combinePath(dataDir, 
						NameUtil.addExtension(pairedData.getName(), ".dss")));
					// copy the records into the new DSS file
				targetFile.copyRecordsInto(sourceFile, pathnames);
				// The record is repointed only after the copy into the new file, so the old path
				// stays in use until the copy has been made. The paired-data call passes true as
				// its last argument, while the gage call passes false.
				pairedData.setDssFileName(targetFile.DSSFileName(), !deleteDataSource, true);
					// close the files
				targetFile.close();
				sourceFile.close();
			} else { //external data not specified for this record.  Now local
				// Paired data with no external file is bound to the project file instead, with the
				// same keep flag as the copy branch.
				pairedData.setDssFileFromProject(!deleteDataSource, true);
			}
		}
	}
	//Localize time series data
	ArrayList gages = new ArrayList();
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.AIR_PRESSURE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ALTITUDE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CONCENTRATION));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CROP_COEFFICIENT));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ET_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.FLOW_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.HUMIDITY));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PERCENT));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PRECIP_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SEDIMENT_LOAD));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SOLAR_RADIATION));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.STAGE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SWE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.WINDSPEED));
		// search through all available time-series gages
	size = gages.size();
	for (int i = 0; i < size; i++) {
		TimeSeriesGage gage = (TimeSeriesGage) gages.get(i);
		if (gage.isDataAvailable()) {
				// get the data source DSS file and pathname information
			pathnames.clear();
				// check that the data is in an external DSS file
			if (gage.isNotLocal()) {
				sourceFile.setDSSFileName(gage.getDssFileName());
				// The D part is wildcarded so that every matching record of the series is
				// collected, not just one block. With no match the copy and the repoint are
				// skipped and the gage keeps its external file.
				DSSPathname pathname = new DSSPathname(gage.getPathname());
					// collect the matching pathnames; copy only if any were found
				if (sourceFile.searchDSSPaths(pathname.aPart(), pathname.bPart(), 
					pathname.cPart(), "*", pathname.ePart(),
					pathname.fPart(), pathnames) > 0) {
						// set up the DSS file to store the data object
					targetFile.setDSSFileName(
						NameUtil.combinePath(dataDir, 
							NameUtil.addExtension(gage.getGageName(), ".dss")));
						// copy the records into the new DSS file
					targetFile.copyRecordsInto(sourceFile, pathnames);
					// The target is named from the gage's name with a .dss extension and placed in
					// the data directory.
					gage.setDssFileName(targetFile.DSSFileName(), !deleteDataSource, false);
						// close the files
					targetFile.close();
				}
				// The source is closed whether or not anything matched, while the target is opened
				// and closed only inside the match branch.
				sourceFile.close();
			} else {//external data not specified for this record.  Now local
				gage.setDssFileFromProject(!deleteDataSource, false);
			}
		}
	}
	//Localize gridded data
	ArrayList grids = new ArrayList();
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.AIR_PRESSURE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ALBEDO));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.COLD_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.COLD_CONTENT_ATI));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.CROP_COEFFICIENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ELEVATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ENERGY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.HUMIDITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.IMPERVIOUS_AREA));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.LIQUID_WATER_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.MELT_RATE_ATI));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.MOISTURE_DEFICIT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.PERCOLATION_RATE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.POROSITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.PRECIPITATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SATURATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SCS_CURVE_NUMBER));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SNOW_DEPTH));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SNOW_WATER_EQUIVALENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SOLAR_RADIATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.STORAGE_CAPACITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.STORAGE_COEFFICIENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.TEMPERATURE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WATER_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WATER_POTENTIAL));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WIND_SPEED));
		// search through all available gridded data
	size = grids.size();
	for (int i = 0; i < size; i++) {
		// Grids are copied whenever their data is available, without the external-file test used
		// for paired data and gages. Both the D and E parts are wildcarded so that records for
		// every time match.
		ParameterGrid grid = (ParameterGrid) grids.get(i);
			// check that the data is available
		if (grid.isDataAvailable(true)) {
				// get the data source DSS file and pathname information
			pathnames.clear();
			sourceFile.setDSSFileName(grid.getDssFileName());
			DSSPathname pathname = new DSSPathname(grid.getPathname());
				// collect the matching pathnames; copy only if any were found
			if (sourceFile.searchDSSPaths(pathname.aPart(), pathname.bPart(),
				pathname.cPart(), "*",
				"*", pathname.fPart(), pathnames) > 0) {
					// set up the DSS file to store the data object
				targetFile.setDSSFileName(
					NameUtil.combinePath(dataDir,
						NameUtil.addExtension(grid.getName(), ".dss")));
					// copy the records into the new DSS file
				targetFile.copyRecordsInto(sourceFile, pathnames);
				grid.setDssFileName(targetFile.DSSFileName(), false);
					// close the files
				targetFile.close();
			}
			sourceFile.close();
		}
	}
}

/** Load just the model elements necessary to support the results of the currently
 * loaded model.
 *@return an error flag: 0 OK, less than zero failure
 */
public int loadBasinState() {
	// Return codes: -1 no album or an IO error, -2 no snapshot for the current run, -3 the
	// snapshot file is missing, -4 it cannot be both read and written, -5 it is empty, -6 its
	// first record is not Snapshot, -7 the basin could not be opened, -8 the loaded basin has
	// another name. Any other value comes from readComponentRecords.
	if (snapshotAlbum() == null)
		return -1;
	//find the snapshot associated with the current run
	ModelRecord record = album.findSnapshot(runData().getStartStateName());
	if (record == null) {
		return -2;
	}
	//load up this basin model
	String fname = NameUtil.combinePath(DataSettings.getSnapshotDirectory(), record.getFileName());
	File flSnapshot = new File(fname);
	if (!flSnapshot.exists()) {
		Object[] s = new Object[] {fname, runData().getName()};
		ErrorProcessor.notifyError(10158, s,
		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -3;
	}
	if (!flSnapshot.canRead() || !flSnapshot.canWrite()) {
		Object[] se = new Object[] {fname};
		ErrorProcessor.notifyError(10159, se,
		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -4;
	}

	// read in the snapshot
	int basinReturn = -1;
	BufferedReader in = null;
	try {
		in = new BufferedReader(new FileReader(flSnapshot) );
		List recs = new ArrayList(25);
		// The same reader is passed on to readComponentRecords later, so this read must leave the
		// stream at the start of the component records.
		int count = NameUtil.readRecords(in, recs, false, false);
		if (count == 0) {
			Object[] s = new Object[] {fname};
			ErrorProcessor.notifyError(10160, s,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			basinReturn = -5;
		} else {
			ParameterRecord rec = (ParameterRecord) recs.get(0);
			if (rec.key.compareToIgnoreCase("Snapshot") != 0) {//snapshot type must be first
				Object[] s = new Object[] {fname};
				ErrorProcessor.notifyError(10160, s,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				basinReturn = -6;
			} else {
				// set the first record as having been read
				rec.processed = true;
				// snapshot type matches: now check the snapshot basin
				String basinName = new String();
				int i = 0;
				// Every unprocessed BasinModel record is scanned. If there are several, the last
				// one wins.
				while (i < recs.size()) {
					rec = (ParameterRecord) recs.get(i);
					if (!rec.processed && rec.key.compareToIgnoreCase("BasinModel") 
						== 0) {// the basin model name has been found
						basinName = rec.value;
						rec.processed = true;
					}
					i++;
				}
				// With no basin loaded, the basin named in the snapshot is opened. With a basin
				// already loaded, its name must match by the project's name comparator.
				if (basinModel == null) {
					openBasin(basinName);
					if (basinModel == null) {
						// These early returns leave from inside try, and the finally block still
						// closes the reader.
						return -7;
					}
				} else {
					if (DataSettings.getNameComparator().compare(basinModel.name(), 
						basinName) != 0) {
						Object[] s = new Object[] {basinName, basinModel.name()};
						ErrorProcessor.notifyError(10161, s,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						return -8;
					}
				}
					// read in the rest of the file
				basinReturn = basinModel.readComponentRecords(in, fname);
			}
		}
	} catch (IOException ioe) {//report the error for this snapshot file
		Object[] s = new Object[] {fname};
		ErrorProcessor.notifyError(10201, s, ErrorLevel.ERROR,
			ErrorDestination.DISPLAYLIST);
		basinReturn = -1;
	} finally {//close the file
		if (in != null) {
			// A failure while closing is ignored, so the code returned reflects the read and not
			// the close.
			try {
				in.close();
			} catch (IOException e) {}
			in = null;
		}
	}

	return basinReturn;
}

public void setProjectDSSFileName(String value) {
	// The comparison ignores case, so a name that differs only in case changes nothing and fires
	// no event. When no name is set yet, any value is taken.
	if (dssFileName != null && dssFileName.equalsIgnoreCase(value)) {
		return;
	}
	dssFileName = value;
	setModelDirty(true);
	fireStringCleared(dssFileName);
}

/** Reset the external DSS file name for all objects that are connected
 * to the project DSS file.
 */
public void resetProjectDSSFileName(String value) {
		//make sure we need to reset the name
	if (dssFileName.equalsIgnoreCase(value)) {
		// The method returns silently when the name is the same ignoring case, when the parent
		// directory does not exist, or when the extension is not DSS. dssFileName must already be
		// set.
		return;
	}
	File selectedFile = new File(value);
	if (!selectedFile.getParentFile().exists()) {
		return;
	}
	if (!NameUtil.getExtension(value).equalsIgnoreCase("DSS")) {
		return;
	}
	//update each object that is connected to the project DSS file
	//Run Manager
	List runs = this.runs.getRuns();
	// The local list shadows the runs field, so the manager is reached through this.runs.
	int size = runs.size();
	for (int i = 0; i < size; i++) {
		((RunLogEntry) runs.get(i)).resetDssFileName();
	}
	//Optimization Trials
	for (OptimizerTrial optimizer : (Iterable<OptimizerTrial>) basinOptimizer.getTrials()) {
		// Every object tied to the project file is reset before the name changes, so each one is
		// still bound to the old file when reset.
		optimizer.resetDssFileName();
	}
	//Depth-Area weights
	List aAnalyses = analysisManager.getAnalyses(AnalysisType.DEPTH_AREA);
	size = aAnalyses.size();
	for (int i = 0; i < size; i++) {
		((AlternativeElement) aAnalyses.get(i)).resetDssFileName();
	}
	//Frequency Analyses
	aAnalyses = analysisManager.getAnalyses(AnalysisType.FREQUENCY);
	size = aAnalyses.size();
	// Frequency analyses are handled by setReady rather than by a DSS file reset.
	for (int i = 0; i < size; i++) {
		((FrequencyAnalysis) aAnalyses.get(i)).setReady("", true);
	}
	//Forecast Alternatives
	List alternatives = forecastManager.getAlternatives();
	size = alternatives.size();
	for (int i = 0; i < size; i++) {
		((ForecastAlternative) alternatives.get(i)).resetDssFileName();
	}
	//Save all data
	saveAll();
	//close each data manager
	closeBasin(false, true);
	// The models are saved first, then closed without prompting, and only then is the old DSS file
	// closed.
	closeMet(false, true);
	closeControl(false, true);
	//close the DSS file
	HecDSSFileDataManager dssFile = new HecDSSFileDataManager();
	// The old file is requested and closed by the old name, so this must come before the
	// assignment below.
	dssFile.requestFile(dssFileName, false);
	dssFile.closeFile();
	//reset the file name
	dssFileName = value;
	setModelDirty(true);
}

/** Returns true if this project, any of its models or any of its
 *  managers has unsaved data.
 */
@Override
public boolean modelDirty() {
	// The result is true as soon as any single source reports unsaved data. The data managers are
	// reached statically with no null test, while the project's own managers are tested for null
	// because they may not be loaded.
	boolean value = false;
	if (modelDirty)
		value = true;
	else if (isBasinModelDirty())
		value = true;
	else if (isMetModelDirty())
		value = true;
	else if (isControlModelDirty())
		value = true;
	else if (DataManager.getTimeSeriesGageManager().modelDirty())
		value = true;
	else if (DataManager.getPairedDataManager().modelDirty())
		value = true;
	else if (DataManager.getParameterGridManager().modelDirty())
		value = true;
	else if (runs != null && runs.hasUnsavedChanges())
		value = true;
	else if (album != null && album.isModified())
		value = true;
	else if (basinOptimizer != null && basinOptimizer.needsSave())
		value = true;
	else if (analysisManager != null && analysisManager.modelDirty())
		value = true;
	else if (forecastManager != null && forecastManager.modelDirty())
		value = true;
	return value;
}


//=== SAVE AND LOAD

    /** Saves the project settings to disk without reference to any associated files.
     * @return may return an error code indicating the type of failure, if there was a failure,
     * or may return 0 if the save was successful
     */
    public int saveProject()
    {
        // Nothing is written when the project is unchanged or saving is not permitted. Both cases
        // return 0, the same as a successful save.
        if (!modelDirty())
        {
            return 0;
        }
		if (!savePermitted())
        {
            return 0;
        }
        //Handled only if the original file has been deleted.
        File modelFile = new File(projectFilePath);
        // The file is recreated only when it is missing, so the canWrite check below can apply to
        // it.
        if (!modelFile.exists())
        {
            try
            {
                modelFile.createNewFile();
            }
            catch (IOException ioe)
            {
                Object [] obs = { projectFilePath };
                ErrorProcessor.notifyError(10178, obs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
        }
        if (!modelFile.canWrite())
        {
            Object [] obs = { projectFilePath };
            ErrorProcessor.notifyError(10162, obs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        PrintWriter pw = null;
        try
        {
            pw = new PrintWriter(new FileWriter(modelFile));
            pw.println("Project: " + name);
            pw.println("     Description: " + description);
            pw.println("     Version: " + Version.versionAtLevel(3));
            pw.println("     Filepath Separator: " + System.getProperty("file.separator"));
            // A DSS name that still has the unset prefix is written as its base name only.
            String fileName = this.projectDSSFileName();
            if (fileName.startsWith(DataSettings.unsetDssPrefix()))
            {
                fileName = NameUtil.baseName(fileName);
            }
            pw.println("     DSS File Name: " + fileName);
            TimeZone tz = projectTimeZone();
            // The time zone line appears only when a zone is set.
            if (tz != null)
            {
                pw.println("     Time Zone ID: " + tz.getID());
            }
            pw.println("     Unit System: " + (unitSystem() == 2 ? "Metric" : "English"));
            pw.println("End:");
            pw.println();
            final int metEntriesSize = this.metEntries.size();
            // Before writing, the open model's description is copied into its matching entry, so
            // edits made in the open model reach the project file. Only the first entry with that
            // name is updated.
            if (metModel != null)
            {
                for (int j = 0; j < metEntriesSize; j++)
                {
                    BasinRef br = (BasinRef) this.metEntries.get(j);
                    if (DataSettings.nameComparator().equals(metModel.name(), br.getName()))
                    {
                        br.setDescription(metModel.description());
                        break;
                    }
                }
            }
            // Meteorology entries are written as "Precipitation:" blocks, followed by the basin
            // and control blocks. Each block ends with "End:" and a blank line.
            for (int kTag = 0; kTag < metEntriesSize; kTag++)
            {
                BasinRef br = (BasinRef) this.metEntries.get(kTag);
                pw.println("Precipitation: " + br.getName());
                pw.println("     FileName: " + br.getFileName());
                pw.println("     Description: " + br.getDescription());
                pw.println("End:");
                pw.println();
            }

            final int basinEntriesSize = this.basinEntries.size();
            if (basinModel != null)
            {
                for (int j = 0; j < basinEntriesSize; j++)
                {
                    BasinRef br = (BasinRef) this.basinEntries.get(j);
                    if (DataSettings.nameComparator().equals(basinModel.name(), br.getName()))
                    {
                        br.setDescription(basinModel.description());
                        break;
                    }
                }
            }
            for (int kTag = 0; kTag < basinEntriesSize; kTag++)
            {
                BasinRef br = (BasinRef) this.basinEntries.get(kTag);
                pw.println("Basin: " + br.getName());
                pw.println("     FileName: " + br.getFileName());
                pw.println("     Description: " + br.getDescription());
                pw.println("End:");
                pw.println();
            }

            final int controlEntriesSize = this.controlEntries.size();
            if (currentControl != null)
            {
                for (int j = 0; j < controlEntriesSize; j++)
                {
                    BasinRef br = (BasinRef) this.controlEntries.get(j);
                    if (DataSettings.nameComparator().equals(currentControl.name(), br.getName()))
                    {
                        br.setDescription(currentControl.description());
                        break;
                    }
                }
            }
            for (int kTag = 0; kTag < controlEntriesSize; kTag++)
            {
                BasinRef br = (BasinRef) this.controlEntries.get(kTag);
                pw.println("Control: " + br.getName());
                pw.println("     FileName: " + br.getFileName());
                pw.println("     Description: " + br.getDescription());
                pw.println("End:");
                pw.println();
            }
        }
        catch (IOException ioe)
        {
            Object [] obs = { projectFilePath };
            ErrorProcessor.notifyError(10178, obs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        finally
        {
            if (pw != null)
            {
                pw.close();
            }
        }
        saveRunLog();
        this.setSavedModelVersion(Version.versionAtLevel(3));
        this.setModelDirty(false);

        return 0;
    }

    /** Save the run log
     * @return the error code, where 0 indicates success
     */
    public int saveRunLog()
    {
        int result = 0;
        // With no run manager there is nothing to save, and 0 is returned.
        if (this.runs != null)
        {
            // The run log sits in the project directory as the project name plus ".run".
            String fileName = NameUtil.resolve(projectDirectory, NameUtil.appendExtension(name, ".run"));
            result = runs.saveToFile(fileName, false);
        }
        return result;
    }

    /** Writes the project file and the run, trial and forecast lists at once, as a rename writes
     * the model's file under its new name at once, so that No at a later save question leaves no
     * list naming a file that is gone.
     */
    private void saveModelLists()
    {
        saveProject();
        basinOptimizerManager().saveTrials();
        getForecastManager().setAllFlags(false);
    }

    /** Save this project and any directly associated data
     * @return the first nonzero error code, 0 indicates success
     */
    public int saveAll()
    {
        // The models' lock is taken before the project's monitor, in the order a run chosen on the
        // event thread takes them (setRun asks for the analysis manager while it opens the run's
        // models): the other way round, File > Save Project and that choice waited for each other.
        runLock.lock();
        try
        {
            return saveAllLocked();
        }
        finally
        {
            runLock.unlock();
        }
    }

    synchronized private int saveAllLocked()
    {
        // Saves stop at the first component that reports a nonzero code, and later parts are not
        // saved. The time series, paired data, grid and terrain saves report no code.
        int result = 0;
        if (modelDirty())
        {
            int error = saveProject();
            if (error != 0)
            {
                return error;
            }
        }
        if (basinModel != null)
        {
            // A basin is saved when it is dirty or when it flags that a save is required.
            if (basinModel.modelDirty() || basinModel.isSaveRequired())
            {
                int error = saveBasin();
                if (error != 0)
                {
                    return error;
                }
            }
        }
        if (metModel != null)
        {
            if (metModel.modelDirty())
            {
                int error = saveMet();
                if (error != 0)
                {
                    return error;
                }
            }
        }
        if (currentControl != null)
        {
            if (currentControl.modelDirty())
            {
                int error = saveControl();
                if (error != 0)
                {
                    return error;
                }
            }
        }
        if (DataManager.timeSeriesManager() != null)
        {
            DataManager.saveTimeSeries();
        }
        if (DataManager.pairedDataManager() != null)
        {
            DataManager.savePairedData();
        }
        if (DataManager.gridManager() != null)
        {
            DataManager.saveGrids();
        }
        if (DataManager.terrainManager() != null)
        {
            DataManager.saveTerrain();
        }
        if (album != null)
        {
            int error = album.save(false);
            if (error != 0)
            {
                return error;
            }
        }
        if (basinOptimizer != null)
        {
            int err = basinOptimizer.saveTrials();
            if (err != 0)
            {
            	return err;
            }
        }
        if (analysisManager != null)
        {
            int err = analysisManager.save(false);
            if (err != 0)
            {
            	return err;
            }
        }
        if (forecastManager != null)
        {
            int err = forecastManager.setAllFlags(false);
            if (err != 0)
            {
            	return err;
            }
        }
        int error = saveRunLog();
        if (error != 0)
        {
			return error;
		}
        return result;
    }

//=== IMPORT

    /** Import a card-deck file into this project, all new elements are added and current ones closed.
     * @param hec1FileName the path or name of the card-deck file
     * @return 0 if successful, otherwise an error code indicating the nature of the failure
     */
    public int importHEC1(String hec1FileName, String stateHydroFile, String newBasinName, String newMetName, String newControlName)
    {
        int result = 0;
        if (!isProjectDirectoryWritable())
        {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return result;
        }
        // Any open basin, meteorology and control models are closed before the import creates new
        // ones to receive it.
        if (this.basinModel != null)
        {
            this.closeBasin(true, true);
        }
        if (this.metModel != null)
        {
            this.closeMet(true, true);
        }
        if (this.currentControl != null)
        {
            this.closeControl(true, true);
        }
        new String();
        new String();
        String choice = new String();

        String comments;

        String fileBaseName = NameUtil.baseName(hec1FileName);
        // An empty requested name falls back to the base name of the card-deck file. The same rule
        // applies to the meteorology and control names.
        if (newBasinName.length() > 0)
        {
            comments = newBasinName;
        }
        else
        {
            comments = fileBaseName;

        }
        Basin bev = createNewBasin(comments, choice, true);
        // If a creation fails, -1 is returned and any components created before it stay in the
        // project.
        if (bev == null)
        {
            return -1;
        }
        if (newMetName.length() > 0)
        {
            comments = newMetName;
        }
        else
        {
            comments = fileBaseName;

        }
        MeteorologyManager mev = this.createNewMet(comments, choice, true);
        if (mev == null)
        {
            return -1;
        }
        if (newControlName.length() > 0)
        {
            comments = newControlName;
        }
        else
        {
            comments = fileBaseName;
        }
        ControlModel cev = this.createNewControl(comments, choice, true);
        if (cev == null)
        {
            return -1;
        }
        HecTime time = new HecTime(HecTime.SECOND_GRANULARITY);
        time.setCurrent();
        // The project log is opened on demand so the start and end notes below are written to it.
        if (this.logWriter == null)
        {
            this.openProjectLogFile();
        }
        ErrorProcessor.setLogFileStream(logWriter);
        Object obs[] = new Object[2];
        obs[0] = hec1FileName;
        obs[1] = DataSettings.formatTime(time, true);
        ErrorProcessor.notifyError(10182, obs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        // Table notification is switched off for the import and restored to its earlier setting
        // afterwards, whatever the result.
        boolean tableNotification = DataManager.getModel().isTableNotification();
        DataManager.getModel().setTableNotification(false);
        // Progress starts at 0. It is reported as 100 with the element count only when the import
        // returns 0.
        notifyAmountImported(0, 0); //notify that a new record of elements is to be created
        BasinRecordProcessor maker = new BasinRecordProcessor(this.basinModel, this.metModel, this.currentControl, DataManager.timeSeriesManager());
        // Both input paths are resolved against the project directory. An absent state file
        // becomes an empty path.
        String fileName = NameUtil.resolve(projectDirectory, hec1FileName);
        String stateHydroPath = "";
        if (stateHydroFile != null && stateHydroFile.length() > 0)
        {
            stateHydroPath = NameUtil.resolve(projectDirectory, stateHydroFile);
        }
        result = maker.importHec1File(fileName, stateHydroPath);
        if (result == 0)
        {
            this.notifyAmountImported(100, this.basinModel.getElements(ComponentType.UNSPECIFIED).size());
        }
        DataManager.getModel().setTableNotification(tableNotification);
        // The same time object is reset to now, so the end note carries the finish time next to
        // the file name.
        time.setCurrent();
        obs[1] = DataSettings.formatTime(time, true);
        ErrorProcessor.notifyError(10183, obs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        this.logWriter.flush();
        // The project is marked dirty even when the import failed.
        this.setModelDirty(true);
        return result;
    }

//=== SOURCE CALCULATION

    public int getComputeType()
    {
        return computeType;
    }

    /** Clears the current compute target when it uses the named component of the given kind. */
    protected void checkComponentAgainstCompute(String componentName, int kind)
    {
        // kind 1 is a basin, 2 a meteorology model and 3 a control model. When the current target
        // refers to that component, the target is cleared.
        if (computeType == 1)
        {
            try
            {
                if (kind == 1)
                {
                    if (DataSettings.nameComparator().equals(componentName, runData().getBasinName()))
                    {
                        setCompute("", 0);
                    }
                }
                else if (kind == 2)
                {
                    if (DataSettings.nameComparator().equals(componentName, runData().getMetName()))
                    {
                        setCompute("", 0);
                    }
                }
                else if (kind == 3 && DataSettings.nameComparator().equals(componentName, runData().getControlName()))
                {
                    setCompute("", 0);
                }
            }
            catch (NullPointerException npe)
            {
            }
        }
        else if (computeType == 2)
        {
            // Optimizer trials and forecast alternatives are checked only against basin and
            // meteorology names, never against kind 3.
            OptimizerTrial trial = basinOptimizerManager().currentTrial();
            try
            {
                if (kind == 1)
                {
                    if (DataSettings.nameComparator().equals(componentName, trial.getBasinName()))
                    {
                        setCompute("", 0);
                    }
                }
                else if (kind == 2 && DataSettings.nameComparator().equals(componentName, trial.getMetName()))
                {
                    setCompute("", 0);
                }
            }
            catch (NullPointerException npe)
            {
            }
        }
        else if (computeType == 3)
        {
            Analysis analysis = getAnalysisManager().currentAnalysis();
            try
            {
                // A depth-area analysis takes its components from the run log entry of the run it
                // names.
                RunLogEntry entry = runLog().getEntry(((AlternativeElement) analysis).getRunName());
                if (kind == 1)
                {
                    if (DataSettings.nameComparator().equals(componentName, entry.getBasinName()))
                    {
                        setCompute("", 0);
                    }
                }
                else if (kind == 2)
                {
                    if (DataSettings.nameComparator().equals(componentName, entry.getMetName()))
                    {
                        setCompute("", 0);
                    }
                }
                else if (kind == 3 && DataSettings.nameComparator().equals(componentName, entry.getControlName()))
                {
                    setCompute("", 0);
                }
            }
            catch (NullPointerException npe)
            {
            }
        }
        else if (computeType == 4)
        {
            ForecastAlternative alternative = getForecastManager().getSelected();
            try
            {
                if (kind == 1)
                {
                    if (DataSettings.nameComparator().equals(componentName, alternative.getBasinName()))
                    {
                        setCompute("", 0);
                    }
                }
                else if (kind == 2 && DataSettings.nameComparator().equals(componentName, alternative.getMetName()))
                {
                    setCompute("", 0);
                }
            }
            catch (NullPointerException npe)
            {
            }
        }
    }

    /** The current target for computation can be a run, optimizer trial, analysis or forecast alternative. */
    public Simulation getCurrentSimulation()
    {
        Simulation simulation;
        switch (getComputeType())
        {
            case 0:
                simulation = null;
                break;
            case 1:
                simulation = runData();
                break;
            case 2:
                simulation = basinOptimizerManager().currentTrial();
                break;
            case 3:
                simulation = getAnalysisManager().currentAnalysis();
                break;
            case 4:
                simulation = getForecastManager().getSelected();
                break;
            case 5:
                simulation = getAnalysisManager().currentAnalysis();
                break;
            default:
                // Only the values 0 to 5 are valid. Any other computeType means the field was set
                // outside setCompute.
                throw new UnsupportedOperationException("Project.getCurrentSimulation(): computeType = "
                        + getComputeType());
        }
        return simulation;
    }

    /** Selects the named compute target of the given kind and notifies the observers.
     * @return the error code, 0 indicates success
     */
    public int setCompute(String computeName, int type)
    {
        // Under the models' lock, which closeProject holds throughout: a choice made meanwhile (the
        // selector's refill sees the closing project's target cleared) waits for the close, and a
        // closed project (its runs let go) takes no target. Reselecting the same kind and name is a
        // no-op: nothing is deselected and no observer is notified.
        if (computeType == type && DataSettings.nameComparator().equals(computeName, projectName))
        {
            return 0;
        }
        runLock.lock();
        try
        {
            return runs == null ? -1 : setComputeLocked(computeName, type);
        }
        finally
        {
            runLock.unlock();
        }
    }

    private int setComputeLocked(String computeName, int type)
    {
        int result = 0;
        if (type == 0)
        {
            computeName = "";
        }
        // Each branch deselects the other kinds of target before selecting its own, so at most one
        // of run, trial, analysis or forecast alternative is current.
        if (type == 0)
        {
            basinOptimizerManager().selectTrialByName("");
            getAnalysisManager().setCurrentAnalysis(null, false);
            getForecastManager().selectAlternative("");
            clearRun();
            computeType = 0;
            projectName = "";
        }
        else if (type == 1)
        {
            basinOptimizerManager().selectTrialByName("");
            getAnalysisManager().setCurrentAnalysis(null, false);
            getForecastManager().selectAlternative("");
            result = setRun(computeName, true);
            computeType = 1;
            projectName = computeName;
        }
        else if (type == 2)
        {
            getAnalysisManager().setCurrentAnalysis(null, false);
            getForecastManager().selectAlternative("");
            clearRun();
            result = basinOptimizerManager().selectTrialByName(computeName);
            computeType = 2;
            projectName = computeName;
        }
        else if (type == 3)
        {
            basinOptimizerManager().selectTrialByName("");
            getForecastManager().selectAlternative("");
            clearRun();
            // Types 3 and 5 both select through the analysis manager. They differ only in the
            // analysis type asked for: depth-area for 3, frequency for 5.
            result = getAnalysisManager().selectAnalysis(computeName, AnalysisType.DEPTH_AREA, true);
            computeType = 3;
            projectName = computeName;
        }
        else if (type == 5)
        {
            basinOptimizerManager().selectTrialByName("");
            getForecastManager().selectAlternative("");
            clearRun();
            result = getAnalysisManager().selectAnalysis(computeName, AnalysisType.FREQUENCY, true);
            computeType = 5;
            projectName = computeName;
        }
        else if (type == 4)
        {
            getAnalysisManager().setCurrentAnalysis(null, false);
            basinOptimizerManager().selectTrialByName("");
            clearRun();
            result = getForecastManager().selectAlternative(computeName);
            computeType = 4;
            projectName = computeName;
        }
        // On failure every kind of target is deselected and computeType drops to 0. Observers are
        // then told an empty name together with the requested type, not 0.
        if (result != 0)
        {
            computeType = 0;
            computeName = "";
            basinOptimizerManager().selectTrialByName("");
            getAnalysisManager().setCurrentAnalysis(null, false);
            getForecastManager().selectAlternative("");
            clearRun();
        }
        List observers;
        // Observers are copied under the lock and called outside it. A callback can then add or
        // remove observers without disturbing this iteration, and the lock is not held while
        // observer code runs.
        synchronized (this.basinObservers)
        {
            observers = new ArrayList(this.basinObservers);
        }
        for (Iterator iter = observers.iterator(); iter.hasNext();)
        {
            try
            {
                ((BasinObserver) iter.next()).onComputeChanged(computeName, type);
            }
            catch (ClassCastException cce)
            {
            }
        }
        return result;
    }

//=== RUN MANAGEMENT

    /** Adds a new run with the given components and makes it the current compute target. */
    public int addRun(String runName, String runDescription, String basinName, String metName, String controlName)
    {
        String newName = runName;
        if (newName != null && newName.length() != 0)
        {
            if (newName.length() > DataLimits.NAME.maxLength())
            {
                Object [] obs = { newName, Integer.toString(DataLimits.NAME.maxLength()) };
                ErrorProcessor.notifyError(10197, obs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                newName = newName.substring(0, DataLimits.NAME.maxLength());
            }
        }
        else
        {
            // A null or empty name falls back to a generated default.
            newName = defaultRunName();
        }
        // When the name is taken, the error is reported, no run is added, and the existing run of
        // that name still becomes the compute target below.
        if (runs != null && !runs.isNameUnique(newName))
        {
            Object [] obs = { newName };
            ErrorProcessor.notifyError(10198, obs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        else
        {
            RunLogEntry run = new RunLogEntry(newName);
            run.setDescription(runDescription);
            run.setBasinName(basinName, true);
            run.setMetName(metName, true);
            run.setControlName(controlName, true);
            // A missing run manager is detected only after the name checks. It returns -2 here,
            // while the other overload returns -1.
            if (runs == null)
            {
                return -2;
            }
            int error = runs.addRun(run);
            if (error < 0)
            {
                return error;
            }
            notifyRunLogChange();
        }
        return setCompute(newName, 1);
    }

    public int addRun(RunLogEntry run)
    {
        if (runs == null)
        {
            return -1;
        }
        int error = runs.addRun(run);
        if (error < 0)
        {
            return error;
        }
        notifyRunLogChange();
        return setCompute(run.getName(), 1);
    }

    public int deleteRun(String runName)
    {
        if (runs == null)
        {
            return -1;
        }
        // runLock keeps currentRun from changing while the run is removed.
        runLock.lock();
        try
        {
            // The compute target is cleared first, so it never refers to a run that has been
            // removed.
            Simulation currentSimulation = getCurrentSimulation();
            if (currentSimulation != null && currentSimulation.getSimulationType() == 1
                    && DataSettings.nameComparator().equals(currentSimulation.getName(), runName))
            {
                setCompute("", 0);
            }
            // Deleting the held current run also tells listeners the current run changed. Deleting
            // any other run only updates the run log.
            if (currentRun != null && DataSettings.nameComparator().equals(currentRun.getName(), runName))
            {
                currentRun = null;
                runs.removeRun(runName);
                notifyRunLogChange();
                notifyCurrentRunChanged(true);
            }
            else
            {
                runs.removeRun(runName);
                notifyRunLogChange();
            }
        }
        finally
        {
            runLock.unlock();
        }
        return 0;
    }

//=== COMPUTE
    /** Run the current project structures */
    public int compute(boolean isAnalyze)
    {
        int result = 0;
        // computeLock makes compute calls on one project run one at a time.
        computeLock.lock();
        try
        {
            // The run is computed with the popup and precipitation flags on. Afterwards each
            // observer receives the run, and receives 100 with the completed count only on
            // success.
            result = computeModel(isAnalyze, true, true);
            List observers;
            synchronized (this.basinObservers)
            {
                observers = new ArrayList(this.basinObservers);
            }
            for (Iterator iter = observers.iterator(); iter.hasNext();)
            {
                try
                {
                    BasinObserver observer = (BasinObserver) iter.next();
                    observer.onBasinAdded(this.runData());
                    if (result == 0)
                    {
                        observer.onValueUpdated(100, this.completedCount);
                    }
                }
                catch (ClassCastException cce)
                {
                }
            }
        }
        finally
        {
            computeLock.unlock();
        }
        return result;
    }
    /** Compute the project with the given observers
     * @return the error code to report, 0 if not an error
     */
    public int compute(List projecObservers, boolean isAnalyze, String basePath)
    {
        int result = 0;
        computeLock.lock();
        try
        {
            // This overload is the five-argument one with showPopup and computePrecip both fixed
            // to true.
            result = computeModel(projecObservers, isAnalyze, true, true, basePath);
        }
        finally
        {
            computeLock.unlock();
        }
        return result;
    }

    public int compute(List projecObservers, boolean isAnalyze, boolean showPopup, boolean computePrecip, String basePath)
    {
        int result = 0;
        computeLock.lock();
        try
        {
            result = computeModel(projecObservers, isAnalyze, showPopup, computePrecip, basePath);
        }
        finally
        {
            computeLock.unlock();
        }
        return result;
    }

    /** Computes the precipitation of the given components only, as a forced compute of the current run.
     * @return the error code to report, 0 if not an error
     */
    public int compute(List components, boolean computeGridded, boolean computeTimeseries, boolean computeHyetographs, boolean deleteGridded)
    {
        computeLock.lock();
        try
        {
            return computeModel(components, true, computeGridded || computeTimeseries || computeHyetographs, false, runData().getSaveStateNameText());
        }
        finally
        {
            computeLock.unlock();
        }
    }

//=== COMPONENT MANAGEMENT
    /** Delete a specific basin.
    * @param basinName is the name of the basin to delete.
    * @return 0 if successful or -1 otherwise.
    */
    public int deleteBasin(String basinName, boolean flag1)
    {
        // basinLock is held for the whole delete, including the directory check.
        this.basinLock.lock();
        try
        {

            if (!isProjectDirectoryWritable())
            {
                ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // References in other components are updated before the entry is searched for. This
            // happens even when no basin of that name exists.
            this.updateBasinInComponents(basinName, null, flag1);
            for (int j = 0; j < basinEntries.size(); j++)
            {
                BasinRef entry = (BasinRef) this.basinEntries.get(j);

                if (DataSettings.nameComparator().equals(basinName, entry.getName()))
                {
                    // The open basin is closed before its file is deleted, with no save question: its
                    // changes could go nowhere but into that file, and asked on a task's thread under the
                    // models' lock the question could not show.
                    if (this.basinModel != null)
                    {
                    	if(DataSettings.nameComparator().equals(basinName, this.basinModel.name())){
                    		this.closeBasin(false, true);
                    	}
                    }
                    String bfile = NameUtil.resolve(projectDirectory, entry.getFileName());
                    File basinFile = new File(bfile);
                    // A failed file delete only warns. The entry is still removed and 0 is
                    // returned.
                    boolean killed = basinFile.delete();
                    if (!killed)
                    {
                    	Object [] obs = {bfile};
                        ErrorProcessor.notifyError(10145, obs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                    this.basinEntries.remove(entry);
                    entry = null;
                    setModelDirty(true);
                    this.fireStringChanged(basinName);
                    // Returning here ends the loop right after the removal, so the shifted list is
                    // never indexed again.
                    return 0;
                }
            }
            // Reached only when no entry matches the name.
            Object [] obs = {basinName};
            ErrorProcessor.notifyError(10127, obs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        finally
        {
            basinLock.unlock();
        }
    }

    /** Deletes a specific Met model.
     * @param metName String representing name of the Met model.
     */
    public int deleteMet(String metName, boolean flag)
    {
        metLock.lock();
        try
        {
            if (!isProjectDirectoryWritable())
            {
                ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // As with basins, other components are updated before the lookup. A failed file delete
            // is reported at error level with the unresolved file name, but the entry is still
            // removed.
            this.updateMetInComponents(metName, null, flag);
            for (int j = 0; j < this.metEntries.size(); j++)
            {
                BasinRef entry = (BasinRef) this.metEntries.get(j);
                if (DataSettings.nameComparator().equals(metName, entry.getName()))
                {
                    if (this.metModel != null)
                    {
                    	if (DataSettings.nameComparator().equals(metName, this.metModel.name()))
                    	{
                    	 // unasked, as the open basin model is closed in deleteBasin
                    	 this.closeMet(false, true);
                    	}
                    }
                    String bfile = NameUtil.resolve(projectDirectory, entry.getFileName());
                    File metFile = new File(bfile);
                    boolean killed = metFile.delete();
                    if (!killed)
                    {
                    	Object [] obs = {entry.getFileName()};
                        ErrorProcessor.notifyError(10145, obs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    }
                    this.metEntries.remove(entry);
                    entry = null;
                    setModelDirty(true);
                    this.fireStringUpdated(metName);
                    return 0;
                }
            }
            Object [] obs = {metName};
            ErrorProcessor.notifyError(10128, obs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        finally
        {
            metLock.unlock();
        }
    }


    /**
     * Delete the control with the given name from memory and disk.
     *
     * @param name        The control ID.
     * @param bRemoveRefs Passed on when the control is removed from the
     *                    other components of the project.
     * @return Status code : 0 for success, negative otherwise.
     */
    public int deleteControl(String name, boolean bRemoveRefs) {
        int iStatus = 0, i;
        BasinRef compRef;
        String controlFileName;
        // The lock is taken outside the try, so the finally below releases it only after it was
        // actually acquired. Every return path goes through that finally.
        controlLock.lock();

        try {
            // The check runs first, so nothing in memory or on disk changes when the directory is
            // read-only.
            if (!isProjectDirectoryWritable()) {
                ErrorProcessor.notifyError(
                        10215,
                        null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // References are cleared before the lookup below. If the name matches no entry, they
            // have still been updated even though 10129 is reported.
            updateControlInComponents(name, null, bRemoveRefs);

            for (i = 0; i < controlEntries.size(); i++) {
                compRef = (BasinRef) controlEntries.get(i);
                if (DataSettings.getNameComparator().equals(name, compRef.getName())) {
                    //  This ControlReference maps to this control name
                    if (currentControl != null) {
                        // The open control is closed before its file is deleted, so it can neither
                        // save back into that file nor keep using it (unasked, as in deleteBasin).
                        if (DataSettings.getNameComparator().equals(name, currentControl.name())) {
                            closeControl(false, true);
                        }
                    }

                    //  Get full path file name for control file
                    controlFileName = NameUtil.combinePath(projectDirectory, compRef.getFileName());
                    File controlFile = new File(controlFileName);
                    // A failed delete is only reported. The entry is still removed and 0 is still
                    // returned, so the file can remain on disk without a reference.
                    if (!controlFile.delete()) {
                        Object[] args = new Object[1];
                        args[0] = compRef.getFileName();
                        ErrorProcessor.notifyError(
                                10145,
                                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    }

                    controlEntries.remove(compRef);
                    compRef = null;

                    //  This project has now been modified and is not saved to disk
                    setModelDirty(true);
                    fireStringRemoved(name);
                    // Only the first entry whose name matches is removed. Names are compared with
                    // DataSettings' comparator rather than String.equals.
                    return iStatus;
                }
            }
            Object[] args = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(10129,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        finally {
            controlLock.unlock();
        }
    }

    /**
     * Delete the open basin, meteorologic and control models of this project
     * and, if requested, the project files.
     *
     * @param bRemoveBasinRefs   True if the project files should be deleted.
     * @param bRemoveControlRefs True if the project files, output included,
     *                           should be deleted.
     * @return Number of errors deleting the project files, 0 if none were deleted
     */
    protected int deleteComponents(boolean bRemoveBasinRefs,
                                   boolean bRemoveControlRefs) {
        // The result stays 0 when neither flag is set, because no project files are touched then.
        int iStatus = 0;

        if (basinModel != null) {
            // Each component is deleted with bRemoveRefs false. The open models go first, then the
            // files.
            deleteBasin(basinModel.name(), false);
        }
        if (metModel != null) {
            deleteMet(metModel.name(), false);
        }
        if (currentControl != null) {
            deleteControl(currentControl.name(), false);
        }
        if (bRemoveBasinRefs || bRemoveControlRefs) {
            // bRemoveControlRefs alone decides whether output files are part of the deletion.
            iStatus = deleteProjectFiles(bRemoveControlRefs);
        }
        return iStatus;

    }

    /**
     * Copy all files associated with this project to the given directory.
     *
     * @param newProjName     Name of the new project, to replace the current
     *                        name.
     * @param sDestinationDir String containing path to the directory where
     *                        files will be copied.
     * @return Number of files not copied, or the status if too many failed
     */

    protected int copyProjectFiles(String newProjName, String sDestinationDir) {
        //  Get list of files associated with component models in this project
        List fileList = projectFiles(false);

        File inFile, outFile;
        String inFileName, outFileName, sOutputTarget, sExtension;
        int iStatus = 0, iErrCount = 0;
        // Copying stops at the eleventh failure, the first count above maxErrors.
        int maxErrors = 10;

        // close overwritable files to ensure success
        HecDataManager.closeAllFiles();
        HecDataManager.closeMessageFile();

        for (Object aFileList : fileList) {
            inFileName = (String) aFileList;
            inFile = new File(inFileName);
            if (!inFile.exists())
                continue;

            outFileName = NameUtil.getFileName(inFileName);

            //  Tailor out file name to destination name
            if (outFileName.toLowerCase().indexOf(".dss") > -1) {
                // A .dss or .log file is renamed only if it is the project's own file. With
                // project "Old" and new name "New", "Old.dss" becomes "New.dss", while "Gage1.dss"
                // keeps its name.
                if (outFileName.compareToIgnoreCase(NameUtil.addExtension(name, ".dss")) == 0)
                    outFileName = NameUtil.addExtension(newProjName, ".dss");
            } else if (outFileName.toLowerCase().indexOf(".log") > -1) {
                if (outFileName.compareToIgnoreCase(NameUtil.addExtension(name, ".log")) == 0)
                    outFileName = NameUtil.addExtension(newProjName, ".log");
            } else if (outFileName.toLowerCase().indexOf(".hms") > -1) {
                // Files with any of these extensions always take the new project name, keeping
                // their extension.
                outFileName = NameUtil.addExtension(newProjName, ".hms");
            } else if (outFileName.toLowerCase().indexOf(".out") > -1) {
                outFileName = NameUtil.addExtension(newProjName, ".out");
            } else if (outFileName.toLowerCase().indexOf(".gage") > -1) {
                outFileName = NameUtil.addExtension(newProjName, ".gage");
            } else if (outFileName.toLowerCase().indexOf(".pdata") > -1) {
                outFileName = NameUtil.addExtension(newProjName, ".pdata");
            } else if (outFileName.toLowerCase().indexOf(".grid") > -1) {
                outFileName = NameUtil.addExtension(newProjName, ".grid");
            } else if (outFileName.toLowerCase().indexOf(".run") > -1) {
                outFileName = NameUtil.addExtension(newProjName, ".run");
            } else if (outFileName.toLowerCase().indexOf(".smu") > -1) {
                outFileName = NameUtil.addExtension(newProjName, ".smu");
            } else if (outFileName.toLowerCase().indexOf(".nals") > -1) {
                outFileName = NameUtil.addExtension(newProjName, ".nals");
            }

            //  Copy the file to a file with outFileName in the destination
            //  directory
            sOutputTarget = NameUtil.combinePath(sDestinationDir, outFileName);
            outFile = new File(sOutputTarget);
            // Files whose extension is not listed above, basin files included, keep their own
            // names.
            sExtension = NameUtil.getExtension(outFileName);

            //  DSS files have their own copy routine
            if (sExtension.toLowerCase().compareTo("dss") == 0) {
                if (!NameUtil.copyDssFile(inFile, outFile)) {
                    ++iErrCount;
                    Object args[] = new Object[2];
                    args[0] = inFileName;
                    args[1] = sOutputTarget;
                    ErrorProcessor.notifyError(
                            10163,
                            args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
            } else if (sExtension.toLowerCase().compareTo("basin") == 0) {
                //  This is a basin file.  Be sure to copy shapefiles, too.
                try {
                    // A basin file carries up to three shapefiles with the same base name. Each
                    // one that exists is copied under the destination base name.
                    iStatus = NameUtil.copyFile(inFileName, sOutputTarget);
                    String temp1 = NameUtil.removeExtension(inFileName).concat("_Subbasin.shp");
                    File temp = new File(temp1);
                    if (temp.exists())
                        NameUtil.copyShapefile(temp1,
                                NameUtil.removeExtension(sOutputTarget).concat("_Subbasin.shp"));
                    temp1 = NameUtil.removeExtension(inFileName).concat("_Reach.shp");
                    temp = new File(temp1);
                    if (temp.exists())
                        NameUtil.copyShapefile(temp1,
                                NameUtil.removeExtension(sOutputTarget).concat("_Reach.shp"));
                    temp1 = NameUtil.removeExtension(inFileName).concat("_Reservoir.shp");
                    temp = new File(temp1);
                    if (temp.exists())
                        NameUtil.copyShapefile(temp1,
                                NameUtil.removeExtension(sOutputTarget).concat("_Reservoir.shp"));

                } catch (FileNotFoundException fnfe) {
                    ++iErrCount;
                    Object[] args = new Object[2];
                    args[0] = inFileName;
                    args[1] = sOutputTarget;
                    ErrorProcessor.notifyError(
                            10163,
                            args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                } catch (IOException ie) {
                    ++iErrCount;
                    Object[] args = new Object[2];
                    args[0] = inFileName;
                    args[1] = sOutputTarget;
                    ErrorProcessor.notifyError(
                            10163,
                            args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
            } else {
                try {
                    // iStatus holds the result of the last copyFile call. The optimizer, forecast
                    // and snapshot copies below run only while it is 0.
                    iStatus = NameUtil.copyFile(inFileName, sOutputTarget);
                } catch (FileNotFoundException fnfe) {
                    ++iErrCount;
                    Object[] args = new Object[2];
                    args[0] = inFileName;
                    args[1] = sOutputTarget;
                    ErrorProcessor.notifyError(
                            10163,
                            args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                } catch (IOException ie) {
                    ++iErrCount;
                    Object[] args = new Object[2];
                    args[0] = inFileName;
                    args[1] = sOutputTarget;
                    ErrorProcessor.notifyError(
                            10163,
                            args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
            }
            // Once the limit is passed, the remaining files are skipped and iStatus is forced to
            // -1.
            if (iErrCount > maxErrors) {
                iStatus = -1;
                break;
            }
        }
        fileList.clear();

        //  Copy the optimizer, forecast and snapshot files, too
        if (iStatus == 0 && basinOptimizerManager() != null) {
            // The manager accessors create a manager when none is open, so copying can instantiate
            // one.
            iErrCount += basinOptimizerManager().copyFiles(newProjName, sDestinationDir);
            if (iErrCount > maxErrors)
                iStatus = -1;
        }
        if (iStatus == 0 && getForecastManager() != null) {
            iErrCount += getForecastManager().copyFilesTo(newProjName, sDestinationDir);
            if (iErrCount > maxErrors)
                iStatus = -1;
        }
        if (iStatus == 0 && snapshotAlbum() != null) {
            iErrCount += album.copyFiles(newProjName, sDestinationDir);
            if (iErrCount > maxErrors)
                iStatus = -1;
        }


        // Past the limit, -1 is returned instead of the error count. Otherwise the count is
        // returned, and 0 means every copy succeeded.
        if (iErrCount > maxErrors) {
            Object[] args = new Object[2];
            args[0] = Integer.toString(iErrCount);
            args[1] = sDestinationDir;
            ErrorProcessor.notifyError(
                    10164,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return iStatus;
        }

        return iErrCount;
    }

    /**
     * Delete all files associated with this project, except the log file
     * while it is in use, then the log file and the project's own files.
     *
     * @param bRemoveOutput True if output files should be removed.
     * @return Number of errors encountered.
     */

    public int deleteProjectFiles(boolean bRemoveOutput) {
        int iErrCount = 0, i;
        //  Get list of files associated with component models in this project
        List fileList = projectFiles(bRemoveOutput);
        // A forecast manager not made yet is not made to delete its files: reading an alternative
        // opens its basin model, whose file is deleted below. The files it reads go with the rest.
        if (forecastManager == null) {
            fileList.addAll(ForecastManager.listForecastFiles());
        }

        File currFile;
        String fileName;

        // close these files to ensure deletion will be successful
        HecDataManager.closeAllFiles();
        HecDataManager.closeMessageFile();

        // delete the files
        for (i = 0; i < fileList.size(); i++) {
            fileName = (String) fileList.get(i);
            // The log file is still held by logWriter, so it is skipped here and deleted after the
            // writer is closed below.
            if (fileName.compareToIgnoreCase(logFilePath) == 0)
                continue;
            currFile = new File(fileName);
            if (currFile.exists()) {
                if (!currFile.delete()) {
                    ++iErrCount;
                    Object[] args = new Object[1];
                    args[0] = fileName;
                    ErrorProcessor.notifyError(
                            10145,
                            args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
            }
        }
        fileList.clear();


        TrialManager oTMan = basinOptimizerManager();
        if (oTMan != null) {
            iErrCount += oTMan.deleteFiles();
            // The optimizer and forecast managers are dropped after their files go. A later
            // accessor call then builds fresh ones instead of reusing managers whose files are
            // gone.
            closeBasinOptimizerManager();
        }
        ForecastManager fM = forecastManager;
        if (fM != null) {
            iErrCount += fM.deleteFiles();
            closeForecastManager();
        }
        new File(DataSettings.getForecastDirectory()).delete();
        SnapshotAlbum sA = snapshotAlbum();
        if (sA != null) {
            iErrCount += album.deleteFiles();
            album = null;
        }

        // The outputs are gone, so every run entry is marked as not computed, and the run log and
        // project are marked as unmodified.
        runLog().setModified(false);
        List<RunLogEntry> rLEs = runLog().getEntries();
        for (RunLogEntry rLE : rLEs) {
            rLE.setComputed(false);
        }
        setModelDirty(false);

        // The error processor is detached from the log stream before the stream is closed, so no
        // later message is written to a closed writer.
        ErrorProcessor.setLogFileStream(null);
        logWriter.close();
        new File(logFilePath).delete();
        // logWriter is left null from here on.
        logWriter = null;

        new File(DataSettings.getProjectFilePath()).delete();
        new File(DataSettings.getProjectPropertiesPath()).delete();
        new File(DataSettings.getProjectIndexPath()).delete();
        // File.delete removes a directory only when it is empty. If any file above could not be
        // deleted, the project directory stays.
        new File(projectDirectory).delete();

        return iErrCount;
    }

    /**
     * The manager is created on first use, so this never returns null.
     */
    public TrialManager basinOptimizerManager() {
        if (basinOptimizer == null) {
            openBasinOptimizerManager();
        }
        return basinOptimizer;
    }

    protected TrialManager openBasinOptimizerManager() {
        // An existing manager is returned unchanged. A new one is created only when none is open.
        TrialManager returnValue = basinOptimizer;
        if (basinOptimizer == null) {
            returnValue = basinOptimizer = new TrialManager(this);
        }
        return returnValue;
    }

    protected void closeBasinOptimizerManager() {
        if (basinOptimizer != null) {
            basinOptimizer.dispose();
            basinOptimizer = null;
        }
        // The optimize flag is cleared even when no manager was open.
        setIsOptimize(false);
    }

    /**
     * Creation and closing use the same monitor, as for the forecast manager: a manager made while
     * closeProject runs would keep listening to the closed project. The models' lock is taken
     * first, as saveAll takes it: the new manager reads the open basin under it.
     */
    public AnalysisManager getAnalysisManager() {
        runLock.lock();
        try {
            synchronized (this) {
                // A closed project (its runs let go) makes none: a task queued before the close
                // may still ask, and gets null.
                if (analysisManager == null && runs != null) {
                    analysisManager = new AnalysisManager(this);
                }
                return analysisManager;
            }
        } finally {
            runLock.unlock();
        }
    }

    /**
     * The field is nulled even when no manager exists, so the next getAnalysisManager call creates
     * a new one.
     */
    private void closeAnalysisManager() {
        if (analysisManager != null) {
            analysisManager.releaseAnalyses();
        }
        analysisManager = null;
    }

    /**
     * Creation and closing use the same monitor, so a close cannot interleave with lazy creation.
     * The models' lock is taken first, as getAnalysisManager takes it: the alternatives read the
     * open basin.
     */
    public ForecastManager getForecastManager() {
        runLock.lock();
        try {
            synchronized (this) {
                if (forecastManager == null) {
                    forecastManager = new ForecastManager(this);
                }
                return forecastManager;
            }
        } finally {
            runLock.unlock();
        }
    }

    private synchronized void closeForecastManager() {
        if (forecastManager != null) {
            forecastManager.clearAlternatives();
        }
        forecastManager = null;
    }

    /**
     * Change any instance of the element being renamed in
     * all associated meteorology and optimizer models.
     */
    public void renameBasinElement(String oldName, String newName, String elementTag) {

        //  Change this element's name in the optimizer
        basinOptimizerManager().setRunStatus(oldName, newName, elementTag);

        //  Change this element's name in the analysis manager
        getAnalysisManager().replaceText(oldName, newName, elementTag);

        //  if this elements a subbasin
        BasinElement3 elem = basinModel.findComponent(elementTag);
        // Only subbasins are referenced by meteorologic models, so other element types stop here.
        if (elem != null && elem.getComponentType().equals(ComponentType.SUB_BASIN)) {
            //  change this element's name wherever else it occurs in the
            //  Meteorology Model
            if (metModel != null && metModel.hasBasinModel(basinModel.name())) {
                // The open meteorologic model is renamed in memory. The loop below skips it, so
                // its file is not rewritten underneath it.
                metModel.renameElementTo(newName, elementTag);
            }

            //  Rename element in unopened meteorology models
            int count = metEntries.size();
            for (int i = 0; i < count; i++) {
                BasinRef refEntry = (BasinRef) metEntries.get(i);
                // && binds before ||, so an entry is processed when no model is open or when its
                // name differs from the open model's.
                if (metModel == null || metModel != null
                        && !DataSettings.getNameComparator().equals(refEntry.getName(),
                        metModel.name())) {
                    String fileName = NameUtil.combinePath(projectDirectory, refEntry.getFileName());
                    // The model is loaded with false as its last argument, then updated and saved
                    // only if it references the current basin. After that it is released.
                    MeteorologyManager newModel = MeteorologyManager.loadFromFile(fileName, this, false);
                    if (newModel != null) {
                        if (newModel.hasBasinModel(basinModel.name())) {
                            newModel.renameElementTo(newName, elementTag);
                            newModel.saveValues(fileName);
                            newModel.releaseReferences();
                            newModel = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Count one more computed item and report the progress percentage
     * to the observers.
     */
    protected void computeAmount() {
        // The count grows on every call, even when no observer listens.
        completedCount++;

        double dAmount;
        // With intStateA at 8 and completedCount at 3, the reported amount is 37.5. Values above
        // 100 are capped at 100.
        if (intStateA > 0)
            dAmount = (double) completedCount / intStateA * 100.0;
        else
            dAmount = 0.;
        if (dAmount > 100.0)
            dAmount = 100.;

        List obs;
        synchronized (observers) {
            // Observers are notified from a copy, outside the lock, so an observer may register or
            // unregister during its callback.
            obs = new ArrayList(observers);
        }

        for (Object aObs : obs) {
            try {
                BasinObserver modelObs = (BasinObserver) aObs;
                // Observers that are not BasinObservers are skipped through the
                // ClassCastException.
                modelObs.onValueUpdated(dAmount, completedCount);
            } catch (ClassCastException cce) {
            }
        }
    }

    private void applyBasinTimeWindow(List elementList, HecTime startTime,
                                      HecTime endTime, int interval) {
        // Without a control, DataManager keeps its previous window and time zone, and the basin is
        // not touched.
        if (currentControl == null)
            return;

        DataManager.setSimulationStart(startTime);
        DataManager.setSimulationEnd(endTime);
        DataManager.setTimeInterval(interval);
        // The time zone always comes from the open control, not from the arguments.
        DataManager.setTimeZone(currentControl.getTimeZone());
        if (basinModel != null)
            basinModel.applyTimeWindowTo(elementList, startTime, endTime,
                    interval);
    }

    private void applyMetTimeWindow(HecTime startTime, HecTime endTime,
                                    int interval) {
        // Without a control, neither DataManager nor the meteorologic model is updated.
        if (currentControl == null)
            return;

        DataManager.setSimulationStart(startTime);
        DataManager.setSimulationEnd(endTime);
        DataManager.setTimeInterval(interval);
        DataManager.setTimeZone(currentControl.getTimeZone());

        if (metModel != null)
            metModel.computeOverInterval(startTime, endTime, interval);
    }

    /**
     * Initialize and validate the control model that will be used
     * by a computation process.
     *
     * @return 0 if the control is ready, -1 otherwise
     */
    protected int prepareControl(RunLogEntry runLogEntry) {
        if (runLogEntry == null) {
            ErrorProcessor.notifyError(10151, null,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        int returnValue = 0;
        // An empty control name is reported with the run's name and fails the preparation.
        if (runLogEntry.getControl().length() == 0) {
            Object[] args = new Object[1];
            args[0] = runLogEntry.getName();
            ErrorProcessor.notifyError(10152,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            returnValue = -1;
        } else {
            if (currentControl == null) {
                // openControl leaves currentControl null when it fails, and the check below relies
                // on that.
                openControl(runLogEntry.getControl());
                if (currentControl == null) {
                    return -1;
                }
            } else {
                // A modified control is saved before it may be replaced by the run's control, so
                // edits are not lost.
                if (currentControl.modelDirty()) {
                    saveControl();
                }
            }

            //  Open control for scheme, if necessary
            if (DataSettings.getNameComparator().compare(currentControl.name(), runLogEntry.getControl()) != 0) {
                openControl(runLogEntry.getControl());
                if (currentControl == null) {
                    return -1;
                }
            }

            // A loaded control that fails validation still leaves the run unprepared.
            if (currentControl.validate() < 0) {
                return -1;
            }
        }
        return returnValue;
    }

    /**
     * Prepare the met model for a basin run.  First make sure the met model and
     * the basin model are opened.  Then apply the met model to the subbasins of
     * the passed list and check them against it.  Last of all, if the met model
     * needs a compute, mark each subbasin whose met element holds the requested
     * series as dirty.
     *
     * @param listIn         List of the elements to compute
     * @param computeElement Name of the series to compute
     * @return 0 if the met model is ready, negative otherwise
     */
    protected int prepareMet(TrialInfo refEntry, List listIn, String computeElement) {
        int returnValue = 0;
        List elementList = listIn;
        //  Without a met model no subbasin can be computed
        if (refEntry.getFilePath().length() == 0) {
            if (refEntry.getBasinName().length() != 0) {
                if (basinModel == null) {
                    openBasin(refEntry.getBasinName());
                } else {
                    if (DataSettings.getNameComparator().compare(
                            basinModel.name(), refEntry.getBasinName()) != 0) {
                        openBasin(refEntry.getBasinName());
                    }
                }
            }
            int listSize = 0;
            if (basinModel != null) {
                List subList = Basin.filterComponentsOfType(elementList,
                        ComponentType.SUB_BASIN);
                listSize = subList.size();
            } else {
                // Without an open basin, nothing can be filtered, so the run is treated as
                // containing subbasins and fails.
                listSize = 1;
            }
            if (listSize > 0) {
                ErrorProcessor.notifyError(10142,
                        null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            } else {
                if (metModel != null) {
                    // A meteorologic model is closed only when the run has no subbasins, so none
                    // is left applied to the basin.
                    closeMet(true, false);
                }
            }
            return 0;
        }

        if (metModel == null) {
            openMet(refEntry.getFilePath());
            if (metModel == null) {
                return -1;
            }
        } else {
            // A modified model is saved before it may be replaced by the run's model.
            if (metModel.modelDirty()) {
                saveMet();
            }
        }

        //  Open met model for scheme, if necessary
        if (DataSettings.getNameComparator().compare(metModel.name(), refEntry.getFilePath()) != 0) {
            openMet(refEntry.getFilePath());
            if (metModel == null) {
                return -1;
            }
        }

        //  If there is a basin model name but not basin model, then open one.
        //  If a basin model is open but is not the right one, open the correct one
        if (refEntry.getBasinName().length() > 0) {
            if (basinModel == null) {
                openBasin(refEntry.getBasinName());
                if (basinModel == null) {
                    return -1;
                }
            }
            if (basinModel != null && DataSettings.getNameComparator().compare(basinModel.name(),
                    refEntry.getBasinName()) != 0) {
                openBasin(refEntry.getBasinName());
                if (basinModel == null) {
                    return -1;
                }
            }
            //  Now apply the MetModel to the basin model, providing reference to
            //  subbasin components
            basinModel.applyMeteorologyModel(listIn, metModel);
            List listSubbasins = Basin.filterComponentsOfType(listIn,
                    ComponentType.SUB_BASIN);
            returnValue = metModel.refreshSubbasinElements(listSubbasins);
            if (returnValue < 0) {
                return returnValue;
            }

            //  Give the met model the basin model's grid cell file
            metModel.setGridName(NameUtil.resolvePath(DataSettings.getWorkingDirectory(), basinModel.getGridCellFile()));

            // The name check against precipitation elements applies only to non-gridded methods.
            // Gridded runs use the grid file instead.
            if (!metModel.getPrecipMethod().equals(PrecipMethod.GRIDDED)) {
                //  Warn about each subbasin without a precipitation element
                int len = listSubbasins.size();
                if (len > 0) {
                    List elementList2 = metModel.getPrecipElements();
                    int listSize = elementList2.size();
                    for (int i = 0; i < len; i++) {
                        BasinModel bm = (BasinModel) listSubbasins.get(i);
                        // Subbasins whose attachComputationSet returns true are not checked for a
                        // precipitation element.
                        if (!bm.attachComputationSet()) {
                            boolean bMatch = false;
                            for (int j = 0; j < listSize; j++) {
                                PrecipElement pe = (PrecipElement) elementList2.get(j);
                                // An unmatched subbasin only raises a warning. The run goes on.
                                if (DataSettings.getNameComparator().equals(bm.getName(), pe.getName())) {
                                    bMatch = true;
                                    break;
                                }
                            }
                            if (!bMatch) {
                                Object[] args = new Object[3];
                                args[0] = bm.getName();
                                args[1] = basinModel.name();
                                args[2] = metModel.name();
                                ErrorProcessor.notifyError(10165,
                                        args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                }

                //  Subbasins with observed precipitation are not allowed here
                List subList = Basin.filterComponentsOfType(elementList,
                        ComponentType.SUB_BASIN);
                len = subList.size();
                for (int i = 0; i < len; i++) {
                    BasinModel bm = (BasinModel) subList.get(i);
                    // The first subbasin whose attachComputationSet returns true fails the run
                    // with 10166.
                    if (bm.attachComputationSet()) {
                        Object[] args = new Object[1];
                        args[0] = bm.getName();
                        ErrorProcessor.notifyError(10166,
                                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                        return -1;
                    }
                }

            } else {
                String gridFileName = basinModel.getFileName();
                // Gridded precipitation needs the basin's grid file. Without it the run fails
                // before the precipitation controller is cast.
                if (gridFileName == null || gridFileName.length() < 1) {
                    Object[] args = new Object[1];
                    args[0] = basinModel.name();
                    ErrorProcessor.notifyError(10199,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                }

                //  Hand the subbasins and the grid file to the gridded precipitation
                GriddedPrecip2 griddedPrecip = (GriddedPrecip2)
                        metModel.getPrecipController();
                String gridPath = NameUtil.combinePath(
                        DataSettings.getProjectDirectory(), basinModel.getFileName());
                griddedPrecip.prepareSources(listSubbasins, gridPath);

                if (isOptimize()) {
                    // In this method the optimizer receives the model only on the gridded branch.
                    basinOptimizer.setMet(metModel);
                }
            }


            // When no compute is needed, no element is marked dirty.
            if (metModel.isComputeNeeded(true, computeElement)) {
                //  Mark each subbasin whose met element holds the
                //  requested series as dirty
                int listSize = elementList.size();
                MetSubbasin msb;
                for (int i = 0; i < listSize; i++) {
                    BasinElement3 elem = (BasinElement3)
                            elementList.get(i);
                    // Only subbasins whose meteorologic element holds the named series are marked.
                    // Other element types are left as they are.
                    if (elem.getComponentType().equals(ComponentType.SUB_BASIN)) {
                        msb = metModel.findElement(elem.getName());
                        if (msb != null) {
                            if (msb.hasSeriesNamed(computeElement)) {
                                elem.setDirty(true);
                            }
                        }
                    }
                }
            } else {
                return 0;
            }
        }
        return 0;
    }

    private int prepareBasin(TrialInfo refEntry, String controlName) {
        // A run without a basin name is reported with its key and fails.
        if (refEntry.getBasinName().length() == 0) {
            Object[] args = new Object[1];
            args[0] = refEntry.getKey();
            ErrorProcessor.notifyError(10131,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        if (basinModel == null) {
            openBasin(refEntry.getBasinName());
            if (basinModel == null) {
                return -1;
            }
        } else {
            // A basin that is modified or that reports a required save is written out before it
            // may be replaced.
            if ((basinModel.modelDirty()) || basinModel.isSaveRequired()) {
                saveBasin();
            }
        }

        //  If a basin is loaded and it is not the basin
        //  referenced for this scheme, close it and open
        //  the proper basin.
        if (DataSettings.getNameComparator().compare(basinModel.name(),
                refEntry.getBasinName()) != 0) {
            openBasin(refEntry.getBasinName());
            if (basinModel == null) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Check the subbasins of the given element list against the open met model.
     *
     * @return 0 if the check passed or no met model is open, -1 otherwise
     */
    protected int checkBasin(List elementList) {
        //  Without a met model there is nothing to check
        if (metModel == null) {
            // Without a meteorologic model, every element list passes.
            return 0;
        }

        //  Warn about each subbasin without a precipitation element
        int i, len;
        List subList = Basin.filterComponentsOfType(elementList,
                ComponentType.SUB_BASIN);
        len = subList.size();
        if (len > 0) {
            List elementList2 = metModel.getPrecipElements();
            int listSize = elementList2.size();
            for (i = 0; i < len; i++) {
                BasinModel bm = (BasinModel) subList.get(i);
                // An unmatched subbasin only raises a warning. Its text uses basinModel, so a
                // basin must be open when one occurs.
                if (!bm.attachComputationSet()) {
                    boolean bMatch = false;
                    for (int j = 0; j < listSize; j++) {
                        PrecipElement pe = (PrecipElement) elementList2.get(j);
                        if (DataSettings.getNameComparator().equals(bm.getName(), pe.getName())) {
                            bMatch = true;
                            break;
                        }
                    }
                    if (!bMatch) {
                        Object[] args = new Object[3];
                        args[0] = bm.getName();
                        args[1] = basinModel.name();
                        args[2] = metModel.name();
                        ErrorProcessor.notifyError(10165,
                                args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                }
            }
        }

        // Unlike prepareMet, the name check above runs for gridded methods too. The
        // observed-precipitation rule applies only to non-gridded ones.
        if (!metModel.getPrecipMethod().equals(PrecipMethod.GRIDDED)) {
            //  Subbasins with observed precipitation are not allowed here
            subList = Basin.filterComponentsOfType(elementList,
                    ComponentType.SUB_BASIN);
            len = subList.size();
            for (i = 0; i < len; i++) {
                BasinModel bm = (BasinModel) subList.get(i);
                if (bm.attachComputationSet()) {
                    Object[] args = new Object[1];
                    args[0] = bm.getName();
                    ErrorProcessor.notifyError(10166,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                    return -1;
                }
            }
        } else {
            //  Apply the meteorology model to the basin model
            basinModel.applyMeteorologyModel(elementList, metModel);
            if (isOptimize()) {
                basinOptimizer.setMet(metModel);
            }
        }
        return 0;
    }



   /**
    * Does the actual compute.
    *
    * @param forceCompute  true if results have to be recomputed
    * @param doPrecip  true if precip has to be (re)computed
    * @param doBasins  true if basin results have to be (re)computed
    * @return  0 if there are no errors; nonzero if there are
    */

   protected int computeModel(boolean forceCompute, boolean doPrecip, boolean doBasins)
   {
      TrialInfo      trialData;

      if (isOptimize())
         trialData = basinOptimizer.getCurrentTrial();
      else if (isForecast())
         trialData = getForecastManager().getSelected();
      else
      {
         trialData = runData();
         if (trialData == null)
         {
            ErrorProcessor.notifyError(10167, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         }
      }

      String tempStateName = trialData.getSaveStateNameText();

      List basinList = null;

      if (doBasins)
      {
         int returnCode = prepareBasin(trialData, tempStateName);
         if (returnCode != 0)
         {
            return returnCode;
         }

         if (isOptimize())
         {
            basinList = basinOptimizer.openSimulation().getComputeComponents();
         }
         else if (isForecast())
         {
            basinList = getForecastManager().getSelected().getComponents();
         }
         else if (basinModel != null)
         {
            basinList = basinModel.getComponentsOfType(ComponentType.UNSPECIFIED);
         }
      }
      return this.computeModel(basinList, forceCompute, doPrecip, doBasins, tempStateName);
   }


   /**
    * Runs one compute for the current mode: optimize, forecast, analyze or plain run. The mode
    * fixes the trial, the DSS file, the log path and the time bounds used below. Returns 0 on
    * success, or the first nonzero code from a step. components may be null when doBasins is
    * false.
    */
   protected int computeModel(List components, boolean forceCompute, boolean doPrecip, boolean doBasins, String saveStateName)
   {
      String strLogFileName, tempStateName;
      TrialInfo basinTrialInfo;
      OptimizerConfig optSettings;
      File fileLog;

      int returnCode;
      HecTime timeEarliest, timeVeryEarliest;
      SimWindow timeWindow;

      // The global force-compute option overrides the caller's flag.
      if (DataManager.getOptions().isForceCompute())
      {
         forceCompute = true;
      }
      this.completedCount = 0;
      this.setStopCompute(false);
      ModelComponent.setSuppressWarnings(false);

      // Both times stay undefined only if no branch below replaces them. Every branch sets them.
      timeVeryEarliest = new HecTime(HecTime.SECOND_GRANULARITY);
      timeVeryEarliest.setUndefined();
      timeEarliest = new HecTime(HecTime.SECOND_GRANULARITY);
      timeEarliest.setUndefined();
      strLogFileName = projectDSSFileName();

      if (isOptimize())
      {
         timeEarliest = basinOptimizer.getCurrentTrial().getLastOptimized();
         timeVeryEarliest = basinOptimizer.getCurrentTrial().getLastOptimized();
         strLogFileName = basinOptimizer.getCurrentTrial().getDssFileName();
         basinTrialInfo = basinOptimizer.getCurrentTrial();
         tempStateName = NameUtil.combinePath(DataSettings.getOptimizationLogDirectory(), basinOptimizer.getCurrentTrial().getLogFileName());

      }
      else if (isForecast())
      {

         basinTrialInfo = getForecastManager().getSelected();
         timeEarliest = basinTrialInfo.getStartTime();
         timeVeryEarliest = basinTrialInfo.getEndTime();
         strLogFileName = basinTrialInfo.getDssFileName();

         tempStateName = NameUtil.combinePath(DataSettings.getForecastLogDirectory(), basinTrialInfo.getLogFileName());

      }
      else if (isAnalyze())
      {
         basinTrialInfo = runData();
         if (basinTrialInfo == null)
         {
            ErrorProcessor.notifyError(10167, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         }
         timeEarliest = analysisManager.getCurrent().getTime();
         timeVeryEarliest = analysisManager.getCurrent().getTime();
         strLogFileName = analysisManager.getCurrent().getDssFileName();
         // Analyze writes no log file; a null path skips opening one below.
         tempStateName = null;
      }
      else
      {
         basinTrialInfo = runData();
         if (basinTrialInfo == null)
         {
            ErrorProcessor.notifyError(10167, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         }
         timeEarliest = basinTrialInfo.getStartTime();
         timeVeryEarliest = basinTrialInfo.getEndTime();
         strLogFileName = basinTrialInfo.getDssFileName();

         tempStateName = NameUtil.combinePath(this.projectDirectory, basinTrialInfo.getLogFileNameForRun());

         File f = new File(basinTrialInfo.getDssFileName());
         if (!(f.exists() || f.canWrite()))
         {
            ErrorProcessor.notifyError(10224, new Object[] { basinTrialInfo.getDssFileName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         }
      }


      returnCode = prepareModels(components, basinTrialInfo, doPrecip, doBasins, strLogFileName, saveStateName);


      // returnCode is nonzero here, so this always reports failure. Notifications are not
      // suspended yet, so there is nothing to resume.
      if (returnCode != 0)
      {
         this.notifyEndCompute(returnCode == 0);

         if (this.isOptimize())
         {
            this.notifyEndOptimization(this.basinOptimizer.getCurrentTrial(), false);
         }
         return returnCode;
      }

      // A modified trial always recomputes, whatever the caller asked.
      if (basinTrialInfo.isModified())
      {
         forceCompute = true;
      }

      // Prepare the progress notifiers (bars)
      optSettings = this.getComputeProgressNotifier();
      metModel.setRunSettings(optSettings);
      basinModel.applyProjectSettings(components, optSettings);

      basinModel.suspendNotifications();
      metModel.suspendNotifications();

      PrintWriter w = null;

      // A null path means no log. An empty path is an error.
      if (tempStateName != null)
      {
         if (tempStateName.length() == 0)
         {
            ErrorProcessor.notifyError(10141, new Object[] { basinTrialInfo.getLogFileName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         }

         fileLog = new File(tempStateName);
         try
         {

            // If the writer cannot be opened, w stays null and the run continues without a log
            // file.
            w = new PrintWriter(new FileWriter(fileLog));
            ErrorProcessor.setLogFileStream(w);
         }
         catch (IOException exp)
         {

         }
      }


      HecTime timeNow = new HecTime(HecTime.SECOND_GRANULARITY);

      // Analyze posts no start message; optimize posts one under the trial name.
      if (isOptimize() || isAnalyze())
      {
         if (isOptimize())
         {
            timeNow.setCurrent();
            ErrorProcessor.notifyError(10206, new Object[] { basinOptimizer.getCurrentTrial().getTrialName(), DataSettings.formatTime(timeNow, true) }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
         }
      }
      else
      {
         timeNow.setCurrent();
         ErrorProcessor.notifyError(10184, new Object[] { basinTrialInfo.getKey(), DataSettings.formatTime(timeNow, true) }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }


      timeWindow = basinTrialInfo.getTimeWindow();

      // A start state must have been saved at the window start. A mismatch stops the run before
      // any compute, and the log is closed first. A state not saved at all is warned of below.
      if (basinTrialInfo.hasStartState() && this.snapshotAlbum().getRecord(basinTrialInfo.getStartStateName()) != null)
      {
         ModelRecord snap = this.snapshotAlbum().getRecord(basinTrialInfo.getStartStateName());
         if (timeWindow.getStart().notEqualTo(snap.getTime()))
         {
            ErrorProcessor.notifyError(10169, new Object[] { DataSettings.formatTime(timeWindow.getStart(), false), DataSettings.formatTime(snap.getTime(), false) }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            timeNow.setCurrent();
            ErrorProcessor.notifyError(10186, new Object[] { basinTrialInfo.getKey(), DataSettings.formatTime(timeNow, true) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            if (w != null)
            {
               ErrorProcessor.setLogFileStream(null);
               w.close();
            }
            return -1;
         }
      }


      if (doBasins)
      {
         returnCode = this.checkBasin(components);

         if (returnCode != 0)
         {
            timeNow.setCurrent();
            ErrorProcessor.notifyError(10186, new Object[] { basinTrialInfo.getKey(), DataSettings.formatTime(timeNow, true) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            if (w != null)
            {
               ErrorProcessor.setLogFileStream(null);
               w.close();
            }

            this.notifyEndCompute(returnCode == 0);

            if (this.isOptimize())
            {
               this.notifyEndOptimization(this.basinOptimizer.getCurrentTrial(), false);
            }


            return returnCode;
         }
      }

      List subBasinList = Basin.filterComponentsOfType(components, ComponentType.SUB_BASIN);

      if (doPrecip)
      {
         // The item total starts from the met model's count for these sub-basins, and basin items
         // are added to it.
         intStateA = this.metModel.countInvalidInputs(this.metModel.findElementsForBasins(subBasinList));
      }
      if (doBasins)
      {
         basinModel.getMeteorologyManager().setTimeWindow(timeWindow.getStart(), timeWindow.getEnd());

         // When state is saved partway through the run, count the two halves separately.
         if (this.isOptimize() || !basinTrialInfo.isSaveStateAtEnd() || !basinTrialInfo.getSaveStateTime().isDefined() || !basinTrialInfo.getSaveStateTime().greaterThan(timeWindow.getStart()) || !basinTrialInfo.getSaveStateTime().lessThan(timeWindow.getEnd()))
         {
            applyBasinTimeWindow(components, timeWindow.getStart(), timeWindow.getEnd(), timeWindow.getInterval());
            intStateA += basinModel.countComputeItems(components);
         }
         else
         {
            // Save time lies strictly inside the window. For example, a 48-hour window saving at
            // hour 24 counts items for hours 0 to 24 and for hours 24 to 48, matching the two
            // computeBasin calls made later.
            applyBasinTimeWindow(components, timeWindow.getStart(), basinTrialInfo.getSaveStateTime(), timeWindow.getInterval());
            intStateA += basinModel.countComputeItems(components);

            applyBasinTimeWindow(components, basinTrialInfo.getSaveStateTime(), timeWindow.getEnd(), timeWindow.getInterval());
            intStateA += basinModel.countComputeItems(components);
         }

         // Gridded precip over any ungridded sub-basin adds the met manager's own compute items to
         // the total.
         if (Basin.hasUngriddedSubBasin(components) && metModel.getPrecipMethod().equals(PrecipMethod.GRIDDED))
         {
            intStateA += this.basinModel.getMeteorologyManager().countComputeItems();
         }



      }

      // The total must be set before any compute step reports progress.
      optSettings.setFirstStageTotal(intStateA);
      optSettings.completeFirstStage();


      if (doPrecip)
      {
         this.applyMetTimeWindow(timeWindow.getStart(), timeWindow.getEnd(), timeWindow.getInterval());
         // Snow over gridded sub-basins needs a gridded snow state; without one the run fails
         // here.
         if (!metModel.getSnowMethod().equals(SnowMethod.NONE) && !metModel.getSnowController().hasGriddedState() && Basin.hasGriddedSubBasin(subBasinList))
         {
            ErrorProcessor.notifyError(10214, new Object[] { metModel.name(), basinModel.name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            returnCode = -1;
         }
         else if (this.met().getPrecipMethod().isGridded() && !Basin.hasUngriddedSubBasin(components) && doBasins)
         {
            if (this.met().validateBasins(subBasinList) > 0)
            {
               returnCode = -1;
            }
         }
         else if (forceCompute)
         {
            returnCode = this.computePrecip(subBasinList, true, basinTrialInfo, saveStateName, timeVeryEarliest);
         }
         else
         {
            returnCode = this.computePrecip(subBasinList, false, basinTrialInfo, saveStateName, timeVeryEarliest);
         }
      }
      else
      {
         returnCode = 0;
      }
      // A compute cancelled while its precipitation computed goes no further.
      if (stopCompute())
      {
         returnCode = -1;
      }

      if (returnCode == 0 && doBasins)
      {
         // Defaults to the window start. It becomes the snapshot time when a start state is
         // loaded.
         HecTime stateTime = new HecTime(timeWindow.getStart());
         boolean hasStartState = basinTrialInfo.hasStartState();
         if (hasStartState)
         {
            ModelRecord snap = this.snapshotAlbum().getRecord(basinTrialInfo.getStartStateName());

            if (snap != null)
               stateTime = new HecTime(snap.getTime());
            returnCode = this.loadBasinState();
            // A -2 from loadBasinState (no state of that name) is recoverable. The run warns and
            // continues from the window start with no start state.
            if (returnCode == -2)
            {
               ErrorProcessor.notifyError(10211, new Object[] { basinTrialInfo.getStartStateName(), DataSettings.formatTime(stateTime, false) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
               hasStartState = false;
               returnCode = 0;
            }

         }
         // Start and end offsets apply only to plain runs and forecasts. Optimize and analyze zero
         // the start offset and leave the end offset unchanged.
         if (!isOptimize() && !isAnalyze())
         {
            basinModel.setStartOffset(timeWindow.getStartOffset());
            basinModel.setEndOffset(timeWindow.getEndOffset());
         }
         else
         {
            basinModel.setStartOffset(0);
         }
         // Skipped when optimizing; the trial is executed by the optimizer inside computeBasin.
         if (returnCode == 0 && !isOptimize())
         {
            basinModel.getMeteorologyManager().setTimeInterval(timeWindow.getInterval());
            returnCode = this.basinModel.prepareCompute(components, forceCompute, stateTime, hasStartState, saveStateName, timeEarliest);
         }


         // Runs even when loading state or preparing the compute failed.
         this.basinModel.applyFlowOptions(components);

         if (returnCode == 0)
         {
            // Same split test as the item count above, but measured from stateTime, which is the
            // snapshot time when a start state was loaded. The first half ends at the save time,
            // the state is saved, then the second half runs to the window end.
            if (!isOptimize() && basinTrialInfo.isSaveStateAtEnd() && basinTrialInfo.getSaveStateTime().isDefined() && basinTrialInfo.getSaveStateTime().greaterThan(stateTime) && basinTrialInfo.getSaveStateTime().lessThan(timeWindow.getEnd()))
            {
               this.applyBasinTimeWindow(components, stateTime, basinTrialInfo.getSaveStateTime(), timeWindow.getInterval());
               try {
                  returnCode = this.computeBasin(components, forceCompute, basinTrialInfo, saveStateName, timeEarliest);
               } catch (ModelException e) {
                  returnCode = -1;
               }

               if (returnCode == 0)
               {
                  // A failed mid-run save only warns. returnCode stays 0, so the second half still
                  // runs.
                  if (this.saveBasinState() < 0)
                  {
                     ErrorProcessor.notifyError(10212, new Object[] { basinTrialInfo.getRunName(), basinTrialInfo.getSaveStateTime() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                  }
                  this.applyBasinTimeWindow(components, basinTrialInfo.getSaveStateTime(), timeWindow.getEnd(), timeWindow.getInterval());
                  // Marks the components dirty so the second half is recomputed rather than reused
                  // from the first half.
                  this.basinModel.markComputeDirty(components, true);
                  try {
                    returnCode = this.computeBasin(components, forceCompute, basinTrialInfo, saveStateName, timeEarliest);
                  } catch (ModelException e) {
                     returnCode = -1;
                  }
               }
            }
            else
            {
               this.applyBasinTimeWindow(components, stateTime, timeWindow.getEnd(), timeWindow.getInterval());
               try {
                  returnCode = this.computeBasin(components, forceCompute, basinTrialInfo, saveStateName, timeEarliest);
               } catch (ModelException e) {
                  returnCode = -1;
               }
               if (!isOptimize() && returnCode == 0 && basinTrialInfo.isSaveStateAtEnd())
               {
                  // Unlike the mid-run save, a failed save at the end becomes the run's result. A
                  // negative code here makes completedRun false.
                  returnCode = this.saveBasinState();
                  if (returnCode < 0)
                  {
                     ErrorProcessor.notifyError(10213, new Object[] { basinTrialInfo.getRunName(), timeWindow.getEnd() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                  }
               }
            }

            // When the compute used a window narrower than the run's, the full window is restored
            // on DataManager and the components afterwards.
            if ((hasStartState && this.snapshotAlbum().getRecord(basinTrialInfo.getStartStateName()).getTime().notEqualTo(timeWindow.getStart())) || (basinTrialInfo.isSaveStateAtEnd() && basinTrialInfo.getSaveStateTime().notEqualTo(timeWindow.getEnd())))
            {
               DataManager.setSimulationStart(timeWindow.getStart());
               DataManager.setSimulationEnd(timeWindow.getEnd());
               this.basinModel.applyTimeWindowTo(components, timeWindow.getStart(), timeWindow.getEnd(), timeWindow.getInterval());
            }
         }
      }

      // A compute the user cancelled says so once, wherever it stopped.
      if (stopCompute() && !ComputeControl.isCancelReported())
         ErrorProcessor.notifyError(20325, null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      if (!isOptimize() && !isAnalyze())
      {
         timeNow.setCurrent();
         ErrorProcessor.notifyError(10185, new Object[] { basinTrialInfo.getKey(), DataSettings.formatTime(timeNow, true) }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }
      else if (isOptimize())
      {
         timeNow.setCurrent();
         ErrorProcessor.notifyError(10207, new Object[] { basinTrialInfo.getTrialName(), DataSettings.formatTime(timeNow, true) }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }

      if (w != null)
      {
         ErrorProcessor.setLogFileStream(null);
         w.close();
      }


      boolean completedRun = returnCode == 0;
      // Only a compute that writes to the trial's own save-state name clears its modified flag and
      // sends the simulation notice.
      if (basinTrialInfo != null && saveStateName.equalsIgnoreCase(basinTrialInfo.getSaveStateNameText()))
      {
         if (completedRun)
         {
            basinTrialInfo.setModified(false);
         }

         this.notifySimulationCompute(this.getCurrentSimulation(), completedRun);
      }

      this.notifyEndCompute(completedRun);
      optSettings.finishFirstStage(completedRun);
      if (isOptimize())
      {
         this.notifyEndOptimization(basinOptimizer.getCurrentTrial(), completedRun);
      }


      // Pairs with the suspend calls made before the log was opened.
      basinModel.resumeNotifications();
      metModel.resumeNotifications();
      return returnCode;
   }


   /**
    * Maps the compute type to its progress notifier. Type 0 gives null, and types 3 and 5 both use
    * the current analysis. Any other type throws.
    */
   public OptimizerConfig getComputeProgressNotifier()
   {
      OptimizerConfig      optSettings;

      optSettings = null;

      switch (this.getComputeType())
      {
         case 0: //n/a
            optSettings = null;
            break;
         case 1:  //run
            optSettings = this.runData().getRatioCache();
            break;
         case 2:  //optimize
            optSettings = basinOptimizerManager().getCurrentTrial().getOptimizerSettings();
            break;
         case 3:  //analyze
            optSettings = getAnalysisManager().getCurrent().getProgressNotifier();
            break;
         case 4:  //forecast
            optSettings = getForecastManager().getSelected().getRunner();
            break;
         case 5:
            optSettings = getAnalysisManager().getCurrent().getProgressNotifier();
            break;
         default:
            throw new UnsupportedOperationException("Project.getComputeProgressNotifier: compute type = " + this.getComputeType());
      }
      return optSettings;
   }


   /**
    * Prepares model(s) for compute.
    *
    * @param components  simulation basin models, or null for default
    * @param trialData  the run configuration settings
    * @param doPrecip  true if precip has to be (re)computed
    * @param doBasins  true if basin results have to be (re)computed
    * @param strLogFileName  might contain path information
    */


   protected int prepareModels(List components, TrialInfo trialData, boolean doPrecip, boolean doBasins, String strLogFileName, String tempStateName)
   {
      // Order is control (run entries only), then basin, then met. The first nonzero code is
      // returned, and later steps do not run.
      if (trialData instanceof RunLogEntry)
      {
         int returnCode = this.prepareControl((RunLogEntry) trialData);
         if (returnCode != 0)
            return returnCode;
      }

      if (doBasins)
      {
         int returnCode = this.prepareBasin(trialData, tempStateName);
         if (returnCode != 0)
            return returnCode;
      }

      if (doPrecip)
      {
         int returnCode = this.prepareMet(trialData, components, tempStateName);
         if (returnCode != 0)
            return returnCode;
      }

      // The met model must list this basin model, or the run cannot start.
      if (!metModel.hasBasinModel(basinModel.name()))
      {
         ErrorProcessor.notifyError(10204, new Object[] { metModel.name(), basinModel.name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

         return -1;
      }

      // Publishes the trial's window, interval, time zone and base name as DataManager globals
      // used by the compute.
      SimWindow ts = trialData.getTimeWindow();
      this.setComputedTS(components, ts, strLogFileName, tempStateName);
      DataManager.setSimulationStart(ts.getStart());
      DataManager.setSimulationEnd(ts.getEnd());
      DataManager.setTimeInterval(ts.getInterval());
      DataManager.setBaseName(tempStateName);

      DataManager.setTimeZone(ts.getTimeZone());
      int returnCode = this.initializeBasinGridCells(components);

      DataManager.getParameterGridManager().refresh();
      return returnCode;
   }


   /**
    * Writes sub-basin grid cells only when a gridded sub-basin, gridded snow or gridded
    * evaporation is in use. Otherwise returns 0.
    */
   protected int initializeBasinGridCells(List components)
   {

      int     returnCode;
      boolean initializeGridCells = false;
      returnCode = 0;

      if (Basin.hasGriddedSubBasin(components) || this.metModel.getSnowMethod().isGridded() || this.metModel.getEvapMethod().isGridded())
      {
         initializeGridCells = true;
      }

      if (initializeGridCells)
      {
         returnCode = basinModel.writeSubBasinGridCells(components);
      }
      return returnCode;
   }


   /**
    * Computes precip for every component of the basin model, or for all met data when there is no
    * basin model. A missing met model counts as success.
    */
   protected int computePrecip(boolean setOverride, RunLogEntry runData, String strCurrentPath, HecTime timeVeryEarliest)
   {
      List basinList;

      if (metModel == null)
      {
         return 0;
      }

      basinList = null;

      if (basinModel != null)
         basinList = basinModel.getComponentsOfType(ComponentType.UNSPECIFIED);

      return this.computePrecip(basinList, setOverride, runData, strCurrentPath, timeVeryEarliest);
   }



   /**
    * Applies the precipitation ratio as the multiplier only when the ratio method is
    * precipitation; otherwise the multiplier is reset to 1.0. The listener flag stays attached for
    * the whole compute.
    */
   protected int computePrecip(List basinList, boolean setOverride, TrialInfo runData, String strCurrentPath, HecTime timeVeryEarliest)
   {
      int     exitCode;

      if (metModel == null)
      {
         return 0;
      }

      if (DataManager.getOptions().isForceCompute())
      {
         setOverride = true;
      }

      FlagON precipFlag = new FlagON(this, metModel, this);

      if (runData.getRatioMethod().equals(Units.PRECIPITATION))
      {
         metModel.setPrecipMultiplier(runData.getRatio().getDoubleValue());
      }
      else
      {
         metModel.setPrecipMultiplier(1.0);
      }

      if (basinModel != null)
      {
         basinList = Basin.filterComponentsOfType(basinList, ComponentType.SUB_BASIN);

         // The nested if/else below is the whole body of this if; the final else belongs to this
         // outer size test. With sub-basins, a NONE precip method is an error. Without sub-basins,
         // NONE is a clean success and any other method only gives a note.
         if (basinList.size() > 0)

            if (metModel.getPrecipMethod().equals(PrecipMethod.NONE))
            {
               ErrorProcessor.notifyError(10170, new Object[] { basinModel.name(), metModel.name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               exitCode = -1;
            }
            else
            {
               exitCode = metModel.computeBasinsForward(basinList, setOverride, timeVeryEarliest, strCurrentPath);
            }
         else
         {
            if (metModel.getPrecipMethod().equals(PrecipMethod.NONE))
            {
               metModel.setComputeDirty(false);
               exitCode = 0;
            }
            else
            {
               ErrorProcessor.notifyError(10171, new Object[] { metModel.name(), basinModel.name() }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
               exitCode = 0;
            }
         }
      }
      else
      {
         // With no basin model, every met element is computed.
         exitCode = metModel.computeAll(setOverride, timeVeryEarliest, strCurrentPath);
      }

      if (exitCode == 0)
      {
         // Completes the trial only when computing into its own save-state name.
         if (strCurrentPath.equalsIgnoreCase(runData.getSaveStateNameText()))
            runData.completeRun();
      }

      if (precipFlag != null)
    {
       precipFlag.detach();
       precipFlag = null;
    }

      return exitCode;
   }




   /**
    * Unlike computePrecip, a missing model here is a failure and returns -1. Optimize runs the
    * current trial, and other modes run the basin model directly.
    */
   protected int computeBasin(List basinList, boolean setOverride, TrialInfo runData, String strCurrentPath, HecTime timeVeryEarliest)
   {
      int returnCode;

      if (basinModel == null)
      {
         return -1;
      }

      if (DataManager.getOptions().isForceCompute())
      {
         setOverride = true;
      }

      if (metModel != null)
      {
         Basin.filterComponentsOfType(basinList, ComponentType.SUB_BASIN);
         List subBasinList = Basin.filterComponentsOfType(basinList, ComponentType.SUB_BASIN);
         List metElements = new ArrayList<>(subBasinList.size());
         for (BasinModel subBasin : (List<BasinModel>) subBasinList)
         {
            metElements.add(subBasin.getName());
         }

         // Gives only a note when non-gridded precip still needs computing; the basin compute
         // continues.
         if (metElements.size() > 0 && metModel.isPrecipComputeNeeded(true, metElements, strCurrentPath) && !metModel.getPrecipMethod().equals(PrecipMethod.GRIDDED))
         {
            ErrorProcessor.notifyError(10172, new Object[] { metModel.name() }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
         }
      }

      FlagON basinFlag = null;
      OptimizerFlagON optimizerFlag = null;

      // Optimize listens on the optimizer's simulation, and other modes listen on the basin model.
      // Exactly one flag is attached and detached below.
      if (isOptimize())
      {
         optimizerFlag = new OptimizerFlagON(this, basinOptimizer.openSimulation(), this);
      }
      else
      {
         basinFlag = new FlagON(this, basinModel, this);
      }


      if (isOptimize())
      {
         basinOptimizer.setMet(metModel);
         returnCode = basinOptimizer.executeTrial(setOverride);
      }
      else
      {
         // Reset whether or not to apply the flow ratios.
         if (runData.getRatioMethod().equals(Units.FLOW))
         {
            if (runData.isUseFlowRatioSubbasins())
               basinModel.applyToSubBasins(runData.getRatio().getDoubleValue());
            else
               basinModel.applyToSubBasins(-Float.MAX_VALUE);
            if (runData.isUseFlowRatioSources())
               basinModel.applyToSources(runData.getRatio().getDoubleValue());
            else
               basinModel.applyToSources(-Float.MAX_VALUE);
         }
         else
         {
            basinModel.applyToSubBasins(-Float.MAX_VALUE);
            basinModel.applyToSources(-Float.MAX_VALUE);
         }

         // For gridded precip the multiplier is set here, since the gridded path can skip
         // computePrecip. -Float.MAX_VALUE is passed when the precipitation ratio does not apply.
         if (runData.getRatioMethod().equals(Units.PRECIPITATION))
         {
            if (metModel.getPrecipMethod().isGridded())
            {
               metModel.setPrecipMultiplier(runData.getRatio().getDoubleValue());
            }
         }
         else
         {
            if (metModel.getPrecipMethod().isGridded())
            {
               metModel.setPrecipMultiplier(-Float.MAX_VALUE);
            }
         }

         returnCode = this.basinModel.runComputationSince(basinList, setOverride, strCurrentPath, timeVeryEarliest);
         if (returnCode == 0)
         {
            if (strCurrentPath.equalsIgnoreCase(runData.getSaveStateNameText()))
            {

               // With gridded precip the run is completed here, after the basin compute.
               if (met().getPrecipMethod().isGridded())
               {
                  runData.completeRun();
               }

               runData.prepareForRun();
            }
         }
         if (returnCode == 0)
         {
            if (this.currentControl != null)
            {
               this.currentControl.setComputeDirty(false);
            }
            if (metModel != null)
            {
               if (metModel.getSnowController() != null)
               {
                  metModel.getSnowController().setChanged(false);
               }
               // The project is marked clean only when the met model needs no more compute for
               // this path.
               if (!metModel.isComputeNeeded(true, strCurrentPath))
               {
                  this.setComputeDirty(false);
               }
            }
            else
            {
               setComputeDirty(false);
            }
         }

      }

      if (basinFlag != null)
    {
       basinFlag.detach();
       basinFlag = null;
    }

    if (optimizerFlag != null)
    {
       optimizerFlag.detach();
       optimizerFlag = null;
    }

      return returnCode;
   }


	/*******************\
	** Control methods **
	\*******************/

	protected void openProjectLogFile() {
		// Detach the error log stream before closing it, so no error is written to a closed
		// writer.
		if (logWriter != null) {
			ErrorProcessor.setLogFileStream(null);
			logWriter.close();
			logWriter = null;
		}
		{
			// The log lives in the project directory and is named after the project, for example
			// "Tenk.log" for project "Tenk".
			logFilePath = NameUtil.joinPath(projectDirectory, 
											NameUtil.appendExtension(name, ".log"));
		
			File file = new File(logFilePath);
			if (file.exists() == false) {
				try { file.createNewFile(); }
				catch (IOException e) {
					Object[] args = { logFilePath };
					ErrorProcessor.notifyError(10173, 
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			// This is reported, but opening is still attempted below, and that attempt reports its
			// own failure.
			if (!file.canWrite()) {
				Object[] args = { logFilePath };
				ErrorProcessor.notifyError(10168, 
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			} //end if (!file.canWrite()) 
			try {
				// FileWriter without append truncates, so each open starts an empty log.
				logWriter = new PrintWriter(new FileWriter(file));
				ErrorProcessor.setLogFileStream(logWriter);
			} catch (IOException e) {
				Object[] args = { logFilePath };
				ErrorProcessor.notifyError(10173, 
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		} //end open log file
		
	} //end openProjectLogFile()

	/*********************\
	** Property methods **
	\*********************/

	public void truncateLongComponentNames() {

		BasinRef ref;

		for (Iterator it = this.controlEntries.iterator(); it.hasNext(); ) {
			ref = (BasinRef)it.next();
			// Names over the limit are cut to one character below the limit and then trimmed. With
			// a limit of 32, a 40-character name keeps its first 31 characters.
			if (ref.getName().length() > DataLimits.NameLengthLimit.getMaxLength()) {

				String suggestedName = ref.getName().substring(0, 
						DataLimits.NameLengthLimit.getMaxLength() - 1).trim();

				// If the shortened name clashes with another control, a default control name is
				// used instead.
				if (this.isControlInList(suggestedName)) {
					suggestedName = this.defaultControlName();
				}

				Object[] args = new Object[3];
				args[0] = ref.getName();
				args[1] = Integer.toString(DataLimits.NameLengthLimit.getMaxLength());
				args[2] = suggestedName;
				ErrorProcessor.notifyError(10417, 
						args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

				this.renameControl(ref.getName(), suggestedName);
			}
		}

	} //end truncateLongComponentNames()

	/**************************\
	** Snapshot album methods **
	\**************************/

	protected int saveBasinState() {

		// Return codes are -1 with no album, -2 if no record could be made, -3 if the file could
		// not be created, -4 if it is not writable, and -6 on a write error. Otherwise the status
		// from writeComponentRecords is returned, where 0 means written.
		if (this.snapshotAlbum() == null) {
			return -1;
		}

		// The snapshot is stamped with the simulation end time.
		HecTime snapshotTime = hms.model.data.DataManager.getSimulationEnd();
		
		/* find or create record in album */
		ModelRecord record = album.findRecord(this.runData().getRunName());
		if (record == null) {
			record = album.createRecord(this.runData().getRunName(), snapshotTime, true);
			if (record == null) {
				return -2;
			}
		}
		// These values are set before the file is written. On the -3, -4 and -6 returns the record
		// stays in the album holding them.
		record.setBasinName(this.runData().getBasinName());
		record.setBasin(this.runData().getBasin());
		record.setTime(snapshotTime);

		/* create physical state file */
		String name = record.getFileName();
		String filepath = NameUtil.joinPath(hms.model.data.DataSettings.getSnapshotDirectory(), name);
		File file = new File(filepath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10177, 
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -3;
			}
		}
		if (!file.canWrite()) {
			Object[] args = new Object[1];
			args[0] = filepath;
			ErrorProcessor.notifyError(10159, 
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -4;
		}

		/* write into the state file */
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file));
			if (writer == null) {
				return -5;
			}
			writer.println("Snapshot: " + record.getName());
			writer.println("  Run ID: " + this.runData().getName());
			writer.println("  Snapshot Time: " + snapshotTime);
			writer.println("  Execution Time: " + this.runData().getExecutionTime());
			writer.println("  Basin Model: " + this.runData().getBasinName());

			int status = basinModel.writeComponentRecords(writer, filepath);
			writer.close();

			/* upon failure remove record related to this snapshot */
			if (status != 0) {
				album.removeRecord(record.getName());
			}

			album.setModified(true);
			return status;

		} catch (IOException e) {
			Object[] args = new Object[1];
			args[0] = filepath;
			ErrorProcessor.notifyError(10202,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -6;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

	} //end saveBasinState()

	/*********************\
	** Persistent values **
	\*********************/

	protected boolean loadProjectValues() {
		// Success turns false only when a referenced component file is missing. A missing project
		// file, an unreadable first block, a block without a Project key, or a read error all
		// still return true.
		boolean success = true;

		//Check for existence of file
		File file = new File(projectFilePath);
		// A project file that does not exist yet is not an error; there is nothing to load.
		if (file.exists() == false) {
			return success;
		}
		// A read-only project file is still loaded; only later saves are blocked.
		if (!file.canWrite()) {
			setSavePermitted(false);
		}

		//Read all the information from the file
		FileReader reader = null;
		BufferedReader readIn = null;
		try {
			reader = new FileReader(projectFilePath);
			readIn = new BufferedReader(reader);

			List params = new ArrayList(25);

			// The first block is the project header. It is accepted only if it contains a Project
			// key; otherwise error 10174 is reported and nothing further is read.
			if (NameUtil.readRecords(readIn, params, false, false) == 0) {
				Object[] args = new Object[1];
				args[0] = projectFilePath;
				ErrorProcessor.notifyError(10174, 
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return success;
			}

			int complete = 0;
			for (int i = 0; i < params.size(); i++) {
				ParameterRecord record = (ParameterRecord)params.get(i);

				if (record.key.equalsIgnoreCase("Project")) {
					// Name and description are replaced only when they differ under the settings
					// name comparator.
					if (DataSettings.getNameComparator().compare(record.value, this.name) != 0) {
						this.setName(record.value);
					}
					complete = 1;
					record.processed = true;
				} else		
				if (record.key.equalsIgnoreCase("Description")) {
					if (DataSettings.getNameComparator().compare(record.value, this.description) != 0) {
						this.setDescription(record.value);
					}
					record.processed = true;
				} else 
				if (record.key.equalsIgnoreCase("Version")) {
					//Note this version information
					this.setSavedModelVersion(record.value);
					record.processed = true;
				} else 
				if (record.key.equalsIgnoreCase("FilepathSeparator")) {
					//Note this filepath separator
					this.setSavedFilepathSeparator(record.value);
					record.processed = true;
				} else
				if (record.key.equalsIgnoreCase("DefaultDssFileName")) {
					// FilepathSeparator must come earlier in the same block than either DSS key,
					// since records are handled in file order and the separator is read here. Both
					// DSS keys set the same file name, so the later one in the block wins.
					String tempPath = record.value;
					tempPath = NameUtil.normalizeSeparator(tempPath, this.savedFilepathSeparator());
					this.setProjectDSSFileName(NameUtil.joinPath(projectDirectory, tempPath));
					record.processed = true;
				} else
				if (record.key.equalsIgnoreCase("DssFileName")) {
					String tempPath = record.value;
					tempPath = NameUtil.normalizeSeparator(tempPath, this.savedFilepathSeparator());
					this.setProjectDSSFileName(NameUtil.joinPath(projectDirectory, tempPath));
					record.processed = true;
				} else
				if (record.key.equalsIgnoreCase("TimeZoneID")) {
					this.setProjectTimeZone(TimeZone.getTimeZone(record.value));
					record.processed = true;
				} else
				if (record.key.equalsIgnoreCase("UnitSystem")) {
					super.setUnitSystem(record.value.equalsIgnoreCase("Metric") ? 2 : 1);
					record.processed = true;
				} else
				if (record.key.equalsIgnoreCase("End")) {
					record.processed = true;
				}
			} //next record of the project file

			if (complete == 0) {
				Object[] args = new Object[1];
				args[0] = projectFilePath;
				ErrorProcessor.notifyError(10174, 
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return success;
			}
			//This is potentially a legitimate project file...

			//parse the remainder of the project file...
			while (NameUtil.readRecords(readIn, params, false, false) != 0) {

				BasinRef ref = new BasinRef();
				int setComponent = 0;
				for (int i = 0; i < params.size(); i++) {
					ParameterRecord record = (ParameterRecord)params.get(i);

					if (record.processed == false) {
					if (record.key.equalsIgnoreCase("Basin")) {
						setComponent = 1;
						ref.setName(record.value);
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("Precipitation")) {
						setComponent = 2;
						ref.setName(record.value);
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("Control")) {
						setComponent = 3;
						ref.setName(record.value);
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("Description")) {

						// Repeated Description lines are joined with one space. For example,
						// "Upper" then "reach" gives "Upper reach".
						if (ref.getDescription().length() > 0)
							ref.setDescription(ref.getDescription().concat(" "));
						ref.setDescription(ref.getDescription().concat(record.value));
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("Filename")) {

						ref.setFileName(record.value);
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("End")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultAttributes")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultMethods")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultLossRate")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultTransform")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultBaseflow")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultRoute")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultPrecip")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultEvapotrans")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultSnow")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultBasinUnitSystem")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultMeteorologyUnitSystem")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultUnitSystem")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("ProjectSettings")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultCanopyMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultSurfaceMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultLossMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultTransformMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultBaseflowMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultErosionMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultRouteMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultGainLossMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultPrecipMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultEvapotransMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultSnowMethod")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("EnableFlowRatio")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("EnableSnowmelt")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("EnableEvapotranspiration")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("ComputeLocalFlowAtJunctions")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("MissingFlowToZero")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("AllowBlendingToObservedFlow")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("WarningOnDeleteComponent")) {
						record.processed = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("WarningOnChangeMethod")) {
						record.processed = true;
						continue;
					}
					} //end if (record.handled == false)
				} //next parameter

				// Unknown keys are reported as warnings, but the block is still used.
				for (int i = 0; i < params.size(); i++) {
					ParameterRecord record = (ParameterRecord)params.get(i);
					if (record.processed == false) {
						Object[] args = new Object[2];
						args[0] = record.key;
						args[1] = record.value;
						ErrorProcessor.notifyError(10175,
							args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				} //next parameter

				if (setComponent == 1 //basin name
				||  setComponent == 2 //met name
				||  setComponent == 3 //control name
				) {

					//build and verify the file reference
					String refFile = NameUtil.joinPath(projectDirectory, ref.getFileName());
					file = new File(refFile);
					// A reference whose file is missing is reported, marks the load unsuccessful,
					// and is left out of every list.
					if (!file.exists()) {
						Object[] args = new Object[2];
						args[0] = ref.getName();
						args[1] = name();
						if (setComponent == 1) {
							ErrorProcessor.notifyError(10191, 
								args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else if (setComponent == 2) {
							ErrorProcessor.notifyError(10192, 
								args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else if (setComponent == 3) {
							ErrorProcessor.notifyError(10193, 
								args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						success = false;
						continue;
					}

					//determine if the reference already exists
					if (setComponent == 1) { //basin
						boolean addRef = true;
						for (int i = 0; i < basinEntries.size(); i++) {
							// References equal by compareTo are added only once, so a repeated
							// block does not duplicate an entry.
							if (((BasinRef)basinEntries.get(i)).compareTo(ref) == 0) {
								addRef = false;
								break; //duplicate reference exists
							}
						}
						if (addRef) {
							basinEntries.add(ref);
						}
					} else //basinEntries, else metEntries 
					if (setComponent == 2) { //met
						boolean addRef = true;
						for (int i = 0; i < metEntries.size(); i++) {
							if (((BasinRef)metEntries.get(i)).compareTo(ref) == 0) {
								addRef = false;
								break; //duplicate reference exists
							}
						}
						if (addRef) {
							metEntries.add(ref);
						}
					} else //metEntries, else controlEntries 
					if (setComponent == 3) {
						boolean addRef = true;
						for (int i = 0; i < controlEntries.size(); i++) {
							if (((BasinRef)controlEntries.get(i)).compareTo(ref) == 0) {
								addRef = false;
								break; //duplicate reference exists
							}
						}
						if (addRef) {
							controlEntries.add(ref);
						}
					}
				} //end if (setComponent)

			} //read another component entry from the project file

			if (reader != null) {
				reader.close();
			}
			return success;

		} catch (FileNotFoundException e) {
			Object[] args = new Object[1];
			args[0] = projectFilePath;
			ErrorProcessor.notifyError(10203,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} catch (IOException e) {
			Object[] args = new Object[1];
			args[0] = projectFilePath;
			ErrorProcessor.notifyError(10203,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return success;

	} //end loadProjectValues()

	/************************\
	** Child Component loop **
	\************************/

	public int updateControlInComponents(String oldName, String newName, boolean renameRuns) {
		int modifiedCount = 0;

		// A null newName means the control was deleted. Runs change only when renameRuns is set,
		// and removals add nothing to the count.
		if (runs != null) {
			if (newName != null) {
				if (renameRuns) {
					modifiedCount += runs.renameControl(oldName, newName);
				}
			} else {
				if (renameRuns) {
					runs.removeControl(oldName);
				}
			}
		}
		return modifiedCount;
	} //end updateControlInComponents(String, String, boolean)

	public int updateMetInComponents(String oldName, String newName, boolean renameRuns) {
		int modifiedCount = 0;

		if (runs != null) {
			if (newName != null) {
				if (renameRuns) {
					modifiedCount += runs.renameMet(oldName, newName);
				}
			} else {
				if (renameRuns) {
					runs.removeMet(oldName);
				}
			}
		}

		// The optimizer and forecast managers are updated whether or not renameRuns is set.
		if (newName == null) {
			basinOptimizerManager().removeMet(oldName);
			getForecastManager().clearLinksFor(oldName);
		} else {
			modifiedCount += basinOptimizerManager().renameMet(oldName, newName);
			modifiedCount += getForecastManager().setLinksFor(oldName, newName);
		}
		return modifiedCount; 
	} //end updateMetInComponents(String, String, boolean)

	public int updateBasinInComponents(String oldName, String newName, boolean renameRuns) {
		int modifiedCount = 0;

		//Update referenced Basin object of Met Model
		if (metModel != null) {
			if (newName != null) {
				modifiedCount += metModel.renameBasin(oldName, newName);
			} else {
				metModel.removeBasin(oldName, false);
			}
		}

		if (runs != null) {
			if (newName != null) {
				if (renameRuns) {
					modifiedCount += runs.renameBasin(oldName, newName);
				}
			} else {
				if (renameRuns) {
					runs.removeBasin(oldName);
				}
			}
		}

		int count = metEntries.size();
		for (int i = 0; i < count; i++) {
			BasinRef ref = (BasinRef)metEntries.get(i);
			// Skips only the entry whose name matches the active met model, which was already
			// updated in memory above. When no met model is active, every entry is loaded from
			// disk.
			if (metModel != null && 
				(metModel == null ||
				(metModel != null && DataSettings.getNameComparator().equals(ref.getName(), metModel.name())))
			) {
				continue; // this met is currently active; skip it
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			// Each inactive met model is loaded, changed, written back and released one at a time.
			// The file is rewritten even when no reference matched.
			MeteorologyManager model = MeteorologyManager.loadFromFile(filepath, this, true);
			if (model != null) {
				if (newName != null) {
					modifiedCount += model.renameBasin(oldName, newName);
				} else {
					model.removeBasin(oldName, false);
				}
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		if (newName == null) {
			basinOptimizerManager().removeBasin(oldName);
			getForecastManager().removeAlternativesFor(oldName);
		} else {
			modifiedCount += basinOptimizerManager().renameBasin(oldName, newName);
			modifiedCount += getForecastManager().setKeyForAll(oldName, newName);
		}

		return modifiedCount;
	} //end updateBasinInComponents(String, String, boolean)

	public int updateGageDataInComponents(String oldGageName, TimeSeriesGageType type) {

		int modifiedCount = 0;

		if (basinModel != null) {
			modifiedCount += basinModel.removeGage(oldGageName, type);
		}

		if (metModel != null) { //update referenced gages of Met Model
			modifiedCount += metModel.removeGage(oldGageName, type);
		}

		//Remove gage names in runs
		List logEntries = this.runs.getRunEntries();
		for (int i = 0, nEntries = logEntries.size(); i < nEntries; i++) {
			RunLogEntry logEntry = (RunLogEntry)logEntries.get(i);
			Run run = this.runs.getRun(logEntry.getName());
			if (run.hasRunData()) { //references to gage in run's data
				modifiedCount += run.getRunData().removeGage(oldGageName, type);
			}
			if (run.hasControlData()) { //references to gage in run's control data
				modifiedCount += run.getControlData().removeGage(oldGageName, type);
			}
		}

		for (int i = 0, count = basinEntries.size(); i < count; i++) {
			BasinRef ref = (BasinRef)basinEntries.get(i);
			// Skips only the active basin, which was already updated above. With no active basin,
			// every basin file is loaded.
			if (basinModel != null && 
				(basinModel == null || (basinModel != null
									    && DataSettings.getNameComparator().equals(ref.getName(), basinModel.name())))
			   ) { //skip basinModel
				continue;
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			// Each inactive basin is loaded with the current model options, changed, saved and
			// released. It is saved even when no gage matched.
			Basin model = Basin.loadBasin(filepath, projectDirectory, 
									hms.model.data.DataManager.getModel().getOptions(), true, false);
			if (model != null) {
				modifiedCount += model.removeGage(oldGageName, type);
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		for (int i = 0, count = metEntries.size(); i < count; i++) {
			BasinRef ref = (BasinRef)metEntries.get(i);
			if (metModel != null && 
				(metModel == null
					|| (metModel != null && DataSettings.getNameComparator().equals(ref.getName(), metModel.name())))
				) { //skip metModel
				continue;
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			MeteorologyManager model = MeteorologyManager.loadFromFile(filepath, this, true);
			if (model != null) {
				modifiedCount += model.removeGage(oldGageName, type);
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		return modifiedCount;
	} //end updateGageDataInComponents(String, TimeSeriesGageType)

	/**
	 * Rename counterpart of the removal overload. It visits the active models, runs, inactive
	 * basins and inactive met models in the same order.
	 */
	public int updateGageDataInComponents(String oldGageName, String newName, 
										  TimeSeriesGageType type) {

		int modifiedCount = 0;

		if (basinModel != null) {
			modifiedCount += basinModel.renameGage(oldGageName, newName, type);
		}

		if (metModel != null) { //update referenced gages of Met Model
			modifiedCount += metModel.renameGage(oldGageName, newName, type);
		}

		//Rename gage names in runs
		List logEntries = this.runs.getRunEntries();
		for (int i = 0, nEntries = logEntries.size(); i < nEntries; i++) {
			RunLogEntry logEntry = (RunLogEntry)logEntries.get(i);
			Run run = this.runs.getRun(logEntry.getName());
			if (run.hasRunData()) { //rename references to gage in run's data
				modifiedCount += run.getRunData().renameGage(oldGageName, newName, type);
			}
			if (run.hasControlData()) { //rename references to gage in run's control data
				modifiedCount += run.getControlData().renameGage(oldGageName, newName, type);
			}
		}

		for (int i = 0, count = basinEntries.size(); i < count; i++) {
			BasinRef ref = (BasinRef)basinEntries.get(i);
			if (basinModel != null && 
				(basinModel == null || (basinModel != null
									    && DataSettings.getNameComparator().equals(ref.getName(), basinModel.name())))
			   ) { //skip basinModel
				continue;
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			Basin model = Basin.loadBasin(filepath, projectDirectory, 
									hms.model.data.DataManager.getModel().getOptions(), true, false);
			if (model != null) {
				modifiedCount += model.renameGage(oldGageName, newName, type);
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		for (int i = 0, count = metEntries.size(); i < count; i++) {
			BasinRef ref = (BasinRef)metEntries.get(i);
			if (metModel != null && 
				(metModel == null
					|| (metModel != null && DataSettings.getNameComparator().equals(ref.getName(), metModel.name())))
				) { //skip metModel
				continue;
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			MeteorologyManager model = MeteorologyManager.loadFromFile(filepath, this, true);
			if (model != null) {
				modifiedCount += model.renameGage(oldGageName, newName, type);
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		return modifiedCount;
	} //end updateGageDataInComponents(String, String, TimeSeriesGageType)




    // Renames a paired data reference in the open models, in every run and in the
    // basin and meteorologic models stored on disk; returns the number of changes.
    public int updatePairedDataInComponents(String o, String n, PairedDataType t) {
        // The total adds counts from the open models, from every run and from every stored file,
        // so a reference held in several places is counted once per place.
        int num = 0;
        if (basinModel != null)
            num += basinModel.replacePairedData(o, n, t);
        if (metModel != null)
            num += metModel.renamePairedData(o, n, t);
        // Run data from openRunData is used without a null check, so every name in the run log
        // must open.
        List list = runs.getRunLogEntries();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RunLogEntry e = (RunLogEntry)list.get(i);
            Run r = runs.openRunData(e.getName());
            if (r.hasBasin())
                num += r.getBasin().replacePairedData(o, n, t);
            if (r.hasMet())
                num += r.getMet().renamePairedData(o, n, t);
        }
        size = basinEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)basinEntries.get(i);
            // A stored basin whose name matches the open one under the collator is skipped. The
            // open copy was already changed above, and loading its file as well would count the
            // same references twice and write to the file behind the open model.
            if (basinModel == null || 
                (basinModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), basinModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                Basin basin = Basin.loadBasin(path, projectDirectory, DataManager.getModel().getDataStore(), true, false);
                // A file that fails to load gives null here and is passed over without adding to
                // the count.
                if (basin != null) {
                    num += basin.replacePairedData(o, n, t);
                    // Written back to the path it was read from when an element changed (each is
                    // marked so), and released before the next entry is loaded.
                    basin.saveValues(path);
                    basin.releaseReferences();
                    basin = null;
                }
            }
        }
        size = metEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)metEntries.get(i);
            // Same rule as for basins: the open meteorologic model, matched by name under the
            // collator, is not loaded again from disk.
            if (metModel == null || 
                (metModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), metModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                // The project itself is handed to the loader.
                MeteorologyManager mm = MeteorologyManager.loadFromFile(path, this, true);
                if (mm != null) {
                    num += mm.renamePairedData(o, n, t);
                    mm.saveValues(path);
                    mm.releaseReferences();
                    mm = null;
                }
            }
        }
        return num;
    }

    // Removes a paired data reference from the open models, every run and the stored models.
    public int updatePairedDataInComponents(String n, PairedDataType t) {
        // Same traversal and skip rules as the rename above. For basins the total takes what
        // countPairedDataReferences returns, and for meteorologic models what removePairedData
        // returns.
        int num = 0;
        if (basinModel != null)
            num += basinModel.countPairedDataReferences(n, t);
        if (metModel != null)
            num += metModel.removePairedData(n, t);
        List list = runs.getRunLogEntries();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RunLogEntry e = (RunLogEntry)list.get(i);
            Run r = runs.openRunData(e.getName());
            if (r.hasBasin())
                num += r.getBasin().countPairedDataReferences(n, t);
            if (r.hasMet())
                num += r.getMet().removePairedData(n, t);
        }
        // Stored basins that match the open one by collator name are skipped here as well, so they
        // are neither counted twice nor rewritten.
        size = basinEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)basinEntries.get(i);
            if (basinModel == null || 
                (basinModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), basinModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                Basin basin = Basin.loadBasin(path, projectDirectory, DataManager.getModel().getDataStore(), true, false);
                if (basin != null) {
                    num += basin.countPairedDataReferences(n, t);
                    basin.saveValues(path);
                    basin.releaseReferences();
                    basin = null;
                }
            }
        }
        size = metEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)metEntries.get(i);
            if (metModel == null || 
                (metModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), metModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                MeteorologyManager mm = MeteorologyManager.loadFromFile(path, this, true);
                if (mm != null) {
                    num += mm.removePairedData(n, t);
                    mm.saveValues(path);
                    mm.releaseReferences();
                    mm = null;
                }
            }
        }
        return num;
    }

    // Renames a parameter grid reference in the open models, every run and the stored models.
    public int updateGridDataInComponents(String o, String n, ParameterGridType t) {
        // Same traversal, skip rules and counting as the paired data rename, applied to parameter
        // grids.
        int num = 0;
        if (basinModel != null)
            num += basinModel.replaceParameterGrid(o, n, t);
        if (metModel != null)
            num += metModel.renameParameterGrid(o, n, t);
        List list = runs.getRunLogEntries();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RunLogEntry e = (RunLogEntry)list.get(i);
            Run r = runs.openRunData(e.getName());
            if (r.hasBasin())
                num += r.getBasin().replaceParameterGrid(o, n, t);
            if (r.hasMet())
                num += r.getMet().renameParameterGrid(o, n, t);
        }
        size = basinEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)basinEntries.get(i);
            if (basinModel == null || 
                (basinModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), basinModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                Basin basin = Basin.loadBasin(path, projectDirectory, DataManager.getModel().getDataStore(), true, false);
                if (basin != null) {
                    num += basin.replaceParameterGrid(o, n, t);
                    basin.saveValues(path);
                    basin.releaseReferences();
                    basin = null;
                }
            }
        }
        size = metEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)metEntries.get(i);
            if (metModel == null || 
                (metModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), metModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                MeteorologyManager mm = MeteorologyManager.loadFromFile(path, this, true);
                if (mm != null) {
                    num += mm.renameParameterGrid(o, n, t);
                    mm.saveValues(path);
                    mm.releaseReferences();
                    mm = null;
                }
            }
        }
        return num;
    }

    // Removes a parameter grid reference from the open models, every run and the stored models.
    public int updateGridDataInComponents(String o, ParameterGridType t) {
        // Same traversal and skip rules. Basins go through clearParameterGrid and meteorologic
        // models through removeParameterGrid.
        int num = 0;
        if (basinModel != null)
            num += basinModel.clearParameterGrid(o, t);
        if (metModel != null)
            num += metModel.removeParameterGrid(o, t);
        List list = runs.getRunLogEntries();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RunLogEntry e = (RunLogEntry)list.get(i);
            Run r = runs.openRunData(e.getName());
            if (r.hasBasin())
                num += r.getBasin().clearParameterGrid(o, t);
            if (r.hasMet())
                num += r.getMet().removeParameterGrid(o, t);
        }
        size = basinEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)basinEntries.get(i);
            if (basinModel == null || 
                (basinModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), basinModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                Basin basin = Basin.loadBasin(path, projectDirectory, DataManager.getModel().getDataStore(), true, false);
                if (basin != null) {
                    num += basin.clearParameterGrid(o, t);
                    basin.saveValues(path);
                    basin.releaseReferences();
                    basin = null;
                }
            }
        }
        size = metEntries.size();
        for (int i = 0; i < size; i++) {
            BasinRef ref = (BasinRef)metEntries.get(i);
            if (metModel == null || 
                (metModel != null &&
                 !DataSettings.getCollator().equals(ref.getName(), metModel.name()))) {
                String path = NameUtil.resolvePath(projectDirectory, ref.getFileName());
                MeteorologyManager mm = MeteorologyManager.loadFromFile(path, this, true);
                if (mm != null) {
                    num += mm.removeParameterGrid(o, t);
                    mm.saveValues(path);
                    mm.releaseReferences();
                    mm = null;
                }
            }
        }
        return num;
    }

    // The program settings and data stores, as the components reach them through the project.
    public boolean isBeepOnError() { return DataManager.getModel().isBeepEnabled(); }
    public boolean isConfirmDelete() { return DataManager.getModel().isConfirmDelete(); }
    public boolean isExtendedOutput() { return DataManager.getModel().isExtendedOutput(); }
    public boolean isDetailedOutput() { return DataManager.getModel().isDetailedOutput(); }
    public boolean isStoreCumulative() { return DataManager.getModel().hasCumulative(); }
    public boolean isReservoirOperationsToolBarShown() { return DataManager.getModel().isReservoirOperationsToolBarShown(); }
    public boolean isReservoirOutflowToolBarShown() { return DataManager.getModel().isReservoirOutflowToolBarShown(); }
    public int getBufferSize() { return DataManager.getModel().getBufferSize(); }

    public List getGages(TimeSeriesGageType type) { return DataManager.listTimeSeriesGages(type); }

    public hms.model.data.ParameterGrid findGridParameter(String name, hms.model.data.ParameterGridType type) {
        return DataManager.getParameterGridManager().findParameterGrid(name, type);
    }

    /** Adds the time window to the named gage, so its data is read over the window. */
    public boolean addGageInterval(String gageName, TimeSeriesGageType type, HecTime start, HecTime end) {
        hms.model.data.TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, type);
        return gage != null && gage.addInterval(start, end);
    }

    public boolean addInterval(String gageName, TimeSeriesGageType type, HecTime start, HecTime end) {
        return addGageInterval(gageName, type, start, end);
    }

    public boolean loadData(String gageName, TimeSeriesGageType type, HecTime start, HecTime end) {
        return addGageInterval(gageName, type, start, end);
    }

    // The model events as the project's methods raise them, handed on to the observers.
    private void fireBasinSelected() { notifyBasinSelected(); }
    /** The basin asked for is the one already open: it is selected again. */
    private void fireBasinReleased() { notifyBasinSelected(); }
    private void fireBasinRevised() { notifyBasinModified(); }
    private void fireBasinUpdated(boolean forceClose) { notifyBasinChanged(forceClose); }
    private void fireKeyValueChanged(String oldName, String newName) { notifyBasinRenamed(oldName, newName); }
    private void fireStringChanged(String basinName) { notifyBasinDeleted(basinName); }
    private void fireMetSelected() { notifyMetSelected(); }
    private void fireMetOpened() { notifyMetSelected(); }
    private void fireMetReleased() { notifyMetSelected(); }
    private void fireMetChanged() { notifyMetModified(); }
    private void fireMetUpdated() { notifyMetClosed(); }
    private void fireMetPairUpdated(String oldName, String newName) { notifyMetRenamed(oldName, newName); }
    private void fireStringUpdated(String metName) { notifyMetDeleted(metName); }
    private void fireParamSelected() { notifyControlSelected(); }
    private void fireParamReleased() { notifyControlSelected(); }
    private void fireParamChanged() { notifyControlModified(); }
    private void fireParamRevised() { notifyControlClosed(); }
    private void fireParamPairChanged(String oldName, String newName) { notifyControlRenamed(oldName, newName); }
    private void fireStringRemoved(String controlName) { notifyControlDeleted(controlName); }
    private void fireRunFlagUpdated(boolean selected) { notifyRunSelected(selected); }
    private void fireRunFlagRevised(boolean updateBlocks) { notifyRunModified(updateBlocks); }
    private void notifyCurrentRunChanged(boolean selected) { notifyRunSelected(selected); }
    private void fireTimeZoneChanged(TimeZone zone) { notifyTimeZoneChanged(zone); }
    /** The project DSS file changed: the runs' results are read from the new file. */
    private void fireStringCleared(String dssFileName) { notifyRunLogChange(); }

    private List getObserversCopy() {
        synchronized (observers) {
            return new ArrayList(observers);
        }
    }

    /** The project was renamed: the observers hear its new name. */
    private void notifyNameChange() {
        for (Iterator it = getObserversCopy().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof BasinObserver)
                ((BasinObserver) o).onNameRenamed(name());
        }
    }

    private void notifyBasinSelected() { 
        if (basinModel != null) {
            RunLogEntry r = runData(); 
            if (r != null) {
                // A selected run built on a different basin is cleared before observers hear of
                // the new basin, so no observer is told about a run and a basin that disagree.
                // Names compare under the collator, not String.equals.
                if (DataSettings.getCollator().compare(r.getBasinName(), basinModel.name()) != 0)
                    clearRun();
            }
            List l;
            // Observers are copied while holding the lock and called after it is released. A
            // callback can then add or remove observers without disturbing this loop, and the lock
            // is not held while the callback runs. The notify methods below follow the same
            // copy-then-call pattern.
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                // The cast skips observers that are not BasinObserver instances. Because the
                // callback is inside the same try, a ClassCastException thrown from within a
                // callback is also swallowed and the loop moves on.
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.basinSelected(basinModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent only while a basin is open.
     */
    private void notifyBasinModified() {
        if (basinModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.basinModified(basinModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyBasinChanged(boolean b) {
        if (basinModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.basinChanged(basinModel, b);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Unlike most basin notifications, this has no null check and passes basinModel even when it
     * is null.
     */
    private void notifyBasinClosed() {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.basinClosed(basinModel);
            } catch (ClassCastException ex) {}
        } 
    }

    /**
     * Sent whether or not a basin is open.
     */
    private void notifyBasinRenamed(String o, String n) { 
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.basinRenamed(o, n);
            } catch (ClassCastException ex) {}
        } 
    }

    /**
     * Sent whether or not a basin is open.
     */
    private void notifyBasinDeleted(String n) { 
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.basinDeleted(n);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyMetSelected() { 
        if (metModel != null) {
            RunLogEntry r = runData(); 
            if (r != null) {
                // A selected run built on a different meteorologic model is cleared before
                // observers hear of the new one. Names compare under the collator.
                if (DataSettings.getCollator().compare(r.getMetName(), metModel.name()) != 0)
                    clearRun();
            }
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metSelected(metModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyMetModified() {
        if (metModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metModified(metModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent only while a meteorologic model is open.
     */
    private void notifyMetClosed() {
        if (metModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metClosed(metModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyMetSaved() {
        if (metModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metSaved(metModel);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent only while a meteorologic model is open, unlike notifyBasinRenamed, which always fires.
     */
    private void notifyMetRenamed(String o, String n) {
        if (metModel != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.metRenamed(o, n);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent whether or not a meteorologic model is open.
     */
    private void notifyMetDeleted(String n) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.metDeleted(n);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyControlSelected() { 
        if (currentControl != null) {
            RunLogEntry r = runData(); 
            if (r != null) {
                // A selected run built on a different control is cleared before observers hear of
                // the new control. Names compare under the collator.
                if (DataSettings.getCollator().compare(r.getControlName(), currentControl.name()) != 0)
                    clearRun();
            }
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlSelected(currentControl);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyControlModified() {
        if (currentControl != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlModified(currentControl);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyControlClosed() {
        if (currentControl != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlClosed(currentControl);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    private void notifyControlSaved() {
        if (currentControl != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlSaved(currentControl);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent only while a control is open.
     */
    private void notifyControlRenamed(String o, String n) {
        if (currentControl != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.controlRenamed(o, n);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    /**
     * Sent whether or not a control is open.
     */
    private void notifyControlDeleted(String n) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.controlDeleted(n);
            } catch (ClassCastException ex) {}
        } 
    }
    
    protected void notifyRunLogChange() {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.runLogChanged(runs);
            } catch (ClassCastException ex) {}
        } 
    }

    /**
     * currentRun is passed as it stands at the moment of the call.
     */
    private void notifyRunSelected(boolean e) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.runSelected(currentRun, e);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyRunDeleted(String n) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.runDeleted(n);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyTimeZoneChanged(TimeZone n) {
        // The observer list comes from getObserversCopy here, not from a local copy taken under
        // the observers lock.
        List s = getObserversCopy();
        for (Iterator it = s.iterator(); it.hasNext(); ) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.timeZoneChanged(n);
            } catch (ClassCastException ex) {}
        } 
    }

    private void notifyRunModified(boolean e) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.runModified(currentRun, e);
            } catch (ClassCastException ex) {}
        } 
    }

    protected void notifySimulationCompute(Simulation a, boolean s) {
        // A null simulation notifies nobody.
        if (a != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.simulationComputed(a, s);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    protected void notifyEndCompute(boolean s) {
        // Nothing is sent when no run is selected. Observers receive the entry returned by
        // runData, not the currentRun field.
        RunLogEntry r = runData();
        if (r != null) {
            List l;
            synchronized(observers) {
                l = new ArrayList(observers);
            }
            Iterator it = l.iterator();
            while (it.hasNext()) {
                try {
                    BasinObserver bo = (BasinObserver)it.next();
                    bo.computeEnded(r, s);
                } catch (ClassCastException ex) {}
            } 
        }
    }

    public void notifyAnalysisCompute(Analysis a, boolean s) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.analysisComputed(a, s);
            } catch (ClassCastException ex) {}
        } 
    }


    protected void notifyEndOptimization(OptimizerTrial t, boolean success) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.optimizationEnded(t, success);
            } catch (ClassCastException ex) {}
        } 
    }

    protected
    void notifyAmountImported(double current, int total) {
        List l;
        synchronized(observers) {
            l = new ArrayList(observers);
        }
        Iterator it = l.iterator();
        while (it.hasNext()) {
            try {
                BasinObserver bo = (BasinObserver)it.next();
                bo.amountImported(current, total);
            } catch (ClassCastException ex) {}
        } 
    }
}
