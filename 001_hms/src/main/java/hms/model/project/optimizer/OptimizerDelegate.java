package hms.model.project.optimizer;

import hms.model.BasinObserver;
import hms.model.ModelObject;
import hms.model.Project;
import hms.model.basin.Basin;

/**
 * Forwards basin element change and update events to the optimizer controller; after reset the
 * controller is null, so events must not arrive then. The end of a trial's optimization is handed
 * on to that trial.
 */
class OptimizerDelegate extends BasinObserver
{
	protected TrialManager controller;

	public OptimizerDelegate(Project project, TrialManager controller)
	{
		super(project);
		this.controller = controller;
	}

	@Override
	public void reset()
	{
		super.reset();
		// Dropping the controller reference lets it be collected; any later event would throw a
		// NullPointerException.
		this.controller =null;

	}

	@Override
	public void onElementChanged(Basin component)
	{
		controller.elementChanged(component);
	}

	@Override
	public void onElementUpdated(Basin component, boolean excludeUser) 
	{
		// The excludeUser flag is ignored here; every update is forwarded.
		controller.elementUpdated(component);

	}

	@Override
	public void onAccountStateChanged(ModelObject obj, boolean temp)
	{
		if (obj instanceof OptimizerTrial)
			((OptimizerTrial) obj).notifyComputeEnded(temp);
	}
}
