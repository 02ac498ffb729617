package hms.gui.cloud;

/**
 * Shows the frequency storm's total duration in the frequency panel on the event thread. The value was
 * read from the model when the update was queued; the panel selects the entry for the model's
 * value as it stands when the update runs.
 */
class DurationUpdater implements Runnable
{
    final FrequencyPanel owner;
    final int value;

    DurationUpdater(FrequencyPanel owner, int value)
    {
        this.owner = owner;
        this.value = value;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.syncDuration(true);
    }
}
