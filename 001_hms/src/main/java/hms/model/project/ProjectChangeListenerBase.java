package hms.model.project;

/**
 * Base class for observers of one run's models. It registers with the run when constructed;
 * release() stops the observing. The run reports the start, steps and end of its loading and each
 * change of its models; a subclass overrides the events it needs, each under one of the names the
 * views use for it.
 */
public class ProjectChangeListenerBase
{
	/** The run observed; null once released. */
	protected Run run;

	public ProjectChangeListenerBase(Run run)
	{
		this.run = run;
		run.addListener(this);
	}

	/** Stops observing the run; a second call does nothing. */
	public void release()
	{
		if (run != null)
		{
			Run r = run;
			run = null;
			r.removeListener(this);
		}
	}

	public void detach()
	{
		release();
	}

	/** The name of the run observed, or "" once released. */
	public String currentName()
	{
		return run == null ? "" : run.getRunInfo().getName();
	}

	// ---- the run's notifications

	public void onStart()
	{
	}

	public void onStep()
	{
	}

	/** The run's models are loaded: handed on to the completion events. */
	public void onEnd()
	{
		onUpdate();
		refresh();
		onSelectionRefresh();
		onProjectSaved();
	}

	/** A model of the run changed: handed on to the change events. */
	public void onChange(String name, boolean dirty)
	{
		onProjectChanged(name, dirty);
		onFlagChanged(name, dirty);
		onNameSelected(name, dirty);
		updateFilter(name, dirty);
	}

	// ---- the events the views override

	public void onUpdate()
	{
	}

	public void refresh()
	{
	}

	public void onSelectionRefresh()
	{
	}

	public void onProjectSaved()
	{
	}

	public void onProjectChanged(String name, boolean dirty)
	{
	}

	public void onFlagChanged(String name, boolean dirty)
	{
	}

	public void onNameSelected(String name, boolean dirty)
	{
	}

	public void updateFilter(String name, boolean dirty)
	{
	}
}
