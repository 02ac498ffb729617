package hms.gui.cloud;

/**
 * Shows the met model's name in the meteorologic model panel on the event thread.
 */
class NameUpdater implements Runnable
{
    final MetEditPanel owner;
    private final String name;

    NameUpdater(MetEditPanel owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.nameLabel.setText(name);
    }
}
