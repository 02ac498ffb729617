package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

/**
 * Forwards forecast flag changes to panel's beginRefresh and endRefresh when the name matches
 * owner's title.
 */
class ForecastSelectionListener extends ForecastObserver
{

	private GraphPanel3 panel;
	final GraphPanel3 owner;

	// ===================================================================
	// Constructor
	// ===================================================================

	/**
	 * Constructor
	 */
	public ForecastSelectionListener(GraphPanel3 owner, GraphPanel3 panel, ForecastAlternative fo)
	{
		super( fo );

        this.owner = owner;
		this.panel = panel;
	}

	// ===================================================================
	// ForecastObserver Methods
	// ===================================================================

	/**
	 * Detaches the object, making it no longer observable.
	 */
	@Override
	public void detach()
	{
		super.detach();
		// After detach, panel is null. Later calls throw a NullPointerException, which is caught
		// and ignored.
		panel = null;
	}

	/**
	 * Begins or ends the refresh when the matching element is flagged.
	 */
	@Override
	public void onSetFlag( String name, boolean flag)
	{
        try
        {
            // A null or empty name applies to every panel. Otherwise the collator must find the
            // name equal to owner's title.
            if ( flag)
            {
                // Acts only if this is the correct element.
                if ( name != null && name.length() >= 1)
                {
                    if ( DataSettings.getCollator().equals(owner.title, name))
                        panel.beginRefresh();
                }
                else
                {
                    panel.beginRefresh();
                }
            }
            else
            {
                // Acts only if this is the correct element.
                if ( name != null && name.length() >= 1)
                {
                    if ( DataSettings.getCollator().equals(owner.title, name))
                        panel.endRefresh();
                }
                else
                {
                    panel.endRefresh();
                }
            }
        }
        catch ( NullPointerException e){}
	}
}
