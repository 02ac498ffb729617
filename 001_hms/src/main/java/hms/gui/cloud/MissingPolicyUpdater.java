package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the met model's missing-data policy in the meteorologic model panel on the event
 * thread: set missing values to the default, or abort.
 */
class MissingPolicyUpdater implements Runnable
{
    final MetEditPanel owner;
    private final boolean missingToDefault;

    MissingPolicyUpdater(MetEditPanel owner, boolean missingToDefault)
    {
        this.owner = owner;
        this.missingToDefault = missingToDefault;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        String item = ResourceLoader.getString(missingToDefault ? "Met_Missing_SetToDefault" : "Met_Missing_Abort");
        owner.missingBox.setSelectedItem(item);
        owner.missingBox.setInitialItem(item);
    }
}
