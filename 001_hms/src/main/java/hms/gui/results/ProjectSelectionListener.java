package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;

/**
 * Forwards analysis notifications to panel's beginRefresh and endRefresh. It acts only when they
 * concern the element named by owner's subtitle and title.
 */
class ProjectSelectionListener extends AnalysisObserver
{

	private GraphPanel3 panel;
	final GraphPanel3   owner;

	// ===================================================================
	// Constructor
	// ===================================================================

	/**
	 * Constructor
	 */
	public ProjectSelectionListener(GraphPanel3 owner, GraphPanel3 panel, AlternativeElement analysis)
	{
		super( analysis );

        this.owner = owner;
		this.panel = panel;
	}

	// ===================================================================
	// AnalysisObserver Methods
	// ===================================================================

	/**
	 * Detaches the object, making it no longer observable.
	 */
	@Override
	public void detach()
	{
		super.detach();
		// After detach, panel is null. A later notification throws NullPointerException, which is
		// caught, so the notification is ignored.
		panel = null;
	}

	/**
	 * Called when the analysis has been updated.
	 */
	@Override
	public void notifyUpdated( String scenario, String name, boolean flag)
	{
        // Any NullPointerException, including from a detached panel, is swallowed and the
        // notification dropped.
        try
        {
            // A true flag begins the refresh and a false flag ends it. Matching rules are the same
            // for both.
            if ( flag)
            {
                // Acts only if this is the correct element.
                if ( scenario != null && scenario.length() >= 1)
                {
                    // Names are compared with the settings collator, not String.equals. An empty
                    // or null name applies to every element of a matching scenario. An empty or
                    // null scenario applies to every panel.
                    if ( DataSettings.getCollator().equals(owner.subtitle, scenario))
                    {
                        // Potentially refreshing
                        if ( name == null || name.length() < 1)
                            panel.beginRefresh();

                        // Check the name
                        else if ( DataSettings.getCollator().equals(owner.title, name))
                            panel.beginRefresh();
                    }
                }
                else
                {
                    panel.beginRefresh();
                }
            }
            else
            {
                // Acts only if this is the correct element.
                if ( scenario != null && scenario.length() >= 1)
                {
                    if ( DataSettings.getCollator().equals(owner.subtitle, scenario))
                    {
                        // Potentially refreshing
                        if ( name == null || name.length() < 1)
                            panel.endRefresh();

                        // Check the name
                        else if ( DataSettings.getCollator().equals(owner.title, name))
                            panel.endRefresh();
                    }
                }
                else
                {
                    panel.endRefresh();
                }
            }
        }
        catch ( NullPointerException e){}
	}

	/**
	 * Called when the analysis element state changes
	 */
	@Override
	public void notifyStateChanged(String runName, boolean flag)
	{
        try
        {
            // Only runName is checked here, against owner's subtitle. A null or empty runName
            // applies to every panel.
            if ( flag)
            {
                // Acts only if this is the correct element.
        		if ( runName != null && runName.length() >= 1)
        		{
        			if ( DataSettings.getCollator().equals(owner.subtitle, runName))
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
        		if ( runName != null && runName.length() >= 1)
        		{
        			if ( DataSettings.getCollator().equals(owner.subtitle, runName))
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
