package hms.gui.cloud;

import hms.model.met.freqhypstorm.PrecipMethod;

/**
 * Selects the met model's precipitation method in the meteorologic model panel on the event thread.
 * The method was read when the update was queued; the panel selects the entry for the model's
 * method as it stands when the update runs.
 */
class PrecipSelector implements Runnable
{
    final MetEditPanel owner;
    final PrecipMethod method;

    PrecipSelector(MetEditPanel owner, PrecipMethod method)
    {
        this.owner = owner;
        this.method = method;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.selectPrecip(true);
    }
}
