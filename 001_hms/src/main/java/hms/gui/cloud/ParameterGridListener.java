package hms.gui.cloud;

import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridObserver;
import hms.model.data.ParameterGridType;

/**
 * Forwards crop coefficient grid changes to the panel until it is disposed.
 */
class ParameterGridListener extends ParameterGridAdapter
{
	final CanopyPanel owner;
    private CanopyPanel panel;

    public ParameterGridListener(CanopyPanel owner, final CanopyPanel panel, final ParameterGridObserver watched)
    {
        super(watched);
		this.owner = owner;
        this.panel = panel;
    }

    /**
     * Breaks links to parent panel and watched grids, allowing both to be
     * garbage collected.
     */
    @Override
    public void detach()
    {
        // Detaches from the watched grids before the panel reference is cleared.
        super.detach();
        panel = null;
    }

    /**
     * Update this panel when a crop coefficient grid changes.
     */
    @Override
    public void onPair(final ParameterGrid grid)
    {
        // Grids of other types do not appear in this panel and are ignored.
        try {
            if (grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT))
                panel.refreshCropGrids();
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }

    @Override
    public void onPairRemoved(ParameterGrid grid)
	{
        try {
            // Same filter as for added grids. A null panel after dispose is ignored.
            if (grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT))
                panel.refreshCropGrids();
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
	}

    @Override
    public void onNamedPair(final String name, final ParameterGrid grid)
    {
        try {
            // A rename changes the entries in the list, so the grid list is rebuilt.
            if (grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT))
                panel.refreshCropGrids();
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }
}
