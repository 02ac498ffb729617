package hms.model;

/**
 * Counts a project's compute progress while one of its models (the met or basin model)
 * computes: each time step the model ends adds one to the project's completed count.
 */
public class FlagON extends ModelChangeListener
{
	private Project project;

	/**
	 * @param owner the project whose progress is counted
	 * @param model the model being computed
	 * @param target the project told of the progress (the owner)
	 */
	public FlagON(Project owner, ElementComputeTarget model, Project target)
	{
		super(model);
		project = target != null ? target : owner;
	}

	@Override
	public void detach()
	{
		super.detach();
		project = null;
	}

	@Override
	public void elementComputeEnded()
	{
		if (project != null)
			project.computeAmount();
	}

	@Override
	public void onComputeRequested()
	{
		if (project != null)
			project.computeAmount();
	}
}
