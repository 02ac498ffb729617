package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the met model's unit system in the meteorologic model panel on the event thread; unit
 * system 1 is English, any other is metric.
 */
class UnitSystemUpdater implements Runnable
{
    final MetEditPanel owner;
    private final int unitSystem;

    UnitSystemUpdater(MetEditPanel owner, int unitSystem)
    {
        this.owner = owner;
        this.unitSystem = unitSystem;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        String item = ResourceLoader.getString(unitSystem == 1 ? "Met_English" : "Met_Metric");
        owner.unitsBox.setSelectedItem(item);
        owner.unitsBox.setInitialItem(item);
    }
}
