package hms.gui.cloud;

import hms.model.met.snow.SnowMethod;

/**
 * Selects the met model's snowmelt method in the meteorologic model panel on the event thread.
 * The method was read when the update was queued; the panel selects the entry for the model's
 * method as it stands when the update runs.
 */
class SnowmeltSelector implements Runnable
{
    final MetEditPanel owner;
    final SnowMethod method;

    SnowmeltSelector(MetEditPanel owner, SnowMethod method)
    {
        this.owner = owner;
        this.method = method;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.selectSnowmelt(true);
    }
}
