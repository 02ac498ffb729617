package hms.gui.cloud;

/**
 * Sets which depth cells of a subbasin frequency panel take entries, on the event thread. The
 * settings were read when the update was queued; the panel applies the analysis settings as they
 * stand when the update runs.
 */
class DurationRunnable implements Runnable
{
    final SubbasinFrequencyPanel owner;
    final boolean entryDisabled;
    final int stormInterval;
    final int stormDuration;

    DurationRunnable(SubbasinFrequencyPanel owner, boolean entryDisabled, int stormInterval, int stormDuration)
    {
        this.owner = owner;
        this.entryDisabled = entryDisabled;
        this.stormInterval = stormInterval;
        this.stormDuration = stormDuration;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.updateDurationCells(true);
    }
}
