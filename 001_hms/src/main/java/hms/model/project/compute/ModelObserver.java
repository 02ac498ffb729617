/*
 * Observer that adds itself to an analysis element's listeners when built and removes itself on
 * detach; its notify hooks are empty defaults for subclasses.
 */
package hms.model.project.compute;

public class ModelObserver {

    // Member Data
    protected Analysis element;

	// Constructors
	
	public ModelObserver(Analysis element) {

		this.element = element;
        // Registration happens during construction, so the observer hears notices from creation
        // onward.
        this.element.addListener(this);
	
	}	// end ModelObserver constructor

	
	// Disconnect from the element
	public void detach() {

		// A repeated detach finds element null, and the swallowed NullPointerException makes it do
		// nothing.
		try {
			
            this.element.removeListener(this);
			this.element = null;
			
		} catch (NullPointerException e) {
		}
	
	}	// end detach()

	
	// Access
	
	public String getElementName() {

		// Fails after detach, because element is then null.
		return this.element.getKey();
	
	}	// end getElementName()


    public void notifyNameChanged(String oldName) {}

    public void notifyDescriptionChanged(String oldDescription) {}

    public void notifyValueChanged(double oldValue, int index) {}

    public void notifyFlagChanged(boolean oldFlag) {}

    public void notifyStateChanged(String description, boolean oldState) {}

    public void notifyPointAdded(ComponentGroup point) {}
    public void notifyPointRemoved(ComponentGroup point) {}

    public void notifyUnitChanged(String oldUnit) {}
    
}   // end class ModelObserver
