package hms.model.project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelObject;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A RunLogEntry contains all attributes and methods needed 
 * to configure a simulation or "run" to be executed.
 */

public class RunLogEntry implements hms.model.Simulation, TrialInfo, Comparable {

    /**
     * Two change flags are kept apart. dirty means the entry must be rewritten to the run log. The
     * field named enabled holds the modified state that isModified reports and listeners are told
     * about.
     */
    private String name;
    private String description;
    private boolean defaultDescription;
    private String logFile;
    private String dssFile;
    private String basin;
    private String precip;
    private String control;
    private OptimizerSettings settings;
    private RunForwarder settingsForwarder;
    private HecTime basinLastExecution;
    private HecTime precipLastExecution;
    private boolean dirty;
    private boolean enabled;
    private List listeners;
    /**
     * Built on first use by getCache and dropped by close and by the copy constructor, so an entry
     * only holds a config created for itself.
     */
    private OptimizerConfig cache;

    /**
     * Create a  RunLogEntry with name parameter
     *
     * @param name       RunLogEntry Name
     */
    public RunLogEntry(String name) {
        this.name = name;
        description = "";
        defaultDescription = true;
        logFile = "";
        // If the project lookup throws NullPointerException, the run starts with an empty DSS file
        // name instead of failing construction.
        try {
            dssFile = DataManager.getInstance().projectDSSFileName();
        } catch (NullPointerException e) {
            dssFile = "";
        }
        basin = "";
        precip = "";
        control = "";
        settings = new OptimizerSettings();
        settingsForwarder = new RunForwarder(this, settings);
        basinLastExecution = new HecTime(HecTime.SECOND_GRANULARITY);
        precipLastExecution = new HecTime(HecTime.SECOND_GRANULARITY);
        // A new entry starts dirty so it is written on the next save of the run log.
        dirty = true;
        enabled = true;
        cache = null;
        listeners = new ArrayList();
    }

    // The run's models, DSS file and compute times under the names the callers read them by.
    public String getBasinName() {
        return basin;
    }

    public String basinName() {
        return basin;
    }

    public String getBasinModelName() {
        return basin;
    }

    public String getMetName() {
        return precip;
    }

    /** The meteorologic model the run uses, as the met methods look their runs up. */
    public String getElementName() {
        return precip;
    }

    public String getMet() {
        return precip;
    }

    public String getMetModelName() {
        return precip;
    }

    public String getMeteorologyName() {
        return precip;
    }

    public String getControlName() {
        return control;
    }

    public void setBasinName(String basinName, boolean checkUnique) {
        setBasin(basinName, checkUnique);
    }

    public void setBasinModelName(String basinName, boolean checkUnique) {
        setBasin(basinName, checkUnique);
    }

    public void setMetName(String metName, boolean checkUnique) {
        setPrecip(metName, checkUnique);
    }

    public void setMetModelName(String metName, boolean checkUnique) {
        setPrecip(metName, checkUnique);
    }

    public void setControlName(String controlName, boolean checkUnique) {
        setControl(controlName, checkUnique);
    }

    public void setControlModelName(String controlName, boolean checkUnique) {
        setControl(controlName, checkUnique);
    }

    public String getDssFileName() {
        return dssFile;
    }

    /** The key the run's results are stored under: its name. */
    public String getResultsKey() {
        return name;
    }

    public HecTime getBasinComputeTime() {
        return basinLastExecution;
    }

    public HecTime getMetComputeTime() {
        return precipLastExecution;
    }

    public HecTime getExecutionTime() {
        return basinLastExecution;
    }

    public HecTime getLastComputeTime() {
        return basinLastExecution;
    }

    /** When the run's basin compute last ended. */
    public HecTime getLastExecuted() {
        return basinLastExecution;
    }

    public HecTime getComputeTime() {
        return basinLastExecution;
    }

    public OptimizerConfig getRatioCache() {
        return getCache();
    }

    /**
     * The project's DSS file is about to change: the run's results stay in the old file, so the
     * run loses its execution times and computes again.
     */
    public void resetDssFileName() {
        resetExecution();
    }

    /** When the run's basin compute last ended, which the models' changes are compared to. */
    public HecTime getRunEndTime() {
        return basinLastExecution;
    }

    /** A run that has not computed both its meteorology and its basin must compute. */
    public boolean needsCompute() {
        return !basinLastExecution.isDefined() || !precipLastExecution.isDefined();
    }

    /** The name of the run, as the current run of the project is selected by. */
    public String getCurrentName() {
        return name;
    }

    public String getCurrentRunName() {
        return name;
    }

    /** The description shown beside the run's name in the compute lists. */
    public String getDescription3() {
        return getDescription();
    }

    /** The comment the rename and move dialogs give the run: its description. */
    public void setComment(String comment) {
        setDescription(comment);
    }

    /** A run can be computed once it names a basin model, a met model and a control. */
    public boolean isComputable() {
        return basin != null && basin.length() > 0 && precip != null && precip.length() > 0
            && control != null && control.length() > 0;
    }

    /** Results of a run whose models changed since it computed are stale. */
    public boolean isStale() {
        hms.model.Project project = DataManager.getProject();
        return needsCompute() || project != null && (changedSince(project.basin(), project.getBasinInfo(basin))
            || changedSince(project.met(), project.getMetInfo(precip)) || changedSince(project.control(), project.getControlInfo(control)));
    }

    /**
     * Whether the model changed after the run's compute began: the project's open model of its
     * name is asked, another is read from the Last Modified records its file opens with (basin,
     * met and control files alike), without loading it.
     */
    private boolean changedSince(hms.model.ElementComputeTarget open, BasinRef ref) {
        if (ref == null)
            return false;
        HecTime modified = open != null && DataSettings.nameComparator().equals(open.name(), ref.getName()) ? open.lastModTime()
            : hms.model.met.MeteorologyManager.readLastModifiedTime(NameUtil.resolvePath(DataSettings.getProjectDirectory(), ref.getFileName()));
        return modified.greaterThan(basinLastExecution);
    }

    /** A run that must compute again has its old gridded records deleted before the compute. */
    public boolean isDeleteGridded() {
        return needsCompute();
    }

    /**
     * A run is in storm mode when the project's open met model is the run's and computes a
     * hypothetical storm (frequency, standard project or SCS storm).
     */
    public boolean isStormMode() {
        hms.model.Project project = DataManager.getProject();
        hms.model.met.MeteorologyManager met = project == null ? null : project.met();
        if (met == null || !DataSettings.nameComparator().equals(met.name(), precip))
            return false;
        hms.model.met.freqhypstorm.PrecipMethod method = met.getPrecipMethod();
        return hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY.equals(method)
            || hms.model.met.freqhypstorm.PrecipMethod.STANDARD_STORM.equals(method)
            || hms.model.met.freqhypstorm.PrecipMethod.SCS.equals(method);
    }

    /** When the last compute of the run began: its meteorology compute. */
    public HecTime getLastComputeStart() {
        return precipLastExecution;
    }

    /** When the last compute of the run ended: its basin compute. */
    public HecTime getLastComputeEnd() {
        return basinLastExecution;
    }

    /**
     * Counts the records of the DSS file whose F part is the one given.
     * @param dssFileName the DSS file searched
     * @param fPart the F part of the records counted
     */
    public int getRecordCount(String dssFileName, String fPart) {
        hec.heclib.dss.HecDataManager manager = new hec.heclib.dss.HecDataManager(dssFileName);
        Vector pathnames = new Vector();
        manager.searchDSSPaths("", "", "", "", "", fPart, pathnames);
        manager.done();
        return pathnames.size();
    }

    public String getWatchFileName() {
        return dssFile;
    }

    public void resetStartTime(HecTime time) {
        setBasinLastExecution(time);
    }

    public void resetEndTime(HecTime time) {
        setPrecipLastExecution(time);
    }

    /** A run no longer computed loses its execution times, so it computes again. */
    public void setComputed(boolean computed) {
        if (!computed)
            resetExecution();
    }

    /** The saved state the run starts from. */
    public String snapshotName() {
        return getSettings().getStartStateName();
    }

    @Override
    public String getStartStateName() {
        return snapshotName();
    }

    @Override
    public HecTime getBasinExecutionTime() {
        return getBasinComputeTime();
    }

    @Override
    public HecTime getMetExecutionTime() {
        return getMetComputeTime();
    }

    public void setSnapshotName(String snapshotName) {
        setStartStateName(snapshotName);
    }

    /**
     * Create a new RunLogEntry from a given RunLogEntry.
     * This constructor differs from the constructor above
     * where all attributes are assigned except for execution
     * times.
     *
     * @param forked the RunLogEntry to fork.
     */
    public RunLogEntry(RunLogEntry forked) {
        name = forked.name;
        description = forked.description;
        defaultDescription = forked.defaultDescription;
        logFile = forked.logFile;
        dssFile = forked.dssFile;
        basin = forked.basin;
        precip = forked.precip;
        control = forked.control;
        // A new OptimizerSettings is built from the source's settings, and a new forwarder is
        // bound to it. Settings events from this entry then reach this entry's listeners, not the
        // forked one's.
        settings = new OptimizerSettings(forked.getSettings());
        settingsForwarder = new RunForwarder(this, settings);
        // Execution times are not carried over; the fork gets fresh HecTime(0) values, the same as
        // a new entry.
        basinLastExecution = new HecTime(HecTime.SECOND_GRANULARITY);
        precipLastExecution = new HecTime(HecTime.SECOND_GRANULARITY);
        // The dirty and modified flags are copied, but listeners are not, so the fork starts with
        // none.
        dirty = forked.dirty;
        enabled = forked.enabled;
        cache = null;
        listeners = new ArrayList();
    }

    /**
     * Closes the data manager record identified by the RunLogEntry
     * label ( i.e. the dss file name) and detaches all listeners.
     */
    protected void close() {
        // Closes the DSS file named by getLabel, which holds the run's DSS path.
        hec.heclib.dss.HecDataManager.close(getLabel(), true);
        if (listeners != null && listeners.size() > 0) {
        	// Iterate a snapshot, because each detach calls removeListener and would otherwise
        	// change the list being walked.
        	List all = copyListeners();
			Iterator it = all.iterator();
			ProjectListener p = null;
			while(it.hasNext()) {
                p = (ProjectListener) it.next();
                p.detach();
			}
			listeners.clear();
        }
		// Once detached, settings changes are no longer relayed to this entry. The null also makes
		// a second close skip this step.
		if (settingsForwarder != null) {
			settingsForwarder.detach();
			settingsForwarder = null;
        }
        cache = null;
    }

    /**
     * Returns a hash code value for this RunLogEntry.
     * This hash code is simply the hash code value of
     * this RunLogEntry's name because this RunLogEntry's
     * name should be unique within the list
     * of RunLogEntrys.
     * @return  a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Only the name feeds the hash, so name must be non-null here.
        return name.hashCode();
    }

    /**
     * Determins whether this RunLogEntry object is equal
     * to another RunLogEntry object.
     * If the names are the same, the objects are
     * equal.
     * @param o the object to compare.
     * @return true if objects are equivalent, otherwise false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            RunLogEntry other = (RunLogEntry) o;
            // Names are compared with the project collator rather than by exact characters.
            if (!DataSettings.getCollator().equals(name, other.name)) {
                return false;
            }
            return true;
        } catch (ClassCastException e) {
            // The cast failed, so o is some other type; the identity test in Object.equals is then
            // always false.
            return super.equals(o);
        }
    }

    /**
     * Compares this RunLogEntry to another RunLogEntry.
     * This comparison is based on the RunLogEntry names.
     *
     * @param other  the RunLogEntry to be compared.
     * @return  -1, 0, +1 if this RunLogEntry name is less than,
     * equal to, or greater than another RunLogEntry name specified
     * in the argument.
     */
    public int compareByName(RunLogEntry other) {
        // Keys are the run names, ordered by the same collator that equals uses.
        String thisKey = this.getKey();
        String otherKey = other.getKey();
        return DataSettings.getCollator().compare(thisKey, otherKey);
    }

    /**
     * Sets the name of this RunLogEntry.
     *
     * @param newName the name string for this RunLogEntry
     */
    public void setName(String newName) {

        // Skip if the name is unchanged

        if (name != null && newName != null &&
                DataSettings.getCollator().equals(name, newName)) {
            return;
        }
        // The new name is stored first, so the notification below carries it.
        name = newName;

        // Delete the old log file

        String logPath = getLogFile();
        if (logPath != null && logPath.length() > 0) {
            File file = new File(logPath);
            if (file != null) {
                file.delete();
                file = null;
            }
        }
        setLogFile("");
        // Called for its side effect: with logFile now empty, it rebuilds the log file name from
        // the new name and creates the file. The return value is unused.
        getLogFileNameForRun();
        // Listeners receive run name changes through their startStateNameChanged callback.
        notifyNameChanged(name);
    }

    /**
     * Sets the description string
     * for this RunLogEntry.
     *
     * @param newDescription a user-defined description
     */
    public void setDescription(String newDescription) {
        // check to see if this is a new assignment
        if (description != null && newDescription != null &&
                DataSettings.getCollator().equals(description, newDescription)) {
            return;
        }
        // make the assignment
        description = newDescription;
        // A non-empty description turns the generated default off for good. An empty one leaves
        // the flag as it was.
        if (description.length() > 0) {
            // user assigned description
            defaultDescription = false;
        }
        notifyDescriptionChanged(description);
    }

    /**
     * Sets the log file name for this
     * RunLogEntry.  The methodologies of this class
     * assume that the log file will reside within the project folder.
     * Therefore, a relative path should be supplied to the 
     * method.
     *
     * @param newLogFile a relative path assuming that the file
     *                   is located in the project folder.
     */
    public void setLogFile(String newLogFile) {
        // Only marks the entry dirty; no listener is told about a log file change.
        if (logFile != null && newLogFile != null &&
                DataSettings.getCollator().equals(logFile, newLogFile)) {
            return;
        }
        logFile = newLogFile;
        setDirty(true);
    }

    /**
     * Sets the name of the basin model associated with this RunLogEntry model
     *
     * @param newBasin a String representing the basin model name.
     *
     * @param checkUnique boolean flag to check the basin name.
     * If the value is 'true' and the data manager reports newBasin
     * as a unique basin name, this method does not assign the new name.
     */
    public void setBasin(String newBasin, boolean checkUnique) {

        // Skip if the name is unchanged

        if (basin != null && newBasin != null &&
                DataSettings.getCollator().equals(basin, newBasin)) {
            return;
        }
        // With checkUnique set, a name the data manager reports as unique is rejected and the
        // basin stays unchanged.
        if (checkUnique && DataManager.getInstance().isUniqueBasinName(newBasin)) {
            return;
        }
        basin = newBasin;
        // Listeners get basin changes through saveStateDescriptionChanged. The default description
        // is then regenerated if still in use.
        notifyBasinChanged(basin);
        updateDescription();
    }

    /**
     * Sets the name of the meteorology model associated with this RunLogEntry model
     *
     * @param newPrecip a String representing the meteorology model name.
     *
     * @param checkUnique boolean flag to check the meteorology model name.
     * If the value is 'true' and the data manager reports newPrecip
     * as a unique meteorology model name, this method does not assign
     * the new name.
     */
    public void setPrecip(String newPrecip, boolean checkUnique) {

        // Skip if the name is unchanged

        if (precip != null && newPrecip != null &&
                DataSettings.getCollator().equals(precip, newPrecip)) {
            return;
        }
        // With checkUnique set, a name reported as unique is rejected and precip stays unchanged.
        if (checkUnique && DataManager.getInstance().isUniqueMetName(newPrecip)) {
            return;
        }
        precip = newPrecip;
        notifyPrecipChanged(precip);
        updateDescription();
    }

    /**
     * Sets the name of the control model associated with this RunLogEntry model
     *
     * @param newControl a String representing the control model name.
     *
     * @param checkUnique boolean flag to check the control model name.
     * If the value is 'true' and the data manager reports newControl
     * as a unique control model name, this method does not assign
     * the new name.
     */
    public void setControl(String newControl, boolean checkUnique) {

        // Skip if the name is unchanged

        if (control != null && newControl != null &&
                DataSettings.getCollator().equals(control, newControl)) {
            return;
        }
        // With checkUnique set, a name reported as unique is rejected and control stays unchanged.
        if (checkUnique && DataManager.getInstance().isUniqueControlName(newControl)) {
            return;
        }
        control = newControl;
        notifyControlChanged(control);
        updateDescription();
    }

    /**
    * Sets the ratio type for all elements in the basin model.
    *
    * @param ratioType the type of ratio
    */    
    public void setRatioType(Units ratioType) {
        // Settings changes come back to this entry through RunForwarder, which marks it dirty and
        // modified and notifies its listeners.
        getSettings().setRatioType( ratioType);
    }

    public void setRatioType(String ratioTypeName) {
        getSettings().setRatioTypeByName( ratioTypeName);
    }

    /**
    * Sets the ratio type for all elements in the basin model
    * from its text.
    * @return the value returned by the settings
    */
    public int setRatioTypeIndex(String ratioTypeName) {       
        // The settings' return code is passed through untouched.
        return getSettings().setRatioFromText( ratioTypeName );
    }

    public int setRatioValue(HecDouble ratioValue) {
        return getSettings().setRatioValue( ratioValue);
    }

    /**
     * Sets whether the subbasin elements use flow ratio.
     *
     * @param useFlowRatio flag to set this option
     */
    public void setUseFlowRatioForSubbasins(boolean useFlowRatio) {
        getSettings().setUseFlowRatioSubbasins( useFlowRatio);
    }

    /**
     * Sets whether the source elements use flow ratio.
     *
     * @param useFlowRatio flag to set this option
     */
    public void setUseFlowRatioForSources(boolean useFlowRatio) {
        getSettings().setUseFlowRatioSources( useFlowRatio);
    }

    /**
     * Sets the name to use when saving a state.
     *
     * @param saveStateName a String representing the name
     * to use when saving a state.
     */
    public void setSaveStateName(String saveStateName) {
        getSettings().setSaveStateName( saveStateName);
    }

    /**
     * Sets an optional description to attach to a 
     * save state.
     *
     * @param saveStateDescription an optional description for data saved to a state.
     */
    public void setSaveStateDescription(String saveStateDescription) {
        getSettings().setSaveStateDescription( saveStateDescription);
    }

    /**
     * Sets the time of the save state
     *
     * @param time object (i.e. date and time combined).
     */
    public void setSaveStateTime(HecTime time) {
        getSettings().setSaveStateTime(time);
    }

    /**
     * Sets the date of the save state
     *
     * @param date the date text
     * @return the value returned by the settings
     */
    public int setSaveStateDate(String date) {
        return getSettings().setSaveStateDate( date);
    }

    /**
     * Sets the time of day for the save state
     *
     * @param time the time of day text
     * @return the value returned by the settings
     */
    public int setSaveStateTime(String time) {
        return getSettings().setSaveStateTimeOfDay( time);
    }

    /**
     * Sets whether to save a state at the end of this simulation
     *
     * @param saveStateAtEnd flag (true to save state, otherwise false)
     */
    public void setSaveStateAtEndOfRun(boolean saveStateAtEnd) {
        getSettings().setSaveStateAtEnd( saveStateAtEnd);
    }

    /**
     * Sets the start state name to use for this run
     *
     * @param startStateName the name of the start state 
     * to be used for this run.
     */
    public void setStartStateName(String startStateName) {
        getSettings().setStartStateName( startStateName);
    }

    /**
     * Set dirty flag
     *
     * @param dirty  true if the run needs to be saved to log,
     *               false if already saved to log.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Sets modified flag for the
     * RunLogEntry object.  This method sets the enabled
     * flag which is intended to signify when certain user assigned
     * input have been modified.
     * @param modified set this flag to true if the run has been modified
     */
    @Override
    public void setModified(boolean modified) {

        // Check for changes

        if (enabled == modified) {
            return;
        }

        // Notify listeners

		List all = copyListeners();
		// Listeners are told before the field changes, so a listener calling isModified inside
		// modifiedChanged still sees the old value.
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
           p = (ProjectListener) it.next();
           p.modifiedChanged(modified);
		}

        // Update object

        this.enabled = modified;
    }

    /**
     * Marks the run as modified and sets the last execution
     * times as undefined.  Use this method to reset
     * the times and invalidate
     * any previous executions of this run.
     */
    public void resetExecution() {
        // Listeners get only modifiedChanged here; the undefined execution times are not
        // announced.
        setModified( true);
        basinLastExecution.setUndefined();
        precipLastExecution.setUndefined();
    }

    /**
     * Sets basin last execution time.
     * @param time last basin execution time
     */
    protected void setBasinLastExecution(HecTime time) {
        // The field object is updated in place, not replaced, so the instance handed out by
        // getStartTime stays the one held here.
        if (basinLastExecution.equalTo( time)) {
            return;
        }
        this.basinLastExecution.set(time);
        notifyBasinLastExecutionChanged(basinLastExecution);
    }

    /**
     * Sets precip last execution time.
     * @param time last precipitation execution time
     */
    protected void setPrecipLastExecution(HecTime time) {
        if (precipLastExecution.equalTo( time)) {
            return;
        }
        precipLastExecution.set(time);
        notifyPrecipLastExecutionChanged( precipLastExecution);
    }

    /**
     * Sets the DssFile attribute for this run.
     * The DSS file is created if it does not exist.
     * @param dssFileName String representing the DSS file name to be assigned.
     */
    public void setDssFile(String dssFileName) {
        // Compared case-insensitively without the collator, so names differing only in case count
        // as unchanged.
        if (dssFile != null && dssFile.equalsIgnoreCase(dssFileName)) {
            return;
        }
        dssFile = dssFileName;
        // A missing DSS file is created by opening and closing a data manager on it.
        if (!hec.heclib.dss.HecDSSFileAccess.doesDSSFileExist(dssFile))
       {
    	   hec.heclib.dss.HecDataManager dataMan = new hec.heclib.dss.HecDataManager(dssFile);
           dataMan.close();
           dataMan = null;
           }
      
        // Changing the DSS file makes earlier execution times undefined and marks the entry
        // modified.
        resetExecution();
        notifyDssFileChanged(dssFile);
    }

    /**
     * Gets the name of this RunLogEntry
     * @return name
     */
    @Override
    public String getKey() {
        return name;
    }

    /**
     * Gets the description of this RunLogEntry
     * @return description
     */
    public String getRunDescription() {
        // While the default is in use, the text is regenerated on every read so it tracks the
        // current basin, met and control names.
        if (defaultDescription) {
            updateDescription();
        }
        return description;
    }

    /** Gets the log file name
     * @return the log file name
     */
    /** The run's name. */
    public String runName() {
        return name;
    }

    public String getLogFileName() {
        return getLogFile();
    }

    public String getLogFile() {
        return logFile;
    }

    /**
     * Gets the log file name, creating the log file if necessary
     * @return the log file name
     */
    @Override
    public String getLogFileNameForRun() {

        // Synch log file name with run name

        if (logFile.length() == 0) {
            // With no run name there is nothing to derive from. The empty name is returned and no
            // file is touched.
            if (name.length() == 0) {
                return logFile;
            }
            // Assigned directly rather than through setLogFile, so deriving the name does not mark
            // the entry dirty.
            logFile = NameUtil.toFileName(name, ".log");
        }

        // Create log file if necessary

        Object[] args = null;
        // The log file is always resolved against the project directory.
        String path = NameUtil.combine(DataSettings.getProjectDirectory(), logFile);
        File file = new File(path);
        if (!file.exists()) {
            try {
                // Failures are reported through ErrorProcessor and never thrown; the log file name
                // is returned either way.
                file.createNewFile();
            }
            catch (IOException e) {
                args = new Object[1];
                args[0] = logFile;
                ErrorProcessor.notifyError(12276,
                        args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }
        }

        // Check if file is writable and readable

        if (!file.canWrite() || !file.canRead()) {
            args = new Object[1];
            args[0] = logFile;
            ErrorProcessor.notifyError(12275, args,
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return logFile;
    }

    /**
     * Gets the DSS file name
     * @return the DSS file name
     */
    @Override
    public String getLabel() {
        return dssFile;
    }
    
    /** The run's description, as getRunDescription. */
    @Override
    public String getDescription() {
        return getRunDescription();
    }

    /**
     * Gets the meteorology model name
     * @return the meteorology model name
     */
    @Override
    public String getFilePath() {
        return precip;
    }

    /**
     * Gets the control model name
     * @return the control model name
     */
    public String getControl() {
        return control;
    }

    public OptimizerSettings getSettings() {
        return settings;
    }

    /**
    * Returns the ratio type for all elements in the basin model.
    * @return the type of ratio
    */
    @Override
    public Units getRatioType() {
        return getSettings().getRatioType();
    }

    /**
    * Returns the ratio for all elements in the basin model.
    * @return the ratio value
    */
    @Override
    public ParameterValue getRatio() {
        return getSettings().getRatio();
    }

    /**
     * Returns the flag indicating if the subbasin elements use flow ratio.
     * @return true if the subbasin elements use flow ratio
     */
    @Override
    public boolean isUseFlowRatioSubbasins() {
        return getSettings().getUseFlowRatioSubbasins();
    }

    /**
     * Returns the flag indicating if the source elements use flow ratio.
     * @return true if the source elements use flow ratio
     */
    @Override
    public boolean isUseFlowRatioSources() {
        return getSettings().getUseFlowRatioSources();
    }

    /**
     * Gets the name used when saving a state.
     * @return a String representing the name
     * to use when saving a state.
     */
    @Override
    public String getRunName() {
        return getSettings().getSaveStateName();
    }

    /**
     * Gets the description to attached to a saved state
     * @return the description to attache to a saved state
     */     
    public String getBasin() {
        return getSettings().getSaveStateDescription();
    }

    /**
     * Returns the time of the save state.
     *
     * @return the time as a HecTime object.
     */
    @Override
    public HecTime getSaveStateTime() {
        return getSettings().getSaveStateTime();
    }

    /**
     * Returns true if a state is saved at the end of this run.
     *
     * @return the save state at end flag
     */
    public boolean isUseFlowRatio() {
        return getSettings().isSaveStateAtEnd();
    }

    /**
     * Gets the start state name
     * @return the start state name
     */     
    @Override
    public String getSaveStateDescription() {
        return getSettings().getStartStateName();
    }

    /**
     * Checks dirty flag.  The dirty flag is set to true if
     * the run has been executed or if some option has been changed
     * in this run during this session.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Checks modified flag.
     * @return true if the run has been modified
     */
    @Override
    public boolean isModified() {
        return enabled;
    }

    /**
    * Returns the basin last execution time.
    * @return basin last execution time
    */
    @Override
    public HecTime getStartTime() {
    	// The stored instance is returned, not a copy, so changing it changes this entry's time.
    	return basinLastExecution;
    }

    /**
    * Returns the precipitation last execution time.
    * @return precipitation last execution time
    */
    @Override
    public HecTime getEndTime() {
        return precipLastExecution;
    }

    /**
     * Returns true if a save state is required on this run
     * @return true if a save state is required on this run
     */
    @Override
    public boolean isSaveStateAtEnd() {
        return getSettings().hasSaveState();
    }

    /**
     * Returns true if a start state is required on this run
     * @return true if a start state is required on this run
     */
    @Override
    public boolean hasStartState() {
        return getSettings().hasStartState();
    }

    /**
     * Copies the records associated with this RunLogEntry into the
     * given DSS file and renames them to the supplied file part.
     * @param dssFileName a String representing the destination DSS file
     * @param fPart a String representing the new F-part
     * @return the number of records renamed
     * or a non-positive integer on error.
     */
    public int renameRecords(String dssFileName, String fPart) {
        // Results are checked on the run that the run log holds under this entry's key, which need
        // not be this object.
        if (DataManager.getInstance().runLog().getRun(getKey()).hasResults() == false) {
            return -1;
        }

        // Get the records from this run's DSS file

        hec.heclib.dss.HecDataManager manager = new hec.heclib.dss.HecDataManager();

        // Return codes: -1 no results, -2 this run's DSS file can't be opened, -3 no record
        // matches the run's search text, -4 the destination can't be opened, -5 copying failed.
        // Both managers are released on every path.
        if (manager.setDSSFileName(getLabel(), true) != 0) {
            manager.done();
            return -2;
        }
        Vector paths = new Vector();
        // Only the F-part is given, as the run's search text; the other parts are passed as single
        // spaces.
        if (manager.searchDSSPaths(" ", " ", " ", " ", " ",
                getSaveStateNameText(), paths) < 1) {
            manager.done();
            return -3;
        }

        // Copy the records into the destination DSS file

        hec.heclib.dss.HecDSSUtilities utilities = new hec.heclib.dss.HecDSSUtilities();
        if (utilities.setDSSFileName(dssFileName, false) == 0) {
            if (utilities.copyRecordsInto( manager, paths) < 1) {
                manager.done();
                utilities.done();
                return -5;
            }

            // rename the copied records

            Iterator it = paths.iterator();
            DSSPathname pathname;
            // newPaths is filled in the same order as paths, so each new name lines up with its
            // source. Example: fPart "X" turns "/A/B/C/D/E/RUN:R/" into "/A/B/C/D/E/X/".
            Vector newPaths = new Vector();
            while (it.hasNext()) {
                pathname = new DSSPathname((String) it.next());
                pathname.setFPart(fPart);
                newPaths.add(pathname.getPathname());
            }
            // The rename runs on the copies in the destination file; the records in this run's own
            // file keep their names.
            int result = utilities.renameRecords( paths, newPaths);
            manager.done();
            utilities.done();
            return result;
        }
        utilities.done();
        manager.done();
        return -4;
    }

    /**
    * Renames all gridded records associated with this RunLogEntry in the
    * DSS file assigned to this RunLogEntry.
    * @param bPart the new record b-part
    * @return the number of records renamed
    * or a non-positive integer on error.
    */
    public int renameGridRecords(String bPart) {
        // Same return codes as renameRecords, without -5, since nothing is copied.
        if (DataManager.getInstance().runLog().getRun(getKey()).hasResults() == false) {
            return -1;
        }

        // Get the records from this run's DSS file

        String dssFile = getLabel();
        hec.heclib.dss.HecDataManager manager = new hec.heclib.dss.HecDataManager();
        if (manager.setDSSFileName(dssFile, true) != 0) {
            manager.done();
            return -2;
        }
        Vector allGridPaths = new Vector();
        if (manager.searchDSSPaths(" ", " ", " ", " ", " ",
                getSaveStateNameText(), allGridPaths) < 1) {
            manager.done();
            return -3;
        }
        // Only gridded records are renamed; other matches in the file keep their B-part.
        Vector gridPaths = new Vector();
        Iterator it = allGridPaths.iterator();
        String path;
        while (it.hasNext()) {
            path = (String) it.next();
            if (manager.isGridRecord(path)) {
                gridPaths.add(path);
            }
        }

        // Rename the gridded records

        hec.heclib.dss.HecDSSUtilities utilities = new hec.heclib.dss.HecDSSUtilities();
        // The rename is done in place in this run's own DSS file. Example: bPart "G" turns
        // "/A/B/C/D/E/F/" into "/A/G/C/D/E/F/".
        if (utilities.setDSSFileName(dssFile, true) == 0) {
            it = gridPaths.iterator();
            DSSPathname pathname;
            Vector newPaths = new Vector();
            while (it.hasNext()) {
                pathname = new DSSPathname((String) it.next());
                pathname.setBPart(bPart);
                newPaths.add(pathname.getPathname());
            }
            int result = utilities.renameRecords( gridPaths, newPaths);
            manager.done();
            utilities.done();
            return result;
        }
        utilities.done();
        manager.done();
        return -4;
    }

    /**
     * Adds a listener
     * @param listener ProjectListener to be added
     */
    public void addListener(ProjectListener listener) {
	// Duplicate registrations are kept and notified once each; removeListener drops one occurrence
	// per call.
	synchronized( listeners ){
    	listeners.add(listener);
	}
    }

    /**
     * Removes a listener
     * @param listener ProjectListener to be removed
     */
    public void removeListener(ProjectListener listener) {
    	synchronized( listeners ){
    		listeners.remove(listener);
    	}
    }

    /**
     * Sets the basin last execution time to the current time
     * and notifies the listeners.
     */
    @Override
    public void prepareForRun() {
        // The basin time marks the start of a run and is announced directly, without the equality
        // check in setBasinLastExecution.
        basinLastExecution.setCurrent();
        setDirty( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
           p.basinLastExecutionChanged(basinLastExecution);
		}
    }

    /**
     * Sets the precipitation last execution time to the current time
     * and notifies the listeners.
     */
    @Override
    public void completeRun() {
        // Paired with prepareForRun: the basin time is set at the start, the precip time at the
        // finish.
        precipLastExecution.setCurrent();
        setDirty( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
           p.precipLastExecutionChanged(precipLastExecution);
		}
    }

    /**
     * Reads a run from a list of records.
     *
     * @param records a list of read ParameterRecord objects
     * @param directory a String representing the run entry directory
     */
    public void readRun(List records, String directory) {

        // Date and time come in separate records in any order, so they are gathered here and
        // applied after the loop.
        HecTime basinTime = new HecTime(HecTime.SECOND_GRANULARITY);
        HecTime precipTime = new HecTime(HecTime.SECOND_GRANULARITY);
        int rCount = records.size();
        ParameterRecord input;
        for (int i = 0; i < rCount; i++) {
            input = (ParameterRecord) records.get(i);

            // Keys match case-insensitively. Records with keys not listed here keep processed
            // false.
            if (input.key.compareToIgnoreCase("Description") == 0) {
                setDescription( input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("DefaultDescription") == 0) {
                // "Yes" only regenerates the text while the default flag is still set. It never
                // turns the flag back on, so a non-empty Description read earlier wins.
                if (input.value.compareToIgnoreCase("Yes") == 0) {
                    updateDescription();
                }
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("Logfile") == 0) {
                setLogFile(input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("DssFile") == 0) {

                // Check for possible change of parent folder

                String dssFile = "";
                try {
                    dssFile = DataManager.getInstance().projectDSSFileName();
                }
                catch (NullPointerException e) {}
                // If the stored value names the project DSS file (ignoring case), the project's
                // current full path is used.
                if (NameUtil.getFileName(dssFile).toLowerCase().compareTo(input.value.toLowerCase()) == 0) {
                    setDssFile(dssFile);
                }
                else {
                	String projectDir = "";
                	try {
                		projectDir = DataManager.getInstance().projectDirectory();
                		}
                		catch (NullPointerException e) {}
                	// Otherwise the stored value, its separators made this platform's (directory
                	// holds the separator the file was saved with), is combined with the project
                	// directory.
                	setDssFile(NameUtil.combine(projectDir,
                    NameUtil.normalizeSeparator(input.value, directory)));
                }
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("Basin") == 0) {
                setBasin(input.value, false);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("Precip") == 0) {
                setPrecip(input.value, false);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("Control") == 0) {
                setControl(input.value, false);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("RatioType") == 0) {
                setRatioType(input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("Ratio") == 0) {
                ParameterValue parValue = new ParameterValue();
                parValue.setType(2);
                parValue.setValue(input.value);
                setRatioValue( parValue.getHecDouble() );
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("UseFlowRatioForSources") == 0) {
                // Any value other than "Yes", in any case, sets the flag false.
                if (input.value.compareToIgnoreCase("Yes") == 0) {
                    setUseFlowRatioForSources(true);
                }
                else {
                    setUseFlowRatioForSources(false);
                }
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("UseFlowRatioForSubbasins") == 0) {
                if (input.value.compareToIgnoreCase("Yes") == 0) {
                    setUseFlowRatioForSubbasins(true);
                }
                else {
                    setUseFlowRatioForSubbasins(false);
                }
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("SaveStateName") == 0) {
                setSaveStateName( input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("SaveStateDescription") == 0) {
                setSaveStateDescription( input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("SaveStateAtEndOfRun") == 0) {
                if (input.value.compareToIgnoreCase("Yes") == 0) {
                    setSaveStateAtEndOfRun(true);
                }
                else {
                    setSaveStateAtEndOfRun(false);
                }
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("SaveStateDate") == 0) {
                setSaveStateDate( input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("SaveStateTime") == 0) {
                setSaveStateTime( input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("StartStateName") == 0) {
                setStartStateName( input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("StartStateDescription") == 0) {
                // Start state description, date and time are accepted and dropped; only the start
                // state name is kept.
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("StartStateDate") == 0) {
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("StartStateTime") == 0) {
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("PrecipLastExecutionDate") == 0) {
                
                precipTime.setDate(input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("PrecipLastExecutionTime") == 0) {
                
                precipTime.setTime(input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("BasinLastExecutionDate") == 0) {
                
                basinTime.setDate(input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("BasinLastExecutionTime") == 0) {
                
                basinTime.setTime(input.value);
                input.processed = true;
            }
            else if (input.key.compareToIgnoreCase("End") == 0) {
                input.processed = true;
            }
        }

        // Apply the last execution times

        if (precipTime.isDefined()) {
            // Stored times are converted from file time, the reverse of toFileTime in writeRun.
            setPrecipLastExecution( NameUtil.fromFileTime( precipTime));
        }
        if (basinTime.isDefined()) {
            setBasinLastExecution( NameUtil.fromFileTime( basinTime));
        }
        // The setters above mark the entry dirty and modified, so loading clears both.
        // setModified(false) still notifies listeners if the flag was set.
        setDirty( false);
        setModified( false);
    }

    /**
     * Writes a run to a text file.
     * @param writer PrintWriter stream to be written to
     * @return 0 if no error occurred, otherwise return a non-zero value
     */
    public int writeRun(PrintWriter writer) {

        // Write to file

        writer.println("Run: "+ name);
        // With the default in use, only the flag is written, not the generated text. readRun
        // rebuilds the text from the basin, met and control names.
        if (defaultDescription) {
            writer.println("     Default Description: Yes");
        }
        else if (description.length() > 0) {
            writer.println("     Description: " + description);
        }
        if (logFile.length() > 0) {
            writer.println("     Log File: " + logFile);
        }
        if (dssFile.length() > 0) {
            // Written through toRelativePath; readRun resolves it again against the run directory.
            writer.println("     DSS File: " + NameUtil.toRelativePath(dssFile));
        }
        if (basin.length() > 0) {
            writer.println("     Basin: " + basin);
        }
        if (precip.length() > 0) {
            writer.println("     Precip: " + precip);
        }
        if (control.length() > 0) {
            writer.println("     Control: " + control);
        }
        // The settings write their own lines between the model names and the execution times.
        getSettings().writeSummary(writer);
        HecTime time;
        if (precipLastExecution.isDefined()) {
            time = NameUtil.toFileTime( precipLastExecution);
            writer.println("     Precip Last Execution Date: " +
                    time.date());
            writer.println("     Precip Last Execution Time: " +
                    time.time());
        }
        if (basinLastExecution.isDefined()) {
            time = NameUtil.toFileTime( basinLastExecution);
            writer.println("     Basin Last Execution Date: " +
                    time.date());
            writer.println("     Basin Last Execution Time: " +
                    time.time());
        }
        writer.println("End:");
        writer.println();
        // This method always returns 0 and clears dirty.
        setDirty(false);
        return 0;
    }

    /**
     * Gets a list of all lines of text contained in the log file.
     * @return list of all lines of text or <i>null</i> if no
     * log file name is set.
     */
    public List getLogLines() {
        List result = null;
        if (logFile != null && logFile.length() > 0) {
            // With no log file set, null is returned rather than an empty list.
            result = NameUtil.readLines( DataSettings.getProjectDirectory(), logFile);
        }
        return result;
    }

    /**
     * Gets the text used to search for the records of this run
     * in a DSS file.
     * @return the String representing this RunLogEntry record search text.
     */
    @Override
    public String getSaveStateNameText() {
        // The record methods search on this text as the DSS F-part.
        return "RUN:" + NameUtil.toPathPart( getKey());
    }

    /**
     * Performs a search in the DSS file using the results of <i>getSaveStateNameText</i>
     * and deletes all regular time series records found.
     * @return the number of records deleted
     */
    public int deleteRecords() {
        return deleteRecords( getSaveStateNameText());
    }

    /**
     * Searches the selected DSS file for paths containing the supplied pattern.
     * If regular time series records are found, they are deleted.
     * @param searchPath a String to use when searching for records
     * to be deleted
     * @return the number of records deleted
     */
	private int deleteRecords( String searchPath) {

        // Create a HecDataManager

        hec.heclib.dss.HecDataManager manager = new hec.heclib.dss.HecDataManager(getLabel());

        // Find all records matching the search text

        Vector runPathnames = new Vector();
        // Empty strings are passed for the other parts here, where the rename methods pass single
        // spaces.
        manager.searchDSSPaths("", "", "", "", "", searchPath, runPathnames);
        int nPaths = runPathnames.size();

        // Limit the search to regular time series records (record type 100)
        Vector tsPaths = new Vector();
        String path = null;
        for (int i=0; i<nPaths; i++) {
        	path = (String) runPathnames.elementAt(i);
        	if (manager.recordType(path) == 100) {
        		tsPaths.add(path);
        	}
        }
        hec.heclib.dss.HecDSSUtilities utilities = new hec.heclib.dss.HecDSSUtilities();
        // The delete runs on the file the manager opened, the run's DSS file.
        utilities.setDSSFileName(manager.DSSFileName());
        int result = utilities.delete(tsPaths);
        utilities.done();
        manager.done();
        utilities = null;
        manager = null;
        return result;
    }

    /**
     * Searches the selected DSS file for paths matching the name
     * of this run and deletes any regular time series
     * records found.
     */
    public void clearRecords() {
        // Searches with the bare run name, not the "RUN:" text that deleteRecords() uses.
        deleteRecords( name);
    }

    //****************************************************************
    // Private methods
    //****************************************************************

    /**
     * Updates the description of this RunLogEntry.
     */
    private void updateDescription() {

        // Check for default description

        if (defaultDescription) {
            // Example: basin "B", met "M" and control "C" give "Basin: B  &  Met: M  &  Control:
            // C", with two spaces around each ampersand.
            String desStr = "Basin: " + basin +
            "  &  Met: " + precip +
            "  &  Control: " + control;
            // An identical string is skipped to avoid a needless notification and dirty flag.
            if (description.compareTo(desStr) == 0) {
                return;
            }
            description = "Basin: " + basin +
            "  &  Met: " + precip +
            "  &  Control: " + control;
            notifyDescriptionChanged(description);
        }
    }

    private List copyListeners() {
    	ArrayList al;
    	// The copy is taken under the lock and walked outside it. Listeners may then add or remove
    	// themselves during a callback, and callbacks never run while the lock is held.
    	synchronized( listeners ) {
    		al = new ArrayList(listeners);
    	}
    	return al;
    }
    
    /**
     * Every notify method marks the entry dirty. Those for user inputs also mark it modified;
     * execution times, run name and description mark dirty only.
     */
    private void notifyBasinLastExecutionChanged(HecTime t) {
        setDirty( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.basinLastExecutionChanged(t);
		}
    }

    private void notifyPrecipLastExecutionChanged(HecTime t) {
        setDirty( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.precipLastExecutionChanged(t);
		}
    }

    /**
     * DSS file changes reach listeners through saveStateNameChanged.
     */
    private void notifyDssFileChanged(String name) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.saveStateNameChanged(name);
		}
    }

    /**
     * Relayed from the settings' start state name. Listeners get startStateNameSet, because
     * startStateNameChanged carries the run name.
     */
    final void notifyStartStateNameChanged(String name) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.startStateNameSet(name);
		}
    }
    
    private void notifyNameChanged(String name) {
        setDirty( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.startStateNameChanged(name);
		}
    }

    private void notifyDescriptionChanged(String description) {
        setDirty( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.descriptionChanged(description);
		}
    }

    void notifySaveStateAtEndChanged( boolean state) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.saveStateAtEndChanged( state);
		}
    }

    void notifySaveStateTimeChanged( HecTime time) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.saveStateTimeChanged( time);
		}
    }

    /**
     * Relayed from the settings. Listeners get saveStateDescriptionSet, because
     * saveStateDescriptionChanged carries basin changes.
     */
    final void notifySaveStateDescriptionChanged(String description) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.saveStateDescriptionSet(description);
		}
    }

    /**
     * Listeners get saveStateNameSet, because saveStateNameChanged carries DSS file changes.
     */
    final void notifySaveStateNameChanged(String saveStateName) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.saveStateNameSet(saveStateName);
		}
    }

    private void notifyBasinChanged(String basinName) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.saveStateDescriptionChanged(basinName);
		}
    }

   private void notifyPrecipChanged(String precipName) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.precipChanged(precipName);
		}
    }

    private void notifyControlChanged(String controlName) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.controlChanged(controlName);
		}
    }

    /**
     * Package access lets RunForwarder relay settings events.
     */
    void notifyRatioTypeChanged(Units type) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.ratioTypeChanged(type);
		}
    }

    void notifyRatioChanged( ParameterValue parValue) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.ratioChanged(parValue);
		}
    }

    void notifyFlowRatioChanged( boolean subbasins, boolean sources) {
        setDirty( true);
        setModified( true);
		List all = copyListeners();
		Iterator it = all.iterator();
		ProjectListener p = null;
		while(it.hasNext()) {
			p = (ProjectListener) it.next();
            p.flowRatioChanged(subbasins, sources);
		}
    }

    /**
     * Gets a time window for the current RunLogEntry object.
     * The window is taken from the control model of this run;
     * if the control model can't be opened, a window in the
     * project time zone is created.
     *
     * @return a time window
     */
    @Override
    public SimWindow getTimeWindow() {

        // Find the control model

        ControlModel control = null;
        SimWindow timeWindow = null;
        hms.model.Project dataManager = DataManager.getInstance();
        // If the control model can't be opened, a window in the project time zone is created
        // instead.
        control = dataManager.openControl( getControl());
        if (control != null) {
            timeWindow = control.createTimeWindow();
        }
        else {
            TimeZone projectTimeZone = DataManager.getInstance().projectTimeZone();
            timeWindow = new SimWindow( projectTimeZone );
        }
        return timeWindow;
    }

	public OptimizerConfig getCache() {
        if (cache == null) {
            // Created on first use and kept until close or a fork.
            cache = new OptimizerConfig(this, 1 );
        }
		return cache;
	}
    
	/** Returns index within simulation group - run at index position
	 *
	 * @return index within simulation group
	 */
	@Override
	public int getIndex() {
        // A single run always reports index 1.
        return 1;
    }
	
	/**
	 * Compares this run with the specified run by name.
	 *
	 * @param o the Object to be compared.
	 * @return a negative integer, zero, or a positive integer as this object
	 *		is less than, equal to, or greater than the specified object.
	 *
	 * @throws ClassCastException if the Object is not a RunLogEntry.
	 */
	@Override
	public int compareTo(Object o) {
        // An argument that is not a RunLogEntry fails the cast with ClassCastException.
        return compareByName( (RunLogEntry) o);
    }

    /** The run's name. */
    public String getName() {
        return getKey();
    }

    /** A run is compute type 1. */
    public int getSimulationType() {
        return 1;
    }
}
