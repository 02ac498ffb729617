package hms.model.project.compute;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;

/**
 * Forwards basin events to the owner along with the basin name, which the owner checks against its
 * run's control name.
 */
class BasinElementListener extends BasinListenerAdapter {

	// Member Data
    private AlternativeElement owner;
	/**
	 * AlternativeElement passes itself as both element and owner. Only owner is used by the
	 * callbacks and cleared on detach.
	 */
	final AlternativeElement element;

	// Basics

	public BasinElementListener(AlternativeElement element, Basin basin, AlternativeElement owner) {

		super(basin);
		this.element = element;

        this.owner = owner;

	}	// end BasinElementListener constructor


    @Override
    public void detach() {

        // Let parent do the work
        super.detach();

        // un-reference the owner
        this.owner = null;

    }   // end detach()

	// Update the link (AlternativeElement)
	@Override
	public void onElementRenamed(BasinElement3 element) {

        // get the element
		String newName = element.getName();

		// update the element
        this.owner.updateElementName(getBasin().name(), newName);

	}	// end onElementRenamed()

    @Override
    public void onPairChanged(String componentName, String propertyName) {

        // A changed component/property pair reconfigures every point of the owner.
        this.owner.configure(getBasin().name(), componentName, propertyName);

    }   // end onPairChanged()


	// Update the link
	@Override
	public void onElementUpdated(BasinElement3 element) {

		String newName = element.getName();
        // The owner removes points rooted at the updated element and renames the rest.
        this.owner.replaceElementName(getBasin().name(), newName);

	}	// end onElementUpdated()


}	// end class BasinElementListener
