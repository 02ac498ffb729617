/*
 * Runnable that rebuilds the canopy label on the owning canopy panel from a resource string plus
 * the canopy parameter's units in parentheses, then lays the panel out again and repaints it. It
 * reads the panel's canopy field only when run, so it reflects whichever canopy is set at that
 * moment.
 */
package hms.gui.cloud;

import hms.ResourceLoader;
import hms.model.basin.canopy.FixedStorageCanopy;
import hms.model.basin.canopy.CanopyMethodSource;
import hms.model.basin.canopy.InterceptionCapacityMethod;

/**
 * Updates the canopy label of the panel with the units of the current canopy.
 */
class CanopyLabelUpdater implements Runnable
{
	final CanopyPanel owner;

	CanopyLabelUpdater(final CanopyPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		String out = ResourceLoader.getString("CDY_Canopy_L");
		String in;
		// Units are read only for a non-null, defined canopy; otherwise the text ends in " ()", so
		// the parentheses still show with nothing inside.
		if (owner.canopy != null && owner.canopy.isDefined())
			in = out.concat(" (").concat(owner.canopy.getCanopyParameter().getUnits()).concat(")");
		else
			in = out.concat(" ()");
		owner.canopyLabel.setDisplayText(in);
		out = ResourceLoader.getString("CDY_FixedStorage_L");
		if (owner.canopy != null && owner.canopy.isDefined()) {
			CanopyMethodSource meth = owner.canopy.getStorage();
			if (meth.getCapacityMethod().equals(InterceptionCapacityMethod.FIXED)) {
				FixedStorageCanopy canopymeth = (FixedStorageCanopy) meth;
				in = out.concat(" (").concat(canopymeth.getStorageParameter().getUnits())
						.concat(")");
			}
			else
				in = out.concat(" ()");
		}
		else
			in = out.concat(" ()");

        // Invalidating and then validating makes the panel redo its layout for the new text before
        // the repaint.
        owner.invalidate();
        owner.validate();
		owner.repaint();
	}
}
