package hms.gui.cloud;

import hms.model.basin.BasinModel;
import hms.model.basin.ComponentElement;

/**
 * This class is a callback from the basin model that passes name changes
 * on to its panel.
 */
public class BasinPanelAdapter extends ComponentElement
{
    /** The BasinPanel that we will be updating */
    protected BasinPanel panel;
    final BasinPanel owner;

    /**
     * Constructer
     * @param owner the enclosing panel
     * @param panel the panel to update
     * @param bm the model to listen to
     */
    public BasinPanelAdapter( BasinPanel owner, BasinPanel panel, BasinModel bm )
    {
        // Superclass
        super( bm );

        // Yup
        this.owner = owner;
        // Only panel is called and only panel is cleared by dispose().
        this.panel = panel;
    }

    /**
     * Destructer
     */
    @Override
    public void dispose(){
        // Let the superclass clean up first
        super. dispose();

        // Now remove our reference to the panel
        panel = null;
    }

    /**
     * This panel will be sent notification when the name of our BasinModel
     * is changed so that we can update our label
     * @param oldName the old name of the basinModel
     * @param newName the new name of the basinModel
     */
    @Override
    public void onNameChanged( String oldName, String newName )
    {
        // Notify the model panel
        try {
            // panel is null after dispose(), so a late name change throws NullPointerException
            // here and is swallowed. The old name is not passed on.
            panel. updateBasinName( newName );
        }

        // Catch if we're already dead
        catch( NullPointerException ignored ){}
    }
}
