package hms.model.project.optimizer;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ComputeObserver;
import hms.model.ModelObject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.DataLimits;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.SimWindow;
import hms.util.NameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Keeps track of the optimization trials of a project and the currently
 * selected trial. Provides methods to create, rename, copy and remove
 * trials and to generate names when none are given.
 */
public class TrialManager   {
  private Project project;
  private TrialList trials;
  private OptimizerTrial currentTrial;

  private OptimizerDelegate runFileStore;
  
  private ParameterTargetListener basinWatcher;
  private OptimizerStateDelegate computeContext;
  private List listeners; 
  
  
  protected boolean saveEnabled;
  public TrialManager(Project aProject) {
    saveEnabled = true;
    project = aProject;
    trials = null;
    currentTrial = null;
    runFileStore = null;
    basinWatcher = null;
    listeners = new Vector();

    
    // Create the trial file if it doesn't exist
    String fileName = NameUtil.appendSuffix(project.name(), ".trial");
    String fullPath = NameUtil.joinPath(DataSettings.trialDirectory(), fileName);
    File file = new File(fullPath);
    if (!file.exists()) {      
      File dir = new File(DataSettings.trialDirectory());
      dir.mkdirs();
      if (!dir.exists()) {
        Object[] args = { DataSettings.trialDirectory() };
        ErrorProcessor.notifyError(10847, args,
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      else {
        try {
          file.createNewFile();
        }
        catch (IOException e) {
         Object[] args = { fullPath };
         ErrorProcessor.notifyError(10862, args,
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }        
      }
    }
    
    // An existing but read-only trial file disables saving; the list is still loaded from it.
    if (file.exists()) {
      if (!file.canWrite()) {
        setSaveEnabled(false);
        Object[] args = { fullPath };
        ErrorProcessor.notifyError(10840, 
              args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
    }

    // The list must be loaded before restoreRunLog, which matches stored runs against the trials'
    // run names.
    trials = new TrialList(this, fullPath, project.savedFilepathSeparator());
    restoreRunLog();
    runFileStore = new OptimizerDelegate(project, this);    
    watchBasin(project.basin());
  }

  public void release() {
    if (trials != null) {
      trials.clearTrials();
      trials = null;
    }
    if (runFileStore != null) {
      runFileStore.reset();
      runFileStore = null;
    }
    if (basinWatcher != null) {
      basinWatcher.detach();
      basinWatcher = null;
    }
    // Listeners are released from a copy, so a listener that removes itself during release does
    // not disturb the loop.
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.release();
    }
    listeners.clear();
  }
  
  /**
   * Sets whether saving is enabled. When it is disabled the project
   * save message is issued.
   * @param value
   */
  public void setSaveEnabled(boolean value) {
    saveEnabled = value;
    // Every call with false issues the project save message, even if saving was already disabled.
    if (!saveEnabled) {
      ErrorProcessor.issueProjectSaveMessage();
    }
  }
  public boolean getSaveEnabled() {
    return saveEnabled;
  }
  
  private List listenersSnapshot() {
    List snapshot = null;
    // Vector synchronizes its own methods on itself, so locking the list here excludes concurrent
    // add and remove while the copy is made. Listeners may then register or unregister during a
    // notification without breaking the iteration.
    synchronized(listeners) { snapshot = new ArrayList(listeners); }
    return snapshot;
  }
  
  /**
   * Runs the call under the project's models' lock, then this manager's monitor: the order the
   * project takes them (setCompute selects a trial under that lock), so a trial made or chosen by a
   * task and a run chosen on the event thread no longer wait for each other.
   */
  private <T> T underProjectLock(java.util.function.Supplier<T> call) {
    project.modelLock().lock();
    try {
      synchronized (this) {
        return call.get();
      }
    }
    finally {
      project.modelLock().unlock();
    }
  }

  /**
   * Selects the trial to be the currently open trial. Makes sure
   * to close the current trial before activating the new trial.
   * @param trial Specified trial to be selected
   * @return Error code indicating selection result.
   * 0 - Trial opened without errors
   * -1 - No trial was given
   */
  public int selectTrial(OptimizerTrial trial) {
    return underProjectLock(() -> selectTrialLocked(trial));
  }

  private synchronized int selectTrialLocked(OptimizerTrial trial) { 
    if (trial == null) {
      clearCurrent();
      return -1;
    }
    
    // Verify basin
    if ((project.basin() == null) || 
          !DataSettings.nameComparator().equals(project.basin().name(), trial.getBasinName())) {
      project.openBasin(trial.getBasinName());
    }

    // Verify met
    if ((project.met() == null) || 
          !DataSettings.nameComparator().equals(project.met().name(), trial.getMetName())) {
      project.openMet(trial.getMetName());
    }

    // Reselecting the current trial sends onCurrentUpdated instead of onCurrentChanged. Switching
    // to another trial first saves and closes the old one through clearCurrent.
    if (currentTrial != null) {
      if (currentTrial.equals(trial)) {
        notifyCurrentUpdated();
        return 0; // We are already selected
      }
      else {
        clearCurrent();
      }
    }

    currentTrial = trial;
    computeContext = new OptimizerStateDelegate(this, currentTrial);
    if (currentTrial != null) {
        // Index 2 is the value detachTrial checks with getIndex() to detect that the project
        // compute belongs to a trial; keep the two in step.
        project.setCompute(currentTrial.getTrialName(), 2);
    }
    else {
        project.setCompute("", 0);
    }    
    notifyCurrentChanged();
    return 0;
  }

  public int selectTrialByName(String name) {
    return underProjectLock(() -> selectTrialByNameLocked(name));
  }

  private synchronized int selectTrialByNameLocked(String name) {
    if ((name == null) || name.length() < 1) {
      return -1;
    }

    OptimizerTrial trial = null;
    Iterator trIter = getTrials().iterator();
    while (trIter.hasNext()) {
      trial = (OptimizerTrial)trIter.next();
      if (DataSettings.nameComparator().equals(trial.getTrialName(), name)) {
        break;
      }
      // Reset after each miss, so an unmatched name passes null to selectTrial and clears the
      // current trial. A null or empty name returns -1 and leaves the current trial alone.
      trial = null;
    }
    return selectTrial(trial);
  }

  protected void setRunFlag(boolean cbState) {
    if (currentTrial != null) {
      Optimizer op = currentTrial.loadOptimizer(false);
      if (op != null) {
        op.setDirty(cbState);
      }
    }
  }
  
  protected void setRunStatusFlag(boolean cbState) {
    if (currentTrial != null) {
      currentTrial.setRunRequestedFor("", cbState);
      Optimizer op = currentTrial.loadOptimizer(false);
      if (op != null) {
        op.setRunRequestedFor("", cbState);
      }
    }
  }

  /**
   * Marks the trial list as needing to be saved.
   * @param dirty
   */  
  public void setSaveFlag(boolean dirty) {
    if (trials != null) {
      trials.setDirty(dirty);
    }
  }
  
  public void setMetFlag(MeteorologyManager met) {
    if (currentTrial != null) {
      Optimizer op = currentTrial.loadOptimizer(false);
      if (op != null) {
        op.setMetModel(met);
      }
    }    
  }

  public void relocateTrialsTo(String fileDir) {
    // Iterates a copy of the list. Each trial keeps its DSS file name and gets fileDir as its
    // directory.
    List trialList = new ArrayList(trials.getTrials());
    Iterator trIter = trialList.iterator();
    OptimizerTrial trial = null;
    while (trIter.hasNext()) {
      trial = (OptimizerTrial)trIter.next();
      String newPath = NameUtil.joinPath(fileDir, NameUtil.fileNameOf(trial.getDssFileName()));
      trial.setFilePath(newPath);
    }

  }
 
  public synchronized OptimizerTrial findTrialByName(String name) { 
    if ((name == null) || name.length() < 1) {
      return null;
    }

    OptimizerTrial trial = null;
    
    Iterator trIter = trials.getTrials().iterator();
    while (trIter.hasNext()) {
      trial = (OptimizerTrial)trIter.next();
      if (DataSettings.nameComparator().equals(trial.getTrialName(), name)) {
        return trial;
      }
      trial = null;
    }
    return trial;
  }

  public TrialList getTrials() {
    return trials;
  }

  public synchronized List listTrials() {
    // Returns a new sorted list and leaves the order of the trial list unchanged.
    List entries = new ArrayList();
    Iterator iterator = trials.getTrials().iterator();    
    OptimizerTrial trial;
    while (iterator.hasNext()) {
      trial = (OptimizerTrial)iterator.next();
      entries.add(trial);
    }
    TrialComparator c = new TrialComparator();
    Collections.sort(entries, c);
    return entries;
  }

  public int trialCount() {
    return getTrials().trialCount();
  }
  
  /**
   * Gets the current active trial. Will be modified by creation and selection of a trial
   * @return Currently active trial. Null if there is none selected.
   */
  public synchronized OptimizerTrial getCurrentTrial() {
    return currentTrial;
  }

  /**
   * Loads the optimizer of the current trial. When it was not loaded yet,
   * the trial's basin is opened and the optimizer and the meteorology model
   * get the trial's output location and time window.
   * @return Optimizer of the current trial, or null if there is none.
   */
  public Optimizer openSimulation() {
    return underProjectLock(() -> openSimulationLocked());
  }

  private synchronized Optimizer openSimulationLocked() {
    Optimizer result = null;
    if (currentTrial == null) {
      ErrorProcessor.notifyError(10843, null, 
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    else { 
      // loadOptimizer(false) only returns an optimizer that is already loaded. When there is none,
      // the basin is opened first and loadOptimizer(true) builds it. onOutputOpened is sent even
      // if the result is null.
      result = currentTrial.loadOptimizer(false);
      if (result == null) {
        String basinName = currentTrial.getBasinName();
        project.openBasin(basinName);
        result = currentTrial.loadOptimizer(true);
        notifyOutputOpened(currentTrial, result);
        
        if (result != null) {
          SimWindow runSet = currentTrial.getSimWindow();
          
          result.setComponentValues(currentTrial.getDssFileName(), currentTrial.getPathId());
          HecTime t1 = new HecTime(runSet.getStart());
          HecTime t2 = new HecTime(runSet.getEnd());
          int intvl = runSet.getInterval();
          result.setComponentTimes(t1,t2, intvl);
          // The met model is given the trial's output location and window only when the project
          // has one open.
          if (project.met() != null) {
            project.met().renameElements(currentTrial.getDssFileName(), currentTrial.getPathId());
            project.met().computeOverInterval(t1,t2, intvl);   
          }
        }
      }      
      else {
        // An optimizer that was already loaded is reported as written, not opened.
        notifyOutputWritten(currentTrial, result);         
      }
    }
    return result;
  }
  
  /**
   * Removes all trials associated with specified basin name.
   * @param targetBasin Name of basin whose trials will be deleted.
   * @return Number of trials deleted. 
   */ 
  public int removeTrialsByBasin (String targetBasin) {
    int count = 0;
    // Iterates a copy because removeTrial takes trials out of the live list.
    Iterator trIter = (new ArrayList(getTrials().getTrials())).iterator();
    OptimizerTrial trial = null;
    while (trIter.hasNext()) {
      trial = (OptimizerTrial)trIter.next();
      if (DataSettings.nameComparator().equals(trial.getBasinName(), targetBasin)) { 
        removeTrial(trial.getTrialId());
        count++;
      }
    }
    return count;
  }

  /**
   * Changes the basin name of all trials that use the specified basin.
   * @param oldName Current name of the basin.
   * @param newName New name of the basin.
   * @return Number of trials changed.
   */
  public int renameBasin(String oldName, String newName) {
    int count = 0;
    Iterator trIter = getTrials().iterator();
    OptimizerTrial trial = null;
    while (trIter.hasNext()) {
      trial = (OptimizerTrial)trIter.next();
      if (DataSettings.nameComparator().equals(trial.getBasinName(), oldName)) {
        trial.setBasinName(newName);
        count++;
      }
    }
    return count;
  }
  
  /**
   * Removes all trials associated with specified met name.
   * @param targetMet Name of met whose trials will be deleted.
   * @return Number of trials deleted. 
   */ 
  public int removeTrialsByMet (String targetMet) {
    int count = 0;
    Iterator trIter = (new ArrayList(getTrials().getTrials())).iterator();
    OptimizerTrial trial = null;
    while (trIter.hasNext()) {
      trial = (OptimizerTrial)trIter.next();
      if (DataSettings.nameComparator().equals(trial.getMetName(), targetMet)) { 
        removeTrial(trial.getTrialId());
        count++;
      }
    }
    return count;    
  }

  /**
   * Changes the met name of all trials that use the specified met model.
   * @param oldName Current name of the met model.
   * @param newName New name of the met model.
   * @return Number of trials changed.
   */
  public int renameMet(String oldName, String newName) {
    int count = 0;
    Iterator trIter = getTrials().iterator();
    OptimizerTrial trial = null;
    while (trIter.hasNext()) {
      trial = (OptimizerTrial)trIter.next();
      if (DataSettings.nameComparator().equals(trial.getMetName(), oldName)) {
        trial.setMetName(newName);
        count++;
      }
    }
    return count;
  }
  
  /**
   * Passes the progress value on to the current trial, if any.
   * @param completion Progress value.
   */
  public void setProgress(int completion) {
    if (currentTrial != null) {
      currentTrial.setProgress(completion);
    }
  }

  /**
   * A dirty trial list answers true without asking the current trial.
   */
  public boolean hasInputChange() {
    boolean isChanged = trials.isDirty();
    if (isChanged) return isChanged;
    
    if (currentTrial != null) {
      isChanged = currentTrial.isWriteNeeded(false);
    }
    return isChanged;
  }
  
  /**
   * Creates a new trial with associated name and information.
   * @param inputName Name of new trial
   * @param basinName Name of basin model used by this trial.
   * @param metName Name of met model used by this trial.
   * @param elementName Name of element used by this trial.
   * @return Trial that was created, or the selected existing trial if the name is taken. 
   */
  public OptimizerTrial createTrial(String inputName, String basinName, 
        String metName, String elementName) {
    return underProjectLock(() -> createTrialLocked(inputName, basinName, metName, elementName));
  }

  private synchronized OptimizerTrial createTrialLocked(String inputName, String basinName, 
        String metName, String elementName) {
    OptimizerTrial trial = null;
    String newName = inputName;
    
    if ((newName == null) || (newName.length() == 0)) {
      newName = generateTrialName();
    }
    else if (newName.length() > DataLimits.NameLengthLimit.maxLength()) {
      Object[] args = { newName, Integer.toString(DataLimits.NameLengthLimit.maxLength())  };
      ErrorProcessor.notifyError(10860, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      // Keeps maxLength()-1 characters, one fewer than the limit; with a limit of 32 the name is
      // cut to 31 characters. The same cut is used in renameTrial and copyTrial.
      newName = newName.substring(0, DataLimits.NameLengthLimit.maxLength()-1);
    }

    if (isNameAvailable(newName)) {
      trial = new OptimizerTrial(newName);
      trial.setBasinName(basinName);
      trial.setMetName(metName);
      trial.setElementName(elementName);
      // The trial is added and announced before it is selected, so listeners see it in the list
      // before it becomes current.
      getTrials().addTrial(trial);
      notifyTrialsChanged();
      notifyTrialAdded(trial);
      selectTrial(trial);
    }
    else {
      Object[] args = { newName };
      ErrorProcessor.notifyError(10857, args, 
          ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      // A name can be refused only because its normalized form matches. Then no trial has this
      // exact name, selectTrialByName clears the current trial, and null is returned.
      selectTrialByName(newName);
      trial = currentTrial;
    }
    
    return trial;
  }
  
  /**
   * Will use the simple system of prefix + version number to generate a unique name for 
   * a trial.
   * @return String that holds a non-existent name.
   */
  public synchronized String generateTrialName() {
    StringBuffer buf = new StringBuffer("Trial");
    int pos = buf.length();
    int version = 1;
    final int maxVersion = 999;
    
    while (version < maxVersion) {
      // The window is three characters wide and StringBuffer.replace clamps its end to the buffer
      // length, so the previous suffix is swapped out whole while it is at most three characters:
      // "Trial 9" becomes "Trial 10". The loop tries versions 1 to 998 and returns "" when every
      // candidate is taken.
      buf.replace(pos, pos+3, " "+version);
      if (isNameAvailable(buf.toString())) {
        return buf.toString();
      }
      version++;
    }    
    return "";
  }
  
  /**
   * Will see if a proposed name will be a valid and unique name for a trial.
   * @param newName Defines test string that is proposed for a trial name.
   * @return If true, newName is an available trial name that can be used. 
   */
  public synchronized boolean isNameAvailable(String newName) {
    boolean isAvail = true;
   
    String normalInput = NameUtil.normalizeName(newName);
    Iterator iter = getTrials().iterator();
    OptimizerTrial trial = null;
    while (iter.hasNext()) {
      trial = (OptimizerTrial)iter.next();
      if (DataSettings.nameComparator().compare(trial.getTrialName(), newName) == 0) {
        isAvail = false;
        break;
      }
      else {
        // A name is also taken when its normalized form equals that of an existing trial, even if
        // the name comparator sees the two as different.
        if (normalInput.compareTo(NameUtil.normalizeName(trial.getTrialName())) == 0) {
          isAvail = false;
          break;
        }
      }      
    }
    return isAvail;
  }
  
  /**
   * Will change the name of an existing trial to the specified proposed new name. Name uniqueness is
   * checked before any modification is attempted. 
   * If trial currently active then selects new renamed item.
   * @param oldName Current name of existing trial.
   * @param inputName Desired new name of existing trial. 
   * @return Error code indicating exit result.
   * -1 - Old trial name doesn't exist
   * -2 - New name already exists 
   * otherwise the result of renaming the trial
   */
  public int renameTrial(String oldName, String inputName) {
    return underProjectLock(() -> renameTrialLocked(oldName, inputName));
  }

  private synchronized int renameTrialLocked(String oldName, String inputName) {
    int result = 0;
    String newName = inputName;
    if ((newName == null) || (newName.length() < 1)) {
        newName = generateTrialName();
    }
    else if (newName.length() > DataLimits.NameLengthLimit.maxLength()) {
      Object[] args = { newName, Integer.toString(DataLimits.NameLengthLimit.maxLength())  };
      ErrorProcessor.notifyError(10860, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      newName = newName.substring(0, DataLimits.NameLengthLimit.maxLength()-1);
    }

    // Availability is checked before the old trial is looked up, so -2 wins over -1 when both
    // apply.
    if (!isNameAvailable(newName)) {
      Object[] args = { newName };
      ErrorProcessor.notifyError(10861, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2; // EXISTS
    }
      
    OptimizerTrial trial = trials.findTrial(oldName);
    if (trial == null) {
      Object[] args = { oldName };
      ErrorProcessor.notifyError(10859, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1; // Could not find item
    }
    else {
      // The active name is read before the rename, because afterwards the current trial may
      // already carry the new name.
      String activeName = "";
      if (currentTrial != null) {
        activeName = currentTrial.getTrialName();
      }
      
      result = trial.renameTrial(newName);

      // Trigger selection of renamed item 
      if (DataSettings.nameComparator().equals(oldName, activeName)) {
        selectTrialByName(newName);
      }      
      notifyTrialChanged(oldName, newName);
    }
    return result;  
  }

  public int copyTrial(String oldName, String inputName) {
    return underProjectLock(() -> copyTrialLocked(oldName, inputName));
  }

  private synchronized int copyTrialLocked(String oldName, String inputName) {
    int result = 0;
    String newName = inputName;
    if ((newName == null) || (newName.length() == 0)) {
      newName = generateTrialName();
    }
    else if (newName.length() > DataLimits.NameLengthLimit.maxLength()) {
      Object[] args = { newName, Integer.toString(DataLimits.NameLengthLimit.maxLength())  };
      ErrorProcessor.notifyError(10860, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      newName = newName.substring(0, DataLimits.NameLengthLimit.maxLength()-1);
    }
    // Unlike renameTrial, a taken name is not fatal: the copy gets a generated name and the error
    // names both.
    if (!isNameAvailable(newName)) {
      String originalName = newName;
      newName = generateTrialName();      
      Object[] args = { originalName, newName };
      ErrorProcessor.notifyError(10861, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
      
    OptimizerTrial original = trials.findTrial(oldName);
    if (original==null) {
      Object[] args = { oldName };
      ErrorProcessor.notifyError(10859, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1; // Could not find item
    }

    // The original is selected and its simulation opened before it is copied. The copy is added,
    // then selected as a new trial is, so the project's save writes its files (only the current
    // trial's are written); no onTrialsChanged is sent.
    selectTrialByName(oldName);
    openSimulation();
    OptimizerTrial copy = new OptimizerTrial(original, newName);
    
    getTrials().addTrial(copy);
    notifyTrialAdded(copy);
    selectTrial(copy);
    return result;
  }
  
  /**
   * Removes the trial with the given name and deletes its files.
   * @param trialName Name of the trial to remove.
   * @return -1 if no such trial exists, else 0.
   */
  public int removeTrial(String trialName) {
    return underProjectLock(() -> removeTrialLocked(trialName));
  }

  private synchronized int removeTrialLocked(String trialName) {
    OptimizerTrial target = null;
    int result = 0;
    Iterator iter = getTrials().iterator();        
    while (iter.hasNext()) {
      OptimizerTrial trial = (OptimizerTrial)iter.next();
      if (DataSettings.nameComparator().equals(trial.getTrialName(), trialName)) {
        // detachTrial always returns 0, so the result is 0 whenever the trial is found.
        result = detachTrial(trial);
        target = trial;
        break;
      }
    }
    if (target == null) {
      return -1;
    }
    // Listeners are told before dispose, so they still see a usable trial.
    notifyTrialsChanged();
    notifyTrialRemoved(target);
    target.dispose();
    return result;
  }
    
  private int detachTrial(OptimizerTrial trial) {
    ModelObject simRef = project.getCurrentSimulation(); 
    // Resets the project compute only when it refers to this trial, matched by trial id with index
    // 2.
    if ((simRef != null) && (simRef.getIndex() == 2)) {
      if (DataSettings.nameComparator().equals(simRef.getKey(), trial.getTrialId())) {
        project.setCompute("", 0);
      }
    }
    
    // clearCurrent already sends onCurrentChanged, so listeners receive it twice here.
    if (trial.equals(currentTrial)) {
      clearCurrent();
      notifyCurrentChanged();
    }
    
    // Delete the trial's files and remove it from the list
    deleteTrialFiles(trial);
    getTrials().removeTrial(trial);

    return 0;
  }
  
  public int removeTrialsNamed(String theName) {
    return underProjectLock(() -> removeTrialsNamedLocked(theName));
  }

  private synchronized int removeTrialsNamedLocked(String theName) {
    int result = 0;
    Iterator iter = getTrials().iterator();
    while (iter.hasNext()) {
      OptimizerTrial trial = (OptimizerTrial)iter.next();
      // Matches on the run name, not the trial name. The result comes from the last matching trial
      // only. onTrialsChanged is sent even when nothing matched.
      if (DataSettings.nameComparator().compare(trial.getRunName(), theName) == 0) {
        result = deleteTrialFiles(trial);
        if (trial.equals(currentTrial)) {
          clearCurrent();
        }            
        // Removes through the live iterator, so the list's iterator must support remove.
        iter.remove();
        notifyTrialRemoved(trial);
        setSaveFlag(true);
      }
    }
    notifyTrialsChanged();
    return result;
  }
    
  /**
   * An element of the project's basin changed its network or methods: the current trial's
   * optimizer must run again.
   */
  protected void elementChanged(Basin basin) {
    setRunFlag(true);
  }

  /**
   * An element of the project's basin changed its values: the current trial's results are out of
   * date.
   */
  protected void elementUpdated(Basin basin) {
    setRunStatusFlag(true);
  }

  protected void watchBasin(Basin newBasin) {
    // The previous watcher is detached first, so at most one basin is watched.
    if (basinWatcher != null) {
      basinWatcher.detach();
      basinWatcher = null;
    }
    if (newBasin != null) {
      basinWatcher = new ParameterTargetListener(newBasin, this);
    }
  }
  
  public synchronized void setRunStatus(String basinName, String metName, String status) {
    Iterator trIter = getTrials().iterator();
    OptimizerTrial trial = null;
    while (trIter.hasNext()) {
      trial = (OptimizerTrial)trIter.next();
      // A trial at the renamed element takes its new name; the others rename it in their optimizer.
      if (DataSettings.nameComparator().equals(basinName, trial.getBasinName())) {
        trial.setLocationValue(metName, status);
      }        
    }    
  }
  
  /**
   * Clears the optimizer of every trial whose basin is the removed basin
   * and stops watching that basin.
   * @param targetBasin
   */
  protected synchronized void onBasinRemoved(Basin targetBasin) { 
    Iterator iter = getTrials().iterator();    
    while (iter.hasNext()) {
      OptimizerTrial trial = (OptimizerTrial)iter.next();
      // Only trials with a current basin are checked. Watching stops whatever the outcome.
      if (trial.isCurrentBasin()) {
        Basin b = trial.openBasin3();
        if (b.equals(targetBasin)) { 
          trial.clearOptimizer();
        }
      }
    }
    
    if (basinWatcher != null){
      basinWatcher.detach();
      basinWatcher = null;
    }
  }
  
  
  /**
   * Order matters: the trial is saved, then its optimizer is closed and listeners get
   * onOutputClosed, then the compute context is reset, and only then is the current trial cleared
   * and reported.
   */
  protected void clearCurrent() {
    if (currentTrial != null) {
      commitTrial(currentTrial);
      if (currentTrial.loadOptimizer(false) != null) {
        finishCurrent();
      }
      if (computeContext != null) {
        computeContext.reset();
        computeContext = null;
      }
      currentTrial = null;
      notifyCurrentChanged();
    }
  }
  
  /**
   * Returns -1 when there is no current trial, when validation finds errors or when no optimizer
   * can be opened; otherwise it returns the project compute status.
   */
  public int optimize(boolean isRecompute) {
    int status = 0;
    
    OptimizerTrial trial = getCurrentTrial();
    if (trial == null) {
      ErrorProcessor.notifyError(10843, null, 
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          status = -1;      
    }

    if (status == 0) {
      int count = trial.validate();
      if (count > 0) {
        Object[] args = { count, trial.getTrialName() };
        ErrorProcessor.notifyError(10863, args, 
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        status = -1;   
      }
    }
    
    Optimizer opt = null;
    if (status == 0) {
      // If we have already setup this model skip following step
      opt = trial.loadOptimizer(false);
      if (opt ==  null) {
        opt = openSimulation();        
      }
      
      if (opt == null) {
        ErrorProcessor.notifyError(10843, null, 
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        status = -1;        
      }
    }
    
    
    
    if (status == 0) {
      opt.updateEvaluationCount();
      
      MeteorologyManager met = getMetModel();
      opt.setMetModel(met);
      String dssFile = trial.getDssFileName();
      String pathId  = trial.getPathId();
      met.renameElements(dssFile, pathId);
      opt.setComponentValues(dssFile, pathId);
      opt.setRunSettings(trial);
      
      // The optimize flag is set only for the duration of this compute.
      project.setIsOptimize(true);
      status = project.compute(isRecompute);
      project.setIsOptimize(false);
      
      // The evaluation counter counts as succeeded only for status 0.
      opt.getEvaluationCounter().setSucceeded(status == 0 ? true : false);
    }
        
    return status;
  }
  
  /**
   * Requires a current trial.
   */
  public void stopCompute(boolean started) {
	  project.setStopCompute(started);
	  currentTrial.clearLastOptimized();	  
  }

  /**
   * Evaluates the validity of the time window of the current trial's optimizer.
   * Undefined start and end times are set to the trial's simulation times.
   * The window must not start after its end and must lie within the trial's
   * simulation window, which must be set.
   * @return Number of errors found, including those counted by the optimizer.
   */
  public int validateDates() {
    int errorCount = 0;
    // Requires a current trial; loadOptimizer(true) builds the optimizer if needed.
    Optimizer optModel = currentTrial.loadOptimizer(true);

    if (!optModel.getTimeWindow().getStart().isDefined()) {
        optModel.getTimeWindow().setStart(currentTrial.getSimStart());
    }
    if (!optModel.getTimeWindow().getEnd().isDefined()) {
      optModel.getTimeWindow().setEnd(currentTrial.getSimEnd());            
    }
    
    if (optModel.getTimeWindow().getStart().greaterThan(optModel.getTimeWindow().getEnd())) {
        ErrorProcessor.notifyError(10844, null, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;     
    }

    SimWindow runSet = currentTrial.getSimWindow();

    // a trial without its own time window has nothing to optimize over
    if (!runSet.getStart().isDefined() || optModel.getTimeWindow().getStart().lessThan(runSet.getStart())) {
      // Report error - Model start time invalid
      ErrorProcessor.notifyError(10845, null, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++; 
    }

    if (!runSet.getEnd().isDefined() || optModel.getTimeWindow().getEnd().greaterThan(runSet.getEnd())) {
      // Report error - Model end time invalid
      ErrorProcessor.notifyError(10846, null, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;       
    }
 
    errorCount += optModel.countErrors();
    return errorCount;
  }  
  
  /**
   * Runs the active Trial through the Optimizer model and
   * performs all calculations. 
   * @return Error code indicating how the Trial was run.
   * 0 - No error
   * -1  - Current Trial's Optimizer could not be loaded or its dates are invalid.
   * otherwise the result of the optimization run
   */
  public int executeTrial(boolean recompute) {
    int error = 0;
    Optimizer optModel = currentTrial.loadOptimizer(false);
    if (optModel == null) {
      ErrorProcessor.notifyError(10843, null, 
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    if (!recompute && currentTrial.needsRecompute(true)) {
      return 0;
    }

    // Check that the time settings are valid for calculation
    error = validateDates();
    if (error != 0) {
    	return -1;
    }

    optModel.resetTimeWindows();
    
    Vector observers = new Vector();
    Iterator iter = optModel.getComponents().iterator();
    int count = 0;
    while (iter.hasNext()) {
      BasinElement3 elt = (BasinElement3)iter.next();
      observers.add(new ComputeObserver(elt, optModel.getBasin()));    
      count += elt.getSubcomponentCount();
    }
    
    // The optimizer is already loaded, so openSimulation returns it and sends onOutputWritten. The
    // total is the sum of component compute counts, so counts of 3 and 5 give 8.
    openSimulation().getEvaluationCounter().setTotal(count);
        
    error = optModel.runOptimization(recompute);
    // The list is marked dirty and read-only whether or not the run failed.
    setSaveFlag(true);
    trials.setReadOnly(true);
    
    if (error == 0) {
      optModel.getRunIndex();
      optModel.evaluateSensitivities(recompute);
      optModel.searchInitialValues(recompute);
      currentTrial.stampLastOptimized();  
      setSaveFlag(true);
      resetCurrentOutput();
    }
   
    // Observers are detached on both the success and the failure path.
    count = observers.size();
    for (int i = 0; i < count; i++) {
      ((ComputeObserver)observers.get(i)).detach();      
    }
    observers.clear();
    return error;
  }
  
  /**
   * Releases the manager unsaved, as the project's models and analyses close: the window asks
   * first and saves on Yes.
   */
  public void dispose() {
    release();
  }

  private void finishCurrent() {
    if ((currentTrial != null) && (currentTrial.loadOptimizer(false) != null)) {
      notifyOutputClosed(currentTrial, currentTrial.loadOptimizer(false));
      currentTrial.clearOptimizer();
    }
  }

  /**
   * Clears the run status flags and writes the output of the current trial.
   * @return Result of writing the current trial's output.
   */
  private int resetCurrentOutput() {
    setRunStatusFlag(false);
    return currentTrial.writeOutput();
  }
  
  public int saveTrials() {
    // A null current trial is skipped by commitTrial. The result is that of saving the list.
    commitTrial(currentTrial);
      
    return trials.save();
  }

  /**
   * Returns 0 for a null trial. The save flag is set only when the trial saved without error.
   */
  private int commitTrial(OptimizerTrial trial) {
    int result = 0;
    if (trial != null) {
      result = trial.save(false);
      if (result == 0) {
        setSaveFlag(true);
      }
    }
    return result;
  }

  /**
   * Copies the trial files into the optimizer folder of the given directory.
   * The trial list file gets the name of the given project.
   * @param projectName Name used for the copied trial list file.
   * @param targetDir Directory that receives the optimizer folder.
   * @return Number of files that could not be copied, -1 if the folder could not be created.
   */
  public synchronized int copyTrialFiles(String projectName, String targetDir) {
    // With no trials, returns 0 without creating the folder.
    if (getTrials().trialCount() == 0) {
      return 0;
    }
    List paths = collectFilePaths();
    int count = 0;
    String optimizerDir = NameUtil.joinPath(targetDir, "optimizer");
    try {
      new File(optimizerDir).mkdirs();
    }
    catch (SecurityException e) {
      Object[] args = { optimizerDir };
      ErrorProcessor.notifyError(10847, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    Iterator fIter = paths.iterator();
    while (fIter.hasNext()) {
      String source = (String)fIter.next();
      // Missing sources are skipped without being counted.
      if (!new File(source).exists()) {
        continue;
      }
      String fileName = NameUtil.fileNameOf(source);
      // Matched by substring, and .trial is tested before .dss. The trial list file is renamed
      // after projectName.
      if (fileName.toLowerCase().indexOf(".trial") > -1) {
        fileName = NameUtil.appendSuffix(projectName, ".trial");
      }
      else if (fileName.toLowerCase().indexOf(".dss") > -1) {
        // Only DSS files from an optimizer folder are copied
        if (source.toLowerCase().indexOf("optimizer") > -1) {
          String target = NameUtil.joinPath(optimizerDir, fileName);
          if (!NameUtil.copyDssFile(new File(source), new File(target))) {
            count++;
            Object[] args = { source, target };
            ErrorProcessor.notifyError(10163, args, 
                ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
          }
        }
        // DSS files outside an optimizer folder are skipped, not copied under their own name.
        continue;
      }
      String target = NameUtil.joinPath(optimizerDir, fileName);
      try {
        NameUtil.copyFile(source, target);
      }
      catch (FileNotFoundException e) {
        count++;
        Object[] args = { source };
        ErrorProcessor.notifyError(10848, args, 
            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }
      catch (IOException e) {
        count++;
        Object[] args = { source };
        ErrorProcessor.notifyError(10848, args, 
            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }
      // Copying stops once more than 10 files have failed, that is at the 11th failure.
      if (count > 10) {
        break;
      }
    }
    paths.clear();
    return count;
  }
    
  public int deleteAllFiles() {
    int count = 0;
    java.io.File file;
    List paths = collectFilePaths();
    boolean truth = true; 
    Iterator fIter = paths.iterator();
    String fileName = ""; // descriptor for error report
    while (fIter.hasNext()) {
      fileName = (String)fIter.next();
      String path = NameUtil.joinPath(project.projectDirectory(), fileName);
      file = new File(path);
      // Missing files are ignored. Only existing files that fail to delete are counted.
      if (file.exists()) {
        truth = file.delete();
        if (!truth){
          count++; 
          Object[] args = { fileName} ;
          ErrorProcessor.notifyError(10849, args, 
              ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    paths.clear();
    setRunFlag(false);
    setSaveFlag(false);
    
    String basePath = DataSettings.trialDirectory();
    file = new File(basePath);
    // File.delete removes a directory only when it is empty. Its outcome is not counted in the
    // result.
    file.delete();
    
    return count;
  }
      
  /**
   * For the trials of the given basin, removes those whose target name equals
   * the given name and sets the target name of all others, then saves the trials.
   * @param basinName Name of basin model whose trials are handled.
   * @param targetName Name compared with and assigned to the trials.
   */
  public void resetTimeWindows(String basinName, String targetName) {
    // The current trial is saved and cleared first, so none of the trials below is current while
    // it is removed or changed.
    clearCurrent();
    // findTrialsByBasin returns a separate list, so removeTrial does not disturb this loop.
    List elements = findTrialsByBasin(basinName);
    for (int i=0, size=elements.size(); i<size; i++) {
      OptimizerTrial trial = (OptimizerTrial)elements.get(i);
      if (DataSettings.nameComparator().
              equals(trial.getTargetName(), targetName)) {
        removeTrial(trial.getTrialName());
      }
      else {
        trial.setTargetName(targetName);
        commitTrial(trial);
      }      
    }
    trials.save();
  }

  /**
   * Method that finds all trials that are associated with a particular basin model by name.
   * @param name
   * @return List of trials using the basin.
   */
  private synchronized List findTrialsByBasin(String name) {
    ArrayList trialList = new ArrayList();
    Iterator iter = getTrials().iterator();
    while (iter.hasNext()) {
      OptimizerTrial trial = (OptimizerTrial)iter.next();
      if (DataSettings.nameComparator().compare(trial.getBasinName(), name) == 0) {
          trialList.add(trial);
      }
    }
    return trialList;
  }
  
  // The manager's members under the names its users call them by.
  public OptimizerTrial currentTrial() {
    return getCurrentTrial();
  }

  public OptimizerTrial current() {
    return getCurrentTrial();
  }

  public OptimizerTrial getCurrent() {
    return getCurrentTrial();
  }

  public OptimizerTrial findTrial(String name) {
    return findTrialByName(name);
  }

  public OptimizerTrial findByName(String name) {
    return findTrialByName(name);
  }

  public OptimizerTrial getTrial(String name) {
    return findTrialByName(name);
  }

  public OptimizerTrial get(String name) {
    return findTrialByName(name);
  }

  public OptimizerTrial findOptimizer(String name) {
    return findTrialByName(name);
  }

  public OptimizerTrial getOptimizer(String name) {
    return findTrialByName(name);
  }

  /** Creates a trial on the basin with the met model and element given; null if it could not be made. */
  public OptimizerTrial addOptimizer(String basinName, String name, String metName, String elementName) {
    return createTrial(name, basinName, metName, elementName);
  }

  /**
   * Renames the trial oldName to newName, as the Compute tab's editor asks through
   * BasinOptimizerRunTask; 0 when renamed.
   */
  public int runOptimizer(String oldName, String newName) {
    return renameTrial(oldName, newName);
  }

  /**
   * Computes the current trial, as the compute task asks once the trial is the compute target;
   * with recompute set, every result is computed again.
   */
  public int setOptimizerEnabled(boolean recompute) {
    return optimize(recompute);
  }

  /** Resets the optimizers of the basin's trials after the component changed. */
  public synchronized void reassignBasin(String basinName, String componentName) {
    Iterator trIter = getTrials().iterator();
    while (trIter.hasNext()) {
      OptimizerTrial trial = (OptimizerTrial)trIter.next();
      if (DataSettings.nameComparator().equals(basinName, trial.getBasinName())) {
        trial.resetOptimizer(componentName);
      }
    }
  }

  public String defaultTrialName() {
    return generateTrialName();
  }

  public int copyFiles(String projectName, String targetDir) {
    return copyTrialFiles(projectName, targetDir);
  }

  public int deleteFiles() {
    return deleteAllFiles();
  }

  /** The trials or the current trial's input changed since they were written. */
  public boolean needsSave() {
    return hasInputChange();
  }

  public void relocateTrials(String fileDir) {
    relocateTrialsTo(fileDir);
  }

  public int removeBasin(String basinName) {
    return removeTrialsByBasin(basinName);
  }

  public int removeMet(String metName) {
    return removeTrialsByMet(metName);
  }

  /** Removes the trials of the run. */
  public int removeOptimizer(String runName) {
    return removeTrialsNamed(runName);
  }

  public void setMet(MeteorologyManager met) {
    setMetFlag(met);
  }

  public int getOptimizerCount() {
    return trialCount();
  }

  public void addListener(DssRecordHandle l) {
    listeners.add(l);
  }

  public void removeListener(DssRecordHandle l) {
    listeners.remove(l);
  }
  
  private int deleteTrialFiles(OptimizerTrial trial) {
    int result = 0;

    if (trial.getOptimizerFileName().length() > 0) 
    {
      // The results file is deleted without a check. Only the output file's failure is reported.
      String filePath = getOptimizerPath(trial);
      new File(filePath).delete();
            
      filePath = getOutputPath(trial);
      File f = new File(filePath);
      boolean status = f.delete();
      if (!status) {
        Object[] args = { filePath } ;
        ErrorProcessor.notifyError(10849, args, 
            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        result = -1;            
      }
      else {
        result = 0;
      }          
    }

    // The report file is deleted only if it exists. Its outcome overwrites the result set by the
    // output file.
    if (trial.getLogFileName().length() > 0) {
      String filePath = getReportPath(trial);
    
      File f = new File(filePath);
      if (f.exists()) {
        boolean status = f.delete();
        if (!status) {
          Object[] args = { filePath } ;
          ErrorProcessor.notifyError(10849, args, 
              ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
          result = -1;            
        }
        else {
          result = 0;
        }
      }
    }
    // Removes the trial's records under its path id from the DSS file. deleteDssData uses the
    // trial name instead.
    deleteDssPaths(trial.getDssFileName(), trial.getPathId());
    
    // Close the optimizer if this is the current trial
    if ((currentTrial != null) && trial.equals(currentTrial) && currentTrial.loadOptimizer(false) != null) {
      finishCurrent();
    }
    return result;
  }

  private void deleteDssPaths(String dssFileName, String pathId) {
    HecDataManager dss = new HecDataManager(dssFileName);
    
    Vector removePaths = new Vector();
    dss.searchDSSPaths("","","",          "",     "",        pathId,        removePaths);
    
    HecDSSUtilities swap = new HecDSSUtilities();
    swap.setDSSFileName(dss.DSSFileName());
    swap.delete(removePaths);
    // Both DSS handles are closed after the delete.
    swap.done();
    dss.done();
  }
  
  private void deleteDssData(OptimizerTrial trial) {
    String pathName = trial.getTrialName();
    deleteDssPaths(trial.getDssFileName(), pathName);
  }
  
  
  public synchronized void resetTimeWindowsAll() {
    // One HecTime object is shared as the last-optimized time of every trial.
    HecTime endTime = new HecTime();
    Iterator iter = getTrials().iterator();
    while (iter.hasNext()) {
      OptimizerTrial trial = (OptimizerTrial)iter.next();
      deleteDssData(trial);
      trial.setLastOptimized(endTime);
    }      
  }
  
  private MeteorologyManager getMetModel() {
    MeteorologyManager met = null;
    if (currentTrial != null) {
      String metName = currentTrial.getMetName();
      met = project.openMet(metName);
    }
    return met;    
  }
  
  private String getOutputPath(OptimizerTrial trial) {
    String result = null;
    if (trial != null) {
      String fileName = trial.getOptimizerFileName();
      result = NameUtil.joinPath(DataSettings.trialDirectory(), fileName);
      File f = new File(result);
      // Access is checked only for existing files. The path is returned even when an error is
      // reported, and null only for a null trial.
      if (f.exists()) {
        if (!f.canRead() || !f.canWrite()) {
          Object[] args = { result } ;
          ErrorProcessor.notifyError(10852, args, 
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    return result;
  }
  
  private String getOptimizerPath(OptimizerTrial trial) {
    String result = null;
    if (trial != null) {
      String fileName = trial.getResultsFileName();
      result = NameUtil.joinPath(DataSettings.trialDirectory(), fileName);
      File f = new File(result);
      if (f.exists()) {
        if (!f.canRead() || !f.canWrite()) {
          Object[] args = { result } ;
          ErrorProcessor.notifyError(10852, args, 
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    return result;
  }
  
  private String getReportPath(OptimizerTrial trial) {
    String result = null;
    if (trial != null) {
      String fileName = trial.getLogFileName();
      result = NameUtil.joinPath(DataSettings.trialDirectory(), fileName);
      File f = new File(result);
      if (f.exists()) {
        if (!f.canRead() || !f.canWrite()) {
          Object[] args = { result } ;
          ErrorProcessor.notifyError(10852, args, 
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    return result;
  }
  

  
  private String getFilePath(OptimizerTrial trial) {
    String result = null;
    if (trial != null) {
      String fileName = trial.getDssFileName();
      // Unlike the other path helpers, this one resolves against the results directory.
      result = NameUtil.joinPath(DataSettings.resultsDirectory(), fileName);
      File f = new File(result);
      if (f.exists()) {
        if (!f.canRead() || !f.canWrite()) {
          Object[] args = { result } ;
          ErrorProcessor.notifyError(10852, args, 
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    return result;
  }
  
  private void notifyTrialAdded(OptimizerTrial trial) {
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onTrialAdded(trial);
    }
  }
  
  private void notifyTrialRemoved(OptimizerTrial trial) {
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onTrialRemoved(trial.getTrialName());
    }
  }
  
  private void notifyTrialChanged(String oldName, String newName) {
    if (trials != null) {
      trials.setDirty(true);
      trials.setReadOnly(true);
    }    
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onTrialChanged(oldName, newName);
    }
  }
  
  /**
   * The list is marked dirty and read-only before listeners run, so they see that state.
   */
  private void notifyTrialsChanged() {

    if (trials != null) {
      trials.setDirty(true);
      trials.setReadOnly(true);
    }
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onTrialsChanged(trials);
    }
  }
  
  private void notifyCurrentChanged() {
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onCurrentChanged(currentTrial);
    }
  }
  
  private void notifyCurrentUpdated() {
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onCurrentUpdated(currentTrial);
    }    
  }
  
  private void notifyOutputClosed(OptimizerTrial trial, Optimizer op) {
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onOutputClosed(trial, op);
    }    
  }
    
  private void notifyOutputOpened(OptimizerTrial trial, Optimizer op) {
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onOutputOpened(trial, op);
    }    
  }
  
  void notifyOutputWritten(OptimizerTrial trial, Optimizer op) {
    Iterator iter = listenersSnapshot().iterator(); 
    while (iter.hasNext()) {
      DssRecordHandle l = (DssRecordHandle)iter.next();
      l.onOutputWritten(trial, op);
    }    
  }

  /**
   * Creates a list of the file paths of all trials and of the trial list file.
   * Includes files that may not exist.
   * @return List of file paths.
   */
  public List collectFilePaths() {
    String fileName;
    List fileList = new ArrayList(10);
    Iterator iter = getTrials().iterator();
    while (iter.hasNext()) {
      OptimizerTrial trial = (OptimizerTrial)iter.next();
      // Three paths per trial are added unconditionally. The DSS path is added only if not already
      // listed, and the trial list file comes last. Two trials sharing one DSS file give 2*3+1+1 =
      // 8 entries, with separate files 9.
      fileName = getOutputPath(trial);
      fileList.add(fileName);
      fileName = getOptimizerPath(trial);
      fileList.add(fileName);
      fileName = getReportPath(trial);
      fileList.add(fileName);
  
      fileName = getFilePath(trial);
      if (!NameUtil.containsPath(fileList, fileName, false)) {
        fileList.add(fileName);        
      }
    }
    String name = NameUtil.appendSuffix(project.name(), ".trial");
    String path = NameUtil.joinPath(DataSettings.trialDirectory(), name);
    fileList.add(path);
    return fileList;    
  }
    
  /**
   * Restores the run log entries stored in the .optrun file into the project's
   * run log, renaming runs whose names are already taken, then deletes the file.
   * @return 0 on success, -1 if the file is not writable or could not be deleted.
   */
  private int restoreRunLog() {
    int errcode = 0;
    getTrials().trialCount();
    
    
    String logName = NameUtil.appendSuffix(project.name(), ".optrun");
    String fullPath  = NameUtil.joinPath(DataSettings.trialDirectory(), logName);
    
    File logFile = new File(fullPath);
    // With no stored run log there is nothing to restore. An unwritable log is reported and left
    // in place.
    if (!logFile.exists()) {
      return 0;
    }
      
    if (!logFile.canWrite()) {
      Object[] args = { fullPath } ;
      ErrorProcessor.notifyError(10840, 
        args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;          
    }

    RunManager logFiled = new RunManager(project,fullPath);

    RunManager logLocal = project.runLog();

    RunLogEntry restoredTrial;
    
    String resetName = ""; 
    int howMany = logFiled.getRuns().size();
    for (int i=0; i< howMany; i++) {
      restoredTrial = (RunLogEntry) logFiled.getRuns().get(i);

      // Only runs that belong to a trial are restored
      boolean existing = false;
      Iterator iter = getTrials().iterator();   
      OptimizerTrial thisTrial = null;
      while (iter.hasNext()) {
        thisTrial = (OptimizerTrial)iter.next();
        if (DataSettings.nameComparator().equals(restoredTrial.getName(), thisTrial.getRunName())) {
        	existing = true;
        	break;  
        }
      }

      // Runs that match no trial's run name are dropped; the file is deleted afterwards, so they
      // are lost.
      if (existing == false) {
        continue;
      }
      
      if (!logLocal.isNameAvailable(restoredTrial.getName())) {
        resetName = logLocal.nextRunName();
        iter = getTrials().iterator(); 
        while (iter.hasNext()) {
          thisTrial = (OptimizerTrial)iter.next();
          if (DataSettings.nameComparator().equals(restoredTrial.getName(), thisTrial.getRunName())) {
              // The trials are matched on the old run name, so they must be moved to resetName
              // before the entry itself is renamed below; reversing the two steps would leave no
              // trial matching.
              thisTrial.loadRun(resetName);
          }
        }
        restoredTrial.setName(resetName);
      }        
        
      logLocal.addRun(restoredTrial);      
    }
    
    // The project run log is saved before the file is deleted, so restored entries are persisted
    // first.
    project.saveRunLog();
        
    boolean truth = logFile.delete();
    if (!truth) {
      errcode = -1;
    }
    
    return errcode;
  }

}
