package hms.model;

import java.util.ArrayList;

/**
 * Base class for observers of the project manager. The observer registers itself with the manager
 * when it is constructed; detach() stops the observing. Subclasses override the events they need.
 */
public class ProjectObserver
{
	/** The project manager being observed. */
	protected ProjectManager manager;

	public ProjectObserver(ProjectManager manager)
	{
		this.manager = manager;
		manager.addObserver(this);
	}

	/** Stops observing the project manager; a second call does nothing. */
	public void detach()
	{
		if (manager != null)
		{
			manager.removeObserver(this);
			manager = null;
		}
	}

	public void release()
	{
		detach();
	}

	/** A project was opened or created and became the current project. */
	public void onProjectSelected(Project project)
	{
	}

	/** The current project is about to close. */
	public void projectClosing(Project project)
	{
	}

	/** The current project was closed. */
	public void onProjectClosed(Project project)
	{
	}

	/** The list of known projects changed. */
	public void onProjectListChanged(ArrayList projects)
	{
	}

	/** The project manager itself is closing. */
	public void onClose()
	{
	}
}
