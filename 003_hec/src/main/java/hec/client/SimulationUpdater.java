package hec.client;

import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;

import javax.swing.SwingUtilities;

import rma.swing.ProgressIndicator;

/**
 * Copies the simulation dialog's edits into a SimulationPeriod, saves it, makes it the owner's
 * current simulation and optionally runs the time-series extract. Progress messages and
 * percentages go to the supplied ProgressIndicator, and an extract failure is reported on the
 * event thread through ExtractErrorNotifier. Whatever happens, the finally block restores the
 * cursor, completes the progress indicator and tells the owner the edit is finished.
 */
class SimulationUpdater implements Runnable
{
	final RunTreeContainer owner;
	ProgressIndicator progress;
	SimulationPeriod period;
	
	SimulationUpdater(RunTreeContainer container, ProgressIndicator in_progress, SimulationPeriod in_period)
	{
		owner = container;
		progress = in_progress;
		period = in_period;
	}

	@Override
	public void run()
	{
		progress.printMessage("Updating " + RunTreeContainer.getSimulationTypeName(owner) + " Information...");
		RunTimeWindow existingTimeWindow = period.getRunTimeWindow(); 
		boolean computeAll = false;
		// computeAll becomes true when the lookback or end date differs from the stored window;
		// moving only the end date sets it, while changing only the description leaves it false.
		// The dates are compared before the setters below write the dialog's values into the
		// period.
		if(!owner.m_simulationDialog.getLookbackDate().equals(existingTimeWindow.getLookbackTime()))
			computeAll = true;
		else if(!owner.m_simulationDialog.getEndDate().equals(existingTimeWindow.getEndTime()))
			computeAll = true;
		
		period.setDescription(owner.m_simulationDialog.getDescription());
		// The identifier's description is kept in step with the period's own description.
		period.getIdentifier().setDescription(period.getDescription());
		period.setLookbackDate(owner.m_simulationDialog.getLookbackDate());
		period.setEndDate(owner.m_simulationDialog.getEndDate());
		period.setComputeAll(computeAll);
		period.setModified(true);
		period.setTimeStep(owner.m_simulationDialog.getTimestep(), owner.m_simulationDialog.getTimeStepType());
		ClientApp.app().getAppStartDir();
		String[] selectedRuns = owner.m_simulationDialog.getSelectedRuns();
		
		try
		{			
			progress.setProgress(5);
			progress.printMessage("Setting Selected " + RunTreeContainer.getSimulationTypeName(owner) + " Runs...");
			period.setAlternatives(selectedRuns);
			// The file is written before the period becomes the owner's simulation and before any
			// extract runs.
			period.writeFile(period.getIdentifier());
			period.setUserInterface(ClientApp.frame());
			
			owner.setSimulation(period);
			progress.setProgress(10);
			if(owner.m_simulationDialog.runSimulationExtract())
			{
				
				progress.printMessage("Running Time Series Extract");
				if(!(period.runExtract(owner.getExtractModel())))
				{
					try
					{
						// invokeAndWait blocks this thread until the error dialog has been posted
						// on the event thread; any exception from that hand-off is swallowed.
						SwingUtilities.invokeAndWait(new ExtractErrorNotifier(this));
					}
					catch (Exception e)
					{
						
					}
				}
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			// These steps run on success and failure alike, so the cursor and progress indicator
			// are reset even when writeFile or the extract throws.
			owner._frame.setDefaultCursor();
			progress.computeComplete();
			owner.simulationEditComplete();
		}
	}
}
