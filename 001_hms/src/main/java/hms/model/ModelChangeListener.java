package hms.model;

/**
 * Base class for observers of one model (a basin, meteorologic model or data manager). It
 * registers with the model when constructed; detach() stops the observing. The compute events
 * have empty defaults, so a subclass overrides only those it needs.
 */
public class ModelChangeListener
{
	/** The model observed; null once detached. */
	protected ElementComputeTarget model;

	public ModelChangeListener(ElementComputeTarget target)
	{
		this.model = target;
		target.addObserver(this);
	}

	/** Stops observing the model; a second call does nothing. */
	public void detach()
	{
		if (model != null)
		{
			model.removeObserver(this);
			model = null;
		}
	}

	public void release()
	{
		detach();
	}

	public void clear()
	{
		detach();
	}

	/** The model asks to be computed again (an element of it finished computing). */
	public void onComputeRequested()
	{
	}

	/** A time step of the model's compute has finished. */
	public void elementComputeEnded()
	{
	}
}
