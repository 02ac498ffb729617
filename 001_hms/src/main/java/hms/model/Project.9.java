package hms.model;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastManager;
import hms.model.met.freqhypstorm.GriddedPrecip2;
import hms.model.met.freqhypstorm.PrecipElement;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.RunLogEntry;
import hms.model.project.SnapshotAlbum;
import hms.model.project.TrialInfo;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.optimizer.TrialManager;
import hms.util.NameUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An HMS project, holding its basin, meteorologic and control models
 * together with the files that belong to them.
 */
public class Project extends ElementComputeTarget implements Comparable {

    /**
     * The open basin model
     */
    private Basin basinModel;

    /**
     * The open meteorologic model
     */
    private MeteorologyManager metModel;

    /**
     * The open control model
     */
    private ControlModel currentControl;

    /**
     * Lock held while a control is deleted
     */
    private ReentrantLock controlLock;

    /**
     * The snapshot album
     */
    private SnapshotAlbum album;

    /**
     * The model parameter optimization tool
     */
    private TrialManager basinOptimizer;

    /**
     * The analysis manager
     */
    private AnalysisManager analysisManager;

    private ForecastManager forecastManager;

    private boolean isAnalyze;
    /**
     * intStateA is the total that computeAmount divides completedCount by. A value of zero or less
     * makes the reported percentage 0.
     */
    private int intStateA, completedCount;

    /**
     * Both lists hold BasinRef entries, one per meteorologic or control model on disk. Code that
     * reads them casts each entry to BasinRef.
     */
    private ArrayList metEntries, controlEntries;
    private String projectDirectory, logFilePath;
    /**
     * The log file stays open through logWriter. deleteProjectFiles must close this writer before
     * it can delete the log.
     */
    private PrintWriter logWriter;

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
                        // save back into that file nor keep using it.
                        if (DataSettings.getNameComparator().equals(name, currentControl.name())) {
                            closeControl(true, true);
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
            iErrCount += getForecastManager().copyFiles(newProjName, sDestinationDir);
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
        ForecastManager fM = getForecastManager();
        if (fM != null) {
            iErrCount += fM.deleteFiles();
            closeForecastManager();
        }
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

    public AnalysisManager getAnalysisManager() {
        if (analysisManager == null) {
            analysisManager = new AnalysisManager(this);
        }
        return analysisManager;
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
     */
    public synchronized ForecastManager getForecastManager() {
        if (forecastManager == null) {
            forecastManager = new ForecastManager(this);
        }
        return forecastManager;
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
            if (refEntry.getDescription().length() != 0) {
                if (basinModel == null) {
                    openBasin(refEntry.getDescription());
                } else {
                    if (DataSettings.getNameComparator().compare(
                            basinModel.name(), refEntry.getDescription()) != 0) {
                        openBasin(refEntry.getDescription());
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
        if (refEntry.getDescription().length() > 0) {
            if (basinModel == null) {
                openBasin(refEntry.getDescription());
                if (basinModel == null) {
                    return -1;
                }
            }
            if (basinModel != null && DataSettings.getNameComparator().compare(basinModel.name(),
                    refEntry.getDescription()) != 0) {
                openBasin(refEntry.getDescription());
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

            //  Give the met model the basin model's grid file
            metModel.setGridName(basinModel.getFileName());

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
        if (refEntry.getDescription().length() == 0) {
            Object[] args = new Object[1];
            args[0] = refEntry.getKey();
            ErrorProcessor.notifyError(10131,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        if (basinModel == null) {
            openBasin(refEntry.getDescription());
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
                refEntry.getDescription()) != 0) {
            openBasin(refEntry.getDescription());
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
}
