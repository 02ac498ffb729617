package hms.gui.cloud;

import hms.model.met.evapotrans.EvapotransMethod;

/**
 * Selects the met model's evapotranspiration method in the meteorologic model panel on the event thread.
 * The method was read when the update was queued; the panel selects the entry for the model's
 * method as it stands when the update runs.
 */
class EvapotransSelector implements Runnable
{
    final MetEditPanel owner;
    final EvapotransMethod method;

    EvapotransSelector(MetEditPanel owner, EvapotransMethod method)
    {
        this.owner = owner;
        this.method = method;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.selectEvapotrans(true);
    }
}
