package hms.model;

import hms.model.basin.Basin;
import hms.model.met.MeteorologyManager;
import hms.model.project.ControlModel;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.compute.Analysis;
import hms.model.project.optimizer.OptimizerTrial;

import java.util.TimeZone;

/**
 * Base class for observers of a project's models: the open basin, meteorologic and control
 * models, the runs and the computes. It registers with the project when constructed; detach()
 * stops the observing. Every event has an empty default, so a subclass overrides only the events
 * it needs. The project's notifications whose meaning matches an observer event are handed on to
 * it (a basin closed, renamed or changed, a met model updated, a run entry changed).
 */
public class BasinObserver
{
	/** The project observed; null once detached. */
	protected Project project;

	public BasinObserver(Project project)
	{
		this.project = project;
		project.addObserver(this);
	}

	/** Stops observing the project; a second call does nothing. */
	public void detach()
	{
		if (project != null)
		{
			project.removeObserver(this);
			project = null;
		}
	}

	public void release()
	{
		detach();
	}

	public void releaseOwner()
	{
		detach();
	}

	public void dispose()
	{
		detach();
	}

	public void reset()
	{
	}

	// ---- the project's notifications

	public void basinSelected(Basin basin)
	{
		onBasinOpened(basin);
	}

	public void basinModified(Basin basin)
	{
		onElementChanged(basin);
	}

	public void basinChanged(Basin basin, boolean state)
	{
		onBasinStateChanged(basin, state);
	}

	public void basinClosed(Basin basin)
	{
		onBasinClosed(basin);
	}

	public void basinRenamed(String oldName, String newName)
	{
		onBasinRenamed(oldName, newName);
	}

	public void basinDeleted(String name)
	{
		onNameRemoved(name);
	}

	public void metSelected(MeteorologyManager met)
	{
		onMetAdded(met);
	}

	public void metModified(MeteorologyManager met)
	{
		onMetUpdated(met);
	}

	public void metClosed(MeteorologyManager met)
	{
	}

	public void metSaved(MeteorologyManager met)
	{
	}

	public void metRenamed(String oldName, String newName)
	{
		onNameRenamed(newName);
		onPairChanged(oldName, newName);
	}

	public void metDeleted(String name)
	{
		onNameRemoved(name);
	}

	public void controlSelected(ControlModel control)
	{
		onItemAdded(control);
	}

	public void controlModified(ControlModel control)
	{
	}

	public void controlClosed(ControlModel control)
	{
		onItemRemoved(control);
	}

	public void controlSaved(ControlModel control)
	{
	}

	public void controlRenamed(String oldName, String newName)
	{
		onPairRenamed(oldName, newName);
		if (project != null && project.control() != null)
			onItemRenamed(project.control());
	}

	public void controlDeleted(String name)
	{
		onNameRemoved(name);
	}

	public void runLogChanged(RunManager runs)
	{
	}

	public void runSelected(RunLogEntry run, boolean selected)
	{
		onEntryChanged(run, !selected);
	}

	public void runModified(RunLogEntry run, boolean dropped)
	{
		onEntryChanged(run, dropped);
		onRunStateChanged(run, dropped);
		onAccountStateChanged(run, !dropped);
	}

	public void runDeleted(String name)
	{
		onNameRemoved(name);
	}

	public void timeZoneChanged(TimeZone zone)
	{
	}

	public void simulationComputed(Simulation simulation, boolean success)
	{
	}

	public void analysisComputed(Analysis analysis, boolean success)
	{
		onStateChanged(analysis, success);
	}

	public void computeEnded(RunLogEntry run, boolean success)
	{
		onAccountStateChanged(run, success);
	}

	public void optimizationEnded(OptimizerTrial trial, boolean success)
	{
		onAccountStateChanged(trial, success);
	}

	public void amountImported(double current, int total)
	{
	}

	public void onComputeChanged(String name, int type)
	{
	}

	public void onValueUpdated(double percent, int completed)
	{
	}

	// ---- the observer events

	public void onBasinAdded(Basin basin)
	{
	}

	public void onBasinAdded(RunLogEntry run)
	{
	}

	public void onBasinOpened(Basin basin)
	{
	}

	public void onBasinClosed(Basin basin)
	{
	}

	public void onBasinRemoved(Basin basin)
	{
	}

	public void onBasinRenamed(String oldName, String newName)
	{
	}

	public void onBasinStateChanged(Basin basin, boolean state)
	{
	}

	public void onBasinValueChanged(String name, int column)
	{
	}

	public void onElementChanged(Basin basin)
	{
	}

	public void onElementUpdated(Basin basin, boolean excludeUser)
	{
	}

	public void onMetAdded(MeteorologyManager met)
	{
	}

	public void onMetUpdated(MeteorologyManager met)
	{
	}

	public void onMetRenamed(MeteorologyManager met)
	{
	}

	public void onItemAdded(ControlModel control)
	{
	}

	public void onItemAdded(ModelObject item)
	{
	}

	public void onItemRemoved(ControlModel control)
	{
	}

	/** The open control was renamed. */
	public void onItemRenamed(ControlModel control)
	{
	}

	/** A run entry was changed; dirty when its results are dropped. */
	public void onRunStateChanged(RunLogEntry run, boolean dirty)
	{
	}

	public void onEntryChanged(RunLogEntry entry, boolean dropped)
	{
	}

	/** A model object changed; temp when the change keeps its results (not dirty). */
	public void onAccountStateChanged(ModelObject obj, boolean temp)
	{
	}

	public void onStateChanged(Analysis analysis, boolean dirty)
	{
	}

	public void onNameAdded(String name)
	{
	}

	public void onNameRemoved(String name)
	{
	}

	public void onNameRenamed(String name)
	{
	}

	public void onNameIndexed(String name, int index)
	{
	}

	public void onPairAdded(String name, String pairName)
	{
	}

	public void onPairChanged(String name, String pairName)
	{
	}

	public void onPairRenamed(String name, String pairName)
	{
	}
}
