package hms.gui.cloud;

/**
 * Sets the basin name label text of a panel
 */
class LabelUpdater implements Runnable
{
    final BasinPanel panel;
    private final String text;

    LabelUpdater( BasinPanel basinPanel, String text )
    {
        panel = basinPanel;
        this.text = text;
    }

    /**
     * Runs later on the event thread, so the panel may be disposed between posting and running.
     */
    @Override
    public void run()
    {
        // Ensure that we haven't been axed...murdered...destroyed.
        if( panel.disposed )
            return;

        panel.valueLabel.setText( text );
    }
}
