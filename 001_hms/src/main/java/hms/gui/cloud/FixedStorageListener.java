package hms.gui.cloud;

import hms.ParameterValue;
import hms.model.basin.canopy.FixedStorageAdapter;
import hms.model.basin.canopy.FixedStorageCanopy;

/**
 * Forwards fixed storage parameter changes to the panel until it is disposed.
 */
class FixedStorageListener extends FixedStorageAdapter
{
	final CanopyPanel owner;
    private CanopyPanel panel;

    public FixedStorageListener(CanopyPanel owner, final CanopyPanel panel, final FixedStorageCanopy watched)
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
    public void detach()
    {
        // Detaches from the watched canopy before the panel reference is cleared.
        super.detach();
        panel = null;
    }

    /**
     * Capture parameter change events to update the panel.
     *
     * @param parm
     *          Parameter changed on the watched canopy.
     */
    @Override
    public void onValueChanged(ParameterValue parm)
    {
        // A null panel after dispose makes this throw, and the exception is swallowed.
        try {
            // Tell the panel to update based on the parameter change.
            panel.refreshStorageParameters();
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }
}
