package hms.model;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Version;
import hms.model.basin.Basin;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.Run;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.SnapshotAlbum;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;
import hms.util.NameUtil;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A project holds the open basin, meteorology and control models and the entry lists for all of
 * them. It also tracks a single compute target through computeType and projectName.
 */
public class Project extends ElementComputeTarget implements Comparable
{
//=== DATA
    /** The basin model currently in use */
    private Basin basinModel;
    /** Handles push down access to the basin model */
    private ReentrantLock basinLock;
	/** The meteorology model currently in use */
    private MeteorologyManager metModel;
	/** Handles push down access to the meteorology model */
    private ReentrantLock metLock;
	/** The current control specifications model */
    private ControlModel currentControl;
	/** A collection of the runs for this model unit */
    private RunManager runs;

	/** The snapshot album for this model unit */
    private SnapshotAlbum album;
    /** The optimizer collection for this model unit  */
    private TrialManager basinOptimizer;
	/** The analysis collection for this model unit */
    private AnalysisManager analysisManager;
    /** Maintains the collection of forecast alternatives for this model unit */
    private ForecastManager forecastManager;
    /** Provides locking of the computation */
    private ReentrantLock computeLock;
    /** Flag indicating whether to perform analysis of the current run */
    private boolean isAnalyze;
    /** Holder for the current run */
    private Run currentRun;

    /** Lock for the currentRun */
    private ReentrantLock runLock;
    /** The number of compute records completed, a service for client code polling to determine completion */
    private int completedCount;

    /** The kind of the current compute target: 0 none, 1 run, 2 optimizer trial, 3 and 5 analysis, 4 forecast.
     * It is changed in the setCompute method. */
    private int computeType;
    /** The name by which the current compute target is fetched */
    private String projectName;

    /** The collection of basin models managed by this project */
    private ArrayList basinEntries;
    /** The collection of meteorology models managed by this project */
    private ArrayList metEntries;
    /** The collection of control models managed by this project */
    private ArrayList controlEntries;
    /** The file name for the project definition */
    private String projectFilePath;
    /** The directory where the project file and associated filesare located */
    private String projectDirectory;
    /** A stream for writing to the project log file */
    private PrintWriter logWriter;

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

    /** Save this project and any directly associated data
     * @return the first nonzero error code, 0 indicates success
     */
    synchronized public int saveAll()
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

    /** Import a HEC-1 file into this project, all new elements are added and current ones closed.
     * @param hec1FileName the path or name of the HEC-1 file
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
        // An empty requested name falls back to the base name of the HEC-1 file. The same rule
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
        HecTime time = new HecTime(0);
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
                RunLogEntry entry = runLog().getEntry(((DepthAreaAnalysis) analysis).getRunName());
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
            ForecastAlternative alternative = getForecastManager().currentAlternative();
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
                simulation = getForecastManager().currentAlternative();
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
        // Reselecting the same kind and name is a no-op. Nothing is deselected and no observer is
        // notified.
        if (computeType == type && DataSettings.nameComparator().equals(computeName, projectName))
        {
            return 0;
        }
        int result = 0;
        if (type == 0)
        {
            computeName = "";
        }
        // Each branch deselects the other kinds of target before selecting its own, so at most one
        // of run, trial, analysis or forecast alternative is current.
        if (type == 0)
        {
            basinOptimizerManager().selectTrial("");
            getAnalysisManager().setCurrentAnalysis(null, false);
            getForecastManager().selectAlternative("");
            clearRun();
            computeType = 0;
            projectName = "";
        }
        else if (type == 1)
        {
            basinOptimizerManager().selectTrial("");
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
            result = basinOptimizerManager().selectTrial(computeName);
            computeType = 2;
            projectName = computeName;
        }
        else if (type == 3)
        {
            basinOptimizerManager().selectTrial("");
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
            basinOptimizerManager().selectTrial("");
            getForecastManager().selectAlternative("");
            clearRun();
            result = getAnalysisManager().selectAnalysis(computeName, AnalysisType.FREQUENCY, true);
            computeType = 5;
            projectName = computeName;
        }
        else if (type == 4)
        {
            getAnalysisManager().setCurrentAnalysis(null, false);
            basinOptimizerManager().selectTrial("");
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
            basinOptimizerManager().selectTrial("");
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
                // The cut keeps maxLength - 1 characters. For example, a limit of 32 leaves a
                // 31-character name.
                newName = newName.substring(0, DataLimits.NAME.maxLength() - 1);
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
            Run run = new Run(newName);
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

    public int addRun(Run run)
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
                    // The open basin is closed before its file is deleted.
                    if (this.basinModel != null)
                    {
                    	if(DataSettings.nameComparator().equals(basinName, this.basinModel.name())){
                    		this.closeBasin(true, true);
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
                    	 this.closeMet(true, true);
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


}
