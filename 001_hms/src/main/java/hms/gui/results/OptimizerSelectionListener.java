/*
 * Listens to an optimizer trial and starts or stops a graph panel's refresh when an option change
 * is reported. It acts when the reported name matches the owner panel's title, or for every
 * listener when no name is given.
 */
package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

class OptimizerSelectionListener extends TrialListener
{

	/**
	 * release sets this to null, so any later callback throws a NullPointerException that
	 * onOptionChanged swallows.
	 */
	private GraphPanel3 panel;
	/**
	 * Its title is matched against the name in each callback; it may be a different panel from the
	 * one being refreshed.
	 */
	final GraphPanel3   owner;

	// ===================================================================
	// Constructor
	// ===================================================================

	/**
	 * Constructor
	 */
	public OptimizerSelectionListener(GraphPanel3 owner, GraphPanel3 panel, OptimizerTrial fo)
	{
		super( fo );

        this.owner = owner;
		this.panel = panel;
	}

	// ===================================================================
	// TrialListener Methods
	// ===================================================================

	/**
	 * Release the optimizer element
	 */
	@Override
	public void release()
	{
		super.release();
		// The panel is cleared after the superclass release so later callbacks no longer reach it.
		panel = null;
	}

	/**
	 * Begins or ends the refresh when the matching element changes
	 */
	@Override
	public void onOptionChanged( String name, boolean flag)
	{
        // Any NullPointerException, such as one from calling the panel after release, is caught
        // and ignored.
        try
        {
            // true begins the refresh and false ends it. In both branches a null or empty name
            // applies to every listener, while a non-empty name must equal the owner title under
            // the DataSettings collator.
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
