package hms.gui.cloud;

import hms.model.met.radiation.RadiationMethod;

/**
 * Selects the met model's longwave method in the meteorologic model panel on the event thread.
 * The method was read when the update was queued; the panel selects the entry for the model's
 * method as it stands when the update runs.
 */
class LongwaveSelector implements Runnable
{
    final MetEditPanel owner;
    final RadiationMethod method;

    LongwaveSelector(MetEditPanel owner, RadiationMethod method)
    {
        this.owner = owner;
        this.method = method;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.selectLongwave(true);
    }
}
