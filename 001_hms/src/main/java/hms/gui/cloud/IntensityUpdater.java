package hms.gui.cloud;

/**
 * Shows the frequency storm's intensity duration in the frequency panel on the event thread. The value was
 * read from the model when the update was queued; the panel selects the entry for the model's
 * value as it stands when the update runs.
 */
class IntensityUpdater implements Runnable
{
    final FrequencyPanel owner;
    final int value;

    IntensityUpdater(FrequencyPanel owner, int value)
    {
        this.owner = owner;
        this.value = value;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.syncIntensity(true);
    }
}
