package hms.model.project.compute;

import hms.model.basin.ComponentSet;
import hms.model.basin.ComponentSetListenerAdapter;

/**
 * Resets all points of the owner whenever the watched component set, or its items, change.
 */
class BasinDataListener extends ComponentSetListenerAdapter {

	// Member Data
    private AlternativeElement owner;
	final AlternativeElement element;

	// Basics

	public BasinDataListener(AlternativeElement element, ComponentSet set, AlternativeElement owner) {

		super(set);
		this.element = element;

        this.owner = owner;

	}	// end BasinDataListener constructor


    @Override
    public void detach() {

        // Let parent do the work
        super.detach();

        // un-reference the owner
        this.owner = null;

    }   // end detach()

	@Override
	public void onSetChanged() {

		// reset the element
        try {

            // After detach the owner is null. The NullPointerException is caught, so a late event
            // is ignored.
            this.owner.resetElementPoints(this.getControlName());

        } catch (NullPointerException exception) {

            return;

        }   // end try-catch

	}	// end onSetChanged()

    @Override
    public void onSetItemsChanged(int add, int remove, int result) {

		// reset the element
        try {

            // The add, remove and result counts are not used; any change resets every point.
            this.owner.resetElementPoints(this.getControlName());

        } catch (NullPointerException exception) {

            return;

        }   // end try-catch

	}	// end onSetItemsChanged()

}	// end class BasinDataListener
