package hms.gui.cloud;

/**
 * Shows the frequency storm's uniform (storm area) setting in the frequency panel on the event thread. The value was
 * read from the model when the update was queued; the panel selects the entry for the model's
 * value as it stands when the update runs.
 */
class UniformUpdater implements Runnable
{
    final FrequencyPanel owner;
    final boolean value;

    UniformUpdater(FrequencyPanel owner, boolean value)
    {
        this.owner = owner;
        this.value = value;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.syncUniform(true);
    }
}
