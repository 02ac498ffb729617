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

	/**
	 * The run's models were let go or loaded again (its entry changed, a model it shares with the
	 * project closed, the cache dropped it): its results stand, so its windows stay open.
	 */
	public void onEnd()
	{
	}

	/** A model of the run changed: handed on to the change events. */
	public void onChange(String name, boolean dirty)
	{
		onProjectChanged(name, dirty);
		onFlagChanged(name, dirty);
		onNameSelected(name, dirty);
		updateFilter(name, dirty);
	}

	// ---- the events the views override (the first four close a view or clear its run's nodes;
	// no notice of the run hands on to them)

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
