package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinListenerAdapter;

/**
 * This listener is called whenever the name of the basin changes and
 * updates the basin name label.
 */
class BasinNameAdapter extends BasinListenerAdapter
{
    /** Our panel */
    private BasinPanel panel;
    final BasinPanel owner;

    /**
     * Constructer
     * @param owner the enclosing panel
     * @param panel our parent
     * @param basin our model (geometry)
     */
    public BasinNameAdapter( BasinPanel owner, BasinPanel panel, Basin basin ){
        // Super
        super( basin );

        // Save
        this.owner = owner;
        // BasinPanel builds this in its constructor, passing itself as both owner and panel.
        this.panel = panel;
    }

    /**
     * detroyer
     */
    @Override
    public void dispose(){
        // First let BasinListener do its thing
        super. dispose();

        // Now remove our handle
        panel = null;
    }

    /**
     * Called whenever the name of the basin is changed
     * @param basinName the new basin name
     */
    @Override
    public void onNameChanged( String basinName )
    {
        // Set label
        try {
            // After dispose() panel is null and the update is dropped. The label itself is changed
            // later on the event thread, not here.
            panel. setBasinLabel( basinName );
        }

        // Catch if we're already dead
        catch( NullPointerException ignored ){}
    }
}
