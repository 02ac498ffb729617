package hms.model;

import hms.model.project.optimizer.Optimizer2;
import hms.model.project.optimizer.OptimizerListener;

/**
 * Counts a project's compute progress while an optimization trial runs: each set of values the
 * optimizer tries adds one to the project's completed count.
 */
public class OptimizerFlagON extends OptimizerListener
{
	private Project project;

	public OptimizerFlagON(Project owner, Optimizer2 optimizer, Project target)
	{
		super(optimizer);
		project = target != null ? target : owner;
	}

	public void detach()
	{
		dispose();
		project = null;
	}

	@Override
	public void valuesChanged()
	{
		if (project != null)
			project.computeAmount();
	}
}
