/*
 * Puts the stored message into the owner panel's nameLabel when run, unless the panel has already
 * been disposed.
 */
package hms.gui.cloud;

class MessageUpdater implements Runnable
{
    
    final FrequencyPanel owner;
    
    private final String message;

    MessageUpdater(FrequencyPanel owner, String message)
    {
        this.owner = owner;
        
        this.message = message;
    }

    public void run()
    {
        if ( owner.disposed )
            return;
        owner.nameLabel.setText( message );
    }
    
}
