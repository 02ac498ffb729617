package hms.model;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.SubBasin;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.ModelRecord;
import hms.model.project.OptimizerConfig;
import hms.model.project.RunLogEntry;
import hms.model.project.SimWindow;
import hms.model.project.TrialInfo;
import hms.model.project.Units;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.optimizer.TrialManager;
import hms.util.NameUtil;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Top-level model that ties one basin model and one meteorologic model to the active control,
 * optimization trial, analysis or forecast, and drives their compute.
 */
public class Project extends ElementComputeTarget implements Comparable
{

   private Basin              basinModel;
   private MeteorologyManager metModel;

   private ControlModel    currentControl;
   private TrialManager    basinOptimizer;
   private AnalysisManager analysisManager;

   private ReentrantLock computeLock;
   private boolean   computeStopped;
   private int intStateA;  // total number of compute items needed for the run
   private int completedCount;
   private String projectDirectory;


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
      String         strLogFileName = "";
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
            basinList = getForecastManager().getSelected().getBasinComponents();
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
      timeVeryEarliest = new HecTime(0);
      timeVeryEarliest.setUndefined();
      timeEarliest = new HecTime(0);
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

         tempStateName = NameUtil.combinePath(this.projectDirectory, basinTrialInfo.getLogFileName());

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


      HecTime timeNow = new HecTime(0);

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
      // any compute, and the log is closed first.
      if (basinTrialInfo.hasStartState())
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
         intStateA = this.metModel.countInvalidInputs(subBasinList);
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


      if (returnCode == 0 && doBasins)
      {
         // Defaults to the window start. It becomes the snapshot time when a start state is
         // loaded.
         HecTime stateTime = new HecTime(timeWindow.getStart());
         boolean hasStartState = basinTrialInfo.hasStartState();
         if (hasStartState)
         {
            ModelRecord snap = this.snapshotAlbum().getRecord(basinTrialInfo.getStartStateName());

            stateTime = new HecTime(snap.getTime());
            returnCode = this.loadBasinState();
            // A -2 from loadBasinState is recoverable. The run warns and continues from the window
            // start with no start state.
            if (returnCode == -2)
            {
               ErrorProcessor.notifyError(10211, new Object[] { basinTrialInfo.getStartStateName(), DataSettings.formatTime(snap.getTime(), false) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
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
            optSettings = getForecastManager().getSelected().getProgressNotifier();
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
         metModel.setPrecipMultiplier(runData.getRatio().getValue());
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
         for (SubBasin subBasin : (List<SubBasin>) subBasinList)
         {
            metElements.add(subBasin.getMetElement());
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
               basinModel.applyToSubBasins(runData.getRatio().getValue());
            else
               basinModel.applyToSubBasins(-Float.MAX_VALUE);
            if (runData.isUseFlowRatioSources())
               basinModel.applyToSources(runData.getRatio().getValue());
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
               metModel.setPrecipMultiplier(runData.getRatio().getValue());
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
                  metModel.getSnowController().setStateDirty(false);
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



}
