package hms.gui.cloud;

import hms.model.basin.canopy.CanopyTextAdapter;
import hms.model.basin.canopy.CanopyTextObserver;

class CanopyTextListener extends CanopyTextAdapter
{
	/**
	 * The owning panel is kept here. Unlike panel, it is not cleared on dispose.
	 */
	final CanopyPanel owner;
    private CanopyPanel panel;

    public CanopyTextListener(CanopyPanel owner, final CanopyPanel panel, final CanopyTextObserver watched)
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

    @Override
    public void onGridNameChanged(final String text)
    {
        // The new text is not used here; the panel re-reads it itself.
        try {
            panel.updateText(false);
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }
}
