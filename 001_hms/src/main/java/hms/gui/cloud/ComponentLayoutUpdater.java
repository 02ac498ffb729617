/*
 * Rebuilds the lower part of a component panel to match the element's type and the panel's
 * options. Once the panel is disposed it does nothing. Otherwise it cuts the panel back to its
 * first 12 children, appends rows of label, input and accessory in a fixed order, and then lays
 * out and repaints.
 */
package hms.gui.cloud;

import hms.model.project.ComponentType;

/**
 * In cases where the object mirrored by this panel changes asynchronously with respect to
 * this panel, this Runnable is run to update the layout and appearance correspondingly.
 */
class ComponentLayoutUpdater implements Runnable
{
	final ComponentPanel owner;

	ComponentLayoutUpdater(final ComponentPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		// Keep the first 12 components, rebuild the rest.
		int cnt = owner.getComponentCount();
		// Each pass removes index 12, and the later children shift down into that slot; for
		// example, 20 children give 8 removals and leave indices 0 to 11.
		if (cnt > 12)
			for (int i = cnt; i > 12; i--)
				owner.remove(12);

		// Each add appends at the end, so the order of these blocks is their order in the panel.
		// The sediment, reservoir, observed-name and source-option rows appear only when their
		// tests pass.
		if (owner.options.hasSediment()) {
            owner.add(owner.sedimentLabel);
            owner.add(owner.sedimentGageCombo);
            owner.add(owner.sedimentAccessory);
        }

		if (owner.element.getComponentType().equals(ComponentType.RESERVOIR)) {
            owner.add(owner.reservoirLabel);
            owner.add(owner.reservoirField);
            owner.add(owner.reservoirAccessory);
        }

		if (owner.element.getComponentType().equals(ComponentType.SUB_BASIN)) {
            owner.add(owner.observedNameLabel);
            owner.add(owner.observedNameCombo);
            owner.add(owner.observedNameAccessory);
        }

        // The middle, lower and bottom rows are added on every run, whatever the element type.
        owner.add(owner.middleLabel);
        owner.add(owner.middleField);
        owner.add(owner.middleAccessory);

		if ((owner.element.getComponentType().equals(ComponentType.SUB_BASIN) || owner.element.getComponentType().equals(ComponentType.SOURCE)) && owner.options.hasSourceOption()) {
            owner.add(owner.sourceOptionLabel);
            owner.add(owner.sourceOptionField);
            owner.add(owner.sourceOptionAccessory);
        }

        owner.add(owner.lowerLabel);
        owner.add(owner.lowerField);
        owner.add(owner.lowerAccessory);

		owner.add(owner.bottomLabel);
        owner.add(owner.bottomField);
        owner.add(owner.bottomAccessory);

        owner.invalidate();
        owner.validate();
        owner.repaint();
	}
}
