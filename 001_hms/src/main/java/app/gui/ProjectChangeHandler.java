package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Refreshes the dialog manager whenever the observed manager switches project.
 */
class ProjectChangeHandler extends ProjectObserver
{
	private WindowManager owner;

	/**
	 * Attach to the specified project manager.
	 *
	 * @param manager the manager to observe
	 */
	public ProjectChangeHandler(WindowManager owner, ProjectManager manager)
	{
		super(manager);
		this.owner = owner;
	}

	@Override
	public void onClose()
	{
		super.onClose();
		// Dropping the owner after close means later changes reach a null owner.
		this.owner = null;
	}

	@Override
	public void onProjectSelected(Project old)
	{
		// new project set
		try	{ owner.refresh(); } catch (NullPointerException npe) { };
	}
}
