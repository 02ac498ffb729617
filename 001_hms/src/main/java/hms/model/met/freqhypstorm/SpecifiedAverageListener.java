package hms.model.met.freqhypstorm;

/**
 * Listener for a specified average method.
 */
public class SpecifiedAverageListener extends MetListener2
{
	public SpecifiedAverageListener(SpecifiedAverageMethod method)
	{
		super(method);
	}

	/**
	 * The default does nothing; subclasses override it to react to the new override setting.
	 */
	public void onDepthOverrideChanged(boolean allowOverride)
	{
	}
}
