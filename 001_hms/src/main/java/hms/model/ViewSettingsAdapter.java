package hms.model;

/**
 * Observer of the program settings with an empty default for each event. It registers with the
 * settings when constructed; release() stops the observing.
 */
public class ViewSettingsAdapter extends OptionsObserver
{
	public ViewSettingsAdapter(ViewSettings settings)
	{
		super(settings);
	}

	/** Stops observing the settings. */
	public void release()
	{
		detach();
	}

	/** A display size setting changed. */
	public void sizeChanged(int size)
	{
	}
}
