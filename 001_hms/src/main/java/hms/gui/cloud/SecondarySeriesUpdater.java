/*
 * Selects the annual or the partial series entry in the owner panel's seriesBox, choosing by the
 * flag given at construction, and does nothing after the panel is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

class SecondarySeriesUpdater implements Runnable
{
    
    final FrequencyPanel owner;
    
    private final boolean annual;

    SecondarySeriesUpdater(FrequencyPanel owner, boolean annual)
    {
        this.owner = owner;
        
        this.annual = annual;
    }

    public void run()
    {
        if ( owner.disposed )
            return;
        // Both calls receive the same localized string, so the box's selected item and its
        // original value are set to match.
        if ( annual )
        {
            owner.seriesBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Series_Annual" ) );
            owner.seriesBox.setOriginalValue( 
                    ResourceLoader.getString( "Frequency_Series_Annual" ) );
        }
        else
        {
            owner.seriesBox.setSelectedItem( 
                    ResourceLoader.getString( "Frequency_Series_Partial" ) );
            owner.seriesBox.setOriginalValue( 
                    ResourceLoader.getString( "Frequency_Series_Partial" ) );
        }
    }
    
}
