package app.gui;

import hms.Hms;
import hms.model.ModelObject;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.Analysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.TaskExecutor;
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
        // If beginCompute throws, nothing is opened or submitted and the failure is dropped
        // silently.
        try {
            Hms.hmsDialogManager().setBusy(true);
        } catch (Exception e) {
            return;
        }
        ModelObject sim = DataManager.getProject().getCurrentSimulation();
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
