package hms.gui.cloud;

import hms.ParameterValue;
import hms.model.basin.canopy.CanopyChangeEvent;
import hms.model.basin.canopy.CanopyObserver;
import hms.model.basin.canopy.CanopyObserverAdapter;
import hms.model.basin.canopy.CanopyUpdateEvent;

/**
 * Forwards canopy events to the panel until it is disposed.
 */
class CanopyListener extends CanopyObserverAdapter
{
	final CanopyPanel owner;
    /**
     * This reference is cleared on dispose, so later events meet a null panel and are ignored.
     */
    private CanopyPanel panel;

    public CanopyListener(CanopyPanel owner, final CanopyPanel panel, final CanopyObserver watched)
    {
        super(watched);
		this.owner = owner;
        this.panel = panel;
    }

    /**
     * Breaks links to parent panel and watched canopy, allowing both to be
     * garbage collected.
     */
    @Override
    public void dispose()
    {
        // Detaches from the watched canopy first so no new events arrive once the panel reference
        // is gone.
        super.dispose();
        panel = null;
    }

    /**
     * Capture parameter change events to update the panel.
     *
     * @param parm
     *          Parameter changed on the watched canopy.
     */
    @Override
    public void parameterChanged(ParameterValue parm)
    {
        // After dispose the panel is null, and the resulting NullPointerException is swallowed.
        // Any other NullPointerException raised inside the refresh is swallowed too.
        try {
            // Tell the panel to update based on the parameter change.
            panel.refreshCanopyParameters();
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }

    /**
     * Refresh the panel when the watched canopy changes or is updated.
     */
	@Override
	public void canopyChanged(CanopyChangeEvent event) {
        try {
            // The layout is rebuilt before the fields are filled so the fields land in the current
            // set of components.
            panel.updateLayout(false);
			panel.updateFields(false);
		}
		catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
		}
	}
	@Override
	public void canopyUpdated(CanopyUpdateEvent event) {
        try {
			panel.updateCanopy(false);
		}
		catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
		}
	}
}
