package hms.gui.cloud;

/**
 * Shows the met model's description in the meteorologic model panel on the event thread.
 */
class DescriptionUpdater implements Runnable
{
    final MetEditPanel owner;
    private final String description;

    DescriptionUpdater(MetEditPanel owner, String description)
    {
        this.owner = owner;
        this.description = description;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        // The shown text becomes the saved value, so the field does not count as edited.
        owner.descriptionField.setValue(description == null ? "" : description);
    }
}
