package hms.gui.cloud;

/**
 * Shows a reach's new name in the title of its percolation channel loss tab; skipped once the
 * tab is disposed.
 */
class TitleUpdater implements Runnable
{
    final EtForcingPanel owner;
    private final String title;

    TitleUpdater(EtForcingPanel owner, String title)
    {
        this.owner = owner;
        this.title = title;
    }

    public void run()
    {
        if (owner.disposed || owner.titleLabel == null)
            return;
        owner.titleLabel.setText(title);
    }
}
