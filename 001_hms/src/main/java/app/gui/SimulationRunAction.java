package app.gui;

import hec.heclib.util.booleanContainer;

import hms.Hms;
import hms.model.ModelObject;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.Analysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.TaskExecutor;
import hms.util.UnsavedChangesPrompt;
import hms.async.ComputeRunTask;
import hms.async.ComputeRunTask2;

/**
 * Starts a compute for the project's current simulation. The index picks the concrete type for the
 * cast and the task to run.
 */
class SimulationRunAction
    implements Runnable {

	final SimulationIconManager owner;

    SimulationRunAction(SimulationIconManager owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        ModelObject sim = DataManager.getProject().getCurrentSimulation();
        // A forecast's compute opens its basin and met models in place of the open ones: changed ones
        // are settled here on the event thread, as when a forecast is chosen in the explorer, since
        // their own question, asked on the compute's thread under the models' lock, could not show.
        booleanContainer prompt = new booleanContainer(true);
        if (sim != null && sim.getIndex() == 4) {
            UnsavedChangesPrompt.confirmSaveAll(Hms.hmsFrame(), prompt);
            // No reloads the models, which lets the forecast on them go: it is chosen again.
            DataManager.getProject().setCompute(sim.getKey(), 4);
        }
        if (!prompt.value)
            return;
        // What is typed in the open editors and windows reaches the models first (the first
        // commit's beginCompute, which is runEngine): without the project's save, which would hold
        // the event thread until the task thread, which computes too, is free. If it throws,
        // nothing is opened or submitted and the failure is dropped silently.
        try {
            Hms.hmsDialogManager().runEngine(false);
            Hms.hmsDialogManager().setBusy(true);
        } catch (Exception e) {
            return;
        }
        // With no current simulation, or an index outside 1 to 4, nothing runs.
        if (sim != null) {
            if (sim.getIndex() == 1) {
                RunLogEntry run = (RunLogEntry) sim;
                // The dialog is created before the task is submitted. Its constructor attaches the
                // progress listener, so early progress reports are not missed.
                new ComputeProgressDialog(run.getKey(), run.getBasinName(), run.getMetName(), run.getControl()).open();
                TaskExecutor.submitSerial(new ComputeRunTask(sim.getKey(), false));
            } else if (sim.getIndex() == 2) {
                OptimizerTrial run = (OptimizerTrial) sim;
                new ProcessView(run.getTrialName(), run.getBasinName(), run.getMetName()).start();
                TaskExecutor.submitSerial(new hms.async.ComputeOptimizerTask(sim.getKey(), false));
            } else if (sim.getIndex() == 3) {
                Analysis a = (Analysis) sim;
                new AnalysisDialog(DataManager.getProject(), a).start();
                TaskExecutor.submitSerial(java.util.concurrent.Executors.callable(new hms.service.async.ComputeAnalysisTask(sim.getKey(), false)));
            } else if (sim.getIndex() == 4) {
                ForecastAlternative fa = (ForecastAlternative) sim;
                new ForecastProgressDialog(fa.getKey(), fa.getBasinModelName(), fa.getMetModelName()).startForecast();
                TaskExecutor.submitSerial(new ComputeRunTask2(sim.getKey(), false));
            }
        }
    }
}
