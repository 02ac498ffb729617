/*
 * Writes a fixed string into the owner panel's areaField when run, and does nothing once the panel
 * has been disposed.
 */
package hms.gui.cloud;

class LabelTextUpdater implements Runnable
{
    final FrequencyPanel owner;
    
    private final String text;

    LabelTextUpdater(FrequencyPanel owner, String text)
    {
        this.owner = owner;
        
        this.text = text;
    }
    
    public void run()
    {
        if ( owner.disposed )
            return;
        owner.areaField.setText( text );
    }
    
}
