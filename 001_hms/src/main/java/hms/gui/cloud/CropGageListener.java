package hms.gui.cloud;

import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Update the panel based on changes to crop coefficient gages.
 */
class CropGageListener extends GageAdapter
{
    /**
     * The owning panel is kept here. Unlike panel, it is not cleared on dispose.
     */
    final CanopyPanel owner;
	protected CanopyPanel panel;

    public CropGageListener(CanopyPanel owner, final CanopyPanel panel, final DataStore watched)
    {
        super(watched);
		this.owner = owner;
        this.panel = panel;
    }

    /**
     * Breaks links to parent panel and watched data, allowing both to be
     * garbage collected.
     */
    @Override
    public void detach()
    {
        // Detaches from the data store before the panel reference is cleared.
        super.detach();
        panel = null;
    }

    /**
     * Refresh the crop gage list when a crop coefficient gage is added.
     */
    @Override
    public void gageAdded(final TimeSeriesGage gage)
    {
        // Only crop coefficient gages affect this panel, and other gage types are ignored. The
        // exception is swallowed once the panel is null.
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT))
                panel.refreshCropGages();
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }

    /**
     * Refresh the crop gage list when a crop coefficient gage is removed.
     */
    @Override
    public void gageRemoved(final TimeSeriesGage gage)
    {
        // Same filter as for added gages.
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT))
                panel.refreshCropGages();
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }

    /**
     * Refresh the crop gage list when a crop coefficient gage is renamed.
     */
    @Override
    public void gageRenamed(final String name, final TimeSeriesGage gage)
    {
        // A rename changes the entries in the list, so the gage list is rebuilt.
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT))
                panel.refreshCropGages();
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }
}
