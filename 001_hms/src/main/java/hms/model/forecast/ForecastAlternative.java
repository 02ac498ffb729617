package hms.model.forecast;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Version;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.ParameterType;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinNode;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.basin.ReachComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.Source;
import hms.model.basin.BasinModel;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.blend.LinearTaperBlendCalculator;
import hms.model.basin.Diversion;
import hms.model.basin.ConnectionEvent;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.OptimizerConfig;
import hms.model.project.OptimizerSettings;
import hms.model.project.SimWindow;
import hms.model.project.ComponentType;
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
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

/**
 *    An alternative defines a forecast event to be simulated
 *  in a forecast study. The alternative identifies the models
 *  used in the compute and the adjustments made to those models
 *  to produce the alternative. Adjustments are stored in several
 *  groups to represent adjustments for zones in the zone configurations
 *  or for elements in the basin.
 *
 * @see    hms.model.basin.Zone
 * @see    hms.model.basin.ZoneSet
 * @see    hms.model.forecast.ForecastAdjustment
 */
public class ForecastAlternative 
  implements 
      hms.model.Simulation, 
      hms.model.project.TrialInfo,
      java.lang.Comparable {

// alternative identification
	private String name;
	private String description;
// model components
	private String basinModelName;
	private String metModelName;
// compute time series window
	private HecTime forecastTime;
	private SimWindow timeWindow;
	private hms.model.project.OptimizerSettings metSettings;
// results of computing this alternative
	private HecTime lastModifiedTime;
	private HecTime basinExecutionTime;
	private HecTime metExecutionTime;
// adjustments to the zone configurations
	private String lossRateZoneName;
	private String transformZoneName;
	private String baseflowZoneName;
  private ForecastMethodListener lossRateZoneWatcher;
  private ForecastMethodListener transformZoneWatcher;
  private ForecastMethodListener baseflowZoneWatcher;
// adjustments made to the basin model
	private Map lossRateZoneAdjustments;
	private Map transformZoneAdjustments;
	private Map baseflowZoneAdjustments;
	private Map lossRateElementAdjustments;
	private Map transformElementAdjustments;
	private Map baseflowElementAdjustments;
	private Map routingAdjustments;
	private Map gainLossAdjustments;
	private Map reservoirAdjustments;
//  support for getting adjustments by their model category
  private Map adjustmentsByCategory;
// adjustments to compute sequence
	private boolean blendingEnabled;
	private List blendingElements;
// storing and loading alternative
	private String dssFileName;
	private String logFileName;
	private String filepathSeparator;
  private boolean dirty;
  private boolean computeNeeded;
  private boolean dirtyEventsSuppressed;
  private List listeners;
  private List components;
  private List componentModels;
  private List componentObservers;
	private String version;
	private boolean savable;
  private ForecastProjectListener projectWatcher;
  private ForecastBasinListener basinWatcher;
  private ForecastRunListener basinNetworkWatcher;

//  the object that tracks the compute of this alternative
  private hms.model.project.OptimizerConfig runner;

/**
 *    Create an alternative with the given name.
 */
public ForecastAlternative(String name) {
	this.name = name;
  description = "";
	basinModelName = "";
	metModelName = "";
  forecastTime = new HecTime();
  dirty = false;
  computeNeeded = true;
  dirtyEventsSuppressed = false;
  // The project must exist here. Only the DSS file name lookup below tolerates its absence.
  TimeZone projectZone = hms.model.data.DataManager.getProject().projectTimeZone();
	timeWindow = new SimWindow(projectZone);
	metSettings = new OptimizerSettings();
	lossRateZoneName = "";
	transformZoneName = "";
	baseflowZoneName = "";
	blendingEnabled = true;
	blendingElements = new ArrayList();
	lastModifiedTime = new HecTime(HecTime.SECOND_GRANULARITY);
	basinExecutionTime = new HecTime(HecTime.SECOND_GRANULARITY);
	metExecutionTime = new HecTime(HecTime.SECOND_GRANULARITY);
  try {
    // With no project, the alternative starts with an empty DSS file name.
    dssFileName = hms.model.data.DataManager.getProject().projectDSSFileName();
  } 
  catch(NullPointerException e) {
    dssFileName = "";
  }
	logFileName = "";
  savable = true;
	listeners = new ArrayList();
	components = new ArrayList();
  componentModels = new ArrayList();
  componentObservers = new ArrayList();
  projectWatcher = null;
  basinWatcher = null;
  basinNetworkWatcher = null;
// initialize the adjustment maps to hold adjustments
	initAdjustmentMaps();
}

/**
 *    Copy an alternative under a new name.
 */
public ForecastAlternative(ForecastAlternative source, String name) {
  
	this.name = name;
  description = source.getDescription();
	basinModelName = source.getBasinModelName();
	metModelName = source.getMetModelName();
  // Times, window and settings are new objects, so later edits to the copy do not reach the
  // source.
  forecastTime = new HecTime(source.getForecastTime());
	timeWindow = new SimWindow(source.getTimeWindow());
	metSettings = new OptimizerSettings(source.getMetSettings());
  
	lossRateZoneName = source.getLossRateZoneName();
	// Zone watchers are made only for named configurations. Refreshing calls getBasinModel, which
	// may open the basin and make it current.
	if (lossRateZoneName != null && lossRateZoneName.length() > 0) {
    refreshLossRateZone();
	}
	transformZoneName = source.getTransformZoneName();
	if (transformZoneName != null && transformZoneName.length() > 0) {
    refreshTransformZone();
	}
	baseflowZoneName = source.getBaseflowZoneName();
	if (baseflowZoneName != null && baseflowZoneName.length() > 0) {
    refreshBaseflowZone();
	}
	dssFileName = source.getDssFileName();
	logFileName = "";
  savable = true;
	
	lastModifiedTime = new HecTime(HecTime.SECOND_GRANULARITY);
	basinExecutionTime = new HecTime(HecTime.SECOND_GRANULARITY);
	metExecutionTime = new HecTime(HecTime.SECOND_GRANULARITY);

  // The copy starts dirty and needing a compute, with zeroed execution times, since it has no
  // results of its own.
  dirty = true;
  computeNeeded = true;
  dirtyEventsSuppressed = false;
	
  listeners = new ArrayList();
	
	components = new ArrayList();
  componentModels = new ArrayList();
  componentObservers = new ArrayList();

	blendingEnabled = source.isBlendingEnabled();
	// Blending elements and adjustments are copied with this alternative as their owner.
	copyBlendingElements(source);
  
  initAdjustmentMaps();
	copyAdjustments(source);
  
  projectWatcher = new ForecastProjectListener(hms.model.data.DataManager.getProject(), this);
  basinWatcher = null;
  basinNetworkWatcher = null;
  Basin currentBasin = hms.model.data.DataManager.getProject().basin();
  // Basin watchers and components are built only when the copy's basin is the project's current
  // basin.
  if (currentBasin != null &&
      hms.model.data.DataSettings.getCollator().equals(currentBasin.name(), getBasinModelName())) {
    refreshBasinWatchers();
    getComponents();
  }
  // Stamps the copy's creation as its last edit and marks it dirty.
  touchLastModified(true);
}

/**
 *    Set up the blending elements for this copy from the source 
 *  element blending elements.
 */
private void copyBlendingElements(ForecastAlternative source) {
	blendingElements = new ArrayList();
	Iterator iterator = source.getBlendingElements().iterator();
	while (iterator.hasNext()) {
		BlendingElement sourceBlend = (BlendingElement)iterator.next();
		BlendingElement copy = new BlendingElement(sourceBlend, this);
		blendingElements.add(copy);
	}
}

/**
 *    Set up the objects to store adjustments by category of value changed.
 */
private void initAdjustmentMaps() {
	lossRateZoneAdjustments = new HashMap();
	transformZoneAdjustments = new HashMap();
	baseflowZoneAdjustments = new HashMap();
	lossRateElementAdjustments = new HashMap();
	transformElementAdjustments = new HashMap();
	baseflowElementAdjustments = new HashMap();
	routingAdjustments = new HashMap();
	gainLossAdjustments = new HashMap();
	reservoirAdjustments = new HashMap();
  // adjustmentsByCategory holds the same map objects as the fields above, so a change made through
  // either one is seen by both. writeContents and parseContents walk this map.
  adjustmentsByCategory = new HashMap();
  adjustmentsByCategory.put(ElementKind.LOSS_RATE_ZONE, lossRateZoneAdjustments);
  adjustmentsByCategory.put(ElementKind.TRANSFORM_ZONE, transformZoneAdjustments);
  adjustmentsByCategory.put(ElementKind.BASEFLOW_ZONE, baseflowZoneAdjustments);
  adjustmentsByCategory.put(ElementKind.LOSS_RATE_ELEMENT, lossRateElementAdjustments);
  adjustmentsByCategory.put(ElementKind.TRANSFORM_ELEMENT, transformElementAdjustments);
  adjustmentsByCategory.put(ElementKind.BASEFLOW_ELEMENT, baseflowElementAdjustments);
  adjustmentsByCategory.put(ElementKind.ROUTING, routingAdjustments);
  adjustmentsByCategory.put(ElementKind.GAIN_LOSS, gainLossAdjustments);
  adjustmentsByCategory.put(ElementKind.RESERVOIR, reservoirAdjustments);
}

/**
 *    Update the current adjustments with copies from the source
 *  alternatives adjustments.
 */
private void copyAdjustments(ForecastAlternative source) {
  copyAdjustmentMap(source.getLossRateZoneAdjustments(), getLossRateZoneAdjustments());
  copyAdjustmentMap(source.getTransformZoneAdjustments(), getTransformZoneAdjustments());
  copyAdjustmentMap(source.getBaseflowZoneAdjustments(), getBaseflowZoneAdjustments());
  copyAdjustmentMap(source.getLossRateElementAdjustments(), getLossRateElementAdjustments());
  copyAdjustmentMap(source.getTransformElementAdjustments(), getTransformElementAdjustments());
  copyAdjustmentMap(source.getBaseflowElementAdjustments(), getBaseflowElementAdjustments());
  copyAdjustmentMap(source.getRoutingAdjustments(), getRoutingAdjustments());
  copyAdjustmentMap(source.getGainLossAdjustments(), getGainLossAdjustments());
  copyAdjustmentMap(source.getReservoirAdjustments(), getReservoirAdjustments());
}

/**
 *    Copies the forecast adjustments from the source map and adds them to the
 *  target.
 */
private void copyAdjustmentMap(Map source, Map target) {
	Set keys = source.keySet();
	Iterator iterator = keys.iterator();
	while (iterator.hasNext()) {
    // Keys are shared with the source, while each adjustment is copied and owned by this
    // alternative.
    ForecastCacheKey key = (ForecastCacheKey) iterator.next();
    ForecastAdjustment primary = (ForecastAdjustment)source.get(key);
    ForecastAdjustment copy = new ForecastAdjustment(primary, this);
    target.put(key, copy);
	}
}

/**
 *    Drops all connections for this alternative and releases all of
 * its model components.
 */
public void reset() {
  // The DSS file is closed first. Listeners, component listeners, observers and components are
  // then dropped, and the project, basin and zone watchers go last.
  HecDataManager.close(getDssFileName(), true);
	// Iterates over a copy, so a listener that removes itself while detaching cannot disturb the
	// loop.
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver component = (ForecastObserver)iterator.next();
    component.detach();
	}
	listeners.clear();
  // Copies of the lists are iterated for the same reason. The originals are cleared afterward.
  iterator = (new ArrayList(componentModels)).iterator();
  while (iterator.hasNext()) {
    hms.model.basin.BasinComponent component = 
        (hms.model.basin.BasinComponent)iterator.next();
    component.detach();
  }
  componentModels.clear();
  iterator = (new ArrayList(componentObservers)).iterator();
  while (iterator.hasNext()) {
    ForecastToggleListener component = (ForecastToggleListener)iterator.next();
    component.detach();
  }
  componentObservers.clear();
  iterator = components.iterator();
  while (iterator.hasNext()) {
    BasinElement3 component = (BasinElement3)iterator.next();
    component.release();
  }
  components.clear();
  if (projectWatcher != null) {
    projectWatcher.detach();
    projectWatcher = null;
  }
  releaseBasinWatchers();
  releaseLossRateZone();
  releaseTransformZone();
  releaseBaseflowZone();
}

/**
 *  Utility function called by the basin model to make sure
 * the forecast alternative watches for any changes to the
 * basin components.
 */
final void refreshBasinWatchers() {
  // Existing watchers are always dropped. New ones are made only when the project's current basin
  // is this alternative's basin.
  if (basinWatcher != null) {
    basinWatcher.detach();
    basinWatcher = null;
  }
  if (basinNetworkWatcher != null) {
    basinNetworkWatcher.detach();
    basinNetworkWatcher = null;
  }
  Basin basin = hms.model.data.DataManager.getProject().basin();
  if (basin != null && 
      hms.model.data.DataSettings.getCollator().equals(basin.name(), basinModelName)) {
    basinWatcher = new ForecastBasinListener(basin, this);
    basinNetworkWatcher = new ForecastRunListener(basin.getComponents(), this);
  }
}

/**
 * Replaces the project watcher with one on the current project. None is made when there is no
 * project.
 */
private void refreshProjectWatcher() {
  if (projectWatcher != null) {
    projectWatcher.detach();
    projectWatcher = null;
  }
  Project project = hms.model.data.DataManager.getProject();
  if (project != null) {
    projectWatcher = new ForecastProjectListener(project, this);
  }
}

/**
 *    Release the watchers set up to respond to the basin model
 *  changing.
 */
final void releaseBasinWatchers() {
  if (basinWatcher != null) {
    basinWatcher.detach();
    basinWatcher = null;
  }
  if (basinNetworkWatcher != null) {
    basinNetworkWatcher.detach();
    basinNetworkWatcher = null;
  }
}

/**
 *    Add the given component as a listener to events
 *  caused by changes to this forecast alternative.
 */
public void addListener(ForecastObserver listener) {
	synchronized(listeners) {
		listeners.add(listener);
	}
}

/**
 *    Remove the given component as a listener to events
 *  caused by changes to this forecast alternative.
 */
public void removeListener(ForecastObserver listener) {
	synchronized(listeners) {
		listeners.remove(listener);
	}
}

/**
 *    Make a copy of the listeners for this alternative. The
 *  copy can be used to iterate over all listeners attached
 *  and even if the original list changes in response to the
 *  event, the iteration can complete without errors.
 */
private List copyListeners() {
	List copy = null;
	synchronized(listeners) {
		copy = new ArrayList(listeners);
	}
	return copy;
}

/**
 *    Examine state for this alternative.
 * @return  the number of errors found.
 */
public int validate() {
	// Each problem is reported to the display list and counted. The count is returned, and 0 means
	// the alternative is valid.
	int errorCount = 0;
	Object[] identity = new Object[1];
	identity[0] = getKey();
  String modelName = getBasinModelName();
	// An empty model name and a name that cannot be opened are reported under different codes.
	if (modelName != null && modelName.length() != 0) {
    // getBasinModel may open the named basin and make it the project's current basin.
    if (getBasinModel() == null) {
			Object[] arguments = new Object[2];
			arguments[0] = modelName;
			arguments[1] = getKey();
			ErrorProcessor.notifyError(15008,
							arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
    }
	}
	else {
			ErrorProcessor.notifyError(15007,
							identity, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
	}
	modelName = getMetModelName();
	if (modelName != null && modelName.length() != 0) {
    if (getMetModel() == null) {
			Object[] arguments = new Object[2];
			arguments[0] = modelName;
			arguments[1] = getKey();
			ErrorProcessor.notifyError(15010,
							arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
    }
	}
	else {
			ErrorProcessor.notifyError(15009,
							identity, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
	}
	String filename = getDssFileName();
	File file = new File(filename);
	if (!file.exists() && !file.canWrite()) {
    Object[] arguments = new Object[1];
    arguments[0] = filename;
    ErrorProcessor.notifyError(15014,
            arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    errorCount++;
	}
	// Errors found by the time window are added to the count.
	errorCount += getTimeWindow().validate(getKey());
  HecTime forecast = getForecastTime();
  // The forecast time must be defined and lie within the start and end times. Being equal to
  // either end is allowed.
  if (!forecast.isDefined()) {
    ErrorProcessor.notifyError(15011,
            identity, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    errorCount++;
  }
  else if (forecast.lessThan(getStartTime())) {
    ErrorProcessor.notifyError(15012,
            identity, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    errorCount++;
  }
  else if (forecast.greaterThan(getEndTime())) {
    ErrorProcessor.notifyError(15013,
            identity, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    errorCount++;
  }
  return errorCount;
}

/**
 *    Provides access to the object that tracks the compute of this
 *  alternative, created when first requested.
 */
public hms.model.project.OptimizerConfig getRunner() {
  if (runner == null) {
    runner = new hms.model.project.OptimizerConfig(this, 1);
  }
  return runner;
}

/**
 *    Sends this alternative to the project for computing and
 *  reports the stages of the compute to the runner.
 */
public int compute() {
	// Returns -1 without computing when validation reports any error. Otherwise it returns the
	// project's compute code, where 0 means success.
	if (this.validate() > 0) {
		return -1;
	}
  OptimizerConfig runner = getRunner();
	runner.completeFirstStage();
  Project project = hms.model.data.DataManager.getProject();
	// The project is flagged as a forecast only around its compute call.
	project.setIsForecast(true);
	int ret;
	try {
		// Copies are brought in line with the basin first, then adjusted, then blended. Adjustments
		// come after relinking so that copying from the basin does not replace them.
		relinkComponents();
		applyAdjustments();
		applyBlending();
		ret = project.compute(getComponents(), false, getSaveStateNameText());
	} finally {
		// also when the compute throws: a later run or analysis compute is not taken for a forecast
		project.setIsForecast(false);
	}
	boolean updated = (ret == 0);
	// The forecast file is rewritten only after a successful compute. The runner is told the
	// outcome either way.
	if (updated) {
		save(true);
	}
  runner.finishFirstStage(updated);
  return ret;
}

/**
 *    Copies the output records of this alternative to the given file
 *  with the F part replaced. Returns the number of records copied or
 *  a negative value on failure.
 */
public int copyRecords(String obsFilename, String fPart) {
  // Returns -1 when results are older than the last edit, and -2 when this alternative's DSS file
  // cannot be opened. It returns -3 when no record carries this alternative's F part, -4 when the
  // target cannot be opened, and -5 when nothing was copied.
  String filename = "";
  if (getBasinExecutionTime().lessThan(getLastModifiedTime())) {
    return -1;
  }
  HecDSSUtilities source = new HecDSSUtilities();
  filename = getDssFileName();
  int result = source.setDSSFileName(filename, true);
  if (result != 0) {
    source.done();
    return -2;
  }
  Vector pathnames = new Vector();
  // Blank parts match any value, so only the F part selects this alternative's records.
  String apart = " ";
  String bpart = " ";
  String cpart = " ";
  String dpart = " ";
  String epart = " ";
  String spart = getSaveStateNameText();
  int catalogedCount = source.searchDSSPaths(apart, bpart, cpart, 
      dpart, epart, spart, pathnames);
  if (catalogedCount < 1) {
    source.done();
    return -3;
  }
  // Each new path keeps its other parts and takes the given F part. New paths line up by position
  // with the source paths.
  Vector newPathnames = new Vector();
  Iterator iter = pathnames.iterator();
  while (iter.hasNext()) {
    String pathname = (String)iter.next();
    DSSPathname path = new DSSPathname(pathname);
    path.setFPart(fPart);
    newPathnames.add(path.getPathname());
  }
  HecDSSUtilities target = new HecDSSUtilities();
  result = target.setDSSFileName(obsFilename, false);
  if (result == 0) {
    int count = source.copyRecordsFrom(target, pathnames, newPathnames);
    if (count < 1) {
      source.done();
      target.done();
      return -5;
    }
    source.done();
    target.done();
    return count;
  }
  target.done();
  source.done();
  return -4;
}

/**
 *    Returns true if no input changed after the simulation.
 */
public boolean isUpToDate(boolean libraryWarning) {
	boolean upToDate = true;
  // getBasinModel and getMetModel may open the named models and make them current.
  if (getBasinModel() == null) {
    return false;
  }
  if (getMetModel() == null) {
    return false;
  }
  // A pending compute (libraryWarning is passed on as the file modification check), then the
  // tests of isStale.
  if (this.needsCompute(libraryWarning) || isStale()) {
    upToDate = false;
  }
	return upToDate;
}

/**
 *    Returns true when the results are stale: the alternative never computed, must compute
 *  again, or it, its basin or its met model changed after the basin compute time. Unlike
 *  isUpToDate it opens no model: one that is not open is read from the Last Modified records
 *  of its file, and a model the project no longer lists leaves the results stale.
 */
public boolean isStale() {
  HecTime computeTime = getBasinExecutionTimeCopy();
  Project project = hms.model.data.DataManager.getProject();
  return needsCompute(false) || !computeTime.isDefined() || project.getBasinInfo(getBasinName()) == null
      || project.getMetInfo(getMetName()) == null || getLastModifiedTime().greaterThan(computeTime)
      || getBasinModifiedTime().greaterThan(computeTime) || getMetModifiedTime().greaterThan(computeTime);
}

/**
 *    Returns true if the basin model name matches that
 *  of the current basin.
 */
private boolean basinNameMatches() {
  boolean matches = false;
  Basin cur = hms.model.data.DataManager.getProject().basin();
  if (cur != null) {
    if (hms.model.data.DataSettings.getCollator().equals(getBasinName(), cur.name())) {
      matches = true;
    }
  }
  return matches;
}

/**
 *    Returns true if the met model name matches that
 *  of the current met model.
 */
private boolean metNameMatches() {
  boolean matches = false;
  MeteorologyManager cur = hms.model.data.DataManager.getProject().met();
  if (cur != null) {
    if (hms.model.data.DataSettings.getCollator().equals(getMetName(), cur.name())) {
      matches = true;
    }
  }
  return matches;
}

/**
 *    Returns the time the pertinent basin was last modified. If the
 * basin is not the current basin, the time is read from its file.
 */
private HecTime getBasinModifiedTime() {
  HecTime basinDate = new HecTime();
	// The current basin reports its own time. Otherwise the time is read from the basin's file in
	// the model directory, and it stays a fresh HecTime if the project has no entry for it.
	if (basinNameMatches()) {
		basinDate = getBasinModel().lastModTime();
  }
  else {
    BasinRef info = hms.model.data.DataManager.getProject().getBasinInfo(getBasinName());
    if (info != null) {
      String basinFilename = NameUtil.joinPath(hms.model.data.DataSettings.getModelDirectory(), info.getFileName());
      basinDate = Basin.readLastModifiedTime(basinFilename);
    }
  }
  return basinDate;
}

/**
 *    Returns the time the pertinent met model was last modified. If the
 * met model is not the current met model, the time is read from its file.
 */
private HecTime getMetModifiedTime() {
  HecTime metDate = new HecTime();
	// Same rule as for the basin, using the met model's file.
	if (metNameMatches()) {
		metDate = getMetModel().lastModTime();
  }
  else {
    BasinRef info = hms.model.data.DataManager.getProject().getMetInfo(getMetName());
    if (info != null) {
      String metFilename = NameUtil.joinPath(hms.model.data.DataSettings.getModelDirectory(), info.getFileName());
      metDate = MeteorologyManager.readLastModifiedTime(metFilename);
    }
  }
  return metDate;
}

/**
 *    Gets the MeteorologyManager named in this alternative if it
 *  is available. If the named object is not in the current cache, 
 *  the current cache is replaced with the named object. Returns 
 *  null if not found.
 */
public MeteorologyManager getMetModel() {
  String metName = getMetModelName();
  // Has a side effect: a met model other than the current one is opened through the project and
  // replaces the current one.
  MeteorologyManager metModel = hms.model.data.DataManager.getProject().met();
  if (metModel == null || 
      !hms.model.data.DataSettings.getCollator().equals(metName, metModel.name())) {
    metModel = hms.model.data.DataManager.getProject().openMet(metName);
  }
  return metModel;
}

/**
 *  Retreives the basin model named in this alternative if it is
 * available. If the named object is not in the currently active basin, 
 * the current basin is replaced with the named basin. Returns null
 * if the basin was not found.
 */
public Basin getBasinModel() {
  String basinName = getBasinModelName();
  // Has a side effect: a basin other than the current one is opened through the project and
  // replaces the current one.
  Basin basin = hms.model.data.DataManager.getProject().basin();
  if (basin == null || 
      !hms.model.data.DataSettings.getCollator().equals(basinName, basin.name())) {
    basin = hms.model.data.DataManager.getProject().openBasin(basinName);
  }
  return basin;
}

/**
 *    Returns all components in this forecast. If there are none,
 *  a new set of components will be created and initialized based
 *  on the current basin model.
 */
public List getComponents() {
  // An empty list counts as not built, so an alternative whose basin has no elements rebuilds on
  // every call.
  if (components != null && components.size() != 0) {
    return components;
  }
	Basin basin = getBasinModel();
  // Without a basin, an empty list is cached and returned.
  if (basin == null) {
    components = new ArrayList();
		return components;
  }
  List basinComponents = basin.getComponents().getElements();
	// First pass: one copy per basin element, in basin order.
	components = new ArrayList(basinComponents.size());
	Iterator iter = basinComponents.iterator();
	while (iter.hasNext()) {
		BasinElement3 element = (BasinElement3)iter.next();
		BasinElement3 selfCopy = basin.copyComponent((BasinElement)element);
		components.add(selfCopy);
	}
  // Links are wired in a second pass, so that both ends of every link already exist as copies.
  // getComponent calls back into getComponents, which now returns the filled list instead of
  // rebuilding it.
  iter = basinComponents.iterator();
	while (iter.hasNext()) {
    BasinElement3 element = (BasinElement3)iter.next();
    // downstream connections
		if (element.getDownstreamLink() != null) {
			BasinChangeEvent event = element.getDownstreamLink();
			BasinElement3 from = getComponent(event.getEndName());
			BasinElement3 to = getComponent(event.getStartName());
      // The link is made between the copies, not between the basin's own elements.
      from.addDownstream(to, false);
    }
    // diversion and reservoir links
    if (element.getComponentType().equals(ComponentType.DIVERSION)) {
      Diversion div = (Diversion)element;
      if (div.getConnection() != null) {
        ConnectionEvent event = div.getConnection();
        BasinElement3 from = getComponent(event.getSourceName());
        BasinElement3 to = getComponent(event.getTargetName());
        Diversion divert = (Diversion)from;
        divert.connectDivertTo(to, false);
      }
    }
    if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
      BasinElement2 res = (BasinElement2)element;
      if (res.getLink() != null) {
        ConnectionEvent event = res.getLink();
        BasinElement3 from = getComponent(event.getSourceName());
        BasinElement3 to = getComponent(event.getTargetName());
        BasinElement2 link = (BasinElement2)from;
        link.connectTo((BasinElement)to, false);
      }
    }
	}
  iter = components.iterator();
	while (iter.hasNext()) {
		BasinElement3 element = (BasinElement3)iter.next();
		// Each copy takes the compute-needed flag of the basin element with the same name.
		element.setNeedsCompute(basin.findComponent(element.getName()).isComputeNeeded());
  }
  HecTime forecastComputed = getBasinExecutionTimeCopy();
  HecTime forecastModified = getLastModifiedTime();
  HecTime basinModified = new HecTime();
  basinModified.setUndefined();
  if (basin != null) {
    basinModified.set(getBasinModifiedTime());
  }
  iter = components.iterator();
  while (iter.hasNext()) {
    BasinElement3 element = (BasinElement3)iter.next();
    // compute dirty flag
    if (!forecastComputed.isDefined()) {
      element.setDirty(true);
    }
    else if (forecastModified.greaterThan(forecastComputed)) {
      element.setDirty(true);
    }
    else if (basinModified.isDefined() && basinModified.greaterThan(forecastComputed)) {
      element.setDirty(true);
    }
    else if (element.isComputeNeeded()) {
      element.setDirty(true);
    }
    else {
      element.setDirty(false);
      element.setComputed(true);
    }
  }

  // Each basin element gets a listener chosen by its type, so basin changes reach this
  // alternative. Types outside the switch get none.
  componentModels = new ArrayList(basinComponents.size());
  iter = components.iterator();
  while (iter.hasNext()) {
    hms.model.basin.BasinComponent model = null;
		BasinElement3 self = (BasinElement3)iter.next();
		BasinElement3 element = basin.findComponent(self.getName());
    switch (element.getComponentType()) {
    case DIVERSION:
      model = new DiversionForecastListener((Diversion)element, this);
      break;
    case JUNCTION:
      model = new BasinForecastListener(element, this);
      break;
    case REACH:
      model = new ReachForecastListener((ReachComponent)element, this);
      break;
    case RESERVOIR:
      model = new ReservoirForecastListener((BasinElement2)element, this);
      break;
    case SINK:
      model = new ElementForecastListener(element, this);
      break;
    case SOURCE:
      model = new ParameterForecastListener((Source)element, this);
      break;
    case SUB_BASIN:
      model = new ComponentForecastListener((BasinModel)element, this);
      break;
    default:
      model = null;
      break;
    }
    if (model != null) {
      componentModels.add(model);
    }
    // Every copy gets a toggle observer, whatever its type.
    ForecastToggleListener observer = new ForecastToggleListener(self, this);
    if (observer != null) {
      componentObservers.add(observer);
    }
		// A gaged copy gets a blending element if it lacks one. That notifies listeners and marks
		// the alternative changed.
		if (self.hasFlowGage()) {
			this.syncBlendingElement(self);
		}
    // A copy whose output covers the compute time is set dirty and not modified. Any other copy is
    // set modified. Without a compute time (not read yet) nothing is tested: the test's answer is
    // kept by the element and would stand for the compute time read later.
    if (forecastComputed.isDefined() && self.isTimeInRange(forecastComputed, getSaveStateNameText())) {
      self.setDirty(true);
      self.setModified(false);
    }
    else {
      self.setModified(true);
    }
	}
	return components;
}

/**
 *    Clears the components created to match the basin model.
 * All connections are dropped and all cached objects are released.
 */
final void clearComponents() {
  if (components != null) {
    // Copies of the lists are iterated so that detaching cannot disturb the loop.
    Iterator iterator = (new ArrayList(componentModels)).iterator();
    while (iterator.hasNext()) {
      hms.model.basin.BasinComponent component = 
          (hms.model.basin.BasinComponent)iterator.next();
      component.detach();
    }
    componentModels.clear();
    iterator = (new ArrayList(componentObservers)).iterator();
    while (iterator.hasNext()) {
      ForecastToggleListener component = (ForecastToggleListener)iterator.next();
      component.detach();
    }
    componentObservers.clear();
    iterator = components.iterator();
    while (iterator.hasNext()) {
      BasinElement3 component = 
          (BasinElement3)iterator.next();
      component.release();
    }
    components.clear();
  }
}

/**
 *    Sets up a component to be diverted to another component,
 *  or removes the diversion when no event is given.
 */
private void applyDiversion(BasinElement3 from, ConnectionEvent event) {
	
	BasinElement3 simFrom = getComponent(from.getName());
  
	// A null event removes any diversion or reservoir link. Other component types are left
	// unchanged.
	if (event == null) {
		if (simFrom.getComponentType().equals(ComponentType.DIVERSION)) {
      Diversion div = (Diversion)simFrom;
			div.disconnectDivert();
		}
		else if (simFrom.getComponentType().equals(ComponentType.RESERVOIR)) {
      BasinElement2 res = (BasinElement2)simFrom;
			res.unlink();
    }
	}
	else {
		BasinElement3 simTo = getComponent(event.getTargetName());
		if (simFrom.getComponentType().equals(ComponentType.DIVERSION)) {
      Diversion divert = (Diversion)simFrom;
			divert.connectDivertTo(simTo, false);
		}
		else if (simFrom.getComponentType().equals(ComponentType.RESERVOIR)) {
      BasinElement2 link = (BasinElement2)simFrom;
			link.connectTo((BasinElement)simTo, false);
		}
	}
}

/**
 *    Sets up a connection change in the simulation basin model.
 */
private void applyConnection(BasinElement3 from, BasinChangeEvent event) {
	BasinElement3 simFrom = getComponent(from.getName());
	// A null event cuts the copy from its downstream element. A non-null event connects it only
	// when both copies are found.
	if (event == null) {
		simFrom.removeChild(simFrom.getDownstreamElement());
	}
	else {
		BasinElement3 simTo = getComponent(event.getStartName());
		if (simFrom != null && simTo != null) {
			simFrom.addDownstream(simTo, false);
    }
	}
}

/**
 *    Finds a names component in the components for this simulation.
 * @return  a basin element found with the components for this alternative,
 * at null if nothing was found.
 */
public BasinElement3 getComponent(String name) {
  // Names are matched with the collator. The first match wins, and null is returned when nothing
  // matches.
  List list = getComponents();
	BasinElement3 component = null;
	Iterator iter = list.iterator();
	while (iter.hasNext()) {
		BasinElement3 candidate = (BasinElement3)iter.next();
    if (hms.model.data.DataSettings.getCollator().equals(name, candidate.getName())) {
			component = candidate;
			break;
    }
	}
	return component;
}

/**
 *    Creates a List of ModelParameter objects appropriate
 *  for the given ComputationMethod.
 */
public List getParametersFor(ComputationMethod method) {
  List components = getComponents();
  List parameters = new ArrayList();
  HecDouble value = new HecDouble();
	Iterator iter = components.iterator();
	while (iter.hasNext()) {
    BasinElement3 element = (BasinElement3)iter.next();
		List files = element.getParameters(method);
		Iterator iterator = files.iterator();
		while (iterator.hasNext()) {
			ModelParameter parameter = (ModelParameter)iterator.next();
			// Parameters are kept once per parameter type. The first element in component order
			// that has the type supplies it.
			boolean found = false;
      Iterator iter2 = parameters.iterator();
			while (iter2.hasNext()) {
				ModelParameter other = (ModelParameter)iter2.next();
				if (other.getParameterType() == parameter.getParameterType()) {
					found = true;
					break;
        }
      }
			if (!found) {
				ModelParameter newParameter = new ModelParameter(parameter);
        newParameter.formatValue(value);
				parameters.add(newParameter);
      }
    }
  }
  return parameters;
}

/**
 *    Returns the unadjusted model parameter appropriate for the
 *  given kind of adjustment.
 */
public ParameterValue getBaseValue(String elementName, ModelParameter parameter) {

	ParameterValue value = new ParameterValue(parameter.getFormat());
  String zoneName = "";
  switch (parameter.getMethod().category()) {
  case BASEFLOW: zoneName = getBaseflowZoneName(); break;
  case LOSS_RATE: zoneName = getLossRateZoneName(); break;
  case TRANSFORM: zoneName = getTransformZoneName(); break;
  default:
    // Only baseflow, loss rate and transform parameters have zone configurations here. Any other
    // category throws.
    throw new UnsupportedOperationException(
        "ForecastAlternative.getBaseValue() is not programmed for " + parameter.describe(true));
  }
	Basin basin = getBasinModel();
	value.setUnitSystem(basin.getUnitSystem());
	// When no zone configuration is named for the category, the value carries only the basin's
	// unit system.
	if (zoneName.length() > 0) {
    ZoneSet zones = getZoneConfiguration(zoneName);
    Zone current = zones.getZone(elementName);
    double area = 0.0;
    double averageValue = 0.0;
    // Precision starts at -1 and ends as the largest precision among members that have a value.
    int precision = -1;
    Iterator iter = current.getMemberNames().iterator();
		while (iter.hasNext()) {
			String name = (String)iter.next();
			BasinElement3 element = basin.findComponent(name);
			ParameterValue local = element.getParameterValue(parameter);
      if (local.hasValue()) {
        precision = Math.max(precision, local.getValue().precision());
        // subbasin values are weighted by area
        if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
          double subArea = element.getArea().doubleValue();
          area += subArea;
          averageValue += subArea * local.doubleValue();
        }
        else {
          area += 1.0;
          averageValue += local.doubleValue();
        }
      }
		}
    // When no member has a value, the area stays 0. No division happens, and the value is returned
    // without one.
    if (area > 0.0) {
      HecDouble avg = new HecDouble();
      avg.setPrecision(precision);
      avg.set(averageValue / area);
      value.setValue(avg);
    }
    return value;
	}
	return value;
}

/**
 *    Returns the zone configuration identified by the given setName.
 */
public ZoneSet getZoneConfiguration(String setName) {

  ZoneSet zoneSet = null;
  Basin basin = getBasinModel();
  if (basin == null) {
    return null;
  }
  zoneSet = basin.findZoneConfiguration(setName);
	return zoneSet;
}


/**
 *    Returns all the zone configurations to apply to
 *  the given computation method.
 */
public List getConfigurationsFor(ComputationMethodCategory category) {
  List methodZones = new ArrayList();
	Basin basin = getBasinModel();
  if (basin == null) {
    return methodZones;
  }
	List sets = basin.getZoneConfigurations();
	Iterator iterator = null;
	ZoneSet zoneSet = null;
  // Land surface categories take subbasin configurations. Channel categories take reach
  // configurations, and diversion and reservoir take their own type. Any other category takes
  // every configuration.
  switch (category) {
    case BASEFLOW:
    case CANOPY:
    case LOSS_RATE:
    case SNOW:
    case SURFACE:
    case TRANSFORM:
 			iterator = sets.iterator();
      while (iterator.hasNext()) {
        zoneSet = (ZoneSet)iterator.next();
        if (zoneSet.getComponentType().equals(ComponentType.SUB_BASIN)) {
          methodZones.add(zoneSet);
        }
      }
      break;
    case CHANNEL_LOSS_GAIN:
    case CHANNEL_ROUTE:
 			iterator = sets.iterator();
      while (iterator.hasNext()) {
        zoneSet = (ZoneSet)iterator.next();
        if (zoneSet.getComponentType().equals(ComponentType.REACH)) {
          methodZones.add(zoneSet);
        }
      }
      break;
    case DIVERSION:
 			iterator = sets.iterator();
      while (iterator.hasNext()) {
        zoneSet = (ZoneSet)iterator.next();
        if (zoneSet.getComponentType().equals(ComponentType.DIVERSION)) {
          methodZones.add(zoneSet);
        }
      }
      break;
    case RESERVOIR:
 			iterator = sets.iterator();
      while (iterator.hasNext()) {
        zoneSet = (ZoneSet)iterator.next();
        if (zoneSet.getComponentType().equals(ComponentType.RESERVOIR)) {
          methodZones.add(zoneSet);
        }
      }
      break;
    default:
 			iterator = sets.iterator();
      while (iterator.hasNext()) {
        zoneSet = (ZoneSet)iterator.next();
        methodZones.add(zoneSet);
      }
      break;
  }
  return methodZones;
}

private void applyBlending() {
	// With blending on, only components listed as blending elements are changed. Names with no
	// matching component are skipped.
	if (isBlendingEnabled()) {
		Iterator iter = getBlendingElements().iterator();
		while (iter.hasNext()) {
			BlendingElement element = (BlendingElement)iter.next();
			BasinElement3 component = getComponent(element.getName());
			if (component != null) {
				if (element.isEnabled()) {
					BlendMethod method = element.getMethod();
					// The cast below relies on the component's calculator matching the method
					// requested here.
					component.getBlend(method);
					if (method.equals(BlendMethod.LINEAR_TAPER_BLEND)) {
						// The stored taper duration is scaled by 60 before it reaches the
						// calculator, so a stored 2 becomes 120.
						HecDouble duration = new HecDouble(element.getTaper().getValue());
						duration.multiply(60.0);
						LinearTaperBlendCalculator calc = 
                (LinearTaperBlendCalculator)component.getBlendObject();
						calc.setTaperDurationValue(duration);
          }
        }
				else {
					component.getBlend(BlendMethod.NO_BLEND);
        }
      }
    }
    return;
  }
  else {
    // With blending off, every gaged component is forced to no blend.
    Iterator iterator = getComponents().iterator();
    while (iterator.hasNext()) {
      BasinElement3 component = (BasinElement3)iterator.next();
      if (component.hasFlowGage()) {
        component.getBlend(BlendMethod.NO_BLEND);
      }
    }
  }
}

/**
 * Brings each copy in line with the basin element of the same name before adjustments are applied.
 */
private void relinkComponents() {

	List components = this.getComponents();
  Basin basin = getBasinModel();
	Iterator iterator = components.iterator();
	while (iterator.hasNext()) {
		BasinElement3 element = (BasinElement3)iterator.next();
		BasinElement3 primary = basin.findComponent(element.getName());
		element.copyFrom(primary);
	}
}

/**
 *    Applies the element and zone adjustments for each method
 *  category and then the routing, gain/loss and reservoir
 *  adjustments to the simulation components.
 */
private void applyAdjustments() {

	List components = this.getComponents();

	applyZoneAndElementAdjustments(components, getLossRateElementAdjustments(),
          getLossRateZoneAdjustments(), getLossRateZoneName());
	applyZoneAndElementAdjustments(components, getTransformElementAdjustments(),
          getTransformZoneAdjustments(), getTransformZoneName());
	applyZoneAndElementAdjustments(components, getBaseflowElementAdjustments(),
          getBaseflowZoneAdjustments(), getBaseflowZoneName());
  
	applyMapAdjustments(components, getRoutingAdjustments());
	applyMapAdjustments(components, getGainLossAdjustments());
	applyMapAdjustments(components, getReservoirAdjustments());
}

/**
 * Routing, gain/loss and reservoir adjustments have no zones. Each applies to the copy whose name
 * matches its key.
 */
private void applyMapAdjustments(List components, Map results) {
	Basin basin = getBasinModel();
  Iterator iter = results.entrySet().iterator();
  while (iter.hasNext()) {
    Map.Entry resultEntry = (Map.Entry)iter.next();
    ForecastCacheKey key = (ForecastCacheKey)resultEntry.getKey();
    String elementName = key.getName();
    ForecastAdjustment result = (ForecastAdjustment)resultEntry.getValue();
    Iterator iterator = components.iterator();
    while( iterator.hasNext() ) {
      BasinElement3 element = (BasinElement3)iterator.next();
      if (hms.model.data.DataSettings.getCollator().equals(elementName, element.getName())) {
        BasinElement3 primary = basin.findComponent(elementName);
        applyAdjustment(result, primary, element);
      }
    }
  }
}

/**
 *    Applies the element adjustments first; zone adjustments are then
 *  applied to the zone members that have no element adjustment.
 */
private void applyZoneAndElementAdjustments(List components, Map results,
        Map zoneResults, String zoneName) {
	Basin basin = getBasinModel();
  // Element adjustments are applied first and their names recorded, so a zone adjustment never
  // overrides an element adjustment for the same element.
  Iterator iter = results.entrySet().iterator();
  List handledName = new ArrayList();
  while (iter.hasNext()) {
    Map.Entry resultEntry = (Map.Entry)iter.next();
    ForecastCacheKey key = (ForecastCacheKey)resultEntry.getKey();
    String elementName = key.getName();
    ForecastAdjustment result = (ForecastAdjustment)resultEntry.getValue();
    Iterator iterator = components.iterator();
    while( iterator.hasNext() ) {
      BasinElement3 element = (BasinElement3)iterator.next();
      if (hms.model.data.DataSettings.getCollator().equals(elementName, element.getName())) {
        BasinElement3 primary = basin.findComponent(elementName);
        applyAdjustment(result, primary, element);
        handledName.add(elementName);
      }
    }
  }
  // Without a zone configuration of this name, only element adjustments take effect.
  ZoneSet zoneSet = basin.findZoneConfiguration(zoneName);
  if (zoneSet != null) {
    iter = zoneResults.entrySet().iterator();
    while (iter.hasNext()) {
      // get the current result for the zone
      Map.Entry resultEntry = (Map.Entry)iter.next();
      ForecastCacheKey key = (ForecastCacheKey)resultEntry.getKey();
      String zoneOwnerName = key.getName();
      ForecastAdjustment result = (ForecastAdjustment)resultEntry.getValue();
      // get the list of elements affected by the zone
      Zone zone = zoneSet.getZone(zoneOwnerName);
      // Zone names in the map that the configuration no longer holds are ignored.
      if (zone != null) {
        List memberNames = zone.getMemberNames();
        Iterator iter2 = memberNames.iterator();
        // apply the zone adjustment to each member of the zone
        while (iter2.hasNext()) {
          String elementName = (String)iter2.next();
          // Names are skipped by exact string equality here, not by the collator used to match
          // them above.
          if (handledName.contains(elementName)) {
            continue;
          }
          BasinElement3 primary = basin.findComponent(elementName);
          BasinElement3 target = getComponent(elementName);
          applyAdjustment(result, primary, target);
        }
      }
    }
  }
}

/**
 *    Sets the value of the parameter identified by the adjustment
 *  to the target on the target element.
 * @param  adjustment  a ForecastAdjustment object with the
 * adjustment to apply.
 * @param  primary  a BasinElement object on which the parameter
 * adjustment will be applied.
 * @param  target  a BasinElement object where the adjusted value
 * will be applied.
 */
private void applyAdjustment(ForecastAdjustment adjustment,
        BasinElement3 primary, BasinElement3 target) {
	HecDouble value = computeAdjustedValue(adjustment, primary);
	// Undefined results are skipped, so the copy keeps whatever value it already has.
	if (value.isDefined()) {
		target.setParameterValue(adjustment.getParameter(), value);
  }
  return;
}

/**
 *    Computes the value of the adjusted parameter for the given
 *  kind of adjustment and component.
 * @param  adjustment  a ForecastAdjustment describing the adjustment to compute.
 * @param  primary  a BasinElement for which the value will be computed.
 * @return a HecDouble with the local value for the given adjustment.
 */
private HecDouble computeAdjustedValue(ForecastAdjustment adjustment,
        BasinElement3 primary) {
	// The base value comes from the basin element, not from the forecast copy.
	HecDouble value = primary.getParameterValue(adjustment.getParameter()).getValue();
	// An undefined base is returned as is, and no adjustment is applied to it.
	if (value.isDefined()) {
		switch (adjustment.getType()) {
		// FACTOR multiplies, INCREMENT adds and VALUE replaces. With a base of 50 and amounts of
		// 0.8, 5 or 12, the results are 40, 55 and 12.
		case FACTOR:
			value.multiply(adjustment.getAmount().getValue());
			break;
		case INCREMENT:
			value.add(adjustment.getAmount().getValue());
			break;
		case NONE:
			break;
		case VALUE:
			value.set(adjustment.getAmount().getValue());
			break;
		default:
			throw new IllegalArgumentException("adjustment type =  " + adjustment.getType());
    }
  }
  return value;
}

/**
 *    Returns the value for the parameter adjusted by a zone
 *  for the current element. If no adjustment is found,
 *  the parameter value from the element is returned.
 */
public ParameterValue getZoneAdjustedValue(String elementName, 
    String zoneName, ModelParameter parameter) {
	ParameterValue value = new ParameterValue(parameter.getFormat());
	ForecastAdjustment adjustment = getZoneAdjustment(zoneName, parameter);
	BasinElement3 element = getBasinModel().findComponent(elementName);
	// With no zone adjustment, the element's own parameter value is returned instead of the new
	// formatted one.
	if (adjustment != null) {
		value.assignValue(computeAdjustedValue(adjustment, element));
  }
  else {
    value = element.getParameterValue(parameter);
  }
	return value;
}

/**
 *    Returns the value for the parameter adjusted by the given
 *  element. If no adjustment is found, the parameter value
 * from the element is returned.
 */
public ParameterValue getElementAdjustedValue(String elementName,
        ModelParameter parameter) {
	ParameterValue value = new ParameterValue(parameter.getFormat());
	ForecastAdjustment adjustment = getElementAdjustment(elementName, parameter);
	BasinElement3 element = getBasinModel().findComponent(elementName);
	if (adjustment != null) {
		value.assignValue(computeAdjustedValue(adjustment, element));
  }
  else {
    value = element.getParameterValue(parameter);
  }
	return value;
}

/**
 *    Returns the unadjusted parameter for the given
 *  ModelParameter.
 */
public ParameterValue getComponentValue(String componentName, ModelParameter parameter) {
	BasinElement3 element = getBasinModel().findComponent(componentName);
	ParameterValue value = null;
  // An unknown component yields a value holding an undefined number instead of null.
  if (element != null) {
		value = element.getParameterValue(parameter);
  } 
	else {
		value = new ParameterValue(parameter.getFormat());
		value.assignValue(new HecDouble());
  }
	return value;
}

private Map getAdjustmentsByCategory() {
  return adjustmentsByCategory;
}

/**
 *    Indicates whether there are any ForecastAdjustments for a
 *  parameter in the given BasinElement that match the ModelCategory of
 *  the ComputationMethod.
 */
public boolean hasAdjustmentsFor(String name, ComputationMethod method) {
	boolean isOverridden = false;
  ElementKind kind = null;
  switch (method.category()) {
  case BASEFLOW: kind = ElementKind.BASEFLOW_ELEMENT; break;
  case LOSS_RATE: kind = ElementKind.LOSS_RATE_ELEMENT; break;
  case TRANSFORM: kind = ElementKind.TRANSFORM_ELEMENT; break;
  default:
    throw new IllegalArgumentException("ForecastAlternative.isZoneAdjustmentOverridden: method category = " + method.category());
  }
  // Only element adjustments are searched. The name must match by collator and the key's method
  // must equal the given one.
  Iterator iterator = ((Map)adjustmentsByCategory.get(kind)).keySet().iterator();
  while (iterator.hasNext()) {
    ForecastCacheKey key = (ForecastCacheKey)iterator.next();
    if (hms.model.data.DataSettings.getCollator().equals(name, key.getName())) {
      if (key.getSource().method().equals(method)) {
				isOverridden = true;
				break;
      }
    }
  }
	return isOverridden;
}

public void setZoneAdjustment(String zoneName, ModelParameter parameter,
    AdjustmentType type, HecDouble value) {

  // Computed once, both for the error message and for marking the zone members dirty.
  ComputationMethodCategory category = parameter.getMethod().category();
  ElementKind kind = null;
  switch (parameter.getMethod().category()) {
  case BASEFLOW: kind = ElementKind.BASEFLOW_ZONE; break;
  case LOSS_RATE: kind = ElementKind.LOSS_RATE_ZONE; break;
  case TRANSFORM: kind = ElementKind.TRANSFORM_ZONE; break;
  default:
    throw new IllegalArgumentException("ForecastAlternative.setZoneAdjustment: method category = " + category);
  }
  if (kind != null) {
    boolean modified = storeAdjustment(kind, zoneName, parameter, type, value);
    // A stored change marks every member of the zone as needing a compute.
    if (modified) {
      setZoneComputeDirty(category, zoneName, true);
    }
  }
}

public void setElementAdjustment(String name, ModelParameter parameter,
    AdjustmentType type, HecDouble value) {

  ElementKind kind = null;
  switch (parameter.getMethod().category()) {
  case BASEFLOW: kind = ElementKind.BASEFLOW_ELEMENT; break;
  case LOSS_RATE: kind = ElementKind.LOSS_RATE_ELEMENT; break;
  case TRANSFORM: kind = ElementKind.TRANSFORM_ELEMENT; break;
  default:
    throw new IllegalArgumentException("ForecastAlternative.setElementAdjustment: method category = " + parameter.getMethod().category());
  }
  if (kind != null) {
    boolean modified = storeAdjustment(kind, name, parameter, type, value);
    if (modified) {
      // A stored change marks only the named element as needing a compute.
      setComputeDirty(name, true);
    }
  }
}

public void removeZoneAdjustment(String zoneName, ModelParameter parameter) {
  ComputationMethodCategory category = parameter.getMethod().category();
  ElementKind kind = null;
  switch (category) {
    case BASEFLOW: kind = ElementKind.BASEFLOW_ZONE; break;
    case LOSS_RATE: kind = ElementKind.LOSS_RATE_ZONE; break;
    case TRANSFORM: kind = ElementKind.TRANSFORM_ZONE; break;
    default:
      throw new IllegalArgumentException("ForecastAlternative.removeZoneAdjustment: method category = " + category);
  }
  if (kind != null) {
    boolean modified = removeAdjustment(kind, zoneName, parameter);
    if (modified) {
      setZoneComputeDirty(category, zoneName, true);
    }
  }
}

public void removeElementAdjustment(String name, ModelParameter parameter) {
  ElementKind kind = null;
  switch (parameter.getMethod().category()) {
    case BASEFLOW: kind = ElementKind.BASEFLOW_ELEMENT; break;
    case LOSS_RATE: kind = ElementKind.LOSS_RATE_ELEMENT; break;
    case TRANSFORM: kind = ElementKind.TRANSFORM_ELEMENT; break;
    default:
      throw new IllegalArgumentException("ForecastAlternative.removeElementAdjustment: method category = " + parameter.getMethod().category());
  }
  if (kind != null) {
    boolean modified = removeAdjustment(kind, name, parameter);
    if (modified) {
      setComputeDirty(name, true);
    }
  }
}

public void removeElementAdjustments(String name, ComputationMethod method) {
  ElementKind kind = null;
  switch (method.category()) {
  case BASEFLOW: kind = ElementKind.BASEFLOW_ELEMENT; break;
  case LOSS_RATE: kind = ElementKind.LOSS_RATE_ELEMENT; break;
  case TRANSFORM: kind = ElementKind.TRANSFORM_ELEMENT; break;
  default:
    throw new IllegalArgumentException("ForecastAlternative.removeElementAdjustments: method category = " + method.category());
  }
  Map adjustments = (Map)adjustmentsByCategory.get(kind);
  Set keys = adjustments.keySet();
  // Matching parameters are gathered first and removed afterward. Removing from a HashMap while
  // iterating its key set throws ConcurrentModificationException.
  List toRemove = new ArrayList(5);
  Iterator iterator = keys.iterator();
  while (iterator.hasNext()) {
    ForecastCacheKey key = (ForecastCacheKey) iterator.next();
    if (hms.model.data.DataSettings.getCollator().equals(name, key.getName())) {
      if (key.getSource().method().equals(method)) {
        // The parameter is rebuilt from the key, because removeAdjustment looks entries up by type
        // and index.
        ModelParameter parameter = new ModelParameter(key.getSource(), new ParameterValue());
        parameter.setIndex(key.getIndex());
        toRemove.add(parameter);
      }
    }
  }
  int count = toRemove.size();
  for (int i = 0; i < count; i++) {
    removeElementAdjustment(name, (ModelParameter) toRemove.get(i));
  }
}

private boolean storeAdjustment(
    ElementKind kind, String name, ModelParameter parameter, AdjustmentType type, HecDouble value) {

  boolean modified = false;
  // Storing NONE removes any existing adjustment instead of recording one.
  if (type.equals(AdjustmentType.NONE)) {
    modified = removeAdjustment(kind, name, parameter);
  }
  else {
    ForecastAdjustment adjustment = new ForecastAdjustment(this);
    adjustment.setParameter(parameter);
    adjustment.setType(type);
    adjustment.setAmount(value);
    // Keys combine the element or zone name, the parameter type and the parameter index, so two
    // indexes of one type are separate entries.
    ForecastCacheKey key = new ForecastCacheKey(
        name,
        adjustment.getParameter().getParameterType(),
        adjustment.getParameter().getIndex()
    );
    Map adjustments = (Map)adjustmentsByCategory.get(kind);

    // An equal adjustment is left in place and reported as unmodified, so no events fire and
    // nothing is marked dirty.
    if (adjustments.containsKey(key)) {
      ForecastAdjustment oldAdjustment = (ForecastAdjustment) adjustments.get(key);
      boolean isSame = adjustment.isSame(oldAdjustment);
      if (!isSame) {
        adjustments.put(key, adjustment);
        if (kind.isZone()) {
          notifyZoneAdjustmentReplaced(name, parameter);
        }
        else {
          notifyElementAdjustmentReplaced(name, parameter);
        }
        modified = true;
      }
    }
    else {
      adjustments.put(key, adjustment);
      if (kind.isZone()) {
        notifyZoneAdjustmentAdded(name, parameter);
      }
      else {
        notifyElementAdjustmentAdded(name, parameter);
      }
      modified = true;
    }
  }
  return modified;
}

private boolean removeAdjustment(
    ElementKind kind, String name, ModelParameter parameter) {

  boolean modified = false;
  ParameterType effective = parameter.getParameterType();
  int index = parameter.getIndex();
  ForecastCacheKey key = new ForecastCacheKey(name, effective, index);
  // Listeners hear of a removal only when an entry was actually present.
  if (((ForecastAdjustment)((Map)adjustmentsByCategory.get(kind)).remove(key)) != null) {
    if (kind.isZone()) {
      notifyZoneAdjustmentRemoved(name, parameter);
    }
    else {
      notifyElementAdjustmentRemoved(name, parameter);
    }
    modified = true;
  }
  return modified;
}

public ForecastAdjustment getZoneAdjustment(String name, ModelParameter parameter) {
  ElementKind kind = null;
  switch (parameter.getMethod().category()) {
  case BASEFLOW: kind = ElementKind.BASEFLOW_ZONE; break;
  case LOSS_RATE: kind = ElementKind.LOSS_RATE_ZONE; break;
  case TRANSFORM: kind = ElementKind.TRANSFORM_ZONE; break;
  default:
    throw new IllegalArgumentException("ForecastAlternative.getZoneAdjustment: method category = " + 
        parameter.getMethod().category());
  }
  return getAdjustment(kind, name, parameter);
}

public ForecastAdjustment getElementAdjustment(String name, ModelParameter parameter) {
  ElementKind kind = null;
  switch (parameter.getMethod().category()) {
  case BASEFLOW: kind = ElementKind.BASEFLOW_ELEMENT; break;
  case LOSS_RATE: kind = ElementKind.LOSS_RATE_ELEMENT; break;
  case TRANSFORM: kind = ElementKind.TRANSFORM_ELEMENT; break;
  default:
    throw new IllegalArgumentException("ForecastAlternative.getElementAdjustment: method category = " + 
        parameter.getMethod().category());
  }
  return getAdjustment(kind, name, parameter);
}

public boolean refreshLossRateZoneState(boolean notify) {
  boolean isConfigured = false;
  Basin basin = getBasinModel();
  if (basin != null) {
    String setName = getLossRateZoneName();
    if (setName != null && setName.length() > 0) {
      ZoneSet set = basin.findZoneConfiguration(setName);
      // Configured means the named set exists in the basin and holds at least one zone. Listeners
      // are told only when notify is set.
      if (set != null && set.getZones().size() > 0) {
        isConfigured = true;
      }
    }
  }
  if (notify) {
    notifyLossRateZoneConfigured(isConfigured);
  }
  return isConfigured;
}

public boolean refreshTransformZoneState(boolean notify) {
  boolean isConfigured = false;
  Basin basin = getBasinModel();
  if (basin != null) {
    String setName = getTransformZoneName();
    if (setName != null && setName.length() > 0) {
      ZoneSet set = basin.findZoneConfiguration(setName);
      if (set != null && set.getZones().size() > 0) {
        isConfigured = true;
      }
    }
  }
  if (notify) {
    notifyTransformZoneConfigured(isConfigured);
  }
  return isConfigured;
}

public boolean refreshBaseflowZoneState(boolean notify) {
  boolean isConfigured = false;
  Basin basin = getBasinModel();
  if (basin != null) {
    String setName = getBaseflowZoneName();
    if (setName != null && setName.length() > 0) {
      ZoneSet set = basin.findZoneConfiguration(setName);
      if (set != null && set.getZones().size() > 0) {
        isConfigured = true;
      }
    }
  }
  if (notify) {
    notifyBaseflowZoneConfigured(isConfigured);
  }
  return isConfigured;
}

/**
 *    Returns the adjustment that applies to the
 *  given kind of element for the given parameter.
 *  Null is returned if no adjustment is found.
 */
private ForecastAdjustment getAdjustment(
    ElementKind kind, String name, ModelParameter parameter) {
  ParameterType effective = parameter.getParameterType();
  int index = parameter.getIndex();
  ForecastCacheKey key = new ForecastCacheKey(name, effective, index);
  // Returns null when no adjustment exists for this name, type and index.
  ForecastAdjustment adjustment =
      (ForecastAdjustment)((Map)adjustmentsByCategory.get(kind)).get(key);
	return adjustment;
}

private void clearMap(Map map) {
	map.clear();
}

private Map getLossRateZoneAdjustments() {
	return lossRateZoneAdjustments;
}

private Map getTransformZoneAdjustments() {
	return transformZoneAdjustments;
}

private Map getBaseflowZoneAdjustments() {
	return baseflowZoneAdjustments;
}

private Map getLossRateElementAdjustments() {
	return lossRateElementAdjustments;
}

private Map getTransformElementAdjustments() {
	return transformElementAdjustments;
}

private Map getBaseflowElementAdjustments() {
	return baseflowElementAdjustments;
}

private Map getRoutingAdjustments() {
	return routingAdjustments;
}

private Map getGainLossAdjustments() {
	return gainLossAdjustments;
}

private Map getReservoirAdjustments() {
	return reservoirAdjustments;
}

/**
 *    Returns true if the simulation will use blending during
 *  the compute operation.
 */
public boolean isBlendingEnabled() {
	return blendingEnabled;
}

/**
 *    Returns a list of BlendingElements to indicate the blending
 *  behavior for this run.
 */
public List getBlendingElements() {
  // Building the components syncs blending elements for gaged copies, so the list is complete only
  // after that.
  if (components == null || components.size() < 1) {
    this.getComponents();
  }
	return blendingElements;
}

/**
 *    Adds a blending element for a BasinElement.
 */
public boolean addBlendingElement(BlendingElement element) {
	boolean changed = false;
	List elements = getBlendingElements();
  Collator collator = hms.model.data.DataSettings.getCollator();
  Iterator iterator = elements.iterator();
	while(iterator.hasNext()) {
		BlendingElement existing = (BlendingElement)iterator.next();
		// An element with the same name is replaced. An identical one leaves the list as is, and
		// false is returned.
		if (collator.equals(existing.getName(), element.getName())) {
			if (existing.sameSettings(element)) {
				return changed;
			}
			// The loop stops right after the removal, so the iterator is never used on the changed
			// list.
			elements.remove(existing);
			break;
		}
	}
	changed = elements.add(element);
	return changed;
}

public BlendingElement getBlendingElement(String elementName) {
	BlendingElement blendingElement = null;
	List elements = getBlendingElements();
	Collator collator = hms.model.data.DataSettings.getCollator();
  Iterator iterator = elements.iterator();
	while(iterator.hasNext()) {
		BlendingElement element = (BlendingElement)iterator.next();
		if (collator.equals(element.getName(), elementName)) {
			blendingElement = element;
			break;
		}
	}
	return blendingElement;
}

/*
 *    Events from the listeners on the basin model's elements: each change
 *  marks the element for recompute, and connection changes are repeated
 *  on the alternative's own copies.
 */
public void elementModified(BasinNode node) {
  BasinElement3 element = (BasinElement3)node;
  setModified(true);
  setComputeDirty(element.getName(), true);
}

public void elementChanged(BasinNode node, BasinChangeEvent event) {
  applyConnection((BasinElement3)node, event);
  elementModified(node);
}

public void connectionChanged(BasinNode node, ConnectionEvent event) {
  applyDiversion((BasinElement3)node, event);
  elementModified(node);
}

public void selectionChanged(BasinNode node) {
  syncBlendingElement((BasinElement3)node);
}

public void methodChanged(BasinNode node, ComputationMethodCategory category) {
  notifyComponentCategoryChanged((BasinElement3)node, category);
}

private void syncBlendingElement(BasinElement3 element) {
	BlendingElement blender = getBlendingElement(element.getName());
	// Adds a blending element for a gaged element and removes one for an ungaged element,
	// notifying listeners only when the list changes.
	if (element.hasFlowGage()) {
		if (blender == null) {
			addBlendingElement(new BlendingElement(element.getName(), this));
      notifyComponentsChanged();
		}
	}
	else {
		if (blender != null) {
			getBlendingElements().remove(blender);
      notifyComponentsChanged();
		}
	}
}

public HecTime getLastModifiedTime() {
	return lastModifiedTime;
}

public void setLastModifiedTime(HecTime modifiedTime) {
	// The value is copied into the held object, so callers holding the returned time see the
	// update.
	if (lastModifiedTime != null) {
		lastModifiedTime.set(modifiedTime);
  }
  else {
    lastModifiedTime = new HecTime(modifiedTime);
  }
}

private void touchLastModified(boolean notify) {
  // With notify false, nothing is stamped and the dirty flag is left alone.
  if (notify) {
    setDirty(true);
    lastModifiedTime.setCurrent();
  }
}

private boolean isDirtyEventsSuppressed() {
  return dirtyEventsSuppressed;
}

private void setDirtyEventsSuppressed(boolean value) {
  dirtyEventsSuppressed = value;
}

public boolean isDirty() {
  return dirty;
}

public void setDirty(boolean value) {
  dirty = value;
}

/**
 *    Returns true if the alternative needs to be recomputed. When
 * fileModificationCheck is set, the components are also asked whether
 * their output for this alternative changed.
 */
public boolean needsCompute(boolean fileModificationCheck) {
  // The stored flag wins. Components are asked about their output only when the flag is clear and
  // the check is requested.
  if (computeNeeded) {
    return true;
  }
  if (fileModificationCheck) {
    String name = getSaveStateNameText();
    Iterator iterator = getComponents().iterator();
    while (iterator.hasNext()) {
      BasinElement3 element = (BasinElement3)iterator.next();
      if (element.needsCompute(name)) {
        return true;
      }
    }
  }
  return false;
}

/**
 *    Returns true if the alternative needs to be recomputed.
 */
@Override
public boolean isModified() {
  return needsCompute(true);
}

/**
 *    Sets the flag that indicates the alternative needs recomputing.
 */
@Override
public void setModified(boolean value) {
  // An empty name addresses the alternative's own compute flag.
  setComputeDirty("", value);
}

/**
 *    Sets the flag that indicates the alternative needs recomputing.
 */
void setComputeDirty(String name, boolean value) {
  if (name == null || name.length() < 1) {
    // With an empty name this is the alternative's own flag, and listeners hear only of real
    // changes. A component name is passed straight to listeners every time, and the alternative's
    // flag is left alone.
    if (computeNeeded != value) {
      computeNeeded = value;
      notifyComputeDirtyChanged("", computeNeeded);
    }
  }
  else {
    notifyComputeDirtyChanged(name, value);
  }
}

protected void markDirtyIfAfter(HecTime markTime) {

  // Any change dated after the last basin compute makes a compute necessary.
  if (markTime.greaterThan(getBasinExecutionTimeCopy())) {
    setModified(true);
  }
}

private void setZoneComputeDirty(ComputationMethodCategory category, 
    String name, boolean value) {

  ZoneSet zoneSet = null;
  switch (category) {
  case BASEFLOW: zoneSet = getZoneConfiguration(getBaseflowZoneName()); break;
  case LOSS_RATE: zoneSet = getZoneConfiguration(getLossRateZoneName()); break;
  case TRANSFORM: zoneSet = getZoneConfiguration(getTransformZoneName()); break;
  default:
    throw new IllegalArgumentException(
        "ForecastAlternative.setZoneComputeDirty: method category = " + category);
  }
  // Every member of the named zone is reported to listeners. An unknown configuration or zone
  // reports nothing.
  if (zoneSet != null) {
    Zone affected = zoneSet.getZone(name);
    if (affected != null) {
      Iterator affectedIterator = affected.getMemberNames().iterator();
      while (affectedIterator.hasNext()) {
        String elementName = (String)affectedIterator.next();
        setComputeDirty(elementName, value);
      }
    }
  }
}

public synchronized HecTime getStartTime() {
	return timeWindow.getStart();
}

public synchronized void setStartTime(HecTime value) {
	if (getStartTime().equalTo(value)) {
		return;
  }
	timeWindow.setStart(value);
  notifyStartTimeChanged(getStartTime());
}

public synchronized void setStartTimeOfDay(String timeOfDay) {
  // Tried on a copy: "2400" is the end of the day shown, so the text alone can't tell a change.
  HecTime tmp = new HecTime(getStartTime());
  tmp.setTime(timeOfDay);
	if (getStartTime().equalTo(tmp)) {
		return;
  }
	timeWindow.setStartTimeOfDay(timeOfDay);
  notifyStartTimeChanged(getStartTime());
}

public synchronized void setStartDate(String date) {
  // The new date is tried on a copy first, so an unchanged day fires no event. The time of day is
  // kept.
  HecTime tmp = new HecTime(getStartTime());
  tmp.set(date);
	if (getStartTime().julian() == tmp.julian()) {
		return;
  }
	timeWindow.setStartDate(date);
  notifyStartTimeChanged(getStartTime());
}

public synchronized HecTime getForecastTime() {
  return forecastTime;
}

public synchronized void setForecastTime(HecTime value) {
	if (forecastTime.equalTo(value)) {
		return;
  }
	// Set into the held object, so references returned by getForecastTime follow the change.
	forecastTime.set(value);
  notifyForecastTimeChanged(forecastTime);
}

public synchronized void setForecastTimeOfDay(String timeOfDay) {
  // Tried on a copy: "2400" is the end of the day shown, so the text alone can't tell a change.
  HecTime tmp = new HecTime(forecastTime);
  tmp.setTime(timeOfDay);
	if (forecastTime.equalTo(tmp)) {
		return;
  }
	forecastTime.setTime(timeOfDay);
  notifyForecastTimeChanged(forecastTime);
}

public synchronized void setForecastDate(String date) {
  HecTime tmp = new HecTime(forecastTime);
  tmp.set(date);
	if (forecastTime.julian() == tmp.julian()) {
		return;
  }
	forecastTime.setDate(date);
  notifyForecastTimeChanged(forecastTime);
}

public synchronized HecTime getEndTime() {
	return timeWindow.getEnd();
}

public synchronized void setEndTime(HecTime value) {
	if (getEndTime().equalTo(value)) {
		return;
  }
	timeWindow.setEnd(value);
  notifyEndTimeChanged(getEndTime());
}

public synchronized void setEndTimeOfDay(String timeOfDay) {
  // Tried on a copy: "2400" is the end of the day shown, so the text alone can't tell a change.
  HecTime tmp = new HecTime(getEndTime());
  tmp.setTime(timeOfDay);
	if (getEndTime().equalTo(tmp)) {
		return;
  }
	timeWindow.setEndTimeOfDay(timeOfDay);
  notifyEndTimeChanged(getEndTime());
}

public synchronized void setEndDate(String date) {
  HecTime tmp = new HecTime(getEndTime());
  tmp.set(date);
	if (getEndTime().julian() == tmp.julian()) {
		return;
  }
	timeWindow.setEndDate(date);
  notifyEndTimeChanged(getEndTime());
}

public synchronized int getTimeInterval() {
	return timeWindow.getTimeInterval();
}

public synchronized void setTimeInterval(int num) {
	int count = getTimeInterval();
	if (count == num) {
		return;
  }
	// Records written under the old interval are deleted before the change. A previous value that
	// is not positive counts as unset, and a value read from the file (loading) keeps the records.
	if (count > 0 && !isDirtyEventsSuppressed()) {
		this.clearOutputRecords();
  }
	timeWindow.setTimeInterval(num);
  notifyTimeIntervalChanged(getTimeInterval());
}

public synchronized int getGridWriteInterval() {
	return timeWindow.getGridWriteInterval();
}

public synchronized void setGridWriteInterval(int num) {
	int count = getGridWriteInterval();
	if (count == num) {
		return;
  }
	// Same rule as the time interval: output is cleared only when a positive interval had been
	// set.
	if (count > 0 && !isDirtyEventsSuppressed()) {
		this.clearOutputRecords();
  }
	timeWindow.setGridWriteInterval(num);
  notifyGridWriteIntervalChanged(getGridWriteInterval());
}

public synchronized int getGridWriteTimeShift() {
	return timeWindow.getGridWriteTimeShift();
}

public synchronized void setGridWriteTimeShift(int num) {
	int count = getGridWriteTimeShift();
	if (count == num) {
		return;
  }
	// Integer.MIN_VALUE marks the shift as unset, so output is cleared only when a shift had been
	// set before. The interval setters treat any positive previous value as set. Loading keeps
	// the records, as for the interval.
	if (count != Integer.MIN_VALUE && !isDirtyEventsSuppressed()) {
		this.clearOutputRecords();
  }
	timeWindow.setGridWriteTimeShift(num);
  notifyGridWriteTimeShiftChanged(getGridWriteTimeShift());
}

public synchronized TimeZone getTimeZone() {
	return timeWindow.getTimeZone();
}

public synchronized void setTimeZone(TimeZone value) {
  TimeZone current = getTimeZone();
	// A null current zone always accepts the new value and fires an event.
	if (current != null && current.equals(value)) {
		return;
  }
	timeWindow.setTimeZone(value);
  notifyTimeZoneChanged(getTimeZone());
}

@Override
public synchronized String getDssFileName() {
	return dssFileName;
}

/**
 *  Clears the execution times for this alternative and marks
 * the state as modified. This method does not clear the dirty flag.
 */
public void clearExecutionTimes() {
	this.setModified(true);
  basinExecutionTime.setUndefined();
  metExecutionTime.setUndefined();
}

/**
 *    Clears any records in the forecast alternatives DSS file
 *  that match this alternatives save state name text.
 */
protected void clearOutputRecords() {
  deleteRecords(getSaveStateNameText());
}

public int deleteOutputRecords() {
  return deleteRecords(getSaveStateNameText());
}

/**
 *    Deletes forecast alternative file records that match
 * the given path pattern in the F pathname part.
 * @return  the number of records deleted
 */
private int deleteRecords(String filter) {
  
  // Empty parts match any value, so the F part filter alone selects the paths to examine.
  HecDataManager manager = new HecDataManager(getDssFileName());
  Vector pathnames = new Vector();
  String apart = "";
  String bpart = "";
  String cpart = "";
  String dpart = "";
  String epart = "";
  manager.searchDSSPaths(apart, bpart, cpart, dpart, epart, filter, pathnames);
  int count = pathnames.size();
  Vector prunes = new Vector();
  for (int ii = 0; ii < count; ++ii) {
    String path = (String)pathnames.elementAt(ii);
    int recordType = manager.recordType(path);
    if (recordType == 100) {
      prunes.add(path);
    }
  }
  HecDSSUtilities util = new HecDSSUtilities();
  util.setDSSFileName(manager.DSSFileName());
  // The number returned counts only records actually deleted.
  int deletedCount = util.delete(prunes);
  util.done();
  manager.done();
  util = null;
  pathnames = null;
  prunes = null;
  return deletedCount;
}

protected void deleteForecastFile() {
  String forecastFilePath = getForecastFilePath();
  File forecast = new File(forecastFilePath);
  if (forecast.exists()) {
    forecast.delete();
  }
}

/**
 *  Returns a partial path name appropriate for identifying this
 * alternatives output in the forecast alternative output file.
 */
@Override
public String getSaveStateNameText() {
	// For an alternative keyed "Storm" this gives "FOR:Storm". That is the F part used to find and
	// delete its records.
	String text = "FOR:" + getKey();
	return text;
}

/**
 *    Returns the descriptive name for this alternative.
 */
@Override
public String getKey() {
	return name;
}

/**
 *    Changes the name for this alternative.
 */
public synchronized void setName(String value) {
	if (hms.model.data.DataSettings.getCollator().equals(name, value)) {
		return;
  }
	// The new name is set before getLogFileNameForRun, so the log is named after it. The previous
	// log file is deleted.
	String oldName = name;
	name = value;
	String currentLog = this.getLogFileName();
	if (currentLog != null && currentLog.length() > 0) {
		File logFile = new File(currentLog);
		if (logFile != null) {
			logFile.delete();
			logFile = null;
    }
  }
	this.setLogFileName("");
	this.getLogFileNameForRun();
  notifyNameChanged(oldName, name);
}

/**
 *    Returns a description for this alternative.
 */
public synchronized String getDescription() {
	return description;
}

/**
 *    Sets a new description for this alternative.
 */
public synchronized void setDescription(String value) {
	if (hms.model.data.DataSettings.getCollator().equals(description, value)) {
		return;
  }
	description = value;
  notifyDescriptionChanged(description);
}

/**
 *    Returns the name of the basin model to use in the
 *  simulation.
 */
public synchronized String getBasinModelName() {
	return basinModelName;
}

/**
 *    Sets the basin model for this alternative to use and
 *  refreshes the state of the zone configurations.
 */
public synchronized void setBasinModelName(String value) {
	if (hms.model.data.DataSettings.getCollator().equals(basinModelName, value)) {
		return;
  }
  // The old watchers are released while the name still refers to the old basin.
  releaseBasinWatchers();
	basinModelName = value;
  refreshBasinWatchers();
  notifyBasinModelNameChanged(basinModelName);
  // Each zone state is rechecked against the new basin, and listeners are told the result.
  refreshLossRateZoneState(true);
  refreshTransformZoneState(true);
  refreshBaseflowZoneState(true);
}

/**
 *    Returns the name of the meteorologic model to use.
 */
public synchronized String getMetModelName() {
	return metModelName;
}

/**
 *    Sets the name of the meteorologic model to use.
 */
public synchronized void setMetModelName(String value) {
	if (hms.model.data.DataSettings.getCollator().equals(metModelName, value)) {
		return;
  }
	metModelName = value;
  notifyMetModelNameChanged(metModelName);
}

/**
 *    Returns the zone configuration name for
 *  loss rate methods in the simulation.
 */
public synchronized String getLossRateZoneName() {
	return lossRateZoneName;
}

/**
 *    Sets the loss rate zone configuration name.
 *  Resets all loss rate zone adjustments.
 * @param value  the name of a zone configuration in the basin.
 */
public synchronized void setLossRateZoneName(String value) {
	if (hms.model.data.DataSettings.getCollator().equals(lossRateZoneName, value)) {
		return;
  }
	// When the basin cannot be opened, the name cannot be checked, so a warning is issued and the
	// name is cleared.
	if (getBasinModel() == null) {
		Object[] args = new Object[1];
		args[0] = getKey();
    ErrorProcessor.notifyError(15015,
            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    lossRateZoneName = "";
    releaseLossRateZone();
  }
  else {
    lossRateZoneName = value;
    refreshLossRateZone();
  }
	// Zone adjustments are dropped in both cases, since their keys name zones of the previous
	// configuration.
	clearMap(getLossRateZoneAdjustments());
  notifyLossRateZoneNameChanged(lossRateZoneName);
	refreshLossRateZoneState(true);
}

/**
 *    Returns the zone configuration name for
 * transform methods in the simulation.
 */
public synchronized String getTransformZoneName() {
	return transformZoneName;
}

/**
 *    Sets the transform zone configuration name.
 *  Resets all transform zone adjustments.
 */
public synchronized void setTransformZoneName(String value) {
	if (hms.model.data.DataSettings.getCollator().equals(transformZoneName, value)) {
		return;
  }
	// Same rule as the loss rate zone.
	if (getBasinModel() == null) {
		Object[] args = new Object[1];
		args[0] = getKey();
    ErrorProcessor.notifyError(15015,
            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    transformZoneName = "";
    releaseTransformZone();
  }
  else {
    transformZoneName = value;
    refreshTransformZone();
  }
	clearMap(getTransformZoneAdjustments());
  notifyTransformZoneNameChanged(transformZoneName);
	refreshTransformZoneState(true);
}

/**
 *    Returns the zone configuration name for baseflow.
 */
public synchronized String getBaseflowZoneName() {
	return baseflowZoneName;
}

/**
 *    Sets the baseflow zone configuration name.
 *  Resets all baseflow zone adjustments.
 */
public synchronized void setBaseflowZoneName(String value) {
	if (hms.model.data.DataSettings.getCollator().equals(baseflowZoneName, value)) {
		return;
  }
	// Same rule as the loss rate zone.
	if (getBasinModel() == null) {
		Object[] args = new Object[1];
		args[0] = getKey();
    ErrorProcessor.notifyError(15015,
            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    baseflowZoneName = "";
    releaseBaseflowZone();
  }
  else {
    baseflowZoneName = value;
    refreshBaseflowZone();
  }
	clearMap(getBaseflowZoneAdjustments());
  notifyBaseflowZoneNameChanged(baseflowZoneName);
	refreshBaseflowZoneState(true);
}

/**
 *    Returns the path and name for the file used to store this alternative.
 */
public String getForecastFilePath() {

	String path = "";
	String filename = NameUtil.appendExtension(getKey(), ".forecast");
	path = NameUtil.joinPath(hms.model.data.DataSettings.getForecastDirectory(), filename);
  return path;
}

/**
 *    Writes the alternative to the default path if this alternative
 *  needs to be updated or writing is forced and the alternative
 *  can be saved.
 */
public synchronized int save(boolean force) {
  int result = 0;
  // Returns 0 without writing when the alternative is clean and not forced, or when it is not
  // savable.
  if (force || isDirty()) {
    if (isSavable()) {
      String pathname = getForecastFilePath();
      result = writeToFile(pathname, force); 
    }
  }
	return result;
}

/**
 *    Stores this alternative to the given pathname file. The
 *  alternative is marked as no longer having pending changes.
 */
public synchronized int writeToFile(String path, boolean force) {
  
  if (!(force || isDirty())) {
    return 0;
  }
  // The version is stamped first, so the written header records it.
  setVersion(Version.versionAtLevel(3));
  File forecastFile = new File(path);
  if (!forecastFile.exists()) {
    // A failure to create the file is caught here and reported by the write check below.
    try {
      forecastFile.createNewFile();
    }
    catch (IOException e) {}
  }
  if (!forecastFile.canWrite()) {
    Object[] args = new Object[1];
    args[0] = path;
    ErrorProcessor.notifyError(15002,
            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    return -1;
  }
  PrintWriter writer = null;
  try {
    writer = new PrintWriter(new FileWriter(forecastFile));
    writeContents(writer);
    if (writer.checkError()) {
      throw new IOException(path);
    }
  }
  catch(IOException e) {
    System.out.println("File IO Exception: " + path);
    System.out.println(e.getMessage());
    e.printStackTrace();
    Object[] args = new Object[1];
    args[0] = path;
    ErrorProcessor.notifyError(15003,
            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    return -1;
  }
  finally {
    if (writer != null) {
      writer.close();
    }
  }
  // The dirty flag is cleared only after a complete write.
  setDirty(false);
  return 0;
}

/**
 *    Indicates the project version used to create the
 * forecast file.
 */
private void setVersion(String value) {
  version = value;
}

private static void closeReader(FileReader reader) {
  try {
    reader.close();
  }
  catch (IOException e) {}
}

/**
 *    Indicates the project version used to create the
 * forecast file.
 */
private String getVersion() {
  return version;
}

/**
 *    Writes a description of this alternative to
 * the given file.
 */
private void writeContents(PrintWriter writer) {

  writer.println("Forecast Alternative: " + getKey());
  writer.println("     Description: " + getDescription());
  writer.println("     Version: " + getVersion());
  // Times are converted to file time before writing. Undefined times are omitted, and readFile
  // then leaves them unset.
  if (getLastModifiedTime().isDefined()) {
    HecTime date = NameUtil.toFileTime(getLastModifiedTime());
    writer.println("     Last Modified Date: " + date.date());
    writer.println("     Last Modified Time: " + date.time());
  }
  if (getMetExecutionTime().isDefined()) {
    HecTime date = NameUtil.toFileTime(getMetExecutionTime());
    writer.println("     Meteorology Execution Date: " + date.date());
    writer.println("     Meteorology Execution Time: " + date.time());
  }
  if (getBasinExecutionTime().isDefined()) {
    HecTime date = NameUtil.toFileTime(getBasinExecutionTime());
    writer.println("     Basin Execution Date: " + date.date());
    writer.println("     Basin Execution Time: " + date.time());
  }
  if (getLogFileName().length() > 0) {
    writer.println("     Log File: " + getLogFileName());
  }
  if (dssFileName.length() > 0) {
    String pathname = NameUtil.toRelativePath(dssFileName);
    writer.println("     DSS File: " + pathname);
  }
  writer.println();

  writer.println("     Basin Model Name: " + getBasinModelName());
  writer.println("     Met Model Name: " + getMetModelName());

  TimeZone zone = getTimeZone();
  if (zone != null) {
    writer.println("     Time Zone ID: " + zone.getID());
  }
  HecTime date = getStartTime();
  if (date.isDefined()) {
    writer.println("     Start Date: " + date.date());
    writer.println("     Start Time: " + date.time());
  }
  date = getForecastTime();
  if (date.isDefined()) {
    writer.println("     Forecast Date: " + date.date());
    writer.println("     Forecast Time: " + date.time());
  }
  date = getEndTime();
  if (date.isDefined()) {
    writer.println("     End Date: " + date.date());
    writer.println("     End Time: " + date.time());
  }
  int count = getTimeInterval();
  // Integer.MIN_VALUE marks an unset count, which is not written.
  if (count != Integer.MIN_VALUE) {
    writer.println("     Time Interval: " + Integer.toString(count));
  }
  count = getGridWriteInterval();
  if (count != Integer.MIN_VALUE) {
    writer.println("     Grid Write Interval: " + Integer.toString(count));
  }
  count = getGridWriteTimeShift();
  if (count != Integer.MIN_VALUE) {
    writer.println("     Grid Write Time Shift: " + Integer.toString(count));
  }
  
  String text = getLossRateZoneName();
  if (text.length() > 0) {
    writer.println("     Loss Rate Zone Configuration Name: " + text);
  }
  text = getTransformZoneName();
  if (text.length() > 0) {
    writer.println("     Transform Zone Configuration Name: " + text);
  }
  text = getBaseflowZoneName();
  if (text.length() > 0) {
    writer.println("     Baseflow Zone Configuration Name: " + text);
  }

  // Each adjustment is written as a block named by category and key name. The blocks follow the
  // HashMap's iteration order.
  Iterator outerIterator = getAdjustmentsByCategory().entrySet().iterator();
  while (outerIterator.hasNext()) {
    Map.Entry entry = (Map.Entry) outerIterator.next();
    String header = entry.getKey() + " Adjustment: ";
    Map adjustmentMap = (Map) entry.getValue();
    Set names = adjustmentMap.keySet();
    Iterator namesIterator = names.iterator();
    while (namesIterator.hasNext()) {
      writer.println();
      ForecastCacheKey key = (ForecastCacheKey) namesIterator.next();
      writer.println("     " + header + key.getName());
      ForecastAdjustment adjustment = (ForecastAdjustment) adjustmentMap.get(key);
      adjustment.write(writer);
      writer.println("     End " + header + key.getName());
    }
  }

  Iterator iterator = getBlendingElements().iterator();
	while(iterator.hasNext()) {
		BlendingElement element = (BlendingElement)iterator.next();
    element.writeTo(writer);
	}
  writer.println("End Forecast Alternative: " + getKey());
  setDirty(false);
}

/**
 *     Changes the savable flag to indicate if this alternative
 *  can be saved or not.
 */
public void setSavable(boolean value) {
  savable = value;
  // Turning saving off also issues the project save message.
  if (!savable) {
    ErrorProcessor.issueProjectSaveMessage();
  }
}

/**
 *     Returns true if this alternative can be written to storage.
 */
public boolean isSavable() {
  return savable;
}

/**
 *    Sets the current alternative from the forecast file using the default
 *  path. The given path is used to resolve the DSS file.
 * Returns 0 on success or when there is no file, -1 if the file exists
 * but could not be read to correctly parse the contents.
 */
public int readFile(String forecastFilePath) {

	// The file read is always the default path for this alternative's key. The argument only helps
	// resolve the DSS file.
	String pathname = this.getForecastFilePath();

  File forecastFile = new File(pathname);
  // A missing file is not an error: the alternative keeps its current values and 0 is returned.
  if (!forecastFile.exists()) {
    return 0;
  }
  if (!forecastFile.canRead()) {
		Object[] args = new Object[1];
		args[0] = pathname;
    ErrorProcessor.notifyError(15004,
            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    return -1;
  }
	// A file that cannot be written is reported, the alternative is marked unsavable, and reading
	// stops.
	if (!forecastFile.canWrite()) {
		setSavable(false);
    Object[] args = new Object[1];
    args[0] = pathname;
    ErrorProcessor.notifyError(15002,
            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}
  FileReader reader = null;
  try {
    reader = new FileReader(forecastFile);
  } 
  catch (FileNotFoundException e) {
    System.out.println("File Not Found Exception: " + forecastFile.getName());
    System.out.println(e.getMessage());
    e.printStackTrace();
    return -1;
  }
  List contents = new ArrayList(25);
  BufferedReader bufReader = new BufferedReader(reader);
	int recordCount = NameUtil.readRecords(bufReader, contents, false, false);
  if (recordCount == 0) {
		Object[] args = new Object[1];
		args[0] = pathname;
    ErrorProcessor.notifyError(15005,
            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    closeReader(reader);
    return -1;
  }
  ParameterRecord record = (ParameterRecord)contents.get(0);
  // The first record must be the ForecastAlternative header, or the file is rejected.
  if (record == null || record.key.compareToIgnoreCase("ForecastAlternative") != 0) {
		Object[] args = new Object[1];
		args[0] = pathname;
    ErrorProcessor.notifyError(15005,
            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    closeReader(reader);
    return -1;
  }
  // Marked used so that parseContents skips the header.
  record.processed = true;
  try {
	parseContents(contents, forecastFilePath != null ? forecastFilePath : filepathSeparator);
  }
  catch (RuntimeException e) {
    closeReader(reader);
    throw e;
  }
  try {
    reader.close();
  } 
  catch(IOException e) {
    System.out.println("File IO Exception: " + pathname);
    System.out.println(e.getMessage());
    e.printStackTrace();
		Object[] args = new Object[1];
		args[0] = pathname;
    ErrorProcessor.notifyError(15006,
            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    return -1;
  }
	if (!forecastFile.canWrite()) {
		setSavable(false);
	}
	// Loading went through the setters, which set the dirty flag. It is cleared because memory now
	// matches the file.
	this.setDirty(false);
	HecTime computedTime = this.getBasinExecutionTimeCopy();
  HecTime changedTime = this.getLastModifiedTime();
  HecTime basinModified = new HecTime();
	basinModified.setUndefined();
	if (this.getBasinModel() != null) {
    basinModified.set(this.getBasinModifiedTime());
  }
	// A compute is needed if the alternative was never computed, if it or its basin changed after
	// the last compute, or if the dirty flag is set. Otherwise the flag is cleared.
	if (!computedTime.isDefined()) {
		this.setModified(true);
  }
	else if (changedTime.greaterThan(computedTime)) {
		this.setModified(true);
  }
  else if (basinModified.isDefined() && basinModified.greaterThan(computedTime)) {
    this.setModified(true);
  }
  else if (this.isDirty()) {
    this.setModified(true);
  }
  else {
    this.setModified(false);
    // The results are current: the elements built while reading hold them, observed flow included.
    for (int i = 0; components != null && i < components.size(); i++) {
      ((BasinElement3)components.get(i)).setComputed(true);
    }
  }
  return 0;
}

/**
 *    Parses the parameter records into local fields describing
 *  this alternative.
 * @param  contents  a List of ParameterRecords describing
 * this alternative
 * @param  dssPath  the file path separator the project was saved
 * with, used to read the path of the dss file.
 */
private void parseContents(List contents, String dssPath) {

  // Setters called while loading would otherwise fire markChanged, touch the last modified time
  // and notify listeners. Suppression is lifted at the end of this method.
  setDirtyEventsSuppressed(true);

  boolean inBlending = false;
  BlendingElement blendingElement = null;
  List blendingContents = new ArrayList();

  boolean inZoneAdjustment = false;
  ForecastAdjustment adjustment = null;
  String adjustmentName = "";
  String adjustmentEndTag = "";
  Map adjustmentMap = null;
  List adjustmentContents = new ArrayList();
  
  String timeZoneID = "";
  int timeZoneGMTOffset = 0;

  HecTime modifiedDate = new HecTime(HecTime.SECOND_GRANULARITY);
  HecTime metDate = new HecTime(HecTime.SECOND_GRANULARITY);
  HecTime basinDate = new HecTime(HecTime.SECOND_GRANULARITY);

	Iterator iterator = contents.iterator();
	RECORDS_LOOP:
	while(iterator.hasNext()) {
		ParameterRecord record = (ParameterRecord)iterator.next();
		// Records consumed earlier, such as the header, are skipped.
		if (record.processed) {
			continue;
		}
    // Keys are matched, ignoring case, against the labels writeContents writes, in their
    // space-free form.
    if (record.key.equalsIgnoreCase("ForecastAlternative")) {
      setName(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("Description")) {
      setDescription(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("Version")) {
      setVersion(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("LastModifiedDate")) {
      modifiedDate.setDate(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("LastModifiedTime")) {
      modifiedDate.setTime(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("MeteorologyExecutionDate")) {
      metDate.setDate(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("MeteorologyExecutionTime")) {
      metDate.setTime(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("BasinExecutionDate")) {
      basinDate.setDate(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("BasinExecutionTime")) {
      basinDate.setTime(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("LogFile")) {
      setLogFileName(record.value);
      record.processed = true;
    }
		else if(record.key.equalsIgnoreCase("DssFile")) {
      // Without a project, the comparison below runs against an empty name.
      String projectDssName = "";
      try {
        projectDssName = hms.model.data.DataManager.getProject().projectDSSFileName();
      } 
      catch(NullPointerException e) {
      }
      String simpleDss = NameUtil.simpleFileName(projectDssName);
			// A stored name equal, ignoring case, to the simple name of the project DSS file binds
			// to the project file. Any other name has the saved separator in dssPath made native and
			// is joined to the project directory.
			if (simpleDss.toLowerCase().compareTo(record.value.toLowerCase()) == 0) {
				setDssFileName(projectDssName);
      }
      else {
        String projectDir = "";
        try {
          projectDir = hms.model.data.DataManager.getProject().projectDirectory();
        } 
        catch(NullPointerException e) {
        }
				String fromPath = NameUtil.normalizeSeparator(record.value, dssPath);
				String dss = NameUtil.joinPath(projectDir, fromPath);
				setDssFileName(dss);
      }
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("BasinModelName")) {
      this.setBasinModelName(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("MetModelName")) {
      this.setMetModelName(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("TimeZoneID")) {
      timeZoneID = record.value;
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("TimeZoneGMTOffset")) {
      timeZoneGMTOffset = Integer.parseInt(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("StartDate")) {
      this.setStartDate(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("StartTime")) {
      this.setStartTimeOfDay(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("ForecastDate")) {
      this.setForecastDate(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("ForecastTime")) {
      this.setForecastTimeOfDay(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("EndDate")) {
      this.setEndDate(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("EndTime")) {
      this.setEndTimeOfDay(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("TimeInterval")) {
      this.setTimeInterval(Integer.parseInt(record.value));
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("GridWriteInterval")) {
      this.setGridWriteInterval(Integer.parseInt(record.value));
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("GridWriteTimeShift")) {
      this.setGridWriteTimeShift(Integer.parseInt(record.value));
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("LossRateZoneConfigurationName")) {
      setLossRateZoneName(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("TransformZoneConfigurationName")) {
      setTransformZoneName(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("BaseflowZoneConfigurationName")) {
      setBaseflowZoneName(record.value);
      record.processed = true;
    }
    else if (record.key.equalsIgnoreCase("EndForecastAlternative")) {
      record.processed = true;
      break;
    }
    else if (record.key.equalsIgnoreCase("End")) {
      record.processed = true;
      break;
    }
    // blending elements
		else if (record.key.equalsIgnoreCase("BlendingElement")) {
			blendingElement = new BlendingElement(record.value, this);
			blendingContents.clear();
			inBlending = true;
			record.processed = true;
		}
		else if (record.key.equalsIgnoreCase("EndBlendingElement")) {
			// A blending element whose component is missing from the basin, or whose basin is
			// missing, is read past and dropped.
			Basin basin = this.getBasinModel();
			if (basin != null && basin.findComponent(blendingElement.getName()) != null) {
        blendingContents.add(record);
				blendingElement.readProperties(blendingContents);
				this.addBlendingElement(blendingElement);
      }
			blendingContents.clear();
			inBlending = false;
			record.processed = true;
		}
		else if (inBlending) {
			blendingContents.add(record);
		}
    // adjustments
		else if (inZoneAdjustment) {
			adjustmentContents.add(record);
			if(record.key.equalsIgnoreCase("End" + adjustmentEndTag)) {
        try {
          // The key uses the block's name with the type and index read from the contents, the same
          // key storeAdjustment builds.
          adjustment.readContents(adjustmentContents);
          ForecastCacheKey key = new ForecastCacheKey(
                                    adjustmentName,
                                    adjustment.getParameter().getParameterType(),
                                    adjustment.getParameter().getIndex());
          adjustmentMap.put(key, adjustment);
        }
        catch (NullPointerException e) {}
        catch (IllegalArgumentException e) {}
        finally {
          // A block that fails to parse is dropped silently. The state is reset either way, so the
          // next block starts clean.
          adjustmentContents.clear();
          inZoneAdjustment = false;
          record.processed = true;
        }
      }
    }
    else {
      // A block tag is the category key plus "Adjustment" with spaces removed, which matches the
      // header writeContents writes. The end tag is "End" plus the same text.
      Iterator outerIterator = getAdjustmentsByCategory().entrySet().iterator();
      while(outerIterator.hasNext()) {
        Map.Entry entry = (Map.Entry)outerIterator.next();
        String tag = NameUtil.stripSpaces(new StringBuffer(entry.getKey() + "Adjustment"));
        if(record.key.equalsIgnoreCase(tag)) {
          adjustment = new ForecastAdjustment(this);
          adjustmentEndTag = tag;
          adjustmentMap = (Map)entry.getValue();
          adjustmentName = record.value;
          adjustmentContents.clear();
          inZoneAdjustment = true;
          record.processed = true;
          continue RECORDS_LOOP;
        }
      }
    }
  }

  // The time zone is applied after all records, so its place in the file does not matter.
  if (timeZoneID != null && timeZoneID.length() > 0) {
    TimeZone tmp = TimeZone.getTimeZone(timeZoneID);
    setTimeZone(tmp);
  }
  // Date and time arrive as separate records, so each time is built up across the loop. It is
  // converted from file time only after both parts could have been read.
  if (modifiedDate.isDefined()) {
    setLastModifiedTime(NameUtil.fromFileTime(modifiedDate));
	}
  if (metDate.isDefined()) {
    setMetExecutionTime(NameUtil.fromFileTime(metDate));
  }
  if (basinDate.isDefined()) {
    setBasinExecutionTime(NameUtil.fromFileTime(basinDate));
  }
  // Watchers and components are rebuilt after loading, because the basin name may have changed.
  refreshProjectWatcher();
	Basin basin = hms.model.data.DataManager.getProject().basin();
  if (basin != null && 
      hms.model.data.DataSettings.getCollator().equals(basin.name(), getBasinModelName())) {
    refreshBasinWatchers();
    getComponents();
  }
  setDirtyEventsSuppressed(false);
}

/**
 *    Indicates that this alternative is modified and needs
 *  to be recomputed if required.
 */
protected void markChanged() {
  // While loading, changes neither stamp the alternative nor notify listeners.
  if (!isDirtyEventsSuppressed()) {
    touchLastModified(true);
    setModified(true);
    Iterator iterator = copyListeners().iterator();
    while(iterator.hasNext()) {
      ForecastObserver listener = (ForecastObserver)iterator.next();
      listener.onChanged();
    }
  }
}

private void notifyStartTimeChanged(HecTime startTime) {
  // The generic change is reported before the specific event.
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onStartTimeChanged(startTime);
	}
}

private void notifyForecastTimeChanged(HecTime forecastTime) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onForecastTimeChanged(forecastTime);
	}
}

private void notifyEndTimeChanged(HecTime endTime) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onEndTimeChanged(endTime);
	}
}

private void notifyTimeIntervalChanged(int interval) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onTimeIntervalChanged(interval);
	}
}

private void notifyGridWriteIntervalChanged(int interval) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onGridWriteIntervalChanged(interval);
	}
}

private void notifyGridWriteTimeShiftChanged(int timeShift) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onGridWriteTimeShiftChanged(timeShift);
	}
}

private void notifyTimeZoneChanged(TimeZone timeZone) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onTimeZoneChanged(timeZone);
	}
}

private void notifyNameChanged(String oldName, String newName) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onNameChanged(oldName, newName);
	}
}

private void notifyDescriptionChanged(String description) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onDescriptionChanged(description);
	}
}

private void notifyBasinModelNameChanged(String name) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onBasinModelNameChanged(name);
	}
}

private void notifyMetModelNameChanged(String name) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
    listener.onMetModelNameChanged(name);
	}
}

private void notifyLossRateZoneNameChanged(String name) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onLossRateZoneNameChanged(name);
	}
}

/**
 * Only reports the configured state. The alternative is not marked changed.
 */
void notifyLossRateZoneConfigured(boolean isConfigured) {
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onLossRateZoneConfigured(isConfigured);
	}
}

private void notifyTransformZoneNameChanged(String name) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onTransformZoneNameChanged(name);
	}
}

void notifyTransformZoneConfigured(boolean isConfigured) {
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onTransformZoneConfigured(isConfigured);
	}
}

private void notifyBaseflowZoneNameChanged(String name) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onBaseflowZoneNameChanged(name);
	}
}

void notifyBaseflowZoneConfigured(boolean isConfigured) {
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onBaseflowZoneConfigured(isConfigured);
	}
}

final void notifyComputeFinished() {
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onComputeFinished();
	}
}

private void notifyCategoryChanged(ComputationMethodCategory category) {
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
    listener.onCategoryChanged(category);
	}
}

private void notifyDssFileChanged(String path) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
    listener.onDssFileChanged(path);
	}
}

private void notifyComponentCategoryChanged(
    BasinElement3 element, ComputationMethodCategory category) {
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
    listener.onComponentCategoryChanged(element, category);
	}
}

private void notifyComputeDirtyChanged(String componentName, boolean isDirty) {
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onComputeDirtyChanged(componentName, isDirty);
	}
}

final void notifyComputeReset() {
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onComputeReset();
	}
}

void notifyComponentsChanged() {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onComponentsChanged();
	}
}

private void notifyZoneAdjustmentAdded(String zoneName, ModelParameter parameter) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onZoneAdjustmentAdded(zoneName, parameter);
	}
}

private void notifyZoneAdjustmentReplaced(String zoneName, ModelParameter parameter) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onZoneAdjustmentReplaced(zoneName, parameter);
	}
}

private void notifyZoneAdjustmentRemoved(String zoneName, ModelParameter parameter) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onZoneAdjustmentRemoved(zoneName, parameter);
	}
}

private void notifyElementAdjustmentAdded(String elementName, ModelParameter parameter) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onElementAdjustmentAdded(elementName, parameter);
		// Listeners also get the method-level event, so views grouped by method can refresh.
		listener.onElementMethodAdjusted(elementName, parameter.getMethod());
	}
}

private void notifyElementAdjustmentReplaced(String elementName, ModelParameter parameter) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onElementAdjustmentReplaced(elementName, parameter);
		listener.onElementMethodAdjusted(elementName, parameter.getMethod());
	}
}

private void notifyElementAdjustmentRemoved(String elementName, ModelParameter parameter) {
  markChanged();
	Iterator iterator = copyListeners().iterator();
	while(iterator.hasNext()) {
		ForecastObserver listener = (ForecastObserver)iterator.next();
		listener.onElementAdjustmentRemoved(elementName, parameter);
		listener.onElementMethodAdjusted(elementName, parameter.getMethod());
	}
}

/**
 *    Returns the name of the basin model used by this alternative.
 *  This is the same as {@link #getBasinModelName()}.
 */
@Override
public String getBasinName() {
	return this.getBasinModelName();
}

/**
 *    Returns the name of the met model used by this alternative.
 *  This is the same as {@link #getMetModelName()}.
 */
@Override
public String getMetName() {
  return this.getMetModelName();
}

public synchronized void setDssFileName(String value) {
	// The comparison ignores case, unlike the collator used for other names.
	if (dssFileName != null && dssFileName.equalsIgnoreCase(value)) {
		return;
  }
	dssFileName = value;
  // create the DSS file when it does not exist yet
  if (HecDSSFileAccess.doesDSSFileExist(dssFileName) == false) {
    HecDataManager manager = new HecDataManager(dssFileName);
    manager.close();
    manager = null;
  }
	// A different file holds none of this alternative's results, so execution times are cleared
	// and a compute is required.
	this.clearExecutionTimes();
	this.setDirty(true);
	this.setModified(true);
  notifyDssFileChanged(dssFileName);
}

/**
 *    Returns the settings object of this alternative.
 */
public hms.model.project.OptimizerSettings getMetSettings() {
  return metSettings;
}

/**
 *    Returns the time window for this alternative.
 */
@Override
public SimWindow getTimeWindow() {
	return timeWindow;
}

@Override
public void prepareForRun() {
  // The basin time is stamped when a run is prepared and the met time when it completes. Edits
  // made during a run therefore count as newer than its results. The open result views go busy
  // until the compute's end clears the flag (setModified(false)) and they read the new results.
  basinExecutionTime.setCurrent();
	this.setDirty(true);
	setModified(true);
}

@Override
public void completeRun() {
	metExecutionTime.setCurrent();
	this.setDirty(true);
}

/**
 *    Returns a copy of the basin execution time, protecting
 * the contents of this alternative.
 */
public HecTime getBasinExecutionTimeCopy() {
	return new HecTime(basinExecutionTime);
}

@Override
public hms.model.project.Units getUnits() {
	return Units.DEFAULT;
}

@Override
public ParameterValue getRatio() {
	ParameterValue ratio = new ParameterValue();
	// A fixed ratio of 1.0 with precision 0.
	ratio.setValueAndPrecision(1.0, 0);
	return ratio;
}

@Override
public boolean isUseFlowRatioSubbasins() {
	return false;
}

@Override
public boolean isUseFlowRatioSources() {
	return false;
}

/**
 *    Returns the time the basin of this alternative was last executed.
 */
@Override
public HecTime getBasinExecutionTime() {
	return basinExecutionTime;
}

private void setBasinExecutionTime(HecTime startTime) {
	if (basinExecutionTime != null) {
		basinExecutionTime.set(startTime);
  }
  else {
    basinExecutionTime = new HecTime(startTime);
  }
}

/**
 *    Returns the time the meteorology of this alternative was last executed.
 */
@Override
public HecTime getMetExecutionTime() {
  return metExecutionTime;
}

private void setMetExecutionTime(HecTime endTime) {
	if (metExecutionTime != null) {
		metExecutionTime.set(endTime);
  }
  else {
    metExecutionTime = new HecTime(endTime);
  }
}

/**
 *    Returns a List of Strings from the log file created for this
 *  simulation, or null if there is no log file name.
 */
public List getLogLines() {
  List logLines = null;
  if (getLogFileName().length() > 0) {
    logLines = NameUtil.readLines(hms.model.data.DataSettings.getResultsDirectory(), getLogFileName());
  }
  return logLines;
}

/** 
 *    Returns the log file name.
 */
public String getLogFileName() {
  return logFileName;
}

/** 
 *    Sets the log file name.
 */
public void setLogFileName(String logFileName) {
  // A null on either side always assigns. Any real change marks the alternative dirty.
  if (this.logFileName != null && logFileName != null &&
      hms.model.data.DataSettings.getCollator().equals(this.logFileName, logFileName)) {
    return;
  }
  this.logFileName = logFileName;
  this.setDirty(true);
}

/**
 *    Returns the a version of the source name usable
 *  as a name for a log file, creating the log file if needed.
 */
@Override
public String getLogFileNameForRun() {
  String source = getKey();
	String logFileName = getLogFileName();
	// An alternative with an empty key gets an empty log name, and no file is created.
	if (logFileName.length() == 0) {
		if (source.length() == 0) {
			return logFileName;
    }
		logFileName = NameUtil.appendExtension(source, ".log");
	}
	String logFilePath = NameUtil.joinPath(hms.model.data.DataSettings.getResultsDirectory(), logFileName);
	File logFile = new File(logFilePath);
  if (!logFile.exists()) {
		try{
      logFile.createNewFile();
    }
		catch(IOException ioe) {
			Object[] args = new Object[1];
			args[0] = logFileName;
      ErrorProcessor.notifyError(15000,
              args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
  }
  // Problems with the log file are reported, but the name is still stored and returned.
  if (!logFile.canWrite() || !logFile.canRead()) {
		Object[] args = new Object[1];
		args[0] = logFileName;
    ErrorProcessor.notifyError(15001,
            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
  }
	this.logFileName = logFileName;
	return logFileName;
}

@Override
public boolean hasStartState() {
	return false;
}

/** The saved state the results hold for: none ("") as a forecast has no start state. */
public String getState() {
	return hasStartState() ? getStartStateName() : "";
}

@Override
public String getSaveStateDescription() {
	return "";
}

@Override
public String getRunName() {
	return "";
}

@Override
public boolean isSaveStateAtEnd() {
	return false;
}

@Override
public HecTime getSaveStateTime() {
	return new HecTime();
}

/**
 *    Compares another alternative to this one by name.
 * @param  alt  the ForecastAlternative to compare to this object.
 * @return  0 if the names are equal, a negative value if this
 *  alternative is less than the source, or a positive value if this
 * alternative is greater than the source.
 */
public int compareByName(ForecastAlternative alt) {

	String changedName = alt.getKey();
	String myName = getKey();
  int ret = hms.model.data.DataSettings.getCollator().compare(myName, changedName);
	return ret;
}

/**
 *    Locates the component with the name of the given element
 * and applies the given element to it.
 */
private int compareComponent(BasinElement3 changedElement) {
	int ret = 0;
	List myComponents = this.getComponents();
	Iterator iterator = myComponents.iterator();
	while (iterator.hasNext()) {
		BasinElement3 element = (BasinElement3)iterator.next();
    if (hms.model.data.DataSettings.getCollator().compare(
									element.getName(), changedElement.getName()) == 0) {
      // Returns the result of copyFrom for the first copy matching by collator, or 0 when none
      // matches.
      ret = element.copyFrom(changedElement);
			break;
    }
	}
	return ret;
}

private void refreshLossRateZone() {
  if (lossRateZoneWatcher != null) {
    lossRateZoneWatcher.detach();
    lossRateZoneWatcher = null;
  }
  String zoneName = getLossRateZoneName();
  if (zoneName != null && zoneName.length() > 0) {
    // The watcher is made only when the basin holds a configuration of this name.
    ZoneSet cur = getBasinModel().findZoneConfiguration(zoneName);
    if (cur != null) {
      lossRateZoneWatcher = new ForecastMethodListener(cur, this);
    }
  }
}

private void releaseLossRateZone() {
  if (lossRateZoneWatcher != null) {
    lossRateZoneWatcher.detach();
    lossRateZoneWatcher = null;
  }
}

private void refreshTransformZone() {
  if (transformZoneWatcher != null) {
    transformZoneWatcher.detach();
    transformZoneWatcher = null;
  }
  String zoneName = getTransformZoneName();
  if (zoneName != null && zoneName.length() > 0) {
    ZoneSet cur = getBasinModel().findZoneConfiguration(zoneName);
    if (cur != null) {
      transformZoneWatcher = new ForecastMethodListener(cur, this);
    }
  }
}

private void releaseTransformZone() {
  if (transformZoneWatcher != null) {
    transformZoneWatcher.detach();
    transformZoneWatcher = null;
  }
}

private void refreshBaseflowZone() {
  if (baseflowZoneWatcher != null) {
    baseflowZoneWatcher.detach();
    baseflowZoneWatcher = null;
  }
  String zoneName = getBaseflowZoneName();
  if (zoneName != null && zoneName.length() > 0) {
    ZoneSet cur = getBasinModel().findZoneConfiguration(zoneName);
    if (cur != null) {
      baseflowZoneWatcher = new ForecastMethodListener(cur, this);
    }
  }
}

private void releaseBaseflowZone() {
  if (baseflowZoneWatcher != null) {
    baseflowZoneWatcher.detach();
    baseflowZoneWatcher = null;
  }
}

@Override
public int getIndex() {
  return 4;
}

@Override
public int compareTo(Object alt) {
	// Any argument that is not a ForecastAlternative throws ClassCastException.
	return compareByName((ForecastAlternative)alt);
}

/**
 *    Returns true when the alternative has been computed; when
 *  current is true the results must also be up to date.
 */
public boolean hasResults(boolean current) {
  if (!getBasinExecutionTime().isDefined()) {
    return false;
  }
  return !current || isUpToDate(false);
}

/**
 *    Returns true when the alternative validates without errors and,
 *  if requireResults is true, has been computed.
 */
public boolean isValid(boolean requireResults) {
  return validate() == 0 && (!requireResults || hasResults(false));
}

/**
 *    Called before the project DSS file changes: results held in the
 *  old file no longer count, so a compute is required.
 */
public void resetDssFileName() {
  clearExecutionTimes();
}

/**
 *    Sets the file path separator the project was saved with, used to
 *  resolve the DSS file named in the alternative's file.
 */
public void setFilepathSeparator(String separator) {
  filepathSeparator = separator;
}

/*
 *    The names under which the project, the manager, the editors and the
 *  plug-ins call this alternative.
 */
public String getName() { return getKey(); }

/** A forecast alternative is the project's compute type 4. */
public int getSimulationType() { return 4; }
/** The met model the alternative computes with, which a TrialInfo gives as its file path. */
public String getFilePath() { return getMetModelName(); }
/** The alternative's DSS file. */
public String getLabel() { return getDssFileName(); }
/** The file, in the forecast directory, that holds the alternative. */
public String getStartStateName() { return NameUtil.appendExtension(getKey(), ".forecast"); }
/** A zone configuration used for the category changed its zones. */
public void onComputeMethodChanged(ComputationMethodCategory category) { notifyCategoryChanged(category); }
}
