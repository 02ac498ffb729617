package hms.gui.cloud;

import hms.model.basin.canopy.CanopyLabelAdapter;
import hms.model.basin.canopy.CanopyLabelObserver;

class CanopyLabelListener extends CanopyLabelAdapter
{
	/**
	 * The owning panel is kept here. Unlike panel, it is not cleared on dispose.
	 */
	final CanopyPanel owner;
    private CanopyPanel panel;

    public CanopyLabelListener(CanopyPanel owner, final CanopyPanel panel, final CanopyLabelObserver watched)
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
    public void onGageNameChanged(final String text)
    {
        // The new text is not used here; the panel re-reads its labels itself.
        try {
            panel.updateLabels(false);
        }
        catch (NullPointerException ae) {
            // Parent panel has been closed, so ignore this.
        }
    }
}
