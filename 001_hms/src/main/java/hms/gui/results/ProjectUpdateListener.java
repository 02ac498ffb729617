package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.ProjectChangeListenerBase;
import hms.model.project.Run;

/**
 * Watches a run. Updates close panel outright, and name selections begin or end its refresh when
 * the name matches owner's title.
 */
class ProjectUpdateListener extends ProjectChangeListenerBase
{

	private GraphPanel3 panel;
	final GraphPanel3   owner;

	// ===================================================================
	// Constructor
	// ===================================================================

	/**
	 * Constructor
	 */
	public ProjectUpdateListener(GraphPanel3 owner, GraphPanel3 panel, Run analysis)
	{
		super( analysis );

        this.owner = owner;
		this.panel = panel;
	}

	// ===================================================================
	// ProjectChangeListenerBase Methods
	// ===================================================================

	/**
	 * Releases the observable.
	 */
	@Override
	public void release()
	{
		super.release();
		// After release, panel is null, so later callbacks throw a NullPointerException that is
		// caught and ignored.
		panel = null;
	}

	/**
	 * Releases and closes the panel when the element updates
	 */
	@Override
	public void onUpdate()
	{
        try
        {
            // An update closes the panel rather than refreshing it.
            panel.releaseAndClose();
        }
        catch ( NullPointerException e){}
	}

	/**
	 * Begins or ends the refresh when the matching element is selected
	 */
	@Override
	public void onNameSelected( String name, boolean flag)
	{
        try
        {
            // A true flag begins the refresh and a false flag ends it. A null or empty name
            // applies to every panel.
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
