package hms.model;

/**
 * Base class for observers of the program settings. It registers with the settings when
 * constructed; detach() stops the observing. The events have empty defaults.
 */
public class OptionsObserver
{
	/** The settings observed; null once detached. */
	protected ViewSettings settings;

	public OptionsObserver(ViewSettings settings)
	{
		this.settings = settings;
		settings.addObserver(this);
	}

	/** Stops observing the settings; a second call does nothing. */
	public void detach()
	{
		if (settings != null)
		{
			settings.removeObserver(this);
			settings = null;
		}
	}

	/** The selected row of the project list changed. */
	public void onIndexChanged(int index)
	{
	}

	/** The render mode of the basin map changed. */
	public void onPrecisionChanged(int mode)
	{
	}

	/** A display flag was switched. */
	public void onVisibilityChanged(boolean visible)
	{
	}
}
